/*
 * Turns a raw distance reading plus angle and temperature/pressure data into a DistResult holding
 * slope, horizontal and vertical distances and station-relative N/E/Z. correct rereads
 * DistCorrectConfig on every call, applies the ppm and additive constants, and converts to meters
 * for the curvature formulas. It then scales Hd by the grid factor, adds the occupied-station
 * coordinates and converts everything back to 0.1 mm. The static averaging helpers keep their
 * running state in class-level fields, which every caller shares.
 */
package com.rentalix.core.correct.edm;

import com.rentalix.core.bean.tp.TpValue;
import com.rentalix.core.correct.BaseCal;
import com.rentalix.core.correct.angle.AngleResult;
import com.rentalix.service.core.fram.para.SetEnum;

/**
 * 测距修正
 */
public class DistanceCorrect {

    /**
     * Read only after update() is called, which correct does first on each call.
     */
    DistCorrectConfig config;

    // 缓存记录各次测量值，为了平均计算
    static double[] gDisBuff = new double[256];
    /**
     * Holds the separate sample series for CalAverageWithConst, so the two averages never mix.
     * Like gDisBuff, it caps distMeasTime at 256.
     */
    static double[] gDisBuff2 = new double[256];
    static double averageDistTotalValue = 0;
    static double averageDistTotalValue2 = 0;

    public DistanceCorrect(DistCorrectConfig pConfig) {
        config = pConfig;
    }

    /**
     * distMeasTime must run 1, 2, 3… within a series, because a value of 1 resets the running
     * total and the value indexes gDisBuff. stdDev is written only once distMeasTime reaches
     * maxDistMeasTime and exceeds 1; otherwise it keeps whatever the caller put in it. Example:
     * dis 100 then 102 with max 2 gives result 101, squared deviations 1+1=2, and stdDev
     * sqrt(2/1)≈1.414.
     */
    public static boolean CalAverage(double dis, double[] result, double[] stdDev, int distMeasTime, int maxDistMeasTime) {
        if (1 == distMeasTime) {
            averageDistTotalValue = dis;
        } else {
            averageDistTotalValue = averageDistTotalValue + dis;
        }
        gDisBuff[distMeasTime - 1] = dis;
        result[0] = (averageDistTotalValue / distMeasTime);

        if ((distMeasTime >= maxDistMeasTime) && distMeasTime > 1) {
            double total = 0;
            for (int i = 0; i < distMeasTime; i++) {
                total = total + Math.pow((gDisBuff[i] - result[0]), 2);
            }
            stdDev[0] = Math.sqrt(total / (distMeasTime - 1));
        }
        return true;
    }

    public static boolean CalAverageWithConst(double dis, double[] result, double[] stdDev, int distMeasTime, int maxDistMeasTime) {
        if (1 == distMeasTime) {
            averageDistTotalValue2 = dis;
        } else {
            averageDistTotalValue2 = averageDistTotalValue2 + dis;
        }
        gDisBuff2[distMeasTime - 1] = dis;
        result[0] = (averageDistTotalValue2 / distMeasTime);

        if ((distMeasTime >= maxDistMeasTime) && distMeasTime > 1) {
            double total = 0;
            for (int i = 0; i < distMeasTime; i++) {
                total += Math.pow((gDisBuff2[i] - result[0]), 2);
            }
            stdDev[0] = Math.sqrt(total / (distMeasTime - 1));
        }
        return true;
    }


    /**
     * Example: mPressure 1013.25 and mTemperature 20 give −298.30/1.0732≈−277.95, so the result is
     * about 0.02.
     */
    public static double calculatePPM(TpValue tpValue) {
        final double A_0 = 277.9734;
        final double A_1 = -0.2944;
        final double A_2 = 0.003661;

        return A_0+(A_1*tpValue.mPressure)/(1+A_2*tpValue.mTemperature);
    }


    /**
     * 执行距离修正
     *
     * @param pDist         原始距离
     * @param pCurMeasTimes 第几次单距测距，从1开始
     * @param pAngleResult  原始角度数据
     * @param pTpValue      温度压力数据
     */
    public DistResult correct(long pDist, int pCurMeasTimes, AngleResult pAngleResult, TpValue pTpValue) {
        // 更新参数
        config.update();
        // A new result is built on every call, so no state carries over between measurements.
        DistResult distResult = new DistResult();

        distResult.setAngleResult(pAngleResult);
        distResult.setVa(pAngleResult.getVa());
        distResult.setHa(pAngleResult.getHa());
        distResult.setHaBasic(pAngleResult.getHaBasic());
        distResult.setHaBasicRadian(pAngleResult.getHaBasicRadian());
        distResult.setSideFlag(pAngleResult.getSideFlag());

        distResult.setVa(BaseCal.FormatAngleTo0_360(distResult.getVa()));
        distResult.setHa(BaseCal.FormatAngleTo0_360(distResult.getHa()));

        distResult.setHaRadian(BaseCal.TenthDegreeToRadian(distResult.getHa()));
        distResult.setVaRadian(BaseCal.TenthDegreeToRadian(distResult.getVa()));

        // 0.1mm --> mm
        distResult.setSd(pDist / 10.0);
        distResult.setCurMeasTimes(pCurMeasTimes);

        // ppm值更正
        if (config.ppmSwitch == SetEnum.PpmSwitch.PPM_SWITCH_ON) {
            // 自动计算得到需要计算的PPM值
            double tPPM = 0;
            // The automatic mode derives the ppm from pTpValue. Otherwise the configured fixed
            // value is used, and pTpValue is not read at all.
            if (config.autoSwitch == SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON) {
                tPPM = calculatePPM(pTpValue);
            } else {
                tPPM = config.mPpm;
            }

            // 改正公式为: D+D*ppm/1000000 m
            double tMidValue = distResult.getSd();
            // Example: Sd 1000 mm with ppm 10 becomes 1000.01 mm.
            distResult.setSd(tMidValue + tMidValue * tPPM / 1000000);
        }

        // 加常数
        distResult.setSd(distResult.getSd() + (config.mAddConst / 10.0));
        // Both constants are divided by 10 before being added to Sd in mm, so they are stored in
        // 0.1 mm units.
        distResult.setSd(distResult.getSd() + (config.mConst / 10.0));

        // Sd is now in meters, which the 12744000 (2R in meters) term below requires.
        distResult.setSd(distResult.getSd() / 1000.0);


        // 计算水平高差、垂直高差
        double tVaRadian = BaseCal.VaDegreeToRadian(distResult.getVa());
        distResult.setVaRecord(BaseCal.RadianToTenthDegree(tVaRadian));
        distResult.setVaRecordRadian(tVaRadian);

        double tValueK = 0;
        switch (config.mKValue) {
            case K_VALUE_0_14:
                tValueK = 0.14;
                break;

            case K_VALUE_0_2:
                tValueK = 0.2;
                break;

            // Any other K setting leaves K at 0 in both formulas.
            default:
                break;
        }

        // Hd=Sd{ cos[Va+Sd*cos[Va]×(K-2)/2R]}
        // Vd=Sd{ sin[Va+Sd*cos[Va]×(1-K)/2R]}
        // 1.2744×10^7 = 2R

        distResult.setHd(distResult.getSd() * (Math.cos(tVaRadian)
                + Math.sin(tVaRadian) * distResult.getSd() * Math.cos(tVaRadian) * (tValueK - 2) / 12744000.0));

        distResult.setVd(distResult.getSd() * (Math.sin(tVaRadian)
                + Math.cos(tVaRadian) * distResult.getSd() * Math.cos(tVaRadian) * (1 - tValueK) / 12744000.0));

        // Only Hd is scaled by the grid factor, so N and E use the scaled value while Vd and Z do
        // not.
        double mGridGene = calculateGridGene(config.scale, config.elevation);

        distResult.setHd(distResult.getHd() * mGridGene);

        double tAngleValue = BaseCal.HangleConversionD(config.mCoordinateResultState, distResult.getSideFlag(),
                config.mBsSideFlag, distResult.getHa());

        // 独立坐标N的计算,N=N1+Hd*cos(ZAi);cos
        distResult.setN(BaseCal.tenthMillimeter2meter(config.mOccn) + distResult.getHd() * Math.cos(tAngleValue));
        // E=E1+Hd*sin(ZAi)。sin
        distResult.setE(BaseCal.tenthMillimeter2meter(config.mOcce) + distResult.getHd() * Math.sin(tAngleValue));
        // Z=Z1+ΔL+i-ν。
        distResult.setZ(
                BaseCal.tenthMillimeter2meter(config.mOccz) + distResult.getVd() + BaseCal.tenthMillimeter2meter(config.mInsHigh) - BaseCal.tenthMillimeter2meter(config.mAimHigh));


        // All six lengths return to 0.1 mm, the unit of the configured station coordinates and
        // heights.
        distResult.setN(BaseCal.meter2tenthMillimeter(distResult.getN()));
        distResult.setE(BaseCal.meter2tenthMillimeter(distResult.getE()));
        distResult.setZ(BaseCal.meter2tenthMillimeter(distResult.getZ()));
        distResult.setSd(BaseCal.meter2tenthMillimeter(distResult.getSd()));
        distResult.setHd(BaseCal.meter2tenthMillimeter(distResult.getHd()));
        distResult.setVd(BaseCal.meter2tenthMillimeter(distResult.getVd()));

        return distResult;
    }


    /**
     * 获得格网因子
     */
    public static double calculateGridGene(double pScale, double pHeight) {
        // With scale 1 and elevation 63720000 (0.1 mm, i.e. 6372 m):
        // 6372000/(6372+6372000)≈0.999001.
        int mFe = 6372000;
        return (pScale * mFe / (pHeight / 10000.0 + mFe));
    }
}
