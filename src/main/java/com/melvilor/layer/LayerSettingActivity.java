/*
 * Shows map layer settings as tabbed pages in a ViewPager, and the "MxCadLayer" and "BgLayer"
 * intent extras choose which pages are built. The Add, Import and Export buttons look up the
 * current page and call the matching method for its fragment type. Pages report back through the
 * ListHost callbacks, and each callback posts a numbered message to messageHandler so the view
 * changes run on the thread that owns it. On finish, the activity saves either the background
 * layer config or all CAD entities, unless it is in MxCad mode.
 */
package com.melvilor.layer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.MxCadLayerSettingFragment;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;

public class LayerSettingActivity extends CommonBaseFragmentActivity implements CommonGridBaseFragment.ListHost, ViewPager.OnPageChangeListener
{
	private void addLayer()
	{
		// The page is found by the ViewPager's current index into pagerAdapter, so this only works
		// after onCreate has built both.
		ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment item = pagerAdapter.getItem(viewPage.getCurrentItem());
		
		// Only point and CAD pages support adding; on any other page the button does nothing.
		if (item instanceof CADLayerSettingFragment)
		{
			CADLayerSettingFragment fragment = (CADLayerSettingFragment)item;
			fragment.addItem();
		}
		else if (item instanceof PointLayerSettingFragment)
		{
			PointLayerSettingFragment fragment = (PointLayerSettingFragment)item;
			fragment.addItem();
		}
	}
	
	/**
	 * Only the CAD page can export; on other pages this does nothing.
	 */
	private void exportLayers()
	{
		ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment item = pagerAdapter.getItem(viewPage.getCurrentItem());
		
		if (item instanceof CADLayerSettingFragment)
		{
			CADLayerSettingFragment fragment = (CADLayerSettingFragment)item;
			fragment.openExportActivity();
		}
	}		
	
	/**
	 * Import opens a file picker on the CAD page and a selector on the background page; on other
	 * pages it does nothing.
	 */
	private void importLayers()
	{
		ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment item = pagerAdapter.getItem(viewPage.getCurrentItem());
		
		if (item instanceof CADLayerSettingFragment)
		{
			CADLayerSettingFragment fragment = (CADLayerSettingFragment)item;
			fragment.openImportFileSelect();
		}
		else if (item instanceof BgLayerSettingFragment)
		{
			BgLayerSettingFragment fragment = (BgLayerSettingFragment)item;
			fragment.openImportSelector();
		}
	}	
	
	@Override
	public void onExportFinished(String fileName, boolean bSuccess)
	{
		// The file path goes under "FileSharePath", which handler case 7 reads back to offer
		// sharing.
		Bundle bundle = new Bundle();
		bundle.putString("FileSharePath", fileName);
		
		Message msg = new Message();
		// Code 7 means export success and 8 means failure, matching the cases in messageHandler.
		msg.what = bSuccess ? 7 : 8;
		msg.setData(bundle);
		messageHandler.sendMessage(msg);
	}

	@Override
	public void setWaitingVisible(boolean bVisible)
	{
		// Code 1 shows the waiting layout and code 0 hides it.
		messageHandler.sendEmptyMessage(bVisible ? 1 : 0);
	}

	@Override
	public void onImportFinished(boolean bSuccess)
	{
		// Code 5 reports import success and code 6 reports failure.
		messageHandler.sendEmptyMessage(bSuccess ? 5 : 6);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void finish()
	{
		// MxCad mode is checked first, so if both extras are set nothing is saved; BgLayer mode
		// saves LayerManager's config, and the default mode saves all CAD entities.
		if (!getIntent().getBooleanExtra("MxCadLayer", false))
		{
			if (getIntent().getBooleanExtra("BgLayer", false))
			{
				LayerManager.getInstance().saveConfig();
			}
			else
			{
				CadDataManager.getInstance().saveAllEntities();
			}
		}

		super.finish();
	}

	@Override
	public void close() {
		finish();		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment fragmentPage = pagerAdapter.getItem(viewPagerFragment.getCurrentItem());
		
		// Only the current page gets the result, and the activity's own super handler is not
		// called. The mask keeps the low 16 bits, so a code of 0x10005 reaches the page as 5.
		fragmentPage.onActivityResult(requestCode&0xFFFF, resultCode, data);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_layer_setting);
        
    	// The adapter must exist before pages are added and before it is set on the ViewPager
    	// further down.
    	pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
    	
    	setActionBarTitle(getString(R.string.label_map_layer));
    	
    	// There are three modes. MxCad mode adds the point and CAD pages only when MxCad project
    	// layers are enabled, and always adds the MxCad page last. BgLayer mode has one background
    	// page. The default mode has point and CAD pages.
    	if (getIntent().getBooleanExtra("MxCadLayer", false))
    	{
    		if (AppUtils.getInstance().isMxCadProjectLayerEnabled())
    		{
	    		PointLayerSettingFragment pointLayerSettingFragment = new PointLayerSettingFragment();
	    		pointLayerSettingFragment.setListHost(this);
	    		pagerAdapter.addFragment(pointLayerSettingFragment);
	    		
	    		CADLayerSettingFragment entityLayerSettingFragment = new CADLayerSettingFragment();
	    		entityLayerSettingFragment.setListHost(this);
	    		pagerAdapter.addFragment(entityLayerSettingFragment);
    		}
    		
    		MxCadLayerSettingFragment mxCadLayerSettingFragment = new MxCadLayerSettingFragment();
    		mxCadLayerSettingFragment.setListHost(this);
    		pagerAdapter.addFragment(mxCadLayerSettingFragment);
    	}
    	else if (getIntent().getBooleanExtra("BgLayer", false))
    	{
    		// This replaces the map layer title set just above.
    		setActionBarTitle(getString(R.string.title_bg_layer));
    		
    		BgLayerSettingFragment bgLayerSettingFragment = new BgLayerSettingFragment();
    		bgLayerSettingFragment.setListHost(this);
    		pagerAdapter.addFragment(bgLayerSettingFragment);	

    		// The button row is made visible here because onPageScrolled, which otherwise sets it,
    		// is only registered when there is more than one page.
    		setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);
    	}
    	else
    	{
    		PointLayerSettingFragment pointLayerSettingFragment = new PointLayerSettingFragment();
    		pointLayerSettingFragment.setListHost(this);
    		pagerAdapter.addFragment(pointLayerSettingFragment);
    		
    		CADLayerSettingFragment entityLayerSettingFragment = new CADLayerSettingFragment();
    		entityLayerSettingFragment.setListHost(this);
    		pagerAdapter.addFragment(entityLayerSettingFragment);
    		
    		// The sync-active-layer toggle is shown only in the default mode.
    		setViewVisibility(R.id.checkButton_SyncActivateLayer, View.VISIBLE);
    	}
    	
    	// The toggle starts from the saved CadConfig value, and each change is written to disk at
    	// once.
    	CustomCheckButton buttonSyncActivateLayer = (CustomCheckButton)findViewById(R.id.checkButton_SyncActivateLayer);
    	buttonSyncActivateLayer.setChecked(CadConfig.getInstance().isSyncActivityLayer());
    	buttonSyncActivateLayer.setOnCheckedChangeListener(
    		new CustomCheckButton.CheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(Button checkbox, boolean isChecked) 
				{
					CadConfig.getInstance().setSyncActivityLayer(isChecked);
					CadConfig.getInstance().saveConfig();
				}
			}
    	);
    	
		bindClick(R.id.button_Add, 
		    new View.OnClickListener() 
            {
                @Override
                public void onClick(android.view.View target) 
                {
                	addLayer();
                }
            }
        );
		
		bindClick(R.id.button_Import, 
		    new View.OnClickListener() 
            {
                @Override
                public void onClick(android.view.View target) 
                {
                	importLayers();
                }
            }
        );
		
		bindClick(R.id.button_Export, 
		    new View.OnClickListener() 
            {
                @Override
                public void onClick(android.view.View target) 
                {
                	exportLayers();
                }
            }
        );        
    	    	
		//初始化ViewPager
		ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
		viewPagerFragment.setAdapter(pagerAdapter);
		
		//关联ViewPager到TabLayout上
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPagerFragment);
		
	    // With two or more pages, the page listener is attached and the ViewPager opens on the
	    // "CurrentItem" extra, which defaults to the first page. With a single page the tabs are
	    // hidden instead.
	    if (pagerAdapter.getCount() > 1)
	    {
	    	viewPagerFragment.addOnPageChangeListener(this);
	    	
	    	//调用显示指定页面
	    	int nCurrentItem = getIntent().getIntExtra("CurrentItem", 0);
	    	viewPagerFragment.setCurrentItem(nCurrentItem);
	    }
	    else
	    {
	    	tabLayout.setVisibility(View.GONE);
	    }
    }
    
    @Override
    public void onPageScrollStateChanged(int nSatte) 
    {
    }
 
    /**
     * This runs on every scroll callback. It uses the ViewPager's current item rather than the
     * position passed in, and it refreshes that page's data each time. The MxCad page hides the
     * whole button row. The CAD page shows Add, plus Import and Export unless in MxCad mode. The
     * point page shows only Add, and the background page shows only Import.
     */
    @Override
    public void onPageScrolled(int nPosition, float fPosition, int nPositionOffset)
    {
    	ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
    	final CommonV4Fragment fragment = pagerAdapter.getItem(viewPagerFragment.getCurrentItem());
    	
    	fragment.refreshData();
    	
    	if (fragment instanceof MxCadLayerSettingFragment)
    	{
    		setViewVisibility(R.id.linearLayout_Button, View.GONE);
    	}
    	else
    	{
    		setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);
    	}
    	
    	if (fragment instanceof CADLayerSettingFragment)
    	{
    		setViewVisibility(R.id.button_Add, View.VISIBLE);
    		
    		if (getIntent().getBooleanExtra("MxCadLayer", false))
    		{
    			setViewVisibility(R.id.button_Import, View.GONE);
    		}
    		else
    		{
    			setViewVisibility(R.id.button_Import, View.VISIBLE);
    		}
    		
    		if (getIntent().getBooleanExtra("MxCadLayer", false))
    		{
    			setViewVisibility(R.id.button_Export, View.GONE);
    		}
    		else
    		{
    			setViewVisibility(R.id.button_Export, View.VISIBLE);
    		}
    	}
    	else
    	{
    		setViewVisibility(R.id.button_Add, (fragment instanceof PointLayerSettingFragment) ? View.VISIBLE : View.GONE);
    		setViewVisibility(R.id.button_Import, (fragment instanceof BgLayerSettingFragment) ? View.VISIBLE : View.GONE);
    		setViewVisibility(R.id.button_Export, View.GONE);
    	}
    }
 
    @Override
    public void onPageSelected(int nPosition) {
    }
    
    /**
     * The Handler has no Looper argument, so it binds to the thread that creates the activity.
     * Message codes are: 0 hide waiting, 1 show waiting, 4 progress text, 5 and 6 import result, 7
     * and 8 export result.
     */
    @SuppressLint("HandlerLeak") 
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 0:	// hide waiting layout
				setViewVisibility(R.id.waittingLayout, View.GONE);
				break;
				
			case 1:	// show waiting layout
				setViewVisibility(R.id.waittingLayout, View.VISIBLE);
				break;
				
			case 4:	// show progress message
				// The label text comes from the "Message" key put there by showProgressMessage.
				CustomWaittingLayout waittingLayout = (CustomWaittingLayout)findViewById(R.id.waittingLayout);
				if (null != waittingLayout)
				{
					waittingLayout.setLabel(msg.getData().getString("Message"));
				}
				break;
				
			case 5: // import success
				showMessageById(R.string.string_prompt_import_file_succeed);
				setViewVisibility(R.id.waittingLayout, View.GONE);
				
				// After a successful import, the current page reloads so it shows the imported
				// layers.
				ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
				CommonV4Fragment fragmentPage = pagerAdapter.getItem(viewPagerFragment.getCurrentItem());
				fragmentPage.refreshData();
				break;
				
			case 6: // import failed
				showMessageById(R.string.string_prompt_import_file_failed);
				setViewVisibility(R.id.waittingLayout, View.GONE);
				break;	
				
			case 7: // export success
				// This posts a code 0 message, so the waiting layout is hidden on a later pass
				// through the handler, not right away.
				setWaitingVisible(false);
				final String filePath = msg.getData().getString("FileSharePath");
				// A missing or empty path, or a path on USB storage, only gets the success toast
				// and no share dialog.
				if (filePath == null || UsbFileUtils.isUsbPath(filePath) || filePath.length() <= 0)
				{
					showMessageById(R.string.string_prompt_export_file_succeed);
					break;
				}

				// 选择是否需要分享
				LayoutInflater inflater = getLayoutInflater();		
				LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_custom_affirm_dialog,null);
				{
					((TextView)layout.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
					
					final CheckBox checkBox = (CheckBox)layout.findViewById(R.id.checkBox_Affirm);
					// The checkbox starts from the saved "share to third-party app" setting.
					checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
					checkBox.setText(getString(R.string.string_share_third_party_software));
					
					new MessageDialog(LayerSettingActivity.this,
							layout,
							getString(R.string.string_prompt),
							getString(R.string.button_yes),
							getString(R.string.button_no)
					)
					.setListener(new MessageDialog.OnDialogButtonListener()
					{
						@Override
						public void onPositiveClick(View v, DialogInterface dialogInterface, int nWhich) 
						{
							// The setting is saved only when the user changed the checkbox.
							if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked())
							{
								SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
								SoftwareSettings.getInstance().saveConfig();
							}
							
							// If third-party sharing is off, the file path goes to
							// ShareDataUploadActivity tagged as a file function. Otherwise an
							// ACTION_SEND chooser is opened.
							if (!SoftwareSettings.getInstance().isExportShareApp())
							{
								Intent intent = new Intent();
								intent.setClass(LayerSettingActivity.this, ShareDataUploadActivity.class);
								intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
								intent.putExtra("ShareFilePath", filePath);
								startActivity(intent);
							}
							else
							{
								// 分享文件到第三方软件
								Intent shareIntent = new Intent(Intent.ACTION_SEND); // 启动分享发送的属性
								shareIntent.setType(filePath.endsWith(".jpg") ? "image/*" : "*/*"); // 分享发送的数据类型
								shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.button_share));
								shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								File pictureFile = new File(filePath);
								shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(LayerSettingActivity.this,pictureFile)); // 分享的内容
								startActivity(Intent.createChooser(shareIntent, getTitle())); // 目标应用选择对话框的标题
							}
						}
	
						@Override
						public void onNegativeClick(View v, DialogInterface dialogInterface, int nWhich) 
						{
						}
					})
				    .show();
				}
				break;
				
			case 8: // export failed
				// The failure toast is shown first, then a code 0 message is posted to hide the
				// waiting layout.
				showMessageById(R.string.string_prompt_export_file_failed);
				setWaitingVisible(false);
				break;
				
			default:
	            break;  
			}
		}
	};	

	@Override
	public void showProgressMessage(String message)
	{
		// Code 4 together with the "Message" key is what handler case 4 reads.
		Message msg = new Message();
		msg.what = 4;
		
		Bundle bundle = new Bundle();
		bundle.putString("Message", message);
		msg.setData(bundle);
		if(null != messageHandler)
		{
			messageHandler.sendMessage(msg);
		}
	}	
	
	/**
	 * Built in onCreate. Every page lookup indexes it with the ViewPager's current item.
	 */
	private CommonFragmentAdapter pagerAdapter;
}
