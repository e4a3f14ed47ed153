/*
 * Shows a dialog-sized picker for survey codes and hands the chosen code back to the caller with
 * result code 998. onCreate and onConfigurationChanged inflate the layout and then call
 * loadCodeLists, which fills four lists. The first is either the recorded code/note pairs or the
 * most-used codes, depending on the work mode; the others are the recent codes, a main list of
 * group labels and ungrouped codes, and a sub list holding one group's members. Unless quick code
 * mode is requested, the entry matching the previous code is preselected. The title's right button
 * opens the library screen, and its 998 result rebuilds every list.
 */
package com.melvilor.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCodeItemListLayout;
import com.melvilor.base.widget.CustomCodeListItemRow;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.EntityCodeLibraryActivity;
import com.melvilor.project.ProjectEntry;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.survey.WorkModeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomCodeSelectActivity extends CommonBaseActivity
{
    /**
     * Chosen sort option, a position in the four labels built by showSortDialog; -1 means none
     * chosen yet. Because it is static, it outlives this activity and is applied again to both
     * code lists whenever they are loaded.
     */
    private static int sortType = -1;
    /**
     * Copy of the window attributes taken just before the latest resizeWindow call, written back
     * in onDestroy; it stays null until resizeWindow has run.
     */
    private WindowManager.LayoutParams savedWindowAttributes = null;


    /**
     * Builds every list from the current code library and the launching intent, then sizes the
     * window. It runs again after a configuration change or a library edit, so each list is
     * cleared before it is filled.
     */
    private void loadCodeLists() {
        CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();

        // With no library an empty list is used, so the later loops and index checks still run
        // without a library.
        ArrayList<CadEntity> codeArray = (codeLibrary == null) ? new ArrayList<CadEntity>() : codeLibrary.getCodes();

        String code = "";
        // Row to preselect. It is first looked up in the recorded pair list; the main list is
        // searched only while it is still negative.
        int topCodeIndex = -1;

        // Quick code mode skips every history section and clears the previous code, so nothing is
        // preselected.
        boolean fastCode = getIntent().getBooleanExtra("QuickCode", false);
        if (!fastCode) {
            // 上次编码最后的选择
            code = getIntent().getStringExtra("CodeValue");

            DefaultValueType workModeNotePatten = WorkModeManager.getInstance().getCurrentDefaultType();
            // In the two next-code modes the recorded code/note pairs are shown, and the most-used
            // list is left out.
            if (workModeNotePatten == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION
                    || workModeNotePatten == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG) {
                // 编码选择列表
                ArrayList<StringPair> codeList = CadDataManager.getInstance().getSelectedCodes();
                CustomItemListLayout codeListLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_CodingList);
                codeListLayout.setVisibility(View.VISIBLE);

                codeListLayout.setEnableDelete(true);
                // Both callbacks work directly on the list object returned by getSelectedCodes.
                codeListLayout.setOnClickListener(new CustomListItemRow.OnItemClickListener() {
                    @Override
                    public void onItemSelected(String textValue, int index) {
                        // Deleting a row removes its pair and rebuilds all rows, so each row's
                        // value is again its list position. For example, deleting row 1 of three
                        // gives the old row 2 the value 1.
                        codeList.remove(index);

                        codeListLayout.clearItems();

                        for (int i = 0; i < codeList.size(); i++) {
                            StringPair insertedStringPair = codeList.get(i);

                            String showtext = TextFormat.format2("%s[%s]", insertedStringPair.first, insertedStringPair.second);

                            codeListLayout.addTextWithValue(showtext, i);
                        }

                        codeListLayout.refreshRows();
                    }

                    @Override
                    public void onItemClick(String textValue, int index) {
                        // A pick returns the pair's code and note under the same 998 result as
                        // returnSelectedCode, but without a selectedIndex extra. The add flag is
                        // included only while the checkbox is shown.
                        if (index >= 0 && index < codeList.size()) {
                            StringPair selectedStringPair = codeList.get(index);

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("resultValue", selectedStringPair.first);
                            returnIntent.putExtra("resultNote", selectedStringPair.second);
                            if (getViewVisibility(R.id.checkButton_Add) == View.VISIBLE)
                                returnIntent.putExtra("addCode", getCheckedState(R.id.checkButton_Add));
                            setResult(998, returnIntent);
                            finish();
                        }
                    }
                });

                codeListLayout.setRightBackground(R.drawable.icon_clear);
                codeListLayout.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing empties the pair list itself, not only the rows.
                        codeList.clear();
                        codeListLayout.clearItems();
                        codeListLayout.refreshRows();
                    }
                });

                // 上次编码最后的选择
                String lastNote = getIntent().getStringExtra("NoteValue");
                // 选择列表
                codeListLayout.clearItems();
                for (int i = 0; i < codeList.size(); i++) {
                    StringPair insertedStringPair = codeList.get(i);

                    String showtext = TextFormat.format2("%s[%s]", insertedStringPair.first, insertedStringPair.second);

                    codeListLayout.addTextWithValue(showtext, i);

                    // The first pair whose code and note both match the previous selection is
                    // preselected. Later equal pairs are ignored because topCodeIndex is then
                    // non-negative.
                    if (topCodeIndex < 0 && code != null && code.equals(insertedStringPair.first)) {
                        // 比较备注
                        if (lastNote.equals(insertedStringPair.second)) {
                            topCodeIndex = i;
                        }
                    }
                }

                codeListLayout.setSelectIndex(topCodeIndex);
                codeListLayout.refreshRows();

            } else {
                // In the other modes the most-used codes are shown when any exist; they are given
                // as indexes into codeArray.
                ArrayList<Integer> topCodeIndexList = (codeLibrary == null) ? new ArrayList<Integer>() : codeLibrary.getTopIndexes();

                CustomCodeItemListLayout commonCodeListLayout = (CustomCodeItemListLayout) findViewById(R.id.linearLayout_CommonUseList);
                if (topCodeIndexList.size() > 0) {
                    commonCodeListLayout.setVisibility(View.VISIBLE);
                    commonCodeListLayout
                    .setOnClickListener(new CustomCodeListItemRow.ItemClickListener()
                    {
                        @Override
                        public void onItemClick(int position, String code, int codeIndex)
                        {
                            // position indexes topCodeIndexList. The stored library index is the
                            // one counted and returned.
                            if (position >= 0 && position < topCodeIndexList.size()) {
                                codeLibrary.incrementCount(topCodeIndexList.get(position));
                                returnSelectedCode(code, topCodeIndexList.get(position));
                            }
                        }

                        @Override
                        public void onItemAction(String code, int index) {
                        }
                    });

                    commonCodeListLayout.setOnClearClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing resets the usage counts and hides the section.
                            codeLibrary.resetCounts();
                            ((CustomCodeItemListLayout) findViewById(R.id.linearLayout_CommonUseList)).setVisibility(View.GONE);
                        }
                    });

                    commonCodeListLayout.clearItems();
                    for (int i = 0; i < topCodeIndexList.size(); i++) {
                        int topIndex = topCodeIndexList.get(i);

                        // Indexes outside codeArray are skipped and get no row.
                        if (topIndex < 0 || topIndex >= codeArray.size())
                            continue;

                        commonCodeListLayout.addIndexedItem(codeArray.get(topIndex), codeLibrary.getCount(topIndex));
                    }

                    commonCodeListLayout.refreshList();
                }
            }

            // The add checkbox is offered only when a previous code exists. Its state is returned
            // only while it is visible.
            if (code != null && !code.isEmpty())
                setViewVisibility(R.id.checkButton_Add, View.VISIBLE);

            // 最近使用的编码
            ArrayList<String> recentlyCodeList = CodeLibraryManager.getInstance().getRecentCodes();
            CustomCodeItemListLayout recentlyListLayout = (CustomCodeItemListLayout) findViewById(R.id.linearLayout_OtherUseList);
            if (recentlyCodeList.size() > 0) {
                recentlyListLayout.setOnClickListener(new CustomCodeListItemRow.ItemClickListener()
                {
                    @Override
                    public void onItemClick(int position, String code, int codeIndex)
                    {
                        // A recent pick is passed to addRecentCode again and returned with index
                        // -1, because it carries no library position.
                        CodeLibraryManager.getInstance().addRecentCode(code);
                        returnSelectedCode(code, -1);
                    }

                    @Override
                    public void onItemAction(String code, int index) {
                    }
                });

                recentlyListLayout.setOnClearClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing empties the list returned by getRecentCodes and hides the
                        // section.
                        recentlyCodeList.clear();
                        ((CustomCodeItemListLayout) findViewById(R.id.linearLayout_OtherUseList)).setVisibility(View.GONE);
                    }
                });

                recentlyListLayout.clearItems();
                for (int i = 0; i < recentlyCodeList.size(); i++) {
                    recentlyListLayout.addTextItem(recentlyCodeList.get(i));
                }

                recentlyListLayout.setVisibility(View.VISIBLE);
                recentlyListLayout.refreshList();
            }
            else {
                recentlyListLayout.setVisibility(View.GONE);
            }
        }
        else {
            code = "";
        }

        ArrayList<ProjectEntry> codeEntryList = new ArrayList<ProjectEntry>();

        CustomCodeItemListLayout codeListLayout = (CustomCodeItemListLayout) findViewById(R.id.linearLayout_ItemList);
        CustomCodeItemListLayout subCodeListLayout = (CustomCodeItemListLayout) findViewById(R.id.linearLayout_SubItemList);

        if (codeLibrary != null) {
            // 加入标识文本
            ArrayList<String> labelList = new ArrayList<>();
            // Main list, first part: one row for each distinct non-empty group text, with id -1.
            // labelList keeps the labels unique.
            for (int i = 0; i < codeArray.size(); i++) {
                CadEntity tempCode = codeArray.get(i);

                String codeText = tempCode.text;
                if (codeText.isEmpty())
                    continue;

                if (labelList.contains(codeText))
                    continue;

                labelList.add(codeText);

                ProjectEntry codeItem = new ProjectEntry();
                codeItem.id = -1;
                codeItem.title = codeText;
                codeEntryList.add(codeItem);
            }

            // code排序
            Collections.sort(codeEntryList, new Comparator<ProjectEntry>() {
                @Override
                public int compare(ProjectEntry o1, ProjectEntry o2) {
                    // Labels are sorted ignoring case before the ungrouped codes are added. For
                    // example, texts b, A, b give the rows A, then b.
                    return o1.title.compareToIgnoreCase(o2.title);
                }
            });

            // CAD 逐条编码
            for (int i = 0; i < codeArray.size(); i++) {
                // Second part: each code without group text gets its own row after the labels, in
                // library order. Its id is its codeArray index and filePath holds its default
                // label.
                CadEntity tempCode = codeArray.get(i);

                String codeText = tempCode.text;
                if (!codeText.isEmpty())
                    continue;

                ProjectEntry codeItem = new ProjectEntry();
                codeItem.id = i;
                codeItem.title = tempCode.getDisplayName();
                codeItem.filePath = tempCode.defaultLabel;
                codeItem.remark = tempCode.layerName;
                codeItem.fileInfo = tempCode.getValidFileInfo();

                codeEntryList.add(codeItem);
            }

            // This stays null when the preselection came from the recorded pair list, which also
            // keeps the sub list hidden further down.
            CadEntity cadEntityTemp = null;
            if (topCodeIndex < 0) {
                // For an ungrouped entity the row is found by its default label. For a grouped
                // entity the row is its group's label row, matched by title.
                cadEntityTemp = codeLibrary.findCode(code);

                if (cadEntityTemp != null) {
                    if (cadEntityTemp.text.isEmpty()) {
                        for (int i = 0; i < codeEntryList.size(); i++) {
                            ProjectEntry codeEntry = codeEntryList.get(i);

                            if (cadEntityTemp.defaultLabel.equals(codeEntry.filePath)) {
                                topCodeIndex = i;
                                break;
                            }

                        }
                    }
                    else {
                        for (int i = 0; i < codeEntryList.size(); i++) {
                            ProjectEntry codeEntry = codeEntryList.get(i);

                            if (cadEntityTemp.text.equals(codeEntry.title)) {
                                topCodeIndex = i;
                                break;
                            }

                        }
                    }
                }

                codeListLayout.setSelectIndex(topCodeIndex);
            }

            codeListLayout.setOnClickListener(new CustomCodeListItemRow.ItemClickListener() {
                @Override
                public void onItemClick(int position, String code, int codeIndex) {
                    // a group label row opens its sub list
                    if (codeIndex < 0) {
                        // Label rows carry id -1. The clicked row is marked, and the sub list is
                        // rebuilt from every entity whose text equals the clicked label.
                        CustomCodeItemListLayout codeListLayout = (CustomCodeItemListLayout) findViewById(R.id.linearLayout_ItemList);
                        codeListLayout.setSelectIndex(position);
                        codeListLayout.refreshList();

                        CustomCodeItemListLayout subCodeListLayout = (CustomCodeItemListLayout) findViewById(R.id.linearLayout_SubItemList);

                        ArrayList<ProjectEntry> codeEntryList = new ArrayList<ProjectEntry>();
                        for (int i = 0; i < codeArray.size(); i++) {
                            CadEntity cadEntity = codeArray.get(i);

                            if (code.equals(cadEntity.text)) {
                                ProjectEntry codeItem = new ProjectEntry();
                                codeItem.id = i;
                                codeItem.title = cadEntity.getDisplayName();
                                codeItem.filePath = cadEntity.defaultLabel;
                                codeItem.remark = cadEntity.layerName;
                                codeItem.fileInfo = cadEntity.getValidFileInfo();

                                codeEntryList.add(codeItem);
                            }
                        }

                        subCodeListLayout.clearItems();
                        // The sub list starts with no selection. If a sort option was chosen it is
                        // applied; otherwise the rows stay in the order they were added, which is
                        // library order.
                        subCodeListLayout.setSelectIndex(-1);
                        subCodeListLayout.addEntries(codeEntryList);
                        if (sortType < 0)
                            subCodeListLayout.refreshList();
                        else
                            subCodeListLayout.setSortType(sortType);

                        setViewVisibility(R.id.linearLayout_SubLayout, View.VISIBLE);
                    }
                    else {
                        // A code row counts one use for codeIndex and returns that code.
                        codeLibrary.incrementCount(codeIndex);
                        returnSelectedCode(code, codeIndex);
                    }
                }

                @Override
                public void onItemAction(String code, int index) {
                }
            });

            codeListLayout.clearItems();
            codeListLayout.addEntries(codeEntryList);
            codeListLayout.refreshList();

            // Sorting is offered only when the app setting allows it. A sort chosen earlier is
            // applied to both lists when they load.
            if (AppUtils.getInstance().isCodeSortEnabled()) {
                if (sortType >= 0) {
                    codeListLayout.setSortType(sortType);
                    subCodeListLayout.setSortType(sortType);
                }

                View sortButton = findViewById(R.id.button_CodeSort);
                sortButton.setVisibility(View.VISIBLE);
                sortButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSortDialog();
                    }
                });
            }

            subCodeListLayout
            .setOnClickListener(new CustomCodeListItemRow.ItemClickListener()
            {
                @Override
                public void onItemClick(int position, String code, int codeIndex)
                {
                    // Sub list rows are always codes, so a pick counts one use and returns at
                    // once.
                    codeLibrary.incrementCount(codeIndex);
                    returnSelectedCode(code, codeIndex);
                }

                @Override
                public void onItemAction(String code, int index) {
                }
            });

            // When the previous code belongs to a group, that group's members are shown straight
            // away, so no label click is needed.
            if (cadEntityTemp != null && !cadEntityTemp.text.isEmpty()) {
                codeEntryList.clear();
                for (int i = 0; i < codeArray.size(); i++) {
                    CadEntity tempCode = codeArray.get(i);

                    if (cadEntityTemp.text.equals(tempCode.text)) {
                        if (cadEntityTemp.defaultLabel.equals(tempCode.defaultLabel)) {
                            // The index is taken before the entry is added, so it equals the
                            // matching member's position. For example, matching the third member
                            // gives 2.
                            subCodeListLayout.setSelectIndex(codeEntryList.size());
                        }

                        ProjectEntry codeItem = new ProjectEntry();
                        codeItem.id = i;
                        codeItem.title = tempCode.getDisplayName();
                        codeItem.filePath = tempCode.defaultLabel;
                        codeItem.remark = tempCode.layerName;
                        codeItem.fileInfo = tempCode.getValidFileInfo();

                        codeEntryList.add(codeItem);
                    }
                }

                subCodeListLayout.clearItems();
                subCodeListLayout.addEntries(codeEntryList);
                subCodeListLayout.refreshList();

                setViewVisibility(R.id.linearLayout_SubLayout, View.VISIBLE);
            }
            else {
                setViewVisibility(R.id.linearLayout_SubLayout, View.GONE);
            }

        } else {
            codeListLayout.setVisibility(View.GONE);
            setViewVisibility(R.id.linearLayout_SubLayout, View.GONE);
        }

        EditText editText = (CustomEditText) findViewById(R.id.editText_Select);
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                String lastText = "";

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // lastText stops the filter from running again when the text has not changed.
                    // The text is read through getTextValue rather than from s.
                    if (lastText.equals(getTextValue(R.id.editText_Select)))
                        return;

                    lastText = getTextValue(R.id.editText_Select);
                    CustomCodeItemListLayout codeListLayout = (CustomCodeItemListLayout) findViewById(R.id.linearLayout_ItemList);
                    codeListLayout.setFilter(lastText);
                }
            });
        }

        // The sub list has its own search box and filter, which work the same way.
        editText = (CustomEditText) findViewById(R.id.editText_SubSelect);
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                String lastText = "";

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (lastText.equals(getTextValue(R.id.editText_SubSelect)))
                        return;

                    lastText = getTextValue(R.id.editText_SubSelect);
                    CustomCodeItemListLayout codeListLayout = (CustomCodeItemListLayout) findViewById(R.id.linearLayout_SubItemList);
                    codeListLayout.setFilter(lastText);
                }
            });
        }

        final CustomActivityTitle activityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        activityTitle.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppUtils.appContext, EntityCodeLibraryActivity.class);
                // R.id.button_Right is used as the request code, and onActivityResult checks for
                // it before reloading.
                startActivityForResult(intent, R.id.button_Right);
            }
        });

        // Sizing runs last, after the visibility of every section has been set.
        resizeWindow();
    }

    /**
     * Sets the window to 95% of the display width and dims what lies behind it. The height is
     * capped at 95% of the display height only when the title plus the content is taller than
     * that. For example, on a 1000 px display the cap is 950, so 100 + 900 = 1000 gets height 950.
     * The heights come from the last layout pass and read zero before the first one.
     */
    private void resizeWindow()
    {
        final Display display = getWindowManager().getDefaultDisplay();
        final Point windowSize = new Point();
        display.getSize(windowSize);

        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // The attributes are copied before they are changed, so onDestroy can put them back.
        savedWindowAttributes = new WindowManager.LayoutParams();
        savedWindowAttributes.copyFrom(layoutParams);

        double maxValue = windowSize.y * 0.95;

        View titleBar = findViewById(R.id.customActivityTitle);
        View mainLayout = findViewById(R.id.linearLayout_Content);
        if (titleBar.getHeight() + mainLayout.getHeight() > maxValue)
        {
            layoutParams.height = (int) maxValue;
        }

        layoutParams.width = (int) (windowSize.x * 0.95);

        layoutParams.dimAmount = 0.2f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Offers four sort choices and stores the picked position in sortType, then applies it to both
     * lists. The order of the labels fixes what each sortType value means.
     */
    private void showSortDialog() {
        ArrayList<String> sortListTemp = new ArrayList<String>();
        sortListTemp.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
        sortListTemp.add(AppUtils.getStringRes(R.string.label_sort_name_neg));
        sortListTemp.add(AppUtils.getStringRes(R.string.label_sort_code_pos));
        sortListTemp.add(AppUtils.getStringRes(R.string.label_sort_code_neg));

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(this)
        .setMode(2)
        .setValueList(sortListTemp)
        .setSelectedIndex(sortType)
        .setTitle(getString(R.string.string_sort_type))
        .setResultListener(new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String result, int nResult) {
                sortType = nResult;
                ((CustomCodeItemListLayout)findViewById(R.id.linearLayout_ItemList)).setSortType(nResult);
                ((CustomCodeItemListLayout)findViewById(R.id.linearLayout_SubItemList)).setSortType(nResult);
            }
        });
        builder.startActivity();
    }

    /**
     * Shared exit for code picks. It returns the code, its codeArray index (-1 for recent codes)
     * and, while the checkbox is shown, the add flag under result code 998, then closes.
     */
    public void returnSelectedCode(String code, int index)
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("resultValue", code);
        returnIntent.putExtra("selectedIndex", index);
        if (getViewVisibility(R.id.checkButton_Add) == View.VISIBLE)
            returnIntent.putExtra("addCode", getCheckedState(R.id.checkButton_Add));
        setResult(998, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a 998 result from the library screen causes a reload. A missing or empty library
        // closes the picker, since there is nothing left to choose.
        if (requestCode == R.id.button_Right && 998 == resultCode) {
            CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();

            if (codeLibrary == null || codeLibrary.size() == 0)
                finish();
            else
                loadCodeLists();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Setting the layout again replaces every view, so loadCodeLists must run again to rebind
        // the lists and listeners.
        setContentView(R.layout.activity_custom_code_select);

        loadCodeLists();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The content view must be set before loadCodeLists, because that method looks up its
        // views.
        setContentView(R.layout.activity_custom_code_select);

        // 装载编码列表
        loadCodeLists();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Restores the attributes that resizeWindow copied.
        if (null != savedWindowAttributes) {
            getWindow().setAttributes(savedWindowAttributes);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API level 26 orientation requests are dropped; on every other level they are passed
        // on.
        if (Build.VERSION.SDK_INT == 26)
            return;
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }
}
