/*
 * Aims the total station at a horizontal and vertical angle, either typed in or computed from a
 * chosen point. Rotate converts the display angles back to instrument angles and hands them to the
 * waiting layout, which issues the positioning command. finish is refused while that layout is
 * visible. A point picked in the library returns through onActivityResult, which fills both fields
 * relative to the station held in TpsOrientationSetup. AngleEvents keep the live readout current,
 * adding the same azimuth offset that Rotate removes.
 */
package com.melvilor.device.tps.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.record.PointRecord;

import app.survey.model.HorizontalDirection;
import app.survey.model.VerticalAngleMode;
import app.device.control.AngleEvent;

public class TpsAutoRotatePositionActivity  extends CommonEventBaseActivity {

    /**
     * Runs after every inflation, both from onCreate and on configuration change. The hints show a
     * zero vertical angle in horizontal mode and the caller's HorizontalAngle extra.
     */
    private void initLayout() {
        CustomAngleEditTextLayout editTextV = (CustomAngleEditTextLayout) findViewById(R.id.editText_VerticalAngle);
        AngleFormat2 angleFormat2 = ProjectManager.getInstance().getAngleFormat();

        if (SoftwareSettings.getInstance().getVerticalDisplayAngleMode() == VerticalAngleMode.TYPE_HORIZONTAL) {
            editTextV.setHint(angleFormat2.formatWithDecimals(0.0, AngleFormat2.HEMISPHERE_NONE, 2));
        }

        CustomAngleEditTextLayout editTextH = (CustomAngleEditTextLayout) findViewById(R.id.editText_HorizontalAngle);
        editTextH.setHint(angleFormat2.formatWithDecimals(getIntent().getDoubleExtra("HorizontalAngle", 0.0), AngleFormat2.HEMISPHERE_NONE, 2));

        CustomLabelLayout labelLayout = (CustomLabelLayout) findViewById(R.id.labelLayout_Azimuth);
        labelLayout.setRightBackground(R.drawable.icon_list_select);
        labelLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(TpsAutoRotatePositionActivity.this, PointLibraryActivityV2.class);
                // The view id serves as the request code that onActivityResult matches on.
                startActivityForResult(intent, R.id.linearLayout_GnssPoint);
            }
        });

        bindClickListener(R.id.imageButton_Rotate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double verticalAnagle = getAngleValue(R.id.editText_VerticalAngle);

                // In vertical display mode, an entry within 1e-8 of zero is read as 90.
                if (Math.abs(verticalAnagle) < 0.00000001 && SoftwareSettings.getInstance().getVerticalDisplayAngleMode() == VerticalAngleMode.TYPE_VERTICAL) {
                    verticalAnagle = 90.0;
                }

                // Subtracting the offset undoes what onEventMainThread adds to readings. For
                // example, a target of 10 with offset 30 gives -20 before normalizeAngle360.
                double horizontalAnagle = GeoMath.normalizeAngle360(getAngleValue(R.id.editText_HorizontalAngle) - TpsOrientationSetup.getInstance().getAzimuthOffset());

                // The vertical value passes through the display mode's toDisplayAngle. With
                // swapped sides it is mirrored, so 85 becomes 275.
                verticalAnagle = SoftwareSettings.getInstance().getVerticalDisplayAngleMode().toDisplayAngle(verticalAnagle);
                if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                    verticalAnagle = 360.0 - verticalAnagle;
                }

                CustomAutoTpsWaittingLayout autoTpsWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);

                if (autoTpsWaittingLayout != null) {
                    autoTpsWaittingLayout.startPositionCommand(horizontalAnagle, verticalAnagle, false);
                }
            }
        });
    }

    @Override
    public void finish() {
        // While the waiting layout is visible, finish calls and back presses do nothing, so the
        // screen cannot close mid-rotation.
        View autoTpsWaittingLayoutAll = findViewById(R.id.autoTpsSurveyWaittingLayout);
        if (autoTpsWaittingLayoutAll != null && autoTpsWaittingLayoutAll.getVisibility() == View.VISIBLE)
        {
            return;
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null == data) {
            return;
        }

        // Only result code 998 is used. An ObjectID of 0 or more names a library point; -1 means
        // coordinates entered in the picker came back as extras.
        if (resultCode == 998) {
            if (data != null) {
                if (requestCode == R.id.linearLayout_GnssPoint) {
                    long lPointIndex = data.getLongExtra("ObjectID", -1);
                    tagNEhCoord pCoord1 = null;

                    if (lPointIndex >= 0) {
                        // 返回库点
                        PointRecord point = ProjectDatabase.getInstance().getPointById(lPointIndex);

                        if (null == point) {
                            return;
                        }

                        pCoord1 = point.getNeCoord();

                    } else {
                        // 返回输入坐标
                        pCoord1 = new tagNEhCoord();
                        pCoord1.setNorth(data.getDoubleExtra("PointNorth", 0.0));
                        pCoord1.setEast(data.getDoubleExtra("PointEast", 0.0));
                        pCoord1.setHeight(data.getDoubleExtra("PointHeight", 0.0));
                    }

                    tagNEhCoord pStationCoord = TpsOrientationSetup.getInstance().getStationCoord();
                    // Without a station coordinate, a new tagNEhCoord serves as the origin.
                    if (null == pStationCoord) {
                        pStationCoord = new tagNEhCoord();
                    }

                    // 计算方位角
                    double dAzimuth = GeoMath.azimuth(pStationCoord.getNorth(), pStationCoord.getEast(), pCoord1.getNorth(), pCoord1.getEast());
                    setAngleValue(R.id.editText_HorizontalAngle, dAzimuth);

                    // 计算竖直角
                    double pDistance = GeoMath.distance2d(pStationCoord.getNorth(), pStationCoord.getEast(), pCoord1.getNorth(), pCoord1.getEast());
                    // The height difference is measured from the instrument axis: target height
                    // minus (station height plus instrument height). atan2(distance, dh) gives the
                    // angle from straight up. A target 100 m away at equal height yields 90; one
                    // 100 m away and 100 m up yields 45.
                    double dValueH = (pCoord1.getHeight() - (pStationCoord.getHeight() + TpsOrientationSetup.getInstance().instrumentHeight));
                    double dVAnagle = Math.atan2(pDistance, dValueH) * 180.0 / Math.PI;

                    dVAnagle = SoftwareSettings.getInstance().getVerticalDisplayAngleMode().toDisplayAngle(dVAnagle);

                    setAngleValue(R.id.editText_VerticalAngle, dVAnagle);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is rebuilt from scratch, so angles already entered are not carried over.
        setContentView(R.layout.activity_tps_auto_rotate_position);

        initLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tps_auto_rotate_position);

        initLayout();
    }

    /**
     * 根据仪器返回的角度刷新显示
     *
     * @param event ---事件
     */
    public void onEventMainThread(AngleEvent event) {
        if (event == null) {
            return;
        }

        double dAngleV = event.getVerticalAngle();
        // The horizontal reading gets the azimuth offset, then is mirrored by the direction mode
        // and given its suffix. The vertical reading is converted by the display mode, with a side
        // label taken from the raw angle.
        double dAngleH = GeoMath.normalizeAngle360(event.getHorizontalAngle() + TpsOrientationSetup.getInstance().getAzimuthOffset());
        VerticalAngleMode verticalAngleMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
        HorizontalDirection horizontalDirec1TionMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
        AngleFormat2 angleFormat2 = ProjectManager.getInstance().getAngleFormat();

        TextView textView;
        textView = (TextView) findViewById(R.id.textView_VA);
        textView.setText(angleFormat2.formatWithMode(verticalAngleMode.toDisplayAngle(dAngleV), AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalAngleMode.getSideLabel(dAngleV));

        textView = (TextView) findViewById(R.id.textView_HA);
        textView.setText(angleFormat2.formatWithMode(horizontalDirec1TionMode.mirrorAngle(dAngleH), AngleFormat2.HEMISPHERE_PAD_DEGREES) + horizontalDirec1TionMode.getSuffix());
    }
}
