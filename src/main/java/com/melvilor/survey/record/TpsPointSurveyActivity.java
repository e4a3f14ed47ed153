/*
 * Runs a total-station point survey screen. It shows the station setup, the reflector settings and
 * the latest angles, distances and grid coordinates, and it turns record-button presses into
 * measurements that a TpsSurveyRecord stores as points. Measurement results arrive as event-bus
 * events on the main thread and pass through pointRecorder.processObservation and
 * SurveyLocationTracker.updateDistance; each resulting coordinate is echoed over TpsCommandLink
 * when that link is open. Recorder callbacks are posted to messageHandler so that their view
 * changes run on the main thread. onCreate saves the previous work mode and finish restores it,
 * and when the screen is started with ReturnSurveyPoint it finishes with result code 998 and the
 * saved point's ObjectID.
 */
package com.melvilor.survey.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.photo.TpsCameraSurveyActivity;
import com.melvilor.survey.photo.TpsUsbCameraSurveyActivity;
import com.melvilor.survey.setting.SurveySettingActivity;
import com.melvilor.device.io.IoCallback.ConnectResult;
import app.cad.element.DxfLayer;
import app.device.control.AngleEvent;
import app.device.control.CompassEvent;
import app.device.control.LockStateEvent;
import app.core.event.messages.RecordButtonEvent;
import app.device.control.SurveyResultEvent;
import app.device.control.TitleRefreshEvent;
import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as the click listener, the bottom tool-menu listener and the recorder's listener all at
 * once. pointRecorder is handed this object in onCreate and released in finish, so the
 * RecordListener callbacks below only fire between those two calls.
 */
public class TpsPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, ItemClickListener, RecordListener {
    /**
     * Read from the intent in onCreate before initViews runs, because initViews uses it to hide
     * the measure-mode menu item. When true, MSG_POINT_SAVED and the camera result path finish
     * with code 998, and onCustomKeyDown forces precise distance mode.
     */
    private boolean returnSurveyPoint = false;

    /**
     * Holds the work mode that was active before onCreate switched to WORK_MODE_SURVEY_TPS. finish
     * puts it back, so the caller's mode survives this screen.
     */
    private WorkMode2 surveyWorkMode = WorkMode2.WORK_MODE_NULL;

    private TpsSurveyRecord pointRecorder = new TpsSurveyRecord();

    /**
     * Holds the time of the last accepted recordPoint call in milliseconds. recordPoint uses it as
     * a 500 ms debounce window.
     */
    private long     lastRecordClickTime = 0;

    /**
     * Caches the drawable id now shown on the record button. The initial -1 matches no resource,
     * so the first updateRecordButtonIcon call always sets an image.
     */
    private int     recordIconResId = -1;
    /**
     * Set once the saved position has been applied, so that repeated window-focus changes do not
     * move the button again. onConfigurationChanged clears it so the new layout gets positioned.
     */
    private boolean recordButtonPositioned = false;

    /**
     * Returns false and shows a toast unless the TPS device manager reports ConnectResult.SUCCESS.
     * recordPoint checks this first, so no name validation or recorder setup happens while the
     * device is disconnected.
     */
    private boolean checkTpsConnected()
    {
        if (ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState())
        {
            AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }

    /**
     * 设置记录按钮拖动：按下跟随手指移动，抬起若无位移则触发点击，移动时限制在父布局内
     */
    private void setupRecordButtonDrag()
    {
        // The listener below returns true for every event, so the button's ordinary click handling
        // never runs. A tap therefore reaches onClick only through the explicit call on ACTION_UP.
        final ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
        final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        // halfSize is the smallest distance the center may keep from any container edge. For a 120
        // px button the center must stay at least 60 px inside.
        final int halfSize = buttonSize / 2;
        recordButton.setOnTouchListener(new View.OnTouchListener()
        {
            private float lastRawX, lastRawY;
            private float buttonCenterX, buttonCenterY;
            private boolean isDragging = false;
            // A single LayoutParams object is reused for every move, so each drag step just
            // rewrites its margins.
            private final RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            // Tests whether a point lies strictly inside a view's bounds in its parent's
            // coordinates, and returns false for a null view.
            private boolean inView(float x, float y, View v)
            {
                if (v == null)
                    return false;
                return x > v.getLeft() && x < v.getRight() && y > v.getTop() && y < v.getBottom();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                View container = (View) recordButton.getParent();
                switch (event.getAction())
                {
                // Records the finger's raw screen position and the button's current center in
                // container coordinates. Each later move is measured as an offset from these
                // values.
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    isDragging = false;
                    buttonCenterX = (recordButton.getLeft() + recordButton.getRight()) / 2;
                    buttonCenterY = (recordButton.getTop() + recordButton.getBottom()) / 2;
                    recordButton.setPressed(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getRawX() - lastRawX;
                    float deltaY = event.getRawY() - lastRawY;
                    // A drag only starts once the finger has moved more than 8 px on either axis;
                    // smaller jitter still counts as a tap on release. deltaX and deltaY were
                    // computed before lastRaw is reset, so the first drag step still applies the
                    // full movement, for example 9 px, and the button catches up with the finger.
                    if (!isDragging && (Math.abs(deltaX) > 8 || Math.abs(deltaY) > 8))
                    {
                        isDragging = true;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }
                    if (isDragging)
                    {
                        // Refuses any step that would put the center closer than halfSize to an
                        // edge. lastRaw is not updated on such a break, so the next move is
                        // measured from the last applied position and the button follows again
                        // once the finger comes back inside. For example, with a 1080 px container
                        // and halfSize 60, a center of 1000 moved by +30 is accepted, but a center
                        // of 1000 moved by +30 after it has already reached 1030 is refused.
                        if (buttonCenterX + deltaX < halfSize || container.getWidth() - (buttonCenterX + deltaX) < halfSize)
                            break;
                        if (buttonCenterY + deltaY < halfSize || container.getHeight() - (buttonCenterY + deltaY) < halfSize)
                            break;
                        buttonCenterY += deltaY;
                        buttonCenterX += deltaX;
                        // Turns the center into RelativeLayout margins. For a center at 570 with a
                        // 120 px button in a 1080 px container, left is 510 and right is 1080 -
                        // 630 = 450.
                        float left = buttonCenterX - buttonSize / 2;
                        float top;
                        float right, bottom;
                        // If the button would cross the left or right edge, the margins are
                        // rebuilt symmetrically around the center, which narrows the button
                        // instead of shifting it. The top and bottom edges below are handled the
                        // same way.
                        if (left < 0)
                        {
                            left = 0;
                            right = container.getWidth() - buttonCenterX * 2;
                        }
                        else
                        {
                            right = container.getWidth() - (buttonCenterX + buttonSize / 2);
                            if (right < 0)
                            {
                                left = container.getWidth() - (container.getWidth() - buttonCenterX) * 2;
                                right = 0;
                            }
                        }
                        top = buttonCenterY - buttonSize / 2;
                        if (top < 0)
                        {
                            top = 0;
                            bottom = container.getHeight() - buttonCenterY * 2;
                        }
                        else
                        {
                            bottom = container.getHeight() - (buttonCenterY + buttonSize / 2);
                            if (bottom < 0)
                            {
                                top = container.getHeight() - (container.getHeight() - buttonCenterY) * 2;
                                bottom = 0;
                            }
                        }
                        // w and h are the sizes the margins leave for the button. If one axis was
                        // narrowed and the other was not, both are set to the smaller size around
                        // the same center so the button stays square. For example, w 100 and h 120
                        // gives d 100 on both axes.
                        float w = container.getWidth() - left - right;
                        float h = container.getHeight() - top - bottom;
                        if (w != h)
                        {
                            float d = Math.min(w, h);
                            top = buttonCenterY - d / 2;
                            left = buttonCenterX - d / 2;
                            right = container.getWidth() - (buttonCenterX + d / 2);
                            bottom = container.getHeight() - (buttonCenterY + d / 2);
                        }
                        buttonLp.setMargins((int) left, (int) top, (int) right, (int) bottom);
                        recordButton.setLayoutParams(buttonLp);
                        // Resets the reference point only after a step has been applied, so each
                        // later delta is relative to the position actually drawn.
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }
                    break;
                // Only a release without a drag counts as a press; the pressed state is cleared
                // either way.
                case MotionEvent.ACTION_UP:
                    if (!isDragging)
                    {
                        onClick(recordButton);
                    }
                    recordButton.setPressed(false);
                    break;
                default:
                    break;
                }
                return true;
            }
        });
    }

    /**
     * 根据保存的中心位置比例设置记录按钮的初始位置，仅执行一次
     */
    private void positionRecordButton()
    {
        // Runs from onWindowFocusChanged, because getWidth and the visible display frame are only
        // meaningful after the first layout. onCreate therefore cannot place the button.
        if (recordButtonPositioned)
            return;
        int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        RelativeLayout.LayoutParams recordLp = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        final ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
        Rect visibleRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        // The saved settings hold the center as fractions of the visible frame; onDestroy writes
        // them. A fraction of 0.9 on a 1080 px wide frame puts the center at 972 px.
        float rightPixel = SoftwareSettings.getInstance().getRecordButtonX() * visibleRect.width();
        float bottomPixel = SoftwareSettings.getInstance().getRecordButtonY() * visibleRect.height();
        float buttonWidth = imageButton.getWidth();
        // If the button has not been measured yet or no positive fractions were saved, the
        // layout's own position is kept. The flag below is still set, so later focus changes make
        // no new attempt.
        if (buttonWidth > 0 && rightPixel > 0 && bottomPixel > 0)
        {
            // 按钮为正方形，上下边距也按宽度的一半计算
            float halfWidth = buttonWidth / 2.0F;
            // Continuing the example, a 120 px button centered at 972 gets a left margin of 912
            // and a right margin of 1080 - 1032 = 48. Any negative margin is clamped to 0, so a
            // center saved near an edge pulls the button against that edge.
            float leftMargin = rightPixel - halfWidth;
            if (leftMargin <= 0)
                leftMargin = 0;
            float rightMargin = visibleRect.width() - (rightPixel + halfWidth);
            if (rightMargin <= 0)
                rightMargin = 0;
            float topMargin = bottomPixel - halfWidth;
            if (topMargin <= 0)
                topMargin = 0;
            float bottomMargin = visibleRect.height() - (bottomPixel + halfWidth);
            if (bottomMargin <= 0)
                bottomMargin = 0;
            recordLp.setMargins((int) leftMargin, (int) topMargin, (int) rightMargin, (int) bottomMargin);
            imageButton.setLayoutParams(recordLp);
            imageButton.forceLayout();
        }
        // The button becomes visible only here, after any saved position has been applied, so it
        // does not jump after the user can see it.
        imageButton.setVisibility(View.VISIBLE);
        recordButtonPositioned = true;
    }

    /**
     * Builds every widget from the current settings and device state. onConfigurationChanged calls
     * it again after setContentView, so it must not depend on anything that only happens once in
     * onCreate.
     */
    private void initViews()
    {
        // Clears the location tracker first, so updateSurveyResult shows "?" until a new distance
        // measurement arrives.
        SurveyLocationTracker.getInstance().reset();

        PointSurveyConfig surveySetting = PointSurveyConfig.getInstance();

        findViewById(R.id.linearLayout_Antenna).setOnClickListener(this);

        setViewClickListener(R.id.button_Finish, this);

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        // Binds the name and code fields to the custom on-screen input only when that input view
        // exists in the layout and the setting enables it.
        if (null != inputViewCustom && SoftwareSettings.getInstance().isCustomInputEnabled())
        {
            bindInputView(R.id.editText_Name, inputViewCustom);
            bindInputView(R.id.editText_Code, inputViewCustom);
        }

        CustomSurveyTitle customTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        customTitle.setDeviceMode(true);

        // Shows the right-hand title button only when the device has an auto-aim command. Its text
        // and icon reflect the lock state now, and LockStateEvent keeps them current afterwards.
        if (null != TpsCommandBase.getCurrent().getDefaultAutoAimCommand())
        {
            customTitle.setRightImageButton(getString(TpsCommand.getInstance().isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
                    getDrawable(TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));

            customTitle.setOnImageRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
                }
            });
        }

        CustomImageButton imageButtonSave = (CustomImageButton) findViewById(R.id.imageButton_Save);
        imageButtonSave.setOnClickListener(this);
        imageButtonSave.setBackgroundResource(surveySetting.isEnableSaveSurveyPoint() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
        // Save and TpsClose are shown one at a time. Save is for single measurements and TpsClose
        // stops continuous measurement. onCustomKeyDown and onActivityResult switch them the
        // same way.
        imageButtonSave.setVisibility(TpsSurveyController.getInstance().getMode().isContinuous() ? View.GONE : View.VISIBLE);

        CustomImageButton imageButtonTpsClose = (CustomImageButton) findViewById(R.id.imageButton_TpsClose);
        imageButtonTpsClose.setOnClickListener(this);
        imageButtonTpsClose.setVisibility(TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.GONE);

        // Lists the project database layers first and then every CAD layer whose name is not
        // already present, so a name shared by both sources appears once. Selecting index 0 and
        // then setting the text to the current project layer leaves the current layer shown.
        CustomTextViewLayoutSelectCustom layoutSelectLayerName = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i)
        {
            layoutSelectLayerName.addItem(ProjectDatabase.getInstance().getLayer(i).name);
        }

        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i)
        {
            DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
            if (!layoutSelectLayerName.containsLabel(dxfLayer.getName()))
            {
                layoutSelectLayerName.addItem(dxfLayer.getName());
            }
        }
        layoutSelectLayerName.setEnableCustom(true);
        layoutSelectLayerName.selectById(0);

        setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayer());

        UnitType heightUnit = ProjectManager.getInstance().getDistanceUnit();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

        // 天线标志
        {
            ImageView imageViewAntennaImage = (ImageView) findViewById(R.id.imageView_AntennaImage);

            // Shows the reflector icon and the target height in the project distance unit. For
            // prism and remote-prism targets the prism constant is appended in millimetres; the
            // other target types show only the height.
            ReflectorType type = TpsAntennaConfig.getInstance().type;
            imageViewAntennaImage.setBackgroundResource(type.getIconResource());
            String strAntennaText = TextFormat.formatValue(heightUnit.convert(TpsAntennaConfig.getInstance().getHeight()), true) + heightUnit.getUnitName();
            if (type == ReflectorType.TYPE_TARGET_PRISM || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
                strAntennaText += "," + TextFormat.formatValue(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
            setViewText(R.id.textView_AntennaValue, strAntennaText);
        }

        // 测站点信息
        {
            OrientationData orientationData = TpsOrientationSetup.getCurrent();

            CustomTextViewListLayout textViewListLayoutSetupPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_SetupPoint);
            textViewListLayoutSetupPoint.clearItems();

            // An empty display time is taken to mean no station has been set up, so only the null
            // label is shown and no coordinate rows are added.
            if (orientationData.displayTime2.isEmpty())
            {
                textViewListLayoutSetupPoint.setName(getString(R.string.string_null));
            }
            else
            {
                if (!orientationData.coord.pointName.isEmpty())
                    textViewListLayoutSetupPoint.setName(orientationData.coord.pointName);
                else
                    textViewListLayoutSetupPoint.hideName();

                // Orders the northing and easting rows by the north-first setting. Both values and
                // the elevation and instrument height are converted from stored values to the
                // project distance unit.
                if (SoftwareSettings.getInstance().isNorthFirst())
                {
                    textViewListLayoutSetupPoint.addItem(getString(R.string.string_northing), TextFormat.formatCoordinate(heightUnit.convert(orientationData.coord.x)) + heightUnit.getUnitName());
                    textViewListLayoutSetupPoint.addItem(getString(R.string.string_easting), TextFormat.formatCoordinate(heightUnit.convert(orientationData.coord.y)) + heightUnit.getUnitName());
                }
                else
                {
                    textViewListLayoutSetupPoint.addItem(getString(R.string.string_easting), TextFormat.formatCoordinate(heightUnit.convert(orientationData.coord.y)) + heightUnit.getUnitName());
                    textViewListLayoutSetupPoint.addItem(getString(R.string.string_northing), TextFormat.formatCoordinate(heightUnit.convert(orientationData.coord.x)) + heightUnit.getUnitName());
                }

                textViewListLayoutSetupPoint.addItem(getString(R.string.string_elevation), TextFormat.formatCoordinate(heightUnit.convert(orientationData.coord.z)) + heightUnit.getUnitName());
                textViewListLayoutSetupPoint.addItem(getString(R.string.string_instrument_height), TextFormat.formatCoordinate(heightUnit.convert(orientationData.antennaHeight)) + heightUnit.getUnitName());
                textViewListLayoutSetupPoint.addItem(getString(R.string.string_station_setup_point_time), orientationData.displayTime2);

                // The last row shows the orientation offset that onEventMainThread adds to every
                // raw horizontal angle before display.
                textViewListLayoutSetupPoint.addItem(getString(R.string.string_azimuth_diff), angleFormat.formatDefaultSettings(orientationData.getNehOffset(), true));
            }
        }

        CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
        autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2()
        {
            @Override
            public void onFinished()
            {
            }

            @Override
            public void onFailed(int errorCode)
            {
            }
        });

        // The Switch button is visible only when the device provides a switch command.
        // MSG_SWITCH_CHECK relies on this visibility to decide whether it may trigger a switch.
        setViewVisibility(R.id.button_Switch, null != TpsCommandBase.getCurrent().getSwitchCommand() ? View.VISIBLE : View.GONE);
        setViewClickListener(R.id.button_Switch, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
            }
        });

        // 底部工具
        CustomToolMenuHorizontal toolMenuBottom = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
        toolMenuBottom.clear();
        toolMenuBottom.addItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
        toolMenuBottom.addItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);

        // The measure-mode item is left out when the screen is only returning a point, because
        // that path always uses precise distance mode in onCustomKeyDown.
        if (!returnSurveyPoint && null != TpsCommand.getInstance().getMeasureModes())
        {
            toolMenuBottom.addItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
        }

        // The camera item appears either for a model with built-in cameras or for an
        // extended-family device. In the second case the camera count can be 0, and onItemClick
        // then opens the USB camera screen.
        if ((DeviceModel.hasModelCode() && DeviceModel.getCameraCount() != 0) || DeviceModel.hasExtendedFamily())
            toolMenuBottom.addItem(FunctionType.FUNCTION_TYPE_TPS_CAMERA);

        toolMenuBottom.setToolMenuClickListener(this);
        toolMenuBottom.updateView();
    }

    /**
     * Copies the code's default layer into the layer selector. Nothing changes when there is no
     * current library, the code field is empty, the code is not found, or its default layer is
     * empty.
     */
    private void updateLayerFromCode()
    {
        // 根据编码的默认图层更新图层
        String strCode = getViewText(R.id.editText_Code);

        CodeLibrary codeLib = CodeLibraryManager.getInstance().getCurrentLibrary();
        if (null == codeLib || strCode.isEmpty())
            return;

        CadEntity entity = codeLib.findCode(strCode);
        if (null != entity && !entity.defaultLayer.isEmpty())
        {
            setViewText(R.id.layoutSelect_LayerName, entity.defaultLayer);
        }
    }

    /**
     * Fills the result fields from the tracker's current record only in distance mode. In any
     * other non-null mode it returns and leaves the previous text unchanged. With no record or a
     * null mode, every field shows "?".
     */
    private void updateSurveyResult()
    {
        SurveyRecordPoint recordPoint = SurveyLocationTracker.getInstance().getSurveyRecord();
        if (null != recordPoint && SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_NULL)
        {
            if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE)
                return;

            // computeOffset returning null also leaves the fields unchanged.
            Observation observation = recordPoint.computeOffset();
            if (null == observation)
                return;

            ProjectManager.getInstance().getDistanceUnit();
            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
            VerticalAngleMode verticalMode = SoftwareSettings.getInstance().getVerticalAngleMode();
            HorizontalDirection horizontalDirection = SoftwareSettings.getInstance().getHorizontalDirection();
            // The vertical angle is shown in the configured vertical mode, with that mode's side
            // label. The horizontal angle, after adding the record's getHeightOffset value and
            // normalizing, is mirrored by the configured direction and given its suffix.
            double dVerticalAngle = observation.getDisplayZenith();
            double dHorizontalAngle = GeoMath.normalizeAngle(observation.horizontalAngle + recordPoint.getHeightOffset());
            setViewText(R.id.textView_VA, angleFormat.format(verticalMode.toDisplayAngle(dVerticalAngle), AngleFormat2.DEFAULT_STYLE) + verticalMode.getSideLabel(dVerticalAngle));
            setViewText(R.id.textView_HA, angleFormat.format(horizontalDirection.mirrorAngle(dHorizontalAngle), AngleFormat2.DEFAULT_STYLE) + horizontalDirection.getSuffix());
            setLengthText(R.id.textView_SD, observation.slopeDistance);
            setLengthText(R.id.textView_HD, observation.getEastOffset());
            setLengthText(R.id.textView_VD, observation.getHorizontalDistance());

            tagNEhCoord coord = recordPoint.getGridCoord();
            setLengthText(R.id.editText_North, coord.getNorth());
            setLengthText(R.id.editText_East, coord.getEast());
            setLengthText(R.id.editText_Height, coord.getHeight());
            return;
        }

        setViewText(R.id.textView_HA, "?");
        setViewText(R.id.textView_VA, "?");
        setViewText(R.id.textView_SD, "?");
        setViewText(R.id.textView_HD, "?");
        setViewText(R.id.textView_VD, "?");
        setViewText(R.id.editText_North, "?");
        setViewText(R.id.editText_East, "?");
        setViewText(R.id.editText_Height, "?");
    }

    /**
     * The icon follows the button's selected state: the stop image while a measurement runs, and
     * the TPS record image otherwise. The drawable is only reloaded when the wanted id differs
     * from the cached one.
     */
    private void updateRecordButtonIcon()
    {
        ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
        int targetResId = button.isSelected() ? R.drawable.main_menu_survey_record_stop : R.drawable.main_menu_survey_record_tps;
        if (recordIconResId != targetResId)
        {
            recordIconResId = targetResId;
            button.setImageDrawable(getDrawable(targetResId));
        }
    }

    /**
     * Message codes for messageHandler. Recorder callbacks post them instead of touching views
     * directly.
     */
    private final int MSG_COMPLETE     = 0;
    private final int MSG_STOP         = 1;
    private final int MSG_UNUSED_2     = 2;
    private final int MSG_UNUSED_3     = 3;
    private final int MSG_TIMER_UPDATE = 4;
    private final int MSG_UNUSED_5     = 5;
    private final int MSG_SAVE_PROMPT  = 6;
    private final int MSG_POINT_SAVED         = 10;
    private final int MSG_SWITCH_CHECK        = 14;
    private final int MSG_RECORD_AUTO         = 15;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. Posting here therefore moves view changes from recorder callbacks
     * onto the UI thread.
     */
    private Handler     messageHandler        = new Handler() {
                                                  @Override
                                                  public void handleMessage(Message msg)
                                                  {
                                                      switch (msg.what)
                                                      {
                                                      // Sent by onReset. It re-enables the title, hides
                                                      // the progress bar and unselects the record button,
                                                      // then stores the point right away in continuous
                                                      // mode or when point saving is enabled. In other
                                                      // cases the point waits for the Save button, which
                                                      // may show MSG_SAVE_PROMPT.
                                                      case MSG_COMPLETE: {
                                                          ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(true);
                                                          setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                                                          ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                                                          updateRecordButtonIcon();

                                                          pointRecorder.getPoint();

                                                          if (TpsSurveyController.getInstance().getMode().isContinuous() || PointSurveyConfig.getInstance().isEnableSaveSurveyPoint())
                                                          {
                                                              // A confirm dialog is requested only when
                                                              // enter-confirm is set and the screen is not
                                                              // returning a point. onSuccess resets the recorder,
                                                              // and onError posts MSG_POINT_SAVED to refill the
                                                              // name and code and, if returning, to finish.
                                                              pointRecorder.requestRecord(PointSurveyConfig.getInstance().isSurveyEnterConfirm() && !returnSurveyPoint, new SurveyRecord2.RecordCallback()
                                                              {
                                                                  @Override
                                                                  public void onSuccess()
                                                                  {
                                                                      pointRecorder.resetRecord();
                                                                  }

                                                                  @Override
                                                                  public void onError()
                                                                  {
                                                                      messageHandler.sendEmptyMessage(MSG_POINT_SAVED);
                                                                  }
                                                              });
                                                          }
                                                      }
                                                      break;

                                                      // Sent by onRecordStopped. It restores the idle UI
                                                      // but stores nothing.
                                                      case MSG_STOP: {
                                                          ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(true);
                                                          setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                                                          ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                                                          updateRecordButtonIcon();
                                                      }
                                                      break;

                                                      // Sent by onRecordProgress with the Index and
                                                      // Message extras. The Finish button is shown only
                                                      // once the timer holds a position value, so the user
                                                      // can end a multi-station recording early through
                                                      // onClick's pointRecorder.clear.
                                                      case MSG_TIMER_UPDATE: {
                                                          CustomTimerView customTimerView = (CustomTimerView) findViewById(R.id.timerView);
                                                          customTimerView.setPosValue(msg.getData().getInt("Index"));
                                                          customTimerView.setPromptTextString(msg.getData().getString("Message"));

                                                          setViewVisibility(R.id.button_Finish, customTimerView.hasPosValue() ? View.VISIBLE : View.GONE);

                                                          // record
                                                          ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                                                          updateRecordButtonIcon();

                                                          // While fewer stations are recorded than required,
                                                          // the tip is shown and MSG_SWITCH_CHECK is queued so
                                                          // the instrument can be switched for the next
                                                          // station.
                                                          if (pointRecorder.getStationCount() < pointRecorder.getRequiredStationCount())
                                                          {
                                                              setViewVisibility(R.id.linearLayout_Tip, View.VISIBLE);
                                                              messageHandler.sendEmptyMessage(MSG_SWITCH_CHECK);
                                                          }
                                                      }
                                                      break;

                                                      // Asks whether to save the last measured point. OK
                                                      // records it without a confirm dialog, and Cancel
                                                      // discards it by resetting the recorder.
                                                      case MSG_SAVE_PROMPT: {
                                                          new MessageDialog(AppUtils.currentActivity, R.string.string_prompt, R.string.string_prompt_message_save_last_record_point,
                                                                  R.string.button_ok, R.string.button_cancel).setCancelable(false).setListener(new MessageDialog.OnDialogButtonListener()
                                                          {
                                                              @Override
                                                              public void onPositiveClick(View v, DialogInterface dialog, int which)
                                                              {
                                                                  pointRecorder.requestRecord(false, new SurveyRecord2.RecordCallback()
                                                                  {
                                                                      @Override
                                                                      public void onSuccess()
                                                                      {
                                                                          pointRecorder.resetRecord();
                                                                      }

                                                                      @Override
                                                                      public void onError()
                                                                      {
                                                                          messageHandler.sendEmptyMessage(MSG_POINT_SAVED);
                                                                      }
                                                                  });
                                                              }

                                                              @Override
                                                              public void onNegativeClick(View v, DialogInterface dialog, int which)
                                                              {
                                                                  pointRecorder.resetRecord();
                                                              }
                                                          }).show();
                                                      }
                                                      break;

                                                      // Prepares the form for the next point by loading
                                                      // the default name and code for TPS mode. When
                                                      // returning a point, the custom input view is hidden
                                                      // before finish(), because finish() would otherwise
                                                      // only hide that view and stay open.
                                                      case MSG_POINT_SAVED: {
                                                          PointRecord pointRecord = pointRecorder.getCurrentPoint();

                                                          setEditText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS), true);
                                                          setEditText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS), true);

                                                          if (returnSurveyPoint && null != pointRecord)
                                                          {
                                                              Intent resultIntent = new Intent();
                                                              resultIntent.putExtra("ObjectID", pointRecord.pointNumber);
                                                              // Result code 998 with the point number under
                                                              // "ObjectID" is how this screen hands a point back;
                                                              // onActivityResult checks for the same code from
                                                              // child screens.
                                                              setResult(998, resultIntent);
                                                              setViewVisibility(R.id.inputViewCustom, View.GONE);

                                                              finish();
                                                          }
                                                      }
                                                      break;

                                                      // Does nothing while already in distance mode, and
                                                      // otherwise triggers the switch function only if the
                                                      // Switch button is visible.
                                                      case MSG_SWITCH_CHECK: {
                                                          if (TpsSurveyController.getInstance().isDistanceMode())
                                                              return;

                                                          if (getViewVisibility(R.id.button_Switch) == View.VISIBLE)
                                                          {
                                                              SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
                                                          }
                                                      }
                                                      break;

                                                      // Starts the next station measurement while fewer
                                                      // stations than required are recorded, and marks the
                                                      // button as measuring.
                                                      case MSG_RECORD_AUTO: {
                                                          if (pointRecorder.getStationCount() < pointRecorder.getRequiredStationCount())
                                                          {
                                                              TpsSurveyController.getInstance().enterDefaultMode();
                                                              ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
                                                              updateRecordButtonIcon();
                                                          }
                                                      }
                                                      break;
                                                      default:
                                                          break;
                                                      }
                                                  }
                                              };

    /**
     * Called by the recorder, possibly off the main thread; the message defers the UI work to
     * MSG_COMPLETE.
     */
    @Override
    public void onReset()
    {
        Message msg = new Message();
        msg.what = MSG_COMPLETE;
        if (null != messageHandler)
        {
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRecordStarted()
    {

    }

    @Override
    public void onRecordFinished()
    {

    }

    @Override
    public void onMessage(boolean bError, String strMessage)
    {
    }

    @Override
    public void onSample(long pointIndex, double coordX, double coordY, double coordZ)
    {
    }

    @Override
    public void onRecordStopped()
    {
        Message msg = new Message();
        msg.what = MSG_STOP;
        if (null != messageHandler)
        {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Puts the screen back to idle: the title is enabled, the progress bar hidden and the record
     * button unselected.
     */
    @Override
    public void onClear()
    {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(true);
        setViewVisibility(R.id.linearLayout_Progress, View.GONE);
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
        updateRecordButtonIcon();
    }

    /**
     * Marks the start of a timed or counted recording. The title is disabled and the button shows
     * stop. The timer gets the mode and range, and Finish stays hidden until MSG_TIMER_UPDATE
     * reports a position.
     */
    @Override
    public void onRangeChanged(int mode, int range)
    {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(false);
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
        updateRecordButtonIcon();
        setViewVisibility(R.id.button_Finish, View.GONE);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

        CustomTimerView customTimerView = (CustomTimerView) findViewById(R.id.timerView);
        customTimerView.setMode(mode);
        customTimerView.setMaxValue(range);
        customTimerView.setPromptTextString(AppUtils.getResString(R.string.string_start_collect));
    }

    /**
     * Sends the progress index and text in a Bundle, because MSG_TIMER_UPDATE reads its values
     * from the message data.
     */
    @Override
    public void onRecordProgress(int pointIndex, String message)
    {
        Message msg = new Message();
        msg.what = MSG_TIMER_UPDATE;
        Bundle bundle = new Bundle();
        bundle.putInt("Index", pointIndex);
        bundle.putString("Message", message);
        msg.setData(bundle);
        if (null != messageHandler)
        {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Ignored unless this activity is the current one. The title shows the raw angle plus the
     * orientation offset, while the tip check below compares the raw angle with the recorder's
     * getOffset.
     */
    public void onEventMainThread(AngleEvent angleEvent)
    {
        if (null == angleEvent || this != AppUtils.currentActivity)
            return;

        double dPitch = angleEvent.getVerticalAngle();
        double dTheta = angleEvent.getHorizontalAngle();

        double dTheta2 = GeoMath.normalizeAngle(dTheta + TpsOrientationSetup.getCurrent().getNehOffset());
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshTpsAngle(dPitch, dTheta2);

        // The tip only matters between the first and the last required station; outside that range
        // it is hidden.
        if (pointRecorder.getStationCount() <= 0 || pointRecorder.getStationCount() >= pointRecorder.getRequiredStationCount())
        {
            View layoutTip = findViewById(R.id.linearLayout_Tip);
            if (layoutTip.getVisibility() == View.VISIBLE)
            {
                layoutTip.setVisibility(View.GONE);
            }
            return;
        }

        // Visibility changes with a dead band so the tip does not flicker. A difference strictly
        // between 135 and 225 hides it, a difference below 45 or above 315 shows it, and the
        // ranges in between leave it as it is. For example, offset 300 with angle 120 gives 180
        // and hides the tip, offset 130 with angle 100 gives 30 and shows it, and a difference of
        // 90 changes nothing.
        double dDiff = GeoMath.normalizeAngle(pointRecorder.getOffset() - dTheta);
        View layoutTip = findViewById(R.id.linearLayout_Tip);
        if (dDiff > 135.0 && dDiff < 225.0)
        {
            if (layoutTip.getVisibility() == View.VISIBLE)
            {
                layoutTip.setVisibility(View.GONE);
            }
        }
        else
        {
            if (dDiff < 45.0 || dDiff > 315.0)
            {
                if (layoutTip.getVisibility() == View.GONE)
                {
                    layoutTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void onEventMainThread(CompassEvent compassEvent)
    {
        if (null == compassEvent)
            return;

        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshTpsTilt(compassEvent.getTiltX(), compassEvent.getTiltY());
    }

    /**
     * Keeps the title's aim button text and icon in step with the instrument's lock state.
     */
    public void onEventMainThread(LockStateEvent lockEvent)
    {
        if (null == lockEvent)
            return;
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setRightImageButton(getString(lockEvent.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
                getDrawable(lockEvent.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
    }

    /**
     * Handles one measurement. A result is only used when the event and its observation are
     * present and this activity is in front. Every other case goes to the else branch, which stops
     * a running recording with the failure message.
     */
    public void onEventMainThread(SurveyResultEvent surveyResultEvent)
    {
        if (null != surveyResultEvent && this == AppUtils.currentActivity && null != surveyResultEvent.getObservation())
        {
            // 测量到的斜距大于系统设置,则停止本次记录
            if (surveyResultEvent.getSlopeDistance() > RecordPointConfig.getInstance().getTpsLimitDistance())
            {
                if (pointRecorder.getRecordState() == RecordState.RECORD_STATE_RECORDING)
                {
                    WaveAlarmController.getInstance().playError();
                    pointRecorder.checkReady();
                }

                UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
                AppUtils.showMessage(TextFormat.format("%s [%s > %s]", getString(R.string.string_message_prompt_distance_limit_over),
                        TextFormat.formatValue(unitType.convert(surveyResultEvent.getSlopeDistance()), true) + unitType.getUnitName(),
                        TextFormat.formatValue(unitType.convert(RecordPointConfig.getInstance().getTpsLimitDistance()), true) + unitType.getUnitName()), true);
                return;
            }

            if (TpsSurveyController.getInstance().getMode().isContinuous())
            {
                WaveAlarmController.getInstance().playCurrentWave();
            }

            // Auto-record results start a recording only when the recorder is idle. recordPoint's
            // 500 ms debounce and name checks still apply, and passing false skips the extra
            // enterDefaultMode call.
            if (surveyResultEvent.isAutoRecord() && pointRecorder.getRecordState() == RecordState.RECORD_STATE_NULL)
            {
                recordPoint(false);
            }

            Observation observation = surveyResultEvent.getObservation();

            double dPitch = observation.getDisplayZenith();
            double dTheta = GeoMath.normalizeAngle(observation.horizontalAngle + TpsOrientationSetup.getCurrent().getNehOffset());
            ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshTpsAngle(dPitch, dTheta);

            // 测点成果计算
            Observation correctedObservation = pointRecorder.processObservation(observation);
            tagNEhCoord coordNEH = SurveyLocationTracker.getInstance().updateDistance(correctedObservation);
            if (null != coordNEH)
            {
                // 发送测量结果
                if (TpsCommandLink.getInstance().isOpen())
                {
                    // The outgoing line is @TPCOORD followed by comma-separated values: north,
                    // east and height to 4 decimals, a timestamp, slope distance, horizontal angle
                    // and zenith to 8 decimals, the target type code, prism height, and the target
                    // setting value to 2 decimals.
                    String info = TextFormat.format("@TPCOORD,%.4f,%.4f,%.4f,%s,%.4f,%.8f,%.8f,%d,%.4f,%.2f", coordNEH.getNorth(),
                            coordNEH.getEast(), coordNEH.getHeight(),
                            TextFormat.formatDate("yyyy-MM-dd HH:mm:ss.sss", Calendar.getInstance().getTime()), correctedObservation.slopeDistance,
                            correctedObservation.horizontalAngle, correctedObservation.getDisplayZenith(),
                            correctedObservation.targetSettings.type.getCode(), correctedObservation.targetSettings.prismHeight,
                            correctedObservation.targetSettings.getValue());
                    TpsCommandLink.getInstance().sendCoordinateCommand(info);
                }

                updateSurveyResult();
            }
        }
        else
        {
            if (pointRecorder.getRecordState() == RecordState.RECORD_STATE_RECORDING)
            {
                WaveAlarmController.getInstance().playError();

                showMessageById(R.string.string_prompt_survey_failed);
                pointRecorder.checkReady();
            }
        }
    }

    /**
     * A record event starts a measurement only from the idle state, and a second event during
     * recording is ignored. Any other event only refreshes the icon.
     */
    public void onEventMainThread(RecordButtonEvent recordEvent)
    {
        if (null != recordEvent && recordEvent.isRecord())
        {
            if (pointRecorder.getRecordState() == RecordState.RECORD_STATE_NULL)
                recordPoint(true);
            return;
        }

        updateRecordButtonIcon();
    }

    public void onEventMainThread(TitleRefreshEvent event)
    {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();
    }

    /**
     * Shared by the hardware key and the record button. While a record is active, a single
     * measurement is stopped if one is running, and otherwise a new measurement is started;
     * continuous mode is simply stopped. When idle, continuous modes start through enterMode, and
     * everything else goes through recordPoint.
     */
    @Override
    protected boolean onCustomKeyDown()
    {
        if (pointRecorder.getRecordState() != RecordState.RECORD_STATE_NULL)
        {
            ImageButton imageButtonStart = (ImageButton) findViewById(R.id.imageButton_Record);

            if (!TpsSurveyController.getInstance().getMode().isContinuous())
            {
                if (imageButtonStart.isSelected())
                {
                    // A selected button means a measurement is running, so it is ended and the
                    // recorder goes back to ready. The icon update below then shows the idle
                    // image.
                    TpsSurveyController.getInstance().refreshDistance();
                    pointRecorder.checkReady();
                }
                else
                {
                    TpsSurveyController.getInstance().enterDefaultMode();
                    imageButtonStart.setSelected(true);
                }
            }
            else
            {
                pointRecorder.checkReady();
            }
            updateRecordButtonIcon();
        }
        else
        {
            // A returning screen always uses precise distance mode instead of the configured mode.
            SurveyMode surveyMode = SoftwareSettings.getInstance().getSurveyMode();
            if (returnSurveyPoint)
                surveyMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

            // Continuous mode is entered only if the controller is not already measuring distance.
            // Save is then swapped for TpsClose, the button that ends it.
            if (surveyMode.isContinuous() && !TpsSurveyController.getInstance().isDistanceMode())
            {
                TpsSurveyController.getInstance().enterMode(surveyMode);

                setViewVisibility(R.id.imageButton_Save, View.GONE);
                setViewVisibility(R.id.imageButton_TpsClose, View.VISIBLE);
            }
            else
            {
                recordPoint(true);
            }
        }
        return true;
    }

    /**
     * Prepares the recorder for one point from the form fields and starts it. The checks run in
     * order: debounce, connection, command validity, then name. Any failure returns before the
     * recorder is changed.
     */
    public void recordPoint(boolean bReflectorAlarm)
    {
        // 连续点击保护
        if ((System.currentTimeMillis() - lastRecordClickTime) < 500)
            return;
        lastRecordClickTime = System.currentTimeMillis();

        // 检查连接状态
        if (!checkTpsConnected())
            return;

        // 检查测量开始
        if (!TpsCommand.getInstance().isValid())
            return;

        // name and code
        String strName = "";
        TextView textViewName = (TextView) findViewById(R.id.editText_Name);
        // Without a name view the name stays empty and is not validated. When the view exists, an
        // empty name or one containing invalid characters stops the record with a toast.
        if (null != textViewName)
        {
            strName = textViewName.getText().toString();
            if (null == strName || strName.isEmpty())
            {
                AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_input_name_null));
                return;
            }

            if (TextFormat.hasInvalidChar(strName))
            {
                AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_name_error));
                return;
            }
        }

        pointRecorder.setPointName(strName);

        String strCode = getViewText(R.id.editText_Code);
        pointRecorder.setCode(strCode);
        pointRecorder.setRemark("");
        // 如果地物特征和点编码相同,则更换地物特征
        if (!strCode.isEmpty() && strCode.equals(getIntent().getStringExtra("PointCode")))
        {
            pointRecorder.setRemark(getIntent().getStringExtra("PointNote"));
        }
        else
        {
            pointRecorder.setRemark("");
        }

        // layer
        String strLayer = getViewText(R.id.layoutSelect_LayerName);
        pointRecorder.setProjectName(strLayer);

        // resumeRecording is called before enterDefaultMode, so the recorder is already waiting
        // when the instrument starts measuring.
        pointRecorder.resumeRecording(false);

        if (bReflectorAlarm && !TpsSurveyController.getInstance().getMode().isContinuous())
        {
            TpsSurveyController.getInstance().enterDefaultMode();
        }
    }

    /**
     * Back is handled in layers. A visible custom input view is hidden first. A running
     * measurement keeps the screen open, and an active recording is stopped instead of closing.
     * Only from the idle state is the recorder released and the previous work mode restored.
     */
    @Override
    public void finish()
    {
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE)
        {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }

        // recording
        if (null != pointRecorder)
        {
            if (((ImageButton) findViewById(R.id.imageButton_Record)).isSelected())
                return;

            if (pointRecorder.getRecordState() == RecordState.RECORD_STATE_RECORDING)
            {
                pointRecorder.checkReady();
                setViewVisibility(R.id.linearLayout_Tip, View.GONE);
                return;
            }

            // Clearing the listener before checkReady keeps recorder callbacks from reaching an
            // activity that is closing.
            pointRecorder.setWorkInfo(null);
            pointRecorder.checkReady();
        }

        WorkModeManager.getInstance().setWorkMode(surveyWorkMode);
        // Recent codes are saved only on a real close, not when finish() returns early.
        CodeLibraryManager.getInstance().saveRecentCodes();

        super.finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        // 根据事件源 id 进行事件分流
        {
        case R.id.imageButton_Record:
            onCustomKeyDown();
            break;

        case R.id.button_Finish:
            pointRecorder.clear();
            break;

        // The prompt decision reads the save setting before the menu action toggles it. For
        // example, with saving off and a point pending, the prompt appears, saving turns on, and
        // the background below switches to the selected style.
        case R.id.imageButton_Save:
            if (null != pointRecorder.getPoint() && !PointSurveyConfig.getInstance().isEnableSaveSurveyPoint())
            {
                messageHandler.sendEmptyMessage(MSG_SAVE_PROMPT);
            }
            else
            {
                pointRecorder.resetRecord();
            }
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT.getOrdinal());

            ((CustomImageButton) findViewById(R.id.imageButton_Save)).setBackgroundResource(PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() ? R.drawable.selector_main_button_select
                    : R.drawable.selector_main_button);
            break;

        // Ends continuous measurement and brings Save back, which reverses the swap made in
        // onCustomKeyDown.
        case R.id.imageButton_TpsClose:
            TpsSurveyController.getInstance().refreshDistance();
            setViewVisibility(R.id.imageButton_Save, View.VISIBLE);
            setViewVisibility(R.id.imageButton_TpsClose, View.GONE);

            break;

        case R.id.linearLayout_Antenna:
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The helper's host is cleared before super.onCreate runs.
        SurveyMenuHelper.getInstance().setHost(null);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tps_point_survey);
        // Must be read before initViews, which uses it to build the bottom menu.
        returnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", false);
        initViews();
        bindCoordinatePair(R.id.editText_North, R.id.editText_East);

        // The previous mode is captured before it is overwritten, so finish can restore it.
        surveyWorkMode = WorkModeManager.getInstance().getWorkMode();
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY_TPS);

        setEditText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS), true);
        setEditText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS), true);

        // A PointCode extra replaces the default code, and updateLayerFromCode then picks its
        // default layer.
        String strCode = getIntent().getStringExtra("PointCode");
        if (null != strCode)
        {
            setEditText(R.id.editText_Code, strCode, true);
        }
        updateLayerFromCode();

        focusView(R.id.editText_Name);

        if (ProgramApplication.analyticsEnabled && !returnSurveyPoint)
        {
            HashMap<String, String> surveyModeMap = new HashMap<String, String>();
            surveyModeMap.put("mode", WorkMode2.WORK_MODE_SURVEY_TPS.toString());
            MobclickAgent.onEvent(this, "survey", surveyModeMap);
        }

        // Registers this activity for the recorder callbacks; finish unregisters it with null.
        pointRecorder.setWorkInfo(this);

        updateSurveyResult();

        // Only the drag handler is attached here. Placing the button waits for
        // onWindowFocusChanged, when sizes are known.
        setupRecordButtonDrag();
    }

    @Override
    protected void onDestroy()
    {
        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
        Rect visibleRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        // Stores the center as fractions of the visible frame so that positionRecordButton can
        // restore it on any screen size. For example, left 900 and right 1020 give a center of
        // 960, which is about 0.889 of a 1080 px width. The integer sum is halved before the cast,
        // so an odd sum loses half a pixel.
        float rightPoint = (float) ((imageButton.getRight() + imageButton.getLeft()) / 2) / visibleRect.width();
        float topPoint = (float) ((imageButton.getBottom() + imageButton.getTop()) / 2) / visibleRect.height();

        SoftwareSettings.getInstance().setRecordButtonX(rightPoint);
        SoftwareSettings.getInstance().setRecordButtonY(topPoint);
        SoftwareSettings.getInstance().save();

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Called on every focus change, but positionRecordButton applies the saved position only
        // once.
        positionRecordButton();
    }

    /**
     * Rebuilds the whole layout, so every view binding, text and listener from onCreate is
     * recreated here. The intent's PointCode is not applied again; the code field gets the mode's
     * default text.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_tps_point_survey);
        initViews();
        bindCoordinatePair(R.id.editText_North, R.id.editText_East);

        setEditText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS), true);
        setEditText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS), true);
        updateLayerFromCode();
        updateSurveyResult();
        setupRecordButtonDrag();
        // Clearing the flag lets the new layout receive the saved position immediately instead of
        // waiting for a focus change.
        recordButtonPositioned = false;
        positionRecordButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the survey-setting shortcut is handled here; its ordinal is the request code. All
        // other keys go to the base class.
        FunctionType functionType = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
        if (functionType == FunctionType.FUNCTION_TYPE_SURVEY_SETTING)
        {
            Intent intent = new Intent(this, SurveySettingActivity.class);
            intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS.getValue());
            startActivityForResult(intent, functionType.getOrdinal()); // 设置测量参数
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(View v, int order)
    {
        // Request codes are FunctionType ordinals, so onActivityResult can tell which screen
        // returned.
        if (order == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal())
        {
            Intent intent = new Intent(this, SurveySettingActivity.class);
            intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS.getValue());
            startActivityForResult(intent, order);
            return;
        }

        if (order == FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal())
        {
            Intent intent;
            // With no built-in camera, which initViews allows for extended-family devices, the USB
            // camera screen is opened instead.
            if (DeviceModel.getCameraCount() == 0)
            {
                intent = new Intent(this, TpsUsbCameraSurveyActivity.class);
            }
            else
            {
                intent = new Intent(this, TpsCameraSurveyActivity.class);
            }
            intent.putExtra("ReturnSurveyPoint", returnSurveyPoint);
            intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_TPS.getValue());
            startActivityForResult(intent, order);

            return;
        }

        // Every other tool-menu item is delegated to the shared menu helper.
        SurveyMenuHelper.getInstance().handleMenuAction(order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // An offline angle or distance entry that did not return 998 with data stops the
        // recording.
        if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal())
        {
            if (998 != resultCode || null == data)
            {
                pointRecorder.checkReady();
            }
            return;
        }

        if (requestCode == FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal())
        {
            // The camera screen may have changed the measure mode, so the Save and TpsClose
            // buttons are set again from the current mode.
            setViewVisibility(R.id.imageButton_Save, TpsSurveyController.getInstance().getMode().isContinuous() ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.imageButton_TpsClose, TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.GONE);

            // When returning a point, the camera screen's ObjectID is passed on to this screen's
            // caller, or -1 if the extra is missing.
            if (returnSurveyPoint && 998 == resultCode)
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("ObjectID", data.getIntExtra("ObjectID", -1));
                setResult(998, resultIntent);
                finish();

                return;
            }
            return;
        }

        // 天线配置返回重新设置值显示
        if (1774 == (0xFFFF & requestCode))
        {
            UnitType unitType = ProjectManager.getInstance().getDistanceUnit();

            ImageView imageViewAntennaImage = (ImageView) findViewById(R.id.imageView_AntennaImage);
            ReflectorType type = TpsAntennaConfig.getInstance().type;
            imageViewAntennaImage.setBackgroundResource(type.getIconResource());
            String strAntennaText = TextFormat.formatValue(unitType.convert(TpsAntennaConfig.getInstance().getHeight()), true) + unitType.getUnitName();
            if (type == ReflectorType.TYPE_TARGET_PRISM || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
                strAntennaText += "," + TextFormat.formatValue(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
            setViewText(R.id.textView_AntennaValue, strAntennaText);

            SurveyRecordPoint recordPoint = SurveyLocationTracker.getInstance().getSurveyRecord();
            if (null != recordPoint && SurveyLocationTracker.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE)
            {
                recordPoint.setCoordSetting(TpsOrientationSetup.getCurrent());
                recordPoint.isValid();
                updateSurveyResult();
            }

            return;
        }

        // The base class sees every other result before the code-selection case below.
        super.onActivityResult(requestCode, resultCode, data);

        switch (0xFFFF & requestCode)
        {
        case 1367: // 选择输入用户编码
            CustomEditTextCodeSpinner editCode = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
            editCode.refreshCodes();

            if (null != data)
            {
                String strCode = data.getStringExtra("resultValue");
                if (null != strCode)
                {
                    // With addCode set, the chosen code is appended to the existing one using the
                    // configured separator. For example, "TREE" plus "POLE" with a "," separator
                    // gives "TREE,POLE". An empty field takes the new code alone.
                    boolean bAddCode = data.getBooleanExtra("addCode", false);
                    if (bAddCode)
                    {
                        String strOldCode = getViewText(R.id.editText_Code);
                        if (!strOldCode.isEmpty())
                            strCode = strOldCode + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
                    }

                    setViewText(R.id.editText_Code, strCode);

                    // The layer follows the combined code text, so an appended code is looked up
                    // as the whole string.
                    updateLayerFromCode();
                }
            }
            break;
        }
    }
}
