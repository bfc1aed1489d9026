/*
 * ViewPager with a public currentView slot and showPage, which moves to a page with or without the
 * slide animation.
 */
package com.mivorio.dev583642.app711804;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    public View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPage(int position, boolean smooth) {
        setCurrentItem(position, smooth);
    }
}
