// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// an axis of a line chart: its line, its label colour and count, and the formatter of its labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    private int textColor = Color.BLACK;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private int labelCount = 6;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private IAxisValueFormatter valueFormatter;

    /** setTextColor. */
    public void F(int color) {
        textColor = color;
    }

    /** setAxisLineColor. */
    public void B(int color) {
        axisLineColor = color;
    }

    /** setAxisLineWidth. */
    public void C(float width) {
        axisLineWidth = width;
    }

    /** setLabelCount. */
    public void G(int count) {
        labelCount = count;
    }

    /** setDrawGridLines. */
    public void D(boolean draw) {
        drawGridLines = draw;
    }

    /** setDrawAxisLine. */
    public void E(boolean draw) {
        drawAxisLine = draw;
    }

    /** setValueFormatter. */
    public void J(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** The label for an x value: the formatter's text, or the value itself. */
    public String getFormattedLabel(float value) {
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value, this);
    }
}
