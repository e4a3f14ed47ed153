/*
 * Shows, edits and saves one SLAM point, opened in one of two ways. With a SlamPositionData byte
 * array in the intent, it parses a new averaged record; while that record has fewer lines than the
 * configured smooth count, a progress panel is shown and NamedPointEvent messages fill it one line
 * at a time. OK then inserts a new point and writes it to the data log. Without those bytes, the
 * screen edits the PointRecord held in the static sharedRecord and updates the database only when
 * a field or the mode has changed. Progress changes pass through a Handler, and the static
 * isActive marks the screen as open from onCreate until finish.
 */
package com.melvilor.slam;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.MultiPointAverageRecord;
import com.melvilor.survey.record.PointRecord;

import app.cad.element.DxfLayer;
import app.device.control.NetworkEvents;

import java.util.Calendar;

public class SlamPointSaveActivity extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * Point to edit, set before the screen opens. Null selects the new-point path, and loading
	 * position bytes sets it back to null.
	 */
	public static PointRecord sharedRecord = null;
	
	/**
	 * Record shown on screen. When editing, it is the same object as sharedRecord.inputPoint, so
	 * mode changes from the radio button go straight into the shared record.
	 */
	private MultiPointAverageRecord	pointRecord	= null;
	/**
	 * Mode at load time; savePoint treats a different current mode as a change even when the name,
	 * code and layer are unchanged.
	 */
	private int						pointState	= 0;

	public static boolean			isActive		= false;

	/**
	 * Rebuilds the coordinate list from the current record: the latitude and longitude rows each
	 * carry one grid value, then come altitude with h and the record's local time. Does nothing
	 * before a record is loaded.
	 */
	private void updateCoordinateDisplay()
	{
		if(this.pointRecord == null)
		{
			return;
		}
		
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
		
		CustomTextViewListLayout customTextView = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Coordinate);
		customTextView.clearItems();
		
		tagBLHCoord blhCoord = this.pointRecord.blhCoord;
		tagNEhCoord nehCoord = this.pointRecord.nehCoord;
		
		String text = angleFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
		
		// With north first, N sits beside latitude and E beside longitude; otherwise the two grid
		// values swap places while the angles keep their order.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
			customTextView.addDualTextItem(getString(R.string.string_lat), text, getString(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getNorth())) + unitConverter.getSymbol());
		else
			customTextView.addDualTextItem(getString(R.string.string_lat), text, getString(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getEast())) + unitConverter.getSymbol());
		
		text = angleFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);

		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
			customTextView.addDualTextItem(getString(R.string.string_lon), text, getString(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getEast())) + unitConverter.getSymbol());
		else
			customTextView.addDualTextItem(getString(R.string.string_lon), text, getString(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getNorth())) + unitConverter.getSymbol());
		
		customTextView.addDualTextItem(getString(R.string.string_alt), StringUtils.formatDefault(unitConverter.convertFromMeters(blhCoord.getAltitude())) + unitConverter.getSymbol(), getString(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getHeight())) + unitConverter.getSymbol());

		text = this.pointRecord.dateTime.toString();
		customTextView.addTextItem(getString(R.string.label_point_detail_local_time), text);
	}

	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		this.bindClickListener(R.id.button_OK, this);
		this.bindClickListener(R.id.button_ImageNote, this);
		
		this.bindClickListener(R.id.button_Finish, this);
		
		setViewVisibility(R.id.radioGroup_RecordType, View.VISIBLE);
		setViewVisibility(R.id.linearLayout_PrecisionLine, View.GONE);
		setViewVisibility(R.id.linearLayout_Precision, View.GONE);

		// 绑定默认输入控件
		CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (customInputView != null && SoftwareSettings.getInstance().isSupported())
		{
			this.bindInputView(R.id.editText_Name, customInputView);
			this.bindInputView(R.id.editText_Code, customInputView);
		}
		
		// 绑定定制输入控件
		CustomTextViewLayoutSelectCustom layoutSelect = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
		// Layer choices come from the project database first and then from CAD layers not yet
		// listed, so a name found in both appears once. After sorting, the first entry is
		// selected.
		int nCount = ProjectDatabase.getInstance().getLayerCount();
		for (int i = 0; i < nCount; ++i)
		{
			layoutSelect.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
		}
		
		nCount = CadDataManager.getInstance().getLayerCount();
		for (int i = 0; i < nCount; ++i)
		{
			DxfLayer layer = CadDataManager.getInstance().getLayer(i);
			
			if (layoutSelect.containsLabel(layer.getName()))
			{
				continue;
			}
			
			layoutSelect.addLabel(layer.getName());
		}
		
		layoutSelect.enableSorting(true);
		layoutSelect.selectById(0);
		
		((RadioButton)findViewById(R.id.radio_button_cross)).setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Cross sets mode 1 and unchecked sets 0. Only for a new point is the mode also
				// saved as the default SLAM point type, so editing an existing point never changes
				// that default.
				if (pointRecord != null)
				{
					pointRecord.setMode(isChecked ? 1 : 0);
					
					if (null == sharedRecord)
					{
						PointSurveyConfig.getInstance().setSlamPointType(pointRecord.getMode());
						PointSurveyConfig.getInstance().saveConfig();
					}
				}
				
				updateCoordinateDisplay();
			}
		});
		
		if(!AppUtils.getInstance().isLayerSelectEnabled())
		{
			setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
		}
	}
	
	private void loadPointData()
	{
		byte[] bSlamPositionData = getIntent().getByteArrayExtra("SlamPositionData");
		if (bSlamPositionData != null)
		{
			setTitleText(getString(R.string.string_slam_point));
			
			// Clears any record left from an earlier edit, so the radio listener, savePoint and
			// the event handler all take the new-point path.
			this.sharedRecord = null;
			
			this.pointRecord = new MultiPointAverageRecord();
			this.pointRecord.parseBytes(bSlamPositionData);
			
			// The mode comes from the saved default type, and pointState records it for the later
			// change check.
			this.pointRecord.setMode(PointSurveyConfig.getInstance().getSlamPointType());
			this.pointState = this.pointRecord.getMode();
			
			setViewText(R.id.editText_Name, getIntent().getStringExtra("PointName"));
			setViewText(R.id.editText_Code, getIntent().getStringExtra("PointCode"));

			setViewVisibility(R.id.button_ImageNote, View.GONE);
			
			// Progress appears only while lines are still missing. For example, with a smooth
			// count of 5 and 2 parsed lines, the timer runs to 5, stands at 2 and prompts for line
			// <3>.
			if (this.pointRecord.getLineCount() < PointSurveyConfig.getInstance().getSlamSmoothCount())
			{
				showProgress(1, PointSurveyConfig.getInstance().getSlamSmoothCount());
				
				updateProgress(this.pointRecord.getLineCount(), AppUtils.getStringRes(R.string.string_collecting) 
						+ "<" + (this.pointRecord.getLineCount() + 1) + ">");
			}
		}
		else if (this.sharedRecord != null)
		{
			this.pointRecord = (MultiPointAverageRecord) this.sharedRecord.inputPoint;
			this.pointState = this.pointRecord.getMode();
			
			setViewText(R.id.editText_Name, this.sharedRecord.name);
			setViewText(R.id.editText_Code, this.sharedRecord.code);
			setViewText(R.id.layoutSelect_LayerName, this.sharedRecord.getLabel());
			
			// 更新图象状态
			if (ProjectDatabase.getInstance().hasPointImageFile(this.sharedRecord.pointNumber))
			{
				((Button) findViewById(R.id.button_ImageNote)).setText(StringUtils.bulletLabel(((Button) findViewById(R.id.button_ImageNote)).getText().toString()));
			}
		}
		else
		{
			// With neither position bytes nor a shared record there is nothing to show, so the
			// screen closes at once.
			finish();
			return;
		}
		
		setCheckedState(R.id.radio_button_cross, pointState == 1);
		
		updateCoordinateDisplay();
	}
	
	/**
	 * Requires an open project and a non-empty name with no line break; each failure shows a
	 * message and keeps the screen open.
	 */
	private void savePoint()
	{
		if (!ProjectManager.getInstance().isOpened())
		{
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_load_project));
			return;
		}
		
		String strName = getTextValue(R.id.editText_Name);
		if (strName == null || strName.isEmpty())
		{
			showMessageById(R.string.string_prompt_input_name_null);
			return;
		}
		
		if (StringUtils.containsLineBreak(strName))
		{
			showMessageById(R.string.string_prompt_name_error);
			return;
		}
		
		// 输入点 保存点到数据表
		if (null == this.sharedRecord)
		{
			// The new point copies the collected record into its input point, and the number
			// returned by insertPoint goes back to the caller as ObjectID.
			PointRecord pointRecord = new PointRecord();
			pointRecord.setPointType(PointType.POINT_TYPE_SLAM);
			pointRecord.name = strName;
			pointRecord.code = getTextValue(R.id.editText_Code);
			pointRecord.label = getTextValue(R.id.layoutSelect_LayerName);
			pointRecord.inputPoint.copyFrom(this.pointRecord);
			
			long pointNumber = ProjectDatabase.getInstance().insertPoint(pointRecord);
			
			// 记录原始数据
			String strDateTime = StringUtils.format2("--DT%s\r\n--TM%s\r\n", StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
			// The log gets a date line and a time line, then one GS line. For example, name P1
			// with north 1234.5, east 678.25 and height 10 gives GS,PNP1,N 1234.5000,E
			// 678.2500,EL10.0000 followed by -- and the type name.
			DataLogger.getInstance().writeLine(strDateTime);
			tagNEhCoord coord = this.pointRecord.nehCoord;
			// "N" is taken from getNorth() and "E" from getEast(), as in the coordinate display.
			String strLine = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", strName, coord.getNorth(), coord.getEast(), coord.getHeight(), this.pointRecord.getPointType().getName()); 
			
			DataLogger.getInstance().writeRecord(strLine);
			DataLogger.getInstance().writeLine(strLine);
			DataLogger.getInstance().writeRecord("Initialization time 0,00s\r\n");
			
			Intent intent = new Intent();
			intent.putExtra("ObjectID", pointNumber);
			setResult(998, intent);
		}
		else
		{
			String strCode = getTextValue(R.id.editText_Code);
			String strLayer = getTextValue(R.id.layoutSelect_LayerName);
			
			// A changed name, code or layer is copied into the shared record. A changed mode also
			// counts as a change, since the mode was already written into that record.
			boolean bModified = false;
			if ( (!strName.equals(this.sharedRecord.name)) ||
				 (!strCode.equals(this.sharedRecord.code)) ||
				 (!strLayer.equals(this.sharedRecord.getLabel()))
			   )
			{
				bModified = true;
				
				this.sharedRecord.name = strName;
				this.sharedRecord.code = strCode;
				this.sharedRecord.label = strLayer;
			}
			bModified = bModified || pointState != this.pointRecord.getMode();
			
			// 保存点到数据表
			if (bModified)
			{
				// With PointLibrary set, the database is left alone, but the caller still gets
				// Position (-1 when absent) and the SLAM type code. When nothing changed, no
				// result is set.
				if (!getIntent().getBooleanExtra("PointLibrary", false))
					ProjectDatabase.getInstance().updatePoint(this.sharedRecord);
				
				// 返回修改点状态
				Intent intent = new Intent();
				intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
				intent.putExtra("PointType", PointType.POINT_TYPE_SLAM.getCode());
				setResult(998, intent);
			}
		}
					
		// The input panel is hidden first because finish returns early while it is visible, which
		// would leave the screen open after saving.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		
		this.finish();
	}
	
	/**
	 * While the custom input panel is visible, the first finish call only hides it; the next call
	 * clears both open flags and closes the screen.
	 */
	@Override
	public void finish() {

		// 处理输入控件
		View view = this.findViewById(R.id.inputViewCustom);
		if (null != view)
		{
			if (view.getVisibility() == View.VISIBLE)
			{
				view.setVisibility(View.GONE);
				return;
			}
		}
		
		SlamPointSaveActivity.isActive = false;
		SlamFlags.pointSaveActive = false;
		super.finish();
	}

	/**
	 * The image request code is the button's view id. Result 100 adds a bullet to the label when
	 * the point has an image file, and the static sketch record is cleared for any result. The
	 * code picker's request is matched on its low 16 bits.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 查看/编辑照片
		if (R.id.button_ImageNote == requestCode)
		{
			if (100 == resultCode)
			{
				Button button = (Button) findViewById(R.id.button_ImageNote);
				
				if (ProjectDatabase.getInstance().hasPointImageFile(this.sharedRecord.pointNumber))
				{
					button.setText(StringUtils.bulletLabel(this.getString(R.string.button_image_note)));
				}
				else
				{
					button.setText(this.getString(R.string.button_image_note));
				}
			}
			
			PhotoSketchActivity.pointRecord = null;
			
			return;
		}
		

		// 选择编码
		int nHeadCode = requestCode & 0xFFFF;

		if (nHeadCode == 1367)
		{
			if (data == null)
			{
				return;
			}
			
			String strCode = data.getStringExtra("resultValue");
			
			if (strCode == null)
			{
				return;
			}
			
			if (data.getBooleanExtra("addCode", false))
			{
				String oldCode = getTextValue(R.id.editText_Code);
				if (!oldCode.isEmpty())
				{
					// With addCode set, a non-empty existing code is kept and the new code is
					// appended after the separator, so TREE plus POLE with a comma separator gives
					// TREE,POLE.
					strCode = oldCode + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
				}
			}
			
			setViewText(R.id.editText_Code, strCode);
		}
	}

	// 信号采集中更新UI
	public void updateProgress(int pointIndex, String strInformation) {
		
		// Posts message 1 with the line index and prompt, so the timer update runs on the thread
		// that created the activity.
		Message message = new Message();
		message.what = 1;

		Bundle bundle = new Bundle();
		bundle.putInt("Index", pointIndex);
		bundle.putString("Message", strInformation);
		message.setData(bundle);
		
		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
	}
	
	// 信号采集中更新UI
	public void showProgress(int nMode, int nMaxTime) {
		
		// Unlike the other two progress methods, this one changes the views directly, so it must
		// run on the UI thread. Finish stays hidden until a position is reported.
		setViewVisibility(R.id.button_Finish, View.GONE);
		setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
		
		CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
		timerView.setMode(nMode);
		timerView.setMaxValue(nMaxTime);
		timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
	}
	
	// 信号采集完成
	public void hideProgress() {

		Message message = new Message();
		message.what = 0;

		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
	}
	
	// 更新UI
	private Handler messageHandler = new Handler() {
		// Message 0 hides the progress panel. Message 1 moves the timer and shows Finish only once
		// the timer has a position value.
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
			{
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
				break;
			}
			case 1:
			{
				CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
				timerView.setPosValue(msg.getData().getInt("Index"));

				timerView.setPromptTextString(msg.getData().getString("Message"));

				setViewVisibility(R.id.button_Finish, timerView.hasPosValue() ? View.VISIBLE : View.GONE);
				break;
			}
			}
		}
	};
	
	/**
	 * Finish hides the progress panel, which ends collection early because NamedPointEvent lines
	 * are added only while that panel is visible.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId()  == R.id.button_OK)
		{
			savePoint();
		}
		else if (v.getId()  == R.id.button_Finish)
		{
			hideProgress();
		}
		else if (v.getId()  == R.id.button_ImageNote)
		{
			Intent intent = new Intent(this, PhotoSketchActivity.class);
			
			// For a new point, the photo screen gets a temporary record built from the fields, and
			// this record is not inserted into the database.
			PointRecord pointRecord = this.sharedRecord;
			
			if (pointRecord == null)
			{
				pointRecord = new PointRecord();
				pointRecord.setPointType(PointType.POINT_TYPE_SLAM);
				pointRecord.name = getTextValue(R.id.editText_Name);
				pointRecord.code = getTextValue(R.id.editText_Code);
				pointRecord.label = getTextValue(R.id.layoutSelect_LayerName);
				pointRecord.inputPoint.copyFrom(this.pointRecord);
			}
			
			PhotoSketchActivity.pointRecord = pointRecord;
			startActivityForResult(intent, R.id.button_ImageNote);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// The layout is rebuilt and loaded again, then the collected record and the typed fields
		// are put back.
		String strName = getTextValue(R.id.editText_Name);
		String strCode = getTextValue(R.id.editText_Code);
		String strLayer = getTextValue(R.id.layoutSelect_LayerName);
		MultiPointAverageRecord record = this.pointRecord;
		int state = this.pointState;
		boolean collecting = getViewVisibility(R.id.linearLayout_Progress) == View.VISIBLE;
		setContentView(R.layout.activity_camera_point_save);
		initViews();
		loadPointData();
		// loadPointData parses the intent bytes again into a fresh record, so the saved record is
		// needed to restore the collected lines. loadPointData may also show progress again, which
		// is why the panel is hidden when no collection was running.
		if (record != null && this.pointRecord != null)
		{
			this.pointRecord = record;
			this.pointState = state;
			setViewText(R.id.editText_Name, strName);
			setViewText(R.id.editText_Code, strCode);
			setViewText(R.id.layoutSelect_LayerName, strLayer);
			setCheckedState(R.id.radio_button_cross, record.getMode() == 1);
			if (collecting)
				updateProgress(record.getLineCount(), AppUtils.getStringRes(R.string.string_collecting) 
						+ "<" + (record.getLineCount() + 1) + ">");
			else
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
			updateCoordinateDisplay();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// isActive is set before the layout. initViews runs before loadPointData so the layer list
		// and radio listener exist when the fields are filled.
		SlamPointSaveActivity.isActive = true;
		
		setContentView(R.layout.activity_camera_point_save);
		initViews();
		loadPointData();
	}
	
	/**
	 * Adds one line per event, only for a new point while progress is shown and lines are still
	 * missing. Each line holds the name and six bounds in the order minX, minY, minZ, maxY, maxX,
	 * maxZ, with four decimals each. With a smooth count of 3, the second line prompts <3> and the
	 * third hides the progress.
	 */
	public void onEventMainThread(NetworkEvents.NamedPointEvent event) {
		if (event == null)
		{
			return;
		}
		
		if (this.sharedRecord == null && this.pointRecord != null && this.getViewVisibility(R.id.linearLayout_Progress) == View.VISIBLE)
		{
			if (this.pointRecord.getLineCount() < PointSurveyConfig.getInstance().getSlamSmoothCount())
			{
				String line = StringUtils.format2("%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f", event.getName(), event.getMinX(), event.getMinY(), event.getMinZ(), event.getMaxY(), event.getMaxX(), event.getMaxZ());
				
				this.pointRecord.addLine(line);
				
				updateCoordinateDisplay();
				
				if (this.pointRecord.getLineCount() < PointSurveyConfig.getInstance().getSlamSmoothCount())
				{
					updateProgress(this.pointRecord.getLineCount(), AppUtils.getStringRes(R.string.string_collecting) 
							+ "<" + (this.pointRecord.getLineCount() + 1) + ">");
				}
				else
				{
					hideProgress();
				}
			}
			
		}
	}
}
