/*
 * Holds three registration strings (serial, code and date) beside inherited ChecksumToken state.
 * Each is set and read on its own, with no checks or conversion. toString lists all three plus
 * getToken() under a GetRegisterData label.
 */
package command;

import checksum.ChecksumToken;

public class RegisterInfo extends ChecksumToken {

    private String regSn;
    private String regCode;
    private String regDate;

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getRegCode() {
        return regCode;
    }

    /**
     * The argument is stored in regSn, so getRegSn returns it; regCode is not touched.
     */
    public void setRegSn(String regCode) {
        this.regSn = regCode;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getRegSn() {
        return regSn;
    }


    @Override
    public String toString() {
        return "GetRegisterData{" +
                "regSn='" + regSn + '\'' +
                ", regCode='" + regCode + '\'' +
                ", regDate='" + regDate + '\'' +
                ", command='" + getToken()+ '\'' +
                '}';
    }
}
