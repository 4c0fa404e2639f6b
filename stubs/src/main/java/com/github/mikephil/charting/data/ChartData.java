// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// the data sets of a chart and how their values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

import x0.g_2;

public class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets = new ArrayList<>();
    private g_2 valueFormatter;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;

    @SafeVarargs
    public ChartData(T... sets) {
        for (T set : sets) {
            dataSets.add(set);
        }
    }

    /** getDataSets. */
    public List<T> g() {
        return dataSets;
    }

    /** setValueFormatter. */
    public void t(g_2 formatter) {
        valueFormatter = formatter;
    }

    /** setValueTextColor. */
    public void u(int color) {
        valueTextColor = color;
    }

    /** setValueTextSize. */
    public void v(float size) {
        valueTextSize = size;
    }

    /** A value as it is written on the chart: through the formatter, else with one decimal. */
    public String formatValue(float value) {
        return valueFormatter == null ? String.format(java.util.Locale.ROOT, "%.1f", value) : valueFormatter.getFormattedValue(value);
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
