/*
 * Converts a Gnss.Satellites report into a list of Satellite wrappers and exposes that list as
 * parallel arrays. The constructor fills the list and two counts; each array getter walks the same
 * list in order, so index i of the azimuth, elevation, prn, system, lock and signal-strength
 * arrays describes the same satellite. Null list entries yield 0 in the azimuth, elevation, prn,
 * lock and signal arrays.
 */
package com.qx.wz.device.bean;

import android.text.TextUtils;

import com.qx.wz.magic.receiver.bean.Gnss;
import com.qx.wz.xutils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class QxSatellites extends Status {

    private int workNumber;
    private int availableNumber;
    /**
     * Starts empty rather than null, so the array getters return empty arrays, not null, unless
     * setSatellites(null) is called.
     */
    private List<Satellite> satellites = new ArrayList<>();

    public QxSatellites() {
        super();
    }

    public QxSatellites(Gnss.Satellites satellites) {
        super();
        if (satellites == null) return;
        // availableNumber is the list size and workNumber the count of entries whose lock equals
        // 1; for example locks 1, 0, 1 give availableNumber 3 and workNumber 2. A null satellite
        // list leaves both at 0.
        this.workNumber = 0;
        List<Gnss.Satellite> satelliteList = satellites.getSatellites();
        if (ObjectUtil.nonNull(satelliteList)) {
            this.availableNumber = satelliteList.size();
            for (Gnss.Satellite s:satelliteList) {
                this.satellites.add(new Satellite(s));
                if (s.getLock() == 1) this.workNumber++;
            }
        }
    }

    /**
     * Appends without updating availableNumber or workNumber.
     */
    public void addSatellites(Satellite satellite) {
        this.satellites.add(satellite);
    }

    public int getAvailableNumber() {
        return availableNumber;
    }

    /**
     * 卫星方位角<br>
     *
     * @return azimuth
     */
    public float[] getQxGNSSAzimuthList() {
        if (ObjectUtil.isNull(satellites)) return null;
        float[] qxGNSSAzimuthList = new float[satellites.size()];
        for (int i = 0; i < satellites.size(); i++) {
            qxGNSSAzimuthList[i] = ObjectUtil.isNull(satellites.get(i)) ? 0 : (float) satellites.get(i).getAzimuth();
        }
        return qxGNSSAzimuthList;
    }

    /**
     * 卫星仰角<br>
     *
     * @return elevation
     */
    public float[] getQxGNSSElevationList() {
        if (ObjectUtil.isNull(satellites)) return null;
        float[] qxGNSSElevationList = new float[satellites.size()];
        for (int i = 0; i < satellites.size(); i++) {
            qxGNSSElevationList[i] = ObjectUtil.isNull(satellites.get(i)) ? 0 : (float) satellites.get(i).getElevationAngle();
        }
        return qxGNSSElevationList;
    }

    /**
     * @param areaName 输入卫星的的系统名
     */
    public int getQxGNSSInLockCount(String areaName) throws Exception {
        // Counts satellites whose system string equals areaName ignoring case; lock state is not
        // consulted, so "gps" with two GPS satellites, one unlocked, returns 2. A null or empty
        // areaName returns 0.
        if (ObjectUtil.isNull(satellites)) return 0;
        int count;
        if (ObjectUtil.isNull(areaName) || areaName.isEmpty()) return 0;
        count = 0;
        for (int i = 0; i < satellites.size(); i++) {
            if (ObjectUtil.nonNull(satellites.get(i)) && satellites.get(i).getSystem().equalsIgnoreCase(areaName)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 卫星号<br>
     *
     * @return prn list
     */
    public int[] getQxGNSSPrnList() {
        if (ObjectUtil.isNull(satellites)) return null;
        int[] qxGNSSPrnList = new int[satellites.size()];
        for (int i = 0; i < satellites.size(); i++) {
            qxGNSSPrnList[i] = ObjectUtil.isNull(satellites.get(i)) ? 0 : satellites.get(i).getPrn();
        }
        return qxGNSSPrnList;
    }

    /**
     * 卫星系统：<br>
     * 0 未知系统<br>
     * 1 GPS<br>
     * 2 GLO<br>
     * 3 SBAS<br>
     * 4 GAL<br>
     * 5 BDS<br>
     * 6 QZS<br>
     */
    public int[] getQxGNSSSateSysList() {
        if (ObjectUtil.isNull(satellites)) return null;
        int[] qxGNSSSateSysList = new int[satellites.size()];
        for (int i = 0; i < satellites.size(); i++) {
            // Each system string goes through getSatelliteIndex, so unrecognized names become 0.
            qxGNSSSateSysList[i] = getSatelliteIndex(satellites.get(i).getSystem());
        }
        return qxGNSSSateSysList;
    }

    /**
     * Srn1, Srn2 and Srn3 read signal positions 0, 1 and 2 of each satellite's signal list.
     */
    public float[] getQxGNSSSrn1List() {
        return getQxGNSSSrnList(0);

    }

    public float[] getQxGNSSSrn2List() {
        return getQxGNSSSrnList(1);
    }

    public float[] getQxGNSSSrn3List() {
        return getQxGNSSSrnList(2);
    }

    /**
     * 卫星的锁相状态<br>
     */
    public int[] getQxGNSSStatusList() {
        if (ObjectUtil.isNull(satellites)) return null;
        int[] qxGNSSStatusList = new int[satellites.size()];
        for (int i = 0; i < satellites.size(); i++) {
            qxGNSSStatusList[i] = ObjectUtil.isNull(satellites.get(i)) ? 0 : satellites.get(i).getLock();
        }
        return qxGNSSStatusList;
    }

    //<editor-fold defaultstate="collapsed" desc="private 自我实现的方法">

    /**
     * @param srnIndex 输入指定的srn序号
     */
    private float[] getQxGNSSSrnList(int srnIndex) {
        // Index i of the result is the cn0 of satellite i's signal at srnIndex, cast to float; a
        // null satellite or a null signal also leaves that slot at 0.
        if (ObjectUtil.isNull(satellites)) return null;
        float[] QxGNSSSrnList = new float[satellites.size()];
        for (int i = 0; i < satellites.size(); i++) {
            if (ObjectUtil.isNull(satellites.get(i))) continue;
            List<QxSignal> signalList = satellites.get(i).getSignals();
            if (ObjectUtil.isNull(signalList) || signalList.size() <= srnIndex) continue;
            // A satellite with fewer than srnIndex + 1 signals is skipped; skipped
            // satellites leave 0 in their slot.
            QxSignal signal = signalList.get(srnIndex);
            if (ObjectUtil.isNull(signal)) continue;
            QxGNSSSrnList[i] = (float) signal.getCn0();
        }
        return QxGNSSSrnList;

    }

    /**
     * @param area 输入系统值
     * @return index
     */
    private int getSatelliteIndex(String area) {
        // Each line overwrites result only on a match and the names are distinct, so at most one
        // applies; for example "bds" gives 5, while "GALILEO" matches none and stays 0.
        int result = 0;
        if (TextUtils.isEmpty(area)) return 0;
        result = area.equalsIgnoreCase("GPS") ? 1 : result;
        result = area.equalsIgnoreCase("GLO") ? 2 : result;
        result = area.equalsIgnoreCase("SBAS") ? 3 : result;
        result = area.equalsIgnoreCase("GAL") ? 4 : result;
        result = area.equalsIgnoreCase("BDS") ? 5 : result;
        result = area.equalsIgnoreCase("QZS") ? 6 : result;
        return result;
    }

    //</editor-fold>

    public List<Satellite> getSatellites() {
        // Returns the live list, so changes made through it show up in later array getters but not
        // in the two counts.
        return satellites;
    }

    public int getWorkNumber() {
        return workNumber;
    }

    public void setAvailableNumber(int availableNumber) {
        this.availableNumber = availableNumber;
    }

    /**
     * Replaces the list without recomputing availableNumber or workNumber.
     */
    public void setSatellites(List<Satellite> satellites) {
        this.satellites = satellites;
    }

    public void setWorkNumber(int workNumber) {
        this.workNumber = workNumber;
    }

    @Override
    public String toString() {
        return "QxSatellites{" +
               "workNumber=" + workNumber +
               ", availableNumber=" + availableNumber +
               ", satellites=" + satellites +
               '}';
    }
}
