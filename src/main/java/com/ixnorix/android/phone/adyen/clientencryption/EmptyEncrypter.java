/*
 * Declares a package-private class with no fields or methods.
 */
package com.ixnorix.android.phone.adyen.clientencryption;

class EmptyEncrypter{

	
}
