/*
 * Shows a read-only summary of a GNSS check passed in the launching Intent: point name, known
 * distance, and one row per measured distance. The known distance defaults to 0.0 when absent.
 * Without a "DistanceArrayList" extra the result list stays empty.
 */
package com.melvilor.custom;

import android.os.Bundle;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.project.ProjectManager;

public class GnssVerificationPreViewActivity extends CommonBaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_gnss_verification_preview);

    double fKnownDistance = getIntent().getDoubleExtra("KnownDistance", 0.0);
    setViewText(R.id.editText_Name, getIntent().getStringExtra("PointName"));
    setDistanceValue(R.id.editText_KnownDistance, fKnownDistance);
    double[] distanceArray = getIntent().getDoubleArrayExtra("DistanceArrayList");

    UnitType unitType = ProjectManager.getInstance().getUnitType();

    CustomTextViewListLayout linearLayoutSelect = findViewById(R.id.linearLayout_Result);
    linearLayoutSelect.clearItems();

    if (distanceArray != null) {
      for (int i = 0; i < distanceArray.length; ++i) {
        // Rows are labelled D1, D2 and so on. The deviation uses the raw values before unit
        // conversion, times 1000; for example, 100.0123 against 100.0 gives 12.3mm when both are
        // in meters.
        linearLayoutSelect.addTextItem(TextFormat.format2("D%d:%s", (i+1), TextFormat.formatDefault(unitType.convertFromMeters(distanceArray[i]))),
          TextFormat.format2("%smm", TextFormat.formatDefault((distanceArray[i] - fKnownDistance) * 1000.0)));
      }
    }
  }

}
