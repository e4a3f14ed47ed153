package com.melvilor.survey;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SmoothSurveyRecord;
import com.melvilor.survey.record.SurveyRecord2;
import com.prirara.mjpegviewer.MjpegView;

import app.device.control.LocationUpdateEvent;

/**
 * Photo survey with a TX receiver (the photogrammetry entry of DeviceMenu and the navigation
 * screen): the receiver's camera stream is shown while points are recorded with the smooth
 * recorder, each under the name and code typed on the screen.
 */
public class PhotoSurveyActivity_TX extends CommonEventBaseActivity implements View.OnClickListener, RecordListener
{
    private SmoothSurveyRecord recordManager = new SmoothSurveyRecord();

    private final int msgRecordDone = 0;
    private final int msgRecordStopped = 1;

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case msgRecordDone:
                ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                // The recorder stores the point in onError; the name and code move on afterwards.
                recordManager.requestRecord(false, new SurveyRecord2.RecordCallback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError() {
                        recordManager.getCurrentPoint();
                        updateNameAndCode();
                    }
                });
                break;
            case msgRecordStopped:
                ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_survey_tx);

        recordManager.setWorkInfo(this);

        findViewById(R.id.imageButton_Record).setOnClickListener(this);

        updateNameAndCode();
        refreshPosition();
        startStream();
    }

    @Override
    public void finish()
    {
        MjpegView mjpegView = (MjpegView) findViewById(R.id.jpegView_PhotoImage);
        if (mjpegView != null)
            mjpegView.stopStream();
        recordManager.setWorkInfo(null);
        super.finish();
    }

    /** The receiver's camera stream, at the address the TX laser survey screen uses. */
    private void startStream()
    {
        MjpegView mjpegView = (MjpegView) findViewById(R.id.jpegView_PhotoImage);
        if (mjpegView == null)
            return;
        mjpegView.setMode(1);
        mjpegView.setAdjustHeight(true);
        mjpegView.setSupportPinchZoomAndPan(true);
        mjpegView.setUrl(StringUtils.format2("http://%s:8080/stream.mjpeg", DeviceCommandBase.getInstance().getVersionString()), 25000);
        mjpegView.startStream();
    }

    private void updateNameAndCode()
    {
        ((CustomEditText) findViewById(R.id.editText_Name)).setText(WorkModeManager.getInstance().getCurrentDefaultName());
        ((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).setText(WorkModeManager.getInstance().getCurrentNameText());
    }

    private void refreshPosition()
    {
        tagNEhCoord coord = LocationManager2.getInstance().getNehCoord();
        UnitType unit = ProjectManager.getInstance().getDistanceUnit();
        setViewText(R.id.editText_North, StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(coord.getNorth()))) + unit.getSymbol());
        setViewText(R.id.editText_East, StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(coord.getEast()))) + unit.getSymbol());
        setViewText(R.id.editText_Height, StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unit.convertFromMeters(coord.getHeight()))) + unit.getSymbol());
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() != R.id.imageButton_Record)
            return;

        // A second press while recording only checks the recorder, as the laser survey does.
        if (recordManager.getRecordState() != RecordState.RECORD_STATE_NULL)
        {
            recordManager.checkReady();
            return;
        }

        String name = getViewText(R.id.editText_Name);
        if (name == null || name.isEmpty())
        {
            showToastById(R.string.string_prompt_input_name_null);
            return;
        }

        recordManager.setPointName(name);
        recordManager.applyStationName(getViewText(R.id.editText_Code), true);
        recordManager.setRemark("");
        recordManager.setCode("");
        recordManager.setSurveyed(false);
        recordManager.setPending(false);

        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
        recordManager.startSurvey();
    }

    public void onEventMainThread(LocationUpdateEvent event)
    {
        if (event == null)
            return;
        refreshPosition();
    }

    // ---- RecordListener ----

    @Override
    public void onSample(long count, double x, double y, double z)
    {
    }

    @Override
    public void onRangeChanged(int dayMin, int dayMax)
    {
    }

    @Override
    public void onRecordStarted()
    {
    }

    @Override
    public void onRecordStopped()
    {
        handler.sendEmptyMessage(msgRecordStopped);
    }

    @Override
    public void onRecordFinished()
    {
    }

    @Override
    public void onReset()
    {
        handler.sendEmptyMessage(msgRecordDone);
    }

    @Override
    public void onMessage(boolean isError, String strMessage)
    {
        if (isError)
            showToastText(strMessage);
    }

    @Override
    public void onClear()
    {
    }

    @Override
    public void onRecordProgress(int position, String message)
    {
    }
}
