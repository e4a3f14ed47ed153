/*
 * Lays out a square beside each edge of a selected closed five-element polyline and adds the
 * squares to the drawing as new polylines. The polyline comes through setEntity, and until one is
 * accepted the tool is incomplete and asks for an object. Two LengthElements follow: element 0 is
 * the gap from the edge and element 1 the square's edge length. buildSquareOutlines does the
 * geometry for both draw, which previews the outlines in green, and performFinish, which stores
 * them in a layer.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.data.CadDataManager;

import java.util.ArrayList;

import app.cad.element.CadElement;
import app.cad.element.DxfLayer;
import app.cad.element.CadLineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

public class SubSquareTool extends ToolBase {
    /**
     * Returns one closed outline per edge, or an empty list until both lengths are given.
     */
    private ArrayList<CadPolylineEntity> buildSquareOutlines() {
        ArrayList<CadPolylineEntity> arrayEntity = new ArrayList<>();
        if (!isReady()) {
            return arrayEntity;
        }

        double fSumAngle = 0;

        Point3D point;
        Point3D pointBase;
        Point3D pointNext;
        double angle = 0;
        boolean bRestDirection = false;

        // setEntity only accepts a closed CadPolylineEntity with 5 elements, so the cast holds
        // whenever an entity is set. Callers also check isIncomplete first.
        CadPolylineEntity polyline = (CadPolylineEntity)entity;

        // At every vertex, sums the angle from the direction back to the previous vertex to the
        // direction on to the next, normalised into [0, 360). Indices wrap, so each vertex is
        // visited once.
        for(int i = 0; i < polyline.getElementCount2(); ++i) {
            pointBase = (Point3D)(polyline.getElement(i));
            point = (Point3D)(polyline.getElement( (i+1) %polyline.getElementCount2()));
            pointNext = (Point3D)(polyline.getElement((i+2) %polyline.getElementCount2()));

            angle = point.azimuthTo(pointNext) - point.azimuthTo(pointBase);
            if(angle < 0) {
                angle += 360.0f;
            }
            fSumAngle += angle;
        }

        bRestDirection = (fSumAngle > 180 * polyline.getElementCount2());  // 如果角度和大于规定值，表示方向反，需要纠正

        tagStakeNode stake = new tagStakeNode();

        // One pass per consecutive pair, so a five-element polyline yields four edges and four
        // squares.
        for(int i = 0; i < polyline.getElementCount2() - 1; ++i) {
            CadLineElement entityLine2 = new CadLineElement();

            // When the winding is flagged, the edge runs from i+1 to i, which flips the side that
            // negative offsets fall on.
            if(!bRestDirection) {
                entityLine2.addElement(polyline.getElement(i));
                entityLine2.addElement(polyline.getElement(i+1));
            } else {
                entityLine2.addElement(polyline.getElement(i+1));
                entityLine2.addElement(polyline.getElement(i));
            }
            entityLine2.onChanged();

            double distance1 = ((LengthElement)(this.elements.get(0))).scale;
            double distance2 = ((LengthElement)(this.elements.get(1))).scale;

            CadPolylineEntity polyline1 = new CadPolylineEntity();

            // locateAt takes a station along the edge and an offset from it. The four corners sit
            // at stations 0 and distance2 and offsets -distance1 and -(distance1 + distance2).
            // Example: distance1 2 and distance2 5 give a 5-by-5 square spanning the edge's first
            // 5 units, its near side 2 units from the edge.
            entityLine2.locateAt(0, -1 * distance1, stake);

            point = new Point3D();
            // The stake's north goes into the point's east field and its east into north, the same
            // swap SquareOffsetPointTool.saveResult applies.
            point.east = stake.getNorth();
            point.north = stake.getEast();
            point.height = stake.getHeight();
            polyline1.addElement(point);

            entityLine2.locateAt(0, -(distance1 + distance2), stake);

            point = new Point3D();
            point.east = stake.getNorth();
            point.north = stake.getEast();
            point.height = stake.getHeight();
            polyline1.addElement(point);

            entityLine2.locateAt(distance2, -(distance1 + distance2), stake);

            point = new Point3D();
            point.east = stake.getNorth();
            point.north = stake.getEast();
            point.height = stake.getHeight();
            polyline1.addElement(point);

            entityLine2.locateAt(distance2, -(distance1), stake);

            point = new Point3D();
            point.east = stake.getNorth();
            point.north = stake.getEast();
            point.height = stake.getHeight();
            polyline1.addElement(point);

            polyline1.closeShape();

            arrayEntity.add(polyline1);
        }

        return arrayEntity;
    }

    @Override
    public void setEntity(CadElement entity2) {
        // Rejects anything but a closed CadPolylineEntity with exactly five elements, and keeps
        // the previous entity in that case.
        if(entity2 == null || !entity2.isClosed() || !(entity2 instanceof CadPolylineEntity) || (entity2.getElementCount2() != 5)) {
            return;
        }

        this.entity = entity2;
    }

    @Override
    public ElementType2 getNextElementType() {
        // While no polyline is set, this method requests no input.
        if(isIncomplete()) {
            return ElementType2.ELEMENT_TYPE_NULL;
        }

        int nCount = this.elements.size();
        switch(nCount) {
            case 0:
            case 1:
                return ElementType2.ELEMENT_TYPE_LENGTH;
            default:
                break;
        }

        return ElementType2.ELEMENT_TYPE_NULL;
    }

    @Override
    public String getDescription(Context context) {
        // The prompts follow the tool's steps: select the object, the gap, the edge length, then
        // ready to finish.
        if(isIncomplete()) {
            return context.getString(R.string.cad_element_type_select_object);
        }

        int nCount = this.elements.size();

        switch(nCount) {
            case 0:
                return context.getString(R.string.string_distance);
            case 1:
                return context.getString(R.string.string_square_edge_length);
            case 2:
                return context.getString(R.string.cad_element_type_can_finish);
            default:
                break;
        }

        return "";
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_SUB_RECT;

    }
    @Override
    public ArrayList<Point3D> computeSolutions() {
        // Returns null; the results are polylines built in performFinish, not points.
        return null;
    }

    @Override
    public boolean isReady() {
        return this.elements.size() >= 2;
    }

    @Override
    public boolean isIncomplete() {
        return (this.entity == null);
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapView, Paint paint, Point3D offset) {
        int backColor = paint.getColor();
        paint.setColor(Color.RED);

        paint.setStyle(Paint.Style.STROKE);
        float backWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(AppUtils.dpToPx(2));

        float backTextSize = paint.getTextSize();
        // Resolves to the shorter canvas side, feeding the same text-size formula
        // SquareOffsetPointTool uses.
        int nMinSize = Math.min(Math.min(canvas.getWidth(), canvas.getHeight()), canvas.getHeight());
        paint.setTextSize((float) (nMinSize / 240.0) * 8);


        if(this.entity != null) {
            // The selected polyline is drawn in red first, then each preview outline in green.
            this.entity.draw2(canvas, mapView, paint);

            ArrayList<CadPolylineEntity> arrayEntityPreview = buildSquareOutlines();
            if (arrayEntityPreview != null) {
                paint.setColor(Color.GREEN);

                for (int k = 0; k < arrayEntityPreview.size(); ++k) {
                    CadElement entity2 = arrayEntityPreview.get(k);

                    double dblPoints[] = new double[entity2.getElementCount2() * 2];
                    for (int i = 0; i < entity2.getElementCount2(); ++i) {
                        Point3D pos = (Point3D) (entity2.getElement(i));
                        dblPoints[i * 2] = pos.east;
                        dblPoints[i * 2 + 1] = pos.north;
                    }
                    // Converts all vertices in one call; the returned array holds x, y pairs, and
                    // the loop below joins consecutive pairs.
                    float afPoint[] = mapView.coordsToScreen(dblPoints);

                    for (int i = 2; i < afPoint.length; i += 2) {
                        canvas.drawLine(afPoint[i - 2], afPoint[i - 1], afPoint[i], afPoint[i + 1], paint);
                    }
                }
            }
        }

        paint.setColor(backColor);
        paint.setStrokeWidth(backWidth);
        paint.setTextSize(backTextSize);
    }

    @Override
    public boolean saveResult(String s, Point3D point3D) {
        // This tool saves no points; always returns false.
        return false;
    }


    @Override
    public boolean performFinish() {
        // The list is empty when the lengths are missing, which makes finishing fail.
        ArrayList<CadPolylineEntity> arrayNewEntity = buildSquareOutlines();
        if(arrayNewEntity.size() <= 0) {
            return false;
        }

        // New outlines go to the layer that owns the source polyline, or to the current layer when
        // none is found.
        DxfLayer entityLayer = CadDataManager.getInstance().findOwningLayer(this.entity);

        // 优先保存到原对象所在layer
        for(CadElement entity2 : arrayNewEntity) {
            if(entityLayer != null) {
                entityLayer.addEntity(entity2);
            } else {
                CadDataManager.getInstance().getCurrentLayer().addEntity(entity2);
            }
        }

        return true;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_sub_square;
    }

    @Override
    public Point3D computeSelectedSolution() {
        return null;
    }
}
