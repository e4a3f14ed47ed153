package com.fenrato.components.pointscloud.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Quaternion class represents a quaternion
 * Contains x and y and z and w
 */
@Serializable
@Keep
data class Quaternion(
    val x: Double,
    val y: Double,
    val z: Double,
    val w: Double
)
