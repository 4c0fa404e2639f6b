// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// the slices of a pie with their colours, the gap between slices and where values go.
// setValueLineColors and setValueLineShadeColors, one colour per slice, are not in the library's
// 3.0.x API (it has one setValueLineColor); they are named for what the app gives them.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private float sliceSpace;
    private float selectionShift = 18f;
    private ValuePosition valuePosition;
    private float valueLinePartLength = 0.3f;
    private List<Integer> valueLineColors;
    private List<Integer> valueLineShadeColors;

    public PieDataSet(List<? extends PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    /** Where the values are drawn. */
    public void setYValuePosition(ValuePosition position) {
        valuePosition = position;
    }

    /** The length of the line from a slice to its value outside, as a part of the radius. */
    public void setValueLinePart1Length(float length) {
        valueLinePartLength = length;
    }

    /** The colours of the lines to values outside the slices, one per slice. */
    public void setValueLineColors(List<Integer> colors) {
        valueLineColors = colors;
    }

    /** Their shades, one per slice. */
    public void setValueLineShadeColors(List<Integer> colors) {
        valueLineShadeColors = colors;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public ValuePosition getValuePosition() {
        return valuePosition;
    }
}
