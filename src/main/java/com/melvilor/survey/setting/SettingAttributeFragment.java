/*
 * Edits the list of point attributes kept by PointSurveyConfig through a grid whose adapter is
 * built over attributeList. initViews fills attributeList with fresh copies of the stored
 * attributes, and saveSettings writes copies back the same way, so edits stay local until saved.
 * Adding and editing open DicAttributeEditActivity. onActivityResult rebuilds the returned
 * attribute from its style value and bytes, then appends it or replaces an entry, depending on the
 * request code. A separate request opens AttributeCustomManageActivity, and its result replaces
 * the whole list.
 */
package com.melvilor.survey.setting;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.ParameterGridAdapter;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.gis.activity.DicAttributeEditActivity;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.survey.custom.AttributeCustomManageActivity;
import com.melvilor.survey.custom.CustomRecordSet;

import java.util.ArrayList;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.EntityType;

public class SettingAttributeFragment extends CommonGridBaseFragment
{
	/**
	 * Working copy shown in the grid. Its indices are the positions passed to editItem and
	 * deleteItems and echoed back as "Position".
	 */
	private ArrayList<AbstractAttribute>	attributeList	= new ArrayList<AbstractAttribute>();
		
	 /**
	  * Opens the editor with no position and no existing bytes under request code 0xCB, so the
	  * result is appended. onActivityResult calls this again when "NextItem" is set, so the user
	  * can add several attributes in a row.
	  */
	 public void addAttribute()
	{
		Intent	intent = new Intent();
		intent.putExtra("EntityType", EntityType.ENTITY_TYPE_POINT.getValue());
		intent.setClass(getContext(), DicAttributeEditActivity.class);
		startActivityForResult(intent, 0xCB);
	}
	
	 @Override
		public void onItemSelected(int position) {

		}
		
		public void onItemUnselected(int position) {

		}
		
		@Override
		public void onItemClick(int position) {
			// In selection mode a tap toggles the row's check state. Otherwise the tap opens the
			// row for editing.
			if (adapter.isSelectionMode()) {
				adapter.toggleItem(position);
			} else {
				editItem(position);
			}
		}

		@Override
		public void onItemLongClick(int position) {
			
		}
		
		/**
	 * 编辑
	 */
	 @Override
	protected void editItem(int position)
	 {
		 // Negative positions are ignored.
		 if (position < 0)
		 {
			 return;
		 }
		 
		 AbstractAttribute attributeItem = attributeList.get(position);
			
			Intent	intent = new Intent();
			
			intent.setClass(getContext(), DicAttributeEditActivity.class);
			intent.putExtra("EntityType", EntityType.ENTITY_TYPE_POINT.getValue());
			// The position comes back in the result so onActivityResult can replace the same
			// entry. Request code 0xEF marks the call as an edit.
			intent.putExtra("Position", position);
			intent.putExtra("AttrType", attributeItem.getStyle().getValue());
			// The style value lets the receiver create an editor of the matching type before it
			// loads these bytes.
			intent.putExtra("ValueBytes", attributeItem.toBytes());
			
			startActivityForResult(intent, 0xEF);
	 }
	
	 @Override
	protected void refreshButtons()
	{
		super.refreshButtons();
		
		int count = adapter.countChecked();
		// Exactly one checked row shows the share button, which initViews labels as copy. This
		// matches onEditItem, which acts only on a single selection.
		setViewVisibility(R.id.button_Share, count == 1?View.VISIBLE:View.GONE);
	}
	 
	 @Override
	public void onEditItem()
	 {
		// get selected items
			ArrayList<Integer> positions = adapter.getCheckedItemIds();
		    
			// The checked item's bytes preload the editor, but the call uses 0xCB with no
			// position. The result is therefore appended as a new attribute, and the original is
			// kept.
			if (positions.size() == 1)
			{
				int position = positions.get(0);
				
				AbstractAttribute attributeItem = attributeList.get(position);
				
				Intent	intent = new Intent();
				
				intent.setClass(getContext(), DicAttributeEditActivity.class);
				intent.putExtra("EntityType", EntityType.ENTITY_TYPE_POINT.getValue());
				intent.putExtra("AttrType", attributeItem.getStyle().getValue());
				intent.putExtra("ValueBytes", attributeItem.toBytes());
				
				startActivityForResult(intent, 0xCB);
			}
			
	 }
	
	/**
	 * 删除
	 */
	 @Override
	protected void deleteItems( ArrayList<Integer> positions)
	 {
		 // Removing from the highest listed index down keeps the earlier indices valid: positions
		 // [1,3] remove index 3 and then index 1. This depends on positions being in ascending
		 // order. The unboxed int selects remove(int index), not remove(Object).
		 for (int i = positions.size()-1; i >= 0; i--) {
				int position = positions.get(i);
				attributeList.remove(position);
			}
			
			refreshData();
	 }
	
	 @Override
		public boolean saveSettings() {
			// The config's list is cleared and refilled in place, not replaced.
			ArrayList<AbstractAttribute> attributes = PointSurveyConfig.getInstance().getEntityAttributes();

			// 获取属性列表
			attributes.clear();
			for (int i = 0; i < attributeList.size(); i++) {
				// Each attribute is round-tripped through its bytes. The first 4 bytes, read
				// big-endian, give the style value that chooses the editor class, and fromBytes
				// then loads the data. An entry is dropped if its bytes are null or shorter than
				// 4, or if its style yields no editor.
				byte[] attributeData = attributeList.get(i).toBytes();
				if (attributeData != null && attributeData.length >= 4) {
					AbstractAttribute editor = AttributeStyle.fromValue(ByteUtils.readIntBE(attributeData, 0)).createEditor();
					if (editor != null) {
						editor.fromBytes(attributeData);
						attributes.add(editor);
					}
				}
			}

			PointSurveyConfig.getInstance().saveConfig();

			return false;
		}
	 
	 @Override
	public void refreshData() {
		adapter.setSelectedPosition(-1);
	}

		@Override
	protected int  getLayoutId()
	{
		return R.layout.layout_fragment_attribute;
	}

	@Override
	public String getTitle()
	{
		return com.melvilor.base.AppUtils.getStringRes(R.string.string_point_attributes);
	}

	@Override
	protected void initViews()
	{
		// Selection mode is switched off each time the views are set up. The adapter is created
		// only once and then reused.
		if (adapter != null) adapter.setSelectMode(false);
		setButtonText(R.id.button_Share, getString(R.string.button_copy));
		
		try {
			if(adapter == null){
				adapter = new ParameterGridAdapter(getContext(),this,attributeList);
			}
		} catch (Exception e) {
			// If the adapter cannot be built, initViews stops here, before the list view is bound
			// or any attributes are loaded.
			e.printStackTrace();
			return;
		}
		
		listView.setAdapter(adapter);
		
		CustomLabelLayout labelList = (CustomLabelLayout)rootView.findViewById(R.id.labelList);
		labelList.setOnRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SettingAttributeFragment.this.getContext(), AttributeCustomManageActivity.class);
				SettingAttributeFragment.this.startActivityForResult(intent, 0x5BB);
			}
		});
		
		// The same byte round trip as in saveSettings, in the other direction. attributeList gets
		// separate objects, so the config's entries are untouched until saveSettings runs.
		ArrayList<AbstractAttribute> attributes = PointSurveyConfig.getInstance().getEntityAttributes();
		
		attributeList.clear();
		for (int i = 0; i < attributes.size(); i++) {
			byte[] attributeData = attributes.get(i).toBytes();
			if (attributeData != null && attributeData.length>=4) {
				AbstractAttribute editor = AttributeStyle.fromValue(ByteUtils.readIntBE( attributeData,0)).createEditor();
				if (editor != null) {
					editor.fromBytes(attributeData);
					attributeList.add(editor);
				}
			}
		}
		
		refreshData();
	}
	
	public void onFragmentResume()
	{

	}

	public void onFragmentPause()
	{

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		// Only results with code 998 and non-null data are handled here. Every result still
		// reaches super at the end.
		if (resultCode == 998 && null != data)
		{
			// Only the low 16 bits of requestCode are compared, so any higher bits do not affect
			// the match.
			if (0xCB == (0xFFFF & requestCode) || 0xEF == (0xFFFF & requestCode))
			{
				// A missing "AttrType" defaults to style value 0.
				AbstractAttribute	attributeInfo = AttributeStyle.fromValue(data.getIntExtra("AttrType", 0)).createEditor();
				attributeInfo.fromBytes(data.getByteArrayExtra("ValueBytes"));
				
				if (0xEF == (0xFFFF & requestCode))
				{
					// A missing "Position" defaults to -1.
					int position = data.getIntExtra("Position", -1);
					
					attributeList.set(position, attributeInfo);
				}
				else
				{
					attributeList.add(attributeInfo);
					
					// When "NextItem" is true, the add editor reopens at once after the append.
					if (data.getBooleanExtra("NextItem", false))
					{
						addAttribute();
					}
				}
				
				refreshData();
			}
			else if (0x5BB == (0xFFFF & requestCode))
			{
				// The returned bytes are parsed into records, which replace the whole list in
				// their original order.
				CustomRecordSet	customRecordSet = new CustomRecordSet();
				customRecordSet.parseBytes(data.getByteArrayExtra("AttributeCustomItem"));
				
				attributeList.clear();
				for (int i = 0; i < customRecordSet.getRecordCount(); ++i)
				{
					attributeList.add(customRecordSet.getRecord(i));
				}
				
				refreshData();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
