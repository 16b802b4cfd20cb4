/*
 * A checked exception for the app whose four constructors pass the message and cause straight to
 * Exception.
 */
package cn.lorvaria.dotaartifact.util;

public class DotaException extends Exception {
	private static final long serialVersionUID = 1L;

	public DotaException() {
		super();
	}

	public DotaException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DotaException(String detailMessage) {
		super(detailMessage);
	}

	public DotaException(Throwable throwable) {
		super(throwable);
	}
}
