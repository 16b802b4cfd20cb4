/*
 * Shows one comment passed in through Intent extras, lists its replies fetched from the Cyan SDK,
 * and posts new replies. The comment's topic id and comment id come from the extras, and each
 * defaults to 0 when absent. loadReplies runs once in onCreate and again after each successful
 * submitReply, rebuilding the shared row list and notifying the adapter. Replies become rows
 * through TopicWallDetail.toRow, so this screen and the topic screen feed the same adapter with
 * the same row format.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论详情：一条评论（人、时间、内容、话题标题）和它的回复，下面的输入框发回复。
 */
public class CommentDetailActivity extends Activity {

	private CyanSdk cyanSdk;
	private long topicId;
	private long commentId;
	private List<HashMap<String, Object>> list;
	private TopicDetailListAdapter adapter;
	private EditText etReply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_detail);
		cyanSdk = CyanSdk.getInstance(this);
		Intent intent = getIntent();
		// getReplies and submitReply both take this pair of ids; a missing extra leaves the id at
		// 0.
		topicId = intent.getLongExtra("convertion_topicId", 0);
		commentId = intent.getLongExtra("convertion_id", 0);
		((TextView) findViewById(R.id.comment_title)).setText(intent.getStringExtra("convertion_title"));
		((TextView) findViewById(R.id.convertion_person)).setText(intent.getStringExtra("convertion_person"));
		((TextView) findViewById(R.id.convertion_time)).setText(intent.getStringExtra("convertion_date"));
		((TextView) findViewById(R.id.convertion_content)).setText(intent.getStringExtra("convertion_content"));
		// loadReplies clears and refills this same list object and then notifies the adapter built
		// over it.
		list = new ArrayList<HashMap<String, Object>>();
		adapter = new TopicDetailListAdapter(this, list);
		((ListView) findViewById(R.id.lv_reply)).setAdapter(adapter);
		etReply = (EditText) findViewById(R.id.reply_content);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btn_send)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input that is only whitespace trims to an empty string and is rejected before
				// any network call.
				String content = etReply.getText().toString().trim();
				if (content.equals("")) {
					ToastUtils.show(CommentDetailActivity.this, "回复内容不能为空");
					return;
				}
				cyanSdk.submitReply(topicId, commentId, content, new ResultCallBack<Comment>() {
					@Override
					public void success(Comment result) {
						// The box is cleared only on success, so after a failed reply the typed
						// text is still there to send again.
						etReply.setText("");
						ToastUtils.show(CommentDetailActivity.this, "回复成功");
						// The whole reply list is fetched again rather than appending the returned
						// Comment by hand.
						loadReplies();
					}

					@Override
					public void error(CyanException e) {
						ToastUtils.show(CommentDetailActivity.this, "回复失败");
					}
				});
			}
		});
		loadReplies();
		// Paired with finishActivity in onDestroy, so AppManager tracks this screen while it
		// lives.
		AppManager.getAppManager().addActivity(this);
	}

	/** Replies are rows of type 0, which show no reply count of their own. */
	private void loadReplies() {
		cyanSdk.getReplies(topicId, commentId, new ResultCallBack<List<Comment>>() {
			@Override
			public void success(List<Comment> result) {
				// Clearing first means a reload replaces the rows instead of adding a second copy
				// of them.
				list.clear();
				for (Comment reply : result) {
					list.add(TopicWallDetail.toRow(reply, 0));
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void error(CyanException e) {
				ToastUtils.show(CommentDetailActivity.this, "回复加载失败");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name has to match the one passed to onPageEnd in onPause so the analytics page
		// is closed.
		MobclickAgent.onPageStart("CommentDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
