/*
 * Serializable odometry message that pairs a position point with an orientation quaternion; @Keep
 * marks each property to be kept when code is shrunk.
 */
package com.fenrato.components.pointscloud

import androidx.annotation.Keep
import com.fenrato.components.pointscloud.model.Point
import com.fenrato.components.pointscloud.model.Quaternion
import kotlinx.serialization.Serializable

@Serializable
data class PointCloudOdometryMsg(
    @Keep val pos: Point,
    @Keep val orientation: Quaternion
)
