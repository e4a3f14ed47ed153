/*
 * Shows a save screen for an electric-line point whose attribute fields come from a custom survey
 * item, and writes the point as a survey record. In total-station mode it works from the
 * recorder's current point and its target settings. Otherwise it works from the record session's
 * result and builds an antenna configuration from it. onCreate gathers these sources, fills the
 * single info page with values and a coordinate, and then calls setupViews to wire the antenna or
 * target row and the buttons. The settings screens return through onActivityResult, which updates
 * the pending settings; saveInput writes any changes back to the source record before requesting
 * the record.
 */
package com.melvilor.survey.electric;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.gis.activity.GisEntityItemInfoFragment;
import com.melvilor.gis.activity.GisEntityItemPreViewFragment;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointRecord2;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.SurveyRecorder;
import com.melvilor.survey.record.TimedCoordRecord;

import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;
import app.cad.element.Point3D;
import app.gis.attr.input.GisTextAttrEditor;
import app.survey.model2.StyledEntityList;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

public class ElectricPointCustomSaveActivity extends CommonBaseFragmentActivity implements ViewPager.OnPageChangeListener
{
  private CommonFragmentAdapter pageAdapter;
  
	/**
	 * Stored point from the record session, used on the GNSS path; when set, its coordinate is
	 * used instead of the result's and the antenna row is locked.
	 */
	private TimedCoordRecord storedPoint = null;
	/**
	 * Session result on the GNSS path; whether it is null decides which branch onCreate,
	 * setupViews and saveInput take.
	 */
	private StaticSurveyRecord pointRecord = null;
	/**
	 * Pending antenna settings, created only when pointRecord exists; onActivityResult uses its
	 * non-null state to tell an antenna result from a target result.
	 */
	private AntennaConfig antennaSetting = null;  // 新建点配置天线参数

    private PointRecord2           recordItem = null;               //!< 当前点信息
    private TargetSettings         targetSetting = null;            //!< 目标配置信息
	
  /**
   * Custom survey item that supplies the attribute fields and the title; a null value ends the
   * activity in onCreate.
   */
  private StyledEntityList  surveyItem = null;
  
  private GisEntityItemInfoFragment infoFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electric_point_save_fragment);

    // The custom function index is the offset of the configured data type code from the custom
    // base code, so a code of custom base plus 2 looks up custom function 2.
    ElectricSurveyItem electricItem = ElectricFunctionLibrary.getInstance().getCustomFunction(ElectricLineConfig.getInstance().getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
    surveyItem = electricItem;
		
		if (surveyItem == null)
		{
			finish();
			return;
		}
		
		// 从测量中进入
		if (AppUtils.isTpsMode())
		{
			recordItem = SurveyRecorder.getInstance().getPoint();
			
      // Starts from default target settings, which are then replaced by the current measurement's
      // settings when available, so edits never touch the record until saveInput.
      targetSetting = new TargetSettings();
			
			if ( recordItem instanceof SurveyRecordPoint )
      {
        // 优先使用当前测量的配置参数
        final SurveyRecordPoint surveyRecord = (SurveyRecordPoint) recordItem;
        
        targetSetting.copyFrom(surveyRecord.coord.targetSettings);
      }
      else
      {
        // A point without target settings has nothing to edit, so the antenna/target row is
        // hidden.
        setViewVisibility(R.id.linearLayout_AntennaSetting, View.GONE);
      }
		}
		else
		{
			storedPoint = RecordSession.getInstance().createPoint2();
			pointRecord = RecordSession.getInstance().getResult();
			
			if (pointRecord != null)
			{
			  // Copies mount type, height and antenna info from the result so they can be edited
			  // and later compared against the original in saveInput.
			  antennaSetting = new AntennaConfig();
        antennaSetting.setMeasureMode(pointRecord.getMountType());
        antennaSetting.setHeight(pointRecord.getDistance());
        antennaSetting.setAntenna(pointRecord.getCodeInfo());
			}
		}

		// Neither a GNSS result nor a total-station point is available, so there is nothing to
		// save.
		if (pointRecord == null && recordItem == null)
		{
			finish();
			return;
		}

		setTitleText(TextFormat.format("%s-%s", getString(R.string.string_electric_point), surveyItem.getName()));
		
		// 初始化页面列表
		pageAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
		infoFragment = new GisEntityItemInfoFragment();
		infoFragment.setEntityItem(surveyItem);
		pageAdapter.addFragment(infoFragment);

		
		tagNEhCoord createEntityPos = null;
		
		if (pointRecord != null)
		{
			// On the GNSS path the attribute values are built from the stored point together with
			// the result.
			infoFragment.setValues(electricItem.buildStoredPointValues(storedPoint, pointRecord));
			
      createEntityPos = pointRecord.getNehCoord();
      if (storedPoint != null)
      {
        createEntityPos = storedPoint.nehCoord;
      }
      
		}
		else
		{
			infoFragment.setValues(electricItem.buildRecordValues(recordItem));
			createEntityPos = recordItem.getGridCoord();
		}

    // The entity position is passed to the info page as a Point3D; with no grid coordinate the
    // page gets null.
    if (createEntityPos != null)
    {
      Point3D createPosition = new Point3D();
      createPosition.east = createEntityPos.getNorth();
      createPosition.north = createEntityPos.getEast();
      createPosition.height = createEntityPos.getHeight();
      infoFragment.setCoordinate(createPosition);
    }
    else
    {
      infoFragment.setCoordinate(null);
    }
		
    
		// 初始化ViewPager样式
		ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(pageAdapter);
		viewPager.addOnPageChangeListener(this);

	  
		// 绑定ViewPager与TabLayout
		TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPager);

		// With only the info page added here, the count is one, so the tab strip is hidden.
		if (pageAdapter.getCount() <= 1)
		{
			tabLayout.setVisibility(View.GONE);
		}

		// 设置输入窗口
		CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The custom input view is attached to every page only when the software settings report
		// it is supported.
		if ( inputView != null && SoftwareSettings.getInstance().isSupported())
		{
			for ( int i = 0; i < pageAdapter.getCount(); ++i)
			{
			  pageAdapter.getItem(i).setInputView(inputView);
			}
		}
		
		setupViews();
	}

	@Override
	protected boolean onCustomKeyDown()
	{
		// The device's custom key acts like the OK button.
		saveInput();
		return true;
	}
	
	/**
	 * Back or cancel first closes a visible custom input view; only a second call, with the input
	 * hidden, really finishes the activity.
	 */
	public void finish()
	{
		View inputLayout = findViewById(R.id.inputViewCustom);
		if (inputLayout != null && View.VISIBLE == inputLayout.getVisibility())
		{
			inputLayout.setVisibility(View.GONE);
		}
		else
		{
			super.finish();
		}
	}
	
  // 初始化显示
  public void setupViews()
  {
    final UnitType unit = ProjectManager.getInstance().getDistanceUnit();

    if (pointRecord != null)
    {
      // 初始化天线高设置
      // 显示其天线高设置
      setViewText(R.id.textView_AntennaValue, AppUtils.getConfig().isAntennaTypeVisible()
          ? TextFormat.format("%s%s[%s]", TextFormat.formatNumber(unit.toDisplay(antennaSetting.getHeight()), true), unit.getUnitName(), antennaSetting.getMeasureType().getDisplayName())
          : TextFormat.format("%s+%s%s", TextFormat.formatNumber(unit.toDisplay(antennaSetting.getHeight()), true),
              TextFormat.formatValue(unit.toDisplay(antennaSetting.getCorrectedHeight() - antennaSetting.getHeight())), unit.getUnitName()));

      // Points loaded from the point library keep their antenna height, so the row is disabled.
      if (storedPoint != null)
      {
        // 从点库进入,不可修改
        setViewEnabled(R.id.linearLayout_Antenna, false);
      }
      else if (pointRecord.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue())
      {
        // 倾斜测量不修改
        setViewEnabled(R.id.linearLayout_Antenna, false);
      }

      setClickListener(R.id.linearLayout_Antenna, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          Intent intent = new Intent();
          // These extra keys are the same ones onActivityResult reads back, and request code 1774
          // routes the answer there.
          intent.putExtra("AntennaMeasureType", antennaSetting.getMeasureType().getCode());
          intent.putExtra("AntennaMeasureHeight", antennaSetting.getHeight());
          intent.putExtra("AntennaInfo", antennaSetting.getAntennaInfo().toString());
          intent.setClass(ElectricPointCustomSaveActivity.this, SettingRoverAntennaActivity.class);
          startActivityForResult(intent, 1774);
        }
      });
    }
    else
    {
      // 目标配置
      String strTarget = targetSetting.type.getLabel() + "," + TextFormat.formatNumber(unit.toDisplay(targetSetting.getValue()), true) + unit.getUnitName();
      // The prism constant is shown in millimetres only for prism and remote prism targets.
      if (targetSetting.type == ReflectorType.TYPE_TARGET_PRISM
          || targetSetting.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
      {
        strTarget += "," + TextFormat.formatNumber(targetSetting.getPrismAngle(), true) + "mm";
      }
      setViewText(R.id.textView_AntennaValue, strTarget);

      setClickListener(R.id.linearLayout_Antenna, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          Intent intent = new Intent();
          intent.putExtra("TargetMode", targetSetting.type.getCode());
          intent.putExtra("TargetHeight", targetSetting.getValue());
          intent.putExtra("PrismConstant", targetSetting.prismAngle);

          intent.setClass(ElectricPointCustomSaveActivity.this, TpsSurveyHeightSettingActivity.class);
          startActivityForResult(intent, 1774);
        }
      });
    }

    setClickListener(R.id.button_Cancel, new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The input view is hidden first so that the overridden finish closes the activity instead
        // of only hiding the input.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        // 取消输入,返回上级页面
        ElectricPointCustomSaveActivity.this.finish();
      }
    });

    setClickListener(R.id.button_OK, new View.OnClickListener()
    {

      public void onClick(View v)
      {
        saveInput();
      }
    });
  }
	
  // 获取输入并保存
  private void saveInput()
  {
    // Every field must pass the info page's validation before anything is written.
    if (!infoFragment.isAllValid())
    {
      showMessage(getString(R.string.string_prompt_input_value_error));
      return;
    }

    // The collected attribute values become the list's names; the point name and station name are
    // then read from that list as its title and description.
    ArrayList<String> pointAttribuates = infoFragment.collectValues();

    ElectricCustomList customList = new ElectricCustomList();

    customList.names.clear();
    customList.names.addAll(pointAttribuates);

    // 获取测点名称
    String strPointName = customList.getTitle();
    
    // Empty or illegal names stop the save with a toast, leaving the screen open for correction.
    if (strPointName == null || strPointName.isEmpty() )
    {
      AppUtils.showToast(AppUtils.getString(R.string.string_prompt_input_name_null));// 测点名称不能为空
      return;
    }
    else if ( TextFormat.hasIllegalChars(strPointName) )
    {
      AppUtils.showToast(AppUtils.getString(R.string.string_prompt_name_error));
      return;
    }

    SurveyRecord2.createRecord().setPointName(strPointName);
    SurveyRecord2.createRecord().setStationName(customList.getDescription());
    SurveyRecord2.createRecord().setRemark("");
    SurveyRecord2.createRecord().setCode("");

    SurveyRecord2.createRecord().setDeviceInfo(customList);
    SurveyRecord2.createRecord().setProjectName("0");
    
    
    if ( pointRecord != null )
    {
      // 若配置信息发送变化, 则更新天线配置信息
      if (pointRecord.getMountType() != antennaSetting.getMeasureType() || Math.abs(pointRecord.getDistance() - antennaSetting.getHeight()) > 0.0001
          || !pointRecord.getCodeInfo().toString().equals(antennaSetting.getAntennaInfo().toString()))
      {
        pointRecord.setMountType(antennaSetting.getMeasureType());
        pointRecord.setDistance(antennaSetting.getHeight());
        pointRecord.setCodeInfo(antennaSetting.getAntennaInfo());

        // The edited antenna is stored in the project database, and the point's coordinates are
        // recomputed with the new antenna height.
        ProjectDatabase.getInstance().insertAntennaInfo(antennaSetting.getAntennaInfo());

        pointRecord.updateCoordinates();
      }
    }
    else
    {
      // 若配置信息发送变化, 则更新目标配置信息
      if ( recordItem instanceof SurveyRecordPoint)
      {
        final SurveyRecordPoint surveyRecord = (SurveyRecordPoint) recordItem;
        final TargetSettings target = surveyRecord.coord.targetSettings;
        // Target type, target height and prism constant are compared with the same 0.0001
        // tolerance before the edited settings are copied back into the point.
        if (target.type != targetSetting.type ||
            Math.abs(target.getValue() - targetSetting.getValue()) > 0.0001 ||
            Math.abs(surveyRecord.coord.targetSettings.getPrismAngle() - targetSetting.getPrismAngle()) > 0.0001)
        {
          surveyRecord.coord.targetSettings.copyFrom(targetSetting);
          
          surveyRecord.isValid();
        }
      }
      
    }

    
    // Hiding the input view here lets the later finish call close the activity rather than just
    // the input.
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    SurveyRecord2.createRecord().requestRecord(false, new SurveyRecord2.RecordCallback()
    {

      @Override
      public void onError()
      {
        // 保存信息
        SurveyRecord2.createRecord().getCurrentPoint();
        
        ElectricPointCustomSaveActivity.this.finish();
      }

      @Override
      public void onSuccess()
      {

      }
    });
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only the low 16 bits are compared, so a code carrying extra high bits still matches; for
    // example 0x106EE masks to 0x6EE, which is 1774.
    final int requestCode16 = (requestCode & 0x0000FFFF);
    
    if (1774 == requestCode16)
    {
      if (null == data)
      {
        return;
      }

      UnitType unit = ProjectManager.getInstance().getDistanceUnit();
      
      // A non-null antennaSetting means the GNSS path, so the result came from the antenna screen;
      // otherwise it came from the target height screen.
      if ( antennaSetting != null)
      {
        antennaSetting.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", 0)));
        antennaSetting.setHeight(data.getDoubleExtra("AntennaMeasureHeight", 0.0));

        NamedPosition namedPos = new NamedPosition();
        // The antenna info comes back as CSV text and is parsed into a fresh NamedPosition.
        namedPos.parseCsv(data.getStringExtra("AntennaInfo"));
        antennaSetting.setAntenna(namedPos);
        
        setViewText(R.id.textView_AntennaValue, AppUtils.getConfig().isAntennaTypeVisible() ? TextFormat.format("%s%s[%s]",
            TextFormat.formatNumber(unit.toDisplay(antennaSetting.getHeight()), true), unit.getUnitName(), antennaSetting.getMeasureType().getDisplayName()) : TextFormat.format("%s+%s%s",
                TextFormat.formatNumber(unit.toDisplay(antennaSetting.getHeight()), true),
                TextFormat.formatValue(unit.toDisplay(antennaSetting.getCorrectedHeight() - antennaSetting.getHeight())), unit.getUnitName()));
      }
      else
      {
        // A missing target mode falls back to prism and missing numbers fall back to zero; the row
        // text is then rebuilt the same way as in setupViews.
        targetSetting.type = ReflectorType.fromCode(data.getIntExtra("TargetMode", ReflectorType.TYPE_TARGET_PRISM.getCode()));
        targetSetting.setValue(data.getDoubleExtra("TargetHeight", 0.0));
        targetSetting.prismAngle = data.getDoubleExtra("PrismConstant", 0.0);
        

        String strTarget = targetSetting.type.getLabel() + "," + TextFormat.formatNumber(unit.toDisplay(targetSetting.getValue()), true) + unit.getUnitName();
        if ( targetSetting.type == ReflectorType.TYPE_TARGET_PRISM || targetSetting.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM )
        {
          strTarget += "," + TextFormat.formatNumber(targetSetting.getPrismAngle(), true) + "mm";
        }
        setViewText(R.id.textView_AntennaValue, strTarget);
      }
      
      return;
    }

    // 获取扫描结果
    IntentResult result16 = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    if (result16 != null)
    {
      GisTextAttrEditor.fillScanTarget(result16.getContents());
      return;
    }
    
    // Any other result goes to the page currently shown, using the masked request code.
    super.onActivityResult(requestCode, resultCode, data);
    
    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
    pageAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode16, resultCode, data);
  }
  
  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2)
  {
    NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
    // Swiping is blocked while the current page is a preview page.
    viewPager.setNoScroll(pageAdapter.getItem(viewPager.getCurrentItem()) instanceof GisEntityItemPreViewFragment);
  }

  @Override
  public void onPageScrollStateChanged(int arg0)
  {
 
  }

  @Override
  public void onPageSelected(int arg0)
  {
  
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    
    CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
    if ( inputView != null && SoftwareSettings.getInstance().isSupported())
    {
      inputView.setVisibility(View.GONE);
      // In portrait the pages get null and fall back to the normal input; only landscape keeps the
      // custom input view, which is hidden either way after a rotation.
      inputView = ( AppUtils.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE ? null : inputView);
      for ( int i = 0; i < pageAdapter.getCount(); ++i)
      {
        pageAdapter.getItem(i).setInputView(inputView);
      }
    }
    
  }
}
