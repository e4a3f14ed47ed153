/*
 * Resizes a SurfaceView through its layout params so that it matches an image's aspect ratio. The
 * first fitToRatio call made after layout records the view's size as a base. Every later call fits
 * against that base rather than against the size a previous call produced. Landscape bases always
 * fit the image inside; portrait bases fit inside unless keepRatio is set, which fills the height
 * instead.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class CustomSurfaceView  extends SurfaceView {
    private boolean keepRatio = false;
    /**
     * -1 until fitToRatio records a laid-out size.
     */
    private int baseWidth = -1;
    private int baseHeight = -1;

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Read only by the next fitToRatio call, and only when the base is portrait.
     */
    public void setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
    }

    /**
     * Both image sizes must be non-zero, since they divide in integer arithmetic; returns
     * unchanged while the view has no layout params or no size yet.
     */
    public void fitToRatio(int imageWidth, int imageHeight)
    {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null == layoutParams)
        {
            return;
        }

        if (baseWidth <= 0 || baseHeight <= 0)
        {
            baseWidth = this.getWidth();
            baseHeight = this.getHeight();
        }
        if (baseWidth <= 0 || baseHeight <= 0)
        {
            return;
        }

        int iTargetWidth = baseWidth;
        int iTargetHeight = baseHeight;

        if (baseWidth < baseHeight) {
            if (keepRatio) {
                // Portrait with keepRatio, e.g. a 1080×1920 base and a 640×480 image need 810 px
                // of height at full width; 1920 ≥ 810, so the width grows to 1920·640/480 = 2560
                // and the height stays 1920.
                if (baseHeight >= (baseWidth * imageHeight / imageWidth)) {
                    // 仅调整宽度
                    iTargetWidth = baseHeight * imageWidth / imageHeight;
                } else {
                    // 仅调整高度
                    iTargetHeight = baseWidth * imageHeight / imageWidth;
                }
            } else {
                // Without keepRatio the same case has 1920 > 810, so the height shrinks to 810 at
                // 1080 width.
                if (baseHeight <= baseWidth * imageHeight / imageWidth) {
                    // 仅调整宽度
                    iTargetWidth = imageWidth * baseHeight / imageHeight;
                } else {
                    // 仅调整高度
                    iTargetHeight = baseWidth * imageHeight / imageWidth;
                }
            }
        } else {
            // Landscape, e.g. a 1920×1080 base and a 4:3 image give width 1440 < 1920, so the view
            // becomes 1440×1080.
            int width = baseHeight * imageWidth / imageHeight;
            if (baseWidth > width) {
                // 仅调整宽度
                iTargetWidth = width;
            } else {
                // 仅调整高度
                iTargetHeight = baseWidth * imageHeight / imageWidth;
            }
        }

        layoutParams.width = iTargetWidth;
        layoutParams.height = iTargetHeight;
        this.setLayoutParams(layoutParams);
    }
}
