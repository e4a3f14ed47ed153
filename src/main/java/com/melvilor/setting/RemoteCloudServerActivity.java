/*
 * Edits the cloud connection settings held by the NtripSettings singleton. On create the form is
 * filled from NtripSettings and the current connection state is shown. The OK button copies the
 * form back into NtripSettings, saves it and closes the screen. While the screen is open,
 * ConnectStateEvent objects delivered to onEventMainThread rewrite the state text.
 */
package com.melvilor.setting;

import core.gnss.cloud.ConnectStateEvent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.device.ntrip.NtripSettings;

public class RemoteCloudServerActivity extends CommonEventBaseActivity implements View.OnClickListener
{    
    /**
     * Fills every field from NtripSettings. The use-cloud listener is registered before the stored
     * flag is applied, so later taps show or hide the parameter block. Visibility is also set
     * directly from the stored flag, so the block matches it whether or not setChecked notifies
     * the listener.
     */
    private void initViews()
    {
        setClickListener(R.id.button_OK, this);
        
        boolean bUseCloud = NtripSettings.getInstance().isUseCloud();
        CustomCheckButton checkButtonUseCloud = (CustomCheckButton)findViewById(R.id.checkButton_UseCloud);
        
        checkButtonUseCloud.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(Button view, boolean isChecked)
            {
                setViewVisibility(R.id.linearLayout_Param, isChecked ? View.VISIBLE : View.GONE);
            }
        });
        
        checkButtonUseCloud.setChecked(bUseCloud);
        setViewVisibility(R.id.linearLayout_Param, bUseCloud ? View.VISIBLE : View.GONE);
        setCheckButtonState(R.id.checkButton_UpdateSurveyPiont, NtripSettings.getInstance().isUpdateSurveyPoint());
        
        setTextValue(R.id.editText_IP, NtripSettings.getInstance().getIp());
        setEditTextInt(R.id.editText_Port, NtripSettings.getInstance().getPort());
        setTextValue(R.id.editText_User, NtripSettings.getInstance().getUser());
        setTextValue(R.id.editText_Password, NtripSettings.getInstance().getPassword());
        
        CustomTextViewLayoutSelectEdit editIntervalView = (CustomTextViewLayoutSelectEdit)findViewById(R.id.linearLayout_TrackInterval);
        // Fixed interval choices offered in the selector; the stored interval is shown as text
        // below even if it is not one of them.
        editIntervalView.setItems(new String[] { "1", "2", "5", "10", "15", "30", "60", "120", "300"});
        editIntervalView.setText(String.valueOf(NtripSettings.getInstance().getTrackInterval()));      

        // Three outcomes: connected and logged in shows the login-succeeded prompt, connected only
        // shows connect-success, and anything else shows not-connected.
        if (NtripSettings.getInstance().isConnected())
        {
            if (NtripSettings.getInstance().isLoggedIn())
            {
                setTextValue(R.id.textView_ConnectState, getString(R.string.string_prompt_login_succeed));
            }
            else
            {
                setTextValue(R.id.textView_ConnectState, getString(R.string.string_prompt_connect_success));
            }
        }
        else
        {
            setTextValue(R.id.textView_ConnectState, getString(R.string.string_prompt_server_no_connect));
        }      
    }
    
    private void saveSettings()
    {
        // While RTK debugging is active nothing is written and the screen stays open; only the
        // toast is shown.
        if (DeviceCommandManager2.getInstance().status.rtkDebugging)
        {
            showToast(R.string.toast_rtk_is_debugging);
            
            return;
        }
        
        NtripSettings.getInstance().setIp(getEditTextValue(R.id.editText_IP));
        NtripSettings.getInstance().setPort(getEditTextInt(R.id.editText_Port));
        CustomTextViewLayoutSelectEdit editIntervalView = (CustomTextViewLayoutSelectEdit)findViewById(R.id.linearLayout_TrackInterval);
        NtripSettings.getInstance().setTrackInterval(editIntervalView.getIntValue());      
        
        NtripSettings.getInstance().setUser(getEditTextValue(R.id.editText_User));
        NtripSettings.getInstance().setPassword(getEditTextValue(R.id.editText_Password));
        NtripSettings.getInstance().setUpdateSurveyPoint(getCheckButtonState(R.id.checkButton_UpdateSurveyPiont));
        NtripSettings.getInstance().setUseCloud(getCheckButtonState(R.id.checkButton_UseCloud));
        
        // Persists only after every field has been copied into the singleton. The screen closes
        // only on this path.
        NtripSettings.getInstance().save();
        
        finish();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_OK:
            {
                saveSettings();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_cloud_server);

        initViews();
    }

    /**
     * Uses the same three texts as initViews. Type 1 maps to connect-success, type 2 to
     * login-succeeded, and every other type to not-connected.
     */
    public void onEventMainThread(ConnectStateEvent event)
    {
        if (event.getType() == 1)
        {
            setTextValue(R.id.textView_ConnectState, getString(R.string.string_prompt_connect_success));
        }
        else if (event.getType() == 2)
        {
            setTextValue(R.id.textView_ConnectState, getString(R.string.string_prompt_login_succeed));
        }
        else
        {
            setTextValue(R.id.textView_ConnectState, getString(R.string.string_prompt_server_no_connect));
        }
    }
}
