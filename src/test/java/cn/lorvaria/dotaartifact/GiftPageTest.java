package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import cn.lorvaria.dotaartifact.data.GiftData;
import cn.lorvaria.dotaartifact.util.Md5Tool;
import java.time.Duration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift list (keyword 刀塔传奇: 26 gifts, pages of five): a five-gift preview, the first page again
 * with the paging footer, then a page of five on each scroll to the end; refusals of a wrong key or clock.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPageTest {

	@Rule
	public StandIn standIn = new StandIn();

	private final String key = Md5Tool.keyvalue;

	@After
	public void restoreKey() {
		Md5Tool.keyvalue = key;
	}

	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// a fling that ends at the bottom: two state changes there
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void previewsFiveThenTheFirstPageThenPagesOnScrolling() {
		GiftPage page = Robolectric.buildActivity(GiftPage.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_gift);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(5 + 1, list.getCount()); // the five and the "load more" footer
		assertEquals("刀塔传奇新手礼包", ((GiftData) list.getItemAtPosition(0)).getTitle());
		View row = list.getAdapter().getView(2, null, list); // 503, all claimed: its 淘号 button
		list.performItemClick(row, 2, list.getItemIdAtPosition(2));
		assertEquals(503, shadowOf(page).getNextStartedActivity().getIntExtra("aid", 0));
		row.findViewById(R.id.game_gift_item_btn_yellow).performClick();
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(GiftDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(503, started.getIntExtra("aid", 0));
		list.getAdapter().getView(5, null, list).performClick();
		// the same five, now under the paging footer
		StandIn.waitFor(() -> list.getCount() == 5 + 1 && list.getAdapter().getView(5, null, list).findViewById(R.id.gift_load_more) == null);
		for (int shown = 10; shown <= 25; shown += 5) {
			final int rows = shown;
			scrollToEnd(list);
			StandIn.waitFor(() -> list.getCount() == rows + 1);
		}
		assertEquals("刀塔传奇远古礼包", ((GiftData) list.getItemAtPosition(9)).getTitle());
		scrollToEnd(list);
		StandIn.waitFor(() -> list.getFooterViewsCount() == 0 && list.getCount() == 26); // last page: the footer is gone
		assertEquals("刀塔传奇感恩礼包", ((GiftData) list.getItemAtPosition(25)).getTitle());
		// page 1 twice (preview, footer), then pages 2 to 6 once each
		assertEquals(7, standIn.server.requests.stream().filter(l -> l.contains("a=lists")).count());
	}

	@Test
	public void showsTheWrongKeyAndTheWrongClock() {
		Md5Tool.keyvalue = "not-the-key";
		GiftPage page = Robolectric.buildActivity(GiftPage.class).setup().get();
		TextView noResult = (TextView) page.findViewById(R.id.tv_noResult);
		StandIn.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
		assertEquals(page.getString(R.string.invalid_key), noResult.getText().toString());
		Md5Tool.keyvalue = key;
		standIn.server.setClockOffset(600);
		GiftPage skewed = Robolectric.buildActivity(GiftPage.class).setup().get();
		TextView skewedNoResult = (TextView) skewed.findViewById(R.id.tv_noResult);
		StandIn.waitFor(() -> skewedNoResult.getVisibility() == View.VISIBLE);
		assertEquals(page.getString(R.string.different_time), skewedNoResult.getText().toString());
	}
}
