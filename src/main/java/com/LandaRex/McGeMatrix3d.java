/*
 * Wraps a native 3D transform matrix reached through the handle m_ptr. Every method forwards to a
 * static native function with that handle, so the matrix data lives only on the native side. The
 * mutating methods change it in place and return nothing. The native object is released in
 * finalize when the wrapper is garbage-collected.
 */
package com.LandaRex;

/**
 * MxCAD三维变换矩阵类.
 */
public class McGeMatrix3d {

	/**
	 * Public and writable. isEqualTo, preMultBy and postMultBy read the argument's m_ptr, so
	 * passing a null matrix to them throws NullPointerException.
	 */
	public long m_ptr;

	private static native void nativecreatDelete(long ptr);
	private static native long nativecreatObject();
	private static native void nsetToIdentity(long ptr);
	private static native double nget(long ptr,int row, int col);
	private static native void nset(long ptr, int row, int col, double val);
	private static native void ninvert(long ptr);
	private static native void ninverse(long ptr);
	private static native void ntranspose(long ptr);
	private static native boolean nisSingular(long ptr);
	private static native boolean nisEqualTo(long ptr, long matrix);
	private static native void npreMultBy(long ptr, long matrix);
	private static native void npostMultBy(long ptr, long matrix);
	private static native void nalignCoordSys(long ptr, double fromX, double fromY, double fromZ, double baseX,
			double baseY, double baseZ, double unitX, double unitY, double unitZ, double otherX, double otherY,
			double otherZ);
	private static native void nmirroring(long ptr, double ptX, double ptY, double ptZ, double normalX, double normalY,
			double normalZ);
	private static native void nrotation(long ptr, double angle, double axisX, double axisY, double axisZ,
			double basePtX, double basePtY, double basePtZ);
	private static native void nscaling(long ptr, double scale, double basePtX, double basePtY, double basePtZ);
	private static native void ntranslation(long ptr, double toX, double toY, double toZ);
	private static native double[] transformBy(long ptr, double x, double y, double z);
	
	/**
	 * Frees the native object whatever its origin, including a handle passed to
	 * McGeMatrix3d(long); that handle therefore becomes owned by this wrapper.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		nativecreatDelete(m_ptr);
	}
	
	public McGeMatrix3d() {
		m_ptr = nativecreatObject();
	}
	
	/**
	 * 方法用四组坐标定义一个坐标系对齐的三维变换矩阵.
	 */
	public void alignCoordSys(double fromBaseX, double fromBaseY, double fromBaseZ, double fromUnitX,
			double fromUnitY, double fromUnitZ, double fromOtherX, double fromOtherY, double fromOtherZ,
			double toBaseX, double toBaseY, double toBaseZ) {
		nalignCoordSys(m_ptr, fromBaseX, fromBaseY, fromBaseZ, fromUnitX, fromUnitY, fromUnitZ, fromOtherX, fromOtherY, fromOtherZ, toBaseX, toBaseY, toBaseZ);
	}
	
	/** 方法返回在这个矩阵位置特定行和列的元素. */
	public double get(int row, int column) {
		return nget(m_ptr, row, column);
	}

	/**
	 * 方法求这个变换矩阵的逆.
	 */
	public void inverse() {
		ninverse(m_ptr);
	}
	
	/**
	 * 方法将这个变换矩阵求逆.
	 */
	public void invert() {
		ninvert(m_ptr);
	}
	
	/** 如果在这个容差中有相同的数值,方法返回true,否则返回false. */
	public boolean isEqualTo(McGeMatrix3d matrix) {
		return nisEqualTo(m_ptr, matrix.m_ptr);
	}
	
	/** 测试这个矩阵奇异的.不可逆的.如果这个矩阵是奇异的,返回true.否则返回false. */
	public boolean isSingular() {
		return nisSingular(m_ptr);
	}
	
	/** 执行关于一个平面的反射,此平面以平面上的点和法向量作为参数. */
	public void mirroring(double pointX, double pointY, double pointZ, double normalX, double normalY, double normalZ) {
		nmirroring(m_ptr, pointX, pointY, pointZ, normalX, normalY, normalZ);
	}
	
	/**
	 * 方法用参数矩阵后乘这个变换矩阵.
	 */
	public void postMultBy(McGeMatrix3d matrix) {
		npostMultBy(m_ptr, matrix.m_ptr);
	}
	
	/**
	 * 方法用参数矩阵前乘这个变换矩阵.
	 */
	public void preMultBy(McGeMatrix3d matrix) {
		npreMultBy(m_ptr, matrix.m_ptr);
	}
	
	/** 执行绕轴和中心点的旋转变换. */
	public void rotation(double angle, double axisX, double axisY, double axisZ, double centerX, double centerY,
			double centerZ) {
		nrotation(m_ptr, angle, axisX, axisY, axisZ, centerX, centerY, centerZ);
	}
	
	/** 执行缩放变换相对于一种中心点. */
	public void scaling(double scaleFactor, double centerX, double centerY, double centerZ) {

		nscaling(m_ptr, scaleFactor, centerX, centerY, centerZ);
	}
	
	/** 设置的数值,行,列块的变换矩阵. */
	public void set(int row, int column, double value) {
		nset(m_ptr, row, column, value);
	}
	
	/** 方法设置这个变换矩阵的单位变换. */
	public void setToIdentity() {
		nsetToIdentity(m_ptr);
	}

	/** 方法用这个变换矩阵变换点,并返回该点. */
	public McGePoint3d transformBy(McGePoint3d point) {
		// The point passed in is updated in place and the same object is returned. A null native
		// result leaves it unchanged, so for example (1, 2, 3) comes back as (1, 2, 3). Otherwise
		// the first three array entries become x, y and z.
		double [] ptrs = transformBy(m_ptr,point.x,point.y,point.z);
		if(ptrs == null)
			return point;
		point.x = ptrs[0];
		point.y = ptrs[1];
		point.z = ptrs[2];
		return point;
	}
	
	/** 方法执行平移变换. */
	public void translation(double x, double y, double z) {
		ntranslation(m_ptr, x, y, z);
	}
	
	/** 方法转换变换矩阵（使柱到行,和反之亦然). */
	public void transpose() {
		ntranspose(m_ptr);
	}
	
	/**
	 * A zero handle gets a new native matrix instead of wrapping nothing; any other value is
	 * adopted as is and later freed by finalize.
	 */
	public McGeMatrix3d(long ptr) {
		if(ptr == 0)
		{
			m_ptr = nativecreatObject();
		}
		else
		{
			m_ptr = ptr;
		}
	}
	
}
