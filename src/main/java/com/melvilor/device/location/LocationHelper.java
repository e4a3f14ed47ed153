/*
 * Static location lifecycle hooks: init only records that it ran and returns early on later calls,
 * and the other hooks do nothing.
 */
package com.melvilor.device.location;

import android.content.Context;

public class LocationHelper
{
	private static boolean initialized = false;

	public static void init(Context context)
	{
		if (initialized)
		{
			return;
		}

		initialized = true;
	}

	public static void resume()
	{
	
	}

	public static void pause()
	{
	}
	
	public static void setEnabled(boolean enabled)
	{
	}

	public static void release()
	{
	}
}
