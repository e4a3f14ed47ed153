package com.rentalix.android.aidl.func;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.para.TMC;

/**
 * @desc 测量相关
 */
public interface ITMCService {
    /**
     * 设置测距模式
     * @param eMode	可用的EDM 模式由具体仪器的硬件及软件等决定。
     */
    Response<Void> setEdmMode(TMC.EdmMode eMode);

    /**
     * 获取测距模式
     * @return	当前 EDM 模式
     */
    Response<TMC.EdmMode> getEdmMode();

    /**
     * 获取 EDM 模式 的扩展定义<br>
     * @remarks 当用户使用跟踪模式，且关闭TCU 主体的输出跟踪数据功能的情况下，根据该函数获得的TCU 主体返回的数据，按其定义而实现相应的功能。 否则不建议用户使用此函数。
     */
    Response<TMC.EdmModeForNTS> getEdmModeForNTS();
    /**
     * 设置所有正在运行程序的测距模式
     * + 号对应仪器：RT_TMC_EDMMODENTS
     */
    Response<Void> setEdmModeForNTS(TMC.EdmModeForNTS eModeNTS);

    /**
     * 设置仪器三脚架高
     * 仪器三脚架高，传递的参数单位为米。
     */
    Response<Void> setHeight(double height);
    /**
     * 获取仪器三脚架高
     * 仪器三脚架高，返回的参数单位为米。
     */
    Response<TMC.Height> getHeight();

    /**
     * 执行测量<br>
     *
     * @remarks 测量程序参见: <br>
     *  RT_TMC_NO_MEASURE     0     任何程序 <br>
     *  RT_TMC_AUTO_INC       1     自动测角 <br>
     *  RT_TMC_AUTO_NORMAL    2     仪器标准方式 <br>
     *  RT_TMC_AUTO_PRECISE   3     精测模式 <br>
     *  RT_TMC_AUTO_TRK       4     快速模式 <br>
     *  @param lPrg: 测量程序 <br>
     *  @param eIncPrg：倾斜测量程序 <br>
     */
     Response<Void> doMeasure(TMC.MeasurePrg lPrg, TMC.InclinePrg eIncPrg);

    /**
     * 方案5,tiltPrg无效
     */
    Response<TMC.HVAngle> getAngle5(TMC.InclinePrg tiltPrg);//8插件方案5

    /**
     * 方案1,tiltPrg有效
     */
    Response<TMC.Angle> getAngle1(TMC.InclinePrg tiltPrg);//8插件方案1

    /**
      * 设置角度开关.此设置影响获取角度值.
     *竖角:-1-竖角反向；1-竖角天顶距,水平角反向.
     */
    Response<Void> setAngleSwitch(TMC.AngSwitch eAS);

    /**
     * 获取角度开关
     */
    Response<TMC.AngSwitch> getAngSwitch();

    /**
     * 获取气象改正相关参数,单位:元素PPM
     */
    Response<Double> getAtmPpm();

    /**
     * 设置大气改正相关参数,单位:元素PPM
     */
    Response<Void> setAtmPpm(double dPpmValue);

    /**
     * 获取测量类型及对应有几位小数
     */
    Response<TMC.Coordinate> getCoordinate(long nType,TMC.InclinePrg tiltPrg);

    /**
     * 获取简单测量结果
     */
    Response<TMC.SimpleMeaBean> getSimpleMea(long nType, TMC.InclinePrg tiltPrg);

    /**
     * horDir(单位弧度)
     * 定向(配置角度,配置方向)整合
     * RT_TMC_CFGANGLE:1
     * RT_TMC_CFGDIR:4
     * horDir： 单位弧度
     */
    Response<Void> setStation(TMC.Station stationValue);

    /**
     * 获取计算坡距改正
     * m
     */
    Response<TMC.SlopDistCorr> getSlopeDistCorr();

    /**
     * 设置电子测距气象预处理是否使用开关
     * 要使设置的ppm生效 需要设置此开关为OPEN
     */
    Response<Void> setPpmAutoSwitchOn(TMC.PpmAutoSwitch tmcIsOpen);

    /**
     * 获取电子测距气象预处理是否使用开关
     */
    Response<TMC.PpmAutoSwitch> getPpmAutoSwitchOn();

    /**
     * 设置跟踪－气压，干温度，湿温度，ppm默认气压：101325，默认温度：20，单位：帕，摄氏度
     *
     * @return
     */
    Response<Void> setAtmCorr(TMC.AtomsTemperature pAtm);

    /**
     * 获取跟踪－气压，干温度，湿温度，ppm
     *
     * @return
     */
    Response<TMC.AtomsTemperature> getAtmCorr();

    /**
     * 获取PPM计算根据气压和温度-Tp
     *
     * @return
     */
    Response<Double> getPpmTp(TMC.AtomsTemperature pAtm);

    /**
     *  获取棱镜改正数, m
     *
     *  棱镜常数设置 为单次生效，单位：米
     *
     */
    Response<Double> getPrismCorr();
    /**
     *  设置棱镜改正数, m
     *
     *  棱镜常数设置 为单次生效，单位：米
     *
     */
    Response<Void> setPrismCorr(double mPcorr);

    /**
     * 多点测量平均次数
     * @return
     */
    Response<Integer> getEdmAvgTimesForNTS();
    /**
     * Setter paired with getEdmAvgTimesForNTS above.
     */
    Response<Void> setEdmAvgTimesForNTS(int nAvgTimesForNTS);

    /**
     * 获取完整测量结果
     */
    Response<TMC.FullMeaBean> getFullMeas(long nType, TMC.InclinePrg tiltPrg);

    /**
     * Same arguments as getFullMeas, but for the instruments marked "+".
     */
    Response<TMC.FullMeaBean> getFullMeasForNTS(long nType, TMC.InclinePrg tiltPrg);

    /**
     * 获取倾斜开关
     */
    Response<TMC.TiltSwitch> getInclineSwitch();

    /**
     * 设置倾斜开关
     */
    Response<Void> setInlineSwitch(TMC.TiltSwitch tiltSwitch);

    /**
     * 设置方位角
     */
    Response<Void> setOrientation(double dOriAngle);

    Response<TMC.Face> getFace();

    Response<TMC.Station> getStation();
}
