/*
 * Runs a photo stakeout screen that shows a camera photo streamed over TCP from the receiver, with
 * its camera pose, and places stake deltas, the record button icon and tool menus around it, all
 * refreshed on location updates. In onCreate the activity saves, then replaces, the stakeout
 * reference and the record listener, installs a packet parser on the socket, builds the menus and
 * posts MSG_INIT_COMMANDS. The socket is opened only from MSG_RETRY_INIT, which is posted one
 * second after the init command dialog is dismissed. Record-session callbacks, socket results and
 * decoded frames all reach the views through messageHandler or runOnUiThread, so view changes run
 * on the main thread. The receive callback frames packets out of streamBuffer, checks their CRC
 * and hands message 0x40 images to decodeAndShowPhoto. finish and onDestroy put back the saved
 * reference and listener; finish also sends the closing 0x38 command and closes the socket.
 */
package com.melvilor.survey;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.brametor.arrtksdk.algo.ArRtkCameraData;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.record.SurveyRecord2;

import app.device.config.TiltSensorType;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

// ============================================================================
// 图片放样
// ============================================================================

public class PhotoStakeoutActivity_Singular extends CommonEventBaseActivity
        implements RecordListener, View.OnClickListener, ItemClickListener {

    /**
     * Created once by registerSensors(true); onPause unregisters it and onResume registers the
     * same object again. Its callback writes the phone compass azimuth into
     * HeadingCalculator.pdaCompass.
     */
    private HeadingSensorListener orientationListener;

    /**
     * Stakeout reference that was in force before onCreate switched to TYPE_AR_AZIMUTH; finish
     * writes it back only when it is non-null.
     */
    private DirectionType savedAzimuthMode = null;
    /**
     * Record listener that RecordSession had before this activity took over; onDestroy restores it
     * even when it is null.
     */
    private RecordListener savedRecordListener = null;

    /**
     * True selects the expanded icon layout (layout_des_direction_max) and false the compact text
     * layout; tapping layout_des_direction toggles it.
     */
    private boolean isHeightMode = true;

    /**
     * TCP link that carries only the photo stream. MSG_RETRY_INIT opens it after the init
     * commands, and finish closes it.
     */
    private TcpSocketIo gnssReceiver = new StakeoutReceiverSettings();

    /**
     * Collects raw socket bytes across callbacks so that a packet split over several reads can be
     * put back together. The frame parser rejects any packet longer than 0x240000 bytes, which is
     * below the 0x280000 given here.
     */
    private ByteBufferReader streamBuffer = new ByteBufferReader(0x280000);
    /**
     * Holds a copy of the latest image bytes and is reused from frame to frame, growing only when
     * a larger image arrives; imageLength says how much of it is valid.
     */
    private byte[] imageBytes = null;
    private int imageLength = 0;

    private String saveImageToFile(byte[] data, int offset, int length, String filename) {
        String filePath = ProjectManager.getInstance().getCacheDir() + "/" + filename;
        try {
            File f = new File(filePath);
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(data, offset, length);
            fos.flush();
            fos.close();
            return filePath;
        } catch (Exception e) {
            Log.d("debugd", "bytesToImageFile: " + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Last tilt state written to text_ins_state. The text is rewritten only when the state
     * changes.
     */
    private int lastInsState = 0;
    /**
     * Drawable id currently on the record button, or -1 before the first set, so a drawable is
     * loaded only when the icon actually changes.
     */
    private int lastRecordIcon = -1;

    // Message types
    private final int MSG_RECORD_STOPPED = 0;
    private final int MSG_RECORD_PAUSED = 1;
    private final int MSG_RECORD_RESUMED = 2;
    /**
     * The validation and progress messages carry their values in a Bundle, under the keys written
     * by onMessage and onRecordProgress.
     */
    private final int MSG_VALIDATION_RESULT = 3;
    private final int MSG_PROGRESS_UPDATE = 4;
    private final int MSG_COLLECT_FINISHED = 5;
    /**
     * Init sequence: MSG_INIT_COMMANDS queues the device commands and MSG_RETRY_INIT opens the
     * socket; the remaining three report outcomes and end the busy state.
     */
    private final int MSG_INIT_COMMANDS = 16;
    private final int MSG_RETRY_INIT = 17;
    private final int MSG_INIT_FAILED = 18;
    private final int MSG_CONNECT_FAILED = 19;
    private final int MSG_CONNECT_OK = 20;
    private final int MSG_UNUSED = 21;  // 未使用

    /**
     * Rotated bitmap on screen now. It is kept so it can be recycled when the next frame replaces
     * it and again in onDestroy.
     */
    private Bitmap photoBitmap = null;
    /**
     * Makes showRecordButton act only once; onConfigurationChanged clears it so the button is
     * shown again after a configuration change.
     */
    private boolean recordButtonSized = false;

    // ==================== 消息处理 ====================

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_STOPPED:
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    // The button is deselected before the icon refresh, so updateRecordButtonIcon
                    // picks a fix-state icon rather than the stop icon.
                    updateRecordButtonIcon();
                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);

                    // When code selection and survey confirmation are both on and auto-save is
                    // off, the point goes to SurveyPointSaveActivity for the user to confirm.
                    // Otherwise it is recorded at once.
                    if (PointSurveyConfig.getInstance().isCodeSelectionNeeded()
                            && PointSurveyConfig.getInstance().isEnableSurveyConfirm()
                            && !RecordSession.getInstance().isAutoSave()) {
                        Intent it = new Intent(AppUtils.context, SurveyPointSaveActivity.class);
                        startActivityForResult(it,
                                FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
                    } else {
                        // Records without the confirm screen. If recording fails, the session is
                        // discarded.
                        RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback() {
                            @Override
                            public void onError() {
                                RecordSession.getInstance().discard();
                            }

                            @Override
                            public void onSuccess() {}
                        });
                    }
                    break;

                // Posted by onRecordStarted. It resets the button and hides the progress bar, as
                // the stop case does, but saves nothing.
                case MSG_RECORD_PAUSED:
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButtonIcon();
                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    break;

                // Shows the validation prompt and offers the Continue button only when the sample
                // was flagged valid.
                case MSG_VALIDATION_RESULT:
                    ((CustomTimerView) findViewById(R.id.timerView))
                            .setPromptTextString(msg.getData().getString("Error"));
                    setViewVisibility(R.id.button_Continue,
                            msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
                    break;

                // Moves the timer to the step index the session reported and shows its prompt.
                case MSG_PROGRESS_UPDATE:
                    CustomTimerView timerView2 = (CustomTimerView) findViewById(R.id.timerView);
                    timerView2.setPosValue(msg.getData().getInt("Index"));
                    timerView2.setPromptTextString(msg.getData().getString("Message"));
                    break;

                // Hides Continue once collection is done; INVISIBLE rather than GONE keeps its
                // space in the layout.
                case MSG_COLLECT_FINISHED:
                    setViewVisibility(R.id.button_Continue, View.INVISIBLE);
                    break;

                // Only the singular command type gets init commands. For any other type the list
                // stays empty, so no dialog runs and the socket is never opened from here.
                case MSG_INIT_COMMANDS:
                    ArrayList<CommandItem> lstCommand = new ArrayList<CommandItem>();
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
                        CommandItem command = new CommandItem();
                        // Command 0x38 takes a 16-byte payload whose first byte is 1. finish sends
                        // the same id with an all-zero payload.
                        command.command = CommandPacketBuilder.buildPacket((short) 0x38,
                                new byte[]{1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}, 2, 0);
                        command.responseHeader = "@GECN38;";
                        command.sendMode = 5;
                        command.waitMode = 5;
                        command.description = AppUtils.getStringRes(R.string.SYS_BASE_INITIALIZE);
                        lstCommand.add(command);

                        command = new CommandItem();
                        // Command 0x39, with a two-byte zero payload, is queued after 0x38.
                        command.command = CommandPacketBuilder.buildPacket((short) 0x39,
                                new byte[]{0,0}, 0, 0);
                        command.responseHeader = "@GECN39;";
                        command.sendMode = 3;
                        command.waitMode = 5;
                        command.description = AppUtils.getStringRes(R.string.SYS_BASE_INITIALIZE);
                        lstCommand.add(command);
                    }

                    if (lstCommand.size() > 0) {
                        // This list replaces whatever commands the shared response handler held
                        // before; the waiting layout then runs them.
                        CommandResponseHandler.getInstance().replaceItems(lstCommand);

                        CustomCommandWaittingLayout commandWaittingLayout =
                                (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                        // Stopping the dialog reports failure. Any dismissal, successful or not,
                        // schedules MSG_RETRY_INIT one second later, and that opens the socket.
                        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                            @Override
                            public void onStopped() {
                                messageHandler.sendEmptyMessage(MSG_INIT_FAILED);
                            }

                            @Override
                            public void onDismissed(boolean isSuccess) {
                                messageHandler.sendEmptyMessageDelayed(MSG_RETRY_INIT, 1000);
                            }
                        });
                        commandWaittingLayout.start();
                    }
                    break;

                // Opens the TCP receiver. The connect result comes back through the IoCallback set
                // in onCreate as MSG_CONNECT_OK or MSG_CONNECT_FAILED.
                case MSG_RETRY_INIT:
                    setInitBusy(true);
                    gnssReceiver.open();
                    break;

                case MSG_INIT_FAILED:
                    // The init dialog was stopped, so the socket is not opened.
                    showMessageById(R.string.SYS_FS_INTI_ERROR);
                    setInitBusy(false);
                    break;

                case MSG_CONNECT_FAILED:
                    // The socket could not connect; the busy state ends so the user can act again.
                    showMessageById(R.string.string_prompt_connect_failed);
                    setInitBusy(false);
                    break;

                case MSG_CONNECT_OK:
                    setInitBusy(false);
                    break;

                // decodeAndShowPhoto posts -1 once a new frame and its camera data are in the
                // panel, so the overlay redraws against them.
                case -1:
                    // 重绘图片视图
                    DrawPanelPhotoView drawPanelPhotoView = findViewById(R.id.drawPanelPhotoView);
                    drawPanelPhotoView.invalidate();
                    break;

                default:
                    break;
            }
        }
    };

    // ==================== 辅助方法 ====================

    /**
     * 更新放样偏差数据显示
     */
    private void updateStakeDeltaDisplay() {
        // Reads the latest stake result. If there is none yet, the previous values stay on screen.
        tagStakeResult result = DisplayItemText.getInstance().getStakeResult();
        if (result == null) return;

        // Each delta is shown as a direction label chosen by its sign, plus its absolute value in
        // the project length unit. Zero counts as fill, forward, right, north or east.
        UnitType utLength = ProjectManager.getInstance().getLengthUnit();

        if (isHeightMode) {
            // ========== 展开模式：带图标显示各方向偏差 ==========

            // 1.1 Height delta - Fill/Cut
            double deltaHeight = result.getDeltaHeight();
            ImageView imageViewFillCut = (ImageView) findViewById(R.id.img_direction_height);
            // For example, a deltaHeight of -0.125 m gives the cut icon and label and shows 0.125
            // converted to the project unit.
            if (deltaHeight >= 0) {
                imageViewFillCut.setImageResource(R.drawable.icon_to_fill);
                setTextById(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
            } else {
                imageViewFillCut.setImageResource(R.drawable.icon_to_cut);
                setTextById(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
            }
            setTextById(R.id.text_des_deltaH, StringUtils.format2("%s%s",
                    StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(deltaHeight))),
                    utLength.getSymbol()));

            // 1.2 North/East or Forward/Backward
            if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                // 前后左右模式
                double forward = result.getDeltaForward();
                // Forward and backward reuse the north image and the X text slots, so both modes
                // share one layout.
                ImageView imageViewForward = (ImageView) findViewById(R.id.img_direction_north);
                if (forward >= 0) {
                    imageViewForward.setImageResource(R.drawable.icon_to_front);
                    setTextById(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
                } else {
                    imageViewForward.setImageResource(R.drawable.icon_to_back);
                    setTextById(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
                }
                setTextById(R.id.text_des_deltaX, StringUtils.format2("%s%s",
                        StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(forward))),
                        utLength.getSymbol()));

                double right = result.getDeltaRight();
                // Right and left reuse the east image and the Y text slots.
                ImageView imageViewRight = (ImageView) findViewById(R.id.img_direction_east);
                if (right >= 0) {
                    imageViewRight.setImageResource(R.drawable.icon_to_right);
                    setTextById(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
                } else {
                    imageViewRight.setImageResource(R.drawable.icon_to_left);
                    setTextById(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
                }
                setTextById(R.id.text_des_deltaY, StringUtils.format2("%s%s",
                        StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(right))),
                        utLength.getSymbol()));
            } else {
                // 东北模式
                double deltaN = StakeoutConfig.getInstance().isCorrectedAzimuth()
                        ? result.getCorrectedDeltaNorth() : result.getDeltaNorth();
                // North/east mode uses the corrected deltas when isCorrectedAzimuth is set and the
                // plain ones otherwise; east below makes the same choice.
                ImageView imageViewNorth = (ImageView) findViewById(R.id.img_direction_north);
                if (deltaN >= 0) {
                    imageViewNorth.setImageResource(R.drawable.icon_to_north);
                    setTextById(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
                } else {
                    imageViewNorth.setImageResource(R.drawable.icon_to_south);
                    setTextById(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
                }
                setTextById(R.id.text_des_deltaX, StringUtils.format2("%s%s",
                        StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(deltaN))),
                        utLength.getSymbol()));

                double deltaE = StakeoutConfig.getInstance().isCorrectedAzimuth()
                        ? result.getCorrectedDeltaEast() : result.getDeltaEast();
                ImageView imageViewEast = (ImageView) findViewById(R.id.img_direction_east);
                if (deltaE >= 0) {
                    imageViewEast.setImageResource(R.drawable.icon_to_east);
                    setTextById(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
                } else {
                    imageViewEast.setImageResource(R.drawable.icon_to_west);
                    setTextById(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
                }
                setTextById(R.id.text_des_deltaY, StringUtils.format2("%s%s",
                        StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(deltaE))),
                        utLength.getSymbol()));
            }
        } else {
            // ========== 简略模式：文字显示各方向偏差 ==========
            double deltaHeight = result.getDeltaHeight();
            // Compact mode puts the label and the value into one text as label:value, without a
            // unit symbol.
            setTextById(R.id.text_des_deltaHeight, StringUtils.format2("%s:%s",
                    deltaHeight >= 0 ? getString(R.string.string_display_bar_to_fill)
                            : getString(R.string.string_display_bar_to_cut),
                    StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(deltaHeight)))));

            // The same sign rules as the expanded mode decide each label here.
            if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                double forward = result.getDeltaForward();
                setTextById(R.id.text_des_deltaNorth, StringUtils.format2("%s:%s",
                        forward >= 0 ? getString(R.string.string_display_bar_forward)
                                : getString(R.string.string_display_bar_backward),
                        StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(forward)))));

                double right = result.getDeltaRight();
                setTextById(R.id.text_des_deltaEast, StringUtils.format2("%s:%s",
                        right >= 0 ? getString(R.string.string_display_bar_right)
                                : getString(R.string.string_display_bar_left),
                        StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(right)))));
            } else {
                double deltaN = StakeoutConfig.getInstance().isCorrectedAzimuth()
                        ? result.getCorrectedDeltaNorth() : result.getDeltaNorth();
                setTextById(R.id.text_des_deltaNorth, StringUtils.format2("%s:%s",
                        deltaN >= 0 ? getString(R.string.string_display_bar_to_north)
                                : getString(R.string.string_display_bar_to_south),
                        StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(deltaN)))));

                double deltaE = StakeoutConfig.getInstance().isCorrectedAzimuth()
                        ? result.getCorrectedDeltaEast() : result.getDeltaEast();
                setTextById(R.id.text_des_deltaEast, StringUtils.format2("%s:%s",
                        deltaE >= 0 ? getString(R.string.string_display_bar_to_east)
                                : getString(R.string.string_display_bar_to_west),
                        StringUtils.formatDefault(utLength.convertFromMeters(Math.abs(deltaE)))));
            }
        }
    }

    /**
     * 设置记录按钮可拖动
     */
    private void setupRecordButtonDrag() {
        // The touch listener takes over the button's click handling. It returns true for every
        // event, and a release without a drag calls onClick itself.
        final ImageButton imageButtonRecord = (ImageButton) findViewById(R.id.imageButton_Record);
        imageButtonRecord.setOnTouchListener(new View.OnTouchListener() {
            // lastX and lastY hold the previous raw touch point. left and top hold the button
            // centre in parent coordinates, not its edges.
            float lastX = 0;
            float lastY = 0;
            float left = 0;
            float top = 0;

            // w is the side of the square button and h is the smallest distance the centre keeps
            // from any parent edge. Both are converted from dp, for example 128 px and 72 px at
            // density 2.
            final int w = (int) AppUtils.dpToPx(PhotoStakeoutActivity_Singular.this, 64);
            final int h = (int) AppUtils.dpToPx(PhotoStakeoutActivity_Singular.this, 36);
            // One LayoutParams object is reused for every move. Its size stays w by w and only the
            // margins change.
            final RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(w, w);
            boolean moved = false;

            boolean isInside(float x, float y, View view) {
                if (view == null) {
                    return false;
                }

                return (x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom());
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View vParent = (View) imageButtonRecord.getParent();
                switch (event.getAction()) {
                    // On touch down the current bounds become a centre, using integer division:
                    // left 100 and right 228 give a centre of 164.
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        moved = false;

                        left = (imageButtonRecord.getLeft() + imageButtonRecord.getRight()) / 2;
                        top = (imageButtonRecord.getTop() + imageButtonRecord.getBottom()) / 2;

                        imageButtonRecord.setPressed(true);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;

                        // A drag starts only after the finger moves more than 8 px on either axis,
                        // so a tap that wobbles slightly still counts as a click.
                        if (!moved && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
                            moved = true;
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }

                        // A step that would bring the centre within h of an edge is dropped whole,
                        // and the start point is not updated, so the next event measures from the
                        // last accepted position.
                        if (moved) {
                            if (left + dx < h)
                                break;
                            if (vParent.getWidth() - (left + dx) < h)
                                break;
                            if (top + dy < h)
                                break;
                            if (vParent.getHeight() - (top + dy) < h)
                                break;

                            top += dy;
                            left += dx;

                            // The margins place a w-wide square around the new centre. With w 128
                            // and centre 300 in a 1080-wide parent, the left margin is 236 and the
                            // right one 716.
                            float leftMargin = left - w / 2;
                            float topMargin = top - w / 2;
                            float rightMargin = vParent.getWidth() - (left + w / 2);
                            float bottomMargin = vParent.getHeight() - (top + w / 2);

                            // If the square would overflow an edge, that margin is pinned to zero
                            // and the opposite one is set so the square stays centred on the same
                            // point, which makes it narrower.
                            if (leftMargin < 0) {
                                leftMargin = 0;
                                rightMargin = vParent.getWidth() - 2 * left;
                            } else if (rightMargin < 0) {
                                leftMargin = vParent.getWidth() - 2 * (vParent.getWidth() - left);
                                rightMargin = 0;
                            }
                            if (topMargin < 0) {
                                topMargin = 0;
                                bottomMargin = vParent.getHeight() - 2 * top;
                            } else if (bottomMargin < 0) {
                                topMargin = vParent.getHeight() - 2 * (vParent.getHeight() - top);
                                bottomMargin = 0;
                            }

                            // If clamping made the horizontal and vertical spans unequal, both are
                            // reset to the smaller span around the same centre so the button stays
                            // square.
                            if (vParent.getWidth() - leftMargin - rightMargin != vParent.getHeight() - topMargin - bottomMargin) {
                                float ww = Math.min(vParent.getWidth() - leftMargin - rightMargin, vParent.getHeight() - topMargin - bottomMargin);
                                leftMargin =  left - ww / 2;
                                rightMargin =  vParent.getWidth() - (left + ww / 2);
                                topMargin =  top - ww / 2;
                                bottomMargin =  vParent.getHeight() - (top + ww / 2);
                            }

                            // The float margins are cut to int when they are applied.
                            lp2.setMargins((int)leftMargin, (int)topMargin, (int)rightMargin, (int)bottomMargin);

                            imageButtonRecord.setLayoutParams(lp2);
                            // The start point moves up only after an accepted step.
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }
                        break;
                    // A release without a drag counts as a tap on the record button; after a drag
                    // nothing is recorded.
                    case MotionEvent.ACTION_UP:
                        if (!moved)
                            onClick(imageButtonRecord);
                        imageButtonRecord.setPressed(false);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 显示记录按钮
     */
    private void showRecordButton() {
        // Runs from onWindowFocusChanged and onConfigurationChanged. The flag stops repeated focus
        // changes from doing the work again.
        if (recordButtonSized) {
            return;
        }

        int iBoundWidth = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(iBoundWidth, iBoundWidth);

        ImageButton imageButtonRecord = (ImageButton) findViewById(R.id.imageButton_Record);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        imageButtonRecord.setVisibility(View.VISIBLE);

        recordButtonSized = true;
    }

    /**
     * 注册传感器
     */
    private void registerSensors(boolean isCreate) {
        // The listener is created only on a call with isCreate true. onResume passes false, so it
        // only registers the existing listener again after onPause removed it.
        if (null == orientationListener && isCreate) {
            orientationListener = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback() {
                @Override
                public void onHeadingChanged(float pitch, float azimuth, float roll) {
                    // Only the azimuth is used, stored in the static HeadingCalculator.pdaCompass;
                    // pitch and roll are ignored.
                    HeadingCalculator.pdaCompass = azimuth;
                }
            });
        }
        if (null != orientationListener) {
            SensorManager sm = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
            // The accelerometer and the magnetometer both feed the same listener at game rate.
            Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor sensor2 = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            sm.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            sm.registerListener(orientationListener, sensor2, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 初始化工具菜单
     */
    private void initToolMenus() {
        // Continue goes to this activity's onClick, which continues the record session.
        findViewById(R.id.button_Continue).setOnClickListener(this);

        // Tapping the delta panel switches between the expanded and compact layouts and refreshes
        // the values at once, instead of waiting for the next location update.
        findViewById(R.id.layout_des_direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isHeightMode = !isHeightMode;

                setViewVisibility(R.id.layout_des_direction_min, isHeightMode ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.layout_des_direction_max, isHeightMode ? View.VISIBLE : View.GONE);

                updateStakeDeltaDisplay();
            }
        });
        // The starting visibility follows isHeightMode, which begins true, so the expanded layout
        // shows first.
        setViewVisibility(R.id.layout_des_direction_min, isHeightMode ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.layout_des_direction_max, isHeightMode ? View.VISIBLE : View.GONE);

        // 左工具菜单
        CustomToolMenu toolMenuLeft = findViewById(R.id.tool_menu_left);
        toolMenuLeft.setToolMenuClickListener(this);
        toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
        toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
        // The bubble item appears only when the device reports a tilt sensor. onItemClick rebuilds
        // this same list with the same check.
        if (DeviceCommandBase.getInstance().getTiltSensorType() != TiltSensorType.None) {
            toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
        }
        toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
        toolMenuLeft.relayoutButtons();

        // 右工具菜单
        CustomToolMenu toolMenuRight = (CustomToolMenu) findViewById(R.id.tool_menu_right);
        toolMenuRight.setToolMenuClickListener(this);
        toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
        toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
        toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
        // The close item is added only when the app config makes it visible.
        if (AppUtils.getAppConfig().isCloseMenuVisible()) {
            toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
        }
        toolMenuRight.relayoutButtons();

        // 设置记录按钮
        setupRecordButtonDrag();

        // Starts the device init sequence, which ends with the socket open.
        messageHandler.sendEmptyMessage(MSG_INIT_COMMANDS);
    }

    /**
     * 是否正在解码照片
     */
    private boolean isDecoding = false;

    /**
     * 解码并显示照片
     */
    private void decodeAndShowPhoto(byte[] imgBuf, int offset, int length, ArRtkCameraData cameraData) {
        // Called from the socket receive callback. A null buffer is ignored.
        if (imgBuf == null) {
            return;
        }

        // 防止并发解码
        if (isDecoding) {
            // While one frame waits for the UI thread, frames that arrive in the meantime are
            // dropped rather than queued.
            return;
        }
        isDecoding = true;

        // 在 UI 线程中执行解码
        // 复制数据以避免缓冲区被覆盖的问题
        if (imageBytes == null || imageBytes.length < length) {
            // The receiver reuses its packet buffer for the next packet, so the image is copied
            // out first. The copy array only ever grows.
            imageBytes = new byte[length];
        }
        System.arraycopy(imgBuf, offset, imageBytes, 0, length);
        imageLength = length;
        
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 解码图片
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageLength);
                if (bitmap == null) {
                    isDecoding = false;
                    return;
                }

                // 顺时针旋转 90 度
                Matrix matrix = new Matrix();
                // Frames are turned 90 degrees clockwise, so the width and height passed to the
                // panel are the rotated ones, swapped from the source.
                matrix.setRotate(90);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The decoded source is no longer needed once the rotated copy exists.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // 显示图片
                ImageView imageView = findViewById(R.id.imageView_PhotoImage);
                // The new bitmap goes on the view before the previous one is recycled, so the view
                // never draws a recycled bitmap.
                imageView.setImageBitmap(rotatedBitmap);

                // 释放旧的 Bitmap
                if (photoBitmap != null && !photoBitmap.isRecycled()) {
                    photoBitmap.recycle();
                    photoBitmap = null;
                }

                // 更新 DrawPanelPhotoView 的照片数据
                DrawPanelPhotoView drawPanelPhotoView = findViewById(R.id.drawPanelPhotoView);
                // The receiver builds a new camera data object for each packet, so later packets
                // cannot change the pose paired with this image.
                drawPanelPhotoView.setArRtkCameraData(cameraData);
                drawPanelPhotoView.setPhotoSize(rotatedBitmap.getWidth(), rotatedBitmap.getHeight());

                // 保存新的 Bitmap
                photoBitmap = rotatedBitmap;

                // 重置解码标志
                isDecoding = false;

                // 发送消息触发重绘
                messageHandler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * 更新记录按钮图标
     */
    private void updateRecordButtonIcon() {
        // Icon priority: the stop icon while recording. Otherwise the invalid icon unless the
        // location is valid with a fix; then the tilt-state icons, then NMEA parsing, then fixed,
        // float or single by solution type.
        ImageButton imageButtonRecord = (ImageButton) findViewById(R.id.imageButton_Record);

        int iconRes = R.drawable.main_menu_survey_record_invalid;

        if (imageButtonRecord.isSelected()) {
            iconRes = R.drawable.main_menu_survey_record_stop;
        } else {
            // A tilt state above zero shows the tilt panel. Its text is refreshed only when the
            // value differs from lastInsState.
            int iInsState = LocationManager2.getInstance().getTiltState();
            setViewVisibility(R.id.linearLayout_ins_state, ((iInsState > 0) ? View.VISIBLE : View.GONE));
            if (lastInsState != iInsState) {
                lastInsState = iInsState;
                setTextById(R.id.text_ins_state, LocationManager2.getInsStatusText(lastInsState));
            }

            // Without a valid fix the tilt panel is hidden again and the icon stays the invalid
            // one.
            if (!LocationManager2.getInstance().isLocationValid() ||
                    LocationManager2.getInstance().getSolutionType() == FixType.FIX_TYPE_INVALID) {
                setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
            } else {
                FixType fixType = LocationManager2.getInstance().getSolutionType();
                if (iInsState > 0) {
                    // Bit 0x8000 is checked before bit 0x0002, so a state with both bits shows the
                    // centre icon; with neither bit it shows the false icon.
                    if ((iInsState & 0x8000) > 0) {
                        iconRes = R.drawable.main_menu_survey_ins_center;
                    } else if ((iInsState & 0x0002) > 0) {
                        iconRes = R.drawable.main_menu_survey_ins_true;
                    } else {
                        iconRes = R.drawable.main_menu_survey_ins_false;
                    }
                } else if (DeviceConnectionManager.getInstance().isNmeaParsing()) {
                    iconRes = R.drawable.main_menu_survey_ins_false;
                } else if (fixType == FixType.FIX_TYPE_FIXED
                        || fixType == FixType.FIX_TYPE_PPP
                        || fixType == FixType.FIX_TYPE_FIXED_TAP) {
                    iconRes = R.drawable.main_menu_survey_record_fix;
                } else if (fixType == FixType.FIX_TYPE_FRTK
                        || fixType == FixType.FIX_TYPE_FRTK_TAP
                        || fixType == FixType.FIX_TYPE_DGPS) {
                    iconRes = R.drawable.main_menu_survey_record_float;
                } else
                    iconRes = R.drawable.main_menu_survey_record_sigle;
            }
        }

        // Skips setImageDrawable when the chosen icon is already shown.
        if (lastRecordIcon != iconRes) {
            lastRecordIcon = iconRes;
            imageButtonRecord.setImageDrawable(getDrawable(iconRes));
        }
    }

    // ==================== RecordListener ====================

    @Override
    public void onReset() {
        Message message = new Message();
        message.what = MSG_RECORD_RESUMED;
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * A record session has begun collecting. Selecting the button makes the icon refresh show
     * stop; Continue is hidden and the timer takes the session's mode and maximum.
     */
    @Override
    public void onRangeChanged(int iMode, int iMax) {
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
        updateRecordButtonIcon();
        setViewVisibility(R.id.button_Continue, View.GONE);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

        CustomTimerView timerView1 = (CustomTimerView) findViewById(R.id.timerView);
        timerView1.setDrawBackground(Color.WHITE);
        timerView1.setMode(iMode);
        timerView1.setMaxValue(iMax);
        timerView1.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
    }

    @Override
    public void onSample(long timeMs, double angleX, double angleY, double diff) {
        // ignore
    }

    /**
     * The handler hides Continue on the main thread.
     */
    @Override
    public void onRecordFinished() {
        Message message = new Message();
        message.what = MSG_COLLECT_FINISHED;
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onRecordStarted() {
        Message message = new Message();
        message.what = MSG_RECORD_PAUSED;
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * The save step runs later, in the handler, on the main thread.
     */
    @Override
    public void onRecordStopped() {
        Message message = new Message();
        message.what = MSG_RECORD_STOPPED;
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * The keys Valid and Error must match what the MSG_VALIDATION_RESULT case reads.
     */
    @Override
    public void onMessage(boolean isValid, String prompt) {
        Message message = new Message();
        message.what = MSG_VALIDATION_RESULT;
        Bundle data = new Bundle();
        data.putBoolean("Valid", isValid);
        data.putString("Error", prompt);
        message.setData(data);
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * The keys Index and Message must match what the MSG_PROGRESS_UPDATE case reads.
     */
    @Override
    public void onRecordProgress(int iCode, String prompt) {
        Message message = new Message();
        message.what = MSG_PROGRESS_UPDATE;
        Bundle data = new Bundle();
        data.putInt("Index", iCode);
        data.putString("Message", prompt);
        message.setData(data);
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onClear() {
        // Hides the progress bar and returns the button to its fix-state icon.
        setViewVisibility(R.id.linearLayout_Progress, View.GONE);
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
        updateRecordButtonIcon();
    }

    // ==================== View.OnClickListener ====================

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_Continue:
                // Continues the current collection after a valid sample.
                RecordSession.getInstance().continueRecord();
                break;

            case R.id.imageButton_Record:
                // Any session state other than RECORD_STATE_NULL means a record is running, so the
                // same button stops it; otherwise it starts a smooth record.
                if (RecordSession.getInstance().getState() != RecordState.RECORD_STATE_NULL) {
                    RecordSession.getInstance().stop();
                } else {
                    SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
                }
                break;
        }
    }

    // ==================== ItemClickListener ====================

    @Override
    public void onItemClick(View view, int iFunctionType) {
        // handleMenuAction runs first for every item, and the screen updates below come after it.
        int stakePointType = FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal();
        // The test compares with the PRE and NEXT ordinals, so isReload is true for either item
        // while stakeout is enabled.
        boolean isReload = (iFunctionType == stakePointType
                || iFunctionType == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal())
                && StakeoutConfig.getInstance().isStakeoutEnabled();

        SurveyMenuHelper.getInstance().handleMenuAction(iFunctionType);

        if (iFunctionType == FunctionType.FUNCTION_TYPE_CLOSE.getOrdinal()) {
            finish();
        } else if (iFunctionType == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()) {
            // After the bubble action the left menu is rebuilt from scratch with the same items as
            // initToolMenus, checking the tilt sensor again.
            CustomToolMenu toolMenuLeft = (CustomToolMenu) findViewById(R.id.tool_menu_left);
            toolMenuLeft.clearItems();
            toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
            toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
            if (DeviceCommandBase.getInstance().getTiltSensorType() != TiltSensorType.None) {
                toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
            }
            toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
            toolMenuLeft.relayoutButtons();
        } else if (iFunctionType == FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal()
                || isReload) {
            // This rebuild adds the close item, as initToolMenus does, when the close menu is
            // configured as visible.
            CustomToolMenu toolMenuRight = (CustomToolMenu) findViewById(R.id.tool_menu_right);
            // Clearing first keeps the rebuild from adding the items twice.
            toolMenuRight.clearItems();
            toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
            toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
            toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
            if (AppUtils.getAppConfig().isCloseMenuVisible()) {
                toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
            }
            toolMenuRight.relayoutButtons();
        }
        // PRE and NEXT change the target point, so the panel redraws at once.
        if (iFunctionType == stakePointType
                || iFunctionType == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) {
            DrawPanelPhotoView drawPanelPhotoView = (DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView);
            drawPanelPhotoView.invalidate();
        }
    }

    // ==================== Events ====================

    @SuppressWarnings("unused")
    public void onEventMainThread(TitleRefreshEvent event) {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LocationUpdateEvent event) {
        // Location updates store a valid position into AppData, then refresh the title, the record
        // icon, the stake deltas and the overlay.
        if (event == null) return;

        if (LocationManager2.getInstance().isLocationValid() &&
                LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
            // Only a valid fix updates AppData's current position; otherwise the previous one is
            // kept while the displays still refresh.
            tagNEhCoord coord = LocationManager2.getInstance().getNEhCoord();
            AppData.getInstance().setCurrentPosition(coord.getNorth(), coord.getEast(), coord.getHeight());
        }

        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshStatus();
        updateRecordButtonIcon();
        updateStakeDeltaDisplay();
        DrawPanelPhotoView drawPanelPhotoView = (DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView);
        drawPanelPhotoView.invalidate();
    }

    // ==================== 生命周期 ====================

    @Override
    public void finish() {
        // Restores the stakeout reference saved in onCreate.
        if (savedAzimuthMode != null) {
            StakeoutConfig.getInstance().setStakeoutReference(savedAzimuthMode);
        }
        // For singular devices, sends 0x38 with an all-zero payload, the counterpart of the init
        // command whose first byte is 1. It goes straight to the connection, not through the
        // command dialog.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
            byte[] data = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
            DeviceConnectionManager.getInstance().sendString(
                    CommandPacketBuilder.buildPacket((short) 0x38, data, 2, 0));
        }
        // Closing the socket stops the photo stream before the activity goes away.
        gnssReceiver.close();
        super.finish();
    }

    @Override
    protected boolean onSurveyKeyDown() {
        // The hardware survey key acts like a tap on the record button.
        onClick(findViewById(R.id.imageButton_Record));
        return true;
    }

    @Override
    protected void setTextById(int viewId, String text) {
        // A missing view id is ignored and null text becomes empty. Only TextView views receive
        // text; other views are left as they are.
        View v = findViewById(viewId);
        if (v == null) return;

        if (text == null) {
            text = "";
        }

        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SurveyMenuHelper.getInstance().setHost(null);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_stakeout_image);

        //记录选项
        savedAzimuthMode = StakeoutConfig.getInstance().getStakeoutReference();
        // This screen switches stakeout to AR azimuth after saving the old value for finish to
        // restore.
        StakeoutConfig.getInstance().setStakeoutReference(DirectionType.TYPE_AR_AZIMUTH);

        //设置平滑记录模式
        RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
        // This activity replaces the session's listener so that record events drive its screen;
        // onDestroy hands the saved one back.
        savedRecordListener = RecordSession.getInstance().getListener();
        RecordSession.getInstance().setListener(this);

        // 连接结果回调
        gnssReceiver.setListener(new IoCallback() {
            @Override
            public void onConnectResult(boolean isSuccessful) {
                // Connect results reach the main thread as MSG_CONNECT_OK or MSG_CONNECT_FAILED.
                messageHandler.sendEmptyMessage(isSuccessful ? MSG_CONNECT_OK : MSG_CONNECT_FAILED);
            }

            @Override
            public void onDisconnected() {
                // ignore
            }
        });
        // The socket targets the connected device's address.
        gnssReceiver.parseAddress(DeviceCommandBase.getInstance().getDeviceAddress());

        // Frame parsing is installed only for the singular command type.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
            gnssReceiver.setReceiver(new ReceiveCallback() {

                // buf holds one whole packet and is reused, growing only when a larger packet
                // arrives.
                private byte[] buf = null;
                private ArRtkCameraData cameraData = new ArRtkCameraData();

                @Override
                public void onReceiverCallBack(int len, byte[] buffer) {
                    // Appends each socket read, then takes out as many whole packets as the buffer
                    // holds.
                    streamBuffer.append(buffer, len);

                    // The loop needs more than 20 bytes, the default header length, before it
                    // looks at a header.
                    while (streamBuffer.available() > 20) {
                        // 查找包头
                        if ((streamBuffer.byteAt(0) & 0xFF) != 0xAA ||
                                (streamBuffer.byteAt(1) & 0xFF) != 0x44 ||
                                (streamBuffer.byteAt(2) & 0xFF) != 0x18) {
                            // Bytes before the sync pattern AA 44 18 are dropped one at a time
                            // until a header start lines up.
                            streamBuffer.skip(1);
                            continue;
                        }

                        // Byte 3 gives the header length; zero falls back to 20.
                        int iHeaderLength = streamBuffer.byteAt(3) & 0xFF;
                        if (iHeaderLength <= 0) {
                            iHeaderLength = 20;
                        }
                        // With only part of a header, it returns and leaves the bytes buffered for
                        // the next read.
                        if (streamBuffer.available() < iHeaderLength) {
                            return;
                        }
                        // The message id is little-endian bytes 4 and 5. The body length is
                        // little-endian bytes 12 to 15, and msgLength adds the header length so it
                        // covers header plus body.
                        int msgID = (streamBuffer.byteAt(4) & 0xFF) + ((streamBuffer.byteAt(5) & 0xFF) << 8);
                        int msgLength = (streamBuffer.byteAt(12) & 0xFF) + ((streamBuffer.byteAt(13) & 0xFF) << 8)
                                + ((streamBuffer.byteAt(14) & 0xFF) << 16) + ((streamBuffer.byteAt(15) & 0xFF) << 24)
                                + iHeaderLength;

                        // The packet adds a 4-byte CRC: a header of 28 and a body of 1000 give
                        // msgLength 1028 and packetLength 1032.
                        int packetLength = msgLength + 4;
                        // A negative length from int overflow, or one over 0x240000, marks a bad
                        // header. Four bytes are skipped and the sync search starts again.
                        if (packetLength < 0 || packetLength > 0x240000) {
                            streamBuffer.skip(4);
                            continue;
                        }
                        // With only part of a packet, it waits for more bytes without consuming
                        // anything.
                        if (streamBuffer.available() < packetLength) {
                            return;
                        }

                        // ========== 步骤3：提取完整数据包 ==========
                        if (buf == null || buf.length < packetLength) {
                            buf = new byte[packetLength];
                        }
                        // readBytes consumes the packet, so a CRC failure below drops it whole
                        // instead of searching for sync inside it.
                        streamBuffer.readBytes(buf, packetLength);

                        // ========== 步骤4：校验和验证 ==========
                        int crc = (int) CommandPacketBuilder.computeCrc(buf, 0, msgLength);
                        int crcRead = ByteUtils.readIntLE(buf, msgLength);
                        if (crc != crcRead) {
                            continue; // CRC 校验失败，跳过
                        }

                        // ====== 消息 0x40：相机数据与照片 ======
                        if (msgID == 0x40) {
                            // Message 0x40 needs at least 146 body bytes: the pose fields, the
                            // image length at body offset 142, then the image.
                            if (msgLength < iHeaderLength + 146) {
                                continue;
                            }
                            // A new object per message leaves the one already passed to the UI
                            // unchanged.
                            cameraData = new ArRtkCameraData();
                            // X and Y are doubles, and roll, pitch and yaw are floats; all five
                            // are read in degrees and stored in radians, while Z is stored as
                            // read.
                            cameraData.setX(ByteUtils.readDoubleLE(buf, iHeaderLength + 8) * Math.PI / 180);
                            cameraData.setY(ByteUtils.readDoubleLE(buf, iHeaderLength + 16) * Math.PI / 180);
                            cameraData.setZ(ByteUtils.readFloatLE(buf, iHeaderLength + 24));
                            cameraData.setRoll(ByteUtils.readFloatLE(buf, iHeaderLength + 28) * Math.PI / 180);
                            cameraData.setPitch(ByteUtils.readFloatLE(buf, iHeaderLength + 32) * Math.PI / 180);
                            cameraData.setYaw(ByteUtils.readFloatLE(buf, iHeaderLength + 36) * Math.PI / 180);
                            // The byte at body offset 40 is stored as the position type.
                            cameraData.setPosType(buf[iHeaderLength + 40]);
                            // The sigma values follow from offset 41 with the same layout and the
                            // same degree-to-radian conversion on X, Y and the angles.
                            cameraData.setSigmaX(ByteUtils.readDoubleLE(buf, iHeaderLength + 41) * Math.PI / 180);          
                            cameraData.setSigmaY(ByteUtils.readDoubleLE(buf, iHeaderLength + 49) * Math.PI / 180);           
                            cameraData.setSigmaZ(ByteUtils.readFloatLE(buf, iHeaderLength + 57));                 
                            cameraData.setSigmaRoll(ByteUtils.readFloatLE(buf, iHeaderLength + 61) * Math.PI / 180);                  
                            cameraData.setSigmaPitch(ByteUtils.readFloatLE(buf, iHeaderLength + 65) * Math.PI / 180);                
                            cameraData.setSigmaYaw(ByteUtils.readFloatLE(buf, iHeaderLength + 69) * Math.PI / 180);
                            // Width and height are read from body offsets 133 and 137.
                            cameraData.setWidth(ByteUtils.readIntLE(buf, iHeaderLength + 133));
                            cameraData.setHeight(ByteUtils.readIntLE(buf, iHeaderLength + 137));

                            // iPostionLength marks where the image length field sits; the image
                            // starts 4 bytes after it.
                            int iPostionLength = iHeaderLength + 142;
                            int imgLength = ByteUtils.readIntLE(buf, iHeaderLength + 142);
                            // The image must fit inside msgLength. With a header of 28 and
                            // msgLength 1028, the image starts at 174 and may be at most 854
                            // bytes.
                            if (imgLength < 0 || imgLength > msgLength - (iPostionLength + 4)) {
                                continue;
                            }

                            // ========== 解码并显示照片（带相机数据）==========
                            decodeAndShowPhoto(buf, iPostionLength + 4, imgLength, cameraData);
                        }
                    }
                }
            });
        }

        // Menus are built and init is started only after the receiver callbacks are in place, so
        // the socket opened later already has its parser.
        initToolMenus();
        // Creates the heading listener and registers it.
        registerSensors(true);
        // Sets the first icon before any location update arrives.
        updateRecordButtonIcon();
    }

    @Override
    protected void onDestroy() {
        // Gives the record listener back before teardown.
        RecordSession.getInstance().setListener(savedRecordListener);
        super.onDestroy();
        // The last bitmap shown is recycled after the base teardown.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    @Override
    public void onPause() {
        // Sensors are unregistered while the activity is paused; onResume registers the same
        // listener again.
        if (orientationListener != null) {
            SensorManager sm = ((SensorManager) this.getSystemService(Context.SENSOR_SERVICE));
            sm.unregisterListener(orientationListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Passing false registers the existing listener without creating a new one.
        registerSensors(false);
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guard inside makes only the first focus change act.
        showRecordButton();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clears the guard so showRecordButton runs again after the configuration change.
        recordButtonSized = false;
        showRecordButton();
    }

    /**
     * Gives TcpSocketIo fixed settings for the photo link: Wi-Fi mode, a read timeout and a poll
     * interval of 0, and a buffer size of 0x50000.
     */
    private class StakeoutReceiverSettings extends TcpSocketIo {

        @Override
        protected boolean isWifiMode() {
            return true;
        }

        @Override
        protected int getReadTimeout() {
            return 0;
        }

        @Override
        protected int getBufferSize() {
            return 0x50000;
        }

        @Override
        protected int getPollInterval() {
            return 0;
        }
    }

}
