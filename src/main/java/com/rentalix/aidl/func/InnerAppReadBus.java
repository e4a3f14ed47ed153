/*
 * Contract for low-level bus access and board controls. A caller fills a Para with direction,
 * relay flag, port, device and relay addresses, data and timeout, then passes it with a boolean
 * flag to readFromRedBus or writeFromRedBus. The result is an Out holding a return code, an output
 * length and output bytes. Further calls drive a GPIO line and a PWM duty, and report the hardware
 * init state as a boolean.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.Response;

public interface InnerAppReadBus {

    /**
     * A new Para is set to read, no relay, port -1 and timeout 1000. The other ints start at zero
     * and data at null until their setters run.
     */
    class Para {
        private boolean read = true;    //  读则为true，写为false
        private boolean isRelay = false;

        private int port = -1; //  通道编号
        private int addr;       //  设备地址
        private int relayAddr;  //  中继板地址
        /**
         * datLen is stored apart from data and is never derived from data.length here.
         */
        private int datLen;

        /**
         * setData keeps the caller's array itself, not a copy, so later changes to that array show
         * in the Para.
         */
        private byte[] data;

        private int timeout = 1000; /* 总线读写超时时间 */

        private int subAddr;
        private int regAddrFlag; /* 寄存器地址标志 */


        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public boolean isRelay() {
            return isRelay;
        }

        public void setRelay(boolean relay) {
            isRelay = relay;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public int getAddr() {
            return addr;
        }

        public void setAddr(int addr) {
            this.addr = addr;
        }

        public int getRelayAddr() {
            return relayAddr;
        }

        public void setRelayAddr(int relayAddr) {
            this.relayAddr = relayAddr;
        }

        public int getDatLen() {
            return datLen;
        }

        public void setDatLen(int datLen) {
            this.datLen = datLen;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getSubAddr() {
            return subAddr;
        }

        public void setSubAddr(int subAddr) {
            this.subAddr = subAddr;
        }

        public int getRegAddrFlag() {
            return regAddrFlag;
        }

        public void setRegAddrFlag(int regAddrFlag) {
            this.regAddrFlag = regAddrFlag;
        }
    }

    /*
    output parameter
    */
    class Out {
        /**
         * A new Out has returnCode 0 and outLen -1 until the setters run.
         */
        private int returnCode = 0; /* 返回码 */
        private int outLen = -1;    /* 输出长度 */
        /**
         * getOutData returns the stored array itself, so changes made by the caller also change
         * this Out.
         */
        private byte[] outData;    /* 输出数据 */

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public int getOutLen() {
            return outLen;
        }

        public void setOutLen(int outLen) {
            this.outLen = outLen;
        }

        public byte[] getOutData() {
            return outData;
        }

        public void setOutData(byte[] outData) {
            this.outData = outData;
        }
    }

    /***
     * 总线读写，参数见Para，结果见Out
     */
    Response<Out> writeFromRedBus(boolean vEdmMode, Para para);
    /**
     * Takes the same arguments as writeFromRedBus and returns the same Out type.
     */
    Response<Out> readFromRedBus(boolean vEdmMode, Para para);
    Response<Void> setGpio(final int GPIONum,final int iOnOffGpio,final int IsOnorOffT);
    Response<Void> setPwm(final int iBeadDuty);
    Response<Boolean> getHardInitState();

}
