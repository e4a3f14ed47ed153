/*
 * Binds a list of point IDs to grid rows, looking each ID up in ProjectDatabase and showing the
 * point's name, code, type and coordinates (NEh or latitude/longitude/height), plus either its
 * time and photo marker or, in work modes, its stakeout or piling status and its distance from the
 * current GNSS position. An optional reversed order maps display position p to data index count -
 * p - 1, and getItem, getItemId, getCheckedItemIds, setSelectedPosition and getSelectedPosition
 * all apply that mapping. getView inflates a row once into a PointItemHolder kept as the row tag;
 * the button setup done at inflation depends on selectable, navigable and workMode, so those must
 * be set before rows are created. Selection, long press and click handling come from
 * SelectableListAdapter.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PilingStakeoutConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.piling.PilingRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.File;
import java.util.ArrayList;

public class PointListAdapter extends SelectableListAdapter {
    /**
     * Point IDs in data order; getItem returns one of these, and getView resolves it to a
     * PointRecord through ProjectDatabase.getPointById.
     */
    private ArrayList<Long> items = null;
    /**
     * -1 picks the coordinate style per point, 1 forces latitude/longitude/height on every row,
     * and any other value shows NEh; see the isBLH test in getView.
     */
    private int coordType = -1;
    /**
     * -1 hides the apply button; 0 shows it as stakeout but keeps the time and photo display;
     * above 0 shows stake status and live distance; 2 switches to piling status and piling size.
     */
    private int workMode = -1;
    /**
     * When true the delete button is relabelled as navigation and the stakeout apply button is
     * shown even when workMode is negative.
     */
    private boolean navigable = false;
    /**
     * When true rows are shown in reverse data order, so the last item appears first.
     */
    protected boolean reversed = false;

    @Override
    public ArrayList<Integer> getCheckedItemIds() {
        // Checked states are kept per display position, so in reverse mode each checked index n is
        // converted with getItemId, and scanning n downward yields ascending data indexes. With 5
        // items and display positions 0 and 3 checked, n=3 gives 1 and n=0 gives 4, so the result
        // is [1, 4]. The min() bound keeps n inside both the list and the checked-state list.
        if (reversed) {
            ArrayList<Integer> itemIDs = new ArrayList<>();
            for (int n = Math.min(getCount(), checkedStates.size()) - 1; n >= 0; n--) {
                if (checkedStates.get(n)) {
                    itemIDs.add((int) getItemId(n));
                }
            }
            return itemIDs;
        } else {
            return super.getCheckedItemIds();
        }
    }

    @Override
    public int getSelectedPosition() {
        // Maps the stored value back through getItemId; because count - (count - p - 1) - 1 = p, a
        // value passed to setSelectedPosition comes back unchanged, and a negative stored value
        // returns -1.
        return (int) getItemId(selectedPosition);
    }

    public PointListAdapter(Context context, SelectionListener listener, ArrayList<Long> pointList) {
        selectionListener = listener;
        this.context = context;
        this.items = pointList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (0 > position || position >= items.size()) {
            return null;
        }

        // The position goes through getItemId first, so in reverse mode position 0 of a 5-item
        // list returns items.get(4).
        return items.get((int) getItemId(position));
    }

    // 倒序显示时位置反转
    @Override
    public long getItemId(int position) {
        // Negative positions give -1 in either order; otherwise the mapping is its own inverse,
        // for example with 5 items p=1 maps to 3 and 3 back to 1.
        if (position < 0) {
            return -1;
        } else if (reversed) {
            return getCount() - position - 1;
        } else {
            return position;
        }
    }

    @Override
    public void setSelectedPosition(int position) {
        // Negative values, such as a cleared selection, are stored as given, while in reverse mode
        // a position is stored mirrored; every branch redraws the list.
        if (position < 0) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else if (reversed) {
            selectedPosition = getCount() - position - 1;
            notifyDataSetChanged();
        } else {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {
        PointItemHolder informationViewCache = null;
        // Row structure is built only on inflation, including the button captions and visibility
        // that depend on selectable, navigable and workMode; a recycled row keeps whatever was set
        // when it was inflated.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_point_item, null);
            informationViewCache = new PointItemHolder();
            informationViewCache.checkBox = (CheckBox) itemView.findViewById(R.id.checkButton_Value);

            informationViewCache.itemLayout = itemView.findViewById(R.id.grid_item_layout);
            informationViewCache.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    if (!isSelectionMode() && longPressEnabled) {
                        startSelectionMode(true);
                        itemClickListener.onClick(arg0);
                    }
                    return false;
                }
            });

            informationViewCache.pointTypeView = (TextView) itemView.findViewById(R.id.textView_point_type);

            informationViewCache.nameView = (TextView) itemView.findViewById(R.id.textView_Name);
            informationViewCache.typeView = (TextView) itemView.findViewById(R.id.textView_Type);
            informationViewCache.codeView = (TextView) itemView.findViewById(R.id.textView_Code);
            informationViewCache.northView = (TextView) itemView.findViewById(R.id.textView_North);
            informationViewCache.eastView = (TextView) itemView.findViewById(R.id.textView_East);
            informationViewCache.heightView = (TextView) itemView.findViewById(R.id.textView_Height);
            informationViewCache.timeView = (TextView) itemView.findViewById(R.id.textView_Time);

            informationViewCache.itemButtonLayout = itemView.findViewById(R.id.linearLayout_ItemButton);

            informationViewCache.deleteButton = itemView.findViewById(R.id.button_Delete);
            informationViewCache.editButton = itemView.findViewById(R.id.button_Edit);
            informationViewCache.shareButton = itemView.findViewById(R.id.button_Share);
            informationViewCache.applyButton = itemView.findViewById(R.id.button_Apply);
            informationViewCache.editLabelView = (TextView) itemView.findViewById(R.id.textView_Edit);

            if (!selectable) {
                itemView.findViewById(R.id.linearLayout_Delete).setVisibility(View.GONE);
            }

            // Navigation reuses the delete button: only its caption changes, and a tap still calls
            // onDelete.
            if (navigable) {
                TextView textButton = (TextView) itemView.findViewById(R.id.textView_Delete);
                textButton.setText(R.string.button_navigation);
            }

            // Apply becomes a stakeout button when a work mode is set or navigation is on, the
            // same condition under which the selected row later gets an apply listener.
            if (workMode >= 0 || navigable) {
                View vApplyButton = itemView.findViewById(R.id.linearLayout_Apply);
                vApplyButton.setVisibility(View.VISIBLE);
                TextView textButton = (TextView) itemView.findViewById(R.id.textView_Apply);
                textButton.setText(R.string.button_stakeout);
            }

            itemView.setTag(informationViewCache);
        } else {
            informationViewCache = (PointItemHolder) itemView.getTag();
        }

        // 获取数据
        Object itemobject = getItem(position);
        // A missing item, or an ID with no database record, returns the row without rebinding it.
        if (null == itemobject) {
            return itemView;
        }
        // items holds Long values, so the Object returned by getItem is unboxed to long.
        long pointID = (long) itemobject;
        PointRecord itemPoint = ProjectDatabase.getInstance().getPointById(pointID);
        if (null == itemPoint) {
            return itemView;
        }

        UnitType unit = ProjectManager.getInstance().getDistanceUnit();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

        // Checkbox state is looked up by display position, the same index getCheckedItemIds reads
        // in reverse mode.
        informationViewCache.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            informationViewCache.checkBox.setChecked(isChecked(position));
        }

        // 设置序号
        informationViewCache.itemLayout.setTag(position);
        informationViewCache.itemLayout.setOnClickListener(itemClickListener);

        informationViewCache.pointTypeView.setText(TextFormat.formatInt(itemPoint.getPointType().getCode()));

        // 设置数据
        informationViewCache.nameView.setText(itemPoint.name);
        informationViewCache.codeView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_code), itemPoint.code));

        if (workMode > 0) {
            // In piling mode (2), bit 0x20 of sequence marks a finished pile in green, and masking
            // with 0x30 to get 16 (bit 0x10 set, 0x20 clear) marks it not done in red; for example
            // sequence 0x12 masks to 0x10 and shows the not-done text. Any other pattern clears
            // the text.
            if (workMode == 2) {
                if ((itemPoint.sequence & 0x20) == 0x20) {
                    informationViewCache.typeView.setText(AppUtils.getStringRes(R.string.string_piling_finish));
                    informationViewCache.typeView.setTextColor(Color.GREEN);
                } else if ((itemPoint.sequence & 0x30) == 16) {
                    informationViewCache.typeView.setText(AppUtils.getStringRes(R.string.string_piling_none));
                    informationViewCache.typeView.setTextColor(Color.RED);
                } else {
                    informationViewCache.typeView.setText("");
                }
            } else {
                // Other work modes read the low four bits: 2 shows the finished text in green, 1
                // the not-done text in red, and any other value blanks it.
                if ((itemPoint.sequence & 0x0F) == 2) {
                    informationViewCache.typeView.setText(AppUtils.getStringRes(R.string.string_stake_finish));
                    informationViewCache.typeView.setTextColor(Color.GREEN);
                } else if ((itemPoint.sequence & 0x0F) == 1) {
                    informationViewCache.typeView.setText(AppUtils.getStringRes(R.string.string_stake_none));
                    informationViewCache.typeView.setTextColor(Color.RED);
                } else {
                    informationViewCache.typeView.setText("");
                }
            }

            // The distance stays 0 when offline, without a valid location, or with an invalid fix
            // type; otherwise it is measured from the current NEh position to the point.
            double distance1 = 0.0;
            if (!AppUtils.isOfflineMode() && LocationManager2.getInstance().isLocationValid()) {
                // 仅当gps是fix值时计算gps距离
                if (LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID) {
                    tagNEhCoord coord1 = LocationManager2.getInstance().getCurrentNEhCoord();
                    distance1 = GeoMath.distanceNEhFlagged(itemPoint.getNeCoord(), coord1, true);
                }
            }

            // Distances within 0.0001 of zero, including the no-fix case, leave the field empty
            // rather than showing a zero distance.
            if (Math.abs(distance1) > 0.0001) {
                informationViewCache.timeView.setText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_display_bar_distance), TextFormat.formatDefault(unit.toDisplayValue(distance1)), unit.getUnitLabel()));
                informationViewCache.timeView.setTextColor(Color.BLUE);
                informationViewCache.timeView.setTextSize(16f);
            } else {
                informationViewCache.timeView.setText("");
            }
        } else {
            // Outside work modes the time field shows the point's time, and the type name gets a
            // bullet label when a photo file exists in the project photo directory as the point's
            // photo name plus .jpg.
            informationViewCache.timeView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_time), itemPoint.getTime().toString()));

            String filename = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(itemPoint.pointNumber));
            File filePicture = new File(filename);
            if (filePicture.exists()) {
                informationViewCache.typeView.setText(TextFormat.bulletLabel(itemPoint.getPointType().getName()));
            } else {
                informationViewCache.typeView.setText(itemPoint.getPointType().getName());
            }
        }

        //坐标显示模式
        boolean isBLH = false;
        // Because && binds tighter than ||, BLH is shown when coordType is 1, or when coordType is
        // negative, the point type is input and the point stores BLH coordinates; every other case
        // shows NEh.
        if (coordType == 1 || (coordType < 0 && itemPoint.getPointType().isInput()) && itemPoint.getCoordType() == CoordType.TYPE_COORD_BLH) {
            isBLH = true;
        }

        if (isBLH) {
            //BLH
            tagBLHCoord blh = itemPoint.getBlhCoord();
            informationViewCache.northView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lat), angleFormat.formatAngle(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)));
            informationViewCache.eastView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lon), angleFormat.formatAngle(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE)));
            informationViewCache.heightView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_alt), TextFormat.formatDefault(unit.toDisplayValue(blh.getHeight()))));
        } else {
            tagNEhCoord coord = itemPoint.getNeCoord();

            // With north-first off the two fields swap content: the north value goes into eastView
            // and the east value into northView, so only the on-screen order changes while each
            // label stays with its value.
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                informationViewCache.northView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unit.toDisplayValue(coord.getNorth()))));
                informationViewCache.eastView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unit.toDisplayValue(coord.getEast()))));
            } else {
                informationViewCache.eastView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unit.toDisplayValue(coord.getNorth()))));
                informationViewCache.northView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unit.toDisplayValue(coord.getEast()))));
            }

            informationViewCache.heightView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unit.toDisplayValue(coord.getHeight()))));
        }

        //显示桩基信息
        if (workMode == 2) {
            // Piling size starts from the project's piling configuration and is replaced by the
            // point's PilingRecord when its solutionType is 0 or more; the length then comes from
            // the record's latitude field and the type from the low 8 bits of solutionType.
            int type2 = PilingStakeoutConfig.getInstance().getPilingType();
            double length2 = PilingStakeoutConfig.getInstance().getPilingLength();
            SurveyRecord3 itemPiling = ProjectDatabase.getInstance().getPointRecordData(itemPoint.pointNumber);
            if (itemPiling instanceof PilingRecord) {
                if (((PilingRecord) itemPiling).solutionType >= 0) {
                    length2 = ((PilingRecord) itemPiling).latitude;
                    type2 = ((PilingRecord) itemPiling).solutionType & 0x0FF;
                }

                // For finished piles the time and height fields are reused for the record's start
                // and end times, overwriting the values set above.
                if ((itemPoint.sequence & 0x20) == 0x20) {
                    informationViewCache.timeView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_start_time), ((PilingRecord) (itemPiling)).startTime));
                    informationViewCache.heightView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_adjust_station_refresh_end_time), ((PilingRecord) (itemPiling)).endTime));
                }
            }

            // Type 1 labels the size as side length and any other type as diameter; the length is
            // shown as length × 1000 truncated to an int, so 0.5 shows as 500.
            informationViewCache.codeView.setText(TextFormat.format2("%s:%d", 1 == type2 ? AppUtils.getStringRes(R.string.string_piling_side_length) : AppUtils.getStringRes(R.string.string_piling_diameter), (int) (length2 * 1000.0)));
        }

        // selectedPosition holds the value stored by setSelectedPosition and is compared here with
        // this row's display position.
        if (selectedPosition == position) {
            informationViewCache.itemButtonLayout.setVisibility(View.VISIBLE);
            informationViewCache.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onDelete();
                    }
                }
            });

            // Edit is offered only for input points outside work modes; other rows show details,
            // and either way the button calls onEdit.
            if (itemPoint.getPointType().isInput() && workMode <= 0) {
                informationViewCache.editLabelView.setText(R.string.button_edit);
            } else {
                informationViewCache.editLabelView.setText(R.string.button_details);
            }

            informationViewCache.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onEdit();
                    }
                }
            });

            informationViewCache.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onMoveUp();
                    }
                }
            });

            // The apply listener is attached under the same condition that made the apply button
            // visible at inflation.
            if (workMode >= 0 || navigable) {
                informationViewCache.applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectionListener != null) {
                            selectionListener.onApply();
                        }
                    }
                });
            }
        } else {
            // Unselected rows drop every button listener so a recycled view cannot trigger
            // callbacks meant for a previously selected row.
            informationViewCache.itemButtonLayout.setVisibility(View.GONE);

            informationViewCache.editButton.setOnClickListener(null);
            informationViewCache.deleteButton.setOnClickListener(null);
            informationViewCache.shareButton.setOnClickListener(null);
            informationViewCache.applyButton.setOnClickListener(null);
        }

        return itemView;
    }

    /**
     * View cache for one row, kept in the row tag so child lookups happen only at inflation.
     */
    private class PointItemHolder {
        CheckBox checkBox;
        View itemLayout;

        TextView pointTypeView;

        TextView nameView;
        TextView typeView;
        TextView codeView;
        TextView northView;
        TextView eastView;
        TextView heightView;
        TextView timeView;

        View itemButtonLayout;

        View editButton;
        View deleteButton;
        View shareButton;
        View applyButton;

        TextView editLabelView;
    }

    public int getCoordType() {
        return coordType;
    }

    public void setCoordType(int coordType) {
        // Redraws at once, unlike the other setters, because the coordinate style is read on every
        // bind.
        this.coordType = coordType;
        notifyDataSetChanged();
    }

    public void setReversed(boolean reversed) {
        // Does not redraw the list by itself.
        this.reversed = reversed;
    }

    /**
     * Read while rows are inflated, so set this before the list first creates its rows; rows
     * inflated earlier keep their old button setup.
     */
    public void setNavigable(boolean navigable) {
        this.navigable = navigable;
    }

    public void setWorkMode(int workMode) {
        // Also read at inflation for the apply button, and on every bind for status, distance and
        // piling display; this setter does not redraw.
        this.workMode = workMode;
    }
}
