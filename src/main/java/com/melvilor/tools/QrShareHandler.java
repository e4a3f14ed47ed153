/*
 * Turns QR content into app actions. Images and bitmaps are decoded with ZXing into a Result, and
 * its text goes to handleShareCode. That method recognises three kinds of text: XSDH-prefixed
 * share codes, http download links and software activation codes. It stores or copies the payload,
 * or starts the matching screen from the application context. startScan launches the camera
 * scanner on the current activity, and one shared instance is reached through getInstance.
 */
package com.melvilor.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.cloud.CoordinateSystemShareResultActivity;
import com.melvilor.cloud.DeviceConfigShareResultActivity;
import com.melvilor.cloud.DownloadShareDataActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ImportShareDataActivity;
import com.melvilor.cloud.InputShareCodeActivity;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.tps.setting.TpsRemoteConnectActivity;
import com.melvilor.device.tps.setting.TpsRemoteViewActivity;
import com.melvilor.network.CloudShareManager;
import com.melvilor.setting.coordsystem.ScanActivity;
import com.melvilor.software.SoftwareActivateActivity;
import com.melvilor.splash.MenuType;

import java.util.Hashtable;

import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class QrShareHandler
{
    static private QrShareHandler instance = null;

    public static QrShareHandler getInstance()
    {
        if (null == instance)
        {
            // Created on the first call with no synchronization, then reused for the life of the
            // process.
            instance = new QrShareHandler();
        }

        return instance;
    }

    /**
     * 检查网络连接是否可用
     */
    private boolean isNetworkConnected()
    {
        // Returns false when the connectivity service is unavailable. Otherwise it returns true as
        // soon as any network reports CONNECTED.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager)
        {
            return false;
        }

        NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
        if (networkInfoArray != null)
        {
            for (int i = 0; i < networkInfoArray.length; i++)
            {
                if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        return false;
    }


    public boolean handleImageFile(String fileName)
    {
        // The extension test ignores case and accepts only .jpg and .png. Other names are not
        // decoded, and they return false just like an image without a readable QR code.
        if (fileName.toUpperCase().endsWith(".JPG") ||
                fileName.toUpperCase().endsWith(".PNG"))
        {
            // 解析二维码图片
            Result result = decodeImageFile(fileName);

            if (null != result)
            {
                return handleShareCode(result.getText());
            }
        }

        return false;
    }

    public boolean handleShareCode(String strShareCode)
    {
        if (null == strShareCode)
        {
            return false;
        }

        // Share codes are XSDH plus two hex digits plus one separator, with the payload starting
        // at index 7. Requiring more than six characters keeps substring(4, 6) in range. Every
        // XSDH code returns true, even one that ends in a toast or opens nothing.
        if (strShareCode.length() > 6 && strShareCode.indexOf("XSDH") == 0)
        {
            if (0 == strShareCode.indexOf("XSDHFF:"))
            {
                DelimitedRecord record = new DelimitedRecord();
                // The payload is split on commas, and only the first field is used. For example,
                // XSDHFF:AB12,x passes AB12 as the ShareCode extra.
                record.split(strShareCode.substring(7), ",");

                // 输入共享码
                Intent intent = new Intent(AppUtils.appContext, InputShareCodeActivity.class);
                intent.putExtra("ShareCode", record.getString(0));

                AppUtils.startIntent(intent);
            }
            else if(0 == strShareCode.indexOf("XSDH9F:"))
            {
                // For XSDH9F codes, the payload after the separator is placed on the system
                // clipboard and a toast confirms the copy.
                ClipboardManager cm = (ClipboardManager) AppUtils.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("id", strShareCode.substring(7));
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);

                AppUtils.showToast(AppUtils.getStringRes(R.string.toast_copy_finish));
            }
            else
            {
                // Any other XSDH prefix is read as a function share type.
                FunctionType functionType = FunctionType.TYPE_FUNCTION_NULL;
                try {
                    // Characters 4 and 5 are parsed as a hex function code, so XSDH0A: gives 10. A
                    // bad hex pair, or any exception from the lookup, leaves TYPE_FUNCTION_NULL.
                    functionType = FunctionType.fromCode(Integer.parseInt(strShareCode.substring(4, 6), 16));
                } catch (Exception e) {
                }

                if (functionType == FunctionType.TYPE_FUNCTION_NULL)
                {
                    // 功能不支持
                    AppUtils.showToast(AppUtils.getStringRes(R.string.string_function_no_support));
                }
                else if (functionType == FunctionType.TYPE_FUNCTION_FILE_LAN)
                {
                    Intent intent = new Intent(AppUtils.appContext, ImportShareDataActivity.class);
                    intent.putExtra("ShareFunctionType", functionType.getCode());
                    // LAN file shares go straight to the import screen with the type code and the
                    // raw payload.
                    intent.putExtra("DataContent", strShareCode.substring(7));

                    AppUtils.startIntent(intent);
                }
                else if (functionType.getCode() > FunctionType.TYPE_FUNCTION_ALL.getCode() &&
                        functionType.getCode() < FunctionType.TYPE_FUNCTION_FILE.getCode())
                {
                    // The payload is stored under the type as parsed, before a whole
                    // coordinate-system share is remapped below.
                    CloudShareManager.getInstance().setShareData(functionType, strShareCode.substring(7));

                    if (functionType == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM)
                    {
                        // A whole coordinate-system share is shown by the same result screen as a
                        // single coordinate-system item.
                        functionType = FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM;
                    }

                    if (functionType == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM ||
                            functionType == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_RTCM)
                    {
                        // 坐标系设置分享

                        Intent intent = new Intent(AppUtils.appContext, CoordinateSystemShareResultActivity.class);
                        intent.putExtra("ShareFunctionType", functionType.getCode());
                        intent.putExtra("DataContent", strShareCode.substring(7));

                        AppUtils.startIntent(intent);
                    }
                    else if (functionType == FunctionType.TYPE_FUNCTION_DEVICE_CONFIG ||
                            functionType == FunctionType.TYPE_FUNCTION_DEVICE_CONFIG_ITEM)
                    {
                        // 设备端配置分享

                        Intent intent = new Intent(AppUtils.appContext, DeviceConfigShareResultActivity.class);
                        intent.putExtra("ShareFunctionType", functionType.getCode());
                        intent.putExtra("DataContent", strShareCode.substring(7));

                        AppUtils.startIntent(intent);
                    }
                    else if (functionType == FunctionType.TYPE_FUNCTION_TPS_LOGIN_INFO)
                    {
                        // TPS连接信息
                        Intent intent = new Intent(AppUtils.appContext, TpsRemoteViewActivity.class);
                        intent.putExtra("ShareFunctionType", functionType.getCode());
                        intent.putExtra("DataContent", strShareCode.substring(7));

                        AppUtils.startIntent(intent);
                    }
                    else if (functionType == FunctionType.TYPE_FUNCTION_TPS_SHARED_INFO)
                    {
                        // The remote connection screen opens only when checkOverTime returns false
                        // for the remote TPS menu. Otherwise nothing is shown.
                        if(!DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_REMOTE_TPS))
                        {
                            // TPS共享连接信息
                            Intent intent = new Intent(AppUtils.appContext, TpsRemoteConnectActivity.class);
                            intent.putExtra("ShareFunctionType", functionType.getCode());
                            intent.putExtra("DataContent", strShareCode.substring(7));

                            AppUtils.startIntent(intent);
                        }
                    }
                    else
                    {
                        // Remaining cloud types go to the generic import screen with the same two
                        // extras.
                        Intent intent = new Intent(AppUtils.appContext, ImportShareDataActivity.class);
                        intent.putExtra("ShareFunctionType", functionType.getCode());
                        intent.putExtra("DataContent", strShareCode.substring(7));

                        if (functionType == FunctionType.TYPE_FUNCTION_MENU_CONFIG)
                        {
                            // Menu configuration is the only type started through
                            // startIntentWithType, which also receives its type code.
                            AppUtils.startIntentWithType(intent, functionType.getCode());
                        }
                        else
                        {
                            AppUtils.startIntent(intent);
                        }
                    }

                }
            }

            return true;
        }
        else if (strShareCode.indexOf("http") == 0)
        {
            // 下载网络文件
            if (strShareCode.lastIndexOf('/') < 0)
            {
                return false;
            }
            String strName = strShareCode.substring(0, strShareCode.lastIndexOf('/'));
            String strPostfix = strShareCode.substring(strShareCode.lastIndexOf('/')+1);

            if (strPostfix.indexOf('.') >= 0 && !strPostfix.endsWith(".com") && !strPostfix.endsWith(".cn"))
            {
                Intent intent = new Intent(AppUtils.appContext, DownloadShareDataActivity.class);
                // The URL is rebuilt from its two halves, and fileName gets only the last segment.
                intent.putExtra("downloadUrl", StringUtils.format("%s/%s", strName, strPostfix));
                intent.putExtra("fileName", strPostfix);

                AppUtils.startIntent(intent);
                return true;
            }

            return false;
        }
        else if (strShareCode.length() == 28 ||
                (strShareCode.length() == 30 && strShareCode.charAt(0) == '*' && strShareCode.charAt(29) == '*'))
        {
            // 软件激活码
            Intent intent = new Intent(AppUtils.appContext, SoftwareActivateActivity.class);
            intent.putExtra("ActivateCode", strShareCode.replace("*", ""));

            AppUtils.startIntent(intent);
            return true;
        }

        // Text matching none of the three forms is left unhandled.
        return false;
    }

    /**
     * 解码
     */
    public Result decodeBitmap(Bitmap bitmap)
    {
        // Returns null for a null bitmap. It also returns null when no QR code is found or the
        // code fails its checksum or format check; those exceptions are printed, not thrown.
        if (null == bitmap)
        {
            return null;
        }

        // 解码的参数
        Hashtable<com.google.zxing.DecodeHintType, Object> hints = new Hashtable<com.google.zxing.DecodeHintType, Object>();
        hints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

        // 获得待解析的图片像素
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] buffer = new int[width * height];
        // Copies every pixel as a packed ARGB int, with the row stride equal to the width.
        // RGBLuminanceSource turns these into grey levels for the binarizer.
        bitmap.getPixels(buffer, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, buffer);
        com.google.zxing.BinaryBitmap binaryBitmap = new com.google.zxing.BinaryBitmap(new HybridBinarizer(source));
        try
        {
            // Only the QR format is tried, since a QRCodeReader is used directly.
            com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
            return reader.decode(binaryBitmap, hints);
        }
        catch (NotFoundException e1)
        {
            e1.printStackTrace();
        }
        catch (com.google.zxing.ChecksumException e1)
        {
            e1.printStackTrace();
        }
        catch (com.google.zxing.FormatException e1)
        {
            e1.printStackTrace();
        }

        return null;
    }

    /**
     * 解析二维码图片
     */
    public Result decodeImageFile(String strImagePath)
    {
        // Decodes in two passes: the first reads only the image size, and the second loads a
        // downsampled bitmap. The same ZXing steps as decodeBitmap then run on it.
        if (TextUtils.isEmpty(strImagePath))
        {
            return null;
        }

        // 解码的参数
        Hashtable<com.google.zxing.DecodeHintType, Object> hints = new Hashtable<com.google.zxing.DecodeHintType, Object>();
        hints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

        // 获得待解析的图片
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, so this result is overwritten below.
        Bitmap bitmap = BitmapFactory.decodeFile(strImagePath, opts);

        opts.inJustDecodeBounds = false;

        // Scales by height toward about 200 pixels. A 1000-pixel-high image gives 5, which the
        // decoder rounds down to the power of two 4, giving a 250-pixel-high bitmap. Heights under
        // 200 give 0, which is raised to 1 for full size.
        opts.inSampleSize = (int) (opts.outHeight / (float) 200);
        if (opts.inSampleSize <= 0)
        {
            opts.inSampleSize = 1;
        }

        bitmap = BitmapFactory.decodeFile(strImagePath, opts);
        // Null when the file is missing or is not an image BitmapFactory can decode.
        if (null == bitmap)
        {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] buffer = new int[width * height];
        bitmap.getPixels(buffer, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, buffer);
        com.google.zxing.BinaryBitmap binaryBitmap = new com.google.zxing.BinaryBitmap(new HybridBinarizer(source));
        try
        {
            com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
            return reader.decode(binaryBitmap, hints);
        }
        catch (NotFoundException e1)
        {
            e1.printStackTrace();
        }
        catch (com.google.zxing.ChecksumException e1)
        {
            e1.printStackTrace();
        }
        catch (com.google.zxing.FormatException e1)
        {
            e1.printStackTrace();
        }

        return null;
    }

    /**
     * 开始扫描
     */
    public boolean startScan()
    {
        // A foreground activity is needed to host the scanner. The scan result is delivered to
        // that activity's onActivityResult, not returned here.
        if (AppUtils.currentActivity == null)
        {
            return false;
        }

        com.google.zxing.integration.android.IntentIntegrator scanner = new com.google.zxing.integration.android.IntentIntegrator(AppUtils.currentActivity);

        scanner.setOrientationLocked(false);

        // ScanActivity is used as the capture screen, with camera 0, rotation left unlocked and
        // the beep turned off.
        scanner.setCaptureActivity(ScanActivity.class);
        scanner.setCameraId(0);

        scanner.setBeepEnabled(false);

        scanner.initiateScan();
        // True only means the scan was launched, not that a code was read.
        return true;
    }
}
