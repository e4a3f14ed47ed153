/*
 * Edits the attributes of a railway survey element and hands them back to the calling screen.
 * Three fixed pick-lists and a description field are filled from intent extras in edit mode, or
 * reset to their first entry otherwise. A hard-coded table of categories, sub-classes and bridge
 * materials drives three chained spinners: choosing a category refills the sub-class spinner, and
 * choosing a sub-class refills and shows or hides the material spinner. On OK, the choices are
 * packed into extras CL, SM, MS, FZ and BridgeCode, whose form is sub-class code plus "+" plus
 * material code. The activity then finishes with result code 998.
 */
package com.melvilor.survey.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.StringPair;

import java.util.ArrayList;

public class RailwayElementActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Filled with a leading "none" entry, and saveAndFinish turns selected id 0 into an empty
	 * string.
	 */
	private CustomTextViewLayoutSelect 		materialsSpinner = null;
	private CustomTextViewLayoutSelect 		explainSpinner = null;
	private CustomTextViewLayoutSelect 		accessorySpinner = null;

	//桥要素
	private ArrayList<BigClassCategory>		categories	= new ArrayList<BigClassCategory>(); // 路基，铁路，河床，坝体，管线，既有物，建筑，控制
	/**
	 * Set by the category spinner's listener, or null when no category is chosen. The sub-class
	 * listener and saveAndFinish read it to map a sub-class position back to its element.
	 */
	private BigClassCategory				selectedCategory = null;

	/**
	 * Holds a category's display label and its sub-classes in spinner order, so a sub-class's list
	 * index is its spinner position.
	 */
	class BigClassCategory
	{
		public String									name;
		public ArrayList<SubClassElement>		subClasses;
		
		BigClassCategory()
		{
			name = "";
			subClasses = new ArrayList<SubClassElement>();
		}
	};

	/**
	 * Holds a sub-class's display label, its code for BridgeCode and its material pairs. In each
	 * pair, first is the label and second is the code appended after "+". When the list is empty,
	 * the bridge-material spinner is hidden.
	 */
	class SubClassElement
	{
		public String									name;
		public String									code;
		public ArrayList<StringPair>					materials;

		public SubClassElement()
		{
			name = "";
			code = "";
			materials = new ArrayList<StringPair>();
		}
		
		/**
		 * Starts with an empty material list; loadCategories adds materials afterwards for the
		 * sub-classes that have them.
		 */
		public SubClassElement(String name, String code)
		{
			this.name = name;
			this.code = code;
			materials = new ArrayList<StringPair>();
		}
	};

	private void setupViews()
	{
		bindClickListener(R.id.button_OK, this);

		materialsSpinner = (CustomTextViewLayoutSelect)findViewById(R.id.spinner_materials);
		// Cleared before adding labels so the entry order, and therefore the ids that
		// saveAndFinish tests against 0, always starts with "none".
		materialsSpinner.clear();
		materialsSpinner.addLabel(getString(R.string.string_none));
		materialsSpinner.addLabel(getString(R.string.railway_materials_square_pile));
		materialsSpinner.addLabel(getString(R.string.railway_materials_fixed_pile));
		materialsSpinner.addLabel(getString(R.string.railway_materials_carve_point));				
		
		explainSpinner = (CustomTextViewLayoutSelect)findViewById(R.id.spinner_explain);
		explainSpinner.clear();
		explainSpinner.addLabel(getString(R.string.string_none));
		explainSpinner.addLabel(getString(R.string.railway_explain_gps_pile));
		explainSpinner.addLabel(getString(R.string.railway_explain_lead_pile));
		explainSpinner.addLabel(getString(R.string.railway_explain_square_pile));		

		accessorySpinner = (CustomTextViewLayoutSelect)findViewById(R.id.spinner_accessory);
		accessorySpinner.clear();
		accessorySpinner.addLabel(getString(R.string.string_none));
		accessorySpinner.addLabel(getString(R.string.railway_accessory_square_pile));
		accessorySpinner.addLabel(getString(R.string.railway_accessory_check_point));

		// Edit mode is opt-in; without the extra, every field is reset to its empty or "none"
		// state.
		boolean bEditMode = this.getIntent().getBooleanExtra("EditMode", false);

		String bridgeCode = "";
		if (bEditMode)
		{
			// Restores by display text, so a stored value that matches no label cannot be selected
			// here.
			materialsSpinner.setSelectedText(this.getIntent().getStringExtra("CL"));				
			explainSpinner.setSelectedText(this.getIntent().getStringExtra("SM"));			
			setViewText(R.id.editText_describe, this.getIntent().getStringExtra("MS"));		
			accessorySpinner.setSelectedText(this.getIntent().getStringExtra("FZ"));	
			
			// Applied only after loadCategories and the spinner wiring below, because matching the
			// code needs the table.
			bridgeCode = this.getIntent().getStringExtra("BridgeCode");
		}
		else
		{
			materialsSpinner.selectById(0);
			explainSpinner.selectById(0);
			setViewText(R.id.editText_describe, "");
			accessorySpinner.selectById(0);
		}
		
		// Appends to categories, so it must run exactly once and before the category spinner is
		// filled; a second call would duplicate every entry.
		loadCategories();

		CustomTextViewLayoutSelect subClassesSpinner = (CustomTextViewLayoutSelect)findViewById(R.id.spinner_sub_class);
		subClassesSpinner.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String value, int position)
			{
				// Looks up the bridge-material spinner, which is separate from the
				// materialsSpinner field that this local variable shadows.
				CustomTextViewLayoutSelect materialsSpinner = (CustomTextViewLayoutSelect)findViewById(R.id.spinner_bridge_materials);
				// The range check covers both the "none" sub-class and the state where no category
				// is chosen, so neither can index past the list.
				if (selectedCategory != null && 0 <= position && position < selectedCategory.subClasses.size())
				{
					SubClassElement subClass = selectedCategory.subClasses.get(position);

					// Sub-classes without materials, such as "LR", hide the spinner entirely
					// instead of showing an empty list.
					materialsSpinner.setVisibility(subClass.materials.size() > 0 ? View.VISIBLE : View.GONE);
					materialsSpinner.clear();
					for (int i = 0; i < subClass.materials.size(); ++i)
					{
						materialsSpinner.addLabel(subClass.materials.get(i).first);
					}

					// Each material list in the table starts with a "none" pair whose code is
					// empty, so this resets to "none".
					materialsSpinner.selectById(0);
				}
				else
				{
					materialsSpinner.setVisibility(View.GONE);
				}
			}
		});

		CustomTextViewLayoutSelect bigClassSpinner = (CustomTextViewLayoutSelect)findViewById(R.id.spinner_big_class);
		// The "none" category gets id -1, which keeps it apart from the real categories' ids.
		bigClassSpinner.addLabelWithId(getString(R.string.string_none), -1);
		for (int i = 0; i < categories.size(); ++i)
		{
			bigClassSpinner.addLabel(categories.get(i).name);
		}

		bigClassSpinner.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String value, int position)
			{
				CustomTextViewLayoutSelect subClassSpinner = (CustomTextViewLayoutSelect)findViewById(R.id.spinner_sub_class);
				// The sub-class list is rebuilt on every category change, so entries from the
				// previous category never linger.
				subClassSpinner.clear();
				subClassSpinner.addLabelWithId(getString(R.string.string_none), -1);
				// Any position outside the category list, including the "none" entry, clears
				// selectedCategory, so saveAndFinish then writes an empty BridgeCode.
				if (0 <= position && position < categories.size())
				{
					selectedCategory = categories.get(position);

					for (int i = 0; i < selectedCategory.subClasses.size(); ++i)
					{
						subClassSpinner.addLabel(selectedCategory.subClasses.get(i).name);
					}
				}
				else
				{
					selectedCategory = null;
				}

				subClassSpinner.selectById(0);
			}
		});

		// Starts on "none", so no category is active until the user picks one or the restore loop
		// below selects one.
		bigClassSpinner.selectById(-1);

		if (!bridgeCode.isEmpty())
		{
			// Turns "LZ+MSS" into "LZ,MSS", so a single comma split yields the sub-class code as
			// field 0 and the material code as field 1.
			bridgeCode = bridgeCode.replace('+', ',');

			DelimitedRecord record = new DelimitedRecord();			
			record.split(bridgeCode, ",");
			for (int nCategoryIndex = 0; nCategoryIndex < categories.size(); ++nCategoryIndex)
			{
				BigClassCategory category = categories.get(nCategoryIndex);
				for (int nSubClassIndex = 0; nSubClassIndex < category.subClasses.size(); ++nSubClassIndex)
				{
					// Sub-class codes are distinct across the whole table, so at most one
					// sub-class matches. For "LZ,MSS", category 0 and sub-class 3 are selected.
					if (record.getString(0).equals(category.subClasses.get(nSubClassIndex).code))
					{
						((CustomTextViewLayoutSelect)findViewById(R.id.spinner_big_class)).selectById(nCategoryIndex);
						((CustomTextViewLayoutSelect)findViewById(R.id.spinner_sub_class)).selectById(nSubClassIndex);

						SubClassElement subClass = category.subClasses.get(nSubClassIndex);
						for (int nSubItemIndex = 0; nSubItemIndex < subClass.materials.size(); ++nSubItemIndex)
						{
							// For "LZ,MSS", "MSS" matches the fourth pair, so material index 3 is
							// selected.
							if (record.getString(1).equals(subClass.materials.get(nSubItemIndex).second))
							{
								((CustomTextViewLayoutSelect)findViewById(R.id.spinner_bridge_materials)).selectById(nSubItemIndex);
							}
						}
					}
				}
			}
		}
	}
	
	private void saveAndFinish()
	{
		// Id 0 is the leading "none" entry, which is saved as an empty string rather than its
		// label.
		String strcl = materialsSpinner.getSelectedId() == 0 ? "" : materialsSpinner.getText();
		String strsm = explainSpinner.getSelectedId() == 0 ? "" : explainSpinner.getText();
		String strms = getTextValue(R.id.editText_describe);
		String strfz = accessorySpinner.getSelectedId() == 0 ? "" : accessorySpinner.getText();

		// Stays empty when no category or sub-class is chosen.
		String bridgeCode = "";
		CustomTextViewLayoutSelect subSpinner = (CustomTextViewLayoutSelect)findViewById(R.id.spinner_sub_class);
		// The "none" sub-class carries id -1, so a non-negative id means a real sub-class was
		// picked and can index subClasses.
		if (selectedCategory != null && subSpinner.getSelectedId() >= 0)
		{

			String code = selectedCategory.subClasses.get(subSpinner.getSelectedId()).code;

			SubClassElement subClass = selectedCategory.subClasses.get(subSpinner.getSelectedId());

			CustomTextViewLayoutSelect materialSpinner = (CustomTextViewLayoutSelect)findViewById(R.id.spinner_bridge_materials);

			// With a material chosen, "LJ" plus cement gives "LJ+MSN". Choosing "none" gives
			// "LJ+", because that pair's code is empty.
			if (subClass != null && materialSpinner.getSelectedId() >= 0)
				bridgeCode = code + "+" + subClass.materials.get(materialSpinner.getSelectedId()).second;
			else
				bridgeCode = code;
		}
		
		Intent intent = new Intent();
		intent.putExtra("CL", strcl);
		intent.putExtra("SM", strsm);
		intent.putExtra("MS", strms);
		intent.putExtra("FZ", strfz);				
		intent.putExtra("BridgeCode", bridgeCode);
		// The caller distinguishes this result by code 998 and reads the five extras set above.
		setResult(998, intent);
		finish();
	}
	
	
	/**
	 * Builds the fixed table of eight categories in display order; the order and the codes must
	 * stay stable, because saved BridgeCode values are matched against them. Always returns true.
	 */
	private boolean loadCategories()
	{
		BigClassCategory category = new BigClassCategory();
		category.name = getString(R.string.railway_bridge_big_class_road);	//路基

		SubClassElement subClass = new SubClassElement(getString(R.string.string_bridge_element_road_sub_class1), "LR");	//路基类
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_road_sub_class2), "LF");	//扶壁式挡墙
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_road_sub_class3), "LJ");	//浆砌片石护坡
		// The order of material pairs sets spinner positions, so "none" must stay first for the
		// reset to select it.
		subClass.materials.add(new StringPair(getString(R.string.string_none), ""));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_cement), "MSN"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_pitch), "MLQ"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_gravel), "MSS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_flag), "MPS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_soil), "MTU"));
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_road_sub_class4), "LZ");	//重力式挡墙
		subClass.materials.add(new StringPair(getString(R.string.string_none), ""));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_cement), "MSN"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_pitch), "MLQ"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_gravel), "MSS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_flag), "MPS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_soil), "MTU"));
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_road_sub_class5), "LB");	//锚杆（索）框架梁(板）护坡
		subClass.materials.add(new StringPair(getString(R.string.string_none), ""));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_cement), "MSN"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_pitch), "MLQ"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_gravel), "MSS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_flag), "MPS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_soil), "MTU"));
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_road_sub_class6), "QB");	//勘探、测试孔
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_road_sub_class7), "LG");	//导流(泄水）洞
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_road_sub_class8), "LH");	//横洞
		category.subClasses.add(subClass);

		// Each category is added only after its sub-classes, so its index follows its position in
		// this sequence: roadbed is 0.
		categories.add(category);

		category = new BigClassCategory();
		category.name = getString(R.string.railway_bridge_big_class_railway);		//铁路
		subClass = new SubClassElement(getString(R.string.string_bridge_element_railway_sub_class1), "GZ");	//轨枕
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_railway_sub_class2), "G");	//钢轨
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_railway_sub_class3), "Z1");	//支撑
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_railway_sub_class4), "Z2");	//吊杆
		category.subClasses.add(subClass);

		categories.add(category);

		category = new BigClassCategory();
		category.name = getString(R.string.railway_bridge_big_class_rover);			//河床
		subClass = new SubClassElement(getString(R.string.string_bridge_element_river_sub_class1), "SM");	//水面
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_river_sub_class2), "HDI");	//含沙高程
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_river_sub_class3), "GDI");	//干沙高程
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_river_sub_class4), "TDI");	//岩面高程
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_river_sub_class5), "HB");	//含水标本
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_river_sub_class6), "GB");	//干沙标本
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_river_sub_class7), "TB");	//岩面标本
		category.subClasses.add(subClass);

		categories.add(category);

		category = new BigClassCategory();
		category.name = getString(R.string.railway_bridge_big_class_dam);	//坝体
		subClass = new SubClassElement(getString(R.string.string_bridge_element_dam_sub_class1), "BD");	//滨岸堤
		subClass.materials.add(new StringPair(getString(R.string.string_none), ""));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_cement), "MSN"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_pitch), "MLQ"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_gravel), "MSS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_flag), "MPS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_soil), "MTU"));
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_dam_sub_class2), "TD");	//堤坝
		subClass.materials.add(new StringPair(getString(R.string.string_none), ""));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_cement), "MSN"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_pitch), "MLQ"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_gravel), "MSS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_flag), "MPS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_soil), "MTU"));
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_dam_sub_class3), "TJ");	//铁笼
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_dam_sub_class4), "QD");	//堰顶
		subClass.materials.add(new StringPair(getString(R.string.string_none), ""));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_cement), "MSN"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_pitch), "MLQ"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_gravel), "MSS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_flag), "MPS"));
		subClass.materials.add(new StringPair(getString(R.string.railway_bridge_materials_soil), "MTU"));
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_dam_sub_class5), "QJ");	//堰基
		category.subClasses.add(subClass);

		categories.add(category);

		category = new BigClassCategory();
		category.name = getString(R.string.railway_bridge_big_class_pipeline);	//管线
		subClass = new SubClassElement(getString(R.string.string_bridge_element_pipeline_sub_class1), "GL");	//管线
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_pipeline_sub_class2), "GD");	//管点
		category.subClasses.add(subClass);

		categories.add(category);

		category = new BigClassCategory();
		category.name = getString(R.string.railway_bridge_big_class_existing);				//既有物
		// This code is unique in the table, so it can share its text with the "SM" extra key
		// without clashing in the restore loop.
		subClass = new SubClassElement(getString(R.string.string_bridge_element_existing_sub_class1), "MS");
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_existing_sub_class2), "HD");
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_existing_sub_class3), "LM");	//路面
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_existing_sub_class4), "LS");	//铁路
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_existing_sub_class5), "LD");	//地面高程
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_existing_sub_class6), "XQ");	//限界
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_existing_sub_class7), "DZ");	//断面
		category.subClasses.add(subClass);

		categories.add(category);

		category = new BigClassCategory();
		category.name = getString(R.string.railway_bridge_big_class_building);				//建筑
		subClass = new SubClassElement(getString(R.string.string_bridge_element_building_sub_class1), "F");	//建筑1
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_building_sub_class2), "MZ");	//码头
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_building_sub_class3), "WQ");	//围墙
		category.subClasses.add(subClass);

		categories.add(category);

		category = new BigClassCategory();
		category.name = getString(R.string.railway_bridge_big_class_control);				//控制
		subClass = new SubClassElement(getString(R.string.string_bridge_element_control_sub_class1), "CZJ");
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_control_sub_class2), "CZD");	//控制点
		category.subClasses.add(subClass);

		subClass = new SubClassElement(getString(R.string.string_bridge_element_control_sub_class3), "CHS");
		category.subClasses.add(subClass);

		// The control category is added last, so it is always the final spinner entry.
		categories.add(category);
		
		return true;
	}


	@Override
	public void onClick(View v)
	{
		// OK is the only button handled, so leaving by any other route returns no result.
		if (v.getId() == R.id.button_OK)	//确认
		{
			saveAndFinish();
		}
	}
	
	
	// 当Activity第一次创建时调用
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before setupViews, because every view lookup there depends on it.
		setContentView(R.layout.record_railway_element);
		
		setupViews();
	}
}
