/*
 * Wraps a RecyclerView item view and forwards its clicks to an AdapterView.OnItemClickListener.
 * Chainable helpers set images, text and text color on child views looked up by id. The
 * constructor gives items without a background the theme's selectable background and keeps their
 * padding. A click reports the adapter position, or falls back to a position stored by setPosition
 * when the holder has none.
 */
package com.qx.wz.sdk.view;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final AdapterView.OnItemClickListener mListener;
    /**
     * -1 means no fallback position was supplied, and onClick then drops clicks that have no
     * adapter position.
     */
    private int mPosition = -1;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        // if the background is null then set default background
        if (itemView.getBackground() == null) {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            // Padding is captured before setBackgroundResource because a drawable background can
            // replace the view's padding with its own; it is restored below.
            int paddingTop = itemView.getPaddingTop();
            int paddingBottom = itemView.getPaddingBottom();
            int paddingLeft = itemView.getPaddingLeft();
            int paddingRight = itemView.getPaddingRight();

            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                itemView.setBackgroundResource(outValue.resourceId);
            }

            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public View findViewById(int viewId) {
        // An id of 0 targets the item view itself; the helpers do nothing when the found view is
        // null or of the wrong type.
        return viewId == 0 ? itemView : itemView.findViewById(viewId);
    }

    public SmartViewHolder image(int viewId, int res) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(res);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // getAdapterPosition is negative while the holder is unbound or its adapter data is
            // pending an update; the AdapterView argument passed on is always null.
            int pos = getAdapterPosition();
            if (pos >= 0) {
                mListener.onItemClick(null, v, pos, getItemId());
            } else {
                if (mPosition > -1) {
                    mListener.onItemClick(null, v, mPosition, getItemId());
                }
            }
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public SmartViewHolder text(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public SmartViewHolder textColorId(int viewId, int colorId) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        }
        return this;
    }

    /**
     * An int argument selects this overload and is treated as a string resource id, not as text.
     */
    public SmartViewHolder text(int viewId, @StringRes int sid) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(sid);
        }
        return this;
    }
}
