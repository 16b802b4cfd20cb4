/*
 * Drives the ZhenrongRecommend activity with a typeid and title in its intent and waits until its
 * list holds rows from the server that the StandIn rule provides. It then checks paging to the
 * end, the failed and empty cases, and the detail page a row opens. The helpers unwrap the list's
 * HeaderViewListAdapter to read article ids, and take the footer button from the last view the
 * outer adapter gives. Each test builds its own page.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.data.NewsRaiders;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The article list of one category, as the menu's three tiles start it. */
@RunWith(RobolectricTestRunner.class)
public class ZhenrongRecommendTest {

	@Rule
	public StandIn standIn = new StandIn();

	private static List<String> rows(ListView list) {
		List<String> aids = new ArrayList<String>();
		// The list's adapter is a HeaderViewListAdapter around the page's own adapter, and
		// unwrapping it leaves out the header and footer rows, so only articles are counted. A
		// list with no adapter yet reads as empty, which lets waitFor poll before the first answer
		// arrives.
		Adapter a = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			aids.add(((NewsRaiders) a.getItem(i)).getAid());
		}
		return aids;
	}

	private static Button footer(ListView list) {
		// The footer is the last position of the outer adapter, so getCount() - 1 picks it. The
		// button inside it loads the next page.
		return (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.drop_down_list_footer_button);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private ZhenrongRecommend open(int typeid, String title) {
		Intent intent = new Intent().putExtra("typeid", typeid).putExtra("title", title);
		ZhenrongRecommend page = Robolectric.buildActivity(ZhenrongRecommend.class, intent).setup().get();
		// The page loads asynchronously, so waiting for the first row keeps the title check and
		// the callers' assertions from racing the first request.
		StandIn.waitFor(() -> rows((ListView) page.findViewById(R.id.lv_arena)).size() > 0);
		assertEquals(title, text(page.getWindow().getDecorView(), R.id.tv_title));
		return page;
	}

	@Test
	public void lineupRecommendationsPageToTheEnd() {
		ZhenrongRecommend page = open(6246, "阵容推荐");
		ListView list = (ListView) page.findViewById(R.id.lv_arena);
		// 12 recommendations (4001-4012), newest first: 10, then 2, then an empty page
		assertEquals(10, rows(list).size());
		assertEquals("4001", rows(list).get(0));
		// Position 1 of the outer adapter is the first article row, because position 0 is the
		// pull-down header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("双核物理推进", text(row, R.id.tv_newsraiders_title));

		// The first click fetches the second page of 2 rows. The second click gets an empty page,
		// so the page shows a toast built from '没有' and its title and turns the footer into a
		// disabled button.
		footer(list).performClick();
		StandIn.waitFor(() -> rows(list).size() == 12);
		footer(list).performClick();
		StandIn.waitFor(() -> "没有阵容推荐".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有更多了", footer(list).getText().toString());
		assertFalse(footer(list).isEnabled());

		// The position counts the header, so position 12 with id 11 is article index 11, the last
		// of the 12. The started intent must carry that article's aid.
		list.performItemClick(row, 12, 11);
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(rows(list).get(11), started.getStringExtra("aid"));
	}

	@Test
	public void aFailedRequestSaysSoAndListsNothing() {
		// With the rule's server stopped the request fails. The page still shows the '没有' toast
		// with its title, leaves the list empty and hides its progress view.
		standIn.server.stop();
		Intent intent = new Intent().putExtra("typeid", 6243).putExtra("title", "团队副本");
		ZhenrongRecommend page = Robolectric.buildActivity(ZhenrongRecommend.class, intent).setup().get();
		StandIn.waitFor(() -> "没有团队副本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of(), rows((ListView) page.findViewById(R.id.lv_arena)));
		assertEquals(View.GONE, page.findViewById(R.id.progress_list).getVisibility());
	}

	@Test
	public void anEmptyCategorySaysSoAndStopsLoading() {
		// typeid 1 gets an empty first page, so the same toast appears and loading stops.
		Intent intent = new Intent().putExtra("typeid", 1).putExtra("title", "竞技场");
		ZhenrongRecommend page = Robolectric.buildActivity(ZhenrongRecommend.class, intent).setup().get();
		StandIn.waitFor(() -> "没有竞技场".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, page.findViewById(R.id.progress_list).getVisibility());
	}

	@Test
	public void arenaAndTeamDungeonListTheirOwnCategory() {
		ListView arena = (ListView) open(6241, "竞技场").findViewById(R.id.lv_arena);
		assertEquals(10, rows(arena).size());
		for (String aid : rows(arena)) {
			// Comparing strings is enough here because every aid in the range has four digits. It
			// shows the arena page holds none of the team dungeon's 1012-1015.
			assertTrue(aid, aid.compareTo("1001") >= 0 && aid.compareTo("1011") <= 0);
		}
		ListView team = (ListView) open(6243, "团队副本").findViewById(R.id.lv_arena);
		// The team-dungeon category has only four articles, so one page holds them all.
		assertEquals(List.of("1012", "1013", "1014", "1015"), rows(team));
	}
}
