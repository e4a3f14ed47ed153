/*
 * Takes one finished CAD curve and, on finish, runs its refreshGeometry on a background thread
 * between two NetworkEventDispatcher.postIndex calls. No other input is needed: addElement refuses
 * everything, computeSolutions always returns an empty list, and the tool is ready as soon as
 * setEntity accepts a curve. draw only outlines the chosen curve in red.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

import java.util.ArrayList;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.cad.element.SplineElement;
import app.device.control.NetworkEventDispatcher;
import app.map.view.MapViewport;

/**
 * 反转线工具
 */
public class LineInvertTool extends ToolBase
{
	@Override
	public void setEntity(CadElement curve)
	{
		// Only curves whose isFinished() returns true are accepted.
		if (curve == null || !curve.isFinished())
		{
			return;
		}

		entity = curve;
	}

	@Override
	public boolean removeLast()
	{
		// Undo simply drops the chosen curve.
		if (entity != null)
		{
			entity = null;
			return true;
		}

		return false;
	}

	@Override
	public int getIconRes()
	{
		return R.drawable.icon_menu_cad_tools_invert;
	}

	@Override
	public ElementType2 getNextElementType()
	{
		if (isIncomplete())
		{
			return ElementType2.ELEMENT_TYPE_NULL;
		}
		else
		{
			return ElementType2.ELEMENT_TYPE_SELECT_SOL;
		}
	}

	@Override
	public String getDescription(Context context)
	{
		if (isIncomplete())
		{
			return context.getString(R.string.cad_element_type_select_object);
		}
		else
		{
			// With no elements added, a chosen curve always leads to the can-finish prompt.
			switch (elements.size())
			{
				case 0:
					return context.getString(R.string.cad_element_type_can_finish);
				default:
					return "";
			}
		}
	}

	@Override
	public Point3D computeSelectedSolution()
	{
		return null;
	}

	@Override
	public EntityType getToolEntityType()
	{
		return EntityType.ENTITY_TYPE_TOOLS_LINE_INVERT;
	}

	@Override
	public ArrayList<Point3D> computeSolutions()
	{
		ArrayList<Point3D> resultList = new ArrayList<>();

		return resultList;
	}


	@Override
	public boolean addElement(AbstractPoint e)
	{
		return false;
	}

	@Override
	public boolean isReady()
	{
		return entity != null;
	}

	@Override
	public boolean isIncomplete() {
		return entity == null;
	}

	/**
	 * 绘制工具
	 */
	@Override
	public void draw(Canvas canvas, MapViewport viewport, Paint paint, Point3D point)
	{
		{
			int colorBackup = paint.getColor();
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			float lineWidthBackup = paint.getStrokeWidth();
			paint.setStrokeWidth(AppUtils.dpToPx(2));

			float textSizeBackup = paint.getTextSize();
			float textSize = (float) (Math.min(Math.min(canvas.getWidth(), canvas.getHeight()), canvas.getHeight())/240.0);
			paint.setTextSize(8*textSize);

			if(entity != null)
			{
				entity.draw2(canvas, viewport, paint);
			}

			paint.setColor(colorBackup);
			paint.setStrokeWidth(lineWidthBackup);
			paint.setTextSize(textSizeBackup);
		}
	}

	@Override
	public boolean performFinish()
	{
		if (entity != null)
		{
			// A SplineElement with a negative handle is not processed, and finish reports false.
			if (entity instanceof SplineElement && entity.getHandle() < 0)
			{
				return false;
			}

			// The curve is captured in a final local so the thread keeps working on it even if
			// entity later changes; performFinish returns true right after starting the thread,
			// before refreshGeometry has finished.
			final CadElement target = entity;
			// 在后台线程中反转
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					NetworkEventDispatcher.postIndex(80);
					target.refreshGeometry();
					NetworkEventDispatcher.postIndex(111);
				}
			}).start();

			return true;
		}

		return false;
	}

	@Override
	public boolean saveResult(String label, Point3D point)
	{
		return false;
	}
}
