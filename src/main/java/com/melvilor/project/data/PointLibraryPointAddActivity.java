/*
 * Provides the form for adding or editing one survey point. A point can come from the static
 * pendingPoint record, from stakeout intent extras, or start new, seeded from extras or from a
 * text string in the point pattern. onCreate builds the selectors in initControls and then fills
 * the fields in loadIntentData, which depends on those selectors already holding their labels.
 * Saving goes through validateAndSave, which either returns stakeout values to the caller or
 * builds a PointRecord. savePointRecord then derives the other coordinate system, writes to
 * ProjectDatabase and DataLogger, and finishes with result 998.
 */
package com.melvilor.project.data;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointRecord;
import app.cad.element.DxfLayer;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PointLibraryPointAddActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Shared hand-off record: a non-null value means loadIntentData edits this record in place,
     * and null means a new point. savePointRecord leaves it pointing at the saved record, and this
     * class never sets it back to null.
     */
    public static PointRecord pendingPoint = null;

    /**
     * Used with matches(), so the whole text must fit. For example,
     * "Name:P1,Code:,N:100.5,E:-20,H:3" gives name P1, an empty code, and 100.5, -20 and 3. Each
     * number group accepts only digits, minus signs and dots, so exponents or commas fail the
     * match.
     */
    public static final String POINT_CLIPBOARD_PATTERN = "Name:(.+),Code:(.*),N:([-\\d\\.]+),E:([-\\d\\.]+),H:([-\\d\\.]+)";

    /**
     * Requires a non-null pendingPoint and the selectors filled by initControls. Both the NEh and
     * BLH field groups are filled whatever the stored type, so switching the coordinate selector
     * later shows values that are already there.
     */
    private void populateFieldsFromPoint() {
        setViewText(R.id.editText_Name, pendingPoint.name);
        setViewText(R.id.editText_Code, pendingPoint.code);
        setViewText(R.id.layoutSelect_LayerName, pendingPoint.getLabel());

        CustomTextViewLayoutSelect coordTypeSelect =
                (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Coord_Type);
        coordTypeSelect.selectById(pendingPoint.getCoordType().getValue());

        tagNEhCoord neCoord = pendingPoint.getNeCoord();
        tagBLHCoord blhCoord = pendingPoint.getBlhCoord();
        setDistanceValue(R.id.editText_North, neCoord.getNorth());
        setDistanceValue(R.id.editText_East, neCoord.getEast());
        setDistanceValue(R.id.editText_Elevation, neCoord.getHeight());
        setAngleValueWithFormat(R.id.editText_Latitude, blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
        setAngleValueWithFormat(R.id.editText_Longitude, blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
        setDistanceValue(R.id.editText_Altitude, blhCoord.getAltitude());

        setViewText(R.id.editText_DateTime, pendingPoint.getTime().toString());

        PointType pointType = pendingPoint.getPointType();
        CustomTextViewLayoutSelect pointTypeSpinner =
                (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Property_Type);
        pointTypeSpinner.selectById(pointType.getCode());
        // Only the two input types keep the type selector visible. validateAndSave overwrites an
        // existing point's type only while that selector is visible, so hiding it here keeps other
        // types unchanged.
        if (pointType != PointType.POINT_TYPE_INPUT && pointType != PointType.POINT_TYPE_INPUT_CONTROL) {
            pointTypeSpinner.setVisibility(View.GONE);
        }

        // Surveyed points keep their measured position: all coordinate fields and the
        // coordinate-type selector become read-only.
        if (pointType.isSurvey()) {
            setViewEnabled(R.id.editText_North, false);
            setViewEnabled(R.id.editText_East, false);
            setViewEnabled(R.id.editText_Elevation, false);
            setViewEnabled(R.id.editText_Latitude, false);
            setViewEnabled(R.id.editText_Longitude, false);
            setViewEnabled(R.id.editText_Altitude, false);
            setViewEnabled(R.id.layoutSelect_Coord_Type, false);
        }

        // In simple coordinate mode a point shown as NEh cannot be switched to geodetic input.
        if (AppUtils.isSimpleCoordMode() && coordTypeSelect.getSelectedId() == CoordType.TYPE_COORD_NEH.getValue()) {
            coordTypeSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the buttons, the custom keyboard and the three selectors (coordinate type, layer,
     * point type), and sets their starting selections. Must run before loadIntentData.
     */
    private void initControls() {
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_ImageNote, this);
        bindClickListener(R.id.imageButton_CodeSelect, this);

        CustomInputView customInput = (CustomInputView)findViewById(R.id.inputViewCustom);
        // The on-screen keyboard is attached to the text fields only when its view exists in the
        // layout and the software settings report support.
        if (customInput != null && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, customInput);
            bindInputView(R.id.editText_Code, customInput);
            bindInputView(R.id.editText_North, customInput);
            bindInputView(R.id.editText_East, customInput);
            bindInputView(R.id.editText_Elevation, customInput);
            bindInputView(R.id.editText_Latitude, customInput);
            bindInputView(R.id.editText_Longitude, customInput);
            bindInputView(R.id.editText_Altitude, customInput);
        }

        CustomTextViewLayoutSelect coordTypeSpinner =
                (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Coord_Type);
        // Label ids are CoordType values, so getSelectedId can be mapped back with
        // CoordType.fromValue.
        coordTypeSpinner.addLabelWithId(getString(R.string.label_coord_type_local), CoordType.TYPE_COORD_NEH.getValue());
        coordTypeSpinner.addLabelWithId(getString(R.string.label_coord_type_geodetic), CoordType.TYPE_COORD_BLH.getValue());
        coordTypeSpinner.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String selectedText, int selectedId) {
                // Shows one coordinate group and hides the other, then converts the values of the
                // group being left into the group now shown.
                boolean isLocalCoord = (CoordType.fromValue(selectedId) == CoordType.TYPE_COORD_NEH);
                setViewVisibility(R.id.editText_North, isLocalCoord ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_East, isLocalCoord ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Elevation, isLocalCoord ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Latitude, isLocalCoord ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.editText_Longitude, isLocalCoord ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.editText_Altitude, isLocalCoord ? View.GONE : View.VISIBLE);

                if (isLocalCoord) {
                    // Converts only when both angles are present, valid and not all zero. For
                    // example, latitude 0, longitude 0 and altitude 0 give a sum of 0, which is
                    // not above 1e-10, so the north, east and elevation fields keep their text.
                    if (!isTextEmpty(R.id.editText_Latitude)
                            && !isTextEmpty(R.id.editText_Longitude)
                            && isAngleInputValid(R.id.editText_Latitude)
                            && isAngleInputValid(R.id.editText_Longitude)
                            && (Math.abs(getAngleValue(R.id.editText_Latitude))
                            + Math.abs(getAngleValue(R.id.editText_Longitude))
                            + Math.abs(getProjectDoubleValue(R.id.editText_Altitude))) > 1e-10) {
                        tagNEhCoord neCoord = CoordSystemController.getInstance().toNeh(
                                getAngleValue(R.id.editText_Latitude),
                                getAngleValue(R.id.editText_Longitude),
                                getProjectDoubleValue(R.id.editText_Altitude));
                        setDistanceValue(R.id.editText_North, neCoord.getNorth());
                        setDistanceValue(R.id.editText_East, neCoord.getEast());
                        setDistanceValue(R.id.editText_Elevation, neCoord.getHeight());
                    }
                }
                else {
                    // The conversion always runs, but its result is written only when north and
                    // east contain text, so an empty local form leaves the geodetic fields as they
                    // were.
                    tagBLHCoord blhCoord = CoordSystemController.getInstance().nehToBlh(
                            getProjectDoubleValue(R.id.editText_North),
                            getProjectDoubleValue(R.id.editText_East),
                            getProjectDoubleValue(R.id.editText_Elevation));
                    if (!isTextEmpty(R.id.editText_North) && !isTextEmpty(R.id.editText_East)) {
                        setAngleValueWithFormat(R.id.editText_Latitude, blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
                        setAngleValueWithFormat(R.id.editText_Longitude, blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
                        setDistanceValue(R.id.editText_Altitude, blhCoord.getAltitude());
                    }
                }
            }
        });
        // Default selection is local NEh; loadIntentData may reselect it from the CoordinateType
        // extra.
        coordTypeSpinner.selectById(CoordType.TYPE_COORD_NEH.getValue());

        CustomTextViewLayoutSelectCustom layerSpinner =
                (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_LayerName);
        // Project layers are listed first, then CAD layers whose names are not already present, so
        // each name appears once before sorting.
        for (int layerIndex = 0; layerIndex < ProjectDatabase.getInstance().getLayerCount(); ++layerIndex) {
            layerSpinner.addLabel(ProjectDatabase.getInstance().getLayerAt(layerIndex).name);
        }
        for (int layerIndex = 0; layerIndex < CadDataManager.getInstance().getLayerCount(); ++layerIndex) {
            DxfLayer layer = CadDataManager.getInstance().getLayer(layerIndex);
            if (!layerSpinner.containsLabel(layer.getName())) {
                layerSpinner.addLabel(layer.getName());
            }
        }
        layerSpinner.enableSorting(true);
        layerSpinner.selectById(0);
        // The shown text is the project's current layer name, not necessarily the label at index
        // 0. validateAndSave stores this text as the point's label.
        setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());
        if (!AppUtils.getAppData().isLayerSelectEnabled()) {
            layerSpinner.setVisibility(View.GONE);
        }

        CustomTextViewLayoutSelect pointTypeSpinner =
                (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Property_Type);
        // Stakeout entry allows only the stake point type, and that selector is locked. Layer,
        // coordinate type and date are hidden.
        if (getIntent().getBooleanExtra("StakePoint", false)) {
            layerSpinner.setVisibility(View.GONE);
            PointType pointType = PointType.POINT_TYPE_INPUT_STAKE;
            pointTypeSpinner.addLabelWithId(pointType.getName(), pointType.getCode());
            pointTypeSpinner.selectById(pointType.getCode());
            pointTypeSpinner.setEnabled(false);
            coordTypeSpinner.setVisibility(View.GONE);
            setViewVisibility(R.id.editText_DateTime, View.GONE);
        }
        else {
            // Normal entry offers the input and control types, with input preselected; a new
            // record takes whichever id is selected at save time.
            PointType inputType = PointType.POINT_TYPE_INPUT;
            pointTypeSpinner.addLabelWithId(inputType.getName(), inputType.getCode());
            PointType controlType = PointType.POINT_TYPE_INPUT_CONTROL;
            pointTypeSpinner.addLabelWithId(controlType.getName(), controlType.getCode());
            pointTypeSpinner.selectById(inputType.getCode());
        }
        // When the app hides the property type, edited points keep their stored type, and new
        // points get the preselected input type.
        if (!AppUtils.getAppData().isPropertyTypeEnabled()) {
            pointTypeSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Takes one of three paths. An existing pendingPoint is loaded and the method returns. A
     * stakeout point in EditMode is loaded from extras and the method returns. Any other case,
     * including a new stakeout point, is seeded from extras, the current time and possibly the
     * clipboard.
     */
    private void loadIntentData() {
        if (pendingPoint != null) {
            setTitleText(getString(R.string.string_edit_point));

            populateFieldsFromPoint();

            setViewVisibility(R.id.button_ImageNote, View.VISIBLE);
            // If the point already has an image file, a bullet marker is added to the image-note
            // button label.
            if (ProjectDatabase.getInstance().hasPointImageFile(pendingPoint.pointNumber)) {
                final Button photoNoteButton = (Button)findViewById(R.id.button_ImageNote);
                photoNoteButton.setText(TextFormat.bulletLabel(photoNoteButton.getText().toString()));
            }
            return;
        }
        else if (getIntent().getBooleanExtra("StakePoint", false)) {
            if (getIntent().getBooleanExtra("EditMode", false)) {
                setTitleText(getString(R.string.string_edit_point));
                double northValue = getIntent().getDoubleExtra("PointNorth", 0.0);
                double eastValue = getIntent().getDoubleExtra("PointEast", 0.0);
                double elevationValue = getIntent().getDoubleExtra("PointHeight", 0.0);
                setDistanceValue(R.id.editText_North, northValue);
                setDistanceValue(R.id.editText_East, eastValue);
                setDistanceValue(R.id.editText_Elevation, elevationValue);
                setViewText(R.id.editText_Name, getIntent().getStringExtra("PointName"));
                setViewText(R.id.editText_Code, getIntent().getStringExtra("PointCode"));
                // A stakeout point not opened from the point library is view-only: its fields are
                // disabled, and validateAndSave simply finishes without setting a result.
                if (!getIntent().getBooleanExtra("PointLibrary", false)) {
                    setTitleText(getString(R.string.title_point_details));
                    setViewEnabled(R.id.editText_North, false);
                    setViewEnabled(R.id.editText_East, false);
                    setViewEnabled(R.id.editText_Elevation, false);
                    setViewEnabled(R.id.editText_Name, false);
                    setViewEnabled(R.id.editText_Code, false);
                    setViewEnabled(R.id.imageButton_CodeSelect, false);
                }
                return;
            }
        }

        CustomTextViewLayoutSelect coordTypeSpinner =
                (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Coord_Type);
        // Without a CoordinateType extra the form stays on local NEh.
        coordTypeSpinner.selectById(getIntent().getIntExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue()));
        double latitudeValue = getIntent().getDoubleExtra("Latitude", 0.0);
        double longitudeValue = getIntent().getDoubleExtra("Longitude", 0.0);
        double altitudeValue = getIntent().getDoubleExtra("Altitude", 0.0);
        setAngleValueWithFormat(R.id.editText_Latitude, latitudeValue, AngleFormat2.HEMISPHERE_LATITUDE);
        setAngleValueWithFormat(R.id.editText_Longitude, longitudeValue, AngleFormat2.HEMISPHERE_LONGITUDE);
        // Latitude and longitude are always written, even as zero, but altitude only when any of
        // the three is non-zero. With no extras, 0+0+0 does not exceed 1e-8, so altitude stays
        // blank.
        if (Math.abs(latitudeValue) + Math.abs(longitudeValue) + Math.abs(altitudeValue) > 0.00000001) {
            setDistanceValue(R.id.editText_Altitude, altitudeValue);
        }
        double northValue = getIntent().getDoubleExtra("PointNorth", 0.0);
        double eastValue = getIntent().getDoubleExtra("PointEast", 0.0);
        double elevationValue = getIntent().getDoubleExtra("PointHeight", 0.0);
        // All-zero extras leave north, east and elevation blank. validateAndSave rejects an NEh
        // save with empty north or east, so the user must enter values.
        if (Math.abs(northValue) + Math.abs(eastValue) + Math.abs(elevationValue) > 0.00000001) {
            setDistanceValue(R.id.editText_North, northValue);
            setDistanceValue(R.id.editText_East, eastValue);
            setDistanceValue(R.id.editText_Elevation, elevationValue);
        }
        setViewText(R.id.editText_Name, getIntent().getStringExtra("PointName"));
        // This timestamp text is display only; the save code shown here reads the point's own
        // time, not this field.
        setViewText(
                R.id.editText_DateTime,
                TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));

        // A PointEncodeString extra takes precedence; the clipboard is searched only when that
        // extra is missing or empty.
        String clipboardPointEncoded = getIntent().getStringExtra("PointEncodeString");
        if (clipboardPointEncoded == null || clipboardPointEncoded.isEmpty()) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
                ClipData clipboardData = clipboardManager.getPrimaryClip();
                if (clipboardData != null) {
                    Pattern patternPoint = Pattern.compile(POINT_CLIPBOARD_PATTERN);
                    Matcher matcherPoint = patternPoint.matcher("");

                    // The first clip item that matches wins. A toast is shown and the clipboard is
                    // replaced by empty text, so the same point is not offered again next time.
                    for (int index = 0; index < clipboardData.getItemCount(); ++index) {
                        String clipboardLine = "";
                        try {
                            // An item without text makes this line throw; the exception is
                            // swallowed and the line stays "", which can never match because the
                            // pattern needs "Name:".
                            clipboardLine = clipboardData.getItemAt(index).getText().toString();
                        } catch (Exception ignored) {
                        }

                        matcherPoint.reset(clipboardLine);
                        if (matcherPoint.matches()) {
                            clipboardPointEncoded = clipboardLine;
                            try {
                                showMessageById(R.string.toast_initial_using_clipboard);
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                            } catch (Exception ignored2) {
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Name and code are set before the numbers are parsed. "N:1.2.3" fits the pattern but
        // makes parseDouble throw, leaving the name and code filled and all three coordinate
        // fields unchanged. Parsed values always go into the NEh fields, rounded to 4 decimals.
        if (clipboardPointEncoded != null && !clipboardPointEncoded.isEmpty()) {
            Pattern patternPoint = Pattern.compile(POINT_CLIPBOARD_PATTERN);
            Matcher matcherPoint = patternPoint.matcher("");
            matcherPoint.reset(clipboardPointEncoded);
            if (matcherPoint.matches()) {
                try {
                    String pointName = matcherPoint.group(1);
                    String pointCode = matcherPoint.group(2);
                    setViewText(R.id.editText_Name, pointName);
                    setViewText(R.id.editText_Code, pointCode);

                    double north = Double.parseDouble(matcherPoint.group(3));
                    double east = Double.parseDouble(matcherPoint.group(4));
                    double height = Double.parseDouble(matcherPoint.group(5));
                    setFormattedNumber(R.id.editText_North, north, 4);
                    setFormattedNumber(R.id.editText_East, east, 4);
                    setFormattedNumber(R.id.editText_Elevation, height, 4);
                } catch (Exception e) {
                }
            }
        }

        // Runs after the coordinate type may have been reselected from the extra, so the selector
        // is hidden only when the final choice is NEh in simple mode.
        if (AppUtils.isSimpleCoordMode() && coordTypeSpinner.getSelectedId() == CoordType.TYPE_COORD_NEH.getValue()) {
            coordTypeSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order: the name is present and single-line, then the coordinates
     * required by the selected type. The point is then either returned as stakeout data or saved
     * as a record.
     */
    private void validateAndSave() {
        final String pointName = getTextValue(R.id.editText_Name);
        if (pointName == null || pointName.isEmpty()) {
            showMessageById(R.string.string_prompt_input_name_null);
            return;
        }
        if (TextFormat.containsLineBreak(pointName)) {
            showMessageById(R.string.string_prompt_name_error);
            return;
        }

        CustomTextViewLayoutSelect coordTypeSpinner =
                (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Coord_Type);
        CoordType selectedCoordType = CoordType.fromValue(coordTypeSpinner.getSelectedId());
        // For local coordinates only north and east are required; an empty elevation is accepted.
        if (selectedCoordType == CoordType.TYPE_COORD_NEH) {
            if (isTextEmpty(R.id.editText_North) || isTextEmpty(R.id.editText_East)) {
                showMessageById(R.string.string_prompt_point_set_error);
                return;
            }
        }
        else {
            if (isTextEmpty(R.id.editText_Latitude) || isTextEmpty(R.id.editText_Longitude)) {
                showMessageById(R.string.string_prompt_point_set_error);
                return;
            }
            // Geodetic input must also parse as valid angles, checked after the empty check so
            // each case gets its own message.
            if (!isAngleInputValid(R.id.editText_Latitude) || !isAngleInputValid(R.id.editText_Longitude)) {
                showMessageById(R.string.string_prompt_input_value_error);
                return;
            }
        }

        // The stakeout path never touches ProjectDatabase; values go back to the caller through
        // the result intent.
        if (getIntent().getBooleanExtra("StakePoint", false)) {
            if (!getIntent().getBooleanExtra("PointLibrary", false)) {
                finish();
                return;
            }

            // Only new stakeout names are checked against StakeoutManager. Continue returns the
            // same result as the direct path below, and Cancel leaves the form open.
            final boolean isDuplicateStake = !getIntent().getBooleanExtra("EditMode", false)
                    && StakeoutManager.getInstance().hasStakePoint(pointName);
            if (isDuplicateStake) {
                new MessageDialog(
                        AppUtils.currentActivity,
                        R.string.string_prompt,
                        R.string.string_prompt_point_name_repetition_prompt,
                        R.string.button_continue,
                        R.string.button_cancel)
                        .setListener(new MessageDialog.OnDialogButtonListener() {
                            @Override
                            public void onPositiveClick(View view, DialogInterface dialog, int which) {
                                // The custom keyboard is hidden first because the overridden
                                // finish only hides a visible keyboard and returns; without this
                                // the activity would stay open.
                                setViewVisibility(R.id.inputViewCustom, View.GONE);
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("Position", getIntent().getIntExtra("Position", -1));
                                resultIntent.putExtra("StakePoint", getIntent().getBooleanExtra("StakePoint", false));
                                resultIntent.putExtra("PointType", PointType.POINT_TYPE_INPUT_STAKE.getCode());
                                resultIntent.putExtra("PointName", getTextValue(R.id.editText_Name));
                                resultIntent.putExtra("PointNorth", getProjectDoubleValue(R.id.editText_North));
                                resultIntent.putExtra("PointEast", getProjectDoubleValue(R.id.editText_East));
                                resultIntent.putExtra("PointHeight", getProjectDoubleValue(R.id.editText_Elevation));
                                resultIntent.putExtra("PointCode", getTextValue(R.id.editText_Code));
                                setResult(998, resultIntent);
                                finish();
                            }

                            @Override
                            public void onNegativeClick(View view, DialogInterface dialog, int which) {
                            }
                        }).showQuietly();
                return;
            }

            setViewVisibility(R.id.inputViewCustom, View.GONE);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("Position", getIntent().getIntExtra("Position", -1));
            resultIntent.putExtra("StakePoint", getIntent().getBooleanExtra("StakePoint", false));
            resultIntent.putExtra("PointType", PointType.POINT_TYPE_INPUT_STAKE.getCode());
            resultIntent.putExtra("PointName", getTextValue(R.id.editText_Name));
            resultIntent.putExtra("PointNorth", getProjectDoubleValue(R.id.editText_North));
            resultIntent.putExtra("PointEast", getProjectDoubleValue(R.id.editText_East));
            resultIntent.putExtra("PointHeight", getProjectDoubleValue(R.id.editText_Elevation));
            resultIntent.putExtra("PointCode", getTextValue(R.id.editText_Code));
            setResult(998, resultIntent);
            finish();
            return;
        }

        boolean isDuplicatePoint = false;
        CustomTextViewLayoutSelect pointTypeSpinner =
                (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Property_Type);

        // An existing pendingPoint is changed in place. A new record takes its type from the
        // selector, and only new names are checked for duplicates with hasStakeoutPoint.
        PointRecord currentPoint = pendingPoint;
        if (currentPoint == null) {
            currentPoint = new PointRecord();
            currentPoint.setPointType(PointType.fromCode(pointTypeSpinner.getSelectedId()));
            isDuplicatePoint = StakeoutManager.getInstance().hasStakeoutPoint(pointName);
        }
        else if (pointTypeSpinner.getVisibility() == View.VISIBLE) {
            currentPoint.setPointType(PointType.fromCode(pointTypeSpinner.getSelectedId()));
        }
        currentPoint.setCoordType(selectedCoordType);
        currentPoint.name = pointName;
        currentPoint.code = getTextValue(R.id.editText_Code);
        // The layer text shown in the layer selector becomes the record's label.
        currentPoint.label = getTextValue(R.id.layoutSelect_LayerName);

        // Name, code, label and types are fixed before the dialog. Coordinates are still read from
        // the fields when Continue calls savePointRecord.
        if (isDuplicatePoint) {
            final PointRecord pointToSave = currentPoint;
            new MessageDialog(
                    AppUtils.currentActivity,
                    R.string.string_prompt,
                    R.string.string_prompt_point_name_repetition_prompt,
                    R.string.button_continue,
                    R.string.button_cancel)
                    .setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveClick(View view, DialogInterface dialog, int which) {
                            savePointRecord(pointToSave);
                        }

                        @Override
                        public void onNegativeClick(View view, DialogInterface dialog, int which) {
                        }
                    }).showQuietly();
            return;
        }

        savePointRecord(currentPoint);
    }

    /**
     * Makes the given record the shared pendingPoint. The other coordinate system is computed from
     * the one entered, using the date of the point's own time. The result is persisted unless
     * opened from the point library, and the activity finishes with result 998.
     */
    private void savePointRecord(PointRecord currentPoint) {
        pendingPoint = currentPoint;

        // Both coordinate sets are replaced: the entered north, east and height, and the BLH
        // values converted from them for the point's date.
        if (pendingPoint.getCoordType() == CoordType.TYPE_COORD_NEH) {
            tagNEhCoord neCoord = new tagNEhCoord();
            double northValue = getProjectDoubleValue(R.id.editText_North);
            double eastValue = getProjectDoubleValue(R.id.editText_East);
            double heightValue = getProjectDoubleValue(R.id.editText_Elevation);
            neCoord.setNorth(northValue);
            neCoord.setEast(eastValue);
            neCoord.setHeight(heightValue);

            tagDateTime dateTime = pendingPoint.getTime();
            tagBLHCoord blhCoord = new tagBLHCoord();
            CoordSystemController.getInstance().convertNehToBlh(
                    neCoord,
                    blhCoord,
                    dateTime.getYear(),
                    dateTime.getMonth(),
                    dateTime.getDay());
            pendingPoint.setBlhCoord(blhCoord);
            pendingPoint.setNeCoord(neCoord);
        }
        else if (pendingPoint.getCoordType() == CoordType.TYPE_COORD_BLH) {
            double latitudeValue = getAngleValue(R.id.editText_Latitude);
            double longitudeValue = getAngleValue(R.id.editText_Longitude);
            double altitudeValue = getProjectDoubleValue(R.id.editText_Altitude);
            tagBLHCoord blhCoord = new tagBLHCoord();
            blhCoord.setLatitude(latitudeValue);
            blhCoord.setLongitude(longitudeValue);
            blhCoord.setAltitude(altitudeValue);

            tagDateTime dateTime = pendingPoint.getTime();
            tagNEhCoord neCoord = new tagNEhCoord();
            CoordSystemController.getInstance().convertBlhToNeh(
                    blhCoord,
                    neCoord,
                    dateTime.getYear(),
                    dateTime.getMonth(),
                    dateTime.getDay());
            pendingPoint.setNeCoord(neCoord);
            pendingPoint.setBlhCoord(blhCoord);
        }

        // From the point library nothing is written here; otherwise EditMode updates the existing
        // row, and any other case inserts and logs a new point.
        if (!getIntent().getBooleanExtra("PointLibrary", false)) {
            if (getIntent().getBooleanExtra("EditMode", false)) {
                ProjectDatabase.getInstance().updatePoint(pendingPoint);
            }
            else {
                ProjectDatabase.getInstance().insertPoint(pendingPoint);

                // Log header giving the save date in MM-dd-yyyy form and the time in HH:mm:ss
                // form.
                DataLogger.getInstance().writeLine(
                        TextFormat.format2(
                                "--DT%s\r\n--TM%s\r\n",
                                TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                                TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime())));

                tagNEhCoord neCoord = pendingPoint.getNeCoord();
                // The grid values are written with 4 decimals. Assuming printf-style formatting,
                // name P1 at N 100, E 200, H 5 gives "GS,PNP1,N 100.0000,E 200.0000,EL5.0000,--"
                // followed by the type name.
                String dataLine = TextFormat.format2(
                        "GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
                        pendingPoint.name,
                        neCoord.getNorth(),
                        neCoord.getEast(),
                        neCoord.getHeight(),
                        pendingPoint.getPointType().getName());
                DataLogger.getInstance().write(dataLine);
                DataLogger.getInstance().writeLine(dataLine);

                DataLogger.getInstance().write("Initialization time 0,00s\r\n");

                // Fixed-width record: each %-16s field is left-aligned and padded to 16
                // characters, so name "P1" takes 2 characters and 14 spaces.
                DataLogger.getInstance().writeRecord(TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
                        pendingPoint.name,
                        TextFormat.formatDefault(neCoord.getNorth()),
                        TextFormat.formatDefault(neCoord.getEast()),
                        TextFormat.formatDefault(neCoord.getHeight()),
                        pendingPoint.code));
            }
        }

        // The result carries the caller's Position extra (or -1) and the input point type code;
        // the saved values themselves remain in pendingPoint.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("Position", getIntent().getIntExtra("Position", -1));
        resultIntent.putExtra("PointType", PointType.POINT_TYPE_INPUT.getCode());
        setResult(998, resultIntent);
        finish();
    }

    /**
     * A visible custom keyboard absorbs the first finish call, so callers that must close the
     * screen hide that view first.
     */
    @Override
    public void finish() {
        //关闭输入法
        View viewCustomInput = findViewById(R.id.inputViewCustom);
        if (viewCustomInput != null && viewCustomInput.getVisibility() == View.VISIBLE) {
            viewCustomInput.setVisibility(View.GONE);
            return;
        }

        super.finish();
    }

    @Override
    protected boolean onCustomKeyDown() {
        validateAndSave();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is the image-note button id. Result 100 refreshes the bullet marker
        // from whether an image file now exists. The sketch activity's static record is cleared on
        // every return.
        if (R.id.button_ImageNote == requestCode) {
            if (100 == resultCode) {
                final Button photoNoteButton = (Button)findViewById(R.id.button_ImageNote);
                if (ProjectDatabase.getInstance().hasPointImageFile(pendingPoint.pointNumber)) {
                    photoNoteButton.setText(TextFormat.bulletLabel(getString(R.string.button_image_note)));
                }
                else {
                    photoNoteButton.setText(getString(R.string.button_image_note));
                }
            }

            PhotoSketchActivity.pointRecord = null;
            return;
        }

        // Only the low 16 bits of the request code are compared with 1367.
        if((requestCode & 0xFFFF) == 1367) {
            if (null == data) {
                return;
            }
            String resultValue = data.getStringExtra("resultValue");
            if (resultValue != null) {
                // With addCode the pick is appended after the current code. For example, existing
                // "TREE", separator "," and pick "OAK" give "TREE,OAK". An empty code just takes
                // the pick.
                if (data.getBooleanExtra("addCode", false)) {
                    String existingCode = getTextValue(R.id.editText_Code);
                    if (!existingCode.isEmpty()) {
                        resultValue = existingCode + SoftwareSettings.getInstance().getCodeSeparator() + resultValue;
                    }
                }
                setViewText(R.id.editText_Code, resultValue);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_OK) {
            validateAndSave();
        }
        else if (v.getId() == R.id.button_ImageNote) {
            Intent imageNoteIntent = new Intent(this, PhotoSketchActivity.class);
            // The sketch screen receives the record through its static field rather than through
            // the intent.
            PhotoSketchActivity.pointRecord = pendingPoint;

            startActivityForResult(imageNoteIntent, R.id.button_ImageNote);
        }
        else if (R.id.imageButton_CodeSelect == v.getId()) {
            // The code library is opened through the survey menu helper, not started directly from
            // this method.
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CODE_LIBRARY.getOrdinal());
        }
    }

    /**
     * Re-inflates the layout and reloads from the intent or pendingPoint, so text typed into the
     * old views is not carried over.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_point_library_add);
        initControls();
        swapViewsById(R.id.editText_North, R.id.editText_East);
        loadIntentData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the north and east views are swapped, then initControls fills the
        // selectors, then loadIntentData selects and fills values in them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_library_add);
        swapViewsById(R.id.editText_North, R.id.editText_East);
        initControls();
        loadIntentData();
    }
}
