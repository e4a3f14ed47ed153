/*
 * Shows a dialog-sized list of line styles and returns the one the user taps. onCreate inflates
 * the shared input layout, hides its text field and calls initList. initList reads the title, the
 * "indexList" of style values and the preselected "selectedIndex" from the launching intent.
 * adjustDialogSize keeps a copy of the window attributes before shrinking the window, and
 * onDestroy writes that copy back. A row click passes that row's style value, not its position, to
 * finishWithSelection, which returns it under result code 998 and closes.
 */
package com.melvilor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.cad.symbol.LineSymbolView;

import java.util.ArrayList;
import java.util.List;

/**
 * 线型选择弹窗
 */
public class CustomLineStyleActivity extends CommonBaseActivity {

    /**
     * Copy of the window attributes taken before adjustDialogSize changes them. It stays null
     * until then, so onDestroy restores only when a copy exists.
     */
    private WindowManager.LayoutParams originalLayoutParams = null;

    /**
     * The value put in the result is the style value read from the row tag, so the caller gets an
     * entry of "indexList", not a list position.
     */
    private void finishWithSelection(int index) {
        Intent intent = new Intent();
        intent.putExtra("selectedIndex", index);
        setResult(998, intent);
        finish();
    }

    /**
     * 初始化线型选择列表
     */
    private void initList() {
        Intent intent = getIntent();
        
        //设置title
        String szTitle = intent.getStringExtra("title");
        setViewText(R.id.custom_title_text_title, szTitle);

        ListView listViewItems = (ListView)findViewById(R.id.list_items);

        //初始化列表
        List<Integer>    listData = intent.getIntegerArrayListExtra("indexList");

        // A missing list is sized as zero rows, so only the width and dim are changed and the
        // window keeps its layout height.
        adjustDialogSize(listData == null ? 0 : listData.size());

        LineStyleAdapter itemAdapter = new LineStyleAdapter(this, listData);
        
        // 默认选项
        int selectedIndex = intent.getIntExtra("selectedIndex", -1);
        // The adapter compares this value with row positions in getView, so the highlight goes by
        // position in the list, not by style value.
        itemAdapter.setSelectedPosition(selectedIndex);

        listViewItems.setAdapter(itemAdapter);

    }

    /**
     * 根据列表项数调整弹窗尺寸：
     * 项数超过 70% 屏高时限制为屏高 70%，
     * 超出部分由 ListView 内部滚动处理。
     */
    private void adjustDialogSize(int itemCount)
    {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // lp is changed in place further down, so the copy has to be made before any field is set.
        originalLayoutParams = new WindowManager.LayoutParams();
        originalLayoutParams.copyFrom(lp);

        // 70% 屏高为列表最大区域高度
        final double maxListHeight = display.getHeight() * 0.7;

        // 每个 item 高度 49dp，全部高度超过上限时限制高度
        if (itemCount * AppUtils.dpToPx(CustomLineStyleActivity.this, 49) > maxListHeight)
        {
            // For example, on a display 1920 px high the cap is 1344 px. If dpToPx turns 49 dp
            // into 147 px, 10 rows (1470 px) exceed the cap and the height is fixed at 1344. Nine
            // rows (1323 px) leave the height as it was.
            lp.height = (int) maxListHeight;
        }
        // 固定宽度
        lp.width = (int) (display.getWidth() * 0.8);
        // Dims what lies behind the dialog to 20%; the width above is always 80% of the display,
        // whatever the row count.
        lp.dimAmount = 0.2f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_input);

        //设置无输入框显示
        setViewVisibility(R.id.editText_Value, View.GONE);

        //初始化列表
        initList();

    }

    /**
     * 页面被销毁
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (originalLayoutParams != null)
        {
            // Puts back the attributes copied in adjustDialogSize.
            getWindow().setAttributes(originalLayoutParams);
        }
    }
    
    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // API 26 上忽略方向请求
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // On API level 26 the request is dropped without reaching the superclass; every other
            // level passes it on.
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Binds each style value to a row that draws it with a LineSymbolView. The row whose position
     * equals selectedPosition is marked selected.
     */
    public class LineStyleAdapter extends BaseAdapter {

        private List<Integer>   indexes;
        private Context         context;

        public LineStyleAdapter(Context context, List<Integer> indexes) 
        {
            super();
            this.indexes = indexes;
            this.context = context;
        }
        
        /**
         * A value of -1 marks no row, because no position equals it.
         */
        int selectedPosition = -1;

        void setSelectedPosition(int position) 
        {
            if (position >= 0 || position < indexes.size())
            {
                selectedPosition = position;
                // Invalidating the data makes the visible rows rebind, so the selected state is
                // redrawn.
                notifyDataSetInvalidated();
            }
        }

        @Override
        public int getCount() {
            return this.indexes.size();
        }

        @Override
        public Object getItem(int i) {
            return this.indexes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position itself serves as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ItemHolder holder;
            // Rows are recycled. A view is inflated only when none is offered, and its child views
            // are cached in an ItemHolder tag so reused rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_linestyle_item, null);
                holder = new ItemHolder();
                holder.gridItemLayout = convertView.findViewById(R.id.grid_item_layout);

                holder.lineSymbolView = (LineSymbolView)convertView.findViewById(R.id.textView_Style);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // The tag and the listener are set again on every bind, because a recycled view still
            // carries the previous row's style value. The click handler reads the tag back when
            // clicked.
            holder.gridItemLayout.setTag(this.indexes.get(i));
            holder.gridItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithSelection((int)v.getTag());
                }
            });

            // The Integer style value is narrowed to short for setLineStyle.
            holder.lineSymbolView.setLineStyle(this.indexes.get(i).shortValue());
            holder.gridItemLayout.setSelected(selectedPosition == i);

            return convertView;
        }

        /**
         * Child views of one row, kept as the row view's tag.
         */
        class ItemHolder {
            View gridItemLayout;
            LineSymbolView lineSymbolView;
        }
    }
}
