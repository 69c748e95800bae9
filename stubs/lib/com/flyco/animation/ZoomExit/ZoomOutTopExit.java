/*
 * Stand-in for FlycoAnimation's ZoomOutTopExit (com.flyco, not served): shrinks and fades while
 * rising off the top of the screen.
 */
package com.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomOutTopExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        int rise = view.getBottom() > 0 ? view.getBottom() : view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.5f, 0.1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.5f, 0.1f),
                ObjectAnimator.ofFloat(view, "translationY", 0, -rise / 4f, -rise));
    }
}
