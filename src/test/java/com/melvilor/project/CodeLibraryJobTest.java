package com.melvilor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.singular.survey.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Code library: a code added on the library screen (Add, code editor, OK), and a copy made by its row's Copy, are saved with the library. */
@RunWith(RobolectricTestRunner.class)
public class CodeLibraryJobTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void addedAndCopiedCodesAreSavedWithTheLibrary() {
        // A library index past the list: the screen makes a new library, named on save.
        int index = CodeLibraryManager.getInstance().getLibraryCount();
        EntityCodeLibraryActivity library = Robolectric.buildActivity(EntityCodeLibraryActivity.class,
                Screens.intent(EntityCodeLibraryActivity.class).putExtra("CodeLibraryIndex", index)).setup().get();
        library.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
        assertNotNull(started);

        CodeEditActivity edit = Robolectric.buildActivity(CodeEditActivity.class, started.intent).setup().get();
        type(edit, R.id.editText_Name, "Old oak");
        type(edit, R.id.editText_Code, "OAK1");
        edit.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(edit).getResultCode());
        shadowOf(library).receiveResult(started.intent, 998, shadowOf(edit).getResultIntent());

        // The row's Copy opens the code editor on a copy of the code; stored under a new code it joins the original.
        Screens.rowButton((GridView) library.findViewById(R.id.gridView_DataList), 0, R.id.button_Copy).performClick();
        started = shadowOf(library).getNextStartedActivityForResult();
        assertNotNull(started);
        CodeEditActivity copy = Robolectric.buildActivity(CodeEditActivity.class, started.intent).setup().get();
        type(copy, R.id.editText_Code, "OAK2");
        copy.findViewById(R.id.button_OK).performClick();
        shadowOf(library).receiveResult(started.intent, 998, shadowOf(copy).getResultIntent());

        // Leaving (title bar back) with changes asks to save; Save writes the library file.
        type(library, R.id.editText_Name, "Trees");
        library.finish();
        assertFalse(library.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(library.isFinishing());

        CodeLibrary saved = new CodeLibrary();
        assertTrue(saved.loadBinary(CodeLibraryManager.getInstance().getLibrary(index).getPath()));
        assertNotNull(saved.findCode("OAK1"));
        assertEquals("Old oak", saved.findCode("OAK1").label);
        assertEquals("Old oak", saved.findCode("OAK2").label);
    }

    @Test
    public void duplicateCodeIsRefused() {
        CodeEditActivity.editingItem = null;
        CodeEditActivity edit = Robolectric.buildActivity(CodeEditActivity.class, Screens.intent(CodeEditActivity.class)
                .putExtra("SelectGroup", "")
                .putStringArrayListExtra("CodeValueItems", new ArrayList<>(Arrays.asList("OAK1")))
                .putStringArrayListExtra("GroupedArrayList", new ArrayList<String>())).setup().get();
        type(edit, R.id.editText_Code, "OAK1");
        edit.findViewById(R.id.button_OK).performClick();
        assertFalse(edit.isFinishing());
    }

    @Test
    public void codeBeforeDotSeparatorIsFound() {
        // Separator setting 2 is "."; a point coded "OAK1.2" is looked up by "OAK1".
        com.melvilor.software.settings.SoftwareSettings settings = com.melvilor.software.settings.SoftwareSettings.getInstance();
        int separatorType = settings.getCodeSeparatorType();
        settings.setCodeSeparatorType(2);
        try {
            CodeLibrary library = new CodeLibrary();
            CadEntity oak = new CadEntity();
            oak.defaultLabel = "OAK1";
            library.addCode(oak);
            assertEquals(oak, library.findCode("OAK1.2"));
        } finally {
            settings.setCodeSeparatorType(separatorType);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void movedDownPastGroupedCodeNeighbourKeepsItsCode() throws Exception {
        // Codes A, X (in group G), B: the top level shows header G, then A and B.
        int index = CodeLibraryManager.getInstance().getLibraryCount();
        EntityCodeLibraryActivity library = Robolectric.buildActivity(EntityCodeLibraryActivity.class,
                Screens.intent(EntityCodeLibraryActivity.class).putExtra("CodeLibraryIndex", index)).setup().get();
        java.lang.reflect.Field itemsField = EntityCodeLibraryActivity.class.getDeclaredField("codeItems");
        itemsField.setAccessible(true);
        ArrayList<CadEntity> codes = (ArrayList<CadEntity>) itemsField.get(library);
        for (String[] c : new String[][] {{"A", ""}, {"X", "G"}, {"B", ""}}) {
            CadEntity code = new CadEntity();
            code.defaultLabel = c[0];
            code.text = c[1];
            codes.add(code);
        }
        java.lang.reflect.Method refresh = EntityCodeLibraryActivity.class.getDeclaredMethod("refreshDisplayItems");
        refresh.setAccessible(true);
        refresh.invoke(library);

        GridView grid = (GridView) library.findViewById(R.id.gridView_DataList);
        com.melvilor.base.custom.BaseListAdapter adapter = (com.melvilor.base.custom.BaseListAdapter) grid.getAdapter();
        adapter.setSelectedPosition(1);
        library.onMoveDown();

        // A is now shown below B, and each row still points at its own code.
        ProjectEntry b = (ProjectEntry) adapter.getItem(1);
        ProjectEntry a = (ProjectEntry) adapter.getItem(2);
        assertEquals("B", codes.get(b.id).defaultLabel);
        assertEquals("A", codes.get(a.id).defaultLabel);
    }
}
