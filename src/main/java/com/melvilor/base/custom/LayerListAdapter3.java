/*
 * Binds a list of WfsLayer objects to rows showing a visibility icon, a lock icon, the layer name,
 * a color swatch and, on the selected row, an edit, delete and apply bar. In selection mode a
 * check box replaces the visibility and lock icons. Taps on those two icons go through shared
 * listeners that read the row position from the view's tag and call onDisplayClick or
 * onItemChecked on the SelectionListener. A long press outside selection mode, when
 * longPressEnabled is set, starts selection mode and forwards the press to itemClickListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.layer.wfs.WfsLayer;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class LayerListAdapter3 extends SelectableListAdapter
{
	private ArrayList<WfsLayer>		layers		= null;

	public LayerListAdapter3(Context context, SelectionListener selectionListener, ArrayList<WfsLayer> layers)
	{
		this.selectionListener		= selectionListener;
		this.context	= context;
		this.layers		= layers;
	}
	
	@Override
	public int getCount()
	{
		return layers.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position >= 0 && position < layers.size())
		{
			return layers.get(position);
		}
		
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view					= convertView;
		LayerViewHolder viewHolder		= null;
		if(null == view)
		{
			//通过LayoutInflater实例化布局
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_cad_layer_item, null);
			
			viewHolder				= new LayerViewHolder();
			viewHolder.checkBox		= (CheckBox)view.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout		= view.findViewById(R.id.grid_item_layout);
			// Registered once per inflated row; it reads the position tag that getView refreshes
			// on every bind, and returns false so the press is not consumed.
			viewHolder.itemLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (!isSelectionMode() && longPressEnabled)
					{
						// for start select mode
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					return false;
				}
			});
			viewHolder.displayButton	= (ImageView)view.findViewById(R.id.imageButton_Display);
			viewHolder.lockButton		= (ImageView)view.findViewById(R.id.imageButton_Lock);
			viewHolder.layerNameView	= (TextView)view.findViewById(R.id.textView_Layer_Name);
			viewHolder.labelView		= (TextView)view.findViewById(R.id.textView_Label);
			viewHolder.styleButton		= view.findViewById(R.id.imageButton_Style);

			viewHolder.buttonBar		= view.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.editButton		= view.findViewById(R.id.button_Edit);
			viewHolder.deleteButton		= view.findViewById(R.id.button_Delete);
			viewHolder.applyButton		= view.findViewById(R.id.button_Apply);
			
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (LayerViewHolder)view.getTag();
		}
		
		// An out-of-range position gives a null item, and the method then returns null instead of
		// a view.
		WfsLayer layer = (WfsLayer) getItem(position);
		if (layer == null)
		{
			return null;
		}
		
		// show check box
		viewHolder.checkBox.setVisibility((isSelectionMode()) ? View.VISIBLE : View.GONE);		
		// In selection mode the check box takes the icons' place, so both icons are hidden there
		// and shown again outside it.
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(position));
			
			// layer display 
			viewHolder.displayButton.setVisibility(View.GONE);
			viewHolder.lockButton.setVisibility(View.GONE);
		}
		else
		{
			// layer display 
			viewHolder.displayButton.setVisibility(View.VISIBLE);
			viewHolder.lockButton.setVisibility(View.VISIBLE);
		}
		
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		// layer display 
		if (layer.isVisible())
		{
			// The eye icon mirrors isVisible: the display drawable when visible, the hide drawable
			// otherwise.
			viewHolder.displayButton.setImageResource(R.drawable.icon_view_display);
		}
		else
		{
			viewHolder.displayButton.setImageResource(R.drawable.icon_view_hide);
		}
		// displayClickListener casts this tag to Integer, so the tag must be set before the
		// listener can fire.
		viewHolder.displayButton.setTag(position);
		viewHolder.displayButton.setOnClickListener(displayClickListener);
		
		// layer lock 
		if (layer.isSelectable())
		{
			// isSelectable true shows the unlock icon and false the lock icon; tapping it reaches
			// onItemChecked through lockClickListener.
			viewHolder.lockButton.setImageResource(R.drawable.icon_view_unlock);
		}
		else
		{
			viewHolder.lockButton.setImageResource(R.drawable.icon_view_lock);
		}
		viewHolder.lockButton.setTag(position);
		viewHolder.lockButton.setOnClickListener(lockClickListener);

		// name
		viewHolder.layerNameView.setText(layer.getName());

		// style
		int nColorValue	= layer.getColor();
		// A layer whose color equals the settings' background color is drawn in the foreground
		// color instead, so its swatch does not blend into the background.
		if (layer.getColor() == SoftwareSettings.getInstance().getBackgroundColor())
		{
			nColorValue	= SoftwareSettings.getInstance().getForegroundColor();
		}
		
		viewHolder.styleButton.setBackgroundColor(nColorValue);

		// show button
		if (selectedPosition == position)
		{
			// Only the row equal to selectedPosition shows the bar; delete and edit are made
			// visible, while the apply button's visibility is left as the layout sets it.
			viewHolder.buttonBar.setVisibility(View.VISIBLE);
			// show delete button
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			viewHolder.deleteButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (selectionListener != null)
					{
						selectionListener.onDelete();
					}
				}
			});
			
			// show edit button
			viewHolder.editButton.setVisibility(View.VISIBLE);
			viewHolder.editButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (selectionListener != null)
					{
						selectionListener.onEdit();
					}
				}
			});
			
			viewHolder.applyButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (selectionListener != null)
					{
						selectionListener.onApply();
					}
				}
			});
		}
		else
		{
			// Listeners are dropped so a recycled, unselected row cannot trigger actions for the
			// selected one.
			viewHolder.buttonBar.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}
		
		return view;
	}
	
	/**
	 * Caches the row's views in the view's tag so they are looked up once per inflated row.
	 */
	public class LayerViewHolder
	{
		CheckBox	checkBox;
		View		itemLayout;
		ImageView	displayButton;
		ImageView	lockButton;
		TextView 	layerNameView;
		TextView 	labelView;
		View		styleButton;
		
		View	editButton;
		View 	deleteButton;
		View	shareButton;
		View 	applyButton;
		View	buttonBar;
	}
	
	/**
	 * Shared by every row; the position comes from the tag set in getView, not from the listener
	 * itself.
	 */
	protected OnClickListener displayClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (selectionListener != null)
			{
				selectionListener.onDisplayClick((Integer)view.getTag());
			}
		}
	};
	
	/**
	 * The lock icon reports through onItemChecked with the row position, the callback that carries
	 * the lock toggle.
	 */
	protected OnClickListener lockClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (selectionListener != null)
			{
				selectionListener.onItemChecked((Integer)view.getTag());				
			}
		}
	};
}
