/*
 * An entrance effect that tips a view up about its X axis from edge-on while it rises 300 pixels
 * into place and fades in.
 */
package cn.lorvaria.dotaartifact.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // The tilt and slide share mDuration; alpha lasts 1.5 times as long, so the fade ends
        // last.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", 90,0)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view,"translationY",300,0)
                .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F)
                        .setDuration(mDuration*3/2)
        );
    }
}
