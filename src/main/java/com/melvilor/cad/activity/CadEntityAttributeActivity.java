/*
 * Shows and edits the custom attribute values of one CAD entity, taken from the intent's entity ID
 * or from the data manager's current entity. onCreate finds the entity and its layer, loads the
 * entity's saved record, and gives the layer's attribute definitions and the saved values to a
 * single info fragment shown in a ViewPager. The fragment calls back into onOk or onCancel. onOk
 * writes the fragment's values back under the entity ID. The activity also acts as the
 * file-attribute host, supplying a name, a code and a coordinate for the entity.
 */
package com.melvilor.cad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.record.SurveyRecord3;

import app.cad.element.CadElement;
import app.cad.element.DxfLayer;
import app.cad.element.Point3D;
import app.survey.model2.StyledEntityList;
import app.gis.attr.input.FileAttrInput;

public class CadEntityAttributeActivity extends
		CommonBaseFragmentActivity  implements CommonV4Fragment.OkCallback, FileAttrInput.AttrHost, ViewPager.OnPageChangeListener {

	/**
	 * Saved record for the entity; stays null when nothing is stored or the record is another
	 * kind, and onOk then creates a new one.
	 */
	private CustomLayerAttribute entityAttribute = null;
	private CadElement entity = null;

	/**
	 * Holds a copy of the layer's attribute definitions; the fragment builds one input view per
	 * definition, in this order.
	 */
	private StyledEntityList attributeSet = new StyledEntityList(); 

	private CadEntityAttributeInfoFragment infoFragment = null;
	private CommonFragmentAdapter fragmentAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_fragment);

		setActivityTitle(getString(R.string.title_object_info));

		setViewVisibility(R.id.linearLayout_Button, View.GONE);

		// A missing extra gives -1, which selects the data manager's current entity and layer
		// instead of a lookup by ID.
		long nEntityID = getIntent().getLongExtra("EntityObjectID", -1L);
		
		DxfLayer layer = null;
		if (nEntityID < 0)
		{
			this.entity = CadDataManager.getInstance().getCurrentEntity();
			layer = CadDataManager.getInstance().getCurrentLayer();
		}
		else
		{
			this.entity = CadDataManager.getInstance().findEntityById(nEntityID);
			layer = CadDataManager.getInstance().findLayerContaining(this.entity);
		}
		
		// Without an entity, a layer or at least one attribute definition there is nothing to
		// edit, so the activity closes before any view is set up.
		if (this.entity == null || layer == null || layer.getExtensions().size() <= 0)
		{
			finish();
			return;
		}

		SurveyRecord3 surveyRecord = CadDataManager.getInstance().loadEntityRecord(this.entity.getEntityId());
		if (surveyRecord instanceof CustomLayerAttribute)
		{
			this.entityAttribute = (CustomLayerAttribute)surveyRecord;
		}

		this.fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

		attributeSet.clearEntities();
		attributeSet.addAllEntities(layer.getExtensions());
		
		this.infoFragment = new CadEntityAttributeInfoFragment();
		this.infoFragment.setCancelButtonVisible(true);
		this.infoFragment.setActivityListener(this);
		this.infoFragment.setAttributeListener(this);
		this.infoFragment.setAttributeSet(attributeSet);
		this.fragmentAdapter.addFragment(this.infoFragment);

		// 更新显示数据
		if (this.entityAttribute != null)
		{
			// Stored values are matched to definitions by position; buildDisplayValues fills the
			// gaps and replaces measured fields of polylines.
			this.infoFragment.setValues(CadEntityAttributeInfoFragment.buildDisplayValues(attributeSet, this.entity, this.entityAttribute.values));
		}
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(this.fragmentAdapter);
		viewPager.addOnPageChangeListener(this);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPager);

        // With a single page the tab strip is hidden and that page's title becomes the activity
        // title.
        if (this.fragmentAdapter.getCount() <= 1)
        {
			tabLayout.setVisibility(View.GONE);
			setActivityTitle(fragmentAdapter.getItem(viewPager.getCurrentItem()).getTitle());
		}
	}

	@Override
	public void onOk() {
		// Failed validation returns without finishing, so the user can correct the input.
		if (this.infoFragment != null)
		{
			if (!this.infoFragment.validate())
			{
				return;
			}
			
			CustomLayerAttribute entityAttribute = this.entityAttribute;
			if (entityAttribute == null)
			{
				entityAttribute = new CustomLayerAttribute();
			}
			
			// The whole list is replaced rather than merged, so its order matches the current
			// attribute definitions.
			entityAttribute.values.clear();
			entityAttribute.values.addAll(this.infoFragment.getValues());
			
			CadDataManager.getInstance().saveEntityRecord(this.entity.getEntityId(), entityAttribute);
		}
		
		finish();
	}

	@Override
	public void onCancel() {
		// Closes without saving anything.
		finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public String getLabelTitle1() {
		return getString(R.string.string_name);
	}

	@Override
	public String getLabelTitle2() {
		return getString(R.string.string_code);
	}

	@Override
	public tagNEhCoord getCoord() {
		tagNEhCoord coord = new tagNEhCoord();
		
		// With no entity centre, the coordinate comes from the device location or from the
		// receiver, whichever the app setting selects. A receiver fix is only used when it is
		// valid and its fix type is not invalid, otherwise the empty coordinate is returned.
		Point3D position = this.entity.getCenter();
		if (position != null)
		{
			// The centre goes to the coordinate as north, east and height.
			coord.setNorth(position.east);
			coord.setEast(position.north);
			coord.setHeight(position.height);
		}
		else
		{
			if (AppUtils.isUseDeviceLocation())
			{
				coord = SurveyLocationTracker.getInstance().getCoord();
			}
			else
			{
				if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID)
				{
					coord = LocationManager2.getInstance().getCurrentCoord();
				}
			}
			
			if (coord != null)
			{
				coord.set(coord);
			}
		}
		
		return coord;
	}

	@Override
	public String getDescription() {
		return this.entity.getCode();
	}

	@Override
	public String getName() {
		return this.entity.getName();
	}

	/**
     * 将低16位请求码转发给当前页面的Fragment。
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        // For example 0x10005 becomes 5; this is the code the fragment itself passed when starting
        // the activity.
        int fragmentRequestCode = (requestCode & 0x0FFFF);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
        fragment.onActivityResult(fragmentRequestCode, resultCode, data);
	}
}
