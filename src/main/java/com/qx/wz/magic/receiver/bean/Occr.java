/*
 * Parses comma-separated OCCR command replies into typed beans and assembles file transfers that
 * arrive over several replies. fillData copies the header fields from a base CmdResult. When
 * content parsing is on, it then splits the content according to the protocol and fills one of
 * point, resolve, avail or file. File replies share the static occrFiles map, keyed by task ID and
 * file name: a GETNAME reply creates or resets the entry, later GETDATA replies append chunks to
 * it, and once the entry reports finished its output stream is attached to the GetData bean and
 * the entry is removed.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.bizutils.PLog;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.magic.util.OccrFile;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.NumberUtils;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class Occr extends CmdResult {
    /**
     * Joins task ID and file name into occrFiles keys, e.g. task "T1" and file "a.bin" give
     * "T1_a.bin".
     */
    private static final String SEPARATOR = "_";
    private Point point;
    private Avail avail;
    private Resolve resolve;
    private File file;
    /**
     * Static, so every Occr instance and every parsed reply see the same in-progress transfers. An
     * entry stays until its transfer finishes or a GETNAME for the same key resets it.
     */
    public static HashMap<String, OccrFile> occrFiles = new HashMap<>();

    /**
     * Wrapper filled only by QX_OCCR_RESOLVE_QUERY; each parse creates a new one with a new Query.
     */
    public static class Resolve {
        private Query query;

        public Query getQuery() {
            return query;
        }

        public void setQuery(Query query) {
            this.query = query;
        }

        /**
         * Task ID, integer state and an optional integer reason from a resolve query reply;
         * toString prints only the task ID.
         */
        public static class Query {
            private String taskID;
            private int state;

            public int getReason() {
                return reason;
            }

            public void setReason(int reason) {
                this.reason = reason;
            }

            /**
             * Stays 0 when the reply has only two fields, because the third field is read only if
             * it is present.
             */
            private int reason;

            public String getTaskID() {
                return taskID;
            }

            public void setTaskID(String taskID) {
                this.taskID = taskID;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            @Override
            public String toString() {
                return taskID;
            }
        }


    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public Resolve getResolve() {
        return resolve;
    }

    public void setResolve(Resolve resolve) {
        this.resolve = resolve;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Avail getAvail() {
        return avail;
    }

    public void setAvail(Avail avail) {
        this.avail = avail;
    }

    /**
     * Holds the single long value taken from the first field of a QX_OCCR_AVAILTIME reply.
     */
    public static class Avail {
        private long availTime;

        public long getAvailTime() {
            return availTime;
        }

        public void setAvailTime(long availTime) {
            this.availTime = availTime;
        }
    }

    /**
     * Each parse builds a new File with only getName or only getData set, matching the protocol
     * that was parsed.
     */
    public static class File {

        private GetData getData;

        private GetName getName;

        /**
         * Announces a file transfer with task ID, file name and total size. The shared occrFiles
         * entry is created with this size.
         */
        public static class GetName {
            private String taskID;
            private String fileName;
            private int fileSize;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(int fileSize) {
                this.fileSize = fileSize;
            }

            public String getTaskID() {
                return taskID;
            }

            public void setTaskID(String taskID) {
                this.taskID = taskID;
            }


            @Override
            public String toString() {
                return taskID;
            }
        }

        /**
         * One chunk of a file transfer. binData is the raw fifth-field text handed to
         * OccrFile.writeFile together with respSize.
         */
        public static class GetData {

            private String taskID;
            private String fileName;
            private long beginPos;
            private int fileSize;
            private int respSize;
            private String binData;
            /**
             * Set only on the chunk after which the shared entry reports finished; on every other
             * chunk it stays null.
             */
            private ByteArrayOutputStream outStream;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public long getBeginPos() {
                return beginPos;
            }

            public void setBeginPos(long beginPos) {
                this.beginPos = beginPos;
            }

            public int getFileSize() {
                return fileSize;
            }

            public void setFileSize(int fileSize) {
                this.fileSize = fileSize;
            }

            public int getRespSize() {
                return respSize;
            }

            public void setRespSize(int respSize) {
                this.respSize = respSize;
            }

            public String getBinData() {
                return binData;
            }

            public void setBinData(String binData) {
                this.binData = binData;
            }

            public ByteArrayOutputStream getOutStream() {
                return outStream;
            }

            public void setOutStream(ByteArrayOutputStream outStream) {
                this.outStream = outStream;
            }

            public String getTaskID() {
                return taskID;
            }

            public void setTaskID(String taskID) {
                this.taskID = taskID;
            }
            @Override
            public String toString() {
                return taskID+","+ fileName+","+ beginPos+","+ respSize;
            }
        }

        public GetData getGetData() {
            return getData;
        }

        public void setGetData(GetData getData) {
            this.getData = getData;
        }

        public GetName getGetName() {
            return getName;
        }

        public void setGetName(GetName getName) {
            this.getName = getName;
        }
    }

    /**
     * Start or stop record of a point task; a single parse fills only one of the two sides.
     */
    public static class Point {

        private Start start;

        private Stop stop;

        public Start getStart() {
            return start;
        }

        public void setStart(Start start) {
            this.start = start;
        }

        public Stop getStop() {
            return stop;
        }

        public void setStop(Stop stop) {
            this.stop = stop;
        }

        /**
         * startTime comes from the second field through Commad.getUtcTimeFromStr2, and coord is
         * the raw third field; toString prints the coordinate.
         */
        public static class Start {

            private String taskID;
            private String coord;
            private long startTime;

            public String getTaskID() {
                return taskID;
            }

            public void setTaskID(String taskID) {
                this.taskID = taskID;
            }

            public String getCoord() {
                return coord;
            }

            public void setCoord(String coord) {
                this.coord = coord;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            @Override
            public String toString() {
                return coord;
            }

        }

        /**
         * Both times come from the second and third fields through Commad.getUtcTimeFromStr2;
         * toString prints the task ID and the start time.
         */
        public static class Stop {
            private String taskID;
            private long startTime;
            private long stopTime;

            public String getTaskID() {
                return taskID;
            }

            public void setTaskID(String taskID) {
                this.taskID = taskID;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getStopTime() {
                return stopTime;
            }

            public void setStopTime(long stopTime) {
                this.stopTime = stopTime;
            }

            @Override
            public String toString() {
                return taskID+","+ startTime;
            }

        }

    }

    /**
     * 判断文件是否存在
     *
     * @param taskID
     * @param fileName
     * @return
     */
    private boolean isExistOccrFile(String taskID, String fileName) {
        // A null value at a matching key counts as absent.
        if (CollectionUtil.isEmpty(occrFiles)) return false;
        String key = taskID + SEPARATOR + fileName;
        // A matching key is not enough: the stored task ID and file name must also match, because
        // a joined key is ambiguous. Task "A_B" with file "c" and task "A" with file "B_c" both
        // give "A_B_c".
        if (occrFiles.containsKey(key)) {
            OccrFile occrFile = occrFiles.get(key);
            return (ObjectUtil.nonNull(occrFile) && occrFile.getTaskID().equals(taskID) && occrFile.getFileName().equals(fileName));
        }
        return false;
    }

    /**
     * The header fields are copied before the parse check, so even an unparsed reply carries its
     * ack, content, command ID and message. Only the bean field for the parsed protocol is
     * replaced; the other fields keep whatever they held.
     */
    public void fillData(Protocol protocol, CmdResult base) {
        if (base == null) return;
        String content = base.getContent();
        this.setAck(base.getAck());
        this.setContent(content);
        this.setCmdId(base.getCmdId());
        this.setMessage(base.getMessage());

        //如果不解析内容则返回
        if (!isParseContent()) return;

        String[] contents;
        switch (protocol) {
            case QX_OCCR_POINT_START:
                try {
                    // The limit -1 keeps trailing empty fields, so "T1,," yields three fields and
                    // passes the length check with empty time and coordinate.
                    contents = content.split(",", -1);
                    // Too few fields return without setting point. An exception thrown before
                    // setPoint is printed and leaves point unassigned.
                    if (contents == null || contents.length < 3) return;

                    Point point = new Point();

                    Point.Start start = new Point.Start();
                    start.setTaskID(contents[0]);

                    if (StringUtil.isNumeric(contents[1])) {
                        start.setStartTime(Commad.getUtcTimeFromStr2(contents[1]));
                    } else {
                        // formatError does not end parsing here: startTime stays 0 and the
                        // coordinate is still stored.
                        formatError();
                    }

                    // Only the third field is taken, so any text after a further comma is not part
                    // of the coordinate.
                    start.setCoord(contents[2]);
                    point.setStart(start);
                    setPoint(point);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case QX_OCCR_POINT_STOP:
                try {
                    contents = content.split(",", -1);
                    if (contents == null || contents.length < 3) return;

                    Point point = new Point();

                    Point.Stop stop = new Point.Stop();
                    stop.setTaskID(contents[0]);

                    // Start and stop times are checked separately; a bad one calls formatError,
                    // leaves that time at 0 and keeps the other.
                    if (StringUtil.isNumeric(contents[1])) {
                        stop.setStartTime(Commad.getUtcTimeFromStr2(contents[1]));
                    } else {
                        formatError();
                    }

                    if (StringUtil.isNumeric(contents[2])) {
                        stop.setStopTime(Commad.getUtcTimeFromStr2(contents[2]));
                    } else {
                        formatError();
                    }

                    point.setStop(stop);
                    setPoint(point);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case QX_OCCR_RESOLVE_QUERY:
                try {
                    contents = content.split(",", -1);
                    // Needs at least the task ID and the state; the reason field is optional.
                    if (contents == null || contents.length < 2) return;

                    Resolve resolve = new Resolve();
                    Resolve.Query query = new Resolve.Query();
                    query.setTaskID(contents[0]);

                    // The state must be numeric and fit an int. For example, "T1,2" sets state 2
                    // and leaves reason 0, while "T1,2,5" also sets reason 5.
                    if (StringUtil.isNumeric(contents[1]) && NumberUtils.isIntValid(contents[1])) {
                        query.setState(NumberUtils.toInt(contents[1]));
                    } else {
                        formatError();
                    }

                    if (contents.length >= 3) {
                        if (StringUtil.isNumeric(contents[2]) && NumberUtils.isIntValid(contents[2])) {
                            query.setReason(NumberUtils.toInt(contents[2]));
                        } else {
                            formatError();
                        }

                    }

                    resolve.setQuery(query);
                    setResolve(resolve);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case QX_OCCR_AVAILTIME:
                try {
                    contents = content.split(",", -1);
                    if (contents == null || contents.length <= 0) return;

                    // Only the first field is used, and it must be numeric and fit a long;
                    // otherwise formatError is called and avail keeps its previous value.
                    if (StringUtil.isNumeric(contents[0]) && NumberUtils.isLongValid(contents[0])) {
                        Avail avail = new Avail();
                        avail.setAvailTime(NumberUtils.toLong(contents[0]));
                        setAvail(avail);
                    } else {
                        formatError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case QX_OCCR_FILE_GETNAME:
                try {
                    contents = content.split(",", -1);
                    // Needs task ID, file name and size. A size that is not a valid int calls
                    // formatError and leaves size 0, and the new OccrFile then receives that 0.
                    if (contents == null || contents.length < 3) return;
                    File file = new File();
                    File.GetName getName = new File.GetName();
                    getName.setTaskID(contents[0]);
                    getName.setFileName(contents[1]);
                    if (StringUtil.isNumeric(contents[2]) && NumberUtils.isIntValid(contents[2])) {
                        getName.setFileSize(NumberUtils.toInt(contents[2]));
                    } else {
                        formatError();
                    }
                    file.setGetName(getName);
                    setFile(file);
                    // Built from the parsed values, e.g. "T1,a.bin,1024" gives "T1_a.bin".
                    String key = getName.getTaskID() + SEPARATOR + getName.getFileName();
                    // When no matching entry exists, a new OccrFile with the announced size is
                    // stored. A matching entry is reset instead, so repeating GETNAME restarts
                    // that transfer rather than adding a second entry.
                    if (!isExistOccrFile(getName.getTaskID(), getName.getFileName())) {
                        OccrFile occrFile = new OccrFile(getName.getFileName(), getName.getTaskID(), getName.fileSize);
                        occrFiles.put(key, occrFile);
                    } else {
                        OccrFile old = occrFiles.get(key);
                        if (ObjectUtil.nonNull(old)) {
                            old.reset();
                        }
                    }
                    // Either branch leaves an entry at key, so this lookup finds one.
                    // requireFirstData is called on it for both new and reset transfers.
                    occrFiles.get(key).requireFirstData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case QX_OCCR_FILE_GETDATA:
                try {

                    // Logs every GETDATA reply's full content before parsing.
                    PLog.e("OCCR", "OCCR QX_OCCR_FILE_GETDATA    content:  " + content);

                    contents = content.split(",", -1);
                    // Needs five fields: task ID, file name, file size, response size and binary
                    // data.
                    if (contents == null || contents.length < 5) return;

                    File file = new File();
                    File.GetData getData = new File.GetData();
                    getData.setTaskID(contents[0]);
                    getData.setFileName(contents[1]);

                    if (StringUtil.isNumeric(contents[2]) && NumberUtils.isIntValid(contents[2])) {
                        getData.setFileSize(NumberUtils.toInt(contents[2]));
                    } else {
                        formatError();
                    }

                    // respSize is passed to writeFile with the data. If it fails validation,
                    // formatError is called and the chunk is still written with 0.
                    if (StringUtil.isNumeric(contents[3]) && NumberUtils.isIntValid(contents[3])) {
                        getData.setRespSize(NumberUtils.toInt(contents[3]));
                    } else {
                        formatError();
                    }

                    // The data field is kept as text and passed unchanged to writeFile.
                    getData.setBinData(contents[4]);
                    file.setGetData(getData);
                    setFile(file);
                    String key = getData.getTaskID() + SEPARATOR + getData.getFileName();
                    // A chunk is written only when an earlier GETNAME created the entry for this
                    // key; otherwise the reply is parsed into the bean and nothing is written.
                    OccrFile occrFile = occrFiles.get(key);
                    if (ObjectUtil.nonNull(occrFile)) {
                        occrFiles.get(key).writeFile(getData.getBinData(), getData.getRespSize());
                        // When the entry reports finished, its output stream moves to this GetData
                        // and the entry is removed. A later chunk for the same key therefore
                        // writes nothing until a new GETNAME arrives.
                        if (occrFiles.get(key).isFinish()) {
                            getData.setOutStream(occrFile.getOutStream());
                            occrFiles.remove(key);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
