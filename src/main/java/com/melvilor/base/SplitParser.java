package com.melvilor.base;

/**
 * A line split into fields under the name part of the code uses: a DelimitedRecord with the
 * forms below.
 */
public class SplitParser extends DelimitedRecord
{
	public String get(int idx)
	{
		return getString(idx);
	}

	public int count()
	{
		return getCount();
	}

	public int size()
	{
		return getCount();
	}

	public void removeEmpty()
	{
		removeEmptyFields();
	}

	public String token(int idx)
	{
		return getString(idx);
	}

	public String field(int idx)
	{
		return getString(idx);
	}

	public String getItem(int idx)
	{
		return getString(idx);
	}

	public int intField(int idx)
	{
		return getInt(idx);
	}
}
