package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines between the rows of a list: orientation (1 vertical list), size in pixels, a start
 * margin and a colour.
 */
public class DividerBuilder {

    private int orientation = 1;
    private int size = 1;
    private int margin;
    private int color = 0xFFE5E5E5;

    public static DividerBuilder builder() {
        return new DividerBuilder();
    }

    public static DividerBuilder create() {
        return new DividerBuilder();
    }

    public DividerBuilder setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public DividerBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    public DividerBuilder setHeight(int height) {
        return setSize(height);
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
        final Paint paint = new Paint();
        paint.setColor(color);
        final boolean vertical = orientation == 1;
        final int size = this.size;
        final int margin = this.margin;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                if (vertical) {
                    outRect.set(0, 0, 0, size);
                } else {
                    outRect.set(0, 0, size, 0);
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (vertical) {
                        c.drawRect(child.getLeft() + margin, child.getBottom(), child.getRight(), child.getBottom() + size, paint);
                    } else {
                        c.drawRect(child.getRight(), child.getTop() + margin, child.getRight() + size, child.getBottom(), paint);
                    }
                }
            }
        };
    }
}
