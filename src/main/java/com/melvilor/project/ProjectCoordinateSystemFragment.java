/*
 * Shows and edits two coordinate-system definitions for a project: a local parameter set
 * (ellipsoid, ITRF, projection, datum, horizontal, vertical and correction sections) and an
 * RTCM-driven set whose sections either follow received RTCM data or use typed-in values. The two
 * parameter objects and the selected system type are the fragment's shared state.
 * refreshLocalParamViews and refreshRtcmParamViews rebuild every section's list layout from them,
 * and refreshViews runs both. Tapping a section usually starts an editor activity with that
 * section serialized by toString and a request code; onActivityResult matches the code, parses the
 * returned string, stores it and redraws. Hosts push data in through the setters and read it back
 * through the getters, and nothing is drawn until onCreateView has inflated rootView.
 */
package com.melvilor.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagRTCM1023GridParam;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.setting.coordsystem.CoordinateSystemManageActivity;
import com.melvilor.setting.coordsystem.EditCoordinateSystemParamItemActivity;
import com.melvilor.setting.coordsystem.EllipsoidManageActivity;
import com.melvilor.setting.coordsystem.ITRFParameterActivity;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class ProjectCoordinateSystemFragment extends CommonV4Fragment implements View.OnClickListener
{
    /**
     * Which of the two parameter panels is selected. It starts as local, changes when the user
     * picks an option in the type selector, and can be set by the host through setSystemType. Its
     * code is also what refreshViews pushes back into the selector.
     */
    private CoordSystemType         systemType = CoordSystemType.SYSTEM_TYPE_LOCAL;

    /**
     * The local coordinate system being edited. Every local editor result is written into this one
     * object, and getCoordinateSystemParameter returns this same instance after copying the typed
     * name into it.
     */
    private tagCoordinateSystemParameter coordSystemParameter              = new tagCoordinateSystemParameter();
    /**
     * The RTCM-driven coordinate system. Its use-RTCM flags decide, section by section, whether
     * received values or typed-in values are shown and kept. setRtcmParameter overwrites it with
     * copyFrom, and getRtcmParameter returns this same instance.
     */
    private tagRtcmCoordinateSystemParameter rtcmParameter = new tagRtcmCoordinateSystemParameter();

    /**
     * Callback for hosts that must react when the user switches between the local and RTCM system
     * types in the selector.
     */
    public interface SystemTypeListener
    {
        void onSystemTypeChanged();
    }

    /**
     * Stays null until setSystemTypeListener is called, so the selector callback checks it before
     * notifying.
     */
    protected SystemTypeListener systemTypeListener = null;

    /**
     * Rebuilds each local section from the given parameter, top to bottom: ellipsoid, ITRF,
     * projection, datum, horizontal, vertical and correction. Every section is cleared before its
     * items are added, so repeated calls never stack rows. The order matters: the ellipsoid panel
     * is made visible first, the projection switch may hide it, and the datum, horizontal and
     * vertical sections then read that visibility to decide how they appear.
     */
    private void refreshLocalParamViews(tagCoordinateSystemParameter coordinateSystemParameter)
    {
        // This is reached from result callbacks and setters that can run before onCreateView or
        // after the view is gone; without rootView every findViewById below would fail.
        if (rootView == null)
        {
            return;
        }

        // Formats are read fresh on each refresh, so a change to the project's latitude/longitude
        // format, angle format or length unit shows up on the next redraw. Latitudes, longitudes
        // and the central meridian use angleFormat1; grid angle, azimuth and rotation use
        // angleFormat2.
        AngleFormat2 angleFormat1   = ProjectManager.getInstance().getLatLonFormat();
        AngleFormat2 angleFormat2   = ProjectManager.getInstance().getAngleFormat();
        UnitType lengthFormat  = ProjectManager.getInstance().getLengthUnit();

        tagEllipsoidParameter     ellipsoidParameter = coordinateSystemParameter.getEllipsoidParam();
        CustomTextViewListLayout linearLayoutEllipsoidParam = rootView.findViewById(R.id.linearLayout_EllipsoidParam);

        // Visibility is reset to visible on every refresh. A Romania projection hides this panel
        // further down, and this reset is what shows it again after the projection changes to
        // anything else.
        linearLayoutEllipsoidParam.setVisibility(View.VISIBLE);
        linearLayoutEllipsoidParam.setName(ellipsoidParameter.getName());
        linearLayoutEllipsoidParam.clearItems();
        // The axis and inverse flattening are joined into the label text ("label:value") and the
        // value slots are left empty, so each text takes the full item cell. For example, an axis
        // of 6378137 is shown with 6 decimals after its label.
        linearLayoutEllipsoidParam.addItemPair(
            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_ellipsoid_axis), TextFormat.formatDecimals(ellipsoidParameter.getSemiMajorAxis(), 6, true)),
            "",
            TextFormat.format2("%s:%s", "1/f", TextFormat.formatDecimals(ellipsoidParameter.getFlattening(), 10, true)),
            "");

        tagItrfParameter             itrfParameter      = coordinateSystemParameter.getItrfParameter();
        CustomTextViewListLayout linearLayoutITRFParam     = rootView.findViewById(R.id.linearLayout_ITRFParam);
        linearLayoutITRFParam.clearItems();

        // Set when the ITRF parameter matches one of the two preset ITRF-to-CGCS2000 choices. In
        // that case the section shows only the preset label as its name, with no epoch or velocity
        // rows.
        boolean bRtxParameter = false;
        // The preset labels apply only when isRtxSupported is true and isCgcsLocked is false,
        // which is the same test the ITRF click handler uses to choose between the preset picker
        // and the full ITRF editor. The epoch check allows 0.0001 of slack, so the 2000.0 that the
        // picker stores matches even after rounding.
        if (AppUtils.isRtxSupported() && !AppUtils.getAppSettings().isCgcsLocked())
        {
            // RTX转换参数
            if (itrfParameter.getType() == ItrfType.TYPE_ITRF2014To2000 && 
                Math.abs(itrfParameter.getEpoch() - 2000.0) < 0.0001)
            {
                bRtxParameter = true;
                linearLayoutITRFParam.setName("RTX->CGCS2000");
            }
            // 中国精度转换参数
            else if (itrfParameter.getType() == ItrfType.TYPE_ITRF2008To2000 &&
                Math.abs(itrfParameter.getEpoch() - 2000.0) < 0.0001)
            {
                bRtxParameter = true;
                linearLayoutITRFParam.setName("中国精度->CGCS2000");
            }
        }

        // Ordinary display path: the section name comes from the ITRF type, and epoch and
        // velocities are listed unless the type is none.
        if (bRtxParameter == false)
        {
            linearLayoutITRFParam.setName(CoordSystemText.itrfName(itrfParameter.getType()));

            // With no ITRF type only the name is shown. With input velocity, epoch and Vx/Vy/Vz
            // are laid out as two pairs; without it, only the epoch row is added.
            if (itrfParameter.getType() != ItrfType.TYPE_ITRF_NULL)
            {
                if (itrfParameter.getInputVelocity())
                {
                    linearLayoutITRFParam.addItemPair(
                        AppUtils.getStringRes(R.string.string_src_ellipsoid_itrf_eph),
                        TextFormat.formatDefault(itrfParameter.getEpoch()),
                        "Vx(mm)",
                        TextFormat.formatDefault(itrfParameter.getVx()));

                    linearLayoutITRFParam.addItemPair(
                        "Vy(mm)",
                        TextFormat.formatDefault(itrfParameter.getVy()),
                        "Vz(mm)",
                        TextFormat.formatDefault(itrfParameter.getVz()));
                }
                else
                {
                    linearLayoutITRFParam.addItem(
                        AppUtils.getStringRes(R.string.string_src_ellipsoid_itrf_eph),
                        TextFormat.formatDefault(itrfParameter.getEpoch()));
                }
            }
        }
        // An app setting can hide the ITRF section entirely. This runs before the projection
        // switch, so a Romania projection still hides the panel afterwards even when this line
        // made it visible.
        linearLayoutITRFParam.setVisibility(AppUtils.getAppSettings().isItrfParamHidden() ? View.GONE : View.VISIBLE);

        tagProjectParameter projectParameter = coordinateSystemParameter.getProjectParameter();
        CustomTextViewListLayout linearLayoutProjectParam  = rootView.findViewById(R.id.linearLayout_ProjectParam);

        // 显示名称
        {
            String strProjectionName = CoordSystemText.projectionName(projectParameter.getProjectionType());
            // A UTM projection whose false northing is within 0.0001 of 10,000,000 gets the south
            // suffix on its name. A false northing of 0 keeps the plain UTM name.
            if (projectParameter.getProjectionType() == ProjectionType.PRJ_UTM && Math.abs(projectParameter.getFalseNorthing() - 10000000.0f) < 0.0001)
            {
                strProjectionName += TextFormat.format2("(%s)", AppUtils.getStringRes(R.string.string_projection_south));
            }
            linearLayoutProjectParam.setName(strProjectionName);
        }

        linearLayoutProjectParam.clearItems();

        // All six angle strings are formatted once, before the switch, whether or not the chosen
        // projection uses them. Each switch branch then picks only the ones it lists, to 6
        // decimals.
        String strMeridian = angleFormat1.formatWithDecimals(projectParameter.getCentralMeridian(), AngleFormat2.LONGITUDE_FORMAT, 6, true);
        String strLatitude = angleFormat1.formatWithDecimals(projectParameter.getReferenceLatitude(), AngleFormat2.LATITUDE_FORMAT, 6, true);
        String strLatitude1 = angleFormat1.formatWithDecimals(projectParameter.getParallel1(), AngleFormat2.LATITUDE_FORMAT, 6, true);
        String strLatitude2 = angleFormat1.formatWithDecimals(projectParameter.getParallel2(), AngleFormat2.LATITUDE_FORMAT, 6, true);
        String strAngle1 = angleFormat2.formatWithDecimals(projectParameter.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
        String strAngle2 = angleFormat2.formatWithDecimals(projectParameter.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);

        // Each projection type lists its own rows. In most branches the false northing/easting
        // pair is swapped when the software setting puts north first, so a new case must repeat
        // that ordering to match the rest of the screen. Lengths go through the project length
        // unit and carry its symbol.
        switch (projectParameter.getProjectionType())
        {
        // One-standard-parallel Lambert and both stereographic types share one layout: meridian,
        // false offsets, a scale with 10 fixed decimals, and the reference latitude.
        case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:   // 1SP
        case PRJ_STERE:
        case PRJ_STEREA:
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
            }
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
            break;

        // Two-standard-parallel Lambert has no scale row. It shows the meridian under the
        // reference longitude label and adds both standard parallels.
        case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:   // 2SP
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
            }
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_longitude), strMeridian);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_parallel1), strLatitude1);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_parallel2), strLatitude2);
            break;

        // This layout adds the azimuth (strAngle2) after the reference point, but no grid angle.
        case PRJ_SOMERC:    // SOMERC
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
            }
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_longitude), strMeridian);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_azimuth), strAngle2);
            break;

        // This is the only layout that shows both the grid angle (strAngle1) and the azimuth
        // (strAngle2).
        case PRJ_OMERC:     // OMERC
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
            }
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_longitude), strMeridian);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_grid_angle), strAngle1);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_azimuth), strAngle2);
            break;

        // The transverse-Mercator family adds the projection height, with 6 fixed decimals in the
        // length unit, on top of the usual scale and reference latitude.
        case PRJ_TRANSVERSE_MERCATOR:   // TM
        case PRJ_TRANSVERSE_MERCATOR_SOUTH:
        case ProjectType_Gauss:
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);

            String strProjectEasting = TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting()));
            // The zone-prefixed easting is used only for Gauss, with a non-negative subtype, a
            // false easting above 1,000,000 and the length unit in meters. In feet, or at or below
            // 1,000,000, the plain converted easting is kept.
            if (projectParameter.getProjectionType() == ProjectionType.ProjectType_Gauss &&
                    projectParameter.getSubType() >= 0 &&
                    projectParameter.getFalseEasting() > 1000000.0f &&
                    lengthFormat == UnitType.UNIT_TYPE_METER)
            {
                // The millions digits are split off as the zone number before a plus sign, and the
                // remainder is formatted. For example, a false easting of 38,500,000 gives
                // (int)(38,500,000 / 1,000,000) = 38 and 38,500,000 % 1,000,000 = 500,000, so the
                // text is "38+" followed by the formatted 500000.
                strProjectEasting = TextFormat.format2("%d+%s", (int)(projectParameter.getFalseEasting() / 1000000.0f), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting() % 1000000.0f)));
            }

            // Both orderings use the same strProjectEasting, so the zone prefix chosen above
            // appears whichever axis comes first.
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), strProjectEasting + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), strProjectEasting + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
            }
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_projection_height), TextFormat.formatFixed(lengthFormat.convertFromMeters(projectParameter.getProjectionHeight()), 6) + lengthFormat.getSymbol());
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
            break;

        // UTM shows only the central meridian. Its south variant is marked in the section name set
        // earlier, not here.
        case PRJ_UTM:       // UTM
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);
            break;

        // Cassini has no scale row. It shows the meridian, the false offsets, the projection
        // height and the reference latitude.
        case PRJ_CASSINI:   // CASSINI
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
            }
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_projection_height), TextFormat.formatFixed(lengthFormat.convertFromMeters(projectParameter.getProjectionHeight()), 6) + lengthFormat.getSymbol());
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
            break;

        // Krovak uses strLatitude1 under the single-parallel label and adds the azimuth, but shows
        // no grid angle.
        case PRJ_KROVAK:    // KROVAK
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
            }
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_longitude), strMeridian);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_parallel), strLatitude1);
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_azimuth), strAngle2);
            break;

        // Both Romania types show only a version row. The block scopes strVersion to this case so
        // the name can be reused elsewhere in the switch.
        case ProjectType_Romania_70:
        case ProjectType_Romania_30:
        {
            // The subtype picks the version label: 1, 2, 11 and 12 map to their own strings, and
            // every other value, 0 included, falls back to the first label.
            String strVersion = "V1.02";
            if (projectParameter.getSubType() == 1)
                strVersion = "V1.03";
            else if (projectParameter.getSubType() == 2)
                strVersion = "V1.06";
            else if (projectParameter.getSubType() == 11)
                strVersion = "Bucurest";
            else if (projectParameter.getSubType() == 12)
                strVersion = "RomGeo";

            linearLayoutProjectParam.addItem(getString(R.string.string_version), strVersion);
            // Hiding the ellipsoid panel here also hides the datum and horizontal panels and
            // renames the vertical section to none, because those sections copy or test the
            // ellipsoid panel's visibility further down.
            setViewVisibility(R.id.linearLayout_EllipsoidParam, View.GONE);
            setViewVisibility(R.id.linearLayout_ITRFParam, View.GONE);
        }
            break;

        // Any projection type not named above gets the general layout: meridian, false offsets,
        // scale, projection height and reference latitude.
        default:
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
            }
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_projection_height), TextFormat.formatFixed(lengthFormat.convertFromMeters(projectParameter.getProjectionHeight()), 6) + lengthFormat.getSymbol());
            linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
            break;
        }
        

        // The datum section follows the ellipsoid panel's visibility, so it disappears together
        // with it for Romania projections.
        tagDatumTransformParameter datumParameter = coordinateSystemParameter.getDatumParameter();
        CustomTextViewListLayout linearLayoutDatumParam = rootView.findViewById(R.id.linearLayout_DatumParam);
        // This must run after the projection switch, which is where the ellipsoid panel may have
        // been set to GONE.
        linearLayoutDatumParam.setVisibility(getViewVisibility(R.id.linearLayout_EllipsoidParam));

        linearLayoutDatumParam.clearItems();
        linearLayoutDatumParam.setName(CoordSystemText.datumName(datumParameter.getDatumType()));

        // With no datum type only the name is shown. Otherwise Molodensky lists three shifts, and
        // every other type lists shifts paired with rotations.
        if ((datumParameter.getDatumType() != DatumType.TYPE_DATUM_NULL))
        {
            if (datumParameter.getDatumType() != DatumType.TYPE_DATUM_MOLODENSKY)
            {
                // Each translation is converted to the length unit with 6 decimals and sits next
                // to its rotation. Rotations are shown multiplied by 3600, so a stored 0.0001
                // appears as 0.36.
                linearLayoutDatumParam.addItemPair(
                    AppUtils.getStringRes(R.string.string_seven_parameter_dx),
                    TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDx()), 6, true) + lengthFormat.getSymbol(),
                    AppUtils.getStringRes(R.string.string_seven_parameter_rx),
                    TextFormat.formatDecimals(datumParameter.getRx() * 3600.0, 6, true));

                linearLayoutDatumParam.addItemPair(
                    AppUtils.getStringRes(R.string.string_seven_parameter_dy),
                    TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDy()), 6, true) + lengthFormat.getSymbol(),
                    AppUtils.getStringRes(R.string.string_seven_parameter_ry),
                    TextFormat.formatDecimals(datumParameter.getRy() * 3600.0, 6, true));

                linearLayoutDatumParam.addItemPair(
                    AppUtils.getStringRes(R.string.string_seven_parameter_dz),
                    TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDz()), 6, true) + lengthFormat.getSymbol(),
                    AppUtils.getStringRes(R.string.string_seven_parameter_rz),
                    TextFormat.formatDecimals(datumParameter.getRz() * 3600.0, 6, true));
            }
            else
            {
                // Molodensky has only the three translations, each on its own row, with no
                // rotations or scale.
                linearLayoutDatumParam.addItem(AppUtils.getStringRes(R.string.string_seven_parameter_dx), TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDx()), 6, true) + lengthFormat.getSymbol());
                linearLayoutDatumParam.addItem(AppUtils.getStringRes(R.string.string_seven_parameter_dy), TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDy()), 6, true) + lengthFormat.getSymbol());
                linearLayoutDatumParam.addItem(AppUtils.getStringRes(R.string.string_seven_parameter_dz), TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDz()), 6, true) + lengthFormat.getSymbol());
            }

            // The two origin-based types add the scale plus an X0/Y0/Z0 origin, laid out as two
            // pairs.
            if (datumParameter.getDatumType() == DatumType.TYPE_DATUM_BURSA_ORIGIN ||
                datumParameter.getDatumType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
            {
                // The datum scale is shown multiplied by one million with 10 decimals, so a stored
                // 0.0000025 appears as 2.5.
                linearLayoutDatumParam.addItemPair(
                    AppUtils.getStringRes(R.string.string_seven_parameter_k),
                    TextFormat.formatDecimals(datumParameter.getScale() * 1000000.0f, 10, true),
                    AppUtils.getStringRes(R.string.string_seven_parameter_x0),
                    TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getX0()), 6, true) + lengthFormat.getSymbol());

                linearLayoutDatumParam.addItemPair(
                    AppUtils.getStringRes(R.string.string_seven_parameter_y0),
                    TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getY0()), 6, true) + lengthFormat.getSymbol(),
                    AppUtils.getStringRes(R.string.string_seven_parameter_z0),
                    TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getZ0()), 6, true) + lengthFormat.getSymbol());
            }
            else if (datumParameter.getDatumType() != DatumType.TYPE_DATUM_MOLODENSKY)
            {
                // Every other non-Molodensky type shows only the scale row, with the same
                // million-fold factor.
                linearLayoutDatumParam.addItem(AppUtils.getStringRes(R.string.string_seven_parameter_k), TextFormat.formatDecimals(datumParameter.getScale() * 1000000.0f, 10, true));
            }
        }

        // The horizontal section mirrors the ellipsoid panel's visibility and may list a grid file
        // even when no horizontal type is set.
        tagHorizontalTransformParameter hParameter = coordinateSystemParameter.getHorizontalParameter();

        CustomTextViewListLayout linearLayoutHParam = rootView.findViewById(R.id.linearLayout_HorizontalParam);
        // This copies the visibility left by the projection switch, in the same way as the datum
        // section.
        linearLayoutHParam.setVisibility(getViewVisibility(R.id.linearLayout_EllipsoidParam));

        linearLayoutHParam.clearItems();
        linearLayoutHParam.setName(CoordSystemText.horizontalName(hParameter.getHorizontalType()));
        // Offsets, rotation and scale are listed only when a horizontal type is set. A grid file
        // alone is handled further down.
        if (hParameter.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL)
        {
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_north), TextFormat.formatFixed(lengthFormat.convertFromMeters(hParameter.getNorth()), 6) + lengthFormat.getSymbol());
                linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_east), TextFormat.formatFixed(lengthFormat.convertFromMeters(hParameter.getEast()), 6) + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_east), TextFormat.formatFixed(lengthFormat.convertFromMeters(hParameter.getEast()), 6) + lengthFormat.getSymbol());
                linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_north), TextFormat.formatFixed(lengthFormat.convertFromMeters(hParameter.getNorth()), 6) + lengthFormat.getSymbol());
            }

            // The rotation uses the project angle format (angleFormat2), not the
            // latitude/longitude format.
            String strCA = angleFormat2.formatDefault(hParameter.getRotation());
            linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_ca), strCA);

            // The scale is shown with 18 decimals, so a scale that differs from 1 only in the far
            // digits is still visible.
            linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_k), TextFormat.formatDecimals(hParameter.getScale(), 18, true));

            // Only the TGO-style type carries an origin, and its north/east order follows the same
            // setting as the offsets above.
            if (hParameter.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO)
            {
                if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                {
                    linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), TextFormat.formatFixed(lengthFormat.convertFromMeters(hParameter.getOriginNorth()), 6) + lengthFormat.getSymbol());
                    linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), TextFormat.formatFixed(lengthFormat.convertFromMeters(hParameter.getOriginEast()), 6) + lengthFormat.getSymbol());
                }
                else
                {
                    linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), TextFormat.formatFixed(lengthFormat.convertFromMeters(hParameter.getOriginEast()), 6) + lengthFormat.getSymbol());
                    linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), TextFormat.formatFixed(lengthFormat.convertFromMeters(hParameter.getOriginNorth()), 6) + lengthFormat.getSymbol());
                }
            }
        }

        // The grid file row appears only when a file is set and the projection grid index is zero
        // or below. A positive index is treated as a predefined grid, and no file name is shown
        // for it.
        if (hParameter.getGridFile().length() > 0 && projectParameter.getGridIndex() <= 0)
        {
            // With a grid file but no horizontal type, the section name is cleared, so the row
            // shows only the file and not the none type name.
            if (hParameter.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_NULL)
            {
                linearLayoutHParam.clearName();
            }

            String strGridFile = hParameter.getGridFile();
            // Only the file name after the last slash is kept. "/sdcard/geo/a.grd" becomes
            // "a.grd", while a path whose only slash is at index 0, such as "/a.grd", keeps its
            // slash.
            int nSlashIndex = strGridFile.lastIndexOf('/');
            if (nSlashIndex > 0)
            {
                strGridFile = strGridFile.substring(nSlashIndex + 1);
            }

            if (coordinateSystemParameter.getProjectParameter().getGridIndex() == 1)
            {
                strGridFile = "";
            }

            linearLayoutHParam.addItem(AppUtils.getStringRes(R.string.title_grid_file), strGridFile);
        }

        // The vertical section keeps its own visibility. It is renamed to none rather than hidden
        // when the ellipsoid panel is hidden.
        tagVerticalTransformParameter vParameter = coordinateSystemParameter.getVerticalParameter();

        CustomTextViewListLayout linearLayoutVParam = rootView.findViewById(R.id.linearLayout_VerticalParam);
        linearLayoutVParam.clearItems();
        linearLayoutVParam.setName(CoordSystemText.verticalName(vParameter.getVerticalMode()));

        // When the Romania path has hidden the ellipsoid panel, the vertical name becomes none and
        // no fit rows are added. A geoid file row can still be appended below.
        if (getViewVisibility(R.id.linearLayout_EllipsoidParam) != View.VISIBLE)
        {
            linearLayoutVParam.setName(AppUtils.getStringRes(R.string.string_none));
        }
        else if (vParameter.getVerticalMode() != VerticalMode.TYPE_VERTUCAL_NULL)
        {
            tagHeightFitParameter heightFitParameter = vParameter.getHeightFitParameter();

            // These four fitting modes share the a-coefficient layout. TGO balancing is handled
            // separately below, and any other mode adds no rows.
            if (vParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT ||
                vParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_PLANE ||
                vParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_STRIP ||
                vParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_SURFACE)
            {
                // A fixed-height fit has only a0, which is a length and is therefore converted to
                // the length unit.
                if (vParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT)
                {
                    linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getA0()), 6, true) + lengthFormat.getSymbol());
                }
                else
                {
                    // 曲面拟合显示6个参数
                    if (vParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_SURFACE)
                    {
                        // Only a0 is a length. a1 and a2 are shown with 10 decimals and the higher
                        // terms with 15, so small coefficients stay readable.
                        linearLayoutVParam.addItemPair(
                            AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0),
                            TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getA0()), 6, true) + lengthFormat.getSymbol(),
                            AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1),
                            TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true));

                        linearLayoutVParam.addItemPair(
                            AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2),
                            TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true),
                            AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3),
                            TextFormat.formatDecimals(heightFitParameter.getA3(), 15, true));

                        linearLayoutVParam.addItemPair(
                            AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4),
                            TextFormat.formatDecimals(heightFitParameter.getA4(), 15, true),
                            AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5),
                            TextFormat.formatDecimals(heightFitParameter.getA5(), 15, true));
                    }
                    else
                    {
                        // Plane and strip fits show a0 alone, then a1 and a2 as a pair.
                        linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getA0()), 6, true) + lengthFormat.getSymbol());

                        linearLayoutVParam.addItemPair(
                            AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1),
                            TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true),
                            AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2),
                            TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true));
                    }

                    // Every fit except fixed height also lists the fit origin, in north-first or
                    // east-first order.
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutVParam.addItemPair(
                            AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north),
                            TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getOriginNorth()), 6, true) + lengthFormat.getSymbol(),
                            AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east),
                            TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getOriginEast()), 6, true) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutVParam.addItemPair(
                            AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east),
                            TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getOriginEast()), 6, true) + lengthFormat.getSymbol(),
                            AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north),
                            TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getOriginNorth()), 6, true) + lengthFormat.getSymbol());
                    }
                }
            }

            // TGO balancing shows a height shift, two slopes and an origin. The slopes are
            // multiplied by one million, so a stored 0.000003 appears as 3.
            if (vParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_TGO)
            {
                tagVerticalBalancingParameter balancingParameter = vParameter.getBalancingParameter();

                linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_dh), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getDH()), 6, true) + lengthFormat.getSymbol());

                if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                {
                    // Slope pairs and origin pairs swap order with the north-first setting,
                    // keeping each slope next to its matching origin axis.
                    linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope), TextFormat.formatDecimals(balancingParameter.getNorthSlope() * 1000000.0f, 6, true));
                    linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope), TextFormat.formatDecimals(balancingParameter.getEastSlope() * 1000000.0f, 6, true));
                    linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getOrgN()), 6, true) + lengthFormat.getSymbol());
                    linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getOrgE()), 6, true) + lengthFormat.getSymbol());
                }
                else
                {
                    linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope), TextFormat.formatDecimals(balancingParameter.getEastSlope() * 1000000.0f, 6, true));
                    linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope), TextFormat.formatDecimals(balancingParameter.getNorthSlope() * 1000000.0f, 6, true));
                    linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getOrgE()), 6, true) + lengthFormat.getSymbol());
                    linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getOrgN()), 6, true) + lengthFormat.getSymbol());
                }
            }
        }

        // Same rule as the grid file: the geoid row appears only when a file is set and the
        // projection grid index is zero or below, and only the part after the last slash is shown.
        if (vParameter.getGeoidFile().length() > 0 && projectParameter.getGridIndex() <= 0)
        {
            // With a geoid file but no vertical mode, the name is cleared so the row shows only
            // the file.
            if (vParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_NULL)
            {
                linearLayoutVParam.clearName();
            }

            String strGeoidFile = vParameter.getGeoidFile();
            int nSlashIndex = strGeoidFile.lastIndexOf('/');
            if (nSlashIndex > 0)
            {
                strGeoidFile = strGeoidFile.substring(nSlashIndex + 1);
            }

            if (coordinateSystemParameter.getProjectParameter().getGridIndex() == 1)
            {
                strGeoidFile = "";
            }

            linearLayoutVParam.addItem(AppUtils.getStringRes(R.string.title_geoid_file), strGeoidFile);
        }

        tagCorrectParameter correctParameter = coordinateSystemParameter.getCorrectParameter();

        CustomTextViewListLayout linearLayoutCorrectParam = rootView.findViewById(R.id.linearLayout_CorrectParam);
        linearLayoutCorrectParam.clearItems();
        // Corrections count as set only when |north| + |east| + |height| exceeds 0.0001. For
        // example, north 0.00005 with east and height 0 gives 0.00005, so the section shows none.
        if ((Math.abs(correctParameter.getNorth()) + Math.abs(correctParameter.getEast()) + Math.abs(correctParameter.getHeight())) > 0.0001)
        {
            // When corrections exist the section has no title and just lists north, east and
            // height in the length unit.
            linearLayoutCorrectParam.clearName();

            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                linearLayoutCorrectParam.addItem(AppUtils.getStringRes(R.string.label_adjustment_value_north), TextFormat.formatDefault(lengthFormat.convertFromMeters(correctParameter.getNorth())) + lengthFormat.getSymbol());
                linearLayoutCorrectParam.addItem(AppUtils.getStringRes(R.string.label_adjustment_value_east), TextFormat.formatDefault(lengthFormat.convertFromMeters(correctParameter.getEast())) + lengthFormat.getSymbol());
            }
            else
            {
                linearLayoutCorrectParam.addItem(AppUtils.getStringRes(R.string.label_adjustment_value_east), TextFormat.formatDefault(lengthFormat.convertFromMeters(correctParameter.getEast())) + lengthFormat.getSymbol());
                linearLayoutCorrectParam.addItem(AppUtils.getStringRes(R.string.label_adjustment_value_north), TextFormat.formatDefault(lengthFormat.convertFromMeters(correctParameter.getNorth())) + lengthFormat.getSymbol());
            }
            linearLayoutCorrectParam.addItem(AppUtils.getStringRes(R.string.label_adjustment_value_height), TextFormat.formatDefault(lengthFormat.convertFromMeters(correctParameter.getHeight())) + lengthFormat.getSymbol());
        }
        else
        {
            // With no meaningful correction the section shows only the none label, because the
            // items were already cleared above.
            linearLayoutCorrectParam.setName(AppUtils.getStringRes(R.string.string_none));
        }
    }

    /**
     * Copies a whole RTCM parameter set into the fragment and redraws. A null argument is ignored
     * and the current values are kept.
     */
    public void setRtcmParameter(tagRtcmCoordinateSystemParameter parameter)
    {
        if (parameter == null)
        {
            return;
        }

        // copyFrom writes into the existing rtcmParameter object instead of replacing the
        // reference, so anyone holding the instance from getRtcmParameter sees the new values.
        rtcmParameter.copyFrom(parameter);

        // refreshViews redraws the local sections and the type selector too, not only the RTCM
        // ones.
        refreshViews();
    }

    /**
     * Rebuilds the RTCM sections: ellipsoid, ITRF, projection, datum and grid/vertical. Each
     * section whose use-RTCM flag is on but whose data has not been received shows only the
     * not-received label with no rows. Sections that use typed-in values get the use-input suffix
     * on their name. The ITRF section has no such flags and always shows the stored values.
     */
    private void refreshRtcmParamViews(tagRtcmCoordinateSystemParameter rtcmCoordinateSystemParameter)
    {
        if (rootView == null)
        {
            return;
        }

        AngleFormat2 angleFormat1   = ProjectManager.getInstance().getLatLonFormat();
        AngleFormat2 angleFormat2   = ProjectManager.getInstance().getAngleFormat();
        UnitType lengthFormat  = ProjectManager.getInstance().getLengthUnit();

        tagEllipsoidParameter ellipsoidParameter = rtcmCoordinateSystemParameter.getEllipsoidParameter();
        CustomTextViewListLayout linearLayoutEllipsoidParam = rootView.findViewById(R.id.linearLayout_RtcmEllipsoidParam);
        linearLayoutEllipsoidParam.clearItems();
        // With RTCM use on and nothing received, no axis or flattening is shown, so stale values
        // are not displayed as if they came from RTCM.
        if (rtcmCoordinateSystemParameter.isUseTargetEllipsoidRtcm() && rtcmCoordinateSystemParameter.isEllipsoidReceived() == false)
        {
            linearLayoutEllipsoidParam.setName(AppUtils.getStringRes(R.string.string_not_rev_rtcm_parameter));
        }
        else
        {
            // The suffix marks that the values were typed in rather than received: for example
            // "Name[use input]" with the localized label.
            if (rtcmCoordinateSystemParameter.isUseTargetEllipsoidRtcm())
                linearLayoutEllipsoidParam.setName(ellipsoidParameter.getName());
            else
                linearLayoutEllipsoidParam.setName(TextFormat.format2("%s[%s]", ellipsoidParameter.getName(), AppUtils.getStringRes(R.string.string_use_input_parameter)));

            linearLayoutEllipsoidParam.addItemPair(
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_ellipsoid_axis), TextFormat.formatDecimals(ellipsoidParameter.getSemiMajorAxis(), 6, true)),
                    "",
                    TextFormat.format2("%s:%s", "1/f", TextFormat.formatDecimals(ellipsoidParameter.getFlattening(), 10, true)),
                    "");
        }

        tagItrfParameter itrfParameter = rtcmCoordinateSystemParameter.getItrfParameter();
        CustomTextViewListLayout linearLayoutITRFParam = rootView.findViewById(R.id.linearLayout_RtcmITRFParam);

        linearLayoutITRFParam.clearItems();
        // Unlike the other RTCM sections, ITRF has no use-RTCM or received test and is drawn like
        // the local ITRF section, without the preset labels.
        linearLayoutITRFParam.setName(CoordSystemText.itrfName(itrfParameter.getType()));

        if (itrfParameter.getType() != ItrfType.TYPE_ITRF_NULL)
        {
            if (itrfParameter.getInputVelocity())
            {
                linearLayoutITRFParam.addItemPair(
                        AppUtils.getStringRes(R.string.string_src_ellipsoid_itrf_eph),
                        TextFormat.formatDefault(itrfParameter.getEpoch()),
                        "Vx(mm)",
                        TextFormat.formatDefault(itrfParameter.getVx()));

                linearLayoutITRFParam.addItemPair(
                        "Vy(mm)",
                        TextFormat.formatDefault(itrfParameter.getVy()),
                        "Vz(mm)",
                        TextFormat.formatDefault(itrfParameter.getVz()));
            }
            else
            {
                linearLayoutITRFParam.addItem(
                        AppUtils.getStringRes(R.string.string_src_ellipsoid_itrf_eph),
                        TextFormat.formatDefault(itrfParameter.getEpoch()));
            }
        }

        tagProjectParameter projectParameter = rtcmCoordinateSystemParameter.getProjectParameter();
        CustomTextViewListLayout linearLayoutProjectParam  = rootView.findViewById(R.id.linearLayout_RtcmProjectParam);
        linearLayoutProjectParam.clearItems();
        // The projection follows the same not-received rule. All its rows are built only in the
        // else branch.
        if (rtcmCoordinateSystemParameter.isUseProjectRtcm() && rtcmCoordinateSystemParameter.isProjectReceived() == false)
        {
            linearLayoutProjectParam.setName(AppUtils.getStringRes(R.string.string_not_rev_rtcm_parameter));
        }
        else
        {
            String strProjectionName = CoordSystemText.projectionName(projectParameter.getProjectionType());
            if (projectParameter.getProjectionType() == ProjectionType.PRJ_UTM && Math.abs(projectParameter.getFalseNorthing() - 10000000.0f) < 0.0001)
            {
                strProjectionName += TextFormat.format2("(%s)", AppUtils.getStringRes(R.string.string_projection_south));
            }

            // The south suffix is appended before the use-input suffix, so a typed-in south UTM
            // reads as the projection name with both markers.
            if (rtcmCoordinateSystemParameter.isUseProjectRtcm())
                linearLayoutProjectParam.setName(strProjectionName);
            else
                linearLayoutProjectParam.setName(TextFormat.format2("%s[%s]", strProjectionName, AppUtils.getStringRes(R.string.string_use_input_parameter)));

            String strMeridian = angleFormat1.formatWithDecimals(projectParameter.getCentralMeridian(), AngleFormat2.LONGITUDE_FORMAT, 6, true);
            String strLatitude = angleFormat1.formatWithDecimals(projectParameter.getReferenceLatitude(), AngleFormat2.LATITUDE_FORMAT, 6, true);
            String strLatitude1 = angleFormat1.formatWithDecimals(projectParameter.getParallel1(), AngleFormat2.LATITUDE_FORMAT, 6, true);
            String strLatitude2 = angleFormat1.formatWithDecimals(projectParameter.getParallel2(), AngleFormat2.LATITUDE_FORMAT, 6, true);
            String strAngle1 = angleFormat2.formatWithDecimals(projectParameter.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
            String strAngle2 = angleFormat2.formatWithDecimals(projectParameter.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);

            // The branches match the local layout except in two places: the transverse-Mercator
            // family shows the false easting without the zone prefix, and the Romania case does
            // not hide any other RTCM panel.
            switch (projectParameter.getProjectionType())
            {
                case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:   // 1SP
                case PRJ_STERE:
                case PRJ_STEREA:
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                    }
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
                    break;

                case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:   // 2SP
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                    }
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_longitude), strMeridian);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_parallel1), strLatitude1);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_parallel2), strLatitude2);
                    break;

                case PRJ_SOMERC:    // SOMERC
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                    }
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_longitude), strMeridian);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_azimuth), strAngle2);
                    break;

                case PRJ_OMERC:     // OMERC
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                    }
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_longitude), strMeridian);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_grid_angle), strAngle1);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_azimuth), strAngle2);
                    break;

                // Unlike the local version, the Gauss easting here is always the plain converted
                // value, with no zone split.
                case PRJ_TRANSVERSE_MERCATOR:   // TM
                case PRJ_TRANSVERSE_MERCATOR_SOUTH:
                case ProjectType_Gauss:
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                    }
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_projection_height), TextFormat.formatFixed(lengthFormat.convertFromMeters(projectParameter.getProjectionHeight()), 6) + lengthFormat.getSymbol());
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
                    break;

                case PRJ_UTM:       // UTM
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);
                    break;

                case PRJ_CASSINI:   // CASSINI
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                    }
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_projection_height), TextFormat.formatFixed(lengthFormat.convertFromMeters(projectParameter.getProjectionHeight()), 6) + lengthFormat.getSymbol());
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
                    break;

                case PRJ_KROVAK:    // KROVAK
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                    }
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_longitude), strMeridian);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_parallel), strLatitude1);
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_azimuth), strAngle2);
                    break;

                // Subtype-to-version mapping identical to the local view. No panel visibility
                // changes here.
                case ProjectType_Romania_70:
                case ProjectType_Romania_30:
                {
                    String strVersion = "V1.02";
                    if (projectParameter.getSubType() == 1)
                        strVersion = "V1.03";
                    else if (projectParameter.getSubType() == 2)
                        strVersion = "V1.06";
                    else if (projectParameter.getSubType() == 11)
                        strVersion = "Bucurest";
                    else if (projectParameter.getSubType() == 12)
                        strVersion = "RomGeo";

                    linearLayoutProjectParam.addItem(getString(R.string.string_version), strVersion);
                }
                    break;

                default:
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_central_meridian), strMeridian);
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_easting), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseEasting())) + lengthFormat.getSymbol());
                        linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_false_northing), TextFormat.formatDefault(lengthFormat.convertFromMeters(projectParameter.getFalseNorthing())) + lengthFormat.getSymbol());
                    }
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_scale), TextFormat.formatFixed(projectParameter.getScale(), 10));
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_projection_height), TextFormat.formatFixed(lengthFormat.convertFromMeters(projectParameter.getProjectionHeight()), 6) + lengthFormat.getSymbol());
                    linearLayoutProjectParam.addItem(AppUtils.getStringRes(R.string.string_projection_reference_latitude), strLatitude);
                    break;
            }
        }

        // The datum section follows the same received/use-input rules. Once values are shown, the
        // rows match the local datum section: shifts with rotations ×3600, Molodensky shifts only,
        // and scale ×1,000,000.
        tagDatumTransformParameter datumParameter = rtcmCoordinateSystemParameter.getDatumParameter();
        CustomTextViewListLayout linearLayoutDatumParam = rootView.findViewById(R.id.linearLayout_RtcmDatumParam);
        linearLayoutDatumParam.clearItems();
        if (rtcmCoordinateSystemParameter.isUseDatumRtcm() && rtcmCoordinateSystemParameter.isDatumReceived() == false)
        {
            linearLayoutDatumParam.setName(AppUtils.getStringRes(R.string.string_not_rev_rtcm_parameter));
        }
        else
        {
            String strDatum = CoordSystemText.datumName(datumParameter.getDatumType());

            if (rtcmCoordinateSystemParameter.isUseDatumRtcm())
                linearLayoutDatumParam.setName(strDatum);
            else
                linearLayoutDatumParam.setName(TextFormat.format2("%s[%s]", strDatum, AppUtils.getStringRes(R.string.string_use_input_parameter)));

            if (datumParameter.getDatumType() != DatumType.TYPE_DATUM_NULL)
            {
                if (datumParameter.getDatumType() != DatumType.TYPE_DATUM_MOLODENSKY)
                {
                    linearLayoutDatumParam.addItemPair(
                        AppUtils.getStringRes(R.string.string_seven_parameter_dx),
                        TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDx()), 6, true) + lengthFormat.getSymbol(),
                        AppUtils.getStringRes(R.string.string_seven_parameter_rx),
                        TextFormat.formatDecimals(datumParameter.getRx() * 3600.0, 6, true));
        
                    linearLayoutDatumParam.addItemPair(
                        AppUtils.getStringRes(R.string.string_seven_parameter_dy),
                        TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDy()), 6, true) + lengthFormat.getSymbol(),
                        AppUtils.getStringRes(R.string.string_seven_parameter_ry),
                        TextFormat.formatDecimals(datumParameter.getRy() * 3600.0, 6, true));
        
                    linearLayoutDatumParam.addItemPair(
                        AppUtils.getStringRes(R.string.string_seven_parameter_dz),
                        TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDz()), 6, true) + lengthFormat.getSymbol(),
                        AppUtils.getStringRes(R.string.string_seven_parameter_rz),
                        TextFormat.formatDecimals(datumParameter.getRz() * 3600.0, 6, true));
                }
                else
                {
                    linearLayoutDatumParam.addItem(AppUtils.getStringRes(R.string.string_seven_parameter_dx), TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDx()), 6, true) + lengthFormat.getSymbol());
                    linearLayoutDatumParam.addItem(AppUtils.getStringRes(R.string.string_seven_parameter_dy), TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDy()), 6, true) + lengthFormat.getSymbol());
                    linearLayoutDatumParam.addItem(AppUtils.getStringRes(R.string.string_seven_parameter_dz), TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getDz()), 6, true) + lengthFormat.getSymbol());
                }

                if (datumParameter.getDatumType() == DatumType.TYPE_DATUM_BURSA_ORIGIN ||
                    datumParameter.getDatumType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
                {
                    linearLayoutDatumParam.addItemPair(
                        AppUtils.getStringRes(R.string.string_seven_parameter_k),
                        TextFormat.formatDecimals(datumParameter.getScale() * 1000000.0f, 10, true),
                        AppUtils.getStringRes(R.string.string_seven_parameter_x0),
                        TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getX0()), 6, true) + lengthFormat.getSymbol());
        
                    linearLayoutDatumParam.addItemPair(
                        AppUtils.getStringRes(R.string.string_seven_parameter_y0),
                        TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getY0()), 6, true) + lengthFormat.getSymbol(),
                        AppUtils.getStringRes(R.string.string_seven_parameter_z0),
                        TextFormat.formatDecimals(lengthFormat.convertFromMeters(datumParameter.getZ0()), 6, true) + lengthFormat.getSymbol());
                }
                else if (datumParameter.getDatumType() != DatumType.TYPE_DATUM_MOLODENSKY)
                {
                    linearLayoutDatumParam.addItem(AppUtils.getStringRes(R.string.string_seven_parameter_k), TextFormat.formatDecimals(datumParameter.getScale() * 1000000.0f, 10, true));
                }
            }
        }

        // The last RTCM section has three forms: RTCM grid offsets, a typed-in vertical fit with
        // file names, or file names alone. Which one depends on the grid flag and the vertical
        // mode.
        CustomTextViewListLayout linearLayoutGridParam = rootView.findViewById(R.id.linearLayout_RtcmGridParam);
        linearLayoutGridParam.clearItems();
        // The first match wins: not received, then received RTCM grid offsets, then a typed-in
        // vertical mode, then files only.
        if (rtcmCoordinateSystemParameter.isUseGridRtcm() && rtcmCoordinateSystemParameter.isGridReceived() == false)
        {
            linearLayoutGridParam.setName(AppUtils.getStringRes(R.string.string_not_rev_rtcm_parameter));
        }
        else if (rtcmCoordinateSystemParameter.isUseGridRtcm())
        {
            linearLayoutGridParam.clearName();

            tagRTCM1023GridParam rtcm1023GridParam = rtcmCoordinateSystemParameter.getGridParam();
 
            // The latitude and longitude offsets use the project angle format. The height offset
            // is converted to the length unit.
            linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_latitude_offset), angleFormat2.formatDefault(rtcm1023GridParam.getMeanLatitudeOffset()));
            linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_longitude_offset), angleFormat2.formatDefault(rtcm1023GridParam.getMeanLongitudeOffset()));
            linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_height_offset), TextFormat.formatDefault(lengthFormat.convertFromMeters(rtcm1023GridParam.getMeanHeightOffset())) + lengthFormat.getSymbol());
        }
        else if (rtcmCoordinateSystemParameter.getVerticalMode() != VerticalMode.TYPE_VERTUCAL_NULL)
        {
            linearLayoutGridParam.setName(CoordSystemText.verticalName(rtcmCoordinateSystemParameter.getVerticalMode()));

            tagHeightFitParameter heightFitParameter = rtcmCoordinateSystemParameter.getHeightFitParameter();

            if (rtcmCoordinateSystemParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT ||
                rtcmCoordinateSystemParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_PLANE ||
                rtcmCoordinateSystemParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_STRIP ||
                rtcmCoordinateSystemParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_SURFACE)
            {
                if (rtcmCoordinateSystemParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT)
                {
                    linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getA0()), 6, true) + lengthFormat.getSymbol());
                }
                else
                {
                    // 曲面拟合显示6个参数
                    if (rtcmCoordinateSystemParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_SURFACE)
                    {
                        linearLayoutGridParam.addItemPair(
                                AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0),
                                TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getA0()), 6, true) + lengthFormat.getSymbol(),
                                AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1),
                                TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true));

                        linearLayoutGridParam.addItemPair(
                                AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2),
                                TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true),
                                AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3),
                                TextFormat.formatDecimals(heightFitParameter.getA3(), 15, true));

                        linearLayoutGridParam.addItemPair(
                                AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4),
                                TextFormat.formatDecimals(heightFitParameter.getA4(), 15, true),
                                AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5),
                                TextFormat.formatDecimals(heightFitParameter.getA5(), 15, true));
                    }
                    else
                    {
                        linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0),
                                TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getA0()), 6, true) + lengthFormat.getSymbol());

                        linearLayoutGridParam.addItemPair(
                                AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1),
                                TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true),
                                AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2),
                                TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true));
                    }

                    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                    {
                        linearLayoutGridParam.addItemPair(
                                AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north),
                                TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getOriginNorth()), 6, true) + lengthFormat.getSymbol(),
                                AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east),
                                TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getOriginEast()), 6, true) + lengthFormat.getSymbol());
                    }
                    else
                    {
                        linearLayoutGridParam.addItemPair(
                                AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east),
                                TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getOriginEast()), 6, true) + lengthFormat.getSymbol(),
                                AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north),
                                TextFormat.formatDecimals(lengthFormat.convertFromMeters(heightFitParameter.getOriginNorth()), 6, true) + lengthFormat.getSymbol());
                    }
                }
            }

            if (rtcmCoordinateSystemParameter.getVerticalMode() == VerticalMode.TYPE_VERTUCAL_TGO)
            {
                tagVerticalBalancingParameter balancingParameter = rtcmCoordinateSystemParameter.getVerticalBalancingParameter();

                linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_dh), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getDH()), 6, true) + lengthFormat.getSymbol());

                if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                {
                    linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope), TextFormat.formatDecimals(balancingParameter.getNorthSlope() * 1000000.0f, 6, true));
                    linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope), TextFormat.formatDecimals(balancingParameter.getEastSlope() * 1000000.0f, 6, true));
                    linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getOrgN()), 6, true) + lengthFormat.getSymbol());
                    linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getOrgE()), 6, true) + lengthFormat.getSymbol());
                }
                else
                {
                    linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope), TextFormat.formatDecimals(balancingParameter.getEastSlope() * 1000000.0f, 6, true));
                    linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope), TextFormat.formatDecimals(balancingParameter.getNorthSlope() * 1000000.0f, 6, true));
                    linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getOrgE()), 6, true) + lengthFormat.getSymbol());
                    linearLayoutGridParam.addItem(AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), TextFormat.formatDecimals(lengthFormat.convertFromMeters(balancingParameter.getOrgN()), 6, true) + lengthFormat.getSymbol());
                }
            }

            // Each file name is turned into a "label:path" text through toDisplayPath and placed
            // in the label slot of one item, grid then geoid.
            String strGridFile = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_grid_file), FileStorageUtils.toDisplayPath(rtcmCoordinateSystemParameter.getGridFile()));

            String strGeoidFile = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_geoid_file), FileStorageUtils.toDisplayPath(rtcmCoordinateSystemParameter.getGeoidFile()));

            linearLayoutGridParam.addItem(strGridFile, strGeoidFile);
        }
        else
        {
            // With no RTCM grid and no vertical mode, the section has no title and lists the two
            // file texts as separate rows with empty values.
            linearLayoutGridParam.clearName();
            String strGridFile = rtcmCoordinateSystemParameter.getGridFile();
            strGridFile = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_grid_file), FileStorageUtils.toDisplayPath(strGridFile));

            String strGeoidFile = rtcmCoordinateSystemParameter.getGeoidFile();
            strGeoidFile = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_geoid_file), FileStorageUtils.toDisplayPath(strGeoidFile));

            linearLayoutGridParam.addItem(strGridFile, "");
            linearLayoutGridParam.addItem(strGeoidFile, "");
        }
    }

    /**
     * Wires every tap target and fills the type selector. onCreateView calls it once per inflated
     * view, before refreshViews, so the selector options exist before refreshViews selects one.
     * Each editor launch pairs a request code with matching extra keys that onActivityResult reads
     * back, so the two sides must change together.
     */
    private void bindClickListeners()
    {
        // The select image opens the saved-system list through onClick below, which uses request
        // code 1467.
        setViewClickListener(R.id.imageView_Select, this);

        CustomTextViewLayoutSelect selectLayout = rootView.findViewById(R.id.viewLayoutSelect_CoordSystemType);
        // The option values are the CoordSystemType codes, which the select listener maps back
        // with fromCode and refreshViews uses with setSelectedId.
        selectLayout.addOption(AppUtils.getStringRes(R.string.string_coordinate_system_type_local), CoordSystemType.SYSTEM_TYPE_LOCAL.getCode());
        selectLayout.addOption(AppUtils.getStringRes(R.string.string_coordinate_system_type_rtcm1021_1027), CoordSystemType.SYSTEM_TYPE_RTCM.getCode());
        selectLayout.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String selectedText, int value) {
                // Selecting an option updates systemType and shows only the matching panel: the
                // local panel for the local code and the RTCM panel for the RTCM code.
                systemType = CoordSystemType.fromCode(value);
                setViewVisibility(R.id.linearLayout_CoordinateSystemParam, (value == CoordSystemType.SYSTEM_TYPE_LOCAL.getCode()) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.linearLayout_RtcmCoordSystemParam, (value == CoordSystemType.SYSTEM_TYPE_RTCM.getCode()) ? View.VISIBLE : View.GONE);
                // The host is notified after the panels switch, so it sees the new value through
                // getSystemType.
                if (systemTypeListener != null) {
                    systemTypeListener.onSystemTypeChanged();
                }
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_EllipsoidParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Result code 1876 carries the chosen ellipsoid back as an "EllipsoidParameter"
                // string.
                Intent intent = new Intent(getContext(), EllipsoidManageActivity.class);
                getHostActivity().startActivityForResult(intent, 1876);
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_ITRFParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This uses the same condition as the display code. When it holds, the user picks
                // from a short preset list instead of opening the full ITRF editor.
                if (AppUtils.isRtxSupported() && !AppUtils.getAppSettings().isCgcsLocked())
                {
                    ArrayList<String> strSelectTextList = new ArrayList<>();
                    strSelectTextList.add(AppUtils.getStringRes(R.string.string_not_use));
                    strSelectTextList.add("RTX->CGCS2000");
                    strSelectTextList.add("中国精度->CGCS2000");
                    CustomTextViewListLayout linearLayoutITRFParam = rootView.findViewById(R.id.linearLayout_ITRFParam);
                    // The current name is looked up among the three labels to preselect it. Any
                    // other name, such as a normal ITRF type name, gives -1.
                    int nSelectIndex = strSelectTextList.indexOf(linearLayoutITRFParam.getName());

                    // The result comes back through the listener below, not through
                    // onActivityResult, so no request code is involved on this path.
                    new CustomInputActivity.Builder(AppUtils.context)
                            .setTitle(AppUtils.getStringRes(R.string.title_itrf_param))
                            .setInputType(2)
                            .setLabelList(strSelectTextList)
                            .setSelectedIndex(nSelectIndex)
                            .setResultListener(new CustomInputActivity.ResultListener() {
                                @Override
                                public void onResult(String result, int selectIndex) {
                                    tagItrfParameter itrfParameter = new tagItrfParameter();

                                    // Index 1 and index 2 pick the two preset types, both with
                                    // epoch 2000.0 so that the display check recognizes them. Any
                                    // other index, including "not use", clears the ITRF type.
                                    if (selectIndex == 1)
                                    {
                                        itrfParameter.setType(ItrfType.TYPE_ITRF2014To2000);
                                        itrfParameter.setSrcEph(2000.0);
                                    }
                                    else if (selectIndex == 2)
                                    {
                                        itrfParameter.setType(ItrfType.TYPE_ITRF2008To2000);
                                        itrfParameter.setSrcEph(2000.0);
                                    }
                                    else
                                    {
                                        itrfParameter.setType(ItrfType.TYPE_ITRF_NULL);
                                    }

                                    // A fresh ITRF parameter replaces the old one, so velocities
                                    // or other fields from the previous setting are not carried
                                    // over.
                                    coordSystemParameter.setItrfParam(itrfParameter);
                                    refreshLocalParamViews(coordSystemParameter);
                                }
                            })
                            .startActivity();
                }
                else
                {
                    // The full editor receives the current ITRF parameter as its toString text and
                    // returns it under the same key with request code 1914, where parseString
                    // reads it.
                    Intent intent = new Intent(getContext(), ITRFParameterActivity.class);
                    intent.putExtra("ItrfParameter", coordSystemParameter.getItrfParameter().toString());
                    getHostActivity().startActivityForResult(intent, 1914);
                }
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_ProjectParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // One editor activity serves every section. The FragmentType extra chooses which
                // page it shows: 1 for projection, 2 for datum, 3 for horizontal, 4 for vertical,
                // 5 for correction, 0 for the RTCM ellipsoid and 6 for the RTCM grid.
                Intent intent = new Intent(getContext(), EditCoordinateSystemParamItemActivity.class);
                intent.putExtra("FragmentType", 1);
                intent.putExtra("ProjectParameter", coordSystemParameter.getProjectParameter().toString());

                getHostActivity().startActivityForResult(intent, 2026);
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_DatumParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The datum editor result arrives under request code 1850 and is read with
                // parseFrom.
                Intent intent = new Intent(getContext(), EditCoordinateSystemParamItemActivity.class);
                intent.putExtra("FragmentType", 2);
                intent.putExtra("DatumTransformParameter", coordSystemParameter.getDatumParameter().toString());

                getHostActivity().startActivityForResult(intent, 1850);
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_HorizontalParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), EditCoordinateSystemParamItemActivity.class);
                intent.putExtra("FragmentType", 3);

                tagHorizontalTransformParameter hParameter = coordSystemParameter.getHorizontalParameter();

                // With a predefined grid (grid index above zero) the editor starts from an empty
                // horizontal parameter. The 1913 result handler only keeps what comes back if the
                // user entered a grid file or a type.
                if (coordSystemParameter.getProjectParameter().getGridIndex() > 0)
                    hParameter = new tagHorizontalTransformParameter();

                intent.putExtra("HorizontalTransformParameter", hParameter.toString());

                getHostActivity().startActivityForResult(intent, 1913);
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_VerticalParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), EditCoordinateSystemParamItemActivity.class);
                intent.putExtra("FragmentType", 4);

                tagVerticalTransformParameter vParameter = coordSystemParameter.getVerticalParameter();

                // A predefined grid sends an empty vertical parameter. Otherwise, when the
                // ellipsoid panel is hidden, the mode passed to the editor is set to none, so the
                // editor matches the none label the section displays.
                if (coordSystemParameter.getProjectParameter().getGridIndex() > 0)
                    vParameter = new tagVerticalTransformParameter();
                else if (getViewVisibility(R.id.linearLayout_EllipsoidParam) != View.VISIBLE)
                    vParameter.setMode(VerticalMode.TYPE_VERTUCAL_NULL);

                intent.putExtra("VerticalTransformParameter", vParameter.toString());
                getHostActivity().startActivityForResult(intent, 2151);
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_CorrectParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), EditCoordinateSystemParamItemActivity.class);
                intent.putExtra("FragmentType", 5);

                // The correction editor result comes back under request code 1842 and replaces all
                // three values.
                tagCorrectParameter correctParameter = coordSystemParameter.getCorrectParameter();
                intent.putExtra("CorrectParameter", correctParameter.toString());

                getHostActivity().startActivityForResult(intent, 1842);
            }
        });

        CustomCheckButton checkButtonClearParam = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ClearParam);
        // The box means "clear RTCM parameters", so it is checked when the keep setting is false,
        // and each change stores the opposite value.
        checkButtonClearParam.setChecked(!SoftwareSettings.getInstance().isKeepRtcmParameter());
        checkButtonClearParam.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked)
            {
                // The setting is saved at once on each toggle; it does not wait for the project to
                // be saved.
                SoftwareSettings.getInstance().setKeepRtcmParameter(!isChecked);
                SoftwareSettings.getInstance().saveConfig();
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_RtcmEllipsoidParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // RTCM editors add EditRtcmParameter and the current UseRtcm flag. The result
                // handlers read UseRtcm back and parse the values only when it comes back false.
                Intent intent = new Intent(getContext(), EditCoordinateSystemParamItemActivity.class);
                intent.putExtra("FragmentType", 0);
                intent.putExtra("EditRtcmParameter", true);
                intent.putExtra("UseRtcm", rtcmParameter.isUseTargetEllipsoidRtcm());
                intent.putExtra("EllipsoidParameter", rtcmParameter.getEllipsoidParameter().toString());
                getHostActivity().startActivityForResult(intent, 2065);
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_RtcmITRFParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The RTCM ITRF editor is the same activity as the local one; only request code
                // 2067 sends its result into rtcmParameter.
                Intent intent = new Intent(getContext(), ITRFParameterActivity.class);
                intent.putExtra("ItrfParameter", rtcmParameter.getItrfParameter().toString());
                getHostActivity().startActivityForResult(intent, 2067);
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_RtcmProjectParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The projection page is reused with the RTCM flags and comes back under request
                // code 2068.
                Intent intent = new Intent(getContext(), EditCoordinateSystemParamItemActivity.class);
                intent.putExtra("FragmentType", 1);
                intent.putExtra("EditRtcmParameter", true);
                intent.putExtra("UseRtcm", rtcmParameter.isUseProjectRtcm());
                intent.putExtra("ProjectParameter", rtcmParameter.getProjectParameter().toString());
                getHostActivity().startActivityForResult(intent, 2068);
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_RtcmDatumParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The datum page is reused with the RTCM flags and comes back under request code
                // 2064.
                Intent intent = new Intent(getContext(), EditCoordinateSystemParamItemActivity.class);
                intent.putExtra("FragmentType", 2);
                intent.putExtra("EditRtcmParameter", true);
                intent.putExtra("UseRtcm", rtcmParameter.isUseDatumRtcm());
                intent.putExtra("DatumTransformParameter", rtcmParameter.getDatumParameter().toString());
                getHostActivity().startActivityForResult(intent, 2064);
            }
        });

        ((CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_RtcmGridParam)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The RTCM grid page receives the grid file as a plain string and the vertical
                // settings packed into one vertical transform parameter. The 2066 handler unpacks
                // the same fields.
                Intent intent = new Intent(getContext(), EditCoordinateSystemParamItemActivity.class);
                intent.putExtra("FragmentType", 6);
                intent.putExtra("EditRtcmParameter", true);
                intent.putExtra("UseRtcm", rtcmParameter.isUseGridRtcm());

                intent.putExtra("GridFile", rtcmParameter.getGridFile());

                // rtcmParameter keeps mode, geoid file, fit and balancing as separate fields, so
                // they are gathered into a single vertical parameter to reuse its toString format.
                tagVerticalTransformParameter vTransformParameter = new tagVerticalTransformParameter();

                vTransformParameter.setMode(rtcmParameter.getVerticalMode());
                vTransformParameter.setGeoidFile(rtcmParameter.getGeoidFile());
                vTransformParameter.setHeightFitParameter(rtcmParameter.getHeightFitParameter());
                vTransformParameter.setBalancingParameter(rtcmParameter.getVerticalBalancingParameter());

                intent.putExtra("VerticalParameter", vTransformParameter.toString());
                getHostActivity().startActivityForResult(intent, 2066);
            }
        });
    }

    /**
     * Redraws everything from the stored state: selector, system name and both parameter panels.
     * Calls before onCreateView return at once.
     */
    @Override
    public void refreshViews()
    {
        if (rootView == null)
        {
            return;
        }

        CustomTextViewLayoutSelect selectLayout = rootView.findViewById(R.id.viewLayoutSelect_CoordSystemType);
        // The stored systemType is pushed into the selector so that a type set earlier appears
        // once the view exists.
        selectLayout.setSelectedId(this.systemType.getCode());

        // The stored name is copied in only when the text box is empty, so a name the user is
        // typing survives redraws. setCoordinateSystemParameter and the 1467 result set the name
        // directly instead.
        if (getInputText(R.id.editText_SystemName).isEmpty())
        {
            setInputText(R.id.editText_SystemName, coordSystemParameter.getName());
        }

        // Both panels are rebuilt whatever the selected type is, so switching types shows current
        // data without another refresh.
        refreshLocalParamViews(coordSystemParameter);

        refreshRtcmParamViews(rtcmParameter);
    }

    /**
     * Tab or page title taken from a string resource.
     */
    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.title_coordinate_system_parameter);
    }

    /**
     * Always reports this page as available.
     */
    @Override
    public boolean isSupported()
    {
        return true;
    }

    /**
     * Read by the host, for example from onSystemTypeChanged, to learn which panel is in use.
     */
    public CoordSystemType getSystemType()
    {
        return systemType;
    }

    /**
     * Central handler for every editor launched from this fragment. It parses the returned string
     * for the matched request code, stores the result in the local or RTCM parameter, and redraws
     * only that panel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data carries nothing to parse, so it is ignored.
        if (data == null)
        {
            return;
        }

        // Only results whose resultCode is 998 are applied. Any other result code leaves both
        // parameter sets unchanged.
        if (998 != resultCode)
        {
            return;
        }

        // Only the low 16 bits of the request code are compared, so a code with bits set in the
        // upper half still matches. Every constant below fits in 16 bits.
        int nResultCode = requestCode & 0xFFFF;

        // A system picked from the saved list replaces the whole local parameter, and its name
        // overwrites the text box.
        if (1467 == nResultCode)
        {
            int nSelectIndex = data.getIntExtra("SelectIndex", -1);
            // A missing SelectIndex extra comes back as -1, so the current system is kept.
            if (nSelectIndex >= 0)
            {
                tagCoordinateSystemParameter systemParameter = CoordSystemManager.getInstance().getParameter(nSelectIndex);
                coordSystemParameter.set(systemParameter);
                setInputText(R.id.editText_SystemName, coordSystemParameter.getName());

                refreshLocalParamViews(coordSystemParameter);
            }
        }
        else if (1876 == nResultCode)
        {
            // The ellipsoid string is parsed into a fresh object, so fields absent from the string
            // keep that object's defaults rather than the old values.
            tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
            ellipsoidParameter.parseFrom(data.getStringExtra("EllipsoidParameter"));

            coordSystemParameter.setEllipsoidParam(ellipsoidParameter);
            refreshLocalParamViews(coordSystemParameter);
        }
        else if (1914 == nResultCode)
        {
            // The ITRF type reads its text with parseString, while the ellipsoid, datum and
            // correction types use parseFrom. Each must match its editor's toString format.
            tagItrfParameter itrfParameter = new tagItrfParameter();
            itrfParameter.parseString(data.getStringExtra("ItrfParameter"));
            
            coordSystemParameter.setItrfParam(itrfParameter);
            refreshLocalParamViews(coordSystemParameter);
        }
        else if (2026 == nResultCode)
        {
            tagProjectParameter projectParameter = new tagProjectParameter();
            projectParameter.parseString(data.getStringExtra("ProjectParameter"));

            // When the current system uses a predefined grid and the new projection is not Krovak,
            // the new projection's grid index is zeroed and the horizontal and vertical parameters
            // are replaced with empty ones. With a Krovak projection, the returned grid index and
            // both parameters are kept.
            if (coordSystemParameter.getProjectParameter().getGridIndex() > 0 && projectParameter.getProjectionType() != ProjectionType.PRJ_KROVAK)
            {
                projectParameter.setGridIndex(0);

                // 当前投影参数是预定义的, 应该清除其他扩展参数
                tagHorizontalTransformParameter hParameter = new tagHorizontalTransformParameter();
                coordSystemParameter.setHorizontalParameter(hParameter);

                tagVerticalTransformParameter vParameter = new tagVerticalTransformParameter();
                coordSystemParameter.setVerticalParameter(vParameter);
            }

            // The projection is stored after the grid cleanup, so the zeroed grid index is the one
            // saved.
            coordSystemParameter.setProjectParameter(projectParameter);
            refreshLocalParamViews(coordSystemParameter);
        }
        else if (1850 == nResultCode)
        {
            tagDatumTransformParameter datumParameter = new tagDatumTransformParameter();
            datumParameter.parseFrom(data.getStringExtra("DatumTransformParameter"));

            coordSystemParameter.setDatumParam(datumParameter);
            refreshLocalParamViews(coordSystemParameter);
        }
        else if (1913 == nResultCode)
        {
            tagHorizontalTransformParameter hParameter = new tagHorizontalTransformParameter();
            hParameter.parseString(data.getStringExtra("HorizontalTransformParameter"));

            // Without a predefined grid, the edited horizontal parameter simply replaces the old
            // one. With a predefined grid, an empty result is discarded and the grid setup stays
            // as it was.
            if (coordSystemParameter.getProjectParameter().getGridIndex() <= 0)
                coordSystemParameter.setHorizontalParameter(hParameter);
            else
            {
                // 网格参数修改后, 投影标准投影变为自定义投影
                if (!hParameter.getGridFile().isEmpty() || hParameter.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL)
                {
                    // A grid file or a horizontal type entered over a predefined grid sets the
                    // grid index to 0 and empties the vertical parameter, so the two sections do
                    // not mix with the predefined grid's values.
                    coordSystemParameter.setHorizontalParameter(hParameter);
                    
                    tagProjectParameter projectParameter = coordSystemParameter.getProjectParameter();
                    projectParameter.setGridIndex(0);
                    coordSystemParameter.setProjectParameter(projectParameter);

                    // 高程拟合参数设置为空
                    tagVerticalTransformParameter vParameter = new tagVerticalTransformParameter();
                    coordSystemParameter.setVerticalParameter(vParameter);
                }
            }

            refreshLocalParamViews(coordSystemParameter);
        }
        else if (2151 == nResultCode)
        {
            tagVerticalTransformParameter vParameter = new tagVerticalTransformParameter();
            vParameter.parseString(data.getStringExtra("VerticalTransformParameter"));

            // Mirror of the horizontal rule: without a predefined grid the result replaces the old
            // parameter; otherwise only a geoid file or a vertical mode is kept, and then the grid
            // index becomes 0 and the horizontal parameter is emptied.
            if (coordSystemParameter.getProjectParameter().getGridIndex() <= 0)
                coordSystemParameter.setVerticalParameter(vParameter);
            else
            {
                // 网格参数修改后, 投影标准投影变为自定义投影
                if (!vParameter.getGeoidFile().isEmpty() || vParameter.getVerticalMode() != VerticalMode.TYPE_VERTUCAL_NULL)
                {
                    coordSystemParameter.setVerticalParameter(vParameter);

                    tagProjectParameter projectParameter = coordSystemParameter.getProjectParameter();
                    projectParameter.setGridIndex(0);
                    coordSystemParameter.setProjectParameter(projectParameter);

                    // 水平旋转参数设置为空
                    tagHorizontalTransformParameter hParameter = new tagHorizontalTransformParameter();
                    coordSystemParameter.setHorizontalParameter(hParameter);
                }
            }

            refreshLocalParamViews(coordSystemParameter);
        }
        else if (1842 == nResultCode)
        {
            // The correction values are replaced as a whole. A result of all zeros displays as
            // none because of the 0.0001 threshold.
            tagCorrectParameter correctParameter = new tagCorrectParameter();
            correctParameter.parseFrom(data.getStringExtra("CorrectParameter"));

            coordSystemParameter.setCorrectParam(correctParameter);
            refreshLocalParamViews(coordSystemParameter);
        }
        else if (2065 == nResultCode)
        {
            // A missing UseRtcm extra counts as true, so the stored ellipsoid is left as is. Only
            // an explicit false replaces it with the typed-in values.
            rtcmParameter.setUseTargetEllipsoidRtcm(data.getBooleanExtra("UseRtcm", true));
            if (rtcmParameter.isUseTargetEllipsoidRtcm() == false)
            {
                tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
                ellipsoidParameter.parseFrom(data.getStringExtra("EllipsoidParameter"));
                rtcmParameter.setEllipsoidParameter(ellipsoidParameter);
            }
            refreshRtcmParamViews(rtcmParameter);
        }
        else if (2067 == nResultCode)
        {
            // The RTCM ITRF parameter has no use-RTCM flag, so the edited value always replaces
            // it.
            tagItrfParameter itrfParameter = new tagItrfParameter();
            itrfParameter.parseString(data.getStringExtra("ItrfParameter"));
            
            rtcmParameter.setItrfParameter(itrfParameter);
            refreshRtcmParamViews(rtcmParameter);
        }
        else if (2068 == nResultCode)
        {
            // Same rule as the ellipsoid: the projection is parsed and stored only when UseRtcm
            // comes back false.
            rtcmParameter.setUseProjectRtcm(data.getBooleanExtra("UseRtcm", true));
            if (rtcmParameter.isUseProjectRtcm() == false)
            {
                tagProjectParameter projectParameter = new tagProjectParameter();
                projectParameter.parseString(data.getStringExtra("ProjectParameter"));
                rtcmParameter.setProjectParameter(projectParameter);
            }
            refreshRtcmParamViews(rtcmParameter);
        }
        else if (2064 == nResultCode)
        {
            // Same rule for the datum: it is parsed and stored only when UseRtcm comes back false.
            rtcmParameter.setUseDatumRtcm(data.getBooleanExtra("UseRtcm", true));
            if (rtcmParameter.isUseDatumRtcm() == false)
            {
                tagDatumTransformParameter datumParameter = new tagDatumTransformParameter();
                datumParameter.parseFrom(data.getStringExtra("DatumTransformParameter"));
                rtcmParameter.setDatumParameter(datumParameter);
            }
            refreshRtcmParamViews(rtcmParameter);
        }
        else if (2066 == nResultCode)
        {
            // When RTCM grid use is turned off, the grid file and the packed vertical settings are
            // unpacked into rtcmParameter's separate fields. When it stays on, the earlier file
            // and fit values are kept but not displayed.
            rtcmParameter.setUseGridRtcm(data.getBooleanExtra("UseRtcm", true));
            if (rtcmParameter.isUseGridRtcm() == false)
            {
                rtcmParameter.setGridFile(data.getStringExtra("GridFile"));

                tagVerticalTransformParameter vTransformParameter = new tagVerticalTransformParameter();
                vTransformParameter.parseString(data.getStringExtra("VerticalParameter"));

                // Mode, fit, balancing and geoid file are copied from the parsed vertical
                // parameter, the reverse of the packing done in the grid click handler.
                rtcmParameter.setMode(vTransformParameter.getVerticalMode());
                rtcmParameter.setHeightFit(vTransformParameter.getHeightFitParameter());
                rtcmParameter.setVerBalancing(vTransformParameter.getBalancingParameter());
                rtcmParameter.setGeoidFile(vTransformParameter.getGeoidFile());
            }
            refreshRtcmParamViews(rtcmParameter);
        }
    }

    /**
     * Handles only the select image, which was registered with this fragment as its listener.
     * Other ids do nothing here.
     */
    @Override
    public void onClick(View v)
    {
        if (R.id.imageView_Select == v.getId())
        {
            // The saved-system list returns a SelectIndex under request code 1467.
            Intent intent = new Intent(getHostActivity(), CoordinateSystemManageActivity.class);
            getHostActivity().startActivityForResult(intent, 1467);
        }
    }

    /**
     * Inflates the layout once and keeps it. Later calls return the same rootView, so listeners
     * and selector options are not added a second time.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Binding again on the reused view would add the two selector options again, so the early
        // return skips all setup.
        if (null != rootView)
        {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.layout_project_coordinate_system, container, false);

        // Listeners and options must exist before refreshViews calls setSelectedId. The inherited
        // inputView is attached next so the name field can use it.
        bindClickListeners();

        bindInputView(inputView);

        refreshViews();

        return rootView;
    }

    /**
     * Copies the current text of the name box into the parameter before returning it, so the host
     * gets the name as typed. It returns the fragment's own instance, not a copy.
     */
    public tagCoordinateSystemParameter getCoordinateSystemParameter()
    {
        coordSystemParameter.setName(getInputText(R.id.editText_SystemName));
        return coordSystemParameter;
    }

    /**
     * Returns the fragment's own RTCM instance, so later edits in this fragment are visible
     * through the returned reference.
     */
    public tagRtcmCoordinateSystemParameter getRtcmParameter()
    {
        return rtcmParameter;
    }

    /**
     * Stores the type and, when the view exists, moves the selector to it. Panel visibility is
     * switched by the select listener, not in this method.
     */
    public void setSystemType(CoordSystemType systemType)
    {
        this.systemType = systemType;
        if (rootView != null) {
            CustomTextViewLayoutSelect selectLayout = rootView.findViewById(R.id.viewLayoutSelect_CoordSystemType);
            selectLayout.setSelectedId(this.systemType.getCode());
        }
    }

    /**
     * Besides the base binding, the system-name text box is attached to the given input view.
     */
    @Override
    public void bindInputView(CustomInputView customInputView)
    {
        super.bindInputView(customInputView);

        attachInputView(R.id.editText_SystemName, customInputView);
    }

    /**
     * Replaces the local system with the given one and forces its name into the text box. Unlike
     * refreshViews alone, this overwrites a name already typed.
     */
    public void setCoordinateSystemParameter(tagCoordinateSystemParameter parameter)
    {
        coordSystemParameter.set(parameter);
        setInputText(R.id.editText_SystemName, parameter.getName());
        refreshViews();
    }

    /**
     * Passing null stops notifications, because the select listener checks for null before
     * calling.
     */
    public void setSystemTypeListener(SystemTypeListener listener)
    {
        this.systemTypeListener = listener;
    }
}
