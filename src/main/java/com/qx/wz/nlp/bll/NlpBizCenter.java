/*
 * Gathers bluetooth, cell, wifi, location and assist data from five collect proxy models and
 * periodically hands the latest snapshot to NlpNetProxy to request a network location, relaying
 * results to a caller's listener. init(Builder) stores credentials, listens on the NLP switch and
 * builds the net proxy, server config and models; requestLocationUpdate then registers this object
 * on the models and schedules run() on a single-thread scheduled executor. Model callbacks cache
 * each snapshot in NlpData, and each run() packs the cached data into arrays through sendData.
 * Results come back through onLocationChanged and onStatusChanged. stop cancels the schedule and
 * the listeners, and close releases everything and clears the singleton.
 */
package com.qx.wz.nlp.bll;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.collect.CollectConfig;
import com.qx.wz.collect.dal.CellModel;
import com.qx.wz.collect.dal.CollectOptions;
import com.qx.wz.collect.dal.CollectProxyModel;
import com.qx.wz.collect.dal.CollectProxyModelFactory;
import com.qx.wz.collect.dal.ICollectDataChangeListener;
import com.qx.wz.collect.dal.bean.TimeOutDataBean;
import com.qx.wz.collect.data.Bt;
import com.qx.wz.collect.data.Cdma;
import com.qx.wz.collect.data.Cell;
import com.qx.wz.collect.data.Gsm;
import com.qx.wz.collect.data.Location;
import com.qx.wz.collect.data.Lte;
import com.qx.wz.collect.data.Umts;
import com.qx.wz.collect.data.Wifi;
import com.qx.wz.collect.observable.ObservableField;
import com.qx.wz.collect.thread.QxThreadPool;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.nlp.bean.CellIdsBean;
import com.qx.wz.nlp.bean.ConfigBean;
import com.qx.wz.nlp.location.NlpLocationListener;
import com.qx.wz.nlp.location.RequestOptions;
import com.qx.wz.nlp.location.ServiceRequest;
import com.qx.wz.nlp.utils.NlpConfig;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * @Description:network location
 */
public final class NlpBizCenter
        implements ICollectDataChangeListener<TimeOutDataBean>, ObservableField.DataChangListener<Boolean>,
        NlpLocationListener, Runnable {
    private static final String TAG = "[NlpBizCenter]";

    /**
     * Static, so it is shared by every instance and outlives close; with a single thread,
     * scheduled runs on this pool execute one at a time.
     */
    private static final ScheduledExecutorService sendDataExecutorService = Executors.newScheduledThreadPool(1);//send data thread pool
    /**
     * Period of the currently scheduled sender in ms; -1 means none is scheduled, so
     * updateInterval treats any requested period as a change.
     */
    public static long lastIntervalTime = -1;//interval time
    private static NlpBizCenter sInstance;
    /**
     * Floor for a caller's interval, below which start falls back to NLP_INTERVAL_TIME; also the
     * initial delay used when an already running sender is rescheduled.
     */
    private final long MIN_INTERVAL_TIME = 1000;// min request interval time

    /**
     * One model per data source, built in initManager and nulled in releaseModel; each reports to
     * onCollectDataChange under the type code it was built with.
     */
    private CollectProxyModel btModel;
    private CollectProxyModel cellModel;
    private CollectProxyModel glpModel;
    private CollectProxyModel wifiCollectModel;
    private CollectProxyModel assistModel;

    /**
     * isInit is set by init and cleared by close, isStart is set by start and cleared by stop; run
     * sends only while both are true.
     */
    private boolean isInit;
    private boolean isStart;

    private NlpNetProxy mNlpNetProxy;
    /**
     * Written by setData on the caller's thread and read by sendData on the executor thread; while
     * non-null it is sent instead of the collected location.
     */
    private volatile Location receiveLocation;

    /**
     * Handle of the scheduled sender, handed back to doInThreadPool on each reschedule and
     * cancelled by dispose.
     */
    private Future future;
    private boolean isInSendData;
    /**
     * Latest snapshot per data kind, filled by onCollectDataChange and read by sendData.
     */
    private NlpData nlpData;
    protected String mAppKey;
    protected String mAppSecret;
    protected Context mContext;
    protected String mDeviceId;
    protected String mDeviceType;
    private NlpLocationListener nlpLocationListener;
    private NlpServerConfig mNlpServerConfig;
    /**
     * Cell identifiers of the latest send, rebuilt by updateCellIdList and copied into every
     * status bundle.
     */
    private ArrayList<String> lastCellList;

    private NlpBizCenter() {
        nlpData = new NlpData();
        lastCellList = new ArrayList<>();
    }

    private void dispose() {
        QxThreadPool.cancel(future);
    }

    /**
     * Lazily creates the shared instance; close sets sInstance to null, so a later call yields a
     * new instance that needs init again.
     */
    public static synchronized NlpBizCenter getInstance() {
        if (sInstance == null) {
            synchronized (NlpBizCenter.class) {
                if (sInstance == null) {
                    sInstance = new NlpBizCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns a copy so a bundle handed to listeners is not the live list that updateCellIdList
     * clears and refills.
     */
    private ArrayList<String> getLastCellList() {
        return new ArrayList<>(lastCellList);
    }

    /**
     * Unwraps a cached bean through getValidData; a missing bean yields null, which sendData
     * treats as no data of that kind.
     */
    private <T> T getTimeOutData(TimeOutDataBean<T> timeOutDataBean) {
        if (timeOutDataBean == null) {
            return null;
        }
        return timeOutDataBean.getValidData();
    }

    private void initManager() {
        // The codes passed here are the same ones switched on in onCollectDataChange; mContext
        // must already be set, which init does before calling this.
        btModel = CollectProxyModelFactory.build(mContext, 1002);
        cellModel = CollectProxyModelFactory.build(mContext, 1003);
        glpModel = CollectProxyModelFactory.build(mContext, 1004);
        wifiCollectModel = CollectProxyModelFactory.build(mContext, 1005);
        assistModel = CollectProxyModelFactory.build(mContext, 1001);
    }

    private void initNlp(Builder builder) {
        // Passing this registers the object as the proxy's listener, so its results arrive through
        // onLocationChanged and onStatusChanged.
        mNlpNetProxy = new NlpNetProxy(this, builder.context.getApplicationContext(), builder.appKey, builder.appSecret,
                builder.deviceId, builder.deviceType);

        mNlpServerConfig = new NlpServerConfig(builder.context.getApplicationContext());
        mNlpServerConfig.init(builder.context.getApplicationContext(), builder.appKey, builder.appSecret,
                builder.deviceId, builder.deviceType);
    }

    /**
     * Logs each non-null element; a null or empty array logs nothing.
     */
    private void logSendData(Object[] objects) {
        if (objects == null || objects.length == 0) {
            return;
        }
        for (Object o : objects) {
            if (o != null) {
                BLog.d(TAG, o.toString());
            }
        }
    }

    /**
     * Only drops references; close calls stop first, so listeners are removed while the models are
     * still reachable.
     */
    private void releaseModel() {
        assistModel = null;
        btModel = null;
        cellModel = null;
        glpModel = null;
        wifiCollectModel = null;
    }

    private void removeCollectDataChangeListener() {
        // Null models are skipped by the array overload, so this is safe to call before
        // initManager or twice.
        removeCollectDataChangeListener(
                new CollectProxyModel[] { assistModel, btModel, cellModel, glpModel, wifiCollectModel });
    }

    private void removeCollectDataChangeListener(CollectProxyModel[] collectProxyModels) {
        if (collectProxyModels == null) {
            return;
        }
        for (CollectProxyModel collectProxyModel : collectProxyModels) {
            if (collectProxyModel != null) {
                collectProxyModel.removeCollectDataChangeListener();
            }
        }
    }

    private void requestCollectDataChangeListener(long timeInterval) {
        // One options object serves all five models: the given interval and a 10 * 1000 ms, that
        // is 10 s, timeout.
        CollectOptions collectOptions = new CollectOptions().setTimeInterval(timeInterval).setTimeOut(10 * 1000);
        requestCollectDataChangeListener(collectOptions, assistModel);
        requestCollectDataChangeListener(collectOptions, btModel);
        requestCollectDataChangeListener(collectOptions, cellModel);
        requestCollectDataChangeListener(collectOptions, glpModel);
        requestCollectDataChangeListener(collectOptions, wifiCollectModel);
    }

    /**
     * send data
     */
    private void sendData() {
        // Reads the cached snapshots, converts them to the typed arrays the net proxy expects and
        // issues one location request.
        try {
            if (!NlpConfig.MODEL_NLP_SWICH.getValue()) {//if nlp switch is false, do not send
                BLog.d(TAG, "nlp switch false");
                return;
            }

            BLog.d(TAG, "sendData");

            // A send already in progress makes this call return; the flag is set before any data
            // is read and reset in finally, also after a caught exception.
            if (isInSendData) {
                BLog.e(TAG, "isInSendData");
                return;
            }
            isInSendData = true;
            List<Bt> btList = getTimeOutData(nlpData.getBtList());
            HashMap<String, List<Cell>> cellMap = getTimeOutData(nlpData.getCellMap());
            // A location pushed through setData takes precedence over the one collected by the
            // location model.
            Location location = receiveLocation != null ? receiveLocation : getTimeOutData(nlpData.getLocation());
            List<Wifi> wifiList = getTimeOutData(nlpData.getWifiList());
            Wifi[] wifis = null;
            if (wifiList != null) {
                // At most the first 30 wifi entries are sent, in list order: 45 scanned gives an
                // array of 30, 12 gives 12.
                int len = wifiList.size() > 30 ? 30 : wifiList.size();
                wifis = new Wifi[len];
                for (int i = 0; i < len; i++) {
                    wifis[i] = wifiList.get(i);
                }
            }

            Bt[] btlist = null;
            if (btList != null) {
                btlist = btList.toArray(new Bt[btList.size()]);
            }
            Gsm[] gsms = null;
            Cdma[] cdmas = null;
            Lte[] ltes = null;
            Umts[] umtss = null;

            // Each radio array stays null when its list is missing or empty, so the proxy gets
            // null rather than an empty array. Storing list elements into Cdma[], Gsm[] and so on
            // requires each element to be of that type, otherwise toArray throws
            // ArrayStoreException, which the catch below logs and the send is dropped.
            if (cellMap != null) {
                List<Cell> cdmaList = cellMap.get(CellModel.TYPE_CDMA);
                List<Cell> gsmList = cellMap.get(CellModel.TYPE_GSM);
                List<Cell> lteList = cellMap.get(CellModel.TYPE_LTE);
                List<Cell> umtsList = cellMap.get(CellModel.TYPE_UMTS);
                if (cdmaList != null && cdmaList.size() > 0) {
                    cdmas = cdmaList.toArray(new Cdma[cdmaList.size()]);
                }

                if (gsmList != null && gsmList.size() > 0) {
                    gsms = gsmList.toArray(new Gsm[gsmList.size()]);
                }

                if (lteList != null && lteList.size() > 0) {
                    ltes = lteList.toArray(new Lte[lteList.size()]);
                }
                if (umtsList != null && umtsList.size() > 0) {
                    umtss = umtsList.toArray(new Umts[umtsList.size()]);
                }
            }

            // Refreshed before the request so onStatusChanged reports the cells of the latest
            // send.
            updateCellIdList(gsms, cdmas, umtss, ltes);

            final ConfigBean configBean = new ConfigBean();
            // FutureSwitch is refreshed from the request extras in start, so the flag follows the
            // last requestLocationUpdate.
            configBean.address_flag = FutureSwitch.address_flag;
            BLog.d(TAG, "address_flag:" + configBean.address_flag);

            // Radio arrays are passed in the order gsm, cdma, umts, lte.
            mNlpNetProxy.requestLocation(gsms, cdmas, umtss, ltes, wifis, btlist, location, configBean);
        } catch (Exception e) {
            // Exceptions are logged rather than thrown out of run.
            BLog.e(TAG, "senddata:" + e.toString());
        } finally {
            BLog.d(TAG, "isInSendData turn to false");
            isInSendData = false;
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; null stays null, and a value of
     * another type fails only where it is used.
     */
    private <T> T getData(Object value) {
        if (value == null) {
            return null;
        }
        return (T) value;
    }

    private void requestCollectDataChangeListener(CollectOptions collectOptions,
                                                  CollectProxyModel collectProxyModel) {
        // Null models or options are skipped; otherwise this object becomes the model's listener.
        if (collectProxyModel == null || collectOptions == null) {
            return;
        }
        collectProxyModel.requestCollectDataChangeListener(collectOptions, this);
    }

    /**
     * Hands the assist key-value map to the net proxy; ignored while mNlpNetProxy is null, that is
     * before init or after close.
     */
    private void setAssit(Object assitObject) {
        if (mNlpNetProxy == null) {
            return;
        }
        if (assitObject != null) {
            HashMap<String, String> assitEntity = getData(assitObject);
            if (assitEntity == null) {
                return;
            }
            mNlpNetProxy.initAssit(assitEntity);
        }
    }

    private synchronized void start(ServiceRequest serviceRequest) {
        BLog.d(TAG, "start");
        // A request interval of at least 1000 ms is used as is, e.g. 5000 stays 5000; 500, a null
        // request or a zero interval fall back to NLP_INTERVAL_TIME.
        long time = (serviceRequest != null && serviceRequest.getInterval() >= MIN_INTERVAL_TIME)
                ? serviceRequest.getInterval()
                : NlpConfig.NLP_INTERVAL_TIME.getValue();

        final RequestOptions option = serviceRequest != null ? serviceRequest.requestOptions : null;
        // Runs on every call, also when already started, so the extras of the latest request
        // always decide the switch values.
        FutureSwitch.updateConfig(option == null ? null : option.getExtra());

        BLog.d(TAG,
                "switch:" + CollectConfig.MODEL_WIFI_SWICH.getValue() + ","
                        + CollectConfig.MODEL_CELL_SWICH.getValue() + "," + CollectConfig.MODEL_BT_SWICH.getValue()
                        + "," + CollectConfig.MODEL_GLP_LOCATION_SWICH.getValue());
        // When already running, only the send period is rescheduled, with a 1 s delay, and only if
        // it changed; the collectors keep their old interval.
        if (isStart) {
            if (time != lastIntervalTime) {
                updateInterval(MIN_INTERVAL_TIME, time);
            }
            return;
        }
        isStart = true;
        // Collectors are registered only when the NLP switch is on, and report at the smaller of
        // the configured and requested intervals: with 2000 configured and 5000 requested they get
        // 2000.
        if (NlpConfig.MODEL_NLP_SWICH.getValue()) {
            requestCollectDataChangeListener(
                    NlpConfig.NLP_INTERVAL_TIME.getValue() < time ? NlpConfig.NLP_INTERVAL_TIME.getValue() : time);
        }

        // A fresh start passes 3 * 1000 ms as the delay argument, against MIN_INTERVAL_TIME when
        // rescheduling.
        updateInterval(3 * 1000, time);
    }

    private synchronized void stop() {
        BLog.d(TAG, "stop");
        // Stopping an idle center does nothing, so removeLocationUpdate may be called repeatedly.
        if (!isStart) {
            return;
        }
        isStart = false;
        removeCollectDataChangeListener();
        // The scheduled sender is cancelled, and lastIntervalTime is reset so the next start
        // schedules again.
        dispose();
        lastIntervalTime = -1;
    }

    private void updateCellIdList(Gsm[] gsms, Cdma[] cdmas, Umts[] umtss, Lte[] ltes) {
        // Rebuilds the list in the order gsm, cdma, umts, lte, skipping null cells; all-null
        // arguments leave it empty.
        lastCellList.clear();
        if (gsms != null && gsms.length > 0) {
            for (Gsm g : gsms) {
                if (g != null) {
                    lastCellList.add(new CellIdsBean(g).toString());
                }
            }
        }

        if (cdmas != null && cdmas.length > 0) {
            for (Cdma c : cdmas) {
                if (c != null) {
                    lastCellList.add(new CellIdsBean(c).toString());
                }
            }
        }

        if (umtss != null && umtss.length > 0) {
            for (Umts u : umtss) {
                if (u != null) {
                    lastCellList.add(new CellIdsBean(u).toString());
                }
            }
        }

        if (ltes != null && ltes.length > 0) {
            for (Lte l : ltes) {
                if (l != null) {
                    lastCellList.add(new CellIdsBean(l).toString());
                }
            }
        }
    }

    private void updateInterval(long delaytime, long time) {
        // An unchanged period keeps the current schedule; otherwise the previous future is passed
        // to doInThreadPool along with the new period.
        if (lastIntervalTime == time) {
            return;
        }
        lastIntervalTime = time;
        try {
            future = QxThreadPool.doInThreadPool(sendDataExecutorService, this, delaytime, time, 100, future);
        } catch (Exception e) {
            BLog.e(TAG, e.toString());
        }
        BLog.d(TAG, "updateInterval:" + time);
    }

    /**
     * Teardown runs in order: leave the switch, release FutureSwitch, stop, release the net proxy
     * and server config, drop the models, clear the singleton; a second call or a call before init
     * does nothing.
     */
    public final synchronized void close() {
        BLog.d(TAG, "close");
        if (!isInit) {
            return;
        }
        isInit = false;

        NlpConfig.MODEL_NLP_SWICH.removeListener(this);
        FutureSwitch.release();// release switch

        stop();

        if (mNlpNetProxy != null) {
            BLog.d(TAG, "activity point anlp release");
            mNlpNetProxy.release();
            mNlpNetProxy = null;
        }
        if (mNlpServerConfig != null) {
            mNlpServerConfig.release();
            mNlpServerConfig = null;
        }
        releaseModel();
        BLog.d(TAG, "set sInstance null");
        sInstance = null;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        BLog.i(TAG, "finalize");
    }

    /**
     * A null builder or a repeat call is ignored; builder.context must be non-null because it is
     * dereferenced for the application context.
     */
    public final synchronized void init(Builder builder) {
        BLog.d(TAG, "init");
        if (builder == null || isInit) {
            return;
        }
        isInit = true;
        // builder
        mContext = builder.context.getApplicationContext();
        mAppKey = builder.appKey;
        mAppSecret = builder.appSecret;
        mDeviceId = builder.deviceId;
        mDeviceType = builder.deviceType;
        nlpLocationListener = builder.qxLocationListener;
        // Registered here and removed in close, so switch changes reach onDataChang only between
        // those two calls.
        NlpConfig.MODEL_NLP_SWICH.addListener(this);//config listener

        initNlp(builder);
        initManager();
    }

    @Override
    public final void onLocationChanged(QxLocation location) {
        // Results are dropped, with only a log line, when no listener was given to the builder.
        if (nlpLocationListener != null) {
            nlpLocationListener.onLocationChanged(location);
            BLog.d(TAG, "onLocationChanged" + ":" + location.getLatitude() + "," + location.getLongitude());
        } else {
            BLog.d(TAG, "nlpLocationListener null");
        }

    }

    @Override
    public final void onStatusChanged(int i, Bundle extras) {
        // Every status bundle gets the "cell_list" key, even when there is no listener; a null
        // bundle is replaced by a new one, and a caller's bundle is modified in place.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putStringArrayList("cell_list", getLastCellList());
        if (nlpLocationListener == null) {
            BLog.d(TAG, "nlpLocationListener null");
            return;
        }
        nlpLocationListener.onStatusChanged(i, extras);
    }

    public final void removeLocationUpdate() {
        stop();
    }

    public final void requestLocationUpdate(ServiceRequest serviceRequest) {
        start(serviceRequest);
    }

    @Override
    public final void run() {
        // The guard makes a run that fires after stop or close do nothing.
        if (isInit && isStart) {
            sendData();
        }
    }

    /**
     * Takes the "location" parcelable of the bundle as the location to send; clears it otherwise.
     * @param bundle
     */
    public final void setData(final Bundle bundle) {
        BLog.d(TAG, "receive data");
        try {
            // A missing key or a parcelable of another type clears receiveLocation; a null bundle
            // throws inside the try, is logged, and leaves the previous location in place.
            Parcelable data = bundle.getParcelable("location");
            if (data != null && data instanceof android.location.Location) {
                android.location.Location location = (android.location.Location)data;
                receiveLocation = new Location();
                receiveLocation.vaild = 1;
                receiveLocation.lat = location.getLatitude();
                receiveLocation.lon = location.getLongitude();
                receiveLocation.speed = location.getSpeed();
                // Converted from milliseconds to seconds by integer division: 1500 ms becomes 1.
                receiveLocation.timestamp = location.getTime() / 1000;
                receiveLocation.alt = (float)location.getAltitude();
                receiveLocation.heading = location.getBearing();
                receiveLocation.acc = location.getAccuracy();
                Bundle bundle1 = location.getExtras();
                if (bundle1 != null) {
                    // fix_type is read from the location extras and defaults to 0 when absent.
                    receiveLocation.fix_type = bundle1.getInt("fix_type", 0);
                    BLog.d(TAG, "receiveLocation.fix_type:" + receiveLocation.fix_type);
                }
            } else {
                receiveLocation = null;
            }
        } catch (Exception e) {
            BLog.e(TAG, "setData:" + e.toString());
        }
    }

    @Override
    public final void onCollectDataChange(int dataType, TimeOutDataBean data) {
        // Type codes without a case are ignored; each stored bean replaces the previous one of its
        // kind.
        if (nlpData == null || data == null) {
            return;
        }
        switch (dataType) {
            case 1002:
                TimeOutDataBean<List<Bt>> btList = getData(data);
                nlpData.setBtList(btList);
                break;
            case 1003:
                TimeOutDataBean<HashMap<String, List<Cell>>> cellMap = getData(data);
                nlpData.setCellMap(cellMap);
                break;
            case 1004:
                TimeOutDataBean<Location> location = getData(data);
                nlpData.setLocation(location);
                break;
            case 1005:
                TimeOutDataBean<List<Wifi>> wifiList = getData(data);
                nlpData.setWifiList(wifiList);
                break;
            case 1001:
                // Assist data is consumed once: after passing it to the net proxy the listener is
                // removed, so later assist updates are not received.
                setAssit(data.getData());
                if (assistModel != null) {
                    assistModel.removeCollectDataChangeListener();
                }
                break;
        }
    }

    @Override
    public final void onDataChang(Boolean isChecked) {
        // Re-registers with lastIntervalTime, the send period, rather than the smaller interval
        // that start chooses. Switching on while stopped, or switching off, removes all listeners.
        if (isChecked && isStart) {
            BLog.d(TAG, "onDataChang nlp switch requestCollectDataChangeListener");
            requestCollectDataChangeListener(lastIntervalTime);
        } else {
            BLog.d(TAG, "onDataChang nlp switch removeCollectDataChangeListene");
            removeCollectDataChangeListener();
        }
    }

    /**
     * Holds the latest TimeOutDataBean per kind; setters run in collector callbacks and getters in
     * sendData on the executor thread.
     */
    private static class NlpData {

        private TimeOutDataBean<List<Bt>> btList;
        private TimeOutDataBean<HashMap<String, List<Cell>>> cellMap;
        private TimeOutDataBean<Location> location;
        private TimeOutDataBean<List<Wifi>> wifiList;

        public TimeOutDataBean<List<Bt>> getBtList() {
            return btList;
        }

        public TimeOutDataBean<HashMap<String, List<Cell>>> getCellMap() {
            return cellMap;
        }

        public TimeOutDataBean<Location> getLocation() {
            return location;
        }

        public TimeOutDataBean<List<Wifi>> getWifiList() {
            return wifiList;
        }

        public void release() {
            setBtList(null);
            setCellMap(null);
            setLocation(null);
            setWifiList(null);
        }

        public void setBtList(TimeOutDataBean<List<Bt>> btList) {
            this.btList = btList;
        }

        public void setCellMap(TimeOutDataBean<HashMap<String, List<Cell>>> cellMap) {
            this.cellMap = cellMap;
        }

        public void setLocation(TimeOutDataBean<Location> location) {
            this.location = location;
        }

        public void setWifiList(TimeOutDataBean<List<Wifi>> wifiList) {
            this.wifiList = wifiList;
        }
    }

    /**
     * Fluent setup for init, which reads context, appKey, appSecret, deviceId, deviceType and
     * qxLocationListener; the credential setters reject blank strings and context rejects null at
     * the time they are called.
     */
    public static final class Builder {
        private int scenario;
        private String type;
        private String provider;
        private String serialPath;
        private String logPath;
        private Context context;
        private String appKey;
        private String appSecret;
        private String deviceId;
        private String deviceType;
        private NlpLocationListener qxLocationListener;

        public final Builder appKey(String appKey) {
            this.appKey = StringUtil.requireNotBlank(appKey, "appKey is blank");
            return this;
        }

        public final Builder appSecret(String appSecret) {
            this.appSecret = StringUtil.requireNotBlank(appSecret, "appSecret is blank");
            return this;
        }

        public final Builder context(Context context) {
            this.context = ObjectUtil.requireNonNull(context, "context == null");
            return this;
        }

        /**
         * Builds a separate instance through the package constructor, independent of getInstance,
         * and does not call init.
         */
        public final NlpBizCenter create() {
            return new NlpBizCenter(this);
        }

        public final Builder deviceId(String deviceId) {
            this.deviceId = StringUtil.requireNotBlank(deviceId, "deviceId is blank");
            return this;
        }

        public final Builder deviceType(String deviceType) {
            this.deviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return this;
        }

        public final Builder logPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public final Builder qxLocationListener(NlpLocationListener qxLocationListener) {
            this.qxLocationListener = qxLocationListener;
            return this;
        }

        final Builder scenario(int scenario) {
            this.scenario = scenario;
            return this;
        }

        public final Builder serialPath(String serialPath) {
            this.serialPath = serialPath;
            return this;
        }

        public final Builder type(String type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Copies the builder's context and credentials but not its listener, and leaves isInit false,
     * so init must still be called before run can send.
     */
    NlpBizCenter(Builder builder) {
        nlpData = new NlpData();
        lastCellList = new ArrayList<>();
        mContext = builder.context;
        mAppKey = builder.appKey;
        mAppSecret = builder.appSecret;
        mDeviceId = builder.deviceId;
        mDeviceType = builder.deviceType;
    }
}
