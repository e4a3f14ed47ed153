package com.melvilor.base.custom;

/**
 * The views of one row of the common item lists (name, label, value rows, row buttons), kept in
 * the row's tag.
 */
public class CommonItemHolder extends ViewHolder
{
}
