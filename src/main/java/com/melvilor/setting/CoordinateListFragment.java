/*
 * Edits a list of plane coordinate points, or in shape mode 3 a circle given by a centre point and
 * a radius, inside a grid fragment whose adapter holds the same list object. Points come in
 * through screens started for a result: coordinate input, point library, map or CAD selection and
 * field survey. onActivityResult routes each reply by the low 16 bits of its request code: 262 for
 * a batch selection, 203 to append a point, 239 to replace a row and 3033 to set the circle
 * centre. Batch work runs on a worker thread and reports through CoordinateListListener, with
 * setBusy(true) before and setBusy(false) or onDataReady after. The host reads the outcome through
 * getPoints, getShapeType, getCircleCenter and getCircleRadius.
 */
package com.melvilor.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.PointListAdapter4;
import com.melvilor.base.widget.CoordinateInputActivity;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.MainCadStakeoutActivity_Map;
import com.melvilor.survey.MainPointSurveyActivity_Map;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Collections;

import app.cad.element.PointEntity;

public class CoordinateListFragment extends CommonGridBaseFragment
{
    /**
     * The adapter is built on this same list object, so every change made here is what the grid
     * shows. Callers change its contents in place, and setPoints copies into it, rather than
     * assigning a new list, which would leave the adapter on the old one.
     */
    private ArrayList<PointEntity> points = new ArrayList<>();

    // 3: shape boundary, 2: range points, otherwise coordinate point list
    private int mode = 0;

    // 点列表是否变化
    private boolean pointsModified = false;

    private boolean selectable = false;

    // 0: point list, 1: circle
    private int shapeType = 0;

    /**
     * When true, the centre is typed into the north, east and elevation edit boxes and
     * getCircleCenter reads them. When false, the centre is the picked point shown in the point
     * row. It is forced true when the app config allows library selection; otherwise it is read
     * from SoftwareConfig and saved back to it.
     */
    private boolean circlePointSelectMode = false;

    /**
     * Null until a point comes back on request 3033 or setCircle runs; while it is null,
     * refreshView shows "?" for both coordinates.
     */
    private PointEntity circleCenter = null;
    /**
     * Only seeds the radius edit box in refreshView; getCircleRadius reads the box, not this
     * field.
     */
    private double circleRadius = 0.0;

    /**
     * Its callbacks are not all made on one thread: onDelete calls onDataReady from its worker
     * thread, while the selection replies call setBusy(false) on the main thread.
     */
    protected CoordinateListListener listener = null;

    public interface CoordinateListListener {
        void setBusy(boolean bBusy);

        void onDataReady();

        void onShapeModeChanged();
    }

    /**
     * Leaves mode at 0, the plain coordinate point list.
     */
    public CoordinateListFragment(CoordinateListListener aListener) {
        listener = aListener;
    }

    public CoordinateListFragment(CoordinateListListener aListener, int mode) {
        listener = aListener;
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coordinate_range;
    }

    @Override
    public String getTitle() {
        int resId;
        if (mode == 3) {
            resId = R.string.button_shape_boundary;
        } else if (mode == 2) {
            resId = R.string.title_range_coordinate_point;
        } else {
            resId = R.string.title_library_coordinate_point;
        }
        return AppUtils.getStringRes(resId);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void initView() {
        // The adapter is made once and kept when the view is rebuilt. If making it throws, the
        // method returns before anything below is wired, so the buttons and circle controls do
        // nothing.
        try {
            if (adapter == null) {
                adapter = new PointListAdapter4(getContext(), this, points);
            }
        } catch (Exception aE) {
            aE.printStackTrace();
            return;
        }

        // fragment_coordinate_range holds the points in its data grid (gridView_DataList).
        if (listView != null)
            listView.setAdapter(adapter);
        else if (gridView != null)
            gridView.setAdapter(adapter);

        // “选择”按钮
        {
            CustomLabelLayout labelLayout = (CustomLabelLayout) this.rootView.findViewById(R.id.labelList);
            labelLayout.setRightBackground(R.drawable.icon_menu_select_point);
            labelLayout.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any mode other than 0 asks for a range of map points instead of a point
                    // list. The reply arrives as request 262 and either replaces or extends the
                    // list.
                    startSelectWorkMode(mode != 0 ? WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE : WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST, 262);
                }
            });
        }

        if (mode == 3) {
            setViewVisibility(R.id.radioGroup_Setting, View.VISIBLE);
            ((RadioButton) rootView.findViewById(R.id.radioButton_Circle)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setViewVisibility(R.id.linearLayout_Coordinate, isChecked ? View.GONE : View.VISIBLE);
                    setViewVisibility(R.id.linearLayout_Circle, isChecked ? View.VISIBLE : View.GONE);
                    shapeType = isChecked ? 1 : 0;

                    CoordinateListListener listener1 = listener;
                    if (listener1 != null) {
                        listener1.onShapeModeChanged();
                    }
                }
            });

            circlePointSelectMode = isSelectFromLibraryAllowed() ? true : SoftwareConfig.getInstance().isCirclePointSelectMode();

            CustomTextViewListLayout textViewListLayout = (CustomTextViewListLayout) this.rootView.findViewById(R.id.viewListLayoutCirclePoint);
            // Tapping the point row always opens the point library in select mode; the chosen
            // point returns on request 3033 and becomes the circle centre.
            textViewListLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(getContext(), PointLibraryActivityV2.class);
                    startActivityForResult(intent, 3033);
                    return;
                }
            });

            textViewListLayout.setOnRightClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With library selection allowed, the right button also opens the library, so
                    // the entry mode cannot be toggled and stays true.
                    if (isSelectFromLibraryAllowed()) {
                        Intent intent = new Intent();
                        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                        intent.setClass(getContext(), PointLibraryActivityV2.class);
                        startActivityForResult(intent, 3033);

                        return;
                    }

                    // Toggles the entry mode and saves it at once, so the next fragment starts in
                    // the same mode. The icon, the value text and the three edit boxes are then
                    // switched to match.
                    circlePointSelectMode = !circlePointSelectMode;
                    SoftwareConfig.getInstance().setCirclePointSelectMode(circlePointSelectMode);
                    SoftwareConfig.getInstance().save();

                    CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) rootView.findViewById(R.id.viewListLayoutCirclePoint);
                    viewListLayout.setRightBackground(circlePointSelectMode ? R.drawable.icon_select : R.drawable.icon_edit);
                    viewListLayout.setValueVisibility(circlePointSelectMode ? View.GONE : View.VISIBLE);
                    setViewVisibility(R.id.editText_CircleNorth, circlePointSelectMode ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.editText_CircleEast, circlePointSelectMode ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.editText_CircleElevation, circlePointSelectMode ? View.VISIBLE : View.GONE);
                }
            });

            // The locate button surveys a live point: the total-station screen in TPS mode and the
            // text survey screen otherwise, and either one returns on 3033. Nothing starts when
            // checkOverTime reports true for that survey menu.
            if (AppUtils.isTpsMode()) {
                textViewListLayout.setFuncBackground(R.drawable.icon_tps);
                textViewListLayout.setOnFuncClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putExtra("ReturnSurveyPoint", true);
                        intent.setClass(getContext(), TpsPointSurveyActivity.class);
                        startActivityForResult(intent, 3033);
                    }
                });
            } else {
                textViewListLayout.setFuncBackground(R.drawable.icon_location);
                textViewListLayout.setOnFuncClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putExtra("ReturnSurveyPoint", true);
                        intent.putExtra("SavePointPrompt", true);
                        intent.setClass(getContext(), TextPointSurveyActivity.class);
                        startActivityForResult(intent, 3033);
                    }
                });
            }

            // Picks the centre on the map survey screen, which also returns on 3033.
            textViewListLayout.setFunc2Background(R.drawable.icon_menu_select_point);
            textViewListLayout.setOnFunc2ClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startSelectWorkMode(WorkMode2.WORK_MODE_SELECT_POINT, 3033);
                    return;
                }
            });

            // Applies the starting entry mode to the same views that the right button toggles.
            textViewListLayout.setRightBackground(circlePointSelectMode ? R.drawable.icon_select : R.drawable.icon_edit);
            textViewListLayout.setValueVisibility(circlePointSelectMode ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.editText_CircleNorth, circlePointSelectMode ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_CircleEast, circlePointSelectMode ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_CircleElevation, circlePointSelectMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Picks a point on the map survey screen (select-point mode), or first asks map or CAD, as the
     * screens do (CommonBaseActivity.startSurveyActivity); the result comes back to this fragment.
     */
    private void startSelectWorkMode(final WorkMode2 mode, final int requestCode) {
        // Single-point selection skips the map-or-CAD menu and always opens the map survey screen.
        if (WorkMode2.WORK_MODE_SELECT_POINT == mode) {
            Intent intent = new Intent();
            intent.putExtra("SurveyWordModeId", mode.getValue());
            intent.setClass(getContext(), MainPointSurveyActivity_Map.class);
            startActivityForResult(intent, requestCode);
            return;
        }
        ArrayList<String> menuStringList = new ArrayList<String>();
        // Menu entry 0 is the map and entry 1 is CAD.
        menuStringList.add(StringUtils.format2("%s[%s]", getString(R.string.cad_element_type_select_point), getString(R.string.label_function_network_map)));
        menuStringList.add(StringUtils.format2("%s[CAD]", getString(R.string.cad_element_type_select_point)));
        new CustomInputActivity.Builder(AppUtils.currentActivity).setTitle(getString(R.string.cad_element_type_select_point)).setMode(2)
                .setValueList(menuStringList).setResultListener(new CustomInputActivity.ResultListener() {
                    @Override
                    public void onResult(String title, int status) {
                        Intent intent = new Intent();
                        intent.putExtra("SurveyWordModeId", mode.getValue());
                        // Status 1 opens the CAD screen and any other status opens the map screen;
                        // both receive the same work mode and request code.
                        intent.setClass(getContext(), status == 1 ? MainCadStakeoutActivity_Map.class : MainPointSurveyActivity_Map.class);
                        startActivityForResult(intent, requestCode);
                    }
                }).startActivity();
    }

    private boolean isSelectFromLibraryAllowed() {
        return AppUtils.getAppConfig().isSelectFromLibraryAllowed();
    }

    @Override
    public void refreshView() {
        // Does nothing before the view exists; the shape and centre are shown once it does.
        if (this.rootView == null) {
            return;
        }

        if (this.mode == 3) {
            if (shapeType == 1) {
                // Syncs the radio buttons with shapeType, for instance after setCircle has set it
                // to 1.
                setChecked(R.id.radioButton_Circle, Boolean.valueOf(true));
            } else {
                setChecked(R.id.radioButton_Coordinate, Boolean.valueOf(true));
            }

            // Coordinates are stored in metres, with x as north and y as east, and are shown
            // converted to the project distance unit. The order of the two items follows the
            // north-first display setting.
            UnitType unit = ProjectManager.getInstance().getDistanceUnit();
            CustomTextViewListLayout pP = (CustomTextViewListLayout) rootView.findViewById(R.id.viewListLayoutCirclePoint);
            pP.clearItems();
            pP.setName(circleCenter != null ? circleCenter.pointName : "");
            if (circleCenter != null) {

                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    pP.addDualTextItem(
                            StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(circleCenter.x))),
                            "",
                            StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(circleCenter.y))), "");
                } else {
                    pP.addDualTextItem(
                            StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(circleCenter.y))),
                            "",
                            StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(circleCenter.x))), "");
                }

                // The edit boxes are filled only when |x|+|y| exceeds 1e-4, so a centre still at
                // 0,0 (such as a fresh PointEntity) leaves them as they are. Elevation is written
                // along with the plane coordinates.
                if ((Math.abs(circleCenter.x) + Math.abs(circleCenter.y)) > 1.0E-4d) {
                    setEditValue(R.id.editText_CircleNorth, circleCenter.x);
                    setEditValue(R.id.editText_CircleEast, circleCenter.y);
                    setEditValue(R.id.editText_CircleElevation, circleCenter.z);
                }
            } else {
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    pP.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_n), "?"), "", StringUtils.format2("%s:%s", getString(R.string.string_e), "?"), "");
                } else {
                    pP.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_e), "?"), "", StringUtils.format2("%s:%s", getString(R.string.string_n), "?"), "");
                }
            }
            // The stored radius fills the box only when it is non-zero and the box is empty, so a
            // radius the user typed is not overwritten. For example, a radius of 12.5 with an
            // empty box shows 12.5, but with "20" typed the box stays 20.
            if (Math.abs(circleRadius) > 1.0E-4d && getEditString(R.id.editText_Radius).isEmpty()) {
                setEditValue(R.id.editText_Radius, circleRadius);
            }
        }
        // Clears the row highlight after every refresh.
        this.adapter.setSelectedPosition(-1);
    }

    @Override
    public void onDelete() {
        // A row's own Delete (no rows checked outside selection mode) deletes that row.
        if (!adapter.isSelectionMode()) {
            super.onDelete();
            return;
        }
        // Batch deletion marks the host busy and runs on a worker thread. The checked ids are
        // sorted ascending so that deleteItems can remove from the end.
        CoordinateListListener coordinateListListener = listener;
        if (coordinateListListener != null) {
            coordinateListListener.setBusy(true);
        }
        new Thread(new Runnable() {
            public void run() {
                ArrayList<Integer> selectIds = CoordinateListFragment.this.adapter.getCheckedItemIds();
                Collections.sort(selectIds);
                CoordinateListFragment.this.deleteItems(selectIds);

                CoordinateListListener coordinateListListener = listener;
                if (coordinateListListener != null) {
                    coordinateListListener.onDataReady();
                }
            }
        }).start();
    }

    @Override
    protected void deleteItems(final ArrayList<Integer> selectIds) {
        pointsModified = true;

        // Removal runs from the highest index down so that earlier removals don't shift the rest.
        // For ids 1 and 3, index 3 goes first and index 1 still names its original row; in the
        // other order, 3 would then point at the row that was at 4. The ids must be sorted
        // ascending and distinct.
        for (int i = selectIds.size() - 1; i >= 0; --i) {
            points.remove(selectIds.get(i).intValue());
        }
    }

    /**
     * Shares the checked rows as CSV lines of name, symbol, north, east, height and attribute,
     * with four decimals. A short selection goes as text only. Once the text grows past 256
     * characters the loop stops, every checked row is written to a cache file named by the MD5 of
     * the text gathered so far, and the text keeps only the first rows plus two "......" lines as
     * a preview.
     */
    protected void onShare() {
        ArrayList<Integer> selectIds = adapter.getCheckedItemIds();
        String shareFileName = "";
        String shareContent = "";
        for (int i = 0; i < selectIds.size(); i += 1) {
            // The length is checked before a row is added, so the text can end somewhat above 256.
            // For example, with 100-character rows the loop stops after three rows, at 304
            // characters including the line breaks.
            if (shareContent.length() > 256) {
                shareFileName = StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(shareContent));
                break;
            }

            PointEntity pointEntity = points.get(selectIds.get(i));
            String strPoint = StringUtils.format2("%s,%s,%.4f,%.4f,%.4f,%s",
                    StringUtils.quoteForCsv(pointEntity.pointName), StringUtils.quoteForCsv(pointEntity.symbolName),
                    pointEntity.x, pointEntity.y, pointEntity.z, StringUtils.quoteForCsv(pointEntity.attributeText));
            if (!shareContent.isEmpty()) {
                shareContent += "\r\n";
            }
            shareContent += strPoint;
        }

        // If the file can't be opened, its path is dropped and only the shortened text is shared.
        if (shareFileName.length() > 0) {
            SafeFileWriter safeFileWriter = new SafeFileWriter(shareFileName);
            if (safeFileWriter.openForWrite()) {
                shareContent += "\r\n......\r\n......";
                for (int i = 0; i < selectIds.size(); i += 1) {
                    PointEntity pointEntity = points.get(selectIds.get(i));
                    String strPoint = StringUtils.format2("%s,%s,%.4f,%.4f,%.4f,%s\r\n",
                            StringUtils.quoteForCsv(pointEntity.pointName), StringUtils.quoteForCsv(pointEntity.symbolName),
                            pointEntity.x, pointEntity.y, pointEntity.z, StringUtils.quoteForCsv(pointEntity.attributeText));
                    safeFileWriter.writeString(strPoint);
                }

                safeFileWriter.commit();
            } else {
                shareFileName = "";
            }
        }

        Intent intent = new Intent();
        intent.setClass(getHostActivity(), ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_SURVEY_RANGE.getCode());
        intent.putExtra("ShareContent", shareContent);
        // The file extra is added only when the file was written. The upload screen is started
        // from the host activity with request 316.
        if (shareFileName.length() > 0) {
            intent.putExtra("ShareFilePath", shareFileName);
        }
        getHostActivity().startActivityForResult(intent, 316);
    }

    @Override
    public void onMoveUp() {
        // Swaps the highlighted row with the one above it and keeps it highlighted; when the first
        // row or no row (-1) is highlighted, the list is unchanged.
        int selectId = adapter.getSelectedPosition();
        PointEntity curdataInfo = (PointEntity) adapter.getItem(selectId);
        if (selectId > 0) {
            points.remove(selectId);
            points.add(selectId - 1, curdataInfo);
            adapter.setSelectedPosition(selectId - 1);
        }
    }

    @Override
    public void onMoveDown() {
        // Mirrors onMoveUp: when the last row or no row is highlighted, the list is unchanged.
        int selectId = adapter.getSelectedPosition();
        PointEntity curdataInfo = (PointEntity) adapter.getItem(selectId);
        if (selectId >= 0 && selectId < (points.size() - 1)) {
            points.remove(selectId);
            points.add(selectId + 1, curdataInfo);
            adapter.setSelectedPosition(selectId + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only replies with result code 998 are handled; with any other code, the method just
        // clears the highlight at the end.
        if (998 == resultCode) {
            // Keeps the low 16 bits of the request code, so any bits set above them are ignored:
            // 65798 (65536 + 262) is treated as 262.
            int tableId = 65535 & requestCode;
            if (tableId == 262) {
                // A map selection that returns coordinate arrays replaces the whole list. Names
                // fall back to 1-based numbers when they are missing or too few, so three
                // coordinates with one name give that name, "2" and "3". The easts and heights
                // arrays must be at least as long as norths.
                if ((intent != null ? intent.getIntExtra("PointCount", 0) : 0) > 0) {
                    final String[] names = intent.getStringArrayExtra("PointNames");
                    final double[] norths = intent.getDoubleArrayExtra("CoordNorths");
                    final double[] easts = intent.getDoubleArrayExtra("CoordEasts");
                    final double[] heights = intent.getDoubleArrayExtra("CoordHeights");
                    // All three coordinate arrays are needed; if any is missing, the reply is
                    // dropped before the host is marked busy.
                    if (norths == null || easts == null || heights == null) {
                        return;
                    }

                    CoordinateListListener coordinateListListener = listener;
                    if (coordinateListListener != null) {
                        coordinateListListener.setBusy(true);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<PointEntity> pointEntityList = new ArrayList<>();
                            for (int i = 0; i < norths.length; ++i) {
                                PointEntity pointEntity = new PointEntity();
                                pointEntity.pointName = (names != null && i < names.length) ? names[i] : StringUtils.formatInt(i + 1);
                                pointEntity.x = norths[i];
                                pointEntity.y = easts[i];
                                pointEntity.z = heights[i];

                                pointEntityList.add(pointEntity);
                            }

                            // The static library selection is cleared so that a later reply
                            // without coordinates doesn't append it again.
                            PointLibraryActivityV2.selectedPointIds = null;
                            // The list is changed on the main thread, where the adapter reads it.
                            // An empty result leaves the old list in place, and setBusy(false)
                            // runs in both cases.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (pointEntityList.size() > 0) {
                                        pointsModified = true;
                                        points.clear();
                                        points.addAll(pointEntityList);
                                    }

                                    CoordinateListListener coordinateListListener = listener;
                                    if (coordinateListListener != null) {
                                        coordinateListListener.setBusy(false);
                                    }
                                }
                            });
                        }
                    }).start();
                } else if (PointLibraryActivityV2.selectedPointIds != null) {
                    // Without coordinates, the ids that the point library left in its static
                    // selectedPointIds are loaded from the project database and appended to the
                    // list rather than replacing it.
                    CoordinateListListener coordinateListListener = listener;
                    if (coordinateListListener != null) {
                        coordinateListListener.setBusy(true);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<PointEntity> pointEntityList = new ArrayList<>();
                            for (long nListId : PointLibraryActivityV2.selectedPointIds) {
                                // Each record is read on the worker thread; x, y and z take its
                                // north, east and height.
                                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(nListId);
                                PointEntity pointEntity = new PointEntity();
                                pointEntity.pointName = pointRecord.name;
                                tagNEhCoord xyzCoord = pointRecord.getNeCoord();
                                pointEntity.x = xyzCoord.getNorth();
                                pointEntity.y = xyzCoord.getEast();
                                pointEntity.z = xyzCoord.getHeight();

                                pointEntityList.add(pointEntity);
                            }

                            PointLibraryActivityV2.selectedPointIds = null;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (pointEntityList.size() > 0) {
                                        pointsModified = true;
                                        points.addAll(pointEntityList);
                                    }

                                    CoordinateListListener coordinateListListener = listener;
                                    if (coordinateListListener != null) {
                                        coordinateListListener.setBusy(false);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            } else if (intent != null) {
                // Other request codes carry one point. A non-negative ObjectID is looked up in the
                // project database, and if no record matches, the reply is dropped without
                // clearing the highlight. Otherwise the name and coordinates come from the extras,
                // with the coordinates defaulting to 0.0.
                PointEntity pointEntity = new PointEntity();
                long objectId = intent.getLongExtra("ObjectID", -1L);
                if (objectId >= 0) {
                    PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(objectId);
                    if (pointRecord == null) {
                        return;
                    }

                    pointEntity.pointName = pointRecord.name;
                    tagNEhCoord xyzCoord = pointRecord.getNeCoord();
                    pointEntity.x = xyzCoord.getNorth();
                    pointEntity.y = xyzCoord.getEast();
                    pointEntity.z = xyzCoord.getHeight();
                } else {
                    pointEntity.pointName = intent.getStringExtra("PointName");
                    pointEntity.x = intent.getDoubleExtra("PointNorth", 0.0);
                    pointEntity.y = intent.getDoubleExtra("PointEast", 0.0);
                    pointEntity.z = intent.getDoubleExtra("PointHeight", 0.0);
                }

                // Request 239 replaces the row at the Position that onItemEdit sent out, 203
                // appends the point and 3033 sets the circle centre.
                if (tableId == 239) {
                    pointsModified = true;
                    int selectId = intent.getIntExtra("Position", -1);
                    points.set(selectId, pointEntity);
                } else if (tableId == 203) {
                    pointsModified = true;
                    points.add(pointEntity);
                } else if (tableId == 3033) {
                    // The centre keeps its own object, filled by copyFrom, and refreshView shows
                    // it at once. Setting the centre doesn't mark the list modified.
                    if (this.circleCenter == null) {
                        this.circleCenter = new PointEntity();
                    }
                    this.circleCenter.copyFrom(pointEntity);
                    refreshView();
                }
            }
        }
        adapter.setSelectedPosition(-1);
    }

    @Override
    protected void onItemEdit(int selectId) {
        if (selectId < 0) {
            return;
        }
        // Sends the row's NEh values, name and index, and starts the input screen from the host
        // activity with request 239, so the edited point comes back to the same position.
        PointEntity curdataInfo = (PointEntity) adapter.getItem(selectId);
        Intent intent = new Intent();
        intent.putExtra("VaildCoordType", 1);
        intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
        intent.putExtra("InputName", true);
        intent.putExtra("PointName", curdataInfo.pointName);
        intent.putExtra("PointNorth", curdataInfo.x);
        intent.putExtra("PointEast", curdataInfo.y);
        intent.putExtra("PointHeight", curdataInfo.z);
        intent.putExtra("Position", selectId);
        intent.setClass(getContext(), CoordinateInputActivity.class);
        getHostActivity().startActivityForResult(intent, 239);
    }

    public void startAddPointActivity() {
        // Opens the same input screen without starting values; the new point is appended on
        // request 203.
        Intent intent = new Intent();
        intent.putExtra("VaildCoordType", 1);
        intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
        intent.putExtra("InputName", true);
        intent.setClass(getContext(), CoordinateInputActivity.class);
        getHostActivity().startActivityForResult(intent, 203);
    }

    @Override
    protected void deleteItem(int selectId) {
        // Single-row delete, called by the base class. Every delete marks the list modified.
        pointsModified = true;
        points.remove(selectId);
    }

    public void clearPoints() {
        // Marks the list modified even when it was already empty.
        pointsModified = true;
        points.clear();
    }

    public void setSelectable(boolean aSelectable) {
        this.selectable = aSelectable;
    }

    /** Leaves the batch selection if it is on; true when it did. */
    public boolean resetState() {
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.startSelectionMode(false);
            return true;
        }
        return false;
    }

    public ArrayList<PointEntity> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<PointEntity> aPoints) {
        // Loads a saved list as the clean starting state: it clears the modified flag and returns
        // to the point-list shape. The identity check matters, because clearing first when aPoints
        // is this same list would empty it before it is copied.
        pointsModified = false;
        shapeType = 0;
        if (points != aPoints) {
            points.clear();
            points.addAll(aPoints);
        }
    }

    public void setCircle(PointEntity center, double radius) {
        // Switches to the circle shape and empties the point list without marking it modified, so
        // hasUnsavedCoordinateList stays false for a loaded circle. The centre is held as a new
        // object filled from the caller's one.
        points.clear();
        shapeType = 1;
        circleCenter = new PointEntity();
        circleCenter.copyFrom(center);
        circleRadius = radius;
    }

    public void appendPoints(ArrayList<PointEntity> aPoints) {
        // Appends after the existing points and marks the list modified.
        pointsModified = true;
        points.addAll(aPoints);
    }

    public int getShapeType() {
        // Reads the radio button rather than shapeType: 1 for circle and 0 otherwise.
        return getChecked(R.id.radioButton_Circle) ? 1 : 0;
    }

    public PointEntity getCircleCenter() {
        // Returns null unless the circle shape is active. In edit-box entry mode, the typed north,
        // east and elevation overwrite the stored centre on each call, while its name stays that
        // of the last picked point.
        if (shapeType != 1) {
            return null;
        }
        if (circleCenter == null) {
            circleCenter = new PointEntity();
        }

        if (circlePointSelectMode) {
            circleCenter.x = getEditDouble(R.id.editText_CircleNorth);
            circleCenter.y = getEditDouble(R.id.editText_CircleEast);
            circleCenter.z = getEditDouble(R.id.editText_CircleElevation);
        }

        return circleCenter;
    }

    public double getCircleRadius() {
        // Reads the edit box on each call, so a typed radius wins over the one given to setCircle.
        return getEditDouble(R.id.editText_Radius);
    }

    public boolean hasUnsavedCoordinateList() {
        // True only while the point-list shape is active and the list has changed since setPoints;
        // in the circle shape, an edited list is not reported.
        return pointsModified && shapeType == 0;
    }
}
