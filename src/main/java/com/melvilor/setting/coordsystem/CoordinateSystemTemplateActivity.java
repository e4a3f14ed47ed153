/*
 * Shows a searchable list of coordinate system templates drawn from a ProjectionLibrary, lets the
 * user sort it by label, open a template's details or return one as the activity result. initViews
 * restores the last country and key text from the "Select_Config" preferences, wires the country
 * selector, key field and sort dialog so that each change calls refreshList, and starts a thread
 * that loads the default projections. The Handler hears that thread's start and end messages and
 * then fills the country selector. finish writes the country and key back to the same preferences.
 * openDetail hands the chosen item to the detail activity through that class's static field, and
 * finish clears it.
 */
package com.melvilor.setting.coordsystem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridListBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CoordSystemListAdapter2;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CoordinateSystemTemplateActivity extends CommonGridListBaseActivity
{
	/**
	 * Static, so the flag outlives this instance; setNeedRefresh writes it and onViewsReady
	 * reapplies it to a new instance.
	 */
	private static boolean	needRefresh = false;

	/**
	 * Filled on the background thread started in initViews, then read by refreshList and by the
	 * Handler's message 1.
	 */
	private ProjectionLibrary				templateList	= new ProjectionLibrary();

	/**
	 * This same object is handed to the adapter in initViews, so refreshList clears and refills it
	 * in place rather than replacing it.
	 */
	private ArrayList<CoordSystemConfig>	items			= new ArrayList<CoordSystemConfig>();

	private String							selectedCountry	= "";

	/**
	 * -1 means no sorting, 0 ascending and 1 descending by projectionLabel; the value is the index
	 * picked in the sort dialog, so it depends on the order of the two labels built there.
	 */
	private int								sortType		= -1;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_coord_system_template;
	}

	@Override
	public int getHeaderLayoutId()
	{
		return R.layout.header_template_view;
	}

	@Override
	public ArrayList<TextView> getRowTextViews(View convertView)
	{
		ArrayList<TextView> retList = new ArrayList<TextView>();
		retList.add((TextView) convertView.findViewById(R.id.textView_ID));

		retList.add((TextView) convertView.findViewById(R.id.textView_Name));
		retList.add((TextView) convertView.findViewById(R.id.textView_Projection));
		retList.add((TextView) convertView.findViewById(R.id.textView_Ellipsoid));

		return retList;
	}

	@Override
	public void finish()
	{
		CoordinateSystemTemplateDetailActivity.selectedTemplate = null;
		// Same preference file and keys that initViews reads, so the filter is restored on the
		// next visit.
		SharedPreferences mySharedPreferences = getSharedPreferences("Select_Config", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		editor.putString("KeyCountry", getTextValue(R.id.layoutSelect_Country));
		editor.putString("KeyValue", getTextValue(R.id.editText_Key));

		editor.commit();

		super.finish();
	}

	
	@Override
	public boolean isSelectable()
	{
		return false;
	}
	
	@Override
	public int getDataSize()
	{
		return items.size();
	}

	@Override
	public void updateBottomBar()
	{
		if(isNeedRefresh())
		{
			// The bottom bar is shown only while a row is selected, and is only updated when the
			// refresh flag is set.
			setViewVisibility(R.id.linearLayout_Bottom, getSelectedIndex() >= 0 ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public ArrayList<String> getRowValues(int nRow)
	{
		// An out-of-range row yields an empty list instead of throwing.
		if (nRow < 0 || nRow >= getDataSize())
		{
			return new ArrayList<String>();
		}

		CoordSystemConfig pItem = items.get(nRow);

		ArrayList<String> retList = new ArrayList<String>();

		// Row numbers are 1-based: row 0 shows "1".
		retList.add(TextFormat.formatInt(nRow + 1));

		// Values go in the same order as the views in getRowTextViews: number, label, projection
		// code, ellipsoid.
		retList.add(pItem.projectionLabel);
		retList.add(pItem.projectCode);
		retList.add(pItem.ellipsoidName);
		
		return retList;
	}

	@Override
	protected void onAddItem()
	{
	}
	
	@Override
	protected void onViewsReady()
	{
		super.onViewsReady();
		
		if(needRefresh)
		{
			setNeedRefresh(true);
		}
	}

	@Override
	public void reloadData()
	{
	}
	
	@Override
	protected void onClearSelection()
	{
	}

	@Override
	protected void onSelectAll()
	{
	}
	
	@Override
	protected void onExportItems()
	{
	}
	
	@Override
	protected void onImportItems()
	{
	}
	
	@Override
	protected void onDeleteItems(ArrayList<Integer> listPosition)
	{
	}
	
	@Override
	protected void onEditItem(int iPosition)
	{
	}
	
	private void refreshList()
	{
		items.clear();

		CustomTextViewLayoutSelect selectLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Country);
		ArrayList<CoordSystemConfig> srcList;
		// A negative id means the "All" entry, which the Handler adds with id -1, so only the key
		// text filters.
		if (selectLayout.getSelectedId() < 0)
		{
			srcList = templateList.searchByName(getTextValue(R.id.editText_Key));
		}
		else
		{
			srcList = templateList.searchByCountryAndName(selectLayout.getText(), getTextValue(R.id.editText_Key));
		}

		items.addAll(srcList);

		// Any other sortType, including the initial -1, keeps the order the library returned.
		if (sortType == 0)
		{
			Collections.sort(items, new NameAscComparator());
		}
		else if (sortType == 1)
		{
			Collections.sort(items, new NameDescComparator());
		}
		
		notifyDataChanged();
	}

	@Override
	protected void initViews()
	{
		try
		{
			// The adapter is created once; if that throws, the method returns before any view or
			// listener is set up and before loading starts.
			if (listAdapter == null)
			{
				listAdapter = new CoordSystemListAdapter2(this, this, items);
				listAdapter.setMultiSelect(false);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}

		listView.setAdapter(listAdapter);

		SharedPreferences mySharePerferences = getSharedPreferences("Select_Config", MODE_PRIVATE);
		selectedCountry = mySharePerferences.getString("KeyCountry", "");
		String value = mySharePerferences.getString("KeyValue", "");

		if (AppUtils.isChinaRegion())
		{
			// In the China region with no saved key text, the country is forced to "CHINA",
			// whatever country was saved.
			if (value.isEmpty())
			{
				selectedCountry = "CHINA";
			}
		}
		
		
		CustomTextViewLayoutSelect selectLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Country);
		selectLayout.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View v, String strText, int nValue)
			{
				refreshList();
			}
		});
		
		CustomEditTextLayout editText = (CustomEditTextLayout) findViewById(R.id.editText_Key);
		editText.setTextInternal(value);
		// Every keystroke re-runs the search through refreshList.
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable arg0)
			{
				refreshList();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});

		bindClickListener(R.id.button_Details, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showSelectedDetail();
			}
		});

		bindClickListener(R.id.button_Apply, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				applyCurrentSelection();
			}
		});
		
		
		CustomLabelLayout customLabelLayout = (CustomLabelLayout) findViewById(R.id.labelList);
		customLabelLayout.setRightBackground(R.drawable.icon_sort);
		customLabelLayout.setOnRightClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				ArrayList<String> stList = new ArrayList<>();
				stList.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
				stList.add(AppUtils.getStringRes(R.string.label_sort_name_neg));
				// The current sortType is passed as the preselected index, so -1 shows no
				// preselection at first.
				new CustomInputActivity.Builder(getActivityContext())
						.setMode(2)
						.setValueList(stList)
						.setSelectedIndex(sortType)
						.setTitle(getString(R.string.string_sort_type))
						.setResultListener(new CustomInputActivity.ResultListener()
							{
								@Override
								public void onResult(String resultText, int resultValue)
								{
									sortType = resultValue;
									refreshList();
								}
							})
						.startActivity();
            }
        });

		// load the templates in the background, the handler shows progress and fills the country list
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Message 0 is sent before loading and message 1 after it; the Handler reacts to
				// each in that order.
				if (updateHandler != null)
				{
					updateHandler.sendEmptyMessage(0);
				}

				// Runs off the UI thread; the Handler later fills the country list from the loaded
				// data.
				templateList.loadDefaultProjections();

				if (updateHandler != null)
				{
					updateHandler.sendEmptyMessage(1);
				}
				
			}
		}).start();
	}

	/**
	 * Created with the no-argument constructor during construction, so it is bound to the looper
	 * of the thread that builds the activity.
	 */
	private Handler	updateHandler	= new Handler()
									{
										public void handleMessage(android.os.Message msg)
										{
											switch (msg.what)
											{
											case 0:
												onAdjustStateChanged(true);
												break;

											case 1:
												onAdjustStateChanged(false);

												CustomTextViewLayoutSelect selectLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Country);

												selectLayout.clear();
												// The "All" entry gets id -1, which refreshList
												// treats as no country filter.
												selectLayout.addLabelWithId(getString(R.string.string_all), -1);
												selectLayout.addLabels(templateList.getProjectionNames());
												// Reapplies the country restored from preferences,
												// or "CHINA" set in initViews.
												selectLayout.setSelectedText(selectedCountry);

												break;

											default:
												break;
											}
										};
									};

	@Override
	protected void openDetail(int nAction)
	{
		// A negative position means nothing is chosen, so nothing opens.
		if (nAction < 0)
		{
			return;
		}
		
		// The template is passed through a static field rather than the Intent; the detail
		// activity reads it in onCreate.
		CoordinateSystemTemplateDetailActivity.selectedTemplate = (CoordSystemConfig) (this.listAdapter.getItem(nAction));
		Intent intent = new Intent(this, CoordinateSystemTemplateDetailActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void exitPage()
	{
		finish();
	}

	@Override
	public void applySelected(int nAction)
	{
		if (nAction < 0)
		{
			return;
		}

		CoordSystemConfig pItem = (CoordSystemConfig) (this.listAdapter.getItem(nAction));
		if (pItem != null)
		{
			// The parameter travels as its string form under "CoordinateSystemParameter", with
			// result code 998.
			tagCoordinateSystemParameter parameter = pItem.toParameter();

			Intent intent = new Intent();
			intent.putExtra("CoordinateSystemParameter", parameter.toString());

			setResult(998, intent);
			finish();
		}
	}
	
	// 降序排序
	private class NameDescComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			// Comparing o2 to o1 reverses the natural String order of the labels.
			return ((CoordSystemConfig) o2).projectionLabel.compareTo(((CoordSystemConfig) o1).projectionLabel);
		}
	}
	
	// 升序排列
	private class NameAscComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			return ((CoordSystemConfig) o1).projectionLabel.compareTo(((CoordSystemConfig) o2).projectionLabel);
		}
	}

	@Override
	public void setNeedRefresh(boolean status)
	{
		// The static flag is set first so a later instance picks it up in onViewsReady.
		needRefresh = status;
		super.setNeedRefresh(status);

		updateBottomBar();
	}
}
