package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The assistant collection from the menu, against the stand-in server (stubs/server/data/apps.tsv). */
@RunWith(RobolectricTestRunner.class)
public class PhoneassistCollectionTest {

	@Rule
	public StandIn standIn = new StandIn();

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheAppsAndTheButtonOpensTheirDownload() {
		PhoneassistCollection screen = Robolectric.buildActivity(PhoneassistCollection.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// getChildCount counts the row views the list has laid out, so the wait ends once all five
		// rows are on screen.
		StandIn.waitFor(() -> list.getChildCount() == 5);
		assertEquals(View.GONE, screen.findViewById(R.id.progress_list).getVisibility());
		String[] names = { "手游助手", "刀塔传奇", "英雄卡牌助手", "王者之剑", "魔域传说" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(list.getChildAt(i), R.id.app_list_item_name_text1));
		}
		View helper = list.getChildAt(0);
		View game = list.getChildAt(1);
		// the helper's remark, icon and link are its own; the others' come from the server
		assertEquals("海量游戏尽在其中，热门礼包想拿就拿，就是这么任性", text(helper, R.id.remark));
		ImageView helperIcon = (ImageView) helper.findViewById(R.id.app_list_item_ico_img);
		// getCreatedFromResId shows the helper's icon is set from a local drawable, not
		// downloaded.
		assertEquals(R.drawable.icon_zhushou, shadowOf(helperIcon.getDrawable()).getCreatedFromResId());
		assertEquals("经典卡牌策略手游", text(game, R.id.remark));
		// The game's icon is loaded asynchronously, so only its arrival is waited for.
		StandIn.waitFor(() -> ((ImageView) game.findViewById(R.id.app_list_item_ico_img)).getDrawable() != null);

		helper.findViewById(R.id.download_btn_xiazai).performClick();
		// Each button starts a view intent; getNextStartedActivity takes them out in the order
		// they were started.
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://helper.portal.example/", open.getDataString());
		game.findViewById(R.id.download_btn_xiazai).performClick();
		open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The game's link is the download address the server sent, with its aid and token.
		assertEquals("http://marketapi.portal.example/index.php?m=android&a=download&aid=302&token=d4e5f6",
				open.getDataString());
	}
}
