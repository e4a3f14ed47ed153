/*
 * Lets the user view and edit a total station's temperature, pressure, humidity, refraction,
 * projection scale, buzzer and angle options, and pushes the edited values to the instrument.
 * Every step branches on TpsCommandBase.getCurrent().getCommandType(). sendQueryCommands sends the
 * first read request. onResponseReceived parses the replies, fills the fields and reveals the rows
 * the instrument supports. For one family it also sends the next query, so the fields load as a
 * chain. collectCommands then builds set-and-read-back commands from the visible fields. The
 * barometer listener fills the pressure field only after a refresh click has armed
 * pendingPressureRead.
 */
package com.melvilor.device.tps.setting;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PressureUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.setting.DeviceSettingBasicInfoFragment;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import app.survey.model.VerticalAngleMode;

/**
 * Settings page for the basic atmospheric and angle parameters of a total station. Each instrument
 * command family gets its own set-up commands, queries and response parsing, chosen by the command
 * type of TpsCommandBase.getCurrent().
 */
public class TpsDeviceSettingBasicInfoFragment extends DeviceSettingBasicInfoFragment implements SensorEventListener {

  /**
   * Filled from fields 0 and 1 of a "De" reply and sent back unchanged as the first two values of
   * the "/De" command. They stay 0.0 until such a reply has arrived.
   */
  private double fixedValueA = 0.0;
  private double fixedValueB = 0.0;

  /**
   * Non-null only when initSelectViews found a pressure sensor and registered this listener.
   * onDestroy uses it to decide whether to unregister, and one reply branch uses it to decide
   * whether to show the refresh row.
   */
  private Sensor pressureSensor = null;

  /**
   * Set by a refresh click and cleared by the next pressure event, so each click writes at most
   * one sensor reading into the pressure field.
   */
  private boolean pendingPressureRead = false;

  /**
   * Changes the display unit for pressure and rewrites the field so it shows the same physical
   * pressure in the new unit.
   */
  private void showUnitSelectDialog() {
    ArrayList<String> nameList = new ArrayList<>();
    nameList.add(PressureUnit.UNIT_TYPE_PA.getSymbol());
    nameList.add(PressureUnit.UNIT_TYPE_HPA.getSymbol());
    nameList.add(PressureUnit.UNIT_TYPE_KPA.getSymbol());
    // The list position is used as the unit code: the current unit's getCode() becomes the
    // selected index, and the chosen code goes back through PressureUnit.fromCode. This order must
    // match those codes.
    nameList.add(PressureUnit.UNIT_TYPE_MMHG.getSymbol());

    CustomInputActivity.ResultListener listener =
        new CustomInputActivity.ResultListener() {
          @Override
          public void onResult(String value, int code) {
            // The current text is read through the unit that is still stored. This has to happen
            // before setPressUnitType replaces that unit, or the old number would be read as if it
            // were already in the new unit.
            double dPressure = SettingsStore.getInstance().getPressUnitType().convertToPa(getDoubleText(R.id.editText_Press));
            PressureUnit newUnit = PressureUnit.fromCode(code);
            ((CustomEditTextLayout) (rootView.findViewById(R.id.editText_Press)))
                .setUnit(newUnit.getSymbol());
            SettingsStore.getInstance().setPressUnitType(newUnit);
            // The value held in Pa goes through the new unit's convert and is shown with 4
            // decimals.
            setFormattedValue(R.id.editText_Press, newUnit.convert(dPressure), 4);
          }
        };

    new CustomInputActivity.Builder(AppUtils.context)
        .setTitle(
            AppUtils.getStringRes(R.string.label_system_unit_settings))
        .setMode(2)
        .setValueList(nameList)
        .setSelectedIndex(SettingsStore.getInstance().getPressUnitType().getCode())
        .setResultListener(listener)
        .startActivity();
  }

  /**
   * Saves the vertical angle mode and the swap-sides flag to the settings store first, then
   * returns the instrument commands for the current command type. Most branches pair a set command
   * with a read-back query. The CUSTOM type sends its values directly and returns an empty list,
   * and an unmatched type also gets an empty list.
   */
  @Override
  public ArrayList<CommandItem> collectCommands() {
    CustomTextViewLayoutSelect layoutSelect =
        (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_VerticalAngleMode);
    SettingsStore.getInstance().setVerticalAngleMode(VerticalAngleMode.fromCode(layoutSelect.getSelectedId()));
    SettingsStore.getInstance()
        .setTpsSwapSides(isChecked(R.id.checkButton_SwapSides));

    SettingsStore.getInstance().saveConfig();

    ArrayList<CommandItem> commandList = new ArrayList<>();

    if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_GEOMAX) {
      CommandItem commandItem = new CommandItem();
      commandItem.command = StringUtils.format2(
          "USER,SETVTY:%d", SettingsStore.getInstance().getVerticalAngleMode() == VerticalAngleMode.TYPE_VERTICAL ? 0 : 1);
      commandItem.responseHeader = "USER,0,0:0";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
      commandList.add(commandItem);
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD
        || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO) {
      CommandItem commandItem = new CommandItem();
      // Sends temperature and pressure in hPa: the field is converted to Pa and then multiplied by
      // 0.01. For example, 101325 Pa becomes 1013.25, formatted to 4 decimals.
      commandItem.command = "%R1Q,60039:"
          + StringUtils.format2(
              "%s,%s",
              StringUtils.formatDecimals(getDoubleText(R.id.editText_Temperature), 4, true),
              StringUtils.formatDecimals(SettingsStore.getInstance().getPressUnitType().convertToPa(getDoubleText(R.id.editText_Press)) * 0.01, 4, true));
      commandItem.responseHeader = "%R1P,0,60039:";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
      commandList.add(commandItem);

      // The refraction field becomes visible only after the instrument answered query 60042. A
      // hidden field has never been loaded, so it is not written back.
      if (getViewVisibility(R.id.editText_Refractor) == View.VISIBLE) {
        commandItem = new CommandItem();
        commandItem.command =
            "%R1Q,60041:"
                + StringUtils.formatDecimals(getDoubleText(R.id.editText_Refractor), 6, true);
        commandItem.responseHeader = "%R1P,0,60041:";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description =
            AppUtils.getStringRes(R.string.command_function_set_data_output);
        commandList.add(commandItem);
      }
      // Made visible only by a 60107 reply, so the projection scale is sent only when the
      // instrument has reported one.
      if (getViewVisibility(R.id.editText_ProjectionScale) == View.VISIBLE) {
        commandItem = new CommandItem();
        commandItem.command =
            "%R1Q,60106:"
                + StringUtils.formatDecimals(getDoubleText(R.id.editText_ProjectionScale), 12, true);
        commandItem.responseHeader = "%R1P,0,60106:";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description =
            AppUtils.getStringRes(R.string.command_function_set_data_output);
        commandList.add(commandItem);
      }
      // Queries 60040 again so the reply refreshes the fields. The refraction field is already
      // visible by then, so this reply does not restart the query chain.
      commandItem = new CommandItem();
      commandItem.command = "%R1Q,60040:";
      commandItem.responseHeader = "%R1P,0,60040:";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_SOKKIA) {
      CommandItem commandItem = new CommandItem();
      commandItem.command = StringUtils.format2(
          "/Di %s,%s,%s", StringUtils.formatDecimals(getDoubleText(R.id.editText_Temperature), 4, true),
          StringUtils.formatDecimals(SettingsStore.getInstance().getPressUnitType().convertToPa(getDoubleText(R.id.editText_Press)) * 0.01, 4, true),
          StringUtils.formatDecimals(getDoubleText(R.id.editText_Humidity), 4, true));
      commandItem.responseHeader = "@TPOK;";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = "Di";
      commandItem.responseHeader = "Di";
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_NEW
        && TpsCommand.getInstance().supportsC()) {
      CommandItem commandItem = new CommandItem();
      // The two values received in the last "De" reply are sent back ahead of temperature and
      // pressure.
      commandItem.command = StringUtils.format2(
          "/De %s,%s,%s,%s",
          StringUtils.formatDecimals(fixedValueA, 4, true),
          StringUtils.formatDecimals(fixedValueB, 4, true),
          StringUtils.formatDecimals(getDoubleText(R.id.editText_Temperature), 4, true),
          StringUtils.formatDecimals(SettingsStore.getInstance().getPressUnitType().convertToPa(getDoubleText(R.id.editText_Press)) * 0.01, 4, true));
      commandItem.responseHeader = "@TPOK;";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = "De";
      commandItem.responseHeader = "De";
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD
        || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO) {
      CommandItem commandItem = new CommandItem();
      // Humidity is sent as a fraction: 55 % becomes 0.55. The reply parser multiplies by 100 to
      // turn it back into percent.
      commandItem.command = "%R1Q,50090,999:" + StringUtils.format2(
          "0,%s,%s,%s",
          StringUtils.formatDecimals(getDoubleText(R.id.editText_Temperature), 4, true),
          StringUtils.formatDecimals(SettingsStore.getInstance().getPressUnitType().convertToPa(getDoubleText(R.id.editText_Press)) * 0.01, 4, true),
          StringUtils.formatDecimals(getDoubleText(R.id.editText_Humidity) * 0.01, 4, true));
      commandItem.responseHeader = "@TPOK;";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = "%R1Q,50091,50091:0";
      commandItem.responseHeader = "%R1P,0,50091:";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_CUSTOM) {
      // The pressure row is only shown after an @TPATM/@TPTEMP reply. Values are sent at once, not
      // through the returned list: through the active DeviceConnection when there is one,
      // otherwise as a "TS,SET,ATM" text line.
      if (getViewVisibility(R.id.linearLayout_Press) == View.VISIBLE) {
        if (DeviceConnection.getCurrent() != null) {
          DeviceConnection.getCurrent().setAtm(
              getDoubleText(R.id.editText_Temperature),
              SettingsStore.getInstance().getPressUnitType().convertToPa(getDoubleText(R.id.editText_Press)) * 0.01);
        } else {
          TpsDeviceManager.getInstance().sendString(StringUtils.format2(
              "TS,SET,ATM,%s,%s",
              StringUtils.formatDecimals(getDoubleText(R.id.editText_Temperature), 4, true),
              StringUtils.formatDecimals(SettingsStore.getInstance().getPressUnitType().convertToPa(getDoubleText(R.id.editText_Press)) * 0.01, 4, true)));
        }
      }
    }

    return commandList;
  }

  /**
   * Registers the barometer listener, fills the vertical-mode selector, sets the units shown on
   * the inputs, and binds the unit-switch and refresh buttons.
   */
  @Override
  protected void initSelectViews() {
    SensorManager sensorManager =
        (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
    // The pressure sensor is only looked up when DeviceModel.hasModelCode() is true. Otherwise
    // pressureSensor stays null, and the refresh path for the two ALPHA types can never fill the
    // pressure field.
    if (sensorManager != null && DeviceModel.hasModelCode()) {
      pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
      if (pressureSensor != null) {
        sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }

    CustomTextViewLayoutSelect layoutSelect =
        (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_VerticalAngleMode);
    layoutSelect.addLabelWithId(VerticalAngleMode.TYPE_VERTICAL.getLabel(), VerticalAngleMode.TYPE_VERTICAL.getCode());
    layoutSelect.addLabelWithId(VerticalAngleMode.TYPE_HORIZONTAL.getLabel(), VerticalAngleMode.TYPE_HORIZONTAL.getCode());
    // The selector is hidden only when the instrument is online and its command set lacks vertical
    // angle mode. In offline mode it always stays visible.
    if (!TpsDeviceManager.getInstance().isOffline() && !TpsCommandBase.getCurrent().supportsVerticalAngleMode()) {
      layoutSelect.setVisibility(View.GONE);
    }
    layoutSelect.selectById(SettingsStore.getInstance().getVerticalAngleMode().getCode());

    setCheckedState(R.id.checkButton_SwapSides, SettingsStore.getInstance().isTpsSwapSides());

    ((CustomEditTextLayout) rootView.findViewById(R.id.editText_Temperature)).setUnit("°C");
    ((CustomEditTextLayout) rootView.findViewById(R.id.editText_Press))
        .setUnit(SettingsStore.getInstance().getPressUnitType().getSymbol());
    ((CustomEditTextLayout) rootView.findViewById(R.id.editText_Humidity)).setUnit("%");

    bindClickListener(
        R.id.imageButton_Switch,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showUnitSelectDialog();
          }
        });

    // The refresh action depends on the command type. The FOIF_PAD types query 50090 and get a
    // reply handled with 50091. CUSTOM asks for the temperature. The ALPHA types read the
    // barometer and a temperature file.
    bindClickListener(
        R.id.imageButton_Refresh,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD
                || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO) {
              TpsDeviceManager.getInstance().sendString("%R1Q,50091,50090:1\r\n");
            } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_CUSTOM) {
              if (DeviceConnection.getCurrent() != null) {
                DeviceConnection.getCurrent().getTemperature();
              } else {
                TpsDeviceManager.getInstance().sendString("TS,GET,TEMP");
              }
            } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD
                || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO) {
              // Arms the next pressure sensor event. onSensorChanged then writes one reading into
              // the pressure field.
              pendingPressureRead = true;

              // barometer
              File fSearch = new File("sys/bus/platform/drivers/barometer/temperature");
              try {
                FileInputStream stream = new FileInputStream(fSearch);
                byte[] b = new byte[128];
                int readResult = stream.read(b);
                stream.close();

                // Only the bytes actually read, up to 128, are decoded. They are then trimmed and
                // parsed as an integer.
                String strTemperature = new String(b, 0, readResult);

                int nTemperature = GeoMath.parseInt(strTemperature.trim());
                // A linear formula maps the raw value to the temperature field. For example, raw
                // 3000 gives 3000 × 1.4095 × 0.01 − 21.642 = 20.643, shown as 20.64.
                setViewText(
                    R.id.editText_Temperature,
                    StringUtils.formatDecimals(nTemperature * 1.4095 * 0.01 - 21.642, 2, true));
              } catch (Exception e) {
                // A failure to read or parse only logs the error. The temperature field keeps its
                // value, and pendingPressureRead stays armed.
                e.printStackTrace();
              }
            }
          }
        });
  }

  /**
   * Sends the first read request for the current command type. The results arrive later through
   * onResponseReceived. For the ALPHA types, the 60040 reply also starts the chain of follow-up
   * queries.
   */
  @Override
  protected void sendQueryCommands() {
    if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD
        || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO) {
      TpsDeviceManager.getInstance().sendString("%R1Q,60040:\r\n");
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD
        || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO) {
      TpsDeviceManager.getInstance().sendString("%R1Q,50091,50091:0\r\n");
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_SOKKIA) {
      TpsDeviceManager.getInstance().sendString("Di\r\n");
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_NEW
        && TpsCommand.getInstance().supportsC()) {
      TpsDeviceManager.getInstance().sendString("De\r\n");
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_CUSTOM) {
      if (DeviceConnection.getCurrent() != null) {
        DeviceConnection.getCurrent().getAtm();
      } else {
        TpsDeviceManager.getInstance().sendString("TS,GET,ATM");
      }
    }
  }

  /**
   * Unregisters the listener only when initSelectViews registered it, which is exactly when
   * pressureSensor is non-null.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    if (pressureSensor != null) {
      SensorManager sensorManager =
          (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
      sensorManager.unregisterListener(this);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Pressure events arrive all the time while registered. They are ignored unless a refresh
    // click is waiting.
    if (event.sensor.getType() == Sensor.TYPE_PRESSURE && pendingPressureRead) {
      pendingPressureRead = false;

      float nPressureValue = event.values[0]; // hPa
      // Turns hPa into Pa and then into the chosen unit. For example, 1013.25 hPa becomes 101325
      // Pa before conversion.
      setFormattedValue(R.id.editText_Press, SettingsStore.getInstance().getPressUnitType().convert(nPressureValue * 100.0F), 4);
    }
  }

  /**
   * Parses one instrument reply for the current command type, fills the matching fields and shows
   * their rows. Replies are ignored once the view is gone.
   */
  @Override
  public void onResponseReceived(String strResponse) {
    if (rootView == null) {
      return;
    }
    DelimitedRecord record = new DelimitedRecord();

    if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD
        || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO) {
      // ALPHA replies look like "%R1P,0,60040:0,20.5,1013.2,…". Field 2 of the part before ':'
      // gives the command number (60040). Field 0 after ':' is the return code, and any non-zero
      // code discards the reply.
      String[] str = strResponse.split(":");
      if (str == null || str.length < 2) {
        return;
      }

      record.split(str[0], ",");
      int nCommandType = record.getInt(2);

      record.split(str[1], ",");

      // check response error
      if (record.getInt(0) != 0) {
        return;
      }

      if (nCommandType == 60040) {
        // Temperature, Atmospheric pressure, PPM
        setFormattedValue(R.id.editText_Temperature, record.getDouble(1), 4);
        setFormattedValue(R.id.editText_Press, SettingsStore.getInstance().getPressUnitType().convert(record.getDouble(2) * 100.0), 4);
        setFormattedValue(R.id.editText_PPM, record.getDouble(3), 6);

        // Rows start hidden and are shown only for values the instrument actually reported.
        // collectCommands relies on this visibility to decide what to send.
        setViewVisibility(R.id.linearLayout_Press, View.VISIBLE);
        setViewVisibility(R.id.editText_PPM, View.VISIBLE);

        // Refresh is offered only if a barometer listener is registered, because refreshing for
        // this type reads pressure from that sensor.
        setViewVisibility(
            R.id.linearLayout_Refresh, (pressureSensor != null ? View.VISIBLE : View.GONE));
        // 查询大气因子
        if (getViewVisibility(R.id.editText_Refractor) == View.GONE) {
          TpsDeviceManager.getInstance().sendString("%R1Q,60042:\r\n");
        }
      } else if (nCommandType == 60042) {
        // Refractor
        setFormattedValue(R.id.editText_Refractor, record.getDouble(1), 6);
        setViewVisibility(R.id.editText_Refractor, View.VISIBLE);
        // 查询声音
        TpsDeviceManager.getInstance().sendString("%R1Q,60101:\r\n");
      } else if (nCommandType == 60101) {
        // Buzzer
        CustomCheckButton checkButton_Buzzer =
            (CustomCheckButton) rootView.findViewById(R.id.checkButton_Buzzer);
        checkButton_Buzzer.setVisibility(View.VISIBLE);
        checkButton_Buzzer.setChecked(record.getBoolean(1));
        // A new listener is set on every 60101 reply. Toggling the buzzer sends command 60100 with
        // 1 or 0 at once, without waiting for collectCommands.
        checkButton_Buzzer.setOnCheckedChangeListener(
            new CustomCheckButton.CheckedChangeListener() {
              @Override
              public void onCheckedChanged(Button buttonView, boolean isChecked) {
                TpsDeviceManager.getInstance().sendString("%R1Q,60100:" + StringUtils.format2(
                    "%d\r\n", isChecked ? 1 : 0));
              }
            });

        TpsDeviceManager.getInstance().sendString("%R1Q,60107:\r\n");
      } else if (nCommandType == 60107) {
        // Projection scale
        setFormattedValue(R.id.editText_ProjectionScale, record.getDouble(1), 12);
        setViewVisibility(R.id.editText_ProjectionScale, View.VISIBLE);
      }
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD
        || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO) {
      String[] str = strResponse.split(":");
      if (str == null || str.length < 2) {
        return;
      }
      record.split(str[0], ",");
      int nCommandType = record.getInt(2);

      record.split(str[1], ",");

      // check response error
      if (record.getInt(0) != 0) {
        return;
      }

      // Data fields 2 to 5 hold temperature, pressure in hPa, humidity as a fraction and PPM. The
      // fraction is multiplied by 100, so 0.55 is shown as 55.
      if (nCommandType == 50090 || nCommandType == 50091) {
        // Temperature, Atmospheric pressure, PPM
        setFormattedValue(R.id.editText_Temperature, record.getDouble(2), 4);
        setFormattedValue(R.id.editText_Press, SettingsStore.getInstance().getPressUnitType().convert(record.getDouble(3) * 100.0), 4);
        setFormattedValue(R.id.editText_Humidity, record.getDouble(4) * 100.0, 4);
        setFormattedValue(R.id.editText_PPM, record.getDouble(5), 6);

        setViewVisibility(R.id.linearLayout_Press, View.VISIBLE);
        setViewVisibility(R.id.editText_Humidity, View.VISIBLE);
        setViewVisibility(R.id.editText_PPM, View.VISIBLE);

        setViewVisibility(R.id.linearLayout_Refresh, View.VISIBLE);
      }
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_SOKKIA) {
      // Replies are a header before the first space followed by comma fields. Only a "Di" header
      // updates the fields.
      int nHeaderSpace = strResponse.indexOf(' ');
      String strCommandHeader = strResponse.substring(0, nHeaderSpace);

      String str = strResponse.substring(nHeaderSpace + 1);

      record.split(str, ",");

      if ("Di".equals(strCommandHeader)) {
        setFormattedValue(R.id.editText_Temperature, record.getDouble(0), 4);
        setFormattedValue(R.id.editText_Press, SettingsStore.getInstance().getPressUnitType().convert(record.getDouble(1) * 100.0), 4);
        setFormattedValue(R.id.editText_Humidity, record.getDouble(2), 4);
        setFormattedValue(R.id.editText_PPM, record.getDouble(3), 6);

        setViewVisibility(R.id.linearLayout_Press, View.VISIBLE);
        setViewVisibility(R.id.editText_Humidity, View.VISIBLE);
        setViewVisibility(R.id.editText_PPM, View.VISIBLE);
      }

    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_NEW) {
      int nHeaderSpace = strResponse.indexOf(' ');
      String strCommandHeader = strResponse.substring(0, nHeaderSpace);

      String str = strResponse.substring(nHeaderSpace + 1);

      record.split(str, ",");

      if ("De".equals(strCommandHeader)) {
        fixedValueA = record.getDouble(0);
        fixedValueB = record.getDouble(1);
        setFormattedValue(R.id.editText_Temperature, record.getDouble(2), 4);
        setFormattedValue(R.id.editText_Press, SettingsStore.getInstance().getPressUnitType().convert(record.getDouble(3) * 100.0), 4);
        setFormattedValue(R.id.editText_PPM, record.getDouble(4), 6);

        setViewVisibility(R.id.linearLayout_Press, View.VISIBLE);
        setViewVisibility(R.id.editText_PPM, View.VISIBLE);
      }
    } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_CUSTOM) {
      // CUSTOM replies are plain comma lists. Field 0 is the tag, 1 is temperature, 2 is pressure
      // in hPa, 4 is PPM, and 5 is a flag: when it equals 1, the refresh row is shown.
      record.split(strResponse, ",");

      int nResult = record.getInt(2);

      if (record.getString(0).equals("@TPATM") || record.getString(0).equals("@TPTEMP")) {
        setFormattedValue(R.id.editText_Temperature, record.getDouble(1), 4);
        setFormattedValue(R.id.editText_Press, SettingsStore.getInstance().getPressUnitType().convert(record.getDouble(2) * 100.0), 4);
        setFormattedValue(R.id.editText_PPM, record.getDouble(4), 6);

        setViewVisibility(R.id.linearLayout_Press, View.VISIBLE);
        setViewVisibility(R.id.editText_PPM, View.VISIBLE);

        setViewVisibility(R.id.linearLayout_Refresh, record.getInt(5) == 1 ? View.VISIBLE : View.GONE);
      }
    }
  }

  /**
   * Connects the shared input view to every numeric field on this page, in addition to what the
   * base class binds.
   */
  @Override
  public void bindInputView(CustomInputView inputView) {
    super.bindInputView(inputView);
    bindInputView(R.id.editText_Temperature, inputView);
    bindInputView(R.id.editText_Press, inputView);
    bindInputView(R.id.editText_Humidity, inputView);
    bindInputView(R.id.editText_Refractor, inputView);
    bindInputView(R.id.editText_ProjectionScale, inputView);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.layout_device_setting_basic_info_tps;
  }
}
