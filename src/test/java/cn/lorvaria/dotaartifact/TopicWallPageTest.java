/*
 * Checks TopicWallPage's DropDownListView against the server's five topics. setUp builds the page
 * in touch mode and waits until the header and the topics are listed. Tests read rows through
 * row(), which maps a topic index to a child view. They cover the listed counts and the detail
 * intent, a reload by a dragged pull-down after an outside vote, voting for and against, and a
 * vote time stored in SharedPreferences that limits votes to one per thirty minutes.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.data.ChanyanListData;
import cn.lorvaria.dotaartifact.view.DropDownListView;
import java.io.InputStream;
import java.net.URL;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The topic wall against the stand-in server (stubs/server/data/topics.tsv: pk 11-15). */
@RunWith(RobolectricTestRunner.class)
public class TopicWallPageTest {

	@Rule
	public StandIn standIn = new StandIn();

	private TopicWallPage page;
	private DropDownListView list;

	@Before
	public void setUp() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger on the screen, as a pull needs
		page = Robolectric.buildActivity(TopicWallPage.class).setup().get();
		list = (DropDownListView) page.findViewById(R.id.listview_topicwall);
		StandIn.waitFor(() -> list.getCount() == 6); // the pull-down header and five topics
	}

	/** Topic row i (0 = pk 11) as the list shows it. */
	private View row(int i) {
		// A row has a child view only once layout shows it. Its child index skips the header at
		// position 0 and the scrolled-off rows: with the first visible position 0, row 1 is child
		// 2.
		StandIn.waitFor(() -> list.getLastVisiblePosition() > i);
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTopicsWithCountsAndATopicOpensItsDetail() {
		View first = row(0);
		assertEquals("斧王是不是最强前排？", text(first, R.id.tv_topicwall_title));
		assertEquals("35票", text(first, R.id.tv_topicwall_yes));
		assertEquals("12票", text(first, R.id.tv_topicwall_no));
		assertEquals("27票", text(row(1), R.id.tv_topicwall_no));

		// Position 2 is the second topic counted with the header, and the id is its index among
		// the topics.
		list.performItemClick(row(1), 2, 1);
		// Type 0 marks a detail opened by a plain tap, with no vote.
		Intent intent = nextDetail(0);
		assertEquals(12, intent.getIntExtra("id", 0));
		assertEquals(223, intent.getIntExtra("topicId", 0));
		assertEquals("魔法队和物理队哪个强？", intent.getStringExtra("title"));
		assertEquals(18, intent.getIntExtra("supportCount", 0));
		assertEquals(27, intent.getIntExtra("opppseCount", 0));
		assertEquals("http://topic.example/pk/12/support", intent.getStringExtra("supportUrl"));
	}

	@Test
	public void pullDownReloadsTheTopics() throws Exception {
		// someone else votes against pk 12 (27 -> 28)
		InputStream in = new URL("http://changyan.sohu.com/api/labs/pk/oppose?topic_id=223&pk_id=12").openStream();
		in.close();
		assertEquals("27票", text(row(1), R.id.tv_topicwall_no));
		// The pull distance is twice the release minimum, so the drag is far enough to trigger a
		// reload; with a minimum of 60 px, the finger goes from y 10 to y 130.
		int release = page.getResources().getDimensionPixelSize(R.dimen.drop_down_list_header_release_min_distance);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + 2 * release, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + 2 * release, 0));
		// Position 2 is the second topic, counted with the header; its count is polled until the
		// reload brings 28.
		StandIn.waitFor(() -> ((ChanyanListData) list.getItemAtPosition(2)).getOpposeCount() == 28);
		assertEquals("28票", text(row(1), R.id.tv_topicwall_no));

		// a pull that fails ends the loading
		standIn.server.stop();
		// Every request now fails, so this pull ends in the empty-topics toast.
		NewsRaidersPageTest.pull(list);
		StandIn.waitFor(() -> "没有讨论话题".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下拉刷新", text(list, R.id.drop_down_list_header_default_text));
	}

	private Intent nextDetail(int type) {
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(TopicWallDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getIntExtra("type", -1));
		return intent;
	}

	@Test
	public void votingForRaisesTheCountAndOpensTheDetailWithIt() {
		View first = row(0);
		first.findViewById(R.id.tv_topicwall_yes).performClick();
		// 35 becomes 36 once the server accepts the vote.
		StandIn.waitFor(() -> text(first, R.id.tv_topicwall_yes).equals("36票"));
		assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
		// Type 1 marks a detail opened by a vote for.
		Intent intent = nextDetail(1);
		assertEquals(11, intent.getIntExtra("id", 0));
		assertEquals(36, intent.getIntExtra("supportCount", 0));
		assertEquals(12, intent.getIntExtra("opppseCount", 0));
	}

	@Test
	public void aSecondVoteWithinThirtyMinutesIsRefused() {
		View second = row(1);
		second.findViewById(R.id.tv_topicwall_no).performClick();
		StandIn.waitFor(() -> text(second, R.id.tv_topicwall_no).equals("28票"));
		assertEquals("踩踏成功！", ShadowToast.getTextOfLatestToast());
		// Type 2 marks a detail opened by a vote against, carrying the raised count.
		Intent intent = nextDetail(2);
		assertEquals(28, intent.getIntExtra("opppseCount", 0));
		assertEquals(18, intent.getIntExtra("supportCount", 0));

		// another topic's other side: at once, and with the stored vote time moved 29 minutes back
		View first = row(0);
		SharedPreferences prefs = page.getSharedPreferences("dotaartifact", Context.MODE_PRIVATE);
		for (int minutes : new int[] { 0, 29 }) {
			// The first pass moves the stored time by 0 minutes and the second by 29, so both
			// clicks fall inside the window and are refused.
			prefs.edit().putLong("lastClickTime", prefs.getLong("lastClickTime", 0) - minutes * 60000L).commit();
			// Clearing the toasts makes sure the check below sees the toast of this click, not an
			// earlier one.
			ShadowToast.reset();
			first.findViewById(R.id.tv_topicwall_yes).performClick();
			assertEquals("您已经点赞过！", ShadowToast.getTextOfLatestToast());
		}
		// 31 minutes back: counted once, so the refused clicks sent nothing
		prefs.edit().putLong("lastClickTime", prefs.getLong("lastClickTime", 0) - 2 * 60000L).commit();
		first.findViewById(R.id.tv_topicwall_yes).performClick();
		// A single step from 35 to 36 shows that the two refused clicks added no votes.
		StandIn.waitFor(() -> text(first, R.id.tv_topicwall_yes).equals("36票"));
		assertEquals(36, nextDetail(1).getIntExtra("supportCount", 0));

		// a vote that gets no answer is not counted: the stored time stays, a new try is allowed
		long stored = prefs.getLong("lastClickTime", 0) - 31 * 60000L;
		// Stored 31 minutes back, so the vote below is allowed and only the server's silence can
		// stop it.
		prefs.edit().putLong("lastClickTime", stored).commit();
		standIn.server.stop();
		second.findViewById(R.id.tv_topicwall_yes).performClick();
		StandIn.waitFor(() -> "提交失败请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(stored, prefs.getLong("lastClickTime", 0));
		// A failed vote starts no detail page.
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
