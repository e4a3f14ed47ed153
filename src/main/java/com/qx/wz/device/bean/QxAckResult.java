/*
 * Turns a receiver command result into a command id, the returned content and an int ack code,
 * mapping the ack text onto the ACK_* constants.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.CmdResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ack信息类
 */

public class QxAckResult {
    /**
     * cmdid
     */
    private int cmdId;
    /**
     * ack.
     * 指令执行结果：0成功，1失败，2 RSP，-1无效，-2其他
     */
    @AckType
    private int ack;
    /**
     * 回传内容
     */
    private String content;

    /**
     * A null result returns at once, leaving cmdId 0, content null and ack 0, which is the same
     * number as ACK_OK.
     */
    public QxAckResult(CmdResult result) {
        if (result == null) return;

        this.cmdId = result.getCmdId();
        this.content = result.getContent();

        // Matching is exact and case-sensitive: "OK" gives 0, "ERROR" 1, "RSP" 2, null -1, and
        // anything else, such as "ok", gives -2.
        if (result.getAck() == null) {
            this.ack = ACK_INVALID;
        } else if (result.getAck().equals("OK")) {
            this.ack = ACK_OK;
        } else if (result.getAck().equals("ERROR")){
            this.ack = ACK_ERROR;
        } else if (result.getAck().equals("RSP")) {
            this.ack = ACK_RSP;
        } else {
            this.ack = ACK_OTHER;
        }
    }

    /**
     * SOURCE retention keeps this marker out of the class files, so nothing checks ack values at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
    public @interface AckType{}

    public static final int ACK_OK = 0;
    public static final int ACK_ERROR = 1;
    public static final int ACK_RSP = 2;
    public static final int ACK_OTHER = -2;
    //指令无ack
    public static final int ACK_INVALID = -1;

    public int getCmdId() {
        return cmdId;
    }

    public int getAck() {
        return ack;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "QxAckResult{" +
                "cmdId=" + cmdId +
                ", ack=" + ack +
                ", content='" + content + '\'' +
                '}';
    }
}
