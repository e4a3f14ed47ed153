/*
 * Plain data holder for one CORS account: server address and port, mount point, login, expiry time
 * and a numeric type, with matching getters and setters and a text form.
 */
package com.prirara.cors.sdk.bean;

public class AccountAssignment {
    /**
     * No range is enforced; the constructor and setter store any int.
     */
    private int     Type;//付费 1类型 免费2类型
    private String  IP;//IP
    private int    Port;// 端口
    private String  AccessPoint;//接入点（挂载基站点）
    private String  UseName;//用户名
    private String  Password;//密码
    private String  ExpiredTime;//过期时间
    /**
     * Leaves the strings null and the two ints 0, so the getters return those values until the
     * setters run.
     */
    public AccountAssignment() {
    }

    /**
     * Stores every argument as given, with no null or range checks.
     */
    public AccountAssignment(int type, String IP, int port, String accessPoint, String useName, String password, String expiredTime) {
        this.Type = type;
        this.IP = IP;
        this.Port = port;
        this.AccessPoint = accessPoint;
        this.UseName = useName;
        this.Password = password;
        this.ExpiredTime = expiredTime;
    }
    public String getAccessPoint() {
        return AccessPoint;
    }

    public String getExpiredTime() {
        return ExpiredTime;
    }

    public String getIP() {
        return IP;
    }

    public String getPassword() {
        return Password;
    }

    public int getPort() {
        return Port;
    }

    public int getType() {
        return Type;
    }

    public String getUseName() {
        return UseName;
    }

    public void setAccessPoint(String accessPoint) {
        AccessPoint = accessPoint;
    }

    public void setExpiredTime(String expiredTime) {
        ExpiredTime = expiredTime;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setPort(int port) {
        Port = port;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUseName(String useName) {
        UseName = useName;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, including the numeric Type and Port, and prints the
        // password in full; a null field prints as 'null'.
        return "AccountAssignment{" +
                "Type='" + Type + '\'' +
                ", IP='" + IP + '\'' +
                ", Port='" + Port + '\'' +
                ", AccessPoint='" + AccessPoint + '\'' +
                ", UseName='" + UseName + '\'' +
                ", Password='" + Password + '\'' +
                ", ExpiredTime='" + ExpiredTime + '\'' +
                '}';
    }
}
