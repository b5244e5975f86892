/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

public class SelectedCountryIds {

}
