/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixnorix.android.activities.adapter;

class UnusedPlaceholder {
}
