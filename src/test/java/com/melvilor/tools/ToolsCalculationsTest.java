package com.melvilor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CoordinateInputActivity;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.record.PointRecord;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The point calculators of the tools menu: input typed in, the result they show or save. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ToolsCalculationsTest {

    @Before
    public void setUp() {
        AppUtils.context = RuntimeEnvironment.getApplication();
    }

    private static void type(Activity activity, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(values[i]);
        }
    }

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

    /** A fresh project, with the create screen as the current activity, as when the user creates one. */
    private static void newProject(String name) throws Exception {
        java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), name, "", "", "2026-12-15 03:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
    }

    private static final int[] LINE = {R.id.editText_StartNorth, R.id.editText_StartEast, R.id.editText_StartElevation,
            R.id.editText_EndNorth, R.id.editText_EndEast, R.id.editText_EndElevation};

    @Test
    public void extendPointLiesBeyondTheEndPointOnTheLine() {
        ToolsExtendPointCalculateActivity activity = Robolectric.buildActivity(ToolsExtendPointCalculateActivity.class).setup().get();
        type(activity, LINE, "0", "0", "10", "0", "100", "20");
        type(activity, new int[] {R.id.editText_L}, "50");
        activity.findViewById(R.id.button_Calculate).performClick();
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("150"));
        assertTrue(result, result.contains("25"));

        // Coincident points give no direction: the screen says the calculation failed.
        type(activity, LINE, "5", "5", "0", "5", "5", "0");
        activity.findViewById(R.id.button_Calculate).performClick();
        assertEquals(activity.getString(R.string.string_calculation_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalPointsDivideTheLineAndSaveInTheProject() throws Exception {
        newProject("EqualJob");
        ToolsEqualPointCalculateActivity activity = Robolectric.buildActivity(ToolsEqualPointCalculateActivity.class).setup().get();
        type(activity, LINE, "0", "0", "0", "0", "90", "30");
        type(activity, new int[] {R.id.editText_Count}, "3");
        activity.findViewById(R.id.button_Save).performClick();
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("30") && result.contains("60") && result.contains("20"));

        ArrayList<Long> ids = ProjectDatabase.getInstance().getAllPointIds();
        assertEquals(2, ids.size());
        double east = 0.0;
        for (long id : ids) {
            PointRecord record = ProjectDatabase.getInstance().getPointById(id);
            east += record.getNeCoord().getEast();
        }
        assertEquals(90.0, east, 1e-6);
    }

    @Test
    public void calculatedPointIsStoredByTheSaveScreen() throws Exception {
        newProject("ExtendJob");
        ToolsExtendPointCalculateActivity tool = Robolectric.buildActivity(ToolsExtendPointCalculateActivity.class).setup().get();
        type(tool, LINE, "0", "0", "10", "0", "100", "20");
        type(tool, new int[] {R.id.editText_L}, "50");
        tool.findViewById(R.id.button_Save).performClick();
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertEquals(ToolsCalculatePointSaveActivity.class.getName(), next.getComponent().getClassName());

        ToolsCalculatePointSaveActivity.pointRecord = null;
        ToolsCalculatePointSaveActivity save = Robolectric.buildActivity(ToolsCalculatePointSaveActivity.class, next).setup().get();
        // A point needs a name.
        type(save, new int[] {R.id.editText_Name}, "");
        save.findViewById(R.id.button_OK).performClick();
        assertTrue(ProjectDatabase.getInstance().getAllPointIds().isEmpty());

        type(save, new int[] {R.id.editText_Name}, "X1");
        save.findViewById(R.id.button_OK).performClick();
        ArrayList<Long> ids = ProjectDatabase.getInstance().getAllPointIds();
        assertEquals(1, ids.size());
        PointRecord record = ProjectDatabase.getInstance().getPointById(ids.get(0));
        assertEquals("X1", record.name);
        assertEquals(150.0, record.getNeCoord().getEast(), 1e-6);
        assertEquals(25.0, record.getNeCoord().getHeight(), 1e-6);
    }

    /** A point saved under the name, then a second save screen given that name again. */
    private static ToolsCalculatePointSaveActivity saveUnderAUsedName(String project, String name) throws Exception {
        newProject(project);
        ToolsExtendPointCalculateActivity tool = Robolectric.buildActivity(ToolsExtendPointCalculateActivity.class).setup().get();
        type(tool, LINE, "0", "0", "10", "0", "100", "20");
        type(tool, new int[] {R.id.editText_L}, "50");
        tool.findViewById(R.id.button_Save).performClick();
        Intent next = shadowOf(tool).getNextStartedActivity();
        ToolsCalculatePointSaveActivity.pointRecord = null;
        ToolsCalculatePointSaveActivity first = Robolectric.buildActivity(ToolsCalculatePointSaveActivity.class, next).setup().get();
        type(first, new int[] {R.id.editText_Name}, name);
        first.findViewById(R.id.button_OK).performClick();
        assertEquals(1, ProjectDatabase.getInstance().getAllPointIds().size());

        ToolsCalculatePointSaveActivity save = Robolectric.buildActivity(ToolsCalculatePointSaveActivity.class, next).setup().get();
        type(save, new int[] {R.id.editText_Name}, name);
        return save;
    }

    @Test
    public void renameInTheRepeatedNamePromptRefusesAnEmptyName() throws Exception {
        ToolsCalculatePointSaveActivity save = saveUnderAUsedName("RenameJob", "R1");
        save.findViewById(R.id.button_OK).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((CheckBox) prompt.findViewById(R.id.checkBox_Rename)).setChecked(true);
        ((TextView) prompt.findViewById(R.id.editText_Name)).setText("");
        prompt.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(save.getString(R.string.string_prompt_input_name_null), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ProjectDatabase.getInstance().getAllPointIds().size());
    }

    @Test
    public void repeatedNameKeptWithTheKeypadOpenClosesTheScreen() throws Exception {
        ToolsCalculatePointSaveActivity save = saveUnderAUsedName("KeepJob", "K1");
        // the custom keypad still open after typing the name on it
        save.findViewById(R.id.editText_Name).requestFocus();
        assertEquals(View.VISIBLE, save.findViewById(R.id.inputViewCustom).getVisibility());
        save.findViewById(R.id.button_OK).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((CheckBox) prompt.findViewById(R.id.checkBox_Keep)).setChecked(true);
        prompt.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(2, ProjectDatabase.getInstance().getAllPointIds().size());
        assertTrue(save.isFinishing());
    }

    @Test
    public void calculatorKeepsPrecedenceAndRefusesAnOpenBracket() {
        ToolsCalculatorActivity activity = Robolectric.buildActivity(ToolsCalculatorActivity.class).setup().get();
        int[] keys = {R.id.button_2, R.id.button_Add, R.id.button_3, R.id.button_multiply, R.id.button_4, R.id.button_equal};
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        TextView result = activity.findViewById(R.id.show_result_tv);
        assertEquals(14.0, Double.parseDouble(result.getText().toString()), 1e-9);

        activity.findViewById(R.id.button_Clear).performClick();
        activity.findViewById(R.id.btn_brackets_left).performClick();
        activity.findViewById(R.id.button_equal).performClick();
        assertEquals(activity.getString(R.string.string_calculation_error), result.getText().toString());
    }

    @Test
    public void averageOfTypedPointsIsTheirMean() {
        ToolsAverageCalculateActivity activity = Robolectric.buildActivity(ToolsAverageCalculateActivity.class).setup().get();
        double[][] points = {{100.0, 200.0, 10.0}, {102.0, 204.0, 12.0}};
        for (double[] point : points) {
            activity.findViewById(R.id.button_Add).performClick();
            Intent asked = shadowOf(activity).getNextStartedActivity();
            assertNotNull(asked);
            assertEquals(CoordinateInputActivity.class.getName(), asked.getComponent().getClassName());
            Intent typed = new Intent();
            typed.putExtra("PointName", "P");
            typed.putExtra("PointNorth", point[0]);
            typed.putExtra("PointEast", point[1]);
            typed.putExtra("PointHeight", point[2]);
            shadowOf(activity).receiveResult(asked, 998, typed);
        }
        activity.findViewById(R.id.button_OK).performClick();
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("101") && result.contains("202") && result.contains("11"));
    }
}
