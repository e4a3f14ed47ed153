/*
 * Feeds a grid of function shortcuts to a RecyclerView and routes taps to a MenuActionListener
 * according to an integer mode. In mode 0 the grid adds one trailing cell drawn as an add button,
 * and item taps are reported. In mode 1 each row's deleteView triggers onEdit and moveItem can
 * reorder rows; in mode 2 each row's addView triggers onDelete. When the listener accepts an edit
 * or delete, the adapter removes that entry and redraws.
 */
package com.melvilor.base.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.singular.survey.R;
import com.melvilor.survey.function.FunctionType;

import java.util.ArrayList;
import java.util.Collections;

public class CustomGridMoreMenuAdapter extends RecyclerView.Adapter<CustomGridMoreMenuAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * After setItems this is the caller's own list, so removals and swaps made here change that
     * list.
     */
    private ArrayList<FunctionType> items = new ArrayList<>();

    private int mode = 0;
    private View.OnTouchListener touchListener = null;

    private View.OnClickListener deleteClickListener =  new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Wired to addView, which is visible only in mode 2; the view's tag holds the position
            // captured at bind time.
            do {
                if (mode != 2) {
                    break;
                }

                int nIndex = (int)v.getTag();
                FunctionType item = getItem(nIndex);

                if (actionListener.onDelete(nIndex, item)) {
                    // remove(Object) drops the first equal entry, which is the tapped one unless
                    // the same function appears earlier in the list.
                    items.remove(item);
                    notifyDataSetChanged();
                }
            }while(false);
        }
    };

    private View.OnClickListener editClickListener =  new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            do {
                if (mode != 1) {
                    break;
                }

                // The tag holds the ViewHolder, so getAdapterPosition gives the row's current
                // index even after moveItem has shifted it; NO_POSITION means the row has no
                // current position, and the tap is ignored.
                int nIndex = ((ViewHolder)v.getTag()).getAdapterPosition();
                if (nIndex == RecyclerView.NO_POSITION) {
                    break;
                }
                FunctionType item = getItem(nIndex);

                if (actionListener.onEdit(nIndex, item)) {
                    items.remove(item);
                    notifyDataSetChanged();
                }
            }while(false);
        }
    };

    public int getMode() {

        return mode;
    }

    /**
     * Any index at or past the end, including the extra add cell at index size in mode 0, yields
     * FUNCTION_TYPE_NULL instead of throwing.
     */
    public FunctionType getItem(int index) {
        if (index >= items.size()) {
            return FunctionType.FUNCTION_TYPE_NULL;
        }

        return items.get(index);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private  LinearLayout   gridItemLayout;
        private  ImageView      iconView;
        private  TextView       labelView;
        private  ImageView  addView;
        private  ImageView  deleteView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gridItemLayout = (LinearLayout)itemView.findViewById(R.id.grid_item_layout);
            iconView = (ImageView)itemView.findViewById(R.id.imageView_Item);
            labelView = (TextView) itemView.findViewById(R.id.textView_Label);
            addView = (ImageView)itemView.findViewById(R.id.imageView_Add);
            deleteView = (ImageView)itemView.findViewById(R.id.imageView_Delete);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FunctionType item = getItem(position);
        holder.labelView.setText(item.getLabel());

        // The placeholder shows the add icon; real items show their bitmap, with the selected
        // background when active.
        if (item==FunctionType.FUNCTION_TYPE_NULL) {
            holder.iconView.setImageResource(R.drawable.icon_menu_add);
            holder.iconView.setBackgroundResource(R.drawable.selector_main_button);
        } else {
            holder.iconView.setImageBitmap(item.getIcon());
            holder.iconView.setBackgroundResource(item.isActive() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
        }

        if (null != holder.addView) {
            holder.addView.setTag(position);
            holder.addView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
            holder.addView.setOnClickListener(deleteClickListener);
        }

        if (null != holder.deleteView) {
            holder.deleteView.setTag(holder);
            holder.deleteView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
            holder.deleteView.setOnClickListener(editClickListener);
        }

        holder.gridItemLayout.setTag(position);
        holder.gridItemLayout.setOnClickListener(this);
        holder.gridItemLayout.setOnLongClickListener(this);
        // The touch listener is applied only while binding, so setTouchListener must run before
        // rows bind for them to get it.
        holder.gridItemLayout.setOnTouchListener(touchListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gridview_more_menu_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Mode 0 adds one cell past the list for the add placeholder, so five items give six
        // cells.
        return items.size() + ((mode == 0) ? 1 : 0);
    }

    public void setMode(int mode) {
        // Every row is redrawn so the mode-dependent icons and the item count refresh.
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<FunctionType> items) {
        // Nothing is redrawn here; a later setMode or notify call shows the new list.
        this.items = items;
    }

    private MenuActionListener  actionListener = null;
    private MenuLongClickListener  longClickListener = null;
    public interface MenuActionListener {
        void onItemClick(int nIndex, FunctionType functionType);
        boolean onDelete(int nIndex, FunctionType functionType);
        boolean onEdit(int nIndex, FunctionType functionType);
    }

    public interface MenuLongClickListener {
        boolean onItemLongClick();
    }

    public void setActionListener(MenuActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLongClickListener(MenuLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }


    /**
     * Rotates the entry at start to end by adjacent swaps. With start 1 and end 4 it swaps 1–2,
     * 2–3 and 3–4, so the old item 1 lands at 4 and items 2 to 4 each move up one; backward moves
     * swap downward. Moves happen only in mode 1, and out-of-range indexes leave the list
     * untouched.
     */
    public void moveItem(int start,int end) {

        do {
            if (mode != 1) {
                break;
            }

            if (start < end) {
                if (start < 0 ||  end > items.size()-1) {
                    break;
                }

                for (int i = start; i< end;i++){
                    Collections.swap(items,i,i+1);
                }

            } else {
                if (start < 1 ||  end > items.size()) {
                    break;
                }

                for (int i = start;i> end;i--){
                    Collections.swap(items,i,i-1);
                }

            }
            notifyItemMoved(start,end);
        } while(false);
    }

    @Override public void onClick(View view) {
        if (null != this.actionListener) {
            int nIndex = (int)(view.getTag());
            FunctionType item = getItem(nIndex);

            // Taps are reported only in mode 0 or on the add placeholder, so the editing modes
            // ignore taps on real items.
            if (this.mode==0 || item == FunctionType.FUNCTION_TYPE_NULL) {
                this.actionListener.onItemClick(nIndex, item);
            }
        }
    }

    @Override public boolean onLongClick(View v) {
        if (null != longClickListener) {
            return longClickListener.onItemLongClick();
        }

        // Returning false leaves the long press unconsumed when no listener is set.
        return false;
    }
}
