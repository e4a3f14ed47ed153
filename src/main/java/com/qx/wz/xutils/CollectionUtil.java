package com.qx.wz.xutils;

import java.util.Collection;
import java.util.Map;

/**
 * 集合工具类: 用于检查集合是否为 null 或元素个数为 0
 */
public final class CollectionUtil {

    private CollectionUtil() { throw new IllegalStateException("No instance!"); }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean notEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
