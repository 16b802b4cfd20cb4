/*
 * Checks the item screens on the bundled database: the item grid with its colour and type pop-up
 * filters, search and item opening, then the item detail with its enchant slider, effect lines,
 * material, product and hero grids and its drop place. Expected data is partly read through
 * SqliteDao. Helpers start an activity and drain the main looper, read the next started intent,
 * and open a detail page with the extras the grid itself sends.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.data.CardsEvoItemInfo;
import cn.lorvaria.dotaartifact.data.ItemInfo;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Items on the bundled database: the grid with its filters and search, and the item detail. */
@RunWith(RobolectricTestRunner.class)
public class ItemInfoPageTest {

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The detail page opened as the item grid opens it. */
	private static ItemDetailPage detail(int id) {
		// The type and colour extras come from the same DAO row, so the page sees what a click on
		// the grid would send.
		ItemInfo item = SqliteDao.getInstance(RuntimeEnvironment.getApplication()).getItemById(id);
		return start(ItemDetailPage.class, new Intent(RuntimeEnvironment.getApplication(), ItemDetailPage.class)
				.putExtra("id", id).putExtra("type", item.getType()).putExtra("color", item.getColor()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<Integer> ids(GridView grid) {
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Detail grids may hold ItemInfo or CardsEvoItemInfo rows, so both kinds are read for
			// their ids.
			Object row = grid.getItemAtPosition(i);
			out.add(row instanceof ItemInfo ? ((ItemInfo) row).getId() : ((CardsEvoItemInfo) row).getId());
		}
		return out;
	}

	private static void clickIcon(GridView grid, int position) {
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_item_detail_item_icon).performClick();
	}

	private static void choose(ItemInfoPage page, int header, int option) {
		// The header click shows a PopupWindow; choosing an option closes it and hides that option
		// in its content, so the current choice is not offered again.
		page.findViewById(header).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(option).performClick();
		assertFalse(pop.isShowing());
		assertEquals(View.GONE, pop.getContentView().findViewById(option).getVisibility());
	}

	@Test
	public void gridFiltersSearchAndOpenItem() {
		ItemInfoPage page = start(ItemInfoPage.class, new Intent(RuntimeEnvironment.getApplication(), ItemInfoPage.class));
		GridView grid = (GridView) page.findViewById(R.id.grid_item);
		// With no filter all 18 items are listed, and some rows are laid out on screen.
		assertEquals(18, grid.getAdapter().getCount());
		assertTrue(grid.getChildCount() > 0);

		choose(page, R.id.layout_item_color, R.id.tv_color5);
		// 橙色 (tv_color5) keeps items 14, 15 and 16, and the header text ends with a space.
		assertEquals("品质:橙色 ", text(page, R.id.tv_color_all));
		assertEquals(Arrays.asList(14, 15, 16), ids(grid));
		choose(page, R.id.layout_item_type, R.id.tv_type4);
		assertEquals("类型:卷轴 ", text(page, R.id.tv_type_all));
		assertEquals(Arrays.asList(13, 14), ids(grid));
		choose(page, R.id.layout_item_color, R.id.tv_color0);
		// Colour option 0 brings back all 18 items.
		assertEquals(18, grid.getAdapter().getCount());

		((TextView) page.findViewById(R.id.et_search_item)).setText("魔龙 ");
		// The trailing space in "魔龙 " does not stop 14 and 16 from matching.
		assertEquals(Arrays.asList(14, 16), ids(grid));
		// A null view is passed, so the click handler needs only the position; position 1 is item
		// 16, sent with type 2 and colour 5.
		grid.performItemClick(null, 1, 1);
		Intent intent = next(page, ItemDetailPage.class);
		assertEquals(Arrays.asList(16, 2, 5), Arrays.asList(intent.getIntExtra("id", 0), intent.getIntExtra("type", 0),
				intent.getIntExtra("color", 0)));
	}

	@Test
	public void itemDetailEnchantGridsHeroesAndDrops() {
		ItemDetailPage page = detail(12);
		assertEquals("狂战斧", text(page, R.id.tv_item_detail_name));
		assertEquals("装备等级：34", text(page, R.id.tv_item_detail_grade));
		assertEquals("售价：3800", text(page, R.id.tv_item_detail_price));
		assertEquals("物理护甲+10", text(page, R.id.tv_item_detail_effect4));
		assertEquals(View.GONE, page.findViewById(R.id.tv_item_detail_effect5).getVisibility());

		SeekBar slider = (SeekBar) page.findViewById(R.id.tv_item_detail_enchanting_seekBar_progress);
		assertEquals(View.VISIBLE, slider.getVisibility());
		// Item 12 rises by 4 per level (see the cases below), so progress 2 adds (+8) to 力量+30;
		// progress 0 drops the bracket altogether.
		assertEquals(5, slider.getMax());
		slider.setProgress(2);
		assertEquals("力量+30(+8)", text(page, R.id.tv_item_detail_effect1));
		assertEquals("生命值+300(+60)", text(page, R.id.tv_item_detail_effect3));
		slider.setProgress(0);
		assertEquals("力量+30", text(page, R.id.tv_item_detail_effect1));

		// made of 9, 11 and 7, made into nothing, never dropped
		assertEquals(View.GONE, page.findViewById(R.id.layout_item_detail_kehec).getVisibility());
		GridView materials = (GridView) page.findViewById(R.id.grid_item_detail_syntheticmaterials);
		assertEquals(Arrays.asList(9, 11, 7), ids(materials));
		assertEquals("装备合成", text(page, R.id.tv_item_detail_approach_name));
		GridView heroes = (GridView) page.findViewById(R.id.grid_item_detail_heroitem);
		assertEquals(3, heroes.getAdapter().getCount());
		clickIcon(heroes, 0);
		assertEquals(7, next(page, HeroDetailPage.class).getIntExtra("id", 0));

		// a material opens its own page in place of this one
		clickIcon(materials, 1);
		Intent intent = next(page, ItemDetailPage.class);
		assertEquals(11, intent.getIntExtra("id", 0));
		// Opening another item finishes this page, so only one detail page stays on the back
		// stack.
		assertTrue(page.isFinishing());
		ItemDetailPage belt = start(ItemDetailPage.class, intent);
		// Item 11 makes items 12 and 16 and drops at 4-4 冰封王座.
		assertEquals(Arrays.asList(12, 16), ids((GridView) belt.findViewById(R.id.grid_item_detail_khc)));
		assertEquals("4-4 冰封王座", text(belt, R.id.tv_item_detail_approach_name));
	}

	@Test
	public void enchantStepIsTheBonusOverTheColoursLevels() {
		// colour 2: one level of the whole bonus; 3: three levels; 4 and 5: five levels
		int[][] cases = { { 7, 1, 6 }, { 10, 3, 4 }, { 12, 5, 4 }, { 16, 5, 7 } };
		// Each case is { item id, slider max, step at progress 1 }, e.g. item 10 has three levels
		// and its first effect rises by 4.
		for (int[] c : cases) {
			ItemDetailPage page = detail(c[0]);
			SeekBar slider = (SeekBar) page.findViewById(R.id.tv_item_detail_enchanting_seekBar_progress);
			assertEquals(c[1], slider.getMax());
			slider.setProgress(1);
			String line = text(page, R.id.tv_item_detail_effect1);
			assertTrue(line, line.endsWith("(+" + c[2] + ")"));
		}
		ItemDetailPage heart = detail(16);
		((SeekBar) heart.findViewById(R.id.tv_item_detail_enchanting_seekBar_progress)).setProgress(5);
		// Item 16 at progress 5 gives 生命恢复+40 a bonus of 20, four per level.
		assertEquals("生命恢复+40(+20)", text(heart, R.id.tv_item_detail_effect5));
		// an orange part and a white item have no slider
		for (int id : new int[] { 15, 1 }) {
			assertEquals(View.GONE, detail(id).findViewById(R.id.tv_item_detail_enchanting_seekBar_progress)
					.getVisibility());
		}
	}
}
