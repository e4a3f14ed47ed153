/*
 * Lets the user edit an ordered subset of positions into a string array, with the array and
 * starting positions coming from the static selectionCallback, which must be set before the
 * activity starts. onCreate reads the items and initial positions from it into selectedIndices,
 * the one list that addItem, removeItem and resetSelection change before each calls
 * refreshAdapters. The OK button copies selectedIndices into an int array, passes it to the
 * callback's onSelectionConfirmed, clears the static field and finishes.
 */
package com.melvilor.base.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

import java.util.ArrayList;

public class CommonListModifyActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView availableListView;
    private SelectionAdapter availableAdapter;
    private ListView  selectedListView;
    private SelectionAdapter  selectedAdapter;

    /**
     * Indexes into items, kept in the order they were added; addItem only appends indexes that are
     * not yet in the list.
     */
    ArrayList<Integer> selectedIndices = new ArrayList<>();
    private String[] items = null;          // 可选项数据
    /**
     * Static, so it is shared by every instance and outlives the activity; confirmSelection sets
     * it back to null, so each launch needs it set again.
     */
    public static SelectionCallback selectionCallback = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list_modify);
		
		// 初始化数据
        items = selectionCallback.getItems();
        // 初始化选项
        for (int index : selectionCallback.getSelectedIndices()) {
            selectedIndices.add(index);
        }
		
		// 设置按鈕事件
		setButtonClickListener(R.id.button_Default, this);
		setButtonClickListener(R.id.button_OK, this);
	}
	
    /**
     * 刷新适配器
     */
    private void refreshAdapters() {
    	// The adapter receives the labels of items whose index is not in selectedIndices, in items
    	// order.
    	selectedAdapter.setItems(getUnselectedItems());
    }

    /**
     * 添加处理
     */
    private void addItem(int position) {
        // 从全部选项中计算出未选项
        ArrayList<Integer> unselectedList = new ArrayList<>();
        // Builds the unselected indexes so that position can be mapped back to an items index; for
        // example, with 4 items and selectedIndices [2, 0], unselectedList is [1, 3].
        for (int i = 0; i < items.length; i++) {
            boolean found = false;
            for (int j = 0; j < selectedIndices.size(); j++) {
                // The Integer from the list is unboxed before the comparison, so values are
                // compared, not references.
                if (selectedIndices.get(j) == i) {
                    found = true;
                    break;
                }
            }
            if (!found) unselectedList.add(i);
        }

        // The position counts within the unselected list, and one outside it is ignored.
        if (position < 0 || position >= unselectedList.size()) return;

        // Continuing the example, position 1 gives index 3, and selectedIndices becomes [2, 0, 3].
        int actualIndex = unselectedList.get(position);

        selectedIndices.add(actualIndex);
        refreshAdapters();
    }

    /**
     * 获取所有未被选中的选项
     * @return 未选中项目列表
     */
    private ArrayList<String> getUnselectedItems() {
        ArrayList<String> unselectedItems = new ArrayList<>();

        for (int i = 0; i < items.length; i++) {
            boolean found = false;
            for (int j = 0; j < selectedIndices.size(); j++) {
                if (selectedIndices.get(j) == i) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                unselectedItems.add(items[i]);
            }
        }

        return unselectedItems;
    }
    /**
     * Selects every index in natural order 0 to n-1, which leaves getUnselectedItems empty.
     */
    private void resetSelection()
    {
        selectedIndices.clear();
        for (int i = 0; i < items.length; i++)
        {
            selectedIndices.add(i);
        }

        refreshAdapters();
    }

    private void confirmSelection() {
        // 转换为int数组返回结果
        int[] result = new int[selectedIndices.size()];
        // The result keeps the order of selectedIndices, not sorted order.
        for (int i = 0; i < result.length; i++) {
            result[i] = selectedIndices.get(i);
        }

        selectionCallback.onSelectionConfirmed(result);
        selectionCallback = null;
        finish();
    }

    /**
     * 已选框的删除处理
     */
    private void removeItem(int position) {
        if (position < 0 || position >= selectedIndices.size()) return;

        // The int argument picks the remove-by-position overload of ArrayList, so this drops the
        // entry at that place in the list, not the entry with that value.
        selectedIndices.remove(position);
        refreshAdapters();
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
    	// The two lists are told apart by their view ids, so each list needs a distinct id.
    	if (availableListView.getId() == parent.getId()) 
    	{
    		if (!isItemSelectable(parent.getId(), position))
    		{
    			availableAdapter.refresh();
    			return;
    		}
    		
			removeItem(position);
			long timeMark = System.currentTimeMillis();
			return;
		}
    	
    	if (selectedListView.getId() == parent.getId()) 
    	{
    		if (!isItemSelectable(parent.getId(), position))
    		{
    			selectedAdapter.refresh();
    			return;
    		}
    		
    		addItem(position);
    		long timeMark = System.currentTimeMillis();
    		return;
		}
    }
    
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) 
	{
		// Default selects every item again; OK returns the current selection and closes.
		int id = v.getId();
		if (id == R.id.button_Default)
		{
            resetSelection();
		}
		else if (id == R.id.button_OK)
		{
            confirmSelection();
		}
	}

	/**
	 * 
	 * @param listId
	 * @param position
	 * @return true: 可选择
	 * false: 不可选
	 */
	private boolean isItemSelectable(int listId, int position)
	{
		return false;
	}
}
