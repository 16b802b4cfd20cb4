/*
 * Starts a NewsPaper effect on a view rotated to 45 degrees and advances the main looper by hand.
 * Partway through, the view is still scaled down and the AnimatorSet is running. After 1.3 seconds
 * in all it has ended at scale 1, alpha 1 and rotation 0.
 */
package cn.lorvaria.dotaartifact.dialog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.nineoldandroids.view.ViewHelper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	@Test
	public void anEffectPlaysFromItsStartToThePlainView() {
		View view = new View(RuntimeEnvironment.getApplication());
		ViewHelper.setRotation(view, 45);
		NewsPaper effect = new NewsPaper();
		effect.start(view);
		// Robolectric's paused main looper runs the animation frames only when idled. 100 ms is
		// early enough that the scale is still below 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(ViewHelper.getScaleX(view) < 1);
		assertTrue(effect.getAnimatorSet().isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals(1f, ViewHelper.getScaleX(view), 0.001);
		assertEquals(1f, ViewHelper.getAlpha(view), 0.001);
		assertEquals(0f, ViewHelper.getRotation(view), 0.001);
	}
}
