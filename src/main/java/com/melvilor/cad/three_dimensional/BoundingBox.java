/*
 * Tracks an axis-aligned 3D box as a minimum and maximum per axis, plus a scale factor. reset puts
 * every minimum at a huge positive value and every maximum at a huge negative value, so the first
 * expand call replaces each bound with that point's coordinate and later calls only widen the box.
 * For example, reset, then expand(2,-1,5), then expand(4,3,0) gives X from 2 to 4, so getCenterX
 * is 3 and getMaxSize is max(2, 4) = 4. copyFrom and sameAs copy and compare all six bounds
 * together with scale.
 */
package com.melvilor.cad.three_dimensional;

public class BoundingBox {
    // 边界数据
    public double[] minX = new double[1];
    public double[] maxX = new double[1];
    public double[] minY = new double[1];
    public double[] maxY = new double[1];
    public double[] minZ = new double[1];
    public double[] maxZ = new double[1];

    //缩放因子
    public float scale = 1.0f;

    /**
     * The scale is copied along with the bounds, as sameAs compares it.
     */
    public void copyFrom(BoundingBox box)
    {
    	if(box == null)
    	{
    		return;
    	}
    	
    	this.minX[0] = box.minX[0];
    	this.maxX[0] = box.maxX[0];
    	this.minY[0] = box.minY[0];
    	this.maxY[0] = box.maxY[0];
    	this.minZ[0] = box.minZ[0];
    	this.maxZ[0] = box.maxZ[0];
    	this.scale = box.scale;
    }
    
    public boolean sameAs(BoundingBox box)
    {
    	if(box == null)
    	{
    		return false;
    	}
        if (this.minX[0] != box.minX[0] || this.maxX[0] != box.maxX[0] || this.minY[0] != box.minY[0] || this.maxY[0] != box.maxY[0] || this.minZ[0] != box.minZ[0] || this.maxZ[0] != box.maxZ[0] ||
        		this.scale != box.scale )
        {
        	return false;
        }		
        
        return true;
    }

    // 获取中心点Y轴坐标
    public double getCenterY()
    {
        return (this.maxY[0] + this.minY[0]) / 2;
    }

    // 获取中心点Z轴坐标
    public double getCenterZ()
    {
        return (this.maxZ[0] + this.minZ[0]) / 2;
    }

    // 获取中心点X轴坐标
    public double getCenterX()
    {
        return (this.maxX[0] + this.minX[0]) / 2;
    }
    
    public float getMaxSize()
    {
    	// Only the X and Y extents are compared; the Z extent does not affect the result.
    	return (float)Math.max(this.maxX[0] - this.minX[0], this.maxY[0] - this.minY[0]);
    }
    
    public void expand(double x, double y, double z)
    {
        this.minX[0] = Math.min(this.minX[0], x);
        this.minY[0] = Math.min(this.minY[0], y);
        this.minZ[0] = Math.min(this.minZ[0], z);
        this.maxX[0] = Math.max(this.maxX[0], x);
        this.maxY[0] = Math.max(this.maxY[0], y);
        this.maxZ[0] = Math.max(this.maxZ[0], z);
    }
    
    public void reset()
    {
        // Any coordinate within plus or minus 1e10 passed to expand afterwards replaces these
        // sentinels.
        this.minX[0]  = this.minY[0] = this.minZ[0] = 10000000000.0f;
        this.maxX[0]  = this.maxY[0] = this.maxZ[0] = -10000000000.0f;
    }
}
