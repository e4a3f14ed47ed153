/*
 * Carries one serial string beside inherited ChecksumToken state; toString prints it with
 * getToken() under a GetDeviceSn label.
 */
package command;

import checksum.ChecksumToken;

public class SnInfo extends ChecksumToken{
    private String sn;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public String toString() {
        return "GetDeviceSn{" +
                "sn='" + sn + "'" +
                "command='" + this.getToken() + "'" +
                '}';
    }
}
