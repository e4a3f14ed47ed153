/*
 * Holds one command reply's envelope (ack, command id, type, content) plus a checkResult status
 * that starts as "OK". isParseContent decides whether a subclass such as BaseStation should parse
 * the content. The three error methods overwrite checkResult and log the whole reply through PLog.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.bizutils.PLog;
import com.qx.wz.magic.bean.Result;
import com.qx.wz.xutils.StringUtil;

/**
 * 指令执行结果
 */

public class CmdResult extends Result {
    private final static String TAG = "CmdResult";
    private String ack;
    private int cmdId;
    private String type;
    /**
     * Only the error methods and setCheckResult change this, so when several errors occur the last
     * one reported is kept.
     */
    private String checkResult="OK";
    private String content;

    public String getCheckResult() {
        return checkResult;
    }

    public int getCmdId() {
        return cmdId;
    }

    public String getContent() {
        return content;
    }


    public String getType() {
        return type;
    }

    /**
     * Returns false when content is blank, when ack is blank, or when ack equals "ERROR" exactly.
     * The comparison is case-sensitive, so an ack of "error" still passes.
     */
    public boolean isParseContent() {
        if (StringUtil.isBlank(content)) {
            return false;
        }
        if (StringUtil.isBlank(ack) || ack.equals("ERROR")) {
            return false;
        }

        return true;
    }

    /**
     * Each error method sets checkResult before logging, so the log line shows the new status
     * alongside cmdId, type, ack and content.
     */
    public void jsonError() {
        this.checkResult = "jsonError";
        PLog.e(TAG, "checkResult=" + checkResult + ",cmdid=" + cmdId + ",type=" + type + ",ack=" + ack + ",content=" + content);
    }
    public void contentLengthError() {
        this.checkResult = "contentLengthError";
        PLog.e(TAG, "checkResult=" + checkResult + ",cmdid=" + cmdId + ",type=" + type + ",ack=" + ack + ",content=" + content);
    }

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void formatError() {
        this.checkResult = "formatError";
        PLog.e(TAG, "checkResult=" + checkResult + ",cmdid=" + cmdId + ",type=" + type + ",ack=" + ack + ",content=" + content);
    }
    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * methodCode, statusCode and message are inherited from Result; type and checkResult are left
     * out of this string.
     */
    @Override
    public String toString() {
        return "CmdResult{" +
                "cmdId=" + cmdId +
                ", ack='" + ack + '\'' +
                ", content='" + content + '\'' +
                ", methodCode=" + methodCode +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                '}';
    }
}
