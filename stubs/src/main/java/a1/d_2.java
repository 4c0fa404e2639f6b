// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// IDataSet under its shrunk name.
package a1;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public interface d_2<T extends Entry> extends IDataSet<T> {
}
