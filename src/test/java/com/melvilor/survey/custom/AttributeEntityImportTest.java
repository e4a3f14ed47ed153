package com.melvilor.survey.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvilor.project.ProjectManager;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The point attribute screen's Import: a dictionary file's fields become the screen's attribute list. */
@RunWith(RobolectricTestRunner.class)
public class AttributeEntityImportTest {

    @Test
    public void importedDictionaryReplacesTheListOnTheUiThread() throws Exception {
        ScreenCheck.openProject();
        File file = new File(ProjectManager.getInstance().getImportDir(), "fields.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "[Field]\nName = Depth\nType = Integer\n\n[Field]\nName = Note\nType = Text\n"
                .getBytes(StandardCharsets.UTF_8));

        AttributeEntityEditActivity screen = ScreenCheck.open(AttributeEntityEditActivity.class,
                ScreenCheck.intent(AttributeEntityEditActivity.class));
        screen.findViewById(R.id.button_Import).performClick();
        Intent select = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(select, 998, new Intent().putExtra("RootPath", file.getPath()));

        // the worker has read the file once its result message waits on the main looper; the list
        // the screen's adapter shows must not have been changed from that thread
        Field field = AttributeEntityEditActivity.class.getDeclaredField("messageHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(screen);
        for (int i = 0; i < 1000 && !handler.hasMessages(5) && !handler.hasMessages(6); i++) {
            Thread.sleep(10);
        }
        assertTrue(handler.hasMessages(5));
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.listViewData)).getAdapter();
        assertEquals(0, adapter.getCount());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getCount());
        String shown = ScreenCheck.texts(adapter.getView(0, null, null)) + ScreenCheck.texts(adapter.getView(1, null, null));
        assertTrue(shown, shown.contains("Depth") && shown.contains("Note"));
    }
}
