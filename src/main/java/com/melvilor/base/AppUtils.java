package com.melvilor.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Toast;

import com.singular.survey.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The application's shared state and helpers: the application context and the activity in front,
 * resource strings and bitmaps, messages, starting screens, screen metrics, media-store
 * notifications, and the edition (AppId) with its feature switches.
 */
public class AppUtils
{
    /** The application context, set by ProgramApplication.onCreate. */
    public static Context context;
    public static Context appContext;
    public static Context applicationContext;
    public static Context mainContext;
    public static Context currentContext;
    public static Context activityContext;
    /** The activity in front, set by each screen when it comes up. */
    public static Activity currentActivity;
    public static Activity activity;
    public static Activity topActivity;
    public static Activity mainActivity;
    public static Activity appData;
    public static AppUtils instance;

    /** Debug capture files; empty means debug capture is off. */
    public static String debugFilePath = "";
    public static String debugFileName = "";
    public static String debugPath = "";
    public static String debugLogName = "";
    public static String debugLogFile = "";
    public static String CollectionUtil2 = "";
    public static String surveyCamFilePath = "";
    public static String robotAddress = "";
    public static ArrayList<String> controlDeviceList = new ArrayList<String>();

    /** A caller program that started this one (intent extra "app"), null when started normally. */
    public static String callerAppName = null;
    public static String appName = null;
    public static String externalCaller = null;
    public static boolean externalStartup = false;
    public static boolean appConfig = false;
    public static LanguageType language = LanguageType.LANGUAGE_TYPE_AUTO;
    public static LanguageType overrideLanguage = LanguageType.LANGUAGE_TYPE_AUTO;
    public static LanguageType forcedLanguage = LanguageType.LANGUAGE_TYPE_AUTO;

    private static AppId currentAppId = null;
    private static String currentCoordSystem = "";
    private static boolean exiting = false;
    private static final ArrayList<String> recentFiles = new ArrayList<String>();

    /** Called once by the application class. */
    public static void initialize(Application application) {
        context = application.getApplicationContext();
        appContext = context;
        applicationContext = context;
        mainContext = context;
        currentContext = context;
        instance = new AppUtils();
        AppFeatures.getInstance().load(context);
    }

    public static void initialize() {
        if (context != null)
            AppFeatures.getInstance().load(context);
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getContext() {
        return currentActivity != null ? currentActivity : context;
    }

    public static Application getApp() {
        return context == null ? null : (Application) context.getApplicationContext();
    }

    public static Application getAppInstance() {
        return getApp();
    }

    // ---- the edition and its feature switches ----

    /** The edition this build runs as: feature "app_id" in the features file, else the default. */
    public static AppId getAppId() {
        if (currentAppId == null) {
            String name = AppFeatures.getInstance().getValue("app_id", null);
            AppId id = AppId.APP_ID_SURVEY_SINGULAR_PAD;
            if (name != null) {
                for (AppId item : AppId.values()) {
                    if (item.name().equals(name))
                        id = item;
                }
            }
            currentAppId = id;
        }
        return currentAppId;
    }

    public static AppId getCurrentAppId() {
        return getAppId();
    }

    public static int getAppType() {
        return getAppId().getCode();
    }

    public static AppFeatures getInstance() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getAppConfig() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getConfig() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getSettings() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getAppSettings() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getSoftwareSettings() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getOptions() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getFeatureFlags() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getDisplayConfig() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getRuntimeConfig() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getAppData() {
        return AppFeatures.getInstance();
    }

    public static AppFeatures getAppInfo() {
        return AppFeatures.getInstance();
    }

    static boolean feature(String name) {
        return AppFeatures.getInstance().isEnabled(name);
    }

    // ---- strings and resources ----

    public static String getStringRes(int resId) {
        Context ctx = currentActivity != null ? currentActivity : context;
        return ctx.getString(resId);
    }

    public static String getString(int resId) {
        return getStringRes(resId);
    }

    public static String getStringById(int resId) {
        return getStringRes(resId);
    }

    public static String getResString(int resId) {
        return getStringRes(resId);
    }

    public static String getResourceString(int resId) {
        return getStringRes(resId);
    }

    public static String getText(int resId) {
        return getStringRes(resId);
    }

    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap loadBitmap(int resId) {
        return getBitmap(resId);
    }

    public static Bitmap getBitmapRes(int resId) {
        return getBitmap(resId);
    }

    public static Bitmap decodeBitmap(int resId) {
        return getBitmap(resId);
    }

    public static String getAppName() {
        return context.getString(R.string.app_name);
    }

    public static String getSoftwareName() {
        return getAppName();
    }

    public static String getProductName() {
        return getAppName();
    }

    public static String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getAppVersionName() {
        return getVersionName();
    }

    public static String getSoftwareVersion() {
        return getVersionName();
    }

    public static String getProductVersion() {
        return getVersionName();
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getTimeStamp() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new java.util.Date());
    }

    // ---- language and region ----

    public static Locale getLocale() {
        LanguageType type = overrideLanguage != LanguageType.LANGUAGE_TYPE_AUTO ? overrideLanguage : language;
        if (type != null && type != LanguageType.LANGUAGE_TYPE_AUTO)
            return type.toLocale();
        if (context != null)
            return context.getResources().getConfiguration().locale;
        return Locale.getDefault();
    }

    public static LanguageType getLanguage() {
        return language;
    }

    public static boolean isChinese() {
        return "zh".equals(getLocale().getLanguage());
    }

    public static boolean isChineseLanguage() {
        return isChinese();
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    public static boolean isChineseMode() {
        return isChinese();
    }

    public static boolean isChineseVersion() {
        return isChinese();
    }

    public static boolean isChinaVersion() {
        return isChinese();
    }

    public static boolean isChinaRegion() {
        return "CN".equals(getLocale().getCountry()) || isChinese();
    }

    public static boolean isChineseRegion() {
        return isChinaRegion();
    }

    public static boolean isKoreaRegion() {
        return "ko".equals(getLocale().getLanguage());
    }

    public static boolean isDefaultLanguage() {
        return language == LanguageType.LANGUAGE_TYPE_AUTO;
    }

    public static boolean isPrimaryLanguage() {
        return isChinese();
    }

    public static boolean isSecondaryLanguage() {
        return !isChinese();
    }

    public static boolean isAlternativeLanguage() {
        return !isChinese();
    }

    public static boolean isOverseas() {
        return !isChinaRegion();
    }

    public static boolean isInternational() {
        return !isChinaRegion();
    }

    public static boolean isInternationalEdition() {
        return !isChinaRegion();
    }

    public static boolean isDomesticEdition() {
        return isChinaRegion();
    }

    public static boolean isChineseEdition() {
        return isChinaRegion();
    }

    public static boolean isRightToLeft() {
        if (context == null)
            return false;
        return context.getResources().getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isMirrored() {
        return isRightToLeft();
    }

    // ---- messages ----

    public static void showToast(String text) {
        Context ctx = currentActivity != null ? currentActivity : context;
        if (ctx == null || text == null)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            showToastAsync(text, false);
            return;
        }
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(getStringRes(resId));
    }

    public static void showToast(String text, boolean longDuration) {
        showMessage(text, longDuration);
    }

    public static void showToastAsync(final String text, final boolean longDuration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showMessage(text, longDuration);
            }
        });
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showMessage(String text, boolean longDuration) {
        Context ctx = currentActivity != null ? currentActivity : context;
        if (ctx == null || text == null)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            showToastAsync(text, longDuration);
            return;
        }
        Toast.makeText(ctx, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showPrompt(String text) {
        showMessage(text);
    }

    public static void showPrompt(String text, boolean longDuration) {
        showMessage(text, longDuration);
    }

    public static void showAlert(String text, boolean longDuration) {
        showMessage(text, longDuration);
    }

    public static void showStatus(String text, boolean longDuration) {
        showMessage(text, longDuration);
    }

    public static void showWarning(String text) {
        showMessage(text);
    }

    public static void showWarning(String text, boolean longDuration) {
        showMessage(text, longDuration);
    }

    public static void showError(String text) {
        showMessage(text);
    }

    public static void showErrorToast(String text, boolean longDuration) {
        showMessage(text, longDuration);
    }

    public static void showGlobalMessage(String text, boolean longDuration) {
        showToastAsync(text, longDuration);
    }

    public static void showLongMessage(String text, boolean longDuration) {
        showMessage(text, longDuration);
    }

    // ---- starting screens ----

    private static Context starter() {
        return currentActivity != null ? currentActivity : context;
    }

    public static void startActivity(Intent intent) {
        Context ctx = starter();
        if (!(ctx instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void startIntent(Intent intent) {
        startActivity(intent);
    }

    public static void launchIntent(Intent intent) {
        startActivity(intent);
    }

    public static void launch(Intent intent) {
        startActivity(intent);
    }

    public static void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public static void startActivityIntent(Intent intent) {
        startActivity(intent);
    }

    /** Starts for a result from the activity in front; without one it is a plain start. */
    public static void startActivityForResult(Intent intent, int requestCode) {
        if (currentActivity != null)
            currentActivity.startActivityForResult(intent, requestCode);
        else
            startActivity(intent);
    }

    public static void startActivityFor(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public static void startActivityWithCode(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public static void startIntentWithType(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    // ---- screen metrics ----

    public static int dpToPx(float dp) {
        Context ctx = context != null ? context : currentActivity;
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(Context ctx, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(Context ctx, float dp) {
        return dpToPx(ctx, dp);
    }

    public static int dip2px(Context ctx, float dp) {
        return dpToPx(ctx, dp);
    }

    public static int dipToPx(Context ctx, float dp) {
        return dpToPx(ctx, dp);
    }

    public static int dipToPixels(Context ctx, float dp) {
        return dpToPx(ctx, dp);
    }

    public static float spToPixels(Context ctx, float sp) {
        return spToPx(ctx, sp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPixels(float dp) {
        return dpToPx(dp);
    }

    public static int dp2pxValue(float dp) {
        return dpToPx(dp);
    }

    public static int toPixels(float dp) {
        return dpToPx(dp);
    }

    public static int toScaledPixels(float dp) {
        return dpToPx(dp);
    }

    /** Pixels for text sizes and stroke widths, unrounded. */
    public static float dpToPxStroke(float dp) {
        Context ctx = context != null ? context : currentActivity;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    public static float spToPx(float sp) {
        Context ctx = context != null ? context : currentActivity;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context ctx, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.getResources().getDisplayMetrics());
    }

    public static float spToPixels(float sp) {
        return spToPx(sp);
    }

    /** Pixels back to dp. */
    public static int xdp2dip(float px) {
        Context ctx = context != null ? context : currentActivity;
        return (int) (px / ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenOrientation() {
        Context ctx = currentActivity != null ? currentActivity : context;
        return ctx.getResources().getConfiguration().orientation;
    }

    public static int getOrientation() {
        return getScreenOrientation();
    }

    public static int getLayoutMode() {
        return getScreenOrientation();
    }

    public static int getScreenMode() {
        return getScreenOrientation();
    }

    public static int getDisplayMode() {
        return getScreenOrientation();
    }

    public static int getLayoutType() {
        return getScreenOrientation();
    }

    public static boolean isPortrait() {
        return getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isRotatedLayout() {
        return getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenSizeType() {
        Context ctx = currentActivity != null ? currentActivity : context;
        return ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isLargeScreen() {
        return getScreenSizeType() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isWideScreen() {
        Context ctx = currentActivity != null ? currentActivity : context;
        return ctx.getResources().getConfiguration().screenWidthDp >= 600;
    }

    public static int getSoftKeyboardMode() {
        return android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    }

    // ---- files ----

    public static Uri getFileUri(Context ctx, File file) {
        return Uri.fromFile(file);
    }

    public static Uri getUriForFile(Context ctx, File file) {
        return getFileUri(ctx, file);
    }

    public static Uri getShareUri(Context ctx, File file) {
        return getFileUri(ctx, file);
    }

    /** Tells the media store a file was written, so it shows over MTP and in other apps. */
    public static void scanFile(String fileName) {
        if (context == null || fileName == null)
            return;
        MediaScannerConnection.scanFile(context, new String[]{fileName}, null, null);
    }

    public static void notifyFileChanged(String fileName) {
        scanFile(fileName);
    }

    public static void notifyFileCreated(String fileName) {
        scanFile(fileName);
    }

    public static void notifyFileSaved(String fileName) {
        scanFile(fileName);
    }

    public static void notifyFileUpdated(String fileName) {
        scanFile(fileName);
    }

    public static void notifyFileReady(String fileName) {
        scanFile(fileName);
    }

    public static void notifyFileAdded(String fileName) {
        scanFile(fileName);
    }

    public static void refreshFile(String fileName) {
        scanFile(fileName);
    }

    public static void refreshMedia(String fileName) {
        scanFile(fileName);
    }

    public static void refreshMediaFile(String fileName) {
        scanFile(fileName);
    }

    public static void scanMediaFile(String fileName) {
        scanFile(fileName);
    }

    public static void addToGallery(String fileName) {
        scanFile(fileName);
    }

    public static void finalizeFile(String fileName) {
        scanFile(fileName);
    }

    public static void onFileExported(String fileName) {
        scanFile(fileName);
        addRecentFile(fileName);
    }

    public static void onDatabaseOpened(String databaseName) {
        addRecentFile(databaseName);
    }

    public static void addRecentFile(String fileName) {
        recentFiles.remove(fileName);
        recentFiles.add(0, fileName);
    }

    /** Deletes the file and removes it from the media store's view. */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        boolean deleted = file.exists() && file.delete();
        if (deleted)
            scanFile(fileName);
        return deleted;
    }

    // ---- camera frames ----

    public static byte[] yuvToJpeg(int width, int height, byte[] nv21) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        return out.toByteArray();
    }

    public static byte[] convertYuvToJpeg(int width, int height, byte[] nv21) {
        return yuvToJpeg(width, height, nv21);
    }

    public static Bitmap yuvToBitmap(int width, int height, byte[] nv21) {
        byte[] jpeg = yuvToJpeg(width, height, nv21);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static Bitmap decodeFrame(int width, int height, byte[] nv21) {
        return yuvToBitmap(width, height, nv21);
    }

    public static Bitmap decodeRawImage(int width, int height, byte[] nv21) {
        return yuvToBitmap(width, height, nv21);
    }

    public static Bitmap createBitmap(int width, int height, byte[] nv21) {
        return yuvToBitmap(width, height, nv21);
    }

    /** A JPEG photo turned by rotate degrees, optionally mirrored. */
    public static Bitmap decodeBitmap(int rotate, boolean mirror, byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null || (rotate == 0 && !mirror))
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        if (mirror)
            matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] toJpegBytes(int rotate, boolean mirror, byte[] jpeg) {
        Bitmap bitmap = decodeBitmap(rotate, mirror, jpeg);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    // ---- keys of field controllers ----

    public static boolean isConfirmKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    /** The hardware keys that record a point (camera/F-keys on field controllers). */
    public static boolean isRecordKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_F1
                || keyCode == KeyEvent.KEYCODE_BUTTON_1;
    }

    public static boolean isSurveyKey(int keyCode) {
        return isRecordKey(keyCode);
    }

    public static boolean isSpecialKey(int keyCode) {
        return isRecordKey(keyCode) || (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12);
    }

    public static boolean isSystemKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
    }

    public static boolean isHandledKey(int keyCode) {
        return isConfirmKey(keyCode) || isSpecialKey(keyCode);
    }

    public static boolean handleKeyCode(int keyCode) {
        return isHandledKey(keyCode);
    }

    // ---- state ----

    public static void setCurrentCoordSystem(String name) {
        currentCoordSystem = name;
    }

    public static boolean isNetworkAvailable() {
        if (context == null)
            return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasNetwork() {
        return isNetworkAvailable();
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    public static boolean isOffline() {
        return !isNetworkAvailable();
    }

    public static boolean isExiting() {
        return exiting;
    }

    public static void resetOutput() {
        debugFileName = "";
        debugFilePath = "";
        debugLogFile = "";
        debugLogName = "";
        debugPath = "";
    }

    public static boolean isAppReady() {
        return context != null;
    }

    public static boolean checkAppState() {
        return context != null;
    }

    /** Number of started screens, kept by ProgramApplication's lifecycle callbacks. */
    public static int startedActivities = 0;

    public static boolean isInBackground() {
        return startedActivities == 0;
    }

    public static String getDeviceId() {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    // ---- the device in use: a total station (TPS) or a GNSS receiver ----

    /** The device type the user picks on the connect screen (SoftwareSettings' device type). */
    public static boolean isTpsMode() {
        return com.melvilor.software.settings.SoftwareSettings.getInstance().getValidDeviceType() == com.melvilor.device.command.DeviceType2.TYPE_TPS;
    }

    public static boolean isTpsDevice() {
        return isTpsMode();
    }

    public static boolean hasTpsDevice() {
        return isTpsMode();
    }

    public static boolean getDeviceMode() {
        return isTpsMode();
    }

    public static boolean isTpsApp() {
        return isTpsMode();
    }

    public static boolean isTpsVersion() {
        return isTpsMode();
    }

    public static boolean isGnssDevice() {
        return !isTpsMode();
    }

    public static boolean isGnssMode() {
        return !isTpsMode();
    }

    public static boolean isGpsMode() {
        return !isTpsMode();
    }

    public static int getDeviceType() {
        return getScreenOrientation();
    }

    public static int getAppMode() {
        return getScreenOrientation();
    }

    public static AppFeatures current() {
        return AppFeatures.getInstance();
    }

    public static String getDeviceInfo() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android " + android.os.Build.VERSION.RELEASE;
    }

    public static String getAppInfoLabel() {
        return getAppName();
    }

    public static String getAppInfoValue() {
        return getVersionName();
    }

    // ---- licence and account state: the licence (com.melvilor.software.SoftwareLicense) decides;
    // nothing here grants it ----

    public static boolean loggedIn = false;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static boolean isLicensed() {
        return false;
    }

    public static boolean isAuthorized() {
        return isLicensed();
    }

    public static boolean isElectricSurveyLicensed() {
        return isLicensed();
    }

    public static boolean isElectricSurveyUnlocked() {
        return isLicensed();
    }

    public static boolean isExpired() {
        return !isLicensed();
    }

    public static boolean isTrialMode() {
        return !isLicensed();
    }

    public static boolean isDebugBuild() {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return !debugFileName.isEmpty();
    }

    public static boolean isOfflineMode() {
        return !isNetworkAvailable();
    }

    public static boolean isNetworkMode() {
        return isNetworkAvailable();
    }

    // ---- edition switches, read from the features file (see AppFeatures) ----

    public static boolean hasKnGeoid() {
        return feature("hasKnGeoid");
    }

    public static boolean hasProFeature() {
        return feature("hasProFeature");
    }

    public static boolean includeBuiltinEllipsoids() {
        return feature("includeBuiltinEllipsoids");
    }

    public static boolean isAdvancedAngleMode() {
        return feature("isAdvancedAngleMode");
    }

    public static boolean isAllFunctionsEnabled() {
        return feature("isAllFunctionsEnabled");
    }

    public static boolean isAlpha3Build() {
        return feature("isAlpha3Build");
    }

    public static boolean isAlternateModelName() {
        return feature("isAlternateModelName");
    }

    public static boolean isAngleFormatFull() {
        return feature("isAngleFormatFull");
    }

    public static boolean isAssistMode() {
        return feature("isAssistMode");
    }

    public static boolean isAutoStakePointHidden() {
        return feature("isAutoStakePointHidden");
    }

    public static boolean isAutoStakeUnsupported() {
        return feature("isAutoStakeUnsupported");
    }

    public static boolean isBaiduMapAvailable() {
        return feature("isBaiduMapAvailable");
    }

    public static boolean isBasicEdition() {
        return feature("isBasicEdition");
    }

    public static boolean isBradeLio() {
        return feature("isBradeLio");
    }

    public static boolean isBradeLioMode() {
        return feature("isBradeLioMode");
    }

    public static boolean isBubbleDisabled() {
        return feature("isBubbleDisabled");
    }

    public static boolean isCassEdition() {
        return feature("isCassEdition");
    }

    public static boolean isChineseMuEnabled() {
        return feature("isChineseMuEnabled");
    }

    public static boolean isCloudServiceEnabled() {
        return feature("isCloudServiceEnabled");
    }

    public static boolean isCmccEnabled() {
        return feature("isCmccEnabled");
    }

    public static boolean isCommonCodeHidden() {
        return feature("isCommonCodeHidden");
    }

    public static boolean isCompanyVersion() {
        return feature("isCompanyVersion");
    }

    public static boolean isCorsEnabled() {
        return feature("isCorsEnabled");
    }

    public static boolean isCustomItrfAllowed() {
        return feature("isCustomItrfAllowed");
    }

    public static boolean isCustomVersion() {
        return feature("isCustomVersion");
    }

    public static boolean isDataLinkHidden() {
        return feature("isDataLinkHidden");
    }

    public static boolean isDemoMode() {
        return feature("isDemoMode");
    }

    public static boolean isDemoVersion() {
        return feature("isDemoVersion");
    }

    public static boolean isDeviceConnectionRequired() {
        return feature("isDeviceConnectionRequired");
    }

    public static boolean isDeviceRequired() {
        return feature("isDeviceRequired");
    }

    public static boolean isDirectRecord() {
        return feature("isDirectRecord");
    }

    public static boolean isDirectionLocked() {
        return feature("isDirectionLocked");
    }

    public static boolean isFeatureEnabled() {
        return feature("isFeatureEnabled");
    }

    public static boolean isFeatureRestricted() {
        return feature("isFeatureRestricted");
    }

    public static boolean isFieldMode() {
        return feature("isFieldMode");
    }

    public static boolean isFreeVersion() {
        return feature("isFreeVersion");
    }

    public static boolean isFullEdition() {
        return feature("isFullEdition");
    }

    public static boolean isFullFeature() {
        return feature("isFullFeature");
    }

    public static boolean isGaussDefault() {
        return feature("isGaussDefault");
    }

    public static boolean isGeoRtkHidden() {
        return feature("isGeoRtkHidden");
    }

    public static boolean isGnssHidden() {
        return feature("isGnssHidden");
    }

    public static boolean isGoogleMapBlocked() {
        return feature("isGoogleMapBlocked");
    }

    public static boolean isHideAutoStakeButton() {
        return feature("isHideAutoStakeButton");
    }

    public static boolean isHideDeviceName() {
        return feature("isHideDeviceName");
    }

    public static boolean isHideDisplay() {
        return feature("isHideDisplay");
    }

    public static boolean isInternalVersion() {
        return feature("isInternalVersion");
    }

    public static boolean isItrfSupported() {
        return feature("isItrfSupported");
    }

    public static boolean isJzMode() {
        return feature("isJzMode");
    }

    public static boolean isKakaoMapAvailable() {
        return feature("isKakaoMapAvailable");
    }

    public static boolean isKakaoMapEnabled() {
        return feature("isKakaoMapEnabled");
    }

    public static boolean isKoreaBuild() {
        return feature("isKoreaBuild");
    }

    public static boolean isKoreaMapEnabled() {
        return feature("isKoreaMapEnabled");
    }

    public static boolean isLimitedVersion() {
        return feature("isLimitedVersion");
    }

    public static boolean isLiteEdition() {
        return feature("isLiteEdition");
    }

    public static boolean isLiteVersion() {
        return feature("isLiteVersion");
    }

    public static boolean isLocalMapMode() {
        return feature("isLocalMapMode");
    }

    public static boolean isLocalMode() {
        return feature("isLocalMode");
    }

    public static boolean isLocationHidden() {
        return feature("isLocationHidden");
    }

    public static boolean isLogDisabled() {
        return feature("isLogDisabled");
    }

    public static boolean isLowRateOutput() {
        return feature("isLowRateOutput");
    }

    public static boolean isMapKitAvailable() {
        return feature("isMapKitAvailable");
    }

    public static boolean isMapKitEnabled() {
        return feature("isMapKitEnabled");
    }

    public static boolean isMenuLabelSupported() {
        return feature("isMenuLabelSupported");
    }

    public static boolean isNaverMapAvailable() {
        return feature("isNaverMapAvailable");
    }

    public static boolean isNaverMapEnabled() {
        return feature("isNaverMapEnabled");
    }

    public static boolean isNavigationDisabled() {
        return feature("isNavigationDisabled");
    }

    public static boolean isNoLocationMode() {
        return feature("isNoLocationMode");
    }

    public static boolean isOnlineEnabled() {
        return feature("isOnlineEnabled");
    }

    public static boolean isPanelDevice() {
        return feature("isPanelDevice");
    }

    public static boolean isPaymentEnabled() {
        return feature("isPaymentEnabled");
    }

    public static boolean isPlatformSupported() {
        return feature("isPlatformSupported");
    }

    public static boolean isProMode() {
        return feature("isProMode");
    }

    public static boolean isProVersion() {
        return feature("isProVersion");
    }

    public static boolean isPromptEnabled() {
        return feature("isPromptEnabled");
    }

    public static boolean isQianxunEnabled() {
        return feature("isQianxunEnabled");
    }

    public static boolean isRawLogDisabled() {
        return feature("isRawLogDisabled");
    }

    public static boolean isReconnectDisabled() {
        return feature("isReconnectDisabled");
    }

    public static boolean isRestricted() {
        return feature("isRestricted");
    }

    public static boolean isRestrictedEdition() {
        return feature("isRestrictedEdition");
    }

    public static boolean isRestrictedMode() {
        return feature("isRestrictedMode");
    }

    public static boolean isRtxSupported() {
        return feature("isRtxSupported");
    }

    public static boolean isShortcutEnabled() {
        return feature("isShortcutEnabled");
    }

    public static boolean isSimpleCoordMode() {
        return feature("isSimpleCoordMode");
    }

    public static boolean isSimpleTextPreview() {
        return feature("isSimpleTextPreview");
    }

    public static boolean isSimplifiedMode() {
        return feature("isSimplifiedMode");
    }

    public static boolean isSpecialBuild() {
        return feature("isSpecialBuild");
    }

    public static boolean isStandalone() {
        return feature("isStandalone");
    }

    public static boolean isSurveyorFormatEnabled() {
        return feature("isSurveyorFormatEnabled");
    }

    public static boolean isSymbolEdition() {
        return feature("isSymbolEdition");
    }

    public static boolean isTpsAutoAim() {
        return feature("isTpsAutoAim");
    }

    public static boolean isTpsCameraMode() {
        return feature("isTpsCameraMode");
    }

    public static boolean isTpsEnabled() {
        return feature("isTpsEnabled");
    }

    public static boolean isTrackerLocationEnabled() {
        return feature("isTrackerLocationEnabled");
    }

    public static boolean isTtfDisabled() {
        return feature("isTtfDisabled");
    }

    public static boolean isUseDeviceLocation() {
        return feature("isUseDeviceLocation");
    }

    public static boolean isVWorldMapAvailable() {
        return feature("isVWorldMapAvailable");
    }

    public static boolean isVersionCheckEnabled() {
        return feature("isVersionCheckEnabled");
    }

    public static boolean isVideoEnabled() {
        return feature("isVideoEnabled");
    }

    public static boolean isYandexMapEnabled() {
        return feature("isYandexMapEnabled");
    }

    public static boolean useLocalCodePage() {
        return feature("useLocalCodePage");
    }

    public static boolean useNamePrefix() {
        return feature("useNamePrefix");
    }

    public static boolean usePegNamePrefix() {
        return feature("usePegNamePrefix");
    }
}
