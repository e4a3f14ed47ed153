/*
 * Caches four integer values that are read from and written to typed storage slots, each handled
 * by an IntType built with its own fixed constant. The public getters call a private read that
 * refreshes the matching field, falling back to the type's default when getData returns null, and
 * return the success flag and the cached value in a FramReadResult. The setters first re-read the
 * slot and write only when that read failed or the stored value differs. getAllFromFram and
 * setAllToFram run all four operations and AND their outcomes together.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.IFramType;
import com.rentalix.service.core.fram.annotation.type.IntType;

public class ImageParaProxy {

    int mSideIDX;
    int mSideIDY;
    int mSideIIDX;
    int mSideIIDY;

    private int version;

    public ImageParaProxy(int version){
        this.version = version;
    }

    // interface
    public boolean getAllFromFram(){
        boolean isSuccess = true;
        // Each call sits on the left of && so every read runs even after an earlier failure; with
        // the operands swapped, a false isSuccess would short-circuit and skip the remaining
        // reads.
        isSuccess = getSideIDX().isSuccess && isSuccess;
        isSuccess = getSideIIDX().isSuccess && isSuccess;
        isSuccess = getSideIDY().isSuccess && isSuccess;
        isSuccess = getSideIIDY().isSuccess && isSuccess;
        return isSuccess;
    }

    private boolean getSideIDXFromFramdefault(){
        IntType type = new IntType(1884);
        Integer val = type.getData();
        // A null from getData counts as a failed read; the field still gets the type's default so
        // later callers see a usable number, but false is returned.
        if(val == null){
            mSideIDX = type.getDefault();
            return false;
        }
        mSideIDX = val;
        return true;
    }
    private boolean getSideIDYFromFramdefault(){
        IntType type = new IntType(1892);
        Integer val = type.getData();
        if(val == null){
            mSideIDY = type.getDefault();
            return false;
        }
        mSideIDY = val;
        return true;
    }
    private boolean getSideIIDXFromFramdefault(){
        IntType type = new IntType(1888);
        Integer val = type.getData();
        if(val == null){
            mSideIIDX = type.getDefault();
            return false;
        }
        mSideIIDX = val;
        return true;
    }
    private boolean getSideIIDYFromFramdefault(){
        IntType type = new IntType(1896);
        Integer val = type.getData();
        if(val == null){
            mSideIIDY = type.getDefault();
            return false;
        }
        mSideIIDY = val;
        return true;
    }


    /**
     * The result always carries data; when isSuccess is false, data holds the default assigned
     * during the failed read rather than a stored value.
     */
    public FramReadResult<Integer> getSideIDX(){
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = getSideIDXFromFramdefault();
        result.data = mSideIDX;
        return result;
    }

    public FramReadResult<Integer> getSideIDY(){
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = getSideIDYFromFramdefault();
        result.data = mSideIDY;
        return result;
    }

    public FramReadResult<Integer> getSideIIDX(){
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = getSideIIDXFromFramdefault();
        result.data = mSideIIDX;
        return result;
    }

    public FramReadResult<Integer> getSideIIDY(){
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = getSideIIDYFromFramdefault();
        result.data = mSideIIDY;
        return result;
    }

    public boolean setAllToFram(){
        boolean isSuccess = true;
        // The argument mSideIDX is evaluated before the setter's internal read overwrites that
        // field, so the value cached before this call is the one compared and written.
        isSuccess = setSideIDX(mSideIDX) && isSuccess;
        isSuccess = setSideIIDX(mSideIIDX) && isSuccess;
        isSuccess = setSideIDY(mSideIDY) && isSuccess;
        isSuccess = setSideIIDY(mSideIIDY) && isSuccess;
        return isSuccess;
    }

    /**
     * Returns true without writing when storage already holds the given value.
     */
    public boolean setSideIDX(int clear){
        return setSideIDXtoFramdefault(clear);
    }

    public boolean setSideIDY(int clear){
        return setSideIDYtoFramdefault(clear);
    }

    public boolean setSideIIDX(int clear){
        return setSideIIDXtoFramdefault(clear);
    }

    public boolean setSideIIDY(int clear){
        return setSideIIDYtoFramdefault(clear);
    }

    private boolean setSideIDXtoFramdefault(int clear){
        // Refreshes the cache first so an unchanged value skips the write; if the read fails, the
        // value is always written.
        boolean readOk = getSideIDXFromFramdefault();
        if(readOk && mSideIDX == clear){
            return true;
        }
        // The constant matches the one in the read path, so the comparison and the write use the
        // same slot.
        IFramType<Integer> type = new IntType(1884);
        // The cache is updated before the write, so if setData fails the field keeps the new value
        // even though storage may not.
        mSideIDX = clear;
        return type.setData(clear);
    }
    private boolean setSideIDYtoFramdefault(int clear){
        boolean readOk = getSideIDYFromFramdefault();
        if(readOk && mSideIDY == clear){
            return true;
        }
        IFramType<Integer> type = new IntType(1892);
        mSideIDY = clear;
        return type.setData(clear);
    }
    private boolean setSideIIDXtoFramdefault(int clear){
        boolean readOk = getSideIIDXFromFramdefault();
        if(readOk && mSideIIDX == clear){
            return true;
        }
        IFramType<Integer> type = new IntType(1888);
        mSideIIDX = clear;
        return type.setData(clear);
    }
    private boolean setSideIIDYtoFramdefault(int clear){
        boolean readOk = getSideIIDYFromFramdefault();
        if(readOk && mSideIIDY == clear){
            return true;
        }
        IFramType<Integer> type = new IntType(1896);
        mSideIIDY = clear;
        return type.setData(clear);
    }

}
