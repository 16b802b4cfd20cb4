/*
 * Stand-in for the Changyan comment SDK (not served by any registry): its checked exception.
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
	private static final long serialVersionUID = 1L;

	public CyanException(String message) {
		super(message);
	}
}
