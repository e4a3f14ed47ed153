package com.melvilor.base.custom;

/**
 * The adapter of the selectable lists and grids: a BaseListAdapter whose rows use the shared
 * ViewHolder and which reports to the screen's SelectionListener.
 */
public abstract class SelectableListAdapter extends BaseListAdapter
{
    /** The row views; hides BaseListAdapter's smaller holder for the adapters built on this class. */
    public static class ViewHolder extends com.melvilor.base.custom.ViewHolder
    {
    }
}
