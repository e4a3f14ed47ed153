/*
 * Provides the page that edits a horizontal transform: the mode (none, four-parameter or TGO), the
 * north and east shifts, the rotation, the scale, the TGO origin and a grid file path.
 * setParameter fills the inflated views from a tagHorizontalTransformParameter and marks the page
 * ready. getParameter reads every field, including the grid path, back into a new object, and
 * checkValid rejects a grid path whose file is missing. Tapping the path field opens the grid file
 * manager with request code 2746, and onActivityResult writes the chosen path back.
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
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;

import java.io.File;

public class HorizontalFragment extends CoordinateSystemCommonFragment implements View.OnClickListener
{
  /**
   * Set only by setParameter, and only while rootView exists; until then getParameter returns
   * null.
   */
  private boolean isViewReady = false;

  /**
   * Called from onCreateView once rootView has been inflated; it adds three mode labels, defaults
   * to none and binds the grid path click.
   */
  private void setupHorizontalModeSelect()
  {
    CustomTextViewLayoutSelect select = rootView.findViewById(R.id.viewLayoutSelect_Horizontal_Mode);
    select.addLabelWithId(AppUtils.getStringRes(R.string.string_none), HorizontalType.TYPE_HORIZONTAL_NULL.getValue());
    select.addLabelWithId(AppUtils.getStringRes(R.string.string_four_parameter), HorizontalType.TYPE_HORIZONTAL_FOUR.getValue());
    select.addLabelWithId(AppUtils.getStringRes(R.string.string_horizontal_tgo_parameter), HorizontalType.TYPE_HORIZONTAL_TGO.getValue());
    select.selectById(HorizontalType.TYPE_HORIZONTAL_NULL.getValue());
    select.setSelectListener(
        new CustomTextViewLayoutSelect.SelectListener()
        {
          @Override
          public void onSelected(View view, String selectString, int selectID)
          {
            final HorizontalType type = HorizontalType.fromValue(selectID);

            // Any mode other than none shows the shifts, rotation and scale; for example, the
            // four-parameter mode shows Cx, Cy, Ca and K but hides the origin.
            setViewVisibility(R.id.editText_Cx, (type == HorizontalType.TYPE_HORIZONTAL_NULL) ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.editText_Cy, (type == HorizontalType.TYPE_HORIZONTAL_NULL) ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.editText_Ca, (type == HorizontalType.TYPE_HORIZONTAL_NULL) ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.editText_K, (type == HorizontalType.TYPE_HORIZONTAL_NULL) ? View.GONE : View.VISIBLE);
            // The origin fields are shown only for the TGO mode.
            setViewVisibility(R.id.editText_Orgx, (type == HorizontalType.TYPE_HORIZONTAL_TGO) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Orgy, (type == HorizontalType.TYPE_HORIZONTAL_TGO) ? View.VISIBLE : View.GONE);
          }
        });

    bindClickListener(R.id.textView_GridFilePath, this);
  }

  @Override
  public boolean checkValid()
  {
    // An empty path passes as no file chosen; a non-empty path that names no existing file shows a
    // message and fails.
    final String gridFilePath = FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_GridFilePath));
    if (!gridFilePath.isEmpty())
    {
      File file = new File(gridFilePath);
      if (!file.exists())
      {
        showMessageRes(R.string.toast_file_not_found);
        return false;
      }
    }

    return true;
  }

  @Override
  public Object getParameter()
  {
    // Returns null until setParameter has filled a created view, so a blank form is never read
    // back as a parameter.
    if (null == rootView || !isViewReady)
      return null;

    tagHorizontalTransformParameter transformParameter = new tagHorizontalTransformParameter();

    CustomTextViewLayoutSelect horizontalModeSelect = rootView.findViewById(R.id.viewLayoutSelect_Horizontal_Mode);
    // The selected id is converted back to a HorizontalType, matching the ids given in
    // setupHorizontalModeSelect.
    transformParameter.setMode(HorizontalType.fromValue(horizontalModeSelect.getSelectedId()));
    transformParameter.setDN(getDoubleText(R.id.editText_Cx));
    transformParameter.setDE(getDoubleText(R.id.editText_Cy));
    // The rotation goes through the angle getter and setter pair, while the scale is read as a
    // plain number and written with 16 digits.
    transformParameter.setCa(getAngleValue(R.id.editText_Ca));
    transformParameter.setCk(getNumberValue(R.id.editText_K));
    transformParameter.setOrgN(getDoubleText(R.id.editText_Orgx));
    transformParameter.setOrgE(getDoubleText(R.id.editText_Orgy));

    transformParameter.setGridFile(FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_GridFilePath)));

    return transformParameter;
  }

  @Override
  public void setParameter(Object object)
  {
    tagHorizontalTransformParameter transformParameter = (tagHorizontalTransformParameter) object;

    // Readiness and enabled both follow whether rootView exists at the time of this call.
    isViewReady = (null != rootView);
    enabled = isViewReady;

    // The mode is applied only when the view and its select exist; the field setters below run
    // regardless.
    CustomTextViewLayoutSelect horizontalModeSelect = (null == rootView) ? null : rootView.findViewById(R.id.viewLayoutSelect_Horizontal_Mode);
    if (null != horizontalModeSelect)
      horizontalModeSelect.selectById(transformParameter.getMode().getValue());
    setFormattedNumber(R.id.editText_Cx, transformParameter.getDN(), 6);
    setFormattedNumber(R.id.editText_Cy, transformParameter.getDE(), 6);
    setAngleValue(R.id.editText_Ca, transformParameter.getCa());
    setAngleValueWithFormat(R.id.editText_K, transformParameter.getCk(), 16);
    setFormattedNumber(R.id.editText_Orgx, transformParameter.getOrgN(), 6);
    setFormattedNumber(R.id.editText_Orgy, transformParameter.getOrgE(), 6);

    // The stored grid path is shown in display form, and getParameter converts it back with
    // fromDisplayPath.
    setViewText(R.id.textView_GridFilePath, FileStorageUtils.toDisplayPath(transformParameter.getGridFile()));
  }

  @Override
  public void setEditable(boolean isVisibleToUser)
  {

  }

  @Override
  public String getTitle()
  {
    return AppUtils.getStringRes(R.string.title_coord_system_horizontal);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // With no view there is no field to update, so the result is dropped without calling super.
    if (null == rootView)
      return;

    // 2746: grid file picker
    if ((requestCode == 2746) && (null != data))
    {
      // The path comes from the "RootPath" extra; resultCode is not checked, so any result that
      // carries data is applied.
      String selectFileRootPath = data.getStringExtra("RootPath");

      CustomTextViewLayoutEdit textViewLayoutEdit = rootView.findViewById(R.id.textView_GridFilePath);
      textViewLayoutEdit.isValidText(FileStorageUtils.toDisplayPath(selectFileRootPath));
    } else
      super.onActivityResult(requestCode, resultCode, data);

  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.textView_GridFilePath:
      {
        // The request code 2746 must match the one onActivityResult tests.
        Intent intent = new Intent(getContext(), GridFileManageActivity.class);
        getResultHost().startActivityForResult(intent, 2746);
      }
      break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // Returning the existing view keeps the mode labels and listeners from being set up a second
    // time.
    if (rootView != null)
      return rootView;

    rootView = inflater.inflate(R.layout.layout_fragment_setting_coord_system_horizontal, container, false);

    setupHorizontalModeSelect();
    // Runs after inflation so that bindInputView can find the edit fields through rootView.
    bindInputView(inputView);

    linkFocusPair(R.id.editText_Cx, R.id.editText_Cy);
    linkFocusPair(R.id.editText_Orgx, R.id.editText_Orgy);

    return rootView;
  }

  @Override
  public void bindInputView(CustomInputView customInputView) {
    // The base class is called first, and then each of the six parameter fields is attached to the
    // same input view.
    super.bindInputView(customInputView);

    attachInputView(R.id.editText_Cx, customInputView);
    attachInputView(R.id.editText_Cy, customInputView);
    attachInputView(R.id.editText_Ca, customInputView);
    attachInputView(R.id.editText_K, customInputView);
    attachInputView(R.id.editText_Orgx, customInputView);
    attachInputView(R.id.editText_Orgy, customInputView);
  }
}
