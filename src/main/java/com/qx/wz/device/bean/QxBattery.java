/*
 * Copies a receiver's Device.Battery report into a Status subclass. It holds charge level, health
 * and charge status for two batteries labelled A and B, plus an available time, all as ints. The
 * Device.Battery constructor is the only place values come from the device. After that, the
 * setters let each value be changed on its own.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxBattery extends Status {

    /**
     * The A fields and the B fields describe two separate batteries and are filled independently.
     */
    private int ABatteryLevel;
    private int ABatteryHealth;
    private int ABatteryChargeStatus;
    private int BBatteryLevel;
    private int BBatteryHealth;
    private int BBatteryChargeStatus;
    /**
     * Taken from the source's getAvailableTime as is; no unit conversion happens here.
     */
    private int availableTime;

    public QxBattery() {
    }

    /**
     * A null battery returns at once and leaves all seven fields at 0, so callers cannot tell a
     * missing report from one that reads zero.
     */
    public QxBattery(Device.Battery battery) {
        if (battery == null) {
            return;
        }
        this.ABatteryLevel = battery.getABatteryLevel();
        this.ABatteryHealth = battery.getABatteryHealth();
        this.ABatteryChargeStatus = battery.getABatteryChargeStatus();
        this.BBatteryLevel = battery.getBBatteryLevel();
        this.BBatteryHealth = battery.getBBatteryHealth();
        this.BBatteryChargeStatus = battery.getBBatteryChargeStatus();
        this.availableTime = battery.getAvailableTime();
    }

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

    public void setABatteryChargeStatus(int ABatteryChargeStatus) {
        this.ABatteryChargeStatus = ABatteryChargeStatus;
    }

    public void setABatteryHealth(int ABatteryHealth) {
        this.ABatteryHealth = ABatteryHealth;
    }

    public void setABatteryLevel(int ABatteryLevel) {
        this.ABatteryLevel = ABatteryLevel;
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

    /**
     * Labels the output Battery rather than QxBattery and leaves out the Status part.
     */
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
