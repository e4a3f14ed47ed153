/*
 * Edits and applies the rover-mode settings of a connected receiver. It keeps two working copies,
 * basicParam for receiver options and workModeConfig for the correction data link. onCreate loads
 * both from the device work state and the persisted CORS config. setupViews wires the widgets, and
 * refreshBasicInfo and refreshDataLinkInfo rebuild the summary rows and visibility from the two
 * copies. collectParamsFromViews reads the visible widgets back before applySettings builds a
 * command list and queues it on CommandResponseHandler behind the command waiting overlay.
 * Event-bus callbacks turn events into numbered messages for messageHandler, and sub-screens use
 * view ids as request codes, with results handled in onActivityResult.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.connect.DeviceConnectManager;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripCorsClient;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.ntrip.NtripServerList;
import com.melvilor.device.ntrip.NtripServerManager;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.network.MountPointMapViewActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.device.config.NtripSetting;
import app.device.config.AntennaHeightSettings;
import app.device.config.CommandContext;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.NamedOption;
import app.device.config.NetworkType;
import app.device.config.NtripConfig;
import app.device.config.ProtocolInfo;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.RtcmNodeType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import app.device.control.CommandResultEvent;
import app.device.control.ConfigEvent;
import app.device.control.ConnectedEvent;
import app.device.control.ConnectionChangedEvent;
import app.device.control.DataEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.MountPointListEvent;
import app.device.control.StatusEvent;
import app.device.control.CountValueEvent;

public class RoverModeSettingActivity extends CommonEventBaseActivity implements OnClickListener {
	/**
	 * Working copy of the rover's basic options, seeded in onCreate from the device work state.
	 * The basic-info editor passes its fields under other names: precision is ElevationMask, delay
	 * is SignalMask, interval is DiffAge, enabled is PPKEnable, code is PointName and duration is
	 * RecordInterval. reversed mirrors the TAP fill checkbox.
	 */
	public  AntennaHeightSettings basicParam = new AntennaHeightSettings();

	/**
	 * Working copy of the data-link setup. linkType decides which nested part is live:
	 * defaultRadio for network links, networkConfig for ExtendSource (the app-side caster
	 * connection), protocolConfig for UHF, serialConfig for serial-capable links, ntripConfig for
	 * PPP selections, and outputConfig for the fixed-link parameters.
	 */
	public RadioSettings                   workModeConfig = new RadioSettings();

	/**
	 * Running byte count for the receive dial, wrapped modulo 8000 by message 0 so it never
	 * exceeds the dial maximum set in setupViews.
	 */
	int                         receivedBytes = 0;

	/**
	 * Bytes received within the current wall-clock second. onEventMainThread(DataEvent) keeps it,
	 * and message 0 shows it as the dial prompt.
	 */
	int                         totalBytes = 0;

	/**
	 * Millisecond time of the first DataEvent counted in the current second; only its whole-second
	 * part is compared.
	 */
	long                        lastByteTime = 0;

	/**
	 * Bit mask of hidden ExtendSource fields: 0x4 hides the server address, 0x8 the port, 0x2 the
	 * user or id field and 0x1 the sub-group. If 0x2 or 0x4 is set, Share and Save As are
	 * disabled. It is loaded from CorsParamConfig and replaced by data-link and saved-config
	 * results.
	 */
	private int                 ntripEncrypt = 0;

	/**
	 * Same mask layout as ntripEncrypt, but applied to network links, whose fields live in
	 * defaultRadio. It is written back to CorsParamConfig by collectParamsFromViews.
	 */
	private int                 networkNtripEncrypt = 0;

	/**
	 * PPK-enabled state last copied from the device work state, so that message 10 refreshes the
	 * basic info only when that flag flips.
	 */
	private boolean             ppkEnabled = false;

	/**
	 * Main-thread dispatcher for all event-driven view updates. It is built with the no-argument
	 * Handler constructor during activity construction, so it uses that thread's looper. The what
	 * codes are: 0 data bytes, 1 status, 2 connected, 3 mount-point list, 4 command cancelled, 5
	 * network error, 6 connection change, 7 and 8 count events, 9 location, 10 command result, 17
	 * and 18 account lookup.
	 */
	private Handler             messageHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0: {
				// While the CORS panel is hidden, byte messages are dropped entirely, so
				// receivedBytes does not grow in the background.
				if (findViewById(R.id.linearLayout_Cors).getVisibility() != View.VISIBLE) {
					return;
				}

				CustomTimerView viewTimer = (CustomTimerView) findViewById(R.id.timerView_Rev);
				// Worked example: receivedBytes is 7900 and a 300-byte message arrives, giving
				// 8200; 8200 % 8000 is 200, so the dial restarts near zero instead of overflowing
				// its 8000 maximum.
				receivedBytes += msg.getData().getInt("length");
				int value = receivedBytes % 8000;
				receivedBytes = value;
				viewTimer.setPosValue(value);
				// Shows the per-second total carried in the message, for example 512B, not the
				// wrapped dial value.
				viewTimer.setPromptTextString(StringUtils.format2("%dB", msg.getData().getInt("totalLength")));
				break;
			}
			case 1:
				// Status text from StatusEvent. The control state is refreshed afterwards because
				// a status change can mean the caster client connected or dropped.
				AppUtils.showToast(msg.getData().getString("Status"), true);
				refreshControlState();
				break;

			case 2:
				refreshBasicInfo();
				break;

			case 3:
				// On success the downloaded source table is written to file before the prompt.
				// Either way the waiting overlay opened by fetchMountPoints is closed here,
				// including the 60-second timeout case posted by timerTask.
				if (msg.getData().getBoolean("success")) {
					NtripSourceTable.getInstance().saveToFile();
					showMessageById(R.string.string_prompt_get_mount_point_list_succeeded);
				} else {
					showMessageById(R.string.string_prompt_get_mount_point_failed);
				}
				onAdjustStateChanged(false);
				break;

			case 4:
			
				// Sent by commandListener when the user cancels the command overlay. On the vendor
				// edition with the CORS panel showing, the screen stays open: ExtendSource starts
				// the app-side connection, and other links just refresh. Otherwise the custom
				// input is hidden first, because finish returns early while that view is visible.
				if (getViewVisibility(R.id.linearLayout_Cors) == View.VISIBLE && AppUtils.getAppId().isReceiverVendorEdition()) {
					if (workModeConfig.linkType == DataLinkType.ExtendSource) {
						startCorsConnection();
					} else {
						refreshControlState();
					}
					
				} else {
					setViewVisibility(R.id.inputViewCustom, View.GONE);
					
					finish();
				}
				break;

			case 5: {
				// errorCode comes from the ConfigEvent handler as the index of the first failing
				// field, 1 to 5, or 0 when all pass. A code outside 0 to 5 leaves the message
				// empty, but the prompt view is still made visible.
				int errorCode = msg.getData().getInt("ErrorCode");
				String message = "";
				switch (errorCode) {
				case 0:
					message = getString(R.string.SYS_GPRS_STAT_TRANSFER);
					break;
				case 1:
					message = getString(R.string.SYS_GPRS_STAT_INITFAIL);
					break;
				case 2:
					message = getString(R.string.SYS_GPRS_SIM_NOT_READY);
					break;
				case 3:
					message = getString(R.string.SYS_GPRS_REGISTER_ERROR);
					break;
				case 4:
					message = getString(R.string.SYS_GPRS_STAT_CONNECTFAIL);
					break;
				case 5:
					message = getString(R.string.SYS_GPRS_STAT_PROTOCOLFAIL);
					break;
				default:
					break;
				}

				setViewText(R.id.textView_Prompt, message);
				setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
				break;
			}

			case 6: {
				refreshControlState();
				break;
			}
				
			case 7:
				((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setLabel(getString(R.string.toast_wait));
				
				// Count value 0 opens the waiting overlay, with the generic wait label set just
				// above.
				onAdjustStateChanged(true);
				break;
				
			case 8:
				// Count values 1 to 9 arrive here. Device info is only read for ExtendSource, so
				// for any other link the expiry row is hidden. The overlay opened by message 7 is
				// then closed.
				String deviceInfo = "";
				if (workModeConfig.linkType == DataLinkType.ExtendSource) {
					deviceInfo = NtripManager.getInstance().getDeviceInfo();
				} 
				if (!deviceInfo.isEmpty()) {
					setViewVisibility(R.id.editText_ExpiryDate, View.VISIBLE);
					setViewText(R.id.editText_ExpiryDate, StringUtils.format2("%s:%s", getString(R.string.label_activate_time), deviceInfo));
				} else {
					setViewVisibility(R.id.editText_ExpiryDate, View.GONE);
				}
				
				onAdjustStateChanged(false);
				break;
				
			case 9:
				// 如果回应队列中没有命令，发送 PPK 记录命令
				if(0 >= CommandResponseHandler.getInstance().getPendingCount())
				{
					// Sent once per LocationUpdateEvent, so the string is re-sent on each location
					// update whenever the response queue is empty at that moment.
					DeviceConnectionManager.getInstance().sendString("HLOG PPK\r\n");					
				}
				
				break;
				
			case 10:
				
				// Only a change of the enabled flag triggers a copy. A new duration or point name
				// with the same flag is not picked up by this message.
				if (ppkEnabled != DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
					ppkEnabled = DeviceCommandBase.getInstance().workState.roverSetting.enabled;
					
					// PPK fields are copied into basicParam individually, so the user's other
					// basic options on this screen are kept.
					basicParam.enabled = ppkEnabled;
					basicParam.duration = DeviceCommandBase.getInstance().workState.roverSetting.duration;
					basicParam.code = DeviceCommandBase.getInstance().workState.roverSetting.code;
					
					refreshBasicInfo();
				}
				
				break;
				
			case 17:
				onAdjustStateChanged(false);
				break;
	
			case 18: {
				// Message 18 follows a successful account lookup in applySettings. The listener
				// has already written host, user, secret and mount point into networkConfig, so
				// the command list built here carries them. No app-side caster connection is
				// started on this path.
				onAdjustStateChanged(false);

				DeviceCommand2 deviceCommand = DeviceCommand2.getInstance();
				ArrayList<CommandItem> commandList = deviceCommand.getRoverCommands(basicParam, workModeConfig);
		
				// 提交命令列表
				if (commandList != null) {
					// The queue is replaced, not appended to, so any commands still waiting from
					// an earlier apply are dropped.
					CommandResponseHandler.getInstance().replaceItems(commandList);

					CustomCommandWaittingLayout layoutCommandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
					layoutCommandWaitting.setOnCommandListener(commandListener);

					layoutCommandWaitting.start();
				}
				break;
			}
			default:
				break;
			}

		}
	};

	/**
	 * Seconds since fetchMountPoints started. timerTask posts a failed list at 60. The
	 * MountPointListEvent handler sets 61, so the next tick sees 62, which is neither 60 nor below
	 * 60, and the timer stops without posting a false failure.
	 */
	int              elapsedSeconds = 0;
	
	Runnable        timerTask = new Runnable() {
		
        @Override
        public void run() {

            ++elapsedSeconds;
            // The failed result goes through the event bus, so message 3 handles a timeout the
            // same way as a real failure.
            if(elapsedSeconds == 60)
            	EventDispatcher.postMountPointList(false);
            
            // The task reposts itself once per second until 60; that is the only place it is
            // rescheduled.
            if(elapsedSeconds < 60 && messageHandler != null)
            	messageHandler.postDelayed(this, 1000);
        }
    };

	/**
	 * Listener for command overlays that should react to their end: cancel posts message 4, and
	 * normal completion refreshes the control state. fetchMountPoints clears it so its connect
	 * commands end silently.
	 */
	CustomCommandWaittingLayout.WaittingListener commandListener     = new CustomCommandWaittingLayout.WaittingListener() {

		@Override
		public void onDismissed(boolean isCancel) {
			if (isCancel) {
				if (messageHandler != null) {
					messageHandler.sendEmptyMessage(4);
				}
			} else {
				refreshControlState();
			}
		}

		@Override
		public void onStopped() {

		}
	};

	/**
	 * Called after every setContentView, from onCreate and onConfigurationChanged, because a new
	 * layout has fresh views with no listeners or labels. Selector listeners are attached before
	 * their option lists are filled, and the initial selections come later from refreshBasicInfo.
	 */
	private void setupViews() {
		bindClickListener(R.id.button_MountPoint, this);
		bindClickListener(R.id.button_Share, this);
		bindClickListener(R.id.button_Save_As, this);
		bindClickListener(R.id.button_Apply, this);
		bindClickListener(R.id.button_Start, this);
		bindClickListener(R.id.button_Stop, this);
		bindClickListener(R.id.button_Detail, this);
		bindClickListener(R.id.imageButton_NetworkMap, this);
	
		// Without APN support the phone-network box is forced on and locked. Whenever the box is
		// visible, fetchMountPoints then always takes the app-side NTRIP route.
		if (!DeviceCommand2.getInstance().hasApn()) {
			setCheckedState(R.id.checkButton_RoverUsePhoneNetwork, true);
			setViewEnabled(R.id.checkButton_RoverUsePhoneNetwork, false);
		}
	
		CustomInputView viewInput = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input view is attached to the mount-point field only when the software
		// settings report support for it.
		if (null != viewInput && SoftwareSettings.getInstance().isSupported()) {
			bindInputView(R.id.editText_MountPoint, viewInput);
		}
	
		CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_Auto);
		// The auto-connect box is seeded from CorsParamConfig and written back and saved on every
		// toggle, not on apply.
		checkButton.setChecked(CorsParamConfig.getInstance().isAutoConnect());
		checkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				CorsParamConfig.getInstance().setAutoConnect(isChecked);
				CorsParamConfig.getInstance().saveDefault();
			}
		});
	
		// Both base-change prompt boxes persist immediately through SoftwareSettings.saveConfig
		// when toggled.
		setCheckedState(R.id.checkButton_UhfBaseChanged, SoftwareSettings.getInstance().isBaseChangeUhfPrompt());
	
		setCheckedState(R.id.checkButton_NetworkBaseChanged, SoftwareSettings.getInstance().isBaseChangeNetworkPrompt());
	
		CustomCheckButton checkButtonUhfChange = (CustomCheckButton) findViewById(R.id.checkButton_UhfBaseChanged);
		checkButtonUhfChange.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				SoftwareSettings.getInstance().setBaseChangeUhfPrompt(isChecked);
				SoftwareSettings.getInstance().saveConfig();
			}
		});
	
		CustomCheckButton checkButtonNetworkChange = (CustomCheckButton) findViewById(R.id.checkButton_NetworkBaseChanged);
		checkButtonNetworkChange.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				SoftwareSettings.getInstance().setBaseChangeNetworkPrompt(isChecked);
				SoftwareSettings.getInstance().saveConfig();
			}
		});
	
		// The dial maximum of 8000 matches the modulo applied to receivedBytes in message 0.
		CustomTimerView viewTimer = (CustomTimerView) findViewById(R.id.timerView_Rev);
		viewTimer.setMode(99);
		viewTimer.setMaxValue(8000);
		
		// Local-only mode is switched on for the lifetime of this screen. onDestroy switches it
		// back off, so the two calls must stay paired.
		DeviceConnectionManager.getInstance().setLocalOnly(true);
		
		setupMountPointSelector();
		
		CustomTextViewListLayout layoutBasicInfo = (CustomTextViewListLayout)findViewById(R.id.linearLayout_BasicInfo);
		layoutBasicInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoverModeSettingActivity.this, EditRoverBasicParamActivity.class);
				intent.putExtra("ElevationMask", basicParam.precision);
				intent.putExtra("SignalMask", basicParam.delay);
				intent.putExtra("DiffAge", basicParam.interval);
				intent.putExtra("PPKEnable", basicParam.enabled);
				intent.putExtra("PointName", basicParam.code);
				intent.putExtra("RecordInterval", basicParam.duration);
				// The view id doubles as the request code. The editor must return resultCode 998
				// with the same extra keys for onActivityResult to apply them.
				startActivityForResult(intent, R.id.linearLayout_BasicInfo);
			}
		});		
		// The right-hand action opens saved configurations for the Rover work mode. A pick returns
		// ParamKeyId under the imageView_Select request code.
		layoutBasicInfo.setOnRightClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoverModeSettingActivity.this, DeviceWorkModeConfigManageActivity.class);
				intent.putExtra("DeviceWordMode", WorkMode2.Rover.getCode());
				startActivityForResult(intent, R.id.imageView_Select);
			}
		});
		
		CustomTextViewLayoutSelectEdit selectS = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_CutAngle);
		// Preset cut angles in degrees. The widget is a select-edit, so other values can still be
		// typed.
		selectS.addLabelArray(new String[]{"1","2","3","5","10","15","20","25","30","35","40","45"});
		
		CustomCheckButton checkButtonUhfRelay = (CustomCheckButton) findViewById(R.id.checkButton_UhfRelay);
		checkButtonUhfRelay.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				// The relay details follow the checkbox only while the checkbox itself is visible.
				// A checked but hidden box never reveals the relay rows.
				setViewVisibility(R.id.linearLayout_Relay, ((getViewVisibility(R.id.checkButton_UhfRelay) == View.VISIBLE) && isChecked) ? View.VISIBLE : View.GONE);			
			}
		});
		
		CustomTextViewLayoutSelect dataLinkConnectType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode);
		dataLinkConnectType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			
			@Override
			public void onSelected(View v, String text, int id) {
				// visibleDataType shows the RTCM data-type row and visibleSystemType shows the
				// coordinate-system row; their shared container is shown if either is set.
				boolean visibleDataType = false;
				boolean visibleSystemType = false;
				// The selector id is the connect type's index, as added with addLabelWithId in the
				// data-link listener.
				NtripConnectType ntripConnectType = NtripConnectType.fromIndex(id);
				// The same index is stored in different places: defaultRadio.mode for network
				// links and networkConfig.mode for ExtendSource. No other link type changes a mode
				// here.
				if (workModeConfig.linkType.isNetwork()) {
					workModeConfig.defaultRadio.mode = ntripConnectType;
					
					switch (ntripConnectType) {
					case NTRIP:
						
						break;

					case CMCC_TERSUS:
					case CMCC_HI_TARGET:
						visibleDataType = true;
						visibleSystemType = true;
						break;

					case CMCC_FIX:
						visibleSystemType = true;
						break;
					default:
						break;
					}

					// Auto-connect only applies to the app-side ExtendSource connection, so it is
					// hidden for receiver-side network links.
					setViewVisibility(R.id.checkButton_Auto, View.GONE);
					
				} else if (workModeConfig.linkType == DataLinkType.ExtendSource) {
					workModeConfig.networkConfig.mode = ntripConnectType;

					switch (ntripConnectType) {
					case CORS_CONNECT_MODE_NTRIP:
						break;

					case CORS_CONNECT_MODE_CMCC_TERSUS:
					case CORS_CONNECT_MODE_CMCC_JALREZA:
					case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
						visibleDataType = true;
						visibleSystemType = true;
						break;

					case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
					case CORS_CONNECT_MODE_CMCC_ALPHA:
					case CORS_CONNECT_MODE_CMCC_STONEX:
					case CORS_CONNECT_MODE_CMCC_FIX:
					case CORS_CONNECT_MODE_CMCC_SINGULAR: {
						visibleSystemType = true;
						break;
					}
					case CORS_CONNECT_MODE_KPL: {
						visibleSystemType = true;
						break;
					}
					default:
						break;
					}		
					
					setViewVisibility(R.id.checkButton_Auto, View.VISIBLE);
				}
				
				// Example: picking a mode that sets only visibleSystemType shows the container and
				// the system row, but hides the data-type row.
				setViewVisibility(R.id.linearLayout_CMCC_ALLY_NAV, visibleDataType || visibleSystemType ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.layoutSelect_DataType, visibleDataType ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.layoutSelect_SystemType, visibleSystemType ? View.VISIBLE : View.GONE);
				
				refreshDataLinkInfo();
			}
		});
		
		CustomTextViewLayoutSelect dataLink = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataLink);
		dataLink.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {

			@Override
			public void onSelected(View v, String text, int id) {
				boolean visiblePPPData = false;
				boolean visiblePPPSystem = false;

				// Changing the link rebuilds the connect-mode list from scratch, so options from
				// the previous link never remain selectable.
				workModeConfig.linkType = DataLinkType.getByCode(id);

				CustomTextViewLayoutSelect dataLinkConnectType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode);
				// Cleared before the switch because each branch refills it from a different
				// capability list.
				dataLinkConnectType.clear();

				switch (workModeConfig.linkType) {
				case Network:
				case UHF_Network: {
					boolean enable = false;
					for (NtripConnectType connectType : DeviceCommandBase.getInstance().getNtripTypes(WorkMode2.Rover)) {
						// The selector shows only if at least one connect type is account-based (the edit page never offers those). With
						// none, the row is hidden and refreshDataLinkInfo prints the connect mode
						// as a plain item instead.
						enable |= connectType.needsAccount();
						dataLinkConnectType.addLabelWithId(connectType.getDisplayName(), connectType.getIndex());
					}

					dataLinkConnectType.setVisibility(enable ? View.VISIBLE : View.GONE);

					dataLinkConnectType.selectById(workModeConfig.defaultRadio.getConnectType(WorkMode2.Rover).getIndex());
					break;
				}

				case ExtendSource: {
					// Plain NTRIP is offered for ExtendSource only on a height-only device or when
					// at least one server is configured. Example: zero servers and not height-only
					// means that option is skipped.
					boolean enable = DeviceCommandBase.getInstance().isHeightOnly() || (NtripServerList.getInstance().getServerCount() > 0);
					boolean enable2 = false;
					for (NtripConnectType connectType : CorsParamConfig.getInstance().getAvailableConnectModes(WorkMode2.Rover)) {
						
						if (!enable &&  connectType == NtripConnectType.CORS_CONNECT_MODE_NTRIP) {
							continue;
						}

						enable2 |= connectType.needsAccount();
						dataLinkConnectType.addLabelWithId(connectType.getDisplayName(), connectType.getIndex());
					}

					// With no account-based option left, the selector is hidden.
					// refreshDataLinkInfo then prints the connect mode as a text row instead.
					dataLinkConnectType.setVisibility(enable2 ? View.VISIBLE : View.GONE);

					// The previous mode is reselected from networkConfig. If that mode was skipped
					// above, it is not in the list.
					dataLinkConnectType.selectById(workModeConfig.networkConfig.getConnectType(WorkMode2.Rover).getIndex());
					break;
				}

				default:
					dataLinkConnectType.setVisibility(View.GONE);			
					// The PPP rows depend on the device: the data-type row needs more than one
					// source, and the system row needs one of three command types.
					if (workModeConfig.linkType == DataLinkType.PPP) {
						if (DeviceCommandBase.getInstance().getSourceList().size() > 1) {
							visiblePPPData = true;
						}

						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV ||
							DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_PIGO ||
							DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_PIGO_V2) {
							visiblePPPSystem = true;
						}
					}

					// These hides reset the state from a previous link. The PPP container is set
					// again just after the switch from the two flags, so that later call decides
					// its final visibility.
					setViewVisibility(R.id.linearLayout_CMCC_ALLY_NAV, View.GONE);
					setViewVisibility(R.id.linearLayout_PPP, View.GONE);
					setViewVisibility(R.id.checkButton_Auto, View.GONE);

					refreshDataLinkInfo();
					break;
				}

				// For network and ExtendSource links both flags stay false, so all PPP rows are
				// hidden.
				setViewVisibility(R.id.linearLayout_PPP, visiblePPPData || visiblePPPSystem ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.layoutSelect_PPPDataType, visiblePPPData ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.layoutSelect_PPPSystemType, visiblePPPSystem ? View.VISIBLE : View.GONE);

				boolean encryMode = false;
				if (workModeConfig.linkType.isNetwork()) {
					// Bits 0x2 or 0x4 disable sharing and saving. Example: a mask of 0x8 gives 0x8
					// & 0x6 = 0, so both buttons stay enabled, while 0x4 or 0xC disables them.
					encryMode = (networkNtripEncrypt & 0x6) != 0;
					setViewEnabled(R.id.button_Share, !encryMode);
					setViewEnabled(R.id.button_Save_As, !encryMode);
				} else if (workModeConfig.linkType == DataLinkType.ExtendSource) {
					encryMode = (ntripEncrypt & 0x6) != 0;
					setViewEnabled(R.id.button_Share, !encryMode);
					setViewEnabled(R.id.button_Save_As, !encryMode);
				} else {
					setViewEnabled(R.id.button_Share, true);
					setViewEnabled(R.id.button_Save_As, true);
				}

			}
		});

		// Link options come from the device's rover capabilities. UHF_Network is kept only for the
		// TX command type, and DUAL, ExtendSerialPort and UHF_BLE are never offered here.
		ArrayList<DataLinkType> dataLinks = DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Rover);
		for (int i = 0; i < dataLinks.size(); ++i) {
			DataLinkType linkType = dataLinks.get(i);
			if (DataLinkType.UHF_Network == linkType && DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_TX) {
				continue;
			}
			
			if (DataLinkType.DUAL == linkType) {
				continue;
			}
	
			if (DataLinkType.ExtendSerialPort == linkType) {
				continue;
			}
	
			if (DataLinkType.UHF_BLE == linkType) {
				continue;
			}
	
			dataLink.addLabelWithId(linkType.getName(), linkType.getCode());
		}
		
		// Extra links come from capability flags, not from getLinkTypes, and use their own string
		// labels.
		if (DeviceCommandBase.getInstance().isMultiChannel()) {
			dataLink.addLabelWithId(getString(R.string.string_link_lband), DataLinkType.L_Band.getCode());
		}
		if (DeviceCommandBase.getInstance().isWifiSupported()) {
			dataLink.addLabelWithId(getString(R.string.string_link_rtx), DataLinkType.RTX.getCode());
		}
		// On tilt-capable devices, PPP is either a separate selector, when the command set has
		// one, or an ordinary data-link option.
		if (DeviceCommandBase.getInstance().isTiltCapable()) {
			if (DeviceCommand2.getInstance().hasSeparatePpp()) {
				setViewVisibility(R.id.layoutSelect_PPPType, View.VISIBLE);
			} else {
				dataLink.addLabelWithId(getString(R.string.string_link_ppp), DataLinkType.PPP.getCode());
			}
			
		}
	
		CustomTextViewListLayout layoutDataLinkParam = (CustomTextViewListLayout)findViewById(R.id.linearLayout_DataLink);
		layoutDataLinkParam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RoverModeSettingActivity.this, EditRoverDataLinkParamActivity.class);
				// Tells the editor whether the connect-mode selector is on this screen; per the
				// earlier note, the editor then does not offer account-based modes itself.
				intent.putExtra("EditConnectMode", (getViewVisibility(R.id.layoutSelect_Connect_Mode) == View.VISIBLE));
				
				intent.putExtra("DataLinkType", workModeConfig.linkType.getCode());
				// The address is locked in the editor only for one command type paired with one
				// app id.
				intent.putExtra("DisabledAddress", DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_UNICORE && AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_PING_GIS);
				// Each nested config is passed as its own string. The editor must return the same
				// keys, which onActivityResult parses back under the linearLayout_DataLink request
				// code.
				if (workModeConfig.linkType.isNetwork()) {
					intent.putExtra("NetworkParam", workModeConfig.defaultRadio.toString());
				}
				if (workModeConfig.linkType.isUhf()) {
					intent.putExtra("UHFParam", workModeConfig.protocolConfig.toString());
				}
				if (workModeConfig.linkType.isSerialCapable()) {
					intent.putExtra("ExtRadioParam", workModeConfig.serialConfig.toString());
				}
			
				// Some link types add their own extra on top of the capability-based extras above.
				// Network parameters can be put twice, with the same value.
				switch (workModeConfig.linkType) {
				case ExtendSource:
					intent.putExtra("BluetoothParam", workModeConfig.networkConfig.toString());
					break;
		
				case FIXLINK:
					intent.putExtra("NetworkParam", workModeConfig.defaultRadio.toString());
					intent.putExtra("FixLinkParam", workModeConfig.outputConfig.toString());
					break;
				case XLINK:
					intent.putExtra("NetworkParam", workModeConfig.defaultRadio.toString());
					break;
				case LONGLINK:
					intent.putExtra("LongBluetoothParam", workModeConfig.ntripAccount.toString());
					break;
										
				default:
					break;
				}
					
				// Both masks are passed and returned, so the editor can change which fields are
				// hidden.
				intent.putExtra("NtripEncrypt", ntripEncrypt);
				intent.putExtra("NetworkNtripEncrypt", networkNtripEncrypt);
			
				startActivityForResult(intent, R.id.linearLayout_DataLink);
			}
		});
		
		// The relay uses the other channel of the active link. For a network link the UHF radio
		// parameters are edited, and for a UHF link the network parameters are.
		CustomTextViewListLayout layoutRelay = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Relay);
		layoutRelay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RoverModeSettingActivity.this, EditBaseDataLinkParamActivity.class);
				intent.getBooleanExtra("RoverModeSetting", true);
				
				// The extras tell the relay editor to treat the link as the opposite type,
				// matching the Network and UHF cases parsed in onActivityResult.
				if (workModeConfig.linkType.isNetwork()) {
					intent.putExtra("DataLinkType", DataLinkType.UHF.getCode());
					intent.putExtra("UHFParam", workModeConfig.protocolConfig.toString());
				}

				if (workModeConfig.linkType.isUhf()) {
					intent.putExtra("DataLinkType", DataLinkType.Network.getCode());
					intent.putExtra("NetworkParam", workModeConfig.defaultRadio.toString());
				}

				intent.putExtra("NtripEncrypt", ntripEncrypt);
				intent.putExtra("NetworkNtripEncrypt", networkNtripEncrypt);

				startActivityForResult(intent, R.id.linearLayout_Relay);
			}
		});
		
		// The ids are RtcmNodeType codes, so selectById and fromCode round-trip with
		// defaultRadio.dataType and networkConfig.dataType.
		CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
		dataType.addLabelWithId(RtcmNodeType.TYPE_NODE_1.getDescription(), RtcmNodeType.TYPE_NODE_1.getCode());
		dataType.addLabelWithId(RtcmNodeType.TYPE_NODE_9.getDescription(), RtcmNodeType.TYPE_NODE_9.getCode());
		dataType.addLabelWithId(RtcmNodeType.TYPE_NODE_3.getDescription(), RtcmNodeType.TYPE_NODE_3.getCode());
		dataType.addLabelWithId(RtcmNodeType.TYPE_NODE_4.getDescription(), RtcmNodeType.TYPE_NODE_4.getCode());
		dataType.addLabelWithId(RtcmNodeType.TYPE_NODE_11.getDescription(), RtcmNodeType.TYPE_NODE_11.getCode());
		// Index 4 is the fifth entry added, TYPE_NODE_11.
		dataType.setDefaultIndex(4);
		
		CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
		systemType.addLabelWithId(CoordinateSystem.TYPE_CGCS2000.getName(), CoordinateSystem.TYPE_CGCS2000.getCode());
		systemType.addLabelWithId(CoordinateSystem.TYPE_WGS84.getName(), CoordinateSystem.TYPE_WGS84.getCode());
		systemType.addLabelWithId(CoordinateSystem.TYPE_ITRF2008.getName(), CoordinateSystem.TYPE_ITRF2008.getCode());
		// A fourth coordinate system is offered to regional editions, except one app id, and to
		// mapping editions.
		if (AppUtils.getAppId().isRegionalEdition() && AppUtils.getAppId() != AppIdType.APP_ID_SURVEY_JALREZA_KPL) {
			systemType.addLabelWithId(CoordinateSystem.TYPE_CGCS2000_2.getName(), CoordinateSystem.TYPE_CGCS2000_2.getCode());
		}
		else if (AppUtils.getAppId().isMappingEdition()) {
			systemType.addLabelWithId(CoordinateSystem.TYPE_CGCS2000_2.getName(), CoordinateSystem.TYPE_CGCS2000_2.getCode());			
		}
	
		CustomTextViewLayoutSelect dataType_PPP = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPDataType);
		// The PPP data-type ids are source option values. The same list feeds the PPP type
		// selector below, after its id-0 none entry.
		ArrayList<NamedOption> pppTypeList = DeviceCommandBase.getInstance().getSourceList();
		for (int i = 0; i < pppTypeList.size(); ++i) {
			NamedOption option = pppTypeList.get(i);
			dataType_PPP.addLabelWithId(option.getName(), option.getValue());
		}
		dataType_PPP.selectById(0);
		
		CustomTextViewLayoutSelect pppType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPType);
		// Id 0 means no PPP source. Both PPP selectors start at id 0, before refreshBasicInfo
		// restores the saved value.
		pppType.addLabelWithId(getString(R.string.string_none), 0);
		for (int i = 0; i < pppTypeList.size(); ++i) {
			NamedOption option = pppTypeList.get(i);
			pppType.addLabelWithId(option.getName(), option.getValue());
		}
		pppType.selectById(0);

		CustomTextViewLayoutSelect systemType_PPP = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPSystemType);
		// The ids here are the list positions 0 and 1, not the CoordinateSystem codes used by the
		// network selector; ntripConfig.first stores these positions.
		systemType_PPP.addLabelWithId(CoordinateSystem.TYPE_WGS84.getName(), 0);
		systemType_PPP.addLabelWithId(CoordinateSystem.TYPE_ITRF2008.getName(), 1);
		// Position 1 is ITRF2008, the default until refreshDataLinkInfo restores ntripConfig.first
		// for PPP links.
		systemType_PPP.selectById(1);
	}

	/**
	 * Replaces the mount-point field's click with a searchable list built from the cached source
	 * table. The list is in mode 1, with the current text preselected and a sort provider that can
	 * re-sort it.
	 */
	private void setupMountPointSelector() {
		CustomTextViewLayoutSelectEdit mountPointEdit = (CustomTextViewLayoutSelectEdit)findViewById(R.id.layoutSelectEdit_MountPoint);
		mountPointEdit.setCustomClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
					CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
						
						@Override
						public void onResult(String value, int id) {
							// The chosen value is handed back to the mount-point widget through
							// isValidText.
							mountPointEdit.isValidText(value);
						}
					};
					
					CustomInputActivity.SortDataProvider sortDataProvider = new CustomInputActivity.SortDataProvider() {
						
						// Snapshot shared by getValueList and getLabelList within one provider
						// instance, so names and distance labels index the same entries.
						private ArrayList<NtripSourceTable.MountPoint2> mountPointList = null;
						
						@Override
						public ArrayList<String> getValueList(){
							// getValueList always reloads the list, and getLabelList reuses it
							// when present, so both are built from the same snapshot and names
							// stay aligned with distances.
							mountPointList = NtripSourceTable.getInstance().getSortedMountPoints();
							
							ArrayList<String> nameList = new ArrayList<String>();
							for (int i = 0; i < mountPointList.size(); ++i) {
								nameList.add(mountPointList.get(i).name);
							}
							return nameList;
						}
						
						@Override
						public ArrayList<String> getLabelList() {
							// Only filled here if getLabelList runs before any getValueList call.
							if (null == mountPointList) {
								mountPointList = NtripSourceTable.getInstance().getSortedMountPoints();
							}
							
							ArrayList<String> nameList = new ArrayList<String>();
							for (int i = 0; i < mountPointList.size(); ++i) {
								// Distances of 1,000,000 or more get an empty label. Example:
								// 12.34 becomes 12.3km.
								if (mountPointList.get(i).distance < 1000000) {
									nameList.add(StringUtils.format2("%.1fkm", mountPointList.get(i).distance));
								} else {
									nameList.add("");
								}
							}
							return nameList;
						}
						
						@Override
						public ArrayList<String> getSortValues() {
							ArrayList<String> sortList = new ArrayList<String>();
							sortList.add(getString(R.string.string_default));
							sortList.add(getString(R.string.label_sort_name_pos));
							sortList.add(getString(R.string.label_sort_name_neg));
							// Distance sorting is offered only when the table reports valid
							// distances, so the list has three or four entries.
							if (NtripSourceTable.getInstance().isDistanceValid()) {
								sortList.add(getString(R.string.label_sort_dist_pos));
							}
							
							return sortList;
						}
						
						@Override
						public ArrayList<Integer> getIndexList() {
							return null;
						}
						
						// The sort mode is stored on the source table singleton, so it carries
						// over to the next time the list opens.
						@Override
						public int getSelectedIndex() {
							return NtripSourceTable.getInstance().getSortMode();
						}
						
						@Override
						public void setSelectedIndex(final int sortType) {
							NtripSourceTable.getInstance().setSortMode(sortType);
						}
					};
					
					// 选择挂载点列表
					new CustomInputActivity.Builder(RoverModeSettingActivity.this)
						.setMode(1)
						.setValueList(sortDataProvider.getValueList())
						.setLabelList(sortDataProvider.getLabelList())
						.setSelectedValue(mountPointEdit.getText())
						.setTitle(getString(R.string.string_ntrip_mount_point))
						.setResultListener(resultListener)
						.setSortDataProvider(sortDataProvider)
						.startActivity();
					
				}
		});
	}
	
	private void applySettings()
	{
		// On the vendor edition the Apply button reads Stop while the receiver is in Rover mode
		// (see refreshControlState), and pressing it then returns the receiver to idle instead of
		// applying settings.
		if (AppUtils.getAppId().isReceiverVendorEdition() && getTextValue(R.id.button_Apply).equals(getString(R.string.button_stop))) {
			// 初始化发送队列
			ArrayList<CommandItem> paramList = new ArrayList<CommandItem>();
	
			CommandItem t = new CommandItem();
			t.command = "mode idle";
			t.responseHeader = "<mode-idle";
			t.waitMode = 3;
			t.timeout = 9;
			t.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			paramList.add(t);
	
			// For remote connections the local work mode is cleared right away, so the button
			// label flips back before any reply.
			if(DeviceConnectionManager.getInstance().getConnectionType().isRemote())
			{
				DeviceCommandBase.getInstance().workState.workMode = WorkMode2.NULL;
				refreshControlState();
			}
			
			// The app-side caster connection is stopped before the idle command is queued.
			NtripManager.getInstance().stop();
	
			// 提交命令列表
			CommandResponseHandler.getInstance().replaceItems(paramList);
	
			CustomCommandWaittingLayout layoutCommandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			layoutCommandWaitting.setOnCommandListener(commandListener);
	
			layoutCommandWaitting.startWithClose(false);
			
			return;
		}
		
		// Only visible widgets are read back into the working copies. Hidden ones keep their
		// earlier values.
		if (!collectParamsFromViews()) {
			return;
		}

		// applyPending is set on each Apply click and cleared before the re-entry from the
		// prompt's result. That limits this gate to once per click: the prompt result either
		// switches the connect mode or calls applySettings again past the gate.
		if (applyPending && AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP && AppUtils.isAppReady()) {
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX &&
					((workModeConfig.linkType.isNetwork() && workModeConfig.defaultRadio.getConnectType(WorkMode2.Rover) != NtripConnectType.CMCC_JALREZA) ||
					(workModeConfig.linkType == DataLinkType.ExtendSource && workModeConfig.networkConfig.getConnectType(WorkMode2.Rover) != NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA && workModeConfig.networkConfig.getConnectType(WorkMode2.Rover) != NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP))) {
				startActivityForResult(new Intent(RoverModeSettingActivity.this, CorsSettingPromptActivity.class), R.id.button_Apply);
				return;
			}

			// The second prompt case covers other command types on ExtendSource whose mode is not
			// one of the two exempt modes.
			if ((DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_TX &&
					workModeConfig.linkType == DataLinkType.ExtendSource && (workModeConfig.networkConfig.getConnectType(WorkMode2.Rover) != NtripConnectType.CORS_CONNECT_MODE_QIANXUN && workModeConfig.networkConfig.getConnectType(WorkMode2.Rover) != NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP))) {
				startActivityForResult(new Intent(RoverModeSettingActivity.this, CorsSettingPromptActivity.class), R.id.button_Apply);
				return;
			}
		}

		// For one command type, ExtendSource in the mode checked below needs an asynchronous
		// account lookup before any command can be built.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QXWZ) {
			if (workModeConfig.linkType == DataLinkType.ExtendSource && workModeConfig.networkConfig.getConnectType(WorkMode2.Rover) == NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP) {
				onAdjustStateChanged(true);
				// The overlay stays up until the listener posts 18 (found) or 17 (not found). The
				// command list is then built in message 18, not here.
				NtripCorsClient.getInstance().start(new NtripCorsClient.AccountListener() {
					
					@Override
					public void onAccountResult(boolean found, String address, String user, String password) {
						if (found) {
							workModeConfig.networkConfig.host = address;
							workModeConfig.networkConfig.port = workModeConfig.networkConfig.coordinateSystem.getEpsgCode();
							workModeConfig.networkConfig.user = user;
							workModeConfig.networkConfig.secret = password;
							workModeConfig.networkConfig.mountpoint = workModeConfig.networkConfig.dataType.getRtcmName();						
						}
						
						// The reply is posted to messageHandler, so the code that builds commands
						// and updates views runs on the main looper.
						messageHandler.sendEmptyMessage(found ? 18 : 17);
						
					}
				});
				return;
			}
			// Any lookup still running from an earlier apply is stopped when a different mode is
			// applied.
			NtripCorsClient.getInstance().stop();
		}
		
		DeviceCommand2 deviceCommand = DeviceCommand2.getInstance();
		// The list is built now, so it uses the values collectParamsFromViews just stored.
		ArrayList<CommandItem> commandList = deviceCommand.getRoverCommands(basicParam, workModeConfig);

		// The app side connects only for ExtendSource on a local connection, and never for the
		// account-lookup command type, which took the branch above.
		if (workModeConfig.linkType == DataLinkType.ExtendSource && DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_QXWZ && !DeviceConnectionManager.getInstance().getConnectionType().isRemote()) {
			CustomCheckButton checkButtonAuto = (CustomCheckButton) findViewById(R.id.checkButton_Auto);
			// With the auto box hidden the user cannot choose, so auto-connect is forced on and
			// saved.
			if (checkButtonAuto.getVisibility() == View.GONE) {
				CorsParamConfig.getInstance().setAutoConnect(true);
				CorsParamConfig.getInstance().saveDefault();
			}
			
			// Settings are set on the manager first. start runs only if the manager is not already
			// started, so reapplying does not start a second connection.
			NtripManager.getInstance().connectWithSettings(
					workModeConfig.networkConfig.getConnectType(WorkMode2.Rover),
					workModeConfig.networkConfig.host, 
					workModeConfig.networkConfig.port, 
					workModeConfig.networkConfig.user, 
					workModeConfig.networkConfig.secret, 
					workModeConfig.networkConfig.mountpoint, 
					workModeConfig.networkConfig.dataType, 
					workModeConfig.networkConfig.coordinateSystem);
			
			// If the manager is already started, connectWithSettings alone updates it.
			if (!NtripManager.getInstance().isStarted()) {
				NtripManager.getInstance().start();
			}
		}
	
		// 提交命令列表
		if (commandList != null) {
			CommandResponseHandler.getInstance().replaceItems(commandList);
	
			CustomCommandWaittingLayout layoutCommandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			layoutCommandWaitting.setOnCommandListener(commandListener);
	
			layoutCommandWaitting.start();
		}
	}

	// 获取基站列表
	private void fetchMountPoints() {
		// The 60-second timeout covers both routes below, so the receiver route also gets a
		// failure if no list event arrives in time.
		elapsedSeconds = 0;
		if (null != messageHandler) {
			messageHandler.postDelayed(timerTask, 1000);
		}
		
		CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_RoverUsePhoneNetwork);
		// Receiver route: the visible, unchecked box means the receiver downloads the list over
		// its own network. The Wi-Fi config is passed only when the network type is Wi-Fi.
		if (checkButton.getVisibility() == View.VISIBLE && !checkButton.isChecked()) {
			DeviceCommand2 deviceCommand = DeviceCommand2.getInstance();
			// The connection uses defaultRadio's mount info. A null list skips the overlay, but
			// the timer still runs.
			ArrayList<CommandItem> commandList = deviceCommand.getConnectCommands(workModeConfig.defaultRadio, workModeConfig.defaultRadio.mountInfo, workModeConfig.defaultRadio.networkType == NetworkType.TYPE_WIFI ? workModeConfig.defaultRadio.wifiConfig : null);
			if (commandList != null) {
				// 提交命令列表
				CommandResponseHandler.getInstance().replaceItems(commandList);
	
				CustomCommandWaittingLayout layoutCommandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
				layoutCommandWaitting.setOnCommandListener(null);
	
				layoutCommandWaitting.start();
			}
			
			// No listener is set for this overlay, so its dismissal neither finishes nor refreshes
			// the screen.
			return;
		}
		
		// 通过Ntrip获取源列表
		NtripConfig cors = new NtripConfig();
		// App route: a visible box means it is checked, so the phone fetches the list with the
		// receiver's network settings, mapped onto the matching app-side CORS NTRIP mode.
		if (checkButton.getVisibility() == View.VISIBLE) {
			cors.copyFrom(workModeConfig.defaultRadio);

			// Only the NTRIP variant tested here keeps its own CORS mode; every other network type
			// is fetched as plain CORS NTRIP.
			if (workModeConfig.defaultRadio.getConnectType(WorkMode2.Rover) == NtripConnectType.NTRIP_ALLYNAV) {
				cors.mode = NtripConnectType.CORS_CONNECT_MODE_NTRIP_ALLYNAV;
			} else {
				cors.mode = NtripConnectType.CORS_CONNECT_MODE_NTRIP;
			}
		} else {
			cors.copyFrom(workModeConfig.networkConfig);
		}

		// Credentials only, no mount point, because the request asks the caster for its list. The
		// result returns as a MountPointListEvent, which becomes message 3.
		NtripManager.getInstance().connectWithCredentials(cors.mode, cors.host, cors.port, cors.user, cors.secret);
		NtripManager.getInstance().requestMountPoint();

		((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setLabel(getString(R.string.command_function_set_start_get_mount_point));
		
		// The overlay stays up until message 3 closes it.
		onAdjustStateChanged(true);
	}

	/**
	 * Asks for a name and stores the current rover settings as a new saved work mode. The dialog
	 * is inflated against AppUtils.currentActivity, not this activity.
	 */
	private void showSaveConfigDialog() {
		LayoutInflater inflater = LayoutInflater.from(AppUtils.currentActivity);
		View viewLayout = inflater.inflate(R.layout.layout_input_name, null, false);

		new MessageDialog(AppUtils.currentActivity, viewLayout, AppUtils.getStringRes(R.string.command_function_save_config), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel))
				.setListener(new MessageDialog.OnDialogButtonListener() {

					@Override
					public void onPositiveClick(final View viewLayout, final DialogInterface dialog, final int id) {
						CustomEditTextLayout editTextName = (CustomEditTextLayout) viewLayout.findViewById(R.id.editText_Name);

						// 添加Rover设置
						ReceiverProfile workMode = new ReceiverProfile();
						// The name comes from the dialog's own inflated layout, not from this
						// activity's views.
						workMode.description = editTextName.getText().toString();
						workMode.workMode = WorkMode2.Rover;
						workMode.roverSetting.copyFrom(basicParam);
						workMode.connection.copyFrom(workModeConfig);

						// The stored flags use the mask that matches the link kind, so a saved
						// profile keeps its hidden fields hidden when it is reloaded through
						// getMaskedFlags.
						if (workModeConfig.linkType.isNetwork()) {
							workMode.connection.flags = networkNtripEncrypt;
					
							CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
							if (dataType.getVisibility() == View.VISIBLE) {
								workModeConfig.defaultRadio.dataType = RtcmNodeType.fromCode(dataType.getSelectedId());
							}

							CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
							if (systemType.getVisibility() == View.VISIBLE) {
								workModeConfig.defaultRadio.coordinateSystem = CoordinateSystem.fromCode(systemType.getSelectedId());
							}
							
							if (getViewVisibility(R.id.linearLayout_MountPoint)== View.VISIBLE) {
								if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
									workMode.connection.defaultRadio.mountpoint = getTextValue(R.id.editText_MountPoint);
								} else {
									workMode.connection.defaultRadio.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
								}
							}
						} else if (workModeConfig.linkType == DataLinkType.ExtendSource) {
							workMode.connection.flags = ntripEncrypt;
							
							CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
							if (dataType.getVisibility() == View.VISIBLE) {
								workModeConfig.networkConfig.dataType = RtcmNodeType.fromCode(dataType.getSelectedId());
							}

							CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
							if (systemType.getVisibility() == View.VISIBLE) {
								workModeConfig.networkConfig.coordinateSystem = CoordinateSystem.fromCode(systemType.getSelectedId());
							}
							
							if (getViewVisibility(R.id.linearLayout_MountPoint)== View.VISIBLE) {
								if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
									workMode.connection.networkConfig.mountpoint = getTextValue(R.id.editText_MountPoint);
								} else {
									workMode.connection.networkConfig.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
								}
							}
						} else if (workModeConfig.linkType == DataLinkType.PPP) {
							CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPDataType);
							if (dataType.getVisibility() == View.VISIBLE) {
								workModeConfig.ntripConfig.second = dataType.getSelectedId();
							}

							CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPSystemType);
							if (systemType.getVisibility() == View.VISIBLE) {
								workModeConfig.ntripConfig.first = systemType.getSelectedId();
							}
						}

						// The modes file is saved only when addMode reports success. The success
						// toast is shown in every case.
						if (WorkModeManager.getInstance().addMode(workMode)) {
							WorkModeManager.getInstance().saveModes();
						}

						showMessageById(R.string.toast_save_succeed);
					}

					@Override
					public void onNegativeClick(final View viewLayout, final DialogInterface dialog, final int id) {

					}
				}).showQuietly();
	}

	private void shareConfig() {
		// Builds the same profile as the save dialog and sends its text to the share screen.
		ReceiverProfile workMode = new ReceiverProfile();
		workMode.workMode = WorkMode2.Rover;
		workMode.roverSetting.copyFrom(basicParam);
		workMode.connection.copyFrom(workModeConfig);

		if (workModeConfig.linkType.isNetwork()) {
			// Network links store networkNtripEncrypt here, as save-as does.
			workMode.connection.flags = networkNtripEncrypt;
			
			CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
			if (dataType.getVisibility() == View.VISIBLE) {
				workModeConfig.defaultRadio.dataType = RtcmNodeType.fromCode(dataType.getSelectedId());
			}

			CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
			if (systemType.getVisibility() == View.VISIBLE) {
				workModeConfig.defaultRadio.coordinateSystem = CoordinateSystem.fromCode(systemType.getSelectedId());
			}
			
			// The shared profile always has the relay off for network links, whatever the checkbox
			// says.
			workMode.connection.relayEnabled = false;
			if (getViewVisibility(R.id.linearLayout_MountPoint)== View.VISIBLE) {
				if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
					workMode.connection.defaultRadio.mountpoint = getTextValue(R.id.editText_MountPoint);
				} else {
					workMode.connection.defaultRadio.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
				}
			}
		} else if (workModeConfig.linkType == DataLinkType.ExtendSource) {
			workMode.connection.flags = ntripEncrypt;
			
			CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
			if (dataType.getVisibility() == View.VISIBLE) {
				workModeConfig.networkConfig.dataType = RtcmNodeType.fromCode(dataType.getSelectedId());
			}

			CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
			if (systemType.getVisibility() == View.VISIBLE) {
				workModeConfig.networkConfig.coordinateSystem = CoordinateSystem.fromCode(systemType.getSelectedId());
			}
			
			if (getViewVisibility(R.id.linearLayout_MountPoint)== View.VISIBLE) {
				if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
					workMode.connection.networkConfig.mountpoint = getTextValue(R.id.editText_MountPoint);
				} else {
					workMode.connection.networkConfig.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
				}
			}
		} else if (workModeConfig.linkType == DataLinkType.PPP) {
			CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPDataType);
			if (dataType.getVisibility() == View.VISIBLE) {
				workModeConfig.ntripConfig.second = dataType.getSelectedId();
			}

			CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPSystemType);
			if (systemType.getVisibility() == View.VISIBLE) {
				workModeConfig.ntripConfig.first = systemType.getSelectedId();
			}
		}
		
		// When visible, the separate PPP type selector is read after the link-specific fields.
		CustomTextViewLayoutSelect enable = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPType);
		if (enable.getVisibility() == View.VISIBLE) {
			workModeConfig.ntripConfig.second = enable.getSelectedId();
		}
		
		String contentHint = workMode.toString();
		String filePath = "";
		
		// Content over 512 characters is written to a cache file named by the MD5 of the text. The
		// intent then carries only ShareFilePath, with empty ShareContent. Example: 600 characters
		// goes by file, 300 inline.
		if (contentHint.length() > 512) {
			String cacheFilePath = StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(contentHint));
			SafeFileWriter out = new SafeFileWriter(cacheFilePath);
			// The file is written and the text moved only when the writer reports exists().
			// Otherwise the long text is still sent inline.
			if (out.exists()) {
				out.writeString(contentHint);
				out.commit();
				
				contentHint = "";
				filePath = cacheFilePath;
			}
		}
		
		// The share screen is told the content is a device configuration through the function type
		// code.
		Intent intent = new Intent();
		intent.setClass(RoverModeSettingActivity.this, ShareDataUploadActivity.class);
		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_DEVICE_CONFIG.getCode());
		intent.putExtra("ShareContent", contentHint);
		if (filePath.length() > 0) {
			intent.putExtra("ShareFilePath", filePath);
		}

		startActivityForResult(intent, R.id.button_Share);
	}

	private void refreshControlState() {
		View viewCors = findViewById(R.id.linearLayout_Cors);
		// Connected means the app-side caster client is up and the CORS panel is showing. A
		// connection with the panel hidden does not lock the editors.
		boolean isConnect = NtripManager.getInstance().isClientConnected() && viewCors.getVisibility() == View.VISIBLE;

		String deviceInfo = "";
		// Activation info is shown only for ExtendSource with an account-based mode. Otherwise the
		// row is hidden even if the manager holds some text.
		if (workModeConfig.linkType == DataLinkType.ExtendSource && workModeConfig.networkConfig.getConnectType(WorkMode2.Rover).needsAccount()) {
			deviceInfo = NtripManager.getInstance().getDeviceInfo();
		} 
		if (!deviceInfo.isEmpty()) {
			setViewVisibility(R.id.editText_ExpiryDate, View.VISIBLE);
			setViewText(R.id.editText_ExpiryDate, StringUtils.format2("%s:%s", getString(R.string.label_activate_time), deviceInfo));
		} else {
			setViewVisibility(R.id.editText_ExpiryDate, View.GONE);
		}

		// Exactly one of Start and Stop is visible at a time.
		setViewVisibility(R.id.button_Start, isConnect ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.button_Stop, isConnect ? View.VISIBLE : View.GONE);

		// For one command type on the vendor edition, Rover mode on the receiver makes Apply read
		// Stop and counts as connected. applySettings relies on that label to send the idle
		// command.
		if (AppUtils.getAppId().isReceiverVendorEdition()&& DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
			if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
				setViewText(R.id.button_Apply, getString(R.string.button_stop));
				isConnect = true;
			} else {
				setViewText(R.id.button_Apply, getString(R.string.button_apply));
			}

			// The network error prompt from message 5 is cleared once neither the client nor Rover
			// mode is active.
			if (!isConnect) {
				setViewVisibility(R.id.textView_Prompt, View.GONE);
			}
		}
		
		((CustomTextViewListLayout)findViewById(R.id.linearLayout_BasicInfo)).setEnabled(!isConnect);

		// Every editing control is locked while connected, so the working copies cannot drift from
		// what is running.
		setViewEnabled(R.id.editText_CutAngle, !isConnect);
		setViewEnabled(R.id.checkButton_Raw, !isConnect);
		setViewEnabled(R.id.checkButton_TAPFill, !isConnect);
		setViewEnabled(R.id.button_MountPoint, !isConnect);
		setViewEnabled(R.id.editText_MountPoint, !isConnect);
		setViewEnabled(R.id.layoutSelectEdit_MountPoint, !isConnect);
		setViewEnabled(R.id.layoutSelect_Connect_Mode, !isConnect);
		setViewEnabled(R.id.layoutSelect_DataLink, !isConnect);
		setViewEnabled(R.id.linearLayout_DataLink, !isConnect);
		setViewEnabled(R.id.layoutSelect_PPPType, !isConnect);
		setViewEnabled(R.id.checkButton_UhfRelay, !isConnect);
		setViewEnabled(R.id.linearLayout_Relay, !isConnect);
		setViewEnabled(R.id.layoutSelect_DataType, !isConnect);
		setViewEnabled(R.id.layoutSelect_SystemType, !isConnect);
		setViewEnabled(R.id.layoutSelect_PPPDataType, !isConnect);
		setViewEnabled(R.id.layoutSelect_PPPSystemType, !isConnect);
	}

	private void refreshDataLinkInfo() {
		CustomTextViewListLayout linearLayoutDataLink = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DataLink);
		// Rebuilds the summary rows from scratch each call. locationValid shows the mount-point
		// row, mountPointSelectable picks list or free text, and enableRelay shows relay controls.
		linearLayoutDataLink.clearItems();

		boolean locationValid = false;
		// 挂载点通过列表选择，否则手动输入
		boolean mountPointSelectable = true;
	
		boolean enableRelay = false;
		if (workModeConfig.linkType.isNetwork()) {
			// If the default network name does not contain GPRS, the network type is forced to
			// Wi-Fi on every refresh.
			if (!NtripSetting.DEFAULT_NETWORK.contains("GPRS")) {
				workModeConfig.defaultRadio.networkType = NetworkType.TYPE_WIFI;
			}

			// Hidden selector means no account-based choice, so the mode is printed as a plain row
			// instead.
			if (((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Connect_Mode)).getVisibility() == View.GONE) {
				linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_connect_mode), workModeConfig.defaultRadio.getConnectType(WorkMode2.Rover).getDisplayName()), "", "", "");
			}

			// Each connect type decides which rows appear, and whether the mount-point row is
			// shown.
			switch (workModeConfig.defaultRadio.getConnectType(WorkMode2.Rover)) {
			case NTRIP_ALLYNAV:
				setViewText(R.id.layoutSelectEdit_MountPoint, workModeConfig.defaultRadio.mountpoint);
				locationValid = true;
				break;
			case NTRIP:
			case CUSTOM: {
				setViewText(R.id.layoutSelectEdit_MountPoint, workModeConfig.defaultRadio.mountpoint);
				// Example: a mask of 0xC (0x4 and 0x8) shows the address and port as asterisks but
				// the user in clear. The password is always masked.
				linearLayoutDataLink.addLabelTextItem(2,
						StringUtils.format2("%s:%s", getString(R.string.string_server_ip), ((networkNtripEncrypt & 0x4) > 0) ? "******" : workModeConfig.defaultRadio.serverAddress),
						StringUtils.format2("%s:%s", getString(R.string.string_remote_port), ((networkNtripEncrypt & 0x8) > 0) ? "****" : StringUtils.formatInt(workModeConfig.defaultRadio.port)),
						"", "");

				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_user), ((networkNtripEncrypt & 0x2) > 0) ? "******" : workModeConfig.defaultRadio.userName),
						StringUtils.format2("%s:%s", getString(R.string.string_password), "******"), "", "");

				locationValid = true;
				break;
			}

			case TCP_CLIENT:
			case PPP: {
				linearLayoutDataLink.addLabelTextItem(2,
						StringUtils.format2("%s:%s", getString(R.string.string_server_ip), ((networkNtripEncrypt & 0x4) > 0) ? "******" : workModeConfig.defaultRadio.serverAddress),
						StringUtils.format2("%s:%s", getString(R.string.string_remote_port), ((networkNtripEncrypt & 0x8) > 0) ? "****" : StringUtils.formatInt(workModeConfig.defaultRadio.port)),
						"", "");

				break;
			}

			// This type shows primary and secondary ports as one value, for example 2101/2102. The
			// port bit 0x8 is not applied here.
			case AUTO_CASTER: {
				linearLayoutDataLink.addLabelTextItem(2,
						StringUtils.format2("%s:%s", getString(R.string.string_server_ip), ((networkNtripEncrypt & 0x4) > 0) ? "******" : workModeConfig.defaultRadio.serverAddress),
						StringUtils.format2("%s:%d/%d", getString(R.string.string_remote_port), workModeConfig.defaultRadio.primaryPort, workModeConfig.defaultRadio.secondaryPort), "", "");
				break;
			}
			// Here the mount point field is shown as the group number under bit 0x2, and userName
			// as the sub-group under 0x1.
			case CUSTOM2: {
				linearLayoutDataLink.addLabelTextItem(2,
						StringUtils.format2("%s:%s", getString(R.string.string_server_ip), ((networkNtripEncrypt & 0x4) > 0) ? "******" : workModeConfig.defaultRadio.serverAddress),
						StringUtils.format2("%s:%s", getString(R.string.string_remote_port), ((networkNtripEncrypt & 0x8) > 0) ? "****" : StringUtils.formatInt(workModeConfig.defaultRadio.port)),
						"", "");

				linearLayoutDataLink.addLabelTextItem(2,
						StringUtils.format2("%s:%s", getString(R.string.string_group_number), (networkNtripEncrypt & 0x2) > 0 ? "******" : workModeConfig.defaultRadio.mountpoint),
						StringUtils.format2("%s:%s", getString(R.string.string_sub_group_number), (networkNtripEncrypt & 0x1) > 0 ? "******" : workModeConfig.defaultRadio.userName), "", "");
				break;
			}
			case CUSTOM3: {
				linearLayoutDataLink.addLabelTextItem(2,
						StringUtils.format2("%s:%s", getString(R.string.string_server_ip), ((networkNtripEncrypt & 0x4) > 0) ? "******" : workModeConfig.defaultRadio.serverAddress),
						StringUtils.format2("%s:%s", getString(R.string.string_remote_port), ((networkNtripEncrypt & 0x8) > 0) ? "****" : StringUtils.formatInt(workModeConfig.defaultRadio.port)),
						"", "");

				linearLayoutDataLink.addLabelTextItem(1,
						StringUtils.format2("%s:%s", getString(R.string.string_huace_base_id), (networkNtripEncrypt & 0x2) > 0 ? "******" : workModeConfig.defaultRadio.mountpoint), "", "",
						"");
				break;
			}
			case TERSUS_NET:
			{
				// This mode uses the free-text mount-point field instead of the list.
				setViewText(R.id.editText_MountPoint, workModeConfig.defaultRadio.mountpoint);
				locationValid = true;
				mountPointSelectable = false;
				break;
			}
			// These types only restore the data-type and system selectors from defaultRadio codes,
			// with no summary rows.
			case CMCC_TERSUS:
			case CMCC_HI_TARGET:
			case CMCC_JALREZA:
			case CMCC_ALPHA:
			{
				((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType)).selectById(workModeConfig.defaultRadio.dataType.getCode());
				((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).selectById(workModeConfig.defaultRadio.coordinateSystem.getCode());
				break;
			}
			
			case CMCC_FIX:
			{
				((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).selectById(workModeConfig.defaultRadio.coordinateSystem.getCode());
				break;
			}
	
			default: {
				break;
			}
			}

			// Bit 2 of the capability flags adds the network mode beside the GGA interval.
			// Example: flags of 3 give a two-column row, and flags of 1 give one column.
			if (DeviceCommand2.getInstance().hasGgaUploadInterval()) {
				String strCommunicationMode = "";
				if ((CommandContext.capabilityFlags & 2) > 0) {
					strCommunicationMode = StringUtils.format2("%s:%s", getString(R.string.string_network_mode), workModeConfig.defaultRadio.networkType.getDisplayName());
				}

				linearLayoutDataLink.addLabelTextItem((strCommunicationMode.isEmpty() ? 1 : 2),
						StringUtils.format2("%s:%d", getString(R.string.string_ntrip_gga_upload_interval), workModeConfig.defaultRadio.ggaInterval), strCommunicationMode, "", "");
			}

			// prepareRelayInfo runs before supportsUhfRelay is read. A network link that is also
			// UHF gets no relay option.
			DeviceCommand2.getInstance().prepareRelayInfo();
			if (!workModeConfig.linkType.isUhf()) {
				enableRelay = DeviceCommand2.getInstance().supportsUhfRelay();
			}
		}

		// UHF参数
		if (workModeConfig.linkType.isUhf()) {
			ArrayList<String> uhfParamArray = new ArrayList<String>();

			// 频率
			if (DeviceCommand2.getInstance().getMode() != 0) {
				if (DeviceCommand2.getInstance().getMode() > 0) {
					uhfParamArray.add(StringUtils.format2("%s:[%d]", getString(R.string.string_radio_channel), workModeConfig.protocolConfig.channel));
				} else {
					// Example: a table of 10 entries, getCount 0 and channel 9 give 9 - 0 == 10 -
					// 1, so the channel shows as custom plus its frequency, unless RTCM output is
					// active.
					if ( workModeConfig.protocolConfig.channel - DeviceCommand2.getInstance().getCount() == (RadioConfig2.getChannelFrequencies().length - 1) && !DeviceCommandBase.getInstance().isRtcmOutput()) {
						uhfParamArray.add(StringUtils.format2("%s:%s", getString(R.string.string_radio_channel), getString(R.string.string_custom)));
						uhfParamArray.add(StringUtils.format2("%s:%s", getString(R.string.string_radio_frequency), StringUtils.formatDecimals(workModeConfig.protocolConfig.getFrequency(), 5, true)));
					} else {
						uhfParamArray.add(StringUtils.format2("%s:[%d]%s", getString(R.string.string_radio_channel), workModeConfig.protocolConfig.channel,
								RadioConfig2.isLegacyMode() ? "" : StringUtils.formatDecimals(workModeConfig.protocolConfig.getFrequency(), 5, true)));
					}
				}
			}

			// 协议
			ProtocolInfo protocolInfo = workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover);
			// The protocol row is left out when the name equals this literal, ignoring case.
			if (!protocolInfo.getName().equalsIgnoreCase("Unkown")) {
				uhfParamArray.add(StringUtils.format2("%s:%s", getString(R.string.string_radio_protocol), protocolInfo.getName()));
			}
			
			// A baud-rate row needs at least one channel on the rover protocol. Protocol ids from
			// 0x200 up also add the UHF id.
			if (workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getChannels().size() >= 1)
				uhfParamArray.add(StringUtils.format2("%s:%d", getString(R.string.string_baud_rate), workModeConfig.protocolConfig.getChannelForRole(WorkMode2.Rover)));

			if (workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getId() >= 0x200) {
				uhfParamArray.add(StringUtils.format2("%s:%s", getString(R.string.string_uhf_id), workModeConfig.protocolConfig.label));
			}
			
			// Entries are paired two per row. Example: three entries give one two-column row, then
			// a one-column row.
			for (int i = 0; i < uhfParamArray.size(); i += 2) {
				linearLayoutDataLink.addLabelTextItem(((i + 1) < uhfParamArray.size()) ? 2 : 1, uhfParamArray.get(i), ((i + 1) < uhfParamArray.size()) ? uhfParamArray.get(i + 1) : "",
						"", "");
			}
		}

		switch (workModeConfig.linkType) {
		case ExtendSource: {
			// Same fallback as for network links: a hidden selector prints the connect mode as
			// text.
			if (((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Connect_Mode)).getVisibility() == View.GONE) {
				linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_connect_mode), workModeConfig.networkConfig.getConnectType(WorkMode2.Rover).getDisplayName()), "", "", "");
			}
			
			switch (workModeConfig.networkConfig.getConnectType(WorkMode2.Rover)) {
			case CORS_CONNECT_MODE_NTRIP: {
				setViewText(R.id.layoutSelectEdit_MountPoint, workModeConfig.networkConfig.mountpoint);
				locationValid = true;
				
				// Unless height-only, the host is shown under the name NtripServerList finds for
				// it by prefix.
				String serverName = workModeConfig.networkConfig.host;
				if (!DeviceCommandBase.getInstance().isHeightOnly()) {
					serverName = NtripServerList.getInstance().findByPrefix(serverName);
				}

				// Masks come from ntripEncrypt here, not networkNtripEncrypt, because ExtendSource
				// fields are in networkConfig.
				linearLayoutDataLink.addLabelTextItem(2,
						StringUtils.format2("%s:%s", getString(R.string.string_server_ip), ((ntripEncrypt & 0x4) > 0) ? "******" : serverName),
						StringUtils.format2("%s:%s", getString(R.string.string_remote_port), ((ntripEncrypt & 0x8) > 0) ? "****" : StringUtils.formatInt(workModeConfig.networkConfig.port)),
						"", "");
				linearLayoutDataLink.addLabelTextItem(2,
						StringUtils.format2("%s:%s", getString(R.string.string_user), ((ntripEncrypt & 0x2) > 0) ? "******" : workModeConfig.networkConfig.user),
						StringUtils.format2("%s:%s", getString(R.string.string_password), "******"), "", "");
				break;
			}

			case CORS_CONNECT_MODE_NTRIP_ALLYNAV:
			{
				setViewText(R.id.layoutSelectEdit_MountPoint, workModeConfig.networkConfig.mountpoint);
				locationValid = true;
				break;
			}
		
			case CORS_CONNECT_MODE_TCP:
			{
				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_server_ip), ((ntripEncrypt & 0x4) > 0) ? "******" : workModeConfig.networkConfig.serverAddress),
						StringUtils.format2("%s:%s", getString(R.string.string_remote_port), ((ntripEncrypt & 0x8) > 0) ? "****" : StringUtils.formatInt(workModeConfig.networkConfig.port)), "", "");
				break;
			}
			case CORS_CONNECT_MODE_TERSUS_NET:
			{
				setViewText(R.id.editText_MountPoint, workModeConfig.networkConfig.mountpoint);
				locationValid = true;
				mountPointSelectable = false;
				break;
			}
			// Group and sub-group come from userName and secret, masked by bits 0x2 and 0x1.
			case CORS_CONNECT_MODE_ZHD: {
				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_server_ip), ((ntripEncrypt & 0x4) > 0) ? "******" : workModeConfig.networkConfig.serverAddress),
						StringUtils.format2("%s:%s", getString(R.string.string_remote_port), ((ntripEncrypt & 0x8) > 0) ? "****" : StringUtils.formatInt(workModeConfig.networkConfig.port)), "", "");

				linearLayoutDataLink.addLabelTextItem(2,
						StringUtils.format2("%s:%s", getString(R.string.string_group_number), (ntripEncrypt & 0x2) > 0 ? "******" : workModeConfig.networkConfig.userName),
						StringUtils.format2("%s:%s", getString(R.string.string_sub_group_number), (ntripEncrypt & 0x1) > 0 ? "******" : workModeConfig.networkConfig.secret), "", "");
				break;
			}

			// The mount point is shown as a base id and masked by bit 0x2.
			case CORS_CONNECT_MODE_HUACE: {
				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_server_ip), ((ntripEncrypt & 0x4) > 0) ? "******" : workModeConfig.networkConfig.serverAddress),
						StringUtils.format2("%s:%s", getString(R.string.string_remote_port), ((ntripEncrypt & 0x8) > 0) ? "****" : StringUtils.formatInt(workModeConfig.networkConfig.port)), "", "");

				linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_huace_base_id), (ntripEncrypt & 0x2) > 0 ? "******" : workModeConfig.networkConfig.mountpoint), "", "", "");
				break;
			}
			
			case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
			case CORS_CONNECT_MODE_CMCC_ALPHA:
			case CORS_CONNECT_MODE_CMCC_STONEX:
			case CORS_CONNECT_MODE_CMCC_FIX:
			case CORS_CONNECT_MODE_CMCC_SINGULAR:
			case CORS_CONNECT_MODE_CMCC_TERSUS:
			case CORS_CONNECT_MODE_CMCC_JALREZA:
			case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
				((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType)).selectById(workModeConfig.networkConfig.dataType.getCode());
				((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).selectById(workModeConfig.networkConfig.coordinateSystem.getCode());
				break;

			case CORS_CONNECT_MODE_KPL:
				((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).selectById(workModeConfig.networkConfig.coordinateSystem.getCode());
				break;

			default:
				break;
			}

		}
			break;
		
		case XLINK: {
			// Only SIM and Wi-Fi add rows. SIM reads the three parts of mountInfo, and any other
			// network type shows nothing here.
			NetworkType networkType = workModeConfig.defaultRadio.networkType;
			if (networkType == NetworkType.TYPE_SIM) {
				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_network_mode), "SIM"), StringUtils.format2("%s:%s", getString(R.string.string_name), workModeConfig.defaultRadio.mountInfo.first), "", "");

				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_user), workModeConfig.defaultRadio.mountInfo.second),
						StringUtils.format2("%s:%s", getString(R.string.string_password), workModeConfig.defaultRadio.mountInfo.third), "", "");
			} else if (networkType == NetworkType.TYPE_WIFI) {
				linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_network_mode), "WIFI"), "", "", "");

				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_user), workModeConfig.defaultRadio.wifiConfig.user),
						StringUtils.format2("%s:%s", getString(R.string.string_password), workModeConfig.defaultRadio.wifiConfig.password), "", "");
			}
		}
			break;

		case FIXLINK: {
			NetworkType networkType = workModeConfig.defaultRadio.networkType;
			if (networkType == NetworkType.TYPE_SIM) {
				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_network_mode), "SIM"), StringUtils.format2("%s:%s", getString(R.string.string_name), workModeConfig.defaultRadio.mountInfo.first), "", "");

				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_user), workModeConfig.defaultRadio.mountInfo.second),
						StringUtils.format2("%s:%s", getString(R.string.string_password), workModeConfig.defaultRadio.mountInfo.third), "", "");
			} else if (networkType == NetworkType.TYPE_WIFI) {
				linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_network_mode), "WIFI"), "", "", "");

				linearLayoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_user), workModeConfig.defaultRadio.wifiConfig.user),
						StringUtils.format2("%s:%s", getString(R.string.string_password), workModeConfig.defaultRadio.wifiConfig.password), "", "");
			}

			linearLayoutDataLink.addLabelTextItem(1,
					StringUtils.format2("%s:%s", getString(R.string.string_system_parameter), workModeConfig.outputConfig.coordinateSystem.getName()), "", "", "");
		}
			break;

		case ExtendSerialPort:
			if (DeviceCommand2.getInstance().isExtRadioBaudRateSupported()) {
				// Nothing is shown unless baud-rate setting is supported. An enabled serial config
				// shows the Bluetooth name and address from note and remark, otherwise the baud
				// rate.
				if (workModeConfig.serialConfig.enabled) {
					linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_bluetooth_name), workModeConfig.serialConfig.note), "", "", "");

					linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_bluetooth_address), workModeConfig.serialConfig.remark), "", "", "");
				} else {
					linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%d", getString(R.string.string_baud_rate), workModeConfig.serialConfig.baudRate), "", "", "");
				}
			}

			break;

		case UHF_BLE:
			// Only one command type lists the Bluetooth name and address for this link.
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO) {
				linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_bluetooth_name), workModeConfig.serialConfig.note), "", "", "");

				linearLayoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_bluetooth_address), workModeConfig.serialConfig.remark), "", "", "");
			}
			break;

		// PPP has no summary rows; it only restores the two PPP selectors from ntripConfig.
		case PPP:
			((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPDataType)).selectById(workModeConfig.ntripConfig.findSelected().getValue());
			((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPSystemType)).selectById(workModeConfig.ntripConfig.first);
			break;

		default:
			break;
		}

		// An empty summary hides the whole block instead of showing an empty frame.
		linearLayoutDataLink.setVisibility(linearLayoutDataLink.getCount() > 0 ? View.VISIBLE : View.GONE);
		// Only the cases that set locationValid show the mount-point row. The row and button
		// visibility below all derive from mountPointSelectable.
		setViewVisibility(R.id.linearLayout_MountPoint, locationValid ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.layoutSelect_MountPoint, mountPointSelectable ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_MountPoint, mountPointSelectable ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.button_MountPoint, mountPointSelectable ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.checkButton_RoverUsePhoneNetwork, (workModeConfig.linkType.isNetwork() && mountPointSelectable) ? View.VISIBLE : View.GONE);

		// The CORS panel follows isCorsSource, is then hidden for the account-lookup command type,
		// and on the vendor edition is forced on for network links with one command type.
		setViewVisibility(R.id.linearLayout_Cors, (workModeConfig.linkType.isCorsSource()) ? View.VISIBLE : View.GONE);
		
		// The later vendor-edition check can turn the panel back on for its own command type.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QXWZ) {
			setViewVisibility(R.id.linearLayout_Cors, View.GONE);
		}
		
		// On the vendor edition the Start row is always hidden. Detail is shown only in the
		// forced-panel case.
		if (AppUtils.getAppId().isReceiverVendorEdition()) {
			if (workModeConfig.linkType.isNetwork() && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
				setViewVisibility(R.id.linearLayout_Cors, View.VISIBLE);
				setViewVisibility(R.id.linearLayout_Start, View.GONE);
				setViewVisibility(R.id.button_Detail, View.VISIBLE);
			} else {
				setViewVisibility(R.id.linearLayout_Start, View.GONE);
				setViewVisibility(R.id.button_Detail, View.GONE);
			}
		}
		
		// The UHF base-change prompt applies to UHF and external serial links only.
		setViewVisibility(R.id.checkButton_UhfBaseChanged, (workModeConfig.linkType == DataLinkType.UHF || workModeConfig.linkType == DataLinkType.ExtendSerialPort) ? View.VISIBLE : View.GONE);

		if (workModeConfig.linkType.isNetwork()) {
			NtripConnectType ntripConnectType = workModeConfig.defaultRadio.getConnectType(WorkMode2.Rover);
			if (ntripConnectType == NtripConnectType.TCP_CLIENT || ntripConnectType == NtripConnectType.NTRIP_ALLYNAV || ntripConnectType == NtripConnectType.TERSUS_NET) {
				setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.VISIBLE);
			} else if (ntripConnectType == NtripConnectType.NTRIP) {
				// For plain NTRIP the prompt box shows only when the address and port are not an
				// enabled server in NtripServerManager.
				if (!NtripServerManager.getInstance().hasEnabledServer(workModeConfig.defaultRadio.serverAddress, workModeConfig.defaultRadio.port)) {
					setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.VISIBLE);
				} else {
					setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.GONE);
				}

			} else {
				setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.GONE);
			}
		} else if (workModeConfig.linkType == DataLinkType.ExtendSource) {
			NtripConnectType ntripConnectType = workModeConfig.networkConfig.getConnectType(WorkMode2.Rover);
			if (ntripConnectType == NtripConnectType.CORS_CONNECT_MODE_TCP || ntripConnectType == NtripConnectType.CORS_CONNECT_MODE_NTRIP_ALLYNAV || ntripConnectType == NtripConnectType.CORS_CONNECT_MODE_TERSUS_NET) {
				setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.VISIBLE);
			} else if (ntripConnectType == NtripConnectType.CORS_CONNECT_MODE_NTRIP) {
				if (!NtripServerManager.getInstance().hasEnabledServer(workModeConfig.networkConfig.host, workModeConfig.networkConfig.port)) {
					setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.VISIBLE);
				} else {
					setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.GONE);
				}
			} else {
				setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.GONE);
			}
		} else {
			setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.GONE);
		}
	
		// The relay rows need both relay support and relayEnabled.
		setViewVisibility(R.id.checkButton_UhfRelay, enableRelay? View.VISIBLE : View.GONE);
		setCheckedState(R.id.checkButton_UhfRelay, workModeConfig.relayEnabled);

		setViewVisibility(R.id.linearLayout_Relay, (enableRelay && workModeConfig.relayEnabled) ? View.VISIBLE : View.GONE);

		// UHF中继
		CustomTextViewListLayout layoutRelay = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Relay);
		layoutRelay.clearItems();
		if (enableRelay) {
			// Example: with 8 frequencies, channel 7 is the last index and shows as custom, but
			// only on the vendor edition.
			String freq = StringUtils.formatInt(workModeConfig.protocolConfig.channel);
			if (AppUtils.getAppId().isReceiverVendorEdition() && workModeConfig.protocolConfig.channel == (RadioConfig2.getChannelFrequencies().length - 1)) {
				freq = getString(R.string.string_custom);
			}

			layoutRelay.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_radio_channel), freq),
					RadioConfig2.isLegacyMode() ? "" : StringUtils.format2("%s:%s", getString(R.string.string_radio_frequency), StringUtils.formatDecimals(workModeConfig.protocolConfig.getFrequency(), 5, true)), "",
					"");

			// The second relay row takes the first match, in order: power when more than one power
			// level exists, UHF id for protocol ids from 0x200, baud when channels exist, else the
			// protocol alone.
			if (DeviceCommandBase.getInstance().getRadioPowerLevels().size() > 1) {
				layoutRelay.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_radio_protocol), workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName()),
						StringUtils.format2("%s:%s", getString(R.string.string_radio_power), workModeConfig.protocolConfig.getPower().toString()), "", "");
			} else if (workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getId() >= 0x200) {
				layoutRelay.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_radio_protocol), workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName()),
						StringUtils.format2("%s:%s", getString(R.string.string_uhf_id),workModeConfig.protocolConfig.label), "", "");
			} else if (workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getChannels().size() >= 1) {
				layoutRelay.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_radio_protocol), workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName()),
						StringUtils.format2("%s:%d", getString(R.string.string_baud_rate), workModeConfig.protocolConfig.getChannelForRole(WorkMode2.Rover)), "", "");
			} else {
				layoutRelay.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_radio_protocol), workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName()), "", "", "");
			}
		}
		

		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
			// The TAP fill box is managed only for one command type: shown when TAP is available
			// but not the current link. Other command types leave its visibility unchanged.
			if (workModeConfig.linkType != DataLinkType.TAP && DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Rover).contains(DataLinkType.TAP)) {
				setViewVisibility(R.id.checkButton_TAPFill, View.VISIBLE);
			} else {
				setViewVisibility(R.id.checkButton_TAPFill, View.GONE);
			}
		}
	}

	private boolean collectParamsFromViews() {
		// Each field is read only while its widget is visible, so options the device does not
		// offer keep their loaded values.
		if (getViewVisibility(R.id.editText_CutAngle) == View.VISIBLE) {
			basicParam.precision = getIntText(R.id.editText_CutAngle);
		}

		if (getViewVisibility(R.id.checkButton_Raw) == View.VISIBLE) {
			basicParam.enabled = getCheckedState(R.id.checkButton_Raw);
		}

		if (getViewVisibility(R.id.checkButton_TAPFill) == View.VISIBLE) {
			basicParam.reversed = getCheckedState(R.id.checkButton_TAPFill);
		}

		// Network links also take the relay checkbox state, and persist networkNtripEncrypt so the
		// next onCreate restores it.
		if (workModeConfig.linkType.isNetwork()) {
			CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
			if (dataType.getVisibility() == View.VISIBLE) {
				workModeConfig.defaultRadio.dataType = RtcmNodeType.fromCode(dataType.getSelectedId());
			}

			CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
			if (systemType.getVisibility() == View.VISIBLE) {
				workModeConfig.defaultRadio.coordinateSystem = CoordinateSystem.fromCode(systemType.getSelectedId());
			}
			
			// Read whether or not the relay box is visible.
			workModeConfig.relayEnabled = getCheckedState(R.id.checkButton_UhfRelay);

			if (getViewVisibility(R.id.linearLayout_MountPoint)== View.VISIBLE) {
				if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
					workModeConfig.defaultRadio.mountpoint = getTextValue(R.id.editText_MountPoint);
				} else {
					workModeConfig.defaultRadio.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
				}
			}

			// Saved at apply time, so a cancelled apply still keeps the new mask.
			CorsParamConfig.getInstance().setNetworkEncrypt(networkNtripEncrypt);
			CorsParamConfig.getInstance().saveDefault();
		} else if (workModeConfig.linkType == DataLinkType.ExtendSource) {
			CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
			if (dataType.getVisibility() == View.VISIBLE) {
				workModeConfig.networkConfig.dataType = RtcmNodeType.fromCode(dataType.getSelectedId());
			}

			CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
			if (systemType.getVisibility() == View.VISIBLE) {
				workModeConfig.networkConfig.coordinateSystem = CoordinateSystem.fromCode(systemType.getSelectedId());
			}
			
			if (getViewVisibility(R.id.linearLayout_MountPoint)== View.VISIBLE) {
				if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
					workModeConfig.networkConfig.mountpoint = getTextValue(R.id.editText_MountPoint);
				} else {
					workModeConfig.networkConfig.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
				}
			}

			// The ExtendSource settings and mask are persisted to CorsParamConfig. onCreate
			// reloads networkConfig from it.
			CorsParamConfig.getInstance().copyFrom(workModeConfig.networkConfig);
			CorsParamConfig.getInstance().setEncryptMode(ntripEncrypt);
			CorsParamConfig.getInstance().saveDefault();
		} else if (workModeConfig.linkType == DataLinkType.PPP) {
			CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPDataType);
			if (dataType.getVisibility() == View.VISIBLE) {
				workModeConfig.ntripConfig.second = dataType.getSelectedId();
			}

			CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPSystemType);
			if (systemType.getVisibility() == View.VISIBLE) {
				workModeConfig.ntripConfig.first = systemType.getSelectedId();
			}
		}

		// Runs after the link branches, so a visible PPP type selector overrides any PPP data-type
		// choice stored just before. The method always returns true.
		CustomTextViewLayoutSelect enable = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPType);
		if (enable.getVisibility() == View.VISIBLE) {
			workModeConfig.ntripConfig.second = enable.getSelectedId();
		}
		
		return true;
	}
	
	private void refreshBasicInfo() {
		// Builds the basic-info rows from the device's capabilities and restores the selectors,
		// then refreshes control state.
		boolean ppkEnable = basicParam.enabled;
		
		CustomTextViewListLayout layout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_BasicInfo);
		layout.clearItems();

		ArrayList<String> basicParamInfo = new ArrayList<String>();

		if (DeviceCommand2.getInstance().hasCutAngle()) {
			basicParamInfo.add(StringUtils.format2("%s:%d", getString(R.string.string_cut_angle), basicParam.precision));
		}
		
		if (DeviceCommand2.getInstance().hasMinSignal()) {
			basicParamInfo.add(StringUtils.format2("%s:%d", getString(R.string.string_min_signal), basicParam.delay));
		}
		 
		if (DeviceCommand2.getInstance().hasDiffAgeLimit()) {
			basicParamInfo.add(StringUtils.format2("%s:%d", getString(R.string.string_diff_delay), basicParam.interval));
		}
		
		// PPK without point name or interval is a plain checkbox. If either exists, the status and
		// details are text rows and the checkbox is hidden.
		if (DeviceCommand2.getInstance().hasPpk()) {
			// The two capability checks decide between the checkbox and the text rows.
			if (!DeviceCommand2.getInstance().hasPpkPointName() && !DeviceCommand2.getInstance().hasPpkInterval()) {
				setViewVisibility(R.id.checkButton_Raw, View.VISIBLE);
				setCheckedState(R.id.checkButton_Raw, basicParam.enabled);
			} else {
				setViewVisibility(R.id.checkButton_Raw, View.GONE);
				basicParamInfo.add(AppUtils.getStringRes(basicParam.enabled ? R.string.string_setting_ppk_enable : R.string.string_setting_ppk_disable));
				if(ppkEnable) {
					if (DeviceCommand2.getInstance().hasPpkPointName()) {
						basicParamInfo.add(StringUtils.format2("%s:%s", getString(R.string.string_display_bar_name), basicParam.code));
					}

					String strRate;
					// duration is in milliseconds. Example: 200 gives 1000/200 = 5Hz, and 300
					// gives 3Hz by integer division. 5000 gives 5S, and 0 falls to the seconds
					// branch as 0S.
					if (basicParam.duration > 0 && basicParam.duration <= 1000) {
						strRate = StringUtils.format2("%dHz", (1000 / basicParam.duration));
					} else {
						strRate = StringUtils.format2("%dS", (basicParam.duration / 1000));
					}

					if (DeviceCommand2.getInstance().hasPpkInterval()) {
						basicParamInfo.add(StringUtils.format2("%s:%s", getString(R.string.string_collection_interval), strRate));
					}
				}
			}
		} else {
			setViewVisibility(R.id.checkButton_Raw, View.GONE);
		}
		
		// Rows always use two columns, with an empty second cell when the count is odd.
		for (int i = 0; i < basicParamInfo.size(); i += 2) {
			layout.addLabelTextItem(2, basicParamInfo.get(i),
					((i + 1) < basicParamInfo.size()) ? basicParamInfo.get(i + 1) : "", "", "");
		}

		// No rows means only the label remains, so the value area is hidden.
		if (layout.getCount() <= 0) {
			layout.setValueVisibility(View.GONE);
		}

		// If the cut angle is the only row, it becomes an editable field instead of a summary.
		// collectParamsFromViews reads it back only while visible.
		if (basicParamInfo.size() == 1 && DeviceCommand2.getInstance().hasCutAngle()) {
			layout.setValueVisibility(View.GONE);
			setViewVisibility(R.id.editText_CutAngle, View.VISIBLE);
		} else {
			setViewVisibility(R.id.editText_CutAngle, View.GONE);
		}
		
		setTextResId(R.id.editText_CutAngle, basicParam.precision);		
		setCheckedState(R.id.checkButton_TAPFill, basicParam.reversed);
		
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_PPPType)).selectById(workModeConfig.ntripConfig.second);
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataLink)).selectById(workModeConfig.linkType.getCode());

		// Runs last so the lock state matches the link just selected.
		refreshControlState();
	}

	public void startCorsConnection() {
		// Auto-connect is forced on before the checks below, so it is saved even if no connection
		// is started.
		CustomCheckButton checkButtonAuto = (CustomCheckButton) findViewById(R.id.checkButton_Auto);
		if (checkButtonAuto.getVisibility() == View.GONE) {
			CorsParamConfig.getInstance().setAutoConnect(true);
			CorsParamConfig.getInstance().saveDefault();
		}

		// Nothing is started unless the device connection succeeded or while a client is already
		// connected.
		if (DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS) {
			return;
		}

		// 已经连接就返回
		if (NtripManager.getInstance().isClientConnected()) {
			return;
		}

		// 设置指定的 基准站
		NtripConfig ntrip = new NtripConfig();
		// The copy takes the visible widget values so the connection uses what is on screen,
		// without running the rest of collectParamsFromViews.
		ntrip.copyFrom(workModeConfig.networkConfig);
		
		CustomTextViewLayoutSelect dataType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
		if (dataType.getVisibility() == View.VISIBLE) {
			ntrip.dataType = RtcmNodeType.fromCode(dataType.getSelectedId());
		}

		CustomTextViewLayoutSelect systemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
		if (systemType.getVisibility() == View.VISIBLE) {
			ntrip.coordinateSystem = CoordinateSystem.fromCode(systemType.getSelectedId());
		}
		
		if (getViewVisibility(R.id.linearLayout_MountPoint)== View.VISIBLE) {
			if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
				ntrip.mountpoint = getTextValue(R.id.editText_MountPoint);
			} else {
				ntrip.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
			}
		}

		// The values are persisted before connecting, so CorsParamConfig matches the running
		// connection.
		CorsParamConfig.getInstance().copyFrom(ntrip);
		CorsParamConfig.getInstance().setEncryptMode(ntripEncrypt);
		CorsParamConfig.getInstance().saveDefault();

		// start is called unconditionally here, because a connected client already returned above.
		NtripManager.getInstance().connectWithSettings(ntrip.getConnectType(WorkMode2.Rover),
				ntrip.host, 
				ntrip.port, 
				ntrip.user, 
				ntrip.secret, 
				ntrip.mountpoint, 
				ntrip.dataType, 
				ntrip.coordinateSystem);
		
		NtripManager.getInstance().start();

		refreshControlState();
	}

	public void stopCorsConnection() {
		// With the auto box hidden, stopping turns auto-connect off, mirroring
		// startCorsConnection.
		CustomCheckButton checkButtonAuto = (CustomCheckButton) findViewById(R.id.checkButton_Auto);
		if (checkButtonAuto.getVisibility() == View.GONE) {
			CorsParamConfig.getInstance().setAutoConnect(false);
			CorsParamConfig.getInstance().saveDefault();
		}

		// The stop is skipped when no client is connected; only the auto-connect change above is
		// kept.
		if (!NtripManager.getInstance().isClientConnected()) {
			return;
		}

		NtripManager.getInstance().stop();

		refreshControlState();
	}

	@Override
	public void finish() {
		View viewInput = findViewById(R.id.inputViewCustom);
		// Back first closes the custom input, so a second back is needed to leave.
		if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
			viewInput.setVisibility(View.GONE);
			return;
		}

		CustomCommandWaittingLayout layoutCommandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// The screen cannot be left while commands are running behind the overlay.
		if (layoutCommandWaitting.getVisibility() == View.VISIBLE) {
			return;
		}
		// The listener is cleared so dismissal callbacks no longer reach this finished activity.
		layoutCommandWaitting.setOnCommandListener(null);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result of the CORS prompt. 100 switches to a connect mode without applying. Network
		// links get one mode; other links are moved to ExtendSource with a mode that depends on
		// the command type.
		if (requestCode == R.id.button_Apply) {
			if (resultCode == 100) {
				CustomTextViewLayoutSelect dataLink = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataLink);
				// The link is read from the selector, not from workModeConfig.
				if (dataLink.getSelectedId() == DataLinkType.Network.getCode() || dataLink.getSelectedId() == DataLinkType.UHF_Network.getCode()) {
					CustomTextViewLayoutSelect dataLinkConnectType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode);
					dataLinkConnectType.selectById(NtripConnectType.CMCC_JALREZA.getIndex());
				} else {
					dataLink.selectById(DataLinkType.ExtendSource.getCode());

					CustomTextViewLayoutSelect dataLinkConnectType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode);
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
						dataLinkConnectType.selectById(NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA.getIndex());
					} else {
						dataLinkConnectType.selectById(NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP.getIndex());
					}
				}
			} else {
				// Any other result clears applyPending, so the re-entered applySettings skips the
				// prompt gate.
				applyPending = false;
				applySettings();				
			}

			return;
		}

		// Results from the other editors are applied only with resultCode 998.
		if (resultCode == 998) {
			if (requestCode == R.id.imageView_Select) {
				if (data != null) {
					// A missing ParamKeyId falls back to id 0.
					int idWorkModeConfig = data.getIntExtra("ParamKeyId", 0);
					ReceiverProfile receiverParam = WorkModeManager.getInstance().getMode(idWorkModeConfig);
					
					basicParam.copyFrom(receiverParam.roverSetting);
					workModeConfig.copyFrom(receiverParam.connection);
					// Both masks are taken from the same masked flags of the loaded connection.
					ntripEncrypt = workModeConfig.getMaskedFlags();
					networkNtripEncrypt = workModeConfig.getMaskedFlags();
					// An empty saved mount point is filled from whichever mount widget is on
					// screen, so the current choice is kept.
					if (workModeConfig.defaultRadio.mountpoint.isEmpty()) {
						if (workModeConfig.linkType.isNetwork() && getViewVisibility(R.id.linearLayout_MountPoint) == View.VISIBLE && receiverParam.connection.defaultRadio.mountpoint.isEmpty()) {
							if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
								workModeConfig.defaultRadio.mountpoint = getTextValue(R.id.editText_MountPoint);
							} else {
								workModeConfig.defaultRadio.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
							}
						} else if (workModeConfig.linkType == DataLinkType.ExtendSource && getViewVisibility(R.id.linearLayout_MountPoint) == View.VISIBLE && receiverParam.connection.networkConfig.mountpoint.isEmpty()) {
							if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
								workModeConfig.networkConfig.mountpoint = getTextValue(R.id.editText_MountPoint);
							} else {
								workModeConfig.networkConfig.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
							}
						}
					}
					
					// The refresh runs before the base-change box is read, so its visibility
					// reflects the loaded link.
					refreshBasicInfo();

					// The base-change box ends up checked exactly when it is visible.
					CustomCheckButton checkButtonNetworkChange = (CustomCheckButton) findViewById(R.id.checkButton_NetworkBaseChanged);
					if(checkButtonNetworkChange.getVisibility() == View.VISIBLE)
					{
						checkButtonNetworkChange.setChecked(true);
					}
					else
					{
						checkButtonNetworkChange.setChecked(false);
					}
				}
			} else if (requestCode == R.id.linearLayout_BasicInfo) {
				if (data != null) {
					// Missing extras fall back to 0, 0, 30, false, null and 0. The point name can
					// therefore be null.
					basicParam.precision = data.getIntExtra("ElevationMask", 0);
					basicParam.delay = data.getIntExtra("SignalMask", 0);
					basicParam.interval = data.getIntExtra("DiffAge", 30);
					basicParam.enabled = data.getBooleanExtra("PPKEnable", false);
					basicParam.code = data.getStringExtra("PointName");
					basicParam.duration = data.getIntExtra("RecordInterval", 0);

					if (workModeConfig.linkType.isNetwork() && getViewVisibility(R.id.linearLayout_MountPoint) == View.VISIBLE) {
						if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
							workModeConfig.defaultRadio.mountpoint = getTextValue(R.id.editText_MountPoint);
						} else {
							workModeConfig.defaultRadio.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
						}
					} else if (workModeConfig.linkType == DataLinkType.ExtendSource && getViewVisibility(R.id.linearLayout_MountPoint) == View.VISIBLE) {
						if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
							workModeConfig.networkConfig.mountpoint = getTextValue(R.id.editText_MountPoint);
						} else {
							workModeConfig.networkConfig.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
						}
					}

					refreshBasicInfo();
				}
			} else if (requestCode == R.id.linearLayout_MQTT) {
				if (data != null) {
					SoftwareSettings.getInstance().setMqttParamConfig(data.getStringExtra("MQTTParamConfig"));
					SoftwareSettings.getInstance().saveConfig();

					// use a delimiter "," to seperate different values
					final DelimitedRecord recordCsv = new DelimitedRecord();
					// MQTT config is comma-separated: field 0 host, field 1 port, field 2 user.
					// The port is read only when there are more than two fields, else 1883.
					int count = recordCsv.split(SoftwareSettings.getInstance().getMqttParamConfig(), ",");

					CustomTextViewListLayout layout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_MQTT);
					layout.clearItems();

					layout.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_server_ip), recordCsv.getString(0)), 
							StringUtils.format2("%s:%d", getString(R.string.string_remote_port), (count > 2) ? recordCsv.getInt(1) : 1883), "", "");
					layout.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_user), recordCsv.getString(2)), 
							StringUtils.format2("%s:%s", getString(R.string.string_password), "******"), "", "");
				}
			} else if (requestCode == R.id.linearLayout_DataLink) {
				if (data != null) {
					// Masks default to 0 when absent, which shows every field.
					ntripEncrypt = data.getIntExtra("NtripEncrypt", 0);
					networkNtripEncrypt = data.getIntExtra("NetworkNtripEncrypt", 0);

					// Link-specific extras are parsed first, then capability-based ones. A network
					// link that also matches a case above parses NetworkParam twice, from the same
					// extra.
					switch (workModeConfig.linkType) {
					case ExtendSource:
						workModeConfig.networkConfig.parse(data.getStringExtra("BluetoothParam"));
						break;
			
					case FIXLINK:
						workModeConfig.defaultRadio.parse(data.getStringExtra("NetworkParam"));
						workModeConfig.outputConfig.setFromString(data.getStringExtra("FixLinkParam"));
						break;
					case XLINK:
						workModeConfig.defaultRadio.parse(data.getStringExtra("NetworkParam"));
						break;
					case LONGLINK:
						workModeConfig.ntripAccount.parse(data.getStringExtra("LongBluetoothParam"));
						break;
												
					default:
						break;
					}
					
					if (workModeConfig.linkType.isNetwork()) {
						workModeConfig.defaultRadio.parse(data.getStringExtra("NetworkParam"));
					}
					
					if (workModeConfig.linkType.isUhf()) {
						workModeConfig.protocolConfig.parse(data.getStringExtra("UHFParam"));
					}
					
					if (workModeConfig.linkType.isSerialCapable()) {
						workModeConfig.serialConfig.parseFrom(data.getStringExtra("ExtRadioParam"));
					}
					
					// The mount widget on screen overrides any mount point just parsed from the
					// editor.
					if (workModeConfig.linkType.isNetwork() && getViewVisibility(R.id.linearLayout_MountPoint) == View.VISIBLE) {
						if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
							workModeConfig.defaultRadio.mountpoint = getTextValue(R.id.editText_MountPoint);
						} else {
							workModeConfig.defaultRadio.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
						}
					} else if (workModeConfig.linkType == DataLinkType.ExtendSource && getViewVisibility(R.id.linearLayout_MountPoint) == View.VISIBLE) {
						if (getViewVisibility(R.id.editText_MountPoint) == View.VISIBLE) {
							workModeConfig.networkConfig.mountpoint = getTextValue(R.id.editText_MountPoint);
						} else {
							workModeConfig.networkConfig.mountpoint = getTextValue(R.id.layoutSelectEdit_MountPoint);
						}
					}
					
					refreshBasicInfo();
					
					// Same rule as for saved configs: checked exactly when visible after the
					// refresh.
					CustomCheckButton checkButtonNetworkChange = (CustomCheckButton) findViewById(R.id.checkButton_NetworkBaseChanged);
					if(checkButtonNetworkChange.getVisibility() == View.VISIBLE)
					{
						checkButtonNetworkChange.setChecked(true);
					}
					else
					{
						checkButtonNetworkChange.setChecked(false);
					}
				}
			} else if (requestCode == R.id.linearLayout_Relay) {
				if (data != null) {
					// Only Network and UHF are handled. The Network case redraws the relay rows
					// itself, with the same rules as the relay block of refreshDataLinkInfo.
					switch (workModeConfig.linkType) {
					case Network:
					{
						workModeConfig.protocolConfig.parse(data.getStringExtra("UHFParam"));
			
						CustomTextViewListLayout layout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Relay);
						layout.clearItems();
			
						// Example: with 8 frequencies, channel 7 on the vendor edition shows as
						// custom.
						String freq = StringUtils.formatInt(workModeConfig.protocolConfig.channel);
						if (AppUtils.getAppId().isReceiverVendorEdition() && workModeConfig.protocolConfig.channel == (RadioConfig2.getChannelFrequencies().length - 1)) {
							freq = getString(R.string.string_custom);
						}
			
						layout.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_radio_channel), freq),
								RadioConfig2.isLegacyMode() ? "" : StringUtils.format2("%s:%s", getString(R.string.string_radio_frequency), StringUtils.formatDecimals(workModeConfig.protocolConfig.getFrequency(), 5, true)), "",
								"");
			
						if (DeviceCommandBase.getInstance().getRadioPowerLevels().size() > 1 ) {
							layout.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_radio_protocol), workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName()),
									StringUtils.format2("%s:%s", getString(R.string.string_radio_power), workModeConfig.protocolConfig.getPower().toString()), "", "");
						} else if (workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getId() >= 0x200) {
							layout.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_radio_protocol), workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName()),
									StringUtils.format2("%s:%s", getString(R.string.string_uhf_id),workModeConfig.protocolConfig.label), "", "");
						} else if (workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getChannels().size() >= 1) {
							layout.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_radio_protocol), workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName()),
									StringUtils.format2("%s:%d", getString(R.string.string_baud_rate), workModeConfig.protocolConfig.getChannelForRole(WorkMode2.Rover)), "", "");
						} else {
							layout.addLabelTextItem(1, StringUtils.format2("%s:%s", getString(R.string.string_radio_protocol), workModeConfig.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName()), "", "", "");
						}
					}
					break;
					
					// For a UHF link the relay editor returned network parameters, which go into
					// defaultRadio.
					case UHF:
						workModeConfig.defaultRadio.parse(data.getStringExtra("NetworkParam"));
						break;

					default:
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.button_Share:
			shareConfig();
			break;

		case R.id.button_Save_As:
			showSaveConfigDialog();
			break;

		case R.id.button_Apply:
			// The gate flag is captured on each click before applySettings reads it.
			applyPending = AppUtils.isAppReady();
			applySettings();
			break;

		case R.id.button_MountPoint:
			fetchMountPoints();
			break;
			
		case R.id.imageButton_NetworkMap:
		{
			Intent intent = new Intent(this, MountPointMapViewActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.button_Detail:
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
				Intent intent = new Intent(this, NetworkInformationActivity_Tersus.class);
				startActivity(intent);
			}
			break;

		case R.id.button_Start:
			startCorsConnection();
			break;

		case R.id.button_Stop:
			stopCorsConnection();
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflating replaces every view, so setupViews and refreshBasicInfo must run again. The
		// working copies survive because they are fields.
		setContentView(R.layout.activity_rover_mode_setting);

		setupViews();
	
		refreshBasicInfo();
	}

	/**
	 * True while the prompt gate in applySettings is still active for the current Apply click.
	 */
	private boolean   applyPending = false;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must exist before setupViews and refreshBasicInfo look up views.
		setContentView(R.layout.activity_rover_mode_setting);

		// Both masks come from the persisted CORS config, not from the device work state.
		ntripEncrypt = CorsParamConfig.getInstance().getEncryptMode();
		networkNtripEncrypt = CorsParamConfig.getInstance().getNetworkEncrypt();

		// The device's current settings seed both copies. networkConfig is then overwritten from
		// CorsParamConfig, so the app-side caster fields persist across sessions.
		basicParam.copyFrom(DeviceCommandBase.getInstance().workState.roverSetting);
		workModeConfig.copyFrom(DeviceCommandBase.getInstance().workState.connection);
		// This must follow the connection copy, otherwise that copy would replace the persisted
		// values.
		workModeConfig.networkConfig.loadFrom(CorsParamConfig.getInstance());
		
		String deviceParam = getIntent().getStringExtra("DeviceParameter");
		// A DeviceParameter extra replaces the connection, and networkConfig is copied from its
		// defaultRadio so both network parts agree.
		if (null != deviceParam && !deviceParam.isEmpty()) {
			ReceiverProfile workModeProfile = new ReceiverProfile();
			workModeProfile.parse(deviceParam);
			
			workModeConfig.copyFrom(workModeProfile.connection);
			// This overwrites the persisted networkConfig loaded above.
			workModeConfig.networkConfig.copyFrom(workModeConfig.defaultRadio);
		}
		
		setupViews();

		// The MQTT panel is built and made clickable only for one app id while the device is
		// connected. Its port and user follow the same CSV rules as in onActivityResult.
		if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CUSTOMIZE_A && DeviceConnectManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) {
			// use a delimiter "," to seperate different values
			final DelimitedRecord recordCsv = new DelimitedRecord();
			int count = recordCsv.split(SoftwareSettings.getInstance().getMqttParamConfig(), ",");

			CustomTextViewListLayout layout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_MQTT);
			layout.clearItems();

			layout.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_server_ip), recordCsv.getString(0)), 
					StringUtils.format2("%s:%d", getString(R.string.string_remote_port), (count > 2) ? recordCsv.getInt(1) : 1883), "", "");
			layout.addLabelTextItem(2, StringUtils.format2("%s:%s", getString(R.string.string_user), recordCsv.getString(2)), 
					StringUtils.format2("%s:%s", getString(R.string.string_password), "******"), "", "");
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RoverModeSettingActivity.this, EditMQTTParamConfigActivity.class);
					intent.putExtra("MQTTParamConfig", SoftwareSettings.getInstance().getMqttParamConfig());
					startActivityForResult(intent, R.id.linearLayout_MQTT);
				}
			});
		}

		refreshBasicInfo();
	}

	@Override
	public void onDestroy() {
		// Undoes setLocalOnly(true) from setupViews.
		DeviceConnectionManager.getInstance().setLocalOnly(false);
		
		if (null != messageHandler) {
			// Pending timeout ticks are removed, so timerTask cannot post a list result after the
			// screen is gone.
			messageHandler.removeCallbacks(timerTask);
		}
		
		super.onDestroy();
	}

	public void onEventMainThread(final StatusEvent event) {
		if (event == null) {
			return;
		}
		// Event handlers copy what they need into a Message and let messageHandler update the
		// views.
		Message message = new Message();

		Bundle bundle = new Bundle();
		bundle.putString("Status", event.getStatus());
		message.what = 1;
		message.setData(bundle);
		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
	}

	public void onEventMainThread(final DataEvent event) {
		if (null == event) {
			return;
		}

		// Only Rover-mode data counts. CORS-source links accept only non-network data, network
		// links accept only network data, and other links accept both.
		if (event.getWorkMode() != WorkMode2.Rover) {
			return;
		}

		if (workModeConfig.linkType.isCorsSource()) {
			if (event.isFromNetwork()) {
				return;
			}
		} else if (workModeConfig.linkType.isNetwork()) {
			if (!event.isFromNetwork()) {
				return;
			}
		}

		// Example: 100 bytes at 5.2 s and 200 at 5.9 s total 300. At 6.1 s a 50-byte event resets
		// the total to 50.
		if (lastByteTime / 1000 == System.currentTimeMillis() / 1000) {
			totalBytes += event.getLength();
		} else {
			lastByteTime = System.currentTimeMillis();
			totalBytes = event.getLength();
		}

		Message message = new Message();

		Bundle bundle = new Bundle();
		bundle.putInt("length", event.getLength());
		bundle.putInt("totalLength", totalBytes);

		message.what = 0;
		message.setData(bundle);
		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
	}

	public void onEventMainThread(final ConnectionChangedEvent event) {
		if (event == null) {
			return;
		}
		
		// A connection change only re-evaluates the Start, Stop and lock state.
		if (messageHandler != null) {
			messageHandler.sendEmptyMessage(6);
		}
	}

	public void onEventMainThread(final ConnectedEvent event) {
		if (event == null) {
			return;
		}
		
		// A new connection refreshes the basic info, which then refreshes the control state.
		if (messageHandler != null) {
			messageHandler.sendEmptyMessage(2);
		}
	}

	public void onEventMainThread(final ConfigEvent event) {
		if (null == event) {
			return;
		}

		// Only type-1 content for one command type on the vendor edition, in Rover mode with a
		// network link, is checked.
		if (event.getType() != 1) {
			return;
		}

		if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_TERSUS) {
			return;
		}

		if (!AppUtils.getAppId().isReceiverVendorEdition()) {
			return;
		}

		if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover) {
			return;
		}
		
		if (!workModeConfig.linkType.isNetwork()) {
			return;
		}
		
		// use a delimiter "," to seperate different values
		final DelimitedRecord recordCsv = new DelimitedRecord();
		recordCsv.split(event.getContent(), ",");

		int errorCode = 0;
		// Fields 1 to 5 are tested in order, and the first below 0.0001 gives the code. Example:
		// content x,1,1,0,1,1 fails at field 3, so code 3.
		if (recordCsv.getDouble(1) < 0.0001) {
			errorCode = 1;
		} else if (recordCsv.getDouble(2) < 0.0001) {
			errorCode = 2;
		} else if (recordCsv.getDouble(3) < 0.0001) {
			errorCode = 3;
		} else if (recordCsv.getDouble(4) < 0.0001) {
			errorCode = 4;
		} else if (recordCsv.getDouble(5) < 0.0001) {
			errorCode = 5;
		} else {
			errorCode = 0;
		}
		
		// The code is turned into a message by case 5 of messageHandler.
		Message message = new Message();
		message.what = 5;

		Bundle bundle = new Bundle();
		bundle.putInt("ErrorCode", errorCode);
		message.setData(bundle);
		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
	}

	public void onEventMainThread(final MountPointListEvent event) {
		if (event == null) {
			return;
		}

		// The success flag decides whether message 3 saves the table and which prompt it shows.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", event.isSuccess());

		message.what = 3;
		message.setData(bundle);
		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
		
		// 61 stops timerTask without it posting a timeout failure; see elapsedSeconds.
		elapsedSeconds = 61;
	}

	public void onEventMainThread(final LocationUpdateEvent event) {
		if (event == null) {
			return;
		}
		 
		// Only the command types flagged by this check, with the receiver in Rover mode, trigger
		// message 9.
		if (DeviceCommand2.getInstance().getCommandType().isHiTarget() && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) { 
			if (messageHandler != null) {
				messageHandler.sendEmptyMessage(9);
			}
		}
	}

	public void onEventMainThread(final CommandResultEvent event) {
		if (event == null) {
			return;
		}
		
		if (messageHandler != null) {
			messageHandler.sendEmptyMessage(10);
		}
	}

	public void onEventMainThread(final CountValueEvent event) {
		if (null == event) {
			return;
		}

		// Counts are shown only while this screen is in front.
		if (AppUtils.currentActivity != this) {
			return;
		}

		// Counts of 10 or more are ignored.
		if (event.getCount() >= 10) {
			return;
		}

		if (messageHandler != null) {
			// 0 opens the wait overlay through message 7, and 1 to 9 close it through message 8.
			messageHandler.sendEmptyMessage((event.getCount() == 0) ? 7 : 8);
		}
	}
}
