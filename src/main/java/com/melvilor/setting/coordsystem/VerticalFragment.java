/*
 * Edits the vertical part of a coordinate system. A mode selector decides which height offset,
 * slope, origin and fit-coefficient fields are visible, and the geoid file path is picked through
 * GeoidFileManageActivity. setParameter fills the fields from a tagVerticalTransformParameter and,
 * once the view exists, marks the fragment ready. getParameter builds a new parameter object from
 * the fields only after that and returns null before it. Slopes are shown multiplied by 1,000,000
 * and divided back when read. checkValid rejects a non-empty geoid path whose file does not exist.
 */
package com.melvilor.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;

import java.io.File;

public class VerticalFragment extends CoordinateSystemCommonFragment implements View.OnClickListener {
  /**
   * Set by setParameter only when the view already exists, so getParameter never reads fields that
   * were not filled.
   */
  private boolean ready = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is kept in rootView, so later calls reuse it and skip all setup below.
    if (null != rootView) {
      return rootView;
    }

    rootView = inflater.inflate(R.layout.layout_fragment_setting_coord_system_vertical, container, false);

    setupModeSelector();
    bindInputViews(this.inputView);
    linkInputViews(R.id.editText_NorthSlope, R.id.editText_EastSlope);
    linkInputViews(R.id.editText_Orgx, R.id.editText_Orgy);
    linkInputViews(R.id.editText_X0, R.id.editText_Y0);
    return rootView;
  }

  @Override
  public void bindInputViews(CustomInputView dataInputView) {
    super.bindInputViews(dataInputView);
    bindInputView(R.id.editText_DH, dataInputView);
    bindInputView(R.id.editText_NorthSlope, dataInputView);
    bindInputView(R.id.editText_EastSlope, dataInputView);
    bindInputView(R.id.editText_Orgx, dataInputView);
    bindInputView(R.id.editText_Orgy, dataInputView);
    bindInputView(R.id.editText_A0, dataInputView);
    bindInputView(R.id.editText_A1, dataInputView);
    bindInputView(R.id.editText_A2, dataInputView);
    bindInputView(R.id.editText_A3, dataInputView);
    bindInputView(R.id.editText_A4, dataInputView);
    bindInputView(R.id.editText_A5, dataInputView);
    bindInputView(R.id.editText_X0, dataInputView);
    bindInputView(R.id.editText_Y0, dataInputView);
  }

  private void setupModeSelector() {
    CustomTextViewLayoutSelect layoutSelectMode = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Vertical_Mode);
    // Each label's id is the mode's numeric value, so a selected id maps back through
    // VerticalMode.fromValue.
    layoutSelectMode.addLabelWithId(AppUtils.getStringRes(R.string.string_none), VerticalMode.TYPE_VERTUCAL_NULL.getValue());
    layoutSelectMode.addLabelWithId(AppUtils.getStringRes(R.string.string_fix_height_parameter), VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT.getValue());
    layoutSelectMode.addLabelWithId(AppUtils.getStringRes(R.string.string_nihe_mode_2), VerticalMode.TYPE_VERTUCAL_PLANE.getValue());
    layoutSelectMode.addLabelWithId(AppUtils.getStringRes(R.string.string_nihe_mode_3), VerticalMode.TYPE_VERTUCAL_SURFACE.getValue());
    layoutSelectMode.addLabelWithId(AppUtils.getStringRes(R.string.string_vertical_tgo_parameter), VerticalMode.TYPE_VERTUCAL_TGO.getValue());
    // The listener is attached after this initial selection, so it does not run for it.
    layoutSelectMode.selectById(VerticalMode.TYPE_VERTUCAL_NULL.getValue());
    layoutSelectMode.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
      @Override
      public void onSelected(View v, String text, int resourceId) {
        VerticalMode verticalMode = VerticalMode.fromValue(resourceId);
        setViewVisibility(R.id.editText_DH, verticalMode == VerticalMode.TYPE_VERTUCAL_TGO ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_NorthSlope, verticalMode == VerticalMode.TYPE_VERTUCAL_TGO ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_EastSlope, verticalMode == VerticalMode.TYPE_VERTUCAL_TGO ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Orgx, verticalMode == VerticalMode.TYPE_VERTUCAL_TGO ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Orgy, verticalMode == VerticalMode.TYPE_VERTUCAL_TGO ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_A0, (verticalMode == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT ||
            verticalMode == VerticalMode.TYPE_VERTUCAL_PLANE ||
            verticalMode == VerticalMode.TYPE_VERTUCAL_STRIP ||
            verticalMode == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_A1, (verticalMode == VerticalMode.TYPE_VERTUCAL_PLANE ||
            verticalMode == VerticalMode.TYPE_VERTUCAL_STRIP ||
            verticalMode == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_A2, (verticalMode == VerticalMode.TYPE_VERTUCAL_PLANE ||
            verticalMode == VerticalMode.TYPE_VERTUCAL_STRIP ||
            verticalMode == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_A3, (verticalMode == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_A4, (verticalMode == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_A5, (verticalMode == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.editText_X0, (verticalMode == VerticalMode.TYPE_VERTUCAL_PLANE || verticalMode == VerticalMode.TYPE_VERTUCAL_STRIP || verticalMode == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Y0, (verticalMode == VerticalMode.TYPE_VERTUCAL_PLANE || verticalMode == VerticalMode.TYPE_VERTUCAL_STRIP || verticalMode == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.checkButton_BasedOnAltitude, (verticalMode == VerticalMode.TYPE_VERTUCAL_NULL || verticalMode == VerticalMode.TYPE_VERTUCAL_TGO) ? View.GONE : View.VISIBLE);
      }
    });

    // 设置网格文件路径
    setClickListener(R.id.textView_GeoidFilePath, this);
  }

  @Override
  public boolean checkValid() {
    // The display path is converted back before the existence check; an empty path means no geoid
    // file and passes.
    String path = FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_GeoidFilePath));
    if (!path.isEmpty() && !(new File(path)).exists()) {
      showToast(R.string.toast_file_not_found);
      return false;
    }
    return true;
  }

  @Override
  public Object getParameter() {
    // Returns null until setParameter has run with a created view.
    if (null == rootView || !ready) {
      return null;
    }

    tagVerticalTransformParameter verticalTransformParameter = new tagVerticalTransformParameter();

    CustomTextViewLayoutSelect layoutSelectMode = rootView.findViewById(R.id.layoutSelect_Vertical_Mode);
    // The selector's id is the mode's numeric value, as registered in setupModeSelector.
    verticalTransformParameter.setMode(VerticalMode.fromValue(layoutSelectMode.getSelectedId()));

    tagVerticalBalancingParameter balancingParameter = verticalTransformParameter.getVerBalancing();
    tagHeightFitParameter heigtFitParameter = verticalTransformParameter.getHeightFit();

    balancingParameter.setDH(getDoubleValue(R.id.editText_DH));
    // Slopes are entered scaled by 1,000,000, e.g. 2.5 in the field becomes 0.0000025.
    balancingParameter.setNorthSlope(getPreciseValue(R.id.editText_NorthSlope) / 1000000);
    balancingParameter.setEastSlope(getPreciseValue(R.id.editText_EastSlope) / 1000000);
    balancingParameter.setOrgN(getDoubleValue(R.id.editText_Orgx));
    balancingParameter.setOrgE(getDoubleValue(R.id.editText_Orgy));

    heigtFitParameter.setA0(getDoubleValue(R.id.editText_A0));
    heigtFitParameter.setA1(getPreciseValue(R.id.editText_A1));
    heigtFitParameter.setA2(getPreciseValue(R.id.editText_A2));
    heigtFitParameter.setA3(getPreciseValue(R.id.editText_A3));
    heigtFitParameter.setA4(getPreciseValue(R.id.editText_A4));
    heigtFitParameter.setA5(getPreciseValue(R.id.editText_A5));
    heigtFitParameter.setN0(getDoubleValue(R.id.editText_X0));
    heigtFitParameter.setE0(getDoubleValue(R.id.editText_Y0));

    // Visibility 0 is View.VISIBLE. The check counts only while shown, so modes that hide it
    // always store calc mode 0.
    if (getVisibilityById(R.id.checkButton_BasedOnAltitude) == 0) {
      heigtFitParameter.setCalcMode((getBooleanValue(R.id.checkButton_BasedOnAltitude) ? 1 : 0));
    } else {
      heigtFitParameter.setCalcMode(0);
    }

    verticalTransformParameter.setGeoidFile(FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_GeoidFilePath)));
    return verticalTransformParameter;
  }

  @Override
  public void setParameter(Object parameter) {
    // The argument must be a tagVerticalTransformParameter; a null fails when its parts are read
    // below.
    tagVerticalTransformParameter verticalTransformParameter = ((tagVerticalTransformParameter) parameter);

    // ready and enabled both follow whether the view exists, so a call before onCreateView leaves
    // getParameter returning null.
    ready = (null != rootView);
    enabled = ready;

    CustomTextViewLayoutSelect layoutSelectMode = (null == rootView ? null : rootView.findViewById(R.id.layoutSelect_Vertical_Mode));
    if (null != layoutSelectMode) {
      layoutSelectMode.selectById(verticalTransformParameter.getMode().getValue());
    }

    tagVerticalBalancingParameter balancingParameter = verticalTransformParameter.getVerBalancing();
    tagHeightFitParameter heigtFitParameter = verticalTransformParameter.getHeightFit();

    setDoubleValue(R.id.editText_DH, balancingParameter.getDH(), 6);
    // The stored slope is multiplied by 1,000,000 for display, the inverse of the division in
    // getParameter.
    setPreciseValue(R.id.editText_NorthSlope, balancingParameter.getNorthSlope() * 1000000, 6);
    setPreciseValue(R.id.editText_EastSlope, balancingParameter.getEastSlope() * 1000000, 6);
    setDoubleValue(R.id.editText_Orgx, balancingParameter.getOrgN(), 6);
    setDoubleValue(R.id.editText_Orgy, balancingParameter.getOrgE(), 6);

    setDoubleValue(R.id.editText_A0, heigtFitParameter.getA0(), 6);
    setPreciseValue(R.id.editText_A1, heigtFitParameter.getA1(), 12);
    setPreciseValue(R.id.editText_A2, heigtFitParameter.getA2(), 12);
    setPreciseValue(R.id.editText_A3, heigtFitParameter.getA3(), 15);
    setPreciseValue(R.id.editText_A4, heigtFitParameter.getA4(), 15);
    setPreciseValue(R.id.editText_A5, heigtFitParameter.getA5(), 15);
    setDoubleValue(R.id.editText_X0, heigtFitParameter.getN0(), 6);
    setDoubleValue(R.id.editText_Y0, heigtFitParameter.getE0(), 6);
    // Calc mode 1 checks the altitude box; any other value leaves it unchecked.
    setCheckedValue(R.id.checkButton_BasedOnAltitude, heigtFitParameter.getCalcMode() == 1);

    setViewText(R.id.textView_GeoidFilePath, FileStorageUtils.toDisplayPath(verticalTransformParameter.getGeoidFile()));
  }

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.title_coord_system_vertical);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (null == rootView) {
      return;
    }

    // 2745 is the request code onClick uses for the geoid file picker. The returned RootPath is
    // given to the path field in display form.
    if (requestCode == 2745 && null != data) {
      String stringPath = data.getStringExtra("RootPath");

      CustomTextViewLayoutEdit textView_GeoidFilePath = (CustomTextViewLayoutEdit) rootView.findViewById(R.id.textView_GeoidFilePath);
      textView_GeoidFilePath.isValidText(FileStorageUtils.toDisplayPath(stringPath));
      return;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.textView_GeoidFilePath) {
      // 选择大地水准面文件
      Intent intent = new Intent(getContext(), GeoidFileManageActivity.class);
      // The host activity starts the picker, and its result comes back under request code 2745 to
      // onActivityResult.
      getHostActivity().startActivityForResult(intent, 2745);
    }
  }

  @Override
  public void setEditable(boolean isChecked) {
  }

}
