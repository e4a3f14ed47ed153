/*
 * Screen for entering vertical-curve road design data, with an input page and a drawing preview
 * page in a view pager. The buttons add an item, start a data import, or open the
 * check-calculation screen with the "VerticalCurve" flag. An import result comes back through
 * onActivityResult, where a worker thread applies the chosen format and posts numbered messages to
 * messageHandler, which shows or hides the wait overlay and refreshes the pages on the main
 * thread. While the overlay is visible, finish is ignored. Page scrolling hides the button bar on
 * the preview page and asks for a preview refresh when the calculation has changed.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.RoadSectionFormat;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;

/**
 * 竖曲线设计
 */
public class DesignVerticalCurveActivity extends CommonBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Holds the two pages in order: index 0 is the input fragment and index 1 is the preview.
     * onActivityResult, onConfigurationChanged and onPageScrolled all look pages up by that index.
     */
    private CommonFragmentAdapter        fragmentAdapter = null;

    private RoadVerticalCurveFragment verticalCurveFragment = null;
    private RoadPreviewFragment previewFragment = null;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread and may touch views. Codes: 1 shows the wait overlay, 2 hides it, 3 refreshes the
     * preview, 5 and 6 end an import with success or failure, 7 and 8 end an export with success
     * or failure.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case 1:
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
                break;
        	case 2:
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
        	case 3:
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
                // Overlay show, refresh and hide all happen inside this one handler call.
                previewFragment.refreshView();
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);                
                break;
        	case 5:
        	    // Reloads the input page so it lists the data just applied by the import thread.
        	    verticalCurveFragment.refreshView();
        	    showToastById(R.string.string_prompt_import_file_succeed);
        	    
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;
			case 6:
				showToastById(R.string.note_import_fail);
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

				break;
        	case 7:
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

        	    // When the path is null, empty or on USB storage, export success is reported and
        	    // no share prompt is shown.
        	    String strPath = msg.getData().getString("FileSharePath");

        	    if (null == strPath || UsbFileUtils.isUsbPath(strPath) || strPath.length() <= 0)
        	    {
                    showToastById(R.string.string_prompt_export_file_succeed);
                    break;
                }

                LayoutInflater layoutInflaterAffirm = getLayoutInflater();
                LinearLayout vcAffirm = (LinearLayout) layoutInflaterAffirm.inflate(R.layout.layout_custom_affirm_dialog, null);

                ((TextView)vcAffirm.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
                final CheckBox checkBox = (CheckBox)vcAffirm.findViewById(R.id.checkBox_Affirm);
                // The checkbox starts from the stored preference, so the dialog remembers the
                // user's last choice.
                checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
                checkBox.setText(getString(R.string.string_share_third_party_software));
                MessageDialog messageDialog = new MessageDialog(DesignVerticalCurveActivity.this, vcAffirm, getString(R.string.string_prompt), getString(R.string.button_yes),getString(R.string.button_no));
                messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int which) {
                        // The setting is saved only when the checkbox differs from it, which
                        // avoids rewriting the config on every confirm.
                        if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked()) {
                            SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
                            SoftwareSettings.getInstance().saveConfig();
                        }

                        // Unchecked means the in-app upload screen receives the file path. Checked
                        // falls through to the system share chooser below.
                        if (!SoftwareSettings.getInstance().isExportShareApp()) {
                            Intent intent1 = new Intent();
                            intent1.setClass(DesignVerticalCurveActivity.this, ShareDataUploadActivity.class);
                            intent1.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                            intent1.putExtra("ShareFilePath", strPath);
                            startActivity(intent1);
                            return;
                        }

                        Intent intentSend = new Intent(Intent.ACTION_SEND); // 分享文件
                        intentSend.setType("*/*");  // 分享文件类型                      
                        intentSend.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                        // NEW_TASK lets the chooser start outside this activity's task.
                        intentSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        final File fileShareFile = new File(strPath);
                        // The file is handed to other apps as a Uri from AppUtils rather than as a
                        // raw path.
                        Uri uri = AppUtils.getFileUri(DesignVerticalCurveActivity.this, fileShareFile);     // 获取uri
                        intentSend.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(Intent.createChooser(intentSend, getTitle()));
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int which) {
                    }
                });
                messageDialog.showQuietly();
        	    break;
        	case 8:
            	showToastById(R.string.string_prompt_export_file_failed);
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

            	break;
        	default:
        		break;
        	}
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_library);
        
        setActivityTitle(getString(R.string.title_road_vertical_curve));

        // 控件事件
        initViews();
    }

    /**
     * Must run after setContentView, because every view lookup here uses the layout set in
     * onCreate.
     */
    private void initViews() {
    	setViewVisibility(R.id.button_Add, View.VISIBLE);
        setViewVisibility(R.id.button_Import, View.VISIBLE);
        
        setViewClickListener(R.id.button_OK, this); 
        setViewClickListener(R.id.button_Add, this); 
        setViewClickListener(R.id.button_Import, this);
        
        setViewVisibility(R.id.button_OK, View.VISIBLE);      
        setViewText(R.id.button_OK, getString(R.string.button_calculate));
        
        // Only the add, import and calculate buttons are kept on the bottom bar; the name field is
        // hidden.
        setViewVisibility(R.id.editText_Name, View.GONE);

        // join fragment
        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

        // Tab Input
        verticalCurveFragment = new RoadVerticalCurveFragment();
        fragmentAdapter.addFragment(verticalCurveFragment);
        
        // Tab Draw
        previewFragment = new RoadPreviewFragment();
        previewFragment.setPreviewType(2);
        // The preview draws the shared MultiStakeRoadManage singleton, the same data checked in
        // onPageScrolled for isCalcChange.
        previewFragment.setRoadDesign(MultiStakeRoadManage.getInstance());
        fragmentAdapter.addFragment(previewFragment);

        // join viewpager
        NoScrollViewPager viewPagerFragment = (NoScrollViewPager)findViewById(R.id.viewPager_Fragment);
        viewPagerFragment.setAdapter(fragmentAdapter);
        viewPagerFragment.addOnPageChangeListener(this);
        viewPagerFragment.setCurrentItem(0);

        // set adapt
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(viewPagerFragment);

        // 无TAB时隐藏TAB
        if (fragmentAdapter.getCount() <= 1) {
        	String strTitle = fragmentAdapter.getItem(0).getTitleText();
            setActivityTitle(strTitle);
            viewPagerFragment.setNoScroll(true);
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void openCheckCalculate()
    {
        Intent intent = new Intent();
        intent.setClass(this, RoadCheckCalculateActivity.class);
        intent.putExtra("VerticalCurve", true);
        startActivity(intent);
    }

    private void openDataImport() {
        Intent intent = new Intent();

        // Passes the current road-section format so the import screen opens on that format.
        intent.putExtra("DataFormatType", RoadSectionFormat.getInstance().getFormatType().getValue());

        if (AppUtils.getAppConfig().isImportV2Enabled()) {
            intent.setClass(DesignVerticalCurveActivity.this, DataFormatImportActivityV2.class);
        } else {
            intent.setClass(DesignVerticalCurveActivity.this, DataFormatImportActivity.class);
        }
        // Request code 257 is matched again in onActivityResult to start the background import.
        startActivityForResult(intent, 257);
    }

    @Override
    public void finish() {
        // Blocks closing while the wait overlay is visible, so the activity stays open until an
        // import reports 5 or 6 and hides it.
        if (((CustomWaittingLayout)findViewById(R.id.waittingLayout)).getVisibility() == View.VISIBLE)
        {
            return;
        }

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // update view
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
        // Every result is first forwarded to whichever page is showing, whether or not this
        // activity handles it further.
        final CommonV4Fragment baseFragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
        // Keeps only the low 16 bits, so a request code whose upper bits carry extra data still
        // compares equal to 257.
        int nTag = (requestCode & 0xFFFF);
        baseFragment.onActivityResult(nTag, resultCode, data);              // 将结果输出到当前控件

        // open file
        if (998 == resultCode && null != data) {
            if (nTag == 257) {
            	// -1 is the fallback when the import screen returned no format key.
            	final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
            	final String rootPath = data.getStringExtra("RootPath");
            	
            	Thread thread = new Thread(new Runnable() {
        			
    				@Override
    				public void run() {
    					// The work runs off the main thread, and all UI changes go through
    					// messageHandler. A missing folder, or one already in RoadLibraryIndex,
    					// ends the thread quietly with no overlay shown.
    					File fileRoot = new File(rootPath);
    					if (!fileRoot.exists()) {
    						return;
    					}

    					if (null != RoadLibraryIndex.getInstance().findItem(rootPath)) {
    						return;
    					}
    					
    					// The overlay goes up only after both checks pass, so the early returns
    					// never leave it stuck visible.
    					messageHandler.sendEmptyMessage(1);
    					
    					// If applyValue returns false, code 6 shows the failure toast. Otherwise
    					// code 5 refreshes the input page; either path hides the overlay.
    					if (!RoadSectionFormat.getInstance().applyValue(formatKeyId, rootPath)) {
    						messageHandler.sendEmptyMessage(6);
    						return;
    					}

    	                messageHandler.sendEmptyMessage(5);
    				}
        		});
        		thread.start();
            } else if (nTag == 243) {
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_Add:
            	// Adds a new entry to the input page, even if the preview page is the one showing.
            	verticalCurveFragment.addItem();
                break;

            case R.id.button_Import:
                openDataImport();
                break;

            case R.id.button_OK:
                openCheckCalculate();
                break;

        }
    }

    @Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		
		CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
        // The custom input view is hidden and then given to every page only in landscape. In any
        // other orientation the pages receive null instead.
        if(null != inputViewCustom && SoftwareSettings.getInstance().isSupported())
        {
	        inputViewCustom.setVisibility(View.GONE);

	        if(AppUtils.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE)
	        {
	            inputViewCustom = null;
	        }

	    	for(int i = 0; i < fragmentAdapter.getCount(); ++i)
	    	{
	    		fragmentAdapter.getItem(i).setCustomInputView(inputViewCustom);
	    	}
        }
	}

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // update view
        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment baseFragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
        
        // Swiping is locked while the preview is current and unlocked on the input page.
        viewPager.setNoScroll(baseFragment == previewFragment);
        
        setViewVisibility(R.id.linearLayout_Button, baseFragment == previewFragment ? View.GONE : View.VISIBLE);
    	// The preview is rebuilt through message 3 only when the shared road data reports a
    	// calculation change.
    	if (baseFragment == previewFragment && MultiStakeRoadManage.getInstance().isCalcChange()) {
            messageHandler.sendEmptyMessage(3);
    	}
    	if (null != previewFragment) {
        	// Tells the preview whether it is the visible page, so it can switch its drawing on or
        	// off.
        	previewFragment.setDisplayDraw(baseFragment == previewFragment);
    	}
    }

    @Override
    public void onPageSelected(int arg0) {
    }
}
