/*
 * Shows one coordinate-system parameter editor, picked by the "FragmentType" extra, fills it from
 * string extras of the launching intent, and hands the edited values back as strings in a result
 * intent with code 998. The keys read in onPageScrolled are the same keys written in onClick, so a
 * result can be passed straight back in. When "EditProjectParameter" is set, onCreate registers
 * this activity as the adjust callback and disables the device coordinate check. In that mode OK
 * applies the projection directly, the handler shows a waiting overlay with progress, and the
 * activity closes with code 100 once adjusting ends; finish() undoes the registration.
 */
package com.melvilor.setting.coordsystem;

import android.annotation.SuppressLint;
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
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.control.IndexValueEvent;

public class EditCoordinateSystemParamItemActivity extends CommonEventBaseFragmentActivity
    implements View.OnClickListener, ViewPager.OnPageChangeListener, CoordSystemSetting.AdjustCallback {
  /**
   * Holds the one fragment added by initFragments; onClick, onActivityResult and onPageScrolled
   * read it back by page index.
   */
  private CommonFragmentAdapter fragmentAdapter;

  /**
   * Set once in onCreate from the "EditProjectParameter" extra; it switches OK from returning a
   * result to applying the projection, and makes finish() revert the callback and coordinate-check
   * changes.
   */
  private boolean editProjectMode = false;

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      switch (msg.what) {
        case 0x01:  // adjusting started
        {
          CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);

          String strText = getString(R.string.toast_wait);
          waittingLayout.setLabel(strText);
          waittingLayout.setVisibility(View.VISIBLE);

        } break;

        case 0x02:                              // adjusting finished
        {
          CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
          waittingLayout.setVisibility(View.GONE);

          // The overlay is hidden first because finish() returns early while it is visible; code
          // 100 tells the caller the projection was applied here instead of returned.
          setResult(100);
          finish();

        } break;

        case 0x03:                              // progress update
        {
          CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);

          // Example: progress 42 gives the wait text followed by "42", and the percent sign is
          // appended on the next line to give "42%".
          String strText = TextFormat.format("%s%d", getString(R.string.toast_wait),
              msg.getData().getInt("Progress"));
          strText += "%";
          waittingLayout.setLabel(strText);

        } break;

        default:
          break;
      }
    }
  };

  /**
   * Builds the pager around the single editor for FragmentType 0 to 6; any other value, including
   * the -1 used when the extra is missing, closes the activity before the pager is set up.
   */
  public void initFragments() {
    setClickListener(R.id.button_OK, this);

    fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

    switch (getIntent().getIntExtra("FragmentType", -1)) {
      case 0:
        fragmentAdapter.addFragment(new EllipsoidFragment());
        break;

      case 1:
        fragmentAdapter.addFragment(new ProjectionFragment());
        break;

      case 2:
        fragmentAdapter.addFragment(new DatumConvertFragment());
        break;

      case 3:
        fragmentAdapter.addFragment(new HorizontalFragment());
        break;

      case 4:
        fragmentAdapter.addFragment(new VerticalFragment());
        break;

      case 5:
        fragmentAdapter.addFragment(new CorrectFragment());
        break;

      case 6:
        fragmentAdapter.addFragment(new GridFragment());
        break;

      default:
        finish();
        return;
    }

    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
    viewPager.setAdapter(fragmentAdapter);
    viewPager.addOnPageChangeListener(this);
    viewPager.setCurrentItem(0);

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
    tabLayout.setupWithViewPager(viewPager);

    // Every case above adds exactly one fragment, so the tab strip is hidden whenever this is
    // reached.
    if (fragmentAdapter.getCount() <= 1) {
      tabLayout.setVisibility(View.GONE);
    }

    CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    // The input view is handed to the fragments only when it exists in the layout and the software
    // settings report support for it.
    if (null != customInputView && SoftwareSettings.getInstance().isSupported()) {
      for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
        CommonV4Fragment baseFragment = (CommonV4Fragment) fragmentAdapter.getItem(i);
        baseFragment.setCustomInputView(customInputView);
      }
    }
  }

  @Override
  public void onAdjustStateChanged(boolean inAdjusting) {
    // Routed through the handler so the overlay changes run on the handler's thread, whichever
    // thread reports the adjust state.
    handler.sendEmptyMessage(inAdjusting ? 0x01 : 0x02);
  }

  @Override
  public void finish() {
    // While the waiting overlay is up, closing is refused, so a back press cannot leave during an
    // adjustment.
    View view = findViewById(R.id.waittingLayout);
    if (null != view && view.getVisibility() == View.VISIBLE) {
      return;
    }

    // A visible input view is closed and that counts as the whole back action; paths that really
    // want to leave hide it beforehand.
    view = findViewById(R.id.inputViewCustom);
    if (null != view && view.getVisibility() == View.VISIBLE) {
      view.setVisibility(View.GONE);
      return;
    }

    // Reverts what onCreate set in project mode, so the shared settings stop calling back into
    // this activity and the device coordinate check is turned on again.
    if (editProjectMode) {
      CoordSystemSetting.getInstance().setAdjustCallback(null);
      DeviceConnectionManager.getInstance().setCoordCheckDisabled(false);
    }

    super.finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go to the fragment on the current page. The mask keeps the low 16 bits, the code the
    // fragment itself passed, because the support library packs the fragment's index above them;
    // for example 0x10005 arrives as 5.
    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);

    CommonV4Fragment baseFragment = (CommonV4Fragment) fragmentAdapter.getItem(viewPager.getCurrentItem());
    baseFragment.onActivityResult(requestCode & 0xFFFF, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_OK:  // 保存
      {
        Intent intentSend = new Intent();

        intentSend.putExtra("FragmentType", getIntent().getIntExtra("FragmentType", 0));

        // Only page 0 exists, so that is the fragment being saved; invalid input leaves the screen
        // open with nothing returned.
        CommonV4Fragment baseFragment = (CommonV4Fragment) fragmentAdapter.getItem(0);

        if (!baseFragment.isInputValid()) {
          return;
        }

        // Hidden before finish() so that the close is not taken as merely dismissing the input
        // view.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        if (baseFragment instanceof EllipsoidFragment) {
          EllipsoidFragment ellipsoidFragment = (EllipsoidFragment) baseFragment;
          tagEllipsoidParameter ellipsoidParameter = (tagEllipsoidParameter) ellipsoidFragment.getParameter();

          if (null != ellipsoidParameter) {
            intentSend.putExtra("EllipsoidParameter", ellipsoidParameter.toString());
          }

          tagItrfParameter itrfParameter = ellipsoidFragment.readItrfParameter();

          if (null != itrfParameter) {
            intentSend.putExtra("ItrfParameter", itrfParameter.toString());
          }
        } else if (baseFragment instanceof ProjectionFragment) {
          ProjectionFragment projectionFragment = (ProjectionFragment) baseFragment;
          tagProjectParameter projectParameter = (tagProjectParameter) projectionFragment.getParameter();

          if (null != projectParameter) {
            intentSend.putExtra("ProjectParameter", projectParameter.toString());
          }

          // In project mode nothing is returned: the parameter goes into the shared settings and
          // the activity stays open until the adjust callback reports the end and the handler
          // finishes with code 100.
          if (editProjectMode) {
            CoordSystemSetting.getInstance().setProjectParameter(projectParameter);

            CoordSystemSetting.getInstance().applyCoordSystem();

            return;
          }
        } else if (baseFragment instanceof DatumConvertFragment) {
          DatumConvertFragment datumConvertFragment = (DatumConvertFragment) baseFragment;
          tagDatumTransformParameter datumTransformParameter =
              (tagDatumTransformParameter) datumConvertFragment.getParameter();

          if (null != datumTransformParameter) {
            intentSend.putExtra("DatumTransformParameter", datumTransformParameter.toString());
          }
        } else if (baseFragment instanceof HorizontalFragment) {
          HorizontalFragment horizontalFragment = (HorizontalFragment) baseFragment;
          tagHorizontalTransformParameter horizontalTransformParameter =
              (tagHorizontalTransformParameter) horizontalFragment.getParameter();

          if (null != horizontalTransformParameter) {
            intentSend.putExtra("HorizontalTransformParameter", horizontalTransformParameter.toString());
          }
        } else if (baseFragment instanceof VerticalFragment) {
          VerticalFragment verticalFragment = (VerticalFragment) baseFragment;
          tagVerticalTransformParameter verticalTransformParameter =
              (tagVerticalTransformParameter) verticalFragment.getParameter();

          if (null != verticalTransformParameter) {
            intentSend.putExtra("VerticalTransformParameter", verticalTransformParameter.toString());
          }
        } else if (baseFragment instanceof CorrectFragment) {
          CorrectFragment correctFragment = (CorrectFragment) baseFragment;
          tagCorrectParameter correctParameter = (tagCorrectParameter) correctFragment.getParameter();

          if (null != correctParameter) {
            intentSend.putExtra("CorrectParameter", correctParameter.toString());
          }
        }
        // 水准拟合
        else if (baseFragment instanceof GridFragment) {
          GridFragment gridFragment = (GridFragment) baseFragment;
          // The grid path is written unconditionally, while the vertical parameter is written only
          // when the fragment returns one.
          intentSend.putExtra("GridFile", gridFragment.getGridFilePath());

          tagVerticalTransformParameter verticalTransformParameter =
              (tagVerticalTransformParameter) gridFragment.getParameter();
          if (null != verticalTransformParameter) {
            intentSend.putExtra("VerticalParameter", verticalTransformParameter.toString());
          }
        }

        // The RTCM choice is added for any fragment deriving from the common coordinate-system
        // fragment, on top of its own parameter.
        if (baseFragment instanceof CoordinateSystemCommonFragment) {
          CoordinateSystemCommonFragment coordinateSystemCommonFragment = (CoordinateSystemCommonFragment) baseFragment;
          intentSend.putExtra("UseRtcm", coordinateSystemCommonFragment.isUseRtcm());
        }

        // FragmentType was echoed at the top so the caller knows which key holds the data under
        // result code 998.
        setResult(998, intentSend);
        finish();
      } break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Refreshes the fragment on the current page; with the single page this runs once.
    for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
      ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);

      CommonV4Fragment baseFragment = (CommonV4Fragment) fragmentAdapter.getItem(viewPager.getCurrentItem());
      baseFragment.refreshView();
    }

    CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    // After a configuration change the input view is hidden and kept only in landscape; in other
    // orientations null is passed so the fragments stop using it.
    if (null != customInputView && SoftwareSettings.getInstance().isSupported()) {
      customInputView.setVisibility(View.GONE);
      if (AppUtils.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
        customInputView = null;
      }
      for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
        CommonV4Fragment baseFragment = (CommonV4Fragment) fragmentAdapter.getItem(i);
        baseFragment.setCustomInputView(customInputView);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_edit_coord_system_param);

    // Read before initFragments; the callback and coordinate-check changes made here are reverted
    // in finish().
    editProjectMode = getIntent().getBooleanExtra("EditProjectParameter", false);
    if (editProjectMode) {
      CoordSystemSetting.getInstance().setAdjustCallback(this);
      DeviceConnectionManager.getInstance().setCoordCheckDisabled(true);
    }

    initFragments();
  }

  public void onEventMainThread(IndexValueEvent event) {
    // Progress only matters while a projection is being applied; the event index becomes the
    // Progress value that case 0x03 shows as a percentage.
    if (!editProjectMode) {
      return;
    }

    Bundle data = new Bundle();
    data.putInt("Progress", event.getIndex());
    Message msg = new Message();
    msg.what = 0x03;
    msg.setData(data);
    handler.sendMessage(msg);
  }

  /**
   * Page seeding happens here, so it runs each time the pager reports scrolling for that position,
   * and each run replaces the fragment's values with those parsed from the intent; a missing extra
   * leaves that value in the fragment untouched.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    CommonV4Fragment baseFragment = fragmentAdapter.getItem(position);
    if (null != baseFragment) {
      setTitleText(baseFragment.getTitleText());
    }

    // 构造fragment传参数
    boolean useRtcmEdit = false;
    boolean useRtcm = false;

    if (baseFragment instanceof EllipsoidFragment) {
      String strEllipsoidParam = getIntent().getStringExtra("EllipsoidParameter");
      if (null != strEllipsoidParam) {
        tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
        ellipsoidParameter.parseFrom(strEllipsoidParam);

        EllipsoidFragment ellipsoidFragment = (EllipsoidFragment) baseFragment;
        ellipsoidFragment.setParameter(ellipsoidParameter);
      }

      strEllipsoidParam = getIntent().getStringExtra("ItrfParameter");
      if (null != strEllipsoidParam) {
        tagItrfParameter itrfParameter = new tagItrfParameter();
        itrfParameter.parseString(strEllipsoidParam);

        EllipsoidFragment ellipsoidFragment = (EllipsoidFragment) baseFragment;
        ellipsoidFragment.setItrfParameter(itrfParameter);
      }
    } else if (baseFragment instanceof ProjectionFragment) {
      String strProjectionParam = getIntent().getStringExtra("ProjectParameter");
      if (null != strProjectionParam) {
        tagProjectParameter projectionParameter = new tagProjectParameter();
        projectionParameter.parseString(strProjectionParam);

        ProjectionFragment projectionFragment = (ProjectionFragment) baseFragment;
        projectionFragment.setParameter(projectionParameter);
      }
    } else if (baseFragment instanceof DatumConvertFragment) {
      String strDatumTransformParam = getIntent().getStringExtra("DatumTransformParameter");
      if (null != strDatumTransformParam) {
        tagDatumTransformParameter datumTransformParameter = new tagDatumTransformParameter();
        datumTransformParameter.parseFrom(strDatumTransformParam);

        DatumConvertFragment datumConvertFragment = (DatumConvertFragment) baseFragment;
        datumConvertFragment.setParameter(datumTransformParameter);
      }
    } else if (baseFragment instanceof HorizontalFragment) {
      String strHorizontalTransformParam = getIntent().getStringExtra("HorizontalTransformParameter");
      if (null != strHorizontalTransformParam) {
        tagHorizontalTransformParameter horizontalTransformParameter = new tagHorizontalTransformParameter();
        horizontalTransformParameter.parseString(strHorizontalTransformParam);

        HorizontalFragment horizontalFragment = (HorizontalFragment) baseFragment;
        horizontalFragment.setParameter(horizontalTransformParameter);
      }
    } else if (baseFragment instanceof VerticalFragment) {
      String strVerticalTransformParam = getIntent().getStringExtra("VerticalTransformParameter");
      if (null != strVerticalTransformParam) {
        tagVerticalTransformParameter verticalTransformParameter = new tagVerticalTransformParameter();
        verticalTransformParameter.parseString(strVerticalTransformParam);

        VerticalFragment verticalFragment = (VerticalFragment) baseFragment;
        verticalFragment.setParameter(verticalTransformParameter);
      }
    } else if (baseFragment instanceof CorrectFragment) {
      String strCorrectParam = getIntent().getStringExtra("CorrectParameter");
      if (null != strCorrectParam) {
        tagCorrectParameter correctParameter = new tagCorrectParameter();
        correctParameter.parseFrom(strCorrectParam);

        CorrectFragment correctFragment = (CorrectFragment) baseFragment;
        correctFragment.setParameter(correctParameter);
      }
    }
    // 水准拟合
    else if (baseFragment instanceof GridFragment) {
      String strGridFile = getIntent().getStringExtra("GridFile");

      GridFragment gridFragment = (GridFragment) baseFragment;
      // A missing grid path becomes an empty string so the fragment never receives null.
      gridFragment.setGridFilePath(strGridFile == null ? "" : strGridFile);

      String strVerticalTransformParam = getIntent().getStringExtra("VerticalParameter");
      if (null != strVerticalTransformParam) {
        tagVerticalTransformParameter verticalTransformParameter = new tagVerticalTransformParameter();
        verticalTransformParameter.parseString(strVerticalTransformParam);

        gridFragment.setParameter(verticalTransformParameter);
      }
    }

    // Both RTCM flags default to false when the caller leaves them out.
    useRtcmEdit = getIntent().getBooleanExtra("EditRtcmParameter", false);
    useRtcm = getIntent().getBooleanExtra("UseRtcm", false);

    if (baseFragment instanceof CoordinateSystemCommonFragment) {
      CoordinateSystemCommonFragment coordinateSystemCommonFragment = (CoordinateSystemCommonFragment) baseFragment;
      coordinateSystemCommonFragment.setRtcmOption(useRtcmEdit, useRtcm);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  @Override
  public void onPageSelected(int position) {}
}
