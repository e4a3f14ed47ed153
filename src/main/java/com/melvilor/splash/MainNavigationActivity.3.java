package com.melvilor.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.MenuLayoutType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.cloud.PointProjectDownloadActivity;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoConnection;
import com.melvilor.device.location.DeviceLocationManager;
import com.melvilor.device.location.LocationHelper;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.network.TpsClient;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.piling.PilingSocketClient;
import app.device.control.EventDispatcher;
import com.yoyo.ipc.DmInterface;
import com.yoyo.ipc.ICommonInterface;
import java.util.ArrayList;

public class MainNavigationActivity extends CommonEventBaseActivity implements SoftwareLicense.IdentityProvider, View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RecyclerView menuRecyclerView = null;
    private CustomMenuGridAdapter menuAdapter = null;
    private DeviceMenu menuAdapter2 = null;

    private MenuType currentMenuType = null;

    private CustomFunctionReceiver functionReceiver = null;
    private BroadcastReceiver stateReceiver = null;
    private BroadcastReceiver bluetoothStateReceiver = null;
    private BroadcastReceiver networkReceiver = null;
    private boolean initialized = false;

    private int permissionRequestCode = 101;

    private final int MSG_BLUE_TIMER;

    private CommonServiceConnection secondaryServiceConnection;
    private DmServiceConnection dmServiceConnection;
    private boolean connectionBlocked = false;
    ItemTouchHelper itemTouchHelper;

    private boolean activityReady;

    //UI
    private void refreshMenu(MenuType menuType) {
        // menuAdapter2 is null until the menus are set up; before that there is nothing to load.
        if (menuAdapter2 == null) {
            return;
        }

        // If the app id hides the main menu or the menu bar, an empty menu is loaded and the
        // button row is hidden. The front radio button is shown only for the ZKZT command type.
        if (AppUtils.getAppId().isMainMenuHidden() || AppUtils.getAppId().isMenuBarHidden()) {
            menuAdapter = menuAdapter2.loadMenu(MenuType.MENU_TYPE_NULL);
            setViewVisibility(R.id.linearLayout_Button, View.GONE);
            if( DeviceCommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                setViewVisibility(R.id.radioButton_Front, View.VISIBLE);
            }
        } else {
            if(SettingsStore.getInstance().getMenuLayoutType() == MenuLayoutType.MENU_TYPE_GRID_SIMPLE) {
                menuAdapter = menuAdapter2.loadMenu(MenuType.MENU_TYPE_NULL);
                setViewVisibility(R.id.linearLayout_Button, View.GONE);
            }
            else {
                menuAdapter = menuAdapter2.loadMenu(menuType);
                // The button row is shown only when the loaded menu has no items, so one of the
                // two is always visible.
                setViewVisibility(R.id.linearLayout_Button, menuAdapter2.hasMenuItems() ? View.GONE : View.VISIBLE);
            }
        }

        if(menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
            menuRecyclerView.setAdapter(menuAdapter); // 设置Adapter
            menuAdapter.setMenuClickListener(new CustomMenuGridAdapter.OnMenuClickListener() {
                @Override
                public void onMenuClick(MenuType clickMenuType) {
                    // A repeated click on the already selected item is ignored.
                    if (menuAdapter2.isRepeatClick(clickMenuType)) {
                        return;
                    }
                    // "More" switches the menu mode instead of selecting an item.
                    if (clickMenuType == MenuType.MENU_TYPE_MORE) {
                        applyMenuMode(2);
                        return;
                    }
                    menuAdapter2.onMenuItemSelected(clickMenuType);
                    menuAdapter.notifyDataSetChanged();
                }
            });
        }

        CustomSurveyTitle customSurveyTitle = findViewById(R.id.linearLayout_Custom);
        customSurveyTitle.setWordModeVisibility(View.VISIBLE);
    }

    private void refreshTitleBar() {
        setViewVisibility(R.id.textView_Empty, View.INVISIBLE);
        setViewVisibility(R.id.linearLayout_Connect, View.GONE);

        CustomSurveyTitle customSurveyTitle = findViewById(R.id.linearLayout_Custom);
        if(customSurveyTitle==null) {
            return;
        }

        customSurveyTitle.setDeviceMode(AppUtils.isTpsMode());
        customSurveyTitle.refreshStatus();
        customSurveyTitle.setVisibility(View.VISIBLE);

        // The aim/lock button appears only in TPS mode, with a connected device and an active
        // command. Its label and icon follow the target lock state. In every other case the button
        // is cleared.
        if (AppUtils.isTpsMode() && TpsDeviceManager.getInstance().isConnected()
                && TpsCommandBase.getInstance().getActiveCommand()!=null) {
            customSurveyTitle.setRightImageButton(
                    TpsCommand.getInstance().isTargetLocked() ? getString(R.string.string_tps_locked) : getString(R.string.string_tps_aim),
                    TpsCommand.getInstance().isTargetLocked() ? getDrawable(R.drawable.icon_white_lock) : getDrawable(R.drawable.icon_menu_tps_aim_auto)
            );
            customSurveyTitle.setOnImageRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
                }
            });
        }
        else {
            customSurveyTitle.setRightImageButton("", null);
        }

        if (AppUtils.isTpsMode()) {
            // In TPS mode a zero offset is posted.
            EventDispatcher.postOffset(0.0, 0.0);
            setViewVisibility(R.id.textView_Beidou, View.GONE);

            // While the custom command text is visible, it takes the place of the title bar.
            if(getViewVisibility(R.id.textView_CustomCommand) == View.VISIBLE) {
                customSurveyTitle.setVisibility(View.GONE);
            }
            else {
                // For the cloud map app id, a disconnected device shows the connect panel instead
                // of the title bar.
                if(TpsDeviceManager.getInstance().getConnectState() != IoConnection.ConnectResult.SUCCESS
                        && AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
                    setViewVisibility(R.id.textView_Empty, View.GONE);
                    setViewVisibility(R.id.linearLayout_Connect, View.VISIBLE);
                    customSurveyTitle.setVisibility(View.GONE);
                }
                else {
                    customSurveyTitle.setVisibility(View.VISIBLE);
                }
            }

        } else {
            DeviceLocationManager.getInstance().updateStatus();
            DeviceConnectionManager.getInstance().resetSyncCountdown();

            setViewVisibility(R.id.textView_Beidou, DeviceCommandBase.getInstance().isBluetooth() ? View.VISIBLE : View.GONE);

            if(getViewVisibility(R.id.textView_CustomCommand) == View.VISIBLE) {
                customSurveyTitle.setVisibility(View.GONE);
            }
            else {
                if(DeviceConnectionManager.getInstance().getConnectState() != IoConnection.ConnectResult.SUCCESS
                        && AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
                    setViewVisibility(R.id.textView_Empty, View.GONE);
                    setViewVisibility(R.id.linearLayout_Connect, View.VISIBLE);
                    customSurveyTitle.setVisibility(View.GONE);
                }
                else {
                    customSurveyTitle.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    //UI
    private void switchMenuType(MenuType menuType) {
        if(menuType == null) {
            return;
        }

        menuRecyclerView = findViewById(R.id.gridView_Menu);

        // The old menu's radio button is cleared before the new one is checked, so only one stays
        // selected. A repeat call for the same type just re-checks it.
        if(currentMenuType != menuType) {
            setMenuRadioChecked(currentMenuType, false);
            currentMenuType = menuType;
            setMenuRadioChecked(currentMenuType, true);
        }
        else {
            setMenuRadioChecked(currentMenuType, true);
        }

        setViewVisibility(R.id.radioButton_TPS, AppUtils.isTpsMode() ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.radioButton_Device, AppUtils.isTpsMode() ? View.GONE : View.VISIBLE);
        if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
            if(AppUtils.isShortcutEnabled()) {
                setViewVisibility(R.id.button_Shortcut, View.VISIBLE);
            }
            else {
                setViewVisibility(R.id.button_Shortcut, View.GONE);
            }
            setViewVisibility(R.id.button_Shortcut_1, View.GONE);
            setViewVisibility(R.id.button_Shortcut_2, View.GONE);
            setViewVisibility(R.id.button_Shortcut_3, View.GONE);
        }
        else if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_HUASI
            || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ALPHA_SURPRO_ZH
            || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_JINGDIAN) {
            if(AppUtils.isShortcutEnabled()) {
                setViewVisibility(R.id.imageButton_CSC, View.VISIBLE);
            }
            else {
                setViewVisibility(R.id.imageButton_CSC, View.GONE);
            }
        }

        refreshMenu(currentMenuType);
    }

    private void updateNewVersionMenu(boolean isNew) {
        CustomEventLayout customEventLayout = (CustomEventLayout) findViewById(R.id.linearLayout_New_Version);

        if (customEventLayout == null) {
            return;
        }

        // Nothing is refreshed until the menus and a current menu type exist.
        if (menuAdapter2 == null || currentMenuType == null) {
            return;
        }

        if (isNew) {
            customEventLayout.setTitle(StringUtils.newLabel(getString(R.string.string_find_new_version)));
            menuAdapter2.refreshMenu(MenuType.MENU_TYPE_SOFTWARE_ABOUT);
        } else {
            customEventLayout.setTitle(getString(R.string.string_find_new_version));
            menuAdapter2.setSelectedMenu(MenuType.MENU_TYPE_SOFTWARE_ABOUT);
        }

        refreshMenu(currentMenuType);
    }

    /**
     * Holds the remote common interface while the service is bound. It becomes null when the
     * service disconnects, so callers must check for null.
     */
    private class CommonServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteService = ICommonInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
        }
    }

    /**
     * Holds the DM data source while bound. It becomes null when the service disconnects.
     */
    private class DmServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            dataSource = DmInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            dataSource = null;
        }
    }

    private void bindCommonService() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.yoyo.yoyoservice",
                    "com.android.yoyo.yoyoservice.CommonService");
            secondaryServiceConnection = new CommonServiceConnection();
            bindService(intent, secondaryServiceConnection,
                    Service.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindDmService() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.yoyointerface.IDmInterface");
            intent.setPackage("com.android.yoyo.yoyoservice");
            dmServiceConnection = new DmServiceConnection();
            bindService(intent, dmServiceConnection, Service.BIND_AUTO_CREATE);

            // The license identity provider is registered only after the DM bind call has been
            // made. The data source itself arrives later, in onServiceConnected.
            SoftwareLicense.getInstance().setProvider(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限
     */
    private boolean requestRequiredPermissions() {
        ArrayList<String> permissionArray = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionArray.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//未开启定位权限
            permissionArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // The Bluetooth runtime permissions exist only from Android 12 (S) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.BLUETOOTH_CONNECT);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.BLUETOOTH_SCAN);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            }
        }

        if (permissionArray.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissionArray.toArray(new String[permissionArray.size()]),
                    permissionRequestCode);
            return false;
        }
        else {
            return true;
        }
    }

    private void openProjectDownload(String data) {
        if(!AppUtils.getAppId().supportsProjectDownload() ) {
            return;
        }

        DelimitedRecord parser = new DelimitedRecord();
        // The data is split on '|'. Field 1 is the project name and field 2 is the data URL.
        parser.split(data, "\\|");

        Intent intent = new Intent(this, PointProjectDownloadActivity.class);
        intent.putExtra("ProjectName", parser.getString(1));
        intent.putExtra("DataUrl", parser.getString(2));

        startActivity(intent);
    }

    private void exitApp() {
        // Set before the disconnects below so that code checking connectionBlocked does not start
        // a new connection while the app shuts down.
        connectionBlocked = true;

        LocationHelper.pause();

        DeviceConnectionManager.getInstance().disconnect();
        TpsDeviceManager.getInstance().disconnect();
        ActivateNetworkClient.getInstance().disconnect();
        TpsClient.getInstance().disconnect();
        PilingSocketClient.disconnect();
        ProjectManager.getInstance().closeProject();
        CustomFunctionStore.getInstance().close();

        if(functionReceiver!=null) {
            unregisterReceiver(functionReceiver);
            functionReceiver = null;
        }

        // Unbinding happens only once. Clearing the field stops a second exit from unbinding
        // again.
        if (dmServiceConnection != null) {
            unbindService(dmServiceConnection);
            dmServiceConnection = null;
        }

        if (connectManager != null) {
            connectManager.release();
            connectManager = null;
        }

        if (bluetoothStateReceiver != null) {
            unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }

        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        // When an external caller started this app, exiting relaunches the package named in the
        // "package" extra. If that extra is missing or empty, a fixed package name is used.
        // Failures are swallowed so they cannot stop the exit.
        if (AppUtils.externalCaller != null) {
            try {
                String packageName = getIntent().getStringExtra("package");
                if(packageName == null || packageName.isEmpty()) {
                    packageName = "com.greenvalley.liplan";
                }
                Intent resultIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(resultIntent);
            } catch (Exception e) {

            }
        }

        // Remember the shortcut button position as a fraction of the visible frame
        ImageButton shortcutButton = findViewById(getShortcutButtonId());
        if (shortcutButton != null) {
            Rect bound = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(bound);

            // Centre of the button in whole pixels, divided by the visible frame size to give a
            // fraction from 0 to 1. The sum is halved with integer division before the cast, so
            // odd sums round down; left 100 and right 301 give 200, and a 1080-wide frame stores
            // about 0.185.
            float x = (float) ((shortcutButton.getRight() + shortcutButton.getLeft()) / 2) / bound.width();
            float y = (float) ((shortcutButton.getBottom() + shortcutButton.getTop()) / 2) / bound.height();

            SettingsStore.getInstance().setShortcutPercentX(x);
            SettingsStore.getInstance().setShortcutPercentY(y);

            SettingsStore.getInstance().saveConfig();
        }

        // System.exit ends the process here, so finish() below is never reached. Any cleanup that
        // must run has to come before this line.
        System.exit(0);

        this.finish();
    }

    private int getShortcutButtonId() {
        if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
            return R.id.button_Shortcut;
        }
        else if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_HUASI
                || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_GEO_POSITION
                || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ALPHA_SURPRO_ZH
                || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_JINGDIAN) {
            return R.id.imageButton_CSC;
        }
        // -1 means this app id has no draggable shortcut button. findViewById then returns null,
        // and callers return early.
        return -1;
    }

    private void enableDraggableShortcutButton() {
        ImageButton shortcutButton = findViewById(getShortcutButtonId());
        if (shortcutButton == null) {
            return;
        }

        shortcutButton.setOnTouchListener(new View.OnTouchListener() {
            // The button size comes from a different dimension depending on which shortcut button
            // is in use. The same square size is used for the layout params on every move.
            final int buttonSize = getResources().getDimensionPixelSize(getShortcutButtonId() == R.id.button_Shortcut ? R.dimen.main_record_button_size : R.dimen.main_save_button_width);
            final int halfSize = buttonSize / 2;
            float startX = 0;
            float startY = 0;
            float downX = 0;
            float downY = 0;
            boolean isMove = false;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            boolean isInside(float x, float y, View view) {
                if(view == null) {
                    return false;
                }
                if (x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom()) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                View parent = (View) shortcutButton.getParent();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        isMove = false;
                        startX = (shortcutButton.getLeft() + shortcutButton.getRight())/2;
                        startY = (shortcutButton.getTop() + shortcutButton.getBottom())/2;

                        shortcutButton.setPressed(true);
                    }
                    break;
                    //拖动时候
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;

                        // A drag starts only after the finger moves more than 8 raw pixels on
                        // either axis. Below that, the gesture still counts as a click on
                        // ACTION_UP. When the drag starts, the reference point is reset so the
                        // button does not jump by the threshold distance.
                        if (isMove == false && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
                            //小于8处理点击事件
                            isMove = true;
                            downX = event.getRawX();
                            downY = event.getRawY();
                        }

                        if(isMove) {
                            // The move is ignored whenever it would bring the centre within half a
                            // button of any parent edge, so the button stays whole inside the
                            // parent. Returning true still consumes the event.
                            if(startX + dx < halfSize ||  parent.getWidth() - (startX + dx) < halfSize
                                    || startY + dy < halfSize ||  parent.getHeight() - (startY + dy) < halfSize) {
                                return true;
                            }

                            startY += dy;
                            startX += dx;

                            // Margins are worked out from the new centre. At a clamped edge, the
                            // opposite margin is mirrored around the centre, which keeps the width
                            // between the margins symmetric about startX and startY.
                            float left = startX - buttonSize / 2;
                            float right;
                            float top;
                            float bottom;

                            if (left < 0) {
                                left = 0;
                                right = parent.getWidth() - 2 * startX;
                            } else {
                                right = parent.getWidth() - (startX + buttonSize / 2);
                                if (right < 0) {
                                    right = 0;
                                    left = parent.getWidth() - 2 * (parent.getWidth() - startX);
                                }
                            }

                            top = startY - buttonSize / 2;
                            if (top < 0) {
                                top = 0;
                                bottom = parent.getHeight() - 2 * startY;
                            } else {
                                bottom = parent.getHeight() - (startY + buttonSize / 2);
                                if (bottom < 0) {
                                    bottom = 0;
                                    top = parent.getHeight() - 2 * (parent.getHeight() - startY);
                                }
                            }

                            // The rectangle inside the margins must stay square. If edge clamping
                            // made width and height differ, both are rebuilt around the centre
                            // using half of the smaller side. For example, a width of 60 and a
                            // height of 50 give d = 25 on every side.
                            if((parent.getWidth() - left - right) != (parent.getHeight() - top - bottom))
                            {
                                float d = Math.min(parent.getWidth() - left - right, parent.getHeight() - top - bottom) / 2;
                                right = parent.getWidth() - (startX + d);
                                bottom = parent.getHeight() - (startY + d);
                                top =  startY - d;
                                left =  startX - d;
                            }

                            layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);

                            shortcutButton.setLayoutParams(layoutParams);
                            // The reference point moves after each step, so dx and dy measure
                            // movement since the last event and not since ACTION_DOWN.
                            downX = event.getRawX();
                            downY = event.getRawY();
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // A touch that never crossed the drag threshold is sent to the activity's
                        // onClick as a normal button press.
                        if(isMove == false) {
                            MainNavigationActivity.this.onClick(shortcutButton);
                        }
                        shortcutButton.setPressed(false);
                    }
                    break;
                }
                return true;
            }

        });
    }

}
