/*
 * Previews the point records loaded by SurveyFormatImporter in a checkable list and keeps only the
 * rows the user checks. bindViews fetches the records and puts the selection into checking mode at
 * once. The base list then asks findTextViews for each row's column views and getNamesAt for its
 * texts, which must agree in count and order. Import removes the unchecked records from the
 * fetched list and returns result code 100.
 */
package com.melvilor.project.format;

import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.CommonListActivity;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

public class PointDataImportPreviewActivity extends CommonListActivity
{
    /**
     * Replaced by the importer's list in bindViews.
     */
    private ArrayList<PointRecord>  pointRecords = new ArrayList<>();

    @Override
    public int getDataSize() {
        if (pointRecords == null) {
            return 0;
        }

        return pointRecords.size();
    }

    @Override
    public ArrayList<TextView> findTextViews(View convertView) {
        ArrayList<TextView> views = new ArrayList<>();

        views.add((TextView) convertView.findViewById(R.id.textView_Name));

        // The column set follows the first record only. A non-NEh record gives latitude, longitude
        // and altitude; an empty list or an NEh record gives the grid columns, ordered by the
        // north-first setting. Either branch yields five views, from name to code.
        if (pointRecords.size() > 0 && pointRecords.get(0).getCoordType() != CoordType.TYPE_COORD_NEH) {
            views.add((TextView) convertView.findViewById(R.id.textView_Latitude));
            views.add((TextView) convertView.findViewById(R.id.textView_Longitude));
            views.add((TextView) convertView.findViewById(R.id.textView_Altitude));
        } else {
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                views.add((TextView) convertView.findViewById(R.id.textView_North));
                views.add((TextView) convertView.findViewById(R.id.textView_East));
            } else  {
                views.add((TextView) convertView.findViewById(R.id.textView_East));
                views.add((TextView) convertView.findViewById(R.id.textView_North));
            }
            views.add((TextView) convertView.findViewById(R.id.textView_Height));
        }

        views.add((TextView) convertView.findViewById(R.id.textView_Code));

        return views;
    }

    @Override
    public void hideMenu() {
        super.hideMenu();

        // Import is enabled only while at least one row is checked.
        setViewEnabled(R.id.button_Import, selection.getCheckedCount() >= 1);
    }

    @Override
    public ArrayList<String> getNamesAt(int index) {

        // An out-of-range index yields an empty row instead of throwing.
        if (index < 0 || index >= getDataSize()) {
            return new ArrayList<>();
        }

        PointRecord pointRecord = pointRecords.get(index);

        ArrayList<String> textList = new ArrayList<>();

        textList.add(pointRecord.name);

        // Coordinates are held in meters and converted to the project length unit; 100 m shown in
        // feet, for example, would read about 328.08.
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

        if (pointRecord.getCoordType() == CoordType.TYPE_COORD_NEH) {
            tagNEhCoord coord = pointRecord.getNeCoord();

            // Must follow the same north-first order as findTextViews, or values land under the
            // wrong headers.
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                textList.add(TextFormat.formatDefault(unitType.convertFromMeters(coord.getNorth())));
                textList.add(TextFormat.formatDefault(unitType.convertFromMeters(coord.getEast())));
            } else {
                textList.add(TextFormat.formatDefault(unitType.convertFromMeters(coord.getEast())));
                textList.add(TextFormat.formatDefault(unitType.convertFromMeters(coord.getNorth())));
            }

            textList.add(TextFormat.formatDefault(unitType.convertFromMeters(coord.getHeight())));

        } else {
            tagBLHCoord coord = pointRecord.getBlhCoord();

            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

            textList.add(angleFormat.formatWithMode(coord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
            textList.add(angleFormat.formatWithMode(coord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));

            textList.add(TextFormat.formatDefault(unitType.convertFromMeters(coord.getAltitude())));
        }

        textList.add(pointRecord.code);

        return textList;
    }


    /**
     * Example: with 5 records and rows 0 and 2 checked, indexList is [1, 3, 4], removed as 4, 3,
     * 1, which leaves records 0 and 2. intValue makes remove take an index rather than an Integer
     * to match. When every row is checked the counts are equal and nothing is removed.
     */
    private void confirmImport() {

        ArrayList<Integer> listChecked = selection.getCheckedItemIds();

        // drop the records that are not checked, from the back so the indexes stay valid
        if (pointRecords.size() != listChecked.size()) {
            ArrayList<Integer> indexList = new ArrayList<>();

            for (int i = 0; i < pointRecords.size(); ++i) {
                if (listChecked.contains(i) == false) {
                    indexList.add(i);
                }
            }

            for (int i = indexList.size() - 1; i >= 0; --i) {
                pointRecords.remove(indexList.get(i).intValue());
            }
        }

        // Returns result code 100 with no intent data; the trimmed record list is the outcome.
        setResult(100);
        finish();
    }


    @Override
    public void bindViews() {
        pointRecords = SurveyFormatImporter.getInstance().getPointRecords();
        // Clears checks left from earlier data before entering selection mode, so rows are
        // checkable as soon as the screen opens.
        selection.reset();
        selection.notifyDataChanged();
        selection.enterSelectionMode();

        bindClickListener(R.id.button_Import, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmImport();
            }
        });

        bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PointDataImportPreviewActivity.this.finish();
            }
        });

    }

    @Override
    public boolean isEditing()
    {
        return false;
    }

    @Override
    public boolean hasData()
    {
        return true;
    }

    @Override
    public int getSelectedCount() {
        return R.layout.activity_import_point_data_preview;
    }

    @Override
    public int getColumnCount()
    {
        return R.layout.header_point_library_view;
    }

    public void onDataClick() {

    }
}
