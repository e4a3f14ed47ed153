/*
 * Request payload for one track record. TrackThread builds it with the all-arguments constructor,
 * serializes it with Gson and posts the JSON as the "track" parameter. With a default Gson, the
 * field names are the JSON keys, so renaming a field changes what is sent.
 */
package com.qx.wz.track;

public class Track {
    private String ak;
    private String did;
    /**
     * Track id given to TrackThread. A record is only sent when this is greater than zero.
     */
    private long tid;
    /**
     * Set to System.currentTimeMillis() at the moment the request is built.
     */
    private long ct;
    /**
     * Holds the name() of the SdkType enum constant, so it changes if that constant is renamed.
     */
    private String st;
    private String sv;
    /**
     * TrackThread always passes the literal "Android" here.
     */
    private String on;
    /**
     * Set from Build.VERSION.RELEASE, and model below from Build.MODEL.
     */
    private String ov;
    private String model;
    /**
     * TrackThread passes null here. A default Gson leaves null fields out of the JSON, so this key
     * is absent from the payload.
     */
    private String au;
    /**
     * Carries the AppInfo JSON as a string. That JSON holds its own extras string, so the inner
     * ExtrasInfo JSON is escaped twice in the final payload.
     */
    private String extras;

    /**
     * Leaves every field at its default: null for the strings and 0 for tid and ct.
     */
    public Track() {
    }

    public String getAk() {
        return ak;
    }

    public String getAu() {
        return au;
    }

    public long getCt() {
        return ct;
    }

    public String getDid() {
        return did;
    }

    public String getExtras() {
        return extras;
    }

    public String getModel() {
        return model;
    }

    public String getOn() {
        return on;
    }

    public String getOv() {
        return ov;
    }

    public String getSt() {
        return st;
    }

    public String getSv() {
        return sv;
    }

    public long getTid() {
        return tid;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        return "Track{" +
                "ak='" + ak + '\'' +
                ", did='" + did + '\'' +
                ", tid=" + tid +
                ", ct=" + ct +
                ", st='" + st + '\'' +
                ", sv='" + sv + '\'' +
                ", on='" + on + '\'' +
                ", ov='" + ov + '\'' +
                ", model='" + model + '\'' +
                ", au='" + au + '\'' +
                ", extras='" + extras + '\'' +
                '}';
    }

    /**
     * The arguments are positional, and nine of them are Strings. Swapping two of them still
     * compiles but puts the values under the wrong JSON keys.
     */
    public Track(String ak, String did, long tid, long ct, String st, String sv, String on, String ov, String model, String au, String extras) {
        this.ak = ak;
        this.did = did;
        this.tid = tid;
        this.ct = ct;
        this.st = st;
        this.sv = sv;
        this.on = on;
        this.ov = ov;
        this.model = model;
        this.au = au;
        this.extras = extras;
    }
}
