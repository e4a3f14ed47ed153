/*
 * Records six boolean support flags for satellite systems and converts them to and from
 * Gnss.System. Instances come from a Gnss.System, from six flags passed in the order BeiDou, GPS,
 * GLONASS, Galileo, QZSS, SBAS, or from the no-argument constructor with every flag false.
 * getSystem writes all six flags into a new Gnss.System, so a round trip keeps every value. equals
 * and hashCode both use exactly these six flags.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Gnss;

import java.util.Objects;

public class QxSystem extends Status {
    private boolean supportBeiDou;
    private boolean supportGalileo;
    private boolean supportGlonass;
    private boolean supportGps;
    private boolean supportQzss;
    private boolean supportSbas;

    public QxSystem() {
    }

    /**
     * A null system returns early and leaves all six flags false, the same result as the
     * no-argument constructor.
     */
    public QxSystem(Gnss.System system) {
        if (system == null) {
            return;
        }

        supportBeiDou = system.isSupportBeiDou();
        supportGps = system.isSupportGps();
        supportGlonass = system.isSupportGlonass();
        supportGalileo = system.isSupportGalileo();
        supportQzss = system.isSupportQzss();
        supportSbas = system.isSupportSbas();
    }

    /**
     * Parameter order differs from the field declaration order: GPS comes second, right after
     * BeiDou, so positional callers must follow this signature rather than the field list.
     */
    public QxSystem(boolean supportBeiDou, boolean supportGps, boolean supportGlonass, boolean supportGalileo, boolean supportQzss, boolean supportSbas) {
        this.supportBeiDou = supportBeiDou;
        this.supportGps = supportGps;
        this.supportGlonass = supportGlonass;
        this.supportGalileo = supportGalileo;
        this.supportQzss = supportQzss;
        this.supportSbas = supportSbas;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)return true;
        // The exact class match means subclasses never compare equal to a QxSystem, and state
        // inherited from Status is not part of the comparison.
        if (object == null || getClass() != object.getClass())return false;
        QxSystem qxSystem = (QxSystem) object;
        return supportBeiDou == qxSystem.supportBeiDou &&
                supportGps == qxSystem.supportGps &&
                supportGlonass == qxSystem.supportGlonass &&
                supportGalileo == qxSystem.supportGalileo &&
                supportQzss == qxSystem.supportQzss &&
                supportSbas == qxSystem.supportSbas;
    }

    /**
     * Returns a new Gnss.System on each call; editing it does not change this bean.
     */
    public Gnss.System getSystem(){
        Gnss.System system = new Gnss.System();
        system.setSupportBeiDou(supportBeiDou);
        system.setSupportGps(supportGps);
        system.setSupportGlonass(supportGlonass);
        system.setSupportGalileo(supportGalileo);
        system.setSupportQzss(supportQzss);
        system.setSupportSbas(supportSbas);
        return system;
    }

    @Override
    public int hashCode() {
        // Hashes the same six flags that equals compares, so equal objects share a hash code.
        return Objects.hash(supportBeiDou, supportGps,
                        supportGlonass, supportGalileo, supportQzss, supportSbas);
    }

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
        return "QxSystem{" +
                "supportBeiDou=" + supportBeiDou +
                ", supportGps=" + supportGps +
                ", supportGlonass=" + supportGlonass +
                ", supportGalileo=" + supportGalileo +
                ", supportQzss=" + supportQzss +
                ", supportSbas=" + supportSbas +
                '}';
    }
}
