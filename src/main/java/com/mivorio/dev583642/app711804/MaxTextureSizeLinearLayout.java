/*
 * On its first draw, when the canvas is hardware accelerated on Ice Cream Sandwich or later,
 * records the canvas's maximum bitmap width and height in the static TextureLimits fields for
 * other code to read.
 */
package com.mivorio.dev583642.app711804;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        // LinearLayout skips onDraw by default; clearing will-not-draw makes the first draw call
        // onDraw.
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Marks the view as not drawing after the first pass, whether or not the limits were read.
        setWillNotDraw(true);
    }
}
