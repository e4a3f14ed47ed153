/*
 * Holds the entity groups of one imported DXF layer and answers the map's drawing, picking, bounds
 * and selection queries over them. Items keep insertion order. drawOn walks them in interleaved
 * passes with a cap on fully drawn items. findNodeAt, findNodesIn, findPoint and getItemsTopDown
 * walk from the last item back, so later items win. visible gates drawing and every query, and
 * editable gates removal and the selection searches. Removed groups are kept in removedItems for
 * the caller to collect. Canvas drawing happens only once a style is set, and that style also
 * supplies the layer colour.
 */
package app.cad.polyline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AppUtils;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.gis.style.DrawStyle;
import com.melvilor.layer.DataType;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.GraphicElement;
import app.cad.element.Point3D;
import app.cad.element.TextEntity2;
import app.cad.tools.UndoHistory;
import app.entity.table.EntityLayer;
import app.map.view.MapViewport;

public class DxfLayer extends GraphicElement
{
	/**
	 * Groups in insertion order; the search methods treat the last index as topmost.
	 */
	private ArrayList<ElementGroup> items = new ArrayList<ElementGroup>();
	/**
	 * Groups taken out through removeItemAt or removeItem, handed out as the live list by
	 * getRemovedItems.
	 */
	private ArrayList<ElementGroup> removedItems = new ArrayList<ElementGroup>();
	private String       name = "";
	private boolean      visible = true;
	private boolean      editable = true;
    private long time_stamp = -1;
	
	/**
	 * Created on the first drawOn call and reused; its colour and text size are set again on every
	 * call.
	 */
	private Paint paint = null;
	
	private DrawStyle style = null;
	
	public DxfLayer()
	{
		
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public boolean isVisible()
	{
		return this.visible;
	}
	
	public int getItemCount()
	{
		return items.size();
	}
	
	public ElementGroup getItem(int i)
	{
		// An index out of range gives null instead of an exception.
		if (i < 0 || i >= this.getItemCount())
			return null;
		
		return items.get(i);
	}

	public void addItem(ElementGroup group)
	{
		items.add(group);
	}

	@Override
	public void draw(GL10 gl, float scale, float screenHeight, BoundingBox prism, boolean isNight)
	{
		if (!visible)
		{
			return;
		}
		
		for (int i = 0; i < items.size(); i++)
		{
		}
	}
	
	@Override
	public int getColor()
	{
		if (null != style)
		{
			return style.getStyleColor();
		}
		
	    return Color.BLACK;
	}

	@Override
	public String getName()
	{
		return this.name;
	}
	
	@Override
	public boolean isEditable()
	{
		return false;
	}
	
	@Override
	public DataType getLayer()
	{
		return DataType.DATA_TYPE_LAYER_DXF;
	}
	
	@Override
	public boolean isHitBy(BoundingBox pickBox, boolean picked)
	{
		// A hidden layer leaves the caller's picked flag unchanged. Otherwise the flag is passed
		// through each item's hitTest3d in order, and the last result is returned.
		if (!this.visible)
		{
			return picked;
		}
		
		for (int i = 0; i < items.size(); i++)
		{
			picked = items.get(i).hitTest3d(pickBox, picked);
		}
		
		return picked;
	}

	@Override
	public boolean fillBounds(double[] minX, double[] maxX, double[] minY, double[] maxY, boolean isInit)
	{
		// Uses the same threading as isHitBy: a hidden layer returns isInit as given, and
		// otherwise each item's intersectsBox receives the previous result.
		if (!this.visible)
		{
			return isInit;
		}
		
		for (int i = 0; i < items.size(); i++)
		{
			isInit = items.get(i).intersectsBox(minX, maxX, minY, maxY, isInit);
		}
		
		return isInit;
	}

	@Override
	public void drawOn(Canvas canvas, MapViewport mapViewport, float getTextScale, double[] extent)
	{
		if (!this.visible || null == style)
		{
			return;
		}

		if (null == paint)
		{
			paint = new Paint();
			paint.setAntiAlias(false);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(AppUtils.dpToPx(1));
		}
		
		// Colour 0 (fully transparent), or a style colour equal to the background, would not show,
		// so the viewport's foreground colour is used instead.
		if (getColor() == mapViewport.getBackgroundColor() || getColor() == 0)
		{
			paint.setColor(mapViewport.getForegroundColor());
		}
		else
		{
			paint.setColor(getColor());
		}
		paint.setTextSize(getTextScale * 10);
		
		//一个点位的高度描绘
		final int nMaxCount = 500;
		// Sets the size below which an item collapses to a dot: one 240th of the span between
		// extent[1] and extent[3], which are the north bounds passed to overlaps below. For
		// example, extent[1]=0 and extent[3]=480 give 2.
		double nCurrentHeight = (extent[3] - extent[1]) / 240;
		
		// Gives the number of interleaved passes, the ceiling of items/500. For example, 1200
		// items give (1200+499)/500 = 3, and 0 items give 0, so nothing is drawn.
		int step  = (items.size() + nMaxCount - 1 ) / nMaxCount;
		
		int nCount = 0;
		for (int nStep = 0; nStep < step; ++nStep)
		{
			// Pass nStep visits nStep, nStep+step, and so on. With step 3 the passes cover 0,3,6…,
			// then 1,4,7…, then 2,5,8…, so each item is visited once and a cut-off still leaves
			// drawn items spread across the whole list.
			for (int i = nStep; i < items.size(); i+=step)
			{
				ElementGroup item = items.get(i);
				
				if (item.overlaps(extent[0], extent[2], extent[1], extent[3]))
				{
					// Once more than two items have been drawn in full, any item small enough for
					// nCurrentHeight is drawn as a single point at its center, and nothing is
					// drawn if the center is null.
					if (((nCount) > 2) && item.fitsWithin(nCurrentHeight))
					{
						Point3D center = item.getCenter();
						if (null != center)
						{
							PointF point = mapViewport.coordToScreenPoint(center.east, center.north);
							canvas.drawPoint(point.x, point.y, paint);
						}
					}
					else
					{
						// nCount counts full draws, edit-buffer hits included. Past 500, the break
						// ends only the current pass, and each later pass stops at its first item
						// that needs a full draw.
						if (nCount++ > nMaxCount)
						{
							break;
						}
						// The group currently in the edit buffer is left out here, labels
						// included.
						if (item == EntityLayer.getInstance().getEditBuffer())
						{
							continue;
						}
						else if (UndoHistory.getInstance().isActive(item))
						{
							item.drawSymbol(canvas, mapViewport, style, true);
						}
						else
						{
							item.drawSymbol(canvas, mapViewport, style, false);
						}
						item.drawLabels(canvas, mapViewport, paint);
					}
				}
			}
		}
	}
	
	@Override
	public CadEntity findNodeAt(double e1, double e2, double n1, double n2)
	{
		if (items.size() <= 0 || !editable || !visible)
		{
			return null;
		}

		GeometryFactory geomFactory = new GeometryFactory();
		WKTReader wktReader = new WKTReader(geomFactory);

		// The search rectangle is written as a closed WKT ring of five points, with the first
		// corner repeated last, and parsed with JTS for exact intersection tests.
		String search = "POLYGON((";
		search += Double.toString(e1) + " ";
		search += Double.toString(n1) + ",";

		search += Double.toString(e2) + " ";
		search += Double.toString(n1) + ",";

		search += Double.toString(e2) + " ";
		search += Double.toString(n2) + ",";

		search += Double.toString(e1) + " ";
		search += Double.toString(n2) + ",";

		search += Double.toString(e1) + " ";
		search += Double.toString(n1) + "))";

		Geometry searchBox = null;
		try
		{
			searchBox = wktReader.read(search);
		}
		catch (Exception ex)
		{
			return null;
		}
		
		// Walks from the last item back, so the most recently added overlapping element wins.
		for (int i = items.size() - 1; i >= 0; --i)
		{
			CadEntity element = items.get(i);
			if (element.overlaps(e1, e2, n1, n2))
			{
				// A point-like element counts as a hit on bounding overlap alone. The exception is
				// text that is not horizontal, whose shape must actually intersect the rectangle.
				if (element.isPoint())
				{
					if (element instanceof TextEntity2 && !((TextEntity2) element).isHorizontal())
					{
						if (((TextEntity2) element).intersects(searchBox))
						{
							return element;
						}
						else
						{
							continue;
						}
					}
					else
					{
						return element;
					}
				}
				else if (element.intersects(searchBox))
				{
					return element;
				}
			}
		}
		
		return null;
	}

	@Override
	public ArrayList<EntityRef> findNodesIn(double e1, double e2, double n1, double n2)
	{
		// Returns null for an empty, hidden or non-editable layer or an unparsable rectangle, and
		// an empty list when nothing matches, so callers must handle both.
		if (items.size() <= 0 || !editable || !visible)
		{
			return null;
		}
		
		GeometryFactory geomFactory = new GeometryFactory();
		WKTReader wktReader = new WKTReader(geomFactory);

		String search = "POLYGON((";
		search += Double.toString(e1) + " ";
		search += Double.toString(n1) + ",";

		search += Double.toString(e2) + " ";
		search += Double.toString(n1) + ",";

		search += Double.toString(e2) + " ";
		search += Double.toString(n2) + ",";

		search += Double.toString(e1) + " ";
		search += Double.toString(n2) + ",";

		search += Double.toString(e1) + " ";
		search += Double.toString(n1) + "))";

		Geometry searchBox = null;
		try
		{
			searchBox = wktReader.read(search);
		}
		catch (Exception ex)
		{
			return null;
		}

		ArrayList<EntityRef> entities = new ArrayList<EntityRef>();

		for (int i = items.size() - 1; i >= 0; --i)
		{
			CadEntity element = items.get(i);
			if (!element.overlaps(e1, e2, n1, n2))
			{
				continue;
			}

			// Point elements, non-horizontal text included, are collected on bounding overlap
			// alone; other elements must intersect the rectangle. Results come topmost first.
			if (element.isPoint())
			{
				EntityRef entityRef = new EntityRef();
				entityRef.style = this;
				entityRef.entity = element;
				entities.add(entityRef);
			}
			else if (element.intersects(searchBox))
			{
				EntityRef entityRef = new EntityRef();
				entityRef.style = this;
				entityRef.entity = element;
				entities.add(entityRef);
			}
		}

		return entities;
	}
	
	public int indexOfItem(CadEntity element)
	{
		// Uses equals, whereas containsItem compares identity.
		return items.indexOf(element);
	}

	@Override
	public Point3D findPoint(double e1, double e2, double n1, double n2)
	{
		if (items.size() <= 0 || !editable || !visible)
		{
			return null;
		}
		
		// Returns the first non-null nearest point found, from the topmost item down.
		for (int i = items.size() - 1; i >= 0; --i)
		{
			ElementGroup element = items.get(i);
			Point3D point = element.findNearestPoint(e1, e2, n1, n2);
			if (null != point)
			{
				return point;
			}
		}
		
		return null;
	}
	
	public void clearItems()
	{
		items.clear();
	}
	
	public boolean containsItem(CadEntity element)
	{
		for (int i = 0; i < this.items.size(); i++)
		{
			ElementGroup item =  items.get(i);
			if (element == item)
			{
				return true;
			}
		}

		return false;
	}
	
	public void removeItemAt(int i)
	{
		if (!editable)
		{
			return;
		}
		
		// ArrayList.remove(int) throws for an index outside the list.
		ElementGroup item = this.items.remove(i);
		
		removedItems.add(item);
	}
	
	public void removeItem(ElementGroup itemRemove)
	{
		if (!editable)
		{
			return;
		}
		
		items.remove(itemRemove);
		
		removedItems.add(itemRemove);
	}
	
	public ArrayList<CadEntity>  getItemsTopDown()
	{
		// Returns a reversed copy, topmost first, or null for an empty, hidden or non-editable
		// layer.
		if (items.size() <= 0 || !editable || !visible)
		{
			return null;
		}
		
		ArrayList<CadEntity> items2 = new ArrayList<CadEntity>();
		
		for (int i = items.size() - 1; i >= 0; --i)
		{
			CadEntity item2 = items.get(i);
			
			items2.add(item2);
		}
		
		return items2;
	}
	
	public ArrayList<ElementGroup> getRemovedItems()
	{
		// This is the live list, not a copy.
		return removedItems;
	}
	
	public DrawStyle getStyle()
	{
		return this.style;
	}
	
	public void setStyle(DrawStyle style)
	{
		this.style = style;
	}
	
	public long getTimestamp()
	{
		return time_stamp;
	}
	
	public void setTimestamp(long time_stamp) 
	{
		this.time_stamp = time_stamp;
	}
}
