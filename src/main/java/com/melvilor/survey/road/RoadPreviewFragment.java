/*
 * Shows a road design in a DrawRoadDesignView and lets the user switch it between flat-curve,
 * vertical-curve and cross-section display with radio buttons. The road data comes from the
 * MultiStakeRoadManage singleton unless setRoadDesign supplies another, and previewType decides
 * which radio button refreshView checks. Checking a button runs onCheckedChanged, which passes a
 * design mode and a mileage to the drawing view and sets which mileage and tool controls are
 * visible. In the default preview type, refreshView also fills the mileage inputs and wires their
 * listeners, so changing a mileage redraws the cross section at once.
 */
package com.melvilor.survey.road;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.survey.DrawRoadDesignView;
import com.melvilor.survey.function.FunctionType;

public class RoadPreviewFragment extends CommonV4Fragment implements CompoundButton.OnCheckedChangeListener {
  /**
   * Road data handed to the drawing view and queried for mileages and section counts; it starts as
   * the shared singleton.
   */
  private MultiStakeRoadManage roadDesign = null;

  /**
   * Chooses the refreshView branch: 0 and 1 check the flat-curve button with the vertical section
   * shown or hidden, 2 checks the vertical-curve button, 3 checks the cross-section button, and
   * any other value, including the default -1, runs the full setup with selectable modes.
   */
  private int previewType = -1;

  public RoadPreviewFragment() {
    roadDesign = MultiStakeRoadManage.getInstance();
  }

  /**
   * Replaces the road data and redraws; before onCreateView the refresh does nothing, and
   * onCreateView refreshes again once the layout exists.
   */
  public void setRoadDesign(MultiStakeRoadManage roadDesign) {
    this.roadDesign = roadDesign;
    refreshView();
  }

  @Override
  public void refreshView() {
    // Setters may call this before onCreateView has inflated the layout; the guard avoids
    // findViewById on a null root.
    if (null == rootView) {
      return;
    }

    DrawRoadDesignView drawRoadDesignView = (DrawRoadDesignView) rootView.findViewById(R.id.drawRoadDesignView);
    drawRoadDesignView.setRoadDesign(roadDesign);
    // Resets the viewport the same way the zoom-all tool does, so each refresh starts from that
    // view.
    drawRoadDesignView.updateViewport();

    if (0 == previewType) {
      RadioButton radioButton = rootView.findViewById(R.id.radioButton_FlatCurve);
      // The listener is registered before setChecked, so if this call changes the check state,
      // onCheckedChanged runs and configures the drawing view for flat-curve mode.
      radioButton.setOnCheckedChangeListener(this);
      radioButton.setChecked(true);
      radioButton.setVisibility(View.VISIBLE);

      // Types 0 and 1 differ only in this flag.
      drawRoadDesignView.setDisplayVerSection(true);
    } else if (1 == previewType) {
      RadioButton radioButton = rootView.findViewById(R.id.radioButton_FlatCurve);
      radioButton.setOnCheckedChangeListener(this);
      radioButton.setChecked(true);
      radioButton.setVisibility(View.VISIBLE);

      drawRoadDesignView.setDisplayVerSection(false);
    } else if (2 == previewType) {
      RadioButton radioButton = rootView.findViewById(R.id.radioButton_VerticalCurve);
      radioButton.setOnCheckedChangeListener(this);
      radioButton.setChecked(true);
      radioButton.setVisibility(View.VISIBLE);
    } else if (3 == previewType) {
      RadioButton radioButton = rootView.findViewById(R.id.radioButton_CrossSection);
      radioButton.setOnCheckedChangeListener(this);
      radioButton.setChecked(true);
      radioButton.setVisibility(View.VISIBLE);
    } else {
      RadioButton radioButton = rootView.findViewById(R.id.radioButton_FlatCurve);
      radioButton.setOnCheckedChangeListener(this);
      radioButton.setChecked(true);
      radioButton.setVisibility(View.VISIBLE);

      // Full setup: the mileage field starts at the road's start mileage, and the vertical-curve
      // and cross-section buttons, with their radio group, appear only when the road has data for
      // them; the flat-curve button is always offered.
      if (null != roadDesign) {
        setDistanceValue(R.id.editText_Mileage, roadDesign.getStartMileage());

        if (roadDesign.getVtcSectionCount() > 0) {
          setViewVisibility(R.id.layout_RadioGroup, View.VISIBLE);

          radioButton = rootView.findViewById(R.id.radioButton_VerticalCurve);
          radioButton.setOnCheckedChangeListener(this);
          radioButton.setVisibility(View.VISIBLE);
        }

        // Cross-section data counts as present according to the source type: for design sections,
        // road plus slope cross sections must total more than zero; for point sections, the
        // cross-section count; for surface sections, the surface count. For example, a design road
        // with 0 road sections and 2 slope sections still shows the button.
        if ((roadDesign.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN
            && roadDesign.getRoadSectionCount() + roadDesign.getSlopeCrossSectionCount() > 0)
            || (roadDesign.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT
                && roadDesign.getCrossSectionCount() > 0)
            || (roadDesign.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF
                && roadDesign.getCrossSectionSurfCount() > 0)) {
          setViewVisibility(R.id.layout_RadioGroup, View.VISIBLE);

          radioButton = rootView.findViewById(R.id.radioButton_CrossSection);
          radioButton.setOnCheckedChangeListener(this);
          radioButton.setVisibility(View.VISIBLE);

          // For design sections the mileage comes from the free text field; the other types pick
          // from a list of stored item mileages built in the else branch.
          if (roadDesign.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN) {
            CustomEditTextLayout editTextMileage = (CustomEditTextLayout) rootView.findViewById(R.id.editText_Mileage);
            editTextMileage.addTextChangedListener(new TextWatcher() {
              @Override
              public void onTextChanged(CharSequence text, int start, int before, int count) {
                DrawRoadDesignView drawRoadDesignView =
                    (DrawRoadDesignView) rootView.findViewById(R.id.drawRoadDesignView);
                RadioButton radioButtonFlat = rootView.findViewById(R.id.radioButton_CrossSection);

                setViewVisibility(R.id.layoutSelect_MileageType,
                    radioButtonFlat.isChecked() && roadDesign.isDoubleMileage(getProjectDoubleValue(R.id.editText_Mileage))
                        ? View.VISIBLE
                        : View.GONE);

                if (null != drawRoadDesignView) {
                  CustomTextViewLayoutSelect layoutSelect =
                      (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_MileageType);
                  drawRoadDesignView.setDesignView(radioButtonFlat.isChecked() ? 2 : 0,
                      getProjectDoubleValue(R.id.editText_Mileage), layoutSelect.getSelectedId() == 1);
                }
              }

              @Override
              public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

              @Override
              public void afterTextChanged(Editable s) {}
            });

            // The selector is cleared and rebuilt on each refresh so its labels are not
            // duplicated; id 0 is selected first, so the last argument of setDesignView starts as
            // false.
            CustomTextViewLayoutSelect layoutSelectType =
                (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_MileageType);
            layoutSelectType.clear();
            layoutSelectType.addLabel(getString(R.string.string_mileage_front));
            layoutSelectType.addLabel(getString(R.string.string_mileage_back));
            layoutSelectType.selectById(0);

            // Picking a label redraws at the currently typed mileage, passing true only for id 1.
            layoutSelectType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
              @Override
              public void onSelected(View view, String text, int id) {
                DrawRoadDesignView drawRoadDesignView =
                    (DrawRoadDesignView) rootView.findViewById(R.id.drawRoadDesignView);
                RadioButton radioButtonFlat = rootView.findViewById(R.id.radioButton_CrossSection);

                if (null != drawRoadDesignView) {
                  drawRoadDesignView.setDesignView(radioButtonFlat.isChecked() ? 2 : 0,
                      getProjectDoubleValue(R.id.editText_Mileage), id == 1);
                }
              }
            });
          } else {
            CustomTextViewLayoutSelect layoutSelect =
                (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Mileage);
            // One item object is reused for every index, because only its mileage is read before
            // the next fill overwrites it.
            tagCrossSectSurfItem item = new tagCrossSectSurfItem();
            layoutSelect.clear();
            for (int i = 0; i < roadDesign.getCrossSectionCount(); ++i) {
              roadDesign.getCrossSectionItemAt(i, item);
              // The label id carries the mileage in thousandths
              int id = Integer.valueOf((int) Math.round(item.getMileage() * 1000));
              // For example, mileage 1234.5678 gives id 1234568, and the listener later redraws at
              // 0.001 × 1234568 = 1234.568, so the mileage is kept to three decimals. The int cast
              // holds mileages only up to about 2147483.647.
              layoutSelect.addLabelWithId(StringUtils.formatMileage(item.getMileage(), false, true), id);
            }

            // Id 0 matches only an item at mileage 0 (below 0.0005).
            layoutSelect.selectById(0);

            layoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
              @Override
              public void onSelected(View view, String text, int id) {
                DrawRoadDesignView drawRoadDesignView =
                    (DrawRoadDesignView) rootView.findViewById(R.id.drawRoadDesignView);
                RadioButton radioButtonFlat = rootView.findViewById(R.id.radioButton_CrossSection);

                if (null != drawRoadDesignView) {
                  // The stored mileage is recovered from the label id, and the last argument is
                  // always false for these section types.
                  drawRoadDesignView.setDesignView(radioButtonFlat.isChecked() ? 2 : 0, 0.001 * id, false);
                }
              }
            });
          }
        }
      }
    }
  }

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.stakeout_map_preview);
  }

  // 查看设计
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Only the newly checked button acts; uncheck events are ignored. The design type is 0 for
    // flat curve, 1 for vertical curve, and for cross section 2 with design sections or 3
    // otherwise.
    if (isChecked) {
      int intDesignType = 0;
      if (buttonView.getId() == R.id.radioButton_FlatCurve) {
        intDesignType = 0;
      } else if (buttonView.getId() == R.id.radioButton_VerticalCurve) {
        intDesignType = 1;
      } else if (buttonView.getId() == R.id.radioButton_CrossSection) {
        intDesignType = roadDesign.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN ? 2 : 3;
      }

      DrawRoadDesignView drawRoadDesignView = (DrawRoadDesignView) rootView.findViewById(R.id.drawRoadDesignView);
      // Both cross-section types are drawn as mode 2: type 3 is sent as 2, with the mileage parsed
      // from the stored-mileage selector instead of the free field.
      if (2 == intDesignType) {
        CustomTextViewLayoutSelect layoutSelect =
            (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_MileageType);
        drawRoadDesignView.setDesignView(intDesignType, getProjectDoubleValue(R.id.editText_Mileage),
            layoutSelect.getSelectedId() == 1);
      } else if (3 == intDesignType) {
        drawRoadDesignView.setDesignView(2, getProjectDoubleValue(R.id.layoutSelect_Mileage), false);
      } else {
        // Flat and vertical curves are drawn with mileage 0.0 and the flag false.
        drawRoadDesignView.setDesignView(intDesignType, 0.0, false);
      }

      // Zoom tools appear only in flat-curve mode, the free mileage field only for type 2, the
      // front/back selector only when that mileage is also a double mileage, and the
      // stored-mileage list only for type 3.
      setViewVisibility(R.id.tool_menu_left, intDesignType == 0 ? View.VISIBLE : View.GONE);

      setViewVisibility(R.id.editText_Mileage, intDesignType == 2 ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.layoutSelect_MileageType,
          intDesignType == 2 && roadDesign.isDoubleMileage(getProjectDoubleValue(R.id.editText_Mileage)) ? View.VISIBLE
                                                                                                         : View.GONE);

      setViewVisibility(R.id.layoutSelect_Mileage, intDesignType == 3 ? View.VISIBLE : View.GONE);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // A view kept from an earlier call is returned unchanged, so the menu items and listeners are
    // not added twice.
    if (null != rootView) {
      return rootView;
    }

    rootView = inflater.inflate(R.layout.layout_road_design_mapview, container, false);

    // Binds the mileage field to the fragment's custom input view.
    setupInputView(inputView);

    CustomToolMenu toolMenuLeft = (CustomToolMenu) rootView.findViewById(R.id.tool_menu_left);
    toolMenuLeft.setToolMenuClickListener(new ItemClickListener() {
      @Override
      public void onItemClick(View parent, int id) {
        DrawRoadDesignView drawRoadDesignView = (DrawRoadDesignView) rootView.findViewById(R.id.drawRoadDesignView);
        // Menu ids are FunctionType ordinals, as added below; any other function is ignored.
        switch (FunctionType.fromOrdinal(id)) {
          case FUNCTION_TYPE_ZOOM_ALL: {
            drawRoadDesignView.updateViewport();
            break;
          }
          case FUNCTION_TYPE_ZOOM_IN: {
            drawRoadDesignView.zoomIn();
            break;
          }
          case FUNCTION_TYPE_ZOOM_OUT: {
            drawRoadDesignView.zoomOut();
            break;
          }
          default:
            break;
        }
      }
    });

    toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ZOOM_ALL);
    toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ZOOM_IN);
    toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ZOOM_OUT);
    toolMenuLeft.relayoutButtons();

    // Refreshes now that rootView exists, since earlier calls from the setters returned early.
    refreshView();

    return rootView;
  }

  @Override
  public boolean showsToolbar() {
    return true;
  }

  @Override
  public void setupInputView(CustomInputView inputView) {
    super.setupInputView(inputView);
    bindInputView(R.id.editText_Mileage, inputView);
  }

  /**
   * Shows or hides the drawing; the call is ignored before the layout is inflated.
   */
  public void setDisplayDraw(boolean bDisplay) {
    if (null == rootView) {
      return;
    }

    DrawRoadDesignView drawRoadDesignView = (DrawRoadDesignView) rootView.findViewById(R.id.drawRoadDesignView);
    drawRoadDesignView.setDisplayDraw(bDisplay);
  }

  /**
   * Can be called before or after inflation; the refresh applies the type once the view exists.
   */
  public void setPreviewType(int previewType) {
    this.previewType = previewType;

    refreshView();
  }
}
