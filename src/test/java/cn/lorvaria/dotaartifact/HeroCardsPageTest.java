/*
 * Drives the hero screens through Robolectric against the bundled SQLite database: the card list
 * with its row tabs and search, the hero detail's attribute and evolution pages, and the two-hero
 * comparison with its star changes and its restore after the process is killed. Most expected
 * values are recomputed through SqliteDao rather than written in, so each screen is checked
 * against the same queries it should show. The helpers start an activity and drain the main
 * looper, take the next started intent and check its target, and reach pager pages by their
 * fragment tag. Picks travel between screens through static fields, so those are cleared before
 * every test.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.data.MetaInfo;
import cn.lorvaria.dotaartifact.fragment.HeroListFragment;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Hero cards on the bundled database: the row tabs and search, the hero detail, the comparison. */
@RunWith(RobolectricTestRunner.class)
public class HeroCardsPageTest {

	/**
	 * These statics outlive each activity and each test in the same JVM; without the reset, a hero
	 * picked in the comparison test would still be set as info1, info2 or position when the next
	 * test starts.
	 */
	@Before
	public void resetStatics() {
		HeroCardsPage.position = 0;
		HeroListFragment.info1 = null;
		HeroListFragment.info2 = null;
		HeroDetailPage.info = null;
	}

	/**
	 * setup() runs the activity through create, start and resume; idle() then runs whatever it
	 * posted to the main looper, so lists and texts are filled before the caller asserts.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Each call takes one intent off the shadow's queue; if nothing was started, getComponent
	 * throws on null, which fails the test as well.
	 */
	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The view of the pager's page i (FragmentPagerAdapter tags its fragments by pager id and page). */
	private static View page(FragmentActivity activity, int i) {
		// For example, page 1 of R.id.pager has the tag "android:switcher:" + R.id.pager + ":1"; a
		// page the adapter has not yet created has no fragment, and getView then throws.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)
				.getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Keeps list order, so comparing two of these lists also checks that the grid shows the DAO
	 * rows in the same order.
	 */
	private static List<String> titles(List<CardInfo> cards) {
		List<String> out = new ArrayList<String>();
		for (CardInfo card : cards) {
			out.add(card.getTitle());
		}
		return out;
	}

	private static List<String> titles(GridView grid) {
		List<String> out = new ArrayList<String>();
		// Reads through the adapter count and getItemAtPosition, so rows that were never laid out
		// on screen are included.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(((CardInfo) grid.getItemAtPosition(i)).getTitle());
		}
		return out;
	}

	private static GridView heroes(HeroCardsPage page, int tab) {
		return (GridView) page(page, tab).findViewById(R.id.grid_hero);
	}

	private static void pick(HeroCardsPage page, String title) {
		// Always searches tab 0 ("全部"); a title that is not there gives -1 and getView fails, and
		// the position doubles as the row id.
		GridView grid = heroes(page, 0);
		int at = titles(grid).indexOf(title);
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
	}

	private static int total(MetaInfo meta) {
		// The sum of the two meta fields is what the screens are checked to show as max health.
		return meta.getZdsmzh() + meta.getZdsmzh_fm();
	}

	@Test
	public void rowTabsSearchAndOpenHero() {
		HeroCardsPage page = start(HeroCardsPage.class, new Intent(RuntimeEnvironment.getApplication(), HeroCardsPage.class));
		// The tab strip's first child holds one TextView per tab, in tab order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
		List<String> tabTitles = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabTitles.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList("全部", "前排", "中排", "后排"), tabTitles);
		SqliteDao dao = SqliteDao.getInstance(page);
		assertEquals(titles(dao.getCardinfoList()), titles(heroes(page, 0)));
		assertEquals(56, titles(heroes(page, 0)).size());
		// Tabs 1 to 3 match getCardinfoListByPlace(1) to (3), and each row's last hero is checked,
		// e.g. 卓尔游侠 for place 3.
		for (int place = 1; place <= 3; place++) {
			List<String> row = titles(heroes(page, place));
			assertEquals(titles(dao.getCardinfoListByPlace(place)), row);
			assertEquals(new String[] { "斧王", "兽王", "卓尔游侠" }[place - 1], row.get(row.size() - 1));
		}

		// Tab 3 is selected first, so the return to page 0 after typing shows that a search
		// switches back to the full list.
		tabs.getChildAt(3).performClick();
		assertEquals(3, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
		((TextView) page.findViewById(R.id.et_search)).setText(" 王 ");
		// The spaces around 王 do not stop the match; idle() lets any work posted by the text
		// change finish before the pager and grid are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(Arrays.asList("兽王", "斧王"), titles(heroes(page, 0)));

		pick(page, "兽王");
		// 兽王 is hero id 3, passed as the "id" extra.
		assertEquals(3, next(page, HeroDetailPage.class).getIntExtra("id", -1));
	}

	@Test
	public void heroDetailAttributesAndEvolution() {
		HeroDetailPage detail = start(HeroDetailPage.class,
				new Intent(RuntimeEnvironment.getApplication(), HeroDetailPage.class).putExtra("id", 1));
		SqliteDao dao = SqliteDao.getInstance(detail);
		assertEquals("斧王", text(detail.getWindow().getDecorView(), R.id.name));
		View attrs = page(detail, 0);
		assertEquals(R.drawable.app_grade_1,
				shadowOf(attrs.findViewById(R.id.starlevel).getBackground()).getCreatedFromResId());
		assertEquals("前排", text(attrs, R.id.textplacce));
		assertEquals("力量", text(attrs, R.id.shuxing));
		assertEquals("酒馆", text(attrs, R.id.textsource));
		assertEquals(total(dao.getMeta(1, 5)) + "", text(attrs, R.id.maxhealth));
		assertEquals("淘汰之刃", text(attrs, R.id.skillname));
		assertEquals("反击螺旋", text(attrs, R.id.skillname3));
		assertEquals("觉醒·淘汰之刃", text(attrs, R.id.skillname4));
		// Both the awakened skill and skill 7 are shown, while skill 8's layout stays hidden for
		// this hero.
		assertEquals(View.VISIBLE, attrs.findViewById(R.id.juexingRel).getVisibility());
		assertEquals("天赋·嗜血", text(attrs, R.id.skillname7));
		assertEquals(View.VISIBLE, attrs.findViewById(R.id.layout_skill7).getVisibility());
		assertEquals(View.GONE, attrs.findViewById(R.id.layout_skill8).getVisibility());

		// evolution: nine ranks in order; hero 1 places items by their display slot
		ViewGroup rows = (ViewGroup) page(detail, 1).findViewById(R.id.layout);
		// Row 0 is 蓝色 and row 8 is 橙色, and row 8's title colour is compared as an ARGB int.
		assertEquals(9, rows.getChildCount());
		assertEquals("蓝色", text(rows.getChildAt(0), R.id.title));
		assertEquals("橙色", text(rows.getChildAt(8), R.id.title));
		assertEquals(0xffd0b820, ((TextView) rows.getChildAt(8).findViewById(R.id.title)).getCurrentTextColor());
		rows.getChildAt(8).findViewById(R.id.itemone_blue).performClick();
		Intent item = next(detail, ItemDetailPage.class);
		// The first slot of the 橙色 row opens item 12 with type 2 and colour 4 as extras.
		assertEquals(Arrays.asList(12, 2, 4), Arrays.asList(item.getIntExtra("id", 0), item.getIntExtra("type", 0),
				item.getIntExtra("color", 0)));

		// hero 4's entries have display 0: its items fill the slots in list order
		HeroDetailPage other = start(HeroDetailPage.class,
				new Intent(RuntimeEnvironment.getApplication(), HeroDetailPage.class).putExtra("id", 4));
		((ViewGroup) page(other, 1).findViewById(R.id.layout)).getChildAt(8).findViewById(R.id.itemone_blue)
				.performClick();
		// Hero 4's expected item is simply the first DAO entry for 橙色, since its display slots are
		// all 0.
		assertEquals(dao.getCardsEvoItemList(4, "橙色").get(0).getItemId(),
				next(other, ItemDetailPage.class).getIntExtra("id", 0));
	}

	@Test
	public void compareTwoPickedHeroesAndChangeStar() {
		HeroDetailPage detail = start(HeroDetailPage.class,
				new Intent(RuntimeEnvironment.getApplication(), HeroDetailPage.class).putExtra("id", 1));
		page(detail, 0).findViewById(R.id.comper).performClick();
		// The controller is kept so the comparison can be paused and resumed after the picks
		// below.
		ActivityController<HeroComperPage> controller = Robolectric.buildActivity(HeroComperPage.class,
				next(detail, HeroComperPage.class)).setup();
		HeroComperPage comper = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) comper.findViewById(R.id.grid);
		// The opened hero appears in the second grid row, row 1, before any pick.
		assertEquals("斧王", text(grid.getChildAt(1), R.id.name));

		// each row's icon picks its hero through the card list with position 1 or 2
		for (int row = 0; row < 2; row++) {
			grid.getChildAt(row).findViewById(R.id.icon).performClick();
			Intent intent = next(comper, HeroCardsPage.class);
			// Row 0's icon sends position 1 and row 1's sends position 2; picking in that list
			// then finishes it without opening a hero detail.
			assertEquals(row + 1, intent.getIntExtra("position", 0));
			HeroCardsPage cards = start(HeroCardsPage.class, intent);
			pick(cards, row == 0 ? "敌法师" : "莉娜");
			assertTrue(cards.isFinishing());
			assertNull(shadowOf(cards).getNextStartedActivity());
		}
		// The picked heroes only appear after this pause and resume, which rebuilds both rows.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		SqliteDao dao = SqliteDao.getInstance(comper);
		View first = grid.getChildAt(0), second = grid.getChildAt(1);
		assertEquals("敌法师", text(first, R.id.name));
		assertEquals("莉娜", text(second, R.id.name));
		// 敌法师 (hero 4) shows one star and 莉娜 (hero 8) five, and the second row shows its max
		// health minus the first row's, after an arrow.
		assertEquals(total(dao.getMeta(4, 1)) + "", text(first, R.id.maxhealth));
		int diff = total(dao.getMeta(8, 5)) - total(dao.getMeta(4, 1));
		assertEquals("↑ " + diff, text(second, R.id.healthcb));

		// first row to 3 stars: queried off the main thread, then both rows are rebuilt
		((RatingBar) first.findViewById(R.id.ratin)).setRating(3);
		// (the dao is not to be used meanwhile: its calls share one connection that each closes)
		final String before = text(first, R.id.maxhealth);
		// Waiting on a change of text avoids a fixed delay; the idle() afterwards runs anything
		// still posted for the rebuild.
		StandIn.waitFor(() -> !before.equals(text(grid.getChildAt(0), R.id.maxhealth)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(total(dao.getMeta(4, 3)) + "", text(grid.getChildAt(0), R.id.maxhealth));
		diff = total(dao.getMeta(8, 5)) - total(dao.getMeta(4, 3));
		assertEquals("↑ " + diff, text(grid.getChildAt(1), R.id.healthcb));

		// below the hero's minimum star is refused and set back to it
		RatingBar bar = (RatingBar) grid.getChildAt(1).findViewById(R.id.ratin);
		// 莉娜's smallest star here is 2, so a rating of 1 brings a toast, progress goes back to 2,
		// and the difference is taken at 2 stars against 敌法师's 3.
		bar.setRating(1);
		assertEquals("不能低于英雄最小星级", ShadowToast.getTextOfLatestToast());
		assertEquals(2, bar.getProgress());
		assertEquals(2, HeroComperPage.maxflag);
		diff = total(dao.getMeta(8, 2)) - total(dao.getMeta(4, 3));
		assertEquals("↓ " + diff, text(grid.getChildAt(1), R.id.healthcb));
	}

	@Test
	public void comparisonRestoredAloneAfterTheProcessWasKilled() {
		// Hero 5's info goes into the saved state; clearing the static afterwards proves the
		// restored page reads 幻影刺客 from the bundle alone.
		HeroDetailPage.info = SqliteDao.getInstance(RuntimeEnvironment.getApplication()).getCardinfoById(5);
		Bundle saved = new Bundle();
		Robolectric.buildActivity(HeroComperPage.class).setup().saveInstanceState(saved);
		HeroDetailPage.info = null; // the statics die with the process
		HeroComperPage comper = Robolectric.buildActivity(HeroComperPage.class).setup(saved).get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) comper.findViewById(R.id.grid);
		assertEquals("幻影刺客", text(grid.getChildAt(0), R.id.name));
		assertEquals(3, HeroComperPage.flag);
	}
}
