/*
 * Holds connection settings for a device adapter: a context, a disconnect time, a retry count, the
 * action taken when the first connection fails, a data source id and an extra Bundle, plus path,
 * fileName and name. The generic Builder normally assembles these, and its build fills in a
 * default disconnect time before passing itself to the protected constructor. path, fileName and
 * name are not part of the builder and are set only through their setters afterwards.
 */
package com.qx.wz.deviceadapter.option;

import android.content.Context;
import android.os.Bundle;

import com.qx.wz.xutils.ObjectUtil;

public class DeviceOption {

    /**
     * Allowed values of firstConnectFailAction; the builder accepts only 0 to 3.
     */
    public static final int DO_NOTHING = 0;
    public static final int TRY_CONNECT = 1;
    public static final int WAITING_DEVICE_ATTACH = 2;
    public static final int CONNECT_FAIL_DISCONNECT = 3;
    /**
     * Default disconnect time of 60000, applied by build when neither disconnectTime nor
     * tryConnectCount was given.
     */
    public static final long NORMAL_TIME = 1000 * 60;
    /**
     * Marks a builder field as unset; build treats a negative disconnectTime and a negative
     * tryConnectCount together as both missing.
     */
    protected static final int DEFAULT = -1;
    private Context context;
    private long disconnectTime;
    private int tryConnectCount;
    private int firstConnectFailAction;
    private int mDatasSource;
    private Bundle mExtra;
    private String path;

    public DeviceOption() {}

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private String fileName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
    public int getDataSource() {
        return mDatasSource;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public Context getContext() {
        return this.context;
    }

    public long getDisconnectTime() {
        return this.disconnectTime;
    }

    public int getFirstConnectFailAction() {
        return this.firstConnectFailAction;
    }

    public int getTryConnectCount() {
        return this.tryConnectCount;
    }

    @Override
    public String toString() {
        return "DeviceOption{" +
                "context=" + context +
                ", disconnectTime=" + disconnectTime +
                ", tryConnectCount=" + tryConnectCount +
                ", firstConnectFailAction=" + firstConnectFailAction +
                ", mDatasSource=" + mDatasSource +
                ", mExtra=" + mExtra +
                ", path='" + path + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }

    /**
     * Copies the builder's six fields. A subclass calling this directly, without going through
     * build, skips the context check and the default disconnect time.
     */
    protected DeviceOption(Builder builder) {

        this.context = builder.context;
        this.disconnectTime = builder.disconnectTime;
        this.tryConnectCount = builder.tryConnectCount;
        this.firstConnectFailAction = builder.firstConnectFailAction;
        this.mDatasSource = builder.dataSource;
        this.mExtra = builder.extra;
    }

    /**
     * T is the concrete builder type, so setters chained on a subclass builder keep returning that
     * subclass; each setter casts this to T without a check.
     */
    public static class Builder <T extends Builder>{
        protected Context context;
        protected long disconnectTime = DEFAULT;
        protected int tryConnectCount = DEFAULT;
        protected int firstConnectFailAction = WAITING_DEVICE_ATTACH;
        protected int dataSource = DEFAULT;
        private Bundle extra = null;



        @SuppressWarnings("unchecked")
        public DeviceOption build() {
            ObjectUtil.checkNonNull(context, "context == null");
            // Example: with neither value set both are -1, so disconnectTime becomes 60000; after
            // tryConnectCount(3), disconnectTime stays -1.
            if (this.disconnectTime < 0L && this.tryConnectCount < 0) {
                this.disconnectTime = NORMAL_TIME;
            }
            return new DeviceOption(this);

        }

        @SuppressWarnings("unchecked")
        public T context(Context context) {
            // Stores the application context rather than the one passed in, so an Activity handed
            // in here is not what the option keeps.
            this.context = ObjectUtil.requireNonNull(context, "context == null").getApplicationContext();
            return (T)this;
        }

        @SuppressWarnings("unchecked")
        public T dataSource(int source){
            dataSource = source;
            return (T)this;
        }

        @SuppressWarnings("unchecked")
        public T disconnectTime(long disconnectTime) {
            this.disconnectTime = disconnectTime;
            return (T)this;
        }

        public T extra(Bundle extra) {
            this.extra = extra;
            return (T)this;
        }

        public T firstConnectFailAction(int firstConnectFailAction) {
            // Accepts 0 to 3 inclusive, matching the four action constants; any other value throws
            // IllegalArgumentException and leaves the previous value in place.
            if (firstConnectFailAction < DO_NOTHING) {
                throw new IllegalArgumentException("firstConnectFailAction < 0");
            } else if (firstConnectFailAction > 3) {
                throw new IllegalArgumentException("firstConnectFailAction > 3");
            } else {
                this.firstConnectFailAction = firstConnectFailAction;
                return (T)this;
            }
        }

        public T tryConnectCount(int tryConnectCount) {
            this.tryConnectCount = tryConnectCount;
            return (T)this;
        }


    }
}
