// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which no registry serves:
// a pie: one slice per entry of its data set in the set's colours, from the rotation angle on,
// with the hole, the ring around it and the centre text over it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws only the first data set, one filled slice per entry sized by its share of the set's total
 * and laid clockwise from the rotation angle, then the ring and hole over the centre and the
 * centre text on top; entry labels and values sit at 80 per cent of the radius.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private float dragDecelerationFrictionCoef = 0.9f;
    private String centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean use) {
        usePercentValues = use;
    }

    /**
     * Like the rotation and tap-highlight flags, this is only stored: the stub handles no touches,
     * so, unlike the library, the pie never turns by dragging and no slice is highlighted on tap.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text.toString();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    private float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        return total;
    }

    @Override
    protected boolean hasValues() {
        List<PieDataSet> sets = getData().getDataSets();
        return !sets.isEmpty() && total(sets.get(0).getValues()) > 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieData data = getData();
        PieDataSet set = data.getDataSets().get(0);
        List<PieEntry> entries = set.getValues();
        float left = dp(extraLeft), top = dp(extraTop);
        float width = getWidth() - left - dp(extraRight);
        float height = getHeight() - top - dp(extraBottom);
        float radius = Math.min(width, height) / 2f;
        float cx = left + width / 2f, cy = top + height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = total(entries);
        float angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getValue() / total * 360f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double middle = Math.toRadians(angle + sweep / 2f);
            float labelX = cx + (float) Math.cos(middle) * radius * 0.8f;
            float labelY = cy + (float) Math.sin(middle) * radius * 0.8f;
            if (drawEntryLabels && entry.getLabel() != null && !entry.getLabel().isEmpty() && sweep > 0f) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(entry.getLabel(), labelX, labelY, paint);
            }
            if (set.isDrawValues() && sweep > 0f) {
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                canvas.drawText(data.formatValue(value), labelX, labelY + dp(data.getValueTextSize()), paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && !centerText.isEmpty()) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            canvas.drawText(centerText, cx, cy + dp(centerTextSize) / 3f, paint);
        }
    }
}
