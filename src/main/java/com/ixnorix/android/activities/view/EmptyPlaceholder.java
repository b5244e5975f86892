/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixnorix.android.activities.view;

class EmptyPlaceholder {
}
