/*
 * Android screen that drives a SLAM scanner over a rosbridge WebSocket and draws what it sends. On
 * create it opens the socket, which subscribes to two camera topics, odometry and a colored point
 * cloud; images go to the double-bitmap view, and poses and points go to the PCRenderer singleton.
 * Project start, stop and display settings go through child activities whose results become
 * service calls. Device status arrives as SlamDataEvent, and handler message 0 redraws the buttons
 * from it. Message 14 applies saved render settings and then posts 13, which waits for a known
 * status; if the device is working, 13 re-publishes the static cloudPoints cache on a worker
 * thread while the publishing flag makes incoming points collect in pendingPoints.
 */
package com.melvilor.slam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenrato.components.pointscloud.PCRenderer;
import com.fenrato.components.pointscloud.PCRendererHelper;
import com.fenrato.components.pointscloud.PointsCloudView;
import com.fenrato.components.pointscloud.model.Point;
import com.fenrato.components.pointscloud.model.PointVector;
import com.fenrato.components.pointscloud.model.Quaternion;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CadPoint;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ImageDoubleBitmapView;
import com.melvilor.base.widget.PowerView;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.io.WebSocketIo;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.slam.ros.ClientInfoRequest;
import com.melvilor.slam.ros.ControlPointsResponse;
import com.melvilor.slam.ros.DeviceStatusMessage;
import com.melvilor.slam.ros.RosControlPointManageActivity;
import com.melvilor.slam.ros.RosProjectCreateActivity;
import com.melvilor.slam.ros.RosSlamConfigSettingActivity;
import com.melvilor.slam.ros.RosSlamProjectManageActivity;
import com.melvilor.slam.ros.SlamWorkStatus;
import com.melvilor.survey.WaveAlarmController;
import app.device.control.EventMessages.SlamDataEvent;
import app.device.control.LocationUpdateEvent;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainSlamSurveyActivity extends CommonEventBaseActivity implements OnClickListener {

    /**
     * Cache of the cloud points received from the device. Because it is static it outlives one
     * activity instance, so a reopened screen can redraw a scan in progress. It is trimmed to
     * 4,000,000 points in the cloud handler, and it is cleared on message 15 or when message 13
     * sees a status other than unknown or working.
     */
    private static List<PointVector> cloudPoints=new ArrayList<>();
    /**
     * Current color mode, cycled by switchColorDisplay and re-applied to the renderer at message
     * 14.
     */
    private PCRenderer.PointsRenderMode renderMode = PCRenderer.PointsRenderMode.Colored;
    /**
     * Points that arrive while the restore thread is publishing. The first cloud message after
     * publishing ends sends them to the renderer in 800-point chunks and moves them into
     * cloudPoints.
     */
    private List<PointVector> pendingPoints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_slam_survey);
        // The socket is opened once per creation. onConfigurationChanged only rebuilds the views,
        // and finish closes the socket.
        rosClient.open();
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflating the layout discards the old views, so initViews has to rebind every
        // listener and bind the renderer to the new PointsCloudView.
        setContentView(R.layout.activity_main_slam_survey);

        initViews();
    }

    /**
     * Wires the buttons and the renderer to the current layout. It posts message 0 so the buttons
     * match the last known status at once, and message 14 with a delay so the renderer settings
     * are applied after the view is bound.
     */
    private void initViews() {
        bindClickListener(R.id.linearLayout_Project, this);
        bindClickListener(R.id.linearLayout_Setting, this);
        bindClickListener(R.id.linearLayout_state_age, this);
        bindClickListener(R.id.imageButton_Camera, this);
        bindClickListener(R.id.imageButton_Close, this);
        bindClickListener(R.id.imageButton_Add, this);
        bindClickListener(R.id.button_Start, this);
        bindClickListener(R.id.button_Stop, this);

        ((ImageView) findViewById(R.id.imageButton_Camera)).setBackgroundResource((getViewVisibility(R.id.imageDoubleBitmapView) == View.VISIBLE) ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
        // The close button is visible exactly when the image panel is, both here and in
        // toggleCameraView.
        setViewVisibility(R.id.imageButton_Close, getViewVisibility(R.id.imageDoubleBitmapView));

        // Message 0 rebuilds the Start/Stop/Add/Project visibility from status, so a rotated
        // screen shows the right controls straight away.
        handler.sendEmptyMessage(0);

        findViewById(R.id.button_Back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindClickListener(R.id.imageButton_Slam, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = ((ImageView) findViewById(R.id.imageButton_Slam));
                // The selected state decides both the highlight and whether the renderer draws the
                // device model. The button starts selected.
                imageView.setSelected(!imageView.isSelected());
                imageView.setBackgroundResource(imageView.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);

                // The device model is shown while the button is selected and hidden after the next
                // tap.
                PCRenderer.INSTANCE.displayDeviceModel(imageView.isSelected());
            }
        });
        ((ImageView) findViewById(R.id.imageButton_Slam)).setSelected(true);

        bindClickListener(R.id.imageButton_ColorDisplay, new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchColorDisplay();
            }
        });

        bindClickListener(R.id.imageButton_CameraDirection, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = ((ImageView) findViewById(R.id.imageButton_CameraDirection));
                // The selected state maps to the LookDown camera and the unselected state to
                // Follow, matching the Follow camera that message 14 sets at start.
                imageView.setSelected(!imageView.isSelected());
                imageView.setImageResource(imageView.isSelected() ? R.drawable.icon_menu_3d_view_back : R.drawable.icon_menu_3d_view_bottom);

                PCRenderer.INSTANCE.switchCameraView(imageView.isSelected() ? PCRenderer.CameraDirection.LookDown : PCRenderer.CameraDirection.Follow);
            }
        });

        // Must run before message 14, which switches the camera and render mode on the renderer
        // bound here.
        PCRenderer.INSTANCE.BindRenderView((PointsCloudView)findViewById(R.id.pointsCloudView));

        // The 500 ms delay runs message 14, and with it the first message 13, after this method
        // returns and the view is bound.
        handler.sendEmptyMessageDelayed(14,500);
    }

    private void openControlPointManage() {
        Intent intent = new Intent(this, RosControlPointManageActivity.class);
        startActivity(intent);
    }

    /**
     * Steps the mode by ordinal modulo 3, so only the first three PointsRenderMode constants are
     * ever reached. For example, ordinal 2 wraps to ordinal 0. The icon then follows the mode:
     * Intensity uses r, Height uses rgba, and any other mode uses rgb.
     */
    private void switchColorDisplay() {

        renderMode = PCRenderer.PointsRenderMode.values()[(renderMode.ordinal() + 1) % 3];
        PCRenderer.INSTANCE.switchPointsRenderMode(renderMode);

        {
            ImageView imageView = ((ImageView) findViewById(R.id.imageButton_ColorDisplay));

            if (renderMode == PCRenderer.PointsRenderMode.Intensity)
            {
                imageView.setImageResource(R.drawable.icon_color_r);
            }
            else if (renderMode == PCRenderer.PointsRenderMode.Height)
            {
                imageView.setImageResource(R.drawable.icon_color_rgba);
            }
            else
            {
                imageView.setImageResource(R.drawable.icon_color_rgb);
            }
        }
    }

    private void toggleCameraView() {
        // isOpen is true when the panel is hidden, so each call flips the panel between visible
        // and gone.
        boolean isOpen = (getViewVisibility(R.id.imageDoubleBitmapView) == View.GONE);
        setViewVisibility(R.id.imageDoubleBitmapView, (isOpen ? View.VISIBLE : View.GONE));
        setViewVisibility(R.id.imageButton_Close, getViewVisibility(R.id.imageDoubleBitmapView));

        ((ImageView) findViewById(R.id.imageButton_Camera)).setBackgroundResource(isOpen ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
    }

    private void openProjectManage() {
        Intent startTaskIntent = new Intent(this, RosSlamProjectManageActivity.class);
        startActivity(startTaskIntent);
    }

    private void openConfigSetting() {
        Intent intent = new Intent(this, RosSlamConfigSettingActivity.class);
        // Sends the current device status code so the settings screen gets the scan state.
        intent.putExtra("SlamRosWorkStatus", status.getCode());

        SharedPreferences sharedPreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE);
        // These defaults (size 2, 4,000,000 points, alpha 1, alert off) are the same ones used in
        // onActivityResult and at message 14; change all three places together.
        intent.putExtra("PointSize", sharedPreferences.getInt("PointSize", 2));
        intent.putExtra("PointsNumber", sharedPreferences.getInt("PointsNumber", 4000000));
        intent.putExtra("PointAlpha", sharedPreferences.getFloat("PointAlpha", 1));
        intent.putExtra("AlertModel", sharedPreferences.getBoolean("AlertModel", false));
        // Request code 315 selects the settings branch in onActivityResult.
        startActivityForResult(intent, 315);
    }

    private void startProject() {
        // Taps are ignored unless Start is visible, which message 0 sets only for the idle and
        // save states.
        if (getViewVisibility(R.id.button_Start) != View.VISIBLE)
            return;

        Intent intent = new Intent(this, RosProjectCreateActivity.class);
        // Until the first stop, the name offered comes from ProjectManager. After a stop it is
        // StringUtils.nextSerial of the project name the device last reported.
        intent.putExtra("ProjectName", useDefaultName ? ProjectManager.getInstance().getProjectName() : StringUtils.nextSerial(projectName));
        intent.putExtra("PowerLevel", DeviceCommandBase.getInstance().deviceInfo.powerLevel);
        intent.putExtra("DiskSize", diskSize);
        // Request code 325 selects the start-project branch in onActivityResult.
        startActivityForResult(intent, 325);
    }

    private void stopProject() {
        // Taps are ignored unless Stop is visible, which message 0 sets only while the device is
        // working.
        if (getViewVisibility(R.id.button_Stop) != View.VISIBLE)
            return;

        // From now on startProject offers a name derived from the device's last project name.
        useDefaultName = false;

        // Stops the work service with no arguments. Both stop controls stay disabled until message
        // 0 re-enables them when the device next reports working.
        rosClient.callService("/scxos_work/stop", "std_srvs/Tirgger", null);

        setViewEnabled(R.id.button_Stop, false);
        setViewEnabled(R.id.imageView_Stop, false);

        CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
        customWaittingLayout.setLabel(getString(R.string.string_save_project_waiting));
        customWaittingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        // The socket is closed here, before the activity finishes, so the back button also closes
        // it.
        rosClient.close();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an Intent is ignored, whatever its result code.
        if (null == data) {
            return;
        }

        // Only result code 998 is acted on. Masking keeps the low 16 bits of the request code; for
        // example, 325 & 0xffff is still 325.
        if (resultCode == 998) {
            int requestId = requestCode & 0xffff;
            if (requestId == 325)// 创建工程
            {
                // Sets shot mode 0 with a one-element param array holding the formatted time
                // interval (default 2) before the start call.
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("mode",0);
                JsonArray jsonArray=new JsonArray();

                jsonArray.add(StringUtils.formatDefault(data.getDoubleExtra("TimeInterval", 2)));
                jsonObject.add("param",jsonArray);
                rosClient.callService("/scxos_app/shot_mode", "scxos_app/ShotModeSrv", jsonObject);

                // 开始项目
                ClientInfoRequest clientInfoRequest = new ClientInfoRequest();
                clientInfoRequest.projectName = data.getStringExtra("ProjectName");
                clientInfoRequest.appVersion = AppUtils.getVersionName();
                clientInfoRequest.userId = "0";

                // The offset is divided as milliseconds down to whole hours, and the integer
                // division truncates. For example, 19,800,000 becomes 5, so a half-hour zone loses
                // its fraction.
                int timezone = CadPoint.timeZoneOffset(Calendar.getInstance());
                // utcTime is the current epoch time in whole seconds, sent as a string.
                clientInfoRequest.utcTime = StringUtils.formatLong(Calendar.getInstance().getTime().getTime() / 1000);
                clientInfoRequest.timezone = (int) (timezone / 1000 / 3600);

                rosClient.callService("/scxos_work/start", "scxos_work/AppWorkStart", clientInfoRequest.toJsonObject());
                setViewEnabled(R.id.button_Start, false);
                setViewEnabled(R.id.linearLayout_Project, false);
                CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                customWaittingLayout.setLabel(getString(R.string.string_start_project_waiting));
                customWaittingLayout.setVisibility(View.VISIBLE);

                // Message 15 empties the renderer and cloudPoints so the new project starts from
                // an empty cloud.
                handler.sendEmptyMessage(15);
            } else if (requestId == 315) {
                int pointSize = data.getIntExtra("PointSize", 2);
                int pointsNumber = data.getIntExtra("PointsNumber", 4000000);
                float pointAlpha = data.getFloatExtra("PointAlpha", 1);
                boolean alertModel = data.getBooleanExtra("AlertModel", false);

                // Out-of-range values go back to the default instead of being clamped. For
                // example, pointSize 12 becomes 2 (not 10), and pointsNumber 300,000 becomes
                // 4,000,000.
                if (pointSize < 1 || pointSize > 10)
                    pointSize = 2;

                if (pointsNumber < 500000 || pointsNumber > 4000000)
                    pointsNumber = 4000000;

                if (pointAlpha < 0 || pointAlpha > 1)
                    pointAlpha = 1;

                PCRenderer.INSTANCE.updatePointSize(pointSize);
                PCRenderer.INSTANCE.updatePointsNumber(pointsNumber);
                PCRenderer.INSTANCE.updatePointAlpha(pointAlpha);
                PCRenderer.INSTANCE.alertDeviceModel(alertModel);

                {
                    // 保存配置
                    SharedPreferences.Editor sharedPreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE).edit();
                    sharedPreferences.putInt("PointSize", pointSize);
                    sharedPreferences.putInt("PointsNumber", pointsNumber);
                    sharedPreferences.putFloat("PointAlpha", pointAlpha);
                    sharedPreferences.putBoolean("AlertModel", alertModel);
                    // Only validated values are stored, so openConfigSetting and message 14 read
                    // back in-range settings.
                    sharedPreferences.commit();
                }
            }
        }
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_Project:
                openProjectManage();
                break;
            case R.id.linearLayout_Setting:
                openConfigSetting();
                break;
            case R.id.button_Stop:
                stopProject();
                break;
            case R.id.button_Start:
                startProject();
                break;
            case R.id.imageButton_Add:
                openControlPointManage();
                break;
            case R.id.imageButton_Camera:
                toggleCameraView();
                break;
            case R.id.imageButton_Close:
                ((ImageView) findViewById(R.id.imageButton_Camera)).setBackgroundResource(R.drawable.selector_main_button);
                // Gives the same end state as toggleCameraView closing the panel: the panel and
                // close button hidden and the camera button unhighlighted.
                setViewVisibility(R.id.imageDoubleBitmapView, View.GONE);
                setViewVisibility(R.id.imageButton_Close,View.GONE);
                break;
            case R.id.linearLayout_state_age:
                startActivity(new Intent(this, RoverModeSettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * True until the first stop; see startProject.
     */
    private boolean useDefaultName = true;
    /**
     * Project name from the latest status event, used to derive the next name after a stop.
     */
    private String projectName = "";
    /**
     * Last device work status. It stays UNKNOW until the first SlamDataEvent, and message 13 keeps
     * polling until it changes.
     */
    private SlamWorkStatus status = SlamWorkStatus.STATUS_UNKNOW;
    /**
     * Free disk space from the latest status event, passed to the create-project screen.
     */
    private long diskSize = 0;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread. Every case can therefore touch views; the restore worker and the image
     * decoders post here instead of touching views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Redraws the image panel after a new left or right bitmap is set.
                case -1:
                    ((ImageDoubleBitmapView) findViewById(R.id.imageDoubleBitmapView)).invalidate();
                    break;
                case 0:
                    // onAdjustStateChanged(false) is skipped while the device is checking or
                    // saving, or while a restore is running. Message 13 calls it with true when a
                    // restore starts, and the worker posts 0 when it finishes.
                    if (status != SlamWorkStatus.STATUS_CHECK && status != SlamWorkStatus.STATUS_SAVE && !publishing) {
                        onAdjustStateChanged(false);
                    }
                    if (status == SlamWorkStatus.STATUS_IDLE) {
                        setViewVisibility(R.id.button_Start, View.VISIBLE);
                        setViewVisibility(R.id.button_Stop, View.GONE);
                        setViewVisibility(R.id.imageButton_Add, View.GONE);
                        setViewVisibility(R.id.linearLayout_Project, View.VISIBLE);

                        setViewEnabled(R.id.button_Start, true);
                        setViewEnabled(R.id.linearLayout_Project, true);
                    } else if (status == SlamWorkStatus.STATUS_WORK) {
                        setViewVisibility(R.id.button_Start, View.GONE);
                        setViewVisibility(R.id.button_Stop, View.VISIBLE);
                        setViewVisibility(R.id.imageButton_Add, View.VISIBLE);
                        setViewVisibility(R.id.linearLayout_Project, View.GONE);

                        setViewEnabled(R.id.button_Stop, true);
                        setViewEnabled(R.id.imageView_Stop, true);
                        setViewEnabled(R.id.linearLayout_Project, false);
                    } else if (status == SlamWorkStatus.STATUS_SAVE) {
                        setViewVisibility(R.id.button_Start, View.VISIBLE);
                        setViewVisibility(R.id.button_Stop, View.GONE);
                        setViewVisibility(R.id.imageButton_Add, View.GONE);
                        setViewVisibility(R.id.linearLayout_Project, View.VISIBLE);
                    } else if (status == SlamWorkStatus.STATUS_CHECK) {
                        setViewEnabled(R.id.button_Start, false);
                        setViewEnabled(R.id.button_Stop, false);
                        setViewEnabled(R.id.imageView_Stop, false);
                    } else if (status == SlamWorkStatus.STATUS_READER) {
                        setViewEnabled(R.id.button_Start, false);
                        setViewEnabled(R.id.button_Stop, false);
                        setViewEnabled(R.id.imageView_Stop, false);
                        setViewEnabled(R.id.linearLayout_Project, false);
                    }
                    // The state label is refreshed on every message 0, whatever the status.
                    TextView textView = (TextView) findViewById(R.id.textView_state);
                    textView.setText(status.getLabel());
                    break;
                case 10:
                    // Messages 10 and 11 play the default and error alarm sounds.
                    WaveAlarmController.getInstance().playDefaultInterval();
                    break;
                case 11:
                    WaveAlarmController.getInstance().playError();
                    break;
                case 13:
                    // Polls every 50 ms until the first status event replaces UNKNOW.
                    if (status == SlamWorkStatus.STATUS_UNKNOW) {
                        handler.sendEmptyMessageDelayed(13, 50);
                    } else if (status == SlamWorkStatus.STATUS_WORK) {
                        // Control points are requested on every restore pass while working; the
                        // reply is handled in onSocketMessage.
                        rosClient.callService("/QueryControlPoint", "QueryControlPoint", null);
                        if(cloudPoints.size()>0)
                        {
                            // re-publish the cached cloud in chunks of 800 points; publishing is
                            // set before the worker starts, so live points are buffered from then on.
                            publishing=true;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The chunk count rounds up and each subList end is exclusive,
                                    // e.g. 1700 points publish 0..799, 800..1599 and 1600..1699.
                                    for (int i = 0; i < (cloudPoints.size() + 799) / 800; ++i)
                                    {
                                        // The last chunk's end is clamped to the list size so
                                        // subList stays in range.
                                        int endIndex = (i+1) * 800;
                                        if (endIndex >= cloudPoints.size())
                                        {
                                            endIndex = cloudPoints.size();
                                        }
                                        PCRenderer.INSTANCE.publishPointsForRender(new ArrayList<>(cloudPoints.subList(i*800,endIndex)));
                                    }
                                    // publishing is volatile, so the socket path sees it drop.
                                    // Posting 0 then lets message 0 call
                                    // onAdjustStateChanged(false) and refresh the buttons.
                                    publishing=false;
                                    handler.sendEmptyMessage(0);
                                }
                            }).start();
                            // Called right after the worker starts, while publishing is already
                            // true.
                            onAdjustStateChanged(true);
                        }
                    }
                    else
                    {
                        // For any known status other than working, the cache from an earlier scan
                        // is dropped, so it is restored only when the screen opens during a scan.
                        cloudPoints.clear();
                    }
                    break;
                case 14:
                    // Applies the Follow camera, the current color mode and the saved point
                    // settings with the same defaults as openConfigSetting, then starts the
                    // message 13 poll.
                    PCRenderer.INSTANCE.switchCameraView(PCRenderer.CameraDirection.Follow);
                    PCRenderer.INSTANCE.switchPointsRenderMode(renderMode);

                    SharedPreferences sharedPreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE);
                    PCRenderer.INSTANCE.updatePointSize(sharedPreferences.getInt("PointSize", 2));
                    PCRenderer.INSTANCE.updatePointsNumber(sharedPreferences.getInt("PointsNumber", 4000000));
                    PCRenderer.INSTANCE.updatePointAlpha(sharedPreferences.getFloat("PointAlpha", 1));
                    PCRenderer.INSTANCE.alertDeviceModel(sharedPreferences.getBoolean("AlertModel", false));

                    handler.sendEmptyMessage(13);
                    break;
                case 15:
                    // This is the last case, so the missing break does not fall into anything.
                    PCRenderer.INSTANCE.clearPoints();
                    cloudPoints.clear();
            }
        }
    };

    /**
     * The buttons are rebuilt only when the work status changes. Speed, distance, time and battery
     * are refreshed on every event.
     */
    public void onEventMainThread(SlamDataEvent event) {
        if (event == null)
            return;

        DeviceStatusMessage deviceStatusMessage = event.getSlamData();

        if (status != deviceStatusMessage.workStatus) {
            status = deviceStatusMessage.workStatus;

            handler.sendEmptyMessage(0);
        }

        diskSize = deviceStatusMessage.sdFree;
        projectName = deviceStatusMessage.projectName;
        float fSpeed = deviceStatusMessage.lidarSpeed;
        // Speed is shown in m/s as received. Distance is converted from meters to the project's
        // unit and shown with that unit's symbol.
        float speed = fSpeed;

        float fDistance = deviceStatusMessage.lidarDistance;
        float distance = fDistance;

        // The work time is split as seconds. For example, 3725 becomes 1 hour, 2 minutes and 5
        // seconds, shown as 01:02:05.
        long time = (long) deviceStatusMessage.workTime;

        ((TextView) findViewById(R.id.textView_speed)).setText("V:" + StringUtils.formatFixed(speed, 3) + "m/s");
        UnitType unitConverter = ProjectManager.getInstance().getUnitType();
        ((TextView) findViewById(R.id.textView_distance)).setText("D:" + StringUtils.formatFixed(unitConverter.convertFromMeters(distance), 3) + unitConverter.getSymbol());

        int second = (int) (time % 60);
        int minute = (int) ((time % 3600) / 60);
        int hour = (int) (time / 3600);
        ((TextView) findViewById(R.id.textView_time)).setText(StringUtils.format2("%02d:%02d:%02d", hour, minute, second));

        ((PowerView) findViewById(R.id.powerView)).setBatteryInfo(StringUtils.formatInt(deviceStatusMessage.energy), false);
    }

    /**
     * While a left frame is waiting to be decoded, newer frames are dropped rather than queued.
     */
    private boolean leftImageBusy = false;
    private byte[] leftImageData = null;

    /**
     * 更新追加left图片
     *
     * @param imageData 图片data
     */
    protected void updateLeftImage(byte[] imageData) {
        if (null == imageData) {
            return;
        }

        // The flag is set before posting to the UI thread, so frames that arrive in between are
        // skipped.
        if (!leftImageBusy) {
            leftImageBusy = true;
            this.leftImageData = imageData;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Decodes the field rather than the argument, on the UI thread.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(leftImageData, 0, leftImageData.length);
                    if (null == bitmap) {
                        // Cleared even when decoding fails, so the next frame is accepted.
                        leftImageBusy = false;
                        return;
                    }

                    ((ImageDoubleBitmapView) findViewById(R.id.imageDoubleBitmapView)).setLiftImageBitmap(bitmap);
                    handler.sendEmptyMessage(-1);
                    leftImageBusy = false;
                }
            });
        }
    }

    /**
     * Same drop-while-busy scheme as the left image, with its own flag and buffer.
     */
    private boolean rightImageBusy = false;
    private byte[] rightImageData = null;

    /**
     * 更新追加right图片
     *
     * @param imageData 图片data
     */
    protected void updateRightImage(byte[] imageData) {
        if (null == imageData) {
            return;
        }

        // The flag is set before posting to the UI thread, so frames that arrive in between are
        // skipped.
        if (!rightImageBusy) {
            rightImageBusy = true;
            rightImageData = imageData;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rightImageData, 0, rightImageData.length);
                    if (null == bitmap) {
                        // Cleared on a failed decode too, so a bad frame does not block later
                        // ones.
                        rightImageBusy = false;
                        return;
                    }

                    ((ImageDoubleBitmapView) findViewById(R.id.imageDoubleBitmapView)).setRightImageBitmap(bitmap);
                    handler.sendEmptyMessage(-1);
                    rightImageBusy = false;
                }
            });
        }
    }

    /**
     * Shows the fix status and the differential age rounded up with Math.ceil. For example, 1.2 is
     * formatted as 2.
     */
    public void onEventMainThread(LocationUpdateEvent event) {
        ((TextView) findViewById(R.id.textView_State)).setText(LocationManager2.getInstance().getFixStatusText());

        ((TextView) findViewById(R.id.textView_Age)).setText(AppUtils.getStringRes(R.string.main_survey_title_age) + StringUtils.formatWithPrecision(Math.ceil(LocationManager2.getInstance().getAgeOfDiff()), true));
    }

    /**
     * Written by the restore worker and read by the handler and the socket message path.
     */
    private volatile boolean publishing = false;
    /**
     * One client per activity instance: opened in onCreate, closed in finish.
     */
    RosSocketClient rosClient = new RosSocketClient();

    /**
     * Builds rosbridge JSON operations and sends them as text frames. It also routes incoming
     * topic messages and service replies to the screen and the renderer.
     */
    class RosSocketClient extends WebSocketIo {
        private Gson gson = new Gson();

        /**
         * The id is "call_service:<service>:1". A null parameter is stored as JSON null under
         * args. The result is whatever sendText returns.
         */
        public boolean callService(String serviceName, String tp,JsonObject parameter) {
            JsonObject rosMessage = new JsonObject();
            rosMessage.addProperty("op", "call_service");
            rosMessage.addProperty("id", StringUtils.format2("call_service:%s:1", serviceName));
            rosMessage.addProperty("service", serviceName);
            rosMessage.add("args", parameter);
            rosMessage.addProperty("type", tp);
            return this.sendText(gson.toJson(rosMessage));
        }

        /**
         * Errors while building or sending the request are logged under "debugd" and otherwise
         * ignored.
         */
        public void subscribe(String name, String tp) {
            try {
                JsonObject request = new JsonObject();
                request.addProperty("op", "subscribe");
                request.addProperty("id", StringUtils.format2("subscribe:%s:1", name));
                request.addProperty("topic", name);
                request.addProperty("type", tp);
                this.sendText(gson.toJson(request));
            } catch (Exception ex) {
                Log.e("debugd", "subscribe: " + ex.getMessage());
            }
        }

        @Override
        public void open() {
            // The scanner's address (a setting) and the rosbridge port, set just before each connect.
            host = AppUtils.getAppConfig().getRosHost();
            port = 9090;

            super.open();
        }

        @Override
        protected void onSocketOpen() {
            // Re-subscribes to the camera, odometry and cloud topics on every open.
            subscribe("/camera_agent/img_left/compressed_app", "sensor_msgs/CompressedImage");
            subscribe("/camera_agent/img_right/compressed_app", "sensor_msgs/CompressedImage");
            subscribe("/Odometry", "nav_msgs/Odometry");
            subscribe("/cloud_colored", "sensor_msgs/PointCloud2");
        }

        @Override
        protected void onSocketMessage(String message) {
            // Messages with a topic field are topic data. Messages with a service field are
            // service replies. Anything else is ignored.
            JsonObject response = gson.fromJson(message, JsonObject.class);

            if(response.has("topic"))
            {
                String topic=response.get("topic").getAsString();
                if (topic.equalsIgnoreCase("/camera_agent/img_left/compressed_app")) {
                    // The image data field is base64 text, decoded with NO_WRAP into the
                    // compressed image bytes.
                    byte[] base64Data = Base64.decode(response.get("msg").getAsJsonObject().get("data").getAsString().getBytes(), Base64.NO_WRAP);
                    updateLeftImage(base64Data);
                } else if (topic.equalsIgnoreCase("/camera_agent/img_right/compressed_app")) {
                    byte[] base64Data = Base64.decode(response.get("msg").getAsJsonObject().get("data").getAsString().getBytes(), Base64.NO_WRAP);
                    updateRightImage(base64Data);
                }
                else if (topic.equalsIgnoreCase("/Odometry")) {
                    JsonObject messageData = response.get("msg").getAsJsonObject();

                    try {
                        // Reads pose.pose.position and orientation from the odometry message. A
                        // missing field throws, and that message is skipped.
                        JsonObject pose = messageData.get("pose").getAsJsonObject().get("pose").getAsJsonObject();
                        JsonObject position = pose.get("position").getAsJsonObject();
                        JsonObject orientation = pose.get("orientation").getAsJsonObject();

                        Point points = new Point(position.get("x").getAsDouble(), position.get("y").getAsDouble(), position.get("z").getAsDouble());
                        Quaternion quaternion = new Quaternion(orientation.get("x").getAsDouble(), orientation.get("y").getAsDouble(), orientation.get("z").getAsDouble(), orientation.get("w").getAsDouble());

                        PCRenderer.INSTANCE.publishDevicePoseForRender(points,quaternion);
                    } catch (Exception ex) {

                    }
                }
                else if (topic.equalsIgnoreCase("/cloud_colored")) {

                    JsonObject messageData = response.get("msg").getAsJsonObject();

                    try {
                        // Rebuilds the PointCloud2 layout from the message: width, height, point
                        // step, byte order from is_bigendian, and the field list. The helper uses
                        // it to turn the data string into points. Any parse error drops the whole
                        // message.
                        int width=messageData.get("width").getAsInt();
                        int height=messageData.get("height").getAsInt();
                        int pointStep=messageData.get("point_step").getAsInt();
                        ByteOrder byteOrder= ByteOrder.LITTLE_ENDIAN;
                        if(messageData.get("is_bigendian").getAsBoolean())
                        {
                            byteOrder=ByteOrder.BIG_ENDIAN;
                        }
                        List<PCRendererHelper.PointField> pointFields=new ArrayList<>();
                        for (JsonElement pointField:messageData.getAsJsonArray("fields"))
                        {
                            JsonObject pf=(JsonObject)pointField;
                            pointFields.add(new PCRendererHelper.PointField(pf.get("name").getAsString(),pf.get("offset").getAsLong(),pf.get("datatype").getAsShort(),pf.get("count").getAsLong()));
                        }
                        List<PointVector> points=PCRendererHelper.INSTANCE.serializePointCloud2(messageData.get("data").getAsString(),byteOrder,pointFields,pointStep,height,width);

                        // while the cached cloud is being re-published, buffer incoming points
                        if (publishing) {
                            pendingPoints.addAll(points);
                        } else {
                            // The backlog is flushed only by the first cloud message after
                            // publishing ends, before that message's own points.
                            if (pendingPoints.size() > 0) {
                                // Same chunking as the restore thread, then all pending points
                                // are cached.
                                for (int i = 0; i < (pendingPoints.size() + 799) / 800; ++i) {
                                    int endIndex = (i+1) * 800;
                                    if (endIndex >= pendingPoints.size()) {
                                        endIndex = pendingPoints.size();
                                    }
                                    PCRenderer.INSTANCE.publishPointsForRender(new ArrayList<>(pendingPoints.subList(i*800,endIndex)));
                                }

                                cloudPoints.addAll(pendingPoints);
                                pendingPoints.clear();
                            }
                            cloudPoints.addAll(points);
                            // The oldest points are removed from the front until at most 4,000,000
                            // remain.
                            while (cloudPoints.size() > 4000000)
                                cloudPoints.remove(0);

                            // Live points are rendered as one batch, not in 800-point chunks.
                            PCRenderer.INSTANCE.publishPointsForRender(points);
                        }
                    } catch (Exception ex) {

                    }
                }
                else if (topic.equalsIgnoreCase("/TiltAngle"))
                {
                    response.getAsJsonObject("msg").get("data").getAsDouble();
                }
            }
            else if(response.has("service"))
            {
                // Only the QueryControlPoint reply is parsed, from its values object.
                if (response.get("service").getAsString().equalsIgnoreCase("/QueryControlPoint")) {
                    JsonObject values=response.getAsJsonObject("values");

                    ControlPointsResponse controlPointsResponse = new ControlPointsResponse();
                    controlPointsResponse.parse(values);
                }
            }
        }
    }
}
