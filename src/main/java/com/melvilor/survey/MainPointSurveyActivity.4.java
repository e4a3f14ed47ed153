package com.melvilor.survey;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuConfig;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.AddQuickCodingActivity;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecord2;
import java.util.ArrayList;
import app.map.view.MeasureOverlay;
import org.osmdroid.views.MapView;

/**
 * 坐标测量界面.
 */
public class MainPointSurveyActivity extends CommonEventBaseActivity implements OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener
{
	private HeadingSensorListener pointSurveyHelper;

	private RecyclerView recyclerView = null;

	private CustomGridQuickCodeAdapter m_quickCodeAdapter = new CustomGridQuickCodeAdapter(false);

	private ArrayList<String> itemNameList = new ArrayList<String>();

	private GoogleMap googleMap = null;
	private MapView mapView = null;
	private NaverMap naverMap = null;
	private boolean mapReady = false;
	private Bundle savedState = null;
	private net.daum.mf.map.api.MapView daumMapView = null;
	private com.yandex.mapkit.mapview.MapView yandexMapView = null;

	private DrawPanelView drawPanelView = null;
	private boolean compassVisible = false;

	private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;
	private boolean bAddQuickCode = false;
	private boolean bShowButton = false;
	private boolean bSurveySettings = false;
	private boolean bSectionMove = false;
	private boolean bPressHorizontal = false;
	private boolean bDeleting = false;
	private boolean bMenuShown = false;
	private boolean bMenuLocked = false;
	private int m_nCurrent = 0;
	private int selectedIndex = -1;
	private boolean bLayoutBusy = false;

	private final int positiveButtonId;
	private final int storageTitleId;
	private final int unlockedPromptId;
	private final int lockedTitleId;
	private final int negativeButtonId;
	private final int breakButtonId;

	public static boolean hasPendingRefresh = false;

	private void initLayout()
	{
		// All state flags are reset at the start, so calling this again starts from a known state.
		bLayoutBusy = false;
		bSectionMove = false;
		bSurveySettings = false;
		bPressHorizontal = false;
		bDeleting = false;
		bMenuShown = false;
		bMenuLocked = false;
		m_nCurrent = 0;
		selectedIndex = -1;

		drawPanelView = (DrawPanelView) findViewById(R.id.view_DrawPanel);

		bindClickListener(R.id.linearLayout_Antenna, this);
		bindClickListener(R.id.linearLayout_AntennaSetting, this);
		bindClickListener(R.id.linearLayout_ModeValue, this);
		bindClickListener(R.id.button_Continue, this);
		bindClickListener(R.id.button_Finish, this);
		bindClickListener(R.id.note_attr, this);
		bindClickListener(R.id.note_finish, this);
		bindClickListener(R.id.imageButton_Refresh, this);
		bindClickListener(R.id.imageButton_ClearCache, this);
		bindClickListener(R.id.imageButton_Slam, this);
		bindClickListener(R.id.imageButton_AirCamera, this);
		bindClickListener(R.id.imageButton_LaserCamera, this);
		bindClickListener(R.id.imageButton_LaserRotate, this);
		bindClickListener(R.id.imageButton_LaserCalculate, this);
		bindClickListener(R.id.imageButton_ZoomIn, this);
		bindClickListener(R.id.imageButton_ZoomOut, this);

		if (SettingsStore.getInstance().getValidDeviceType() == DeviceType2.TYPE_SLAM && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY)
		{
			CustomImageButton imageButton = (CustomImageButton) findViewById(R.id.imageButton_Slam);
			imageButton.setVisibility(View.VISIBLE);
			imageButton.setBackgroundResource(FunctionType.FUNCTION_TYPE_SFIX_SURVEY.isChecked() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);

			setViewVisibility(R.id.imageButton_AirCamera, View.VISIBLE);
		}

		// The move up and move down buttons are only wired when the layout shows move up. Between
		// them, only one of the settings panel and the move down button is visible at a time.
		if (View.VISIBLE == getViewVisibility(R.id.button_MoveUp))
		{
			bindClickListener(R.id.button_MoveUp, new OnClickListener(){
				public void onClick(View v)
				{
					setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
					setViewVisibility(R.id.button_MoveDown, View.VISIBLE);
				}
			});

			bindClickListener(R.id.button_MoveDown, new OnClickListener(){
				public void onClick(View v)
				{
					setViewVisibility(R.id.linearLayout_SurveySettings, View.VISIBLE);
					setViewVisibility(R.id.button_MoveDown, View.GONE);
				}
			});
		}

		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Imu);
		imageButton.setOnClickListener(this);
		imageButton.setImageResource(SettingsStore.getInstance().getValidCoordinateSensorMode().getIcon());

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputViewCustom);
			bindInputView(R.id.editText_Code, inputViewCustom);
			bindInputView(R.id.editText_Mileage, inputViewCustom);
			bindInputView(R.id.editText_Offset, inputViewCustom);
			bindInputView(R.id.editText_MeasureHeight, inputViewCustom);
			bindInputView(R.id.text_function_value, inputViewCustom);
		}

		final CustomImageButton imageButtonSave = (CustomImageButton) findViewById(R.id.imageButton_Save);
		imageButtonSave.setOnClickListener(this);
		imageButtonSave.setBackgroundResource(PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);

		CustomImageButton imageButtonTpsClose = (CustomImageButton) findViewById(R.id.imageButton_TpsClose);
		imageButtonTpsClose.setOnClickListener(this);

		if (AppUtils.isTpsDevice())
		{
			// The TPS switch button is only shown when getPlainText() returns something other than
			// null.
			setViewVisibility(R.id.button_Switch, TpsCommandBase.getInstance3().getPlainText() != null ? View.VISIBLE : View.GONE);

			bindClickListener(R.id.button_Switch, new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (SurveyMenuHelper.getInstance().isPanelReady())
					{
						return;
					}

					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getMenuAction());
				}
			});

			CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
			autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2()
			{
				@Override
				public void onFinished()
				{
				}

				@Override
				public void onFailed(int nReson)
				{
				}
			});
		}

		if (AppUtils.getSettings().isCodeSpinnerEnabled())
		{
			((CustomEditTextCodeSpinner)findViewById(R.id.editText_Code)).setTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s)
				{
					// Each change to the code is passed on first. The layer and connection lookups
					// only run when a code library is loaded and the text matches a code in it.
					String codeText = s.toString();
					onCodeTextChanged(codeText);

					CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
					if (codeLibrary != null)
					{
						CadEntity cadEntity = codeLibrary.findCode(codeText);
						// 处理属性编码
						if (cadEntity != null && !cadEntity.defaultLayer.isEmpty())
						{
							// A code with a default layer makes that layer current in the project.
							// The CAD active layer follows only when layer sync is enabled in the
							// CAD config.
							ProjectDatabase.getInstance().setCurrentLayer(cadEntity.defaultLayer, cadEntity.colorValue, true);
							if (CadConfig.getInstance().isSyncActivityLayer())
							{
								CadDataManager.getInstance().setActiveLayer(cadEntity.defaultLayer, cadEntity.colorValue, cadEntity.textSize, cadEntity.rotation, true);
							}

							updateModeValue();
						}

						// 处理连接编码
						if (cadEntity != null && cadEntity.connectType != ConnectType2.TYPE_CONNECT_NULL && !cadEntity.getEffectiveLabel().isEmpty())
						{
							CadDataManager.getInstance().setActiveLayer(cadEntity.getEffectiveLabel(), cadEntity.defaultColor, cadEntity.textSize, cadEntity.rotation, true);
							updateModeValue();
						}
					}
				}
			});
		}

		bindClickListener(R.id.imageButton_Minus, new OnClickListener(){
			public void onClick(View v)
			{
				// Every editing control here returns early while the move lock is on, so nothing
				// changes the survey inputs in that state.
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isChecked())
				{
					return;
				}
				
				// The note number does not go below 1. Pressing minus at 1 leaves the text as it
				// is, but onNoteStepChanged still runs.
				int num = getIntText(R.id.textView_Note);
				if (num > 1)
				{
					setViewText(R.id.textView_Note, TextFormat.formatInt(num - 1));
				}

				onNoteStepChanged();
			}
		});

		bindClickListener(R.id.imageButton_Plus, new OnClickListener(){
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isChecked())
				{
					return;
				}
				
				int num = getIntText(R.id.textView_Note);
				setViewText(R.id.textView_Note, TextFormat.formatInt(num + 1));

				onNoteStepChanged();
			}
		});

		bindClickListener(R.id.layoutSelectEdit_Note, new OnClickListener(){
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isChecked())
				{
					return;
				}
				
				Intent intent = new Intent();
				intent.putExtra("title", getString(R.string.string_line_name));
				intent.putExtra("mode", 1);
				intent.putStringArrayListExtra("valueList", itemNameList);
				intent.putExtra("SelectedValue", getTextValue(R.id.textView_Note));
				intent.setClass(MainPointSurveyActivity.this, CustomInputActivity.class);
				// Request code 1573 identifies the line-name pick when the result comes back. Mode
				// 1 with valueList shows itemNameList as choices, with the current note
				// preselected.
				startActivityForResult(intent, 1573);
			}
		});

		// Device type 2 selects secondary mode, which also sets the info view to one row instead
		// of two.
		SurveyMenuConfig.secondaryMode = (AppUtils.getDeviceType() == 2);

		CustomInfoView customInfoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
		customInfoView.setRowCount(SurveyMenuConfig.secondaryMode ? 1 : 2);

		bindClickListener(R.id.layout_des_direction, new OnClickListener(){
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isChecked())
				{
					return;
				}
				
				// The stake icon mode is a single setting shared by both direction layouts, so
				// toggling it here also changes the height icon shown by the other layout once its
				// views refresh.
				boolean isValue = !StakeoutConfig.getInstance().isDisplayStakeIconMode();
				StakeoutConfig.getInstance().setDisplayStakeIconMode(isValue);

				setViewVisibility(R.id.layout_des_direction_min, isValue ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.layout_des_direction_max, isValue ? View.VISIBLE : View.GONE);
				refreshStakeoutDisplay();
			}
		});
		// The initial visibility is set from the stored mode so that the layout matches the
		// setting before any tap.
		setViewVisibility(R.id.layout_des_direction_min, StakeoutConfig.getInstance().isDisplayStakeIconMode() ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.layout_des_direction_max, StakeoutConfig.getInstance().isDisplayStakeIconMode() ? View.VISIBLE : View.GONE);

		bindClickListener(R.id.layout_dsm_direction, new OnClickListener(){
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isChecked())
				{
					return;
				}

				boolean isValue = !StakeoutConfig.getInstance().isDisplayStakeIconMode();
				StakeoutConfig.getInstance().setDisplayStakeIconMode(isValue);

				setViewVisibility(R.id.img_dms_height, isValue ? View.VISIBLE : View.GONE);
				refreshStakeoutDisplay();
			}
		});
		setViewVisibility(R.id.img_dms_height, StakeoutConfig.getInstance().isDisplayStakeIconMode() ? View.VISIBLE : View.GONE);

		recyclerView = (RecyclerView) findViewById(R.id.gridView_Menu);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

		if (m_quickCodeAdapter != null)
		{
			m_quickCodeAdapter.setOnEditRequestListener(new CustomGridQuickCodeAdapter.OnEditRequestListener()
			{
				@Override
				public boolean onEditRequest()
				{
					if (!m_quickCodeAdapter.isEditing())
					{
						setQuickCodeEditMode(true);
						return true;
					}
					return false;
				}
			});
			m_quickCodeAdapter.notifyDataSetChanged();
			updateRadioButtons();

			recyclerView.setAdapter(m_quickCodeAdapter);

			m_quickCodeAdapter.setOnItemClickListener(new CustomGridQuickCodeAdapter.OnItemClickListener()
			{
				@Override
				public void onItemClick(int position, CustomGridQuickCodeAdapter.QuickCodeItem item)
				{
					if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isChecked())
					{
						return;
					}
					
					if (bAddQuickCode)
					{
						return;
					}

					// A cell with an empty code is a free slot. Tapping it opens the add screen
					// with the slot position and the current code list. Tapping a filled cell
					// records a point.
					if (item.code.isEmpty())
					{
						Intent intent = new Intent(AppUtils.context, AddQuickCodingActivity.class);
						intent.putExtra("Position", position);
						intent.putExtra("CodeValueList", m_quickCodeAdapter.getCodeValueList());
						// Request code 2031 identifies the result of the add quick code screen.
						AppUtils.startActivityForResult(intent, 2031);
					}
					else
					{
						// A point is not started while a record is already in progress, and the
						// code and note fields are left unchanged.
						if (SurveyRecord2.createRecord().getRecordState() != RecordState.RECORD_STATE_NULL)
						{
							return;
						}

						setViewText(R.id.editText_Code, item.code);
						setViewText(R.id.textView_Note, item.note);

						if (isDeviceReady())
						{
							// 启动工程测量，打开测量存储选项
							if (!PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() && !TpsSurveyController.getInstance().getMode().isSurveyMode())
							{
								PointSurveyConfig.getInstance().setEnableSaveSurveyPoint(true);

								CustomImageButton imageButton = (CustomImageButton) findViewById(R.id.imageButton_Save);
								imageButton.setBackgroundResource(R.drawable.selector_main_button_select);
							}

							SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
						}
						else
						{
							// Without a ready device, the point is recorded in smoothing mode.
							SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
						}
					}
				}
			});
		}

		View.OnTouchListener onTouchListener = new View.OnTouchListener()
		{
			// Screen X of the last press, with -1 meaning no press is being tracked. Screen
			// coordinates are used because the grid and its item views share this listener, and
			// their local X values would not be comparable.
			float fXDown = -1.0f;

			@Override
			public synchronized boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						int[] _location = new int[2];
						v.getLocationOnScreen(_location);
						// The screen X of the view is added to the touch X so that presses on any
						// child view are measured against the same origin.
						fXDown = _location[0] + event.getX();

						// A new press clears the add-quick-code flag, so a gesture that sets the
						// flag during this press is only skipped at release, not at later presses.
						bAddQuickCode = false;
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
					{
						int[] _location = new int[2];
						v.getLocationOnScreen(_location);
						// Only a release that follows a tracked press is handled; a second pointer
						// lifting after the first has already reset fXDown is ignored.
						if (fXDown > 0)
						{
							float fXUp = _location[0] + event.getX();

							float dX = fXUp - fXDown;

							// The press is reset before any early return, so one press can trigger
							// at most one page change.
							fXDown = -1.0f;

							// While a quick code is being added, the swipe does not change the
							// page; the grid is only redrawn.
							if (bAddQuickCode)
							{
								m_quickCodeAdapter.notifyDataSetChanged();
								return false;
							}

							// 根据X轴滑动方向，切换‘快编’窗口
							m_quickCodeAdapter.isEditing();
							int nCurrentPosition = m_quickCodeAdapter.getCurrentPosition();
							// A swipe must move more than 80 pixels to count. Moving right goes to
							// the previous page and moving left to the next one. For example, a
							// press at X 300 released at X 400 gives dX 100 and goes back one
							// page, unless the grid is already on page 0.
							if (dX > 80)
							{
								if (nCurrentPosition > 0)
								{
									m_quickCodeAdapter.setCurrentPosition(nCurrentPosition - 1);
									m_quickCodeAdapter.notifyDataSetChanged();
									updateRadioButtons();
								}
							}
							else if (dX < -80)
							{
								// The last page index is getPageCount() - 1, so a left swipe on
								// the last page changes nothing.
								if (nCurrentPosition < m_quickCodeAdapter.getPageCount() - 1)
								{
									m_quickCodeAdapter.setCurrentPosition(nCurrentPosition + 1);
									m_quickCodeAdapter.notifyDataSetChanged();
									updateRadioButtons();
								}
							}
						}
					}
				}

				// The listener always returns false, so the touch still reaches the grid and its
				// items and a tap still counts as an item click.
				return false;
			}
		};

		// The same listener is set on the grid and given to the adapter so that a swipe is seen
		// whether it starts on an empty area or on a cell.
		recyclerView.setOnTouchListener(onTouchListener);
		m_quickCodeAdapter.setTouchListener(onTouchListener);

		// 根据配置显示/隐藏快编
		setViewVisibility(R.id.linearLayout_QuickCode, PointSurveyConfig.getInstance().isEnableQuickCode() ? View.VISIBLE : View.GONE);
		// On legacy models, the name and code fields are disabled while quick codes are shown, so
		// codes are only entered from the grid.
		if (View.VISIBLE == getViewVisibility(R.id.linearLayout_QuickCode))
		{
			if (DeviceModel.isLegacyModel())
			{
				setViewEnabled(R.id.editText_Name, false);
				setViewEnabled(R.id.editText_Code, false);
			}
		}

		CustomToolMenuHorizontal customToolMenu = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
		customToolMenu.setTransparentBackground(AppUtils.getSettings().isTransparentMenu());
		customToolMenu.setToolMenuClickListener(this);

		CustomToolMenu customToolMenuLeft = (CustomToolMenu) findViewById(R.id.tool_menu_left);
		customToolMenuLeft.setTransparentBackground(AppUtils.getSettings().isTransparentMenu());
		customToolMenuLeft.setToolMenuClickListener(this);

		ImageButton compassBtn = findViewById(R.id.imageButton_Compass);
		Bitmap bitmap= StakeoutConfig.getInstance().isDisplayStakeCompass() ?AppUtils.getBitmap(R.drawable.icon_item_cancel):AppUtils.getBitmap(R.drawable.icon_menu_compass);
		Drawable drawable=new BitmapDrawable(bitmap);
		compassBtn.setImageDrawable(drawable);
		compassBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isChecked())
				{
					return;
				}
				toggleCompass();
			}
		});

		findViewById(R.id.linearLayout_MenuLeftRight).setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// While a floating function menu is open, a touch on the menu area closes it and
				// is consumed. Otherwise the touch passes through.
				if (getFunctionType() != FunctionType.FUNCTION_TYPE_NULL)
				{
					// 若有浮动菜单，则关闭
					setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
					return true;
				}

				return false;
			}
		});


		DrawPanelView drawPanelView = (DrawPanelView)findViewById(R.id.view_DrawPanel);
		drawPanelView.setListener(this);

		CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
		customSurveyTitle.setDeviceMode(AppUtils.isTpsDevice());

		// The aim button is only added for a TPS device when reset() returns something other than
		// null. In every other case the right button is cleared.
		if (AppUtils.isTpsDevice() && TpsCommandBase.getInstance3().reset() != null)
		{
			customSurveyTitle.setRightImageButton(getString(TpsCommand.getInstance().isAimLocked() ? R.string.string_tps_locked : R.string.string_tps_aim), getDrawable(TpsCommand.getInstance().isAimLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
			customSurveyTitle.setOnImageRightClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (SurveyMenuHelper.getInstance().isPanelReady())
					{
						return;
					}

					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getMenuAction());
				}
			});
		}
		else
		{
			customSurveyTitle.setRightImageButton("", null);
		}

		setupRecordTouch();
		setupQuickCodePanel();
	}

	/**
	 * This is true only for the listed network map types: OSM, Google tiles, AutoNavi, TianDiTu
	 * and custom WMS.
	 */
	private boolean hasActiveLayerOperation() {
		com.melvilor.layer.NetworkMapType networkMap = SettingsStore.getInstance().getValidNetworkMapType();
		return networkMap.isOsm() || networkMap.isGoogleTile() || networkMap.isAutoNavi()
				|| networkMap.isTianDiTu() || networkMap.isWmsCustom();
	}

	/**
	 * The new value is saved before the icon is redrawn, so the stored setting and the button
	 * always agree. The cancel icon means the compass is currently shown.
	 */
	private void toggleCompass() {
		StakeoutConfig.getInstance().setDisplayStakeCompass(!StakeoutConfig.getInstance().isDisplayStakeCompass());
		StakeoutConfig.getInstance().save();
		Bitmap bitmap = StakeoutConfig.getInstance().isDisplayStakeCompass()
				? AppUtils.getBitmap(R.drawable.icon_item_cancel)
				: AppUtils.getBitmap(R.drawable.icon_menu_compass);
		ImageButton compassBtn = findViewById(R.id.imageButton_Compass);
		compassBtn.setImageDrawable(new BitmapDrawable(bitmap));
	}

	/**
	 * This does nothing unless the multi-select buttons are visible. The click mode is popped only
	 * if multi-select is the top mode, so other modes stay on the stack.
	 */
	private void exitMultiSelect() {
		if (findViewById(R.id.linearLayout_MultiSelectButton).getVisibility() == View.VISIBLE) {
			drawPanelView.setScreenCatchCadPoint(false);
			if (ClickMode.MODE_CLICK_SCREEN_MULTI_SELECT
					== drawPanelView.getScreenClickMode()) {
				drawPanelView.popClickMode();
				notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
			}
			// Leaving multi-select throws away the undo history gathered during the selection.
			app.cad.tools.UndoHistory.getInstance().clear();
			drawPanelView.invalidate();

			setViewVisibility(R.id.linearLayout_MultiSelectButton, View.GONE);
			setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);

			// In select work mode, the measure points and the hover selection are cleared, and the
			// record and settings panels stay hidden. Otherwise the settings panel comes back only
			// if move down is hidden, meaning the panel was not collapsed.
			if (getWorkMode().isSelectMode()) {
				MeasureOverlay.getInstance().clearPoints();
				CadDataManager.getInstance().setHoverSelection(null);
				setViewVisibility(R.id.linearLayout_Record, View.GONE);
				setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
			} else {
				setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
				setViewVisibility(R.id.linearLayout_SurveySettings,
						View.GONE != getViewVisibility(R.id.button_MoveDown)
								? View.GONE : View.VISIBLE);
			}
		}
	}

	private void confirmDeleteSelectedItems() {
		MessageDialog dlg = new MessageDialog(this, R.string.string_prompt,
				R.string.dialog_message_delete_select_items,
				R.string.button_ok, R.string.button_cancel);
		dlg.setListener(new MessageDialog.OnDialogButtonListener() {
			@Override
			public void onPositiveClick(View button, DialogInterface dialog, int which) {
				// The commit runs on a new thread, so the dialog returns at once. The list view is
				// not refreshed here.
				new Thread(new Runnable() {
					@Override
					public void run() {
						app.cad.tools.UndoHistory.getInstance().commit();
					}
				}).start();
			}

			@Override
			public void onNegativeClick(View button, DialogInterface dialog, int which) {
			}
		});
		dlg.show2();
	}

}
