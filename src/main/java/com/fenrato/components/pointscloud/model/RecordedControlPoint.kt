package com.fenrato.components.pointscloud.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * RecordedControlPoint class represents recorded control point
 * Contains name and pos and comments and time
 */
@Serializable
@Keep
data class RecordedControlPoint(
    val name: String,
    val pos: Point,
    val comments: String?,
    val time: Time?
)
