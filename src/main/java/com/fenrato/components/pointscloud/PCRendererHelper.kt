package com.fenrato.components.pointscloud

import com.fenrato.components.pointscloud.model.PointVector
import io.ktor.util.decodeBase64Bytes
import java.nio.BufferOverflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.serialization.Serializable

/**
 * One buffer and one field-index cache serve every call, so calls must not run at the same time.
 */
object PCRendererHelper {
    @Serializable
    data class PointField(
        /*
         ###############################################################################
         # The PointField message struct for PointCloud2.
         #
         # Defines the order and structure of a single point datum in the 'data' field
         # of the PointCloud2 message. A PointCloud2 contains an array of structured
         # points, where each point's structure is defined by its PointField
         # instances.

         string name                   # Name of field
         int32 offset                  # Offset from start of point
         uint8 datatype                # Datatype enumeration
         uint32 count                  # How many elements in the field
         */
        // xyz and rgb
        val name: String, // name
        val offset: Long,
        val datatype: Short, // uint8
        val count: Long
    ) {
    }
    // cache of field indices, -1 until the field has been found
    private var tmpMapOfPointCloudFieldIndex: MutableMap<String, Int> = mutableMapOf(
        Pair("x", -1),
        Pair("y", -1),
        Pair("z", -1),
        Pair("rgb", -1)
    )


    /**
     * Returns the field with this name and caches its index across calls; names with no cache
     * entry give null.
     */
    private fun findPointFieldOfMap(name: String, pointFields: List<PointField>): PointField? {
        val targetFieldIndexNullable: Int? = tmpMapOfPointCloudFieldIndex[name];
        if (targetFieldIndexNullable == null) {
            return null
        } else {
            var targetFieldIndex: Int = targetFieldIndexNullable
            // if didn't record ,record it firstly.
            var result: PointField? = null
            if (targetFieldIndexNullable < 0) {
                for ((index, field) in pointFields.withIndex()) {
                    if (name == field.name) {
                        targetFieldIndex = index;
                        result = field;
                        break
                    }
                }
                // The index is cached only when found, so a missing field is searched for again
                // next time.
                if (targetFieldIndex >= 0) {
                    tmpMapOfPointCloudFieldIndex[name] = targetFieldIndex;
                }
                return result
            } else {
                // A cached index must still hold a field with the same name; otherwise null, with
                // no new search.
                val field = pointFields.getOrNull(targetFieldIndexNullable);
                if (field != null && field.name == name) {
                    return field;
                }
            }
        }
        return null;
    }

    /*
     *  serialize pointCloud2 message data from websocket
     *  @dataStr : pointCloud2.data (base64 message from websocket);
     *  @pointStep:  length of one point in bytes;
     *  @fields:  [x,y,z,rgb...]  the fields of each point;
     *  @return List<com.fenrato.components.pointscloud.model.PointVector>
     */
    @OptIn(io.ktor.util.InternalAPI::class)
    fun serializePointCloud2(
        dataStr: String,
        byteOrder: ByteOrder,
        fields: List<PointField>,
        pointStep: Long,
        height: Long,
        width: Long,
    ): List<PointVector> {
        // number of bytes of the current message held in the buffer
        var dataLength = 0L
        // Payloads over the 400,000-byte buffer throw on put; dataLength stays 0 and no points are
        // returned.
        try {
            val byteArray: ByteArray = dataStr.decodeBase64Bytes()
            byteBuffer.put(byteArray).order(byteOrder)
            dataLength = byteArray.size.toLong()
        } catch (e: BufferOverflowException) {
            e.printStackTrace()
        }

        // get offset of each fields
        val offsetOfX = (findPointFieldOfMap("x", fields)?.offset ?: 0L)
        // A missing field falls back to offset 0, the start of the point.
        val offsetOfY = (findPointFieldOfMap("y", fields)?.offset ?: 0L)
        val offsetOfZ = (findPointFieldOfMap("z", fields)?.offset ?: 0L)
        val offsetOfRGB = (findPointFieldOfMap("rgb", fields)?.offset ?: 0L)

        // width * height = number of points in the cloud, limited to the points present in the data
        val availablePoints = if (pointStep > 0) dataLength / pointStep else 1L
        // Example: width 1000, height 1, pointStep 16 and 8000 bytes give min(1000, 500) = 500
        // points.
        val pointCloudSize = minOf(height * width, availablePoints);
        val result = mutableListOf<PointVector>()

        var pointWithoutOffset = 0L
        while (pointWithoutOffset < pointCloudSize) {
            val absolutePointOffset = pointWithoutOffset * pointStep
            val indexOfX = pointDataIndex(absolutePointOffset + offsetOfX, dataLength)
            val indexOfY = pointDataIndex(absolutePointOffset + offsetOfY, dataLength)
            val indexOfZ = pointDataIndex(absolutePointOffset + offsetOfZ, dataLength)
            val indexOfRGB = pointDataIndex(absolutePointOffset + offsetOfRGB, dataLength)
            // Stops at the first point with a field past the data; points already read are kept.
            if (indexOfX == null || indexOfY == null || indexOfZ == null || indexOfRGB == null) {
                break
            }
            // Reads 4-byte floats and a 4-byte int whatever the datatype and count; absolute gets
            // ignore position.
            val vector = PointVector(
                byteBuffer.getFloat(indexOfX),
                byteBuffer.getFloat(indexOfY),
                byteBuffer.getFloat(indexOfZ),
                byteBuffer.getInt(indexOfRGB)
            );
            pointWithoutOffset++;
            result.add(vector);
        }

        // Resets the position so the next put starts at index 0, where the absolute reads look.
        byteBuffer.clear()
        return result
    }

    // index of a 4-byte value inside the received data, or null if it does not fit
    private fun pointDataIndex(offset: Long, dataLength: Long): Int? {
        // A 4-byte read needs offset + 4 <= dataLength: with 32 bytes, 28 fits and 29 does not.
        if (offset < 0 || offset > dataLength - 4) {
            return null
        }
        return offset.toInt()
    }

    // ensure big data
    private val byteBuffer: ByteBuffer = ByteBuffer.allocate(
        50 * 80 * 100
    );
}
