/*
 * Grid layout manager that, on large screens, raises its column count so each column comes close
 * to the width one column would have if the base count spanned the whole screen. Attaching to a
 * window stores a weak reference to the RecyclerView and recomputes the span count. If the view
 * has no width yet, a one-shot global layout listener repeats the computation after layout. The
 * spanCount field mirrors every value passed to setSpanCount and seeds the next computation.
 */
package com.mivorio.dev583642.app711804;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final int calculateSpanCount(int baseSpanCount) {

        int spanCount = baseSpanCount;
        int desiredWidth = 0;
        int currentDiff = Integer.MAX_VALUE;

        // A null reference, as after detaching, or a screen that is not large returns the base
        // count unchanged.
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null && (recyclerView.getWidth() == 0)) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
        } else if (recyclerView != null) {
            Context context = recyclerView.getContext();
            if (ScreenUtils.isLargeScreen(context)) {
                // The target column width is the screen width split by the base count. For
                // example, base 2, screen 1200 and view width 1800: i=0 gives 900 (diff 300), i=1
                // gives 600 (diff 0, chosen), and i=2 gives 450 (diff 150 > 0) and stops, so the
                // result is 3 columns.
                desiredWidth = ScreenUtils.getScreenWidth(context) / spanCount;
                int lastDiff = currentDiff;
                int diff = 0;
                // Try up to 9 extra columns, stopping once the column width moves away from the desired one
                for (int i = 0; i < 9; i++) {
                    diff = Math.abs((recyclerView.getWidth() / (baseSpanCount + i)) - desiredWidth);
                    if (diff < currentDiff) {
                        spanCount = baseSpanCount + i;
                        currentDiff = diff;
                    } else if (diff > lastDiff) {
                        break;
                    }
                    lastDiff = diff;
                }
            } else {
                recyclerView.getWidth();
            }
        }
        return spanCount;
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it fires once; below Jelly Bean only
            // removeGlobalOnLayoutListener exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
            lm.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
