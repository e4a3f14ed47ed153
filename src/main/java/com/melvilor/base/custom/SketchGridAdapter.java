/*
 * Shows sketches in a grid, where a trailing empty sketch that is not selected is drawn as an add
 * tile instead of a sketch. The selected sketch is marked with a select icon and gets no click
 * listener. In selection mode, each other sketch shows a delete icon, which first makes that
 * sketch the selected position and then calls onDelete. A long press turns on selection mode.
 * startSelectionMode is overridden to refresh the grid, so every row rebinds with the new mode.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.cad.sketch.DrawSketchItemView;
import com.melvilor.cad.sketch.SketchContainer;

import java.util.ArrayList;

public class SketchGridAdapter extends SelectableListAdapter
{
    
    /**
     * Holds one row's views; the sketch view and the add, select and delete images are shown or
     * hidden on each bind.
     */
    public class SketchViewHolder
    {
        View                 itemLayout;
        DrawSketchItemView   sketchView;
        ImageView            deleteImage;
        ImageView            selectImage;
        ImageView            addImage;
    }
    
    private ArrayList<SketchContainer> 	sketchItems = null;

    public SketchGridAdapter(Context context, SelectionListener selectionListener, ArrayList<SketchContainer> listItem)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.sketchItems = listItem;
	}

	public int getCount()
	{
		return  sketchItems.size();
	}
	
	public Object getItem(int position)
	{
		if (position >= 0 && position < getCount())
		{
			return sketchItems.get(position);
		}
		else
		{
			return null;
		}
	}
	
	public View getView(final int position, View view, ViewGroup viewGroup)
	{
		SketchViewHolder ve = null;
		
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_sketch_item, null);
		
			ve = new SketchViewHolder();
			
			ve.itemLayout = view.findViewById(R.id.grid_item_layout);

			ve.itemLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View itemView)
				{
					// A long press on the selected sketch does nothing.
					if ((Integer)itemView.getTag() == getSelectedPosition())
                    {
                        return false;
                    }

                    // A long press on the last sketch while it is empty, which is the add tile,
                    // does nothing either.
                    if ((Integer)itemView.getTag() == sketchItems.size() - 1)
                    {
                        SketchContainer sketchContainer = (SketchContainer)getItem((Integer)itemView.getTag());
                        if (sketchContainer.isEmpty())
                        {
                            return false;
                        }
                    }

                    // Unlike the other grid adapters, no click is forwarded here, so the press
                    // only switches modes.
                    if (!isSelectionMode())
                    {
                        startSelectionMode(true);
                    }
					return false;
				}
			});

            ve.sketchView = (DrawSketchItemView) view.findViewById(R.id.drawSketchItemView);


            ve.deleteImage = (ImageView) view.findViewById(R.id.imageView_Delete);
            ve.selectImage = (ImageView) view.findViewById(R.id.imageView_Select);
            ve.addImage = (ImageView) view.findViewById(R.id.imageView_Add);
			view.setTag(ve);
		}
		else
		{
			ve = (SketchViewHolder)view.getTag();
		}
        ve.itemLayout.setTag(Integer.valueOf(position));
        // The listener is set on every bind, so a row that was selected earlier gets it back after
        // the branch below removed it.
        ve.itemLayout.setOnClickListener(itemClickListener);

        SketchContainer sketchContainer = (SketchContainer)getItem(position);

        // 显示草图
        ve.sketchView.setSketchItemManager(sketchContainer);

        // 未选中的最后一个空草图显示为添加按钮
        if ((getSelectedPosition() == position || !sketchContainer.isEmpty()) || position != sketchItems.size() - 1)
        {
            // The sketch shows unless the row is the last one, empty and not selected. For
            // example, with three sketches, the last one empty and position 0 selected, position 2
            // becomes the add tile; if position 2 is selected instead, it shows as a sketch.
            ve.sketchView.setVisibility(View.VISIBLE);
            ve.addImage.setVisibility(View.GONE);
            if (getSelectedPosition() == position){
                // The selected row loses its click listener and shows the select icon instead of
                // delete, so it offers no delete from the grid.
                ve.itemLayout.setOnClickListener(null);
                ve.selectImage.setVisibility(View.VISIBLE);
                ve.deleteImage.setVisibility(View.GONE);
            } else {
                    ve.selectImage.setVisibility(View.GONE);
                    ve.deleteImage.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            }
            // The delete listener is set only while the icon is visible, and it captures the final
            // position parameter.
            if (ve.deleteImage.getVisibility() == View.VISIBLE) {
                ve.deleteImage.setTag(Integer.valueOf(position));
                ve.deleteImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The delete callback carries no position, so this row is made the
                        // selected one first for the listener to read.
                        setSelectedPosition(position);
                        selectionListener.onDelete();
                    }
                });
            }
        }
        else {

            ve.sketchView.setVisibility(View.GONE);
            ve.selectImage.setVisibility(View.GONE);
            ve.deleteImage.setVisibility(View.GONE);
            ve.addImage.setVisibility(View.VISIBLE);
            // The add tile drops the delete listener; its click still goes through the item click
            // listener with its position tag.
            ve.deleteImage.setOnClickListener(null);
        }
		
		return view;
	}

    @Override
    public void  startSelectionMode(boolean enable)
    {
        // notifyDataSetChanged makes every visible row rebind, which shows or hides the delete
        // icons for the new mode.
        selectionMode = enable;
        this.notifyDataSetChanged();
    }

}
