/*
 * Picks a short directory to add and returns it to CustomDirectoryActivity under result code 998.
 * The name selector offers each default entry whose directory is writable and whose type is not
 * already in ShortDirectoryList. Its id is the entry type, and -1 marks a typed custom name.
 * Selecting a default shows its path read-only and hides the path picker, while a custom name
 * shows the picker instead. OK sends KeyId, Name and filePath extras for the caller to read.
 */
package com.melvilor.software.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;

import java.util.ArrayList;

public class EditShortDirectoryActivity extends CommonBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_directory_edit);

        ArrayList<RootPathItem> defaultShortItems = ShortDirectoryList.createDefaultEntries();

        CustomTextViewLayoutSelect selectName = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_Name);
        for (int i = 0; i < defaultShortItems.size(); ++i) {
            RootPathItem item = defaultShortItems.get(i);
            if (FileStorageUtils.checkDirectoryWritable(item.label, false)) {

                // Defaults whose type is already present are skipped, so the same default cannot
                // be added twice.
                boolean found = false;
                for (int j = 0; j < ShortDirectoryList.getInstance().size(); ++j) {
                    if (ShortDirectoryList.getInstance().getEntry(j).type == item.type) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    selectName.addLabelWithId(item.getDisplayName(), item.type);
                }
            }
        }

        selectName.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {

            @Override
            public void onSelected(View view, String label, int id) {
                // The read-only path line is shown only for a default entry; the picker toggled
                // below is its opposite.
                setViewVisibility(R.id.textView_FilePath, (id != -1 ? View.VISIBLE : View.GONE));

                if (id != -1) {
                    // The path is looked up again by type in a fresh default list, since the
                    // listener only receives the id.
                    ArrayList<RootPathItem> shortItems = ShortDirectoryList.createDefaultEntries();
                    for (int j = 0; j < shortItems.size(); ++j) {
                        RootPathItem selectItem = shortItems.get(j);
                        if (id == selectItem.type) {
                            setViewText(R.id.textView_FilePath, FileStorageUtils.toDisplayPath(selectItem.label));
                            break;
                        }
                    }
                }

                setViewVisibility(R.id.layoutSelect_FilePath, (id == -1 ? View.VISIBLE : View.GONE));
            }

        });

        if (selectName.size() > 0) {
            // Puts the first offered label into the selector, so it starts on a default when one
            // exists.
            selectName.isValidText(selectName.getLabel(0));
        }

        bindClickListener(R.id.button_OK, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CustomTextViewLayoutSelect selectName = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_Name);
                // An empty name returns nothing and keeps the screen open.
                if (selectName.getText().isEmpty()) {
                    return;
                }

                // A custom name (id -1) must come with a path, while a default already has one.
                if (selectName.getSelectedId() == -1 && EditShortDirectoryActivity.this.isTextEmpty(R.id.layoutSelect_FilePath)) {
                    return;
                }

                CustomTextViewLayoutFilePath selectFilePath = (CustomTextViewLayoutFilePath) findViewById(R.id.layoutSelect_FilePath);
                Intent result = new Intent();

                result.putExtra("KeyId", selectName.getSelectedId());
                result.putExtra("Name", selectName.getText());
                result.putExtra("filePath", selectFilePath.getText());

                EditShortDirectoryActivity.this.setResult(998, result);
                EditShortDirectoryActivity.this.finish();
            }

        });
    }
}
