/*
 * Edits one custom electric function: its name, note, entity type and style, an ordered list of
 * attributes, and two label selectors. Each label points into the attribute list by index, with -1
 * meaning none. The working copy lives in entity, and attributeList mirrors its attributes for the
 * grid adapter, so it is reloaded after each change. Attributes are added or edited in
 * DicAttributeEditActivity and the style in GisEntityStyleEditActivity; both reply with result
 * code 998 and byte-encoded data. onConfirm validates the input and returns everything as extras
 * under 998, with the incoming Position echoed back.
 */
package com.melvilor.survey.electric;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.ParameterGridAdapter;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.gis.activity.DicAttributeEditActivity;
import com.melvilor.gis.style.GisEntityStyleEditActivity;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DefaultValueType;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;
import app.survey.model2.StyledEntityList;
import app.survey.model2.TextEntity;

public class ElectricEntityEditActivity extends CommonGridBaseActivity
{
  /**
   * Working copy of the function. In edit mode it is rebuilt from the launch extras; otherwise it
   * starts with two default text attributes.
   */
  private StyledEntityList                     entity        = new StyledEntityList();

  /**
   * List handed to ParameterGridAdapter, holding the same attribute objects as entity.
   * reloadAttributeList refills it in place rather than replacing it, since the adapter keeps this
   * reference.
   */
  private ArrayList<AbstractAttribute> attributeList = new ArrayList<>();

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_gis_entity_edit;
  }

  @Override
  protected void onInitView()
  {
    setTitleText(getString(R.string.string_electric_survey_type));

    setViewText(R.id.button_Share, getString(R.string.button_copy));
    
    setViewVisibility(R.id.linearLayout_Style, View.GONE);

    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    // The custom input view is bound to the name field only when SettingsStore reports support.
    if (inputViewCustom != null && SettingsStore.getInstance().isSupported()) {
      bindInputView(R.id.editText_Name, inputViewCustom);
    }

    ((CustomEditTextLayout)findViewById(R.id.editText_Name)).setHintText(getString(R.string.string_format_name));
    
    CustomTextViewLayoutSelect selectType = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Type);
    // Every EntityType is listed with its value as id, and POINT is the default. A change sets
    // entity's style type and redraws the preview.
    for (EntityType _type : (EntityType[]) EntityType.class.getEnumConstants()) {
      selectType.addLabelWithId(_type.getDisplayName(), _type.getValue());
    }
    selectType.selectById(EntityType.ENTITY_TYPE_POINT.getValue());

    selectType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
      @Override
      public void onSelected(View view, String label, int selectedId)
      {
        entity.setStyleType(EntityType.fromValue(selectedId));
        refreshPreview();
      }
    });

    // 打开风格编辑窗口
    bindClickListener(R.id.event_style, new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent(ElectricEntityEditActivity.this, GisEntityStyleEditActivity.class);
        // The style editor receives the current type and encoded style; its reply is decoded in
        // onActivityResult under R.id.event_style.
        intent.putExtra("EntityType", entity.getStyleType().getValue());
        intent.putExtra("EntityStyle", entity.getStyleBytes());

        startActivityForResult(intent, R.id.event_style);
      }
    });

    Intent intent = getIntent();
    // Edit mode restores the function from the extras sent by ElectricCustomManageActivity. The
    // type selector is set again afterwards so it shows the decoded style type.
    if (intent.getBooleanExtra("EditMode", false)) {
      entity.setName(intent.getStringExtra("Name"));
      entity.setDescription(intent.getStringExtra("Note"));

      entity.setPrimaryIndex(intent.getIntExtra("Label1", -1));
      entity.setSecondaryIndex(intent.getIntExtra("Label2", -1));
      entity.decodeStyle(intent.getByteArrayExtra("EntityStyle"));
      entity.decodeEntities(intent.getByteArrayExtra("Attributes"));
      
      setViewText(R.id.editText_Name, entity.getName());
      setViewText(R.id.editText_Remark, entity.getDescription());
      selectType.selectById(entity.getStyleType().getValue());
    } else {
      // A new function starts with a required name attribute (offset 1, defaulting to the last
      // value) and a remark attribute. The labels then point at them: Label1 = 0 (name), Label2 =
      // 1 (remark).
      TextEntity attribute = new TextEntity();
      attribute.setName(AppUtils.getStringRes(R.string.label_point_detail_name));
      attribute.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
      attribute.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
      attribute.setOffset(1);
      entity.addEntity(attribute);

      attribute = new TextEntity();
      attribute.setName(AppUtils.getStringRes(R.string.string_remark));
      attribute.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
      entity.addEntity(attribute);
      
      entity.setPrimaryIndex(0);
      entity.setSecondaryIndex(1);
    }
    
    // The label selectors are built only after entity is filled, because their ids are attribute
    // indices.
    fillLabelSelectors();
    refreshPreview();

    try {
      if (adapter == null) {
        adapter = new ParameterGridAdapter(this, this, attributeList);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    listView.setAdapter(adapter);
    
    reloadAttributeList();
  }
  
  @Override
  public void updateButtons()
  {
    super.updateButtons();
    
    // The copy button (the Share id) appears only when exactly one row is checked, which matches
    // onMultiAdd acting only on a single check.
    setViewVisibility(R.id.button_Share, adapter.countChecked() == 1 ? View.VISIBLE: View.GONE);
  }
  
  /**
   * Rebuilds both selectors from scratch: id -1 for none, then one entry per attribute with its
   * index as id, and finally reselects entity's stored indices. Any on-screen choice not first
   * saved by storeLabelSelection is lost.
   */
  private void fillLabelSelectors()
  {
    CustomTextViewLayoutSelect selectLabel1 = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label1);
    CustomTextViewLayoutSelect selectLabel2 = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label2);
    
    selectLabel1.clear();
    selectLabel2.clear();

    selectLabel1.addLabelWithId(getString(R.string.string_none), -1);
    selectLabel2.addLabelWithId(getString(R.string.string_none), -1);

    for (int i=0; i<entity.getEntityCount(); i++) {
      selectLabel1.addLabelWithId(entity.getEntity(i).getName(), i);
      selectLabel2.addLabelWithId(entity.getEntity(i).getName(), i);
    }
    selectLabel1.selectById(entity.getPrimaryIndex());
    selectLabel2.selectById(entity.getSecondaryIndex());
  }
  
  private void refreshPreview()
  {
    // Replaces whatever preview is shown with a fresh view built from entity's current style.
    LinearLayout layoutPreview = (LinearLayout)findViewById(R.id.layout_preview);
    layoutPreview.removeAllViews();
    layoutPreview.addView(entity.getStyle().getPreview(ElectricEntityEditActivity.this));
  }

  @Override
  protected void onAddItem()
  {
    Intent intentEdit = new Intent();
    intentEdit.putExtra("EntityType", entity.getStyleType().getValue());
    // The attribute editor gets the ElectricData flag and the entity type. R.id.button_Add makes
    // its result append a new attribute.
    intentEdit.putExtra("ElectricData", true);
    intentEdit.setClass(ElectricEntityEditActivity.this, DicAttributeEditActivity.class);
    
    startActivityForResult(intentEdit, R.id.button_Add);
  }

  @Override
  protected void onPrepare()
  {
  }

  public void onDeleteItem(int nIndex)
  {
    // Order matters: the current label choices are stored into entity before removal so shiftLabel
    // adjusts them, and only then are the selectors and grid rebuilt.
    storeLabelSelection();
    removeEntityAndLabels(nIndex);
    fillLabelSelectors();
    reloadAttributeList();
  }

  private void storeLabelSelection()
  {
    CustomTextViewLayoutSelect selectLabel1 = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label1);
    CustomTextViewLayoutSelect selectLabel2 = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label2);
    entity.setPrimaryIndex(selectLabel1.getSelectedId());
    entity.setSecondaryIndex(selectLabel2.getSelectedId());
  }

  private void removeEntityAndLabels(int nIndex)
  {
    entity.removeEntity(nIndex);
    entity.setPrimaryIndex(shiftLabel(entity.getPrimaryIndex(), nIndex));
    entity.setSecondaryIndex(shiftLabel(entity.getSecondaryIndex(), nIndex));
  }

  private int shiftLabel(int nLabel, int nIndex)
  {
    // Keeps a label index valid after removing nIndex. A label on the removed attribute becomes
    // -1, one after it moves down by one, and one before it stays. E.g. removing 1 turns 2 into 1,
    // 1 into -1, and leaves 0; -1 also stays, being below any index.
    return nLabel == nIndex ? -1 : (nLabel > nIndex ? nLabel - 1 : nLabel);
  }

  @Override
  protected void onDeleteItems(ArrayList<Integer> listDeletePosition)
  {
    storeLabelSelection();
    // Removing from the end backward keeps indices and label shifts right for ascending positions.
    // E.g. with [0,2] and Label1 = 1, removing 2 leaves it at 1, then removing 0 shifts it to 0.
    for (int i = listDeletePosition.size() - 1; i >= 0; i--) {
      removeEntityAndLabels(listDeletePosition.get(i));
    }
    fillLabelSelectors();
    reloadAttributeList();
  }

  @Override
  protected void onEditItem(int position)
  {
    if (position < 0) {
      return;
    }

    AbstractAttribute attribute = entity.getEntity(position);
    Intent intentEdit = new Intent();
    intentEdit.setClass(ElectricEntityEditActivity.this, DicAttributeEditActivity.class);
    intentEdit.putExtra("ElectricData", true);
    intentEdit.putExtra("EntityType", entity.getStyleType().getValue());

    // Position lets the result replace this attribute in place through setEntity. AttrType picks
    // the attribute class that decodes ValueBytes.
    intentEdit.putExtra("Position", position);
    intentEdit.putExtra("AttrType", attribute.getStyle().getValue());
    intentEdit.putExtra("ValueBytes", attribute.toBytes());
    
    startActivityForResult(intentEdit, R.id.button_Edit);
  }

  @Override
  public void onSelectItem(int nIndex)
  {
  }

  @Override
  protected void onConfirm()
  {
    // A name and at least one attribute are required before anything is returned.
    if (isTextEmpty(R.id.editText_Name)) {
      showMessageById(R.string.string_prompt_input_name_error);
      return;
    }
    
    if (entity.getEntityCount() <= 0) {
      showMessageById(R.string.string_prompt_input_can_not_none);
      return;
    }

    CustomTextViewLayoutSelect selectLabel1 = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label1);
    CustomTextViewLayoutSelect selectLabel2 = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Label2);
    
    Intent intent = new Intent();
    // Position is echoed from the launch intent, -1 when adding, so the caller knows which library
    // entry to update.
    intent.putExtra("Position", this.getIntent().getIntExtra("Position", -1));
    intent.putExtra("Name", getTextValue(R.id.editText_Name));
    intent.putExtra("Note", getTextValue(R.id.editText_Remark));
    // Labels are read from the selectors rather than from entity, since the user's latest choice
    // may not have been stored yet.
    intent.putExtra("Label1", selectLabel1.getSelectedId());
    intent.putExtra("Label2", selectLabel2.getSelectedId());
    intent.putExtra("EntityStyle", entity.getStyleBytes());
    intent.putExtra("Attributes", entity.encodeEntities());
    
    setResult(998, intent);
    // The input view is hidden first because finish() would otherwise only hide it and keep the
    // screen open.
    setViewVisibility(R.id.inputViewCustom, View.GONE);
    
    finish();
  }
  
  @Override
  protected void onMultiAdd()
  {
    // Copies the single checked attribute. It is sent without Position under R.id.button_Add, so
    // the returned attribute is appended as a new entry.
    ArrayList<Integer> listItemPositions = adapter.getCheckedItemIds();
    if (listItemPositions.size() == 1) {
      int position = listItemPositions.get(0);
      AbstractAttribute attribute = entity.getEntity(position);
      Intent intentEdit = new Intent();
      intentEdit.setClass(ElectricEntityEditActivity.this, DicAttributeEditActivity.class);
      intentEdit.putExtra("ElectricData", true);
      intentEdit.putExtra("EntityType", entity.getStyleType().getValue());
      intentEdit.putExtra("AttrType", attribute.getStyle().getValue());
      intentEdit.putExtra("ValueBytes", attribute.toBytes());
      
      startActivityForResult(intentEdit, R.id.button_Add);
    }
  }

  @Override
  protected void onRefresh()
  {
  }

  @Override
  protected void onCancelAction()
  {
  }

  @Override
  public void finish()
  {
    View customInputView = (View) findViewById(R.id.inputViewCustom);
    // While the custom input view is showing, finishing only hides it and leaves the screen open.
    if (customInputView != null && customInputView.getVisibility() == View.VISIBLE) {
      customInputView.setVisibility(View.GONE);
      return;
    }
    
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == 998) {
      if (R.id.button_Add == requestCode || R.id.button_Edit == requestCode) {
        // AttrType picks the attribute class that decodes ValueBytes; if the extra is absent, 0 is
        // used.
        AttributeStyle eAttrType = AttributeStyle.fromValue(data.getIntExtra("AttrType", 0));
        
        AbstractAttribute attribute = eAttrType.createEditor();
        attribute.fromBytes(data.getByteArrayExtra("ValueBytes"));
        
        if (R.id.button_Edit == requestCode) {
          int nPosition = data.getIntExtra("Position", -1);
          entity.setEntity(nPosition, attribute);
        }
        else {
          entity.addEntity(attribute);
          
          // 下一步
          if (data.getBooleanExtra("NextItem", false)) {
            // NextItem reopens the attribute editor at once so several attributes can be added in
            // a row.
            onAddItem();
          }
        }

        // Selector choices are stored before the rebuild so fillLabelSelectors keeps them. Editing
        // or appending leaves existing indices in place, so no shift is needed.
        storeLabelSelection();

        fillLabelSelectors();
        reloadAttributeList();
      } else if (R.id.event_style == requestCode) {
        entity.decodeStyle(data.getByteArrayExtra("EntityStyle"));
        refreshPreview();
        // Style results return here without reaching the base onActivityResult, unlike attribute
        // results.
        return;
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onShare()
  {
    // The Share button is relabelled copy, so sharing here duplicates the checked attribute.
    onMultiAdd();
  }

  // 点按事件
  @Override
  public void onItemClick(int nPosition)
  {
    // In selection mode a tap toggles the row's check; otherwise it opens that attribute in the
    // editor.
    if (adapter.isSelectionMode()) {
      adapter.toggleItem(nPosition);
    }
    else {
      onEditItem(nPosition);
    }
  }
  
  private void reloadAttributeList()
  {
    attributeList.clear();
    
    for (int i = 0; i < entity.getEntityCount(); i++) {
      attributeList.add(entity.getEntity(i));
    }
    
    // The selection is reset because old positions may not match the rebuilt list.
    adapter.setSelectedPosition(-1);
  }

}
