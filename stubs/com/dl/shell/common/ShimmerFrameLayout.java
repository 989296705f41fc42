package com.dl.shell.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Stand-in for the shell library's shimmer container: a FrameLayout whose shimmer is a repeating
 * fade of its content.
 */
public class ShimmerFrameLayout extends FrameLayout {

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoStart(boolean autoStart) {
        if (autoStart) {
            AlphaAnimation shimmer = new AlphaAnimation(1f, 0.6f);
            shimmer.setDuration(800);
            shimmer.setRepeatMode(Animation.REVERSE);
            shimmer.setRepeatCount(Animation.INFINITE);
            startAnimation(shimmer);
        } else {
            clearAnimation();
        }
    }
}
