package com.melvilor.survey.stakeout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.PointFormatHandler;
import com.melvilor.setting.CoordinateListFragment;
import com.melvilor.software.setting.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * Edits one excavation line received as the serialized "ExcavationLineItem" extra. On OK it
 * returns result code 998 with the caller's "Position" and the re-serialized item.
 */
public class EditExcavationLineItemActivity extends CommonBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CoordinateListFragment.CoordinateListListener
{
	private CommonFragmentAdapter	adapter;
	
	private ExcavationLineSettingFragment settingFragment = null;
	private CoordinateListFragment coordinateFragment = null;
	
	/**
	 * Message codes: 1 shows the waiting layout, 2 hides it and refreshes the list, 3 hides it and
	 * leaves edit mode, 5/6 report import success or failure, 7/8 report export success or
	 * failure. Worker threads post here so that views are touched only on the thread that owns
	 * them.
	 */
	private Handler	handler	= new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
				break;
				
			case 2:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				if (null != coordinateFragment)
				{
					coordinateFragment.refreshList();
				}
				break;
				
			case 3:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				if (null != coordinateFragment)
				{
					coordinateFragment.resetState();
				}
				break;
				
			case 5:
				showToastById(R.string.string_prompt_import_file_succeed);
				
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				if (null != coordinateFragment)
				{
					coordinateFragment.refreshList();
				}
				break;
				
			case 6:
				showToastById(R.string.note_import_fail);
				
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;
				
			case 7:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				
				String shareFilePath = msg.getData().getString("FileSharePath");
				// A null or empty path skips the share dialog and only reports export success.
				if (null != shareFilePath && !StringUtils.isEmpty(shareFilePath) && shareFilePath.length() > 0)
				{
					// 检查是否允许多软件共享
					LayoutInflater factory = getLayoutInflater();
					LinearLayout view = (LinearLayout) factory.inflate(R.layout.layout_custom_affirm_dialog, null);
					((TextView)view.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
					final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox_Affirm);
					checkBox.setChecked(SoftwareSettings.getInstance().isShareThirdParty());
					checkBox.setText(getString(R.string.string_share_third_party_software));
					
					ConfirmDialog dialog = new ConfirmDialog(EditExcavationLineItemActivity.this, view, EditExcavationLineItemActivity.this.getString(R.string.string_prompt),
							EditExcavationLineItemActivity.this.getString(R.string.button_yes),
							EditExcavationLineItemActivity.this.getString(R.string.button_no));
					
					dialog.setListener(new ConfirmDialog.ConfirmDialogListener()
					{
						@Override
						public void onNegativeClick(View v, DialogInterface dialog, int which)
						{
	
						}
						
						@Override
						public void onPositiveClick(View v, DialogInterface dialog, int which)
						{
							// The setting is written only when the checkbox differs from the
							// stored value.
							if (SoftwareSettings.getInstance().isShareThirdParty() != checkBox.isChecked())
							{
								SoftwareSettings.getInstance().setShareThirdParty(checkBox.isChecked());
								
								SoftwareSettings.getInstance().save();
							}
								
								
							// With third-party sharing off the file goes to the in-app upload
							// screen. Otherwise a system chooser is opened for ACTION_SEND.
							if (!SoftwareSettings.getInstance().isShareThirdParty())
							{
								Intent intent = new Intent();
								//启动共享上传界面
								intent.setClass(EditExcavationLineItemActivity.this, ShareDataUploadActivity.class);
								intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
								intent.putExtra("ShareFilePath", shareFilePath);
								startActivity(intent);
							}
							else
							{
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("*/*");
								intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra(Intent.EXTRA_STREAM, AppConfig.getFileUri(EditExcavationLineItemActivity.this, new File(shareFilePath)));
								
								startActivity(Intent.createChooser(intent, getTitle()));	
							}
						}
					}).show();
				}
				else
				{
					showToastById(R.string.string_prompt_export_file_succeed);
				}
				break;
				
			case 8:
				showToastById(R.string.string_prompt_export_file_failed);
				
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;
			}
		}
	};

	
	private void initViews()
	{
		// 关联button的onClick事件
		setViewOnClickListener(R.id.button_OK, this);
		
		setViewOnClickListener(R.id.button_Library, this);
		setViewOnClickListener(R.id.button_Add, this);
		
		setViewOnClickListener(R.id.button_Import, this);
		setViewOnClickListener(R.id.button_Export, this);
		
		//不显示导出按钮
		setViewVisibility(R.id.button_Export, View.GONE);
		
		StakeoutSettings excavationLineData = new StakeoutSettings();
		excavationLineData.parse(getIntent().getStringExtra("ExcavationLineItem"));
		
		// 线名称
		setViewText(R.id.editText_Name, excavationLineData.name);

		coordinateFragment = new CoordinateListFragment(this, 1);
		coordinateFragment.setSelectable(true);
		coordinateFragment.setPoints(excavationLineData.items);
		
		adapter = new CommonFragmentAdapter(getSupportFragmentManager());

		
		settingFragment = new ExcavationLineSettingFragment(this);
		// The settings page works on the coordinate page's point list. onPageScrolled hands it
		// over again whenever the settings page is current.
		settingFragment.setPolylinePoints(coordinateFragment.getPoints());
		settingFragment.setExcavationParams(excavationLineData.offset, excavationLineData.ratio, excavationLineData.scale);
		// The order of addFragment fixes the page indices: 0 is settings and 1 is coordinates.
		// onClick relies on this when it jumps with setCurrentItem(1) or (0).
		adapter.addFragment(settingFragment);
		adapter.addFragment(coordinateFragment);

		NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		
		// Page 0 is shown first, so the coordinate-only buttons start hidden. onPageScrolled shows
		// them on page 1.
		setViewVisibility(R.id.button_Add, View.GONE);
		setViewVisibility(R.id.button_Library, View.GONE);
		setViewVisibility(R.id.button_Import, View.GONE);
		
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPager);
	}
	
	private void startExport()
	{
		// An empty list fails with a toast before the export screen is opened.
		if (coordinateFragment.getPoints().size() < 1)
		{
			showToastById(R.string.string_prompt_export_file_failed);
			return;
		}
		
		PointFormatHandler.getInstance().setPoints(coordinateFragment.getPoints());
		
		Intent intent = new Intent();
		intent.putExtra("DataFormatType", PointFormatHandler.getInstance().getFormatType().getValue());
		if (AppConfig.getInstance().isV2UiEnabled())
		{
			intent.setClass(this, DataFormatExportActivityV2.class);
		}
		else
		{
			intent.setClass(this, DataFormatExportActivityV2.class);
		}
		// Request code 243 selects the export branch in onActivityResult.
		startActivityForResult(intent, 243);
	}
	
    /**
     * Closes without the checks in the overridden finish().
     */
    protected void finishActivity()
    {
    	super.finish();
    }
	
    // 显示等待画面
 	@Override
 	public void setBusy(boolean bWaiting)
 	{
 		// true posts 1 (show), false posts 2 (hide and refresh).
 		handler.sendEmptyMessage(bWaiting ? 1 : 2);
 	}
 	
 	// 刷新列表
 	@Override
 	public void onDataReady()
 	{
 		handler.sendEmptyMessage(3);
 	}

 	// The shape switch exists only in the circle mode of the coordinate page, not in this line mode.
 	@Override
 	public void onShapeModeChanged()
 	{
 	}
	
	// 退出页面
	@Override
	public void finish()
	{
		// Order matters. Back on the coordinate page first only leaves edit mode. While the
		// waiting layout is visible, leaving is refused so a running import/export is not
		// abandoned. Only then are unsaved changes prompted.
		NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
    	if (this.coordinateFragment == adapter.getItem(viewPager.getCurrentItem()) && this.coordinateFragment.resetState())
    	{
    		return;
    	}
    	
		if (((CustomWaittingLayout) findViewById(R.id.waittingLayout)).getVisibility() == View.VISIBLE)
		{
			return;
		}
		
		// 数据列表未保存则提示退出确认
		if (coordinateFragment.hasUnsavedCoordinateList())
		{
			MessageDialog dialog = new MessageDialog(EditExcavationLineItemActivity.this, R.string.string_prompt,
					R.string.string_prompt_data_change_cinfirm_save, R.string.button_save, R.string.button_no, false, true);
			dialog.setListener(new MessageDialog.OnDialogButtonListener()
			{
				// Button2的事件
				@Override
				public void onNegativeClick(View v, DialogInterface dialog, int which)
				{
					finishActivity();
				}
				
				// Button1的事件
				@Override
				public void onPositiveClick(View v, DialogInterface dialog, int which)
				{
					// Save goes through the OK handler. If its validation fails, a toast is shown
					// and the activity stays open.
					onClick(findViewById(R.id.button_OK));
				}
			}).show();
			
			return;
		}

		finishActivity();
	}
	
	//处理startActivityForResult的返回结果
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
		
		// Only the low 16 bits carry the request serial, e.g. 0x00010101 & 0xFFFF = 0x0101 = 257.
		// Every result is first forwarded to the fragment on the current page.
		int nRequestCodeSerial = requestCode & 0x0000FFFF;
		fragment.onActivityResult(nRequestCodeSerial, resultCode, data);
	
		// 998 is the success result code used by these screens, including this one's own
		// setResult.
		if (998 == resultCode && data != null)
		{
			if (nRequestCodeSerial == 257)
			{
				final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
				final String rootPath = data.getStringExtra("RootPath");

				handler.sendEmptyMessage(1);

				// Import runs off the UI thread. The existing points are replaced only when the
				// import yields at least one point. An empty import keeps them and posts 6.
				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						PointFormatHandler.getInstance().importFile(formatKeyId, rootPath);

							ArrayList<PointEntity>  layoutPointArray = PointFormatHandler.getInstance().getPoints();

							if (null != coordinateFragment && layoutPointArray.size() > 0)
							{
								coordinateFragment.clearPoints();
								coordinateFragment.appendPoints(layoutPointArray);
							}

						handler.sendEmptyMessage(layoutPointArray.size() > 0 ? 5 : 6);
					}
				});
				thread.start();
			}
			else if (nRequestCodeSerial == 243)
			{
				final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
				final String rootPath = data.getStringExtra("RootPath");

				// 显示等待画面
				handler.sendEmptyMessage(1);

				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// The point list is set again here so the export uses the list as it is
						// now, not as it was when the export screen opened.
						PointFormatHandler.getInstance().setPoints(coordinateFragment.getPoints());

						boolean bSuccess = PointFormatHandler.getInstance().validateValue(formatKeyId, rootPath);

						// 共享文件
						Bundle bundle = new Bundle();
						// The export root path doubles as the share path. Message 7 with an empty
						// path just toasts success.
						bundle.putString("FileSharePath", rootPath);
						Message shareMessage = new Message();
						shareMessage.what = bSuccess ? 7 : 8;
						shareMessage.setData(bundle);
						handler.sendMessage(shareMessage);
					}
				});
				thread.start();
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{		
		// 确认按钮
		case R.id.button_OK:
			{
			if (this.isEditTextEmpty(R.id.editText_Name))
			{
				showToastById(R.string.string_prompt_input_name_error);
				return;
			}

			// A line needs at least 3 points. On failure the coordinate page (index 1) is shown.
			if (coordinateFragment.getPoints().size() < 3)
			{
				showToastById(R.string.string_prompt_input_value_error);
				NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
				viewPager.setCurrentItem(1);
				return;
			}

			// 检查参数
			if (!settingFragment.validate())
			{
				// Parameter errors switch to the settings page (index 0).
				NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
				viewPager.setCurrentItem(0);
				return;
			}
			
			// 刷新列表数据
			if (coordinateFragment.hasUnsavedCoordinateList())
			{
				coordinateFragment.setPoints(coordinateFragment.getPoints());
			}
			
			StakeoutSettings excavationLineData = new StakeoutSettings();
			excavationLineData.name = this.getTextValue(R.id.editText_Name);
			excavationLineData.offset = settingFragment.getExcavationOffset();
			excavationLineData.ratio = settingFragment.getExcavationSlope();
			excavationLineData.scale	= settingFragment.getExcavationHeight();
			excavationLineData.items.addAll(coordinateFragment.getPoints());

			Intent intent = new Intent();
			// The caller's position is echoed back, or -1 if none was given.
			intent.putExtra("Position", this.getIntent().getIntExtra("Position", -1));
			intent.putExtra("ExcavationLineItem", excavationLineData.toString());
			this.setResult(998, intent);

			// This goes through the overridden finish(), so the edit-mode, waiting and
			// unsaved-data checks still run.
			finish();
			}
			break;

		case R.id.button_Add:
			if (null != coordinateFragment)
			{
				coordinateFragment.startAddPointActivity();
			}
			
			break;
			
		case R.id.button_Library:
			{
				// Cleared before opening the library so an earlier selection is not reused.
				// Request 262 gets no handling here beyond forwarding to the current fragment.
				PointLibraryActivityV2.selectedPointIds = null;
				
				Intent intentLibrary = new Intent();
				intentLibrary.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
				intentLibrary.setClass(this, PointLibraryActivityV2.class);
				startActivityForResult(intentLibrary, 262);
			}
			break;
			
		// 导入点数据文件
		case R.id.button_Import:
			{
				Intent intent = new Intent();
				intent.putExtra("DataFormatType", PointFormatHandler.getInstance().getFormatType().getValue());
				if (AppConfig.getInstance().isV2UiEnabled())
				{
					intent.setClass(this, DataFormatImportActivityV2.class);
				}
				else
				{
					intent.setClass(this, DataFormatImportActivity.class);
				}
				startActivityForResult(intent, 257);
			}
            break;
            
        // 导出提交
        case R.id.button_Export:
        	startExport();
            break;
            
		default:
			break;
		}
	}

	// 创建activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_range_setting);

	    // 初始化界面信息
		this.setTitleText(this.getString(R.string.string_excavation_line));
		// The layout is shared with other range screens, so the name field is made visible
		// explicitly.
		this.setViewVisibility(R.id.editText_Name, View.VISIBLE);
		
		initViews();
    }
    
	public void onCoordinateListChanged()
    {
    	
    }
    
    @Override
    public void onPageSelected(int position)
    {
    }

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
		// Called repeatedly while paging. It keeps the Add/Library/Import buttons in step with the
		// current page.
		CommonV4Fragment currentFragment = adapter.getItem(viewPager.getCurrentItem());
		setViewVisibility(R.id.button_Add, currentFragment == coordinateFragment ? View.VISIBLE : View.GONE);
		
		setViewVisibility(R.id.button_Library, currentFragment == coordinateFragment ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_Import, currentFragment == coordinateFragment ? View.VISIBLE : View.GONE);
		
		viewPager.setNoScroll(currentFragment == settingFragment);
		
		if (currentFragment == settingFragment)
		{
			// Re-reads the points each time the settings page is current, so its view reflects
			// edits made on the coordinate page.
			settingFragment.setPolylinePoints(coordinateFragment.getPoints());
			settingFragment.refreshView();
		}
	}
}
