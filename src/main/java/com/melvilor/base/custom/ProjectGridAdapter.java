/*
 * Shows a list of project file entries in a grid, and can reorder that list in place in four ways
 * selected by a sort mode. Each sort moves entries flagged isValid to the front as a separately
 * sorted block, sorts the rest with the same comparator, then refreshes the views. getView binds
 * name, display path, folder and short name, shows a pin icon from the same flag, and reports pin
 * taps through onSetTop with the row's position. The selected row shows open, share and delete
 * buttons that call the selection listener.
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
import com.melvilor.base.FileStorageUtils;
import com.melvilor.project.ProjectFileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProjectGridAdapter extends SelectableListAdapter {
	/**
	 * Despite the name, this orders entries by their extension string, ascending; a null extension
	 * makes compareTo throw.
	 */
	private class DateAscComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			ProjectFileInfo fileInfo_lhs = (ProjectFileInfo) lhs;
			ProjectFileInfo fileInfo_rhs = (ProjectFileInfo) rhs;

			return fileInfo_lhs.extension.compareTo(fileInfo_rhs.extension);
		}
	}

	/**
	 * Reverse of the ascending extension order: arguments are swapped before comparing.
	 */
	private class DateDescComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			ProjectFileInfo fileInfo_lhs = (ProjectFileInfo) lhs;
			ProjectFileInfo fileInfo_rhs = (ProjectFileInfo) rhs;

			return fileInfo_rhs.extension.compareTo(fileInfo_lhs.extension);
		}
	}

	/**
	 * Plain String order on name, so case matters: uppercase letters sort before lowercase.
	 */
	private class NameAscComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			ProjectFileInfo fileInfo_lhs = (ProjectFileInfo) lhs;
			ProjectFileInfo fileInfo_rhs = (ProjectFileInfo) rhs;

			return fileInfo_lhs.name.compareTo(fileInfo_rhs.name);
		}
	}

	/**
	 * Name order reversed by swapping the operands.
	 */
	private class NameDescComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			ProjectFileInfo fileInfo_lhs = (ProjectFileInfo) lhs;
			ProjectFileInfo fileInfo_rhs = (ProjectFileInfo) rhs;

			return fileInfo_rhs.name.compareTo(fileInfo_lhs.name);
		}
	}

	/**
	 * Caches one project row's child views so recycled rows skip repeated lookups; stored as the
	 * row view's tag.
	 */
	private class ProjectViewHolder {
		private View	 	itemLayout;
		private CheckBox 	checkBox;
		private TextView 	nameView;
		private TextView 	pathView;
		private TextView 	timeView;
		private TextView 	operatorView;
		
		private View		topButton;
		private ImageView	topImage;
		
		private View		buttonLayout;
		private View 		openButton;
		private View 		shareButton;
		private View 		deleteButton;

	}

	/**
	 * The caller's list itself; every sort below reorders it in place, so the caller sees the new
	 * order too.
	 */
	private ArrayList<ProjectFileInfo	> projectList		= null;

	/**
	 * Last mode passed to setSortMode, kept even when it matched no case.
	 */
	private int 					    sortMode			= 0;

	/**
	 * 构造函数.
	 *
	 * @param context
	 */
	public ProjectGridAdapter(Context context, SelectionListener listener,
			ArrayList<ProjectFileInfo> projectFiles) throws Exception {
        this.selectionListener = listener;
		this.context = context;
		this.projectList = projectFiles;
	}

	/**
	 * Example: [B*, A, C*, D] with * for isValid gives the front block [B, C] and the rest [A, D],
	 * so the result is [B, C, A, D].
	 */
	private void sortByNameAsc() {
		ArrayList<ProjectFileInfo> top_track_list = new ArrayList<ProjectFileInfo>();
		for (int i = 0; i < this.projectList.size(); i++) {
			ProjectFileInfo project_file_info = this.projectList.get(i);

			if (project_file_info.isValid) {
				top_track_list.add(project_file_info);
			}
		}

		// The guard only skips removeAll and the block sort; adding an empty block at index 0
		// later is a no-op.
		if (top_track_list.size() > 0) {
			this.projectList.removeAll(top_track_list);

			Collections.sort(top_track_list, new NameAscComparator());
		}

		Collections.sort(this.projectList, new NameAscComparator());
		// Putting the flagged block back at index 0 keeps those entries ahead of all others
		// whatever the comparator.
		this.projectList.addAll(0, top_track_list);

		// Without this refresh, the grid would keep showing the old order.
		ProjectGridAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Same front-block scheme as sortByNameAsc, with descending names.
	 */
	private void sortByNameDesc() {
		ArrayList<ProjectFileInfo> top_track_list = new ArrayList<ProjectFileInfo>();
		for (int i = 0; i < this.projectList.size(); i++) {
			ProjectFileInfo project_file_info = this.projectList.get(i);

			if (project_file_info.isValid) {
				top_track_list.add(project_file_info);
			}
		}

		if (top_track_list.size() > 0) {
			this.projectList.removeAll(top_track_list);

			Collections.sort(top_track_list, new NameDescComparator());
		}

		Collections.sort(this.projectList, new NameDescComparator());
		this.projectList.addAll(0, top_track_list);

		ProjectGridAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Front-block scheme using ascending extension order.
	 */
	private void sortByDateAsc() {
		ArrayList<ProjectFileInfo> top_track_list = new ArrayList<ProjectFileInfo>();
		for (int i = 0; i < this.projectList.size(); i++) {
			ProjectFileInfo project_file_info = this.projectList.get(i);

			if (project_file_info.isValid) {
				top_track_list.add(project_file_info);
			}
		}

		if (top_track_list.size() > 0) {
			this.projectList.removeAll(top_track_list);

			Collections.sort(top_track_list, new DateAscComparator());
		}

		Collections.sort(this.projectList, new DateAscComparator());
		this.projectList.addAll(0, top_track_list);

		ProjectGridAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Front-block scheme using descending extension order; setSortMode uses it for mode 0.
	 */
	private void sortByDateDesc() {
		ArrayList<ProjectFileInfo> top_track_list = new ArrayList<ProjectFileInfo>();
		for (int i = 0; i < this.projectList.size(); i++) {
			ProjectFileInfo project_file_info = this.projectList.get(i);

			if (project_file_info.isValid) {
				top_track_list.add(project_file_info);
			}
		}

		if (top_track_list.size() > 0) {
			this.projectList.removeAll(top_track_list);

			Collections.sort(top_track_list, new DateDescComparator());
		}

		Collections.sort(this.projectList, new DateDescComparator());
		this.projectList.addAll(0, top_track_list);

		ProjectGridAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.projectList.size();
	}

	@Override
	public Object getItem(int index) {
		if (index < 0 || index >= this.projectList.size()) {
			return null;
		}
		
		return this.projectList.get(index);
	}

	@Override
	public View getView(final int positon, View view, ViewGroup parent) {
		ProjectViewHolder holder = null;

		// The row layout is inflated only when no recycled view is supplied.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_gridview_project_item, null);

			holder = new ProjectViewHolder();

			holder.itemLayout = view.findViewById(R.id.grid_item_layout);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);
			
			holder.itemLayout = view.findViewById(R.id.grid_item_layout);
			// The long press starts selection mode but, unlike the other adapters here, does not
			// forward a click; returning false leaves the press unconsumed.
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!isSelectionMode() && longPressEnabled) {
						startSelectionMode(true);
					}
					return false;
				}
			});
			
			holder.nameView = (TextView) view.findViewById(R.id.textView_ProjectName);
			holder.pathView = (TextView) view.findViewById(R.id.textView_FilePath);
			holder.operatorView = (TextView) view.findViewById(R.id.textView_Operator);
			holder.timeView = (TextView) view.findViewById(R.id.textView_Time);

			holder.topButton = view.findViewById(R.id.button_Top);
			holder.topImage = (ImageView) view.findViewById(R.id.imageView_Top);

			holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
			holder.openButton = view.findViewById(R.id.button_Open);
			holder.shareButton = view.findViewById(R.id.button_Share);
			holder.deleteButton = view.findViewById(R.id.button_Delete);

			view.setTag(holder);
		} else {
			holder = (ProjectViewHolder) view.getTag();
		}

		// Position tag and checkbox are bound before the item lookup, so they are set even for an
		// out-of-range position.
		holder.itemLayout.setTag(Integer.valueOf(positon));
		// Every project row shows a checkbox in selection mode; there is no index threshold here.
		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(positon));
		}
		holder.itemLayout.setOnClickListener(itemClickListener);

		// An out-of-range position returns the row with stale text rather than null.
		ProjectFileInfo project_file_info = (ProjectFileInfo) getItem(positon);
		if (null == project_file_info) {
			return view;
		}

		holder.nameView.setText(project_file_info.name);
		// Bold is set on the TextView's paint each bind.
		holder.nameView.getPaint().setFakeBoldText(true);

		holder.pathView.setText(FileStorageUtils.toDisplayPath(project_file_info.getRootFolder()));

		// The null check allows a row layout without an operator view.
		if (null != holder.operatorView) {
			holder.operatorView.setText(project_file_info.folder);
		}
		
		holder.timeView.setText(project_file_info.shortName);

		// The isValid flag picks between the set and unset pin icons.
		holder.topImage
				.setImageResource(project_file_info.isValid ? R.drawable.icon_top_set
						: R.drawable.icon_top_unset);
		// The position goes in the tag, and the click handler reads it back to pass to onSetTop.
		holder.topButton.setTag(Integer.valueOf(positon));
		holder.topButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != selectionListener) {
					selectionListener.onSetTop((Integer) view.getTag());
				}
			}
		});

		// Only the row at selectedPosition shows the open, share and delete bar.
		if (selectedPosition == positon) {
			holder.buttonLayout.setVisibility(View.VISIBLE);
			// Open forwards to onApply and share to onMoveUp.
			holder.openButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != selectionListener) {
						selectionListener.onApply();
					}
				}
			});

			holder.shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != selectionListener) {
						selectionListener.onMoveUp();
					}
				}
			});

			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != selectionListener) {
						selectionListener.onDelete();
					}
				}
			});
		} else {
			// Listeners are removed so a recycled row cannot act for an entry it no longer shows.
			holder.buttonLayout.setVisibility(View.GONE);
			holder.openButton.setOnClickListener(null);
			holder.shareButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
		}

		return view;
	}

	/**
	 * Modes: 0 extension descending, 1 extension ascending, 2 name ascending, 3 name descending.
	 * Any other value is stored but leaves the list unsorted and unrefreshed.
	 */
	public void setSortMode(int mode) {
		this.sortMode = mode;

		switch (this.sortMode) {
		case 0:
			sortByDateDesc();
			break;

		case 1:
			sortByDateAsc();
			break;

		case 2:
			sortByNameAsc();
			break;

		case 3:
			sortByNameDesc();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the stored value, including any unknown mode that caused no sort.
	 */
	public int getSortMode() {
		return this.sortMode;
	}
}
