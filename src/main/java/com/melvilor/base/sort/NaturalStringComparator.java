/*
 * Orders strings by a natural rule. Digits-only strings come first and are compared by numeric
 * value. Other strings are split into a head and a trailing run of digits: different heads fall
 * back to String.compareTo, while equal heads put the one without digits first and then order by
 * the digits' value. compareWithDirection gives the reverse order by swapping its arguments.
 */
package com.melvilor.base.sort;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaturalStringComparator {
	private Pattern			namePattern    = null;
	private Matcher			nameMatcher    = null;

	private Pattern			digitsPattern           = null;
	private Matcher			digitsMatcher           = null;

	public NaturalStringComparator() {
		// Group 1 is the head, ending in a non-digit, and group 2 is the trailing digits, possibly
		// none; "Point12" splits into "Point" and "12".
		namePattern = Pattern.compile("^(\\w*[^\\d\\n]+)(\\d*)$");
		nameMatcher = namePattern.matcher("");

		digitsPattern = Pattern.compile("^\\d+$");
		digitsMatcher = namePattern.matcher("");
	}
	
	/*
     * 数字字符串比较
     */
    private int compareNumeric( String strNumber1, String strNumber2 )
    {
        // Callers pass only digit strings, so parsing succeeds; the sign of the difference becomes
        // -1, 0 or 1, so "9" sorts before "10".
        double dltNumber1 = 0.0;
        double dltNumber2 = 0.0;
        
        dltNumber1 = Double.parseDouble(strNumber1);
        dltNumber2 = Double.parseDouble(strNumber2);
        
        double dltResult = (dltNumber1 - dltNumber2);
        if (dltResult == 0.0)
        {
            return 0;
        }
        else if (dltResult > 0.0)
        {
            return 1;
        }
        return -1;
    }
    
    private boolean isDigitsOnly(String string1) {
    	digitsMatcher.reset();
    	digitsMatcher = digitsPattern.matcher(string1);
    	return digitsMatcher.matches();
	}

    public int compare( String s1, String s2 )
    {
        // Null and empty inputs become a single space, so they take the name path and compare
        // equal to each other.
        if (null == s1 || s1.isEmpty())
        {
        	s1 = " ";
        }

        if (null == s2 || s2.isEmpty())
        {
        	s2 = " ";
        }

        boolean b1 = false;
        boolean b2 = false;

        b1 = isDigitsOnly(s1);
        b2 = isDigitsOnly(s2);

    	// 两个都是数字
        if (b1 && b2)
        {
            return compareNumeric(s1, s2);
        }
        // s1为数字 排在首位
        else if( b1 )
        {
            return -1;
        }
        // s2为数字 排在首位
        else if( b2 )
        {
            return 1;
        }

        // 两个都是字符串
        String strHead1 = "";
        String strHead2 = "";
        String strSuffix1 = "";
        String strSuffix2 = "";

        nameMatcher.reset();
    	nameMatcher = namePattern.matcher(s1);
    	if(nameMatcher.matches())
    	{
            strHead1 = nameMatcher.group(1);
            strSuffix1 = nameMatcher.group(2);
    	}

    	nameMatcher.reset();
    	nameMatcher = namePattern.matcher(s2);
    	if(nameMatcher.matches())
    	{
    		strHead2 = nameMatcher.group(1);
    		strSuffix2 = nameMatcher.group(2);
    	}

        // 字符串名称不同
        if (!strHead1.equals(strHead2))
        {
            // Different heads, such as "A2" against "B1", are compared as whole strings.
            return s1.compareTo(s2);
        }

        // 后缀都为空
        if (strSuffix1.isEmpty() && strSuffix2.isEmpty())
        {
            return 0;
        }
        // 后缀1为空 则排在首位
        else if (strSuffix1.isEmpty())
        {
            return -1;
        }
        // 后缀2为空 则排在首位
        else if (strSuffix2.isEmpty())
        {
            return 1;
        }

        // 都是数字 对比数字大小
        return compareNumeric(strSuffix1, strSuffix2);
    }
    
    public int compareWithDirection( String s1, String s2, boolean sortDirection)
    {
    	// True gives ascending order; false swaps the arguments for descending.
    	if (sortDirection)
    	{
        	return compare(s1, s2);
		}
    	else
    	{
        	return compare(s2, s1);
		}
    }
}
