/*
 * A settings screen with two check buttons, for software update checks and push messages.
 * initViews loads both states from SettingsStore and hides the push option based on the license
 * expiry value. OK writes both states back, persists them with saveConfig and closes. Leaving
 * without OK saves nothing.
 */
package com.melvilor.setting;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SettingsStore;

public class SettingInformationPushActivity extends CommonBaseActivity {

    /**
     * Sets both flags before a single saveConfig call, so both changes are persisted together.
     */
    private void saveSettings() {
        CustomCheckButton checkButton;
        //Software Update message
        checkButton = (CustomCheckButton) findViewById(R.id.checkButton_CheckUpdate);
        SettingsStore.getInstance().setCheckSoftwareUpdate(checkButton.isChecked());
        //Advertise message
        checkButton = (CustomCheckButton) findViewById(R.id.checkButton_PushMsg);
        SettingsStore.getInstance().setCheckAdvertMsg(checkButton.isChecked());

        SettingsStore.getInstance().saveConfig();
    }

    private void initViews() {
        boolean updateCheckEnabled = SettingsStore
                .getInstance()
                .isCheckSoftwareUpdate();
        CustomCheckButton checkButtonUpdate = (CustomCheckButton) findViewById(R.id.checkButton_CheckUpdate);
        checkButtonUpdate.setChecked(updateCheckEnabled);

        boolean pushEnabled = SettingsStore
                .getInstance()
                .isAdvertAllowed();
        CustomCheckButton checkButtonPush = (CustomCheckButton) findViewById(R.id.checkButton_PushMsg);
        checkButtonPush.setChecked(pushEnabled);
        // The push option is hidden when the primary expiry value is below 20990000.
        if (SoftwareLicense.getInstance().getPrimaryExpiry() < 20990000) {
            checkButtonPush.setVisibility(View.GONE);
        }

        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are saved before finish, so the caller sees the stored values once this
                // screen closes.
                saveSettings();

                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_information_push_settings);

        initViews();
    }

}
