/*
 * Holds one point as three Double coordinates that can be serialized and are compared by value.
 */
package com.fenrato.components.pointscloud.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Point(val x: Double, val y: Double, val z: Double)
