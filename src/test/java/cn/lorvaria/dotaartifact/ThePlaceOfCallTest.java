/*
 * Checks the summon screen against the app's own SQLite data, with no server rule. The test builds
 * the page, reads hero names from SqliteDao, and uses the draw helper to press a draw button, run
 * three seconds of animation, and check the ten results in the grid. It makes one gold draw, then
 * repeats diamond draws until one yields a hero. It then taps the first item and the first hero
 * and checks the intents they start.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.data.ItemInfo;
import cn.lorvaria.dotaartifact.data.ThePlaceOfCallData;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The summon simulator: each draw shows ten results once the circle stops; results open their page. */
@RunWith(RobolectricTestRunner.class)
public class ThePlaceOfCallTest {

	/**
	 * A later entry with the same id replaces an earlier one; the map serves only for name lookups
	 * by item id.
	 */
	private static Map<Integer, ItemInfo> byId(Iterable<ItemInfo> items) {
		Map<Integer, ItemInfo> out = new HashMap<Integer, ItemInfo>();
		for (ItemInfo item : items) {
			out.put(item.getId(), item);
		}
		return out;
	}

	/**
	 * Draws with the button and checks that ten results show after the animation: heroes of the
	 * database first, then items of the pool. Returns the position of the first item.
	 */
	private static int draw(ThePlaceOfCall page, int button, String notice, Map<Integer, ItemInfo> pool,
			Map<Integer, String> heroes) {
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		page.findViewById(button).performClick();
		assertEquals(notice, ((TextView) page.findViewById(R.id.showtoast)).getText().toString());
		// Three seconds of main-looper time lets the drawing animation finish before the grid is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(10, grid.getAdapter().getCount());
		int cards = 0;
		for (int i = 0; i < 10; i++) {
			ThePlaceOfCallData result = (ThePlaceOfCallData) grid.getItemAtPosition(i);
			// A positive card id marks a hero. cards++ must equal i, so a hero after any item
			// fails the test: heroes at 0 and 1 followed by items make cards 2, the position of
			// the first item.
			if (result.getCardid() > 0) {
				assertEquals(cards++, i);
				assertEquals(heroes.get(result.getCardid()), result.getName());
			} else {
				// A result whose item id is not in the pool gives a null lookup, and the test
				// fails with a NullPointerException.
				assertEquals(pool.get(result.getItemid()).getName(), result.getName());
			}
		}
		return cards;
	}

	@Test
	public void goldAndDiamondDrawsShowTenResultsThatOpenTheirPages() {
		ThePlaceOfCall page = Robolectric.buildActivity(ThePlaceOfCall.class,
				new Intent(RuntimeEnvironment.getApplication(), ThePlaceOfCall.class)).setup().get();
		// Runs work posted during setup before the views and the database are read.
		shadowOf(Looper.getMainLooper()).idle();
		SqliteDao dao = SqliteDao.getInstance(page);
		Map<Integer, String> heroes = new HashMap<Integer, String>();
		for (CardInfo card : dao.getCardinfoList()) {
			heroes.put(card.getId(), card.getTitle());
		}
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		assertEquals(View.GONE, grid.getVisibility());

		// The gold draw's result count is not used.
		draw(page, R.id.txtJb, "魔法屌丝集结完毕，准备召唤仪式", byId(dao.getItemInfoDataforcalllow()), heroes);
		int cards = 0;
		// a diamond draw turns up a hero about every other time
		for (int tries = 0; cards == 0 && tries < 60; tries++) {
			cards = draw(page, R.id.txtZs, "魔法土豪集结完毕，准备召唤仪式", byId(dao.getItemInfoDataforcall()), heroes);
		}
		ThePlaceOfCallData item = (ThePlaceOfCallData) grid.getItemAtPosition(cards);
		// The view may be null, because the click listener is checked here only through the intent
		// it starts; position and id are both the first item's index.
		grid.performItemClick(null, cards, cards);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(ItemDetailPage.class.getName(), intent.getComponent().getClassName());
		assertEquals(Arrays.asList(item.getItemid(), item.getType(), item.getColor()), Arrays.asList(
				intent.getIntExtra("id", 0), intent.getIntExtra("type", 0), intent.getIntExtra("color", 0)));
		// The item chosen must have a positive colour, which the intent carries on.
		assertTrue(item.getColor() > 0);

		// Since cards > 0, position 0 holds a hero.
		ThePlaceOfCallData card = (ThePlaceOfCallData) grid.getItemAtPosition(0);
		grid.performItemClick(null, 0, 0);
		intent = shadowOf(page).getNextStartedActivity();
		assertEquals(HeroDetailPage.class.getName(), intent.getComponent().getClassName());
		assertEquals(card.getCardid(), intent.getIntExtra("id", 0));
	}
}
