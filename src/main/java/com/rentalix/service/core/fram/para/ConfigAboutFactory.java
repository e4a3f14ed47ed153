/*
 * Keeps factory and registration data for one model through a FactoryParaProxy: registration
 * flags, trial count, instrument type, version and serial strings, hardware choices and infrared
 * laser levels. It also exposes instrument model name strings as statics. Loading and storing are
 * forwarded to the proxy. reset puts a full default set into the proxy before storing.
 * resetToFactory changes nothing and simply stores what the proxy already holds, because initPara
 * does nothing when isFactory is true.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.IntRange;
import com.rentalix.service.core.fram.annotation.TypeEnum;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

/**
 * The annotation names FactoryParaProxy, which is the type of the field below and performs every
 * read and write for this group.
 */
@FramPara(packageName = "com.rentalix.service.core.fram.para", className = "FactoryParaProxy", version = 33554432)
public class ConfigAboutFactory implements ISystemPara {

    //region 属性
    private FactoryParaProxy mFactoryParaProxy;


    //endregion

    @TypeFram(pos = 1023)
    private boolean mIsStartRegistrationCode;      //是否激活注册码
    /**
     * Trial count is limited to 0..100; a reset writes 100, the top of that range.
     */
    @IntRange(min = 0, max = 100)
    @TypeFram(pos = 1024)
    private int mLeftTrialTimes;    //剩余试用次数

    @TypeFram(pos = 1032)
    private boolean mIsRegistration;     //是否注册

    @TypeEnum(pos = 1057)
    private SetEnum.InstrumentType mInstrumentType;          //仪器类型

    /**
     * The 32-long strings sit back to back: 1089 + 32 = 1121, where the serial string starts.
     */
    @TypeFram(len = 32, pos = 1089)
    private String mUserAppVersion;       //用户软件版本号

    @TypeFram(len = 32, pos = 1121)
    private String mInstrumentSerial;     //仪器序列号

    /**
     * 1162 + 32 = 1194, the position of mIsInit. mSnNum then starts at 1195, so the flag occupies
     * a single position.
     */
    @TypeFram(len = 32, pos = 1162)
    private String mFactoryDebugVersion;    //工厂调试版本号

    @TypeFram(pos = 1194)
    private boolean mIsInit;       //是否init

    /**
     * The SN code has length 8, so 1195 + 8 = 1203, where mIsSetSnNum starts. A reset writes
     * "00000000", which fills exactly those 8 characters.
     */
    @TypeFram(len = 8, pos = 1195)
    private String mSnNum;    //SN码

    @TypeFram(pos = 1203)
    private boolean mIsSetSnNum;     // 是否设置sn 码

    @TypeFram(pos = 1204)
    private boolean mIsDealerRegistration;     // 是否业务代理商注册

    /**
     * initPara never sets this flag or registerGZ, so a reset stores whatever the proxy holds for
     * them.
     */
    @TypeFram(pos = 1933)
    private boolean mIsPressTest;    //是否压力测试

    @TypeFram(pos = 1934)
    private boolean registerGZ;    //是否从串口注册

    @TypeEnum(pos = 1287)
    private SetEnum.LanguageType mLanguageType;     // 设置语言类型

    @TypeEnum(pos = 1289)
    private SetEnum.DownLaserDeviceType mDownLaserDeviceType;     //激光器设备类型

    @TypeEnum(pos = 1290)
    private SetEnum.GuidedLightDevice mIsHavingGuidedLight;     //是否有导向光

    @TypeEnum(pos = 1338)
    private SetEnum.HardwareType mHardwareType;     //硬件类型

    @TypeEnum(pos = 1339)
    private SetEnum.ServoUartType mServoUartType;      //servo uart 类型

    @TypeEnum(pos = 1336)
    private SetEnum.Position mTiltPosition;    //倾斜时钟的位置

    /**
     * The five infrared levels step by 4 positions, from 2059 to 2075, and each is limited to
     * 5..79. Reset defaults fall as the level number rises: 49, 42, 36, 30, 26, all inside the
     * range.
     */
    @TypeFram(pos = 2059)
    @IntRange(min = 5, max = 79)
    private int mDownLaser2Level1;    //红外 1 档

    @TypeFram(pos = 2063)
    @IntRange(min = 5, max = 79)
    private int mDownLaser2Level2;    //红外 2 档

    @TypeFram(pos = 2067)
    @IntRange(min = 5, max = 79)
    private int mDownLaser2Level3;    //红外 3 档

    @TypeFram(pos = 2071)
    @IntRange(min = 5, max = 79)
    private int mDownLaser2Level4;    //红外 4 档

    @TypeFram(pos = 2075)
    @IntRange(min = 5, max = 79)
    private int mDownLaser2Level5;    //红外 5 档

    /**
     * The machine type has no default in initPara, so a reset keeps the value already in the
     * proxy.
     */
    @TypeEnum(pos = 2168)
    private SetEnum.MachineType mMachineType;      //机型

    @TypeFram(pos = 2117)
    private boolean isShowUserType;      //是否显示用户模式

    /**
     * Model name strings follow no single format. This value uses a hyphen, "NTS-341R10A", while
     * later ones such as "NTS_341R20B" use underscores, so any comparison has to use the text
     * exactly as written.
     */
    public static String STRING_INSTRUMENT_TYPE_NTS_341R10A = "NTS-341R10A";
    public static String STRING_INSTRUMENT_TYPE_NTS_342R10A = "NTS-342R10A";
    public static String STRING_INSTRUMENT_TYPE_NTS_A12R20_2524DCI1 = "NTS_A12R20_2524DCI1";

    public static String STRING_INSTRUMENT_TYPE_NTS_341R20B = "NTS_341R20B";

    /**
     * The "(IC)" variants differ from the plain names only by that suffix, so a prefix match would
     * not tell them apart.
     */
    public static String STRING_INSTRUMENT_TYPE_NTS_341R20BIC = "NTS_341R20B(IC)";

    public static String STRING_INSTRUMENT_TYPE_NTS_341R20B_2524DCI1 = "NTS_341R20B_2524DCI1";

    public static String STRING_INSTRUMENT_TYPE_NTS_341R15B = "NTS_341R15B";

    public static String STRING_INSTRUMENT_TYPE_NTS_341R15BIC = "NTS_341R15B(IC)";

    public static String STRING_INSTRUMENT_TYPE_NTS_341R15B_2524DCI1 = "NTS_341R15B_2524DCI1";

    public static String STRING_INSTRUMENT_TYPE_NTS_342R20B_2524DCI1 = "NTS_342R20B_2524DCI1";

    public static String STRING_INSTRUMENT_TYPE_NTS_342R15B_2524DCI1 = "NTS_342R15B_2524DCI1";

    public static String STRING_INSTRUMENT_TYPE_NTS_342R15B_3125DCI1 = "NTS_342R15B_3125DCI1";

    public static String STRING_INSTRUMENT_TYPE_NTS_342R20BIC = "NTS_342R20B(IC)";

    public static String STRING_INSTRUMENT_TYPE_NTS_342R15B = "NTS_342R15B";

    public static String STRING_INSTRUMENT_TYPE_NTS_A11R15_2524DCI1 = "NTS_A11R15_2524DCI1";

    public static String STRING_INSTRUMENT_TYPE_NTS_A11R20_2524DCI1 = "NTS_A11R20_2524DCI1";

    public static String STRING_INSTRUMENT_TYPE_NTS_A12R15_2524DCI1 = "NTS_A12R15_2524DCI1";

    public static String STRING_INSTRUMENT_TYPE_Q5 = "Q5";

    /**
     * This value is Chinese text rather than a model code like its neighbours.
     */
    public static String STRING_INSTRUMENT_TYPE_SERVO_THEOCOARSE = "伺服经纬仪";

    public static String STRING_INSTRUMENT_TYPE_TTS_162G_2225DOI1 = "TTS_162G_2225DOI1";

    public static String STRING_INSTRUMENT_TYPE_TTS_162G_4424DOX1 = "TTS_162G_4424DOX1";

    public static String STRING_INSTRUMENT_TYPE_TTS_162R15_4424DOX1 = "TTS_162R15_4424DOX1";

    public static String STRING_INSTRUMENT_TYPE_TTS_161G_2225DOI1 = "TTS_161G_2225DOI1";

    public static String STRING_INSTRUMENT_TYPE_TTS_161R20_0625DCI1 = "TTS_161R20_0625DCI1";

    public static String STRING_INSTRUMENT_TYPE_TTS_161R15_0625DCI1 = "TTS_161R15_0625DCI1";

    public static String STRING_INSTRUMENT_TYPE_TTS_161R15_1625DCI1 = "TTS_161R15_1625DCI1";

    public static String STRING_INSTRUMENT_TYPE_TTS_162R20_0625DCI1 = "TTS_162R20_0625DCI1";

    public static String STRING_INSTRUMENT_TYPE_TTS_162R15_0625DCI1 = "TTS_162R15_0625DCI1";

    public static String STRING_INSTRUMENT_TYPE_TTS_162R15_1625DCI1 = "TTS_162R15_1625DCI1";

    public static String STRING_INSTRUMENT_TYPE_TTS_161R20 = "TTS_161R20";

    public static String STRING_INSTRUMENT_TYPE_TTS_161R15 = "TTS_161R15";

    public static String STRING_INSTRUMENT_TYPE_TTS_162R20 = "TTS_162R20";

    public static String STRING_INSTRUMENT_TYPE_TTS_162R15 = "TTS_162R15";

    public static String STRING_INSTRUMENT_TYPE_RIS = "RIS";
    /**
     * "RIS ONE" contains a space, while the longer variant below uses underscores throughout.
     */
    public static String STRING_INSTRUMENT_TYPE_RIS_ONE = "RIS ONE";
    public static String STRING_INSTRUMENT_TYPE_RIS_ONE_4824DCX1 = "RIS_ONE_4824DCX1";

    public static String STRING_INSTRUMENT_TYPE_N40 = "N40";

    /**
     * The value appends a Chinese note in parentheses after the model code, so it is longer than
     * the constant name suggests.
     */
    public static String STRING_INSTRUMENT_TYPE_NTS_342E = "NTS-342E(高校版)";

    public static String STRING_INSTRUMENT_TYPE_NTS_342G = "NTS-342G";

    public static String STRING_INSTRUMENT_TYPE_NTS_341G = "NTS-341G";

    public static String STRING_INSTRUMENT_TYPE_NTS_342G15 = "NTS-342G15";

    public static String STRING_INSTRUMENT_TYPE_NTS_342G10 = "NTS-342G10";

    public static String STRING_INSTRUMENT_TYPE_NTS_341G10 = "NTS-341G10";

    public static String STRING_INSTRUMENT_TYPE_NTS_341G5 = "NTS-341G5";

    /**
     * The Q5 and X5 values use the double-prime character ″, not an ASCII quote, and the plus
     * variants add a trailing "+".
     */
    public static String STRING_INSTRUMENT_TYPE_Q5_1 = "Q5 1″";

    public static String STRING_INSTRUMENT_TYPE_Q5_2 = "Q5 2″";

    public static String STRING_INSTRUMENT_TYPE_Q5_1_PLUS = "Q5 1″+";

    public static String STRING_INSTRUMENT_TYPE_Q5_2_PLUS = "Q5 2″+";

    public static String STRING_INSTRUMENT_TYPE_TZ10_NAVI_05_1125DCI1 = "TZ10_NAVI_05_1125DCI1";

    public static String STRING_INSTRUMENT_TYPE_TZ10_NAVI_1_1125DCI1 = "TZ10_NAVI_1_1125DCI1";

    public static String STRING_INSTRUMENT_TYPE_TZ10_NAVI_05_1525DCI1 = "TZ10_NAVI_05_1525DCI1";

    public static String STRING_INSTRUMENT_TYPE_TZ10_NAVI_1_1525DCI1 = "TZ10_NAVI_1_1525DCI1";

    public static String STRING_INSTRUMENT_TYPE_X5_1S = "X5 1″";

    public static String STRING_INSTRUMENT_TYPE_X5_2S = "X5 2″";

    public static String STRING_INSTRUMENT_TYPE_GT2i10H = "GT2i10H";

    public static String STRING_INSTRUMENT_TYPE_H90_PLUS = "H90+";

    public static String STRING_INSTRUMENT_TYPE_GTS_342R10A = "GTS_342R10A";

    public static String STRING_INSTRUMENT_TYPE_MT_101_0125DCX0 = "MT_101_0125DCX0";

    public static String STRING_INSTRUMENT_TYPE_MT_102G_5024DOX1 = "MT_102G_5024DOX1";

    public static String STRING_INSTRUMENT_TYPE_KTS_551 = "KTS_551";

    public static String STRING_INSTRUMENT_TYPE_AXIS_4L = "AXIS 4L";

    public static String STRING_INSTRUMENT_TYPE_AXIS_4P = "AXIS 4P";

    public static String STRING_INSTRUMENT_TYPE_AXIS_9L = "AXIS 9L";

    public static String STRING_INSTRUMENT_TYPE_AXIS_4 = "AXIS 4";

    public static String STRING_INSTRUMENT_TYPE_N41I = "N41I";

    public static String STRING_INSTRUMENT_TYPE_N41 = "N41";

    /**
     * The constant name carries a suffix the value lacks: the stored text is just "MX32", and
     * likewise "MX31" below.
     */
    public static String STRING_INSTRUMENT_TYPE_MX32_1924DCX1 = "MX32";

    public static String STRING_INSTRUMENT_TYPE_MX31_2024DCX0 = "MX31";

    public static String STRING_INSTRUMENT_TYPE_Q5_2_0625DCI1 = "Q5_2_0625DCI1";

    public static String STRING_INSTRUMENT_TYPE_Q5_Pro = "Q5 Pro";

    public static String STRING_INSTRUMENT_TYPE_GDC004_07 = "GDC004_07";

    public static String STRING_INSTRUMENT_TYPE_OTS_D380402R15L_0424DOX0 = "OTS_D380402R15L_0424DOX0";

    public static String STRING_INSTRUMENT_TYPE_OTS_D380402R20K_0424DCX1 = "OTS_D380402R20K_0424DCX1";

    public static String STRING_INSTRUMENT_TYPE_OTS_D380402R15D_0424DLX0 = "OTS_D380402R15D_0424DLX0";

    public static String STRING_INSTRUMENT_TYPE_OTS_B480402R20E_0124DCI1 = "OTS_B480402R20E_0124DCI1";

    public static String STRING_INSTRUMENT_TYPE_OTS_B480402R15E_0124DCI1 = "OTS_B480402R15E_0124DCI1";

    public static String STRING_INSTRUMENT_TYPE_OTS_B480402R15D_0124DLX0 = "OTS_B480402R15D_0124DLX0";

    public static String STRING_INSTRUMENT_TYPE_OTS_B480401R20E_0124DCI1 = "OTS_B480401R20E_0124DCI1";

    public static String STRING_INSTRUMENT_TYPE_OTS_B480401R15E_0124DCI1 = "OTS_B480401R15E_0124DCI1";

    /**
     * These three CTS values use underscores and no suffix code.
     */
    public static String STRING_INSTRUMENT_TYPE_CTS_662R15 = "CTS_662R15";
    public static String STRING_INSTRUMENT_TYPE_CTS_662R20 = "CTS_662R20";
    public static String STRING_INSTRUMENT_TYPE_CTS_661R20 = "CTS_661R20";

    public ConfigAboutFactory(int Model) {
        // This is the only assignment of the proxy, and it is built from the model number passed
        // in.
        mFactoryParaProxy = new FactoryParaProxy(Model);
    }

    public FactoryParaProxy getFactoryParaProxy() {
        return mFactoryParaProxy;
    }

    @Override
    public boolean getAllParasFromFram() {
        return mFactoryParaProxy.getAllFromFram();
    }

    @Override
    public boolean setAllParasToFram() {
        return mFactoryParaProxy.setAllToFram();
    }

    /**
     * Every default sits inside the false branch, so a true argument leaves the proxy untouched.
     */
    private void initPara(boolean isFactory) {
        if (!isFactory) {
            mFactoryParaProxy.setIsStartRegistrationCode(false);
            mFactoryParaProxy.setLeftTrialTimes(100);
            mFactoryParaProxy.setIsRegistration(false);
            // A full reset picks NTS_342R15B as the instrument type, along with Chinese language
            // and laser plummet defaults set below.
            mFactoryParaProxy.setInstrumentType(SetEnum.InstrumentType.NTS_342R15B);
            mFactoryParaProxy.setUserAppVersion("");
            mFactoryParaProxy.setInstrumentSerial("");
            mFactoryParaProxy.setFactoryDebugVersion("");
            mFactoryParaProxy.setIsInit(false);
            mFactoryParaProxy.setSnNum("00000000");
            mFactoryParaProxy.setIsSetSnNum(false);
            mFactoryParaProxy.setIsDealerRegistration(false);
            mFactoryParaProxy.setLanguageType(SetEnum.LanguageType.Chinese);
            mFactoryParaProxy.setDownLaserDeviceType(SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER);
            mFactoryParaProxy.setIsHavingGuidedLight(SetEnum.GuidedLightDevice.GUIDED_LIGHT_DEVICE_OFF);
            mFactoryParaProxy.setHardwareType(SetEnum.HardwareType.HARDWARE_SOVER_TS);
            mFactoryParaProxy.setServoUartType(SetEnum.ServoUartType.SERVO_UART_USB);
            mFactoryParaProxy.setTiltPosition(SetEnum.Position.POSITION_F1);
            // These defaults match the five IntRange-limited level fields, highest for level 1.
            mFactoryParaProxy.setDownLaser2Level1(49);
            mFactoryParaProxy.setDownLaser2Level2(42);
            mFactoryParaProxy.setDownLaser2Level3(36);
            mFactoryParaProxy.setDownLaser2Level4(30);
            mFactoryParaProxy.setDownLaser2Level5(26);
            mFactoryParaProxy.setIsShowUserType(false);
        }
    }

    @Override
    public boolean reset() {
        // Registration flags, serial strings and the trial count all return to their defaults here
        // before the store.
        initPara(false);
        return setAllParasToFram();
    }

    @Override
    public boolean resetToFactory() {
        // This only rewrites the stored data from the proxy's current contents, so calling
        // getAllParasFromFram first stores the same values back.
        initPara(true);
        return setAllParasToFram();
    }

}
