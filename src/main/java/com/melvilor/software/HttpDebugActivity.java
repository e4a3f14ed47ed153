/*
 * Inflates the activity_http_debug layout with no logic of its own; finish adds nothing to the
 * base class behavior.
 */
package com.melvilor.software;

import android.os.Bundle;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

public class HttpDebugActivity extends CommonBaseActivity {

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_http_debug);
  }

}
