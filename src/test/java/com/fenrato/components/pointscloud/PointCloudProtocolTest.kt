package com.fenrato.components.pointscloud

import com.fenrato.components.pointscloud.model.PointVector
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.cbor.Cbor
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/** The point-cloud server's messages: the type goes on the wire as its Int code and comes back. */
class PointCloudProtocolTest {
    private val serializer = PointCloudServerResponse.serializer(Int.serializer())

    @Test
    fun messageTypeTravelsAsItsCode() {
        val response = PointCloudServerResponse(PointCloudServerMsgType.BoundingBox, 7)
        assertEquals("""{"msgType":5,"data":7}""", Json.encodeToString(serializer, response))
        assertEquals(response, Cbor.decodeFromByteArray(serializer, Cbor.encodeToByteArray(serializer, response)))
    }

    @Test
    fun cloudDataDecodesInItsByteOrderWhateverItsFields() {
        val fields = listOf("x", "y", "z", "rgb").mapIndexed { i, name -> PCRendererHelper.PointField(name, i * 4L, 7, 1) }
        val data = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN).putFloat(1.5f).putFloat(-2.25f).putFloat(3f).putInt(0x00FF8000)
        val base64 = Base64.getEncoder().encodeToString(data.array())
        assertEquals(listOf(PointVector(1.5f, -2.25f, 3f, 0x00FF8000)),
            PCRendererHelper.serializePointCloud2(base64, ByteOrder.BIG_ENDIAN, fields, 16, 1, 1))
        // a later message without the rgb field: colour is read from offset 0
        assertEquals(listOf(PointVector(1.5f, -2.25f, 3f, java.lang.Float.floatToIntBits(1.5f))),
            PCRendererHelper.serializePointCloud2(base64, ByteOrder.BIG_ENDIAN, fields.take(3), 16, 1, 1))
    }
}
