package com.melvilor.survey;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.correct.NetworkMapCorrectCalculateActivity;
import com.melvilor.slam.SlamFlags;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.TextPointSurveyActivity;
import app.entity.table.EntityLayer;
import app.cad.element.EntityType;
import java.util.ArrayList;

/**
 * Survey screen that hosts the map or draw panel, quick codes, point recording and CAD entity
 * editing. The back key unwinds one UI layer per press through finish().
 */
public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {

  // 当前工作模式
  private ArrayList<WorkMode2> workModeStack = new ArrayList<WorkMode2>();

  // 快速编码适配器
  private CustomGridQuickCodeAdapter quickCodeAdapter = new CustomGridQuickCodeAdapter(false);

  // Google地图控件
  private GoogleMap                  googleMap        = null;

  //naver地图控件
  private com.naver.maps.map.MapView naverMapView = null;
  private NaverMap naverMap = null;
  private boolean mapReady = false;

  // Daum地图控件
  private net.daum.mf.map.api.MapView daumMapView = null;

  private Handler            messageHandler;
  private DrawPanelView      drawPanelView = null;

  private FunctionType       functionType = FunctionType.FUNCTION_TYPE_NULL;

  private boolean needRefresh = false;
  private boolean isPaused = false;
  private boolean isExiting = false;


  /**
   * Each check below consumes one back press and returns, from the most transient state to the
   * least. Only when nothing is open does resetAfterFinish() run. Reordering the checks changes
   * which layer a press closes.
   */
  @Override
  public void finish() {
    View viewCustom = findViewById(R.id.inputViewCustom);
    if (viewCustom != null && viewCustom.getVisibility() == View.VISIBLE) {
      viewCustom.setVisibility(View.GONE);
      return;
    }

    // While the record button is selected a point is being captured, so back is ignored rather
    // than interrupting it.
    if (((ImageButton) findViewById(R.id.imageButton_Record)).isSelected()) {
      return;
    }

    // An active record state is re-checked instead of leaving the screen. The tip bar is hidden
    // because the pending record no longer needs it.
    if (SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL) {
      SurveyRecord2.createRecord().checkReady();
      setViewVisibility(R.id.linearLayout_Tip, View.GONE);
      return;
    }

    if (quickCodeAdapter.isEditMode()) {
      quickCodeAdapter.setEditMode(false);
      updateRadioButtons();
      return;
    }

    if (getFunctionType() != FunctionType.FUNCTION_TYPE_NULL) {
      setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
      return;
    }

    // In select mode with a pending caller function, the user is returned to the activity that
    // requested the selection. Only the network map display has a target; other functions only pop
    // the mode.
    if (getWorkMode().isSelectMode() && functionType != FunctionType.FUNCTION_TYPE_NULL) {
      Intent intentReturn = new Intent();
      intentReturn.putExtra("ReturnToSurveyMain", true);
      switch (functionType) {
        case FUNCTION_TYPE_NETWORK_MAP_DISPLAY:
          intentReturn.setClass(AppUtils.currentActivity, NetworkMapCorrectCalculateActivity.class);
          break;
        default:
          intentReturn = null;
          break;
      }

      // Pop before reading the new top; the size guard keeps get(size - 1) valid.
      if (workModeStack.size() > 1) {
        workModeStack.remove(workModeStack.size() - 1);

        applyWorkMode(workModeStack.get(workModeStack.size() - 1));
      }

      if (null != intentReturn) {
        // Screen point catching is turned off so the returned selection does not keep snapping CAD
        // points.
        if (drawPanelView != null && drawPanelView.isScreenCatchCadPoint()) {
          drawPanelView.setScreenCatchCadPoint(false);
        }

        // The function ordinal doubles as the request code. The function is cleared afterwards so
        // a later back press does not relaunch it.
        AppUtils.startActivityForResult(intentReturn, functionType.getOrdinal());
        functionType = FunctionType.FUNCTION_TYPE_NULL;
        return;
      }
    }

    // Continuous recording must be stopped through the confirmation dialog before the screen can
    // go back further.
    if (SurveyRecord2.createRecord().getDataSource().isContinuous() && SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL) {
      showStopRecordingDialog(true);
      return;
    }

    if (getWorkMode().isGeometryType()) {
      if (EntityLayer.getInstance().hasShapeData()) {
        if (EntityLayer.getInstance().isMovable()) {
          // The shape is still editable, so ask whether to save it. Both answers call finish()
          // again to keep unwinding once the entity is saved or discarded.
          MessageDialog dialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_cad_entity_save_create, R.string.button_yes, R.string.button_no);
          dialog.setListener(new MessageDialog.OnDialogButtonListener() {

            @Override
            public void onPositiveClick(View view, DialogInterface dialog,
                int button) {
              finishSurveyPoint(false);
              finish();
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialog, int button) {
              applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
              finish();
            }
          }).show2();

          return;
        }

        applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
      }
      else {
        // No shape was drawn, so only the editing state is dropped, and the code falls through to
        // the later checks in the same press.
        EntityLayer.getInstance().clearEditing();
      }
    }
    else if (findViewById(R.id.linearLayout_Function).getVisibility() == View.VISIBLE ||
        findViewById(R.id.linearLayout_SelectButton).getVisibility() == View.VISIBLE ||
        findViewById(R.id.linearLayout_MultiSelectButton).getVisibility() == View.VISIBLE) {

      // A partly built entity can be completed, so the user chooses between saving it and
      // resetting the survey mode. Otherwise multi-select is left and the mode reset directly.
      if (CadDataManager.getInstance().canFinishEntity()) {
        MessageDialog dialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_cad_entity_save_create, R.string.button_yes, R.string.button_no);
        dialog.setListener(new MessageDialog.OnDialogButtonListener() {

          @Override
          public void onPositiveClick(View view, DialogInterface dialog,
              int button) {
            finishSurveyPoint(false);
          }

          @Override
          public void onNegativeClick(View view, DialogInterface dialog,
              int button) {
            resetSurveyMode();
          }
        }).show2();
      }
      else {
        exitMultiSelect();
        resetSurveyMode();
      }

      return;
    }

    if (workModeStack.size() > 1) {
      // With the close prompt disabled in StakeoutConfig, the mode is popped straight away.
      if (!StakeoutConfig.getInstance().isPromptCloseDialog()) {
        if (this.workModeStack.size() > 1) {
          // Hold position belongs to the mode being left and must not carry into the restored one.
          if (getDrawPanel().isHoldPosition()) {
            getDrawPanel().setHoldPosition(false);
          }

          this.workModeStack.remove(this.workModeStack.size() - 1);

          applyWorkMode(this.workModeStack.get(this.workModeStack.size() - 1));
        }
        return;
      }

      LinearLayout layout = (LinearLayout) AppUtils.currentActivity.getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
      final CheckBox affirmCheckBox = (CheckBox) layout.findViewById(R.id.checkBox_Affirm);
      affirmCheckBox.setText(getString(R.string.string_no_prompt));

      TextView textViewMessage = (TextView) layout.findViewById(R.id.textView_Message);
      textViewMessage.setText(getString(R.string.string_prompt_end_current_task));

      new MessageDialog(AppUtils.currentActivity, layout, getString(R.string.string_prompt), getString(R.string.button_ok), getString(R.string.button_cancel), false)
          .setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View view, DialogInterface dialog, int button) {
              // Ticking the box turns off future prompts, and the setting is saved immediately so
              // it persists.
              if (affirmCheckBox.isChecked()) {
                StakeoutConfig.getInstance().setPromptCloseDialog(false);
                StakeoutConfig.getInstance().save();
              }

              // The size is checked again because the stack may have changed while the dialog was
              // open.
              if (workModeStack.size() > 1) {
                if (getDrawPanel().isHoldPosition()) {
                  getDrawPanel().setHoldPosition(false);
                }

                workModeStack.remove(workModeStack.size() - 1);
                applyWorkMode(workModeStack.get(workModeStack.size() - 1));
              }
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialog, int button) {

            }
          }).show2();
      return;
    }

    resetAfterFinish();
  }

  /**
   * Hardware record key. It returns true in every path so the key is always consumed.
   */
  @Override
  protected boolean onCustomKeyDown() {
    if (isDeviceReady()) {
      if (SurveyRecord2.createRecord().getRecordState() == RecordState.RECORD_STATE_NULL) {
        // With TPS enabled and not in distance mode, the first press only switches the instrument
        // to its default mode and shows the TPS close button. A later press records.
        if (SettingsStore.getInstance().getTpsSettings().isEnabled() && !TpsSurveyController.getInstance().isDistanceMode()) {
          TpsSurveyController.getInstance().enterDefaultMode();
          setViewVisibility(R.id.imageButton_Save, View.GONE);
          setViewVisibility(R.id.imageButton_TpsClose, View.VISIBLE);
        }
        else {
          SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
        }
      }
      else {
        SurveyRecord2.createRecord().checkReady();
      }
    }
    else if (DeviceConnectionManager.getInstance().isSlamActive()) {
      // In SLAM mode the key toggles point saving. Stopping is always allowed, but starting needs
      // at least one satellite.
      if (SlamFlags.pointSaveActive) {
        SlamFlags.pointSaveActive = false;
      }
      else {
        if (LocationManager2.getInstance().getSatelliteCount() <= 0) {
          AppUtils.showToast(AppUtils.getStringRes(R.string.string_slam_solution_no_ready));
          return true;
        }

        SlamFlags.pointSaveActive = true;
      }

      ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(SlamFlags.pointSaveActive);
      updateRecordButton();
    }
    else {
      // With no record in progress a smoothed point is started; otherwise the pending record is
      // re-checked.
      if (SurveyRecord2.createRecord().getRecordState() == RecordState.RECORD_STATE_NULL) {
        SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
      }
      else {
        SurveyRecord2.createRecord().checkReady();
      }
    }

    return true;
  }

  @Override
  public void onItemClick(View view, int position) {
    // The text point survey item acts as back only when that activity is running and nothing else
    // is open. That means no stacked mode, no quick-code edit and no active function.
    if (FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal() == position && TextPointSurveyActivity.isRunning && workModeStack.size() <= 1 && !quickCodeAdapter.isEditMode() && getFunctionType() == FunctionType.FUNCTION_TYPE_NULL) {

      finish();
    }
    else if (!SurveyMenuHelper.getInstance().isPanelReady()|| FunctionType.FUNCTION_TYPE_MOVE_LOCK.getOrdinal() == position) {
      SurveyMenuHelper.getInstance().handleMenuAction(position);
    }
  }

  @Override
  public void onPointLocated(String local_pt, double n, double e,double h) {
    // Local NEH is converted to latitude and longitude for the navigation URI.
    tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(n, e,h);
    try {
      Uri gmmIntentUri = Uri.parse("google.navigation:q=" + String.valueOf(blh.getLatitude()) + "," + String.valueOf(blh.getLongitude()));
      Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
      // Turn-by-turn navigation in Google Maps is preferred. Otherwise, any app handling a generic
      // geo: URI is used.
      if (!AppUtils.isNavigationDisabled() && mapIntent.resolveActivity(getPackageManager()) != null) {
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
      }
      else {
        // 使用通用地理位置意图
        Uri earthIntenUri = Uri.parse("geo:" + String.valueOf(blh.getLatitude()) + "," + String.valueOf(blh.getLongitude()));
        mapIntent = new Intent(Intent.ACTION_VIEW, earthIntenUri);
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
          startActivity(mapIntent);
        }
      }
    }
    catch (Exception e2) {
    }
  }

  /**
   * May be called off the UI thread, so the result is posted as message 0x03 with "Valid" and
   * "Error" extras. The message is dropped if no handler exists yet.
   */
  @Override
  public void onMessage(boolean bSuccess, String message) {
    Message msg = new Message();
    msg.what = 0x03;
    Bundle bundle = new Bundle();
    bundle.putBoolean("Valid", bSuccess);
    bundle.putString("Error", message);
    msg.setData(bundle);

    if (messageHandler != null)
      messageHandler.sendMessage(msg);
  }

  @Override
  public void onDrawEntityType(EntityType entityType) {
    applyEntitySelection(null, entityType);
  }

  @Override
  public DrawPanelView getDrawPanel() {
    return drawPanelView;
  }

  @Override
  public void onClear() {
    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
    updateRecordButton();
  }

  /**
   * With double-click shortcuts on and no current entity, the drag is claimed and message 0x2F is
   * posted to the handler.
   */
  @Override
  public boolean canStartDrag() {
    if (ShortCutSettings.getInstance().isDoubleClickEnabled() && !CadDataManager.getInstance().hasCurrentEntity()) {
      messageHandler.sendEmptyMessage(0x2F);
      return true;
    }
    return false;
  }

  /**
   * The finish notification is posted as message -1 so it is handled on the handler's thread.
   */
  @Override
  public void onFinish2() {
    if (messageHandler != null) {
      messageHandler.sendEmptyMessage(-1);
    }
  }
}
