/*
 * Collects the cells that TelephonyManager reports and groups them by radio type under the keys
 * gsm, cdma, umts and lte. getData turns each CellInfo from getAllCellInfo into a Gsm, Cdma, Lte
 * or Umts record. It filters each record through the matching check method, adds it with putCell
 * and sorts each list by signal strength. If getAllCellInfo gives nothing, getData falls back to
 * the last CellLocation captured by the PhoneStateListener that start registers and stop removes,
 * combined with the mcc and mnc of the SIM operator. Any exception makes getData return null.
 */
package com.qx.wz.collect.dal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.collect.CollectConfig;
import com.qx.wz.collect.data.Cdma;
import com.qx.wz.collect.data.Cell;
import com.qx.wz.collect.data.Gsm;
import com.qx.wz.collect.data.Lte;
import com.qx.wz.collect.data.Umts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CellModel extends ManagerModel<TelephonyManager, HashMap<String, List<Cell>>> {

    /**
     * Keys of the returned map; each list under a key holds only cells of that radio type.
     */
    public static String TYPE_GSM = "gsm";
    public static String TYPE_CDMA = "cdma";
    public static String TYPE_UMTS = "umts";
    public static String TYPE_LTE = "lte";

    /**
     * Numeric codes written into each record's type field, separate from the string map keys.
     */
    final int QXWZ_NLP_CELL_NONE = 0;
    final int QXWZ_NLP_CELL_GSM = 1;
    final int QXWZ_NLP_CELL_CDMA = 2;
    final int QXWZ_NLP_CELL_UMTS = 3;
    final int QXWZ_NLP_CELL_LTE = 4;
    /**
     * Value getMcc returns when the device configuration cannot be read.
     */
    private final int unknow = 0;


    private PhoneStateListener mPhoneStateListener;
    /**
     * 电话状态回调使用
     */
    private List<CellLocation> cellLocations = new ArrayList<>();

    protected CellModel(Context context) {
        super(context, Context.TELEPHONY_SERVICE);
    }

    protected CellModel(Context context, TelephonyManager manager, long l) {
        super(context, manager);
    }


    /**
     * With the check switch off, every check method returns its input unchanged. With it on, a
     * Cdma record is only tested for null, while the other three types also need mcc and mnc
     * within 0..999. For example, an mnc of 1000 yields null, and putCell then drops the cell.
     */
    private Cdma checkCdma(Cdma cdma) {
        if (CollectConfig.MODEL_CELL_DATA_CHECK_SWITCH.getValue()) {
            if (cdma == null) {
                return null;
            }
        }
        return cdma;
    }


    private Gsm checkGsm(Gsm gsm) {
        if (CollectConfig.MODEL_CELL_DATA_CHECK_SWITCH.getValue()) {
            if (gsm == null || !isInRange(gsm.mcc, 0, 999)
                    || !isInRange(gsm.mnc, 0, 999)) {
                return null;
            }
        }
        return gsm;
    }

    private Lte checkLte(Lte lte) {
        if (CollectConfig.MODEL_CELL_DATA_CHECK_SWITCH.getValue()) {
            if (lte == null || !isInRange(lte.mcc, 0, 999)
                    || !isInRange(lte.mnc, 0, 999)) {
                return null;
            }
        }
        return lte;
    }

    private Umts checkUmts(Umts umts) {
        if (CollectConfig.MODEL_CELL_DATA_CHECK_SWITCH.getValue()) {
            if (umts == null || !isInRange(umts.mcc, 0, 999)
                    || !isInRange(umts.mnc, 0, 999)) {
                return null;
            }
        }
        return umts;
    }

    private HashMap<String, List<Cell>> getDataFromCellListener(){
        try {
            PLog.d(TAG,"getDataFromCellListener");
            HashMap<String, List<Cell>> cellRes = new HashMap<>();
            // An empty listener list gives null here, not an empty map.
            if (cellLocations == null || cellLocations.size() == 0){
                PLog.d(TAG,"cellLocations get null");
                return null;
            }
            int _mcc = -1;
            int _mnc = -1;
            // The operator string is the mcc followed by the mnc, e.g. "12345" gives mcc 123 and
            // mnc 45. The string "123" gives mcc 123, but parsing the empty rest fails and leaves
            // mnc at -1.
            if (manager.getSimOperator() != null){
                String operator = manager.getSimOperator();
                try {
                    _mcc = Integer.parseInt(operator.substring(0, 3));
                    _mnc = Integer.parseInt(operator.substring(3));
                } catch (Exception e) {
                    PLog.i(TAG,"Invalid mcc mnc:" + e);
                }
            }
            // Only the mcc is tested here, so an mnc of -1 passes and is left to checkLte to
            // reject.
            if (_mcc == -1){
                BLog.d(TAG,"mcc mnc error,return null");
                return null;
            }
            for (CellLocation location : cellLocations){
                Cdma cdma = new Cdma();
                Lte lte = new Lte();
                // A GsmCellLocation is stored as an Lte record under TYPE_LTE, with its lac used
                // as the tac. A CdmaCellLocation becomes a Cdma record whose mcc comes from the
                // SIM operator.
                if(location instanceof  GsmCellLocation){
                    GsmCellLocation l = (GsmCellLocation)location;
                    int lac = l.getLac();
                    int cid = l.getCid();
                    lte.mcc = _mcc;
                    lte.mnc = _mnc;
                    lte.tac = lac;
                    lte.cid = cid;
                    lte.type = QXWZ_NLP_CELL_LTE;
                    cellRes = putCell(cellRes, TYPE_LTE, checkLte(lte));
                }else if (location instanceof CdmaCellLocation){
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                    cdma.bid = cdmaCellLocation.getBaseStationId();
                    cdma.mcc = _mcc;
                    cdma.sid = cdmaCellLocation.getSystemId();
                    cdma.nid = cdmaCellLocation.getNetworkId();
                    cdma.type = QXWZ_NLP_CELL_CDMA;
                    cellRes = putCell(cellRes, TYPE_CDMA, checkCdma(cdma));
                }else {
                    PLog.i(TAG,"cellLocation-----is---unknown");
                }
            }
            // cellRes.size() counts type keys, not cells, so one stored location logs 1.
            PLog.d(TAG,"get from listener size:" + cellRes.size());
            return cellRes;
        }catch (Exception e){
            PLog.d(TAG,"getDataFromListener:" + e.toString());
            return null;
        }
    }

    /**
     * Used only by toCdma, because CellIdentityCdma carries no mcc; reads the mcc from the
     * resource configuration instead.
     */
    private int getMcc(){
        try {
            if (context != null){
                if (context.getResources() != null
                        && context.getResources().getConfiguration() != null) {
                    return context.getResources().getConfiguration().mcc;
                }
            }
        }catch (Exception e){
            BLog.e(TAG,e.toString());
        }
        return unknow;
    }



    /**
     * A null cell leaves the map unchanged, which is how records rejected by the check methods are
     * dropped. The map and the per-type list are created when first needed, so callers must keep
     * the returned map.
     */
    private HashMap<String, List<Cell>> putCell(HashMap<String, List<Cell>> cellRes, String type, Cell cell) {
        if (cell == null) {
            return cellRes;
        }
        if (cellRes == null) {
            cellRes = new HashMap<>();
        }
        if (cellRes.get(type) == null) {
            cellRes.put(type, new ArrayList<Cell>());
        }
        cellRes.get(type).add(cell);
        return cellRes;
    }


    private void registerOutCallListener(){
        BLog.i(TAG,"registerOutCallListener");
        try {
            // Cleared before registering, so a new start never falls back to a location captured
            // before the previous stop.
            cellLocations.clear();
            PLog.d(TAG,"registerOutCallListener cellLocations.clear");
            mPhoneStateListener = new PhoneStateListener() {
                @Override
                public void onCellLocationChanged(CellLocation location) {
                    if (location == null){
                        return;
                    }
                    // 仅仅保留最新的基站信息
                    cellLocations.clear();
                    BLog.i(TAG,"onCellLocationChanged-------->location:" + location.toString());
                    cellLocations.add(location);
                }
            };
            // After this, onCellLocationChanged keeps cellLocations up to date for the fallback in
            // getDataFromCellListener.
            manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        }catch (Exception e){
            PLog.d(TAG,"registerOutCallListener:" + e.toString());
        }
    }

    @Override
    public void start() {
        super.start();
        // The listener is added after the superclass start, and stop removes it after the
        // superclass stop.
        registerOutCallListener();
    }

    @Override
    public void stop() {
        super.stop();
        unregisterOutCallListener();
    }

    /**
     * 将集合中的信号从大到小排列
     *
     * @param cellRes
     */
    private void sortList(HashMap<String, List<Cell>> cellRes) {
        // Sorts each type's list in place; only the getAllCellInfo path calls this, so records
        // from the listener fallback stay in insertion order.
        if (cellRes == null) {
            return;
        }
        for (String key : cellRes.keySet()) {
            sortList(cellRes.get(key));
        }
    }

    /**
     * getAllCellInfo needs location permission; a SecurityException from it is caught below, and
     * getData returns null.
     */
    @SuppressLint("MissingPermission")
    @Override
    public HashMap<String, List<Cell>> getData() {
        try {
            PLog.d(TAG,"getData");
            // Starts as an empty map, so if every CellInfo is filtered out the result is an empty
            // map, whereas an exception gives null.
            HashMap<String, List<Cell>> cellRes = new HashMap<>();
            List<CellInfo> cells = manager.getAllCellInfo();
            if (cells == null || cells.size() == 0) {
                // 取不到基站列表时，改用监听到的基站位置
                return getDataFromCellListener();
            }else {
                for (CellInfo cellinfo : cells) {
                    if (cellinfo == null){
                        continue;
                    }
                    PLog.d(TAG,"cellinfo:" + cellinfo.toString());
                    // Any CellInfo subclass other than these four matches none of the branches and
                    // is skipped.
                    if (cellinfo instanceof CellInfoCdma) {
                        cellRes = putCell(cellRes, TYPE_CDMA, toCdma((CellInfoCdma)cellinfo));
                    } else if (cellinfo instanceof CellInfoGsm) {
                        cellRes = putCell(cellRes, TYPE_GSM, toGsm((CellInfoGsm)cellinfo));
                    } else if (cellinfo instanceof CellInfoLte) {
                        cellRes = putCell(cellRes, TYPE_LTE, toLte((CellInfoLte)cellinfo));
                    } else if (cellinfo instanceof CellInfoWcdma) {
                        cellRes = putCell(cellRes, TYPE_UMTS, toUmts((CellInfoWcdma)cellinfo));
                    }
                }
                sortList(cellRes);
                return cellRes;
            }

        }catch (Exception e){
            BLog.e(TAG,"cell getData:" + e.toString());
        }
        return null;
    }

    /**
     * Returns null when the identity is missing. rssi keeps the record's default value when no
     * signal strength is available, and the result still goes through checkCdma.
     */
    private Cdma toCdma(CellInfoCdma cdma){
        if (cdma == null){
            return null;
        }
        CellIdentityCdma identity = cdma.getCellIdentity();
        CellSignalStrengthCdma strength = cdma.getCellSignalStrength();

        if (null != identity){
            Cdma cdmaCell = new Cdma();
            cdmaCell.bid = identity.getBasestationId();
            cdmaCell.nid = identity.getNetworkId();
            cdmaCell.sid = identity.getSystemId();
            cdmaCell.type = QXWZ_NLP_CELL_CDMA;
            // CDMA identities have no mcc, so the device configuration value is used, which is 0
            // if it cannot be read.
            cdmaCell.mcc = getMcc();
            if (null != strength){
                cdmaCell.rssi = strength.getCdmaDbm();
            }
            return checkCdma(cdmaCell);
        }
        return null;
    }

    /**
     * mcc and mnc come from the identity; if Android reports them as unknown with
     * Integer.MAX_VALUE, they fail the 0..999 check and the cell is dropped while the switch is
     * on.
     */
    private Gsm toGsm(CellInfoGsm gsm){
        if (gsm == null){
            return null;
        }
        CellIdentityGsm identityGsm = gsm.getCellIdentity();
        CellSignalStrengthGsm strengthGsm = gsm.getCellSignalStrength();
        if (null != identityGsm){
            Gsm gsmCell = new Gsm();
            gsmCell.type = QXWZ_NLP_CELL_GSM;
            gsmCell.cid = identityGsm.getCid();
            gsmCell.lac = identityGsm.getLac();
            gsmCell.mcc = identityGsm.getMcc();
            gsmCell.mnc = identityGsm.getMnc();
            if (null != strengthGsm){
                gsmCell.rssi = strengthGsm.getDbm();
            };
            return checkGsm(gsmCell);
        }else {
            return null;
        }
    }

    private Lte toLte(CellInfoLte lte){
        if (lte == null){
            return null;
        }
        CellIdentityLte identityLte = lte.getCellIdentity();
        CellSignalStrengthLte strengthLte = lte.getCellSignalStrength();
        if (null != identityLte){
            Lte lteCell = new Lte();
            // The LTE cell id comes from getCi, and the psc field holds the physical cell id from
            // getPci.
            lteCell.cid = identityLte.getCi();
            lteCell.mcc = identityLte.getMcc();
            lteCell.mnc = identityLte.getMnc();
            lteCell.psc = identityLte.getPci();
            lteCell.type = QXWZ_NLP_CELL_LTE;
            lteCell.tac = identityLte.getTac();
            if (null != strengthLte){
                lteCell.rssi = strengthLte.getDbm();
            }
            // Logged before checkLte, so cells that are later dropped still show up here.
            PLog.d(TAG,"lte mcc:" + lteCell.mcc + "," + lteCell.mnc + ",");
            return checkLte(lteCell);
        }else {
            return null;
        }
    }

    /**
     * Same pattern as toGsm for WCDMA cells, which are stored under the umts key with type code
     * QXWZ_NLP_CELL_UMTS.
     */
    private Umts toUmts(CellInfoWcdma wcdma){
        if (wcdma == null){
            return null;
        }
        CellIdentityWcdma identityWcdma = wcdma.getCellIdentity();
        CellSignalStrengthWcdma strengthWcdma = wcdma.getCellSignalStrength();
        if (null != identityWcdma){
            Umts umts = new Umts();
            umts.cid = identityWcdma.getCid();
            umts.mcc = identityWcdma.getMcc();
            umts.mnc = identityWcdma.getMnc();
            umts.lac = identityWcdma.getLac();
            umts.type = QXWZ_NLP_CELL_UMTS;
            if (null != strengthWcdma){
                umts.rssi = strengthWcdma.getDbm();
            }
            return checkUmts(umts);
        }else {
            return null;
        }
    }

    /**
     * 将集合中的信号从大到小排列
     *
     * @param data
     */
    private void sortList(List<Cell> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Null cells go last; the others are ordered by descending formatRssi value, e.g. values 3
        // and 7 sort as 7, then 3.
        Collections.sort(data, new Comparator<Cell>() {
            @Override
            public int compare(Cell cdma, Cell cdma2) {
                if (cdma == null) {
                    return 1;
                }
                if (cdma2 == null) {
                    return -1;
                }
                return formatRssi(cdma2.rssi) - formatRssi(cdma.rssi);
            }
        });
    }

    /**
     * Clearing first means getData's fallback returns null after stop; LISTEN_NONE ends callbacks
     * to this listener.
     */
    private void unregisterOutCallListener(){
        try {
            PLog.d(TAG,"unregisterOutCallListener cellLocations.clear");
            cellLocations.clear();
            manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }catch (Exception e){
            PLog.d(TAG,"unregisterOutCallListener:" + e.toString());
        }
    }

    /**
     * Both bounds are inclusive: 0 and 999 pass, while -1 and 1000 fail.
     */
    private boolean isInRange(int value, int min, int max) {
        return (value >= min && value <= max);
    }
}
