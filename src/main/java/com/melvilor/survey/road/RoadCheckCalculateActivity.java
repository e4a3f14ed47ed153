/*
 * Runs a road-check screen whose pages all share one road data object, loaded into a pager in a
 * fixed order and switched by a label selector rather than the tab strip, which is set up but
 * hidden. Intent extras decide which labels appear and which page opens first. Location and survey
 * events go only to the coordinate-input page, and only while it is current. Activity results go
 * to whichever page is current. Pages report busy state, refreshes and import or export completion
 * through host callbacks, which post message codes to a handler that toggles the waiting overlay,
 * shows toasts and can offer to share an exported file.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.RoadCheckFormat;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.control.EventMessages;

import java.io.File;
import java.util.ArrayList;

public class RoadCheckCalculateActivity extends CommonEventBaseFragmentActivity implements ViewPager.OnPageChangeListener, CommonGridBaseFragment.ListHost
{
	/**
	 * Each page constant is an index into pagerAdapter and must match the order of addFragment
	 * calls in initContent, because selector ids are passed straight to setCurrentItem and the
	 * visibility checks in onPageScrolled compare against them.
	 */
	private static final int PAGE_COORDINATE_LIST = 0;
	private static final int PAGE_VERTICAL_COORDINATE_LIST = 1;
	private static final int PAGE_MILEAGE_OFFSET = 2;
	private static final int PAGE_INPUT_COORDINATE = 3;
	private static final int PAGE_MULTI_MILEAGE_LIST = 4;
	private static final int PAGE_MULTI_COORDINATE_LIST = 5;

	/**
	 * Holds the six pages in the order they were added. Events, activity results and handler
	 * refreshes all look up the current page here by pager index.
	 */
	private CommonFragmentAdapter							pagerAdapter;

	/**
	 * Road data shared by every page. It is the MultiStakeRoadManage singleton unless the
	 * ReturnToSurveyMain extra replaces it with RoadStakeState's instance.
	 */
	private MultiStakeRoadManage							roadData = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_check_calculate);

		initContent();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// When the setting is supported, the input view is hidden and handed again to every page.
		// Pages receive the view only when AppUtils.getOrientation() returns 2; in every other
		// case they receive null.
		super.onConfigurationChanged(newConfig);

		// 螢幕方向改變
		if (SoftwareSettings.getInstance().isSupported())
		{
			CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
			if (null != inputViewCustom)
			{
				inputViewCustom.setVisibility(View.GONE);
				inputViewCustom = (AppUtils.getOrientation() == 2) ? inputViewCustom : null;
				
				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					pagerAdapter.getItem(i).setCustomInputView(inputViewCustom);
				}
			}
		}
	}

	private void initContent()
	{
		// The default is set first, so a missing or false ReturnToSurveyMain extra leaves the
		// singleton in place.
		roadData = MultiStakeRoadManage.getInstance();

		Intent intent = getIntent();
		if (intent.getBooleanExtra("ReturnToSurveyMain", false))
		{
			roadData = RoadStakeState.getInstance();
		}

		pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

		RoadCheckCoordinateListFragment checkCoordinateListFragment = new RoadCheckCoordinateListFragment();
		// Every page gets the same roadData before it is added. Only the two node lists and the
		// two multi lists receive this activity as list host, so only they can trigger the waiting
		// overlay, refresh and import or export callbacks.
		checkCoordinateListFragment.setRoadData(roadData);
		checkCoordinateListFragment.setListHost(this);
		pagerAdapter.addFragment(checkCoordinateListFragment);
		
		RoadCheckVerticalCoordinateListFragment checkVerticalCoordinateListFragment = new RoadCheckVerticalCoordinateListFragment();
		checkVerticalCoordinateListFragment.setRoadData(roadData);
		checkVerticalCoordinateListFragment.setListHost(this);
		pagerAdapter.addFragment(checkVerticalCoordinateListFragment);

		// The mileage-offset and coordinate-input pages get the road data but no list host.
		RoadCheckInputMileageOffsetFragment checkInputMileageOffsetFragment = new RoadCheckInputMileageOffsetFragment();
		checkInputMileageOffsetFragment.setCalculator(roadData);
		pagerAdapter.addFragment(checkInputMileageOffsetFragment);
		
		RoadCheckInputCoordinateFragment checkInputCoordinateFragment = new RoadCheckInputCoordinateFragment();
		checkInputCoordinateFragment.setRoadCalculator(roadData);
		pagerAdapter.addFragment(checkInputCoordinateFragment);
		
		RoadCheckMultiMileageListFragment checkMultiMileageListFragment = new RoadCheckMultiMileageListFragment();
		checkMultiMileageListFragment.setCalculator(roadData);
		checkMultiMileageListFragment.setListHost(this);
		pagerAdapter.addFragment(checkMultiMileageListFragment);
		
		RoadCheckMultiCoordinateListFragment checkMultiCoordinateListFragment = new RoadCheckMultiCoordinateListFragment();
		checkMultiCoordinateListFragment.setCalculator(roadData);
		checkMultiCoordinateListFragment.setListHost(this);
		pagerAdapter.addFragment(checkMultiCoordinateListFragment);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(pagerAdapter);
		
		// Swiping is turned off when the pager supports it, so pages change only through the
		// selector listener below.
		if (viewPager instanceof NoScrollViewPager)
		{
			((NoScrollViewPager) viewPager).setNoScroll(true);
		}
		
		// Registered so that onPageScrolled can show or hide the import and export buttons for the
		// current page.
		viewPager.addOnPageChangeListener(this);

		TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		mTabLayout.setupWithViewPager(viewPager);

		// The tab layout is bound to the pager but then hidden; calculateModeLayout is the visible
		// page switcher.
		mTabLayout.setVisibility(View.GONE);

		boolean bFlatCurve = getIntent().getBooleanExtra("FlatCurve", false);
		boolean bVerticalCurve = getIntent().getBooleanExtra("VerticalCurve", false);
		CustomTextViewLayoutSelect calculateModeLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
		// FlatCurve is checked before VerticalCurve. Either one yields a single label: page 0 or
		// page 1, titled as a node list. A single label means the selector is hidden further down.
		// For example, FlatCurve=true with VerticalCurve=true shows only page 0.
		if (bFlatCurve)
		{
		    setTitleText(getString(R.string.title_road_node_list));
			calculateModeLayout.addLabelWithId(getString(R.string.title_road_node_list), PAGE_COORDINATE_LIST);
		}
		else if (bVerticalCurve)
		{
		    setTitleText(getString(R.string.title_road_node_list));
			calculateModeLayout.addLabelWithId(getString(R.string.title_road_node_list), PAGE_VERTICAL_COORDINATE_LIST);
		}
		else
		{
			// With neither curve extra set, four labels map to pages 2 to 5, and pages 0 and 1
			// cannot be reached from the selector.
			calculateModeLayout.addLabelWithId(getString(R.string.string_check_type_mileage_offset), PAGE_MILEAGE_OFFSET);
			calculateModeLayout.addLabelWithId(getString(R.string.string_check_type_coordinate), PAGE_INPUT_COORDINATE);
			calculateModeLayout.addLabelWithId(getString(R.string.title_road_node_list), PAGE_MULTI_MILEAGE_LIST);
			calculateModeLayout.addLabelWithId(getString(R.string.string_check_type_batch_coordinate), PAGE_MULTI_COORDINATE_LIST);

		}

		calculateModeLayout.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View v, String strText, int nId)
			{
				ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
				// The label id is used directly as the pager position, which is why the ids passed
				// to addLabelWithId are the page constants.
				viewPager.setCurrentItem(nId);
			}
		});

		// 计算类型
		if (!(roadData instanceof RoadStakeoutPanel) && !getIntent().getBooleanExtra("PointCheck", false))
		{
			// The mileage-offset page opens first unless roadData is a RoadStakeoutPanel or the
			// PointCheck extra is true, in which case the coordinate-input page opens first. This
			// choice runs even in the curve modes, where those ids were never added as labels.
			calculateModeLayout.selectById(PAGE_MILEAGE_OFFSET);
		}
		else
		{
			calculateModeLayout.selectById(PAGE_INPUT_COORDINATE);
		}

		// 一个選項不需要顯示
		if (calculateModeLayout.size() <= 1)
		{
			// With zero or one label there is nothing to choose, so the selector is hidden.
			calculateModeLayout.setVisibility(View.GONE);
		}

		setClickListener(R.id.button_Import, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startImport();
			}
		});
		
		setClickListener(R.id.button_Export, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startExport();
			}
		});

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// Pages are bound to the input view at creation only when the view exists and the setting
		// is supported. onConfigurationChanged later rebinds or clears it.
		if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported())
		{
            for (int i = 0; i < pagerAdapter.getCount(); i++)
            {
                ((CommonV4Fragment)pagerAdapter.getItem(i)).setCustomInputView(inputViewCustom);
            }
		}
	}
	
	/**
	 * Location updates are ignored unless the visible page is the coordinate-input page.
	 */
	public void onEventMainThread(EventMessages.LocationUpdateEvent event)
	{
		if (null == event)
		{
			return;
		}
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		
		CommonV4Fragment commonFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
		
		if (commonFragment instanceof RoadCheckInputCoordinateFragment)
		{
			((RoadCheckInputCoordinateFragment) commonFragment).onLocationUpdated();
		}
	}

	public void onEventMainThread(EventMessages.SurveyResultEvent event) 
	{
		// A null event or a null result shows the failure toast whatever page is current. A valid
		// result is delivered only to the coordinate-input page.
		if (null == event || null == event.getResult())
		{
            showToastById(R.string.string_prompt_survey_failed);
			return;
		}
	
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		
		CommonV4Fragment commonFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
		
		if (commonFragment instanceof RoadCheckInputCoordinateFragment)
		{
			((RoadCheckInputCoordinateFragment) commonFragment).onLocationReceived(event.getResult());
		}
	}

	/**
	 * FragmentActivity packs the requesting fragment's index into the high 16 bits of the request
	 * code. Masking keeps the low 16 bits: a request of 5108 from the fragment at index 0 arrives
	 * as 65536 + 5108 = 70644 and is reduced back to 5108.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 去掉Fragment请求码的高位
		requestCode = requestCode & 0x0000ffff;

	    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
	    // The result goes to the current page, not necessarily the page that made the request.
	    // Export (243) and import (257) results started by this activity also arrive here and are
	    // passed to the current page.
	    pagerAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Opens a file chooser rooted in the project export directory (for APP_ID_SURVEY_FOR_GEO) or
     * in the general export path, lets the user type a name, and offers a single CSV format. The
     * result returns with request code 243.
     */
    private void startExport()
    {
        Intent intent = new Intent(this, FileSelectActivity.class);
        ArrayList<String> fileFormat = new ArrayList<String>();
        fileFormat.add(TextFormat.format2("%s(*.csv)", getString(R.string.string_road_design_data)));
        intent.putExtra("InputNameEnable", true);
        if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_FOR_GEO)
        {
            intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
        }
        else
        {
            intent.putExtra("RootPath", ProjectManager.getInstance().getExportPath());
        }
        intent.putStringArrayListExtra("FileFormatList", fileFormat);
        startActivityForResult(intent, 243);
    }
    
    /**
     * The importer class depends on whether the app id enables the V2 importer. Either way it
     * receives the road-check format type, and the result returns with request code 257.
     */
    private void startImport()
    {
        Intent intent = new Intent();
        if (AppUtils.getAppId().isImportV2Enabled())
        {
            intent.setClass(this, DataFormatImportActivityV2.class);
        }
        else
        {
            intent.setClass(this, DataFormatImportActivity.class);
        }
        // The importer reads the file as road check points.
        intent.putExtra("DataFormatType", RoadCheckFormat.getInstance().getFormatType().getValue());
        startActivityForResult(intent, 257);
    }
    
	/**
	 * Acts as back handling in stages. A visible input view is hidden first. Otherwise a visible
	 * waiting overlay is hidden. Only when neither is showing does the activity finish. close()
	 * goes through here, so it can also just hide an overlay.
	 */
	@Override
	public void finish()
	{
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE)
		{
			inputViewCustom.setVisibility(View.GONE);
			return;
		}
		
		// No null check here, unlike the input view, so the layout must contain waittingLayout.
		CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		if (waittingLayout.getVisibility() == View.VISIBLE)
		{
			((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
			return;
		}
		super.finish();
	}

	/**
	 * Uses the pager's current item rather than position. The button row shows only on pages 4 and
	 * 5, and the import button only on page 5. On page 4, for example, only export is visible.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		
		setViewVisibility(R.id.linearLayout_Button, (viewPager.getCurrentItem() == PAGE_MULTI_MILEAGE_LIST || viewPager.getCurrentItem() == PAGE_MULTI_COORDINATE_LIST) ? View.VISIBLE : View.GONE);

		setViewVisibility(R.id.button_Import, (viewPager.getCurrentItem() == PAGE_MULTI_COORDINATE_LIST) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Button visibility is handled in onPageScrolled, so nothing is done here.
	 */
	@Override
	public void onPageSelected(int position)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * Called from the calculation worker thread in the node-list fragments. Posting code 3 moves
	 * the overlay change and the refresh onto the handler's thread.
	 */
	@Override
	public void onRefresh()
	{
		this.messageHandler.sendEmptyMessage(3);
	}

	@Override
	public void close()
	{
		finish();
	}
	
	/**
	 * Created with the no-argument Handler constructor while the activity is being constructed, so
	 * it runs on that thread's looper. Codes: 1 and 2 show and hide the waiting overlay; 3 hides
	 * it and refreshes the current page; 5 and 6 report import success or failure; 7 and 8 report
	 * export success or failure.
	 */
	private Handler	messageHandler	= new Handler()
	                                    {
		                                    @Override
		                                    public void handleMessage(Message msg)
		                                    {
			                                    switch (msg.what)
			                                    {
				                                    // 显示等待窗口
				                                    case 1:
					                                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
					                                    break;

				                                    // 关闭等待窗口
				                                    case 2:
					                                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
					                                    break;

				                                    case 3:
				                                    {
					                                    // 关闭等待窗口
					                                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

					                                    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);

					                                    CommonV4Fragment commonFragment = pagerAdapter.getItem(viewPager.getCurrentItem());

					                                    // Refreshes the current page, which may not be the
					                                    // page that asked for the refresh.
					                                    commonFragment.refresh();
				                                    }
					                                    break;

				                                    case 5:
					                                    // After a successful import, the current page is
					                                    // refreshed so it shows the imported data.
					                                    showToastById(R.string.string_prompt_import_file_succeed);

					                                    ViewPager viewPagerT = (ViewPager) findViewById(R.id.viewPager_Fragment);
					                                    CommonV4Fragment commonFragment = pagerAdapter.getItem(viewPagerT.getCurrentItem());
					                                    commonFragment.refresh();

					                                    // 关闭等待窗口
					                                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
					                                    break;

				                                    case 6:
				                                        showToastById(R.string.note_import_fail);

					                                    // 关闭等待窗口
					                                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
					                                    break;

				                                    case 7:
				                                    {
				                                        ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				                                        // 获取返回的数据
				                                        String strShareFilePath = msg.getData().getString("FileSharePath");
                                                        // The null test comes first, so isUsbPath never
                                                        // receives null. A missing path, a USB path or an
                                                        // empty path only shows the success toast. Any other
                                                        // path leads to the share prompt.
                                                        if (strShareFilePath == null || UsbFileUtils.isUsbPath(strShareFilePath) || strShareFilePath.length()<=0)
                                                        {
                                                            // 导出文件成功
                                                            showToastById(R.string.string_prompt_export_file_succeed);
                                                            break;
                                                        }

                                                        LinearLayout alertDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                                                        ((TextView) alertDialogLayout.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
                                                        
                                                        final CheckBox affirmCheckBox = (CheckBox) alertDialogLayout.findViewById(R.id.checkBox_Affirm);
                                                        // The checkbox starts from the saved preference. The
                                                        // preference is written only if the user confirms
                                                        // with Yes and the box state differs from it.
                                                        affirmCheckBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());

                                                        // 分享到第三方软件，还是上传分享
                                                        affirmCheckBox.setText(getString(R.string.string_share_third_party_software));

                                                        // Copied into a final local so the dialog listener
                                                        // can use it after this message has been handled.
                                                        final String filePath = strShareFilePath;
                                                        new MessageDialog(RoadCheckCalculateActivity.this, alertDialogLayout, getString(R.string.string_prompt), getString(R.string.button_yes),
                                                                getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener()
                                                        {
                                                            @Override
                                                            public void onPositiveClick(View v, DialogInterface dialog, int which)
                                                            {
                                                                if (SoftwareSettings.getInstance().isExportShareApp() != affirmCheckBox.isChecked())
                                                                {
                                                                    SoftwareSettings.getInstance().setExportShareApp(affirmCheckBox.isChecked());
                                                                    SoftwareSettings.getInstance().saveConfig();
                                                                }

                                                                // 分享到第三方软件，还是上传分享
                                                                if (!SoftwareSettings.getInstance().isExportShareApp())
                                                                {
                                                                    // With sharing to other apps turned off, the file is
                                                                    // passed to the upload screen as a file-type share.
                                                                    Intent intent = new Intent();
                                                                    intent.setClass(RoadCheckCalculateActivity.this, ShareDataUploadActivity.class);
                                                                    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                                                    intent.putExtra("ShareFilePath", filePath);
                                                                    startActivity(intent);
                                                                }
                                                                else
                                                                {
                                                                    // With it turned on, a generic ACTION_SEND of any
                                                                    // MIME type is offered through a chooser titled with
                                                                    // the activity title. The file is attached as a
                                                                    // stream URI built by AppUtils.
                                                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                                                    intent.setType("*/*");

                                                                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));

                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(RoadCheckCalculateActivity.this, new File(filePath)));

                                                                    startActivity(Intent.createChooser(intent, getTitle()));
                                                                }
                                                            }

                                                            // Choosing No does nothing, and any change to the
                                                            // checkbox is discarded.
                                                            @Override
                                                            public void onNegativeClick(View v, DialogInterface dialog, int which)
                                                            {
                                                            }
                                                        }).showQuietly();
				                                    }
					                                    break;

				                                    // 文件导出失败
				                                    case 8:
				                                        showToastById(R.string.string_prompt_export_file_failed);
					                                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
					                                    break;
			                                    }
		                                    }
	                                    };

    /**
     * Can be called off the main thread. The share path travels in the message bundle under
     * FileSharePath, which code 7 reads back, and the result chooses 7 or 8.
     */
    @Override
    public void onExportFinished(String sharePath, boolean result)
    {
        Bundle dataBundle = new Bundle();
        dataBundle.putString("FileSharePath", sharePath);
        Message localMessage = new Message();
        localMessage.what = result ? 7 : 8;
        localMessage.setData(dataBundle);
        this.messageHandler.sendMessage(localMessage);
    }
    
	/**
	 * Progress text is ignored; only the waiting overlay indicates progress.
	 */
	@Override
	public void showProgressMessage(String info)
	{
	}
	
	@Override
	public void onImportFinished(boolean result) 
	{
	    // Import success or failure is turned into code 5 or 6.
	    this.messageHandler.sendEmptyMessage(result ? 5 : 6);
	}

	@Override
	public void setWaitingVisible(boolean bBusy) 
	{
        // Posts 1 or 2 instead of touching the view directly, so the calculation thread can call
        // this method.
        this.messageHandler.sendEmptyMessage(bBusy ? 1 : 2);
	}
}
