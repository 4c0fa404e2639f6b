// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// PieEntry under its shrunk name.
package w0;

import com.github.mikephil.charting.data.PieEntry;

public class m_2 extends PieEntry {
    public m_2(float value, String label) {
        super(value, label);
    }

    /** getValue. */
    public float q() {
        return getValue();
    }
}
