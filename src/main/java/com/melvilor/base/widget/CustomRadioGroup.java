/*
 * Lays out RadioButtons in a grid with rowCount buttons per row, and keeps one selection as an
 * index into two parallel lists: the buttons and their ids. Clicks and the select methods only set
 * selectedIndex and request a layout. onLayout then checks the button at that index and unchecks
 * the rest, which keeps the buttons mutually exclusive. The listener, if set, gets the selected
 * text and id on clicks and on selectById.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class CustomRadioGroup extends ViewGroup implements View.OnClickListener {
	/**
	 * Buttons per row, which is the grid's column count. setRowCount ignores values below 1, which
	 * keeps layout and measure from dividing by zero.
	 */
	private int					rowCount		=	1;

	/**
	 * Index into buttons and ids; -1 means nothing is selected.
	 */
	private int					selectedIndex	= -1;
							
	/**
	 * Same length and order as ids. Each button's tag holds its own index, which onClick reads
	 * back as the new selection.
	 */
	private	List<RadioButton>		buttons		= new ArrayList<>();
										
	private List<Integer>			ids			= new ArrayList<>();
													
	private OnCheckedChangeListener listener		= null;
										
	private boolean					enabled			=	true;

	public CustomRadioGroup(Context context) {
		super(context);
	}

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void dispatchCheckedChange() {
		boolean query = false;
		if (selectedIndex > -1 && selectedIndex < ids.size()) {
			query = true;
		}
		// Nothing is reported without a listener, or while the index is out of range, e.g. after
		// clearItems.
		if (null != listener && query) {
			String strText = buttons.get(selectedIndex).getText().toString();
			listener.onCheckedChanged(this, strText, ids.get(selectedIndex));
		}
	}

	private void setButtonChecked(View view, boolean checked) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setChecked(checked);
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(View group, String text, int nId);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		listener = l;
	}

	public void setRowCount(int nCount) {
		if (nCount > 0) {
			rowCount = nCount;
		}
	}

	/**
	 * The default id is the current item count. Ids therefore run 0, 1, 2... only while
	 * addItemWithId is not mixed in; otherwise they can repeat.
	 */
	public void addItem(String strText) { addItemWithId(strText, ids.size()); }
	
	public void addItemWithId(String strText, int nId) {
		if (null == strText)
		{
			return;
		}
		
		RadioButton rdButton = new RadioButton(getContext());
		rdButton.setLayoutParams(new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT));
		rdButton.setText(strText);
		rdButton.setTag(buttons.size());
		rdButton.setOnClickListener(this);
		// New buttons take the group's current enabled state, so setEnabled also covers items
		// added later.
		rdButton.setEnabled(this.enabled);

		buttons.add(rdButton);
		ids.add(nId);
		addView(rdButton);
		requestLayout();
	}

	public void clearItems() {
		ids.clear();
		buttons.clear();
		selectedIndex = -1;
		removeAllViews();
		requestLayout();
	}

	public boolean removeItem(String strRemoveText, int nId) {
		if (null == strRemoveText)
		{
			return false;
		}
		int len = ids.size();
		for(int i = 0; i < len; ++i)
		{
			// An item is removed only when both label and id match, and only the first match. Tags
			// on later buttons are renumbered to their new indices.
			if (buttons.get(i).getText().toString().equals(strRemoveText)
					&& ids.get(i) == nId) {
				buttons.remove(i);
				ids.remove(i);
				removeViewAt(i);
				for (int j = i; j < buttons.size(); ++j) {
					buttons.get(j).setTag(j);
				}
				// Keeps the selection on the same item: removing index 1 while 3 is selected moves
				// the selection to 2. Removing the selected item clears the selection.
				if (selectedIndex == i) {
					selectedIndex = -1;
				} else if (selectedIndex > i) {
					--selectedIndex;
				}
				requestLayout();
				return true;
			}
		}
		return false;
	}

	public boolean selectById(int id) {
		boolean result = false;
		int nSize = ids.size();
		for(int i = 0; i < nSize; ++i)
		{
			if (ids.get(i) == id) {
				buttons.get(i).setChecked(true);
				selectedIndex = i;
				requestLayout();
				dispatchCheckedChange();

				result	=	true;
				break;
			}
		}
		// With no matching id the first button is selected instead, so this returns false only for
		// an empty group.
		if (!result) {
			if (buttons.size() > 0) {
				buttons.get(0).setChecked(true);
				selectedIndex = 0;
				result = true;
				requestLayout();

				dispatchCheckedChange();
			}
		}

		return result;
	}

	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs){
	    return new MarginLayoutParams(getContext(), attrs);
	}
	
	public int getSelectedId() {
		if (selectedIndex <= -1 || selectedIndex >= ids.size()) {
			return -1;
		}
		return ids.get(selectedIndex);
	}
	
	public String getSelectedLabel() {
		if (selectedIndex <= -1 || selectedIndex >= ids.size()) {
			return "";
		}
		return buttons.get(selectedIndex).getText().toString();
	}
	
	public int getSize() {
		if (null == ids) {
			return 0;
		}
		else {
			return ids.size();
		}

	}

	public boolean selectByIndex(int index)
	{
		// Unlike selectById and clicks, this does not notify the listener.
		if (index >= 0 && index < buttons.size())
		{
			buttons.get(index).setChecked(true);
			selectedIndex = index;

			requestLayout();
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof RadioButton) {
			selectedIndex = (Integer)v.getTag();
			requestLayout();

			dispatchCheckedChange();
		}
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,	int arg4) {
		int count = getChildCount();
		// Cells are equal shares of the width. A width of 600 with rowCount 3 gives 200 px cells,
		// so child 4 goes to column 1, row 1, at x = 200 + leftMargin and y = childHeight +
		// topMargin.
		int width = getWidth() / rowCount;
		int itemWidth = width;
		
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof RadioButton) {
				setButtonChecked(view, i == selectedIndex);
				MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
				int childWidth = view.getMeasuredWidth();
				childWidth = itemWidth + lp.leftMargin + lp.rightMargin;
				int childHeight = view.getMeasuredHeight();
				childHeight = childHeight + lp.topMargin + lp.bottomMargin;

				int x = (i % rowCount) * itemWidth + lp.leftMargin;
				int y = (i / rowCount) * childHeight + lp.topMargin;
				view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int arg0, int arg1) {
		super.onMeasure(arg0, arg1);
		int widthMode = MeasureSpec.getMode(arg0);
		int heightMode = MeasureSpec.getMode(arg1);
		int widthSize = MeasureSpec.getSize(arg0);
		int heightSize = MeasureSpec.getSize(arg1);
		
		measureChildren(arg0, arg1);

		int realWidth = 0;
		int realHeight = 0;
		int count = getChildCount();
		int itemWidth = 0;
		// All cells are sized from the first child, and rows round up, so 5 items with rowCount 2
		// need (5 + 1) / 2 = 3 rows.
		if (count > 0) {
			View view = getChildAt(0);
			measureChild(view, arg0, arg1);
			MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
			itemWidth = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int itemHieght = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			realWidth = itemWidth * rowCount;
			realHeight = itemHieght * ((getChildCount() + rowCount - 1) / rowCount);
		}

		// Only an EXACTLY spec is kept as given; AT_MOST and UNSPECIFIED both take the content
		// size.
		if (widthMode != MeasureSpec.EXACTLY) {
			widthSize = realWidth;
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			heightSize = realHeight;
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;

		for (RadioButton rdButton : buttons) {
			rdButton.setEnabled(this.enabled);
		}
		requestLayout();
	}
}
