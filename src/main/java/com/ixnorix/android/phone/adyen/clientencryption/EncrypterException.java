/*
 * A checked exception that carries a message together with a wrapped cause.
 */
package com.ixnorix.android.phone.adyen.clientencryption;

public class EncrypterException extends Exception{
	private static final long serialVersionUID = 2699577096011945290L;

	public EncrypterException(String msg, Throwable cause){
		super(msg, cause);
	}
}
