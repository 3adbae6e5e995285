/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served to this
 * build. Own code, written from what the app calls: a small working pie chart.
 * Only the members the app calls are here.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for chart animations. */
public class Easing {

    /** Maps the elapsed fraction of an animation (0 to 1) to its progress (0 to 1). */
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Cubic ease in, then ease out: slow at both ends, fastest halfway. */
    public static final EasingFunction EaseInOutCubic = input -> {
        if (input < 0.5f) {
            return 4f * input * input * input;
        }
        float t = 2f * input - 2f;
        return 0.5f * t * t * t + 1f;
    };
}
