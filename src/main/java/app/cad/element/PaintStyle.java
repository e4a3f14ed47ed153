/*
 * Holds text, color and visibility for drawing, by default empty, black and visible.
 */
package app.cad.element;

import android.graphics.Color;

public class PaintStyle {
	
	/**
	 * 文本
	 */
	public String  text    = "";
	/**
	 * 颜色 
	 */
	public int     color   = Color.BLACK;

	/**
	 * Visible
	 */
	public boolean visible = true;
}
