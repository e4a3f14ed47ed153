/*
 * Adds two text labels to a B-spline entity, keeps them through copy, binary save and load, and
 * draws them both on the map and into the CAD drawing. The code value is stored as startLabel and
 * the name as endLabel, and both are placed near the first two control points. toBytes and
 * readFrom share one byte layout: a 20-byte header, both labels, 24 bytes per point, then line
 * width and line style. readFrom rebuilds the points through addElement and then closes or
 * refreshes the shape. Setters and lock() mark the entity dirty, while a successful readFrom
 * clears the flag.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxLibDraw;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.software.settings.SoftwareSettings;

import app.map.view.MapViewport;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

//标记点的B样条曲线
public class LabelledSpline extends BSplineEntity
{
	protected String	startLabel	= "";
	protected String	endLabel	= "";
	
	/**
	 * Stored in byte 18 of the serialized form; lock() only ever sets it, and readFrom takes it
	 * from the stored byte.
	 */
	private boolean		locked		= false;

	@Override
	public void draw(Canvas canvas, MapViewport mapState, final Paint penSpline, boolean lineShapeClosed)
	{
		super.draw(canvas, mapState, penSpline, lineShapeClosed);
		
		// Labels are anchored on the first two control points, so a spline with fewer points draws
		// only its curve.
		if (elements.size() >= 2)
		{
			// Only bits 0x01 and 0x02 of the label display setting are tested, and either one
			// enables both labels.
			if ((SoftwareSettings.getInstance().getDisplayTextLabel() & 0x03) > 0 && !SurveyOverlayDrawer.paused)
			{
				Paint.Style lastStyle = penSpline.getStyle();
				penSpline.setStyle(Paint.Style.FILL);
				
				// The anchor is the midpoint of control points 0 and 1, passed to
				// coordToScreenPoint as north then east.
				double point_x = (((Point3D)elements.get(0)).north + ((Point3D)elements.get(1)).north)/2;
				double point_y = (((Point3D)elements.get(0)).east + ((Point3D)elements.get(1)).east)/2;
				
				float textSize = penSpline.getTextSize();
				// A configured point text height in map units overrides the paint size at 80%, so
				// 2.5 becomes 2.0 map units converted to pixels; values at or below 0.0001 keep
				// the current paint size.
				if (SoftwareSettings.getInstance().getPointTextHeight() > 0.0001)
				{
					penSpline.setTextSize(mapState.toScreenLengthY(SoftwareSettings.getInstance().getPointTextHeight() * 0.8f));
				}

				PointF ptScreen = mapState.coordToScreenPoint(point_x, point_y);
					
				// startLabel sits 0.2 text heights above the anchor and endLabel 0.6 below it, so
				// the pair stacks around the midpoint.
				canvas.drawText(startLabel, ptScreen.x, ptScreen.y-penSpline.getTextSize()*0.2f, penSpline);
				canvas.drawText(endLabel, ptScreen.x, ptScreen.y+penSpline.getTextSize()*0.6f, penSpline);
				
				// The paint is shared with other drawing, so its style and size are put back.
				penSpline.setStyle(lastStyle);
				penSpline.setTextSize(textSize);
			}
		}
	}
	
	@Override
	public void copyFrom(CadElement rhs)
	{
		// rhs must be a LabelledSpline or the cast throws; the labels are taken before the base
		// class copies the geometry.
		LabelledSpline spline = (LabelledSpline)rhs;
		startLabel = spline.startLabel;
		endLabel = spline.endLabel;
		super.copyFrom(rhs);
	}
	
	@Override
	public void setName(String strName)
	{
		// Name and code map onto the two labels: the name is endLabel and the code is startLabel,
		// matching getName and getCode.
		endLabel = strName;
		dirty = true;
	}
	
	@Override
	public void setCode(String strCode)
	{
		startLabel = strCode;
		dirty = true;
	}
	
	@Override
	public boolean readFrom(final byte[] cbData)
	{
		// The buffer must hold more than the 12 bytes read before degree; the point-count check
		// below then guards the point block.
		if (cbData == null || cbData.length <= 12)
			return false;
		
		startStation = readDouble(cbData, 0);
		int nPoint = readInt(cbData, 8);
		if (cbData.length < 20 + 24 * nPoint)
			return false;

		degree = readInt(cbData, 12);
		// Label lengths are masked so they read as unsigned 0 to 255, matching the single-byte
		// lengths that toBytes writes.
		int nSrartStringLength = 0x000000ff & cbData[16];
		int nEndStringLength = 0x000000ff & cbData[17];
		locked = cbData[18] == 1;
		boolean bClosed = cbData[19] == 1;
		
		try
		{
			// The labels follow the 20-byte header back to back, start label first and end label
			// second.
			startLabel = new String(Arrays.copyOfRange(cbData, 20, 20+nSrartStringLength), "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
		}
		
		try
		{
			endLabel = new String(Arrays.copyOfRange(cbData, 20+nSrartStringLength, 20+nSrartStringLength+nEndStringLength), "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
		}

		// Each point takes 24 bytes: north, east and height as doubles, appended with addElement
		// in stored order.
		for (int i = 0; i < nPoint; ++i)
		{
			int nOffsetData = 20 + nSrartStringLength + nEndStringLength + i * 24;
			Point3D pt = new Point3D();
			pt.north = readDouble(cbData, nOffsetData + 0);
			pt.east = readDouble(cbData, nOffsetData + 8);
			pt.height = readDouble(cbData, nOffsetData + 16);
			addElement(pt);
		}

		// Line width and style are optional trailing fields; a record that ends right after the
		// points loads with width 0 and style 0.
		if (cbData.length > 20 + nSrartStringLength + nEndStringLength + 24 * nPoint)
		{
			lineWidth = readDouble(cbData, 20 + nSrartStringLength + nEndStringLength + 24 * nPoint);
		}
		else
		{
			lineWidth = 0;
		}

		if (cbData.length > 28 + nSrartStringLength + nEndStringLength + 24 * nPoint)
		{
			lineStyle = readShort(cbData, 30 + nSrartStringLength + nEndStringLength + 24 * nPoint);
		}
		else
		{
			lineStyle = 0;
		}

		// The closed flag is applied only after all points are added; an open shape gets onChanged
		// instead.
		if (bClosed)
		{
			closeShape();
		}
		else
		{
			onChanged();
		}

		// Cleared last, after addElement and closeShape, so the loaded entity starts unmodified.
		dirty = false;

		return true;
	}


	@Override
	public long drawEntity(int decimalNum, double textHeight)
	{
		// Labels are exported only if the base spline was created (a positive id) and it has at
		// least two control points.
		long lId = super.drawEntity(decimalNum, textHeight);
		
		if (lId > 0 && elements.size() >= 2)
		{
			// Bit 0x01 enables startLabel, 0x08 enables endLabel and 0x80 sets the text z to the
			// anchor height; the mask 0x09 tests for either label bit.
			if ((decimalNum & 0x09) > 0)
			{
				MxLibDraw.setDrawColor(toRgb(0xff000000));
				
				Point3D ptSt = (Point3D)elements.get(0);
				Point3D ptEd = (Point3D)elements.get(1);
				
				Point3D ptCenter = new Point3D();
				// The text anchor lies 30% of the way from point 0 to point 1; for example, north
				// 0 to north 10 gives 3.
				ptCenter.north = ptSt.north + (ptEd.north - ptSt.north) * 0.3;
				ptCenter.east = ptSt.east + (ptEd.east - ptSt.east) * 0.3;
				ptCenter.height = ptSt.height + (ptEd.height - ptSt.height) * 0.3;
				
				
				// Written as a negation so NaN also falls back; the height then becomes 10% of the
				// horizontal span, for example 5 for points 50 apart.
				if (!(textHeight > 0.0001))
				{
					textHeight = ptSt.horizontalDistanceTo(ptEd) * 0.1;
				}
				
				if (!startLabel.isEmpty() && (decimalNum & 0x01) > 0)
				{
					long lTextId = MxLibDraw.drawText(roundToPrecision(ptCenter.east), roundToPrecision(ptCenter.north), roundToPrecision(textHeight), startLabel);
					
					McDbText text = new McDbText(lTextId);
					McGePoint3d position = text.position();
					if ((decimalNum & 0x80) > 0)
					{
						position.z = roundToPrecision(ptCenter.height);
					}
					text.setPosition(position);
					text.setHeight(textHeight);
					text.setWidthFactor(1.0);
					// The azimuth is in degrees clockwise from north; 90 minus it, converted to
					// radians, is the angle from east counter-clockwise, so azimuth 0 yields π/2
					// and the text runs along the first span.
					double fTextAngel = Math.PI * (90 - ptSt.azimuthTo(ptEd)) / 180.0;
					text.setRotation(fTextAngel);
					text.setHorizontalMode(1);
					text.setVerticalMode(1);
				}
				
				if (!endLabel.isEmpty() && (decimalNum & 0x08) > 0)
				{
					long lTextId = MxLibDraw.drawText(roundToPrecision(ptCenter.east), roundToPrecision(ptCenter.north), roundToPrecision(textHeight), endLabel);
					
					McDbText text = new McDbText(lTextId);
					McGePoint3d position = text.position();
					if ((decimalNum & 0x80) > 0)
					{
						position.z = roundToPrecision(ptCenter.height);
					}
					text.setPosition(position);
					text.setHeight(textHeight);
					text.setWidthFactor(1.0);
					double fTextAngel = Math.PI * (90 - ptSt.azimuthTo(ptEd)) / 180.0;
					text.setRotation(fTextAngel);
					text.setHorizontalMode(1);
					// Both labels share the anchor and rotation, and only the vertical mode (1
					// versus 3) separates them.
					text.setVerticalMode(3);
				}
			}
		}


		return lId;
	}
	
	@Override
	public String getName()
	{
		return endLabel;
	}
	
	@Override
	public EntityType getHint()
	{
		return EntityType.ENTITY_TYPE_B_SPLINE;
	}
	
	@Override
	public boolean canSplit()
	{
		return true;
	}

	@Override
	public String getCode()
	{
		return startLabel;
	}
	
	@Override
	public byte[] toBytes()
	{
		byte[] cbDataArray = null;
		int nPoint = elements.size();
		
		byte[] cbStartString = null;
		byte[] cbEndString = null;
		try
		{
			cbStartString = clipUtf8(startLabel.getBytes("UTF-8"));
			cbEndString = clipUtf8(endLabel.getBytes("UTF-8"));
		}
		catch(UnsupportedEncodingException e)
		{
			return cbDataArray;
		}

		
		// Size is the 20-byte header, both labels, 24 bytes per point, plus 12 bytes for line
		// width (8 bytes) and, after a 2-byte gap, line style (2 bytes).
		cbDataArray = new byte[20 + cbStartString.length + cbEndString.length + nPoint * 24 + 12];
		
		writeDouble(startStation, cbDataArray, 0);
		writeInt(nPoint, cbDataArray, 8);
		writeInt(degree, cbDataArray, 12);
		// Label lengths are stored as single bytes, so each label is clipped to at most 255
		// UTF-8 bytes.
		cbDataArray[16] = (byte)cbStartString.length;
		cbDataArray[17] = (byte)cbEndString.length;
		System.arraycopy(cbStartString, 0, cbDataArray, 20, cbStartString.length);
		System.arraycopy(cbEndString, 0, cbDataArray, 20 + cbStartString.length, cbEndString.length);
		// The flags go at bytes 18 and 19, between the length bytes and the labels, the same
		// offsets readFrom reads.
		cbDataArray[18] = (byte) (locked ? 1 : 0);
		cbDataArray[19] = (byte) (isClosed() ? 1 : 0);

		for (int i = 0; i < nPoint; ++i)
		{
			int nOffset = 20 + cbStartString.length + cbEndString.length + 24 * i;
			Point3D pt = (Point3D)elements.get(i);
			writeDouble(pt.north, cbDataArray, nOffset + 0);
			writeDouble(pt.east, cbDataArray, nOffset + 8);
			writeDouble(pt.height, cbDataArray, nOffset + 16);
		}

		//线宽和线型
		writeDouble(lineWidth, cbDataArray, 20 + cbStartString.length + cbEndString.length + 24 * nPoint);
		writeShort(lineStyle, cbDataArray, 30 + cbStartString.length + cbEndString.length + 24 * nPoint);

		return cbDataArray;
	}
	
	private static byte[] clipUtf8(byte[] cb)
	{
		// Cuts to at most 255 bytes, then steps back over UTF-8 continuation bytes (10xxxxxx) so
		// no character is split; for example, a 300-byte label whose byte 255 is a continuation
		// byte ends before that character's lead byte. Shorter arrays are returned as is.
		int n = Math.min(cb.length, 255);
		while (n > 0 && n < cb.length && (cb[n] & 0xC0) == 0x80)
			--n;
		return n == cb.length ? cb : Arrays.copyOf(cb, n);
	}
	
	public void lock()
	{
		// dirty is raised only on the first lock, so repeated calls don't mark the entity as
		// changed.
		if (!locked)
		{
			locked = true;
			dirty = true;
		}
	}
	
	public boolean isLocked3()
	{
		return locked;
	}
}
