/*
 * A spline that carries two text labels: topText, used as its code, and bottomText, used as its
 * name. Both are drawn as labels at the middle of the first segment on a Canvas, and as rotated
 * text at 30% of that segment when exported through MxLibDraw. readFrom and toBytes share one
 * binary layout: a 16-byte header, the two UTF-8 labels, 24 bytes per point, then line width and
 * style. The locked flag is stored in that header and can only be turned on here.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Color;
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

public class LabeledSpline extends SplineElement{
	//代码和描述文字
	protected String topText = "";
	protected String bottomText = "";

	/**
	 * Read from and written to header byte 14; in this class setLocked only ever sets it to true.
	 */
	private boolean locked = false;

	@Override
	public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean selected) {
		super.draw(canvas, mapViewport, paint, selected);

		// Labels need the first two points, so shorter splines draw only the curve.
		if(this.elements.size() < 2)
		{
			return;
		}

		//显示文字标签
		int textLabel = SoftwareSettings.getInstance().getDisplayTextLabel();
		// Labels are drawn when either of the two low bits of the display setting is set, and not
		// while the overlay is paused.
		if((textLabel&3) > 0 && !SurveyOverlayDrawer.paused)
		{
			Paint.Style eStyle = paint.getStyle();
			paint.setStyle(Paint.Style.FILL);

			Point3D point0 = (Point3D) this.elements.get(0);
			Point3D point1 = (Point3D) this.elements.get(1);

			double east = (point0.east + point1.east) / 2;
			double north = (point0.north + point1.north) / 2;

			float fTextSize = paint.getTextSize();
			if(SoftwareSettings.getInstance().getPointTextHeight() > 0.0001)
			{
				// A positive configured text height, given in map units, is scaled by 0.8 and
				// turned into screen pixels; otherwise the paint's own size is kept.
				paint.setTextSize(mapViewport.toScreenLengthY(SoftwareSettings.getInstance().getPointTextHeight() * 0.8f));
			}

			PointF point = mapViewport.coordToScreenPoint(east, north);
			// With a text size of 20 px, topText sits 4 px above the midpoint and bottomText 12 px
			// below it.
			canvas.drawText(this.topText, point.x, point.y - paint.getTextSize() * 0.2f, paint);
			canvas.drawText(this.bottomText, point.x, point.y + paint.getTextSize() * 0.6f, paint);

			// The paint is shared with other drawing, so its style and size are put back.
			paint.setStyle(eStyle);
			paint.setTextSize(fTextSize);
		}
	}

	@Override
	public void copyFrom(CadElement element)
	{
		// The cast throws ClassCastException for any other element type; the labels are copied
		// before the base class copies the rest.
		LabeledSpline sourceElement = (LabeledSpline)element;
		this.topText = sourceElement.topText;
		this.bottomText = sourceElement.bottomText;

		super.copyFrom(element);
	}

	@Override
	public void setName(String name)
	{
		bottomText = name;

		this.dirty = true;
	}

	@Override
	public void setCode(String code)
	{
		topText = code;

		this.dirty = true;
	}


	@Override
	public boolean readFrom(byte[] data)
	{
		// Header layout: startStation double at 0, point count at 8, label byte lengths at 12 and
		// 13, lock flag at 14; byte 15 is not read.
		if(data == null || data.length <= 16)
		{
			return false;
		}

		startStation = readDouble(data, 0);
		int iPointCount = readInt(data, 8);

		int iTopLength = data[12]&0xFF;
		int iBottomLength = data[13]&0xFF;

		locked = data[14] == 1;

		// The size check uses long so a large point count cannot overflow; with labels of 3 and 5
		// bytes and 4 points, at least 120 bytes are needed.
		if (iPointCount < 0 || data.length < 16L + iTopLength + iBottomLength + (long) iPointCount * 24)
		{
			return false;
		}

		try
		{
			topText = new String(Arrays.copyOfRange(data, 16, 16 + iTopLength), "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
		}

		try
		{
			bottomText = new String(Arrays.copyOfRange(data, 16 + iTopLength, 16 + iTopLength + iBottomLength), "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
		}

		// In that example the points start at offset 24, and line width follows at 120.
		int offset = 16 + iTopLength + iBottomLength;
		for(int i = 0; i < iPointCount; ++i)
		{
			Point3D point = new Point3D();

			point.east = readDouble(data, offset + i * 24 + 0);
			point.north = readDouble(data, offset + i * 24 + 8);
			point.height = readDouble(data, offset + i * 24 + 16);

			// Points are appended to whatever the element already holds.
			addElement(point);
		}

		//数据过期
		if (data.length > offset + iPointCount * 24)
		{
			lineWidth = readDouble(data, offset + iPointCount * 24);
		}
		else
		{
			lineWidth = 0;
		}

		//数据过期
		if (data.length > offset + 11 + iPointCount * 24)
		{
			lineStyle = readShort(data, offset + 10 + iPointCount * 24);
		}
		else
		{
			lineStyle = 0;
		}

		onChanged();

		// A freshly loaded element matches its stored bytes, so it starts out unmodified.
		dirty = false;

		return true;
	}

	@Override
	public long drawEntity(int entityVisibleFlag, double textHeight)
	{
		long text = super.drawEntity(entityVisibleFlag, textHeight);
		// Labels are added only when the base spline was drawn (non-zero id), there are two
		// points, and bit 1 (code) or bit 8 (name) of the visibility flags is set.
		if(text > 0 && elements.size() >= 2 && (entityVisibleFlag & 9) > 0)
		{
			MxLibDraw.setDrawColor(this.toRgb(Color.BLACK));

			Point3D eusStart = (Point3D) elements.get(0);
			Point3D eusEnd = (Point3D) elements.get(1);

			Point3D eusBegin = new Point3D();
			// The anchor lies 30% of the way from point 0 to point 1; from east 0 to east 10 it is
			// east 3.
			eusBegin.east = eusStart.east + (eusEnd.east - eusStart.east) * 0.3;
			eusBegin.north = eusStart.north + (eusEnd.north - eusStart.north) * 0.3;
			eusBegin.height = eusStart.height + (eusEnd.height - eusStart.height) * 0.3;

			if(!(textHeight > 0.0001))
			{
				// Without a usable height the text is a tenth of the first segment's horizontal
				// length, so 10 units gives 1.
				textHeight = eusStart.horizontalDistanceTo(eusEnd) * 0.1;
			}
			if(!this.topText.isEmpty() && (entityVisibleFlag & 1) > 0)
			{
				// Here north is passed before east, as in the bottomText call below.
				long textId = MxLibDraw.drawText(roundToPrecision(eusBegin.north), roundToPrecision(eusBegin.east), roundToPrecision(textHeight), this.topText);
				McDbText mcDbText = new McDbText(textId);
				McGePoint3d mcGePoint = mcDbText.position();

				// Bit 0x80 lifts the text to the anchor's interpolated height; otherwise the z
				// that MxLibDraw chose is kept.
				if((entityVisibleFlag & 0x80) > 0)
				{
					mcGePoint.z = roundToPrecision(eusBegin.height);
				}

				mcDbText.setPosition(mcGePoint);
				mcDbText.setHeight(textHeight);
				mcDbText.setWidthFactor(1.0);
				// The angle is (90 − azimuth) degrees in radians; an azimuth of 30 gives 60°,
				// about 1.047.
				mcDbText.setRotation((90 - eusStart.azimuthTo(eusEnd)) * Math.PI / 180);
				mcDbText.setHorizontalMode(1);
				mcDbText.setVerticalMode(1);
			}
			if(!this.bottomText.isEmpty() && (entityVisibleFlag & 8) > 0)
			{
				long textId = MxLibDraw.drawText(roundToPrecision(eusBegin.north), roundToPrecision(eusBegin.east), roundToPrecision(textHeight), this.bottomText);
				McDbText mcDbText = new McDbText(textId);
				McGePoint3d mcGePoint = mcDbText.position();

				if((entityVisibleFlag & 0x80) > 0)
				{
					mcGePoint.z = roundToPrecision(eusBegin.height);
				}

				mcDbText.setPosition(mcGePoint);
				mcDbText.setHeight(textHeight);
				mcDbText.setWidthFactor(1.0);
				mcDbText.setRotation((90 - eusStart.azimuthTo(eusEnd)) * Math.PI / 180);
				mcDbText.setHorizontalMode(1);
				// This block matches the topText block except that it uses vertical mode 3 instead
				// of 1.
				mcDbText.setVerticalMode(3);
			}
		}

		return text;
	}

	@Override
	public String getName()
	{
		return this.bottomText;
	}

	@Override
	public EntityType getEntityType()
	{
		// This code maps back to LabeledSpline in CadDocument.importFile.
		return EntityType.ENTITY_TYPE_SPLINE;
	}

	@Override
	public boolean canSplit()
	{
		return true;
	}

	@Override
	public String getCode()
	{
		return this.topText;
	}

	public boolean isLocked2()
	{
		return locked;
	}

	@Override
	public byte[] toBytes()
	{
		int iPointCount = elements.size();

		byte[] topText;
		byte[] bottomText;
		try 
		{
			// Each label is cut to at most 255 bytes because its length is stored in a single
			// header byte.
			topText = limitUtf8(this.topText.getBytes("UTF-8"));
			bottomText = limitUtf8(this.bottomText.getBytes("UTF-8"));
		} 
		catch (UnsupportedEncodingException e)
		{
			return null;
		}

		// 16 header bytes, the labels, 24 per point, 8 for line width and 4 more, of which 2 are
		// unused and 2 hold the style, matching the offsets readFrom expects.
		int iBufferLength = 16 + topText.length + bottomText.length + iPointCount * 24 + 8 + 4;

		byte[] bytebuffer = new byte[iBufferLength];

		writeDouble(startStation, bytebuffer, 0);
		writeInt(iPointCount, bytebuffer, 8);

		bytebuffer[12] = (byte)topText.length;
		bytebuffer[13] = (byte)bottomText.length;
		bytebuffer[14] = (byte) (locked ? 1 : 0);

		System.arraycopy(topText, 0, bytebuffer, 16, topText.length);
		System.arraycopy(bottomText, 0, bytebuffer, 16 + topText.length, bottomText.length);

		for(int i = 0; i < iPointCount; ++i)
		{
			int offset = 16 + topText.length + bottomText.length;
			Point3D eusPoint = (Point3D) elements.get(i);
			writeDouble(eusPoint.east, bytebuffer, offset + i * 24 + 0);
			writeDouble(eusPoint.north, bytebuffer, offset + i * 24 + 8);
			writeDouble(eusPoint.height, bytebuffer, offset + i * 24 + 16);
		}

		//save line width and line type
		writeDouble(lineWidth, bytebuffer, 16 + topText.length + bottomText.length + iPointCount * 24);
		// 24 + 2 equals the point-data end plus 10, the same place readFrom reads lineStyle from.
		writeShort(lineStyle, bytebuffer, 24 + 2 + topText.length + bottomText.length + iPointCount * 24);

		return bytebuffer;
	}

	private static byte[] limitUtf8(byte[] bytes)
	{
		if(bytes.length <= 255)
		{
			return bytes;
		}
		int end = 255;
		// Steps back over UTF-8 continuation bytes (10xxxxxx) so the cut falls at the start of a
		// character; if byte 255 continues a character that began at 254, 254 bytes are kept.
		while(end > 0 && (bytes[end] & 0xC0) == 0x80)
		{
			--end;
		}
		return Arrays.copyOf(bytes, end);
	}

	public void setLocked()
	{
		// Only a real change marks the element dirty.
		if(locked)
		{
			return;
		}

		locked = true;

		this.dirty = true;
	}
}
