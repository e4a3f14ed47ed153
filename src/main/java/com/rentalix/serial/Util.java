/*
 * Parses text parameters leniently: each parse method returns a sentinel instead of throwing.
 * ParaList reads such values by index from a parameter list and returns a default when the index
 * is past the end.
 */
package com.rentalix.serial;

import java.util.List;

public class Util {

    /**
     * Any integer above zero counts as true, so "2" gives true, while "0", "-1", "" and null all
     * give false.
     */
    public static boolean parseBoolean(String value) {
        try {
            return Integer.parseInt(value) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null or non-numeric text yields Integer.MAX_VALUE; parseLong and parseDouble below likewise
     * fall back to their type's maximum value.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    public static class ParaList {
        List<String> paras;

        public ParaList(List<String> paras) {
            this.paras = paras;
        }

        /**
         * An index counts as absent when the list is null or when i is at or past the list's size.
         */
        public boolean isValid(int i) {
            if (paras == null)
                return false;
            return i < paras.size();
        }

        public boolean getBool(int i) {
            if (isValid(i)) {
                final String str = paras.get(i);
                return parseBoolean(str);
            } else
                return false;
        }

        /**
         * Absent and unparseable entries give different results: for ["5","x"], getInt(0) is 5,
         * getInt(1) is Integer.MAX_VALUE and getInt(2) is 0.
         */
        public int getInt(int i) {
            if (isValid(i)) {
                final String str = paras.get(i);
                return parseInt(str);
            } else {
                return 0;
            }
        }

        public long getLong(int i) {
            if (isValid(i)) {
                final String str = paras.get(i);
                return parseLong(str);
            } else {
                return 0;
            }
        }

        public double getDouble(int i) {
            if (isValid(i)) {
                final String str = paras.get(i);
                return parseDouble(str);
            } else {
                return 0;
            }
        }

        /**
         * defValue applies only to an absent index; an entry that is present but unparseable still
         * yields Integer.MAX_VALUE.
         */
        public int getInt(int i, int defValue) {
            if (isValid(i)) {
                final String str = paras.get(i);
                return parseInt(str);
            } else {
                return defValue;
            }
        }

        public long getLong(int i, long defValue) {
            if (isValid(i)) {
                final String str = paras.get(i);
                return parseLong(str);
            } else {
                return defValue;
            }
        }

        public double getDouble(int i, double defValue) {
            if (isValid(i)) {
                return parseDouble(paras.get(i));
            }
            return defValue;
        }

        /**
         * Returns the raw entry, or "0" when the index is absent.
         */
        public String getEnumString(int i) {
            if (isValid(i))
                return paras.get(i);
            else
                return "0";
        }
    }
}
