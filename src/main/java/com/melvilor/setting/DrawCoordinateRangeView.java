/*
 * A map-style Android view that draws a list of survey points, or a CAD element, on a viewport the
 * user can pan and zoom, together with a scale bar. In area mode it also draws the closed outline,
 * edge lengths, perimeter and area totals, and an area-division tool. Data arrives through
 * setDataList or setEntityCadObject, and each one clears the other's data. setDataList reads
 * displayArea when it computes the totals, the division tool and the on-edge stakeout points, so
 * setDisplayArea must be called first. Touches pass through touchHelper to touchCallback. Drags
 * and pinches move screenMapConvert, and taps feed the division tool. Viewport changes come back
 * through mapConvertCallback to trigger a redraw.
 */
package com.melvilor.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.CadPoint;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.StakeoutManager;

import java.util.ArrayList;

import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.CadPolylineElement;
import app.cad.element.EntityRef;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.tools.AreaDivisionTool;
import app.map.view.DefaultMapProjection;
import app.map.view.MapOverlayRenderer;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

public class DrawCoordinateRangeView extends View {
	
	/**
	 * Callbacks to the host. onDataChanged fires after setDataList or a tap on the division tool.
	 * onRedrawRequested fires when the viewport reports a change. Without a listener the view
	 * invalidates itself instead.
	 */
	public interface DrawCoordinateRangeViewListener 
	{
		void onDataChanged();
		void onRedrawRequested();
	}
	
	
	//面积分割线
	private AreaDivisionTool	areaDivisionPointTool	= null;

	/**
	 * Draws the scale bar and north arrow on both the live canvas and the exported bitmap.
	 */
	private MapOverlayRenderer 				gridDrawer 				= new MapOverlayRenderer();
	/**
	 * Installed as this view's OnTouchListener in initListeners, and forwards gestures to
	 * touchCallback.
	 */
	private TouchHandler2 				touchHelper 			= new TouchHandler2();
	/**
	 * The live mapping between screen pixels and coordinates. Its view bounds stay null until the
	 * first onDraw, which is how onDraw detects the first frame.
	 */
	private MapViewport 		screenMapConvert 		= new DefaultMapProjection();
	
	/**
	 * When non-null this wins over dataList in onDraw and fitScreenToRange. setDataList sets it
	 * back to null.
	 */
	private CadElement			entityCadObject			= null;
	
	/**
	 * Polygon vertices in order. x and y go in as north and east when a polyline is built.
	 * attributeText holds an optional bulge value for each vertex.
	 */
	private ArrayList<PointEntity>	dataList	= null;
	
	/**
	 * Points drawn as a dot with a name, without outline. setDataList refills this in area mode
	 * with stakeout points lying on an edge, and addExtraPoints appends to it. Both data setters
	 * reset it to null.
	 */
	private ArrayList<PointEntity>	extraPoints	= null;
	
	/**
	 * Chooses 3D instead of 2D lengths for the edge labels and the summary text.
	 */
	private boolean		display3D = false;
	
	/**
	 * Read by setDataList to decide whether to compute totals and the division tool. Read by
	 * drawing for edge labels, summary text and hiding the north arrow.
	 */
	private boolean		displayArea = false;
	
	/**
	 * Set only by setDataList in area mode. Otherwise they keep their earlier values, starting at
	 * 0.
	 */
	private double		perimeter2D = 0.0;
	private double		area2D = 0.0;

	private double		perimeter3D = 0.0;
	private double		area3D = 0.0;

	private DrawCoordinateRangeViewListener changeListener = null;
	
	/**
	 * Receives viewport notifications. Both events take the same route: the listener redraws if
	 * one is set, or else the view invalidates itself.
	 */
	OverlayCallback mapConvertCallback = new OverlayCallback() {
		@Override
		public void onCompleted() {
			if (changeListener != null) {
				changeListener.onRedrawRequested(); // 交给外部重绘
			} else {
				invalidate();                       // 兜底：自身重绘
			}
		}

		@Override
		public void onToggled(boolean enabled) {
			if (changeListener != null) {
				changeListener.onRedrawRequested(); // 交给外部重绘
			} else {
				invalidate();                       // 兜底：自身重绘
			}
		}
	};
	
	/**
	 * Gesture handling. Drags and pinches change the viewport directly. Taps matter only while a
	 * division tool exists.
	 */
	TouchHandler touchCallback = new TouchHandler() {
		
		// Converts a screen tap into coordinates and appends it as a new vertex of the division
		// tool. It does nothing when no tool exists.
		private void addPointAt(float x, float y) 
		{
	        
	    	Point3D rPoint = new Point3D();
			
			// 屏幕坐标转地理坐标
			tagNEhCoord coord = screenMapConvert.screenPointToCoord(x, y);
	    	
	    	rPoint.east = coord.getNorth();
	    	rPoint.north = coord.getEast();
	    	
	    	if (areaDivisionPointTool != null)
	    		areaDivisionPointTool.addElement(rPoint);
		}
		
		// Consumes the tap only when a division tool is present, so taps outside area mode change
		// nothing.
		@Override
	    public boolean onTouchDown(float x, float y) {
			
	        if (areaDivisionPointTool != null) 
	        {
	            // Once the tool can finish, taps go to handleTap with any stakeout point under
	            // the finger; before that each tap adds a vertex.
	            if (areaDivisionPointTool.canFinish2()) {
	            	
	            	// Looks up a stakeout point under the finger through the live viewport, so the
	            	// hit test matches what is shown on screen.
	            	PointEntity selectPoint = StakeoutManager.getInstance().findPointAt(new PointF(x, y), screenMapConvert);
	            	
	            	// 调用工具处理这个触摸点
	                areaDivisionPointTool.handleTap(new PointF(x, y), screenMapConvert, selectPoint);
	                
	            } else {
	            	addPointAt(x, y);
	            }
	            
	            // Every accepted tap redraws the view and reports a data change, whichever branch
	            // ran.
	            invalidate();
	            if (changeListener != null) {
	                changeListener.onDataChanged();
	            }
	            return true;
	        }
	        return false;
	    }
		
		// Panning uses the pixel deltas and changes only the viewport. No data is touched.
		@Override
		public boolean onDrag(float x, float y, float deltaX, float deltaY) {
			
			screenMapConvert.panBy(deltaX, deltaY);
			return true;
		}
		
		@Override
		public boolean onZoom(float scaleFactor, float focusX, float focusY) {
			
			// Zooms around the pinch focus, so the point under the fingers stays in place.
			screenMapConvert.zoomAt(scaleFactor, focusX, focusY);
			return true;
		}
		
		// Up, move and double-tap carry no actions. Only move reports the event as consumed.
		@Override
		public boolean onTouchUp(float x, float y) {
			return false;
		}
		
		@Override
		public boolean onTouchMove(float x, float y) {
			return true;
		}
		
		@Override
		public boolean onDoubleTap(float x, float y) {
			return false;
		}
	};
	
	
	public DrawCoordinateRangeView(Context context) 
	{
		super(context);
		
		initListeners();
	}

	/**
	 * Constructor used when the view is inflated from a layout. It wires the same listeners as the
	 * code-only constructor.
	 */
	public DrawCoordinateRangeView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		initListeners();
	}

	/**
	 * Links the viewport to mapConvertCallback and the touch helper to touchCallback, then makes
	 * the helper receive this view's touch events.
	 */
	private void initListeners() {
		// 把外部监听器挂到 Projection 上
        screenMapConvert.setListener(mapConvertCallback);
        
        // 触摸事件
        touchHelper.setCallback(touchCallback);
        
        setOnTouchListener(touchHelper);
	}
	
	// 缩放并移动屏幕以完全显示数据
	public void fitScreenToData()
	{
		// Fits the data into the live viewport. It has no effect before the first onDraw, because
		// the bounds are still null then.
		fitScreenToRange(screenMapConvert);
	}
	
	// Fit the current data into the supplied viewport.
		public void fitScreenToRange(MapViewport viewport)
		{
			// Fitting needs the screen size, so a viewport without bounds is left as it is.
			if (viewport.getViewBounds() == null)
				return;

			// Single-element arrays act as out-parameters. They hold min x, max x, min y and max
			// y, in the order intersectsBox takes them.
			double pfMin[] = new double[1];
			double pfMax[] = new double[1];
			double pfMinY[] = new double[1];
			double pfMaxY[] = new double[1];

			boolean bResult = false;

			// Build the bounding box from whichever source is active
			if (entityCadObject != null)
			{
				bResult = entityCadObject.intersectsBox(pfMin, pfMax, pfMinY, pfMaxY, false);
			}
			else if (dataList != null)
			{
				// The seeds ±1e10 are replaced by the first point. For points (5,2) and (3,8) the
				// box is x 3..5 and y 2..8.
				pfMin[0] = 1e10;
				pfMinY[0] = 1e10;
				pfMax[0] = -1e10;
				pfMaxY[0] = -1e10;

				for (int i = 0; i < dataList.size(); ++i)
				{
					PointEntity ptItem = dataList.get(i);

					pfMin[0] = Math.min(pfMin[0], ptItem.x);
					pfMax[0] = Math.max(pfMax[0], ptItem.x);
					pfMinY[0] = Math.min(pfMinY[0], ptItem.y);
					pfMaxY[0] = Math.max(pfMaxY[0], ptItem.y);

					// bResult is true only when the list has at least one point. An empty list
					// leaves the viewport unchanged.
					bResult = true;
				}
			}

			// Apply to the viewport
			if (bResult)
			{
				viewport.fitRectWithMargin(pfMin[0], pfMax[0], pfMinY[0], pfMaxY[0], false);
			}
		}

	/**
	 * Holds the value from the last area-mode setDataList, or 0 if none has run.
	 */
	public double getArea2D() {
		return area2D;
	}

	/**
	 * Null unless the last setDataList ran in area mode with at least three polyline elements.
	 */
	public AreaDivisionTool getAreaDivisionPointTool() {
		return areaDivisionPointTool;
	}

	/**
	 * Renders the data into a bitmap of the view's size, fitted to the data range.
	 */
	public Bitmap getBitmapContent()
	{
		// Sized from the laid-out view. Bitmap.createBitmap throws if the width or height is 0, so
		// this must run after layout. RGB_565 has no alpha channel.
		Bitmap baseMapBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		
		Canvas baseCanvas = new Canvas(baseMapBitmap);

			// A separate viewport keeps the user's pan and zoom unchanged, and the export is
			// always fitted to the whole data range.
			MapViewport baseMap = new DefaultMapProjection();
			
	    	// The bounds must be set before the fit, or fitScreenToRange would return without
	    	// fitting.
	    	baseMap.setViewBounds(baseCanvas.getClipBounds());
			fitScreenToRange(baseMap);
		 
		// Draw background
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(baseMap.getScreenWidth());
		paint.setStyle(Paint.Style.FILL);
		baseCanvas.drawRect(baseCanvas.getClipBounds(), paint);
		
		//画比例尺
		gridDrawer.drawScaleBar(baseCanvas, baseMap);
		
		// 画DataList
		drawDataList(baseCanvas, baseMap);
		
		return baseMapBitmap;
	}
	
	/**
	 * Returns the live viewport itself, so calls on it move what the view shows.
	 */
	public MapViewport getScreenMapConvert() {
		return screenMapConvert;
	}

	/**
	 * Appends without checking for duplicates. The points are lost on the next setDataList or
	 * setEntityCadObject, so call this after setting the data. Passing null makes addAll throw.
	 */
	public void addExtraPoints(ArrayList<PointEntity> pointList)
	{
		if (extraPoints == null)
		{
			extraPoints = new ArrayList<>();
		}
		
		extraPoints.addAll(pointList);
	}
	
	public void setChangeListener(DrawCoordinateRangeViewListener listener) {
        this.changeListener = listener;
    }
	
	@Override
	public void onDraw(Canvas secreen) {
		// Initialize the viewport and fit the data on first draw
	    if (screenMapConvert.getViewBounds() == null) {
	        Rect rect = secreen.getClipBounds();
	        screenMapConvert.setViewBounds(rect);
	        fitScreenToData();
	    }
		
		setBackgroundColor(screenMapConvert.getScreenWidth());
		
		//画指北针，显示面积时不画
		if (!displayArea)
			gridDrawer.drawDefaultNorthArrow(secreen);
		
		//画比例尺
		gridDrawer.drawScaleBar(secreen, screenMapConvert);
		
		// 画DataList
		if (entityCadObject != null)
        {
        	Paint paint = new Paint();
    		paint.setAntiAlias(true);
    		paint.setStyle(Paint.Style.FILL);
    		paint.setTextAlign(Paint.Align.CENTER); 
    		paint.setTextSize(AppUtils.dpToPxStroke(12));
    		paint.setColor(Color.RED);
        	
        	// The CAD element draws its own points with a red, centred-text paint. No outline or
        	// area text is drawn in this branch.
        	entityCadObject.drawPoints(secreen, screenMapConvert, paint);
        }
        else
        {
        	// 画DataList
			drawDataList(secreen, screenMapConvert);
        }     
	}

	/**
	 * Replaces the data and clears the CAD element and extra points. A null list returns before
	 * the tool, the totals or the listener are touched. This method does not invalidate, so a
	 * redraw depends on the caller or the listener.
	 */
	public void setDataList(ArrayList<PointEntity> dataList) {
		
		entityCadObject = null;
		
		this.dataList = dataList;
		
		extraPoints = null;
		
		if (dataList == null)
			return;
		
		if (displayArea)
		{
			// Builds a polyline with one element per point, each carrying that point's bulge, and
			// closes it before measuring. All four totals come from this polyline.
			CadPolylineElement entityPolyline = new CadPolylineElement();
	    	for (int i = 0; i < dataList.size(); i++) 
	    	{
	    		PointEntity ptItem = dataList.get(i);
	    		Point3D	point3D = new Point3D();
	    		point3D.north = ptItem.x;
				point3D.east = ptItem.y;
				point3D.height = ptItem.z;
				entityPolyline.addElement(point3D);

				entityPolyline.setBulge(i, CadPoint.parseDouble(ptItem.attributeText));
				
			}
			entityPolyline.closeShape();
	
			perimeter2D = entityPolyline.getLength();
			area2D = entityPolyline.getArea();
			perimeter3D = entityPolyline.getTotalLength3D();
			area3D = entityPolyline.get3DArea();
			
			// The division tool and the on-edge search need a real polygon of at least three
			// elements. Otherwise the tool is cleared.
			if (entityPolyline.getElementCount2() >= 3)
			{
				 this.areaDivisionPointTool = new AreaDivisionTool();  
				 
				 // Expects the polyline's parent to be a CadPolylineEntity. Any other type makes
				 // the cast throw ClassCastException.
				 CadPolylineEntity polylineEntity = (CadPolylineEntity)entityPolyline.getParent(); 
				 this.areaDivisionPointTool.setEntity(polylineEntity);
				 this.areaDivisionPointTool.setShowOriginal(false);
				 
				 // 1. 定义范围容器
			     double[] pfMinX = new double[1];
			     double[] pfMinY = new double[1];
			     double[] pfMaxX = new double[1];
			     double[] pfMaxY = new double[1];
			     
			     // 2. 获取范围
			     polylineEntity.intersectsBox(pfMinX, pfMaxX, pfMinY, pfMaxY, false);
			     
				 // 3. 传给 selectByBox
			     ArrayList<EntityRef> list = StakeoutManager.getInstance().findNodesIn(
			         pfMinX[0], pfMaxX[0], pfMinY[0], pfMaxY[0]
			     );				 
	
			     extraPoints = new ArrayList<PointEntity>();			     		
			     
			     // 遍历点列表
			     for (int i = 0; i < list.size(); i++) 
			     {			        
			         // 1. 获取原始实体 (为了拿 pointName)
			    	 EntityRef ref = list.get(i);	    	 
			         PointEntity pt = (PointEntity)ref.entity;
			         boolean bResult = false;
			    	 
					 // Pairs element j with element j+1 for each j up to count−2.
					 for (int j = 0; j < entityPolyline.getElementCount2() - 1; j++)
					 {
					 	Point3D	pLineVertex1 = (Point3D)entityPolyline.getElement(j);
					 	Point3D	pLineVertex2 = (Point3D)entityPolyline.getElement(j+1);
					 	
					 	double dLineLength = pLineVertex1.horizontalDistanceTo(pLineVertex2);
					 	double dLineDirection = pLineVertex1.azimuthTo(pLineVertex2);
					 	
					 	// 2. 计算点在投影方向上的位置 (Line Projection)
					 	double dPointDirection =  pLineVertex1.azimuthTo(pt.toPoint3d()) - dLineDirection;
					 	if (!(dPointDirection > 0.0))
					 		dPointDirection += 360.0;
						
					 	// The distance to the first vertex is split into a part along the edge
					 	// (cos) and an offset across it (sin). For a point 4 units along the edge,
					 	// the angle is 0, which becomes 360. That gives a projection of 4 and an
					 	// offset of about 0.
					 	double dDistance = pt.distanceTo3(pLineVertex1);
					 	double dProjectDistance = dDistance * Math.cos(dPointDirection * Math.PI / 180.0);
					 	double dVertDistance = dDistance * Math.sin(dPointDirection * Math.PI / 180.0);					 	
	
					 	// 3. 判断是否在线段之间且垂距极小
					 	// 允许的误差阈值
					 	final double TOLERANCE = 0.0001; 
						 
					 	//垂直距离为0，距离起点大于0且距离终点小于距离，则选中改点
					 	bResult = Math.abs(dVertDistance) < TOLERANCE && dProjectDistance > 0.0 && dProjectDistance < dLineLength;
					 	
					 	if (bResult)
					 	{
					 		extraPoints.add(pt);
						 	// Stops at the first matching edge, so each stakeout point is added at
						 	// most once.
						 	break;
					 	}
					 }
			     }
				
			}
			else
			{
				this.areaDivisionPointTool = null;
			}
		}
		else
		{
			this.areaDivisionPointTool = null;
		}
		
		// 通知数据已更新
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
	}

	/**
	 * Redraws at once, because the flag changes only how lengths and totals are shown.
	 */
	public void setDisplay3D(boolean display3D) {
		this.display3D = display3D;
		
		invalidate();
	}

	/**
	 * Neither redraws nor recomputes anything. Totals and the tool change only on the next
	 * setDataList.
	 */
	public void setDisplayArea(boolean displayArea) {
		this.displayArea = displayArea;
	}
	
	/**
	 * Clears the point data but leaves the division tool alone. The tool is drawn only from
	 * drawDataList, which returns early when dataList is null. No redraw or listener call happens
	 * here.
	 */
	public void setEntityCadObject(CadElement entityCadObject) {
		this.entityCadObject = entityCadObject;
		
		dataList = null;
		extraPoints = null;
	}

	private void drawDataList(Canvas canvas, MapViewport mapViewport)
	{
		// No points means nothing is drawn: no outline, labels, extra points or summary text.
		if (dataList == null || dataList.size() < 1)
			return;
	    
		Paint paint = new Paint();
		paint.setColor(mapViewport.getScreenHeight());
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER); 
		paint.setTextSize(AppUtils.dpToPxStroke(12));
		paint.setColor(Color.RED);
			  	    
	    //画DataList
    	double coords[] = new double[dataList.size() * 2];
    	boolean existBulge = false;

    	for (int i = 0; i < dataList.size(); i++) 
    	{	    	
    		PointEntity selectPoint = dataList.get(i);
			coords[i * 2] = selectPoint.x;
			coords[i * 2 + 1] = selectPoint.y;
			if (!selectPoint.attributeText.isEmpty())
				existBulge = true;
    	}

    	float[] screenCoords = mapViewport.coordsToScreen(coords);
    	
    	// The outline needs at least three points. With fewer, only the dots and names appear.
    	if (dataList.size() >= 3)
    	{
    		if (existBulge)
    		{
                // With any bulge, the outline comes from a rebuilt closed polyline. coords2 is
                // sized from that polyline's own element count rather than from dataList.
                CadPolylineElement entityPolyline = new CadPolylineElement();
                for (int i = 0; i < dataList.size(); i++) 
            	{
            		PointEntity ptItem = dataList.get(i);
            		Point3D	point3D = new Point3D();
            		point3D.north = ptItem.x;
    				point3D.east = ptItem.y;
    				point3D.height = ptItem.z;
    				entityPolyline.addElement(point3D);

    				entityPolyline.setBulge(i, CadPoint.parseDouble(ptItem.attributeText));
    				
    			}
    			entityPolyline.closeShape();
    	
    			CadPolylineEntity polylineEntity = (CadPolylineEntity)entityPolyline.getParent();
    			 
    			double coords2[] = new double[polylineEntity.getElementCount2() * 2];
    	    	
    	    	for (int i = 0; i < polylineEntity.getElementCount2(); i++) 
    	    	{    	    		
    	    		Point3D point = (Point3D)polylineEntity.getElement(i);
    				coords2[i * 2] = point.north;
    				coords2[i * 2 + 1] = point.east;
    	    	}
    	    	
    	    	float[] screenCoords2 = mapViewport.coordsToScreen(coords2);
    			// 连接最后一个点 → 第一个点（闭合）
        		canvas.drawLine(
        		    screenCoords2[screenCoords2.length - 2], screenCoords2[screenCoords2.length - 1],
        		    screenCoords2[0], screenCoords2[1],
        		    paint
        		);

        		// 连接中间的点
        		for (int i = 1; i < polylineEntity.getElementCount2(); i++) 
        		{
        			// Segment i joins vertex i−1 to vertex i. For i=1 it draws from coords (0,1)
        			// to (2,3). The closing segment is drawn separately above.
        			int idx1 = 2 * i;     // x
        		    int idx2 = 2 * i + 1; // y

        		    canvas.drawLine(
        		        screenCoords2[idx1 - 2], screenCoords2[idx2 - 2],
        		        screenCoords2[idx1], screenCoords2[idx2],
        		        paint
        		    );
        		}
    		}
    		else
    		{
                // 连接最后一个点 → 第一个点（闭合）
        		canvas.drawLine(
        		    screenCoords[screenCoords.length - 2], screenCoords[screenCoords.length - 1],
        		    screenCoords[0], screenCoords[1],
        		    paint
        		);

        		// 连接中间的点
        		for (int i = 1; i < dataList.size(); i++) 
        		{
        			int idx1 = 2 * i;     // x
        		    int idx2 = 2 * i + 1; // y

        		    canvas.drawLine(
        		        screenCoords[idx1 - 2], screenCoords[idx2 - 2],
        		        screenCoords[idx1], screenCoords[idx2],
        		        paint
        		    );
        		}
    		   		
	    		// Edge labels are drawn only for straight-edged polygons in area mode.
	    		if (displayArea)
	    		{
	    			UnitType converter = ProjectManager.getInstance().getDistanceUnit();
	    			
	    			for (int i = 0; i < dataList.size(); i++)
	            	{
	            		double dLength = 0.0;
	            		
	            		if (display3D)
	            		{
	                		PointEntity ptItem = dataList.get(i);
	            			// The (i+1) % size wrap makes the last edge run back to the first
	            			// point. For example, with 4 points, i=3 pairs with point 0.
	            			dLength = converter.convertFromMeters(ptItem.distance3DTo(dataList.get((i + 1) % dataList.size())));
	            		}
	            		else
	            		{
	                		PointEntity ptItem = dataList.get(i);
	            			dLength = converter.convertFromMeters(ptItem.distance2DTo(dataList.get((i + 1) % dataList.size())));
	            		}
	            		
	            		String sLength = StringUtils.format2("%.2f" + converter.getSymbol(),
	    	                    dLength);
	            		
	            		// 计算两个点的中点
	            		float midX = (screenCoords[2 * i] + screenCoords[(2 * i + 2) % (dataList.size() * 2)]) / 2;
	            		float midY = (screenCoords[2 * i + 1] + screenCoords[(2 * i + 3) % (dataList.size() * 2)]) / 2;

	            		// 在中点位置绘制文字
	            		canvas.drawText(sLength, midX, midY, paint);
	                }			
		    		
	    		}
    		}

    	}


		// The division tool is drawn in blue after the outline, so it sits on top of it.
		paint.setColor(Color.BLUE);
	    
	    //画面积分割线
	    if (areaDivisionPointTool != null) {
	    	areaDivisionPointTool.draw(canvas, mapViewport, paint, null);			
		}
	    
	    paint.setStyle(Paint.Style.FILL);
		paint.setColor(mapViewport.getScreenHeight());
	    
    	// Dots and names are drawn after all lines so they stay visible. Each name is centred on
    	// its point.
    	for (int i = 0; i < dataList.size(); i++) 
    	{
         	// 画点	         	
    		canvas.drawCircle(screenCoords[i * 2], screenCoords[i * 2 + 1], AppUtils.dpToPx(2), paint);
    		
    		canvas.drawText(dataList.get(i).pointName, screenCoords[i * 2], screenCoords[i * 2 + 1], paint);
    	}
    	
    	if (extraPoints != null)
    	{
    		for (int i = 0; i < extraPoints.size(); i++) 
        	{
        		PointEntity selectPoint = extraPoints.get(i);
        		// Extra points are converted one at a time, because they are not part of the
        		// coords array.
        		PointF path = mapViewport.coordToScreenPoint(selectPoint.x, selectPoint.y);

             	// 画点	         	
        		canvas.drawCircle(path.x, path.y, AppUtils.dpToPx(2), paint);

        		canvas.drawText(selectPoint.pointName, path.x, path.y, paint);   		
        	}
    	}
    	
		if (displayArea)
		{
			// Text scales with the smaller canvas side. For 720×1280 the factor is 3.0 and the
			// text size is 30. Lines sit at 1×, 2×, 3× and 4× the text size, indented by width/30
			// using integer division.
			float fFontSize = (float)(Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
			
			paint.setColor(Color.BLUE);
			paint.setTextSize((int)(10 * fFontSize));
			paint.setTextAlign(Paint.Align.LEFT); 
	         
	         String text = "";
	         
	         AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
	         UnitType converter = ProjectManager.getInstance().getDistanceUnit();
	         
			 if (display3D)
			 {
				 text = StringUtils.format2("%s:%s%s", 
		                 AppUtils.getStringRes(R.string.string_perimeter_3d), 
		                 StringUtils.formatWithPrecision(converter.convertFromMeters(perimeter3D), true), 
		                 converter.getSymbol());
		         
		         canvas.drawText(text, canvas.getWidth() / 30, paint.getTextSize(), paint);
		         
		         text = StringUtils.format2("%s:%s%s", 
		                 AppUtils.getStringRes(R.string.string_area_3d), 
		                 StringUtils.formatWithPrecision(areaUnit.fromSquareMeters(area3D), true), 
		                 areaUnit.getSymbol());
		         
		         canvas.drawText(text, canvas.getWidth() / 30, paint.getTextSize() * 2, paint);
		         
		         // The hectare line is added only when the area unit is square metres. The mu line
		         // is added only when Chinese mode is also on.
		         if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER)
				 {
			         text = StringUtils.format2("%s:%s%s", 
			                 AppUtils.getStringRes(R.string.string_area_3d), 
			                 StringUtils.formatDecimals(AreaUnit.UNIT_TYPE_HECTARE.fromSquareMeters(area3D), 6, true), 
			                 AreaUnit.UNIT_TYPE_HECTARE.getSymbol());
			         
			         canvas.drawText(text, canvas.getWidth() / 30, paint.getTextSize() * 3, paint);
			         
			         if (AppUtils.isChineseMode())
					 {
						 text = StringUtils.format2("%s:%s%s", 
				                 AppUtils.getStringRes(R.string.string_area_3d), 
				                 StringUtils.formatDecimals(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(area3D), 6, true), 
				                 AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
				         
				         canvas.drawText(text, canvas.getWidth() / 30, paint.getTextSize() * 4, paint);
					 }
				 }
			 }
			 else
			 {
				 text = StringUtils.format2("%s:%s%s", 
		                 AppUtils.getStringRes(R.string.string_perimeter), 
		                 StringUtils.formatWithPrecision(converter.convertFromMeters(perimeter2D), true), 
		                 converter.getSymbol());
		         
		         canvas.drawText(text, canvas.getWidth() / 30, paint.getTextSize(), paint);
		         
		         text = StringUtils.format2("%s:%s%s", 
		                 AppUtils.getStringRes(R.string.string_area), 
		                 StringUtils.formatWithPrecision(areaUnit.fromSquareMeters(area2D), true), 
		                 areaUnit.getSymbol());
		         
		         canvas.drawText(text, canvas.getWidth() / 30, paint.getTextSize() * 2, paint);
		         
		         if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER)
				 {
			         text = StringUtils.format2("%s:%s%s", 
			                 AppUtils.getStringRes(R.string.string_area), 
			                 StringUtils.formatDecimals(AreaUnit.UNIT_TYPE_HECTARE.fromSquareMeters(area2D), 6, true), 
			                 AreaUnit.UNIT_TYPE_HECTARE.getSymbol());
			         
			         canvas.drawText(text, canvas.getWidth() / 30, paint.getTextSize() * 3, paint);
			         
			         if (AppUtils.isChineseMode())
					 {
				         text = StringUtils.format2("%s:%s%s", 
				                 AppUtils.getStringRes(R.string.string_area), 
				                 StringUtils.formatDecimals(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(area2D), 6, true), 
				                 AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
				         
				         canvas.drawText(text, canvas.getWidth() / 30, paint.getTextSize() * 4, paint);
					 }					         
				 }
			 }
		}
	}

}
