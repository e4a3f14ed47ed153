/*
 * Displays section nodes as rows of the common grid layout with the title area hidden. Each row
 * shows the node name beside its offset and height in the project distance unit. There is no
 * long-press entry into selection mode and there are no action buttons; the row at
 * selectedPosition is only marked as selected so the layout can highlight it. Recycled rows are
 * reused through the ViewHolder in each view's tag.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

// 断面节点列表适配器
public class SectionNodeAdapter extends SelectableListAdapter {
  /**
   * Holds the caller's list by reference; getCount needs it to be non-null.
   */
  private ArrayList<tagSectionNode> items = null;

  public SectionNodeAdapter(Context context, SelectionListener selectionListener, ArrayList<tagSectionNode> list) throws Exception {
    super();
    this.selectionListener = selectionListener;
    this.context = context;
    items = list;
  }

  @Override
  public int getCount() {
    // 物体个数
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    // 得到某个位置的对象
    if (position >= 0 && position < items.size()) {
      return items.get(position);
    } else {
      return null;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
        // 得到列表项目层：自定义，看起来就像ListView的Item
        ViewHolder vh = null;
        if(null == convertView)
        {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
            vh.checkBox = (CheckBox)convertView.findViewById(R.id.checkButton_Value);
            vh.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            // Hidden once at inflation, since no node uses the title line and recycled rows keep
            // it hidden.
            convertView.findViewById(R.id.linearLayout_Title).setVisibility(View.GONE);

            vh.nameText = (TextView)convertView.findViewById(R.id.textView_Name);
            vh.labelText = (TextView)convertView.findViewById(R.id.textView_Label);
            vh.valueLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_Value);

            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder)convertView.getTag();
        }
        // Reset on every bind because a recycled row may carry check state from another position.
        vh.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            vh.checkBox.setChecked(isChecked(position));
        }
        vh.itemLayout.setTag(position);
        vh.itemLayout.setOnClickListener(itemClickListener);

        tagSectionNode item = (tagSectionNode) getItem(position);
        
        if (item == null) {
          return convertView;
        }
        
        // Offset and height are held in meters and converted to the current project unit. Each is
        // formatted with precision and given the unit symbol, and the two are joined with a comma.
        UnitType unit = ProjectManager.getInstance().getDistanceUnit();
		    // Cleared so a recycled row does not keep the label view from its previous node.
		    vh.valueLayout.removeAllViews();

		    CustomLabelTextView view1 = new CustomLabelTextView(context);
		    view1.setTwoLabels(
		        item.getName(), 
		        TextFormat.format2("%s,%s", TextFormat.formatWithPrecision(unit.convertFromMeters(item.getOffset()), true) + unit.getSymbol(), TextFormat.formatWithPrecision(unit.convertFromMeters(item.getHeight()), true) + unit.getSymbol()));
		    vh.valueLayout.addView(view1);
		    
        // Set on every bind and true for at most one row, so a recycled row drops any highlight
        // from its earlier position.
        vh.itemLayout.setSelected(selectedPosition == position);

        return convertView;
  }

}
