package com.fenrato.components.pointscloud.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Time class represents a time value
 * Contains secs and nsecs
 */
@Serializable
@Keep
data class Time(
    val secs: Int,
    val nsecs: Int
)
