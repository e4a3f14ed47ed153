/*
 * Runs one position solve for the activity's current image from a float array of pixel data. It
 * splits the LibISCore result into sentences ending in '*' and keeps the last $POSIM and $VERTEX
 * ones. When $POSIM has more than 8 fields, fields 1 to 3 are converted to N, E, H. These go to
 * the image view with the vertex pairs, and then code -1 is sent so the activity redraws. The
 * activity's computing flag is true while run works.
 */
package com.melvilor.survey.photo;

import android.graphics.Point;

import com.fmi.theia.LibISCore;
import com.singular.survey.R;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemController;

import java.util.ArrayList;

class PositionComputeTask implements Runnable {

    final float[] pointData;

    final CameraTaskPointSaveActivity activity;

    PositionComputeTask(CameraTaskPointSaveActivity act, float[] data) {
        activity = act;
        pointData = data;
    }

    @Override
    public void run() {
        activity.computing = true;

        String positionText = LibISCore.getInstance().positionCompute(pointData, activity.photoTask.imageName);

        // Split the result into '*'-terminated sentences and keep the $POSIM and $VERTEX ones
        String posimText = "";
        String vertexText = "";
        // For example, "$POSIM,a*xx$VERTEX,b*" gives "$POSIM,a", then skips "xx" up to the next
        // '$' and gives "$VERTEX,b". The loop stops when no '*' is left or when '*' is the first
        // character.
        while (positionText.indexOf('*') > 0) {
            String itemString = positionText.substring(0, positionText.indexOf('*'));
            if (itemString.indexOf("$POSIM") == 0) {
                posimText = itemString;
            } else if (itemString.indexOf("$VERTEX") == 0) {
                vertexText = itemString;
            }

            positionText = positionText.substring(positionText.indexOf('*') + 1);
            if (positionText.indexOf("$") > 0) {
                positionText = positionText.substring(positionText.indexOf('$'));
            }
        }

        DelimitedRecord record = new DelimitedRecord();
        int recordCount = record.split(posimText, ",");
        // A $POSIM sentence with 8 or fewer fields leaves the view unchanged and sends no message.
        if (recordCount > 8) {
            tagNEhCoord nehCoord = CoordSystemController.getInstance().toNeh(record.getDouble(1), record.getDouble(2), record.getDouble(3));

            DrawImageSurveyView imageView = (DrawImageSurveyView) activity.findViewById(R.id.imageView_PhotoImage);
            ArrayList<Point> vertexCoordinates = new ArrayList<Point>();

            recordCount = record.split(vertexText, ",");
            // Vertex fields from index 2 on are read as x,y pairs, and an odd trailing field is
            // ignored.
            for (int recordIndex = 2; recordIndex < recordCount - 1; recordIndex += 2) {
                vertexCoordinates.add(new Point((int) record.getDouble(recordIndex), (int) record.getDouble(recordIndex + 1)));
            }
            // While the activity holds a record, the converted coordinate is left out of the draw
            // data.
            if (activity.cameraRecord != null) {
                imageView.setDrawData(pointData, vertexCoordinates, null);
            } else {
                imageView.setDrawData(pointData, vertexCoordinates, nehCoord);
            }

            activity.handler.sendEmptyMessage(-1);
        }

        activity.computing = false;
    }
}
