package com.melvilor.base.custom;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lets selection and menu logic query a host's data, selection state and views, and makes it
 * refresh.
 */
public interface SelectionHost
{
    // Business Data Info
    /**  
     * 总数据项数量  
     */  
    int getDataSize();


    /**
     * Gives the display names for the item at this position.
     */
    ArrayList<String> getNamesAt(int position);

    /** 当前页行数 */
    int getRowCount();

    boolean hasData();

    // ======== 选择相关 ========
    /** 是否处于选择模式 */
    boolean isEditing();

    /** 当前选中项的绝对索引 */
    int getSelectedPosition();

    /** 获取选中项索引列表 */
    int[] getSelectedIndexes();

    /** 设置选中项索引列表 */
    void setSelectedIndexes(int[] indexes);

    int getSelectedCount();

    /** 清除选择 */
    void clearSelection();

    // ======== UI 相关 ========
    /** 获取所属 Activity */
    Activity getActivity();

    int getColumnCount();

    /** 固定列数 */
    int getFixedColumnCount();

    /**
     * Gives the column titles, which pair with getColumnCount.
     */
    String[] getTitles();

    /** 获取指定相对位置的项类型 */
    int getItemType(int relativePosition);

    /** 查找视图中的所有 TextView */
    ArrayList<TextView> findTextViews(View root);

    <T extends View> T findViewById(int id);
    /** 隐藏菜单 */
    void hideMenu();

    // ======== 行为 ========
    /** 刷新 */
    void refresh();
}
