/*
 * Item decoration that gives every RecyclerView cell the same inset on all four sides.
 */
package com.mivorio.dev583642.app711804;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts 1 dp of space around each grid cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(Context context) {
        // The int cast truncates: a density of 2.0 gives 2 px, 1.5 gives 1 px and 0.75 gives 0 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells end up two insets apart, while the outer edge gets one.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
