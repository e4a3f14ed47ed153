/*
 * Holds one point as three Float coordinates plus an Int named rgb, serializable and compared by
 * value.
 */
package com.fenrato.components.pointscloud.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class PointVector(val x: Float, val y: Float, val z: Float, val rgb: Int)
