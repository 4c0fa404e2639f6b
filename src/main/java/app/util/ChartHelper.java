/*
 * Styles MPAndroidChart line and pie charts and fills them with data. The style methods set axes,
 * hole, animation and offsets, and the data methods build a data set from lists, apply colors and
 * redraw, so style and data come from separate calls. The line path uses list positions as x
 * values and maps them back to date labels through an axis formatter. The pie path pairs slices
 * with a fixed palette and darker shades of it.
 */
package app.util;

import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceHelper;
import theme.ColorRes;

/**
 * @desc 图表工具类
 */
public class ChartHelper {

    /**
     * Scales the HSV value (brightness) by factor and keeps hue and saturation, so a factor of
     * 0.618 gives about 62% of the original brightness.
     */
    private static int darkenColor(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor;
        return Color.HSVToColor(hsv);
    }

    /**
     * 折线图
     */
    public static void styleLineChart(LineChart chart) {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        // With touch off, the line chart cannot be dragged or highlighted.
        chart.setTouchEnabled(false);

        int axisColorRes = ColorRes.chartAxis;

        XAxis x = chart.getXAxis();
        x.setTextColor(ResourceHelper.getColor(axisColorRes));
        x.setAxisLineColor(ResourceHelper.getColor(axisColorRes));
        x.setAxisLineWidth(0f);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setLabelCount(6);
        x.setDrawGridLines(false);

        AxisBase y = chart.getAxisLeft();
        y.setTextColor(ResourceHelper.getColor(axisColorRes));
        y.setAxisLineColor(ResourceHelper.getColor(axisColorRes));
        y.setDrawAxisLine(false);
        y.setLabelCount(3);
        y.setDrawGridLines(false);

        chart.getAxisRight().setEnabled(false);

        chart.animateX(1000);
        chart.getLegend().setEnabled(false);

        chart.setExtraTopOffset(15f);
        chart.setExtraBottomOffset(15f);
        chart.setExtraLeftOffset(30f);
        chart.setExtraRightOffset(30f);
        // An empty no-data text leaves the chart blank, with no message, whenever no data is set,
        // as in setLineData's rejected case.
        chart.setNoDataText("");
    }

    /**
     * 饼图
     */
    public static void stylePieChart(PieChart chart, String centerText) {
        // Values are raw numbers here; setPieData later attaches a PercentFormatter but also turns
        // value drawing off.
        chart.setUsePercentValues(false);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(0, 0, 0, 0);
        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setCenterText(centerText);
        chart.setCenterTextColor(ResourceHelper.getColor(ColorRes.chartCenterText));
        chart.setCenterTextSize(11f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(ResourceHelper.getColor(ColorRes.chartHole));
        chart.setTransparentCircleColor(ResourceHelper.getColor(ColorRes.chartTransparentCircle));
        chart.setTransparentCircleAlpha(110);

        // The hole spans 40% of the radius and the translucent ring reaches 45%, which leaves a
        // thin band around the hole.
        chart.setHoleRadius(40f);
        chart.setTransparentCircleRadius(45f);

        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        chart.getLegend().setEnabled(false);
        chart.highlightValues(null);
        chart.setNoDataText("");
    }

    /**
     * Truncates the x value to an index, so 2.7 gives dateKey.get(2); an index at or past the list
     * end gives an empty label, and every other label starts with a newline.
     */
    private static String formatAxisLabel(List<String> dateKey, float value, AxisBase axis) {
        if (dateKey.size() <= (int) value) {
            return "";
        }
        return "\n" + dateKey.get((int) value);
    }

    private static void addDarkerColor(List<Integer> target, Integer color) {
        target.add(darkenColor(color, 0.618f));
    }

    public static void setLineData(LineChart chart, List<String> dateKey, List<Double> dataArray) {
        // Lists of different lengths, or an empty list, clear the chart data and redraw it blank.
        if (dateKey.size() != dataArray.size() || dateKey.size() < 1) {
            chart.setData(null);
            chart.invalidate();
            return;
        }
        int count = dataArray.size();

        XAxis xAxis = chart.getXAxis();
        // The lambda captures dateKey, so labels follow this call's list until the formatter is
        // replaced.
        xAxis.setValueFormatter((value, axis) -> formatAxisLabel(dateKey, value, axis));

        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < dateKey.size(); i++) {
            // Each Double becomes a float through its text form, and its list index i becomes its
            // x position.
            values.add(new Entry(i, Float.parseFloat(String.valueOf(dataArray.get(i)))));
        }

        LineDataSet set = new LineDataSet(values, "");
        set.setLineWidth(1.5f);
        set.setCircleRadius(3f);
        set.setCircleHoleRadius(1.5f);

        int lineColor = 0xFFFA8585;
        set.setCircleColor(lineColor);
        set.setValueTextColor(0xFF666666);
        set.setColor(lineColor);
        set.setValueTextSize(10f);

        // Cubic Bezier mode smooths the line, and an intensity of 0.1 keeps the curves close to
        // the points.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setCubicIntensity(0.1f);

        LineData data = new LineData(set);
        chart.setData(data);

        // After setData, the highlight crosshair lines are turned off on each data set; the cast
        // holds because only a LineDataSet was added.
        for (ILineDataSet dataSet : chart.getData().getDataSets()) {
            LineDataSet lineData = (LineDataSet) dataSet;
            lineData.setDrawHorizontalHighlightIndicator(false);
            lineData.setDrawVerticalHighlightIndicator(false);
        }
        chart.invalidate();
    }

    /**
     * Slices take palette colors in order, and the library cycles through the list again when
     * there are more than fifteen entries.
     */
    public static void setPieData(PieChart chart, ArrayList<? extends PieEntry> values) {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(0xfc, 0x6a, 0xa9)); // #FC6AA9
        colors.add(Color.rgb(0, 0xaa, 0xff)); // #00AAFF
        colors.add(Color.rgb(0x59, 0xd7, 0x97)); // #59D797
        colors.add(Color.rgb(0xf9, 0x67, 0x68)); // #F96768
        colors.add(Color.rgb(0xf8, 0xb7, 0x58)); // #F8B758
        colors.add(Color.rgb(0x7a, 0xd1, 0xab)); // #7AD1AB
        colors.add(Color.rgb(0x7d, 0xce, 0xe8)); // #7DCEE8
        colors.add(Color.rgb(0xf9, 0x67, 0x68)); // #F96768
        colors.add(Color.rgb(0xf8, 0xb7, 0x58)); // #F8B758
        colors.add(Color.rgb(0x7a, 0xd1, 0xab)); // #7AD1AB
        colors.add(Color.rgb(0x7d, 0xce, 0xe8)); // #7DCEE8
        colors.add(Color.rgb(0xf9, 0x67, 0x68)); // #F96768
        colors.add(Color.rgb(0xf8, 0xb7, 0x58)); // #F8B758
        colors.add(Color.rgb(0x7a, 0xd1, 0xab)); // #7AD1AB
        colors.add(Color.rgb(0x7d, 0xce, 0xe8)); // #7DCEE8

        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(3f);

        List<Integer> colorsGhost = new ArrayList<>();
        // Each palette color gets a shade at 0.618 brightness, kept in the same order, which is
        // passed as the value line shade colors.
        colors.forEach(color -> addDarkerColor(colorsGhost, color));

        // Values sit outside the slices, and the palette also colors the lines that lead to them.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1Length(0.6f);
        dataSet.setValueLineColors(colors);
        dataSet.setValueLineShadeColors(colorsGhost);

        chart.setEntryLabelTextSize(12);
        chart.setDrawEntryLabels(true);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // The formatter applies to values, but the loop below hides all values, so only the entry
        // labels are drawn.
        data.setValueFormatter(new PercentFormatter());

        chart.setData(data);

        for (IDataSet dataSet2 : chart.getData().getDataSets()) {
            dataSet2.setDrawValues(false);
        }
        chart.invalidate();
    }
}
