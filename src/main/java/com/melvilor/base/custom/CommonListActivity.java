/*
 * Hosts a list screen whose row selection lives in a CustomListController and keeps the batch
 * toolbar in step with it. The activity hands itself to the controller as its SelectionHost, and
 * subclasses supply the row data, column count, text views and bindViews(). onCreate sets the
 * layout, rebuilds the controller and wires the select-all and range buttons in that order,
 * because the bindings need the inflated views. hideMenu() and clearSelection() then set button
 * visibility and checked state from the controller's counts.
 */
package com.melvilor.base.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;

import java.util.ArrayList;

/**
 * Base for list screens whose row selection is kept in a CustomListController. Subclasses supply the
 * row data, the columns and bindViews().
 */
public abstract class CommonListActivity extends CommonBaseActivity implements SelectionHost {

    /**
     * Receives this activity as its SelectionHost during field initialization, before onCreate
     * runs.
     */
    protected CustomListController selection = new CustomListController(this);
    /**
     * Only gates the Share button in hideMenu(), and stays false unless a subclass sets it.
     */
    protected boolean multiSelect = false;
    @Override public Activity getActivity() { return this; }

    @Override
    public   <T extends View> T findViewById(int id) {
        // Searches the window's view hierarchy, which holds the layout set in onCreate.
        return getWindow().findViewById(id);
    }

    @Override
    public abstract ArrayList<TextView> findTextViews(View v);
    @Override
    abstract public int getColumnCount();
    @Override
    abstract public ArrayList<String> getNamesAt(int position);

    @Override
    public abstract int getDataSize();

    @Override
    public    String[] getTitles() {
        return null;
    }

    @Override
    public    void refresh() {}


    @Override public int getRowCount() {
        return selection.getRowCount();
    }

    @Override public int getSelectedPosition() {
        return selection.getCurrentPosition();
    }

    @Override public int[] getSelectedIndexes() {
        return selection.getSelectedIndexes();
    }

    @Override public void setSelectedIndexes(int[] indexes) {
        selection.setSelectedIndexes(indexes);
    }

    @Override public void clearSelection() {
        // While the controller is editing, the batch bar stays shown; otherwise the bar and range
        // button are hidden and single-select is switched off, so the next selection starts in
        // normal mode.
        if (selection.isEditing()) {
            setViewVisibility(R.id.linearLayout_Batch, View.VISIBLE);
        } else {
            setViewVisibility(R.id.linearLayout_Batch, View.GONE);
            setViewVisibility(R.id.button_Select_Range, View.GONE);
            selection.setSingleSelect(false);
            setCheckedState(R.id.button_Select_Range, false);
        }
    }

    @Override
    public    boolean hasData() {
        return false;
    }
    @Override
    public    int getItemType(int row) { return 0xFF000000; }

    @Override
    public    int getFixedColumnCount() { return 1; }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Whatever a subclass returns from getSelectedCount() is used here as the layout resource,
        // so it must be a layout id, and it must be set before the button bindings below look up
        // their views.
        setContentView(getSelectedCount());
        selection.rebuild();
        bindSelectionButtons();
    }

    protected void bindSelectionButtons() {
        bindClickListener(R.id.button_Select_All, (v) -> {
            selection.selectAll(getCheckedState(R.id.button_Select_All));
        });
        bindClickListener(R.id.button_Select_Range, (v) ->
                selection.setSingleSelect(getCheckedState(R.id.button_Select_Range)));
        // Runs last, so subclasses bind their own views once the shared buttons are wired.
        bindViews();
    }

    @Override
    public abstract int getSelectedCount();

    @Override public void hideMenu() {
        // The range button shows only when exactly one row is checked; at two or more it is hidden
        // and single-select is reset. Share needs multiSelect and a selection, Delete needs any
        // selection, and with three rows checked the select-all label ends in (3). That button
        // shows as checked only when every data row is checked.
        int n = selection.getCheckedCount();

        if (n < 2) {
            setViewVisibility(R.id.button_Select_Range, (n == 1) ? View.VISIBLE : View.GONE);
        } else {
            setViewVisibility(R.id.button_Select_Range, View.GONE);
            selection.setSingleSelect(false);
            setCheckedState(R.id.button_Select_Range, false);
        }

        setViewVisibility(R.id.button_Share, (multiSelect && n > 0) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Delete, (n > 0) ? View.VISIBLE : View.GONE);

        setViewText(R.id.button_Select_All,
                TextFormat.format2("%s(%d)", AppUtils.getStringRes(R.string.button_select_all), n));
        setCheckedState(R.id.button_Select_All, n == selection.getDataSize());
    }

    public abstract void bindViews();
}
