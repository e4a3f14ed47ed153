/*
 * Hosts the CAD drawing view inside a Cocos2d-x activity, prepares its working folders and assets,
 * and provides default callback hooks. The constructor resets the work dir and user dir, so the
 * static setters initWorkDir, initUserFileDir and initUserInfo must run after construction and
 * before onCreate, which passes those values to MxFunction. onCreate creates the dialog handler,
 * requests storage permissions below API 30, and creates the work-dir folders and copies the font
 * and code assets into them. It then loads the native library, initializes the image picker and
 * audio recorder, and passes the directories on. The many empty or constant-returning callbacks
 * are defaults that a subclass overrides.
 */
package com.LandaRex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.cpp.MainRecordActivity;
import org.cocos2dx.cpp.MxAudioRecord;
import org.cocos2dx.cpp.MxImagePicker;
import org.cocos2dx.lib.Cocos2dxActivity;

public class LandaRexActivity extends Cocos2dxActivity {
	/**
	 * 应用程序的启动标志,发送此消息启动初始化操作
	 */
	public static int kInitAppMsg = 1;
	/**
	 * 应用程序的启动标志,当初始化完成后发送此启动工作
	 */
	public static int kStartScene = 101;

	/**
	 * Each constructor call sets this, so it always refers to the most recently constructed
	 * activity.
	 */
	public static LandaRexActivity instance;

	
	 /**
	  * Both storage permissions are requested together whenever either check in
	  * onRequestPermissions fails.
	  */
	 private static String[]
	 PERMISSIONS_STORAGE = {
	 "android.permission.READ_EXTERNAL_STORAGE",
	 "android.permission.WRITE_EXTERNAL_STORAGE" };
	
	 private static final int REQUEST_EXTERNAL_STORAGE = 1;

	private static String m_sWorkDir;
	private static String m_sUserFileDir;
	private static String m_sUserSignature;
	private static String m_sUserInfo;

	/**
	 * Assigned in onCreate; showMessageBox dereferences it, so it must not be called before
	 * onCreate.
	 */
	private LandaRexActivityHandler mHandler = null;

	/**
	 * Stays null until initMxView runs once; getMxView returns null before that.
	 */
	private MxView m_mxView = null;

	/**
	 * 返回包名
	 */
	public static String PackageName() {
		return m_sPackageName;
	}

	private static String m_sPackageName = "com.LandaRex";

	/**
	 * Every construction overwrites the work dir with external storage plus /LandaRex and clears
	 * the user dir, so values set earlier through initWorkDir or initUserFileDir are lost.
	 */
	public LandaRexActivity() {
		m_sWorkDir = Environment
				.getExternalStorageDirectory() + "/LandaRex";
		m_sUserFileDir = "";
		instance = this;
	}

	/**
	 * Copies the asset of the same name into the app's private files dir in 1024-byte chunks and
	 * returns the target path. An existing file is kept as is, without comparing contents. On
	 * IOException the trace is printed and an empty string is returned instead of the path.
	 */
	private String copyFileToPrivateDir(String shxFileName) {
		try {
			String path = getFilesDir().getAbsolutePath() + "/" + shxFileName;
			File folder = new File(path);
			if (!folder.exists()) {
				try (InputStream in = this.getResources().getAssets().open(shxFileName);
					 FileOutputStream fos = new FileOutputStream(path)) {
					byte[] buff = new byte[1024];
					int len;
					while ((len = in.read(buff)) > 0) {
						fos.write(buff, 0, len);
					}
				}
			}
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 返回用户目录所在位置
	 */
	public static String getUserFileDir() {
		return m_sUserFileDir;
	}

	/**
	 * 返回工作目录所在位置
	 */
	public static String getWorkDir() {
		return m_sWorkDir;
	}

	/**
	 * 设置用户目录所在位置
	 */
	public static void initUserFileDir(String sUserFileDir) {
		m_sUserFileDir = sUserFileDir;
	}

	/**
	 * 设置工作目录所在位置,asset里面的资源文件会拷贝到该目录中
	 * 
	 */
	public static void initWorkDir(String sWorkDir) {
		m_sWorkDir = sWorkDir;
	}

	/**
	 * 设置包名
	 */
	public static void setPackageName(String sName) {
		m_sPackageName = sName;
	}

	/**
	 * 应用程序启动时的初始化工作:创建目录并拷贝资源文件
	 */
	public void InitAppMsg() {
		// The folders are created first because the font copies write into work dir/fonts, and
		// mkdir creates only the last level of a path.
		createMxCadDir(getWorkDir());
		copyShxFile("hztxt.shx");
		copyShxFile("txt.shx");
		copyShxFile("tssdeng.shx");
		copyShxFile("simplex.shx");
		copyShxFile("tahoma.ttf");
		// mxcode.bin is placed in two locations: the private files dir and the root of the work
		// dir.
		copyFileToPrivateDir("mxcode.bin");
		copyAssetsFileToSdcard("mxcode.bin");
	}

	/**
	 * 从asset拷贝文件到工作目录,并返回目标文件路径
	 * 
	 * @param fileName
	 *            从asset中要拷贝的文件
	 * @param targetFileName
	 *            工作目录下的目标文件名称
	 * @return 返回目标文件路径
	 */
	public String copyAssetsDwgFileToSdcard(String fileName, String targetFileName) {
		// Reads asset fileName but writes it under targetFileName in the work dir; for example
		// ("sample.dwg", "a.dwg") yields <work dir>/a.dwg. An existing target is returned
		// untouched. On IOException the trace is printed and the path is still returned, so the
		// result does not show whether the copy happened.
		String path = getWorkDir();
		File file = new File(path);
		if (!file.exists()) {
			// mkdir creates one level only, so the parent of the work dir must already exist.
			file.mkdir();
		}
		String pathto = path + "/" + targetFileName;
		file = new File(pathto);
		if (file.exists()) {
			return pathto;
		}
		try (InputStream is = this.getResources().getAssets().open(fileName)) {
			int size = is.available();
			// byte数组用于存放读取的数据
			byte[] buffer = new byte[size];
			// 从InputStream流中读取数据
			is.read(buffer);
			try (FileOutputStream fout = new FileOutputStream(pathto)) {
				// 将byte数组写入文件
				fout.write(buffer);
				// 关闭文件流
				fout.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pathto;
	}

	/**
	 * 从asset拷贝文件到工作目录,并返回目标文件路径
	 * 
	 * @param fileName
	 *            从asset中要拷贝到工作目录下面的文件
	 * @return 返回目标文件路径
	 */
	public String copyAssetsFileToSdcard(String fileName) {
		// Behaves like copyAssetsDwgFileToSdcard, except the target file is named after the asset
		// itself.
		String path = getWorkDir();
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		String pathto = path + "/" + fileName;
		file = new File(pathto);
		if (file.exists()) {
			return pathto;
		}
		try (InputStream is = this.getResources().getAssets().open(fileName)) {
			int size = is.available();
			// byte数组用于存放读取的数据
			byte[] buffer = new byte[size];
			// 从InputStream流中读取数据
			is.read(buffer);
			try (FileOutputStream fout = new FileOutputStream(pathto)) {
				// 将byte数组写入文件
				fout.write(buffer);
				// 关闭文件流
				fout.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pathto;
	}

	/**
	 * 从asset目录中拷贝shx文件到SD卡中
	 * 
	 * @param fileName
	 *            shx文件的名称
	 */
	public void copyAssetsShxFile(String fileName) {
		copyShxFile(fileName);
	}

	/**
	 * 将assets目录中的 参数fontDir下的 文件名为 shxFileName 的文件拷贝到工作目录下的fontDir
	 * 目录下如果文件存在则不拷贝,并且返回绝对路径
	 * 
	 * @param shxFileName
	 *            shx文件名称,
	 * @param fontDir
	 *            拷贝的目录名称。 该目录在工作目录下
	 * @return 返回拷贝后的绝对路径
	 */
	public String copyFileToSdcard(String shxFileName, String fontDir) {
		// Copies asset fontDir/shxFileName to <work dir>/fontDir/shxFileName. For example,
		// copyShxFile("txt.shx") reads asset fonts/txt.shx and, with the default work dir, writes
		// <external storage>/LandaRex/fonts/txt.shx.
		String path = getWorkDir() + "/" + fontDir;
		File file = new File(path);
		if (!file.exists()) {
			// Only the fontDir level is created here; the work dir itself must already exist,
			// which InitAppMsg ensures by calling createMxCadDir first.
			file.mkdir();
		}
		String assetsfile = fontDir + "/" + shxFileName;
		String pathto = path + "/" + shxFileName;
		file = new File(pathto);
		// An existing copy is never refreshed, even if the asset has changed since.
		if (file.exists()) {
			return pathto;
		}
		try (InputStream is = this.getResources().getAssets().open(assetsfile)) {
			int size = is.available();
			// byte数组用于存放读取的数据
			byte[] buffer = new byte[size];
			// 从InputStream流中读取数据
			is.read(buffer);
			try (FileOutputStream fout = new FileOutputStream(pathto)) {
				// 将byte数组写入文件
				fout.write(buffer);
				// 关闭文件流
				fout.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pathto;
	}

	/**
	 * 把字体库从assets目录中提取到工作目录的fonts目录中
	 */
	public void copyShxFile(String shxFileName) {
		copyFileToSdcard(shxFileName, "fonts");
	}

	public void copyeSampleFile() {
		// sample.dwg goes both to the private files dir and to the work dir; the other drawings go
		// only to the work dir.
		copyFileToPrivateDir("sample.dwg");
		copyAssetsFileToSdcard("empty.dwg");
		copyAssetsFileToSdcard("sample.dwg");
		copyAssetsFileToSdcard("sample2.dwg");
		copyAssetsFileToSdcard("tree.dwg");
	}

	/**
	 * 创建 MxCad插件需要的目录
	 * 
	 * @param path
	 *            根目录
	 */
	public void createMxCadDir(String path) {
		// Missing folders are created with mkdir in parent-first order: the root, then mxbuf,
		// fonts and mxtemp under it. Each mkdir result is ignored, so a failure is not reported.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		String file_path2 = path + "/mxbuf";
		file = new File(file_path2);
		if (!file.exists()) {
			file.mkdir();
		}
		String file_path3 = path + "/fonts";
		file = new File(file_path3);
		if (!file.exists()) {
			file.mkdir();
		}
		String file_path4 = path + "/mxtemp";
		file = new File(file_path4);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * 得到MxView
	 */
	public MxView getMxView() {
		return m_mxView;
	}

	/**
	 * 初始化MxView,总是返回true
	 */
	public boolean initMxView() {
		// Repeat calls return at once, so MxView.init and the setup below run at most once per
		// activity instance.
		if (m_mxView != null)
			return true;
		MxView.init(getWorkDir());
		m_mxView = MxView.m_instance;
		m_mxView.initContext(this);
		MxFunction.reserveSet(true);
		return true;
	}

	/**
	 * 初始化用户信息
	 *
	 */
	public void initUserInfo(String userInfo, String encryptSignature) {
		// Only stores the values; they reach MxFunction in onCreate, so this must be called before
		// onCreate to take effect.
		m_sUserInfo = userInfo;
		m_sUserSignature = encryptSignature;
	}

	/**
	 * 初始化消息时按需设置透明背景
	 */
	public void mcrxEntryPoint(int msg) {
		// Only the init message (kInitAppMsg, value 1) makes the background transparent, and only
		// when a subclass overrides transparentBackground to return true.
		if (msg == kInitAppMsg && transparentBackground()) {
			MxFunction.setTransparentBackground(true);
		}
	}

	/**
	 * Whether the drawing is shown over a transparent background; subclasses that lay views under
	 * the drawing say true.
	 */
	public boolean transparentBackground() {
		return false;
	}

	/**
	 * From here on the hooks are empty or return fixed values by default; a subclass overrides the
	 * ones it needs.
	 */
	public void initComplete() {

	}

	public void regenStart() {

	}

	public void regenComplete() {
	}

	public void commandEnded(String currentcmdname) {

	}

	public void commandEvent(int resbuf) {
	}

	public void objectGripEdit(long pEnt, int Pt) {
		// 当对象的夹点编辑完成后触发该事件
		// pEnt 编辑的对象实体
		// Pt 被拾取的夹点

	}

	/**
	 * 如果idleTime设置了这个函数将被调用.
	 */
	public void idleTimeCall() {

	}

	public void openComplete(boolean bSuc) {
	}

	public void savePreviewFileComplete(boolean bSuc) {

	}

	/**
	 * 触屏事件回调,默认返回0
	 * 
	 * @param toucheType 触屏事件类型
	 * @param x 触屏位置x
	 * @param y 触屏位置y
	 */
	public int touchesEvent(int toucheType, double x, double y) {
		return 0;
	}

	/**
	 * 点选实体或者框选实体修改选择集时候触发该事件<br/>
	 */
	public void selectModified(long entityId) {
	}

	public void displayScaleChange() {
	}

	public void displayOutOfRange() {

	}

	public String onCustomEvent(String eventname, String parameter) {
		return "";
	}

	/*
	 * 快速导图转换时,转换结果,存放地址,百分比
	 */
	public void fastDrawComplete(boolean bSuc, String des, String destPath) {

	}

	public boolean showMxCAD() {
		return true;
	}

	public boolean hideMxCAD() {
		return true;
	}

	public boolean returnStart() {
		// finish is posted to the UI thread, so true is returned before the activity has actually
		// finished.
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});

		return true;
	}

	public void willBeReturnStart() {

	}

	public boolean openCamera() {
		return false;
	}

	public boolean openPhoto() {
		return false;
	}

	public boolean isBuyExecution(int nExcetionIndex, String command) {
		return false;
	}

	public boolean requestOperationRecordActivity(Activity runComplete) {
		return false;
	}

	public boolean dynWorldDraw(LandaRexWorldDraw draw, LandaRexDragEntity dragEnt) {
		return false;
	}

	public void onKeyReleased(int keyCode) {
		// 当有用户在编辑框或命令行时候有键值输入就触发该函数 keyCode 键值
	}

	public void onOpenFileProgressEvent(int percentComplete, int hr, String message) {
		// percentComplete 完成的百分比
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mHandler = new LandaRexActivityHandler(this);
		onRequestPermissions();
		InitAppMsg();
		 // The native library is loaded before the MxFunction calls that follow.
		 onLoadNativeLibraries();	
		// Passes the values stored by initUserInfo; both are null if initUserInfo was never
		// called.
		MxFunction.initUserInfo(m_sUserInfo, m_sUserSignature);
		MxImagePicker.getInstance().init(this);
		MxAudioRecord.getInstance().init(this);
		MxFunction.initWorkDir(getWorkDir(),getUserFileDir());
		// A failure while setting up the private dir is printed, and startup continues.
		try {
			MxFunction.initAndroidPrivateDir(getFilesDir().getAbsolutePath());
		}catch (Exception e) {
			e.printStackTrace();
		}		
		MxFunction.setExternalStorageDirectory(Environment.getExternalStorageDirectory()+"/");
		// The base class onCreate runs last, after the directories and helpers have been set up.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routing depends on requestCode alone: a code equal to MainRecordActivity.RESULT_OK goes
		// to the audio recorder, and any other code goes to the image picker.
		if(requestCode == MainRecordActivity.RESULT_OK)
		{
			MxAudioRecord.getInstance().onActivityResult(requestCode,resultCode,data);
		}else
		{
			MxImagePicker.getInstance().onActivityResult(requestCode,resultCode,data);
		}
	}

	/**
	 * 动态申请权限
	 */
	public void onRequestPermissions() {
		// Storage permissions are requested at runtime only below API level 30; from 30 on,
		// nothing is requested here.
		if (Build.VERSION.SDK_INT < 30) {
			int permission1 = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission1 != PackageManager.PERMISSION_GRANTED) {
				// Each failed check requests both entries of PERMISSIONS_STORAGE with request code
				// 1.
				ActivityCompat.requestPermissions(this, LandaRexActivity.PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
			}
			int permission2 = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			if (permission2 != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, LandaRexActivity.PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
			}
		}
	}
	
	protected void onLoadNativeLibraries() {
		try {
			// The library name comes from the manifest meta-data key android.app.lib_name. A
			// missing key, missing meta-data or load error is caught and only printed.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			String lib_name =  ai.metaData.getString("android.app.lib_name");
			System.loadLibrary(lib_name);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("--mx--","onConfigurationChanged11");
	}

	/**
	 * 有些接口必须要在GL线程调用,此函数封装用户调用
	 * 
	 * @param task 用户任务
	 * @return true代表用户函数已提交到GL线程运行，否则运行失败
	 */
	public boolean runOnGLThreadForDraw(Runnable task) {
		// If the native check does not allow drawing calls, the task is dropped rather than
		// queued, and false is returned.
		if (!isCanCallDraw()) {
			return false;
		}
		this.runOnGLThread(task);
		return true;
	}

	/**
	 * 展示一个消息对话框
	 * 
	 * @param title 标题
	 * @param message 消息内容
	 * @param type 消息类型
	 */
	public void showMessageBox(String title, String message, int type) {
		// The type travels in Message.what, and the title and text in a DialogMessage;
		// LandaRexActivityHandler decides how to display them.
		Message msg = new Message();
		msg.what = type;
		msg.obj = new LandaRexActivityHandler.DialogMessage(title, message);
		mHandler.sendMessage(msg);
	}


	public static native boolean isCanCallDraw();


	// 实体读取标志
	public interface ReadContent {
		/**
		 * These are bit flags, each a distinct bit, so adding them equals OR-ing them: kFastRead =
		 * 0x0040 + 0x0100 = 0x0140. kReadAll is -1, which sets every bit, and kReadNull is 0.
		 */
		public static final int kReadHandle = 0x0002;
		public static final int kReadObjectsDictionary = 0x0010;
		public static final int kReadGroupDict = 0x0020;
		public static final int kReadLayoutDict = 0x0040;
		public static final int kReadMlineStyleDict = 0x0080;
		public static final int kReadImageDict = 0x0100;
		public static final int kReadXrecord = 0x0200;
		public static final int kReadDrawOrder = 0x0400;
		public static final int kReadxData = 0x0800;
		// 预览图标读取
		public static final int kReadBlockRefPreviewIcon = 0x0004;
		// 快速读取
		public static final int kFastRead = kReadLayoutDict + kReadImageDict;
		public static final int kReadDefault = kFastRead;
		public static final int kReadExternalReference = 0x2000;
		public static final int kReadCustomEntity = 0x4000;
		public static final int kReadNamedObjectsDictionary = 0x10000;
		public static final int kReadNull = 0;
		public static final int kReadAll = -1;

	}

	// 事件类型
	public interface EventType {
		// 单击
		public static final int kSingleCLick = 0;
		// 双击
		public static final int kDoubleClick = 1;
		// 三击
		public static final int kThreeClick = 2;
		// 长按
		public static final int kLongPressed = 3;
	}
}
