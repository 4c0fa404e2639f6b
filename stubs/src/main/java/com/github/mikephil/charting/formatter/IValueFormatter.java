// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// turns a value of a data set into the text drawn on the chart (the library's also gets the entry,
// its data set's index and the view port; the stand-in needs the value only).
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {
    String getFormattedValue(float value);
}
