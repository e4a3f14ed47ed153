/*
 * Lists StyledEntityList layers in the shared row layout. Each row shows the name, with the
 * description in parentheses when there is one, and the style name, optionally followed by a
 * record count. A label line shows the primary and secondary entity text, or a "none" string when
 * either is empty. Selection mode, check state and row clicks come from BaseListAdapter. The row
 * at selectedPosition gets delete and edit buttons plus two buttons relabeled move up and move
 * down, wired to onMoveUp and onApply.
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

import app.entity.table.EntityLayer;
import app.survey.model2.StyledEntityList;

import java.util.ArrayList;

public class GisEntityListAdapter extends BaseListAdapter
{
	private ArrayList<StyledEntityList> 	entities = null;
	
	/**
	 * Off by default; when on, each bind asks EntityLayer for the layer's record count.
	 */
	private boolean		showCount = false;
	
	public GisEntityListAdapter(Context context, SelectionListener listener, ArrayList<StyledEntityList> entities) 
	{
		selectionListener = listener;
		this.context = context;
		this.entities = entities;
	}
	
	// override those functions
	@Override
	public int getCount() 
	{
		return entities.size();
	}

	@Override
	public Object getItem(int i) 
	{
		if (i < 0 || i >= entities.size())
		{
			return null;
		}
		else
		{
			return entities.get(i);
		}
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewgroup) 
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			// 导入布局并初始化
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			viewHolder = new ViewHolder();
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = (View) convertView.findViewById(R.id.grid_item_layout);
			// Outside selection mode, and when long press is enabled, it turns selection mode on
			// and sends the view to itemClickListener, which toggles this row.
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (!isSelectionMode())
					{
						if (longPressEnabled)
						{
							startSelectionMode(true);
							itemClickListener.onClick(v);
						}
					}
					return false;
				}
				
			});
			
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
			viewHolder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);
			viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
			viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
			viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
			viewHolder.shareButton = convertView.findViewById(R.id.button_Share);
			viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

			// Done once at inflation: the share and apply blocks are hidden and their captions
			// become move up and move down, which a recycled view keeps.
			convertView.findViewById(R.id.linearLayout_Share).setVisibility(View.GONE);
			convertView.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.textView_Share)).setText(R.string.button_move_up);
			((TextView) convertView.findViewById(R.id.textView_Apply)).setText(R.string.button_move_down);

			convertView.setTag(viewHolder);
		}
		else
		{
			// 通过Tag找到缓存的布局
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every row shows a checkbox in selection mode, since no rows are excluded.
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(i));
		}

		viewHolder.itemLayout.setTag(Integer.valueOf(i));
		viewHolder.itemLayout.setOnClickListener(this.itemClickListener);
		
		StyledEntityList entity = (StyledEntityList)getItem(i);
		// Null only for an out-of-range position.
		if(null == entity)
		{
			return null;
		}

		// Label views left over from the recycled row's previous layer are removed.
		viewHolder.valueLayout.removeAllViews();
		
		// 名称
		if (entity.getDescription().isEmpty())
		{
			viewHolder.nameText.setText(entity.getName());
		}
		else
		{
			viewHolder.nameText.setText(TextFormat.format2("%s(%s)", entity.getName(), entity.getDescription()));
		}

		// 说明
		int nEntityCount = this.showCount?EntityLayer.getInstance().getRecordCount(entity):0;
		if (nEntityCount > 0)
		{
			viewHolder.labelText.setText(TextFormat.format2("%s:%d", entity.getStyle().getName(), nEntityCount));
		}
		else
		{
			viewHolder.labelText.setText(entity.getStyle().getName());
		}

		// 创建子视图
		{
			// An empty entity text falls back to the "none" string so the label is never blank
			// after its colon.
			String strLabel1 = entity.getPrimaryEntityText();
			if (strLabel1.isEmpty())
			{
				strLabel1 = AppUtils.getStringRes(R.string.string_none);
			}
			
			String strLabel2 = entity.getSecondaryEntityText();
			if (strLabel2.isEmpty())
			{
				strLabel2 = AppUtils.getStringRes(R.string.string_none);
			}
			
			CustomLabelTextView labelTextView = new CustomLabelTextView(context);
			labelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_gis_entity_label1), strLabel1),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_gis_entity_label2), strLabel2));
			
			viewHolder.valueLayout.addView(labelTextView);
		}

		if (this.selectedPosition == i)
		{
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 根据按钮ID处理相应的操作
					if (selectionListener != null)
					{
						selectionListener.onDelete();
					}
				}
			});
			viewHolder.editButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 根据按钮ID处理相应的操作
					if (selectionListener != null)
					{
						selectionListener.onEdit();
					}
				}
			});
			
			// Move up is hidden on the first row and move down on the last. With 3 rows, row 0
			// shows only down, row 2 only up and row 1 both; a single row shows neither.
			if (i != 0)
			{
				viewHolder.shareButton.setVisibility(View.VISIBLE);
				viewHolder.shareButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// 根据按钮ID处理相应的操作
						if (selectionListener != null)
						{
							selectionListener.onMoveUp();
						}
					}
				});
			}
			else
			{
				viewHolder.shareButton.setVisibility(View.GONE);
			}
			
			if (i != getCount() -1)
			{
				viewHolder.applyButton.setVisibility(View.VISIBLE);
				viewHolder.applyButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// 根据按钮ID处理相应的操作
						if (selectionListener != null)
						{
							selectionListener.onApply();
						}
					}
				});
			}
			else
			{
				viewHolder.applyButton.setVisibility(View.GONE);
			}
		}
		else
		{
			// Clearing all four listeners stops a recycled row's hidden buttons from acting on
			// another layer.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * The setting applies on the next bind; call refresh to redraw rows already on screen.
	 */
	public void setShowCount(boolean showCount)
	{
		this.showCount = showCount;
	}
}
