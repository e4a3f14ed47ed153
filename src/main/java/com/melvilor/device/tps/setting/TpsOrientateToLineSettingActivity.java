/*
 * Runs a total-station setup in which the station position and orientation come from two
 * measurements: one to a known point and one to a point on a line running due north or due east
 * from it. Each apply button sets pendingPointType and puts the instrument in measureMode. The
 * next SurveyResultEvent is stored in knownMeasure or axisMeasure, and handler message 1
 * recomputes orientateResult through IntersectionSolver. Saving sends a TpsSetupRecord to
 * TpsSetupPointSaveActivity. Its result builds tpsSetup, then checkAndSetAzimuth can run reset,
 * AngleEvent, handler message 3, the command queue and onDismissed. Every path ends in
 * saveSetupData, which logs, persists and finishes.
 */
package com.melvilor.device.tps.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CoordinateInputActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TpsSetupRecord;

import app.cad.element.PointEntity;
import app.device.control.AngleEvent;
import app.device.control.HeightEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.HorizontalDirection;
import app.survey.model.IntersectionSolver;
import app.survey.model.Observation;
import app.survey.model.ObservationBuffer;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Receives instrument events through the onEventMainThread overloads and bottom-menu clicks
 * through ItemClickListener; all shared state below is read and written on the main thread,
 * because those callbacks and the Handler run there.
 */
public class TpsOrientateToLineSettingActivity extends CommonEventBaseActivity implements ItemClickListener {

	/**
	 * -1 idle, 0 known point, 1 axis point
	 */
	private int						pendingPointType = -1;

	/**
	 * Stays null until TpsSetupPointSaveActivity returns a saved setup point. It must be set
	 * before checkAndSetAzimuth, because handler message 3 and the AngleEvent callback dereference
	 * it; saveSetupData skips logging and persisting while it is null.
	 */
	private OrientationData			tpsSetup = null;

	/**
	 * The known point the user picks or types; x holds north, y east and z height, as filled in
	 * onActivityResult.
	 */
	private PointEntity				knownPoint = new PointEntity();
	/**
	 * Observation to the known point; it only counts once isValid is true, after a
	 * SurveyResultEvent has been copied in while pendingPointType was 0.
	 */
	private Observation				knownMeasure = new Observation();

	/**
	 * Station position solved from both observations; null while either is missing or the solver
	 * fails. A non-null value enables saving and makes finish ask whether to apply it.
	 */
	private PointEntity				orientateResult = null;

	/**
	 * True means the second point lies on the line running east from the known point (the y axis),
	 * false the line running north (the x axis). It picks the solver branch and where saveResult
	 * places the axis point.
	 */
	private boolean					axisUseEast = true;
	/**
	 * Observation to the point on the axis line; it is filled when pendingPointType is 1.
	 */
	private Observation				axisMeasure = new Observation();

	/**
	 * Set just before resetToAzimuth so that the next AngleEvent, and only that one, starts the
	 * azimuth-setting sequence; the AngleEvent callback clears it.
	 */
	private boolean					waitingSetAzimuth = false;
	
    /**
     * Created on the main thread, so every message runs there. Message codes: 0 marks a
     * measurement or command as in progress, 1 applies a new observation, 2 ends a measurement
     * without new data, and 3 writes the azimuth to the instrument.
     */
    private Handler handler = new Handler()
    {
      @Override
      public void handleMessage(Message msg)
      {
        switch (msg.what)
        {
          // Posted by the apply buttons and by checkAndSetAzimuth right after they start an
          // instrument action.
          case 0:
              onAdjustStateChanged(true);
              break;
          // A fresh observation was stored, so the station is solved again before the point rows
          // are redrawn.
          case 1:
              refreshResult();
              refreshPointViews();
              onAdjustStateChanged(false);
              break;
          // A cancelled, failed or over-limit measurement: only the point rows are redrawn, and
          // the previous result stays.
          case 2:
              refreshPointViews();
              onAdjustStateChanged(false);
              break;
          // Posted 1000 ms after the AngleEvent. The bundle carries "SetAzimuth" in degrees,
          // already normalized, with the station offset added.
          case 3:
          	  onAdjustStateChanged(false);
          	  TpsSurveyController.getInstance().endAzimuthMode();
          	  
          	  // Leaves the instrument a 250 ms pause after azimuth mode ends; a further 100 ms
          	  // follows the init command, so each string is sent separately before the queued
          	  // commands go out.
          	  try {
          		  Thread.sleep(250);
      		  } catch (InterruptedException e1) {
      			  e1.printStackTrace();
      		  } 
          	  
          	  // The init command is optional per instrument command set; when it is null, nothing
          	  // is sent and no extra pause follows.
          	  if (null != TpsCommandBase.getCurrent().getInitCommand())
          	  {
          		TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getInitCommand());
              	try {
          		    Thread.sleep(100);
      		  	} catch (InterruptedException e1) {
      			  	e1.printStackTrace();
      		  	} 
          	  }
          	  
          	  Log.d("debugd", "SetAzimuth: " + msg.getData().getDouble("SetAzimuth"));
          	  // With a connection object, the azimuth is also pushed through it directly; the
          	  // queued command below is built in either case.
          	  if (null != DeviceConnection.getInstance())
          	  {
          		  DeviceConnection.getInstance().setAzimuth(msg.getData().getDouble("SetAzimuth"));
          	  }
          	  
          	  // Builds the queue that CustomCommandWaittingLayout sends. Each item waits for a
          	  // reply beginning with "@TPOK;"; the send and wait modes 3 and 9 are passed through
          	  // as they stand.
          	  ArrayList<CommandItem> cmdList = new ArrayList<CommandItem>();
          	  CommandItem cmdItem = new CommandItem();
          	  cmdItem.command = TpsCommandBase.getCurrent().getAzimuthCommand(msg.getData().getDouble("SetAzimuth"));
          	  cmdItem.responseHeader = "@TPOK;";
          	  cmdItem.sendMode = 3;
          	  cmdItem.waitMode = 9;
          	  cmdItem.description = AppUtils.getStringRes(R.string.command_function_set_horizontal_angle);
          	  cmdList.add(cmdItem);
          	  
          	  // The station-coordinate command is queued second, only when this license flag reads
          	  // zero and the command set gives a non-null string for tpsSetup.coord.
          	  if (SoftwareLicense.getInstance().getMenuFlags(MenuType.MENU_TYPE_NULL) == 0)
          	  {
                 String stationCommand = TpsCommandBase.getCurrent().getStationCommand(tpsSetup.coord);
        	  	 if (null!= stationCommand)
        	  	 {
            	  	CommandItem cmdStationItem = new CommandItem();
            	  	cmdStationItem.command = stationCommand;
            	  	cmdStationItem.responseHeader = "@TPOK;";
            	  	cmdStationItem.sendMode = 3;
            	  	cmdStationItem.waitMode = 9;
            	  	cmdStationItem.description = AppUtils.getStringRes(R.string.command_function_set_horizontal_angle);
            	  	cmdList.add(cmdStationItem);
        	  	 }
          	  }

          	  // replaceItems drops anything still queued, so only this azimuth sequence runs.
          	  // Starting the layout sends the queue, and its onDismissed callback then saves the
          	  // setup and closes the screen.
          	  TpsCommandManager.getInstance().replaceItems(cmdList);
          	  CustomCommandWaittingLayout cwl = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
          	  cwl.start();
          	  
        	  break;
        }
      }
    };
	
    /**
     * Gives the correction between the computed azimuth from the station to the known point and
     * the azimuth the instrument measured to it. Example: computed 45.0° and measured 44.99° give
     * 0.01° = 36″; 36.0 + 0.5 floors to 36, so the result is 0.01°. Reversed, −36 + 0.5 floors to
     * −36, giving −0.01°, which normalizes to 359.99°. Before any result exists it returns 0.
     */
    private double getAzimuthDifference() 
    {
    	if (null == orientateResult)
    	{
    		return 0.0;
    	}
    	
    	// Math.floor after adding 0.5 rounds seconds to the nearest for either sign; a negative
    	// difference is brought into range afterwards by
    	// normalizeAngle360.
    	return GeoMath.normalizeAngle360(Math.floor((orientateResult.azimuthTo(knownPoint) - knownMeasure.getAzimuth()) * 3600.0 + 0.5) / 3600.0);
    }

  /**
   * Binds every control of the inflated layout; it must run after each setContentView, because the
   * listeners belong to the view instances it finds.
   */
  private void initViews() {
    // 保存按钮
    bindClickListener(R.id.button_OK, new OnClickListener() {
        public void onClick(View v) {
          saveResult();
        }
    });

        // A tap on the background closes both floating button panels.
        bindClickListener(R.id.linearLayout_Main, new OnClickListener() {
            public void onClick(View v) {
                setViewVisibility(R.id.linearLayout_KnownButton, View.GONE);
                setViewVisibility(R.id.linearLayout_AxisButton, View.GONE);
        }
    });
    
    // The auto-aim button appears only when the command set has an auto-aim command; its icon
    // starts from the current lock state, and LockStateEvent updates it later.
    CustomActivityTitle customActivityTitle = findViewById(R.id.customActivityTitle);
    if (TpsCommandBase.getCurrent().getDefaultAutoAimCommand() != null) {
      customActivityTitle.setRightImageButton(getString(R.string.string_tps_aim), getDrawable(TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
      customActivityTitle.setOnImageRightClickListener(new OnClickListener() {
          public void onClick(View v) {
                    Intent intent = new Intent(AppUtils.appContext, TpsAutoControlActivity.class);
                    intent.getBooleanExtra("RemoteSurvey",  false);
                    startActivity(intent);
          }
      });
    }
    
		// Both the map-select and point-library buttons use request code button_KnownEdit, so
		// their results go through the same branch of onActivityResult as the coordinate editor.
		CustomLabelLayout labelLayout = findViewById(R.id.labelLayoutKnownPoint);
		labelLayout.setFuncBackground(R.drawable.icon_menu_select_point);
		labelLayout.setOnFuncClickListener(new OnClickListener() {
			public void onClick(View v) {
							startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.button_KnownEdit);
			}
		});
		labelLayout.setRightBackground(R.drawable.icon_list_select);
		labelLayout.setOnRightClickListener(new OnClickListener() {
			public void onClick(View v) {
                    Intent intentPointLibraryActivity = new Intent();
                    intentPointLibraryActivity.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intentPointLibraryActivity.setClass(TpsOrientateToLineSettingActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intentPointLibraryActivity, R.id.button_KnownEdit);
			}
		});

        // The known and axis panels work as a pair: opening one hides the other, and tapping an
        // open one closes it.
        bindClickListener(R.id.linearLayout_KnownPoint, new OnClickListener() {
            public void onClick(View v) {
                int viewVisibility = getViewVisibility(R.id.linearLayout_KnownButton);
                if (viewVisibility == View.VISIBLE) {
                    setViewVisibility(R.id.linearLayout_KnownButton, View.GONE);
                } else {
                    setViewVisibility(R.id.linearLayout_KnownButton, View.VISIBLE);
                    setViewVisibility(R.id.linearLayout_AxisButton, View.GONE);
                }
            }
        });
    bindClickListener(R.id.linearLayout_AxisPoint, new OnClickListener() {
        public void onClick(View v) {
            int viewVisibility = getViewVisibility(R.id.linearLayout_AxisButton);
            if (viewVisibility == View.VISIBLE) {
                setViewVisibility(R.id.linearLayout_AxisButton, View.GONE);
            } else {
                setViewVisibility(R.id.linearLayout_KnownButton, View.GONE);
                setViewVisibility(R.id.linearLayout_AxisButton, View.VISIBLE);
            }
        }
    });

        // Opens the coordinate editor prefilled with the current known point; the edited values
        // come back as PointNorth, PointEast and PointHeight extras.
        bindClickListener(R.id.button_KnownEdit, new OnClickListener() {
            public void onClick(View v) {
                setViewVisibility(R.id.linearLayout_KnownButton, View.GONE);

                Intent    intent = new Intent();
                intent.putExtra("VaildCoordType",  1);
                intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
                intent.putExtra("InputName", true);
                
                intent.putExtra("PointName", knownPoint.pointName);
                intent.putExtra("PointNorth", knownPoint.x);
                intent.putExtra("PointEast", knownPoint.y);
                intent.putExtra("PointHeight", knownPoint.z);
                intent.setClass(TpsOrientateToLineSettingActivity.this, CoordinateInputActivity.class);

                startActivityForResult(intent, R.id.button_KnownEdit);
            }
        });

          // Arms a known-point measurement: the instrument enters the selected mode, and the next
          // SurveyResultEvent lands in knownMeasure.
          bindClickListener(R.id.button_KnownApply, new OnClickListener() {
              public void onClick(View v) {
                  setViewVisibility(R.id.linearLayout_KnownButton, View.GONE);
                  TpsSurveyController.getInstance().enterMode(measureMode);
                  pendingPointType = 0;
                  handler.sendEmptyMessage(0);
              }
          });

          // Offers a two-item choice in which index 0 is the north line and index 1 the east line;
          // onActivityResult maps the returned index back the same way.
          bindClickListener(R.id.button_AxisEdit, new OnClickListener() {
              public void onClick(View v) {
                  setViewVisibility(R.id.linearLayout_AxisButton, View.GONE);

                  ArrayList<String> infoList = new ArrayList<String>();
                  infoList.add(getString(R.string.string_display_bar_to_north));
                  infoList.add(getString(R.string.string_display_bar_to_east));

                  Intent intent = new Intent();
                  intent.putExtra("title", getString(R.string.string_axis_point));
                  intent.putExtra("mode", 2);
                  intent.putStringArrayListExtra("valueList", infoList);
                  intent.putExtra("selectedIndex", axisUseEast ? 1 : 0);
                  intent.setClass(TpsOrientateToLineSettingActivity.this, CustomInputActivity.class);
                  startActivityForResult(intent, R.id.button_AxisEdit);
              }
          });

          // Arms an axis measurement in the same way as the known point, with pendingPointType 1.
          bindClickListener(R.id.button_AxisApply, new OnClickListener() {
              public void onClick(View v) {
                  setViewVisibility(R.id.linearLayout_AxisButton, View.GONE);
                  TpsSurveyController.getInstance().enterMode(measureMode);
                  pendingPointType = 1;
                  handler.sendEmptyMessage(0);
              }
          });

    // The measure-mode menu is built only when the instrument reports at least one supported mode.
    List<SurveyMode> modeList = TpsCommand.getInstance().getSupportedModes();
    if (null != modeList && modeList.size() > 0)
    {
      CustomToolMenuHorizontal toolMenu_Bottom = findViewById(R.id.tool_menu_bottom);
      toolMenu_Bottom.clearItems();
      toolMenu_Bottom.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
      toolMenu_Bottom.setToolMenuClickListener(this);
      toolMenu_Bottom.relayoutButtons();
    }
    bindClickListener(R.id.linearLayout_Antenna, new OnClickListener() {
        public void onClick(View v) {
            setViewVisibility(R.id.linearLayout_KnownButton, View.GONE);
            setViewVisibility(R.id.linearLayout_AxisButton, View.GONE);
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
          }
    });
    
		// The refresh button shows only when supportsF is true. It marks the state as adjusting,
		// then asks for a lock through the connection object or, without one, sends the config
		// command string.
		if (TpsCommand.getInstance().supportsF()) 
		{
			setViewVisibility(R.id.imageButton_Refresh, View.VISIBLE);
			bindClickListener(R.id.imageButton_Refresh, new OnClickListener() {
				public void onClick(View v) {
					onAdjustStateChanged(true);
					if (null != DeviceConnection.getInstance())
					{
						DeviceConnection.getInstance().lockOn();
					}
					else
					{
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getConfigCommand());
					}
				}
			});
		}
    // The station height starts from the stored orientation setup. refreshResult subtracts it from
    // the solved elevation, and saveResult stores it as heightOffset.
    setDistanceValue(R.id.editText_StationHeight, TpsOrientationSetup.getInstance().stationHeight);
    CustomInputView viewKeybord = findViewById(R.id.inputViewCustom);
    if (null != viewKeybord && SoftwareSettings.getInstance().isSupported()) {
        bindInputView(R.id.editText_StationHeight, viewKeybord);
    }

    UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
    // Label, target height in the project length unit and, for prism targets only, the prism
    // constant in mm. onActivityResult rebuilds the same string after the antenna settings screen
    // closes.
    String strAntenna = TpsAntennaConfig.getInstance().type.getLabel() + "," +
            StringUtils.formatWithPrecision(unitConverter.convertFromMeters(TpsAntennaConfig.getInstance().getValue()), true) + unitConverter.getSymbol();
    if (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM
            || TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
        strAntenna += "," + StringUtils.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismAngle(), true) + "mm";
    }
    setViewText(R.id.textView_AntennaValue, strAntenna);

    // Tapping the waiting overlay cancels the measurement in progress.
    CustomWaittingLayout viewWaitting = findViewById(R.id.waittingLayout);
    viewWaitting.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			cancelMeasure();
		}
	});

    // The command overlay sends the TpsCommandManager queue that handler message 3 fills.
    CustomCommandWaittingLayout viewCommandWaitting = findViewById(R.id.commandWaittingLayout);
    viewCommandWaitting.setCommandSendManage(TpsCommandManager.getInstance());
    // Both callbacks return the instrument to azimuth mode. Only onDismissed copies the current
    // azimuth into angleCorrection and calls saveSetupData, whatever bResult is, so the screen
    // closes there.
    viewCommandWaitting.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
      @Override
      public void onStopped()
      {
    	TpsSurveyController.getInstance().enterAzimuthMode();
      }
      
      @Override
      public void onDismissed(boolean bResult)
      {
    	TpsSurveyController.getInstance().enterAzimuthMode();
  		tpsSetup.angleCorrection = tpsSetup.getAzimuth();
  		saveSetupData();
      }
    });
  }

  /**
   * Decides whether to write the new azimuth to the instrument before saving. Offline, or with a
   * command set whose azimuth command is null (probed with 0.0), it saves at once.
   */
  private void checkAndSetAzimuth() {
  if (!TpsDeviceManager.getInstance().isOffline() && null != TpsCommandBase.getCurrent().getAzimuthCommand(0.0))
        {
          // With a model code the azimuth is set without asking. Otherwise a dialog asks, and "no"
          // saves the setup without touching the instrument.
          if (DeviceModel.hasModelCode()) {
             waitingSetAzimuth = true;
             TpsSurveyController.getInstance().resetToAzimuth();
             handler.sendEmptyMessage(0);
          }
          else
          {
              MessageDialog dialogSetAzimuth = new MessageDialog(this,  R.string.string_prompt, R.string.string_prompt_tps_set_angle, R.string.button_yes, R.string.button_no);
              dialogSetAzimuth.setListener(new MessageDialog.OnDialogButtonListener() {
                  @Override
                  public void onNegativeClick(View sender, DialogInterface dialog, int which) {
                      saveSetupData();
                  }

                  @Override
                  public void onPositiveClick(View sender, DialogInterface dialog, int which) {
                      waitingSetAzimuth = true;
                      TpsSurveyController.getInstance().resetToAzimuth();
                      handler.sendEmptyMessage(0);
                  }
              }).showQuietly();
          }
        }
        else
        {
            saveSetupData();
        }
  }

  /**
   * Clears the previous result and hides the result list first, so a missing observation or a
   * solver failure never leaves a stale station shown.
   */
  private void refreshResult() 
	{
		orientateResult = null;

		setViewVisibility(R.id.viewListLayout_Result, View.GONE);

		if (!knownMeasure.isValid() || !axisMeasure.isValid()) {
            return;
		}

		// Solves the station from the known point, both observations and the axis direction; null
		// means no solution and is reported to the user.
		orientateResult = IntersectionSolver.intersectTwoDistances(knownPoint,knownMeasure,axisMeasure, axisUseEast);
		if (null == orientateResult) {
            showMessageById(R.string.string_calculation_error);
            return;
		}
	
		// The displayed elevation is the solved z minus this station height; N and E follow the
		// north-first display setting.
		double antennaHeight = getProjectDoubleValue(R.id.editText_StationHeight);

		AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();
		UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

		CustomTextViewListLayout viewResult = findViewById(R.id.viewListLayout_Result);
		viewResult.setVisibility(View.VISIBLE);
		viewResult.clearItems();
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
            viewResult.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverter.convertFromMeters(orientateResult.x)));
            viewResult.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverter.convertFromMeters(orientateResult.y)));
		}
		else
		{
            viewResult.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverter.convertFromMeters(orientateResult.y)));
            viewResult.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverter.convertFromMeters(orientateResult.x)));
		}
		viewResult.addTextItem(getString(R.string.string_elevation), StringUtils.formatDefault(unitConverter.convertFromMeters(orientateResult.z - antennaHeight)));
		// Shows the rounded azimuth difference from getAzimuthDifference in the project angle
		// format.
		viewResult.addTextItem(getString(R.string.string_azimuth_diff), codeType.formatDefaultSettings(getAzimuthDifference(), true));
		
		setViewEnabled(R.id.button_OK, (null != orientateResult));
	}

  /**
   * Packs both points and observations into a TpsSetupRecord and hands it, as bytes, to the save
   * screen; the saved point comes back under request code button_OK. It does nothing before a
   * result exists.
   */
  private void saveResult() {
    if (null == orientateResult) {
            return;
    }

	TpsSetupRecord	tpsSetupRecord = new TpsSetupRecord();
	tpsSetupRecord.heightOffset = getProjectDoubleValue(R.id.editText_StationHeight);
	
	tpsSetupRecord.points.add(knownPoint);
	ObservationBuffer knownMesureBuff = new ObservationBuffer();
	knownMesureBuff.addFromObservation(knownMeasure);
    tpsSetupRecord.observations.add(knownMesureBuff);
	
	// Works on a copy, so axisMeasure itself is never changed by the face conversion below.
	Observation axispoint = new Observation();
	axispoint.copyFrom(axisMeasure);
	// When the two targets were measured on different faces, the axis observation is turned to the
	// known point's face. Example: HA 10° becomes 190°, and a displayed zenith of 92° becomes
	// 268°.
	if (knownMeasure.isFaceLeft() != axisMeasure.isFaceLeft())
	{
		axispoint.angleMode = VerticalAngleMode.TYPE_VERTICAL;
		axispoint.horizontalAngle = GeoMath.normalizeAngle360(axisMeasure.horizontalAngle + 180.0);
		axispoint.zenithAngle = 360.0 - axisMeasure.getDisplayZenith();
	}

	// The two getEastOffset values and the angle between the two azimuths go into the law of
	// cosines, giving the distance from the known point to the axis point. Example: 3 and 4 with a
	// 90° angle give √(9 + 16 − 0) = 5.
	double d1 = knownMeasure.getEastOffset();
	double d2 = axispoint.getEastOffset();
	double dx = knownMeasure.getAzimuth();
	double dh = axispoint.getAzimuth();
	double dlf2 = d1 * d1 + d2 * d2  - 2.0 * d1 * d2 * Math.cos((dh - dx)*Math.PI/ 180.0);		
	double sd = Math.sqrt(dlf2);

	// The axis point is placed sd along y (east) or x (north) from the known point, matching
	// axisUseEast.
	PointEntity axisPoint = new PointEntity();
	axisPoint.x = knownPoint.x + (axisUseEast ? 0.0 : sd);
	axisPoint.y = knownPoint.y + (axisUseEast ? sd : 0.0);
	// Its height is the station z plus the converted observation's getHorizontalDistance, minus
	// the target height set in targetSettings.
	axisPoint.z = orientateResult.z + axispoint.getHorizontalDistance() - axispoint.targetSettings.getValue();

	tpsSetupRecord.points.add(axisPoint);
	ObservationBuffer axisMesureBuf = new ObservationBuffer();
	axisMesureBuf.addFromObservation(axispoint);
	tpsSetupRecord.observations.add(axisMesureBuf);

	tpsSetupRecord.isValid();

    Intent intent = new Intent();
    // Proposes the next serial after the last visible point name, using the configured name step.
    intent.putExtra("PointName", StringUtils.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
    intent.putExtra("PointCode", "");
    intent.putExtra("TpsIntersectPositionData", tpsSetupRecord.toBytes());
    intent.setClass(TpsOrientateToLineSettingActivity.this, TpsSetupPointSaveActivity.class);
    startActivityForResult(intent, R.id.button_OK);
  }

  /**
   * Refreshes the distance reading only if a measurement was armed, then disarms it so a late
   * SurveyResultEvent is ignored, and redraws through message 2.
   */
  private void cancelMeasure() {
  if (this.pendingPointType >= 0) {
        TpsSurveyController.getInstance().refreshDistance();
  }
	
    this.pendingPointType = -1;
    this.handler.sendEmptyMessage(2);
  }

  /**
   * Lets the user choose the mode used by both apply buttons.
   */
  private void selectMeasureMode() {
    // 获取所有测量模式
    List<SurveyMode> mList = TpsCommand.getInstance().getSupportedModes();
    if (null == mList) {
          return;
    }

    // 构建模式列表
    ArrayList<String> modeValueList = new ArrayList<>();
    ArrayList<Integer> modeIntegerList = new ArrayList<>();
    for (int i = 0; i < mList.size(); i++) {
          SurveyMode mode = mList.get(i);
          // Tracking and continuous distance modes are left out of the choice; labels and codes
          // are kept in matching order.
          if (SurveyMode.MODE_SURVEY_DISTANCE_TRACKING != mode && SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE != mode) {
            modeValueList.add(mode.getLabel());
            modeIntegerList.add(mode.getCode());
          }
    }

    CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
        @Override
        public void onResult(String value, int index) {
            // The returned index goes through SurveyMode.fromCode, so it is treated as a mode
            // code, the same kind of value passed to setIndexList and setSelectedIndex.
            measureMode = SurveyMode.fromCode(index);
        }
    };

    new CustomInputActivity.Builder(this)
            .setTitle(AppUtils.getStringRes(R.string.string_tps_measure_mode))
            .setMode(2)
            .setValueList(modeValueList)
            .setIndexList(modeIntegerList)
            .setSelectedIndex(measureMode.getCode())
            .setResultListener(resultListener).startActivity();
  }

  /**
   * Starts as precision distance mode; only selectMeasureMode changes it.
   */
  private SurveyMode measureMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

	/**
	 * Calls the base finish directly, skipping the overridden finish below with its back-step
	 * handling and save prompt.
	 */
	private void finishActivity() 
	{					
    super.finish();
	}

	/**
	 * Redraws both point rows from the current fields: coordinates, and each observation or "?"
	 * placeholders with a green or red status.
	 */
	private void refreshPointViews() {
        UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

        setViewText(R.id.textView_KnownName, knownPoint.pointName);
        // An unnamed point at x and y of (near) zero, with |x| + |y| < 0.0001, is labelled as the
        // origin.
        if (knownPoint.pointName.isEmpty() && Math.abs(knownPoint.x) + Math.abs(knownPoint.y) < 0.0001) {
            setViewText(R.id.textView_KnownName, getString(R.string.cad_element_type_origin_point));
        }
        LinearLayout linearKnownPointValue = findViewById(R.id.linearLayout_KnownValue);
        linearKnownPointValue.removeAllViews();
        CustomLabelTextView labelKnownPoint = new CustomLabelTextView(linearKnownPointValue.getContext());
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            labelKnownPoint.setThreeLabels(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.x))),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.y))),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.z))));
        } else {
            labelKnownPoint.setThreeLabels(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.y))),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.x))),
                    StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.z))));
        }
        linearKnownPointValue.addView(labelKnownPoint);

        TextView textView = findViewById(R.id.textView_KnownLabel);
        CustomLabelTextView labelKnownMeasure = new CustomLabelTextView(linearKnownPointValue.getContext());
        if (knownMeasure.isValid()) {
            HorizontalDirection hdirection = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();

            AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();

            // HA is the azimuth mirrored for the horizontal display mode, plus its suffix; HD
            // shows getEastOffset and VD shows getHorizontalDistance, in the project length unit.
            labelKnownMeasure.setThreeLabels(StringUtils.format2("%s:%s", getString(R.string.string_tps_ha), codeType.formatWithMode(hdirection.mirrorAngle(knownMeasure.getAzimuth()), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hdirection.getSuffix()),
                    StringUtils.format2("%s:%s", getString(R.string.string_tps_hd), StringUtils.formatDefault(unitConverter.convertFromMeters(knownMeasure.getEastOffset()))),
                    StringUtils.format2("%s:%s", getString(R.string.string_tps_vd), StringUtils.formatDefault(unitConverter.convertFromMeters(knownMeasure.getHorizontalDistance()))));

            textView.setTextColor(Color.GREEN);
            textView.setText(AppUtils.getStringRes(R.string.string_measured));
        } else {
            labelKnownMeasure.setThreeLabels(StringUtils.format2("%s:%s", getString(R.string.string_tps_ha), "?"),
                    StringUtils.format2("%s:%s", getString(R.string.string_tps_hd), "?"),
                    StringUtils.format2("%s:%s", getString(R.string.string_tps_vd), "?"));

            textView.setTextColor(Color.RED);
            textView.setText(AppUtils.getStringRes(R.string.string_no_measure));
        }
        linearKnownPointValue.addView(labelKnownMeasure);

        setViewText(R.id.textView_AxisName, getString(axisUseEast ? R.string.string_display_bar_to_east : R.string.string_display_bar_to_north));
        LinearLayout linearAxisPointValue = findViewById(R.id.linearLayout_AxisValue);
        linearAxisPointValue.removeAllViews();

        textView = findViewById(R.id.textView_AxisLabel);
        CustomLabelTextView labelAxisMeasure = new CustomLabelTextView(linearAxisPointValue.getContext());
        if (axisMeasure.isValid()) {
            HorizontalDirection hdirection = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
            AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();

            labelAxisMeasure.setThreeLabels(StringUtils.format2("%s:%s", getString(R.string.string_tps_ha), codeType.formatWithMode(hdirection.mirrorAngle(axisMeasure.getAzimuth()), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hdirection.getSuffix()),
                    StringUtils.format2("%s:%s", getString(R.string.string_tps_hd), StringUtils.formatDefault(unitConverter.convertFromMeters(axisMeasure.getEastOffset()))),
                    StringUtils.format2("%s:%s", getString(R.string.string_tps_vd), StringUtils.formatDefault(unitConverter.convertFromMeters(axisMeasure.getHorizontalDistance()))));

            textView.setTextColor(Color.GREEN);
            textView.setText(AppUtils.getStringRes(R.string.string_measured));
        } else {
            labelAxisMeasure.setThreeLabels(StringUtils.format2("%s:%s", getString(R.string.string_tps_ha), "?"),
                    StringUtils.format2("%s:%s", getString(R.string.string_tps_hd), "?"),
                    StringUtils.format2("%s:%s", getString(R.string.string_tps_vd), "?"));

            textView.setTextColor(Color.RED);
            textView.setText(AppUtils.getStringRes(R.string.string_no_measure));
        }
        linearAxisPointValue.addView(labelAxisMeasure);
	}

    /**
     * Back closes one layer per press, in this order: keyboard, known panel, axis panel, waiting
     * overlay, command overlay. Only then does the screen close, asking first whether to apply a
     * computed result.
     */
    @Override
    public void finish() {
        View viewKeybord = findViewById(R.id.inputViewCustom);
        if (null != viewKeybord && viewKeybord.getVisibility() == View.VISIBLE) {
            viewKeybord.setVisibility(View.GONE);
            return;
        }

        int viewVisibility = getViewVisibility(R.id.linearLayout_KnownButton);
        if (viewVisibility == View.VISIBLE) {
            setViewVisibility(R.id.linearLayout_KnownButton, View.GONE);
            return;
        }

        viewVisibility = getViewVisibility(R.id.linearLayout_AxisButton);
        if (viewVisibility == View.VISIBLE) {
            setViewVisibility(R.id.linearLayout_AxisButton, View.GONE);
            return;
        }

        View vWaiting = findViewById(R.id.waittingLayout);
        if (null != vWaiting && vWaiting.getVisibility() == View.VISIBLE) {
            hideWaiting();
            return;
        }

        View vCommandWaiting = findViewById(R.id.commandWaittingLayout);
        if (null != vCommandWaiting && vCommandWaiting.getVisibility() == View.VISIBLE) {
            hideWaiting();
            return;
        }

        // Without a result there is nothing to save, so the screen closes without asking.
        if (null == orientateResult) {
            finishActivity();
            return;
        }

        MessageDialog dialogSave = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_apply_result, R.string.button_apply, R.string.button_no);
        dialogSave.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onNegativeClick(View sender, DialogInterface dialog, int which) {
                finishActivity();
            }

            @Override
            public void onPositiveClick(View sender, DialogInterface dialog, int which) {
                saveResult();
            }
        }).showQuietly();
    }

    /**
     * The measure-mode item opens the mode picker; any other menu index goes to the shared menu
     * helper.
     */
    @Override
    public void onItemClick(View view, int menuIndex) {
        if (FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal() == menuIndex) {
            selectMeasureMode();
        } else {
            SurveyMenuHelper.getInstance().handleMenuAction(menuIndex);
        }
    }

    /**
     * Result code 998 marks an accepted result here; any other code skips the branches further
     * down.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // For the offline angle and distance entry screens, a result that is not 998 or has no data
    // cancels the armed measurement.
    if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() ||
        requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
        if (resultCode != 998 || null == data) {
            cancelMeasure();
        }

        return;
    }

      // Only the low 16 bits of the request code are compared with 1774; when they match, the
      // antenna text is rebuilt whatever the result was.
      if (1774 == (requestCode & 0xFFFF)) {
          UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
          String strAntenna = TpsAntennaConfig.getInstance().type.getLabel() + "," +
                  StringUtils.formatWithPrecision(unitConverter.convertFromMeters(TpsAntennaConfig.getInstance().getValue()), true) + unitConverter.getSymbol();
          if (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM
                  || TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
              strAntenna += "," + StringUtils.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismAngle(), true) + "mm";
          }
          setViewText(R.id.textView_AntennaValue, strAntenna);
          return;
      }

        super.onActivityResult(requestCode, resultCode, data);

      if (resultCode == 998 && data != null)
      {
        if (R.id.button_OK == requestCode) 
    	{
    		// Reloads the point just saved, by its ObjectID; the record must be a TPS setup point,
    		// because its tpsPoint is cast to TpsSetupRecord below.
    		PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1));
    		if (null == pointRecord || pointRecord.getPointType() != PointType.POINT_TYPE_TPS_SETUP)
    		{
    			return;
    		}
    		
    		tagNEhCoord crdSource = pointRecord.getNeCoord();
    		
    		tpsSetup = new OrientationData();
    		tpsSetup.recordId = pointRecord.pointNumber;
    		tpsSetup.coord.pointName = pointRecord.name;
    		tpsSetup.coord.x = crdSource.getNorth();
    		tpsSetup.coord.y = crdSource.getEast();
    		tpsSetup.coord.z = crdSource.getHeight();
    		
    		tpsSetup.antennaHeight = ((TpsSetupRecord)pointRecord.tpsPoint).heightOffset;
    		
    		// The orientation is stored as azimuth type with a zero azimuth; the correction is the
    		// negated difference. Example: a difference of 0.01° gives angleCorrection −0.01°.
    		tpsSetup.type = BacksightType.TYPE_AZIMUTH;
    		tpsSetup.azimuth = 0.0;
    		tpsSetup.angleCorrection = 0.0 - getAzimuthDifference();
    		
    		// The face of the known-point observation is recorded, the same face saveResult
    		// converted the axis observation to.
    		tpsSetup.flipped = knownMeasure.isFaceLeft();
    		tpsSetup.displayTime2 = pointRecord.getTime().toString();
    		tpsSetup.timeKey = StringUtils.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());

            // tpsSetup is complete at this point, which the azimuth sequence and saveSetupData
            // both need.
            checkAndSetAzimuth();
    	}
        else if (requestCode == R.id.button_KnownEdit) {
            // An ObjectID of 0 or more means a database point was chosen. A missing ID (−1) means
            // coordinates came from the editor, and any missing coordinate extra becomes 0.0.
            long pointId = data.getLongExtra("ObjectID", -1);
            if (pointId >= 0) {
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);
                if (null == pointRecord) {
                    return;
                }

                knownPoint.pointName = pointRecord.name;
                tagNEhCoord crdSource = pointRecord.getNeCoord();
                knownPoint.x = crdSource.getNorth();
                knownPoint.y = crdSource.getEast();
                knownPoint.z = crdSource.getHeight();
            } else {
                knownPoint.pointName = data.getStringExtra("PointName");
                knownPoint.x = data.getDoubleExtra("PointNorth", 0.0);
                knownPoint.y = data.getDoubleExtra("PointEast", 0.0);
                knownPoint.z = data.getDoubleExtra("PointHeight", 0.0);
            }

            // Redraws only the known-point coordinate row, then re-solves with the new point.
            UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

            setViewText(R.id.textView_KnownName, knownPoint.pointName);
            LinearLayout linearKnownPointValue = findViewById(R.id.linearLayout_KnownValue);
            linearKnownPointValue.removeAllViews();
            CustomLabelTextView labelKnownPoint = new CustomLabelTextView(linearKnownPointValue.getContext());
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                labelKnownPoint.setThreeLabels(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.x))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.y))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.z))));
            } else {
                labelKnownPoint.setThreeLabels(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.y))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.x))),
                        StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(knownPoint.z))));
            }
            linearKnownPointValue.addView(labelKnownPoint);

            refreshResult();
        } else if (requestCode == R.id.button_AxisEdit) {
            // Index 1 selects the east line; any other value, including −1 when the extra is
            // absent, selects north.
            int nIndex = data.getIntExtra("selectedIndex", -1);
            axisUseEast = (nIndex == 1);
            setViewText(R.id.textView_AxisName, getString(axisUseEast ? R.string.string_display_bar_to_east : R.string.string_display_bar_to_north));
            refreshResult();
        }
      }
    }

  /**
   * Re-inflates the layout and rebinds all controls on a configuration change; the measurements
   * and result stay in fields, so the point rows can be redrawn from them.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    
    super.onConfigurationChanged(newConfig);
    
    setContentView(R.layout.activity_tps_orientate_to_line);
    initViews();
    refreshPointViews();
  }

  /**
   * The layout must be set before initViews, because initViews looks up its views by id.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tps_orientate_to_line);
    initViews();
    refreshPointViews();
  }

  // 接收TPS测量事件消息
    public void onEventMainThread(HeightEvent event) {
    // Only heights above 0.0001 overwrite the station height field; in every non-null case the
    // adjusting state is cleared.
    if (null == event) {
      return;
    }

    if (event.getHeight() > 0.0001) {
      setDistanceValue(R.id.editText_StationHeight, event.getHeight());
    }

    onAdjustStateChanged(false);
  }

  /**
   * Writes the station and orientation lines to the data log, stores the setup and sends it to a
   * custom-protocol instrument. The screen closes in every case, even when tpsSetup is null.
   */
  public void saveSetupData() 
  {
    // 设置测站信息
      if (null != tpsSetup)
      {
    	// The station line pads the point name right-aligned to 16 characters and the coordinates,
    	// station height and symbol name left-aligned to 16 each, after the "02RS" prefix.
    	PointEntity pt = tpsSetup.coord;
    	
    	// 记录文件
	  	String strLineGSI = StringUtils.format2("02%s%16s%-16s%-16s%-16s%-16s%-16s\r\n", "RS",
	  																						pt.pointName, 
	  																						StringUtils.formatDefault(pt.x), 
	  																						StringUtils.formatDefault(pt.y), 
	  																						StringUtils.formatDefault(pt.z),
	  																						StringUtils.formatDefault(tpsSetup.antennaHeight),
	  																						pt.symbolName);
        DataLogger.getInstance().write(strLineGSI);
        
        // 记录定向文件
	  	strLineGSI = StringUtils.format2("07NM%-16s%-16s%-16s%-16s\r\n", pt.pointName,
	  																	"",
	  																	"",
	  																	StringUtils.formatFixed(tpsSetup.getAzimuth(), 5));
        // The orientation line holds the point name, two empty 16-character fields and the azimuth
        // fixed to 5 decimals.
        DataLogger.getInstance().write(strLineGSI);	 
        
        // The setup is stored in the shared orientation object and then saved both on its own and
        // to the project.
        TpsOrientationSetup.getInstance().setOrientation(tpsSetup);
        TpsOrientationSetup.getInstance().save();
        TpsOrientationSetup.getInstance().saveToProject();

        // A custom command set with no connection object gets the serialized setup as a
        // "TS,SET,SETUP," string.
        if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_CUSTOM) {
          if (null == DeviceConnection.getInstance()) {
            String str = StringUtils.format2("TS,SET,SETUP,%s\r\n", tpsSetup.serialize(TpsCommand.getInstance().isEnabledB()));
            TpsDeviceManager.getInstance().sendString(str);
          }
        }
      }

      finishActivity();
  }

    // 接收TPS视觉锁定消息
    public void onEventMainThread(LockStateEvent event) {
        // Swaps the title's right button between the locked and auto-aim label and icon.
        if (null == event) {
            return;
        }

        boolean isLocked = event.isLocked();

        CustomActivityTitle customActivityTitle = findViewById(R.id.customActivityTitle);
        String rightImageLabel = getString(isLocked ? R.string.string_tps_locked : R.string.string_tps_aim);
        int rightImageResId = isLocked ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto;
        customActivityTitle.setRightImageButton(rightImageLabel, getDrawable(rightImageResId));
    }

  // 接收TPS测量事件消息
    public void onEventMainThread(SurveyResultEvent event) {
        // A missing event or observation counts as a failed survey; the armed measurement is
        // dropped and the rows are redrawn through message 2.
        if (null == event || null == event.getObservation()) {
            showMessageById(R.string.string_prompt_survey_failed);
            this.pendingPointType = -1;
            this.handler.sendEmptyMessage(2);
            return;
        }

    // A distance beyond the configured limit is rejected: the toast shows the measured distance
    // and the limit, both in the project unit.
    if (event.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance()) {
      this.pendingPointType = -1;
      this.handler.sendEmptyMessage(2);

        UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
          String strPromptDistanceLimit = StringUtils.format2("%s [%s > %s]", getString(R.string.string_message_prompt_distance_limit_over),
                  StringUtils.formatWithPrecision(unitConverter.convertFromMeters(event.getDistance()), true) + unitConverter.getSymbol(),
                  StringUtils.formatWithPrecision(unitConverter.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true) + unitConverter.getSymbol());
          AppUtils.showToast(strPromptDistanceLimit, true);
          return;
    }

    // Stores the observation only when a measurement is armed: 0 for the known point, 1 for the
    // axis. Events that arrive while idle (−1) are ignored.
    if (this.pendingPointType >= 0) {
      if (0 == this.pendingPointType) {
            this.knownMeasure.copyFrom(event.getObservation());
      }
      else if (1 == this.pendingPointType) {
            this.axisMeasure.copyFrom(event.getObservation());
      }

      // The measurement is disarmed before message 1 is posted, so each apply stores at most one
      // observation.
      this.pendingPointType = -1;

      this.handler.sendEmptyMessage(1);
    }
  }

  // 接收TPS测量事件消息
    public void onEventMainThread(AngleEvent event) {
    // Angle events matter only during the azimuth-setting sequence.
    if (null == event) {
      return;
    }
    
    // 测站定向
    if (waitingSetAzimuth)
    {
    	// Cleared at once, so that later angle events do not post message 3 again.
    	waitingSetAzimuth = false;
    	TpsSurveyController.getInstance().setModeFromInstrument();
    	Message message = new Message();
    	message.what = 3;
		Bundle bundle = new Bundle();
		// The instrument angle plus the station offset, normalized. Example: 350° plus 20° gives
		// 370°, which becomes 10°.
		bundle.putDouble("SetAzimuth", GeoMath.normalizeAngle360(event.getAngle() + tpsSetup.getNehOffset()));
		message.setData(bundle);
    	if (handler != null) {
              // Posted 1000 ms later, so message 3 runs after the mode change requested just
              // above.
              handler.sendMessageDelayed(message, 1000);
    	}
     }
  }
}
