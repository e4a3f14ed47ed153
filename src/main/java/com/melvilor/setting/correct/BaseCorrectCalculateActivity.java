/*
 * Hosts a two-page pager for calculating a base correction: a parameter page and a calculate page,
 * with OK, Clear and Calculate buttons whose visibility follows the current page. Calculate gets a
 * correction record from the calculate page and checks the project's central meridian against the
 * record's longitude. It then computes the offset, rejects a horizontal offset over 1000, and
 * opens a result screen with request code 216. When that screen returns result code 100, the
 * record is rebuilt, recomputed and stored in the shared correction config before the activity
 * closes. Other activity results are forwarded to the fragment on the current page, which is how
 * the calculate page's point pickers get their answers. A static mode flag on the parameter
 * calculate activity is raised during creation and lowered when the activity really finishes.
 */
package com.melvilor.setting.correct;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.EditCoordinateSystemActivity;
import com.melvilor.setting.coordsystem.EditCoordinateSystemParamItemActivity;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.PointRecord;
import com.melvilor.software.settings.SettingsStore;

public class BaseCorrectCalculateActivity extends CommonBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    /**
     * Page order is the parameter page, then the calculate page, as added in initViews; the
     * pager's current index is turned into a fragment through this adapter.
     */
    private CommonFragmentAdapter   pagerAdapter;                               ///< Fragment适配器
    
    private BaseCorrectParamFragment        paramFragment = null;
    private BaseCorrectCalculateFragment    calculateFragment = null;
    
    // 是否提醒过中央子午线错误
    private boolean centralMeridianPrompted = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        // Raised before super.onCreate so it already holds while the base class creates the
        // activity; it is lowered again only in finish.
        BaseCorrectParameterCalculateActivity.isNewParameterMode = true;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_correct_calculate);
		
		initViews();
	}
    
    @Override
    public void finish()
    {
		// While the custom input panel is showing, a finish request (for example from the default
		// Back handling) only hides the panel and keeps the activity open; a second request then
		// really finishes.
		View inputDialog = findViewById(R.id.inputViewCustom);
		if (null != inputDialog && View.VISIBLE == inputDialog.getVisibility())
		{
			inputDialog.setVisibility(View.GONE);
			return;
		}
	    
        // Reached only on a real finish, so the flag stays raised while just the input panel is
        // being closed.
        BaseCorrectParameterCalculateActivity.isNewParameterMode = false;
        
        super.finish();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (null != inputView && SettingsStore.getInstance().isSupported())
		{
			// The panel is hidden on every rotation; in landscape the same panel is handed back to
			// every page, in portrait each page is given null instead.
			inputView.setVisibility(View.GONE);

			inputView = AppUtils.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ? inputView : null;

			for (int i = 0; i < pagerAdapter.getCount(); ++i)
			{
				pagerAdapter.getItem(i).setInputView(inputView);
			}
		}
	}
    
    /** 初始化视图. */
    private void initViews()
    {        
        bindClickListener(R.id.button_OK, this);
    	bindClickListener(R.id.button_Calculate, this);
    	bindClickListener(R.id.button_Clear, this);
   
        pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
        
        paramFragment = new BaseCorrectParamFragment();
        calculateFragment = new BaseCorrectCalculateFragment();

        if (null != paramFragment)
        {
            pagerAdapter.addFragment(paramFragment);
        }
        
        if (null != calculateFragment)
        {
            pagerAdapter.addFragment(calculateFragment);
        }
        
        ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager_Fragment);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(viewPager);

        // With the two pages added above the count is 2, so the tab strip stays visible; it is
        // hidden only when one page or none is present.
        if (1 >= pagerAdapter.getCount())
        {
            tabLayout.setVisibility(View.GONE);
        }

		// Pages are given the panel here only when the store reports support; the calculate page
		// binds its edit fields to it once its own view exists.
		CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (null != inputView && SettingsStore.getInstance().isSupported())
		{
			for (int i = 0; i < pagerAdapter.getCount(); ++i)
			{
                CommonV4Fragment itemFragment = (CommonV4Fragment)pagerAdapter.getItem(i);

				itemFragment.setInputView(inputView);
			}
		}
        
    }
    
    private void calculate()
    {
        if (null == calculateFragment)
        {
            return;
        }
        
        // buildCorrectData returns null while either the measured point or the known point is
        // still unset, and Calculate then does nothing.
        PointRecord correctData = calculateFragment.buildCorrectData();
        if (null == correctData)
        {
            return;
        }
        
        // 提醒当前中央子午线没有设置正确
        if (!centralMeridianPrompted && 3 < Math.abs(CoordSystemController.getInstance().getProjectParam().getCentralMeridian() - correctData.blhCoord.getLongitude()))
        {
            // Example: a central meridian of 117 and a measured longitude of 121.5 differ by 4.5,
            // which is over 3, so for these four projection types the user is prompted once and
            // sent to the coordinate system editor instead of calculating; other projection types
            // skip the prompt.
            ProjectionType type = CoordSystemController.getInstance().getProjectParam().getProjectionType();
            if (ProjectionType.PRJ_UTM == type ||
                    ProjectionType.PRJ_TRANSVERSE_MERCATOR == type ||
                    ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH == type ||
                    ProjectionType.ProjectType_Gauss == type)
            {
                centralMeridianPrompted = true;
                
                // 提示当前中央子午线未设置
                AppUtils.showPrompt(AppUtils.getStringRes(R.string.string_prompt_setting_central_meridian));
                
                Intent intent = new Intent();
                // The app id decides which editor opens: the full coordinate system editor, or the
                // single parameter item editor preloaded with the current projection parameters as
                // a string.
                if (AppUtils.getAppId().isEditWholeCoordinateSystem())
                {
                    intent.setClass(AppUtils.mainContext, EditCoordinateSystemActivity.class);
                }
                else
                {
                    intent.putExtra("EditProjectParameter", true);
                    intent.putExtra("FragmentType", 1);
                    intent.putExtra("ProjectParameter", CoordSystemController.getInstance().getProjectParam().toString());
                    intent.setClass(AppUtils.mainContext, EditCoordinateSystemParamItemActivity.class);
                }
                
                AppUtils.startActivity(intent);
                return;
            }
        }
        
        // 【校正】按钮, 计算转换参数
        if (!correctData.updateOffset())
        {
        	//不能计算参数
        	showMessageById(R.string.string_prompt_coordinate_point_equal_error);
        	
        	return;
        }
        
        // Read only after updateOffset reported success; a failure has already returned above with
        // the equal-points message.
        tagNEhCoord offsetNEh = correctData.getNehOffset();
        
        // 转换参数不合理, 提示不能使用
        if (1000.0 < Math.abs(Math.sqrt(offsetNEh.getNorth() * offsetNEh.getNorth() + offsetNEh.getEast() * offsetNEh.getEast())))
        {
            // Only north and east count: offsets of 800 and 700 give sqrt(640000 + 490000) ≈ 1063,
            // over 1000, so this message is shown and no result screen opens; height is not part
            // of the test.
            showMessageById(R.string.string_prompt_correct_result_error);
            return;
        }

        // 显示结果
        Intent intent = new Intent(this, BaseCorrectCalculateResultActivity.class);
        // No BaseCorrect extra is added, so the result screen takes its default of true, showing
        // its checkbox and colouring an over-1000 offset red.
        intent.putExtra("OffsetNorth", offsetNEh.getNorth());
        intent.putExtra("OffsetEast", offsetNEh.getEast());
        intent.putExtra("OffsetHeight", offsetNEh.getHeight());

        // Request code 216 is matched in onActivityResult, where result code 100 from the result
        // screen's OK button triggers saving.
        startActivityForResult(intent, 216);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Keeps only the low 16 bits of the request code, so a code with upper bits set still
        // compares equal to 216 or is passed on in that reduced form.
        int subRequestCode = requestCode & 0xFFFF;

        if (216 == subRequestCode)
        {
            if (100 == resultCode)
            {
                // The result screen returns only a result code, so the record is rebuilt from the
                // page's fields and its offset recomputed before it is stored.
                PointRecord correctData = calculateFragment.buildCorrectData();
                if (null == correctData)
                {
                    return;
                }

                if (!correctData.updateOffset())
                {
                    return;
                }

                BaseCorrectConfig.getInstance().setCorrectParam(correctData);
                BaseCorrectConfig.getInstance().save();
                BaseCorrectConfig.getInstance().saveAndNotify();
                
                finish();
            }
        }
        else
        {
            // Any other request code goes to the fragment on the current page; the calculate page
            // starts its pickers through this activity, so their answers arrive here first.
            ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager_Fragment);
            
            CommonV4Fragment itemFragment = (CommonV4Fragment)pagerAdapter.getItem(viewPager.getCurrentItem());
            
            itemFragment.onActivityResult(subRequestCode, resultCode, data);
        }
    }

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
        // Button visibility is recomputed from the pager's current item on every scroll callback,
        // ignoring the scroll arguments: the parameter page shows Clear and OK, and the calculate
        // page shows only Calculate.
        ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager_Fragment);
        
        CommonV4Fragment itemFragment = (CommonV4Fragment)pagerAdapter.getItem(viewPager.getCurrentItem());
        
        setViewVisibility(R.id.button_Clear, (itemFragment == paramFragment) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Calculate, (itemFragment == calculateFragment) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_OK, (itemFragment == paramFragment) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageSelected(int arg0)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
        case R.id.button_Clear:
        {
            if (null != paramFragment)
            {
            	paramFragment.reloadParams();
            	paramFragment.refreshData();
            }
        }
		    break;
		    
		case R.id.button_Calculate:
			calculate();
			break;

		case R.id.button_OK:
		{
            if (null != paramFragment)
            {
                PointRecord correctData = paramFragment.getCorrectParam();
                // The config is written only when the edited record differs from the stored one,
                // so pressing OK without changes saves nothing.
                if (!correctData.isSameAs(BaseCorrectConfig.getInstance()))
                {
                    BaseCorrectConfig.getInstance().setCorrectParam(correctData);
                    BaseCorrectConfig.getInstance().save();
                    BaseCorrectConfig.getInstance().saveAndNotify();
                }
            }

        	// The panel is hidden first because finish would otherwise only hide a visible panel
        	// and leave the activity open.
        	setViewVisibility(R.id.inputViewCustom, View.GONE);
	        finish();
		}
			break;

		default:
			break;
		}
	}
}
