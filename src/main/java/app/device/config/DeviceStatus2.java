/*
 * Mutable holder for one device status record, with public fields and no behaviour of its own.
 */
package app.device.config;

public class DeviceStatus2 {
    public boolean valid = false;

    public int type = 0;

    public double height = 0.0;

    public double offset = 0.0;

    public String text = "";

    public int index = 0;

    public String model = "";

    public String serialNumber = "";
}
