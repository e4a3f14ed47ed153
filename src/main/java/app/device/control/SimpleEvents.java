/*
 * Three holder classes for SimpleEventDispatcher: one holds a float, one a boolean, and one has no
 * fields. Each value is set only in the constructor and read through a getter.
 */
package app.device.control;

/**
 * 简单事件定义
 * 
 * <p>定义无需复杂数据封装的简单事件消息类。
 */
public class SimpleEvents
{
	/**
	 * 浮点值事件
	 */
	public static class FloatValueEvent
	{
		float value;

		public FloatValueEvent(float f) {
			value = f;
		}

		public float getValue() {
			return value;
		}
	}

	/**
	 * 清除事件
	 */
	public static class ClearEvent
	{
		// 无额外数据
	}

	/**
	 * 布尔标志事件
	 */
	public static class BooleanEvent
	{
		boolean flag;

		public BooleanEvent(boolean b) {
			flag = b;
		}

		public boolean getFlag() {
			return flag;
		}
	}
}
