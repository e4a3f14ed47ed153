/*
 * Tests a query string against an adapter's data, as SearchListAdapter does.
 */
package com.melvilor.base.widget;

public interface TextFilter 
{
	boolean matches(String text);
}
