/*
 * Fills report rows from a ChartItem list. The percent column depends on the total the screen
 * passes to setTotal, which this adapter never computes itself.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnetor.note.R;

import java.util.ArrayList;

import base.BaseNoteAdapter;
import model.ChartItem;
import util.DecimalFormatter;

/**
 * Rows of a report list: label, amount and its share of the total that the screen sets.
 */
public class ChartListAdapter extends BaseNoteAdapter<ChartItem> {

    /**
     * Defaults to 0, which leaves every percent blank until setTotal runs. setTotal does not
     * refresh rows that are already drawn.
     */
    private float total;

    public ChartListAdapter(ArrayList<ChartItem> list, Activity activity) {
        super(list, activity);
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getTotal() {
        return total;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.chart_list_item);
        }
        ChartItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.chart_item_label)).setText(item.getLabel());
        ((TextView) convertView.findViewById(R.id.chart_item_amount)).setText(DecimalFormatter.format(item.getValue(), "0.##"));
        // Share is value × 100 / total, before formatting with pattern 0.##. For example, value 25
        // with total 200 gives 12.5, shown with a % sign. A total of 0 or less shows nothing,
        // which avoids dividing by zero.
        String percent = total > 0 ? DecimalFormatter.format(item.getValue() * 100.0f / total, "0.##") + "%" : "";
        ((TextView) convertView.findViewById(R.id.chart_item_percent)).setText(percent);
        return convertView;
    }
}
