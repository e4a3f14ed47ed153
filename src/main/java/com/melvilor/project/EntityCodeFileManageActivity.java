package com.melvilor.project;

import android.content.Intent;

import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.ProjectListAdapter2;

import java.util.ArrayList;

/**
 * The code library files (CodeLibraryManager): the selected row's Apply uses that library, Edit
 * opens it in EntityCodeLibraryActivity, Delete removes a user library (built-ins stay). With
 * "NewProject" the library is not applied here: Apply returns 998 with "SelectIndex" and the new
 * project applies it when it is created.
 */
public class EntityCodeFileManageActivity extends CommonGridBaseActivity
{
    private final ArrayList<CodeLibrary> libraries = new ArrayList<CodeLibrary>();

    @Override
    protected void initView()
    {
        adapter = new ProjectListAdapter2(this, this, libraries);
        if (gridView != null)
        {
            gridView.setAdapter(adapter);
        }
    }

    @Override
    protected void onRefresh()
    {
        libraries.clear();
        CodeLibraryManager manager = CodeLibraryManager.getInstance();
        for (int i = 0; i < manager.getLibraryCount(); i++)
        {
            libraries.add(manager.getLibrary(i));
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onApply()
    {
        int position = adapter.getSelectedPosition();
        if (position < 0)
        {
            return;
        }

        if (getIntent().getBooleanExtra("NewProject", false))
        {
            Intent intent = new Intent();
            intent.putExtra("SelectIndex", position);
            setResult(998, intent);
        }
        else
        {
            CodeLibraryManager.getInstance().setCurrentLibrary(position);
            setResult(998);
        }
        finish();
    }

    @Override
    protected void onEditItem(int position)
    {
        Intent intent = new Intent(this, EntityCodeLibraryActivity.class);
        intent.putExtra("CodeLibraryIndex", position);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void deleteItems(ArrayList<Integer> positions)
    {
        // removeLibrary keeps the built-in libraries.
        for (int position : positions)
        {
            CodeLibraryManager.getInstance().removeLibrary(position);
        }
        CodeLibraryManager.getInstance().saveLibraries();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The edited library may have been renamed or saved under a new file.
        onRefresh();
    }
}
