/*
 * Measures between two picked points and draws the result on the map. Once both points exist, draw
 * joins them with a line and writes a block of text, centred at the top of the canvas, with the 2D
 * distance, 3D distance and azimuth; when the heights differ it adds the height difference and the
 * slope. addElement accepts only two points, and getDescription prompts according to how many have
 * been picked. The finish and solution overrides return false or null, so the tool never produces
 * or saves a point.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.UnitType;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

//距离量测
public class DistanceMeasureElement extends ToolBase {	

	@Override
	public int getIconRes() {
		return R.drawable.icon_menu_tools_distance_measure;
	}	
	
	@Override
	public boolean addElement(AbstractPoint element)
	{
		//只接受前两个点
		if(elements.size() >= 2)
		{
			return false;
		}
		
		return super.addElement(element);
	}
	
	@Override
	public ElementType2 getNextElementType()
	{
		return ElementType2.ELEMENT_TYPE_POINT;	
	}	

	@Override
	public String getDescription(Context context) {

		// The prompt follows the point count: 0 asks for the first point, 1 for the second, and 2
		// reports that the tool is finished.
		switch (elements.size())
		{
		case 0:
			return context.getString(R.string.cad_element_type_first_point);
		
		case 1:
			return context.getString(R.string.cad_element_type_second_point);
			
		default:
			return context.getString(R.string.string_prompt_finished);
        }
	}
	
	@Override
	public EntityType getToolEntityType() 
	{
		return EntityType.ENTITY_TYPE_TOOLS_MEASURE_DISTANCE;
	}	
	
    @Override
    public void setEntity(CadElement element) 
    {

    }

    @Override
   	public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D mousePositionWorld) 
    {
		super.draw(canvas, mapViewport, paint, mousePositionWorld);
		

		// The text is drawn only once both points exist; the casts assume that each element is a
		// Point3D.
		if(elements.size() >= 2)
		{
			Point3D startPosition = (Point3D)elements.get(0);
			Point3D endPosition = (Point3D)elements.get(1);
			
	        PointF start = mapViewport.coordToScreenPoint(startPosition.east, startPosition.north);
	        PointF end = mapViewport.coordToScreenPoint(endPosition.east, endPosition.north);
			
	        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
	        
		    float fTextSize = paint.getTextSize();
		    // The text size scales with the shorter canvas side at 12 per 240 px; a 1080×1920
		    // canvas gives 12×1080/240 = 54 px.
		    paint.setTextSize((float)(12 * Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0));
	
			// Color, text size, alignment and style are saved here and restored at the end, so the shared
			// paint leaves this method unchanged.
			int iColor = paint.getColor();
			Style style = paint.getStyle();
			
	        paint.setStyle(Style.FILL);

	        int iTextColor = SoftwareSettings.getInstance().getPromptTextColor();
	        // If the configured prompt colour equals the map background, the text would not show,
	        // so the viewport's foreground colour is used instead.
	        if(mapViewport.getBackgroundColor() == iTextColor)
	        {
	        	iTextColor = mapViewport.getForegroundColor();
	        }
	        
			paint.setColor(iTextColor);		//绘制文本使用的颜色
	        
			Align align = paint.getTextAlign();
			paint.setTextAlign(Align.CENTER);	
	        
			// The point distances are in metres and are converted to the project length unit, with
			// its symbol appended.
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
	        ArrayList<String> textList = new ArrayList<String>();
			//2D距离
			{
				double fDistance = startPosition.horizontalDistanceTo(endPosition);
				textList.add(StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.label_length_2d), 
						StringUtils.formatWithPrecision(lengthUnit.convertFromMeters(fDistance), true), lengthUnit.getSymbol()));
			}	
			
			//3D距离
			{
				double fDistance = startPosition.distance3dTo(endPosition);
				textList.add(StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.label_length_3d), 
						StringUtils.formatWithPrecision(lengthUnit.convertFromMeters(fDistance), true), lengthUnit.getSymbol()));
			}
			
			//方位
			{
				AngleFormat2 angleType = ProjectManager.getInstance().getAngleFormatType();
				BearingMode azimuth = SoftwareSettings.getInstance().getAzimuthMode();
				// The bearing runs from the first point to the second and is formatted using the
				// project angle format and the azimuth mode setting.
				double fAzimuth = startPosition.azimuthTo(endPosition);
				textList.add(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_azimuth), azimuth.formatBearingDefault(angleType, fAzimuth)));
			}
			
			//高差
			double fDeltaHeight = endPosition.height - startPosition.height;
			// A height difference of 0.0001 or less counts as level, and both the
			// height-difference line and the slope line are left out; this also keeps the 1:x
			// ratio from dividing by zero.
			if(Math.abs(fDeltaHeight) > 0.0001)
			{
				textList.add(StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_elevation_difference),
						StringUtils.formatWithPrecision(lengthUnit.convertFromMeters(fDeltaHeight), true), lengthUnit.getSymbol()));
				
				//坡度
				{
					RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType(); 
					double fDistance = startPosition.horizontalDistanceTo(endPosition);
					// Slope is height difference over horizontal distance, plus the ratio
					// 1:(distance / height difference); a rise of 2 m over 100 m gives 0.02 and
					// 1:50. Coincident plan positions give a zero distance, so no slope is listed.
					if(fDistance > 0)
					textList.add(StringUtils.format2("%s:%s(1:%s)",AppUtils.getStringRes(R.string.string_slope_distance), 
							StringUtils.formatFixed(ratioUnit.toPercentScale(fDeltaHeight / fDistance), ratioUnit.getDecimals()) + ratioUnit.getAsciiSymbol(),
							StringUtils.formatDefault(fDistance / fDeltaHeight)));
				}				
			}
						
			// Each line is centred horizontally, and line i has its baseline at textSize×(i+1); at
			// 54 px the lines fall at 54, 108, 162 and so on.
			for(int i = 0; i < textList.size(); ++i)
			{
				canvas.drawText(textList.get(i), canvas.getWidth() / 2, 
						paint.getTextSize() * (i + 1) + 0, paint);
			}
			
			paint.setColor(iColor);
			paint.setStyle(style);
			paint.setTextSize(fTextSize);		//设置文本显示大小
			paint.setTextAlign(align);	
		}
    } 
    
    //是否可以开始编辑
	@Override
	public boolean isReady()
	{
		// Returns false, like performFinish, isIncomplete and saveResult, while both compute
		// methods return null; measurement is shown on screen only.
		return false;
	}

	//编辑结束
	@Override
	public boolean performFinish()
	{
		return false;
	}	
	
	//返回当前存在的拟合结果
	@Override
	public Point3D computeSelectedSolution()
	{
		return null;
	}
	
	//工具生成的点
	@Override
	public ArrayList<Point3D> computeSolutions()
	{
		return null;
	}

	@Override
	public boolean isIncomplete()
	{
		return false;
	}
	
    @Override
	public boolean saveResult(String name, Point3D position)
	{
		return false;
	}	
}
