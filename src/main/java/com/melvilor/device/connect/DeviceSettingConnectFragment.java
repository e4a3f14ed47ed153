/*
 * Connection-settings page for a Bluetooth LE receiver. It shows the saved device, lets the user
 * pick another through BluetoothSearchActivity, and drives connect, stop and debug through
 * DeviceConnectManager. The chosen device is kept in DeviceConnectConfig as "name|address" and
 * read back by showConnectParam. Connecting shows the host's waiting overlay. The host hides the
 * overlay and calls refreshButtons when the result arrives. The host also forwards activity
 * results here, because the search is launched from the host activity.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.io.IoListener;
import com.melvilor.software.settings.DeviceConnectConfig;

public class DeviceSettingConnectFragment extends CommonV4Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so initViews and its listeners run only on the
        // first call.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.layout_device_connect, container, false);
        initViews();
        return rootView;
    }

    protected void initViews() {
        setButtonClickListener(R.id.button_Debug, this);
        setButtonClickListener(R.id.button_Connect, this);
        setButtonClickListener(R.id.button_Stop, this);

        if (null == rootView) {
            return;
        }

        // These rows are hidden, yet searchDeviceListener still reads the factory and model ids
        // from them for the search request.
        setChildVisibility(R.id.linearLayout_ModelType, View.GONE);
        setChildVisibility(R.id.linearLayout_DeviceFactory, View.GONE);
        setChildVisibility(R.id.linearLayout_DeviceType, View.GONE);

        CustomTextViewLayoutSelect customTextViewLayoutSelect_ConnectType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_ConnectType);
        customTextViewLayoutSelect_ConnectType.clear();
        // Bluetooth LE is the only link type offered. The listener is registered before
        // selectById, so if selecting notifies it, the parameter row is filled at once.
        DeviceLinkType deviceLinkType = DeviceLinkType.BLUETOOTH_ICEGPS_BLE;
        customTextViewLayoutSelect_ConnectType.addLabelWithId(deviceLinkType.getDisplayName(), deviceLinkType.getCode());
        customTextViewLayoutSelect_ConnectType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String value, int nID) {
                showConnectParam(DeviceLinkType.fromCode(nID));
            }
        });
        customTextViewLayoutSelect_ConnectType.selectById(deviceLinkType.getCode());

        refreshButtons();
    }

    public void onConnectClick() {
        // Connecting starts only from FAIL, so tapping again while connecting or connected does
        // nothing.
        if (DeviceConnectManager.getInstance().getConnectState() != IoListener.ConnectResult.FAIL) {
            return;
        }

        // The connection is opened with the saved "name|address" setting before connect() is
        // called.
        DeviceConnectManager.getInstance().openConnection(DeviceConnectConfig.getInstance().getBluetoothSetting());

        // The overlay belongs to the host activity, found through AppUtils.currentActivity. It
        // stays up until the host gets the result, unless connect() returns false at once.
        CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) AppUtils.currentActivity.findViewById(R.id.waittingLayout);
        if (null != customWaittingLayout) {
            customWaittingLayout.setLabel(AppUtils.getStringRes(R.string.string_prompt_connecting));
            customWaittingLayout.setVisibility(View.VISIBLE);
        }
        if (!DeviceConnectManager.getInstance().connect() && null != customWaittingLayout) {
            customWaittingLayout.setVisibility(View.GONE);
        }
    }

    protected void openDebugSettings() {
        // Any state other than FAIL opens the debug screen, not only SUCCESS.
        if (DeviceConnectManager.getInstance().getConnectState() == IoListener.ConnectResult.FAIL) {
            AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return;
        }

        Intent i = new Intent();
        i.setClass(getContext(), DebugIoSettingActivity.class);
        startActivity(i);
    }

    public void disconnect() {
        // Only a SUCCESS connection is closed here; in any other state neither the manager nor the
        // buttons are touched.
        if (DeviceConnectManager.getInstance().getConnectState() != IoListener.ConnectResult.SUCCESS) {
            return;
        }

        DeviceConnectManager.getInstance().disconnect();

        refreshButtons();
    }

    public void refreshButtons() {

        // SUCCESS shows Debug and Stop and locks the type and parameter rows; every other state
        // shows Connect and unlocks them.
        if (DeviceConnectManager.getInstance().getConnectState() == IoListener.ConnectResult.SUCCESS) {
            setChildVisibility(R.id.button_Debug, View.VISIBLE);
            setChildVisibility(R.id.button_Connect, View.GONE);
            setChildVisibility(R.id.button_Stop, View.VISIBLE);

            setChildEnabled(R.id.linearLayout_ConnectType, false);
            setChildEnabled(R.id.linearLayout_ConnectParam, false);
        } else {
            setChildVisibility(R.id.button_Debug, View.GONE);
            setChildVisibility(R.id.button_Connect, View.VISIBLE);
            setChildVisibility(R.id.button_Stop, View.GONE);

            setChildEnabled(R.id.linearLayout_ConnectType, true);
            setChildEnabled(R.id.linearLayout_ConnectParam, true);
        }
    }

    public boolean isCloseable() {
        return true;
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.string_device_connect);
    }

    public void onBackPressed(){
    }

    public void showConnectParam(DeviceLinkType connectType) {
        if (null == rootView) {
            return;
        }

        // The setting must split into exactly two fields. "A|B" shows name A and address B, while
        // an empty setting or any other number of '|' leaves both blank. The Bluetooth item is
        // shown whatever connectType is passed.
        String strAddress = "";
        String strName = "";
        String strBluetooth = DeviceConnectConfig.getInstance().getBluetoothSetting();
        String[] bluetoothArray = strBluetooth.split("\\|");
        if (null != bluetoothArray && bluetoothArray.length == 2) {
            strName = bluetoothArray[0];
            strAddress = bluetoothArray[1];
        }

        CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_ConnectParam);
        // Tapping the parameter row opens the device search.
        customTextViewListLayout.setOnClickListener(searchDeviceListener);
        customTextViewListLayout.clearItems();

        View bluetoothItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_gridview_bluetooth_item, null);
        ((TextView) bluetoothItem.findViewById(R.id.textView_Name)).setText(strName);
        ((TextView) bluetoothItem.findViewById(R.id.textView_Address)).setText(strAddress);
        customTextViewListLayout.addContentView(bluetoothItem);
    }

    private View.OnClickListener searchDeviceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == rootView) {
                return;
            }

            // Ids of the hidden factory and model rows go into the request as they are.
            int nFactoryType          = ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_DeviceFactory)).getSelectedId();
            CustomTextViewLayoutSelect customTextViewLayoutSelect_ModelType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_ModelType);
            int nModelType            = customTextViewLayoutSelect_ModelType.getSelectedId();

            // startActivity
            Intent intent = new Intent(getContext(), BluetoothSearchActivity.class);
            intent.putExtra("DeviceConfigType", DeviceType2.TYPE_GNSS.getId());
            intent.putExtra("DeviceModelType", nModelType);
            intent.putExtra("DeviceFactoryType", nFactoryType);
            // Started from the host with request code 1832. The result reaches the host, which
            // forwards it to onActivityResult below.
            getHostActivity().startActivityForResult(intent, 1832);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 315 saves the four UUIDs from the extras. Code 1832 saves the picked device as
        // "name|address" and redraws the row. Results without data are ignored.
        if (requestCode == 315 && null != data) {
            DeviceConnectConfig.getInstance().setBleReadServerUuid(data.getStringExtra("ReadServerUuid"));
            DeviceConnectConfig.getInstance().setBleWriteServerUuid(data.getStringExtra("WriteServerUuid"));
            DeviceConnectConfig.getInstance().setBleReadUuid(data.getStringExtra("ReadUuid"));
            DeviceConnectConfig.getInstance().setBleWriteUuid(data.getStringExtra("WriteUuid"));
            DeviceConnectConfig.getInstance().save();
        } else if (requestCode == 1832 && null != data) {
            String strBluetooth = StringUtils.format2("%s|%s", data.getStringExtra("BluetoothName"), data.getStringExtra("BluetoothAddress"));
            DeviceConnectConfig.getInstance().setBluetoothSetting(strBluetooth);
            DeviceConnectConfig.getInstance().save();

            showConnectParam(DeviceLinkType.BLUETOOTH_ICEGPS_BLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Connect:
                onConnectClick();
                break;

            case R.id.button_Stop:
                disconnect();
                break;

            case R.id.button_Debug:
                openDebugSettings();
                break;

            default:
                break;
        }
    }
}
