/*
 * Checks StrongestTeamPage's ranked lineups. As in the hero ranking test, each test waits for the
 * header-wrapped adapter and reads rows through the wrapped one. The first test checks that a
 * pull-down reloads page one only, and that a failed pull shows the empty toast and puts the
 * header back to its idle text. The second test checks a row's texts and its five hero icons,
 * paging from 10 to 12 rows and then to a disabled footer, and the intents started by tapping a
 * row or a hero icon.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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

/** The strongest-lineup ranking: rows with their heroes' icons, paging, a row's article, a hero. */
@RunWith(RobolectricTestRunner.class)
public class StrongestTeamPageTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The id must name a TextView under view, or the cast or lookup fails the test.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void pullDownReloadsPageOneAloneAndAFailedPullEndsLoading() {
		StrongestTeamPage page = Robolectric.buildActivity(StrongestTeamPage.class, new Intent()).setup().get();
		ListView list = (ListView) page.findViewById(R.id.listview_strongteam);
		StandIn.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
		// Saved for an identity comparison, since the old and the new adapter both hold ten rows.
		ListAdapter before = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		NewsRaidersPageTest.pull(list);
		StandIn.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != before);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());
		assertEquals("双核物理推进", text(rows.getView(0, null, list), R.id.tv_strongteam_title));

		// Every later request fails, so the pull below ends in the empty-lineup toast.
		standIn.server.stop();
		NewsRaidersPageTest.pull(list);
		StandIn.waitFor(() -> "没有最强阵容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下拉刷新", text(list, R.id.drop_down_list_header_default_text));
	}

	@Test
	public void rankedLineupsPageToTheEndAndOpenArticleOrHero() {
		StrongestTeamPage page = Robolectric.buildActivity(StrongestTeamPage.class, new Intent()).setup().get();
		ListView list = (ListView) page.findViewById(R.id.listview_strongteam);
		StandIn.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// 12 lineups: 10, then 2, then an empty page
		assertEquals(10, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("双核物理推进", text(first, R.id.tv_strongteam_title));
		assertEquals(" 核心：敌法师、卓尔游侠", text(first, R.id.tv_strongteam_1));
		// The first lineup's row hides this field.
		assertEquals(View.GONE, first.findViewById(R.id.tv_strongteam_3).getVisibility());
		GridView heroes = (GridView) first.findViewById(R.id.grid_strongitem_icon);
		// Each lineup row carries its own GridView of hero icons, five for the first lineup.
		assertEquals(5, heroes.getAdapter().getCount());
		ImageView axe = (ImageView) heroes.getAdapter().getView(0, null, heroes).findViewById(R.id.iv_item_detail_item_icon);
		// The icon image is loaded asynchronously; axe is clicked at the end of the test, after
		// paging.
		StandIn.waitFor(() -> axe.getDrawable() != null);

		// The footer is the wrapping adapter's last position; the wrapped rows adapter does not
		// contain it.
		Button more = (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.drop_down_list_footer_button);
		more.performClick();
		// 10 + 2 = 12 in the same adapter object.
		StandIn.waitFor(() -> rows.getCount() == 12);
		assertEquals("暴击刺杀", text(rows.getView(11, null, list), R.id.tv_strongteam_title));
		// An empty third page leaves 12 rows and ends paging.
		more.performClick();
		StandIn.waitFor(() -> "没有最强阵容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows.getCount());
		assertEquals("没有更多了", more.getText().toString());
		assertFalse(more.isEnabled());

		first.findViewById(R.id.layout_strongteam).performClick();
		// getNextStartedActivity removes the returned intent, so the null check after the next
		// click covers that click alone.
		assertEquals("4001", shadowOf(page).getNextStartedActivity().getStringExtra("aid"));
		// a lineup with no article (aid 0) opens nothing
		rows.getView(9, null, list).findViewById(R.id.layout_strongteam).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());

		// A hero icon starts HeroDetailPage for that hero, and the first icon carries id 1.
		axe.performClick();
		Intent hero = shadowOf(page).getNextStartedActivity();
		assertEquals(HeroDetailPage.class.getName(), hero.getComponent().getClassName());
		assertEquals(1, hero.getIntExtra("id", -1));
	}
}
