/*
 * Holds Bluetooth device settings built through the nested Builder. The Builder adds baud rates,
 * module, IC and serial path to the fields of DeviceOption.Builder. The constructor is private and
 * copies every value from the builder, so build is the only way to create one.
 */
package com.qx.wz.deviceadapter.bluetooth;

import com.qx.wz.deviceadapter.option.DeviceOption;
import com.qx.wz.xutils.ObjectUtil;

public class BtDeviceOption extends DeviceOption {
    private int defaultBaudRate;
    private int realBaudRate;
    private String module;
    private String ic;
    private String serialPath;

    private BtDeviceOption(BtDeviceOption.Builder builder) {
        super(builder);
        this.defaultBaudRate = builder.defaultBaudRate;
        this.realBaudRate = builder.realBaudRate;
        this.module = builder.module;
        this.ic = builder.ic;
        this.serialPath = builder.serialPath;
    }

    public int getDefaultBaudRate() {
        return this.defaultBaudRate;
    }

    public String getIC() {
        return this.ic;
    }

    public String getModule() {
        return this.module;
    }

    public int getRealBaudRate() {
        return this.realBaudRate;
    }

    public String getSerialPath() {
        return this.serialPath;
    }

    public String toString() {
        return "BtDeviceOption{ defaultbaudRate=" + this.defaultBaudRate + " realBaudRate=" + this.realBaudRate + " module=" + this.module + " IC=" + this.ic + " serialPath=" + this.serialPath + "} " + super.toString();
    }

    /**
     * Both baud rates default to -1 and the text fields default to empty strings. The baud setters
     * reject negatives, so -1 can only mean the rate was never set. The text setters accept null
     * as given.
     */
    public static final class Builder extends DeviceOption.Builder<BtDeviceOption.Builder> {
        private int defaultBaudRate = -1;
        private int realBaudRate = -1;
        private String module = "";
        private String ic = "";
        private String serialPath = "";

        public Builder() {
        }

        public final BtDeviceOption.Builder defaultBaudRate(int baudRate) {
            if (baudRate < 0) {
                throw new IllegalArgumentException("baudRate < 0");
            } else {
                this.defaultBaudRate = baudRate;
                return this;
            }
        }

        public final BtDeviceOption.Builder ic(String ic) {
            this.ic = ic;
            return this;
        }

        public final BtDeviceOption.Builder module(String module) {
            this.module = module;
            return this;
        }

        public final BtDeviceOption.Builder realBaudRate(int baudRate) {
            if (baudRate < 0) {
                throw new IllegalArgumentException("baudRate < 0");
            } else {
                this.realBaudRate = baudRate;
                return this;
            }
        }

        public final BtDeviceOption.Builder serialPath(String path) {
            this.serialPath = path;
            return this;
        }

        /**
         * Requires a context. When disconnectTime and tryConnectCount are both still negative,
         * disconnectTime is set to 60000. If either one was set, both are kept as given.
         */
        public final BtDeviceOption build() {
            ObjectUtil.checkNonNull(this.context, "context == null");
            if (this.disconnectTime < 0L && this.tryConnectCount < 0) {
                this.disconnectTime = 60000L;
            }

            return new BtDeviceOption(this);
        }
    }
}
