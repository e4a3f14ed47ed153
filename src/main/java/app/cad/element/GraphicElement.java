package app.cad.element;

import android.graphics.Canvas;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import app.map.view.MapViewport;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.layer.DataType;

/**
 * 图形元素抽象基类。
 */
public abstract class GraphicElement {
    /**
     * 将当前图形元素绘制到 Canvas 上。
     */
    public abstract void drawOn(Canvas canvas, MapViewport viewport, float scaleFactor, double[] cutterDistance);

    /**
     * 将当前图形元素绘制到 OpenGL 三维渲染上下文中。
     */
    public abstract void draw(GL10 gl, float heightMin, float heightMax, BoundingBox box, boolean wireframe);

    /**
     * 填充此图形元素的二维边界范围。
     */
    public abstract boolean fillBounds(double[] left, double[] top, double[] right, double[] bottom, boolean initialized);

    /**
     * 判断此图形元素是否与给定三维包围盒 box 相关。
     */
    public abstract boolean isHitBy(BoundingBox box, boolean includePartial);

    /** 返回是否可被编辑。 */
    public abstract boolean isEditable();

    /** 返回该图形所属的 DataType。 */
    public abstract DataType getLayer();

    /** 返回图形名称。 */
    public abstract String getName();

    /** 返回图形颜色。 */
    public abstract int getColor();

    /**
     * 查找给定位置附近的曲线节点。
     */
    public abstract CadEntity findNodeAt(double north, double east, double deltaN, double deltaE);

    /**
     * 返回给定位置附近的节点引用列表。
     */
    public abstract ArrayList<EntityRef> findNodesIn(double north, double east, double deltaN, double deltaE);

    /**
     * 返回给定位置附近的点坐标。
     */
    public abstract Point3D findPoint(double north, double east, double deltaN, double deltaE);
}
