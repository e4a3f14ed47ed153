/*
 * Callback pair that reports either a SourceData result or the Exception raised instead.
 */
package com.journeyapps.barcodescanner.p;

import com.journeyapps.barcodescanner.SourceData;

public interface l_2 {
    void onResult(SourceData result);
    void onError(Exception e);
}
