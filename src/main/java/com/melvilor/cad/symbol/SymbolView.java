/*
 * Custom view that previews one CAD block symbol scaled to fit the view, or a small dot when no
 * symbol is set. The projection that maps symbol coordinates to the screen is built lazily on the
 * first draw after setEntityCadBlock and then reused, so setting a symbol is what forces a refit.
 * Colours from setColors and setPointColor apply only on the next redraw, because those setters
 * don't invalidate the view.
 */
package com.melvilor.cad.symbol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.SettingsStore;

import app.cad.element.CadBlockEntity;
import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;

public class SymbolView extends View{

	private CadBlockEntity 	entityCadBlock = null; //符号
	/**
	 * Cached projection; null means it must be rebuilt from the symbol's extent on the next draw.
	 */
	private MapViewport 				drawContext = null;
	private int							pointColor = Color.BLUE;
	private int 	backgroundColor = SettingsStore.getInstance().getBackgroundColor();
	private int 	foregroundColor = SettingsStore.getInstance().getForegroundColor();
	
	public SymbolView(Context context) {
		super(context);
	}

	public SymbolView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColors(int nBackgroundColor, int nForegroundColor)
	{
		backgroundColor = nBackgroundColor;
		foregroundColor = nForegroundColor;
	}
	
	public CadBlockEntity getEntityCadBlock()
	{
		return entityCadBlock;
	}
	
	@SuppressLint({ "DrawAllocation", "WrongCall" })
	@Override
	public void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		
		paint.setColor(backgroundColor);
		RectF rec = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
		float sx = 0;
		float sy = sx;
		canvas.drawRoundRect(rec, sx, sy, paint);

		if (null == entityCadBlock)
		{
			paint.setStyle(Style.FILL);
			// The placeholder dot has a 6px radius, and it switches to the foreground colour when
			// the point colour would match the background.
			if (backgroundColor == pointColor)
			{
				paint.setColor(foregroundColor);
			}
			else
			{
				paint.setColor(pointColor);
			}
			
			canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, 6, paint);
		}
		else
		{
			paint.setStyle(Style.STROKE);
			
			if (null == drawContext)
			{
				drawContext = new DefaultMapProjection();
				drawContext.setScreenWidth(backgroundColor);
				drawContext.setScreenHeight(foregroundColor);
				drawContext.setViewBounds(canvas.getClipBounds());
				
				// These one-element arrays act as out-parameters filled by intersectsBox and then
				// passed to fitRect as the minimum and maximum corners.
				double[] pdfLimitX = new double[1];
				double[] pdfLimitY = new double[1];
				double[] pdfLimitMaxX = new double[1];
				double[] pdfLimitMaxY = new double[1];
				
				entityCadBlock.intersectsBox(pdfLimitX, pdfLimitY, pdfLimitMaxX, pdfLimitMaxY, false);
	
				drawContext.fitRect(pdfLimitX[0], pdfLimitY[0], pdfLimitMaxX[0], pdfLimitMaxY[0], 0.8, false);
				
			}
			
			paint.setStrokeWidth(AppUtils.dpToPx(1));
			// The symbol's colour index is used directly as the paint colour unless it equals the
			// background, in which case the foreground colour keeps it visible.
			if (entityCadBlock.getColorIndex() != backgroundColor)
			{
				paint.setColor(entityCadBlock.getColorIndex());
			}
			else
			{
				paint.setColor(foregroundColor);				
			}
			
			entityCadBlock.draw(canvas, drawContext, paint);
		}
	}

	/**
	 * Clearing drawContext forces the next onDraw to refit the projection to this symbol.
	 */
	public void setEntityCadBlock(CadBlockEntity entityCadBlock) {
		this.entityCadBlock = entityCadBlock;
		this.drawContext = null;
		invalidate();
	}
	
	public void setPointColor(int pointColor)
	{
		this.pointColor = pointColor;
	}
}
