/*
 * Turns a base-station command reply into typed values. fillData copies the reply's ack, content,
 * command id and message from a CmdResult. Then, when isParseContent allows, it splits the
 * comma-separated content according to the Protocol code and stores a Mode, a moved-warn value, a
 * Power, an Advanced or a Position. Parse problems are not thrown; they are recorded through the
 * inherited contentLengthError and formatError, which set checkResult and log. Each fillData call
 * sets at most one of the typed fields and leaves the others as they were. The nested classes only
 * hold the parsed values.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.xutils.StringUtil;

public class BaseStation extends CmdResult {
    private final static String TAG = "BaseStation";
    private Advanced advanced;
    private Mode mode;
    /**
     * Stays Integer.MAX_VALUE until a moved-warn reply with numeric content is parsed into this
     * object.
     */
    private int movedWarn = Integer.MAX_VALUE;
    private Position position;
    private Power power;


    /**
     * methodCode picks which parse runs and must be non-null, because a switch on a null enum
     * value throws NullPointerException.
     */
    public void fillData(Protocol methodCode, CmdResult cmdResult) {
        if (cmdResult == null) {
            return;
        }
        String content = cmdResult.getContent();
        setAck(cmdResult.getAck());
        setContent(content);
        setCmdId(cmdResult.getCmdId());
        setMessage(cmdResult.getMessage());
        // The envelope fields above are copied before this check, so a reply with an ERROR ack or
        // blank content still sets them while every typed field stays untouched.
        if (!isParseContent()) {
            return;
        }

        switch (methodCode) {
            case QX_BASESTATION_MODE:
                // The -1 limit keeps trailing empty fields, so "1,2,3," yields four elements and
                // reaches the parse; there the empty last field fails Double.valueOf and flags
                // formatError. Fields past the fourth are ignored.
                String[] modeData = content.split(",", -1);
                if (modeData == null || modeData.length < 4) {
                    contentLengthError();
                } else {
                    Mode mode = new Mode();
                    // Parsing stops at the first bad field and later fields keep their defaults:
                    // mode stays Integer.MAX_VALUE if the first field fails, and coordinates stay
                    // 0.0. The Mode is stored either way.
                    try {
                        mode.setMode(Integer.valueOf(modeData[0]));
                        mode.setLongitude(Double.valueOf(modeData[1]));
                        mode.setLatitude(Double.valueOf(modeData[2]));
                        mode.setAltitude(Double.valueOf(modeData[3]));
                    } catch (Exception e) {
                        formatError();
                    }
                    setMode(mode);
                }
                break;

            case QX_BASESTATION_MOVEDWARN:
                // Content that StringUtil.isNumeric rejects flags formatError and leaves any
                // earlier movedWarn value in place.
                if (StringUtil.isNumeric(content)) {
                    setMovedWarn(Integer.valueOf(content));
                } else {
                    formatError();
                }
                break;

            case QX_BASESTATION_POWER:
                // Expects power then available time; for example, "80,120" gives power 80 and
                // availableTime 120. A bad field keeps its Integer.MAX_VALUE default, and the
                // Power is still stored after formatError.
                String[] power = content.split(",", -1);
                if (power == null || power.length < 2) {
                    contentLengthError();
                } else {
                    Power p = new Power();
                    try {
                        p.setPower(Integer.valueOf(power[0]));
                        p.setAvailableTime(Integer.valueOf(power[1]));
                    } catch (Exception e) {
                        formatError();
                    }
                    setPower(p);
                }
                break;

            case QX_BASESTATION_ADVANCED:
                // Both fields are kept as raw strings with no numeric check, so only a field count
                // below two fails here. An empty field is stored as an empty string.
                String[] advanced = content.split(",", -1);
                if (advanced == null || advanced.length < 2) {
                    contentLengthError();
                } else {
                    Advanced adv = new Advanced();
                    adv.setCoordinateList(advanced[0]);
                    adv.setOffsetThreshold(advanced[1]);
                    setAdvanced(adv);
                }
                break;

            case QX_BASESTATION_POSITION:
                // Example: "3,10.5,-2.0,7.25" gives id 3, x 10.5, y -2.0 and z 7.25. Any fields
                // after the fourth are ignored.
                String[] data2 = content.split(",", -1);
                if (data2 == null || data2.length < 4) {
                    contentLengthError();
                } else {
                    Position position = new Position();
                    // A non-numeric field flags formatError and no Position is set.
                    try {
                        position.setId(Integer.valueOf(data2[0]));
                        position.setX(Double.valueOf(data2[1]));
                        position.setY(Double.valueOf(data2[2]));
                        position.setZ(Double.valueOf(data2[3]));
                        setPosition(position);
                    } catch (Exception e) {
                        formatError();
                    }
                }
                break;
            // Other Protocol codes leave every typed field untouched and flag no error, so
            // checkResult stays as it was.
            default:
                break;
        }
    }

    public Advanced getAdvanced() {
        return advanced;
    }

    public Mode getMode() {
        return mode;
    }

    public int getMovedWarn() {
        return movedWarn;
    }

    public Position getPosition() {
        return position;
    }

    public Power getPower() {
        return power;
    }


    public void setAdvanced(Advanced advanced) {
        this.advanced = advanced;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setMovedWarn(int movedWarn) {
        this.movedWarn = movedWarn;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setPower(Power power) {
        this.power = power;
    }

    public static class Position {
        private int id;
        private double x;
        private double y;
        private double z;

        public int getId() {
            return id;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getZ() {
            return z;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }

        public void setZ(double z) {
            this.z = z;
        }

        @Override
        public String toString() {
            return "Position{" +
                    "id=" + id +
                    ", x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    '}';
        }
    }

    public static class Power {
        /**
         * Both start at Integer.MAX_VALUE and keep that value when their field fails to parse in
         * fillData.
         */
        private int power = Integer.MAX_VALUE;
        private int availableTime = Integer.MAX_VALUE;

        public int getAvailableTime() {
            return availableTime;
        }

        public int getPower() {
            return power;
        }

        public void setAvailableTime(int availableTime) {
            this.availableTime = availableTime;
        }

        public void setPower(int power) {
            this.power = power;
        }

        @Override
        public String toString() {
            return "Power{" +
                    "power=" + power +
                    ", availableTime=" + availableTime +
                    '}';
        }
    }

    public static class Advanced {
        private String coordinateList;
        private String offsetThreshold;

        public String getCoordinateList() {
            return coordinateList;
        }

        public String getOffsetThreshold() {
            return offsetThreshold;
        }

        public void setCoordinateList(String coordinateList) {
            this.coordinateList = coordinateList;
        }

        public void setOffsetThreshold(String offsetThreshold) {
            this.offsetThreshold = offsetThreshold;
        }

        @Override
        public String toString() {
            return "Advanced{" +
                    "coordinateList='" + coordinateList + '\'' +
                    ", offsetThreshold='" + offsetThreshold + '\'' +
                    '}';
        }
    }

    /**
     * mode=模式, longitude=经度, latitude=纬度, altitude=海拔
     */
    public static class Mode {
        /**
         * Starts at Integer.MAX_VALUE and keeps it if the first reply field fails Integer.valueOf.
         */
        private int mode = Integer.MAX_VALUE;
        private double longitude;
        private double latitude;
        private double altitude;

        public double getAltitude() {
            return altitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getMode() {
            return mode;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            // Joins the four values with commas in the order fillData reads them; for example,
            // mode 2 at 121.5, 31.2, 10.0 prints "2,121.5,31.2,10.0".
            return "" + mode +
                    "," + longitude +
                    "," + latitude +
                    "," + altitude;
        }
    }
}
