/*
 * Stand-in for the Changyan comment SDK (not served by any registry): the signed-in account.
 */
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {
	public String isv_refer_id;
	public String nickname;
	public String img_url;
}
