/*
 * Opens a hero's detail page on its third tab and checks the guide list served by the StandIn
 * rule's server: the hero's own guides, clicking one, pulling down to reload, and the spinner's
 * end when no guide or no answer comes. NewsRaidersPageTest's helpers do the pull-down and set up
 * a one-page answer.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.data.NewsRaiders;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Hero detail's guides tab: the guides whose titles name the hero, as a lineup's hero icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class HeroUesGuideFragmentTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Kept in a field so tests can read views of the page after guides() returns the list.
	 */
	private HeroDetailPage page;

	/** The detail page of hero id, on its guides tab. */
	private ListView guides(int id) {
		page = Robolectric.buildActivity(HeroDetailPage.class, new Intent().putExtra("id", id)).setup().get();
		TextView tab = (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2);
		assertEquals("英雄攻略", tab.getText().toString());
		tab.performClick();
		// The list view only exists once the tab's fragment has loaded, hence the wait before
		// finding it.
		StandIn.waitFor(() -> page.findViewById(R.id.listview_raiders) != null);
		return (ListView) page.findViewById(R.id.listview_raiders);
	}

	private static ListAdapter rows(ListView list) {
		// The list has a header, so rows come from the wrapped adapter; waiting on
		// HeaderViewListAdapter covers the time before it is set.
		StandIn.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void guidesTabListsTheHerosGuides() {
		ListView list = guides(1);
		assertEquals("斧王", ((TextView) page.findViewById(R.id.name)).getText().toString());
		ListAdapter rows = rows(list);
		// the three guides (typeid 4394) whose titles name 斧王, newest first
		assertEquals(3, rows.getCount());
		String[] aids = { "5001", "5002", "5003" };
		for (int i = 0; i < 3; i++) {
			assertEquals(aids[i], ((NewsRaiders) rows.getItem(i)).getAid());
		}
		assertEquals(View.GONE, page.findViewById(R.id.progress_list_raiders).getVisibility());

		// With the header at list position 1 taken as row 0, the first guide's aid reaches the
		// started activity.
		list.performItemClick(rows.getView(0, null, list), 1, 0);
		assertEquals("5001", shadowOf(page).getNextStartedActivity().getStringExtra("aid"));

		NewsRaidersPageTest.refresh(list); // page 1 again, in place of the old one
		// The count stays 3, so the reload replaced page 1 rather than adding to it.
		assertEquals(3, rows(list).getCount());
	}

	@Test
	public void aSinglePageFlaggedLastIsReplacedOnPullDown() throws IOException {
		NewsRaidersPageTest.onePage("5001", "斧王出装攻略");
		ListView list = guides(1);
		assertEquals(1, rows(list).getCount());
		NewsRaidersPageTest.refresh(list);
		assertEquals(1, rows(list).getCount());
	}

	@Test
	public void aHeroWithoutGuidesOrAFailedLoadEndsTheSpinner() {
		// With no guide and with the server stopped, the same toast appears and the spinner is
		// hidden in both cases.
		guides(9); // 剑圣: no guide names him
		StandIn.waitFor(() -> "没有攻略".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, page.findViewById(R.id.progress_list_raiders).getVisibility());

		ShadowToast.reset();
		standIn.server.stop();
		guides(1);
		StandIn.waitFor(() -> "没有攻略".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, page.findViewById(R.id.progress_list_raiders).getVisibility());
	}
}
