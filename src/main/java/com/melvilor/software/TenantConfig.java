/*
 * Holds tenant branding and contact details, persists them to a per-app-type property file in the
 * cache directory, and refreshes them from web services through a chain of Handler messages.
 * queryTenantByDevice posts message 0, which resolves the tenant ID from the device serial;
 * applyTenantId then posts 1 for the banner URL and 2 for tenant details. Their replies post 3 and
 * 4 to download the images on worker threads, and each download posts 5 to save the file.
 * fetchNotice starts a separate path, 10 then 11, that shows a notice dialog. Fields are written
 * from OkHttp callback threads, download threads and the handler's thread without locking.
 */
package com.melvilor.software;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class TenantConfig {

    private static TenantConfig instance = null;

    /**
     * Reads the file named after the current app type; for example, index 2 gives ConfigApp2.ini
     * in the cache directory. On a failed load it returns false and every field keeps its prior
     * value; slideshowLength falls back to 4 when its key is absent.
     */
    public boolean loadConfig() {
        String ini_file_name = ProjectManager.getInstance().getCacheDir()
                + StringUtils.format2("/ConfigApp%d.ini", AppUtils.getAppSettings().getAppTypeIndex());

        if (iniFile.load(ini_file_name)) {
            tenantId = iniFile.getInt("[TenantId]");
            deviceSn = iniFile.getString("[DeviceId]");
            slideshowLength = iniFile.getIntOr("[ShowTheLength]", 4);
            appImagePath = iniFile.getString("[AppImagePath]");
            logoImagePath = iniFile.getString("[LogoImagePath]");
            companyName = iniFile.getString("[CompanyName]");
            telephone = iniFile.getString("[Telephone]");
            address = iniFile.getString("[Address]");
            mallUrl = iniFile.getString("[MallUrl]");
            noticeInfo = iniFile.getString("[NoticeInfo]");
            return true;
        }

        return false;
    }

    /**
     * Writes a fixed version tag and all persisted fields to the same file that loadConfig reads;
     * bannerImage and logoUrl are not stored. The result of save is not consulted, so true is
     * returned in every case.
     */
    public boolean saveConfig() {
        String ini_file_name = ProjectManager.getInstance().getCacheDir()
                + StringUtils.format2("/ConfigApp%d.ini", AppUtils.getAppSettings().getAppTypeIndex());
        iniFile.putString("[Version]", "V1.0.0");

        iniFile.putInt("[TenantId]", tenantId);
        iniFile.putString("[DeviceId]", deviceSn);
        iniFile.putInt("[ShowTheLength]", slideshowLength);
        iniFile.putString("[AppImagePath]", appImagePath);
        iniFile.putString("[LogoImagePath]", logoImagePath);
        iniFile.putString("[CompanyName]", companyName);
        iniFile.putString("[Telephone]", telephone);
        iniFile.putString("[Address]", address);
        iniFile.putString("[MallUrl]", mallUrl);
        iniFile.putString("[NoticeInfo]", noticeInfo);

        iniFile.save(ini_file_name);
        return true;
    }

    public int getTenantId() {
        return tenantId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    /**
     * The stored value is relative to the cache directory, such as appbanner.png from
     * downloadImage, and is joined to that directory; an empty value stays empty so callers can
     * tell that no banner was saved.
     */
    public String getAppImagePath() {
        if (appImagePath.isEmpty()) {
            return "";
        }

        return StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), appImagePath);
    }

    /**
     * Resolved the same way as getAppImagePath.
     */
    public String getLogoImagePath() {
        if (logoImagePath.isEmpty()) {
            return "";
        }

        return StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), logoImagePath);
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    private int tenantId = -1;
    private String deviceSn = "";
    /**
     * Remote image URLs kept only between a server reply and the download step that reads them.
     */
    private String bannerImage = "";
    private String logoUrl = "";

    /**
     * Cache-relative names returned by downloadImage; empty when nothing was downloaded or a
     * download failed.
     */
    private String appImagePath = "";
    private String logoImagePath = "";

    private String companyName = "";
    private String telephone = "";

    private String address = "";
    private String mallUrl = "";
    /**
     * Text of the notice the user chose not to see again; message 11 compares incoming notices
     * against it.
     */
    private String noticeInfo = "";
    private int slideshowLength = 4;  // 默认值

    private PropertyFile iniFile = new PropertyFile();

    /**
     * The first call builds the instance and loads the saved file; the thread that constructs it
     * is also the one the handler binds to.
     */
    public static TenantConfig getInstance() {
        if (instance == null) {
            instance = new TenantConfig();
            instance.loadConfig();
        }
        return instance;
    }

    /**
     * Does nothing for an empty ID; otherwise the ID travels in the message bundle under DeviceId
     * to case 0 of the handler.
     */
    public void queryTenantByDevice(String deviceId) {
        if (deviceId.isEmpty()) {
            return;
        }

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("DeviceId", deviceId);
        message.what = 0;
        message.setData(bundle);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs the instance, which must have one. Every case below runs on that thread,
     * while the OkHttp callbacks run on OkHttp's own threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url;
            Request request;
            Call call;
            switch (msg.what) {
                case 0: {
                    // Asks the server which tenant owns the serial. The data field is read with
                    // getString and parsed again, which works whether data is a nested object or a
                    // string holding JSON.
                    url = "https://mall.vendor.example/api/deviceSn/tenantId"
                            + StringUtils.format2("?sn=%s", msg.getData().getString("DeviceId"));
                    request = new Request.Builder().url(url).build();
                    call = new OkHttpClient().newCall(request);
                    call.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, java.io.IOException e) {}

                        @Override
                        public void onResponse(Call call, Response innerResponse) throws java.io.IOException {
                            if (innerResponse.isSuccessful()) {  // 请求成功
                                String c = innerResponse.body().string();
                                try {
                                    // 将 JSON 字符串转换为 JSONObject
                                    JSONObject jsonObject = new JSONObject(c);

                                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                    // deviceSn is updated before tenantId is read, so a reply
                                    // without tenantId changes only the serial and starts no
                                    // further requests.
                                    deviceSn = jsonData.getString("sn");
                                    applyTenantId(jsonData.getInt("tenantId"));
                                } catch (Exception e) {}
                            } else {
                                innerResponse.close();
                            }
                        }
                    });
                    break;
                }
                case 1: {
                    // This request identifies the tenant by a header rather than a query
                    // parameter, using the tenantId set by applyTenantId.
                    request = new Request.Builder()
                            .addHeader("tenantId", StringUtils.formatInt(tenantId))
                            .url("https://mall.vendor.example/api/banner/conduct")
                            .build();
                    call = new OkHttpClient().newCall(request);
                    call.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, java.io.IOException e) {}

                        @Override
                        public void onResponse(Call call, Response innerResponse) throws java.io.IOException {
                            if (innerResponse.isSuccessful()) {  // 请求成功
                                String c = innerResponse.body().string();
                                try {
                                    // 将 JSON 字符串转换为 JSONObject
                                    JSONObject jsonObject = new JSONObject(c);
                                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                    // Only the URL is kept here; message 3 does the download.
                                    bannerImage = jsonData.getString("img");
                                    handler.sendEmptyMessage(3);
                                } catch (Exception e) {}
                            } else {
                                innerResponse.close();
                            }
                        }
                    });
                    break;
                }
                case 2: {
                    url = "https://mall.vendor.example/api/tenant/tenantInfo" + StringUtils.format2("?tenantId=%d", tenantId);
                    request = new Request.Builder().url(url).build();
                    call = new OkHttpClient().newCall(request);
                    call.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, java.io.IOException e) {}

                        @Override
                        public void onResponse(Call call, Response innerResponse) throws java.io.IOException {
                            if (innerResponse.isSuccessful()) {  // 请求成功
                                String c = innerResponse.body().string();
                                try {
                                    // 将 JSON 字符串转换为 JSONObject
                                    JSONObject jsonObject = new JSONObject(c);
                                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));

                                    // Fields are assigned one by one, so if a later key such as
                                    // logo is missing, the earlier ones keep their new values, but
                                    // this path posts no message 4 and saves nothing.
                                    companyName = jsonData.getString("name");
                                    telephone = jsonData.getString("mobile");
                                    mallUrl = jsonData.getString("mallUrl");
                                    // A missing, zero or negative length becomes 4: a reply of 0
                                    // is replaced, while a reply of 6 is kept.
                                    slideshowLength = jsonData.optInt("slideshowTheLength", 4);
                                    if (slideshowLength <= 0) {
                                        slideshowLength = 4;  // 设置默认值
                                    }

                                    logoUrl = jsonData.getString("logo");
                                    handler.sendEmptyMessage(4);
                                } catch (Exception e) {}
                            } else {
                                innerResponse.close();
                            }
                        }
                    });
                    break;
                }
                case 3: {
                    // downloadImage blocks on the network, so it runs on a fresh thread; message 5
                    // is posted whether or not the download succeeded, so an empty result is saved
                    // too.
                    new Thread(new Runnable() {
                        public void run() {
                            appImagePath = downloadImage(bannerImage, "app");
                            handler.sendEmptyMessage(5);
                        }
                    }).start();
                    break;
                }
                case 4: {
                    new Thread(new Runnable() {
                        public void run() {
                            logoImagePath = downloadImage(logoUrl, "logo");
                            handler.sendEmptyMessage(5);
                        }
                    }).start();
                    break;
                }
                case 5: {
                    // A full refresh reaches this case twice, once after each image download.
                    saveConfig();
                    break;
                }
                case 10: {
                    url = "https://mall.vendor.example/api/open/fyx/app/notice";
                    request = new Request.Builder().url(url).build();
                    call = new OkHttpClient().newCall(request);
                    call.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, java.io.IOException e) {}

                        @Override
                        public void onResponse(Call call, Response innerResponse) throws java.io.IOException {
                            if (innerResponse.isSuccessful()) {  // 请求成功
                                String c = innerResponse.body().string();
                                try {
                                    // 将 JSON 字符串转换为 JSONObject
                                    JSONObject jsonObject = new JSONObject(c);
                                    String content = jsonObject.getString("data");
                                    // org.json returns the text "null" for a JSON null, so that
                                    // string is filtered out along with empty content before
                                    // message 11 is posted.
                                    if (content != null && !content.isEmpty() && !content.equals("null")) {
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("NoticeInfo", content);
                                        message.what = 11;
                                        message.setData(bundle);
                                        if (handler != null) {
                                            handler.sendMessage(message);
                                        }
                                    }

                                } catch (Exception e) {}
                            } else {
                                innerResponse.close();
                            }
                        }
                    });
                    break;
                }
                case 11: {
                    final String notice = msg.getData().getString("NoticeInfo");
                    // A notice equal to noticeInfo was dismissed earlier with the negative button
                    // and is not shown again.
                    if (!notice.equals(noticeInfo)) {
                        // The dismissed text is cleared in memory only; it reaches the file only
                        // if a later save runs.
                        noticeInfo = "";
                        String content = notice;
                        if (!telephone.isEmpty()) {
                            content += StringUtils.format2("\r\n售后电话:%s", telephone);
                        }
                        new MessageDialog(
                                AppUtils.mainContext,
                                AppUtils.getStringRes(R.string.string_prompt),
                                content,
                                AppUtils.getStringRes(R.string.button_ok),
                                "不再提醒")
                                .setListener(new MessageDialog.OnDialogButtonListener() {
                                    @Override
                                    public void onPositiveClick(View v, DialogInterface dlg, int which) {}

                                    @Override
                                    public void onNegativeClick(View v, DialogInterface dlg, int which) {
                                        // The negative button records this notice as dismissed and
                                        // saves at once, so later fetches of the same text are
                                        // skipped; the positive button records nothing, so the
                                        // notice returns on the next fetch.
                                        noticeInfo = notice;
                                        saveConfig();
                                    }
                                })
                                .setCancelable(true)
                                .showQuietly();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Posts 1 and 2 back to back; the handler runs them in that order, but their network replies,
     * and so messages 3 and 4, may arrive in either order.
     */
    private void applyTenantId(int tenantId) {
        this.tenantId = tenantId;
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
    }

    /**
     * Saves the image in the cache directory under downloadPath followed by the URL's last
     * segment: a URL ending in /img/a.png with downloadPath app is saved as appa.png, and that
     * relative name is returned. An empty string means no stream was opened or writing failed.
     */
    private String downloadImage(String url, String downloadPath) {
        // 获取文件名
        String fileName = url.substring(url.lastIndexOf('/') + 1);

        // 获取目录路径
        String save_path = StringUtils.format2(
                "%s/%s%s", ProjectManager.getInstance().getCacheDir(), downloadPath, fileName);

        // 检查文件是否已存在
        File targetFile = new File(fileName);
        if (targetFile.exists()) {
            return StringUtils.format2("%s%s", downloadPath, fileName);
        }

        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            URL pictureUrl = new URL(url);
            conn = (HttpURLConnection) pictureUrl.openConnection();
            conn.connect();
            is = conn.getInputStream();
        } catch (Exception e) {}
        // 如果有错误，不处理
        if (is == null) {
            return "";
        }

        // 保存图片到本地
        FileOutputStream fileOutputStream = null;
        boolean bSave = false;
        try {
            // 定义本地存储在手机上的文件流
            File targetTempFile = new File(save_path + ".temp");
            if (targetTempFile.exists()) {
                targetTempFile.delete();
            }
            targetTempFile.createNewFile();
            fileOutputStream = new FileOutputStream(targetTempFile);
            // Copies in 2 KB chunks until read reports no more bytes; bSave becomes true only when
            // the whole stream was copied without an exception.
            byte[] buf = new byte[2 * 1024];
            int len;
            while (is != null && (len = is.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }
            bSave = true;
            // 写入本地手机上，执行刷新
            fileOutputStream.flush();
            // 关闭输出流
            fileOutputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing again after the try covers the exception path, where the stream was left open.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (Exception e) {}
        }

        // 关闭输入流
        try {
            is.close();
        } catch (Exception e) {}

        if (bSave) {
            try {
                // The old file is deleted before the temp file takes its name; errors here are
                // ignored and the relative name is still returned.
                File target_file = new File(save_path);
                if (target_file.exists()) {
                    target_file.delete();
                }

                File target_temp_file = new File(save_path + ".temp");
                target_temp_file.renameTo(target_file);
            } catch (Exception e) {}
            return StringUtils.format2("%s%s", downloadPath, fileName);
        } else {
            return "";
        }
    }

    /**
     * Only posts message 10; the notice is fetched and shown asynchronously.
     */
    public void fetchNotice() {
        handler.sendEmptyMessage(10);
    }

    public int getSlideshowLength() {
        return slideshowLength;
    }
}
