/*
 * Holds one bounding box for a layer name and SRS pair, with a strict overlap test, a validity
 * check and a comma-separated dump.
 */
package com.melvilor.layer.wms;

import com.melvilor.base.StringUtils;

public class WmsLayerBounds {

    public String layerName = "";
    public String srs       = "";

    public double minX      = 0;
    public double minY      = 0;

    public double maxX      = 0;
    public double maxY      = 0;

    /**
     * dTop is tested against maxY and dBottom against minY. Equality counts as separated, so boxes
     * sharing only an edge do not intersect.
     */
    public boolean intersects(double dLeft , double dTop, double dRight , double dBottom)
    {
        // 检查是否分离
        if (dLeft >= maxX) return false; // 当前矩形完全在另一个矩形的右边
        if (dTop >= this.maxY) return false; // 当前矩形完全在另一个矩形的上面
        if (dRight <= minX) return false; // 当前矩形完全在另一个矩形的左边
        if (dBottom <= this.minY) return false; // 当前矩形完全在另一个矩形的下面

        // 如果上面的检查都不满足，则矩形相交
        return true;
    }

    public boolean isValid()
    {
        // A degenerate box, such as minX equal to maxX, is rejected.
        return (!(layerName.isEmpty() && srs.isEmpty()) && minX < maxX && minY < maxY);
    }

    public String toString()
    {
        return StringUtils.format2("%s,%s,%.4f,%.4f,%.4f,%.4f" , layerName, srs, minX , minY , maxX , maxY);
    }
}
