/*
 * Represents one WFS polygon feature as an unfilled CAD polygon with per-feature attribute strings
 * whose names and label choice come from the owning layer. getCentroid finds a label point by
 * scanning the outline's edges with averageCrossingX, and that point feeds both drawLabel on the
 * map and the text written by drawToCad. getLength and getTotalLength3D add the edge from the last
 * vertex back to the first, and getProjectItems reports those lengths, the area, the vertex count
 * and the attribute rows. intersectsGeometry treats a selection shape as a box and tests only its
 * centre against the polygon.
 */
package com.melvilor.layer.wfs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;

import java.util.ArrayList;

import app.cad.element.AbstractPoint;
import app.cad.element.CadPolygon;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

public class WfsPolygon extends CadPolygon {
    private WfsLayer  layer             = null;

    private ArrayList<String> attributes = new ArrayList<String>();

    public WfsPolygon(WfsLayer layer) {
        this.layer = layer;
    }

    public String getCurrentText(){
        if (null == layer) {
            return "";
        }

        if (layer.labelIndex < 0 || layer.labelIndex >= attributes.size()) {
            return "";
        }

        return attributes.get(layer.labelIndex);
    }

    @Override
    public boolean intersectsGeometry(Geometry shp) {
        // Reset before every test so an index from an earlier hit is not carried over.
        hitSegmentIndex = -1;
        Coordinate[] coords = shp.getCoordinates();
        if (null == coords || coords.length < 4) {
            return false;
        }
        
        // The centre of coordinates 0 and 2 is taken as the box centre: for a box listed
        // (0,0),(10,0),(10,10),(0,10),(0,0) that is (5,5), and the polygon matches when it
        // contains that point. Fewer than four coordinates gives no match.
        return containsPoint((coords[0].x + coords[2].x)/2.0, (coords[0].y + coords[2].y)/2.0);
    }

    @Override
    protected boolean isFilled2() {
        return false;
    }

    public Point3D  getCentroid() {
        // Fewer than three vertices enclose no area, so there is no label point; callers skip the
        // label on null.
        if (elements.size() < 3) {
            return null;
        }
        
        BoundingBox  boundingbox = new BoundingBox();
        // hitTest3d fills the bounding box; a false result leaves no extent and so no label point.
        if (!hitTest3d(boundingbox, false)) {
            return null;
        }
        
        Point3D  pt = new Point3D();
        
        // pt.north is seeded from the box's X extent and used as the fixed line for the first
        // scan, then replaced. Example: a square spanning 0..10 on both axes seeds north 5, the
        // first scan finds crossings at east 0 and 10 giving east 5, and the second scan at east 5
        // gives north 5.
        pt.north = (boundingbox.minX[0] + boundingbox.maxX[0]) / 2.0;
        pt.height = (boundingbox.minZ[0] + boundingbox.maxZ[0]) / 2.0;
            
        //计算横坐标，未需要去最大和最小值中间
        pt.east = averageCrossingX(pt.north, true);
        //计算纵坐标，未需要去最大和最小值中间
        pt.north = averageCrossingX(pt.east, false);
        
        return pt;
    }
    
    /**
     * Returns the middle between the smallest and largest position where the outline's edges meet
     * the line on which the other coordinate equals fFixedValue; isCrossingX true reads positions
     * from east with the line on north, false swaps them. When no edge meets the line it returns
     * 0.0.
     */
    private double  averageCrossingX(double fFixedValue, Boolean isCrossingX){
        //最小极值
        double fMinValue = 0.0;
        // 最大极值
        double fMaxValue = 0.0;
        //是否找到极值
        boolean isfindPoint = false;

        // Consecutive vertex pairs are used; getElementCount2 counts one more and getElement wraps,
        // so the closing edge from the last vertex to the first is tested too.
        for (int i = 0; i < getElementCount2() - 1; i++) {
            Point3D pt_Start = (Point3D) getElement(i);
            Point3D pt_End = (Point3D) getElement(i + 1);

            double X1 = isCrossingX ? pt_Start.east : pt_Start.north;
            double Y1 = isCrossingX ? pt_Start.north : pt_Start.east;

            double X2 = isCrossingX ? pt_End.east : pt_End.north;
            double Y2 = isCrossingX ? pt_End.north : pt_End.east;

            // An edge counts when its endpoints lie on opposite sides of the line or on it, with
            // the product of their offsets allowed up to 0.000001 to absorb rounding.
            if (((Y1 - fFixedValue) * (Y2 - fFixedValue) <= 0.000001)) {
                // Nearly vertical edges (positions within 0.01) and edges lying along the line
                // keep the start position; otherwise the crossing is interpolated with the
                // fraction clamped to 0..1. Example: from (0,0) to (10,10) with the line at 5 the
                // fraction is 0.5 and the crossing is at 5.
                if (!(Math.abs(X1 - X2) < 0.01) && Y1 != Y2) {
                    X1 += (X2 - X1) * Math.max(0.0, Math.min(1.0, (fFixedValue - Y1) / (Y2 - Y1)));
                }

                // The first crossing initialises both extremes, so the 0.0 defaults take no part
                // in the min and max.
                if (!isfindPoint) {
                    fMinValue = X1;
                    fMaxValue = fMinValue;
                    isfindPoint = true;
                }
                else {
                    fMinValue = Math.min(fMinValue, X1);
                    fMaxValue = Math.max(fMaxValue, X1);
                }
            }
        }

        return (fMinValue + fMaxValue) / 2.0;
    
    }
    
    public void addAttribute(int nIndex, String sAttr) {
        if (nIndex < 0) {
            attributes.add(sAttr);
        }
        else {
            attributes.add(nIndex, sAttr);
        }
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint) {
        drawOutline(canvas, mapViewport, paint, null);
    }
    
    public void drawLabel(Canvas canvas, MapViewport mapViewport, Paint paint) {
        
        // The label is drawn with its baseline at the centroid, without the upward offset WfsPoint
        // uses.
        Point3D pt = getCentroid();

        if (null == pt) {
            return;
        }
        
        float[] fScreenX = new float[1];
        float[] fScreenY = new float[1];
        mapViewport.coordToScreenArrays(pt.east, pt.north, fScreenX, fScreenY);
        
        canvas.drawText(getCurrentText(), fScreenX[0], fScreenY[0], paint);
    }
    
    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean bSmallSize) {
        // For small-size rendering the paint moves from the third argument to the fourth and the
        // third becomes null.
        drawOutline(canvas, mapViewport, bSmallSize ? null : paint, bSmallSize ? paint : null);
    }
    
    @Override
    public long drawToCad(int nLayerID, double fDrawScale) {
        long nEntityID = super.drawToCad(nLayerID, fDrawScale);

        if (nEntityID > 0 && (nLayerID & 1) > 0) {
            MxLibDraw.setDrawColor(toRgb(Color.BLACK));
            
            // Text height is the draw scale when it exceeds 0.0001; otherwise one tenth of the
            // first edge's horizontal length, e.g. 5.0 for a 50 m edge, and 1.0 when there is no
            // edge.
            double fTextHeight = fDrawScale > 0.0001 ? fDrawScale : 1.0;

            if (fDrawScale > 0.0001) {
                fTextHeight = fDrawScale;
            }
            else if (elements.size() >= 2) {
                Point3D  pt1 = (Point3D) elements.get(0);
                AbstractPoint  pt2 = elements.get(1);
                fTextHeight = pt1.horizontalDistanceTo(pt2) / 10.0;
            }
            
            Point3D pt = getCentroid();

            // Without label text or a centroid no text is written, but the polygon entity's ID is
            // still returned.
            if (getCurrentText().isEmpty() || null == pt) {
                return nEntityID;
            }
            
            // Same text export as the other WFS elements: coordinates and height rounded, north
            // passed before east, then properties set on the text opened through McDbText.
            long shpRef_Text = MxLibDraw.drawText(roundToPrecision(pt.north), roundToPrecision(pt.east), roundToPrecision(fTextHeight), getCurrentText());

            McDbText entity_Text = new McDbText(shpRef_Text);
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
		
		return EntityType.ENTITY_TYPE_WFS_POLYGON;
	}
	
	@Override
	public double getTotalLength3D() {
	    
	    double fValue = super.getTotalLength3D();

	    // Only polygons of three or more vertices get the closing edge; with two vertices it would
	    // retrace the only edge and double the length.
	    if(elements.size()>= 3){
	        //把最后一个点和第一个点之间的距离加上
	        Point3D  pt_First = (Point3D) elements.get(0);
	        AbstractPoint  pt_Last = elements.get(elements.size() - 1);

	        fValue += pt_First.distance3dTo(pt_Last);
	    }
	    
	    return fValue;
	}

	@Override
	public double getLength() {

	    double  fValue = super.getLength();
	    
	    if(elements.size()>= 3){
	        //把最后一个点和第一个点之间的距离加上
	        Point3D  pt_First = (Point3D) elements.get(0);
	        AbstractPoint  pt_Last = elements.get(elements.size() - 1);

	        fValue += pt_First.horizontalDistanceTo(pt_Last);
	    }
	    
	    return fValue;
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
        
        item = new StringPair();
        item.first = AppUtils.getStringRes(R.string.label_area);
        // The local variable shares its type's name, so AreaUnit.UNIT_TYPE_... below reaches
        // static constants through it.
        AreaUnit AreaUnit = ProjectManager.getInstance().getAreaUnit();
        double fArea = getArea();
        item.second = TextFormat.format2("%s%s", TextFormat.formatDefault(AreaUnit.fromSquareMeters(fArea)), AreaUnit.getSymbol());
        if (AreaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER  && AppUtils.isChineseLocale()) {
            // In a Chinese locale with square metres selected, the area in mu is appended in
            // parentheses with six decimals.
            item.second = item.second + TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(fArea), 6) , AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
        }
        itemList.add(item);
        
        item = new StringPair();
        item.first = AppUtils.getStringRes(R.string.label_vertexes);
        // The count comes from getElementCount2 rather than from the size of the element list.
        item.second = TextFormat.formatInt(getElementCount2());
        itemList.add(item);

        if (null != layer && layer.getAttributeCount() > 0) {
            item = new StringPair();
            item.first = AppUtils.getStringRes(R.string.title_layer_element);
            itemList.add(item);

            item = new StringPair();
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
                
                // Empty attribute values are left out, so fewer rows than the layer has attribute
                // names can result.
                if (!item.second.isEmpty()) {
                    itemList.add(item);
                }
            }
        }

        return itemList;
    }

    public void setAttributes(ArrayList<String>  attributes) {
        this.attributes.clear();
        this.attributes.addAll(attributes);
    }

    public ArrayList<String> getAttributes() {
        return attributes;
    }
    public boolean acceptsVertex(int nSegmentNo, Point3D pt) {
        // Every vertex is accepted regardless of segment or position.
        return true;
    }
}
