/*
 * On any tap, asks the shared survey menu helper to run the automatic TPS aim action; the point
 * offset monitoring screen installs it on its title bar.
 */
package com.melvilor.survey.record;

import android.view.View;

import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

class AimAutoClickListener implements View.OnClickListener {
    final TpsPointOffsetMonitoringActivity activity;

    AimAutoClickListener(TpsPointOffsetMonitoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
    }
}
