/*
 * Turns response bytes into an object by creating the requested type through its no-argument
 * constructor and handing the raw bytes to its public setData(Object) method.
 */
package com.cyrenex.android.old_net.codec;

import java.lang.reflect.Method;

public final class BinaryFormat extends RestFormat {
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public final Object decode(Class<?> type, byte[] data) throws Exception {
		Object result = type.newInstance();
		Method m = type.getMethod("setData", Object.class);
		m.invoke(result, data);
		return result;
	}
}
