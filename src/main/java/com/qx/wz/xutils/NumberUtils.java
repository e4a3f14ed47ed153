/*
 * Parses strings into int or long values. Each type can be checked for validity or converted, with
 * 0 as the fallback on failure. Every failure is caught and its stack trace printed, never
 * rethrown.
 */
package com.qx.wz.xutils;

/**
 * 数字类型转换
 *
 */
public class NumberUtils {
    /**
     * 是否为有效的int
     *
     * @param string
     * @return true表示可转换为int
     */
    public static boolean isIntValid(String string) {
        boolean result=true;
        try {
            // Null, decimal or out-of-range input such as "2147483648" fails, and the method
            // returns false.
            Integer.parseInt(string);
        }catch (Exception e){
            e.printStackTrace();
            result=false;
        }
        return result;
    }

    /**
     * 是否为有效的long
     *
     * @param string
     * @return true表示可转换为long
     */
    public static boolean isLongValid(String string) {
        boolean result=true;
        try {
            Long.parseLong(string);
        }catch (Exception e){
            e.printStackTrace();
            result=false;
        }
        return result;
    }

    /**
     * int类型转换
     *
     * @param string
     * @return 0表示错误
     */
    public static int toInt(String string) {
        // 0 is also a valid parse result, so call isIntValid first when "0" must be told apart
        // from a failure.
        int result=0;
        try {
            result = Integer.parseInt(string);
        }catch (Exception e){
           e.printStackTrace();
        }
        return result;
    }

    /**
     * long类型转换
     *
     * @param string
     * @return 0表示错误
     */
    public static long toLong(String string) {
        // Returns 0 both for "0" and for unparsable input; isLongValid tells the two apart.
        long result=0;
        try {
            result = Long.parseLong(string);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
