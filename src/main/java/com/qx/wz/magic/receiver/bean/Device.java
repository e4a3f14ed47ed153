/*
 * Parses raw replies from a receiver device into typed fields and holds the results. fillData
 * first copies the reply header from a CmdResult. If content parsing is enabled, it then switches
 * on the Protocol value and reads the content either as comma-separated fields or as JSON via
 * Gson, filling one of the nested bean types and storing it here for the getters. Download replies
 * arrive in chunks, so the static downloaFiles map keeps one DownloadFile per type and file name
 * across calls and across Device instances, and isExistDownloaFile is consulted before a new entry
 * is created. Int results start at Integer.MAX_VALUE and keep it until a reply supplies a parsed
 * value.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.common.WzUtils;
import com.qx.wz.deviceadapter.wifi.WifiUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.magic.util.DownloadFile;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.NumberUtils;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Extends CmdResult, which supplies the ack, content, command id and message accessors and the
 * formatError, contentLengthError and jsonError reporters that fillData uses. Each typed field
 * holds the latest value parsed for its reply kind. A later successful reply of the same kind
 * replaces it; a failed one usually leaves the old value in place.
 */
public class Device extends CmdResult {
    private static final String TAG = "Device";
    /**
     * Joins type and file name into the downloaFiles key. For example, type "2" and file name
     * "a.bin" give "2_a.bin". fillData and isExistDownloaFile must both build the key this way or
     * lookups will miss.
     */
    private static final String SEPARATOR = "_";
    /**
     * status, workMode and regReport stay Integer.MAX_VALUE until a QX_DEV_STATUS, QX_DEV_WORKMODE
     * or QX_DEV_REGREPORT reply with a numeric payload sets them. A MAX_VALUE read back therefore
     * means no numeric reply of that kind has been parsed yet.
     */
    private int status = Integer.MAX_VALUE;
    private int workMode = Integer.MAX_VALUE;
    private int regReport = Integer.MAX_VALUE;
    private Transparent transparent;
    private DevInfo devInfo;
    private Antenna antenna;
    private AntennaParam antennaParam;
    private Register register;
    private RegValid regValid;
    private Battery battery;
    private Feature feature;
    private Ota ota;
    private ActiveStatus activeStatus;
    private DeviceCap deviceCap;
    private Event event;
    /**
     * Static, so it is shared by every Device. It carries partly received files between successive
     * QX_DEV_DOWNLOAD replies under the key type + SEPARATOR + fileName. An entry is added on the
     * first chunk of a file and removed when the file finishes or a chunk throws in the download
     * branch.
     */
    public static HashMap<String, DownloadFile> downloaFiles = new HashMap<String, DownloadFile>();
    /**
     * Set only when a download completes. It then holds the fields of the final chunk plus the
     * assembled output stream taken from the DownloadFile.
     */
    private DownloadBean downloadBean;
    private SelfTest selfTest;

    /**
     * Reports whether downloaFiles already holds, under this type and file name, a DownloadFile
     * created for the same protocol code as cmd. It returns false for an empty map or a null cmd,
     * for a missing key, and for an entry whose protocol, type or name differs. On false, fillData
     * puts a fresh DownloadFile under the key, replacing any entry already there.
     */
    private boolean isExistDownloaFile(Protocol cmd, String type, String fileName) {
        if (CollectionUtil.isEmpty(Device.downloaFiles)
                || ObjectUtil.isNull(cmd))
            return false;

        // Built exactly as fillData builds it, so the same type and file name always reach the
        // same entry.
        String key = type + Device.SEPARATOR + fileName;
        if (!Device.downloaFiles.containsKey(key))
            return false;

        // HashMap allows null values, so a key can be present with a null DownloadFile. The
        // nonNull checks below turn that case into false instead of a NullPointerException.
        DownloadFile downloadFile = Device.downloaFiles.get(key);
        // All three must match: the protocol code, type and file name. getType and getFileName are
        // called without null checks, so any DownloadFile stored here needs both set. The
        // constructor call in fillData passes both from the parsed bean.
        if (ObjectUtil.nonNull(downloadFile)
                && ObjectUtil.nonNull(downloadFile.getProtocol())
                && (downloadFile.getProtocol().getCode() == cmd.getCode())
                && downloadFile.getType().equals(type)
                && downloadFile.getFileName().equals(fileName))
            return true;

        return false;
    }

    /**
     * Copies ack, content, command id and message from cmdResult, then parses the content
     * according to cmd. A null cmdResult returns at once and changes nothing. Each case either
     * stores a new typed value, or reports an error through the base class and keeps or replaces
     * the old one as described per case. Only the download case touches shared static state.
     */
    public void fillData(Protocol cmd, CmdResult cmdResult) {
        if (cmdResult == null)
            return;
        // str is the raw content. It is stored unchanged through setContent and is also the input
        // for every case below.
        String str = cmdResult.getContent();
        // The header fields are copied before the isParseContent check. They therefore reflect
        // this reply even when parsing is skipped or a case reports an error.
        this.setAck(cmdResult.getAck());
        this.setContent(str);
        this.setCmdId(cmdResult.getCmdId());
        this.setMessage(cmdResult.getMessage());
        // isParseContent is read from the base class. When it is false, only the four header
        // fields change and every typed field keeps its earlier value.
        if (!this.isParseContent())
            return;

        String strSub = str;

        // Each case reports a bad payload through formatError, contentLengthError or jsonError
        // rather than throwing. QX_DEV_DOWNLOAD also catches any failure, records formatError
        // and drops the partial entry for that key.
        switch (cmd) {
            // The payload is a single number; for example, "3" sets status to 3. The WifiUtil call
            // runs on every status reply before the payload is checked. A payload that fails
            // isNumeric reports formatError and leaves status at its previous value.
            case QX_DEV_STATUS:
                WifiUtil.saveLogsForTroubleShootingWifi(false);
                if (StringUtil.isNumeric(strSub))
                    this.setStatus(NumberUtils.toInt(strSub));
                else {
                    formatError();
                }
                break;
            // The payload is a positional list of at least nine fields; the tenth and eleventh are
            // optional. A reply with ten fields fills serial number through radio version from
            // indices 0 to 8 and rfVersion from index 9, while model stays null. Fewer than nine
            // fields report contentLengthError and keep the previous devInfo.
            case QX_DEV_INFO:
            	PLog.w(TAG,"QX_DEV_INFO str,content: " + str);
                // The -1 limit keeps trailing empty fields. With it, "x,y,," splits into four
                // fields, the last two empty. Without it the trailing empties would be dropped and
                // the length check would count only two.
                String[] arrays = str.split(",",-1);
                PLog.w(TAG,"QX_DEV_INFO str,length: " + arrays.length);
                
                if (arrays == null || arrays.length < 9) {
                    contentLengthError();
                } else {
                    //产品固定信息 PRODUCTINFO
                    DevInfo devInfo = new DevInfo();
                    // A new DevInfo is built on each reply. Optional fields missing from this
                    // reply become null rather than keeping values from an earlier one.
                    devInfo.setSerialNumber(arrays[0]);
                    devInfo.setPartNumber(arrays[1]);
                    devInfo.setHardwareVersion(arrays[2]);
                    devInfo.setFirmwareVersion(arrays[3]);
                    devInfo.setOsVersion(arrays[4]);
                    devInfo.setProtocolVersion(arrays[5]);
                    devInfo.setGnssVersion(arrays[6]);
                    devInfo.setImuVersion(arrays[7]);
                    devInfo.setRadioVersion(arrays[8]);
                    // The version fields after index 8 are read only when present, so older
                    // replies with nine fields still parse without an index error.
                    if (arrays.length >= 10) {
                        devInfo.setRfVersion(arrays[9]);
                    }
                    if (arrays.length >= 11) {
                        devInfo.setModel(arrays[10]);
                    }
                    this.setDevInfo(devInfo);
                }

                break;
            // The payload is JSON mapped onto Antenna, with nested base, rover and static objects.
            // The log lines call toString on each of the three. A reply lacking any of them, or an
            // empty payload that Gson turns into null, therefore throws into the catch, reports
            // jsonError and keeps the previous antenna.
            case QX_DEV_ANTENNA:

                try {
                    // Gson skips JSON keys that have no matching field, so extra keys in a reply
                    // are ignored. Keys that are missing leave their fields at default values.
                    Gson gson = new Gson();

                    PLog.w(TAG,"QX_DEV_ANTENNA content: " + str);
                    Antenna antenna = gson.fromJson(str, Antenna.class);

                    PLog.w(TAG,"QX_DEV_ANTENNA antenna getBase: " + antenna.getBase().toString());

                    PLog.w(TAG,"QX_DEV_ANTENNA antenna getRover: " + antenna.getRover().toString());

                    PLog.w(TAG,"QX_DEV_ANTENNA antenna getStaticX: " + antenna.getStaticX().toString());

                    // Stored only after all three log lines succeed, so a stored Antenna always
                    // has base, rover and staticX set.
                    this.setAntenna(antenna);
                } catch (Exception e) {
                    jsonError();
                }

                break;
            // Comma list of authorization type, limit time, valid flag, eSIM limit time and eSIM
            // state, with the reginfo JSON from the sixth field on. Each numeric field that fails
            // isNumeric reports formatError, but the remaining fields are still parsed. One bad
            // field therefore leaves only its own default in place.
            case QX_DEV_REGVALID:
                BLog.d(TAG,"QX_DEV_REGVALID content : " + str);
                String[] arrRegValid = str.split(",",-1);

                // The RegValid is built before the length check, but it is stored on this Device
                // only inside the reginfo branch below, once a non-blank JSON tail has been
                // assembled.
                RegValid regValid = new RegValid();

                if (arrRegValid == null || arrRegValid.length < 5) {
                    contentLengthError();
                } else {

                    // authtype, valid and esim_state go through Integer.valueOf. The two time
                    // fields go through Commad.getUtcTimeFromStr, which returns the long stored on
                    // RegValid.
                    if (StringUtil.isNumeric(arrRegValid[0])) {
                        regValid.setAuthtype(Integer.valueOf(arrRegValid[0]));
                    } else {
                        formatError();
                    }

                    if (StringUtil.isNumeric(arrRegValid[1])) {
                        regValid.setLimittime(Commad.getUtcTimeFromStr(arrRegValid[1]));
                    } else {
                        formatError();
                    }

                    if (StringUtil.isNumeric(arrRegValid[2])) {
                        regValid.setValid(Integer.valueOf(arrRegValid[2]));
                    } else {
                        formatError();
                    }

                    if (StringUtil.isNumeric(arrRegValid[3])) {
                        regValid.setEsim_limittime(Commad.getUtcTimeFromStr(arrRegValid[3]));
                    } else {
                        formatError();
                    }

                    if (arrRegValid.length >= 5 && StringUtil.isNumeric(arrRegValid[4])) {
                        regValid.setEsim_state(Integer.valueOf(arrRegValid[4]));
                    } else {
                        formatError();
                    }

                    if (arrRegValid.length >= 6) {
                        // the remaining fields form the reginfo JSON, which itself contains commas
                        String json = "";
                        // Starts at index 5 and runs to the end of the array. With fields 0 to 4
                        // then 5 and 6 holding {"a":1 and "b":2}, the loop rebuilds {"a":1,"b":2}.
                        for(int i = 5; i < arrRegValid.length; i++) {

                            // A comma is inserted only once json is non-blank. Blank pieces before
                            // the first non-blank one therefore add no separator, while empty
                            // pieces after it still add a comma each.
                            json = StringUtil.isNotBlank(json) ? json + "," + arrRegValid[i] : json + arrRegValid[i];
                        }

                        // A tail that joins to blank text skips both parsing and storing, so
                        // regValid on this Device keeps its previous value.
                        if (StringUtil.isNotBlank(json)) {
                            PLog.w(TAG,"QX_DEV_REGVALID json:" + json);
                            try {
                                // A fresh Gson parses the rebuilt JSON as Reginfo. Unknown keys
                                // are skipped and missing sections stay null.
                                RegValid.Reginfo reginfo = new Gson().fromJson(json, RegValid.Reginfo.class);
                                regValid.setReginfo(reginfo);
                                // Gson can return null, and rover_station may be absent, so both
                                // are checked before ntrip and imu are read for the log.
                                if (ObjectUtil.nonNull(reginfo) && ObjectUtil.nonNull(reginfo.getRover_station())) {
                                    PLog.w(TAG,"QX_DEV_REGVALID reginfo  ntrip : " + reginfo.getRover_station().ntrip + "  imu  "+reginfo.getRover_station().imu);
                                }
                            } catch (Exception e) {
                                // A malformed tail is logged and reports jsonError. The line below
                                // still stores regValid, with its numeric fields set and reginfo
                                // left null because setReginfo was never reached.
                                BLog.w(TAG,"QX_DEV_REGVALID Exception " + WzUtils.getExceptionMsg(e));
                                e.printStackTrace();
                                jsonError();
                            }
                            this.setRegValid(regValid);
                        }
                    }
                }

                break;
            // Single numeric payload parsed with Integer.valueOf. Anything that fails isNumeric
            // reports formatError and regReport keeps its previous value.
            case QX_DEV_REGREPORT:
                if (StringUtil.isNumeric(str))
                    this.setRegReport(Integer.valueOf(str));
                else {
                    formatError();
                }
                break;
            // Exactly seven fields, in this order: level, health and charge status for battery A,
            // the same three for battery B, then available time. Any other count, including a
            // trailing extra comma kept by the -1 limit, reports contentLengthError and keeps the
            // previous battery.
            case QX_DEV_BATTERY:

                String[] arraysBattery = str.split(",", -1);

                if (arraysBattery == null || arraysBattery.length != 7) {
                    contentLengthError();
                } else {
                    Battery battery = new Battery();
                    // Parsing stops at the first field Integer.valueOf rejects, yet the Battery is
                    // still stored. For example, "80,1,x,70,1,0,300" sets A level 80 and A health
                    // 1, then reports formatError and leaves the other five at Integer.MAX_VALUE.
                    try {
                        battery.setABatteryLevel(Integer.valueOf(arraysBattery[0]));
                        battery.setABatteryHealth(Integer.valueOf(arraysBattery[1]));
                        battery.setABatteryChargeStatus(Integer.valueOf(arraysBattery[2]));
                        battery.setBBatteryLevel(Integer.valueOf(arraysBattery[3]));
                        battery.setBBatteryHealth(Integer.valueOf(arraysBattery[4]));
                        battery.setBBatteryChargeStatus(Integer.valueOf(arraysBattery[5]));
                        battery.setAvailableTime(Integer.valueOf(arraysBattery[6]));

                    } catch (Exception e) {
                        formatError();
                    }
                    this.setBattery(battery);
                }

                break;
            // Same single-number rule as QX_DEV_REGREPORT. A non-numeric payload reports
            // formatError and workMode is unchanged.
            case QX_DEV_WORKMODE:
                if (StringUtil.isNumeric(str))
                    this.setWorkMode(Integer.valueOf(str));
                else {
                    formatError();
                }
                break;
            // JSON is mapped onto Feature. The log line dereferences the RADIO object, so a reply
            // without it, or an empty payload, ends in jsonError and the previous feature is kept.
            case QX_DEV_FEATURE:
                try {
                    Gson gson = new Gson();
                    PLog.w(TAG,"QX_DEV_FEATURE json: " + str);
                    Feature feature = gson.fromJson(str, Feature.class);

                    PLog.w(TAG,"QX_DEV_FEATURE radio: " + feature.getRADIO().toString());

                    this.setFeature(feature);
                } catch (Exception e) {
                    jsonError();
                }
                break;
            // Takes the first two fields as event code and info; any fields after the second are
            // ignored. With fewer than two fields nothing is stored and no error is reported.
            // Status.isWorkmodeChanged later tests the stored code.
            case QX_DEV_EVENT_STATUS:
                String[] eventArr = str.split(",",-1);
                if (eventArr != null && eventArr.length >= 2) {
                    Event event = new Event();
                    Event.Status status = new Event.Status();
                    status.setCode(eventArr[0]);
                    status.setInfo(eventArr[1]);
                    event.setStatus(status);
                    this.setEvent(event);
                }
                break;

            // Unlike the antenna and feature cases, this case stores a new Ota on every reply. If
            // the JSON fails to parse, jsonError is reported and the stored Ota carries a null
            // firmware, replacing any earlier one.
            case QX_DEV_OTA_FIRMWARE: {
                Gson gson = new Gson();

                Ota.Firmware firmware = null;
                Ota ota = new Ota();

                try {
                    firmware = gson.fromJson(str, Ota.Firmware.class);
                } catch (Exception e) {
                    jsonError();
                }
                ota.setFirmware(firmware);

                this.setOta(ota);

                break;
            }
            // The SelfTest is stored on every reply. Its Result is replaced by Gson's output. On a
            // parse exception it stays the empty Result created here, and an empty payload that
            // Gson returns as null leaves a null result.
            case QX_DEV_SELFTEST: {
                Gson gson = new Gson();
                SelfTest selfTest = new SelfTest();
                SelfTest.Result result = new SelfTest.Result();

                try {
                    result = gson.fromJson(str, SelfTest.Result.class);
                } catch (Exception e) {
                    jsonError();
                }
                selfTest.setResult(result);

                this.setSelfTest(selfTest);

                break;
            }
            // Same pattern as the self-test case. The status is stored even when parsing fails,
            // falling back to a new ActiveStatus with imu false, or null when Gson returns null
            // for an empty payload.
            case QX_DEV_ACTIVE_STATUS: {
                Gson gson = new Gson();
                ActiveStatus status = new ActiveStatus();

                try {
                    status = gson.fromJson(str, ActiveStatus.class);
                } catch (Exception e) {
                    jsonError();
                }

                this.setActiveStatus(status);

                break;
            }
            // Same pattern as QX_DEV_ACTIVE_STATUS, using DeviceCap. On a parse exception the
            // stored DeviceCap has every section null.
            case QX_DEV_CAP: {
                Gson gson = new Gson();
                DeviceCap status = new DeviceCap();

                try {
                    status = gson.fromJson(str, DeviceCap.class);
                } catch (Exception e) {
                    jsonError();
                }

                this.setDeviceCap(status);

                break;
            }
            // Each reply carries one chunk of a file. Chunks with the same type and file name
            // accumulate in one DownloadFile from downloaFiles until it reports isFinish. Only
            // then does this Device receive a DownloadBean; until then getDownloadBean returns
            // whatever it held before.
            case QX_DEV_DOWNLOAD:
                // Declared outside the try so the catch can drop the half-built entry. It stays
                // null when the failure happens before the key is computed, and then nothing is
                // removed from the map.
                String downloadKey = null;
                try {

                    // type,fileName,beginPos,fileSize,respSize,binData
                    PLog.e(TAG,"QX_DEV_DOWNLOAD  DEV.DOWNLOAD  content:" + str);
                    String[] arrayDownload = str.split(",",-1);
                    if (arrayDownload != null && arrayDownload.length >= 5) {
                        DownloadBean downloadBean = new DownloadBean();
                        downloadBean.setType(arrayDownload[0]);
                        // A blank file name is stored as "", so the key still has a fixed form;
                        // type "1" with a blank name gives "1_".
                        if (StringUtil.isBlank(arrayDownload[1])) {
                            downloadBean.setFileName("");
                        } else {
                            downloadBean.setFileName(arrayDownload[1]);
                        }
                        // A numeric field that fails these checks reports formatError but leaves
                        // its bean field at 0, and the chunk is still handed to the DownloadFile.
                        // beginPos is validated with isIntValid but stored as a long.
                        if (StringUtil.isNumeric(arrayDownload[2]) && NumberUtils.isIntValid(arrayDownload[2])) {
                            downloadBean.setBeginPos(NumberUtils.toLong(arrayDownload[2]));
                        } else {
                            formatError();
                        }
                        if (StringUtil.isNumeric(arrayDownload[3]) && NumberUtils.isIntValid(arrayDownload[3])) {
                            downloadBean.setFileSize(NumberUtils.toInt(arrayDownload[3]));
                        } else {
                            formatError();
                        }

                        if (StringUtil.isNumeric(arrayDownload[4]) && NumberUtils.isIntValid(arrayDownload[4])) {
                            downloadBean.setRespSize(NumberUtils.toInt(arrayDownload[4]));
                        } else {
                            formatError();
                        }

                        // binData is taken as the sixth field exactly as received, with no
                        // decoding at this point.
                        downloadBean.setBinData(arrayDownload[5]);

                        // Built from the bean's own type and name after the blank-name step,
                        // matching what isExistDownloaFile builds from the same two values.
                        String key = downloadBean.type + SEPARATOR + downloadBean.fileName;
                        downloadKey = key;
                        // The first chunk of a file, or one whose stored entry was made for a
                        // different protocol, type or name, starts a new DownloadFile sized by
                        // this chunk's fileSize. Later chunks reuse that entry, so their fileSize
                        // values are not passed on.
                        if (!isExistDownloaFile(cmd, downloadBean.type, downloadBean.fileName)) {
                            DownloadFile downloadFile = new DownloadFile(Protocol.QX_DEV_DOWNLOAD, downloadBean.fileName, downloadBean.type, downloadBean.fileSize);
                            downloaFiles.put(key, downloadFile);
                        }
                        // Looked up again rather than reusing the object from the put above, so
                        // chunks that skipped creation still reach the existing entry.
                        if (ObjectUtil.nonNull(Device.downloaFiles.get(key))) {
                            DownloadFile downloadFile = Device.downloaFiles.get(key);
                            downloadFile.writeFile(downloadBean);

                            // The output stream is attached only to the bean of the chunk that
                            // completes the file. Earlier chunks return without touching this
                            // Device's downloadBean.
                            if (downloadFile.isFinish()) {
                                downloadBean.setOutStream(Device.downloaFiles.get(key).getOutStream());
                                this.setDownloadBean(downloadBean);
                                // Removing the finished entry lets the next download under the
                                // same key begin a new DownloadFile rather than reuse the
                                // completed one.
                                Device.downloaFiles.remove(key);
                            }
                        }


                    }

                } catch (Exception e) {
                    // Any failure here records formatError and removes the partial entry from
                    // the map.
                    e.printStackTrace();
                    formatError();
                    // downloadKey is null when the exception came before the key line, so an entry
                    // left from earlier chunks stays in the map in that case.
                    if (downloadKey != null)
                        Device.downloaFiles.remove(downloadKey);
                }
                break;

        }

    }

    public ActiveStatus getActiveStatus() {
        return activeStatus;
    }

    public Antenna getAntenna() {
        return antenna;
    }

    public AntennaParam getAntennaParam() {
        return antennaParam;
    }

    public Battery getBattery() {
        return battery;
    }

    public DevInfo getDevInfo() {
        return devInfo;
    }

    public DeviceCap getDeviceCap() {
        return deviceCap;
    }

    public DownloadBean getDownloadBean() {
        return downloadBean;
    }

    public Event getEvent() {
        return event;
    }

    public Feature getFeature() {
        return feature;
    }

    public Ota getOta() {
        return ota;
    }

    public int getRegReport() {
        return regReport;
    }

    public RegValid getRegValid() {
        return regValid;
    }

    public Register getRegister() {
        return register;
    }

    public SelfTest getSelfTest() {
        return selfTest;
    }

    public int getStatus() {
        return status;
    }

    public Transparent getTransparent() {
        return transparent;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setActiveStatus(ActiveStatus activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setAntenna(Antenna antenna) {
        this.antenna = antenna;
    }

    public void setAntennaParam(AntennaParam antennaParam) {
        this.antennaParam = antennaParam;
    }

    public void setBattery(Battery battery) {
        this.battery = battery;
    }

    public void setDevInfo(DevInfo devInfo) {
        this.devInfo = devInfo;
    }

    public void setDeviceCap(DeviceCap deviceCap) {
        this.deviceCap = deviceCap;
    }

    public void setDownloadBean(DownloadBean downloadBean) {
        this.downloadBean = downloadBean;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public void setOta(Ota ota) {
        this.ota = ota;
    }

    public void setRegReport(int regReport) {
        this.regReport = regReport;
    }

    public void setRegValid(RegValid regValid) {
        this.regValid = regValid;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public void setSelfTest(SelfTest selfTest) {
        this.selfTest = selfTest;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransparent(Transparent transparent) {
        this.transparent = transparent;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    /**
     * Prints the scalar fields and seven of the nested objects through their own toString methods;
     * the other nested fields are not printed.
     */
    @Override
    public String toString() {
        return "Device{" +
                "status=" + status +
                ", workMode=" + workMode +
                ", regReport=" + regReport +
                ", transparent=" + transparent +
                ", devInfo=" + devInfo +
                ", antenna=" + antenna +
                ", register=" + register +
                ", regValid=" + regValid +
                ", battery=" + battery +
                ", feature=" + feature +
                '}';
    }

    /**
     * Holds an antenna type name and four doubles named r, h, hl1 and hl2. fillData does not build
     * it; it is set only through setAntennaParam.
     */
    public static class AntennaParam {
        private String antennaType;
        private double r;
        private double h;
        private double hl1;
        private double hl2;

        /**
         * Full constructor. The no-argument one below leaves antennaType null and all four doubles
         * at 0.0.
         */
        public AntennaParam(String antennaType, double r, double h, double hl1, double hl2) {
            this.antennaType = antennaType;
            this.r = r;
            this.h = h;
            this.hl1 = hl1;
            this.hl2 = hl2;
        }

        public AntennaParam() {
        }

        public String getAntennaType() {
            return this.antennaType;
        }

        public double getH() {
            return this.h;
        }

        public double getHl1() {
            return this.hl1;
        }

        public double getHl2() {
            return this.hl2;
        }

        public double getR() {
            return this.r;
        }

        public void setAntennaType(String antennaType) {
            this.antennaType = antennaType;
        }

        public void setH(double h) {
            this.h = h;
        }

        public void setHl1(double hl1) {
            this.hl1 = hl1;
        }

        public void setHl2(double hl2) {
            this.hl2 = hl2;
        }

        public void setR(double r) {
            this.r = r;
        }
    }

    /**
     * Wraps the self-test result that fillData parses from JSON. module and status are plain ints
     * that fillData does not set, and toString prints only those two, not result or notify.
     */
    public static class SelfTest {
        private int module;
        private int status;
        private Result result;
        private Notify notify;

        public int getModule() {
            return module;
        }

        public Notify getNotify() {
            return notify;
        }

        public Result getResult() {
            return result;
        }

        public int getStatus() {
            return status;
        }

        public void setModule(int module) {
            this.module = module;
        }

        public void setNotify(Notify notify) {
            this.notify = notify;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "SelfTest{" +
                    "module=" + module +
                    ", status=" + status +
                    '}';
        }

        /**
         * Same shape as Result: a test_state and a list of modules, each with an id, a mod_state
         * and a list of sub-functions. The snake_case field names are what Gson matches against
         * JSON keys by default, so renaming one stops that key from mapping.
         */
        public static class Notify {
            private List<ModulesBean> modules;



            private int test_state;

            public void setModules(List<ModulesBean> modules) {
                this.modules = modules;
            }

            public void setTest_state(int test_state) {
                this.test_state = test_state;
            }

            public List<ModulesBean> getModules() {
                return modules;
            }

            public int getTest_state() {
                return test_state;
            }

            public static class ModulesBean {
                private int id;
                private int mod_state;
                private List<SubfuncsBean> subfuncs;

                public void setId(int id) {
                    this.id = id;
                }

                public void setMod_state(int mod_state) {
                    this.mod_state = mod_state;
                }

                public void setSubfuncs(List<SubfuncsBean> subfuncs) {
                    this.subfuncs = subfuncs;
                }

                public int getId() {
                    return id;
                }

                public int getMod_state() {
                    return mod_state;
                }

                public List<SubfuncsBean> getSubfuncs() {
                    return subfuncs;
                }

                /**
                 * Each sub-function carries its id, func_state, error_code and app_action as ints.
                 * A key absent from the JSON leaves the matching field at 0, because Gson sets
                 * only the keys it finds.
                 */
                public static class SubfuncsBean {
                    private int id;

                    public int getId() {
                        return id;
                    }

                    public void setFunc_state(int func_state) {
                        this.func_state = func_state;
                    }

                    public void setError_code(int error_code) {
                        this.error_code = error_code;
                    }

                    public void setApp_action(int app_action) {
                        this.app_action = app_action;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public int getFunc_state() {
                        return func_state;
                    }

                    public int getError_code() {
                        return error_code;
                    }

                    public int getApp_action() {
                        return app_action;
                    }

                    private int app_action;
                    private int error_code;
                    private int func_state;
                }
            }
        }

        /**
         * Gson target in the QX_DEV_SELFTEST case. The JSON keys test_state and modules, and
         * inside each module id, mod_state and subfuncs, must match these field names exactly. A
         * missing key leaves its int at 0 and its list null.
         */
        public static class Result {
            private List<ModulesBean> modules;

            public void setModules(List<ModulesBean> modules) {
                this.modules = modules;
            }

            public void setTest_state(int test_state) {
                this.test_state = test_state;
            }

            public List<ModulesBean> getModules() {
                return modules;
            }

            public int getTest_state() {
                return test_state;
            }

            private int test_state;

            /**
             * One entry per module in the reply. subfuncs is null, not an empty list, when the
             * JSON omits it, so code iterating it needs a null check.
             */
            public static class ModulesBean {
                private int id;
                private int mod_state;
                private List<SubfuncsBean> subfuncs;

                public void setId(int id) {
                    this.id = id;
                }

                public void setMod_state(int mod_state) {
                    this.mod_state = mod_state;
                }

                public void setSubfuncs(List<SubfuncsBean> subfuncs) {
                    this.subfuncs = subfuncs;
                }

                public int getId() {
                    return id;
                }

                public int getMod_state() {
                    return mod_state;
                }

                public List<SubfuncsBean> getSubfuncs() {
                    return subfuncs;
                }

                /**
                 * Declares the same four ints as the Notify variant. The fields listed at the
                 * bottom are ordinary instance fields, so Gson fills them like the id above.
                 */
                public static class SubfuncsBean {
                    private int id;

                    public void setFunc_state(int func_state) {
                        this.func_state = func_state;
                    }

                    public void setError_code(int error_code) {
                        this.error_code = error_code;
                    }

                    public void setApp_action(int app_action) {
                        this.app_action = app_action;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public int getId() {
                        return id;
                    }

                    public int getFunc_state() {
                        return func_state;
                    }

                    public int getError_code() {
                        return error_code;
                    }

                    public int getApp_action() {
                        return app_action;
                    }

                    private int app_action;
                    private int error_code;
                    private int func_state;
                }
            }
        }
    }

    /**
     * Gson target for QX_DEV_ACTIVE_STATUS with a single imu flag. The flag is false when the key
     * is missing or when fillData falls back to a new instance after a parse error.
     */
    public static class ActiveStatus {
        private boolean imu;

        public boolean isImu() {
            return imu;
        }

        public void setImu(boolean imu) {
            this.imu = imu;
        }
    }

    /**
     * Holds a secret key and a code, plus an action int that the constructor leaves at 0 until
     * setAction is called.
     */
    public static class Register {
        private String secretKey;
        private String code;
        private int action;

        public Register(String secretKey, String code) {
            this.secretKey = secretKey;
            this.code = code;
        }

        public int getAction() {
            return action;
        }

        public String getCode() {
            return code;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        /**
         * Joins secret key and code with a comma; key "k1" and code "c9" give "k1,c9". action is
         * not included.
         */
        @Override
        public String toString() {
            return secretKey + "," + code;
        }
    }

    /**
     * mode has Integer.MAX_VALUE as its initializer, but the only constructor always overwrites it
     * with the argument.
     */
    public static class Transparent {

        private int mode = Integer.MAX_VALUE;
        private String data;

        public Transparent(int mode, String data) {
            this.mode = mode;
            this.data = data;
        }

        /**
         * Prints "mode,data"; mode 1 and data "ab" give "1,ab", and a null data prints as "null".
         */
        @Override
        public String toString() {
            return mode + "," + data;
        }
    }

    /**
     * Serves as the top-level Gson target for QX_DEV_ANTENNA, holding the base, rover and static
     * entries, and through its subclasses as the type of each entry. Because each entry subclasses
     * Antenna, it also carries its own base, rover and staticX fields, which stay null unless the
     * JSON nests them.
     */
    public static class Antenna {
        private int mode;
        private int height;
        private int type;
        private int ext;

        /**
         * Prints only "mode,height,type,ext", not the nested entries. Mode 2, height 1800, type 1
         * and ext 0 print as "2,1800,1,0".
         */
        @Override
        public String toString() {
            return mode + "," + height + "," + type + "," + ext;
        }

        /**
         * Three-argument constructor used by the entry subclasses; mode stays 0.
         */
        public Antenna(int height, int type, int ext) {
            this.height = height;
            this.type = type;
            this.ext = ext;
        }

        public Antenna(int mode, int height, int type, int ext) {
            this.mode = mode;
            this.height = height;
            this.type = type;
            this.ext = ext;
        }

        /**
         * Gson uses this no-argument constructor for the top-level object, so its ints start at 0
         * and the entries start null.
         */
        public Antenna() {

        }

        /**
         * The entry subclasses have no no-argument constructor, so Gson allocates them without
         * running a constructor. Missing ints are 0 in either case.
         */
        public static class BaseBean extends Antenna {
            public BaseBean(int height, int type, int ext) {
                super(height, type, ext);
            }
        }

        public static class RoverBean extends Antenna {
            public RoverBean(int height, int type, int ext) {
                super(height, type, ext);
            }
        }

        public static class StaticBean extends Antenna {
            public StaticBean(int height, int type, int ext) {
                super(height, type, ext);
            }
        }

        private BaseBean base;
        private RoverBean rover;
        /**
         * static is a Java keyword, so the field is named staticX and SerializedName maps the JSON
         * key "static" onto it. Renaming the Java field is safe, but removing the annotation would
         * leave staticX null on every reply.
         */
        @SerializedName("static")
        private StaticBean staticX;

        public BaseBean getBase() {
            return base;
        }

        public int getExt() {
            return ext;
        }

        public int getHeight() {
            return height;
        }

        public int getMode() {
            return mode;
        }

        public RoverBean getRover() {
            return rover;
        }

        public StaticBean getStaticX() {
            return staticX;
        }

        public int getType() {
            return type;
        }

        public void setBase(BaseBean base) {
            this.base = base;
        }

        public void setExt(int ext) {
            this.ext = ext;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setRover(RoverBean rover) {
            this.rover = rover;
        }

        public void setStaticX(StaticBean staticX) {
            this.staticX = staticX;
        }

        public void setType(int type) {
            this.type = type;
        }


    }

    /**
     * Filled positionally by fillData from the QX_DEV_INFO list. rfVersion is null when the reply
     * has fewer than ten fields, and model is null when it has fewer than eleven.
     */
    public static class DevInfo {

        /**
         * Prints every field with its value quoted, including null optional versions, which print
         * as 'null'.
         */
        @Override
        public String toString() {
            return "DevInfo{" +
                    "serialNumber='" + serialNumber + '\'' +
                    ", partNumber='" + partNumber + '\'' +
                    ", hardwareVersion='" + hardwareVersion + '\'' +
                    ", firmwareVersion='" + firmwareVersion + '\'' +
                    ", osVersion='" + osVersion + '\'' +
                    ", protocolVersion='" + protocolVersion + '\'' +
                    ", gnssVersion='" + gnssVersion + '\'' +
                    ", imuVersion='" + imuVersion + '\'' +
                    ", radioVersion='" + radioVersion + '\'' +
                    ", rfVersion='" + rfVersion + '\'' +
                    ", model='" + model + '\'' +
                    '}';
        }

        private String serialNumber;
        private String partNumber;
        private String hardwareVersion;
        private String firmwareVersion;
        private String osVersion;
        private String protocolVersion;
        private String gnssVersion;
        private String imuVersion;
        private String radioVersion;
        private String rfVersion;
        private String model;

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public String getGnssVersion() {
            return gnssVersion;
        }

        public String getHardwareVersion() {
            return hardwareVersion;
        }

        public String getImuVersion() {
            return imuVersion;
        }

        public String getModel() {
            return model;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getPartNumber() {
            return partNumber;
        }

        public String getProtocolVersion() {
            return protocolVersion;
        }

        public String getRadioVersion() {
            return radioVersion;
        }

        public String getRfVersion() {
            return rfVersion;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public void setGnssVersion(String gnssVersion) {
            this.gnssVersion = gnssVersion;
        }

        public void setHardwareVersion(String hardwareVersion) {
            this.hardwareVersion = hardwareVersion;
        }

        public void setImuVersion(String imuVersion) {
            this.imuVersion = imuVersion;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setPartNumber(String partNumber) {
            this.partNumber = partNumber;
        }

        public void setProtocolVersion(String protocolVersion) {
            this.protocolVersion = protocolVersion;
        }

        public void setRadioVersion(String radioVersion) {
            this.radioVersion = radioVersion;
        }

        public void setRfVersion(String rfVersion) {
            this.rfVersion = rfVersion;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }

    /**
     * authtype and valid start at Integer.MAX_VALUE, so one that failed isNumeric keeps that
     * value. limittime, esim_limittime and esim_state start at 0, and reginfo is null unless the
     * JSON tail parsed.
     */
    public static class RegValid {
        private int authtype = Integer.MAX_VALUE;
        private long limittime;
        private int valid = Integer.MAX_VALUE;

        private Reginfo reginfo;
        private long esim_limittime;
        private int esim_state;

        /**
         * Gson target for the JSON tail of a QX_DEV_REGVALID reply. The keys base_station,
         * rover_station, static_station, esim and app must match these field names; any section
         * the JSON omits stays null.
         */
        public static class Reginfo {
            private BaseStationBean base_station;
            private RoverStationBean rover_station;
            private StaticStationBean static_station;
            private EsimBean esim;
            private App app;


            public App getApp() {
                return app;
            }

            public BaseStationBean getBase_station() {
                return base_station;
            }

            public EsimBean getEsim() {
                return esim;
            }

            public RoverStationBean getRover_station() {
                return rover_station;
            }

            public StaticStationBean getStatic_station() {
                return static_station;
            }

            public void setApp(App app) {
                this.app = app;
            }

            public void setBase_station(BaseStationBean base_station) {
                this.base_station = base_station;
            }

            public void setEsim(EsimBean esim) {
                this.esim = esim;
            }

            public void setRover_station(RoverStationBean rover_station) {
                this.rover_station = rover_station;
            }

            public void setStatic_station(StaticStationBean static_station) {
                this.static_station = static_station;
            }

            /**
             * Has an implicit no-argument constructor, so Gson runs its initializers. state is
             * true when the JSON omits it, while radio and network_module default to false.
             */
            public static class BaseStationBean {
                private boolean state = true;
                private boolean radio;
                private boolean network_module;
                private String disable_time;

                public String getDisable_time() {
                    return disable_time;
                }

                public boolean isNetwork_module() {
                    return network_module;
                }

                public boolean isRadio() {
                    return radio;
                }

                public boolean isState() {
                    return state;
                }

                public void setDisable_time(String disable_time) {
                    this.disable_time = disable_time;
                }

                public void setNetwork_module(boolean network_module) {
                    this.network_module = network_module;
                }

                public void setRadio(boolean radio) {
                    this.radio = radio;
                }

                public void setState(boolean state) {
                    this.state = state;
                }
            }

            /**
             * The upper-case boolean field names map to JSON keys of the same spelling. Gson
             * matches them case-sensitively, so a key in another case is skipped and the flag
             * stays false.
             */
            public static class EsimBean {
                private int esim_state;
                private String disable_time;
                private boolean CMCC;
                private boolean CUCC;
                private boolean CTCC;

                public String getDisable_time() {
                    return disable_time;
                }

                public int getEsim_state() {
                    return esim_state;
                }

                public boolean isCMCC() {
                    return CMCC;
                }

                public boolean isCTCC() {
                    return CTCC;
                }

                public boolean isCUCC() {
                    return CUCC;
                }

                public void setCMCC(boolean CMCC) {
                    this.CMCC = CMCC;
                }

                public void setCTCC(boolean CTCC) {
                    this.CTCC = CTCC;
                }

                public void setCUCC(boolean CUCC) {
                    this.CUCC = CUCC;
                }

                public void setDisable_time(String disable_time) {
                    this.disable_time = disable_time;
                }

                public void setEsim_state(int esim_state) {
                    this.esim_state = esim_state;
                }
            }

            /**
             * gnss_freq is 0 when absent. disable_time is kept as the raw string from the JSON
             * with no parsing.
             */
            public static class StaticStationBean {
                private int gnss_freq;
                private String disable_time;

                public String getDisable_time() {
                    return disable_time;
                }

                public int getGnss_freq() {
                    return gnss_freq;
                }

                public void setDisable_time(String disable_time) {
                    this.disable_time = disable_time;
                }

                public void setGnss_freq(int gnss_freq) {
                    this.gnss_freq = gnss_freq;
                }
            }

            /**
             * As in BaseStationBean, radio starts true through its initializer and stays true when
             * the key is missing. imu and ntrip are strings rather than flags, and fillData logs
             * both after a successful parse.
             */
            public static class RoverStationBean {
                private boolean radio = true;
                private String imu;
                private String ntrip;
                private boolean network_module;
                private boolean qx_ntrip;
                private boolean cm_ntrip;
                private boolean se_ntrip;
                private boolean other_ntrip;
                private boolean p_ntrip;
                private int pos_freq;
                private String disable_time;

                public String getDisable_time() {
                    return disable_time;
                }

                public String getImu() {
                    return imu;
                }

                public String getNtrip() {
                    return ntrip;
                }

                public int getPos_freq() {
                    return pos_freq;
                }

                public boolean isCm_ntrip() {
                    return cm_ntrip;
                }

                public boolean isNetwork_module() {
                    return network_module;
                }

                public boolean isOther_ntrip() {
                    return other_ntrip;
                }

                public boolean isP_ntrip() {
                    return p_ntrip;
                }

                public boolean isQx_ntrip() {
                    return qx_ntrip;
                }

                public boolean isRadio() {
                    return radio;
                }

                public boolean isSe_ntrip() {
                    return se_ntrip;
                }

                public void setCm_ntrip(boolean cm_ntrip) {
                    this.cm_ntrip = cm_ntrip;
                }

                public void setDisable_time(String disable_time) {
                    this.disable_time = disable_time;
                }

                public void setImu(String imu) {
                    this.imu = imu;
                }

                public void setNetwork_module(boolean network_module) {
                    this.network_module = network_module;
                }

                public void setNtrip(String ntrip) {
                    this.ntrip = ntrip;
                }

                public void setOther_ntrip(boolean other_ntrip) {
                    this.other_ntrip = other_ntrip;
                }

                public void setP_ntrip(boolean p_ntrip) {
                    this.p_ntrip = p_ntrip;
                }

                public void setPos_freq(int pos_freq) {
                    this.pos_freq = pos_freq;
                }

                public void setQx_ntrip(boolean qx_ntrip) {
                    this.qx_ntrip = qx_ntrip;
                }

                public void setRadio(boolean radio) {
                    this.radio = radio;
                }

                public void setSe_ntrip(boolean se_ntrip) {
                    this.se_ntrip = se_ntrip;
                }
            }

            /**
             * Holds the per-industry switches. industry contains cad, road, elec_power, railway
             * and forest, each an object with one enable flag.
             */
            public static class App {
                @Override
                public String toString() {
                    return "App{" +
                            "industry=" + industry +
                            '}';
                }

                private Industry industry;

                public void setIndustry(Industry industry) {
                    this.industry = industry;
                }

                public Industry getIndustry() {
                    return industry;
                }

                /**
                 * A missing industry object leaves its field null rather than creating a disabled
                 * instance, so code calling isEnable on one needs a null check first.
                 */
                public static class Industry {
                    @Override
                    public String toString() {
                        return "Industry{" +
                                "cad=" + cad +
                                ", road=" + road +
                                ", elec_power=" + elec_power +
                                ", railway=" + railway +
                                ", forest=" + forest +
                                '}';
                    }

                    private Cad cad;
                    private Road road;
                    private ElecPower elec_power;
                    private Railway railway;
                    private Forest forest;

                    public void setCad(Cad cad) {
                        this.cad = cad;
                    }

                    public void setElec_power(ElecPower elec_power) {
                        this.elec_power = elec_power;
                    }

                    public void setForest(Forest forest) {
                        this.forest = forest;
                    }

                    public void setRailway(Railway railway) {
                        this.railway = railway;
                    }

                    public void setRoad(Road road) {
                        this.road = road;
                    }

                    public Cad getCad() {
                        return cad;
                    }

                    public ElecPower getElec_power() {
                        return elec_power;
                    }

                    public Forest getForest() {
                        return forest;
                    }

                    public Railway getRailway() {
                        return railway;
                    }

                    public Road getRoad() {
                        return road;
                    }

                    /**
                     * enable is false when the key is absent; Road, ElecPower, Railway and Forest
                     * below follow the same rule.
                     */
                    public static class Cad {
                        @Override
                        public String toString() {
                            return "Cad{" +
                                    "enable=" + enable +
                                    '}';
                        }

                        private boolean enable;

                        public boolean isEnable() {
                            return enable;
                        }

                        public void setEnable(boolean enable) {
                            this.enable = enable;
                        }
                    }

                    public static class Road {
                        @Override
                        public String toString() {
                            return "Road{" +
                                    "enable=" + enable +
                                    '}';
                        }

                        private boolean enable;

                        public boolean isEnable() {
                            return enable;
                        }

                        public void setEnable(boolean enable) {
                            this.enable = enable;
                        }
                    }

                    public static class ElecPower {
                        @Override
                        public String toString() {
                            return "ElecPower{" +
                                    "enable=" + enable +
                                    '}';
                        }

                        private boolean enable;

                        public boolean isEnable() {
                            return enable;
                        }

                        public void setEnable(boolean enable) {
                            this.enable = enable;
                        }
                    }

                    public static class Railway {
                        @Override
                        public String toString() {
                            return "Railway{" +
                                    "enable=" + enable +
                                    '}';
                        }

                        private boolean enable;

                        public boolean isEnable() {
                            return enable;
                        }

                        public void setEnable(boolean enable) {
                            this.enable = enable;
                        }
                    }

                    public static class Forest {
                        @Override
                        public String toString() {
                            return "Forest{" +
                                    "enable=" + enable +
                                    '}';
                        }

                        private boolean enable;

                        public boolean isEnable() {
                            return enable;
                        }

                        public void setEnable(boolean enable) {
                            this.enable = enable;
                        }
                    }
                }
            }

            /**
             * Prints each section through its own toString. Only App and its nested types override
             * toString here, so the station and eSIM sections print as default object identities.
             */
            @Override
            public String toString() {
                return "Reginfo{" +
                        "base_station=" + base_station +
                        ", rover_station=" + rover_station +
                        ", static_station=" + static_station +
                        ", esim=" + esim +
                        ", app=" + app +
                        '}';
            }
        }


        public int getAuthtype() {
            return authtype;
        }

        public long getEsim_limittime() {
            return esim_limittime;
        }

        public int getEsim_state() {
            return esim_state;
        }

        public long getLimittime() {
            return limittime;
        }

        public Reginfo getReginfo() {
            return reginfo;
        }

        public int getValid() {
            return valid;
        }

        public void setAuthtype(int authtype) {
            this.authtype = authtype;
        }

        public void setEsim_limittime(long esim_limittime) {
            this.esim_limittime = esim_limittime;
        }

        public void setEsim_state(int esim_state) {
            this.esim_state = esim_state;
        }

        public void setLimittime(long limittime) {
            this.limittime = limittime;
        }


        public void setReginfo(Reginfo reginfo) {
            this.reginfo = reginfo;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }

        @Override
        public String toString() {
            return "RegValid{" +
                    ", authtype=" + authtype +
                    ", limittime=" + limittime +
                    ", valid=" + valid +
                    ", reginfo=" + reginfo +
                    ", esim_limittime=" + esim_limittime +
                    ", esim_state=" + esim_state +
                    '}';
        }
    }

    /**
     * Every field starts at Integer.MAX_VALUE, so a stored Battery shows MAX_VALUE for any field
     * the QX_DEV_BATTERY parse did not reach. The fields are in reply order, from A level through
     * available time.
     */
    public static class Battery {
        private int ABatteryLevel = Integer.MAX_VALUE;
        private int ABatteryHealth = Integer.MAX_VALUE;
        private int ABatteryChargeStatus = Integer.MAX_VALUE;
        private int BBatteryLevel = Integer.MAX_VALUE;

        private int BBatteryHealth = Integer.MAX_VALUE;
        private int BBatteryChargeStatus = Integer.MAX_VALUE;
        private int availableTime = Integer.MAX_VALUE;


        public int getABatteryChargeStatus() {
            return ABatteryChargeStatus;
        }

        public int getABatteryHealth() {
            return ABatteryHealth;
        }

        public int getABatteryLevel() {
            return ABatteryLevel;
        }

        public int getAvailableTime() {
            return availableTime;
        }

        public int getBBatteryChargeStatus() {
            return BBatteryChargeStatus;
        }

        public int getBBatteryHealth() {
            return BBatteryHealth;
        }

        public int getBBatteryLevel() {
            return BBatteryLevel;
        }

        public void setABatteryChargeStatus(int aBatteryChargeStatus) {
            ABatteryChargeStatus = aBatteryChargeStatus;
        }

        public void setABatteryHealth(int aBatteryHealth) {
            ABatteryHealth = aBatteryHealth;
        }

        public void setABatteryLevel(int aBatteryLevel) {
            ABatteryLevel = aBatteryLevel;
        }

        public void setAvailableTime(int availableTime) {
            this.availableTime = availableTime;
        }

        public void setBBatteryChargeStatus(int BBatteryChargeStatus) {
            this.BBatteryChargeStatus = BBatteryChargeStatus;
        }

        public void setBBatteryHealth(int BBatteryHealth) {
            this.BBatteryHealth = BBatteryHealth;
        }

        public void setBBatteryLevel(int BBatteryLevel) {
            this.BBatteryLevel = BBatteryLevel;
        }

        @Override
        public String toString() {
            return "Battery{" +
                    "ABatteryLevel=" + ABatteryLevel +
                    ", ABatteryHealth=" + ABatteryHealth +
                    ", ABatteryChargeStatus=" + ABatteryChargeStatus +
                    ", BBatteryLevel=" + BBatteryLevel +
                    ", BBatteryHealth=" + BBatteryHealth +
                    ", BBatteryChargeStatus=" + BBatteryChargeStatus +
                    ", availableTime=" + availableTime +
                    '}';
        }
    }

    /**
     * One chunk of a QX_DEV_DOWNLOAD reply. type and fileName identify the file, beginPos,
     * fileSize and respSize come from the numeric fields, and binData is the sixth field as
     * received. outStream is set only on the bean of the chunk that completes the file.
     */
    public static class DownloadBean {

        private long beginPos;
        private int fileSize;
        private int respSize;
        private String fileName;
        private String type;
        private String binData;
        private ByteArrayOutputStream outStream;


        public long getBeginPos() {
            return beginPos;
        }

        public String getBinData() {
            return binData;
        }

        public String getFileName() {
            return fileName;
        }

        public int getFileSize() {
            return fileSize;
        }

        public ByteArrayOutputStream getOutStream() {
            return outStream;
        }

        public int getRespSize() {
            return respSize;
        }

        public String getType() {
            return type;
        }

        public void setBeginPos(long beginPos) {
            this.beginPos = beginPos;
        }

        public void setBinData(String binData) {
            this.binData = binData;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public void setOutStream(ByteArrayOutputStream outStream) {
            this.outStream = outStream;
        }

        public void setRespSize(int respSize) {
            this.respSize = respSize;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Prints type, file name, begin position and response size; binData, fileSize and
         * outStream are left out.
         */
        @Override
        public String toString() {

            return type + "," + fileName + "," + beginPos + "," + respSize;
        }
    }

    /**
     * Built by fillData from the first two fields of a QX_DEV_EVENT_STATUS reply.
     */
    public static class Event {
        private Status status;

        public Status getStatus() {
            return status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public static class Status {
            /**
             * Event code that isWorkmodeChanged compares against. Codes are compared as strings,
             * so "6002" matches but " 6002" with a leading space does not.
             */
            public static final String MODE_CHANGED = "6002";
            private String code;
            private String info;

            public String getCode() {
                return code;
            }

            public String getInfo() {
                return info;
            }

            /**
             * Calls equals on the constant, so a null code returns false instead of throwing.
             */
            public boolean isWorkmodeChanged(){
                return MODE_CHANGED.equals(code);
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            @Override
            public String toString() {
                return "Status{" +
                        "code='" + code + '\'' +
                        ", info='" + info + '\'' +
                        '}';
            }
        }
    }

    /**
     * Gson target for the RADIO object in a QX_DEV_FEATURE reply. Each option is a list of strings
     * exactly as the JSON gives them, and a missing list stays null.
     */
    public static class RADIOBean {
        private WirelessbaudrateBean wirelessbaudrate;
        private List<String> power;
        private List<String> protocol;
        private List<String> channel;

        public List<String> getChannel() {
            return channel;
        }

        public List<String> getPower() {
            return power;
        }

        public List<String> getProtocol() {
            return protocol;
        }

        public WirelessbaudrateBean getWirelessbaudrate() {
            return wirelessbaudrate;
        }

        public void setChannel(List<String> channel) {
            this.channel = channel;
        }

        public void setPower(List<String> power) {
            this.power = power;
        }

        public void setProtocol(List<String> protocol) {
            this.protocol = protocol;
        }

        public void setWirelessbaudrate(WirelessbaudrateBean wirelessbaudrate) {
            this.wirelessbaudrate = wirelessbaudrate;
        }

        @Override
        public String toString() {
            return "RADIOBean{" +
                    "wirelessbaudrate=" + wirelessbaudrate +
                    ", power=" + power +
                    ", protocol=" + protocol +
                    ", channel=" + channel +
                    '}';
        }

        /**
         * The upper-case field names match the JSON keys exactly; each list holds the values
         * offered under its key.
         */
        public static class WirelessbaudrateBean {
            private List<String> TRANSEOT;
            private List<String> TRIMMK3;
            private List<String> TRIMTALK;

            public List<String> getTRANSEOT() {
                return TRANSEOT;
            }

            public List<String> getTRIMMK3() {
                return TRIMMK3;
            }

            public List<String> getTRIMTALK() {
                return TRIMTALK;
            }

            public void setTRANSEOT(List<String> TRANSEOT) {
                this.TRANSEOT = TRANSEOT;
            }

            public void setTRIMMK3(List<String> TRIMMK3) {
                this.TRIMMK3 = TRIMMK3;
            }

            public void setTRIMTALK(List<String> TRIMTALK) {
                this.TRIMTALK = TRIMTALK;
            }
        }
    }

    /**
     * Top-level Gson target for QX_DEV_FEATURE. The RADIO field name is upper case to match its
     * JSON key. toString leaves it out, and fillData logs it separately.
     */
    public static class Feature {
        private RADIOBean RADIO;
        private String info;
        private String nmea;
        private String freq;
        private String imu;

        public String getFreq() {
            return freq;
        }

        public String getImu() {
            return imu;
        }

        public String getInfo() {
            return info;
        }

        public String getNmea() {
            return nmea;
        }

        public RADIOBean getRADIO() {
            return RADIO;
        }

        public void setFreq(String freq) {
            this.freq = freq;
        }

        public void setImu(String imu) {
            this.imu = imu;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setNmea(String nmea) {
            this.nmea = nmea;
        }

        public void setRADIO(RADIOBean RADIO) {
            this.RADIO = RADIO;
        }

        @Override
        public String toString() {
            return "Feature{" +
                    "info='" + info + '\'' +
                    ", nmea='" + nmea + '\'' +
                    ", freq='" + freq + '\'' +
                    ", imu='" + imu + '\'' +
                    '}';
        }
    }

    /**
     * Gson target for QX_DEV_CAP. Each section is null when its key is absent, so callers must
     * check a section before reading a flag from it.
     */
    public static class DeviceCap {
        private DeviceBean device;
        private DeviceLink link;
        private WorkmodeBean workmode;
        private OccrBean occr;
        private Download download;
        private IonoinhiBean ionoinhi;

        public DeviceBean getDevice() {
            return device;
        }

        public Download getDownload() {
            return download;
        }

        public IonoinhiBean getIonoinhi() {
            return ionoinhi;
        }

        public DeviceLink getLink() {
            return link;
        }

        public OccrBean getOccr() {
            return occr;
        }

        public WorkmodeBean getWorkmode() {
            return workmode;
        }

        public void setDevice(DeviceBean device) {
            this.device = device;
        }

        public void setDownload(Download download) {
            this.download = download;
        }

        public void setIonoinhi(IonoinhiBean ionoinhi) {
            this.ionoinhi = ionoinhi;
        }

        public void setLink(DeviceLink link) {
            this.link = link;
        }

        public void setOccr(OccrBean occr) {
            this.occr = occr;
        }

        public void setWorkmode(WorkmodeBean workmode) {
            this.workmode = workmode;
        }

        public static class IonoinhiBean {
            private boolean imu_sup;
            private boolean sup;

            public boolean isImu_sup() {
                return imu_sup;
            }

            public boolean isSup() {
                return sup;
            }

            public void setImu_sup(boolean imu_sup) {
                this.imu_sup = imu_sup;
            }

            public void setSup(boolean sup) {
                this.sup = sup;
            }
        }

        public static class Download {
            private boolean logo;

            public boolean isLogo() {
                return logo;
            }

            public void setLogo(boolean logo) {
                this.logo = logo;
            }
        }

        /**
         * max_timespan and min_timespan are longs, so JSON numbers beyond the int range still fit;
         * the flags default to false.
         */
        public static class OccrBean {
            private long max_timespan;
            private long min_timespan;
            private boolean sup;
            private boolean buy_cap;
            private boolean imu_sup;

            public long getMax_timespan() {
                return max_timespan;
            }

            public long getMin_timespan() {
                return min_timespan;
            }

            public boolean isBuy_cap() {
                return buy_cap;
            }

            public boolean isImu_sup() {
                return imu_sup;
            }

            public boolean isSup() {
                return sup;
            }

            public void setBuy_cap(boolean buy_cap) {
                this.buy_cap = buy_cap;
            }

            public void setImu_sup(boolean imu_sup) {
                this.imu_sup = imu_sup;
            }

            public void setMax_timespan(long max_timespan) {
                this.max_timespan = max_timespan;
            }

            public void setMin_timespan(long min_timespan) {
                this.min_timespan = min_timespan;
            }

            public void setSup(boolean sup) {
                this.sup = sup;
            }
        }

        /**
         * static_freq is a list of integers. If any element is not a number, Gson fails the whole
         * DeviceCap parse and fillData stores the fresh empty DeviceCap instead.
         */
        public static class WorkmodeBean {
            public List<Integer> getStatic_freq() {
                return static_freq;
            }

            public void setStatic_freq(List<Integer> static_freq) {
                this.static_freq = static_freq;
            }

            private List<Integer> static_freq;
        }

        public static class DeviceLink {
            private boolean lssr;
            private boolean lssr_imu;

            public boolean isLssr() {
                return lssr;
            }

            public boolean isLssr_imu() {
                return lssr_imu;
            }

            public void setLssr(boolean lssr) {
                this.lssr = lssr;
            }

            public void setLssr_imu(boolean lssr_imu) {
                this.lssr_imu = lssr_imu;
            }
        }

        public static class DeviceBean {
            private int battery;

            public int getBattery() {
                return battery;
            }

            public void setBattery(int battery) {
                this.battery = battery;
            }
        }
    }

    /**
     * firmware is filled by fillData for QX_DEV_OTA_FIRMWARE; update is set only through
     * setUpdate.
     */
    public static class Ota {
        private Firmware firmware;
        private Update update;

        public Firmware getFirmware() {
            return firmware;
        }

        public Update getUpdate() {
            return update;
        }

        public void setFirmware(Firmware firmware) {
            this.firmware = firmware;
        }

        public void setUpdate(Update update) {
            this.update = update;
        }

        /**
         * Gson target for the OTA firmware reply. Its keys are productCode, modelCode, pn, sn,
         * currentVersion and unitList in camelCase, with one UnitListBean per unit.
         */
        public static class Firmware {
            private String productCode;
            private String modelCode;
            private String pn;
            private String sn;
            private String currentVersion;
            private List<UnitListBean> unitList;

            public String getCurrentVersion() {
                return currentVersion;
            }

            public String getModelCode() {
                return modelCode;
            }

            public String getPn() {
                return pn;
            }

            public String getProductCode() {
                return productCode;
            }

            public String getSn() {
                return sn;
            }

            public List<UnitListBean> getUnitList() {
                return unitList;
            }

            public void setCurrentVersion(String currentVersion) {
                this.currentVersion = currentVersion;
            }

            public void setModelCode(String modelCode) {
                this.modelCode = modelCode;
            }

            public void setPn(String pn) {
                this.pn = pn;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setUnitList(List<UnitListBean> unitList) {
                this.unitList = unitList;
            }

            @Override
            public String toString() {
                return "Firmware{" +
                        "productCode='" + productCode + '\'' +
                        ", modelCode='" + modelCode + '\'' +
                        ", pn='" + pn + '\'' +
                        ", sn='" + sn + '\'' +
                        ", currentVersion='" + currentVersion + '\'' +
                        ", unitList=" + unitList +
                        '}';
            }

            public static class UnitListBean {
                private String unitCode;
                private String unitVersion;

                public String getUnitCode() {
                    return unitCode;
                }

                public String getUnitVersion() {
                    return unitVersion;
                }

                public void setUnitCode(String unitCode) {
                    this.unitCode = unitCode;
                }

                public void setUnitVersion(String unitVersion) {
                    this.unitVersion = unitVersion;
                }

                @Override
                public String toString() {
                    return "UnitListBean{" +
                            "unitCode='" + unitCode + '\'' +
                            ", unitVersion='" + unitVersion + '\'' +
                            '}';
                }
            }
        }

        /**
         * Holds a code and a message as strings plus a list of packages; data is null when its key
         * is missing.
         */
        public static class Update {
            private String code;
            private String msg;
            private List<DataBean> data;

            public String getCode() {
                return code;
            }

            public List<DataBean> getData() {
                return data;
            }

            public String getMsg() {
                return msg;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            @Override
            public String toString() {
                return "Update{" +
                        "code='" + code + '\'' +
                        ", msg='" + msg + '\'' +
                        ", data=" + data +
                        '}';
            }

            /**
             * One package entry. forceUpdate defaults to false and size to 0 when absent, and
             * toString lists every field.
             */
            public static class DataBean {
                private String packageId;
                private String type;
                private String version;
                private String versionDesc;
                private String checksum;
                private int size;
                private String url;
                private boolean forceUpdate;
                private String unitCode;

                public String getChecksum() {
                    return checksum;
                }

                public String getPackageId() {
                    return packageId;
                }

                public int getSize() {
                    return size;
                }

                public String getType() {
                    return type;
                }

                public String getUnitCode() {
                    return unitCode;
                }

                public String getUrl() {
                    return url;
                }

                public String getVersion() {
                    return version;
                }

                public String getVersionDesc() {
                    return versionDesc;
                }

                public boolean isForceUpdate() {
                    return forceUpdate;
                }

                public void setChecksum(String checksum) {
                    this.checksum = checksum;
                }

                public void setForceUpdate(boolean forceUpdate) {
                    this.forceUpdate = forceUpdate;
                }

                public void setPackageId(String packageId) {
                    this.packageId = packageId;
                }

                public void setSize(int size) {
                    this.size = size;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setUnitCode(String unitCode) {
                    this.unitCode = unitCode;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public void setVersionDesc(String versionDesc) {
                    this.versionDesc = versionDesc;
                }

                @Override
                public String toString() {
                    return "DataBean{" +
                            "packageId='" + packageId + '\'' +
                            ", type='" + type + '\'' +
                            ", version='" + version + '\'' +
                            ", versionDesc='" + versionDesc + '\'' +
                            ", checksum='" + checksum + '\'' +
                            ", size=" + size +
                            ", url='" + url + '\'' +
                            ", forceUpdate=" + forceUpdate +
                            ", unitCode='" + unitCode + '\'' +
                            '}';
                }
            }
        }
    }
}
