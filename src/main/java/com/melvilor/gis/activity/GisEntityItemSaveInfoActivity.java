/*
 * Hosts the attribute entry screen for the current entity layer's item. A tabbed pager holds the
 * info fragment, which is prefilled from the layer's display values and, for a single-point shape,
 * given that point as its coordinate. OK and back validate the editors, store their collected
 * values as the layer's labels and close; Cancel closes without storing. The FinishEntity extra
 * makes closing also complete the entity and return result 998, through applyEdits after a save or
 * finishEntity on a plain close of a point shape. A custom input view is shared with every page
 * when settings support it.
 */
package com.melvilor.gis.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.entity.table.EntityLayer;
import app.gis.attr.input.GisTextAttrEditor;
import app.survey.model2.StyledEntityList;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.PointElement;

public class GisEntityItemSaveInfoActivity extends CommonBaseFragmentActivity implements ViewPager.OnPageChangeListener {
	private CommonFragmentAdapter pagerAdapter;
	/**
	 * Read from the FinishEntity intent extra; false by default.
	 */
	private boolean				  finishOnSave			= false;
	private StyledEntityList	  entityItem			= null;
	private GisEntityItemInfoFragment infoFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);

		// Without a current layer there is nothing to edit, so the activity closes before building
		// any content.
		entityItem = EntityLayer.getInstance().getCurrentLayer();
		if (null == entityItem) {
			finish();
			return;
		}

		setTitleText(entityItem.getName());

		finishOnSave = getIntent().getBooleanExtra("FinishEntity", false);

		initContent();
	}

	protected boolean handleBack() {
		// Back runs the same validation and save as the OK button.
		saveAndFinish();
		return true;
	}

	@Override
	public void finish() {
		View view = findViewById(R.id.inputViewCustom);
		// A visible custom input view is hidden and the close is abandoned, so the first back or
		// cancel only dismisses the input.
		if (null != view && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			return;
		}

		// On a close without saving, only a point shape is completed.
		if (finishOnSave && EntityLayer.getInstance().getShapeData() instanceof PointElement) {
			EntityLayer.getInstance().finishEntity();
			setResult(998);
		}

		super.finish();
	}

	private void saveAndFinish() {
		// Any editor warning stops the save and keeps the screen open.
		if (!infoFragment.isAllValid()) {
			showMessage(getString(R.string.string_prompt_input_value_error));
			return;
		}
		
		ArrayList<String> collected = infoFragment.collectValues();
		EntityLayer.getInstance().setLabels(collected);

		if (finishOnSave) {
			EntityLayer.getInstance().applyEdits();
			setResult(998);
		}
		// Calls the base finish directly and skips the override above, so neither the input-view
		// check nor finishEntity runs after a save.
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // A barcode scan result goes to the text editor's static scan target; any other result
        // goes to the base class and the visible page.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (null != result) 
        {
			GisTextAttrEditor.fillScanTarget(result.getContents());
        } 
        else 
        {
			super.onActivityResult(requestCode, resultCode, data);
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
			// Keeps only the low 16 bits of the request code; for example 0x10005 becomes 5.
			pagerAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode & 0xFFFF, resultCode, data);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);

		// Swiping is turned off while the current page is the preview fragment.
		viewPager.setNoScroll(pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof GisEntityItemPreViewFragment);
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

		public void initContent()
		{
			setClickListener(R.id.button_Cancel, new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					setViewVisibility(R.id.inputViewCustom, View.GONE);

					finish();
				}
            });

            setClickListener(R.id.button_OK, new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    saveAndFinish();
                }
            });

            pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

        	infoFragment = new GisEntityItemInfoFragment();
        	// The entity list is set before the values and before the pager creates the fragment's
        	// view, which needs it.
        	infoFragment.setEntityItem(entityItem);
        	pagerAdapter.addFragment(infoFragment);
			// The values are stored for the editors to pick up when the fragment's view is built.
			infoFragment.setValues(EntityLayer.getInstance().getDisplayValues());
			
			ElementGroup object = EntityLayer.getInstance().getShapeData();
			// Only a point shape with exactly one element supplies a fixed coordinate; anything
			// else clears it, so getCoord uses a live fix.
			if (null != object && object instanceof PointElement && object.getElementCount3() == 1) {
				infoFragment.setCoordinate(object.getElement(0));
			} else {
				infoFragment.setCoordinate(null);
			}

			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(this);

			TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
			tabLayout.setupWithViewPager(viewPager);

			// Only the info fragment is added here, so the count is 1 and the tab strip is hidden.
			if (pagerAdapter.getCount() <= 1) {
				tabLayout.setVisibility(View.GONE);
			}

			CustomInputView customeInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
			if (null != customeInputView && SettingsStore.getInstance().isSupported()) {
				bindInputView(R.id.editText_Name, customeInputView);
				bindInputView(R.id.editText_Code, customeInputView);

				// Every page receives the shared input view, and the info fragment applies it
				// again once its editors exist.
				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					pagerAdapter.getItem(i).setInputView(customeInputView);
				}
			}

		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);

			CustomInputView customeInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
			if (null != customeInputView && SettingsStore.getInstance().isSupported()) {
				// Hidden first, so a visible input view does not stay open across the
				// configuration change.
				customeInputView.setVisibility(View.GONE);
				// the embedded input view is only kept in landscape
				customeInputView = AppUtils.getOrientation() != Configuration.ORIENTATION_LANDSCAPE ? null : customeInputView;
				// Each page is updated, with null meaning no embedded input view.
				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					pagerAdapter.getItem(i).setInputView(customeInputView);
				}
			}
		}
	}
