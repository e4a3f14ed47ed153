package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A set of check boxes laid out in columns. Each box has a label, an id (addItem) and a value
 * (addValue: the label itself); the checked ones are read as ids (getSelectIndexs) or as values
 * joined by commas (getSelectValues).
 */
public class CustomCheckBoxListLayout extends LinearLayout
{
    private final ArrayList<CheckBox> boxes = new ArrayList<CheckBox>();
    private final ArrayList<Integer> ids = new ArrayList<Integer>();
    private final ArrayList<String> values = new ArrayList<String>();
    private int columnCount = 1;

    public CustomCheckBoxListLayout(Context context)
    {
        this(context, null);
    }

    public CustomCheckBoxListLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setColumnCount(int count)
    {
        columnCount = Math.max(1, count);
        layoutBoxes();
    }

    public void addItem(String label, int id)
    {
        addBox(label, id, label);
    }

    public void addItemWithId(String label, int id)
    {
        addItem(label, id);
    }

    /** Adds a box whose label is its value; its id is its position. */
    public void addValue(String value)
    {
        addBox(value, boxes.size(), value);
    }

    private void addBox(String label, int id, String value)
    {
        CheckBox box = new CheckBox(getContext());
        box.setText(label);
        box.setEnabled(isEnabled());
        boxes.add(box);
        ids.add(id);
        values.add(value);
        layoutBoxes();
    }

    private void layoutBoxes()
    {
        for (int i = 0; i < getChildCount(); i++)
            ((LinearLayout) getChildAt(i)).removeAllViews();
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < boxes.size(); i++)
        {
            if (i % columnCount == 0)
            {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            row.addView(boxes.get(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public int getItemCount()
    {
        return boxes.size();
    }

    public void clearItems()
    {
        boxes.clear();
        ids.clear();
        values.clear();
        layoutBoxes();
    }

    public void removeAllItems()
    {
        clearItems();
    }

    public void clear()
    {
        clearItems();
    }

    /** Unchecks every box. */
    public void reset()
    {
        clearSelection();
    }

    public void clearSelection()
    {
        selectAll(false);
    }

    public void selectAll(boolean checked)
    {
        for (CheckBox box : boxes)
            box.setChecked(checked);
    }

    public void setAllSelected(boolean checked)
    {
        selectAll(checked);
    }

    public boolean isNoneSelected()
    {
        for (CheckBox box : boxes)
        {
            if (box.isChecked())
                return false;
        }
        return true;
    }

    public boolean isAllSelected()
    {
        for (CheckBox box : boxes)
        {
            if (!box.isChecked())
                return false;
        }
        return true;
    }

    /** The ids of the checked boxes. */
    public ArrayList<Integer> getSelectIndexs()
    {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < boxes.size(); i++)
        {
            if (boxes.get(i).isChecked())
                result.add(ids.get(i));
        }
        return result;
    }

    /** Checks the boxes with these ids, and only those. */
    public void setSelectIndexs(List<Integer> selected)
    {
        for (int i = 0; i < boxes.size(); i++)
            boxes.get(i).setChecked(selected.contains(ids.get(i)));
    }

    /** The values of the checked boxes, joined by commas. */
    public String getSelectValues()
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < boxes.size(); i++)
        {
            if (!boxes.get(i).isChecked())
                continue;
            if (text.length() > 0)
                text.append(',');
            text.append(values.get(i));
        }
        return text.toString();
    }

    /** Checks the boxes whose values are in the comma-joined list, and only those. */
    public void setSelectValues(String joined)
    {
        List<String> selected = joined == null || joined.isEmpty() ? new ArrayList<String>() : Arrays.asList(joined.split(","));
        for (int i = 0; i < boxes.size(); i++)
            boxes.get(i).setChecked(selected.contains(values.get(i)));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        for (CheckBox box : boxes)
            box.setEnabled(enabled);
    }
}
