package com.qx.wz.sdk.view;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.qx.wz.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's label-and-field row when it is built in code rather than inflated. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HorizontalTextViewTest {

    @Test
    public void rowBuiltInCodeClearsItsTextWithTheDeleteIcon() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HorizontalTextView row = new HorizontalTextView(activity);
        row.setInput("1.85");

        row.findViewById(R.id.iv_del).performClick();

        assertEquals("", row.getInput());
    }
}
