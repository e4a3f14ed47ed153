/*
 * Represents an elliptical arc as five ordered inputs: a center point, a major-axis point, a ratio
 * held in a LengthElement, and start and end angles in radians. When onChanged runs, getParent
 * samples the arc into a CadPolylineEntity cached in polyline. Drawing, hit tests, length, area,
 * bounds and stake-out then delegate to that cache, and report false, zero, -1 or null while it is
 * absent. drawEntity exports the arc through MxLibDraw with optional heights and a length label,
 * and the McDbEllipse constructor imports one back. toBytes and readFrom keep a 92-byte record,
 * and the style setters update both the fields and the cached polyline before marking the element
 * dirty.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import app.map.view.MapViewport;

import com.LandaRex.McDbEllipse;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.McGeVector3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;

public class EllipseArcElement extends CadElement
{
	/**
	 * Start station handed to the sampled polyline through finish(), so positions passed to
	 * locateAt count from it; it is also the first value in the byte record.
	 */
	protected double station = 0.0;
	
	protected double lineWidth = 0.0;
	
	protected boolean reversed = false;
	
	/**
	 * Line style code used on export: 0 sets an empty name, 1 DASHED, 2 DOT and 3 CENTER; the
	 * default -1, like any other value, leaves the drawing's current line type in place.
	 */
	protected short lineType = -1;
	
	/**
	 * Sampled arc rebuilt by onChanged and created lazily by recalcBounds; it stays null until all
	 * five inputs exist and one of those two has run.
	 */
	private CadPolylineEntity polyline = null;

	/**
	 * Used only by isClosed: 2·PI_VALUE falls short of 2π by about 1.1e-7, which is well inside
	 * that method's 0.0001 tolerance.
	 */
	final double PI_VALUE = 3.1415926;
	
	public EllipseArcElement()
	{
	}
	@Override
	public boolean intersects(Geometry geom)
	{
		if (polyline == null)
			return false;
		
		return polyline.intersects(geom);
	}
	@Override
	public boolean isClosed()
	{
		if (!isReady())
			return false;
		
		AngleElement PA3 = (AngleElement)getElement(3);
		AngleElement PA4 = (AngleElement)getElement(4);
		
		// Closed only when the end angle is one full turn past the start. For example, start 0 and
		// end 6.2832 differ from 6.2831852 by about 0.000015, so that arc counts as closed, while
		// start 0 and end 0 counts as open.
		if (Math.abs(PA4.angle - PA3.angle - PI_VALUE * 2.0) < 0.0001)
		{
			return true;
		}

		return false;
	}

	@Override
	public boolean isReady()
	{
		// Ready means exactly five inputs in this order: center point, major-axis point, ratio,
		// start angle, end angle. A sixth input also makes the element not ready.
		return elements.size() == 5;
	}

	@Override
	public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean isSelect)
	{
		if (isReady() && polyline != null)
		{
			// The paint color is swapped only for a non-default color when the arc is not
			// selected, so a selection keeps the caller's color. A color equal to the viewport
			// background is replaced by the foreground so the arc stays visible.
			int colorTemp = Color.BLACK;
			if (colorIndex != 0 && !isSelect)
			{
				colorTemp = paint.getColor();
				if (colorIndex == mapViewport.getBackgroundColor())
					paint.setColor(mapViewport.getForegroundColor());
				else
					paint.setColor(colorIndex);
			}
			
			// The overlay pause flag is cleared only for this draw and then put back, so the
			// caller's setting is unchanged afterwards.
			boolean bPauseSurveyOverlay = SurveyOverlayDrawer.paused;
			SurveyOverlayDrawer.paused = false;
			polyline.drawWithOptions(canvas, mapViewport, paint, isSelect,true);
			SurveyOverlayDrawer.paused = bPauseSurveyOverlay;


			// Uses the same condition as the swap above, so colorTemp is written back only when it
			// was actually saved.
			if (colorIndex != 0 && !isSelect)
				paint.setColor(colorTemp);		
		}
	}

	@Override
	public void drawHighlight(PointF ptCenter, Point3D curPos, double[] pNearest, Canvas canvas, MapViewport mapViewport, Paint paint)
	{
		if (isReady() && polyline != null)
		{
			polyline.drawHighlight(ptCenter, curPos, pNearest, canvas, mapViewport, paint);
		}
	}

	@Override
	public void setLineWidth(double lineWidth)
	{
		// Widths within 0.0001 of each other count as equal, so repeating the same value does not
		// mark the element dirty.
		if (Math.abs(this.lineWidth - lineWidth) < 0.0001)
			return;

		this.lineWidth = lineWidth;
		if (polyline != null)
		{
			polyline.setLineWidth(getLineWidth());
		}
		
		dirty = true;
	}
	@Override
	public void setReversed(boolean isReversed)
	{
		// Unlike the other setters there is no equality check, so every call marks the element
		// dirty.
		this.reversed = isReversed;
		if (polyline != null)
		{
			polyline.setReversed(isReversed);
		}
		
		dirty = true;
	}
	@Override
	public void setLineType(short lineType)
	{
		if (this.lineType == lineType)
			return;		
		
		this.lineType = lineType;
		if (polyline != null)
		{
			polyline.setLineType(lineType);
		}
		
		dirty = true;		
	}

	@Override
	public void drawDetailed(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D pointCurrent)
	{
		super.drawDetailed(canvas, mapViewport, paint, null);
	}

	@Override
	public void setStartStation(double station)
	{
		if (Math.abs(station - this.station) < 0.0001)
			return;		
		
		// Only the field changes here; the cached polyline keeps its old start station until
		// onChanged rebuilds it.
		this.station = station;
		dirty = true;		
	}
	@Override
	public boolean stakeOut(double northCurrent, double eastCurrent, double heightCurrent, tagStakeResult ptOut)
	{
		if (polyline == null)
			return false;
		
		return polyline.stakeOut(northCurrent, eastCurrent, heightCurrent, ptOut);
	}
	
	@Override
	public void setColorIndex(int colorIndex)
	{
		// The index reaches both this element and the cached polyline, so later draws of either
		// agree.
		super.setColorIndex(colorIndex);
		if (polyline != null)
		{
			polyline.setColorIndex(colorIndex);
		}
	}	
	
	@Override
	public boolean addElement(AbstractPoint pElement)
	{
		return super.addElement(pElement);
	}
	
	@Override
	public CadPolylineEntity getParent()
	{
		if (!isReady())
		{
			return null;
		}
		
		// Builds a fresh polyline on every call. It carries the current color, station, width,
		// reversed flag (read through getElementCount) and line type.
		CadPolylineEntity pPolyline = new CadPolylineEntity();
		pPolyline.setColorIndex(getColorIndex());
		pPolyline.setStartStation(finish());
		pPolyline.setLineWidth(getLineWidth());
		pPolyline.setReversed(getElementCount());
		pPolyline.setLineType(getLineType());
		
		Point3D pptCenter = (Point3D)elements.get(0);
		Point3D pptEnd = (Point3D)elements.get(1);
		// Element 1 is read as an axis vector from the center. Its horizontal length is the
		// semi-major length a, and its azimuth, turned from degrees to radians, is the axis
		// direction. The semi-minor length is the ratio times a, so a 10 with ratio 0.5 gives 5.
		double dbMajorX = pptEnd.horizontalLength();
		double dbMajorY = ((LengthElement)elements.get(2)).scale * dbMajorX;
		
		double dbAroundAngle = pptEnd.azimuth() * Math.PI / 180.0;
		
		double dbAngleStart = ((AngleElement)elements.get(3)).angle;
		double dbAngleEnd = ((AngleElement)elements.get(4)).angle;
		
        // Samples every 1° from start up to end, then always appends the exact end angle. A 0 to
        // 90° arc gives about 91 vertices. If start equals end, only the end point is produced; an
        // end below start is taken one full turn further, so the arc crosses zero.
        ArrayList<Double> vecAngleFramePL = new ArrayList<Double>();        
        if (dbAngleEnd < dbAngleStart)
            dbAngleEnd += Math.PI * 2.0;
		
		double precision = Math.PI / 180.0;
        // 当角度小于1°时，只计算端点
        while (dbAngleStart < dbAngleEnd)
        {
            vecAngleFramePL.add(dbAngleStart);
            dbAngleStart += precision;
        }

        vecAngleFramePL.add(dbAngleEnd);

        for (int i = 0; i < vecAngleFramePL.size(); ++i)
        {
            double dbCurrentH = vecAngleFramePL.get(i);
            
            // For a sample angle h, t = atan2(a·sin h, b·cos h) places the parametric point (a cos
            // t, b sin t) at polar angle h, so dbDistance is the ellipse radius in direction h.
            // With a 10 and b 5, h 0 gives t 0 and distance 10, and h 90° gives t 90° and distance
            // 5.
            double dbLocalH = Math.atan2(Math.sin(dbCurrentH) * dbMajorX, Math.cos(dbCurrentH) * dbMajorY);
            double dbLocalX = Math.cos(dbLocalH) * dbMajorX;
            double dbLocalY = Math.sin(dbLocalH) * dbMajorY;
            double dbDistance = Math.sqrt(dbLocalX * dbLocalX + dbLocalY * dbLocalY);
            
            
            Point3D pCurrentPoint = new Point3D();
            // North takes the cosine and east the sine, so the angle is a bearing. Subtracting h
            // turns counter-clockwise from the major axis, so h 90° with the numbers above lands 5
            // units to the left of the axis.
            pCurrentPoint.north = pptCenter.north + dbDistance * Math.cos(dbAroundAngle - dbCurrentH);
            pCurrentPoint.east = pptCenter.east + dbDistance * Math.sin(dbAroundAngle - dbCurrentH);
            // Every vertex takes the center's height, so the sampled arc lies at that single
            // elevation.
            pCurrentPoint.height = pptCenter.height;
            
            pPolyline.addElement(pCurrentPoint);
        }

        pPolyline.onChanged();
		return pPolyline;
	}	

	
	
	@Override
	protected void recalcBounds()
	{
		if (!isReady())
		{
			return;
		}
		
		// Builds the cache on first use, so bounds can be computed even before onChanged has run.
		if (polyline == null)
		{
			polyline = getParent();
		}
		
		// Starts from an inverted box. If intersectsBox reports false, the bounds stay inverted,
		// with min 1e10 above max -1e10, and so describe an empty box.
		minX = minY = 1e10;
		maxX = maxY = -1e10;
		
		double[] pdMinE = new double[1];
		double[] pdMaxE = new double[1];	
		double[] pdMinN = new double[1];
		double[] pdMaxN = new double[1];	
		
		if (polyline.intersectsBox(pdMinE, pdMaxE, pdMinN, pdMaxN, false))
		{
			minX = pdMinE[0];
			maxX = pdMaxE[0];
			minY = pdMinN[0];
			maxY = pdMaxN[0];
		}
	}	
	
	@Override
	public long drawEntity(int dwExportMode, double textHeight)
	{
		if (!isReady())
			return 0;
		
		// Color 0 keeps the drawing's current color; any other value is passed through toRgb
		// first.
		if (colorIndex != 0)
			MxLibDraw.setDrawColor(toRgb(colorIndex));
		
		// The current width and line type are saved so they can be put back after the ellipse is
		// drawn. A width within 0.0001 of zero keeps the current width.
		float lastLineWidth = MxLibDraw.lineWidth();
		if (Math.abs(lineWidth) > 0.0001)
			MxLibDraw.setLineWidth((float) lineWidth);
		
		String lastLineType = MxLibDraw.lineType();
		
		switch (lineType)
		{
		case 0:
			MxLibDraw.setLineType("");
			break;
		case 1:
			MxLibDraw.setLineType("DASHED");
			break;
		case 2:
			MxLibDraw.setLineType("DOT");
			break;
		case 3:
			MxLibDraw.setLineType("CENTER");
			break;
		default:
			break;

		}	
		
		Point3D pptCenter = (Point3D)elements.get(0);
		Point3D pptMajor = (Point3D)elements.get(1);
		
		// Coordinates go out as x = east and y = north, and element 1 is passed as the major-axis
		// vector. The ratio is rounded like the coordinates, while the angles are passed unrounded
		// in radians.
		long dwId = MxLibDraw.drawEllipseArc(roundToPrecision(pptCenter.east), 
				roundToPrecision(pptCenter.north), 
				roundToPrecision(pptMajor.east), 
				roundToPrecision(pptMajor.north), 
				roundToPrecision(((LengthElement)elements.get(2)).scale), 
				((AngleElement)elements.get(3)).angle, 
				((AngleElement)elements.get(4)).angle);
		
		McDbEllipse pMcEllipse = new McDbEllipse(dwId);
		
		// Export-mode bit 0x80 adds heights: the center's z and the axis vector's z are set on the
		// created ellipse, because drawEllipseArc takes only planar values.
		if ((dwExportMode & 0x80) > 0)
		{
			McGePoint3d pt = pMcEllipse.center();
			pt.z = roundToPrecision(pptCenter.height);
			pMcEllipse.setCenter(pt);
			
			McGeVector3d ptMajorAxis = pMcEllipse.majorAxis();
			ptMajorAxis.z = roundToPrecision(pptMajor.height);
			pMcEllipse.setMajorAxis(ptMajorAxis);
		}
		
		// 恢复原来的线型、线宽
		MxLibDraw.setLineWidth(lastLineWidth);
		// Width is always restored; line type is restored only when the saved name is non-empty or
		// a named style (lineType above 0) was set. With a saved empty name and lineType 0 or -1,
		// nothing changed, so the restore is skipped.
		if (!lastLineType.isEmpty() || lineType > 0)
			MxLibDraw.setLineType(lastLineType);		
		
		// Export-mode bit 0x02 adds a black label with the formatted length at the arc's midpoint.
		if ((dwExportMode & 0x02) > 0)
		{
			// 输出长度
			MxLibDraw.setDrawColor(toRgb(Color.BLACK));
			
			UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
			
			double length = getLength();
			String stringLength = TextFormat.formatFixed(unitLength.convertFromMeters(length), CadConfig.getInstance().getPrecision()) + unitLength.getSymbol();
			
			// 取中点
			double d = finish() + length / 2.0;
			// The polyline is stationed from finish(), so the midpoint is the station plus half
			// the length; station 100 and length 40 give 120.
			tagStakeNode node = new tagStakeNode();
			locateAt(d, 0.0, node);

			// A height not above 0.0001, NaN included, falls back to 5% of the arc length; length
			// 40 gives 2.
			if (!(textHeight > 0.0001))
				textHeight = length * 0.05;
			
			long lEntId = MxLibDraw.drawText(roundToPrecision(node.getEast()), roundToPrecision(node.getNorth()), roundToPrecision(textHeight), stringLength);
			
			McDbText pMcText = new McDbText(lEntId);
			McGePoint3d pt = pMcText.position();
			// The label's z is set only under the heights bit, but the position is written back
			// either way.
			if ((dwExportMode & 0x80) > 0)
				pt.z = roundToPrecision(node.getHeight());
			pMcText.setPosition(pt);
			
			pMcText.setHeight(textHeight);
			// Width factor 1 and rotation 0 keep the label unstretched and horizontal.
			pMcText.setWidthFactor(1.0);
			pMcText.setRotation(0.0);
			pMcText.setHorizontalMode(1);
			pMcText.setVerticalMode(2);
		}
		
		// Color 0 is written as index 256 on the exported ellipse. The McDbEllipse constructor
		// reads RGB only for indices other than 256, so the default color survives a round trip.
		if (colorIndex == 0) {
			pMcEllipse.setColorIndex(256);
		}		
		
		return dwId;
	}
	
	@Override
	public double getLineWidth()
	{
		return lineWidth;
	}
	@Override
	public EntityType getEntityType()
	{
		return EntityType.ENTITY_TYPE_CAD_ELLIPSE;
	}
		
	@Override
	public boolean onChanged()
	{
		// Rebuilds the cache first and the bounds second, because recalcBounds measures the
		// polyline. Returns false while fewer than five inputs exist.
		polyline = getParent();
		recalcBounds();
		
		return polyline != null;
	}
	@Override
	public int getIconResId()
	{
		return R.drawable.icon_menu_cad_circle;
	}

	
	@Override
	public CadElement getPointAt(double posHorizontal, double posHeight)
	{
		if (polyline == null)
			return null;
		
		return polyline.getPointAt(posHorizontal, posHeight);
	}	
	
	@Override
	public CadElement getChildAt(double posHorizontal)
	{
		return null;
	}
	
	@Override
	public double distanceTo3(Point3D pointCurrent)
	{
		// Returns 0 for a null point, an unready element or a failed stake-out, so those cases
		// look the same as a point lying on the arc.
		if (!isReady() || null == pointCurrent)
			return 0.0;

		tagStakeResult stakeResult = new tagStakeResult();
		if (stakeOut(pointCurrent.north, pointCurrent.east, pointCurrent.height, stakeResult))
		{
			return Math.abs(stakeResult.getDistance());
		}
		
		return 0.0;
	}
	
	public double getArea()
	{
		// -1 marks that no polyline has been built yet.
		if (polyline == null)
			return -1.0;
		
		return polyline.getArea();
	}

	@Override
	public double finish()
	{
		return station;
	}
	
	@Override
	public double getLength()
	{
		if (polyline == null)
			return 0.0;
		
		return polyline.getLength();
	}
	
	@Override
	public boolean getElementCount()
	{
		return reversed;
	}
	
	@Override
	public boolean locateAt(double arcPosition, double posHeight, tagStakeNode pTagNode)
	{
		// A negative position or a null node gives false without consulting the polyline.
		if (arcPosition < 0.0 || null == pTagNode)
			return false;
		
		if (polyline != null)
		{
			return polyline.locateAt(arcPosition, posHeight, pTagNode);
		}		
		
		return false;
	}
	
	@Override
	public short getLineType()
	{
		return lineType;
	}

	@Override
	public Point3D findNearestPoint(double posHorizontal, double posHeight, double positionX, double positionY)
	{
		return null;
	}

	// The polyline's result is not passed on; this element always reports false
	@Override
	public boolean fillNodes(tagRect rect, double interval, double offset, VectorNodeNE nodeList, boolean clear)
	{
		if (polyline != null)
		{
			polyline.fillNodes(rect, interval, offset, nodeList, clear);
		}
		
		return false;
	}

	@Override
	public ArrayList<tagStakeNode> getStakeNodes()
	{
		// Always returns a new empty list.
		ArrayList<tagStakeNode> vecNodeAll = new ArrayList<tagStakeNode>();

		
		return vecNodeAll;
	}	
	
	
	@Override
	public byte[] toBytes()
	{
		if (!isReady())
			return null;
		
		// Record layout in 92 bytes: station at 0, center north/east/height at 8–24, axis
		// north/east/height at 32–48, ratio at 56, start angle at 64, end angle at 72, width at
		// 80, reversed flag at 88 and line type short at 90. Byte 89 stays 0.
		byte[] buffer = new byte[92];
		writeDouble(station, buffer, 0);
		
		// 椭圆中心
		Point3D pptCenter = (Point3D)elements.get(0);
		writeDouble(pptCenter.north, buffer, 8);
		writeDouble(pptCenter.east, buffer, 16);
		writeDouble(pptCenter.height, buffer, 24);
		
		// 长轴
		Point3D pptAxis = (Point3D)elements.get(1);
		writeDouble(pptAxis.north, buffer, 32);
		writeDouble(pptAxis.east, buffer, 40);
		writeDouble(pptAxis.height, buffer, 48);
		
		writeDouble(((LengthElement)elements.get(2)).scale, buffer, 56);	                                    
		writeDouble(((AngleElement)elements.get(3)).angle, buffer, 64);	                                    
		writeDouble(((AngleElement)elements.get(4)).angle, buffer, 72);		
		
		writeDouble(lineWidth, buffer, 80);

		buffer[88] = (byte) (reversed ? 0x01 : 0x00);
		writeShort(lineType, buffer, 90);		
		
		return buffer;
	}	

	@Override
	public boolean readFrom(byte[] buffer)
	{
		// Records of at least 80 bytes are accepted. Missing trailing sections fall back to width
		// 0, not reversed and line type -1.
		if (null == buffer || buffer.length < 80)
		{
			return false;
		}
		
		station = readDouble(buffer, 0);
		
		// 椭圆中心
		Point3D pptCenter = new Point3D();
		pptCenter.north = readDouble(buffer, 8);
		pptCenter.east = readDouble(buffer, 16);
		pptCenter.height = readDouble(buffer, 24);
		// Inputs are appended through addElement, so this expects an element with no inputs yet;
		// otherwise the count passes five and isReady fails.
		addElement(pptCenter);
		
		// 长轴
		Point3D pptAxisEnd = new Point3D();
		pptAxisEnd.north = readDouble(buffer, 32);
		pptAxisEnd.east = readDouble(buffer, 40);
		pptAxisEnd.height = readDouble(buffer, 48);
		addElement(pptAxisEnd);

		// 扁率
		LengthElement eleRatio = new LengthElement();
		eleRatio.scale = readDouble(buffer, 56);
		addElement(eleRatio);
		
		AngleElement eleAngleStart = new AngleElement();
		eleAngleStart.angle = readDouble(buffer, 64);
		addElement(eleAngleStart);
		
		AngleElement eleAngleEnd = new AngleElement();
		eleAngleEnd.angle = readDouble(buffer, 72);
		addElement(eleAngleEnd);
		
		if (buffer.length > 80)
		{
			lineWidth = readDouble(buffer, 80);
		}
		else
		{
			lineWidth = 0.0;
		}
		
		if (buffer.length > 88)
		{
			reversed = buffer[88] == 0x01;
			lineType = readShort(buffer, 90);
		}
		else
		{
			reversed = false;
			lineType = -1;
		}

		// The polyline is not rebuilt here, so onChanged must run before drawing, bounds or any
		// delegated query gives results.
		dirty = false;	

		return true;
	}
	
	@Override
	public ElementType2 getElementType()
	{
		// Tells which kind of input comes next from the count so far: two points, then the ratio,
		// then two angles. Once all five are present it reports null.
		switch (elements.size())
		{
		case 0:
		case 1:
			return ElementType2.ELEMENT_TYPE_POINT;
		case 2:
			return ElementType2.ELEMENT_TYPE_LENGTH;
    	case 3:
    	case 4:
			return ElementType2.ELEMENT_TYPE_ANGLE;
		default:
			break;
		}

		return ElementType2.ELEMENT_TYPE_NULL;
	}	
	
	@Override
	public Point3D getCenter()
	{
		return null;
	}
	
	@Override
	public boolean isEmpty2()
	{
		return false;
	}

	@Override
	public boolean isConnected()
	{
		return false;
	}

	@Override
	public boolean isFinished()
	{
		return false;
	}

	@Override
	public void refreshGeometry()
	{
	}
	
	@Override
	public boolean resetState()
	{
		return false;
	}
	@Override
	public boolean adjustToLength(double length, boolean isKeepAngleConstant)
	{
		return false;
	}
	@Override
	public boolean isPoint()
	{
		return false;
	}

	@Override
	public String getDisplayText(Context context)
	{
		elements.size();

		return "";
	}	
	
	@Override
	public ArrayList<StringPair> getProjectItems()
	{
		ArrayList<StringPair> listString = new ArrayList<StringPair>();
		// An unready element yields an empty list rather than null.
		if (!isReady())
			return listString;
		
		UnitType unit = ProjectManager.getInstance().getLengthUnit();
		// 长度信息
		StringPair info = new StringPair();
		info.first = AppUtils.getStringRes(R.string.string_length);
		info.second = TextFormat.formatDefault(unit.convertFromMeters(getLength())) + unit.getSymbol();
		listString.add(info);
		
		// 扁率
		LengthElement PL2 = (LengthElement)getElement(2);
		info = new StringPair();
		info.first = AppUtils.getStringRes(R.string.string_flattening);
		info.second = TextFormat.formatDefault(PL2.scale);
		listString.add(info);
		
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
		
		AngleElement PA3 = (AngleElement)getElement(3);
		info = new StringPair();
		info.first = AppUtils.getStringRes(R.string.label_start_azimuth);
		// Shown in degrees, reduced by whole turns only while above 360. For example, 7.0 rad is
		// about 401.07° and shows as 41.07°, while exactly 360 and negative values are shown
		// unchanged.
		double angle =  PA3.angle * 180.0 / Math.PI;
		while (angle > 360.0)
		{
			angle -= 360.0;
		}
		info.second = angleFormat.formatDefault(angle);
		listString.add(info);
		
		AngleElement PA4 = (AngleElement)getElement(4);
		info = new StringPair();
		info.first = AppUtils.getStringRes(R.string.label_end_azimuth);
		angle =  PA4.angle * 180.0 / Math.PI;
		while (angle > 360.0)
		{
			angle -= 360.0;
		}
		info.second = angleFormat.formatDefault(angle);
		listString.add(info);		
		
		// A header row with only a label, followed by the center's coordinates in the order set by
		// the north-first setting.
		info = new StringPair();
		info.first = AppUtils.getStringRes(R.string.string_center_point);
		listString.add(info);
		
		Point3D pt = (Point3D)getElement(0);
		
	    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
	    {
			info = new StringPair();
			info.first = AppUtils.getStringRes(R.string.label_point_detail_north) ;
			info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.north));
			listString.add(info);		    	
	    
			info = new StringPair();
			info.first = AppUtils.getStringRes(R.string.label_point_detail_east);
			info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.east));
			listString.add(info);
	    }
	    else
	    {
			info = new StringPair();
			info.first = AppUtils.getStringRes(R.string.label_point_detail_east);
			info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.east));
			listString.add(info);
	    
			info = new StringPair();
			info.first = AppUtils.getStringRes(R.string.label_point_detail_north);
			info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.north));
			listString.add(info);		    	
	    }		
		
		info = new StringPair();
		info.first = AppUtils.getStringRes(R.string.label_point_detail_elevation);
		info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.height));
		listString.add(info);		
		
		// Same layout for element 1, which holds the major-axis vector rather than an absolute
		// position.
		info = new StringPair();
		info.first = AppUtils.getStringRes(R.string.string_major_point);
		listString.add(info);
		
		pt = (Point3D)getElement(1);
		
	    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
	    {
			info = new StringPair();
			info.first = AppUtils.getStringRes(R.string.label_point_detail_north);
			info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.north));
			listString.add(info);		    	
	    
			info = new StringPair();
			info.first = AppUtils.getStringRes(R.string.label_point_detail_east);
			info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.east));
			listString.add(info);
	    }
	    else
	    {
			info = new StringPair();
			info.first = AppUtils.getStringRes(R.string.label_point_detail_east);
			info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.east));
			listString.add(info);
	    
			info = new StringPair();
			info.first = AppUtils.getStringRes(R.string.label_point_detail_north);
			info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.north));
			listString.add(info);		    	
	    }
	    
		info = new StringPair();
		info.first = AppUtils.getStringRes(R.string.label_point_detail_elevation);
		info.second = TextFormat.formatDefault(unit.convertFromMeters(pt.height));
		listString.add(info);		    
		
	    return listString;
	}
	
	@Override
	public Point3D nearestPoint(Point3D pointFrom)
	{
		// Returns null when the element is not ready, when pointFrom is null, or when the
		// stake-out fails.
		if (!isReady() || null == pointFrom)
			return null;
		
		tagStakeResult stakeResult = new tagStakeResult();
		if (stakeOut(pointFrom.east, pointFrom.north, pointFrom.height, stakeResult))
		{
			Point3D pointNearest = new Point3D();
			pointNearest.north = pointFrom.north + stakeResult.getDeltaEast();
			pointNearest.east = pointFrom.east + stakeResult.getDeltaNorth();
			pointNearest.height = pointFrom.height + stakeResult.getDeltaHeight();
			
			return pointNearest;
		}
		
		return null;
	}	
    
    public EllipseArcElement(McDbEllipse pMcPolyline)
    {
    	// Keeps the drawing entity's id. A color index other than 256 is stored as that entity's
    	// RGB value.
    	entityId = pMcPolyline.m_lId;
    	
    	if (pMcPolyline.getColorIndex() != 256)
    	{
    		int[] colorArray = pMcPolyline.getColor();
    		colorIndex = Color.rgb(colorArray[0], colorArray[1], colorArray[2]);
    	}    	
		
		lineWidth = pMcPolyline.fixdLineWidth();
		
		String lineTypeString = pMcPolyline.linetypeName();
		// Inverse of the mapping in drawEntity; any other name, an empty one included, becomes 0.
		if (lineTypeString.equals("DASHED"))
		{
			lineType = 1;
		}
		else if (lineTypeString.equals("DOT"))
		{
			lineType = 2;
		}			
		else if (lineTypeString.equals("CENTER"))
		{
			lineType = 3;
		}
		else
		{
			lineType = 0;
		}		
		
		// 椭圆中心
		McGePoint3d pt = pMcPolyline.center();
		// With a user coordinate system active, only the center's x and y are converted from world
		// to user coordinates; z is kept.
		if (MxCadView.useUcs)
		{
			double[] pos = MxFunction.wcsToUcs(pt.x, pt.y, 0.0);
			pt.x = pos[0];
			pt.y = pos[1];
		}
		
		// Drawing units are converted to meters, with y as north and x as east, and a NaN height
		// becomes 0.
		UnitType unit = CadConfig.getInstance().getLengthUnitType();
		Point3D pptCenter = new Point3D();
		pptCenter.north = unit.convertToMeters(pt.y);
		pptCenter.east = unit.convertToMeters(pt.x);
		pptCenter.height = unit.convertToMeters(pt.z);
		if (Double.isNaN(pptCenter.height))
			pptCenter.height = 0.0;
		addElement(pptCenter);
		
		// 椭圆的长轴点
		McGeVector3d vector = pMcPolyline.majorAxis();
		// The major axis is kept as a vector relative to the center, which is how getParent and
		// drawEntity read element 1.
		Point3D pptAxisEnd = new Point3D();
		pptAxisEnd.north = unit.convertToMeters(vector.y);
		pptAxisEnd.east = unit.convertToMeters(vector.x);
		pptAxisEnd.height = unit.convertToMeters(vector.z);
		if (Double.isNaN(pptAxisEnd.height))
			pptAxisEnd.height = 0.0;
		addElement(pptAxisEnd);
		
		LengthElement eleRatio = new LengthElement();
		// The ratio and both angles are taken as given, without unit conversion.
		eleRatio.scale = pMcPolyline.radiusRatio();
		addElement(eleRatio);
		
		// 起止角度
		AngleElement eleAngleStart = new AngleElement();
		eleAngleStart.angle = pMcPolyline.startAngle();
		addElement(eleAngleStart);
		
		AngleElement eleAngleEnd = new AngleElement();
		eleAngleEnd.angle = pMcPolyline.endAngle();
		addElement(eleAngleEnd);
		
		// Builds the polyline and bounds right away, so the imported element can be drawn and
		// queried at once.
		onChanged();
    }
    
    
}
