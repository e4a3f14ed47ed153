/*
 * Checks whether the Edm device answers a realtime status read. It polls up to 10 times, with a
 * delayTime(50) pause after each failure, and stops at the first success.
 */
package com.rentalix.command.hard.edm

import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.command.exception.IDeviceException
import com.rentalix.core.bean.edm.EdmEnum
import com.rentalix.core.device.Common
import com.rentalix.core.device.GeneralArt
import com.rentalix.core.device.SlaveArtInfo
import com.rentalix.core.device.slave.Edm
import com.rentalix.core.util.LogUtil

/**
 * @Description: 获取 edm 是否在线
 **/
class EdmOnlineCommand : BaseHardCommand<Boolean>() {
    override fun execute(iProvider: IProvider): Boolean {
        val edm = iProvider.queryDevice(Edm::class.java)
        var count = 10
        var res: SlaveArtInfo<EdmEnum.ArtEdm>? = null
        while (count > 0) {
            res = edm.readRtStatus(ByteArray(1))
            if (res.success()) break
            count--
            Common.delayTime(50)
        }
        // If all ten reads fail, the reply is relabelled as kArtUnDefine with kArtEdmErr10 and
        // passed to hardCommandChecker. The resulting IDeviceException is then logged and thrown.
        if (res?.fail() == true) {
            val art = GeneralArt.kArtUnDefine
            res.art = art
            res.slaveError = EdmEnum.ArtEdm.kArtEdmErr10
            val unKnowResult = iProvider.hardCommandChecker.handleSlaveArt(this, res)
            val exception = IDeviceException(unKnowResult.hintString, unKnowResult)
            LogUtil.e(exception.localString)
            throw exception
        }
        // This line is reached only after a successful read, so it returns true. res is never null
        // here because the loop runs at least once.
        return res?.success() == true
    }
}
