/*
 * Edits one custom cross-section template: a name, a side offset and height offset, a road-surface
 * option, and an ordered list of slope items shown both in a grid and in a DrawSlopeItemView.
 * Slope items come from RoadSlopeItemEditActivity (request 0x00CB adds or inserts, 0x00EF edits)
 * or from CustomSlopeManageActivity (request 331 replaces the whole list), each under result code
 * 998. Changes set dirty, which finish checks before closing. onOkClick validates the input,
 * writes it into editedItem and returns it serialized with its original Position.
 */
package com.melvilor.survey.section;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.SlopeElementAdapter;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.road.DrawSlopeItemView;
import com.melvilor.survey.road.RoadSlopeItemEditActivity;
import com.melvilor.survey.road.RoadStakeState;

import java.util.ArrayList;

public class CustomSectionItemActivity extends CommonGridBaseActivity {
	/**
	 * Set by every change to the slope list and cleared only in onOkClick; edits to the text
	 * fields alone do not set it.
	 */
	private boolean dirty = false;
	private CrossSectionTemplate editedItem = new CrossSectionTemplate();
	/**
	 * The working slope list feeds the grid and the drawing, and it reaches editedItem only in
	 * onOkClick.
	 */
	private ArrayList<tagSlopeItem> slopeItems = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_custom_section_item;
	}

	private void openSlopeTemplates() {
		Intent intent = new Intent(this, CustomSlopeManageActivity.class);
		startActivityForResult(intent, 331);
	}

	/** 关闭界面 */
	private void closeActivity() {
		super.finish();
	}

	/**
	 * Pushes the slope list to the drawing view and clears the selected position through
	 * onPositionSelected(-1); every change to the list goes through here.
	 */
	private void refreshSlopeView()
	{
		((DrawSlopeItemView) findViewById(R.id.slopeItemView)).setSlopeItems(slopeItems);
		onPositionSelected(-1);
	}

	@Override
	protected void initView() {

		// 初始化表格
		try {
			if (adapter == null) {
				adapter = new SlopeElementAdapter(this, this, slopeItems);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		gridView.setAdapter(adapter);

		CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
		// The custom input view is bound to the three text fields only when SettingsStore reports
		// support.
		if (inputViewCustom != null && SettingsStore.getInstance().isSupported()) {
			bindInputView(R.id.editText_Name, inputViewCustom);
			bindInputView(R.id.editText_Offset, inputViewCustom);
			bindInputView(R.id.editText_HeightDiff, inputViewCustom);
		}

		bindClickListener(R.id.button_Template, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSlopeTemplates();
			}
		});


		((CustomCheckButton) findViewById(R.id.checkButton_RoadSection))
				.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
					@Override
					public void onCheckedChanged(Button buttonView, boolean isChecked) {
						setViewVisibility(R.id.editText_Offset, isChecked ? View.GONE : View.VISIBLE);
						setViewVisibility(R.id.editText_HeightDiff, isChecked ? View.GONE : View.VISIBLE);

						DrawSlopeItemView slopeItemView = findViewById(R.id.slopeItemView);

						// When the option is checked, the drawing uses the summed widths and
						// height differences of the road's left (false) and right (true) sections;
						// left widths 3.5 and 0.5 with height differences -0.07 and -0.01 give 4.0
						// and -0.08. When it is unchecked, the drawing uses the entered values.
						if (isChecked) {
							tagRoadSectionItem roadSection = new tagRoadSectionItem();
							double leftWidth = 0, leftHeight = 0;
							int j = 0;

							// 获取左侧
							for (j = 0; j < RoadStakeState.getInstance().getRoadSectionCount(false); ++j) {
								RoadStakeState.getInstance().getRoadSectionItem(false, j, roadSection);
								leftWidth += roadSection.getWidth();
								leftHeight += roadSection.getHeightDiff();
							}

							// 获取右侧
							double rightWidth = 0, rightHeight = 0;
							for (j = 0; j < RoadStakeState.getInstance().getRoadSectionCount(true); ++j) {
								RoadStakeState.getInstance().getRoadSectionItem(true, j, roadSection);
								rightWidth += roadSection.getWidth();
								rightHeight += roadSection.getHeightDiff();
							}

							slopeItemView.setDimensions(leftWidth, leftHeight, rightWidth, rightHeight);
						} else {
							double offset = getProjectDoubleValue(R.id.editText_Offset);
							double heightDiff = getProjectDoubleValue(R.id.editText_HeightDiff);
							slopeItemView.setOffsets(offset, heightDiff);
						}
					}
				});

		((CustomEditTextLayout) findViewById(R.id.editText_Offset)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
			@Override
			public void onChanged() {
				// Typed values move the drawing only while the road-section option is off, because
				// otherwise the section sums apply.
				if (!getCheckedState(R.id.checkButton_RoadSection)) {
					DrawSlopeItemView slopeItemView = (DrawSlopeItemView) findViewById(R.id.slopeItemView);
					double offset = getProjectDoubleValue(R.id.editText_Offset);
					double heightDiff = getProjectDoubleValue(R.id.editText_HeightDiff);
					slopeItemView.setOffsets(offset, heightDiff);
				}
			}
		});

		((CustomEditTextLayout) findViewById(R.id.editText_HeightDiff)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
			@Override
			public void onChanged() {
				if (!getCheckedState(R.id.checkButton_RoadSection)) {
					DrawSlopeItemView slopeItemView = (DrawSlopeItemView) findViewById(R.id.slopeItemView);
					double offset = getProjectDoubleValue(R.id.editText_Offset);
					double heightDiff = getProjectDoubleValue(R.id.editText_HeightDiff);
					slopeItemView.setOffsets(offset, heightDiff);
				}
			}
		});



		// A Position of 0 or more means an existing template, which arrives serialized in
		// CustomSectionItem; otherwise editedItem keeps its defaults and the option starts
		// unchecked.
		int position = getIntent().getIntExtra("Position", -1);
		if (position >= 0) {
			editedItem.parseFrom(getIntent().getStringExtra("CustomSectionItem"));

			setViewText(R.id.editText_Name, editedItem.name);
			setDistanceValue(R.id.editText_Offset, editedItem.sideOffset);
			setDistanceValue(R.id.editText_HeightDiff, editedItem.heightOffset);

			setCheckedState(R.id.checkButton_RoadSection, editedItem.useSurface);
		} else {
			setCheckedState(R.id.checkButton_RoadSection, Boolean.FALSE);
		}

		slopeItems.clear();
		// addAll copies references, so editedItem keeps its own list until onOkClick rebuilds it.
		slopeItems.addAll(editedItem.slopeItems);

		boolean supportRoadSection = getIntent().getBooleanExtra("SupportRoadSection", false);
		// The option stays visible for a template that already uses the road surface, even when
		// the caller does not offer it.
		if (!supportRoadSection && !getCheckedState(R.id.checkButton_RoadSection)) {
			setViewVisibility(R.id.checkButton_RoadSection, View.GONE);
		}

		refreshSlopeView();
	}

	@Override
	protected void onAddItem() {
		Intent intent = new Intent(this, RoadSlopeItemEditActivity.class);
		if (slopeItems.size() > 0) {
			intent.putExtra("SlopeType", slopeItems.get(slopeItems.size() - 1).getMode().getValue());
		}

		startActivityForResult(intent, 0x00CB);
	}

	/**
	 * Not an override; it removes one item, marks the template changed and redraws.
	 */
	public void onDeleteItem(int index) {
		slopeItems.remove(index);
		dirty = true;

		refreshSlopeView();
	}

	@Override
	protected void onDeleteItems(ArrayList<Integer> indexList) {
		// Going from the end keeps lower indices valid for an ascending list; intValue() selects
		// remove(int) and not remove(Object).
		for (int i = indexList.size() - 1; i >= 0; --i) {
			slopeItems.remove(indexList.get(i).intValue());
			dirty = true;
		}

		refreshSlopeView();
	}

	@Override
	protected void onEditItem(int index) {
		if (index < 0) {
			return;
		}

		// The item is sent serialized with its index so that the 0x00EF result can replace it in
		// place.
		tagSlopeItem slopeItem = (tagSlopeItem) adapter.getItem(index);

		Intent intent = new Intent(this, RoadSlopeItemEditActivity.class);
		intent.putExtra("Position", index);
		intent.putExtra("SlopeItem", slopeItem.toString());
		startActivityForResult(intent, 0x00EF);
	}

	@Override
	protected void onImportClick() {
	}

	@Override
	protected void onExportClick() {
	}

	@Override
	protected void onOkClick() {
		// The checks run in order (empty name, a name containing a line break, then an empty slope
		// list), and the first failure shows its message and keeps the screen open.
		String sName = getTextValue(R.id.editText_Name);
		if (sName.isEmpty()) {
			showMessageById(R.string.string_prompt_input_name_null);
			return;
		}

		if (TextFormat.containsLineBreak(sName)) {
			showMessageById(R.string.string_prompt_name_error);
			return;
		}

		if (slopeItems.size() <= 0) {
			showMessageById(R.string.string_prompt_input_can_not_none);
			return;
		}

		// Cleared before finish so that the unsaved-changes prompt is skipped.
		dirty = false;

		editedItem.name = sName;
		editedItem.useSurface = getCheckedState(R.id.checkButton_RoadSection);

		editedItem.sideOffset = getProjectDoubleValue(R.id.editText_Offset);
		editedItem.heightOffset = getProjectDoubleValue(R.id.editText_HeightDiff);

		editedItem.slopeItems.clear();
		editedItem.slopeItems.addAll(slopeItems);

		// 返回数据
		Intent intent = new Intent();
		intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
		intent.putExtra("CustomSectionItem", editedItem.toString());
		setResult(998, intent);

		// Hidden first, because finish would otherwise only close the input view and return.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}

	@Override
	protected void onCancelClick() {

	}

	@Override
	public void onPositionSelected(int position) {
		super.onPositionSelected(position);

		DrawSlopeItemView slopeItemView = (DrawSlopeItemView) findViewById(R.id.slopeItemView);
		slopeItemView.setSelectPosition(position);
	}

	@Override
	protected void onSelectClick() {
	}

	@Override
	public void onItemClicked(int position) {
	}

	@Override
	public void finish() {
		View viewInputCustom = findViewById(R.id.inputViewCustom);
		if (viewInputCustom != null) {
			if (viewInputCustom.getVisibility() == View.VISIBLE) {
				viewInputCustom.setVisibility(View.GONE);
				return;
			}
		}

		if (dirty) {
			// Save triggers the OK button's click handling, and No closes without setting a
			// result.
			new MessageDialog(CustomSectionItemActivity.this, R.string.string_prompt, R.string.string_prompt_data_change_cinfirm_save, R.string.button_save, R.string.button_no, false, true).setListener(new MessageDialog.OnDialogButtonListener() {
				@Override
				public void onPositiveClick(View v, DialogInterface dialog, int which) {
					onClick(findViewById(R.id.button_OK));
					if (!isTextEmpty(R.id.editText_Name)) {
						if (dirty) {
							onClick(findViewById(R.id.button_OK));
						}
					}
				}

				@Override
				public void onNegativeClick(View v, DialogInterface dialog, int which) {
					closeActivity();
					return;
				}
			}).show();
		} else {
			closeActivity();
		}
	}

	@Override
	public void onInsertItem() {
		// Inserting needs a selected row, and its position is sent so the new item lands there.
		int index = adapter.getSelectedPosition();
		if (index < 0) {
			return;
		}

		Intent intent = new Intent(this, RoadSlopeItemEditActivity.class);
		intent.putExtra("Position", index);
		startActivityForResult(intent, 0x00CB);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result 998 is handled, and a missing Intent is ignored.
		switch (resultCode) {
		case 998:
			if (data == null)
				return;

			// Only the low 16 bits of the request code choose the case.
			switch (0xFFFF & requestCode) {
			case 0x00CB:
			case 0x00EF: {
				int nIndex = data.getIntExtra("Position", -1);
				String sSlopeItem = data.getStringExtra("SlopeItem");

				tagSlopeItem slopeItem = new tagSlopeItem();
				slopeItem.parse(sSlopeItem);

				if (requestCode == 0x00CB) {
					// A Position inside the list inserts before that item, and any other value
					// appends; with 3 items, Position 1 gives a new second item.
					if (nIndex >= 0 && nIndex < slopeItems.size()) {
						slopeItems.add(nIndex, slopeItem);
					} else {
						slopeItems.add(slopeItem);
					}
				} else if (requestCode == 0x00EF) {
					slopeItems.set(nIndex, slopeItem);
				}

				dirty = true;
				refreshSlopeView();

				// NextItem opens the add editor again straight away.
				boolean nextItem = data.getBooleanExtra("NextItem", false);
				if (nextItem) {
					onAddItem();
				}
			}
			break;

			case 331: {
				String sTemplateItem = data.getStringExtra("SlopeTemplateItem");
				// A missing or empty template string leaves the list unchanged.
				if (sTemplateItem == null || sTemplateItem.isEmpty()) {
					break;
				}

				SlopeTemplateItem templateItem = new SlopeTemplateItem();
				templateItem.parseFrom(sTemplateItem);

				slopeItems.clear();
				for (int j = 0; j < templateItem.slopeItems.size(); ++j) {
					slopeItems.add(templateItem.slopeItems.get(j));
				}

				dirty = true;
				refreshSlopeView();
			}
			break;
			}
			break;
		}
	}
}
