package cn.lorvaria.dotaartifact.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * 对话框出现的动画效果：子类在setupAnimation里把动画放进同一个AnimatorSet
 */
public abstract class BaseEffects {

	/** Length of one effect in milliseconds. */
	protected long mDuration = 700;

	private final AnimatorSet animatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	/**
	 * Puts the view back in its plain state, turning and scaling about its centre, then sets the
	 * effect up and plays it.
	 */
	public void start(View view) {
		ViewHelper.setAlpha(view, 1);
		ViewHelper.setScaleX(view, 1);
		ViewHelper.setScaleY(view, 1);
		ViewHelper.setRotation(view, 0);
		ViewHelper.setRotationX(view, 0);
		ViewHelper.setRotationY(view, 0);
		ViewHelper.setTranslationX(view, 0);
		ViewHelper.setTranslationY(view, 0);
		ViewHelper.setPivotX(view, view.getWidth() / 2.0f);
		ViewHelper.setPivotY(view, view.getHeight() / 2.0f);
		setupAnimation(view);
		animatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return animatorSet;
	}
}
