/*
 * Holds one firmware version string beside the inherited ChecksumToken state; toString prints only
 * that string under a GetFirmwareVer label.
 */
package command;

import checksum.ChecksumToken;

public class AppVersionInfo extends ChecksumToken{
    private String firmwareVer;

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    @Override
    public String toString() {
        return "GetFirmwareVer{" +
                "firmwareVer='" + firmwareVer + "'" +
                '}';
    }
}
