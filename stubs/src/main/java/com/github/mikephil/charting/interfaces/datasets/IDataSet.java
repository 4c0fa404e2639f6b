// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// a data set as charts read it: its entries, their colours and whether their values are drawn.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    void setDrawValues(boolean draw);

    boolean isDrawValues();

    List<T> getValues();

    /** The colour of the entry at index; the colours repeat when there are fewer of them. */
    int getColor(int index);
}
