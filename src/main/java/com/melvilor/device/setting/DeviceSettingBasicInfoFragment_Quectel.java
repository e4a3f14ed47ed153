/*
 * Builds the Quectel receiver's basic settings commands and parses its replies. Each command is a
 * "++WR" or "++RD" string passed through QuectelCommandBuilder.withChecksum. The solution type
 * selector offers ids 0 to 2, and collectCommands always writes its selection. The base station
 * moved warning is written only after a read reply has made its checkbox visible. Replies of the
 * form "@NAME,OK,value" update the selector or the checkbox.
 */
package com.melvilor.device.setting;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.QuectelCommandBuilder;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment_Quectel extends DeviceSettingBasicInfoFragment {

  public DeviceSettingBasicInfoFragment_Quectel() {
    super();
  }

  @Override
  public ArrayList<CommandItem> collectCommands() {
    ArrayList<CommandItem> commandList = super.collectCommands();

    // The selected id is one of the ids registered in initSelectViews: 0 normal, 1 extreme
    // reliable, 2 rapid fix.
    CustomTextViewLayoutSelect editText = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SolutionType);
    CommandItem commandItem = new CommandItem();

    commandItem.command =
        QuectelCommandBuilder.withChecksum(TextFormat.format2("++WR,GNSS_SOLUTION,%d", editText.getSelectedId()));
    commandItem.responseHeader = "@GNSS_SOLUTION,";
    commandItem.sendMode = 3;
    commandItem.waitMode = 9;
    commandItem.description = AppUtils.getStringRes(R.string.title_setting);

    commandList.add(commandItem);

    // The warning checkbox becomes visible in onResponseReceived when the device answers the
    // BASESTATION_MOVEDWARN read. Until then no write is queued for it.
    if (getViewVisibility(R.id.checkBox_BaseWarning) == View.VISIBLE) {
      CommandItem commandItem2 = new CommandItem();

      commandItem2.command = QuectelCommandBuilder.withChecksum(
          TextFormat.format2("++WR,BASESTATION_MOVEDWARN,%d", isViewChecked(R.id.checkBox_BaseWarning) ? 1 : 0));
      commandItem2.responseHeader = "@BASESTATION_MOVEDWARN,";
      commandItem2.sendMode = 3;
      commandItem2.waitMode = 9;
      commandItem2.description = AppUtils.getStringRes(R.string.title_setting);

      commandList.add(commandItem2);
    }

    return commandList;
  }

  @Override
  protected void initSelectViews() {
    super.initSelectViews();

    CustomTextViewLayoutSelect layoutSelect_SolutionType =
        (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SolutionType);
    layoutSelect_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_normal), 0);
    layoutSelect_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_extreme_reliable), 1);
    layoutSelect_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_rapid_fix), 2);

    // The initial selection comes from the connection manager's setting flags. It is later
    // replaced by the device's own answer to the GNSS_SOLUTION read.
    layoutSelect_SolutionType.selectById(DeviceConnectionManager.getInstance().getSettingFlags());
    layoutSelect_SolutionType.setVisibility(View.VISIBLE);
  }

  @Override
  public void setInputView(CustomInputView view) {
    super.setInputView(view);
  }

  @Override
  protected void sendQueryCommands() {
    // CRLF is appended after the checksum is added, so the line ending is not part of the
    // checksummed text.
    DeviceConnectionManager.getInstance().sendString(QuectelCommandBuilder.withChecksum("++RD,GNSS_SOLUTION") + "\r\n");

    DeviceConnectionManager.getInstance()
        .sendString(QuectelCommandBuilder.withChecksum("++RD,BASESTATION_MOVEDWARN") + "\r\n");
  }

  @Override
  public void onResponseReceived(String responseString) {
    if (rootView == null) {
      return;
    }

    DelimitedRecord dataRecord = new DelimitedRecord();
    // At least three comma-separated fields are needed: the name, the status and the value.
    if (dataRecord.split(responseString, ",") <= 2) {
      return;
    }

    if (!dataRecord.getString(1).equals("OK")) {
      return;
    }

    String momand = dataRecord.getString(0);
    // For example, "@GNSS_SOLUTION,OK,2" selects rapid fix. "@BASESTATION_MOVEDWARN,OK,1" checks
    // the warning and then reveals the checkbox.
    if (momand.equals("@GNSS_SOLUTION")) {
      CustomTextViewLayoutSelect editText = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SolutionType);
      editText.selectById(dataRecord.getInt(2));
    } else if (momand.equals("@BASESTATION_MOVEDWARN")) {
      setViewChecked(R.id.checkBox_BaseWarning, dataRecord.getInt(2) == 1);
      setViewVisibility(R.id.checkBox_BaseWarning, View.VISIBLE);
    }
  }
}
