/*
 * Keeps the one active construction tool for the map and forwards input, undo, queries, drawing
 * and finishing to it. The forwarding methods return a fixed default when no tool is set, so their
 * callers need no null check. setTool replaces the tool with a fresh instance for an entity type,
 * and finish ends the session. Drawing also passes the current device position when the survey
 * settings allow it.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.config.CadConfig;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;

import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.AbstractPoint;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.map.view.MapViewport;

public class ToolManager {
    /**
     * Created on the first call and then held in a static field.
     */
    public static ToolManager getInstance() {
        if (instance == null) {
            instance = new ToolManager();
        }
        return instance;
    }

    private ToolManager() {
        tool = null;
        mLinePaint = null;
    }

    /**
     * Does nothing when no tool is set; whether the tool accepted the element is not passed on.
     */
    public void addElement(AbstractPoint element) {
        if (tool != null) {
            tool.addElement(element);
        }
    }

    public void setEntity(CadElement element) {
        if (tool != null) {
            tool.setEntity(element);
        }
    }

    public void removeLast() {
        if (tool != null) {
            tool.removeLast();
        }
    }

    /**
     * ELEMENT_TYPE_NULL without a tool, so callers see that no input is wanted.
     */
    public ElementType2 getElementType() {
        if (tool == null) {
            return ElementType2.ELEMENT_TYPE_NULL;
        }
        return tool.getElementType();
    }
    
    public EntityType getEntityType() {
        if (tool != null) {
            return tool.getEntityType();
        }
        
        return EntityType.ENTITY_TYPE_NULL;
    }

    public int getIconRes() {
        if (tool == null) {
            return -1;
        }

        return tool.getIconRes();
    }

    public String getDescription(Context context) {
        if (tool == null) {
            return "";
        }

        return tool.getDescription(context);
    }

    public String getHint() {
        if (tool != null) {
            return tool.getHint();
        }

        return "";
    }

    public ToolBase getTool() {
        return tool;
    }

    public AbstractPoint getLastElement() {
        if (tool != null) {
            return tool.getLastElement();
        }
        return null;
    }
    
    /**
     * With no tool, or a tool that gives no range, the lower bound is 1e10 and the upper bound is
     * -1e10; lower above upper means there is no range to check against.
     */
    public double getLowerBound() {
        if (tool != null) {
            return tool.getLowerBound();
        }
        return 1.0e10;
    }
    
    public double getUpperBound() {
        if (tool != null) {
            return tool.getUpperBound();
        }
        return -1.0e10;
    }

    /**
     * A typed value is out of range when there is a range and the value reaches either bound (both
     * are exclusive).
     */
    public boolean isOutOfRange(double value) {
        // With bounds 0 and 10, the values 0 and 10 are out and 5 is in. With the defaults 1e10
        // and -1e10 the first test fails, so nothing is out.
        return getLowerBound() < getUpperBound() && (value <= getLowerBound() || value >= getUpperBound());
    }
    
    /**
     * The tool's result element from getResultEntity, or null without a tool.
     */
    public CadElement getEntity() {
        if (tool != null) {
            return tool.getResultEntity();
        }
        
        return null;
        
    }

    public boolean hasTool() {
        return tool != null;
    }

    /**
     * Same answer as isReady: a tool may finish as soon as it reports ready.
     */
    public boolean canFinish() {
        if (tool != null) {
            return tool.isReady();
        }
        
        return false;
    }
    
    public boolean isIncomplete() {
        if (tool != null) {
            return tool.isIncomplete();
        }
        
        return false;
    }

    public boolean isReady() {
        if (tool == null) {
            return false;
        }
        return tool.isReady();
    }
    
    public boolean hasElementsOrEntity() {
        if (tool == null) {
            return false;
        }
        return tool.hasElementsOrEntity();
    }

    /**
     * Each call builds a new tool and discards any previous tool with its input; types without a
     * matching tool leave no tool set.
     */
    public void setTool(EntityType type) {
        switch (type) {
            case ENTITY_TYPE_TOOLS_DISTANCE_POINT:
                tool = new EqualDistanceTool();
                break;
            case ENTITY_TYPE_TOOLS_2PT_2LINE:
                tool = new CalcTwoPointTwoLine();
                break;
            case ENTITY_TYPE_TOOLS_2PT_2ANGLE:
                tool = new TwoPointTwoAngleElement();
                break;
            case ENTITY_TYPE_TOOLS_2PT_LINE_ANGLE:
                tool = new TwoPointLineAngleTool();
                break;
            case ENTITY_TYPE_TOOLS_DIVIDE_POINT:
                tool = new DividePointTool();
                break;
            case ENTITY_TYPE_TOOLS_OFFSET_POINT:
                tool = new OffsetPointTool2();
                break;
            case ENTITY_TYPE_TOOLS_ENTITY_OFFSET:
                tool = new EntityOffsetTool();
                break;
            case ENTITY_TYPE_TOOLS_LINE_DIVIDE_POINT:
                tool = new LineDivideTool();
                break;
            case ENTITY_TYPE_TOOLS_DIST_OFFSET_POINT:
                tool = new OffsetPointTool();
                break;
            case ENTITY_TYPE_TOOLS_SUB_RECT:
                tool = new SubSquareTool();
                break;
            case ENTITY_TYPE_TOOLS_RECT_OFFSET_POINT:
                tool = new RectOffsetPointTool();
                break;
            case ENTITY_TYPE_TOOLS_SQUARE_OFFSET_POINT:
                tool = new SquareOffsetPointTool();
                break;
            case ENTITY_TYPE_TOOLS_OBJECT_INTERSECT_POINT:
                tool = new ObjectIntersectTool();
                break;
            case ENTITY_TYPE_TOOLS_2CIRCLE_INTERSECT_POINT:
                tool = new TwoCircleIntersectElement();
                break;
            case ENTITY_TYPE_TOOLS_4_POINTS_INTERSECT_POINT:
                tool = new FourPointIntersectTool();
                break;
            case ENTITY_TYPE_RECT_DRAW:
                tool = new RectDrawTool();
                break;
            case ENTITY_TYPE_SQUARE_DRAW:
                tool = new SquareDrawTool();
                break;
            case ENTITY_TYPE_TOOLS_AREA_EQUAL_DIVISION:
                tool = new AreaDivisionElement();
                break;
            case ENTITY_TYPE_TOOLS_LINE_INVERT:
                tool = new LineInvertTool();
                break;
            case ENTITY_TYPE_TOOLS_LINE_EXTEND:
                tool = new LineExtendTool();
                break;
            case ENTITY_TYPE_TOOLS_EXTEND_POINT:
                tool = new ExtendPointTool();
                break;
            case ENTITY_TYPE_TOOLS_AREA_DIVISION_POINT:
                tool = new AreaDivisionTool();
                break;
            case ENTITY_TYPE_TOOLS_MEASURE_DISTANCE:
                tool = new DistanceMeasureElement();
                break;
            case ENTITY_TYPE_TOOLS_MEASURE_ANGLE:
                tool = new AngleMeasureElement();
                break;
            case ENTITY_TYPE_TOOLS_MEASURE_OBJECT_DISTANCE:
                tool = new MeasureObjectDistanceTool();
                break;
            default:
                tool = null;
                break;
        }
    }

    public void draw(Canvas canvas, MapViewport viewport) {
        if (tool == null) {
            return;
        }

        // One Paint is built on the first draw and reused for every frame and tool. A tool's
        // changes to it carry into the next frame unless the tool restores them, as
        // ObjectIntersectTool and ToolBase.draw do.
        if (mLinePaint == null) {
            mLinePaint = new Paint();
            mLinePaint.setAntiAlias(false);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(Color.BLUE);
        }
        
        tagNEhCoord coord = null;
        
        // A live position is read only when CadConfig enables survey or the work mode is not CAD
        // editing. The survey tracker is used when its menu helper is enabled; otherwise the
        // receiver's NEh is used, and only with a fix whose type is not invalid. In all other
        // cases firstDot stays null.
        if (CadConfig.getInstance().isEnableSurvey() || WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT) {
            if(SurveyMenuHelper.getInstance().isEnabled()) {
                coord = SurveyLocationTracker.getInstance().getCoord();
            }
            else if (LocationManager2.getInstance().hasFix() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
                coord = LocationManager2.getInstance().getNehCoord();
            }
        }
        
        Point3D firstDot = null;
        // Copies the NEh position into a Point3D for the tool.
        if (coord != null) {
            firstDot = new Point3D();
            firstDot.north = coord.getNorth();
            firstDot.east = coord.getEast();
            firstDot.height = coord.getHeight();
        }

        tool.draw(canvas, viewport, mLinePaint, firstDot);
    }

    /**
     * 完成图形
     */
    public boolean finish() {
        boolean ret = false;

        if (tool != null) {
            ret = tool.finish();
        }

        // The tool is cleared even when finishing fails, so a failed finish still ends the session
        // and the next one needs setTool.
        tool = null;

        return ret;
    }

    /**
     * 处理屏幕点击
     *
     * @param point  屏幕上一个触碰点
     * @param view
     * @param pointEntity
     */
    public boolean handleTap(PointF point, MapViewport view, PointEntity pointEntity) {
        boolean ret = false;
        if (tool != null) {
            ret = tool.handleTap(point, view, pointEntity);
        }

        return ret;
    }

    /**
     * Number of inputs the tool holds, or 0 without a tool.
     */
    public int getElementCount() {
        int count = 0;
        if (tool != null) {
            count = tool.countElements();
        }

        return count;
    }

    private static ToolManager instance;

    /**
     * The active tool, null when none is set.
     */
    private ToolBase tool;
    /**
     * Built on the first draw and reused afterwards.
     */
    private Paint mLinePaint;

}
