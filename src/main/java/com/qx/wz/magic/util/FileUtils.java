/*
 * Turns comma-separated bit strings into bytes and writes byte blocks into numbered files under
 * the configured log folder. getFile builds the path and creates the file when it is absent;
 * writeFile then writes one block into it.
 */
package com.qx.wz.magic.util;

import com.qx.wz.common.config.Config;
import com.qx.wz.sdk.Static;
import com.qx.wz.xutils.FileUtil;
import com.qx.wz.xutils.ObjectUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    public static byte[] binStrToByteArr(String binStr){
        String[] strs = binStr.split(",");
        byte[] result = new byte[strs.length];
        for (int i = 0; i < strs.length; i++) {
            // Each field is parsed as a base-2 long and only its low 8 bits are kept, so
            // "100000001" (257) becomes 1.
            result[i] = Long.valueOf(strs[i], 2).byteValue();
        }
        return result;
    }

    public static File getFile(String logFileName, int index) {
        String logDirectory = Config.sJavaLogFolder;
        String logName = logFileName+"_"+index;
        // Example: name "log" with index 3 gives the file log_3.occr in the log folder.
        String filePath = logDirectory + File.separator + logName + ".occr";
        File file = new File(filePath);
        try {
            // A failure to create the file is only printed; the File is returned either way.
            if (!file.exists()) {
                FileUtil.creatSDFile(Static.CONTEXT, logDirectory, logName + ".occr");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 将数据写入日志目录下的文件
     */
    public static void writeFile(String logFileName, int index
            , byte[] bytes, int respSize) throws IOException{
        if(ObjectUtil.isNull(bytes)||bytes.length <=0 ){
            return ;
        }
        File file    = getFile(logFileName, index);
        // FileOutputStream opened without append replaces any earlier content, so each call leaves
        // only this block in the file. respSize must not exceed bytes.length.
        OutputStream outStream = new FileOutputStream(file);
        try {
            outStream.write(bytes,0,respSize);
            outStream.flush();
        } finally {
            outStream.close();
        }
    }

}
