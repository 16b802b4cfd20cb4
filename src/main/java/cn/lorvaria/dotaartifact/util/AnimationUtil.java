/*
 * Loads an XML animation resource and starts it on a view. The overloads differ only in which
 * options they set: repeat count with fill-after, fill-after alone, fill-after forced true, or
 * neither.
 */
package cn.lorvaria.dotaartifact.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationUtil {
	/**
	 * repeatCount is the number of extra runs after the first, so 2 plays three times.
	 * Animation.INFINITE (-1) loops forever.
	 */
	public static void loadanim(View view, int repeatCount, boolean isfillafter,
			Context context, int animationforview) {
		Animation animation = AnimationUtils.loadAnimation(context,
				animationforview);
		animation.setFillAfter(isfillafter);
		animation.setRepeatCount(repeatCount);
		view.startAnimation(animation);
	}

	public static void loadanim(View view, boolean isfillafter,
			Context context, int animationforview) {
		Animation animation = AnimationUtils.loadAnimation(context,
				animationforview);
		animation.setFillAfter(isfillafter);
		view.startAnimation(animation);
	}

	public static void loadanim(View view, Context context, int animationforview) {
		Animation animation = AnimationUtils.loadAnimation(context,
				animationforview);
		// Fill-after is forced on, so the view keeps its final animated state; for example, a
		// fade-out leaves it hidden.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public static void loadanim2(View view, Context context,
			int animationforview) {
		Animation animation = AnimationUtils.loadAnimation(context,
				animationforview);
		// No fill-after is set, so the view returns to its normal state when the animation ends.
		view.startAnimation(animation);
	}
}
