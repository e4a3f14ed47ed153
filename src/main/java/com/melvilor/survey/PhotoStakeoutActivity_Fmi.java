/*
 * Shows a live camera picture streamed from a GNSS receiver over a TCP socket, draws stakeout
 * guidance over it and lets the user record the staked point. onCreate installs one of three frame
 * parsers, chosen by the device command type. Each parser appends socket bytes to dataBuffer and
 * hands every complete image to decodePhotoBytes, which decodes it on the UI thread and passes it
 * through showPhoto to the DrawPanelPhotoView. Socket setup runs through messageHandler:
 * switchCamera's command sequence ends by posting MSG_START_RECEIVE, which opens deviceIo, and the
 * connect result returns as MSG_INIT_OK or MSG_INIT_ERROR. Location events recompute the stake
 * deltas, and refreshDeltaDisplay may switch between camera 1 and camera 2 by distance. onCreate
 * replaces the stakeout reference and the RecordSession listener; finish and onDestroy put them
 * back, and finish also stops the device camera and closes the socket.
 */
package com.melvilor.survey;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.AlphaDeviceProtocol;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.GnssSettingCommand;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.photo.VideoDecoder;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.record.SurveyRecord2;

import app.device.config.TiltSensorType;
import app.device.control.EventMessages;

import java.util.ArrayList;

/**
 * Serves as RecordSession's work-info listener for its lifetime, as the click listener for the
 * continue and record buttons, and as the item listener of both tool menus.
 */
public class PhotoStakeoutActivity_Fmi extends CommonEventBaseActivity implements RecordListener, View.OnClickListener, ItemClickListener {
    /**
     * Accelerometer and magnetometer listener. It is created once in onCreate, registered again in
     * onResume and unregistered in onPause.
     */
    private HeadingSensorListener orientationSensor;
    /**
     * Stakeout reference that was in force before onCreate switched it to TYPE_AR_AZIMUTH; finish
     * writes it back when non-null.
     */
    private DirectionType arMode = null;
    /**
     * Listener RecordSession had before this activity replaced it; onDestroy reinstates it.
     */
    private RecordListener recordListener = null;
    /**
     * True selects the large direction panel with arrow icons, false the compact panel with one
     * line of text per delta. Tapping layout_des_direction toggles it.
     */
    private boolean isDirectionMode = true;

    /**
     * Socket the camera frames arrive on. Its receiver is chosen in onCreate by command type, and
     * finish closes it.
     */
    private TcpSocketIo deviceIo = new DefaultDeviceIo();

    /**
     * Holds raw socket bytes (512 KiB capacity) until a parser finds a whole frame. Only one
     * parser is installed per session, so it has a single writer.
     */
    private ByteBufferReader dataBuffer = new ByteBufferReader(512 * 1024);
    private VideoDecoder photoDecoder = null;
    /**
     * Scratch arrays for the IMU block and the whole frame. Each is replaced only when a larger
     * frame arrives, so callers must rely on the frame's own length, never on the array length.
     */
    private byte[] imuData = null;
    private byte[] frameData = null;

    /**
     * Camera pixel size, with width as the smaller side and height as the larger; showPhoto
     * divides by these to get the sensor scale. Alpha and ZKZT read the size from the device, and
     * ICEGPS_NEW sets 720 by 1280.
     */
    private float photoScaleWidth = 1080;
    private float photoScaleHeight = 1920;

    /**
     * Copy of the frame handed to the UI-thread decode, with its byte count and type. It only
     * holds meaningful data while isDecoding is true.
     */
    private byte[] photoBytes = null;
    private int photoLength = 0;
    private int photoType = -1;

    /**
     * Last tilt state shown, so the status text is rewritten only when the state changes.
     */
    private int insState = 0;

    /**
     * Drawable currently on the record button. The initial -1 matches no drawable id, so the first
     * update always sets an image.
     */
    private int recordIconRes = -1;

    /**
     * False until the record button has been made visible; onConfigurationChanged clears it so the
     * next call runs again.
     */
    private boolean layoutInitialized = false;

    /**
     * Codes 0 to 5 are posted by the record callbacks and codes 16 to 19 by socket and camera
     * setup. Code -1 is sent directly to repaint the photo panel.
     */
    private final int MSG_SAVE_POINT = 0;
    private final int MSG_STOP_PROGRESS = 1;
    private final int MSG_PROGRESS_REFRESH = 2;
    private final int MSG_ERROR = 3;
    private final int MSG_TIMER_UPDATE = 4;
    private final int MSG_CONTINUE = 5;

    private final int MSG_CHECK_LINK = 16;
    private final int MSG_START_RECEIVE = 17;
    private final int MSG_INIT_OK = 18;
    private final int MSG_INIT_ERROR = 19;

    /**
     * Set by MSG_CHECK_LINK when an AR switch distance is configured. While it is true,
     * refreshDeltaDisplay picks the camera from the distance to the stake point.
     */
    private boolean waitingAlign = false;
    /**
     * onDestroy recycles this bitmap if it holds one.
     */
    private Bitmap lastBitmap = null;

    /**
     * Runs the UI updates posted by the record and device callbacks.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() with no Looper binds to the thread that builds the activity, so every case
            // runs on the UI thread and may touch views.
            switch (msg.what) {
                // Posted after a decoded frame has been set on the panel, so the overlay is
                // redrawn with it.
                case -1:
                    ((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).invalidate();
                    break;

                // Posted by onReset. It clears the record button and progress, then chooses how to
                // save. When code selection and confirm-on-enter are both on and no base station
                // is needed, the save screen opens for the user; otherwise RecordSession records
                // at once.
                case MSG_SAVE_POINT:
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButtonIcon();

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);

                    if (PointSurveyConfig.getInstance().isCodeSelectionNeeded()
                            && PointSurveyConfig.getInstance().isSurveyEnterConfirm()
                            && !RecordSession.getInstance().needsBaseStation()) {
                        Intent intent = new Intent(AppUtils.currentActivity, SurveyPointSaveActivity.class);
                        startActivityForResult(intent, FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
                    } else {
                        RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                // A failed record resets the session state.
                                RecordSession.getInstance().resetRecord();
                            }
                        });
                    }
                    break;

                case MSG_STOP_PROGRESS:
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButtonIcon();

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    break;

                // The Valid flag in the bundle decides whether the continue button is offered next
                // to the error text.
                case MSG_ERROR:
                    ((CustomTimerView) findViewById(R.id.timerView)).setPromptTextString(msg.getData().getString("Error"));
                    setViewVisibility(R.id.button_Continue, msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
                    break;

                case MSG_TIMER_UPDATE: {
                    CustomTimerView timerView = findViewById(R.id.timerView);
                    timerView.setPosValue(msg.getData().getInt("Index"));
                    timerView.setPromptTextString(msg.getData().getString("Message"));
                }
                break;

                case MSG_CONTINUE: {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    setViewVisibility(R.id.button_Continue, View.INVISIBLE);
                }
                break;

                case MSG_CHECK_LINK:
                    // When a switch distance above 0.0001 is configured and a link type is set,
                    // the camera choice is left to refreshDeltaDisplay; otherwise the AR camera
                    // (1) is started at once.
                    if (StakeoutConfig.getInstance().getStakeoutArSwitchDistance() > 0.0001 && DeviceCommandBase.getInstance().isLinkTypeSet()) {
                        waitingAlign = true;
                    } else {
                        switchCamera(1);
                    }
                    break;

                case MSG_START_RECEIVE:
                    ((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).setCameraType(cameraType);

                    // ICEGPS_NEW reads the address again right before opening, after the camera
                    // command sequence has run.
                    if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                        deviceIo.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());
                    }

                    // The socket opens only when not already connected, so later MSG_START_RECEIVE
                    // posts after camera switches reuse it. The waiting view stays up until
                    // onConnectResult answers.
                    if (!deviceIo.isConnected()) {
                        deviceIo.open();

                        showWaiting(true);
                    }
                    break;

                case MSG_INIT_OK:
                    showWaiting(false);

                    // Only ZKZT starts a camera after the socket is up, one second later; the
                    // other types start theirs before opening.
                    if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                        messageHandler.sendEmptyMessageDelayed(MSG_CHECK_LINK, 1000);
                    }
                    break;

                case MSG_INIT_ERROR:
                    showToast(R.string.SYS_FS_INTI_ERROR);

                    showWaiting(false);
                    break;

                default:
                    break;

            }
        }
    };

    private boolean isDecoding = false;
    private long lastCommandTime = 0;
    private int cameraType = 0;

    /**
     * Reads the current stake result and writes fill or cut plus two horizontal deltas into
     * whichever panel isDirectionMode selects; it returns early while there is no result yet. The
     * horizontal pair is forward/right when prompt direction is enabled, and otherwise north/east,
     * taken from the corrected values when corrected azimuth is on. Each value is shown as a
     * magnitude in project length units, with the sign carried by the icon or the word.
     */
    private void refreshDeltaDisplay() {
        tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
        if (null == stakeResult) {
            return;
        }

        // 判断当前模式
        if (waitingAlign) {
            // 判断距离
            if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutArSwitchDistance()) {
                // The 0.5 band above the switch distance gives hysteresis. With a switch distance
                // of 3, a distance of 2.9 selects camera 1 and 3.6 selects camera 2. Between 3 and
                // 3.5 the current camera is kept, except that camera 2 is chosen when none has
                // been started. switchCamera itself ignores calls within 2 s of the last accepted
                // one.
                switchCamera(1);
            } else if (stakeResult.getDistance() > (StakeoutConfig.getInstance().getStakeoutArSwitchDistance() + 0.5) || cameraType <= 0) {
                switchCamera(2);
            }
        }

        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        if (isDirectionMode) {
            double dHeight = stakeResult.getHeightDiff();
            ImageView imageButton_HD = (ImageView) findViewById(R.id.img_direction_height);
            // A non-negative height difference is labelled fill and a negative one cut, so exactly
            // zero counts as fill.
            if (dHeight >= 0) {
                imageButton_HD.setImageResource(R.drawable.icon_to_fill);
                setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
            } else {
                imageButton_HD.setImageResource(R.drawable.icon_to_cut);
                setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
            }
            // Only the absolute value is converted and printed, followed by the unit symbol; the
            // direction comes solely from the icon and title set above.
            setViewText(R.id.text_des_deltaH, TextFormat.format2("%s%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dHeight))), lengthUnit.getSymbol()));

            if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                double dN = stakeResult.getForwardDiff();
                ImageView imageButton_N = (ImageView) findViewById(R.id.img_direction_north);
                if (dN >= 0) {
                    imageButton_N.setImageResource(R.drawable.icon_to_front);
                    setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
                } else {
                    imageButton_N.setImageResource(R.drawable.icon_to_back);
                    setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
                }
                setViewText(R.id.text_des_deltaX, TextFormat.format2("%s%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dN))), lengthUnit.getSymbol()));

                double dE = stakeResult.getRightDiff();
                ImageView imageButton_E = (ImageView) findViewById(R.id.img_direction_east);
                if (dE >= 0) {
                    imageButton_E.setImageResource(R.drawable.icon_to_right);
                    setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
                } else {
                    imageButton_E.setImageResource(R.drawable.icon_to_left);
                    setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
                }
                setViewText(R.id.text_des_deltaY, TextFormat.format2("%s%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dE))), lengthUnit.getSymbol()));

            } else {
                // Corrected azimuth takes the corrected north and east differences from the same
                // stake result.
                double dN = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedNorthDiff() : stakeResult.getNorthDiff();
                ImageView imageButton_N = (ImageView) findViewById(R.id.img_direction_north);
                if (dN >= 0) {
                    imageButton_N.setImageResource(R.drawable.icon_to_north);
                    setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
                } else {
                    imageButton_N.setImageResource(R.drawable.icon_to_south);
                    setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
                }
                setViewText(R.id.text_des_deltaX, TextFormat.format2("%s%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dN))), lengthUnit.getSymbol()));

                double dE = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedEastDiff() : stakeResult.getEastDiff();
                ImageView imageButton_E = (ImageView) findViewById(R.id.img_direction_east);
                if (dE >= 0) {
                    imageButton_E.setImageResource(R.drawable.icon_to_east);
                    setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
                } else {
                    imageButton_E.setImageResource(R.drawable.icon_to_west);
                    setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
                }
                setViewText(R.id.text_des_deltaY, TextFormat.format2("%s%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dE))), lengthUnit.getSymbol()));
            }
        } else {
            double dHeight = stakeResult.getHeightDiff();
            // Compact mode puts label and magnitude into one string as label:value, without the
            // unit symbol.
            setViewText(R.id.text_des_deltaHeight, TextFormat.format2("%s:%s", (dHeight >= 0) ? getString(R.string.string_display_bar_to_fill) : getString(R.string.string_display_bar_to_cut), TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dHeight)))));

            if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                double dN = stakeResult.getForwardDiff();
                setViewText(R.id.text_des_deltaNorth, TextFormat.format2("%s:%s", (dN >= 0) ? getString(R.string.string_display_bar_forward) : getString(R.string.string_display_bar_backward), TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dN)))));

                double dE = stakeResult.getRightDiff();
                setViewText(R.id.text_des_deltaEast, TextFormat.format2("%s:%s", (dE >= 0) ? getString(R.string.string_display_bar_right) : getString(R.string.string_display_bar_left), TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dE)))));
            } else {
                double dN = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedNorthDiff() : stakeResult.getNorthDiff();
                setViewText(R.id.text_des_deltaNorth, TextFormat.format2("%s:%s", (dN >= 0) ? getString(R.string.string_display_bar_to_north) : getString(R.string.string_display_bar_to_south), TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dN)))));

                double dE = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedEastDiff() : stakeResult.getEastDiff();
                setViewText(R.id.text_des_deltaEast, TextFormat.format2("%s:%s", (dE >= 0) ? getString(R.string.string_display_bar_to_east) : getString(R.string.string_display_bar_to_west), TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(dE)))));
            }
        }
    }


    /**
     * Makes the record button draggable while keeping tap-to-record. The listener consumes every
     * event by returning true, so a release without movement calls onClick itself. The position is
     * applied as RelativeLayout margins computed around a tracked centre point.
     */
    private void setupRecordButtonDrag() {
        ImageButton recordButton = findViewById(R.id.imageButton_Record);
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            private float lastRawX;
            private float lastRawY;
            private boolean moved = false;
            private float centerX, centerY;
            // Button side of 64 dp and minimum centre-to-edge distance of 36 dp, converted to
            // pixels once when the listener is built.
            private final int buttonSize = (int) AppUtils.dpToPx(PhotoStakeoutActivity_Fmi.this, 64);
            private final int margin = (int) AppUtils.dpToPx(PhotoStakeoutActivity_Fmi.this, 36);
            // A single params object is reused for every move. It carries no alignment rules, so
            // the margins alone place the button.
            private final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            // Hit test of a point against another view's bounds in its parent's coordinates; it
            // returns false for null.
            boolean isInside(float roughX, float roughY, View button2) {
                if (button2 == null) {
                    return false;
                }
                return roughX > button2.getLeft() && roughX < button2.getRight() && roughY > button2.getTop() && roughY < button2.getBottom();
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                View parent = (View) recordButton.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        moved = false;
                        // The centre comes from the button's current layout bounds, so each drag
                        // continues from where the last one ended.
                        centerX = (recordButton.getLeft() + recordButton.getRight()) / 2;
                        centerY = (recordButton.getTop() + recordButton.getBottom()) / 2;
                        recordButton.setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastRawX;
                        float dy = event.getRawY() - lastRawY;
                        // Dragging starts only after more than 8 px on either axis. The first
                        // moving event still applies that whole accumulated delta, because dx and
                        // dy were taken before the anchor reset.
                        if (!moved && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
                            moved = true;
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                        }
                        if (moved) {
                            // A step that would bring the centre closer than margin to any edge is
                            // dropped whole. lastRawX and lastRawY are not updated in that case,
                            // so the next event measures from the last accepted position.
                            if ((centerX + dx) < margin) {
                                break;
                            }
                            if (parent.getWidth() - (centerX + dx) < margin) {
                                break;
                            }
                            if ((centerY + dy) < margin) {
                                break;
                            }
                            if (parent.getHeight() - (centerY + dy) < margin) {
                                break;
                            }
                            // Margins are derived so the button box stays centred on (centerX,
                            // centerY). For a 1080 px parent, a 160 px button and centerX 500,
                            // left is 420 and right is 1080-580 = 500, leaving exactly 160 px.
                            centerY += dy;
                            centerX += dx;
                            float left = centerX - buttonSize / 2;
                            float right = parent.getWidth() - (centerX + buttonSize / 2);
                            float top = centerY - buttonSize / 2;
                            float bottom = parent.getHeight() - (centerY + buttonSize / 2);
                            // If the box would cross an edge, that margin is pinned to 0 and the
                            // opposite margin is set so the box stays symmetric about the centre,
                            // which shrinks it.
                            if (left < 0) {
                                left = 0;
                                right = parent.getWidth() - centerX * 2;
                            } else if (right < 0) {
                                right = 0;
                                left = parent.getWidth() - (parent.getWidth() - centerX) * 2;
                            }
                            if (top < 0) {
                                top = 0;
                                bottom = parent.getHeight() - centerY * 2;
                            } else if (bottom < 0) {
                                bottom = 0;
                                top = parent.getHeight() - (parent.getHeight() - centerY) * 2;
                            }
                            // If clamping left the box non-square, both sides are cut to the
                            // smaller span around the same centre.
                            if ((parent.getWidth() - left - right) != (parent.getHeight() - top - bottom)) {
                                float min = Math.min((parent.getWidth() - left - right), (parent.getHeight() - top - bottom));
                                left = centerX - min / 2;
                                right = parent.getWidth() - (centerX + min / 2);
                                top = centerY - min / 2;
                                bottom = parent.getHeight() - (centerY + min / 2);
                            }
                            layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
                            recordButton.setLayoutParams(layoutParams);
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            // 如果没有移动，则视为点击事件
                            PhotoStakeoutActivity_Fmi.this.onClick(recordButton);
                        }
                        recordButton.setPressed(false);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Runs on window focus changes and after configuration changes. layoutInitialized limits the
     * work, which here is making the record button visible, to once per configuration.
     */
    private void adjustRecordButtonLayout() {
        if (!layoutInitialized) {
            ImageButton recordButton = findViewById(R.id.imageButton_Record);
            int buttonSize = (int)AppUtils.dpToPx(this, 64);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            Rect toolbarRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(toolbarRect);
            recordButton.setVisibility(View.VISIBLE);
            layoutInitialized = true;
        }
    }


    private void registerSensors(boolean create) {
        if (orientationSensor == null && create) {
            // Creates the listener only when create is true and none exists; onResume passes false
            // and so only re-registers an existing one. The second value the listener reports,
            // named pitch, is stored into HeadingCalculator.pdaCompass.
            orientationSensor = new HeadingSensorListener(this, (azimuth, pitch, roll) -> HeadingCalculator.pdaCompass = pitch);
        }

        if (orientationSensor != null) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor orientationInfo = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetometerInfo = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // Both sensors report at game rate to the same listener.
            sensorManager.registerListener(orientationSensor, orientationInfo, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(orientationSensor, magnetometerInfo, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Wires the continue button, the direction-panel toggle and both tool menus, then installs the
     * drag handler on the record button. onItemClick rebuilds these menus with the same items, so
     * the two places must be changed together.
     */
    private void initToolMenus() {
        findViewById(R.id.button_Continue).setOnClickListener(this);

        findViewById(R.id.layout_des_direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDirectionMode = !isDirectionMode;

                setViewVisibility(R.id.layout_des_direction_min, isDirectionMode ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.layout_des_direction_max, isDirectionMode ? View.VISIBLE : View.GONE);

                refreshDeltaDisplay();
            }
        });


        // Applies the panel visibility for the starting isDirectionMode, because the toggle
        // listener only runs on taps.
        setViewVisibility(R.id.layout_des_direction_min, isDirectionMode ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.layout_des_direction_max, isDirectionMode ? View.VISIBLE : View.GONE);


        CustomToolMenu toolMenu = (CustomToolMenu) findViewById(R.id.tool_menu_left);
        toolMenu.setToolMenuClickListener(this);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
        // The bubble entry is offered only when the device reports a tilt sensor type.
        if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
        }

        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
        toolMenu.relayoutButtons();


        toolMenu = (CustomToolMenu) findViewById(R.id.tool_menu_right);
        toolMenu.setToolMenuClickListener(this);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);

        if (AppUtils.getSettings().isCloseButtonVisible()) {
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
        }

        toolMenu.relayoutButtons();

        // 配置拖动事件
        setupRecordButtonDrag();
    }


    // 显示图片
    private void showPhoto(Bitmap bitmap, String pointName, int dType) {
        // Puts a decoded frame on the panel. It also sets the SensorScaleOffsets statics, the
        // rotation and the logical photo size that the panel draws with.
        DrawPanelPhotoView drawPanelPhotoView = ((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView));

        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // Camera 2 with a sensor type shows the bitmap unfitted at scale 1. Both offsets evaluate
        // to 0, because originalWidth and originalHeight were read from this same bitmap.
        if (cameraType == 2 && DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL) {
            drawPanelPhotoView.setScaleToFit(false);

            SensorScaleOffsets.scaleX = 1f;
            SensorScaleOffsets.scaleY = 1f;

            SensorScaleOffsets.offsetX = -(bitmap.getWidth() - originalWidth) / 2;
            SensorScaleOffsets.offsetY = -(bitmap.getHeight() - originalHeight) / 2;

            // SINGULAR needs no rotation for this camera; every other type turns it by 180
            // degrees.
            if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
                drawPanelPhotoView.setRotateAngle(0);
            } else {
                drawPanelPhotoView.setRotateAngle(180);
            }
        } else {
            drawPanelPhotoView.setScaleToFit(true);

            // The fit compares the view's aspect ratio with the bitmap's ratio after a quarter
            // turn (height over width), then stretches one side of the logical size to match the
            // view. Example: with a 1080x1920 view and a 1280x720 bitmap, 0.5625 is not below
            // 0.5625, so bHeight = 720*1920/1080 = 1280 and bWidth = 720.
            if (drawPanelPhotoView.getWidth() * 1.0 / drawPanelPhotoView.getHeight() < bitmap.getHeight() * 1.0 / bitmap.getWidth()) {
                bWidth = (int) (bitmap.getWidth() * drawPanelPhotoView.getWidth() * 1.0 / drawPanelPhotoView.getHeight());
                bHeight = originalWidth;
            } else {
                bHeight = (int) (bitmap.getHeight() * drawPanelPhotoView.getHeight() * 1.0 / drawPanelPhotoView.getWidth());
                bWidth = originalHeight;
            }

            // ZKZT scales by the bitmap width over the long camera side, and the other types by
            // the bitmap height over the short side. With the ICEGPS_NEW 720 by 1280 setting and
            // the example above, the scale is 720/720 = 1, offsetX is -(720-720)/2 = 0 and offsetY
            // is -(1280-1280)/2 = 0.
            if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                SensorScaleOffsets.scaleX = bitmap.getWidth() / photoScaleHeight;
                SensorScaleOffsets.scaleY = bitmap.getWidth() / photoScaleHeight;

                SensorScaleOffsets.offsetX = -(photoScaleWidth * SensorScaleOffsets.scaleX - bWidth) / 2;
                SensorScaleOffsets.offsetY = -(bitmap.getWidth() - bHeight) / 2;
            } else {
                SensorScaleOffsets.scaleX = bitmap.getHeight() / photoScaleWidth;
                SensorScaleOffsets.scaleY = bitmap.getHeight() / photoScaleWidth;

                SensorScaleOffsets.offsetX = -(bitmap.getHeight() - bWidth) / 2;
                SensorScaleOffsets.offsetY = -(bitmap.getWidth() - bHeight) / 2;
            }

            if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                drawPanelPhotoView.setRotateAngle(-90);
            } else if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                // For Alpha, the rotation depends on whether one of three fixed codes appears at
                // index 4 of the device's mode setting string. A match turns by -90 degrees;
                // anything else turns by 90.
                if (DeviceCommandBase.getInstance().deviceInfo.modeSetting.indexOf("2323217400") == 4
                        || DeviceCommandBase.getInstance().deviceInfo.modeSetting.indexOf("2310116000") == 4
                        || DeviceCommandBase.getInstance().deviceInfo.modeSetting.indexOf("2320116000") == 4) {
                    drawPanelPhotoView.setRotateAngle(-90);
                } else {
                    drawPanelPhotoView.setRotateAngle(90);
                }
            } else {
                drawPanelPhotoView.setRotateAngle(90);
            }
        }

        drawPanelPhotoView.setImageBitmap(bitmap);
        drawPanelPhotoView.setSyncConfig(pointName, dType);
        drawPanelPhotoView.setPhotoSize(bWidth, bHeight);
    }

    /**
     * Receives one frame's bytes from a socket receiver. While a previous frame is still decoding,
     * the new one is dropped, so the picture rate falls to what the UI thread can decode instead
     * of frames queuing up. Otherwise the bytes are copied into photoBytes, because the caller
     * reuses frameData for the next frame, and decoding, display and the repaint message run on
     * the UI thread.
     */
    private void decodePhotoBytes(byte[] byteArray, int offset, int length, final String pointName, final int dType) {
        if (null == byteArray) {
            return;
        }

        if (isDecoding) {
            return;
        }

        // 复制图片数据
        isDecoding = true;
        // photoBytes only ever grows; photoLength limits the decode to the current frame.
        if (null == photoBytes || photoBytes.length < length) {
            photoBytes = new byte[length];
        }
        System.arraycopy(byteArray, offset, photoBytes, 0, length);
        photoLength = length;
        photoType = dType;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoLength);
                // When decodeByteArray returns null the data is discarded; only the busy flag is
                // cleared, so the next frame can be tried.
                if (null == bitmap) {
                    isDecoding = false;
                    return;
                }

                showPhoto(bitmap, pointName, photoType);

                isDecoding = false;

                messageHandler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Decodes through AppUtils.decodeBitmap with the given rotation and duplicate arguments. It
     * keeps a reference to the caller's array instead of copying it, so that array must stay
     * unchanged until decoding ends. The work is posted to AppUtils.currentActivity rather than to
     * this activity.
     */
    private void decodeAsyncPhoto(int rotate, int duplicate, byte[] byteArray, final String pointName) {
        if (null == byteArray) {
            return;
        }

        if (isDecoding) {
            return;
        }

        isDecoding = true;


        photoBytes = byteArray;
        photoType = -1;

        AppUtils.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = AppUtils.decodeBitmap(rotate, duplicate, photoBytes);
                if (null == bitmap) {
                    isDecoding = false;
                    return;
                }

                showPhoto(bitmap, pointName, photoType);

                isDecoding = false;
                messageHandler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Chooses the record button drawable. While the button is selected it shows the stop image;
     * otherwise the choice comes from location validity, the tilt state bits and the fix type. It
     * also shows or hides the tilt-state row and sets the drawable only when it differs from
     * recordIconRes.
     */
    private void updateRecordButtonIcon() {
        ImageButton imgRecord = findViewById(R.id.imageButton_Record);
        int drawableId;
        if (imgRecord.isSelected()) {
            drawableId = R.drawable.main_menu_survey_record_stop;
        } else {
            int iState = LocationManager2.getInstance().getTiltState();
            setViewVisibility(R.id.linearLayout_ins_state, (iState > 0) ? View.VISIBLE : View.GONE);
            if (insState != iState) {
                insState = iState;
                setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(iState));
            }

            if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
                FixType fixType = LocationManager2.getInstance().getSolutionType();
                // A non-zero tilt state outranks the fix type. Bit 0x8000 gives ins_center;
                // otherwise bit 0x2 gives ins_true and its absence ins_false. Example: state
                // 0x8002 gives ins_center, and state 0x0003 gives ins_true.
                if (iState > 0) {
                    if ((iState & 0x8000) > 0) {
                        drawableId = R.drawable.main_menu_survey_ins_center;
                    } else {
                        if ((iState & 0x2) > 0) {
                            drawableId = R.drawable.main_menu_survey_ins_true;
                        } else {
                            drawableId = R.drawable.main_menu_survey_ins_false;
                        }
                    }
                } else if (!DeviceConnectionManager.getInstance().isNmeaParsing()) {
                    if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_FIXED_TAP) {
                        drawableId = R.drawable.main_menu_survey_record_fix;
                    } else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS) {
                        drawableId = R.drawable.main_menu_survey_record_float;
                    } else {
                        drawableId = R.drawable.main_menu_survey_record_sigle;
                    }
                } else {
                    drawableId = R.drawable.main_menu_survey_ins_false;
                }
            } else {
                setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
                drawableId = R.drawable.main_menu_survey_record_invalid;
            }
        }
        if (recordIconRes != drawableId) {
            recordIconRes = drawableId;
            imgRecord.setImageDrawable(getDrawable(drawableId));
        }
    }


    /**
     * Called when a timed recording begins. It marks the button as recording and shows the
     * progress timer in mode dMode with dTimerMax as its maximum. Unlike the callbacks below, it
     * updates views directly instead of posting to messageHandler.
     */
    @Override
    public void onRangeChanged(int dMode, int dTimerMax) {
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
        updateRecordButtonIcon();

        setViewVisibility(R.id.button_Continue, View.GONE);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

        CustomTimerView timerView = findViewById(R.id.timerView);
        timerView.setDrawBackground(Color.WHITE);
        timerView.setMode(dMode);
        timerView.setMaxValue(dTimerMax);
        timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
    }

    @Override
    public void onSample(long SystickCount, double avgE, double avgN, double avgH) {
    }

    /**
     * This callback and the ones below only post a message, so their view work happens on
     * messageHandler's thread whatever thread RecordSession calls from.
     */
    @Override
    public void onRecordStarted() {
        Message msg = new Message();
        msg.what = MSG_CONTINUE;
        Handler handler = messageHandler;
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onRecordStopped() {
        Message msg = new Message();
        msg.what = MSG_STOP_PROGRESS;
        Handler handler = messageHandler;
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onRecordFinished() {
        Message msg = new Message();
        msg.what = MSG_PROGRESS_REFRESH;
        Handler handler = messageHandler;
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps to MSG_SAVE_POINT, which ends the progress display and saves the point.
     */
    @Override
    public void onReset() {
        Message msg = new Message();
        msg.what = MSG_SAVE_POINT;
        Handler handler = messageHandler;
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onRecordProgress(int total, String prompt) {
        Message message = new Message();
        message.what = MSG_TIMER_UPDATE;
        Bundle bundle = new Bundle();
        bundle.putInt("Index", total);
        bundle.putString("Message", prompt);
        message.setData(bundle);

        Handler handler = messageHandler;
        if (null != handler) {
            handler.sendMessage(message);
        }
    }

    /**
     * Restores the saved stakeout reference and clears the AR log file. If a link type is set and
     * the socket is connected, it sends the stop command for the camera that was running and then
     * closes the socket; the video decoder is released last. The commands go out through
     * DeviceConnectionManager, not through deviceIo.
     */
    @Override
    public void finish() {
        if (null != arMode) {
            StakeoutConfig.getInstance().setStakeoutReference(arMode);
        }

        waitingAlign = false;

        LibARCore.getInstance().setLogFile("");

        CommandType commandType = CommandBase.getInstance().getCommandType();
        DeviceType deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
        if (deviceType != DeviceType.TYPE_NULL) {
            if (deviceIo.isConnected()) {
                if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                    if (cameraType == 2) {
                        if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL) {
                            DeviceConnectionManager.getInstance().sendString("SET,BIGCAMERA.STOP\r\n");
                        } else {
                            DeviceConnectionManager.getInstance().sendString("SET,SMALLCAMERA.STOP\r\n");
                        }
                    } else {
                        DeviceConnectionManager.getInstance().sendString("SET,ARCAMERA.STOP\r\n");
                    }
                    // For Alpha, a 1 s pause separates the camera stop from switching the IMU
                    // stream off. The pause blocks the thread that called finish.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    DeviceConnectionManager.getInstance().sendString("SET,IMU.FMIA,OFF\r\n");
                } else if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                    DeviceConnectionManager.getInstance().sendString("SET,CAMERA.AR,STOP\r\n");
                } else if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {

                    if (cameraType == 2) {
                        DeviceConnectionManager.getInstance().sendString("AT+LASERCAMERAMODE=0\r\n");
                    } else {
                        DeviceConnectionManager.getInstance().sendString("AT+ARCAMERAMODE=0\r\n");
                    }
                }

                deviceIo.close();
            }
        }

        if (null != photoDecoder) {
            photoDecoder.release();
            photoDecoder = null;
        }

        super.finish();
    }

    /**
     * The hardware record key acts like a tap on the record button; returning true reports the key
     * as handled.
     */
    @Override
    protected boolean onRecordKey() {
        onClick(findViewById(R.id.imageButton_Record));

        return true;
    }

    /**
     * Passes the action to SurveyMenuHelper, then rebuilds any tool menu whose contents may have
     * changed and repaints when the target point changes.
     */
    @Override
    public void onItemClick(View view, int buttonId) {
        // 点击了上一个放样点按钮
        boolean bPrevClicked = false;
        if (buttonId == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal() ||
                buttonId == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) {
            // Stakeout state is read before handleMenuAction runs, so the check reflects the state
            // at the time of the tap.
            bPrevClicked = StakeoutConfig.getInstance().isStakeoutEnabled();
        }

        SurveyMenuHelper.getInstance().handleMenuAction(buttonId);


        if (buttonId == FunctionType.FUNCTION_TYPE_CLOSE.getOrdinal()) {
            finish();
            return;
        }

        // After the bubble action the left menu is rebuilt, re-checking whether a tilt sensor is
        // present.
        if (buttonId == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()) {
            CustomToolMenu toolMenu = (CustomToolMenu) findViewById(R.id.tool_menu_left);
            toolMenu.clearItems();
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
            if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
                toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
            }
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
            toolMenu.relayoutButtons();
        } else if (buttonId == FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal() || bPrevClicked) {
            CustomToolMenu toolMenu = (CustomToolMenu) findViewById(R.id.tool_menu_right);
            toolMenu.clearItems();
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
            if (AppUtils.getSettings().isCloseButtonVisible()) {
                toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
            }
            toolMenu.relayoutButtons();
        }

        // Previous and next change the target point, so the overlay is redrawn at once.
        if (buttonId == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal() ||
                buttonId == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) {
            ((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).invalidate();
        }

    }

    @Override
    public void onMessage(boolean bValid, String strError) {
        Message msg = new Message();
        msg.what = MSG_ERROR;
        Bundle bundle = new Bundle();
        bundle.putBoolean("Valid", bValid);
        bundle.putString("Error", strError);
        msg.setData(bundle);

        Handler handler = messageHandler;
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClear() {
        setViewVisibility(R.id.linearLayout_Progress, View.GONE);
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
        updateRecordButtonIcon();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_Continue:
                RecordSession.getInstance().onBlockResolved();
                break;


            case R.id.imageButton_Record:
                if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
                    RecordSession.getInstance().checkReady();
                } else {
                    SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
                }
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clearing the flag makes adjustRecordButtonLayout run again for the new configuration.
        layoutInitialized = false;
        adjustRecordButtonLayout();
    }

    /**
     * Order matters here. The stakeout reference and the RecordSession listener are saved before
     * being replaced, so finish and onDestroy can restore them. The receiver for the command type
     * is installed before the message that leads to opening the socket is posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SurveyMenuHelper host is cleared before super.onCreate runs.
        SurveyMenuHelper.getInstance().setHost(null);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_stakeout_image);


        arMode = StakeoutConfig.getInstance().getStakeoutReference();
        StakeoutConfig.getInstance().setStakeoutReference(DirectionType.TYPE_AR_AZIMUTH);

        // 设置采集模式
        RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);


        recordListener = RecordSession.getInstance().getWorkInfo();
        RecordSession.getInstance().setWorkInfo(this);


        initToolMenus();


        registerSensors(true);


        updateRecordButtonIcon();

        // Offsets start at zero until showPhoto sets them from the first frame.
        SensorScaleOffsets.offsetX = 0;
        SensorScaleOffsets.offsetY = 0;


        // The connection result becomes MSG_INIT_OK or MSG_INIT_ERROR, so the UI work runs in
        // handleMessage.
        deviceIo.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean success) {
                messageHandler.sendEmptyMessage(success ? MSG_INIT_OK : MSG_INIT_ERROR);
            }

            @Override
            public void onDisconnected() {
            }
        });

        deviceIo.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());


        // Alpha: the photo size comes from the device's AR camera size string split on '|', with
        // the smaller value as width. switchCamera reloads it for whichever camera it starts.
        if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            DelimitedRecord delimitedRecord = new DelimitedRecord();
            delimitedRecord.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).arCameraSize, "\\|");
            photoScaleWidth = Math.min(delimitedRecord.getInt(0), delimitedRecord.getInt(1));
            photoScaleHeight = Math.max(delimitedRecord.getInt(0), delimitedRecord.getInt(1));

            // Alpha frames come in two layouts. Once any chunk starts with three 0x40 bytes,
            // frames carry a prefix: three marker bytes, a 4-byte big-endian length and then the
            // image, followed by 11 extra bytes for camera 2 with a sensor type. Before that, a
            // chunk of exactly 4 bytes announces the length of the next raw image.
            deviceIo.setReceiver(new ReceiveCallback() {
                private boolean headerSeen = false;
                // Receives the 11 extra bytes, which are read only to move past them.
                private byte[] extraHeader = new byte[11];
                private int frameLength = 0;

                private boolean useExtraHeader = DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL;

                @Override
                public void onReceiverCallBack(int dataLen, byte[] byteBuffer) {
                    // headerSeen never goes back to false, so the prefixed layout holds for the
                    // rest of the session.
                    if (dataLen >= 3 && byteBuffer[0] == 0x40 && byteBuffer[1] == 0x40 && byteBuffer[2] == 0x40) {
                        headerSeen = true;
                    }

                    // In the raw layout, a 4-byte chunk is a length, not data. It is decoded
                    // big-endian (00 01 86 A0 gives 100000), and the buffer is emptied so the
                    // image starts at offset 0.
                    if (!headerSeen && dataLen == 4) {
                        frameLength = (((int) byteBuffer[0] << 24) & 0xFF000000) | (((int) byteBuffer[1] << 16) & 0x00FF0000) | (((int) byteBuffer[2] << 8) & 0x0000FF00) | ((int) byteBuffer[3] & 0x000000FF);
                        dataBuffer.reset();
                        return;
                    }

                    dataBuffer.append(byteBuffer, dataLen);

                    // At least 20 bytes must be buffered before a frame is examined.
                    while (dataBuffer.available() >= 20) {
                        // Resynchronises one byte at a time until the buffer starts with the three
                        // marker bytes.
                        if (headerSeen && ((dataBuffer.byteAt(0) & 0xFF) != 0x40 || ((dataBuffer.byteAt(1) & 0xFF) != 0x40) || ((dataBuffer.byteAt(2) & 0xFF) != 0x40))) {
                            dataBuffer.skip(1);
                            continue;
                        }

                        if (headerSeen) {
                            frameLength = (((int) dataBuffer.byteAt(3) << 24) & 0xFF000000) | (((int) dataBuffer.byteAt(4) << 16) & 0x00FF0000) | (((int) dataBuffer.byteAt(5) << 8) & 0x0000FF00) | ((int) dataBuffer.byteAt(6) & 0x000000FF);


                            // A length out of range marks a false marker: 4 bytes are dropped and
                            // the search goes on.
                            if (frameLength < 0 || frameLength > 466944) {
                                dataBuffer.skip(4);
                                continue;
                            }

                            // Waits for the whole frame: 7 prefix bytes plus the image, plus 11
                            // more for camera 2 with a sensor type (18 in all). Example: a
                            // 50000-byte image needs 50007 or 50018 bytes buffered.
                            if (dataBuffer.available() < frameLength + ((cameraType == 2 && useExtraHeader) ? 18 : 7)) {
                                break;
                            }

                            dataBuffer.skip(7);
                        } else {
                            // With no announced length, the first 4 buffered bytes are taken as
                            // the length and consumed.
                            if (frameLength == 0) {
                                frameLength = (((int) dataBuffer.byteAt(0) << 24) & 0xFF000000) | (((int) dataBuffer.byteAt(1) << 16) & 0x00FF0000) | (((int) dataBuffer.byteAt(2) << 8) & 0x0000FF00) | ((int) dataBuffer.byteAt(3) & 0x000000FF);
                                dataBuffer.skip(4);

                                if (frameLength < 0 || frameLength > 466944) {
                                    // An out-of-range length becomes -1; on the next pass the
                                    // buffer is emptied.
                                    frameLength = -1;
                                    continue;
                                }
                            }

                            if (frameLength < 0) {
                                dataBuffer.reset();
                                break;
                            }

                            if (dataBuffer.available() < frameLength + ((cameraType == 2 && useExtraHeader) ? 11 : 0)) {
                                break;
                            }
                        }

                        if (null == frameData || frameData.length < frameLength) {
                            frameData = new byte[frameLength];
                        }
                        dataBuffer.readBytes(frameData, frameLength);

                        if (cameraType == 2 && useExtraHeader) {
                            dataBuffer.readBytes(extraHeader, 11);
                        }

                        // frameLength is cleared so the raw layout reads a new length for the next
                        // frame.
                        decodePhotoBytes(frameData, 0, frameLength, "", -1);
                        frameLength = 0;
                    }
                }
            });
            // 启动接收数据
            messageHandler.sendEmptyMessage(MSG_CHECK_LINK);


        } else if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
            // ZKZT: the photo size comes from the device's camera pixel string, split and ordered
            // the same way.
            DelimitedRecord delimitedRecord = new DelimitedRecord();
            delimitedRecord.split(((GnssSettingCommand) DeviceCommandBase.getInstance()).cameraPixels, "\\|");
            photoScaleWidth = Math.min(delimitedRecord.getInt(0), delimitedRecord.getInt(1));
            photoScaleHeight = Math.max(delimitedRecord.getInt(0), delimitedRecord.getInt(1));

            // ZKZT frames start with the bytes 0x23 0x23 0x23 0x2C. A 9-byte device code follows
            // at offsets 4 to 12, then a decimal length in ASCII from offset 14 up to the next
            // 0x2C, then the image and three 0x2A bytes.
            deviceIo.setReceiver(new ReceiveCallback() {
                @Override
                public void onReceiverCallBack(int dataLen, byte[] byteBuffer) {
                    dataBuffer.append(byteBuffer, dataLen);


                    for (; ; ) {
                        // 30 bytes are enough to cover the header fields before any of them are
                        // read.
                        if (dataBuffer.available() < 30) {
                            return;
                        }
                        if (((int) dataBuffer.byteAt(0) & 0xFF) != 0x23 || ((int) dataBuffer.byteAt(1) & 0xFF) != 0x23 || ((int) dataBuffer.byteAt(2) & 0xFF) != 0x23 || ((int) dataBuffer.byteAt(3) & 0xFF) != 0x2C) {
                            dataBuffer.skip(1);
                            continue;
                        }

                        String strDeviceCode = "";
                        String strFrameLength = "";
                        int i = 4;
                        for (; i < 13; ++i) {
                            strDeviceCode += (char) dataBuffer.byteAt(i);
                        }

                        // Offset 13 is skipped. The digit scan stops at 0x2C or after offset 25,
                        // leaving i on the delimiter.
                        i = 14;
                        while (dataBuffer.byteAt(i) != 0x2C) {
                            strFrameLength += (char) dataBuffer.byteAt(i);
                            if (++i > 25) {
                                break;
                            }
                        }

                        int frameLength = GeoMath.parseInt(strFrameLength);

                        if (frameLength < 0 || frameLength > 466944) {
                            dataBuffer.skip(4);
                            continue;
                        }

                        // Example: length text 1024 at offsets 14 to 17 leaves i at 18, so
                        // 18+1+1024+3 = 1046 bytes must be buffered.
                        if (dataBuffer.available() < i + 1 + frameLength + 3) {
                            return;
                        }

                        dataBuffer.skip(i + 1);

                        // After the header is skipped the buffer starts at the image. A bad
                        // trailer leaves it there, and the marker scan then drops bytes from the
                        // image onward.
                        if ((((int) dataBuffer.byteAt(frameLength) & 0xFF) != 0x2A) || ((int) dataBuffer.byteAt(frameLength + 1) & 0xFF) != 0x2A || ((int) dataBuffer.byteAt(frameLength + 2) & 0xFF) != 0x2A) {
                            continue;
                        }

                        if (null == frameData || frameData.length < frameLength + 3) {
                            frameData = new byte[frameLength + 3];
                        }

                        // The trailer is consumed with the image, but only frameLength bytes are
                        // decoded. The device code becomes the point name passed to the panel.
                        dataBuffer.readBytes(frameData, frameLength + 3);

                        decodePhotoBytes(frameData, 0, frameLength, strDeviceCode, -1);
                    }
                }
            });


            // 启动接收数据
            messageHandler.sendEmptyMessage(MSG_START_RECEIVE);

        } else if (CommandBase.getInstance().getCommandType() != CommandType.TYPE_COMMAND_TX
                && CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
            // Sends the AT+NETINFO query through the main device connection before the camera
            // socket is set up.
            DeviceConnectionManager.getInstance().sendString("AT+NETINFO=?\r\n");

            photoScaleWidth = 720f;
            photoScaleHeight = 1280f;

            // ICEGPS_NEW frames start with an 8-byte magic, then version and tag bytes at 8 and 9
            // and three 4-byte big-endian lengths at 19, 23 and 27 for pose, IMU and image data.
            // The payload runs from offset 31 and is followed by 8 unread bytes and an 8-byte
            // trailer, 47 bytes of framing in all.
            deviceIo.setReceiver(new ReceiveCallback() {
                @Override
                public void onReceiverCallBack(int dataLen, byte[] byteBuffer) {
                    dataBuffer.append(byteBuffer, dataLen);
                    // More than 42 bytes must be buffered before the header fields are read.
                    while (dataBuffer.available() > 42) {
                        if ((dataBuffer.byteAt(0) != (byte) 'A') || (dataBuffer.byteAt(1) != (byte) 'R') || (dataBuffer.byteAt(2) != (byte) 'M') || (dataBuffer.byteAt(3) != (byte) 'F')
                                || (dataBuffer.byteAt(4) != (byte) 'R') || (dataBuffer.byteAt(5) != (byte) 'A') || (dataBuffer.byteAt(6) != (byte) 'M') || (dataBuffer.byteAt(7) != (byte) 'E')) {
                            dataBuffer.skip(1);
                            continue;
                        }

                        int ver = dataBuffer.byteAt(8);
                        int tag = dataBuffer.byteAt(9);

                        int pose_len = ((int) dataBuffer.byteAt(19) << 24 & 0xFF000000) | ((int) dataBuffer.byteAt(20) << 16 & 0x00FF0000) | ((int) dataBuffer.byteAt(21) << 8 & 0x0000FF00) | ((int) dataBuffer.byteAt(22) & 0x000000FF);
                        int imu_len = ((int) dataBuffer.byteAt(23) << 24 & 0xFF000000) | ((int) dataBuffer.byteAt(24) << 16 & 0x00FF0000) | ((int) dataBuffer.byteAt(25) << 8 & 0x0000FF00) | ((int) dataBuffer.byteAt(26) & 0x000000FF);
                        int img_len = ((int) dataBuffer.byteAt(27) << 24 & 0xFF000000) | ((int) dataBuffer.byteAt(28) << 16 & 0x00FF0000) | ((int) dataBuffer.byteAt(29) << 8 & 0x0000FF00) | ((int) dataBuffer.byteAt(30) & 0x000000FF);
                        // Negative lengths, or a total past Integer.MAX_VALUE (computed in long),
                        // mark a false magic, and one byte is dropped.
                        if (pose_len < 0 || imu_len < 0 || img_len < 0
                                || (long) pose_len + (long) imu_len + (long) img_len + 47L > Integer.MAX_VALUE) {
                            dataBuffer.skip(1);
                            continue;
                        }
                        int length = pose_len + imu_len + img_len;
                        // Example: pose 12, IMU 100 and image 5000 bytes give a length of 5112, so
                        // 5159 bytes must be buffered, and the trailer sits at offset 5151.
                        if (dataBuffer.available() < length + 47) {
                            break;
                        }

                        if (null == frameData || frameData.length < length + 47) {
                            frameData = new byte[length + 47];
                        }

                        dataBuffer.readBytes(frameData, length + 47);

                        // A trailer mismatch discards the frame already read; parsing continues
                        // with the bytes after it.
                        if (!(new String(frameData, length + 39, 8)).equals("EMARFMRA")) {
                            continue;
                        }

                        // The pose and IMU blocks are adjacent, so LibARCore receives them
                        // together as one block.
                        int imuLength = pose_len + imu_len;
                        if (imuLength > 0) {
                            if (null == imuData || imuData.length < imuLength) {
                                imuData = new byte[imuLength];
                            }
                            System.arraycopy(frameData, 31, imuData, 0, imuLength);
                            LibARCore.getInstance().imuAppend(imuData, imuLength);
                        }


                        if (img_len > 0) {
                            // The image first goes through the video decoder; the same encoded
                            // bytes reach decodePhotoBytes only when that call returns a frame.
                            byte[] videoFrame = photoDecoder.decodeToYuv(frameData, 31 + pose_len + imu_len, img_len);

                            if (null != videoFrame) {
                                decodePhotoBytes(frameData, 31 + pose_len + imu_len, img_len, "", -1);
                            }
                        }
                    }
                }
            });

            // The decoder is created after the receiver is installed, and the socket only opens
            // later, when the posted messages run, so the decoder exists before the first frame
            // arrives.
            photoDecoder = new VideoDecoder();

            // 使用解码器配置原始视频格式
            photoDecoder.configure(1280, 720, 0);

            // 启动接收数据
            messageHandler.sendEmptyMessage(MSG_CHECK_LINK);
        }
    }

    /**
     * Stops the running camera and starts camera protocolIndex (1 for the AR camera commands; 2
     * for the big, small or laser camera commands). It queues the commands in
     * CommandResponseHandler and runs them through the waiting layout. A call does nothing within
     * 2 s of the last accepted one, when that camera is already active, or while the waiting
     * layout is visible.
     */
    private void switchCamera(int protocolIndex) {
        if ((System.currentTimeMillis() - lastCommandTime) < 2000) {
            return;
        }

        if (cameraType == protocolIndex) {
            return;
        }

        // The timestamp is taken before the visibility check, so a call stopped by a visible
        // layout still restarts the 2 s window.
        lastCommandTime = System.currentTimeMillis();
        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        ArrayList<CommandItem> listCommand = new ArrayList<>();

        // A stop command for the previous camera is queued only if a camera was started before.
        if (cameraType > 0) {
            CommandItem itemCommand = new CommandItem();

            if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                switch (cameraType) {
                    case 1:
                        itemCommand.command = "SET,ARCAMERA.STOP";
                        break;

                    case 2:
                        if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL) {
                            itemCommand.command = "SET,BIGCAMERA.STOP";
                        } else {
                            itemCommand.command = "SET,SMALLCAMERA.STOP";
                        }
                        break;

                    default:
                        break;
                }

                // Alpha replies are matched against @GNSS,<command>,OK, and ICEGPS_NEW replies
                // against OK.
                itemCommand.responseHeader = TextFormat.format2("@GNSS,%s,OK", itemCommand.command);
            } else if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                switch (cameraType) {
                    case 1:
                        itemCommand.command = "AT+ARCAMERAMODE=0";
                        break;

                    case 2:
                        itemCommand.command = "AT+LASERCAMERAMODE=0";
                        break;

                    default:
                        break;
                }

                itemCommand.responseHeader = "OK";
            }

            itemCommand.description = getString(R.string.SYS_BASE_INITIALIZE);
            itemCommand.sendMode = 5;
            itemCommand.waitMode = 9;

            listCommand.add(itemCommand);
        }

        {
            CommandItem itemCommand = new CommandItem();

            // The start command for the requested camera always follows any stop command in the
            // list.
            if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                switch (protocolIndex) {
                    case 1:
                        itemCommand.command = "SET,ARCAMERA.START";
                        break;

                    case 2:
                        if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL) {
                            itemCommand.command = "SET,BIGCAMERA.START";
                        } else {
                            itemCommand.command = "SET,SMALLCAMERA.START";
                        }
                        break;

                    default:
                        break;
                }

                itemCommand.responseHeader = TextFormat.format2("@GNSS,%s,OK", itemCommand.command);
            } else if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                switch (protocolIndex) {
                    case 1:
                        itemCommand.command = "SET,CAMERA.AR,START";
                        break;

                    default:
                        break;
                }

                itemCommand.responseHeader = TextFormat.format2("@GNSS,%s,OK", itemCommand.command);
            } else if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                switch (protocolIndex) {
                    case 1:
                        itemCommand.command = "AT+ARCAMERAMODE=1";
                        break;

                    case 2:
                        itemCommand.command = "AT+LASERCAMERAMODE=1";
                        break;

                    default:
                        break;
                }

                itemCommand.responseHeader = "OK";
            }

            itemCommand.description = getString(R.string.SYS_BASE_INITIALIZE);
            itemCommand.sendMode = 5;
            itemCommand.waitMode = 9;

            listCommand.add(itemCommand);
        }


        // The IMU stream is switched on only with the first Alpha camera start.
        if (cameraType <= 0 && CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            CommandItem itemCommand = new CommandItem();
            itemCommand.command = "SET,IMU.FMIA,ON";
            itemCommand.responseHeader = TextFormat.format2("@GNSS,%s,OK", itemCommand.command);
            itemCommand.description = getString(R.string.SYS_BASE_INITIALIZE);
            itemCommand.sendMode = 3;
            itemCommand.waitMode = 2;

            listCommand.add(itemCommand);
        }

        // Camera 2 reports the device as connected to DeviceCommandBase, and camera 1 as
        // disconnected.
        if (protocolIndex == 2) {
            DeviceCommandBase.getInstance().onConnected();
        } else {
            DeviceCommandBase.getInstance().onDisconnected();
        }

        // Alpha reloads the photo size for the camera being started, so showPhoto scales the new
        // stream by its own size.
        if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            DelimitedRecord delimitedRecord = new DelimitedRecord();
            if (protocolIndex == 2) {
                if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL) {
                    delimitedRecord.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).bigCameraSize, "\\|");
                } else {
                    delimitedRecord.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).smallCameraSize, "\\|");
                }
            } else {
                delimitedRecord.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).arCameraSize, "\\|");
            }
            photoScaleWidth = Math.min(delimitedRecord.getInt(0), delimitedRecord.getInt(1));
            photoScaleHeight = Math.max(delimitedRecord.getInt(0), delimitedRecord.getInt(1));
        }

        // cameraType changes before the commands run, so from here on the receivers and showPhoto
        // treat incoming frames as coming from the new camera.
        cameraType = protocolIndex;

        if (listCommand.size() > 0) {
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                @Override
                public void onStopped() {
                }

                @Override
                public void onDismissed(boolean bSend) {
                    // Once the sequence closes, the non-ZKZT types open the socket 1.2 s later;
                    // ZKZT opened it before the camera start.
                    if (CommandBase.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ZKZT) {
                        messageHandler.sendEmptyMessageDelayed(MSG_START_RECEIVE, 1200);
                    }
                }
            });
            commandWaittingLayout.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Gives RecordSession back the listener saved in onCreate.
        RecordSession.getInstance().setWorkInfo(recordListener);

        super.onDestroy();

        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
            lastBitmap = null;
        }
    }

    public void onEventMainThread(EventMessages.TitleRefreshEvent event) {
        // Refreshes the title's power display when a title refresh event arrives.
        CustomSurveyTitle title = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        title.refreshPower();
    }


    @Override
    public void onPause() {
        // Unregisters both sensors at once; onResume registers them again.
        if (null != orientationSensor) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.unregisterListener(orientationSensor);
        }


        super.onPause();
    }

    @Override
    public void onResume() {
        registerSensors(false);

        super.onResume();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        adjustRecordButtonLayout();
    }


    @Override
    protected void setViewText(int viewId, String content) {
        View view = findViewById(viewId);
        if (view == null) return;

        if (null == content) {
            content = "";
        }

        if (view instanceof TextView) {
            ((TextView) view).setText(content);
        }
    }

    public void onEventMainThread(EventMessages.LocationUpdateEvent event) {
        // Recomputes the stake result from the current fix, refreshes the title, the record icon
        // and the deltas (which may switch camera), then redraws the overlay.
        if (null == event) {
            return;
        }

        // 接收到NEH 数据
        if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
            tagNEhCoord tagNEh = LocationManager2.getInstance().getCurrentNEhCoord();

            // The stake result is recomputed only for a valid fix whose type is not invalid; the
            // refreshes below run either way and show the latest result DisplayItemText holds.
            WorkModeManager.getInstance().calculateStakeResult(tagNEh.getNorth(), tagNEh.getEast(), tagNEh.getHeight());
        }


        CustomSurveyTitle title = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        title.refreshStatus();


        updateRecordButtonIcon();

        // 刷新偏差值
        refreshDeltaDisplay();

        DrawPanelPhotoView drawPanelPhotoView = ((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView));

        drawPanelPhotoView.invalidate();
    }

    /**
     * TcpSocketIo set to Wi-Fi mode with a buffer of 32*1024*10 = 327680 bytes, and with a read
     * timeout and a poll interval of 0.
     */
    private class DefaultDeviceIo extends TcpSocketIo {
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
            return 32 * 1024 * 10;
        }

        @Override
        protected int getPollInterval() {
            return 0;
        }
    }
}
