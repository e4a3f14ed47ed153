/*
 * Represents a multi-line CAD text entity as two elements, an anchor Point3D at index 0 and a
 * TextElement at index 1, which the other methods read back by position. It is built either from a
 * CAD MText object, with its inline format codes stripped, or from the byte layout that readFrom
 * and toBytes share, and drawToCad writes it back into the CAD drawing. draw and drawHighlight
 * render the text on an Android canvas, rotated and aligned around the anchor, with lines split at
 * "\P" and spaced 1.2 text heights apart. The width measured during draw is kept in a field and
 * used by intersects as a lower bound, so hit tests use the rendered width once draw has run.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PointF;

import app.map.view.MapViewport;
import com.LandaRex.McDbMText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.math.Vector2D;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class  MTextEntity extends TextEntity2
{
	/**
	 * One-slot output buffers that coordToScreenArrays fills with the anchor's screen position;
	 * they are reused on every draw and overwritten by drawHighlight, which computes that position
	 * itself.
	 */
	private float[] screenX2 = new float[1];
    private float[] screenY2 = new float[1];
    /**
     * Widest rendered line from the last draw call, in coordinate units; zero until draw has run.
     * intersects takes the larger of this and its character-count estimate.
     */
    private double measuredWidth = 0;   
	
    public MTextEntity()
	{
	}

	/**
	 * Copies a CAD MText into the two elements. A colour index of 256 leaves colorIndex at its
	 * default, the reverse of drawToCad, which writes 256 when colorIndex is 0. Height and width
	 * are converted to meters, the rotation is kept as it is, and the attachment is stored in
	 * subKind.
	 */
	public MTextEntity(McDbMText mcMText)
	{
		if (mcMText.getColorIndex() != 256)
		{
			int[] colors = mcMText.getColor();
			colorIndex = Color.rgb(colors[0], colors[1], colors[2]);
		}
		
		// The CAD length unit converts the MText sizes and position here, while getProjectItems
		// displays them in the project length unit.
		UnitType unitType = CadConfig.getInstance().getLengthUnitType();
		TextElement textElement = new TextElement();
		textElement.text = mcMText.contents();
		// strip MText format codes of the form "\...;"
		int firstDelimit = indexOfFormatCode(textElement.text);
		int firstEnd = textElement.text.indexOf(';');
		// Strips each format code that runs from a backslash to the next ';'. The loop stops once
		// no backslash other than a "\P" line break comes before the first ';', so a ';' in plain
		// text with no such backslash before it is kept. For example, "\H2.5;AB" becomes "AB".
		while (firstDelimit >= 0 && firstDelimit < firstEnd)
		{
			int secondDelimit = textElement.text.lastIndexOf('\\', firstEnd);
			String firstText = "";
			if (secondDelimit > 0)
			{
				firstText = textElement.text.substring(0, secondDelimit);
			}
			
			if (firstEnd < textElement.text.length())
			{
				firstText += textElement.text.substring(firstEnd + 1);
			}
			textElement.text = firstText;
			
			firstDelimit = indexOfFormatCode(textElement.text);
			firstEnd = textElement.text.indexOf(';');			
		}
		
		// Drops one pair of outer braces left after the codes are gone, so "{\H2;AB}" becomes
		// "{AB}" in the loop and "AB" here.
		if (textElement.text.startsWith("{") && textElement.text.endsWith("}"))
		{
			textElement.text = textElement.text.substring(1, textElement.text.length() - 1);
		}
		textElement.scale = unitType.convertToMeters(mcMText.textHeight());
		textElement.originX = unitType.convertToMeters(mcMText.width());
		// The rotation goes into originY and is treated as radians by draw and intersects; originX
		// holds the wrapping width, and kind is fixed at 5.
		textElement.originY = mcMText.rotation();
		textElement.kind = 5;
		textElement.subKind = mcMText.attachment();
		
		McGePoint3d mcPoint = mcMText.location();
		// With the UCS option on, the location is converted from world to user coordinates before
		// it is stored.
		if (MxCadView.useUcs)
		{
			double[] point = MxFunction.wcsToUcs(mcPoint.x, mcPoint.y, 0.0);
			mcPoint.x = point[0];
			mcPoint.y = point[1];
		}
		
		Point3D point = new Point3D();
		// The CAD y value is stored in east and the CAD x value in north; intersects,
		// recalcBounds, drawToCad and getProjectItems all follow this mapping.
		point.east = unitType.convertToMeters(mcPoint.y);
		point.north = unitType.convertToMeters(mcPoint.x);
		point.height = unitType.convertToMeters(mcPoint.z);

		// Order matters: the other methods read the point at index 0 and the text at index 1.
		this.addElement(point);
		this.addElement(textElement);
	}
	
	/**
	 * Returns the index of the first backslash that does not start a "\P" line break, or -1. For
	 * "A\PB\H2;C" it skips index 1 and returns 4; a backslash at the very end is returned because
	 * there is no following character to test.
	 */
	private static int indexOfFormatCode(String text)
	{
		int index = text.indexOf('\\');
		while (index >= 0 && index + 1 < text.length() && text.charAt(index + 1) == 'P')
		{
			index = text.indexOf('\\', index + 1);
		}
		return index;
	}
	
	/**
	 * Hit-tests only the centre of the selection, taken from coordinates 0, 1 and 2 of a geometry
	 * with at least four points, against an estimated box around the anchor. Example: scale 2,
	 * text "ABC", default style and alignment, anchor north 10 and east 20, rotation 0 gives x
	 * from 10 to 16 and y from 20 to 22, so a centre at (12, 21) hits. The comparisons are strict,
	 * so a centre lying on an edge misses.
	 */
	@Override
	public boolean intersects(Geometry selectedGeometry)
	{
		Coordinate[] selectedPoints = selectedGeometry.getCoordinates();
		if (selectedPoints == null
			|| selectedPoints.length < 4
			|| this.elements.size() < 2)
		{
			return false;
		}
		
		Point3D point = (Point3D)this.elements.get(0);
		TextElement textElement = (TextElement)this.elements.get(1);
		double middleEast = (selectedPoints[0].x + selectedPoints[1].x) / 2.0;
		double middleNorth = (selectedPoints[0].y + selectedPoints[2].y) / 2.0;

		double realWidth = 0.0;
		double realHeight = 0.0;
		// Multi-line text is sized as one text height per line and one per character of the
		// longest line; a single line is its length times the height wide.
		if (textElement.text.indexOf("\\P") >= 0)
		{
			String[] lines = textElement.text.replace('\\', '/').split("/P");
			if (lines != null)
			{
				int textLength = 0;
				for (String line : lines)
				{
					textLength = Math.max(textLength, line.length());
				}
				realHeight = textElement.scale * lines.length;
				realWidth = textElement.scale * textLength;
			}
		}
		else
		{
			realHeight = textElement.scale;
			realWidth = textElement.text.length() * textElement.scale;
		}
		// The width measured on screen by the last draw is used when it is larger than the
		// estimate.
		realWidth = (realWidth < measuredWidth ? measuredWidth : realWidth);
		
		double realStartEast = 0.0;
		double realEndEast = 0.0;
		
		// Style index 1 centres the box horizontally on the anchor, 2 puts the anchor at its right
		// end, and any other value puts it at the left end; draw aligns the paint the same way.
		switch (textElement.getStyleIndex())
		{
		case 1:
			realStartEast = point.north - (realWidth / 2.0);
			realEndEast = point.north + (realWidth / 2.0);
			break;
		case 2:
			realStartEast = point.north - realWidth;
			realEndEast = point.north;
			break;
		default:
			realStartEast = point.north;
			realEndEast = point.north + realWidth;
			break;
		}
		
		double realStartNorth = 0.0;
		double realEndNorth = 0.0;
		// Alignment 2 centres the box vertically on the anchor, 3 hangs it below the anchor, and
		// any other value places it above.
		switch (textElement.getAlignment())
		{
		case 2:
			realStartNorth = point.east - (realHeight / 2.0);
			realEndNorth = point.east + (realHeight / 2.0);
			break;
		case 3:
			realStartNorth = point.east - realHeight;
			realEndNorth = point.east;
			break;
		default:
			realStartNorth = point.east;
			realEndNorth = point.east + realHeight;
			break;
		}
		
		// rotate the selection centre into the text's own frame
		Vector2D newPos = new Vector2D(middleNorth - point.north, middleEast - point.east).rotate(-textElement.originY);
		middleEast = point.east + newPos.getY();
		middleNorth = point.north + newPos.getX();
		
		if (middleEast > realStartNorth && middleEast < realEndNorth
			&& middleNorth > realStartEast && middleNorth < realEndEast)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Draws the text at its anchor, turned by the rotation and aligned by style index and
	 * alignment, and when selected it also outlines the text with a stroked rectangle. The paint's
	 * colour, style, alignment and size are changed while drawing and set back before returning,
	 * and the canvas transform is wrapped in save and restore.
	 */
	@Override
	public void draw(Canvas canvas, MapViewport viewport, Paint paint, boolean selected)
    {
		// 存在加载中, 跳过
		if (!isReady())
		{
			return;
		}
		
		Point3D point = (Point3D)this.elements.get(0);
		TextElement textElement = (TextElement)this.elements.get(1);

		float textHeight = viewport.toScreenLengthY(textElement.scale);
		
        int nOldColor = 0xFF000000;
        // An own colour replaces the paint colour only when the entity is not selected, so a
        // selected entity keeps the caller's colour; a colour equal to the background is swapped
        // for the foreground so it stays visible.
        if (this.colorIndex != 0 && !selected)
        {
        	nOldColor = paint.getColor();
        	
            if (this.colorIndex == viewport.getBackgroundColor())
            {
            	paint.setColor(viewport.getForegroundColor());
            }
            else
            {
            	paint.setColor(this.colorIndex);
            }
        }

        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Style.FILL);
        viewport.coordToScreenArrays(point.east, point.north, this.screenX2, this.screenY2);

        // 绘图起点移到文字的位置
        Align oldAlign = paint.getTextAlign();
        
        canvas.save();
        canvas.translate(this.screenX2[0], this.screenY2[0]);
        // Android rotates clockwise on screen, so the radian angle is converted to degrees and
        // subtracted from 360 to turn the text counter-clockwise.
        canvas.rotate((float)(360.0 - textElement.originY * 180 / Math.PI));
        float oldSize = paint.getTextSize();
        paint.setTextSize(textHeight);
        
    	if (textElement.getStyleIndex() == 1)
		{
			paint.setTextAlign(Align.CENTER);
		}
    	else if (textElement.getStyleIndex() == 2)
		{
			paint.setTextAlign(Align.RIGHT);
		}
    	else
		{
			paint.setTextAlign(Align.LEFT);
		}  
    	
    	float offset = 0.0f;
    	// Font metrics depend on the text size, so they are read after setTextSize.
    	FontMetrics fontMetrics = paint.getFontMetrics();
        if (textElement.text.indexOf("\\P") >= 0)
		{
			// Backslashes become '/' so the line break can be split with the plain pattern "/P".
			String[] lines = textElement.text.replace('\\', '/').split("/P");
			if (lines != null)
			{
				if (textElement.getAlignment() == 1)
				{
					// Alignment 1 lifts the block so that the last line's descent ends at the
					// anchor. Example: three lines, text height 10 and bottom 2.5 give an offset
					// of -26.5, so the baselines fall at -26.5, -14.5 and -2.5.
					offset = +fontMetrics.bottom + (lines.length - 1) * textHeight * 1.2f;
					offset = -offset;
				}
				else if (textElement.getAlignment() == 2)
				{
					// Alignment 2 centres the span from the first line's top to the last line's
					// bottom on the anchor; with no matching alignment the offset stays 0 and the
					// first baseline sits on the anchor.
					offset = -((+fontMetrics.bottom + (lines.length - 1) * textHeight * 1.2f) - fontMetrics.top) / 2.0f - fontMetrics.top;
				}
				else if (textElement.getAlignment() == 3)
				{
					// Alignment 3 puts the first line's top, a negative ascent, on the anchor, so
					// the block hangs below it.
					offset = -fontMetrics.top;
				}
				
		        float posY = 0;
				float maxLength = 0.0f;
				for (int i = 0; i < lines.length; i++)
				{
					// The widest line is tracked while drawing, both for the outline and for
					// measuredWidth.
					maxLength = Math.max(maxLength, paint.measureText(lines[i]));
					canvas.drawText(lines[i], 0, posY + offset, paint);
					
					posY += 1.2 * textHeight;
				}
				
				if (selected)
				{
					// After the loop posY equals the number of lines times 1.2 heights, so this
					// gives the last baseline plus its descent, the block's bottom edge; adding
					// top to offset then gives the first line's top edge.
					float startY = posY + offset + fontMetrics.bottom - textHeight * 1.2f;
					
		        	offset += fontMetrics.top;
		        	paint.setStyle(Style.STROKE);
		        	
		        	if (paint.getTextAlign() == Align.CENTER)
					{
			        	canvas.drawRect(-maxLength / 2.0f, offset, maxLength / 2.0f, startY, paint);
					}
		        	else if (paint.getTextAlign() == Align.LEFT)
					{
			        	canvas.drawRect(0, offset, maxLength, startY, paint);
					}
		        	else if (paint.getTextAlign() == Align.RIGHT)
					{
			        	canvas.drawRect(-maxLength, offset, 0, startY, paint);
					}
				}	// ..if (selected)

				// Converts the pixel width back into coordinate units so intersects can compare it
				// with its scale-based estimate.
				measuredWidth = viewport.toCoordLengthY(maxLength);
			}
		}
		else
		{
			// Single-line offsets follow the same rules: 1 puts the descent on the anchor, 2
			// centres top to bottom, 3 puts the top on it, and other values leave the baseline on
			// it.
			if (textElement.getAlignment() == 1)
			{
				offset = -fontMetrics.bottom;
			}
			else if (textElement.getAlignment() == 2)
			{
				offset = -fontMetrics.top - (fontMetrics.bottom - fontMetrics.top) / 2.0f;
			}
			else if (textElement.getAlignment() == 3)
			{
				offset = -fontMetrics.top;
			}
			
	        canvas.drawText(textElement.text, 0, offset, paint);
	        
			if (selected)
			{
		        float textWidth = paint.measureText(textElement.text);
		        
		        paint.setStyle(Style.STROKE);
		        
			    if (paint.getTextAlign() == Align.CENTER)
				{
			        canvas.drawRect(-textWidth / 2.0f, offset + fontMetrics.top, textWidth / 2.0f, offset + fontMetrics.bottom, paint);
				}
			    else if (paint.getTextAlign() == Align.LEFT)
				{
			        canvas.drawRect(0, offset + fontMetrics.top, textWidth, offset + fontMetrics.bottom, paint);
				}
			    else if (paint.getTextAlign() == Align.RIGHT)
				{
			        canvas.drawRect(-textWidth, offset + fontMetrics.top, 0, offset + fontMetrics.bottom, paint);
				}
			}	// ..if (selected)

			measuredWidth = viewport.toCoordLengthY(paint.measureText(textElement.text));
		}
        
        canvas.restore();

        // While the overlay is being dragged and no mark is showing yet, an anchor within 6 dp of
        // the indicator gets a red cross 12 dp wide; setting visible makes entities drawn after
        // this one skip the block while it stays true.
        if (SurveyOverlayDrawer.isDragged() && !SurveyOverlayDrawer.visible)
		{
			float fHalfPoint = AppUtils.dpToPx(6);
			PointF indicator = SurveyOverlayDrawer.getIndicatorPoint();			
			if (indicator.x - fHalfPoint < this.screenX2[0] && this.screenX2[0] < indicator.x + fHalfPoint
				&& indicator.y - fHalfPoint < this.screenY2[0] && this.screenY2[0] < indicator.y + fHalfPoint)
			{
				SurveyOverlayDrawer.visible = true;
				
				int nOldTempColor = paint.getColor();
				paint.setColor(Color.RED);
				canvas.drawLine(this.screenX2[0] - fHalfPoint, this.screenY2[0] - fHalfPoint, this.screenX2[0] + fHalfPoint, this.screenY2[0] + fHalfPoint, paint);
				canvas.drawLine(this.screenX2[0] - fHalfPoint, this.screenY2[0] + fHalfPoint, this.screenX2[0] + fHalfPoint, this.screenY2[0] - fHalfPoint, paint);
				paint.setColor(nOldTempColor);
			}
		}

        // 恢复画笔原来的颜色
        if (this.colorIndex != 0 && !selected)
        {
        	paint.setColor(nOldColor);
        }
        
        // Restored after the canvas restore, so the STROKE style set for the outline does not
        // carry over to the next entity.
        paint.setStyle(oldStyle);
        paint.setTextAlign(oldAlign);
        paint.setTextSize(oldSize);
    }
	
	/**
	 * Draws the text as draw does, but at a position relative to pointBase instead of going
	 * through the viewport transform, and with no outline and no update of measuredWidth. The
	 * anchor's offset from pointBase is divided by the viewport's y scale, optionally stretched by
	 * scaleXY, with screen y flipped: a difference of 5 in north with a y scale of 0.5 moves the
	 * text 10 pixels right.
	 */
	@Override
	public void drawHighlight(PointF pointOffset, Point3D pointBase, double[] scaleXY, Canvas canvas, MapViewport viewport, Paint paint)
    {
		// 存在加载中, 跳过
		if (!isReady())
		{
			return;
		}

		Point3D point = (Point3D)this.elements.get(0);
		TextElement textElement = (TextElement)this.elements.get(1);

		float textHeight = viewport.toScreenLengthY(textElement.scale);
		// scaleXY[1] scales the text height as well as the vertical offset, while scaleXY[0]
		// scales only the horizontal offset.
		if (scaleXY != null)
		{
			textHeight *= scaleXY[1];
		}
		
        int nOldColor = 0xFF000000;
        // Unlike draw, the own colour is applied whenever colorIndex is non-zero, since this
        // method has no selected state.
        if (this.colorIndex != 0)
        {
        	nOldColor = paint.getColor();
        	
            if (this.colorIndex == viewport.getBackgroundColor())
            {
            	paint.setColor(viewport.getForegroundColor());
            }
            else
            {
            	paint.setColor(this.colorIndex);
            }
        }

        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Style.FILL);
        this.screenX2[0] = pointOffset.x;
        this.screenY2[0] = pointOffset.y;

    	if (scaleXY != null)
    	{
            this.screenX2[0] += (float)((point.north - pointBase.north) / viewport.getYScale() * scaleXY[0]);
            this.screenY2[0] += (float)(-(point.east - pointBase.east) / viewport.getYScale() * scaleXY[1]);
    	}
    	else
    	{
            this.screenX2[0] += (float)((point.north - pointBase.north) / viewport.getYScale());
            this.screenY2[0] += (float)(-(point.east - pointBase.east) / viewport.getYScale());
    	}

        // 绘图起点移到文字的位置
        Align oldAlign = paint.getTextAlign();
        
        canvas.save();
        canvas.translate(this.screenX2[0], this.screenY2[0]);
        canvas.rotate((float)(360.0 - textElement.originY * 180 / Math.PI));
        float oldSize = paint.getTextSize();
        paint.setTextSize(textHeight);
        
    	if (textElement.getStyleIndex() == 1)
		{
			paint.setTextAlign(Align.CENTER);
		}
    	else if (textElement.getStyleIndex() == 2)
		{
			paint.setTextAlign(Align.RIGHT);
		}
    	else
		{
			paint.setTextAlign(Align.LEFT);
		}  
    	
    	float offset = 0.0f;
    	FontMetrics fontMetrics = paint.getFontMetrics();
        if (textElement.text.indexOf("\\P") >= 0)
		{
			String[] lines = textElement.text.replace('\\', '/').split("/P");
			if (lines != null)
			{
				if (textElement.getAlignment() == 1)
				{
					offset = +fontMetrics.bottom + (lines.length - 1) * textHeight * 1.2f;
					offset = -offset;
				}
				else if (textElement.getAlignment() == 2)
				{
					offset = -((+fontMetrics.bottom + (lines.length - 1) * textHeight * 1.2f) - fontMetrics.top) / 2.0f - fontMetrics.top;
				}
				else if (textElement.getAlignment() == 3)
				{
					offset = -fontMetrics.top;
				}
				
		        float posY = 0;
				float maxLength = 0.0f;
				for (int i = 0; i < lines.length; i++)
				{
					maxLength = Math.max(maxLength, paint.measureText(lines[i]));
					canvas.drawText(lines[i], 0, posY + offset, paint);
					
					posY += 1.2 * textHeight;
				}
			}
		}
		else
		{
			if (textElement.getAlignment() == 1)
			{
				offset = -fontMetrics.bottom;
			}
			else if (textElement.getAlignment() == 2)
			{
				offset = -fontMetrics.top - (fontMetrics.bottom - fontMetrics.top) / 2.0f;
			}
			else if (textElement.getAlignment() == 3)
			{
				offset = -fontMetrics.top;
			}
			
	        canvas.drawText(textElement.text, 0, offset, paint);
		}
        
        canvas.restore();

        // 恢复画笔原来的颜色
        if (this.colorIndex != 0)
        {
        	paint.setColor(nOldColor);
        }
        
        paint.setStyle(oldStyle);
        paint.setTextAlign(oldAlign);
        paint.setTextSize(oldSize);
    }
    
    /**
     * Draws with selected set to true, so the paint keeps its colour and the outline rectangle is
     * added.
     */
    @Override
    public void draw2(Canvas canvas, MapViewport viewport, Paint paint)
    {
		// 存在加载中, 跳过
		if (!isReady())
		{
			return;
		}
		
		draw(canvas, viewport, paint, true);    	
    }	

	
	/**
	 * 读取对象
	 */
	@Override
	public boolean readFrom(byte[] bytes)
	{
		// Reads the layout that toBytes writes: a 4-byte text length, the UTF-8 text, scale, width
		// and rotation as doubles, kind and subKind as one byte each, then east, north and height
		// as doubles. The 48 + 2 is six doubles and two bytes, so "AB" needs 4 + 2 + 50 = 56
		// bytes; shorter input returns false before any element is added.
		if (bytes == null || bytes.length < 4)
		{
			return false;
		}
		
		int nByteIndex = 0;
		
    	int bufferLength = readInt(bytes, nByteIndex);
    	nByteIndex += 4;
    	
        if (bytes.length < nByteIndex + bufferLength + 48 + 2 )
        {
            return false;
        }
		
        TextElement textElement = new TextElement();
		try
		{
			textElement.text = new String(Arrays.copyOfRange(bytes, nByteIndex, nByteIndex + bufferLength), "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			textElement.text = "";
		}
        nByteIndex += bufferLength;
        textElement.scale = readDouble(bytes, nByteIndex);
        nByteIndex += 8;
        textElement.originX = readDouble(bytes, nByteIndex);
        nByteIndex += 8;
        textElement.originY = readDouble(bytes, nByteIndex);
        nByteIndex += 8;
        textElement.kind = bytes[nByteIndex];
        nByteIndex += 1;
        textElement.subKind = bytes[nByteIndex];
        nByteIndex += 1;
        
        Point3D point = new Point3D();
        point.east = readDouble(bytes, nByteIndex);
        nByteIndex += 8;
        point.north = readDouble(bytes, nByteIndex);
        nByteIndex += 8;
        point.height = readDouble(bytes, nByteIndex);
        // A NaN height is read as 0 so that later bounds and elevation output stay numeric.
        if (Double.isNaN(point.height))
		{
			point.height = 0;
		}
        
        this.addElement(point);
        this.addElement(textElement);
        dirty = false;
        
		return true;
	}
	
	/**
	 * 重新计算边界
	 */
	@Override
	protected void recalcBounds()
	{
		// 存在加载中, 跳过
		if (!isReady())
		{
			return;
		}
		
		// Estimates the bounds without rotation: the width is the longest line at 0.6 text height
		// per character, and the height is one text height plus 1.2 heights for each further line.
		// For "AB\PCDE" with scale 2 that gives 3.6 wide and 4.4 tall; text without "\P" splits
		// into one line. North sets the Y bounds and east the X bounds, following the anchor
		// mapping.
		Point3D point = (Point3D)this.elements.get(0);
		TextElement textElement = (TextElement)this.elements.get(1);
			
		String[] lines = textElement.text.replace('\\', '/').split("/P");
		double maxLinePixel = 0.0;
		double maxLinePixelHeight = textElement.scale;
		if (lines != null)
		{
			maxLinePixelHeight += 1.2 * textElement.scale * (lines.length - 1);
			for (int i = 0; i < lines.length; ++i)
			{
				// estimate each character as 0.6 of the text height wide
				maxLinePixel = Math.max(maxLinePixel, lines[i].length() * textElement.scale * 0.6); 
			}
		}
		
		maxZ = minZ = point.height;
		

		switch (textElement.getStyleIndex())
		{
		case 1:
			minY = point.north - maxLinePixel / 2.0;
			this.maxY = point.north + maxLinePixel / 2.0;
			break;
		case 2:
			minY = point.north - maxLinePixel;
			this.maxY = point.north;
			break;
		default:
			minY = point.north;
			this.maxY = point.north + maxLinePixel;
			break;
		}
		
		switch (textElement.getAlignment())
		{
		case 2:
			this.minX = point.east - maxLinePixelHeight / 2.0;
			this.maxX = point.east + maxLinePixelHeight / 2.0;
			break;
		case 3:
			this.minX = point.east - maxLinePixelHeight;
			this.maxX = point.east;
			break;
		default:
			this.minX = point.east;
			this.maxX = point.east + maxLinePixelHeight;
			break;
		}
	}
	
	/// 将实体CAD图元放入图中
	@Override
	public long drawToCad(int nElementFilterFlag, double dAngle)
	{
		// 存在加载中, 跳过
		if (!isReady())
		{
			return 0;
		}
		
		// Adds the text to the CAD drawing and returns the new object's id, or 0 when the entity
		// is not ready. North is passed as x and east as y, the constructor's mapping in reverse;
		// position and height are rounded with roundToPrecision, but the rotation is not.
		long lDrawCurveID = 0;
		
		if (this.colorIndex != 0)
		{
			// The draw colour is set only for an own colour; otherwise the new object gets colour
			// index 256 below, the value the constructor reads back as having no own colour.
			MxLibDraw.setDrawColor(this.toRgb(this.colorIndex));
		}
		
		Point3D point = (Point3D)this.elements.get(0);
		TextElement textElement = (TextElement)this.elements.get(1);
		lDrawCurveID = MxLibDraw.drawMText(this.roundToPrecision(point.north), this.roundToPrecision(point.east), textElement.text, this.roundToPrecision(textElement.scale));
		McDbMText mcMText = new McDbMText(lDrawCurveID);
		
		// Flag bit 0x80 carries the stored elevation into z; without it the z set by drawMText is
		// kept.
		if ((nElementFilterFlag & 0x80) > 0)
		{
			McGePoint3d mcPosition = mcMText.location();
			mcPosition.z = this.roundToPrecision(point.height);
			
			mcMText.setLocation(mcPosition);
		}
		
		mcMText.setTextHeight(this.roundToPrecision(textElement.scale));
		mcMText.setWidth(this.roundToPrecision(textElement.originX));
		mcMText.setRotation(textElement.originY);
		
		if (this.colorIndex == 0)
		{
			mcMText.setColorIndex(256);
		}
		
		return lDrawCurveID;
	}
        
    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_CAD_MTEXT;
    }

	/**
	 * Builds label and value rows for display: the content, the text height and position in the
	 * project length unit, and the rotation through the project's angle formatter. The north row
	 * shows point.east and the east row shows point.north, following the anchor mapping; the
	 * setting only decides which of the two comes first. Returns an empty list when the entity is
	 * not ready.
	 */
	@Override
	public ArrayList<StringPair> getProjectItems()
	{
        ArrayList<StringPair> items = new ArrayList<StringPair>();
        
		// 存在加载中, 跳过
		if (!isReady())
		{
			return items;
		}
		
        Point3D point = (Point3D)this.elements.get(0);	
		TextElement textElement = (TextElement)this.elements.get(1);
		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        
        StringPair stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.button_add_note);
        stringPair.second = textElement.text;
        items.add(stringPair);
        
        stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.title_text_height);
        stringPair.second = TextFormat.formatDefault(unitType.convertFromMeters(textElement.scale));
        items.add(stringPair);        
        
        stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.string_azimuth);
        stringPair.second = ProjectManager.getInstance().getAngleFormatter().formatAngle(textElement.originY);
        items.add(stringPair);
        
        if (SoftwareSettings.getInstance().isDisplayNorthFirst())
        {
            stringPair = new StringPair();
            stringPair.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            stringPair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.east));
            items.add(stringPair);

            stringPair = new StringPair();
            stringPair.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            stringPair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.north));
            items.add(stringPair);        	
        }
        else
        {
            stringPair = new StringPair();
            stringPair.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            stringPair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.north));
            items.add(stringPair);

            stringPair = new StringPair();
            stringPair.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            stringPair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.east));
            items.add(stringPair);        	
        }

        stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.label_point_detail_elevation);
        stringPair.second = TextFormat.formatDefault(unitType.convertFromMeters(point.height));
        items.add(stringPair);

        return items;
	}
	
	/**
	 * Writes the layout readFrom expects into a buffer sized exactly 4 + text bytes + 50, so the
	 * final double needs no index advance. Returns null when the entity is not ready.
	 */
	@Override
	public byte[] toBytes()
	{
		// 存在加载中, 跳过
		if (!isReady())
		{
			return null;
		}
		
		int nByteIndex = 0;

		Point3D point = (Point3D)this.elements.get(0);
		TextElement textElement = (TextElement)this.elements.get(1);
		
		byte[] textBytes = null;
		try
		{
			textBytes = textElement.text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			return null;
		}
		
		//Set buffer length
		byte[] bytes = new byte[4 + textBytes.length + 48 + 2 ];
		
		writeInt(textBytes.length, bytes, 0);
		nByteIndex += 4;
		
		//Set text content
		System.arraycopy(textBytes, 0, bytes, nByteIndex, textBytes.length);
		nByteIndex += textBytes.length;
		
		//Set scale
		writeDouble(textElement.scale, bytes, nByteIndex);
		nByteIndex += 8;
		
		//Save width
		writeDouble(textElement.originX, bytes, nByteIndex);
		nByteIndex += 8;
		
		//Save rotate angle
		writeDouble(textElement.originY, bytes, nByteIndex);
		nByteIndex += 8;

		bytes[nByteIndex] = (byte)textElement.kind;
		nByteIndex += 1;

		bytes[nByteIndex] = (byte)textElement.subKind;
		nByteIndex += 1;
		
		//Set point
		writeDouble(point.east, bytes, nByteIndex);
		nByteIndex += 8;
		writeDouble(point.north, bytes, nByteIndex);
		nByteIndex += 8;
		writeDouble(point.height, bytes, nByteIndex);
		
		return bytes;
	}
	
	@Override
	public boolean canEdit()
	{
		return false;
	}
}
