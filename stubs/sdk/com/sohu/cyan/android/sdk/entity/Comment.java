/*
 * Stand-in for the Changyan comment SDK (not served by any registry): one comment or reply.
 */
package com.sohu.cyan.android.sdk.entity;

public class Comment {
	public long id;
	public String nickname;
	public String content;
	/** When it was posted, epoch milliseconds. */
	public long time;
	public int replyCount;
}
