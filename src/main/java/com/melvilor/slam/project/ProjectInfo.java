/*
 * Parses three consecutive NUL-terminated strings from a byte buffer, starting at posOffset, into
 * name, description and path. Each scan stops at a zero byte or the buffer end, and the next
 * string starts one byte past that stop.
 */
package com.melvilor.slam.project;

import android.util.Log;

import com.melvilor.base.ByteUtils;

public class ProjectInfo {
    /**
     * 项目名称
     */
    public String name = "";

    /**
     * 包名缩写
     */
    public String description = "";

    /**
     * ROS数据目录
     */
    public String path = "";

    /**
     * 解析数据
     *
     * @param data      数据
     * @param posOffset 数据起始位置
     * @return 总是返回 true
     */
    public boolean parse(byte[] data, int posOffset) {
        int pos = posOffset;
        int i;

        // 空循环，不改变 pos
        for (i = pos; i < data.length && data[i] != 0; i++)
        {
        }

        //获取 项目名称
        name = ByteUtils.readCString(data, pos, i - pos + 1);

        // Step past the terminator so the next scan begins on the following string's first byte;
        // the length passed above counts that terminator too.
        pos = i + 1;

        for (i = pos; i < data.length && data[i] != 0; i++)
        {
        }

        //获取 包名缩写
        description = ByteUtils.readCString(data, pos, i - pos + 1);

        pos = i + 1;

        for (i = pos; i < data.length && data[i] != 0; i++)
        {
        }

        //获取 ROS数据目录
        path = ByteUtils.readCString(data, pos, i - pos + 1);

        Log.d("debugd", "ProjectInfo: " + name + "," + description + "," + path);
        return true;
    }
}
