/*
 * Shows the CAD element that is currently hover-selected in CadDataManager on two tabs, one for
 * its basic properties and one for its node coordinates. It also wires the Save and Stakeout
 * buttons to the coordinate tab. onCreate builds both fragments and the pager before
 * bindEntityData, which closes the screen when the selection is missing or is not a CadElement.
 * The button bar is visible only while the coordinate tab is the current page.
 */
package com.melvilor.layer;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.project.data.CadDataManager;

import app.cad.element.CadElement;
import app.cad.element.EntityRef;

public class EntityItemDetailActivity extends CommonBaseFragmentActivity implements ViewPager.OnPageChangeListener 
{
	private EntityBasicInfoFragment			basicInfoFragment		= null;
	private EntityCoordinateInfoFragment	coordinateInfoFragment	= null;
	
	private	CommonFragmentAdapter			fragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_entity_item_detail);	
	
		basicInfoFragment = new EntityBasicInfoFragment();
		coordinateInfoFragment =  new EntityCoordinateInfoFragment();
		
		//创建ViewPager适配器
		fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
		fragmentAdapter.addFragment(basicInfoFragment);
		fragmentAdapter.addFragment(coordinateInfoFragment);

		//为ViewPager设置适配器
		ViewPager viewpager = (ViewPager)findViewById(R.id.viewPager_Fragment);
		viewpager.setAdapter(fragmentAdapter);
		viewpager.addOnPageChangeListener(this);

		//将tab layout与ViewPager绑定
		TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewpager);
		// The tab strip is hidden when there is at most one page; in that case the page title
		// becomes the screen title instead.
		if( 1 >= fragmentAdapter.getCount())//只有一个界面时隐藏标签
		{
			tabLayout.setVisibility(View.GONE);

			setTitleText(fragmentAdapter.getItem(viewpager.getCurrentItem()).getTitle());	
		}

		// Runs after both fragments exist, because it fills them with the element's data.
		bindEntityData();
	}

	public void bindEntityData()
	{
		EntityRef	entityRef	= CadDataManager.getInstance().getHoverSelection();
		if (null == entityRef || null == entityRef.entity || !(entityRef.entity instanceof CadElement))
		{
			finish();
			return;
		}

		// Save adds the selected node as a point, or offers to save all nodes when none is
		// selected; Stakeout returns the selected node to this activity's caller.
		bindClickListener(R.id.button_Save, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (coordinateInfoFragment != null)
				{
					coordinateInfoFragment.openPointAddActivity();
				}
			}
		});
		bindClickListener(R.id.button_Stakeout, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (coordinateInfoFragment != null)
				{
					coordinateInfoFragment.stakeoutSelected();
				}
			}
		});

		// 屏蔽隐藏的控件
		setViewEnabled(R.id.layoutColor_EntityColor, false);
		// The colour and layer rows are display-only on this screen.
		setViewEnabled(R.id.layoutSelect_LayerName, false);

		CustomTextViewLayoutColor	colorLayout	= (CustomTextViewLayoutColor)findViewById(R.id.layoutColor_EntityColor);
		colorLayout.setTitle(entityRef.entity.getEntityType().getTypeName());

		// 图层名称
		setViewText(R.id.layoutSelect_LayerName, entityRef.style.getName());

		// 对象颜色
		CadElement	element	= (CadElement)entityRef.entity;
		int nColor = element.getColorIndex();
		// With a colour index of 0, the layer style's colour is shown instead of the element's own
		// index.
		String strLayerName = StringUtils.formatInt(nColor == 0 ? entityRef.style.getColor() : nColor);
		setViewText(R.id.layoutColor_EntityColor, strLayerName);

		basicInfoFragment.setEntityInfo(element.getProjectItems());

		// Nodes are loaded here, possibly before the coordinate fragment's view exists; the
		// fragment's list is filled either way and the grid shows it once the adapter is built.
		coordinateInfoFragment.loadStakeNodes(element);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) 
	{
		NoScrollViewPager viewpager = (NoScrollViewPager)findViewById(R.id.viewPager_Fragment);
		// Evaluated on every scroll callback, so the buttons appear and disappear as the user
		// moves between pages.
		setViewVisibility(R.id.linearLayout_Button, fragmentAdapter.getItem(viewpager.getCurrentItem()) == coordinateInfoFragment? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) 
	{		
	}

	@Override
	public void onPageSelected(int position) 
	{	
	}

}
