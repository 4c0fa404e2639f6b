package model;

import com.github.mikephil.charting.data.PieEntry;

/**
 * One slice of a report pie and one row of its list: an amount and its label (a class or an
 * account). It is the chart's own pie entry, so lists of it go to the chart as they are.
 */
public class ChartItem extends PieEntry {

    public ChartItem(float value, String label) {
        super(value, label);
    }
}
