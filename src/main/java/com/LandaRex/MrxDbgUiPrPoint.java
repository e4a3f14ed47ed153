/*
 * Drives one native point prompt through the handle m_ptr. The getters and setters forward options
 * such as base point, message, cursor type, touch type and the double-click, long-press and offset
 * flags to the native object. go() starts the prompt and returns its result as a long. Points
 * cross the native boundary as {x, y, z} arrays, which are copied into new McGePoint3d objects.
 * The native object is released in finalize when the wrapper is garbage-collected.
 */
package com.LandaRex;

/**
 * 选择点或获取点坐标类
 */
public class MrxDbgUiPrPoint {

	private long m_ptr;

	private static native long nativecreatObject();

	private static native void nativecreatDelete(long ptr);

	private static native long nativego(long ptr);

	private static native void nativesetUseBasePt(long ptr, boolean bUseBasePt);

	private static native void nativesetBasePt(long ptr, double[] pt);

	private static native double[] nativebasePt(long ptr);

	private static native double[] nativevalue(long ptr);

	private static native String nativemessage(long ptr);

	private static native void nativesetMessage(long ptr, String value);

	private static native long getCursorType(long ptr);

	private static native void setCursorType(long ptr, long CursorType);

	private static native long initUserDraw(long ptr, String DefaultText);

	private static native long[] drawEntitys(long ptr);

	private static native long getToucheType(long ptr);

	private static native void setToucheType(long ptr, long ToucheType);

	private static native boolean isDoubleClickExit(long ptr);

	private static native void setDoubleClickExit(long ptr, boolean DoubleClickExit);

	private static native boolean isLongPressedCatch(long ptr);

	private static native void setLongPressedCatch(long ptr, boolean LongPressedCatch);

	private static native boolean isOffsetInputPostion(long ptr);

	private static native void setOffsetInputPostion(long ptr, boolean OffsetInputPostion);

	/**
	 * The setter takes a long, so these int values widen to long without change.
	 */
	public interface CursorType {
		public static final int kCrossCursor = 3;
		// 默认光标
		public static final int kDefaultCursor = 0;
		// 可以使用实体选择
		public static final int kEntitySelect = 1;
		public static final int kPointCursor = 2;
	}

	/**
	 * 获取状态
	 */
	public interface Status {
		/* 用户取消 */
		public static final int kCancel = 0;
		public static final int kKeyWord = 3;
		public static final int kNone = 2;
		public static final int kOk = 1;

	}

	/**
	 * The native prompt is freed only here, when the wrapper is collected; the class has no
	 * explicit release method.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		nativecreatDelete(m_ptr);
	}

	public MrxDbgUiPrPoint() {
		m_ptr = nativecreatObject();
	}

	/**
	 * 修改这个点,直到用户输入一个点或关键字，此方法返回一个值来指示
	 */
	public long go() {
		return nativego(m_ptr);
	}

	/**
	 * 设置“,基准点存在.”,如果你想知道的范围从当前点到另一
	 * 
	 * @param usebasePoint 是否使用
	 */
	public void setUseBasePt(boolean usebasePoint) {
		nativesetUseBasePt(m_ptr, usebasePoint);
	}

	/**
	 * 设置标记的基点
	 */
	public void setBasePt(McGePoint3d ylipt) {

		// The coordinates are copied into a new array, so later changes to ylipt do not reach the
		// native prompt.
		double[] ptVal = new double[3];
		ptVal[0] = ylipt.x;
		ptVal[1] = ylipt.y;
		ptVal[2] = ylipt.z;

		nativesetBasePt(m_ptr, ptVal);
	}

	/**
	 * 返回标记的基点
	 */
	public McGePoint3d basePt() {
		// Reads the first three values of the native array into a new point on each call, so
		// changing the result does not alter the stored base point.
		double[] value = nativebasePt(m_ptr);
		McGePoint3d vlst = new McGePoint3d();
		vlst.x = value[0];
		vlst.y = value[1];
		vlst.z = value[2];
		return vlst;
	}

	/**
	 * 当一个状态成功返回时,返回点值
	 */
	public McGePoint3d value() {
		// Like basePt, each call builds a fresh point from the native {x, y, z} array.
		double[] value = nativevalue(m_ptr);
		McGePoint3d vlst = new McGePoint3d();
		vlst.x = value[0];
		vlst.y = value[1];
		vlst.z = value[2];
		return vlst;
	}

	/**
	 * 返回“?”消息的文本
	 */
	public String message() {
		return nativemessage(m_ptr);
	}

	/**
	 * 显示它的命令提示输入之前,设置一个消息显示用户必须“?”关键字。
	 */
	public void setMessage(String str) {
		nativesetMessage(m_ptr, str);
	}

	/**
	 * 返回当前光标类型
	 */
	public long getCursorType() {
		return getCursorType(m_ptr);
	}

	/**
	 * 设置当前游标类型
	 */
	public void setCursorType(long val) {
		setCursorType(m_ptr, val);
	}

	/**
	 * 为了在用户交互式拖拽时指定自定义的MxDrawDragEntity用户类
	 * 
	 * @param DefaultText 通过键盘输入的数据字符串
	 * @return 返回一个MxDrawDragEntity用户类
	 */
	public LandaRexDragEntity initUserDraw(String DefaultText) {
		// The native drag handle is wrapped without any check, so a 0 handle still yields a
		// LandaRexDragEntity.
		long dragPtr = initUserDraw(m_ptr, DefaultText);
		return new LandaRexDragEntity(dragPtr);
	}

	/**
	 * 返回初始化交互绘图自定义文本框.动态拖荡实体数组包含文本实体
	 * 
	 * @return 拖拽实体数组
	 */
	public long[] drawEntitys() {
		return drawEntitys(m_ptr);
	}

	/**
	 * 返回触屏事件类型
	 * 
	 * @return 触屏事件类型
	 */
	public long getToucheType() {
		return getToucheType(m_ptr);
	}

	/**
	 * 设置触屏事件类型
	 */
	public void setToucheType(long toucheType) {
		// The setter takes a long, so the int ToucheType constants widen without change.
		setToucheType(m_ptr, toucheType);
	}

	/**
	 * 点是否包含双击功能
	 * 
	 * @return 如果返回true则包含双击返回
	 */
	public boolean isDoubleClickExit() {
		return isDoubleClickExit(m_ptr);
	}

	/**
	 * 设置点是否包含双击功能
	 * 
	 */
	public void setDoubleClickExit(boolean value) {
		setDoubleClickExit(m_ptr, value);
	}

	/**
	 * 是否需要捕获长按事件来显示编辑菜单
	 * 
	 * @return 返回true则捕获长按事件来显示编辑菜单
	 */
	public boolean isLongPressedCatch() {
		return isLongPressedCatch(m_ptr);
	}

	/**
	 * 设置捕获长按事件来显示编辑菜单
	 */
	public void setLongPressedCatch(boolean value) {
		setLongPressedCatch(m_ptr, value);
	}

	/**
	 * 输入位置是否为偏移值
	 * 
	 * @return 返回true则输入位置为偏移值
	 */
	public boolean isOffsetInputPostion() {
		return isOffsetInputPostion(m_ptr);
	}

	/**
	 * 设置输入位置是否为偏移值
	 */
	public void setOffsetInputPostion(boolean value) {
		setOffsetInputPostion(m_ptr, value);
	}

	/**
	 * kToucheAll (3) equals kToucheBegan | kToucheEnded (1 | 2), matching its meaning of both.
	 * kToucheAuto (4) and kJustCapture (8) each occupy a separate bit.
	 */
	public interface ToucheType {
		/**
		 * 触屏开始触碰
		 * 
		 */
		public static final int kToucheBegan = 1;
		/**
		 * 触屏事件结束
		 */
		public static final int kToucheEnded = 2;
		/**
		 * 触屏事件开始和结束同时触碰
		 */
		public static final int kToucheAll = 3;

		/**
		 * 如果放开自动捕获事件
		 */
		public static final int kToucheAuto = 4;
		/* 捕捉工作模式，如果此设置则选择命令捕获工作无需执行+-功能 */
		public static final int kJustCapture = 8;

	}

}
