/*
 * Remembers the last accepted link setting and base station position, and decides for each new
 * pair whether the configuration counts as changed. linkChanged clones the first link setting and
 * passes it through qxLinkMap. It then compares the result with the cached link and base, and
 * stores the new pair through setData when it accepts it. One shared instance from getInstance
 * keeps this state between calls.
 */
package com.qx.wz.device.cache;

import android.util.Log;

import com.qx.wz.device.bean.CoordSystem;
import com.qx.wz.device.bean.QXBaseLocation;
import com.qx.wz.device.bean.QxLinkSetting;
import com.qx.wz.magic.receiver.bean.Link;

import java.math.BigDecimal;

/**
 * OEM初始化SDK时，会初始化一次基站  inc 坐标系数据
 * 已经配置Link对象做了{类型与地址}简单的缓存
 * 用于判断基站  inc 坐标系是否已经发生改变
 */

public class ConfigCache {
    /**
     * Holds the link after qxLinkMap rewriting; it stays null until the first accepted call, which
     * sends linkChanged down its first-time branch.
     */
    private Link.LinkSetting settings;
    private QXBaseLocation bsLocation;
    /**
     * Public, so code outside getInstance can read or replace it directly.
     */
    public static volatile ConfigCache cfc;
    public static final int QX_2000_PORT = 8003;
    public static final int QX_84_PORT = 8002;
    private static final String QX_HOST = "rtk.ntrip.provider.example";
    public static final String TAG = "ConfigCache";
    private ConfigCache(){}
    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static ConfigCache getInstance(){
        if(cfc == null){
            synchronized (ConfigCache.class){
                if(cfc == null){
                    cfc = new ConfigCache();
                }
            }
        }
        return cfc;
    }

    /**
     * Changes the passed object in place and returns it. Only type 1 is rewritten: it becomes type
     * 2 with QX_HOST, and port 8003 for CGCS2000, 8002 for WGS84, or 0 for any other system.
     */
    private Link.LinkSetting qxLinkMap(Link.LinkSetting link,int netWorkCoord){
        if(link.getType() == 1){
            link.setType(2);
            link.setServer_addr(QX_HOST);
            if(netWorkCoord == CoordSystem.CGCS2000.getType()){
                link.setServer_port(QX_2000_PORT);
            }else if(netWorkCoord == CoordSystem.WGS84.getType()){
                link.setServer_port(QX_84_PORT);
            }else {
                link.setServer_port(0);
            }
        }
        return link;
    }

    /**
     * A base counts as usable unless it is null or all three coordinates are exactly zero; (0, 0,
     * 0) gives false and (0, 0, 12.5) gives true.
     */
    public boolean baseAvail(QXBaseLocation base){
        if(base != null){
            return !( doubleCompare(base.getLat(),0) &&
                    doubleCompare(base.getLongt(),0) &&
                    doubleCompare(base.getAlt(),0));
        }else {
            return false;
        }


    }

    /**
     * Compares exact binary values: BigDecimal(double) keeps every digit and compareTo ignores
     * scale. So 0.0 equals -0.0, but 0.1+0.2 does not equal 0.3. NaN or infinity makes the
     * constructor throw NumberFormatException.
     */
    public boolean doubleCompare(double m1,double m2){
        BigDecimal b1 = new BigDecimal(m1);
        BigDecimal b2 = new BigDecimal(m2);
        return b1.compareTo(b2) == 0;
    }

    /**
     * 判断link是否已经改变
     * @param newLink 新的link
     * @param netWorkCoord 新的 inc 坐标系
     * @param newBs 新的基站信息
     * @return 是否认为link已经改变
     */
    public boolean linkChanged(QxLinkSetting newLink, int netWorkCoord, QXBaseLocation newBs){
        Link.LinkSetting newLinkS = null;
        Link.LinkSetting curLink = this.settings;
        if(newLink != null && newLink.getSettings()!= null && newLink.getSettings().size()>0){
            newLinkS = newLink.getSettings().get(0).clone();
        }

        Log.d(TAG,"new link : " + newLinkS + " old link : " + curLink);
        Log.d(TAG,"new coor : " + netWorkCoord);
        Log.d(TAG,"new Bs : " + newBs + " old Bs : " + bsLocation);

        // If the base is unusable, this branch is skipped and the method reaches the final return
        // true without caching anything.
        if(curLink == null && newLinkS != null && baseAvail(newBs)) {
            //旧的没有，也就是还没初始化过，第一次
            Log.d(TAG, " set data 1");
            // Reports a change but caches nothing, so the next call enters this first-time branch
            // again.
            if(newLinkS.getType() == 1
                    && netWorkCoord == CoordSystem.DEFAULT.getType()){
                Log.d(TAG, " coorsys error");
                return true;
            }

            Log.e(TAG, " set cache " + newLink + " newBs : " + newBs + " newFindcmCoord : " + netWorkCoord);
            setData(qxLinkMap(newLinkS,netWorkCoord),newBs);
            return true;
        }

        if(newLinkS != null && curLink != null ) {
            //都有，说明之前初始化过，看下是否发生改变
            qxLinkMap(newLinkS,netWorkCoord);
            boolean linkChanged  = false;
            if (newLinkS.getServer_addr().equals(curLink.getServer_addr())
                    && newLinkS.getServer_port() == curLink.getServer_port()) {
                Log.d(TAG, " same link");
            } else {
                //旧的和新的不同，目标变更
                linkChanged = true;
            }

            Log.d(TAG, " linkChanged : " + linkChanged);
            // Example: the cache holds port 8003, and a new type 1 link with WGS84 maps to 8002,
            // so the link differs. If the base equals the cached one, the method returns false and
            // keeps the old cache.
            if (linkChanged) {
                //地址发生改变，需要判断基站信息了,如果有传基站信息，就看是否需要设置
                if(baseAvail(newBs)){
                    // bsLocation may be null if setData was last given a null base; it then
                    // counts as a changed base.
                    if(bsLocation != null &&
                            doubleCompare(newBs.getLat(),bsLocation.getLat()) &&
                            doubleCompare(newBs.getLongt(),bsLocation.getLongt()) &&
                            doubleCompare(newBs.getAlt(),bsLocation.getAlt())){
                        //新旧基站没有变，基本是坐标系发生改变，当作无关紧要
                        Log.d(TAG, "error bs " + newBs);
                        // The only path that returns false.
                        return false;
                    }
                    Log.d(TAG, "bs changed " + newBs);
                    setData(newLinkS,newBs);
                    return true;
                }else{
                    // The link changed but no usable base was given: a change is reported and the
                    // cache is not updated.
                    return true;
                }
            } else {
                //旧的和新的目标一样，基站信息就算要变更也是无所谓的
                //强制修改基站的经纬高即可，默认修改也可以
                Log.d(TAG, "set new data");
                // Same target: the cached base is overwritten even when newBs is null or all zero.
                setData(newLinkS,newBs);
                return true;
            }
        }

        // Reached when newLinkS is null, or when nothing is cached and the base is unusable.
        return true;
    }

    /**
     * Replaces both cached values without checks; a null link makes the next linkChanged call
     * treat the cache as empty.
     */
    public void setData(Link.LinkSetting link,QXBaseLocation bs){
        Log.e(TAG," setdata : " + link + " " + bs);
        this.settings = link;
        this.bsLocation = bs;
    }
}
