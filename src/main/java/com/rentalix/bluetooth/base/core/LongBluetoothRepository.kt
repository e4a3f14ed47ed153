/*
 * Keeps the process-wide pad type and caches one ILongBluetooth per LongBluetoothType, creating
 * each on first request. getSerialPathByPadType reads the pad type back through instance to pick a
 * serial device, which isXTPlatform opens to check two GPIO values, sleeping on the calling
 * thread.
 */
package com.rentalix.bluetooth.base.core

import com.rentalix.bluetooth.getSerialPathByPadType
import com.rentalix.bluetooth.base.emmu.BAUDRATE
import com.rentalix.bluetooth.base.emmu.LongBluetoothType
import com.rentalix.bluetooth.base.emmu.PadType
import com.syrolia.serialport.SerialPort

import java.io.File

class LongBluetoothRepository {

    /**
     * Null until setPadType runs; getSerialPathByPadType then uses its fallback branch.
     */
    private var padType: PadType? = null
    private var bluetoothHashMap = HashMap<LongBluetoothType, ILongBluetooth>()

    fun getPadType(): PadType? = padType

    fun setPadType(type: PadType) {
        padType = type
    }

    /**
     * Lazily creates and stores each listed type, so two calls with WLTHANDBOOK return the same
     * object; the shown code never removes entries.
     */
    fun getILongBluetooth(type: LongBluetoothType): ILongBluetooth {
        var bluetooth: ILongBluetooth? = null
        when (type) {
            LongBluetoothType.WLTHANDBOOK -> {
                if (!bluetoothHashMap.containsKey(LongBluetoothType.WLTHANDBOOK)) {
                    bluetoothHashMap[LongBluetoothType.WLTHANDBOOK] = WltHandBookBlueTooth()
                }
                bluetooth = bluetoothHashMap[LongBluetoothType.WLTHANDBOOK]
            }

            LongBluetoothType.WLTTOTALSTATION -> {
                if (!bluetoothHashMap.containsKey(LongBluetoothType.WLTTOTALSTATION)) {
                    bluetoothHashMap[LongBluetoothType.WLTTOTALSTATION] = WltBradeLioBluetooth()
                }
                bluetooth = bluetoothHashMap[LongBluetoothType.WLTTOTALSTATION]
            }

            LongBluetoothType.XTHANDBOOK -> {
                if (!bluetoothHashMap.containsKey(LongBluetoothType.XTHANDBOOK)) {
                    bluetoothHashMap[LongBluetoothType.XTHANDBOOK] = XtHandBookBlueTooth()
                }
                bluetooth = bluetoothHashMap[LongBluetoothType.XTHANDBOOK]
            }

            LongBluetoothType.XTTOTALSTATION -> {
                if (!bluetoothHashMap.containsKey(LongBluetoothType.XTTOTALSTATION)) {
                    bluetoothHashMap[LongBluetoothType.XTTOTALSTATION] = XtBradeLioBluetooth()
                }
                bluetooth = bluetoothHashMap[LongBluetoothType.XTTOTALSTATION]
            }

            LongBluetoothType.WL41BRADELIO -> {
                if (!bluetoothHashMap.containsKey(LongBluetoothType.WL41BRADELIO)) {
                    bluetoothHashMap[LongBluetoothType.WL41BRADELIO] = WT41BlueStationTooth()
                }
                bluetooth = bluetoothHashMap[LongBluetoothType.WL41BRADELIO]
            }

            else -> {}
        }
        // Unmatched types leave bluetooth null and get a fresh, uncached WltHandBookBlueTooth on
        // each call.
        return bluetooth ?: WltHandBookBlueTooth()
    }

    /**
     * 是否为新平台
     */
    fun isXTPlatform(): Boolean {
        // True only if the port opens and both GPIO reads return 1; readings 1 and 0, or any
        // exception, give false.
        var isParsePadType = false
        var bj_serialPort: SerialPort? = null
        try {
            val serialPath = getSerialPathByPadType()
            bj_serialPort =
                SerialPort(File(serialPath), BAUDRATE.B921600.baudrate, 0)
            isParsePadType = true
            bj_serialPort.accPowerByPadType(1)
            // The GPIO values are sampled 100 ms after accPowerByPadType(1).
            Thread.sleep(100)
            // 读取两个蓝牙模块的 GPIO 状态
            val result1 = SerialPort.readGpioValue("/sys/devices/virtual/bj_dev/func/bluetooth_1")
            val result2 = SerialPort.readGpioValue("/sys/devices/virtual/bj_dev/func/bluetooth_2")
            if (result1 != 1 || result2 != 1) {
                isParsePadType = false
            }
        } catch (e: Exception) {
            isParsePadType = false
        } finally {
            // Runs on every path: accPowerByPadType(0) follows the earlier call with 1, then close
            // and a 100 ms pause; errors are swallowed so the result is unchanged, and a null port
            // skips both calls.
            try {
                bj_serialPort?.accPowerByPadType(0)
                bj_serialPort?.close()
                Thread.sleep(100)
            } catch (_: Exception) {
            }
        }
        return isParsePadType
    }

    companion object {
        // 单例模式，保证只有一个实例
        @JvmStatic
        val instance: LongBluetoothRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LongBluetoothRepository()
        }
    }
}
