package com.qx.wz.xutils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

/**
 * 对象工具类，包括检查对象是否为 null 以及基本对象方法的安全版本 equal和hashCode等
 */
public final class ObjectUtil {

    private ObjectUtil() {
        throw new AssertionError("No java.util.Objects instances for you!");
    }

    /**
     * 检测是否为 null，为 null 则抛出 NullPointerException
     *
     * @param t   任意类型对象
     * @param <T> 任意类型对象
     */
    public static <T> void checkNonNull(T t) {
        Objects.requireNonNull(t);
    }

    /**
     * 比较两个对象之间的顺序, 函数式接口 Comparator
     * 两个对象为同一引用时直接返回0
     *
     * @param a          传入的对象a 小于 b 要负整数，等于则为0，大于则为整数
     * @param b          传入的对象b
     * @param c          比较逻辑
     * @param <T>        任意类型对象
     * @return
     */
    public static <T> int compare(T a, T b, Comparator<? super T> c) {
        // Same-reference check skips the comparator, so compare(null, null, c) returns 0 without
        // calling c.
        return (a == b) ? 0 : c.compare(a, b);
    }

    /**
     * 检查两个对象是否相等，注意能检测 null
     * 接收任意对象
     * equal例程除了是一个等价关系外还必须提供：
     * 1. 反射性，即x.equal(x)为true，x不为null
     * 2. 对称性，即x和y相等，y和x必须相等
     * 3. 传递性，即x和y相等，y和z相等，则x和z相等
     * 4. 一致性，只要x和y中任何一个的一个信息发生了变化，则相等与不想等的判定必须保持不变（即相等的一直相等，不等的一直不等）
     * 5. x和null不相等
     *
     * @param a
     * @param b
     * @return 是否相等
     */
    public static boolean equals(Object a, Object b) {
        // Null-safe: two nulls are equal; a null a with a non-null b is false without calling
        // equals.
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * equals例程提供的等价关系，还必须定义hashCode。
     * 如果不是这样，那么当一个元素插入哈希表中却被要求查找时，这个元素是找不到的。
     * 如果两个对象的equals返回true，那么期hashCodes值必须相同
     * @param values
     * @return hash
     */
    public static int hash(Object... values) {
        // Values go into an array, so element order matters and hash(a, b) usually differs from
        // hash(b, a); a single null argument hashes to 31, not 0.
        return Arrays.hashCode(values);
    }

    /**
     * Returns the hash code of a non-{@code null} argument and 0 for a {@code null} argument.
     *
     * @param o an object
     * @return the hash code of a non-{@code null} argument and 0 for a {@code null} argument
     */
    public static int hashCode(Object o) {
        // Unlike hash(o), a null argument gives 0 here.
        return o != null ? o.hashCode() : 0;
    }

    /**
     * 检测是否为 null，注意如果非 null还允许调用处能够链式调用则直接返回传入的对象a
     * 此方法和 java.util.Objects.requireNonNull()是一致的
     *
     * @param a   任意对象
     * @param <T> 任意对象
     * @return 返回自身a
     * @throws NullPointerException 检测到 null，则抛出
     */
    public static <T> T requireNonNull(T a) {
        // Throws NullPointerException for null, otherwise hands back the same reference for inline
        // use.
        Objects.requireNonNull(a);
        return a; // for chain call
    }

    /**
     * 将一个对象转换成字符串
     * @param o 任意对象
     * @return a为非 null a.toString(),否则 "null"
     */
    public static String toString(Object o) {
        // A null argument gives the four-character string "null", not a null reference.
        return String.valueOf(o);
    }

    /**
     * @param t   任意类型对象
     * @param <T> 任意类型对象
     * @param message    抛出的消息
     */
    public static <T> void checkNonNull(T t, String message) {
        Objects.requireNonNull(t, message);
    }

    /**
     * Like requireNonNull(T), but the thrown NullPointerException carries the given message.
     */
    public static <T> T requireNonNull(T obj, String message) {
        Objects.requireNonNull(obj, message);
        return obj;
    }

    /**
     * 和{@link #toString(Object)} 不同的是当 o为空时 null则返回默认参数 defaultString
     * @param o            任意对象
     * @param defaultString 默认值
     * @return
     */
    public static String toString(Object o, String defaultString) {
        // Only null falls back to defaultString; an object whose toString returns null still
        // yields null.
        return o != null ? o.toString() : defaultString;
    }

    /**
     * Returns {@code true} if the provided reference is {@code null} otherwise
     * returns {@code false}.
     * @param obj a reference to be checked against {@code null}
     * @return {@code true} if the provided reference is {@code null} otherwise
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Returns {@code true} if the provided reference is non-{@code null}
     * otherwise returns {@code false}.
     *
     * @param obj a reference to be checked against {@code null}
     * @return {@code true} if the provided reference is non-{@code null}
     * otherwise {@code false}
     */
    public static boolean nonNull(Object obj) {
        return obj != null;
    }
}
