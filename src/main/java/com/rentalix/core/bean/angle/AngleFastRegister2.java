/*
 * Plain holder for a status snapshot covering four CCDs, numbered 0 to 3, plus an overall init
 * state, error flag and error code.
 */
package com.rentalix.core.bean.angle;

public class AngleFastRegister2 {
    public int mInitState;
    public int mErrorFlag;
    /**
     * Per-CCD fields repeat in groups indexed 0 to 3 with no array behind them, so adding a CCD
     * means adding one field to each group.
     */
    public int mCcd0AngleValue;
    public int mCcd1AngleValue;
    public int mCcd2AngleValue;
    public int mCcd3AngleValue;
    public int mCcd0InitValue;
    public int mCcd1InitValue;
    public int mCcd2InitValue;
    public int mCcd3InitValue;
    public int mCcd0ErrorFlag;
    public int mCcd1ErrorFlag;
    public int mCcd2ErrorFlag;
    public int mCcd3ErrorFlag;
    public int mCcd0SignalAmplitude;
    public int mCcd0SignalMean;
    public int mCcd0SignalCycle;
    public int mCcd1SignalAmplitude;
    public int mCcd1SignalMean;
    public int mCcd1SignalCycle;
    public int mCcd2SignalAmplitude;
    public int mCcd2SignalMean;
    public int mCcd2SignalCycle;
    public int mCcd3SignalAmplitude;
    public int mCcd3SignalMean;
    public int mCcd3SignalCycle;
    /**
     * mErrorCode is stored apart from mErrorFlag and the per-CCD error flags, and nothing here
     * links their values.
     */
    public int mErrorCode;
    public int mCcd0InitState;
    public int mCcd1InitState;
    public int mCcd2InitState;
    public int mCcd3InitState;
}
