/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served to this
 * build. Own code, written from what the app calls: a small working pie chart.
 * Only the members the app calls are here.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * A pie chart: each entry of the data set gets a slice in proportion to its value, in the data
 * set's colours, clockwise from the top. With a hole radius above 0 the slices form a ring whose
 * inner edge is that percentage of the radius, and the hole is filled with the hole colour.
 * animateY grows the slices from nothing to their full angle.
 */
public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private float holeRadiusPercent = 50f;
    private int holeColor = Color.WHITE;
    private boolean usePercentValues;
    private boolean touchEnabled = true;
    private float phaseY = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Keeps whether values are shown as percentages; this stand-in writes no values. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    /** @param percent the hole's radius in percent of the chart's radius */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
        invalidate();
    }

    /** Keeps whether the chart takes touches; this stand-in reacts to none. */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Grows the slices from nothing to their full angle over the given time. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub leaves the view empty, where MPAndroidChart's chart writes its
        // no-data text in the middle of the view.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.max(0f, set.getEntryForIndex(i).getValue());
        }
        float cx = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float cy = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (total <= 0f || radius <= 0f) {
            return;
        }
        float hole = radius * Math.max(0f, Math.min(100f, holeRadiusPercent)) / 100f;
        // A ring is drawn as a stroked arc halfway between the hole's edge and the outer edge.
        float arcRadius = hole > 0f ? (radius + hole) / 2f : radius;
        oval.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        paint.setStyle(hole > 0f ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(radius - hole);
        float angle = 270f;
        // No text is written on the slices here, while MPAndroidChart writes each entry's label
        // and, unless setDrawValues(false) was called, its value on the slice.
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * Math.max(0f, set.getEntryForIndex(i).getValue()) / total * phaseY;
            if (sweep > 0f) {
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, hole <= 0f, paint);
            }
            angle += sweep;
        }
        // Only the hole is filled here; by default MPAndroidChart also draws a half-transparent
        // circle just outside the hole, at 55 percent of the radius.
        if (hole > 0f && Color.alpha(holeColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
    }
}
