/*
 * Shows the slope templates held by SlopeTemplateManager in a grid and edits them through
 * EditSlopeTemplateItemActivity. Templates travel between screens as their toString text under the
 * SlopeTemplateItem extra, and result code 998 marks a returned template. The request codes are
 * button ids, so onActivityResult can tell an add from an edit. Picking an item returns its text
 * to the calling screen, and every finish saves the manager's templates.
 */
package com.melvilor.survey.section;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.CrossSectionAdapter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.road.EditSlopeTemplateItemActivity;

import java.util.ArrayList;

public class CustomSlopeManageActivity extends CommonGridBaseActivity {
    /**
     * Holds the manager's template objects themselves, not copies; reloadTemplates refills it
     * after each change.
     */
    ArrayList<SlopeTemplateItem> templateList = new ArrayList<>();

    private void reloadTemplates() {
        this.templateList.clear();
        for (int i = 0; i < SlopeTemplateManager.getInstance().getTemplateCount(); ++i) {
            SlopeTemplateItem item = SlopeTemplateManager.getInstance().getTemplate(i);
            this.templateList.add(item);
        }
        // Clears the selection, since indices can shift after an add, edit or delete.
        this.adapter.setSelectedPosition(-1);
    }

    @Override
    protected void onImportItems() {
    }

    @Override
    protected void onExportItems() {
    }

    @Override
    protected void onInitView() {
        setTitleText(getString(R.string.title_slope_template_library));
        try {
            this.initialized = true;

            // The adapter is built only once, around templateList, so later reloads refill that
            // same list object.
            if (this.adapter == null) {
                this.adapter = new CrossSectionAdapter(this, this, templateList);
            }

        } catch (Exception e) {
            // On failure the list view gets no adapter and no templates are loaded.
            e.printStackTrace();
            return;
        }

        this.listView.setAdapter(this.adapter);
        reloadTemplates();
    }

    @Override
    protected void onAddItem() {
        Intent intent = new Intent(this, EditSlopeTemplateItemActivity.class);
        // Forwards the fill and right-side flags this screen was started with, defaulting to fill
        // false and right true.
        intent.putExtra("SlopeFill", getIntent().getBooleanExtra("SlopeFill", false));
        intent.putExtra("SlopeRight", getIntent().getBooleanExtra("SlopeRight", true));
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    protected void onMoveItemUp() {
    }

    public void onDeleteItem(int nPosition) {
        SlopeTemplateManager.getInstance().removeTemplate(nPosition);

        reloadTemplates();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> listIndex) {
        // Removes from the end of listIndex; when the indices are ascending, each removal leaves
        // the indices still to come unchanged.
        for (int i = listIndex.size() - 1; i >= 0; --i) {
            SlopeTemplateManager.getInstance().removeTemplate(listIndex.get(i));
        }

        reloadTemplates();
    }

    @Override
    protected void onEditItem(int nPosition) {
        if (nPosition < 0) {
            return;
        }
        SlopeTemplateItem item = (SlopeTemplateItem) this.adapter.getItem(nPosition);

        Intent intent = new Intent();
        intent.putExtra("SlopeFill", getIntent().getBooleanExtra("SlopeFill", false));
        intent.putExtra("SlopeRight", getIntent().getBooleanExtra("SlopeRight", true));
        // Position lets onActivityResult write the edited template back to the same slot.
        intent.putExtra("Position", nPosition);
        intent.putExtra("SlopeTemplateItem", item.toString());
        intent.setClass(CustomSlopeManageActivity.this, EditSlopeTemplateItemActivity.class);
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onShareItems() {
        ArrayList<Integer> checkedList = this.adapter.getCheckedItemIds();

        String text = "";

        String strFilePath = "";

        // Items are joined with CRLF until the text passes 256 characters. The loop then stops and
        // names a cache file after the MD5 of the text so far. Example: if the first three items
        // total 300 characters, the fourth pass sets the path, and only three items stay in the
        // text.
        for (int i = 0; i < checkedList.size(); ++i) {
            // long content is shared through a cache file instead
            if (text.length() > 256) {
                strFilePath = StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(text));
                break;
            }

            SlopeTemplateItem item = (SlopeTemplateItem) this.adapter.getItem(checkedList.get(i));

            if (!text.isEmpty()) {
                text += "\r\n";
            }

            text += item.toString();
        }

        if (strFilePath.length() > 0) {
            SafeFileWriter safeFileWriter = new SafeFileWriter(strFilePath);

            // The file receives every checked item, while the shared text keeps the partial list
            // marked with trailing dots.
            if (safeFileWriter.openForWrite()) {
                text += "\r\n......\r\n......";

                for (int i = 0; i < checkedList.size(); ++i) {
                    SlopeTemplateItem item = (SlopeTemplateItem) this.adapter.getItem(checkedList.get(i));
                    safeFileWriter.writeString(StringUtils.format2("%s\r\n", item.toString()));
                }

                safeFileWriter.commit();
            } else {
                // If the file cannot be opened, only the partial text is shared.
                strFilePath = "";
            }
        }

        Intent intent = new Intent();
        intent.setClass(CustomSlopeManageActivity.this, ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CROSS_SECTION_LIST.getCode());
        intent.putExtra("ShareContent", text);
        if (strFilePath.length() > 0) {
            intent.putExtra("ShareFilePath", strFilePath);
        }
        startActivityForResult(intent, R.id.button_Share);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only code 998 is handled; any such result, whatever the request, ends with the list
        // reloaded.
        if (resultCode == 998) {
            //添加 自定义放坡
            if (requestCode == R.id.button_Add && intent != null) {
                String value = intent.getStringExtra("SlopeTemplateItem");

                if (value != null && !value.isEmpty()) {
                    SlopeTemplateItem item = new SlopeTemplateItem();
                    item.parseFrom(value);
                    SlopeTemplateManager.getInstance().addTemplate(item);
                }
            }
            //编辑 自定义放坡
            else if (requestCode == R.id.button_Edit && intent != null) {
                // Falls back to -1 when the editor returns no position.
                int nPosition = intent.getIntExtra("Position", -1);

                String value = intent.getStringExtra("SlopeTemplateItem");

                if (value != null && !value.isEmpty()) {
                    SlopeTemplateItem item = new SlopeTemplateItem();
                    item.parseFrom(value);
                    // Replaces the object in that slot with the newly parsed one.
                    SlopeTemplateManager.getInstance().setTemplate(nPosition, item);
                }
            }

            reloadTemplates();
        }
    }

    @Override
    public void onSelectItem(int nPosition) {
        if (nPosition < 0) {
            return;
        }
        SlopeTemplateItem item = (SlopeTemplateItem) this.adapter.getItem(nPosition);

        Intent intent = new Intent();
        // Passes back the Position this screen was started with, not the grid index, so the caller
        // knows which of its slots to fill.
        intent.putExtra("Position", this.getIntent().getIntExtra("Position", -1));
        intent.putExtra("SlopeTemplateItem", item.toString());
        this.setResult(998, intent);

        finish();
    }

    @Override
    public void finish() {
        // Saving here covers every close that goes through finish, including the one after a
        // selection.
        SlopeTemplateManager.getInstance().saveTemplates();
        super.finish();
    }

    @Override
    public void onShareItem() {
        // Shares only the single selected template; nothing happens without a selection.
        int nPosition = this.adapter.getSelectedPosition();

        if (nPosition < 0) {
            return;
        }

        SlopeTemplateItem item = (SlopeTemplateItem) this.adapter.getItem(nPosition);
        Intent intent = new Intent();
        intent.setClass(CustomSlopeManageActivity.this, ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CROSS_SECTION_LIST.getCode());
        intent.putExtra("ShareContent", item.toString());
        startActivityForResult(intent, R.id.button_Share);
    }

    @Override
    protected void onMoveItemDown() {
    }
}
