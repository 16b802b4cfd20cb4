/*
 * Stand-in for the Changyan comment SDK (not served by any registry): a small working replacement
 * that keeps the registration, the signed-in account, and the comment topics (one per page URL),
 * their comments and the comments' replies for the life of the process. Every call answers through
 * its callback before it returns.
 */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {

	private static CyanSdk instance;
	private static Config config;
	private static String appId;

	private AccountInfo account;
	private final Map<String, Long> topics = new HashMap<String, Long>();
	/** Comments of each topic and replies of each comment, newest first. */
	private final Map<Long, List<Comment>> comments = new HashMap<Long, List<Comment>>();
	private final Map<Long, List<Comment>> replies = new HashMap<Long, List<Comment>>();
	private final Map<Long, Comment> byId = new HashMap<Long, Comment>();
	private long lastId = 0;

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

	/** The comment topic of a page URL, made on first use. */
	public synchronized void getTopicId(String url, ResultCallBack<Long> callBack) {
		if (url == null || url.length() == 0) {
			callBack.error(new CyanException("no url"));
			return;
		}
		Long topicId = topics.get(url);
		if (topicId == null) {
			topicId = ++lastId;
			topics.put(url, topicId);
			comments.put(topicId, new ArrayList<Comment>());
		}
		callBack.success(topicId);
	}

	public synchronized void getComments(long topicId, ResultCallBack<List<Comment>> callBack) {
		List<Comment> list = comments.get(topicId);
		if (list == null) {
			callBack.error(new CyanException("no topic " + topicId));
		} else {
			callBack.success(new ArrayList<Comment>(list));
		}
	}

	/** Posts by the account given to setAccountInfo, else anonymously. */
	public synchronized void submitComment(long topicId, String content, ResultCallBack<Comment> callBack) {
		post(comments.get(topicId), content, callBack);
	}

	public synchronized void getReplies(long topicId, long commentId, ResultCallBack<List<Comment>> callBack) {
		if (find(topicId, commentId) == null) {
			callBack.error(new CyanException("no comment " + commentId));
		} else {
			callBack.success(new ArrayList<Comment>(replies.get(commentId)));
		}
	}

	public synchronized void submitReply(long topicId, long commentId, String content,
			ResultCallBack<Comment> callBack) {
		Comment parent = find(topicId, commentId);
		if (parent == null) {
			callBack.error(new CyanException("no comment " + commentId));
			return;
		}
		if (post(replies.get(commentId), content, callBack)) {
			parent.replyCount++;
		}
	}

	/** The comment of that topic with that id, or null. */
	private Comment find(long topicId, long commentId) {
		Comment comment = byId.get(commentId);
		List<Comment> topic = comments.get(topicId);
		return topic != null && topic.contains(comment) ? comment : null;
	}

	private boolean post(List<Comment> list, String content, ResultCallBack<Comment> callBack) {
		if (list == null) {
			callBack.error(new CyanException("no topic"));
			return false;
		}
		if (content == null || content.trim().length() == 0) {
			callBack.error(new CyanException("empty content"));
			return false;
		}
		String anonymous = config == null ? null : config.comment.anonymous_token;
		if (account == null && (anonymous == null || anonymous.length() == 0)) {
			callBack.error(new CyanException("login required"));
			return false;
		}
		Comment comment = new Comment();
		comment.id = ++lastId;
		comment.nickname = account != null ? account.nickname : "匿名用户";
		comment.content = content.trim();
		comment.time = System.currentTimeMillis();
		list.add(0, comment);
		byId.put(comment.id, comment);
		replies.put(comment.id, new ArrayList<Comment>());
		callBack.success(comment);
		return true;
	}
}
