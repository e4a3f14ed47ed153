/*
 * Shows and edits the base-correction parameters. onCreateView inflates the layout once and copies
 * the shared BaseCorrectConfig singleton into a local PointRecord. refreshViews then fills the
 * base ID, the north/east/height offsets and the correction time from that copy. The two check
 * buttons skip the copy and write straight to the singleton, saving it on every toggle.
 * reloadParams resets the local copy and redraws, and getCorrectParam hands out that same
 * instance.
 */
package com.melvilor.setting.correct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.PointRecord;

public class BaseCorrectParamFragment extends CommonV4Fragment
{
    /**
     * Working copy of the correction parameters, created once with the fragment and reused for its
     * whole life, so every caller of getCorrectParam gets this same object.
     */
    private PointRecord correctParam = new PointRecord();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated only once; a later call returns the cached rootView without copying
        // the config again, so edits already made to correctParam are kept.
        if(rootView != null)
        {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.layout_base_correct_param, container, false);

        // This is the only place in this class that loads the saved config into correctParam.
        correctParam.copyFrom(BaseCorrectConfig.getInstance());

        initCheckButtons();

        return  rootView;
    }

    private void initCheckButtons()
    {
        CustomCheckButton checkButtonApplyAllProject = rootView.findViewById(R.id.checkButton_ApplyAllProject);
        // The apply-to-all-projects button is skipped when the layout does not contain it.
        if(checkButtonApplyAllProject != null)
        {
            // The initial state is set before this listener is attached, so setting it cannot run
            // this listener's save.
            checkButtonApplyAllProject.setChecked(BaseCorrectConfig.getInstance().isApplyAllProject());
            checkButtonApplyAllProject.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(Button buttonView, boolean isChecked)
                {
                    // Each toggle changes the singleton and saves it at once; correctParam is not
                    // touched.
                    BaseCorrectConfig.getInstance().setApplyAllProject(isChecked);
                    BaseCorrectConfig.getInstance().save();
                }
            });
        }

        CustomCheckButton checkButtonDisplayBaseChanged = rootView.findViewById(R.id.checkButton_DisplayBaseChanged);
        checkButtonDisplayBaseChanged.setChecked(BaseCorrectConfig.getInstance().isCheckBaseUpdate());
        checkButtonDisplayBaseChanged.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked)
            {
                BaseCorrectConfig.getInstance().setCheckBaseUpdate(isChecked);
                BaseCorrectConfig.getInstance().save();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshViews()
    {
        if(rootView == null)
        {
            return;
        }

        if(correctParam != null)
        {
            tagNEhCoord offsetNehCoord = correctParam.getNehOffset();

            // The base ID is looked up in the project's reference-station table by the record's
            // code; an unknown code shows an empty field instead of failing.
            tagGnssRefStationItem ref = ProjectDatabase.getInstance().getGnssRefStation(correctParam.code);
            this.setEditText(R.id.editText_BaseID, ref != null ? ref.getBaseId() : "");
            this.setEditValue(R.id.editText_OffsetNorth, offsetNehCoord.getNorth());
            this.setEditValue(R.id.editText_OffsetEast, offsetNehCoord.getEast());
            this.setEditValue(R.id.editText_OffsetHeight, offsetNehCoord.getHeight());

            this.setEditText(R.id.editText_CorrectTime, correctParam.displayTime);
        }

        ((CustomEditTextLayout) rootView.findViewById(R.id.editText_BaseID)).setTextColor(Color.BLACK);
        ((CustomEditTextLayout) rootView.findViewById(R.id.editText_OffsetNorth)).setTextColor(Color.BLACK);
        ((CustomEditTextLayout) rootView.findViewById(R.id.editText_OffsetEast)).setTextColor(Color.BLACK);
        ((CustomEditTextLayout) rootView.findViewById(R.id.editText_OffsetHeight)).setTextColor(Color.BLACK);

        // Correction time shows only when the record has an offset. Base ID and both check buttons
        // show only for a non-empty code, so an empty code hides that whole group while the
        // offsets stay visible.
        this.setViewVisibility(R.id.editText_CorrectTime, (correctParam != null && correctParam.hasOffset()) ? View.VISIBLE : View.GONE);
        this.setViewVisibility(R.id.editText_BaseID, (correctParam != null && !correctParam.code.isEmpty()) ? View.VISIBLE : View.GONE);
        this.setViewVisibility(R.id.checkButton_ApplyAllProject, (correctParam != null && !correctParam.code.isEmpty()) ? View.VISIBLE : View.GONE);
        this.setViewVisibility(R.id.checkButton_DisplayBaseChanged, (correctParam != null && !correctParam.code.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    public void reloadParams()
    {
        // Resets the fragment's own copy in place before repainting, so a caller holding the
        // object from getCorrectParam sees the reset too.
        correctParam.reset();

        refreshViews();
    }

    /**
     * Returns the live instance rather than a new copy, so changes made by the caller appear on
     * the next refreshViews.
     */
    public PointRecord getCorrectParam()
    {
        return correctParam;
    }

    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.button_parameter);
    }

    @Override
    public boolean showsToolbar()
    {
        return true;
    }
}
