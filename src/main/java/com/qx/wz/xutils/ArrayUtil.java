package com.qx.wz.xutils;

/**
 * 数组工具类: 用于检查数组是否为 null 或数组元素为 0
 */
public final class ArrayUtil {

    /**
     * Throws so that even reflective instantiation fails; the class only holds static checks.
     */
    private ArrayUtil(){ throw new IllegalStateException("No instance!"); }

    /**
     * 对象数组非 null 且 length > 0 检查
     *
     * @param array 任意对象数组
     * @param <T>
     * @throws IllegalArgumentException 数组为 null 或 length <=0 抛出
     */
    public static <T> void checkNotEmpty(T[] array) {
        if (isEmpty(array)) {
            throw new IllegalArgumentException();
        }
    }
    /**
     * 对象数组是否为 null 或 length <= 0
     *
     * @param array 任意对象数组
     * @param <T>
     * @return 数组为 null 或 length <=0 返回 true
     */
    public static <T> boolean isEmpty(T[] array) {
        // length is never negative, so "<= 0" is the same as "== 0".
        return array == null || array.length <= 0;
    }

    /**
     * Inverse of isEmpty: true only for a non-null array with at least one element.
     */
    public static <T> boolean notEmpty(T[] array) {
        return !isEmpty(array);
    }

    /**
     * 对象数组非 null 且 length > 0 检查
     * 检查通过返回 array自身
     *
     * @param array 任意对象数组
     * @param <T>
     * @return 返回 array自身
     * @throws IllegalArgumentException 数组为 null 或 length <=0 抛出
     */
    public static <T> T[] requireNotEmpty(T[] array) {
        if (isEmpty(array)) {
            throw new IllegalArgumentException();
        }
        // Returning the same array lets the check sit inline in an assignment or argument.
        return array; // for chain call
    }

    /**
     * 数组非 null 且 length > 0 检查
     *
     * @param array int[] 数组
     * @return 数组为 null 或 length <=0 返回 true
     */
    public static boolean isEmpty(int[] array) {
        // Separate int[] overloads exist because a primitive array cannot bind to the generic T[]
        // form.
        return array == null || array.length <= 0;
    }

    /**
     * Inverse of isEmpty(int[]): true only for a non-null, non-empty int array.
     */
    public static boolean notEmpty(int[] array) {
        return !isEmpty(array);
    }

    /**
     * 对象数组非 null 且 length > 0 检查
     *
     * @param array 任意对象数组
     * @param <T>
     * @param message   抛出的异常信息
     * @throws IllegalArgumentException 数组为 null 或 length <=0 抛出
     */
    public static <T> void checkNotEmpty(T[] array, String message) {
        // Same rule as checkNotEmpty(T[]), but the thrown exception carries the given message.
        if (isEmpty(array)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 对象数组非 null 且 length > 0 检查
     * 检查通过返回 array自身
     *
     * @param array 任意对象数组
     * @param <T>
     * @param message   抛出的异常信息
     * @return 返回 array自身
     * @throws IllegalArgumentException 数组为 null 或 length <=0 抛出
     */
    public static <T> T[] requireNotEmpty(T[] array, String message) {
        if (isEmpty(array)) {
            throw new IllegalArgumentException(message);
        }
        return array; // for chain call
    }

    /**
     * 数组非 null 且 length > 0 检查
     *
     * @param array int[] 数组
     * @throws IllegalArgumentException 数组为 null 或 length <=0 抛出
     */
    public static void checkNotEmpty(int[] array) {
        if (isEmpty(array)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 数组非 null 且 length > 0 检查
     * <tip> 当数组符合条件则返回自身 array，便于链式代码调用 </tip>
     *
     * @param array int[] 数组
     * @return 返回 array自身
     * @throws IllegalArgumentException 数组为 null 或 length <=0 抛出
     */
    public static int[] requireNotEmpty(int[] array) {
        // Passing requires a non-null array with length of at least 1; otherwise
        // IllegalArgumentException with no message.
        if (isEmpty(array)) {
            throw new IllegalArgumentException();
        }
        return array; // for chain call
    }

    /**
     * 数组非 null 且 length > 0 检查
     *
     * @param array   int[] 数组
     * @param message 抛出的异常信息
     * @throws IllegalArgumentException 数组为 null 或 length <=0 抛出
     */
    public static void checkNotEmpty(int[] array, String message) {
        if (isEmpty(array)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 数组非 null 且 length > 0 检查
     * 检查通过返回 array自身
     *
     * @param array   int[] 数组
     * @param message 抛出的异常信息
     * @return 返回 array自身
     * @throws IllegalArgumentException 数组为 null 或 length <=0 抛出
     */
    public static int[] requireNotEmpty(int[] array, String message) {
        if (isEmpty(array)) {
            throw new IllegalArgumentException(message);
        }
        return array; // for chain call
    }
}
