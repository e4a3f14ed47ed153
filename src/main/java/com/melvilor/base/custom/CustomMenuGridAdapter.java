/*
 * Shows a grid of menu entries in a RecyclerView and lets the user edit which entries a configured
 * main menu shows. setMenuItems stores the full set of available entries, picks a main-menu key
 * from the entries it contains, and calls rebuildVisibleItems. rebuildVisibleItems merges the
 * order saved in SoftwareSettings.MainMenuConfig with that set, according to the current mode: 0
 * standard, 1 delete, 2 add. setMenuMode records a mode history that goBack unwinds, and switching
 * to mode 0 writes the configuration and saves it. Each cell's views carry the entry's code as a
 * tag, which the click handlers turn back into a MenuType.
 */
package com.melvilor.base.custom;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.SoftwareSettings;
import com.melvilor.splash.MenuType;

import java.util.ArrayList;
import java.util.Collections;

public class CustomMenuGridAdapter extends RecyclerView.Adapter<CustomMenuGridAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Long clicks reach menuLongClickListener only while this is true.
     */
    private boolean longPressEnabled = false;

    /**
     * Assigned only in setMenuMode, and read by rebuildVisibleItems, onBindViewHolder and onClick.
     */
    private int menuMode = 0; // 0=standard,1=delete,2=add

    /**
     * Key passed to MainMenuConfig getMenu and setMenu. While it is MENU_TYPE_NULL, the custom
     * function entry is listed like any other entry instead of being pinned last.
     */
    private MenuType mainMenuType = MenuType.MENU_TYPE_NULL;

    /**
     * Every entry the caller offers. Saved menu entries that are not in here are dropped when the
     * visible list is built.
     */
    private ArrayList<MenuType> allMenuItems = new ArrayList<>();

    /**
     * The adapter's data set, so RecyclerView positions index this list. In delete mode its
     * contents are what gets stored as the menu order.
     */
    private ArrayList<MenuType> visibleMenuItems = new ArrayList<>();

    /**
     * Entries whose label gets a bullet prefix. Since this is a list, adding an entry twice means
     * it must be removed twice before the bullet goes.
     */
    private ArrayList<MenuType> favoriteItems = new ArrayList<>();

    private int itemLayoutRes = R.layout.layout_gridview_menu_grid_item;

    /**
     * Modes visited, with the current mode last. setMenuMode pushes a mode only when it differs
     * from the last element.
     */
    private ArrayList<Integer> modeHistory = new ArrayList<>();

    /**
     * An empty saved list falls back to all available entries in the caller's order. A non-empty
     * saved list sets both the order and the membership of the standard and delete grids.
     */
    private void rebuildVisibleItems() {
        ArrayList<MenuType> logicMenuItems = MenuType.parseList(SoftwareSettings.MainMenuConfig.getInstance().getMenu(mainMenuType));
        if (logicMenuItems.isEmpty()) {
            logicMenuItems.addAll(allMenuItems);
        } else {
            // If the saved list holds the CAD edit entry but only the stakeout entry is available,
            // stakeout takes over edit's slot so the saved position is kept. The branch below does
            // the reverse swap.
            if (logicMenuItems.contains(MenuType.MENU_TYPE_CAD_EDIT_FUNCTION)
                    && !logicMenuItems.contains(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION)
                    && !allMenuItems.contains(MenuType.MENU_TYPE_CAD_EDIT_FUNCTION)
                    && allMenuItems.contains(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION)) {
                logicMenuItems.set(logicMenuItems.indexOf(MenuType.MENU_TYPE_CAD_EDIT_FUNCTION), MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION);
            } else if (logicMenuItems.contains(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION)
                    && !logicMenuItems.contains(MenuType.MENU_TYPE_CAD_EDIT_FUNCTION)
                    && !allMenuItems.contains(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION)
                    && allMenuItems.contains(MenuType.MENU_TYPE_CAD_EDIT_FUNCTION)) {
                logicMenuItems.set(logicMenuItems.indexOf(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION), MenuType.MENU_TYPE_CAD_EDIT_FUNCTION);
            }
        }

        visibleMenuItems.clear();
        // Add mode lists only the available entries that the saved list lacks, and these are the
        // candidates for the add badge.
        if (menuMode == 2) {
            for (int index = 0; index < allMenuItems.size(); ++index) {
                MenuType menuType = allMenuItems.get(index);
                if (!logicMenuItems.contains(menuType)
                        && (MenuType.MENU_TYPE_CUSTOM_FUNCTION != menuType || mainMenuType == MenuType.MENU_TYPE_NULL)) {
                    visibleMenuItems.add(menuType);
                }
            }
        } else {
            for (int index = 0; index < logicMenuItems.size(); ++index) {
                MenuType menuType = logicMenuItems.get(index);
                if (allMenuItems.contains(menuType)
                        && (MenuType.MENU_TYPE_CUSTOM_FUNCTION != menuType || mainMenuType == MenuType.MENU_TYPE_NULL)) {
                    visibleMenuItems.add(menuType);
                }
            }
            if (menuMode == 0 && mainMenuType != MenuType.MENU_TYPE_NULL && allMenuItems.contains(MenuType.MENU_TYPE_CUSTOM_FUNCTION)) {
                visibleMenuItems.add(MenuType.MENU_TYPE_CUSTOM_FUNCTION);
            }

            // Example: with 12 available entries and 8 shown, MORE becomes a ninth cell. With 12
            // and 12, no MORE cell is added.
            if (menuMode == 0) {
                if (allMenuItems.size() != visibleMenuItems.size()) {
                    visibleMenuItems.add(MenuType.MENU_TYPE_MORE);
                }
            } else if (!AppUtils.getSettings().isMoreMenuHidden() && menuMode == 1) {
                visibleMenuItems.add(MenuType.MENU_TYPE_MORE);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removes the tapped entry from the grid and stores the remaining visible list, in its current
     * order, as the menu for mainMenuType.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int code = (int) v.getTag();
            MenuType menuType = MenuType.fromCode(code);
            visibleMenuItems.remove(menuType);
            notifyDataSetChanged();

            SoftwareSettings.MainMenuConfig.getInstance().setMenu(mainMenuType, MenuType.joinCodes(visibleMenuItems));
        }
    };

    /**
     * Removes the entry from the add candidates and appends it to the end of the stored list, so
     * standard mode shows it last. save() itself runs only when setMenuMode switches to mode 0.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int code = (int) v.getTag();
            MenuType menuType = MenuType.fromCode(code);
            visibleMenuItems.remove(menuType);
            notifyDataSetChanged();

            ArrayList<MenuType> logicMenuItems = MenuType.parseList(SoftwareSettings.MainMenuConfig.getInstance().getMenu(mainMenuType));
            logicMenuItems.add(menuType);
            SoftwareSettings.MainMenuConfig.getInstance().setMenu(mainMenuType, MenuType.joinCodes(logicMenuItems));
        }
    };

    public void addFavorite(MenuType menuType) {
        favoriteItems.add(menuType);
    }

    /**
     * Pops the current mode and switches to the one before it. Example: history [0,1] becomes [0]
     * and returns 0. History [2] becomes empty, then setMenuMode(0) pushes 0. An empty history
     * returns 0 and changes nothing.
     */
    public int goBack() {
        if (modeHistory.size() < 1) {
            return 0;
        }

        modeHistory.remove(modeHistory.size() - 1);

        int backMenuMode = 0;
        if (modeHistory.size() > 0) {
            backMenuMode = modeHistory.get(modeHistory.size() - 1);
        }
        setMenuMode(backMenuMode);

        return backMenuMode;
    }

    public int getMenuMode() {
        return menuMode;
    }

    /**
     * Positions at or past the end yield MENU_TYPE_NULL instead of throwing. Negative positions
     * are not guarded.
     */
    public MenuType getMenuItem(int position) {
        if (position >= visibleMenuItems.size()) {
            return MenuType.MENU_TYPE_NULL;
        }
        return visibleMenuItems.get(position);
    }

    public int getItemLayoutRes() {
        return itemLayoutRes;
    }

    @Override
    public int getItemCount() {
        return visibleMenuItems == null ? 0 : visibleMenuItems.size();
    }

    /**
     * Listeners and tags are set again on every bind because holders are recycled across
     * positions.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuType menuType = visibleMenuItems.get(position);
        holder.menuType = menuType;
        if (favoriteItems.contains(menuType)) {
            holder.labelView.setText(TextFormat.bulletLabel(menuType.getTitle()));
        } else {
            holder.labelView.setText(menuType.getTitle());
        }

        Bitmap bitmapIcon = null;
        // If the icon fails to load, bitmapIcon stays null and the cell is still bound, with a
        // drawable built from that null bitmap.
        try {
            bitmapIcon = AppUtils.loadBitmap(menuType.getMenuIcon());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The background, delete and add views are each checked for null because the layout chosen
        // through setItemLayoutRes may lack them.
        if (holder.backgroundView != null) {
            holder.backgroundView.setBackgroundResource(menuType.getBackgroundIcon());
        }

        holder.iconView.setImageDrawable(new BitmapDrawable(bitmapIcon));

        holder.itemLayout.setTag(menuType.getCode());

        if (null != holder.deleteView) {
            holder.deleteView.setTag(menuType.getCode());
            holder.deleteView.setVisibility((1 == menuMode && menuType != MenuType.MENU_TYPE_MORE) ? View.VISIBLE : View.GONE);
            holder.deleteView.setOnClickListener(deleteClickListener);
        }
        if (null != holder.addView) {
            holder.addView.setTag(menuType.getCode());
            holder.addView.setVisibility(2 == menuMode ? View.VISIBLE : View.GONE);
            holder.addView.setOnClickListener(addClickListener);
        }
        holder.itemLayout.setOnClickListener(this);
        holder.itemLayout.setOnLongClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(), parent, false);
        return new ViewHolder(view);
    }

    public void removeFavorite(MenuType menuType) {
        favoriteItems.remove(menuType);
    }

    /**
     * Passing the current mode returns early, with no history push, save or rebuild. When the
     * target mode is 0, leaving delete mode first stores the visible list, and the configuration
     * is saved whichever mode the call leaves.
     */
    public void setMenuMode(int iMenuMode) {
        if (iMenuMode == menuMode) {
            return;
        }

        if (0 == iMenuMode && menuMode != iMenuMode) {
            if (1 == menuMode) {
                SoftwareSettings.MainMenuConfig.getInstance().setMenu(mainMenuType, MenuType.joinCodes(visibleMenuItems));
            }
            SoftwareSettings.MainMenuConfig.getInstance().save();
        }

        if (modeHistory.size() > 0) {
            if (iMenuMode != modeHistory.get(modeHistory.size() - 1)) {
                modeHistory.add(iMenuMode);
            }
        } else {
            modeHistory.add(iMenuMode);
        }

        menuMode = iMenuMode;

        // Rebuilds last, so the grid reflects the new mode.
        rebuildVisibleItems();
    }

    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    // 内部类继承RecyclerView的ViewHolder封装对象
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MenuType menuType = MenuType.MENU_TYPE_NULL;

        private LinearLayout backgroundView;
        private ImageView iconView;
        private TextView labelView;
        private LinearLayout itemLayout;

        private ImageView deleteView;
        private ImageView addView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.imageView_Background);
            iconView = itemView.findViewById(R.id.imageView_Item);
            labelView = itemView.findViewById(R.id.textView_Label);
            itemLayout = itemView.findViewById(R.id.grid_item_layout);

            deleteView = itemView.findViewById(R.id.imageView_Delete);
            addView = itemView.findViewById(R.id.imageView_Add);
        }

        public MenuType getMenuType() {
            return menuType;
        }
    }

    //自定义一个回调接口来实现Click和LongClick事件
    public interface OnMenuClickListener {
        void onMenuClick(MenuType menuType);
    }

    public interface OnMenuLongClickListener {
        boolean onMenuLongClick(MenuType menuType);
    }

    private OnMenuClickListener menuClickListener = null;
    private OnMenuLongClickListener menuLongClickListener = null;

    public void setMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public void setMenuLongClickListener(OnMenuLongClickListener menuLongClickListener) {
        this.menuLongClickListener = menuLongClickListener;
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    /**
     * In standard and add modes every tap is forwarded to the listener. In delete mode, or any
     * other mode value, only MORE is forwarded.
     */
    @Override
    public void onClick(View v) {
        if (menuClickListener != null) {
            MenuType menuType = MenuType.fromCode((int) v.getTag());
            if (menuType != MenuType.MENU_TYPE_MORE && menuMode != 0 && menuMode != 2)
                return;

            menuClickListener.onMenuClick(menuType);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false reports the long click as not handled to the framework.
        if (menuLongClickListener != null && longPressEnabled) {
            return menuLongClickListener.onMenuLongClick(MenuType.fromCode((int) v.getTag()));
        }
        return false;
    }

    /**
     * Moves the entry through adjacent swaps, so the items in between shift one place, matching
     * notifyItemMoved. Example: moving from 1 to 3 on [A,B,C,D] gives [A,C,B,D], then [A,C,D,B].
     * Nothing is stored here: the order is written when a delete happens or when delete mode ends.
     */
    public void moveItem(int fromPosition, int toPosition) {
        boolean result = true;
        if (fromPosition < toPosition) {
            if (fromPosition < 0 || toPosition > visibleMenuItems.size() - 1) {
                result = false;
            } else {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(visibleMenuItems, i, i + 1);
                }
            }
        } else {
            if (fromPosition < 1 || toPosition > visibleMenuItems.size()) {
                result = false;
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(visibleMenuItems, i, i - 1);
                }
            }
        }
        if (result) {
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Picks the main-menu key from the first rule that matches, checked in order: a project or
     * device lock forces MENU_TYPE_NULL, then project management, device communication, point
     * survey and tools share. If no rule matches, mainMenuType keeps its previous value.
     */
    public void setMenuItems(ArrayList<MenuType> menuItems) {
        allMenuItems.clear();
        allMenuItems.addAll(menuItems);
        if (AppUtils.getSettings().isProjectLocked() || AppUtils.getSettings().isDeviceLocked()) {
            mainMenuType = MenuType.MENU_TYPE_NULL;
        }
        else if (allMenuItems.contains(MenuType.MENU_TYPE_PROJECT_MANAGE)) {
            mainMenuType = MenuType.MENU_TYPE_MAIN_PROJECT;
        }
        else if (allMenuItems.contains(MenuType.MENU_TYPE_DEVICE_COMMUNICATION) || allMenuItems.contains(MenuType.MENU_TYPE_TPS_DEVICE_COMMUNICATION)) {
            mainMenuType = MenuType.MENU_TYPE_MAIN_DEVICE;
        }
        else if (allMenuItems.contains(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY)) {
            mainMenuType = MenuType.MENU_TYPE_MAIN_SURVEY;
        }
        else if (allMenuItems.contains(MenuType.MENU_TYPE_TOOLS_SHARE)) {
            mainMenuType = MenuType.MENU_TYPE_MAIN_TOOLS;
        }

        rebuildVisibleItems();
    }
}
