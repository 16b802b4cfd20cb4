/*
 * An entrance effect that swings a view in about its Y axis from edge-on while it slides 300
 * pixels in from the left and fades in.
 */
package cn.lorvaria.dotaartifact.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Rotation and slide end together after mDuration; only the fade is stretched to 1.5 times
        // it.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", 90,0)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view,"translationX",-300,0)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F)
                        .setDuration(mDuration*3/2)
        );
    }
}
