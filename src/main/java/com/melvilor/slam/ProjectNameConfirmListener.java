/*
 * Dialog button handler that starts a scan with the project name typed into the dialog. On confirm
 * it sends the same start-work request that MainSlamSurveyActivity sends after the create-project
 * screen. It then disables the start controls, shows the waiting overlay, and posts message 15 to
 * clear the cached and rendered cloud.
 */
package com.melvilor.slam;

import android.content.DialogInterface;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CadPoint;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.slam.ros.ClientInfoRequest;

import java.util.Calendar;

/**
 * Holds the activity so it can use the activity's socket client, views and handler.
 */
class ProjectNameConfirmListener implements MessageDialog.OnDialogButtonListener
{
    final MainSlamSurveyActivity activity;
    final CustomEditTextLayout layout;
    ProjectNameConfirmListener(MainSlamSurveyActivity context, CustomEditTextLayout editText)
    {
        activity = context;
        layout=editText;
    }

    @Override
    public void onPositiveClick(View view, DialogInterface dialog, int which) {
        String name = layout.getText().toString();
        // An empty name sends nothing.
        if (name.isEmpty()) {
            return;
        } else {
            // 开始项目
            ClientInfoRequest clientInfoRequest = new ClientInfoRequest();
            clientInfoRequest.projectName = name;
            clientInfoRequest.appVersion = AppUtils.getVersionName();
            clientInfoRequest.userId = "0";

            int timezone = CadPoint.timeZoneOffset(Calendar.getInstance());
            clientInfoRequest.utcTime = StringUtils.formatLong(Calendar.getInstance().getTime().getTime() / 1000);
            // The offset is reduced to whole hours with truncation. For example, 19,800,000 ms
            // becomes 5.
            clientInfoRequest.timezone = (int) (timezone / 1000 / 3600);

            activity.rosClient.callService("/scxos_work/start", "scxos_work/AppWorkStart", clientInfoRequest.toJsonObject());
            activity.setViewEnabled(R.id.button_Start, false);
            activity.setViewEnabled(R.id.linearLayout_Project, false);
            CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) activity.findViewById(R.id.waittingLayout);
            customWaittingLayout.setLabel(activity.getString(R.string.string_start_project_waiting));
            customWaittingLayout.setVisibility(View.VISIBLE);
            // Message 15 clears the renderer and the static point cache before new points arrive.
            activity.handler.sendEmptyMessage(15);
        }
    }

    /**
     * Cancel does nothing here.
     */
    @Override
    public void onNegativeClick(View view, DialogInterface dialog, int which) {

    }

}
