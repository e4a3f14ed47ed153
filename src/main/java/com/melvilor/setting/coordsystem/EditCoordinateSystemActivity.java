/*
 * Edits a full coordinate system across tabbed fragments (ellipsoid, projection, datum, and,
 * without a grid file, horizontal, vertical and correction), holding one working
 * tagCoordinateSystemParameter. Launched with the library flag, it parses that parameter from an
 * intent string and returns it as a string result. Otherwise it copies the live
 * CoordSystemSetting, registers as its adjust callback, disables the device coordinate check until
 * finish, and on OK applies the result to the live setting. Fragments are filled lazily from the
 * working copy by refreshFragment while the pager scrolls, and are read back only after each one
 * validates. A Handler turns adjust and progress notifications into a wait overlay, and closes the
 * screen when adjusting ends.
 */
package com.melvilor.setting.coordsystem;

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
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.WorkMode2;
import app.device.control.DataEvent;
import app.device.control.events.TransferEvent;
import app.device.control.IndexValueEvent;

/**
 * Also acts as the ParameterSupplier of CorrectFragment, through getCoordinateSystemParameter at
 * the end of the class.
 */
public class EditCoordinateSystemActivity extends CommonEventBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CoordSystemSetting.AdjustCallback, CorrectFragment.ParameterSupplier
{
    /**
     * Holds three fragments, or six when no grid file is set. Tab order matches insertion order in
     * initViews.
     */
    private CommonFragmentAdapter fragmentAdapter;

    /**
     * Comes from the "CoordSystemLibrary" intent extra. It decides whether the result goes back to
     * the caller or into CoordSystemSetting, and whether progress events and callback cleanup
     * apply.
     */
    private boolean isLibraryMode = false;

    //坐标系参数
    private tagCoordinateSystemParameter coordSystemParameter = null;

    /**
     * Changed only in live mode, from the project's system type. In library mode it stays LOCAL,
     * so the RTCM layout never appears there.
     */
    CoordSystemType systemType = CoordSystemType.SYSTEM_TYPE_LOCAL;


    /**
     * Applies all overlay and paging changes. The message codes are -1 (move to page 1), 1 (adjust
     * started), 2 (adjust finished) and 3 (progress carried under the "Progress" key).
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case -1:
                    ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
                    // Posted by initViews with a 100 ms delay, so the pager is moved only after
                    // its adapter has been set up.
                    mViewPager.setCurrentItem(1);

                    break;

                // adjustment started
                case 1:
                    CustomWaittingLayout waittingLayout2 = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    waittingLayout2.setLabel(getString(R.string.toast_wait));
                    waittingLayout2.setVisibility(View.VISIBLE);

                    break;

                // adjustment finished
                case 2:
                    CustomWaittingLayout waittingLayout3 = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    // The overlay must be hidden before finish is called, because finish returns
                    // without closing while the overlay is visible.
                    waittingLayout3.setVisibility(View.GONE);

                    setViewVisibility(R.id.inputViewCustom, View.GONE);

                    // Result code 100 tells the launching screen that the adjustment finished.
                    setResult(100);

                    finish();

                    break;

                // progress update
                case 3:
                    CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                    int index = msg.getData().getInt("Progress");
                    // Appends the index and a percent sign to the wait text. For example, index 42
                    // gives the wait text followed by "42%".
                    String label = TextFormat.format2("%s%d", getString(R.string.toast_wait), index);
                    waittingLayout.setLabel(label + "%");

                    break;

                default:
                    break;
            }
        }
    };


    public void onEventMainThread(DataEvent stateEvent)
    {
        if (null == stateEvent) {
            return;
        }

        // Reacts only when the device reports rover mode and the project uses the RTCM system
        // type.
        if (stateEvent.getWorkMode() == WorkMode2.Rover && CoordSystemType.SYSTEM_TYPE_RTCM == systemType)
        {
            updateRtcmVisibility();
        }
    }


    private void updateRtcmVisibility()
    {
        // In RTCM mode the name row and normal buttons are hidden and the RTCM button row is
        // shown; any other type shows the reverse.
        boolean isRtcm2 = (CoordSystemType.SYSTEM_TYPE_RTCM == systemType);

        setViewVisibility(R.id.linearLayout_SystemName, isRtcm2 ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.linearLayout_Button, (isRtcm2) ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.linearLayout_RTCMButton, (CoordSystemType.SYSTEM_TYPE_RTCM == systemType) ? View.VISIBLE : View.GONE);

        updateView();
    }

    public void updateView() {
    }


    /**
     * 网络接收代码，接受到数据要进行处理
     */
    public void onEventMainThread(TransferEvent stateEvent)
    {
        if (null == stateEvent) {
            return;
        }

        // Type 0 reports an upload and type 1 a download. Only a download refreshes the views
        // before its toast; other types are ignored.
        switch (stateEvent.getType()) {
            case 0:
                showToastById(stateEvent.isSuccess() ? R.string.toast_could_upload_success : R.string.toast_could_upload_failed);
                break;

            case 1:
                updateView();
                showToastById(stateEvent.isSuccess() ? R.string.toast_could_download_success : R.string.toast_could_download_failed);
                break;

            default:
                break;
        }
    }

    /**
     * 网络接收代码，接受到数据要进行处理
     */
    public void onEventMainThread(IndexValueEvent stateEvent)
    {
        // Progress is shown only in live mode, where this activity is registered as the adjust
        // callback.
        if (isLibraryMode) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("Progress", stateEvent.getIndex());

        // Routed through messageHandler like the other overlay updates, so label changes are
        // applied in the order they were posted.
        Message msg = new Message();
        msg.what = 3;
        msg.setData(bundle);
        messageHandler.sendMessage(msg);
    }

    /**
     * Copies the matching part of the working parameter into the fragment at position. A fragment
     * that is already enabled is skipped unless reload is true, so repeated scroll callbacks leave
     * user edits in place.
     */
    private void refreshFragment(int position, boolean reload) {
        CommonV4Fragment mCurrentFragment = fragmentAdapter.getItem(position);

        if (null == mCurrentFragment) {
            return;
        }

        CoordinateSystemCommonFragment baseFragment = (CoordinateSystemCommonFragment)mCurrentFragment;
        // isEnabled turns true only once the fragment's setParameter has run with its view
        // created. Until then, each call tries again.
        if (baseFragment.isEnabled() && !reload) {
            return;
        }

        // In RTCM mode no fragment is filled, so fragments stay unloaded and getParameter on them
        // can return null.
        if (CoordSystemType.SYSTEM_TYPE_RTCM != systemType) {
            if (mCurrentFragment instanceof EllipsoidFragment) {
                ((EllipsoidFragment) mCurrentFragment).setParameter(coordSystemParameter.getEllipsoidParam());
                ((EllipsoidFragment) mCurrentFragment).setItrfParameter(coordSystemParameter.getItrfParam());
            }
            else if (mCurrentFragment instanceof ProjectionFragment) {
                ((ProjectionFragment) mCurrentFragment).setParameter(coordSystemParameter.getProjectParam());
            }
            else if (mCurrentFragment instanceof DatumConvertFragment) {
                ((DatumConvertFragment) mCurrentFragment).setParameter(coordSystemParameter.getDatumParam());
            }
            else if (mCurrentFragment instanceof HorizontalFragment) {
                ((HorizontalFragment) mCurrentFragment).setParameter(coordSystemParameter.getHorizontalParam());
            }
            else if (mCurrentFragment instanceof VerticalFragment) {
                ((VerticalFragment) mCurrentFragment).setParameter(coordSystemParameter.getVerticalParam());
            } else if (mCurrentFragment instanceof CorrectFragment) {
                CorrectFragment correctFragment = (CorrectFragment) mCurrentFragment;
                // The supplier is set before the parameter, so the correction fragment can ask
                // this activity for the assembled system.
                correctFragment.setParameterSupplier(this);
                correctFragment.setParameter(coordSystemParameter.getCorrectParam());
            }

            //已经选择了格网文件后就不需要编辑任何参数
            if (coordSystemParameter.getProjectParam().getGridIndex() > 0) {
                // Any grid index above zero locks the fragment just filled. Together with the
                // shorter tab list in initViews, this keeps grid-based systems read-only.
                baseFragment.setEditable(false);
            }
        }
    }

    /**
     * Must run after coordSystemParameter is set, since it reads the name, country and grid index
     * from it.
     */
    public void initViews()
    {
        //初始化按钮监听事件
        setClickListener(R.id.button_OK, this);

        setClickListener(R.id.button_Save_As, this);

        setClickListener(R.id.imageView_Select, this);

        //设置名称
        setViewText(R.id.editText_SystemName, coordSystemParameter.getName());

        setViewText(R.id.editText_Country, coordSystemParameter.getCountry());

        //use lattice file
        if (coordSystemParameter.getProjectParam().getGridIndex() > 0) {
            setViewEnabled(R.id.editText_SystemName, false);
            setViewEnabled(R.id.editText_Country, false);
        } else {
            setViewEnabled(R.id.editText_SystemName, true);
            setViewEnabled(R.id.editText_Country, true);
        }

        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.addFragment(new EllipsoidFragment());
        fragmentAdapter.addFragment(new ProjectionFragment());
        fragmentAdapter.addFragment(new DatumConvertFragment());

        // The horizontal, vertical and correction tabs exist only without a grid file, so tab
        // indexes past 2 are valid only in that case.
        if (coordSystemParameter.getProjectParam().getGridIndex() <= 0) {
            fragmentAdapter.addFragment(new HorizontalFragment());
            fragmentAdapter.addFragment(new VerticalFragment());
            fragmentAdapter.addFragment(new CorrectFragment());
        }

        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.addOnPageChangeListener(this);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
        //设置与ViewPager关联
        tabLayout.setupWithViewPager(mViewPager);

        updateRtcmVisibility();

        CustomInputView inputCustomView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != inputCustomView && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_SystemName, inputCustomView);
            bindInputView(R.id.editText_Country, inputCustomView);

            // Every fragment is bound, including pages whose views may not exist yet.
            for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
                fragmentAdapter.getItem(i).bindInputViews(inputCustomView);
            }
        }

        // The delayed -1 message moves the pager to the second page.
        messageHandler.sendEmptyMessageDelayed(-1, 100);
    }

    @Override
    public void onAdjustStateChanged(boolean bBegin)
    {
        // Called when adjusting begins or ends; true posts message 1 and false posts message 2.
        messageHandler.sendEmptyMessage(bBegin ? 1 : 2);
    }


    @Override
    public void finish() {
        // 导入等待中不能取消
        View viewWait = findViewById(R.id.waittingLayout);
        // Closing is blocked while the wait overlay is shown, including the finish calls made from
        // onClick and the handler.
        if (viewWait != null && viewWait.getVisibility() == View.VISIBLE) {
            return;
        }

        // 软键盘 取消
        View view = findViewById(R.id.inputViewCustom);
        // A visible custom input view is hidden instead of closing, so the first back press
        // dismisses the keyboard.
        if (null != view && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            return;
        }

        // Undoes the callback registration and the disabled coordinate check done in live mode by
        // onCreate.
        if (!isLibraryMode) {
            CoordSystemSetting.getInstance().setAdjustCallback(null);

            DeviceConnectionManager.getInstance().setCoordCheckDisabled(false);
        }

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment mCurrentFragment = fragmentAdapter.getItem(mViewPager.getCurrentItem());
        // Every result first goes to the fragment on the current page, with only the low 16 bits
        // of the request code kept; for example, 0x10005 becomes 5.
        mCurrentFragment.onActivityResult(requestCode & 0xFFFF, resultCode, data);

        //选择坐标系
        if (1467 == requestCode) {
            if (null != data) {
                if (998 == resultCode) {
                    int nSelect = data.getIntExtra("SelectIndex", -1);
                    if (nSelect >= 0) {
                        tagCoordinateSystemParameter temp = CoordSystemManager.getInstance().getParameter(nSelect);

                        // The picked system overwrites the working copy in place, and every
                        // fragment is then reloaded with reload=true so already-filled pages show
                        // it too.
                        coordSystemParameter.set(temp);

                        setViewText(R.id.editText_SystemName, coordSystemParameter.getName());
                        setViewText(R.id.editText_Country, coordSystemParameter.getCountry());

                        for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
                            refreshFragment(i, true);
                        }
                    }
                }
            }
        } else {
            if (R.id.button_Import == requestCode) {
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the select icon and OK are handled here.
        switch (view.getId()) {
            case R.id.imageView_Select:
                startActivityForResult(
                        new Intent(this, CoordinateSystemManageActivity.class),
                        1467);
                break;

            case R.id.button_OK:
                // The do/while(false) lets each failed check leave the OK handling with break and
                // nothing applied.
                do {
                    String systemName = getEditTextValue(R.id.editText_SystemName);
                    if (null == systemName || systemName.isEmpty()) {
                        showToastById(R.string.string_prompt_input_name_null);
                        break;
                    }

                    setViewVisibility(R.id.inputViewCustom, View.GONE);

                    coordSystemParameter.setName(systemName);
                    coordSystemParameter.setCountry(getEditTextValue(R.id.editText_Country));

                    tagEllipsoidParameter ellipsoidParameter = null;
                    tagItrfParameter itrfParameter = null;
                    tagProjectParameter projectParameter = null;
                    tagDatumTransformParameter datumParameter = null;
                    tagHorizontalTransformParameter horizontalParameter = null;
                    tagVerticalTransformParameter verticalParameter = null;
                    tagCorrectParameter correctParameter = null;

                    boolean b_Return_Activity = false;

                    // Stops at the first fragment whose validation fails and shows its page. The
                    // inner break only leaves this loop, and b_Return_Activity carries the failure
                    // out.
                    for (int i = 0; i < fragmentAdapter.getCount() && !b_Return_Activity; ++i) {
                        CommonV4Fragment ff = fragmentAdapter.getItem(i);

                        if (!ff.validateInput()) {
                            b_Return_Activity = true;

                            ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
                            mViewPager.setCurrentItem(i);
                            break;
                        }

                        // Each fragment fills only its own part. getParameter may return null, for
                        // example for a datum page never filled.
                        if (ff instanceof EllipsoidFragment) {
                            ellipsoidParameter = (tagEllipsoidParameter)((EllipsoidFragment) ff).getParameter();
                            itrfParameter = ((EllipsoidFragment) ff).readItrfParameter();
                            continue;
                        } else if (ff instanceof ProjectionFragment) {
                            projectParameter = (tagProjectParameter)((ProjectionFragment) ff).getParameter();
                            continue;
                        } else if (ff instanceof DatumConvertFragment) {
                            datumParameter = (tagDatumTransformParameter)((DatumConvertFragment) ff).getParameter();
                            continue;
                        } else if (ff instanceof HorizontalFragment) {
                            horizontalParameter = (tagHorizontalTransformParameter)((HorizontalFragment) ff).getParameter();
                            continue;
                        } else if (ff instanceof VerticalFragment) {
                            verticalParameter = (tagVerticalTransformParameter)((VerticalFragment) ff).getParameter();
                            continue;
                        } else if (ff instanceof CorrectFragment) {
                            correctParameter = (tagCorrectParameter)((CorrectFragment) ff).getParameter();
                            continue;
                        }

                    }

                    if (b_Return_Activity) {
                        break;
                    }

                    // Only non-null parts replace those in the working copy, so unloaded pages
                    // keep the values the screen was opened with.
                    if (null != ellipsoidParameter) {
                        coordSystemParameter.setEllipsoidParam(ellipsoidParameter);
                    }

                    if (null != itrfParameter) {
                        coordSystemParameter.setItrfParam(itrfParameter);
                    }

                    if (null != projectParameter) {
                        coordSystemParameter.setProjectParam(projectParameter);
                    }

                    if (null != datumParameter) {
                        coordSystemParameter.setDatumParam(datumParameter);
                    }

                    if (null != horizontalParameter) {
                        coordSystemParameter.setHorizontalParam(horizontalParameter);
                    }

                    if (null != verticalParameter) {
                        coordSystemParameter.setVerticalParam(verticalParameter);
                    }

                    if (null != correctParameter) {
                        coordSystemParameter.setCorrectParam(correctParameter);
                    }


                    // In live mode the working copy goes to the shared setting and is applied. The
                    // screen does not close here; the handler's message 2 closes it.
                    if (!isLibraryMode) {
                        CoordSystemSetting.getInstance().setCoordinateParameter(coordSystemParameter);

                        CoordSystemSetting.getInstance().applyCoordSystem();
                    } else {
                        Intent resultIntent = new Intent();
                        // The caller's "Position" extra is passed back unchanged, or -1 if it was
                        // absent, with the system in its string form.
                        resultIntent.putExtra("Position", getIntent().getIntExtra("Position", -1));
                        resultIntent.putExtra("CoordinateSystemParameter", coordSystemParameter.toString());

                        setResult(998, resultIntent);

                        finish();
                    }

                } while (false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Fires repeatedly while paging. refreshFragment returns early for loaded fragments, so
        // only pages not yet filled do work.
        refreshFragment(i, false);
    }

    @Override
    public void onPageSelected(int i) {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Each fragment is told of the change before the input views are rebound.
        for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
            CommonV4Fragment mCurrentFragment = fragmentAdapter.getItem(i);
            mCurrentFragment.onConfigurationChanged(newConfig);
        }

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {

            inputViewCustom.setVisibility(View.GONE);
            // The custom input view is bound only in screen mode 2. In any other mode the same
            // bind calls receive null.
            inputViewCustom = AppUtils.getScreenMode() == 2 ? inputViewCustom : null;

            bindInputView(R.id.editText_SystemName, inputViewCustom);
            bindInputView(R.id.editText_Country, inputViewCustom);

            for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
                fragmentAdapter.getItem(i).bindInputViews(inputViewCustom);
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_coord_system);

        // With the library flag set, the system picker icon is hidden and nothing is registered
        // with CoordSystemSetting.
        isLibraryMode = getIntent().getBooleanExtra("CoordSystemLibrary", false);
        if (isLibraryMode) {
            setViewVisibility(R.id.imageView_Select, View.GONE);

            String strParameter = getIntent().getStringExtra("CoordinateSystemParameter");

            coordSystemParameter = new tagCoordinateSystemParameter();

            // A missing or empty string starts a blank system. In the pro version the blank system
            // gets a preset ellipsoid with semi-major axis 6378137.0 and flattening value
            // 298.257222101.
            if (null == strParameter || strParameter.isEmpty()) {
                if (AppUtils.isProVersion()) {
                    coordSystemParameter.setName("CGCS2000");
                    tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
                    ellipsoidParameter.setName("CGCS2000");
                    ellipsoidParameter.setFlattening(298.257222101);
                    ellipsoidParameter.setSemiMajorAxis(6378137.0);
                    coordSystemParameter.setEllipsoidParam(ellipsoidParameter);
                }
            } else {
                coordSystemParameter.parseString(strParameter);
            }
        } else {
            // The registration made here is undone in finish, and only in this mode.
            CoordSystemSetting.getInstance().setAdjustCallback(this);

            DeviceConnectionManager.getInstance().setCoordCheckDisabled(true);

            coordSystemParameter = new tagCoordinateSystemParameter();
            // A copy of the live setting is edited, so the live setting changes only when OK
            // applies it.
            coordSystemParameter.set(CoordSystemSetting.getInstance());

            systemType = ProjectManager.getInstance().getCoordSystemType();
        }

        initViews();
    }

    @Override
    public tagCoordinateSystemParameter getCoordinateSystemParameter() {
        // Builds a fresh copy of the working parameter and overlays the values of each enabled
        // fragment. Neither the working copy nor validation is involved, so unsaved edits can be
        // read by CorrectFragment.
        tagCoordinateSystemParameter coordinateSystemParameter = new tagCoordinateSystemParameter();
        coordinateSystemParameter.set(coordSystemParameter);

        for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
            CommonV4Fragment ff = fragmentAdapter.getItem(i);
            // Fragments not yet loaded are skipped, so their parts keep the working copy's values.
            boolean available = ((CoordinateSystemCommonFragment)ff).isEnabled();
            if (!available) {
                continue;
            }

            if (ff instanceof EllipsoidFragment) {
                tagEllipsoidParameter ellipsoidParameter = (tagEllipsoidParameter)((EllipsoidFragment) ff).getParameter();
                if (ellipsoidParameter != null) {
                    coordinateSystemParameter.setEllipsoidParam(ellipsoidParameter);
                }
                tagItrfParameter itrfParameter = ((EllipsoidFragment) ff).readItrfParameter();
                if (itrfParameter != null) {
                    coordinateSystemParameter.setItrfParam(itrfParameter);
                }
            } else if (ff instanceof ProjectionFragment) {
                tagProjectParameter projectParameter = (tagProjectParameter)((ProjectionFragment) ff).getParameter();
                if (projectParameter != null) {
                    coordinateSystemParameter.setProjectParam(projectParameter);
                }
            } else if (ff instanceof DatumConvertFragment) {
                tagDatumTransformParameter datumParameter = (tagDatumTransformParameter)((DatumConvertFragment) ff).getParameter();
                if (datumParameter != null) {
                    coordinateSystemParameter.setDatumParam(datumParameter);
                }
            } else if (ff instanceof HorizontalFragment) {
                tagHorizontalTransformParameter horizontalParameter = (tagHorizontalTransformParameter)((HorizontalFragment) ff).getParameter();
                if (horizontalParameter != null) {
                    coordinateSystemParameter.setHorizontalParam(horizontalParameter);
                }
            } else if (ff instanceof VerticalFragment) {
                tagVerticalTransformParameter verticalParameter = (tagVerticalTransformParameter)((VerticalFragment) ff).getParameter();
                if (verticalParameter != null) {
                    coordinateSystemParameter.setVerticalParam(verticalParameter);
                }
            } else if (ff instanceof CorrectFragment) {
                tagCorrectParameter correctParameter = (tagCorrectParameter)((CorrectFragment) ff).getParameter();
                if (correctParameter != null) {
                    coordinateSystemParameter.setCorrectParam(correctParameter);
                }
            }
        }

        return coordinateSystemParameter;
    }
}
