/*
 * Serves the communication interface: tilt reads and firmware start-up run as packed command
 * tasks, and shutdown starts a system activity through an Intent.
 */
package com.rentalix.service.middleware.impl

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.util.Log

import com.rentalix.android.aidl.bean.Response
import com.rentalix.android.aidl.func.IComService
import com.rentalix.android.aidl.para.TMC
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.hard.angle.AngleStartCommand
import com.rentalix.command.hard.tilt.ReadTiltCommand
import com.rentalix.core.util.AndroidSystem
import com.rentalix.serial.ServiceManager
import com.rentalix.serial.command.TiltCorrectCeoCommand
import com.rentalix.serial.middleware.annotation.ImpClass

@ImpClass(IComService::class)
class ImpComService (globalShareProvider: GlobalShareProvider) : AbstractImpObj(globalShareProvider),IComService{

    override fun getIncline(): Response<TMC.Incline> {
        // The tilt read and the correction command are packed into one task in that order, and
        // safeCall returns its response.
        return  safeCall(createTask().pack(ReadTiltCommand())
            .pack(TiltCorrectCeoCommand()))
    }

    override fun initFirmwareTps(): Response<Void> {
        // Initialisation is done before the angle start task is sent.
        ServiceManager.initialization()
        // The angle start task's result is reported as the initialisation result.
        return convertToResponseWithGRCode(responseByCall(createTask().pack(AngleStartCommand())))
    }

    override fun switchOffTps(): Response<Void> {
        try {
            val intent = Intent()
            // API level 26 is Android 8.0; from that level on, the shutdown request uses the
            // internal action name, and below it the older one.
            if (Build.VERSION.SDK_INT >= 26) {
                Log.e("PowerOffReceiver", "os version >= 26")
                intent.action =  "com.android.internal.intent.action.REQUEST_SHUTDOWN"
            } else {
                Log.e("PowerOffReceiver", "os version < 26")
                intent.action = "android.intent.action.ACTION_REQUEST_SHUTDOWN"
            }
            intent.putExtra("android.intent.extra.KEY_CONFIRM", false)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            AndroidSystem.sContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            return responseWithFullInfo(null, 4,"")
        }
        return responseWithFullInfo(null,0,"")
    }
}
