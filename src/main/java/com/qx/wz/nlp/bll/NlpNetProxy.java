/*
 * Builds a network location request from scanned cell, Wi-Fi, Bluetooth and GNSS readings, sends
 * it through the API made by the shared NetBizCenter, and turns the reply into a location
 * callback. The constructor sets up that singleton and creates the API, so it must run before any
 * request. Call initAssit before building requests if hardware details are wanted, since every
 * assembled request carries whatever assistBean holds at that moment. Results and error codes
 * reach the wrapped listener through this class's own listener methods, which drop them once
 * release has cleared the listener.
 */
package com.qx.wz.nlp.bll;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

import com.qx.wz.biznet.exception.QxException;
import com.qx.wz.bizutils.BLog;
import com.qx.wz.collect.data.Bt;
import com.qx.wz.collect.data.Cdma;
import com.qx.wz.collect.data.Cell;
import com.qx.wz.collect.data.Gsm;
import com.qx.wz.collect.data.Location;
import com.qx.wz.collect.data.Lte;
import com.qx.wz.collect.data.Umts;
import com.qx.wz.collect.data.Wifi;
import com.qx.wz.collect.utils.PhoneInfoUtil;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.nettime.biz.NetBizCenter;
import com.qx.wz.nlp.api.NlpApi;
import com.qx.wz.nlp.bean.ConfigBean;
import com.qx.wz.nlp.bean.NetRequestBean;
import com.qx.wz.nlp.bean.NetResultBean;
import com.qx.wz.nlp.location.NlpLocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * nlp网络模式的代理 消息转发
 */
public class NlpNetProxy implements NlpLocationListener {
    private final String TAG = " [NlpNetProxy] ";
    private NlpLocationListener mNlpLocationListener;
    private NlpApi nlpApi;

    /**
     * Caps applied after collection. Only the first 15 Wi-Fi entries, the first 15 Bluetooth
     * entries and the first 7 cells are kept, and later ones are dropped.
     */
    private final int wifi_max = 15;
    private final int bt_max = 15;
    private final int cell_max = 7;

    /**
     * Hardware details set by initAssit and attached to every request. It stays null until
     * initAssit runs.
     */
    private NetRequestBean.AssistBean assistBean;
    private Context context;

    public NlpNetProxy(NlpLocationListener l, Context context, String ak, String as, String di, String dt) {
        mNlpLocationListener = l;
        NetBizCenter.Options options = new NetBizCenter.Options();
        options.setAppKey(ak)
                .setAppSecret(as)
                .setContext(context)
                .setDeviceId(di)
                .setDeviceType(dt)
                .setBaseUrl("https://openapi.melvelia.com/")
        ;
        // The singleton must be configured with the credentials and base URL before createApi is
        // called on the next line.
        NetBizCenter.getInstance().init(options);
        nlpApi = NetBizCenter.getInstance().createApi(NlpApi.class);
        this.context = context;
    }

    /**
     * Appends one CellsBean per non-null cell to the given list and returns that same list. A null
     * array or null list adds nothing. Each radio type maps its own identifiers onto the common
     * mcc/mnc/lac/cid fields: CDMA puts sid in mnc, nid in lac and bid in cid, and LTE puts tac in
     * lac. Only GSM and LTE set ta.
     */
    private List<NetRequestBean.CellsBean> addCell(Cell[] cells, List<NetRequestBean.CellsBean> list) {

        if (cells != null && list != null) {

            for (Cell cell : cells) {
                if (cell == null) {
                    continue;
                }

                NetRequestBean.CellsBean cellsBean = new NetRequestBean.CellsBean();
                if (cell instanceof Gsm) {
                    cellsBean.setRadio("gsm");
                    Gsm gsm = (Gsm) cell;
                    cellsBean.setMcc(gsm.mcc);
                    cellsBean.setMnc(gsm.mnc);
                    cellsBean.setLac(gsm.lac);
                    cellsBean.setCid(gsm.cid);
                    cellsBean.setRssi(gsm.rssi);
                    cellsBean.setTa(gsm.ta);
                    cellsBean.setAge(gsm.age);
                } else if (cell instanceof Cdma) {
                    cellsBean.setRadio("cdma");
                    Cdma cdma = (Cdma) cell;
                    cellsBean.setMcc(cdma.mcc);
                    cellsBean.setMnc(cdma.sid);
                    cellsBean.setLac(cdma.nid);
                    cellsBean.setCid(cdma.bid);
                    cellsBean.setRssi(cdma.rssi);
                    cellsBean.setAge(cdma.age);
                } else if (cell instanceof Umts) {
                    cellsBean.setRadio("umts");
                    Umts umts = (Umts) cell;
                    cellsBean.setMcc(umts.mcc);
                    cellsBean.setMnc(umts.mnc);
                    cellsBean.setLac(umts.lac);
                    cellsBean.setCid(umts.cid);
                    cellsBean.setRssi(umts.rssi);
                    cellsBean.setAge(umts.age);
                } else if (cell instanceof Lte) {
                    cellsBean.setRadio("lte");
                    Lte lte = (Lte) cell;
                    cellsBean.setMcc(lte.mcc);
                    cellsBean.setMnc(lte.mnc);
                    cellsBean.setLac(lte.tac);
                    cellsBean.setCid(lte.cid);
                    cellsBean.setRssi(lte.rssi);
                    cellsBean.setTa(lte.ta);
                    cellsBean.setAge(lte.age);
                }
                // This sits outside the type checks, so a Cell of any other subtype is still
                // appended, carrying only default fields.
                list.add(cellsBean);
            }
        }
        return list;
    }


    /**
     * 其他硬件信息
     *
     * @param map
     */
    public void initAssit(Map<String, String> map) {
        assistBean = new NetRequestBean.AssistBean();
        assistBean.setAcc(map.get("acc"));
        assistBean.setCpu(map.get("cpu"));
        assistBean.setGyro(map.get("gyro"));
        assistBean.setImei(map.get("imei"));
        assistBean.setModel(map.get("model"));
        assistBean.setOs(map.get("os"));
        assistBean.setTel(map.get("tel"));
        assistBean.setVendor(map.get("vendor"));
    }


    @Override
    public void onLocationChanged(QxLocation location) {
        if (mNlpLocationListener != null) {
            // The location must be non-null, because this log line reads its coordinates.
            BLog.d(TAG, "onLocationChanged:" + location.getLatitude() + "," + location.getLongitude());
            mNlpLocationListener.onLocationChanged(location);
        } else {
            BLog.d(TAG, "mNlpLocationListener: null");
        }
    }

    @Override
    public void onStatusChanged(int status, Bundle extas) {
        if (mNlpLocationListener != null) {
            mNlpLocationListener.onStatusChanged(status, extas);
        }
    }

    /**
     * Releases the shared NetBizCenter. Clearing the listener makes both callbacks below silently
     * drop any later results.
     */
    public void release() {
        NetBizCenter.getInstance().release();

        mNlpLocationListener = null;

    }

    /**
     * Runs the call synchronously and reads the returned body directly, so the calling thread
     * waits for the reply.
     */
    public void requestLocation(NetRequestBean netRequestBean) {
        try {
            BLog.d(TAG, "net requestLocation:" + netRequestBean);
            NetResultBean netResultBean = nlpApi.sendData(netRequestBean).execute(); // 有返回数据的接口，此处直接获取返回数据

            if (netResultBean != null) {
                // The code of every non-null reply is reported as a status first, with null
                // extras. This includes 0 on success.
                onStatusChanged(netResultBean.getCode(), null);
                // A location is built only for code 0 with data present. Any other code is only
                // logged, after the status callback above.
                if (netResultBean.getCode() == 0 && netResultBean.getData() != null) {
                    // The location is tagged with the network provider name.
                    QxLocation qxLocation = new QxLocation(LocationManager.NETWORK_PROVIDER);
                    NetResultBean.DataBean dataBean = netResultBean.getData();
                    qxLocation.setLatitude(dataBean.getLat());
                    qxLocation.setLongitude(dataBean.getLon());
                    qxLocation.setAddress(dataBean.getAddress());
                    qxLocation.setAccuracy(dataBean.getAccuracy());
                    qxLocation.setAltitude(dataBean.getAlt());
                    qxLocation.setTime(dataBean.getTimestamp());
                    qxLocation.setSpeed(dataBean.getSpeed());
                    onLocationChanged(qxLocation);
                    BLog.d(TAG, "requestLocation result:" + qxLocation.toString());
                } else {
                    BLog.e(TAG, "netResultBean error：" + netResultBean.getCode());
                }
            } else {
                BLog.e(TAG, "netResultBean null");
            }
        } catch (QxException e) { //捕获接口异常
            BLog.e(TAG, "sendData:" + e.toString());
            Bundle bundle = new Bundle();
            bundle.putString("message", e.getMsg());
            onStatusChanged(e.getCode(), bundle);
        } catch (Exception e) { //其他异常
            BLog.e(TAG, "unknow error:" + e.toString());
        }
    }

    /**
     * 组装请求参数并请求定位
     *
     * @param gsm
     * @param cdma
     * @param umts
     * @param lte
     * @param wifis
     * @param bluetooths
     * @param location
     * @param configBean
     */
    public void requestLocation(Gsm[] gsm, Cdma[] cdma, Umts[] umts, Lte[] lte, Wifi[] wifis,
                                  Bt[] bluetooths, Location location, ConfigBean configBean) {

        // Cells are added in the order GSM, CDMA, UMTS, LTE, and that order decides which cells
        // survive the cap. For example, 5 GSM and 4 LTE cells give 9 entries, and subList(0, 7)
        // keeps all 5 GSM and the first 2 LTE.
        NetRequestBean netRequestBean = new NetRequestBean();
        //cell
        List<NetRequestBean.CellsBean> cellsBeanList = new ArrayList<>();
        cellsBeanList = addCell(gsm, cellsBeanList);
        cellsBeanList = addCell(cdma, cellsBeanList);
        cellsBeanList = addCell(umts, cellsBeanList);
        cellsBeanList = addCell(lte, cellsBeanList);
        if (cellsBeanList.size() > cell_max) {//截取最大数
            cellsBeanList = cellsBeanList.subList(0, cell_max);
        }
        BLog.d(TAG, "cells size:" + cellsBeanList.size());
        netRequestBean.setCells(cellsBeanList);

        //wifi
        List<NetRequestBean.WifiBean> wifiBeanList = new ArrayList<>();
        // A null or empty array still yields an empty list, not null, in the request.
        if (wifis != null) {
            for (Wifi wifi : wifis) {
                if (wifi == null) {
                    continue;
                }
                NetRequestBean.WifiBean wifiBean = new NetRequestBean.WifiBean();
                wifiBean.setMac(wifi.MAC);
                wifiBean.setFrequency(wifi.freq);
                wifiBean.setRssi(wifi.rssi);
                wifiBean.setSnr(wifi.snr);
                wifiBean.setSsid(wifi.ssid);
                wifiBeanList.add(wifiBean);
            }
        }
        if (wifiBeanList.size() > wifi_max) {//截取最大数
            wifiBeanList = wifiBeanList.subList(0, wifi_max);
        }
        BLog.d(TAG, "wifis size:" + wifiBeanList.size());
        netRequestBean.setWifi(wifiBeanList);

        //bt
        List<NetRequestBean.BtBean> btBeanList = new ArrayList<>();
        if (bluetooths != null) {
            for (Bt bluetooth : bluetooths) {
                if (bluetooth == null) {
                    continue;
                }
                NetRequestBean.BtBean btBean = new NetRequestBean.BtBean();
                btBean.setMac(bluetooth.MAC);
                btBean.setRssi(bluetooth.rssi);
                btBeanList.add(btBean);
            }
        }
        if (btBeanList.size() > bt_max) {//截取最大数
            btBeanList = btBeanList.subList(0, bt_max);
        }
        netRequestBean.setBt(btBeanList);

        //gnss
        if (location != null) {
            NetRequestBean.GnssBean gnssBean = new NetRequestBean.GnssBean();
            gnssBean.setAcc(location.acc);
            gnssBean.setAlt(location.alt);
            gnssBean.setAvg_cn0(location.avg_cn0);
            gnssBean.setFixtype(location.fix_type);
            gnssBean.setSpeed(location.speed);
            gnssBean.setHeading(location.heading);
            gnssBean.setLat(location.lat);
            gnssBean.setLon(location.lon);
            gnssBean.setNsat(location.nsat);
            gnssBean.setTimestamp(location.timestamp);
            gnssBean.setValid(location.vaild);
            netRequestBean.setGnss(gnssBean);
        }

        //配置
        if (configBean != null) {
            // Only address_flag is read from the config.
            netRequestBean.setAddress(configBean.address_flag);
        }

        //其他
        netRequestBean.setVersion("1.0");
        // The device id comes from the IMEI, read with the context stored by the constructor.
        netRequestBean.setDeviceid(PhoneInfoUtil.getImei(context));
        netRequestBean.setDevicetype("android");
        // This is null if initAssit was never called.
        netRequestBean.setAssist(assistBean);

        requestLocation(netRequestBean);
    }
}
