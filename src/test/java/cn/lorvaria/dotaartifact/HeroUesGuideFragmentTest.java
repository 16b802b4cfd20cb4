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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Hero detail's guides tab: the guides whose titles name the hero, as a lineup's hero icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class HeroUesGuideFragmentTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void guidesTabListsTheHerosGuides() {
		HeroDetailPage page = Robolectric.buildActivity(HeroDetailPage.class, new Intent().putExtra("id", 1)).setup().get();
		assertEquals("斧王", ((TextView) page.findViewById(R.id.name)).getText().toString());
		TextView tab = (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2);
		assertEquals("英雄攻略", tab.getText().toString());
		tab.performClick();
		StandIn.waitFor(() -> page.findViewById(R.id.listview_raiders) != null
				&& ((ListView) page.findViewById(R.id.listview_raiders)).getAdapter() instanceof HeaderViewListAdapter);
		ListView list = (ListView) page.findViewById(R.id.listview_raiders);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// the three guides (typeid 4394) whose titles name 斧王, newest first
		assertEquals(3, rows.getCount());
		String[] aids = { "5001", "5002", "5003" };
		for (int i = 0; i < 3; i++) {
			assertEquals(aids[i], ((NewsRaiders) rows.getItem(i)).getAid());
		}
		assertEquals(View.GONE, page.findViewById(R.id.progress_list_raiders).getVisibility());

		list.performItemClick(rows.getView(0, null, list), 1, 0);
		assertEquals("5001", shadowOf(page).getNextStartedActivity().getStringExtra("aid"));
	}
}
