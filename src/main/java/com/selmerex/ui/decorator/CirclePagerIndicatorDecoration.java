/*
 * Reserves a strip under every row through getItemOffsets. After the rows are drawn, onDrawOver
 * paints a centred row of dots in that strip, one per adapter item. The first visible position is
 * drawn as a filled white dot and the rest as grey outlines. All sizes are fixed in pixels once
 * per instance from the system display density.
 */
package com.selmerex.ui.decorator;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one dot per page below a horizontal pager list; the dot of the first visible page is filled.
 */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Sizes are dp times density. At density 2 the strip is 32 px, the radius 6 px and the centre
     * spacing 16 px, leaving a 4 px gap between dots.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int indicatorHeight = (int) (16 * density);
    private final float radius = 3 * density;
    private final float spacing = 8 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same bottom inset, which keeps the dots clear of page content.
        outRect.bottom = indicatorHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A single page or an empty or missing adapter draws nothing.
        if (adapter == null || adapter.getItemCount() < 2) return;
        int count = adapter.getItemCount();
        // Stays NO_POSITION (-1) for other layout managers or when nothing is visible, and then no
        // dot is filled.
        int current = RecyclerView.NO_POSITION;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            current = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }
        // This is the distance from the first dot centre to the last. With 5 pages and 16 px
        // spacing it is 64 px, so on a 1080 px list x is 508 and the centres fall at 508, 524,
        // 540, 556 and 572.
        float width = (count - 1) * spacing;
        float x = (parent.getWidth() - width) / 2f;
        // Centres the dots vertically in the reserved strip.
        float y = parent.getHeight() - indicatorHeight / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            c.drawCircle(x + i * spacing, y, radius, paint);
        }
    }
}
