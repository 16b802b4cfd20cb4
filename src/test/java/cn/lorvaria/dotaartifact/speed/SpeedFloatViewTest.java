/*
 * Runs the game-speed flow end to end. startService presses start game on MainActivity, lists a
 * running process for the game package with pid 4321, and runs the GameToysService that was
 * started, which adds a floating icon to the window manager. Tapping the icon swaps it for a
 * SpeedFloatView panel whose buttons step the level and send factors to the shell. The tests read
 * the shown level, the latest toast and the log file's lines. Static state in GameToysService and
 * the FloatViewManager singleton outlives a test, so reset clears it before each one.
 */
package cn.lorvaria.dotaartifact.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import cn.lorvaria.dotaartifact.MainActivity;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.services.GameToysService;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The game-speed tool as the main page starts it: the service finds the game's process and opens
 * the root shell (stubs/speed/su on surefire's PATH), whose speed tool writes "pid factor" lines
 * to $SPEED_LOG.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedFloatViewTest {

	private static final int PID = 4321;
	/**
	 * Paths.get throws on a null string, so SPEED_LOG must be set in the environment for the tests
	 * to run.
	 */
	private final Path log = Paths.get(System.getenv("SPEED_LOG"));
	private Application app;

	@Before
	public void reset() throws Exception {
		// iPid and process are static on the service, so a previous test's pid and shell would
		// carry into this one. Destroying the process also stops it writing to the log.
		GameToysService.iPid = 0;
		if (GameToysService.process != null) {
			GameToysService.process.destroy();
			GameToysService.process = null;
		}
		// FloatViewManager keeps a static instance. Clearing it by reflection makes the next
		// service start build a new manager and new windows.
		Field instance = FloatViewManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Deleting the log means speedLog counts only this test's lines, and the no-game test can
		// check that nothing was written.
		Files.deleteIfExists(log);
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void startGameFromTheMainPageShowsTheIconAndATapShowsThePanel() {
		ComponentName game = new ComponentName(GameToysService.GAME_PACKAGE, GameToysService.GAME_PACKAGE + ".Main");
		// The game activity must resolve through a MAIN/LAUNCHER filter, or the main page answers
		// '没有安装游戏' as in the no-game test.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
		startService(true);
		assertEquals(PID, GameToysService.iPid);
		assertTrue(GameToysService.process.isAlive());
		assertEquals(R.drawable.float_icon, shadowOf(icon().getDrawable()).getCreatedFromResId());
		icon().performClick();
		// Tapping the icon removes it from the window manager and adds the panel in its place, so
		// only one of the two is shown.
		assertNull(icon());
		assertNotNull(panel());
	}

	@Test
	public void stepsSendTheirFactorsAndStopAtEitherEnd() throws Exception {
		startService(false);
		icon().performClick();
		// Levels run from -1 to +1. From 0, goahead shows +1 and sends factor 2, and a second
		// goahead is refused with a toast. goback then gives 0 (factor 1) and -1 (factor 0.5), a
		// further goback is refused, and goahead returns to 0 (factor 1). That makes four log
		// lines, because refusals send nothing.
		step(R.id.ib_speed_goahead, "+1", null);
		step(R.id.ib_speed_goahead, "+1", "已经是最快了...");
		step(R.id.ib_speed_goback, "0", null);
		step(R.id.ib_speed_goback, "-1", null);
		step(R.id.ib_speed_goback, "-1", "已经是最慢了...");
		step(R.id.ib_speed_goahead, "0", null);
		assertEquals(Arrays.asList(PID + " 2", PID + " 1", PID + " 0.5", PID + " 1"), speedLog(4));
	}

	@Test
	public void withNoGameRunningEveryStepIsRefused() throws Exception {
		// No game activity is registered here, so the main page shows a toast yet still starts the
		// service. With no process listed, iPid stays 0.
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_startGame).performClick();
		assertEquals("没有安装游戏", ShadowToast.getTextOfLatestToast());
		Robolectric.buildService(GameToysService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertEquals(0, GameToysService.iPid);
		icon().performClick();
		// With pid 0, every step is refused with the same toast and the shown level stays at 0.
		step(R.id.ib_speed_goahead, "0", "系统应用不能改");
		step(R.id.ib_speed_goback, "0", "系统应用不能改");
		// The shell runs as a separate process, so a short wait gives any stray write time to land
		// before the test checks that the log was never created.
		Thread.sleep(200);
		assertTrue(Files.notExists(log));
	}

	@Test
	public void saveKeepsTheLevelCancelClosesAndATouchOutsideBringsTheIconBack() throws Exception {
		startService(false);
		icon().performClick();
		// ACTION_OUTSIDE is the touch a window receives when the user taps outside it. The panel
		// closes and the icon comes back.
		panel().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertNull(panel());
		icon().performClick();
		// Cancel removes both the panel and the icon, so the tool has to be started again.
		panel().findViewById(R.id.cancle).performClick();
		assertNull(panel());
		assertNull(icon());

		startService(false); // the game tool started again
		icon().performClick();
		step(R.id.ib_speed_goback, "-1", null);
		// Save closes the panel and stores the level string under savespeed in the dotaartifact
		// preferences.
		panel().findViewById(R.id.save).performClick();
		assertNull(panel());
		assertEquals("-1", app.getSharedPreferences("dotaartifact", Context.MODE_PRIVATE).getString("savespeed", null));

		startService(false); // reopened: the saved level is shown and sent again, and the steps go on from it
		icon().performClick();
		assertEquals("-1", ((TextView) panel().findViewById(R.id.ib_speed_value)).getText().toString());
		step(R.id.ib_speed_goahead, "0", null);
		// Three lines are expected. The -1 step sends 0.5, reopening with the saved -1 sends 0.5
		// again, and the step to 0 sends 1. The earlier outside touch and cancel sent nothing.
		assertEquals(Arrays.asList(PID + " 0.5", PID + " 0.5", PID + " 1"), speedLog(3));
	}

	/** Presses start game on the main page and runs the service it starts, with the game's process running. */
	private void startService(boolean checkLaunch) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_startGame).performClick();
		if (checkLaunch) {
			// Pass true only when the test has registered the game's launcher activity, since only
			// then is the game launched.
			assertEquals(GameToysService.GAME_PACKAGE, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		}
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GameToysService.class.getName(), service.getComponent().getClassName());
		// The service finds the game by package among the running processes. This single entry is
		// what makes PID the pid it uses.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(GameToysService.GAME_PACKAGE, PID,
				new String[] { GameToysService.GAME_PACKAGE });
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		Robolectric.buildService(GameToysService.class, service).create().startCommand(0, 1);
	}

	private void step(int button, String shown, String refusal) {
		SpeedFloatView panel = panel();
		// Resetting first means a null latest toast proves that this step showed none.
		ShadowToast.reset();
		panel.findViewById(button).performClick();
		// Clicks post work to the main looper, and idling runs it before the shown level is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ((TextView) panel.findViewById(R.id.ib_speed_value)).getText().toString());
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
	}

	private List<String> speedLog(int lines) throws Exception {
		// Polls for up to about 3 seconds (300 × 10 ms) for the expected number of lines. After
		// that it returns whatever is there, so a short log fails the caller's assertion instead
		// of hanging.
		for (int i = 0; i < 300 && (Files.notExists(log) || Files.readAllLines(log).size() < lines); i++) {
			Thread.sleep(10);
		}
		return Files.readAllLines(log);
	}

	private List<View> windows() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private ImageView icon() {
		for (View v : windows()) {
			// The exact class match picks the icon, a plain ImageView, and skips any subclass of
			// ImageView.
			if (v.getClass() == ImageView.class) {
				return (ImageView) v;
			}
		}
		return null;
	}

	private SpeedFloatView panel() {
		for (View v : windows()) {
			if (v instanceof SpeedFloatView) {
				return (SpeedFloatView) v;
			}
		}
		return null;
	}
}
