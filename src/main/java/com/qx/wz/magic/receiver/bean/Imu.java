/*
 * Parses replies to the IMU commands into typed values on one result object. fillData copies ack,
 * content, command id and message from the raw CmdResult. When isParseContent() allows, it then
 * picks a branch by protocol: QX_IMU_MODE fills the mode integer, QX_IMU_REPORT fills a Report,
 * and QX_IMU_STATUS fills a Status. Numeric fields of all three start at Integer.MAX_VALUE or
 * Double.MAX_VALUE, so a value still at that maximum was not present in the parsed reply.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.xutils.StringUtil;

public class Imu extends CmdResult {
    private static final String TAG = Imu.class.getSimpleName();
    private Report report;
    /**
     * Stays Integer.MAX_VALUE until a numeric QX_IMU_MODE reply is parsed.
     */
    private int mode = Integer.MAX_VALUE;
    private Status status;

    public void fillData(Protocol type, CmdResult cmdResult) {
        if (cmdResult == null) return;
        String content = cmdResult.getContent();
        String ack = cmdResult.getAck();
        setAck(ack);
        setContent(cmdResult.getContent());
        setCmdId(cmdResult.getCmdId());
        setMessage(cmdResult.getMessage());
        // The ack is copied before this check, so callers can read it even when parsing is
        // skipped.
        if (!isParseContent()) return;
        switch (type) {
            case QX_IMU_MODE:
                // Only content that StringUtil.isNumeric accepts is converted; anything else
                // leaves mode unchanged and calls formatError.
                if (StringUtil.isNumeric(content)) {
                    setMode(Integer.valueOf(content));
                } else {
                    formatError();
                }
                break;
            case QX_IMU_REPORT:
                // The report branch depends on the ack: "RSP" carries a comma-separated event,
                // "OK" carries the reporting interval alone, and any other ack leaves report
                // unchanged.
                if ("RSP".equals(ack)) {
                    String[] split = content.split(",", -1);
                    // Three fields are the minimum, read as status, code and estimated height in
                    // that order; for "1,0,1.8" status is 1, code 0 and height 1.8, while yaw and
                    // the rest stay at their maximum defaults.
                    if (split != null && split.length >= 3) {
                        Report report = new Report();
                        try {
                            report.setStatus(Integer.valueOf(split[0]));
                            report.setCode(Integer.valueOf(split[1]));
                            report.setEstimatedHeight(Double.valueOf(split[2]));
                            // The yaw, tilt and four process fields are read only when at least
                            // ten fields are present; a reply with four to nine fields gets just
                            // the first three.
                            if (split.length >= 10) {
                                report.setYawID(Integer.valueOf(split[3]));
                                report.setYaw(Double.valueOf(split[4]));
                                report.setTilt(Double.valueOf(split[5]));
                                report.setProcess_0(Integer.valueOf(split[6]));
                                report.setProcess_1(Integer.valueOf(split[7]));
                                report.setProcess_2(Integer.valueOf(split[8]));
                                report.setProcess_3(Integer.valueOf(split[9]));
                            }
                        } catch (Exception e) {
                            // A field that fails to parse stops filling at that point; the fields
                            // already set stay, and the partial report is still stored.
                            formatError();
                        }

                        setReport(report);
                    } else {
                        contentLengthError();
                    }
                } else if ("OK".equals(ack)) {
                    Report report = new Report();
                    // Here the whole content is taken as one integer, so "5" sets interval to 5
                    // with every other Report field at its default.
                    report.setInterval(Integer.valueOf(content));
                    setReport(report);
                }
                break;
            case QX_IMU_STATUS:
                String[] resultParam = content.split(",", -1);
                // Exactly two fields are accepted, code first and then status, the reverse of the
                // report order; "3,1" gives code 3 and status 1, while "3,1," splits into three
                // and is rejected.
                if (resultParam != null && resultParam.length == 2) {
                    Status status = new Status();
                    try {
                        status.setCode(Integer.valueOf(resultParam[0]));
                        status.setStatus(Integer.valueOf(resultParam[1]));
                    } catch (Exception e) {
                        formatError();
                    }
                    setStatus(status);
                } else {
                    contentLengthError();
                }
                break;
        }
    }

    public int getMode() {
        return mode;
    }

    public Report getReport() {
        return report;
    }

    public Status getStatus() {
        return status;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Holds one parsed IMU report; calibrationDirection and calibrationProgress are never set by
     * fillData, so they keep Integer.MAX_VALUE unless a caller sets them.
     */
    public static class Report {
        private int interval = Integer.MAX_VALUE;//事件上报间隔
        private int status = Integer.MAX_VALUE;
        private int code = Integer.MAX_VALUE;
        private double estimatedHeight = Double.MAX_VALUE;//估算高度
        private int calibrationDirection = Integer.MAX_VALUE;//标定过程中方向提示
        private int calibrationProgress = Integer.MAX_VALUE;//标定进度
        private int yawID = Integer.MAX_VALUE;
        private double yaw = Double.MAX_VALUE;
        private double tilt = Double.MAX_VALUE;
        private int process_0 = Integer.MAX_VALUE;
        private int process_1 = Integer.MAX_VALUE;
        private int process_2 = Integer.MAX_VALUE;
        private int process_3 = Integer.MAX_VALUE;

        public int getCalibrationDirection() {
            return calibrationDirection;
        }

        public int getCalibrationProgress() {
            return calibrationProgress;
        }

        public int getCode() {
            return code;
        }

        public double getEstimatedHeight() {
            return estimatedHeight;
        }

        public int getInterval() {
            return interval;
        }

        public int getProcess_0() {
            return process_0;
        }

        public int getProcess_1() {
            return process_1;
        }

        public int getProcess_2() {
            return process_2;
        }

        public int getProcess_3() {
            return process_3;
        }

        public int getStatus() {
            return status;
        }

        public double getTilt() {
            return tilt;
        }

        public double getYaw() {
            return yaw;
        }

        public int getYawID() {
            return yawID;
        }

        public void setCalibrationDirection(int calibrationDirection) {
            this.calibrationDirection = calibrationDirection;
        }

        public void setCalibrationProgress(int calibrationProgress) {
            this.calibrationProgress = calibrationProgress;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setEstimatedHeight(double estimatedHeight) {
            this.estimatedHeight = estimatedHeight;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setProcess_0(int process_0) {
            this.process_0 = process_0;
        }

        public void setProcess_1(int process_1) {
            this.process_1 = process_1;
        }

        public void setProcess_2(int process_2) {
            this.process_2 = process_2;
        }

        public void setProcess_3(int process_3) {
            this.process_3 = process_3;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTilt(double tilt) {
            this.tilt = tilt;
        }

        public void setYaw(double yaw) {
            this.yaw = yaw;
        }

        public void setYawID(int yawID) {
            this.yawID = yawID;
        }

        /**
         * Lists status, code, height and the two calibration fields only; interval, yaw, tilt and
         * the process values are not printed.
         */
        @Override
        public String toString() {
            return "Report{" +
                    "status=" + status +
                    ", code=" + code +
                    ", estimatedHeight=" + estimatedHeight +
                    ", calibrationDirection=" + calibrationDirection +
                    ", calibrationProgress=" + calibrationProgress +
                    '}';
        }
    }

    /**
     * Holds the two integers of a QX_IMU_STATUS reply, both Integer.MAX_VALUE until set.
     */
    public static class Status {
        private int status = Integer.MAX_VALUE;
        private int code = Integer.MAX_VALUE;

        public int getCode() {
            return code;
        }

        public int getStatus() {
            return status;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "status=" + status +
                    ", code=" + code +
                    '}';
        }
    }


}
