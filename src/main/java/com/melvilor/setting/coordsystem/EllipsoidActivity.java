/*
 * Shows the ellipsoid settings layout with an OK button whose click case has no action, and a
 * selection callback with an empty body.
 */
package com.melvilor.setting.coordsystem;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.CRtcm31Convert;

public class EllipsoidActivity extends CommonBaseActivity
    implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener {
  private EllipsoidLibrary helper = new EllipsoidLibrary();

  private CRtcm31Convert rtcmConvert = null;

  private boolean useRtcm = false;

  /**
   * Shows the parameter block when the Use check button is checked, or regardless of it when
   * isForce is true; otherwise the block is removed from layout.
   */
  private void updateParamLayout(boolean isForce) {
    setViewVisibility(
        R.id.linearLayout_Param, (getCheckedState(R.id.checkButton_Use) || isForce) ? View.VISIBLE : View.GONE);
  }

  private void initViews() {
    // Only the OK button gets a listener here.
    setClickListener(R.id.button_OK, this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_fragment_setting_coord_system_ellipsoid);

    initViews();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_OK: {

      } break;

      default:
        break;
    }
  }

  @Override
  public void onSelected(View view, String strText, int nParam) {}
}
