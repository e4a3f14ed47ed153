/*
 * Supplies the converter between the app language enum and one stored byte, built on a ByteType
 * with 1287 in both layouts. A1 and every other code use different byte numbering, so the same
 * stored byte can mean different languages depending on the layout. Both variants convert only
 * Chinese, English, Polish and Spanish; every other byte reads as Chinese. Each item caches the
 * last byte read or set: getFromFram fills the cache, get converts it, set changes only the cache,
 * and setToFram writes without touching it.
 */
package com.rentalix.service.core.fram.para.quantify;

import com.rentalix.service.core.fram.QuantifyItem;
import com.rentalix.service.core.fram.QuantifyList;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.para.SetEnum;
import com.rentalix.service.core.fram.para.naming.VersionDef;

public class LanguageTypeQuantifyList extends QuantifyList<SetEnum.LanguageType> {

    @Override
    public QuantifyItem<SetEnum.LanguageType> getTypeConvertList(int type) {

        // A1 is the only special case; the default branch covers every other code, ROBOT included.
        switch (type) {
            case VersionDef.A1:
            {
                return new QuantifyItem<SetEnum.LanguageType>() {

                    // Byte codes in the A1 layout. Here English is stored as 3, whereas the
                    // default layout uses 2.
                    public static final byte FRAM_VALUE_APP_LANGUAGE_CHINESE = 1;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_CHINESE_TRADITIONAL = 2;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_English = 3;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_POLISH = 4;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_SPANISH= 5;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_FRENCH= 6;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_Turkey = 7;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_PORTUGUESE = 8;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_SERBIAN = 9;


                    // Starts from Chinese, so any byte without a case, such as 0, 2 or 6 through
                    // 9, reads as Chinese.
                    private SetEnum.LanguageType byteToLanguageType(byte v) {
                        SetEnum.LanguageType language = SetEnum.LanguageType.Chinese;

                        switch (v) {
                            case FRAM_VALUE_APP_LANGUAGE_CHINESE:
                                language = SetEnum.LanguageType.Chinese;
                                break;
                            case FRAM_VALUE_APP_LANGUAGE_English:
                                language = SetEnum.LanguageType.English;
                                break;
                            case FRAM_VALUE_APP_LANGUAGE_POLISH:
                                language = SetEnum.LanguageType.Polish;
                                break;
                            case FRAM_VALUE_APP_LANGUAGE_SPANISH:
                                language = SetEnum.LanguageType.Spanish;
                                break;
                        }
                        return language;
                    }
                    // Any LanguageType outside the four cases is written as 1, the Chinese code. A
                    // null argument throws NullPointerException at the switch.
                    private byte languageTypeToByte(SetEnum.LanguageType v) {
                        byte value = FRAM_VALUE_APP_LANGUAGE_CHINESE;

                        switch (v) {
                            case Chinese:
                                value = FRAM_VALUE_APP_LANGUAGE_CHINESE;
                                break;
                            case English:
                                value = FRAM_VALUE_APP_LANGUAGE_English;
                                break;
                            case Polish:
                                value = FRAM_VALUE_APP_LANGUAGE_POLISH;
                                break;
                            case Spanish:
                                value = FRAM_VALUE_APP_LANGUAGE_SPANISH;
                                break;
                        }
                        return value;
                    }

                    // Starts at 0, which has no case, so get before a successful read returns
                    // Chinese.
                    byte mLanguageType;


                    ByteType mBtyeType = new ByteType(1287);

                    @Override
                    public boolean getFromFram() {
                        // A null read leaves the cached byte unchanged and returns false.
                        Byte data = mBtyeType.getData();
                        if(data != null){
                            mLanguageType = data;
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public SetEnum.LanguageType get() {
                        return  byteToLanguageType(mLanguageType);
                    }

                    @Override
                    public void set(SetEnum.LanguageType v) {
                        // Cache only; call setToFram to persist.
                        mLanguageType = languageTypeToByte(v);
                    }

                    @Override
                    public boolean setToFram(SetEnum.LanguageType v) {
                        // Writes the converted byte straight to storage; the cache keeps its old
                        // value until set or getFromFram.
                        return mBtyeType.setData(languageTypeToByte(v));
                    }
                };
            }
            // Layout used for every code except A1, with the four languages numbered 1 to 4 in a
            // row.
            default:{
                return new QuantifyItem<SetEnum.LanguageType>() {

                    // Worked example: Polish is written as 3, and reading 3 back here gives
                    // Polish, but under the A1 layout the same byte 3 would read as English.
                    public static final byte FRAM_VALUE_APP_LANGUAGE_CHINESE = 1;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_English = 2;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_POLISH = 3;
                    public static final byte FRAM_VALUE_APP_LANGUAGE_SPANISH= 4;


                    // Same fallback as in the A1 layout: an unmatched byte, such as 0 or 5, reads
                    // as Chinese.
                    private SetEnum.LanguageType byteToLanguageType(byte v) {
                        SetEnum.LanguageType language = SetEnum.LanguageType.Chinese;

                        switch (v) {
                            case FRAM_VALUE_APP_LANGUAGE_CHINESE:
                                language = SetEnum.LanguageType.Chinese;
                                break;
                            case FRAM_VALUE_APP_LANGUAGE_English:
                                language = SetEnum.LanguageType.English;
                                break;
                            case FRAM_VALUE_APP_LANGUAGE_POLISH:
                                language = SetEnum.LanguageType.Polish;
                                break;
                            case FRAM_VALUE_APP_LANGUAGE_SPANISH:
                                language = SetEnum.LanguageType.Spanish;
                                break;
                        }
                        return language;
                    }
                    // Languages outside the four cases, like those in the A1 layout, fall back to
                    // 1, the Chinese code.
                    private byte languageTypeToByte(SetEnum.LanguageType v) {
                        byte value = FRAM_VALUE_APP_LANGUAGE_CHINESE;

                        switch (v) {
                            case Chinese:
                                value = FRAM_VALUE_APP_LANGUAGE_CHINESE;
                                break;
                            case English:
                                value = FRAM_VALUE_APP_LANGUAGE_English;
                                break;
                            case Polish:
                                value = FRAM_VALUE_APP_LANGUAGE_POLISH;
                                break;
                            case Spanish:
                                value = FRAM_VALUE_APP_LANGUAGE_SPANISH;
                                break;
                        }
                        return value;
                    }

                    // Initial 0 reads as Chinese until getFromFram or set replaces it.
                    byte mLanguageType;


                    ByteType mBtyeType = new ByteType(1287);

                    @Override
                    public boolean getFromFram() {
                        // A failed read, signalled by null, keeps the previous cache and returns
                        // false.
                        Byte data = mBtyeType.getData();
                        if(data != null){
                            mLanguageType = data;
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public SetEnum.LanguageType get() {
                        return  byteToLanguageType(mLanguageType);
                    }

                    @Override
                    public void set(SetEnum.LanguageType v) {
                        mLanguageType = languageTypeToByte(v);
                    }

                    @Override
                    public boolean setToFram(SetEnum.LanguageType v) {
                        // The cache is not changed here, so get may disagree with storage until
                        // the next read or set.
                        return mBtyeType.setData(languageTypeToByte(v));
                    }
                };
            }

        }
    }
}
