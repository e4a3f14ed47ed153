/*
 * Integer codes for the angle devices: CCD channel numbers, unit, precision, freeze and
 * factory-mode selectors, CCD initialisation states, error codes, command data lengths, command
 * numbers and FAST register lengths. As in ATRDef, the nested IntDef annotations have SOURCE
 * retention and only guide lint.
 */
package com.rentalix.core.device.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AngleDef {
    /**
     * Same value, 0x76, as SlaveAddr.ADDR_BATTERY.
     */
    int ADDR_BATTERY = 0x76;

    /************************************************************************/
    /*							从通道类型定义							*/
    /************************************************************************/
    int CCD_NUM0 = 0;
    /**
     * Four channel numbers exist, 0 to 3, but the CCDName annotation admits only CCD_NUM0 and
     * CCD_NUM1.
     */
    int CCD_NUM1 = 1;
    int CCD_NUM2 = 2;
    int CCD_NUM3 = 3;
    /************************************************************************/
    /*							从通道角度单位定义							*/
    /************************************************************************/
    int ANGLE_UINTS_1 = 0;
    /**
     * The value is not the digits in the name: ANGLE_UINTS_1 is 0 and ANGLE_UINTS_01 is 1.
     */
    int ANGLE_UINTS_01 = 1;
    //   精度选择
    int ANGLE_PRECISION_NORMAL = 0;
    int ANGLE_PRECISION_HIGH = 1;
    //   冻结选择
    int ANGLE_MODE_NO_DOMANCY = 1;
    /**
     * The Mode selector starts at 1, so 0 is not a Mode value.
     */
    int ANGLE_MODE_DOMANCY = 2;

    // 模式选择
    int ANGLE_MODE_IN_FACTORY = 1;//出厂模式
    /**
     * Here 0 means out of factory and 1 means in factory.
     */
    int ANGLE_MODE_OUT_FACTORY = 0;//非出厂模式

    //CCD初始化状态
    int CCD_STATE_NOT_INIT = 0x00;
    /**
     * Initialisation runs through 0 not initialised, 1 in progress, 2 success and 3 failure,
     * matching the CCDState annotation.
     */
    int CCD_STATE_INITING = 0x01;
    int CCD_STATE_INIT_SUCCESS = 0x02;
    int CCD_STATE_INIT_FAIL = 0x03;

    //错误定义
    int ANG_ERR_01 = 0x21;
    /**
     * Error codes run from 0x21 to 0x29, with the last hex digit equal to the name's suffix, so
     * ANG_ERR_07 is 0x27.
     */
    int ANG_ERR_02 = 0x22;
    int ANG_ERR_03 = 0x23;
    int ANG_ERR_04 = 0x24;

    int ANG_ERR_05 = 0x25;
    int ANG_ERR_06 = 0x26;
    int ANG_ERR_07 = 0x27;
    int ANG_ERR_08 = 0x28;
    int ANG_ERR_09 = 0x29;
    /**********命令***********/
    /* ANGLE命令寄存器(CMD) */
    int ANGLE_CMD_DATALEN_1 = 1;
    /**
     * Length constants carry their value in the name and are declared out of order;
     * ANGLE_CMD_DATALEN_240 is 240.
     */
    int ANGLE_CMD_DATALEN_0 = 0;
    int ANGLE_CMD_DATALEN_2 = 2;
    int ANGLE_CMD_DATALEN_4 = 4;
    int ANGLE_CMD_DATALEN_5 = 5;
    int ANGLE_CMD_DATALEN_50 = 50;
    int ANGLE_CMD_DATALEN_80 = 80;
    int ANGLE_CMD_DATALEN_200 = 200;
    int ANGLE_CMD_DATALEN_126 = 126;
    int ANGLE_CMD_DATALEN_16 = 16;
    int ANGLE_CMD_DATALEN_20 = 20;
    int ANGLE_CMD_DATALEN_240 = 240;


    /**
     * Command codes are not unique in this interface. 0x0B is both ANGLE_CMD_EXIT_CCD and
     * ANGLE_CMD_READ_CCD_IMAGE3, and 0x03 is both ANGLE_CMD_READ_ALL_ANGLE_VALUE and
     * ANGLE_CMD_READ_IS_HIGH_PRECISION, so a raw code alone does not say which one was meant.
     */
    int ANGLE_CMD_START = 0x01;
    int ANGLE_CMD_STOP = 0x02;
    //	地址：11
    int ANGLE_CMD_EXIT_CCD = 0x0B;
    //	地址：14
    int ANGLE_CMD_EXIT_DEBUG = 0x0E;

    //	地址：0x03 单次读取4个通道角度
    int ANGLE_CMD_READ_ALL_ANGLE_VALUE = 0x03;
    //	地址：0x0F 4个通道的角度一次性读出来
    int ANGLE_CMD_READ_4CCD_ANGLE = 0x0F;
    //	地址：0x10	发送以秒为单位的角度到角度服务器内
    int ANGLE_CMD_SET_I_ANGLE = 0x10;
    //	地址：0x11	从角度服务器内取以秒为单位的角度
    int ANGLE_CMD_READ_I_ANGLE = 0x11;
    //	地址：0x12	从角度服务器内取FPGA程序的版本号
    int ANGLE_CMD_READ_FPGA_VERSION = 0x12;
    //	地址：0x13	发给角度服务器重新初始化 CCD 的命令
    int ANGLE_CMD_REINIT_CCD = 0x13;
    //	地址：0x14	获取 CCD 的初始化状态
    int ANGLE_CMD_READ_INIT_STATE = 0x14;

    //  地址：[ccdnum]	进入CCD寄存器的调试模式寄存器
    int ANGLE_CMD_IN_DEBUG_CCD1 = 0x04;
    /**
     * The debug entry for CCD n is 0x03 + n, so CCD3 is 0x06.
     */
    int ANGLE_CMD_IN_DEBUG_CCD2 = 0x05;
    int ANGLE_CMD_IN_DEBUG_CCD3 = 0x06;
    int ANGLE_CMD_IN_DEBUG_CCD4 = 0x07;
    //  地址：0x08	调式获取CCD0图像
    int ANGLE_CMD_READ_CCD_IMAGE0 = 0x08;
    //  地址：0x09	调式获取CCD1图像
    int ANGLE_CMD_READ_CCD_IMAGE1 = 0x09;
    //  地址：0x0A	调式获取CCD2图像
    int ANGLE_CMD_READ_CCD_IMAGE2 = 0x0A;
    //  地址：0x0B	调式获取CCD3图像
    int ANGLE_CMD_READ_CCD_IMAGE3 = 0x0B;
    //  地址：0x0C	调式获取CCD4图像
    int ANGLE_CMD_READ_CCD_IMAGE4 = 0x0C;
    //  地址：0x0D	调式获取CCD5图像
    int ANGLE_CMD_READ_CCD_IMAGE5 = 0x0D;

    //  测距状态读指令
    int ANGLE_CMD_READ_IS_HIGH_PRECISION = 0x03;

    /* FAST命令寄存器 */
    int ANGLE_FASTREG0_LEN = 7;
    /**
     * Same length, 20, as ANGLE_FASTREG_LEN_CCD.
     */
    int ANGLE_FASTREG1_LEN = 20;
    /**
     * 0xff is 255, the largest value one unsigned byte holds.
     */
    int ANGLE_FASTREG2_LEN = 0xff;


    /* FAST命令寄存器(CCD) */
    int ANGLE_FASTREG_LEN_CCD = 20;

    /************************************************************************/
    /*							单位类型							*/
    /************************************************************************/

    @IntDef({ANGLE_UINTS_01,ANGLE_UINTS_1
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface Unit{

    }

    /************************************************************************/
    /*							精度类型							*/
    /************************************************************************/
    @IntDef({ANGLE_PRECISION_NORMAL,ANGLE_PRECISION_HIGH})
    @Retention(RetentionPolicy.SOURCE)
    @interface Precision{

    }

    /************************************************************************/
    /*							工作模式类型							*/
    /************************************************************************/
    @IntDef({ANGLE_MODE_NO_DOMANCY,ANGLE_MODE_DOMANCY
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface Mode{

    }
/************************************************************************/
    /*							出厂模式类型							*/
    /************************************************************************/
    @IntDef({ANGLE_MODE_OUT_FACTORY,ANGLE_MODE_IN_FACTORY
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface FactoryMode{

    }


/************************************************************************/
    /*							CCD状态							*/
    /************************************************************************/
    @IntDef({CCD_STATE_NOT_INIT,CCD_STATE_INITING,CCD_STATE_INIT_SUCCESS,CCD_STATE_INIT_FAIL
            })
    @Retention(RetentionPolicy.SOURCE)
    @interface CCDState{

    }
/************************************************************************/
    /*							CCD号							*/
    /************************************************************************/
    @IntDef({CCD_NUM0,CCD_NUM1})
    @Retention(RetentionPolicy.SOURCE)
    @interface CCDName{

    }
}
