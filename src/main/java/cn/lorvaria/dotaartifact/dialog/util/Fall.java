/*
 * An entrance effect that shrinks a view from double size to normal size while it fades in.
 */
package cn.lorvaria.dotaartifact.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {

    @Override
    protected void setupAnimation(View view){
        // All three start together; the fade lasts 1.5 times mDuration (600 gives 900), so it ends
        // after the scaling.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2.0F,1.5F,1.0F).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 2.0F,1.5F,1.0F).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F).setDuration(mDuration*3/2)
        );
    }
}
