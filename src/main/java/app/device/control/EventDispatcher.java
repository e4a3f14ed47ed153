/*
 * Turns each call into a new EventMessages object and posts it on the process-wide default
 * EventBus, which delivers it to subscribers registered for that object's class. Routing is by
 * class alone, and the class a method builds often has a different name from the method. Several
 * methods also share one class through different constructors, so a subscriber of that class
 * receives all of their posts and must tell them apart from the event's contents. The class keeps
 * no state, and calls are independent of each other.
 */
package app.device.control;

import de.greenrobot.event.EventBus;

import app.device.config.WorkMode2;
import app.survey.model.Observation;
import com.melvilor.slam.ros.DeviceStatusMessage;

/**
 * 事件发布器
 * 
 * <p>提供常用事件的快速发布入口。
 */
public class EventDispatcher
{
	/**
	 * Despite the start in its name, this posts a RefreshEvent with no data. postRefresh further
	 * down sends a RedrawEvent, which is a different class.
	 */
	public static void postSurveyStart() {
		EventMessages.RefreshEvent refreshEvent = new EventMessages.RefreshEvent();
		EventBus.getDefault().post(refreshEvent);
	}

	/**
	 * Carries no data, so the class itself is the whole signal.
	 */
	public static void postSurveyStop() {
		EventMessages.SurveyStopEvent surveyStopEvent = new EventMessages.SurveyStopEvent();
		EventBus.getDefault().post(surveyStopEvent);
	}

	/**
	 * The round, mode and base flag travel together in one DataEvent, in this constructor order,
	 * so subscribers read all three from the same event.
	 */
	public static void postPointSelect(int round, WorkMode2 surveyMode, boolean isBase) {
		EventMessages.DataEvent dataEvent = new EventMessages.DataEvent(round, surveyMode, isBase);
		EventBus.getDefault().post(dataEvent);
	}

	/**
	 * The status message is passed straight to the SlamDataEvent constructor, with no check in
	 * this method.
	 */
	public static void postSlamData(DeviceStatusMessage slamData) {
		EventMessages.SlamDataEvent slamDataEvent = new EventMessages.SlamDataEvent(slamData);
		EventBus.getDefault().post(slamDataEvent);
	}

	/**
	 * Path and file name are passed as two separate values and are not joined here.
	 */
	public static void postFileOpen(String path, String filename) {
		EventMessages.FileOpenEvent fileOpenEvent = new EventMessages.FileOpenEvent(path, filename);
		EventBus.getDefault().post(fileOpenEvent);
	}

	/**
	 * Posts TpsConnectResultEvent; only its subscribers receive it.
	 */
	public static void postTpsConnectResult(boolean success) {
		EventMessages.TpsConnectResultEvent connectResult = new EventMessages.TpsConnectResultEvent(success);
		EventBus.getDefault().post(connectResult);
	}

	public static void postGridVisible(boolean visible) {
		EventMessages.GridVisibleEvent gridVisibleEvent = new EventMessages.GridVisibleEvent(visible);
		EventBus.getDefault().post(gridVisibleEvent);
	}

	/**
	 * The state is carried in a LockStateEvent, so receivers must subscribe to that class to get
	 * it.
	 */
	public static void postLockState(int state) {
		EventMessages.LockStateEvent lockState = new EventMessages.LockStateEvent(state);
		EventBus.getDefault().post(lockState);
	}

	public static void postProjectClose() {
		EventMessages.ProjectCloseEvent projectCloseEvent = new EventMessages.ProjectCloseEvent();
		EventBus.getDefault().post(projectCloseEvent);
	}

	/**
	 * The layer array and the name array are handed over as given, with no null or length check in
	 * this method.
	 */
	public static void postLayerList(String[] layers, String[] layerNames) {
		EventMessages.LayerListEvent layerListEvent = new EventMessages.LayerListEvent(layers, layerNames);
		EventBus.getDefault().post(layerListEvent);
	}

	/**
	 * Latitude comes first, then longitude. Both are double, so swapping them at a call site
	 * compiles without error.
	 */
	public static void postLocation(double latitude, double longitude) {
		EventMessages.LocationEvent locationEvent = new EventMessages.LocationEvent(latitude, longitude);
		EventBus.getDefault().post(locationEvent);
	}

	public static void postReload() {
		EventMessages.ReloadEvent reloadEvent = new EventMessages.ReloadEvent();
		EventBus.getDefault().post(reloadEvent);
	}

	/**
	 * Builds the four-count status event, not anything tied to a viewport. The ints go in the
	 * order source type, fault age, solution age, tracking count. Because all four are int, a
	 * swapped call compiles silently.
	 */
	public static void postViewport(int sourceType, int faultAge, int solutionAge, int trackingCount) {
		EventMessages.ComnavStatusEvent comnavStatusEvent = new EventMessages.ComnavStatusEvent(sourceType, faultAge, solutionAge, trackingCount);
		EventBus.getDefault().post(comnavStatusEvent);
	}

	/**
	 * Builds EventMessages.ConfigEvent, which is a different class from NetworkEvents.ConfigEvent
	 * even though they share a simple name. Subscribers of one do not get the other.
	 */
	public static void postConfig(int code, String text) {
		EventMessages.ConfigEvent configEvent = new EventMessages.ConfigEvent(code, text);
		EventBus.getDefault().post(configEvent);
	}

	public static void postConnectionToggle(boolean toggle) {
		EventMessages.ConnectionToggleEvent connectionToggleEvent = new EventMessages.ConnectionToggleEvent(toggle);
		EventBus.getDefault().post(connectionToggleEvent);
	}

	/**
	 * Uses the no-argument OverlayEvent constructor, while postOverlayLevel uses the int one. Both
	 * posts reach the same OverlayEvent subscribers.
	 */
	public static void postOverlayClear() {
		EventMessages.OverlayEvent overlayEvent = new EventMessages.OverlayEvent();
		EventBus.getDefault().post(overlayEvent);
	}

	public static void postOverlayLevel(int level) {
		EventMessages.OverlayEvent overlayEvent = new EventMessages.OverlayEvent(level);
		EventBus.getDefault().post(overlayEvent);
	}

	public static void postParams(String text) {
		EventMessages.ParamsEvent paramsEvent = new EventMessages.ParamsEvent(text);
		EventBus.getDefault().post(paramsEvent);
	}

	/**
	 * The three values keep their order into AccelerationEvent. Nothing here labels them as axes.
	 */
	public static void postAcceleration(double value1, double value2, double value3) {
		EventMessages.AccelerationEvent accelerationEvent = new EventMessages.AccelerationEvent(value1, value2, value3);
		EventBus.getDefault().post(accelerationEvent);
	}

	public static void postScale(double scale) {
		EventMessages.ScaleEvent scaleEvent = new EventMessages.ScaleEvent(scale);
		EventBus.getDefault().post(scaleEvent);
	}

	/**
	 * Posts a RedrawEvent, which is a different class from the RefreshEvent that postSurveyStart
	 * sends.
	 */
	public static void postRefresh() {
		EventMessages.RedrawEvent redrawEvent = new EventMessages.RedrawEvent();
		EventBus.getDefault().post(redrawEvent);
	}

	public static void postLocationUpdate() {
		EventMessages.LocationUpdateEvent locationUpdateEvent = new EventMessages.LocationUpdateEvent();
		EventBus.getDefault().post(locationUpdateEvent);
	}

	/**
	 * The constructor takes only the success flag. No list contents are passed by this method.
	 */
	public static void postMountPointList(boolean success) {
		EventMessages.MountPointListEvent mountPointListEvent = new EventMessages.MountPointListEvent(success);
		EventBus.getDefault().post(mountPointListEvent);
	}

	/**
	 * The status text is delivered as a StatusEvent, while postHeading below posts a HeadingEvent.
	 * Keep the two apart when adding subscribers.
	 */
	public static void postStatus(String status) {
		EventMessages.StatusEvent statusEvent = new EventMessages.StatusEvent(status);
		EventBus.getDefault().post(statusEvent);
	}

	/**
	 * The heading arrives as text, not a number, so any parsing is left to the receiver.
	 */
	public static void postHeading(String value) {
		EventMessages.HeadingEvent headingEvent = new EventMessages.HeadingEvent(value);
		EventBus.getDefault().post(headingEvent);
	}

	public static void postBubbleAngle(float value) {
		EventMessages.BubbleAngleEvent bubbleAngleEvent = new EventMessages.BubbleAngleEvent(value);
		EventBus.getDefault().post(bubbleAngleEvent);
	}

	/**
	 * This is a bare FlagEvent. postIndexedFlag sends its index-tagged variant as a separate
	 * class.
	 */
	public static void postFlag(boolean flag) {
		EventMessages.FlagEvent flagEvent = new EventMessages.FlagEvent(flag);
		EventBus.getDefault().post(flagEvent);
	}

	/**
	 * The five values go into ColorSettingsEvent in this order. The last one is a byte, not a
	 * boolean.
	 */
	public static void postColorSettings(boolean toggle, float setting, float status, float value, byte auto) {
		EventMessages.ColorSettingsEvent colorSettingsEvent = new EventMessages.ColorSettingsEvent(toggle, setting, status, value, auto);
		EventBus.getDefault().post(colorSettingsEvent);
	}

	/**
	 * Posts EnabledEvent. postEnable further down, with a near-identical name, posts
	 * ConnectResultEvent2, and NetworkEventDispatcher.postEnabled posts yet another class.
	 */
	public static void postEnabled(boolean enabled) {
		EventMessages.EnabledEvent enabledEvent = new EventMessages.EnabledEvent(enabled);
		EventBus.getDefault().post(enabledEvent);
	}

	/**
	 * postSync posts a NotifyEvent that carries no data.
	 */
	public static void postSync() {
		EventMessages.NotifyEvent notifyEvent = new EventMessages.NotifyEvent();
		EventBus.getDefault().post(notifyEvent);
	}

	public static void postDismiss() {
		EventMessages.DismissEvent dismissEvent = new EventMessages.DismissEvent();
		EventBus.getDefault().post(dismissEvent);
	}

	/**
	 * SelectionEvent here and ModeEvent in postMode each carry a single int index, but they are
	 * separate classes.
	 */
	public static void postSelection(int index) {
		EventMessages.SelectionEvent selectionEvent = new EventMessages.SelectionEvent(index);
		EventBus.getDefault().post(selectionEvent);
	}

	/**
	 * The int is named count here and goes into SwitchEvent unchanged.
	 */
	public static void postSwitch(int count) {
		EventMessages.SwitchEvent switchEvent = new EventMessages.SwitchEvent(count);
		EventBus.getDefault().post(switchEvent);
	}

	public static void postCommandResult() {
		EventMessages.CommandResultEvent commandResultEvent = new EventMessages.CommandResultEvent();
		EventBus.getDefault().post(commandResultEvent);
	}

	public static void postMode(int index) {
		EventMessages.ModeEvent modeEvent = new EventMessages.ModeEvent(index);
		EventBus.getDefault().post(modeEvent);
	}

	public static void postTitleRefresh() {
		EventMessages.TitleRefreshEvent titleRefreshEvent = new EventMessages.TitleRefreshEvent();
		EventBus.getDefault().post(titleRefreshEvent);
	}

	public static void postIndexedFlag(int index, boolean flag) {
		EventMessages.IndexedFlagEvent indexedFlagEvent = new EventMessages.IndexedFlagEvent(index, flag);
		EventBus.getDefault().post(indexedFlagEvent);
	}

	/**
	 * The two angles are posted as an AngleEvent, vertical first, then horizontal.
	 */
	public static void postAngles(double verticalAngle, double horizontalAngle) {
		EventMessages.AngleEvent angleEvent = new EventMessages.AngleEvent(verticalAngle, horizontalAngle);
		EventBus.getDefault().post(angleEvent);
	}

	/**
	 * LockEvent carries an on/off flag. The int state from postLockState goes to a separate class.
	 */
	public static void postLock(boolean lockOn) {
		EventMessages.LockEvent lockEvent = new EventMessages.LockEvent(lockOn);
		EventBus.getDefault().post(lockEvent);
	}

	/**
	 * The marker text goes first, then four heights in the order height, geodetic, sea level,
	 * staff face. All four are double, so the compiler cannot catch a swap.
	 */
	public static void postMarker(String marker, double height, double geodeticHeight, double seaLevelHeight, double staffFaceHeight) {
		EventMessages.MarkerEvent markerEvent = new EventMessages.MarkerEvent(marker, height, geodeticHeight, seaLevelHeight, staffFaceHeight);
		EventBus.getDefault().post(markerEvent);
	}

	/**
	 * Posts ConnectResultEvent. postTpsConnectResult and postEnable use TpsConnectResultEvent and
	 * ConnectResultEvent2, so each connect result reaches only the subscribers of its own class.
	 */
	public static void postConnectResult(boolean success) {
		EventMessages.ConnectResultEvent connectResultEvent = new EventMessages.ConnectResultEvent(success);
		EventBus.getDefault().post(connectResultEvent);
	}

	/**
	 * The height is delivered as a HeightEvent.
	 */
	public static void postHeight(double height) {
		EventMessages.HeightEvent heightEvent = new EventMessages.HeightEvent(height);
		EventBus.getDefault().post(heightEvent);
	}

	public static void postDebug(boolean isDebug) {
		EventMessages.DebugEvent debugEvent = new EventMessages.DebugEvent(isDebug);
		EventBus.getDefault().post(debugEvent);
	}

	/**
	 * This is one of three SurveyResultEvent senders. It uses the observation-only constructor.
	 * postPointInfoDistance adds a distance, and postPointInfoFlag puts an update flag before the
	 * observation.
	 */
	public static void postPointInfo(Observation pointInfo) {
		EventMessages.SurveyResultEvent surveyResultEvent = new EventMessages.SurveyResultEvent(pointInfo);
		EventBus.getDefault().post(surveyResultEvent);
	}

	/**
	 * Posts an ActivationEvent holding only the result. postTargetIndex uses the two-argument
	 * constructor of the same class, so both reach the same subscribers.
	 */
	public static void postTarget(EventMessages.ActivationCode activeResult) {
		EventMessages.ActivationEvent activationEvent = new EventMessages.ActivationEvent(activeResult);
		EventBus.getDefault().post(activationEvent);
	}

	public static void postPointInfoDistance(Observation pointInfo, double distance) {
		EventMessages.SurveyResultEvent surveyResultEvent = new EventMessages.SurveyResultEvent(pointInfo, distance);
		EventBus.getDefault().post(surveyResultEvent);
	}

	public static void postTargetIndex(EventMessages.ActivationCode activeResult, int activeIndex) {
		EventMessages.ActivationEvent activationEvent = new EventMessages.ActivationEvent(activeResult, activeIndex);
		EventBus.getDefault().post(activationEvent);
	}

	public static void postPointInfoFlag(boolean update, Observation pointInfo) {
		EventMessages.SurveyResultEvent surveyResultEvent = new EventMessages.SurveyResultEvent(update, pointInfo);
		EventBus.getDefault().post(surveyResultEvent);
	}

	public static void postName(String text) {
		EventMessages.NameEvent nameEvent = new EventMessages.NameEvent(text);
		EventBus.getDefault().post(nameEvent);
	}

	/**
	 * Posts a CompassEvent, not a range event, with minHour first and hour second.
	 */
	public static void postRange(double minHour, double hour) {
		EventMessages.CompassEvent compassEvent = new EventMessages.CompassEvent(minHour, hour);
		EventBus.getDefault().post(compassEvent);
	}

	/**
	 * The error code is posted as a CommandErrorEvent.
	 */
	public static void postCommandError(int errorCode) {
		EventMessages.CommandErrorEvent commandErrorEvent = new EventMessages.CommandErrorEvent(errorCode);
		EventBus.getDefault().post(commandErrorEvent);
	}

	public static void postConnected() {
		EventMessages.ConnectedEvent connectedEvent = new EventMessages.ConnectedEvent();
		EventBus.getDefault().post(connectedEvent);
	}

	/**
	 * The nine settings go into a RecordStatusEvent. Three ints lead in a row and the two doubles
	 * sit side by side, so a swap among them compiles without error. The argument order must match
	 * the constructor.
	 */
	public static void postConfigChanged(int stationRefreshWait, int stationRefreshTime, int roverRefreshWait, int latencyCount, boolean latencyWarning, double warningTime, double maxLatency, boolean temperatureWarning, int temperatureValue) {
		EventMessages.RecordStatusEvent recordStatusEvent = new EventMessages.RecordStatusEvent(stationRefreshWait, stationRefreshTime, roverRefreshWait, latencyCount, latencyWarning, warningTime, maxLatency, temperatureWarning, temperatureValue);
		EventBus.getDefault().post(recordStatusEvent);
	}

	public static void postTimeout(int timeout) {
		EventMessages.TimeoutEvent timeoutEvent = new EventMessages.TimeoutEvent(timeout);
		EventBus.getDefault().post(timeoutEvent);
	}

	/**
	 * Interval and timeout are passed as strings and count as an int. None of them is parsed or
	 * checked here.
	 */
	public static void postRecordDetails(boolean enable, String interval, int count, String unit, String timeout, String text) {
		EventMessages.RecordDetailsEvent recordDetailsEvent = new EventMessages.RecordDetailsEvent(enable, interval, count, unit, timeout, text);
		EventBus.getDefault().post(recordDetailsEvent);
	}

	public static void postFileList(String[] files) {
		EventMessages.FileListEvent fileListEvent = new EventMessages.FileListEvent(files);
		EventBus.getDefault().post(fileListEvent);
	}

	/**
	 * The station serial comes first and the rover serial second. Both are String, so reversing
	 * them is not caught by the compiler.
	 */
	public static void postPair(String stationSN, String roverSN) {
		EventMessages.PairEvent pairEvent = new EventMessages.PairEvent(stationSN, roverSN);
		EventBus.getDefault().post(pairEvent);
	}

	/**
	 * Posts a CalibrationPointEvent built from the eight arguments in the order given, including
	 * the one named ponit.
	 */
	public static void postDataRecord(double time, double totalItems, int stationCount, int roverCount, int tentCount, int time2, int ponit, String item) {
		EventMessages.CalibrationPointEvent calibrationPointEvent = new EventMessages.CalibrationPointEvent(time, totalItems, stationCount, roverCount, tentCount, time2, ponit, item);
		EventBus.getDefault().post(calibrationPointEvent);
	}

	public static void postConnectionChanged() {
		EventMessages.ConnectionChangedEvent connectionChangedEvent = new EventMessages.ConnectionChangedEvent();
		EventBus.getDefault().post(connectionChangedEvent);
	}

	public static void postEnable(boolean enabled) {
		EventMessages.ConnectResultEvent2 connectResultEvent2 = new EventMessages.ConnectResultEvent2(enabled);
		EventBus.getDefault().post(connectResultEvent2);
	}

	/**
	 * Posts EventMessages.ActivateEvent. NetworkEventDispatcher.postActive posts the differently
	 * named NetworkEvents.ActiveEvent.
	 */
	public static void postActivate(boolean active) {
		EventMessages.ActivateEvent activateEvent = new EventMessages.ActivateEvent(active);
		EventBus.getDefault().post(activateEvent);
	}

	public static void postNotice(int i, String text) {
		EventMessages.NoticeEvent noticeEvent = new EventMessages.NoticeEvent(i, text);
		EventBus.getDefault().post(noticeEvent);
	}

	/**
	 * This is one of three DistanceEvent senders. It passes a single value. postRect passes a
	 * score and four rectangle edges, and postNamedValue passes a score, a value and a name. All
	 * three reach the same subscribers.
	 */
	public static void postDistance(double value) {
		EventMessages.DistanceEvent distanceEvent = new EventMessages.DistanceEvent(value);
		EventBus.getDefault().post(distanceEvent);
	}

	public static void postRect(int score, double left, double top, double right, double bottom) {
		EventMessages.DistanceEvent distanceEvent = new EventMessages.DistanceEvent(score, left, top, right, bottom);
		EventBus.getDefault().post(distanceEvent);
	}

	public static void postNamedValue(int score, double value, String name) {
		EventMessages.DistanceEvent distanceEvent = new EventMessages.DistanceEvent(score, value, name);
		EventBus.getDefault().post(distanceEvent);
	}

	/**
	 * Posts StateEvent. The int of postLockState goes to LockStateEvent, which is a separate
	 * class.
	 */
	public static void postState(int state) {
		EventMessages.StateEvent stateEvent = new EventMessages.StateEvent(state);
		EventBus.getDefault().post(stateEvent);
	}

	/**
	 * Show and hide use two classes rather than one event with a flag, so a receiver that handles
	 * both must subscribe to each class.
	 */
	public static void postShow() {
		EventMessages.ShowEvent showEvent = new EventMessages.ShowEvent();
		EventBus.getDefault().post(showEvent);
	}

	public static void postHide() {
		EventMessages.HideEvent hideEvent = new EventMessages.HideEvent();
		EventBus.getDefault().post(hideEvent);
	}
}
