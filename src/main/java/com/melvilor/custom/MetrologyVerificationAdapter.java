/*
 * Binds a list of measure points to list rows, with per-row checkboxes shown only while the
 * inherited selection mode is on. getCount and getItem read the list given to the constructor.
 * getView reuses each row's child views through a ViewHolder stored as the row's tag, then fills
 * three things: a name line with the known baseline and, once distances exist, their average; a
 * count line; and a single label view with the prism constants and the average-minus-known
 * difference in millimetres. Taps go to the inherited itemClickListener, which reads the row
 * position from the row layout's tag.
 */
package com.melvilor.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.SelectableListAdapter;
import com.melvilor.base.widget.CustomLabelTextView;

import java.util.ArrayList;

public class MetrologyVerificationAdapter extends SelectableListAdapter {

    /**
     * Holds the caller's list by reference, so later changes to it show up on the next getCount or
     * getView; getCount dereferences it, so it must be non-null.
     */
    private ArrayList<TpsMetrologyVerificationActivity.MeasurePoint> items = null;

    /**
     * Fills the inherited selectionListener and context fields used by the selection logic and by
     * inflation in getView.
     */
    public MetrologyVerificationAdapter(Context context,
                                        SelectionListener selectionListener,
                                        ArrayList<TpsMetrologyVerificationActivity.MeasurePoint> items) {
        this.selectionListener = selectionListener;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 give null instead of an exception; getView checks for this
        // null before reading the point.
        if ((position < 0) || (position >= items.size())) return null;

        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {

            // Inflated with no parent; the ListView attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.checkBox = convertView.findViewById(R.id.checkButton_Value);

            holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            // Returning false leaves the long press unconsumed, so it is not swallowed by this row
            // layout.
            holder.itemLayout.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return false;
                        }
                    }
            );
            holder.nameView = convertView.findViewById(R.id.textView_Name);
            holder.labelView = convertView.findViewById(R.id.textView_Label);
            holder.valueLayout = convertView.findViewById(R.id.linearLayout_Value);

            // Bind the data efficiently with the holder.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Outside selection mode the checkbox is GONE, so its possibly stale checked state on a
        // recycled row is never seen and is only refreshed while visible.
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            holder.checkBox.setChecked(isChecked(position));
        }

        // The position is rewritten on every bind because a recycled row may have been showing
        // another position; the shared click listener uses this tag to find the tapped item.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);

        TpsMetrologyVerificationActivity.MeasurePoint p = (TpsMetrologyVerificationActivity.MeasurePoint) getItem(position);
        if(null == p) return null;

        // Cleared before adding the label, otherwise a recycled row would collect one extra label
        // view per bind.
        holder.valueLayout.removeAllViews();
        // With no distances only the known baseline is shown, with 5 decimals; otherwise
        // known/average, with the average at 4 decimals, for example 30.00000/30.0012.
        if(0 >= p.distances.size())
        {
            holder.nameView.setText(String.format("基线长：%s", TextFormat.formatFixed(p.knownDistance, 5)));
        }
        else
        {
            holder.nameView.setText(TextFormat.format2("基线长：%s/%s", TextFormat.formatFixed(p.knownDistance, 5), TextFormat.formatFixed(p.getAverageDistance(), 4)));
        }

        holder.labelView.setText(String.format("数量：%s", TextFormat.formatInt(p.distances.size())));

        CustomLabelTextView labelTextView0 = new CustomLabelTextView(context);
        // The right label is left empty when there are no distances, since there is no average
        // then; otherwise (average − known) × 1000 is shown, for example average 30.0012 and known
        // 30.0 give 1.20mm.
        labelTextView0.setTwoLabels(TextFormat.format2("棱镜常数:%s/%s", TextFormat.formatWithPrecision(p.prismValue, true),  TextFormat.formatWithPrecision(p.tpsPrismValue, true)), p.distances.size() <= 0 ? "" : TextFormat.format2("差值:%.2fmm", (p.getAverageDistance() - p.knownDistance) * 1000.0));
        holder.valueLayout.addView(labelTextView0);

        return convertView;
    }

    /**
     * Created once per inflated row and kept in the row's tag so getView skips findViewById on
     * reuse.
     */
    public class ViewHolder {
        CheckBox checkBox;
        View itemLayout;
        TextView nameView;
        TextView labelView;
        LinearLayout valueLayout;
    }
}
