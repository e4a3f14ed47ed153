/*
 * Edits the "more" menu of the current work mode, letting the user open, reorder and add
 * functions, and saves the result through DisplayConfigManager. onCreate loads the display config
 * for the current work mode, turns its tertiary ids into selectedItems, creates the adapter and
 * calls initViews. initViews wires the title button, the grid and the adapter listeners, enters
 * mode 0 and resizes the window. setMenuMode switches the adapter between mode 0 (normal), mode 1
 * (drag to reorder) and mode 2 (unused functions), and attaches the drag helper only in mode 1.
 * finish is overridden: outside mode 0 it saves selectedItems and returns to mode 0 instead of
 * closing.
 */
package com.melvilor.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.singular.survey.R;
import com.melvilor.base.custom.CustomGridMoreMenuAdapter;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.software.settings.DisplayConfigManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuConfig;

import java.util.ArrayList;

/**
 * 更多菜单编辑弹窗
 */
public class CustomMenuMoreActivity extends CommonBaseActivity
{
    /**
     * Display config for the work mode active in onCreate. Its tertiary ids are read at start and
     * replaced on save.
     */
    private SurveyMenuConfig               menuConfig = null;
    
    /**
     * Function types in the order shown and saved. Their ordinals, in this order, become the
     * tertiary ids passed to setTertiaryIds.
     */
    private ArrayList<FunctionType>        selectedItems = new ArrayList<FunctionType>();
    
    private CustomGridMoreMenuAdapter      menuAdapter = null;
    
    private RecyclerView                   recyclerView = null;

    /**
     * Copy of the window attributes from before the latest adjustWindowSize call, restored in
     * onDestroy.
     */
    private WindowManager.LayoutParams originalLayoutParams = null;

    //初始化界面
    private void initViews()
    {
        //右侧按键
        CustomActivityTitle activityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
        activityTitle.setRightButtonText(getString(R.string.button_finish));
        // The Finish button stores the ordinals of selectedItems in list order, saves the config
        // and returns to mode 0. finish does the same steps when called outside mode 0.
        activityTitle.setOnRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ArrayList<Integer> listTertiaryId = new ArrayList<>();
                for (int i = 0; i < selectedItems.size(); i++)
                {
                    listTertiaryId.add(selectedItems.get(i).getOrdinal());
                }
                
                menuConfig.setTertiaryIds(listTertiaryId);
                
                //保存配置
                DisplayConfigManager.getInstance().saveConfig();

                //编辑模式结束
                setMenuMode(0);
            }
        });
        
        // The column count follows orientation: 4 in landscape, 3 in portrait. initViews runs
        // again on a configuration change, so the count is recomputed after rotation.
        recyclerView = findViewById(R.id.gridView_MoreMenu);
        // 布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(this, 
                        ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 4 : 3)));
        
        menuAdapter.setLongClickListener(new CustomGridMoreMenuAdapter.MenuLongClickListener() {
            @Override
            public boolean onItemLongClick() 
            {
                // Returns true only when this press switched from mode 0 to edit mode 1. In modes
                // 1 and 2 the press is left to other handlers.
                if (menuAdapter.getMode() == 0)
                {
                    //编辑模式
                    setMenuMode(1);
                    return true;
                }
                
                return false;
            }
        });
        
        //设置菜单
        menuAdapter.notifyDataSetChanged();
        // The adapter is attached after its long-click listener is set. Its items are filled in by
        // setMenuMode further down.
        recyclerView.setAdapter(menuAdapter);

        menuAdapter.setActionListener(new CustomGridMoreMenuAdapter.MenuActionListener() {
            @Override
            public boolean onDelete(int position, FunctionType functionType)
            {
                // A type already in selectedItems is refused with false, so this path adds no
                // duplicates. Otherwise it is appended at the end.
                if (selectedItems.contains(functionType))
                {
                    return false;
                }
                selectedItems.add(functionType);
                return true;
            }

            @Override
            public boolean onEdit(int position, FunctionType functionType)
            {
                // Reports whether the type is currently in selectedItems.
                return selectedItems.contains(functionType);
            }

            @Override
            public void onItemClick(int position, FunctionType functionType)
            {
                //空项：显示未使用菜单列表
                if (FunctionType.FUNCTION_TYPE_NULL == functionType)
                {
                    // The empty placeholder item opens the list of unused functions (mode 2)
                    // instead of returning a result.
                    setMenuMode(2);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("FunctionType", functionType.getOrdinal());
                    setResult(998, intent);
                    // Because of the finish override, this closes the activity only in mode 0. In
                    // modes 1 and 2 it saves and goes back to mode 0, with the result already set.
                    finish();
                }
            }
        });

        // Every run of initViews, including after rotation, starts in mode 0.
        setMenuMode(0);

        // 根据屏幕尺寸动态调整窗口大小（纵向 95% 宽度，横向窄窗口）
        adjustWindowSize();
    }

    /**
     * 根据屏幕方向动态调整窗口尺寸
     */
    private void adjustWindowSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A new copy is taken on every call. initViews runs again on rotation, so the copy holds
        // the attributes in effect at the latest call.
        originalLayoutParams = new WindowManager.LayoutParams();
        originalLayoutParams.copyFrom(params);
        
        // Portrait example: 1080×2340 gives a window of 1026×1521. The same screen in landscape,
        // 2340×1080, gives 1521×1026.
        if (size.x > size.y)
        {
            // 横屏：窗口较窄
            params.width = (int) (size.x * 0.65);
            params.height = (int) (size.y * 0.95);
        }
        else
        {
            // 竖屏：窗口接近全宽
            params.width = (int) (size.x * 0.95);
            params.height = (int) (size.y * 0.65);
        }

        params.dimAmount = 0.2f;
        getWindow().setAttributes(params);
    }
    
    // 0 - 普通模式；1 - 编辑模式（可拖拽）；2 - 未使用菜单列表
    private void setMenuMode(int state)
    {
        // The adapter mode is set before its items, so the new list is shown in the new mode.
        menuAdapter.setMode(state);
        
        // To find the unused functions, the excluded ids are the ordinals of selectedItems plus
        // the config's current selection ids. getUnselectedFunctionIds returns the rest, which are
        // mapped back to FunctionType.
        if (state == 2)
        {
            //未使用菜单列表
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++)
            {
                list.add(selectedItems.get(i).getOrdinal());
            }
            
            //当前使用菜单
            list.addAll(menuConfig.getCurrentSelectionIds());
            
            //所有未使用菜单
            ArrayList<Integer> listUnused = menuConfig.getUnselectedFunctionIds(list);
            
            ArrayList<FunctionType> listFunctionType = new ArrayList<>();
            for (int i = 0; i < listUnused.size(); i++)
            {
                listFunctionType.add(FunctionType.fromOrdinal(listUnused.get(i)));
            }
         
            menuAdapter.setItems(listFunctionType);
        }
        else
        {
            // Modes 0 and 1 both show selectedItems.
            menuAdapter.setItems(selectedItems);
        }
        
        // Passing null detaches the helper, so dragging works only in mode 1.
        itemTouchHelper.attachToRecyclerView(state == 1 ? recyclerView : null);

        CustomActivityTitle activityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
        // Finish is enabled only outside mode 0, when there are edits to save.
        activityTitle.setRightButtonEnable(state != 0);
    }
    
    //拖拽监听
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback()
    {
        /**
         * 是否开启长按拖拽
         *
         * @return bool
         */
        @Override
        public boolean isLongPressDragEnabled()
        {
            // Long press starts a drag only while the helper is attached, that is in mode 1. In
            // mode 0 the adapter's long-click listener handles the press instead.
            return true;
        }

        /**
         * 拖动回调
         *
         * @param recyclerView recyclerView
         * @param viewHolder   viewHolder
         * @return 滑动类型
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
        {
            // A grid allows dragging in all four directions and a linear list only vertically.
            // Swiping stays off because swipeFlags is 0. This activity always installs a
            // GridLayoutManager.
            int dragFlags = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /**
         * 拖动
         *
         * @param recyclerView recyclerView
         * @param viewHolder   viewHolder
         * @param target       移动目标
         * @return bool
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
        {
            // The move is passed to the adapter using adapter positions, and true is always
            // returned to accept it.
            final int fromPosition = viewHolder.getAdapterPosition();
            final int toPosition = target.getAdapterPosition();
            menuAdapter.moveItem(fromPosition, toPosition);
            return true;
        }

        /**
         * 侧滑
         *
         * @param viewHolder  viewHolder
         * @param direction direction
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

        /**
         * 拖动状态改变时变色
         *
         * @param viewHolder  viewHolder
         * @param actionState actionState
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
        {
            // Any non-idle state, such as the start of a drag, turns the item red and vibrates for
            // 70 ms. clearView clears the colour again.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.RED);

                //震动交互
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
        {
            super.clearView(recyclerView, viewHolder);
            // Background 0 is fully transparent, which removes the red set when the drag started.
            viewHolder.itemView.setBackgroundColor(0);
        }
    });
    
    @Override
    public void finish()
    {
        // Any call to finish outside mode 0, including the one in onItemClick, saves the current
        // order and stays open in mode 0. Only mode 0 really closes.
        if (menuAdapter.getMode() != 0)
        {
            //保存
            ArrayList<Integer> listTertiaryId = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++)
            {
                listTertiaryId.add(selectedItems.get(i).getOrdinal());
            }
            
            menuConfig.setTertiaryIds(listTertiaryId);
            
            //保存配置
            DisplayConfigManager.getInstance().saveConfig();

            //编辑模式结束
            setMenuMode(0);
        }
        else
        {
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        //强制重设布局文件； 确保布局参数完全应用到Activity
        setContentView(R.layout.activity_custom_menu_more);

        // The layout is inflated again and all views are rebuilt. menuAdapter and selectedItems
        // are kept, but initViews resets the mode to 0.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_menu_more);

        //测量模式
        WorkMode2 workmode = WorkModeManager.getInstance().getWorkMode();

        //显示模式，包括菜单
        menuConfig = DisplayConfigManager.getInstance().getDisplayConfig(workmode);
        
        // Each saved tertiary id becomes a FunctionType, keeping the saved order.
        ArrayList<Integer> listTertiaryId = menuConfig.getCurrentTertiaryIds();
        for(int i = 0; i < listTertiaryId.size(); i++)
        {
            selectedItems.add(FunctionType.fromOrdinal(listTertiaryId.get(i)));
        }
        
        // The adapter has to exist before initViews, which sets its listeners and items.
        menuAdapter = new CustomGridMoreMenuAdapter();

        initViews();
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
            // Restores the attributes copied in the latest adjustWindowSize call.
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
            // On API level 26 the orientation request is dropped without reaching the superclass.
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
    
}
