/*
 * Groups the project's active points by reference station and coordinate system name, lets the
 * user narrow the groups to a time window, and reapplies a recalculated base correction to every
 * point of a chosen group. One Handler drives all of this: message 0 loads the groups and the full
 * time span, 1 regroups within the picked window, 2 and 3 redraw the list, 4 rewrites a group's
 * points, and 5 reports progress. Database scans and rewrites run on worker threads, which post
 * their results back to that Handler so the group list and the adapter change on the UI thread. A
 * tap on a group opens the parameter calculation screen, whose reply comes back through
 * onActivityResult as message 4.
 */
package com.melvilor.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.CommonInfoAdapter;
import com.melvilor.base.widget.CustomDateTimeSelectPicker;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.CRtcm31Convert;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.correct.BaseCorrectParameterCalculateActivity;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.TimedCoordRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecord;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows groups of points that share a reference station and coordinate system name through the
 * grid base class's adapter; several of the base class's hooks are left empty here.
 */
public class ToolsRefreshAdjustStationActivity extends CommonGridBaseActivity {
    /**
     * Filled by the worker threads' results: they post the clear and refill to the UI thread, then
     * the handler notifies the adapter on the UI thread.
     */
    private ArrayList<ProjectDataItem> groupList = new ArrayList<ProjectDataItem>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_refresh_adjust_station;
    }

    @Override
    protected void onPrepareData() {

    }

    protected void onCreateMenu() {

    }

    @Override
    protected void initViews() {
        // The adapter is created only once and kept across configuration changes, so a rebuilt
        // layout rebinds the same adapter over the same groupList; if construction throws, no
        // listeners are attached and no load is started.
        try {
            if (adapter == null) {
                adapter = new CommonInfoAdapter(this, this, groupList);
                adapter.setLongPressEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        listView.setAdapter(adapter);

        CustomTextViewLayoutEdit customTextViewLayoutEditStartTime = (CustomTextViewLayoutEdit) findViewById(R.id.textViewStartTime);
        customTextViewLayoutEditStartTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final CustomDateTimeSelectPicker picker = new CustomDateTimeSelectPicker(ToolsRefreshAdjustStationActivity.this);
                // The picker opens at the value now shown in the start field, so reopening it
                // edits the current bound rather than starting blank.
                picker.setDateTime(getTextValue(R.id.textViewStartTime));

                MessageDialog serialDialog = new MessageDialog(ToolsRefreshAdjustStationActivity.this, picker,
                        ToolsRefreshAdjustStationActivity.this.getString(R.string.string_select_time),
                        ToolsRefreshAdjustStationActivity.this.getString(R.string.button_ok), ToolsRefreshAdjustStationActivity.this.getString(R.string.button_cancel));
                serialDialog.setListener(new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int which) {
                        // Confirming stores the picked time in the field, and message 1 regroups
                        // using both fields as read back from the views; cancelling changes
                        // nothing.
                        setViewText(R.id.textViewStartTime, picker.getDateTimeString());
                        messageHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int which) {
                    }
                }).showQuietly();
            }
        });

        CustomTextViewLayoutEdit customTextViewLayoutEditEndTime = (CustomTextViewLayoutEdit) findViewById(R.id.textViewEndTime);
        customTextViewLayoutEditEndTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final CustomDateTimeSelectPicker picker = new CustomDateTimeSelectPicker(ToolsRefreshAdjustStationActivity.this);
                picker.setDateTime(getTextValue(R.id.textViewEndTime));

                MessageDialog serialDialog = new MessageDialog(ToolsRefreshAdjustStationActivity.this, picker,
                        ToolsRefreshAdjustStationActivity.this.getString(R.string.string_select_time),
                        ToolsRefreshAdjustStationActivity.this.getString(R.string.button_ok), ToolsRefreshAdjustStationActivity.this.getString(R.string.button_cancel));
                serialDialog.setListener(new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int which) {
                        // As with the start field, confirming triggers a regroup with the new end
                        // bound.
                        setViewText(R.id.textViewEndTime, picker.getDateTimeString());
                        messageHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int which) {
                    }
                }).showQuietly();
            }
        });

        // Initial load: message 0 scans all active points and fills both time fields, so the
        // fields hold values before any later filter reads them.
        messageHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onSaveState() {

    }

    protected void onDataReady() {

    }

    protected void onBindItem(int i) {

    }

    @Override
    protected void onSelectionChanged(ArrayList<Integer> selectedItems) {

    }

    /**
     * Opens the calculation screen for the tapped group, passing its position and its current
     * parameter record in text form; the position travels there and back so the reply can be
     * matched to the same group.
     */
    protected void startCalculateParameter(int position) {
        // A negative position is ignored before the adapter is touched.
        if (position < 0)
            return;

        ProjectDataItem projectItem = (ProjectDataItem) adapter.getItem(position);
        if (null == projectItem) {
            return;
        }

        // When the group carries no parameter record, a default-constructed one is sent, so the
        // calculation screen always receives a string.
        com.melvilor.software.settings.PointRecord correctParamter = projectItem.getProject();
        if (null == correctParamter) {
            correctParamter = new com.melvilor.software.settings.PointRecord();
        }

        Intent intent = new Intent(this, BaseCorrectParameterCalculateActivity.class);
        intent.putExtra("Position", position);
        intent.putExtra("BaseCorrectParameter", correctParamter.toString());

        // The button id doubles as the request code; onActivityResult checks for the same id to
        // recognise this reply.
        this.startActivityForResult(intent, R.id.button_Apply);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == R.id.button_Apply) {
            // Only result code 998 with an intent counts as an applied calculation; any other
            // result, including a cancel, leaves the points unchanged. The position falls back to
            // -1 when the reply lacks it.
            if (resultCode == 998 && data != null) {
                // The work goes through message 4 rather than running here, keeping the adapter
                // lookup and the progress overlay on the same Handler path as the other
                // operations.
                Message message = new Message();
                message.what = 4;
                Bundle data1 = new Bundle();
                data1.putInt("Position", data.getIntExtra("Position", -1));
                data1.putString("BaseCorrectParameter", data.getStringExtra("BaseCorrectParameter"));
                message.setData(data1);
                messageHandler.sendMessage(message);

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again for the new configuration, and initViews rebinds the kept
        // adapter and reattaches the picker listeners. It also sends message 0, so the groups and
        // both time fields are rebuilt from the database and any window the user picked is lost.
        setContentView(getLayoutId());
        initViews();
    }

    @Override
    public void onItemClick(int position) {
        startCalculateParameter(position);
    }

    @Override
    protected void onItemLongClick(int position) {

    }

    public void onMenuReady() {

    }

    @Override
    protected void onRefreshStart() {

    }

    protected void onBeforeLoad() {

    }

    protected void onRefreshEnd() {

    }

    /**
     * This no-argument Handler is created while the activity is constructed on the UI thread, so
     * every case runs on that thread. Worker threads only send messages or posts to it, so views,
     * the adapter and groupList change here in arrival order.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Group all records by reference station and determine the overall time range
                case 0: {
                    // The waiting overlay is shown before the worker thread starts its scan.
                    CustomWaittingLayout layout = findViewById(R.id.waittingLayout);
                    layout.setLabel(getString(R.string.toast_wait));
                    layout.setVisibility(View.VISIBLE);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<ProjectDataItem> byProjectList = new ArrayList<ProjectDataItem>();
                            ArrayList<PointRecord> pointList = ProjectDatabase.getInstance().getActivePoints();
                            String startTime = "";
                            String endTime = "";
                            for (int i = 0; i < pointList.size(); i++) {
                                PointRecord pointRecord = pointList.get(i);
                                SurveyRecord surveyRecord = pointRecord.getDataPoint();
                                // A point with no data record or an empty reference station id is
                                // skipped, so it never joins a group and never widens the time
                                // span.
                                if (null == surveyRecord || surveyRecord.getRefStationId().isEmpty()) {
                                    continue;
                                }

                                tagDateTime dateTime = surveyRecord.getLocalTime();
                                // Each field is zero-padded so plain string comparison orders
                                // times chronologically: month 9 becomes 09 and sorts before 10,
                                // whereas an unpadded 9 would sort after 10.
                                String dateTimeText = StringUtils.format2("%04d-%02d-%02d %02d:%02d:%02d", dateTime.getYear(),
                                        dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());

                                // An empty string means "not set yet", so the first record seeds
                                // both bounds; later records replace a bound only when they
                                // compare lower or higher.
                                if (startTime.isEmpty() || startTime.compareTo(dateTimeText) > 0) {
                                    startTime = dateTimeText;
                                }
                                if (endTime.isEmpty() || endTime.compareTo(dateTimeText) < 0) {
                                    endTime = dateTimeText;
                                }

                                String stationName = surveyRecord.getRefStationId();
                                String correctName = surveyRecord.getCoordSystemName();

                                // A group is keyed by the pair of station id and coordinate system
                                // name, so two points from one station under different system
                                // names land in different groups. The list named timestamps
                                // receives the point's number, which is later used to reload each
                                // point by id.
                                boolean bFound = false;
                                for (int j = 0; j < byProjectList.size(); j++) {
                                    ProjectDataItem item = byProjectList.get(j);
                                    if (stationName.equals(item.stationKey) && correctName.equals(item.getProjectName())) {
                                        item.timestamps.add(pointRecord.pointNumber);
                                        bFound = true;
                                    }
                                }
                                // The first point of an unseen pair starts a new group, so no pair
                                // appears twice and the inner scan adds each point at most once.
                                if (!bFound) {
                                    ProjectDataItem item = new ProjectDataItem();
                                    item.stationKey = stationName;
                                    item.setProjectName(correctName);
                                    item.timestamps.add(pointRecord.pointNumber);
                                    byProjectList.add(item);
                                }
                            }

                            // The new list replaces groupList through a post to the Handler.
                            // Message 2 below is sent afterwards from the same thread, so it is
                            // handled after the replacement and refreshList sees the new groups.
                            replaceGroupsOnUiThread(byProjectList);

                            // When no point qualifies, the bounds stay empty and the window
                            // defaults to the whole current day, from midnight to 23:59:59, in the
                            // same layout as the record times.
                            if (startTime.isEmpty()) {
                                startTime = StringUtils.formatDate("yyyy-MM-dd 00:00:00", new Date(System.currentTimeMillis()));
                            }
                            if (endTime.isEmpty()) {
                                endTime = StringUtils.formatDate("yyyy-MM-dd 23:59:59", new Date(System.currentTimeMillis()));
                            }

                            // Message 2 carries the bounds back to the UI thread, which is where
                            // the text fields are written.
                            Message message = new Message();
                            message.what = 2;
                            Bundle data = new Bundle();
                            data.putString("StartDateTime", startTime);
                            data.putString("EndDateTime", endTime);
                            message.setData(data);
                            messageHandler.sendMessage(message);
                        }
                    }).start();
                }
                break;
                // Regroup only the records within the selected time range
                case 1: {
                    CustomWaittingLayout layout = findViewById(R.id.waittingLayout);
                    layout.setLabel(getString(R.string.toast_wait));
                    layout.setVisibility(View.VISIBLE);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Both bounds come from the text fields, as filled by message 2 or a
                            // picker. The comparisons below are plain string order, so they are
                            // chronological only while the fields hold the padded layout used for
                            // record times.
                            String startTime = getTextValue(R.id.textViewStartTime);
                            String endTime = getTextValue(R.id.textViewEndTime);
                            ArrayList<ProjectDataItem> byProjectList = new ArrayList<ProjectDataItem>();
                            ArrayList<PointRecord> pointList = ProjectDatabase.getInstance().getActivePoints();

                            for (int i = 0; i < pointList.size(); i++) {
                                PointRecord pointRecord = pointList.get(i);
                                SurveyRecord surveyRecord = pointRecord.getDataPoint();
                                if (null == surveyRecord || surveyRecord.getRefStationId().isEmpty()) {
                                    continue;
                                }

                                tagDateTime dateTime = surveyRecord.getLocalTime();
                                String dateTimeText = StringUtils.format2("%04d-%02d-%02d %02d:%02d:%02d", dateTime.getYear(),
                                        dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());

                                // Both bounds are inclusive: a record whose text equals the start
                                // or the end is kept. Only records strictly earlier than the start
                                // or strictly later than the end are dropped.
                                if (startTime.compareTo(dateTimeText) > 0 || endTime.compareTo(dateTimeText) < 0) {
                                    continue;
                                }

                                String stationName = surveyRecord.getRefStationId();
                                String correctName = surveyRecord.getCoordSystemName();

                                boolean bFound = false;
                                for (int j = 0; j < byProjectList.size(); j++) {
                                    ProjectDataItem item = byProjectList.get(j);
                                    if (stationName.equals(item.stationKey) && correctName.equals(item.getProjectName())) {
                                        item.timestamps.add(pointRecord.pointNumber);
                                        bFound = true;
                                    }
                                }
                                if (!bFound) {
                                    ProjectDataItem item = new ProjectDataItem();
                                    item.stationKey = stationName;
                                    item.setProjectName(correctName);
                                    item.timestamps.add(pointRecord.pointNumber);
                                    byProjectList.add(item);
                                }
                            }

                            replaceGroupsOnUiThread(byProjectList);

                            // Message 3 redraws the list behind the queued replacement and leaves
                            // the picked time fields as they are.
                            messageHandler.sendEmptyMessage(3);
                        }
                    }).start();
                }
                break;
                // Fills both time fields with the computed span, then redraws the list, whose data
                // the post queued just before this message has already replaced.
                case 2: {
                    String startTime = msg.getData().getString("StartDateTime");
                    String endTime = msg.getData().getString("EndDateTime");

                    setViewText(R.id.textViewStartTime, startTime);
                    setViewText(R.id.textViewEndTime, endTime);

                    refreshList();

                    onAdjustStateChanged(false);
                }
                break;
                case 3: {
                    refreshList();
                    onAdjustStateChanged(false);
                }
                break;
                // Apply the new base correction to every record of the group and recompute its coordinates
                case 4: {
                    // The position echoed back from the calculation screen selects the group; if
                    // the adapter has no item there, this case ends before the overlay is shown.
                    final int iPosition = msg.getData().getInt("Position");

                    final ProjectDataItem item = (ProjectDataItem) adapter.getItem(iPosition);
                    if (null == item) {
                        break;
                    }

                    CustomWaittingLayout layout = findViewById(R.id.waittingLayout);
                    layout.setLabel(getString(R.string.toast_wait));
                    layout.setVisibility(View.VISIBLE);

                    // The returned text is parsed into a fresh parameter record, which is stored
                    // once as a base change and then set on every point of the group.
                    final com.melvilor.software.settings.PointRecord baseCorrect = new com.melvilor.software.settings.PointRecord();
                    baseCorrect.parse(msg.getData().getString("BaseCorrectParameter"));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The base change is inserted before any point is rewritten.
                            ProjectDatabase.getInstance().insertBaseChangeCorrect(baseCorrect);

                            CRtcm31Convert rtcmConvert = new CRtcm31Convert();
                            for (int j = 0; j < item.timestamps.size(); j++) {
                                Bundle data = new Bundle();
                                // Progress is the share of points started, in whole percent by
                                // integer division: with three points the label shows 33, 66 and
                                // 100, each sent before that point is processed. The loop body
                                // runs only for a non-empty list, so the divisor is never zero.
                                data.putInt("Progress", (j + 1) * 100 / item.timestamps.size());
                                Message message = new Message();
                                message.what = 5;
                                message.setData(data);
                                messageHandler.sendMessage(message);

                                // Each point is reloaded by the number stored at grouping time; a
                                // point no longer found is skipped but still counted in the
                                // progress.
                                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(item.timestamps.get(j));
                                if (null == pointRecord ) {
                                    continue;
                                }
                                StaticSurveyRecord surveyRecord = pointRecord.getDataPoint();

                                if (null != surveyRecord) {
                                    // The record takes the new parameters and is corrected before
                                    // its BLH coordinate is read for the projection below.
                                    surveyRecord.setCoordSystem(baseCorrect);
                                    surveyRecord.correctCoordinate();

                                    tagDateTime dateTime = surveyRecord.getLocalTime();
                                    tagNEhCoord nehCoord = new tagNEhCoord();
                                    tagRtcmCoordinateSystemParameter rtcmParameter = surveyRecord.getRtcmParameter();
                                    // A record that carries its own RTCM coordinate system
                                    // parameters is projected with them; otherwise the shared
                                    // coordinate system controller projects it using the record's
                                    // local date.
                                    if (null != rtcmParameter) {
                                        rtcmConvert.setCoordinateSystemParameter(rtcmParameter);
                                        rtcmConvert.convertBLHtoNEh(surveyRecord.getBlhCoord(), nehCoord);
                                    } else {
                                        CoordSystemController.getInstance().convertBlhToNeh(surveyRecord.getBlhCoord(), nehCoord,
                                                dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                                    }

                                    // The record's stored offset is added to each projected
                                    // component: an offset of 0.5 north and 0.1 height turns a
                                    // projected north of 100.0 and height of 20.0 into 100.5 and
                                    // 20.1, with east unchanged.
                                    nehCoord.setNorth(nehCoord.getNorth() + surveyRecord.offsetCoord.getNorth());
                                    nehCoord.setEast(nehCoord.getEast() + surveyRecord.offsetCoord.getEast());
                                    nehCoord.setHeight(nehCoord.getHeight() + surveyRecord.offsetCoord.getHeight());

                                    surveyRecord.setNehCoord(nehCoord);

                                    // When an offset point exists, it is tied to this point's
                                    // number before the whole point is written back.
                                    TimedCoordRecord pointList = pointRecord.offsetPoint;
                                    if (null != pointList) {
                                        pointList.setPointId(pointRecord.pointNumber);
                                    }

                                    // Only points with a data record are written back.
                                    ProjectDatabase.getInstance().updatePoint(pointRecord);
                                }
                            }

                            // After all points are rewritten, the group is renamed to the
                            // parameter record's timeCode, and message 3 then redraws the list
                            // showing the new name.
                            item.setProjectName(baseCorrect.timeCode);

                            messageHandler.sendEmptyMessage(3);
                        }
                    }).start();
                }
                break;
                // A progress update only relabels the overlay, appending the percentage and a
                // percent sign to the waiting text.
                case 5: {
                    CustomWaittingLayout layout = findViewById(R.id.waittingLayout);
                    layout.setLabel(StringUtils.format2("%s%d", getString(R.string.toast_wait),
                            msg.getData().getInt("Progress")) + "%");
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Hands a freshly built list to the UI thread by posting to the Handler, so groupList is
     * cleared and refilled there. Callers send their redraw message after this call, which queues
     * it behind the swap.
     */
    private void replaceGroupsOnUiThread(final ArrayList<ProjectDataItem> groups) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                groupList.clear();
                groupList.addAll(groups);
            }
        });
    }

    /**
     * Only notifies the adapter, so groupList must already hold the new groups; the message order
     * above ensures this.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
    }
}
