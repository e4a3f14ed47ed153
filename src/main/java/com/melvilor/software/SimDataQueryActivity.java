package com.melvilor.software;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.command.DeviceCommandBase;

/**
 * SIM data query screen, opened from the device menu's SIM pay entry on editions that have it.
 * The user picks whether the card is looked up by its ICCID or by the receiver's serial number;
 * the ICCID shown is the one the connected receiver last reported, if any. The data-plan service
 * that answered the query is not part of this code base, so OK reports "get failed" and the plan
 * fields (state, total, usage, remaining, activation, expiry) stay empty.
 */
public class SimDataQueryActivity extends CommonBaseActivity implements View.OnClickListener
{
    private RadioButton          radioButtonIccid;
    private RadioButton          radioButtonSn;
    private CustomValueView      textViewIccid;
    private CustomWaittingLayout waittingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_data_query);

        radioButtonIccid = (RadioButton) findViewById(R.id.radio_button_iccid);
        radioButtonSn = (RadioButton) findViewById(R.id.radio_button_sn);
        textViewIccid = (CustomValueView) findViewById(R.id.textView_Iccid);
        waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
        waittingLayout.setVisibility(View.GONE);
        findViewById(R.id.button_OK).setOnClickListener(this);

        radioButtonIccid.setChecked(true);
        textViewIccid.setText(getQueryKey());
    }

    /**
     * The value the query is keyed by: the SIM's ICCID, or the receiver's serial number when the
     * SN button is checked. Empty when no receiver has reported it.
     */
    private String getQueryKey()
    {
        DeviceCommandBase command = DeviceCommandBase.getInstance();
        if (command == null || command.deviceInfo == null)
        {
            return "";
        }
        String value = radioButtonSn.isChecked() ? command.deviceInfo.serialNumber
                : command.deviceInfo.cellularInfo.iccid;
        return value == null ? "" : value;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_OK)
        {
            textViewIccid.setText(getQueryKey());
            // No data-plan service to ask: see the class comment.
            showMessageById(R.string.string_prompt_message_get_failed);
        }
    }
}
