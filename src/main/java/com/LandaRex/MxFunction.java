/*
 * Declares the constant groups and the static native methods that Java callers use to reach a
 * native library, plus thin Java wrappers around some of them. Each wrapper does one small job: it
 * supplies a default argument, turns a null array into an empty one, reshapes a flat double array
 * into point objects, or wraps a returned native pointer in a Java object. To turn an object id
 * into a typed Java wrapper, the code asks native code for the type name and picks the matching
 * class. doCommand and doThreadCommand do not call native code directly; they queue the call on
 * the activity's GL thread. loadNativeLibraries must have run before any native method is called.
 */
package com.LandaRex;

import org.cocos2dx.cpp.MxImagePicker;
import org.cocos2dx.lib.Cocos2dxActivity;

import support.common.util.log.core.Logger;

public class MxFunction {
    /**
     * Selectors for the type argument of nsetLanguage; kSystemLanager is the -1 that
     * setLanguage(String) passes.
     */
    public interface MxSystemLanager {
        int kSystemLanager = -1;    //!< 系统语言
        int kZh = 1;                //!< 中文
        int kEn = 0;                //!< 英文
    }
    /**
     图片项目对齐设置 <br>
     <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Top --- Left		Center		Right
     <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Middle --- Left	Center		Right
     <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Bottom --- Left	Center		Right
     <p>
     <br>
     */
    public interface ImageAttachment {
        /**
         * Values run 1 to 9 row by row, top row first, then left to right, so row = (v - 1) / 3
         * and column = (v - 1) % 3. For example, kMiddleRight 6 gives row 1 (middle) and column 2
         * (right). drawImageMark uses kMiddleCenter as its default.
         */
        int kTopLeft = 0x01;        //!< 顶对齐 左对齐
        int kTopCenter = 0x02;        //!< 顶对齐 居中对齐
        int kTopRight = 0x03;        //!< 顶对齐 右对齐

        int kMiddleLeft = 0x04;        //!< 中对齐 左对齐
        int kMiddleCenter = 0x05;        //!< 中对齐 居中对齐
        int kMiddleRight = 0x06;        //!< 中对齐 右对齐

        int kBottomLeft = 0x07;        //!< 底对齐 左对齐
        int kBottomCenter = 0x08;        //!< 底对齐 居中对齐
        int kBottomRight = 0x09;        //!< 底对齐 右对齐
    }

    /**
     * The values are not contiguous: no constant has the value 6. Code that maps these modes onto
     * array slots or loops over a range must allow for that gap.
     */
    public interface OsnapMode {
        /**
         对象捕捉的类型 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModekValid: 有效值 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModeEnd: 端点 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModeMid: 中点 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModeCen: 圆心 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModeNode: 节点 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModeQuad: 象限点 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModeIns: 插入点 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModePerp: 垂足 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModeTan: 切点 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModeNear: 最近点 <br>
         <br>&nbsp;&nbsp;&nbsp;&nbsp;kOsModeInt: 交点 <br>
         <p>
         <br>
         */
        int kOsModekValid = 0;        //!< 有效值
        int kOsModeEnd = 1;        //!< 端点
        int kOsModeMid = 2;        //!< 中点
        int kOsModeCen = 3;        //!< 圆心
        int kOsModeNode = 4;        //!< 节点
        int kOsModeQuad = 5;        //!< 象限点
        int kOsModeIns = 7;        //!< 插入点
        int kOsModePerp = 8;        //!< 垂足
        int kOsModeTan = 9;        //!< 切点
        int kOsModeNear = 10;        //!< 最近点
        int kOsModeInt = 11;        //!< 交点
    }

    /**
     * Ids are numbered consecutively from CP_UNDEFINED 0 to CP_UTF_8 45. CP_CNT 46 is one past the
     * last id, which is the number of ids, so a listed id v satisfies 0 <= v < CP_CNT.
     */
    public interface DwgCodePage {
        int CP_UNDEFINED = 0;
        int CP_ASCII = 1;
        int CP_8859_1 = 2;
        int CP_8859_2 = 3;
        int CP_8859_3 = 4;
        int CP_8859_4 = 5;
        int CP_8859_5 = 6;
        int CP_8859_6 = 7;
        int CP_8859_7 = 8;
        int CP_8859_8 = 9;
        int CP_8859_9 = 10;
        int CP_DOS437 = 11;
        int CP_DOS850 = 12;
        int CP_DOS852 = 13;
        int CP_DOS855 = 14;
        int CP_DOS857 = 15;
        int CP_DOS860 = 16;
        int CP_DOS861 = 17;
        int CP_DOS863 = 18;
        int CP_DOS864 = 19;
        int CP_DOS865 = 20;
        int CP_DOS869 = 21;
        int CP_DOS932 = 22;
        int CP_MACINTOSH = 23;
        int CP_BIG5 = 24;
        int CP_KSC5601 = 25;
        int CP_JOHAB = 26;
        int CP_DOS866 = 27;
        int CP_ANSI_1250 = 28;
        int CP_ANSI_1251 = 29;
        int CP_ANSI_1252 = 30;
        int CP_GB2312 = 31;
        int CP_ANSI_1253 = 32;
        int CP_ANSI_1254 = 33;
        int CP_ANSI_1255 = 34;
        int CP_ANSI_1256 = 35;
        int CP_ANSI_1257 = 36;
        int CP_ANSI_874 = 37;
        int CP_ANSI_932 = 38;
        int CP_ANSI_936 = 39;
        int CP_ANSI_949 = 40;
        int CP_ANSI_950 = 41;
        int CP_ANSI_1361 = 42;
        int CP_ANSI_1200 = 43;
        int CP_ANSI_1258 = 44;
        int CP_UTF_8 = 45;
        int CP_CNT = 46;
    }


    /**
     * Delegates straight to the activity's initMxView; a null activity throws NullPointerException
     * here.
     */
    public static void initReserve(LandaRexActivity activity) {
        activity.initMxView();
    }

    /**
     * Loads mxdrawobj so the native declarations can be bound. A native method called before any
     * loaded library supplies it fails with UnsatisfiedLinkError. A failure that surfaces as an
     * Exception is printed and not rethrown, so the caller is not told.
     */
    public static void loadNativeLibraries() {
        try {
            System.loadLibrary("mxdrawobj");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save-format selectors for setSaveDwgVersion; each constant is 2 above the previous one and
     * they rise with the release year in their names.
     */
    public interface DwgVersion {
        int kCAD2000 = 23;
        int kCAD2004 = 25;
        int kCAD2007 = 27;
        int kCAD2010 = 29;
        int kCAD2013 = 31;
    }
    public interface ShowType { //!< 显示类型
        int kLocalPaper = 1;    //!< 本地图纸
        int kRecently = 2;    //!< 最近浏览
        int kFavorite = 3;    //!< 收藏
    }
    /**
     * Declarations with no Java body are bound by the JVM to functions in a loaded native library;
     * their behaviour on null or out-of-range arguments is decided there.
     */
    public static native void addDefaultFavorite(String displayName, String name);
    public static native void clearDefaultFavorite();
    /**
     保存dwg时选择版本
     @param val DwgVersion 中的值
     */
    public static native void setSaveDwgVersion(int val);
    //清空撤销栈
    public static native void clearUndoData();
    //设置修改状态
    public static native void setIsModifyed(boolean val);
    //获取修改状态
    public static native boolean isModifyed();

    //设置命令行默认文本
    public static native void setDefaultText(String val);
    public static native void setUserInputCircleType(int val);
    public static native void setShow(int type, boolean val);
    public static native boolean putEntityInView(long id);
    public static native void setViewColor(int r, int g, int b);
    public static native void setCustomGripStyle(int val);

    public static native void inValidPaint();

    /**
     以默认纸张尺寸 210 x 297 输出 pdf
     @param file 输出文件
     */
    public static boolean writePdf(String file) {
        return writePdf(file, 210.0, 297.0);
    }

    /**
     设置空闲刷新时间
     * @param fInterval : 单位s
     */
    public static native void setAnimationInterval(double fInterval);

    public static native void setPreviousInputPoint(double x, double y);
    public static native void clearPreviousInputPoint();
    //向用户返回数据
    public static native void reserveReturn(String resvUtf);
    //向用户输入窗口使能
    public static native void reserveSet(boolean enable);
    /**
     获取命令是否在运行
     @return run: true...
     */
    public static native boolean isRuningCommand();
    public static native String getRuningCommandName();
    /**
     清除选择集
     */
    public static native boolean clearSelect();
    public static native boolean delSelect(long id);
    public static native void keepSelected(boolean val);

    public static native boolean tempTest(String tmp);
    public static native void zoomAll();
    public static native int zoomScale(double factor);
    public static native void zoomAngle(double deg);
    public static native int zoomCenter(double zoomX, double zoomY);
    /**
     * Takes two x/y pairs; final on these parameters has no effect, because a native method has no
     * Java body to protect them in.
     */
    public static native void zoomW(final double zoomX, final double  zoomY
        , final double zoomX2, final double  zoomY2);
    public static native void zoomRotation(double rotation);
    //异步打开
    public static void asyncOpenFile(String fileName) {
        // This method and asyncOpenBufferFile both pass code 320 to the native overload; they
        // differ only in isBufferFile, which is false here and true there.
        asyncOpenFile(fileName, 320, false);
    }
    //异步打开缓存文件
    public static void asyncOpenBufferFile(String fileName) {
        asyncOpenFile(fileName, 320, true);
    }
    public static native void asyncOpenFile(String fileName, int code, boolean isBufferFile);
    public static native void enableSnapTipText(boolean enable);
    public static native double[] docToView(double docX,double docY);
    public static native boolean setCecolor(int[] clrs);
    public static native int[] getViewColor();
    public static native double viewLongToDoc(double longtview);
    public static native void sendStringToExecuteEx(String comText, boolean newLine);
    public static native boolean setAutoRegen(boolean enable);

    /**
     通知图片已保存
     * @param path : 文件全路径地址
     */
    public static void callImageSave(String path) {
        MxImagePicker.onImageSaved(path);
    }

    //自动保存文件
    public static native void setAutoSaveFile(boolean val);
    public static native void setBownerMode(boolean val);
    public static native void setAutoCreateCommentLayer(boolean val);
    public static native void setSelectMode(int mode);
    public static native void startIdleTime();
    public static native void initAndroidPrivateDir(String dir);
    public static native void validPaint();
    public static native boolean purge(String name, String alias);
    public static native void setUserInputArrowLineWidth(double widthPixel);
    public static native void initMxCADViewApp();
    public static native String currentFileName();
    public static native String getWorkDir();
    public static native void openFile(String fileName);
    public static native void openFileEx(String fileName, int code);
    public static native void newFile();
    /**
     * Replaces a null result from the native side with an empty array so callers can loop without
     * a null check; a non-null array is returned unchanged.
     */
    public static String[] getOpenFailedEexternalReferenceFile() {
        String[] files = ngetOpenFailedEexternalReferenceFile();
        return files == null ? new String[0] : files;
    }
    private native static String[] ngetOpenFailedEexternalReferenceFile();
    public static native void openBinFile(byte[] data);
    public static native void openCurrentLayer();
    public static native boolean writeFile(String file);
    public static native void setSysVarLong(String name, long val);
    public static native long getSysVarLong(String name);
    public static native void setSysVarDouble(String name, double val);
    public static native double getSysVarDouble(String name);
    public static native void setSysVarString(String name,final String val);
    public static native String getSysVarString(String name);
    public static native void setExDataStringUseUtf8(boolean enable);
    public static native String getxDataString(long id, String key);
    public static native boolean setxDataString(long id, String key, String data);
    public static native void enableSelect(boolean enable);
    public static native void setReadFileContent(int val);
    public static native void stopIdleTime();
    public static native void enableIdleStopRefresh(boolean enable);
    public static native void rendererClear();
    public static native void writeBufferFile(String file, boolean mustexist);
    public static native void deleteBufferFile(String file);
    public static native void addSearchPaths(String path);
    /**
     * This overload differs from the next one only by parameter type:
     * setDefaultUserInputControls(20) binds to the int height version and
     * setDefaultUserInputControls(20.0) to this double yOffset version, so choose the literal type
     * deliberately.
     */
    public static native void setDefaultUserInputControls(double yOffset);
    public static native void setDefaultUserInputControls(int height);
    public static native double[] getMcDbDatabaseBound();
    public static native void startSearchDwgFileTask(boolean bkGround, String apath, String apakckePath);
    public static native void setSearchDwgFileTaskToBackground();
    public static native String getBufferFileName(String filename);
    /**
     * The one-argument writePdf calls this with w 210.0 and h 297.0.
     */
    public static native boolean writePdf(String file, double w, double h);
    public static native void enableUndo();
    public static native void setOsnapZValue(boolean enable);
    public static native int getCurrentOsnapMode();
    public static native void setMaxPolylineWidthNum(long val, long step);
    public static native void setSystemDefaultCodePage(int val);
    public static native void useUtf8StringFormat(boolean val);
    public static native void useTTFReplaceShx(boolean enable);
    public static native void setAsyncMode(boolean enable);
    public static native boolean isAsyncRunning();
    public static native void setAutoZoomAll(boolean bzoom);
    public static native void initUserInfo(String userID, String userName);
    public static native void setPrvViewPngAtAbsolutePosition(boolean enable);
    public static native void initLandaRex(boolean sec, String workdir, String wkey, String reservewhere, String reservebeta);
    public static native boolean fastDraw(String flash);
    public static native void reLoadToolbar();
    public static native void startSearchAllDwgFilTask(boolean bgound, String apath);
    public static native void setSearchAllDwgTaskToBackground();
    public static native void stopSearchAllDwgTask();
    public static native void deleteOnLayerAllEntity(String alayername);
    public static native void sendStringToExecute(String command);
    public static native void clearOpenGLBuffer();
    public static native void enableOpenGLBuffer(boolean enable);
    public static native int setCursorRectWidth(double pixelw);
    public static native void enableTTF(boolean enable);
    public static native void initWorkDir(String writablewkdir, String tXwkdir);
    public static native void modifySearchAllDwgResult(String stype, String afilename);
    public static native void disabledCommandToolbar(boolean sec);
    public static native void setMenuFile(String adialogfile);
    public static native void setToolFile(String adialogfile);
    public static native void setShowTitle(boolean benable);
    public static native long getBulidDate();
    public static native String getBulidVersionString();
    public static native void deleteLayerAndEntitys(String alayername);
    public static native void setShowFileBrowse(boolean benable);
    public static native void setShowTip(boolean sec);
    public static native void setShowReturnButton(boolean benable);
    public static native void setShowDownToolBar(boolean benable);
    public static native void addSupportAppName(String str);
    public static native void upIdleRefreshTime();
    public static native void enablePartialUpdate();
    public static native void enableThreadSafety();
    public static native void setNewModeSavePreview(boolean benable);
    public static native double getViewAngle();
    public static native void setShowDrawParamToolBar(boolean benable);
    public static native void setShowUpToolBar(boolean benable);
    public static native void addUpButton(String buttonName);
    /**
     * Takes int channels in r, g, b, a order.
     */
    public static native void setAboveToolbarColor(int r, int g, int b, int a);
    public static native void setGridWidth(double val);
    /**
     * Takes double channels in a, b, g, r order, the reverse of setAboveToolbarColor, and
     * setGridForbiddenColor uses the same order; check the order when passing a colour between
     * them.
     */
    public static native void setGridColor(double a, double b, double g, double r);
    public static native void setGridForbiddenColor(double a, double b, double g, double r);
    public static native void setMaxGridNum(int val);
    public static native void setSaveZValue(boolean sec);
    public static native void enableBlockInstance(boolean sec);
    public static native void setUseDwgFilePrvViewBmp(boolean sec);
    public static native void setExternalStorageDirectory(String adir);
    public static native void startIntellectTask(int itype, String jsonparam);
    public static native void setMaxDrawTextNum(long val);
    public static native void setMaxHatchFillLine(long val);
    public static native void setPointSize(double bsize);
    public static native void enableDepthTest(boolean bdepth);

    public static native void setLoadDwgOption(boolean loadtiffthumbnail, boolean loadonlyentity);

    public static native void enableGridEdit(boolean sec);

    public static native long drawFixedScreenSizeText(String text, double x, double y, int r, int g, int b, int size);
    /**
     * Forwards every argument unchanged to the private native ndrawFixedScreenSizeTextEx;
     * attachment and flags are the two arguments that drawFixedScreenSizeText does not take.
     */
    public static long drawFixedScreenSizeTextEx(String text, double x, double y, int r, int g, int b, int size,
            int attachment, int flags) {
        return ndrawFixedScreenSizeTextEx(text, x, y, r, g, b, size, attachment, flags);
    }
    private static native long ndrawFixedScreenSizeTextEx(String text, double x, double y, int r, int g, int b,
            int size, int attachment, int flags);
    public static native boolean deleteFixedScreenSizeText(long id);
    public static native void updateFixedScreenSizeText();
    public static native boolean setVisibilityForFixedScreenSizeText(long id, boolean bvisiable);
    public static native void setLoadExtendPlugin(boolean bload);
    public static native void setArcDensityAngle(double angle);
    public static native void setHighPrecisionArc(boolean sec);
    public static native void setHighPrecisionSelect(boolean sec);
    public static native void setDisableBuffer(boolean bdisable);
    public static native void setNotUseFileViewportRotationParam(boolean sec);

    public static native void setAuditDatabase(boolean beffective);

    public static native void setInputOffsetDistance(double nlen);

    public static native String getPreviewFile(String szxmlfile);

    public static native void setCursorDefaultScreenCenter(boolean buseScreencenter);

    //解码多段线bulge求圆弧;
    public static native double[] calcArc(double x0, double y0, double x1, double y1, double b);
    public static native boolean savePreviewFile(String input);
    public static native boolean saveCurrentViewData();
    public static native void deleteObject(long id);

    public static native void undoMark();
    public static native void undoBack();
    public static native long drawImage3(String path, double vPoint1X, double vPoint1Y, double vPoint2x, double vPoint2y, String layerName);
    public static native long drawImage2(String path, double vPoint1X, double vPoint1Y, double vPoint2x, double vPoint2y);
    public static native long drawImage(String path, double x, double y, double usePixe);
    public static native long getObjectIdFormSafeObjectId(long safeId);
    public static native long getSafeObjectId(long id);
    public static native void enablePopToolbar(boolean val);
    public static native void setSelectColor(int r, int g, int b);
    public static native boolean writeTheSpecifiedEntityToFile(String file, String subFile);
    public static native void setPointerColor(int r, int g, int b);

    /**
     * Passes only obj.m_ptr to native code, not the Java object; a null obj throws
     * NullPointerException before any native call is made.
     */
    public static boolean setUcsMatrix(McGeMatrix3d obj) {
        return nsetUcsMatrix(obj.m_ptr);
    }

    private native static boolean nsetUcsMatrix(long ptr);

    /**
     * Wraps the pointer from ngetUcsMatrix in a new McGeMatrix3d on every call, so two calls give
     * two distinct Java objects. A 0 pointer is wrapped as well, without a check here.
     */
    public static McGeMatrix3d getUcsMatrix() {
        long ptr = ngetUcsMatrix();
        return new McGeMatrix3d(ptr);
    }

    private native static long ngetUcsMatrix();

    public static native long drawImageMarkEx(String path, double x, double y, double usePixel, int textAttachment);

    /**
     * Uses kMiddleCenter (0x05) as the default textAttachment for drawImageMarkEx.
     */
    public static long drawImageMark(String path, double x, double y, double usePixel) {
        return drawImageMarkEx(path, x, y, usePixel, ImageAttachment.kMiddleCenter);
    }

    public static native void deleteAllFixedScreenSizeText();
    public static native long findEntAtPoint(double apointx, double apointy, String aexceptionlayer);
    public static native int getLastOsnapMode();
    public static native int[] cecolor();
    public static native double[]  wcsToUcs(double x, double y, double z);
    public static native double[] ucsToWcs(double x, double y, double z);
    public static native void setTransparentBackground(boolean sec);
    public static native void setCallMtextOdaExplodeFragments(boolean sec);
    public static native void setMxCADViewEideMode(boolean sec);
    public static native void setTouchReleaseSelect(boolean sec);
    public static native void setsetMxCADDrawScale(double scale);
    public static native boolean is64Bit();
    public static native boolean isHaveTzEntity();
    public static native long[] getAllLayer();
    public static native long getNamedObjectsDictionary();
    /**
     * Uses the default bredraw true when calling the two-argument native erase.
     */
    public static boolean erase(long id) {
        return erase(id, true);
    }
    public static native boolean erase(long id, boolean bredraw);
    /**
     * Queues ndoThreadCommand(ntype) on the activity's GL thread through runOnGLThread and returns
     * at once. The native work runs later and its outcome is not reported to the caller. If there
     * is no activity, the command is logged and dropped, not kept for later.
     */
    public static void doThreadCommand(int ntype) {
        //LandaRexActivity 未创建时不执行
        Cocos2dxActivity instance = LandaRexActivity.instance;
        if(instance == null) {
            Logger.error("LandaRexActivity.instance == null", "");
            return;
        }
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ndoThreadCommand(ntype);
            }
        });
    }
    /**
     * Follows the same queue-or-drop pattern as doThreadCommand but calls ndoCommand. The Runnable
     * captures nindex, so the GL thread sees the value it had at call time.
     */
    public static void doCommand(int nindex) {
        //LandaRexActivity 未创建时不执行
        Cocos2dxActivity instance = LandaRexActivity.instance;
        if(instance == null) {
            Logger.error("LandaRexActivity.instance == null", "");
            return;
        }
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ndoCommand(nindex);
            }
        });
    }

    /**
     * Converts the safe id back to an object id with getObjectIdFormSafeObjectId and hands the
     * result to objectIdToEntity, which returns null when that result is 0.
     */
    public static McDbEntity safeObjectIdToEntity(long id) {
        return objectIdToEntity(getObjectIdFormSafeObjectId(id));
    }

    /**
     * Returns null for id 0 without any native call. It also returns null when
     * objectIdToObjectHelp finds no wrapper class for the type name; otherwise the wrapper is cast
     * to McDbEntity.
     */
    public static McDbEntity objectIdToEntity(long id) {
        if(id == 0) {
            return null;
        }
        McDbObject pObj = objectIdToObjectHelp(id, true, false);
        if(pObj == null) {
            return null;
        }
        return (McDbEntity)pObj;
    }

    public static native double[] viewToDoc(double vx,double vy);

    public static native double docLongToView(double dLong);
    public static native String getTypeName(long id);
    /**
     * Builds a Java wrapper whose class is chosen by the type name that getTypeName reports for
     * id; each wrapper is built from the id alone. The result is null when bypass is false or the
     * name matches no case. Both callers in this class pass bypass true. To support another type,
     * add a case whose string matches the native name exactly.
     */
    private static McDbObject objectIdToObjectHelp(long id, boolean bypass, boolean findSafeHandle) {
        McDbObject pObj = null;
        if(bypass) {
            String type = getTypeName(id);
            // A string switch compares labels with equals, so spelling and letter case must match
            // exactly; a null type name throws NullPointerException here.
            switch(type) {
            case "McDbCircle":
                pObj = new  McDbCircle(id);
                break;
            case "McDbSpline":
                pObj = new  McDbSpline(id);
                break;
            case "McDbMxImageMark":
                pObj = new  McDbMxImageMark(id);
                break;
            case "McDbEllipse":
                pObj = new  McDbEllipse(id);
                break;
            case "McDbBlockReference":
                pObj = new  McDbBlockReference(id);
                break;
            case "McDbTextStyleTableRecord":
                pObj = new  McDbTextStyleTableRecord(id);
                break;
            case "McDbDictionary":
                pObj = new  McDbDictionary(id);
                break;
            case "McDbBlockTable":
                pObj = new  McDbBlockTable(id);
                break;
            case "McDbBlockTableRecord":
                pObj = new  McDbBlockTableRecord(id);
                break;
            case "McDbAttribute":
                pObj = new  McDbAttribute(id);
                break;
            case "McDbLayerTableRecord":
                pObj = new  McDbLayerTableRecord(id);
                break;
            // The label uses a lowercase d while the Java class is McDb3DPolyline; the label must
            // keep the spelling that getTypeName returns.
            case "McDb3dPolyline":
                pObj = new  McDb3DPolyline(id);
                break;
            case "McDbPolyline":
                pObj = new  McDbPolyline(id);
                break;
            case "McDbText":
                pObj = new  McDbText(id);
                break;
            case "McDbHatch":
                pObj = new  McDbHatch(id);
                break;
            case "McDbPoint":
                pObj = new  McDbPoint(id);
                break;
            case "McDbArc":
                pObj = new  McDbArc(id);
                break;
            case "McDbLayerTable":
                pObj = new  McDbLayerTable(id);
                break;
            case "McDbXrecord":
                pObj = new  McDbXrecord(id);
                break;
            case "McDbTextStyleTable":
                pObj = new  McDbTextStyleTable(id);
                break;
            case "McDbLine":
                pObj = new  McDbLine(id);
                break;
            case "McDbMText":
                pObj = new  McDbMText(id);
                break;
            default:
                break;
            }
            return pObj;
        }
        return null;
    }
    /**
     * Wraps the single id in a one-element array and uses the array overload, so both overloads
     * share one native path.
     */
    public static boolean addCurrentSelect(long id) {
        return addCurrentSelect(new long[]{id});
    }
    public static native boolean addCurrentSelect(long[] ids);
    /**
     * Wraps the native pointer in a new McDbDatabase on every call; callers should not compare two
     * results by reference.
     */
    public static McDbDatabase getCurrentDatabase() {
        long pt = ngetCurrentDatabase();
        return new McDbDatabase(pt);
    }
    private native static long ngetCurrentDatabase();
    public static native boolean isCanFastDraw();
    public static native void ndoCommand(int nindex);
    public static native void ndoThreadCommand(int ntype);
    public static void addObjectsTheSupportCapture(long id) {
        naddObjectsTheSupportCapture(id);
    }
    private native static void naddObjectsTheSupportCapture(long id);
    private native static double[] ngetPolylineAllVertexBulge(long ptr);
    /**
     * Unlike getPolylineAllVertex, this returns the native array as it is, with no handling for
     * null or length.
     */
    public static double[] getPolylineAllVertexBulge(long ptr){
        return ngetPolylineAllVertexBulge(ptr);
    }
    private native static double[] ngetPolylineAllVertex(long ptr);
    /**
     * The native array is flat x, y, z triples. A null array or one with fewer than 3 values gives
     * an empty array. Otherwise length / 3 points are built, and leftover values are ignored: 7
     * values give 2 points and the 7th is dropped.
     */
    public static McGePoint3d[] getPolylineAllVertex(long ptr){
        double[] vec = ngetPolylineAllVertex(ptr);
        if(vec == null || vec.length < 3) {
            return new McGePoint3d[0];
        }
        McGePoint3d[] ret = new McGePoint3d[vec.length/3];
        // i counts output points while p walks the flat array in steps of 3, so point i reads
        // vec[3i], vec[3i+1] and vec[3i+2].
        for(int i = 0, p = 0; i < ret.length;i++,p+=3){
            ret[i] = new McGePoint3d();
            ret[i].x = vec[p];
            ret[i].y = vec[p+1];
            ret[i].z = vec[p+2];
        }
        return ret;
    }
    private native static double[] ngetViewDocBound();
    /**
      获取当前视区对应的文档范围
      @param min 最小点
      @param max 最大点
     */
    public static void getViewDocBound(McGePoint3d min, McGePoint3d max){
        // Expects at least six values, min x, y, z then max x, y, z, and writes them into the
        // caller's points in place. min and max must be non-null; a null array throws
        // NullPointerException and a shorter one throws ArrayIndexOutOfBoundsException.
        double[] buf = ngetViewDocBound();
        min.x = buf[0];
        min.y = buf[1];
        min.z = buf[2];
        max.x = buf[3];
        max.y = buf[4];
        max.z = buf[5];
    }
    public static native void nsetLanguage(String lanPath, int type);
    /**
      设置语言path 指语言文件目录名（zh, en）.
     */
    public static void setLanguage(String lanPath) {
        nsetLanguage(lanPath, -1);
    }
    /**
     * Pairs the given type with an empty directory name.
     */
    public static void setLanguage(int type) {
        nsetLanguage("", type);
    }
    /**
      设置当前语言 @see MxSystemLanager
      @param lanPath 语言文件目录名（zh, en）.
      @param type 中文 英文
     */
    public static void setLanguage(String lanPath, int type) {
        nsetLanguage(lanPath, type);
    }
    public static native long[] getEntitysLastCmd();
    /**
     * Like objectIdToEntity, but returns the wrapper as McDbObject without a cast, so table,
     * dictionary and record wrappers come back too. It does not return early for id 0; getTypeName
     * is still called.
     */
    public static McDbObject objectIdToObject(long id) {
        return objectIdToObjectHelp(id, true, true);
    }
};
