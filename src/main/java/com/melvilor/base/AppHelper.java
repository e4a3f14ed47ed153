package com.melvilor.base;

/**
 * The application's helpers under the name part of the code uses: every static helper of AppUtils.
 */
public class AppHelper extends AppUtils
{
}
