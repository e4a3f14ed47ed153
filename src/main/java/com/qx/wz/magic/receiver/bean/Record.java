/*
 * Parses the reply to a record-status query into a Status object. fillData copies the header
 * fields from another CmdResult and returns unless isParseContent() allows parsing. For
 * QX_RECORD_STATUS it then splits the content into nine comma-separated fields that fill Status in
 * a fixed order. Any other Protocol value leaves the stored status unchanged. Point is a separate
 * holder for a point name, interval and format that prints them comma-separated.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.magic.receiver.Protocol;

public class Record extends CmdResult {
    private  Status status;

    /**
     * A null other is ignored entirely. The header fields are copied before the parse check, so
     * they are kept even when parsing is skipped or rejected.
     */
    public void fillData(Protocol clsType, CmdResult other) {
        if (other==null)return;
        String content=other.getContent();
        setAck(other.getAck());
        setContent(content);
        setCmdId(other.getCmdId());
        setMessage(other.getMessage());
        if(!isParseContent())return;
        switch (clsType){
            case QX_RECORD_STATUS:{
                String[] strings = content.split(",",-1);
                // Content with fewer than nine fields is rejected before any Status is built, and
                // fields after the ninth are ignored. The -1 limit keeps trailing empty fields, so
                // a missing last value is still counted and then fails to parse.
                if (strings == null || strings.length < 9) {
                    contentLengthError();
                    return;
                }
                Status status=new Status();
                // Fields are read in order, and parsing stops at the first bad number, so every
                // later field keeps its initial value. Example: "1,20,3.5,100,200,P1,1,60,x" sets
                // the first eight values; the format fails, formatError() runs, and format stays
                // Integer.MAX_VALUE in the stored Status.
                try {
                    status.setStatus(Integer.valueOf(strings[0]));
                    status.setRecordingTime(Integer.valueOf(strings[1]));
                    // This is the only double field, so a value such as 3.5 is accepted here,
                    // while the integer fields reject any decimal point.
                    status.setAvailableRecordTime(Double.valueOf(strings[2]));
                    status.setFreeDiskSize(Integer.valueOf(strings[3]));
                    status.setTotalDiskSize(Integer.valueOf(strings[4]));
                    status.setPointName(strings[5]);
                    status.setInterval(Integer.valueOf(strings[6]));
                    status.setDuration(Integer.valueOf(strings[7]));
                    status.setFormat(Integer.valueOf(strings[8]));
                }catch (Exception e){
                    formatError();
                }

                setStatus(status);

            }
            break;
        }

    }
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public  static class Status {
        /**
         * Each numeric field starts at its type's MAX_VALUE, so a field that was never parsed
         * reads as MAX_VALUE rather than 0; pointName stays null in that case.
         */
        private int status = Integer.MAX_VALUE;
        private int recordingTime = Integer.MAX_VALUE;
        private double availableRecordTime = Double.MAX_VALUE;
        private int freeDiskSize = Integer.MAX_VALUE;
        private int totalDiskSize = Integer.MAX_VALUE;
        private String pointName;
        private int interval = Integer.MAX_VALUE;
        private int duration = Integer.MAX_VALUE;
        private int format = Integer.MAX_VALUE;

        public double getAvailableRecordTime() {
            return availableRecordTime;
        }

        public int getDuration() {
            return duration;
        }

        public int getFormat() {
            return format;
        }

        public int getFreeDiskSize() {
            return freeDiskSize;
        }

        public int getInterval() {
            return interval;
        }

        public String getPointName() {
            return pointName;
        }

        public int getRecordingTime() {
            return recordingTime;
        }

        public int getStatus() {
            return status;
        }

        public int getTotalDiskSize() {
            return totalDiskSize;
        }

        public void setAvailableRecordTime(double availableRecordTime) {
            this.availableRecordTime = availableRecordTime;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public void setFreeDiskSize(int freeDiskSize) {
            this.freeDiskSize = freeDiskSize;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public void setRecordingTime(int recordingTime) {
            this.recordingTime = recordingTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotalDiskSize(int totalDiskSize) {
            this.totalDiskSize = totalDiskSize;
        }
    }

    public static class Point{
        private String pointName;
        private int interval;
        private int format;

        public int getFormat() {
            return format;
        }

        public int getInterval() {
            return interval;
        }

        public String getPointName() {
            return pointName;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        @Override
        public String toString() {
            // Prints the three values in declaration order, e.g. "P1,1,0".
            return pointName + "," + interval + "," + format;
        }
    }

}
