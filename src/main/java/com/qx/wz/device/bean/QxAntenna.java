/*
 * Mirrors a receiver's Device.Antenna as a Status subclass. The Device.Antenna constructor copies
 * height, type, ext and mode, plus the optional base, rover and staticX sub-entries. getAntenna
 * turns the top-level values back into a Device.Antenna. Sub-entries go only one level deep: they
 * are built with the four-value constructor, so they carry no base, rover or staticX of their own.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxAntenna extends Status {
    private int height;
    private int measumentType;
    private int ext;
    private int mode;
    /**
     * Sub-entries for base, rover and static setups; each one stays null when the source lacks
     * that part.
     */
    private QxAntenna base;
    private QxAntenna rover;
    private QxAntenna staticX;

    public QxAntenna() {
    }

    /**
     * A null antenna does not throw; it leaves every int at 0 and every sub-entry null.
     */
    public QxAntenna(Device.Antenna antenna) {
        if (antenna != null) {
            this.height = antenna.getHeight();
            this.measumentType = antenna.getType();
            this.ext = antenna.getExt();
            this.mode = antenna.getMode();

            if (antenna.getBase() != null) {
                this.base = new QxAntenna(antenna.getBase().getHeight(), antenna.getBase().getType(), antenna.getBase().getExt(), antenna.getBase().getMode());
            }
            if (antenna.getRover() != null) {
                this.rover = new QxAntenna(antenna.getRover().getHeight(), antenna.getRover().getType(), antenna.getRover().getExt(), antenna.getRover().getMode());
            }
            if (antenna.getStaticX() != null) {
                this.staticX = new QxAntenna(antenna.getStaticX().getHeight(), antenna.getStaticX().getType(), antenna.getStaticX().getExt(), antenna.getStaticX().getMode());
            }
        }
    }

    /**
     * Leaves ext and mode at 0.
     */
    public QxAntenna(int height, int measumentType) {
        this.height = height;
        this.measumentType = measumentType;
    }

    public QxAntenna(int height, int measumentType, int ext, int mode) {
        this.height = height;
        this.measumentType = measumentType;
        this.ext = ext;
        this.mode = mode;
    }

    /**
     * Note the argument order: mode, height, type, ext. Base, rover and staticX are not carried
     * over, so a round trip keeps only the top-level values.
     */
    public Device.Antenna getAntenna() {
        return new Device.Antenna(mode, height, measumentType, ext);
    }

    public QxAntenna getBase() {
        return base;
    }

    public int getExt() {
        return ext;
    }

    public int getHeight() {
        return height;
    }

    public int getMeasumentType() {
        return measumentType;
    }

    public int getMode() {
        return mode;
    }

    public QxAntenna getRover() {
        return rover;
    }

    public QxAntenna getStaticX() {
        return staticX;
    }

    public void setBase(QxAntenna base) {
        this.base = base;
    }

    public void setExt(int ext) {
        this.ext = ext;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMeasumentType(int measumentType) {
        this.measumentType = measumentType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRover(QxAntenna rover) {
        this.rover = rover;
    }

    public void setStaticX(QxAntenna staticX) {
        this.staticX = staticX;
    }

    /**
     * Nested sub-entries print through their own toString, and the Status part is appended at the
     * end.
     */
    @Override
    public String toString() {
        return "QxAntenna{" +
                "height=" + height +
                ", measumentType=" + measumentType +
                ", ext=" + ext +
                ", mode=" + mode +
                ", base=" + base +
                ", rover=" + rover +
                ", staticX=" + staticX +
                "} " + super.toString();
    }
}
