package com.melvilor.base.widget;

import android.view.View;

/**
 * Callback for clicks on a list row, reporting the row's view and its position.
 */
public interface ItemClickListener
{

	/**
	 * Called when the user clicks on a list item.
	 *
	 *@param view
	 *            View The view of the clicked item.
	 * @param position
	 *            int The position of the item.
	 */
	void onItemClick(View view, int position);

}
