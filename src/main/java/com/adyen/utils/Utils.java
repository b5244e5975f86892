/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.adyen.utils;

class Utils {
}
