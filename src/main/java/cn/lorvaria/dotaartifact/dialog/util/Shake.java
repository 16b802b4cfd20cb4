/*
 * An effect that jiggles a view sideways by moving its translationX through the listed values and
 * back to 0.
 */
package cn.lorvaria.dotaartifact.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // ofFloat spaces these values evenly across mDuration.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0 , 0.10f, -25, 0.26f, 25, 0.42f, -25, 0.58f, 25, 0.74f, -25,0.9f, 1, 0)
                        .setDuration(mDuration)
        );
    }

}
