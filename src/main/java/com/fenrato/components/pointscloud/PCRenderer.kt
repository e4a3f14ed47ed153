/*
 * Singleton front end for the point cloud display, which sends commands two ways. View commands
 * such as camera, colour mode, point size and model visibility go to the bound PointsCloudView.
 * Point, control point and pose data go to PointCloudServer's publish methods instead, so they do
 * not depend on a bound view. BindRenderView must be called before view commands take effect;
 * until then, or once the view is collected, they are silently dropped.
 */
package com.fenrato.components.pointscloud

import com.fenrato.components.pointscloud.model.Point
import com.fenrato.components.pointscloud.model.PointVector
import com.fenrato.components.pointscloud.model.Quaternion
import com.fenrato.components.pointscloud.model.RecordedControlPoint
import java.lang.ref.WeakReference

object PCRenderer {
    enum class PointsRenderMode {
        Colored, Intensity, Height
    }

    enum class CameraDirection {
        Follow, LookDown
    }

    /**
     * Held weakly so this singleton does not keep the view alive; once the reference is cleared,
     * every view call becomes a no-op.
     */
    private var webView: WeakReference<PointsCloudView>? = null

    /**
     * Rebinding replaces the earlier view, so only the most recently bound view receives commands.
     */
    fun BindRenderView(view: PointsCloudView) {
        webView = WeakReference(view)
    }

    fun resetCamera() {
        webView?.get()?.resetCamera()
    }

    fun updatePointsNumber(number: Int) {
        // Counts outside 25 to 400 inclusive are ignored without error; for example, 24 or 401
        // leave the view unchanged.
        if (number in 25..400) {
            webView?.get()?.updatePointsNumber(number)
        }
    }

    /**
     * Alpha is passed on without a range check, unlike the point count and size.
     */
    fun updatePointAlpha(alpha: Float) {
        webView?.get()?.updatePointOpacity(alpha)
    }

    fun updatePointSize(size: Int) {
        // Only sizes 1 through 10 reach the view; 0 or 11 are dropped.
        if (size in 1..10) {
            webView?.get()?.updatePointSize(size)
        }
    }

    fun alertDeviceModel(alert: Boolean) {
        if (alert) {
            webView?.get()?.deviceModelAlertRender()
        } else {
            webView?.get()?.deviceModelRenderReset()
        }
    }

    fun clearPoints() {
        webView?.get()?.clearPoints()
    }

    fun publishControlPointsForRender(controlPoints: List<RecordedControlPoint>) {
        PointCloudServer.publishControlPointsToWS(controlPoints)
    }

    fun publishPointsForRender(points: List<PointVector>) {
        PointCloudServer.publishRealTimePointsToWS(points)
    }

    fun publishDevicePoseForRender(position: Point, quaternion: Quaternion) {
        PointCloudServer.publishDevicePoseToWS(position, quaternion)
    }

    fun switchPointsRenderMode(mode: PointsRenderMode) {
        when (mode) {
            PointsRenderMode.Colored -> {
                webView?.get()?.switchColorModeColored()
            }

            PointsRenderMode.Intensity -> {
                webView?.get()?.switchColorModeIntensity()
            }

            PointsRenderMode.Height -> {
                webView?.get()?.switchColorModeHeight()
            }
        }
    }

    fun switchCameraView(direction: CameraDirection) {
        // Maps the enum to the numeric id the view expects: Follow is 0 and LookDown is 1.
        val directionID = when (direction) {
            CameraDirection.Follow -> 0
            CameraDirection.LookDown -> 1
        }
        webView?.get()?.changeCameraViewDirection(directionID)
    }

    fun displayControlSticks(display: Boolean) {
        webView?.get()?.showControlSticks(display)
    }

    fun displayDeviceModel(display: Boolean) {
        webView?.get()?.updateDeviceModelVisable(display)
    }
}
