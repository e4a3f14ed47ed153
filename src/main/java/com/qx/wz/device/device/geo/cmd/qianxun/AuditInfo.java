/*
 * Builds the real-name audit command. The constructor stores the command type, name and id, and
 * getCmdStr joins the getType() prefix, the key, a comma, the Base64 form of name, an underscore
 * and id.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import android.util.Base64;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 实名认证信息
 */
public class AuditInfo extends CMD{
    public static final String PROT = "QIANXUN.AUDITINFO";
    public static final String RESULT = PROT + ".RESULT";
    private  String name = "";
    private  String id = "";
    public AuditInfo(CMDTYPE type, String name, String id) {
        this.cmdType = type;
        this.name = name;
        this.id = id;
    }

    @Override
    public String getCmdStr() {
        byte[] encode = Base64.encode(name.getBytes(), Base64.NO_WRAP);
        byte[] encodeId = Base64.encode(id.getBytes(), Base64.NO_WRAP);
        String namebase64 = new String(encode);
        String idBase64 = new String(encodeId);
        // Example: name "ab" and id "7" give the prefix plus QIANXUN.AUDITINFO,YWI=_7.
        return getType() + PROT + "," + namebase64 + "_" + id;
    }
}
