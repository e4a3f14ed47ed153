/*
 * Shows a camera-captured survey point so it can be saved as a new point or have an existing one
 * edited, and writes the result to the project database. onCreate and onConfigurationChanged both
 * inflate the layout, fill the layer picker and then bind the point data, in that order. A new
 * point arrives as serialized bytes in the intent. An existing point arrives through the static
 * editingRecord, which is also handed to PhotoSketchActivity through that class's static field.
 * savePoint either inserts the point and writes it to the data logger, or updates the edited
 * record, then sets the result and finishes.
 */
package com.melvilor.survey.photo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PhotoPosRecord;
import com.melvilor.survey.record.PointRecord;

import app.cad.element.DxfLayer;

import java.util.Calendar;

public class CameraPointSaveActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Set by the caller before this screen starts when an existing point is being edited; null
	 * means a new point built from the intent bytes. Because it is static, it outlives each
	 * activity instance.
	 */
	public static PointRecord	editingRecord = null;
	
	/**
	 * Point data shown on screen. For a new point it is parsed from the intent bytes; when editing
	 * it is the edited record's own inputPoint object.
	 */
	private PhotoPosRecord 		pointRecord = null;
	
	//初始化控件
	private void initInputViews()
	{
		//页面上按钮点击事件
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_ImageNote, this);
		
		
		CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		// Name and code are tied to the custom input view only when that view exists in the layout
		// and the settings report support for it.
		if(null != inputViewCustom && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputViewCustom);
			bindInputView(R.id.editText_Code, inputViewCustom);
		}
		
		CustomTextViewLayoutSelectCustom layoutSelectCustom = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_LayerName);
		// Project database layers are listed first, so selectById(0) picks the first project layer
		// when there is one. CAD layers are added afterwards only if their name is not already
		// listed, so a shared name appears once.
		for(int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i ++)
		{
			layoutSelectCustom.addItem(ProjectDatabase.getInstance().getLayerAt(i).name);
		}
		
		for(int i = 0; i < CadDataManager.getInstance().getLayerCount(); i ++)
		{
			DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
			if(!layoutSelectCustom.containsLabel(dxfLayer.getName()))
			{
				layoutSelectCustom.addItem(dxfLayer.getName());
			}
		}
		
		// Custom entry lets the user type a layer name that is not in the list; savePoint stores
		// that text as the point label.
		layoutSelectCustom.setEnableCustom(true);
		layoutSelectCustom.selectById(0);
		
		// 标注功能关闭
		if(!AppUtils.getAppConfig().isLayerLabelEnabled())
		{
			// The picker is only hidden, so savePoint still reads its current text as the label.
			setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
		}
	}

	//加载点数据
	private void bindPointData()
	{
		// This byte extra decides the mode. With it, a new point is built from the bytes and the
		// name and code extras; without it, editingRecord has to be set already.
		byte[] bytesCameraPositionData = getIntent().getByteArrayExtra("CameraPositionData");
		if (null != bytesCameraPositionData)
		{
			setTitleText(getString(R.string.string_camera_point));
			
			// Clearing the static here makes savePoint take the insert branch even if an earlier
			// edit left editingRecord set.
			editingRecord = null;
			
			pointRecord = new PhotoPosRecord();
			pointRecord.parseBytes(bytesCameraPositionData);

			setViewText(R.id.editText_Name, getIntent().getStringExtra("PointName"));
			setViewText(R.id.editText_Code, getIntent().getStringExtra("PointCode"));
			
			// 隐藏标注按钮
			setViewVisibility(R.id.button_ImageNote, View.GONE);
			
		}
		else
		{
			// The edited record's point object is reused by reference, not copied.
			pointRecord = (PhotoPosRecord)editingRecord.inputPoint;

			setViewText(R.id.editText_Name, editingRecord.name);
			setViewText(R.id.editText_Code, editingRecord.code);
			setViewText(R.id.layoutSelect_LayerName, editingRecord.getLabel());
			
			// 有标注则有标记
			if (ProjectDatabase.getInstance().hasPointImageFile(editingRecord.pointNumber))
			{
				// A bullet label on the button signals that the point already has an image note;
				// onActivityResult refreshes the label the same way after sketching.
				Button buttonAction = (Button) findViewById(R.id.button_ImageNote);
				buttonAction.setText(StringUtils.bulletLabel(buttonAction.getText().toString()));
			}
		}
		
		UnitType coordUnitConverter = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 latLonCodeType = ProjectManager.getInstance().getLatLonFormat();

		CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Coordinate);
		customTextViewListLayout.clearItems();
		
		//经纬度
		tagBLHCoord blhCoord = pointRecord.blhCoord;
		tagNEhCoord nehCoord = pointRecord.nehCoord;
		
		{
			String strLatitude = latLonCodeType.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
			// With north-first display, latitude is paired with N and longitude with E. Otherwise
			// latitude is paired with E and longitude with N, so only the grid values swap places.
			if(SettingsStore.getInstance().isDisplayNorthFirst())
			{
				customTextViewListLayout.addDualTextItem(getString(R.string.string_lat), strLatitude, getString(R.string.string_n), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehCoord.getNorth()))+ coordUnitConverter.getSymbol());						
			}
			else
			{
				customTextViewListLayout.addDualTextItem(getString(R.string.string_lat), strLatitude, getString(R.string.string_e), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehCoord.getEast()))+ coordUnitConverter.getSymbol());						
			}
			
			String strLongtuide = latLonCodeType.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
			if(SettingsStore.getInstance().isDisplayNorthFirst())
			{
				customTextViewListLayout.addDualTextItem(getString(R.string.string_lon), strLongtuide, getString(R.string.string_e), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehCoord.getEast())) + coordUnitConverter.getSymbol());						
			}
			else
			{
				customTextViewListLayout.addDualTextItem(getString(R.string.string_lon), strLongtuide, getString(R.string.string_n), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehCoord.getNorth())) + coordUnitConverter.getSymbol());						
			}
			
			// Altitude and grid height share one row; both are converted from metres to the
			// project length unit and followed by its symbol.
			customTextViewListLayout.addDualTextItem(getString(R.string.string_alt), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(blhCoord.getAltitude())) + coordUnitConverter.getSymbol(), getString(R.string.string_h), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehCoord.getHeight())) + coordUnitConverter.getSymbol());
		}
		
		// This is written with its full name because it is a different PointRecord type from the
		// imported survey record. The adjustment rows appear only when the point carries one.
		com.melvilor.software.settings.PointRecord pointRecordCoordinateSystem = pointRecord.getCoordSystem();
		if(null != pointRecordCoordinateSystem)
		{
			tagNEhCoord nehOffsetCoord = pointRecordCoordinateSystem.getNehOffset();
			if(SettingsStore.getInstance().isDisplayNorthFirst())
			{
				customTextViewListLayout.addTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehOffsetCoord.getNorth())) + coordUnitConverter.getSymbol());
				customTextViewListLayout.addTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehOffsetCoord.getEast())) + coordUnitConverter.getSymbol());
			}
			else
			{
				customTextViewListLayout.addTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehOffsetCoord.getEast())) + coordUnitConverter.getSymbol());
				customTextViewListLayout.addTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehOffsetCoord.getNorth())) + coordUnitConverter.getSymbol());
			}
			customTextViewListLayout.addTextItem(getString(R.string.label_adjustment_value_height), StringUtils.formatDefault(coordUnitConverter.convertFromMeters(nehOffsetCoord.getHeight())) + coordUnitConverter.getSymbol());				
		}
		
		CustomTextViewListLayout customTextViewListLayoutPrecison = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Precision);
		customTextViewListLayoutPrecison.clearItems();
		
		
		float fRmsX = pointRecord.offsetX;
		float fRmsY = pointRecord.offsetY;
		float fRmsZ = pointRecord.offsetZ;
		// Precision rows are added only if at least one offset is above 0.0001; when all offsets
		// are zero, only the local time row is shown.
		if(fRmsX > 0.0001 || fRmsY > 0.0001 || fRmsZ > 0.0001)
		{
			String strFormatExpress= StringUtils.formatDefault(fRmsX);						
			String strFormatValue = StringUtils.formatDefault(pointRecord.offsetY);						
			customTextViewListLayoutPrecison.addDualTextItem(getString(R.string.string_export_field_define_nrms), strFormatExpress, getString(R.string.string_export_field_define_erms), strFormatValue);

			// Horizontal RMS combines the two planar offsets: offsets of 0.03 and 0.04 give
			// sqrt(0.0009 + 0.0016) = 0.05.
			strFormatExpress= StringUtils.formatDefault(Math.sqrt(pointRecord.offsetX * pointRecord.offsetX + pointRecord.offsetY * pointRecord.offsetY));						
			strFormatValue = StringUtils.formatDefault(pointRecord.offsetZ);						
			customTextViewListLayoutPrecison.addDualTextItem(getString(R.string.label_point_detail_hrms), strFormatExpress, getString(R.string.label_point_detail_vrms), strFormatValue);	
		}
		
		customTextViewListLayoutPrecison.addTextItem(getString(R.string.label_point_detail_local_time), pointRecord.dateTime.toString());

		CustomTextViewListLayout customTextViewListLayoutDataSource = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Other);
		customTextViewListLayoutDataSource.clearItems();
		
        // An empty image file name adds no row.
        if (!pointRecord.imageFile.isEmpty())
        {
            customTextViewListLayoutDataSource.addTextItem(pointRecord.imageFile, "");
        }

        float fY = pointRecord.yawAngle;
        float fP = pointRecord.pitchAngle;
        // The attitude row needs both yaw and pitch above 0.01 and shows them to one decimal. For
        // example, 12.34 and 5.0 are shown as "12.3,5.0".
        if (fY > 0.01 && fP > 0.01)
        {
            String strPosImString = StringUtils.format2("%.1f,%.1f", fY, fP);
            customTextViewListLayoutDataSource.addTextItem(pointRecord.posimText, strPosImString);
        }
        
        // Each photo entry adds one row, labelled with its file name, showing east and north to
        // one decimal.
        for(int i = 0; i < pointRecord.pointList.size(); i ++)
        {
        	PhotoPosRecord.PhotoEntry photoPoint = pointRecord.pointList.get(i);
        	
            String strPhotoString = StringUtils.format2("%.1f,%.1f", photoPoint.east, photoPoint.north);
            customTextViewListLayoutDataSource.addTextItem(photoPoint.fileName, strPhotoString);
        }
	}
	
	//保存点
	private void savePoint()
	{
		// Without a loaded project nothing is saved, and the screen stays open.
		if(!ProjectManager.getInstance().isProjectLoaded())
		{
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_load_project));
			return;
		}
		
		//点名
		String strName = getTextValue(R.id.editText_Name);
		
		//判断点名是否有误
		if(null == strName || strName.isEmpty())
		{
			// Both name checks show a message and return before finishing, so the user can correct
			// the name on the same screen.
			showMessageById(R.string.string_prompt_input_name_null);
			return;
		}
		
		if(StringUtils.containsLineBreak(strName))
		{
			showMessageById(R.string.string_prompt_name_error);
			return;
		}
		
		if(null == editingRecord)
		{
			// The new record is given the camera point type and the form values, and copyFrom
			// fills its inputPoint from the parsed camera data before it is inserted.
			PointRecord pointRecord = new PointRecord();
			pointRecord.setPointType(PointType.POINT_TYPE_CAMERA);
			pointRecord.name = strName;
			pointRecord.code = getTextValue(R.id.editText_Code);
			pointRecord.label = getTextValue(R.id.layoutSelect_LayerName);
			pointRecord.inputPoint.copyFrom(this.pointRecord);
			
			//点存数据库中
			long nObjectId = ProjectDatabase.getInstance().insertPoint(pointRecord);
			
			{
				// The date line and the time line, each ending in CRLF, are written to the record
				// stream before the point line.
				String strCurrentDataTime = StringUtils.format2("--DT%s\r\n", StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()));				
				String strCurrentTime = StringUtils.format2("--TM%s\r\n", StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
				DataLogger.getInstance().writeRecord(strCurrentDataTime + strCurrentTime);
				
				tagNEhCoord nehCoord = this.pointRecord.nehCoord;
				// For name P1 at N 100, E 200, height 50 this gives "GS,PNP1,N 100.0000,E
				// 200.0000,EL50.0000,--" followed by the point type name. The line goes to both
				// the log and the record stream.
				String strStakeOutInitTiime = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", strName, nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight(), this.pointRecord.getPointType().getName());
				DataLogger.getInstance().writeLog(strStakeOutInitTiime);
				DataLogger.getInstance().writeRecord(strStakeOutInitTiime);
				String strInitTime= "Initialization time 0,00s\r\n";
				DataLogger.getInstance().writeLog(strInitTime);
			}
			
			Intent intent = new Intent();
			// The caller gets the row id returned by insertPoint under "ObjectID".
			intent.putExtra("ObjectID", nObjectId);
			setResult(998, intent);	// 998 保存成功
		}
		else
		{
			String strCode = getTextValue(R.id.editText_Code);			
			String strCurrentLayerName = getTextValue(R.id.layoutSelect_LayerName);
			
			boolean bPointDataChanged = false;
			
			// Only name, code and layer can be edited on this screen, so comparing these three
			// decides whether anything needs writing.
			if(!strName.equals(editingRecord.name) || !strCode.equals(editingRecord.code) || !strCurrentLayerName.equals(editingRecord.getLabel()))
			{
				bPointDataChanged = true;
				
				editingRecord.name = strName;	
				editingRecord.code = strCode;	
				editingRecord.label = strCurrentLayerName;
			}
			
			if(bPointDataChanged)
			{
				// When the screen was opened from the point library the database update is
				// skipped. The record object still holds the new values, and a result is still
				// set.
				if(!getIntent().getBooleanExtra("PointLibrary", false))
				{
					ProjectDatabase.getInstance().updatePoint(editingRecord);
				}					
				
				Intent intent = new Intent();
				// Position is passed back from the caller's extras (-1 if it was absent). When
				// nothing changed, no result is set.
				intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
				intent.putExtra("PointType", PointType.POINT_TYPE_CAMERA.getCode());
				setResult(998, intent);	// 998 保存成功
			}
		}
		
		// The input view has to be hidden first, because finish() below would otherwise only hide
		// it and return, leaving the screen open.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		
		//关闭当前页面
		finish();
	}
	
	@Override
	public void finish()
	{
		// A visible custom input view is dismissed first; only a later call actually closes the
		// activity.
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if(null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE)
		{
			inputViewCustom.setVisibility(View.GONE);
			return;
		}
		
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		// The request code is the button's view id, as passed to startActivityForResult in
		// onClick.
		if(R.id.button_ImageNote == requestCode)
		{
			if(100 == resultCode)
			{
				Button buttonImage = (Button) findViewById(R.id.button_ImageNote);
				// The label is rebuilt from the base string, so the bullet is added or removed to
				// match what the database now holds.
				if (ProjectDatabase.getInstance().hasPointImageFile(editingRecord.pointNumber))
				{
					buttonImage.setText(StringUtils.bulletLabel(getString(R.string.button_image_note)));
				}
				else
				{
					buttonImage.setText(getString(R.string.button_image_note));
				}
			}
			
			// The shared static is cleared after every result from the sketch screen, whatever the
			// result code.
			PhotoSketchActivity.pointRecord = null;
		}
		else if((requestCode & 0xFFFF) == 1367)
		{
			if (null == intent)
			{
				return;
			}
			
			String strResultValue = intent.getStringExtra("resultValue");
			if(null != strResultValue)
			{
				// With addCode, the picked value is appended to the existing code after the
				// configured separator; for example, code "A", value "B" and separator "/" give
				// "A/B". An empty code is simply replaced.
				if(intent.getBooleanExtra("addCode", false))
				{
					String strCode = getTextValue(R.id.editText_Code);
					
					if(!strCode.isEmpty())
					{
						strResultValue = strCode + SettingsStore.getInstance().getCodeSeparator() + strResultValue;
					}
				}
				
				setViewText(R.id.editText_Code, strResultValue);
			}
		}
	}
	
	//控件的点击事件
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_OK)
		{
			savePoint();
		}
		else if (v.getId() == R.id.button_ImageNote)
		{
			Intent intent = new Intent(this, PhotoSketchActivity.class);
			// The sketch screen receives the point through its static field rather than the
			// intent; onActivityResult clears that field again.
			PhotoSketchActivity.pointRecord = editingRecord;
			startActivityForResult(intent, R.id.button_ImageNote);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Re-inflating replaces every view, so the picker and all rows are rebuilt. Name and code
		// are reset to the bound data, which discards unsaved typing.
		setContentView(R.layout.activity_camera_point_save);
		initInputViews();
		bindPointData();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must exist before initInputViews looks up its views, and the picker must be
		// filled before bindPointData sets the layer text.
		setContentView(R.layout.activity_camera_point_save);
		
		initInputViews();

		//加载数据
		bindPointData();
	}
}
