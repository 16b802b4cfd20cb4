/*
 * Drives the launcher activity through Robolectric, started with the intent Android would use,
 * while the StandIn rule answers its HTTP. The test moves time forward itself with idle. launch
 * clears AppManager's static instance before building the activity, so each test starts with no
 * screens left from earlier tests. tile and popup click a view and check which activity or pop-up
 * results, while shown and dots read which pager page is on screen. After a click or an animation,
 * every check must come after idle or StandIn.waitFor, because posted main-looper work only runs
 * then.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import cn.lorvaria.dotaartifact.util.AppManager;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, started as Android starts the app: both menus, the pop-up and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public StandIn standIn = new StandIn();
	/**
	 * An empty directory, deleted after each test, which the update test points standin.data at.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private MainActivity main;

	@Before
	public void launch() throws Exception {
		Field stack = AppManager.class.getDeclaredField("instance"); // screens of earlier tests
		stack.setAccessible(true);
		stack.set(null, null);
		app = RuntimeEnvironment.getApplication();
		// The intent carries the launcher action and category, the same intent Android hands the
		// activity when the app starts.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through create, start, resume and visible, so its views are
		// laid out and shown can measure them.
		main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle(2000); // the menus' entry animation
	}

	@After
	public void defaultData() {
		// Clears the data directory the update test redirected, so a later test does not read the
		// temporary folder, which is deleted by then.
		System.clearProperty("standin.data");
	}

	@Test
	public void bothMenusShowInTurnAndEveryTileOpensItsScreen() {
		ViewPager pager = (ViewPager) main.findViewById(R.id.guide_pager);
		assertTrue(shown(R.id.layout_herocardsAll));
		assertFalse(shown(R.id.layout_callCircle));
		// dots takes the expected drawable resource for the first and second indicator; on page 0
		// the first one is selected.
		dots(R.drawable.guide_point_selct, R.drawable.guide_point_norm);
		tile(R.id.layout_herocardsAll, HeroCardsPage.class);
		tile(R.id.layout_itemSearch, ItemInfoPage.class);
		tile(R.id.layout_newAdvanced, StrongestHeroPage.class);
		tile(R.id.layout_newsRaiders, NewsRaidersPage.class);
		// The three article tiles open the same screen and differ only in the typeid and title
		// extras that article checks.
		article(tile(R.id.layout_Arena, ZhenrongRecommend.class), 6241, "竞技场");
		article(tile(R.id.layout_teamDuplicate, ZhenrongRecommend.class), 6243, "团队副本");
		article(tile(R.id.layout_recommendedLineup, ZhenrongRecommend.class), 6246, "阵容推荐");
		tile(R.id.layout_topicsWall, TopicWallPage.class);
		tile(R.id.layout_dotaCards, GiftPage.class);

		pager.setCurrentItem(1, false); // a swipe's end: the scroll itself runs only while drawing
		// One second of idle lets the page change and the menus' animations run before visibility
		// and dots are checked.
		idle(1000);
		assertTrue(shown(R.id.layout_callCircle));
		assertFalse(shown(R.id.layout_herocardsAll));
		dots(R.drawable.guide_point_norm, R.drawable.guide_point_selct);
		tile(R.id.layout_callCircle, ThePlaceOfCall.class);
		tile(R.id.layout_bestCircle, StrongestTeamPage.class);
		tile(R.id.layout_zhushoudaquan, PhoneassistCollection.class);
	}

	@Test
	public void updateCheckOffersANewerVersionElseSaysUpToDateOrFailed() throws Exception {
		popup(R.id.pop_update); // stubs/server/data/update.xml: versionCode 2
		// The check runs on a background request, so the dialog only appears once its answer has
		// been posted to the main looper.
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs whatever the click posted without moving the clock forward, enough for the
		// download intent to be recorded.
		idle(0);
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.example/zhushou/dotaartifact.apk", download.getDataString());

		File data = tmp.getRoot(); // no update.xml: an answer with no <android>
		// With the folder empty, the server has no update.xml to send, and the app must report the
		// check as failed.
		System.setProperty("standin.data", data.getPath());
		popup(R.id.pop_update);
		StandIn.waitFor(() -> "检查更新失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

		// A versionCode that is not newer than the app's own, so no dialog appears, only the
		// up-to-date toast.
		Files.write(new File(data, "update.xml").toPath(),
				"<dotaartifact><android><versionCode>1</versionCode></android></dotaartifact>".getBytes(StandardCharsets.UTF_8));
		popup(R.id.pop_update); // the manifest's own versionCode
		StandIn.waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void popupOpensMyCodesAndLoginAndBackTwiceLeaves() {
		popup(R.id.pop_gift);
		// getNextStartedActivity takes the intent out of the queue, so each assertion sees only
		// the activity its own click started.
		assertEquals(MyGiftActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		popup(R.id.pop_logon);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The first back press only shows the tip. The second follows with the clock not moved, so
		// it finishes the activity.
		main.onBackPressed();
		assertEquals(main.getString(R.string.back_exit_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/**
	 * Clicks a menu tile and waits out its click animation, then returns the started intent for
	 * extra checks. resolveActivity shows that the intent matches an activity declared in the
	 * manifest, which the recorded intent alone does not prove.
	 */
	private Intent tile(int id, Class<?> screen) {
		main.findViewById(id).performClick();
		idle(1000); // the tile's click animation runs before the screen opens
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertNotNull(app.getPackageManager().resolveActivity(started, 0)); // declared in the manifest
		return started;
	}

	private static void article(Intent intent, int typeid, String title) {
		assertEquals(typeid, intent.getIntExtra("typeid", 0));
		assertEquals(title, intent.getStringExtra("title"));
	}

	/**
	 * Opens the mode pop-up from btn_mode and clicks one entry in the latest pop-up window. That
	 * click must dismiss the pop-up.
	 */
	private void popup(int entry) {
		main.findViewById(R.id.btn_mode).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(entry).performClick();
		assertFalse(popup.isShowing());
	}

	private boolean shown(int id) {
		// getGlobalVisibleRect is false for a view that is off-screen, such as a menu on the
		// pager's other page, so this tells which page shows even though both pages' views exist.
		return main.findViewById(id).getGlobalVisibleRect(new Rect());
	}

	private void dots(int one, int two) {
		// getCreatedFromResId gives the drawable resource each indicator image was set from.
		assertEquals(one, shadowOf(((ImageView) main.findViewById(R.id.img_one)).getDrawable()).getCreatedFromResId());
		assertEquals(two, shadowOf(((ImageView) main.findViewById(R.id.img_two)).getDrawable()).getCreatedFromResId());
	}

	private static void idle(long millis) {
		// idleFor moves the main looper's clock forward and runs every task due by then; idle(0)
		// runs only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
