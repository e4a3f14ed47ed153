package com.rentalix.command.hard

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object SystemCommand {
    //自定义函数，判断机器型号是否是340B
    @JvmStatic
    fun judgeInstType(context: Context): Boolean {
        val windowsManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowsManager.getDefaultDisplay().getMetrics(dm)
        return dm.widthPixels == 800
    }
}
