/*
 * Reassembles a file that a device sends in Base64 blocks of up to RESP_SIZE bytes, one request at
 * a time. requireData sends a QX_DEV_DOWNLOAD GET command naming the type, the file name, the
 * start offset and the block size. Each reply goes to writeFile(Device.DownloadBean), which
 * accepts only a block that starts at the current receiveSize or at 0. The block is decoded and
 * appended to an in-memory stream, and unless receiveSize has reached fileSize, the next block is
 * requested from the new offset. status gates this loop: while it is NONE, writes and further
 * requests are ignored.
 */
package com.qx.wz.magic.util;

import android.os.Build;

import com.qx.wz.loggerx.BLogger;
import com.qx.wz.magic.datacenter.provider.ReceiverDataProvider;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.magic.receiver.bean.Device;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

/**
 * 下载流数据保存对象
 *
 */
public class DownloadFile {
    private final String TAG="DownloadFile";
    private int receiveSize;            //已接收字节数
    private int fileSize=0;             //文件总字节数
    private int respSize;

    private Protocol protocol;
    private ByteArrayOutputStream outStream;
    private boolean isFinish;
    private String fileName;
    private String type;            //数据类型 BYTE,BIN

    private int status=NONE;    //0 未开始; 1开始下载(准备就绪); 2已经开始请求其他块的数据
    private static final int NONE=0,BEGIN=1,MORE=2,RESP_SIZE=100; //RESP_SIZE: 设备返回的数据块大小

    public DownloadFile(Protocol protocol, String fileName, String type, int fileSize) {
        this.protocol = protocol;
        this.fileName = fileName;
        this.type = type;
        this.fileSize = fileSize;
        outStream = null;
        isFinish = false;
        status=BEGIN;  //开始下载
    }



    /**
     * 关闭
     */
    public void close(){
        if(ObjectUtil.nonNull(outStream)) {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载是否结束
     */
    public boolean downloadFinish(){
        // A fileSize of 0 or less never counts as finished. Closing a ByteArrayOutputStream does
        // not discard its contents, so getOutStream still returns the bytes afterwards.
        if(receiveSize >= fileSize && fileSize>0){
            close();
            isFinish=true;
            return true;
        }
        return false;
    }

    public String getFileName() {
        return fileName;
    }

    public ByteArrayOutputStream getOutStream() {
        return outStream;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public int getReceiveSize() {
        return receiveSize;
    }

    public String getType() {
        return type;
    }

    public boolean isFinish() {
        return isFinish;
    }



    public void requireData(int beginPos) {
        if(ObjectUtil.isNull(fileName))
            fileName =" ";
        BLogger.e("DownloadFile_wf  ##requireData##  beginPos = " + beginPos);
        // The arguments are joined with commas, e.g. type "BIN", file "a" and offset 200 give
        // "BIN,a,200,100".
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_DOWNLOAD, Commad.Action.GET, type + "," + fileName + "," + beginPos + "," + RESP_SIZE);
    }
    public void requireMoreData() {
        // Both BEGIN and MORE pass this check. After reset sets NONE, no request is sent until a
        // block at offset 0 restores BEGIN.
        if (status > 0) { //请求第一块数据 或者 已接收完最后一块数据的下一块数据;
          requireData(receiveSize);
          status=MORE;
        }
    }




    /**
     * 重置标志
     */
    public void reset() {
        resetOutputStream();
        isFinish    = false;
        receiveSize = 0;
        status=NONE;
    }

    public void resetOutputStream() {
        if(ObjectUtil.nonNull(outStream)) {
            try {
                outStream.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void writeFile(Device.DownloadBean bean) {

        BLogger.d("writeFile BeginPos=" + bean.getBeginPos() + " receiveSize=" + this.receiveSize + " RespSize" + bean.getRespSize());
        // Example: with receiveSize 200, a block at offset 100 or 300 is dropped, a block at 200
        // is appended, and a block at 0 restarts the download with an empty stream.
        if (ObjectUtil.isNull(bean) || bean.getBeginPos() != this.receiveSize || bean.getBeginPos() == 0) {
            BLogger.d("收到错误的DOWNLOAD数据块");
            // 如果是开始接包则重置
            if (ObjectUtil.nonNull(bean) && bean.getBeginPos() == 0) {
                resetOutputStream();
                status      = BEGIN;
                isFinish    = false;
                receiveSize = 0;
            } else {
                return;
            }
        }
        writeFile(bean.getBinData(), bean.getRespSize());
    }


    public void writeFile(String data, int respSize) {
        if (downloadFinish()) {
            return;
        }
        if (StringUtil.isBlank(data) || data.length() <= 0 || status <= 0)
            return;
        if (StringUtil.isNotBlank(data)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String base64Data = data;
                // java.util.Base64 is available only from API 26; on older Android versions the
                // block is dropped with no log, and no next block is requested.
                byte[] decode = Base64.getDecoder().decode(base64Data.getBytes());
                if (ObjectUtil.isNull(decode) || decode.length <= 0) {
                    return;
                }
                // receiveSize grows before the bytes are written, so the finish check inside
                // writeFile(byte[], int) already sees the new total.
                receiveSize+=decode.length;
                writeFile(decode, (decode.length));
                downloadFinish();
            }
        }
    }

    public boolean writeFile(byte[] bytes, int respSize) {

        if (ObjectUtil.isNull(bytes) || bytes.length <= 0)
            return false;
        if (status <= 0) {
            return false;
        }
        try {

            if (ObjectUtil.isNull(outStream)) {
                // fileSize is used only as the initial capacity; the stream grows if more bytes
                // arrive.
                outStream = new ByteArrayOutputStream(fileSize);
            }
            outStream.write(bytes, 0, respSize);
            outStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            close();
        } finally {
            BLogger.e("DownloadFile_wf  ##writeFile   receiveSize = " + receiveSize + "   fileSize  = " + fileSize);
            // The finally block sends the next request even after a write error, and
            // requireMoreData asks for the block at offset receiveSize.
            if (!downloadFinish()) { // 未完成则下载下一块数据
                requireMoreData();
            }
        }
        return false;
    }

}
