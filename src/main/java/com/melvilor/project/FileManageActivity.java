package com.melvilor.project;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.ProjectFileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The data files of the open project (DeviceMenu's project file entry): the project's surveydataN.db
 * files with their file info (ProjectManager.listProjectInfos, shown by ProjectFileAdapter). Add starts
 * a new data file, a row's Open switches the project to that file, Delete removes a file that is not
 * the one in use.
 */
public class FileManageActivity extends CommonGridBaseActivity
{
    private final ArrayList<ProjectSettings2> files = new ArrayList<ProjectSettings2>();

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_file_manage;
    }

    @Override
    protected void initView()
    {
        setViewVisibility(R.id.button_Import, View.GONE);

        try
        {
            adapter = new ProjectFileAdapter(this, this, files);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        if (gridView != null)
        {
            gridView.setAdapter(adapter);
        }
    }

    @Override
    protected void onRefresh()
    {
        files.clear();
        if (ProjectManager.getInstance().isOpened())
        {
            files.addAll(ProjectManager.getInstance().listProjectInfos());
        }

        setViewText(R.id.textView_Database, ProjectManager.getInstance().getFileDatabase());

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAddItem()
    {
        if (!ProjectManager.getInstance().isOpened())
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_load_project));
            return;
        }

        // The new file becomes the project's data file, as a new survey file does.
        ProjectManager.getInstance().createNewSurveyFile(ProjectManager.getInstance().getOperator(), "",
                TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));

        onRefresh();
    }

    @Override
    public void onApply()
    {
        int position = adapter.getSelectedPosition();
        if (position < 0 || position >= files.size())
        {
            return;
        }

        String fileName = files.get(position).path;
        if (fileName.equals(ProjectManager.getInstance().getFileDatabase()))
        {
            return;
        }

        // The project is reopened from its config.job with the chosen data file.
        ProjectManager.getInstance().setFileDatabase(fileName);
        ProjectManager.getInstance().saveJobConfig();
        ProjectManager.getInstance().openProject(ProjectManager.getInstance().getProjectFolder() + "/config.job");

        onRefresh();
    }

    @Override
    protected void deleteItems(ArrayList<Integer> positions)
    {
        for (int i = 0; i < positions.size(); ++i)
        {
            int position = positions.get(i);
            if (position < 0 || position >= files.size())
            {
                continue;
            }

            // The data file in use stays: it is open in ProjectDatabase.
            String fileName = files.get(position).path;
            if (fileName.equals(ProjectManager.getInstance().getFileDatabase()))
            {
                continue;
            }

            new File(ProjectManager.getInstance().getProjectFolder() + "/" + fileName).delete();
        }
    }
}
