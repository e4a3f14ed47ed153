/*
 * Hosts a paged editor for the open project's basic information and its coordinate system, applies
 * the edits on OK, and exports, imports, saves or shares the coordinate system. initViews builds
 * the pages from the launch intent and device state, and the bottom buttons follow the current
 * page and the coordinate system type. Exports run on a worker thread and report back through
 * numeric messageHandler codes, which drive a shared waiting overlay. The overridden finish will
 * not close the screen while that overlay is visible. onCreate registers this activity as the
 * coordinate-settings callback and disables coordinate checks, and finish undoes both.
 */
package com.melvilor.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.CCoordinateSystemManage;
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
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.layer.WktCoordSystem;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.control.NetworkEvents.ClearNetworkEvent;
import app.device.control.IndexValueEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Listens for clicks on the bottom buttons and for page changes in the pager. It also receives the
 * start and end of a coordinate-system apply through onAdjustStateChanged.
 */
public class ProjectDetailsActivity extends CommonEventBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CoordSystemSetting.AdjustCallback {
  /**
   * Created only when the intent does not carry a true CoordinateSystemEdit extra. When it is
   * null, saveProject skips the project-info updates and OK skips input validation.
   */
  private ProjectBasicInfoFragment basicInfoFragment = null;
  /**
   * Null when the condition in initViews fails. Export, import, share, save-as, load and the RTCM
   * refresh all return early in that case.
   */
  private ProjectCoordinateSystemFragment coordSystemFragment = null;

  /**
   * Holds the pager pages in a fixed order, with basic info first when present. button_OK relies
   * on this when it jumps to page 0.
   */
  private CommonFragmentAdapter fragmentAdapter;

  /**
   * Built with the no-argument constructor, so messages are handled on the looper of the thread
   * that creates the activity. The worker thread and callbacks send codes here so that views are
   * touched only there. The codes are: 1 shows the wait overlay, 2 hides it and closes with result
   * 100, 4 shows progress, 5 and 6 report the import result, and 7 and 8 report the export result.
   */
  private Handler messageHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // Resets the label to the plain wait text, because code 4 may have left a percentage on
          // it from an earlier run.
          CustomWaittingLayout customWaittingLayout1 = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
          customWaittingLayout1.setLabel(getString(R.string.toast_wait));
          customWaittingLayout1.setVisibility(View.VISIBLE);
          break;

        case 2:
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
          // Reaching this point means the background coordinate apply has ended. The overlay is
          // hidden on the line above so that the overridden finish, which refuses to close while
          // the overlay is visible, actually closes the screen. Result 100 matches the one set by
          // the OK path.
          setResult(100);
          finish();
          break;

        case 4: {
          CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
          // The value comes from onEventMainThread(IndexValueEvent) under the Progress key. For
          // example, 42 shows the wait text followed by 42%.
          int nProgress = msg.getData().getInt("Progress");
          customWaittingLayout.setLabel(TextFormat.format2("%s%d", getString(R.string.toast_wait), nProgress) + "%");
        }
          break;

        case 5:
          // Reports an RTCM file import from onActivityResult. The overlay is hidden in both
          // outcomes, even though the import path itself does not send code 1.
          showMessageById(R.string.string_prompt_import_file_succeed);
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
          break;

        case 6:
          showMessageById(R.string.note_import_fail);
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
          break;

        case 7: {
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
          // The path chosen in the file selector, passed on by the export thread whether or not
          // the write succeeded.
          final String strFileSharePath = msg.getData().getString("FileSharePath");

          // The share prompt appears only for a non-empty path that UsbFileUtils does not report
          // as a USB path; otherwise a plain success toast is shown. The null test comes first, so
          // length() is never called on null.
          if (null != strFileSharePath && !UsbFileUtils.isUsbPath(strFileSharePath) && strFileSharePath.length() > 0) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
            TextView textView = (TextView) layout.findViewById(R.id.textView_Message);
            textView.setText(R.string.string_prompt_export_file_and_share);

            final CheckBox affirmCheck = (CheckBox) layout.findViewById(R.id.checkBox_Affirm);
            // The checkbox starts from the stored share-to-third-party setting. Ticked, it sends
            // the file to the system chooser; unticked, it sends it to the in-app upload screen.
            affirmCheck.setChecked(SoftwareSettings.getInstance().isExportShareApp());
            affirmCheck.setText(getString(R.string.string_share_third_party_software));

            MessageDialog messageDialog = new MessageDialog(ProjectDetailsActivity.this, layout, ProjectDetailsActivity.this.getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no));
            messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {

              @Override
              public void onPositiveClick(View dialogView, DialogInterface dialog, int which) {
                // The setting is changed and saved only when the checkbox differs from it, so an
                // unchanged choice writes no config.
                if (SoftwareSettings.getInstance().isExportShareApp() != affirmCheck.isChecked()) {
                  SoftwareSettings.getInstance().setExportShareApp(affirmCheck.isChecked());
                  SoftwareSettings.getInstance().saveConfig();
                }

                if (SoftwareSettings.getInstance().isExportShareApp() != affirmCheck.isChecked()) {
                  SoftwareSettings.getInstance().setExportShareApp(affirmCheck.isChecked());
                  SoftwareSettings.getInstance().saveConfig();
                }

                // With third-party sharing off, the file goes to the in-app upload screen as a
                // file-type share. The handler then returns before any chooser is built.
                if (!SoftwareSettings.getInstance().isExportShareApp()) {
                  Intent intent = new Intent();
                  intent.setClass(ProjectDetailsActivity.this, ShareDataUploadActivity.class);
                  intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                  intent.putExtra("ShareFilePath", strFileSharePath);
                  startActivity(intent);
                  return;
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                // Only a .jpg extension gets an image MIME type; every other exported format is
                // sent with a wildcard type.
                intent.setType(strFileSharePath.endsWith(".jpg") ? "image/*" : "*/*");
                // 邮件主题
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                // Starts the receiving app in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 添加附件，附件为file对象
                intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ProjectDetailsActivity.this, new File(strFileSharePath)));

                // Wraps the send intent in a chooser titled with the activity title, so the user
                // picks the receiving app on every share.
                startActivity(Intent.createChooser(intent, getTitle()));
              }

              @Override
              public void onNegativeClick(View dialogView, DialogInterface dialog, int which) {
              }
            });
            // The negative button does nothing, so answering no leaves the exported file where it
            // was written.
            messageDialog.showQuietly();
          } else {
            showMessageById(R.string.string_prompt_export_file_succeed);
          }

        }

          break;

        case 8:
          // Sent by the worker when the extension matched no writer, the coordinate page was
          // missing, or a writer returned false.
          showMessageById(R.string.string_prompt_export_file_failed);
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
          break;

        default:
          break;
      }
    }
  };

  /**
   * Writes the coordinate system as fixed-width CRLF lines, each tagged by its first four
   * characters: an 00NM header, 65KI, 49KI, a fixed D5KI line, 50KI, an optional 81KI, 64KI and a
   * 78NM12 trailer. Returns false for a null parameter or when SafeFileWriter cannot open the
   * path. In both cases nothing is written.
   */
  private boolean writeDcFile(String strFilePathName, tagCoordinateSystemParameter coordinateSystemParameter) {
    if (null == coordinateSystemParameter) {
      return false;
    }

    SafeFileWriter safeFileWriter = new SafeFileWriter(strFilePathName);
    if (safeFileWriter.openForWrite()) {

      // Header line: a program label left-justified in 16 columns, four blank columns, the current
      // time as MM-dd-yyyy HH:mm left-justified in 16 columns, and a fixed 111111 tail.
      safeFileWriter.writeString(TextFormat.format2("00NM%-16s%4s%-16s111111\r\n", "SC V10-70", "", TextFormat.formatDate("MM-dd-yyyy HH:mm", Calendar.getInstance().getTime())));

      tagEllipsoidParameter ellipsoidParameter = coordinateSystemParameter.getEllipsoidParam();
      // Ellipsoid line: the semi-major axis with precision argument 5 and the flattening value
      // with precision argument 10, each right-justified in 16 columns.
      safeFileWriter.writeString(TextFormat.format2("65KI%16s%16s" + "\r\n", TextFormat.formatFixed(ellipsoidParameter.getSemiMajorAxis(), 5), TextFormat.formatFixed(ellipsoidParameter.getFlattening(), 10)));

      tagDatumTransformParameter datumTransformParameter = coordinateSystemParameter.getDatumTransformParameter();

      // Helmert and Helmert-with-origin flip the sign of every rotation, shift and scale written
      // below. For example, under TYPE_DATUM_HELMERT a Dx of 10.5 is written as -10.50000.
      int nReversed = datumTransformParameter.getType() == DatumType.TYPE_DATUM_HELMERT || datumTransformParameter.getType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN ? -1 : 1;

      // Maps the datum type to the line's leading method digit. Bursa, Helmert and Molodensky give
      // 2; strict Bursa and Helmert-with-origin give 3; no datum gives 1. Any other type, such as
      // Bursa-with-origin, stays 0.
      int nTransformType = 0;
      if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_BURSA || datumTransformParameter.getType() == DatumType.TYPE_DATUM_HELMERT || datumTransformParameter.getType() == DatumType.TYPE_DATUM_MOLODENSKY) {
        nTransformType = 2;
      } else if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_BURSA_STRICT || datumTransformParameter.getType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
        nTransformType = 3;
      } else if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_NULL) {
        nTransformType = 1;
      }

      // The two numeric constants after the method digit are written as they stand, whatever the
      // project's ellipsoid is. Scale is multiplied by 1,000,000 before the sign flip, so 2.5E-6
      // under Bursa is written as 2.500000000.
      safeFileWriter.writeString(TextFormat.format2(
          "49KI%d%16s%16s%16s%16s%16s%16s%16s%16s%16s" + "\r\n",
          nTransformType,
          TextFormat.formatFixed(6.378137E06, 5),
          TextFormat.formatFixed(298.257223563, 10),
          TextFormat.formatFixed(nReversed * datumTransformParameter.getRx(), 9),
          TextFormat.formatFixed(nReversed * datumTransformParameter.getRy(), 9),
          TextFormat.formatFixed(nReversed * datumTransformParameter.getRz(), 9),
          TextFormat.formatFixed(nReversed * datumTransformParameter.getDx(), 5),
          TextFormat.formatFixed(nReversed * datumTransformParameter.getDy(), 5),
          TextFormat.formatFixed(nReversed * datumTransformParameter.getDz(), 5),
          TextFormat.formatFixed(nReversed * datumTransformParameter.getScale() * 1000000, 9)));
      // This line is written verbatim in every export. Its spacing is part of the fixed-width
      // layout.
      safeFileWriter.writeString("D5KI                                                     1.000000000         0.00000    0.0000000000\r\n");

      tagHorizontalTransformParameter horizontalTransformParameter = coordinateSystemParameter.getHorizontalTransformParameter();
      // Horizontal line: origin N/E and shifts N/E with precision 5, rotation and scale with
      // precision 9. It is written whatever the horizontal transform type is, including none.
      safeFileWriter.writeString(TextFormat.format2(
          "50KI%16s%16s%16s%16s%16s%16s" + "\r\n",
          TextFormat.formatFixed(horizontalTransformParameter.getOrgN(), 5),
          TextFormat.formatFixed(horizontalTransformParameter.getOrgE(), 5),
          TextFormat.formatFixed(horizontalTransformParameter.getDN(), 5),
          TextFormat.formatFixed(horizontalTransformParameter.getDE(), 5),
          TextFormat.formatFixed(horizontalTransformParameter.getRotation(), 9),
          TextFormat.formatFixed(horizontalTransformParameter.getScale(), 9)));

      tagVerticalTransformParameter verticalTransformParameter = coordinateSystemParameter.getVerticalTransformParameter();
      // The vertical line is written only when a vertical type is set. Its leading digit is 1 for
      // TGO and 0 for every other mode.
      if (null != verticalTransformParameter.getType()) {
        tagVerticalBalancingParameter verticalBalancingParameter = verticalTransformParameter.getBalancingParameter();
        safeFileWriter.writeString(TextFormat.format2(
            "81KI%d%16s%16s%16s%16s%16s" + "\r\n",
            verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_TGO ? 1 : 0,
            TextFormat.formatFixed(verticalBalancingParameter.getOrgN(), 5),
            TextFormat.formatFixed(verticalBalancingParameter.getOrgE(), 5),
            TextFormat.formatFixed(verticalBalancingParameter.getDH(), 5),
            TextFormat.formatFixed(verticalBalancingParameter.getNorthSlope(), 9),
            TextFormat.formatFixed(verticalBalancingParameter.getEastSlope(), 9)));
      }

      tagProjectParameter projectParameter = coordinateSystemParameter.getProjectParameter();
      // Projection line: the leading method digit is always 3 and one 16-column field is left
      // blank. The projection type itself is not written.
      safeFileWriter.writeString(TextFormat.format2(
          "64KI%d%16s%16s%16s%16s%16s%16s%16s" + "\r\n",
          3,
          TextFormat.formatFixed(projectParameter.getOriginLatitude(), 9),
          TextFormat.formatFixed(projectParameter.getCentralMeridian(), 9),
          "",
          TextFormat.formatFixed(projectParameter.getFalseNorthing(), 5),
          TextFormat.formatFixed(projectParameter.getFalseEasting(), 5),
          TextFormat.formatFixed(projectParameter.getProjectionHeight(), 5),
          TextFormat.formatFixed(projectParameter.getScaleFactor(), 9)));

      // Trailer line. commit then completes the write, and the method reports true.
      safeFileWriter.writeString("78NM12\r\n");

      safeFileWriter.commit();
      return true;
    }

    return false;
  }

  /**
   * Writes the coordinate system as an XML document under HEAD/CoordinateSystem. It has one
   * element group per block: ellipsoid, projection, seven-parameter datum, four-parameter plane,
   * height fitting, vertical balancing, correction, geoid, grid and ITRF. Angles are written in
   * radians and other values as stored, mostly with 12 decimals. Returns false for a null
   * parameter or when the file cannot be opened.
   */
  private boolean writeSpFile(String strFilePathName, tagCoordinateSystemParameter coordinateSystemParameter) {
    if (null == coordinateSystemParameter) {
      return false;
    }

    SafeFileWriter safeFileWriter = new SafeFileWriter(strFilePathName);
    // Any file already at the path is removed before opening, so the export starts from an empty
    // file.
    if (safeFileWriter.exists()) {
      safeFileWriter.deleteFile();
    }

    if (safeFileWriter.openForWrite()) {
      safeFileWriter.writeString("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n");
      safeFileWriter.writeString("<HEAD>\r\n");
      safeFileWriter.writeString("\t<CoordinateSystem>\r\n");

      safeFileWriter.writeString("\t\t<Ver>1.0.1.1</Ver>\r\n");
      safeFileWriter.writeString(TextFormat.format2("\t\t<Name>%s</Name>\r\n", coordinateSystemParameter.getName()));

      tagEllipsoidParameter ellipsoidParameter = coordinateSystemParameter.getEllipsoidParam();
      safeFileWriter.writeString("\t\t<CoordinateSystem_EllipsoidParameter>\r\n");
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Name>%s</Name>\r\n", ellipsoidParameter.getName()));
      // The semi-major axis and the flattening value are written with 12 decimals, after the
      // ellipsoid name from getName.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Axis>%.12f</Axis>\r\n", ellipsoidParameter.getSemiMajorAxis()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<ReciprocalofFlatRate>%.12f</ReciprocalofFlatRate>\r\n", ellipsoidParameter.getFlattening()));
      safeFileWriter.writeString("\t\t</CoordinateSystem_EllipsoidParameter>\r\n");

      tagProjectParameter projectParameter = coordinateSystemParameter.getProjectParameter();
      safeFileWriter.writeString("\t\t<CoordinateSystem_ProjectParameter>\r\n");

      // Picks the projection code from the projection type; a type not listed leaves 0. UTM splits
      // on false northing: within 0.0001 of 10,000,000 (for example 10000000.0) gives 229, and
      // anything else (for example 0.0) gives 228.
      int nProjectType = 0;
      if (projectParameter.getType() == ProjectionType.PRJ_UTM) {
        if (Math.abs(projectParameter.getFalseNorthing() - 10000000.0) < 0.0001) {
          nProjectType = 229;
        } else {
          nProjectType = 228;
        }
      } else if (projectParameter.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR) {
        nProjectType = 221;
      } else if (projectParameter.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH) {
        nProjectType = 222;
      } else if (projectParameter.getType() == ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP) {
        nProjectType = 161;
      } else if (projectParameter.getType() == ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP) {
        nProjectType = 162;
      } else if (projectParameter.getType() == ProjectionType.PRJ_STEREA) {
        nProjectType = 215;
      } else if (projectParameter.getType() == ProjectionType.ProjectType_Romania_30) {
        nProjectType = 8;
      } else if (projectParameter.getType() == ProjectionType.ProjectType_Romania_70) {
        nProjectType = 9;
      } else if (projectParameter.getType() == ProjectionType.PRJ_CASSINI) {
        nProjectType = 112;
      } else if (projectParameter.getType() == ProjectionType.PRJ_STERE) {
        nProjectType = 213;
      } else if (projectParameter.getType() == ProjectionType.PRJ_OMERC) {
        nProjectType = 191;
      } else if (projectParameter.getType() == ProjectionType.PRJ_KROVAK) {
        nProjectType = 151;
      }

      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Type>%d</Type>\r\n", nProjectType));
      // Degrees become radians by multiplying by pi/180, so a central meridian of 117 is written
      // as 2.042035224833. False northing goes into Tx and false easting into Ty.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<CentralMeridian>%.12f</CentralMeridian>\r\n", projectParameter.getCentralMeridian() * 3.141592653589793 / 180.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Tx>%.12f</Tx>\r\n", projectParameter.getFalseNorthing()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Ty>%.12f</Ty>\r\n", projectParameter.getFalseEasting()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<TK>%.12f</TK>\r\n", projectParameter.getScaleFactor()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<ProjectionHeight>%.12f</ProjectionHeight>\r\n", projectParameter.getProjectionHeight()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<ReferenceLatitude>%.12f</ReferenceLatitude>\r\n", projectParameter.getOriginLatitude() * 3.141592653589793 / 180.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Parallel1>%.12f</Parallel1>\r\n", projectParameter.getParallel1() * 3.141592653589793 / 180.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Parallel2>%.12f</Parallel2>\r\n", projectParameter.getParallel2() * 3.141592653589793 / 180.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Azimuth>%.12f</Azimuth>\r\n", projectParameter.getAzimuth() * 3.141592653589793 / 180.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<GridAngle>%.12f</GridAngle>\r\n", projectParameter.getGridAngle() * 3.141592653589793 / 180.0));
      // South flag and average latitude are written as fixed zeros for every projection type.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<South>%d</South>\r\n", 0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<AverageLatitude>%.12f</AverageLatitude>\r\n", 0.0));
      safeFileWriter.writeString("\t\t</CoordinateSystem_ProjectParameter>\r\n");

      tagDatumTransformParameter datumTransformParameter = coordinateSystemParameter.getDatumTransformParameter();
      safeFileWriter.writeString("\t\t<CoordinateSystem_SevenParameter>\r\n");
      // Use is 0 only for the no-datum type. Every other type marks the block as used.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Use>%d</Use>\r\n", datumTransformParameter.getType() == DatumType.TYPE_DATUM_NULL ? 0 : 1));

      // Mode defaults to 3, so strict Bursa, no-datum and any unlisted type all write 3. Bursa,
      // Bursa-with-origin, Helmert, Molodensky and Helmert-with-origin write 0, 1, 2, 4 and 5.
      int nTransformType = 3;
      if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_BURSA) {
        nTransformType = 0;
      } else if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_BURSA_ORIGIN) {
        nTransformType = 1;
      } else if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_HELMERT) {
        nTransformType = 2;
      } else if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_BURSA_STRICT) {
        nTransformType = 3;
      } else if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_MOLODENSKY) {
        nTransformType = 4;
      } else if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
        nTransformType = 5;
      }

      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Mode>%d</Mode>\r\n", nTransformType));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<DX>%.12f</DX>\r\n", datumTransformParameter.getDx()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<DY>%.12f</DY>\r\n", datumTransformParameter.getDy()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<DZ>%.12f</DZ>\r\n", datumTransformParameter.getDz()));
      // Rotations are converted from degrees to radians like the projection angles, while shifts,
      // scale and the origin stay as stored. writeDcFile instead writes rotations unconverted and
      // scale times 1,000,000.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<RX>%.12f</RX>\r\n", datumTransformParameter.getRx() * 3.141592653589793 / 180.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<RY>%.12f</RY>\r\n", datumTransformParameter.getRy() * 3.141592653589793 / 180.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<RZ>%.12f</RZ>\r\n", datumTransformParameter.getRz() * 3.141592653589793 / 180.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<K>%.12f</K>\r\n", datumTransformParameter.getScale()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<X0>%.12f</X0>\r\n", datumTransformParameter.getX0()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Y0>%.12f</Y0>\r\n", datumTransformParameter.getY0()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Z0>%.12f</Z0>\r\n", datumTransformParameter.getZ0()));
      safeFileWriter.writeString("\t\t</CoordinateSystem_SevenParameter>\r\n");

      tagHorizontalTransformParameter horizontalTransformParameter = coordinateSystemParameter.getHorizontalTransformParameter();
      safeFileWriter.writeString("\t\t<CoordinateSystem_FourParameter>\r\n");
      // Use is 0 only for the no-horizontal type. The shifts go to Cx and Cy, and the rotation is
      // converted to radians.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Use>%d</Use>\r\n", horizontalTransformParameter.getType() == HorizontalType.TYPE_HORIZONTAL_NULL ? 0 : 1));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Cx>%.12f</Cx>\r\n", horizontalTransformParameter.getDN()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Cy>%.12f</Cy>\r\n", horizontalTransformParameter.getDE()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Ca>%.12f</Ca>\r\n", horizontalTransformParameter.getRotation() * 3.141592653589793 / 180.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Ck>%.12f</Ck>\r\n", horizontalTransformParameter.getScale()));
      // The plane origin is written only for the TGO horizontal type; other types write 0.0 for
      // both coordinates.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Orgx>%.12f</Orgx>\r\n", horizontalTransformParameter.getType() == HorizontalType.TYPE_HORIZONTAL_TGO ? horizontalTransformParameter.getOrgN() : 0.0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Orgy>%.12f</Orgy>\r\n", horizontalTransformParameter.getType() == HorizontalType.TYPE_HORIZONTAL_TGO ? horizontalTransformParameter.getOrgE() : 0.0));
      safeFileWriter.writeString("\t\t</CoordinateSystem_FourParameter>\r\n");

      tagVerticalTransformParameter verticalTransformParameter = coordinateSystemParameter.getVerticalTransformParameter();

      tagHeightFitParameter heightFitParameter = verticalTransformParameter.getHeightFitParameter();
      safeFileWriter.writeString("\t\t<CoordinateSystem_HeightFittingParameter>\r\n");
      // Height fitting counts as used unless the vertical mode is none or TGO. TGO is flagged in
      // the VerticalParameter block below instead.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Use>%d</Use>\r\n", verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_NULL || verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_TGO ? 0 : 1));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<a0>%.12f</a0>\r\n", heightFitParameter.getA0()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<a1>%.12f</a1>\r\n", heightFitParameter.getA1()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<a2>%.12f</a2>\r\n", heightFitParameter.getA2()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<a3>%.12f</a3>\r\n", heightFitParameter.getA3()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<a4>%.12f</a4>\r\n", heightFitParameter.getA4()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<a5>%.12f</a5>\r\n", heightFitParameter.getA5()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<x0>%.12f</x0>\r\n", heightFitParameter.getN0()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<y0>%.12f</y0>\r\n", heightFitParameter.getE0()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<StrictMode>0</StrictMode>\r\n", 0));
      safeFileWriter.writeString("\t\t</CoordinateSystem_HeightFittingParameter>\r\n");

      tagVerticalBalancingParameter verticalBalancingParameter = verticalTransformParameter.getBalancingParameter();
      safeFileWriter.writeString("\t\t<VerticalParameter>\r\n");
      // Vertical balancing is flagged only for TGO. Its mode is always 0, and both slopes are
      // multiplied by 1,000,000, so 1.5E-6 becomes 1.500000000000.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Use>%d</Use>\r\n", verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_TGO ? 1 : 0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Mode>%d</Mode>\r\n", 0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Orgx>%.12f</Orgx>\r\n", verticalBalancingParameter.getOrgN()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Orgy>%.12f</Orgy>\r\n", verticalBalancingParameter.getOrgE()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<DH>%.12f</DH>\r\n", verticalBalancingParameter.getDH()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<NorthSlope>%.12f</NorthSlope>\r\n", verticalBalancingParameter.getNorthSlope() * 1000000));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<EastSlope>%.12f</EastSlope>\r\n", verticalBalancingParameter.getEastSlope() * 1000000));
      safeFileWriter.writeString("\t\t</VerticalParameter>\r\n");

      tagCorrectParameter correctParameter = coordinateSystemParameter.getCorrectParameter();
      safeFileWriter.writeString("\t\t<CoordinateSystem_CorrectParameter>\r\n");
      // Use is 1 only when the summed absolute offsets exceed 0.0001. For example, north 0.00005
      // plus east 0.00005 sums to exactly 0.0001 and gives 0.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Use>%d</Use>\r\n", Math.abs(correctParameter.getNorthOffset()) + Math.abs(correctParameter.getEastOffset()) + Math.abs(correctParameter.getHeightOffset()) > 0.0001 ? 1 : 0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Dx>%.12f</Dx>\r\n", correctParameter.getNorthOffset()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Dy>%.12f</Dy>\r\n", correctParameter.getEastOffset()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Dh>%.12f</Dh>\r\n", correctParameter.getHeightOffset()));
      safeFileWriter.writeString("\t\t</CoordinateSystem_CorrectParameter>\r\n");

      safeFileWriter.writeString("\t\t<GeoidPar>\r\n");
      // Use in this block follows whether the horizontal grid file name is empty; mode is always
      // 1.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Use>%d</Use>\r\n", horizontalTransformParameter.getGridFile().isEmpty() ? 0 : 1));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Mode>%d</Mode>\r\n", 1));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<GeoidFile>%s</GeoidFile>\r\n", horizontalTransformParameter.getGridFile()));
      safeFileWriter.writeString("\t\t</GeoidPar>\r\n");

      safeFileWriter.writeString("\t\t<GridPar>\r\n");
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Use>%d</Use>\r\n", verticalTransformParameter.getGeoidFile().isEmpty() ? 0 : 1));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<GridFile>%s</GridFile>\r\n", horizontalTransformParameter.getGridFile()));
      safeFileWriter.writeString("\t\t</GridPar>\r\n");

      tagItrfParameter itrfParameter = coordinateSystemParameter.getItrfParameter();
      safeFileWriter.writeString("\t\t<ITRF>\r\n");
      // ITRF is marked unused only for the null ITRF type. The type's numeric value, the epoch and
      // the velocities follow with 4 decimals, and the velocity-input flag as 1 or 0.
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Use>%d</Use>\r\n", itrfParameter.getType() == ItrfType.TYPE_ITRF_NULL ? 0 : 1));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<Type>%d</Type>\r\n", itrfParameter.getType().getValue()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<SrcEph>%.4f</SrcEph>\r\n", itrfParameter.getSrcEph()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<InputVelocity>%d</InputVelocity>\r\n", itrfParameter.getInputVelocity() ? 1 : 0));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<VelocityX>%.4f</VelocityX>\r\n", itrfParameter.getVelocityX()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<VelocityY>%.4f</VelocityY>\r\n", itrfParameter.getVelocityY()));
      safeFileWriter.writeString(TextFormat.format2("\t\t\t<VelocityZ>%.4f</VelocityZ>\r\n", itrfParameter.getVelocityZ()));
      safeFileWriter.writeString("\t\t</ITRF>\r\n");

      safeFileWriter.writeString("\t</CoordinateSystem>\r\n");
      safeFileWriter.writeString("</HEAD>\r\n");

      safeFileWriter.commit();
      return true;
    }

    return false;
  }

  /**
   * 初始化View空间
   */
  private void initViews() {
    // Every bottom button is routed to onClick. Next and Pre stay hidden on this screen, and Save
    // As is relabelled with the collect text.
    bindClickListener(R.id.button_OK, this);
    bindClickListener(R.id.button_Share, this);
    bindClickListener(R.id.button_Load, this);
    bindClickListener(R.id.button_Import, this);
    bindClickListener(R.id.button_Save_As, this);
    bindClickListener(R.id.button_Cancel, this);

    setViewVisibility(R.id.button_Cancel, View.VISIBLE);
    setViewVisibility(R.id.button_Next, View.GONE);
    setViewVisibility(R.id.button_Pre, View.GONE);
    setViewVisibility(R.id.button_OK, View.VISIBLE);
    setViewText(R.id.button_Save_As, getString(R.string.button_collect));

    fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

    // Read-only means the caller did not pass CoordinateSystemEdit as true. Only then is the
    // basic-info page created, in its read-only state.
    boolean isReadOnly = !getIntent().getBooleanExtra("CoordinateSystemEdit", false);

    // 基本信息
    if (isReadOnly) {
      basicInfoFragment = new ProjectBasicInfoFragment();
      basicInfoFragment.applyReadOnlyState(true);
    }

    // 坐标系统
    if (null == basicInfoFragment || !AppUtils.isStandalone() || DeviceConnectionManager.getInstance().isAutoReconnect()) {
      // The coordinate page is added when there is no basic page, when the app is not standalone,
      // or when the connection manager auto-reconnects. An edit launch therefore always gets it,
      // and a read-only standalone launch without auto-reconnect shows only the basic page.
      coordSystemFragment = new ProjectCoordinateSystemFragment();
      // The page starts from the project's stored system type. A local type preloads parameters
      // built by CoordSystemSetting, an RTCM type preloads its RTCM parameters, and any other type
      // preloads neither.
      coordSystemFragment.setSystemType(ProjectManager.getInstance().getCoordSystemType());
      if (coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) {
        coordSystemFragment.setCoordinateSystemParameter(CoordSystemSetting.getInstance().buildCoordinateParameter());
      } else if (coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) {
        coordSystemFragment.setRtcmParameter(CoordSystemSetting.getInstance().getRtcmParameter());
      }

      // When the user switches system type on the page, the four type-specific buttons are
      // recomputed with the same rules as onPageScrolled. Share and Save As show for local, Load
      // and Import for RTCM, and none unless the coordinate page is current.
      coordSystemFragment.setSystemTypeListener(new ProjectCoordinateSystemFragment.SystemTypeListener() {
        @Override
        public void onSystemTypeChanged() {
          ViewPager viewPager_Fragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
          CommonV4Fragment currentFragment = fragmentAdapter.getItem(viewPager_Fragment.getCurrentItem());
          setViewVisibility(R.id.button_Share, (currentFragment == coordSystemFragment && coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.button_Save_As, (currentFragment == coordSystemFragment && coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.button_Load, (currentFragment == coordSystemFragment && coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.button_Import, (currentFragment == coordSystemFragment && coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) ? View.VISIBLE : View.GONE);
        }
      });
    }

    // Adding basic before coordinate fixes the page order, so the basic page is index 0 when both
    // pages exist.
    if (null != basicInfoFragment) {
      fragmentAdapter.addFragment(basicInfoFragment);
    }

    if (null != coordSystemFragment) {
      fragmentAdapter.addFragment(coordSystemFragment);
    }

    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
    viewPager.setAdapter(fragmentAdapter);
    viewPager.addOnPageChangeListener(this);

    CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
    // The title's right button opens the export selector. onPageScrolled later enables it only on
    // the coordinate page.
    customActivityTitle.setRightButtonEnable(true);
    customActivityTitle.setRightButtonText(getString(R.string.button_export));
    customActivityTitle.setOnRightClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showExportFileSelector();
      }
    });

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
    tabLayout.setupWithViewPager(viewPager);

    // With a single page the tabs are hidden. If that page is the coordinate one, Cancel is
    // hidden, the type buttons are set here from the system type, and the title follows the page.
    if (fragmentAdapter.getCount() <= 1) {
      tabLayout.setVisibility(View.GONE);

      if (null != coordSystemFragment) {
        setViewVisibility(R.id.button_Cancel, View.GONE);
        setViewVisibility(R.id.button_Share, coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Save_As, coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Load, coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Import, coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM ? View.VISIBLE : View.GONE);
        setTitle(coordSystemFragment.getTitle());
      }
    }

    // The custom input view is bound to every page only when the view exists and the settings
    // report support. onConfigurationChanged rebinds it on rotation.
    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
      for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
        CommonV4Fragment commonV4Fragment = fragmentAdapter.getItem(i);
        commonV4Fragment.bindInputView(inputViewCustom);
      }
    }
  }

  /**
   * Builds the export format list for the current system type and opens the file selector with
   * request code 0xF3 (243). Local systems offer sys, sysx, optionally sp, dc and prj; RTCM offers
   * rtcm; any other type returns without opening anything. The returned extension selects the
   * writer in onActivityResult, so each entry here needs a matching branch there.
   */
  private void showExportFileSelector() {
    if (null == coordSystemFragment) {
      return;
    }

    CoordSystemType coordSystemType = coordSystemFragment.getSystemType();

    ArrayList<String> arrayListFormat = new ArrayList<>();
    if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL) {
      arrayListFormat.add(TextFormat.format2("%s(*.%s)", getString(R.string.label_format_name_coord_system), "sys"));
      arrayListFormat.add(TextFormat.format2("%s(*.%s)", getString(R.string.label_format_name_coord_system), "sysx"));
      // sp is listed only when the app id reports support for it.
      if (AppUtils.getAppId().supportsSpFormat()) {
        arrayListFormat.add(TextFormat.format2("%s(*.%s)", getString(R.string.label_format_name_coord_system), "sp"));
      }
      arrayListFormat.add(TextFormat.format2("%s(*.%s)", getString(R.string.label_format_name_coord_system), "dc"));
      arrayListFormat.add(TextFormat.format2("%s(*.%s)", getString(R.string.label_format_name_coord_system), "prj"));
    } else if (coordSystemType == CoordSystemType.SYSTEM_TYPE_RTCM) {
      arrayListFormat.add(TextFormat.format2("%s(*.%s)", getString(R.string.label_format_name_coord_system), "rtcm"));
    } else {
      return;
    }

    Intent intent = new Intent();
    // One app id exports into the project's own export directory; all others use the general
    // export directory.
    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO) {
      intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
    } else {
      intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
    }

    intent.putStringArrayListExtra("FileFormatList", arrayListFormat);

    // Only local systems pre-fill the file name, using the coordinate system's name with prefix
    // index 0. RTCM exports pass no default name.
    if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL) {
      intent.putExtra("DefaultPrefix", 0);
      intent.putExtra("DefaultFileName", coordSystemFragment.getCoordinateSystemParameter().getName());
    }

    intent.putExtra("InputNameEnable", true);

    intent.setClass(this, FileSelectActivity.class);
    startActivityForResult(intent, 0xF3);

  }

  /**
   * Opens the file selector on the import directory, filtered to rtcm files, with request code
   * 0x0101 (257). It does nothing unless the coordinate page shows an RTCM system.
   */
  private void showRtcmImportSelector() {
    if (null == coordSystemFragment) {
      return;
    }

    CoordSystemType coordSystemType = coordSystemFragment.getSystemType();

    ArrayList<String> arrayListFormat = new ArrayList<>();
    if (coordSystemType == CoordSystemType.SYSTEM_TYPE_RTCM) {
      arrayListFormat.add(TextFormat.format2("%s(*.%s)", getString(R.string.label_format_name_coord_system), "rtcm"));
    } else {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
    intent.putStringArrayListExtra("FileFormatList", arrayListFormat);

    intent.setClass(this, FileSelectActivity.class);
    startActivityForResult(intent, 0x0101);
  }

  /**
   * Copies the pages' edits into the project and coordinate settings. Returns true when the caller
   * may close at once. Returns false when a rename fails, or when a local system is being applied;
   * in that case closing happens later through onAdjustStateChanged(false) and message code 2.
   */
  private boolean saveProject() {
    if (null != basicInfoFragment) {
      String strProjectName = basicInfoFragment.getProjectName();
      String strOperator = basicInfoFragment.getOperator();
      String strRemark = basicInfoFragment.getRemark();

      // The rename runs only when the name differs, ignoring case. A failed rename returns before
      // any other field or the coordinate system is stored.
      if (!strProjectName.equalsIgnoreCase(ProjectManager.getInstance().getProjectName())) {
        if (!ProjectManager.getInstance().renameProject(strProjectName)) {
          return false;
        }
      }

      ProjectManager.getInstance().setInputFirstSurveyPoint(basicInfoFragment.isInputFirstPoint());
      ProjectManager.getInstance().setOperator(strOperator);
      ProjectManager.getInstance().setDefaultPointName(basicInfoFragment.getDefaultPointName());
      ProjectManager.getInstance().setRemark(strRemark);
      ProjectManager.getInstance().setLengthUnit(basicInfoFragment.getLengthUnit());
      ProjectManager.getInstance().setResidualUnit(basicInfoFragment.getResidualUnit());
      ProjectManager.getInstance().setAreaUnit(basicInfoFragment.getAreaUnit());
      ProjectManager.getInstance().setAngleFormatType(basicInfoFragment.getAngleFormat());
      ProjectManager.getInstance().setLatLonFormatType(basicInfoFragment.getLatLonFormat());

      // Records a project-info change in the backup after all the fields are set.
      ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_PROJECT_INFO_UPDATE);
    }

    if (null != coordSystemFragment) {
      CoordSystemType coordSystemType = coordSystemFragment.getSystemType();
      // The system type is stored on the project before either branch, so both saveJobConfig calls
      // persist it.
      ProjectManager.getInstance().setCoordSystemType(coordSystemType);
      if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL) {
        // 本地坐标系在后台应用，完成后通过回调关闭界面
        CoordSystemSetting.getInstance().loadParameters(coordSystemFragment.getCoordinateSystemParameter());
        CoordSystemSetting.getInstance().applyCoordSystem();
        ProjectManager.getInstance().saveJobConfig();
        return false;
      } else if (coordSystemType == CoordSystemType.SYSTEM_TYPE_RTCM) {
        // RTCM parameters are stored directly with no apply step, so this path falls through to
        // the save and returns true.
        CoordSystemSetting.getInstance().setRtcmParameter(coordSystemFragment.getRtcmParameter());
      }
    }

    ProjectManager.getInstance().saveJobConfig();
    return true;
  }

  // 同名另保存界面
  public void showSaveAsDialog() {
    // Only local systems can be saved under a name; for RTCM, or with no coordinate page, nothing
    // is shown.
    if (null == coordSystemFragment) {
      return;
    }

    if (coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) {
      final View view = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_input_name, null, false);

      CustomEditTextLayout customEditTextName = (CustomEditTextLayout) view.findViewById(R.id.editText_Name);
      // The name field starts with the current system's name.
      customEditTextName.setTextInternal(coordSystemFragment.getCoordinateSystemParameter().getName());

      MessageDialog messageDialog = new MessageDialog(AppUtils.context, view, AppUtils.getStringRes(R.string.button_collect), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel));
      messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {

        @Override
        public void onPositiveClick(View dialogView, DialogInterface dialog, int which) {
          // The entered name is trimmed. An empty result shows an error toast and saves nothing.
          String strName = ((CustomEditTextLayout) dialogView.findViewById(R.id.editText_Name)).getText().toString().trim();
          if (strName.isEmpty()) {
            showMessageById(R.string.string_prompt_input_name_error);
            return;
          }

          // Duplicates are looked for only among entries whose key id is at least 256. Entries
          // below that never match, even with the same name.
          boolean isDataExist = false;
          for (int i = 0; i < CoordSystemManager.getInstance().size(); i++) {
            if (CoordSystemManager.getInstance().getParameter(i).getKeyId() >= 256 && strName.equals(CoordSystemManager.getInstance().getParameter(i).getName())) {
              isDataExist = true;
              break;
            }
          }

          if (isDataExist) {
            MessageDialog messageDialog = new MessageDialog(AppUtils.context, R.string.string_prompt, R.string.string_prompt_data_exist, R.string.button_replace, R.string.button_cancel);
            messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {

              @Override
              public void onPositiveClick(View dialogView, DialogInterface dialog, int which) {
                // 覆盖
                for (int i = CoordSystemManager.getInstance().size() - 1; i >= 0; i--) {
                  // Walks backwards so that removing an entry does not shift the indexes still to
                  // be visited. Every matching entry is removed, not just the first.
                  if (CoordSystemManager.getInstance().getParameter(i).getKeyId() >= 256 && strName.equals(CoordSystemManager.getInstance().getParameter(i).getName())) {
                    CoordSystemManager.getInstance().removeUserParameter(i);
                  }
                }

                tagCoordinateSystemParameter coordinateSystemParameter = new tagCoordinateSystemParameter();
                coordinateSystemParameter.setName(strName);
                coordinateSystemParameter.set(coordSystemFragment.getCoordinateSystemParameter());

                // The user list is saved and success shown only when add returns a negative value.
                if (CoordSystemManager.getInstance().add(coordinateSystemParameter) < 0) {
                  CoordSystemManager.getInstance().saveUserList();
                  showMessageById(R.string.toast_save_succeed);
                }
              }

              @Override
              public void onNegativeClick(View dialogView, DialogInterface dialog, int which) {
              }
            });

            messageDialog.showQuietly();
            return;
          }

          // The copy is taken from the page's parameters and then renamed, so the stored entry
          // carries the typed name.
          tagCoordinateSystemParameter coordinateSystemParameter = new tagCoordinateSystemParameter();
          coordinateSystemParameter.set(coordSystemFragment.getCoordinateSystemParameter());
          coordinateSystemParameter.setName(strName);

          if (CoordSystemManager.getInstance().add(coordinateSystemParameter) < 0) {
            CoordSystemManager.getInstance().saveUserList();
            showMessageById(R.string.toast_save_succeed);
          }
        }

        @Override
        public void onNegativeClick(View dialogView, DialogInterface dialog, int which) {
        }
      });

      messageDialog.showQuietly();
    }
  }

  /**
   * Shares a local coordinate system through the in-app upload screen with request code 316. Text
   * from toString of 512 characters or fewer goes inline. Longer text is written to the cache
   * directory under its MD5 hex name and passed as a file path, so 600 characters give an empty
   * ShareContent plus a ShareFilePath. If that file cannot be opened, the long text is sent
   * inline. RTCM systems are not shared.
   */
  public void shareCoordinateSystem() {
    if (null == coordSystemFragment) {
      return;
    }

    if (coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) {
      String strShareContent = coordSystemFragment.getCoordinateSystemParameter().toString();
      String strShareFilePath = "";
      if (strShareContent.length() > 512) {
        // Naming the file by content hash means sharing the same parameters twice reuses the same
        // cache file name.
        String strShareFile = TextFormat.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), TextFormat.md5Hex(strShareContent));
        SafeFileWriter safeFileWriter = new SafeFileWriter(strShareFile);
        if (safeFileWriter.openForWrite()) {
          safeFileWriter.writeString(strShareContent);
          safeFileWriter.commit();
          strShareContent = "";
          strShareFilePath = strShareFile;
        }
      }

      Intent intent = new Intent();
      intent.setClass(this, ShareDataUploadActivity.class);
      intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM.getCode());
      intent.putExtra("ShareContent", strShareContent);
      if (strShareFilePath.length() > 0) {
        intent.putExtra("ShareFilePath", strShareFilePath);
      }
      startActivityForResult(intent, 316);
    } else if (coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) {
      // 不做

    }
  }

  // 坐标系统动作回调
  @Override
  public void onAdjustStateChanged(boolean isStart) {
    // Goes through the handler so that the view changes run on the handler's looper, whichever
    // thread reports the change. Start shows the wait overlay; end hides it and closes the screen
    // with result 100.
    messageHandler.sendEmptyMessage(isStart ? 1 : 2);
  }

  @Override
  public void finish() {
    // Closing is refused while the wait overlay is visible, so Cancel does nothing during a
    // coordinate apply or an export.
    View waittingLayout = findViewById(R.id.waittingLayout);
    if (null != waittingLayout && View.VISIBLE == waittingLayout.getVisibility()) {
      return;
    }

    View inputViewCustom = findViewById(R.id.inputViewCustom);
    // A visible custom input view is hidden instead of closing, so that call to finish only
    // dismisses the input view.
    if (null != inputViewCustom && View.VISIBLE == inputViewCustom.getVisibility()) {
      inputViewCustom.setVisibility(View.GONE);
    } else {
      // Undoes what onCreate registered: clears the coordinate-settings callback and re-enables
      // coordinate checks before the real finish.
      CoordSystemSetting.getInstance().setCallback(null);
      DeviceConnectionManager.getInstance().setCoordCheckDisabled(false);
      super.finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // Only result code 998 with data is handled here. The low 16 bits of the request code are
    // compared, because requests started from a support fragment come back with extra high bits
    // set.
    if (resultCode == 998 && null != data) {
      int nRequestCode = requestCode & 0xffff;

      // 保存成文件
      if (0xF3 == nRequestCode) {
        // The selector returns the full chosen file path under RootPath.
        final String filePath = data.getStringExtra("RootPath");

        // The export runs on a new thread and reports only through messageHandler, starting with
        // code 1 to show the wait overlay.
        new Thread(new Runnable() {

          @Override
          public void run() {
            messageHandler.sendEmptyMessage(1);

            boolean bComplete = true;

            // The writer is chosen by extension, so a path ending in .sp goes to writeSpFile. An
            // unknown extension or a missing coordinate page leaves bComplete false.
            if (null != coordSystemFragment) {
              if (filePath.endsWith(".sys")) {
                CCoordinateSystemManage coordinateSystemManage = new CCoordinateSystemManage();
                coordinateSystemManage.setCoordinateSystemParameter(coordSystemFragment.getCoordinateSystemParameter());
                bComplete = coordinateSystemManage.save(filePath);
              } else if (filePath.endsWith(".sysx")) {
                PropertyFile propertyFile = new PropertyFile();
                propertyFile.putInt("[ParameterCount]", 1);
                String strText = coordSystemFragment.getCoordinateSystemParameter().toString();
                // sysx stores a single entry: the parameters' toString text, Base64-encoded
                // without line wraps, under a count of 1.
                propertyFile.putString(TextFormat.format2("[ParameterValue%d]", 1), Base64.encodeToString(strText.getBytes(), Base64.NO_WRAP));
                propertyFile.save(filePath);
              } else if (filePath.endsWith(".sp")) {
                bComplete = writeSpFile(filePath, coordSystemFragment.getCoordinateSystemParameter());
              } else if (filePath.endsWith(".dc")) {
                bComplete = writeDcFile(filePath, coordSystemFragment.getCoordinateSystemParameter());
              } else if (filePath.endsWith(".prj")) {
                // prj export copies each parameter block into a WktCoordSystem, which then writes
                // the file.
                tagCoordinateSystemParameter coordinateSystemParameter = coordSystemFragment.getCoordinateSystemParameter();

                WktCoordSystem wktCoordSystem = new WktCoordSystem();
                wktCoordSystem.setProjectName(coordinateSystemParameter.getName());
                wktCoordSystem.setEllipsoidParameter(coordinateSystemParameter.getEllipsoidParam());
                wktCoordSystem.setProjectParameter(coordinateSystemParameter.getProjectParameter());
                wktCoordSystem.setDatumTransformParameter(coordinateSystemParameter.getDatumTransformParameter());
                wktCoordSystem.setHorizontalTransformParameter(coordinateSystemParameter.getHorizontalTransformParameter());
                wktCoordSystem.setVerticalTransformParameter(coordinateSystemParameter.getVerticalTransformParameter());
                wktCoordSystem.setCorrectParameter(coordinateSystemParameter.getCorrectParameter());
                bComplete = wktCoordSystem.writeWkt(filePath);
              } else if (filePath.endsWith(".rtcm")) {
                bComplete = coordSystemFragment.getRtcmParameter().save(filePath);
              } else {
                bComplete = false;
              }
            } else {
              bComplete = false;
            }

            // 完成分享
            Bundle bundle = new Bundle();
            // The path is sent with both outcomes: code 7 offers sharing and code 8 shows the
            // failure toast.
            bundle.putString("FileSharePath", filePath);

            Message message = new Message();
            message.what = bComplete ? 7 : 8;
            message.setData(bundle);
            messageHandler.sendMessage(message);
          }
        }).start();
        // Returns before the forwarding at the end of the method, so export results are not passed
        // on to a fragment.
        return;
      } else if (0x0101 == nRequestCode) {
        // The RTCM import runs on the main thread. The file replaces the page's RTCM parameters
        // only when read succeeds.
        final String filePath = data.getStringExtra("RootPath");

        boolean bComplete = false;
        if (null != coordSystemFragment) {
          if (filePath.endsWith(".rtcm")) {
            tagRtcmCoordinateSystemParameter rtcmCoordSystemParameter = new tagRtcmCoordinateSystemParameter();
            if (rtcmCoordSystemParameter.read(filePath)) {
              coordSystemFragment.setRtcmParameter(rtcmCoordSystemParameter);
              bComplete = true;
            }
          }
        }

        // Code 5 or 6 shows only a toast and hides the overlay. Unlike the export, this path falls
        // through and forwards the result to the current page.
        messageHandler.sendEmptyMessage(bComplete ? 5 : 6);
      }
    }

    // Every other result, and an import result, goes to the page currently shown. The masked
    // request code is passed, so the fragment sees its own code.
    ViewPager viewPager_Fragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
    CommonV4Fragment item = fragmentAdapter.getItem(viewPager_Fragment.getCurrentItem());
    item.onActivityResult(requestCode & 0xffff, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_OK:
        // Invalid basic info switches to page 0, which is the basic page, and focuses the project
        // name without saving.
        if (null != basicInfoFragment && !basicInfoFragment.validateInput()) {
          ((ViewPager) findViewById(R.id.viewPager_Fragment)).setCurrentItem(0);
          basicInfoFragment.focusView(R.id.editText_ProjectName);

          return;
        }

        // False covers a failed rename and a local-system apply. In the second case, message code
        // 2 closes the screen later.
        if (!saveProject()) {
          return;
        }

        // The input view is hidden first; otherwise the overridden finish would only hide it and
        // not close the screen.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        setResult(100);
        finish();
        break;

      case R.id.button_Cancel:
        // Cancel closes without saving, subject to the same checks in finish.
        finish();
        break;

      case R.id.button_Save_As:
        showSaveAsDialog();
        break;

      case R.id.button_Share:
        shareCoordinateSystem();
        break;

      case R.id.button_Import:
        showRtcmImportSelector();
        break;

      case R.id.button_Load:
        // Load parses the RTCM parameter string that the project database returns for id -1, then
        // shows it on the page.
        if (null != coordSystemFragment) {
          tagRtcmCoordinateSystemParameter rtcmCoordinateSystemParameter = new tagRtcmCoordinateSystemParameter();
          rtcmCoordinateSystemParameter.parseString(ProjectDatabase.getInstance().getCoordSystemParamById(-1L));
          coordSystemFragment.setRtcmParameter(rtcmCoordinateSystemParameter);
          coordSystemFragment.refreshViews();
        }
        break;

      default:
        break;
    }
  }

  // 屏幕旋转时调用此方法
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
      // The input view is hidden on every rotation. It is rebound to each page only in landscape;
      // in portrait each page receives null instead.
      inputViewCustom.setVisibility(View.GONE);

      if (AppUtils.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
        inputViewCustom = null;
      }

      for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
        CommonV4Fragment commonV4Fragment = fragmentAdapter.getItem(i);
        commonV4Fragment.bindInputView(inputViewCustom);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The callback is registered and coordinate checks are disabled before the views are built;
    // finish reverses both.
    super.onCreate(savedInstanceState);

    CoordSystemSetting.getInstance().setCallback(this);
    DeviceConnectionManager.getInstance().setCoordCheckDisabled(true);
    setContentView(R.layout.activity_project_create);

    // This title is replaced by the coordinate page's title when that page is the only one.
    setTitle(getString(R.string.title_project_details));

    initViews();
  }

  /// 用当前RTCM转换参数更新界面中的RTCM坐标系统
  public void onEventMainThread(ClearNetworkEvent event) {
    if (null == coordSystemFragment) {
      return;
    }

    // Refreshes the page's RTCM parameters from the live RTCM converter. For each of five groups
    // (source ellipsoid, target ellipsoid, seven-parameter datum, projection, grid) whose
    // use-from-RTCM flag is set, the valid flag and parameters are copied from the converter.
    // Groups with the flag clear keep their edited values.
    tagRtcmCoordinateSystemParameter rtcmCoordinateSystemParameter = coordSystemFragment.getRtcmParameter();
    tagRtcmCoordinateSystemParameter rtcmCoordinateSystemParameterInject = CoordSystemSetting.getInstance().getRtcmConvert().getRtcmCoordinateSystemParameter();
    if (rtcmCoordinateSystemParameter.getUseSrcEllipsoidRtcm()) {
      rtcmCoordinateSystemParameter.setSrcEllipsoidVaild(rtcmCoordinateSystemParameterInject.getSrcEllipsoidVaild());
      rtcmCoordinateSystemParameter.setSrcEllipsoidParam(rtcmCoordinateSystemParameterInject.getSrcEllipsoidParam());
    }

    if (rtcmCoordinateSystemParameter.getUseTargetEllipsoidRtcm()) {
      rtcmCoordinateSystemParameter.setTargetEllipsoidVaild(rtcmCoordinateSystemParameterInject.getTargetEllipsoidVaild());
      rtcmCoordinateSystemParameter.setTargetEllipsoidParam(rtcmCoordinateSystemParameterInject.getTargetEllipsoidParam());
    }

    if (rtcmCoordinateSystemParameter.getUseServenRtcm()) {
      rtcmCoordinateSystemParameter.setServenVaild(rtcmCoordinateSystemParameterInject.getServenVaild());
      rtcmCoordinateSystemParameter.setDatumParam(rtcmCoordinateSystemParameterInject.getDatumParam());
    }

    if (rtcmCoordinateSystemParameter.getUseProjectRtcm()) {
      rtcmCoordinateSystemParameter.setProjectVaild(rtcmCoordinateSystemParameterInject.getProjectVaild());
      rtcmCoordinateSystemParameter.setProjectParam(rtcmCoordinateSystemParameterInject.getProjectParam());
    }

    if (rtcmCoordinateSystemParameter.getUseGridRtcm()) {
      rtcmCoordinateSystemParameter.setGridVaild(rtcmCoordinateSystemParameterInject.getGridVaild());
      rtcmCoordinateSystemParameter.setGridParam(rtcmCoordinateSystemParameterInject.getGridParam());
    }

    // The updated parameters are set back on the page and the views redrawn, so the copied groups
    // show at once.
    coordSystemFragment.setRtcmParameter(rtcmCoordinateSystemParameter);
    coordSystemFragment.refreshViews();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Called repeatedly while swiping. Each call recomputes the type buttons from the current item
    // with the same rules as the type-change listener.
    ViewPager viewPager_Fragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
    CommonV4Fragment currentFragment = fragmentAdapter.getItem(viewPager_Fragment.getCurrentItem());

    setViewVisibility(R.id.button_Share, (currentFragment == coordSystemFragment && coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.button_Save_As, (currentFragment == coordSystemFragment && coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.button_Load, (currentFragment == coordSystemFragment && coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.button_Import, (currentFragment == coordSystemFragment && coordSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) ? View.VISIBLE : View.GONE);

    CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
    // The export button in the title is enabled only while the coordinate page is current.
    customActivityTitle.setRightButtonEnable(currentFragment == coordSystemFragment);
  }

  /**
   * Selection needs no work of its own, because button updates happen in onPageScrolled.
   */
  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /// 处理进度信息
  public void onEventMainThread(IndexValueEvent event) {
    // Passes the event index as the Progress value to handler code 4. For example, index 75 makes
    // the label read the wait text followed by 75%.
    Bundle bundle = new Bundle();
    bundle.putInt("Progress", event.getIndex());

    Message message = new Message();
    message.what = 4;
    message.setData(bundle);
    messageHandler.sendMessage(message);
  }

}
