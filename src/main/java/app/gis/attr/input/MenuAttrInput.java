/*
 * Connects a menu attribute, whose options form a tree of TreeNode items, to an entry row and a
 * configuration form. In the entry row, tapping the field calls showOptionPicker, which opens a
 * CustomInputActivity list. Choosing a node with children reopens the picker on those children. A
 * leaf, or a value returned without a list position, is written into the field. The configuration
 * form edits the entry mode, size, expanded flag, default type and default text. It also grows or
 * trims the top-level options, and each change is rebuilt through refreshMenuItems.
 * createEditLayout must run before the itemView readers, and createGisLayout before saveToItem.
 */
package app.gis.attr.input;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;

import java.util.ArrayList;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DefaultValueType;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;
import app.survey.model2.MenuAttribute;
import app.survey.model2.TreeNode;

public class MenuAttrInput extends AttributeView {
	/**
	 * The attribute shared by both layouts. Adding and deleting options change it at once, not
	 * only in saveToItem.
	 */
	private MenuAttribute attribute;
	
	public MenuAttrInput(AbstractAttribute attr) {
		this.attribute = (MenuAttribute)attr;
	}
	

	// Shows the top-level items (node == null) or the children of node; picking an item with children opens its sub-list.
	private void showOptionPicker(final TreeNode node, final boolean listMode) {
		// Strings are added in child order, so an id returned by the picker indexes the same level
		// through getItem(id) or node.getChild(id).
		ArrayList<String> list = new ArrayList<String>();
		if (null == node) {
			for (int i = 0; i < attribute.getItemCount(); ++i) {
				TreeNode item = attribute.getItem(i);
				list.add(item.getValue());
			}
		} else {
			for (int i = 0; i < node.getChildCount(); ++i) {
				TreeNode item = node.getChild(i);
				list.add(item.getValue());
			}
		}
		
		final CustomEventLayout menuLayout = (CustomEventLayout)this.itemView.findViewById(R.id.editText_Menu);

		// The listener holds the node it was opened for, so each id is resolved at the level that
		// was shown. For example, top-level "Tree" with children "Oak" and "Pine": picking "Tree"
		// (id 0) opens Oak and Pine, and picking "Pine" (id 1) writes "Pine".
		final CustomInputActivity.ResultListener listener = new CustomInputActivity.ResultListener() {
			
			@Override
			public void onResult(String value, int id) {
				// A negative id has no list position, so the returned value is written as it is.
				if (id < 0) {
					menuLayout.setValue(value);
				} else {
					if (null == node) {
						TreeNode item = attribute.getItem(id);
						if (item.getChildCount() == 0) {
							menuLayout.setValue(value);
						} else {
							showOptionPicker(item, listMode);
						}
					}else {
						TreeNode item = node.getChild(id);
						if (item.getChildCount() == 0) {
							menuLayout.setValue(value);
						} else {
							showOptionPicker(item, listMode);
						}
					}
				}
			}
		};

		String label = attribute.getName();
		if (!attribute.getValue().isEmpty()) {
			label = attribute.getValue();
		}

		// Mode 1 is used when listMode is true, otherwise mode 2. The current field text is passed
		// as the preselected value.
		new CustomInputActivity.Builder(AppUtils.appContext)
				.setMode(listMode ? 1 : 2)
				.setValueList(list)
				.setSelectedValue(menuLayout.getText())
				.setTitle(label)
				.setResultListener(listener)
				.startActivity();
	}
	
	/**
	 * Rebuilds the deletable row list and the default selector from the top-level items only. Each
	 * id is the item's current position, so removing item 0 from A, B, C renumbers B to 0 and C to
	 * 1.
	 */
	private void refreshMenuItems() {
		final CustomTextViewLayoutSelect defaultItem = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.edit_default);

		defaultItem.clear();
		
		CustomItemListLayout listLayout = (CustomItemListLayout)rootView.findViewById(R.id.linearLayout_ItemList);
		listLayout.clearItems();
        for (int i = 0; i < attribute.getItemCount(); i++) {
        	TreeNode item = attribute.getItem(i);
			listLayout.addTextWithValue(item.getValue(), i);
			defaultItem.addLabelWithId(item.getValue(), i);
        }		
		listLayout.refreshRows();
	}
	
	@Override
	public String getWarning () {
		final CustomEventLayout editText = (CustomEventLayout) itemView.findViewById(R.id.editText_Menu);
		
		boolean isRequired = isRequired(attribute);
		String warning = "";
		// Only an empty field text counts as missing, and only when the attribute is required.
		if (isRequired && editText.getText().isEmpty()) {
			warning += invalidParamText;
		}
		
		TextView textView = (TextView) itemView.findViewById(R.id.textView_Label);
		setTextHighlight(textView, !warning.isEmpty() );
		return warning;
	}
	
	@Override
	public int getStyleCode() {
		return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MENU.getValue();
	}

	@Override
	public View createEditLayout(final Context context) {
		
		itemView = inflateLayout(context, R.layout.layout_input_gis_attr_menu);
		
		String label = attribute.getName();
		if (!attribute.getValue().isEmpty()) {
			label = attribute.getValue();
		}

		TextView textView = (TextView) itemView.findViewById(R.id.textView_Label);
		
		if (attribute.getEnterType() == EnterType.ENTER_TYPE_REQUIRED) {
			textView.setText(TextFormat.requiredLabel(label) );
		} else {
			textView.setText(label);
		}
		
		if (attribute.getEnterType() == EnterType.ENTER_TYPE_DISABLED) {
			CustomEventLayout editText = (CustomEventLayout) itemView.findViewById(R.id.editText_Menu);
			editText.setEnabled(false);
		}
		
		if (attribute.getEnterType() == EnterType.ENTER_TYPE_HIDE) {
			itemView.setVisibility(View.GONE);
		}
		
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String warning = getWarning();
				showErrorDialog(context, warning);
			}
		});
		
		
		// Each tap starts again from the top level. The attribute's expanded flag picks the picker
		// mode.
		final CustomEventLayout editText = (CustomEventLayout) itemView.findViewById(R.id.editText_Menu);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptionPicker(null, attribute.isExpanded());
			}
		});
		
		setTextHighlight(textView, false);
		
		return itemView;
	}

	@Override
	public View createGisLayout(final Context context, final EntityType type) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		rootView = layoutInflater.inflate(R.layout.layout_gis_attr_menu, null, false);
		
		final CustomTextViewLayoutSelect inputType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_InputType);
		inputType.clear();
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_0), 0);
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_1), 1);
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_2), 2);
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_3), 3);
		
		inputType.selectById(attribute.getEnterType().getValue());
		
		// The selected index is kept in a hidden field so that saveToItem can read it back with
		// the other fields.
		setTextValue(R.id.edit_total_step, "" + attribute.getSelectedIndex());
		setViewVisibility(R.id.edit_total_step, View.GONE);
		
		setTextValue(R.id.edit_length, "" + attribute.getSize());
		// The checkbox holds the expanded flag, which later chooses the picker mode in the entry
		// row.
		setCheckedValue(R.id.check_editable, attribute.isExpanded());
		
		final CustomTextViewLayoutSelect defaultType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_default_type);
		defaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_NULL.getLabel(),
				DefaultValueType.DEFAULT_TYPE_NULL.getValue());
		defaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_ENTER.getLabel(),
				DefaultValueType.DEFAULT_TYPE_ENTER.getValue());
		defaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_LAST.getLabel(),
				DefaultValueType.DEFAULT_TYPE_LAST.getValue());
		
		defaultType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			
			@Override
			public void onSelected(View v, String text, int id) {
				setViewVisibility(R.id.edit_default,
						DefaultValueType.DEFAULT_TYPE_ENTER.getValue() == id
								|| DefaultValueType.DEFAULT_TYPE_LAST.getValue() == id ? 
								View.VISIBLE : View.GONE);
			}
		});

		defaultType.selectById(attribute.getDefaultType().getValue());
		
		// edit_default is the same view that refreshMenuItems fills with item names. Its text
		// comes from getTitle, but saveToItem stores it through setDisplayText.
		setTextValue(R.id.edit_default, "" + attribute.getTitle());
		
		
		CustomItemListLayout listLayout = (CustomItemListLayout)rootView.findViewById(R.id.linearLayout_ItemList);
		// Four columns are used when the screen mode is 2, otherwise two.
		listLayout.setColumnCount(AppUtils.getScreenMode() == 2 ? 4 : 2);
		listLayout.setEnableDelete(true);
		listLayout.setOnClickListener(new CustomListItemRow.RowClickListener() {
			
			@Override
			public void onItemSelected(String value, int id) {
				// The id is the position given in refreshMenuItems, so this removes that top-level
				// item together with its children. The refresh then renumbers the remaining rows.
				attribute.removeItem(id);
				refreshMenuItems();
			}
			
			@Override
			public void onItemClick(String value, int id) {
			}
		});
		
		// The first fill happens after the delete listener is set, so the first rows already
		// respond to deletes.
		refreshMenuItems();
		
		// The right-hand button opens a name dialog for adding a new top-level option.
		listLayout.setOnRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				LayoutInflater layoutInflater = LayoutInflater.from(AppUtils.appContext);
				View itemview = layoutInflater.inflate(R.layout.layout_input_name, null, false);

				final CustomEditTextLayout editText = (CustomEditTextLayout) itemview.findViewById(R.id.editText_Name);
				
				editText.setHintText("");
				editText.setTextInternal("");
				
				new MessageDialog(
						AppUtils.appContext,
						itemview,
						AppUtils.getStringRes(R.string.label_menu),
						AppUtils.getStringRes(R.string.button_ok), 
						AppUtils.getStringRes(R.string.button_cancel))
				.setListener(new MessageDialog.OnDialogButtonListener() {
					
					@Override
					public void onPositiveClick(View itemView, DialogInterface dialog, int which) {
						String itemText = editText.getText().toString();
						// An empty name adds nothing. Names are not checked for duplicates.
						if (itemText.isEmpty()) {
							return ;
						}
						
						// A new option is a childless TreeNode appended after the existing items.
						attribute.addItem(new TreeNode(itemText));
						refreshMenuItems();
					}
					
					@Override
					public void onNegativeClick(View itemView, DialogInterface dialog, int which) {
					}
				}).setCancelable(false).showQuietly();
			}
		});
		
		return rootView;
	}

	@Override
	public String readValue() {
		CustomEventLayout editText = (CustomEventLayout) itemView.findViewById(R.id.editText_Menu);
		return editText.getText();
	}

	@Override
	public void setInputView(CustomInputView inputView) {
		// Binds the step, length and add-step fields by id.
		bindInputView(R.id.edit_total_step, inputView);
		bindInputView(R.id.edit_length, inputView);
		bindInputView(R.id.edit_add_step, inputView);
	}
	
	@Override
	public AbstractAttribute saveToItem() {
		CustomTextViewLayoutSelect selector = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_InputType);
		
		// The option items are not read here, because additions and deletions were already applied
		// to the attribute.
		attribute.setEnterType(EnterType.fromValue(selector.getSelectedId()));
		
		attribute.setSelectedIndex(getIntValue(R.id.edit_total_step));
		attribute.setSize(getIntValue(R.id.edit_length));
		
		attribute.setExpanded(isCheckedValue(R.id.check_editable));
		
		selector = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_default_type);
		attribute.setDefaultType(DefaultValueType.fromValue(selector.getSelectedId()));
		
		attribute.setDisplayText(getTextOfView(R.id.edit_default));
		
		return attribute;
	}

	@Override
	public boolean setValueText(String valueText) {
		// Searches the top-level items and their direct children only, in order, and the first
		// match wins. A deeper descendant, or no match, returns false and leaves the field
		// unchanged.
		CustomEventLayout menuLayout = (CustomEventLayout)itemView.findViewById(R.id.editText_Menu);
		for (int i = 0; i < attribute.getItemCount(); ++i) {
			TreeNode item = attribute.getItem(i);
			if (item.getValue().equals(valueText)) {
				menuLayout.setValue(valueText);
				return true;
			}
			
			if (item.getChildCount() > 0) {
				for (int j = 0; j < item.getChildCount(); ++j) {
					TreeNode subItem = item.getChild(j);
					if (subItem.getValue().equals(valueText)) {
						menuLayout.setValue(valueText);
						return true;
					}
				}
			}
		}
		return false;
	}
	
}
