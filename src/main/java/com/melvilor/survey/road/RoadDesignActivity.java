/*
 * Hosts road design editing in a two-page pager: a design page and a preview page that draws the
 * MultiStakeRoadManage singleton, which both pages and this activity share. The check button runs
 * calculateDesign on a worker thread and reports back through messageHandler codes that show or
 * hide the waiting layout, toast errors, or open RoadCheckCalculateActivity. Moving to the preview
 * page recalculates on the UI thread when the road was edited or has no nodes. Closing goes
 * through finish, which first hides the custom input, ignores the call while waiting, and offers
 * to save unsaved edits; saving validates the name and returns result 998.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class RoadDesignActivity extends CommonBaseFragmentActivity
    implements View.OnClickListener, ViewPager.OnPageChangeListener {
  private final int pageIndexDesign = 0;
  private final int pageIndexPreview = 1;
  private final int pageIndexSave = 2;
  private CommonFragmentAdapter fragmentAdapter;

  /**
   * Kept so the page callbacks can tell the preview page apart by reference and switch its drawing
   * on or off.
   */
  private RoadPreviewFragment previewFragment = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_common_fragment_library);
    setTitleText(getString(R.string.title_road_design));
    initViews();
  }

  private void initViews() {
    setOnClickById(R.id.button_OK, this);
    setOnClickById(R.id.button_Add, this);
    setVisibilityById(R.id.button_Add, View.VISIBLE);
    setTextById(R.id.button_Add, getString(R.string.button_check));
    setTextById(R.id.button_OK, getString(R.string.button_save));
    // The name field is seeded from the singleton, so it shows the road name already stored there.
    setTextById(R.id.editText_Name, MultiStakeRoadManage.getInstance().getRoadName());

    // viewpager指示
    fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
    fragmentAdapter.addFragment(new RoadDesignFragment());
    previewFragment = new RoadPreviewFragment();
    // The preview draws the same singleton that the check and save paths work on.
    previewFragment.setRoadDesign(MultiStakeRoadManage.getInstance());
    fragmentAdapter.addFragment(previewFragment);

    NoScrollViewPager viewpager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
    viewpager.setAdapter(fragmentAdapter);
    viewpager.addOnPageChangeListener(this);
    viewpager.setCurrentItem(0);

    TabLayout layout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
    layout.setupWithViewPager(viewpager);

    // 若仅存在一个Fragment，隐藏tab并禁用左右滑动
    if (fragmentAdapter.getCount() <= 1) {
      setTitleText(fragmentAdapter.getItem(0).getTitle());
      viewpager.setNoScroll(true);
      layout.setVisibility(View.GONE);
    }

    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    // The custom input view is optional in the layout and used only when SettingsStore reports
    // support; then the name field and every page bind to it.
    if (inputViewCustom != null) {
      if (SettingsStore.getInstance().isSupported()) {
        setInputViewById(R.id.editText_Name, inputViewCustom);

        for (int i = 0; i < fragmentAdapter.getCount(); i++) {
          fragmentAdapter.getItem(i).bindInputView(inputViewCustom);
        }
      }
    }
  }

  private static final int REQUEST_CODE_FILE_SELECT = 257;

  private void openFileSelector() {
    Intent intent = new Intent(this, FileSelectActivity.class);

    ArrayList<String> fileFormatList = new ArrayList<>();
    fileFormatList.add(
        StringUtils.format2(
            "%s(%s)(*.txt,*.csv)",
            getString(R.string.label_format_name_power_magnic),
            getString(R.string.label_format_name_power_magnic_centerline)));
    fileFormatList.add(
        StringUtils.format2(
            "%s(%s)(*.txt,*.csv)",
            getString(R.string.label_format_name_power_magnic),
            getString(R.string.label_format_name_power_magnic_vertical_ip)));
    fileFormatList.add(
        StringUtils.format2(
            "%s(%s)(*.txt)",
            getString(R.string.label_format_name_power_magnic),
            getString(R.string.label_format_name_power_magnic_superelevation)));

    intent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
    intent.putStringArrayListExtra("FileFormatList", fileFormatList);

    RoadDesignActivity.this.startActivityForResult(intent, REQUEST_CODE_FILE_SELECT);
  }

  private void saveRoad() {
    // Checks run in order: null or empty name, then a line break in the name, then at least one
    // item; each failure shows a toast and returns with the activity left open, and only after all
    // pass is the name written to the singleton.
    String strName = getTextById(R.id.editText_Name);

    // 检查名称合法性
    if (strName == null || strName.isEmpty()) {
      showToastById(R.string.string_prompt_input_name_null);
      requestFocusById(R.id.editText_Name);
      return;
    }

    if (StringUtils.containsLineBreak(strName)) {
      showToastById(R.string.string_prompt_name_error);
      requestFocusById(R.id.editText_Name);
      return;
    }

    if (MultiStakeRoadManage.getInstance().getItemCount() <= 0) {
      showToastById(R.string.toast_road_input_flat_curve);
      return;
    }

    MultiStakeRoadManage.getInstance().setRoadName(strName);

    Intent intent = new Intent();
    // Returns the caller's Position extra, -1 when absent, under result code 998.
    intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
    setResult(998, intent);

    // super.finish bypasses the overridden finish below, so no save prompt appears after a
    // successful save.
    super.finish();
  }

  /**
   * Clears the shared road data before closing, again through super.finish to skip the prompt.
   */
  private void discardAndFinish() {
    MultiStakeRoadManage.getInstance().clear();
    super.finish();
  }

  @Override
  public void finish() {
    // Closing works in stages: a visible custom input is only hidden, the call is ignored while
    // the waiting layout shows, then edits trigger a save prompt and an unedited road is discarded
    // directly.
    View viewCustomInput = findViewById(R.id.inputViewCustom);
    if (viewCustomInput != null) {
      if (viewCustomInput.getVisibility() == View.VISIBLE) {
        viewCustomInput.setVisibility(View.GONE);
        return;
      }
    }

    CustomWaittingLayout viewWaittingLayout =
        (CustomWaittingLayout) findViewById(R.id.waittingLayout);
    if (viewWaittingLayout.getVisibility() == View.VISIBLE) return;

    if (MultiStakeRoadManage.getInstance().isEditChange()) {
      // 提示是否保存
      MessageDialog dialog =
          new MessageDialog(
                  this,
                  R.string.string_prompt,
                  R.string.dialog_message_save_road,
                  R.string.button_save,
                  R.string.button_no)
              .setListener(
                  new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onNegativeClick(
                        final View v, final DialogInterface dlg, final int which) {
                      discardAndFinish();
                    }

                    @Override
                    public void onPositiveClick(
                        final View v, final DialogInterface dlg, final int which) {
                      // Reuses the save button path; if saveRoad rejects the name or data, the
                      // activity stays open.
                      onClick(findViewById(R.id.button_OK));
                    }
                  });

      dialog.showQuietly();
    } else {
      discardAndFinish();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // On each configuration change the input view is hidden; in landscape it is rebound, while in
    // portrait null is bound to the name field and every page, turning the custom input off until
    // the device turns back.
    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (inputViewCustom != null) {
      if (SettingsStore.getInstance().isSupported()) {
        inputViewCustom.setVisibility(View.GONE);
        inputViewCustom = (AppUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
            ? inputViewCustom
            : null;
        setInputViewById(R.id.editText_Name, inputViewCustom);
        for (int i = 0; i < fragmentAdapter.getCount(); i++) {
          fragmentAdapter.getItem(i).bindInputView(inputViewCustom);
        }
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Forwards each result to the page currently shown, not to all pages. The mask keeps the low
    // 16 bits, stripping any fragment index FragmentActivity packs into the high bits; for example
    // 0x10101 becomes 0x101, which is 257.
    ViewPager viewpager = (ViewPager) findViewById(R.id.viewPager_Fragment);
    fragmentAdapter
        .getItem(viewpager.getCurrentItem())
        .onActivityResult(requestCode & 0xFFFF, resultCode, intent);
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
    // Runs on every scroll callback, so the state follows whichever page is current: the preview
    // locks swiping, hides the save and check buttons and turns drawing on, and any other page
    // undoes this.
    NoScrollViewPager viewpager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
    CommonV4Fragment viewFragment = fragmentAdapter.getItem(viewpager.getCurrentItem());

    viewpager.setNoScroll(viewFragment == previewFragment);

    // 检查画面不显示 “保存/检测” 按钮
    setVisibilityById(
        R.id.linearLayout_Button,
        (viewFragment == previewFragment) ? View.GONE : View.VISIBLE);
    // The recalculation is posted as message 3 rather than run here, and only when isEditChange
    // reports edits or no road nodes exist yet.
    if (viewFragment == previewFragment) {
      if (MultiStakeRoadManage.getInstance().isEditChange()
          || MultiStakeRoadManage.getInstance().getRoadNodeCount() <= 0) {
        messageHandler.sendEmptyMessage(3);
      }
    }

    if (previewFragment != null)
      previewFragment.setDisplayDraw((viewFragment == previewFragment) ? true : false);
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {}

  @Override
  public void onPageSelected(int arg0) {}

  @Override
  public void onClick(View v) {
    // Only the save and check buttons are handled; any other id falls through the switch.
    switch (v.getId()) {
      case R.id.button_OK:
        saveRoad();
        break;

      case R.id.button_Add:
        {
          // 开始计算
          final Thread thread =
              new Thread(
                  new Runnable() {
                    @Override
                    public void run() {
                      // Message 1 shows the waiting layout before the calculation starts.
                      messageHandler.sendEmptyMessage(1);
                      RoadErrorType errorResult =
                          MultiStakeRoadManage.getInstance()
                              .calculateDesign(MakeType.MAKE_TYPE_INTEGRAL_MARK, -1, 0.0);

                      // SUCCEED sends only message 10; ERROR_TYPE_LENGTH_INVALID sends 9 then 10,
                      // so the error toast appears and the check screen still opens; any other
                      // error sends 9 then 2, hiding the waiting layout and staying here.
                      if (RoadErrorType.SUCCEED != errorResult) {
                        // 计算错误
                        /** Calculation is incorrect */
                        messageHandler.sendEmptyMessage(9);
                      }

                      if (RoadErrorType.SUCCEED != errorResult
                          && RoadErrorType.ERROR_TYPE_LENGTH_INVALID != errorResult) {
                        // 计算出错，返回原画面
                        messageHandler.sendEmptyMessage(2);
                      } else {
                        // 计算成功，进入数据检查画面
                        messageHandler.sendEmptyMessage(10);
                      }
                    }
                  });

          thread.start();
        }
    }
  }

  /**
   * Created while the activity instance is constructed on the main thread, so the no-argument
   * Handler binds to the main looper and messages sent from the worker thread are handled on the
   * UI thread, where views may be changed.
   */
  private Handler messageHandler =
      new Handler() {

        @Override
        public void handleMessage(final Message msg) {
          switch (msg.what) {
            case 1:
              ((CustomWaittingLayout) findViewById(R.id.waittingLayout))
                  .setVisibility(View.VISIBLE);
              break;

            case 2:
              ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
              break;

            case 3:
              ((CustomWaittingLayout) findViewById(R.id.waittingLayout))
                  .setVisibility(View.VISIBLE);
              // Unlike the check button, this recalculates synchronously on the UI thread, then
              // redraws the preview and hides the waiting layout.
              MultiStakeRoadManage.getInstance()
                  .calculateDesign(MakeType.MAKE_TYPE_INTEGRAL_MARK, -1, 0.0);
              previewFragment.refreshView();
              ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
              break;

              /** Data import succeeded */
            case 5:
              showToastById(R.string.string_prompt_import_file_succeed);
              ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
              break;

              /** Import failed */
            case 6:
              showToastById(R.string.note_import_fail);
              ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
              break;

              /** Calculation is incorrect */
            case 9:
              // Shows a toast only; the waiting layout is hidden by the message 2 or 10 that
              // follows.
              showToastById(R.string.string_prompt_line_calculate_error);
              break;
            case 10:
              ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
              // Hides the waiting layout and opens the check screen with plain startActivity, so
              // no result comes back here.
              Intent intent = new Intent();
              intent.setClass(RoadDesignActivity.this, RoadCheckCalculateActivity.class);
              RoadDesignActivity.this.startActivity(intent);
              break;
            default:
              break;
          }
        }
      };
}
