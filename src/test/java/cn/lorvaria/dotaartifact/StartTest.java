/*
 * Starts the app as the launcher would and records its first screen. The test resolves the
 * package's launch intent, loads the named activity class and builds it with that intent, then
 * checks that the class is MainActivity. It waits for the hero-card layout, advances main-looper
 * time, and gathers the visible texts from the decor view tree. It asserts that one menu label is
 * among them, then draws the decor view into a bitmap and saves it as a PNG under target.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app as Android does, the Application and then the
 * launcher activity, with the stand-in server up; prints the first screen's texts and writes a
 * picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void startsOnTheMainPageWithTheFirstMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(MainActivity.class, launcher);

		View root = activity.getWindow().getDecorView();
		// The hero-card container may appear only after asynchronous work, so the test polls for
		// it rather than reading the tree straight after setup.
		StandIn.waitFor(() -> activity.findViewById(R.id.layout_herocardsAll) != null);
		// The main looper is paused in tests, so idleFor moves its clock forward and runs the
		// frames due in that time; views still mid-animation could fail the visibility checks in
		// collectTexts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the menu's entry animation
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("First screen: " + texts);
		assertTrue(texts.contains("英雄卡牌"));

		// The bitmap takes the decor view's laid-out size. Under the NATIVE graphics mode on the
		// class, draw renders real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException and the test fails.
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	/**
	 * Walks depth-first in child order. A view that is not shown, or has no visible rectangle, is
	 * skipped together with its whole subtree, and empty TextViews add nothing. Buttons are
	 * TextViews, so their labels are collected too.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
