/*
 * Collects the prism search and automatic target recognition settings, holding them in one
 * PsAtrParaProxy that is built in the constructor and used by every method. The annotated fields
 * are not read or written here; they declare each setting's pos and, for ints, its allowed range.
 * reset and resetToFactory both run initPara to load defaults into the proxy, then persist the
 * whole proxy through setAllParasToFram and return its boolean result. getAllParasFromFram
 * refreshes the proxy from storage instead.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.IntRange;
import com.rentalix.service.core.fram.annotation.TypeEnum;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

/**
 * The type Config about atr.
 */
@FramPara(className = "PsAtrParaProxy", packageName = "com.rentalix.service.core.fram.para", version = 0x0200_0000)
public class ConfigAboutPsAtr implements ISystemPara {

    @TypeEnum(pos = 1827)
    private SetEnum.AtrSearchType mAtrSearchType;

    @TypeEnum(pos = 1828)
    private SetEnum.NormalSwitch mPsSearchWindowSwitch;

    @TypeEnum(pos = 1829)
    private SetEnum.PsSearchNextOrientation mPsSearchNextOrientation;

    @TypeEnum(pos = 1830)
    private SetEnum.PsSearchNextFlyBackSwitch mPsSearchNextFlyBackSwitch;

    /**
     * This is the only boolean in the set, and initPara writes false to it on both kinds of reset.
     */
    @TypeFram(pos = 1900)
    private boolean mIsFastPs;

    @TypeEnum(pos = 1855)
    private SetEnum.TargetLostWaitTime mTargetLostWaitTime;

    @TypeEnum(pos = 1856)
    private SetEnum.TargetLostHandler mTargetLostHandler;

    @TypeEnum(pos = 1857)
    private SetEnum.NormalSwitch mSearchInFieldOfViewSwitch;

    @TypeEnum(pos = 1858)
    private SetEnum.NormalSwitch mShortDistHighSpeedSwitch;

    @TypeEnum(pos = 1859)
    private SetEnum.LowVisibilityMode mLowVisibilityMode;

    @TypeEnum(pos = 1860)
    private SetEnum.NormalSwitch mUserAtrState;

    @TypeEnum(pos = 1861)
    private SetEnum.NormalSwitch mUserLockState;

    /**
     * Both distance limits share the same 0 to 6000000 bound from MIN_PS_DIST and MAX_PS_DIST.
     */
    @IntRange(min = ConfigConstant.MIN_PS_DIST, max = ConfigConstant.MAX_PS_DIST)
    @TypeFram(pos = 1831)
    private int mPsMinDist;

    @IntRange(min = ConfigConstant.MIN_PS_DIST, max = ConfigConstant.MAX_PS_DIST)
    @TypeFram(pos = 1835)
    private int mPsMaxDist;

    /**
     * Angles are integers on a scale where a full circle, lC360, is 12960000. ConfigConstant.d1
     * gives 600 × 60 = 36000 units per degree, so this range covers 0° to 360°.
     */
    @IntRange(min = 0, max = ConfigConstant.lC360)
    @TypeFram(pos = 1819)
    private int mAtrRangeHz;

    @IntRange(min = 0, max = ConfigConstant.lC360)
    @TypeFram(pos = 1823)
    private int mAtrRangeV;

    @IntRange(min = 0, max = ConfigConstant.lC360)
    @TypeFram(pos = 1847)
    private int mPsWindowRangeHz;

    /**
     * The vertical window range alone is capped at lC90, which is 3240000 units or 90°, while the
     * other angle fields allow a full circle.
     */
    @IntRange(min = 0, max = ConfigConstant.lC90)
    @TypeFram(pos = 1851)
    private int mPsWindowRangeV;

    @IntRange(min = 0, max = ConfigConstant.lC360)
    @TypeFram(pos = 1839)
    private int mPsWindowCenterHz;

    @IntRange(min = 0, max = ConfigConstant.lC360)
    @TypeFram(pos = 1843)
    private int mPsWindowCenterV;

    @IntRange(min = 0, max = ConfigConstant.lC360)
    @TypeFram(pos = 1866)
    private int mPsWindowHaL;

    @IntRange(min = 0, max = ConfigConstant.lC360)
    @TypeFram(pos = 1870)
    private int mPsWindowHaR;

    @IntRange(min = 0, max = ConfigConstant.lC360)
    @TypeFram(pos = 1874)
    private int mPsWindowVaU;

    @IntRange(min = 0, max = ConfigConstant.lC360)
    @TypeFram(pos = 1878)
    private int mPsWindowVaD;

    /**
     * Bounded by MIN_ROTATION_ACCURACY and MAX_ROTATION_ACCURACY, that is 10 to 600.
     */
    @IntRange(min = ConfigConstant.MIN_ROTATION_ACCURACY, max = ConfigConstant.MAX_ROTATION_ACCURACY)
    @TypeFram(pos = 1862)
    private int mRotationAccuracy;

    /**
     * Hand wheel state is not set by initPara, so neither kind of reset changes the value the
     * proxy holds for it.
     */
    @TypeEnum(pos = 1883)
    private SetEnum.NormalSwitch mHandWheelState;

    private PsAtrParaProxy mPsAtrParaProxy;

    /**
     * Instantiates a new Config about atr.
     *
     * @param paraType the para type
     */
    public ConfigAboutPsAtr(int paraType) {
        // The paraType is handed straight to the proxy; this class keeps no other state.
        mPsAtrParaProxy = new PsAtrParaProxy(paraType);
    }

    /**
     * Init para.
     *
     * @param factory the factory
     */
    private void initPara(boolean factory){
        // 设置ATR搜索类型：1 搜索窗，2 ±90°
        // 默认：1 搜索窗
        mPsAtrParaProxy.setAtrSearchType(SetEnum.AtrSearchType.ATR_SEARCH_WINDOW);
        // 设置搜索窗搜索开关 0、关，1、开
        // 默认 0、关
        mPsAtrParaProxy.setPsSearchWindowSwitch(SetEnum.NormalSwitch.NORMAL_SWITCH_OFF);
        // 设置搜索窗内下一目标角方向 0、顺时针，1、逆时针
        // 默认： 0、顺时针
        mPsAtrParaProxy.setPsSearchNextOrientation(SetEnum.PsSearchNextOrientation.PS_SEARCH_NEXT_ORIENTATION_CLOCKWISE);
        // 设置搜索窗内回飞选择 0、关，1、开
        // 默认： 1、开
        mPsAtrParaProxy.setPsSearchNextFlyBackSwitch(SetEnum.PsSearchNextFlyBackSwitch.PS_SEARCH_NEXT_FLYBACK_ON);
        // 设置快速PS测量开关
        // 默认： 0、关
        mPsAtrParaProxy.setIsFastPs(false);
        // 设置目标丢失等待时间 0、5秒，1、10秒，2、-1不等待
        // 默认： 5秒
        mPsAtrParaProxy.setTargetLostWaitTime(SetEnum.TargetLostWaitTime.TARGET_LOST_WAIT_TIME_5_SECOND);
        // 设置目标丢失后的操作 0、停止搜索，1、重启搜索
        // 默认： 0、停止搜索
        mPsAtrParaProxy.setTargetLostHandler(SetEnum.TargetLostHandler.TARGET_LOST_HANDLER_STOP_SEARCH);
        // 设置搜索进入视场开关
        // 默认： 0、关
        mPsAtrParaProxy.setSearchInFieldOfViewSwitch(SetEnum.NormalSwitch.NORMAL_SWITCH_OFF);
        // 设置近距高速开关
        // 默认关
        mPsAtrParaProxy.setShortDistHighSpeedSwitch(SetEnum.NormalSwitch.NORMAL_SWITCH_OFF);
        // 设置视线环境 0-正常; 1-逆光或视线差距离近; 2-视线差距离远
        // 默认： 正常
        mPsAtrParaProxy.setLowVisibilityMode(SetEnum.LowVisibilityMode.LOW_VISIBILITY_MODE_NORMAL);
        // 用户ATR开关状态 0 关，1 开
        // 默认 关
        mPsAtrParaProxy.setUserAtrState(SetEnum.NormalSwitch.NORMAL_SWITCH_OFF);
        // 用户AutoLock开关状态 0 关，1 开
        // 默认 关
        mPsAtrParaProxy.setUserLockState(SetEnum.NormalSwitch.NORMAL_SWITCH_OFF);

        // The twelve switch and mode defaults above are applied for both kinds of reset, but only
        // a plain reset rewrites these angle and distance limits; a factory reset writes back
        // whatever the proxy holds. At 36000 units per degree the angle defaults trace as 288000 =
        // 8° and 144000 = 4° for the ATR range, 1080000 = 30° and 720000 = 20° for the window
        // size, and 2160000 = 60° and 1440000 = 40° for the right and lower window bounds.
        if (!factory){
            // 设置ATR水平搜索范围 0 - 12960000
            // 默认： 288000
            mPsAtrParaProxy.setAtrRangeHz(288000);
            // 设置ATR竖直搜索范围0 - 12960000
            // 默认： 144000
            mPsAtrParaProxy.setAtrRangeV(144000);
            // 设置搜索最小距离，0-6000000 单位：毫米(mm)
            // 默认： 0
            mPsAtrParaProxy.setPsMinDist(0);
            // 设置搜索最大距离，0-6000000 单位：毫米(mm)
            // 默认： 6000000
            mPsAtrParaProxy.setPsMaxDist(6000000);
            // 设置搜索窗水平方向的中心角，0—12960000
            // 默认： 0 singedAngleUnits
            mPsAtrParaProxy.setPsWindowCenterHz(0);
            // 设置搜索窗水平竖直的中心角，0—12960000
            // 默认： 0 angleUnits
            mPsAtrParaProxy.setPsWindowCenterV(0);
            // 设置搜索窗水平方向的总角度，0—12960000
            // 默认： 1080000 angleUnits
            mPsAtrParaProxy.setPsWindowRangeHz(1080000);
            // 设置搜索窗水平竖直的总角度，0—3240000
            // 默认： 720000 angleUnits
            mPsAtrParaProxy.setPsWindowRangeV(720000);
            // ATR精度10-600
            // 默认： 6000
            mPsAtrParaProxy.setRotationAccuracy(6000);

            // 设置水平角度左边界范围0—12960000
            // 默认： 0 angleUnits
            mPsAtrParaProxy.setPsWindowHaL(0);
            // 设置水平角度右边界范围0—12960000
            // 默认： 2160000 angleUnits
            mPsAtrParaProxy.setPsWindowHaR(2160000);
            // 设置竖直角度上边界0—12960000
            // 默认： 0 angleUnits
            mPsAtrParaProxy.setPsWindowVaU(0);
            // 设置竖直角度下边界0—12960000
            // 默认： 1440000 angleUnits
            mPsAtrParaProxy.setPsWindowVaD(1440000);
        }
    }

    @Override
    public boolean getAllParasFromFram() {
        return mPsAtrParaProxy.getAllFromFram();
    }

    /**
     * Gets ps atr para proxy.
     *
     * @return the ps atr para proxy
     */
    public PsAtrParaProxy getPsAtrParaProxy() {
        return mPsAtrParaProxy;
    }

    /**
     * 重置PS_ATR参数
     *
     * @return the boolean
     */
    @Override
    public boolean reset() {
        initPara(false);
        return setAllParasToFram();
    }

    /**
     * 重置PS_ATR到工厂参数
     *
     * @return the boolean
     */
    @Override
    public boolean resetToFactory() {
        // With true, only the twelve switch and mode settings get defaults before the full write.
        initPara(true);
        return setAllParasToFram();
    }

    @Override
    public boolean setAllParasToFram() {
        // Every reset path ends here, so the proxy's current content, not the annotated fields, is
        // what gets written.
        return mPsAtrParaProxy.setAllToFram();
    }
}
