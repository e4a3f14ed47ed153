/*
 * Receives data chunks, errors, status codes and outgoing GGA sentences from NtripAlgorithm.
 */
package com.qx.wz.ntripx;

import com.qx.wz.cbexception.WzException;

public interface NtripChangedCallback {

    void onRtcmDatachanged(NtripSnippet ntripSnippet);

    void onErrorChanged(String errorMsg, WzException e);

    void onStatusChanged(int code, String msg);

    void getGGA(String ggastr);
}
