/*
 * Measures the angle at a vertex: the first point added is the vertex, the next two are the ends
 * of the two arms, and a fourth point is refused. Drawing joins the vertex to each arm as the
 * points arrive. Once all three points exist, it prints the clockwise angle from the first arm to
 * the second, and its complement to 360 degrees, at the top centre of the canvas. Nothing is
 * computed, saved or finished: the solution, readiness and result methods return null or false.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

/**
 * 一顶点两边计算角度
 */
public class AngleMeasureElement extends ToolBase
{
	@Override
	public boolean addElement(AbstractPoint element) 
	{
		// Caps the input at three points; a fourth is refused here and never reaches the base
		// list.
		if (elements.size() >= 3)
		{
			return false;
		}

		return super.addElement(element);
	}


	@Override
	public int getIconRes() {
		return R.drawable.icon_menu_tools_angle_measure;
	}

	@Override
	public ElementType2 getNextElementType() {
		return ElementType2.ELEMENT_TYPE_POINT;
	}

	@Override
	public String getDescription(Context context) {
		// The prompt follows the number of points held: 0 asks for the first, 1 for the second, 2
		// for the third, and 3 or more reports the measure as finished.
		switch (elements.size())
		{
		case 0:
			return context.getString(R.string.cad_element_type_first_point);
		case 1:
			return context.getString(R.string.cad_element_type_second_point);
		case 2:
			return context.getString(R.string.cad_element_type_third_point);
		default:
			return context.getString(R.string.string_prompt_finished);
		}
	}

	@Override
	public EntityType getToolEntityType() 
	{
		return EntityType.ENTITY_TYPE_TOOLS_MEASURE_ANGLE;
	}

	@Override
	public void setEntity(CadElement entity) 
	{
	}

	@Override
	public Point3D computeSelectedSolution() {
		return null;
	}

	@Override
	public ArrayList<Point3D> computeSolutions() {
		return null;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean isIncomplete() {
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapViewport viewport, Paint paintTool, Point3D previewPoint)
	{
		// Base drawing runs first, so the measure lines and text are drawn on top of it.
		super.draw(canvas, viewport, paintTool, previewPoint);

        // 绘制测量线
		if (elements.size() >= 2)
		{
			Point3D element1 = (Point3D)(elements.get(0));
			Point3D element2 = (Point3D)(elements.get(1));
			
			PointF ptElement1 = viewport.coordToScreenPoint(element1.east, element1.north);
			PointF ptElement2 = viewport.coordToScreenPoint(element2.east, element2.north);
			canvas.drawLine(ptElement1.x, ptElement1.y, ptElement2.x, ptElement2.y, paintTool);
		}

		if (elements.size() >= 3)
		{
			Point3D element1 = (Point3D)(elements.get(0));
			Point3D element2 = (Point3D)(elements.get(1));
			Point3D element3 = (Point3D)(elements.get(2));
			
			PointF ptElement1 = viewport.coordToScreenPoint(element1.east, element1.north);
			// The second segment also starts at the vertex, element1, and ends at the third point;
			// ptElement2 is reused for that end.
			PointF ptElement2 = viewport.coordToScreenPoint(element3.east, element3.north);
			canvas.drawLine(ptElement1.x, ptElement1.y, ptElement2.x, ptElement2.y, paintTool);

            // 绘制角度值
			float fOldTextSize = paintTool.getTextSize();
			// Text height scales with the smaller canvas side: a 480 by 800 canvas gives 12 * 480
			// / 240 = 24.
			paintTool.setTextSize((float) (12 * Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0));
			int oldColor = paintTool.getColor();
            paintTool.setStyle(Paint.Style.FILL);
			int nTextColor = SoftwareSettings.getInstance().getPromptTextColor();
			// When the prompt colour matches the map background, the viewport foreground colour is
			// used instead so the text stays visible.
			paintTool.setColor((nTextColor == viewport.getBackgroundColor()) ? viewport.getForegroundColor() : nTextColor);
			Paint.Align alignText = paintTool.getTextAlign();
			paintTool.setTextAlign(Paint.Align.CENTER);
			double fAngleBase = element1.azimuthTo(element2);
			double fAngleLeft = element1.azimuthTo(element3) - fAngleBase;
			// The azimuth difference is wrapped into (0, 360]: a base of 350 and an arm of 20 give
			// -330, then 30. A zero difference becomes 360, so coinciding arms show 360 and a
			// complement of 0.
			if(fAngleLeft <= 0.0)
			{
				fAngleLeft += 360.0;
			}
            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
            // Both labels are centred horizontally; the first baseline sits one text height below
            // the top and the second two, so the lines stack.
            canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_angle_clockwise), angleFormat.formatDefault(fAngleLeft)), canvas.getWidth() / 2, paintTool.getTextSize(), paintTool);
			canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_angle_compl), angleFormat.formatDefault(360.0 - fAngleLeft)), canvas.getWidth() / 2, paintTool.getTextSize() * 2.0f, paintTool);
			// The shared paint gets back its earlier colour, text size and alignment for whatever
			// is drawn after this.
			paintTool.setColor(oldColor);
			paintTool.setTextSize(fOldTextSize);
			paintTool.setTextAlign(alignText);
		}
	}

	@Override
	public boolean saveResult(String strName, Point3D previewPoint) {
		return false;
	}

	@Override
	public boolean performFinish() {
		return false;
	}

}
