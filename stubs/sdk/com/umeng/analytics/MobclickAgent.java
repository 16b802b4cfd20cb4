/*
 * Stand-in for the Umeng analytics SDK (not served by any registry): a plain stand-in that records
 * nothing. Only the members the app calls are here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
