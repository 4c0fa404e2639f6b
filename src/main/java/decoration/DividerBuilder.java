/*
 * Collects divider settings in dp through chained setters and turns them into a RecyclerView
 * decoration in build. build converts the sizes to pixels once. The decoration then reserves that
 * height under each row and paints a rectangle into the reserved gap of every child on screen.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import utils.DensityUtils;

/**
 * A line below each row of a vertical list: size dp thick, margin dp in from both sides (or
 * leftMargin dp from the left only), in one colour. Built as
 * DividerBuilder.create().setHeight(1).setLeftMargin(20).setColor(color).build().
 */
public class DividerBuilder {
    /**
     * Thickness in dp; build raises anything that converts to less than one pixel up to one.
     */
    private int size = 1;
    private int leftMargin;
    private int rightMargin;
    private int color;

    public static DividerBuilder create() {
        return new DividerBuilder();
    }

    public static DividerBuilder builder() {
        return create();
    }

    /** Only vertical lists (1) are drawn. */
    public DividerBuilder setOrientation(int orientation) {
        // The argument is ignored; the decoration always draws its line under each row.
        return this;
    }

    public DividerBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    /**
     * Same as setSize.
     */
    public DividerBuilder setHeight(int height) {
        return setSize(height);
    }

    /**
     * Sets both margins; a later setLeftMargin changes only the left one.
     */
    public DividerBuilder setMargin(int margin) {
        this.leftMargin = margin;
        this.rightMargin = margin;
        return this;
    }

    public DividerBuilder setLeftMargin(int margin) {
        this.leftMargin = margin;
        return this;
    }

    public DividerBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // Values are fixed at build time, so later changes to the builder do not alter a
        // decoration already built. A size of 0 still gives a one-pixel line.
        final int height = Math.max(1, DensityUtils.dp2px(size));
        final int left = DensityUtils.dp2px(leftMargin);
        final int right = DensityUtils.dp2px(rightMargin);
        final Paint paint = new Paint();
        paint.setColor(color);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves height pixels below every row, the last included, so the line drawn in
                // onDraw has room.
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                // Only the children attached right now are drawn. Each line runs from the list's
                // left padding plus the left margin to its right padding minus the right margin.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    canvas.drawRect(parent.getPaddingLeft() + left, child.getBottom(),
                            parent.getWidth() - parent.getPaddingRight() - right, child.getBottom() + height, paint);
                }
            }
        };
    }
}
