package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

/**
 * The type Config about image.
 */
@FramPara(className = "ImageParaProxy", packageName = "com.rentalix.service.core.fram.para", version = 0x0200_0000)
public class ConfigAboutImage implements ISystemPara {
    /**
     * The annotated fields declare the layout that the generated ImageParaProxy reads and writes,
     * and pos is the offset of each value in FRAM; the fields themselves are never assigned here.
     */
    @TypeFram(pos = 1884)
    private int mSideIDX;

    @TypeFram(pos = 1892)
    private int mSideIDY;

    /**
     * The offsets are not in field order (1884, 1892, 1888, 1896), so the pos values, not the
     * declaration order, fix where each value is stored.
     */
    @TypeFram(pos = 1888)
    private int mSideIIDX;

    @TypeFram(pos = 1896)
    private int mSideIIDY;

    private ImageParaProxy imageParaProxy;

    /**
     * Instantiates a new Config about image.
     *
     * @param paraType the para type
     */
    public ConfigAboutImage(int paraType) {
        imageParaProxy = new ImageParaProxy(paraType);
    }

    /**
     * Init.
     *
     * @param factory the factory
     */
    private void init(boolean factory){
        // A factory reset leaves the side values untouched and only writes the proxy's current
        // state back.
        if(!factory){
            imageParaProxy.setSideIDX(0);
            imageParaProxy.setSideIDY(0);
            imageParaProxy.setSideIIDX(0);
            imageParaProxy.setSideIIDY(0);
        }
    }

    @Override
    public boolean getAllParasFromFram() {
        return imageParaProxy.getAllFromFram();
    }

    /**
     * Gets image para proxy.
     *
     * @return the image para proxy
     */
    public ImageParaProxy getImageParaProxy() {
        return imageParaProxy;
    }

    /**
     * 重置图像参数
     *
     * @return the boolean
     */
    @Override
    public boolean reset() {
        // reset zeroes the proxy's values and then writes every parameter to FRAM; the result of
        // that write is returned.
        init(false);
        return setAllParasToFram();
    }

    /**
     * 重置工厂信息
     *
     * @return the boolean
     */
    @Override
    public boolean resetToFactory() {
        init(true);
        return setAllParasToFram();
    }

    @Override
    public boolean setAllParasToFram() {
        return imageParaProxy.setAllToFram();
    }
}
