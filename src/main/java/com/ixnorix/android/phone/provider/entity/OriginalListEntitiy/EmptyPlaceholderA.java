/*
 * Declares a public class with no fields or methods, extending only Object.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

public class EmptyPlaceholderA{
}
