/*
 * Stand-in for the Changyan comment SDK (not served by any registry): a small working replacement
 * that keeps the registration and the signed-in account for the life of the process.
 */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;

public class CyanSdk {

	private static CyanSdk instance;
	private static Config config;
	private static String appId;

	private AccountInfo account;

	public static synchronized void register(String appId, String appKey, String appSecret, Config config)
			throws CyanException {
		if (appId == null || appId.length() == 0 || config == null) {
			throw new CyanException("app id and config are required");
		}
		CyanSdk.appId = appId;
		CyanSdk.config = config;
	}

	public static synchronized CyanSdk getInstance(Context context) {
		if (instance == null) {
			instance = new CyanSdk();
		}
		return instance;
	}

	public void setAccountInfo(AccountInfo account, CallBack callBack) {
		if (appId == null) {
			callBack.error(new CyanException("not registered"));
		} else if (account == null || account.isv_refer_id == null || account.isv_refer_id.length() == 0) {
			callBack.error(new CyanException("account without id"));
		} else {
			this.account = account;
			callBack.success();
		}
	}
}
