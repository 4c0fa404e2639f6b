// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// PercentFormatter under its shrunk name, the text of a pie value as a percentage ("12.5 %").
package x0;

import java.text.DecimalFormat;

public class g_2 {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
