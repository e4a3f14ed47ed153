/*
 * Holds a point as east, north and height doubles and supplies the geometry that other CAD
 * elements build on: tolerance-based equality, angles, and horizontal or 3D distances, measured
 * either from the origin or to another point. Methods that take an AbstractPoint act only on
 * Point3D arguments and return false or 0.0 for any other kind.
 */
package app.cad.element;

import com.melvilor.base.TextFormat;

public class Point3D extends AbstractPoint
{
	/**
	 * Other elements read and write these public fields directly, so the getters and setters are
	 * only one way in.
	 */
	public double east = 0.0;
	public double north = 0.0;
	public double height = 0.0;

	public double getNorth()
	{
		return north;
	}

	public double getEast()
	{
		return east;
	}

	public double getHeight()
	{
		return height;
	}

	public void setNorth(double north)
	{
		this.north = north;
	}

	public void setEast(double east)
	{
		this.east = east;
	}

	public void setHeight(double height)
	{
		this.height = height;
	}

	@Override
	public boolean isSamePoint(AbstractPoint pt)
	{
	  // Equality uses separate tolerances: 1e-10 on east and north but a looser 1e-4 on height, so
	  // points whose heights differ by 0.00005 still match.
	  if(this == pt)
		return true;
	
	  if (!(pt instanceof Point3D))
	  {
		return false;
	  }
	
	  if(Math.abs(this.east - ((Point3D) pt).east) > 0.0000000001)
	  {
		return false;
	  }
	
	  if(Math.abs(this.north - ((Point3D) pt).north) > 0.0000000001)
	  {
		return false;
	  }
	
	  if(Math.abs(this.height - ((Point3D) pt).height) > 0.0001)
	  {
		return false;
	  }
	  
	  return true;
	}

	@Override
	public ElementType2 getType()
	{
			return ElementType2.ELEMENT_TYPE_POINT;
	}

	//计算矢量方位角, 返回度
	public  double azimuth()
	{
		// atan2(north, east) measures counter-clockwise from the east axis; for example (0,1)
		// gives 90 and (1,-1) gives -45, which the next step turns into 315, so results fall in
		// [0, 360).
		double az = Math.atan2(north, east) * 180 / Math.PI;
		
		if(az < 0.0)
			az += 360;

		return az;
	}

	//计算两点间矢量东分量和北分量构成的方位角
	public  double azimuthTo(final AbstractPoint pt)
	{
		if (!(pt instanceof Point3D))
		{
			return 0.0;
		}
		
		// Same angle convention as azimuth(), applied to the vector from this point to pt.
		double az = Math.atan2(((Point3D) pt).north - this.north, ((Point3D) pt).east - this.east) * 180 / Math.PI;
		
		if(az < 0.0)
			az += 360;

		return az;
	}

	public  double horizontalLength()
	{
		return  Math.sqrt(Math.pow(east, 2) + Math.pow(north, 2));
	}
	
	//计算两点之间的水平距离
	public  double horizontalDistanceTo(final AbstractPoint pt)
	{
		if (!(pt instanceof Point3D))
		{
			return 0.0;
		}
		
		double dx = this.east - ((Point3D) pt).east;
		double dy = this.north - ((Point3D) pt).north;

		return Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
	}

	//计算当前点到原点的空间长度
	public  double length3d()
	{
		return  Math.sqrt(Math.pow(east, 2) + Math.pow(north, 2) + Math.pow(height, 2));
	}

	//计算两点之间的空间距离
	public  double distance3dTo(final AbstractPoint pt)
	{
		if (!(pt instanceof Point3D))
		{
			return 0.0;
		}
		
		double dx = this.east - ((Point3D) pt).east;
		double dy = this.north - ((Point3D) pt).north;
        double dz = this.height - ((Point3D) pt).height;

		return Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2) + Math.pow(dz, 2));
	}

	public void copyFrom(final Point3D pt)
	{
		this.east = pt.east;
		this.north = pt.north;
        this.height = pt.height;
	}

	@Override
	public String toString()
	{
		// Four decimals per coordinate, comma-separated in east, north, height order.
		return TextFormat.format2("%.4f,%.4f,%.4f", this.east, this.north, this.height);
	}
}
