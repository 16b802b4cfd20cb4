/*
 * An entrance effect that drops a view in from double size while it turns back from a 25 degree
 * tilt, slides 80 pixels left into place and fades in.
 */
package cn.lorvaria.dotaartifact.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SideFall extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Scale, rotation and slide all finish after mDuration; alpha alone runs 1.5 times as
        // long, so 400 for the motion gives 600 for the fade.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2F,1.5F,1F)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 2F,1.5F,1F)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "rotation", 25F,0F)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationX", 80,0F)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0F,1F)
                        .setDuration(mDuration*3/2)
        );
    }
}
