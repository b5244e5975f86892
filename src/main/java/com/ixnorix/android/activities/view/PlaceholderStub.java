/*
 * Package-private class with no fields and an empty constructor. It carries no behavior.
 */
package com.ixnorix.android.activities.view;

class PlaceholderStub {
    PlaceholderStub() {
    }
}
