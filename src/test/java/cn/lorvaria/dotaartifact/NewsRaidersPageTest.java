package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.data.NewsRaiders;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** News and guides: the three tabs against the stand-in server, as the menu starts the screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsRaidersPageTest {

	/**
	 * The rule's after clears both proxy properties, so a port set by onePage does not leak into
	 * later tests.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	private NewsRaidersPage page;

	@Before
	public void open() {
		page = Robolectric.buildActivity(NewsRaidersPage.class, new Intent()).setup().get();
	}

	private ListView list(int id) {
		// A tab's list view may not exist until its page is created, so the wait checks for the
		// view before it looks for rows.
		StandIn.waitFor(() -> page.findViewById(id) != null && rows((ListView) page.findViewById(id)).size() > 0);
		return (ListView) page.findViewById(id);
	}

	/** The aids the list shows, in order. */
	private static List<String> rows(ListView list) {
		List<String> aids = new ArrayList<String>();
		// The adapter is a HeaderViewListAdapter because of the header and footer. Unwrapping it
		// gives only the article rows, and no adapter counts as no rows.
		Adapter a = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			aids.add(((NewsRaiders) a.getItem(i)).getAid());
		}
		return aids;
	}

	private static Button footer(ListView list) {
		// The last position of the outer adapter is the footer, whose button loads the next page.
		return (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.drop_down_list_footer_button);
	}

	/**
	 * From here on every request is answered by a server whose article lists have one page, this
	 * article alone, flagged next:false; returns the request lines it gets.
	 */
	static List<String> onePage(String aid, String title) throws IOException {
		// title goes into the JSON as it stands, so it must hold no quotes or backslashes.
		byte[] body = ("{\"next\":false,\"data\":[{\"aid\":\"" + aid + "\",\"title\":\"" + title + "\",\"shorttitle\":\""
				+ title + "\",\"description\":\"\",\"pubdate\":\"2015-01-01 12:00:00\",\"litpic\":\"\"}]}")
				.getBytes(StandardCharsets.UTF_8);
		// Synchronized because the server thread adds lines while the test thread reads them.
		List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system pick a free port, bound to the loopback address only.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (true) {
				// Each connection serves one request. The request line is recorded, headers are
				// read up to the blank line, and the fixed answer is written with Connection:
				// close.
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					lines.add(in.readLine());
					while (!in.readLine().isEmpty()) {
					}
					s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
							+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
					s.getOutputStream().write(body);
				} catch (IOException | RuntimeException e) {
				}
			}
		});
		// A daemon thread, so the endless accept loop does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		return lines;
	}

	/** A pull on the list far enough to refresh, as a finger does. */
	static void pull(ListView list) {
		// Twice the release distance puts the drag well past the refresh threshold.
		int d = 2 * list.getResources().getDimensionPixelSize(R.dimen.drop_down_list_header_release_min_distance);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + d, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + d, 0));
		// Right after release, before any answer arrives, the header shows the loading label.
		assertEquals("正在加载…", text(list, R.id.drop_down_list_header_default_text));
	}

	/** Back to the top and a pull-down, waited for until the list has reloaded. */
	static void refresh(ListView list) {
		// Scrolling back a hundred list heights returns to the top from any number of pages loaded
		// here.
		list.scrollListBy(-100 * list.getHeight());
		pull(list);
		// The header goes back to its idle label only when the reload ends, so this waits for the
		// new rows.
		StandIn.waitFor(() -> "下拉刷新".equals(text(list, R.id.drop_down_list_header_default_text)));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void guidesPageToTheEndAndOpenAnArticle() {
		ListView list = list(R.id.listview_raiders);
		// 25 guides over six categories, newest first: pages of 10, 10 and 5, then an empty one
		assertEquals(10, rows(list).size());
		List<String> first = new ArrayList<String>(rows(list));
		// Position 1, because position 0 is the pull-down header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("新手入门全攻略", text(row, R.id.tv_newsraiders_title));
		assertEquals("20分钟前", text(row, R.id.tv_newsraiders_date));
		ImageView icon = (ImageView) row.findViewById(R.id.iv_icon);
		StandIn.waitFor(() -> icon.getDrawable() != null);
		// Passing row as the convert view reuses it, so this checks that a row without a picture
		// clears the image left from the previous one.
		list.getAdapter().getView(8, row, list); // the row reused for 1003, which has no picture
		assertNull(icon.getDrawable());

		// Each footer click loads the next page and appends it; page two begins with 1005 at index
		// 10.
		footer(list).performClick();
		StandIn.waitFor(() -> rows(list).size() == 20);
		assertEquals("1005", rows(list).get(10));
		footer(list).performClick();
		StandIn.waitFor(() -> rows(list).size() == 25);
		footer(list).performClick();
		// The fourth page is empty, so the toast shows and the footer turns to its disabled
		// no-more label.
		StandIn.waitFor(() -> "没有攻略".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(25, rows(list).size());
		assertEquals("没有更多了", footer(list).getText().toString());
		assertFalse(footer(list).isEnabled());

		// Position 3 with id 2: the id is the row's index after the header, and the started intent
		// carries that row's aid.
		list.performItemClick(row, 3, 2);
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(rows(list).get(2), started.getStringExtra("aid"));

		refresh(list); // back to page 1 alone, and paging again
		// A refresh replaces all rows with page one and enables the footer again.
		assertEquals(first, rows(list));
		assertTrue(footer(list).isEnabled());
	}

	@Test
	public void newsAndVideoTabsListTheirArticles() {
		// The tab strip's first child holds the tab views; child 1 is the news tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("资讯", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
		ListView news = list(R.id.listview_news);
		assertEquals(10, rows(news).size());
		assertEquals("版本更新公告", text(news.getAdapter().getView(1, null, news), R.id.tv_newsraiders_title));
		footer(news).performClick();
		// The news list has 13 articles: a page of 10, then 3.
		StandIn.waitFor(() -> rows(news).size() == 13);
		refresh(news);
		assertEquals(10, rows(news).size());

		ListView videos = list(R.id.listview_videos);
		assertEquals("3001", rows(videos).get(0));
		List<String> first = new ArrayList<String>(rows(videos));
		refresh(videos);
		assertEquals(first, rows(videos));
		View row = videos.getAdapter().getView(1, null, videos);
		assertEquals("斧王实战视频", text(row, R.id.tv_newsraiders_video_title));
		ImageView pic = (ImageView) row.findViewById(R.id.iv_newsraiders_video_pic);
		StandIn.waitFor(() -> pic.getDrawable() != null);
		videos.getAdapter().getView(3, row, videos); // reused for 3004, which has no picture
		assertNull(pic.getDrawable());
		// Position 1 with id 0 is the first video, 3001.
		videos.performItemClick(row, 1, 0);
		assertEquals("3001", shadowOf(page).getNextStartedActivity().getStringExtra("aid"));
	}

	@Test
	public void searchShowsMatchingArticlesInEveryTabAndPullDownRepeatsIt() {
		ListView guides = list(R.id.listview_raiders), news = list(R.id.listview_news), videos = list(R.id.listview_videos);
		((EditText) page.findViewById(R.id.et_search_newsraiders)).setText(" 公会战 ");
		// Typing alone starts the search in all three tabs, with no button pressed; the wait
		// covers all three answers.
		StandIn.waitFor(() -> rows(guides).equals(List.of("1024", "1025")) && rows(news).equals(List.of("2005"))
				&& rows(videos).equals(List.of("3007")));

		// While a search is active, a refresh repeats the search instead of reloading the full
		// list.
		refresh(guides);
		assertEquals(List.of("1024", "1025"), rows(guides));
		refresh(news);
		assertEquals(List.of("2005"), rows(news));

		// no hits: every tab empties, and a pull-down on it ends
		((EditText) page.findViewById(R.id.et_search_newsraiders)).setText("无此文章");
		StandIn.waitFor(() -> rows(guides).isEmpty() && rows(news).isEmpty() && rows(videos).isEmpty());
		// A pull on an empty list must still end with the header back at its idle label.
		refresh(videos);
	}

	@Test
	public void aSinglePageFlaggedLastShowsInEveryTabAndSearchesAreSentEncoded() throws IOException {
		// onePage takes over before this screen is built, so every request in this test goes to
		// the bare server.
		List<String> requests = onePage("1024", "公会战入门");
		// Rebuilt so its first loads reach the new server, not the one open() used.
		page = Robolectric.buildActivity(NewsRaidersPage.class, new Intent()).setup().get();
		ListView guides = list(R.id.listview_raiders), news = list(R.id.listview_news), videos = list(R.id.listview_videos);
		// A single page flagged next:false must hide the list's progress bar.
		assertEquals(View.GONE, page.findViewById(R.id.progress_list_raiders).getVisibility());
		((EditText) page.findViewById(R.id.et_search_newsraiders)).setText("公会战 入门");
		// Waits for three search requests, one per tab, whose line has no raw space after
		// keyword=.
		StandIn.waitFor(() -> requests.stream().filter(l -> l.contains("keyword=") && !l.contains("keyword= ")).count() == 3);
		for (String line : requests) {
			// Each request line must be one token of printable ASCII between GET and HTTP/1.1, so
			// the keyword's Chinese text and its space must be percent-encoded.
			assertTrue(line, line.matches("GET [!-~]+ HTTP/1\\.1"));
		}
		for (ListView l : List.of(guides, news, videos)) {
			// The bare server answers every search with the same one article, so each tab shows
			// only 1024.
			assertEquals(List.of("1024"), rows(l));
		}
	}
}
