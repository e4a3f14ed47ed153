package com.melvilor.base;

/**
 * The list/grid screen base (CommonGridBaseActivity, which also receives the program's events)
 * under the name part of the screens extend.
 */
public class CommonGridEventBaseActivity extends CommonGridBaseActivity
{
    /** Shows the waiting layout while the screen loads its list. */
    protected void setLoading(boolean loading)
    {
        this.loading = loading;
        showWaiting(loading);
    }

    // Hooks of the paged list screens (the server file list); the OK button is their refresh,
    // which reloads through loadFileList, and a row opened by its adapter arrives as onItemSelected.
    protected void onPageStart()
    {
    }

    protected void onPageClose()
    {
    }

    protected void onMenuItemSelected(int index)
    {
    }

    protected void onDataRefresh()
    {
    }

    public void onTabChanged(int index)
    {
    }

    public void onTaskCompleted()
    {
    }

    protected void onSearchStart()
    {
    }

    protected void loadFileList()
    {
    }

    @Override
    protected void onConfirm()
    {
        loadFileList();
    }

    @Override
    public void onPositionSelected(int position)
    {
        onItemSelected(position);
    }
}
