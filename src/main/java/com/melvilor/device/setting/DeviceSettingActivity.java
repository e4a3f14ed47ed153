/*
 * Hosts device settings in a ViewPager whose basic-info fragment is chosen by TPS mode or by the
 * connected device's command type. On OK, applyDeviceSettings gathers CommandItems from the
 * fragments and hands them to TpsCommandManager or CommandResponseHandler. It then starts the
 * waiting layout, and a successful dismissal of that layout posts message 0 to close the screen.
 * ConfigEvents of type 0 and 64 reach the fragment as response text, and any NotifyEvent triggers
 * a refresh; both go through messageHandler. initViews ends by posting message 15, which sends
 * whatever extra commands the fragment asks for at startup.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.setting.TpsDeviceSettingBasicInfoFragment;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.control.ConfigEvent;
import app.device.control.NotifyEvent;

import java.util.ArrayList;

public class DeviceSettingActivity extends CommonEventBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * The order in which fragments are added fixes the page indices. Page 0 is the basic-info
     * fragment, which onClick, onActivityResult and onPageScrolled all rely on.
     */
    private CommonFragmentAdapter fragmentAdapter;

    private DeviceSettingBasicInfoFragment basicInfoFragment = null;

    private DeviceSettingNetworkInfoFragment networkInfoFragment = null;

    /**
     * A what of 0 closes the screen, 1 passes the raw "ConfigParam" response text to the fragment,
     * 2 refreshes the fragment, and 15 sends the startup commands; any other value is ignored.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    finish();
                    break;
                }
                case 1: {
                    Bundle data = msg.getData();
                    String text = data.getString("ConfigParam");

                    if (null != basicInfoFragment) {
                        basicInfoFragment.onResponseReceived(text);
                    }
                    break;
                }
                case 2: {
                    if (null != basicInfoFragment) {
                        basicInfoFragment.onRefresh();
                    }

                    break;
                }
                // Posted as the last step of initViews, so it runs only after the pager and
                // fragments are set up. If the fragment returns no extra commands, nothing is
                // started.
                case 15: {
                    ArrayList<CommandItem> commandItemList = new ArrayList<>();

                    if (null != basicInfoFragment) {
                        commandItemList.addAll(basicInfoFragment.createExtraCommands());
                    }

                    if (commandItemList.size() > 0) {
                        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                        // In TPS mode the waiting layout is pointed at TpsCommandManager.
                        // Otherwise only CommandResponseHandler's list is replaced, and the layout
                        // is not rebound.
                        if (AppUtils.isTpsMode()) {
                            TpsCommandManager.getInstance().replaceItems(commandItemList);
                            commandWaittingLayout.setCommandSendManage(TpsCommandManager.getInstance());
                        } else {
                            CommandResponseHandler.getInstance().replaceItems(commandItemList);
                        }
                        commandWaittingLayout.startWithClose(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void initViews() {
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Default, this);
        bindClickListener(R.id.button_ZXVPN, this);
        // TPS is not support VPN
        if (!AppUtils.isTpsMode() && (AppUtils.getAppId().supportsZxVpn() || AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN)
            && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX) {
            // The ZXVPN button is always bound, but it becomes visible only outside TPS mode, for
            // apps that support ZX VPN or are the Meridian app, and only when the device uses the
            // ZX command type.
            setViewVisibility(R.id.button_ZXVPN, View.VISIBLE);
        }

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {

            @Override
            public void onStopped() {

            }

            @Override
            public void onDismissed(boolean bSuccess) {
                // Only a successful run closes the screen, and it does so through message 0 and
                // finish, which still returns early if the input view or the waiting layout is
                // visible.
                if (bSuccess && null != messageHandler) {
                    messageHandler.sendEmptyMessage(0);
                }
            }
        });

        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

        // Basic information and fragment
        if (AppUtils.isTpsMode()) {
            basicInfoFragment = new TpsDeviceSettingBasicInfoFragment();
        } else {
            // Each family of command types maps to its own fragment subclass, and any other type
            // gets the generic DeviceSettingBasicInfoFragment. As a result basicInfoFragment is
            // set on every path through this block.
            switch (DeviceCommand2.getInstance().getCommandType()) {
                case TYPE_COMMAND_GOOD_SURVEY:
                case TYPE_COMMAND_GOOD_SURVEY_K6:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_GartaTor();
                    break;

                case TYPE_COMMAND_SOUTH_SIC_II:
                case TYPE_COMMAND_SOUTH_SDK:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_South();
                    break;

                case TYPE_COMMAND_COMNAV:
                case TYPE_COMMAND_PIGO:
                case TYPE_COMMAND_PIGO_V2:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_ComNav();
                    break;
                case TYPE_COMMAND_GEO:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_Geo();
                    break;
                case TYPE_COMMAND_HI_TARGET_V200:
                case TYPE_COMMAND_HI_TARGET_V300:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_HiTarget();
                    break;

                case TYPE_COMMAND_HI_TARGET_SDK:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_HiTargetSDK();
                    break;

                case TYPE_COMMAND_HNKC:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_HNKC();
                    break;
                case TYPE_COMMAND_ALPHA:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_Alpha();
                    break;

                case TYPE_COMMAND_ICEGPS:
                case TYPE_COMMAND_ICEGPS_NEW:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_IceGps();
                    break;
                case TYPE_COMMAND_FORA:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_Fora();
                    break;
                case TYPE_COMMAND_QUECTEL:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_Quectel();
                    break;

                case TYPE_COMMAND_SINGULAR:
                case TYPE_COMMAND_SINGULAR_P2:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_SV100();
                    break;

                case TYPE_COMMAND_TX:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_TX();
                    break;

                case TYPE_COMMAND_ZX:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_ZX();
                    break;

                case TYPE_COMMAND_ZKZT:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_ZKZT();
                    break;

                case TYPE_COMMAND_ALLYNAV_R10:
                case TYPE_COMMAND_ALLYNAV:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_AllyNav();
                    break;

                case TYPE_COMMAND_TERSUS:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment_Tersus();
                    break;
                default:
                    basicInfoFragment = new DeviceSettingBasicInfoFragment();
                    break;
            }
        }

        fragmentAdapter.addFragment(basicInfoFragment);

        // Network information and fragment
        if (null != networkInfoFragment) {
            fragmentAdapter.addFragment(networkInfoFragment);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(this);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(viewPager);
        // With only one page, the tab strip is hidden.
        if (fragmentAdapter.getCount() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }

        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom input view is bound to each fragment only when the view exists and
        // SoftwareSettings reports that it is supported.
        if (null != customInputView && SoftwareSettings.getInstance().isSupported()) {
            for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
                fragmentAdapter.getItem(i).bindInputViews(customInputView);
            }
        }

        messageHandler.sendEmptyMessage(15);
    }

    private void openVpnSettings() {
        startActivity(new Intent(this, VpnSettingActivity_ZX.class));
    }

    /**
     * Returns without sending anything when the fragment reports its action as disabled. The
     * software config is saved as soon as the commands are collected, before the device has
     * answered, and an empty command list closes the screen at once.
     */
    public void applyDeviceSettings() {

        ArrayList<CommandItem> commandItemList = new ArrayList<>();

        if (null != basicInfoFragment) {
            if (!basicInfoFragment.isActionEnabled()) {
                return;
            }
            commandItemList.addAll(basicInfoFragment.collectCommands());

            SoftwareSettings.getInstance().saveConfig();
        }

        if (null != networkInfoFragment) {
            networkInfoFragment.validateInput();
            commandItemList.addAll(networkInfoFragment.buildSaveCommands());
        }

        // Hiding the input view here keeps finish from consuming the close that follows a
        // successful send as a mere hide.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        if (commandItemList.size() <= 0) {
            finish();
        } else {
            CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
            if (AppUtils.isTpsMode()) {
                TpsCommandManager.getInstance().replaceItems(commandItemList);
                commandWaittingLayout.setCommandSendManage(TpsCommandManager.getInstance());
            } else {
                CommandResponseHandler.getInstance().replaceItems(commandItemList);
            }
            commandWaittingLayout.start();
        }
    }

    /**
     * Closes in stages: a visible input view is hidden instead of closing, and a visible waiting
     * layout blocks the close entirely.
     */
    @Override
    public void finish() {
        // If the input view is visible.
        View linearLayout = findViewById(R.id.inputViewCustom);
        if (null != linearLayout && linearLayout.getVisibility() == View.VISIBLE) {
            linearLayout.setVisibility(View.GONE);
            return;
        }

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        if (commandWaittingLayout != null && commandWaittingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The listener is removed before closing, so a later dismissal cannot post another close.
        commandWaittingLayout.setOnCommandListener(null);

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());

        // Process fragment activity result
        int commandIndex = requestCode & 0x0000FFFF;
        // The request code is masked to its low 16 bits, so for example 0x00010005 becomes 0x0005.
        // The result is given to whichever page is current, not necessarily the one that started
        // the request.
        fragment.onActivityResult(commandIndex, resultCode, data);

        // The tilt-survey id is compared after the same masking. When that request returns, the
        // Default button is shown only on page 0, and only when shouldSkipSync is true.
        if ((R.id.linearLayout_TiltSurvey & 0x0000FFFF) == commandIndex) {
            setViewVisibility(R.id.button_Default,
                              viewPager.getCurrentItem() == 0 && null != basicInfoFragment && basicInfoFragment.shouldSkipSync() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.button_OK == id) {
            applyDeviceSettings();
        } else if (R.id.button_Default == id) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
            // The Default button acts only while the basic-info page, page 0, is shown.
            if (viewPager.getCurrentItem() == 0) {
                if (null != basicInfoFragment) {
                    basicInfoFragment.onCommandFinished();
                }
            }
        } else if (R.id.button_ZXVPN == id) {
            openVpnSettings();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null == customInputView || !SoftwareSettings.getInstance().isSupported()) {
            return;
        }

        customInputView.setVisibility(View.GONE);
        // Unless getScreenOrientation returns 2, the fragments are rebound with null in place of
        // the input view, which has already been hidden.
        if (AppUtils.getScreenOrientation() != 2) {
            customInputView = null;
        }

        for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
            fragmentAdapter.getItem(i).bindInputViews(customInputView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        initViews();
    }

    public void onEventMainThread(ConfigEvent event) {
        // Only types 0 and 64 are forwarded to the fragment, as response text.
        if (null != event && (event.getType() == 0 || event.getType() == 64)) {
            Message msg = new Message();
            msg.what = 1;
            Bundle b = new Bundle();
            b.putString("ConfigParam", event.getData());
            msg.setData(b);
            if (null != messageHandler) {
                messageHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while the user swipes, so the Default button's visibility follows the
        // page at position, using the same rule as onActivityResult.
        if (position == 0 && null != basicInfoFragment && basicInfoFragment.shouldSkipSync()) {
            setViewVisibility(R.id.button_Default, View.VISIBLE);
        } else {
            setViewVisibility(R.id.button_Default, View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Any non-null NotifyEvent triggers a refresh, whatever it contains.
     */
    public void onEventMainThread(NotifyEvent event) {
        if (null == event) {
            return;
        }

        if (null != messageHandler) {
            messageHandler.sendEmptyMessage(2);
        }
    }
}
