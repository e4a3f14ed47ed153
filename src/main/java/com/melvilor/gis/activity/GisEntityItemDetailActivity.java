/*
 * Shows and edits the attributes of one element of a GIS entity layer, chosen by two indices in
 * the launching intent, in a tabbed pager of attribute, coordinate and preview pages. onCreate
 * resolves the entity and element from EntityLayer and builds the pages. The OK button and the
 * exit path validate the attribute values, save them back through EntityLayer and close with
 * result 998. For lines and polygons the vertices can also be stored as project points, exported
 * through a point-format screen, or rendered to a JPG or, for polygons, a one-page PDF area
 * report. Export work runs on worker threads and reports back through the handler, which toggles
 * the waiting overlay and offers sharing.
 */
package com.melvilor.gis.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.PointFormatHandler;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecordPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.PointIdEntity;
import app.entity.table.EntityLayer;
import app.gis.attr.input.GisTextAttrEditor;
import app.survey.model2.StyledEntityList;
import app.cad.polyline.DxfLayer;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.PointElement;
import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Also listens for pager changes so that the page-dependent buttons and the swipe lock follow the
 * visible page.
 */
public class GisEntityItemDetailActivity extends CommonBaseFragmentActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Holds the pages in order: the attribute page first, then the coordinate and preview pages
	 * when onCreate adds them. Every lookup by the pager's current index goes through it.
	 */
	private CommonFragmentAdapter adapter = null;
	/**
	 * The entity layer table that owns the element. Its style is passed to the preview page, and
	 * it is the key for saving attributes and for starting edits.
	 */
	private StyledEntityList entity = null;
	/**
	 * The single element shown here, taken from the entity's layer at the index in the intent.
	 * onCreate finishes the activity when it cannot be found, so later methods use it without null
	 * checks.
	 */
	private ElementGroup entityData = null;
	
	private GisEntityItemInfoFragment infoFragment = null;
	/**
	 * Stays null unless the full detail view is shown for a non-point element. Page checks compare
	 * the current page against it by identity, and the JPG export worker calls it.
	 */
	GisEntityItemPreViewFragment previewFragment = null;
	
	
	/**
	 * Draws a one-page area report for a polygon element and writes it to pdfFile, returning true
	 * only when the file was written. It returns false without creating a file for a missing or
	 * non-polygon element, or when intersectsBox returns false. In options, bit 0x02 adds 2D area
	 * text and picks 3D segment lengths, 0x01 adds 2D perimeter text, 0x08 adds 3D area text and
	 * 0x04 adds 3D perimeter text.
	 */
	final boolean writeAreaPdf(String pdfFile, final int options)	{
		if (null == entityData || entityData.getType() != EntityType.ENTITY_TYPE_SHP_POLYGON)	{
			return false;
		}
		
		// One-element arrays act as out parameters that intersectsBox fills with the element's
		// extent.
		double[] fXmin = new double[1];
		double[] fYmin = new double[1];
		double[] fXmax = new double[1];
		double[] fYmax = new double[1];			

		if (!entityData.intersectsBox(fXmin, fYmin, fXmax, fYmax, false)) {
			return false;
		}
		
		PdfDocument pdf = new PdfDocument();
		// The page is 2100 by 2970 units, A4 proportions, and every position below is a fraction
		// of these sizes. For example, 0.05 × 2100 = 105 gives the left frame edge.
		PageInfo pi = new PageInfo.Builder(2100, 2970, 1).create();	
		PdfDocument.Page page = pdf.startPage(pi);
		Canvas canvas = page.getCanvas();
		
		// The map view is bounded to 5%–95% of the width and 13%–75% of the height (105,386 to
		// 1995,2227) and fitted to the element's extent, so coordsToScreen later places the
		// vertices inside that box.
		MapViewport mapView = new DefaultMapProjection();
		float viewLeft = 2100 * 0.05f;
		float viewTop = 2970 * 0.13f;
		float viewRight = 2100 * 0.95f;
		float viewBottom = 2970 * 0.75f;
		mapView.setViewBounds(new Rect((int)viewLeft, (int)viewTop, (int)viewRight, (int)viewBottom));

		mapView.fitRectWithMargin(fXmin[0], fYmin[0], fXmax[0], fYmax[0], false);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(mapView.getBackgroundColor());
		paint.setStyle(Paint.Style.FILL);
		// Fills the whole page with the map background colour before anything else is drawn on it.
		canvas.drawRect(canvas.getClipBounds(), paint);
		
		paint.setColor(mapView.getForegroundColor());			
		paint.setTextAlign(Align.CENTER);
		// The title reuses viewLeft, 105 units, as its text size.
		paint.setTextSize(viewLeft);
		canvas.drawText("面积测量记录", 2100 * 0.5f, 2970 * 0.07f, paint);
		
		paint.setStrokeWidth(2100 * 0.001f);
		final float frameTop = 2970 * 0.1f;
		canvas.drawLine(viewLeft, frameTop, viewRight, frameTop, paint);
				
		final float frameBottom = 2970 * 0.96f;
		canvas.drawLine(viewLeft, frameTop, viewLeft, frameBottom, paint);
		canvas.drawLine(viewRight, frameTop, viewRight, frameBottom, paint);
		canvas.drawLine(viewLeft, frameBottom, viewRight, frameBottom, paint);
		
		canvas.drawLine(viewLeft, viewTop, viewRight, viewTop, paint);
		// This vertical line splits the header strip between the frame top and the map top into a
		// project half and a date half.
		canvas.drawLine(2100 * 0.5f, frameTop, 2100 * 0.5f, viewTop, paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(2100 * 0.025f);
		canvas.drawText("工程:" + entityData.getName(), 2100 * 0.06f, frameTop + paint.getTextSize() * 1.1f, paint);
		canvas.drawText("时间:" + StringUtils.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime()), 2100 * 0.51f, frameTop + paint.getTextSize() * 1.1f, paint);
		
		//绘制图形
		double[] adPoint2D = new double[2 * entityData.getElementCount3()];
		// Packs the vertices as north, east pairs for coordsToScreen. The returned array is read
		// back as screen x,y pairs at the same indices 2i and 2i+1.
		for(int index = 0; index < entityData.getElementCount3(); ++index)	{
			Point3D point = entityData.getElement(index);
			adPoint2D[2 * index] = point.north;
			adPoint2D[2 * index + 1] = point.east;
		}
		
		float[] adScreenPoint = mapView.coordsToScreen(adPoint2D);				
		for(int index = 0; index < entityData.getElementCount3(); ++index)	{
			// At index 0 the edge runs from the first vertex to the last, closing the ring. Every
			// later index joins the previous vertex to the current one, so n vertices give n
			// edges.
			if (0 == index)	{
				canvas.drawLine(adScreenPoint[2 * index], adScreenPoint[2 * index + 1], adScreenPoint[adScreenPoint.length - 2], adScreenPoint[adScreenPoint.length - 1], paint);
			}
			else	{
				canvas.drawLine(adScreenPoint[2 * index - 2], adScreenPoint[2 * index - 1], adScreenPoint[2 * index], adScreenPoint[2 * index + 1], paint);
			}
		}
		
		// These four values come from the element's own getters and feed both the table cells and
		// the optional centred summary lines.
		double length2D = entityData.getLength();
		double length3D = entityData.getStakeLength();
		double dArea2D = entityData.getTotalLength();
		double dArea3D = entityData.getTotalArea();
		
		// The table below the map is built from horizontal rules at fixed fractions of the page
		// height (0.75, 0.81, 0.87, 0.90, 0.93), with a centre divider in the two-column rows.
		// Each label sits 1.1 text heights below its rule.
		canvas.drawLine(viewLeft, viewBottom, viewRight, viewBottom, paint);
		canvas.drawLine(2100 * 0.5f, viewBottom, 2100 * 0.5f, 2970 * 0.81f, paint);
		canvas.drawText("面积:", 2100 * 0.06f, viewBottom + paint.getTextSize() * 1.1f, paint);
		canvas.drawText("面积:", 2100 * 0.51f, viewBottom + paint.getTextSize() * 1.1f, paint);

		canvas.drawText(StringUtils.formatDefault(dArea2D) + "平方米", 2100 * 0.06f, 2970 * 0.78f + paint.getTextSize() * 1.1f, paint);
		// square meters to mu
		double dArea2DMu = dArea2D * 0.0015;
		canvas.drawText(StringUtils.strWithDec(dArea2DMu, 6) + "亩", 2100 * 0.51f, 2970 * 0.78f + paint.getTextSize() * 1.1f, paint);
		
		canvas.drawLine(viewLeft, 2970 * 0.81f, viewRight, 2970 * 0.81f, paint);
		canvas.drawLine(2100 * 0.5f, 2970 * 0.81f, 2100 * 0.5f, 2970 * 0.87f, paint);
		canvas.drawText("表面积:", 2100 * 0.06f, 2970 * 0.81f + paint.getTextSize() * 1.1f, paint);
		canvas.drawText("表面积:", 2100 * 0.51f, 2970 * 0.81f + paint.getTextSize() * 1.1f, paint);

		canvas.drawText(StringUtils.formatDefault(dArea3D) + "平方米", 2100 * 0.06f, 2970 * 0.84f + paint.getTextSize() * 1.1f, paint);
		double dArea3DMu = dArea3D * 0.0015;
		canvas.drawText(StringUtils.strWithDec(dArea3DMu, 6) + "亩", 2100 * 0.51f, 2970 * 0.84f + paint.getTextSize() * 1.1f, paint);
		
		canvas.drawLine(viewLeft, 2970 * 0.87f, viewRight, 2970 * 0.87f, paint);
		canvas.drawText("周长:" + StringUtils.formatDefault(length2D) + "米", 2100 * 0.06f, 2970 * 0.87f + paint.getTextSize() * 1.1f, paint);
		
		canvas.drawLine(viewLeft, 2970 * 0.9f, viewRight, 2970 * 0.9f, paint);
		canvas.drawLine(2100 * 0.5f, 2970 * 0.9f, 2100 * 0.5f, 2970 * 0.93f, paint);
		canvas.drawText("测量人签名:", 2100 * 0.06f, 2970 * 0.9f + paint.getTextSize() * 1.1f, paint);
		canvas.drawText("复核人签名:", 2100 * 0.51f, 2970 * 0.9f + paint.getTextSize() * 1.1f, paint);
		
		canvas.drawLine(viewLeft, 2970 * 0.93f, viewRight, 2970 * 0.93f, paint);
		canvas.drawText("物权人签名:", 2100 * 0.06f, 2970 * 0.93f + paint.getTextSize() * 1.1f, paint);
		
		//绘制文字
		if (((CheckBox) findViewById(R.id.checkbox_TextMark)).isChecked()) {
			// Vertex numbers and segment lengths are drawn only when the activity's text-mark
			// checkbox is ticked. Vertex numbers are 1-based and drawn at each vertex's screen
			// position.
			paint.setTextSize(2100 * 0.015f);
			for(int index = 0; index < entityData.getElementCount3(); ++index)	{
				canvas.drawText(StringUtils.formatInt(index + 1), adScreenPoint[2 * index], adScreenPoint[2 * index + 1], paint);
			}
			
			// Segment labels need bit 0x01 or 0x02. With only 0x01 set, the horizontal length is
			// labelled; with 0x02 set, the 3D length is labelled.
			if (0 < (options & 0x03)) {
				paint.setTextAlign(Align.CENTER);
				//计算线段的中点坐标
				UnitType unitLength = UnitType.UNIT_TYPE_METER;
				// Walks the open edges from vertex i to i+1. The closing edge from the last vertex
				// back to the first is labelled after the loop.
				for(int index = 0; index < entityData.getElementCount3() - 1; ++index)	{
					Point3D startPoint = entityData.getElement(index);
					Point3D endPoint = entityData.getElement(index + 1);
					
					PointF centerPoint = mapView.coordToScreenPoint((startPoint.north + endPoint.north) / 2.0, (startPoint.east + endPoint.east) / 2.0);
					
					//计算与 X轴的角度
					double dAngle = startPoint.azimuthTo(endPoint) - 90.0;
					
					// The canvas is rotated around the segment midpoint by the azimuth less 90
					// degrees so the label runs along the segment. save and restore keep that
					// rotation from reaching later drawing.
					canvas.save();
					canvas.rotate((float)dAngle, centerPoint.x, centerPoint.y);
					
					//绘制文字
					double dLineLength = 0.0;
					if (0 < (options & 0x02))	{
						dLineLength = startPoint.distance3dTo(endPoint);
					}
					else {
						dLineLength = startPoint.horizontalDistanceTo(endPoint);
					}
					// Text height is 20% of the segment's screen length, capped at 42 units (2% of
					// the page width). A 150-unit segment gets 30, and a 400-unit one is held at
					// 42.
					float fTextSize = mapView.toScreenLengthY(dLineLength) * 0.2f;
					float fTextSizeMax = 2100 * 0.02f;
					fTextSize = (fTextSize > fTextSizeMax) ? fTextSizeMax : fTextSize;
					paint.setTextSize(fTextSize);
					// The length is converted from metres into the meter unit type, and the text
					// baseline is lifted a fifth of the text height above the midpoint.
					canvas.drawText(StringUtils.formatWithPrecision(unitLength.convertFromMeters(dLineLength), true) + unitLength.getSymbol(), centerPoint.x, centerPoint.y - fTextSize * 0.2f, paint);
					
					canvas.restore();
				}
				
				// The closing edge is labelled only when there are three or more vertices. With
				// two vertices it would repeat the single open edge.
				if (entityData.getElementCount3() >= 3) {
					Point3D startPoint = entityData.getElement(entityData.getElementCount3() - 1);
					Point3D endPoint = entityData.getElement(0);
					
					PointF centerPoint = mapView.coordToScreenPoint((startPoint.north + endPoint.north) / 2.0, (startPoint.east + endPoint.east) / 2.0);
					
					//计算与 X轴的角度
					double dAngle = startPoint.azimuthTo(endPoint) - 90.0;
					
					canvas.save();
					canvas.rotate((float)dAngle, centerPoint.x, centerPoint.y);
					
					//绘制文字
					double dLineLength = 0.0;
					if (0 < (options & 0x02))	{
						dLineLength = startPoint.distance3dTo(endPoint);
					}
					else {
						dLineLength = startPoint.horizontalDistanceTo(endPoint);
					}
					float fTextSize = mapView.toScreenLengthY(dLineLength) * 0.2f;
					float fTextSizeMax = 2100 * 0.02f;
					fTextSize = (fTextSize > fTextSizeMax) ? fTextSizeMax : fTextSize;
					paint.setTextSize(fTextSize);
					canvas.drawText(StringUtils.formatWithPrecision(unitLength.convertFromMeters(dLineLength), true) + unitLength.getSymbol(), centerPoint.x, centerPoint.y - fTextSize * 0.2f, paint);
					
					canvas.restore();
				}				
			}	
		}
		
		//绘制面积
		List<String> listText = new ArrayList<String>();
		// Summary lines are added in a fixed order, each only when its option bit is set, so the
		// list holds zero to four lines.
		if (0 < (options & 0x02)) {
			listText.add(StringUtils.format2("2D面积:%s平方米 %s亩", StringUtils.formatDefault(dArea2D), StringUtils.formatDefault(dArea2DMu)));
		}
		if (0 < (options & 0x01)) {
			listText.add(StringUtils.format2("2D周长:%s米", StringUtils.formatDefault(length2D)));
		}
		if (0 < (options & 0x08)) {
			listText.add(StringUtils.format2("3D面积:%s平方米 %s亩", StringUtils.formatDefault(dArea3D), StringUtils.formatDefault(dArea3DMu)));
		}
		if (0 < (options & 0x04)) {
			listText.add(StringUtils.format2("3D周长:%s米", StringUtils.formatDefault(length3D)));
		}
		
		paint.setTextSize(2100 * 0.03f);
		paint.setTextAlign(Align.LEFT);
		// Centres the lines on 45% of the page height. With four lines, nStartPos is -2 and the
		// baselines fall at 0.45 × 2970 + (-1, 0, 1, 2) × 63.
		int nStartPos = -(listText.size() / 2);
		for(int index = 0; index < listText.size(); ++index) {
			canvas.drawText(listText.get(index), 2100 * 0.06f, 2970 * 0.45f + (nStartPos + index + 1) * paint.getTextSize(), paint);
		}
		
		// The page must be finished before writeTo. The document is closed afterwards whether or
		// not writing failed.
		pdf.finishPage(page);
		
		boolean result = false;
		
		try {
			pdf.writeTo(new FileOutputStream(new File(pdfFile)));
			result = true;
		} catch (IOException e) {
			e.printStackTrace();	
		}
		
		pdf.close();
		
		return result;
	}
	
	
	/**
	 * Hands the element's vertices to the shared PointFormatHandler as named points and opens the
	 * export screen with request code 243. The chosen format and path come back in
	 * onActivityResult, which runs the export on a worker thread.
	 */
	private void exportPoints() {
		ArrayList<PointEntity> listPoint = new ArrayList<>();
		for(int index = 0; index < entityData.getElementCount3(); index++) {
			Point3D point = entityData.getElement(index) ;
			PointEntity p = new PointEntity();
			// Names are the element name plus a 1-based index; for example, element "A" gives A1,
			// A2, A3.
			p.pointName = StringUtils.format2("%s%d", entityData.getName(), index + 1);
			// Points store north in x and east in y.
			p.x = point.north;
			p.y = point.east;
			p.z = point.height;
			listPoint.add(p);
		}
		
		PointFormatHandler.getInstance().setPoints(listPoint);
		
		Intent intent = new Intent();

		intent.putExtra("DataFormatType", PointFormatHandler.getInstance().getFormatType().getValue());
		
		if (AppUtils.getAppId().isFullMenuApp()) {
			intent.setClass(this, DataFormatExportActivityV2.class);
		}
		else {
			intent.setClass(this, DataFormatExportActivityV2.class);
		}
		startActivityForResult(intent, 243);
	}

	/**
	 * After the user confirms, stores each vertex as a project point and writes log lines for it.
	 */
	private void saveAllPoints() {
		new MessageDialog(this, getString(R.string.string_prompt), getString(R.string.toast_save_all_point_data), getString(R.string.button_ok), getString(R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener() {
			@Override
			public void onPositiveClick(View buttonView, DialogInterface dialog, int id) {
				for(int index = 0; index < entityData.getElementCount3(); ++index) {
					PointIdEntity pointData = entityData.getElement(index);
					// Looks up the survey record by the vertex's stored index, so a measured
					// vertex keeps its original observation type.
					Object tableRecord = EntityLayer.getInstance().findRecord(pointData.index);
					
					PointRecord record = new PointRecord();
					record.name = StringUtils.format2("%s%d", entityData.getName(),  index + 1);
					record.code = "";
					
					//匹配到存在记录点信息
					if (null != tableRecord && tableRecord instanceof StaticSurveyRecord) {
						// A static survey record makes a smoothed survey point whose tilt type is
						// adjusted from that data. A total-station record makes a TPS point.
						record.setPointType(PointType.POINT_TYPE_SURVEY_SMOOTH);
						record.surveyData = (StaticSurveyRecord) tableRecord;
						record.adjustTiltType();
					}
					else if (null != tableRecord && tableRecord instanceof SurveyRecordPoint) {
						record.setPointType(PointType.POINT_TYPE_TPS_SURVEY);
						record.tpsPoint = (SurveyRecordPoint) tableRecord;
					}
					else {
						//没有找到记录点信息则记录成录入坐标
						record.setPointType(PointType.POINT_TYPE_INPUT);
						// Without a matching record, the vertex becomes an input point with plane
						// coordinates. Its latitude, longitude and altitude are computed from
						// those coordinates through the current coordinate system.
						record.inputPoint.coordType = CoordType.TYPE_COORD_NEH;
						record.inputPoint.nehCoord.setNorth(pointData.north);
						record.inputPoint.nehCoord.setEast(pointData.east);
						record.inputPoint.nehCoord.setHeight(pointData.height);
						
						tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(pointData.north, pointData.east, pointData.height);
						record.inputPoint.blhCoord.setLatitude(blhCoord.getLatitude());
						record.inputPoint.blhCoord.setLongitude(blhCoord.getLongitude());
						record.inputPoint.blhCoord.setAltitude(blhCoord.getAltitude());
					}
					
					// Each point is inserted before its log lines are written, and the log takes
					// its coordinates from the record's getNeCoord.
					ProjectDatabase.getInstance().insertPoint(record);
					
					//记录勾画时间
					String strCommand = StringUtils.format2("--DT%s\r\n--TM%s\r\n", StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
					DataLogger.getInstance().writeLine(strCommand);
					
					tagNEhCoord coord = record.getNeCoord();
					strCommand = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", record.name, coord.getNorth(), coord.getEast(), coord.getHeight(), record.getPointType().getName());
					DataLogger.getInstance().write(strCommand);
					
					DataLogger.getInstance().writeLine(strCommand);
					
					DataLogger.getInstance().write("Initialization time 0,00s\r\n");

					// The 08NM line packs name, north, east, height and code into left-aligned
					// 16-character fields and is written through writeRaw.
					strCommand = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", record.name, StringUtils.formatDefault(coord.getNorth()), StringUtils.formatDefault(coord.getEast()), StringUtils.formatDefault(coord.getHeight()), record.code);
					DataLogger.getInstance().writeRaw(strCommand);
				}					
				
				// The success message is shown once, after all vertices are stored.
				showMessageById(R.string.toast_save_succeed);
			}
			
			@Override
			public void onNegativeClick(View buttonView, DialogInterface dialog, int id) {							
			}
		}).showQuietly();
	}
	
	/**
	 * Receives messages from the worker threads and acts on the UI. 1 shows the waiting overlay; 7
	 * hides it and reports success, with the file path in the "FileSharePath" data; 8 hides it and
	 * reports failure. A no-argument Handler binds to the looper of the thread that creates it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    switch (msg.what) {
		    case 1:
		    	((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
		    	break;
		    case 7:
		    	((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
    			
		    	Bundle data = msg.getData();
		    	String strFilePath = data.getString("FileSharePath");
		    	
		    	// A null, empty or USB path gets only the success message. Any other path gets the
		    	// share prompt.
		    	if (null == strFilePath || UsbFileUtils.isUsbPath(strFilePath) || 0 == strFilePath.length()) {
        			showMessageById(R.string.string_prompt_export_file_succeed);
        		} else {
        			LayoutInflater factory = getLayoutInflater();
        			LinearLayout layout = (LinearLayout) factory.inflate(R.layout.layout_custom_affirm_dialog, null);
        			((TextView)layout.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
        			
        			CheckBox affirmCheckBox = (CheckBox)layout.findViewById(R.id.checkBox_Affirm);
        			// The checkbox starts from the saved share preference, and a changed value is
        			// saved when the user confirms.
        			affirmCheckBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
        			affirmCheckBox.setText(getString(R.string.string_share_third_party_software));
        			
        			new MessageDialog(GisEntityItemDetailActivity.this, layout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onPositiveClick(View buttonView, DialogInterface dialog, int id) {
							if (SoftwareSettings.getInstance().isExportShareApp() != affirmCheckBox.isChecked()) {
    							SoftwareSettings.getInstance().setExportShareApp(affirmCheckBox.isChecked());
    							SoftwareSettings.getInstance().saveConfig();
    						}
							
							if (SoftwareSettings.getInstance().isExportShareApp() != affirmCheckBox.isChecked()) {
    							SoftwareSettings.getInstance().setExportShareApp(affirmCheckBox.isChecked());
    							SoftwareSettings.getInstance().saveConfig();
    						}
							
							if (!SoftwareSettings.getInstance().isExportShareApp())	{
								Intent intent = new Intent();
                				intent.setClass(GisEntityItemDetailActivity.this, ShareDataUploadActivity.class);
                				intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                				intent.putExtra("ShareFilePath", strFilePath);
                				startActivity(intent);
							}
							else {
								Intent intent = new Intent(Intent.ACTION_SEND);
								if (strFilePath.endsWith(".jpg")) {
									intent.setType("image/*");
								}
								else
			        			{
			        				intent.setType("*/*");
			        			}
								intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
			        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        			
			        			intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(GisEntityItemDetailActivity.this, new File(strFilePath)));
			        			
			        			startActivity(Intent.createChooser(intent, GisEntityItemDetailActivity.this.getTitle()));
							}
						}
						
						@Override
						public void onNegativeClick(View buttonView, DialogInterface dialog, int id) {
						}
					}).showQuietly();
					
        		}
		        break;
		    case 8:
		    	showMessageById(R.string.string_prompt_export_file_failed);
        		((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
		    	break;
		    }
		};
	};
	
	/**
	 * Stores the collected attribute values into the entity layer and closes with result 998 when
	 * isAllValid() returns true. Otherwise the input error message is shown and the activity stays
	 * open.
	 */
	private void confirmInput() {
		if (!infoFragment.isAllValid()) {
			showMessage(getString(R.string.string_prompt_input_value_error));
			return;
		}
		
		ArrayList<String> listValues = infoFragment.collectValues();
		
		EntityLayer.getInstance().saveFeature(entity, entityData, listValues);
		setResult(998);			
		this.finish();
	}
	
	/**
	 * Cancel closes without saving; OK saves through confirmInput.
	 */
	public void bindButtons() {
		setButtonClickListener(R.id.button_Cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setButtonClickListener(R.id.button_OK, new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmInput();				
			}
		});	
	}
	
	/**
	 * Leaving the activity tries to save first. True is returned either way, after confirmInput
	 * has closed the activity or shown its input error.
	 */
	@Override
	protected boolean isAllowedToExit() {
		confirmInput();
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Scanner results are tried first, since parseActivityResult returns null for request
		// codes that are not its own. Scanned text goes to GisTextAttrEditor.fillScanTarget.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode,  resultCode,  intent);

		if (scanResult != null) {
			String strFieldValue = scanResult.getContents();
			GisTextAttrEditor.fillScanTarget(strFieldValue);
		}
		else {
			super.onActivityResult(requestCode, resultCode, intent);
			
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
			
			CommonV4Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
			// Requests started by fragments carry extra high bits, so only the low 16 bits are
			// forwarded to the visible page and compared below.
			fragment.onActivityResult(0xffff & requestCode, resultCode, intent);
			
			if (998 == resultCode && null != intent) {
				// 306 comes from the file-select screen opened by the title save button.
				if ((0xffff & requestCode) == 306) {
					intent.getIntExtra("FormatKeyId", -1);
					int nFormatIndex = intent.getIntExtra("selectedFormatIndex", -1);
					final String strFilePath = intent.getStringExtra("RootPath");
					
					// The format index follows the list built there: 0 is the JPG preview, and 1
					// is the PDF report, which is offered only for polygons when the pro feature
					// is available.
					if (0 == nFormatIndex || 1 == nFormatIndex) {
						LayoutInflater factory = getLayoutInflater();
						
						final LinearLayout layout = (LinearLayout) factory.inflate(R.layout.layout_custom_preview_map_dialog, null);
						// The unit choice row is shown only for JPG output with the pro feature.
						if (AppUtils.hasProFeature() && 0 == nFormatIndex) {
							layout.findViewById(R.id.linearLayout_Unit).setVisibility(View.VISIBLE);
						}
	
						new MessageDialog(GisEntityItemDetailActivity.this, layout, getString(R.string.button_save), getString(R.string.button_ok), getString(R.string.button_cancel), false).setListener(new MessageDialog.OnDialogButtonListener() {
							@Override
							public void onPositiveClick(View buttonView, DialogInterface dialog, int id) {
								// Dialog checkboxes become option bits: length 0x01, 3D length
								// 0x02, area 0x04, 3D area 0x08, hectare 0x10, mu 0x20. For
								// example, ticking length and area gives 0x05.
								int nCalculateType = 0;
								if (((CheckBox)layout.findViewById(R.id.checkbox_Length)).isChecked()) {
									nCalculateType |= 0x01;
								}
								if (((CheckBox)layout.findViewById(R.id.checkbox_Length3D)).isChecked()) {
									nCalculateType |= 0x02;
								}
								if (((CheckBox)layout.findViewById(R.id.checkbox_Area)).isChecked()) {
									nCalculateType |= 0x04;
								}
								if (((CheckBox)layout.findViewById(R.id.checkbox_Area3D)).isChecked()) {
									nCalculateType |= 0x08;
								}
								if (((CheckBox)layout.findViewById(R.id.checkbox_UnitHa)).isChecked()) {
									nCalculateType |= 0x10;
								}
								if (((CheckBox)layout.findViewById(R.id.checkbox_UnitMu)).isChecked()) {
									nCalculateType |= 0x20;
								}
								
								final int options = nCalculateType;
								
								// The overlay is shown before the worker starts. The worker then
								// posts 7 or 8 with the path, so the handler can hide the overlay
								// and report.
								handler.sendEmptyMessage(1);
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										boolean result = false;
										if (0 == nFormatIndex) {
											result = previewFragment.saveBitmap(strFilePath, options);
										}
										else if (1 == nFormatIndex) {
											result = writeAreaPdf(strFilePath, options);
										}
										
										Bundle b = new Bundle();
										b.putString("FileSharePath" , strFilePath);
										Message msg = new Message();
										msg.what = result ? 7 : 8;
										msg.setData(b);
										handler.sendMessage(msg);
									}
								}).start();
							}
							
							@Override
							public void onNegativeClick(View buttonView, DialogInterface dialog, int id) {
							}
						}).showQuietly();
					}
					
				}
				else if ((0xffff & requestCode) == 243) {
					// 243 comes from exportPoints. validateValue runs on a worker thread with the
					// chosen format key and path, and its result is reported in the same way.
					final int nFormatKeyId = intent.getIntExtra("FormatKeyId", -1);
					final String strFilePath = intent.getStringExtra("RootPath");
					
					handler.sendEmptyMessage(1);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							boolean result = PointFormatHandler.getInstance().validateValue(nFormatKeyId, strFilePath);
							
							Bundle b = new Bundle();
							b.putString("FileSharePath" , strFilePath);
							Message msg = new Message();
							msg.what = result ? 7 : 8;
							msg.setData(b);
							handler.sendMessage(msg);
						}
					}).start();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		setActivityTitle(getString(R.string.button_details));

		// SimpleDetail reduces the view to the attribute page, plus a continue-survey button for
		// non-point elements.
		boolean isSimplyDetail = getIntent().getBooleanExtra("SimpleDetail", false);

		int nIndexDetailEntity = getIntent().getIntExtra("IndexDetailEntity",  -1);
		int nIndexDetailShpElement = getIntent().getIntExtra("IndexDetailShpObject", -1);
		
		
		// Both indices are required; if either is missing, the activity closes at once.
		if (nIndexDetailEntity < 0 || nIndexDetailShpElement < 0) {
			this.finish();
			return;
		}
		
		entity = EntityLayer.getInstance().getEntity(nIndexDetailEntity);
		DxfLayer layer = EntityLayer.getInstance().findLayer(entity);
		if (null != layer) {
			entityData = layer.getItem(nIndexDetailShpElement);
		}
		
		// A bad entity index or a missing layer or element also closes the activity, so later code
		// uses entity and entityData without null checks.
		if (null == entity || null == entityData) {
			finish();
			return;
		}
		
		adapter = new CommonFragmentAdapter(getSupportFragmentManager());
		
		//增加属性框
		infoFragment = new GisEntityItemInfoFragment();
		infoFragment.setEntityItem(entity);
		adapter.addFragment(infoFragment);
		
		ArrayList<String> listValues = EntityLayer.getInstance().loadRowValues(entity, entityData.getHandle());
		infoFragment.setValues(listValues);
		// A coordinate is shown on the attribute page only for a point element with exactly one
		// vertex.
		if (entityData instanceof PointElement && 1 == entityData.getElementCount3()) {
			infoFragment.setCoordinate(entityData.getElement(0));
		}
		else {
			infoFragment.setCoordinate(null);
		}
		
		// Full detail for non-point elements adds the coordinate and preview pages, wires Add to
		// saveAllPoints and wires Export to exportPoints. onPageScrolled shows these two buttons
		// only on the coordinate page.
		if (!isSimplyDetail && !(entityData instanceof PointElement)) {
			//坐标属性
			GisEntityItemCoordinateFragment coordinateFragment = new GisEntityItemCoordinateFragment();
			coordinateFragment.loadCoordinates(entityData);
			adapter.addFragment(coordinateFragment);
			
			//预览属性
			previewFragment = new GisEntityItemPreViewFragment();
			previewFragment.setEntityData(entity.getStyle(), entityData);
			adapter.addFragment(previewFragment);

			setButtonText(R.id.button_Add, getString(R.string.button_save));
			setButtonClickListener(R.id.button_Add, new OnClickListener() {
				@Override
				public void onClick(View v) {
					saveAllPoints();
				}
			});

			setButtonClickListener(R.id.button_Export,  new OnClickListener() {
				@Override
				public void onClick(View v) {
					exportPoints();
				}
			});
		}
		else if (isSimplyDetail && !(entityData instanceof PointElement)) {
			setViewVisibility(R.id.button_Add,  View.VISIBLE);
			setButtonText(R.id.button_Add, getString(R.string.button_continue_survey));
			setButtonClickListener(R.id.button_Add, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Continue survey selects the entity's table, starts editing this element and
					// closes with result 998. It does nothing if the entity has no layer.
					EntityLayer.getInstance().setSelectedTable(entity);
					DxfLayer layer = EntityLayer.getInstance().findLayer(entity);
					if (null == layer) {
						return;
					}
					
					EntityLayer.getInstance().setSelectedTable(entity);
					EntityLayer.getInstance().beginEditing(entity,  entityData);
					setResult(998);			
					finish();
				}
			});
		}
		
		// The title save button acts only while the preview page is shown. It offers JPG and, for
		// polygons with the pro feature, PDF, then opens the file selector with request code 306.
		if (!isSimplyDetail) {
			CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
			customActivityTitle.setRightButtonText(getString(R.string.button_save));
			customActivityTitle.setRightButtonEnable(true);
			customActivityTitle.setOnRightClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
					CommonV4Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
					if (previewFragment != fragment)	{
						return;
					}
					
					ArrayList<String> listExtString = new ArrayList<String>();
					listExtString.add(StringUtils.format2("%s(*.jpg)", getString(R.string.stakeout_map_preview)));
					if (AppUtils.hasProFeature() && entityData.getType() == EntityType.ENTITY_TYPE_SHP_POLYGON) {
						listExtString.add(StringUtils.format2("%s(*.pdf)", "面积测量记录"));
					}
					
					Intent intent = new Intent();
	    			// The export root depends on the app id: the project export folder for that
	    			// app id, and the general export folder otherwise.
	    			if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_FOR_GEO) {
	    				intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
	    			}
	    			else {
	    				intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
	    			}

	    			intent.putStringArrayListExtra("FileFormatList", listExtString);

	    			intent.putExtra("InputNameEnable", true);
	    			if (null != entityData) {
	    				// Slashes in the element name become underscores, so the default file name
	    				// cannot add path levels.
	    				intent.putExtra("DefaultFileName", entityData.getName().replace('/', '_'));
	    			}

	    			intent.setClass(GisEntityItemDetailActivity.this, FileSelectActivity.class);
	    			startActivityForResult(intent, 306);					
				}
			});
		}
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		
		TabLayout tabLayoutTechnology = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayoutTechnology.setupWithViewPager(viewPager);
		
		// With a single page, the tabs are hidden and the activity title becomes that page's
		// title.
		if (adapter.getCount() <= 1) {
			tabLayoutTechnology.setVisibility(View.GONE);
			setActivityTitle(adapter.getItem(viewPager.getCurrentItem()).getTitle());
		}

		// Binds OK and Cancel after the pages exist, since confirmInput reads from infoFragment.
		bindButtons();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Runs on each scroll step. Swiping is locked while the preview page is current, the
		// attribute page is refreshed, and the title button is enabled only on the preview page.
		NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
		
		CommonV4Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
		viewPager.setNoScroll((previewFragment == fragment));
		if (fragment instanceof GisEntityItemInfoFragment) {
			fragment.refreshView();
		}

		// In full detail, Add and Export are visible only on the coordinate page.
		if (!getIntent().getBooleanExtra("SimpleDetail", false)) {
			boolean hasCoordinate = (fragment instanceof GisEntityItemCoordinateFragment);
			setViewVisibility(R.id.button_Add, hasCoordinate ? View.VISIBLE : View.GONE);
			setViewVisibility(R.id.button_Export, hasCoordinate ? View.VISIBLE : View.GONE);
		}
		
		
		CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
		customActivityTitle.setRightButtonEnable(fragment == previewFragment);		
	}

	@Override
	public void onPageSelected(int arg0) {
	}
}
