/*
 * Stand-in for the Changyan comment SDK (not served by any registry): the answer to a comment call
 * that returns something.
 */
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface ResultCallBack<T> {

	void success(T result);

	void error(CyanException e);
}
