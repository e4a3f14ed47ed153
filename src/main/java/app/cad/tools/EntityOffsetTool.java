/*
 * Creates offset copies of a selected CAD entity on one side and adds them to the current layer.
 * Inputs collect in elements as distance, angle step, repeat count. Each accepted change calls
 * rebuildPreview, which fills two candidate lists by calling the entity's getPointAt with negative
 * and positive multiples of the distance. A picked point also sets forwardSide, which decides
 * which list draw highlights and performFinish commits. No point solutions or point records are
 * produced.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.data.CadDataManager;

import java.util.ArrayList;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.NumberElement;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

public class EntityOffsetTool extends ToolBase
{
    /**
     * Built only by rebuildPreview; null while there is no entity or no input.
     */
    private ArrayList<CadElement> forwardEntities = null;
    private ArrayList<CadElement> backwardEntities = null;
    /**
     * True when the picked point was no farther from the +1 probe than from the −1 probe; then
     * backwardEntities is highlighted and committed. It is also true before any point is picked.
     */
    private boolean forwardSide = true;

    /**
     * Copy i (counting from 0) gets distance ∓scale·(i+1) and angle step·(i+1). For example,
     * distance 2, angle 0.5 and count 3 give forward calls (−2, 0.5), (−4, 1.0), (−6, 1.5) and
     * backward calls with +2, +4, +6. Null results are skipped, so a list can be shorter than the
     * count.
     */
    private void rebuildPreview() {
        forwardEntities = null;
        backwardEntities = null;

        if (entity != null && this.elements.size() > 0) {
            LengthElement lengthInterval = (LengthElement) this.elements.get(0);
            // Until the second and third inputs exist, the angle stays 0 and one copy is made.
            double angle = 0.0;
            int number = 1;
            if (this.elements.size() > 1) {
                angle = ((LengthElement) this.elements.get(1)).scale;
            }

            forwardEntities = new ArrayList<CadElement>();
            backwardEntities = new ArrayList<CadElement>();

            if (this.elements.size() > 2) {
                number = ((NumberElement) this.elements.get(2)).number;
            }
            for (int i = 0; i < number; i++) {
                CadElement entityF = entity.getPointAt(-lengthInterval.scale * (i + 1), angle * (i + 1));
                if (null != entityF) {
                    forwardEntities.add(entityF);
                }

                CadElement entityB = entity.getPointAt(+lengthInterval.scale * (i + 1), angle * (i + 1));
                if (null != entityB) {
                    backwardEntities.add(entityB);
                }
            }
        }
    }

    /**
     * Rejects everything until an entity is selected. A picked point sets the side by its 3D
     * distance to probes at −1 and +1; a missing probe counts as 1e10 away, so the other side
     * wins. The first point also becomes the offset distance, measured from the entity. A later
     * point is refused, because only lengths and a number are expected then, yet forwardSide has
     * already changed.
     */
    @Override
    public boolean addElement(AbstractPoint element) {
        if (entity == null) return false;

        if (ElementType2.ELEMENT_TYPE_POINT == element.getType()) {
            Point3D pickedPoint = (Point3D) element;
            double forwardLength = 1e10;
            CadEntity entityF = entity.getPointAt(-1, 0);
            if (entityF != null) {
                forwardLength = entityF.distanceTo3(pickedPoint);
            }

            double backwardLength = 1e10;
            CadEntity entityB = entity.getPointAt(1, 0);
            if (entityB != null) {
                backwardLength = entityB.distanceTo3(pickedPoint);
            }
            forwardSide = forwardLength >= backwardLength;
        }

        if (this.elements.size() == 0 && entity != null &&  ElementType2.ELEMENT_TYPE_POINT == element.getType()) {
            Point3D point = (Point3D) element;
            LengthElement lengthInterval = new LengthElement();
            lengthInterval.scale = entity.distanceTo(point);
            if (super.addElement(lengthInterval)) {
                rebuildPreview();
                return true;
            }
            return false;
        }

        // Other input is taken only when it matches the kind of value expected next, which keeps
        // elements in the order length, length, number.
        if (this.getNextElementType() == element.getType()) {
            this.elements.add(element);

            rebuildPreview();

            return true;
        }

        return false;
    }

    /**
     * Does not clear elements or the lists; the preview is recomputed on the next addElement or
     * removeLast.
     */
    @Override
    public void setEntity(CadElement e) {
        entity = e;

    }

    /**
     * Undo drops the latest input and rebuilds the preview; once no input can be removed, dropping
     * the entity is the final step. Returns false only when neither an input nor an entity is
     * left.
     */
    @Override
    public boolean removeLast()
    {
        if (this.elements.size() > 0 && super.removeLast()) {
            rebuildPreview();
            return true;
        }
        if (null != entity) {
            entity = null;
            return true;
        }

        return false;
    }

    // 元素类型
    @Override
    public ElementType2 getNextElementType() {
        // NULL before an entity is chosen and again after three inputs, which stops addElement
        // from taking more.
        if (isIncomplete()) {
            return ElementType2.ELEMENT_TYPE_NULL;
        }

        switch (this.elements.size()) {

            case 0:
            case 1:
                return ElementType2.ELEMENT_TYPE_LENGTH;

            case 2:
                return ElementType2.ELEMENT_TYPE_NUMBER;

        }
        return ElementType2.ELEMENT_TYPE_NULL;
    }

    @Override
    public String getHint() {
        switch (getNextElementType()) {
            case ELEMENT_TYPE_NUMBER:
                // Proposes 1 as the repeat count.
                return "1";
        }

        return super.getHint();
    }

    // 输入提示
    @Override
    public String getDescription(Context context) {
        if (isIncomplete()) {
            return context.getString(R.string.cad_element_type_select_object);
        }

        switch (elements.size()) {
            case 3:
                return context.getString(R.string.cad_element_type_can_finish);

            case 2:
                return context.getString(R.string.cad_element_type_repeat_count);

            case 1:
                return context.getString(R.string.string_offset_label_offset_height);

            case 0:
                return context.getString(R.string.cad_element_type_offset);

        }
        return null;
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_ENTITY_OFFSET;
    }

    // 所有的合法方案
    @Override
    public ArrayList<Point3D> computeSolutions() {
        // Offsets are entities, not points, so these point-solution methods return an empty list,
        // null and false.
        return new ArrayList<>();
    }

    // 必要输入完成
    @Override
    public boolean isReady() {
        if (entity == null) {
            return false;
        }

        // The distance alone is enough; the angle and count keep their defaults of 0 and 1.
        return this.elements.size() >= 1;
    }

    // 必要输入尚未完成
    @Override
    public boolean isIncomplete() {
        return null == entity;
    }

    // 画面显示
    @Override
    public void draw(Canvas canvas, MapViewport viewport, Paint paint, Point3D ptScreen) {
        // Color, stroke width and text size are restored at the end. Text size is min(width,
        // height)/240·8, e.g. 36 px on a 1080×1920 canvas.
        int nColorBak = paint.getColor();
        paint.setColor(Color.RED);

        float fStrokeWidthBak = paint.getStrokeWidth();
        paint.setStrokeWidth(AppUtils.dpToPx(2));

        float fTextSizeBak = paint.getTextSize();
        paint.setTextSize((float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0) * 8);

        if (null != entity) {
            entity.draw2(canvas, viewport, paint);
        }

        if (null != forwardEntities) {
            // The side not chosen is drawn gray; the chosen side uses previewColor, the same list
            // that performFinish commits.
            paint.setColor(forwardSide ? Color.GRAY : previewColor);
            for (int i = 0; i < forwardEntities.size(); i++) {
                forwardEntities.get(i).draw(canvas, viewport, paint);
            }
        }

        if (null != backwardEntities) {
            paint.setColor(forwardSide ? previewColor : Color.GRAY);
            for (int i = 0; i < backwardEntities.size(); i++) {
                backwardEntities.get(i).draw(canvas, viewport, paint);
            }
        }

        paint.setColor(nColorBak);
        paint.setStrokeWidth(fStrokeWidthBak);
        paint.setTextSize(fTextSizeBak);
    }

    @Override
    public boolean performFinish() {
        // Commits backwardEntities when forwardSide is true and forwardEntities otherwise. Returns
        // false when not ready or when the lists were never built.
        if (!isReady()) {
            return false;
        }

        if (null != backwardEntities && null != forwardEntities) {
            if (forwardSide) {
                for (CadElement element : backwardEntities) {
                    CadDataManager.getInstance().getCurrentLayer().addEntity(element);
                }
            } else {
                for (CadElement element : forwardEntities) {
                    CadDataManager.getInstance().getCurrentLayer().addEntity(element);
                }
            }

            return true;
        }
        return false;
    }

    // 右侧列表中描述的图标
    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_cad_tools_entity_offset;
    }

    // 是否有方案
    @Override
    public Point3D computeSelectedSolution() {
        return null;
    }

    // 保存结果
    @Override
    public boolean saveResult(String pointName, Point3D point3D) {
        return false;
    }
}
