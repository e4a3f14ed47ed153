/*
 * Shows a list of items in a RecyclerView, each with a label, an optional icon and an integer
 * value, and reports clicks with that label and value. Items come either from a FunctionType (its
 * label, icon and ordinal) or from plain text or text-with-bitmap calls. Each mutating method
 * edits the three lists at the same index and then notifies the adapter. The position is stored as
 * a tag on each bound row's layout, and onClick reads that tag back to look up the label and
 * value.
 */
package com.melvilor.base.widget;

import android.graphics.Bitmap;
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

import org.jetbrains.annotations.NotNull;

/**
 * Adapter over three parallel lists indexed by position. All three always grow together; items
 * from addText or addTextWithValue hold a null bitmap, as do function types without an icon.
 */
public class CustomDisplayRecyclerView extends RecyclerView.Adapter<CustomDisplayRecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * The size of this list is the item count, so it decides how many rows RecyclerView asks to
     * bind.
     */
    private ArrayList<String>			texts = new ArrayList<>();
    private ArrayList<Bitmap> 			bitmaps = new ArrayList<>() ;
    /**
     * Holds a FunctionType ordinal, a value the caller gave, or, for addText, the item count at
     * the time it was added.
     */
    private ArrayList<Integer>			values = new ArrayList<>();

    private ItemClickListener			listener = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout        layout;
        private ImageView           image;
        private TextView            label;
        private ImageView           deleteImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The clickable area of a row; onBindViewHolder gives it the position tag and this
            // adapter as its listener.
            layout = itemView.findViewById(R.id.button_Value);
            image = itemView.findViewById(R.id.imageView_Value);
            label = itemView.findViewById(R.id.textView_Value);
            deleteImage = itemView.findViewById(R.id.imageView_Delete);
        }
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.layout_gridview_display_item, parent, false);
        return new ViewHolder(view);
    }

    public void addItem(FunctionType functionType) {
        insertItem(-1, functionType);
    }

    /**
     * An index in [0, size) inserts before the item at that index; any other index, such as -1
     * from addItem or the current size, appends. Example: with 3 items, index 1 shifts the old
     * items 1 and 2 to 2 and 3, while index 3 appends.
     */
    public void insertItem(int index, FunctionType functionType) {
        if (index >= 0 && index < texts.size()) {
            texts.add(index, functionType.getLabel());
            bitmaps.add(index, functionType.getIcon(true));
            values.add(index, functionType.getOrdinal());
        } else {
            texts.add(functionType.getLabel());
            bitmaps.add(functionType.getIcon(true));
            values.add(functionType.getOrdinal());
        }
        notifyDataSetChanged();
    }

    public void addText(String text) {
        // The value equals the new item's position at add time, for example 2 when two items
        // already exist; later moves or removals do not renumber it.
        addTextWithValue(text, values.size());
    }

    /**
     * Adds a null bitmap, so the lists stay parallel and the item shows an empty icon.
     */
    public void addTextWithValue(String text, int value) {
        texts.add(text);
        bitmaps.add(null);
        values.add(value);
        notifyDataSetChanged();
    }

    public void addTextWithBitmap(String text, Bitmap bitmap, int id) {
        texts.add(text);
        bitmaps.add(bitmap);
        values.add(id);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    public void clearItems() {
        texts.clear();
        bitmaps.clear();
        values.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, final int position) {
        // A null bitmap still takes this branch: setImageBitmap(null) clears the image while the
        // view stays visible.
        if (bitmaps.size() > 0 && position < bitmaps.size()) {
            holder.image.setImageBitmap(bitmaps.get(position));
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.label.setText(texts.get(position));

        holder.layout.setTag(position);
        holder.layout.setOnClickListener(this);
    }

    /**
     * Returns the adapter's own list, so a caller that changes it changes the stored values.
     */
    public ArrayList<Integer> getValues() {
        return values;
    }

    public void removeItem(int index) {
        texts.remove(index);
        values.remove(index);
        // Bitmaps are removed only when one exists at that index; the list is as long as texts,
        // so this holds for every valid index.
        if (index >= 0 && index < bitmaps.size()) {
            bitmaps.remove(index);
        }
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(int position, String text, int value);
    }

    public void setOnItemClickListener(ItemClickListener mitemClickListener) {
        this.listener = mitemClickListener;
    }

    /**
     * Moves one item by swapping neighbours step by step, so the items in between shift by one.
     * Example: moving 1 to 3 swaps (1,2) then (2,3), so the old items 2 and 3 end up at 1 and 2.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            if (fromPosition < 0 || toPosition > texts.size() - 1) {
                return;
            }
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(texts, i, i + 1);
                Collections.swap(values, i, i + 1);
                if (bitmaps.size() > 0) {
                    Collections.swap(bitmaps, i, i + 1);
                }
            }
        } else {

            // This branch also takes fromPosition == toPosition; then the loop swaps nothing, but
            // notifyItemMoved still runs.
            if (fromPosition < 1 || toPosition > texts.size()) {
                return;
            }
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(texts, i, i - 1);
                Collections.swap(values, i, i - 1);
                if (bitmaps.size() > 0) {
                    Collections.swap(bitmaps, i, i - 1);
                }
            }
        }
        // Signals a single move so RecyclerView can animate it instead of rebinding every row.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed position set in onBindViewHolder; the cast unboxes it.
        int position = (int) v.getTag();
        listener.onItemClick(position, texts.get(position), values.get(position));
    }


}
