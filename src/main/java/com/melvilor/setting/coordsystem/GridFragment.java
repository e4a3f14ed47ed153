/*
 * Provides the page that edits a coordinate system's vertical transform settings: the vertical
 * mode, the balancing terms (height offset, north and east slopes, origin), the height-fit
 * coefficients A0 to A5 with their origin, and the geoid file path, plus a separate grid file
 * path. setParameter fills the inflated views from a tagVerticalTransformParameter and marks the
 * page ready. getParameter then reads the views back into a new parameter object, and checkValid
 * rejects any non-empty path whose file is missing. Tapping a path field opens a file manager
 * activity with a request code, and onActivityResult writes the chosen path back into that field.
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
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;

import java.io.File;

public class GridFragment extends CoordinateSystemCommonFragment implements View.OnClickListener
{
  /**
   * Stays false until setParameter runs while rootView exists, so getParameter returns null rather
   * than a parameter read from a form that was never filled.
   */
  private boolean isViewReady = false;

  /**
   * Needs rootView to be inflated already, since every view is looked up through it; onCreateView
   * calls this straight after inflating.
   */
  private void setupVerticalModeSelect()
  {
    CustomTextViewLayoutSelect select = rootView.findViewById(R.id.layoutSelect_Vertical_Mode);
    select.addLabelWithId(AppUtils.getStringRes(R.string.string_none), VerticalMode.TYPE_VERTUCAL_NULL.getValue());
    select.addLabelWithId(AppUtils.getStringRes(R.string.string_fix_height_parameter), VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT.getValue());
    select.addLabelWithId(AppUtils.getStringRes(R.string.string_nihe_mode_2), VerticalMode.TYPE_VERTUCAL_PLANE.getValue());
    select.addLabelWithId(AppUtils.getStringRes(R.string.string_nihe_mode_3), VerticalMode.TYPE_VERTUCAL_SURFACE.getValue());
    select.addLabelWithId(AppUtils.getStringRes(R.string.string_vertical_tgo_parameter), VerticalMode.TYPE_VERTUCAL_TGO.getValue());
    // The page starts on no vertical transform, which hides every parameter field until a mode is
    // chosen or setParameter selects one.
    select.selectById(VerticalMode.TYPE_VERTUCAL_NULL.getValue());
    select.setSelectListener(
        new CustomTextViewLayoutSelect.SelectListener()
        {
          @Override
          public void onSelected(View view, String selectString, int selectID)
          {
            // The select reports the integer id given to addLabelWithId, so it is turned back into
            // the VerticalMode it came from before being compared.
            final VerticalMode type = VerticalMode.fromValue(selectID);

            // The height offset, both slopes and the balancing origin are shown only for the TGO
            // mode and hidden in every other mode.
            setViewVisibility(R.id.editText_DH, (type == VerticalMode.TYPE_VERTUCAL_TGO) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_NorthSlope, (type == VerticalMode.TYPE_VERTUCAL_TGO) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_EastSlope, (type == VerticalMode.TYPE_VERTUCAL_TGO) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Orgx, (type == VerticalMode.TYPE_VERTUCAL_TGO) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Orgy, (type == VerticalMode.TYPE_VERTUCAL_TGO) ? View.VISIBLE : View.GONE);

            // A0 is the one coefficient shared by the fixed-height mode and the fitting modes; for
            // example, choosing the plane mode shows A0, A1, A2, X0 and Y0, while only the surface
            // mode also shows A3 to A5.
            setViewVisibility(R.id.editText_A0,
                (type == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) || (type == VerticalMode.TYPE_VERTUCAL_PLANE) || (type == VerticalMode.TYPE_VERTUCAL_STRIP)
                    || (type == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);

            setViewVisibility(R.id.editText_A1,
                (type == VerticalMode.TYPE_VERTUCAL_PLANE) || (type == VerticalMode.TYPE_VERTUCAL_STRIP) || (type == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_A2,
                (type == VerticalMode.TYPE_VERTUCAL_PLANE) || (type == VerticalMode.TYPE_VERTUCAL_STRIP) || (type == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);

            setViewVisibility(R.id.editText_A3, (type == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_A4, (type == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_A5, (type == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_X0, (type == VerticalMode.TYPE_VERTUCAL_PLANE) || (type == VerticalMode.TYPE_VERTUCAL_STRIP) || (type == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Y0, (type == VerticalMode.TYPE_VERTUCAL_PLANE) || (type == VerticalMode.TYPE_VERTUCAL_STRIP) || (type == VerticalMode.TYPE_VERTUCAL_SURFACE) ? View.VISIBLE : View.GONE);

          }
        });

    bindClickListener(R.id.textView_GridFilePath, this);
    bindClickListener(R.id.textView_GeoidFilePath, this);
  }

  /**
   * Turns the shown text back into a storage path with FileStorageUtils.fromDisplayPath;
   * setGridFilePath does the reverse. The grid path is read and written only through this pair.
   */
  public String getGridFilePath() {
    return FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_GridFilePath));
  }

  public void setGridFilePath(String gridFilePath)
  {
    setViewText(R.id.textView_GridFilePath, FileStorageUtils.toDisplayPath(gridFilePath));
  }

  @Override
  public boolean checkValid()
  {
    // An empty path means no file was chosen and passes; a non-empty path must name an existing
    // file. The geoid path is checked first, so when both files are missing only one not-found
    // message is shown.
    final String geoidFilePath = FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_GeoidFilePath));
    if (!geoidFilePath.isEmpty())
    {
      File file = new File(geoidFilePath);
      if (!file.exists())
      {
        showMessageRes(R.string.toast_file_not_found);
        return false;
      }
    }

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
    // Null here tells the caller that there is nothing to read, either because the view was never
    // created or because setParameter has not yet filled it.
    if (null == rootView || !isViewReady)
      return null;

    tagVerticalTransformParameter transformParameter = new tagVerticalTransformParameter();

    CustomTextViewLayoutSelect verticalModeSelect = rootView.findViewById(R.id.layoutSelect_Vertical_Mode);
    // The selected id is mapped back to a VerticalMode, so the mode stored is the one whose label
    // is currently shown.
    transformParameter.setMode(VerticalMode.fromValue(verticalModeSelect.getSelectedId()));

    // The field values are written into the objects returned by these two getters, and
    // transformParameter is returned with them.
    tagVerticalBalancingParameter verticalBalancing = transformParameter.getVerBalancing();
    tagHeightFitParameter heightFitParameter = transformParameter.getHeightFit();

    verticalBalancing.setDH(getDoubleText(R.id.editText_DH));
    // slopes are edited in parts per million
    verticalBalancing.setNorthSlope(getNumberValue(R.id.editText_NorthSlope) / 1000000.0);
    verticalBalancing.setEastSlope(getNumberValue(R.id.editText_EastSlope) / 1000000.0);
    // The x and y origin fields hold the north and east components, in that order.
    verticalBalancing.setOrgN(getDoubleText(R.id.editText_Orgx));
    verticalBalancing.setOrgE(getDoubleText(R.id.editText_Orgy));

    heightFitParameter.setA0(getNumberValue(R.id.editText_A0));
    heightFitParameter.setA1(getNumberValue(R.id.editText_A1));
    heightFitParameter.setA2(getNumberValue(R.id.editText_A2));
    heightFitParameter.setA3(getNumberValue(R.id.editText_A3));
    heightFitParameter.setA4(getNumberValue(R.id.editText_A4));
    heightFitParameter.setA5(getNumberValue(R.id.editText_A5));
    heightFitParameter.setN0(getDoubleText(R.id.editText_X0));
    heightFitParameter.setE0(getDoubleText(R.id.editText_Y0));

    // The geoid path is converted out of its display form before storing, the same way checkValid
    // reads it.
    transformParameter.setGeoidFile(FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_GeoidFilePath)));

    return transformParameter;
  }

  @Override
  public void setParameter(Object object)
  {
    // The argument must be a tagVerticalTransformParameter; the cast throws for any other type,
    // and null fails at the first getter call.
    tagVerticalTransformParameter transformParameter = (tagVerticalTransformParameter) object;

    // The ready flag and enabled both follow whether the view exists at the time of this call, so
    // a call made before onCreateView leaves getParameter returning null.
    isViewReady = (null != rootView);
    enabled = isViewReady;

    // The select is looked up only when rootView exists, and the mode is applied only when it is
    // found.
    CustomTextViewLayoutSelect verticalModeSelect = (null == rootView) ? null : rootView.findViewById(R.id.layoutSelect_Vertical_Mode);
    if (null != verticalModeSelect)
      verticalModeSelect.selectById(transformParameter.getMode().getValue());

    tagVerticalBalancingParameter verticalBalancing = transformParameter.getVerBalancing();
    tagHeightFitParameter heightFitParameter = transformParameter.getHeightFit();

    setFormattedNumber(R.id.editText_DH, verticalBalancing.getDH(), 6);
    // The slopes are stored as plain ratios and multiplied back for display: a stored 2.5e-6 is
    // shown as 2.5, and getParameter divides by 1000000.0 to return it to 2.5e-6.
    setAngleValueWithFormat(R.id.editText_NorthSlope, verticalBalancing.getNorthSlope() * 1000000.0, 6);
    setAngleValueWithFormat(R.id.editText_EastSlope, verticalBalancing.getEastSlope() * 1000000.0, 6);
    setFormattedNumber(R.id.editText_Orgx, verticalBalancing.getOrgN(), 6);
    setFormattedNumber(R.id.editText_Orgy, verticalBalancing.getOrgE(), 6);

    setFormattedNumber(R.id.editText_A0, heightFitParameter.getA0(), 6);
    // A1 and A2 are shown with 10 digits and A3 to A5 with 15, against 6 for A0 and the origin;
    // getParameter reads all of them back with getNumberValue.
    setAngleValueWithFormat(R.id.editText_A1, heightFitParameter.getA1(), 10);
    setAngleValueWithFormat(R.id.editText_A2, heightFitParameter.getA2(), 10);
    setAngleValueWithFormat(R.id.editText_A3, heightFitParameter.getA3(), 15);
    setAngleValueWithFormat(R.id.editText_A4, heightFitParameter.getA4(), 15);
    setAngleValueWithFormat(R.id.editText_A5, heightFitParameter.getA5(), 15);
    setFormattedNumber(R.id.editText_X0, heightFitParameter.getN0(), 6);
    setFormattedNumber(R.id.editText_Y0, heightFitParameter.getE0(), 6);

    // The stored path is converted to display form here and converted back by fromDisplayPath when
    // read.
    setViewText(R.id.textView_GeoidFilePath, FileStorageUtils.toDisplayPath(transformParameter.getGeoidFile()));
  }

  @Override
  public void setEditable(boolean isVisibleToUser)
  {

  }

  @Override
  public String getTitle()
  {
    return AppUtils.getStringRes(R.string.string_grid_param);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // With no view there is no field to fill, so the result is dropped and is not passed to super
    // either.
    if (null == rootView)
    {
      return;
    }

    // 2746: grid file picker, 2745: geoid file picker
    if ((requestCode == 2746) && (null != data))
    {
      // The picker returns its choice in the "RootPath" extra; resultCode is not checked, so any
      // result that carries data updates the field.
      String selectFileRootPath = data.getStringExtra("RootPath");

      CustomTextViewLayoutEdit textViewLayoutEdit = rootView.findViewById(R.id.textView_GridFilePath);
      textViewLayoutEdit.isValidText(FileStorageUtils.toDisplayPath(selectFileRootPath));
    } else if ((requestCode == 2745) && (null != data)) {
      String selectFileRootPath = data.getStringExtra("RootPath");

      CustomTextViewLayoutEdit textViewLayoutEdit = rootView.findViewById(R.id.textView_GeoidFilePath);
      textViewLayoutEdit.isValidText(FileStorageUtils.toDisplayPath(selectFileRootPath));
    } else {
      // Results with other request codes, or grid and geoid results that come back without data,
      // go to the base class.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.textView_GridFilePath:
      {
        // These request codes must match the ones onActivityResult tests: 2746 fills the grid path
        // and 2745 fills the geoid path.
        Intent intent = new Intent(getContext(), GridFileManageActivity.class);
        getResultHost().startActivityForResult(intent, 2746);
      }
      break;
      
      case R.id.textView_GeoidFilePath:
      {
        Intent intent = new Intent(getContext(), GeoidFileManageActivity.class);
        getResultHost().startActivityForResult(intent, 2745);
      }
      break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // Reusing the existing view means setup runs only once per fragment instance, including adding
    // the mode labels and binding the listeners.
    if (rootView != null)
      return rootView;

    rootView = inflater.inflate(R.layout.layout_fragment_setting_coord_system_grid, container, false);

    // Setup must come after inflation, because setupVerticalModeSelect and linkFocusPair find
    // their views through rootView.
    setupVerticalModeSelect();
    linkFocusPair(R.id.editText_NorthSlope, R.id.editText_EastSlope);
    linkFocusPair(R.id.editText_Orgx, R.id.editText_Orgy);
    linkFocusPair(R.id.editText_X0, R.id.editText_Y0);

    return rootView;
  }
}
