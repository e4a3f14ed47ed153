/*
 * Edits the total station's automatic lock and search parameters and exchanges them with the
 * instrument. onCreate fills the controls from SoftwareSettings and asks the device for its
 * current values. A ConfigEvent reply is handed to messageHandler, whose message 1 parses it into
 * the settings and controls. OK runs saveParams, which stores the controls in SoftwareSettings,
 * queues one TS,SET,PREDIC command on TpsCommandManager and starts the waiting layout. Dismissing
 * that layout posts message 0, which closes the screen.
 */
package com.melvilor.device.tps.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.control.ConfigEvent;

import java.util.ArrayList;

public class TpsAutoParamSettingActivity extends CommonEventBaseActivity
{
  /**
   * The no-argument Handler binds to the looper of the thread that creates it, the main thread for
   * an activity field. what 1 carries the device reply under the key ConfigParam, what 0 closes
   * the activity, and other codes are ignored.
   */
  private Handler messageHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 1:
        Bundle b = msg.getData();
        applyRemoteParams(b.getString("ConfigParam"));
        break;
      case 0:
        finish();
        break;
      } // ~switch
    }// ~handleMessage
  };
  
  private void setupParamViews()
  {
    // Each range field offers preset degree values and starts from the stored setting formatted by
    // TextFormat.formatWithPrecision.
    CustomTextViewLayoutSelectEdit editTextAtrHzRange = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_AtrHzRange);
    editTextAtrHzRange.addLabelArray(new String[] { "1", "2", "3", "5", "8", "10", "15", "25", "30", "45" });
    editTextAtrHzRange.setUnit("°");
    editTextAtrHzRange.setValueText(TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getTpsAtrHzRange(), true));
    
    CustomTextViewLayoutSelectEdit editTextAtrVRange = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_AtrVRange);
    editTextAtrVRange.addLabelArray(new String[] { "1", "2", "4", "6", "8", "10", "15" });
    editTextAtrVRange.setUnit("°");
    editTextAtrVRange.setValueText(TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getTpsAtrVRange(), true));

    CustomTextViewLayoutSelectEdit editTextPSHzRange = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PSHzRange);
    editTextPSHzRange.addLabelArray(new String[] { "15", "30", "45", "60", "90", "180", "360" });
    editTextPSHzRange.setUnit("°");
    editTextPSHzRange.setValueText(TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getTpsPsHzRange(), true));
    
    CustomTextViewLayoutSelectEdit editTextPSVRange = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PSVRange);
    editTextPSVRange.addLabelArray(new String[] { "5", "10", "15", "20", "30", "45", "60", "90", "180" });
    editTextPSVRange.setUnit("°");
    editTextPSVRange.setValueText(TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getTpsPsVRange(), true));
    
    CustomCheckButton customCheckButton = (CustomCheckButton) findViewById(R.id.checkButton_PowerSearch);
    // Checking power search hides the regression, clockwise and horizontal search options and
    // shows the two power search ranges; unchecking swaps them back (8 is View.GONE, 0 is
    // View.VISIBLE).
    customCheckButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(Button button, boolean isChecked)
      {
        setViewVisibility(R.id.checkButton_Pegression, isChecked ? 8 : 0);
        setViewVisibility(R.id.checkButton_ClockwiseSearch, isChecked ? 8 : 0);
        setViewVisibility(R.id.checkButton_HorizontalSearch, isChecked ? 8 : 0);
        setViewVisibility(R.id.editText_PSHzRange, isChecked ? 0 : 8);
        setViewVisibility(R.id.editText_PSVRange, isChecked ? 0 : 8);
      }      
    });

    setViewChecked(R.id.checkButton_PowerSearch, SoftwareSettings.getInstance().isPowerSearch());
    setViewChecked(R.id.checkButton_Pegression, SoftwareSettings.getInstance().isRegressionSearch());
    setViewChecked(R.id.checkButton_ClockwiseSearch, SoftwareSettings.getInstance().isClockwiseSearch());
    setViewChecked(R.id.checkButton_HorizontalSearch, SoftwareSettings.getInstance().isHorizontalSearch());
    
    setViewClickListener(R.id.button_Default, new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Defaults only change the controls, and nothing is stored or sent until OK is pressed;
        // the power search check keeps its current state.
        setViewChecked(R.id.checkButton_Pegression, true);
        setViewChecked(R.id.checkButton_ClockwiseSearch, false);
        setViewChecked(R.id.checkButton_HorizontalSearch, false);
        
        setViewText(R.id.editText_AtrHzRange, "8");
        setViewText(R.id.editText_AtrVRange, "4");
        setViewText(R.id.editText_PSHzRange, "360");
        setViewText(R.id.editText_PSVRange, "10");
        
        setViewChecked(R.id.checkButton_Prediction, false);
        setViewText(R.id.layoutSelect_LockTimeout, "5");
        
        // Index 0 of the losing-lock list is the stop entry added below.
        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LosingLock);
        customTextViewLayoutSelect.setSelectedId(0);
      }
    });
    
    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelect_LockTimeout);
    customTextViewLayoutSelectEdit.addLabelArray(new String[] { "1", "2", "3", "5", "30", "60", "180", "600" });
    customTextViewLayoutSelectEdit.setValueText(String.valueOf(SoftwareSettings.getInstance().getAutoLockTimeOut()));
    customTextViewLayoutSelectEdit.setUnit(getString(R.string.string_second));

    CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LosingLock);
    // The insertion order defines the losing-lock index that is stored and sent: 0 stop, 1 ATR
    // search, 2 power search.
    customTextViewLayoutSelect.addItem(getString(R.string.button_stop));
    customTextViewLayoutSelect.addItem(getString(R.string.string_tps_atr_search));
    customTextViewLayoutSelect.addItem(getString(R.string.string_tps_power_search));
    customTextViewLayoutSelect.setSelectedId(SoftwareSettings.getInstance().getAutoLosingLock());
    
    setViewClickListener(R.id.button_OK, new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        saveParams();
      }
    });
    
    CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
      @Override
      public void onStopped()
      {
      }

      @Override
      public void onDismissed(boolean isRetry)
      {
        // Dismissal closes the screen through message 0 whether or not isRetry is set.
        messageHandler.sendEmptyMessage(0);
      }
    });
  }
  
  /**
   * Settings are written first and the command is then formatted from the values read back, so the
   * device receives what was stored; prediction is the exception, read straight from its check
   * button.
   */
  private void saveParams()
  {
    SoftwareSettings.getInstance().setTpsAtrHzRange(getViewDouble(R.id.editText_AtrHzRange));
    SoftwareSettings.getInstance().setTpsAtrVRange(getViewDouble(R.id.editText_AtrVRange));
    SoftwareSettings.getInstance().setPowerSearch(isViewChecked(R.id.checkButton_PowerSearch));
    SoftwareSettings.getInstance().setRegressionSearch(isViewChecked(R.id.checkButton_Pegression));
    SoftwareSettings.getInstance().setClockwiseSearch(isViewChecked(R.id.checkButton_ClockwiseSearch));
    SoftwareSettings.getInstance().setHorizontalSearch(isViewChecked(R.id.checkButton_HorizontalSearch));
    SoftwareSettings.getInstance().setTpsPsHzRange(getViewDouble(R.id.editText_PSHzRange));
    SoftwareSettings.getInstance().setTpsPsVRange(getViewDouble(R.id.editText_PSVRange));
    
    // The timeout is stored as the selected id of its control, the same id that applyRemoteParams
    // sets from a device reply.
    SoftwareSettings.getInstance().setAutoLockTimeOut(getSelectedId(R.id.layoutSelect_LockTimeout));
    
    CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LosingLock);
    SoftwareSettings.getInstance().setAutoLosingLock(customTextViewLayoutSelect.getSelectedId());
    
    ArrayList<CommandItem> listCommandItems = new ArrayList<CommandItem>();
    CommandItem commandItem = new CommandItem();
    
    // Field order: prediction ON/OFF, lock timeout, losing lock, ATR Hz and V range, power search
    // flag, power search Hz and V range, then the clockwise, regression and horizontal flags. With
    // prediction off, timeout 5, losing lock 0, ranges 8/4/360/10 and only regression on, the
    // result is TS,SET,PREDIC,OFF,5,0,8.000000,4.000000,0,360.000000,10.000000,0,1,0.
    commandItem.command = TextFormat.format2(
        "TS,SET,PREDIC,%s,%d,%d,%.6f,%.6f,%d,%.6f,%.6f,%d,%d,%d",
        isViewChecked(R.id.checkButton_Prediction) ? "ON" : "OFF", SoftwareSettings.getInstance()
            .getAutoLockTimeOut(), SoftwareSettings.getInstance().getAutoLosingLock(), SoftwareSettings.getInstance().getTpsAtrHzRange(), SoftwareSettings.getInstance()
            .getTpsAtrVRange(), SoftwareSettings.getInstance().isPowerSearch() ? 1 : 0, SoftwareSettings.getInstance().getTpsPsHzRange(), SoftwareSettings.getInstance().getTpsPsVRange(), SoftwareSettings.getInstance().isClockwiseSearch() ? 1 : 0, SoftwareSettings.getInstance().isRegressionSearch() ? 1
            : 0, SoftwareSettings.getInstance().isHorizontalSearch() ? 1 : 0);
    commandItem.responseHeader = "@TPOK;";
    commandItem.waitMode = 3;
    commandItem.timeout = 9;
    commandItem.description = AppUtils.getStringRes(R.string.toast_wait);
    
    listCommandItems.add(commandItem);
    
    TpsCommandManager.getInstance().addItems(listCommandItems);
    
    // The layout is given the same manager the item was queued on before start is called.
    CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    customCommandWaittingLayout.setCommandSendManage(TpsCommandManager.getInstance());
    customCommandWaittingLayout.start();
    
    // With a DeviceConnection the prediction flag is also set directly on it; without one, only
    // the queued string carries it.
    if(DeviceConnection.getCurrent() != null)
    {
      DeviceConnection.getCurrent().setPredictEnabled(isViewChecked(R.id.checkButton_Prediction));
    }

    SoftwareSettings.getInstance().saveConfig();
  }

  private void applyRemoteParams(String strParams)
  {
    DelimitedRecord record = new DelimitedRecord();
    record.split(strParams, ",");
    if (record.getString(0).equals("@TPPREDIC"))
    {
      setViewChecked(R.id.checkButton_Prediction, record.getString(1).equals("ON"));
      setSelectedId(R.id.layoutSelect_LockTimeout, record.getInt(2));
      
      CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LosingLock);
      customTextViewLayoutSelect.setSelectedId(record.getInt(3));
      
      // The range block is read only when field 4 is non-empty: fields 4 and 5 are the ATR ranges,
      // 6 is power search, 7 and 8 are the power search ranges, and 10 is regression. These are
      // written to SoftwareSettings and the controls are then refreshed from there. Clockwise and
      // horizontal are redrawn from the stored settings rather than from the reply.
      if (record.getString(4).isEmpty() == false)
      {
        SoftwareSettings.getInstance().setTpsAtrHzRange(record.getDouble(4));
        SoftwareSettings.getInstance().setTpsAtrVRange(record.getDouble(5));
        SoftwareSettings.getInstance().setPowerSearch(record.getBoolean(6));
        SoftwareSettings.getInstance().setTpsPsHzRange(record.getDouble(7));
        SoftwareSettings.getInstance().setTpsPsVRange(record.getDouble(8));
        SoftwareSettings.getInstance().setRegressionSearch(record.getBoolean(10));

        setViewText(R.id.editText_AtrHzRange, TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getTpsAtrHzRange(), true));
        setViewText(R.id.editText_AtrVRange, TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getTpsAtrVRange(), true));

        setViewChecked(R.id.checkButton_PowerSearch, SoftwareSettings.getInstance()
            .isPowerSearch());
        
        setViewText(R.id.editText_PSHzRange, TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getTpsPsHzRange(), true));
        setViewText(R.id.editText_PSVRange, TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getTpsPsVRange(), true));

        setViewChecked(R.id.checkButton_ClockwiseSearch, SoftwareSettings.getInstance()
            .isClockwiseSearch());
        setViewChecked(R.id.checkButton_Pegression, SoftwareSettings.getInstance()
            .isRegressionSearch());
        setViewChecked(R.id.checkButton_HorizontalSearch, SoftwareSettings.getInstance()
            .isHorizontalSearch());
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tps_auto_param_setting);

    setupParamViews();
    
    // Asks the device for its current parameters; the answer arrives later as a ConfigEvent, so
    // until then the controls show the stored settings.
    if(DeviceConnection.getCurrent() != null)
    {
      DeviceConnection.getCurrent().getPredict();
    }
    else
    {
      TpsDeviceManager.getInstance().sendString("TS,GET,PREDIC\r\n");
    }
  }
  
  // 配置参数事件
  public void onEventMainThread(ConfigEvent event)
  {
    if (event == null)
    {
      return;
    }
    
    // Only event codes 0 and 64 are forwarded. The content is posted to messageHandler rather than
    // parsed here, so parsing and view updates run on a later pass of the handler's looper.
    if (event.getCode() == 0 || event.getCode() == 64)
    {
      // 这里处理接收到设备属性改变事件消息
      Message message = new Message();
      message.what = 1;
      Bundle bundle = new Bundle();
      bundle.putString("ConfigParam", event.getContent());
      message.setData(bundle);
      if (messageHandler != null)
      {
        messageHandler.sendMessage(message);
      }
    }
  }

}
