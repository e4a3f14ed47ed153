/*
 * Keeps an in-memory copy of twenty-six ATR and PS search settings and moves each one to and from
 * FRAM. Each transfer builds a new IntType, ByteType or BoolType on a fixed slot number. For every
 * setting, a private read helper fills its field and reports success, and a private write helper
 * updates FRAM and the field. Public wrappers expose both, and the public getter returns a
 * FramReadResult that pairs the success flag with whatever the field ended up holding. Numeric
 * reads clamp out-of-range values into bounds, and choice settings are stored as one-byte codes
 * mapped to SetEnum constants. setAllToFram writes the fields back, so they must be filled first
 * by getAllFromFram or by the single setters.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.BoolType;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.annotation.type.IFramType;
import com.rentalix.service.core.fram.annotation.type.IntType;

/**
 * Each call builds a fresh FRAM type object on the slot number instead of keeping one, so two
 * proxies see the same stored values but keep separate cached fields.
 */
public class PsAtrParaProxy {
    //# FRAM    notes
    int mAtrRangeHz;//    ATR范围水平    1819    0-12960000    
    /**
     * These package-private fields are caches with no initializer: ints start at 0, the boolean at
     * false, and every SetEnum field at null until a getter or setter for it runs. The number in
     * each trailing note is the slot passed to the FRAM type for that field.
     */
    int mAtrRangeV;//    ATR范围垂直    1823    0-12960000    
    SetEnum.AtrSearchType mAtrSearchType;//    ATR查找方式    1827    1-查找窗口;2-使用已改变的视场角;3-只要在视场角内    
    SetEnum.PsSearchNextOrientation mPsSearchNextOrientation;//    PS编内无有效锁定目标后寻找方式 1829    1-顺时针查找;2-逆时针查找    
    SetEnum.PsSearchNextFlyBackSwitch mPsSearchNextFlyBackSwitch;//    PS编内无有效锁定目标时飞回起始点 1830    1-开启;2-关闭    
    int mPsMinDist;//    PS搜索最小距离    1831    0-6000000    
    int mPsMaxDist;//    PS搜索最大距离    1835    0-6000000    
    int mPsWindowCenterHz;//    PS搜索窗中心水平    1839    0-12960000    
    int mPsWindowCenterV;//    PS搜索窗中心垂直    1843    0-12960000    
    int mPsWindowRangeHz;//    PS搜索窗宽度水平    1847    0-12960000    
    int mPsWindowRangeV;//    PS搜索窗高度垂直    1851    0-3240000    
    /**
     * getAllFromFram and setAllToFram handle this setting fourth, in slot order between 1827 and
     * 1829, rather than in the order the fields are declared.
     */
    SetEnum.NormalSwitch mPsSearchWindowSwitch;// PS编内查找窗开关 1828 1-关闭;2-开启
    SetEnum.TargetLostWaitTime mTargetLostWaitTime;//    目标丢失等待时间    1855    1-1秒;3-3秒;5-5秒    
    SetEnum.TargetLostHandler mTargetLostHandler;// 目标丢失处理方式 1856 1-原地停留;2-ATR编内查找;3-PS编内查找;4-返回最后检测到的点
    SetEnum.NormalSwitch mSearchInFieldOfViewSwitch;// 查找中已改变的视角开关 1857 1-关闭;2-开启
    SetEnum.NormalSwitch mShortDistHighSpeedSwitch;//   近距离锁定加快模式开关 1858    1-关闭;2-开启    
    SetEnum.LowVisibilityMode mLowVisibilityMode;// 能见度模式 1859 1-普通;2-低能见度开启;3-全时间开启低能见度模式;4-根据距离开启低能见度模式;5-全时间，并根据距离开启低能见度模式
    SetEnum.NormalSwitch mUserAtrState;// 用户状态的ATR状态 1860 1-关闭;2-开启
    SetEnum.NormalSwitch mUserLockState;// 用户状态的锁定状态 1861    1-关闭;2-开启    
    int mRotationAccuracy;// 旋转精度 1862   10-600   
    int mPsWindowHaL;//在PS编内内查找窗左边界距属性窗中心角度1866   0-12960000
    int mPsWindowHaR;//在PS编内内查找窗右边界距属性窗中心角度1870   0-12960000
    int mPsWindowVaU;//在PS编内内查找窗上边界距属性窗中心角度1874   0-12960000
    int mPsWindowVaD;//在PS编内内查找窗下边界距属性窗中心角度1878   0-12960000
    SetEnum.NormalSwitch mHandWheelState;// 手轮开关 1883    1-关闭;2-开启    
    /**
     * This is the only field with no code table and no range: BoolType reads and writes it
     * directly, and a missing value falls back to BoolType's default.
     */
    boolean mIsFastPs; // 是否PS搜索加速 1900

    private int version;

    /**
     * The constructor does no FRAM access. Every cached field keeps its Java default until a
     * getter or setter runs, so call getAllFromFram before relying on the fields or before calling
     * setAllToFram.
     */
    public PsAtrParaProxy(int version) {
        this.version = version;
    }


    // every getter is called, even after a failure, so all fields get refreshed
    public  boolean getAllFromFram() {
        boolean res = true;
        // The getter call is the left operand, so && evaluates it before looking at res. If the
        // operands were swapped, short-circuiting would skip every getter after the first failure.
        // Example: if this second read fails, res becomes false, yet the next line still runs and
        // refreshes mAtrSearchType.
        res = getAtrRangeHz().isSuccess && res;
        res = getAtrRangeV().isSuccess && res;
        res = getAtrSearchType().isSuccess && res;
        res = getPsSearchWindowSwitch( ).isSuccess && res;
        res = getPsSearchNextOrientation().isSuccess && res;
        res = getPsSearchNextFlyBackSwitch().isSuccess && res;
        res = getPsMinDist().isSuccess && res;
        res = getPsMaxDist().isSuccess && res;
        res = getPsWindowCenterHz().isSuccess && res;
        res = getPsWindowCenterV().isSuccess && res;
        res = getPsWindowRangeHz().isSuccess && res;
        res = getPsWindowRangeV().isSuccess && res;
        res = getTargetLostWaitTime().isSuccess && res;
        res = getTargetLostHandler().isSuccess && res;
        res = getSearchInFieldOfViewSwitch().isSuccess && res;
        res = getShortDistHighSpeedSwitch().isSuccess && res;
        res = getLowVisibilityMode().isSuccess && res;
        res = getUserAtrState().isSuccess && res;
        res = getUserLockState().isSuccess && res;
        res = getRotationAccuracy().isSuccess && res;
        res = getPsWindowHaL().isSuccess && res;
        res = getPsWindowHaR().isSuccess && res;
        res = getPsWindowVaU().isSuccess && res;
        res = getPsWindowVaD().isSuccess && res;
        res = getHandWheelState().isSuccess && res;
        res = getIsFastPs().isSuccess && res;
        return res;

    }

    // every setter is called, even after a failure
    public  boolean setAllToFram() {
        boolean res = true;
        // The setter sits left of &&, which is what keeps the later writes running once res is
        // false. Numeric and boolean setters first re-read FRAM, so an unchanged value costs a
        // read but no write.
        res = setAtrRangeHz(mAtrRangeHz) && res;
        res = setAtrRangeV(mAtrRangeV) && res;
        // Enum setters write unconditionally, so this method always rewrites all twelve byte-coded
        // slots, even when FRAM already holds the same codes.
        res = setAtrSearchType(mAtrSearchType) && res;
        res = setPsSearchWindowSwitch(mPsSearchWindowSwitch) && res;
        res = setPsSearchNextOrientation(mPsSearchNextOrientation) && res;
        res = setPsSearchNextFlyBackSwitch(mPsSearchNextFlyBackSwitch) && res;
        res = setPsMinDist(mPsMinDist) && res;
        res = setPsMaxDist(mPsMaxDist) && res;
        res = setPsWindowCenterHz(mPsWindowCenterHz) && res;
        res = setPsWindowCenterV(mPsWindowCenterV) && res;
        res = setPsWindowRangeHz(mPsWindowRangeHz) && res;
        res = setPsWindowRangeV(mPsWindowRangeV) && res;
        res = setTargetLostWaitTime(mTargetLostWaitTime) && res;
        res = setTargetLostHandler(mTargetLostHandler) && res;
        res = setSearchInFieldOfViewSwitch(mSearchInFieldOfViewSwitch) && res;
        res = setShortDistHighSpeedSwitch(mShortDistHighSpeedSwitch) && res;
        res = setLowVisibilityMode(mLowVisibilityMode) && res;
        res = setUserAtrState(mUserAtrState) && res;
        res = setUserLockState(mUserLockState) && res;
        res = setRotationAccuracy(mRotationAccuracy) && res;
        res = setPsWindowHaL(mPsWindowHaL) && res;
        res = setPsWindowHaR(mPsWindowHaR) && res;
        res = setPsWindowVaU(mPsWindowVaU) && res;
        res = setPsWindowVaD(mPsWindowVaD) && res;
        res = setHandWheelState(mHandWheelState) && res;
        res = setIsFastPs(mIsFastPs) && res;
        return res;
    }

    /**
     * Reads FRAM first so the comparison is made against the stored value. If the stored value is
     * missing or out of range, it is always overwritten. When the two match, no write is done and
     * true is returned.
     */
    private boolean setAtrRangeHztoFramdefault(int atrRange) {
        // The read refreshes mAtrRangeHz as a side effect, so the equality test compares the
        // requested value with what FRAM holds rather than with an older cached value.
        boolean readOk = getAtrRangeHzFromFramdefault();
        // readOk is needed because a clamped or defaulted read also sets the field. Example: FRAM
        // holds 13000000, so the read clamps the field to 12960000 and returns false. A request
        // for 12960000 therefore still writes and replaces the stored number, instead of being
        // skipped as equal.
        if (readOk && mAtrRangeHz == atrRange) return true;
        IFramType<Integer> intType = new IntType(1819);
        // The field takes the new value before the write and keeps it even when setData fails,
        // until a later read replaces it. The 0 to 12960000 bounds are applied only on the read
        // side, so an argument outside them is stored as given and clamped by the next read.
        mAtrRangeHz = atrRange;
        return intType.setData(atrRange);
    }

    /**
     * Returns true only for a stored value inside 0 to 12960000, and every outcome leaves a usable
     * number in mAtrRangeHz. The null check comes first because the comparisons below unbox tmp.
     */
    private boolean getAtrRangeHzFromFramdefault() {
        IntType intType = new IntType(1819);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            // When the slot has nothing readable, the field falls back to IntType's default and
            // the read counts as failed.
            mAtrRangeHz=intType.getDefault();
            return false;
        }
        // Out-of-range values are clamped to the nearest bound rather than replaced by the
        // default. Example: a stored 13000000 gives 12960000 and a stored -1 gives 0, and both
        // return false.
        if(tmp>12960000) {
            mAtrRangeHz=12960000;
            return false;
        }
        if(tmp<0) {
            mAtrRangeHz=0;
            return false;
        }
        mAtrRangeHz=tmp;
        return  true;
    }

    /**
     * Returns true when FRAM already held atrRange or the write succeeded. False means the write
     * failed, though the field now holds atrRange anyway.
     */
    public boolean setAtrRangeHz(int atrRange) {
        return setAtrRangeHztoFramdefault(atrRange);
    }

    /**
     * Always returns a new result object. data carries the field after the read, so it holds the
     * clamped or default value when isSuccess is false; callers must check the flag to know
     * whether data came from FRAM unchanged.
     */
    public FramReadResult<Integer> getAtrRangeHz( ){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getAtrRangeHzFromFramdefault();
        res.data=mAtrRangeHz;
        return res;
    }

    /**
     * Same read-compare-write sequence as for the horizontal range, on slot 1823.
     */
    private boolean setAtrRangeVtoFramdefault(int atrRange) {
        boolean readOk = getAtrRangeVFromFramdefault();
        if (readOk && mAtrRangeV == atrRange) return true;
        IFramType<Integer> intType = new IntType(1823);
        mAtrRangeV = atrRange;
        return intType.setData(atrRange);
    }

    /**
     * Clamps to the same 0 to 12960000 bounds as the horizontal range. Example: a stored 20000000
     * leaves mAtrRangeV at 12960000 and returns false.
     */
    private boolean getAtrRangeVFromFramdefault() {
        IntType intType = new IntType(1823);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mAtrRangeV=intType.getDefault();
            return false;
        }
        if(tmp>12960000) {
            mAtrRangeV=12960000;
            return false;
        }
        if(tmp<0) {
            mAtrRangeV=0;
            return false;
        }
        mAtrRangeV=tmp;
        return  true;
    }
    public boolean setAtrRangeV(int atrRange){
        return setAtrRangeVtoFramdefault(atrRange);
    }
    public FramReadResult<Integer> getAtrRangeV( ){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getAtrRangeVFromFramdefault();
        res.data=mAtrRangeV;
        return res;
    }


    /**
     * There is no read before the write here: the code is written every time, even when FRAM
     * already holds it. The three constants map to 49, 50 and 51, the character codes of '1', '2'
     * and '3', matching the numbering in the field note.
     */
    private boolean setAtrSearchTypeToFramdefault(SetEnum.AtrSearchType atrSearchType) {
        int atrSearchTypeType = 0;
        // Switching on a null argument throws NullPointerException before anything is written. A
        // constant not listed here would leave v at 0 and write 0, which the read helper then maps
        // back to ATR_SEARCH_WINDOW with a false result.
        switch (atrSearchType) {
            case ATR_SEARCH_WINDOW:
                atrSearchTypeType = 49;
                break;
            case ATR_SEARCH_FIELD_OF_VIEW:
                atrSearchTypeType = 50;
                break;
            case ATR_SEARCH_IN_FILD_OF_VIEW:
                atrSearchTypeType = 51;
                break;
        }
        IFramType bt = new ByteType(1827);
        // bt is a raw IFramType, so the byte is boxed to Byte and passed without a compile-time
        // type check. The cast keeps the value within one byte.
        boolean res = bt.setData((byte) atrSearchTypeType);
        // The field is updated after the write whatever its result, so on failure the cache and
        // FRAM can differ until the next read.
        mAtrSearchType = atrSearchType;
        return res;
    }

    /**
     * Reverses the table in the setter: 49, 50 and 51 give the three search types. Any other byte,
     * or a missing one, yields ATR_SEARCH_WINDOW with false.
     */
    private boolean getAtrSearchTypeFromFramdefault() {
        ByteType byteType = new ByteType(1827);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mAtrSearchType = SetEnum.AtrSearchType.ATR_SEARCH_WINDOW;
            return false;
        }
        SetEnum.AtrSearchType dd ;
        // tmp is a Byte, and it is unboxed for the numeric comparison with the int literal; that
        // is why the null check has to come first.
        if (tmp == 49) {
            dd = SetEnum.AtrSearchType.ATR_SEARCH_WINDOW;
        } else if (tmp == 50) {
            dd = SetEnum.AtrSearchType.ATR_SEARCH_FIELD_OF_VIEW;
        } else if (tmp == 51) {
            dd = SetEnum.AtrSearchType.ATR_SEARCH_IN_FILD_OF_VIEW;
        } else {
            mAtrSearchType = SetEnum.AtrSearchType.ATR_SEARCH_WINDOW;
            return false;
        }
            mAtrSearchType = dd;
            return true;
    }

    /**
     * Returns the write result alone. Unlike the numeric setters, it never returns early for an
     * unchanged value.
     */
    public boolean setAtrSearchType(SetEnum.AtrSearchType atrSearchType) {
        return  setAtrSearchTypeToFramdefault(atrSearchType);
    }
    public FramReadResult<SetEnum.AtrSearchType> getAtrSearchType( ){
        FramReadResult<SetEnum.AtrSearchType> res =new FramReadResult<>();
        res.isSuccess= getAtrSearchTypeFromFramdefault();
        res.data=mAtrSearchType;
        return res;
    }


    /**
     * Clockwise is written as 49 and anticlockwise as 50. The write is unconditional, and the
     * field follows the argument afterwards.
     */
    private boolean setPsSearchNextOrientationToFramdefault(SetEnum.PsSearchNextOrientation psSearchNextOrientation) {
        int v = 0;
        switch (psSearchNextOrientation) {
            case PS_SEARCH_NEXT_ORIENTATION_ANTI_CLOCKWISE:
                v = 50;
                break;
            case PS_SEARCH_NEXT_ORIENTATION_CLOCKWISE:
                v = 49;
                break;
        }
        IFramType bt = new ByteType(1829);
        boolean res = bt.setData((byte) v);
        mPsSearchNextOrientation = psSearchNextOrientation;
        return res;
    }

    /**
     * Any byte other than 49 or 50, or no byte at all, reads as clockwise with false. Example: a
     * stored 51 gives PS_SEARCH_NEXT_ORIENTATION_CLOCKWISE and isSuccess false.
     */
    private boolean getPsSearchNextOrientationFromFramdefault() {
        ByteType byteType = new ByteType(1829);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mPsSearchNextOrientation = SetEnum.PsSearchNextOrientation.PS_SEARCH_NEXT_ORIENTATION_CLOCKWISE;
            return false;
        }
        SetEnum.PsSearchNextOrientation dd ;
        if (tmp == 49) {
            dd = SetEnum.PsSearchNextOrientation.PS_SEARCH_NEXT_ORIENTATION_CLOCKWISE;
        } else if (tmp == 50) {
            dd = SetEnum.PsSearchNextOrientation.PS_SEARCH_NEXT_ORIENTATION_ANTI_CLOCKWISE;
        } else {
            mPsSearchNextOrientation = SetEnum.PsSearchNextOrientation.PS_SEARCH_NEXT_ORIENTATION_CLOCKWISE;
            return false;
        }
            mPsSearchNextOrientation = dd;
            return true;
    }

    public boolean setPsSearchNextOrientation(SetEnum.PsSearchNextOrientation psSearchNextOrientation){
        return setPsSearchNextOrientationToFramdefault(psSearchNextOrientation);
    }
    public FramReadResult<SetEnum.PsSearchNextOrientation> getPsSearchNextOrientation( ){
        FramReadResult<SetEnum.PsSearchNextOrientation> res =new FramReadResult<>();
        res.isSuccess= getPsSearchNextOrientationFromFramdefault();
        res.data=mPsSearchNextOrientation;
        return res;
    }


    /**
     * ON is stored as 49 and OFF as 50, matching the field note where 1 means on. The case order
     * in the switch has no effect on the codes.
     */
    private boolean setPsSearchNextFlyBackSwitchToFramdefault(SetEnum.PsSearchNextFlyBackSwitch psSearchNextFlyBackSwitch) {
       int v = 0;
        switch (psSearchNextFlyBackSwitch) {
            case PS_SEARCH_NEXT_FLYBACK_OFF:
                v = 50;
                break;
            case PS_SEARCH_NEXT_FLYBACK_ON:
                v = 49;
                break;
        }
        IFramType bt = new ByteType(1830);
        boolean res = bt.setData((byte) v);
        mPsSearchNextFlyBackSwitch = psSearchNextFlyBackSwitch;
        return res;
    }

    /**
     * A missing or unknown byte falls back to ON, whereas every NormalSwitch setting in this class
     * falls back to OFF.
     */
    private boolean getPsSearchNextFlyBackSwitchFromFramdefault() {
        ByteType byteType = new ByteType(1830);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mPsSearchNextFlyBackSwitch = SetEnum.PsSearchNextFlyBackSwitch.PS_SEARCH_NEXT_FLYBACK_ON;
            return false;
        }
        SetEnum.PsSearchNextFlyBackSwitch dd ;
        if (tmp == 49) {
            dd = SetEnum.PsSearchNextFlyBackSwitch.PS_SEARCH_NEXT_FLYBACK_ON;
        } else if (tmp == 50) {
            dd = SetEnum.PsSearchNextFlyBackSwitch.PS_SEARCH_NEXT_FLYBACK_OFF;
        } else {
            mPsSearchNextFlyBackSwitch = SetEnum.PsSearchNextFlyBackSwitch.PS_SEARCH_NEXT_FLYBACK_ON;
            return false;
        }
            mPsSearchNextFlyBackSwitch = dd;
            return true;
    }

    public boolean setPsSearchNextFlyBackSwitch(SetEnum.PsSearchNextFlyBackSwitch psSearchNextFlyBackSwitch) {
        return setPsSearchNextFlyBackSwitchToFramdefault(psSearchNextFlyBackSwitch);
    }
    public FramReadResult<SetEnum.PsSearchNextFlyBackSwitch> getPsSearchNextFlyBackSwitch( ){
        FramReadResult<SetEnum.PsSearchNextFlyBackSwitch> res =new FramReadResult<>();
        res.isSuccess= getPsSearchNextFlyBackSwitchFromFramdefault();
        res.data=mPsSearchNextFlyBackSwitch;
        return res;
    }


    /**
     * Same read-compare-write pattern as the angle settings, but the read side bounds the distance
     * to 0 through 6000000.
     */
    private boolean setPsMinDisttoFramdefault(int minDist) {
        boolean readOk = getPsMinDistFromFramdefault();
        if (readOk && mPsMinDist == minDist) return true;
        IFramType<Integer> intType = new IntType(1831);
        mPsMinDist = minDist;
        return intType.setData(minDist);
    }

    /**
     * Example: a stored 6500000 becomes 6000000 and returns false, so a later
     * setPsMinDist(6000000) still writes because readOk is false.
     */
    private boolean getPsMinDistFromFramdefault() {
        IntType intType = new IntType(1831);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsMinDist=intType.getDefault();
            return false;
        }
        if(tmp>6000000) {
            mPsMinDist=6000000;
            return false;
        }
        if(tmp<0) {
            mPsMinDist=0;
            return false;
        }
        mPsMinDist=tmp;
        return  true;
    }

    public boolean setPsMinDist(int minDist) {
        return  setPsMinDisttoFramdefault(minDist);
    }
    public FramReadResult<Integer> getPsMinDist( ){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsMinDistFromFramdefault();
        res.data=mPsMinDist;
        return res;
    }


    /**
     * Neither this setter nor its reader compares the value with mPsMinDist, so the two distances
     * are read and written independently and can be stored in either order.
     */
    private boolean setPsMaxDisttoFramdefault(int maxDist) {
        boolean readOk = getPsMaxDistFromFramdefault();
        if (readOk && mPsMaxDist == maxDist) return true;
        IFramType<Integer> intType = new IntType(1835);
        mPsMaxDist =maxDist;
        return intType.setData(maxDist);
    }

    /**
     * The bounds and the null fallback match the minimum distance reader: 0 to 6000000, with
     * IntType's default when the slot is empty.
     */
    private boolean getPsMaxDistFromFramdefault() {
        IntType intType = new IntType(1835);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsMaxDist=intType.getDefault();
            return false;
        }
        if(tmp>6000000) {
            mPsMaxDist=6000000;
            return false;
        }
        if(tmp<0) {
            mPsMaxDist=0;
            return false;
        }
        mPsMaxDist=tmp;
        return  true;
    }

    public boolean setPsMaxDist(int maxDist){
        return setPsMaxDisttoFramdefault(maxDist);
    }
    public FramReadResult<Integer> getPsMaxDist( ){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsMaxDistFromFramdefault();
        res.data=mPsMaxDist;
        return res;
    }


    /**
     * Read-compare-write on slot 1839, with the 0 to 12960000 bounds applied only when reading.
     */
    private boolean setPsWindowCenterHztoFramdefault(int centerHz) {
        boolean readOk = getPsWindowCenterHzFromFramdefault();
        if (readOk && mPsWindowCenterHz == centerHz) return true;
        IFramType<Integer> intType = new IntType(1839);
        mPsWindowCenterHz =centerHz;
        return intType.setData(centerHz);
    }

    private boolean getPsWindowCenterHzFromFramdefault() {
        IntType intType = new IntType(1839);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsWindowCenterHz=intType.getDefault();
            return false;
        }
        if(tmp>12960000) {
            mPsWindowCenterHz=12960000;
            return false;
        }
        if(tmp<0) {
            mPsWindowCenterHz=0;
            return false;
        }
        mPsWindowCenterHz=tmp;
        return  true;
    }

    public boolean setPsWindowCenterHz(int centerHz) {
        return setPsWindowCenterHztoFramdefault(centerHz);
    }
    public FramReadResult<Integer> getPsWindowCenterHz( ){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsWindowCenterHzFromFramdefault();
        res.data=mPsWindowCenterHz;
        return res;
    }


    /**
     * Same pattern on slot 1843. Because the cache is assigned before setData, a failed write
     * still leaves centerV in the field.
     */
    private boolean setPsWindowCenterVtoFramdefault(int centerV) {
        boolean readOk = getPsWindowCenterVFromFramdefault();
        if (readOk && mPsWindowCenterV == centerV) return true;
        IFramType<Integer> intType = new IntType(1843);
        mPsWindowCenterV=centerV;
        return intType.setData(centerV);
    }

    /**
     * The vertical centre uses the same 12960000 upper bound as the horizontal one, while the
     * vertical window height further down is capped at 3240000.
     */
    private boolean getPsWindowCenterVFromFramdefault() {
        IntType intType = new IntType(1843);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsWindowCenterV=intType.getDefault();
            return false;
        }
        if(tmp>12960000) {
            mPsWindowCenterV=12960000;
            return false;
        }
        if(tmp<0) {
            mPsWindowCenterV=0;
            return false;
        }
        mPsWindowCenterV=tmp;
        return  true;
    }

    public boolean setPsWindowCenterV(int centerV){
        return setPsWindowCenterVtoFramdefault(centerV);
    }
    public FramReadResult<Integer> getPsWindowCenterV( ){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsWindowCenterVFromFramdefault();
        res.data=mPsWindowCenterV;
        return res;
    }


    /**
     * Read-compare-write on slot 1847. An unchanged value returns true without touching FRAM.
     */
    private boolean setPsWindowRangeHztoFramdefault(int rangeHz) {
        boolean readOk = getPsWindowRangeHzFromFramdefault();
        if (readOk && mPsWindowRangeHz == rangeHz) return true;
        IFramType<Integer> intType = new IntType(1847);
        mPsWindowRangeHz =rangeHz;
        return intType.setData(rangeHz);
    }

    private boolean getPsWindowRangeHzFromFramdefault() {
        IntType intType = new IntType(1847);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsWindowRangeHz=intType.getDefault();
            return false;
        }
        if(tmp>12960000) {
            mPsWindowRangeHz=12960000;
            return false;
        }
        if(tmp<0) {
            mPsWindowRangeHz=0;
            return false;
        }
        mPsWindowRangeHz=tmp;
        return  true;
    }

    public boolean setPsWindowRangeHz(int rangeHz){
        return setPsWindowRangeHztoFramdefault(rangeHz);
    }
    public FramReadResult<Integer> getPsWindowRangeHz( ){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsWindowRangeHzFromFramdefault();
        res.data=mPsWindowRangeHz;
        return res;
    }


    private boolean setPsWindowRangeVtoFramdefault(int rangeV) {
        boolean readOk = getPsWindowRangeVFromFramdefault();
        if (readOk && mPsWindowRangeV == rangeV) return true;
        IFramType<Integer> intType = new IntType(1851);
        mPsWindowRangeV=rangeV;
        return intType.setData(rangeV);
    }

    /**
     * This angle has a smaller ceiling than the others: 3240000, a quarter of 12960000. Example: a
     * stored 4000000 reads back as 3240000 with false.
     */
    private boolean getPsWindowRangeVFromFramdefault() {
        IntType intType = new IntType(1851);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsWindowRangeV=intType.getDefault();
            return false;
        }
        if(tmp>3240000) {
            mPsWindowRangeV=3240000;
            return false;
        }
        if(tmp<0) {
            mPsWindowRangeV=0;
            return false;
        }
        mPsWindowRangeV=tmp;
        return  true;
    }

    public boolean setPsWindowRangeV(int rangeV) {
        return  setPsWindowRangeVtoFramdefault(rangeV);
    }
    public FramReadResult<Integer> getPsWindowRangeV( ){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsWindowRangeVFromFramdefault();
        res.data=mPsWindowRangeV;
        return res;
    }


    /**
     * NormalSwitch is stored as 49 for OFF and 50 for ON in every setting of this class. One
     * stored byte therefore means the same thing in slots 1828, 1857, 1858, 1860, 1861 and 1883.
     */
    private boolean setPsSearchWindowSwitchToFramdefault(SetEnum.NormalSwitch psWindowSwitch) {
        int v = 0;
        switch (psWindowSwitch) {
            case NORMAL_SWITCH_OFF:
                v = 49;
                break;
            case NORMAL_SWITCH_ON:
                v = 50;
                break;
        }
        IFramType bt = new ByteType(1828);
        boolean res = bt.setData((byte) v);
        mPsSearchWindowSwitch = psWindowSwitch;
        return res;
    }

    /**
     * A missing or unknown byte reads as OFF with false.
     */
    private boolean getPsSearchWindowSwitchFromFramdefault() {
        ByteType byteType = new ByteType(1828);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mPsSearchWindowSwitch = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
        SetEnum.NormalSwitch dd ;
        if (tmp == 50) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_ON;
        } else if (tmp == 49) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
        } else {
            mPsSearchWindowSwitch= SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
            mPsSearchWindowSwitch = dd;
            return true;
    }

    public boolean setPsSearchWindowSwitch(SetEnum.NormalSwitch psWindowSwitch) {
        return setPsSearchWindowSwitchToFramdefault(psWindowSwitch);
    }
    public FramReadResult<SetEnum.NormalSwitch> getPsSearchWindowSwitch( ){
        FramReadResult<SetEnum.NormalSwitch> res =new FramReadResult<>();
        res.isSuccess= getPsSearchWindowSwitchFromFramdefault();
        res.data=mPsSearchWindowSwitch;
        return res;
    }


    /**
     * The codes skip even numbers: 1, 3 and 5 seconds are stored as 49, 51 and 53, one per listed
     * option, so a 50 or 52 in this slot counts as unknown.
     */
    private boolean setTargetLostWaitTimeToFramdefault(SetEnum.TargetLostWaitTime targetLostWaitTime) {
        int v = 0;
        switch (targetLostWaitTime) {
            case TARGET_LOST_WAIT_TIME_1_SECOND:
                v = 49;
                break;
            case TARGET_LOST_WAIT_TIME_3_SECOND:
                v = 51;
                break;
            case TARGET_LOST_WAIT_TIME_5_SECOND:
                v = 53;
                break;
        }
        IFramType bt = new ByteType(1855);
        boolean res = bt.setData((byte) v);
        mTargetLostWaitTime = targetLostWaitTime;
        return res;
    }

    /**
     * Example: a stored 52 is not in the table, so the field becomes the one-second option and
     * false is returned.
     */
    private boolean getTargetLostWaitTimeFromFramdefault() {
        ByteType byteType = new ByteType(1855);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mTargetLostWaitTime = SetEnum.TargetLostWaitTime.TARGET_LOST_WAIT_TIME_1_SECOND;
            return false;
        }
        SetEnum.TargetLostWaitTime dd ;
        if (tmp == 49) {
            dd = SetEnum.TargetLostWaitTime.TARGET_LOST_WAIT_TIME_1_SECOND;
        } else if (tmp == 51) {
            dd = SetEnum.TargetLostWaitTime.TARGET_LOST_WAIT_TIME_3_SECOND;
        } else if (tmp == 53) {
            dd = SetEnum.TargetLostWaitTime.TARGET_LOST_WAIT_TIME_5_SECOND;
        } else {
            mTargetLostWaitTime= SetEnum.TargetLostWaitTime.TARGET_LOST_WAIT_TIME_1_SECOND;
            return false;
        }
            mTargetLostWaitTime = dd;
            return true;
    }

    public boolean setTargetLostWaitTime(SetEnum.TargetLostWaitTime targetLostWaitTime){
        return setTargetLostWaitTimeToFramdefault(targetLostWaitTime);
    }
    public FramReadResult<SetEnum.TargetLostWaitTime> getTargetLostWaitTime( ){
        FramReadResult<SetEnum.TargetLostWaitTime> res =new FramReadResult<>();
        res.isSuccess= getTargetLostWaitTimeFromFramdefault();
        res.data=mTargetLostWaitTime;
        return res;
    }


    /**
     * Four options use codes 49 to 52. The cases are listed out of code order, but each maps to
     * the number in the field note.
     */
    private boolean setTargetLostHandlerToFramdefault(SetEnum.TargetLostHandler targetLostHandler) {
        int v = 0;
        switch (targetLostHandler) {
            case TARGET_LOST_HANDLER_ATR_SEARCH:
                v = 50;
                break;
            case TARGET_LOST_HANDLER_PS_SEARCH:
                v = 51;
                break;
            case TARGET_LOST_HANDLER_STOP_SEARCH:
                v = 49;
                break;
            case TARGET_LOST_HANDLER_TO_LAST_PT:
                v = 52;
                break;
        }
        IFramType bt = new ByteType(1856);
        boolean res = bt.setData((byte) v);
        mTargetLostHandler= targetLostHandler;
        return res;
    }

    /**
     * Missing or unknown codes fall back to the stop-search option, which is code 49.
     */
    private boolean getTargetLostHandlerFromFramdefault() {
        ByteType byteType = new ByteType(1856);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mTargetLostHandler = SetEnum.TargetLostHandler.TARGET_LOST_HANDLER_STOP_SEARCH;
            return false;
        }
        SetEnum.TargetLostHandler dd ;
        if (tmp == 49) {
            dd = SetEnum.TargetLostHandler.TARGET_LOST_HANDLER_STOP_SEARCH;
        } else if (tmp == 50) {
            dd = SetEnum.TargetLostHandler.TARGET_LOST_HANDLER_ATR_SEARCH;
        } else if (tmp == 51) {
            dd = SetEnum.TargetLostHandler.TARGET_LOST_HANDLER_PS_SEARCH;
        } else if (tmp == 52) {
            dd = SetEnum.TargetLostHandler.TARGET_LOST_HANDLER_TO_LAST_PT;
        } else {
            mTargetLostHandler=SetEnum.TargetLostHandler.TARGET_LOST_HANDLER_STOP_SEARCH;
            return false;
        }
            mTargetLostHandler = dd;
            return true;
    }

    public boolean setTargetLostHandler(SetEnum.TargetLostHandler targetLostHandler) {
        return setTargetLostHandlerToFramdefault(targetLostHandler);
    }
    public FramReadResult<SetEnum.TargetLostHandler> getTargetLostHandler() {
        FramReadResult<SetEnum.TargetLostHandler> res = new FramReadResult<>();
        res.isSuccess = getTargetLostHandlerFromFramdefault();
        res.data = mTargetLostHandler;
        return res;
    }


    /**
     * Unconditional write to slot 1857: 50 for ON and 49 for OFF, with the field set afterwards
     * whether or not setData succeeded.
     */
    private boolean setSearchInFieldOfViewSwitchToFramdefault(SetEnum.NormalSwitch searchInFieldOfViewSwitch) {
        int v = 0;
        switch (searchInFieldOfViewSwitch) {
            case NORMAL_SWITCH_ON:
                v = 50;
                break;
            case NORMAL_SWITCH_OFF:
                v = 49;
                break;
        }
        IFramType bt = new ByteType(1857);
        boolean res = bt.setData((byte) v);
        mSearchInFieldOfViewSwitch = searchInFieldOfViewSwitch;
        return res;
    }

    private boolean getSearchInFieldOfViewSwitchFromFramdefault() {
        ByteType byteType = new ByteType(1857);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mSearchInFieldOfViewSwitch = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
        SetEnum.NormalSwitch dd ;
        if (tmp == 50) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_ON;
        } else if (tmp == 49) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
        } else {
            mSearchInFieldOfViewSwitch= SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
            mSearchInFieldOfViewSwitch = dd;
            return true;
    }

    public boolean setSearchInFieldOfViewSwitch(SetEnum.NormalSwitch searchInFieldOfViewSwitch) {
        return  setSearchInFieldOfViewSwitchToFramdefault(searchInFieldOfViewSwitch);
    }
    public FramReadResult<SetEnum.NormalSwitch> getSearchInFieldOfViewSwitch( ){
        FramReadResult<SetEnum.NormalSwitch> res =new FramReadResult<>();
        res.isSuccess= getSearchInFieldOfViewSwitchFromFramdefault();
        res.data=mSearchInFieldOfViewSwitch;
        return res;
    }


    /**
     * Same byte pairing and unconditional write as the other NormalSwitch settings, on slot 1858.
     */
    private boolean setShortDistHighSpeedSwitchToFramdefault(SetEnum.NormalSwitch shortDistHighSpeedSwitch) {
        int v = 0;
        switch (shortDistHighSpeedSwitch) {
            case NORMAL_SWITCH_ON:
                v = 50;
                break;
            case NORMAL_SWITCH_OFF:
                v = 49;
                break;
        }
        IFramType bt = new ByteType(1858);
        boolean res = bt.setData((byte) v);
        mShortDistHighSpeedSwitch = shortDistHighSpeedSwitch;
        return res;
    }

    private boolean getShortDistHighSpeedSwitchFromFramdefault() {
        ByteType byteType = new ByteType(1858);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mShortDistHighSpeedSwitch = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
        SetEnum.NormalSwitch dd ;
        if (tmp == 50) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_ON;
        } else if (tmp == 49) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
        } else {
            mShortDistHighSpeedSwitch= SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
            mShortDistHighSpeedSwitch = dd;
            return true;
    }

    public boolean setShortDistHighSpeedSwitch(SetEnum.NormalSwitch shortDistHighSpeedSwitch) {
        return setShortDistHighSpeedSwitchToFramdefault(shortDistHighSpeedSwitch);
    }
    public FramReadResult<SetEnum.NormalSwitch> getShortDistHighSpeedSwitch( ){
        FramReadResult<SetEnum.NormalSwitch> res =new FramReadResult<>();
        res.isSuccess= getShortDistHighSpeedSwitchFromFramdefault();
        res.data=mShortDistHighSpeedSwitch;
        return res;
    }


    /**
     * Five modes map to 49 through 53. The last case has no break, which only works because it is
     * the final case; a case added after it would fall through and overwrite v.
     */
    private boolean setLowVisibilityModeToFramdefault(SetEnum.LowVisibilityMode mode) {
        int v = 0;
        switch (mode) {
            case LOW_VISIBILITY_MODE_NORMAL:
                v = 49;
                break;
            case LOW_VISIBILITY_MODE_OPEN:
                v = 50;
                break;
            case LOW_VISIBILITY_MODE_OPEN_ALLTIME:
                v = 51;
                break;
            case LOW_VISIBILITY_MODE_OPEN_CLOSE_RANGE:
                v=52;
                break;
            case LOW_VISIBILITY_MODE_OPEN_CLOSE_RANGE_ALLTIME:
                v=53;
        }
        IFramType bt = new ByteType(1859);
        boolean res = bt.setData((byte) v);
        mLowVisibilityMode =mode;
        return res;
    }

    /**
     * Example: a stored 53 gives LOW_VISIBILITY_MODE_OPEN_CLOSE_RANGE_ALLTIME with true, while 54
     * or a missing byte gives LOW_VISIBILITY_MODE_NORMAL with false.
     */
    private boolean getLowVisibilityModeFromFramdefault() {
        ByteType byteType = new ByteType(1859);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mLowVisibilityMode =SetEnum.LowVisibilityMode.LOW_VISIBILITY_MODE_NORMAL;
            return false;
        }
        SetEnum.LowVisibilityMode dd ;
        if (tmp == 49) {
            dd = SetEnum.LowVisibilityMode.LOW_VISIBILITY_MODE_NORMAL;
        } else if (tmp == 50) {
            dd = SetEnum.LowVisibilityMode.LOW_VISIBILITY_MODE_OPEN;
        } else if (tmp == 51) {
            dd = SetEnum.LowVisibilityMode.LOW_VISIBILITY_MODE_OPEN_ALLTIME;
        }else if (tmp == 52) {
            dd = SetEnum.LowVisibilityMode.LOW_VISIBILITY_MODE_OPEN_CLOSE_RANGE;
        }else if (tmp == 53) {
            dd = SetEnum.LowVisibilityMode.LOW_VISIBILITY_MODE_OPEN_CLOSE_RANGE_ALLTIME;
        } else {
            mLowVisibilityMode=SetEnum.LowVisibilityMode.LOW_VISIBILITY_MODE_NORMAL;
            return false;
        }
            mLowVisibilityMode = dd;
            return true;
    }

    public boolean setLowVisibilityMode(SetEnum.LowVisibilityMode mode) {
        return setLowVisibilityModeToFramdefault(mode);
    }
    public FramReadResult<SetEnum.LowVisibilityMode> getLowVisibilityMode( ){
        FramReadResult<SetEnum.LowVisibilityMode> res =new FramReadResult<>();
        res.isSuccess= getLowVisibilityModeFromFramdefault();
        res.data= mLowVisibilityMode;
        return res;
    }


   /**
    * Like the other enum setters, it writes even when FRAM already matches, so each call costs one
    * write.
    */
   private boolean setUserAtrStateToFramdefault(SetEnum.NormalSwitch atrState) {
        int v = 0;
        switch (atrState) {
            case NORMAL_SWITCH_OFF:
                v = 49;
                break;
            case NORMAL_SWITCH_ON:
                v = 50;
                break;
        }
        IFramType bt = new ByteType(1860);
        boolean res = bt.setData((byte) v);
        mUserAtrState = atrState;
        return res;
    }

    private boolean getUserAtrStateFromFramdefault() {
        ByteType byteType = new ByteType(1860);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mUserAtrState = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
        SetEnum.NormalSwitch dd ;
        if (tmp == 49) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
        } else if (tmp == 50) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_ON;
        } else {
            mUserAtrState= SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
            mUserAtrState = dd;
            return true;
    }

    public boolean setUserAtrState(SetEnum.NormalSwitch atrState) {
        return setUserAtrStateToFramdefault(atrState);
    }
    public FramReadResult<SetEnum.NormalSwitch> getUserAtrState( ){
        FramReadResult<SetEnum.NormalSwitch> res =new FramReadResult<>();
        res.isSuccess= getUserAtrStateFromFramdefault();
        res.data= mUserAtrState;
        return res;
    }


    /**
     * Slot 1861 uses the same OFF 49 and ON 50 codes. A null argument throws in the switch before
     * any write.
     */
    private boolean setUserLockStateToFramdefault(SetEnum.NormalSwitch lockState) {
        int v = 0;
        switch (lockState) {
            case NORMAL_SWITCH_OFF:
                v = 49;
                break;
            case NORMAL_SWITCH_ON:
                v = 50;
                break;
        }
        IFramType bt = new ByteType(1861);
        boolean res = bt.setData((byte) v);
        mUserLockState = lockState;
        return res;
    }

    private boolean getUserLockStateFromFramdefault() {
        ByteType byteType = new ByteType(1861);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mUserLockState = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
        SetEnum.NormalSwitch dd ;
        if (tmp == 49) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
        } else if (tmp == 50) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_ON;
        } else {
            mUserLockState= SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
            mUserLockState = dd;
            return true;
    }

    public boolean setUserLockState(SetEnum.NormalSwitch lockState) {
        return setUserLockStateToFramdefault(lockState);
    }
    public FramReadResult<SetEnum.NormalSwitch> getUserLockState( ){
        FramReadResult<SetEnum.NormalSwitch> res =new FramReadResult<>();
        res.isSuccess= getUserLockStateFromFramdefault();
        res.data= mUserLockState;
        return res;
    }


    /**
     * Read-compare-write as for the angles, but the read side bounds this value to 10 through 600.
     */
    private boolean setRotationAccuracytoFramdefault(int accuracy) {
        boolean readOk = getRotationAccuracyFromFramdefault();
        if (readOk && mRotationAccuracy == accuracy) return true;
        IFramType<Integer> intType = new IntType(1862);
        mRotationAccuracy=accuracy;
        return intType.setData(accuracy);
    }

    /**
     * The lower bound is 10, not 0. Example: a stored 0 clamps to 10 and a stored 700 clamps to
     * 600, both returning false. A missing value takes IntType's default, which these bounds do
     * not check.
     */
    private boolean getRotationAccuracyFromFramdefault() {
        IntType intType = new IntType(1862);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mRotationAccuracy=intType.getDefault();
            return false;
        }
        if(tmp>600) {
            mRotationAccuracy=600;
            return false;
        }
        if(tmp<10) {
            mRotationAccuracy=10;
            return false;
        }
        mRotationAccuracy=tmp;
        return  true;
    }

    public boolean setRotationAccuracy(int accuracy) {
        return setRotationAccuracytoFramdefault(accuracy);
    }
    public FramReadResult<Integer> getRotationAccuracy( ){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getRotationAccuracyFromFramdefault();
        res.data=mRotationAccuracy;
        return res;
    }



    /**
     * The four window-edge settings share one pattern and the 0 to 12960000 bounds, each on its
     * own slot. None of them is checked against the window centre or width fields.
     */
    private boolean setPsWindowHaLtoFramdefault(int hal) {
        boolean readOk = getPsWindowHaLFromFramdefault();
        if (readOk && mPsWindowHaL == hal) return true;
        IFramType<Integer> intType = new IntType(1866);
        mPsWindowHaL=hal;
        return intType.setData(hal);
    }

    private boolean getPsWindowHaLFromFramdefault() {
        IntType intType = new IntType(1866);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsWindowHaL=intType.getDefault();
            return false;
        }
        if(tmp>12960000) {
            mPsWindowHaL=12960000;
            return false;
        }
        if(tmp<0) {
            mPsWindowHaL=0;
            return false;
        }
        mPsWindowHaL=tmp;
        return  true;
    }

    public boolean setPsWindowHaL(int hal) {
        return setPsWindowHaLtoFramdefault(hal);
    }
    public FramReadResult<Integer> getPsWindowHaL(){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsWindowHaLFromFramdefault();
        res.data=mPsWindowHaL;
        return res;
    }

    /**
     * Same read-compare-write on slot 1870. An unchanged value skips the write and returns true.
     */
    private boolean setPsWindowHaRtoFramdefault(int har) {
        boolean readOk = getPsWindowHaRFromFramdefault();
        if (readOk && mPsWindowHaR == har) return true;
        IFramType<Integer> intType = new IntType(1870);
        mPsWindowHaR=har;
        return intType.setData(har);
    }

    private boolean getPsWindowHaRFromFramdefault() {
        IntType intType = new IntType(1870);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsWindowHaR=intType.getDefault();
            return false;
        }
        if(tmp>12960000) {
            mPsWindowHaR=12960000;
            return false;
        }
        if(tmp<0) {
            mPsWindowHaR=0;
            return false;
        }
        mPsWindowHaR=tmp;
        return  true;
    }

    public boolean setPsWindowHaR(int har) {
        return setPsWindowHaRtoFramdefault(har);
    }
    public FramReadResult<Integer> getPsWindowHaR(){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsWindowHaRFromFramdefault();
        res.data=mPsWindowHaR;
        return res;
    }

    /**
     * The lower edge uses slot 1878. It is declared before the upper edge, but getAllFromFram and
     * setAllToFram handle the upper edge first; the order has no effect since the slots are
     * independent.
     */
    private boolean setPsWindowVaDtoFramdefault(int vad) {
        boolean readOk = getPsWindowVaDFromFramdefault();
        if (readOk && mPsWindowVaD == vad) return true;
        IFramType<Integer> intType = new IntType(1878);
        mPsWindowVaD=vad;
        return intType.setData(vad);
    }

    /**
     * Example: a stored -100 clamps to 0 with false, so the following setPsWindowVaD(0) still
     * writes because readOk is false.
     */
    private boolean getPsWindowVaDFromFramdefault() {
        IntType intType = new IntType(1878);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsWindowVaD=intType.getDefault();
            return false;
        }
        if(tmp>12960000) {
            mPsWindowVaD=12960000;
            return false;
        }
        if(tmp<0) {
            mPsWindowVaD=0;
            return false;
        }
        mPsWindowVaD=tmp;
        return  true;
    }

    public boolean setPsWindowVaD(int vad) {
        return setPsWindowVaDtoFramdefault(vad);
    }
    public FramReadResult<Integer> getPsWindowVaD(){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsWindowVaDFromFramdefault();
        res.data=mPsWindowVaD;
        return res;
    }


    /**
     * Upper edge on slot 1874, following the same pattern and bounds as the other three edges.
     */
    private boolean setPsWindowVaUtoFramdefault(int vau) {
        boolean readOk = getPsWindowVaUFromFramdefault();
        if (readOk && mPsWindowVaU == vau) return true;
        IFramType<Integer> intType = new IntType(1874);
        mPsWindowVaU=vau;
        return intType.setData(vau);
    }

    private boolean getPsWindowVaUFromFramdefault() {
        IntType intType = new IntType(1874);
        Integer tmp=  intType.getData();
        if(tmp==null) {
            mPsWindowVaU=intType.getDefault();
            return false;
        }
        if(tmp>12960000) {
            mPsWindowVaU=12960000;
            return false;
        }
        if(tmp<0) {
            mPsWindowVaU=0;
            return false;
        }
        mPsWindowVaU=tmp;
        return  true;
    }

    public boolean setPsWindowVaU(int vau) {
        return setPsWindowVaUtoFramdefault(vau);
    }
    public FramReadResult<Integer> getPsWindowVaU(){
        FramReadResult<Integer> res =new FramReadResult<>();
        res.isSuccess= getPsWindowVaUFromFramdefault();
        res.data=mPsWindowVaU;
        return res;
    }


    /**
     * Unconditional write to slot 1883: ON as 50 and OFF as 49.
     */
    private boolean setHandWheelStateToFramdefault(SetEnum.NormalSwitch handWheelState) {
        int v = 0;
        switch (handWheelState) {
            case NORMAL_SWITCH_ON:
                v = 50;
                break;
            case NORMAL_SWITCH_OFF:
                v = 49;
                break;
        }
        IFramType bt = new ByteType(1883);
        boolean res = bt.setData((byte) v);
        mHandWheelState = handWheelState;
        return res;
    }

    /**
     * Missing or unknown bytes read as OFF with false, like the other NormalSwitch readers.
     */
    private boolean getHandWheelStateFromFramdefault() {
        ByteType byteType = new ByteType(1883);
        Byte tmp = byteType.getData();
        if (tmp == null) {
            mHandWheelState = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
        SetEnum.NormalSwitch dd ;
        if (tmp == 49) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
        } else if (tmp == 50) {
            dd = SetEnum.NormalSwitch.NORMAL_SWITCH_ON;
        } else {
            mHandWheelState= SetEnum.NormalSwitch.NORMAL_SWITCH_OFF;
            return false;
        }
            mHandWheelState = dd;
            return true;
    }

    public boolean setHandWheelState(SetEnum.NormalSwitch handWheelState){
        return setHandWheelStateToFramdefault(handWheelState);
    }
    public FramReadResult<SetEnum.NormalSwitch> getHandWheelState( ){
        FramReadResult<SetEnum.NormalSwitch> res =new FramReadResult<>();
        res.isSuccess= getHandWheelStateFromFramdefault();
        res.data= mHandWheelState;
        return res;
    }


    /**
     * Reads first and skips the write when the stored value already matches. The cache
     * is set before the write, so it holds the requested value even if the write fails.
     */
    private boolean setIsFastPstoFramdefault(boolean isFastPs) {
        boolean readOk = getIsFastPsFromFramdefault();
       if (readOk && mIsFastPs == isFastPs) return true;
        IFramType<Boolean> intType = new BoolType(1900);
        mIsFastPs=isFastPs;
        return intType.setData(isFastPs);
    }

    /**
     * Any non-null Boolean counts as success, since a boolean has no out-of-range value. Only a
     * missing value falls back to BoolType's default and returns false.
     */
    private boolean getIsFastPsFromFramdefault() {
        BoolType boolType = new BoolType(1900);
        Boolean tmp = boolType.getData();
        if (tmp == null) {
            mIsFastPs = boolType.getDefault();
            return false;
        }
        mIsFastPs = tmp;
        return true;
    }

    /**
     * Returns true when FRAM already held isFastPs or the write succeeded.
     */
    public boolean setIsFastPs(boolean isFastPs) {
        return setIsFastPstoFramdefault(isFastPs);
    }
    /**
     * Like the other public getters, it fills data even when isSuccess is false; here that is the
     * BoolType default.
     */
    public FramReadResult<Boolean> getIsFastPs(){
        FramReadResult<Boolean> res=new FramReadResult<>();
        res.isSuccess = getIsFastPsFromFramdefault();
        res.data=mIsFastPs;
        return res;
    }










}
