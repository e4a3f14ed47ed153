/*
 * Parses the comma-separated content of an OTS command reply into typed nested objects. fillData
 * first copies ack, content, command id and message from another CmdResult. It then stops unless
 * isParseContent() allows parsing. Otherwise it picks one branch by the Protocol value: each
 * branch splits the content, checks the field count, fills one new Status, Gnss, Upload or Log
 * object and stores it in the matching field. Only the field for the handled protocol is replaced;
 * the other three keep what they held before, and a Protocol value with no case leaves all four
 * untouched.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.magic.receiver.Protocol;

public class Ots extends CmdResult {
    /**
     * Each of these four holds the result of the last reply of its kind; one call to fillData
     * writes at most one of them.
     */
    private  Status  status;
    private  Upload  upload;
    private  Gnss  gnss;
    private Log log;

    public void setLog(Log log) {
        this.log = log;
    }

    public Log getLog() {
        return log;
    }

    /**
     * A null other leaves this object unchanged. The header fields are copied before the parse
     * check, so they are set even when parsing is skipped or the content is rejected for its
     * length.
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
            case QX_OTS_STATUS:{
                // The -1 limit keeps trailing empty fields, so "1,300," gives three strings and
                // the empty third one then fails Long.valueOf.
                String[] strings = content.split(",",-1);
                // At least two fields are required; the third, the remaining upload time, is
                // optional.
                if (strings == null || strings.length < 2) {
                    contentLengthError();
                    return;
                }
                Status status=new Status();
                // Example: "1,300" gives recordState 1 and remainRecordTime 300, and leaves
                // remainUploadTime at 0. If any number fails to parse, formatError() runs and the
                // partly filled Status is still stored below.
                try {
                    status.setRecordState(Integer.valueOf(strings[0]));
                    status.setRemainRecordTime(Long.valueOf(strings[1]));
                    if (strings.length >= 3) {
                    status.setRemainUploadTime(Long.valueOf(strings[2]));
                    }
                }catch (Exception e){
                    formatError();
                }

                setStatus(status);
            }
            break;

            case QX_OTS_GNSS_RECORD_SWITCH:{
                String[] strings = content.split(",",-1);
                if (strings == null || strings.length < 1) {
                    contentLengthError();
                    return;
                }
                Gnss gnss=new Gnss();
                // The Record and Switch layers are created before parsing, so
                // getRecord().getSwitch_() is non-null even when the flag fails to parse; in that
                // case the flag stays 0.
                gnss.setRecord(new Gnss.Record());
                gnss.getRecord().setSwitch_(new Gnss.Record.Switch());

                try {
                    gnss.getRecord().getSwitch_().setFlag(Integer.valueOf(strings[0]));
                }catch (Exception e){
                    formatError();
                }

                setGnss(gnss);
            }
            break;

            case QX_OTS_UPLOAD_GETADDR:{
                String[] strings = content.split(",",-1);
                if (strings == null || strings.length < 2) {
                    contentLengthError();
                    return;
                }

                Upload upload=new Upload();
                upload.setGetAddr(new Upload.GetAddr());
                try {
                    // The first field must be an integer; the second is stored unchanged as the
                    // url, and any further fields are ignored.
                    upload.getGetAddr().setType(Integer.valueOf(strings[0]));
                    upload.getGetAddr().setUrl(strings[1]);
                }catch (Exception e){
                    formatError();
                }
                setUpload(upload);
            }
            break;

            case QX_OTS_UPLOAD_FINISH:{
                String[] strings = content.split(",",-1);
                // Two fields are required here, although only the first, the file name, is read.
                if (strings == null || strings.length < 2) {
                    contentLengthError();
                    return;
                }

                Upload upload=new Upload();
                upload.setFinish(new Upload.Finish());
                try {
                    upload.getFinish().setFilename(strings[0]);
                }catch (Exception e){
                    formatError();
                }
                setUpload(upload);
            }
            break;

            case QX_OTS_LOG_UPLOAD: {
                String[] strings = content.split(",", -1);
                if (strings == null || strings.length < 1) {
                    contentLengthError();
                    return;
                }
                Log log = new Log();
                log.setUpload(new Log.Upload());
                try {
                    // The first field is stored as text without parsing, so a bad value here does
                    // not reach formatError(), and an empty content string yields an empty flag.
                    log.getUpload().setLog_exit_flag(strings[0]);
                }catch (Exception e){
                    formatError();
                }
                setLog(log);
            }
            break;
        }

    }


    public Gnss getGnss() {
        return gnss;
    }

    public Status getStatus() {
        return status;
    }

    public Upload getUpload() {
        return upload;
    }

    public void setGnss(Gnss gnss) {
        this.gnss = gnss;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }

    /**
     * Lists status, upload, gnss and the inherited codes and message; the log field is not
     * included in this text.
     */
    @Override
    public String toString() {
        return "Ots{" +
                "status=" + status +
                ", upload=" + upload +
                ", gnss=" + gnss +
                ", methodCode=" + methodCode +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                '}';
    }

    public static class Status {
        private  int recordState;
        private  long remainRecordTime;
        private  long remainUploadTime;

        public int getRecordState() {
            return recordState;
        }

        public long getRemainRecordTime() {
            return remainRecordTime;
        }

        public void setRecordState(int recordState) {
            this.recordState = recordState;
        }

        public void setRemainRecordTime(long remainRecordTime) {
            this.remainRecordTime = remainRecordTime;
        }

        public long getRemainUploadTime() {
            return remainUploadTime;
        }

        public void setRemainUploadTime(long remainUploadTime) {
            this.remainUploadTime = remainUploadTime;
        }

        /**
         * Joins the three values in the order they are parsed, e.g. "1,300,0" when no upload time
         * was given.
         */
        @Override
        public String toString() {
            return recordState + "," + remainRecordTime + "," + remainUploadTime;
        }
    }

    /**
     * fillData fills either getAddr or finish, never both in one call, so toString prints "null"
     * for the other part, e.g. "2,u,null" after an address reply with type 2 and url "u".
     */
    public static class Upload {
        private Finish finish;
        private GetAddr getAddr;

        public Finish getFinish() {
            return finish;
        }

        public GetAddr getGetAddr() {
            return getAddr;
        }

        public void setFinish(Finish finish) {
            this.finish = finish;
        }

        public void setGetAddr(GetAddr getAddr) {
            this.getAddr = getAddr;
        }

        @Override
        public String toString() {
            return getAddr + "," + finish;
        }

        public static class Finish {
            private  String filename;

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            @Override
            public String toString() {
                return filename;
            }
        }

        public static class GetAddr {
            private  int type;
            private  String url;

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                return type + "," + url;
            }
        }
    }

    /**
     * Record and Switch wrap a single integer flag; toString on Gnss and on Record delegates down
     * to that flag, so a Gnss whose flag is 1 prints "1".
     */
    public static class Gnss {
        private Record record;

        public Record getRecord() {
            return record;
        }

        public void setRecord(Record record) {
            this.record = record;
        }

        @Override
        public String toString() {
            return record.toString();
        }

        public static class Record {
            private Switch switch_;

            public Switch getSwitch_() {
                return switch_;
            }

            public void setSwitch_(Switch switch_) {
                this.switch_ = switch_;
            }

            @Override
            public String toString() {
                return switch_.toString();
            }

            public static class Switch {
                private int flag;

                public int getFlag() {
                    return flag;
                }

                public void setFlag(int flag) {
                    this.flag = flag;
                }

                @Override
                public String toString() {
                    return "" + flag;
                }
            }
        }
    }

    /**
     * fillData fills only Log.Upload; LogInfo holds begin and end time strings and prints them as
     * "begin,end".
     */
    public static class Log {
        private Upload upload;

        public Upload getUpload() {
            return upload;
        }

        public void setUpload(Upload upload) {
            this.upload = upload;
        }

        public static class LogInfo {
            private String begin_time;
            private String end_time;

            public String getBegin_time() {
                return begin_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            @Override
            public String toString() {
                return begin_time + "," + end_time;
            }
        }

        /**
         * Inside Log the simple name Upload refers to this nested class, not to Ots.Upload, so the
         * upload field of Log is of this type.
         */
        public static class Upload {
            private String log_exit_flag;

            public String getLog_exit_flag() {
                return log_exit_flag;
            }

            public void setLog_exit_flag(String log_exit_flag) {
                this.log_exit_flag = log_exit_flag;
            }
        }
    }
}
