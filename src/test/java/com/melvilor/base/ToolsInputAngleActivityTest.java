package com.melvilor.base;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.ProjectManager;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Angle conversion of the tools menu: an angle typed in the project's format is shown in the chosen format. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ToolsInputAngleActivityTest {

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void thirtyAndAHalfDegreesInRadians() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        ToolsInputAngleActivity screen = Robolectric.buildActivity(ToolsInputAngleActivity.class).setup().get();
        String typed = ProjectManager.getInstance().getAngleFormat().formatDefault(30.5);
        ((TextView) screen.findViewById(R.id.editText_InputAngle)).setText(typed);
        ((CustomTextViewLayoutSelect) screen.findViewById(R.id.layoutSelect_FormatType)).selectById(AngleFormat2.FORMAT_ANGLE_RADIAN.getIndex());
        screen.findViewById(R.id.button_OK).performClick();
        String result = texts(screen.findViewById(R.id.linearLayout_Result));
        assertTrue(typed + " -> " + result, result.contains("0.532325"));
    }

    @Test
    public void rightAngleInMils() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        ToolsInputAngleActivity screen = Robolectric.buildActivity(ToolsInputAngleActivity.class).setup().get();
        String typed = ProjectManager.getInstance().getAngleFormat().formatDefault(90.0);
        ((TextView) screen.findViewById(R.id.editText_InputAngle)).setText(typed);
        ((CustomTextViewLayoutSelect) screen.findViewById(R.id.layoutSelect_FormatType)).selectById(AngleFormat2.FORMAT_ANGLE_MIL.getIndex());
        screen.findViewById(R.id.button_OK).performClick();
        String result = texts(screen.findViewById(R.id.linearLayout_Result));
        assertTrue(typed + " -> " + result, result.contains("|1600"));
    }
}
