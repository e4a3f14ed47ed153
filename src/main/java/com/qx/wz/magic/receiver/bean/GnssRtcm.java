/*
 * Turns the reply to a QX_GNSS_RTCM_1021 command into seven numeric parameters held on the result
 * object. fillData first copies ack, content, command id and message from the raw CmdResult. Then,
 * for that protocol only, it splits the content on commas and parses the fields into a nested
 * SevenParameters holder, which it stores in the sevenParameters field.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.xutils.StringUtil;

public class GnssRtcm extends CmdResult {
    /**
     * Stays null until a QX_GNSS_RTCM_1021 reply with at least seven fields is parsed; a reply
     * that is blank or too short leaves it as it was.
     */
    private SevenParameters sevenParameters;

    public void fillData(Protocol type, CmdResult cmdResult) {
        if (cmdResult == null) return;
        String content = cmdResult.getContent();
        setAck(cmdResult.getAck());
        setContent(cmdResult.getContent());
        setCmdId(cmdResult.getCmdId());
        setMessage(cmdResult.getMessage());
        // A blank content still leaves the copied ack, id and message in place; only the parsing
        // is skipped.
        if (StringUtil.isBlank(content)) return;
        switch (type) {
            case QX_GNSS_RTCM_1021:
                // The limit of -1 keeps trailing empty fields, so "1,2,3,4,5,6," yields seven
                // entries, and the empty last one fails to parse as a double instead of being
                // dropped.
                String[] split = content.split(",", -1);
                if (split != null && split.length >= 7) {
                    // Fields are read in the fixed order dx, dy, dz, r1, r2, r3, ds; for
                    // "1.5,2,3,0.1,0.2,0.3,4" dx is 1.5 and ds is 4.0, and any fields past the
                    // seventh are ignored.
                    SevenParameters sevenParameters = new SevenParameters();
                    try {
                        sevenParameters.setDx(Double.parseDouble(split[0]));
                        sevenParameters.setDy(Double.parseDouble(split[1]));
                        sevenParameters.setDz(Double.parseDouble(split[2]));
                        sevenParameters.setR1(Double.parseDouble(split[3]));
                        sevenParameters.setR2(Double.parseDouble(split[4]));
                        sevenParameters.setR3(Double.parseDouble(split[5]));
                        sevenParameters.setDs(Double.parseDouble(split[6]));
                    } catch (Exception e) {
                        // At the first field that fails to parse, the remaining fields keep their
                        // default of 0.0, and the partly filled object is still stored below.
                        formatError();
                    }
                    setSevenParameters(sevenParameters);
                } else {
                    contentLengthError();
                }
                break;
        }
    }

    public SevenParameters getSevenParameters() {
        return sevenParameters;
    }

    public void setSevenParameters(SevenParameters sevenParameters) {
        this.sevenParameters = sevenParameters;
    }

    @Override
    public String toString() {
        return "GnssRtcm{" +
                "sevenParameters=" + sevenParameters +
                '}';
    }

    public static class SevenParameters {
        private double dx;
        private double dy;
        private double dz;
        private double r1;
        private double r2;
        private double r3;
        private double ds;

        public double getDs() {
            return ds;
        }

        public double getDx() {
            return dx;
        }

        public double getDy() {
            return dy;
        }

        public double getDz() {
            return dz;
        }

        public double getR1() {
            return r1;
        }

        public double getR2() {
            return r2;
        }

        public double getR3() {
            return r3;
        }

        public void setDs(double ds) {
            this.ds = ds;
        }

        public void setDx(double dx) {
            this.dx = dx;
        }

        public void setDy(double dy) {
            this.dy = dy;
        }

        public void setDz(double dz) {
            this.dz = dz;
        }

        public void setR1(double r1) {
            this.r1 = r1;
        }

        public void setR2(double r2) {
            this.r2 = r2;
        }

        public void setR3(double r3) {
            this.r3 = r3;
        }

        @Override
        public String toString() {
            return "SevenParameters{" +
                    "dx=" + dx +
                    ", dy=" + dy +
                    ", dz=" + dz +
                    ", r1=" + r1 +
                    ", r2=" + r2 +
                    ", r3=" + r3 +
                    ", ds=" + ds +
                    '}';
        }
    }
}
