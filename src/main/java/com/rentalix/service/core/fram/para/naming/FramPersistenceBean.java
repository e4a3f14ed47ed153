/*
 * Serializable holder for one instrument's identifying strings (series, SN number, type) plus a
 * string of data extracted from FRAM. The fields are public and also exposed through matching
 * getters and setters, so they can be changed either way.
 */
package com.rentalix.service.core.fram.para.naming;

import java.io.Serializable;

public class FramPersistenceBean implements Serializable {

    /**
     * 系列
     */
    public String instrumentSerial;

    /**
     * SN 号
     */
    public String snNum;

    /**
     * 仪器大类 型号
     */
    public String instrumentType;

    /**
     * 提取出的 fram 持久化的数据信息
     */
    public String data;

    /**
     * 构造函数
     */
    public FramPersistenceBean(String instrumentSerial, String snNum, String instrumentType,
                               String data) {
        // Stores the four arguments exactly as given; no checks are made, so any of them may be
        // null.
        this.instrumentSerial = instrumentSerial;
        this.snNum = snNum;
        this.instrumentType = instrumentType;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getInstrumentSerial() {
        return instrumentSerial;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public String getSnNum() {
        return snNum;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setInstrumentSerial(String instrumentSerial) {
        this.instrumentSerial = instrumentSerial;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    @Override
    public String toString() {
        // Leaves out the data field, so the string shows only the three identifying values,
        // however large the data string is.
        return "FramPersistenceBean{" +
                "instrumentSerial='" + instrumentSerial + '\'' +
                ", snNum='" + snNum + '\'' +
                ", instrumentType='" + instrumentType + '\'' +
                '}';
    }
}
