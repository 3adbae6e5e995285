/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served to this
 * build. Own code, written from what the app calls: a small working pie chart.
 * Only the members the app calls are here.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie with their colours; the colours repeat when there are more slices. */
public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private boolean drawValues = true;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** Keeps the gap between slices (dp); this stand-in draws slices without a gap. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    /** Keeps whether values are to be written on the slices; this stand-in writes none. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
