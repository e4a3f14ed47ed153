/*
 * Holds the selection logic shared by the list adapters. There is a single "selected" row, which
 * subclasses draw with action buttons, and a selection mode in which rows are checked one at a
 * time or, when multiSelect is on, as a contiguous range. Check state is kept twice: checkedStates
 * by position, and checkedIds in the order rows were checked. The mutators update both lists
 * together and mostly end with notifyDataSetChanged and a listener call. Subclasses supply
 * getCount, getItem and getView, tag each row's item view with its position and attach
 * itemClickListener. They may override isItemSelectable to exclude rows.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseAdapter {
    /**
     * Only setMultiSelect sets this, and startSelectionMode resets it to false, so range selection
     * has to be switched on after selection mode is entered.
     */
    private boolean						multiSelect = false;
    

	// 是否可选择
	protected boolean					selectable=true;

	// 当前选择的项的位置
	protected int						selectedPosition=-1;
	
	// 允许长按 触发选择
	protected boolean					longPressEnabled=true;

	// 是否是选择模式（出现选择清单）
	protected boolean					selectionMode=false;
	
	// 选择状态列表
	protected ArrayList<Boolean>		checkedStates=new ArrayList<Boolean>();
	/**
	 * Holds the same checked positions as checkedStates, but in the order they were checked. Its
	 * first entry is the anchor for range selection in toggleItem. checkedStates may be shorter
	 * than getCount; a position it does not reach counts as unchecked.
	 */
	protected ArrayList<Integer>		checkedIds=new ArrayList<Integer>();

	
	/**
	 * Views are looked up once per inflated row and kept in the row's tag. Each subclass fills
	 * only the fields its layout uses, and the rest stay null.
	 */
	public class ViewHolder {
		CheckBox		checkBox;
		View			itemLayout;
		ImageView		icon;
		TextView		nameText;
		TextView 		labelText;
		LinearLayout	valueLayout;
		View 			buttonLayout;
		View			editButton;
		View			shareButton;
		View			deleteButton;
		View			applyButton;
	};
	
	/*
	 * 事件回调
	 */
	public interface SelectionListener extends com.melvilor.base.custom.SelectionListener {
		void onItemChecked(int checkedCount);

		void onSelectionModeChanged();

		void onPositionSelected(int position);

		void onEdit();

		void onDelete();

		void onApply();

		void onMoveUp();

		void onItemClick(int index);

		void onSelectionChanged();

		void onPositionChanged(int position);
	}

	/** The listener of the adapters whose rows carry action buttons (edit, share, delete, apply). */
	public interface ItemActionListener extends SelectionListener {
	}

	// 界面列表使用的上下文
	protected Context					context;
	

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
	/**
	 * Subclasses attach this to each row. The position comes from the view's Integer tag, so an
	 * untagged view would fail the unboxing. In selection mode it toggles that position; otherwise
	 * it reports getItemId(position), which equals the position unless a subclass overrides
	 * getItemId.
	 */
	protected View.OnClickListener	itemClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			if (BaseListAdapter.this.isSelectionMode())
			{
				toggleItem((Integer)v.getTag());
			}
			else
			{
				if (selectionListener != null)
				{
					selectionListener.onItemClick((int)BaseListAdapter.this.getItemId((Integer)v.getTag()));
				}
			}
		}
	};
	
	// 回调
	protected com.melvilor.base.custom.SelectionListener	selectionListener = null;
	
	
	public int countChecked() 
	{
		int count = 0;
		// Only positions below getCount are counted, so entries left over from a longer list are
		// ignored.
		for (int i = 0; i < getCount() && i < checkedStates.size(); i++)
		{
			if (checkedStates.get(i))
			{
				count++;
			}
		}

		return count;
	}

	// 返回选择的 ID（序列号/位置）
	public ArrayList<Integer>	getCheckedItemIds()
	{
		ArrayList<Integer>	idList = new ArrayList<Integer>();
		
		// Outside selection mode the result is empty even if setChecked stored entries. Inside it,
		// checkedIds is preferred because it keeps the checking order; scanning checkedStates is
		// the fallback.
		if (isSelectionMode())
		{
			if (!checkedIds.isEmpty())
			{
				idList.addAll(checkedIds);
			}
			else
			{
				for (int i=0; i<getCount() && i<checkedStates.size() ; ++i)
				{
					if (checkedStates.get(i))
					{
						idList.add((int)getItemId(i));
					}
				}
			}
		}
		
		return idList;
	}
	
	// 返回当前选择的项目位置(-1 表示无选择)
	public int getSelectedPosition()
	{
		return selectedPosition;
	}

	// 是否是选择（编辑）模式
	public boolean isSelectionMode()
	{
		return selectionMode;
	}

	public boolean isAllChecked()
	{
		// A state list shorter than the data, or an empty one, counts as not all checked. For
		// example, with 3 rows where row 1 is excluded, states [true,false,true] return true.
		if (checkedStates.size() < getCount() || 0 >= checkedStates.size())
		{
			return false;
		}

		for (int i = 0; i < getCount() && i < checkedStates.size(); i++)
		{
			if (isItemSelectable(i))
			{
				continue;
			}

			if (!checkedStates.get(i))
			{
				return false;
			}
		}
		
		return true;
	}
	
	public boolean isChecked(int index)
	{
		if (index >= checkedStates.size())
		{
			return false;
		}
		else
		{
			return checkedStates.get(index);
		}
	}

	public void toggleItem(int position) 
	{
		// A negative or excluded position changes nothing and triggers only a redraw, with no
		// listener call.
		if (position < 0 || isItemSelectable(position))
		{
			notifyDataSetChanged();
			return;
		}
	
		if (multiSelect)
		{
			int firstId = -1;

			ArrayList<Integer>	idList = getCheckedItemIds();
			if (idList.size() > 0)
			{
				// The anchor is the first checked id passed through getItemId; since getItemId
				// returns the position here, it is the first position checked.
				firstId = (int)getItemId(idList.get(0));
			}
			
			// Pressing the anchor row again drops to the single toggle below, which unchecks it.
			if (firstId == position)
			{
				firstId = -1;
			}
			
			// 连续选择：从第一个已选项到当前项
			if (firstId >= 0)
			{
				// Both lists are rebuilt to cover the range from anchor to position. For example,
				// anchor 2 and position 5 give states [f,f,t,t,t,t] and ids 2,3,4,5.
				checkedStates.clear();
				checkedIds.clear();
				
				for (int i = 0; i < Math.min(position, firstId); i++)
				{
					checkedStates.add(false);
				}
				for (int i = Math.min(position, firstId); i <= Math.max(position, firstId); i++)
				{
					checkedStates.add(true);
					
					int id = i;
					if (position < firstId)
					{
						// When the position is before the anchor, ids run from the anchor down.
						// For example, position 1 and anchor 4 give i=1..4 and ids 4,3,2,1, so the
						// anchor stays first.
						id = position + firstId - i;
					}
					
					checkedIds.add(id);
				}
				
				
				notifyDataSetChanged();

			    // 调用回调方法
			    if (selectionListener != null) 
			    {
			        selectionListener.onSelectionChanged();
			    }
				return;
			}
		}

		// If the list is too short it is padded with false and the toggled slot becomes true. For
		// example, size 2 and position 4 append false, false, true.
		if (position < checkedStates.size()) 
		{
		    checkedStates.set(position, !checkedStates.get(position));
		} 
		else 
		{
		    // 如果位置超出列表大小，扩展列表并添加适当的默认值
		    for (int i = checkedStates.size(); i < position; i++) 
		    {
		        checkedStates.add(false);
		    }
		    
		    checkedStates.add(true);
		}
		// checkedIds follows the new state: the position is appended when checked and removed when
		// unchecked.
		if (checkedStates.get(position))
		{
			checkedIds.add(position);
		}
		else
		{
			checkedIds.remove(Integer.valueOf(position));
		}
		notifyDataSetChanged();

	    // 调用回调方法
	    if (selectionListener != null) 
	    {
	        selectionListener.onSelectionChanged();
	    }
	}
	
	public void selectAll(boolean checked)
	{
		// The check state is rebuilt from scratch. With true, every row not excluded is marked;
		// with false, both lists stay empty. It always redraws and fires onSelectionChanged.
		checkedStates.clear();
		checkedIds.clear();
		
		if (checked)
		{
			for (int i = 0; i < getCount(); i++)
			{
				if (isItemSelectable(i))
				{
					checkedStates.add(false);
				}
				else
				{
					checkedStates.add(true);
					checkedIds.add(i);
				}
			}
		}
		
		notifyDataSetChanged();

	    // 调用回调方法
	    if (selectionListener != null) 
	    {
	        selectionListener.onSelectionChanged();
	    }
	}
	
	public void startSelectionMode(boolean enable)
	{
		// Clearing selectedPosition also clears the checks, and selectAll(false) then fires
		// onSelectionChanged before onSelectionModeChanged. Passing false leaves selection mode by
		// the same path.
		multiSelect = false;
		selectionMode = enable;
		setSelectedPosition(-1);
		selectAll(false);

	    // 调用回调方法
	    if (selectionListener != null) 
	    {
	        selectionListener.onSelectionModeChanged();
	    }
	}
	
	public void setSelectionListener(SelectionListener listener)
	{
		selectionListener = listener;
	}
	
	public void setLongPressEnabled(boolean enabled)
	{
		longPressEnabled = enabled;
	}

	public void setSelectable(boolean enabled)
	{
		selectable = enabled;
	}
	
	public void setChecked(int position, boolean isCheck)
	{
		// Unlike toggleItem, this does not check isItemSelectable or selection mode and does not
		// redraw or notify; the caller must refresh.
		if (position < checkedStates.size()) 
		{
		    checkedStates.set(position, isCheck);
		} 
		else 
		{
		    // 如果位置超出列表大小，扩展列表并添加适当的默认值
		    for (int i = checkedStates.size(); i < position; i++) 
		    {
		        checkedStates.add(false);
		    }
		    
		    checkedStates.add(isCheck);
		}
		
		if (checkedStates.get(position))
		{
			if (!checkedIds.contains(position))
			{
				checkedIds.add(position);
			}
		}
		else
		{
			if (checkedIds.contains(position))
			{
				checkedIds.remove(Integer.valueOf(position));
			}
		}
	}
	
	public void setSelectedPosition(int position)
	{
		selectedPosition = position;
		
		// Changing the selected row also discards all check state.
		checkedStates.clear();
		checkedIds.clear();

		notifyDataSetChanged();
	}

	public void setSelectedIndex(int position)
	{
		setSelectedPosition(position);
	}

	public int getSelectedIndex()
	{
		return getSelectedPosition();
	}

	// 以下方法根据需要子类实现
	// 返回 true 表示该项不参与选择
	public boolean isItemSelectable(int position)
	{
		// The default lets every row be checked; a subclass returns true for rows to exclude.
		return false;
	}
	   
	@Override
	public long getItemId(int position) 
	{
		// The id is the position. itemClickListener and getCheckedItemIds both go through it.
		return position;
	}

	// ---- the same operations under the names the screens call them by ----

	public boolean isSelectMode()
	{
		return isSelectionMode();
	}

	public void setSelectPosition(int position)
	{
		setSelectedPosition(position);
	}

	public void setSelected(int position)
	{
		setSelectedPosition(position);
	}

	public void toggleSelection(int position)
	{
		toggleItem(position);
	}

	public ArrayList<Integer> getCheckedList()
	{
		return getCheckedItemIds();
	}

	public ArrayList<Integer> getSelectedPositions()
	{
		return getCheckedItemIds();
	}

	public int[] getSelectedIndexes()
	{
		// Copies the checked ids into a plain array; it is empty outside selection mode.
		ArrayList<Integer> ids = getCheckedItemIds();
		int[] indexes = new int[ids.size()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = ids.get(i);
		return indexes;
	}

	public void setSelectMode(boolean enable)
	{
		startSelectionMode(enable);
	}

	public void setCheckEnabled(boolean enabled)
	{
		setSelectable(enabled);
	}

	public void refresh()
	{
		notifyDataSetChanged();
	}

	public void notifyChanged()
	{
		notifyDataSetChanged();
	}
}
