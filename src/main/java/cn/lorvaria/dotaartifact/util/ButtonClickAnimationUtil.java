/*
 * Plays a click effect that grows a view to twice its size while fading it to transparent. It then
 * resets scale and alpha to 1, and only after that calls the callback, so the caller's action runs
 * once the effect has finished.
 */
package cn.lorvaria.dotaartifact.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ButtonClickAnimationUtil {
	public static interface ClickAnimation{
		public void onClick(View v);
	}
	public static void animateClickView(final View v,final ClickAnimation callback) {
		float scale = 2.0f;
		ViewPropertyAnimator.animate(v).scaleX(scale).scaleY(scale).alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The reset happens before the callback, so the view is back at normal
						// size and fully visible when the callback runs. A null callback just gets
						// the reset.
						ViewHelper.setScaleX(v, 1);
						ViewHelper.setScaleY(v, 1);
						ViewHelper.setAlpha(v, 1);
						if (callback != null) {
							callback.onClick(v);
						}
						super.onAnimationEnd(animation);
					}
				});
	}
}
