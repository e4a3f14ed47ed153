package com.melvilor.software.setting;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.GridView;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;

import com.melvilor.project.Screens;
import com.melvilor.survey.function.FunctionType;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shortcuts page (SettingSoftwareActivity with FragmentType 3, its shortcuts alone): a shortcut's own Delete removes that
 * shortcut, and OK saves the list without it. The shortcut editor names the key pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortCutsRowTest {
    @Test
    public void rowDeleteRemovesThatShortcut() throws Exception {
        Screens.openProject();
        ShortCutSettings shortCuts = ShortCutSettings.getInstance();
        shortCuts.clear();
        shortCuts.addFunctionKey(FunctionType.FUNCTION_TYPE_TOOL_COORD_CONVERT, 131);
        shortCuts.addFunctionKey(FunctionType.FUNCTION_TYPE_TOOL_ANGLE_CONVERT, 132);
        try {
            SettingSoftwareActivity screen = com.melvilor.setting.Screens.open(SettingSoftwareActivity.class, "FragmentType", 3);
            GridView grid = screen.findViewById(R.id.gridView_DataList);

            Screens.rowButton(grid, 0, R.id.button_Delete).performClick();
            assertEquals(1, grid.getAdapter().getCount());
            screen.findViewById(R.id.button_OK).performClick();

            shortCuts.load();
            assertEquals(1, shortCuts.getShortCutCount());
            assertEquals(FunctionType.FUNCTION_TYPE_TOOL_ANGLE_CONVERT, shortCuts.getShortCut(0).function);
        } finally {
            shortCuts.clear();
        }
    }

    @Test
    public void pressedPeriodKeyIsNamedPeriod() {
        EditShortCutsActivity screen = com.melvilor.setting.Screens.open(EditShortCutsActivity.class,
                "ValidSelectFunction", String.valueOf(FunctionType.FUNCTION_TYPE_TOOL_COORD_CONVERT.getOrdinal()));

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));

        CustomTextViewLayoutSelect key = screen.findViewById(R.id.layoutSelect_ShortcutsKey);
        assertEquals(".", key.getText());
    }
}
