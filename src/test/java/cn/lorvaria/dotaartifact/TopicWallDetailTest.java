/*
 * Opens TopicWallDetail for topic 11 with the extras the wall pages send, against the CyanSdk
 * comment library. Before each test the SDK singleton is cleared by reflection and fetched again.
 * Comments are posted through the SDK, whose callbacks fill Got holders, before the page opens.
 * The tests then check the header counts, each row's text and side colour, posting from the
 * comment box anonymously and after signing in, and the intent a reply count starts.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.api.ResultCallBack;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Topic pk 11 (stubs/server/data/topics.tsv) opened as TopicWallPage and TopicWallAdapter open it. */
@RunWith(RobolectricTestRunner.class)
public class TopicWallDetailTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The support side's topic URL: comments are posted under the topic id the SDK returns for it,
	 * and the page gets the same URL through its extras.
	 */
	private static final String SUPPORT = "http://topic.example/pk/11/support";
	private static final String OPPOSE = "http://topic.example/pk/11/oppose";
	private CyanSdk sdk;

	@Before
	public void setUp() throws Exception {
		// Sets the private static field named instance to null by reflection, so the getInstance
		// call below starts from an empty singleton slot in every test.
		Field instance = CyanSdk.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		sdk = CyanSdk.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * type picks the state the page opens in, and 1 raises the support count from 35 to 36. The
	 * extra keys must be spelled as the page reads them, including opppseCount.
	 */
	private TopicWallDetail open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicWallDetail.class);
		intent.putExtra("id", 11);
		intent.putExtra("topicId", 222);
		intent.putExtra("title", "斧王是不是最强前排？");
		intent.putExtra("supportContent", "斧王最强，嘲讽无敌");
		intent.putExtra("opposeContent", "树精卫士更稳");
		intent.putExtra("supportCount", type == 1 ? 36 : 35);
		intent.putExtra("opppseCount", 12);
		intent.putExtra("supportUrl", SUPPORT);
		intent.putExtra("opposeUrl", OPPOSE);
		intent.putExtra("themeImage", "http://img.example/topic/11.png");
		intent.putExtra("type", type);
		return Robolectric.buildActivity(TopicWallDetail.class, intent).setup().get();
	}

	/** Takes the answer of a comment-service call. */
	private static class Got<T> implements ResultCallBack<T> {
		/**
		 * Stays null until success runs. post reads it right after each call, so the helpers rely
		 * on the SDK answering before the call returns; otherwise unboxing a null topic id fails.
		 */
		T value;

		@Override
		public void success(T result) {
			value = result;
		}

		@Override
		public void error(CyanException e) {
			// Any SDK error fails the test at once instead of leaving value null.
			throw new AssertionError(e);
		}
	}

	/** A comment already on a side's topic, as the comment service keeps it. */
	private Comment post(String url, String content) {
		Got<Long> topic = new Got<Long>();
		// Each side URL maps to its own topic, so the comment lands on the side that url names.
		sdk.getTopicId(url, topic);
		Got<Comment> comment = new Got<Comment>();
		sdk.submitComment(topic.value, content, comment);
		return comment.value;
	}

	/** Comment row i as the list's adapter makes it. */
	private View row(TopicWallDetail detail, int i) {
		ListView list = (ListView) detail.findViewById(R.id.lv_reply);
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void assertRow(View row, String content, int background) {
		assertEquals(content, text(row, R.id.convertion_content));
		// The row's background is identified by the drawable resource it was created from: blue
		// for the oppose side, red for the support side.
		assertEquals(background, shadowOf(row.getBackground()).getCreatedFromResId());
	}

	@Test
	public void showsBothSidesAndAPostedCommentJoinsItsSide() {
		// Posted before the page opens, so the first row comes from the page's own load.
		post(OPPOSE, "树精更肉");
		TopicWallDetail detail = open(2); // after a vote against: the box is open for that side
		assertEquals("斧王是不是最强前排？", text(detail.getWindow().getDecorView(), R.id.head_line));
		// 35 because open(2) passes the base support count.
		assertEquals("35票", text(detail.getWindow().getDecorView(), R.id.text1));
		assertEquals("12票", text(detail.getWindow().getDecorView(), R.id.text2));
		StandIn.waitFor(() -> ((ImageView) detail.findViewById(R.id.img_one)).getDrawable() != null);
		assertRow(row(detail, 0), "树精更肉", R.drawable.topic_bluebg);

		View box = detail.findViewById(R.id.comitdialog);
		assertEquals(View.VISIBLE, box.getVisibility());
		EditText edit = (EditText) detail.findViewById(R.id.edittext);
		// With the box empty the submit is refused, and the box stays open.
		detail.findViewById(R.id.submit).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		edit.setText("前排还是树精");
		detail.findViewById(R.id.submit).performClick();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, box.getVisibility());
		// The new comment is placed above the older one of the same side.
		assertRow(row(detail, 0), "前排还是树精", R.drawable.topic_bluebg);
		assertRow(row(detail, 1), "树精更肉", R.drawable.topic_bluebg);
		// With no account set, a comment shows the anonymous name.
		assertEquals("匿名用户", text(row(detail, 0), R.id.convertion_person));

		// signed in, for the support side: its rows come first
		AccountInfo account = new AccountInfo();
		account.isv_refer_id = "7";
		account.nickname = "小明";
		// The callbacks are empty: the test checks the effect only through the nickname on the
		// next posted row.
		sdk.setAccountInfo(account, new CallBack() {
			@Override
			public void success() {
			}

			@Override
			public void error(CyanException e) {
			}
		});
		// The support button reopens the box, this time for the support side.
		detail.findViewById(R.id.supprotbutton).performClick();
		assertEquals(View.VISIBLE, box.getVisibility());
		edit.setText("斧王嘲讽无敌");
		detail.findViewById(R.id.submit).performClick();
		assertRow(row(detail, 0), "斧王嘲讽无敌", R.drawable.topic_redbg);
		assertEquals("小明", text(row(detail, 0), R.id.convertion_person));
		assertEquals("回复(0)", text(row(detail, 0), R.id.convertion_reply));
		// Support rows come first, so the one support comment is at 0 and the two oppose comments
		// follow at 1 and 2.
		assertRow(row(detail, 2), "树精更肉", R.drawable.topic_bluebg);
	}

	@Test
	public void aReplyCountOpensTheCommentsReplies() {
		Comment comment = post(SUPPORT, "斧王最强");
		Got<Long> topic = new Got<Long>();
		sdk.getTopicId(SUPPORT, topic);
		// One reply to the comment makes its row's reply count 1.
		sdk.submitReply(topic.value, comment.id, "同意", new Got<Comment>());
		TopicWallDetail detail = open(0);
		// With type 0 the comment box starts hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.comitdialog).getVisibility());
		View row = row(detail, 0);
		assertEquals("回复(1)", text(row, R.id.convertion_reply));
		row.findViewById(R.id.convertion_reply).performClick();

		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(comment.id, intent.getLongExtra("convertion_id", 0));
		assertEquals((long) topic.value, intent.getLongExtra("convertion_topicId", 0));
		assertEquals("斧王是不是最强前排？", intent.getStringExtra("convertion_title"));
		assertEquals("斧王最强", intent.getStringExtra("convertion_content"));
		assertEquals("匿名用户", intent.getStringExtra("convertion_person"));
		assertEquals(1, intent.getIntExtra("convertion_replycount", 0));
		// 1 here, for a comment of the support side.
		assertEquals(1, intent.getIntExtra("convertion_type", 0));
	}
}
