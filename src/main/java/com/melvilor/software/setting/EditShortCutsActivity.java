/*
 * Edits one shortcut binding, made of a function type and the key that triggers it. Both are
 * returned with the caller's list position under result code 998. In edit mode the function is
 * fixed and shown disabled; otherwise the choices come from a comma-separated list of function
 * ordinals passed in the intent. The key selector offers a placeholder with id 0, volume up and
 * volume down. While the placeholder is selected, pressing a hardware key rebuilds the selector
 * with that key added and selected, and OK does nothing until a real key is chosen.
 */
package com.melvilor.software.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.survey.function.FunctionType;

public class EditShortCutsActivity extends CommonBaseActivity {
    /**
     * Called from onCreate with the key being edited, or -1 for a new binding, and from onKeyDown
     * with a freshly pressed key code.
     */
    private void setupShortcutKeys(int keyCode) {
        CustomTextViewLayoutSelect selectShortcutKey = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ShortcutsKey);
        selectShortcutKey.clear();
        selectShortcutKey.addLabelWithId(getString(R.string.string_input_keycode), 0);
        selectShortcutKey.addLabelWithId(getString(R.string.label_shortcut_vol_up), KeyEvent.KEYCODE_VOLUME_UP);
        selectShortcutKey.addLabelWithId(getString(R.string.label_shortcut_vol_down), KeyEvent.KEYCODE_VOLUME_DOWN);

        // Only keys other than the two volume keys get an extra row, named by ShortCutSettings.
        // For example, keyCode 131 gives four rows with 131 selected, while a volume key just
        // selects its existing row.
        if (keyCode > 0 && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            selectShortcutKey.addLabelWithId(ShortCutSettings.getKeyName(keyCode), keyCode);
        }

        // Index 0 is the placeholder, set as the default before selectById tries the given code.
        selectShortcutKey.setDefaultIndex(0);
        selectShortcutKey.selectById(keyCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_edit);

        Intent intent = getIntent();
        boolean editMode            = intent.getBooleanExtra("EditMode", false);
        FunctionType selectFunction = null;
        int shortcutKey = -1;
        // Outside edit mode selectFunction stays null and shortcutKey stays -1, which the branches
        // below rely on.
        if (editMode) {
            int nKey = intent.getIntExtra("FunctionType", -1);

            selectFunction = FunctionType.fromOrdinal(nKey);

            // 快捷键
            shortcutKey = intent.getIntExtra("ShortCutKey", -1);
        }

        CustomTextViewLayoutSelect selectFunctionType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Function);
        if (selectFunction != null) {
            selectFunctionType.addLabelWithId(selectFunction.getLabel(), selectFunction.getOrdinal());
            selectFunctionType.selectById(selectFunction.getOrdinal());
            selectFunctionType.setEnabled(false);
        } else {
            // For example, "2,5" adds rows for the function types with ordinals 2 and 5.
            String validSelectFunction = intent.getStringExtra("ValidSelectFunction");
            if (validSelectFunction != null && !validSelectFunction.isEmpty()) {
                DelimitedRecord record = new DelimitedRecord();
                record.split(validSelectFunction, ",");
                for (int i = 0; i < record.getCount(); ++i) {
                    selectFunction = FunctionType.fromOrdinal(record.getInt(i));

                    selectFunctionType.addLabelWithId(selectFunction.getLabel(), selectFunction.getOrdinal());
                }
            }

            // Selects the row whose id is ordinal 0, if that ordinal was offered.
            selectFunctionType.selectById(0);
        }

        setupShortcutKeys(shortcutKey);

        bindClickListener(R.id.button_OK, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CustomTextViewLayoutSelect selectShortcutKey = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ShortcutsKey);
                int selectedKey = selectShortcutKey.getSelectedId();

                // Id 0 is the "input keycode" placeholder, so nothing is returned until a key has
                // been picked.
                if (selectedKey <= 0) {
                    return;
                }

                Intent result = new Intent();
                CustomTextViewLayoutSelect selectFunctionType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Function);
                // Position is passed back unchanged so the caller can tell which entry was edited.
                result.putExtra("Position", getIntent().getIntExtra("Position", -1));
                result.putExtra("FunctionType", selectFunctionType.getSelectedId());
                result.putExtra("ShortCutKey", selectedKey);

                EditShortCutsActivity.this.setResult(998, result);
                EditShortCutsActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back keeps its normal handling so the screen can still be left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        showMessage(StringUtils.formatInt(keyCode));
        CustomTextViewLayoutSelect selectShortcutKey = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ShortcutsKey);
        // Keys are captured only while the placeholder is selected; once a key is chosen, presses
        // go to the default handler.
        if (selectShortcutKey.getSelectedId() == 0) {
            setupShortcutKeys(keyCode);
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }
}
