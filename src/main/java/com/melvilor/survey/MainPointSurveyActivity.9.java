package com.melvilor.survey;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.widget.CustomDropDownSpinner;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectHolder;
import com.melvilor.slam.SlamFlags;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.road.PileIntervalSettingActivity;
import com.melvilor.survey.section.CustomSectionManageActivity;
import com.melvilor.survey.stakeout.ExcavationStakeSettingActivity;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import app.core.cad.CadCurve;
import app.cad.element.CadPolylineEntity;
import app.device.config.TiltSensorType;
import java.util.ArrayList;

public class MainPointSurveyActivity
		extends CommonEventBaseActivity
		implements View.OnClickListener, OnMapReadyCallback, com.melvilor.base.widget.ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener
{
	/**
	 * 快速编码Adapter。
	 */
	private CustomGridQuickCodeAdapter			m_customGridQuickCodeAdapter = new CustomGridQuickCodeAdapter(false);

	private GoogleMap							googleMap							= null;
	private org.osmdroid.views.MapView			osmMapView							= null;
	private com.naver.maps.map.MapView			naverMapView						= null;
	private boolean								m_bFlagGoogleMapLocationReady		= false;
	private net.daum.mf.map.api.MapView			daumMapView							= null;
	private com.yandex.mapkit.mapview.MapView	yandexMapView						= null;
	private DrawPanelView						drawPanelView                       = null;

	private boolean								m_bFlagImuEnabled					= false;

	private FunctionType						m_eFunctionType						= FunctionType.FUNCTION_TYPE_NULL;       //正在计算的工作状态

	private boolean 							flagSurveyPointToControl			= false;
	private boolean								m_bFlagTurnTiltOnce       			= false;
	private boolean								m_bFlagSlamMode						= false;
	private boolean								resetTiltNodeSurveyPoints			= false;

	private int		m_nInsCurrent = 0;
	private int		m_nLastRecordIcon = -1;

	private final int MSG_RESET_SURVEY;
	private final int MSG_CONTINUE_HIDE;
	private final int MSG_CAD_CLEAR_CACHE;
	private final int MSG_CAD_REFRESH;
	private final int MSG_DISPLAY_REFRESH;
	private final int MSG_SLAM_BUTTON;

	private void initStakeoutViews()
	{
		this.setViewVisibility(R.id.editText_Offset, View.VISIBLE);

		this.setViewVisibility(R.id.linearLayout_RoadBridge, View.GONE);

		bindClickListener(R.id.imageButton_Setting, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Settings and pickers are ignored while the move lock is active.
				if(FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
					return;

				// The callback is registered before the settings screen starts so confirmed values
				// come back to the stakeout manager.
				PileIntervalSettingActivity.setCallback(new PileIntervalSettingActivity.PileIntervalCallback() {
					@Override
					public void onConfirm(double dStartChainge, boolean flagDisplayPile, double pileInterval)
					{
						RoadStakeoutManager.getInstance().setAlignmentStation(dStartChainge);
						ProjectHolder.CadStakeoutConfig.getInstance().setDisplayKeyPoint(flagDisplayPile);
						ProjectHolder.CadStakeoutConfig.getInstance().setStakePileInterval(pileInterval);
						// Nodes are refreshed after the new start station and interval are
						// applied, and the configuration is saved last.
						RoadStakeoutManager.getInstance().refreshNodes();
						ProjectHolder.CadStakeoutConfig.getInstance().save();
					}

					@Override
					public void onCancel()
					{

					}
				});

				final Intent intent = new Intent(MainPointSurveyActivity.this, PileIntervalSettingActivity.class);
				intent.putExtra("StartMileage", RoadStakeoutManager.getInstance().getAlignmentStart());
				intent.putExtra("PileInterval", ProjectHolder.CadStakeoutConfig.getInstance().getStakePileInterval());
				intent.putExtra("IncludeKeyPoint", ProjectHolder.CadStakeoutConfig.getInstance().isIncludeKeyPoint());
				// The interval display flag is passed only when the effective mileage mode is 1.
				intent.putExtra("DisplayInterval", RoadStakeoutManager.getInstance().getEffectiveMode() == 1);
				MainPointSurveyActivity.this.startActivity(intent);
			}
		});

		findViewById(R.id.linearLayout_Mileage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
					return;

				switch (RoadStakeoutManager.getInstance().getStakeType())
				{
					case ROAD_STAKE_TYPE_POINT:
					{
						ArrayList<tagStakeNode>	stakeNodeArray = new ArrayList<>();
						RoadStakeoutManager.getInstance().copyPointStakes(stakeNodeArray);

						ArrayList<String>	arrayStakeNodeDisplayNames = new ArrayList<>();
						for(int i = 0; i < stakeNodeArray.size(); ++i)
						{
							arrayStakeNodeDisplayNames.add(stakeNodeArray.get(i).getName());
						}

						new CustomInputActivity.Builder(AppUtils.appContext)
								.setTitle(AppUtils.getStringRes(R.string.cad_element_type_select_point))
								.setMode(2)
								.setValueList(arrayStakeNodeDisplayNames)
								.setResultListener(new CustomInputActivity.ResultListener() {
									@Override
									public void onResult(String strResultValue, int nTag)
									{
										// The picker tag is used as the node index, matching the
										// order of names taken from copyPointStakes.
										RoadStakeoutManager.getInstance().selectNode(nTag);
									}
								})
								.startActivity();


					}


					break;
				}
			}
		});

		findViewById(R.id.linearLayout_StakeItem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
					return;

				switch (RoadStakeoutManager.getInstance().getStakeType())
				{
					case ROAD_STAKE_TYPE_CROSS_SECTION:
					{
						final Intent intent = new Intent(AppUtils.appContext, CustomSectionManageActivity.class);
						intent.putExtra("SurveyWorkMode", AppData.getInstance().getSurveySettings().getSurveyWorkMode());
						// The function type ordinal serves as the request code when the section
						// library returns.
						startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY.getOrdinal());
					}


					break;
				case ROAD_STAKE_TYPE_CONICAL_SLOPE:
				{
					final Intent intent = new Intent(AppUtils.appContext, ExcavationStakeSettingActivity.class);
					startActivity(intent);
				}
				break;
				}
			}
		});

		((CustomEditText)findViewById(R.id.editText_Mileage)).addTextChangedListener(new TextWatcher()
		{
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void afterTextChanged(Editable s) 
            {
				// Mode 3 reads the mileage as a plain number, while every other mode reads it as a
				// project distance value; the initial value written below follows the same split.
				if(RoadStakeoutManager.getInstance().getEffectiveMode() == 3)
				{
					RoadStakeoutManager.getInstance().generateNodes(getDoubleText(R.id.editText_Mileage));
				}
				else
				{
					RoadStakeoutManager.getInstance().generateNodes(getProjectDoubleValue(R.id.editText_Mileage));
				}
            }
		});

		if(RoadStakeoutManager.getInstance().getEffectiveMode() == 3)
		{
			// In mode 3 the current station is truncated to an integer before display, e.g. 12.7
			// shows as 12.
			setTextResId(R.id.editText_Mileage, (int)RoadStakeoutManager.getInstance().getCurrentStation());
		}
		else
		{
			setDistanceValue(R.id.editText_Mileage, RoadStakeoutManager.getInstance().getCurrentStation());
		}

		((CustomEditText)findViewById(R.id.editText_Offset)).addTextChangedListener(new TextWatcher()
		{
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void afterTextChanged(Editable s) 
            {
				RoadStakeoutManager.getInstance().setOffset(getProjectDoubleValue(R.id.editText_Offset));
			}
		});
		setDistanceValue(R.id.editText_Offset, RoadStakeoutManager.getInstance().getOffset());

		final CustomDropDownSpinner customDropDownSpinner = (CustomDropDownSpinner)findViewById(R.id.dropDownSpinnerMileageType);
		customDropDownSpinner.clear();
		customDropDownSpinner.setListener(new CustomDropDownSpinner.SelectListener()
		{
			public void onSelect(View v, String strItem, int position)
			{
				// Modes 1, 3 and 4 use the typed mileage with its setting button, and mode 2 uses
				// the node picker; mode 0 shows neither.
				setViewVisibility(R.id.editText_Mileage, ((position == 1 || position == 3 || position == 4)? View.VISIBLE : View.GONE));
				setViewVisibility(R.id.imageButton_Setting, ((position == 1 || position == 3 || position == 4)? View.VISIBLE : View.GONE));
				setViewVisibility(R.id.linearLayout_Mileage, (position == 2)?View.VISIBLE:View.GONE);

				RoadStakeoutManager.getInstance().setMode(position);

				if(RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT)
				{
					// For point stakeout the offset row is shown only when the side mode is not 0.
					setViewVisibility(R.id.linearLayout_Offset, (RoadStakeoutManager.getInstance().getSideMode() != 0) ? View.VISIBLE : View.GONE);
				}
			}
		});
		customDropDownSpinner.selectValue(RoadStakeoutManager.getInstance().getEffectiveMode());


		final CustomDropDownSpinner customDropDownSpinnerStakeType = (CustomDropDownSpinner)findViewById(R.id.dropDownSpinnerStakeType);
		customDropDownSpinnerStakeType.setListener(new CustomDropDownSpinner.SelectListener()
		{
			public void onSelect(View v, String strItem, int position)
			{
				if(RoadStakeoutManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT)
				{
					setViewVisibility(R.id.linearLayout_Offset, (position != 0) ? View.VISIBLE : View.GONE);
				}

				RoadStakeoutManager.getInstance().setSideMode(position);
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).clear();

				// Side mode 3 leaves out mileage type 0, and type 2 is offered only when the
				// manager has more than one node; each item keeps its mode value as a tag, so
				// values stay fixed even when items are missing.
				if(position != 3)
				{
					((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_0), 0);
				}
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_1), 1);

				if(RoadStakeoutManager.getInstance().hasMultipleNodes())
				{
					((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_3), 2);
				}
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_4), 3);
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).addItem(getString(R.string.string_pile_type_5), 4);
				((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType)).selectValue(RoadStakeoutManager.getInstance().getEffectiveMode());


				CustomDropDownSpinner customDropDownSpinner = (CustomDropDownSpinner)findViewById(R.id.dropDownSpinnerOffsetType);
				customDropDownSpinner.clear();
				customDropDownSpinner.addItem(getString(R.string.string_offset_distance), 0);
				// With only the distance entry present, the spinner's drop-down arrow is hidden.
				customDropDownSpinner.setHideImageView(customDropDownSpinner.getCount() == 1);
				customDropDownSpinner.selectValue(0);
			}
		});
		customDropDownSpinnerStakeType.selectValue(RoadStakeoutManager.getInstance().getSideMode());

		CustomDropDownSpinner customDropDownSpinnerStakeMode = (CustomDropDownSpinner)findViewById(R.id.dropDownSpinnerStakeMode);
		customDropDownSpinnerStakeMode.clear();

		// Excavation and slope work modes each offer only their own stake type; other modes offer
		// point stakeout, plus slope when not limited to points, plus excavation only for a closed
		// polyline alignment.
		if(getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE)
		{
			customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_excavation_stakeout), RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE.getValue());
		}
		else if(getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_SLOPE)
		{
			customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_slope_stakeout), RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.getValue());
		}
		else
		{
			customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_line_stakeout_point), RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());
			if(!AppUtils.getSettings().isPointStakeOnly())
			{
				customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_slope_stakeout), RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.getValue());

				CadCurve cadCurve = RoadStakeoutManager.getInstance().getAlignment();
				if(cadCurve instanceof CadPolylineEntity)
				{
					if(((CadPolylineEntity) cadCurve).isClosed())
					{
						customDropDownSpinnerStakeMode.addItem(getString(R.string.main_menu_survey_excavation_stakeout), RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE.getValue());
					}
				}
			}
		}

		customDropDownSpinnerStakeMode.setListener(new CustomDropDownSpinner.SelectListener() {
			@Override
			public void onSelect(View v, String strItem, int position)
			{
				// The selected position is treated as a stake type value, which holds because
				// items are added with RoadStakeType values as their tags.
				RoadStakeType stakeType = RoadStakeType.fromValue(position);
				RoadStakeoutManager.getInstance().setStakeType(stakeType);

				CustomDropDownSpinner dropDownSpinnerStakeType = findViewById(R.id.dropDownSpinnerStakeType);
				dropDownSpinnerStakeType.clear();

				switch (stakeType)
				{
					case ROAD_STAKE_TYPE_POINT:
						dropDownSpinnerStakeType.addItem(getString(R.string.string_stake_type_0), 0);
						dropDownSpinnerStakeType.addItem(getString(R.string.string_stake_type_1), 1);
						dropDownSpinnerStakeType.addItem(getString(R.string.string_stake_type_2), 2);
						dropDownSpinnerStakeType.addItem(getString(R.string.string_stake_type_3), 3);

						dropDownSpinnerStakeType.setVisibility((dropDownSpinnerStakeType.getCount() > 0) ? View.VISIBLE : View.GONE);
						if(dropDownSpinnerStakeType.getCount() > 0)
						{
							dropDownSpinnerStakeType.selectValue(RoadStakeoutManager.getInstance().getSideMode());
						}
						// The offset row follows the stored side mode, since selectValue above may
						// not fire the side-mode listener.
						setViewVisibility(R.id.linearLayout_Offset, RoadStakeoutManager.getInstance().getSideMode() != 0 ? View.VISIBLE : View.GONE);

						setViewVisibility(R.id.dropDownSpinnerStakeType, View.VISIBLE);
						setViewVisibility(R.id.linearLayout_RoadMileage, View.VISIBLE);
						setViewVisibility(R.id.linearLayout_StakeItem, View.GONE);
						break;

					case ROAD_STAKE_TYPE_CROSS_SECTION :
					case ROAD_STAKE_TYPE_CONICAL_SLOPE:
						setViewVisibility(R.id.dropDownSpinnerStakeType, View.GONE);
						setViewVisibility(R.id.linearLayout_RoadMileage, View.GONE);
						setViewVisibility(R.id.linearLayout_StakeItem, View.VISIBLE);
						break;
				}

				RoadStakeoutManager.getInstance().announceCurrent();
			}
		});
		// Selecting the stored stake type runs the listener above, which builds the side-mode list
		// and sets the row visibility.
		customDropDownSpinnerStakeMode.selectValue(RoadStakeoutManager.getInstance().getStakeType().getValue());
	}

	/**
	 * Shows one radio button per quick-code template, up to ten; with a single template none are
	 * shown, since radio buttons 1 and 2 both appear only from two templates on.
	 */
	private void updateRadioButtons()
	{
		int nTemplatePointCount = m_customGridQuickCodeAdapter.getTemplateCount();
		int nTemplatePointSelectIndex = m_customGridQuickCodeAdapter.getSelectedTemplateIndex();

		setViewVisibility(R.id.radioButton1, 		nTemplatePointCount > 1 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton2, 		nTemplatePointCount > 1 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton3, 		nTemplatePointCount > 2 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton4, 		nTemplatePointCount > 3 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton5, 		nTemplatePointCount > 4 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton6, 		nTemplatePointCount > 5 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton7, 		nTemplatePointCount > 6 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton8, 		nTemplatePointCount > 7 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton9, 		nTemplatePointCount > 8 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton10, 		nTemplatePointCount > 9 ? View.VISIBLE : View.GONE);

		// An index outside 0..9 leaves every radio button's checked state unchanged.
		if(nTemplatePointSelectIndex == 0)
			setCheckedState(R.id.radioButton1, true);
		else if(nTemplatePointSelectIndex == 1)
			setCheckedState(R.id.radioButton2, true);
		else if(nTemplatePointSelectIndex == 2)
			setCheckedState(R.id.radioButton3, true);
		else if(nTemplatePointSelectIndex == 3)
			setCheckedState(R.id.radioButton4, true);
		else if(nTemplatePointSelectIndex == 4)
			setCheckedState(R.id.radioButton5, true);
		else if(nTemplatePointSelectIndex == 5)
			setCheckedState(R.id.radioButton6, true);
		else if(nTemplatePointSelectIndex == 6)
			setCheckedState(R.id.radioButton7, true);
		else if(nTemplatePointSelectIndex == 7)
			setCheckedState(R.id.radioButton8, true);
		else if(nTemplatePointSelectIndex == 8)
			setCheckedState(R.id.radioButton9, true);
		else if(nTemplatePointSelectIndex == 9)
			setCheckedState(R.id.radioButton10, true);
	}

	/**
	 * Chooses the record button icon and the visibility of the save, TPS-close, IMU and INS-state
	 * views, from the recording state, a ready TPS device or the GNSS/INS solution, in that order
	 * of priority.
	 */
	private void updateRecordButton()
	{
		int nImageIcon = R.drawable.main_menu_survey_record_fix;
		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
		if (imageButton.isSelected()
				&& !SlamFlags.active
				&& SurveyRecord2.createRecord().getRecordState() == RecordState.RECORD_STATE_NULL)
		{
			imageButton.setSelected(false);
		}
		if (imageButton.isSelected())
		{
			nImageIcon = R.drawable.main_menu_survey_record_stop;
		}
		else if (this.isDeviceReady())
		{
			this.setViewVisibility(R.id.imageButton_Imu, View.GONE);
			if(getViewVisibility(R.id.imageButton_Record) == View.VISIBLE)
			{
				// In TPS tracking mode the save button keeps its space but is hidden, and the
				// close button is shown in its place.
				this.setViewVisibility(R.id.imageButton_Save, TpsSurveyController.getInstance().getMode().isTracking() ? View.INVISIBLE : View.VISIBLE);
				this.setViewVisibility(R.id.imageButton_TpsClose, TpsSurveyController.getInstance().getMode().isTracking() ? View.VISIBLE : View.GONE);
			}
			else
			{
				this.setViewVisibility(R.id.imageButton_Save, View.GONE);
				this.setViewVisibility(R.id.imageButton_TpsClose, View.GONE);
			}

			// The INS state is read only while auto-reconnect is on; otherwise it counts as 0 and
			// the INS panel is hidden.
			int nInsCode = DeviceConnectionManager.getInstance().isAutoReconnect()?LocationManager2.getInstance().getInsState():0;

			this.setViewVisibility(R.id.linearLayout_ins_state,  (nInsCode > 0 && getViewVisibility(R.id.imageButton_Record) == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);

			// The INS label is rewritten only when the code changes, which keeps the text from
			// being reset on every refresh.
			if (m_nInsCurrent != nInsCode)
			{
				m_nInsCurrent = nInsCode;

				setViewText(R.id.text_ins_state, LocationManager2.getInsStateName(m_nInsCurrent));
			}

			nImageIcon = R.drawable.main_menu_survey_record_tps;
		}
		else
		{
			int nInsState = LocationManager2.getInstance().getInsState();

			if((DeviceConnectionManager.getInstance().isSlamActive() && LocationManager2.getInstance().getPositionSource() == 1))
			{
				//SLAM 模式
				nInsState = -1;
			}
			this.setViewVisibility(R.id.imageButton_Save, View.GONE);
			this.setViewVisibility(R.id.imageButton_TpsClose, View.GONE);

			// The IMU button is offered only when the IMU flag is set and the tilt sensor type
			// ranks at or above Incline_South in its value order.
			if(m_bFlagImuEnabled && DeviceCommandBase.getInstance().getSurveyType().getValue() >= TiltSensorType.Incline_South.getValue())
			{
				this.setViewVisibility(R.id.imageButton_Imu, (getViewVisibility(R.id.imageButton_Record) == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
			}
			else
			{
				this.setViewVisibility(R.id.imageButton_Imu, View.GONE);
			}

			if(nInsState != 0)
			{
				this.setViewVisibility(R.id.linearLayout_ins_state,  (getViewVisibility(R.id.imageButton_Record) == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
			}
			else
			{
				this.setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
				// With no tilt sensor and no INS state, tilt survey mode is turned off only while
				// NMEA parsing is running.
				if(DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.None && DeviceConnectionManager.getInstance().isNmeaParsing())
				{
					DeviceConnectionManager.getInstance().setTiltSurveyMode(false);
				}
			}

			if (m_nInsCurrent != nInsState)
			{
				m_nInsCurrent = nInsState;
				setViewText(R.id.text_ins_state, (m_nInsCurrent == -1)? this.getString(R.string.string_solution_slam): LocationManager2.getInsStateName(m_nInsCurrent));
			}

			// a SLAM solution keeps the fixed icon
			if(nInsState != -1)
			{
				// Without a position or with an invalid fix, the INS panel is hidden and the
				// invalid icon overrides any INS or fix-based choice.
				if(!LocationManager2.getInstance().hasPosition() || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_INVALID)
				{
					this.setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
					nImageIcon = R.drawable.main_menu_survey_record_invalid;
				}
				else
				{
					// GPS正常
					FixType fixType = LocationManager2.getInstance().getFixType();

					if (nInsState > 0)
					{
						{
							// Bit 0x8000 is tested before bit 2, so a state with both bits set
							// shows the tracking icon, not the heading-valid one.
							if ((nInsState & 0x8000) > 0)
							{//航向跟踪
								nImageIcon = R.drawable.main_menu_survey_ins_center;
							}
							else if ((nInsState & 2) > 0)
							{//航向正确
								nImageIcon = R.drawable.main_menu_survey_ins_true;
							}
							else
							{//航向非法
								nImageIcon = R.drawable.main_menu_survey_ins_false;
							}
						}
					}
					else
					{
						// With no INS state but NMEA parsing active, the heading-invalid icon is
						// shown instead of a fix-quality icon.
						if (DeviceConnectionManager.getInstance().isNmeaParsing())
						{
							nImageIcon = R.drawable.main_menu_survey_ins_false;
						}
						else
						{
							// Fixed-class solutions show the fixed icon, float-class and DGPS the
							// float icon, and every other fix type the single icon.
							if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_PPP
									|| fixType == FixType.FIX_TYPE_SFIX
									|| fixType == FixType.FIX_TYPE_FIXED_TAP)
							{
								nImageIcon = R.drawable.main_menu_survey_record_fix;
							}
							else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FSFIX
									|| fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS)
							{
								nImageIcon = R.drawable.main_menu_survey_record_float;
							}
							else
							{
								nImageIcon = R.drawable.main_menu_survey_record_sigle;
							}
						}
					}
				}
			}
		}

		// The drawable is swapped only when the chosen icon differs from the last one shown;
		// m_nLastRecordIcon starts at -1 so the first call always sets an icon.
		if (m_nLastRecordIcon != nImageIcon)
		{
			m_nLastRecordIcon = nImageIcon;
			imageButton.setImageDrawable(getDrawable(nImageIcon));
		}
	}

}
