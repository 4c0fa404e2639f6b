// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// the points of one line with its width, colours and point circles.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode {
        CUBIC_BEZIER
    }

    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private float circleHoleRadius = 2f;
    private int circleColor = Color.rgb(140, 234, 255);
    private int lineColor = Color.rgb(140, 234, 255);
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    private Mode mode;
    private float cubicIntensity = 0.2f;
    private boolean drawHorizontalHighlight = true;
    private boolean drawVerticalHighlight = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** setLineWidth. */
    public void P0(float width) {
        lineWidth = width;
    }

    /** setCircleRadius. */
    public void T0(float radius) {
        circleRadius = radius;
    }

    /** setCircleHoleRadius. */
    public void S0(float radius) {
        circleHoleRadius = radius;
    }

    /** setCircleColor. */
    public void R0(int color) {
        circleColor = color;
    }

    /** setColor: the line's colour. */
    public void H0(int color) {
        lineColor = color;
    }

    /** setValueTextColor. */
    public void D(int color) {
        valueTextColor = color;
    }

    /** setValueTextSize. */
    public void b0(float size) {
        valueTextSize = size;
    }

    /** setMode. */
    public void X0(Mode mode) {
        this.mode = mode;
    }

    /** setCubicIntensity. */
    public void U0(float intensity) {
        cubicIntensity = intensity;
    }

    /** setDrawHorizontalHighlightIndicator. */
    public void W0(boolean draw) {
        drawHorizontalHighlight = draw;
    }

    /** setDrawVerticalHighlightIndicator. */
    public void V0(boolean draw) {
        drawVerticalHighlight = draw;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
