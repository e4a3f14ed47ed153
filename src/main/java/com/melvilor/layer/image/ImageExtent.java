/*
 * Plain mutable holder for an integer width and height and a double origin pair, all starting at
 * zero and read and written through getters and setters that assign without any checks.
 */
package com.melvilor.layer.image;

public class ImageExtent
{
	private int					width				=	0;

	private int					height				=	0;

	private double				originX				=	0;

	private double				originY				=	0;

	public double getOriginY()
	{
		return originY;
	}

	public double getOriginX()
	{
		return originX;
	}

	public int getHeight()
	{
		return height;
	}

	public int getWidth()
	{
		return width;
	}

	public void setOriginX(double originX)
	{
		this.originX = originX;
	}

	public void setOriginY(double originY)
	{
		this.originY = originY;
	}

	public void setHeight(int height)
	{
		this.height = height;

	}

	public void setWidth(int width)
	{
		this.width = width;
	}
}
