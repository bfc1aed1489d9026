/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio. The constructor reads the fit
 * flags, the ratios and an ancestor id once. onMeasure turns the spec sizes, less padding, into
 * limits and may tighten them to a fraction of that ancestor's size. It then hands EXACTLY specs
 * derived from the drawable to ImageView's own measuring. Without a drawable, without fit flags or
 * without a usable intrinsic size, it measures like a plain ImageView.
 */
package com.mivorio.dev583642.app711804;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean fitWidth;
    private final boolean fitHeight;
    private final double widthRatio;
    private final double heightRatio;
    private final int ratioViewId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // fit is a bit set: 1 fits width, 2 fits height, 3 fits both.
        fitWidth = (a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 0x01) == 0x01;
        fitHeight = (a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 0x02) == 0x02;
        // NO_ID disables the ancestor cap; both ratios default to 1.0.
        ratioViewId = a.getResourceId(R.styleable.AspectRatioImageView_ratioView, NO_ID);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        // The limits are the content box, the spec size minus padding, taken whatever the spec
        // mode is.
        double heightLimit = MeasureSpec.getSize(heightMeasureSpec) - vPadding;
        double widthLimit = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        // With both ratios at 1.0 the ancestor is skipped even when an id is set.
        if (ratioViewId != NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent parent = getParent();

            // Climbs the parents until the id matches, ending with no cap once a parent is no
            // longer a View.
            while (parent instanceof View) {
                View ancestor = (View) parent;
                if (ancestor.getId() == ratioViewId) {
                    ViewGroup.LayoutParams params = ancestor.getLayoutParams();
                    if (params != null) {
                        // A positive layout size is a fixed pixel value and is preferred over the
                        // measured size; MATCH_PARENT and WRAP_CONTENT are negative and fall back
                        // to the measured size. For example, width 400, widthRatio 0.5 and 20
                        // padding give a 180 cap.
                        boolean forcedWidth = params.width > 0;
                        boolean forcedHeight = params.height > 0;
                        double limitWidth = forcedWidth ? params.width * widthRatio - hPadding : ancestor.getMeasuredWidth() * widthRatio - hPadding;
                        double limitHeight = forcedHeight ? params.height * heightRatio - vPadding : ancestor.getMeasuredHeight() * heightRatio - vPadding;
                        // A cap only ever shrinks a limit, and a cap of zero or less, as from an
                        // unmeasured ancestor, is ignored.
                        heightLimit = (limitHeight > 0.0 && heightLimit > limitHeight) ? limitHeight : heightLimit;
                        widthLimit = (limitWidth > 0.0 && widthLimit > limitWidth) ? limitWidth : widthLimit;
                    }
                    break;
                }
                parent = ancestor.getParent();
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            if (fitWidth && fitHeight) {
                double iw = d.getIntrinsicWidth();
                double ih = d.getIntrinsicHeight();
                // A drawable with no intrinsic size (zero or negative) gets the default measuring.
                if (iw > 0 && ih > 0) {
                    // The smaller scale keeps the image inside both limits: a 200x100 drawable in
                    // 300x300 gets min(1.5, 3) = 1.5, so 300x150 plus padding.
                    double scale = Math.min(Math.abs(widthLimit / iw), Math.abs(heightLimit / ih));
                    width = ((int) (scale * iw + 0.5)) + hPadding;
                    height = ((int) (scale * ih + 0.5)) + vPadding;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitWidth) {
                double iw = d.getIntrinsicWidth();
                if (iw > 0) {
                    // Width keeps the incoming spec and height follows the ratio: a 200x100
                    // drawable with a 300 width limit gets exactly 150 plus vertical padding.
                    double ih = widthLimit * d.getIntrinsicHeight() / iw;
                    height = ((int) (ih + 0.5)) + vPadding;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitHeight) {
                double ih = d.getIntrinsicHeight();
                if (ih > 0) {
                    // Mirrors the width case: width is derived from the height limit and the
                    // height spec is kept.
                    double iw = d.getIntrinsicWidth() * heightLimit / ih;
                    int scaledWidth = ((int) (iw + 0.5)) + hPadding;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
