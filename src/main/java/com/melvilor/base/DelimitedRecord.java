/*
 * Splits one line of text into string fields with split, in either a regex or a quote-aware mode,
 * and keeps them for the indexed getters. Each getter returns a fixed default for an index out of
 * range or a value it cannot parse, and it never throws.
 */
package com.melvilor.base;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DelimitedRecord
{
	private ArrayList<String>   fields = new ArrayList<String>();

	/**
	 * Iterating backwards keeps indices of not-yet-visited fields unchanged after a removal.
	 */
	public void removeEmptyFields()
	{
		for (int i = fields.size() - 1; i >= 0; --i)
		{
			if (fields.get(i).isEmpty())
			{
				fields.remove(i);
			}
		}
	}

	public int getCount()
	{
		return fields.size();
	}

	/**
	 * Only the exact text "1" is true.
	 */
	public boolean getBoolean( int idx)
	{
		if (idx < 0 || idx >= fields.size())
			return false;

		return fields.get(idx).equalsIgnoreCase("1");
	}

	public char getChar(int idx)
	{
		if (idx < 0 || idx >= fields.size())
			return '0';

		if (fields.get(idx).length() < 1)
			return '0';

		return fields.get(idx).charAt(0);
	}

	public double getDouble( int idx)
	{
		if (idx < 0 || idx >= fields.size())
			return 0.0;

		try
		{
			return Double.parseDouble(fields.get(idx).trim());
		}
		catch (Exception e)
		{
		}

		return 0.0;
	}

    public float getFloat( int idx)
    {
        if (idx < 0 || idx >= fields.size())
            return 0.0f;

        try
        {
            return Float.parseFloat(fields.get(idx).trim());
        }
        catch (Exception e)
        {
        }

        return 0.0f;
    }

	/**
	 * Unlike getDouble and getFloat, the text is not trimmed, so " 5" gives 0.
	 */
	public int getInt( int idx)
	{
		if (idx < 0 || idx >= fields.size())
			return 0;

		try
		{
			return Integer.parseInt(fields.get(idx));
		}
		catch (Exception e)
		{
		}

		return 0;
	}

    public long getLong( int idx)
    {
        if (idx < 0 || idx >= fields.size())
            return 0;

        try
        {
            return Long.parseLong(fields.get(idx));
        }
        catch (Exception e)
        {
        }

        return 0;
    }

	public String getString( int idx)
	{
		if (idx < 0 || idx >= fields.size())
			return "";

		return fields.get(idx);
	}

	public String getField(int idx)
	{
		return getString(idx);
	}

	public int parse(final String strText, final String strSeparator)
	{
		return split(strText, strSeparator);
	}

	public int split( final String strText, final String strSeparator)
	{
		return split( strText, strSeparator, false);
	}

	/**
	 * strSeparator is used as a regular expression; quoted mode drops the quotes, keeps quoted
	 * text as is and skips empty unquoted pieces.
	 */
	public int split( final String strText, final String strSeparator, boolean bQuote)
	{
		fields.clear();
		if (null == strText || strText.isEmpty())
			return 0;

        if (bQuote && strText.contains("\""))
        {
            Pattern r = Pattern.compile(StringUtils.format2("\"([^\"]*)\"|([^%s]*)%s?", strSeparator, strSeparator));

            Matcher m = r.matcher(strText);
            while (m.find())
            {
                if (m.group(1) != null)
                {
                    fields.add(m.group(1));
                }
                else if (m.group(2) != null && !m.group(2).isEmpty())
                {
                    fields.add(m.group(2));
                }
            }

        }
        else
        {
            String[] strArrayField = strText.split(strSeparator);
            if (null != strArrayField)
            {
                for (int i = 0; i < strArrayField.length; ++i)
                {
                    fields.add(strArrayField[i]);
                }
            }
        }

		// String.split drops trailing empty strings, so one empty field is put back when the text
		// ends with the separator: "a,b," gives a, b and "".
		if (Pattern.compile("(?:" + strSeparator + ")\\z").matcher(strText).find())
		{
			fields.add("");
		}

		return fields.size();
	}
}
