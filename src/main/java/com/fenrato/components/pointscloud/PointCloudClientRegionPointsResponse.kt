/*
 * Serializable pairing of a map key with the list of points for it.
 */
package com.fenrato.components.pointscloud

import androidx.annotation.Keep
import com.fenrato.components.pointscloud.model.PointVector
import kotlinx.serialization.Serializable

@Serializable
data class PointCloudClientRegionPointsResponse(
    @Keep val mapKey: String, @Keep val data: List<PointVector>
)
