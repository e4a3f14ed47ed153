/*
 * Base for map construction tools. It collects typed input points in an ordered list plus one
 * picked element, and exposes the next requested input type, solutions and finishing. Several
 * getters come in pairs that call each other, so a subclass supplies at least one of each pair.
 * addElement checks each input against the requested type before appending it, removeLast undoes
 * one, and ToolManager drives all of these for the active tool.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.project.data.StakeoutManager;

import java.util.ArrayList;

import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.AbstractPoint;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.map.view.MapViewport;

public abstract class ToolBase {

    /**
     * Inputs in the order they were accepted; addElement appends and removeLast pops from the end.
     */
    protected ArrayList<AbstractPoint> elements;
    /**
     * Element picked on the map, null until setEntity assigns one.
     */
    protected CadElement entity;

    /**
     * ARGB values whose high byte is alpha, so both colours are partly transparent.
     */
    protected int pointColor = 0xAF00FF00;
    protected int previewColor = 0xDFFF7733;

    /**
     * 要绘制点的半径
     */
    protected float pointRadius = AppUtils.dpToPx(6);

    public ToolBase() {
        elements = new ArrayList<>();
        entity = null;
    }

    abstract public void setEntity(CadElement e);

    /**
     * The input type asked for next; subclasses answer under getNextElementType() or getElementType(), each
     * of the pair answers through the other.
     */
    public ElementType2 getNextElementType() {
        return getElementType();
    }

    public ElementType2 getElementType() {
        return getNextElementType();
    }

    abstract public int getIconRes();

    abstract public String getDescription(Context context);
    
    /**
     * Same pairing as the element type methods: each answers through the other.
     */
    public EntityType getEntityType() {
        return getToolEntityType();
    }

    public EntityType getToolEntityType() {
        return getEntityType();
    }

    /**
     * Lower above upper means no range, so with these defaults ToolManager.isOutOfRange accepts
     * every value.
     */
    public double getLowerBound() {
        return 1.e10;
    }
    
    public double getUpperBound() {
        return -1.e10;
    }

    /**
     * Each method of this pair, and of the solutions pair below, answers through the other.
     */
    public Point3D getSelectedSolution() {
        return computeSelectedSolution();
    }

    public Point3D computeSelectedSolution() {
        return getSelectedSolution();
    }

    public ArrayList<Point3D> getSolutions() {
        return computeSolutions();
    }

    public ArrayList<Point3D> computeSolutions() {
        return getSolutions();
    }

    /**
     * Defaults to getSelectedEntity, which returns null here, so ToolManager.getEntity yields null
     * unless a subclass overrides one of them.
     */
    public CadElement getResultEntity() {
        return getSelectedEntity();
    }

    public CadElement getSelectedEntity() {
        return  null;
    }
    
    abstract public boolean isReady();
    
    public boolean canFinish2() {
        return false;
    }
    
    abstract public boolean isIncomplete();

    public boolean addElement(AbstractPoint e) {
        // Checks run in this order: nothing is taken once ready, null is refused, the type must
        // equal the one requested, a length needs a scale of at least 0.0001, and a point equal to
        // the last one is dropped. Only consecutive repeats are caught, so the same point can come
        // back after another.
        if (isReady()) {
            return false;
        }

        if (e == null) {
            return false;
        }
        
        if (getElementType() != e.getType()) {
            return false;
        }
        
        // The type test comes first, so the cast below is only tried on inputs that report the
        // length type.
        if (e.getType() == ElementType2.ELEMENT_TYPE_LENGTH) {
            if (((LengthElement)e).scale < 0.0001) {
                return false;
            }
        }
        
        if (elements.size() > 0 && e.isSamePoint(elements.get(elements.size() - 1))) {
            return false;
        }
        
        elements.add(e);

        return true;
    }

    public boolean removeLast() {
        // Returns false on an empty list, which lets a subclass fall back to undoing its picks.
        if (elements.size() <= 0) {
            return false;
        }

        elements.remove(elements.size() - 1);

        return true;
    }

    public void clearElements() {
        elements.clear();
    }

    /**
     * An index outside the list throws from ArrayList.
     */
    public AbstractPoint getElement2(int index) {
        return elements.get(index);
    }

    /** The last element added, or null when there is none. */
    public AbstractPoint getLastPoint() {
        return elements.size() > 0 ? elements.get(elements.size() - 1) : null;
    }

    /**
     * Suggested name: TextFormat.nextSerial applied to the last point name that StakeoutManager
     * holds.
     */
    public String getDefaultText() {
        return TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName());
    }
    
    /**
     * 元素数量
     */
    public int countElements() {
        return elements.size();
    }

    abstract public boolean saveResult(String pointName, Point3D point);

    /**
     * finish and performFinish answer through each other in the same way.
     */
    public boolean finish() {
        return performFinish();
    }

    public boolean performFinish() {
        return finish();
    }
    
    /**
     * False means the tool did not handle the tap.
     */
    public boolean handleTap(PointF point, MapViewport view, PointEntity pointEntity) {
        return false;
    }
    
    public String getHint() {
        // Only a request for text gets a hint, the suggested next name; every other type gets an
        // empty string.
        switch (getElementType()) {
            case ELEMENT_TYPE_TEXT:
                return getDefaultText();
                
            default:
                break;
        }

        return "";
    }
    
    /**
     * Same result as getLastPoint.
     */
    public AbstractPoint getLastElement() {
        if (elements.size() > 0) {
            return elements.get(elements.size() - 1);
        }
        
        return null;
    }
    
    public boolean hasElementsOrEntity() {
        if (elements.size() > 0 || entity != null) {
            return true;
        }
        
        return false;
    }
    
    public void draw(Canvas canvas, MapViewport view, Paint linePaint, Point3D firstDot) {
        int oldColor = linePaint.getColor();
        Paint.Style oldStyle = linePaint.getStyle();

        linePaint.setStyle(Paint.Style.FILL);

        // Only POINT-typed inputs are drawn, each as a pointColor disc of pointRadius with a
        // quarter-radius dot in the caller's colour. The cast relies on that type check.
        for (int i = 0; i < elements.size(); ++i) {
            if (elements.get(i).getType() != ElementType2.ELEMENT_TYPE_POINT) {
                continue;
            }

            Point3D dot = (Point3D)elements.get(i);
            PointF point = view.coordToScreenPoint(dot.east, dot.north);


            linePaint.setColor(pointColor);
            canvas.drawCircle(point.x, point.y, pointRadius, linePaint);

            linePaint.setColor(oldColor);
            canvas.drawCircle(point.x, point.y, pointRadius / 4, linePaint);
        }

        linePaint.setColor(oldColor);
        linePaint.setStyle(oldStyle);
    }

}
