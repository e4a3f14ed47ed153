/*
 * Base for collectors backed by an Android system service. It stores the context and the manager,
 * which both constructors hand to init, and provides empty start and stop.
 */
package com.qx.wz.collect.dal;

import android.content.Context;

import com.qx.wz.bizutils.BLog;

public abstract class ManagerModel<T,G> implements ICollectModel<G> {

    public T manager;
    public Context context;

    public final String TAG = "["+this.getClass().getSimpleName()+"]";

    /**
     * init is overridable and runs here, before subclass field initializers; GlpModel relies on
     * this.
     */
    protected ManagerModel(Context context, T t){
        init(context,t);
    }

    protected void init(Context context, T t){
        this.manager = t;
        this.context = context;
    }
    protected ManagerModel(Context context, String managerName){

        try{
                // If getSystemService throws, init is skipped and manager and context stay null.
                init(context,(T)context.getSystemService(managerName));
        }catch (Exception e){
            BLog.e(TAG,"ManagerModel:"+e.toString());
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Positive readings become -999, so they rank weakest when sorted by strength.
     */
    int formatRssi(int rssi) {
        if (rssi > 0) {
            return -999;
        }
        return rssi;
    }
}
