/*
 * Supplies the converter between the down-laser luminance enum and its stored FRAM value, choosing
 * the storage format by layout code. For A1 the level is held as a double from 0 to 5 through a
 * DoubleType built with 1154. For every other code it is held as an ASCII digit byte from '0' to
 * '5' through a ByteType built with 1154. Each returned item keeps a cache: getFromFram fills it,
 * get converts it to the enum, set changes only the cache, and setToFram writes directly without
 * touching the cache.
 */
package com.rentalix.service.core.fram.para.quantify;

import com.rentalix.service.core.fram.QuantifyItem;
import com.rentalix.service.core.fram.QuantifyList;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.annotation.type.DoubleType;
import com.rentalix.service.core.fram.para.SetEnum;
import com.rentalix.service.core.fram.para.naming.VersionDef;

public class DownLaserLuminanceQuantifyList extends QuantifyList<SetEnum.DownLaserLuminance> {

    @Override
    public QuantifyItem<SetEnum.DownLaserLuminance> getTypeConvertList(int type) {

        // Only A1 has a case here; any other code, ROBOT included, falls out of the switch to the
        // byte-based item below.
        switch (type) {
            case VersionDef.A1:
            {
                return new QuantifyItem<SetEnum.DownLaserLuminance>() {

                    // Starts at 0.0, so calling get before a successful getFromFram returns
                    // DOWN_LASER_LUMINANCE_0.
                    private double mDownLaserValue ;

                    DoubleType mDownLaserDoubleType = new DoubleType(1154);

                    // Uses exact equality, so a stored value that is not a whole number from 1 to
                    // 5, for example 2.5 or 7, reads as DOWN_LASER_LUMINANCE_0.
                    private SetEnum.DownLaserLuminance doubleToLaserLuminance(double v) {
                        if(v == 5) {
                            return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_5;
                        }else if(v == 4) {
                            return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_4;
                        }else if(v == 3) {
                            return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_3;
                        }else if(v == 2) {
                            return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_2;
                        }else if(v == 1) {
                            return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_1;
                        }

                        return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0;
                    }


                    // Inverse of doubleToLaserLuminance for the six listed levels, so those six
                    // round-trip exactly. Any constant not listed yields 1, which reads back as
                    // level 1. A null argument throws NullPointerException at the switch.
                    private double laserLuminanceToDouble(SetEnum.DownLaserLuminance d) {
                        switch (d) {
                            case DOWN_LASER_LUMINANCE_0:
                                return 0;

                            case DOWN_LASER_LUMINANCE_1:
                                return 1;

                            case DOWN_LASER_LUMINANCE_2:
                                return 2;

                            case DOWN_LASER_LUMINANCE_3:
                                return 3;

                            case DOWN_LASER_LUMINANCE_4:
                                return 4;

                            case DOWN_LASER_LUMINANCE_5:
                                return 5;
                        }

                        return 1;
                    }


                    @Override
                    public boolean getFromFram() {
                        // A null result counts as a failed read: the cached value keeps its
                        // previous contents and false is returned.
                        Double data1 = mDownLaserDoubleType.getData();
                        if(data1 != null) {
                            mDownLaserValue = data1;
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public SetEnum.DownLaserLuminance get() {
                        return doubleToLaserLuminance(mDownLaserValue);
                    }

                    @Override
                    public void set(SetEnum.DownLaserLuminance v) {
                        // Updates only the cache; nothing reaches FRAM until setToFram is called.
                        mDownLaserValue = laserLuminanceToDouble(v);
                    }

                    @Override
                    public boolean setToFram(SetEnum.DownLaserLuminance v) {
                        // Writes the converted value straight to storage and leaves the cache
                        // alone, so get keeps returning the old level until getFromFram or set
                        // runs.
                        return mDownLaserDoubleType.setData(laserLuminanceToDouble(v));
                    }
                };
            }
        }


        // Byte-based item used for every layout code except A1.
        return new QuantifyItem<SetEnum.DownLaserLuminance>() {

            byte mDownLaserValue;
            ByteType byteType = new ByteType(1154);

            // Compares against character codes, not small integers: a stored byte '3' gives
            // DOWN_LASER_LUMINANCE_3, while a raw byte 3 matches nothing and gives
            // DOWN_LASER_LUMINANCE_0.
            private SetEnum.DownLaserLuminance byteToLaserLuminance(byte v) {
                if(v == '5') {
                    return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_5;
                }else if(v == '4') {
                    return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_4;
                }else if(v == '3') {
                    return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_3;
                }else if(v == '2') {
                    return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_2;
                }else if(v == '1') {
                    return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_1;
                }
                return SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0;
            }


            // Mirror of byteToLaserLuminance, so each of the six levels survives a write-then-read
            // as the same digit character. Unlisted constants are written as '0'.
            private byte laserLuminanceToByte(SetEnum.DownLaserLuminance d) {
                switch (d) {
                    case DOWN_LASER_LUMINANCE_0:
                        return '0';

                    case DOWN_LASER_LUMINANCE_1:
                        return '1';

                    case DOWN_LASER_LUMINANCE_2:
                        return '2';

                    case DOWN_LASER_LUMINANCE_3:
                        return '3';

                    case DOWN_LASER_LUMINANCE_4:
                        return '4';

                    case DOWN_LASER_LUMINANCE_5:
                        return '5';
                }

                return '0';
            }

            @Override
            public boolean getFromFram() {
                // Null means the read failed; the check prevents unboxing null and keeps the
                // previous cached byte.
                Byte data = byteType.getData();
                if(data != null) {
                    mDownLaserValue = data;
                    return true;
                }
                return false;
            }

            @Override
            public SetEnum.DownLaserLuminance get() {
                return byteToLaserLuminance(mDownLaserValue);
            }

            @Override
            public void set(SetEnum.DownLaserLuminance v) {
                // Changes the cache only; storage is written by setToFram.
                mDownLaserValue = laserLuminanceToByte(v);
            }

            @Override
            public boolean setToFram(SetEnum.DownLaserLuminance v) {
                // Writes the digit byte directly and returns the accessor's success flag; the
                // cache is not updated.
                return byteType.setData(laserLuminanceToByte(v));
            }
        };
    }
}
