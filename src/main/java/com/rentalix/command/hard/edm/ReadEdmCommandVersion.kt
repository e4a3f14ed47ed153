/*
 * Reads an integer from the Edm via readEdmLimit with delay set to 200, logs it and returns it.
 */
package com.rentalix.command.hard.edm

import android.util.Log
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.device.slave.Edm

/**
 * 读edm 版本信息
 */
class ReadEdmCommandVersion:BaseHardCommand<Int>(){
    override fun execute(provider: IProvider): Int {
        val edm = provider.queryDevice(Edm::class.java)
        this.delay = 200
        val data = BasicValue<Int>()
        abortIfFailAfterTryBest(provider) { edm.readEdmLimit(data) }
        Log.e("ReadEdmLimit", data.value.toString())
        // Throws if the read left value unset, since !! is applied.
        return data.value!!
    }
}
