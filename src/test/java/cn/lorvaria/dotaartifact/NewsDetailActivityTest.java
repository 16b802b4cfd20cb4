/*
 * Opens NewsDetailActivity with an aid extra, as a caller would. It checks that the header fields
 * are filled from the server's answer, that the web view loads the article's body page, and that
 * the share button offers a chooser around a send intent. The second test stops the server first
 * to check the failure path: a toast and a hidden loading bar.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An article opened by its aid: header from a=view, the body page from a=show2, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void showsTitleDateAndBodyAndOffersShare() {
		Intent intent = new Intent().putExtra("aid", "1001");
		NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		// The main message area becomes visible only once the header request is answered, so it
		// marks the end of the load.
		StandIn.waitFor(() -> page.findViewById(R.id.strategy_detail_main_msg).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.strategy_detail_loading).getVisibility());
		assertEquals("竞技场前排阵容搭配思路", ((TextView) page.findViewById(R.id.strategy_detail_name_tv)).getText().toString());
		String date = ((TextView) page.findViewById(R.id.strategy_detail_time_tv)).getText().toString();
		// Only the date's format is fixed here; the date itself is the assertion message, so a
		// failure shows it.
		assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		WebView body = (WebView) page.findViewById(R.id.strategy_detail_content_wv);
		assertEquals("http://api.example/index.php?m=Article&a=show2&aid=1001", shadowOf(body).getLastLoadedUrl());

		page.findViewById(R.id.strategy_detail_share_img).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real intent in EXTRA_INTENT, so the send action and text are read
		// from there.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/zhushou/"));
	}

	@Test
	public void aFailedLoadEndsTheLoadingBarWithAMessage() {
		// Stopping the server before the activity is built makes the header request fail.
		standIn.server.stop();
		Intent intent = new Intent().putExtra("aid", "1001");
		NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		StandIn.waitFor(() -> "数据访问有异常, 请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The failure must also hide the loading bar, not only show the toast.
		assertEquals(View.GONE, page.findViewById(R.id.strategy_detail_loading).getVisibility());
	}
}
