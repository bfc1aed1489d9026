/*
 * Robolectric tests of the photo pager Gallery116366_Content: opening at an index, caption
 * toggling across live pages and across recreation, up navigation to the grid, and the detail
 * style it picks. Pages are found by the title argument that each page fragment carries.
 */
package com.mivorio.dev583642.app711804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    static ActivityController<Gallery116366_Content> open(int index) {
        // index_position picks the first page shown, and setup runs create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery116366_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery116366_Content.class, intent).setup();
    }

    static View page(Gallery116366_Content pager, String title) {
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            // Assumes every fragment held has arguments, as pages from newInstance do; returns
            // null when no page has the title.
            if (title.equals(f.getArguments().getString("title"))) {
                return f.getView();
            }
        }
        return null;
    }

    static int captions(Gallery116366_Content pager, String title) {
        // Throws if that page is not alive in the pager.
        return page(pager, title).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void pagerShowsTheThirdPhotoAndTogglesCaptionsThatSurviveRecreation() throws Exception {
        ActivityController<Gallery116366_Content> controller = open(2);
        Gallery116366_Content pager = controller.get();
        // Lets the photo loads finish before the drawable is checked.
        GalleryGridTest.idle();
        assertEquals("Gallery", ((Toolbar) pager.findViewById(R.id.toolbar)).getTitle());
        assertTrue(pager.isParentReachable());
        assertEquals(2, pager.pager.getCurrentItem());
        View page = page(pager, "Green triangle");
        assertEquals("A green triangle on grey.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertEquals(View.VISIBLE, captions(pager, "Green triangle"));

        shadowOf(pager).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captions(pager, "Green triangle"));
        // The toggle reaches the neighbouring pages too, since the pager keeps the pages beside
        // the current one alive.
        assertEquals(View.GONE, captions(pager, "Blue square"));
        assertEquals(View.GONE, captions(pager, "Orange circle"));
        Bundle saved = new Bundle();
        pager.onSaveInstanceState(saved);
        // The default is true, so false proves the state was saved as false and was not just
        // absent.
        assertFalse(saved.getBoolean("CaptionState", true));

        // Rebuilds the activity and its pages from the saved state.
        pager = controller.recreate().get();
        // Both the position and the hidden captions survive.
        assertEquals(2, pager.pager.getCurrentItem());
        assertEquals(View.GONE, captions(pager, "Green triangle"));
        assertEquals(View.GONE, captions(pager, "Orange circle"));

        shadowOf(pager).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captions(pager, "Green triangle"));
        assertEquals(View.VISIBLE, captions(pager, "Blue square"));
    }

    @Test
    public void upFromThePagerReturnsToTheGrid() {
        Gallery116366_Content pager = open(0).get();
        // From the first page, up starts the grid and finishes the pager.
        shadowOf(pager).clickMenuItem(android.R.id.home);
        assertEquals(Gallery116366.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void detailStyleIsAlwaysThePinnedOne() {
        // The activity is built without a lifecycle only to call the style method; the pager picks
        // pinned styles, with or without the image according to its window-colour flag.
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, new Gallery116366_Content().getDetailOverridesResId());
        // Anonymous subclass that colours the window itself, which drops the background image.
        Gallery116366_Content coloured = new Gallery116366_Content() {
            @Override
            protected boolean getHandleCustomWindowColor() {
                return true;
            }
        };
        assertEquals(R.style.DetailOverrides_PinnedNoImage, coloured.getDetailOverridesResId());
    }
}
