/*
 * Wraps Android SharedPreferences in static get, set and remove calls for strings, ints, longs,
 * floats, booleans and serialized objects. Every public call builds an Options carrier through
 * createOptions, stamps it with one ACTION_ constant plus either the value to write or the default
 * to read, and hands it to prepareSharedPreferences. That method opens the named file (or
 * qxwz_sdk_sp) in private mode and either commits the write or copies the read result back into
 * the carrier, which the getter then returns. Objects are stored as Base64 text of their
 * serialized bytes through the string calls.
 */
package com.qx.wz.xutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences工具类
 */
public final class SharedUtil {

    /**
     * Preference file used by every overload without a fileName, and by prepareSharedPreferences
     * whenever the given fileName is blank.
     */
    private static final String QX_SP_FILENAME = "qxwz_sdk_sp";

    private static final String TAG = "SharedUtil";

    /**
     * Action tags that the public methods place in Options.mAction; prepareSharedPreferences maps
     * each of these eleven strings to a numeric code, and no other string selects an operation.
     */
    private static final String ACTION_SET_STRING = "ACTION_SET_STRING";
    private static final String ACTION_GET_STRING = "ACTION_GET_STRING";
    private static final String ACTION_SET_INT    = "ACTION_SET_INT";
    private static final String ACTION_GET_INT    = "ACTION_GET_INT";
    private static final String ACTION_SET_LONG   = "ACTION_SET_LONG";
    private static final String ACTION_GET_LONG   = "ACTION_GET_LONG";
    private static final String ACTION_SET_FLOAT  = "ACTION_SET_FLOAT";
    private static final String ACTION_GET_FLOAT  = "ACTION_GET_FLOAT";
    private static final String ACTION_SET_BOOL   = "ACTION_SET_BOOL";
    private static final String ACTION_GET_BOOL   = "ACTION_GET_BOOL";
    private static final String ACTION_REMOVE     = "ACTION_REMOVE";

    /**
     * Static-only class; throwing here stops instantiation even through reflection.
     */
    private SharedUtil() {
        throw new AssertionError();
    }

    /**
     * 序列化对象
     *
     * @param object 被序列化的对象
     * @return 序列化后的Base64字符串
     */
    private static String Object2String(Object object) {

        // Serializes into an in-memory buffer and Base64-encodes the bytes with Base64.DEFAULT,
        // which wraps lines; String2Object decodes with the same flag. Any IOException, including
        // one for an object that is not Serializable, is printed and yields null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            return objectStr;

        } catch (IOException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反序列化对象
     *
     * @param data 待反序列化的Base64字符串
     * @return 被反序列化成的对象
     */
    private static Object String2Object(String data) {
        // Reverses Object2String: Base64 text back to bytes, then readObject. data.getBytes() runs
        // before the try, so a null data throws; an empty string decodes to zero bytes, the stream
        // header read fails, and the catch returns null, as it does for bad Base64 or an unknown
        // class.
        byte[] datas = Base64.decode(data.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(datas);

        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Options createOptions(Context context, String key) {

        return createOptions(context, QX_SP_FILENAME, key);
    }

    /**
     * Removes key from the default file; the three-argument overload does the work.
     */
    public static void delPrefer(Context context, String key) {
        delPrefer(context, QX_SP_FILENAME, key);
    }

    /**
     * A missing key reads as "", which String2Object turns into null. A stored object of another
     * type makes clazz.cast throw ClassCastException, which nothing here catches.
     */
    public static <T> T getObject(Context context, String fileName, String key, Class<T> clazz) {

        String storeString = getPreferStr(context, fileName, key, "");

        if (storeString != null) {
            return clazz.cast(String2Object(storeString));
        }
        return null;
    }

    /**
     * Same as above against the default file; both sides must use the same file for a saved object
     * to be found.
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {

        String storeString = getPreferStr(context, key);

        if (storeString != null) {
            return clazz.cast(String2Object(storeString));
        }
        return null;
    }

    /**
     * Defaults used when the key is absent: false here, 0f for floats, -1 for ints, 0L for longs
     * and "" for strings.
     */
    public static boolean getPreferBool(Context context, String key) {
        return getPreferBool(context, QX_SP_FILENAME, key, false);
    }

    public static float getPreferFloat(Context context, String key) {
        return getPreferFloat(context, key, 0f);
    }

    public static int getPreferInt(Context context, String key) {
        return getPreferInt(context, QX_SP_FILENAME, key, -1);
    }

    public static long getPreferLong(Context context, String key) {
        return getPreferLong(context, QX_SP_FILENAME, key, 0L);
    }

    public static String getPreferStr(Context context, String key) {

        return getPreferStr(context, QX_SP_FILENAME, key, "");
    }

    /**
     * The only method that touches SharedPreferences. With no context, or a key StringUtil.isBlank
     * reports blank, it returns op untouched, so a getter then returns the value createOptions
     * seeded ("", 0, 0L, 0f or false) instead of its defaultVal.
     */
    private static Options prepareSharedPreferences(Options op) {

        if (op == null || op.getContext() == null || StringUtil.isBlank(op.getKey())) {
            return op;
        }

        // A null or blank fileName falls back to the default file, so both forms address the same
        // store.
        String filename = StringUtil.isBlank(op.getFileName()) ? QX_SP_FILENAME : op.getFileName();
        Context context = op.getContext();
        String key = op.getKey();

        // Any exception below is printed and swallowed. For example, getPreferInt on a key stored
        // as a string makes getInt throw ClassCastException, intValue keeps its seeded 0, and 0 is
        // returned.
        try {

            SharedPreferences        sp       = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor spEditor = sp.edit();

            String action = op.getAction();

            // The action string is first mapped to a code and then dispatched on; an action
            // outside the eleven constants becomes -1, which matches no case and does nothing.
            int i;

            switch (action) {
                case ACTION_SET_STRING:
                    i = 1;
                    break;
                case ACTION_GET_STRING:
                    i = 2;
                    break;
                case ACTION_SET_INT:
                    i = 3;
                    break;
                case ACTION_GET_INT:
                    i = 4;
                    break;
                case ACTION_SET_LONG:
                    i = 5;
                    break;
                case ACTION_GET_LONG:
                    i = 6;
                    break;
                case ACTION_SET_FLOAT:
                    i = 7;
                    break;
                case ACTION_GET_FLOAT:
                    i = 8;
                    break;
                case ACTION_SET_BOOL:
                    i = 9;
                    break;
                case ACTION_GET_BOOL:
                    i = 10;
                    break;
                case ACTION_REMOVE:
                    i = 0;
                    break;
                default:
                    i = -1;
            }

            // Writes end with commit(), which persists before returning, so a read right after
            // sees the value. Reads never use the editor; they store the result in the matching op
            // field and fall back to that op's default field when the key is absent.
            switch (i) {
                case 0:
                    spEditor.remove(key);
                    spEditor.commit();
                    break;
                case 1:
                    // saveObject passes null here when serialization failed; SharedPreferences
                    // treats putString with a null value like a remove of the key.
                    spEditor.putString(key, op.getStrValue());
                    spEditor.commit();
                    break;
                case 2:
                    op.strValue = sp.getString(key, op.getStrDefaultValue());
                    break;
                case 3:
                    spEditor.putInt(key, op.getIntValue());
                    spEditor.commit();
                    break;
                case 4:
                    op.intValue = sp.getInt(key, op.getIntDefaultValue());
                    break;
                case 5:
                    spEditor.putLong(key, op.getLongValue());
                    spEditor.commit();
                    break;
                case 6:
                    op.longValue = sp.getLong(key, op.getLongDefaultValue());
                    break;
                case 7:
                    spEditor.putFloat(key, op.getFloatValue());
                    spEditor.commit();
                    break;
                case 8:
                    op.floatValue = sp.getFloat(key, op.getFloatDefaultValue());
                    break;
                case 9:
                    spEditor.putBoolean(key, op.isBoolValue());
                    spEditor.commit();
                    break;
                case 10:
                    op.boolValue = sp.getBoolean(key, op.isBoolDefaultValue());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return op;
    }

    /**
     * Stores obj as Base64 serialized text under key in fileName; getObject with the same fileName
     * and key reads it back.
     */
    public static void saveObject(Context context, String fileName, String key, Object obj) {

        setPreferStr(context, fileName, key, Object2String(obj));
    }

    /**
     * Default-file form; pair it with the three-argument getObject.
     */
    public static void saveObject(Context context, String key, Object obj) {

        setPreferStr(context, key, Object2String(obj));
    }

    /**
     * Boolean, float, int, long and string setters below all forward to the default file.
     */
    public static void setPreferBool(Context context, String key, boolean value) {
        setPreferBool(context, QX_SP_FILENAME, key, value);
    }

    public static void setPreferFloat(Context context, String key, float value) {
        setPreferFloat(context, QX_SP_FILENAME, key, value);
    }

    public static void setPreferInt(Context context, String key, int value) {
        setPreferInt(context, QX_SP_FILENAME, key, value);
    }

    public static void setPreferLong(Context context, String key, long value) {
        setPreferLong(context, QX_SP_FILENAME, key, value);
    }

    public static void setPreferStr(Context context, String key, String value) {
        setPreferStr(context, QX_SP_FILENAME, key, value);

    }

    /**
     * Seeds a carrier with no action and neutral values: "", 0, 0L, 0.0, 0f and false.
     */
    private static Options createOptions(Context context, String fileName, String key) {

        return createOptions(context, fileName, key, "", 0, 0L, 0.0D, 0.0F, false);
    }

    private static Options createOptions(Context context, String fileName, String key, String strValue, int intValue,
            long longValue, double doubleValue, float floatValue, boolean boolValue) {
        // ObjectUtil.checkNonNull sees the context before the builder, which keeps only its
        // application context. Each value field and its default are seeded with the same argument,
        // so callers overwrite just the field their action uses.
        ObjectUtil.checkNonNull(context, "The Context is null!");
        return new Options.Builder().context(context).mFileName(fileName).mKey(key).strValue(strValue)
                .strDefaultValue(strValue).intValue(intValue).intDefaultValue(intValue).longValue(longValue)
                .longDefaultValue(longValue).doubleValue(doubleValue).doubleDefaultValue(doubleValue)
                .floatValue(floatValue).floatDefaultValue(floatValue).boolValue(boolValue)
                .boolDefaultValue(boolValue).build();
    }

    public static void delPrefer(Context context, String fileName, String key) {

        // The action must be assigned after createOptions, because the builder chain never sets
        // one and a null action is swallowed without effect.
        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_REMOVE;
        prepareSharedPreferences(op);
    }

    public static boolean getPreferBool(Context context, String key, boolean defaultVal) {
        return getPreferBool(context, QX_SP_FILENAME, key, defaultVal);
    }

    public static float getPreferFloat(Context context, String key, float defaultVal) {

        return getPreferFloat(context, QX_SP_FILENAME, key, defaultVal);
    }

    public static int getPreferInt(Context context, String key, int defaultVal) {
        return getPreferInt(context, QX_SP_FILENAME, key, defaultVal);
    }

    public static long getPreferLong(Context context, String key, long defaultVal) {
        return getPreferLong(context, QX_SP_FILENAME, key, defaultVal);
    }

    public static String getPreferStr(Context context, String key, String defaultVal) {

        return getPreferStr(context, QX_SP_FILENAME, key, defaultVal);
    }

    /**
     * Getter pattern: build, set the action and only the default field, run, then return the value
     * field that prepareSharedPreferences filled.
     */
    public static boolean getPreferBool(Context context, String fileName, String key, boolean defaultVal) {
        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_GET_BOOL;
        op.boolDefaultValue = defaultVal;
        prepareSharedPreferences(op);
        return op != null ? op.isBoolValue() : false;
    }

    public static float getPreferFloat(Context context, String fileName, String key, float defaultVal) {
        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_GET_FLOAT;
        op.floatDefaultValue = defaultVal;
        prepareSharedPreferences(op);
        return op != null ? op.getFloatValue() : defaultVal;
    }

    /**
     * Example: getPreferInt(ctx, "f", "k", 7) with k unset sets intDefaultValue to 7, sp.getInt
     * returns 7, intValue becomes 7, and 7 is returned.
     */
    public static int getPreferInt(Context context, String fileName, String key, int defaultVal) {
        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_GET_INT;
        op.intDefaultValue = defaultVal;
        prepareSharedPreferences(op);
        return op != null ? op.getIntValue() : defaultVal;
    }

    public static long getPreferLong(Context context, String fileName, String key, long defaultVal) {
        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_GET_LONG;
        op.longDefaultValue = defaultVal;
        prepareSharedPreferences(op);
        return op != null ? op.getLongValue() : defaultVal;
    }

    /**
     * Same flow for strings: a missing key gives defaultVal, but a blank key gives the seeded "".
     */
    public static String getPreferStr(Context context, String fileName, String key, String defaultVal) {
        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_GET_STRING;
        op.strDefaultValue = defaultVal;
        prepareSharedPreferences(op);
        return op != null ? op.getStrValue() : "";
    }

    /**
     * Setter pattern: fill only the value field for this type; the write is committed before the
     * method returns.
     */
    public static void setPreferBool(Context context, String fileName, String key, boolean value) {

        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_SET_BOOL;
        op.boolValue = value;
        prepareSharedPreferences(op);

    }

    public static void setPreferFloat(Context context, String fileName, String key, float value) {

        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_SET_FLOAT;
        op.floatValue = value;
        prepareSharedPreferences(op);
    }

    public static void setPreferInt(Context context, String fileName, String key, int value) {

        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_SET_INT;
        op.intValue = value;
        prepareSharedPreferences(op);

    }

    public static void setPreferLong(Context context, String fileName, String key, long value) {
        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_SET_LONG;
        op.longValue = value;
        prepareSharedPreferences(op);
    }

    public static void setPreferStr(Context context, String fileName, String key, String value) {

        Options op = createOptions(context, fileName, key);
        op.mAction = ACTION_SET_STRING;
        op.strValue = value;
        prepareSharedPreferences(op);
    }

    /**
     * Mutable request and result carrier for one call. The outer class writes its private fields
     * directly (mAction, values, defaults), which nested classes allow, so each instance is
     * changed after build() and is never shared between calls.
     */
    private static class Options {

        private Context mContext;
        private String mFileName;
        private String mAction;
        private String mKey;
        private String strValue;
        private String strDefaultValue;
        private int intValue;
        private int intDefaultValue;
        private long longValue;
        private long longDefaultValue;
        private float floatValue;
        private float floatDefaultValue;
        private double doubleValue;
        private double doubleDefaultValue;
        private boolean boolValue;
        private boolean boolDefaultValue;

        public String getAction() {
            return mAction;
        }

        public Context getContext() {
            return mContext;
        }

        public double getDoubleDefaultValue() {
            return doubleDefaultValue;
        }

        public double getDoubleValue() {
            return doubleValue;
        }

        public String getFileName() {
            return mFileName;
        }

        public float getFloatDefaultValue() {
            return floatDefaultValue;
        }

        public float getFloatValue() {
            return floatValue;
        }

        public int getIntDefaultValue() {
            return intDefaultValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getKey() {
            return mKey;
        }

        public long getLongDefaultValue() {
            return longDefaultValue;
        }

        public long getLongValue() {
            return longValue;
        }

        public String getStrDefaultValue() {
            return strDefaultValue;
        }

        public String getStrValue() {
            return strValue;
        }

        public boolean isBoolDefaultValue() {
            return boolDefaultValue;
        }

        public boolean isBoolValue() {
            return boolValue;
        }

        /**
         * Copies every builder field once; later changes to the builder do not reach this carrier.
         */
        private Options(Builder builder) {
            mContext = builder.mContext;
            mFileName = builder.mFileName;
            mAction = builder.mAction;
            mKey = builder.mKey;
            strValue = builder.strValue;
            strDefaultValue = builder.strDefaultValue;
            intValue = builder.intValue;
            intDefaultValue = builder.intDefaultValue;
            longValue = builder.longValue;
            longDefaultValue = builder.longDefaultValue;
            floatValue = builder.floatValue;
            floatDefaultValue = builder.floatDefaultValue;
            doubleValue = builder.doubleValue;
            doubleDefaultValue = builder.doubleDefaultValue;
            boolValue = builder.boolValue;
            boolDefaultValue = builder.boolDefaultValue;
        }

        /**
         * Fluent builder; each setter stores its argument and returns this for chaining.
         */
        public static class Builder {

            private Context mContext;
            private String mFileName;
            private String mAction;
            private String mKey;
            private String strValue;
            private String strDefaultValue;
            private int intValue;
            private int intDefaultValue;
            private long longValue;
            private long longDefaultValue;
            private float floatValue;
            private float floatDefaultValue;
            private double doubleValue;
            private double doubleDefaultValue;
            private boolean boolValue;
            private boolean boolDefaultValue;

            public Builder boolDefaultValue(boolean value) {
                boolDefaultValue = value;
                return this;
            }

            public Builder boolValue(boolean value) {
                boolValue = value;
                return this;
            }

            public Options build() {
                return new Options(this);
            }

            /**
             * Stores the application context instead of the passed one, so the carrier holds no
             * Activity; a null value leaves mContext null.
             */
            public Builder context(Context value) {
                if (value != null) {
                    mContext = value.getApplicationContext();
                }
                return this;
            }

            public Builder doubleDefaultValue(double value) {
                doubleDefaultValue = value;
                return this;
            }

            public Builder doubleValue(double value) {
                doubleValue = value;
                return this;
            }

            public Builder floatDefaultValue(float value) {
                floatDefaultValue = value;
                return this;
            }

            public Builder floatValue(float value) {
                floatValue = value;
                return this;
            }

            public Builder intDefaultValue(int value) {
                intDefaultValue = value;
                return this;
            }

            public Builder intValue(int value) {
                intValue = value;
                return this;
            }

            public Builder longDefaultValue(long value) {
                longDefaultValue = value;
                return this;
            }

            public Builder longValue(long value) {
                longValue = value;
                return this;
            }

            public Builder mAction(String action) {
                mAction = action;
                return this;
            }

            public Builder mFileName(String name) {
                mFileName = name;
                return this;
            }

            public Builder mKey(String key) {
                mKey = key;
                return this;
            }

            public Builder strDefaultValue(String value) {
                strDefaultValue = value;
                return this;
            }

            public Builder strValue(String value) {
                strValue = value;
                return this;
            }

            public Builder() {
            }
        }
    }
}
