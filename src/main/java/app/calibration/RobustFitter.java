/*
 * Estimates a station pose (x, y, z, rotation) with ddogleg's RANSAC and then narrows the caller's
 * observation list to the inliers. ObservationModel fills both roles RANSAC is given: generate
 * builds a candidate pose from a sample by 2D Procrustes alignment plus a mean height offset, and
 * distance scores an observation by how far its predicted point lands from its target.
 * ParamSetFactory lets RANSAC allocate and copy the four-value model arrays.
 */
package app.calibration;

import java.util.List;

import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.StatUtils;

public class RobustFitter {


    public RobustFitter() {
    }

    private org.ddogleg.fitting.modelset.DistanceFromModel createModel() {
        return new ObservationModel();
    }

    private org.ddogleg.fitting.modelset.ModelGenerator createSeed() {
        return new ObservationModel();
    }

    public double[] fit(List<StationObservation> obsList) {

        ParamSetFactory pf = new ParamSetFactory();
        // The fixed seed makes runs repeatable; the 500 iterations and the 0.01 fit threshold,
        // compared with ObservationModel.distance, decide which observations count as matches.
        org.ddogleg.fitting.modelset.ransac.Ransac irls = new org.ddogleg.fitting.modelset.ransac.Ransac<>(
                234234L,
                500,
                0.01,
                pf,              // paramSetFactory
                StationObservation.class   // observationType
        );

        // Each supplier call returns a new ObservationModel, so the generator and the distance
        // function are separate instances with their own params.
        irls.setModel(
                this::createSeed,
                this::createModel   // model supplier
        );

        // A false result from process is raised as a RuntimeException, so in that case callers get
        // no parameters.
        boolean s = irls.process(obsList);
        if (!s) {
            throw new RuntimeException("Robust fit failed!");
        }
        double[] p = (double[]) irls.getModelParameters();
        System.out.println("Found line   " + p);

        System.out.println("Match set size = " + irls.getMatchSet().size());

        List<StationObservation> matches = irls.getMatchSet();
        System.out.println("Inliers size = " + matches.size());
        for (int i = 0; i < matches.size(); i++) {
            System.out.println(matches.get(i));
        }
        // obsList is changed in place to hold only the match set, so the caller's outliers are
        // dropped from it.
        obsList.clear();
        obsList.addAll(matches);

        return p;
    }

    public class ParamSetFactory implements org.ddogleg.fitting.modelset.ModelManager<double[]> {
        @Override
        public void copyModel(double[] a, double[] b) {
            // Copies exactly four values, the x, y, z and rotation of one station model.
            System.arraycopy(a, 0, b, 0, 4);
        }

        @Override
        public double[] createModelInstance() {
            return new double[4];
        }
    }

    public class ObservationModel implements org.ddogleg.fitting.modelset.DistanceFromModel<double[], StationObservation>, org.ddogleg.fitting.modelset.ModelGenerator<double[], StationObservation> {
        // station parameters: x, y, z, rotation angle
        public double[] params = new double[4];

        @Override
        public Class<StationObservation> getPointType() {
            return StationObservation.class;
        }

        @Override
        public Class<double[]> getModelType() {
            return double[].class;
        }

        @Override
        public void distances(
                List<StationObservation> observations,
                double[] errors) {
            // The residual error of an observation is the distance between the predicted and the target position.
            for (int i = 0; i < observations.size(); i++) {
                final StationObservation p = observations.get(i);
                errors[i] = distance(p);
            }
        }

        /**
         * The predicted point comes from obs.value(params) and is compared with targetX, targetY
         * and targetZ as stored, with no prismHeight added.
         */
        @Override
        public double distance(StationObservation obs) {
            final double[] p = obs.value(params);
            double dx = p[0] - obs.targetX;
            double dy = p[1] - obs.targetY;
            double dz = p[2] - obs.targetZ;

            return Math.sqrt(dx * dx + dy * dy+dz*dz);
        }


        @Override
        public boolean generate(
                List<StationObservation> points, double[] seed) {

            // errors collects the height offset of each observation, targetZ + prismHeight - up,
            // and their mean becomes the model's z.
            double[] errors = new double[points.size()];

            double[][] sensorPoints = new double[points.size()][2];
            double[][] targetPoints = new double[points.size()][2];


            for (int i = 0; i < points.size(); i++) {
                StationObservation p = points.get(i);
                double x1 = p.east;
                double y1 = p.north;
                double z1 = p.up;
                double x2 = p.targetX;
                double y2 = p.targetY;
                double z2 = p.targetZ + p.prismHeight;
                errors[i] = z2 - z1;
                sensorPoints[i][0] = x1;
                sensorPoints[i][1] = y1;
                targetPoints[i][0] = x2;
                targetPoints[i][1] = y2;
            }

            double height = StatUtils.mean(errors);

            // Aligns the measured east/north points onto the target x/y; m[0] is read as a 2x2
            // rotation and m[1] as a 2x1 translation.
            RealMatrix[] m = PointAligner.procrustes(sensorPoints, targetPoints);

            RealMatrix r = m[0];
            RealMatrix t = m[1];
            double x = t.getEntry(0, 0);
            double y = t.getEntry(1, 0);
            // The angle comes from the first column of r and is shifted into [0, 2π); for example
            // atan2(-1, 0) = -π/2 becomes 3π/2.
            double angle = Math.atan2(r.getEntry(1, 0), r.getEntry(0, 0));
            if (angle < 0) {
                angle += 2 * Math.PI;
            }

            double[] est = new double[]{x, y, height, angle};

            System.arraycopy(est, 0, seed, 0, 4);
            // Copying into params as well lets distance use the newly generated candidate without
            // a setModel call.
            System.arraycopy(est, 0, params, 0, 4);

            return true; // always succeeds
        }

        @Override
        public void setModel(double[] p) {
            // Stores the given array itself, not a copy, so later writes to p show up in distance.
            params = p;
        }

        @Override
        public int getMinimumPoints() {
            // Two correspondences are the smallest sample that generate is asked to fit.
            return 2;
        }
    }


    public static List<StationObservation> loadObservations() {
        return null;
    }

    public static void main(String[] args) {

    }
}
