/*
 * Shows a read-only plot of points passed in the starting intent and closes when OK is pressed.
 * onCreate sets the layout, then loadPreviewPoints builds the point list and hands it to the
 * drawing view.
 */
package com.melvilor.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.setting.correct.DrawCoordinatePointView;

import java.util.ArrayList;

import app.cad.element.PointEntity;

public class CoordinatePreviewActivity extends CommonBaseActivity {

    /**
     * A main point comes first, taken from PointName and its NEh extras only when the name is
     * non-empty. Then EntityPoint1 to EntityPointN, with N from EntityPointCount, are each read by
     * PointEntity.parse, and any that fail to parse are skipped. With EntityPointCount 0, only the
     * main point, if there is one, is drawn.
     */
    protected void loadPreviewPoints() {
        DrawCoordinatePointView drawCoordinatePointView = (DrawCoordinatePointView) findViewById(R.id.drawCoordinatePointView);

        ArrayList<PointEntity> pointList = new ArrayList<>();

        PointEntity mainPoint = new PointEntity();
        mainPoint.pointName = getIntent().getStringExtra("PointName");
        if (mainPoint.pointName != null && !mainPoint.pointName.isEmpty()) {
            mainPoint.x = getIntent().getDoubleExtra("PointNorth", 0.0);
            mainPoint.y = getIntent().getDoubleExtra("PointEast", 0.0);
            mainPoint.z = getIntent().getDoubleExtra("PointHeight", 0.0);

            pointList.add(mainPoint);
        }

        int pointCount = getIntent().getIntExtra("EntityPointCount", 0);
        for (int i = 0; i < pointCount; ++i) {
            PointEntity pointEntity = new PointEntity();
            Intent intent = getIntent();
            if (pointEntity.parse(intent.getStringExtra(StringUtils.format2("EntityPoint%d", (i + 1))))) {
                pointList.add(pointEntity);
            }
        }

        drawCoordinatePointView.setDataList(pointList);

        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinate_preview);

        loadPreviewPoints();
    }
}
