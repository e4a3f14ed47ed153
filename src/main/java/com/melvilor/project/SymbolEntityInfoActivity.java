/*
 * Hosts an editor for one CAD symbol block: the user names it, picks its colour and draws text,
 * polyline, arc and circle entities on a SymbolEntityView that shares the activity's cadBlock. The
 * bottom area switches between a tool menu and a value-entry panel through setBottomMenuMode,
 * which the view also calls through the EntityViewListener interface. Tool-menu and button clicks
 * are routed to the view's edit calls, and refreshFunctionPanel shows the entity being edited and
 * its input state. Closing runs through the overridden finish, which first leaves any edit mode
 * and then asks to save unsaved changes. OK returns the block data to the caller.
 */
package com.melvilor.project;

import core.cad.common.ValueFactory;
import core.cad.entity.EditableEntity;
import core.cad.entity.EntityCadBlock;
import core.cad.entity.EntityValue;
import core.cad.entity.ValueInputType;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.PromptDialog;
import com.melvilor.base.widget.ToolMenuClickListener;
import com.melvilor.project.data.ProjectDataManager;
import com.melvilor.survey.function.FunctionType;

public class SymbolEntityInfoActivity extends CommonBaseActivity
								implements View.OnClickListener, ToolMenuClickListener, SymbolEntityView.EntityViewListener
{

	/**
	 * Created in the constructor and handed to the view in onCreate, so colour and name changes
	 * made here reach the drawn block directly.
	 */
	public EntityCadBlock cadBlock;

	/**
	 * Guards the one-time inflation of the function-menu ViewStub.
	 */
	private boolean menuInflated;

	public SymbolEntityInfoActivity() {
		cadBlock = new EntityCadBlock();
		this.menuInflated = false;
	}

	private void setSymbolFunction(FunctionType functionType) {
		SymbolEntityView symbolEntityView = ((SymbolEntityView) findViewById(R.id.symbolEntityView));
		symbolEntityView.setFunctionType(functionType);
	}

	/**
	 * Wires the dialog buttons and the colour picker, then starts in mode 0, the drawing tool
	 * menu.
	 */
	private void initViews() {
		setViewClickListener(R.id.button_Cancel, this);
		setViewClickListener(R.id.button_OK, this);
		setViewClickListener(R.id.button_function_value_ok, this);
		setViewClickListener(R.id.button_function_cancel, this);
		setViewClickListener(R.id.button_function_undo, this);
		setViewClickListener(R.id.button_function_finish, this);
		setViewClickListener(R.id.textView_Color, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ColorPickerView colorPickerView = (ColorPickerView) SymbolEntityInfoActivity.this
						.findViewById(R.id.colorPickerView);
				colorPickerView.setColor(SymbolEntityInfoActivity.this.cadBlock.getColor());
				// The colour panel opens preloaded with the block's current colour.
				SymbolEntityInfoActivity.this.setViewVisibility(R.id.linearLayout_ColorPickerView, 0);
			}
		});
		((ColorPickerView) findViewById(R.id.colorPickerView))
				.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
					@Override
					public void onColorChanged() {
						ColorPickerView colorPickerView = (ColorPickerView) SymbolEntityInfoActivity.this
								.findViewById(R.id.colorPickerView);
						SymbolEntityInfoActivity.this.setViewText(R.id.textView_Color, String.valueOf(colorPickerView.getColor()));
						SymbolEntityInfoActivity.this.setViewVisibility(R.id.linearLayout_ColorPickerView, 8);
						// The colour goes onto the shared block and the view is invalidated, so
						// the preview redraws in the new colour.
						SymbolEntityInfoActivity.this.cadBlock.setColor(colorPickerView.getColor());
						((SymbolEntityView) SymbolEntityInfoActivity.this.findViewById(R.id.symbolEntityView)).invalidate();
					}
					
					@Override
					public void onColorPreview(int color) {
					}
				});
		// Tapping the area around the picker hides it without changing the colour.
		setViewClickListener(R.id.linearLayout_ColorPickerView, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SymbolEntityInfoActivity.this.setViewVisibility(R.id.linearLayout_ColorPickerView, 8);
			}
		});
		setBottomMenuMode(0);
	}

	/**
	 * Sizes the icon to a 40dp square before attaching it; if loading fails (for example the
	 * resource id does not exist), the label is left with no icon.
	 */
	private void setFunctionInfoIcon(int resId) {
		TextView textViewFunctionInfo = (TextView) findViewById(R.id.text_function_info);
		try {
			Drawable drawable = getResources().getDrawable(resId);
			int bound = (int) AppConfig.dpToPx(this, 40);
			drawable.setBounds(0, 0, bound, bound);
			textViewFunctionInfo.setCompoundDrawables(drawable, null, null, null);
		} catch (Exception e) {
			textViewFunctionInfo.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Shows the value field only for text, number and length inputs (Android input types 1 text, 2
	 * number, 8194 decimal number). Leftover text is kept only if it parses for the new type:
	 * "12.5" survives a switch to LENGTH but is cleared for NUMBER, because Integer.valueOf
	 * rejects it.
	 */
	private void updateValueInput(ValueInputType inputType) {
		EditText editTextFunctionValue = (EditText) findViewById(R.id.text_function_value);
		String textData = editTextFunctionValue.getText().toString();
		switch (inputType) {
		case ELEMENT_TYPE_TEXT:
			editTextFunctionValue.setVisibility(0);
			editTextFunctionValue.setInputType(1);
			break;
		case ELEMENT_TYPE_NUMBER:
			editTextFunctionValue.setVisibility(0);
			editTextFunctionValue.setInputType(2);
			try {
				Integer.valueOf(textData);
				break;
			} catch (NumberFormatException e) {
				editTextFunctionValue.setText("");
				break;
			}
		case ELEMENT_TYPE_LENGTH:
			editTextFunctionValue.setVisibility(0);
			editTextFunctionValue.setInputType(8194);
			try {
				Double.valueOf(textData);
				break;
			} catch (NumberFormatException e2) {
				editTextFunctionValue.setText("");
				break;
			}
		default:
			editTextFunctionValue.setVisibility(8);
			editTextFunctionValue.setInputType(1);
			break;
		}
		// The OK button for the value always matches the field's visibility, so it is hidden
		// whenever the field is.
		setViewVisibility(R.id.button_function_value_ok, editTextFunctionValue.getVisibility());
	}

	/**
	 * Calls the base finish directly, skipping this class's finish override and its edit-mode and
	 * unsaved-change checks.
	 */
	private void closeActivity() {
		super.finish();
	}


	/**
	 * Mode 2 hides the tool menu and shows the function panel with an empty value and the current
	 * function icon. Mode 1 builds a menu with zoom, details and delete. Any other mode builds the
	 * drawing menu.
	 */
	@Override
	public void setBottomMenuMode(int mode) {
		setViewVisibility(R.id.linearLayout_MenuBottom, mode != 2 ? 0 : 8);
		setViewVisibility(R.id.linearLayout_Function, mode != 2 ? 8 : 0);
		if (2 == mode) {
			setViewText(R.id.text_function_value, "");
			setFunctionInfoIcon(ProjectDataManager.getInstance().getFunctionIconResId());
			refreshFunctionPanel();
			return;
		}
		CustomToolMenuHorizontal toolMenuHorizontal = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
		toolMenuHorizontal.setToolMenuClickListener(this);
		toolMenuHorizontal.removeAllItems();
		if (1 == mode) {
			toolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_ZOOM_ALL);
			toolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_DETAILS);
			toolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_DELETE);
		} else {
			toolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_TEXT);
			toolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_POLYLINE);
			toolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_ARC);
			toolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_CIRCLE);
			toolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_ZOOM_ALL);
		}
		toolMenuHorizontal.refresh();
	}

	/**
	 * Back-out is staged. In view mode 2 the edit is cancelled. In any other non-zero mode it is
	 * finished. Only in mode 0 with unsaved changes is the save prompt shown. Otherwise the
	 * activity closes.
	 */
	@Override
	public void finish() {
		SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
		if (symbolEntityView.getViewMode() == 2) {
			symbolEntityView.cancelEdit();
		} else if (symbolEntityView.getViewMode() != 0) {
			symbolEntityView.finishEdit();
		} else if (symbolEntityView.hasUnsavedChange()) {
			PromptDialog promptDialog = new PromptDialog(this, R.string.string_prompt,
					R.string.string_prompt_data_change_cinfirm_save, R.string.button_save, R.string.button_no);
			promptDialog.setListener(new PromptDialog.PromptDialogListener() {
				@Override
				public void onPositive(View view, DialogInterface dialog, int id) {
					SymbolEntityInfoActivity symbolEntityInfoActivity = SymbolEntityInfoActivity.this;
					// Saving simulates the OK click, so an empty name shows a toast and keeps the
					// activity open instead of closing it.
					symbolEntityInfoActivity.onClick(symbolEntityInfoActivity.findViewById(R.id.button_OK));
				}

				@Override
				public void onNegative(View view, DialogInterface dialog, int id) {
					SymbolEntityInfoActivity.this.closeActivity();
				}
			});
			promptDialog.show();
		} else {
			closeActivity();
		}
	}

	/**
	 * Ids strictly between CAD_DRAW and CAD_DRAW_SETTING are passed to the view as drawing tools.
	 * Of the ids outside that range, only CAD_DRAW acts here: it toggles a pop-up drawing menu.
	 */
	@Override
	public void onToolMenuClick(View v, int id) {
		if (id == FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING.getId()) {

		} else if (id == FunctionType.FUNCTION_TYPE_ZOOM_ALL.getId()) {
			((SymbolEntityView) findViewById(R.id.symbolEntityView)).zoomAll();
		} else if (id == FunctionType.FUNCTION_TYPE_DELETE.getId()) {
			((SymbolEntityView) findViewById(R.id.symbolEntityView)).deleteEntity();
		} else if (id == FunctionType.FUNCTION_TYPE_DETAILS.getId()) {
			SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
		} else if (id <= FunctionType.FUNCTION_TYPE_CAD_DRAW.getId() || id >= FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING.getId()) {
			if (id == FunctionType.FUNCTION_TYPE_CAD_DRAW.getId()) {
				ViewStub viewStubFunction = (ViewStub) findViewById(R.id.view_stub_function_menu);
				// After inflation the stub leaves the hierarchy, and the flag also stops a second
				// inflate attempt.
				if (viewStubFunction != null && !this.menuInflated) {
					this.menuInflated = true;
					viewStubFunction.inflate();
				}
				View viewFunctionMenu = findViewById(R.id.layout_menu_content);
				if (viewFunctionMenu != null) {
					if (viewFunctionMenu.getVisibility() != 0) {
						// The pop-up only opens when no entity is being edited. Columns are 4 when
						// AppConfig reports orientation 2, otherwise 2.
						if (((SymbolEntityView) findViewById(R.id.symbolEntityView)).getEditEntityObject() == null) {
							viewFunctionMenu.setVisibility(0);
							CustomItemListLayout customItemListLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
							customItemListLayout.setColumnCount(AppConfig.getScreenOrientation() == 2 ? 4 : 2);
							customItemListLayout.setFunctionId(id);
							// Items and the listener are added only while the list is empty, so
							// reopening the menu does not duplicate entries.
							if (customItemListLayout.getItemCount() <= 0) {
								customItemListLayout.setOnClickListener(new CustomListItemRow.ItemClickListener() {
									@Override
									public void onItemClick(String tag, int id) {
										// Picking an item starts that function on the view and
										// closes the pop-up.
										SymbolEntityInfoActivity.this.setSymbolFunction(FunctionType.fromId(id));
										SymbolEntityInfoActivity.this.findViewById(R.id.layout_menu_content).setVisibility(8);
									}

									@Override
									public void onItemLongClick(String tag, int id) {
									}
								});
								customItemListLayout.addItem(FunctionType.FUNCTION_TYPE_SCREEN_CAD_TEXT);
								customItemListLayout.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_POLYLINE);
								customItemListLayout.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_ARC);
								customItemListLayout.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_CIRCLE);
								customItemListLayout.refresh();
							}
						}
					} else {
						// A second CAD_DRAW click closes the open pop-up and refreshes the tool
						// menu.
						viewFunctionMenu.setVisibility(8);
						((CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom)).refresh();
					}
				}
			}
		} else {
			setSymbolFunction(FunctionType.fromId(id));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_Cancel:
				finish();
				break;
			// The name is required. The result carries the launcher's "Position" extra (-1 if
			// absent) and the block data under result code 998.
			case R.id.button_OK:
				if (isViewTextEmpty(R.id.editText_Name)) {
					showToast(R.string.string_prompt_input_name_null);
					return;
				}
				this.cadBlock.setName(getViewText(R.id.editText_Name));
				Intent intent = new Intent();
				intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
				intent.putExtra("EntityCadBlock", this.cadBlock.getData());
				setResult(998, intent);
				closeActivity();
				break;
			case R.id.button_function_cancel:
				((SymbolEntityView) findViewById(R.id.symbolEntityView)).cancelEdit();
				break;
			case R.id.button_function_finish:
				((SymbolEntityView) findViewById(R.id.symbolEntityView)).finishEdit();
				break;
			case R.id.button_function_undo:
				((SymbolEntityView) findViewById(R.id.symbolEntityView)).undoEdit();
				break;
			// Applies typed text to the entity being edited. Nothing happens when no entity is
			// being edited, and empty text is rejected with a toast. The value item is built from
			// 14sp converted to pixels, then the panel and the view are refreshed.
			case R.id.button_function_value_ok:
				SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
				EditableEntity editableEntity = symbolEntityView.getEditEntityObject();
				if (editableEntity == null) {
					return;
				}
				EntityValue entityValue = new EntityValue();
				entityValue.text = getViewText(R.id.text_function_value);
				if (entityValue.text.isEmpty()) {
					showToast(getString(R.string.string_prompt_input_can_not_none));
					return;
				}
				entityValue.valueItem = ValueFactory.getInstance().createValue(AppConfig.spToPx(this, 14));
				editableEntity.applyValue(entityValue);
				refreshFunctionPanel();
				symbolEntityView.invalidate();
				break;
			default:
				break;
		}
	}


	/**
	 * The layout must be set before initViews, because every listener there looks views up by id.
	 * The name and colour labels are filled from the block the constructor created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_symbol_entity_info);
		initViews();
		setViewText(R.id.editText_Name, this.cadBlock.getName());

		SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
		symbolEntityView.setEntityViewListener(this);
		symbolEntityView.setEntityCadBlock(this.cadBlock);
		setViewText(R.id.textView_Color, String.valueOf(this.cadBlock.getColor()));

	}

	/**
	 * With an entity being edited, the panel shows its value input, shows Finish only if
	 * canFinish, and shows Undo only once at least one point exists. The info text reads the
	 * finished-state string or the entity's own state text. With no entity, the value row is
	 * hidden.
	 */
	@Override
	public void refreshFunctionPanel() {
		EditableEntity editableEntity = ((SymbolEntityView) findViewById(R.id.symbolEntityView)).getEditEntityObject();
		if (editableEntity != null) {
			setViewVisibility(R.id.linearLayout_FunctionValue, 0);
			updateValueInput(editableEntity.getValueInputType());
			if (editableEntity.canFinish()) {
				setViewVisibility(R.id.button_function_finish, 0);
			} else {
				setViewVisibility(R.id.button_function_finish, 8);
			}
			if (editableEntity.getPointCount() > 0) {
				setViewVisibility(R.id.button_function_undo, 0);
			} else {
				setViewVisibility(R.id.button_function_undo, 8);
			}
			if (editableEntity.isFinished()) {
				setViewText(R.id.text_function_info, getString(R.string.cad_entity_state_finish));
				return;
			} else {
				setViewText(R.id.text_function_info, editableEntity.getStateText(this));
				return;
			}
		}
		setViewVisibility(R.id.linearLayout_FunctionValue, 8);
	}
}
