/*
 * Keeps one process-wide instance that fills two lookup tables keyed by LocationSystemEnum when it
 * is built, and creates the area, line, other and point algorithm objects on first request. The
 * constructor runs init, so both tables are full before getInstance returns. PointAlgo's
 * constructor reads both maps through getInstance, so the first point algorithm also builds this
 * instance. The map getters return the fields themselves, so callers share and can change the same
 * entries.
 */
package com.qx.wz.algo;

import com.qx.wz.algo.bean.Ellipsoids;
import com.qx.wz.algo.bean.ProjectParameter;
import com.qx.wz.algo.qx.QxAreaAlgo;
import com.qx.wz.algo.qx.QxLineAlgo;
import com.qx.wz.algo.qx.QxOtherAlgo;
import com.qx.wz.algo.qx.QxPointAlgo;

import java.util.HashMap;
import java.util.Map;

public class Algo {
    private static Algo sAlgo;

    private AreaAlgo mAreaAlgo;

    private LineAlgo mLineAlgo;

    private OtherAlgo mOtherAlgo;

    private PointAlgo mPointAlgo;

    /**
     * Filled by init for CGCS2000, WGS84, BJ54 and XIAN80 only; a get for WGS72 or any other key
     * returns null.
     */
    private Map<LocationSystemEnum, Ellipsoids> mapEllipsoids = new HashMap<>();

    /**
     * CGCS2000, BJ54, XIAN80 and WGS84 all point to one gauss object, so a change made through any
     * of those keys shows under all four.
     */
    private Map<LocationSystemEnum, ProjectParameter> mapProjectParameter = new HashMap<>();

    private Algo() {
        init();
    }

    public static Algo getInstance() {
        if (sAlgo == null) {
            synchronized (Algo.class) {
                sAlgo = new Algo();
            }
        }

        return sAlgo;
    }

    private void init() {

        // Each Ellipsoids entry gets its Da, Db and Drf values and a name before it is stored
        // under its enum key.
        Ellipsoids cgcs2000 = new Ellipsoids();
        cgcs2000.setDa(6378137);
        cgcs2000.setDb(6356752.314140356);
        cgcs2000.setDrf(298.257222101);
        cgcs2000.setName("WGS84");

        mapEllipsoids.put(LocationSystemEnum.CGCS2000, cgcs2000);

        Ellipsoids wgs84 = new Ellipsoids();
        wgs84.setDa(6378137);
        wgs84.setDb(6356752.314245179);
        wgs84.setDrf(298.257223563);
        wgs84.setName("WGS84");
        mapEllipsoids.put(LocationSystemEnum.WGS84, wgs84);

        Ellipsoids BJ54 = new Ellipsoids();
        BJ54.setDa(6378245);
        BJ54.setDb(6356863.018773047);
        BJ54.setDrf(298.3);
        BJ54.setName("krass");
        mapEllipsoids.put(LocationSystemEnum.BJ54, BJ54);

        Ellipsoids XIAN80 = new Ellipsoids();
        XIAN80.setDa(6378140);
        XIAN80.setDb(6356755.288157528);
        XIAN80.setDrf(298.257);
        XIAN80.setName("");
        mapEllipsoids.put(LocationSystemEnum.XIAN80, XIAN80);

        ProjectParameter gauss = new ProjectParameter();
        gauss.setnProjType("GAUSS");
        gauss.setdCentralMeridian(117);
        gauss.setDk(1);
        gauss.setDx(500000);
        gauss.setDy(0);
        gauss.setdRefLatitude(0);

        mapProjectParameter.put(LocationSystemEnum.CGCS2000, gauss);

        mapProjectParameter.put(LocationSystemEnum.BJ54, gauss);

        mapProjectParameter.put(LocationSystemEnum.XIAN80, gauss);

        mapProjectParameter.put(LocationSystemEnum.WGS84, gauss);

        // WGS72 is set up through the Proj and Ellps setters instead of the numeric fields, and it
        // gets no entry in mapEllipsoids.
        ProjectParameter wgs72 = new ProjectParameter();
        wgs72.setProj("latlong");
        wgs72.setEllps("WGS72");
        mapProjectParameter.put(LocationSystemEnum.WGS72, wgs72);
    }

    /**
     * Each getter builds its Qx implementation on the first call and returns that same object on
     * later calls.
     */
    public AreaAlgo getAreaAlgo() {
        if (mAreaAlgo == null) {
            mAreaAlgo = new QxAreaAlgo();
        }
        return mAreaAlgo;
    }

    public LineAlgo getLineAlgo() {
        if (mLineAlgo == null) {
            mLineAlgo = new QxLineAlgo();
        }
        return mLineAlgo;
    }

    public Map<LocationSystemEnum, Ellipsoids> getMapEllipsoids() {
        return mapEllipsoids;
    }

    public Map<LocationSystemEnum, ProjectParameter> getMapProjectParameter() {
        return mapProjectParameter;
    }

    public OtherAlgo getOtherAlgo() {
        if (mOtherAlgo == null) {
            mOtherAlgo = new QxOtherAlgo();
        }
        return mOtherAlgo;
    }

    public PointAlgo getPointAlgo() {
        if (mPointAlgo == null) {
            mPointAlgo = new QxPointAlgo();
        }
        return mPointAlgo;
    }

    /**
     * Package-private constructor that ignores s and delegates to the private one, so it also runs
     * init.
     */
    Algo(String s) {
        this();
    }
}
