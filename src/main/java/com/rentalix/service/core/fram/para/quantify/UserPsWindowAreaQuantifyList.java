/*
 * Supplies the converter between a UserPsWindowArea and four stored ints, chosen by layout code.
 * For A1 the item is a stub that never touches storage. For every other code, four IntType
 * accessors built with 1839, 1843, 1847 and 1851 hold the horizontal centre, vertical centre,
 * horizontal range and vertical range. The cached area object is filled by getFromFram, replaced
 * by set, and handed out by get.
 */
package com.rentalix.service.core.fram.para.quantify;

import com.rentalix.service.core.fram.QuantifyItem;
import com.rentalix.service.core.fram.QuantifyList;
import com.rentalix.service.core.fram.annotation.type.IntType;
import com.rentalix.service.core.fram.para.naming.UserPsWindowArea;
import com.rentalix.service.core.fram.para.naming.VersionDef;

public class UserPsWindowAreaQuantifyList extends QuantifyList<UserPsWindowArea> {


    @Override
    public QuantifyItem<UserPsWindowArea> getTypeConvertList(int type) {

        // The A1 stub reports success for every read and write, ignores set, and returns a fresh
        // default area from each get (centres 0, ranges 1080000 and 720000).
        switch (type) {
            case VersionDef.A1:
            {
                return new QuantifyItem<UserPsWindowArea>() {

                    @Override
                    public boolean getFromFram() {
                        return true;
                    }

                    @Override
                    public UserPsWindowArea get() {
                        return new UserPsWindowArea();
                    }

                    @Override
                    public void set(UserPsWindowArea v) {

                    }

                    @Override
                    public boolean setToFram(UserPsWindowArea v) {
                        return true;
                    }
                };
            }
        }


        return new QuantifyItem<UserPsWindowArea>() {

            private IntType intTypeCenterHz = new IntType(1839);
            private IntType intTypeCenterV = new IntType(1843);
            private IntType intTypeRangeHz = new IntType(1847);
            private IntType intTypeRangeV = new IntType(1851);


            // Cached area; it starts with the defaults, so any field whose read fails keeps its
            // previous value.
            UserPsWindowArea mUserPsWindowArea = new UserPsWindowArea();

            @Override
            public boolean getFromFram() {

                // All four reads run even if an earlier one fails. Each non-null value is applied
                // on its own, so a partial read updates only some fields yet returns false.
                Integer data1 = intTypeCenterHz.getData();
                Integer data2 = intTypeCenterV.getData();
                Integer data3 = intTypeRangeHz.getData();
                Integer data4 = intTypeRangeV.getData();

                boolean r1 = false,r2 = false,r3 = false,r4 = false;
                if(data1 != null){
                    r1 = true;
                    mUserPsWindowArea.setmPsWindowAreaCenterHz(data1);
                }
                if(data2 != null){
                    r2 = true;
                    mUserPsWindowArea.setmPsWindowAreaCenterV(data2);
                }
                if(data3 != null){
                    r3 = true;
                    mUserPsWindowArea.setmPsWindowAreaRangeHz(data3);
                }
                if(data4 != null){
                    r4 = true;
                    mUserPsWindowArea.setmPsWindowAreaRangeV(data4);
                }
                return r1 && r2 && r3 && r4;
            }

            @Override
            public UserPsWindowArea get() {
                // Returns the cached object itself, not a copy, so a caller who modifies it also
                // changes the cache.
                return mUserPsWindowArea;
            }

            @Override
            public void set(UserPsWindowArea v) {
                // Keeps the caller's reference; later changes to v show up through get, and a null
                // v makes get return null.
                mUserPsWindowArea = v;
            }

            @Override
            public boolean setToFram(UserPsWindowArea v) {


                // The && chain stops at the first failed write, so the remaining fields are not
                // attempted and earlier successful writes stay in place. A null v throws
                // NullPointerException, and the cache is not updated.
                return intTypeCenterHz.setData(v.getmPsWindowAreaCenterHz())
                && intTypeCenterV.setData(v.getmPsWindowAreaCenterV())
                && intTypeRangeHz.setData(v.getmPsWindowAreaRangeHz())
                        && intTypeRangeV.setData(v.getmPsWindowAreaRangeV());
            }
        };
    }
}
