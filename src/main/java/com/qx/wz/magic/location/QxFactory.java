/*
 * Maps an int service type to a service object. Only RECEIVER yields one, the QxReceiver instance
 * for the given context; DR, RTDDR and any other value return null.
 */
package com.qx.wz.magic.location;

import android.content.Context;

import com.qx.wz.magic.receiver.QxReceiver;

public class QxFactory {

    /**
     * {Function:工厂设计模式服务类
     *功能：用户通过该库想使用哪部分功能，可以通过设置service的type来进行选择
     *=data:}
     */

    public static final int RECEIVER=0;
    public static final int DR=1;
    public static final int RTDDR=2;


    /**
     * Passes a null context.
     */
    public static Object getQxService(int type) {
           return  getQxService(type, null);
    }

    /**
     * {Function(Para:type数据源类型,context上下文)}
     */
    public static Object getQxService(int type,Context context) {
        switch (type) {
            case RECEIVER:
                return QxReceiver.getInstance(context);
            default:
             return null;
        }
    }

}
