/*
 * Builds the catalogue of predefined coordinate systems from the bundled Projections.csv asset.
 * Each comma-separated row becomes a CoordSystemConfig after edition-specific filtering, mapping
 * of the method name to a ProjectionType value, and conversion of the datum columns. Country names
 * from kept rows are gathered into a separate sorted list, and the search methods filter the
 * loaded list by country and label. createProjectFile instead parses the Projections.wkt asset and
 * writes the results as proj.csv in the export directory, in the column order the CSV reader
 * expects. Both paths replace the loaded list.
 */
package com.melvilor.setting.coordsystem;

import android.content.res.AssetManager;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.project.ProjectManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProjectionLibrary {
    /**
     * Rows kept by the last load, in file order; getProjection and the searches read from this
     * list.
     */
    private ArrayList<CoordSystemConfig> projections;
    /**
     * Distinct country names from column 0 of kept rows; appended during loading and sorted
     * afterwards by loadDefaultProjections.
     */
    private ArrayList<String>            projectionNames;

    public ProjectionLibrary() {
        projectionNames = new ArrayList<>();
        projections = new ArrayList<>();
    }

    /**
     * Prints with ten decimals, then trims trailing zeros and a bare trailing dot: 0.9996 becomes
     * 0.9996000000 and then 0.9996, while 500000.0 ends as 500000. Text with no dot after its
     * first character is returned unchanged.
     */
    private String formatNumber(double dValue) {
        String strNumber = TextFormat.format2("%.10f", dValue);
        if (strNumber.indexOf('.') > 0) {
            int nLength = strNumber.length();
            while (nLength > 0 && strNumber.charAt(nLength - 1) == '0') {
                nLength--;
            }

            strNumber = strNumber.substring(0, (strNumber.charAt(nLength - 1) == '.') ? nLength - 1 : nLength);
        }

        return strNumber;
    }

    /**
     * Reads one asset line by line and returns the rows it keeps; as a side effect it adds country
     * names to projectionNames. Lines starting with # are comments, and when strTip is non-empty,
     * lines starting with it are skipped too.
     */
    private ArrayList<CoordSystemConfig> loadProjections(String strFileName, String strTip) {
        ArrayList<CoordSystemConfig> projectionsList = new ArrayList<>();
        InputStreamReader inputStreamReader = null;
        try {
            AssetManager assetManager = AppUtils.context.getResources().getAssets();
            inputStreamReader = new InputStreamReader(assetManager.open(strFileName));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String strLine;
            DelimitedRecord record = new DelimitedRecord();
            while ((strLine = reader.readLine()) != null) {
                // 跳过注释行及以指定前缀开头的行
                if (strLine.indexOf('#') == 0 || (!strTip.isEmpty() && strLine.indexOf(strTip) == 0)) {
                    continue;
                }

                // Columns: 0 country, 1 label, 2 ellipsoid name, 3 semi-major axis, 4 flattening,
                // 5 method name. Parameters follow, then datum columns from 15 and grid and
                // fitting columns from 23 to 40.
                record.split(strLine, ",");

                CoordSystemConfig coord = new CoordSystemConfig();

                coord.name = record.getString(0);

                coord.projectionLabel = record.getString(1);

                // When usesCyrillicZoneLabels() is true, RUSSIA rows already starting with the
                // escaped prefix are dropped. Rows starting with MSK have every MSK replaced by
                // that prefix, so each zone appears once under the escaped label.
                if (coord.name.equals("RUSSIA") && AppUtils.getAppId().usesCyrillicZoneLabels()) {
                    if (coord.projectionLabel.indexOf("\u041c\u0421\u041a") == 0) {
                        continue;
                    }
                    if (coord.projectionLabel.indexOf("MSK") == 0) {
                        coord.projectionLabel = coord.projectionLabel.replace("MSK", "\u041c\u0421\u041a");
                    }
                }

                // Twelve labels are listed. When usesMalaysiaStateGrids() is true, MALAYSIA rows
                // are kept only if their label is one of them; when false, only rows with other
                // labels are kept.
                if (coord.name.equals("MALAYSIA")
                     && ((!coord.projectionLabel.equals("GDM2000/PAHANG GRID")
                          && !coord.projectionLabel.equals("GDM2000/TERENGGANU GRID")
                          && !coord.projectionLabel.equals("GDM2000/SELANGOR GRID")
                          && !coord.projectionLabel.equals("GDM2000/PERAK GRID")
                          && !coord.projectionLabel.equals("GDM2000/PINANG GRID")
                          && !coord.projectionLabel.equals("GDM2000/KELANTAN GRID")
                          && !coord.projectionLabel.equals("GDM2000/KEDAH AND PERLIS GRID")
                          && !coord.projectionLabel.equals("GDM2000/SEMBILAN AND MELAKA GRID")
                          && !coord.projectionLabel.equals("GDM2000/JOHOR GRID")
                          && !coord.projectionLabel.equals("BRSO/SABAH")
                          && !coord.projectionLabel.equals("BRSO/SARAWAK")
                          && !coord.projectionLabel.equals("Old Peninsular MRSO")) ? AppUtils.getAppId().usesMalaysiaStateGrids() : !AppUtils.getAppId().usesMalaysiaStateGrids())) {
                    continue;
                }

                coord.ellipsoidName = record.getString(2);

                coord.semiMajorAxis = record.getDouble(3);

                coord.flattening = record.getDouble(4);

                String strProjectCode = record.getString(5);
                // Each known method name maps to a ProjectionType value, compared ignoring case;
                // any other name skips the row before its country is recorded.
                if (strProjectCode.equalsIgnoreCase("Transverse_Mercator")) {
                    coord.projectionType = ProjectionType.PRJ_TRANSVERSE_MERCATOR.getValue();
                    double dCenterlongitude = record.getDouble(6);
                    double dFalseored = record.getDouble(7);
                    double dFalseEast = record.getDouble(8);
                    double dScale = record.getDouble(9);
                    double dCenterLatitude = record.getDouble(10);

                    // The row is relabelled UTM when column 9 is 0.9996, column 8 is 500000,
                    // column 7 is 0 or 10000000, column 10 is 0, and column 6 plus 3 is a multiple
                    // of 6. E.g. column 6 = 117 gives 120 % 6 == 0, while 118 stays transverse
                    // Mercator.
                    if (Math.abs(dScale - 0.9996) < 0.00000001 && Math.abs(dFalseEast - 500000.0) < 0.0001
                            && (Math.abs(dFalseored) < 0.0001 || Math.abs(dFalseored - 10000000.0) < 0.0001)
                            && Math.abs(dCenterLatitude) < 0.0000000001 && ((dCenterlongitude + 3.0) % 6.0 == 0.0)) {
                        coord.projectionType = ProjectionType.PRJ_UTM.getValue();
                    }
                } else if (strProjectCode.equalsIgnoreCase("Transverse_Mercator_South_Orientated")) {
                    coord.projectionType = ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH.getValue();
                } else if (strProjectCode.equalsIgnoreCase("Oblique_Mercator"))
                {
                    coord.projectionType = ProjectionType.PRJ_SOMERC.getValue();

                    double dAZ = record.getDouble(13);
                    double dAL = record.getDouble(14);

                    // Stays the PRJ_SOMERC value only when columns 13 and 14 are each within 1e-10
                    // of 0 or 90; e.g. column 13 = 45 switches it to PRJ_OMERC.
                    if (((Math.abs(dAZ - 90.0) > 0.0000000001) && (Math.abs(dAZ) > 0.0000000001))
                            || ((Math.abs(dAL - 90.0) > 0.0000000001) && (Math.abs(dAL) > 0.0000000001))) {
                        coord.projectionType = ProjectionType.PRJ_OMERC.getValue();
                    }
                } else if (strProjectCode.equalsIgnoreCase("Hotine_Oblique_Mercator"))
                {
                    coord.projectionType = ProjectionType.PRJ_OMERC.getValue();
                } else if (strProjectCode.equalsIgnoreCase("Lambert_Conformal_Conic_2SP"))
                {
                    coord.projectionType = ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP.getValue();
                } else if (strProjectCode.equalsIgnoreCase("Lambert_Conformal_Conic_1SP"))
                {
                    coord.projectionType = ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP.getValue();
                } else if (strProjectCode.equalsIgnoreCase("Oblique_Stereographic"))
                {
                    coord.projectionType = ProjectionType.PRJ_STEREA.getValue();
                } else if (strProjectCode.equalsIgnoreCase("Cassini_Soldner"))
                {
                    coord.projectionType = ProjectionType.PRJ_CASSINI.getValue();
                } else if (strProjectCode.equalsIgnoreCase("Krovak_Oblique_Conic_Conformal")) {
                    coord.projectionType = ProjectionType.PRJ_KROVAK.getValue();
                } else if (strProjectCode.equalsIgnoreCase("Gauss_Kruger"))
                {
                    coord.projectionType = ProjectionType.ProjectType_Gauss.getValue();
                } else {
                    continue;
                }

                // Rows dropped by any filter above add no country name here.
                if (!projectionNames.contains(coord.name)) {
                    projectionNames.add(coord.name);
                }

                coord.projectCode = strProjectCode;
                // Columns 6 to 12 are stored into these fields in this order, the same order
                // createProjectFile writes them.
                coord.falseEasting = record.getDouble(6);
                coord.scaleFactor = record.getDouble(7);

                coord.centralMeridian = record.getDouble(8);
                coord.latitudeOrigin = record.getDouble(9);
                coord.falseNorthing = record.getDouble(10);
                coord.standardParallel1 = record.getDouble(11);
                coord.standardParallel2 = record.getDouble(12);
                // Column 13 goes to projectionOffsetX only for rows still typed as transverse
                // Mercator; UTM and every other type store it in projectionOffsetY.
                if (coord.projectionType == ProjectionType.PRJ_TRANSVERSE_MERCATOR.getValue()) {
                    coord.projectionOffsetX = record.getDouble(13);
                } else {
                    coord.projectionOffsetY = record.getDouble(13);
                }
                coord.projectionOffsetZ = record.getDouble(14);
                // Column 15 maps 2 to 0, 4 to 1 and 3 to 4; any other value, including 0, leaves
                // datumType at 2.
                coord.datumType = 2;
                if (record.getInt(15) == 2)
                {
                    coord.datumType = 0;
                } else if (record.getInt(15) == 4)
                {
                    coord.datumType = 1;
                } else if (record.getInt(15) == 3)
                {
                    coord.datumType = 4;
                }

                coord.datumDx = record.getDouble(16);

                coord.datumDy = record.getDouble(17);

                coord.datumDz = record.getDouble(18);

                coord.datumRx = record.getDouble(19);

                coord.datumRy = record.getDouble(20);

                coord.datumRz = record.getDouble(21);

                coord.datumScalePpm = record.getDouble(22);

                coord.verticalGridFileName = record.getString(23);

                coord.horizontalGridFileName = record.getString(24);

                coord.horizontalType = record.getInt(25);

                coord.horizontalParam1 = record.getDouble(26);

                coord.horizontalParam2 = record.getDouble(27);

                coord.horizontalParam3 = record.getDouble(28);

                coord.horizontalParam4 = record.getDouble(29);

                coord.horizontalParam5 = record.getDouble(30);

                coord.horizontalParam6 = record.getDouble(31);

                coord.verticalType = record.getInt(32);

                coord.heightFitParam1 = record.getDouble(33);

                coord.heightFitParam2 = record.getDouble(34);

                coord.heightFitParam3 = record.getDouble(35);

                coord.heightFitParam4 = record.getDouble(36);

                coord.heightFitParam5 = record.getDouble(37);

                coord.heightFitParam6 = record.getDouble(38);

                coord.heightFitParam7 = record.getDouble(39);

                coord.heightFitParam8 = record.getDouble(40);

                // For COLOMBIA rows with either MAGNA label, the constant is added to falseEasting
                // only when shiftsColombiaMagnaOrigin() is true.
                if (coord.name.equals("COLOMBIA") && (coord.projectionLabel.equals("MAGNA Este") || coord.projectionLabel.equals("MAGNA Oeste"))
                        && AppUtils.getAppId().shiftsColombiaMagnaOrigin()) {
                    coord.falseEasting += 9.722222222222222e-07;
                }

                // The datum is disabled only when column 15 is 0 and the magnitudes of the six
                // shift and rotation values sum below 0.0001; the scale column is not part of the
                // test.
                if (((record.getInt(15) == 0)
                        && ((Math.abs(coord.datumDx) + Math.abs(coord.datumDy) + Math.abs(coord.datumDz) + Math.abs(coord.datumRx) + Math.abs(coord.datumRy)
                                + Math.abs(coord.datumRz)) < 0.0001))) {
                    coord.datumEnabled = false;
                } else {
                    coord.datumEnabled = true;

                    // Rows left at datumType 2 have their three rotations negated: column 15 = 1
                    // with rotation 0.5 stores -0.5, and so does column 15 = 0 with a non-zero
                    // shift.
                    if (coord.datumType == 2) {
                        coord.datumRx *= -1.0;
                        coord.datumRy *= -1.0;
                        coord.datumRz *= -1.0;
                    }
                }

                projectionsList.add(coord);
            }

            inputStreamReader.close();
        } catch (IOException e) {
            // A read error keeps the rows parsed so far and returns them.
            e.printStackTrace();
        }

        return projectionsList;
    }

    public CoordSystemConfig getProjection(int nIndex) {
        // Returns null outside 0 to getCount()-1.
        if ((nIndex >= 0) && (nIndex < projections.size())) {
            return projections.get(nIndex);
        }
        return null;
    }

    /**
     * Returns the library's own list, so later loads change what the caller holds.
     */
    public ArrayList<String> getProjectionNames() {
        return projectionNames;
    }

    public ArrayList<CoordSystemConfig> searchByName(String strName) {
        ArrayList<CoordSystemConfig> projectList = new ArrayList<>();
        for (CoordSystemConfig crdPrj : projections) {
            // The label match is a case-insensitive substring test, so an empty strName matches
            // every entry.
            if (crdPrj.projectionLabel.toUpperCase().contains(strName.toUpperCase())) {
                projectList.add(crdPrj);
            }
        }

        return projectList;
    }

    public ArrayList<CoordSystemConfig> searchByCountryAndName(String strCountryName, String strName) {
        ArrayList<CoordSystemConfig> projectList = new ArrayList<>();
        for (CoordSystemConfig crdPrj : projections) {
            // The country match here is case-sensitive, while the label match ignores case.
            if (crdPrj.name.contains(strCountryName) && crdPrj.projectionLabel.toUpperCase().contains(strName.toUpperCase())) {
                projectList.add(crdPrj);
            }
        }

        return projectList;
    }

    public boolean loadDefaultProjections() {
        // Both lists are cleared first, so a missing context leaves the library empty and returns
        // false.
        projectionNames.clear();
        projections.clear();

        if (null == AppUtils.context) {
            return false;
        }

        // No prefix filter is passed, so only # lines are skipped.
        projections.addAll(loadProjections("Projections.csv", ""));

        // Sorted with String.compareTo, which orders by character code, so uppercase names sort
        // before lowercase ones.
        Collections.sort(projectionNames, new Comparator<String>() {
            @Override
            public int compare(String object1, String object2) {
                return object1.compareTo(object2);
            }

        });

        return true;
    }

    public int getCount() {
        return projections.size();
    }

    public boolean createProjectFile() {
        // Only projections is cleared; projectionNames keeps whatever the last CSV load gathered.
        projections.clear();

        if (null == AppUtils.context) {
            return false;
        }

        String strPrjFileName = TextFormat.format2("%s/proj.csv", ProjectManager.getInstance().getExportDir());
        SafeFileWriter coordProjectWriter = new SafeFileWriter(strPrjFileName);
        // Returns false without touching an existing proj.csv, leaving projections empty; the same
        // happens when the file cannot be opened.
        if (coordProjectWriter.exists()) {
            return false;
        }

        if (!coordProjectWriter.openForWrite()) {
            return false;
        }

        InputStreamReader inputStreamReader = null;
        try {
            AssetManager assetManager = AppUtils.context.getResources().getAssets();
            inputStreamReader = new InputStreamReader(assetManager.open("Projections.wkt"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String strLine;
            WktParser wktParser = new WktParser();
            while ((strLine = reader.readLine()) != null) {
                // Lines that WktParser cannot turn into a config return null and are skipped.
                CoordSystemConfig coordpPrj = wktParser.parseWkt(strLine);
                if (null == coordpPrj) {
                    continue;
                }

                projections.add(coordpPrj);

                // Writes 23 columns in the order loadProjections reads them, with column 13 taken
                // from projectionOffsetY and column 15 fixed at 0, so rereading this file leaves
                // datumType at 2.
                coordProjectWriter.writeString(TextFormat.format2(
                        "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%s,%s,%s,%s,%s,%s,%s\r\n", coordpPrj.name,
                        coordpPrj.projectionLabel,
                        coordpPrj.ellipsoidName, formatNumber(coordpPrj.semiMajorAxis), formatNumber(coordpPrj.flattening), coordpPrj.projectCode,
                        formatNumber(coordpPrj.falseEasting), formatNumber(coordpPrj.scaleFactor), formatNumber(coordpPrj.centralMeridian),
                        formatNumber(coordpPrj.latitudeOrigin),
                        formatNumber(coordpPrj.falseNorthing), formatNumber(coordpPrj.standardParallel1), formatNumber(coordpPrj.standardParallel2),
                        formatNumber(coordpPrj.projectionOffsetY),
                        formatNumber(coordpPrj.projectionOffsetZ), 0, formatNumber(coordpPrj.datumDx), formatNumber(coordpPrj.datumDy),
                        formatNumber(coordpPrj.datumDz),
                        formatNumber(coordpPrj.datumRx), formatNumber(coordpPrj.datumRy), formatNumber(coordpPrj.datumRz),
                        formatNumber(coordpPrj.datumScalePpm)));
            }

            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Commit runs even after a read error, so rows written before it are kept, and the method
        // returns true.
        coordProjectWriter.commit();

        return true;
    }
}
