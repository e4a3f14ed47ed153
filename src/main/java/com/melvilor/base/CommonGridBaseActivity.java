package com.melvilor.base;

public class CommonGridBaseActivity extends CommonEventBaseActivity
{
}
