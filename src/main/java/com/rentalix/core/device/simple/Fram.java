/*
 * Reads and writes FRAM through the IIC driver at device 0xa0 on the port taken at construction.
 * Reads are split into chunks of at most 512 bytes, remainder first, and each chunk is copied into
 * the caller's buffer at its running offset. Writes go out in a single transfer. A read succeeds
 * only when every chunk's ReadI2C call returns 1.
 */
package com.rentalix.core.device.simple;

import android.os.Environment;

import com.rentalix.core.jni.IICDriver;

import java.io.FileWriter;
import java.io.IOException;

public class Fram implements IFram {
    private IICDriver IIC;
    private int port;
    private int MAX_BUFFER = 512;

    public Fram(IICDriver i2c){
        IIC = i2c;
        port = i2c.getPortDefine().framPort;
    }

    public boolean framRead(int offset, int len, byte[] readBuf) {
        boolean ret = false;
        ret = framReadPrivate(offset, len, readBuf);
        return ret;
    }

    public boolean framReadAllPrivate(int offset, int len, byte[] readBuf) {

        // 先读余数部分，再按512字节分块读取
        boolean ret = false;
        boolean anyFail = false;
        // Example: len 1100 gives multiple 2 and dif 76, so chunks of 76, 512 and 512 land at
        // offsets 0, 76 and 588. A len that is an exact multiple of 512 skips the empty first
        // chunk.
        int multiple = len / 512;
        int dif = len % 512;
        int realLen;
        int tempOffset = 0;

        for (int i = 0; i < multiple+1; i++) {

            realLen = (i==0)?dif:512;

            if(realLen !=0) {
                byte[] tempBuf = new byte[realLen];

                // A failure in any chunk makes the whole read fail.
                ret = (1 == IIC.ReadI2C(port, 0xa0, offset + tempOffset, 2, tempBuf, realLen, 1000)) ? true : false;
                if (!ret)
                    anyFail = true;

                // The chunk is copied even after a failed read, so readBuf receives whatever
                // tempBuf holds.
                System.arraycopy(tempBuf, 0, readBuf, tempOffset, realLen);

                tempOffset += realLen;
            }

        }

        return ret && !anyFail;
    }

    protected boolean framReadPrivate(int offset, int len, byte[] readBuf) {

        boolean ret = false;
        boolean anyFail = false;
        int multiple = len / MAX_BUFFER;
        int dif = len % MAX_BUFFER;

        int tempOffset = 0;

        for (int i = 0; i < multiple+1; i++) {

            int realLen = (i==0)?dif:MAX_BUFFER;

            if(realLen !=0) {
                byte[] tempBuf = new byte[realLen];

                ret = (1 == IIC.ReadI2C(port, 0xa0, offset + tempOffset, 2, tempBuf, realLen, 1000)) ? true : false;

                if(!ret){
                    anyFail = true;
                    try {
                        // Each failure overwrites the same file on external storage with the loop
                        // index and the chunk size. An IOException here is only printed and does
                        // not change the result.
                        FileWriter fileWriter = new FileWriter(Environment.getExternalStorageDirectory().toString()+"/"+"FramFail2"+".txt");
                        fileWriter.write("第"+i+"次"+MAX_BUFFER+"读取失败");
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                    System.arraycopy(tempBuf, 0, readBuf, tempOffset, realLen);

                tempOffset += realLen;
            }

        }

        // With len 0 no chunk is read and ret stays false, so a zero-length read reports failure.
        return ret && !anyFail;
    }

    public boolean framWrite(int offset, int len, byte[] wrtieBuf) {

        boolean ret = false;
        ret = framWritePrivate(offset, len, wrtieBuf);
        return ret;
    }

    protected boolean framWritePrivate(int offset, int len, byte[] wrtieBuf) {

        boolean ret = false;

        ret = (1 == IIC.WriteI2C(port, 0xa0, offset, 2, wrtieBuf, len, 1000)) ? true : false;

        return ret;

    }

    public void saveIsSuccess() {

    }


}
