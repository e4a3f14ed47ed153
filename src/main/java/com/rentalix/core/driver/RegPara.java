/*
 * Describes one register transfer: device address, sub-address and its byte length, direction,
 * data buffer and lengths, port, timeout and relay settings. It is built by the Builder or by the
 * public constructor, and both finish with the same normalisation: a read with no output buffer
 * takes the input buffer as its output, and any length still at -1 is filled from its buffer's
 * length. IICRedbus.execute then uses the buffer and length that match the direction, passing
 * outData to the driver's read for reads and inData to its write for writes.
 */
package com.rentalix.core.driver;

import com.rentalix.core.device.register.BaseReg;

public class RegPara {
    private boolean read;
    private int addr;
    private int sub_addr;
    /**
     * Byte length of the sub-address, passed to the driver as ADRLen; the constructor defaults it
     * to 1.
     */
    private int regAddrFlag;
    /**
     * -1 means unset; build or outInCheck fills it from inData.length when inData is present.
     */
    private int inLen;
    private byte[] inData;
    private int outLen;
    private byte[] outData;
    /**
     * -1 tells IICRedbus to look the port up from the driver itself.
     */
    private int port;
    private int timeout;
    private boolean isRelay;
    private int relay_addr;

    /**
     * Set only by Builder.execute from the register; otherwise 0.
     */
    private int depth;

    /**
     * Takes the slave address and register address from the register, so the caller only adds
     * direction and data.
     */
    public static Builder newBuilder(BaseReg baseReg){
        Builder builder = new Builder(baseReg.getSlaveAddr());
        builder.setSubAddr(baseReg.regAddr);
        return builder;
    }

    public int getDepth() {
        return depth;
    }



    /**
     * Throws when a read has neither buffer. Example: the constructor with isRead true, inLen 4
     * and a 4-byte writeData moves the array to outData, clears inData and sets outLen from -1 to
     * 4, while inLen keeps 4.
     */
    private void outInCheck(){
        if(this.isRead() && this.outData==null){
            if(this.inData == null){
                throw new RuntimeException("Not Support read not set");
            }
            this.outData = this.inData;
            this.inData = null;
        }

        if(this.outLen == -1 && this.outData != null){
            this.outLen = this.outData.length;
        }

        if(this.inLen == -1 && this.inData != null){
            this.inLen = this.inData.length;
        }
    }

    public int getPort() {
        return this.port;
    }

    public boolean isRead() {
        return read;
    }

    public int getAddr() {
        return addr;
    }

    public int getSub_addr() {
        return sub_addr;
    }

    public int getInLen() {
        return inLen;
    }

    public byte[] getInData() {
        return inData;
    }

    public int getOutLen() {
        return outLen;
    }

    public byte[] getOutData() {
        return outData;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isRelay() {
        return isRelay;
    }

    public int getRelay_addr() {
        return relay_addr;
    }

    public void setPort(int port){
        this.port = port;
    }

    public int getRegAddrFlag() {
        return regAddrFlag;
    }

    /**
     * Defaults to a read with no relay, port -1, both lengths -1 so normalisation can fill them,
     * timeout REDBUS_TIMEOUT and a one-byte sub-address.
     */
    private RegPara() {
        this.port = -1;
        this.read = true;
        this.isRelay = false;
        this.inLen = -1;
        this.outLen = -1;
        this.timeout = RedBusRtEc.REDBUS_TIMEOUT;
        this.regAddrFlag = 1;
    }

    public static Builder newBuilder(int addr){
        return new Builder(addr);
    }



    /**
     * Each Builder owns one RegPara and changes it in place; build returns that same object, so
     * changing the builder after build also changes the returned RegPara.
     */
    public static class Builder{
        private RegPara regPara = new RegPara();

        public Builder port(int port){
            this.regPara.port = port;
            return this;
        }

        public Builder setSubAddrLen(int len){
            this.regPara.regAddrFlag = len;
            return this;
        }

        public Builder setSubAddr(int addr){
            this.regPara.sub_addr = addr;
            return this;
        }

        /**
         * A null buffer is ignored, so a buffer set earlier stays in place.
         */
        private Builder in(byte[] data){
            if(data != null){
                this.regPara.inData = data;
            }
            return this;
        }

        private Builder out(byte[] data){
            if(data != null){
                this.regPara.outData = data;
            }
            return this;
        }

        /**
         * Sets outLen explicitly, so build keeps this length even when it differs from
         * data.length.
         */
        public Builder read(int len, byte[] data){
            this.regPara.read = true;
            this.regPara.outLen = len;
            return out(data);
        }

        /**
         * Sets inLen explicitly, so build keeps this length instead of data.length.
         */
        public Builder write(int len, byte[] data){
            this.regPara.read = false;
            this.regPara.inLen = len;
            return in(data);
        }

        /**
         * Leaves outLen as it was, normally -1, so build takes data.length.
         */
        public Builder read(byte[] data){
            this.regPara.read = true;

            return out(data);
        }

        public Builder write(byte[] data){
            this.regPara.read = false;
            return in(data);
        }

        /**
         * Same normalisation as outInCheck. Example: write(new byte[2]) gives read false and inLen
         * 2, while outLen stays -1 because outData is null.
         */
        public RegPara build(){


            if(this.regPara.isRead() && this.regPara.outData==null){
                if(this.regPara.inData == null){
                    throw new RuntimeException("Not Support read not set");
                }
                this.regPara.outData = this.regPara.inData;
                this.regPara.inData = null;
            }

            if(this.regPara.outLen == -1 && this.regPara.outData != null){
                this.regPara.outLen = this.regPara.outData.length;
            }

            if(this.regPara.inLen == -1 && this.regPara.inData != null){
                this.regPara.inLen = this.regPara.inData.length;
            }
            return this.regPara;
        }

        private Builder(int addr) {
            this.regPara.addr = addr;
        }

        /**
         * Records the register's depth, then hands the builder itself to the register; build is
         * not called here.
         */
        public int execute(BaseReg baseReg) {
            this.regPara.depth = baseReg.getDepth();
            return baseReg.execute(this);
        }

        /**
         * Does not use this builder; the already built regPara goes straight to the register.
         */
        public int executeA(BaseReg baseReg, RegPara regPara) {
            return baseReg.executeBuilt(regPara);
        }
    }

    /**
     * Has no outLen parameter, so for a read outInCheck takes outLen from writeData's length; port
     * stays -1 and timeout stays at the default.
     */
    public RegPara(int addr, int sub_addr, boolean isRead, int inLen, byte[] writeData, int relay_addr, boolean isRelay) {
        this();
        this.addr = addr;
        this.sub_addr = sub_addr;
        this.read = isRead;
        this.inLen = inLen;
        this.inData = writeData;
        this.relay_addr = relay_addr;
        this.isRelay = isRelay;
        outInCheck();
    }
}
