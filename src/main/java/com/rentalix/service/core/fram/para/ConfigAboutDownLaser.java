/*
 * Manages the plummet laser brightness settings and a distance correction constant for one model
 * through a DownLaserParaProxy. It follows the same pattern as the other setting groups: initPara
 * places defaults in the proxy, then setAllParasToFram stores them.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.TypeEnum;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

@FramPara(packageName = "com.rentalix.service.core.fram.para", className = "DownLaserParaProxy", version = 33554432)
public class ConfigAboutDownLaser implements ISystemPara {

    //region 属性
    private DownLaserParaProxy mDownLaserParaProxy;

    //endregion

    @TypeEnum(pos = 1154)
    private SetEnum.DownLaserLuminance mDownLaserLuminance;      //激光器亮度

    /**
     * This field uses the same DownLaserLuminance enum as the field above but its own position,
     * 1288; initPara sets both to level 0 on either kind of reset.
     */
    @TypeEnum(pos = 1288)
    private SetEnum.DownLaserLuminance mDistDownLaserLuminance;      //测距激光器亮度

    @TypeFram(pos = 1294)
    private int mDistCorrectConst;    //测距修正常数

    public ConfigAboutDownLaser(int Model) {
        mDownLaserParaProxy = new DownLaserParaProxy(Model);
    }

    public DownLaserParaProxy getDownLaserParaProxy() {
        return mDownLaserParaProxy;
    }

    @Override
    public boolean getAllParasFromFram() {
        return mDownLaserParaProxy.getAllFromFram();
    }

    @Override
    public boolean setAllParasToFram() {
        return mDownLaserParaProxy.setAllToFram();
    }

    private void initPara(boolean isFactory) {
        mDownLaserParaProxy.setDownLaserLuminance(SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0);
        mDownLaserParaProxy.setDistDownLaserLuminance(SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0);
        // Only a full reset clears the correction constant to 0; a factory reset stores the
        // proxy's current value unchanged.
        if (!isFactory) {
            mDownLaserParaProxy.setDistCorrectConst(0);
        }
    }

    @Override
    public boolean reset() {
        initPara(false);
        return setAllParasToFram();
    }

    @Override
    public boolean resetToFactory() {
        initPara(true);
        return setAllParasToFram();
    }


}
