/*
 * Maintains a collection of straight stake lines on top of CStakeLineManage, which provides the
 * storage (addItem, getItem, size, clear) and the base map bounds. Lines come in as text rows,
 * either from a UTF-8 file through loadFile or from a string through loadFromString, and each row
 * is parsed into a tagPolylineItem. saveFile writes them back in the same row form.
 * generateOffsetLines adds parallel copies of a line to the same store. findLineIndex maps a
 * screen touch to a stored line index through the map viewport.
 */
package com.melvilor.survey.stakeout;

import android.graphics.PointF;

import com.melvilor.base.BomDetectingReader;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.lineroadlib.CStakeLineManage;
import com.melvilor.lineroadlib.tagPolylineItem;

import java.io.File;

import app.cad.element.CadLineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

public abstract class AbstractStakeLineManage extends CStakeLineManage {
    /**
     * Defaults to true and changes only through setEnabled; no other method in this class reads
     * it.
     */
    protected boolean enabled = true;

    @Override
    public boolean getMapRange(double[] dMinX, double[] dMinY, double[] dMaxX, double[] dMaxY, boolean valueOn) {
        boolean bResult = valueOn;

        double[] dLineMinX = new double[1];
        double[] dLineMinY = new double[1];
        double[] dLineMaxX = new double[1];
        double[] dLineMaxY = new double[1];

        if (super.getMapRange(dLineMinX, dLineMinY, dLineMaxX, dLineMaxY, false)) {
            if (valueOn) {
                dMinX[0] = Math.min(dLineMinX[0], dMinX[0]);
                dMinY[0] = Math.min(dLineMinY[0], dMinY[0]);
                dMaxX[0] = Math.max(dLineMaxX[0], dMaxX[0]);
                dMaxY[0] = Math.max(dLineMaxY[0], dMaxY[0]);
            } else {
                dMinX[0] = dLineMinX[0];
                dMinY[0] = dLineMinY[0];
                dMaxX[0] = dLineMaxX[0];
                dMaxY[0] = dLineMaxY[0];
            }

            return true;
        }

        return bResult;
    }

    // 生成偏移线元
    public void generateOffsetLines(tagPolylineItem item, double dOffsetWidth, int nLineNumber, int nLineNumber2) {
        // Nothing is generated for a null item or a width under 1E-4; zero or negative counts also
        // make no lines, because the loops never run.
        if (item == null || dOffsetWidth < 1E-4) {
            return;
        }

        // The offset direction comes from the item's stored azimuth, not from its endpoints. Both
        // endpoints move by the same vector, so each copy stays parallel and keeps the source
        // length.
        double dBeginAngle = (item.getAzimuth() * Math.PI) / 180.0;

        for (int i = 0; i < nLineNumber; i++) {
            tagPolylineItem itemNew = new tagPolylineItem();

            itemNew.setName(StringUtils.format2("%s_R%d", item.getName(), i + 1));
            itemNew.setMileage(item.getStartMileage());
            itemNew.setAzimuth(item.getAzimuth());

            // Right side: step (i+1)*width toward azimuth+90°. At azimuth 0 with width 2, the
            // first copy moves 2 east; at azimuth 90 it moves 2 south.
            itemNew.setStartNorth(item.getStartNorth() - dOffsetWidth * (i + 1) * Math.sin(dBeginAngle));
            itemNew.setStartEast(item.getStartEast() + dOffsetWidth * (i + 1) * Math.cos(dBeginAngle));
            itemNew.setStartHeight(item.getStartHeight());

            itemNew.setEndNorth(item.getEndNorth() - dOffsetWidth * (i + 1) * Math.sin(dBeginAngle));
            itemNew.setEndEast(item.getEndEast() + dOffsetWidth * (i + 1) * Math.cos(dBeginAngle));
            itemNew.setEndHeight(item.getEndHeight());

            itemNew.setLength(item.getLength());

            //更新中桩库
            addItem(itemNew);
        }

        for (int i = 0; i < nLineNumber2; i++) {
            tagPolylineItem itemNew = new tagPolylineItem();

            itemNew.setName(StringUtils.format2("%s_L%d", item.getName(), i + 1));
            itemNew.setMileage(item.getStartMileage());
            itemNew.setAzimuth(item.getAzimuth());

            // Left side mirrors the right-side step, so at azimuth 0 with width 2 the first copy
            // moves 2 west.
            itemNew.setStartNorth(item.getStartNorth() + dOffsetWidth * (i + 1) * Math.sin(dBeginAngle));
            itemNew.setStartEast(item.getStartEast() - dOffsetWidth * (i + 1) * Math.cos(dBeginAngle));
            itemNew.setStartHeight(item.getStartHeight());

            itemNew.setEndNorth(item.getEndNorth() + dOffsetWidth * (i + 1) * Math.sin(dBeginAngle));
            itemNew.setEndEast(item.getEndEast() - dOffsetWidth * (i + 1) * Math.cos(dBeginAngle));
            itemNew.setEndHeight(item.getEndHeight());

            itemNew.setLength(item.getLength());

            //更新中桩库
            addItem(itemNew);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean loadFromString(String strValue) {
        // Converts the text with the platform default charset, while loadFile reads files as
        // UTF-8. The list is not cleared, so rows are appended to any lines already held, and the
        // method returns true even when no row parsed.
        byte[] buffer = strValue.getBytes();
        com.melvilor.base.ByteBufferReader byteBufferReader = new ByteBufferReader(buffer.length + 16);
        byteBufferReader.append(buffer, buffer.length);

        String strLine;
        while ((strLine = byteBufferReader.readLine()) != null) {
            if (!strLine.isEmpty()) {
                tagPolylineItem item = new tagPolylineItem();
                item.parse(strLine);
                addItem(item);
            }
        }

        return true;
    }

    protected boolean loadFile(String filePath) {
        // Clears first, so a missing or unreadable file leaves the store empty rather than holding
        // the previous lines.
        clear();

        if (!new File(filePath).exists()) {
            return false;
        }

        java.io.InputStreamReader inputStreamReader = BomDetectingReader.openReader(filePath, "UTF-8");
        if (null == inputStreamReader) {
            return false;
        }

        BomDetectingReader reader = new BomDetectingReader(inputStreamReader);

        String strLine;
        while ((strLine = reader.readLine()) != null) {
            if (strLine.isEmpty()) {
                continue;
            }
            tagPolylineItem item = new tagPolylineItem();
            item.parse(strLine);
            addItem(item);
        }

        reader.close();

        // True only if at least one non-empty row was loaded.
        return size() > 0;
    }

    /**
     * Writes through a .temp file renamed by saveAs. It returns the saveAs result, so a failed
     * rename gives false.
     */
    protected boolean saveFile(String strFilePathName) {
        SafeFileWriter f = new SafeFileWriter(strFilePathName + ".temp");
        if (!f.openForWrite())
            return false;

        tagPolylineItem item = new tagPolylineItem();
        // One tagPolylineItem is refilled by getItem on each pass instead of allocating one per
        // line; each row ends in CRLF, and loadFile reads that layout back.
        for (int i = 0; i < size(); i++) {
            getItem(i, item);

            String strLine = StringUtils.format2("%s\r\n", item.toString());
            f.writeStringWithCharset(strLine, "UTF-8");
        }

        return f.saveAs(strFilePathName);
    }

    public int findNearestLine(PointF screenPos) {
        // Uses the shared MapViewport instance.
        return findLineIndex(screenPos, MapViewport.getInstance());
    }

    /**
     * Returns the lowest index whose start–end segment passes the isWithin test against the touch
     * area around the screen point, sized by the viewport point size. It returns -1 when the
     * viewport or its bounds are null or when no line matches.
     */
    public int findLineIndex(PointF screenPos, MapViewport mapViewPort) {
        if (mapViewPort == null || mapViewPort.getViewBounds() == null) {
            return -1;
        }

        float pointSize = mapViewPort.getPointSize();

        double[] dArea = mapViewPort.getTouchArea(screenPos.x, screenPos.y, pointSize);

        tagPolylineItem item = new tagPolylineItem();
        for (int i = 0; i < size(); i++) {
            CadPolylineEntity object = new CadLineElement();
            getItem(i, item);

            {
                Point3D point = new Point3D();
                point.north = item.getStartNorth();
                point.east = item.getStartEast();
                point.height = item.getStartHeight();
                object.addElement(point);
            }

            {
                Point3D point = new Point3D();
                point.north = item.getEndNorth();
                point.east = item.getEndEast();
                point.height = item.getEndHeight();
                object.addElement(point);
            }

            if (object.isWithin(dArea[0], dArea[2], dArea[1], dArea[3])) {
                return i;
            }
        }

        return -1;
    }

    public void setSelectedIndex(int nLineIndex) {
    }

    public void onReset() {
    }

    public void save() {
    }

    public void setEnabled(boolean val) {
        this.enabled = val;
    }
}
