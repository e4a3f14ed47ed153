/*
 * Shows the elements of a line, in list order, as numbered grid rows: a start point, straight
 * lines, transition curves and circular curves. Each row carries the values its type needs plus
 * the element's mileage. getView reuses rows through a holder kept in the view tag and clears and
 * refills the value area on each bind. For the row at selectedPosition it shows an action bar
 * whose buttons report delete, edit and move-up through the selection listener. Long press enters
 * selection mode.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.BearingMode;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

/**
 * An Adapter object acts as a bridge between an AdapterView and the underlying data for that view. The Adapter provides access to the data items. The Adapter
 * is also responsible for making a View for each item in the data set.
 */
public class ElementItemAdapter extends SelectableListAdapter {
	/**
	 * The caller's list itself; its order gives the row numbers shown in each name.
	 */
	private final ArrayList<tagElementItem> items;

	/**
	 * Creates the adapter over the given line elements.
	 * 
	 * @param context
	 *            The context.
	 */
	public ElementItemAdapter(Context context, SelectionListener listener, ArrayList<tagElementItem> itemlist) throws Exception {
		items = itemlist;

		selectionListener = listener;
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null; getView then returns the row without filling it.
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView = null;

		// Holder 可复用的视图容器
		final ViewHolder viewHolder;

		if (convertView == null) {
			localView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			viewHolder = new ViewHolder();

			viewHolder.checkBox = (CheckBox) localView.findViewById(R.id.checkButton_Value);

			viewHolder.itemLayout = localView.findViewById(R.id.grid_item_layout);
			// Only a long press outside selection mode, with long press enabled, starts selection,
			// then runs the pressed row's click handling at once. Returning false leaves the long
			// press unconsumed.
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (!isSelectionMode()) {
						if (longPressEnabled) {
							// 设置可选择
							startSelectionMode(true);
							itemClickListener.onClick(v);
						}
					}
					return false;
				}

			});

			viewHolder.nameText = (TextView) localView.findViewById(R.id.textView_Name);
			viewHolder.labelText = (TextView) localView.findViewById(R.id.textView_Label);

			viewHolder.valueLayout = (LinearLayout) localView.findViewById(R.id.linearLayout_Value);

			viewHolder.buttonLayout = localView.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.deleteButton = localView.findViewById(R.id.button_Delete);
			viewHolder.editButton = localView.findViewById(R.id.button_Edit);
			viewHolder.shareButton = localView.findViewById(R.id.button_Share);
			viewHolder.applyButton = localView.findViewById(R.id.button_Apply);

			// The share slot is repurposed with the insert title and made visible, while the apply
			// slot is hidden. These are set once at inflation and survive recycling.
			TextView shareTitleTextView = (TextView) localView.findViewById(R.id.textView_Share);
			shareTitleTextView.setText(R.string.button_insert);

			View shareLayout = localView.findViewById(R.id.linearLayout_Share);
			shareLayout.setVisibility(View.VISIBLE);

			View applyLayout = localView.findViewById(R.id.linearLayout_Apply);
			applyLayout.setVisibility(View.GONE);

			localView.setTag(viewHolder);

		} else {
			localView = convertView;

			viewHolder = (ViewHolder) localView.getTag();
		}

		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode()) {
			viewHolder.checkBox.setChecked(isChecked(position));
		}

		// Tag and click listener are reassigned on every bind because a recycled layout may have
		// served another position.
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		tagElementItem item = (tagElementItem) getItem(position);
		if (null == item) {
			return localView;
		}

		// 清空组件并填充内容
		viewHolder.valueLayout.removeAllViews();

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();

		// Every element, whatever its type, shows its mileage in the label line.
		viewHolder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_mileage), TextFormat.formatMileage(item.getMileage(), false, true)));

		// Row numbers are position + 1, so position 0 reads as 1.
		switch (item.getType()) {
		case ELEMENT_TYPE_POINT:
			// 元素为起点

			String text = TextFormat.format2("%d.%s", position + 1, AppUtils.getStringRes(R.string.string_element_start_point));
			// The name is appended in brackets only when non-empty; position 0 with name A gives
			// "1.<start point>[A]".
			if (!item.getName().isEmpty()) {
				text += TextFormat.format2("[%s]", item.getName());
			}

			viewHolder.nameText.setText(text);

			CustomLabelTextView customLabelTextView4 = new CustomLabelTextView(context);

			if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
				customLabelTextView4.setTwoLabels(
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getNorth()))),
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getEast()))));
			} else {
				customLabelTextView4.setTwoLabels(
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getEast()))),
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getNorth()))));
			}

			viewHolder.valueLayout.addView(customLabelTextView4);

			break;
		// The length is converted to the project unit with its symbol appended. Azimuth text
		// follows the software's bearing mode, the angle format and the angle decimal setting.
		case ELEMENT_TYPE_LINE:
			// 元素为直线

			viewHolder.nameText.setText(TextFormat.format2("%d.%s(%s)", (position + 1), AppUtils.getStringRes(R.string.string_element_straight_line),
					TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getLength()), true) + unitType.getSymbol()));

			CustomLabelTextView customLabelTextView = new CustomLabelTextView(context);
			BearingMode azimuthMode = SoftwareSettings.getInstance().getAzimuthMode();
			customLabelTextView.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_azimuth),
					azimuthMode.formatBearing(angleFormat, item.getAzimuth(), SoftwareSettings.getInstance().getAngleDecimal())));
			viewHolder.valueLayout.addView(customLabelTextView);
			break;
		case ELEMENT_TYPE_EASE:
			// 元素为缓和曲线
			viewHolder.nameText.setText(TextFormat.format2("%d.%s[%s](%s)", (position + 1), AppUtils.getStringRes(R.string.string_element_gradual_curve),
					(item.isDirectionR() ? AppUtils.getStringRes(R.string.string_right_R) : AppUtils.getStringRes(R.string.string_left_L)),
					TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getLength()), true) + unitType.getSymbol()));

			CustomLabelTextView customLabelTextView2 = new CustomLabelTextView(context);
			BearingMode azimuthMode2 = SoftwareSettings.getInstance().getAzimuthMode();
			customLabelTextView2.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_start_azimuth),
					azimuthMode2.formatBearing(angleFormat, item.getAzimuth(), SoftwareSettings.getInstance().getAngleDecimal())));
			viewHolder.valueLayout.addView(customLabelTextView2);

			CustomLabelTextView customLabelTextView3 = new CustomLabelTextView(context);
			// A negative radius is shown as the infinity string instead of a number. For example,
			// start radius -1 and end radius 300 show infinity, then 300 in the project unit.
			customLabelTextView3.setTwoLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_start_radius), item.getStartRadius() < 0.0 ? AppUtils.getStringRes(R.string.string_infinity) : TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getStartRadius()), true)),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_end_radius), item.getEndRadius() < 0.0 ? AppUtils.getStringRes(R.string.string_infinity) : TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getEndRadius()), true)));
			viewHolder.valueLayout.addView(customLabelTextView3);
			break;
		case ELEMENT_TYPE_CIRCLE:
			// 元素为圆曲线
			viewHolder.nameText.setText(TextFormat.format2("%d.%s[%s](%s)", (position + 1), AppUtils.getStringRes(R.string.string_element_circle_curve),
					(item.isDirectionR() ? AppUtils.getStringRes(R.string.string_right_R) : AppUtils.getStringRes(R.string.string_left_L)),
					TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getLength()), true) + unitType.getSymbol()));

			CustomLabelTextView customLabelTextView6 = new CustomLabelTextView(context);
			BearingMode azimuthMode6 = SoftwareSettings.getInstance().getAzimuthMode();
			customLabelTextView6.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_start_azimuth),
					azimuthMode6.formatBearing(angleFormat, item.getAzimuth(), SoftwareSettings.getInstance().getAngleDecimal())));
			viewHolder.valueLayout.addView(customLabelTextView6);

			CustomLabelTextView customLabelTextView5 = new CustomLabelTextView(context);
			// A circular curve shows one radius, read from the start radius.
			customLabelTextView5.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radius), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getStartRadius()), true)));
			viewHolder.valueLayout.addView(customLabelTextView5);
			break;

		// Unknown types clear the name; the value area stays empty from the clearing done earlier
		// in this bind.
		default:
			viewHolder.nameText.setText("");
			break;
		}

		// Elements flagged with an error get a red name on every type.
		viewHolder.nameText.setTextColor(item.isError() ? Color.RED : Color.BLACK);

		// The action bar appears only on the row at selectedPosition, and its listeners are
		// attached during that bind.
		if (selectedPosition == position) {
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);

			// Delete is hidden on the first row while other elements follow it. It is shown on any
			// later row, or when the list holds one element. Example: 3 elements, row 0 gives
			// hidden; 1 element, row 0 gives shown.
			if (0 == position && getCount() != 1) {
				viewHolder.deleteButton.setVisibility(View.GONE);
			} else {
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != selectionListener) {
							selectionListener.onDelete();
						}
					}
				});
			}

			viewHolder.editButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != selectionListener) {
						selectionListener.onEdit();
					}
				}
			});

			// The first row has nothing above it, so its move-up button is hidden.
			if (0 != position) {
				viewHolder.shareButton.setVisibility(View.VISIBLE);
				viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != selectionListener) {
							selectionListener.onMoveUp();
						}
					}
				});
			} else {
				viewHolder.shareButton.setVisibility(View.GONE);
			}

		} else {
			// Unselected rows drop every button listener, so a recycled view keeps no actions
			// wired to its previous position.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}

		return localView;
	}

}
