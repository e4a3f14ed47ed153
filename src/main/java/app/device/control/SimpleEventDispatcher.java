/*
 * Posts single-value events from SimpleEvents on the default EventBus, building a new event per
 * call. postEmpty sends a ClearEvent with no data, so its class alone carries the message.
 */
package app.device.control;

import de.greenrobot.event.EventBus;

/**
 * 简单事件发布器
 * 
 * <p>提供基本类型事件的快速发布入口。
 */
public class SimpleEventDispatcher
{
	/**
	 * 发布布尔值事件
	 */
	public static void postBoolean(boolean flag) {
		SimpleEvents.BooleanEvent booleanEvent = new SimpleEvents.BooleanEvent(flag);
		EventBus.getDefault().post(booleanEvent);
	}

	/**
	 * 发布空清除事件
	 */
	public static void postEmpty() {
		SimpleEvents.ClearEvent clearEvent = new SimpleEvents.ClearEvent();
		EventBus.getDefault().post(clearEvent);
	}

	/**
	 * 发布浮点值事件
	 */
	public static void postFloat(float value) {
		SimpleEvents.FloatValueEvent floatEvent = new SimpleEvents.FloatValueEvent(value);
		EventBus.getDefault().post(floatEvent);
	}
}
