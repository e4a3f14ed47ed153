/*
 * Gives the page's JavaScript the point-cloud server port.
 */
package com.fenrato.components.pointscloud

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

class RenderHost {
    @Keep
    @JavascriptInterface
    fun getPointCloudServerPort(): Int {
        return PointCloudServer.port
    }
}
