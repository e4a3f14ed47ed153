package com.melvilor.survey.photo;

import android.app.Activity;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.photo.gartator.CameraSurveyTaskActivity_GartaTor;
import com.melvilor.survey.photo.geosun.CameraSurveyActivity_GeoSun;
import com.melvilor.survey.photo.geosun.CameraSurveyTaskActivity_GeoSun;
import com.melvilor.survey.photo.green.CameraTaskPointSaveActivity_Green;
import com.melvilor.survey.photo.tersus.CameraSurveyActivity_Tersus;
import com.melvilor.survey.photo.tersus.CameraSurveyLibraryActivity_Tersus;
import com.melvilor.survey.photo.tersus.CameraSurveyTaskActivity_Tersus;

import com.melvilor.survey.photo.tersus.VisualSurveyInitializeActivity;
import com.singular.survey.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The camera survey screens open over an open project with the intents their callers build (no extras: the caller's
 * "add" or menu entry) and show their own layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class PhotoScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {CameraSurveyActivity.class, R.id.linearLayout_PointCloud, new Object[]{}},
                {CameraSurveyTaskActivity.class, R.id.imageView_PhotoImage, new Object[]{"CameraSurvey", true, "TaskName", "T1"}},
                {CameraSurveyTaskLibraryActivity.class, R.id.button_Share, new Object[]{"CameraSurvey", true}},
                {CameraTaskPointSaveActivity.class, R.id.imageView_PhotoImage, new Object[]{"TaskName", "T1", "TaskImageName", "IMG_1.jpg"}},
                {CameraSurveyTaskActivity_GartaTor.class, R.id.imageView_PhotoImage, new Object[]{"CameraSurvey", true, "TaskName", "T1"}},
                {CameraSurveyActivity_GeoSun.class, R.id.linearLayout_AntennaSetting, new Object[]{}},
                {CameraSurveyTaskActivity_GeoSun.class, R.id.imageView_PhotoImage, new Object[]{"CameraSurvey", true, "TaskName", "T1"}},
                {CameraTaskPointSaveActivity_Green.class, R.id.button_Save, new Object[]{"ImageFilePath", "/sdcard/IMG_1.jpg", "ImageFrameId", "1", "ImageTimeStamp", 1.5}},
                {CameraSurveyActivity_Tersus.class, R.id.linearLayout_Image, new Object[]{}},
                {CameraSurveyLibraryActivity_Tersus.class, R.id.gridView_DataList, new Object[]{}},
                {CameraSurveyTaskActivity_Tersus.class, R.id.imageHorizontalLayout, new Object[]{"ProjectUUID", "IMG_1", "TaskName", "T1"}},
                {VisualSurveyInitializeActivity.class, R.id.customActivityTitle, new Object[]{"VisualStatus", 1}},
                {TpsCameraSurveyActivity.class, R.id.imageView_Image, new Object[]{"SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_TPS.getValue()}},
                {TpsUsbCameraSurveyActivity.class, R.id.imageView_Image, new Object[]{"SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_TPS.getValue()}},
        });
    }

    private final Class<? extends Activity> screen;
    private final int viewId;
    private final Object[] extras;

    public PhotoScreensTest(Class<? extends Activity> screen, int viewId, Object[] extras) {
        this.screen = screen;
        this.viewId = viewId;
        this.extras = extras;
    }

    @Test
    public void opensAndShowsItsView() {
        ScreenCheck.openProject();
        ScreenCheck.assertShows(ScreenCheck.open(screen, ScreenCheck.intent(screen, extras)), viewId);
    }
}
