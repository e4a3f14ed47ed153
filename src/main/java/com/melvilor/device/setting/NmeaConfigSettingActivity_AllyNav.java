/*
 * Lets the user set the output rate of GGA and seven other NMEA messages on the receiver. On
 * opening, the selectors get their choices and defaults. A single GET GNSSINFO command is then run
 * through the shared CommandResponseHandler and the waiting layout. The receiver's settings come
 * back as a type 0 ConfigEvent and pass through messageHandler into the selectors. Apply stores
 * the GGA choice in SoftwareSettings and queues a batch of SET commands framed by SYS CONFIG and
 * SYS SAVE. A true dismissal of that run shows a success prompt, and finishing is refused while
 * the waiting layout is visible.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.control.ConfigEvent;

import java.util.ArrayList;

public class NmeaConfigSettingActivity_AllyNav extends CommonEventBaseActivity implements OnClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nmea_config_setting);

    initViews();
  }

  private void initViews() {
    // 确定
    setViewClickListener(R.id.button_Apply, this);

    // GGA 频率
    CustomTextViewLayoutSelect customTextViewLayoutSelectGPGGA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
    // GGA choices use their period in milliseconds as id: 1HZ is 1000, 2HZ is 500, 5HZ is 200;
    // this id is what SoftwareSettings stores and what SET GNSSGGA sends.
    customTextViewLayoutSelectGPGGA.addLabelWithId("1HZ", 1000);
    customTextViewLayoutSelectGPGGA.addLabelWithId("2HZ", 500);
    customTextViewLayoutSelectGPGGA.addLabelWithId("5HZ", 200);

    // The stored GGA value is selected first; parseNmeaConfig may later replace it with the rate
    // the receiver reports.
    customTextViewLayoutSelectGPGGA.selectById(SoftwareSettings.getInstance().getGgaFrequency());

    // GSA GSV GST ZDA RMC VTG GLL
    ArrayList<Integer> listNmeaId = new ArrayList<Integer>();
    listNmeaId.add(R.id.layoutSelect_GPGSA);
    listNmeaId.add(R.id.layoutSelect_GPGSV);
    listNmeaId.add(R.id.layoutSelect_GPGST);
    listNmeaId.add(R.id.layoutSelect_GPZDA);
    listNmeaId.add(R.id.layoutSelect_GPRMC);
    listNmeaId.add(R.id.layoutSelect_GPVTG);
    listNmeaId.add(R.id.layoutSelect_GPGLL);

    // Each of the seven other selectors gets OFF as 0 and the periods 1S to 10S in milliseconds,
    // so 5S is 5000.
    for (int i = 0; i < listNmeaId.size(); i++) {
      CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(listNmeaId.get(i));
      customTextViewLayoutSelect.addLabelWithId("OFF", 0);
      customTextViewLayoutSelect.addLabelWithId("1S", 1000);
      customTextViewLayoutSelect.addLabelWithId("2S", 2000);
      customTextViewLayoutSelect.addLabelWithId("5S", 5000);
      customTextViewLayoutSelect.addLabelWithId("10S", 10000);

      // Defaults until the receiver replies: GSV starts at 5S, all others at 1S.
      customTextViewLayoutSelect.selectById(listNmeaId.get(i) == R.id.layoutSelect_GPGSV ? 5000 : 1000);
      customTextViewLayoutSelect.setVisibility(View.VISIBLE);
    }

    // 获取所有输出模式
    ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

    // Queries the receiver's current output settings; the reply reaches parseNmeaConfig through
    // onEventMainThread and messageHandler.
    CommandItem commandItem = new CommandItem();
    commandItem.command = "GET GNSSINFO";
    commandItem.responseHeader = "@GET GNSSINFO";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
    listCommand.add(commandItem);

    if (listCommand.size() > 0) {
      CommandResponseHandler.getInstance().replaceItems(listCommand);

      CustomCommandWaittingLayout commandWaittingLayout =
          (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
      // No listener is attached for the query, so its dismissal posts no success prompt.
      commandWaittingLayout.setOnCommandListener(null);
      // 显示执行命令等待控件
      commandWaittingLayout.start();
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.button_Apply) {
      applyConfig();
    }
  }

  private void applyConfig() {
    // 保存GGA频率
    CustomTextViewLayoutSelect customTextViewLayoutSelectGPGGA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
    // The GGA rate is written and saved only when the selection differs from the stored value.
    if (SoftwareSettings.getInstance().getGgaFrequency() != customTextViewLayoutSelectGPGGA.getSelectedId()) {
      SoftwareSettings.getInstance().setGgaFrequency(customTextViewLayoutSelectGPGGA.getSelectedId());
      SoftwareSettings.getInstance().saveConfig();
    }

    ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

    CommandItem commandItem = new CommandItem();
    // The batch always runs in this order, ten items in all: SYS CONFIG, GGA, GSA, GSV, GST, ZDA,
    // RMC, VTG, GLL, then SYS SAVE.
    commandItem.command = "SYS CONFIG";
    commandItem.responseHeader = "@SYS CONFIG";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItem);

    CommandItem commandItemGga = new CommandItem();
    // The GGA argument is read back from SoftwareSettings, which by now equals the selector's id;
    // a 2HZ choice, for example, gives 500.
    commandItemGga.command = TextFormat.format2("SET GNSSGGA %d", SoftwareSettings.getInstance().getGgaFrequency());
    commandItemGga.responseHeader = "@SET GNSSGGA";
    commandItemGga.sendMode = 3;
    commandItemGga.waitMode = 9;
    commandItemGga.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItemGga);

    CustomTextViewLayoutSelect customTextViewLayoutSelectGPGSA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA);
    CommandItem commandItemGsa = new CommandItem();
    // The other seven commands take the selected id directly, so 5S sends 5000 and OFF sends 0.
    commandItemGsa.command = TextFormat.format2("SET GNSSGSA %d", customTextViewLayoutSelectGPGSA.getSelectedId());
    commandItemGsa.responseHeader = "@SET GNSSGSA";
    commandItemGsa.sendMode = 3;
    commandItemGsa.waitMode = 9;
    commandItemGsa.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItemGsa);

    CustomTextViewLayoutSelect customTextViewLayoutSelectGPGSV = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV);
    CommandItem commandItemGsv = new CommandItem();
    commandItemGsv.command = TextFormat.format2("SET GNSSGSV %d", customTextViewLayoutSelectGPGSV.getSelectedId());
    commandItemGsv.responseHeader = "@SET GNSSGSV";
    commandItemGsv.sendMode = 3;
    commandItemGsv.waitMode = 9;
    commandItemGsv.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItemGsv);

    CustomTextViewLayoutSelect customTextViewLayoutSelectGPGST = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST);
    CommandItem commandItemGst = new CommandItem();
    commandItemGst.command = TextFormat.format2("SET GNSSGST %d", customTextViewLayoutSelectGPGST.getSelectedId());
    commandItemGst.responseHeader = "@SET GNSSGST";
    commandItemGst.sendMode = 3;
    commandItemGst.waitMode = 9;
    commandItemGst.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItemGst);

    CustomTextViewLayoutSelect customTextViewLayoutSelectGPZDA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPZDA);
    CommandItem commandItemZda = new CommandItem();
    commandItemZda.command = TextFormat.format2("SET GNSSZDA %d", customTextViewLayoutSelectGPZDA.getSelectedId());
    commandItemZda.responseHeader = "@SET GNSSZDA";
    commandItemZda.sendMode = 3;
    commandItemZda.waitMode = 9;
    commandItemZda.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItemZda);

    CustomTextViewLayoutSelect customTextViewLayoutSelectGPRMC = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC);
    CommandItem commandItemRMC = new CommandItem();
    commandItemRMC.command = TextFormat.format2("SET GNSSRMC %d", customTextViewLayoutSelectGPRMC.getSelectedId());
    commandItemRMC.responseHeader = "@SET GNSSRMC";
    commandItemRMC.sendMode = 3;
    commandItemRMC.waitMode = 9;
    commandItemRMC.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItemRMC);

    CustomTextViewLayoutSelect customTextViewLayoutSelectGPVTG = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPVTG);
    CommandItem commandItemVtg = new CommandItem();
    commandItemVtg.command = TextFormat.format2("SET GNSSVTG %d", customTextViewLayoutSelectGPVTG.getSelectedId());
    commandItemVtg.responseHeader = "@SET GNSSVTG";
    commandItemVtg.sendMode = 3;
    commandItemVtg.waitMode = 9;
    commandItemVtg.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItemVtg);

    CustomTextViewLayoutSelect customTextViewLayoutSelectGPGLL = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGLL);
    CommandItem commandItemGll = new CommandItem();
    commandItemGll.command = TextFormat.format2("SET GNSSGLL %d", customTextViewLayoutSelectGPGLL.getSelectedId());
    commandItemGll.responseHeader = "@SET GNSSGLL";
    commandItemGll.sendMode = 3;
    commandItemGll.waitMode = 9;
    commandItemGll.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItemGll);


    CommandItem commandItemSave = new CommandItem();
    commandItemSave.command = "SYS SAVE";
    commandItemSave.responseHeader = "@SYS SAVE";
    commandItemSave.sendMode = 3;
    commandItemSave.waitMode = 9;
    commandItemSave.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
    listCommand.add(commandItemSave);

    // The batch replaces whatever the shared handler held, and this time commandListener is
    // attached so that a successful run shows a prompt.
    CommandResponseHandler.getInstance().replaceItems(listCommand);

    CustomCommandWaittingLayout commandWaittingLayout =
        (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    commandWaittingLayout.setOnCommandListener(commandListener);
    // 显示执行命令等待控件
    commandWaittingLayout.start();
  }

  // 执行结束回调
  CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() {
    @Override
    public void onStopped() {
    }

    @Override
    public void onDismissed(boolean result) {
      // Only a true result posts the success prompt; a false dismissal shows nothing.
      if (result && null != messageHandler) {
        messageHandler.sendEmptyMessage(1);
      }
    }
  };

  @Override
  public void finish() {
    // 请稍候控件
    CustomCommandWaittingLayout commandWaittingLayout =
        (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    // While commands run, finish is ignored; afterwards the listener is detached so no prompt is
    // posted once the screen closes.
    if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
      return;
    }

    commandWaittingLayout.setOnCommandListener(null);

    super.finish();
  }

  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Code 1 comes from commandListener, code 3 from onEventMainThread with the reply text
      // stored under ConfigParam.
      switch (msg.what) {
      case 1:
        showPrompt(getString(R.string.string_prompt_message_succeeded));
        break;

      case 3: {
        String strValue = msg.getData().getString("ConfigParam");
        // 解析NMEA输出指令
        parseNmeaConfig(strValue);
        showWaiting(false);
      }
        break;

      default:
        break;
      }
    }
  };

  // 解析NMEA输出指令
  private void parseNmeaConfig(String strValue) {
    // Example: the reply @NMEA,GGA:500,GSV:5000 selects 2HZ for GGA and 5S for GSV; message types
    // missing from the reply keep their current choice.
    DelimitedRecord delimitedRecord = new DelimitedRecord();
    delimitedRecord.split(strValue, ",");

    // 判断是否是NMEA返回数据
    if (!delimitedRecord.getString(0).equalsIgnoreCase("@NMEA")) {
      // A reply whose first field is not @NMEA, in any letter case, changes nothing.
      return;
    }

    final String strItemSplit = ":";
    DelimitedRecord delimitedRecordItem = new DelimitedRecord();

    // The loop also visits field 0, whose text matches none of the type names below, so it has no
    // effect.
    for (int i = 0; i < delimitedRecord.getCount(); i++) {
      // 类型:频率
      delimitedRecordItem.split(delimitedRecord.getString(i), strItemSplit);

      String strMessasgeType = delimitedRecordItem.getString(0);
      String strFrequency = delimitedRecordItem.getString(1);

      CustomTextViewLayoutSelect customTextViewLayoutSelect = null;
      // Type names are compared case-sensitively; an unknown type leaves the selector null and is
      // skipped.
      if (strMessasgeType.equals("GGA")) {
        customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
      } else if (strMessasgeType.equals("GSA")) {
        customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA);
      } else if (strMessasgeType.equals("GSV")) {
        customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV);
      } else if (strMessasgeType.equals("GST")) {
        customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST);
      } else if (strMessasgeType.equals("ZDA")) {
        customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPZDA);
      } else if (strMessasgeType.equals("RMC")) {
        customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC);
      } else if (strMessasgeType.equals("VTG")) {
        customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPVTG);
      } else if (strMessasgeType.equals("GLL")) {
        customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGLL);
      }

      // 选中频率
      if (null != customTextViewLayoutSelect) {
        // The frequency text is parsed as an integer and used as the selector id; the ids added in
        // initViews, such as 1000 or 5000, are the values this matches.
        customTextViewLayoutSelect.selectById(GeoMath.parseInt(strFrequency));
      }
    }
  }

  // 执行指令返回数据
  public void onEventMainThread(ConfigEvent configEvent) {
    // Only type 0 config events are taken as the NMEA reply; their content goes on as ConfigParam
    // in message 3.
    if (null != configEvent && configEvent.getType() == 0) {
      android.os.Message msg = new android.os.Message();
      msg.what = 3;
      Bundle bundle = new Bundle();

      bundle.putString("ConfigParam", configEvent.getContent());

      msg.setData(bundle);

      // send message
      if (messageHandler != null) {
        messageHandler.sendMessage(msg);
      }
    }
  }
}
