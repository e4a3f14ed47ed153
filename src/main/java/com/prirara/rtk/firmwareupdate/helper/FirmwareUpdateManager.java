/*
 * Drives a firmware update over a text command link. checkUpdate asks the server for the newest
 * version and stores its download URL; downloadAndUpdate then downloads and splits the image and
 * runs a blocking state machine. The machine sends START, every DATA frame and END through the
 * command listener, moving on only when the matching device reply is verified. Replies reach it
 * through onCommandResponse, which parses them into volatile fields that the loop polls, so they
 * must come from a thread other than the one running the loop. Without a prior successful
 * checkUpdate, downloadAndUpdate returns without doing anything.
 */
package com.prirara.rtk.firmwareupdate.helper;

import android.util.Log;

import com.prirara.rtk.firmwareupdate.common.OnCommandResponseListener;
import com.prirara.rtk.firmwareupdate.common.OnUpdateCheckListener;
import com.prirara.rtk.firmwareupdate.config.FirmwareUpgradeStates;

import command.AppVersionInfo;
import command.SnInfo;
import reply.DataResponse;
import reply.EndResponse;
import reply.StartResponse;
import update.UpdateProgressListener;
import update.VersionInfoListener;
import util.ChecksumUtil;
import util.CryptoUtil;
import util.VersionUtil;

import java.util.List;

/**
 * 固件更新控制类
 */
public class FirmwareUpdateManager {
    private static final String TAG = "FirmwareUpdateManager"; // 日志标签

    public OnCommandResponseListener commandListener;
    public String currentVersion="";
    private String latestVersion;
    private int serverVersionCode;
    private String firmwareUrl;
    private String releaseNotes;
    private String packageName;
    public List<byte[]> firmwareChunks;
    /**
     * Holds the one-byte whole-file checksum from the downloader, not the image; the END frame
     * carries its hex form.
     */
    public byte[] firmwareData;

    /**
     * One of FirmwareUpgradeStates; only runUpdateStateMachine changes it.
     */
    private int state;
    /**
     * Index of the next DATA frame to send; after the last send it equals the frame count.
     */
    private int chunkIndex;
    /**
     * Blocks a second concurrent run; cleared only when the END reply is verified.
     */
    private volatile boolean updating = false;
    private int firmwareSize=0;
    private int chunkSize=0;

    private SnInfo snResponse;
    private AppVersionInfo appVersionResponse;
    /**
     * Written by dispatchResponse and polled by the state machine loop; volatile so a reply stored
     * on another thread is seen by the loop.
     */
    private volatile StartResponse startResponse;
    private volatile DataResponse dataResponse;
    private volatile EndResponse endResponse;

    public static class SingletonHolder {
        private static final FirmwareUpdateManager INSTANCE = new FirmwareUpdateManager();

        private SingletonHolder() {}

        public static FirmwareUpdateManager getInstance() {
            return FirmwareUpdateManager.SingletonHolder.INSTANCE;
        }
    }
    /**
     * 获取单例实例
     */
    public static FirmwareUpdateManager getInstance() {
        return FirmwareUpdateManager.SingletonHolder.getInstance();
    }

    /**
     * The first matching marker wins, and matching is case-sensitive; a reply matching none is
     * ignored.
     */
    private void dispatchResponse(String proRes){
        if(proRes.contains("DEVICE.INFO.SN")){
            this.snResponse = CommandParser.parseSnInfo(proRes);
        }else if(proRes.contains("DEVICE.INFO.APP_VER")) {
            this.appVersionResponse = CommandParser.parseAppVersion(proRes);
        } else if (proRes.contains("PTAX,UPDATE,START")) {
            this.startResponse = CommandParser.parseStartResponse(proRes);
        } else if (proRes.contains("PTAX,UPDATE,DATA")) {
            this.dataResponse = CommandParser.parseDataResponse(proRes);
        } else if(proRes.contains("PTAX,UPDATE,END")){
            this.endResponse = CommandParser.parseEndResponse(proRes);
        }
    }

    private void runUpdateStateMachine(List<byte[]> firmwareChunks,int size){
        if(this.commandListener == null){
            return;
        }
        if(updating){
            this.commandListener.status(109,"正在升级中，请稍后");
            return;
        }
        updating = true;
        state = FirmwareUpgradeStates.START;
        // Old replies from an earlier run are cleared so they can't advance START or END;
        // dataResponse is not cleared, because chunk 0 is sent without checking it.
        startResponse = null;
        endResponse = null;
        while (state != FirmwareUpgradeStates.FINISH){
            int delayTime = 200;
            switch (state){
                case FirmwareUpgradeStates.START:
                    Log.d(TAG,"FirmwareUpdate -> START");
                    // START carries the byte size, the frame count and the size again, and is
                    // signed the same way as DATA frames.
                    String originalValue = String.format("#PTAX,UPDATE,START,%s,%s,%s*%s\r\n", size, firmwareChunks.size(), size,"orCode");
                    String signature = CryptoUtil.sign(originalValue);
                    String data = String.format("#PTAX,UPDATE,START,%s,%s,%s*%s\r\n", size, firmwareChunks.size(), size,signature);
                    commandListener.command(data.getBytes(),state,-1);
                    try {
                        // Waits 4.5 s for the reply; with no verified reply START is sent again,
                        // about every 4.7 s counting the 200 ms pause below.
                        Thread.sleep(4500);
                    } catch (InterruptedException e) {
                        // An interrupt escapes as a RuntimeException wrapping the
                        // InterruptedException.
                        throw new RuntimeException(e);
                    }
                    StartResponse start = startResponse;
                    if (start != null && start.isVerified()){
                        state = FirmwareUpgradeStates.WRITE;
                        this.chunkIndex = 0;
                    }
                    break;
                case FirmwareUpgradeStates.WRITE:
                    DataResponse sentResponse = dataResponse;
                    // Chunk 0 is sent unconditionally; each later chunk waits for a verified reply
                    // to the one before. With 3 frames the progress values sent are 0, 33 and 66.
                    if(this.chunkIndex == 0
                            || (this.chunkIndex < this.firmwareChunks.size() && sentResponse!=null && sentResponse.isVerified())){
                        Log.d(TAG,"FirmwareUpdate -> WRITE updateDataCount "+chunkIndex);
                        byte[] writerPacket = this.firmwareChunks.get(chunkIndex);
                        double p = (chunkIndex *1.0 / this.firmwareChunks.size()) * 100;
                        // Cleared before sending so the next stored reply belongs to this frame.
                        dataResponse = null;
                        commandListener.command(writerPacket,state, (int) p);
                        this.chunkIndex++;
                    }
                    DataResponse lastResponse = dataResponse;
                    if(lastResponse != null && !lastResponse.isVerified()){
                        // 设备未确认，回退并重发当前包
                        this.chunkIndex--;
                        // Marking it verified makes the next pass meet the send condition, so the
                        // same index is sent again.
                        lastResponse.setVerified(true);
                    }
                    DataResponse finalResponse = dataResponse;
                    // Once the last frame's reply is verified, END is sent with the hex checksum,
                    // only if firmwareData is present; the 500 ms pause gives the device time
                    // before the END reply is polled.
                    if(this.chunkIndex == this.firmwareChunks.size()
                            && finalResponse!=null
                            && finalResponse.isVerified()) {
                        Log.d(TAG,"FirmwareUpdate -> WRITE updateDataCount ok ");
                        state = FirmwareUpgradeStates.END;
                        if (this.firmwareData != null) {
                            // 校验和转为十六进制字符串
                            String checksum = ChecksumUtil.toHexString(this.firmwareData,false);
                            String originalValue2 = String.format("#PTAX,UPDATE,END,%s*%s\r\n", checksum,"orCode");
                            String signature2 = CryptoUtil.sign(originalValue2);
                            String sendData = String.format("#PTAX,UPDATE,END,%s*%s\r\n", checksum,signature2);
                            commandListener.command(sendData.getBytes(),state,-1);
                            delayTime = 500;
                        }
                    }
                    break;
                case FirmwareUpgradeStates.END:
                    EndResponse end = endResponse;
                    if(end != null && end.isVerified()){
                        Log.d(TAG,"FirmwareUpdate -> END");
                        state = FirmwareUpgradeStates.FINISH;
                        // On success the device info is queried again with step FINISH, and the
                        // loop ends.
                        commandListener.command("#sic,,get,device.info\r\n".getBytes(),state,-1);
                        updating = false;
                    }
                    break;
            }
            try {
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void downloadAndUpdate(OnCommandResponseListener listener) {
        if(listener == null || this.firmwareUrl == null || this.firmwareUrl.isEmpty()){
            return;
        }
        commandListener = listener;
        // The ready callback runs the blocking state machine on whatever thread the downloader
        // calls back on.
        FirmwareDownloader.getInstance().downloadFirmware(this.firmwareUrl, new UpdateProgressListener() {
            @Override
            public void onFirmwareReady(List<byte[]> firmwareChunks,byte[] firmwareData,int size) {
                FirmwareUpdateManager.this.firmwareChunks=firmwareChunks;
                FirmwareUpdateManager.this.firmwareSize = size;
                // Matches the downloader's fixed 512-byte packet size.
                FirmwareUpdateManager.this.chunkSize = 512;
                FirmwareUpdateManager.this.firmwareData = firmwareData;
                runUpdateStateMachine(firmwareChunks,size);
            }
            @Override
            public void onError(int code,String msg) {
                listener.status(code,msg);
            }
        });
    }

    public void checkUpdate(String appId, String token,String currentVersioName, OnUpdateCheckListener versionCodeListener) {
        this.currentVersion = currentVersioName;
        int versionCode = VersionUtil.parseVersionCode(currentVersioName);
        // 调用下载器查询最新固件版本信息
        FirmwareDownloader.getInstance().queryVersion(appId, token, versionCode, new VersionInfoListener() {
            @Override
            public void onVersionInfo(int code, String url, String version, String md5, String notes) {
                // Code, URL and MD5 (kept in packageName) are saved for downloadAndUpdate; version
                // is the server's int as a decimal string, so parseInt reads it back.
                serverVersionCode = code;
                firmwareUrl = url;
                latestVersion = version;
                packageName = md5;
                releaseNotes = notes;
                // 当接收到最新版本信息后，比较版本号
                boolean hasNewVersion = versionCode < Integer.parseInt(version);
                // 通过回调通知调用者结果
                versionCodeListener.versionInfo(hasNewVersion, version, notes);
            }

            @Override
            public void onError(int code, String msg) {
                versionCodeListener.getVersionInfoFaill(code,msg);
            }
        });
    }

    /**
     * Every line read from the device should come through here; the running state machine only
     * advances on replies passed in this way.
     */
    public void onCommandResponse(String proRes) {
        dispatchResponse(proRes);
    }
}
