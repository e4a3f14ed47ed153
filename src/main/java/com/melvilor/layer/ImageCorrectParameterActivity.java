/*
 * Collects image control points, each pairing an image pixel position with a local east/north
 * coordinate, and fits the image layer's world-file parameters to them. Adding and editing open
 * ImageControlPointActivity for a result. Each returned point is parsed from its string form and
 * is then appended to the list or replaces an entry in it, and the PointInfoAdapter displays that
 * list. On OK the layer's current world file is parsed. One point shifts only the origin, while
 * two or more fit a uniform scale, a rotation and an origin by centroid least squares, and the
 * world file is returned as a string with result code 998.
 */
package com.melvilor.layer;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.PointInfoAdapter;
import com.melvilor.layer.image.ImageWorldFile;
import com.melvilor.setting.correct.ControlPoint;

import java.util.ArrayList;

public class ImageCorrectParameterActivity  extends CommonGridBaseActivity 
{
    // 地图控制点
    private ArrayList<PointRecord> controlPoints = new ArrayList<PointRecord>();

    @Override
    protected void initViews() {
        loading = true;
        setTitle(getString(R.string.string_network_map_correct));
        
        setTextValue(R.id.button_OK, getString(R.string.button_calculate));

        try {
            if (null == adapter) {
                // The adapter is only created when none exists yet, so a repeated initViews keeps
                // the existing adapter.
                adapter = new PointInfoAdapter(this, this, this.controlPoints);
            }

            loading = false;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        listView.setAdapter(adapter);
    }

    @Override
    protected void onAddItem() {
        Intent intent = new Intent();
        intent.setClass(this, ImageControlPointActivity.class);
        // The layer index is passed on unchanged and is -1 when this screen was started without
        // one.
        intent.putExtra("LayerObjectIndex", getIntent().getIntExtra("LayerObjectIndex", -1));
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    protected void deleteItem(int nIndex) {
        this.controlPoints.remove(nIndex);
    }

    @Override
    protected void deleteItems(ArrayList<Integer> positions) {
        // Removing from the end of positions means that, when the positions are ascending, each
        // removal leaves the indices still to be removed unshifted; removing 1 and then 3 in
        // forward order would delete what was originally item 4.
        for (int i = positions.size() - 1; i >= 0; i--) {
            this.controlPoints.remove(positions.get(i).intValue());
        }
    }

    @Override
    protected void onEditItem(int nIndex) {
        if (nIndex < 0) {
            return;
        }

        PointRecord controlPoint = (PointRecord) adapter.getItem(nIndex);

        Intent intent = new Intent();
        // The position is sent along so that the edited point coming back can replace the same
        // list slot.
        intent.putExtra("Position", nIndex);
        intent.putExtra("LayerObjectIndex", getIntent().getIntExtra("LayerObjectIndex", -1));
        intent.putExtra("MapControlPoint", controlPoint.toString());
        intent.setClass(this, ImageControlPointActivity.class);
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onPrepareData() {

    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onClearData() {

    }

    protected void onUpdateView() {

    }

    @Override
    protected void onOkClick() {
        // Nothing can be fitted without at least one control point.
        if (controlPoints.size() <= 0) {
            showToast(R.string.string_prompt_control_point_empty);
            return;
        }

        int nLayerIndex = getIntent().getIntExtra("LayerObjectIndex", -1);

        AbstractLayer layerObject = LayerManager.getInstance().getLayer(nLayerIndex);
        ImageWorldFile imageWorldFile = new ImageWorldFile();

        // If the index does not resolve to a layer, the world file keeps its default field values.
        if (null != layerObject) {
            imageWorldFile.parse(layerObject.serialize());
        }

        // With a single point, the layer's existing scale and rotation are kept and only the
        // origin is solved.
        if (controlPoints.size() == 1) {
            PointRecord controlPoint = controlPoints.get(0);

            // This is the pixel offset from the image centre scaled to map units; for example,
            // column 1000, kind 400 and cellWidth 0.5 give (500 - 400) * 0.5 = 50.
            double gridX = (imageWorldFile.column / 2.0 - controlPoint.kind) * imageWorldFile.cellWidth;
            double gridY = (imageWorldFile.row / 2.0 - controlPoint.count) * imageWorldFile.cellHeight;
            // The world file stores rotation in degrees, and the trigonometry needs radians.
            double aoa = imageWorldFile.rotation * Math.PI / 180.0;
            double N = 0.0 + (gridX * Math.cos(aoa) + gridY * Math.sin(aoa));
            double E = 0.0 - (-gridX * Math.sin(aoa) + gridY * Math.cos(aoa));
            // The origin is the control coordinate minus the rotated centre offset, so applying
            // that offset from the origin lands back on the control point.
            imageWorldFile.originX = controlPoint.east - N;
            imageWorldFile.originY = controlPoint.north - E;

        } else {
            // 求解重心
            double xc = 0.0;
            double yc = 0.0;
            double Ec = 0.0;
            double Nc = 0.0;
            for (int i = 0; i < controlPoints.size(); i++) {
                PointRecord controlPoint = controlPoints.get(i);

                // These pixel axes are used only for centroid reduction and the least-squares sums
                // below.
                double x = imageWorldFile.column - controlPoint.kind;
                double y = controlPoint.count;

                // Dividing each term by the point count as it is added accumulates the means
                // directly.
                xc += x / controlPoints.size();
                yc += y / controlPoints.size();
                Ec += controlPoint.east / controlPoints.size();
                Nc += controlPoint.north / controlPoints.size();
            }

            // 求解去重心坐标
            ArrayList<ControlPoint> controlPointXYs = new ArrayList<ControlPoint>();
            for (int i = 0; i < controlPoints.size(); i++) {
                PointRecord controlPoint = controlPoints.get(i);

                double x = imageWorldFile.column - controlPoint.kind;
                double y = controlPoint.count;

                ControlPoint point = new ControlPoint();
                point.sourceX = x - xc;
                point.sourceY = y - yc;
                point.targetX = controlPoint.east - Ec;
                point.targetY = controlPoint.north - Nc;

                controlPointXYs.add(point);
            }

            // These are the cross sums between reduced source and target coordinates, and Sxo +
            // Syo is the total squared spread of the source points.
            double Sxx = 0.0;
            double Sxy = 0.0;
            double Syx = 0.0;
            double Syy = 0.0;
            double Sxo = 0.0;
            double Syo = 0.0;
            for (int i = 0; i < controlPoints.size(); i++) {
                ControlPoint point = controlPointXYs.get(i);
                Sxx += point.sourceX * point.targetX;
                Syy += point.sourceY * point.targetY;
                Syx += point.sourceY * point.targetX;
                Sxy += point.sourceX * point.targetY;
                Sxo += point.sourceX * point.sourceX;
                Syo += point.sourceY * point.sourceY;
            }

            double tan1 = (Sxo + Syo);

            // The least-squares rotation is the angle of the vector (Sxx + Syy, Sxy - Syx). If
            // every target is its source turned by 90 degrees (tX = -sY, tY = sX), Sxx + Syy is 0
            // and Sxy - Syx is the source spread, which gives atan2(spread, 0) = 90 degrees and a
            // scale of 1.
            double a0 = Math.atan2((Sxy - Syx), (Sxx + Syy));
            // The scale is the length of that vector divided by the source spread. When all points
            // share one pixel the spread is about zero, and the scale falls back to 1.0 to avoid
            // dividing by it.
            double sc = Math.abs(tan1) > 0.000001 ? Math.sqrt((Sxy - Syx) * (Sxy - Syx) + (Sxx + Syy) * (Sxx + Syy)) / tan1 : 1.0;

            // A single fitted scale gives square cells.
            imageWorldFile.cellWidth = sc;
            imageWorldFile.cellHeight = sc;
            imageWorldFile.rotation = a0 * 180.0 / Math.PI;

            // 求解坐标原点
            double eastingO = 0.0;
            double northingO = 0.0;
            for (int i = 0; i < controlPoints.size(); i++) {
                PointRecord controlPoint = controlPoints.get(i);
                double gridX = (imageWorldFile.column / 2.0 - controlPoint.kind) * imageWorldFile.cellWidth;
                double gridY = (imageWorldFile.row / 2.0 - controlPoint.count) * imageWorldFile.cellHeight;
                double aoa = imageWorldFile.rotation * Math.PI / 180.0;
                double N = 0.0 + (gridX * Math.cos(aoa) + gridY * Math.sin(aoa));
                double E = 0.0 - (-gridX * Math.sin(aoa) + gridY * Math.cos(aoa));

                eastingO += (controlPoint.east - N) / controlPoints.size();
                northingO += (controlPoint.north - E) / controlPoints.size();
            }

            imageWorldFile.originX = eastingO;
            imageWorldFile.originY = northingO;
        }

        Intent intent = new Intent();
        intent.putExtra("ImageTiffConfig", imageWorldFile.toString());

        // Result code 998 is the success value that onActivityResult in these screens compares
        // against.
        setResult(998, intent);

        finish();
    }

    @Override
    public void finish()
    {
        // When isShowTitleBar() returns true (it left the selection mode), this screen stays open.
        if (isShowTitleBar())
        {
            return;
        }

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 998 result for a request made with the OK button id is passed straight through to this
        // screen's own caller.
        if (requestCode == R.id.button_OK) {
            if (998 == resultCode) {
                Intent intent = new Intent();
                intent.putExtra("ImageTiffConfig", data.getStringExtra("ImageTiffConfig"));
                
                setResult(998, intent);
                
                this.finish();
            }
        } else   if (998 == resultCode && null != data) {
            if (requestCode == R.id.button_Add) {
                data.getIntExtra("Position", -1);
                String strMapControlPoint = data.getStringExtra("MapControlPoint");

                // The returned point is rebuilt from the string form it was sent back in.
                PointRecord controlPoint = new PointRecord();
                controlPoint.parse(strMapControlPoint);

                controlPoints.add(controlPoint);

                adapter.notifyChanged();

            } else if (requestCode == R.id.button_Edit) {
                // The position is the one this screen sent out in onEditItem, echoed back by the
                // edit screen.
                int position = data.getIntExtra("Position", -1);
                String strMapControlPoint = data.getStringExtra("MapControlPoint");

                PointRecord controlPoint = new PointRecord();
                controlPoint.parse(strMapControlPoint);

                controlPoints.set(position, controlPoint);

                adapter.notifyChanged();
            }
        }
    }

    public void onListEmpty() {

    }

    @Override
    public void onItemLongClick(int nPos) {

    }

    @Override
    public void onItemClick(int nPos) {
        // In selection mode a tap toggles the item's selection instead of opening the editor.
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(nPos);
        } else {
            onEditItem(nPos);
        }
    }
}
