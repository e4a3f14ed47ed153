/*
 * Holds one saved WMS server connection and converts it to and from two forms. The first is a
 * comma-separated text row, which toString writes and parse reads in the same column order. The
 * second is a length-prefixed binary record, which toBytes writes and fromBytes reads. Its
 * four-byte header marks, in byte 2, whether URL, user and password are Base64-encoded. fromBytes
 * also accepts older records without that mark and with user, password or remark missing, and
 * WmsLayerStore stores each record behind its own length prefix.
 */
package com.melvilor.layer.wms;

import android.util.Base64;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class WmsLayerEntry {
    public boolean                 enabled = false;

    public String                  name  = "";

    public String                  alias  = "";

    public String                  group  = "";

    public String                  remark = "";

    /**
     * In the binary record the URL is stored Base64-encoded, as are user and password; name,
     * alias, group and remark are stored as plain UTF-8.
     */
    public String                  url   = "";
    public String                  user  = "";
    public String                  password  = "";


    public WmsLayerEntry() {
    }

    /**
     * Returns null only if UTF-8 is unsupported. Otherwise the array is sized exactly for the
     * header, seven length fields and all field bytes, so the copies below fill it with no slack.
     * Example: all fields empty gives 32 bytes, the header then seven zero lengths.
     */
    public byte[] toBytes()
    {
        // [2] 版本号
        // [3] 启用标识
        // [4] name字串长度
        // [8] name字串
        // 之后依次为 别名、分组、地址、用户名、密码、描述 (长度 + 内容)

        byte[] byte_name;
        byte[] byte_alias;
        byte[] byte_group;
        byte[] byte_url;
        byte[] byte_user;
        byte[] byte_password;

        byte[] byte_remark;

        try {
            byte_name   = name.getBytes("UTF-8");
            byte_alias  = alias.getBytes("UTF-8");
            byte_group  = group.getBytes("UTF-8");
            byte_url    = Base64.encode(url.getBytes("UTF-8"), Base64.NO_WRAP);
            byte_user   = Base64.encode(user.getBytes("UTF-8"), Base64.NO_WRAP);
            byte_password   = Base64.encode(password.getBytes("UTF-8"), Base64.NO_WRAP);

            byte_remark = remark.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        //基本定长 = 4字节头 + 7个长度字段 * 4
        byte[] data_block = new byte[byte_name.length + byte_alias.length + byte_group.length
                + byte_url.length + byte_user.length + byte_password.length + byte_remark.length + 4 * 6 + 8];

        int iBufPosition = 0;

        //版本号
        data_block[2] = 1;
        // fromBytes treats only 1 as enabled. The 1 placed in byte 2 just above is the mark it
        // uses to Base64-decode URL, user and password; bytes 0 and 1 stay zero.
        data_block[3] = enabled ? (byte) 1 : (byte) 0;

        iBufPosition = 4;

        // name
        ByteUtils.writeIntBE(byte_name.length , data_block, iBufPosition);
        iBufPosition += 4;

        // An empty field writes only its zero length. The position advances only past what was
        // written, which keeps the later fields contiguous.
        if (byte_name.length > 0)
        {
            System.arraycopy(byte_name, 0, data_block, iBufPosition, byte_name.length);
            iBufPosition += byte_name.length;
        }

        // alias
        ByteUtils.writeIntBE(byte_alias.length , data_block, iBufPosition);
        iBufPosition += 4;

        if (byte_alias.length > 0)
        {
            System.arraycopy(byte_alias, 0, data_block, iBufPosition, byte_alias.length);
            iBufPosition += byte_alias.length;
        }

        // group
        ByteUtils.writeIntBE(byte_group.length , data_block, iBufPosition);
        iBufPosition += 4;

        if (byte_group.length > 0)
        {
            System.arraycopy(byte_group, 0, data_block, iBufPosition, byte_group.length);
            iBufPosition += byte_group.length;
        }

        // url
        ByteUtils.writeIntBE(byte_url.length, data_block, iBufPosition);
        iBufPosition += 4;

        if (byte_url.length > 0)
        {
            System.arraycopy(byte_url, 0, data_block, iBufPosition, byte_url.length);
            iBufPosition += byte_url.length;
        }

        // user
        ByteUtils.writeIntBE(byte_user.length, data_block, iBufPosition);
        iBufPosition += 4;

        if (byte_user.length > 0)
        {
            System.arraycopy(byte_user, 0, data_block, iBufPosition, byte_user.length);
            iBufPosition += byte_user.length;
        }

        // password
        ByteUtils.writeIntBE(byte_password.length, data_block, iBufPosition);
        iBufPosition += 4;

        if (byte_password.length > 0)
        {
            System.arraycopy(byte_password, 0, data_block, iBufPosition, byte_password.length);
            iBufPosition += byte_password.length;
        }

        // remark
        ByteUtils.writeIntBE(byte_remark.length, data_block, iBufPosition);
        iBufPosition += 4;

        if (byte_remark.length > 0)
        {
            System.arraycopy(byte_remark, 0, data_block, iBufPosition, byte_remark.length);
            iBufPosition += byte_remark.length;
        }

        return data_block;
    }

    /**
     * Leaves every field untouched and returns false for null or empty text, or for text that
     * splits into fewer than six fields. Columns follow toString's order: enabled, name, alias,
     * group, remark, url, user, password.
     */
    public boolean parse(String strText)
    {
        if (null == strText || strText.isEmpty())
        {
            return false;
        }

        DelimitedRecord record = new DelimitedRecord();

        if (record.split(strText, ",", true) < 6)
        {
            return false;
        }

        //[1]是否启用
        enabled = record.getBoolean(0);

        //[2]名称
        name = record.getString(1);

        //[3]别名
        alias = record.getString(2);

        //[4]分组
        group = record.getString(3);

        //[5]描述信息
        remark = record.getString(4);

        //[6]调阅地址
        url  = record.getString(5);

        //[7]用户名
        user = record.getString(6);

        //[8]密码
        password = record.getString(7);

        return true;
    }

    /**
     * Null input changes nothing. Any exception, such as a length running past the array, is
     * swallowed. Fields read before the failure keep their new values and the rest keep their old
     * ones.
     */
    public void fromBytes(byte[] data_block)
    {
        if (null == data_block)
        {
            return;
        }

        try {

            // Records written by toBytes carry 1 here; otherwise the URL is probed below to decide
            // whether Base64 is in use.
            boolean bNewStyle = (data_block[2] == 1);

            int iBufPosition = 4;

            enabled = data_block[3] == 1;

            // name
            int iDataLen = ByteUtils.readIntBE(data_block, iBufPosition);
            iBufPosition += 4;
            if (iDataLen > 0)
            {
                name = new String(Arrays.copyOfRange(data_block, iBufPosition, iBufPosition + iDataLen) , "UTF-8");
            }
            else
            {
                name = "";
            }
            // The position moves by the declared length, which is zero for an empty field, so it
            // lands on the next length prefix.
            iBufPosition += iDataLen;

            // alias
            iDataLen = ByteUtils.readIntBE(data_block, iBufPosition);
            iBufPosition += 4;
            if (iDataLen > 0)
            {
                alias = new String(Arrays.copyOfRange(data_block, iBufPosition, iBufPosition + iDataLen) , "UTF-8");
            }
            else
            {
                alias = "";
            }
            iBufPosition += iDataLen;

            // group
            iDataLen = ByteUtils.readIntBE(data_block, iBufPosition);
            iBufPosition += 4;
            if (iDataLen > 0)
            {
                group = new String(Arrays.copyOfRange(data_block, iBufPosition, iBufPosition + iDataLen) , "UTF-8");
            }
            else
            {
                group = "";
            }
            iBufPosition += iDataLen;

            // url
            iDataLen = ByteUtils.readIntBE(data_block, iBufPosition);
            iBufPosition += 4;
            if (iDataLen > 0)
            {
                if (bNewStyle)
                {
                    url = new String(Base64.decode(data_block, iBufPosition, iDataLen, Base64.NO_WRAP), "UTF-8");
                }
                else
                {
                    //版本更新前，没有固定的版本号表示是否采用base64编码
                    url = new String(Arrays.copyOfRange(data_block, iBufPosition, iBufPosition + iDataLen), "UTF-8");

                    try {
                        // Without the mark, a URL containing http is kept as plain text. Otherwise
                        // it is Base64-decoded, and on success bNewStyle flips so user and
                        // password are decoded too. If decoding throws, the raw text stays as the
                        // URL and later fields stay plain.
                        if (url.indexOf("http") < 0)
                        {
                            url = new String(Base64.decode(data_block, iBufPosition, iDataLen, Base64.NO_WRAP), "UTF-8");

                            bNewStyle = true;
                        }
                    } catch (Exception err)
                    {}
                }
            }
            else
            {
                url = "";
            }
            iBufPosition += iDataLen;

            // user
            if (iBufPosition + 8 < data_block.length) {
                iDataLen = ByteUtils.readIntBE(data_block, iBufPosition);
                iBufPosition += 4;
                if (iDataLen > 0) {
                    if (bNewStyle)
                    {
                        user = new String(Base64.decode(data_block, iBufPosition, iDataLen, Base64.NO_WRAP), "UTF-8");
                    }
                    else
                    {
                        user = new String(Arrays.copyOfRange(data_block, iBufPosition, iBufPosition + iDataLen), "UTF-8");
                    }
                } else {
                    user = "";
                }
                iBufPosition += iDataLen;

                // password
                iDataLen = ByteUtils.readIntBE(data_block, iBufPosition);
                iBufPosition += 4;
                if (iDataLen > 0) {
                    if (bNewStyle)
                    {
                        password = new String(Base64.decode(data_block, iBufPosition, iDataLen, Base64.NO_WRAP), "UTF-8");
                    }
                    else
                    {
                        password = new String(Arrays.copyOfRange(data_block, iBufPosition, iBufPosition + iDataLen), "UTF-8");
                    }
                } else {
                    password = "";
                }
                iBufPosition += iDataLen;
            }
            else
            {
                user = "";
                password = "";
            }


            //过渡考虑 remark可选字段
            if (iBufPosition + 4 < data_block.length)
            {
                // remark
                iDataLen = ByteUtils.readIntBE(data_block, iBufPosition);
                iBufPosition += 4;
                if (iDataLen > 0)
                {
                    remark = new String(Arrays.copyOfRange(data_block, iBufPosition, iBufPosition + iDataLen), "UTF-8");
                }
                else
                {
                    remark = "";
                }
            }
            else
            {
                remark = "";
            }

        }
        catch (Exception e)
        {
        }
    }

    @Override
    public String toString()
    {
        // Enabled is written as 1 or 0 and each text field goes through quoteForCsv, in the column
        // order parse reads back.
        return StringUtils.format2("%d,%s,%s,%s,%s,%s,%s,%s",
                enabled ? 1 : 0,
                StringUtils.quoteForCsv(name),
                StringUtils.quoteForCsv(alias),
                StringUtils.quoteForCsv(group),
                StringUtils.quoteForCsv(remark),
                StringUtils.quoteForCsv(url),
                StringUtils.quoteForCsv(user),
                StringUtils.quoteForCsv(password));
    }
}
