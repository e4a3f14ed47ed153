/*
 * Point offset monitoring screen built on the grid base activity, where a MeasureResultAdapter
 * lists observationSets. Delete callbacks remove entries and clear the selection through
 * messageHandler. The title bar offers automatic aim when the instrument has a default aim
 * command, and the switch button requests a face switch. The library button picks project points,
 * whose coordinates are read back in onActivityResult. Survey results only close the wait overlay,
 * with a toast or a distance warning on failure, and the multiple survey count chosen on screen is
 * saved to PointSurveyConfig in onDestroy.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.MeasureResultAdapter;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.cad.element.PointEntity;
import app.device.control.AngleEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.ObservationSet;
import app.survey.model.SurveyMode;

import java.util.ArrayList;
import java.util.HashMap;

public class TpsPointOffsetMonitoringActivity extends CommonGridEventBaseActivity {
	/**
	 * Handed to the adapter when it is created; delete callbacks remove entries from it by index.
	 */
	private ArrayList<ObservationSet>		observationSets = new ArrayList<>();

	/**
	 * Set from the ReturnSurveyPoint intent extra; when true, onCreate skips the analytics event.
	 */
	private boolean	returnSurveyPoint		= false;

    /**
     * Code 0 shows the overlay, 1 hides it and clears the selection, 2 only hides it, 3 only
     * clears the selection after list edits, and 10 triggers the face switch when its button is
     * visible. Other codes fall to default and do nothing.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showWaiting(true);
                    break;

                case 1:
                    clearAdapterSelection();
                    showWaiting(false);
                    break;

                case 2:
                    showWaiting(false);
                    break;

                case 3:
                    clearAdapterSelection();
                    break;

                case 10: {
                    if (getViewVisibility(R.id.button_Switch) == View.VISIBLE) {
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns false and shows an error unless the device manager reports a SUCCESS connection.
     */
    private boolean checkTpsConnected() {
        if (IoListener.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState()) {
            AppUtils.showError(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless connected; otherwise enters precise distance mode and posts 0 to show
     * the wait overlay.
     */
    private void startMeasuring() {
        if (!checkTpsConnected()) {
            return;
        }
        TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
        messageHandler.sendEmptyMessage(0);
    }

    /**
     * There is no measuring flag on this screen, so every call refreshes distance and posts 2,
     * which hides the overlay but keeps the selection.
     */
    private void stopMeasuring() {
        TpsSurveyController.getInstance().refreshDistance();
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Position -1 means no row is selected; it is applied after deletes because the indices shift.
     */
    private void clearAdapterSelection() {
        adapter.setSelectedPosition(-1);
    }

    @Override
    protected void initViews() {
        // Read before analytics in onCreate (super.onCreate runs initViews), which skips the survey
        // event when this flag is true.
        returnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", false);

        // 点列表
        {
            // The adapter is built once over observationSets and reused when initViews runs again
            // after a configuration change; only setAdapter is repeated so the newly inflated list
            // view shows it. If construction throws, the stack trace is printed and the rest of
            // initViews is skipped.
            try {
                if (adapter == null) {
                    adapter = new MeasureResultAdapter(this, this, this.observationSets);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            listView.setAdapter(adapter);
        }

        // This button and handler message 10 trigger the same face switch menu action.
        bindClick(R.id.button_Switch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
            }
        });

        // The aim button is added only when the current command set has a default auto aim
        // command. Its first icon follows the current lock state, and LockStateEvent updates it
        // later.
        if (TpsCommandBase.getCurrent().getDefaultAutoAimCommand() != null) {
            // titleBar
            CustomActivityTitle customActivityTitle = (CustomActivityTitle) this.findViewById(R.id.customActivityTitle);
            customActivityTitle.setRightImageButton(getString(R.string.string_tps_aim), getDrawable(
                    TpsCommand.getInstance().isTargetLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto
            ));
            customActivityTitle.setOnImageRightClickListener(new AimAutoClickListener(this));
        }

        {
            CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
            autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2() {
                @Override
                public void onFailed(int errorCode) {
                    if (errorCode == 1) {
                        messageHandler.sendEmptyMessage(11);
                    } else if (errorCode == 2) {
                        messageHandler.sendEmptyMessage(12);
                    }
                }

                @Override
                public void onFinished() {
                }
            });
        }


        bindClick(R.id.button_Library, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static selection is cleared before launching, so the result can only carry
                // ids picked during this visit. The button id doubles as the request code that
                // onActivityResult matches.
                PointLibraryActivityV2.selectedPointIds = null;

                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
                intent.setClass(TpsPointOffsetMonitoringActivity.this, PointLibraryActivityV2.class);
                TpsPointOffsetMonitoringActivity.this.startActivityForResult(intent, R.id.button_Library);
            }
        });

        //记录设置
        {
            // Preset counts are offered in the picker, and the stored count is formatted as an
            // integer and passed to the widget; onDestroy reads the chosen value back.
            CustomTextViewLayoutSelectEdit layoutSelectEdit = (CustomTextViewLayoutSelectEdit) this.findViewById(R.id.layoutSelectEdit_Count);
            layoutSelectEdit.addLabelArray(new String[]{"1", "2", "3", "5", "8", "10"});
            layoutSelectEdit.isValidText(TextFormat.formatInt(PointSurveyConfig.getInstance().getMultipleSurveyCount()));

            CustomLabelLayout labelLayout = (CustomLabelLayout) this.findViewById(R.id.labelList);
        }

        TpsCommandBase.getCurrent().getDefaultAutoAimCommand();
    }

    /**
     * Removes one entry and posts 3 so that no stale index stays selected.
     */
    protected void onDeleteItem(int index) {
        observationSets.remove(index);
        messageHandler.sendEmptyMessage(3);
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> items) {
        // Walks the index list from its end. For ascending indices such as [1, 3], it removes 3
        // and then 1, whereas forward order would shift the second target to index 2. intValue()
        // selects remove(int) rather than remove(Object), which would search for an Integer among
        // ObservationSets.
        for (int i = items.size() - 1; i >= 0; i--) {
            observationSets.remove(items.get(i).intValue());
        }
        messageHandler.sendEmptyMessage(3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tps_point_offset_monitoring;
    }

    @Override
    protected void onDataLoaded() {

    }

    @Override
    protected void onItemSelected(int position) {

    }

    protected void onFilterChanged() {

    }

    @Override
    protected void onSortChanged() {

    }

    protected void onAdapterUpdated() {

    }

    protected void onListScrolled() {

    }

    protected void onGridReset() {

    }

    @Override
    protected void onItemLongPressed(int position) {

    }

    public void onPageVisible() {

    }

    @Override
    public void finish() {
        // Back first hides the custom input view when it is showing; only a later back closes the
        // screen.
        View view = findViewById(R.id.inputViewCustom);
        if (null != view && View.VISIBLE == view.getVisibility()) {
            view.setVisibility(View.GONE);
        } else {
            super.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the offline angle or distance entry screens stop the measurement unless
        // they carry result code 998 with non-null data.
        if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() ||
                requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
            if (resultCode != 998 || data == null) {
                stopMeasuring();
            }
        } else {
            // Other request codes reach the base class first; a code whose low 16 bits equal
            // 0x061C then also clears the selection.
            super.onActivityResult(requestCode, resultCode, data);

            if(0x061C == (requestCode & 0xFFFF)) {
                messageHandler.sendEmptyMessage(3);
            }

            // For a library result, each selected id is loaded from the project database and
            // copied into a PointEntity with x as north, y as east and z as height. The static
            // selection is then cleared so the same ids are not read twice.
            if (resultCode == 998 && requestCode == R.id.button_Library) {
                if (null != PointLibraryActivityV2.selectedPointIds) {
                    ArrayList<PointEntity> advanceSurveyPointArrayList = new ArrayList<>();
                    for (Long nId : PointLibraryActivityV2.selectedPointIds) {
                        PointRecord projectPointRecord = ProjectDatabase
                                .getInstance()
                                .getPointById(nId);

                        PointEntity pEntity = new PointEntity();
                        pEntity.pointName = projectPointRecord.name;
                        tagNEhCoord coord = projectPointRecord.getNeCoord();
                        pEntity.x = coord.getNorth();
                        pEntity.y = coord.getEast();
                        pEntity.z = coord.getHeight();

                        advanceSurveyPointArrayList.add(pEntity);
                    }
                    PointLibraryActivityV2.selectedPointIds = null;

                    advanceSurveyPointArrayList.size();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again and rebuilt; the existing adapter and observationSets are
        // kept, so listed results remain.
        setContentView(getLayoutId());
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SurveyMenuHelper.getInstance().setHost(null);

        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // One analytics event tagged with the point offset stakeout mode is sent, only when
        // analytics is enabled and the screen was not opened to return a survey point.
        if (ProgramApplication.analyticsEnabled && !returnSurveyPoint) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("mode", WorkMode2.WORK_MODE_STAKEOUT_TPS_POINT_OFFSET.toString());
            MobclickAgent.onEvent(this, "survey", map);
        }

        initViews();

        focusView(R.id.editText_Name);
    }

    @Override
    protected void onDestroy() {
        // Persists the count chosen in the picker, then saves both config stores before the base
        // teardown.
        PointSurveyConfig.getInstance().setMultipleSurveyCount(getIntValue(R.id.layoutSelectEdit_Count));
        PointSurveyConfig.getInstance().saveConfig();

        SoftwareSettings.getInstance().saveConfig();

        super.onDestroy();
    }

    /**
     * Swaps the title button's label and icon between the locked and aim states as the instrument
     * reports lock changes.
     */
    public void onEventMainThread(LockStateEvent event) {
        if (event == null) {
            return;
        }

        // titleBar
        CustomActivityTitle customActivityTitle = (CustomActivityTitle) this.findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightImageButton(event.isLocked() ? getString(R.string.string_tps_locked) : getString(R.string.string_tps_aim),
                event.isLocked() ? getDrawable(R.drawable.icon_white_lock) : getDrawable(R.drawable.icon_menu_tps_aim_auto));
    }

    public void onEventMainThread(AngleEvent event) {

    }

    /**
     * A missing observation shows a failure toast and posts 2, closing the overlay while keeping
     * the selection. A distance over the TPS limit also closes the overlay and shows a warning
     * with the measured and limit distances converted to the project unit.
     */
    public void onEventMainThread(SurveyResultEvent event) {
        if (event == null || event.getObservation() == null) {
            showToast(R.string.string_prompt_survey_failed);
            messageHandler.sendEmptyMessage(2);
        } else if (event.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance()) {
            messageHandler.sendEmptyMessage(2);

            UnitType unit = ProjectManager.getInstance().getLengthUnit();
            AppUtils.showWarning(TextFormat.format2("%s [%s > %s]", getString(R.string.string_message_prompt_distance_limit_over),
                    TextFormat.formatWithPrecision(unit.convertFromMeters(event.getDistance()), true)
                            + unit.getSymbol(),
                    TextFormat.formatWithPrecision(unit.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true)
                            + unit.getSymbol()), true);
        }
    }
}
