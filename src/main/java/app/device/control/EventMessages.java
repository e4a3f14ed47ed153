package app.device.control;

import app.device.config.WorkMode2;
import app.survey.model.Observation;
import com.melvilor.slam.ros.DeviceStatusMessage;

/**
 * The events that EventDispatcher posts on the EventBus. Where a class of the same name stands in
 * this package, the one here extends it, so subscribers to either name receive the event.
 */
public class EventMessages
{
	/**
	 * Result of an activation or registration.
	 */
	public enum ActivationCode
	{
		CODE_ACTIVATION_SUCCESS,
		CODE_ACTIVATION_FAILED,
		CODE_ACTIVATION_OVERTIME
	}

	public static class LocationUpdateEvent extends app.device.control.LocationUpdateEvent
	{
		public LocationUpdateEvent() {
			super();
		}
	}

	public static class TitleRefreshEvent extends app.device.control.TitleRefreshEvent
	{
		public TitleRefreshEvent() {
			super();
		}
	}

	public static class ConfigEvent extends app.device.control.ConfigEvent
	{
		public ConfigEvent(int code, String text) {
			super(code, text);
		}
	}

	public static class SurveyResultEvent extends app.device.control.SurveyResultEvent
	{
		public SurveyResultEvent(Observation observation) {
			super(observation);
		}
		public SurveyResultEvent(Observation observation, double distance) {
			super(observation, distance);
		}
		public SurveyResultEvent(boolean autoRecord, Observation observation) {
			super(autoRecord, observation);
		}
	}

	public static class AngleEvent extends app.device.control.AngleEvent
	{
		public AngleEvent(double verticalAngle, double horizontalAngle) {
			super(verticalAngle, horizontalAngle);
		}
	}

	public static class LockStateEvent extends app.device.control.LockStateEvent
	{
		public LockStateEvent(int state) {
			super(state);
		}
	}

	public static class DistanceEvent extends app.device.control.DistanceEvent
	{
		public DistanceEvent(double distance) {
			super(distance);
		}
		public DistanceEvent(int status, double left, double top, double right, double bottom) {
			super(status, left, top, right, bottom);
		}
		public DistanceEvent(int status, double distance, String note) {
			super(status, distance, note);
		}
	}

	public static class DataEvent extends app.device.control.DataEvent
	{
		public DataEvent(int length, WorkMode2 workMode, boolean network) {
			super(length, workMode, network);
		}
	}

	public static class CommandResultEvent extends app.device.control.CommandResultEvent
	{
		public CommandResultEvent() {
			super();
		}
	}

	public static class ConnectionChangedEvent extends app.device.control.ConnectionChangedEvent
	{
		public ConnectionChangedEvent() {
			super();
		}
	}

	public static class HeightEvent extends app.device.control.HeightEvent
	{
		public HeightEvent(double height) {
			super(height);
		}
	}

	public static class ConnectedEvent extends app.device.control.ConnectedEvent
	{
		public ConnectedEvent() {
			super();
		}
	}

	public static class CompassEvent extends app.device.control.CompassEvent
	{
		public CompassEvent(double tiltX, double tiltY) {
			super(tiltX, tiltY);
		}
	}

	public static class ConnectResultEvent extends app.device.control.ConnectResultEvent
	{
		public ConnectResultEvent(boolean success) {
			super(success);
		}
	}

	public static class TpsConnectResultEvent extends app.device.control.TpsConnectResultEvent
	{
		public TpsConnectResultEvent(boolean success) {
			super(success);
		}
	}

	public static class MountPointListEvent extends app.device.control.MountPointListEvent
	{
		public MountPointListEvent(boolean success) {
			super(success);
		}
	}

	public static class StatusEvent extends app.device.control.StatusEvent
	{
		public StatusEvent(String status) {
			super(status);
		}
	}

	public static class ParamsEvent extends app.device.control.ParamsEvent
	{
		public ParamsEvent(String params) {
			super(params);
		}
	}

	public static class HeadingEvent extends app.device.control.HeadingEvent
	{
		public HeadingEvent(String value) {
			super(value);
		}
	}

	public static class BubbleAngleEvent extends app.device.control.BubbleAngleEvent
	{
		public BubbleAngleEvent(float value) {
			super(value);
		}
	}

	public static class NotifyEvent extends app.device.control.NotifyEvent
	{
		public NotifyEvent() {
			super();
		}
	}

	public static class CommandErrorEvent extends app.device.control.CommandErrorEvent
	{
		public CommandErrorEvent(int errorCode) {
			super(errorCode);
		}
	}

	public static class AccelerationEvent extends app.device.control.AccelerationEvent
	{
		public AccelerationEvent(double x, double y, double z) {
			super(x, y, z);
		}
	}

	public static class ActivationEvent extends app.device.control.ActivationEvent
	{
		public ActivationEvent(ActivationCode code) {
			super(code);
		}
		public ActivationEvent(ActivationCode code, int index) {
			super(code, index);
		}
	}

	public static class RefreshEvent
	{
	}

	public static class SurveyStopEvent
	{
	}

	public static class SlamDataEvent
	{
		protected DeviceStatusMessage slamData;
		public SlamDataEvent(DeviceStatusMessage slamData) {
			this.slamData = slamData;
		}
		public DeviceStatusMessage getSlamData() {
			return slamData;
		}
	}

	public static class FileOpenEvent
	{
		protected String path;
		protected String filename;
		public FileOpenEvent(String path, String filename) {
			this.path = path;
			this.filename = filename;
		}
		public String getPath() {
			return path;
		}
		public String getFilename() {
			return filename;
		}
	}

	public static class GridVisibleEvent
	{
		protected boolean visible;
		public GridVisibleEvent(boolean visible) {
			this.visible = visible;
		}
		public boolean isVisible() {
			return visible;
		}
	}

	public static class ProjectCloseEvent
	{
	}

	public static class LayerListEvent
	{
		protected String[] layers;
		protected String[] layerNames;
		public LayerListEvent(String[] layers, String[] layerNames) {
			this.layers = layers;
			this.layerNames = layerNames;
		}
		public String[] getLayers() {
			return layers;
		}
		public String[] getLayerNames() {
			return layerNames;
		}
	}

	public static class LocationEvent
	{
		protected double latitude;
		protected double longitude;
		public LocationEvent(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
		public double getLatitude() {
			return latitude;
		}
		public double getLongitude() {
			return longitude;
		}
	}

	public static class ReloadEvent
	{
	}

	public static class ComnavStatusEvent
	{
		protected int mode;
		protected int action;
		protected int initFlags;
		protected int progress;
		public ComnavStatusEvent(int mode, int action, int initFlags, int progress) {
			this.mode = mode;
			this.action = action;
			this.initFlags = initFlags;
			this.progress = progress;
		}
		public int getMode() {
			return mode;
		}
		public int getAction() {
			return action;
		}
		public int getInitFlags() {
			return initFlags;
		}
		public int getProgress() {
			return progress;
		}
	}

	public static class ConnectionToggleEvent
	{
		protected boolean toggle;
		public ConnectionToggleEvent(boolean toggle) {
			this.toggle = toggle;
		}
		public boolean isToggle() {
			return toggle;
		}
	}

	public static class OverlayEvent
	{
		protected int level;
		public OverlayEvent() {
		}
		public OverlayEvent(int level) {
			this.level = level;
		}
		public int getLevel() {
			return level;
		}
	}

	public static class ScaleEvent
	{
		protected double scale;
		public ScaleEvent(double scale) {
			this.scale = scale;
		}
		public double getScale() {
			return scale;
		}
	}

	public static class RedrawEvent
	{
	}

	/** The display-info bar's item configuration changed: screens showing it reload its labels. */
	public static class DisplayInfoUpdateEvent
	{
	}

	public static class FlagEvent
	{
		protected boolean flag;
		public FlagEvent(boolean flag) {
			this.flag = flag;
		}
		public boolean getFlag() {
			return flag;
		}
	}

	public static class ColorSettingsEvent
	{
		protected boolean toggle;
		protected float setting;
		protected float status;
		protected float value;
		protected byte auto;
		public ColorSettingsEvent(boolean toggle, float setting, float status, float value, byte auto) {
			this.toggle = toggle;
			this.setting = setting;
			this.status = status;
			this.value = value;
			this.auto = auto;
		}
		public boolean isToggle() {
			return toggle;
		}
		public float getSetting() {
			return setting;
		}
		public float getStatus() {
			return status;
		}
		public float getValue() {
			return value;
		}
		public byte getAuto() {
			return auto;
		}
	}

	public static class EnabledEvent
	{
		protected boolean enabled;
		public EnabledEvent(boolean enabled) {
			this.enabled = enabled;
		}
		public boolean isEnabled() {
			return enabled;
		}
	}

	public static class DismissEvent
	{
	}

	public static class SelectionEvent
	{
		protected int index;
		public SelectionEvent(int index) {
			this.index = index;
		}
		public int getIndex() {
			return index;
		}
	}

	public static class SwitchEvent
	{
		protected int count;
		public SwitchEvent(int count) {
			this.count = count;
		}
		public int getCount() {
			return count;
		}
	}

	public static class ModeEvent
	{
		protected int index;
		public ModeEvent(int index) {
			this.index = index;
		}
		public int getIndex() {
			return index;
		}
	}

	public static class IndexedFlagEvent
	{
		protected int index;
		protected boolean flag;
		public IndexedFlagEvent(int index, boolean flag) {
			this.index = index;
			this.flag = flag;
		}
		public int getIndex() {
			return index;
		}
		public boolean getFlag() {
			return flag;
		}
	}

	public static class LockEvent
	{
		protected boolean locked;
		public LockEvent(boolean locked) {
			this.locked = locked;
		}
		public boolean isLocked() {
			return locked;
		}
		public boolean isTriggered() {
			return locked;
		}
	}

	public static class MarkerEvent
	{
		protected String marker;
		protected double height;
		protected double geodeticHeight;
		protected double seaLevelHeight;
		protected double staffFaceHeight;
		public MarkerEvent(String marker, double height, double geodeticHeight, double seaLevelHeight, double staffFaceHeight) {
			this.marker = marker;
			this.height = height;
			this.geodeticHeight = geodeticHeight;
			this.seaLevelHeight = seaLevelHeight;
			this.staffFaceHeight = staffFaceHeight;
		}
		public String getMarker() {
			return marker;
		}
		public double getHeight() {
			return height;
		}
		public double getGeodeticHeight() {
			return geodeticHeight;
		}
		public double getSeaLevelHeight() {
			return seaLevelHeight;
		}
		public double getStaffFaceHeight() {
			return staffFaceHeight;
		}
	}

	public static class DebugEvent
	{
		protected boolean debug;
		public DebugEvent(boolean debug) {
			this.debug = debug;
		}
		public boolean isDebug() {
			return debug;
		}
	}

	public static class NameEvent
	{
		protected String text;
		public NameEvent(String text) {
			this.text = text;
		}
		public String getText() {
			return text;
		}
	}

	public static class RecordStatusEvent
	{
		protected int recordStatus;
		protected int dataFormat;
		protected int sampleInterval;
		protected int fileInterval;
		protected boolean useLoop;
		protected double storageSpace;
		protected double freeSpace;
		protected boolean autoRecord;
		protected int errorCode;
		public RecordStatusEvent(int recordStatus, int dataFormat, int sampleInterval, int fileInterval, boolean useLoop, double storageSpace, double freeSpace, boolean autoRecord, int errorCode) {
			this.recordStatus = recordStatus;
			this.dataFormat = dataFormat;
			this.sampleInterval = sampleInterval;
			this.fileInterval = fileInterval;
			this.useLoop = useLoop;
			this.storageSpace = storageSpace;
			this.freeSpace = freeSpace;
			this.autoRecord = autoRecord;
			this.errorCode = errorCode;
		}
		public int getRecordStatus() {
			return recordStatus;
		}
		public int getDataFormat() {
			return dataFormat;
		}
		public int getSampleInterval() {
			return sampleInterval;
		}
		public int getFileInterval() {
			return fileInterval;
		}
		public boolean isUseLoop() {
			return useLoop;
		}
		public double getStorageSpace() {
			return storageSpace;
		}
		public double getFreeSpace() {
			return freeSpace;
		}
		public boolean isAutoRecord() {
			return autoRecord;
		}
		public int getErrorCode() {
			return errorCode;
		}
	}

	public static class TimeoutEvent
	{
		protected int timeout;
		public TimeoutEvent(int timeout) {
			this.timeout = timeout;
		}
		public int getTimeout() {
			return timeout;
		}
	}

	public static class RecordDetailsEvent
	{
		protected boolean enable;
		protected String interval;
		protected int count;
		protected String unit;
		protected String timeout;
		protected String text;
		public RecordDetailsEvent(boolean enable, String interval, int count, String unit, String timeout, String text) {
			this.enable = enable;
			this.interval = interval;
			this.count = count;
			this.unit = unit;
			this.timeout = timeout;
			this.text = text;
		}
		public boolean isEnable() {
			return enable;
		}
		public String getInterval() {
			return interval;
		}
		public int getCount() {
			return count;
		}
		public String getUnit() {
			return unit;
		}
		public String getTimeout() {
			return timeout;
		}
		public String getText() {
			return text;
		}
	}

	public static class FileListEvent
	{
		protected String[] files;
		public FileListEvent(String[] files) {
			this.files = files;
		}
		public String[] getFiles() {
			return files;
		}
	}

	public static class PairEvent
	{
		protected String stationSN;
		protected String roverSN;
		public PairEvent(String stationSN, String roverSN) {
			this.stationSN = stationSN;
			this.roverSN = roverSN;
		}
		public String getStationSN() {
			return stationSN;
		}
		public String getRoverSN() {
			return roverSN;
		}
	}

	public static class CalibrationPointEvent
	{
		protected double currentAngle;
		protected double targetAngle;
		protected int countA;
		protected int countB;
		protected int countC;
		protected int countD;
		protected int direction;
		protected String message;
		public CalibrationPointEvent(double currentAngle, double targetAngle, int countA, int countB, int countC, int countD, int direction, String message) {
			this.currentAngle = currentAngle;
			this.targetAngle = targetAngle;
			this.countA = countA;
			this.countB = countB;
			this.countC = countC;
			this.countD = countD;
			this.direction = direction;
			this.message = message;
		}
		public double getCurrentAngle() {
			return currentAngle;
		}
		public double getTargetAngle() {
			return targetAngle;
		}
		public int getCountA() {
			return countA;
		}
		public int getCountB() {
			return countB;
		}
		public int getCountC() {
			return countC;
		}
		public int getCountD() {
			return countD;
		}
		public int getDirection() {
			return direction;
		}
		public String getMessage() {
			return message;
		}
	}

	public static class ConnectResultEvent2
	{
		protected boolean success;
		public ConnectResultEvent2(boolean success) {
			this.success = success;
		}
		public boolean isSuccess() {
			return success;
		}
	}

	public static class ActivateEvent
	{
		protected boolean active;
		public ActivateEvent(boolean active) {
			this.active = active;
		}
		public boolean isActive() {
			return active;
		}
	}

	public static class NoticeEvent
	{
		protected int code;
		protected String text;
		public NoticeEvent(int code, String text) {
			this.code = code;
			this.text = text;
		}
		public int getCode() {
			return code;
		}
		public String getText() {
			return text;
		}
	}

	public static class StateEvent
	{
		protected int state;
		public StateEvent(int state) {
			this.state = state;
		}
		public int getState() {
			return state;
		}
	}

	public static class ShowEvent
	{
	}

	public static class HideEvent
	{
	}
}
