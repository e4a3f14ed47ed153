/*
 * Loads the mxview library once, creates two subdirectories under the work directory, and then
 * forwards each public call to a matching native method. One static instance holds the state. init
 * must succeed first: every instance method checks m_isInit and otherwise returns false, an empty
 * string or nothing. initContext passes an Activity to native code at most once.
 */
package com.LandaRex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MxView {
    public static MxView m_instance;
    private boolean m_isInit = false;
    private boolean m_isInitcontent = false;

    /**
     * Once m_instance is set, later calls return true at once and ignore their workDir; only the
     * first call runs initImp.
     */
    public static boolean init(String workDir) {
        if(m_instance != null) {
            return true;
        }
        m_instance = new MxView();
        return m_instance.initImp(workDir);
    }

    /**
     * Creates tmpfile and mxtz under workDir and then passes workDir to nativeWorkDir. File.mkdir
     * creates only the last path element, so workDir must already exist, or the subdirectories are
     * not created and no error is raised.
     */
    private boolean initImp(String workDir) {
        if(m_isInit){
            return false;
        }
        try {
            System.loadLibrary("mxview");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        m_isInit = true;
        String tmpFilePath = workDir + "/tmpfile";
        File tmpFileDir = new File(tmpFilePath );
        if( !tmpFileDir.exists() ){
            tmpFileDir.mkdir();
        }
        String mxtzPath = workDir + "/mxtz";
        File mxDir = new File(mxtzPath );
        if( !mxDir.exists() ){
            mxDir.mkdir();
        }
        nativeWorkDir(workDir);
        return true;
    }

    public boolean uploadFile(String url, String inputFilePath, String parm)
    {
        if(!m_isInit){
            return false;
        }
        return nativeUploadFile(url, inputFilePath, parm);
    }
    private native static boolean nativeUploadFile(String url, String inputFilePath, String parm);

    public void initContext(Activity context) {
        if( m_isInitcontent ){
            return;
        }
        setContext(context);
        m_isInitcontent = true;
    }
    private void setContext(Activity context) {
        if( !m_isInit ){
            Log.e("Mx", "MxView assert(m_isInit)");
            return ;
        }
        nativeSetContext(context);
    }
    private native static void nativeSetContext(Context context);

    public void upFile(String fileName) {
        if( !m_isInit ){
            return ;
        }
        nativeUpFile(fileName);
    }
    private native static void nativeUpFile(String fileName);

    public String post(String url, String json)
    {
        if(!m_isInit){
            return "";
        }
        return nativePost(url, json);
    }

    private native static String nativePost(String url, String json);

    public static void onStaticRender() {
        // Reading m_instance into a local means the null check and onRender use the same object.
        MxView instance = m_instance;
        if( instance == null ){
            return ;
        }
        instance.onRender();

    }
    public boolean  onlineProcTzFile(String arg, String fwdName, String type) {
        if( !m_isInit ){
            return false;
        }
        return nativeOnlineProcTzFile(arg, fwdName, type);
    }
    private native static boolean nativeOnlineProcTzFile(String arg, String fwdName, String type);
    private native static void nativeWorkDir(String stdstr);

    private void onRender() {
        if( !m_isInit ) {
            return ;
        }
        nativeRender();
    }
    private native static void nativeRender();

    /**
     * Posts MxFunction.reserveReturn(arg) to the activity's GL thread; arg is final so the
     * Runnable can capture it. If there is no activity, the result is logged and dropped.
     */
    private static void onlineProcTzFileReturn(final String arg) {
        if( m_instance == null ){
            return ;
        }
        Cocos2dxActivity instance = LandaRexActivity.instance;
        if(instance != null) {
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    MxFunction.reserveReturn(arg);
                }
            });
            return;
        }
        Log.e("landarex", "onlineProcTzFileReturn: LandaRexActivity.instance == null");

    }

    public String getMd5(String stdString) {
        if( !m_isInit ) {
            return "";
        }
        return nativeGetMd5(stdString);
    }
    private native static String nativeGetMd5(String args);


}
