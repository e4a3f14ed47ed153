/*
 * Decodes a fixed-layout record of 204 bytes, read in this order: little-endian int version,
 * 32-byte name field, int id, 32-byte label field, 128-byte path field, int flags.
 */
package com.melvilor.slam.project;

import com.melvilor.base.ByteUtils;

public class ProjectRecord {
    public int version = 1;

    // 名称
    public String name = "";

    // 序号
    public int id = 0;

    // 标签
    public String label = "";

    //全路径
    public String path = "";

    //保留
    public int flags = 0;

    public boolean unpack(byte[] data, int offset, int sizeData) {
        int pos = offset;
        // The check runs before any field is written, so on false every field keeps its previous
        // value; sizeData comes from the caller and is not compared with data.length.
        if (sizeData < getSize()) {
            return false;
        }
        version = ByteUtils.readIntLE(data, pos);
        pos += 4;
        name = ByteUtils.readCString(data, pos, 32); // 读取name，最大长度为32
        pos += 32;
        id = ByteUtils.readIntLE(data, pos);
        pos += 4;
        label = ByteUtils.readCString(data, pos, 32); // 读取label，最大长度为32
        pos += 32;
        path = ByteUtils.readCString(data, pos, 128); // 读取path，最大长度为128
        pos += 128;

        flags= ByteUtils.readIntLE(data, pos);

        return true;
    }

    public int getSize ()
    {
        return 4 + 32 + 4 + 32 + 128 + 4;
    }
}
