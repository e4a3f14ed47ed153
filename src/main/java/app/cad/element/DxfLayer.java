/*
 * Holds a DXF layer's CAD entities, plus a second list of entities taken off the layer, together
 * with the layer's name, color, visibility, edit lock, line width, line type and attribute
 * extensions. Entities enter through addEntity and leave through deleteEntity or
 * removeAllEntities, which move them to the deleted list. The same entity list feeds three
 * renderers: drawOn for a 2D Canvas, draw for OpenGL and drawInCad for MxLibDraw. The hit-test
 * queries build a JTS rectangle from WKT text and scan entities newest-first. Extensions
 * round-trip through parseExtensions and serializeExtensions in a big-endian, length-prefixed byte
 * format.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDbLayerTableRecord;
import com.LandaRex.MxLibDraw;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.layer.DataType;

import app.cad.tools.UndoHistory;
import app.map.view.MapViewport;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class DxfLayer extends GraphicElement
{
	public int drawIndex = -1;
	
	//管理的实体对象链表
	private ArrayList<CadElement> entities = new ArrayList<>();
	
	//管理的删除实体对象链表
	private ArrayList<CadElement> deletedEntities = new ArrayList<>();

	//图层名称
	private String layerName = "";
	
	//颜色
	private int color = Color.BLACK;
	
	//图元索引
	private long handle = -1;

	//显示或隐藏标志
	private boolean visible = true;

	//允许编辑标志
	private boolean editable = true;

	//线宽
	protected double lineWidth = 0.0;
	
	//线型
	protected short lineType = 0;

	/**
	 * Filled by parseExtensions or setExtensions and encoded by serializeExtensions; getExtensions
	 * hands out this live list, not a copy.
	 */
	protected ArrayList<AbstractAttribute> extensions = new ArrayList<>();
	
	/**
	 * Created on the first drawOn call and reused afterwards, so drawOn must put back any stroke
	 * width or dash effect it changes for one pass.
	 */
	private Paint linePaint = null;
	
	/**
	 * Red stroke paint for entities that UndoHistory reports as active, and for their centre
	 * points.
	 */
	private Paint pointPaint = null;
		
	/**
	 * 构造函数
	 */
	public DxfLayer()
	{

	}
	
	/**
	 * The visibility flag comes from the record's off state and the edit flag from its locked
	 * state.
	 */
	public DxfLayer(McDbLayerTableRecord aLayer)
	{
		layerName = aLayer.getName();

		int[] colorRGB = aLayer.getColor();
		// Packs the three RGB components into an opaque ARGB int, e.g. {255, 128, 0} gives
		// 0xFFFF8000; components are expected in 0–255, since larger values spill into the next
		// channel.
		color = 0xFF000000 | colorRGB[0] << 16 | colorRGB[1] << 8 | colorRGB[2];

		//显示或隐藏标志
		visible = !aLayer.isOff();

		//允许编辑标志
		editable = !aLayer.isLocked();
	}

	/**
	 *	图层实体对象是否存在
	 */
	public boolean containsEntity(CadEntity pEntity)
	{
		// Membership uses equals on the list elements, whereas replaceEntity matches by reference.
		return entities.contains(pEntity);
	}
	
	/**
	 *	删除图层的所有实体对象
	 */
	public boolean removeAllEntities()
	{
		//成组释放
		deletedEntities.addAll(entities);
		
		// Unlike deleteEntity, this ignores the edit lock and does not call recreateEntity on the
		// moved entities.
		entities.clear();
		
		return true;
	}
	
	/**
	 *	删除实体对象
	 */
	public boolean deleteEntity(CadElement pEntity)
	{
		//编辑锁定
		if (!isEditable2())
		{
			return false;
		}
		
		// The entity is added to deletedEntities even when it was not in this layer's list,
		// because the result of remove is ignored.
		pEntity.recreateEntity(false);
		entities.remove(pEntity);
		
		//释放删除
		deletedEntities.add(pEntity);
		
		return true;
	}
	
	/**
	 * 查询指定矩形区域的实体记录.
	 * 
	 * @param left
	 *            矩形区域外接窗口左侧区域.
	 * @param right
	 *            矩形区域外接窗口右侧区域.
	 * @param bottom
	 *            矩形区域外接窗口底部区域.
	 * @param top
	 *            矩形区域外接窗口顶部区域.
	 * @param nMaxCount 最大返回数.
	 * @return 实体列表.
	 */
	public ArrayList<EntityRef> queryEntitiesInRect(double left, double right, double bottom, double top, int nMaxCount)
	{
		// Stays null, not an empty list, when the layer is empty, locked or hidden, or when the
		// WKT fails to parse; callers must check for null.
		ArrayList<EntityRef> objRefList = null;
		
		//有实体的情况下
		if (entities.size() > 0 && isEditable2() && isVisible())
		{
			GeometryFactory gf = new GeometryFactory();
	        WKTReader reader = new WKTReader( gf );
	        Geometry geo = null;

			// Builds a closed rectangle ring that starts and ends at the same corner, e.g. left=0,
			// right=10, bottom=0, top=5 gives "POLYGON((0.0 0.0,10.0 0.0,10.0 5.0,0.0 5.0,0.0
			// 0.0))".
			String strPoly = "POLYGON((";
			strPoly += Double.toString(left) + " " + Double.toString(bottom) + ",";
				
			strPoly += Double.toString(right) + " ";
			strPoly += Double.toString(bottom) + ",";
				
			strPoly += Double.toString(right) + " ";
			strPoly += Double.toString(top) + ",";
				
			strPoly += Double.toString(left) + " ";
			strPoly +=  Double.toString(top) + ",";
			
			strPoly += Double.toString(left) + " ";
			strPoly +=  Double.toString(bottom) + "))";
				
			try
			{
				geo = reader.read(strPoly);
			} catch (Exception ex)
			{
				return objRefList;
			}

			objRefList = new ArrayList<>();

			// Walks from the end of the list, so the most recently added entities appear first in
			// the result.
			for (int i = entities.size() - 1; i >= 0; i--)
			{
				CadEntity entity = entities.get(i);

				//如果是填充多边形
				if (entity.isFilled())
				{				
					continue;
				}

				// The cheap bounding-box overlap test runs first; point-like entities are accepted
				// on that test alone, while all others also need a real JTS intersection with the
				// rectangle.
				if (entity.overlaps(left, right, bottom, top))
				{
					if (entity.isPoint())
					{
						EntityRef ref = new EntityRef();
						ref.style = this;
						ref.entity = entity;

						objRefList.add(ref);
					}
					else if (entity.intersectsGeometry(geo))
					{
						EntityRef ref = new EntityRef();
						ref.style = this;
						ref.entity = entity;

						objRefList.add(ref);
					}
				}
				// A count of zero or less means no limit, which is how findNodesIn gets every
				// match; with nMaxCount=3 the scan stops as soon as three references are
				// collected.
				if (nMaxCount > 0)
				{
					if (objRefList.size() >= nMaxCount)
					{
						break;
					}
				}
			}
		}

		return objRefList;
	}

	/**
	 * 解析对象扩展信息.
	 */
	public void parseExtensions(byte[] extendData)
	{
		// Cleared first, so a null argument leaves the layer with no extensions.
		extensions.clear();

		if( extendData != null )
		{
			// Layout: a 2-byte count A, a 2-byte count B, then A+B records, each a 4-byte length
			// followed by that many bytes whose first 4 bytes hold the AttributeStyle code.
			int nPos = 0;
			short extensionCount = ByteUtils.readShortBE(extendData, nPos);
			nPos += 2;
			short extensionCountEx = ByteUtils.readShortBE(extendData, nPos);
			nPos += 2;

			for (int i = 0; i < extensionCount + extensionCountEx; ++i) {
				// Stops reading once fewer than 4 bytes remain for the next length field.
				if (extendData.length < nPos + 4) {
					break;
				}

				//计算读取各扩展记录块长度
				int blockLength = ByteUtils.readIntBE(extendData, nPos);
				nPos += 4;
				// A record whose declared length runs past the end of the buffer is not decoded.
				if (extendData.length < nPos + blockLength) {
					continue;
				}

				byte[] dataBytes = new byte[blockLength];
				System.arraycopy(extendData, nPos, dataBytes, 0, dataBytes.length);
				nPos += dataBytes.length;

				if (dataBytes.length >= 4) {
					// The style code picks the editor type, and the whole record, code included,
					// is handed to fromBytes.
					AbstractAttribute extension = AttributeStyle.fromValue(ByteUtils.readIntBE(dataBytes, 0)).createEditor();
					if (extension != null) {
						extension.fromBytes(dataBytes);

						//只保留第二组计数内的扩展记录
						if (i >= extensionCount) {
							extensions.add(extension);
						}
					}
				}
			}
		}

		return ;
	}

	/**
	 * 获取对象扩展数据.
	 */
	public byte[] serializeExtensions()
	{
		// An empty list encodes as null rather than as a 4-byte header with zero counts.
		if( extensions.size() <= 0 )
		{
			return null;
		}

		// The first count stays zero, so every record lands in the second group, the only one
		// parseExtensions keeps, and the data round-trips.
		byte[] encodedData = new byte[4];
		// The count is stored as a 16-bit short at offset 2, matching the second count that
		// parseExtensions reads.
		ByteUtils.writeShortBE((short) extensions.size(), encodedData, 2);

		for( AbstractAttribute item : extensions )
		{
			byte[] dataBytes = item.toBytes();

			// Grows the buffer by 4 length bytes plus the record for each item; a single 10-byte
			// record gives 4 + 4 + 10 = 18 bytes in total.
			byte[] encodedData2 = new byte[encodedData.length + 4 + dataBytes.length];
			System.arraycopy(encodedData, 0, encodedData2, 0, encodedData.length);

			ByteUtils.writeIntBE(dataBytes.length, encodedData2, encodedData.length);

			System.arraycopy(dataBytes, 0, encodedData2, encodedData.length + 4, dataBytes.length);

			encodedData = encodedData2;
		}

		return encodedData;
	}

	/**
	 * 获取对象扩展信息.
	 */
	public byte[] getExtra()
	{
		return null;
	}

	/**
	 * 设置线宽.
	 */
	public void setLineWidth(double value)
	{
		// Changes smaller than 0.0001 are treated as no change.
		if (Math.abs(lineWidth - value) < 0.0001)
		{
			return;
		}

		lineWidth = value;
	}

	public void setExtensions(ArrayList<AbstractAttribute> value)
	{
		extensions.clear();
		// Copies the elements into the layer's own list, so later changes to the caller's list are
		// not seen here.
		extensions.addAll(value);
	}

	/**
	 * 设置图层颜色.
	 */
	public void setColor(int value)
	{
		color = value;
	}

	public void readData(byte[] extendData)
	{
		return ;
	}

	/**
	 * 设置图层句柄.
	 */
	public void setHandle(long value)
	{
		handle = value;
	}
	/**
	 * 设置图层名称.
	 */
	public void setLayerName(String value)
	{
		// The name is stored trimmed; a null argument throws NullPointerException.
		layerName = value.trim();
	}

	/**
	 * 设置可见性.
	 */
	public void setVisible(boolean value)
	{
		visible = value;
	}

	/**
	 * 设置线型.
	 */
	public void setLineType(short value)
	{
		if (lineType == value)
		{
			return;
		}

		lineType = value;
	}

	/**
	 * 设置图层允许编辑.
	 */
	public void setEditable(boolean value)
	{
		editable = value;
	}

	/**
	 * 获取图层实体数量.
	 */
	public int getEntityCount()
	{
		return entities.size();
	}
    /**
     * 绘制3D形状.
     * 
     * @param gl
     *            OpenGL绘制句柄.
     * @param lfDrawLevel
     *            绘制精细程度.
     * @param lfPixcelMM
     *            绘制单位像素表示大小.
     * @param boundingBox
     * 			  所绘制的视觉内容包围盒			  
     */
    @Override
    public void draw(GL10 gl, float lfDrawLevel, float lfPixcelMM, BoundingBox boundingBox, boolean snapType)
    {
    	if (!isVisible())
		{
			return;
		}
    	
        for (int i = 0; i < entities.size(); i++)
        {
            CadElement pEntity = entities.get(i);
            
            // Each entity receives the layer color, so 3D output uses one color per layer.
            pEntity.draw3d(gl, lfDrawLevel, lfPixcelMM, boundingBox, snapType, this.color);
        }
    }
    
    /**
     * 是否与指定包围盒有交集.
     * 
     * @param boundingBox
     *            包围盒对象.
     * @param snapType
     *            捕捉类型.
     * @return 有交集返回true, 否则返回false.
     */
    @Override
    public boolean isHitBy(BoundingBox boundingBox, boolean snapType)
    {
    	if (!isVisible())
		{
			// A hidden layer returns the incoming flag unchanged, so results from earlier layers
			// carry through.
			return snapType;
		}
  	
        for (int i = 0; i < entities.size(); i++)
        {
            CadElement pEntity = entities.get(i);
            
            // The flag is threaded through every entity, so each one sees the result collected so
            // far.
            snapType = pEntity.hitTest3d(boundingBox, snapType);
        }

        return snapType;
    }

	/**
	 * 计算实体有效外包盒.
	 *
	 * @param x1 下限X
	 * @param y1 下限Y
	 * @param x2 上限X
	 * @param y2 上限Y
	 * @param bIncludeHideElement 已有数据标志
	 * @return 是否有数据.
	 */
	@Override
	public boolean fillBounds(double[] x1, double[] y1, double[] x2, double[] y2, boolean bIncludeHideElement)
	{
		if (!isVisible())
		{
			return bIncludeHideElement;
		}

		for (int i = 0; i < entities.size(); i++)
		{
			CadElement pEntity = entities.get(i);

			// The bound arrays act as in/out accumulators, and the flag records whether any entity
			// has contributed.
			bIncludeHideElement = pEntity.intersectsBox(x1, y1, x2, y2, bIncludeHideElement);
		}

		return bIncludeHideElement;
	}
	
	/**
	 * 遍历所有的数据对象, 并加以显示.
	 * @param layerCanvas	显示的图形指针
	 * @param mapViewport	显示投影句柄	 
	 * @param font			显示字体缩放比例
	 * @param bounds			显示区域角点
	 */
   @Override
   public void drawOn(Canvas layerCanvas, MapViewport mapViewport, float font, double[] bounds)
   {
	   if (!isVisible())
		{
			return;
		}
		
	   if (linePaint == null)
		{
			linePaint = new Paint();
			linePaint.setAntiAlias(false);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(AppUtils.dpToPx(1));
			// Text size is fixed from the font scale of the first call only, because the paint is
			// built once.
			linePaint.setTextSize(8.0f * font);
		}
	   
	   if (pointPaint == null)
		{
			pointPaint = new Paint();
			pointPaint.setStrokeWidth(AppUtils.dpToPx(2));
			pointPaint.setColor(Color.RED);
			pointPaint.setAntiAlias(false);
			pointPaint.setStyle(Paint.Style.STROKE);
		}

		//以显示区域高度的1/240作为细小实体的判断尺寸
		double mapPixelSize = (bounds[3] - bounds[1]) / 240.0;

	   // A layer color equal to the background, or 0 (transparent black), would not be visible, so
	   // the foreground color is used instead.
	   if (color != mapViewport.getBackgroundColor() && color != 0)
	   {
		   linePaint.setColor(color);		   
	   }
	   else
	   {
		   linePaint.setColor(mapViewport.getForegroundColor());		   
	   }
	   
	   float dxfLineWidth = 0.0f;
	   // The layer width in map units is turned into a screen length and never drawn thinner than
	   // half the default stroke; with a 3 px default and a 1 px result, 1.5 px is used. The
	   // default is saved so it can be restored at the end.
	   if (lineWidth > 0.000001)
	   {
		   //图层默认线宽
		   dxfLineWidth = linePaint.getStrokeWidth();
		   
		   float lfDefaultWidth = mapViewport.toScreenLengthY(lineWidth);
		   if (lfDefaultWidth < 0.5f * dxfLineWidth)
		   {
			   lfDefaultWidth = 0.5f * dxfLineWidth;
		   }
		   
		   linePaint.setStrokeWidth(lfDefaultWidth);
	   }
	   
	   //线型
	   switch (lineType)
	   {
		// Dash lengths scale with the stroke width; at w=2, DASHED draws 20 on and 8 off.
		case 1:	// 	DASHED
			{
				float w = linePaint.getStrokeWidth();

				DashPathEffect dashPathEffect = new DashPathEffect(new float[]{w * 10, w * 4}, 0);
				linePaint.setPathEffect(dashPathEffect);
                break;
			}
		case 2:	//	DOT
			{
				float w = linePaint.getStrokeWidth();

				DashPathEffect dashPathEffect = new DashPathEffect(new float[]{w * 2.5f, w * 2.5f}, 0);
				linePaint.setPathEffect(dashPathEffect);
				break;
			}
		case 3:	//	CENTER
			{
				float w = linePaint.getStrokeWidth();

				DashPathEffect dashPathEffect = new DashPathEffect(new float[]{w * 5, w * 2.5f, w * 20, w * 2.5f}, 0);
				linePaint.setPathEffect(dashPathEffect);
				break;
			}
		default: // Solid	
			{
				break;
			}
		}
	   
		final int MAX_DISPLAY_COUNT = 800;

		// The number of passes is ceil(n / 800); with 2000 entities there are 3 passes, and pass j
		// visits j, j+3, j+6 and so on, so a cutoff does not favour the front of the list.
		int count = (entities.size() + MAX_DISPLAY_COUNT - 1) / MAX_DISPLAY_COUNT;
       	int nDrawCount = 0;
       	for (int j = 0; j < count; j++)
       	{
			for (int i = j; i < entities.size(); i += count)
			{
				CadElement pEntity = entities.get(i);

				//如果是填充多边形
				if (pEntity.isFilled())
				{
					continue;
				}

				if (pEntity.overlaps(bounds[0], bounds[2], bounds[1], bounds[3]))
				{
					// After the first three full draws, entities smaller than mapPixelSize are
					// drawn as a single point at their centre and do not count toward the limit.
					if (nDrawCount > 2 && pEntity.isBelowSize(mapPixelSize))
					{
						Point3D point = pEntity.getCenter();

						if (point != null)
						{
							PointF screenPoint = mapViewport.coordToScreenPoint(point.east, point.north);

							//编辑区域
							if (!UndoHistory.getInstance().isActive(pEntity))
							{
								int objColor = Color.BLACK;
								int colorIndex = pEntity.getColorIndex();

								// A non-zero per-entity color overrides the layer color for this
								// one point and is put back right after drawing; a color equal to
								// the background falls back to the foreground.
								if (colorIndex != 0)
								{
									objColor = linePaint.getColor();

									if (colorIndex == mapViewport.getBackgroundColor())
									{
										linePaint.setColor(mapViewport.getForegroundColor());
									}
									else
									{
										linePaint.setColor(colorIndex);
									}
								}

								layerCanvas.drawPoint(screenPoint.x, screenPoint.y, linePaint);

								if (colorIndex != 0)
								{
									linePaint.setColor(objColor);
								}
							}
							else
							{
								layerCanvas.drawPoint(screenPoint.x, screenPoint.y, pointPaint);
							}
						}

						continue;
					}

					nDrawCount++;
					// The break ends only the current pass; later passes still draw tiny entities
					// as points but stop at their first full-size entity.
					if (nDrawCount > MAX_DISPLAY_COUNT + 1)
					{
						break;
					}

					//编辑线条
					if (UndoHistory.getInstance().isActive(pEntity))
					{
						pEntity.draw(layerCanvas, mapViewport, pointPaint, true);	

					}
					else
					{
						pEntity.draw(layerCanvas, mapViewport, linePaint);	
					}
				}
			}
       	}
	   
	   // Restores the stroke width saved before this pass so the shared paint starts unchanged on
	   // the next call.
	   if (dxfLineWidth > 0.000001)
	   {
		   linePaint.setStrokeWidth(dxfLineWidth);
	   }
	   
	   //线型
	   if (lineType != 0)
	   {
		   linePaint.setPathEffect(null);
	   }
	}

    /**
     * 查找指定的点.
     * 
     * @param x 指定节点的点坐标 x.
     * @param xto 指定节点的点坐标 x.
     * @param y 指定节点的点坐标 y.
     * @param yto 指定节点的点坐标 y.
     * @return 没找到返回null, 否则返回捕捉对象点.
     */
    @Override
    public CadEntity findNodeAt(double x, double xto, double y, double yto)
    {
		//有实体的情况下
		if (entities.size() > 0 && isEditable2() && isVisible())
		{
			GeometryFactory gf = new GeometryFactory();
	        WKTReader reader = new WKTReader( gf );
	        Geometry geo;	        
	        
	        // Builds the search rectangle from the (x, y) and (xto, yto) corners in the same ring
	        // order as queryEntitiesInRect.
	        String strPoly = "POLYGON((";

			strPoly += Double.toString(x) + " " +Double.toString(y) +",";
				
			strPoly +=Double.toString(xto) + " " +Double.toString(y) +",";
				
			strPoly +=Double.toString(xto) + " " +Double.toString(yto) +",";
				
			strPoly +=Double.toString(x) + " " +Double.toString(yto) +",";
			
			strPoly +=Double.toString(x) + " " +Double.toString(y) +"))";
				
			try 
			{
				geo = reader.read(strPoly);
			} 
			catch (Exception ex)
			{
				return null;
			}
			
			// Newest-first, and the first entity that matches is returned.
			for (int i = entities.size() - 1; i >= 0; i--)
			{
				CadEntity entity = entities.get(i);

				//如果是填充多边形
				if (entity.isFilled())
				{				
					continue;
				}

				// Locked entities skip the box overlap test and need a real intersection with the
				// rectangle.
				if (entity.isLocked())
				{
					//如果在多边形内部
					if (entity.intersectsGeometry(geo))
					{
						return entity;
					}
				}
				else
				{
					if (entity.overlaps(x, xto, y, yto))
					{
						if (entity.isPoint())
						{
							// Horizontal text is accepted on box overlap alone; rotated text and
							// block inserts need a real intersection; other point-like entities
							// are accepted on overlap.
							if (entity instanceof TextEntity2)
							{
								TextEntity2 pTextEntity = (TextEntity2) entity;
								if (pTextEntity.isHorizontal())
								{
									return entity;									
								}
								else
								{
									//如果在多边形内部
									if (pTextEntity.intersectsGeometry(geo))
									{
										return entity;
									}
								}
							} 
							else if (entity instanceof BlockInsert)
							{
								//如果在多边形内部
								if (entity.intersectsGeometry(geo))
								{
									return entity;
								}
							}
							else
							{
								return entity;
							}
						} 
						else
						{
							//如果在多边形内部
							if (entity.intersectsGeometry(geo))
							{
								return entity;
							}
						}
					}
				}
			}
		}

		return null;
    }

    /**
     * 查询指定矩形区域的捕捉点.
     * 
     * @param left
     *            矩形区域外接窗口左侧区域.
     * @param right
     *            矩形区域外接窗口右侧区域.
     * @param bottom
     *            矩形区域外接窗口底部区域.
     * @param top
     *            矩形区域外接窗口顶部区域.
     * @return 节点对象列表.
     */
    @Override
    public ArrayList<EntityRef> findNodesIn(double left, double right, double bottom, double top)
    {    	
		return queryEntitiesInRect(left, right, bottom, top, -1);
    }

    /**
     * 查询指定矩形区域的捕捉点.
     * 
     * @param x
     *            指定节点的点坐标 x.
     * @param xto
     *            指定节点的点坐标 x.
     * @param y
     *            指定节点的点坐标 y.
     * @param yto
     *            指定节点的点坐标 y.
     * @return 没找到返回null, 否则返回捕捉点.
     */
    @Override
    public Point3D findPoint(double x, double xto, double y, double yto)
    {    	
		//有实体的情况下
		if (entities.size() > 0 && isEditable2() && isVisible())
		{		
			for (int i = entities.size() - 1; i >= 0; i--)
			{
				CadElement pEntity = entities.get(i);

				//如果是填充多边形
				if (pEntity.isFilled())
				{				
					continue;
				}

				//文字点特殊处理
				if (pEntity.isPoint() && !SurveyOverlayDrawer.isDragged())
				{
					if (pEntity.overlaps(x, xto, y, yto))
					{
						PointEntity point = pEntity.getTextInfo();
						if (point != null)
						{
							// Returns a new TextEntity built from the point's text info, with x, y
							// and z mapped to east, north and height; if the info is null, the
							// scan moves on to the next entity.
							TextEntity pText = new TextEntity();
							pText.text = point.pointName;
							pText.east = point.x;
							pText.north = point.y;
							pText.height = point.z;

							return pText;
						}		
					}
				}
				else
				{
					//在矩形内部
					Point3D point = pEntity.findNearestPoint(x, xto, y, yto);
					if (point != null)
					{
						return point;
					}
				}
			}
		}

		return null;
    }

	/**
	 * 添加一个实体对象.
	 * @param pEntity 实体对象.
	 */
	public void addEntity(CadElement pEntity)
	{
		if (null == pEntity)
		{
			return ;
		}

		// The root element is stored, not the one passed in; a null root is ignored and duplicates
		// are not checked.
		CadElement pCadCurve = pEntity.getRootElement();
		if (null != pCadCurve)
		{
			entities.add(pCadCurve);
		}

		return ;
	}

	/**
	 * 将数据绘制到CAD窗口.
	 */
    public void drawInCad()
    {
    	if (!isVisible())
		{
			return;
		}
    	
		// Sets the shared MxLibDraw layer, width and line type before each entity's createEntity
		// call, so entities are created with this layer's style.
		MxLibDraw.setLayerName(getName());
		MxLibDraw.setLineWidth((float)lineWidth);

		String strLineType = MxLibDraw.lineType();
		//线型
		switch (lineType)
		{
			case 1:	//	DASHED
			{
				MxLibDraw.setLineType("DASHED");
				break;
			}
			case 2:	//	DOT
			{
				MxLibDraw.setLineType("DOT");
				break;
			}
			case 3:	//	CENTER
			{
				MxLibDraw.setLineType("CENTER");
				break;
			}
			default: // Solid
			{
				MxLibDraw.setLineType("");
				break;
			}
		}

		for (int i = 0; i < entities.size(); i++)
		{
			CadElement pEntity = entities.get(i);

			pEntity.createEntity();
		}

		// The width is reset to 0, not to its earlier value, while the saved line type is
		// restored.
		MxLibDraw.setLineWidth(0);
		MxLibDraw.setLineType(strLineType);
	}

	public CadElement getEntity(int nIndex)
	{
		// Throws IndexOutOfBoundsException outside 0 to getEntityCount()-1.
		return entities.get(nIndex);
	}

	/**
	 * 列出所有实体(逆序).
	 * @return 实体列表.
	 */
	public ArrayList<CadEntity> getEntitiesReversed()
	{
		//有实体的情况下
		if (entities.size() > 0 && isEditable2() && isVisible())
		{
			ArrayList<CadEntity> objList = new ArrayList<>();
			
			for (int i = entities.size() - 1; i >= 0; i--)
			{
				objList.add(entities.get(i));						
			}
			
			return objList;
		}
		
		return null;
	}

	public double getLineWidth() { return lineWidth; }

	public ArrayList<AbstractAttribute> getExtensions() { return extensions; }

	public long getHandle() { return handle; }

	public short getLineType() { return lineType; }

	/**
	 * 图层名称.
	 */
	@Override
	public String getName()
	{
		// A missing or empty name is reported as "0".
		if (layerName == null || layerName.isEmpty())
		{
			return "0";
		}

		return layerName;
	}

	/**
	 * 图层类型编码.
	 */
	@Override
	public DataType getLayer()
	{
		return DataType.DATA_TYPE_LAYER_DXF;
	}

	/**
	 * 返回图层颜色.
	 */
	@Override
	public int getColor()
	{
		return color;
	}

	/**
	 * 实体对象是否可以编辑（位移、删除、移动顶点等）.
	 */
	@Override
	public boolean isEditable()
	{
		// Always false; the layer's own edit flag is read through isEditable2.
		return false;
	}

	/**
	 *  是否可见
	 */
	public boolean isVisible() { return visible; }

	/**
	 *  是否可编辑
	 */
	public boolean isEditable2() { return editable; }

	/**
	 * Returns the live list, so callers see and can change the layer's deleted entities.
	 */
	public ArrayList<CadElement> getDeletedEntities() { return deletedEntities; }

	public boolean replaceEntity(CadElement pObjOld, CadElement pObjNew)
	{
		for (int i = 0; i < entities.size(); i++)
		{
			// Matches by reference, unlike containsEntity; the new entity takes over the old
			// handle, and the old one is not moved to deletedEntities.
			if (pObjOld == entities.get(i))
			{
				pObjNew.setHandle(pObjOld.getHandle());
				
				entities.set(i, pObjNew);
				
				return true;
			}
		}

		return false;
	}
}
