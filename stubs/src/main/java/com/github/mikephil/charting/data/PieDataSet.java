// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// the slices of a pie with their colours, the gap between slices and where values go.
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

    /** setSliceSpace. */
    public void S0(float space) {
        sliceSpace = space;
    }

    /** setSelectionShift. */
    public void R0(float shift) {
        selectionShift = shift;
    }

    /** Where the values are drawn. */
    public void V0(ValuePosition position) {
        valuePosition = position;
    }

    /** The length of the line from a slice to its value outside, as a part of the radius. */
    public void U0(float length) {
        valueLinePartLength = length;
    }

    /** The colours of the lines to values outside the slices, one per slice. */
    public void T0(List<Integer> colors) {
        valueLineColors = colors;
    }

    /** Their shades, one per slice. */
    public void Q0(List<Integer> colors) {
        valueLineShadeColors = colors;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public ValuePosition getValuePosition() {
        return valuePosition;
    }
}
