/*
 * Runs a local WebSocket server on an embedded Ktor CIO engine and broadcasts CBOR-encoded
 * point-cloud data to every connected session. buildServer scans for a free port starting at
 * currentPort, stores the port it chose so the port property reports it, and then starts the
 * server on an IO coroutine. Each publish method launches its own coroutine and wraps its payload
 * in a PointCloudServerResponse tagged with a message type. It encodes that response once and
 * sends the same bytes to a copy of the connections set. Failures are logged for each session, so
 * one broken socket does not stop delivery to the others.
 */
package com.fenrato.components.pointscloud

import com.fenrato.components.FENRATOComponents
import com.fenrato.components.pointscloud.model.Point
import com.fenrato.components.pointscloud.model.PointVector
import com.fenrato.components.pointscloud.model.Quaternion
import com.fenrato.components.pointscloud.model.RecordedControlPoint
import com.fenrato.components.utils.RandomString

import io.ktor.application.Application
import io.ktor.http.cio.websocket.WebSocketSession
import io.ktor.http.cio.websocket.send
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer

import java.net.ServerSocket
import java.util.Collections
import java.util.LinkedHashSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.cbor.Cbor
import kotlinx.serialization.encodeToByteArray

object PointCloudServer {
    private val messageResponseFlow = MutableSharedFlow<String>()
    private val sharedFlow: SharedFlow<String> = messageResponseFlow.asSharedFlow()
    /**
     * A synchronized LinkedHashSet holds each session once, in insertion order. Iterating it still
     * requires holding its monitor, so the publishers copy it inside synchronized(connections)
     * before sending. Its internal visibility lets other code in the module add and remove
     * sessions.
     */
    internal val connections = Collections.synchronizedSet(LinkedHashSet<WebSocketSession>())
    /**
     * This is where the port scan starts. buildServer overwrites it with the port it actually
     * found, so port returns 9240 until a server has started.
     */
    private var currentPort = 9240

    /**
     * This Json instance accepts NaN and infinite floating-point values, which strict JSON
     * rejects.
     */
    private val specialJson = Json {
        allowSpecialFloatingPointValues = true
    }

    // scan upwards from startPort until a port can be bound
    private fun findAvailablePort(startPort: Int): Int {
        // Ports are tried in ascending order. For example, if 9240 and 9241 are both taken, the
        // loop returns 9242.
        var port = startPort
        while (!isPortAvailable(port)) {
            port++
        }
        return port
    }

    private fun isPortAvailable(port: Int): Boolean {
        return try {
            // The check opens a ServerSocket and closes it at once. Any exception, such as the
            // port already being in use, makes this return false.
            ServerSocket(port).use { }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun buildServer() {
        // buildServer returns immediately. start(wait = true) then keeps this IO coroutine blocked
        // for as long as the server runs.
        CoroutineScope(Dispatchers.IO).launch {
            val port = findAvailablePort(currentPort)
            FENRATOComponents.logger.d(Tag, "Start Server At : $port")
            // The chosen port is recorded before the server starts, so port reflects it while the
            // blocking start call runs.
            currentPort = port

            embeddedServer(CIO, port = port, host = "127.0.0.1", module = Application::pointCloudServerModule).start(wait = true)
        }
    }

    val port: Int
        get() = currentPort


    fun publishBoundingBoxToWS(boundingBox: List<Int>) {
        CoroutineScope(Dispatchers.IO).launch {
           try {
               FENRATOComponents.logger.d(Tag, "ready send bounding box $boundingBox")
               // encode the response as CBOR
               val response = PointCloudServerResponse(PointCloudServerMsgType.RegionStaticPoints, boundingBox)
               // The response is encoded once, before the loop, so every session receives
               // identical bytes.
               val byteArray = Cbor.encodeToByteArray(response)
               // The copy is taken under the set's lock, and the suspending sends run after the
               // lock is released. Sessions added or removed during a broadcast therefore do not
               // disturb this iteration.
               synchronized(connections) { connections.toList() }.forEach {
                   try {
                       it.send(byteArray)
                   } catch (e: Exception) {
                       FENRATOComponents.logger.d(Tag, "Exception For Publish boundingBox $e")
                   }
               }
           }catch (e:Exception){
                FENRATOComponents.logger.d(Tag, "Exception For Publish boundingBox $e")
              }
        }

    }

    fun publishControlPointsToWS(points: List<RecordedControlPoint>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FENRATOComponents.logger.d(Tag, "ready send points number ${points.size}")
                // convert the list of ControlPoint to byte array
                val response = PointCloudServerResponse(PointCloudServerMsgType.ControlPoints, points)
                val byteArray = Cbor.encodeToByteArray(response)
                synchronized(connections) { connections.toList() }.forEach {
                    try {
                        it.send(byteArray)
                    } catch (e: Exception) {
                        FENRATOComponents.logger.d(Tag, "Exception For Publish Control Points $e")
                    }
                }
            }catch (e:Exception){
                FENRATOComponents.logger.d(Tag, "Exception For Publish Control Points $e")
            }
        }

    }

    fun publishDevicePoseToWS(pos: Point, orientation: Quaternion) {
        CoroutineScope(Dispatchers.IO).launch {
            try {

                // encode the response as CBOR
                val response = PointCloudServerResponse(PointCloudServerMsgType.Odometry, PointCloudOdometryMsg(pos,orientation))
                val byteArray = Cbor.encodeToByteArray(response)
                synchronized(connections) { connections.toList() }.forEach {
                    try {
                        it.send(byteArray)
                    } catch (e: Exception) {
                        FENRATOComponents.logger.d(Tag, "Exception For Publish Device Pose $e")
                    }
                }
            }catch (e:Exception){
                FENRATOComponents.logger.d(Tag, "Exception For Publish Device Pose $e")
            }
        }

    }

    /**
     * Unlike the other publishers, this one logs nothing before sending. Only exceptions are
     * logged.
     */
    fun publishRealTimePointsToWS(points: List<PointVector>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = PointCloudServerResponse(PointCloudServerMsgType.RealtimePoints, points)
                val byteArray = Cbor.encodeToByteArray(response)
                synchronized(connections) { connections.toList() }.forEach {
                    try {
                        it.send(byteArray)
                    } catch (e: Exception) {
                        FENRATOComponents.logger.d(Tag, "Exception For Publish RealTime Points $e")
                    }
                }
            }catch (e:Exception){
                FENRATOComponents.logger.d(Tag, "Exception For Publish RealTime Points $e")
            }
        }
    }

    fun publishRegionPointsToWS(mapKey : String,points: List<PointVector>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FENRATOComponents.logger.d(Tag, "ready send points number ${points.size}")
                // encode the response as CBOR
                val response = PointCloudServerResponse(PointCloudServerMsgType.RegionStaticPoints, PointCloudClientRegionPointsResponse(mapKey,points))
                val byteArray = Cbor.encodeToByteArray(response)
                synchronized(connections) { connections.toList() }.forEach {
                    try {
                        it.send(byteArray)
                    } catch (e: Exception) {
                        FENRATOComponents.logger.d(Tag, "Exception For Publish Region Points $e")
                    }
                }
            }catch (e:Exception){
                FENRATOComponents.logger.d(Tag, "Exception For Publish Region Points $e")
            }
        }
    }

    fun publishStaticPointsToWS(points: List<PointVector>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FENRATOComponents.logger.d(Tag, "ready send points number ${points.size}")
                // encode the response as CBOR
                val response = PointCloudServerResponse(PointCloudServerMsgType.StaticPoints, points)
                val byteArray = Cbor.encodeToByteArray(response)
                synchronized(connections) { connections.toList() }.forEach {
                    try {
                        it.send(byteArray)
                    } catch (e: Exception) {
                        FENRATOComponents.logger.d(Tag, "Exception For Publish Static Points $e")
                    }
                }
            }catch (e:Exception){
                FENRATOComponents.logger.d(Tag, "Exception For Publish Static Points $e")
            }
        }
    }

    fun sendTestMsgToWS() {
        CoroutineScope(Dispatchers.IO).launch {
            // Here the set is iterated directly, without first taking a copy.
            connections.forEach {
                // Each session receives its own RandomString(10) value. It is sent as a text
                // frame, not as CBOR bytes.
                val randomStr = RandomString(10)
                it.send(randomStr)
            }
        }
    }

    fun generateTestMessageSchema(){
    }

    fun testResponse() {
    }

    fun testPushMessage() {
        CoroutineScope(Dispatchers.IO).launch {
            // The fixed string "123" is wrapped as an Odometry payload and encoded with CBOR, the
            // same way the real publishers encode their data.
            val response = PointCloudServerResponse(PointCloudServerMsgType.Odometry, "123")
            val byteArray = Cbor.encodeToByteArray(response)

            connections.forEach {
                it.send(byteArray)
            }
    }
}

}
