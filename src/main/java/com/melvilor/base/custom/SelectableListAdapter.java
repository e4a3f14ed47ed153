package com.melvilor.base.custom;

import java.util.ArrayList;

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

    public boolean isSelectMode()
    {
        return isSelectionMode();
    }

    public void setSelectPosition(int position)
    {
        setSelectedPosition(position);
    }

    public void setSelected(int position)
    {
        setSelectedPosition(position);
    }

    public void toggleSelection(int position)
    {
        toggleItem(position);
    }

    public ArrayList<Integer> getCheckedList()
    {
        return getCheckedItemIds();
    }

    public ArrayList<Integer> getSelectedPositions()
    {
        return getCheckedItemIds();
    }

    public int[] getSelectedIndexes()
    {
        ArrayList<Integer> ids = getCheckedItemIds();
        int[] indexes = new int[ids.size()];
        for (int i = 0; i < indexes.length; i++)
            indexes[i] = ids.get(i);
        return indexes;
    }

    public void setSelectMode(boolean enable)
    {
        startSelectionMode(enable);
    }

    public void setCheckEnabled(boolean enabled)
    {
        setSelectable(enabled);
    }

    public void refresh()
    {
        notifyDataSetChanged();
    }

    public void notifyChanged()
    {
        notifyDataSetChanged();
    }
}
