/*
 * Base state shared by the map layers: source file path, display name, load flag, visibility,
 * selectability and display colours. Subclasses load and unload their own content. The serialize
 * and restore defaults here return an empty string and ignore their input.
 */
package com.melvilor.layer;

import android.graphics.Color;

import app.cad.element.GraphicElement;

import com.melvilor.cad.three_dimensional.PointSource;

public abstract class AbstractLayer extends GraphicElement implements PointSource
{
	public String	layerName = "";				//图层名称
	public String	filePath = "";				//文件名

	/**
	 * Subclasses set this when load succeeds, so a repeated load returns early; it stays false
	 * after a failed load.
	 */
	protected boolean loaded = false;			//图层是否加载
	
	public boolean	visible = true;		//可见性
	
	public boolean	selectable = true;	//可选择
	
	public int defaultMode = 0;
	
	public int highlightColor = Color.rgb(0xFF, 0x66, 0x33);			//警示颜色
	public int fillColor = Color.rgb(0x66, 0xFF, 0x66);					//填充色
	public int lineColor = Color.rgb(0x66, 0xCC, 0xFF);					//线色
	public int opacity = 80;								//透明度
	
	public String serialize()
	{
		return "";
	}
	
	public abstract boolean load();
	
	public void restore(String strLayer)
	{

	}
	
	public abstract void unload();

}
