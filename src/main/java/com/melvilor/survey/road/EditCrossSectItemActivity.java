/*
 * Shows a list screen for adding or editing road cross-section items, with columns ID, Name,
 * Offset and Height. bindViews reads the EditMode and Position extras: EditMode chooses the title,
 * and Position sets the Add button label in refresh. The data overrides report zero rows and no
 * names. In onClick, Add, Edit and OK are sent to their handlers, and OK closes the screen through
 * exitPage.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.custom.CommonListActivity;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class EditCrossSectItemActivity extends CommonListActivity implements View.OnClickListener {
	/**
	 * Set from the EditMode extra. It only chooses between the edit and add titles.
	 */
	private boolean m_bEditMode = false;
	/**
	 * Set from the Position extra. -1 means no insert position.
	 */
	private int		m_nInsertPosition = -1;

	@Override
	public int getSelectedCount() {
		return R.layout.activity_road_slope_fragment;
	}

	@Override
	public int getColumnCount() {
		return R.layout.header_road_cross_sect_edit;
	}

	@Override
	public void hideMenu() {

	}

	@Override
	public void bindViews() {
		m_bEditMode = this.getIntent().getBooleanExtra("EditMode", false);
		m_nInsertPosition = this.getIntent().getIntExtra("Position", -1);

		bindClickListener(R.id.button_Add, this);
		bindClickListener(R.id.button_Delete, this);
		bindClickListener(R.id.button_Edit, this);
		bindClickListener(R.id.button_OK, this);

		// Modify Title
		if (m_bEditMode) {
			setTitleText(getString(R.string.title_road_cross_sect_edit));
		} else {
			setTitleText(getString(R.string.title_road_cross_sect_add));
		}
	}

	@Override
	public ArrayList<TextView> findTextViews(View view) {
		ArrayList<TextView> mapTextViews = new ArrayList<>();
		mapTextViews.add((TextView)view.findViewById(R.id.textView_ID));
		mapTextViews.add((TextView)view.findViewById(R.id.textView_Name));
		mapTextViews.add((TextView)view.findViewById(R.id.textView_Offset));
		mapTextViews.add((TextView)view.findViewById(R.id.textView_Height));
		return mapTextViews;
	}

	@Override
	public ArrayList<String> getNamesAt(int which) {
		return new ArrayList<>();
	}

	@Override
	public int getDataSize() {
		return 0;
	}

	@Override
	public boolean isEditing() {
		return false;
	}

	@Override
	public void clearSelection() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Closes the screen through the base class finish.
	 */
	private void exitPage() {
		super.finish();
	}

	@Override
	public void	refresh() {
		// -1 labels the button Add. Any other position, such as 3, labels it Insert.
		setViewText(R.id.button_Add, getString(m_nInsertPosition == -1 ? R.string.button_add : R.string.button_insert));
	}

	private void	prepareSectionItemEdit() {
		Intent intent = new Intent(this, RoadSectionItemEditActivity.class);
	}

	private void	editSelectedItem() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Add:
			prepareSectionItemEdit();
			break;
		case R.id.button_Edit:
			editSelectedItem();
			break;
		case R.id.button_OK:
			exitPage();
			break;
		}
	}
}
