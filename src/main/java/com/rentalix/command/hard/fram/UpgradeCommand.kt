/*
 * Upgrades the firmware of one slave device chosen by its device type. Call getUpdataFileVersion
 * first: it builds the Updata from the type, file path and hardNum, and reads the version from the
 * file. execute then hands the device manager from the shared provider and the chosen slave to
 * doUpdate, and returns its integer result.
 */
package com.rentalix.command.hard.fram

import android.content.Context
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.command.chain.provider.SingleTaskProvider
import com.rentalix.core.bean.EnumCommons
import com.rentalix.core.device.slave.AbsSlave
import com.rentalix.core.device.slave.Angle
import com.rentalix.core.device.slave.Edm
import com.rentalix.core.device.slave.Lpdm
import com.rentalix.core.device.slave.TPSlave
import com.rentalix.core.device.slave.Tilt
import com.rentalix.core.update.Updata
import java.io.IOException

class UpgradeCommand(context: Context, type: EnumCommons.DeviceType, filePath: String, hardNum: Int) :
    BaseHardCommand<Int>() {
    /**
     * This is set only by getUpdataFileVersion, so calling execute before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var update: Updata
    var context: Context
    var type: EnumCommons.DeviceType
    var filePath: String
    var hardNum = 0

    // Falls back to the vertical angle slave for device types not listed below
    private fun getSlave(iProvider: IProvider): AbsSlave<*> {
        var slave = iProvider.queryDevice(
            Angle.VerAngle::class.java
        ) as AbsSlave<*>
        when (type) {
            EnumCommons.DeviceType.kDeviceHa -> slave =
                iProvider.queryDevice(Angle.HorAngle::class.java) as AbsSlave<*>
            EnumCommons.DeviceType.kDeviceVa -> slave =
                iProvider.queryDevice(Angle.VerAngle::class.java) as AbsSlave<*>
            EnumCommons.DeviceType.kDeviceEdm -> slave = iProvider.queryDevice(Edm::class.java)
            EnumCommons.DeviceType.kDeviceTILT -> {
                slave = iProvider.queryDevice(
                    Tilt::class.java
                )
                // For tilt, this changes the inherited delay and retry count to 10 and 200. It
                // happens while the slave is chosen, so the new values apply only once execute has
                // begun.
                delay = 10
                tryTimes = 200
            }
            EnumCommons.DeviceType.kDeviceTP -> slave = iProvider.queryDevice(TPSlave::class.java)
            EnumCommons.DeviceType.kDeviceLPDM -> slave = iProvider.queryDevice(Lpdm::class.java)
            else -> {}
        }
        return slave
    }

    init {
        this.context = context
        this.type = type
        this.filePath = filePath
        this.hardNum = hardNum
    }

    @Throws(IOException::class)
    fun getUpdataFileVersion(): String {
        // Each call makes a new Updata, which replaces any earlier one, so execute uses the type,
        // path and hardNum given at the latest call.
        update = Updata(type, filePath, hardNum)
        return update.getUpdataFileVersion(context)
    }

    override fun execute(iProvider: IProvider): Int {
        // The provider must be a SingleTaskProvider whose globalShareProvider is a
        // GlobalShareProvider, or the casts throw ClassCastException.
        return update.doUpdate(
            ((iProvider as SingleTaskProvider).globalShareProvider as GlobalShareProvider)
                .deviceManage, getSlave(iProvider)
        )
    }
}
