/*
 * Checks StrongestHeroPage's ranked list. Each test builds the activity and waits until the
 * ListView's adapter is a HeaderViewListAdapter, which it takes as the first page having loaded,
 * then reads rows through the wrapped adapter. One test checks that a pull-down swaps in a fresh
 * adapter holding page one, and that a pull with the server stopped shows a toast and resets the
 * header. The other checks row fields, pages through the footer button until an empty page
 * disables it, checks which rows start an article page, and checks that a refresh re-enables
 * paging. Pulls and refreshes go through NewsRaidersPageTest's helpers.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The strongest-hero ranking against the stand-in server: rows, paging, a row's article. */
@RunWith(RobolectricTestRunner.class)
public class StrongestHeroPageTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Casts without a check, so the id must name a TextView inside view; otherwise a
	 * ClassCastException or NullPointerException fails the test.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void pullDownReloadsPageOneAloneAndAFailedPullEndsLoading() {
		StrongestHeroPage page = Robolectric.buildActivity(StrongestHeroPage.class, new Intent()).setup().get();
		ListView list = (ListView) page.findViewById(R.id.listview_stronghero);
		StandIn.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
		// Kept so the next wait can tell when the page installs a new adapter. The reload is
		// detected by identity, because both the old and the new adapter hold ten rows.
		ListAdapter before = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		NewsRaidersPageTest.pull(list);
		StandIn.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != before);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Exactly ten rows after the reload shows that the pull fetched page one in place of what
		// was listed, rather than adding to it.
		assertEquals(10, rows.getCount());
		assertEquals("斧王", text(rows.getView(0, null, list), R.id.tv_stronghero_name));

		// With the server stopped, the next pull's request fails.
		standIn.server.stop();
		NewsRaidersPageTest.pull(list);
		StandIn.waitFor(() -> "没有最强英雄".equals(ShadowToast.getTextOfLatestToast()));
		// Looking the header's id up from the list finds the pull-down header. Its idle text means
		// the loading state was left after the failure.
		assertEquals("下拉刷新", text(list, R.id.drop_down_list_header_default_text));
	}

	@Test
	public void rankedHeroesPageToTheEndAndOpenTheirArticle() {
		StrongestHeroPage page = Robolectric.buildActivity(StrongestHeroPage.class, new Intent()).setup().get();
		ListView list = (ListView) page.findViewById(R.id.listview_stronghero);
		StandIn.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
		// This same adapter object is read after each page load, so the test relies on later pages
		// being appended to it rather than put into a new adapter.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// 12 heroes: 10, then 2, then an empty page
		assertEquals(10, rows.getCount());
		assertEquals(View.GONE, page.findViewById(R.id.progress_list_stronghero).getVisibility());
		View first = rows.getView(0, null, list);
		// The leading space is part of the text the row shows.
		assertEquals(" 竞技场最强前排", text(first, R.id.tv_stronghero_title));
		assertEquals("斧王", text(first, R.id.tv_stronghero_name));
		assertEquals(" 嘲讽后反击，站得住也打得疼", text(first, R.id.tv_stronghero_4));
		ImageView icon = (ImageView) first.findViewById(R.id.iv_stronghero_icon);
		// The icon is fetched asynchronously, so the drawable is polled for.
		StandIn.waitFor(() -> icon.getDrawable() != null);
		View second = rows.getView(1, null, list);
		// The second hero's row hides this field, which the first row shows.
		assertEquals(View.GONE, second.findViewById(R.id.tv_stronghero_4).getVisibility());

		// The last position of the wrapping adapter is the footer, and its button loads the next
		// page.
		Button more = (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.drop_down_list_footer_button);
		more.performClick();
		// Ten rows plus the second page's two gives 12.
		StandIn.waitFor(() -> rows.getCount() == 12);
		assertEquals(" 公会战最强控制", text(rows.getView(11, null, list), R.id.tv_stronghero_title));
		more.performClick();
		// The third click brings an empty page: the count stays at 12, and the button turns into a
		// disabled end marker.
		StandIn.waitFor(() -> "没有最强阵容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows.getCount());
		assertEquals("没有更多了", more.getText().toString());
		assertFalse(more.isEnabled());

		first.findViewById(R.id.layout_stronghero).performClick();
		// getNextStartedActivity removes the intent it returns, so the null check below sees only
		// what the next click starts.
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("5001", started.getStringExtra("aid"));
		// a hero with no article (aid 0) opens nothing
		rows.getView(9, null, list).findViewById(R.id.layout_stronghero).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
		// a pull-down back to page 1 opens paging again
		NewsRaidersPageTest.refresh(list);
		// Paging is open again: the button shows its load text and is enabled.
		assertEquals("加载更多", more.getText().toString());
		assertTrue(more.isEnabled());
	}
}
