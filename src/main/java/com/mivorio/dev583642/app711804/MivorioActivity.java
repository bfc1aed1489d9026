/*
 * Template for every screen: subclasses answer the abstract questions, and onCreate uses the
 * answers to pick a theme overlay, set the layout and wire the toolbar with up navigation. Up
 * starts the first parent class and finishes this screen. Resume, pause and stop go to one helper
 * that all screens share, which decides when a deferred action runs.
 */
package com.mivorio.dev583642.app711804;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the layout through setContentView(), the toolbar as action bar
 * with up to the parent screen, and hands pause, stop and resume on to the interstitial helper.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Static, so the lifecycle calls of every screen reach the same helper and its pending action.
     */
    static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /**
     * The style laid over the theme of a detail screen: with the window's background image,
     * unless the screen colours the window itself.
     */
    protected int getDetailOverridesResId() {
        return getHandleCustomWindowColor() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.DetailOverrides_UnpinnedWithBackgroundImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and the layout, so the window and the inflated views
            // take the overrides; true replaces attributes the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // setContentView above must have put an R.id.toolbar in the layout, because the action bar
        // is read right after it is set.
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // Needs a non-empty parent array whenever isParentReachable is true; CLEAR_TOP removes
            // the screens above an existing parent instead of stacking another copy.
            startActivity(new Intent().setClassName(this, getParentClassNamesArray()[0]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // Finishing covers the case where the parent was not below this screen in the task,
            // which CLEAR_TOP alone would leave in place.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume passes this activity to the helper, while pause and stop pass nothing; super is
        // called first in each.
        interstitialHelper.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        interstitialHelper.onActivityPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        interstitialHelper.onActivityStopped();
    }

    public static class ActivityHelper {
        /**
         * Whether the screen's parent, the first of its parent class names, is another screen
         * that this app can start. The style name is not consulted.
         */
        public boolean isParentReachable(MivorioActivity activity, String style) {
            String[] parents = activity.getParentClassNamesArray();
            // Returns false when there are no parents or when the screen names itself, for example
            // a grid whose parent array holds its own class name.
            if (parents.length == 0 || parents[0].equals(activity.getClass().getName())) {
                return false;
            }
            // resolveActivity returns null when no component with that class name is declared, so
            // an undeclared parent counts as unreachable.
            return new Intent().setClassName(activity, parents[0]).resolveActivity(activity.getPackageManager()) != null;
        }
    }
}
