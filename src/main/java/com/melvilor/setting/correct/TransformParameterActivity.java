/*
 * Keeps an editable list of control points, each pairing known local north, east and height with
 * GNSS latitude, longitude and altitude (or plane GNSS coordinates), and drives calibration of the
 * coordinate system from them. The list controlPoints is the working copy; calculator, a
 * ControlPointStore, is filled from the saved points at start and refilled from the list before
 * preview, calculation and save. Pressing OK checks the central meridian and then opens a settings
 * screen, whose result triggers calculateAndShowResult to compute datum, horizontal and vertical
 * parameters and residuals and show a result screen. Accepting writes a report to DataLogger and
 * applies the parameters through CoordSystemSetting. Import and export run on worker threads and
 * report back through numbered Handler messages, and closing the screen saves the list unless an
 * unapplied result first needs a prompt.
 */
package com.melvilor.setting.correct;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridListBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.MessageDialog.OnDialogButtonListener;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.base.custom.ControlPointAdapter;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ConvertConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.format.ControlPointFormat;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.setting.coordsystem.EditCoordinateSystemActivity;
import com.melvilor.setting.coordsystem.EditCoordinateSystemParamItemActivity;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.control.IndexValueEvent;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Receives adjust-state callbacks from CoordSystemSetting, registered in initViews and cleared in
 * onDestroy and finish, and IndexValueEvent progress events from EventBus.
 */
public class TransformParameterActivity extends CommonGridListBaseActivity implements CoordSystemSetting.AdjustCallback
{
	/**
	 * Static, so the edit-mode state outlives this instance and is shared by every instance;
	 * onResumeData reads it back.
	 */
	private static boolean							gridEditMode				= false;
	
	/**
	 * Working list shown in the grid; the adapter gets this same list object, so every change here
	 * must be followed by notifyDataChanged to refresh the rows.
	 */
	private ArrayList<tagControlPointItem>			controlPoints				= new ArrayList<tagControlPointItem>();
	
	/**
	 * Calculation store, refilled from controlPoints before each use and handed by reference to
	 * the preview and result screens through their static fields.
	 */
	private ControlPointStore			calculator					= new ControlPointStore();
	
	/**
	 * Set once a calculation result is shown and cleared when the user applies or declines it;
	 * while set and the list is not empty, finish prompts instead of closing.
	 */
	private boolean							hasUnappliedResult			= false;

	/**
	 * Makes the central-meridian redirect in onOkClick happen at most once per instance; a second
	 * OK press goes on to the settings screen even if the meridian is still far off.
	 */
	private boolean							meridianPromptShown			= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Registration lets onEventMainThread receive progress events; the check keeps an already
		// registered subscriber from being registered again.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		// Drops the callback so CoordSystemSetting no longer calls into this destroyed activity.
		CoordSystemSetting.getInstance().setAdjustCallback(null);

		super.onDestroy();
	}
	
	@Override
	protected void onResumeData() {
		
		super.onResumeData();
		
		// Reapplies the edit mode stored in the static flag, so buttons match the mode after the
		// screen resumes.
		if (gridEditMode)
		{
			setEditMode(true);
		}
	}


	@Override
	protected void initViews()
	{
		editable = true;

		setTitleText(getString(R.string.string_calibrate_parameter));
		
		setViewVisibility(R.id.button_Import, View.VISIBLE);
		setViewVisibility(R.id.button_Export, View.VISIBLE);
		
		setViewText(R.id.button_OK, getString(R.string.button_calculate));

		CustomLabelLayout labelList = (CustomLabelLayout)findViewById(R.id.labelList);
		labelList.setRightBackground(R.drawable.icon_edit_display);
		// The preview gets the calculator object itself, not a copy, after it has been refilled
		// from the current list, so unsaved edits are included.
		labelList.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
		        calculator.clear();
		        for (int i = 0; i < controlPoints.size(); i++)
		        {
		            calculator.add(controlPoints.get(i));
		        }
		        
		        TransformParameterPreviewActivity.previewData = calculator;
		        
				Intent intent = new Intent();
				intent.setClass(TransformParameterActivity.this, TransformParameterPreviewActivity.class);
				startActivity(intent);
			}
		});
		
		// From here on onAdjustStateChanged receives adjust-state changes and forwards them to the
		// handler.
		CoordSystemSetting.getInstance().setAdjustCallback(this);
		
		// Saved points are loaded into calculator and then copied out one by one, so the list
		// holds its own item objects filled by calculator.get.
		calculator.loadControlPoints();
		
		controlPoints.clear();
		{
			for (int i = 0; i < calculator.size(); ++i)
			{
				tagControlPointItem calculateItem = new tagControlPointItem();
				
				calculator.get(i, calculateItem);
				
				controlPoints.add(calculateItem);
			}
		}
		
		try
		{
			// An existing adapter is reused; if building one throws, the error is logged and the
			// list is left without an adapter.
			if (null == adapter)
			{
				adapter = new ControlPointAdapter(this, this, controlPoints);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		listView.setAdapter(adapter);
		
		notifyDataChanged();
	}

	/**
	 * The order of these views must match the order of values in getRowValues: name, two plane
	 * coordinates, height, two GNSS coordinates, altitude, two residuals, two use flags; both
	 * methods swap the pairs on the same north-first setting.
	 */
	@Override
	public ArrayList<TextView> getRowTextViews(View row)
	{
		ArrayList<TextView> arrayList = new ArrayList<TextView>();
		
		arrayList.add((TextView)row.findViewById(R.id.textView_Name));

		// 打开北东or东北的显示
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			arrayList.add((TextView) row.findViewById(R.id.textView_North));
			arrayList.add((TextView) row.findViewById(R.id.textView_East));
		}
		else
		{
			arrayList.add((TextView) row.findViewById(R.id.textView_East));
			arrayList.add((TextView) row.findViewById(R.id.textView_North));
		}

		arrayList.add((TextView)row.findViewById(R.id.textView_Height));

		// 打开北东or东北的显示
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			arrayList.add((TextView) row.findViewById(R.id.textView_Latitude));
			arrayList.add((TextView) row.findViewById(R.id.textView_Longitude));
		}
		else
		{
			arrayList.add((TextView) row.findViewById(R.id.textView_Longitude));
			arrayList.add((TextView) row.findViewById(R.id.textView_Latitude));
		}

		arrayList.add((TextView)row.findViewById(R.id.textView_Altitude));
		
		arrayList.add((TextView)row.findViewById(R.id.textView_HRMS));
		arrayList.add((TextView)row.findViewById(R.id.textView_VRMS));

		arrayList.add((TextView)row.findViewById(R.id.textView_Horizontal));
		arrayList.add((TextView)row.findViewById(R.id.textView_Vertical));
		
		return arrayList;
	}
	
	@Override
	protected void onAddClick()
	{
		// Tells the point editor whether the list already holds a plane GNSS point.
		boolean bHasPlaneGnss = false;
		for (int i = 0; i < controlPoints.size(); i++)
		{
			if (controlPoints.get(i).isPlaneGnss())
			{
				bHasPlaneGnss = true;
				break;
			}
		}
		
		Intent intent = new Intent();
		intent.putExtra("PlaneGnss", bHasPlaneGnss);
		intent.setClass(this, com.melvilor.setting.correct.EditTransformParameterPointActivity.class);
		// The button id doubles as the request code; the edited point comes back in
		// onActivityResult when the result code is 998.
		startActivityForResult(intent, R.id.button_Add);
	}
	
	@Override
	protected void onRemoveItem(int selectIndex)
	{
		controlPoints.remove(selectIndex);

		notifyDataChanged();
	}

	@Override
	protected void onRemoveItems(ArrayList<Integer> selectIndex)
	{
		// Removes from the last selected position to the first, so with ascending indexes each
		// removal leaves the ones still to remove unchanged. Example: for [1, 3] it removes 3 then
		// 1; forward order would remove 1 and then the item that had moved into position 3.
		for (int i = selectIndex.size() - 1; i >= 0; --i)
		{
			// intValue selects remove(int index); passing the Integer would call remove(Object)
			// and look for an equal element instead.
			controlPoints.remove(selectIndex.get(i).intValue());
		}

		notifyDataChanged();
	}
	
	@Override
	protected void onEditItem(int selectIndex)
	{
		// A negative index means nothing is selected, so no editor opens.
		if (selectIndex < 0)
		{
			return;
		}
		
		tagControlPointItem item = controlPoints.get(selectIndex);

		Intent intent = new Intent();
		intent.putExtra("Position", selectIndex);
		// The point travels as its string form; the editor sends it back in the same form together
		// with this Position, and onActivityResult rebuilds it with parseString.
		intent.putExtra("ControlPointItem", item.toString());
		intent.setClass(this, com.melvilor.setting.correct.EditTransformParameterPointActivity.class);
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onClearAll()
	{
	}

	@Override
	protected void onExportClick()
	{
		// With no points there is nothing to export, so a message is shown and no screen opens.
		if (controlPoints.size() < 1)
		{
			showMessageById(R.string.string_prompt_control_point_empty);
			return;
		}
		
		ArrayList<tagControlPointItem> exportList = new ArrayList<tagControlPointItem>();
		// The format gets its own list object, though the point objects in it are the same ones
		// shown in the grid.
		exportList.addAll(controlPoints);
		ControlPointFormat.getInstance().setItems(exportList);

		Intent intent = new Intent();
		// The format type value tells the export screen which family of formats to offer.
		intent.putExtra("DataFormatType", ControlPointFormat.getInstance().getFormatType().getValue());
		if (AppUtils.getAppId().isFullMenuApp())
		{
			intent.setClass(this, DataFormatExportActivityV2.class);
		}
		else
		{
			intent.setClass(this, DataFormatExportActivityV2.class);
		}
		startActivityForResult(intent, R.id.button_Export);
	}

	@Override
	protected void onImportClick()
	{
		Intent intent = new Intent();
		intent.putExtra("DataFormatType", ControlPointFormat.getInstance().getFormatType().getValue());
		// Full-menu apps get the newer import screen, others the older one.
		if (AppUtils.getAppId().isFullMenuApp())
		{
			intent.setClass(this, DataFormatImportActivityV2.class);
		}
		else
		{
			intent.setClass(this, DataFormatImportActivity.class);
		}
		startActivityForResult(intent, R.id.button_Import);
	}

	@Override
	protected void onOkClick()
	{
		if (controlPoints.size() < 1)
		{
			showMessageById(R.string.string_prompt_control_point_empty);
			return;
		}
		
      // Mean GNSS longitude used for the meridian check; each non-plane point adds its longitude
      // divided by the full list size. Example: two points at 114 and 116 degrees give 57 + 58 =
      // 115.
      double fCenterLongitude = 0;
        // Any plane GNSS point sets this, and the meridian check below is then skipped.
        boolean bHasPlane = false;;
        // These three counts cover only non-plane points: those used for plane, for height, and
        // for both.
        int nPlaneCount = 0;
        int nHeightCount = 0;
        int nUseCount = 0;
        for (int i = 0; i < controlPoints.size(); i++)
        {
            tagControlPointItem item = controlPoints.get(i);

            if (item.isPlaneGnss())
            {
                bHasPlane = true;
            }
            else
            {
                fCenterLongitude += (item.getGnssLongitude() / controlPoints.size());

                if(item.isUsePlane())
                {
                    nPlaneCount ++;
                }
                if(item.isUseHeight())
                {
                    nHeightCount ++;
                }
                if(item.isUsePlane() && item.isUseHeight())
                {
                    nUseCount ++;
                }
            }
        }

        // With no plane points, a central meridian more than 3 degrees from the mean longitude,
        // and a transverse Mercator family projection, the user is sent to edit the projection
        // instead of calculating. Example: meridian 111 against mean 115 differs by 4 and
        // redirects; meridian 114 differs by 1 and continues.
        if (!meridianPromptShown)
        {
            if (!bHasPlane && Math.abs(CoordSystemSetting.getInstance().getProjectParameter().getCentralMeridian() - fCenterLongitude) > 3.00)
            {
                ProjectionType projectionType = CoordSystemSetting.getInstance().getProjectParameter().getProjectionType();

                if (ProjectionType.PRJ_UTM == projectionType || ProjectionType.PRJ_TRANSVERSE_MERCATOR == projectionType || ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH == projectionType || ProjectionType.ProjectType_Gauss == projectionType)
                {
                    AppUtils.showToast(AppUtils.getString(R.string.string_prompt_setting_central_meridian));
                    meridianPromptShown = true;

                    Intent intent = new Intent();
                    // Depending on the app id, either the whole coordinate-system editor opens, or
                    // only the projection item editor with the current projection parameters
                    // passed as a string.
                    if (AppUtils.getAppId().isEditWholeCoordinateSystem())
                    {
                        intent.setClass(AppUtils.context, EditCoordinateSystemActivity.class);
                    }
                    else
                    {
                        intent.putExtra("EditProjectParameter", true);
                        intent.putExtra("FragmentType", 1);
                        intent.putExtra("ProjectParameter", CoordSystemSetting.getInstance().getProjectParameter().toString());
                        intent.setClass(AppUtils.context, EditCoordinateSystemParamItemActivity.class);
                    }
                    // Started through AppUtils and not for a result, so nothing comes back here;
                    // the user presses OK again afterwards.
                    AppUtils.startActivity(intent);

                    return;

                }

            }
        }

        // The calculator is brought in line with the current list before the settings screen
        // opens.
        calculator.clear();
        {
                for (int i = 0; i < controlPoints.size(); ++i)
            {
                calculator.add(controlPoints.get(i));
            }
        }

		Intent intent = new Intent();
		intent.setClass(this, com.melvilor.setting.correct.TransformParameterSettingActivity.class);
	
        // The settings screen returns 998 with Retain flags, which onActivityResult passes on to
        // calculateAndShowResult.
        intent.putExtra("PlaneGnss", bHasPlane);
        intent.putExtra("PlanePointCount", nPlaneCount);
        intent.putExtra("HeightPointCount", nHeightCount);
        intent.putExtra("PointCount", nUseCount);
		startActivityForResult(intent, R.id.button_Setting);
	}

	@Override
	protected void onShareClick()
	{
		// Builds comma-separated text, one line per selected point joined by CRLF; plane GNSS rows
		// carry an extra 1 field and four decimals throughout, other rows print latitude and
		// longitude with ten decimals.
		ArrayList<Integer> indexList = getSelectedIndexList();

		String strCVSString = "";
		String strCacheFilePath = "";
		for (int i = 0; i < indexList.size(); i++)
		{
			// The length is checked before each row is added: once the text passes 256 characters
			// no more rows are added and a cache file named by the MD5 of the text so far is
			// chosen. Example: with rows of about 100 characters, the fourth pass sees about 302
			// characters and stops.
			if(strCVSString.length()> 256 )
			{
				strCacheFilePath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), TextFormat.md5Hex(strCVSString));
				break;
			}
			
			int nIndex = indexList.get(i);

			tagControlPointItem item = controlPoints.get(nIndex);

			String strItem = "";
			
			if (item.isPlaneGnss())
			{
				strItem = TextFormat.format2("%s,%d,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%d,%d", item.getName(), item.isPlaneGnss() ? 1 : 0, item.getKnownNorth(), item.getKnownEast(),
						item.getKnownHeight(), item.getGnssLatitude(), item.getGnssLongitude(), item.getGnssAltitude(), item.isUsePlane() ? 1 : 0, item.isUseHeight() ? 1 : 0);
			}
			else
			{
				strItem = TextFormat.format2("%s,%.4f,%.4f,%.4f,%.10f,%.10f,%.4f,%d,%d", item.getName(), item.getKnownNorth(), item.getKnownEast(),
						item.getKnownHeight(), item.getGnssLatitude(), item.getGnssLongitude(), item.getGnssAltitude(), item.isUsePlane() ? 1 : 0, item.isUseHeight() ? 1 : 0);
			}

			if (!strCVSString.isEmpty())
			{
				strCVSString += "\r\n";
			}
			strCVSString += strItem;
		}
		
		// When a cache path was chosen, every selected row is written to the file, and the shared
		// text gets trailing dot lines to show it is cut short; if the file cannot be opened the
		// path is cleared and only the short text is shared.
		if(strCacheFilePath.length() > 0 )
		{
			SafeFileWriter file = new SafeFileWriter(strCacheFilePath);
			
			if (file.openForWrite())
			{
				strCVSString += "\r\n......\r\n......";
				
				for (int i = 0; i < indexList.size(); i++)
				{
					int nIndex = indexList.get(i);

					tagControlPointItem item = controlPoints.get(nIndex);

					String strItem = "";
					
					if (item.isPlaneGnss())
					{
						strItem = TextFormat.format2("%s,%d,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%d,%d\r\n", item.getName(), item.isPlaneGnss() ? 1 : 0, item.getKnownNorth(), item.getKnownEast(),
								item.getKnownHeight(), item.getGnssLatitude(), item.getGnssLongitude(), item.getGnssAltitude(), item.isUsePlane() ? 1 : 0, item.isUseHeight() ? 1 : 0);
					}
					else
					{
						strItem = TextFormat.format2("%s,%.4f,%.4f,%.4f,%.10f,%.10f,%.4f,%d,%d\r\n", item.getName(), item.getKnownNorth(), item.getKnownEast(),
								item.getKnownHeight(), item.getGnssLatitude(), item.getGnssLongitude(), item.getGnssAltitude(), item.isUsePlane() ? 1 : 0, item.isUseHeight() ? 1 : 0);
					}

					file.writeString(strItem);
				}
				
				file.commit();
			}
			else
			{
				strCacheFilePath = "";
			}
		}
		
		
		Intent intent = new Intent();
		intent.setClass(this, com.melvilor.cloud.ShareDataUploadActivity.class);
		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CONTROL_POINT_LIST.getCode());
		intent.putExtra("ShareContent", strCVSString);
		// A file path is attached only when the full list was written to the cache file.
		if(strCacheFilePath.length() > 0 )
		{
			intent.putExtra("ShareFilePath", strCacheFilePath);
		}
		
		startActivityForResult(intent, R.id.button_Share);
	}

	@Override
	public void onItemClick(int nIndex)
	{
		// In selection mode a tap toggles the row; otherwise it opens the point editor.
		if (adapter.isSelectionMode())
		{
			adapter.toggleItem(nIndex);
		}
		else
		{
			onEditItem(nIndex);
		}
	}

	@Override
	public void setEditMode(boolean bEditMode)
	{
		// Stored in the static flag before the base class switches mode, so onResumeData can
		// restore it.
		gridEditMode = bEditMode;
		
		super.setEditMode(bEditMode);

		// In edit mode the button set depends on the selection; outside it a fixed set is shown.
		if (isEditMode())
		{
			refreshButtons();
		}
		else
		{
			setViewVisibility(R.id.button_Add, View.VISIBLE);
			setViewVisibility(R.id.button_Remove, View.GONE);
			setViewVisibility(R.id.button_Edit, View.GONE);
			setViewVisibility(R.id.button_Import, View.VISIBLE);
		}
	}

	@Override
	public void refreshButtons()
	{
		if (isEditMode())
		{
			int nCheckedItemId = getSelectedIndex();

			// With no selection, Add and Import are shown; with a selected row, Remove and Edit
			// take their place.
			setViewVisibility(R.id.button_Add, (nCheckedItemId < 0) ? View.VISIBLE : View.GONE);
			setViewVisibility(R.id.button_Remove, (nCheckedItemId < 0) ? View.GONE : View.VISIBLE);
			setViewVisibility(R.id.button_Edit, (nCheckedItemId < 0) ? View.GONE : View.VISIBLE);
			setViewVisibility(R.id.button_Import, (nCheckedItemId >= 0) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public int getHeaderLayoutId()
	{
		return R.layout.header_control_point_view;
	}

	@Override
	public void onRefreshData()
	{
	}

	@Override
	public boolean isSwipeEnabled()
	{
		return true;
	}

	@Override
	public boolean isSelectable()
	{
		return false;
	}

	@Override
	public void onSelectionChanged(int nSelectCount)
	{
	}

	@Override
	public ArrayList<String> getRowValues(int nIndex)
	{
		// Out-of-range indexes give an empty row rather than an exception.
		if (nIndex < 0 || nIndex >= getDataSize())
		{
			return new ArrayList<String>();
		}

		tagControlPointItem item = controlPoints.get(nIndex);

		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(item.getName());

		// Stored lengths are in meters and are converted to the project's length unit for display.
		UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getKnownNorth())));
			arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getKnownEast())));
		}
		else
		{
			arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getKnownEast())));
			arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getKnownNorth())));
		}

		arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getKnownHeight())));
		
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			// For plane GNSS points the GNSS latitude and longitude fields hold plane coordinates,
			// so they are shown as lengths; other points show them as angles with a hemisphere
			// mark.
			if (item.isPlaneGnss())
			{
				arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getGnssLatitude())));
				arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getGnssLongitude())));
			}
			else
			{
				arrayList.add(angleFormat.formatWithMode(item.getGnssLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
				arrayList.add(angleFormat.formatWithMode(item.getGnssLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
			}
		}
		else
		{
            if (item.isPlaneGnss())
            {
                arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getGnssLongitude())));
                arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getGnssLatitude())));
            }
            else
            {
                arrayList.add(angleFormat.formatWithMode(item.getGnssLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
                arrayList.add(angleFormat.formatWithMode(item.getGnssLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
            }
		}		

		arrayList.add(TextFormat.formatDefault(unitLength.convertFromMeters(item.getGnssAltitude())));
		
		UnitType unitAccuracy = ProjectManager.getInstance().getResidualUnit();
		
		// Residuals use the residual unit, with that unit's fixed precision and its symbol
		// appended.
		arrayList.add(TextFormat.formatFixed(unitAccuracy.convertFromMeters(item.getResidualPlane()), unitAccuracy.getPrecision()) + unitAccuracy.getSymbol());
		arrayList.add(TextFormat.formatFixed(unitAccuracy.convertFromMeters(item.getResidualHeight()), unitAccuracy.getPrecision()) + unitAccuracy.getSymbol());
		
		arrayList.add(item.isUsePlane() ? getString(R.string.string_use) : getString(R.string.string_not_use));
		arrayList.add(item.isUseHeight() ? getString(R.string.string_use) : getString(R.string.string_not_use));

		return arrayList;
	}
	
	@Override
	public void onAdjustStateChanged(boolean bAdjustInvert)
	{
		// Passes the state to the handler, which runs on the main looper the activity was built
		// on: 1 shows the waiting overlay, 2 hides it and closes the screen.
		handler.sendEmptyMessage(bAdjustInvert == true ? 1 : 2);
	}

	@Override
	public void finish()
	{		
		// The base class may take over the close request, in which case nothing here runs.
		if(interceptFinish())
		{
			return;
		}
		
		// An unapplied result with points present opens the apply prompt; both of its buttons
		// clear the flag and call finish again, so the second call gets past this check.
		if (hasUnappliedResult && controlPoints.size() > 0)
		{
			promptApplyParameter();
			return;
		}
		
		// While the waiting overlay is visible the close is ignored, so an import, export or
		// adjustment in progress is not cut off; handler message 2 hides the overlay before it
		// calls finish.
		CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		if (null != waittingLayout && View.VISIBLE == waittingLayout.getVisibility())
		{
			return;
		}
		
        // The current list is copied into calculator and saved, which is what loadControlPoints
        // reads the next time the screen opens.
        calculator.clear();
        {
                for (int i = 0; i < controlPoints.size(); ++i)
            {
                calculator.add(controlPoints.get(i));
            }
        }
    
        calculator.saveControlPoints();
        
        CoordSystemSetting.getInstance().setAdjustCallback(null);
        
		super.finish();
	}
	
	private void promptApplyParameter()
	{
		// OK applies the calculated parameters and then closes; Cancel closes without applying.
		new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_message_apply_calculated_parameter, R.string.button_ok, R.string.button_cancel)
				.setListener(new OnDialogButtonListener()
				{
					@Override
					public void onPositiveClick(View v, DialogInterface dialog, int which)
					{
						exportCalculationReport();
						hasUnappliedResult = false;
						finish();
					}

					@Override
					public void onNegativeClick(View v, DialogInterface dialog, int which)
					{
						hasUnappliedResult = false;
						finish();
					}
				}).showQuietly();
	}
	
	/**
	 * The three flags say which parts of the existing parameters to keep; they come from the
	 * settings screen, or are all false after an import on one app id.
	 */
	private void calculateAndShowResult(boolean bRetainSevern, boolean bRetainHorizontal, boolean bRetainVertical)
	{
		// If no coordinate parameter can be built, syncCalculator returns without touching
		// calculator, and the point count is checked on whatever it holds.
		syncCalculator();

		if (calculator.size() < 1)
		{
			showMessageById(R.string.string_prompt_control_point_empty);
			return;
		}

		// ConvertConfig decides which of the datum, horizontal and vertical steps run below.
		calculator.setCalculateParameter(ConvertConfig.getInstance());

		boolean bRetainSeven = bRetainSevern;
		
		// The seven-parameter step runs only when a datum type is set, and is told whether a
		// horizontal step follows; on success its result becomes the calculator's coordinate
		// system and the seven parameters are kept in the next step.
		if(ConvertConfig.getInstance().getDatumType() != DatumType.TYPE_DATUM_NULL)
		{
	        if(calculator.calculateSevern(ConvertConfig.getInstance().getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL))
	        {
	            bRetainSeven = true;
	
	            calculator.setCoordinateSystemParameter(calculator.getCalculateResultParameter());
	        }
		}

        // The horizontal and vertical step runs when either of the two types is set.
        if (ConvertConfig.getInstance().getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL
                || ConvertConfig.getInstance().getVerticalMode() != VerticalMode.TYPE_VERTUCAL_NULL)
        {        
            calculator.calculateHAndV(bRetainSeven, bRetainHorizontal, bRetainVertical);
        }

        calculator.calculatePrecision();

        tagControlPointItem residual = new tagControlPointItem();
        // Residuals are copied back by position, and the loop stops at the shorter of the two
        // lists.
        for (int i = 0; i < calculator.size() && i < controlPoints.size(); i++)
        {
        	if (calculator.get(i, residual))
        	{
                controlPoints.get(i).setResidualPlane(residual.getResidualPlane());
                controlPoints.get(i).setResidualHeight(residual.getResidualHeight());
        	}
        }

        notifyDataChanged();

        // From now on finish prompts to apply or discard this result.
        hasUnappliedResult = true;

        // 显示匹配的结果
        TransformParameterResultActivity.resultData = calculator;

		Intent intent = new Intent();
		intent.setClass(this, TransformParameterResultActivity.class);
		// The result screen gets the caller's original seven-parameter flag, not the one forced
		// true after a successful datum step.
		intent.putExtra("RetainSeven", (bRetainSevern));
		intent.putExtra("RetainHorizontal", (bRetainHorizontal));
		intent.putExtra("RetainVertical", (bRetainVertical));
		// A result code of 100 from the result screen applies the parameters and closes; see
		// onActivityResult.
		startActivityForResult(intent, R.id.button_Calculate);
	}
	
	private void syncCalculator()
	{
		// The parameter comes from the current coordinate-system settings and becomes the base for
		// the calculation.
		tagCoordinateSystemParameter calculateParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
		
		if (calculateParameter == null)
		{
			return;
		}

        calculator.clear();
        
        for(int i = 0; i< controlPoints.size(); ++i)
        {
            calculator.add(controlPoints.get(i));
        }

		calculator.setCoordinateSystemParameter(calculateParameter);
	}

	private void exportCalculationReport()
	{
		// Builds one log line from several sections, namely seven parameters for the Bursa datum
		// modes, horizontal, correction and vertical, writes a line per control point, then names
		// and applies the calculated system.
		tagCoordinateSystemParameter cs = calculator.getCalculateResultParameter();
		
		String log = TextFormat.format2("--Local Transformation\r\n");
		DataLogger.getInstance().write(log);

        log = TextFormat.format2("--  Similarity: Calculate=Yes,");
        tagDatumTransformParameter datumParameter = cs.getDatumParam();
        
        if (datumParameter.getMode() == DatumType.TYPE_DATUM_BURSA || datumParameter.getMode() == DatumType.TYPE_DATUM_BURSA_STRICT)
        {
        	// Rotations are multiplied by 3600 to match the seconds labels, and scale by 1,000,000
        	// for ppm; example: a scale of 0.0000025 prints as 2.5.
        	log += TextFormat.format2("CalcSevenParam=Yes,\u0394X=%.10f,\u0394Y=%.10f,\u0394Z=%.10f,\u0394\u03B1(s)=%.10f,\u0394\u03B2(s)=%.10f,\u0394\u03B3(s)=%.10f,Scale(ppm)%.10f,", 
        			datumParameter.getDX(),datumParameter.getDY(),datumParameter.getDZ(),
        			datumParameter.getRX() * 3600, datumParameter.getRY() * 3600, datumParameter.getRZ() * 3600, datumParameter.getK() * 1000000);
        }
        
        tagHorizontalTransformParameter horizontalParameter = cs.getHorizontalParam();

        if (horizontalParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL)
        {
        	// Rotation is printed in degrees, minutes and seconds; the other values are meters or
        	// a plain scale factor.
        	log += TextFormat.format2("CalcSlope=Yes,OriginX=%.4fm,OriginY=%.4fm,TransX=%.4fm,TransY=%.4fm,Rotation=%s,Scale=%.10f,", 
        			horizontalParameter.getOrgN(), horizontalParameter.getOrgE(), horizontalParameter.getDN(), horizontalParameter.getDE(), 
        			AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.formatDefault(horizontalParameter.getCa()), horizontalParameter.getCk());
        }

        // 较正参数
        tagCorrectParameter correctParameter = cs.getCorrectParam();
        if (correctParameter.isValid())
        {
        	log += TextFormat.format2("CalcCorrectParam=Yes,TransX=%.4fm,TransY=%.4fm,TransZ=%.4fm,", 
        			correctParameter.getDN(), correctParameter.getDE(), correctParameter.getDh());
        }
        
        // 垂直方向
        tagVerticalTransformParameter verticalParameter = cs.getVerticalParam();
        if (verticalParameter.getMode() == VerticalMode.TYPE_VERTUCAL_TGO)
        {
        	tagVerticalBalancingParameter verticalBalancing = verticalParameter.getVerBalancing();

            String GeoFile = verticalParameter.getGeoidFile();
            // Keeps only the file name after the last slash; example: a/b/g.ggf becomes g.ggf. A
            // slash only at position 0 is left in place because the test is greater than 0.
            if (GeoFile.lastIndexOf('/') > 0)
            {
                GeoFile = GeoFile.substring(GeoFile.lastIndexOf('/') + 1);
            }

            // 类型为1时不记录Geoid文件名称
            if (cs.getProjectParam().getType().getValue() == 1)            
            {
                GeoFile = "";                
                
            }
        	
        	log += TextFormat.format2("VA,PV3,N %.4f,E %.4f,LZ%.4f,SO%.4f,SA%.4f,GN%s\r\n", 
        			verticalBalancing.getOrgN(), verticalBalancing.getOrgE(), verticalBalancing.getDH(), verticalBalancing.getNorthSlope(), verticalBalancing.getEastSlope(), GeoFile);
        }
        else if(!verticalParameter.getGeoidFile().isEmpty())
        {
            String GeoFile = verticalParameter.getGeoidFile();
            if (GeoFile.lastIndexOf('/') > 0)
            {
                GeoFile = GeoFile.substring(GeoFile.lastIndexOf('/') + 1);
            }
            // 类型为1时不记录Geoid文件名称
            if (cs.getProjectParam().getType().getValue() == 1)
            {
                GeoFile = "";                
            }

            log += TextFormat.format2("VA,PV3,N %.4f,E %.4f,LZ%.4f,SO%.4f,SA%.4f,GN%s\r\n", 0.0, 0.0, 0.0, 0.0, 0.0, GeoFile);
        }

        DataLogger.getInstance().write(log);

        // Points come from calculator, so residuals and use flags are the ones from the last
        // calculation.
        for (int i = 0; i < calculator.size(); i++)
        {
            tagControlPointItem item = new tagControlPointItem();
            calculator.get(i, item);

            log = TextFormat.format2("--  Control: ID=%s,Horz=%s,Vert=%s,ResidualX=%.4fm,ResidualY=%.4fm,ResidualZ=%.4fm,LocalX=%.4fm,LocalY=%.4fm,LocalZ=%.4f,", item.getName(),
                    item.isUsePlane() ? "Yes" : "No", item.isUseHeight() ? "Yes" : "No", item.getResidualPlane(), item.getResidualPlane(), item.getResidualHeight(), item.getKnownNorth(),
                    item.getKnownEast(), item.getKnownHeight());

            // Plane GNSS points print their GNSS fields as north and east lengths; the rest print
            // latitude and longitude in degrees, minutes and seconds.
            if (item.isPlaneGnss())
            {
                log += TextFormat.format2("North=%.4fm,East=%.4f,Height=%.4fm\r\n", item.getGnssLatitude(), item.getGnssLongitude(), item.getGnssAltitude());
            }
            else
            {
                log += TextFormat.format2("Lat=%s,Lon=%s,Hgt=%.4fm\r\n", AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.formatDefault(item.getGnssLatitude()),
                		AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.formatDefault(item.getGnssLongitude()), 
                		item.getGnssAltitude());
            }

            DataLogger.getInstance().write(log);
        }
 
        // A local system keeps the system name, except on one app id, which uses the project name;
        // other system types always take the project name.
        if (CoordSystemSetting.getInstance().getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL)
        {
        	cs.setName(CoordSystemSetting.getInstance().getSystemName());
        	if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD)
        	{
        		cs.setName(ProjectManager.getInstance().getProjectName());
        	}
        }
        else
        {
        	cs.setName(ProjectManager.getInstance().getProjectName());
        }

        tagVerticalTransformParameter verticalTransformParameter = cs.getVerticalParam();
        // A strip vertical mode is stored as plane mode in the set that gets applied.
        if(verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_STRIP)
        {
        	verticalTransformParameter.setMode(VerticalMode.TYPE_VERTUCAL_PLANE);
        	
        	cs.setVerticalParam(verticalTransformParameter);
        }
        
        // The calculated set is loaded into CoordSystemSetting before applyCoordSystem, so the new
        // parameters are the ones applied.
        CoordSystemSetting.getInstance().loadParameters(cs);
        CoordSystemSetting.getInstance().applyCoordSystem();
	}

	/**
	 * Runs on the main thread and takes message codes: 1 shows the waiting overlay, 2 hides it and
	 * closes, 3 updates progress, 5 and 6 end an import, 7 and 8 end an export.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// The display-mode controls stay disabled until a later message turns them back
				// on.
				setViewEnabled(R.id.linearLayout_DisplayMode, false);
				CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
				waittingLayout.setLabel(getString(R.string.toast_wait));
				waittingLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				setViewEnabled(R.id.linearLayout_DisplayMode, true);
				waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
				waittingLayout.setVisibility(View.GONE);

				// The overlay is hidden first because finish ignores the call while it is visible.
				finish();
				break;
			case 3:
			{
				CustomWaittingLayout waittingLayout2 = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
				int nProgress = msg.getData().getInt("Progress");

				// Example: a progress of 40 shows the wait text followed by 40%.
				waittingLayout2.setLabel(TextFormat.format2("%s%d", getString(R.string.toast_wait), nProgress) + "%");
			}
				break;
			case 5:
				setViewEnabled(R.id.linearLayout_DisplayMode, true);
				waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
				waittingLayout.setVisibility(View.GONE);
				
				controlPoints.clear();
				// msg.obj is the copy made on the worker thread, so the grid's list is only
				// replaced here on the main thread.
				controlPoints.addAll((ArrayList<tagControlPointItem>) msg.obj);
				notifyDataChanged();
				// On one app id an import goes straight into a calculation that keeps no existing
				// parameters; other apps just report success.
				if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD)
				{
					calculateAndShowResult(false, false, false);
				}
				else
				{
					showMessageById(R.string.string_prompt_import_file_succeed);
				}
				
				break;
			case 6:
				setViewEnabled(R.id.linearLayout_DisplayMode, true);
				showMessageById(R.string.note_import_fail);
				waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
				waittingLayout.setVisibility(View.GONE);

				break;
			case 7:
				setViewEnabled(R.id.linearLayout_DisplayMode, true);
				waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
				waittingLayout.setVisibility(View.GONE);
				
				// The share dialog is offered only for a non-null, non-empty path that is not on
				// USB; in every other case the plain success message is shown.
				if(msg.getData().getString("FileSharePath") != null && !UsbFileUtils.isUsbPath(msg.getData().getString("FileSharePath")) )
				{
					if(msg.getData().getString("FileSharePath").length() > 0)
					{
						LinearLayout checkboxLayout = (LinearLayout)getLayoutInflater().inflate( R.layout.layout_custom_affirm_dialog, (ViewGroup)null );

						TextView textViewMessage = (TextView)checkboxLayout.findViewById(R.id.textView_Message);
						textViewMessage.setText(R.string.string_prompt_export_file_and_share);
						
						final CheckBox checkBox = (CheckBox)checkboxLayout.findViewById(R.id.checkBox_Affirm);
						checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
						checkBox.setText(getString(R.string.string_share_third_party_software));
						
						final String strFileName = msg.getData().getString("FileSharePath");
						
						new MessageDialog(TransformParameterActivity.this,
								checkboxLayout,
								TransformParameterActivity.this.getString(R.string.string_prompt), 
								TransformParameterActivity.this.getString(R.string.button_yes), 
								TransformParameterActivity.this.getString(R.string.button_no)
			                ).setListener(
				                new OnDialogButtonListener()
				                {
				                    @Override
				                    public void onPositiveClick(View v, DialogInterface dialog, int which)
									{
				            			// The checkbox choice is saved as the new default only
				            			// when it differs from the stored one.
				            			if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked())
				            			{
				            				SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
				            				SoftwareSettings.getInstance().saveConfig();
				            			}
				            			
				            			if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked())
				            			{
				            				SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
				            				SoftwareSettings.getInstance().saveConfig();
				            			}
				        				
				        				// With the box unchecked the file goes to the in-app
				        				// upload screen; with it checked a system share chooser
				        				// opens instead.
				        				if(!SoftwareSettings.getInstance().isExportShareApp())
				        				{
				        					Intent intent = new Intent();
				        					intent.setClass(TransformParameterActivity.this, ShareDataUploadActivity.class);
				        					intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
				        					intent.putExtra("ShareFilePath", strFileName);
				        					
				        					TransformParameterActivity.this.startActivity(intent);

				        					return;
				        				}
				        				    
				        				// 从外部选择分享软件分享
										Intent shareSelectIntent = new Intent(Intent.ACTION_SEND);
										
										// Files ending in .jpg are offered as images, everything
										// else as any type.
										shareSelectIntent.setType(strFileName.endsWith(".jpg") ? "image/*" : "*/*"); // 分享的文件的格式
										shareSelectIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share)); // 分享的主题
										// The share intent is marked to start in a new task.
										shareSelectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

										shareSelectIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(TransformParameterActivity.this, new File(strFileName)));
										
										TransformParameterActivity.this.startActivity(Intent.createChooser(shareSelectIntent, TransformParameterActivity.this.getTitle()));
				                    }
				
				                    @Override
				                    public void onNegativeClick(View v, DialogInterface dialog, int which)
									{
				                    }
                     }).showQuietly();
						// Leaving here skips the plain success message, since the dialog replaces
						// it.
						break;
					}
				}
				
				showMessageById(R.string.string_prompt_export_file_succeed);
				break;
			case 8:
				setViewEnabled(R.id.linearLayout_DisplayMode, true);
				showMessageById(R.string.string_prompt_export_file_failed);
				waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
				waittingLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The result screen returns here; the grid is refreshed in any case because residuals may
		// have changed.
		if (requestCode == R.id.button_Calculate)
		{
			notifyDataChanged();

			if (100 == resultCode)
			{
				exportCalculationReport();
				hasUnappliedResult = false;
				finish();
			}
		}
		else if (requestCode == R.id.button_Setting)
		{
			// The settings screen's Retain flags drive the calculation; a missing Intent counts as
			// all false.
			if (998 == resultCode)
			{
				calculateAndShowResult((data == null) ? false : data.getBooleanExtra("RetainSeven", false), 
						(data == null) ? false : data.getBooleanExtra("RetainHorizontal", false), 
						(data == null) ? false : data.getBooleanExtra("RetainVertical", false));
			}
		}
		else if (998 == resultCode && null != data)
		{
			// Only the low 16 bits of the request code are compared here.
			if ((requestCode & 0xFFFF) == 257)
			{
				final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
				final String rootPath = data.getStringExtra("RootPath");

				// Reading the file runs on a worker thread; the overlay message 1 is sent from
				// inside that thread.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						handler.sendEmptyMessage(1);

						ControlPointFormat.getInstance().applyValue(formatKeyId, rootPath);

						ArrayList<tagControlPointItem> dataList = ControlPointFormat.getInstance().getItems();

						// An import that yields zero points is reported as a failure (6) even if
						// the file was read without error; only message 5 replaces the list, on the
						// main thread.
						handler.sendMessage(handler.obtainMessage(dataList.size() > 0 ? 5 : 6, new ArrayList<tagControlPointItem>(dataList)));
					}
				}).start();
			}
			else if ((requestCode & 0xFFFF) == 243)
			{
				final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
				final String rootPath = data.getStringExtra("RootPath");

				// Unlike the import, the export shows the overlay from the main thread before the
				// worker starts.
				handler.sendEmptyMessage(1);

				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						ArrayList<tagControlPointItem> dataList = new ArrayList<tagControlPointItem>();

						// The worker exports a snapshot of the list as it stands now; the export
						// path goes back in the message so a share can be offered.
						dataList.addAll(controlPoints);

						ControlPointFormat.getInstance().setItems(dataList);

						boolean bResult = ControlPointFormat.getInstance().validateValue(formatKeyId, rootPath);

						Bundle bundle = new Bundle();
						bundle.putString("FileSharePath", rootPath);
						
						Message message = new Message();
						message.what = bResult ? 7 : 8;
						message.setData(bundle);
						handler.sendMessage(message);
					}
				}).start();
			}
			else if (requestCode == R.id.button_Add)
			{
				// A new point arrives in string form and is appended at the end.
				String controlItem = data.getStringExtra("ControlPointItem");

				tagControlPointItem item = new tagControlPointItem();
				item.parseString(controlItem);

				controlPoints.add(item);

				notifyDataChanged();
			}
			else if (requestCode == R.id.button_Edit)
			{
				// The editor sends back the Position that onEditItem passed in, and the item at
				// that index is replaced.
				int selectIndex = data.getIntExtra("Position", -1);
				String controlItem = data.getStringExtra("ControlPointItem");

				tagControlPointItem item = new tagControlPointItem();
				item.parseString(controlItem);

				controlPoints.set(selectIndex, item);

				notifyDataChanged();
			}
		}
	}

	@Override
	public int getDataSize()
	{
		return controlPoints.size();
	}

	/**
	 * EventBus delivers this on the main thread; the event index is passed on as the progress
	 * percentage in message 3.
	 */
	public void onEventMainThread(IndexValueEvent event)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("Progress", event.getIndex());
		
		Message message = new Message();
		message.what = 3;
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
