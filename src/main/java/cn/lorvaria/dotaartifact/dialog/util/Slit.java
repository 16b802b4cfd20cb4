/*
 * An entrance effect that opens a view from edge-on about its Y axis while it grows from nothing
 * and fades in.
 */
package cn.lorvaria.dotaartifact.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        // Rotation holds at 88 degrees for one of its four equal steps and scale holds at 0.9 for
        // one step, giving a pause before the final turn; alpha runs 1.5 times mDuration.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0,0.4f,0.8f,1)
                        .setDuration(mDuration*3/2),
                ObjectAnimator.ofFloat(view,"scaleX",0,0.5f,0.9f,0.9f,1)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view,"scaleY",0,0.5f,0.9f,0.9f,1)
                        .setDuration(mDuration)
        );
    }
}
