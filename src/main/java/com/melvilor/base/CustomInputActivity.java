/*
 * A dialog-style activity lets the user type a value, pick from a list, or do both, and then
 * reports the choice either to a registered ResultListener or through setResult. Callers use
 * Builder, which puts the title, mode, lists and selection into the intent. Listener and sort
 * provider objects go instead into static maps keyed by a millisecond timestamp, and only that key
 * travels in the intent. onCreate inflates the layout, then loadIntentData reads the extras,
 * resizes the window, turns a caller index into a list position and calls setupMode, which shows
 * or hides the edit box, OK button, divider and list for the chosen mode. onDestroy removes this
 * launch's map entries and restores the saved window attributes.
 */
package com.melvilor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomInputActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Receives the chosen text and an index. A list pick passes the caller's index (taken from
     * indexList when one was supplied, otherwise the row position); the OK button passes NONE.
     */
    public abstract static class ResultListener implements Serializable
    {
        public abstract void onResult(String value, int selectedIndex);
    }

    /**
     * Supplies alternative orderings of the list. getSortValues names the orderings offered by the
     * sort button, and the selected index records which ordering is active.
     */
    public abstract static class SortDataProvider implements Serializable
    {
        public abstract ArrayList<Integer> getIndexList();
        public abstract ArrayList<String> getValueList();
        public abstract ArrayList<String> getLabelList();
        public abstract ArrayList<String> getSortValues();
        public abstract int getSelectedIndex();
        public abstract void setSelectedIndex(int selectedIndex);
    }
    
    /** The same provider under the name the select views register it by. */
    public abstract static class SortChangeListener extends SortDataProvider
    {
    }

    /**
     * EDIT_ONLY shows the edit box and OK. EDIT_AND_LIST shows both the edit box and the list.
     * LIST shows only the list and returns as soon as a row is picked. LIST_CUSTOM adds a trailing
     * custom row that reveals the edit box.
     */
    public static final int MODE_EDIT_ONLY    = 0;
    public static final int MODE_EDIT_AND_LIST= 1;
    public static final int MODE_LIST         = 2;
    public static final int MODE_LIST_CUSTOM  = 3;
    
    /**
     * These keys are shared by Builder and loadIntentData. SortButtonClickListener reads the
     * selected value extra by the literal "SelectedValue", so that string must stay equal to
     * SELECTED_VALUE_KEY.
     */
    public static final String LISTENER_FLAG_KEY = "listener_flag";
    public static final String SORT_CHANGE_FLAG_KEY = "sort_change_listener_flag";
    public static final String MODE_KEY = "mode";
    public static final String INPUT_TYPE_KEY = "inputType";
    public static final String INPUT_VALUE_KEY = "inputValue";
    public static final String TITLE_KEY = "title";
    public static final String SELECTED_INDEX_KEY = "selectedIndex";
    public static final String SELECTED_VALUE_KEY = "SelectedValue";
    public static final String VALUE_LIST_KEY = "valueList";
    public static final String LABEL_LIST_KEY = "labelList";
    public static final String INDEX_LIST_KEY = "indexList";

    public static final int NONE = -1; // 无效值

    /**
     * Package-visible because SortButtonClickListener passes mode and inputType back into
     * setupMode after a re-sort.
     */
    int  mode               = MODE_LIST;
    int  inputType;
    /**
     * Maps list positions to the caller's own indexes, so position i reports indexList.get(i).
     */
    private ArrayList<Integer> indexList = null;
    
    /**
     * Static, so entries outlive the Builder and the activity instance. Builder adds entries
     * before launch, and onDestroy removes them by the flags read from the intent.
     */
    private static Map<Long, ResultListener>  listenerMap = new HashMap<Long, ResultListener>();
    private long listenerFlag = NONE;

    private static Map<Long, SortDataProvider>  sortDataProviderMap = new HashMap<>();
    private long sortChangeFlag = NONE;

    /**
     * Holds a copy of the window attributes taken before loadIntentData changes them, so onDestroy
     * can put them back.
     */
    private WindowManager.LayoutParams savedWindowParams = null;

    // 注册数据监听器
    public static void registerListener(long l, ResultListener listener)
    {
        listenerMap.put(l, listener);
    }
    // 注册排序数据提供者
    public static void registerSortChangeListener(long l, SortDataProvider listener)
    {
        registerSortDataProvider(l, listener);
    }

    public static void registerSortDataProvider(long l, SortDataProvider listener)
    {
        sortDataProviderMap.put(l, listener);
    }
    
    /**
     * With a listener flag, the activity finishes first and then calls the listener. If no
     * listener is found under the flag, nothing is reported. Without a flag, the value and index
     * go back as a result intent with result code 998.
     */
    private void returnResult(String value, int selectedIndex)
    {
        if (listenerFlag != NONE)
        {
            finish();
            
            ResultListener listener = findListener(listenerFlag);
            if (listener != null)
            {
                listener.onResult(value, selectedIndex);
            }
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra(INPUT_VALUE_KEY, value);
            intent.putExtra(SELECTED_INDEX_KEY, selectedIndex);
            setResult(998, intent);
            finish();
        }
    }
    
    /**
     * Keys are millisecond timestamps. A second registration in the same map within the same
     * millisecond replaces the first entry, because HashMap.put overwrites the value stored under
     * an equal key.
     */
    public static long currentTimeId()
    {
        return System.currentTimeMillis();
    }

    // 加载数据
    private void loadIntentData()
    {
        Intent intent = getIntent();
        // Without a mode extra, the activity falls back to edit-only mode. Builder always writes
        // the mode, with its own default of MODE_LIST.
        int nMode = intent.getIntExtra(MODE_KEY, MODE_EDIT_ONLY);
        
        inputType = intent.getIntExtra(INPUT_TYPE_KEY, 1);
        
        mode = nMode;
        listenerFlag = intent.getLongExtra(LISTENER_FLAG_KEY, NONE);
        sortChangeFlag = intent.getLongExtra(SORT_CHANGE_FLAG_KEY, NONE);
        
        String strTitle = intent.getStringExtra(TITLE_KEY);

        int nSelectedIndex = intent.getIntExtra(SELECTED_INDEX_KEY, NONE);
        
        String strValue = intent.getStringExtra(SELECTED_VALUE_KEY);
        ArrayList<String> valueList = intent.getStringArrayListExtra(VALUE_LIST_KEY);

        int nListSize = 0;
        if (valueList != null)
        {
            nListSize = valueList.size();
        }
        
        // 调整窗口尺寸，列表过长时限制高度
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        savedWindowParams = new WindowManager.LayoutParams();
        savedWindowParams.copyFrom(params);

        // The height is capped at 70% of the display when the items, at 49 dp each, would exceed
        // it. For example, 30 items at 2 px per dp need 2940 px; on a 1920 px display the cap is
        // 1344 px, so the height becomes 1344. The width is always set to 80% of the display.
        double dMaxHeight = defaultDisplay.getHeight() * 0.7;
        if (nListSize * AppUtils.dipToPx(this, 49) > dMaxHeight)
        {
            params.height = (int) dMaxHeight;
        }
        params.width  = (int) (defaultDisplay.getWidth() * 0.8);
        params.dimAmount = 0.2f;
        getWindow().setAttributes(params);

        // The incoming selected index is a caller index, so it is replaced by its position in
        // indexList. For example, indexList [3,7,9] with selected index 7 gives position 1. An
        // index not found in the list is kept as given.
        indexList = intent.getIntegerArrayListExtra(INDEX_LIST_KEY);
        if (indexList != null)
        {
            for(int i = 0; i < indexList.size(); ++i)
            {
                if (nSelectedIndex == indexList.get(i))
                {
                    nSelectedIndex = i;
                    break;
                }
            }
        }

        // When no selected value was passed, the value falls back to the list entry at the
        // resolved position, provided that position is in range.
        if (valueList != null && nSelectedIndex >= 0 && nSelectedIndex < valueList.size())
        {
            if (strValue == null)
            {
                strValue = valueList.get(nSelectedIndex);
            }
        }

        ArrayList<String> labelList = intent.getStringArrayListExtra(LABEL_LIST_KEY);

        // 设置标题
        TextView textViewTitle = findViewById(R.id.custom_title_text_title);
        if (strTitle == null)
        {
            strTitle = "";
        }
        textViewTitle.setText(strTitle);

        ImageButton imageButtonSort = findViewById(R.id.button_Sort);

        EditText editText = findViewById(R.id.editText_Value);

        // 处理排序按钮，如果数据提供者为空，则从intent中获取列表
        SortDataProvider provider = findSortDataProvider(sortChangeFlag);
        // The sort button appears only when a provider is registered under this launch's key and
        // offers at least one ordering.
        if (provider != null && provider.getSortValues().size() > 0)
        {
            imageButtonSort.setVisibility(View.VISIBLE);
            // 显示排序按钮
            imageButtonSort.setOnClickListener(new SortButtonClickListener(this, provider, (CustomEditText) editText, intent));
        }
        else
        {
            imageButtonSort.setVisibility(View.GONE);
        }

        // A provider index above 0 means a non-default ordering is active. In that case the
        // provider's lists replace the intent's lists, and the current row is found by matching
        // the value. An index of 0 or below keeps the intent's lists.
        if(provider != null && provider.getSelectedIndex() > 0)
        {
            provider.setSelectedIndex(provider.getSelectedIndex());
            ArrayList<String> sortValueList = provider.getValueList();
            int nCurrentIndex = sortValueList.indexOf(strValue);

            setupMode(nMode, inputType, strValue, nCurrentIndex, provider.getIndexList(), sortValueList, provider.getLabelList());
        }
        else
        {
            setupMode(nMode, inputType, strValue, nSelectedIndex, indexList, valueList, labelList);
        }
    }

    /**
     * Stops right after removing the entry, so the key set iterator is never advanced after the
     * map has changed.
     */
    private void unregisterListener(long l)
    {
        Set<Long> listeners = listenerMap.keySet();
        for (final Iterator<Long> it = listeners.iterator(); it.hasNext();)
        {
            Long listener = (Long) it.next();
            if (l == listener)
            {
                listenerMap.remove(listener);
                break;
            }
        }
    }

    private void unregisterSortDataProvider(long l)
    {
        Set<Long> listeners = sortDataProviderMap.keySet();
        for (final Iterator<Long> it = listeners.iterator(); it.hasNext();)
        {
            Long listener = (Long) it.next();
            if (l == listener)
            {
                sortDataProviderMap.remove(listener);
                break;
            }
        }
    }
    
    /**
     * 设置OK按钮是否显示
     * @param visible
     */
    private void setOkButtonVisible(boolean visible)
    {
        View okButton = findViewById(R.id.button_OK);
        if (visible)
        {
            okButton.setVisibility(View.VISIBLE);
            findViewById(R.id.button_OK).setOnClickListener(this);
        }
        else
        {
            okButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置分割线是否显示
     * @param visible
     */
    private void setDividerVisible(boolean visible)
    {
        View divider = findViewById(R.id.text_divider);
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置编辑框
     * @param visible
     * @param inputType
     * @param text
     */
    private void setupEditText(boolean visible, int inputType, String text)
    {
        // The input type, text and cursor are set even when the box is hidden, so a later reveal
        // in MODE_LIST_CUSTOM shows the current value with the cursor at its end.
        CustomEditText editText = findViewById(R.id.editText_Value);
        editText.setInputType(inputType);

        if (visible)
        {
            editText.setVisibility(View.VISIBLE);
            editText.setText(text != null ? text : "");
            editText.setSelection(text != null ? text.length() : 0);
        }
        else
        {
            editText.setVisibility(View.GONE);
            editText.setText(text != null ? text : "");
            editText.setSelection(text != null ? text.length() : 0);
        }
    }

    /**
     * 仅用于显示列表
     * @param visible
     * @param selectedIndex
     * @param indexList
     * @param valueList
     * @param labelList
     */
    private void setupPlainList(boolean visible, int selectedIndex,
                                final List<Integer> indexList, final List<String> valueList, final List<String> labelList)
    {
        ListView listview = (ListView) findViewById(R.id.list_items);
        if(visible && valueList != null)
        {
            listview.setVisibility(View.VISIBLE);
            
            final SelectListAdapter adapter = new SelectListAdapter(this, valueList, labelList);
            // Highlights the row by position and scrolls so that up to five rows above it stay in
            // view.
            adapter.setSelectedPosition(selectedIndex);
            listview.setAdapter(adapter);
            listview.setSelection(selectedIndex - 5);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The clicked position is turned back into the caller's index through
                    // indexList when that list covers it.
                    int nNewIndex = position;
                    if (indexList != null && position < indexList.size())
                    {
                        nNewIndex = indexList.get(position);
                    }
                    
                    returnResult(valueList.get(position), nNewIndex);
                }
            });
        }
        else
        {
            listview.setVisibility(View.GONE);
        }
    }

    /**
     * 显示列表供选择，
     * @param visible
     * @param selectedValue
     * @param indexList
     * @param valueList
     * @param labelList
     */
    private void setupSelectableList(boolean visible, String selectedValue,
                                final List<Integer> indexList, final List<String> valueList, final List<String> labelList)
    {
        ListView listview = (ListView) findViewById(R.id.list_items);
        if(visible && valueList != null)
        {
            listview.setVisibility(View.VISIBLE);
            
            final SelectListAdapter adapter = new SelectListAdapter(this, valueList, labelList);
            // When a value is given, indexOf returns -1 if it is absent from the list. When the
            // value is null, the index stays 0 and no row is highlighted.
            int nCurrentIndex = 0;
            if (selectedValue != null)
            {
                nCurrentIndex = valueList.indexOf(selectedValue);
                adapter.setSelectedPosition(nCurrentIndex);
            }
            listview.setAdapter(adapter);
            listview.setSelection(nCurrentIndex - 5);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // In MODE_LIST_CUSTOM, the last row is the custom entry that setupMode
                    // appended. Picking it reveals the edit box, divider and OK button instead of
                    // returning a result.
                    if (mode == MODE_LIST_CUSTOM && position == valueList.size() - 1)
                    {
                        // 最后一个“自定义”选项，显示编辑框，供用户自己输入
                        setOkButtonVisible(true);
                        setViewVisibility(R.id.editText_Value, View.VISIBLE);
                        setDividerVisible(true);

                        adapter.setSelectedPosition(position);
                    }
                    else
                    {
                        int nNewIndex = position;
                        if (indexList != null && position < indexList.size())
                        {
                            nNewIndex = indexList.get(position);
                        }

                        returnResult(valueList.get(position), nNewIndex);
                    }
                }
            });
            
            if (mode == MODE_LIST_CUSTOM)
            {
                // When the current value matches no list entry, it is treated as a custom value.
                // The custom row is highlighted and the edit box, already filled by setupEditText,
                // is shown. Otherwise the edit box is cleared so the custom field starts empty.
                if(nCurrentIndex == -1)
                {
                    // 选中自定义项目，这个选项在数组中的最后一项，从而显示自定义编辑框
                    adapter.setSelectedPosition(valueList.size() - 1);
                    listview.setSelection(valueList.size() - 6);

                    setOkButtonVisible(true);
                    setViewVisibility(R.id.editText_Value, View.VISIBLE);
                    setDividerVisible(true);
                }
                else
                {
                    setViewText(R.id.editText_Value, "");
                }
            }
        }
        else
        {
            listview.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示模式
     * @param nMode
     * @param inputType
     * @param strValue
     * @param nSelectedIndex
     * @param indexList
     * @param valueList
     * @param labelList
     */
    final void setupMode(int nMode, int inputType, String strValue, int nSelectedIndex,
                   ArrayList<Integer> indexList, ArrayList<String> valueList, ArrayList<String> labelList)
    {
        // Each case sets all four parts (OK button, edit box, divider and list), so calling
        // setupMode again fully replaces the previous layout. SortButtonClickListener relies on
        // this.
        switch (nMode)
        {
            case MODE_EDIT_ONLY:
                setOkButtonVisible(true);
                setupEditText(true, inputType, strValue);
                setDividerVisible(false);
                setupSelectableList(false, strValue, null, null, null);
                break;
            case MODE_EDIT_AND_LIST:
                setOkButtonVisible(true);
                setupEditText(true, inputType, strValue);
                setDividerVisible(true);
                setupSelectableList(true, strValue, indexList, valueList, labelList);
                break;
            case MODE_LIST:
            case MODE_LIST_CUSTOM:
                if (nMode == MODE_LIST_CUSTOM)
                {
                    // The custom label is appended to the passed list itself, which puts it last,
                    // where setupSelectableList expects to find it.
                    valueList.add(getString(R.string.string_custom));
                }

                // 只显示可选择的列表
                setOkButtonVisible(false);
                setupEditText(false, inputType, strValue);
                setDividerVisible(false);

                // A non-negative index uses the plain list, which highlights by position. Custom
                // mode, or no index, matches the selection by value so that unmatched values fall
                // to the custom row.
                if (nSelectedIndex >= 0 && nMode != MODE_LIST_CUSTOM)
                {
                    setupPlainList(true, nSelectedIndex, indexList, valueList, labelList);
                }
                else
                {
                    setupSelectableList(true, strValue, indexList, valueList, labelList);
                }
                break;
                
            default:
                break;
        } //switch (nMode)

        // Only edit-only mode opens the keyboard. After a 100 ms delay on the decor view, the edit
        // box is focused and the input method manager is asked to show the keyboard for it.
        if (nMode == MODE_EDIT_ONLY)
        {
            // 显示虚拟键盘
            getWindow().getDecorView().postDelayed(new Runnable()
            {
                public void run()
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    if (imm != null)
                    {
                        // requestFocus() 获取焦点
                        findViewById(R.id.editText_Value).requestFocus();

                        // 显示软键盘 自动获取焦点
                        imm.showSoftInput(findViewById(R.id.editText_Value), 0);
                    }

                }
            }, 100);
        }
    }


    /**
     * Looks the key up by a linear scan of the map and returns null when nothing is registered
     * under it.
     */
    public ResultListener findListener(long l)
    {
        Set<Long> listeners = listenerMap.keySet();
        for (final Iterator<Long> it = listeners.iterator(); it.hasNext();)
        {
            Long listener = (Long) it.next();
            if (l == listener)
            {
                return listenerMap.get(listener);
            }
        }
        
        return null;
    }

    @Override
    public void finish()
    {
        // Clearing the static settings listener on every finish means it applies to only one
        // launch.
        settingClickListener = null;
        super.finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // Orientation requests are ignored on Android O (API level 26) and passed to the base
        // class on every other version.
        if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O)
        {
            return;
        }
        
        super.setRequestedOrientation(requestedOrientation);
    }
    
    public SortDataProvider findSortDataProvider(long l)
    {
        Set<Long> listeners = sortDataProviderMap.keySet();
        for (final Iterator<Long> it = listeners.iterator(); it.hasNext();)
        {
            Long listener = (Long) it.next();
            if (l == listener)
            {
                return sortDataProviderMap.get(listener);
            }
        }

        return null;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_input);
        
        findViewById(R.id.button_OK).setOnClickListener(this);

        // The settings button appears only if settingClickListener was set before this activity
        // was created. Clicking it runs that listener and then closes the dialog.
        if (settingClickListener != null)
        {
            ImageButton imageButtonSetting = (ImageButton) findViewById(R.id.button_Setting);
            imageButtonSetting.setVisibility(View.VISIBLE);
            imageButtonSetting.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (settingClickListener != null)
                    {
                        settingClickListener.onClick(v);
                    }
                    
                    finish();
                }
            });
        }

        // Runs after setContentView because it looks up the title, buttons, edit box and list
        // views.
        loadIntentData();
    }

    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Removes this launch's entries so the static maps stop holding the listener and provider.
        unregisterListener(listenerFlag);
        unregisterSortDataProvider(sortChangeFlag);
        
        super.onDestroy();

        // Restores the attributes captured in loadIntentData after the base class has finished its
        // own teardown.
        if (savedWindowParams != null)
        {
            getWindow().setAttributes(savedWindowParams);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_OK:
                {
                    EditText editText = (EditText) findViewById(R.id.editText_Value);
                    // A typed value is returned trimmed, with NONE as its index.
                    returnResult(editText.getText().toString().trim(), NONE);
                    
                }
                break;
                
            default:
                break;
        }
    }

    // ********************  Builder  ***********************

    public static class Builder
    {
        /**
         * These defaults are sent as extras when a setter is not called: list mode, input type 1,
         * and NONE flags and index.
         */
        Context      context;
        int          mode         = MODE_LIST;
        int          inputType    = 1;
        long         listenerFlag = NONE;
        long         sortChangeFlag= NONE;
        String       title        = null;
        int          selectedIndex= NONE;
        String       selectedValue= null;
        ArrayList<String> valueList   = null;
        ArrayList<String> labelList   = null;
        ArrayList<Integer> indexList  = null;
        
        public Builder(Context context)
        {
            this.context = context;
        }
        
        
        public Builder setSelectedIndex(int selectedIndex)
        {
            this.selectedIndex = selectedIndex;
            return this;
        }

        public Builder setIndexList(ArrayList<Integer> indexList)
        {
            this.indexList = indexList;
            return this;
        }

        public Builder setInputType(int nType)
        {
            this.inputType = nType;
            return this;
        }

        public Builder setLabelList(ArrayList<String> labelList)
        {
            this.labelList = labelList;
            return this;
        }
        
        public Builder setResultListener(ResultListener listener)
        {
            // Registers the listener at the moment this setter is called. An entry for a Builder
            // that is never started stays in the map, since only onDestroy removes entries.
            listenerFlag = currentTimeId();
            registerListener(listenerFlag, listener);
            return this;
        }
        
        public Builder setMode(int mode)
        {
            this.mode = mode;
            return this;
        }
        
        public Builder setSortDataProvider(SortDataProvider sortDataProvider)
        {
            sortChangeFlag = currentTimeId();
            registerSortDataProvider(sortChangeFlag, sortDataProvider);
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }
        
        public Builder setSelectedValue(String selectedValue)
        {
            this.selectedValue = selectedValue;
            return this;
        }

        public Builder setValueList(ArrayList<String> valueList)
        {
            this.valueList = valueList;
            return this;
        }
        
        /**
         * Launches with no request code, so results reach the caller only through a registered
         * listener. Label lists are sent only when non-empty, and the selected value and index are
         * always sent, even as null and NONE.
         */
        public void startActivity()
        {
            // 显示dialog 对话框
            Intent intent = new Intent();
            intent.putExtra(TITLE_KEY, title);
            intent.putExtra(MODE_KEY, mode);
            if (valueList != null)
            {
                intent.putStringArrayListExtra(VALUE_LIST_KEY, valueList);
            }

            if (labelList != null && labelList.size() > 0)
                intent.putStringArrayListExtra(LABEL_LIST_KEY, labelList);

            if (indexList != null)
                intent.putIntegerArrayListExtra(INDEX_LIST_KEY, indexList);
            intent.putExtra(INPUT_TYPE_KEY, inputType);
            intent.putExtra(SELECTED_VALUE_KEY, selectedValue);
            intent.putExtra(SELECTED_INDEX_KEY, selectedIndex);
            intent.putExtra(LISTENER_FLAG_KEY, listenerFlag);
            intent.putExtra(SORT_CHANGE_FLAG_KEY, sortChangeFlag);
            intent.setClass(context, CustomInputActivity.class);
            context.startActivity(intent);
        }

        /**
         * The context must be an Activity, because the cast fails otherwise. Without a listener,
         * the result comes back through the caller's activity result.
         */
        public void startActivityForResult(int requestCode)
        {
            // 显示dialog 对话框
            Intent intent = new Intent();
            intent.putExtra(TITLE_KEY, title);
            intent.putExtra(MODE_KEY, mode);
            if (valueList != null)
            {
                intent.putStringArrayListExtra(VALUE_LIST_KEY, valueList);
            }

            if (labelList != null && labelList.size() > 0)
            {
                intent.putStringArrayListExtra(LABEL_LIST_KEY, labelList);
            }

            if (indexList != null)
            {
                intent.putIntegerArrayListExtra(INDEX_LIST_KEY, indexList);
            }
            intent.putExtra(SELECTED_VALUE_KEY, selectedValue);
            intent.putExtra(INPUT_TYPE_KEY, inputType);
            intent.putExtra(SELECTED_INDEX_KEY, selectedIndex);
            intent.putExtra(LISTENER_FLAG_KEY, listenerFlag);
            intent.putExtra(SORT_CHANGE_FLAG_KEY, sortChangeFlag);
            intent.setClass(context, CustomInputActivity.class);
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
    }
    
    /**
     * Must be set before launch to show the settings button. It is cleared again on finish.
     */
    public static View.OnClickListener settingClickListener = null;
}
