/*
 * Builds request strings in a "%R1Q,<code>:<args>" text format ending in CRLF, plus CommandItem
 * lists whose expected response headers take the form "%R1P,0,<code>:". Angles arrive in degrees
 * and are sent in radians. Many builders return null while TpsCommand's instrument type is
 * TYPE_NULL, so getInstrumentType gates them. measureMode is shared state: getModeCommand writes
 * it, and getStopDistanceCommand and getMeasureCommand read it to choose between command 2008 for
 * tracking and command 17017. getTitle also reads Android system properties and publishes battery
 * text into the shared TpsCommand data.
 */
package com.melvilor.device.tps.command;

import app.cad.element.PointEntity;
import app.survey.model.InstrumentType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.software.settings.TpsOrientationSetup;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class TpsCommandBuilder extends TpsCommandBase {
    private int pageIndex = 0;
    /**
     * Holds the last mode requested through getModeCommand. It starts as MODE_SURVEY_NULL, so the
     * first call with any other mode emits a command.
     */
    private SurveyMode measureMode = SurveyMode.MODE_SURVEY_NULL;

	@Override
	public String getAzimuthCommand(double angle) {
		// Example: 90 degrees becomes 1.570796, written with six decimals.
		return "%R1Q,2113:" + TextFormat.format2("%.6f\r\n", angle * Math.PI / 180.0);
	}

	@Override
	public String getStationCommand(PointEntity point) {
		// Coordinates go out in y, x, z order, each with four decimals. The instrument height held
		// by the TpsOrientationSetup singleton follows them.
		return "%R1Q,2010:" + TextFormat.format2("%.4f,%.4f,%.4f,%.4f\r\n", point.y, point.x, point.z,
				TpsOrientationSetup.getInstance().instrumentHeight);
	}

	public String getParameterCommand(int nValue) {
		return "%R1Q,60043:" + TextFormat.format2("%d\r\n", nValue);
	}

	@Override
	public String getTargetTypeCommand(ReflectorType type) {
		// Reflectorless and sheet targets are remapped to codes 1 and 2. Every other type sends
		// its own getCode() value unchanged.
		int nCode = type.getCode();
		if (ReflectorType.TYPE_TARGET_REFLECTORLESS == type) {
			nCode = 1;
		} else if (ReflectorType.TYPE_TARGET_SHEET == type) {
			nCode = 2;
		}
		return "%R1Q,17021:" + TextFormat.format2("%d\r\n", nCode);
	}

	@Override
	public String getTextCommand(boolean bInstance){
        // bInstance is not used, so the request is always 9000 with argument 0.
        if (getInstrumentType() != InstrumentType.TYPE_NULL) {
            return "%R1Q,9000:" + TextFormat.format2("%d\r\n", 0);
        }
        return null;
	}

    @Override
    public String getReadCommand(boolean bInstance){
        // bInstance selects the argument: true sends 10 and false sends 11, e.g.
        // "%R1Q,60055,0:10\r\n".
        return "%R1Q,60055,0:" + TextFormat.format2("%d\r\n", bInstance == true ? 10 : 11);
    }

	@Override
	public String getConfigCommand(){
        if (getInstrumentType() != InstrumentType.TYPE_NULL) {
            // Command 9004 is built by four methods that differ only in the first argument. It is
            // 2 here and for position mode on, 1 when position mode is off, and 0 for distance;
            // the 30000 argument is fixed.
            return "%R1Q,9004:" + TextFormat.format2("%d,30000\r\n", 2);
        }

        return null;
    }

	@Override
	public String getStartCommand(){
        return null;
    }

    public String getFinishCommand(){
        if (getInstrumentType() != InstrumentType.TYPE_NULL) {
            return "%R1Q,9009:" + TextFormat.format2("%d\r\n", 2);
        }

        return null;
    }

	@Override
	public String getEndCommand(){
		return getFinishCommand();
	}

	@Override
	public String getCountCommand(int nValue){
        return "%R1Q,2006:" + TextFormat.format2("%d\r\n", nValue);
	}

	@Override
	public String getIntervalCommand(int nValue){
        return "%R1Q,1004:" + TextFormat.format2("%d\r\n", nValue);
	}

	public String getStatusQueryCommand(){
        return "%R1Q,17022:\r\n";
	}

	@Override
	public String getStopDistanceCommand(){
        if (measureMode == SurveyMode.MODE_SURVEY_DISTANCE_TRACKING) {
            // Stopping mirrors getMeasureCommand: tracking sends 2008 with first argument 0, and
            // all other modes send 17017 with argument 6.
            return "%R1Q,2008:0,1\r\n";
        }
        return "%R1Q,17017:6\r\n";
	}

	public String getMeasureCommand(){
        // Same split as getStopDistanceCommand: tracking sends 2008 with first argument 1, all other modes send
        // 17017 with argument 2.
        if (measureMode == SurveyMode.MODE_SURVEY_DISTANCE_TRACKING) {
            return "%R1Q,2008:1,1\r\n";
        }
        return "%R1Q,17017:2\r\n";
	}

	@Override
	public String getFlagCommand(int nCode){
        return "%R1Q,60009:" + TextFormat.format2("%d\r\n", nCode);
	}

	public String getDistanceRefreshCommand(){
		return getDistanceCommand();
	}

	@Override
	public String getDistanceCommand(){
        if (getInstrumentType() != InstrumentType.TYPE_NULL) {
            return "%R1Q,9004:" + TextFormat.format2("%d,30000\r\n", 0);
        }

        return null;
    }

	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_TPS_ALPHA_PAD;
	}

	@Override
	public ArrayList<CommandItem> getCommands(String registerCode){
		ArrayList<CommandItem> list = new ArrayList<CommandItem>();		

        CommandItem item = new CommandItem();
        // registerCode must be non-null because it is lowercased. This item and the two 60020
        // items below carry no CRLF.
        item.command = "%R1Q,60021:" + registerCode.toLowerCase();
        item.responseHeader = "%R1P,0,60021:";
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.title_instrument_register);
        list.add(item);

		// Clears prefix and suffix on the shared TpsCommand data at the moment the list is built,
		// not when its items are sent.
		TpsCommand.getInstance().tpsData.prefix = "";
		TpsCommand.getInstance().tpsData.suffix = "";
		CommandItem item1 = new CommandItem();
        item1.command = "%R1Q,60020:0";
		item1.responseHeader ="%R1P,0,60020:";
		item1.sendMode = 3;
		item1.waitMode = 9;
		item1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		list.add(item1);
		
		CommandItem item2 = new CommandItem();
        item2.command = "%R1Q,60020:1";
        item2.responseHeader = "%R1P,0,60020:";
        item2.sendMode = 3;
        item2.waitMode = 9;
        item2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item2);

		return list;
	}

	@Override
	public ArrayList<CommandItem> getStartCommands(){
		// Each listed item uses sendMode 3. waitMode is 9, except -1 for the two 60020 items and
		// for the optional 60056 item.
		ArrayList<CommandItem> list = new ArrayList<CommandItem>();

        CommandItem item = new CommandItem();
        item.command = "%R1Q,5003:";
        item.responseHeader = "%R1P,0,5003:";
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item);

        CommandItem item1 = new CommandItem();
        item1.command = "%R1Q,5004:";
        item1.responseHeader = "%R1P,0,5004:";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item1);

        CommandItem item2 = new CommandItem();
        item2.command = "%R1Q,5034:";
        item2.responseHeader = "%R1P,0,5034:";
        item2.sendMode = 3;
        item2.waitMode = 9;
        item2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

        CommandItem item3 = new CommandItem();
        item3.command = "%R1Q,17022:";
        item3.responseHeader = "%R1P,0,17022:";
        item3.sendMode = 3;
        item3.waitMode = 9;
        item3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item3);

        CommandItem item5 = new CommandItem();
        item5.command = "%R1Q,1005:";
        item5.responseHeader = "%R1P,0,1005:";
        item5.sendMode = 3;
        item5.waitMode = 9;
        item5.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item5);

        CommandItem item6 = new CommandItem();
        item6.command = "%R1Q,60044:";
        item6.responseHeader = "%R1P,0,60044:";
        item6.sendMode = 3;
        item6.waitMode = 9;
        item6.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item6);

        CommandItem item7 = new CommandItem();
        item7.command = "%R1Q,2023:";
        item7.responseHeader = "%R1P,0,2023:";
        item7.sendMode = 3;
        item7.waitMode = 9;
        item7.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item7);

        CommandItem item8 = new CommandItem();
        item8.command = "%R1Q,2007:";
        item8.responseHeader = "%R1P,0,2007:";
        item8.sendMode = 3;
        item8.waitMode = 9;
        item8.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item8);

        CommandItem item9 = new CommandItem();
        item9.command = "%R1Q,60020:0";
        item9.responseHeader = "%R1P,0,60020:";
        item9.sendMode = 3;
        item9.waitMode = -1;
        item9.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item9);

        CommandItem item10 = new CommandItem();
        item10.command = "%R1Q,60020:1";
        item10.responseHeader = "%R1P,0,60020:";
        item10.sendMode = 3;
        item10.waitMode = -1;
        item10.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item10);

        // 60056 is included only when the detected model code equals exactly 7. getTitle tests
        // only the low byte, so a code of 0x107 passes there but not here.
        if (DeviceModel.detectModelCode() == 7) {
            CommandItem item11 = new CommandItem();
            item11.command = "%R1Q,60056:1";
            item11.responseHeader = "%R1P,0,60056:";
            item11.sendMode = 3;
            item11.waitMode = -1;
            item11.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            list.add(item11);
        }

        CommandItem item11 = new CommandItem();
        item11.command = "%R1Q,60040:";
        item11.responseHeader = "%R1P,0,60040:";
        item11.sendMode = 3;
        item11.waitMode = 9;
        item11.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        list.add(item11);

        CommandItem item12 = new CommandItem();
        // This last item sends argument 1 and uses its own description resource, unlike the
        // argument-less queries above it.
        item12.command = "%R1Q,1000:1";
        item12.responseHeader = "%R1P,0,1000:";
        item12.sendMode = 3;
        item12.waitMode = 9;
        item12.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        list.add(item12);

		return list;
	}

	@Override
	public String getStopAngleCommand(){
		return null;
	}

	@Override
	public String getAngleCommand(){
		return null;
	}

    /**
     * Reads an Android system property by reflection on android.os.SystemProperties.get(String,
     * String). Any exception, such as the class being absent off-device, yields defaultValue.
     */
    private String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String getTitle(){
        if ((DeviceModel.detectModelCode() & 0xFF) == 0x07) {// 可读电池信息
            // Battery text is refreshed only while the connection state is SUCCESS; otherwise the
            // previous batteryLevel stays. The title is "" either way.
            if (TpsDeviceManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) {
                // The value is stored as "up|down", e.g. "80|75". An unset property contributes an
                // empty side, so the text is "|" when both are missing.
                TpsCommand.getInstance().tpsData.batteryLevel = TextFormat.format2("%s|%s", getSystemProperty("persist.sys.upbatvalue", ""), getSystemProperty("persist.sys.downbatvalue", ""));
            }
            return "";
        }
        return super.getTitle();
    }

    @Override
    public String getModeCommand(SurveyMode mode) {
        // Returns null when no mode change is needed; measureMode records the last requested mode.
        SurveyMode currentMode = this.measureMode;
        if (currentMode == mode) {
            return null;
        }
        this.measureMode = mode;

        // Switching between precision and AVERAGE_V2 in either direction returns null but still
        // records the new mode, because measureMode is written first. Example: PRECISION then
        // AVERAGE_V2 gives null, and a later AVERAGE gives "%R1Q,2020,0:10\r\n".
        SurveyMode precisionMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;
        if (currentMode == precisionMode && mode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2
                || currentMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2 && mode == precisionMode) {
            return null;
        }

        // Precision, AVERAGE_V2 and every unlisted mode share argument 2.
        switch (mode) {
            case MODE_SURVEY_DISTANCE_TRACKING:
                return "%R1Q,2020,0:9\r\n";
            case MODE_SURVEY_DISTANCE_AVERAGE:
                return "%R1Q,2020,0:10\r\n";
            case MODE_SURVEY_DISTANCE_SKETCHY:
                return "%R1Q,2020,0:1\r\n";
            default:
                return "%R1Q,2020,0:2\r\n";
        }
    }
	
	@Override
	public String getModeSetupCommand(SurveyMode mode) {
		SurveyMode averageMode = SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE;
		return null;
	}

    @Override
    public String getCoordinateCommand(double x, double y, boolean bPositionMode) {
        // x and y are not used; only bPositionMode reaches the command.
        return getPositionModeCommand(bPositionMode);
    }
	
	public String getPositionModeCommand(boolean bPositionMode){
        if (getInstrumentType() != InstrumentType.TYPE_NULL) {
            return "%R1Q,9004:" + TextFormat.format2("%d,30000\r\n", bPositionMode ? 2 : 1);
        }

        return null;
    }

	@Override
	public String getPositionCommand(double x, double y){
        if (getInstrumentType() != InstrumentType.TYPE_NULL) {
            // Both angles go from degrees to radians with eight decimals, and the trailing
            // "1,30000,1" is fixed. getOffsetCommand sends the same code with third argument 0.
            return "%R1Q,9002:" + TextFormat.format2("%.8f,%.8f,1,30000,1\r\n", x * Math.PI / 180.0, y * Math.PI / 180.0);
        }

        return null;
    }

	@Override
	public String getOffsetCommand(double v, double h){
        if (getInstrumentType() != InstrumentType.TYPE_NULL) {
            // A v above 180 is shifted by -360, e.g. 270 becomes -90.
            if (v > 180.0f)
                v -= 360.0f;
            if (v > 180.0f)
                h -= 360.0f;
            return "%R1Q,9002:" + TextFormat.format2("%.8f,%.8f,0,30000,1\r\n", v * Math.PI / 180.0, h * Math.PI / 180.0);
        }

        return null;
    }

    /**
     * Reads the type from the TpsCommand singleton on every call, so the gated commands follow
     * whatever instrument type is current.
     */
    protected InstrumentType getInstrumentType() {
        return TpsCommand.getInstance().getType();
    }

}
