package com.melvilor.survey.electric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The electric line library's Add: the line screen it opens edits a library line, which takes the typed name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ElectricLineAddTest {

    @Test
    public void addedLineTakesTheTypedName() {
        ScreenCheck.openProject();
        ElectricLineLibraryActivity library = ScreenCheck.open(ElectricLineLibraryActivity.class,
                ScreenCheck.intent(ElectricLineLibraryActivity.class));
        library.findViewById(R.id.button_Add).performClick();
        Intent add = shadowOf(library).getNextStartedActivityForResult().intent;
        ElectricLineActivity line = ScreenCheck.open(ElectricLineActivity.class, add);
        TextView name = line.findViewById(R.id.editText_Name);
        assertTrue(name.isEnabled());
        name.setText("L1");
        line.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(line).getResultCode());

        shadowOf(library).receiveResult(add, 998, shadowOf(line).getResultIntent());
        assertEquals(1, ElectricLineLibrary.getInstance().getLineCount());
        assertEquals("L1", ElectricLineLibrary.getInstance().getLine(0).name);
    }
}
