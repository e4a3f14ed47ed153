/*
 * Collects the bounding boxes reported for one WMS layer and turns them into a latitude/longitude
 * extent string. Callers fill it through the setters and addBounds. getExtentText then merges
 * every bound whose SRS or layer name mentions a geographic CRS, choosing the axis order by the
 * stored version. When none match, it falls back to a whole-service extent. countMatchingBounds
 * lets a caller tally, across many layers, how often each name+SRS key it already tracks appears.
 */
package com.melvilor.layer.wms;

import com.melvilor.base.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class WmsLayer {
    private String name    = "";
    private String title   = "";

    private boolean queryable = false;

    private String version = "";

    /**
     * Bounds in the order added; getExtentText and countMatchingBounds scan all of them, and
     * clearBounds empties it.
     */
    ArrayList<WmsLayerBounds> bounds = new ArrayList<>();

    //全局范围
    private WmsExtent fallbackExtent = null;

    public void addBounds(WmsLayerBounds layerBound) {
        bounds.add(layerBound);
    }

    //对已在map中的 名称+坐标系 键计数
    public void countMatchingBounds(Map<String, Integer> map)
    {
        // The key is layer name then SRS with no separator. Keys absent from the map are skipped
        // and never inserted, so the caller must seed each key (for example with 0) beforehand.
        for (WmsLayerBounds item : bounds)
        {
            String key = item.layerName + item.srs;
            if (map.containsKey(key))
            {
                map.put(key, map.get(key) + 1);
            }
        }
    }

    public void clearBounds()
    {
        bounds.clear();
    }

    /**
     * The sentinels start far outside any degree range, so the first matching bound replaces them.
     * The result is an empty string when there is neither a matching bound nor a fallback extent.
     */
    public String getExtentText()
    {
        //最大纬度,最小纬度
        double maxB = -10000000000.0, minB = 10000000000.0;

        //最大经度(东经),最小经度(西经)
        double maxL = -10000000000.0, minL = 10000000000.0;

        boolean bExistBound = false;

        for (WmsLayerBounds item : bounds)
        {
            // Layer name and SRS are joined so the CRS code is found in either field; a bound
            // mentioning both an EPSG code and CRS:84 takes the first branch.
            String strFilter = item.srs + item.layerName;
            if (strFilter.contains("EPSG:4326") || strFilter.contains("EPSG:6706"))
            {
                //EPSG:4326 → WGS84

                if (isLegacyVersion())
                {
                    //WMS 1.1.1 / WMS 1.1.0
                    //minx,miny,maxx,maxy   L,B,L,B  (经度、纬度)
                    minB = Math.min(minB, item.minY);
                    minL = Math.min(minL, item.minX);

                    maxB = Math.max(maxB, item.maxY);
                    maxL = Math.max(maxL, item.maxX);
                }
                else
                {
                    //WMS 1.3.0
                    //minx,miny,maxx,maxy   B,L,B,L  (纬度、经度)
                    minB = Math.min(minB, item.minX);
                    minL = Math.min(minL, item.minY);

                    maxB = Math.max(maxB, item.maxX);
                    maxL = Math.max(maxL, item.maxY);
                }

                bExistBound = true;
            }
            else if (strFilter.contains("CRS:84"))
            {
                //WMS 1.1.1 / WMS 1.1.0 / WMS 1.3.0 (WGS84标准化版本)
                //minx,miny,maxx,maxy   L,B,L,B  (经度、纬度)
                minB = Math.min(minB, item.minY);
                // Example: a CRS:84 bound with minX 100, minY 20, maxX 110, maxY 30 gives B 20 to
                // 30 and L 100 to 110, whatever the version.
                minL = Math.min(minL, item.minX);

                maxB = Math.max(maxB, item.maxY);
                maxL = Math.max(maxL, item.maxX);

                bExistBound = true;
            }
        }

        if (!bExistBound && null != fallbackExtent)
        {
            // The fallback's X range is read as latitude and its Y range as longitude, the same
            // mapping as the 1.3.0 branch above.
            minB = fallbackExtent.minX;
            minL = fallbackExtent.minY;

            maxB = fallbackExtent.maxX;
            maxL = fallbackExtent.maxY;

            bExistBound = true;
        }

        return (bExistBound ? StringUtils.format2("B:[%.4f,%.4f],L:[%.4f,%.4f]", minB, maxB, minL, maxL) : "");
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isQueryable()
    {
        // A layer without a name is never reported queryable, whatever the flag says.
        return !name.isEmpty() && queryable;
    }

    /**
     * Version strings are compared lexicographically against the 1.3.0 constant, not numerically;
     * anything sorting below it takes the longitude-first axis order in getExtentText.
     */
    public boolean isLegacyVersion()
    {
        //WMS 1.1.1 / WMS 1.1.0
        return (version.compareTo(WmsService.VERSION_1_3_0) < 0);
    }

    public void setFallbackExtent(WmsExtent fallbackExtent) {
        this.fallbackExtent = fallbackExtent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQueryable(boolean queryable) {
        this.queryable = queryable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String toString()
    {
        return "WMSLayer{" +
                "NAME='" + name + '\'' +
                ", QueryAble=" + queryable +
                '}';
    }
}
