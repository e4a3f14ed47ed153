/*
 * Dialog that picks or edits a quick code entry, made of a name, a code value and an optional
 * running number, and returns it to the caller. Without a resultValue extra it opens the code
 * picker at once. onActivityResult then copies the chosen code into read-only fields and proposes
 * the next number from the caller's CodeValueList. onClick validates the entry and returns it with
 * result code 998. With a resultValue extra the entry is shown for editing, and only its number
 * can change. The window is narrowed and dimmed on start and after configuration changes, and its
 * original attributes are restored in onDestroy.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomCodeSelectActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.EntityCodeLibraryActivity;
import com.melvilor.software.settings.SoftwareSettings;

public class AddQuickCodingActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Window attributes copied on the first adjustDialogWindow call. Later calls keep this copy,
     * so onDestroy restores the state from before any resizing.
     */
    private WindowManager.LayoutParams savedWindowParams = null;

    private void initView()
    {
        findViewById(R.id.imageButton_CodeSelect).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openCodeSelect();
            }
        });

        findViewById(R.id.imageButton_Minus).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This button never lowers the number below 1; values of 1 or less are left
                // unchanged.
                int nValue = getIntText(R.id.textView_Note);
                if (nValue > 1)
                    setViewText(R.id.textView_Note, TextFormat.formatInt(nValue - 1));
            }
        });

        findViewById(R.id.imageButton_Plus).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int nValue = getIntText(R.id.textView_Note);
                // No upper limit is applied.
                setViewText(R.id.textView_Note, TextFormat.formatInt(nValue + 1));
            }
        });

        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);


        // The number row starts hidden. It is shown only for codes that take a number, or when an
        // edited entry already has one.
        setViewVisibility(R.id.linearLayout_Note, View.GONE);
        CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
        customActivityTitle.setBackVisibility(View.GONE);

        adjustDialogWindow();

        // A missing or empty resultValue means a new entry; otherwise the extras describe an
        // existing entry to edit.
        String strCodeName = getIntent().getStringExtra("resultValue");
        if (strCodeName == null || strCodeName.isEmpty())
        {
            CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
            // With a missing or empty current library the picker is not opened here. The fields
            // stay empty until the select button is used.
            if (library == null || library.size() <= 0)
            {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(AddQuickCodingActivity.this, CustomCodeSelectActivity.class);
            intent.putExtra("QuickCode", true);
            // Request 1367 is matched in onActivityResult, which fills the fields from the chosen
            // code.
            startActivityForResult(intent, 1367);
        }
        else
        {
            String strNote = getIntent().getStringExtra("resultNote");
            setTitleText(getString(R.string.button_edit));
            setViewVisibility(R.id.imageButton_CodeSelect, View.GONE);
            setViewEnabled(R.id.editText_Name, false);
            setViewEnabled(R.id.editText_Code, false);
            setViewText(R.id.editText_Name, getIntent().getStringExtra("resultName"));
            setViewText(R.id.editText_Code, strCodeName);
            setViewText(R.id.textView_Note, strNote);
            // The row is shown only when the edited entry has a number, so an empty number is
            // returned empty by onClick.
            setViewVisibility(R.id.linearLayout_Note, (strNote.isEmpty() ? View.GONE : View.VISIBLE));
        }
    }


    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // Orientation requests are ignored on API level 26 exactly; other levels pass them to the
        // base class.
        if(android.os.Build.VERSION.SDK_INT==android.os.Build.VERSION_CODES.O)
        {
            return;
        }
        else
        {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    private void adjustDialogWindow()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        if (savedWindowParams == null)
        {
            savedWindowParams = new WindowManager.LayoutParams();
            savedWindowParams.copyFrom(windowParams);
        }

        // Width becomes 95% of the display width, for example 1080 px gives 1026 px, and the
        // height is not changed.
        int width = (int)(size.x * (0.95));

        windowParams.width = width;
        windowParams.dimAmount = 0.2f;
        getWindow().setAttributes(windowParams);
    }

    private void openCodeSelect()
    {
        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
        // The code library screen opens instead of the picker only when the current library is
        // missing or empty and there are also no recent codes.
        if ((library == null || library.size() == 0) && 0 == CodeLibraryManager.getInstance().getRecentCodes().size())
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.toast_not_used_code_library));

            Intent intent = new Intent();
            intent.setClass(AddQuickCodingActivity.this, EntityCodeLibraryActivity.class);
            startActivity(intent);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(AddQuickCodingActivity.this, CustomCodeSelectActivity.class);
        intent.putExtra("QuickCode", true);
        startActivityForResult(intent, 1367);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the low 16 bits of the request code are compared, so 1367 still matches when higher
        // bits are set. A result without data is ignored.
        if (1367 == (requestCode & 0xFFFF) && null != data)
        {
            int nIndex = data.getIntExtra("selectedIndex", -1);

            CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
            if (library == null || nIndex < 0)
            {
                return;
            }

            // The picker's index is looked up in the current library; if no code is found the
            // fields stay as they were.
            CadEntity code = library.getCode(nIndex);
            if (code == null)
            {
                return;
            }

            setViewText(R.id.editText_Name, code.getDisplayName());
            setViewText(R.id.editText_Code, code.defaultLabel);

            setViewEnabled(R.id.editText_Name, false);
            setViewEnabled(R.id.editText_Code, false);

            // Codes with a connect type, outside text survey mode, get a number. Other codes need
            // none and are returned at once.
            if (code.connectType != ConnectType2.TYPE_CONNECT_NULL && !getIntent().getBooleanExtra("TextSurvey", false))
            {
                setViewVisibility(R.id.linearLayout_Note, View.VISIBLE);
                int nLastRecordNote = 0;

                DelimitedRecord rcList = new DelimitedRecord();
                DelimitedRecord rcField = new DelimitedRecord();

                // 取列表中相同编码的最大编号，加一作为新编号
                rcList.split(getIntent().getStringExtra("CodeValueList"), ",");
                // Entries containing a bar are split on it: field 1 is compared with the code and
                // field 2 read as the number. For example, list A|L1|2,B|L1|5,C|L2|9 with code L1
                // gives 5 and proposes 6, and with no match 1 is proposed.
                for (int i = 0; i < rcList.getCount(); ++i)
                {
                    String strCodeValue = rcList.getString(i);
                    if (strCodeValue.indexOf('|') >= 0)
                    {
                        rcField.split(strCodeValue, "\\|");
                        if (rcField.getString(1).equals(code.defaultLabel))
                        {
                            nLastRecordNote = Math.max(nLastRecordNote, rcField.getInt(2));
                        }
                    }
                }
                setViewText(R.id.textView_Note, TextFormat.formatInt(nLastRecordNote + 1));
            }
            else
            {
                setViewVisibility(R.id.linearLayout_Note, View.GONE);
                // Simulates pressing OK, so the entry is validated and returned without user
                // input. If validation fails, the dialog stays open with the message.
                onClick(findViewById(R.id.button_OK));
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        if (id == R.id.button_Cancel)
        {
            finish();
        }
        else if (id == R.id.button_OK)
        {
            String strCodeName = getTextValue(R.id.editText_Name);
            String strCodeValue = getTextValue(R.id.editText_Code);

            String strCodeNote = "";
            // The number is read only when its row is visible, so a hidden number is returned as
            // an empty string.
            if (getViewVisibility(R.id.linearLayout_Note) == View.VISIBLE)
            {
                strCodeNote = getTextValue(R.id.textView_Note);
            }


            if (strCodeName.isEmpty() || strCodeValue.isEmpty())
            {
                showMessageById(R.string.string_prompt_input_can_not_none);
                return;
            }

            // Neither field may contain the configured code separator.
            if (strCodeName.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0 ||
                    strCodeValue.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0 )
            {
                showMessageById(R.string.string_prompt_name_error);
                return;
            }


            DelimitedRecord rcList = new DelimitedRecord();
            DelimitedRecord rcField = new DelimitedRecord();
            rcList.split(getIntent().getStringExtra("CodeValueList"), ",");
            // Rejects an entry whose code and number both equal those of an item in CodeValueList,
            // using the same field layout as onActivityResult.
            for (int i = 0; i < rcList.getCount(); ++i)
            {
                String strCode = rcList.getString(i);
                if (strCode.indexOf('|') >= 0)
                {
                    rcField.split(strCode, "\\|");
                    if (rcField.getString(1).equals(strCodeValue) && rcField.getString(2).equals(strCodeNote))
                    {
                        showMessageById(R.string.string_prompt_input_existed);
                        return;
                    }
                }
            }

            Intent intentReturn = new Intent();
            intentReturn.putExtra("resultName", strCodeName);
            intentReturn.putExtra("resultValue", strCodeValue);
            intentReturn.putExtra("resultNote", strCodeNote);
            // Position is passed back unchanged, or -1 when the caller gave none.
            intentReturn.putExtra("Position", getIntent().getIntExtra("Position", -1));
            setResult(998, intentReturn);

            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Resizing after a rotation keeps the width at 95% of the new display width.
        adjustDialogWindow();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qucik_coding_add);

        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (savedWindowParams != null)
        {
            // Restores the attributes saved by the first adjustDialogWindow call.
            getWindow().setAttributes(savedWindowParams);
        }
    }
}
