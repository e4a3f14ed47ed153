/*
 * Draws the surface lines of one design cross-section on a canvas that can be panned and zoomed.
 * Each surface item is a polyline of nodes. Node height is used as x and node offset as y, and the
 * shared viewport turns these pairs into screen points. Setting the item fits the viewport to the
 * bounds of every node, and the first draw fits again after giving the viewport its view bounds
 * from the canvas clip. One selected item is skipped in the normal pass, redrawn last in red, and
 * centred in the view when it is selected.
 */
package com.melvilor.survey.road;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;
import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSectionSurfItem;

public class DrawCrossSectionSurfItemView extends View
{
    /**
     * The gesture handlers, the centring in setSelectPosition and every draw call read or change
     * this one viewport, so it holds the whole view state.
     */
    private MapViewport viewport = new DefaultMapProjection();
    private TouchHandler2 gestureHelper = new TouchHandler2();

    public DrawCrossSectionSurfItemView(Context context)
	{
		super(context);

        initListeners();
	}

	public DrawCrossSectionSurfItemView(Context context, AttributeSet attrs)
	{
        super(context, attrs);

        initListeners();
	}


	/**
	 * Each one-element array acts as an out-parameter. It returns false, leaving the arrays
	 * untouched, when there is no item or no item has nodes. For example, heights 10 and 12 with
	 * offsets -5 and 5 give x from 10 to 12 and y from -5 to 5.
	 */
	private boolean SetBounds(double[] dMinX, double[] dMinY, double[] dMaxX, double[] dMaxY)
	{
		if (null == m_pCrossSectionItem)
		{
			return false;
		}
		
		boolean bInit = false;

		for (int j = 0; j < m_pCrossSectionItem.size(); ++j)
		{
			tagSectionSurfItem d_pSectedSurfItem = m_pCrossSectionItem.getSurfItem(j);
			for (int i = 0; i < d_pSectedSurfItem.size(); ++i)
			{
				tagSectionNode BasicNode = d_pSectedSurfItem.getNode(i);
				// The first node seeds all four bounds, so the starting values never enter the
				// result.
				if (!bInit)
				{
					dMinX[0] = BasicNode.getHeight();
					dMaxX[0] = BasicNode.getHeight();

					dMinY[0] = BasicNode.getOffset();
					dMaxY[0] = BasicNode.getOffset();
					
					bInit = true;
				}
				else
				{
					dMinX[0] = Math.min(dMinX[0], BasicNode.getHeight());
					dMaxX[0] = Math.max(dMaxX[0], BasicNode.getHeight());
					dMinY[0] = Math.min(dMinY[0], BasicNode.getOffset());
					dMaxY[0] = Math.max(dMaxY[0], BasicNode.getOffset());
				}
			}
		}
		
		return bInit;
	}

    /**
     * This redraws the view whenever the viewport reports a change through either callback.
     */
    protected OverlayCallback changeListener = new OverlayCallback() {
        @Override
        public void onToggled(boolean changed) {
            invalidate();
        }

        @Override
        public void onCompleted() {
            invalidate();
        }
    };

    /**
     * Both constructors call this, so the viewport listener and the touch routing are set up
     * however the view is created.
     */
    private void initListeners() {
        viewport.setListener(changeListener);
        gestureHelper.setGestureListener(gestureListener);
        setOnTouchListener(gestureHelper);
    }

    /**
     * A pinch zooms the viewport around the pinch point. A touch-down forces a redraw, while a
     * touch-up or a double tap returns false.
     */
    TouchHandler gestureListener = new TouchHandler() {

        @Override
        public boolean onZoom(float x0, float y0, float factor) {
            viewport.zoomAt(x0, y0, factor);
            return true;
        }

        @Override
        public boolean onTouchUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onTouchMove(float x, float y) {
            return true;
        }

        @Override
        public boolean onTouchDown(float x, float y) {
            invalidate();
            return true;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        // The drag delta in screen pixels is passed straight to the viewport as a pan.
        @Override
        public boolean onDrag(float x, float y, float dx, float dy) {
            viewport.panBy(dx, dy);
            return true;
        }
    };

	private void DrawMainFeatures(Canvas canvas)
	{
		if (null == m_pCrossSectionItem)
		{
			return;
		}
		
		// This uses integer division before the value becomes a float. For example, a width of 720
		// gives 3 and a text size of 24.
		float d_nRectWidth = canvas.getWidth() / 240;
		
		Paint p = new Paint();
		p.setColor(viewport.getScreenHeight());
		p.setAntiAlias(true);
		p.setTextAlign(Paint.Align.CENTER);
		p.setStyle(Paint.Style.FILL);
		p.setTextSize(8.f * d_nRectWidth);
		p.setStrokeWidth(AppUtils.dpToPx(1));
		
		for (int n = 0; n < m_pCrossSectionItem.size(); ++n)
		{
			// The selected item is skipped here and drawn after the loop, so it ends up on top.
			if (m_nSelectPosition == n)
			{
				continue;
			}

			tagSectionSurfItem d_pSectedSurfItem = m_pCrossSectionItem.getSurfItem(n);

			double[] dScreenCoords = new double[d_pSectedSurfItem.size() * 2];
			for (int i = 0; i < d_pSectedSurfItem.size(); ++i)
			{
				tagSectionNode pBasicNode = d_pSectedSurfItem.getNode(i);

				dScreenCoords[i * 2] = pBasicNode.getHeight();
				dScreenCoords[i * 2 + 1] = pBasicNode.getOffset();
			}
            float[] d_fPntCoords = viewport.coordsToScreen(dScreenCoords);
            // Each step draws one segment from the previous screen point to the current one. A
            // single node draws no segment, and an item with no nodes draws nothing.
            for (int i = 2; i < d_fPntCoords.length; i += 2) {
                canvas.drawLine(d_fPntCoords[i - 2], d_fPntCoords[i - 1], d_fPntCoords[i], d_fPntCoords[i + 1], p);
            }

            // Labels are centred on the node and raised by half a text size so they sit above the
            // dot.
            for (int i = 0; i < d_pSectedSurfItem.size(); ++i) {
                tagSectionNode pBasicNode = d_pSectedSurfItem.getNode(i);
                canvas.drawCircle(d_fPntCoords[i * 2], d_fPntCoords[i * 2 + 1], AppUtils.dpToPx(2), p);

                if (m_bDisplayNode) {
                    canvas.drawText(pBasicNode.getNodeName(),
                            d_fPntCoords[i * 2],
                            (d_fPntCoords[i * 2 + 1] - p.getTextSize() * 0.5f), p);
                }
            }
        }

		// An index of -1 or any index out of range turns off highlighting. The red colour and
		// thicker stroke come after the normal pass because they are set on the shared paint.
		if (m_nSelectPosition >= 0 && m_nSelectPosition < m_pCrossSectionItem.size())
		{
			p.setColor(Color.RED);
			p.setStrokeWidth(AppUtils.dpToPx(2));

			tagSectionSurfItem d_pSectedSurfItem = m_pCrossSectionItem.getSurfItem(m_nSelectPosition);

            double[] dScreenCoords = new double[d_pSectedSurfItem.size() * 2];
            for (int i = 0; i < d_pSectedSurfItem.size(); ++i) {
                tagSectionNode pBasicNode = d_pSectedSurfItem.getNode(i);

                dScreenCoords[i * 2] = pBasicNode.getHeight();
                dScreenCoords[i * 2 + 1] = pBasicNode.getOffset();
            }
            float[] d_fPntCoords = viewport.coordsToScreen(dScreenCoords);
            for (int i = 2; i < d_fPntCoords.length; i += 2) {
                canvas.drawLine(d_fPntCoords[i - 2], d_fPntCoords[i - 1], d_fPntCoords[i], d_fPntCoords[i + 1], p);
            }

            for (int i = 0; i < d_pSectedSurfItem.size(); ++i) {
                tagSectionNode pBasicNode = d_pSectedSurfItem.getNode(i);
                canvas.drawCircle(d_fPntCoords[i * 2], d_fPntCoords[i * 2 + 1], AppUtils.dpToPx(3), p);

                if (m_bDisplayNode) {
                    canvas.drawText(pBasicNode.getNodeName(),
                            d_fPntCoords[i * 2],
                            (d_fPntCoords[i * 2 + 1] - p.getTextSize() * 0.5f), p);
                }
            }
        }
	}

	/**
	 * This does nothing when there are no nodes, so the previous view stays in place.
	 */
	public void fitViewport()
	{
		double dMinX[] = new double[1]; 
		double dMaxX[] = new double[1]; 
		double dMinY[] = new double[1]; 
		double dMaxY[] = new double[1]; 
		if (SetBounds(dMinX, dMinY, dMaxX, dMaxY))
		{
            viewport.fitRectWithMargin(dMinX[0], dMaxX[0], dMinY[0], dMaxY[0], false);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		if (null == m_pCrossSectionItem)
		{
			return;
		}

        // The viewport gets its screen bounds only at the first draw. That is when the canvas clip
        // is known, so the content is fitted again at that point.
        if (viewport.getViewBounds() == null) {
            Rect bounds = canvas.getClipBounds();
            viewport.setViewBounds(bounds);
            fitViewport();
        }

        int width = viewport.getScreenWidth();
        setBackgroundColor(width);

        DrawMainFeatures(canvas);
	}

	private tagDesignCrossSectSurfItem	m_pCrossSectionItem			= null;
	/**
	 * -1 means no item is selected, and no index in the normal pass matches it.
	 */
	private int					m_nSelectPosition			= -1;
	private boolean				m_bDisplayNode				= false;

	/**
	 * Passing null clears the content, and onDraw then draws nothing.
	 */
	public void setCrossSectionItem(tagDesignCrossSectSurfItem pCrossSectionItem)
	{
		m_pCrossSectionItem	= pCrossSectionItem;
		if (null != m_pCrossSectionItem)
		{
			// 计算矢量内容新的包围框，并调整视图到全图位置
			fitViewport();
		}
	}
	
	/**
	 * This only stores the flag. The labels appear or disappear on the next redraw.
	 */
	public void setDisplayNode(boolean bDisplayNode)
	{
		m_bDisplayNode = bDisplayNode;
	}
	
	/**
	 * The index is stored even when it is out of range, and the view is always invalidated. Only a
	 * valid index moves the view.
	 */
	public void setSelectPosition(int nSelectPosition)
	{
		this.m_nSelectPosition = nSelectPosition;
		
		if (null != m_pCrossSectionItem && m_nSelectPosition >= 0 && m_nSelectPosition < m_pCrossSectionItem.size())
		{
			boolean bInit = false;
			double dMinX = 0.f;
			double dMaxX = 0.f;
			double dMinY = 0.f;
			double dMaxY = 0.f;

			tagSectionSurfItem d_pSectedSurfItem = m_pCrossSectionItem.getSurfItem(m_nSelectPosition);
			for (int i = 0; i < d_pSectedSurfItem.size(); ++i)
			{
				tagSectionNode BasicNode = d_pSectedSurfItem.getNode(i);
				
				if (!bInit)
				{
					dMinX = BasicNode.getHeight();
					dMaxX = BasicNode.getHeight();

					dMinY = BasicNode.getOffset();
					dMaxY = BasicNode.getOffset();
					
					bInit = true;
				}
				else
				{
					dMinX = Math.min(dMinX, BasicNode.getHeight());
					dMaxX = Math.max(dMaxX, BasicNode.getHeight());
					dMinY = Math.min(dMinY, BasicNode.getOffset());
					dMaxY = Math.max(dMaxY, BasicNode.getOffset());
				}
			}
			// This centres on the midpoint of the selected item's bounds and keeps the current
			// zoom. For example, heights 10 and 12 with offsets -5 and 5 give north 11 and east 0.
			if (bInit)
			{
				tagNEhCoord coord = viewport.getCenter();
				coord.setNorth((dMinX+ dMaxX) / 2.f);
				coord.setEast((dMinY+ dMaxY) / 2.f);
				viewport.setCenter(coord);
			}
        }
		this.invalidate();
	}
    
}
