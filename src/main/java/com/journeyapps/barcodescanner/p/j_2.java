package com.journeyapps.barcodescanner.p;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * Pick a preview size that best fills the 2D viewfinder rectangle, looking for a similar aspect
 * ratio and a similar absolute size.
 */
public class j_2 extends m_2 {
    private static final String TAG = "j";

    /**
     * 	This picks the preview size that fills the viewfinder the most.
     */
    @Override
    protected float computeScore(Size previewSize, Size viewfinderSize) {
        // Width and height feed the fill measure, and the aspect ratio measure is computed from
        // the same two values below.
        int hits = previewSize.width;
        int misses = previewSize.height;

        // A zero or negative preview dimension scores 0, so such sizes sort last and never reach
        // the divisions below.
        if (hits <= 0 || misses <= 0) {
            return 0;
        }

        float hitsPortion = hits / 1.0f / viewfinderSize.width;
        float missesPortion = misses / 1.0f / viewfinderSize.height;
        // Each portion is folded to at least 1, so this factor is at most 1. For example, 1280x720
        // in a 640x360 viewfinder gives portions 2 and 2, so the score is 0.25.
        float score = 1 / normalizeRatio(hitsPortion) / normalizeRatio(missesPortion);

        // Penalise aspect ratio mismatch strongly (cubed).
        float previewRatio = previewSize.width * 1.0f / previewSize.height;
        float displayRatio = viewfinderSize.width * 1.0f / viewfinderSize.height;
        float diff = normalizeRatio(previewRatio / displayRatio);

        // A ratio mismatch of 1.2 divides the score by about 1.73.
        return score * (1 / diff / diff / diff);
    }

    /**
     *	The Rect used as the framing rectangle.
     */
    @Override
    public Rect getFramingRect(Size previewSize, Size viewfinderSize) {
        // The frame covers the whole viewfinder, and previewSize is ignored.
        return new Rect(0, 0, viewfinderSize.width, viewfinderSize.height);
    }

    // Inverts ratios below 1 so that both directions compare alike.
    private static float normalizeRatio(float ratio) {
        if (ratio < 1) {
            return 1 / ratio;
        }
        return ratio;
    }
}
