/*
 * Binds a list of SlopeParams records to rows that show a name, a colour swatch, a show/hide
 * toggle and, when long press is enabled, a radio mark for the project's current layer. The
 * constructor keeps a reference to the list, so getCount and getItem read its current contents
 * each time the list view asks. Each clickable view in a row carries the row position as its tag.
 * The shared listeners below read that tag back to tell the SelectionListener which row was
 * touched: the display toggle reports onSelect and the radio mark reports onPositionChanged.
 * Selection mode, check state and the long-press switch come from SelectableListAdapter.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class CadLayerAdapter extends SelectableListAdapter
{
	private ArrayList<SlopeParams>	items					= null;

	public CadLayerAdapter(Context context, SelectionListener listener, ArrayList<SlopeParams> cadLines)
	{
		selectionListener = listener;
		this.context = context;
		items = cadLines;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions outside the list, negative ones included, give null instead of throwing.
		return ((position >= 0) && (position < items.size())) ? items.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayerHolder holder;
		View rowView = convertView;

		// reuse views
		if (convertView == null)
		{
			rowView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_cad_layer_item, null);

			// configure view holder
			holder = new LayerHolder();
			holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkButton_Value);
			holder.itemLayout = rowView.findViewById(R.id.grid_item_layout);
			// A long press on a row while not in selection mode, with long press enabled, starts
			// selection mode and then runs the normal item click on that same row view.
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
				public boolean onLongClick(View view)
				{
					if (!isSelectionMode())
                    {
                        if (longPressEnabled)
                        {
                            startSelectionMode(true);
                            itemClickListener.onClick(view);
                        }
                    }

					// Returning false leaves the long press unconsumed, so Android can still
					// deliver the ordinary click when the finger lifts.
					return false;
				}
			});

			holder.displayButton = (ImageView) rowView.findViewById(R.id.imageButton_Display);
			holder.lockButton = (ImageView) rowView.findViewById(R.id.imageButton_Lock);
            // The lock icon is hidden once at inflation and no bind step shows it again.
            holder.lockButton.setVisibility(View.GONE);
			holder.activatedButton = (ImageView) rowView.findViewById(R.id.imageButton_Activated);

			holder.layerNameView = (TextView) rowView.findViewById(R.id.textView_Layer_Name);

			holder.labelView = (TextView) rowView.findViewById(R.id.textView_Label);

			holder.styleButton = rowView.findViewById(R.id.imageButton_Style);

			holder.itemButtons = rowView.findViewById(R.id.linearLayout_ItemButton);
			holder.deleteButton = rowView.findViewById(R.id.button_Delete);
			holder.editButton = rowView.findViewById(R.id.button_Edit);
            holder.applyButton = rowView.findViewById(R.id.button_Apply);
            
			// Storing the holder on the row lets recycled rows skip the findViewById lookups.
			rowView.setTag(holder);
		}
		else
		{
			holder = (LayerHolder) rowView.getTag();
		}

		SlopeParams item = (SlopeParams) getItem(position);
		if (null == item)
		{
			return null;
		}

		// In selection mode the checkbox takes the place of the display and activation icons;
		// outside it, the activation icon appears only when long press is enabled.
		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
			holder.displayButton.setVisibility(View.GONE);
			holder.activatedButton.setVisibility(View.GONE);
		}
		else
		{
			holder.displayButton.setVisibility(View.VISIBLE);
			holder.activatedButton.setVisibility(longPressEnabled ? View.VISIBLE : View.GONE);
		}

		// The tag is rewritten on every bind because a recycled row may now stand for another
		// item, and the shared item click listener reads this tag to find it.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(itemClickListener);

		if (item.enabled)
		{
			holder.displayButton.setImageResource(R.drawable.icon_view_display);
		}
		else
		{
			holder.displayButton.setImageResource(R.drawable.icon_view_hide);
		}
		holder.displayButton.setTag(position);
		holder.displayButton.setOnClickListener(displayClickListener);

		if (longPressEnabled)
		{
			// The name comparison ignores case, so a layer named "road" is marked active when the
			// current layer is "ROAD".
			if (ProjectDatabase.getInstance().getCurrentLayerName().equalsIgnoreCase(item.name))
			{
				holder.activatedButton.setImageResource(R.drawable.icon_radio_selected);
			}
			else
			{
				holder.activatedButton.setImageResource(R.drawable.icon_radio_unselect);
			}
			holder.activatedButton.setTag(position);
			holder.activatedButton.setOnClickListener(activateClickListener);
		}

		holder.layerNameView.setText(item.name);
        
        // A swatch in the same colour as the background would be invisible, so it takes the
        // foreground colour instead. For example, a layer whose colour equals the background
        // colour is painted in the foreground colour.
        int colorItem = item.color;
        if (colorItem == SoftwareSettings.getInstance().getBackgroundColor())
        {
            colorItem = SoftwareSettings.getInstance().getForegroundColor();
        }
		holder.styleButton.setBackgroundColor(colorItem);

		return rowView;
	}

    /**
     * Reads the position tag that getView set on the display toggle and passes it to onSelect;
     * nothing happens while no listener is set.
     */
    protected View.OnClickListener displayClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (selectionListener != null)
            {
                selectionListener.onSelect((Integer) v.getTag());
            }
        }
    };

    protected View.OnClickListener lockClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (selectionListener != null)
            {
                selectionListener.onItemChecked((Integer) v.getTag());
            }
        }
    };

    /**
     * Passes the tapped radio mark's position tag to onPositionChanged.
     */
    protected View.OnClickListener activateClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (selectionListener != null)
            {
                selectionListener.onPositionChanged((Integer) v.getTag());
            }
        }
    };

	/**
	 * Caches the child views of one inflated row so that rebinding only updates their content.
	 */
	public class LayerHolder
	{
		CheckBox					checkBox;
		View						itemLayout;
		ImageView					displayButton;
		ImageView					lockButton;
		ImageView					activatedButton;
		TextView					layerNameView;
		TextView					labelView;
		View						styleButton;
		View						itemButtons;
		View						deleteButton;
		View						editButton;
        View                        placeholderView;
        View                        applyButton;
	}
}
