/*
 * Polls a server for an advertisement and caches it for display. onTick counts down and calls
 * requestAdvert, which sends the device and user details along with the key of the last stored
 * advert. When the reply arrives, onMessage writes its fields to a per-user ini file in the cache
 * directory. It then starts the image download on a second FileTransferClient and fetches any QR
 * code on this client. loadAdvert later reads that ini file back, checks today against the
 * advert's date window, and decodes the cached image into an AdvertInfo.
 */
package com.melvilor.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;

import java.io.FileInputStream;
import java.util.Calendar;

public class AdvertManager extends FileTransferClient {
    /**
     * Ticks left before the next request. Starting at 15, the first request goes out on the 16th
     * idle tick, and each later one 301 ticks after the previous.
     */
    private int  refreshCountdown = 15;

    /**
     * Set by every download reply and cleared only by an ERROR_EXECUTE_FAILED result. While it is
     * true, onTick stops counting down, so requestAdvert is not called from there.
     */
    private boolean  downloading  = false;

    /**
     * Key of the stored advert, filled by loadAdvert and sent back in requestAdvert; it is empty
     * until an ini file has been loaded.
     */
    private String          keyId = "";

    /**
     * Separate client for the advert image, so it can point at the server named in the reply while
     * this client fetches the QR code.
     */
    private FileTransferClient downloader = null;

    /**
     * Result of loadAdvert; every field is overwritten there before it is returned.
     */
    public static class AdvertInfo {
        public int timeCount = 3;

        public Bitmap   bitmap = null;

        public String advertUrl = "";
    }

    @Override
    public void onTick(){
        if(!this.downloading){
            --this.refreshCountdown;

            if(this.refreshCountdown < 0){
                this.refreshCountdown = 300;
                requestAdvert();
            }
        }

        super.onTick();
    }

    @Override
    protected boolean onMessage(MessageCode code, String strMessagebody) {
        if(super.onMessage(code, strMessagebody))
        {
            return true;
        }

        // Reply fields are '|'-separated: 0 result, 1 key id, 2 time count, 3 start day, 4 end
        // day, 5 advert URL, 6 image server as host:port (may be empty), 7 image path, 8 QR code
        // path (may be empty).
        this.fieldParser.split(strMessagebody, "\\|");

        ResultCode result = ResultCode.fromCode(this.fieldParser.getInt(0));

        switch (code) {
            case CODE_MESS_ADVERT_DOWNLOAD_BACK:
                this.downloading = true;
                if (result == ResultCode.SUCCESS){
                    PropertyFile propertyFile = new PropertyFile();
                    propertyFile.putString("[KeyId]", this.fieldParser.getString(1));
                    propertyFile.putInt("[TimeCount]", this.fieldParser.getInt(2));
                    propertyFile.putString("[StartTime]", this.fieldParser.getString(3));
                    propertyFile.putString("[EndTime]", this.fieldParser.getString(4));
                    // Because '|' splits fields, the URL carries it as the literal text \t\t, and
                    // this replacement restores each '|'.
                    propertyFile.putString("[AdvertUrl]", this.fieldParser.getString(5).replaceAll("\\\\t\\\\t", "\\|"));
                    String advertServerAddress = this.fieldParser.getString(6);
                    String imageFileName = this.fieldParser.getString(7);

                    // the local copy is stored as a hidden file named after the last path part
                    String localImageName = imageFileName;
                    // For example, "ads/spring/banner.png" becomes "banner.png" and is recorded as
                    // ".banner.png". A name without '/' is kept whole.
                    if (localImageName.indexOf('/') >= 0) {
                        localImageName = localImageName.substring(localImageName.lastIndexOf('/') + 1);
                    }
                    propertyFile.putString("[ImageFileName]", "." + localImageName);

                    // The ini file is named advert_<userId>.ini in the cache directory, and it is
                    // the only thing loadAdvert reads.
                    propertyFile.save(
                            TextFormat.format2("%s/advert_%s.ini", ProjectManager.getInstance().getCacheDir(),
                                    AppUtils.getAppContext().getUserId()));

                    String appQrCode = this.fieldParser.getString(8);

                    // Any earlier image download is closed before a new client replaces it.
                    if(this.downloader != null){
                        this.downloader.close();
                    }

                    this.downloader = new FileTransferClient();
                    this.downloader.parseAddress(this.getAddress());

                    // The reply's server is used only when it is non-empty and this client is
                    // idle; otherwise the downloader keeps this client's address. The value is
                    // split on ':' into host and port.
                    if(advertServerAddress.length() > 0 && !isBusy()){
                        DelimitedRecord advertAddress = new DelimitedRecord();
                        advertAddress.split(advertServerAddress, ":");

                        this.downloader.setServer(advertAddress.getString(0), advertAddress.getInt(1));
                    }

                    this.downloader.startDownload(imageFileName, ProjectManager.getInstance().getCacheDir(), "", true);

                    if(!appQrCode.isEmpty()){
                        // The QR code is downloaded by this client itself, into the cache
                        // directory as app_qr_code.png.
                        this.startDownload(appQrCode, ProjectManager.getInstance().getCacheDir(), "app_qr_code.png", true);
                    }

                }
                else if(result ==  ResultCode.ERROR_EXECUTE_FAILED) {
                    this.downloading = false;
                }
                // Every CODE_MESS_ADVERT_DOWNLOAD_BACK reply counts as handled whatever its
                // result; all other codes return false.
                return true;
            default:
                break;

        }
        return false;
    }

    @Override
    public void  close()
    {
        super.close();

        // Only a busy downloader is closed here, whereas stopAll closes it unconditionally.
        if(this.downloader != null && this.downloader.isBusy()){
            this.downloader.close();
        }
    }

    public void  requestAdvert()
    {
        // A request is skipped while this client is busy, for instance while it is still fetching
        // a QR code.
        if(isBusy())
        {
            return;
        }

        if(this.downloader != null){
            this.downloader.close();
            this.downloader = null;
        }

        // Eight fields, each followed by '|', the last one empty: license type, version code, user
        // id, device id, language, stored key id, product name.
        String strMessagebody = TextFormat.format2("%d|%d|%s|%s|%s|%s|%s|%s|",
                SoftwareLicense.getInstance().getLicenseType(),
                AppUtils.getVersionCode(),
                AppUtils.getAppContext().getUserId(),
                AppUtils.getDeviceId(),
                AppUtils.getLocale().getLanguage(),
                this.keyId,
                SoftwareLicense.getInstance().getProductName(),
                "");

        sendText(MessageCode.CODE_MESS_ADVERT_DOWNLOAD, strMessagebody);
    }

    public AdvertInfo  loadAdvert()
    {
        // The cache directory is created if absent. If the ini file cannot be loaded, the method
        // returns null.
        FileStorageUtils.ensureDirectory(ProjectManager.getInstance().getCacheDir());

        PropertyFile propertyFile = new PropertyFile();

        if(propertyFile.load(TextFormat.format2("%s/advert_%s.ini", ProjectManager.getInstance().getCacheDir(), AppUtils.getAppContext().getUserId())))
        {
            this.keyId = propertyFile.getString("[KeyId]");
            int startTime = propertyFile.getInt("[StartTime]");
            int endTime = propertyFile.getInt("[EndTime]");
            // Days compare as yyyyMMdd integers, so the start and end in the file must use that
            // form. Both ends are inclusive: an advert starting or ending today is shown.
            int todayTime = GeoMath.parseInt(TextFormat.formatDate("yyyyMMdd", Calendar.getInstance().getTime()));

            if(startTime > todayTime || endTime < todayTime)
            {
                return null;
            }

            AdvertInfo advertInfo =  new AdvertInfo();

            advertInfo.timeCount = propertyFile.getInt("[TimeCount]");

            // Out-of-range counts such as 0 or 31 fall back to 5; values from 1 through 30 are
            // kept.
            if(advertInfo.timeCount < 1 || advertInfo.timeCount > 30){
                advertInfo.timeCount = 5;
            }

            advertInfo.advertUrl = propertyFile.getString("[AdvertUrl]");

            String imageFileName = propertyFile.getString("[ImageFileName]");

            try {
                String imageFile = TextFormat.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), imageFileName);
                advertInfo.bitmap = BitmapFactory.decodeFile(imageFile);
            }
            catch (Exception  e)
            {
                return null;
            }

            // decodeFile yields null for a missing or unreadable image, so an advert is returned
            // only with a usable bitmap.
            if(advertInfo.bitmap == null)
            {
                return null;
            }

            return  advertInfo;
        }

        return null;
    }

    public void  stopAll(){
        super.close();

        if(this.downloader != null){
            this.downloader.close();
        }
    }
}
