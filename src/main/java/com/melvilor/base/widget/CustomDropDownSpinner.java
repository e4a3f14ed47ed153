/*
 * Wraps a Spinner whose rows come from a labels list, kept in step with a values list of the same
 * length. The adapter reads the labels list directly, so each change shows after
 * notifyDataSetChanged. Selection changes reach the SelectListener with the label and the value at
 * that position. selectValue chooses a row by value and makes sure the listener hears once, even
 * when the row does not change.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDropDownSpinner extends FrameLayout {
	public interface SelectListener {
		/**
		 * 选中的事件处理
		 *
		 * @param view  : 控件
		 * @param label : 显示内容
		 * @param value : 排序值
		 */
		void onSelect(View view, String label, int value);
	}

	protected View rootView = null;

	/**
	 * values.get(i) belongs to labels.get(i); every add and remove touches both lists.
	 */
	protected ArrayList<Integer> values;
	protected ArrayList<String> labels;

	private SelectListener listener = null;

	private Spinner spinner;
	private ArrayAdapter<String> adapter;

	public CustomDropDownSpinner(Context context) {
		this(context, null);
	}

	/**
	 * Null entries are skipped, so the two lists stay aligned.
	 */
	public void addSelectItem(CustomTextViewLayoutSelect.LabelEntry selectItem) {
		if (selectItem != null) {
			addItem(selectItem.label, selectItem.value);
			adapter.notifyDataSetChanged();
		}
	}

	public void addLabel(String label) {
		if (label == null) return;

		// Continues from the last stored value, not the largest: values [5, 9] give 10, and an
		// empty list gives 0.
		if (values.size() <= 0) {
			values.add(0);
		} else {
			values.add(values.get(values.size() - 1) + 1);
		}

		labels.add(label);
		adapter.notifyDataSetChanged();
	}

	/**
	 * pos is stored as the value, not as a list position.
	 */
	public void addItem(String label, int pos) {
		if (label == null) return;

		values.add(pos);
		labels.add(label);
		adapter.notifyDataSetChanged();
	}

	public void addSelectItems(List<CustomTextViewLayoutSelect.LabelEntry> selectItems) {
		if (selectItems != null && selectItems.size() > 0) {
			for (CustomTextViewLayoutSelect.LabelEntry entry : selectItems) {
				addSelectItem(entry);
			}

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Numbering continues from the last value: with values [0, 1], three labels get 2, 3 and 4.
	 */
	public void addLabels(List<String> labelArray) {
		if (labelArray == null) return;

		int pos = 0;
		if (values.size() > 0) {
			pos = values.get(values.size() - 1) + 1;
		}

		for (int i = 0; i < labelArray.size(); i++) {
			values.add(pos++);
			labels.add(labelArray.get(i));
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the spinner position, not the value; getValue(getSelectedId()) gives the value.
	 */
	public int getSelectedId() {
		return spinner.getSelectedItemPosition();
	}

	public String getText() {
		if (spinner.getSelectedItem() == null) {
			return "";
		}

		return spinner.getSelectedItem().toString();
	}

	public void addLabelArray(String[] labelArray) {
		if (labelArray == null) return;

		int pos = 0;
		if (values.size() > 0) {
			pos = values.get(values.size() - 1) + 1;
		}

		for (int i = 0; i < labelArray.length; i++) {
			values.add(pos++);
			labels.add(labelArray[i]);
		}

		adapter.notifyDataSetChanged();
	}

	public void clear() {
		values.clear();
		labels.clear();

		adapter.notifyDataSetChanged();
	}

	public void removeItem(int id) {
		// id is a list position; out-of-range ids are ignored here, while getLabel and getValue
		// throw for them.
		if (id < 0 || id >= labels.size()) return;

		values.remove(id);
		labels.remove(id);
		adapter.notifyDataSetChanged();
	}

	public String getLabel(int id) {
		return labels.get(id);
	}

	public int getValue(int id) {
		return values.get(id);
	}

	public void setListener(SelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Selects the first position holding this value; if none matches, it falls back to position 0.
	 * It returns false only when there are no items.
	 */
	public boolean selectValue(int value) {
		int currentSelected = spinner.getSelectedItemPosition();

		boolean bChange = false;
		for (int id = 0; id < values.size(); ++id) {
			if (values.get(id) == value) {
				spinner.setSelection(id);
				bChange = true;
				break;
			}
		}

		if (false == bChange && values.size() > 0) {
			spinner.setSelection(0);
			bChange = true;
		}

		// Spinner does not fire onItemSelected when setSelection keeps the same position, so that
		// case is reported here; a changed position is reported through onItemSelected instead.
		if ((currentSelected == spinner.getSelectedItemPosition()) && (currentSelected >= 0) && (currentSelected < labels.size())
				&& (currentSelected < values.size())) {
			// 原先选择未变化，手动触发事件通知
			if (listener != null) {
				listener.onSelect(rootView, labels.get(currentSelected), values.get(currentSelected));
			}
		}

		return bChange;
	}

	public int getCount() {
		return labels.size();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner spinner is enabled or disabled; super is not called, so this frame's own
		// enabled state stays as it is.
		spinner.setEnabled(enabled);
	}

	public void setHideImageView(boolean bHide) {
		View image = rootView.findViewById(R.id.imageView_Select);
		image.setVisibility(bHide ? View.GONE : View.VISIBLE);
	}

	public CustomDropDownSpinner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDropDownSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		values = new ArrayList<>();
		labels = new ArrayList<>();

		rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_dropdown_spinner, this);

		spinner = rootView.findViewById(R.id.spinner_drop_down);

		// 设置下拉列表的样式
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, labels) {
			@Override
			public View getDropDownView(int pos, @Nullable View convertView, @NonNull ViewGroup parent) {
				// A fresh row is inflated for each call instead of reusing convertView, and the
				// current selection is marked with setSelected.
				View view = LayoutInflater.from(context).inflate(R.layout.layout_select_item, null, false);
				TextView label = view.findViewById(R.id.textView_Name);
				label.setText(labels.get(pos));
				label.setSelected(pos == spinner.getSelectedItemPosition());
				return view;
			}
		};

		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// 表示选项被改变的时候触发此方法
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// A position outside either list is not reported.
				if (position < labels.size() && position < values.size()) {
					if (listener != null) {
						listener.onSelect(rootView, labels.get(position), values.get(position));
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}
}
