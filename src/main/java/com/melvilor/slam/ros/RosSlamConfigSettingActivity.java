/*
 * Shows SLAM display and device options, seeded from the launching Intent, and returns the edited
 * point size, point count, point alpha and alert flag in a result Intent with code 998. An inner
 * WebSocket client is opened in onCreate and closed in finish. The USB mass-storage switch and the
 * disk-format row send service calls through that client. A successful send hands true to
 * onAdjustStateChanged at once, and a later reply naming one of those services is posted to
 * messageHandler as what 0, which hands it false. The antenna summary text is rebuilt whenever
 * request 1774 comes back.
 */
package com.melvilor.slam.ros;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.io.WebSocketIo;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

public class RosSlamConfigSettingActivity extends CommonBaseActivity
{
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slam_config_setting);
        
        // rosClient is an instance field, so it already exists when it is opened here; it stays
        // open until finish() closes it.
        rosClient.open();

        initControls();
    }

    RosServiceClient rosClient = new RosServiceClient();
	
	/**
	 * Sends service calls as JSON text over the WebSocket and watches replies for the three
	 * services this screen calls; it reads nothing from a reply but its service name.
	 */
	class RosServiceClient extends WebSocketIo
	{
		private Gson gson = new Gson();
		
	    /**
	     * Builds an op/id/service/args/type object and returns whether sendText accepted it, e.g.
	     * serviceName "/scxos_fsm/reader_exit" gives id "call_service:/scxos_fsm/reader_exit:3";
	     * callers here pass null args and call onAdjustStateChanged(true) only when this returns
	     * true.
	     */
	    public boolean callService(String serviceName, String type, JsonObject parameters)
	    {
	    	JsonObject msg = new JsonObject();
			msg.addProperty("op", "call_service");
			msg.addProperty("id", StringUtils.format2("call_service:%s:3", serviceName));
			msg.addProperty("service", serviceName);
			msg.add("args", parameters);
			msg.addProperty("type", type);
			String jsonStr = gson.toJson(msg);
			
			return sendText(jsonStr);
	    }
	    
		@Override
		public void open() 
		{
			// 连接服务器
			this.host = AppUtils.getAppConfig().getRosHost();
			// The host from app config and the fixed port 9090 must both be set before
			// super.open() connects.
			this.port = 9090;
			super.open();
		}

		/**
		 * Nothing is requested on connect; this screen sends calls only when the user acts.
		 */
		@Override
		protected void onSocketOpen()
		{
			
		}

		@Override
		protected void onSocketMessage(String message)
		{
			// Touches no views itself and only posts what 0 to messageHandler; the format reply
			// and both reader-mode replies are handled the same way, and a reply's success value
			// is never checked.
			JsonObject jsonMessage = gson.fromJson(message, JsonObject.class);
			
			if (jsonMessage.has("service"))
			{
				String serviceName = jsonMessage.get("service").getAsString();
				
				if (serviceName.equalsIgnoreCase("/scxos_app/sdcard_format_app"))
				{
					messageHandler.sendEmptyMessage(0);
				}
				else if (serviceName.equalsIgnoreCase("/scxos_fsm/idle_reader") || serviceName.equalsIgnoreCase("/scxos_fsm/reader_exit"))
				{
					messageHandler.sendEmptyMessage(0);
				}
			}
		}
	}
    
	/**
	 * Created along with the activity, so it runs on that thread, the main thread for an activity.
	 * what 0 ends the pending state with onAdjustStateChanged(false) and what 1 shows the failure
	 * prompt; nothing in this class sends what 1.
	 */
	private Handler messageHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
				onAdjustStateChanged(false);
				break;

			case 1:
				showMessageById(R.string.string_prompt_survey_failed);
				break;
				
			default:
				break;
			}
		}
	};
	
    /**
     * Reads the status code, point size, point count, point alpha and alert flag from the Intent,
     * seeds each control with them and binds the listeners; the defaults used for missing extras
     * (2, 4,000,000, 1.0) are the same values resetDefaults restores.
     */
    private void initControls()
    {
    	CustomCheckButton checkButton = (CustomCheckButton)findViewById(R.id.checkButton_USB_MASS);
    	
    	// A missing extra falls back to code 0, which fromCode maps to STATUS_UNKNOW, and that
    	// hides both the switch and the format row below.
    	int nCode = getIntent().getIntExtra("SlamRosWorkStatus", SlamWorkStatus.STATUS_UNKNOW.getCode());
    	SlamWorkStatus slamRosWorkStatus = SlamWorkStatus.fromCode(nCode);
    	
    	// The checked state is set before the listener is attached, so seeding it from the status
    	// sends no service call.
    	checkButton.setChecked(slamRosWorkStatus == SlamWorkStatus.STATUS_READER);
    	checkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button button, boolean isChecked)
			{
				boolean bSent;
				// Checking asks the device to enter reader mode with /scxos_fsm/idle_reader, and
				// unchecking leaves it with /scxos_fsm/reader_exit.
				if (isChecked)
					bSent = rosClient.callService("/scxos_fsm/idle_reader", "Trigger", null);
				else
					bSent = rosClient.callService("/scxos_fsm/reader_exit", "Trigger", null);
				
				if (bSent)
					onAdjustStateChanged(true);
			}
		});
    	
    	// The switch and the disk-format row show only in STATUS_IDLE or STATUS_READER.
    	checkButton.setVisibility((slamRosWorkStatus == SlamWorkStatus.STATUS_IDLE || slamRosWorkStatus == SlamWorkStatus.STATUS_READER) ? View.VISIBLE : View.GONE);

    	setViewVisibility(R.id.eventLayout_DiskFormat, (slamRosWorkStatus == SlamWorkStatus.STATUS_IDLE || slamRosWorkStatus == SlamWorkStatus.STATUS_READER) ? View.VISIBLE : View.GONE);
    	bindClickListener(R.id.eventLayout_DiskFormat, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	showDiskFormatDialog();
            }
        });
    	
    	int nPointSize = getIntent().getIntExtra("PointSize", 2);
    	int nPointsNumber = getIntent().getIntExtra("PointsNumber", 4000000);
    	
    	SeekBar seekBarPointSize = (SeekBar)findViewById(R.id.seekbar_PointSize);
    	// Point size runs 0..10, or 1..10 where setMin exists; SeekBar.setMin arrived in API level
    	// 26, hence the version check, so older devices can still reach 0.
    	seekBarPointSize.setMax(10);
    	
    	// 设备 set 最小值，(API Level 26 以上设备 才需要)
		if (android.os.Build.VERSION.SDK_INT >= 26)
		{
			seekBarPointSize.setMin(1);
		}
    	seekBarPointSize.setProgress(nPointSize);
    	setViewText(R.id.textView_PointSize, StringUtils.formatInt(nPointSize));
    	
    	seekBarPointSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
			{
				setViewText(R.id.textView_PointSize, StringUtils.formatInt(arg1));
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar arg0)
			{
			}
		});
    	
    	SeekBar seekBarPointsNumber = (SeekBar)findViewById(R.id.seekbar_PointsNumber);
    	seekBarPointsNumber.setMax(8);
    	// 设备 set 最小值，(API Level 26 以上设备 才需要)
		if (android.os.Build.VERSION.SDK_INT >= 26)
		{
			seekBarPointsNumber.setMin(1);
		}
    	// The bar holds the count in steps of 500,000 using integer division: the default
    	// 4,000,000 gives progress 8, the maximum, while 1,200,000 gives 2 and is saved back as
    	// 1,000,000. The label below shows the raw extra until the bar is moved.
    	seekBarPointsNumber.setProgress(nPointsNumber/500000);
    	setViewText(R.id.textView_PointsNumber, StringUtils.formatInt(nPointsNumber));
    	
    	seekBarPointsNumber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
			{
				// Shows the count the progress will be saved as, e.g. progress 3 shows 1500000.
				setViewText(R.id.textView_PointsNumber, StringUtils.formatInt(arg1 * 500000));
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar arg0)
			{
			}
		});
    	
    	CustomTextViewLayoutSelect layoutSelectPointAlpha = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_PointAlpha);
    	// Labels are transparency percentages and ids are opacity percentages, so each id is 100
    	// minus its label; saveAndFinish turns the selected id back into an alpha by multiplying
    	// it by 0.01.
    	layoutSelectPointAlpha.addLabelWithId("0%", 100);
    	layoutSelectPointAlpha.addLabelWithId("10%", 90);
    	layoutSelectPointAlpha.addLabelWithId("20%", 80);
    	layoutSelectPointAlpha.addLabelWithId("30%", 70);
    	layoutSelectPointAlpha.addLabelWithId("40%", 60);
    	layoutSelectPointAlpha.addLabelWithId("50%", 50);
    	layoutSelectPointAlpha.addLabelWithId("60%", 40);
    	layoutSelectPointAlpha.addLabelWithId("70%", 30);
    	layoutSelectPointAlpha.addLabelWithId("80%", 20);
    	layoutSelectPointAlpha.addLabelWithId("90%", 10);
    	layoutSelectPointAlpha.addLabelWithId("100%", 0);
    	
    	float fPointAlpha = getIntent().getFloatExtra("PointAlpha", 1.0f);
    	// The 0.001 offset stops float error from truncating a step down: 0.7f is slightly below
    	// 0.7, so without it 0.7f × 100 would cast to 69 instead of 70.
    	layoutSelectPointAlpha.selectById((int)((fPointAlpha + 0.001) * 100.0));
    	
    	boolean bAlertModel = getIntent().getBooleanExtra("AlertModel", false);
    	setCheckedState(R.id.checkButton_AlertModel, bAlertModel);
    	
    	// The survey switch is seeded here but hidden below, and its state is not written to the
    	// result.
    	setCheckedState(R.id.checkButton_EnableSurvey, PointSurveyConfig.getInstance().isEnableSlamPointSurvey());

		bindClickListener(R.id.linearLayout_Antenna, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
        	   // The antenna text set below is redrawn in onActivityResult when request 1774
        	   // returns.
        	   SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
            }
        });
    	
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		// With measure mode shown, the text is the height in the project unit, then the unit
		// symbol, then the mode code in brackets; otherwise it is the height, a plus sign, the
		// offset minus the height, and the symbol. In metres with height 1.5 and offset 1.6, the
		// second form joins 1.5 and 0.1 with "+". onActivityResult repeats the same expression.
		setViewText(R.id.textView_AntennaValue, AppUtils.getInstance().isShowAntennaMeasureMode() ?
				StringUtils.format2("%s%s[%s]",
						StringUtils.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true),
						unitType.getSymbol(),
						AntennaConfig.getInstance().getMeasureMode().getCode()) :
				StringUtils.format2("%s+%s%s",
						StringUtils.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true),
						StringUtils.formatDefault(unitType.convertFromMeters(AntennaConfig.getInstance().getAntennaOffset() - AntennaConfig.getInstance().getAntennaHeight())),
						unitType.getSymbol()));

    	
    	bindClickListener(R.id.button_Default, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				resetDefaults();
			}
		});

		bindClickListener(R.id.button_OK, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				saveAndFinish();
			}
		});
		
		// These rows are configured above but hidden, so the smoothing count, the survey switch
		// and the antenna setting are not shown on this screen.
		setViewVisibility(R.id.linearLayout_Smooth_Count, View.GONE);
		setViewVisibility(R.id.checkButton_EnableSurvey, View.GONE);
		setViewVisibility(R.id.linearLayout_AntennaSetting, View.GONE);

    }

	/**
	 * Puts the bars and alpha back to the Intent defaults: size 2, progress 8 for 4,000,000
	 * points, and id 100 for full opacity. setProgress fires the change listeners when the value
	 * changes, so the labels follow. The alert switch is left as it is.
	 */
	private void resetDefaults()
	{
		SeekBar seekBarPointSize = (SeekBar)findViewById(R.id.seekbar_PointSize);
		seekBarPointSize.setProgress(2);
    	
		SeekBar seekBarPointsNumber = (SeekBar)findViewById(R.id.seekbar_PointsNumber);
		seekBarPointsNumber.setProgress(8);
    	
    	CustomTextViewLayoutSelect layoutSelectPointAlpha = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_PointAlpha);
    	layoutSelectPointAlpha.selectById(100);
	}

 	private void showDiskFormatDialog()
 	{
 		// 磁盘格式化
 		MessageDialog messageDialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_message_disk_format, R.string.button_yes, R.string.button_no);
 		// Only Yes sends the format call; a successful send calls onAdjustStateChanged(true) until
 		// the reply posts what 0.
 		messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
 		{
 			@Override
 			public void onPositiveClick(View v, DialogInterface dialog, int which)
 			{
 				if (rosClient.callService("/scxos_app/sdcard_format_app", "scxos_app/sdcard_format", null))
 					onAdjustStateChanged(true);
 			}

 			@Override
 			public void onNegativeClick(View v, DialogInterface dialog, int which)
 			{

 			}
 		}).showQuietly();
 	}

	/**
	 * 保存数据
	 */
	private void saveAndFinish()
	{
		// Values come straight from the controls, not the Intent: points are progress × 500,000
		// and alpha is id × 0.01, so progress 8 and id 70 return 4,000,000 points at alpha 0.7.
		// The result is sent back with code 998.
		SeekBar seekBarPointSize = (SeekBar) findViewById(R.id.seekbar_PointSize);
		SeekBar seekBarPointsNumber = (SeekBar) findViewById(R.id.seekbar_PointsNumber);
		CustomTextViewLayoutSelect layoutSelectPointAlpha = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointAlpha);

		Intent intent = new Intent();
		intent.putExtra("PointSize", seekBarPointSize.getProgress());
		intent.putExtra("PointsNumber", seekBarPointsNumber.getProgress() * 500000);
		intent.putExtra("PointAlpha", 0.01f * layoutSelectPointAlpha.getSelectedId());
		intent.putExtra("AlertModel", getCheckedState(R.id.checkButton_AlertModel));
		setResult(998, intent);
		finish();
	}

	@Override
	public void finish()
	{
		// Closing here covers every path that ends the screen through finish(), saveAndFinish
		// included.
		rosClient.close();

		super.finish();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the low 16 bits are compared, so a request code that carries extra high bits, as
        // fragment-started requests do, still matches 1774; a match refreshes the antenna text and
        // returns without calling super.
        if (1774 == (0xffff & requestCode))
        {
            UnitType unitType = ProjectManager.getInstance().getLengthUnit();

            setViewText(R.id.textView_AntennaValue, AppUtils.getInstance().isShowAntennaMeasureMode() ?
					StringUtils.format2("%s%s[%s]",
							StringUtils.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true),
							unitType.getSymbol(),
							AntennaConfig.getInstance().getMeasureMode().getCode()) :
					StringUtils.format2("%s+%s%s",
							StringUtils.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true),
							StringUtils.formatDefault(unitType.convertFromMeters(AntennaConfig.getInstance().getAntennaOffset() - AntennaConfig.getInstance().getAntennaHeight())),
							unitType.getSymbol()));
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
