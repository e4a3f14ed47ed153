/*
 * Settings page for cloud sharing: the server, how long a share stays effective, an encryption
 * text and the protocol. loadSettings fills each selector from ServerConfig2 and the
 * SoftwareSettings singleton. saveSettings validates the page, writes it back, and returns false
 * to keep the user on the page when the encryption text is rejected. Before onCreateView has
 * inflated rootView, loadSettings does nothing and saveSettings reports success without saving.
 */
package com.melvilor.software.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.network.ServerConfig2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class SettingCloudShareFragment extends CommonV4Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is requested again.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_cloud_share_settings, container, false);
        // inputView comes from the base class and is wired to the IP, port and password fields
        // before the values are loaded.
        setCustomInputView(inputView);
        loadSettings();
        return rootView;
    }

    @Override
    public void loadSettings() {
        if (rootView == null) {
            return;
        }

        CustomTextViewLayoutSelect selectServer = (CustomTextViewLayoutSelectCustom) rootView.findViewById(R.id.layoutSelect_Server);
        // Cleared so that repeated loads do not duplicate rows.
        selectServer.clear();

        ArrayList<Integer>  servers = ServerConfig2.getInstance().getServerIds();
        for(int i = 0; i < servers.size(); ++i) {
            selectServer.addLabelWithId(ServerConfig2.getInstance().getServerName(servers.get(i)), servers.get(i));
        }

        // A user-entered server is listed under id -1, after the configured ones.
        String cloudServerName = SoftwareSettings.getInstance().getCloudServerName(true);
        if (!cloudServerName.isEmpty()) {
            selectServer.addLabelWithId(cloudServerName, -1);
        }
        // The stored index is a server id, or -1 for the custom entry above.
        selectServer.selectById(SoftwareSettings.getInstance().getCloudServerIndex());

        CustomTextViewLayoutSelect selectEffectiveTime = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_EffectiveTime);
        selectEffectiveTime.clear();
        // Ids are lifetimes in seconds; for example, the 6 hour row has id 6 * 3600 = 21600, which
        // is what setEffectiveTime later stores.
        selectEffectiveTime.addLabelWithId("30 " + getString(R.string.string_minute), 30 * 60);
        selectEffectiveTime.addLabelWithId("1 " + getString(R.string.string_hour), 60 * 60);
        selectEffectiveTime.addLabelWithId("2 " + getString(R.string.string_hour), 2 * 60 * 60);
        selectEffectiveTime.addLabelWithId("3 " + getString(R.string.string_hour), 3 * 60 * 60);
        selectEffectiveTime.addLabelWithId("6 " + getString(R.string.string_hour), 6 * 60 * 60);
        selectEffectiveTime.addLabelWithId("12 " + getString(R.string.string_hour), 12 * 60 * 60);
        selectEffectiveTime.addLabelWithId("24 " + getString(R.string.string_hour), 24 * 60 * 60);

        selectEffectiveTime.selectById(SoftwareSettings.getInstance().getEffectiveTime());

        // Only ever made visible here; when hidden, the row keeps whatever visibility the layout
        // gives it.
        if (!AppUtils.getInstance().isEffectiveTimeHidden())  {
            selectEffectiveTime.setVisibility(View.VISIBLE);
        }

        CustomTextViewLayoutSelectEdit selectEncryted = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.layoutSelectEdit_Encrypted);
        selectEncryted.isValidText(SoftwareSettings.getInstance().getCloudEncrypted());


        // 设置协议
        CustomTextViewLayoutSelect selectProtocol = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Protocol);
        // Cleared first, so each reload keeps a single Ntrip row with id 0.
        selectProtocol.clear();
        selectProtocol.addLabelWithId("Ntrip", 0);
        selectProtocol.selectById(0);
    }

    @Override
    public boolean saveSettings() {
        if (rootView == null) {
            return true;
        }

        String encrypted = getViewText(R.id.layoutSelectEdit_Encrypted);
        // '|' and '+' are rejected before anything is written, so a bad value leaves every stored
        // setting unchanged.
        if (encrypted.indexOf('|') >= 0 || encrypted.indexOf('+') >= 0) {
            showMessage(R.string.string_prompt_encrypted_error);
            return false;
        }

        CustomTextViewLayoutSelect selectServer = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Server);
        // A negative id means the typed custom server. Its text is kept only if a ':' appears
        // after the first character: "host:2101" is stored, but ":2101" or "host" becomes an empty
        // address.
        if (selectServer.getSelectedId() < 0) {
            String serverName = selectServer.getText();
            if (serverName.indexOf(':') <= 0) {
                serverName = "";
            }
            SoftwareSettings.getInstance().setCloudServerAddress(serverName);
        }

        // Stored as the selected id, so -1 points at the custom address saved above.
        SoftwareSettings.getInstance().setCloudServerIndex(selectServer.getSelectedId());

        CustomTextViewLayoutSelect selectEffectiveTime = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_EffectiveTime);
        SoftwareSettings.getInstance().setEffectiveTime(selectEffectiveTime.getSelectedId());

        // Written last, only after the checks above have passed.
        SoftwareSettings.getInstance().setCloudEncrypted(encrypted);

        return true;
    }

    @Override
    public void setCustomInputView(CustomInputView inputView) {
        super.setCustomInputView(inputView);

        // text
        registerInputView(R.id.editText_IP, inputView);
        registerInputView(R.id.editText_Port, inputView);
        registerInputView(R.id.editText_Password, inputView);
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.main_menu_setting_cloud);
    }
}
