/*
 * Holds a radio configuration as a mutable bean and converts it to and from the receiver library's
 * Link.Radio.Setting. The constructor that takes a Link.Radio.Setting and getSetting carry the
 * same six values: mode, protocol, baud rate, power, channel and auto power. The step, FEC and
 * radio frequency values exist only here and are set through their own setters, so a round trip
 * through Link.Radio.Setting does not carry them. equals and hashCode cover all nine fields, so
 * two instances built from the same Link.Radio.Setting can still differ if their step, FEC or
 * frequency were set differently.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

import java.util.Objects;

public class QxSetting extends Status {
    private int autoPower;
    private int baudRate;
    private String fecOnOff;
    private int mode;
    private int power;
    private int protocol;
    private double radioFrequency;
    private String channel;
    private String step;

    public QxSetting() {
    }

    /**
     * A null setting leaves every field at its default: zero for the ints and the frequency, null
     * for the strings.
     */
    public QxSetting(Link.Radio.Setting setting) {
        if (setting == null) {
            return;
        }

        mode = setting.getMode();
        protocol = setting.getProtocol();
        baudRate = setting.getBaudRate();
        power = setting.getPower();
        channel = setting.getChannel();
        autoPower = setting.getAutoPower();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)return true;
        // The getClass check means a subclass instance never equals a QxSetting, even with
        // identical fields, and fields inherited from Status are not compared.
        if (object == null || getClass() != object.getClass())return false;
        QxSetting that = (QxSetting) object;
        // radioFrequency is boxed into a Double here, so the comparison follows Double.equals: two
        // NaN values count as equal, while 0.0 and -0.0 do not.
        return mode == that.mode && protocol == that.protocol && baudRate == that.baudRate && power == that.power && autoPower == that.autoPower && Objects.equals(channel, that.channel) && Objects.equals(step, that.step) && Objects.equals(fecOnOff, that.fecOnOff) && Objects.equals(radioFrequency, that.radioFrequency);
    }

    public int getAutoPower() {
        return autoPower;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public String getChannel() {
        return channel;
    }

    public String getFec() {
        return fecOnOff;
    }

    public int getMode() {
        return mode;
    }

    public int getPower() {
        return power;
    }

    public int getProtocol() {
        return protocol;
    }

    public double getRadioFrequency() {
        return radioFrequency;
    }

    /**
     * Builds a fresh Link.Radio.Setting on each call, so changes to the returned object do not
     * flow back into this bean.
     */
    public Link.Radio.Setting getSetting (){
        Link.Radio.Setting setting = new Link.Radio.Setting();
        setting.setMode(mode);
        setting.setProtocol(protocol);
        setting.setBaudRate(baudRate);
        setting.setPower(power);
        setting.setChannel(channel);
        setting.setAutoPower(autoPower);
        return setting;
    }

    public String getStep() {
        return step;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects share a hash code.
        return Objects.hash(mode, protocol, baudRate, power, channel, autoPower,step, fecOnOff, radioFrequency);
    }

    public void setAutoPower(int autoPower) {
        this.autoPower = autoPower;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFec(String fecOnOff) {
        this.fecOnOff = fecOnOff;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setRadioFrequency(double radioFrequency) {
        this.radioFrequency = radioFrequency;
    }

    public void setStep(String step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "QxSetting{" +
                "mode=" + mode +
                ", protocol=" + protocol +
                ", baudRate=" + baudRate +
                ", power=" + power +
                ", channel='" + channel + '\'' +
                ", autoPower=" + autoPower +
                ", step='" + step + '\'' +
                ", fecOnOff='" + fecOnOff + '\'' +
                ", radioFrequency=" + radioFrequency +
                '}';
    }
}
