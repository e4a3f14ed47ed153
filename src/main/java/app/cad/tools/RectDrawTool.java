/*
 * Builds a closed polyline from the parent tool's picked points and solutions and adds it to the
 * current layer, with solution choosing turned off.
 */
package app.cad.tools;

import java.util.ArrayList;

import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.cad.element.CadPolylineEntity;
import com.melvilor.project.data.CadDataManager;

public class RectDrawTool extends RectOffsetPointTool
{
    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_RECT_DRAW;
    }

    @Override
    public boolean performFinish() {

        // Runs only after the parent finish succeeds and needs at least two solutions. The outline
        // starts at the first picked point; the second is added only when there are exactly two
        // solutions, giving corners A, B, solution 1, solution 2 before closing.
        if (super.performFinish()) {
            // 所有解
            ArrayList<Point3D> pointList = computeSolutions();
            if (null != pointList && pointList.size() >= 2) {
                CadPolylineEntity polylineElement = new CadPolylineEntity();

                // 第一个点
                polylineElement.addElement(this.elements.get(0));
                if (pointList.size() == 2) {
                    // 第二个点
                    polylineElement.addElement(this.elements.get(1));
                }

                for (int i = 0; i < pointList.size(); i ++) {
                    polylineElement.addElement(pointList.get(i));
                }

                // 封闭
                polylineElement.closeShape();

                // 追加到图形文档
                CadDataManager.getInstance().getCurrentLayer().addEntity(polylineElement);
                return  true;
            }
        }
        return false;
    }

    @Override
    protected boolean isSolutionEnabled() {
        return false;
    }
}
