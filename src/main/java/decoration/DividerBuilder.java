package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import utils.DensityUtils;

/**
 * A line below each row of a vertical list: size dp thick, margin dp in from both sides, in one
 * colour. Built as DividerBuilder.create().setSize(1).setMargin(20).setColor(color).build().
 */
public class DividerBuilder {
    private int size = 1;
    private int margin;
    private int color;

    public static DividerBuilder create() {
        return new DividerBuilder();
    }

    public DividerBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    public DividerBuilder setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public DividerBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final int height = Math.max(1, DensityUtils.dp2px(size));
        final int inset = DensityUtils.dp2px(margin);
        final Paint paint = new Paint();
        paint.setColor(color);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    canvas.drawRect(parent.getPaddingLeft() + inset, child.getBottom(),
                            parent.getWidth() - parent.getPaddingRight() - inset, child.getBottom() + height, paint);
                }
            }
        };
    }
}
