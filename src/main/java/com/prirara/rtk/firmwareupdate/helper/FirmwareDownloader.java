/*
 * Fetches the latest firmware description and file, checks the file's MD5 and cuts the file into
 * signed DATA frames for the device. queryVersion stores the server's MD5 in expectedMd5, which
 * downloadFirmware later compares against, so a version query must succeed before a download can
 * pass. On success the frames, a one-byte checksum of the whole file and its byte length go to the
 * listener given to downloadFirmware. Failures are reported with codes 101, 102, 105 or 107. One
 * shared instance is reached through getInstance.
 */
package com.prirara.rtk.firmwareupdate.helper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.prirara.rtk.firmwareupdate.net.LatestVersionChecker;

import update.UpdateProgressListener;
import update.VersionInfoListener;
import util.ChecksumUtil;
import util.CryptoUtil;

/**
 * 固件下载辅助类
 */
class FirmwareDownloader {
    /**
     * Created in the constructor; the null checks in queryVersion and downloadFirmware only trip
     * if a caller clears this public field.
     */
    public LatestVersionChecker networkClient ;
    public UpdateProgressListener callback;
    /**
     * Set only by a successful version query; while null, equalsIgnoreCase returns false and every
     * download ends in a checksum failure.
     */
    private String expectedMd5;
    // 默认固件分包大小
    private int chunkSize = 512;

    public FirmwareDownloader() {
        if (this.networkClient == null) {
            this.networkClient = new LatestVersionChecker();
        }
    }

    // 单例实例
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded, which the JVM does once and thread-safely on
         * the first getInstance call.
         */
        private static final FirmwareDownloader INSTANCE = new FirmwareDownloader();

        private SingletonHolder() {}

        /**
         * 获取单例实例
         */
        public static FirmwareDownloader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例实例
     */
    public static FirmwareDownloader getInstance() {
        return FirmwareDownloader.SingletonHolder.getInstance();
    }


    /**
     * 查询最新固件版本信息
     *
     * @param versionCode 当前设备上版本代码
     * @param listener   查询结果回调
     */
    public void queryVersion(String appId, String token, int versionCode, VersionInfoListener listener) {
        // A missing listener returns silently; a missing client is reported as code 101.
        if (listener == null || this.networkClient == null) {
            if (listener != null) {
                listener.onError(101,"初始化时传入参数有误");
            }
            return;
        }
        // 使用网络客户端查询版本信息
        networkClient.checkLatestVersion(appId, token, versionCode, new LatestVersionChecker.UpdateCallback() {
            @Override
            public void onLatestInfo(int code,
                                     String url,
                                     int version,
                                     String md5,
                                     String releaseNotes) {
                // Kept for the later download check; the numeric version is handed on as a decimal
                // string.
                expectedMd5 = md5;
                listener.onVersionInfo(code, url, version+"", md5, releaseNotes);
            }

            @Override
            public void onError(int code, String msg) {
                // Any server error code is replaced by 102; only the message is forwarded.
                listener.onError(102, msg);
            }
        });
    }
    /**
     * 下载固件
     */
    public void downloadFirmware(String downloadUrl, UpdateProgressListener listener) {
        if (networkClient == null || listener == null) {
            return;
        }
        // Stored so sendFirmware, which runs from the download callback, reports through the same
        // listener.
        callback = listener;
        networkClient.downloadFile(downloadUrl, new LatestVersionChecker.DownloadCallback() {
            @Override
            public void onSuccess(byte[] data) {
                if (data.length > 0) {
                    try {
                        MessageDigest digest = MessageDigest.getInstance("MD5");
                        byte[] digestBytes = digest.digest(data);
                        BigInteger bigInt = new BigInteger(1, digestBytes);
                        // %032x keeps leading zeros, so the digest always has 32 hex digits to
                        // compare with the server value, ignoring case.
                        String resultMd5 = String.format("%032x", bigInt);
                        if (resultMd5.equalsIgnoreCase(expectedMd5)){
                            sendFirmware(data);
                            return;
                        }
                    } catch (NoSuchAlgorithmException ignored) {
                    }
                    // Reached on a digest mismatch or when MD5 is unavailable; both end as code
                    // 105 through onFailure.
                    onFailure("固件文件校验失败");
                }else {
                    onFailure("固件文件无信息");
                }
            }

            @Override
            public void onFailure(String reason) {
                listener.onError(105, reason);
            }
        });
    }
    /**
     * 将下载的固件分包并回调
     */
    private void sendFirmware(byte[] fileData){
        try {
            final int total = fileData.length * 1;
            // Rounds up so a partial tail becomes its own packet: 1300 bytes gives 3 packets,
            // 0–512, 512–1024 and 1024–1300, the last 276 bytes long.
            int totalPacks = (int) Math.ceil((double) fileData.length / this.chunkSize);
            List<byte[]> chunks = new ArrayList<>();
            int packetIndex = 0;
            while (true) {
                // The caller only passes non-empty data, so totalPacks is at least 1 and the loop
                // stops once packetIndex reaches totalPacks.
                if (!(packetIndex == 0 || packetIndex < totalPacks)) {
                    break;
                }
                byte[] chunk;
                if (packetIndex == totalPacks - 1) {
                    chunk = Arrays.copyOfRange(fileData, packetIndex * this.chunkSize, total);
                } else {
                    chunk = Arrays.copyOfRange(fileData, packetIndex * this.chunkSize, (packetIndex + 1) * this.chunkSize);
                }
                String checksum = ChecksumUtil.toHexString(chunk, false);
                // The frame text with the literal "orCode" after '*' is signed, then the frame is
                // rebuilt with the signature there; index, length and hex checksum are the same in
                // both.
                String signature = CryptoUtil.sign(String.format("#PTAX,UPDATE,DATA,%s,%s,%s*%s\r\n",packetIndex, chunk.length,checksum, "orCode"));
                String frame = String.format("#PTAX,UPDATE,DATA,%s,%s,%s*%s\r\n",packetIndex, chunk.length,checksum, signature);

                byte[] data = frame.getBytes();
                chunks.add(data);
                packetIndex++;
            }
            if (!chunks.isEmpty()) {
                if (this.callback != null) {
                    // 计算校验和
                    byte[] b = new byte[1];
                    // The listener gets a one-byte array with CryptoUtil's checksum of the whole
                    // file, not the file itself, plus the byte total.
                    b[0] = CryptoUtil.checksum(fileData);
                    this.callback.onFirmwareReady(chunks,b,total);
                }
                return;
            }
            if (this.callback != null) {
                this.callback.onError(107,"新版本固件分包无数据");
            }
        } catch (Exception ex) {
            Throwable th = ex;
            if (this.callback != null) {
                this.callback.onError(107,th.getMessage());
            }
        }
    }
}
