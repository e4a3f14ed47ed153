/*
 * Builds a response as an ordered list of strings. Each instance starts with "0" and a status
 * value, further fields are appended through the chained add overloads, and toList returns the
 * live list. Doubles go through the shared formatter, floats, ints and longs through toString, and
 * booleans become "1" or "0".
 */
package com.rentalix.serial;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ResponseList {
    private static NumberFormat df = NumberFormat.getInstance();

    static {
        // Up to 8 decimals and no grouping: 0.123456789 becomes "0.12345679" and 1234.5 stays
        // "1234.5". The decimal separator follows the default locale.
        df.setMaximumFractionDigits(8);
        df.setMinimumFractionDigits(0);
        df.setMaximumIntegerDigits(12);
        df.setMinimumIntegerDigits(1);
        //不使用千分位分组
        df.setGroupingUsed(false);

    }

    private List<String> list = new ArrayList<>();

    private ResponseList(int value) {
        this.add(0).add(value);
    }

    private static String formatDouble(double d) {
        return df.format(d);
    }

    public static ResponseList create(int value) {
        return new ResponseList(value);
    }

    public static ResponseList success() {
        return new ResponseList(0);
    }

    public static ResponseList notImpl() {
        return new ResponseList(5);
    }

    public ResponseList add(double v) {
        list.add(formatDouble(v));
        return this;
    }

    /**
     * Inserts at index 1 and pushes the status to index 2, so ["0","3"] becomes ["0","2008","3"]
     * for trd 2008.
     */
    public void setTrd(int trd){
        list.add(1, Integer.toString(trd));
    }

    public List<String> toList() {
        return list;
    }

    public ResponseList add(boolean b) {
        list.add(b ? "1" : "0");
        return this;
    }

    public ResponseList add(int v) {
        list.add(Integer.toString(v));
        return this;
    }

    public ResponseList add(long v) {
        list.add(Long.toString(v));
        return this;
    }

    public ResponseList add(long[] vs) {
        if (vs != null)
            for (long v : vs)
                add(v);
        return this;
    }

    public ResponseList add(double[] vs) {
        if (vs != null)
            for (double v : vs)
                add(v);
        return this;
    }

    public ResponseList add(float v) {
        list.add(Float.toString(v));
        return this;
    }

    public ResponseList add(String str) {
        list.add(str);
        return this;
    }
}
