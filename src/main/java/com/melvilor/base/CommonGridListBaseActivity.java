package com.melvilor.base;

/**
 * The list/grid screen base (CommonGridBaseActivity, which also receives the program's events)
 * under the name part of the screens extend.
 */
public class CommonGridListBaseActivity extends CommonGridBaseActivity
{
}
