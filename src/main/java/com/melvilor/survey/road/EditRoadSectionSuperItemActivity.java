/*
 * Hosts two pager tabs for editing a road section's super-high and super-widen item lists. The
 * lists arrive and leave as string-array extras, each element parsed by or produced from one item.
 * Add and Import act on whichever tab is current. Import results are applied on a worker thread. A
 * second request code runs the format singleton the other way, through validateValue. Worker
 * threads report through the handler's message codes: 1 shows the wait layout, 5 and 6 report
 * import outcomes, 7 and 8 report export outcomes. OK packs both lists plus the incoming Position
 * into a 998 result and finishes.
 */
package com.melvilor.survey.road;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.lineroadlib.tagSuperWidenItem;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.RoadWidenFormat;
import com.melvilor.project.format.SuperHighFormat;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Also listens to its own buttons and pager; the three pager callbacks change no state.
 */
public class EditRoadSectionSuperItemActivity extends CommonBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	/**
	 * Tabs in insertion order, super-high at index 0 and super-widen at 1. The pager's current
	 * item indexes it directly to find the active fragment.
	 */
	private CommonFragmentAdapter		fragmentAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_fragment_library);
		// Joins the two titles with an ampersand, e.g. "A" and "B" become "A&B".
		initActionBar(StringUtils.format2("%s&%s", AppUtils.getStringRes(R.string.title_road_add_height), AppUtils.getStringRes(R.string.title_road_add_width)));	

		initView();
	}

	private void initView()
	{
		setViewVisibility(R.id.button_Add, View.VISIBLE);
		setViewVisibility(R.id.button_Import, View.VISIBLE);
		
		setViewClickListener(R.id.button_OK, this);
		setViewClickListener(R.id.button_Add, this);
		setViewClickListener(R.id.button_Import, this);
		
		// The shared layout's name field is hidden because these lists carry no name.
		setViewVisibility(R.id.editText_Name, View.GONE);
		
		ArrayList<tagSuperHighItem>	superHighItems	= new ArrayList<tagSuperHighItem>();
		
		// Each string becomes one item via parseString. A missing or zero-length extra leaves the
		// list empty, so the tab starts blank.
		String[] lstSuperHighItem    = getIntent().getStringArrayExtra("SuperHighItems");
		if(lstSuperHighItem != null && lstSuperHighItem.length > 0)
		{
			for(int i = 0; i < lstSuperHighItem.length; ++i)
			{
				tagSuperHighItem superHighItem = new tagSuperHighItem();
				superHighItem.parseString(lstSuperHighItem[i]);

				superHighItems.add(superHighItem);
			}
		}
		
		ArrayList<tagSuperWidenItem>	superWidenItems	= new ArrayList<tagSuperWidenItem>();
		
		// Same parsing as above, for the widen list.
		String[] lstSuperWidenItem    = getIntent().getStringArrayExtra("SuperWidenItems");
		if(lstSuperWidenItem != null && lstSuperWidenItem.length > 0)
		{
			for(int i = 0; i < lstSuperWidenItem.length; ++i)
			{
				tagSuperWidenItem superWidenItem = new tagSuperWidenItem();
				superWidenItem.parseString(lstSuperWidenItem[i]);

				superWidenItems.add(superWidenItem);
			}
		}

		// Initialize Fragment Library
		fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

		RoadSectionSuperHighFragment fragmentSuperHigh = new RoadSectionSuperHighFragment();
		// Lists are handed to the fragments before the pager is attached, so each tab has its data
		// when first shown.
		fragmentSuperHigh.setSuperHighItems(superHighItems);
		fragmentAdapter.addFragment(fragmentSuperHigh);

		RoadSectionSuperWidenFragment fragmentSuperWiden = new RoadSectionSuperWidenFragment();
		fragmentSuperWiden.setSuperWidenItems(superWidenItems);
		fragmentAdapter.addFragment(fragmentSuperWiden);
		
		NoScrollViewPager pager = (NoScrollViewPager)findViewById(R.id.viewPager_Fragment);    
        pager.setAdapter(fragmentAdapter);
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(0);
    
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(pager);//将其与ViewPager联系起来,这两者必须是同一个adapter,否则联动不起来
        
        // If the adapter holds at most one tab, the action bar takes that fragment's title,
        // swiping is disabled and the tab strip is hidden.
        if (fragmentAdapter.getCount() <= 1)
        {
        	initActionBar(fragmentAdapter.getItem(0).getFragmentTitle());
        	pager.setNoScroll(true);
        	tabLayout.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Opens the V2 or older import screen depending on config. It passes the format type of the
	 * tab showing when Import was pressed, so the import fills that tab. Request code 0x0101
	 * routes the result back in onActivityResult.
	 */
	private void startDataImport()
	{
		Intent intent = new Intent();
		if (AppUtils.getConfig().isDataImportV2())
		{
			intent.setClass(this, DataFormatImportActivityV2.class);
		}
		else
		{
			intent.setClass(this, DataFormatImportActivity.class);
		}
		
		ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);    

		CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(pager.getCurrentItem());
		if (fragment instanceof RoadSectionSuperHighFragment)
		{
			intent.putExtra("DataFormatType", SuperHighFormat.getInstance().getFormatType().getValue());
		}
		else
		{
			intent.putExtra("DataFormatType", RoadWidenFormat.getInstance().getFormatType().getValue());
		}
		
		startActivityForResult(intent, 0x0101);
	}

    /**
     * Every result is first forwarded to the current fragment with the request code cut to its low
     * 16 bits; only 998 results with data are handled here. Masking makes a code match even when
     * the upper bits carry other data, e.g. 0x20101 & 0xFFFF = 0x0101.
     */
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);    

		CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(pager.getCurrentItem());
		fragment.onActivityResult(requestCode & 0x0000FFFF, resultCode, data);
		
		if (998 == resultCode && data != null)
		{
			if (0x0101 == (requestCode & 0x0000FFFF))
			{
				final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
				final String rootPath = data.getStringExtra("RootPath");
				// Import runs off the main thread. The handler shows the wait layout (1), then
				// gets 5 on success or 6 on failure.
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						handler.sendEmptyMessage(1);
						boolean bResult = true;
						
						// The tab is looked up again inside the thread, so it is whichever tab is
						// current when the thread runs.
						ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);    
						CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(pager.getCurrentItem());

						if (fragment instanceof RoadSectionSuperHighFragment)
						{
							//import usr data format file
							bResult = SuperHighFormat.getInstance().applyValue(formatKeyId, rootPath);
							
							// The tab's list is replaced only when applyValue succeeds; on failure
							// the tab keeps its existing items.
							if (bResult)
							{
								ArrayList<tagSuperHighItem>	superHighItems = SuperHighFormat.getInstance().getItems();
								
								((RoadSectionSuperHighFragment)fragment).setSuperHighItems(superHighItems);
							}
						}
						else
						{
							//import usr data format file
							bResult = RoadWidenFormat.getInstance().applyValue(formatKeyId, rootPath);
							
							if (bResult)
							{
								ArrayList<tagSuperWidenItem>	superWidenItems = RoadWidenFormat.getInstance().getItems();
								
								((RoadSectionSuperWidenFragment)fragment).setSuperWidenItems(superWidenItems);
							}
						}
	
						// Case 5 refreshes the current fragment and toasts success, case 6 toasts
						// failure; both hide the wait layout.
						if (bResult == false)
						{
							handler.sendEmptyMessage(6);
						}
						else
						{
							handler.sendEmptyMessage(5);
						}
					}
				}).start();	
			}
			else if (0x00F3 == (requestCode & 0x0000FFFF))
			{
				final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
				final String rootPath = data.getStringExtra("RootPath");
				handler.sendEmptyMessage(1);
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
			        	boolean bResult = true;
						
						ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);    
						CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(pager.getCurrentItem());

						if (fragment instanceof RoadSectionSuperHighFragment)
						{
							SuperHighFormat.getInstance().setItems(((RoadSectionSuperHighFragment)fragment).getSuperHighItems());
				        	
				        	bResult = SuperHighFormat.getInstance().validateValue(formatKeyId, rootPath);
						}
						else
						{
							RoadWidenFormat.getInstance().setItems(((RoadSectionSuperWidenFragment)fragment).getSuperWidenItems());
				        	
				        	bResult = RoadWidenFormat.getInstance().validateValue(formatKeyId, rootPath);
						}
						
			        	
			    		// rootPath travels in the message bundle under FileSharePath so case 7 can
			    		// offer to share that file. what is 7 on success and 8 on failure.
			    		Bundle bundle = new Bundle();
			    		bundle.putString("FileSharePath", rootPath);
			    		Message message = new Message();     
			    		message.what = (bResult ? 7 : 8);
			    		message.setData(bundle);
			    		handler.sendMessage(message);
					}
				}).start();	
			}
		}
    }

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.button_OK:		
				Intent intent = new Intent();
				
				// OK walks every tab and writes each non-empty list as strings. An empty list adds
				// no extra at all, so the caller reads null for that key rather than an empty
				// array.
				for (int i = 0; i < fragmentAdapter.getCount(); ++i)
				{
					CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(i);

					if (fragment instanceof RoadSectionSuperHighFragment)
					{
						ArrayList<tagSuperHighItem> superHighItems = ((RoadSectionSuperHighFragment)fragment).getSuperHighItems();
						if(superHighItems.size() > 0)
						{
							String[] lstSuperHighItem = new String[superHighItems.size()];
							for(int j = 0; j < superHighItems.size(); ++j)
							{
								lstSuperHighItem[j] = superHighItems.get(j).toString();
							}

							intent.putExtra("SuperHighItems", lstSuperHighItem);
						}
					}
					else if (fragment instanceof RoadSectionSuperWidenFragment)
					{
						ArrayList<tagSuperWidenItem> superWidenItems = ((RoadSectionSuperWidenFragment)fragment).getSuperWidenItems();
						if(superWidenItems.size() > 0)
						{
							String[] lstSuperWidenItem = new String[superWidenItems.size()];
							for(int j = 0; j < superWidenItems.size(); ++j)
							{
								lstSuperWidenItem[j] = superWidenItems.get(j).toString();
							}

							intent.putExtra("SuperWidenItems", lstSuperWidenItem);
						}
					}
				}

				// Echoes the caller's Position back (-1 if none was supplied) so the caller can
				// tell which entry this result belongs to.
				intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
				setResult(998,intent);		
				finish();
				break;
				
			case R.id.button_Add:
			{
				// Add goes to whichever tab is showing; each fragment appends its own new item.
				ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);    

				CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(pager.getCurrentItem());
				if (fragment instanceof RoadSectionSuperHighFragment)
				{
					((RoadSectionSuperHighFragment)fragment).onItemAdd();
				}
				else if (fragment instanceof RoadSectionSuperWidenFragment)
				{
					((RoadSectionSuperWidenFragment)fragment).onItemAdd();
				}
			}
			break;
			
            case R.id.button_Import:
                startDataImport();
                break;
				
			default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int vlue) 
	{
		ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);    

		CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(pager.getCurrentItem());
	}

	@Override
	public void onPageScrollStateChanged(int productId) 
	{
		
	}

	@Override
	public void onPageSelected(int productId) 
	{
			
	}
	
    /**
     * Created during construction on the main thread, so messages posted from worker threads run
     * their view work on the main thread.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
            // Codes 1, 2 and 3 only toggle the wait overlay.
            case 1:		//Show WaitingLayout
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
                break;
                
            case 2:		//Hide WaitingLayout
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
                
            case 3:		//Show and hide WaitingLayout
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
                
            // Refreshes the current tab so items set on it by the import thread are drawn.
            case 5:		//import succeed
            	ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);
                CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(pager.getCurrentItem());            	
                fragment.refreshView();
                
                showToastById(R.string.string_prompt_import_file_succeed);
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
                
            case 6:		//import failed
            	showToastById(R.string.note_import_fail);
                ((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
                
            // Hides the wait overlay, then takes the exported path from the bundle.
            case 7:		//export succeed, offer to share the file
	    		((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
	    		
	    		Bundle bundle = msg.getData();
	    		String rootPath = bundle.getString("FileSharePath");
	    		
	    		// export succeed, and share
                if (rootPath != null && false == UsbFileUtils.isUsbPath(rootPath) && rootPath.length() > 0)
                {
                	LinearLayout	layout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
                	((TextView)layout.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
                	final CheckBox	checkBox = (CheckBox)layout.findViewById(R.id.checkBox_Affirm);
                	// The checkbox starts from the stored share setting, so the dialog shows the
                	// last choice.
                	checkBox.setChecked(SettingsStore.getInstance().isExportShareApp());
					checkBox.setText(getString(R.string.string_share_third_party_software));
					
					final String strExportFile = rootPath;
		    		new MessageDialog(EditRoadSectionSuperItemActivity.this, layout, EditRoadSectionSuperItemActivity.this.getString(R.string.string_prompt), EditRoadSectionSuperItemActivity.this.getString(R.string.button_yes), EditRoadSectionSuperItemActivity.this.getString(R.string.button_no))
		    		.setListener(new MessageDialog.OnDialogButtonListener()
		    		{
		    			@Override
		    			public void onPositiveClick(View v, DialogInterface dialog,	int which)
		    			{
		    				// The setting is written and saved only when the checkbox differs from
		    				// it.
		    				if (SettingsStore.getInstance().isExportShareApp() != checkBox.isChecked())
		    				{
		    					SettingsStore.getInstance().setExportShareApp(checkBox.isChecked());
		    					SettingsStore.getInstance().saveConfig();
		    				}
		    				
							// With the setting off, the file goes to ShareDataUploadActivity as a
							// file-type share. With it on, an ACTION_SEND chooser offers the file
							// to other apps.
							if (false == SettingsStore.getInstance().isExportShareApp())
							{
								//Upload the exported file for sharing
								Intent intent = new Intent();
								intent.setClass(EditRoadSectionSuperItemActivity.this, ShareDataUploadActivity.class);
								intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
								intent.putExtra("ShareFilePath", strExportFile);
								EditRoadSectionSuperItemActivity.this.startActivity(intent);
							}
							else
							{
								//Export shared files to other apps
								Intent intent = new Intent(Intent.ACTION_SEND);  
								intent.setType("*/*");
								intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));  
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
								
								// AppUtils.getFileUri turns the exported path into the Uri
								// attached as EXTRA_STREAM.
								Uri uri = AppUtils.getFileUri(EditRoadSectionSuperItemActivity.this, new File(strExportFile)); 
								intent.putExtra(Intent.EXTRA_STREAM, uri);  

								startActivity(Intent.createChooser(intent, getTitle())); 
							}							
		    			}

		    			// Choosing No leaves the setting untouched, even if the checkbox was
		    			// changed.
		    			@Override
		    			public void onNegativeClick(View v, DialogInterface dialog, int which)
		    			{}
		    		}).showQuietly();
                }
                else
                {
                	showToastById(R.string.string_prompt_export_file_succeed);
                }

                break;
                
            // Failure toast, then the wait overlay is hidden as in the other end states.
            case 8:		//export failed
            	showToastById(R.string.string_prompt_export_file_failed);

            	((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
                
            default:
                break;
            }
        }
    };	
}
