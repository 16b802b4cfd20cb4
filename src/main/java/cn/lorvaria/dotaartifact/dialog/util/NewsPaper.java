/*
 * An entrance effect that spins a view three full turns back to upright while it grows from a
 * tenth of its size and fades in.
 */
package cn.lorvaria.dotaartifact.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Rotation steps from 1080 to 0 in equal thirds of mDuration, and alpha runs half as long
        // again, so the view reaches full opacity after the spin stops.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 1080F,720F,360F,0F)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0F,1F)
                        .setDuration(mDuration*3/2),
                ObjectAnimator.ofFloat(view, "scaleX", 0.1F,0.5F,1F)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 0.1F,0.5F,1F)
                        .setDuration(mDuration)
        );
    }
}
