package com.melvilor.project;

import static com.melvilor.project.Screens.intent;
import static com.melvilor.project.Screens.open;
import static org.junit.Assert.assertEquals;

import com.melvilor.project.track.TrackRecordActivity;
import com.melvilor.project.track.TrackRecordManageActivity;
import com.melvilor.project.track.TrackRecorder;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The project, code library and track screens open with the intents their callers build.
 * Not here: ProjectCreateActivity (layout_input_view lacks textView_Value) and TrackFilePreViewActivity
 * (the manifest lacks the play-services version meta-data) - see notes/proj.md.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectScreensTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    @Test
    public void projectScreensOpen() {
        String failed = open(intent(ProjectManageActivity.class))
                + open(intent(ProjectDetailsActivity.class).putExtra("CoordinateSystemEdit", true))
                + open(intent(FileManageActivity.class));
        assertEquals("", failed);
    }

    @Test
    public void codeLibraryScreensOpen() {
        CodeEditActivity.editingItem = null;
        String failed = open(intent(EntityCodeLibraryActivity.class))
                + open(intent(EntityCodeFileManageActivity.class).putExtra("NewProject", true))
                + open(intent(CodeEditActivity.class).putExtra("SelectGroup", "")
                .putStringArrayListExtra("CodeValueItems", new ArrayList<String>())
                .putStringArrayListExtra("GroupedArrayList", new ArrayList<String>()))
                + open(intent(CodeSymbolManageActivity.class))
                + open(intent(SymbolEntityEditActivity.class).putExtra("Position", -1));
        assertEquals("", failed);
    }

    @Test
    public void trackScreensOpen() {
        TrackRecorder r = TrackRecorder.getInstance();
        String failed = open(intent(TrackRecordManageActivity.class))
                + open(intent(TrackRecordActivity.class).putExtra("RecordType", r.getRecordType())
                .putExtra("StepTime", r.getStepTime()).putExtra("StepLength", r.getStepLength()));
        assertEquals("", failed);
    }
}
