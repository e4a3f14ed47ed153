/*
 * Holds one WFS layer's features as CAD elements, along with their attribute field names and
 * display settings, and answers the map's drawing, extent and picking calls for them. The first
 * entity's type decides how drawOn casts and draws every entity and how insertAttribute extends
 * their values, so all entities must share it. Drawing honours visible and picking also
 * selectable. Picking walks entities from last to first, so features added later are found first.
 */
package com.melvilor.layer.wfs;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AppUtils;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.layer.DataType;

import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.GraphicElement;
import app.cad.element.Point3D;
import app.cad.element.TextEntity2;
import app.map.view.MapViewport;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class WfsLayer extends GraphicElement {
	// 数据层名称
	private String layerName = "";
	// 数据层标题
	private String title = "";
	// 数据层可视性
	private boolean visible = true;
	// 数据层是否可选择
	private boolean selectable = true;
	// 用于标注的字段
	public int labelIndex = -1;
	// 标注颜色
	public int labelColor = 0xFFFF6633;
	// 绘制线的颜色
	public int strokeColor = 0xFF66FF66;
	// 绘制填充的颜色
	public int fillColor = 0xFF66CCFF;
	// 填充颜色透明度
	public int fillTransparency = 80;

	// 数据层URL
	private String url = "";

	// 绘图用
	private Paint fillPaint = null;
	/**
	 * Created on the first drawOn and reused afterwards; their colours are set again on every
	 * call.
	 */
	private Paint strokePaint = null;
	/**
	 * Its text size is fixed from the pixelAccuracy of the first call and is not updated later.
	 */
	private Paint labelPaint = null;

	// 属性字段名称
	private ArrayList<String> attributes = new ArrayList<>();
	// 实体几何数据
	private ArrayList<CadElement> entities = new ArrayList<>();

	public WfsLayer(String layerName) {
		this.layerName = layerName;
	}

	public void setTitle(String title) {
		this.title = title.trim();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public int getEntityCount() {
		return entities.size();
	}

	@Override
	public void draw(GL10 gl, float mapCenterX, float mapCenterY, BoundingBox boundingBox, boolean selected) {
		if (!visible) {
			return;
		}
		for (CadElement entity : entities) {
			entity.draw3d(gl, mapCenterX, mapCenterY, boundingBox, selected, getColor());
		}
	}

	@Override
	public int getColor() {
		return fillColor;
	}

	@Override
	public String getName() {
		if (title.isEmpty())
			return layerName;
		return title.trim();
	}

	@Override
	public DataType getLayer() {
		return DataType.DATA_TYPE_FILE_WFS;
	}

	@Override
	public boolean fillBounds(double[] pMinX, double[] pMaxX, double[] pMinY, double[] pMaxY, boolean boundsReady) {
		if (!visible || entities.size() <= 0) {
			return boundsReady;
		}
		for (int i = 0; i < entities.size(); i++) {
			boundsReady = entities.get(i).intersectsBox(pMinX, pMaxX, pMinY, pMaxY, boundsReady);
		}
		return boundsReady;
	}

	@Override
	public void drawOn(Canvas canvas, MapViewport viewport, float pixelAccuracy, double[] screenRect) {
		if (!visible) {
			return;
		}
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setStrokeWidth(AppUtils.dpToPx(1));
		}
		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setAntiAlias(true);
			strokePaint.setStrokeWidth(AppUtils.dpToPx(1));
		}
		if (labelPaint == null) {
			labelPaint = new Paint();
			labelPaint.setTextAlign(Paint.Align.CENTER);
			labelPaint.setAntiAlias(true);
			labelPaint.setStyle(Paint.Style.FILL);
			labelPaint.setTextSize(12 * pixelAccuracy);
		}
		// Applied on each call so that changes to labelColor take effect.
		labelPaint.setColor(labelColor);
		// 实体层绘制
		switch (getEntityType()) {
			case ENTITY_TYPE_WFS_POINT:
				fillPaint.setColor(fillColor);

				for (int i = 0; i < entities.size(); i++) {
					// This cast relies on every entity having the first entity's type.
					WfsPoint point = (WfsPoint)entities.get(i);
					// screenRect is read as {minX, minY, maxX, maxY} and passed to overlaps as
					// (minX, maxX, minY, maxY), as in findNodeAt.
					if (!point.overlaps(screenRect[0], screenRect[2], screenRect[1], screenRect[3])) {
						continue;
					}
					point.draw(canvas, viewport, fillPaint);
					if (labelIndex >= 0) {
						point.drawLabel(canvas, viewport, labelPaint);
					}
				}

				break;
			case ENTITY_TYPE_WFS_POLYLINE:
				fillPaint.setColor(fillColor);

				for (int i = 0; i < entities.size(); i++) {
					WfsPolyline polyline = (WfsPolyline)entities.get(i);
					if (!polyline.overlaps(screenRect[0], screenRect[2], screenRect[1], screenRect[3])) {
						continue;
					}

					polyline.draw(canvas, viewport, fillPaint);
					if (labelIndex >= 0) {
						polyline.drawLabel(canvas, viewport, labelPaint);
					}
				}
				break;
			case ENTITY_TYPE_WFS_POLYGON:
				strokePaint.setColor(strokeColor);
				fillPaint.setColor(fillColor);
				// setColor resets alpha from the colour, so alpha is set after it. With
				// fillTransparency 80 this gives (100-80)*255/100 = 51, and 0 gives 255.
				fillPaint.setAlpha((100 - fillTransparency) * 255 / 100);

				for (int i = 0; i < entities.size(); i++) {
					WfsPolygon wfsPolygon = (WfsPolygon)entities.get(i);
					if (!wfsPolygon.overlaps(screenRect[0], screenRect[2], screenRect[1], screenRect[3])) {
						continue;
					}
					wfsPolygon.drawOutline(canvas, viewport, fillPaint, strokePaint);
					if (labelIndex >= 0) {
						wfsPolygon.drawLabel(canvas, viewport, labelPaint);
					}
				}

				break;
			default:
				break;
		}
	}

	@Override
	public CadEntity findNodeAt(double xmin, double xmax, double ymin, double ymax) {
		// Returns null for an empty, unselectable or hidden layer. The first hit found scanning
		// from the last entity is returned.
		if (!(this.entities.size() > 0) || !selectable || !visible) {
			return null;
		}

		// Stored as {xmin, ymin, xmax, ymax} and read back in the (xmin, xmax, ymin, ymax) order
		// that overlaps takes.
		double[] bounds = new double[] {xmin, ymin, xmax, ymax};
		// 生成查找区域平面的HEX,指定使用jts
		GeometryFactory gf = new GeometryFactory();
		WKTReader wktReader = new WKTReader(gf);
		// POLYGON((xmin ymin,xmax ymin,xmax ymax,xmin ymax,xmin ymin))  按逆时针建立
		String wkt = "POLYGON((";
		wkt += Double.toString(xmin) + " ";
		wkt += Double.toString(ymin) + ",";
		wkt += Double.toString(xmax) + " ";
		wkt += Double.toString(ymin) + ",";
		wkt += Double.toString(xmax) + " ";
		wkt += Double.toString(ymax) + ",";
		wkt += Double.toString(xmin) + " ";
		wkt += Double.toString(ymax) + ",";
		wkt += Double.toString(xmin) + " ";
		wkt += Double.toString(ymin) + "))";

		// 构造范围约束矢量面
		Geometry rangeGeometry = null;
		try {
			rangeGeometry = wktReader.read(wkt);
		} catch (Exception e) {
			// 构造范围约束面失败
			return null;
		}
		for (int i = this.entities.size() - 1; i >= 0; i--) {
			CadEntity entity = this.entities.get(i);
			// 范围不相融的目标不参与判断。
			if (!entity.overlaps(bounds[0], bounds[2], bounds[1], bounds[3])) {
				continue;
			}
			// Points other than TextEntity2, and horizontal text, count as hit once their box
			// overlaps. Rotated text and non-point entities must also intersect the rectangle
			// geometry.
			if (entity.isPoint()) {
				// 被选中的点要素不存在尺寸
				if (entity instanceof TextEntity2){
					TextEntity2 text = (TextEntity2)entity;

					if(text.isHorizontal()){
						return entity;
					}
					else{
						if(text.intersects(rangeGeometry)){
							return entity;
						}
					}
				}
				else{
					return entity;
				}
			}
			else {
				if (entity.intersects(rangeGeometry)) {
					return entity;
				}
			}
		}
		return null;
	}

	/**
	 * Uses the same hit rules as findNodeAt but collects every hit in last-to-first order. Returns
	 * null for an empty, hidden or unselectable layer or an unbuildable rectangle; an empty list
	 * means nothing was hit.
	 */
	@Override
	public ArrayList<EntityRef> findNodesIn(double xmin, double xmax, double ymin, double ymax) {
		if (!(this.entities.size() > 0) || !visible || !selectable) {
			return null;
		}

		double[] bounds = new double[]{xmin, ymin, xmax, ymax};

		// 生成查找区域平面的HEX,指定使用jts
		GeometryFactory gf = new GeometryFactory();
		WKTReader wktReader = new WKTReader(gf);
		// POLYGON((xmin ymin,xmax ymin,xmax ymax,xmin ymax,xmin ymin))  按逆时针建立
		String wkt = "POLYGON((";
		wkt += Double.toString(xmin) + " ";
		wkt += Double.toString(ymin) + ",";
		wkt += Double.toString(xmax) + " ";
		wkt += Double.toString(ymin) + ",";
		wkt += Double.toString(xmax) + " ";
		wkt += Double.toString(ymax) + ",";
		wkt += Double.toString(xmin) + " ";
		wkt += Double.toString(ymax) + ",";
		wkt += Double.toString(xmin) + " ";
		wkt += Double.toString(ymin) + "))";
		// 构造范围约束矢量面
		Geometry rangeGeometry = null;
		try {
			rangeGeometry = wktReader.read(wkt);
		} catch (Exception e) {
			// 构造范围约束面失败
			return null;
		}

		ArrayList<EntityRef> thisNode = new ArrayList<>();
		for (int i = this.entities.size() - 1; i >= 0; i--) {
			CadEntity entity = this.entities.get(i);
			// 范围不相融的目标不参与判断。
			if (!entity.overlaps(bounds[0], bounds[2], bounds[1], bounds[3])) {
				continue;
			}
			if (entity.isPoint()) {
				// 被选中的点要素不存在尺寸
				if (entity instanceof TextEntity2){
					TextEntity2 text = (TextEntity2)entity;

					if(text.isHorizontal()){
						EntityRef eRef = new EntityRef();
						eRef.style = this;
						eRef.entity = entity;
						thisNode.add(eRef);
					}
					else{
						if(text.intersects(rangeGeometry)){
							EntityRef eRef = new EntityRef();
							eRef.style = this;
							eRef.entity = entity;
							thisNode.add(eRef);
						}
					}
				}
				else{
					EntityRef eRef = new EntityRef();
					eRef.style = this;
					eRef.entity = entity;
					thisNode.add(eRef);
				}
			}
			else {
				if (entity.intersects(rangeGeometry)) {
					EntityRef eRef = new EntityRef();
					eRef.style = this;
					eRef.entity = entity;
					thisNode.add(eRef);
				}
			}
		}
		return thisNode;
	}

	/**
	 * Arguments come as (minX, minY, maxX, maxY), unlike findNodeAt. Returns the first non-null
	 * nearest point scanning from the last entity.
	 */
	@Override
	public Point3D findPoint(double pMinX, double pMinY, double pMaxX, double pMaxY) {
		if (!visible || !selectable)
			return null;
		for (int i = this.entities.size() - 1; i >= 0; --i) {
			Point3D ptPosition = this.entities.get(i).findNearestPoint(pMinX, pMinY, pMaxX, pMaxY);
			if (ptPosition != null) {
				return ptPosition;
			}
		}

		return null;
	}

	/**
	 * 填充实体信息
	 * @param entity
	 */
	public void addEntity(CadElement entity) {
		// Appended without a type check; drawOn and insertAttribute cast to the first entity's
		// type.
		entities.add(entity);
	}

	/**
	 * 设置属性字段
	 * @param names
	 */
	public void setAttributes(ArrayList<String> names) {
		// Copies the names into the layer's own list; the entities' values are left untouched.
		attributes.clear();
		attributes.addAll(names);
	}

	/**
	 * 清除实体信息
	 */
	public void clearEntities() {
		entities.clear();
	}

	/**
	 * 读取索引对应的实体
	 * @param index 索引值
	 * @return 实体
     */
	public CadElement getEntity(int index) {
		return entities.get(index);
	}

	/**
	 * 实体类型
	 * @return EntityType
     */
	public EntityType getEntityType() {
		// The first entity stands for the whole layer; an empty layer gives ENTITY_TYPE_NULL,
		// which drawOn and insertAttribute pass over.
		if (entities.size() > 0) {
			return entities.get(0).getEntityType();
		}else{
			return EntityType.ENTITY_TYPE_NULL;
		}
	}

	/**
	 * 数据层URL
	 * @return
     */
	public String getUrl() {
		return url;
	}

	/**
	 * 读取属性字段个数
	 * @return
     */
	public int getAttributeCount() {
		return attributes.size();
	}

	/**
	 * 读取属性字段名称
	 * @param i 索引
	 * @return
     */
	public String getAttribute(int i) {
		return attributes.get(i);
	}

	/**
	 * 数据层属性
	 * @return
     */
	public ArrayList<String> getAttributes() {
		// Returns the live list, so a caller's changes affect the layer.
		return attributes;
	}

	/**
	 * 数据层名称
	 * @return
     */
	public String getLayerName() {
		return layerName;
	}

	/**
	 * 数据层插入属性字段
	 * @param index
	 * @param name
     */
	public void insertAttribute(int index, String name) {
		// A negative index appends the name, but the same index, negative included, goes to each
		// entity. Inserting X at 1 into [id, name] gives [id, X, name], and each entity gets
		// addAttribute(1, "").
		if (index < 0) {
			attributes.add(name);
		}else{
			attributes.add(index, name);
		}

		if (entities.size() > 0) {
			switch (getEntityType()) {
				case ENTITY_TYPE_WFS_POINT:
					for (int i = 0; i < entities.size(); i++) {
						((WfsPoint)entities.get(i)).addAttribute(index, "");
					}
					break;
				case ENTITY_TYPE_WFS_POLYLINE:
					for (int i = 0; i < entities.size(); i++) {
						((WfsPolyline)entities.get(i)).addAttribute(index, "");
					}
					break;
				case ENTITY_TYPE_WFS_POLYGON:
					for (int i = 0; i < entities.size(); i++) {
						((WfsPolygon)entities.get(i)).addAttribute(index, "");
					}
					break;
				default:
					break;
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean isHitBy(BoundingBox box, boolean inside) {
		// The box is not examined; the caller's inside flag is returned as is.
		return inside;
	}

	@Override
	public boolean isEditable() {
		return true;
	}
}
