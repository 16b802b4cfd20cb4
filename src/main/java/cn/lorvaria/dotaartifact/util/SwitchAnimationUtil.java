package cn.lorvaria.dotaartifact.util;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 界面进入时的动画：菜单的每一块依次翻转，或图标放大出现
 */
public class SwitchAnimationUtil {

	public enum AnimationType {
		FLIP_HORIZON, SCALE
	}

	private static final long DURATION = 500L;
	private static final long STEP = 100L;
	private long delay;

	/**
	 * Animates every view under root that has an id, one after another; a view group without an
	 * id is only a container, and its children are animated instead.
	 */
	public void startAnimation(View root, AnimationType type) {
		delay = 0;
		animateChildren(root, type);
	}

	private void animateChildren(View view, AnimationType type) {
		if (view instanceof ViewGroup && view.getId() == View.NO_ID) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				animateChildren(group.getChildAt(i), type);
			}
		} else {
			runAnimation(view, delay, type);
			delay += STEP;
		}
	}

	/**
	 * Runs the animation on one view after delay milliseconds.
	 */
	public void runAnimation(View view, long delay, AnimationType type) {
		AnimatorSet set = new AnimatorSet();
		switch (type) {
		case FLIP_HORIZON:
			set.playTogether(ObjectAnimator.ofFloat(view, "rotationY", 90F, 0F),
					ObjectAnimator.ofFloat(view, "alpha", 0F, 1F));
			break;
		case SCALE:
			set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0F, 1F),
					ObjectAnimator.ofFloat(view, "scaleY", 0F, 1F));
			break;
		}
		set.setDuration(DURATION);
		set.setStartDelay(delay);
		set.start();
	}
}
