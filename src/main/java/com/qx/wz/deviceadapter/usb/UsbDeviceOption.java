/*
 * Holds the USB adapter's serial settings: a default baud rate used while opening the port, a real
 * baud rate used after that, a module name, an IC name and a serial path. Instances come only from
 * the Builder, which rejects negative baud rates and a null context.
 */
package com.qx.wz.deviceadapter.usb;

import com.qx.wz.deviceadapter.option.DeviceOption;
import com.qx.wz.xutils.ObjectUtil;

public class UsbDeviceOption extends DeviceOption {
    private int defaultBaudRate = 0;
    private int realBaudRate = 0;
    private String module;
    private String ic;
    private String serialPath;

    public int getDefaultBaudRate() {
        return defaultBaudRate;
    }

    public String getIC() {
        return ic;
    }

    public String getModule() {
        return module;
    }

    public int getRealBaudRate() {
        return realBaudRate;
    }

    public String getSerialPath() {
        return serialPath;
    }

    @Override
    public String toString() {
        return "UsbDeviceOption{ defaultbaudRate="+defaultBaudRate+" realBaudRate="+realBaudRate+" module="+module+" IC="+ic+" serialPath="+serialPath+ "} "+super.toString();
    }

    /**
     * Copies the builder's values. The option has no setters, so these values are fixed once
     * built.
     */
    private UsbDeviceOption(Builder builder) {
        super(builder);
        defaultBaudRate = builder.defaultBaudRate;
        realBaudRate = builder.realBaudRate;
        module = builder.module;
        ic = builder.ic;
        serialPath = builder.serialPath;
    }

    public static final class Builder extends DeviceOption.Builder<Builder> {
        private int defaultBaudRate = 0;
        private int realBaudRate = 0;
        private String module;
        private String ic;
        private String serialPath;

        /**
         * Strings start empty rather than null, so getModule returns "" unless module() is given
         * another value. Baud rates start at 0.
         */
        public Builder() {
            defaultBaudRate = 0;
            realBaudRate = 0;
            module = "";
            ic = "";
            serialPath = "";
        }
        /**
         * Zero is accepted; only negative rates are rejected.
         */
        public final Builder defaultBaudRate(int baudRate) {
            if (baudRate < 0) {
                throw new IllegalArgumentException("baudRate < 0");
            }
            this.defaultBaudRate = baudRate;
            return this;
        }
        public final Builder ic(String ic) {
            this.ic = ic;
            return this;
        }
        public final Builder module(String module) {
            this.module = module;
            return this;
        }
        public final Builder realBaudRate(int baudRate) {
            if (baudRate < 0) {
                throw new IllegalArgumentException("baudRate < 0");
            }
            this.realBaudRate = baudRate;
            return this;
        }
        public final Builder serialPath(String serialPath) {
            this.serialPath = serialPath;
            return this;
        }
        @Override
        public final UsbDeviceOption build() {
            ObjectUtil.checkNonNull(context, "context == null");
            if (disconnectTime < 0 && tryConnectCount < 0) {//默认1分钟读不到，直接断连
                disconnectTime = 60 * 1000;
            }
            return new UsbDeviceOption(this);
        }
    }

}
