/*
 * Resizes a camera preview TextureView through its layout params to the camera's aspect ratio: it
 * fits inside the size recorded on the first call, or, for a portrait view with fitInside set,
 * grows to fill it.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;

public class CustomTextureView extends TextureView {
    /**
     * Consulted only when the recorded width is less than the height; a wide view always fits
     * inside.
     */
    private boolean fitInside = false;

    /**
     * Captured on the first call that has layout params, so later calls compute from it rather
     * than from the already resized view; a zero size from an unlaid-out view is read again next
     * call.
     */
    private int originalWidth = -1;
    private int originalHeight = -1;

    public CustomTextureView(Context context) {
        super(context);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setFitInside(boolean fitInside) {
        this.fitInside = fitInside;
    }

    /**
     * Example, fitInside false: a 1080x1920 view and a 1920x1080 camera give 1080*1080/1920 = 607,
     * below 1920, so the result is 1080x607. Integer division truncates, and neither camera size
     * may be zero.
     */
    public void applyAspectRatio(int cameraWidth, int cameraHeight) {

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();

        if (null == layoutParams) return;

        if (originalWidth <= 0 || originalHeight <= 0) {
            originalWidth = this.getWidth();
            originalHeight = this.getHeight();
        }

        if (originalWidth < originalHeight) {
            if (fitInside) {
                int nSurfaceHeight = originalWidth * cameraHeight / cameraWidth;

                if (originalHeight < nSurfaceHeight) {
                    layoutParams.height = nSurfaceHeight;
                    layoutParams.width = originalWidth;
                } else {
                    layoutParams.height = originalHeight;
                    layoutParams.width = originalHeight * cameraWidth / cameraHeight;
                }
            } else {
                int nSurfaceHeight = originalWidth * cameraHeight / cameraWidth;
                if (originalHeight > nSurfaceHeight) {
                    layoutParams.height = nSurfaceHeight;
                    layoutParams.width = originalWidth;
                } else {
                    layoutParams.height = originalHeight;
                    layoutParams.width = originalHeight * cameraWidth / cameraHeight;
                }
            }
        } else {
            int nSurfaceWidth = originalHeight * cameraWidth / cameraHeight;
            if (originalWidth > nSurfaceWidth) {
                layoutParams.height = originalHeight;
                layoutParams.width = nSurfaceWidth;
            } else {
                layoutParams.height = originalWidth * cameraHeight / cameraWidth;
                layoutParams.width = originalWidth;
            }
        }
        this.setLayoutParams(layoutParams);
    }
}
