/*
 * Decodes a UTF-8 response body by creating cls through its no-argument constructor and passing
 * the whole text to its public setData(Object) method.
 */
package com.cyrenex.android.old_net.codec;

import java.lang.reflect.Method;

/************************************************************************************************************
 * 说明：返回数据是String文本类型，需要单独处理, 仅支持定义的是setData(Object);这样的方法。 <br/>
 ***********************************************************************************************************/

public final class TextBodyConverter extends RestFormat {
    @Override
    public final Object decode(Class<?> cls, byte[] content) throws Exception {
        String text = new String(content, "UTF-8");
        Object t = cls.newInstance();
        // The lookup needs a parameter declared exactly as Object, so a setData(String) alone is
        // not found.
        Method toString = cls.getMethod("setData", Object.class);
        toString.invoke(t, text);
        return t;
    }
}
