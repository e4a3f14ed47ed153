/*
 * Lists the control points held by ControlPointManager and edits them through
 * MxCadControlPointActivity. Add and edit launch that screen with request codes button_Add and
 * button_Edit, and a 998 result carrying Position and a serialized point adds or replaces the
 * entry before the list is rebuilt. If the child asks to return to the survey main screen, this
 * activity reports a map-point work mode to its own caller. When relaunched with
 * ReturnToSurveyMain, it reopens the child with the picked coordinates. OK opens the result
 * screen, and its 100 result is passed up.
 */
package com.melvilor.setting.correct;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.CorrectPointListAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;

import java.util.ArrayList;

public class MxCadCorrectParameterActivity extends CommonGridBaseActivity
{
	/**
	 * Set by every add, edit or delete, so leaving asks whether to discard the changes.
	 */
	private boolean dataChanged = false;

	/**
	 * Backing list for the adapter; it is cleared and refilled from the manager on each refresh
	 * instead of being replaced.
	 */
	private ArrayList<ControlPoint> controlPoints = new ArrayList<>();

	private void confirmCancelCalibrate()
	{
		new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_cancel_calibrate, R.string.button_ok, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener()
		{
			@Override
			public void onPositiveClick(View btn, DialogInterface dialog, int which)
			{
				// Reloading the manager's saved points discards the unsaved edits before the
				// screen closes.
				ControlPointManager.getInstance().load();
				closeActivity();
			}

			@Override
			public void onNegativeClick(View btn, DialogInterface dialog, int which)
			{

			}
		}).showQuietly();
	}

	/**
	 * Calls super.finish so it skips the override that may show the discard dialog.
	 */
	private void closeActivity()
	{
		super.finish();
	}

	/**
	 * 刷新控制点列表
	 */
	private void refreshControlPointList()
	{
		controlPoints.clear();
		for (int i = 0; i < ControlPointManager.getInstance().getPointCount(); ++i)
		{
			ControlPoint point = ControlPointManager.getInstance().getPoint(i);
			controlPoints.add(point);
		}

		gridView.setAdapter(adapter);
		adapter.setSelectedPosition(-1);
	}

	@Override
	protected void initViews()
	{
		initializing = true;

		setTitleText(getString(R.string.string_cad_correct));
		setViewText(R.id.button_OK, getString(R.string.button_next_step));

		try
		{
			// The adapter is created once over controlPoints, so later refreshes only need to
			// refill that list.
			if (adapter == null)
			{
				adapter = new CorrectPointListAdapter(this, this, controlPoints);
			}

			initializing = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		// Relaunch after a map pick: the coordinates and SelectFinish go to a new child, which
		// still holds the point being edited in its static fields.
		if (getIntent().getBooleanExtra("ReturnToSurveyMain", false))
		{
			Intent intent = new Intent();
			intent.setClass(this, MxCadControlPointActivity.class);
			intent.putExtra("SelectFinish", getIntent().getBooleanExtra("SelectFinish", false));
			intent.putExtra("PointNorth", getIntent().getDoubleExtra("PointNorth", 0.0));
			intent.putExtra("PointEast", getIntent().getDoubleExtra("PointEast", 0.0));
			intent.putExtra("PointHeight", getIntent().getDoubleExtra("PointHeight", 0.0));

			startActivityForResult(intent, R.id.button_Edit);
		}

		refreshControlPointList();
	}

	@Override
	protected void initGrid()
	{
	}

	@Override
	protected void setupViews()
	{

	}

	@Override
	protected void onAddItem()
	{
		Intent intent = new Intent();
		intent.setClass(this, MxCadControlPointActivity.class);

		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	protected void onDeleteItem(int position)
	{
		dataChanged = true;
		ControlPointManager.getInstance().removePoint(position);

		refreshControlPointList();
	}

	@Override
	protected void onDeleteItems(ArrayList<Integer> positions)
	{
		// Walks positions from last to first; when positions are ascending, each removal leaves
		// the indices still to be removed unshifted.
		for (int index = positions.size() - 1; index >= 0; index--)
		{
			dataChanged = true;
			ControlPointManager.getInstance().removePoint(positions.get(index));
		}

		refreshControlPointList();
	}

	@Override
	public void onItemClick(int position)
	{
		if (adapter.isSelectionMode())
		{
			adapter.toggleItem(position);
		}
		else
		{
			editItem(position);
		}
	}

	@Override
	protected void editItem(int position)
	{
		// A negative position is ignored.
		if (position < 0)
			return;

		// 进入修改文本
		ControlPoint controlPoint = (ControlPoint) adapter.getItem(position);

		Intent intent = new Intent();
		intent.putExtra("Position", position);
		// The point crosses to the child as its toString form and comes back the same way to be
		// parsed.
		intent.putExtra("ControlPointItem", controlPoint.toString());
		intent.setClass(this, MxCadControlPointActivity.class);

		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onOkClick()
	{
		if (ControlPointManager.getInstance().getPointCount() < 0)
		{
			showMessageById(R.string.string_prompt_control_point_empty);
			return;
		}

		Intent intent = new Intent();
		intent.setClass(this, MxCadCorrectParameterResultActivity.class);

		startActivityForResult(intent, R.id.button_OK);
	}

	@Override
	protected void onRefreshView()
	{
	}

	@Override
	protected void onResumeData()
	{

	}

	@Override
	public void onPageChanged(int position)
	{
	}

	@Override
	public void onListChanged()
	{
	}

	@Override
	public void finish()
	{
		// While isShowTitleBar returns true, finish does nothing.
		if (isShowTitleBar())
		{
			return;
		}

		if (dataChanged)
		{
			confirmCancelCalibrate();
		}
		else
		{
			closeActivity();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Result 100 means the result screen saved the transform, so it is passed up and this
		// screen closes.
		if (requestCode == R.id.button_OK)
		{
			if (100 == resultCode)
			{
				this.setResult(100);
				closeActivity();
			}
		}
		else if (998 == resultCode)
		{
			if (data != null && (requestCode == R.id.button_Add || requestCode == R.id.button_Edit))
			{
				// The child asked to pick on the map: this screen returns the map-point work mode
				// and MX CAD UCS function to its caller and closes without the discard prompt.
				if (data.getBooleanExtra("ReturnToSurveyMain", false))
				{
					Intent intent = new Intent();
					intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SELECT_MAP_POINT.getValue());
					intent.putExtra("FunctionType", FunctionType.FUNCTION_TYPE_MX_CAD_UCS.getOrdinal());
					this.setResult(998, intent);

					super.finish();
				}
				else
				{
					dataChanged = true;

					// Position -1 comes from a new point and is appended; any other value replaces
					// the entry at that index.
					int position = data.getIntExtra("Position", -1);

					String strControlPoint = data.getStringExtra("ControlPointItem");

					ControlPoint item = new ControlPoint();
					item.parse(strControlPoint);

					if (position < 0)
					{
						ControlPointManager.getInstance().addPoint(item);
					}
					else
					{
						ControlPointManager.getInstance().setPoint(position, item);
					}

					refreshControlPointList();
				}
			}
		}
	}
}
