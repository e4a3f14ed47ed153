/*
 * Reassembles a file fetched in chunks through receiver commands. requireFirstData asks for data
 * from offset 0 and moves status out of NONE. Each Base64 chunk passed to writeFile(String) is
 * decoded, counted into receiveSize and appended to an in-memory buffer by writeFile(byte[]). The
 * finally block of writeFile(byte[]) then requests the next chunk starting at receiveSize.
 * downloadFinish ends the cycle once receiveSize reaches a positive fileSize, and reset returns
 * status to NONE so the download can start over.
 */
package com.qx.wz.magic.util;

import android.os.Build;

import com.qx.wz.bizutils.PLog;
import com.qx.wz.magic.datacenter.provider.ReceiverDataProvider;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

public class OccrFile {
    private final String TAG = "OccrFile";

    private String fileName;
    private String taskID;
    private ByteArrayOutputStream outStream;
    private int fileSize = 0;
    private int receiveSize;
    private boolean isFinish;
    //第一次0  开始1  数据传输2
    private int status = 0;
    private int respSize;

    private static final int NONE = 0;
    private static final int BEGIN = 1;
    private static final int MORE = 2;
    /**
     * Passed as the response size of every GETDATA request.
     */
    private static final int RESP_SIZE = 100;

    public OccrFile(String fileName, String taskID, int fileSize) {
        this.fileName = fileName;
        this.taskID = taskID;
        this.fileSize = fileSize;
        outStream = null;
        isFinish = false;
    }


    public void close() {
        if (ObjectUtil.nonNull(outStream))
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public boolean downloadFinish() {
        // A fileSize of 0 or less never counts as finished. Once finished, every later call closes
        // the buffer again and returns true.
        if ((receiveSize >= fileSize) && (fileSize > 0)) {
            close();
            isFinish = true;
            return true;
        } else {
            return false;
        }
    }

    public String getFileName() {
        return this.fileName;
    }

    public ByteArrayOutputStream getOutStream() {
        return outStream;
    }

    public int getReceiveSize() {
        return receiveSize;
    }

    public String getTaskID() {
        return taskID;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * 请求数据
     */
    public void requireData(int start) {
        Occr.File.GetData getData = new Occr.File.GetData();
        getData.setTaskID(taskID);
        getData.setFileName(fileName);
        getData.setBeginPos(start);
        getData.setRespSize(RESP_SIZE);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_FILE_GETDATA, Commad.Action.GET, getData.toString());
    }

    public void requireFirstData() {
        requireData(0);
        status = BEGIN;
    }

    public void requireMoreData() {
        // Ignored until requireFirstData has run. The begin position is receiveSize, which
        // writeFile(String) has already moved past the latest chunk.
        if (status > NONE) {
            requireData(receiveSize);
            status = MORE;
        }
    }

    public void reset() {
        // Empties the buffered bytes but keeps the stream object, so later writes reuse it.
        resetOutputStream();
        isFinish = false;
        receiveSize = 0;
        status = NONE;
    }

    public void resetOutputStream() {
        if (ObjectUtil.nonNull(outStream))
            try {
                outStream.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }


    public void writeFile(String data, int length) {
        // Chunks that arrive after completion are dropped here.
        if (downloadFinish()) return;
        if (StringUtil.isNotBlank(data) && data.length() > 0 && status > NONE) {
            // java.util.Base64 needs API 26, so on older devices chunks are discarded. Malformed
            // Base64 throws IllegalArgumentException out of this method.
            if (StringUtil.isNotBlank(data) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                byte[] decod = Base64.getDecoder().decode(data.getBytes());
                if (!ObjectUtil.isNull(decod) && decod.length > 0) {
                    receiveSize += decod.length;
                    writeFile(decod, decod.length);
                    PLog.e("OCCR", "OCCR QX_OCCR_FILE_GETDATA_END    data:  " + data + "  " + receiveSize);
                    if (downloadFinish()) {
                    }
                }
            }
        }
    }

    public boolean writeFile(byte[] data, int length) {
        if (ObjectUtil.nonNull(data) && data.length > 0 && status > NONE) {
            try {
                if (ObjectUtil.isNull(outStream)) {
                    // The buffer is created on the first write, with fileSize as its initial
                    // capacity. A negative fileSize makes this throw, and the catch below handles
                    // it.
                    outStream = new ByteArrayOutputStream(fileSize);
                }
                outStream.write(data, 0, length);
                outStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                close();
            } finally {
                // This also runs when the write failed, so the next chunk is still requested
                // unless the download is complete.
                if (!downloadFinish()) {
                    requireMoreData();
                }
            }
        }
        // The result is false in every case, so callers learn of completion through downloadFinish
        // or isFinish.
        return false;
    }
}
