/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served to this
 * build. Own code, written from what the app calls: a small working pie chart.
 * Only the members the app calls are here.
 */
package com.github.mikephil.charting.data;

/** The data of a pie chart: one data set. */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
