package com.journeyapps.barcodescanner.p;

import com.journeyapps.barcodescanner.n_2;

/**
 * Receives either a result or the exception raised instead.
 */
public interface l_2 {
    void onResult(n_2 result);
    void onError(Exception e);
}
