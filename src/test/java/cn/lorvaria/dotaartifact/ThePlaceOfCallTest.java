package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.adapter.ThePlaceofCallDataAdapter;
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

	private static Map<Integer, ItemInfo> byId(Iterable<ItemInfo> items) {
		Map<Integer, ItemInfo> out = new HashMap<Integer, ItemInfo>();
		for (ItemInfo item : items) {
			out.put(item.getId(), item);
		}
		return out;
	}

	/** Draws with the button and checks that ten results from the pool show after the animation. */
	private static void draw(ThePlaceOfCall page, int button, String notice, Map<Integer, ItemInfo> pool) {
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		page.findViewById(button).performClick();
		assertEquals(notice, ((TextView) page.findViewById(R.id.showtoast)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(10, grid.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			ThePlaceOfCallData result = (ThePlaceOfCallData) grid.getItemAtPosition(i);
			// eight heroes give no card draws (the count is a random index below 7, over 50 or 25)
			assertEquals(pool.get(result.getItemid()).getName(), result.getName());
		}
	}

	@Test
	public void goldAndDiamondDrawsShowTenResultsThatOpenTheirPages() {
		ThePlaceOfCall page = Robolectric.buildActivity(ThePlaceOfCall.class,
				new Intent(RuntimeEnvironment.getApplication(), ThePlaceOfCall.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SqliteDao dao = SqliteDao.getInstance(page);
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		assertEquals(View.GONE, grid.getVisibility());

		draw(page, R.id.txtJb, "魔法屌丝集结完毕，准备召唤仪式", byId(dao.getItemInfoDataforcalllow()));
		draw(page, R.id.txtZs, "魔法土豪集结完毕，准备召唤仪式", byId(dao.getItemInfoDataforcall()));
		ThePlaceOfCallData item = (ThePlaceOfCallData) grid.getItemAtPosition(4);
		grid.performItemClick(null, 4, 4);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(ItemDetailPage.class.getName(), intent.getComponent().getClassName());
		assertEquals(Arrays.asList(item.getItemid(), item.getType(), item.getColor()), Arrays.asList(
				intent.getIntExtra("id", 0), intent.getIntExtra("type", 0), intent.getIntExtra("color", 0)));
		assertTrue(item.getColor() > 0);

		// a drawn card opens its hero
		ThePlaceOfCallData card = new ThePlaceOfCallData();
		card.setCardid(5);
		grid.setAdapter(new ThePlaceofCallDataAdapter(page.getApplicationContext(), Arrays.asList(card), grid));
		grid.performItemClick(null, 0, 0);
		intent = shadowOf(page).getNextStartedActivity();
		assertEquals(HeroDetailPage.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("id", 0));
	}
}
