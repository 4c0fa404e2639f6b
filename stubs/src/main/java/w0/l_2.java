// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// PieData under its shrunk name.
package w0;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class l_2 extends PieData {
    public l_2(PieDataSet set) {
        super(set);
    }
}
