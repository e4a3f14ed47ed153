/*
 * Represents one WFS line feature as a CAD polyline with attribute strings whose names and label
 * choice come from the owning layer. getLabelPosition picks the middle of the first segment, and
 * that point is shared by drawLabel on the map and by the text entity drawToCad adds after the
 * line itself. getProjectItems lists whether the line is closed, its 2D and 3D lengths, an area
 * only for closed lines, the vertex count and the attribute rows, with values converted to the
 * project's units.
 */
package com.melvilor.layer.wfs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;

import java.util.ArrayList;

import app.cad.element.AbstractPoint;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

public class WfsPolyline extends CadPolylineEntity {
    /**
     * May be null; then no label text and no attribute rows are produced.
     */
    private WfsLayer  layer             = null;
    /**
     * Values by position, matched to the layer's attribute names by index.
     */
    private ArrayList<String> attributes = new ArrayList<String>();

    public WfsPolyline(WfsLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public long drawToCad(int nLayerID, double fDrawScale) {
        long nEntityID = super.drawToCad(nLayerID, fDrawScale);

        // Text is added only when the base class created the line (positive ID) and bit 1 of
        // nLayerID is set.
        if (nEntityID > 0 && (nLayerID & 1) > 0) {
            MxLibDraw.setDrawColor(toRgb(Color.BLACK));

            // Example: a draw scale of 0 with a first segment 30 m long gives text height 3.0;
            // with a single vertex the height stays 1.0.
            double fTextHeight = fDrawScale > 0.0001 ? fDrawScale : 1.0;

            if (fDrawScale > 0.0001) {
                fTextHeight = fDrawScale;
            }
            else if (elements.size() >= 2) {
                Point3D  pt1 = (Point3D) elements.get(0);
                AbstractPoint  pt2 = elements.get(1);
                fTextHeight = pt1.horizontalDistanceTo(pt2) / 10.0;
            }

            Point3D pt = getLabelPosition();

            // A missing label or position skips the text but still returns the line's entity ID.
            if (getCurrentText().isEmpty() || null == pt) {
                return nEntityID;
            }

            long shpRef_Text = MxLibDraw.drawText(roundToPrecision(pt.north), roundToPrecision(pt.east), roundToPrecision(fTextHeight), getCurrentText());

            McDbText entity_Text = new McDbText(shpRef_Text);
            // The position of the new text is read here and stored back with setPosition below.
            McGePoint3d pt_InsertPoint = entity_Text.position();
            // 0x80: also write the elevation into the text position
            if ((nLayerID & 0x80) > 0) {
                pt_InsertPoint.z = roundToPrecision(pt.height);
            }

            entity_Text.setPosition(pt_InsertPoint);
            entity_Text.setHeight(fTextHeight);
            entity_Text.setWidthFactor(1.0);
            entity_Text.setRotation(0.0);
            entity_Text.setHorizontalMode(1);
            entity_Text.setVerticalMode(1);
            
        }

        return nEntityID;
    }

	@Override
	public EntityType getEntityType() {
		return EntityType.ENTITY_TYPE_WFS_POLYLINE;
	}

	@Override
    public ArrayList<StringPair> getProjectItems() {
        ArrayList<StringPair> itemList = new ArrayList<StringPair>();
        if (!isReady()) {
            return itemList;
        }
        
        UnitType distanceUnit = ProjectManager.getInstance().getLengthUnit();
        
        StringPair item = null;
        
        item = new StringPair();
        item.first = AppUtils.getStringRes(R.string.label_cad_is_closed);
        item.second = AppUtils.getStringRes(isClosed() ? R.string.label_line_close : R.string.label_line_open);
        itemList.add(item);
        
        item = new StringPair();
        item.first = AppUtils.getStringRes(R.string.label_total_length_2d);
        item.second = TextFormat.formatDefault(distanceUnit.convertFromMeters(getLength())) + distanceUnit.getSymbol();
        itemList.add(item);

        item = new StringPair();
        item.first = AppUtils.getStringRes(R.string.label_total_length_3d);
        item.second = TextFormat.formatDefault(distanceUnit.convertFromMeters(getTotalLength3D())) + distanceUnit.getSymbol();
        itemList.add(item);
        
        // Area is listed only for closed lines; an open line gets no area row.
        if (isClosed()) {
            item = new StringPair();
            item.first = AppUtils.getStringRes(R.string.label_area);
            AreaUnit AreaUnit = ProjectManager.getInstance().getAreaUnit();
            double fArea = getArea();
            
            item.second = TextFormat.format2("%s%s", TextFormat.formatDefault(AreaUnit.fromSquareMeters(fArea)), AreaUnit.getSymbol());
            
            // In a Chinese locale with square metres selected, the mu value follows in parentheses
            // to six decimals.
            if (AreaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER  && AppUtils.isChineseLocale()) {
                item.second = item.second + TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(fArea), 6) , AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
            }

            itemList.add(item);        
        }
        
        item = new StringPair();
        item.first = AppUtils.getStringRes(R.string.label_vertexes);
        item.second = TextFormat.formatInt(getElementCount2());
        itemList.add(item);

        if (null != layer && layer.getAttributeCount() > 0) {
            item = new StringPair();
            item.first = AppUtils.getStringRes(R.string.title_layer_element);
            itemList.add(item);

            item = new StringPair();
            // A negative handle shows only the layer name; otherwise the id reads
            // layerName.handle.
            if (getHandle() < 0) {
                item.first = "feature";
                item.second = layer.getLayerName();
            }
            else {
                item.first = "fid";
                item.second = TextFormat.format2("%s.%d", layer.getLayerName(), getHandle());
            }
            itemList.add(item);

            for (int i = 0; i < layer.getAttributeCount(); i++) {
                item = new StringPair();
                item.first = layer.getAttribute(i);
                if (i < attributes.size()) {
                    item.second = attributes.get(i);
                }
                
                // Empty values are skipped, so rows can be fewer than the layer's attribute names.
                if (!item.second.isEmpty()) {
                    itemList.add(item);
                }
            }
        }
        
        return itemList;
    }
	
    public void setAttributes(ArrayList<String>  attributes) {
        // Previous values are discarded and the given ones copied in order.
        this.attributes.clear();
        this.attributes.addAll(attributes);
    }

    public ArrayList<String> getAttributes() {
        return attributes;
    }

    public String getCurrentText(){
        if (null == layer) {
            return "";
        }

        // An index outside the list gives "", as does a missing layer.
        if (layer.labelIndex < 0 || layer.labelIndex >= attributes.size()) {
            return "";
        }

        return attributes.get(layer.labelIndex);
    }

    public Point3D  getLabelPosition() {
        // No vertices gives null so callers skip the label; a single vertex is used directly.
        if (elements.size() < 1) {
            return null;
        }

        if (elements.size() < 2) {
            return (Point3D)getElement(0);
        }

        Point3D  pt_View_Start = (Point3D)getElement(0);
        Point3D  pt_View_End = (Point3D)getElement(1);
        
        // Midpoint of the first segment in all three coordinates, e.g. (0,0,0) and (10,20,2) give
        // (5,10,1), however many vertices follow.
        Point3D  pt = new Point3D();
        pt.east = (pt_View_Start.east + pt_View_End.east) / 2.0;
        pt.north = (pt_View_Start.north + pt_View_End.north) / 2.0;
        pt.height = (pt_View_Start.height + pt_View_End.height) / 2.0;

        return pt;
    }

    public void addAttribute(int nIndex, String sAttr) {
        // A negative index appends; otherwise the value is inserted and later values shift up by
        // one.
        if (nIndex < 0) {
            attributes.add(sAttr);
        }
        else {
            attributes.add(nIndex, sAttr);
        }
    }

    public void drawLabel(Canvas canvas, MapViewport mapViewport, Paint paint) {
        Point3D pt = getLabelPosition();

        if (null == pt) {
            return;
        }

        float[] fScreenX = new float[1];
        float[] fScreenY = new float[1];
        mapViewport.coordToScreenArrays(pt.east, pt.north, fScreenX, fScreenY);

        // The baseline sits at the label point, with no offset.
        canvas.drawText(getCurrentText(), fScreenX[0], fScreenY[0], paint);
    }
}
