/*
 * Applies a configured zero offset to raw two-axis tilt readings and classifies whether the
 * corrected values lie within ±3600. correct reloads TiltCorrectConfig on each call, stores raw
 * and corrected values plus their radian forms in a TiltResult, and then sets its state through
 * isOver.
 */
package com.rentalix.core.correct.tilt;

import com.rentalix.core.bean.tilt.TiltValue;
import com.rentalix.core.correct.BaseCal;

/**
 * 电子管水准器修正类
 */
public class TiltCorrect {

    TiltCorrectConfig config;

    private final static int MAX_TILT_VALUE = 3600;
    private final static int MIN_TILT_VALUE = -3600;

    public TiltCorrect(TiltCorrectConfig pConfig) {
        config = pConfig;
    }

    /**
     * 判断当前倾斜角度数据状态
     */
    public static TiltResult.TiltResultState isOver(int pCorrectY, int pCorrectX) {
        // The limits are inclusive: ±3600 is still OK. If both axes exceed the limits the state is
        // XYOVER. If only one does, the state is XOVER or YOVER. Example: X 3601 with Y 0 gives
        // XOVER.
        TiltResult.TiltResultState tiltResultState = TiltResult.TiltResultState.TILT_RESULT_STATE_OK;

        if ((pCorrectX > MAX_TILT_VALUE || pCorrectX < MIN_TILT_VALUE)
                && (pCorrectY > MAX_TILT_VALUE || pCorrectY < MIN_TILT_VALUE)) {
            tiltResultState = TiltResult.TiltResultState.TILT_RESULT_STATE_XYOVER;
        } else {
            if (pCorrectX > MAX_TILT_VALUE || pCorrectX < MIN_TILT_VALUE) {// X超过范围
                tiltResultState = TiltResult.TiltResultState.TILT_RESULT_STATE_XOVER;
            }
            if (pCorrectY > MAX_TILT_VALUE || pCorrectY < MIN_TILT_VALUE) {// Y超过范围
                tiltResultState = TiltResult.TiltResultState.TILT_RESULT_STATE_YOVER;
            }
        }

        return tiltResultState;
    }

    /**
     * 执行方法
     * @param pTiltValue 需要修正的倾斜角原始数据
     */
    public TiltResult correct(TiltValue pTiltValue) {
        // 倾斜修正
        config.update();

        int tillHa = pTiltValue.getX();
        int tiltVa = pTiltValue.getY();

        TiltResult tiltResult = new TiltResult();
        // The X reading is stored in the Va fields and the Y reading in the Ha fields. Each
        // corrected value is the raw reading minus that axis's configured offset.
        tiltResult.setTiltVaBasic(tillHa);
        tiltResult.setTiltHaBasic(tiltVa);

        tiltResult.setTiltVa(tillHa - config.correctX);
        tiltResult.setTiltHa(tiltVa - config.correctY);

        tiltResult.setTiltHaRadian(BaseCal.TenthDegreeToRadian(tiltResult.getTiltHa()));
        tiltResult.setTiltVaRadian(BaseCal.TenthDegreeToRadian(tiltResult.getTiltVa()));

        tiltResult.setTiltHaBasicRadian(BaseCal.TenthDegreeToRadian(tiltResult.getTiltHaBasic()));
        tiltResult.setTiltVaBasicRadian(BaseCal.TenthDegreeToRadian(tiltResult.getTiltVaBasic()));

        tiltResult.setTiltResultState(TiltResult.TiltResultState.TILT_RESULT_STATE_OK);
        // The Y-derived TiltHa goes in as pCorrectY and the X-derived TiltVa as pCorrectX.
        // Example: X 3700 with correctX 50 gives 3650 and XOVER.
        tiltResult.setTiltResultState(isOver(tiltResult.getTiltHa(), tiltResult.getTiltVa()));

        return tiltResult;
    }

}
