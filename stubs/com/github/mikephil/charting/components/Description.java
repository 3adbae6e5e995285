/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served to this
 * build. Own code, written from what the app calls: a small working pie chart.
 * Only the members the app calls are here.
 */
package com.github.mikephil.charting.components;

/** The chart's description text. This stand-in draws none; it keeps whether it is enabled. */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
