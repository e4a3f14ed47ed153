/*
 * Process-wide singleton that tracks whether the network is usable; init must store a context
 * before getIntance will return it. registerCallback registers a connectivity broadcast receiver
 * and starts one handler thread; each broadcast caches the status and, if callbacks exist, posts
 * it to that thread, which calls every callback in turn. Removing the last callback calls close,
 * which unregisters the receiver, quits the thread and resets state. isNetworkAvailable returns
 * the cached broadcast value once one has arrived, otherwise it asks ConnectivityManager directly.
 */
package com.qx.wz.xutils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NetworkManager {
    /**
     * Set only by init; getIntance fails with a NullPointerException until it is set.
     */
    private static Context mContext;

    private static NetworkManager sManager;

    //handler
    Handler mHandler;
    //是否注册了系统通知
    volatile boolean mRsnb;
    //网络是否可用
    boolean mNetworkStatus;

    final int INIT = 0;

    /**
     * Only this value makes isNetworkAvailable trust mNetworkStatus; INIT and UNRECIEVERSYSTEMBC
     * both fall back to a direct query.
     */
    final int RECIEVERSYSTEMBC = 1; //收到系统网络通知

    final int UNRECIEVERSYSTEMBC = 2;//未收到系统网络通知

    //默认从网络接口获取网络状态
    int mNetworkFlag = INIT;

    //回调list
    List<NetworkChangedCallback> mCallBacks;

    NetworkManager() {
        mNetworkFlag = INIT;
        mCallBacks = Collections.synchronizedList(new ArrayList<NetworkChangedCallback>());
    }

    BroadcastReceiver myNetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null)
                return;

            try {
                // The flag is set before the action is checked, so any delivered broadcast
                // switches reads to the cached status.
                mNetworkFlag = RECIEVERSYSTEMBC;
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    boolean status = activeNetInfo != null && activeNetInfo.isAvailable();
                    mNetworkStatus = status;
                    // Without callbacks or a handler the status is only cached, not dispatched.
                    if(mCallBacks.size() > 0 && mHandler != null){
                        Message msg = Message.obtain();
                        msg.obj = status;
                        mHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    private void initHandler(){
        if(mHandler == null){
            HandlerThread thread = new HandlerThread("networkListener");
            thread.start();
            mHandler = new Handler(thread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    try{
                        boolean status = (Boolean)msg.obj;
                        // Callbacks run in list order on the handler thread; an exception from one
                        // skips the rest for this message.
                        for(int i = 0; i < mCallBacks.size() ; i++){
                            mCallBacks.get(i).onNetworkChanged(status);
                        }
                    }catch (Exception e){

                    }
                }
            };
        }
    }

    private void closeHandler(){
        if(mHandler != null){
            // Quitting the looper ends the thread; clearing the field lets initHandler start a
            // fresh one on the next registration.
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    public static NetworkManager getIntance() {
        Objects.requireNonNull(mContext, "please call init function");

        // Created lazily, with a second check under the class lock so two racing callers build
        // only one instance.
        if (sManager == null)
            synchronized (NetworkManager.class) {
                if (sManager == null)
                    sManager = new NetworkManager();
            }
        return sManager;
    }

    public static void init(Context applicationContext) {
        mContext = applicationContext.getApplicationContext();
    }

    private boolean isAllNetworkAvailable() {
        ConnectivityManager conn = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (conn != null) {
            info = conn.getActiveNetworkInfo();
            // Reports true only when an active network is both connected and in the CONNECTED
            // state; a missing service gives false.
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {

                return true;
            }
        }
        return false;
    }


    /**
     * 注册网络状态监听的系统广播
     */
    private void registerSnb() {
        mRsnb = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(myNetReceiver, filter);
    }

    /**
     * 注销网络状态监听的系统广播
     */
    private void unregisterSnb() {
        // 未注册时注销会抛出异常
        if (!mRsnb)
            return;
        // Cleared before unregistering, so a later registerCallback registers the receiver again.
        mRsnb = false;
        mContext.unregisterReceiver(myNetReceiver);
    }

    /**
     * 不再监听网络状态，关闭Handler线程
     */
    public void close() {
        // After close, isNetworkAvailable queries the system directly and the cached status is
        // reset to false.
        mNetworkFlag = UNRECIEVERSYSTEMBC; //未接收系统广播
        unregisterSnb();
        closeHandler();
        mNetworkStatus = false;
    }

    /**
     * 获取网络状态
     * @return true 网络可用
     */
    public boolean isNetworkAvailable() {
        if(mNetworkFlag == RECIEVERSYSTEMBC){ //收到系统广播
            return mNetworkStatus;
        }else{
            return isAllNetworkAvailable();
        }
    }

    /**
     * 注册回调，并注册系统广播
     * @param callback NetworkChangedCallback
     */
    public void registerCallback(NetworkChangedCallback callback){
        if(callback == null)
            return;

        if(!mRsnb)
            registerSnb();
        initHandler();
        // The list accepts duplicates, so registering the same callback twice makes it fire twice
        // per change.
        mCallBacks.add(callback);
    }

    /**
     * 取消注册回调，如回调数量为0，则取消注册系统广播并关闭确保所有线程都停止
     * @param callback NetworkChangedCallback
     */
    public void unregisterCallback(NetworkChangedCallback callback){
        if(callback == null)
            return;
        mCallBacks.remove(callback);
        // remove drops one matching entry; once none remain, the receiver and handler thread are
        // shut down.
        if(mCallBacks.size() == 0)
            close();
    }
}
