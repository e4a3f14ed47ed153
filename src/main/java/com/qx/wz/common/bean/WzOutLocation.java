/*
 * Carries a location result plus a tech id, a solution flag, a string extra map and an optional
 * source location, and moves all of them through Android parcels. writeToParcel and CREATOR must
 * keep the same field order: provider, base fields, tech, flag id, extra map, then a 1/0 marker
 * followed by the source location's base fields when present. toLocation drops the added fields to
 * give a plain Location, and clone copies them into a fresh instance.
 */
package com.qx.wz.common.bean;

import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WzOutLocation extends WzLocation {

    /**
     * Defaults to the GNSS id (1) until setTech is called, and the parcel carries it as a raw int.
     */
    private int mTech = WzLocationTech.GNSS.getId();

    public enum SolutionFlag {

        NONE(0, "NONE"),
        FIX(1, "FIX"),
        FLOAT(2, "FLOAT"),
        SBAS(3, "SBAS"),
        DGPS(4, "DGPS"),
        SINGLE(5, "SINGLE"),
        PPP(6, "PPP"),
        DR(7, "DR"),
        INTERNAL(8, "INTERNAL"),
        WALKINERTIAL(9,"WALKINERTIAL"),
        FORCEINERTIAL(10, "FORCEINERTIAL");

        private final int mId;
        private final String mName;

        SolutionFlag(int id, String name) {
            mId = id;
            mName = name;
        }

        public final int getId() {
            return mId;
        }

        public final String getName() {
            return mName;
        }

        /**
         * Uses the same id lookup as WzLocationTech.valueOf. For example, 2 returns FLOAT, while
         * an id outside 0 to 10 throws IllegalArgumentException, which also aborts
         * createFromParcel.
         */
        public static SolutionFlag valueOf(int id) {
            SolutionFlag[] values = values();
            for (SolutionFlag flag : values) {
                if (flag.getId() == id) {
                    return flag;
                }
            }
            throw new IllegalArgumentException();
        }
    }


    private SolutionFlag mSolutionFlag = SolutionFlag.NONE;
    private Map<String, String> mExtraMap;
    /**
     * Null when no source location was given, and the parcel marks that case with 0.
     */
    private Location mOriginalLocation;

    public static String FIX_QUALITY = "fixQuality";
    public static String SATELLITES_IN_USE = "SATELLITES_IN_USE";//使用卫星数
    public static String BEIDOU_IN_USE = "BEIDOU_IN_USE";//北斗卫星数
    public static String CN0_GREAT_THAN_40 = "CN0_GREAT_THAN_40";//CNE>40的卫星数
    public static String HORIZONTAL_DILUTION = "HORIZONTAL_DILUTION";//水平精度估计
    public static String ACCURACY_RANGE = "ACCURACY_RANGE";//定位标准
    public static String ERROR_FLAG = "ERROR_FLAG";
    public static String DGPS_AGE = "DGPS_AGE";//差分龄期
    public static String LIVE_COUNT = "LIVE_COUNT";//存活时间
    public static String QUALITY_FLAG = "QUALITY_FLAG";
    public static String GNSS_CPU = "GNSS_CPU";//GNSS CPU
    public static String INS_CPU = "INS_CPU";//INS CPU

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<WzOutLocation> CREATOR = new Creator<WzOutLocation>() {
        // Reads the base fields in exactly the order writeLocation writes them. The provider is
        // not part of this block.
        private void readLocation(Location location, Parcel in) {
            location.setTime(in.readLong());
            try {
                // getMethod throws rather than returning null when the method is missing, and the
                // catch then skips the nanos read. This stays aligned only if the writing side
                // skipped it the same way.
                Method method = location.getClass().getMethod("setElapsedRealtimeNanos", new Class[]{Long.TYPE});
                if (method != null) {
                    location.setElapsedRealtimeNanos(in.readLong());
                }
            } catch (Exception e) {
            }
            location.setLatitude(in.readDouble());
            location.setLongitude(in.readDouble());
            location.setAltitude(in.readDouble());
            location.setSpeed(in.readFloat());
            location.setBearing(in.readFloat());
            location.setAccuracy(in.readFloat());
            location.setExtras(in.readBundle());
        }

        // Rebuilds the instance field by field in the order writeToParcel wrote them.
        @Override
        public WzOutLocation createFromParcel(Parcel source) {
            // The provider comes first because the constructor needs it before any other field can
            // be set.
            String provider = source.readString();
            WzOutLocation loc = new WzOutLocation(provider);
            readLocation(loc, source);
            loc.setTech(source.readInt());
            loc.setSolutionFlag(SolutionFlag.valueOf(source.readInt()));
            // readHashMap yields an untyped map, which is stored as a string map without checking
            // its entries.
            loc.setExtraMap(source.readHashMap(WzOutLocation.class.getClassLoader()));

            // Matches the 1/0 marker from writeToParcel, and any value other than 1 is treated
            // like 0.
            int originNotNull = source.readInt();
            if (originNotNull == 1) {
                // The source location's provider is not written to the parcel, so it always comes
                // back as GPS_PROVIDER.
                loc.setOriginalLocation(new Location(LocationManager.GPS_PROVIDER));
                readLocation(loc.getOriginalLocation(), source);
            }

            return loc;
        }

        @Override
        public WzOutLocation[] newArray(int size) {
            return new WzOutLocation[size];
        }
    };
    private void writeLocation(Parcel parcel, Location location){
        parcel.writeLong(location.getTime());
        try {
            Method method = location.getClass().getMethod("getElapsedRealtimeNanos");
            if (method != null) {
                parcel.writeLong(location.getElapsedRealtimeNanos());
            }
        } catch (Exception e) {
            // Ignore
        }
        parcel.writeDouble(location.getLatitude());
        parcel.writeDouble(location.getLongitude());
        parcel.writeDouble(location.getAltitude());
        parcel.writeFloat(location.getSpeed());
        parcel.writeFloat(location.getBearing());
        parcel.writeFloat(location.getAccuracy());
        parcel.writeBundle(location.getExtras());
    }

    /**
     * The flags argument is not used, so the layout is the same in every case.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getProvider());
        writeLocation(dest, this);
        dest.writeInt(mTech);
        dest.writeInt(mSolutionFlag.getId());
        dest.writeMap(mExtraMap);

        if (mOriginalLocation != null) {
            dest.writeInt(1);
            writeLocation(dest, mOriginalLocation);
        } else {
            dest.writeInt(0);
        }
    }

    public WzOutLocation(Location loc) {
        this(loc, null);
    }

    public WzOutLocation(Location loc, Location originLoc) {
        this(loc, originLoc, null);
    }

    /**
     * Copies the base fields from loc and keeps originLoc and extraMap by reference. Tech and
     * solution flag keep their defaults.
     */
    public WzOutLocation(Location loc, Location originLoc, Map<String, String> extraMap) {
        super(loc);
        mOriginalLocation = originLoc;
        mExtraMap = extraMap;
    }

    public WzOutLocation(String provider) {
        super(provider);
    }

    /**
     * Orders by getTime ascending: a fix at 1000 against one at 2000 gives a negative result.
     * Tech, flag and position are ignored.
     */
    @Override
    public int compareTo(Object another) {
        if (another instanceof WzOutLocation) {
            WzOutLocation wzLocation = (WzOutLocation) another;
            // Any object that is not a WzOutLocation always compares as smaller.
            return Long.compare(this.getTime(), wzLocation.getTime());
        }
        return -1;
    }

    public void setTech(int tech) {
        mTech = tech;
    }

    @Override
    public int getTech() {
        return mTech;
    }

    public void setSolutionFlag(SolutionFlag solutionFlag) {
        mSolutionFlag = solutionFlag;
    }

    public SolutionFlag getSolutionFlag() {
        return mSolutionFlag;
    }

    public void setOriginalLocation(Location originLoc) {
        mOriginalLocation = originLoc;
    }

    @Override
    public Location getOriginalLocation() {
        return mOriginalLocation;
    }

    public void setExtraMap(Map<String, String> extraMap) {
        mExtraMap = extraMap;
    }

    @Override
    public Map<String, String> getExtraMap() {
        return mExtraMap;
    }

    /**
     * Builds a plain Location under the given provider with the base fields and extras only. Tech,
     * flag, extra map and source location are left behind.
     */
    public Location toLocation(String provider){
        Location location = new Location(provider);
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        location.setAltitude(getAltitude());
        location.setTime(getTime());
        location.setAccuracy(getAccuracy());
        location.setSpeed(getSpeed());
        location.setBearing(getBearing());
        try {
            Method method = location.getClass().getMethod("getElapsedRealtimeNanos");
            if (method != null) {
                location.setElapsedRealtimeNanos(getElapsedRealtimeNanos());
            }
        } catch (Exception e) {
        }
        location.setExtras(getExtras());
        // A missing or zero time is replaced by the current wall-clock time, so 0 becomes
        // System.currentTimeMillis() at the moment of the call.
        if(location.getTime() <=0){
            location.setTime(System.currentTimeMillis());
        }
        return location;
    }

    /**
     * Starts from the copy constructor, which leaves the map and source location null, then copies
     * tech and flag. It gives the result its own HashMap and its own source Location, so later
     * edits to either do not reach this object, and ones that were null stay null.
     */
    @Override
    public Object clone() {
        WzOutLocation location = new WzOutLocation(this);
        location.setTech(mTech);
        location.setSolutionFlag(mSolutionFlag);
        if(this.mExtraMap != null){
            location.setExtraMap(new HashMap<>(mExtraMap));
        }
        if(this.mOriginalLocation != null){
            location.setOriginalLocation(new Location(mOriginalLocation));
        }
        return location;
    }
}
