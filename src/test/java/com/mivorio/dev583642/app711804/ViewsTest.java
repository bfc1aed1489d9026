/*
 * Robolectric tests that measure AspectRatioImageView under AT_MOST specs and read
 * ColumnGridLayoutManager's span count before and after layout. The sized and measure helpers
 * build a drawable with a fixed ratio and a padded view. The attach and relayout helpers put a
 * RecyclerView in an activity and idle the main looper, because the span count only changes once a
 * layout pass has run.
 */
package com.mivorio.dev583642.app711804;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * A ShapeDrawable that reports the given intrinsic size, so the view has a ratio to keep;
     * sized(200, 100) is 2:1.
     */
    static Drawable sized(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    /** Measures an AspectRatioImageView with 10 px padding on each side, given fit and spec sizes. */
    static AspectRatioImageView measure(Activity activity, String fit, Drawable drawable, int width, int height) {
        // The fit flags are passed as the attribute's string form, such as "width|height" or
        // "width".
        AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.fit, fit).build());
        view.setPadding(10, 10, 10, 10);
        view.setImageDrawable(drawable);
        // AT_MOST makes each spec an upper bound, and 10 px of padding on each side takes 20 px
        // from both bounds before the drawable is scaled.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        return view;
    }

    @Test
    public void aspectRatioImageViewSizesByTheDrawablesRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Limits 400x300 and a 200x100 drawable give 400x200, plus padding.
        AspectRatioImageView both = measure(activity, "width|height", sized(200, 100), 420, 320);
        // The width bound wins here, because 400 / 200 = 2 is smaller than 300 / 100 = 3.
        assertEquals(420, both.getMeasuredWidth());
        assertEquals(220, both.getMeasuredHeight());
        // Width limit 300 and a 150x100 drawable give a height of 200, plus padding.
        assertEquals(220, measure(activity, "width", sized(150, 100), 320, 1000).getMeasuredHeight());
        // With no intrinsic size ImageView's own measuring applies: 1 px, plus padding.
        AspectRatioImageView plain = measure(activity, "width|height", new ColorDrawable(0xFF1976D2), 420, 320);
        assertEquals(21, plain.getMeasuredWidth());
        assertEquals(21, plain.getMeasuredHeight());

        // An ancestor 1000 px wide at width ratio 0.5, with 20 px of padding, caps the width to 480.
        FrameLayout ancestor = new FrameLayout(activity);
        // The id matches the ratioView attribute "@id/pager", which is how the view finds this
        // ancestor by walking up its parents.
        ancestor.setId(R.id.pager);
        // The ancestor is never measured or laid out, so the 1000 px it supplies comes from these
        // layout params.
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(1000, 800));
        AspectRatioImageView capped = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fit, "width|height").addAttribute(R.attr.ratioView, "@id/pager").addAttribute(R.attr.widthRatio, "0.5").build());
        capped.setPadding(10, 10, 10, 10);
        capped.setImageDrawable(sized(200, 100));
        // Adding the view makes the ancestor its parent; without it, the upward walk would never
        // reach the id.
        ancestor.addView(capped);
        capped.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST));
        // 1000 * 0.5 = 500, less 20 padding, leaves 480 px; 480 / 200 = 2.4 beats 1980 / 100 =
        // 19.8, giving 480x240 and then 500x260.
        assertEquals(500, capped.getMeasuredWidth());
        assertEquals(260, capped.getMeasuredHeight());

        // With no ancestor of that id attached to a window, the walk stops at the root view and
        // no cap applies: 1980 / 200 = 9.9 gives 1980x990, plus padding.
        ancestor.setId(View.NO_ID);
        activity.setContentView(ancestor);
        capped.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST));
        assertEquals(2000, capped.getMeasuredWidth());
        assertEquals(1010, capped.getMeasuredHeight());
    }

    /** Attaches a RecyclerView of the given width, before layout, with a base of 3 columns. */
    static ColumnGridLayoutManager attach(int width) {
        // Each call builds its own activity; the 3 passed to the manager is the base span count.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        FrameLayout root = new FrameLayout(activity);
        root.addView(recycler, new FrameLayout.LayoutParams(width, 500));
        // Attaching only queues a layout, which runs when the main looper idles, so the count is
        // still the base right after this returns.
        activity.setContentView(root);
        return manager;
    }

    static void relayout(ColumnGridLayoutManager manager, int width) {
        // The manager's recyclerViewRef gives back the view it was attached to, so the width can
        // be changed without keeping the view around.
        View recycler = manager.recyclerViewRef.get();
        recycler.getLayoutParams().width = width;
        recycler.requestLayout();
        // Idling runs the requested layout pass at the new width.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * At mdpi 1 dp is 1 px, so the 1200 dp width is 1200 px.
     */
    @Test
    @Config(qualifiers = "w1200dp-h1900dp-large-mdpi")
    public void columnGridOnALargeScreenPicksColumnsOnceLaidOut() {
        ColumnGridLayoutManager manager = attach(1600);
        assertEquals(3, manager.getSpanCount());
        // The first layout pass runs here; 533 is 133 away from 400 while 400 is 0 away, so 4
        // wins.
        shadowOf(Looper.getMainLooper()).idle();
        // Desired width 1200 / 3 = 400: 1600 px gives 533 at 3 columns and 400 at 4.
        assertEquals(4, manager.getSpanCount());
        // The layout listener ran once: a later layout leaves the count.
        relayout(manager, 2000);
        assertEquals(4, manager.getSpanCount());

        // A 1000 px view gives 333 at 3 (diff 67) and 250 at 4 (diff 150): it keeps 3.
        ColumnGridLayoutManager narrow = attach(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, narrow.getSpanCount());
    }

    /**
     * Without the large qualifier, the same 1600 px width leaves the base of 3 in place.
     */
    @Test
    public void columnGridOnASmallScreenKeepsItsBase() {
        ColumnGridLayoutManager manager = attach(1600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, manager.getSpanCount());
    }
}
