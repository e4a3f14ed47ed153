/*
 * Hosts a tabbed pager of point fragments, picking the tabs from a mode read out of the launching
 * intent, and relays the fragments' callbacks to the UI through one Handler. Fragments call the
 * OperationListener methods (setBusy, onProgress, onImportDone, onExportReady and others), and
 * each posts a numbered message. handleMessage then shows or hides the waiting overlay, shows
 * toasts, re-enables the display-mode toggle and resets the shared busy flag. The busy flag is set
 * only by tapping a progress-enabled overlay; onProgress and the share step check it. finish()
 * lets the overlay, the input view and the current fragment consume back presses before it saves
 * stake points and clears the importer.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.format.PointDataImportPreviewActivity;
import com.melvilor.project.format.SurveyFormatImporter;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class PointLibraryActivityV2
    extends CommonBaseFragmentActivity
    implements PointCommonFragment.OperationListener
{
  public static ArrayList<Long> selectedPointIds = null;
  /**
   * Read from the intent in onCreate; it decides which fragments become tabs and which tab the
   * delayed message -1 opens.
   */
  private PointLibraryMode libraryMode = PointLibraryMode.MODE_NULL;
  /**
   * Stays null until onCreate builds it, which is why several callbacks return early when it is
   * null.
   */
  private CommonFragmentAdapter pagerAdapter;
  /**
   * Assigned only in MODE_POINT_STAKEOUT; while it is non-null, onPageScrolled locks swiping on
   * that page and feeds it the current stake points.
   */
  private StakePointPreviewFragment stakePreviewFragment = null;
  /**
   * -1 means nothing has been reported yet, so the first onProgress value always posts; onFinished
   * resets it so the next operation starts fresh.
   */
  private int lastProgress = -1;

  /**
   * Set true only by tapping the waiting overlay when it was shown with progress. While true,
   * onProgress returns false and message 11 skips opening the share screen; most handler cases
   * clear it.
   */
  protected boolean busy = false;

  /**
   * Static, so the list/grid choice is shared by every instance in the process and is reapplied to
   * each list page as the pager scrolls.
   */
  private static boolean gridDisplayMode = false;

  @Override
  public void setBusy(boolean bBusy)
  {
    // The flag does not set busy directly; message 5 shows the overlay, and true makes a tap on it
    // set busy. Example: setBusy(true), user taps, and the next onProgress returns false.
    Bundle bundle = new Bundle();
    bundle.putBoolean("ShowProgress", bBusy);

    Message message = new Message();
    message.what = 5;
    message.setData(bundle);
    messageHandler.sendMessage(message);
  }

  @Override
  public void refreshList()
  {
    // Message 10 calls the current fragment's onBackPressed and then clears the waiting state.
    messageHandler.sendEmptyMessage(10);
  }

  @Override
  public void onDataChanged()
  {
    // Marks every page except the current one as ready; the current page is handled by its caller.
    // Example: with three tabs and tab 1 showing, only tabs 0 and 2 are marked.
    if (pagerAdapter == null) {
      return;
    }

    ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      if (i == viewPage.getCurrentItem()) {
        continue;
      }
      CommonV4Fragment fragment = pagerAdapter.getItem(i);
      if (fragment instanceof PointCommonFragment) {
        ((PointCommonFragment) fragment).markListReady();
      }
    }
  }

  @Override
  public void onFinished(boolean success) {
    // Resetting lastProgress lets the next operation's first report post even if it repeats the
    // last value; success posts 0 (import succeeded), failure posts 1.
    lastProgress = -1;
    messageHandler.sendEmptyMessage(success ? 0 : 1);
  }

  @Override
  public void finish() {
    // Back is swallowed entirely while the waiting overlay is visible, so an operation cannot be
    // left mid-run.
    View waittingLayout = findViewById(R.id.waittingLayout);
    if ((waittingLayout != null) && (waittingLayout.getVisibility() == View.VISIBLE)) {
      return;
    }

    // A visible input view only gets hidden; the activity stays open until the next back press.
    View inputView = findViewById(R.id.inputViewCustom);
    if ((inputView != null) && (inputView.getVisibility() == View.VISIBLE)) {
      inputView.setVisibility(View.GONE);

      return;
    }

    if (pagerAdapter != null) {
      ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);

      boolean isPCF = pagerAdapter.getItem(viewPage.getCurrentItem()) instanceof PointCommonFragment;
      // The current fragment may consume back itself, for example to leave an inner state, and
      // then the activity stays open.
      if (isPCF && ((PointCommonFragment) pagerAdapter.getItem(viewPage.getCurrentItem())).onBackPressed()) {
        return;
      }

      if (isPCF) {
        ((PointCommonFragment) pagerAdapter.getItem(viewPage.getCurrentItem())).onDataRefreshed();
      }

    }

    // Reached only when nothing above consumed the call; stake points are saved and imported
    // points cleared on every real exit, whatever the mode.
    StakeoutManager.getInstance().saveStakePoints();

    SurveyFormatImporter.getInstance().clearPoints();

    super.finish();
  }

  @Override
  public void onNothingToDo()
  {
    // Hiding the input view first keeps finish() from merely hiding it and returning.
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results go only to the page currently showing, including this activity's own requests 205
    // and 316.
    if (pagerAdapter == null) {
      return;
    }

    ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
    CommonV4Fragment fragment = pagerAdapter.getItem(viewPage.getCurrentItem());
    // Keeps only the low 16 bits of the request code. Example: 0x000100CD becomes 0xCD, which is
    // 205.
    fragment.onActivityResult(requestCode & 0x0000ffff, resultCode, data);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
      CommonV4Fragment fragment = pagerAdapter.getItem(i);
      // Only fragments whose view exists are refreshed, since pages the pager has not created have
      // nothing to redraw.
      if (fragment instanceof PointCommonFragment && fragment.getView() != null) ((PointCommonFragment) fragment).refreshAdapter();
    }

    // 输入框
    CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (inputView != null) {
      // 先隐藏;
      if (SettingsStore.getInstance().isSupported()) {
        inputView.setVisibility(View.GONE);
        // After hiding the input view, each fragment is rebound: layout type 2 gets the view and
        // any other layout gets null.
        CustomInputView inputView1 = (AppUtils.getLayoutType() == 2) ? inputView : null;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          CommonV4Fragment fragment = pagerAdapter.getItem(i);
          fragment.bindInputView(inputView1);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_point_library_v2);

    // 获取信息
    Intent intent = this.getIntent();
    // If the extra is missing, -1 is passed to fromValue; any mode the switch below does not list
    // falls to the default single tab.
    libraryMode = PointLibraryMode.fromValue(intent.getIntExtra("PointLibraryMode", -1));

    // 列表查看/网格查看切换
    setClickListener(R.id.linearLayout_DisplayMode, new View.OnClickListener() {

      @Override
      public void onClick(View arg0)
      {
        ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment fragment = pagerAdapter.getItem(viewPage.getCurrentItem());
        if (!(fragment instanceof PointListCommonFragment)) {
          return;
        }

        PointListCommonFragment listFragment = (PointListCommonFragment) fragment;
        // The new value is not the negation of the old one: it is true whenever the list is not
        // selecting points and false while it is, so during selection the tap forces list mode.
        gridDisplayMode = !listFragment.isSelectingPoints();
        // The icon and display row change only when the fragment accepts the mode; the display row
        // shows only in list mode, on a PointLibraryFragment, and when the app does not hide it.
        if (listFragment.setListMode(gridDisplayMode)) {
          ((ImageView) findViewById(R.id.imageButton_Mode))
              .setImageResource(gridDisplayMode ? R.drawable.icon_point_mode_grid : R.drawable.icon_point_mode_list);
          setViewVisibility(R.id.linearLayout_Display,
              gridDisplayMode || AppUtils.isHideDisplay() || (!(fragment instanceof PointLibraryFragment)) ? View.GONE
                  : View.VISIBLE);
        }
      }
    });

    ((RadioButton) findViewById(R.id.radioButtonNEh))
        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Radio listeners also fire when a button is unchecked, so only the checked one
            // applies its index: NEh is 0, BLH is 1.
            if (isChecked) {
              ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
              CommonV4Fragment fragment = pagerAdapter.getItem(viewPage.getCurrentItem());
              if (fragment instanceof PointLibraryFragment) {
                ((PointLibraryFragment) fragment).setPointIndex(0);
              }
            }
          }
        });

    ((RadioButton) findViewById(R.id.radioButtonBLH))
        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
              CommonV4Fragment fragment = pagerAdapter.getItem(viewPage.getCurrentItem());
              if (fragment instanceof PointLibraryFragment) {
                ((PointLibraryFragment) fragment).setPointIndex(1);
              }
            }
          }
        });

    // 设置分页
    pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
    // Tab order matters because message -1 selects the starting tab by index. Example: stakeout
    // builds library 0, stake points 1 and preview 2, then opens tab 1.
    switch (libraryMode) {
      case MODE_NULL: {
        PointLibraryFragment pointLibraryFragment = new PointLibraryFragment(this);
        if ((AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_TX_INFI_SURVEY)
            || (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_INFI_SURVEY)) {
          // Only for the two app ids checked here does the library tab get selection options, with
          // option 0 and the return-to-main flag.
          pointLibraryFragment.setSelectionOptions(0, intent.getBooleanExtra("ReturnToSurveyMain", false));
        }
        pagerAdapter.addFragment(pointLibraryFragment); // 全部
      }
      break;
      case MODE_POINT_STAKEOUT: {
        setActivityTitle(getString(R.string.title_point_stakeout));
        boolean returnMain = intent.getBooleanExtra("ReturnToSurveyMain", false);
        PointLibraryFragment pointLibraryFragment = new PointLibraryFragment(this);
        pointLibraryFragment.setSelectionOptions(1, returnMain);
        PointLibraryStakePointFragment stakePointFragment = new PointLibraryStakePointFragment(this);
        stakePointFragment.setReturnMode(returnMain);
        pagerAdapter.addFragment(pointLibraryFragment);
        pagerAdapter.addFragment(stakePointFragment); // 待测点
        // This is the only place stakePreviewFragment is assigned, so the scroll lock applies in
        // stakeout mode alone.
        stakePreviewFragment = new StakePointPreviewFragment(this);
        stakePreviewFragment.setReturnResult(returnMain);
        pagerAdapter.addFragment(stakePreviewFragment); // 概略预览
      }
      break;
      case MODE_POINT_PILING: {
        setActivityTitle(getString(R.string.title_point_piling));
        PointLibraryPilingPointFragment pointLibraryFragment = new PointLibraryPilingPointFragment(this);
        pagerAdapter.addFragment(pointLibraryFragment); // 待测点
      }
      break;
      case MODE_SELECT_POINT: {
        setActivityTitle(getString(R.string.title_coordinate_select));

        PointLibraryFragment pointLibraryFragment = new PointLibraryFragment(this);
        pointLibraryFragment.setPickingPoint(true);
        pagerAdapter.addFragment(pointLibraryFragment); // 全部
        pagerAdapter.addFragment(new PointLibraryInputFragment(this));  // 输入
      }
      break;
      case MODE_SELECT_STAKE_POINT: {
        setActivityTitle(getString(R.string.title_coordinate_select));

        PointLibraryFragment pointLibraryFragment = new PointLibraryFragment(this);
        pointLibraryFragment.setPickingPoint(true);
        pagerAdapter.addFragment(pointLibraryFragment); // 全部
        PointLibraryStakePointFragment stakePointFragment = new PointLibraryStakePointFragment(this);
        stakePointFragment.setSelectMode(true);
        pagerAdapter.addFragment(stakePointFragment); // 待测点
      }
      break;
      case MODE_SELECT_SURVEY_POINT: {
        setActivityTitle(getString(R.string.title_coordinate_select));

        PointLibraryFragment pointLibraryFragment = new PointLibraryFragment(this);
        pointLibraryFragment.setPickingPoint(true);
        pagerAdapter.addFragment(pointLibraryFragment); // 全部
        pagerAdapter.addFragment(new PointLibrarySurveyFragment(this)); // 测量
      }
      break;
      case MODE_SELECT_INPUT_POINT: {
        setActivityTitle(getString(R.string.title_coordinate_select));

        PointLibraryFragment pointLibraryFragment = new PointLibraryFragment(this);
        pointLibraryFragment.setPickingPoint(true);
        pagerAdapter.addFragment(pointLibraryFragment); // 全部
        pagerAdapter.addFragment(new PointLibraryInputFragment(this));  // 输入
      }
      break;
      case MODE_SELECT_CONTROL_POINT: {
        setActivityTitle(getString(R.string.title_coordinate_select));

        PointLibraryFragment pointLibraryFragment = new PointLibraryFragment(this);
        pointLibraryFragment.setPickingPoint(true);
        pagerAdapter.addFragment(pointLibraryFragment); // 全部
        pagerAdapter.addFragment(new PointLibraryInputFragment(this));  // 输入
        // The control tab exists only in full-menu apps, which is why message -1 picks index 2
        // there and index 1 otherwise.
        if (AppUtils.getAppId().isFullMenuApp()) {
          pagerAdapter.addFragment(new PointLibraryControlFragment(this));  // 起始点
        }
      }
      break;
      case MODE_SELECT_STAKE_POINT_LIST: {
        setActivityTitle(getString(R.string.title_coordinate_batch_select));
        pagerAdapter.addFragment(new PointLibrarySelectStakeListFragment(this));
      }
      break;
      case MODE_SELECT_PILING_POINT_LIST: {
        setActivityTitle(getString(R.string.title_coordinate_batch_select));
        pagerAdapter.addFragment(new PointLibrarySelectPilingListFragment(this));
      }
      break;
      case MODE_SELECT_POINT_LIST: {
        setActivityTitle(getString(R.string.title_coordinate_batch_select));
        pagerAdapter.addFragment(new PointLibrarySelectListFragment(this));
      }
      break;
      case MODE_SELECT_RESTORE_DELETE_POINT: {
        setActivityTitle(getString(R.string.title_restore_data));
        pagerAdapter.addFragment(new PointLibraryRestoreDeletePointFragment(this));
      }
      break;
      default:
        pagerAdapter.addFragment(new PointLibraryFragment(this)); // 全部
        break;
    }

    // 设置适配器
    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
    viewPager.setAdapter(pagerAdapter);
    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
    tabLayout.setupWithViewPager(viewPager);

    // A single tab hides the tab strip.
    if (pagerAdapter.getCount() <= 1) {
      tabLayout.setVisibility(View.GONE);
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
        // The work runs on every scroll callback rather than once per page selection, so it
        // repeats while a swipe is in progress.
        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());

        if (stakePreviewFragment != null) {
          // Swiping is disabled while the preview page is showing, and the preview is reloaded
          // with the stake points each time.
          viewPager.setNoScroll(fragment == stakePreviewFragment);
          if (fragment == stakePreviewFragment) {
            stakePreviewFragment.setPointList(StakeoutManager.getInstance().getStakePoints());
          }
        }

        // setListMode applies the shared grid flag; a false return means the page has no list/grid
        // view, so both display rows are hidden.
        if ((fragment instanceof PointListCommonFragment) && (((PointListCommonFragment) fragment).setListMode(gridDisplayMode))) {
          ((ImageView) findViewById(R.id.imageButton_Mode))
              .setImageResource(gridDisplayMode ? R.drawable.icon_point_mode_grid : R.drawable.icon_point_mode_list);
          setViewVisibility(R.id.linearLayout_DisplayMode, View.VISIBLE);
          setViewVisibility(R.id.linearLayout_Display,
              gridDisplayMode || AppUtils.isHideDisplay() || (!(fragment instanceof PointLibraryFragment)) ? View.GONE
                  : View.VISIBLE);
        }
        else {
          setViewVisibility(R.id.linearLayout_DisplayMode, View.GONE);
          setViewVisibility(R.id.linearLayout_Display, View.GONE);
        }

        fragment.refreshView();
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageSelected(int arg0) {
      }

    });

    // 绑定输入框
    CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    // When input is supported, every tab is bound to the same input view; onConfigurationChanged
    // later rebinds according to layout type.
    if (inputView != null) {
      if (SettingsStore.getInstance().isSupported()) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          CommonV4Fragment fragment = pagerAdapter.getItem(i);
          fragment.bindInputView(inputView);
        }
      }
    }

    // The starting tab is chosen by message -1, posted 100 ms after the pager and its adapter are
    // set up.
    messageHandler.sendEmptyMessageDelayed(-1, 100);
  }

  @SuppressLint("HandlerLeak")
  Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case -1: {
          ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
          // Modes not listed keep tab 0.
          switch (libraryMode) {
            case MODE_POINT_STAKEOUT:
            case MODE_SELECT_STAKE_POINT:
            case MODE_SELECT_SURVEY_POINT:
            case MODE_SELECT_INPUT_POINT:
              viewPager.setCurrentItem(1);
              break;
            case MODE_SELECT_CONTROL_POINT:
              if (AppUtils.getAppId().isFullMenuApp()) {
                viewPager.setCurrentItem(2);
              }
              else {
                viewPager.setCurrentItem(1);
              }
              break;
          }

        }
        break;
        case 0: {
          showToastById(R.string.string_prompt_import_file_succeed);
          setViewEnabled(R.id.linearLayout_DisplayMode, true);
          setViewVisibility(R.id.waittingLayout, View.GONE);
          busy = false;

          ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
          CommonV4Fragment fragment = pagerAdapter.getItem(viewPage.getCurrentItem());
          // The current page is marked and redrawn here, and onDataChanged then marks the other
          // pages.
          if (fragment instanceof PointCommonFragment) {
            ((PointCommonFragment) fragment).markListReady();
          }
          fragment.refreshView();
          onDataChanged();
        }
        break;
        case 1:
          showToastById(R.string.string_prompt_import_file_failed);
          setViewEnabled(R.id.linearLayout_DisplayMode, true);
          setViewVisibility(R.id.waittingLayout, View.GONE);
          busy = false;
          break;
        case 2:
          showToastById(R.string.string_prompt_export_file_succeed);
          setViewEnabled(R.id.linearLayout_DisplayMode, true);
          setViewVisibility(R.id.waittingLayout, View.GONE);
          busy = false;
          break;
        case 3:
          showToastById(R.string.string_prompt_export_file_failed);
          setViewEnabled(R.id.linearLayout_DisplayMode, true);
          setViewVisibility(R.id.waittingLayout, View.GONE);
          busy = false;
          break;
        case 4: {
          setViewVisibility(R.id.waittingLayout, View.GONE);
          setViewEnabled(R.id.linearLayout_DisplayMode, true);
          busy = false;

          // With import preview enabled, points go to the preview screen under request 205, whose
          // result returns to the current fragment through onActivityResult; otherwise the current
          // fragment saves them at once.
          if (SurveyFormatImporter.getInstance().isImportEnabled()) {
            // 跳转预览视图 设定返回代码
            Intent intent = new Intent(PointLibraryActivityV2.this,
                PointDataImportPreviewActivity.class);
            startActivityForResult(intent, 205);
          }
          else {
            ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);

            CommonV4Fragment fragment = pagerAdapter.getItem(viewPage.getCurrentItem());
            if (fragment instanceof PointCommonFragment) {
              ((PointCommonFragment) fragment).saveAllPoints();
            }
          }
        }
        break;
        case 5: {
          setViewEnabled(R.id.linearLayout_DisplayMode, false);
          // Each new wait starts out not cancelled, and the display toggle stays disabled until a
          // finishing message re-enables it.
          busy = false;

          CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
          waittingLayout.setLabel(PointLibraryActivityV2.this.getString(R.string.toast_wait));
          waittingLayout.setVisibility(View.VISIBLE);

          if (msg.getData().getBoolean("ShowProgress")) {
            // The tap handler is swapped each time, so a wait without progress cannot be cancelled
            // by tapping.
            waittingLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                busy = true;
              }
            });
          }
          else {
            waittingLayout.setOnClickListener(null);
          }
        }
        break;
        case 6: {
          CustomWaittingLayout waittingLayout = ((CustomWaittingLayout) findViewById(R.id.waittingLayout));
          // The label is the wait text followed by the percent, for example the wait text, then
          // 42, then %.
          waittingLayout.setLabel(TextFormat.format2("%s%d", getString(R.string.toast_wait),
              msg.getData().getInt("Progress")) + "%");
        }
        break;
        case 7: {
          // Hides only the overlay; busy and the display toggle are left as they are.
          setViewVisibility(R.id.waittingLayout, View.GONE);
        }
        break;
        case 8: {
          ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
          CommonV4Fragment fragment = pagerAdapter.getItem(viewPage.getCurrentItem());

          fragment.refreshView();

          setViewEnabled(R.id.linearLayout_DisplayMode, true);
          setViewVisibility(R.id.waittingLayout, View.GONE);
          busy = false;
        }
        break;
        case 9: {
          setViewEnabled(R.id.linearLayout_DisplayMode, true);
          setViewVisibility(R.id.waittingLayout, View.GONE);
          busy = false;

          // Asks how to treat points whose names already exist. The three checkboxes act as
          // exclusive choices, since checking one unchecks the other two, and leaving all three
          // unchecked is allowed.
          final View view = LayoutInflater.from(AppUtils.context)
              .inflate(R.layout.layout_import_name_repetition_prompt, null, false);

          CheckBox checkBoxReplace = (CheckBox) view.findViewById(R.id.checkBox_Replace);
          CheckBox checkBoxIgnore = (CheckBox) view.findViewById(R.id.checkBox_Ignore);
          CheckBox checkBoxRename = (CheckBox) view.findViewById(R.id.checkBox_Rename);

          checkBoxReplace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if (isChecked) {
                checkBoxIgnore.setChecked(false);
                checkBoxRename.setChecked(false);
              }
            }
          });

          checkBoxIgnore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if (isChecked) {
                checkBoxReplace.setChecked(false);
                checkBoxRename.setChecked(false);
              }
            }
          });

          checkBoxRename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if (isChecked) {
                checkBoxReplace.setChecked(false);
                checkBoxIgnore.setChecked(false);
              }
            }
          });

          new MessageDialog(AppUtils.context, view, getString(R.string.string_prompt),
              getString(R.string.button_continue), getString(R.string.button_cancel))
              .setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                  // 0 means no choice, 1 replace, 2 ignore, 3 rename; because the boxes are
                  // exclusive, at most one check below applies. Cancel does nothing.
                  int importMode = 0;
                  if (((CheckBox) view.findViewById(R.id.checkBox_Replace)).isChecked()) {
                    importMode = 1;
                  }
                  if (((CheckBox) view.findViewById(R.id.checkBox_Ignore)).isChecked()) {
                    importMode = 2;
                  }
                  if (((CheckBox) view.findViewById(R.id.checkBox_Rename)).isChecked()) {
                    importMode = 3;
                  }

                  ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
                  CommonV4Fragment fragment = pagerAdapter.getItem(viewPage.getCurrentItem());
                  if (fragment instanceof PointCommonFragment) {
                    ((PointCommonFragment) fragment).saveAllPointsWithMode(importMode);
                  }
                }

                @Override
                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                }
              }).showQuietly();
        }
        break;
        case 10: {
          ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager_Fragment);
          CommonV4Fragment fragment = pagerAdapter.getItem(viewPage.getCurrentItem());
          if (fragment instanceof PointCommonFragment) {
            ((PointCommonFragment) fragment).onBackPressed();
          }

          setViewEnabled(R.id.linearLayout_DisplayMode, true);
          setViewVisibility(R.id.waittingLayout, View.GONE);
          busy = false;
        }
        break;
        case 11: {
          // The share screen opens only if the wait was not cancelled by a tap; its request 316
          // comes back through onActivityResult.
          if (!busy) {
            Intent intent = new Intent();
            intent.setClass(PointLibraryActivityV2.this, ShareDataUploadActivity.class);
            intent.putExtra("ShareFunctionType", msg.getData().getInt("ShareFunctionType"));
            intent.putExtra("ShareContent", msg.getData().getString("ShareContent"));
            intent.putExtra("ShareFilePath", msg.getData().getString("ShareFilePath"));
            startActivityForResult(intent, 316);
          }

          setViewEnabled(R.id.linearLayout_DisplayMode, true);
          setViewVisibility(R.id.waittingLayout, View.GONE);
          busy = false;
        }
        break;
      }
    }

  };


  @Override
  public void onImportDone() {
    // The import was parsed; message 4 goes to the preview screen or saves directly.
    messageHandler.sendEmptyMessage(4);
  }

  @Override
  public void onOperationFailed() {
    // Message 9 opens the duplicate-name prompt.
    messageHandler.sendEmptyMessage(9);
  }

  @Override
  public void onReloadRequested() {
    // Message 8 redraws the current page and clears the wait.
    messageHandler.sendEmptyMessage(8);
  }

  @Override
  public void onSelectionChanged() {
    // Message 7 hides only the overlay.
    messageHandler.sendEmptyMessage(7);
  }

  @Override
  public void onExportReady(FunctionType functionType, String shareContent, String shareFilePath) {
    Bundle bundle = new Bundle();
    // The share data is packed into a bundle because the message is handled later, after this call
    // has returned.
    bundle.putInt("ShareFunctionType", functionType.getCode());
    bundle.putString("ShareContent", shareContent);
    bundle.putString("ShareFilePath", shareFilePath);

    Message message = new Message();
    message.what = 11;
    message.setData(bundle);
    messageHandler.sendMessage(message);
  }

  @Override
  public boolean onProgress(int nProgress)
  {
    // Once the overlay has been tapped, the call returns false at once and posts nothing.
    if (busy) {
      return false;
    }

    // Only changed values post. Example: reports 10, 10, 11 post twice, for 10 and 11.
    if (lastProgress != nProgress) {
      lastProgress = nProgress;

      Bundle bundle = new Bundle();
      bundle.putInt("Progress", nProgress);

      Message message = new Message();
      message.what = 6;
      message.setData(bundle);
      messageHandler.sendMessage(message);
    }

    return true;
  }
}
