/*
 * Holds one WFS point feature as a CAD point element together with its attribute strings; the
 * owning layer supplies the attribute names and which attribute is the label. getCurrentText
 * resolves that label and is shared by drawLabel, getName and the CAD text export in drawToCad, so
 * changing the layer's label index changes all three at once. draw paints the point symbol on the
 * map, drawLabel paints the label separately, and getProjectItems builds name/value rows for a
 * detail view from the coordinates, the layer and the attributes. The drawing and listing paths
 * return early while isReady reports the element unusable.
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
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.cad.element.CadPointElement;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

public class WfsPoint  extends CadPointElement {
    /**
     * May be null; then getCurrentText returns "" and getProjectItems lists no attribute rows.
     */
    private WfsLayer  layer             = null;

    /**
     * Values by position, matched to the layer's attribute names by index; setAttributes copies
     * into this list rather than keeping the caller's list.
     */
    private ArrayList<String> attributes = new ArrayList<String>();

    public WfsPoint(WfsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean bSmallSize) {
        if (!isReady()) {
            return;
        }
        
        // Only used when the paint colour is overridden below; it records the caller's colour so
        // it can be restored at the end, leaving the shared Paint as it was for the next element.
        int nDefaultColor = Color.BLACK;
        if (colorIndex != 0 && !bSmallSize) {
            nDefaultColor = paint.getColor();
            
            // A feature colour equal to the map background would make the symbol invisible, so the
            // viewport's foreground colour is used instead.
            if (colorIndex == mapViewport.getBackgroundColor()){
                paint.setColor(mapViewport.getForegroundColor());
            }
            else {
                paint.setColor(colorIndex);
            }
        }
        
        Point3D pt = (Point3D) getElement(0);
        // screenX and screenY are arrays held by the element; only index 0 is used for a point.
        mapViewport.coordToScreenArrays(pt.east, pt.north, screenX, screenY);
        
        // The configured symbol size is a map length, converted to pixels so the symbol scales
        // with zoom.
        float fSymbolSize = mapViewport.toScreenLengthY(CadConfig.getInstance().getPointSymbolSize());
        PointStyleView.drawPointSymbol(canvas, screenX[0], screenY[0], paint, 4, fSymbolSize);
        
        if (colorIndex != 0 && !bSmallSize) {
            paint.setColor(nDefaultColor);
        }
    }

    public void setAttributes(ArrayList<String>  attributes) {
        this.attributes.clear();
        this.attributes.addAll(attributes);
    }

    /**
     * Returns the live list, so changes made by the caller show up in labels and detail rows.
     */
    public ArrayList<String> getAttributes() {
        return attributes;
    }

    public String getCurrentText(){
        if (null == layer) {
            return "";
        }

        // Example: labelIndex 2 with two attributes gives "", as does any negative index.
        if (layer.labelIndex < 0 || layer.labelIndex >= attributes.size()) {
            return "";
        }

        return attributes.get(layer.labelIndex);
    }

    /**
     * A negative index appends; otherwise the value is inserted and later values shift up by one,
     * and ArrayList throws IndexOutOfBoundsException for an index above the current size.
     */
    public void addAttribute(int nIndex, String sAttr) {
        if (nIndex < 0) {
            attributes.add(sAttr);
        }
        else {
            attributes.add(nIndex, sAttr);
        }
    }

    public void drawLabel(Canvas canvas, MapViewport mapViewport, Paint paint) {
        if (!isReady()) {
            return;
        }

        float[] fScreenX = new float[1];
        float[] fScreenY = new float[1];
        Point3D pt = (Point3D) getElement(0);
        mapViewport.coordToScreenArrays(pt.east, pt.north, fScreenX, fScreenY);

        // The baseline is raised by 0.3 of the text size so the text sits above the symbol; with a
        // 20 px text size it is drawn 6 px above the point.
        canvas.drawText(getCurrentText(), fScreenX[0], fScreenY[0] - paint.getTextSize() * 0.3f, paint);
    }
    
    @Override
    public long drawToCad(int nLayerID, double fDrawScale) {
        long nEntityID = super.drawToCad(nLayerID, fDrawScale);

        // The label is written only when the base class created an entity (positive ID) and bit 1
        // of nLayerID is set.
        if (nEntityID > 0 && (nLayerID & 1) > 0) {
            MxLibDraw.setDrawColor(toRgb(Color.BLACK));
            
            // The draw scale doubles as the text height; a scale at or below 0.0001 falls back to
            // height 1.0.
            double fTextHeight = fDrawScale > 0.0001 ? fDrawScale : 1.0;
            
            if (!getCurrentText().isEmpty()) {
                Point3D pt = getCenter();

                // Coordinates and height are rounded with roundToPrecision and passed north before
                // east; the new text is then opened through McDbText to set its properties.
                long shpRef_Text = MxLibDraw.drawText(roundToPrecision(pt.north), roundToPrecision(pt.east), roundToPrecision(fTextHeight), getCurrentText());

                McDbText entity_Text = new McDbText(shpRef_Text);
                // The position of the new text is read here and stored back with setPosition
                // below, so any change to it takes effect through that call.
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
        }

        return nEntityID;
    }

	@Override
	public EntityType getEntityType() {
		return EntityType.ENTITY_TYPE_WFS_POINT ;
	}
    
    @Override
    public String getName() {
        return getCurrentText();
    }    
    
    @Override
    public ArrayList<StringPair> getProjectItems() {
        ArrayList<StringPair> itemList = new ArrayList<StringPair>();
        if (!isReady()) {
            return itemList;
        }
        
        Point3D pt = (Point3D)getElement(0);
        UnitType distanceUnit = ProjectManager.getInstance().getLengthUnit();
        
        StringPair item = null;

        // Both branches fill the row labelled north from pt.east and the row labelled east from
        // pt.north; the setting only changes which row comes first.
        if (SettingsStore.getInstance().isDisplayNorthFirst()) {            
            item = new StringPair();
            item.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            item.second = TextFormat.formatDefault(distanceUnit.convertFromMeters(pt.east));
            itemList.add(item);

            item = new StringPair();
            item.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            item.second = TextFormat.formatDefault(distanceUnit.convertFromMeters(pt.north));
            itemList.add(item);
            
        }
        else {
            item = new StringPair();
            item.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            item.second = TextFormat.formatDefault(distanceUnit.convertFromMeters(pt.north));
            itemList.add(item);
            
            item = new StringPair();
            item.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            item.second = TextFormat.formatDefault(distanceUnit.convertFromMeters(pt.east));
            itemList.add(item);
        }
        
        item = new StringPair();
        item.first = AppUtils.getStringRes(R.string.label_point_detail_elevation);
        item.second = TextFormat.formatDefault(distanceUnit.convertFromMeters(pt.height));
        itemList.add(item);
        
        // Attribute rows appear only when the layer defines attribute names; the first of them is
        // a section heading with no value set here.
        if (null != layer && layer.getAttributeCount() > 0) {
            item = new StringPair();
            item.first = AppUtils.getStringRes(R.string.title_layer_element);
            itemList.add(item);

            item = new StringPair();
            // A negative handle shows only the layer name; otherwise the id is layerName.handle,
            // e.g. "roads.42".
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
                
                // Attributes with an empty value are left out, so there can be fewer rows than the
                // layer has attribute names.
                if (!item.second.isEmpty()) {
                    itemList.add(item);
                }
            }
        }

        return itemList;
    }}
