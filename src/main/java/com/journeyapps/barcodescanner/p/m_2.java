package com.journeyapps.barcodescanner.p;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *  Defines two things:
 * <li>How to construct the framing rect.
 * <li>And more cleverly, given a specific set of preview sizes, which one is best for a specific
 * output size.</li>
 */

public abstract class m_2 {
    private static final String TAG = "m";


    /**
     * Sorts the given list in place, highest score first, and returns the same list. A null
     * viewfinder leaves the order unchanged.
     */
    public List<Size> sortPreferences(List<Size> sizes, final Size viewfinderSize) {
        if (viewfinderSize == null) {
            return sizes;
        }
        Collections.sort(sizes, new Comparator<Size>() {
            @Override
            public int compare(Size a, Size b) {
                // Scores are recomputed on every comparison, so computeScore must be cheap and
                // give the same value for the same input.
                float aScore = computeScore(a, viewfinderSize);
                float bScore = computeScore(b, viewfinderSize);
                return Float.compare(bScore, aScore); // highest first
            }
        });
        return sizes;
    }

    public Size getBestPreviewSize(List<Size> sizes, Size viewfinderSize) {
        List<Size> sorted = sortPreferences(sizes, viewfinderSize);
        Log.i(TAG, "Viewfinder size: " + viewfinderSize);
        Log.i(TAG, "Preview in order of preference: " + sorted);
        // Throws on an empty list. With a null viewfinder this is simply the first input entry.
        return sorted.get(0);
    }

    protected float computeScore(Size previewSize, Size viewfinderSize) {
        // Equal scores for every size keep the input order, because Collections.sort is stable.
        return 0.5f;
    }

    public abstract Rect getFramingRect(Size previewSize, Size viewfinderSize);
}
