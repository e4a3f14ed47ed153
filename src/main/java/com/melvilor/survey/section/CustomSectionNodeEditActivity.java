/*
 * Edits one element of a custom cross-section: either a section point (name, signed offset, height
 * type and value) or a slope template (name, slope type id and a list of tagSlopeItem rows).
 * Intent extras choose the mode and prefill the fields. initView wires the views through
 * setupViews and then loads the item being edited. Slope rows are added, inserted or edited
 * through RoadSlopeItemEditActivity, or replaced all at once by a template chosen in
 * CustomSlopeManageActivity. onConfirm or saveNode serialises the element into the result intent
 * with code 998, echoing Position so that the caller can tell an edit from an add.
 */
package com.melvilor.survey.section;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.SlopeElementAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.road.RoadSlopeItemEditActivity;

import java.util.ArrayList;

public class CustomSectionNodeEditActivity extends CommonGridBaseActivity {
  /**
   * Working copy of the slope rows shown in the grid. It is built into a SlopeTemplateItem only
   * when the user confirms.
   */
  private ArrayList<tagSlopeItem> slopeItems = new ArrayList<tagSlopeItem>();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_custom_section_node_edit;
  }

  @Override
  protected void initView() {
    try {
      adapter = new SlopeElementAdapter(this, this, slopeItems);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(adapter);

    setupViews();

    CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    if ((null != inputView) && SettingsStore.getInstance().isSupported()) {
      bindInputView(R.id.editText_Name, inputView);
      bindInputView(R.id.editText_Offset, inputView);
      bindInputView(R.id.editText_Height, inputView);
    }

    // Checking the slope radio button fires the shared listener from setupViews, which switches
    // the visible panels to slope mode.
    boolean isSlopeItem = getIntent().getBooleanExtra("SlopeData", false);
    if (isSlopeItem) {
      ((RadioButton) findViewById(R.id.radio_button_slope)).setChecked(true);

      String strItem = getIntent().getStringExtra("SlopeTemplateItem");
      if ((null != strItem) && !strItem.isEmpty()) {
        SlopeTemplateItem slopeTemplateItem = new SlopeTemplateItem();

        slopeTemplateItem.parseFrom(strItem);

        setViewText(R.id.editText_Name, slopeTemplateItem.name);

        CustomTextViewLayoutSelect slopeSelectView = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_DataType);

        // flags holds the slope type id, so the matching left or right excavation or fill label is
        // selected.
        slopeSelectView.selectById(slopeTemplateItem.flags);

        for (int i = 0; i < slopeTemplateItem.slopeItems.size(); i++) {
          slopeItems.add(slopeTemplateItem.slopeItems.get(i));
        }
      }
      adapter.notifyDataSetChanged();
    } else {
      String strItem = getIntent().getStringExtra("SectionNode");
      if ((null != strItem) && !strItem.isEmpty()) {
        SectionPointItem pointItem = new SectionPointItem();

        pointItem.parseFrom(strItem);

        setViewText(R.id.editText_Name, pointItem.name);
        // The offset is stored signed, with negative meaning left. It is shown as a magnitude plus
        // a side: an offset of -3.5 shows as 3.5 with the left button checked.
        setDistanceValue(R.id.editText_Offset, Math.abs(pointItem.offset));

        if (pointItem.offset < 0.0) {
          setCheckedState(R.id.radio_button_left, true);
        }

        CustomTextViewLayoutSelect heightSelectView = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_ElevationType);
        heightSelectView.selectById(pointItem.index);

        setDistanceValue(R.id.editText_Height, pointItem.height);

        // An offset of practically zero is the centre node, whose offset and side are fixed. For
        // any other node, a CenterNodeHeightType of 0 forces the height-difference option (id 0)
        // and locks the selector.
        if (Math.abs(pointItem.offset) < 0.0001) {
          setViewEnabled(R.id.editText_Offset, false);
          setViewEnabled(R.id.radio_button_left, false);
          setViewEnabled(R.id.radio_button_right, false);
        } else {
          int height_type = getIntent().getIntExtra("CenterNodeHeightType", 0);
          if (0 == height_type) {
            // 中桩使用“高差”
            heightSelectView.selectById(0);
            heightSelectView.setEnabled(false);
          }
        }
      } else {
        CustomTextViewLayoutSelect heightSelectView = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_ElevationType);

        // For a new node, the caller's HeightSection flag preselects elevation (id 1) instead of
        // height difference (id 0), unless the centre-node rule below locks it back to 0.
        boolean heightSection = getIntent().getBooleanExtra("HeightSection", false);
        heightSelectView.selectById(heightSection ? 1 : 0);
        
        int height_type = getIntent().getIntExtra("CenterNodeHeightType", 0);
        if (0 == height_type) {
          // 中桩使用“高差”
          heightSelectView.selectById(0);
          heightSelectView.setEnabled(false);
        }
      }
      // The Next button, which saves and asks for another node, is shown only when adding, that is
      // when no Position was passed.
      setViewVisibility(R.id.button_Next, getIntent().getIntExtra("Position", -1) >= 0 ? View.GONE : View.VISIBLE);
    }

    // In road-section mode only slope data is allowed, so slope mode is forced and the switch is
    // hidden. When editing an existing element, the switch is also hidden so that its kind can't
    // change.
    if (getIntent().getBooleanExtra("UseRoadSection", false)) {
      ((RadioButton) findViewById(R.id.radio_button_slope)).setChecked(true);
      setViewVisibility(R.id.radioButton_Button, View.GONE);
    } else {
      if (getIntent().getIntExtra("Position", -1) >= 0) {
        setViewVisibility(R.id.radioButton_Button, View.GONE);
      }
    }
  }

  @Override
  protected void onAddItem() {
    Intent intent = new Intent(this, RoadSlopeItemEditActivity.class);
    
    // The new row editor starts from the mode of the last row, so consecutive rows default to the
    // same slope type.
    if (slopeItems.size() > 0) {
      intent.putExtra("SlopeType", slopeItems.get(slopeItems.size() - 1).getMode().getValue());
    }
    
    startActivityForResult(intent, 203);
  }

  @Override
  protected void onImport() {}

  @Override
  protected void onExport() {}

  public void onDeleteItem(int index) {
    slopeItems.remove(index);
  }

  @Override
  protected void onDeleteItems(ArrayList<Integer> itemids) {
    // Removing in descending order keeps the lower indices still to be removed valid, provided the
    // ids arrive in ascending order. The int cast picks remove(int index) rather than
    // remove(Object).
    for (int i = itemids.size() - 1; i >= 0; i--) {
      slopeItems.remove((int) itemids.get(i));
    }
    adapter.notifyDataSetChanged();

  }

  @Override
  protected void onClearAll() {}

  @Override
  protected void onEditItem(int index) {
    if (index < 0) {
      return;
    }

    tagSlopeItem slopeItem = (tagSlopeItem) adapter.getItem(index);

    Intent intent = new Intent(this, RoadSlopeItemEditActivity.class);
    // Request code 239 marks an edit: the returned row replaces the one at this position. Code 203
    // marks an insert or append.
    intent.putExtra("Position", index);
    intent.putExtra("SlopeItem", slopeItem.toString());
    startActivityForResult(intent, 239);
  }

  @Override
  protected void onConfirm() {
    String strName = getTextValue(R.id.editText_Name);
    if (strName.isEmpty()) {
      showMessageById(R.string.string_prompt_input_name_null);
      return;
    }
    if (StringUtils.containsLineBreak(strName)) {
      showMessageById(R.string.string_prompt_name_error);
      return;
    }

    RadioButton pointRadioButton = (RadioButton) findViewById(R.id.radio_button_node);

    Intent intent = new Intent();
    intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
    // The checked radio button decides which kind of element is serialised. The SlopeData flag
    // tells the caller which extra to parse.
    if (pointRadioButton.isChecked()) {
      // 断面点

      SectionPointItem sectionPointItem = new SectionPointItem();
      sectionPointItem.name = strName;
      sectionPointItem.offset = getProjectDoubleValue(R.id.editText_Offset);;
      if (getCheckedState(R.id.radio_button_left)) {
        // The left side is stored as a negative offset, matching how initView splits the offset
        // into a magnitude and a side.
        sectionPointItem.offset *= -1;
      }
      
      CustomTextViewLayoutSelect heightSelectView = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_ElevationType);
      sectionPointItem.index = heightSelectView.getSelectedId();
      sectionPointItem.height = getProjectDoubleValue(R.id.editText_Height);;
      
      intent.putExtra("SlopeData", false);
      intent.putExtra("SectionNode", sectionPointItem.toString());
    } else {
      //自定义坡度
      SlopeTemplateItem slopeTemplateItem = new SlopeTemplateItem();
      
      slopeTemplateItem.name = strName;
      CustomTextViewLayoutSelect slopeSelectView = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_DataType);
      slopeTemplateItem.flags = slopeSelectView.getSelectedId();

      for (int i = 0; i < slopeItems.size(); i++) {
        slopeTemplateItem.slopeItems.add(slopeItems.get(i));
      }

      intent.putExtra("SlopeData", true);
      intent.putExtra("SlopeTemplateItem", slopeTemplateItem.toString());
    }

    setResult(998, intent);

    // The input view is hidden first because finish only hides that view, without closing, while
    // it is visible.
    setViewVisibility(R.id.inputViewCustom, View.GONE);
    finish();
  }

  @Override
  public void finish() {
    View view = findViewById(R.id.inputViewCustom);

    // While the custom input view is showing, back or finish only closes that view. A second call
    // then really closes the screen.
    if ((null != view) && View.VISIBLE == view.getVisibility()) {
      view.setVisibility(View.GONE);
    } else {
      super.finish();
    }
  }

  @Override
  public void onShareItem() {
    int id = adapter.getSelectedPosition();

    if (id < 0) {
      return;
    }

    // 在选中项位置插入新的坡度项
    Intent intent = new Intent(this, RoadSlopeItemEditActivity.class);
    // Reuses request code 203 with the selected position, so the new row is inserted before the
    // selected one instead of appended.
    intent.putExtra("Position", id);
    startActivityForResult(intent, 203);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (998 == resultCode && null != data) {
      // Only the lower 16 bits are compared, so a request code that carries extra upper bits still
      // matches 331.
      int templateRequestCode = (int)(requestCode & 0xFFFF);
      if (331 == templateRequestCode) {
        // 自定义模板
        String strItem = data.getStringExtra("SlopeTemplateItem");
        if ((null != strItem) && !strItem.isEmpty()) {
          SlopeTemplateItem slopeTemplateItem = new SlopeTemplateItem();

          slopeTemplateItem.parseFrom(strItem);

          setViewText(R.id.editText_Name, slopeTemplateItem.name);

          // A chosen template replaces the name and all current rows, then onConfirm returns the
          // element straight away. The name checks in onConfirm still apply.
          slopeItems.clear();

          for (int i = 0; i < slopeTemplateItem.slopeItems.size(); i++) {
            slopeItems.add(slopeTemplateItem.slopeItems.get(i));
          }
          adapter.notifyDataSetChanged();

          onConfirm();
        }
      } else if ((requestCode == 203) || (requestCode == 239)) {
        int index = data.getIntExtra("Position", -1);

        tagSlopeItem slopeItem = new tagSlopeItem();
        slopeItem.parse(data.getStringExtra("SlopeItem"));

        if (requestCode == 203) {
          // An out-of-range or -1 position appends the row. A valid position inserts it, shifting
          // later rows down.
          if (index >= 0 && index < slopeItems.size()) {
            slopeItems.add(index, slopeItem);
          } else {
            slopeItems.add(slopeItem);
          }
        } else if (requestCode == 239) {
          slopeItems.set(index, slopeItem);
        }
        adapter.notifyDataSetChanged();

        // NextItem from the row editor reopens it, so that several rows can be entered in a row.
        if (data.getBooleanExtra("NextItem", false)) {
          onAddItem();
        }
      }
    }
  }

  @Override
  protected void onShareAll() {}

  @Override
  protected void onItemSelected(int position) {
  }

  protected void setupViews() {

    bindClickListener(R.id.button_Add, this);
    bindClickListener(R.id.button_OK, this);

    bindClickListener(R.id.button_Template, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSlopeManager();
      }
    });

    bindClickListener(R.id.button_Next, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveNode();
      }
    });

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        RadioButton pointRadioButton = (RadioButton) findViewById(R.id.radio_button_node);
        // Node mode shows the point fields and the Next button, which appears only when adding.
        // Slope mode shows the slope fields plus the Add and Template buttons.
        setViewVisibility(R.id.linearLayout_Node, pointRadioButton.isChecked() ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_Slope, pointRadioButton.isChecked() ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.button_Add, pointRadioButton.isChecked() ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.button_Template, pointRadioButton.isChecked() ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.button_Next,
            (pointRadioButton.isChecked() && getIntent().getIntExtra("Position", -1) < 0) ? View.VISIBLE : View.GONE);
      }
    };

    RadioButton pointRadioButton = (RadioButton) findViewById(R.id.radio_button_node);
    pointRadioButton.setOnCheckedChangeListener(checkedChangeListener);

    RadioButton slopeRadioButton = (RadioButton) findViewById(R.id.radio_button_slope);
    slopeRadioButton.setOnCheckedChangeListener(checkedChangeListener);

    CustomTextViewLayoutSelect heightSelectView = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_ElevationType);
    heightSelectView.setLabelVisibility(View.GONE);
    // Label order fixes the ids used by SectionPointItem.index: height difference is added first
    // and elevation second.
    heightSelectView.addLabel(getString(R.string.string_display_bar_height_diff));
    heightSelectView.addLabel(getString(R.string.string_elevation));
    heightSelectView.selectById(0);

    CustomTextViewLayoutSelect slopeSelectView = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_DataType);
    // Slope type ids come from the caller's side flags: left excavation 0, left fill 2, right
    // excavation 1, right fill 3. Only the sides the caller enables are offered.
    boolean enableLeftSlope = getIntent().getBooleanExtra("LeftSlope", false);
    if (enableLeftSlope) {
      slopeSelectView.addLabelWithId(StringUtils.format2("%s-%s", AppUtils.getStringRes(R.string.string_left),
          AppUtils.getStringRes(R.string.string_road_slope_excavation)), 0);
      slopeSelectView.addLabelWithId(StringUtils.format2("%s-%s", AppUtils.getStringRes(R.string.string_left),
          AppUtils.getStringRes(R.string.string_road_slope_fill)), 2);
    }

    boolean enableRightSlope = getIntent().getBooleanExtra("RightSlope", false);
    if (enableRightSlope) {
      slopeSelectView.addLabelWithId(StringUtils.format2("%s-%s", AppUtils.getStringRes(R.string.string_right),
          AppUtils.getStringRes(R.string.string_road_slope_excavation)), 1);
      slopeSelectView.addLabelWithId(StringUtils.format2("%s-%s", AppUtils.getStringRes(R.string.string_right),
          AppUtils.getStringRes(R.string.string_road_slope_fill)), 3);
    }
    slopeSelectView.selectById(0);

    // With no slope type offered, or with only one, the node/slope switch is hidden.
    if (slopeSelectView.size() <= 1) {
      setViewVisibility(R.id.radioButton_Button, View.GONE);
    }

  }

  /**
   * Works like the point branch of onConfirm, but also sets NextItem so that the caller can reopen
   * this screen for the next node. It does nothing in slope mode.
   */
  private void saveNode() {
    RadioButton pointRadioButton = (RadioButton) findViewById(R.id.radio_button_node);
    if (!pointRadioButton.isChecked()) {
      return;
    }

    String strName = getTextValue(R.id.editText_Name);
    if (strName.isEmpty()) {
      showMessageById(R.string.string_prompt_input_name_null);
      return;
    }
    if (StringUtils.containsLineBreak(strName)) {
      showMessageById(R.string.string_prompt_name_error);
      return;
    }

    Intent intent = new Intent();
    SectionPointItem sectionPointItem = new SectionPointItem();
    sectionPointItem.name = strName;
    sectionPointItem.offset = getProjectDoubleValue(R.id.editText_Offset);;
    if (getCheckedState(R.id.radio_button_left)) {
      sectionPointItem.offset *= -1;
    }
    
    CustomTextViewLayoutSelect heightSelectView = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_ElevationType);
    sectionPointItem.index = heightSelectView.getSelectedId();
    sectionPointItem.height = getProjectDoubleValue(R.id.editText_Height);;
    
    intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
    intent.putExtra("SlopeData", false);
    intent.putExtra("SectionNode", sectionPointItem.toString());
    intent.putExtra("NextItem", true);

    setResult(998, intent);

    setViewVisibility(R.id.inputViewCustom, View.GONE);
    finish();
  }
  
  private void openSlopeManager() {
    Intent intent = new Intent(this, CustomSlopeManageActivity.class);
    // The result comes back through onActivityResult, matched against 331 after masking.
    startActivityForResult(intent, 331);
  }
}
