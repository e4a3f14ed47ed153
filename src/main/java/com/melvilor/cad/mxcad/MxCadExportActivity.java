/*
 * Exports project data into the drawing of an embedded CAD view and then writes that drawing to a
 * file. Export opens the drawing named in the file-path field, or a template built from an asset.
 * openComplete then leads to saving the options, choosing an output path and exportToFile, whose
 * worker thread copies widget states into exportConfig and calls collectAndExport. That method
 * gathers DXF layers, visible WFS feature types and points for writeExportEntities. All UI updates
 * go through messageHandler, and cancelRequested is shared between the waiting overlay and
 * reportProgress. Finishing goes through the CAD close command, closeRequested and
 * deleteTempAndFinish.
 */
package com.melvilor.cad.mxcad;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.LandaRex.McDbBlockReference;
import com.LandaRex.McDbBlockTable;
import com.LandaRex.McDbBlockTableRecord;
import com.LandaRex.McDbLayerTableRecord;
import com.LandaRex.McDbPoint;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.LandaRexActivity;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.LocaleCharsetMapper;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.layer.WfsLayer2;
import com.melvilor.layer.wfs.WfsLayer;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.layer.wfs.WfsPoint;
import com.melvilor.layer.wfs.WfsPolygon;
import com.melvilor.layer.wfs.WfsPolyline;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.format.ShapefileExporter;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.MainCadStakeoutActivity;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.cad.element.CadBlockEntity;
import app.cad.element.CadElement;
import app.cad.element.DxfLayer;
import app.cad.element.ExportConfig;
import app.cad.element.PointEntity;
import app.cad.element.Point3D;
import device.radar.RadarInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

public class MxCadExportActivity extends MxCADBaseActivity implements OnClickListener
{
	/**
	 * Set in onCreate before the base class's onCreate runs; until then createInterfaceLayout
	 * declines to inflate the layout.
	 */
	protected boolean interfaceReady = false;

	/**
	 * Target file from the RootPath intent extra, or null when that extra is absent. When
	 * non-empty, the export writes straight to it instead of asking for a path, and the result
	 * goes back with code 998.
	 */
	private String rootPath = "";

	/**
	 * Options for one export. initExportViews loads them from preferences, the worker thread in
	 * exportToFile overwrites them from the widgets, and writeExportEntities reads them.
	 */
	private ExportConfig exportConfig = new ExportConfig();

	/**
	 * Set by commandEvent on the close command; openComplete then posts the close message instead
	 * of the export result.
	 */
	boolean closeRequested = false;

	/**
	 * Set when the waiting overlay is tapped. While it is set, reportProgress returns false,
	 * writeExportEntities stops early and the worker posts message 8. It is cleared when the
	 * overlay is shown and when messages 2 or 8 are handled.
	 */
	private boolean cancelRequested = false;

	/**
	 * Named message codes for messageHandler. The handler also uses the literal codes 1, 2, 3, 4,
	 * 7 and 8, so a new code must not reuse any of those values.
	 */
	private final int MSG_OPEN_FILE = 48;

	private final int MSG_EXPORT_DONE = 50;

	private final int MSG_EXPORT_FAILED = 51;

	private final int MSG_CLOSE_DELAYED = 52;

	private final int MSG_FINISH = 58;
	
	private final int MSG_CLOSE_CAD = 63;

	// 导出过程进度回调，返回 false 则终止导出
	private boolean reportProgress(int percent)
	{
		// Returning false makes writeExportEntities abandon the export. The label change is posted
		// instead of applied directly, because this is called from the export worker thread.
		if (cancelRequested)
			return false;
		Bundle bundle = new Bundle();
		bundle.putInt("Progress", percent);
		Message message = new Message();
		// Message 3 carries the percentage under the Progress key; the handler appends it and a
		// percent sign to the wait text, so 25 shows as the wait text followed by 25%.
		message.what = 3;
		message.setData(bundle);
		messageHandler.sendMessage(message);
		return true;
	}

	/**
	 * UI-thread dispatcher for the whole export flow. Worker code and CAD callbacks post here
	 * instead of touching views. Codes 1 to 4 drive the waiting overlay, 7 and 8 report the
	 * worker's outcome, and the named codes handle opening, the open result and closing.
	 */
	Handler	messageHandler = new Handler()
						{
							@Override
							public void handleMessage(Message msg)
							{
								CustomWaittingLayout waittingLayout = null;

								switch (msg.what)
								{
								case 1:
									// Case 1 is posted first by the export worker. It resets the
									// cancel flag and shows the waiting overlay, whose tap sets
									// cancelRequested for reportProgress to see.
									cancelRequested = false;
									waittingLayout = (CustomWaittingLayout) MxCadExportActivity.this.findViewById(R.id.waittingLayout);
									waittingLayout.setLabel(getString(R.string.toast_wait));
									waittingLayout.setVisibility(View.VISIBLE);
									waittingLayout.setOnClickListener(new OnClickListener() {
										public void onClick(View v)
										{
											cancelRequested = true;
										}
									});
									break;

								case 2:
									// Case 2 only leaves the busy state and clears the cancel
									// flag.
									onAdjustStateChanged(false);
									cancelRequested = false;
									break;

								case 3:
									waittingLayout = (CustomWaittingLayout) MxCadExportActivity.this.findViewById(R.id.waittingLayout);
									waittingLayout.setLabel(StringUtils.format2("%s%d", getString(R.string.toast_wait), msg.getData().getInt("Progress")) + "%");
									break;

								// Case 4 is posted once all entities are drawn. It drops the
								// percentage from the label and removes the tap listener, so a tap
								// during the file write that follows no longer sets
								// cancelRequested.
								case 4:
									waittingLayout = (CustomWaittingLayout) MxCadExportActivity.this.findViewById(R.id.waittingLayout);
									waittingLayout.setLabel(MxCadExportActivity.this.getString(R.string.toast_wait));
									waittingLayout.setOnClickListener(null);
									break;

								case MSG_OPEN_FILE:
								{
									// Builds a fresh drawing for the case where no file path is
									// chosen. The asset empty.dxf is copied into the cache
									// directory with its encoding marker and extents rewritten,
									// then opened asynchronously.
									String tempFile = ProjectManager.getInstance().getCacheDir() + "/empty.dxf";
									String encoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
									try
									{
										double minX[] = new double[1];
										double maxX[] = new double[1];
										double minY[] = new double[1];
										double maxY[] = new double[1];
										// fillBounds fills the four one-element arrays and returns
										// a flag. The flag and the same arrays then go to
										// CadDataManager.selectInBox, and whatever the arrays hold
										// afterwards is written as the drawing extents and limits.
										boolean hasBounds = StakeoutManager.getInstance().fillBounds(minX, minY, maxX, maxY, false);
										CadDataManager.getInstance().selectInBox(minX, maxX, minY, maxY, hasBounds);
										// A span below 0.1 is widened by 1 on each side so the
										// extents never collapse; for example, minX 5.00 and maxX
										// 5.05 become 4.00 and 6.00.
										if (maxX[0] - minX[0] < 0.1)
										{
										  minX[0] -= 1.0;
										  maxX[0] += 1.0;
										}
										if (maxY[0] - minY[0] < 0.1)
										{
										  minY[0] -= 1.0;
										  maxY[0] += 1.0;
										}

									  SafeFileWriter out = new SafeFileWriter(tempFile);
									  // If the temp file cannot be opened, nothing is written, but
									  // the path is still opened below. Any exception while
									  // copying is swallowed, and the path is opened all the same.
									  if (out.openForWrite())
									  {
										AssetManager am = AppUtils.context.getResources().getAssets();
										InputStream is = am.open("empty.dxf");
										InputStreamReader isr = new InputStreamReader(is);
									    BufferedReader br= new BufferedReader(isr);
									    try {
									    String line;
									    while ((line = br.readLine()) != null)
									    {
									      // A template line reading exactly ANSI_936 is replaced
									      // with the code-page name for the default text encoding.
									      // Every line is written in that encoding with CRLF
									      // endings.
									      if (line.equals("ANSI_936"))
									        line = LocaleCharsetMapper.toAnsiCode(encoding);
									      out.writeStringWithCharset(line + "\r\n", encoding);

									      // After the $EXTMIN or $LIMMIN name, the template's next
									      // four lines (its group 10 and 20 pairs) are skipped and
									      // replaced. Group 10 receives the Y bound and group 20
									      // the X bound, the same y-before-x order
									      // writeExportEntities uses in its drawing calls. %03d
									      // writes the codes as 010 and 020.
									      if (line.equals("$EXTMIN") || line.equals("$LIMMIN"))
									      {
									        br.readLine();
									        br.readLine();
									        br.readLine();
									        br.readLine();

									        out.writeStringWithCharset(StringUtils.format2("%03d\r\n%s\r\n%03d\r\n%s\r\n", 10, minY[0], 20, minX[0]), encoding);
									      }

									      // Same rewrite for the upper corner, using the maximum
									      // bounds.
									      if (line.equals("$EXTMAX") || line.equals("$LIMMAX"))
									      {
									        br.readLine();
									        br.readLine();
									        br.readLine();
									        br.readLine();

									        out.writeStringWithCharset(StringUtils.format2("%03d\r\n%s\r\n%03d\r\n%s\r\n", 10, maxY[0], 20, maxX[0]), encoding);
									      }
									    }

									    // commit is reached only when the whole template was
									    // copied, and the reader is closed even if copying throws.
									    out.commit();
									    } finally {
									      br.close();
									    }
									  }
									}
									catch (Exception localException) {
									}
									// The export continues when openComplete is called with the
									// result of this open.
									MxFunction.asyncOpenFile(tempFile);
								}
									break;

								case MSG_EXPORT_DONE:
									// The drawing is open: leave the busy state, then save the
									// options and obtain the output path.
									onAdjustStateChanged(false);

									saveConfigAndPickPath();
									break;

								case MSG_EXPORT_FAILED:
									showMessageById(R.string.string_prompt_export_file_failed);
									onAdjustStateChanged(false);
									break;

								// Re-posts as MSG_CLOSE_CAD, which leaves the busy state, deletes
								// the template and ends the activity.
								case MSG_CLOSE_DELAYED:
									if (messageHandler != null) {
										messageHandler.sendEmptyMessage(MSG_CLOSE_CAD);
									}
									break;

								// Reached from onKeyReleased. The finish() called here is the
								// guarded override, so it does nothing while the waiting overlay
								// is visible or a CAD operation is running.
								case MSG_FINISH:
									finish();
									break;
									
								case MSG_CLOSE_CAD:
									onAdjustStateChanged(false);
									deleteTempAndFinish();
									break;

								// Case 7 is posted by the worker on success, with the target path
								// under FilePath. A target outside external storage is first
								// written to a file of the same name in the cache directory, after
								// deleting any older copy there, and then moved into place.
								case 7:
									String fileName = msg.getData().getString("FilePath");
									String tempFilePath = fileName;
									if (FileStorageUtils.isOutsideExternalStorage(tempFilePath)) {
										tempFilePath = ProjectManager.getInstance().getCacheDir() + "/" + new File(tempFilePath).getName();
										File file = new File(tempFilePath);
										if (file.exists()) {
											file.delete();
										}
									}

									// On a write failure, message 8 reports it, and the early
									// return skips the recent-file entry and the result.
									if (!MxFunction.writeFile(tempFilePath))
									{
										MxCadExportActivity.this.messageHandler.sendEmptyMessage(8);
										return;
									}
									if (!tempFilePath.equals(fileName)) {
										FileStorageUtils.moveFile(tempFilePath, fileName);
									}

									AppUtils.addRecentFile(fileName);

									onAdjustStateChanged(false);

									Intent intent = new Intent();
									// A caller-supplied RootPath is returned with code 998; it
									// equals fileName, because saveConfigAndPickPath passes
									// rootPath to exportToFile. Otherwise the user-chosen path is
									// returned with code 100.
									if ((MxCadExportActivity.this.rootPath != null) && (!MxCadExportActivity.this.rootPath.isEmpty())) {
										intent.putExtra("RootPath", MxCadExportActivity.this.rootPath);
										MxCadExportActivity.this.setResult(998, intent);
									} else {
										intent.putExtra("RootPath", fileName);
										MxCadExportActivity.this.setResult(100, intent);
									}
									MxCadExportActivity.this.finish();
									break;

								// Case 8 covers a failed or cancelled draw from the worker as well
								// as a failed file write.
								case 8:
									showMessageById(R.string.string_prompt_export_file_failed);
									onAdjustStateChanged(false);
									cancelRequested = false;
								}
							}
						};

	/**
	 * 初始化导出面板所有控件：文件路径、长度单位、小数位数、导出选项、点样式、属性图层等。
	 */
	private void initExportViews()
	{
		// 图形路径
		CustomTextViewLayoutFilePath file = (CustomTextViewLayoutFilePath) findViewById(R.id.layoutFilePath_LayerMap);
		// The file-path field starts empty, which makes Export build a template drawing; choosing
		// a file through request 1557 fills it, and Export then opens that drawing instead.
		file.isValidText("");
		bindClickListener(R.id.layoutFilePath_LayerMap, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MxCadExportActivity.this, FileSelectActivity.class);
				ArrayList<String> fileFormatList = new ArrayList<String>();
				// The picker is limited to .dxf and .dwg and starts in the project map directory.
				// onActivityResult handles request 1557 before the base class sees it.
				fileFormatList.add(StringUtils.format2("%s(*.dxf,*.dwg)", AppUtils.getStringRes(R.string.label_format_export_name_cad)));
				intent.putExtra("RootPath", ProjectManager.getInstance().getMapDir());
				intent.putStringArrayListExtra("FileFormatList", fileFormatList);
				startActivityForResult(intent, 1557);
			}
		});

		// 长度单位
		CustomTextViewLayoutSelect unitSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Length_Unit);
		unitSelect.clear();
		// Every UnitType constant becomes an entry keyed by its value, and the project length unit
		// is preselected. collectAndExport copies the selection into CadConfig only while this
		// selector is visible.
		UnitType[] values = com.melvilor.base.UnitType.class.getEnumConstants();
		for (int i = 0; i < values.length; ++i) {
			com.melvilor.base.UnitType unitType = values[i];
			unitSelect.addLabelWithId(unitType.getDisplayName(), unitType.getValue());
		}
		unitSelect.selectById(ProjectManager.getInstance().getLengthUnit().getValue());

		// 小数位数
		CustomTextViewLayoutSelectEdit precisionEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layout_select_edit_length_decimal);
		precisionEdit.clear();
		precisionEdit.addLabelArray(new String[]{"1","2","3","4","5","6"});
		// Precision choices 1 to 6 are offered, and the field starts at the current CAD precision.
		precisionEdit.isValidText(StringUtils.formatInt(CadConfig.getInstance().getPrecision()));

		// 从 Preferences 加载导出选项
		SharedPreferences settings = this.getSharedPreferences("CADExport_Config", 0);
		// The saved record is the pipe-separated string written by saveConfigAndPickPath. An empty
		// record or one with fewer than 13 fields leaves every option at its ExportConfig default,
		// and fields from index 13 on are read only when present.
		String configArray = settings.getString("ExportDxfConfig", "");
		String[] configList = configArray.split("\\|");

		if (configList != null && configList.length >= 13)
		{
			exportConfig.cadMap = GeoMath.parseInt(configList[0]) == 1;

			// Field 1 packs the line label options as bits: 0x01 name, 0x02 code, 0x04 length,
			// 0x08 area. For example, 5 turns on name and length.
			int value = GeoMath.parseInt(configList[1]);
			exportConfig.lineName = (value & 0x01) > 0;
			exportConfig.lineCode = (value & 0x02) > 0;
			exportConfig.length = (value & 0x04) > 0;
			exportConfig.area = (value & 0x08) > 0;

			exportConfig.pointLibrary = GeoMath.parseInt(configList[2]) == 1;

			// Field 3 uses the same bit layout for point labels: 0x01 name, 0x02 code, 0x04
			// coordinate, 0x08 height. For example, 9 enables name and height.
			value = GeoMath.parseInt(configList[3]);
			exportConfig.name = (value & 0x01) > 0;
			exportConfig.code = (value & 0x02) > 0;
			exportConfig.coordinate = (value & 0x04) > 0;
			exportConfig.height = (value & 0x08) > 0;

			exportConfig.is3d = GeoMath.parseInt(configList[4]) == 1;

			exportConfig.wfsIs3d = GeoMath.parseInt(configList[5]) == 1;

			exportConfig.codeLayer = GeoMath.parseInt(configList[6]) == 1;
			exportConfig.layerColor = GeoMath.parseInt(configList[7]);

			exportConfig.wfsMap = GeoMath.parseInt(configList[8]) == 1;

			exportConfig.elevation = GeoMath.parseInt(configList[9]) == 1;

			exportConfig.attributeLayer = GeoMath.parseInt(configList[10]) == 1;
			exportConfig.layerColorName = GeoMath.parseInt(configList[11]);
			exportConfig.layerColorCode = GeoMath.parseInt(configList[12]);
			if (configList.length > 13)
				exportConfig.layerColorCoordinate = GeoMath.parseInt(configList[13]);
			// The height text colour is taken from field 14 only when that field is longer than
			// three characters; otherwise it copies the coordinate colour, so a short entry such
			// as 0 falls back.
			if (configList.length > 14 && configList[14].length() > 3)
				exportConfig.layerColorHeight = GeoMath.parseInt(configList[14]);
			else
				exportConfig.layerColorHeight = exportConfig.layerColorCoordinate;

			if (configList.length > 15)
				exportConfig.textHeight = GeoMath.parseDouble(configList[15]);
			if (configList.length > 16)
				exportConfig.block = GeoMath.parseInt(configList[16]) == 1;

			// Point style and the code-symbol flag are read together, as fields 17 and 18.
			if (configList.length > 17)
			{
				exportConfig.pointStyle = GeoMath.parseInt(configList[17]);
				exportConfig.codeSymbol = GeoMath.parseInt(configList[18]) == 1;
			}

			if (configList.length > 19)
			{
				value = GeoMath.parseInt(configList[19]);
				exportConfig.wfsLabel = (value & 0x01) > 0;
			}

			if (configList.length > 20)
				exportConfig.unit = GeoMath.parseInt(configList[20]) == 1;

			if (configList.length > 21)
				exportConfig.pointSize = GeoMath.parseDouble(configList[21]);
		}
		// A TextHeight extra from the caller overrides the saved text height; without it the saved
		// value stays.
		exportConfig.textHeight = getIntent().getDoubleExtra("TextHeight", exportConfig.textHeight);

		((CustomCheckButton) findViewById(R.id.checkButton_PointLibrary))
				.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(Button buttonView, boolean isChecked)
					{
						// This listener and the CAD map one below are attached before
						// setCheckedState applies the saved values further down.
						setViewVisibility(R.id.linearLayout_PointParam, isChecked ? View.VISIBLE : View.GONE);
					}
				});

		((CustomCheckButton) findViewById(R.id.checkButton_CadMap))
				.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(Button buttonView, boolean isChecked)
					{
						setViewVisibility(R.id.linearLayout_CadParam, isChecked ? View.VISIBLE : View.GONE);
					}
				});

		setCheckedState(R.id.checkButton_CadMap, exportConfig.cadMap);
		setCheckedState(R.id.checkButton_LineName, exportConfig.lineName);
		setCheckedState(R.id.checkButton_LineCode, exportConfig.lineCode);
		setCheckedState(R.id.checkButton_Length, exportConfig.length);
		setCheckedState(R.id.checkButton_Area, exportConfig.area);
		setCheckedState(R.id.radio_button_3d, exportConfig.is3d);
		setCheckedState(R.id.checkButton_Unit, exportConfig.unit);

		setCheckedState(R.id.checkButton_PointLibrary, exportConfig.pointLibrary);

		// When ShapefileExporter holds a point selection, point export is forced on and locked;
		// collectAndExport then takes those selected points ahead of the stakeout points.
		if (!ShapefileExporter.getInstance().isSelectionEmpty())
		{
			setViewEnabled(R.id.checkButton_PointLibrary, false);
			setCheckedState(R.id.checkButton_PointLibrary, true);
		}

		setCheckedState(R.id.checkButton_Name, exportConfig.name);
		setCheckedState(R.id.checkButton_Code, exportConfig.code);
		setCheckedState(R.id.checkButton_Coordinate, exportConfig.coordinate);
		setCheckedState(R.id.checkButton_Height, exportConfig.height);
		setCheckedState(R.id.checkButton_CodeLayer, exportConfig.codeLayer);
		setCheckedState(R.id.checkButton_CodeSymbol, exportConfig.codeSymbol);

		setCheckedState(R.id.checkButton_Elevation, exportConfig.elevation);
		
		// Outside survey mode the panel is reduced to point export. The path, precision, unit, CAD
		// map, code symbol and WFS controls are hidden, CAD map is unchecked and point export is
		// forced on.
		if (!AppUtils.getAppId().isSurveyMode()) {
			setViewVisibility(R.id.layoutFilePath_LayerMap, View.GONE);
			setViewVisibility(R.id.layout_select_edit_length_decimal, View.GONE);
			setViewVisibility(R.id.layoutSelect_Length_Unit, View.GONE);
			setViewVisibility(R.id.checkButton_CadMap, View.GONE);
			setViewVisibility(R.id.linearLayout_CadParam, View.GONE);
			setViewVisibility(R.id.checkButton_CodeSymbol, View.GONE);
			setViewVisibility(R.id.checkButton_WfsMap, View.GONE);
			setCheckedState(R.id.checkButton_CadMap, false);
			setViewVisibility(R.id.checkButton_PointLibrary, View.GONE);
			setCheckedState(R.id.checkButton_PointLibrary, true);
		}
		else {
			// In survey mode, WFS export is offered only when WfsLayerManager reports visible
			// features.
			if (!WfsLayerManager.getInstance().hasVisibleFeatures())
				setViewVisibility(R.id.checkButton_WfsMap, View.GONE);
		}

		((PointStyleView) findViewById(R.id.symbolView_PointStyle)).setPointStyle(exportConfig.pointStyle, true);
		bindClickListener(R.id.linearLayout_PointStyle, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPointStyleDialog();
			}
		});

		// Point size and text height are held in metres and shown converted into the project
		// length unit.
		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		CustomTextViewLayoutSelectEdit pointSize = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PointSize);
		// The first entry is the auto-adjust label. The size field is shown only for a non-zero
		// point style, its unit label only when the size is above 0.0001, and the auto label
		// whenever the size's magnitude is below 0.0001.
		String[] pointSizeSelectArray = { getString(R.string.string_auto_adjust), "0.1", "0.2", "0.5", "1.0", "2.0", "3.0", "5.0", "8.0", "10.0" };
		pointSize.clear();
		pointSize.addLabelArray(pointSizeSelectArray);
		pointSize.setVisibility(exportConfig.pointStyle != 0 ? View.VISIBLE : View.GONE);
		pointSize.setUnitVisible(exportConfig.pointSize > 0.0001 ? true : false);
		if (Math.abs(exportConfig.pointSize) < 0.0001)
			pointSize.isValidText(getString(R.string.string_auto_adjust));
		else
			pointSize.isValidText(StringUtils.formatWithPrecision(unitType.convertFromMeters(exportConfig.pointSize), true));

		((CheckBox) findViewById(R.id.checkButton_Name)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1)
			{
				// A per-field text colour appears only when its field is labelled and either
				// attribute layers or blocks are on. Those are the only two modes in which
				// writeExportEntities draws the field in its own colour.
				setViewVisibility(R.id.textView_layer_color_name, arg1 && (isChecked(R.id.checkButton_Attribute_Layer) || isChecked(R.id.checkButton_Block)) ? View.VISIBLE : View.GONE);
			}
		});

		((CheckBox) findViewById(R.id.checkButton_Code)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1)
			{
				setViewVisibility(R.id.textView_layer_color_code, arg1 && (isChecked(R.id.checkButton_Attribute_Layer) || isChecked(R.id.checkButton_Block)) ? View.VISIBLE : View.GONE);
			}
		});

		((CheckBox) findViewById(R.id.checkButton_Coordinate)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1)
			{
				setViewVisibility(R.id.textView_layer_color_coordinate, arg1 && (isChecked(R.id.checkButton_Attribute_Layer) || isChecked(R.id.checkButton_Block)) ? View.VISIBLE : View.GONE);
			}
		});

		((CheckBox) findViewById(R.id.checkButton_Height)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1)
			{
				setViewVisibility(R.id.textView_layer_color_height, arg1 && (isChecked(R.id.checkButton_Attribute_Layer) || isChecked(R.id.checkButton_Block)) ? View.VISIBLE : View.GONE);
			}
		});

		((CustomCheckButton) findViewById(R.id.checkButton_Attribute_Layer)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				// The single layer colour and the per-field colours are mutually exclusive: with
				// attribute layer or block on, the per-field colours replace the single one.
				setViewVisibility(R.id.textView_layer_color, isChecked||isChecked(R.id.checkButton_Block) ? View.GONE : View.VISIBLE);

				setViewVisibility(R.id.textView_layer_color_name, (isChecked || isChecked(R.id.checkButton_Block)) && isChecked(R.id.checkButton_Name) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.textView_layer_color_code, (isChecked || isChecked(R.id.checkButton_Block)) && isChecked(R.id.checkButton_Code) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.textView_layer_color_coordinate, (isChecked || isChecked(R.id.checkButton_Block)) && isChecked(R.id.checkButton_Coordinate) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.textView_layer_color_height, (isChecked || isChecked(R.id.checkButton_Block)) && isChecked(R.id.checkButton_Height) ? View.VISIBLE : View.GONE);
			}
		});

		((CustomCheckButton) findViewById(R.id.checkButton_WfsMap)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				// The WFS checkbox's selected id is passed as the visibility of the WFS options.
				// exportToFile treats WFS export as enabled only when that id is 0.
				setViewVisibility(R.id.linearLayout_WfsMap, isChecked ? getSelectedId(R.id.checkButton_WfsMap) : View.GONE);
			}
		});

		setCheckedState(R.id.checkButton_WfsMap, exportConfig.wfsMap);
		setCheckedState(R.id.checkButton_WfsLabel, exportConfig.wfsLabel);

		setCheckedState(R.id.radio_button_wfs_3d, exportConfig.wfsIs3d);

		setCheckedState(R.id.checkButton_Attribute_Layer, exportConfig.attributeLayer);

		setViewText(R.id.textView_layer_color, StringUtils.formatInt(exportConfig.layerColor));

		setViewText(R.id.textView_layer_color_name, StringUtils.formatInt(exportConfig.layerColorName));
		setViewText(R.id.textView_layer_color_code, StringUtils.formatInt(exportConfig.layerColorCode));
		setViewText(R.id.textView_layer_color_coordinate, StringUtils.formatInt(exportConfig.layerColorCoordinate));
		setViewText(R.id.textView_layer_color_height, StringUtils.formatInt(exportConfig.layerColorHeight));

		((CustomTextViewLayoutColor) findViewById(R.id.textView_layer_color_name)).setTitle(getString(R.string.string_layer_text_color) + "[" + getString(R.string.label_point_detail_name) + "]");
		((CustomTextViewLayoutColor) findViewById(R.id.textView_layer_color_code)).setTitle(getString(R.string.string_layer_text_color) + "[" + getString(R.string.label_point_detail_code) + "]");
		((CustomTextViewLayoutColor) findViewById(R.id.textView_layer_color_coordinate)).setTitle(getString(R.string.string_layer_text_color) + "["
				+ getString(R.string.label_coordinates) + "]");
		((CustomTextViewLayoutColor) findViewById(R.id.textView_layer_color_height)).setTitle(getString(R.string.string_layer_text_color) + "[" + getString(R.string.label_point_detail_elevation)
				+ "]");

		((CustomCheckButton) findViewById(R.id.checkButton_Block)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				// Block output hides the attribute-layer choice; writeExportEntities adds the
				// Name, Code, Coordinate and Height layers only when blocks are off.
				setViewVisibility(R.id.checkButton_Attribute_Layer, isChecked? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.textView_layer_color, (isChecked || isChecked(R.id.checkButton_Attribute_Layer)) ? View.GONE : View.VISIBLE);

				setViewVisibility(R.id.textView_layer_color_name, (isChecked || isChecked(R.id.checkButton_Attribute_Layer)) && isChecked(R.id.checkButton_Name) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.textView_layer_color_code, (isChecked || isChecked(R.id.checkButton_Attribute_Layer)) && isChecked(R.id.checkButton_Code) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.textView_layer_color_coordinate, (isChecked || isChecked(R.id.checkButton_Attribute_Layer)) && isChecked(R.id.checkButton_Coordinate) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.textView_layer_color_height, (isChecked || isChecked(R.id.checkButton_Attribute_Layer)) && isChecked(R.id.checkButton_Height) ? View.VISIBLE : View.GONE);
			}
		});
		setCheckedState(R.id.checkButton_Block, exportConfig.block);

		CustomTextViewLayoutSelectEdit selectText = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_TextHeight);
		String[] textSizeSelectArray = { "0.1", "0.2", "0.5", "1.0", "2.0", "3.0", "5.0", "8.0", "10.0" };
		selectText.clear();
		selectText.addLabelArray(textSizeSelectArray);
		// The saved text height is shown converted from metres into the project unit.
		selectText.isValidText(StringUtils.formatWithPrecision(unitType.convertFromMeters(exportConfig.textHeight), true));

		// The Export button is handled by this activity's onClick.
		bindClickListener(R.id.button_Export, this);
	}

	private void exportToFile(final String fileName)
	{
		// The export never overwrites: an existing target file is reported as a failure, and
		// nothing else runs.
		final File file = new File(fileName);
		if (file.exists())
		{
			showMessageById(R.string.string_prompt_export_file_failed);
			return;
		}

		(new Thread(new Runnable() {
			@Override
			public void run()
			{
				// Runs on a new thread, so all feedback goes through messageHandler: 1 shows the
				// overlay, progress messages follow, then 7 with the path, or 8 on failure or
				// cancel.
				messageHandler.sendEmptyMessage(1);

				exportConfig.cadMap = isChecked(R.id.checkButton_CadMap);
				// WFS export counts only when the checkbox is on and its selected id is 0.
				exportConfig.wfsMap = isChecked(R.id.checkButton_WfsMap) && (getSelectedId(R.id.checkButton_WfsMap) == 0);
				exportConfig.lineName = isChecked(R.id.checkButton_LineName);
				exportConfig.lineCode = isChecked(R.id.checkButton_LineCode);
				exportConfig.length = isChecked(R.id.checkButton_Length);
				exportConfig.area = isChecked(R.id.checkButton_Area);
				exportConfig.is3d = isChecked(R.id.radio_button_3d);
				exportConfig.unit = isChecked(R.id.checkButton_Unit);
				exportConfig.wfsLabel = isChecked(R.id.checkButton_WfsLabel);
				exportConfig.wfsIs3d = isChecked(R.id.radio_button_wfs_3d);

				exportConfig.pointLibrary = isChecked(R.id.checkButton_PointLibrary);
				exportConfig.name = isChecked(R.id.checkButton_Name);
				exportConfig.code = isChecked(R.id.checkButton_Code);
				exportConfig.coordinate = isChecked(R.id.checkButton_Coordinate);
				exportConfig.height = isChecked(R.id.checkButton_Height);
				exportConfig.codeLayer = isChecked(R.id.checkButton_CodeLayer);
				exportConfig.layerColor = GeoMath.parseInt(getTextValue(R.id.textView_layer_color));
				exportConfig.codeSymbol = isChecked(R.id.checkButton_CodeSymbol);
				exportConfig.elevation = isChecked(R.id.checkButton_Elevation);

				PointStyleView pointStyleView = (PointStyleView) findViewById(R.id.symbolView_PointStyle);
				exportConfig.pointStyle = pointStyleView.getPointStyle();
				CustomTextViewLayoutSelectEdit pointSizeEditText = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PointSize);
				// A text height of 0.0001 or less later falls back to 1.0, or to a size taken from
				// the code symbol block or the WFS feature.
				exportConfig.pointSize = pointSizeEditText.getUnitDoubleValue();

				exportConfig.attributeLayer = isChecked(R.id.checkButton_Attribute_Layer);
				exportConfig.layerColorName = GeoMath.parseInt(getTextValue(R.id.textView_layer_color_name));
				exportConfig.layerColorCode = GeoMath.parseInt(getTextValue(R.id.textView_layer_color_code));
				exportConfig.layerColorCoordinate = GeoMath.parseInt(getTextValue(R.id.textView_layer_color_coordinate));
				exportConfig.layerColorHeight = GeoMath.parseInt(getTextValue(R.id.textView_layer_color_height));

				exportConfig.block = isChecked(R.id.checkButton_Block);

				CustomTextViewLayoutSelectEdit heightEditText = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_TextHeight);
				exportConfig.textHeight = heightEditText.getUnitDoubleValue();

				// collectAndExport returns false when no source is enabled or when reportProgress
				// reports a cancel; both cases end in message 8.
				if (collectAndExport(exportConfig))
				{
					Bundle bundle = new Bundle();
					bundle.putString("FilePath", fileName);
					Message message = new Message();
					message.what = 7;
					message.setData(bundle);
					messageHandler.sendMessage(message);
				}
				else
				{
					messageHandler.sendEmptyMessage(8);
				}
			}
		})).start();
	}

	/**
	 * 显示点位样式选择弹窗
	 */
	private void showPointStyleDialog()
	{
		// Offers point styles 0 to 6 in a dialog built on the Cocos2dx context, with style 1
		// hidden. The current style is marked as selected.
		View view = LayoutInflater.from(Cocos2dxActivity.getContext()).inflate(R.layout.layout_point_style_select, null);
		final CustomDialog pointStyleDialog = new CustomDialog(Cocos2dxActivity.getContext(), R.style.CommonDialog);

		pointStyleDialog.addContentView(view, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		// Cancelling, like choosing, dismisses the dialog and hides the main activity bars again.
		pointStyleDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				pointStyleDialog.dismiss();
				MessageDialog.hideMainActivityBars();
			}
		});
		OnClickListener listener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A chosen style is copied into the panel's PointStyleView, and the point size
				// field is shown only for a non-zero style.
				if (v instanceof PointStyleView)
				{
					PointStyleView pointStyleView = (PointStyleView) findViewById(R.id.symbolView_PointStyle);
					pointStyleView.setPointStyle(((PointStyleView) v).getPointStyle(), true);
					setViewVisibility(R.id.editText_PointSize, pointStyleView.getPointStyle() != 0 ? View.VISIBLE : View.GONE);
				}
				pointStyleDialog.dismiss();
				MessageDialog.hideMainActivityBars();
			}
		};

		PointStyleView pointStyleViewOld = (PointStyleView) findViewById(R.id.symbolView_PointStyle);

		PointStyleView pointStyleView0 = (PointStyleView) view.findViewById(R.id.pointStyleView0);
		pointStyleView0.setPointStyle(0, true);
		pointStyleView0.setSelected(pointStyleViewOld.getPointStyle() == 0);
		pointStyleView0.setOnClickListener(listener);

		PointStyleView pointStyleView1 = (PointStyleView) view.findViewById(R.id.pointStyleView1);
		pointStyleView1.setVisibility(View.GONE);
		pointStyleView1.setPointStyle(1, true);
		pointStyleView1.setSelected(pointStyleViewOld.getPointStyle() == 1);
		pointStyleView1.setOnClickListener(listener);

		PointStyleView pointStyleView2 = (PointStyleView) view.findViewById(R.id.pointStyleView2);
		pointStyleView2.setPointStyle(2, true);
		pointStyleView2.setSelected(pointStyleViewOld.getPointStyle() == 2);
		pointStyleView2.setOnClickListener(listener);

		PointStyleView pointStyleView3 = (PointStyleView) view.findViewById(R.id.pointStyleView3);
		pointStyleView3.setPointStyle(3, true);
		pointStyleView3.setSelected(pointStyleViewOld.getPointStyle() == 3);
		pointStyleView3.setOnClickListener(listener);

		PointStyleView pointStyleView4 = (PointStyleView) view.findViewById(R.id.pointStyleView4);
		pointStyleView4.setPointStyle(4, true);
		pointStyleView4.setSelected(pointStyleViewOld.getPointStyle() == 4);
		pointStyleView4.setOnClickListener(listener);

		PointStyleView pointStyleView5 = (PointStyleView) view.findViewById(R.id.pointStyleView5);
		pointStyleView5.setPointStyle(5, true);
		pointStyleView5.setSelected(pointStyleViewOld.getPointStyle() == 5);
		pointStyleView5.setOnClickListener(listener);

		PointStyleView pointStyleView6 = (PointStyleView) view.findViewById(R.id.pointStyleView6);
		pointStyleView6.setPointStyle(6, true);
		pointStyleView6.setSelected(pointStyleViewOld.getPointStyle() == 6);
		pointStyleView6.setOnClickListener(listener);
		pointStyleDialog.show();
	}

	/**
	 * 保存导出配置并选择输出路径
	 */
	private void saveConfigAndPickPath()
	{
		// Nothing is saved or exported unless at least one source is checked; onClick already
		// checks this before the drawing is opened.
		if (!isChecked(R.id.checkButton_CadMap) && !isChecked(R.id.checkButton_WfsMap) && !isChecked(R.id.checkButton_PointLibrary))
			return;

		CustomTextViewLayoutSelectEdit pointSizeEditText = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PointSize);
		CustomTextViewLayoutSelectEdit heightEditText = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_TextHeight);
		PointStyleView pointStyleView = (PointStyleView) findViewById(R.id.symbolView_PointStyle);

		// Rebuilds the bit fields that initExportViews decodes; for example, name plus height
		// gives 0x01 | 0x08 = 9.
		int pointConfig = 0;
		if (isChecked(R.id.checkButton_Name)) pointConfig |= 0x01;
		if (isChecked(R.id.checkButton_Code)) pointConfig |= 0x02;
		if (isChecked(R.id.checkButton_Coordinate)) pointConfig |= 0x04;
		if (isChecked(R.id.checkButton_Height)) pointConfig |= 0x08;

		int cadConfig = 0;
		if (isChecked(R.id.checkButton_LineName)) cadConfig |= 0x01;
		if (isChecked(R.id.checkButton_LineCode)) cadConfig |= 0x02;
		if (isChecked(R.id.checkButton_Length)) cadConfig |= 0x04;
		if (isChecked(R.id.checkButton_Area)) cadConfig |= 0x08;

		// The saved record is pipe-separated. The order must match the parsing in initExportViews:
		// 0 map, 1 line bit flags, 2 points, 3 point label bit flags, 4 3D, 5 WFS 3D, 6 code
		// layer, 7 layer colour, 8 WFS, 9 elevation, 10 attribute layer, 11–14 text colours, 15
		// text height, 16 block, 17 point style, 18 code symbol, 19 WFS label, 20 unit, 21 point size, 22.
		final String dxfConfig = StringUtils.format2("%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%s|%d|%d|%d|%d|%d|%s|%d",
				isChecked(R.id.checkButton_CadMap) ? 1 : 0,
				cadConfig,
				isChecked(R.id.checkButton_PointLibrary) ? 1 : 0,
				pointConfig,
				isChecked(R.id.radio_button_3d) ? 1 : 0,
				isChecked(R.id.radio_button_wfs_3d) ? 1 : 0,
				isChecked(R.id.checkButton_CodeLayer) ? 1 : 0,
				GeoMath.parseInt(getTextValue(R.id.textView_layer_color)),
				isChecked(R.id.checkButton_WfsMap) ? 1 : 0,
				isChecked(R.id.checkButton_Elevation) ? 1 : 0,
				isChecked(R.id.checkButton_Attribute_Layer) ? 1 : 0,
				GeoMath.parseInt(getTextValue(R.id.textView_layer_color_name)),
				GeoMath.parseInt(getTextValue(R.id.textView_layer_color_code)),
				GeoMath.parseInt(getTextValue(R.id.textView_layer_color_coordinate)),
				GeoMath.parseInt(getTextValue(R.id.textView_layer_color_height)),
				StringUtils.formatDefault(heightEditText.getUnitDoubleValue()),
				isChecked(R.id.checkButton_Block) ? 1 : 0,
				pointStyleView.getPointStyle(),
				isChecked(R.id.checkButton_CodeSymbol) ? 1 : 0,
				isChecked(R.id.checkButton_WfsLabel) ? 1 : 0,
				isChecked(R.id.checkButton_Unit) ? 1 : 0,
				StringUtils.formatDefault(pointSizeEditText.getUnitDoubleValue()),
				0);

		// SharedPreferences.commit writes synchronously, so the saved options are stored before
		// the path picker or the export starts.
		SharedPreferences settings = this.getSharedPreferences("CADExport_Config", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ExportDxfConfig", dxfConfig);
		editor.commit();

		// Without a caller-supplied target, the user picks a .dxf path through request 243.
		// onActivityResult exports to it on result 998 and finishes on any other result.
		if (rootPath == null || rootPath.isEmpty())
		{
			ArrayList<String> fileFormatList = new ArrayList<String>();
			fileFormatList.add(StringUtils.format2("%s(*.%s)", getString(R.string.label_format_export_name_cad), "dxf"));

			Intent intent = new Intent();
			// The geo survey app starts the picker in the project export directory, the other apps
			// in the general export directory.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO)
				intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
			else
				intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
			intent.putStringArrayListExtra("FileFormatList", fileFormatList);
			intent.putExtra("InputNameEnable", true);
			intent.setClass(MxCadExportActivity.this, FileSelectActivity.class);
			startActivityForResult(intent, 243);
		}
		else
		{
			exportToFile(rootPath);
		}
	}
	
	/**
	 * Removes the generated template and ends the activity through super.finish, which bypasses
	 * the guarded finish override.
	 */
	private void deleteTempAndFinish()
	{
		File tempFile = new File(ProjectManager.getInstance().getCacheDir() + "/empty.dxf");
		FileStorageUtils.deleteRecursively(tempFile);
		super.finish();
	}

	/**
	 * 将指定的新图层和新实体导出到CAD
	 */
	public boolean writeExportEntities(ArrayList<DxfLayer> dxfLayerList, ArrayList<WfsLayer> wfsLayerList, ArrayList<PointEntity> pointListBlock, ExportConfig exportConfig)
	{
		// Runs on the export worker. It sets up layers, point style and line types, then draws
		// points, WFS features and DXF layers in that order. Returns false when all three lists
		// are null or when reportProgress reports a cancel; otherwise it posts message 4 and
		// returns true.
		if ((dxfLayerList == null) && (wfsLayerList == null) && (pointListBlock == null))
			return false;

		ArrayList<String> existLayerList = new ArrayList<String>();
		// Names of the layers already in the drawing. Names found here are not added again, and
		// layer 0 is recoloured in place.
		long[] layers = MxFunction.getAllLayer();
		if (layers != null)
		{
			for (int i = 0; i < layers.length; i++)
			{
				existLayerList.add(new McDbLayerTableRecord(layers[i]).getName());
			}
		}

		com.melvilor.base.UnitType unit = CadConfig.getInstance().getLengthUnitType();
		int nPrecision = CadConfig.getInstance().getPrecision();

		ArrayList<String> layerNameList = new ArrayList<String>();
		ArrayList<Integer> layerColorList = new ArrayList<Integer>();
		// Index 0 of both lists is reserved for layer 0, which is never added. The colour list
		// stays parallel to the name list, so each new name goes in with its colour.
		layerNameList.add("0");
		layerColorList.add(new Integer(-0x01000000));
		if (dxfLayerList != null)
			for (int i = 0; i < dxfLayerList.size(); ++i)
			{
				// Empty layers are left out of the layer table and out of the drawing pass.
				if (dxfLayerList.get(i).getEntityCount() <= 0)
					continue;
				String layerName = dxfLayerList.get(i).getName();
				if (layerName.equals("0") && (layers != null))
				{
					for (int j = 0; j < layers.length; j++)
					{
						McDbLayerTableRecord layer = new McDbLayerTableRecord(layers[j]);
						if (layer.getName().equals("0"))
						{
							// A DXF layer named 0 recolours the drawing's existing layer 0. The
							// colour int is split into 8-bit channels: 0x00FF8000 gives red 255,
							// green 128, blue 0.
							int color = dxfLayerList.get(i).getColor();
							layerColorList.set(0, color);
							layer.setColor((color >> 16) & 0x0FF, (color >> 8) & 0x0FF, color & 0x0FF);
							break;
						}
					}
				} else if (!layerNameList.contains(layerName))
				{
					layerNameList.add(layerName);
					layerColorList.add(dxfLayerList.get(i).getColor());
				}
			}

		if (wfsLayerList != null)
			for (int i = 0; i < wfsLayerList.size(); ++i)
			{
				if (wfsLayerList.get(i).getEntityCount() <= 0)
					continue;
				String layerName = wfsLayerList.get(i).getName();
				// A WFS layer whose name is already listed, from a DXF layer or an earlier WFS
				// layer, keeps the first colour.
				if (!layerNameList.contains(layerName))
				{
					layerNameList.add(layerName);
					layerColorList.add(wfsLayerList.get(i).getColor());
				}
			}

		// 点块
		if (pointListBlock != null)
		{
			for (int i = 0; i < pointListBlock.size(); ++i)
			{
				PointEntity pointEntity = pointListBlock.get(i);
				// Each point goes on the layer named by its display label, or on its code when
				// code layers are on and the point has one. The drawing loop below picks the layer
				// by the same rule.
				String layerName = pointEntity.getDisplayLabel();
				if (exportConfig.codeLayer && !pointEntity.symbolName.isEmpty())
					layerName = pointEntity.symbolName;

				if (layerName.equals("0") && (layers != null))
				{
					for (int j = 0; j < layers.length; j++)
					{
						McDbLayerTableRecord layer = new McDbLayerTableRecord(layers[j]);
						if (layer.getName().equals("0"))
						{
							// The colour always comes from the point layer looked up by display
							// label, even when the layer name came from the code.
							int color = ProjectDatabase.getInstance().getPointLayer(pointEntity.getDisplayLabel()).color;
							layerColorList.set(0, color);
							layer.setColor((color >> 16) & 0x0FF, (color >> 8) & 0x0FF, color & 0x0FF);
							break;
						}
					}
					// Clearing layers stops later points on layer 0 from recolouring it again.
					// Those points fall to the else branch, which adds nothing because 0 is
					// already listed.
					layers = null;
				} else if (!layerNameList.contains(layerName))
				{
					SlopeParams pointLayer = ProjectDatabase.getInstance().getPointLayer(pointEntity.getDisplayLabel());

					layerNameList.add(layerName);
					layerColorList.add(pointLayer.color);
				}
			}

			// 增加点样图层
			if (exportConfig.attributeLayer && !exportConfig.block)
			{
				// The four attribute layers are added only when attributes are drawn as separate
				// texts, not inside blocks.
				if (exportConfig.name && !layerNameList.contains("Name"))
				{
					layerNameList.add("Name");
					layerColorList.add(exportConfig.layerColorName);
				}
				if (exportConfig.code && !layerNameList.contains("Code"))
				{
					layerNameList.add("Code");
					layerColorList.add(exportConfig.layerColorCode);
				}
				if (exportConfig.coordinate && !layerNameList.contains("Coordinate"))
				{
					layerNameList.add("Coordinate");
					layerColorList.add(exportConfig.layerColorCoordinate);
				}
				if (exportConfig.height && !layerNameList.contains("Height"))
				{
					layerNameList.add("Height");
					layerColorList.add(exportConfig.layerColorHeight);
				}
			}
		}

		// 添加图层
		for (int i = 1; i < layerNameList.size(); ++i)
		{
			// Starts at 1 to skip layer 0; a layer that already exists in the drawing keeps its
			// own colour.
			String layerName = layerNameList.get(i);
			if (!existLayerList.contains(layerName))
			{
				int color = -0x01000000;
				if (i < layerColorList.size())
					color = layerColorList.get(i);

				long[] drawColor = new long[3];
				drawColor[0] = (color >> 16) & 0x0FF;
				drawColor[1] = (color >> 8) & 0x0FF;
				drawColor[2] = color & 0x0FF;
				MxLibDraw.setDrawColor(drawColor);
				MxLibDraw.addLayer(layerName);
			}
		}

		// 点样式
		switch (exportConfig.pointStyle)
		{
		// Maps the panel's point style to a PDMODE value: styles 1 and 2 share a value, and style
		// 0 or any unknown style uses 0. PDSIZE is then set to the configured point size.
		case 1:
		case 2:
			MxFunction.setSysVarLong("PDMODE", 32);
			break;

		case 3:
			MxFunction.setSysVarLong("PDMODE", 2);
			break;

		case 4:
			MxFunction.setSysVarLong("PDMODE", 3);
			break;

		case 5:
			MxFunction.setSysVarLong("PDMODE", 34);
			break;

		case 6:
			MxFunction.setSysVarLong("PDMODE", 35);
			break;

		default:
			MxFunction.setSysVarLong("PDMODE", 0);
			break;
		}
		MxFunction.setSysVarDouble("PDSIZE", exportConfig.pointSize);

		// 线型
		MxLibDraw.addLinetype("DASHED", "20,-8", 0.1f);
		// Registers the dash patterns that DXF layers with line type 1, 2 and 3 select in the
		// drawing pass.
		MxLibDraw.addLinetype("DOT", "4,-4", 0.1f);
		MxLibDraw.addLinetype("CENTER", "10,-5,30,-5", 0.1f);

		// Total used for the progress percentage: one step per point plus every entity of every
		// DXF and WFS layer, empty layers included. The shared index runs through points, WFS
		// entities and DXF entities in that order; with a sum of 200, step 50 reports 25%.
		int sum = 0;
		if (pointListBlock != null)
			sum += pointListBlock.size();

		if (dxfLayerList != null)
			for (int i = 0; i < dxfLayerList.size(); ++i)
				sum += dxfLayerList.get(i).getEntityCount();

		if (wfsLayerList != null)
			for (int i = 0; i < wfsLayerList.size(); ++i)
				sum += wfsLayerList.get(i).getEntityCount();
		
	  // 已定义的点块集合
		ArrayList<String> pointBlockNameList = new ArrayList<String>();
		int index = 0;
		// 点块
		if (pointListBlock != null)
		{
			if (pointListBlock.size() > 0)
			{
				for (int i = 0; i < pointListBlock.size(); ++i)
				{
				  index++;
			      // 回调外部界面进度
			      if (!reportProgress((index * 100) / sum))
			        return false;
				
					PointEntity pointEntity = pointListBlock.get(i);
					String layerName = pointEntity.getDisplayLabel();
					if (exportConfig.codeLayer && !pointEntity.symbolName.isEmpty())
						layerName = pointEntity.symbolName;

					// Colour and layer are reset for every point, because the label steps below
					// may switch both.
					int color = ProjectDatabase.getInstance().getPointLayer(pointEntity.getDisplayLabel()).color;
					long[] drawColor = new long[3];
					drawColor[0] = (color >> 16) & 0x0FF;
					drawColor[1] = (color >> 8) & 0x0FF;
					drawColor[2] = color & 0x0FF;
					MxLibDraw.setDrawColor(drawColor);
					MxLibDraw.setLayerName(layerName);

					// A text height of 0.0001 or less means automatic. The fallback is 1.0 unless
					// a code symbol block supplies a size below.
					double textSize = exportConfig.textHeight;
					if (textSize <= 0.0001)
						textSize = 1.0;
					
          			boolean bExits = false;
					// With code symbols on, the code's block from the current code library is
					// defined once per code name, tracked in pointBlockNameList; later points with
					// the same code reuse it.
					if (exportConfig.codeSymbol && !pointEntity.symbolName.isEmpty())
					{
						for (int k = 0; k < pointBlockNameList.size(); ++k)
						{
							String pointExist = pointBlockNameList.get(k);
							if (pointExist.equals(pointEntity.symbolName))
							{
								bExits = true;
								break;
							}
						}

						// 添加定义点块
						CodeLibrary curLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
						if (null != curLibrary)
						{
							CadEntity entity = curLibrary.findCode(pointEntity.symbolName);
							if (null != entity)
							{
								CadBlockEntity block = entity.fileInfo;
								if (null != block)
								{
									double[] minX = new double[1];
									double[] maxX = new double[1];
									double[] minY = new double[1];
									double[] maxY = new double[1];
									if ((exportConfig.textHeight <= 0.0001) && block.intersectsBox(minX, maxX, minY, maxY, false))
									{
										// When the text height is automatic and intersectsBox
										// returns true, the text size becomes half the width
										// between minX and maxX; a width of 4 gives 2.
										textSize = Math.abs(maxX[0] - minX[0]) / 2.0;
									}

									if (!bExits)
									{
										block.setName2(pointEntity.symbolName);
										block.drawToCad(0, textSize);
										pointBlockNameList.add(pointEntity.symbolName);
									}
								}
							}
						}
					}
					
					// 点坐标
					int codeStyle = exportConfig.codeSymbol ? 0x40 : 0;
					if (exportConfig.elevation)
						codeStyle |= 0x80;
					pointEntity.drawToCad(codeStyle, textSize);

					// 是否以块方式输出
					if (exportConfig.block)
					{
						// Block mode draws a point entity at the coordinates, then a block holding
						// the label texts, inserted at the same place. Coordinates go y first,
						// then x, as throughout this method.
						long pId = MxLibDraw.drawPoint(roundToPrecision(pointEntity.y), roundToPrecision(pointEntity.x), roundToPrecision(pointEntity.z));
						McDbPoint point = new McDbPoint(pId);
						point.setColorIndex(256);

						// 创建点块
						String pointBlockName = StringUtils.format2("block%d_%s", pointEntity.getHandle(), pointEntity.pointName);
						// Block names combine handle, point name and code, so each point gets its
						// own block. When a block of that name is already in the table, it is not
						// rebuilt and no second reference is inserted.
						if (!pointEntity.symbolName.isEmpty())
							pointBlockName += "_" + pointEntity.symbolName;

						McDbBlockTable blockTable = MxFunction.getCurrentDatabase().getBlockTable();
						if (blockTable.getAt(pointBlockName) == 0)
						{
							long lBolckId = blockTable.add(pointBlockName);
							McDbBlockTableRecord block = new McDbBlockTableRecord(lBolckId);
							// Texts are first drawn at offsets from the origin and collected in
							// ids. Row n, the count of texts already added, sits at x = 0.3·size
							// and y = size·(0.5 − 1.25·n); with size 2 the rows fall at y 1.0,
							// −1.5 and −4.0.
							ArrayList<Long> ids = new ArrayList<Long>();
							// 创建点名块
							if (exportConfig.name && !pointEntity.pointName.isEmpty())
							{
								int color2 = exportConfig.layerColorName;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color2 >> 16) & 0x0FF;
								drawColor2[1] = (color2 >> 8) & 0x0FF;
								drawColor2[2] = color2 & 0x0FF;

								MxLibDraw.setDrawColor(drawColor2);
								long pText = MxLibDraw.drawText(textSize * 0.3, textSize * 0.50, 0.0, pointEntity.pointName);
								McDbText text = new McDbText(pText);
								text.setHeight(roundToPrecision(textSize));
								text.setWidthFactor(1.0);
								text.setRotation(0);

								// A text colour of 0 sets colour index 256 instead of the RGB
								// value; the same rule applies to every label below.
								if (color2 == 0)
									text.setColorIndex(256);
								ids.add(pText);
							}

							// 创建编码块
							if (exportConfig.code && !pointEntity.symbolName.isEmpty())
							{
								int color2 = exportConfig.layerColorCode;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color2 >> 16) & 0x0FF;
								drawColor2[1] = (color2 >> 8) & 0x0FF;
								drawColor2[2] = color2 & 0x0FF;

								MxLibDraw.setDrawColor(drawColor2);
								// The code row's position depends on whether a name row was added
								// before it.
								long pText = MxLibDraw.drawText(textSize * 0.3, textSize * (ids.size() * -1.25 + 0.50), 0, pointEntity.symbolName);
								McDbText text = new McDbText(pText);
								text.setHeight(textSize);
								text.setWidthFactor(1.0);
								text.setRotation(0);

								if (color2 == 0)
									text.setColorIndex(256);
								ids.add(pText);
							}
							
							// 创建属性块
							if (exportConfig.name || exportConfig.code)
							{
			          			// Extra values come from the point's survey record. Custom layer
			          			// attributes and custom attributes supply all their values; a
			          			// radar record supplies current, depth and frequency, with
			          			// frequency left blank when it formats as 0. Blank values are
			          			// skipped and take no row.
			          			SurveyRecord3 recordData = ProjectDatabase.getInstance().getPointRecordData(pointEntity.getHandle());
			          			ArrayList<String> valueList = new ArrayList<String>();
			          			if (recordData instanceof CustomLayerAttribute)
			          			{
			          				valueList.addAll(((CustomLayerAttribute)recordData).values);
			          			}
			          			else if (recordData instanceof RadarInfo)
			          			{
			          				valueList.add(StringUtils.formatWithPrecision(((RadarInfo)recordData).current, true));
			          				valueList.add(StringUtils.formatWithPrecision(((RadarInfo)recordData).depth, true));
			          				String frequency = StringUtils.formatWithPrecision(((RadarInfo)recordData).frequency, true);
			          				valueList.add((frequency.equals("0") ? "" : frequency + ((RadarInfo)recordData).getUnitString()));
			          			}
			          			else if (recordData instanceof CustomAttribute)
			          			{
			          				valueList.addAll(((CustomAttribute)recordData).values);
			          			}
			          			
								// All record values use the code text colour.
								int color2 = exportConfig.layerColorCode;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color2 >> 16) & 0x0FF;
								drawColor2[1] = (color2 >> 8) & 0x0FF;
								drawColor2[2] = color2 & 0x0FF;
								MxLibDraw.setDrawColor(drawColor2);
								
								for (int j = 0; j < valueList.size(); j++) {
									String text1 = valueList.get(j);
									if (text1.isEmpty())
										continue;

									long pText = MxLibDraw.drawText(textSize * 0.3, textSize * (ids.size() * -1.25 + 0.50), 0, text1);
									McDbText text = new McDbText(pText);
									text.setHeight(textSize);
									text.setWidthFactor(1.0);
									text.setRotation(0);

									if (color2 == 0)
										text.setColorIndex(256);
									ids.add(pText);
								}
							}

							// 创建坐标块
							if (exportConfig.coordinate)
							{
								int color2 = exportConfig.layerColorCoordinate;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color2 >> 16) & 0x0FF;
								drawColor2[1] = (color2 >> 8) & 0x0FF;
								drawColor2[2] = color2 & 0x0FF;
								MxLibDraw.setDrawColor(drawColor2);

								// Two coordinate rows. With north-first display the x value comes
								// first, otherwise y; both are converted into the CAD length unit
								// and formatted with the CAD precision.
								String coordikate = "";
								if (SoftwareSettings.getInstance().isDisplayNorthFirst())
									coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.x), nPrecision);
								else
									coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.y), nPrecision);

								long pText = MxLibDraw.drawText(roundToPrecision(textSize*0.3), roundToPrecision(textSize * (ids.size() * -1.25 + 0.50)), 0, coordikate);
								McDbText text = new McDbText(pText);
								text.setHeight(roundToPrecision(textSize));
								text.setWidthFactor(1.0);
								text.setRotation(0);

								if (color2 == 0)
									text.setColorIndex(256);
								ids.add(pText);

								if (SoftwareSettings.getInstance().isDisplayNorthFirst())
									coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.y), nPrecision);
								else
									coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.x), nPrecision);

								pText = MxLibDraw.drawText(roundToPrecision(textSize*0.3), roundToPrecision(textSize * (ids.size() * -1.25 + 0.50)), 0, coordikate);
								text = new McDbText(pText);
								text.setHeight(roundToPrecision(textSize));
								text.setWidthFactor(1.0);
								text.setRotation(0);

								if (color2 == 0)
									text.setColorIndex(256);
								ids.add(pText);
							}

							// 创建高程块
							if (exportConfig.height)
							{
								// The height row is the point's z in the CAD length unit,
								// formatted with the CAD precision.
								int color2 = exportConfig.layerColorHeight;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color2 >> 16) & 0x0FF;
								drawColor2[1] = (color2 >> 8) & 0x0FF;
								drawColor2[2] = color2 & 0x0FF;
								MxLibDraw.setDrawColor(drawColor2);
								String coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.z), nPrecision);

								long pText = MxLibDraw.drawText(roundToPrecision(textSize*0.3), roundToPrecision(textSize * (ids.size() * -1.25 + 0.50)), 0, coordikate);
								McDbText text = new McDbText(pText);
								text.setHeight(roundToPrecision(textSize));
								text.setWidthFactor(1.0);
								text.setRotation(0);

								if (color2 == 0)
									text.setColorIndex(256);
								ids.add(pText);
							}

							// All texts are cloned into the block record before the originals are
							// deleted, so only the copies inside the block remain.
							for (int j = 0; j < ids.size(); ++j)
							{
								block.addCloneEntity(ids.get(j));
							}
							for (int j = 0; j < ids.size(); ++j)
							{
								MxFunction.deleteObject(ids.get(j));
							}

							// 创建点图元
							long pInset = MxLibDraw.drawBlockReference2(roundToPrecision(pointEntity.y), roundToPrecision(pointEntity.x), lBolckId, 1.0, 0.0);
							// The reference is inserted at scale 1 with no rotation, and its Z is
							// set only when elevation output is on.
							McDbBlockReference blockRef = new McDbBlockReference(pInset);
							if (exportConfig.elevation)
							{
								McGePoint3d position = blockRef.position();
								position.z = roundToPrecision(pointEntity.z);
								blockRef.setPosition(position);
							}

							blockRef.setColorIndex(256);
						}

					} else
					{
						// In non-block mode each label is a separate text at the point, and
						// namePosition counts the rows drawn. Each new row is offset by 1.2 times
						// the text size in the second coordinate; with size 1, the rows sit at x,
						// x−1.2, x−2.4 and so on.
						int namePosition = 0;

						// 点名
						if (exportConfig.name && !pointEntity.pointName.isEmpty())
						{
							// With attribute layers, each label kind gets its own layer and
							// colour. Otherwise texts stay on the point's layer, and color still
							// holds the point layer colour for the zero check.
							if (exportConfig.attributeLayer)
							{
								MxLibDraw.setLayerName("Name");

								color = exportConfig.layerColorName;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color >> 16) & 0x0FF;
								drawColor2[1] = (color >> 8) & 0x0FF;
								drawColor2[2] = color & 0x0FF;
								MxLibDraw.setDrawColor(drawColor2);
							}

							long pText = MxLibDraw.drawText(roundToPrecision(pointEntity.y), roundToPrecision(pointEntity.x), roundToPrecision(textSize), pointEntity.pointName);
							McDbText text = new McDbText(pText);
							// Texts take the point's elevation as Z only when elevation output is
							// on.
							if (exportConfig.elevation)
							{
								McGePoint3d position = text.position();
								position.z = roundToPrecision(pointEntity.z);
								text.setPosition(position);
							}
							text.setHeight(roundToPrecision(textSize));
							text.setWidthFactor(1.0);
							text.setRotation(0);

							text.setHorizontalMode(0);
							text.setVerticalMode(1);

							if (color == 0)
								text.setColorIndex(256);
							namePosition++;
						}

						// 点编码
						if (exportConfig.code && !pointEntity.symbolName.isEmpty())
						{
							if (exportConfig.attributeLayer)
							{
								MxLibDraw.setLayerName("Code");

								color = exportConfig.layerColorCode;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color >> 16) & 0x0FF;
								drawColor2[1] = (color >> 8) & 0x0FF;
								drawColor2[2] = color & 0x0FF;
								MxLibDraw.setDrawColor(drawColor2);
							}
							long pText = MxLibDraw.drawText(roundToPrecision(pointEntity.y), roundToPrecision(pointEntity.x) - roundToPrecision((namePosition * textSize * 1.2)), roundToPrecision(textSize), pointEntity.symbolName);
							McDbText text = new McDbText(pText);
							if (exportConfig.elevation)
							{
								McGePoint3d position = text.position();
								position.z = roundToPrecision(pointEntity.z);
								text.setPosition(position);
							}

							text.setHeight(roundToPrecision(textSize));
							text.setWidthFactor(1.0);
							text.setRotation(0);

							text.setHorizontalMode(0);
							text.setVerticalMode(1);

							if (color == 0)
								text.setColorIndex(256);
							namePosition++;
						}
						
						// 属性块
						if (exportConfig.name || exportConfig.code)
						{
		          			SurveyRecord3 recordData = ProjectDatabase.getInstance().getPointRecordData(pointEntity.getHandle());
		          			ArrayList<String> valueList = new ArrayList<String>();
		          			if (recordData instanceof CustomLayerAttribute)
		          			{
		          				valueList.addAll(((CustomLayerAttribute)recordData).values);
		          			}
		          			else if (recordData instanceof RadarInfo)
		          			{
		          				valueList.add(StringUtils.formatWithPrecision(((RadarInfo)recordData).current, true));
		          				valueList.add(StringUtils.formatWithPrecision(((RadarInfo)recordData).depth, true));
		          				String frequency = StringUtils.formatWithPrecision(((RadarInfo)recordData).frequency, true);
		          				valueList.add((frequency.equals("0") ? "" : frequency + ((RadarInfo)recordData).getUnitString()));
		          			}
		          			else if (recordData instanceof CustomAttribute)
		          			{
		          				valueList.addAll(((CustomAttribute)recordData).values);
		          			}
		          			
		          			// When attribute layers are on, record values go to the Code layer in
		          			// the code colour.
		          			if (exportConfig.attributeLayer)
		          			{
		          				MxLibDraw.setLayerName("Code");

								color = exportConfig.layerColorCode;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color >> 16) & 0x0FF;
								drawColor2[1] = (color >> 8) & 0x0FF;
								drawColor2[2] = color & 0x0FF;
								MxLibDraw.setDrawColor(drawColor2);
							}

		          			for (int j = 0; j < valueList.size(); j++) {
		          				String text1 = valueList.get(j);
		          				if (text1.isEmpty())
		          					continue;

		          				long pText = MxLibDraw.drawText(roundToPrecision(pointEntity.y), roundToPrecision(pointEntity.x) - roundToPrecision((namePosition * textSize * 1.2)), roundToPrecision(textSize), text1);
		          				McDbText text = new McDbText(pText);
		          				if (exportConfig.elevation)
		          				{
		          					McGePoint3d position = text.position();
		          					position.z = roundToPrecision(pointEntity.z);
		          					text.setPosition(position);
		          				}

		          				text.setHeight(roundToPrecision(textSize));
		          				text.setWidthFactor(1.0);
		          				text.setRotation(0);

		          				text.setHorizontalMode(0);
		          				text.setVerticalMode(1);

		          				if (color == 0)
		          					text.setColorIndex(256);
		          				namePosition++;
							}
						}
						
						// 点坐标
						if (exportConfig.coordinate)
						{
							if (exportConfig.attributeLayer)
							{
								MxLibDraw.setLayerName("Coordinate");

								color = exportConfig.layerColorCoordinate;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color >> 16) & 0x0FF;
								drawColor2[1] = (color >> 8) & 0x0FF;
								drawColor2[2] = color & 0x0FF;
								MxLibDraw.setDrawColor(drawColor2);
							}
							String coordikate = "";
							if (SoftwareSettings.getInstance().isDisplayNorthFirst())
								coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.x), nPrecision);
							else
								coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.y), nPrecision);

							long pText = MxLibDraw.drawText(roundToPrecision(pointEntity.y), roundToPrecision(pointEntity.x) - roundToPrecision((namePosition * textSize * 1.2)), roundToPrecision(textSize), coordikate);
							McDbText text = new McDbText(pText);
							if (exportConfig.elevation)
							{
								McGePoint3d position = text.position();
								position.z = roundToPrecision(pointEntity.z);
								text.setPosition(position);
							}

							text.setHeight(roundToPrecision(textSize));
							text.setWidthFactor(1.0);
							text.setRotation(0);

							text.setHorizontalMode(0);
							text.setVerticalMode(1);

							if (color == 0)
								text.setColorIndex(256);
							namePosition++;

							if (SoftwareSettings.getInstance().isDisplayNorthFirst())
								coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.y), nPrecision);
							else
								coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.x), nPrecision);

							pText = MxLibDraw.drawText(roundToPrecision(pointEntity.y), roundToPrecision(pointEntity.x) - roundToPrecision((namePosition * textSize * 1.2)), roundToPrecision(textSize), coordikate);
							text = new McDbText(pText);
							if (exportConfig.elevation)
							{
								McGePoint3d position = text.position();
								position.z = roundToPrecision(pointEntity.z);
								text.setPosition(position);
							}

							text.setHeight(roundToPrecision(textSize));
							text.setWidthFactor(1.0);
							text.setRotation(0);

							text.setHorizontalMode(0);
							text.setVerticalMode(1);

							if (color == 0)
								text.setColorIndex(256);
							namePosition++;

						}

						// 高程
						if (exportConfig.height)
						{
							if (exportConfig.attributeLayer)
							{
								MxLibDraw.setLayerName("Height");

								color = exportConfig.layerColorHeight;
								long[] drawColor2 = new long[3];
								drawColor2[0] = (color >> 16) & 0x0FF;
								drawColor2[1] = (color >> 8) & 0x0FF;
								drawColor2[2] = color & 0x0FF;
								MxLibDraw.setDrawColor(drawColor2);
							}
							// The height row is the last one, so namePosition is not advanced
							// after it.
							String coordikate = StringUtils.formatFixed(unit.convertFromMeters(pointEntity.z), nPrecision);

							long pText = MxLibDraw.drawText(roundToPrecision(pointEntity.y), roundToPrecision(pointEntity.x) - roundToPrecision((namePosition * textSize * 1.2)), roundToPrecision(textSize), coordikate);
							McDbText text = new McDbText(pText);
							if (exportConfig.elevation)
							{
								McGePoint3d position = text.position();
								position.z = roundToPrecision(pointEntity.z);
								text.setPosition(position);
							}

							text.setHeight(roundToPrecision(textSize));
							text.setWidthFactor(1.0);
							text.setRotation(0);

							text.setHorizontalMode(0);
							text.setVerticalMode(1);

							if (color == 0)
								text.setColorIndex(256);
						}
					}
				}
			}
		}
		
		// Wfs地图
		if (wfsLayerList != null)
		{
			for (int i = 0; i < wfsLayerList.size(); ++i)
			{
				WfsLayer layer = wfsLayerList.get(i);
				if (layer.getEntityCount() <= 0)
					continue;

				// Each WFS layer is drawn on a layer of its own name. Elements that are not ready
				// are skipped but still count toward progress.
				MxLibDraw.setLayerName(layer.getName());

				for (int j = 0; j < layer.getEntityCount(); ++j)
				{
		            index++;	
		            // 回调外部界面进度
		            if (!reportProgress((index * 100) / sum))
		                return false;
				  
					CadElement cadElement = layer.getEntity(j);
					if (cadElement.isReady())
					{
						// Only 0x80 is passed, and only when WFS 3D is on.
						int codeStyle = exportConfig.wfsIs3d ? 0x80 : 0x00;
						cadElement.drawToCad(codeStyle, exportConfig.textHeight);
						
						// 是否绘制特征值
						if (exportConfig.wfsLabel)
						{
							// A WFS point is labelled at its centre, a polyline at its label
							// position and a polygon at its centroid. A polyline or polygon with
							// empty text gets no position and therefore no label.
							Point3D pt = null;
							String labelText = "";
							if (cadElement instanceof WfsPoint)
							{
								labelText = ((WfsPoint)cadElement).getCurrentText();
								pt = ((WfsPoint)cadElement).getCenter();
							}
							else if (cadElement instanceof WfsPolyline)
							{
								labelText = ((WfsPolyline)cadElement).getCurrentText();
								if (!labelText.isEmpty())
									pt = ((WfsPolyline)cadElement).getLabelPosition();
							}
							else if (cadElement instanceof WfsPolygon)
							{
								labelText = ((WfsPolygon)cadElement).getCurrentText();
								if (!labelText.isEmpty())
									pt = ((WfsPolygon)cadElement).getCentroid();
							}
							
							if (pt != null && !labelText.isEmpty())
							{
								// The automatic label size is a tenth of the horizontal distance
								// between the first two vertices, or 1.0 with fewer than two;
								// vertices 50 apart give 5.
								double textSize  = exportConfig.textHeight;
								if (textSize <= 0.0001)
								{
									if (cadElement.getElementCount2() >= 2)
										textSize = ((Point3D) cadElement.getElement(0)).horizontalDistanceTo(cadElement.getElement(1)) / 10.0;
									else
										textSize = 1.0;
								}
								
								// 图层颜色
								int color = layer.getColor();
								// Labels use the WFS layer's colour.
								long[] drawColor = new long[3];
								drawColor[0] = (color >> 16) & 0x0FF;
								drawColor[1] = (color >> 8) & 0x0FF;
								drawColor[2] = color & 0x0FF;
								MxLibDraw.setDrawColor(drawColor);

								// 文本
								long pText = MxLibDraw.drawText(roundToPrecision(pt.north), roundToPrecision(pt.east), roundToPrecision(textSize), labelText);
								McDbText text = new McDbText(pText);
								
								McGePoint3d position = text.position();
								// The label's Z follows the WFS 3D option (wfsIs3d), as the
								// features do.
								if (exportConfig.wfsIs3d)
									position.z = roundToPrecision(pt.height);
								
								text.setPosition(position);
								text.setHeight(roundToPrecision(textSize));
								text.setWidthFactor(1.0);
								text.setRotation(0);
								
								text.setHorizontalMode(1);
								text.setVerticalMode(1);
							}
						}
					}
				}
			}
		}	
		
		// Dxf地图
		if (dxfLayerList != null)
		{
			// Bits passed to drawToCad for DXF entities. They differ from the bits saved in
			// preferences: line code is 0x08 here but 0x02 there, length 0x02 here but 0x04 there,
			// area 0x04 here but 0x08 there. The two encodings must not be mixed.
			int codeStyle = 0;
			if (exportConfig.lineName)
				codeStyle |= 0x01;
			if (exportConfig.lineCode)
				codeStyle |= 0x08;
			if (exportConfig.length)
				codeStyle |= 0x02;
			if (exportConfig.area)
				codeStyle |= 0x04;
			if (exportConfig.is3d)
				codeStyle |= 0x80;
			if (exportConfig.unit)
				codeStyle |= 0x40;
			
			for (int i = 0; i < dxfLayerList.size(); ++i)
			{
				DxfLayer layer = dxfLayerList.get(i);
				if (layer.getEntityCount() <= 0)
					continue;
				MxLibDraw.setLayerName(layer.getName());
				MxLibDraw.setLineWidth((float) layer.getLineWidth());
				// The current line type is saved here and restored after the layer, together with
				// line width 0, so one layer's width and dash pattern do not carry into the next.
				String lineType = MxLibDraw.lineType();

				// Line types 1 to 3 select the patterns registered above; any other value sets an
				// empty name.
				switch (layer.getLineType())
				{
				case 1:
					MxLibDraw.setLineType("DASHED");
					break;
				case 2:
					MxLibDraw.setLineType("DOT");
					break;
				case 3:
					MxLibDraw.setLineType("CENTER");
					break;
				default:
					MxLibDraw.setLineType("");
					break;
				}

				for (int j = 0; j < layer.getEntityCount(); ++j)
				{
		            index++;	
		            // 回调外部界面进度
		            if (!reportProgress((index * 100) / sum))
		                return false;
				  
					CadElement cadElement = layer.getEntity(j);

					if (cadElement.isReady())
					{
						cadElement.drawToCad(codeStyle, exportConfig.textHeight);
						
						if (!exportConfig.lineName)
						{
							if (exportConfig.lineCode)
							{
								;
							}
							
						}
					}
				}

				MxLibDraw.setLineWidth(0);
				MxLibDraw.setLineType(lineType);
			}
		}
		
		// Message 4 ends the cancellable part, because the overlay stops taking taps.
		messageHandler.sendEmptyMessage(4);

		// When no file path was chosen, the drawing is the generated template, so INSUNITS is set
		// and the view is zoomed to show everything.
		CustomTextViewLayoutFilePath filePath = (CustomTextViewLayoutFilePath) findViewById(R.id.layoutFilePath_LayerMap);
		if (filePath.getText().isEmpty())
		{
			MxFunction.setSysVarLong("INSUNITS", 6);
			MxFunction.zoomAll();
		}

		return true;

	}
	
	/**
	 * 收集并导出数据：从 Activity 侧收集地图/WFS/点位数据，调用 writeExportEntities 写入 CAD
	 */
	public boolean collectAndExport(ExportConfig exportConfig)
	{
		// Gathers the enabled sources and calls writeExportEntities. A disabled source is passed
		// as null, and false is returned at once when none is enabled.
		if (!exportConfig.cadMap && !exportConfig.wfsMap && !exportConfig.pointLibrary)
			return false;

		ArrayList<DxfLayer> exportLayerList = null;
		if (exportConfig.cadMap)
		{
			// MapLayerFilter is a comma-separated list of exact layer names. When present, only
			// those layers are exported, in the manager's order; without it every layer is
			// exported. An enabled CAD map with no matching layer passes an empty list, not null.
			String layerFilter = getIntent().getStringExtra("MapLayerFilter");
			String[] layerFilters = null;
			if (layerFilter != null && !layerFilter.isEmpty())
				layerFilters = layerFilter.split(",");
			exportLayerList = new ArrayList<DxfLayer>();
			for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i)
			{
				DxfLayer layer = CadDataManager.getInstance().getLayer(i);
				if (layerFilters != null)
				{
					for (int j = 0; j < layerFilters.length; ++j)
					{
						if (layerFilters[j].equals(layer.getName()))
						{
							exportLayerList.add(layer);
							break;
						}
					}
				}
				else
					exportLayerList.add(layer);
			}
		}

		ArrayList<WfsLayer> wfsLayerList = null;
		if (exportConfig.wfsMap)
		{
			wfsLayerList = new ArrayList<WfsLayer>();
			// Each visible WFS layer contributes all of its feature types; hidden layers
			// contribute nothing.
			for (int i = 0; i < WfsLayerManager.getInstance().getLayerCount(); ++i)
			{
				WfsLayer2 showLayer = WfsLayerManager.getInstance().getLayer(i);
				if (showLayer.visible)
				{
					for (int j = 0; j < showLayer.getLayerCount(); ++j)
					{
						wfsLayerList.add(showLayer.getFeatureType(j));
					}
				}
			}
		}

		ArrayList<PointEntity> pointList = null;
		if (exportConfig.pointLibrary)
		{
			// Points come from the ShapefileExporter selection, or from the stakeout list when
			// that selection is null or empty. An empty result becomes null, so no point layers or
			// progress steps are added.
			pointList = ShapefileExporter.getInstance().getExportPoints();
			if (pointList == null || pointList.size() <= 0)
				pointList = StakeoutManager.getInstance().getPoints();
			if (pointList.size() <= 0)
				pointList = null;
		}
		// Unit and precision are written to CadConfig before drawing, so roundToPrecision and the
		// coordinate labels use the panel's values. The unit is applied only while its selector is
		// visible, the precision only when the precision control's selected id is 0.
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Length_Unit);
		if (layoutSelect.getVisibility() == View.VISIBLE)
			CadConfig.getInstance().setLengthUnitType(com.melvilor.base.UnitType.fromValue(layoutSelect.getSelectedId()));

		if (getSelectedId(R.id.layout_select_edit_length_decimal) == 0)
			CadConfig.getInstance().setPrecision(getIntValue(R.id.layout_select_edit_length_decimal));

		return writeExportEntities(exportLayerList, wfsLayerList, pointList, exportConfig);
	}
	
  /**
   * Converts a metre value into the CAD length unit and rounds it half away from zero. The number
   * of decimals is the CAD precision plus the unit's own decimal places, with a floor of 1. For
   * example, with 3 decimals 12.34567 becomes 12346 × 0.001 = 12.346, and -12.34567 becomes
   * -12.346. Only 1 to 7 decimals are rounded; any other count returns the converted
   * value unrounded.
   */
  protected double roundToPrecision(double value)
  {
    com.melvilor.base.UnitType unit = CadConfig.getInstance().getLengthUnitType();
    double df = unit.convertFromMeters(value);

    int decimal = CadConfig.getInstance().getPrecision() + unit.getDecimalPlaces();
    if (decimal < 1)
      decimal = 1;

    if (decimal == 6)
    {
      long dw = (long)(Math.abs(df) * 1000000.0D + 0.5D);
      return dw * 0.000001D * (df < 0.0D ? -1 : 1);
    }

    if (decimal == 5)
    {
      long dw = (long)(Math.abs(df) * 100000.0D + 0.5D);
      return dw * 0.00001D * (df < 0.0D ? -1 : 1);
    }

    if (decimal == 4)
    {
      long dw = (long)(Math.abs(df) * 10000.0D + 0.5D);
      return dw * 0.0001D * (df < 0.0D ? -1 : 1);
    }

    if (decimal == 3)
    {
      long dw = (long)(Math.abs(df) * 1000.0D + 0.5D);
      return dw * 0.001D * (df < 0.0D ? -1 : 1);
    }

    if (decimal == 2)
    {
      long dw = (long)(Math.abs(df) * 100.0D + 0.5D);
      return dw * 0.01D * (df < 0.0D ? -1 : 1);
    }

    if (decimal == 1)
    {
      long dw = (long)(Math.abs(df) * 10.0D + 0.5D);
      return dw * 0.1D * (df < 0.0D ? -1 : 1);
    }
    if (decimal == 7)
    {
      long dw = (long)(Math.abs(df) * 10000000.0D + 0.5D);
      return dw * 1.0E-007D * (df < 0.0D ? -1 : 1);
    }

    return df;
  }

	@Override
	public void commandEvent(int commandId)
	{
		// CommandType ids other than the close command are ignored.
		switch (CommandType.fromValue(commandId))
		{
		case COMMAND_TYPE_CAD_CLOSE:
			// closeRequested is set before newFile, so the next openComplete posts the close
			// message instead of an export result.
			closeRequested = true;
			MxFunction.newFile();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2)
	{
		// Only the low 16 bits of the request code are compared. Request 1557 (the drawing to
		// open) is handled without calling the base class.
		int requestCode = 0xffff & arg0;
		if (requestCode == 1557 && arg2 != null)
		{
			String filePath = arg2.getStringExtra("RootPath");
			CustomTextViewLayoutFilePath file = (CustomTextViewLayoutFilePath) findViewById(R.id.layoutFilePath_LayerMap);
			file.isValidText(filePath);
			return;
		}
		super.onActivityResult(arg0, arg1, arg2);

		// For the point size editor, a value below 0.0001 is shown as the auto-adjust label, and
		// the unit is shown only for a real size.
		if (CustomTextViewLayout.mapId(arg0) == R.id.editText_PointSize)
		{
			CustomTextViewLayoutSelectEdit pointSize = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PointSize);
			if (pointSize.getUnitDoubleValue() < 0.0001)
			{
				pointSize.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
			}
			pointSize.setUnitVisible(pointSize.getUnitDoubleValue() > 0.0001);
			return;
		}

		// Request 243 is the output path picker. Result 998 with a RootPath extra starts the
		// export, 998 without data is ignored, and any other result finishes the activity.
		if (arg1 == 998)
		{
			if (243 == requestCode)
			{
				if (arg2 == null)
					return;

				Bundle bundle = arg2.getExtras();
				if (bundle != null)
				{
					String fileName = bundle.getString("RootPath");
					exportToFile(fileName);
				}
			}
		} else
		{
			if (243 == requestCode)
				finish();
		}
	}

  @Override
  public void commandEnded(String paramString)
  {
  }

  @Override
  public void regenComplete()
  {
  }
  
	@Override
	public boolean createInterfaceLayout()
	{
		// Returns false until onCreate has set interfaceReady, so no layout is inflated before
		// then.
		if (!interfaceReady)
		{
			return false;
		}

		setContentView(R.layout.activity_mxcad_export);

		ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.landarexResizeLayout);
		Cocos2dxGLSurfaceView surfaceView = (Cocos2dxGLSurfaceView) findViewById(R.id.landarexSurfaceView);

		// Hands the CAD surface view, its edit box and the resize layout to the base class.
		initInterfaceLayout(resizeLayout, (Cocos2dxEditBox) findViewById(R.id.landarexEditText), surfaceView);

		return true;
	}

	@Override
	public void mcrxEntryPoint(int menuId)
	{
		super.mcrxEntryPoint(menuId);
		// On the library's init message, the CAD view is set up for this screen: toolbars, title
		// and tips hidden, selection on, Z values queried and saved. Outside the China version,
		// UTF-8 strings and, when CadConfig allows, TTF fonts are enabled. viewReady is set last,
		// and onCreate checks it.
		if (menuId == LandaRexActivity.kInitAppMsg)
		{
			// 地图外观初始化
			MainCadStakeoutActivity.initLandaRexLibrary();

			MxFunction.setAnimationInterval(0.05000000074505806);
			MxFunction.enableIdleStopRefresh(true);
			MxFunction.setAutoCreateCommentLayer(false);
			MxFunction.setShowUpToolBar(false); // 是否显示上侧工具条
			MxFunction.setShowDownToolBar(false);
			MxFunction.setShowReturnButton(false); // 显示返回按钮
			MxFunction.enableSelect(true); // 是否能够选择实体对象
			MxFunction.enableGridEdit(false); // 使能表格编辑
			MxFunction.setShowTip(false); // 是否显示按钮提示信息
			MxFunction.enableBlockInstance(true); // 使能打开DWG文件时，以块的形式加载图纸。
			MxFunction.setMaxDrawTextNum(600000L); // 设置最大的文字显示数量
			MxFunction.enablePopToolbar(false); // 使能气泡按钮
			MxFunction.disabledCommandToolbar(true);
			MxFunction.setReadFileContent(68432);
			MxFunction.setShowTitle(false); // 显示或隐藏标题
			MxFunction.setOsnapZValue(true); // 是否查询Z坐标
			MxFunction.setSaveZValue(true); // 是否保存Z坐标
			MxFunction.setSaveDwgVersion(27); // 设置保存DWG格式文件的版本
			MxFunction.is64Bit(); // 判断是否是64位程序
			if (!AppUtils.isChinaVersion())
			{
				MxFunction.useUtf8StringFormat(true);

				if (CadConfig.getInstance().canUseTTF())
				{
					MxFunction.enableTTF(true);
					MxFunction.useTTFReplaceShx(true);
				}
			}
			MxFunction.setAutoRegen(true);
			MxFunction.setHighPrecisionSelect(false);
			MxFunction.setTouchReleaseSelect(true);
			
			MxCadView.viewReady = true;
		}
	}
	
  @Override
  public boolean returnStart()
  {
      // Closing goes through the CAD close command, which commandEvent handles by setting
      // closeRequested and starting a new file.
      MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_CLOSE.getValue());
  	  return true;
  }
  
	@Override
	public void onClick(View v)
	{
		if (R.id.button_Export == v.getId())
		{
			// Nothing happens unless at least one source is checked. An empty path generates a
			// template drawing through MSG_OPEN_FILE, otherwise the chosen drawing is opened;
			// either way openComplete continues the flow.
			if (!isChecked(R.id.checkButton_CadMap) && !isChecked(R.id.checkButton_WfsMap) && !isChecked(R.id.checkButton_PointLibrary))
				return;

			onAdjustStateChanged(true);

			CustomTextViewLayoutFilePath filePath = (CustomTextViewLayoutFilePath) findViewById(R.id.layoutFilePath_LayerMap);
			if (filePath.getText().isEmpty())
			{
				messageHandler.sendEmptyMessage(MSG_OPEN_FILE);
			} else
			{
				MxFunction.asyncOpenFile(filePath.getText());
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate, so createInterfaceLayout accepts a call made during it.
		interfaceReady = true;

		setEnableVirtualButton(true);
		super.onCreate(savedInstanceState);

        // Re-applies the text settings only when mcrxEntryPoint has already set viewReady. China
        // versions turn UTF-8 and TTF off; other versions turn UTF-8 on and TTF as CadConfig
        // allows.
        if (MxCadView.viewReady)
		{
			// 图形显示配置初始化
			if (AppUtils.isChinaVersion())
			{
				MxFunction.useUtf8StringFormat(false);
				MxFunction.enableTTF(false);
				MxFunction.useTTFReplaceShx(false);
			} else
			{
				MxFunction.useUtf8StringFormat(true);
				boolean bTTF = CadConfig.getInstance().canUseTTF();
				MxFunction.enableTTF(bTTF);
				MxFunction.useTTFReplaceShx(bTTF);
			}
		}

		// initExportViews runs before rootPath is read and before the caller's export choices are
		// applied, so those choices override the saved ones.
		initExportViews();

		rootPath = getIntent().getStringExtra("RootPath");
		// With a caller-supplied target, the CAD map and point checkboxes are hidden and set from
		// ExportCadMap and ExportPointData, WFS is hidden when points are exported, and the button
		// reads OK. Without one, the CAD map checkbox is hidden but forced on.
		if ((rootPath != null) && (!rootPath.isEmpty()))
		{
			setViewVisibility(R.id.checkButton_CadMap, View.GONE);
			setCheckedState(R.id.checkButton_CadMap, getIntent().getBooleanExtra("ExportCadMap", false));
			setViewText(R.id.labelLayout_TextMark, getString(R.string.title_cad_layer));

			setViewVisibility(R.id.checkButton_PointLibrary, View.GONE);
			setCheckedState(R.id.checkButton_PointLibrary, getIntent().getBooleanExtra("ExportPointData", false));

			setViewVisibility(R.id.labelLayout_PointLibrary, isChecked(R.id.checkButton_PointLibrary) ? View.VISIBLE : View.GONE);

			if (getIntent().getBooleanExtra("ExportPointData", false))
				setViewVisibility(R.id.checkButton_WfsMap, View.GONE);

			setViewText(R.id.button_Export, getString(R.string.button_ok));
		} else
		{
			setViewVisibility(R.id.checkButton_CadMap, View.GONE);
			setCheckedState(R.id.checkButton_CadMap, true);
		}
	}

	@Override
	public void onKeyReleased(int MsgId)
	{
		// Key message 6 finishes through MSG_FINISH, which takes the guarded finish path.
		if (MsgId == 6)
		{
			if (messageHandler != null)
				messageHandler.sendEmptyMessage(MSG_FINISH);
		}
	}
	
	@Override
	public void displayScaleChange()
	{
	}

	@Override
	public void openComplete(boolean result)
	{
		// A pending close takes precedence over the export result.
		if (closeRequested) {
			if (messageHandler != null) {
				messageHandler.sendEmptyMessage(MSG_CLOSE_DELAYED);
			}
		} else if (messageHandler != null) {
			// result decides between continuing the export and showing the failure message.
			messageHandler.sendEmptyMessage(result ? MSG_EXPORT_DONE : MSG_EXPORT_FAILED);
		}
	}

  /**
   * Ending the activity is deferred. The override does nothing while the waiting overlay is
   * visible or a CAD operation is running, and otherwise issues the close command; the activity
   * actually ends in deleteTempAndFinish, which calls super.finish.
   */
  @Override
  public void finish()
  {
        View view = findViewById(R.id.waittingLayout);
        // A visibility of 0 is View.VISIBLE, meaning an export is still in progress.
        if ((view != null) && (view.getVisibility() == 0))
          return;

    if (MxFunction.isAsyncRunning())
    {
      return;
    }

    returnStart();
  }
}
