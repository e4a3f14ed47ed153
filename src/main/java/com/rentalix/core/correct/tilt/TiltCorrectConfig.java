/*
 * Caches the two tilt zero offsets read from the system parameters. Callers must call update()
 * before using correctX and correctY; until then both stay 0.
 */
package com.rentalix.core.correct.tilt;

import com.rentalix.core.SystemParaProxy;

/**
 * 倾斜修正参数配置
 */
public class TiltCorrectConfig {
    private SystemParaProxy systemParaProxy;

    public int correctX;
    public int correctY;

    public TiltCorrectConfig(SystemParaProxy pSystemParaProxy) {
        systemParaProxy = pSystemParaProxy;
    }

    /**
     * 从系统参数中获取倾斜配置
     */
    private void loadData(SystemParaProxy pSystemParaProxy) {
        // The (int) cast truncates any fractional part toward zero.
        correctX = (int) (pSystemParaProxy.getTiltPara().getTiltErrorX().data * 1);
        correctY = (int) (pSystemParaProxy.getTiltPara().getTiltErrorY().data * 1);
    }

    /**
     * 更新配置
     */
    public void update() {
        loadData(systemParaProxy);
    }
}
