/*
 * Collects station observations, estimates a station origin plus a clock-bias term from them, and
 * reports residual statistics. After observations are added with addObservation, solve picks one
 * of two routes. It uses a JacobianFitModel fit started from CalibrationBase.initialGuess when
 * every observation has a nonzero slope distance, and otherwise a GeometryResiduals fit seeded
 * with averaged target coordinates. Both routes store an n-by-6 residual matrix in the matrix
 * field, which toSamples turns into per-observation records, so toSamples returns data only after
 * solve.
 */
package com.belretec.solver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calibration.CalibrationBase;
import app.calibration.FitSettings;
import app.calibration.JacobianFitModel;
import app.calibration.StationObservation;

public class PositionSolver {

    /**
     * Holds the result of solve: the first four fitted parameters and the six RMS values of the
     * residual columns. The two angle columns are converted to degrees and stored in heading and
     * tilt.
     */
    public class Result2 {
        public double originX;
        public double originY;
        public double originZ;
        public double clockBias;

        public double stdX;
        public double stdY;
        public double stdZ;

        public double heading; // deg
        public double tilt;    // deg
        public double rmsError;
    }
    /**
     * Holds the per-observation residual rows from the last solve call; it is null until solve
     * runs.
     */
    public double[][] matrix;

    public FitSettings solver;
    public PositionSolver(){
        // The defaults are adjusted so the coordinate weights (0.1 each) are a tenth of the angle
        // and distance weights; setSolver replaces the whole settings object.
        solver = FitSettings.createDefault();
        // 设置权重
        solver.setAngleWeights(1.0, 1.0);    // 角度权重
        solver.setDistanceWeights(1.0, 1.0);    // 距离权重
        solver.setCoordinateWeights(0.1, 0.1, 0.1); // 坐标权重


    }
    /**
     * Represents one row of matrix, with the two angle columns in degrees.
     */
    public class Sample {
        public double positionX;
        public double positionY;
        public double positionZ;
        public double azimuth;
        public double elevation;
        public double residual;
    }

    /**
     * Raw input for addObservation: latitude and longitude are in degrees, and weight is passed on
     * as the prism height.
     */
    public static class Input {
        public double latitude;
        public double longitude;
        public double altitude;

        public double offsetX;
        public double offsetY;
        public double offsetZ;
        public double weight;
    }

    public List<StationObservation> observations =new ArrayList<>();

    public void addObservation(Input input){
        StationObservation station=new StationObservation(
                Math.toRadians(input.latitude),
                Math.toRadians(input.longitude),
                input.altitude);
        station.setTarget(input.offsetX,input.offsetY,input.offsetZ);
        double prismHeight = input.weight;
        station.setPrismHeight(prismHeight);
        // Indices are 1-based, so the first observation gets 1.
        int index = observations.size() + 1;
        station.setIndex(index);
        observations.add(station);
    }

    // 所有站点都有斜距时使用测距模型，否则使用测角模型
    public Result2 solve(){
        double[] template=new double[]{0.0,0.0,0.0,0.0};
        Map<Integer, Double >bearingAngles=new HashMap<>();
        Map<Integer, Double >baseLineMeasurement=new HashMap<>();
        Map<Integer ,Double>slopes=new HashMap<>();
        // Starts true and turns false if any slope distance equals 0, so an empty list counts as
        // having distances.
        boolean hasDistance=true;
        int size = this.observations.size();
        double [][]data=new double[size][3];
        for (int index = 0; index < this.observations.size(); index++) {
            if(this.observations.get(index).slopeDistance==0){
                hasDistance=false;
            }
            // The template is the mean target position, with prism height added to Z; X values 10
            // and 20 give 15. template[3] stays 0.
            template[0] += this.observations.get(index).targetX;
            template[1] += this.observations.get(index).targetY;
            template[2] += (this.observations.get(index).targetZ + this.observations.get(index).prismHeight);
            data[index][0] = this.observations.get(index).targetX;
            data[index][1] = this.observations.get(index).targetY;
            data[index][2] = this.observations.get(index).targetZ + this.observations.get(index).prismHeight;
            bearingAngles.put(index, this.observations.get(index).horizontalAngle);
            // Vertical angles go into baseLineMeasurement, which is passed as the verticalAngles
            // argument.
            baseLineMeasurement.put(index, this.observations.get(index).verticalAngle);
            // Only nonzero slope distances are stored, so slopes can have fewer entries than
            // observations.
            if (this.observations.get(index).slopeDistance != 0) {
                slopes.put(index, this.observations.get(index).slopeDistance);
            }
        }
        // With no observations these divisions give 0/0, so the template becomes NaN.
        template[0] /= observations.size();
        template[1] /= observations.size();
        template[2] /= observations.size();
        if(hasDistance){
            // Results are read from dArray after JacobianFitModel is built, and computeRms fills
            // matrix with one row per observation.
            double[] dArray = CalibrationBase.initialGuess(this.observations);
            CalibrationBase test=new JacobianFitModel(this.observations,dArray,solver);
            this.matrix = new double[observations.size()][6];
            double[] fields = test.computeRms(this.observations, dArray, this.matrix);
            Result2 result2 = new Result2();
            result2.originX = dArray[0];
            result2.originY = dArray[1];
            result2.originZ = dArray[2];
            result2.clockBias = dArray[3];
            result2.stdX = fields[0];
            result2.stdY = fields[1];
            result2.stdZ = fields[2];
            result2.heading = Math.toDegrees(fields[3]);
            result2.tilt = Math.toDegrees(fields[4]);
            result2.rmsError = fields[5];
            return  result2;
        }else{
            // This route handles observations without distance: the parameters come from the
            // inherited solve, and computeResiduals fills matrix in place and returns the RMS
            // values.
            GeometryResiduals geometryResiduals=new GeometryResiduals(
                    template,
                    bearingAngles,
                    baseLineMeasurement,
                    slopes,
                    data);
            Result2 result2 = new Result2();
            double[] initial= geometryResiduals.solve();
            this.matrix = new double[data.length][6];
            double[] fields = geometryResiduals.computeResiduals(
                    bearingAngles,
                    baseLineMeasurement,
                    slopes,
                    data,
                    initial,
                    this.matrix
            );
            result2.originX = initial[0];
            result2.originY = initial[1];
            result2.originZ = initial[2];
            result2.clockBias = initial[3];
            result2.stdX = fields[0];
            result2.stdY = fields[1];
            result2.stdZ = fields[2];
            result2.heading = Math.toDegrees(fields[3]);
            result2.tilt = Math.toDegrees(fields[4]);
            result2.rmsError = fields[5];

            return result2;
        }
    }

    public ArrayList<Sample> toSamples() {
        ArrayList<Sample> samplesList = new ArrayList<>();
        // Returns an empty list before the first solve.
        if(this.matrix==null) return samplesList;
        for (int i = 0; i < this.matrix.length; i++) {
            Sample sample = new Sample();
            sample.positionX = this.matrix[i][0];
            sample.positionY = this.matrix[i][1];
            sample.positionZ = this.matrix[i][2];
            sample.azimuth = Math.toDegrees(this.matrix[i][3]);
            sample.elevation = Math.toDegrees(this.matrix[i][4]);
            sample.residual = this.matrix[i][5];
            samplesList.add(sample);
        }
        return samplesList;
    }
    /**
     * Only the JacobianFitModel route uses these settings.
     */
    public void setSolver(FitSettings solver) {
        this.solver = solver;
    }
}
