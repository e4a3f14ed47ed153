/*
 * Shows a list of ellipsoid settings as rows of the common grid item layout, one row per list
 * element by position. getView inflates a row once, keeps its child views in a holder stored as
 * the view tag, and rebinds the name, semi-major axis, inverse flattening and a squared
 * eccentricity derived from it on every call. Only the row whose position equals the inherited
 * selectedPosition shows the action bar, whose buttons forward to the selection listener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.setting.coordsystem.EllipsoidSetting;

import java.util.ArrayList;

/**
 * 自定义View 适配器. 
 */
public class CoordSystemAdapter extends SelectableListAdapter {
	/**
	 * Stored by reference, not copied, so getCount and getItem always read the caller's current
	 * list contents.
	 */
	private ArrayList<EllipsoidSetting>	coordSystemList		= null;
    
	public CoordSystemAdapter(Context context, SelectionListener listener, ArrayList<EllipsoidSetting> dataList) {
        this.selectionListener = listener;
		this.context = context;
		this.coordSystemList = dataList;
	}
    
    /**
     * True only for entries whose index is below 256. The position must lie inside the list,
     * because getItem returns null otherwise and the field read then throws.
     */
    @Override
    public boolean isItemSelectable(int position) {
        final EllipsoidSetting ellipsoid = (EllipsoidSetting) getItem(position);
        return ellipsoid.index < 256;
    }
	
	@Override
	public int getCount() {
		return this.coordSystemList.size();
	}

	/**
	 * Negative or too-large positions give null instead of an index exception; getView and
	 * isItemSelectable both read items through here.
	 */
	@Override
	public Object getItem(int index) {
		if (index < 0 || index >= this.coordSystemList.size()) {
			return null;
		}
		
		return this.coordSystemList.get(index);
	}

	@Override
	public View getView(final int positon, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A row is inflated only when no recycled view is passed in; the holder saved as its tag
		// lets later calls skip every findViewById lookup.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox)view.findViewById(R.id.checkButton_Value);
	        
	        holder.itemLayout = view.findViewById(R.id.grid_item_layout);
            // Set once per inflated row, so the listener checks selection state at press time
            // instead of capturing a position; returning true consumes the press.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!isSelectionMode() && longPressEnabled) {
						startSelectionMode(true);
						itemClickListener.onClick(view);
						return true;
					}
					return false;
				}
			});

			holder.nameText = (TextView) view.findViewById(R.id.textView_Name);
	        holder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
	        holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
	        holder.editButton = view.findViewById(R.id.button_Edit);
	        holder.deleteButton = view.findViewById(R.id.button_Delete);
	        holder.applyButton = view.findViewById(R.id.button_Apply);
	        
	        view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// For a position past the list end, getView returns null instead of a row.
		final EllipsoidSetting ellipsoid = (EllipsoidSetting) getItem(positon);
        if (ellipsoid == null)
        {
        	return null;
        }
        
        // The checkbox is shown only in selection mode and only for index 256 or above; every
        // other case hides it, so a recycled row does not keep a stale box.
        if (isSelectionMode() && ellipsoid.index >= 256) {
        	holder.checkBox.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.checkBox.setVisibility(View.GONE);
        }
        
        if (isSelectionMode())
        {
        	holder.checkBox.setChecked(isChecked(positon));
        }

		// The shared itemClickListener reads this tag to learn which row was tapped.
		holder.itemLayout.setTag(Integer.valueOf(positon));
		holder.itemLayout.setOnClickListener(itemClickListener);
        
		holder.nameText.setText(ellipsoid.getName());
		
		// Clearing first is required, because a recycled row would otherwise pile up label views
		// from items it showed earlier.
		holder.valueLayout.removeAllViews();
        CustomLabelTextView labelTextView0 = new CustomLabelTextView(context);
        labelTextView0.setLabel(TextFormat.format2("%s:%s", 
        		AppUtils.getStringRes(R.string.string_ellipsoid_axis),
        		TextFormat.formatDecimals(ellipsoid.getSemiMajorAxis(), 6, true)));
		holder.valueLayout.addView(labelTextView0);
        
        CustomLabelTextView labelTextView1 = new CustomLabelTextView(context);
        // With f = 1/invF, e2 = 2f − f². For invF = 300: 2/300 − 1/90000 ≈ 0.0066667 − 0.0000111 =
        // 0.0066556. A zero inverse flattening gives Infinity − Infinity, which is NaN.
        double dEccentricSquare = (2.0 / ellipsoid.getInverseFlattening()) - (1.0 / (ellipsoid.getInverseFlattening() * ellipsoid.getInverseFlattening()));
        labelTextView1.setTwoLabels(
        		TextFormat.format2("%s:%s", "1/f", TextFormat.formatDecimals(ellipsoid.getInverseFlattening(), 10, true)),
				TextFormat.format2("e2:%s", TextFormat.formatDecimals(dEccentricSquare, 12, true)));
		holder.valueLayout.addView(labelTextView1);
        
		if (selectedPosition == positon) {
			holder.buttonLayout.setVisibility(View.VISIBLE);
            // Entries at index 256 or above get edit and delete; lower indices hide both, leaving
            // apply as the only action.
            if (ellipsoid.index >= 256) {
	            holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != selectionListener) {
							selectionListener.onDelete();
						}
					}
				});

	            holder.editButton.setVisibility(View.VISIBLE);
				holder.editButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != selectionListener) {
							selectionListener.onEdit();
						}
					}
				});
            } else {
	            holder.deleteButton.setVisibility(View.GONE);
	            holder.editButton.setVisibility(View.GONE);
            }

			holder.applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != selectionListener) {
						selectionListener.onApply();
					}
				}
			});
		} else {
			// Dropping the listeners keeps a row that was once selected from firing actions for an
			// item it no longer shows.
			holder.buttonLayout.setVisibility(View.GONE);

			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.applyButton.setOnClickListener(null);
		}
		
		return view;
	}
}
