/*
 * Shows the receiver modem's network status by sending the modemstat command from a handler loop
 * that ticks once a second. Each reply arrives as a type 2 ConfigEvent and is split on commas into
 * IMEI, SIM, registration, data connection, system and signal rows. The retryCount counter paces
 * the loop, and finish sets it high to stop it.
 */
package com.melvilor.device.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.DeviceConnectionManager;
import app.device.control.ConfigEvent;

public class NetworkInformationActivity_Tersus extends CommonEventBaseActivity {

  private int retryCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_network_information);

    showWaiting(true);

    modemHandler.sendEmptyMessage(0);
  }

  @Override
  public void finish() {
    // Any value above 5 stops the polling loop at its next tick.
    retryCount = 10;

    super.finish();
  }

  @Override
  protected void onDestroy() {
    modemHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @SuppressLint("HandlerLeak")
  private Handler modemHandler = new Handler() {
    @Override
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
      case 0:
        // Trace from 0: the first tick makes it -1, resets it to 5 and sends; the next ticks count
        // 4, 3, 2, 1, 0 without sending, so the command goes out about every six seconds until a
        // reply sets it to 1, which brings the next send two ticks later.
        if (retryCount > 5) {
          return;
        }
        retryCount--;
        if (retryCount < 0) {
          retryCount = 5;
          // 发送指令
          DeviceConnectionManager.getInstance().sendString("modemstat\r\n");
        }

        modemHandler.sendEmptyMessageDelayed(0, 1000);
        break;

      case 1:
        retryCount = 1;
        showNetworkInfo(msg.getData().getString("ConfigParam"));
        showWaiting(false);
        break;

      default:
        break;
      }
    }
  };

  private void showNetworkInfo(String strParam) {
    DelimitedRecord delimited = new DelimitedRecord();
    int iResult = delimited.split(strParam, ",");
    // Fewer than five fields leaves the list as it was; field 4 holds the IMEI.
    if (iResult < 5)
      return;

    CustomTextViewListLayout customTextViewListLayout =
        (CustomTextViewListLayout) findViewById(R.id.linearLayout_NetworkInfo);
    customTextViewListLayout.clearItems();
    customTextViewListLayout.hideTitle();
    customTextViewListLayout.addTextItem(getString(R.string.label_detail_network_info_imei), delimited.getString(4));

    // Status fields 5 to 7 are read as numbers, and anything below 0.0001, such as 0, shows the
    // negative label; a 1 in field 6, for example, shows registered.
    customTextViewListLayout.addTextItem(getString(R.string.label_detail_network_info_sim_status),
        getString(delimited.getDouble(5) < 0.0001 ? R.string.SYS_GPRS_SIM_NOT_READY : R.string.string_ok));

    customTextViewListLayout.addTextItem(getString(R.string.label_detail_network_info_reg_status),
        getString(delimited.getDouble(6) < 0.0001 ? R.string.label_network_status_unregistered
            : R.string.label_network_status_registered));


    customTextViewListLayout.addTextItem(getString(R.string.label_detail_network_info_pdp_status),
        getString(delimited.getDouble(7) < 0.0001 ? R.string.label_network_status_unconnected
            : R.string.label_network_status_connected));

    customTextViewListLayout.addTextItem("Sys", delimited.getString(8));
    customTextViewListLayout.addTextItem("Sig", delimited.getString(9));
  }

  public void onEventMainThread(ConfigEvent configEvent) {
    if (null != configEvent && configEvent.getType() == 2) {
      android.os.Message msg = new android.os.Message();
      msg.what = 1;
      Bundle bundle = new Bundle();

      bundle.putString("ConfigParam", configEvent.getContent());

      msg.setData(bundle);

      // send message
      if (modemHandler != null) {
        modemHandler.sendMessage(msg);
      }
    }

  }
}
