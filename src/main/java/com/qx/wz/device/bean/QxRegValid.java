/*
 * Flattens a Device.RegValid registration-validity record into one bean. The expiry timestamps,
 * the eSim state, authtype and valid are copied as plain numbers, while the station beans, the
 * ntrip string, imu, five boolean ntrip flags and app come from the record's reginfo. Values are
 * set once at construction and afterwards change only through the setters; nothing here recomputes
 * one field from another. A default instance, or one built from null, keeps Java defaults
 * throughout: 0 for numbers, false for flags and null for references.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;
import com.qx.wz.xutils.ObjectUtil;

public class QxRegValid extends Status {
    /**
     * eSimExpireTimestamp and devExpireTimestamp hold the long values from getEsim_limittime and
     * getLimittime unchanged; this class applies no unit or time-zone conversion.
     */
    private long eSimExpireTimestamp;
    private int eSimStatus;
    private int authtype;
    private long devExpireTimestamp;
    private int valid;
    private String ntrip;
    private String imu;
    private Device.RegValid.Reginfo.RoverStationBean roverStationBean;
    private Device.RegValid.Reginfo.BaseStationBean baseStationBean;
    private Device.RegValid.Reginfo.StaticStationBean staticStationBean;
    private boolean qx_ntrip;
    private boolean p_ntrip;
    private boolean cm_ntrip;
    private boolean se_ntrip;
    private boolean other_ntrip;

    private Device.RegValid.Reginfo.App app;

    /**
     * Fills nothing, so values arrive only through the setters.
     */
    public QxRegValid() {

    }

    public QxRegValid(Device.RegValid regValid) {
        super();
        // A null record returns early, so the result matches the no-argument constructor.
        if (regValid == null) return;
        this.eSimExpireTimestamp = regValid.getEsim_limittime();
        this.eSimStatus = regValid.getEsim_state();
        this.authtype = regValid.getAuthtype();
        this.devExpireTimestamp = regValid.getLimittime();
        this.valid = regValid.getValid();

        // The station, ntrip, imu and app fields are copied only when both reginfo and its rover
        // station are non-null; if the rover station is missing, the base station, static station
        // and app stay null even when reginfo holds them.
        if (ObjectUtil.nonNull(regValid.getReginfo()) && ObjectUtil.nonNull(regValid.getReginfo().getRover_station())) {
            roverStationBean = regValid.getReginfo().getRover_station();
            baseStationBean = regValid.getReginfo().getBase_station();
            staticStationBean = regValid.getReginfo().getStatic_station();

            // ntrip, imu and the five flags are read from the rover station only, never from the
            // base or static station beans.
            ntrip = regValid.getReginfo().getRover_station().getNtrip();
            imu = regValid.getReginfo().getRover_station().getImu();
            qx_ntrip = regValid.getReginfo().getRover_station().isQx_ntrip();
            p_ntrip = regValid.getReginfo().getRover_station().isP_ntrip();
            cm_ntrip = regValid.getReginfo().getRover_station().isCm_ntrip();
            se_ntrip = regValid.getReginfo().getRover_station().isSe_ntrip();
            other_ntrip = regValid.getReginfo().getRover_station().isOther_ntrip();
            app = regValid.getReginfo().getApp();
        }
    }

    public Device.RegValid.Reginfo.App getApp() {
        return app;
    }

    public int getAuthtype() {
        return authtype;
    }

    public Device.RegValid.Reginfo.BaseStationBean getBaseStationBean() {
        return baseStationBean;
    }

    public long getDevExpireTimestamp() {
        return devExpireTimestamp;
    }

    public String getImu() {
        return imu;
    }

    public String getNtrip() {
        return ntrip;
    }

    public Device.RegValid.Reginfo.RoverStationBean getRoverStationBean() {
        return roverStationBean;
    }

    public Device.RegValid.Reginfo.StaticStationBean getStaticStationBean() {
        return staticStationBean;
    }

    public int getValid() {
        return valid;
    }

    public long geteSimExpireTimestamp() {
        return eSimExpireTimestamp;
    }

    public int geteSimStatus() {
        return eSimStatus;
    }

    public boolean isCm_ntrip() {
        return cm_ntrip;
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

    public boolean isSe_ntrip() {
        return se_ntrip;
    }

    public void setApp(Device.RegValid.Reginfo.App app) {
        this.app = app;
    }

    public void setAuthtype(int authtype) {
        this.authtype = authtype;
    }

    public void setBaseStationBean(Device.RegValid.Reginfo.BaseStationBean baseStationBean) {
        this.baseStationBean = baseStationBean;
    }

    public void setCm_ntrip(boolean cm_ntrip) {
        this.cm_ntrip = cm_ntrip;
    }

    public void setDevExpireTimestamp(long devExpireTimestamp) {
        this.devExpireTimestamp = devExpireTimestamp;
    }

    public void setImu(String imu) {
        this.imu = imu;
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

    public void setQx_ntrip(boolean qx_ntrip) {
        this.qx_ntrip = qx_ntrip;
    }

    /**
     * Replacing the rover station does not refresh ntrip, imu or the five ntrip flags, which keep
     * the values copied at construction until their own setters are called.
     */
    public void setRoverStationBean(Device.RegValid.Reginfo.RoverStationBean roverStationBean) {
        this.roverStationBean = roverStationBean;
    }

    public void setSe_ntrip(boolean se_ntrip) {
        this.se_ntrip = se_ntrip;
    }

    public void setStaticStationBean(Device.RegValid.Reginfo.StaticStationBean staticStationBean) {
        this.staticStationBean = staticStationBean;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void seteSimExpireTimestamp(long eSimExpireTimestamp) {
        this.eSimExpireTimestamp = eSimExpireTimestamp;
    }

    public void seteSimStatus(int eSimStatus) {
        this.eSimStatus = eSimStatus;
    }

    /**
     * ntrip and imu are wrapped in single quotes, so a null value prints as ntrip='null', while
     * null beans print as a bare null.
     */
    @Override
    public String toString() {
        return "QxRegValid{" +
                "eSimExpireTimestamp=" + eSimExpireTimestamp +
                ", eSimStatus=" + eSimStatus +
                ", authtype=" + authtype +
                ", devExpireTimestamp=" + devExpireTimestamp +
                ", valid=" + valid +
                ", ntrip='" + ntrip + '\'' +
                ", imu='" + imu + '\'' +
                ", roverStationBean=" + roverStationBean +
                ", baseStationBean=" + baseStationBean +
                ", staticStationBean=" + staticStationBean +
                ", qx_ntrip=" + qx_ntrip +
                ", p_ntrip=" + p_ntrip +
                ", cm_ntrip=" + cm_ntrip +
                ", se_ntrip=" + se_ntrip +
                ", other_ntrip=" + other_ntrip +
                ", app=" + app +
                '}';
    }
}
