/*
 * Holds the parsed answer to one GNSS receiver command. fillData first copies the ack, content, id
 * and message from a generic CmdResult. Then, depending on the Protocol, it splits the text
 * content into a nested bean (System, Position, Satellites or Nmea) or into a scalar such as the
 * cut-off angle, PDOP threshold or position interval. Numeric fields start at Integer.MAX_VALUE or
 * Double.MAX_VALUE, so a parsed zero can be told apart from a value that never arrived. fillData
 * never clears fields set by an earlier call, so they stay until a later reply of the same
 * protocol overwrites them, and its parse steps report failures through the inherited formatError
 * and contentLengthError instead of throwing.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.bizutils.PLog;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.xutils.NumberUtils;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Extends CmdResult so the reply's ack and content travel with the parsed fields. Because a nested
 * class here is named System, it hides java.lang.System everywhere inside Gnss, so any use of the
 * JDK class in this file must be written as java.lang.System.
 */
public class Gnss extends CmdResult {

    public static final int    GNSSCLEAR_SUCCESS = 1; // 擦星动作成功
    public static final int    GNSSCLEAR_FAILED = 4; // 擦星动作失败

    private static final String TAG = "Gnss";
    private Position position;
    private System system;
    private Satellites satellites;
    private Nmea nmea;
    /**
     * Stays Double.MAX_VALUE until a QX_GNSS_CUTANGLE reply passes the numeric check in fillData.
     */
    private double cutangle = Double.MAX_VALUE;
    /**
     * Stays Double.MAX_VALUE until a QX_GNSS_PDOPTHRESHOLD reply passes the numeric check in
     * fillData.
     */
    private double pdopThreshold = Double.MAX_VALUE;
    /**
     * Defaults to 0, which matches neither GNSSCLEAR_SUCCESS nor GNSSCLEAR_FAILED; a clear reply
     * with a blank ack leaves it unchanged.
     */
    private int gnssClearStatus;
    /**
     * Set only from an "OK" reply to QX_GNSS_POSITION whose content is numeric; otherwise it keeps
     * 0 or its last value.
     */
    private int positionInterval;

    /**
     * Orders map entries by satellite prn in ascending order by subtracting the prns, e.g. prn 3
     * against prn 12 gives -9, so 3 sorts first; neither entry nor its Satellite value may be
     * null.
     */
    private class ValueComparator implements Comparator<Map.Entry<String, Satellite>> {

        @Override
        public int compare(Map.Entry<String, Satellite> m, Map.Entry<String, Satellite> n) {
            // 按照卫星prn升序
            return m.getValue().prn - n.getValue().prn;

        }

    }

    /**
     * fillData fills only info, with the raw reply text; type, channel and interval keep their
     * defaults unless a caller sets them.
     */
    public static class Nmea {

        private static final String GGA = "GGA";
        private static final String RMC = "RMC";
        private static final String GST = "GST";

        private static final String GLL = "GLL";
        private static final String GSA = "GSA";
        private static final String GSV = "GSV";
        private static final String VTG = "VTG";
        private static final String ZDA = "ZDA";

        private String type;
        private String info;
        private int channel = Integer.MAX_VALUE;
        private int interval = Integer.MAX_VALUE;

        public int getChannel() {
            return channel;
        }

        public String getInfo() {
            return info;
        }

        public int getInterval() {
            return interval;
        }

        public String getType() {
            return type;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints only type and interval, leaving info out, so a bean built by fillData prints
            // as "null,2147483647".
            return type + "," + interval;
        }
    }

    /**
     * Every field except utcTime, positionFreq and diffSource starts at MAX_VALUE. positionFreq
     * 1.0 and diffSource 0 are also what a 21-field reply leaves in place, because fillData only
     * sets them when the reply is longer.
     */
    public static class Position {

        private int type = Integer.MAX_VALUE;
        private long utcTime = 0;
        private double longitude = Double.MAX_VALUE;
        private double latitude = Double.MAX_VALUE;
        private double altitude = Double.MAX_VALUE;
        private double undulation = Double.MAX_VALUE;
        private double age = Double.MAX_VALUE;
        private double longitudeStd = Double.MAX_VALUE;
        private double latitudeStd = Double.MAX_VALUE;
        private double altitudeStd = Double.MAX_VALUE;
        private double roll = Double.MAX_VALUE;
        private double pitch = Double.MAX_VALUE;
        private double heading = Double.MAX_VALUE;
        private double gdop = Double.MAX_VALUE;
        private double pdop = Double.MAX_VALUE;
        private double hdop = Double.MAX_VALUE;
        private double vdop = Double.MAX_VALUE;
        private double tdop = Double.MAX_VALUE;
        private double hrms = Double.MAX_VALUE;
        private double vrms = Double.MAX_VALUE;
        private double tiltAngle = Double.MAX_VALUE;
        private int interval = Integer.MAX_VALUE;
        private int coordinateSystem = Integer.MAX_VALUE;
        private double positionFreq = 1.0;
        private int diffSource = 0;

        public double getAge() {
            return age;
        }

        public double getAltitude() {
            return altitude;
        }

        public double getAltitudeStd() {
            return altitudeStd;
        }

        public int getCoordinateSystem() {
            return coordinateSystem;
        }

        public int getDiffSource() {
            return diffSource;
        }

        public double getGdop() {
            return gdop;
        }

        public double getHdop() {
            return hdop;
        }

        public double getHeading() {
            return heading;
        }

        public double getHrms() {
            return hrms;
        }

        public int getInterval() {
            return interval;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLatitudeStd() {
            return latitudeStd;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLongitudeStd() {
            return longitudeStd;
        }

        public double getPdop() {
            return pdop;
        }

        public double getPitch() {
            return pitch;
        }

        public double getPositionFreq() {
            return positionFreq;
        }

        public double getRoll() {
            return roll;
        }

        public double getTdop() {
            return tdop;
        }

        public double getTiltAngle() {
            return tiltAngle;
        }

        public int getType() {
            return type;
        }

        public double getUndulation() {
            return undulation;
        }

        public long getUtcTime() {
            return utcTime;
        }

        public double getVdop() {
            return vdop;
        }

        public double getVrms() {
            return vrms;
        }

        /**
         * 设置位置信息为零。
         */
        public Position resetToZero() {
            // Replaces the MAX_VALUE defaults with zeros and returns this, so a caller can write
            // new Position().resetToZero() in one expression.
            this.type = 0;
            this.utcTime = 0;
            this.longitude = 0;
            this.latitude = 0;
            this.altitude = 0;
            this.undulation = 0;
            this.age = 0;
            this.longitudeStd = 0;
            this.latitudeStd = 0;
            this.altitudeStd = 0;
            this.roll = 0;
            this.pitch = 0;
            this.heading = 0;
            this.gdop = 0;
            this.pdop = 0;
            this.hdop = 0;
            this.vdop = 0;
            this.tdop = 0;
            this.hrms = 0;
            this.vrms = 0;
            this.tiltAngle = 0;
            this.interval = 0;
            this.coordinateSystem = 0;
            // positionFreq goes back to 1.0 rather than 0, matching its field default.
            this.positionFreq = 1.0;
            this.diffSource = 0;
            return this;
        }

        public void setAge(double age) {
            this.age = age;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public void setAltitudeStd(double altitudeStd) {
            this.altitudeStd = altitudeStd;
        }

        public void setCoordinateSystem(int coordinateSystem) {
            this.coordinateSystem = coordinateSystem;
        }

        public void setDiffSource(int diffSource) {
            this.diffSource = diffSource;
        }

        public void setGdop(double gdop) {
            this.gdop = gdop;
        }

        public void setHdop(double hdop) {
            this.hdop = hdop;
        }

        public void setHeading(double heading) {
            this.heading = heading;
        }

        public void setHrms(double hrms) {
            this.hrms = hrms;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLatitudeStd(double latitudeStd) {
            this.latitudeStd = latitudeStd;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setLongitudeStd(double longitudeStd) {
            this.longitudeStd = longitudeStd;
        }

        public void setPdop(double pdop) {
            this.pdop = pdop;
        }

        public void setPitch(double pitch) {
            this.pitch = pitch;
        }

        public void setPositionFreq(double positionFreq) {
            this.positionFreq = positionFreq;
        }

        public void setRoll(double roll) {
            this.roll = roll;
        }

        public void setTdop(double tdop) {
            this.tdop = tdop;
        }

        public void setTiltAngle(double tiltAngle) {
            this.tiltAngle = tiltAngle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUndulation(double undulation) {
            this.undulation = undulation;
        }

        public void setUtcTime(long utcTime) {
            this.utcTime = utcTime;
        }

        public void setVdop(double vdop) {
            this.vdop = vdop;
        }

        public void setVrms(double vrms) {
            this.vrms = vrms;
        }

        @Override
        public String toString() {
            // Unset fields print as 2147483647 or 1.7976931348623157E308, which is how
            // Integer.MAX_VALUE and Double.MAX_VALUE render.
            return "Position{" + "type=" + type + ", utcTime=" + utcTime + ", longitude=" + longitude + ", latitude="
                    + latitude + ", altitude=" + altitude + ", undulation=" + undulation + ", age=" + age
                    + ", longitudeStd=" + longitudeStd + ", latitudeStd=" + latitudeStd + ", altitudeStd="
                    + altitudeStd + ", roll=" + roll + ", pitch=" + pitch + ", heading=" + heading + ", gdop=" + gdop
                    + ", pdop=" + pdop + ", hdop=" + hdop + ", vdop=" + vdop + ", tdop=" + tdop + ", hrms=" + hrms
                    + ", vrms=" + vrms + ", tiltAngle=" + tiltAngle + ", interval=" + interval + ", coordinateSystem="
                    + coordinateSystem + ", positionFreq=" + positionFreq + ", diffSource=" + diffSource + '}';

        }

    }

    /**
     * One record of the satellite reply. signals is null until setSignals is called; fillData
     * always sets a list, which may be empty.
     */
    public static class Satellite {

        private String system;
        private int prn = Integer.MAX_VALUE;
        private double elevationAngle = Double.MAX_VALUE;
        private double azimuth = Double.MAX_VALUE;
        private int lock = Integer.MAX_VALUE;
        private List<Signal> signals;

        /**
         * One name:value pair taken from a satellite's brace group, e.g. "L1:42.5" gives name L1
         * and cn0 42.5.
         */
        public static class Signal {

            private String name;
            private double cn0;

            public double getCn0() {
                return cn0;
            }

            public String getName() {
                return name;
            }

            public void setCn0(double cn0) {
                this.cn0 = cn0;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "Signal{" + "name='" + name + "'" + ", cn0='" + cn0 + "'" + '}';
            }

        }

        public double getAzimuth() {
            return azimuth;
        }

        public double getElevationAngle() {
            return elevationAngle;
        }

        public int getLock() {
            return lock;
        }

        public int getPrn() {
            return prn;
        }

        public List<Signal> getSignals() {
            return signals;
        }

        public String getSystem() {
            return system;
        }

        public void setAzimuth(double azimuth) {
            this.azimuth = azimuth;
        }

        public void setElevationAngle(double elevationAngle) {
            this.elevationAngle = elevationAngle;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public void setPrn(int prn) {
            this.prn = prn;
        }

        public void setSignals(List<Signal> signals) {
            this.signals = signals;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        @Override
        public String toString() {
            return "Satellite{" + "system='" + system + '\'' + ", prn=" + prn + ", elevationAngle=" + elevationAngle
                    + ", azimuth=" + azimuth + ", lock=" + lock + ", signals=" + signals + '}';
        }

    }

    /**
     * Extends CmdResult so it keeps its own copy of the reply's ack and content. number is the
     * count field as the reply states it and is not checked against the size of the list.
     */
    public static class Satellites extends CmdResult {

        private int number;
        private List<Satellite> satellites;

        /**
         * The list is created here so addSatellites works without setSatellites; passing null to
         * setSatellites makes later addSatellites and toString calls throw NullPointerException.
         */
        public Satellites() {
            satellites = new ArrayList<>();
        }

        public void addSatellites(Satellite satellites) {
            this.satellites.add(satellites);
        }

        public int getNumber() {
            return number;
        }

        public List<Satellite> getSatellites() {
            return satellites;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setSatellites(List<Satellite> satellites) {
            this.satellites = satellites;
        }

        @Override
        public String toString() {
            return "Satellites{" + "number=" + number + ", satellites=" + satellites.toString() + '}';
        }

    }

    /**
     * Not filled by fillData. toString joins the six fields with commas in declaration order,
     * printing unset ints as 2147483647 and an unset data as null.
     */
    public static class Rtcm {

        private int type = Integer.MAX_VALUE;
        private int destination = Integer.MAX_VALUE;
        private int total = Integer.MAX_VALUE;
        private int index = Integer.MAX_VALUE;
        private int length = Integer.MAX_VALUE;
        private String data;

        public String getData() {
            return data;
        }

        public int getDestination() {
            return destination;
        }

        public int getIndex() {
            return index;
        }

        public int getLength() {
            return length;
        }

        public int getTotal() {
            return total;
        }

        public int getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setDestination(int destination) {
            this.destination = destination;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type + "," + destination + "," + total + "," + index + "," + length + "," + data;
        }

    }

    public static class System {

        /**
         * fillData compares each "+"-separated reply token to these exactly and case-sensitively,
         * so "bds" or " GPS" sets no flag.
         */
        private static final String GPS = "GPS";
        private static final String GLONASS = "GLO";
        private static final String GALILEO = "GAL";
        private static final String QZSS = "QZS";
        private static final String SBAS = "SBS";
        private static final String BEIDOU = "BDS";

        private boolean supportBeiDou = false;
        private boolean supportGps = false;
        private boolean supportGlonass = false;
        private boolean supportGalileo = false;
        private boolean supportQzss = false;
        private boolean supportSbas = false;

        public boolean isSupportBeiDou() {
            return supportBeiDou;
        }

        public boolean isSupportGalileo() {
            return supportGalileo;
        }

        public boolean isSupportGlonass() {
            return supportGlonass;
        }

        public boolean isSupportGps() {
            return supportGps;
        }

        public boolean isSupportQzss() {
            return supportQzss;
        }

        public boolean isSupportSbas() {
            return supportSbas;
        }

        public void setSupportBeiDou(boolean supportBeiDou) {
            this.supportBeiDou = supportBeiDou;
        }

        public void setSupportGalileo(boolean supportGalileo) {
            this.supportGalileo = supportGalileo;
        }

        public void setSupportGlonass(boolean supportGlonass) {
            this.supportGlonass = supportGlonass;
        }

        public void setSupportGps(boolean supportGps) {
            this.supportGps = supportGps;
        }

        public void setSupportQzss(boolean supportQzss) {
            this.supportQzss = supportQzss;
        }

        public void setSupportSbas(boolean supportSbas) {
            this.supportSbas = supportSbas;
        }

        @Override
        public String toString() {
            // Joins the supported systems with "+" in a fixed order (BDS, GPS, GAL, GLO, QZS,
            // SBS), whatever order the reply used, e.g. GPS and BeiDou give "BDS+GPS"; with no
            // flags set the result is "".
            String result = "";
            if (isSupportBeiDou()) {
                // The blank check makes the first name start the string without a leading "+"; the
                // same pattern repeats for each later system.
                if (StringUtil.isBlank(result)) {
                    result = BEIDOU;
                } else {
                    result = result + "+" + BEIDOU;
                }
            }
            if (isSupportGps()) {
                if (StringUtil.isBlank(result)) {
                    result = GPS;
                } else {
                    result = result + "+" + GPS;
                }
            }

            if (isSupportGalileo()) {
                if (StringUtil.isBlank(result)) {
                    result = GALILEO;
                } else {
                    result = result + "+" + GALILEO;
                }
            }
            if (isSupportGlonass()) {
                if (StringUtil.isBlank(result)) {
                    result = GLONASS;
                } else {
                    result = result + "+" + GLONASS;
                }
            }
            if (isSupportQzss()) {
                if (StringUtil.isBlank(result)) {
                    result = QZSS;
                } else {
                    result = result + "+" + QZSS;
                }
            }
            if (isSupportSbas()) {
                if (StringUtil.isBlank(result)) {
                    result = SBAS;
                } else {
                    result = result + "+" + SBAS;
                }
            }
            return result;
        }

    }

    /**
     * 解析串口指令集
     */
    public void fillData(Protocol protocol, CmdResult result) {
        // A null result returns before any copying, so every field keeps its earlier value.
        if (result == null) {
            return;
        }

        String ack = result.getAck();
        String content = result.getContent();

        // The copy runs before any protocol check, so even replies that return early or parse to
        // nothing still expose their ack and content.
        setAck(ack);
        setContent(content);
        setCmdId(result.getCmdId());
        setMessage(result.getMessage());

        // 返回ACK且无其他内容
        if (protocol == Protocol.QX_GNSS_CLEAR) {
            if (StringUtil.isNotBlank(ack)) {
                if (ack.equals("OK")) {
                    setGnssClearStatus(Gnss.GNSSCLEAR_SUCCESS); // 收到OK回执，记录状态为GNSSCLEAR_SUCCESS
                } else {
                    setGnssClearStatus(Gnss.GNSSCLEAR_FAILED); // 收到OK以外的回执，记录状态为GNSSCLEAR_FAILED
                }
            }
            return;
        }

        // 返回无ACK, 其他内容为空
        if (StringUtil.isBlank(content)) {
            return;
        }

        // protocol must be non-null here, because switching on a null enum throws
        // NullPointerException; protocols without a case leave only the copied CmdResult fields.
        switch (protocol) {
        case QX_GNSS_SYSTEM: // 查询当前模组支持的卫星导航系统
            // The "+" is escaped because split takes a regular expression, in which + is a
            // quantifier; "BDS+GPS+GLO" yields three tokens. Unknown tokens are skipped, so a
            // System with every flag false is still stored.
            String[] configs = content.split("\\+");
            System current = new System();
            for (int i = 0; i < configs.length; i++) {
                if (System.BEIDOU.equals(configs[i])) {
                    current.setSupportBeiDou(true);
                } else if (System.GPS.equals(configs[i])) {
                    current.setSupportGps(true);
                } else if (System.GLONASS.equals(configs[i])) {
                    current.setSupportGlonass(true);
                } else if (System.QZSS.equals(configs[i])) {
                    current.setSupportQzss(true);
                } else if (System.GALILEO.equals(configs[i])) {
                    current.setSupportGalileo(true);
                } else if (System.SBAS.equals(configs[i])) {
                    current.setSupportSbas(true);
                }

                // This call repeats for every token with the same object, so the stored System
                // ends up the same as if it were set once after the loop.
                setSystem(current);
            }
            break;
        case QX_GNSS_POSITION: // 查询或设置位置信息。

            if (StringUtil.isNotBlank(content)) {
                // Only an "RSP" ack carries a position record and only "OK" carries an interval;
                // any other ack stores nothing.
                if ("RSP".equals(ack)) {
                    // 返回：<RSP TYPE,GPST,Lon(d),Lat(d),Hgt(m),Sep(m),Age,SX(m),SY(m),SZ(m),RX(°),RY(°),RZ(°),GDOP,PDOP,HDOP,VDOP,TDOP,HRMS,VRMS,Tilt
                    // (,Coord_Sys,PositionFrequency,DiffSource)>
                    Position position = new Position();
                    // The -1 limit keeps trailing empty strings, so "a,b,," yields four values.
                    // Empty fields then reach Double.valueOf, where they throw and end in
                    // formatError.
                    String[] values = content.split(",", -1);
                    PLog.d("handleCmdResult", "handleCmdResult Gnss.Position " + values.length);
                    // The 21 required fields run from type through tilt; a shorter reply reports
                    // contentLengthError and stores no position.
                    if (values != null && values.length >= 21) {
                        try {
                            position.setType(Integer.valueOf(values[0]));
                            position.setUtcTime(Commad.getUtcTimeFromStr(values[1]));
                            position.setLongitude(Double.valueOf(values[2]));
                            position.setLatitude(Double.valueOf(values[3]));
                            position.setAltitude(Double.valueOf(values[4]));
                            position.setUndulation(Double.valueOf(values[5]));
                            position.setAge(Double.valueOf(values[6]));
                            position.setLongitudeStd(Double.valueOf(values[7]));
                            position.setLatitudeStd(Double.valueOf(values[8]));
                            position.setAltitudeStd(Double.valueOf(values[9]));
                            position.setRoll(Double.valueOf(values[10]));
                            position.setPitch(Double.valueOf(values[11]));
                            position.setHeading(Double.valueOf(values[12]));
                            position.setGdop(Double.valueOf(values[13]));
                            position.setPdop(Double.valueOf(values[14]));
                            position.setHdop(Double.valueOf(values[15]));
                            position.setVdop(Double.valueOf(values[16]));
                            position.setTdop(Double.valueOf(values[17]));
                            position.setHrms(Double.valueOf(values[18]));
                            position.setVrms(Double.valueOf(values[19]));
                            position.setTiltAngle(Double.valueOf(values[20]));
                            // The optional fields are read by count, e.g. with 22 values
                            // coordinateSystem is set while positionFreq stays 1.0 and diffSource
                            // stays 0.
                            if (values.length >= 22) {
                                position.setCoordinateSystem(Integer.valueOf(values[21]));
                            }

                            if (values.length >= 23) {
                                position.setPositionFreq(Double.valueOf(values[22]));
                            }

                            if (values.length >= 24) {
                                position.setDiffSource(NumberUtils.toInt(values[23]));
                            }

                            // Runs only after every field has parsed, so a failure in any field
                            // leaves the previous position in place.
                            setPosition(position);

                        } catch (Exception e) {
                            formatError();
                        }
                    } else {
                        contentLengthError();
                    }
                    // Logs the local bean even after a failed parse, so the log can show partly
                    // filled or default values that were never stored.
                    PLog.w(TAG, "fillData position =" + position.toString());

                } else if ("OK".equals(ack)) {
                    // E.g. ack "OK" with content "5" sets positionInterval to 5; non-numeric text
                    // reports formatError and keeps the old interval.
                    if (StringUtil.isNumeric(content)) {
                        setPositionInterval(Integer.valueOf(content));
                    } else {
                        formatError();
                    }
                }
            }

            break;

        case QX_GNSS_SATELLITE: // 查询或设置卫星信息。
            // A fresh Satellites replaces any earlier list, even when parsing fails partway.
            Satellites satellites = new Satellites();
            satellites.setAck(ack);
            satellites.setContent(content);
            if (StringUtil.isNotBlank(content)) {
                // Layout: a count, then per satellite its system, prn, elevation, azimuth and
                // lock, then a quoted brace group of name:value pairs, which this comma split
                // breaks into several pieces.
                String[] values = content.split(",", -1);
                int length = values.length;

                if (values != null) {
                    try {
                        int i = 0;
                        // The count is stored as given; the loop reads records until the values
                        // run out, not until the count is reached.
                        satellites.setNumber(Integer.valueOf(values[i++]));
                        while (i < length) {

                            // If any of the next five fields is missing,
                            // ArrayIndexOutOfBoundsException is caught below; satellites already
                            // added stay in the list.
                            Satellite satellite = new Satellite();
                            satellite.setSystem(values[i++]);

                            satellite.setPrn(Integer.valueOf(values[i++]));

                            satellite.setElevationAngle(Double.valueOf(values[i++]));

                            satellite.setAzimuth(Double.valueOf(values[i++]));

                            satellite.setLock(Integer.valueOf(values[i++]));

                            List<Satellite.Signal> listSignal = new ArrayList<>();
                            String signalsRow = "";
                            // Rebuilds the brace group from the split pieces. Non-empty pieces are
                            // joined with commas and double quotes removed until the text starts
                            // with { and ends with }. E.g. pieces "\"{L1:42.5" and "L2:38.0}\""
                            // become {L1:42.5,L2:38.0}, which gives two signals.
                            while (i < length) {
                                if (values[i] != null && values[i].length() > 0) {
                                    if (signalsRow.equals("")) {
                                        signalsRow += values[i];
                                    } else {
                                        signalsRow = signalsRow + "," + values[i];
                                    }
                                }
                                i++;
                                signalsRow = signalsRow.replaceAll("\"", "");
                                // If the braces never close, this loop uses up every remaining
                                // value and the satellite is added with an empty signal list,
                                // which also ends the outer loop.
                                if (signalsRow.startsWith("{") && signalsRow.endsWith("}")) {
                                    String sign = signalsRow.substring(signalsRow.indexOf("{") + 1, signalsRow.indexOf("}"));
                                    String[] signalArr = sign.split(",");
                                    for (int a = 0; a < signalArr.length; a++) {
                                        Satellite.Signal signal = new Satellite.Signal();
                                        // Each pair needs a ":" followed by a number; otherwise
                                        // the exception ends parsing through formatError, and the
                                        // satellite being built is not added.
                                        String[] cont = signalArr[a].split(":");
                                        signal.setName(cont[0]);
                                        signal.setCn0(Double.valueOf(cont[1]));
                                        listSignal.add(signal);
                                    }
                                    break;
                                }
                            }
                            satellite.setSignals(listSignal);
                            satellites.addSatellites(satellite);
                        }
                    } catch (Exception e) {
                        formatError();
                    }
                }
            }
            // Stored even after formatError, holding whatever satellites parsed before the
            // failure.
            setSatellites(satellites);
            break;

        case QX_GNSS_NMEA: // 查询或设置NMEA信息。
            // content is non-blank by this point; the raw text goes into a new Nmea's info without
            // being parsed.
            if (content != null) {
                Nmea nmea = new Nmea();
                nmea.setInfo(content);
                setNmea(nmea);
            }
            break;

        case QX_GNSS_CUTANGLE: // 查询或设置卫星截止角

            // Accepts whatever StringUtil.isNumeric accepts; anything else reports formatError,
            // and cutangle keeps its previous value, Double.MAX_VALUE if never set.
            if (StringUtil.isNumeric(content)) {
                setCutangle(Double.valueOf(content));
            } else {
                formatError();
            }

            break;
        case QX_GNSS_PDOPTHRESHOLD: // 查询或设置PDOP过滤阈值

            // Same rule as the cut-off angle: rejected text reports formatError and leaves
            // pdopThreshold at its previous value.
            if (StringUtil.isNumeric(content)) {
                setPdopThreshold(Double.valueOf(content));
            } else {
                formatError();
            }

            break;
        }
    }

    public double getCutangle() {
        return cutangle;
    }

    public int getGnssClearStatus() {
        return gnssClearStatus;
    }

    public Nmea getNmea() {
        return nmea;
    }

    public double getPdopThreshold() {
        return pdopThreshold;
    }

    public Position getPosition() {
        return position;
    }

    public int getPositionInterval() {
        return positionInterval;
    }

    public Satellites getSatellites() {
        return satellites;
    }

    public System getSystem() {
        return system;
    }

    public void setCutangle(double cutangle) {
        this.cutangle = cutangle;
    }

    public void setGnssClearStatus(int gnssClearStatus) {
        this.gnssClearStatus = gnssClearStatus;
    }

    public void setNmea(Nmea nmea) {
        this.nmea = nmea;
    }

    public void setPdopThreshold(double pdopThreshold) {
        this.pdopThreshold = pdopThreshold;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setPositionInterval(int positionInterval) {
        this.positionInterval = positionInterval;
    }

    public void setSatellites(Satellites satellites) {
        this.satellites = satellites;
    }

    public void setSystem(System system) {
        this.system = system;
    }

    @Override
    public String toString() {
        // Null parts print as empty text, and gnssClearStatus and positionInterval are not
        // included in the string.
        return "Gnss{" + "position=" + (position != null ? position.toString() : "") + ", system="
                + (system != null ? system.toString() : "") + ", satellites=" + (satellites != null ? satellites.toString() : "") + ", nmea="
                + (nmea != null ? nmea.toString() : "") + ", cutangle=" + cutangle + ", pdopThreshold=" + pdopThreshold + '}';
    }

}
