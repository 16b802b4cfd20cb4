/*
 * Stand-in for the Changyan comment SDK (not served by any registry): the answer to an account call.
 */
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {

	void success();

	void error(CyanException e);
}
