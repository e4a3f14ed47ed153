/*
 * Wraps an ICollectModel so that it only collects while a Boolean ObservableField switch is true,
 * and can also report its data on a schedule. start registers this object on the switch and starts
 * the wrapped model only if the switch is already true; onDataChang then stops or restarts the
 * model as the value flips. requestCollectDataChangeListener starts collection if needed and
 * schedules run on QxThreadPool. Each run stamps the shared timeOutDataBean with the current time
 * and the wrapped model's data, then passes it to the listener with the type code. isStart gates
 * both getData and run.
 */
package com.qx.wz.collect.dal;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.collect.dal.bean.TimeOutDataBean;
import com.qx.wz.collect.observable.ObservableField;
import com.qx.wz.collect.thread.QxThreadPool;

import java.util.concurrent.Future;

/**
 *  ICollectModel proxy  控制数据采集时机，汇抱数据回到
 */
public class CollectProxyModel<G> implements ICollectModel<G>, ObservableField.DataChangListener<Boolean>, Runnable {
    /**
     * Lower bound applied to the reporting interval passed to the thread pool.
     */
    private final long MIN_TIME= 1000;
    private final String TAG = " [CollectProxyModel] ";

    private ICollectModel<G> iCollectModel;
    private ICollectDataChangeListener<TimeOutDataBean> mCollectDataChangeListener;
    private TimeOutDataBean timeOutDataBean;
    private Future future;
    private boolean isStart;
    private ObservableField<Boolean> observableField;
    /**
     * Type code sent back with every report, so one listener can tell sources apart.
     */
    private int type;

    public CollectProxyModel(ObservableField<Boolean> observableField, ICollectModel<G> iCollectModel,int type) {
        this.observableField = observableField;
        this.iCollectModel = iCollectModel;
        this.type = type;
    }

    private void dispose() {
        QxThreadPool.cancel(future);
    }

    @Override
    public G getData() {
        if (isStart) return (iCollectModel != null ? iCollectModel.getData() : null);
        return null;
    }

    @Override
    public void stop() {
        this.isStart = false;
        this.observableField.removeListener(this);
        this.iCollectModel.stop();
    }

    public void removeCollectDataChangeListener() {
        dispose();
        // If collection is running, stop also detaches from the switch; otherwise only the detach
        // is needed.
        if(isStart) stop();
        else if (observableField != null) observableField.removeListener(this);
    }

    /**
     *   开始获取 cycle 每隔这个时间就回调个数据
     * @param cycle   小于 MIN_TIME 时按 MIN_TIME 处理
     * @param dataChangeListener
     */
    public void requestCollectDataChangeListener(long cycle, ICollectDataChangeListener<TimeOutDataBean> dataChangeListener){
        CollectOptions collectOptions = new CollectOptions();
        collectOptions.setTimeInterval(cycle);
        requestCollectDataChangeListener(collectOptions,dataChangeListener);
    }

    @Override
    public void run() {
        // Scheduled ticks keep firing while the switch is off but report nothing.
        if(!isStart) return;
        try{
            timeOutDataBean.setLastUpdateTime(System.currentTimeMillis());
            timeOutDataBean.setData(iCollectModel.getData());
            if(mCollectDataChangeListener != null) mCollectDataChangeListener.onCollectDataChange(type,timeOutDataBean);
        }catch (Exception e){
            BLog.e(TAG,"run:"+e.toString());
        }
    }

    @Override
    public void start() {
        if (observableField == null) return;
        observableField.addListener(this);
        // The listener is registered before this check, so a false switch still lets a later true
        // value start collection through onDataChang.
        if (!observableField.getValue()) return;
        this.isStart = true;
        this.iCollectModel.start();
    }

    @Override
    public void onDataChang(Boolean value) {
        if (iCollectModel == null) return;
        /**
         * or  之前是 true  然后变成 false 则停止获取指定 ICollectModel dataProvide 数据的线程任务
         */
        if (isStart && !value) {
            // Unlike stop, this keeps the switch listener, so the model restarts when the value
            // turns true again.
            this.isStart = false;
            this.iCollectModel.stop();
            return;
        }

        /**
         * or  之前是 false  然后变成 true 则开始获取指定 ICollectModel dataProvide 的数据
         */
        if (!isStart && value) {
             start();
        }
    }

    public void requestCollectDataChangeListener(long cycle, long timeOut, ICollectDataChangeListener<TimeOutDataBean> dataChangeListener){
        CollectOptions collectOptions = new CollectOptions();
        collectOptions.setTimeInterval(cycle).setTimeOut(timeOut);
        requestCollectDataChangeListener(collectOptions,dataChangeListener);
    }

    public void requestCollectDataChangeListener(CollectOptions options, ICollectDataChangeListener<TimeOutDataBean> dataChangeListener){
        if (dataChangeListener == null || iCollectModel == null ||options == null) return;
        /**
         * 如果还没启动，先启动采集器
         */
        if (!isStart) start();

        // The bean is created once and reused, so later requests only replace its timeout and the
        // listener.
        if (timeOutDataBean == null) timeOutDataBean = new TimeOutDataBean();
        timeOutDataBean.setTimeOut(options.getTimeOut());
        this.mCollectDataChangeListener = dataChangeListener;

        try {
            // Scheduled with zero initial delay, and the period is raised to MIN_TIME: a cycle of
            // 500 becomes 1000, while 3000 stays 3000.
            future = QxThreadPool.doInSingleThreadPool(this,0,options.getTimeInterval()<MIN_TIME?MIN_TIME:options.getTimeInterval(),future);
        } catch (Exception e) {
            BLog.e(TAG,""+e.toString());
        }
    }
}
