package theme;

import com.talnetor.note.R;

/**
 * Colour ids for amounts and charts. Assigned from R in a static block, so the fields are not
 * compile-time constants.
 */
public final class ColorRes {
    public static final int amountNegative;
    public static final int amountNormal;
    public static final int chartAxis;
    public static final int chartCenterText;
    public static final int chartHole;
    public static final int chartTransparentCircle;

    static {
        amountNegative = R.color.amountNegative;
        amountNormal = R.color.amountNormal;
        chartAxis = R.color.chart_axis;
        chartCenterText = R.color.chart_center_text;
        chartHole = R.color.white;
        chartTransparentCircle = R.color.chart_transparent_circle;
    }
}
