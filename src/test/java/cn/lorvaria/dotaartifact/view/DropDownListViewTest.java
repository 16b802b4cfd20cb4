/*
 * Builds a DropDownListView with two rows in a plain activity and counts calls to its drop-down
 * and bottom listeners. The header and footer are taken as the first and last views of the list's
 * adapter. The tests drive them with synthetic touches and clicks, then check the listener counts
 * and the texts shown before and after onDropDownComplete and onBottomComplete.
 */
package cn.lorvaria.dotaartifact.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.R;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pull-down refresh and load-more round trips on the list as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DropDownListViewTest {
	private DropDownListView list;
	private View header;
	private View footer;
	/**
	 * calls[0] counts drop-down refreshes and calls[1] counts load-more clicks.
	 */
	private final int[] calls = new int[2];

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new DropDownListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b")));
		activity.setContentView(list);
		// Idling runs the layout posted by setContentView before the listeners are set and the
		// header and footer are taken.
		shadowOf(Looper.getMainLooper()).idle();
		list.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				calls[0]++;
			}
		});
		list.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calls[1]++;
			}
		});
		// Position 0 is the header and the last position is the footer, because the list wraps the
		// two-row adapter with both.
		header = list.getAdapter().getView(0, null, list);
		footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private void pull(int distance) {
		// A down, a move by distance pixels and an up at the same point, fed straight to
		// onTouchEvent.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pullPastReleaseDistanceRefreshesAndShortPullDoesNot() {
		// Pulls are sized from the header's release threshold: half of it must not refresh, and
		// twice it must.
		int release = list.getResources().getDimensionPixelSize(
				R.dimen.drop_down_list_header_release_min_distance);
		assertEquals(1, list.getHeaderViewsCount());
		pull(release / 2);
		assertEquals(0, calls[0]);

		pull(release * 2);
		assertEquals(1, calls[0]);
		assertEquals("正在加载…", text(header, R.id.drop_down_list_header_default_text));
		assertEquals(View.VISIBLE,
				header.findViewById(R.id.drop_down_list_header_progress_bar).getVisibility());

		// Completing the refresh resets the header text and shows the given update label as a
		// visible second line.
		list.onDropDownComplete("更新于 01-02 03:04:05");
		assertEquals("下拉刷新", text(header, R.id.drop_down_list_header_default_text));
		assertEquals("更新于 01-02 03:04:05", text(header, R.id.drop_down_list_header_second_text));
		assertEquals(View.VISIBLE,
				header.findViewById(R.id.drop_down_list_header_second_text).getVisibility());
	}

	@Test
	public void footerLoadsMoreUntilThereIsNoMore() {
		View button = footer.findViewById(R.id.drop_down_list_footer_button);
		button.performClick();
		assertEquals(1, calls[1]);
		assertEquals("正在加载…", text(footer, R.id.drop_down_list_footer_button));
		// onBottomComplete returns the button to '加载更多' while more remains. After
		// setHasMore(false) it shows '没有更多了' and is disabled, so a further click does not reach
		// the listener.
		list.onBottomComplete();
		assertEquals("加载更多", text(footer, R.id.drop_down_list_footer_button));

		list.setHasMore(false);
		list.onBottomComplete();
		assertEquals("没有更多了", text(footer, R.id.drop_down_list_footer_button));
		assertFalse(button.isEnabled());
		button.performClick();
		assertEquals(1, calls[1]);
	}
}
