/*
 * Edits a north, east and height correction for a coordinate system and can open a calculation
 * screen that fills it in. getParameter reads the three fields into a tagCorrectParameter, and
 * setParameter writes them back to six decimals. The Calculate button starts
 * CorrectParameterCalculateActivity with request code 216, passing the current coordinate system
 * as a string extra when a supplier is set. When that screen answers with result code 998, the
 * returned offsets are written into the same three fields. The layout is inflated once and the
 * same root view is reused afterwards.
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
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;

public class CorrectFragment extends CoordinateSystemCommonFragment {

  /**
   * Optional; when it is null the calculation screen gets no coordinate system extra and falls
   * back to the controller's current system.
   */
  private ParameterSupplier supplier = null;

  private void setupCalculateButton() {
    // Shows the button only in point select mode or when the correct-calculate flag is on;
    // otherwise the visibility from the layout is left as it is.
    if (AppUtils.getInstance().isPointSelectMode() || AppUtils.getInstance().isCorrectCalculateVisible()) {
      setViewVisibility(R.id.button_Calculate, View.VISIBLE);
    }

    setViewClickListener(
        R.id.button_Calculate,
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Intent intent = new Intent(getContext(), CorrectParameterCalculateActivity.class);
            if (supplier != null) {
              intent.putExtra("CoordinateSystemParameter", supplier.getCoordinateSystemParameter().toString());
            }
            getResultHost().startActivityForResult(intent, 216);
          }
        });
  }

  @Override
  public Object getParameter() {
    // Callers get null before the view exists or while the fragment is disabled, so they must
    // handle a missing parameter.
    if (null == rootView || !enabled) {
      return null;
    }

    tagCorrectParameter param = new tagCorrectParameter();

    param.setDN(getDoubleValue(R.id.editText_North));
    param.setDE(getDoubleValue(R.id.editText_East));
    param.setDh(getDoubleValue(R.id.editText_Height));

    return param;
  }

  @Override
  public void setParameter(Object object) {
    tagCorrectParameter param = (tagCorrectParameter) object;

    // Enabled only when the view is already inflated; a call made before onCreateView leaves
    // getParameter returning null.
    enabled = null != rootView;
    setDecimalValue(R.id.editText_North, param.getDN(), 6);
    setDecimalValue(R.id.editText_East, param.getDE(), 6);
    setDecimalValue(R.id.editText_Height, param.getDh(), 6);
  }

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.title_correct_param);
  }

  public interface ParameterSupplier {
    tagCoordinateSystemParameter getCoordinateSystemParameter();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Keeps only the low 16 bits, so a request code that arrives with extra high bits still
    // matches 216.
    switch (requestCode & 0XFFFF) {
      case 216:
        if (998 == resultCode && data != null) {
          // A missing extra reads as 0.0, so an answer without offsets fills the fields with
          // zeros.
          setDistanceValue(R.id.editText_North, data.getDoubleExtra("OffsetNorth", 0.0f));
          setDistanceValue(R.id.editText_East, data.getDoubleExtra("OffsetEast", 0.0f));
          setDistanceValue(R.id.editText_Height, data.getDoubleExtra("OffsetHeight", 0.0f));
        }
        break;

      default:
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A recreated view reuses the cached root, so the listeners and input bindings are not set up
    // twice.
    if (rootView != null) {
      return rootView;
    }

    rootView = inflater.inflate(R.layout.layout_fragment_setting_coord_system_correct, container, false);

    setupCalculateButton();
    bindInputViews(inputView);
    bindCoordinateInputs(R.id.editText_North, R.id.editText_East);
    return rootView;
  }

  public void setParameterSupplier(ParameterSupplier supplier) {
    this.supplier = supplier;
  }

  @Override
  public void bindInputViews(CustomInputView inputView) {
    super.bindInputViews(inputView);
    bindInputView(R.id.editText_North, inputView);
    bindInputView(R.id.editText_East, inputView);
    bindInputView(R.id.editText_Height, inputView);
  }

  /**
   * The editable state of the fields is not changed by this override.
   */
  @Override
  public void setEditable(boolean enabled) {
  }
}
