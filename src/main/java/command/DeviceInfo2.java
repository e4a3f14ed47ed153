/*
 * Carries one serial string beside inherited ChecksumToken state; toString joins the serial,
 * isVerified() and getToken() under a GetDeviceInfo label.
 */
package command;

import checksum.ChecksumToken;

public class DeviceInfo2 extends ChecksumToken {
    private String sn;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public String toString() {
        return "GetDeviceInfo{" +
                "sn='" + sn + "'" +
                "isOk='" + isVerified() + "'" +
                "command='" + this.getToken() + "'" +
                '}';
    }
}
