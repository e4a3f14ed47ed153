/*
 * Base page for lists of project points: it holds the ids of the rows shown in pointIds, runs
 * name, code or all-field queries through the abstract queryPoints on a worker thread, and opens
 * the add, edit, restore, import, export and share screens. Records pass to and from the editor
 * screens through static fields on those screens: they are set before startActivityForResult, then
 * read and cleared in onActivityResult by request code. Long work reports through
 * OperationListener, and a false return from onProgress stops that work's loop. New points are
 * inserted by savePoint, which also writes log lines through DataLogger.
 */
package com.melvilor.project.data;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.PointListAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.tps.setting.TpsSetupPointSaveActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.PilingPointFormat;
import com.melvilor.project.format.ShapefileExporter;
import com.melvilor.project.format.StakePointFormat;
import com.melvilor.project.format.SurveyFormatImporter;
import com.melvilor.slam.SlamPointSaveActivity;
import com.melvilor.survey.photo.CameraPointSaveActivity;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.tools.ToolsCalculatePointSaveActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import app.cad.element.CadEntity;
import app.cad.element.PointEntity;

public abstract class PointCommonFragment extends CommonGridBaseFragment implements View.OnClickListener {
    /**
     * Static, so the last query type picked is shared by every instance of this class and its
     * subclasses, and it survives the page being rebuilt while the process lives; setupViews
     * preselects it and the query branch of onActivityResult updates it.
     */
    private static PointQueryType queryType = PointQueryType.TYPE_QUERY_NAME;
    /**
     * Receives busy, progress, completion and failure callbacks; most of them are called from
     * worker threads started here, and each call is guarded against null.
     */
    protected OperationListener listener = null;
    /**
     * When true, refreshView and clearSelection2 reload through reloadPoints; when false they only
     * redraw rows or reset the adapter's selection.
     */
    protected boolean listReady = false;
    /** Set once setupViews has built the page's views. */
    protected boolean viewsReady = false;
    /**
     * Layer name returned by the import screen; saveAllPoints and saveAllPointsWithMode give it to
     * any imported record whose label is empty, and it is never null.
     */
    private String mLayerName = "";
    /**
     * Row ids in display order; adapter positions index this list, so editing, deleting, sharing
     * and exporting all turn a row position into a database id with pointIds.get(position).
     */
    protected ArrayList<Long> pointIds = new ArrayList<>();

    /**
     * The listener may be null; every use below checks it before calling.
     */
    public PointCommonFragment(OperationListener operationListener) {
        this.listener = operationListener;
    }

    /**
     * All subclasses share the point library layout unless they override this.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_point_library;
    }

    /**
     * Subclasses override these flags: isSelectingPoints decides whether adding a point reloads
     * the list or reports onDataChanged, and whether navigateToPoint does anything.
     */
    public boolean hasQueryBar() {
        return true;
    }

    public boolean isSelectingPoints() {
        return false;
    }

    /**
     * Back pressed on the point library screen: a page returns true when it used the key itself.
     * By default it does not, and the screen handles back.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Request 262 comes back to onActivityResult, which passes the ids the library screen left in
     * selectedPointIds to the onRestorePoints hook.
     */
    protected void openPointLibrary() {
        PointLibraryActivityV2.selectedPointIds = null; // Clear previously selected points
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
        intent.setClass(getHostActivity(), PointLibraryActivityV2.class);
        getHostActivity().startActivityForResult(intent, 262);
    }

    /**
     * Request 303 is matched in onActivityResult and passes the chosen ids to restoreDeletedPoints.
     */
    protected void openRestoreDeleted() {
        PointLibraryActivityV2.selectedPointIds = null; // Clear previously selected points
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_RESTORE_DELETE_POINT.getValue());
        intent.setClass(getHostActivity(), PointLibraryActivityV2.class);
        getHostActivity().startActivityForResult(intent, 303);
    }

    /**
     * Clearing listReady first means a refreshView arriving after this call only redraws rows
     * until setupViews or markListReady sets the flag again.
     */
    protected void reloadPoints() {
        listReady  = false;
        if (this.listener != null) {
            // The busy state is turned off here, not on, before the worker thread starts.
            this.listener.setBusy(false);
        }

        // The query runs off the UI thread; when it ends, onReloadRequested tells the listener the
        // rows in pointIds have been rebuilt.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PointCommonFragment.this.applyQuery();

                if (PointCommonFragment.this.listener != null) {
                    PointCommonFragment.this.listener.onReloadRequested();
                }
            }
        }).start();
    }

    /**
     * Requires an open project, otherwise only a toast is shown; the import screen returns through
     * request 257, whose result starts the format import.
     */
    private void startImport() {
        if (!ProjectManager.getInstance().isOpened()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_load_project));
            return;
        }

        Intent intent = new Intent();
        // The flag is true only when this page is a PointLibraryFragment, so the import screen can
        // tell the main library from the other pages.
        intent.putExtra("PointLibrary", this instanceof PointLibraryFragment);
        intent.putExtra("DataFormatType", SurveyFormatImporter.getInstance().getFormatType().getValue());
        // The app setting picks which import screen opens; only the V2 screen is told whether the
        // host screen was opened for CAD data export.
        if (AppUtils.getAppSettings().isMxCadImportEnabled()) {
            intent.setClass(getHostActivity(), DataFormatImportActivityV2.class);
            intent.putExtra("MxCadDataImport", getHostActivity().getIntent().getBooleanExtra("MxCadDataExport", false));
        } else {
            intent.setClass(getHostActivity(), DataFormatImportActivity.class);
        }

        getHostActivity().startActivityForResult(intent, 257);
    }

    /**
     * The parameter shadows the field pointIds; the ids come from the library screen's selection,
     * not from this page's rows.
     */
    protected void restoreDeletedPoints(ArrayList<Long> pointIds) {
        if (this.listener != null) {
            this.listener.setBusy(true);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // All restores go through one backup stream, opened before the loop and closed
                // after it, even when onProgress stops the loop early.
                ProjectBackup.getInstance().openStream();

                for (int i = 0; i < pointIds.size(); i++) {
                    if (PointCommonFragment.this.listener != null) {
                        // Percent of ids done so far, by integer division: with 3 ids the calls
                        // report 33, 66 and 100; a false reply stops restoring and leaves the
                        // remaining ids deleted.
                        if (!PointCommonFragment.this.listener.onProgress((i + 1) * 100 / pointIds.size())) {
                            break;
                        }
                    }

                    ProjectDatabase.getInstance().restorePoint(pointIds.get(i));
                }

                ProjectBackup.getInstance().closeStream();

                // The list is queried again after restoring, so restored points show if they match
                // the current query.
                PointCommonFragment.this.applyQuery();

                if (PointCommonFragment.this.listener != null) {
                    PointCommonFragment.this.listener.onReloadRequested();
                }
            }
        }).start();
    }

    /**
     * Empty hook for subclasses, called with the ids picked in the library screen (request 262).
     */
    protected void onRestorePoints(ArrayList<Long> pointIds) {
    }

    @Override
    protected void setupViews() {
        // Set before any view work, so it is already true even if a later step throws.
        this.viewsReady = true;

        CustomTextViewLayoutSelect selectLayoutView = rootView.findViewById(R.id.linearLayout_Query);
        selectLayoutView.setLabelVisibility(View.GONE);
        selectLayoutView.clear();
        // Each label's id is the PointQueryType value, so the selected id can be turned back into
        // a type with PointQueryType.fromValue.
        selectLayoutView.addLabelWithId(AppUtils.getStringRes(R.string.string_all), PointQueryType.TYPE_QUERY_ALL.getValue());
        selectLayoutView.addLabelWithId(AppUtils.getStringRes(R.string.string_name),  PointQueryType.TYPE_QUERY_NAME.getValue());
        selectLayoutView.addLabelWithId(AppUtils.getStringRes(R.string.string_code),  PointQueryType.TYPE_QUERY_CODE.getValue());
        selectLayoutView.selectById(queryType.getValue());
        // Picks made in the selector come back to onActivityResult under this request code, where
        // the query branch handles them first.
        selectLayoutView.setRequestCode(getQueryRequestCode());

        ((EditText) rootView.findViewById(R.id.editText_Select)).addTextChangedListener(new TextWatcher() {
            // Last keyword seen, starting empty, so a change that leaves the text the same
            // (including empty to empty) starts no reload.
            String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (lastText.equals(getTextById(R.id.editText_Select))) {
                    return;
                }

                lastText = getTextById(R.id.editText_Select);

                reloadPoints();
            }
        });

        bindClickListener(R.id.button_Add, this);
        bindClickListener(R.id.button_Restore, this);
        bindClickListener(R.id.button_Library, this);
        bindClickListener(R.id.button_Import, this);
        bindClickListener(R.id.button_Export, this);
        bindClickListener(R.id.button_OK, this);

        // inputView comes from the base class; the override below also binds the search field to
        // it.
        bindInputView(this.inputView);

        // The adapter must exist before listReady is set, since a reload started by refreshView
        // fills the rows it shows.
        setupAdapter();
        listReady = true;
    }

    /**
     * Lets the host switch reloading back on after reloadPoints cleared listReady, so the next
     * refreshView queries again.
     */
    public void markListReady() {
        listReady = true;
    }

    /**
     * A page that is ready (set up, or marked by its host after the data changed) reloads its
     * points when it is shown or refreshed; otherwise its rows are only redrawn.
     */
    @Override
    public void refreshView() {
        if (listReady) {
            reloadPoints();
        } else {
            super.refreshView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Keep reloads off while the base class sets up, then restore the previous state
        boolean prev = listReady;
        listReady = false;
        super.onActivityCreated(savedInstanceState);
        listReady = prev;
    }

    /**
     * Empty hook for subclasses, called by the host when this page is hidden.
     */
    public void onPageHidden() {
    }

    /**
     * This branch is tested first in onActivityResult and returns, so an override must not reuse
     * 262, 303, 257, 203, 239, 205 or 316, or that result would be taken as a query type change.
     */
    protected int getQueryRequestCode() {
        return 6126;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == getQueryRequestCode()) {
            CustomTextViewLayoutSelect selectLayoutView = rootView.findViewById(R.id.linearLayout_Query);
            // The selector reads its pick from the result intent, and the static queryType follows
            // it so later pages open with the same choice.
            selectLayoutView.handleIntent(data);
            queryType = PointQueryType.fromValue(selectLayoutView.getSelectedId());

            // With an empty keyword nothing reloads now; the new type is used by the next reload,
            // since applyQuery reads the selector.
            if (!this.getTextById(R.id.editText_Select).isEmpty()) {
                reloadPoints();
            }

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Result 998 is the success code the branches below act on; result 100 is handled only for
        // request 205.
        if (998 == resultCode) {
            if (203 == requestCode) {
                PointRecord pointRecord = PointLibraryPointAddActivity.pendingPoint;
                // ORing the page's default flags leaves the existing sequence bits in place; with
                // the base default of 0 it changes nothing.
                pointRecord.sequence |= getDefaultFlags();

                long nPointId = savePoint(pointRecord);
                // The new id is appended at the end of the rows, before any reload sorts or
                // filters them.
                pointIds.add(nPointId);

                PointLibraryPointAddActivity.pendingPoint = null;

                // A point-selecting page queries again to show the new row; other pages leave the
                // refresh to the listener.
                if (isSelectingPoints()) {
                    reloadPoints();
                } else {
                    if (this.listener != null) {
                        this.listener.onDataChanged();
                    }
                }
            } else if (239 == requestCode) {
                if (data != null) {
                    // The point type comes from the editor's result intent; a missing extra gives
                    // 0, which falls to the last branch unless PointType.fromCode maps 0 to one of
                    // the named types.
                    int pointTypeValue = data.getIntExtra("PointType", 0);
                    PointType pointType = PointType.fromCode(pointTypeValue);
                    
                    PointRecord record = null;
                    
                    // This chain mirrors openPointEditor's, so the record is read from the same
                    // static field that was filled for that type; TPS setup is tested before the
                    // general isTps check, just as there.
                    if (pointType.isSurvey()) {
                        if (pointType == PointType.POINT_TYPE_SURVEY_CONTROL) {
                            record = ControlPointEditActivity.sEditingRecord;
                            ControlPointEditActivity.sEditingRecord = null;
                        } else if (pointType == PointType.POINT_TYPE_SURVEY_BASE) {
                            record = SaveBasePointActivity.editingPoint;
                            SaveBasePointActivity.editingPoint = null;
                        } else {
                            record = SurveyPointEditActivity.sharedPoint;
                            SurveyPointEditActivity.sharedPoint = null;
                        }
                    } else if (pointType == PointType.POINT_TYPE_SURVEY_AVERAGE) {
                        record = AveragePointEditActivity.pendingPoint;
                        AveragePointEditActivity.pendingPoint = null;
                    } else if (pointType == PointType.POINT_TYPE_LASER_INTERSECTION) {
                        record = LaserIntersectionPointEditActivity.editPoint;
                        LaserIntersectionPointEditActivity.editPoint = null;
                    } else if (pointType == PointType.POINT_TYPE_LASER_CROSS) {
                        record = LaserCrossPointEditActivity.editPoint;
                        LaserCrossPointEditActivity.editPoint = null;
                    } else if (pointType == PointType.POINT_TYPE_TPS_SETUP) {
                        record = TpsSetupPointSaveActivity.editedPoint;
                        TpsSetupPointSaveActivity.editedPoint = null;
                    } else if (pointType.isTps()) {
                        record = TpsPointEditActivity.pointData;
                        TpsPointEditActivity.pointData = null;
                    } else if (pointType.isOffset()) {
                        record = OffsetPointEditActivity.editRecord;
                        OffsetPointEditActivity.editRecord = null;
                    } else if (pointType == PointType.POINT_TYPE_CALCULATE) {
                        record = ToolsCalculatePointSaveActivity.pointRecord;
                        ToolsCalculatePointSaveActivity.pointRecord = null;
                    } else if (pointType == PointType.POINT_TYPE_CAMERA) {
                        record = CameraPointSaveActivity.editingRecord;
                        CameraPointSaveActivity.editingRecord = null;
                    } else if (pointType == PointType.POINT_TYPE_SLAM) {
                        record = SlamPointSaveActivity.sharedRecord;
                        SlamPointSaveActivity.sharedRecord = null;
                    } else {
                        record = PointLibraryPointAddActivity.pendingPoint;
                        PointLibraryPointAddActivity.pendingPoint = null;
                    }

                    if (record != null) {
                        // Only a record actually handed back is written; a null holder leaves the
                        // database as it was.
                        ProjectDatabase.getInstance().updatePoint(record);
                    }
                }
            } else if (262 == requestCode) {
                // selectedPointIds was cleared before the library screen opened, so this is
                // whatever that screen set, possibly null.
                onRestorePoints(PointLibraryActivityV2.selectedPointIds);
            } else if (303 == requestCode) {
                restoreDeletedPoints(PointLibraryActivityV2.selectedPointIds);
            } else if (257 == (requestCode & 0xffff)) {
                if (data != null) {
                    // -1 is passed on when the import screen gave no format key.
                    int formatKeyId = data.getIntExtra("FormatKeyId", -1);

                    String rootPath = data.getStringExtra("RootPath");

                    mLayerName = data.getStringExtra("LayerName");
                    if (mLayerName == null) {
                        mLayerName = "";
                    }

                    if (this.listener != null) {
                        this.listener.setBusy(true);
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The importer applies the chosen format and path; on failure the
                            // listener gets onFinished(false), on success onImportDone, after
                            // which saving starts with request 205 or saveAllPointsWithMode.
                            if (!SurveyFormatImporter.getInstance().applyValue(formatKeyId, rootPath)) {
                                if (PointCommonFragment.this.listener != null) {
                                    PointCommonFragment.this.listener.onFinished(false);
                                }
                                return;
                            }

                            if (PointCommonFragment.this.listener != null) {
                                PointCommonFragment.this.listener.onImportDone();
                            }
                        }
                    }).start();
                }
            }
        } else if (100 == resultCode) {
            if (205 == requestCode) {
                // Saves every record the importer read, with the duplicate-name check in
                // saveAllPoints.
                saveAllPoints();
            }
        }

        // Runs for request 239 whatever the result code, so a cancelled or failed edit leaves no
        // record in any editor's static holder for the next launch to pick up.
        if (239 == requestCode) {
            ControlPointEditActivity.sEditingRecord = null;
            SaveBasePointActivity.editingPoint = null;
            OffsetPointEditActivity.editRecord = null;
            TpsPointEditActivity.pointData = null;
            TpsSetupPointSaveActivity.editedPoint = null;
            AveragePointEditActivity.pendingPoint = null;
            LaserIntersectionPointEditActivity.editPoint = null;
            LaserCrossPointEditActivity.editPoint = null;
            ToolsCalculatePointSaveActivity.pointRecord = null;
            CameraPointSaveActivity.editingRecord = null;
            SlamPointSaveActivity.sharedRecord = null;
            SurveyPointEditActivity.sharedPoint = null;
            PointLibraryPointAddActivity.pendingPoint = null;
        }
    }

    /**
     * Re-running setupAdapter keeps the existing adapter, updates its navigable flag from
     * isMultiSelect and sets it on the list again.
     */
    public void refreshAdapter() {
        setupAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Add:
                openAddPoint();
                break;
            case R.id.button_OK:
                onOkClicked();
                break;
            case R.id.button_Restore:
                openRestoreDeleted();
                break;
            case R.id.button_Library:
                openPointLibrary();
                break;
            case R.id.button_Import:
                startImport();
                break;
            case R.id.button_Export:
                // Before the export screen opens, the page resets the id list of a format object
                // to null: piling and stake-list pages reset PilingPointFormat, all other pages
                // ShapefileExporter.
                if (this instanceof PointLibraryPilingPointFragment) {
                    PilingPointFormat.getInstance().setPointIds(null);
                } else if (this instanceof PointLibrarySelectStakeListFragment) {
                    PilingPointFormat.getInstance().setPointIds(null);
                } else {
                    ShapefileExporter.getInstance().setRecordIds(null);
                }
                openExportActivity();
                break;
            default:
                break;
        }
    }

    protected void onOkClicked() {
        // A tab opened to pick a point hands its pick back in onItemSelected.
        onItemSelected(getSelectedPosition2());
    }

    @Override
    public void onDelete() {
        // On multi-select pages the row's delete slot is Navigation (setupAdapter sets it navigable).
        if (isMultiSelect())
            navigateToPoint();
        else
            super.onDelete();
    }

    @Override
    public void onApply() {
        // The row's Stakeout (shown on navigable and work-mode pages) acts as OK on that row.
        onOkClicked();
    }

    @Override
    public void onMoveUp() {
        // The row's Share (PointListAdapter reports it as onMoveUp) shares that row's point.
        shareSelectedPoint();
    }

    /**
     * Needs an open project; the suggested name is built from the last stakeout point name and the
     * configured name increment.
     */
    public void openAddPoint() {
        if (!ProjectManager.getInstance().isOpened()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_load_project));
            return;
        }

        String pointName = StringUtils.nextPointName(StakeoutManager.getInstance().getLastPointName(),
                PointSurveyConfig.getInstance().getNameIncrement());
        // Clearing the holder first means a record read in onActivityResult for request 203 can
        // only come from this launch.
        PointLibraryPointAddActivity.pendingPoint = null;
        Intent intent = new Intent();
        intent.setClass(getHostActivity(), PointLibraryPointAddActivity.class);
        intent.putExtra("PointLibrary", true);
        intent.putExtra("PointName", pointName);
        getHostActivity().startActivityForResult(intent, 203);
    }

    /**
     * A negative position means no row, and nothing opens.
     */
    protected void openPointEditor(int position) {
        if (position < 0) {
            return;
        }

        long pointId = pointIds.get(position);

        // The record is loaded fresh from the database, so the editor works on the stored values,
        // not on row text.
        PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);

        Intent intent = new Intent();
        intent.putExtra("PointLibrary", true);
        intent.putExtra("Position", position);

        // Survey types are split first into control, base and other survey points; the remaining
        // tests run in order, so TPS setup is caught before the broader isTps and every unmatched
        // type falls to the add screen.
        if (pointRecord.getPointType().isSurvey()) {
            if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL) {
                ControlPointEditActivity.sEditingRecord = pointRecord;
                intent.setClass(getHostActivity(), ControlPointEditActivity.class);
            } else if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
                SaveBasePointActivity.editingPoint = pointRecord;
                intent.setClass(getHostActivity(), SaveBasePointActivity.class);
            } else {
                SurveyPointEditActivity.sharedPoint = pointRecord;
                intent.setClass(getHostActivity(), SurveyPointEditActivity.class);
            }
        } else if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE) {
            AveragePointEditActivity.pendingPoint = pointRecord;
            intent.setClass(getHostActivity(), AveragePointEditActivity.class);
        } else if (pointRecord.getPointType() == PointType.POINT_TYPE_LASER_INTERSECTION) {
            LaserIntersectionPointEditActivity.editPoint = pointRecord;
            intent.setClass(getHostActivity(), LaserIntersectionPointEditActivity.class);
        } else if (pointRecord.getPointType() == PointType.POINT_TYPE_LASER_CROSS) {
            LaserCrossPointEditActivity.editPoint = pointRecord;
            intent.setClass(getHostActivity(), LaserCrossPointEditActivity.class);
        } else if (pointRecord.getPointType() == PointType.POINT_TYPE_TPS_SETUP) {
            TpsSetupPointSaveActivity.editedPoint = pointRecord;
            intent.setClass(getHostActivity(), TpsSetupPointSaveActivity.class);
        } else if (pointRecord.getPointType().isTps()) {
            TpsPointEditActivity.pointData = pointRecord;
            intent.setClass(getHostActivity(), TpsPointEditActivity.class);
        } else if (pointRecord.getPointType().isOffset()) {
            OffsetPointEditActivity.editRecord = pointRecord;
            intent.setClass(getHostActivity(), OffsetPointEditActivity.class);
        } else if (pointRecord.getPointType() == PointType.POINT_TYPE_CALCULATE) {
            ToolsCalculatePointSaveActivity.pointRecord = pointRecord;
            intent.setClass(getHostActivity(), ToolsCalculatePointSaveActivity.class);
        } else if (pointRecord.getPointType() == PointType.POINT_TYPE_CAMERA) {
            CameraPointSaveActivity.editingRecord = pointRecord;
            intent.setClass(getHostActivity(), CameraPointSaveActivity.class);
        } else if (pointRecord.getPointType() == PointType.POINT_TYPE_SLAM) {
            SlamPointSaveActivity.sharedRecord = pointRecord;
            intent.setClass(getHostActivity(), SlamPointSaveActivity.class);
        } else {
            PointLibraryPointAddActivity.pendingPoint = pointRecord;
            intent.setClass(getHostActivity(), PointLibraryPointAddActivity.class);
        }

        // Request 239 returns to onActivityResult, which reads the edited record back from the
        // holder set above and then clears every holder.
        getHostActivity().startActivityForResult(intent, 239);
    }

    public void navigateToPoint() {
        // Works only on multi-select pages that are not picking points; on other pages the call
        // does nothing.
        if (isMultiSelect() && !isSelectingPoints()) {
            int position = getSelectedPosition2();
            if (position < 0) {
                showMessageById(R.string.string_prompt_select_item);
                return;
            }

            long pointId = pointIds.get(position);
            PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);
            tagBLHCoord blh = pointRecord.getBlhCoord();
            // Any exception while building or launching the map intent is ignored, and the
            // selection is still cleared below.
            try {
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + blh.getLatitude() + "," + blh.getLongitude());

                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                boolean bMapFound = false;
                // When the app is not the China version, a navigation URI is tried first, pinned
                // to the maps app package, if some activity resolves it.
                if (!AppUtils.isChinaVersion()) {
                    if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        bMapFound = true;
                        mapIntent.setPackage("com.google.android.apps.maps");
                        getContext().startActivity(mapIntent);
                    }
                }

                // The generic geo: URI with the same latitude and longitude is the fallback; if no
                // app resolves it, nothing opens.
                if (!bMapFound) {
                    gmmIntentUri = Uri.parse("geo:" + blh.getLatitude() + "," + blh.getLongitude());
                    mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(mapIntent);
                    }
                }
            } catch (Exception e) {
            }

            clearSelection2();
        }
    }

    /**
     * When reloading is on the list is queried again; otherwise the adapter leaves select mode and
     * drops its selected row (-1).
     */
    public void clearSelection2() {
        if (listReady) {
            reloadPoints();
        } else {
            adapter.setSelectMode(false);
            adapter.setSelectedPosition(-1);
        }
    }

    @Override
    public void bindInputView(CustomInputView inputView) {
        super.bindInputView(inputView);
        bindInputViewById(R.id.editText_Select, inputView);
    }

    /**
     * The type is read from the selector view and not from the static queryType; both callers run
     * this on a worker thread.
     */
    protected void applyQuery() {
        PointQueryType type = PointQueryType.fromValue(((CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_Query)).getSelectedId());
        queryPoints(type, getTextById(R.id.editText_Select));
    }
    
    /**
     * 子类实现查询逻辑
     */
    protected abstract void queryPoints(PointQueryType type, String keyword);

    /**
     * Callbacks from the page's work; onProgress takes a percent from 0 to 100, and a false return
     * stops the restore, delete, export and save loops here.
     */
    public interface OperationListener {
        void setBusy(boolean bBusy);
        void onSelectionChanged();
        void onDataChanged();
        void onReloadRequested();
        void onImportDone();
        void onFinished(boolean bSuccessed);
        void onOperationFailed();
        void onExportReady(FunctionType functionType, String shortContent, String exportFileName);
        void refreshList();
        boolean onProgress(int progress);
        void onNothingToDo();
    }

    /**
     * Empty on purpose here; subclasses may override it.
     */
    @Override
    public void onDataRefreshed() {
    }

    /**
     * Positions are turned into ids before anything is removed, because each removal from pointIds
     * shifts the positions of later rows.
     */
    protected void deleteSelectedItems(ArrayList<Integer> selectedItems) {
        ArrayList<Long> pointIdArray = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            pointIdArray.add(pointIds.get(selectedItems.get(i)));
        }

        ProjectBackup.getInstance().openStream();

        for (int i = 0; i < pointIdArray.size(); i++) {
            if (this.listener != null) {
                // Integer percent of ids done; if the listener returns false, the loop stops,
                // points already marked stay deleted and onDataChanged is still sent.
                if (!this.listener.onProgress((i + 1) * 100 / pointIdArray.size())) {
                    break;
                }
            }

            ProjectDatabase.getInstance().markPointDeleted(pointIdArray.get(i));
            // The argument is a Long, so this is List.remove(Object) and removes that id wherever
            // it sits, not the row at an index.
            pointIds.remove(pointIdArray.get(i));
        }

        ProjectBackup.getInstance().closeStream();
        if (this.listener != null) {
            this.listener.onDataChanged();
        }
    }

    protected boolean isMultiSelect() {
        return false;
    }

    /** The selected row (grid pages: the adapter's selection); list pages answer from their list. */
    protected int getSelectedPosition2() {
        return adapter.getSelectedPosition();
    }

    /** The checked rows (grid pages: the adapter's checks); list pages answer from their list. */
    public ArrayList<Integer> getSelectedPointIds() {
        return adapter.getCheckedItemIds();
    }

    /**
     * The adapter is created once over pointIds; later calls keep it and only refresh its
     * navigable flag and list binding.
     */
    protected void setupAdapter() {
        try {
            if (adapter == null) {
                adapter = new PointListAdapter(this.getContext(), this, pointIds);
            }

            ((PointListAdapter) adapter).setNavigable(isMultiSelect());

            this.listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void removeSelectedPoints() {
        if (this.listener != null) {
            this.listener.setBusy(true);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // getSelectedPointIds returns row positions, and sorting them orders the rows by
                // position before they are deleted.
                ArrayList<Integer> selectedIndices = getSelectedPointIds();

                Collections.sort(selectedIndices);
                deleteSelectedItems(selectedIndices);

                if (PointCommonFragment.this.listener != null) {
                    // refreshList is sent after deleteSelectedItems has already sent
                    // onDataChanged.
                    PointCommonFragment.this.listener.refreshList();
                }
            }
        }).start();
    }

    /**
     * Builds one CSV line for the selected row and opens the share screen with it under request
     * 316; with no selected row nothing happens.
     */
    public void shareSelectedPoint() {
        int selectedIndex = adapter.getSelectedPosition();
        if (selectedIndex < 0) {
            return;
        }

        // The selected position indexes pointIds, as the row's Edit and Delete read it.
        long pointId = pointIds.get(selectedIndex);
        PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);

        String pointContent = "";

        boolean bInvert = false;
        // Adapter coordinate type 1 always shares latitude and longitude; a negative type shares
        // them only for input points stored as BLH; any other type shares north, east and height.
        if (((PointListAdapter) adapter).getCoordType() == 1) {
            bInvert = true;
        } else if (((PointListAdapter) adapter).getCoordType() < 0) {
            if (pointRecord.getPointType().isInput() && CoordType.TYPE_COORD_BLH == pointRecord.getCoordType()) {
                bInvert = true;
            }
        }

        if (bInvert) {
            tagBLHCoord blhCoord = pointRecord.getBlhCoord();
            // The BLH line has name, code, latitude and longitude to 10 decimals, altitude to 4,
            // and the coordinate type's int value; the NEh line keeps the same seven fields with
            // the type left empty.
            pointContent = StringUtils.format2("%s,%s,%.10f,%.10f,%.4f,%d,%s",
                    StringUtils.quoteForCsv(pointRecord.name),
                    StringUtils.quoteForCsv(pointRecord.code),
                    blhCoord.getLatitude(),
                    blhCoord.getLongitude(),
                    blhCoord.getAltitude(),
                    pointRecord.getCoordType().getValue(),
                    pointRecord.getTime().toString());
        } else {
            tagNEhCoord neCoord = pointRecord.getNeCoord();
            pointContent = StringUtils.format2("%s,%s,%.4f,%.4f,%.4f,,%s",
                    StringUtils.quoteForCsv(pointRecord.name),
                    StringUtils.quoteForCsv(pointRecord.code),
                    neCoord.getNorth(),
                    neCoord.getEast(),
                    neCoord.getHeight(),
                    pointRecord.getTime().toString());
        }

        Intent intent = new Intent();
        intent.setClass(getHostActivity(), ShareDataUploadActivity.class);
        // The share function type follows the page class: piling point, stake point or plain point
        // list.
        if (this instanceof PointLibraryPilingPointFragment) {
            intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_PILING_POINT_LIST.getCode());
        } else if (this instanceof PointLibrarySelectStakeListFragment) {
            intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_STAKE_POINT_LIST.getCode());
        } else {
            intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_POINT_LIST.getCode());
        }
        intent.putExtra("ShareContent", pointContent);

        getHostActivity().startActivityForResult(intent, 316);
    }

    /**
     * The listener gets a preview text plus, when the preview grows long, the path of a cache file
     * holding every selected record.
     */
    protected void exportPointList() {
        if (this.listener != null) {
            this.listener.setBusy(true);
        }

        FunctionType functionTtype = FunctionType.TYPE_FUNCTION_POINT_LIST;
        // The function type is fixed here, on the calling thread, and carried into the worker
        // through finalType.
        if (this instanceof PointLibrarySelectPilingListFragment) {
            functionTtype = FunctionType.TYPE_FUNCTION_PILING_POINT_LIST;
        } else if (this instanceof PointLibrarySelectStakeListFragment) {
            functionTtype = FunctionType.TYPE_FUNCTION_STAKE_POINT_LIST;
        }

        final FunctionType finalType = functionTtype;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> selectedIds = getSelectedPointIds();

                String shortContent = "";
                String exportFileName = "";
                for (int i = 0; i < selectedIds.size(); i++) {
                    // The length is checked before each record is added, so a file is made only
                    // when records remain after the preview passes 256 characters: with three
                    // 100-character records the preview reaches 304 at the end and holds them all,
                    // with four the fourth pass sees 304 and switches to a file.
                    if (shortContent.length() > 256) {
                        // The file name is the MD5 hex of the preview text, inside the project's
                        // cache directory.
                        exportFileName = StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(shortContent));
                        break;
                    }

                    long pointId = pointIds.get(selectedIds.get(i));

                    PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);

                    boolean bInvert = false;
                    // Same rule as in shareSelectedPoint: type 1 exports BLH, a negative type
                    // exports BLH only for input points stored as BLH, and any other type exports
                    // NEh.
                    if (((PointListAdapter) adapter).getCoordType() == 1) {
                        bInvert = true;
                    } else if (((PointListAdapter) adapter).getCoordType() < 0) {
                        if (pointRecord.getPointType().isInput() && CoordType.TYPE_COORD_BLH == pointRecord.getCoordType()) {
                            bInvert = true;
                        }
                    }

                    String recordText = "";
                    if (bInvert) {
                        tagBLHCoord blhCoord = pointRecord.getBlhCoord();
                        recordText = StringUtils.format2("%s,%s,%.10f,%.10f,%.4f,%d,%s",
                                StringUtils.quoteForCsv(pointRecord.name),
                                StringUtils.quoteForCsv(pointRecord.code),
                                blhCoord.getLatitude(),
                                blhCoord.getLongitude(),
                                blhCoord.getAltitude(),
                                pointRecord.getCoordType().getValue(),
                                pointRecord.getTime().toString());
                    } else {
                        tagNEhCoord neCoord = pointRecord.getNeCoord();
                        recordText = StringUtils.format2("%s,%s,%.4f,%.4f,%.4f,,%s",
                                StringUtils.quoteForCsv(pointRecord.name),
                                StringUtils.quoteForCsv(pointRecord.code),
                                neCoord.getNorth(), neCoord.getEast(), neCoord.getHeight(),
                                pointRecord.getTime().toString());
                    }

                    // Records in the preview are separated by CRLF, with no line ending after the
                    // last one.
                    if (!shortContent.isEmpty()) {
                        shortContent += "\r\n";
                    }
                    shortContent += recordText;
                }

                if (exportFileName.length() > 0) {
                    SafeFileWriter swExport = new SafeFileWriter(exportFileName);
                    if (swExport.openForWrite()) {
                        // The dotted lines mark the preview as cut; the file receives every
                        // selected record again from the first, each ending in CRLF.
                        shortContent += "\r\n......\r\n......";
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (PointCommonFragment.this.listener != null) {
                                // Progress runs only while writing the file; a false reply stops
                                // the writing, but the file written so far is still committed.
                                if (!PointCommonFragment.this.listener.onProgress((i + 1) * 100 / selectedIds.size())) {
                                    break;
                                }
                            }

                            long pointId = pointIds.get(selectedIds.get(i));

                            PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);

                            boolean bInvert = false;
                            if (((PointListAdapter) adapter).getCoordType() == 1) {
                                bInvert = true;
                            } else if (((PointListAdapter) adapter).getCoordType() < 0) {
                                if (pointRecord.getPointType().isInput() && CoordType.TYPE_COORD_BLH == pointRecord.getCoordType()) {
                                    bInvert = true;
                                }
                            }

                            String recordText = "";
                            if (bInvert) {
                                tagBLHCoord blhCoord = pointRecord.getBlhCoord();
                                recordText = StringUtils.format2("%s,%s,%.10f,%.10f,%.4f,%d,%s\r\n",
                                        StringUtils.quoteForCsv(pointRecord.name),
                                        StringUtils.quoteForCsv(pointRecord.code),
                                        blhCoord.getLatitude(),
                                        blhCoord.getLongitude(),
                                        blhCoord.getAltitude(),
                                        pointRecord.getCoordType().getValue(),
                                        pointRecord.getTime().toString());
                            } else {
                                tagNEhCoord neCoord = pointRecord.getNeCoord();
                                recordText = StringUtils.format2("%s,%s,%.4f,%.4f,%.4f,,%s\r\n",
                                        StringUtils.quoteForCsv(pointRecord.name),
                                        StringUtils.quoteForCsv(pointRecord.code),
                                        neCoord.getNorth(), neCoord.getEast(), neCoord.getHeight(),
                                        pointRecord.getTime().toString());
                            }

                            swExport.writeString(recordText);
                        }

                        swExport.commit();
                    } else {
                        // If the file cannot be opened, the listener gets just the preview, with
                        // no truncation marks and an empty file name.
                        exportFileName = "";
                    }
                }

                if (PointCommonFragment.this.listener != null) {
                    PointCommonFragment.this.listener.onExportReady(finalType, shortContent, exportFileName);
                }
            }
        }).start();
    }

    /**
     * Saves every record read by the importer, but refuses the whole batch when a name clashes.
     */
    public void saveAllPoints() {
        if (this.listener != null) {
            this.listener.setBusy(true);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Progress 0 and 1 bracket reading the records; the replies are ignored, so
                    // these two calls cannot stop the save.
                    listener.onProgress(0);
                }

                ArrayList<PointRecord> arrayRecords = SurveyFormatImporter.getInstance().getPointRecords();

                if (listener != null) {
                    listener.onProgress(1);
                }

                // Small imports are checked for names that already exist or repeat within the import
                boolean bNameDuplicated = false;
                // The check runs only for fewer than 500 records: each name is looked up among
                // existing stakeout points and compared with every later record in the batch;
                // larger imports skip the check.
                if (arrayRecords.size() < 500) {
                    for (int i = 0; i < arrayRecords.size(); ++i) {
                        PointRecord pointRecord = arrayRecords.get(i);
                        bNameDuplicated = StakeoutManager.getInstance().hasStakeoutPoint(pointRecord.name);
                        if (bNameDuplicated) {
                            break;
                        }

                        for (int k = i + 1; k < arrayRecords.size(); k++) {
                            if (pointRecord.name.equals(arrayRecords.get(k).name)) {
                                bNameDuplicated = true;
                                break;
                            }
                        }

                        if (bNameDuplicated) {
                            break;
                        }
                    }
                }

                // On a clash nothing is saved and the listener gets onOperationFailed instead of
                // onFinished.
                if (bNameDuplicated) {
                    if (listener != null) {
                        listener.onOperationFailed();
                    }
                    return;
                } else {
                    ProjectBackup.getInstance().openStream();
                    for (int i = 0; i < arrayRecords.size(); ++i) {
                        if (listener != null) {
                            // Saving reports from 2 up: with 4 records the first reports 1 * 98 /
                            // 4 + 2 = 26 and the last 100; a false reply stops saving, and
                            // onFinished(true) is still sent.
                            if (!listener.onProgress((i + 1) * 98 / arrayRecords.size() + 2)) {
                                break;
                            }
                        }

                        PointRecord pointRecord = arrayRecords.get(i);
                        // An imported record with an empty label takes the layer name returned by
                        // the import screen, which may itself be empty.
                        if (pointRecord.label.isEmpty()) {
                            pointRecord.label = mLayerName;
                        }
                        pointRecord.sequence |= getDefaultFlags();
                        savePoint(pointRecord);
                    }
                    ProjectBackup.getInstance().closeStream();

                    if (listener != null) {
                        listener.onFinished(true);
                    }
                }
            }
        }).start();
    }

    /**
     * Like saveAllPoints but with no duplicate check and no progress calls before saving; mode 0
     * inserts every record, and any other mode goes through saveWithConflictResolution.
     */
    public void saveAllPointsWithMode(int saveMode) {
        if (this.listener != null) {
            this.listener.setBusy(true);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PointRecord> arrayRecords = SurveyFormatImporter.getInstance().getPointRecords();
                ProjectBackup.getInstance().openStream();
                for (int i = 0; i < arrayRecords.size(); ++i) {
                    if (listener != null) {
                        // Here the formula is (i + 1) * 98 / n + 2, so the last record reports
                        // 100.
                        if (!listener.onProgress((i + 1) * 98 / arrayRecords.size() + 2)) {
                            break;
                        }
                    }

                    PointRecord pointRecord = arrayRecords.get(i);
                    if (pointRecord.label.isEmpty()) {
                        pointRecord.label = mLayerName;
                    }
                    pointRecord.sequence |= getDefaultFlags();

                    if (saveMode == 0) {
                        savePoint(pointRecord);
                    } else {
                        saveWithConflictResolution(saveMode, pointRecord);
                    }
                }
                ProjectBackup.getInstance().closeStream();
                if (listener != null) {
                    listener.onFinished(true);
                }
            }
        }).start();
    }

    /**
     * Finds the first stakeout point with the same name (only when the mode is not 0) and then
     * acts by mode: 1 overwrites, 2 skips, 3 renames, and any other value inserts a new point
     * anyway.
     */
    protected long saveWithConflictResolution(int saveMode, PointRecord pointRecord) {
        CadEntity samePoint = null;
        if (saveMode != 0) {
            ArrayList<PointEntity> allPoints = StakeoutManager.getInstance().getPoints();
            for (int i = 0; i < allPoints.size(); ++i) {
                if (pointRecord.name.equals(allPoints.get(i).pointName)) {
                    samePoint = allPoints.get(i);
                    break;
                }
            }
        }

        if (samePoint == null) {
            // 没有同名点
            return savePoint(pointRecord);
        }

        // 有同名点存在：
        switch (saveMode) {
            case 1:  // OVERWRITE
                // Overwrite reuses the existing point's handle as the record's point number and
                // updates that row; savePoint is not called, so no log lines are written.
                pointRecord.pointNumber = samePoint.getHandle();
                ProjectDatabase.getInstance().updatePoint(pointRecord);
                return samePoint.getHandle();
            case 2:  // SKIP
                // -1 tells the caller nothing was saved.
                return -1L;
            case 3: {  // RENAME_NEXT_SERIAL
                // The new name starts from the next serial after the last stakeout point name, not
                // after the clashing name.
                String newName = StringUtils.nextSerial(StakeoutManager.getInstance().getLastPointName());
                // 连续递增避免重名自己
                while (StakeoutManager.getInstance().hasStakeoutPoint(newName)) {
                    newName = StringUtils.nextSerial(newName);
                }
                pointRecord.name = newName;
                return savePoint(pointRecord);
            }
            default:
                return savePoint(pointRecord);
        }
    }

    /**
     * Needs an open project; the export screen starts without a request code, so nothing comes
     * back to onActivityResult.
     */
    protected void openExportActivity() {
        if (!ProjectManager.getInstance().isOpened()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_load_project));
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getHostActivity(), DataFormatExportActivityV2.class);
        intent.putExtra("MxCadDataExport", getHostActivity().getIntent().getBooleanExtra("MxCadDataExport", false));
        intent.putExtra("PointLibrary", true);
        // The data format handed to the export screen comes from the piling, stake or shapefile
        // format object, chosen by page class.
        if (this instanceof PointLibraryPilingPointFragment) {
            intent.putExtra("DataFormatType", PilingPointFormat.getInstance().getFormatType().getValue());
        } else if (this instanceof PointLibrarySelectStakeListFragment) {
            intent.putExtra("DataFormatType", StakePointFormat.getInstance().getFormatType().getValue());
        } else {
            intent.putExtra("DataFormatType", ShapefileExporter.getInstance().getFormatType().getValue());
        }

        getHostActivity().startActivity(intent);
    }

    @Override
    protected void editItem(int position) {
        openPointEditor(position);
    }

    /**
     * Here the argument is an int, so remove takes out the row at that index; the point is only
     * marked deleted and can be brought back with openRestoreDeleted.
     */
    @Override
    protected void deleteItem(int position) {
        if (position < 0) {
            return;
        }

        long pointId = pointIds.get(position);
        ProjectDatabase.getInstance().markPointDeleted(pointId);
        pointIds.remove(position);
    }

    /**
     * Returns the new database id and then writes the log: a date and time header, a GS line with
     * name, north, east, height and type name (sent through both writeLine and write), a fixed
     * initialization line, and an 08NM record.
     */
    protected long savePoint(PointRecord pointRecord) {
        long pointId = ProjectDatabase.getInstance().insertPoint(pointRecord);

        String content = "";
        // The date and time come from two separate calendar reads, in month-day-year and 24-hour
        // forms.
        content += StringUtils.format2("--DT%s\r\n--TM%s\r\n",
                StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        DataLogger.getInstance().writeHeader(content);

        final tagNEhCoord neCoord = pointRecord.getNeCoord();
        content = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
                pointRecord.name,
                neCoord.getNorth(),
                neCoord.getEast(),
                neCoord.getHeight(),
                pointRecord.getPointType().getName());
        DataLogger.getInstance().writeLine(content);
        DataLogger.getInstance().write(content);
        DataLogger.getInstance().writeLine("Initialization time 0,00s\r\n");

        // Name, north, east, height and code are each padded to 16 characters, left aligned, with
        // coordinates formatted by StringUtils.formatDefault.
        content = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
                pointRecord.name,
                StringUtils.formatDefault(neCoord.getNorth()),
                StringUtils.formatDefault(neCoord.getEast()),
                StringUtils.formatDefault(neCoord.getHeight()),
                pointRecord.code);
        DataLogger.getInstance().writeRecord(content);

        return pointId;
    }

    /**
     * Flags ORed into sequence before points are saved on the add and import paths; 0 here leaves
     * sequence unchanged, and subclasses can return their own bits.
     */
    protected int getDefaultFlags() {
        return 0;
    }
}
