/*
 * Edits a road's flat curve design on a two-page pager and runs calculation and import work
 * against the shared MultiStakeRoadManage instance. Page 0 is the curve editor and page 1 a
 * preview of the same road design. Slow work runs on background threads that post numbered
 * messages to messageHandler. The handler shows or hides the waiting overlay, refreshes the
 * fragments, shows toasts, or opens the check-calculation screen. Imports go through a
 * format-import activity whose result returns in onActivityResult, and finish saves pending
 * calculation changes unless the waiting overlay is still up.
 */
package com.melvilor.survey.road;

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
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.RoadFlatCurveFormat;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;

public class DesignFlatCurveActivity extends CommonBaseFragmentActivity
    implements View.OnClickListener, ViewPager.OnPageChangeListener
{
  /**
   * Holds the pages in the order they are added (curve editor, then preview); onActivityResult and
   * onPageScrolled look up the active page by the pager's current index.
   */
  private CommonFragmentAdapter fragmentAdapter;
  
  private RoadFlatCurveFragment curveFragment = null;

  private RoadPreviewFragment previewFragment = null;

  private void initViews()
  {
    setViewVisibility(R.id.button_Add, View.VISIBLE);
    setViewVisibility(R.id.button_Import, View.VISIBLE);

    setClickListener(R.id.button_OK, this);
    setClickListener(R.id.button_Add, this);
    setClickListener(R.id.button_Import, this);

    setViewVisibility(R.id.button_OK, View.VISIBLE);
    setViewText(R.id.button_OK, getString(R.string.button_calculate));
    setViewVisibility(R.id.editText_Name, View.GONE);

    fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
    
    this.curveFragment = new RoadFlatCurveFragment();
    fragmentAdapter.addFragment(this.curveFragment);

    this.previewFragment = new RoadPreviewFragment();
    this.previewFragment.setPreviewType(1);
    this.previewFragment.setRoadDesign(MultiStakeRoadManage.getInstance());
    fragmentAdapter.addFragment(this.previewFragment);
    

    NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
    viewPager.setAdapter(fragmentAdapter);
    viewPager.addOnPageChangeListener(this);
    viewPager.setCurrentItem(0);

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
    tabLayout.setupWithViewPager(viewPager);

    // With a single page, the pager is locked, the tab strip is hidden and that page's title
    // becomes the screen title.
    if (fragmentAdapter.getCount() <= 1)
    {
      setPageTitle(fragmentAdapter.getItem(0).getTitle());
      viewPager.setNoScroll(true);
      tabLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The handler is created without a Looper, so it binds to the thread that builds the activity
   * and its cases may touch views. Codes: 1 show overlay; 2 hide overlay and refresh editor; 3
   * recalculate for preview; 5 import succeeded; 6 import failed; 7 export finished, offer
   * sharing; 8 export failed; 9 calculation error toast; 10 refresh and open the check screen.
   */
  private Handler messageHandler = new Handler()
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
          if (null != curveFragment)
          {
            curveFragment.refresh();
          }
          break;

        case 3:
        {
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
          // Uses the same arguments as startCalculate (integral mark, interval -1.0), but here the
          // calculation runs directly inside the handler callback rather than on a worker thread.
          MakeType makeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
          double mileageInterval = -1.0;

          MultiStakeRoadManage.getInstance().calculateDesign(makeType, mileageInterval, 0.0);
          previewFragment.refresh();

          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
        }
          break;

        case 5:
          // 导入完成
          curveFragment.setDesignTypeText(MultiStakeRoadManage.getInstance().getRoadDesignType());
          curveFragment.refresh();

          showToastById(R.string.string_prompt_import_file_succeed);

          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
          break;

        case 6:
          showToastById(R.string.note_import_fail);
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
          break;

        case 7:
        {
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

          Bundle bundle = msg.getData();

          String filePath = bundle.getString("FileSharePath");

          // The null check comes before isUsbPath is called; the share dialog appears only for a
          // non-empty path that is not on USB, and any other path gets just the success toast.
          if (null != filePath && !UsbFileUtils.isUsbPath(filePath) && filePath.length() > 0)
          {
            LayoutInflater shareLayoutInflater = getLayoutInflater();
            LinearLayout layout = (LinearLayout) shareLayoutInflater.inflate(R.layout.layout_custom_affirm_dialog, null);

            TextView textViewMsg = (TextView) layout.findViewById(R.id.textView_Message);
            textViewMsg.setText(R.string.string_prompt_export_file_and_share);

            final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox_Affirm);
            // The checkbox starts from the stored setting, so the user's last choice is shown
            // again.
            checkBox.setChecked(SettingsStore.getInstance().isExportShareApp());
            checkBox.setText(getString(R.string.string_share_third_party_software));
            new MessageDialog(DesignFlatCurveActivity.this, layout, getString(R.string.string_prompt),
                getString(R.string.button_yes), getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener()
                {
                  @Override
                  public void onPositiveClick(View view, DialogInterface dialog, int which)
                  {
                    // The setting is written and saved only when the checkbox differs from it; the
                    // saved value then chooses between the system share chooser and the in-app
                    // upload screen.
                    if (SettingsStore.getInstance().isExportShareApp() != checkBox.isChecked())
                    {
                      SettingsStore.getInstance().setExportShareApp(checkBox.isChecked());
                      SettingsStore.getInstance().saveConfig();
                    }
                    if (SettingsStore.getInstance().isExportShareApp())
                    {
                      // 启动外部分享APP
                      Intent intent = new Intent(Intent.ACTION_SEND);
                      intent.setType("*/*");

                      intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(DesignFlatCurveActivity.this, new File(filePath)));

                      startActivity(Intent.createChooser(intent, getTitle()));
                    }
                    else
                    {
                      Intent intent = new Intent();
                      intent.setClass(DesignFlatCurveActivity.this, ShareDataUploadActivity.class);
                      intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                      intent.putExtra("ShareFilePath", filePath);

                      startActivity(intent);
                    }
                  }

                  @Override
                  public void onNegativeClick(View view, DialogInterface dialog, int which)
                  {

                  }
                }).showQuietly();
          }
          else
          {
            showToastById(R.string.string_prompt_export_file_succeed);
          }
        }

          break;

        case 8:
          showToastById(R.string.string_prompt_export_file_failed);
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
          break;

        case 9:
          showToastById(R.string.string_prompt_line_calculate_error);
          if (null != curveFragment)
          {
            curveFragment.refresh();
          }
          break;

        case 10:
          {
            if (null != curveFragment)
            {
              curveFragment.refresh();
            }

            ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

            Intent intent = new Intent();
            intent.setClass(DesignFlatCurveActivity.this, RoadCheckCalculateActivity.class);
            // Tells the check-calculation screen that it was opened from the flat curve editor.
            intent.putExtra("FlatCurve", true);
            startActivity(intent);
          }
          break;
      }
    }
  };

  /**
   * Worked cases: on SUCCEED, the thread posts 1 and then 10. On ERROR_TYPE_LENGTH_INVALID, it
   * posts 1, 9 and 10, so the error toast shows and the check screen still opens. On any other
   * error, it posts 1, 9 and 2, which hides the overlay and refreshes the editor.
   */
  private void startCalculate()
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        messageHandler.sendEmptyMessage(1);
        RoadErrorType errorType = MultiStakeRoadManage.getInstance().calculateDesign(MakeType.MAKE_TYPE_INTEGRAL_MARK, -1.0, 0.0);

        if (RoadErrorType.SUCCEED != errorType)
        {
          messageHandler.sendEmptyMessage(9);
        }

        if (RoadErrorType.SUCCEED == errorType || RoadErrorType.ERROR_TYPE_LENGTH_INVALID == errorType)
        {
          messageHandler.sendEmptyMessage(10);
        }
        else
        {
          messageHandler.sendEmptyMessage(2);
        }
      }
    }).start();

  }

  private void startImport()
  {
    Intent intent = new Intent();
    // Passes the flat-curve format type so the import screen works with that data format.
    intent.putExtra("DataFormatType", RoadFlatCurveFormat.getInstance().getFormatType().getValue());
    if (AppUtils.getSettings().isProjectRetained())
    {
      intent.setClass(this, DataFormatImportActivityV2.class);
    }
    else
    {
      intent.setClass(this, DataFormatImportActivity.class);
    }

    // Request code 257 is matched in onActivityResult, where the imported file is read.
    startActivityForResult(intent, 257);
  }

  @Override
  public void finish()
  {
    // While the overlay is visible, closing is refused; only handler messages hide it, so the
    // screen stays open until the running work reports back.
    if (((CustomWaittingLayout) findViewById(R.id.waittingLayout)).getVisibility() == View.VISIBLE)
    {
      return;
    }

    // Saves only when the calculation-changed flag is set.
    if (MultiStakeRoadManage.getInstance().isCalcChange())
    {
      MultiStakeRoadManage.getInstance().save();
    }

    super.finish();
  }

  @Override
  public void onActivityResult(int iRequestCode, int resultCode, Intent data)
  {
    // The result is first forwarded to the current page's fragment. The request code is masked to
    // its low 16 bits because the support FragmentActivity packs a fragment index into the high
    // bits of requests that fragments start. Example: a fragment's 282 arrives with high bits set,
    // and & 0xFFFF restores 282.
    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
    CommonV4Fragment mFragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
    mFragment.onActivityResult((iRequestCode & 0xFFFF), resultCode, data);

    // Only result code 998 with a data Intent is acted on here; any other result is handled only
    // by the fragment.
    if (998 == resultCode && null != data)
    {

      if (282 == (iRequestCode & 0xFFFF))
      {
        // Missing extras default to integral mark and interval 0.0. Both values are stored in the
        // stakeout config before the recalculation, which follows the same message sequence as
        // startCalculate.
        MakeType makeType = MakeType.fromValue(data.getIntExtra("MakeType", MakeType.MAKE_TYPE_INTEGRAL_MARK.getValue()));
        double mileageInterval = data.getDoubleExtra("MileageInterval", 0.0);

        RoadStakeoutConfig.getInstance().setMakeType(makeType);
        RoadStakeoutConfig.getInstance().setMileageInterval(mileageInterval);
        RoadStakeoutConfig.getInstance().save();

        new Thread(new Runnable()
        {
          public void run()
          {
            messageHandler.sendEmptyMessage(1);
            RoadErrorType errorType = MultiStakeRoadManage.getInstance().calculateDesign(makeType, mileageInterval, 0.0);

            if (RoadErrorType.SUCCEED != errorType)
            {
              messageHandler.sendEmptyMessage(9);
            }
            if (RoadErrorType.SUCCEED == errorType || RoadErrorType.ERROR_TYPE_LENGTH_INVALID == errorType)
            {
              messageHandler.sendEmptyMessage(10);
            }
            else
            {
              messageHandler.sendEmptyMessage(2);
            }
          }
        }).start();
      }
      else if (257 == (iRequestCode & 0xFFFF))
      {
        final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
        final String rootPath = data.getStringExtra("RootPath");

        new Thread(new Runnable()
        {
          public void run()
          {
            // A missing file, or a path already present in RoadLibraryIndex, ends the thread
            // before message 1 is sent, so no overlay and no toast appear.
            File file = new File(rootPath);
            if (!file.exists())
            {
              return;
            }

            if (null != RoadLibraryIndex.getInstance().findItem(rootPath))
            {
              return;
            }

            messageHandler.sendEmptyMessage(1);

            // A failed import posts 6 and a successful one posts 5; both messages hide the
            // overlay.
            if (!RoadFlatCurveFormat.getInstance().importData(formatKeyId, rootPath))
            {
              messageHandler.sendEmptyMessage(6);
              return;
            }

            messageHandler.sendEmptyMessage(5);
          }
        }).start();
      }
      else if (243 == (iRequestCode & 0xFFFF))
      {
        data.getIntExtra("FormatKeyId", -1);
        data.getStringExtra("RootPath");
      }
    }
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.button_OK:
        startCalculate();
        break;

      case R.id.button_Import:
        startImport();
        break;

      case R.id.button_Add:
        // Adding an item is handled entirely by the curve editor fragment.
        this.curveFragment.addItem();
        break;

      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_common_fragment_library);

    setPageTitle(getString(R.string.title_road_flat_curve));

    initViews();
  }

  public void onPageScrollStateChanged(int arg0)
  {

  }

  public void onPageScrolled(int arg0, float arg1, int arg2)
  {
    NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
    CommonV4Fragment mFragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
    // Recomputed on each scroll callback from the current page: on the preview page, swiping is
    // locked and the button bar is hidden.
    viewPager.setNoScroll(mFragment == previewFragment);

    setViewVisibility(R.id.linearLayout_Button, mFragment == previewFragment ? View.GONE : View.VISIBLE);

    if (mFragment == this.previewFragment && MultiStakeRoadManage.getInstance().isCalcChange())
    {
      // Entering the preview with uncalculated changes triggers message 3, so the preview
      // refreshes with recalculated data.
      messageHandler.sendEmptyMessage(3);
    }

    if (null != this.previewFragment)
    {
      // The preview draws only while it is the current page.
      this.previewFragment.setDisplayDraw(mFragment == previewFragment);
    }
  }

  public void onPageSelected(int arg0)
  {

  }

}
