package com.rentalix.command

/**
 * Every field defaults to 0, so an instance built without arguments has every calibration angle
 * and coefficient at zero. The zero angles are grouped by motor: mVa0 to mVa4 for pitch and mHa0
 * to mHa4 for horizontal. Their units are not stated here.
 */
data class Angle2bean (

    var  iAng :Int =0,        //A1外部编码器标定值
    var  mVa :Int =0,       //!< 垂直外部编码的修正系数角度
    var  mHa :Int =0,       //!< 水平外部编码的修正系数角度
    var  mVa0 :Int=0,       //!< 用于校准的俯仰磁编码器零位角度  A1大电机 !
    var  mVa1 :Int=0,       //!< 用于校准的俯仰磁编码器零位角度  A1小电机 !
    var  mVa2 :Int =0,      //!< 用于校准的俯仰磁编码器零位角度  A2大电机 !
    var  mVa3 :Int =0,      //!< 用于校准的俯仰磁编码器零位角度  A2小电机 !
    var  mVa4 :Int =0,      //!< 用于校准的俯仰磁编码器零位角度  A3电机 0 上  1 低
    var  mHa0 :Int=0,       //!< 水平磁编码器零位角度 A1 !
    var  mHa1 :Int =0,      //!< 水平磁编码器零位角度 A2 !
    var  mHa2 :Int=0,       //!< 水平磁编码器零位线圈2角度 A2 !
    var  mHa3 :Int = 0,     //!< 水平磁编码器零位线圈3角度 A2 !
    var  mHa4 :Int =0,      //!< 水平磁编码器零位-机械角度 A2 !
)
