/*
 * Produces new bitmaps in three ways: it composites one image onto another at the center or at a
 * corner, it draws marker shapes onto a copy of a source image, or it resizes an image to a target
 * size. The corner methods convert their dp padding to pixels with dpToPx and then pass absolute
 * pixel offsets to overlayAt. overlayAt draws both images onto a fresh ARGB_8888 canvas the size
 * of the base image. The marker methods first make a mutable copy of the source, draw onto it and
 * return it, so the caller's bitmap is never drawn on. drawLabelText measures and places a text
 * label, then hands its paint to drawLabelMarker, which draws the text and then a reticle.
 */
package com.melvilor.device.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.melvilor.base.AppUtils;

/**
 * 作图工具类
 */
public class ImageMarkUtil {
	
	public static boolean showShadow = false;
	
	public static boolean showOutline = false;
	
	public static float scaleX = 0.0f;
	
	public static float scaleY = 0.0f;
	
	/**
	 * The base bitmap sets the output size, and bitmap2 is drawn at (x, y) in the base's pixels,
	 * so any part outside the base, including at negative offsets, is clipped. Null is returned
	 * only when the base is null.
	 */
	private static Bitmap overlayAt(Bitmap bitmap1,Bitmap bitmap2,int x,int y){
        if(bitmap1 == null){
            return null;
        }
        
        // 创建一个新的和SRC长度宽度一样的位图
        Bitmap out = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The base is drawn first so that the overlay lands on top of it.
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, x, y, null);
        canvas.save();
        canvas.restore();

        return out;
    }
	
	/**
     * 以图片中心叠加新的图片
     */
	public static Bitmap overlayCentered(Bitmap bitmap1,Bitmap bitmap2){
		// Integer division rounds the centering offset toward zero: a base 101 px wide with a 50
		// px overlay gives x = 25. An overlay larger than the base gives a negative offset and is
		// clipped on both sides.
		int x = (bitmap1.getWidth() - bitmap2.getWidth()) / 2;
		int y = (bitmap1.getHeight() - bitmap2.getHeight()) / 2;
		return overlayAt(bitmap1,bitmap2,x,y);
		
	}
	
	/**
     * 画在左下角
     */
    public static Bitmap overlayBottomLeft(Context cx, Bitmap src, Bitmap watermark,int pl,int pb){
        // Padding arrives in dp and is converted through the display density, so the margin keeps
        // the same physical size across screens.
        int x = dpToPx(cx,pl);
        
        // The watermark's bottom edge sits pb dp above the base's bottom edge: a 1000 px high
        // base, a 100 px watermark and pb 10 at density 2 give y = 1000 - 100 - 20 = 880.
        int y = src.getHeight() - watermark.getHeight() - dpToPx(cx,pb);
        return overlayAt(src,watermark,x,y);
    }
    
    /**
     * 画在左上角
     */
    public static Bitmap overlayTopLeft(Context cx, Bitmap src, Bitmap watermark,int pl,int pt){
        int x = dpToPx(cx,pl);
        
        int y = dpToPx(cx,pt);
        return overlayAt(src,watermark,x,y);
    }
    
    
    /**
     * 画在右下角
     */
    public static Bitmap overlayBottomRight(Context cx, Bitmap src, Bitmap watermark,int pr,int pb){
        // x is the watermark's left edge, so its width is subtracted along with the right padding
        // to keep its right edge pr dp inside the base.
        int x = src.getWidth() -watermark.getWidth() - dpToPx(cx,pr);
        
        int y = src.getHeight() - watermark.getHeight() - dpToPx(cx,pb);
        return overlayAt(src,watermark,x,y);
    }
    
    /**
     * 画在右上角
     */
    public static Bitmap overlayTopRight(Context cx, Bitmap src, Bitmap watermark,int pr,int pt){
        int x = src.getWidth() -watermark.getWidth() - dpToPx(cx,pr);
        
        int y = dpToPx(cx,pt);
        return overlayAt(src,watermark,x,y);
    }
    
    /**
     * 获取指定DP值的PX值
     */
    public static int dpToPx(Context cx,float dp){
        // 获取指定密度的PX
        float scale = cx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5 px. Negative results are truncated toward zero instead.
        return (int) (dp * scale + 0.5f);
    }
    
    
    
    
    /**
     * 返回一个添加标记的图片
     */
    public static Bitmap drawSquareMarker(Bitmap src, int iColor){

        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);  
        pt.setColor(iColor);
        // getConfig can return null for some bitmaps, and copy needs a real config, so ARGB_8888
        // is used in that case.
        Bitmap.Config config = src.getConfig();
        //config检查
        if(config==null){
           config=Bitmap.Config.ARGB_8888;
        }
        pt.setDither(true); //防抖动  
        pt.setFilterBitmap(true);
        // The copy must be mutable because a Canvas can only draw into a mutable bitmap, and
        // copying leaves the source untouched.
        Bitmap bitmap = src.copy(config, true);
        Canvas cs = new Canvas(bitmap);
        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(0xffff0000);
        pt.setStrokeWidth(5);
        Path path = new Path();
        float fWidth = (float)12;
        
        // The square's half-side is fixed at 12 px around the integer center: a 640x480 bitmap
        // gives corners from (308,228) to (332,252).
        path.moveTo(cs.getWidth()/2 - fWidth, cs.getHeight()/2 - fWidth);
        
        path.lineTo(cs.getWidth()/2 + fWidth, cs.getHeight()/2 - fWidth);
        
        path.lineTo(cs.getWidth()/2 + fWidth, cs.getHeight()/2 + fWidth);
        
        path.lineTo(cs.getWidth()/2 - fWidth, cs.getHeight()/2 + fWidth);
        
        // close adds the fourth edge back to the starting corner.
        path.close();
        
        cs.drawPath(path, pt);
        
        return bitmap;
    }

    
    /**
     * 返回一个添加标记的图片
     */
    public static Bitmap drawCircleMarker(Bitmap src, int iColor,float x, float y){

        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);  
        pt.setColor(iColor);
        Bitmap.Config config = src.getConfig();
        //config检查
        if(config==null){
           config=Bitmap.Config.ARGB_8888;
        }
        pt.setDither(true); //防抖动  
        pt.setFilterBitmap(true);
        Bitmap bitmap = src.copy(config, true);
        Canvas cs = new Canvas(bitmap);
        pt.setStyle(Paint.Style.STROKE);
        // Unlike the other markers, the stroke width here comes from a dp-based helper rather than
        // a fixed pixel count.
        pt.setStrokeWidth(AppUtils.dpToPxStroke(2));
        float fWidth = (float)12;
        
        // x and y are pixel coordinates in the bitmap, and the radius is a fixed 12 px.
        cs.drawCircle(x, y, fWidth, pt);
        
        return bitmap;
    }
    
    public static Bitmap drawCrossMarker(Bitmap src, int iColor){

        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);  
        pt.setColor(iColor);
        Bitmap.Config config = src.getConfig();
        //config检查
        if(config==null){
           config=Bitmap.Config.ARGB_8888;
        }
        pt.setDither(true); //防抖动  
        pt.setFilterBitmap(true);
        Bitmap bitmap = src.copy(config, true);
        Canvas cs = new Canvas(bitmap);
        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(0xffff0000);
        pt.setStrokeWidth(3);
        Path path = new Path();        
        //十字线
        path.moveTo(0, cs.getHeight()/2);
        
        path.lineTo(cs.getWidth(), cs.getHeight()/2);
        
        path.moveTo(cs.getWidth() / 2, 0);
        
        path.lineTo(cs.getWidth() / 2, cs.getHeight());
        
        cs.drawPath(path, pt);
        
        return bitmap;
    }

    /**
     * 返回一个添加标记的图片
     */
    public static Bitmap drawTargetMarker(Bitmap src, int iColor,int x, int y){

        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);  
        pt.setColor(iColor);
        Bitmap.Config config = src.getConfig();
        //config检查
        if(config==null){
           config=Bitmap.Config.ARGB_8888;
        }
        pt.setDither(true); //防抖动  
        pt.setFilterBitmap(true);
        Bitmap bitmap = src.copy(config, true);
        Canvas cs = new Canvas(bitmap);
        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(0xffff0000);
        pt.setStrokeWidth(2);
        
        // The reticle has a 12 px ring. Its four arms start 6 px from the center, inside the ring,
        // and reach 128 px out, so near an edge they are clipped.
        cs.drawCircle(x, y, 12, pt);
  
        Path path = new Path();
        
        float fLineWidth = 6;
        float fMaxWidth = 128;
        
        path.moveTo(x - fLineWidth, y);
        path.lineTo(x - fMaxWidth, y);
        
        path.moveTo(x + fLineWidth, y);
        path.lineTo(x + fMaxWidth, y);
        
        path.moveTo(x, y - fLineWidth);
        path.lineTo(x, y - fMaxWidth);
        
        path.moveTo(x, y + fLineWidth);
        path.lineTo(x, y + fMaxWidth);
        
        cs.drawPath(path, pt);
        
        return bitmap;
    }

    /**
     * 返回一个添加标记的图片
     */
    private static Bitmap drawLabelMarker(Context cx, Bitmap src, String strLabel, Paint pt, Rect bounds, int x, int y, int iOffsetX, int iOffsetY){

        Bitmap.Config config = src.getConfig();
        //config检查
        if(config==null){
           config=Bitmap.Config.ARGB_8888;
        }
        pt.setDither(true); //防抖动  
        pt.setFilterBitmap(true);
        Bitmap bitmap = src.copy(config, true);
        Canvas cs = new Canvas(bitmap);
        // The text is drawn first with the caller's fill paint. The same paint is then switched to
        // a red stroke for the reticle, so swapping the order would draw the label in stroke
        // style. The caller's Paint is left modified.
        cs.drawText(strLabel, x, y, pt);

        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(0xffff0000);
        pt.setStrokeWidth(2);
        
        float fLineWidth = 6;
        float fNearWidth = 8;
        float fFarWidth = 46;
        float fMaxWidth = 128;
        float fCircleRadius = 12;
        
        // The reticle is centered on the bitmap center moved by the offsets, then 8 px left and 46
        // px down, not on the label: 640x480 with zero offsets gives (312, 286).
        float fX = src.getWidth() / 2 + iOffsetX - fNearWidth;
        float fY = src.getHeight() / 2 + iOffsetY + fFarWidth;
        
        cs.drawCircle(fX, fY, fCircleRadius, pt);
  
        Path path = new Path();
        
        path.moveTo(fX - fLineWidth, fY);
        path.lineTo(fX - fMaxWidth, fY);
        
        path.moveTo(fX + fLineWidth, fY);
        path.lineTo(fX + fMaxWidth, fY);
        
        path.moveTo(fX, fY - fLineWidth);
        path.lineTo(fX, fY - fMaxWidth);
        
        path.moveTo(fX, fY + fLineWidth);
        path.lineTo(fX, fY + fMaxWidth);
        
        cs.drawPath(path, pt);
        
        return bitmap;
    }

    /**
     * 在底部绘制文字并添加标记
     */
    public static Bitmap drawLabelText(Context cx, Bitmap src, String strLabel,int iFontSize, int iFontColor, int pl,int pb,int iOffsetX, int iOffsetY){

        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);  
        pt.setColor(iFontColor);
        // The font size is given in dp, so the text keeps the same physical size on any density.
        pt.setTextSize(ImageMarkUtil.dpToPx(cx, iFontSize));
        // 返回包围整个字符串的最小的一个Rect区域
        Rect bounds = new Rect();
        pt.getTextBounds(strLabel, 0,strLabel.length() , bounds);
        
        // 计算左边位置
        int x = ImageMarkUtil.dpToPx(cx, pl);
        
        // y is the text baseline, pb dp above the bottom, so descenders extend below it. x is pl
        // dp from the left edge.
        int y = src.getHeight() - ImageMarkUtil.dpToPx(cx, pb);
        
        return drawLabelMarker(cx, src, strLabel, pt, bounds, x, y, iOffsetX, iOffsetY);
    }
    
    //缩放图像
    public static Bitmap scaleBitmap(Bitmap bitmap, double fScreenWidth, double fScreenHeight)
    {
    	// A zero target in either dimension returns the same bitmap instance unscaled. This check
    	// runs before the null check, so a null bitmap is also returned as is.
    	if (0 == fScreenWidth || 0 == fScreenHeight) 
		{
			return bitmap;
		}

		if (null == bitmap) {
			return null;
			
		}
		
		int iWidth = bitmap.getWidth();
		int iHeight = bitmap.getHeight();
		
		// The x and y factors are separate, so the output matches the target size exactly and the
		// aspect ratio is not kept: 200x100 scaled to 400x400 uses factors 2.0 and 4.0. The final
		// true enables filtering when scaling.
		float	scaleWidth = (float)(fScreenWidth / iWidth);
		float	scaleHeight = (float)(fScreenHeight / iHeight);
		Matrix	matrix = new Matrix();
		//按照屏幕大小缩放图像
		matrix.postScale(scaleWidth, scaleHeight);
		//缩放图像
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, iWidth, iHeight, matrix, true);

		return resizeBmp;
    }
    
}
