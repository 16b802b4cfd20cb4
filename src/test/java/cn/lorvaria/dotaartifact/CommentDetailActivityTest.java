/*
 * Robolectric test of the comment detail screen. It first creates a topic, a comment and one reply
 * through the comment SDK. It then opens the screen with the extras a list row passes and checks
 * the header and the reply list. Last, it posts a second reply through the send button. Before
 * each test the SDK object is fetched again.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.api.ResultCallBack;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A support-side comment of a topic with one reply, opened as its row's "回复(1)" opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

	private CyanSdk sdk;

	/** Takes the answer of a comment-service call. */
	private static class Got<T> implements ResultCallBack<T> {
		/**
		 * Read straight after the call that fills it, so the test needs success to run before that
		 * call returns; otherwise value is still null.
		 */
		T value;

		@Override
		public void success(T result) {
			value = result;
		}

		@Override
		public void error(CyanException e) {
			// Any service error fails the test at once.
			throw new AssertionError(e);
		}
	}

	@Before
	public void setUp() throws Exception {
		// Clears the SDK's static instance field by reflection before calling getInstance, so an
		// object stored by an earlier test is not left in that field.
		Field instance = CyanSdk.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		sdk = CyanSdk.getInstance(RuntimeEnvironment.getApplication());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCommentAndItsRepliesAndAPostedReplyJoinsThem() {
		Got<Long> topic = new Got<Long>();
		sdk.getTopicId("http://topic.example/pk/11/support", topic);
		Got<Comment> comment = new Got<Comment>();
		sdk.submitComment(topic.value, "斧王最强", comment);
		sdk.submitReply(topic.value, comment.value.id, "同意", new Got<Comment>());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class);
		intent.putExtra("convertion_person", "匿名用户");
		intent.putExtra("convertion_date", "2015-03-01 10:20");
		intent.putExtra("convertion_content", "斧王最强");
		// The comment id and topic id are the ones the service returned above.
		intent.putExtra("convertion_id", comment.value.id);
		intent.putExtra("convertion_title", "斧王是不是最强前排？");
		intent.putExtra("convertion_replycount", 1);
		intent.putExtra("convertion_topicId", topic.value);
		intent.putExtra("convertion_type", 1);
		Activity detail = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
		View screen = detail.getWindow().getDecorView();
		assertEquals("斧王是不是最强前排？", text(screen, R.id.comment_title));
		assertEquals("匿名用户", text(screen, R.id.convertion_person));
		assertEquals("2015-03-01 10:20", text(screen, R.id.convertion_time));
		assertEquals("斧王最强", text(screen, R.id.convertion_content));
		ListView list = (ListView) detail.findViewById(R.id.lv_reply);
		// Only the one reply submitted above; the comment itself is shown in the header, not in
		// the list.
		assertEquals(1, list.getCount());
		assertEquals("同意", text(list.getAdapter().getView(0, null, list), R.id.convertion_content));

		EditText edit = (EditText) detail.findViewById(R.id.reply_content);
		edit.setText("我也同意");
		// Sending is expected to show a success toast, clear the input and grow the list to two,
		// with the new reply first and its convertion_reply view hidden.
		detail.findViewById(R.id.btn_send).performClick();
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", edit.getText().toString());
		assertEquals(2, list.getCount());
		View reply = list.getAdapter().getView(0, null, list);
		assertEquals("我也同意", text(reply, R.id.convertion_content));
		assertEquals(View.GONE, reply.findViewById(R.id.convertion_reply).getVisibility());
	}
}
