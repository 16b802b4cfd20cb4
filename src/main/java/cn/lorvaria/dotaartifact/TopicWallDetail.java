/*
 * Shows one debate topic from Intent extras, lists the Cyan comments on its support and oppose
 * sides, and posts new comments to either side. Each side's comment thread is found by resolving
 * its URL extra to a topic id with getTopicId, and the two ids are kept in static fields.
 * loadComments runs on every onResume and after each successful submit; it clears the shared row
 * list and asks getComments for both sides. toRow is the row builder that CommentDetailActivity
 * also uses, and side decides which id submitComment posts to.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.adapter.TopicDetailListAdapter;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.ToastUtils;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.api.ResultCallBack;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 话题详情：话题的图片、正反两方和票数，两方的评论；正方、反方按钮打开评论框，评论发到选的那一方。
 * 投票后进入时（type 1 支持，2 反对）评论框直接为投的那一方打开。
 */
public class TopicWallDetail extends Activity {

	/** The topic's title, and the comment topics of its support and oppose sides (read by the rows). */
	public static String title;
	public static long yesTopicid;
	public static long noTopicid;

	private CyanSdk cyanSdk;
	private List<HashMap<String, Object>> list;
	private TopicDetailListAdapter adapter;
	private View comitDialog;
	private EditText etComment;
	/** The side the comment box posts to: 1 support, 2 oppose. */
	private int side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicwalldetail);
		cyanSdk = CyanSdk.getInstance(this);
		Intent intent = getIntent();
		// The static title is overwritten each time this screen opens.
		title = intent.getStringExtra("title");
		((TextView) findViewById(R.id.head_line)).setText(title);
		// The image comes through the app-wide IMAGE_CACHE; missing vote counts show as 0票, and
		// the oppose count is read from the extra key opppseCount exactly as spelled.
		MainApplication.IMAGE_CACHE.get(intent.getStringExtra("themeImage"), (ImageView) findViewById(R.id.img_one));
		((TextView) findViewById(R.id.title1)).setText(intent.getStringExtra("supportContent"));
		((TextView) findViewById(R.id.text1)).setText(intent.getIntExtra("supportCount", 0) + "票");
		((TextView) findViewById(R.id.title2)).setText(intent.getStringExtra("opposeContent"));
		((TextView) findViewById(R.id.text2)).setText(intent.getIntExtra("opppseCount", 0) + "票");
		list = new ArrayList<HashMap<String, Object>>();
		adapter = new TopicDetailListAdapter(this, list);
		((ListView) findViewById(R.id.lv_reply)).setAdapter(adapter);
		// Both ids are resolved in onCreate, ahead of the first loadComments in onResume.
		yesTopicid = topicOf(intent.getStringExtra("supportUrl"));
		noTopicid = topicOf(intent.getStringExtra("opposeUrl"));
		// initClick has to run before openComment, because it looks up comitDialog and etComment,
		// which openComment uses.
		initClick();
		// type defaults to 0, which leaves the comment box closed; 1 or 2 opens it for that side.
		int type = intent.getIntExtra("type", 0);
		if (type == 1 || type == 2) {
			openComment(type);
		}
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded here too, so reply counts are fresh after a comment's replies were shown.
		loadComments();
		MobclickAgent.onPageStart("TopicWallDetail");
		MobclickAgent.onResume(this);
	}

	/**
	 * The anonymous callback can only capture final variables, so it writes the id into this
	 * one-element array, which starts at 0.
	 */
	private long topicOf(String url) {
		final long[] topicId = { 0 };
		cyanSdk.getTopicId(url, new ResultCallBack<Long>() {
			@Override
			public void success(Long result) {
				topicId[0] = result;
			}

			@Override
			public void error(CyanException e) {
				ToastUtils.show(TopicWallDetail.this, "评论加载失败");
			}
		});
		return topicId[0];
	}

	private void initClick() {
		comitDialog = findViewById(R.id.comitdialog);
		etComment = (EditText) findViewById(R.id.edittext);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.supprotbutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openComment(1);
			}
		});
		((Button) findViewById(R.id.opposebutton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openComment(2);
			}
		});
		((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comitDialog.setVisibility(View.GONE);
			}
		});
		((Button) findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input that is only whitespace trims to an empty string and is rejected before
				// any network call.
				String content = etComment.getText().toString().trim();
				if (content.equals("")) {
					ToastUtils.show(TopicWallDetail.this, "评论内容不能为空");
					return;
				}
				// A side of 1 posts to the support topic; any other value, including 2, posts to
				// the oppose topic.
				cyanSdk.submitComment(side == 1 ? yesTopicid : noTopicid, content, new ResultCallBack<Comment>() {
					@Override
					public void success(Comment result) {
						// The text is cleared and the box closed only on success, so a failed post
						// keeps both.
						etComment.setText("");
						comitDialog.setVisibility(View.GONE);
						ToastUtils.show(TopicWallDetail.this, "评论成功");
						loadComments();
					}

					@Override
					public void error(CyanException e) {
						ToastUtils.show(TopicWallDetail.this, "评论失败");
					}
				});
			}
		});
	}

	private void openComment(int side) {
		// Stores the side for the submit button and sets the matching hint; the box stays open
		// until cancel or a successful submit.
		this.side = side;
		etComment.setHint(side == 1 ? "支持方的评论" : "反对方的评论");
		comitDialog.setVisibility(View.VISIBLE);
	}

	/** Both sides' comments: the support side's rows first, then the oppose side's. */
	private void loadComments() {
		// Clearing first keeps repeated onResume loads from piling up copies of the same rows.
		list.clear();
		addComments(yesTopicid, 1);
		addComments(noTopicid, 2);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends rows tagged with type (1 support, 2 oppose) to the shared list; on error nothing is
	 * added and nothing is shown.
	 */
	private void addComments(long topicId, final int type) {
		cyanSdk.getComments(topicId, new ResultCallBack<List<Comment>>() {
			@Override
			public void success(List<Comment> result) {
				for (Comment comment : result) {
					list.add(toRow(comment, type));
				}
			}

			@Override
			public void error(CyanException e) {
			}
		});
	}

	/** A row as TopicDetailListAdapter reads it. */
	static HashMap<String, Object> toRow(Comment comment, int type) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		// The adapter tells rows apart by type: 1 and 2 here for the two sides, 0 for replies in
		// CommentDetailActivity.
		row.put("type", type);
		row.put("nickname", comment.nickname);
		// comment.time is taken as epoch milliseconds and formatted to the minute as yyyy-MM-dd
		// HH:mm in the device's default time zone.
		row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.time)));
		row.put("content", comment.content);
		row.put("replycount", comment.replyCount);
		row.put("id", comment.id);
		return row;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TopicWallDetail");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
