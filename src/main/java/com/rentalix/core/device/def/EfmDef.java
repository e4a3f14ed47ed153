/*
 * Holds instrument-type name strings and the focus-motor protocol constants. The protocol part
 * covers payload lengths 0 to 2 and command codes 0x01 to 0x10 for moves, near-point focusing,
 * stroke and WH switching, and reads and writes of focus position, difference, boot value and step
 * count. It also defines status codes 0x20 and 0x21. Any comparison against a name must reproduce
 * its exact characters: spaces, hyphens, underscores, parentheses, the double-prime sign and
 * Chinese text are all part of the value. The two status codes reuse the numbers of EdmDef's first
 * two status codes, so the value alone does not show which module produced it.
 */
package com.rentalix.core.device.def;

/**
 * Fields set from a literal are compile-time constants and are inlined into callers. Fields set
 * with new String(...) are not, so reading one initializes this interface, and such a field cannot
 * serve as a switch case label.
 */
public interface EfmDef
{
    /***
     * 仪器类型字符串：AXIS
     */
    String STRING_INSTRUMENT_TYPE_AXIS_4 = "AXIS 4";
    /**
     * The value above is a prefix of this value and the next one, so only an exact equals test
     * tells the three apart.
     */
    String STRING_INSTRUMENT_TYPE_AXIS_4L = "AXIS 4L";
    String STRING_INSTRUMENT_TYPE_AXIS_4P = "AXIS 4P";
    String STRING_INSTRUMENT_TYPE_AXIS_9L = "AXIS 9L";

    /***
     * 仪器类型字符串：GDC004_07
     */
    String STRING_INSTRUMENT_TYPE_GDC004_07 = "GDC004_07";

    /***
     * 仪器类型字符串：GNSS H90+
     */
    String STRING_INSTRUMENT_TYPE_H90_PLUS = "H90+";
    /**
     * The mark after the digit is the double-prime character U+2033, not an ASCII quote; text
     * typed with a plain quote will not equal it.
     */
    String STRING_INSTRUMENT_TYPE_X5_1S = "X5 1″";
    String STRING_INSTRUMENT_TYPE_X5_2S = "X5 2″";
    /**
     * Built with new String, so this field holds its own object: equals matches the literal text,
     * while == against a literal is false. Its text is a value declared near the end of the list
     * plus a trailing plus sign.
     */
    String STRING_INSTRUMENT_TYPE_Q5_1_PLUS = new String("Q5 1″+");
    String STRING_INSTRUMENT_TYPE_Q5_2_PLUS = new String("Q5 2″+");

    /***
     * 仪器类型字符串：NTS
     */
    String STRING_INSTRUMENT_TYPE_NTS_341G = "NTS-341G";
    /**
     * These names use a hyphen; underscore forms of similar text later in the list are different
     * values.
     */
    String STRING_INSTRUMENT_TYPE_NTS_341G5 = "NTS-341G5";
    String STRING_INSTRUMENT_TYPE_NTS_341G10 = "NTS-341G10";
    String STRING_INSTRUMENT_TYPE_NTS_342G = "NTS-342G";
    String STRING_INSTRUMENT_TYPE_NTS_342G10 = "NTS-342G10";
    String STRING_INSTRUMENT_TYPE_NTS_342G15 = "NTS-342G15";
    /**
     * Another new String field, so it has the same equals-versus-== behaviour as the pair above.
     */
    String STRING_INSTRUMENT_TYPE_NTS_341R10A = new String("NTS-341R10A");
    String STRING_INSTRUMENT_TYPE_NTS_342R10A = new String("NTS-342R10A");

    /***
     * 仪器类型字符串：MX/MT
     */
    String STRING_INSTRUMENT_TYPE_MX31_2024DCX0 = "MX31";
    /**
     * As with the constant above, the string holds only the leading part of the field name; the
     * code suffix in the name is not in the value.
     */
    String STRING_INSTRUMENT_TYPE_MX32_1924DCX1 = "MX32";
    String STRING_INSTRUMENT_TYPE_MT_101_0125DCX0 = "MT_101_0125DCX0";
    String STRING_INSTRUMENT_TYPE_MT_102G_5024DOX1 = "MT_102G_5024DOX1";

    /***
     * 仪器类型字符串：TTS
     */
    String STRING_INSTRUMENT_TYPE_TTS_162R15_0625DCI1 = "TTS_162R15_0625DCI1";
    /**
     * These values differ only in the digits after R or in the trailing code, so both parts must
     * match for equality.
     */
    String STRING_INSTRUMENT_TYPE_TTS_162R20_0625DCI1 = "TTS_162R20_0625DCI1";
    String STRING_INSTRUMENT_TYPE_TTS_162G_2225DOI1 = "TTS_162G_2225DOI1";
    String STRING_INSTRUMENT_TYPE_TTS_162R15_4424DOX1 = "TTS_162R15_4424DOX1";
    String STRING_INSTRUMENT_TYPE_TTS_162G_4424DOX1 = "TTS_162G_4424DOX1";
    String STRING_INSTRUMENT_TYPE_TTS_161G_2225DOI1 = "TTS_161G_2225DOI1";
    String STRING_INSTRUMENT_TYPE_TTS_161R15_0625DCI1 = "TTS_161R15_0625DCI1";
    String STRING_INSTRUMENT_TYPE_TTS_161R20_0625DCI1 = "TTS_161R20_0625DCI1";
    /**
     * This value shares its prefix with an earlier entry but has another trailing code, so the two
     * never compare equal.
     */
    String STRING_INSTRUMENT_TYPE_TTS_162R15_1625DCI1 = "TTS_162R15_1625DCI1";
    String STRING_INSTRUMENT_TYPE_TTS_161R15_1625DCI1 = "TTS_161R15_1625DCI1";

    /***
     * 仪器类型字符串：TZ10/NTS_A/OTS
     */
    String STRING_INSTRUMENT_TYPE_TZ10_NAVI_1_1125DCI1 = "TZ10_NAVI_1_1125DCI1";
    String STRING_INSTRUMENT_TYPE_TZ10_NAVI_1_1525DCI1 = "TZ10_NAVI_1_1525DCI1";
    String STRING_INSTRUMENT_TYPE_TZ10_NAVI_05_1125DCI1 = "TZ10_NAVI_05_1125DCI1";
    String STRING_INSTRUMENT_TYPE_TZ10_NAVI_05_1525DCI1 = "TZ10_NAVI_05_1525DCI1";
    String STRING_INSTRUMENT_TYPE_NTS_A12R20_2524DCI1 = "NTS_A12R20_2524DCI1";
    String STRING_INSTRUMENT_TYPE_NTS_A12R15_2524DCI1 = "NTS_A12R15_2524DCI1";
    String STRING_INSTRUMENT_TYPE_NTS_A11R20_2524DCI1 = "NTS_A11R20_2524DCI1";
    String STRING_INSTRUMENT_TYPE_NTS_A11R15_2524DCI1 = "NTS_A11R15_2524DCI1";
    /**
     * The entries in this run differ by single characters, such as the letter after the range
     * digits or one character of the suffix.
     */
    String STRING_INSTRUMENT_TYPE_OTS_B480402R20E_0124DCI1 = "OTS_B480402R20E_0124DCI1";
    String STRING_INSTRUMENT_TYPE_OTS_B480402R15E_0124DCI1 = "OTS_B480402R15E_0124DCI1";
    String STRING_INSTRUMENT_TYPE_OTS_B480402R15D_0124DLX0 = "OTS_B480402R15D_0124DLX0";
    String STRING_INSTRUMENT_TYPE_OTS_B480401R20E_0124DCI1 = "OTS_B480401R20E_0124DCI1";
    String STRING_INSTRUMENT_TYPE_OTS_B480401R15E_0124DCI1 = "OTS_B480401R15E_0124DCI1";
    String STRING_INSTRUMENT_TYPE_OTS_D380402R15D_0424DLX0 = "OTS_D380402R15D_0424DLX0";
    String STRING_INSTRUMENT_TYPE_OTS_D380402R15L_0424DOX0 = "OTS_D380402R15L_0424DOX0";
    String STRING_INSTRUMENT_TYPE_OTS_D380402R20K_0424DCX1 = "OTS_D380402R20K_0424DCX1";

    /***
     * 仪器类型字符串
     */
    String STRING_INSTRUMENT_TYPE_NTS_342R15B = new String("NTS-342R15B");
    /**
     * This group mixes new String fields with literal ones; only the literal fields are
     * compile-time constants.
     */
    String STRING_INSTRUMENT_TYPE_NTS_341R15B = new String("NTS-341R15B");
    String STRING_INSTRUMENT_TYPE_NTS_341R20B = new String("NTS-341R20B");
    /**
     * This value is a prefix of the next two, and those two differ from each other only by a space
     * versus an underscore.
     */
    String STRING_INSTRUMENT_TYPE_RIS = new String("RIS");
    String STRING_INSTRUMENT_TYPE_RIS_ONE = new String("RIS ONE");
    String STRING_INSTRUMENT_TYPE_RIS_ONE_4824DCX1 = "RIS_ONE_4824DCX1";
    String STRING_INSTRUMENT_TYPE_GTS_342R10A = new String("GTS_342R10A");
    String STRING_INSTRUMENT_TYPE_TTS_161R15 = new String("TTS_161R15");
    String STRING_INSTRUMENT_TYPE_TTS_161R20 = new String("TTS_161R20");
    /**
     * This is the shortest name in the group and a prefix of several other values, so startsWith
     * would accept them where equals does not.
     */
    String STRING_INSTRUMENT_TYPE_Q5 = new String("Q5");
    String STRING_INSTRUMENT_TYPE_Q5_Pro = new String("Q5 Pro");
    String STRING_INSTRUMENT_TYPE_Q5_2_0625DCI1 = "Q5_2_0625DCI1";
    String STRING_INSTRUMENT_TYPE_TTS_162R15 = new String("TTS_162R15");
    String STRING_INSTRUMENT_TYPE_TTS_162R20 = new String("TTS_162R20");
    String STRING_INSTRUMENT_TYPE_N40 = new String("N40");
    String STRING_INSTRUMENT_TYPE_GT2i10H = new String("GT2i10H");
    String STRING_INSTRUMENT_TYPE_KTS_551 = new String("KTS_551");
    String STRING_INSTRUMENT_TYPE_N41 = new String("N41");
    String STRING_INSTRUMENT_TYPE_N41I = new String("N41I");
    /**
     * Without the trailing plus sign, these differ from the new String pair near the top of the
     * list.
     */
    String STRING_INSTRUMENT_TYPE_Q5_1 = new String("Q5 1″");
    String STRING_INSTRUMENT_TYPE_Q5_2 = new String("Q5 2″");
    /**
     * The parentheses are literal characters of the value; a regular expression built from it
     * would read them as a group unless it is quoted.
     */
    String STRING_INSTRUMENT_TYPE_NTS_341R15BIC = "NTS_341R15B(IC)";
    String STRING_INSTRUMENT_TYPE_NTS_341R20BIC = "NTS_341R20B(IC)";
    String STRING_INSTRUMENT_TYPE_NTS_341R15B_2524DCI1 = "NTS_341R15B_2524DCI1";
    String STRING_INSTRUMENT_TYPE_NTS_341R20B_2524DCI1 = "NTS_341R20B_2524DCI1";
    String STRING_INSTRUMENT_TYPE_NTS_342R20BIC = "NTS_342R20B(IC)";
    String STRING_INSTRUMENT_TYPE_NTS_342R20B_2524DCI1 = "NTS_342R20B_2524DCI1";
    String STRING_INSTRUMENT_TYPE_NTS_342R15B_2524DCI1 = "NTS_342R15B_2524DCI1";
    String STRING_INSTRUMENT_TYPE_NTS_342R15B_3125DCI1 = "NTS_342R15B_3125DCI1";
    /**
     * The value is Chinese text, so it survives storage or transfer only in an encoding that holds
     * those characters, such as UTF-8.
     */
    String STRING_INSTRUMENT_TYPE_SERVO_THEOCOARSE = "伺服经纬仪";
    String STRING_INSTRUMENT_TYPE_NTS_342E = "NTS_342E(高校版)";

    /***
     * 数据长度defaut
     */
    int EFM_CMD_DATALEN_0 = 0;

    /***
     * 数据长度defaut
     */
    int EFM_CMD_DATALEN_1 = 1;

    /***
     * 数据长度defaut
     */
    int EFM_CMD_DATALEN_2 = 2;

    /***
     * 移动调焦镜正转
     */
    int EFM_CMD_MOVE_TO_FAR = 0x01;

    /***
     * 读取调焦位置
     */
    int EFM_CMD_FOCUS_READ = 0x02;

    /***
     * 写入调焦位置
     */
    int EFM_CMD_FOCUS_WRITE = 0x03;

    /***
     * WH打开
     */
    int EFM_CMD_WH_OPEN = 0x04;

    /***
     * WH关闭
     */
    int EFM_CMD_WH_CLOSE = 0x05;

    /***
     * 近点自动调焦
     */
    int EFM_CMD_NEAR_POINT = 0x06;

    /***
     * 行程打开
     */
    int EFM_CMD_STROKE_OPEN = 0x07;

    /***
     * 行程关闭
     */
    int EFM_CMD_STROKE_CLOSE = 0x08;

    /***
     * 按步数移动
     */
    int EFM_CMD_NUMS_MOVE = 0x09;

    /***
     * 调焦步进
     */
    int EFM_CMD_FOCUS_STEP = 0x0A;

    /***
     * 读取差值
     */
    int EFM_CMD_DIF_VALUE_READ = 0x0B;

    /***
     * 写入差值
     */
    int EFM_CMD_DIF_VALUE_WRITE = 0x0C;

    /***
     * 读取开机值
     */
    int EFM_CMD_BOOT_VALUE_READ = 0x0D;

    /***
     * 写入开机值
     */
    int EFM_CMD_BOOT_VALUE_WRITE = 0x0E;

    /***
     * 读取移动步数
     */
    int EFM_CMD_MOVE_NUM_READ = 0x0F;

    /***
     * 写入移动步数
     */
    int EFM_CMD_MOVE_NUM_WRITE = 0x10;

    /***
     * 错误0：电机超时
     */
    int EFM_ERR_00 = 0x20;

    /***
     * 错误1：电机停止位置不在正常范围
     */
    int EFM_ERR_01 = 0x21;
}
