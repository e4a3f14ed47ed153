/*
 * Edits an entity definition: its name, remark, geometry type, display style, two label attributes
 * and a list of attributes held in a StyledEntityList. Attributes are added, edited or copied
 * through DicAttributeEditActivity, and the style through GisEntityStyleEditActivity;
 * onActivityResult merges their results back into the entity. attributeItemList mirrors the
 * entity's attributes for the grid adapter and is refilled by reloadAttributes after each change.
 * The label selectors use attribute indices as ids, so they are rebuilt after every add, edit or
 * delete. onConfirm returns the whole definition with result code 998.
 */
package com.melvilor.gis.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.ParameterGridAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.gis.style.GisEntityStyleEditActivity;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.EntityType;
import app.survey.model2.StyledEntityList;

public class DicEntityEditActivity extends CommonGridBaseActivity{
	/**
	 * Set from "EditableLayer"; false locks the type selector and the types of attributes loaded
	 * at launch.
	 */
	private boolean isEditableLayer = true;
	/**
	 * Attributes at an index below this came from the intent; those at or beyond it were added on
	 * this screen and stay fully editable.
	 */
	private int     originalAttributeItemCount = 0;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled rather than replaced.
	 */
	private ArrayList<AbstractAttribute>  attributeItemList = new ArrayList<AbstractAttribute>();

	private StyledEntityList entityItem = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gis_entity_edit;
	}

	@Override
	protected void initView() {
		setViewText(R.id.button_Share, getString(R.string.button_copy));
		
		entityItem = new StyledEntityList();
		
		CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		if(inputView != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputView);
		}
		
		final CustomTextViewLayoutSelect viewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Type);
		EntityType[] styleTypes = EntityType.class.getEnumConstants();
		for(int i = 0; i < styleTypes.length; ++i)
		{
			EntityType entityType = styleTypes[i];
			viewLayoutSelect.addLabelWithId(entityType.getDisplayName(), entityType.getValue());
		}
		
		viewLayoutSelect.selectById(EntityType.ENTITY_TYPE_POINT.getValue());
		viewLayoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			
			@Override
			public void onSelected(View arg0, String arg1, int arg2) {
				entityItem.setStyleType(EntityType.fromValue(arg2));
				refreshPreview();
			}
		});
		
		bindClickListener(R.id.event_style, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DicEntityEditActivity.this, GisEntityStyleEditActivity.class);
				intent.putExtra("EntityType", entityItem.getStyleType().getValue());
				intent.putExtra("EntityStyle", entityItem.getStyleBytes());

				startActivityForResult(intent, R.id.event_style);
			}
		});
		
		
		// A non-null "Attributes" extra marks editing an existing definition; without it the
		// screen starts empty as a point entity.
		byte[] btValueList = getIntent().getByteArrayExtra("Attributes");
		if(btValueList != null) {
			// editing an existing entity definition
			isEditableLayer = getIntent().getBooleanExtra("EditableLayer", true);

			entityItem.setName(getIntent().getStringExtra("Name"));
			entityItem.setDescription(getIntent().getStringExtra("Note"));
			// "Label1" and "Label2" are attribute indices, and -1 means no label.
			int pline_index = getIntent().getIntExtra("Label1", -1);
			entityItem.setPrimaryIndex(pline_index);
			pline_index = getIntent().getIntExtra("Label2", -1);
			entityItem.setSecondaryIndex(pline_index);
			entityItem.decodeStyle(getIntent().getByteArrayExtra("EntityStyle"));
			entityItem.decodeEntities(btValueList);
			
			originalAttributeItemCount = entityItem.getEntityCount();

			setViewText(R.id.editText_Name, entityItem.getName());
			setViewText(R.id.editText_Remark, getIntent().getStringExtra("Note"));
			
			viewLayoutSelect.selectById(entityItem.getStyleType().getValue());

			if(!isEditableLayer)
				viewLayoutSelect.setEnabled(false);
		}
		
		// Runs after decoding so the label selectors list the loaded attributes and select the
		// stored indices.
		populateLabelSelectors();
		refreshPreview();

		// The adapter is created only once; if construction throws, the grid gets no adapter and
		// the attribute list is not loaded.
		try {
			if(adapter == null)
			{
				adapter = new ParameterGridAdapter(this, this, this.attributeItemList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		gridView.setAdapter(adapter);

		reloadAttributes();	
	}

	@Override
	protected void onAddItem() {
		Intent intent = new Intent();
		// The current geometry type is passed so the attribute editor builds layouts for it.
		intent.putExtra("EntityType", entityItem.getStyleType().getValue());
		intent.setClass(this, DicAttributeEditActivity.class);
		startActivityForResult(intent, R.id.button_Add);

	}

	@Override
	protected void onImport() {
		
	}

	@Override
	protected void onExport() {
		
	}


	@Override
	protected void onConfirm() {
		if(isTextEmpty(R.id.editText_Name)) {
			showMessageById(R.string.string_prompt_input_name_error);
			return;
		}
		
		// A definition must have at least one attribute.
		if(entityItem.getEntityCount() <= 0) {
			showMessageById(R.string.string_prompt_input_can_not_none);
			return;
		}


		CustomTextViewLayoutSelect view = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label1);
		CustomTextViewLayoutSelect view2 = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label2);

		Intent intent = new Intent();
		intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
		intent.putExtra("Name", getTextValue(R.id.editText_Name));
		intent.putExtra("Note", getTextValue(R.id.editText_Remark));
		// Selected ids are attribute indices, or -1 for none.
		intent.putExtra("Label1", view.getSelectedId());
		intent.putExtra("Label2", view2.getSelectedId());
		intent.putExtra("EntityStyle", entityItem.getStyleBytes());
		intent.putExtra("Attributes", entityItem.encodeEntities());

		setResult(998, intent);
		
		setViewVisibility(R.id.inputViewCustom, View.GONE);

		finish();
	}

	@Override
	protected void onSearch() {

	}
	/**
	 * Lists "none" as id -1 and then each attribute under its index, so three attributes give ids
	 * -1, 0, 1, 2; then it reselects the entity's stored indices.
	 */
	private void populateLabelSelectors() {
		CustomTextViewLayoutSelect view = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label1);
		CustomTextViewLayoutSelect viewLayoutSelect2 = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label2);

		view.clear();
		viewLayoutSelect2.clear();
		view.addLabelWithId(getString(R.string.string_none), -1);
		viewLayoutSelect2.addLabelWithId(getString(R.string.string_none), -1);
		for(int i = 0; i < entityItem.getEntityCount(); ++i) {
			AbstractAttribute item = entityItem.getEntity(i);
			view.addLabelWithId(item.getName(), i);
			viewLayoutSelect2.addLabelWithId(item.getName(), i);
		}
		
		view.selectById(entityItem.getPrimaryIndex());
		viewLayoutSelect2.selectById(entityItem.getSecondaryIndex());
	}

	private void refreshPreview() {
		LinearLayout previewLayout = (LinearLayout) findViewById(R.id.layout_preview);
		previewLayout.removeAllViews();
		previewLayout.addView(entityItem.getStyle().getPreview(this));
	}

	private void reloadAttributes() {
		attributeItemList.clear();
		for(int i = 0; i < entityItem.getEntityCount(); ++i) {
			attributeItemList.add(entityItem.getEntity(i));
		}
			
		// Clears the grid selection because positions may have shifted.
		adapter.setSelectedPosition(-1);
	}

	@Override
	protected void onDeleteItem(int iItem) {
		// A single delete reuses the multi-delete path.
		ArrayList<Integer> items = new ArrayList<>();
		items.add(iItem);
		onDeleteItems(items);
	}

	/**
	 * Maps a label index across the removal of one attribute. Removing index 1 turns label 3 into
	 * 2, turns label 1 into -1, and leaves label 0 unchanged; -1 stays -1.
	 */
	private static int shiftLabelIndex(int index, int removed) {
		if(index == removed)
			return -1;
		return (index > removed) ? index - 1 : index;
	}

	@Override
	protected void onDeleteItems(ArrayList<Integer> items) {
		CustomTextViewLayoutSelect label1View = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label1);
		CustomTextViewLayoutSelect label2View = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label2);
		int primaryIndex = label1View.getSelectedId();
		int secondaryIndex = label2View.getSelectedId();
		// remove from the end so the remaining indices stay valid
		for(int i = items.size() - 1; i >= 0; --i) {
			primaryIndex = shiftLabelIndex(primaryIndex, items.get(i));
			secondaryIndex = shiftLabelIndex(secondaryIndex, items.get(i));
			entityItem.removeEntity(items.get(i));
		}
		// Labels are taken from the selectors, not the entity, so choices the user made since
		// loading are kept.
		entityItem.setPrimaryIndex(primaryIndex);
		entityItem.setSecondaryIndex(secondaryIndex);

		populateLabelSelectors();
		reloadAttributes();	
	}



	@Override
	public void onItemClick(int iItem) {
		// In select mode a tap toggles the check; otherwise it opens the attribute editor.
		if(adapter.isSelectMode())
		{
			adapter.toggleItem(iItem);
		}
		else
		{
			onEditItem(iItem);
		}
	}


	@Override
	public void onPageChanged(int nCurrentPage) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	protected void onEditItem(int iItem) {
		if(iItem < 0)
			return;
		
		AbstractAttribute attrItem = entityItem.getEntity(iItem);

		Intent intent = new Intent();
		intent.setClass(this, DicAttributeEditActivity.class);
		intent.putExtra("Position", iItem);
		// An attribute added on this screen stays type-editable even on a locked layer.
		intent.putExtra("EditableLayer", isEditableLayer || (iItem >= originalAttributeItemCount));
		intent.putExtra("EntityType", entityItem.getStyleType().getValue());
		intent.putExtra("AttrType", attrItem.getStyle().getValue());
		// Position is sent so that the result replaces this slot instead of being appended.
		intent.putExtra("ValueBytes", attrItem.toBytes());

		startActivityForResult(intent, R.id.button_Edit);

	}
	
	@Override
    protected void onShare() {
        // copies the single selected attribute into a new one
        ArrayList<Integer> items = adapter.getCheckedItemIds();
        // Acts only when exactly one item is checked. It opens as an add without a Position, so
        // the edited copy is appended as a new attribute.
        if(items.size() == 1)
        {
        	int item = items.get(0);
        	AbstractAttribute attrItem = entityItem.getEntity(item);
        	
            Intent intent = new Intent();
        	intent.setClass(this, DicAttributeEditActivity.class);
        	intent.putExtra("EditableLayer", true);
        	intent.putExtra("EntityType", entityItem.getStyleType().getValue());
        	intent.putExtra("AttrType", attrItem.getStyle().getValue());
    		intent.putExtra("ValueBytes", attrItem.toBytes());
            startActivityForResult(intent, R.id.button_Add);
        }
    }
	

    @Override
    public void finish() {
        // a visible custom keyboard is hidden first instead of closing the screen
        View customView = findViewById(R.id.inputViewCustom);
        if(customView != null && customView.getVisibility() == View.VISIBLE)
        {
            customView.setVisibility(View.GONE);
        }
        else
        {
            super.finish();
        }
    }
    

	@Override
	public void updateButtons() {
		super.updateButtons();

		// Matches onShare, which acts only on exactly one checked item.
		setViewVisibility(R.id.button_Share, (adapter.countChecked() == 1) ? View.VISIBLE : View.GONE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 998) {
			if(R.id.button_Add == requestCode || R.id.button_Edit == requestCode) {
				// Rebuilds the attribute from its returned style and bytes; a missing style falls
				// back to 0.
				AbstractAttribute attrItem = AttributeStyle.fromValue(data.getIntExtra("AttrType", 0)).createEditor();
				attrItem.fromBytes(data.getByteArrayExtra("ValueBytes"));
				if(R.id.button_Edit == requestCode) {
					int iItem = data.getIntExtra("Position", -1);
					entityItem.setEntity(iItem, attrItem);
				}
				else {
					entityItem.addEntity(attrItem);
					// Next in the attribute editor reopens it at once for another new attribute.
					if(data.getBooleanExtra("NextItem", false))
						onAddItem();
				}

				CustomTextViewLayoutSelect label1View = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label1);
				CustomTextViewLayoutSelect label2View = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label2);
				// Stores the user's current label choices before the rebuild, because
				// populateLabelSelectors reselects from the entity and edited names must be
				// refreshed.
				entityItem.setPrimaryIndex(label1View.getSelectedId());
				entityItem.setSecondaryIndex(label2View.getSelectedId());

				populateLabelSelectors();

				reloadAttributes();
			}
			else if(requestCode == R.id.event_style) {
				byte[] btValue = data.getByteArrayExtra("EntityStyle");
				entityItem.decodeStyle(btValue);
				refreshPreview();
				// Style results return here; all other results go on to the base class.
				return;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
