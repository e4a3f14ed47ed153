/*
 * Lists recorded tracks as rows of the common grid layout. The remark is the name, the elapsed
 * time is the label, and the start time, point count and length appear underneath. Rows are
 * recycled through the ViewHolder in each view's tag, and the value area is rebuilt on every bind.
 * A long press can enter selection mode, but the rows have no action buttons.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.track.TrackHeader;

import java.util.ArrayList;

public class TrackAdapter extends SelectableListAdapter {
  /**
   * Holds the caller's list by reference; getCount needs it to be non-null.
   */
  private ArrayList<TrackHeader> items = null;

  public TrackAdapter(Context context, SelectionListener selectionListener, ArrayList<TrackHeader> list) throws Exception {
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
            // Enters selection mode only when not already in it and long press is enabled, then
            // forwards the view to the shared click listener. Returning false reports the long
            // click as not consumed.
            vh.itemLayout.setOnLongClickListener(new OnLongClickListener() {
        
              @Override
              public boolean onLongClick(View v) {
                if (!isSelectionMode() && longPressEnabled) {
                  startSelectionMode(true);
                  itemClickListener.onClick(v);
                }
  
                return false;
              }
            });

            vh.nameText = (TextView)convertView.findViewById(R.id.textView_Name);

            vh.labelText = (TextView)convertView.findViewById(R.id.textView_Label);

            vh.valueLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_Value);

            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder)convertView.getTag();
        }
        vh.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            vh.checkBox.setChecked(isChecked(position));
        }
        vh.itemLayout.setTag(position);
        vh.itemLayout.setOnClickListener(itemClickListener);
        
        TrackHeader item = (TrackHeader) getItem(position);
        
        if (item == null) {
          return convertView;
        }
        
        // Cleared because a recycled row still holds the two label views added for its previous
        // track.
        vh.valueLayout.removeAllViews();
            
        vh.nameText.setText(item.remark);
  
        // Milliseconds are cut down to whole seconds and then split into hours, minutes and
        // seconds. For example, 3725000 ms is 3725 s, which is 1 h 2 min 5 s.
        int nTime = item.elapsedMillis / 1000;
  
        int nH = nTime / 3600;
        int nM = nTime % 3600 / 60;
        int nS = nTime % 60;
  
        // The hours field is shown only when it is nonzero. So 3725000 ms prints 01:02:05, while
        // 125000 ms prints 02:05, and minutes never pass 59 because they roll into hours.
        if (nH > 0) {
          vh.labelText.setText(TextFormat.format2("%02d:%02d:%02d", nH, nM, nS));
        } else {
          vh.labelText.setText(TextFormat.format2("%02d:%02d", nM, nS));
        }
  
        CustomLabelTextView view0 = new CustomLabelTextView(context);
        view0.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_start_time), item.formatStartTime()));
        vh.valueLayout.addView(view0);
        
        UnitType unit = ProjectManager.getInstance().getDistanceUnit();
        CustomLabelTextView view1 = new CustomLabelTextView(context);
        // Shows the point count in brackets, then the length converted from meters to the project
        // unit, with its symbol.
        view1.setLabel(TextFormat.format2("%s:[%d]%s", AppUtils.getStringRes(R.string.string_length), item.pointCount, TextFormat.formatDefault(unit.convertFromMeters(item.length)) + unit.getSymbol()));
        vh.valueLayout.addView(view1);

        return convertView;
  }
  
  @Override
  public void setSelectionListener(SelectionListener selectionListener) {
    this.selectionListener = selectionListener;
  }
}
