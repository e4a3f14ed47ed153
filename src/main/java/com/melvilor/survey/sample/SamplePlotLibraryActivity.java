/*
 * Lists the shared PlotLibrary entries in a single-select grid and lets the user delete them.
 * plotItems mirrors the library in order and is rebuilt after each deletion, so grid positions
 * equal library indices. The ReturnToSurveyMain extra turns item selection off.
 */
package com.melvilor.survey.sample;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.SampleAdapter;

import java.util.ArrayList;

public class SamplePlotLibraryActivity extends CommonGridBaseActivity {
	private boolean returnToSurvey = false;

	private ArrayList<PlotLibraryItem> plotItems = new ArrayList<>();

	/** 关闭界面 */
	private void closeActivity() {
		// Calls the base finish directly, which bypasses the selection-mode check in the override.
		super.finish();
	}

	// 刷新列表
	private void reloadPlotItems() {
		// Rebuilds the mirror and clears the grid selection, because old positions may no longer
		// exist.
		plotItems.clear();
		for (int i = 0; i < PlotLibrary.getInstance().getCount(); ++i) {
			PlotLibraryItem item = PlotLibrary.getInstance().getItem(i);
			plotItems.add(item);
		}

		adapter.setSelectedIndex(-1);
	}

	@Override
	protected void initView() {
		setViewVisibility(R.id.button_Import, View.GONE);
		setViewVisibility(R.id.button_Export, View.GONE);
		setViewVisibility(R.id.button_OK, View.GONE);

		setTitleText(getString(R.string.main_menu_survey_sample_plot_stakeout));

		returnToSurvey = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

		// 初始化表格
		try {
			// The adapter is built over plotItems, which reloadPlotItems fills at the end of
			// setup.
			if (adapter == null) {
				adapter = new SampleAdapter(this, this, plotItems);
			}
			adapter.setMultiSelect(false);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		adapter.setSelectable(!returnToSurvey);
		gridView.setAdapter(adapter);

		// 刷新
		reloadPlotItems();
	}

	@Override
	protected void onAddItem() {
	}

	@Override
	public void onDelete(int index) {
		PlotLibrary.getInstance().removeItem(index);
		reloadPlotItems();
	}

	@Override
	protected void onDeleteItems(ArrayList<Integer> indexList) {
		// Removing from the last entry backwards keeps earlier indices valid for an ascending
		// list; with 1 and 3, item 3 goes first and then item 1.
		for (int i = indexList.size() - 1; i >= 0; --i) {
			PlotLibrary.getInstance().removeItem(indexList.get(i));
		}
		reloadPlotItems();
	}

	@Override
	protected void onEditItem(int index) {
		PlotLibraryItem item = plotItems.get(index);
	}

	@Override
	protected void onImportClick() {
	}

	@Override
	protected void onExportClick() {
	}

	@Override
	protected void onOkClick() {
	}

	@Override
	protected void onCancelClick() {

	}

	@Override
	protected void onSelectClick() {
		adapter.startSelectionMode(!adapter.isSelectionMode());
	}

	@Override
	public void finish() {
		// Back first leaves selection mode, and only the next back closes the screen.
		if (adapter != null && adapter.isSelectionMode()) {
			adapter.startSelectionMode(false);
			return;
		}

		closeActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClicked(int position) {
		if (position < 0) {
			return;
		}

		PlotLibraryItem item = plotItems.get(position);
	}

	@Override
	public void onInsertItem() {
	}
}
