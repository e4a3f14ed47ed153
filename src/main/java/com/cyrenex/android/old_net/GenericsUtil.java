package com.cyrenex.android.old_net;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads type arguments of a method's generic return type.
 */
public class GenericsUtil {
    /**
     * The class of type argument index of the method's return type when that type is rawType
     * (or a subtype of it) with type arguments; Object when there is no such argument.
     */
    public static Class getMethodGenericReturnType(Method method, Class rawType, int index) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type raw = pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            if (raw instanceof Class && rawType.isAssignableFrom((Class) raw) && index < args.length) {
                Type arg = args[index];
                if (arg instanceof Class) {
                    return (Class) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        return Object.class;
    }
}
