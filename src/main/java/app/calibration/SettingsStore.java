/*
 * Tests station setup from polar observations (horizontal angle, vertical angle, slope distance)
 * on synthetic and measured data. buildStations derives observations from a known station pose,
 * shifts some targets and shuffles the target rows, and returns which observation should pair with
 * which row. runExperiment passes each case to runSimulation, which feeds a StationSetup, and
 * compares its matches using sameMatching; mismatches are saved through saveData in the format
 * loadData reads. runFieldTests parses measured angles with readTabFile and runs several Estimator
 * models on them. All state is static: solverListener sets restartRequested, which runSimulation
 * clears while counting failedRuns.
 */
package app.calibration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every member is static, so the flags and counters below are shared by all runs in the same JVM
 * and keep their values from one call of runExperiment or runSimulation to the next.
 */
public class SettingsStore {

    /**
     * Directory that runExperiment writes failing cases to. The file name is appended without a
     * separator, so the value must end with one; runExperiment creates the directory with mkdirs
     * when it does not exist.
     */
    public static String outputDir = "D:\\temp\\";
    /**
     * Counts restarts handled by runSimulation. It is only ever incremented, so it accumulates
     * over all calls, and runExperiment reports (totalRuns - failedRuns) / totalRuns as the
     * first-attempt success rate.
     */
    public static int failedRuns = 0;
    /**
     * Set by solverListener.onRebuild and cleared by runSimulation at the start of its next loop
     * step, where it triggers the restart handling.
     */
    public static boolean restartRequested = false;
    /**
     * When true, simulateStations rejects a horizontal angle within 2 degrees of one already
     * drawn; runExperiment turns it off before its rounds.
     */
    public static boolean avoidDuplicateAngles = true;
    /**
     * Listener that runSimulation attaches to every StationSetup it creates. Of its callbacks,
     * only onRebuild changes any field, by setting restartRequested.
     */
    public static StationSetup.StationListener solverListener = new StationSetup.StationListener() {
        @Override
        public void onStatus(int phase) {
        }

        @Override
        public void onScanPlan(java.util.List<StationObservation> samples) {
            for (int i = 0; i < samples.size(); i++) {
                StationObservation station = samples.get(i);
                int index = station.index;
                double depth = station.horizontalAngle;
                double pitch = station.verticalAngle;
                double stopCue = station.slopeDistance;
                double identityState = station.targetX;
                double passId = station.targetY;
                double laneLabel = station.targetZ;

            }
        }

        @Override
        public void onObservationRejected(StationObservation observation) {

        }

        @Override
        public void onSimilarStructure(java.util.List<org.apache.commons.math3.util.Pair<java.util.List<Integer>, java.util.List<Integer>>> pairs) {
        }

        @Override
        public void onRebuild(int reason) {
            // picked up by runSimulation, which restarts the station setup
            restartRequested = true;
        }

        @Override
        public void onTargetSearchFailed(int idx, int step, double swing) {
        }

        @Override
        public void onMatched(int observationIndex, int lockId) {

        }

        @Override
        public void onMismatch(int observationIndex, int lockId, double bearing) {

        }

        @Override
        public void onPoseUpdated(double[] pose) {

        }
    };

    /**
     * Converts a DDD.MMSS angle string to decimal degrees: the integer part is degrees, the first
     * two fraction digits are minutes and the next two are seconds. For example "120.1530" gives
     * 120 + 15/60 + 30/3600 = 120.258333. The text needs a dot, or halves[1] throws. It also needs
     * at least three fraction digits, because two leave an empty seconds string that parseDouble
     * rejects.
     */
    public static double parseDecimalDms(String text) {
        // The dot is escaped because split takes a regular expression, where a bare dot would
        // match every character.
        String[] halves  = text.split("\\.");
        String majorPart  = halves [0];

        String minorPart  = halves [1];
        String minutePart = minorPart.substring(0, 2);
        // Digits after the first four are the decimal fraction of the seconds, so "12.304512" gives
        // 45.12 seconds.
        String secondPart = minorPart.length() > 4 ? minorPart.substring(2, 4) + "." + minorPart.substring(4) : minorPart.substring(2);

        double major  = Double.parseDouble(majorPart);
        double minute = Double.parseDouble(minutePart) / 60.0;
        double second = Double.parseDouble(secondPart) / 3600.0;
        return major + minute + second;
    }

    /**
     * Sorts the entries by ascending key and returns them in a new LinkedHashMap. It also clears
     * source and refills it in sorted order, so a caller that keeps using source sees the same
     * order, provided source keeps insertion order as a LinkedHashMap does. source must therefore
     * be modifiable.
     */
    public static Map<Integer, Integer> sortByKey(Map<Integer, Integer> source) {
        java.util.List<Map.Entry<Integer, Integer>> entryList  = new ArrayList<Map.Entry<Integer, Integer>>(source.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> first, Map.Entry<Integer, Integer> second) {
                return first.getKey() - second.getKey();
            }
        });

        Map<Integer, Integer> sorted = new LinkedHashMap<Integer, Integer>();
        for (Map.Entry<Integer, Integer> entry : entryList) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        // This in-place rewrite is what lets printMatching sort the caller's maps without using
        // the return value.
        source.clear();
        source.putAll(sorted);
        return sorted;
    }

    /**
     * Returns true only when the success maps of expected and actual hold exactly the same
     * key-value pairs and every pair in actual's miss map also appears in expected's miss map.
     * Expected misses that actual lacks do not make the result false. Index 0 of each array holds
     * successful pairs and index 1 failed ones. Both arrays are printed first, and printMatching
     * sorts their maps in place as a side effect.
     */
    public static boolean sameMatching(java.util.Map<Integer, Integer>[] expected, java.util.Map<Integer, Integer>[] actual) {
        System.out.println("模拟配对:");
        printMatching(expected);
        System.out.println("机器人自动配对:");
        printMatching(actual);
        boolean same = false;

        java.util.Map<Integer, Integer> successKey = expected[0];
        boolean equal = true;
        java.util.Map<Integer, Integer> missKey = expected[1];
        java.util.Map<Integer, Integer> successVal = actual[0];
        java.util.Map<Integer, Integer> missVal = actual[1];

        // Two passes check containment in both directions: expected {0=3, 1=5} against actual
        // {0=3} passes this loop but fails the next on key 1. containsKey is tested first, so a
        // missing key never unboxes a null Integer.
        for (java.util.Map.Entry<Integer, Integer> entry : successVal.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            Integer expectedValue = successKey.get(key);
            if (!successKey.containsKey(key) || expectedValue != value) {
                equal = false;
                break;
            }
        }
        for (java.util.Map.Entry<Integer, Integer> entry : successKey.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            Integer actualValue = successVal.get(key);
            if (!successVal.containsKey(key) || actualValue != value) {
                equal = false;
                break;
            }
        }
        // The miss maps are compared only once the success maps agree; any pair that actual
        // reports as failed but expected does not list returns false at once.
        if (equal) {
            for (java.util.Map.Entry<Integer, Integer> entry : missVal.entrySet()) {
                int key = entry.getKey();
                int value = entry.getValue();
                if (!missKey.containsKey(key) || missKey.get(key) != value) {
                    return false;
                }
            }
            same = true;
        }
        return same;
    }

    /**
     * The entry point runs only the field-data comparison; runExperiment is not called from here.
     */
    public static void main(String[] args) {
        runFieldTests();
    }

    /**
     * Parses an angle written with degree, prime and double-prime marks into decimal degrees; for
     * example 12°30′36″ gives 12 + 30/60 + 36/3600 = 12.51. If any of the three marks is missing,
     * indexOf returns -1 and substring throws.
     */
    public static double parseDms(String text) {
        String degreeText = text.substring(0, text.indexOf("°"));
        String minuteText = text.substring(text.indexOf("°") + 1, text.indexOf("′"));
        String secondText = text.substring(text.indexOf("′") + 1, text.indexOf("″"));
        double degree = Double.parseDouble(degreeText);
        double minute = Double.parseDouble(minuteText) / 60.0;
        double second = Double.parseDouble(secondText) / 3600.0;
        return degree + minute + second;
    }

    /**
     * Reads a case written by saveData into the caller's arrays and returns {success, miss}. The
     * file has four sections, each a count line followed by that many tab-separated rows:
     * observations (index, horizontal, vertical, slope, x, y, z, prism height), targets (index, x,
     * y, z), then success pairs and miss pairs. samples and targets must already be long enough,
     * with every targets row allocated with three slots. Any parse or IO failure prints a message
     * and returns null, leaving the arrays partly filled.
     */
    public static Map<Integer, Integer>[] loadData(String filePath, StationObservation[] samples, double[][] targets) {
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            int sampleCount = Integer.parseInt(reader.readLine());
            for (int i = 0; i < sampleCount; i++) {
                String line = reader.readLine();
                String[] columns = line.split("\t");
                int index = Integer.parseInt(columns[0]);
                double a = Double.parseDouble(columns[1]);
                double b = Double.parseDouble(columns[2]);
                double c = Double.parseDouble(columns[3]);
                double x = Double.parseDouble(columns[4]);
                double y = Double.parseDouble(columns[5]);
                double z = Double.parseDouble(columns[6]);
                double h = Double.parseDouble(columns[7]);
                StationObservation station = new StationObservation(a, b, c);
                station.setIndex(index);
                station.setTarget(x, y, z);
                station.setPrismHeight(h);
                samples[i] = station;
            }
            int targetCount = Integer.parseInt(reader.readLine());
            for (int i = 0; i < targetCount; i++) {
                String line = reader.readLine();
                String[] columns = line.split("\t");
                // The index column is parsed, but rows are stored by their position in the file.
                int index = Integer.parseInt(columns[0]);
                double x = Double.parseDouble(columns[1]);
                double y = Double.parseDouble(columns[2]);
                double z = Double.parseDouble(columns[3]);
                targets[i][0] = x;
                targets[i][1] = y;
                targets[i][2] = z;
            }
            int successCount = Integer.parseInt(reader.readLine());
            java.util.Map<Integer, Integer> success = new LinkedHashMap<Integer, Integer>();
            for (int i = 0; i < successCount; i++) {
                String line = reader.readLine();
                String[] columns = line.split("\t");
                int key = Integer.parseInt(columns[0]);
                int value = Integer.parseInt(columns[1]);
                success.put(key, value);
            }
            int missCount = Integer.parseInt(reader.readLine());
            java.util.Map<Integer, Integer> miss = new LinkedHashMap<Integer, Integer>();
            for (int i = 0; i < missCount; i++) {
                String line = reader.readLine();
                String[] columns = line.split("\t");
                int key = Integer.parseInt(columns[0]);
                int value = Integer.parseInt(columns[1]);
                miss.put(key, value);
            }
            // Java cannot create arrays of a generic type, hence the raw Map array.
            return new java.util.Map[]{success,miss};
        } catch (Exception e) {
            System.out.println("读取数据失败");
        }
        return null;
    }

    /**
     * Writes samples, targets and the two matching maps in the layout loadData reads. Values go
     * through %s, that is Double.toString, so they keep full precision and read back unchanged.
     * The first column of each observation row is the array position, not the observation's own
     * index. A write failure prints a message and may leave a partial file; the writer is closed
     * in finally either way.
     */
    public static void saveData(String filePath, StationObservation[] samples, double[][] targets, java.util.Map<Integer, Integer>[] matching) {
        StringBuilder builder = new StringBuilder();
        builder.append(samples.length);
        builder.append("\n");
        for (int i = 0; i < samples.length; i++) {
            StationObservation station = samples[i];
            double a = station.horizontalAngle;
            double b = station.verticalAngle;
            double c = station.slopeDistance;
            double x = station.targetX;
            double y = station.targetY;
            double z = station.targetZ;
            builder.append(String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\n", i, a, b, c, x, y, z, station.prismHeight));
        }
        builder.append(targets.length);
        builder.append("\n");
        for (int i = 0; i < targets.length; i++) {
            double x = targets[i][0];
            double y = targets[i][1];
            double z = targets[i][2];
            builder.append(String.format("%s\t%s\t%s\t%s\n", i, x, y, z));
        }
        java.util.Map<Integer, Integer> success = matching[0];
        builder.append(success.size());
        builder.append("\n");
        for (java.util.Map.Entry<Integer, Integer> entry : success.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            builder.append(String.format("%s\t%s\n", key, value));
        }
        java.util.Map<Integer, Integer> miss = matching[1];
        builder.append(miss.size());
        builder.append("\n");
        for (java.util.Map.Entry<Integer, Integer> entry : miss.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            builder.append(String.format("%s\t%s\n", key, value));
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(filePath));
            writer.write(builder.toString());
        } catch (Exception e) {
            System.out.println("保存数据失败");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception closeEx) {
                    System.out.println("关闭文件流失败");
                }
            }
        }
    }

    /**
     * Draws standard normal values and returns the first one whose magnitude is at most range,
     * giving a truncated Gaussian. target starts at range + 1 so at least one draw is always
     * taken. With range 3, about 0.27% of draws are rejected. range must be positive, since with a
     * negative range no draw can ever pass.
     */
    public static double gaussianWithin(int range) {
        double target = range + 1;
        while (Math.abs(target) > range) {
            Random random = new Random();
            target = random.nextGaussian();

        }
        return target;
    }

    // picks count distinct indices below sampleSize that are not less than minimum
    public static int[] randomDistinctIndices(int sampleSize, int count, int minimum) {
        int[] result = new int[count];
        int cursor = count;
        while (cursor > 0) {
            int value = (int) (Math.random() * sampleSize);
            boolean duplicate = false;
            for (int i = 0; i < count; i++) {
                if (result[i] == value) {
                    duplicate = true;
                    break;
                }
            }
            if (value < minimum || duplicate) {
                continue;
            }
            result[cursor - 1] = value;
            cursor--;
        }

        return result;
    }

    /**
     * Returns a random point inside the axis-aligned bounding box of list whose horizontal (x, y)
     * distance to every point in list is at least spacing. The z coordinate is drawn from the box
     * but not checked. It keeps sampling until such a point appears, so the box must have room for
     * one, and each point needs at least three coordinates.
     */
    public static double[] pickSpacedPoint(java.util.List<double[]> list, double spacing) {
        // Starting at MAX_VALUE and -MAX_VALUE makes the first point set both bounds.
        double[] min = new double[]{Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        double[] max = new double[]{-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < list.size(); i++) {
            double[] point = list.get(i);
            for (int j = 0; j < 3; j++) {
                if (point[j] < min[j]) {
                    min[j] = point[j];
                }
                if (point[j] > max[j]) {
                    max[j] = point[j];
                }
            }
        }
        double[] result = new double[3];
        while (true) {
            result[0] = min[0] + Math.random() * (max[0] - min[0]);
            result[1] = min[1] + Math.random() * (max[1] - min[1]);
            result[2] = min[2] + Math.random() * (max[2] - min[2]);
            boolean valid = true;
            for (int i = 0; i < list.size(); i++) {
                double[] point = list.get(i);
                double distance = Math.sqrt(Math.pow(point[0] - result[0], 2) + Math.pow(point[1] - result[1], 2));
                if (distance < spacing) {
                    valid = false;
                    break;
                }
            }
            if (valid) {
                break;
            }
        }
        return result;
    }

    /**
     * Builds count points along both edges of a road that follows one period of y = 0.1·sin(x).
     * resolution = (count + 1) / 2 + 1 evenly spaced samples give resolution - 1 segments, each
     * adding a left and a right edge point, so 2·ceil(count / 2) points are made and any extra one
     * is dropped. For count 10 that is resolution 6, five segments, ten points and none dropped;
     * for count 9 the tenth point is removed. Each point has three coordinates with z left at 0.
     */
    public static java.util.List<double[]> generatePath(int count) {
        int resolution = (count + 1) / 2 + 1;
        // The curve is first approximated by 10000 dense points per sample so that its cumulative
        // arc length can be looked up.
        int numPoints = resolution * 10000;
        double[] xs = new double[numPoints];
        double[] ys = new double[numPoints];
        double[] circumferences = new double[numPoints];
        double totalLength = 0;
        for (int i = 0; i < numPoints; i++) {
            xs[i] = (i * Math.PI * 2) / numPoints;
            ys[i] = 0.1 * Math.sin(xs[i]);
            if (i > 0) {
                double dx = xs[i] - xs[i - 1];
                double dy = ys[i] - ys[i - 1];
                totalLength += Math.sqrt(dx * dx + dy * dy);
            }
            circumferences[i] = totalLength;
        }
        double[] sampledX = new double[resolution];
        double[] sampledY = new double[resolution];
        double[] positions = new double[resolution];
        // Samples sit at equal arc-length positions i·L/resolution, so the last one stops short of
        // the curve's end. Each sample uses the first dense point whose cumulative length exceeds
        // its position; at position 0 that is the second dense point, because the first has length
        // exactly 0.
        for (int i = 0; i < resolution; i++) {
            positions[i] = (i * totalLength) / resolution;
            for (int j = 0; j < numPoints; j++) {
                if (circumferences[j] > positions[i]) {
                    sampledX[i] = xs[j];
                    sampledY[i] = ys[j];
                    break;
                }
            }
        }
        // Scales the path so its total length lands at a random value between 300 and 500.
        double lengthScale = (Math.random() * 200.0 + 300.0) / totalLength;

        java.util.List<double[]> sampledPoints = new java.util.ArrayList<double[]>();
        for (int i = 0; i < resolution; i++) {
            double[] point = new double[2];
            point[0] = sampledX[i] * lengthScale;
            point[1] = sampledY[i] * lengthScale;
            sampledPoints.add(point);
        }

        java.util.List<double[]> lanes = new java.util.ArrayList<double[]>();
        java.util.List<double[]> centers = new java.util.ArrayList<double[]>();
        // Road width is drawn from [20, 50); each edge point sits half of it from the segment
        // midpoint.
        double roadWidth = Math.random() * 30 + 20;
        for (int i = 0; i < sampledPoints.size() - 1; i++) {
            double[] start = sampledPoints.get(i);
            double[] end = sampledPoints.get(i + 1);
            double[] center = new double[3];
            center[0] = (start[0] + end[0]) / 2;
            center[1] = (start[1] + end[1]) / 2;
            double[] direction = new double[3];
            direction[0] = end[0] - start[0];
            direction[1] = end[1] - start[1];
            double directionLength = Math.sqrt(direction[0] * direction[0] + direction[1] * direction[1]);
            direction[0] /= directionLength;
            direction[1] /= directionLength;
            double[] leftEdge = new double[3];
            // The unit direction rotated by +90 degrees, (-dy, dx), gives the left edge, and the
            // opposite rotation gives the right edge.
            leftEdge[0] = center[0] - direction[1] * roadWidth / 2;
            leftEdge[1] = center[1] + direction[0] * roadWidth / 2;
            double[] rightEdge = new double[3];
            rightEdge[0] = center[0] + direction[1] * roadWidth / 2;
            rightEdge[1] = center[1] - direction[0] * roadWidth / 2;
            lanes.add(leftEdge);
            lanes.add(rightEdge);
            centers.add(center);
        }
        while (lanes.size() > count) {
            lanes.remove(lanes.size() - 1);
        }
        return lanes;
    }

    /**
     * Builds a synthetic case around a fixed station at N0 = 123, E0 = 456, Z0 = 789 with a random
     * heading h0. Each observation gets a random horizontal angle, a vertical angle in [-45°, 45°)
     * and a slope distance in [5, 100). Its true target is the station plus the polar vector
     * turned by h0, with x along N and y along E. Truncated Gaussian noise is added to the
     * measured values only. Targets in invalidIndices are shifted, then all are rounded and
     * shuffled, and {success, miss} is returned.
     */
    public static Map<Integer, Integer>[] simulateStations(FitSettings settings, StationObservation[] samples, double[][] targets, int[] invalidIndices, double invalidOffset) {
        int sampleCount = samples.length;
        double trueN0 = 123;
        double trueE0 = 456;
        double trueZ0 = 789;
        double trueH0 = Math.random() * 2 * Math.PI;
        System.out.println("模拟站点:");
        System.out.println(String.format("N0=%.4f,E0=%.4f,Z0=%.4f,h0=%.6f", trueN0, trueE0, trueZ0, trueH0));
        java.util.List<Double> usedHorizontal = new java.util.ArrayList<Double>();
        for (int i = 0; i < sampleCount; i++) {
            double horizontal = Math.random() * 2 * Math.PI;
            if (avoidDuplicateAngles) {
                boolean duplicate = false;
                for (double ha : usedHorizontal) {
                    // Differences are not wrapped around 2π, so 0.5° and 359.5° count as far
                    // apart. Because a rejected angle redraws the same i, the loop ends only if
                    // sampleCount angles can still be placed 2° apart.
                    if (Math.abs(ha - horizontal) < Math.toRadians(2)) {
                        duplicate = true;
                        break;
                    }
                }
                if (duplicate) {
                    i--;
                    continue;
                }
            }
            usedHorizontal.add(horizontal);
            double vertical = Math.random() * Math.PI / 2 - Math.PI / 4;
            double slope = Math.random() * 95 + 5;
            double horiz = Math.cos(vertical) * slope;
            double globalH = horizontal + trueH0;
            double targetX = trueN0 + horiz * Math.cos(globalH);
            double targetY = trueE0 + Math.cos(vertical) * slope * Math.sin(globalH);
            double targetZ = trueZ0 + Math.sin(vertical) * slope;
            double noisyHorizontal = horizontal + gaussianWithin(3) * settings.horizontalAngleSigma;
            double noisyVertical = vertical + gaussianWithin(3) * settings.verticalAngleSigma;
            // Distance noise scales with range as sigma = base + scale·slope; for example base
            // 0.002 and scale 0.000002 give 0.0021 at 50 m.
            double slopeAlpha = settings.distanceSigmaBase + settings.distanceSigmaScale * slope;
            double noisySlope = slope + gaussianWithin(3) * slopeAlpha;
            StationObservation station = new StationObservation(noisyHorizontal, noisyVertical, noisySlope);
            station.setIndex(i);
            station.setTarget(targetX, targetY, targetZ);
            samples[i] = station;
        }

        // targets is filled from the noise-free coordinates stored on each observation, so only
        // the measured angles and distance carry noise.
        for (int i = 0; i < sampleCount; i++) {
            StationObservation station = samples[i];
            targets[i][0] = station.targetX;
            targets[i][1] = station.targetY;
            targets[i][2] = station.targetZ;
        }
        // Each axis of a listed target moves by a magnitude in [offset, 2·offset) with a random
        // sign; with offset 0.02 that is 2 to 4 cm per axis.
        for (int index = 0; index < invalidIndices.length; index++) {
            int pointIndex = invalidIndices[index];
            double offsetX = invalidOffset * (Math.random() + 1);
            double offsetY = invalidOffset * (Math.random() + 1);
            double offsetZ = invalidOffset * (Math.random() + 1);
            targets[pointIndex][0] += Math.random() > 0.5 ? offsetX : -offsetX;
            targets[pointIndex][1] += Math.random() > 0.5 ? offsetY : -offsetY;
            targets[pointIndex][2] += Math.random() > 0.5 ? offsetZ : -offsetZ;
        }
        // Rounding to four decimals keeps the coordinates at 0.1 mm resolution.
        for (int i = 0; i < sampleCount; i++) {
            targets[i][0] = Math.round(targets[i][0] * 10000) / 10000.0;
            targets[i][1] = Math.round(targets[i][1] * 10000) / 10000.0;
            targets[i][2] = Math.round(targets[i][2] * 10000) / 10000.0;
        }

        // shuffleRows reorders targets in place while samples keep their order, so the returned
        // map is the only link from an observation index to its target's new row.
        java.util.Map<Integer, Integer> shuffledIndices = shuffleRows(targets);
        java.util.Map<Integer, Integer> successIndices = new LinkedHashMap<Integer, Integer>();
        java.util.Map<Integer, Integer> missIndices = new LinkedHashMap<Integer, Integer>();
        for (java.util.Map.Entry<Integer, Integer> entry : shuffledIndices.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            boolean wrong = false;
            for (int j = 0; j < invalidIndices.length; j++) {
                if (invalidIndices[j] == key) {
                    wrong = true;
                    break;
                }
            }
            if (wrong) {
                missIndices.put(key, value);
            } else {
                successIndices.put(key, value);
            }
        }
        // Both maps are returned sorted by observation index, with success at position 0 and miss
        // at position 1.
        return new Map[]{sortByKey(successIndices), sortByKey(missIndices)};
    }
    /**
     * Reads field measurements from a fixed path, keeps only the station group keyed "6" and
     * builds observations from its rows of {horizontal, vertical, slope, x, y, z}. A seed pose
     * from Estimator.robustCalibrate starts four estimator models, each optimised on its own. Each
     * result is printed as N, E, Z and the heading in degrees, followed by its RMS values.
     */
    public static void runFieldTests() {
        java.util.Map<String, java.util.List<Double[]>> data = readTabFile("D:\\新建文本文档.txt");
        for (Map.Entry<String, List<Double[]>> entry : data.entrySet()) {
            String name = entry.getKey();
            if (!name.equals("6")) {
                continue;
            }
            System.out.println(name);
            List<Double[]> samples = entry.getValue();
            List<StationObservation> observations = new ArrayList<StationObservation>();
            for (int i = 0; i < samples.size(); i++) {
                Double[] sample = samples.get(i);
                double a = sample[0];
                double b = sample[1];
                double c = sample[2];
                double x = sample[3];
                double y = sample[4];
                double z = sample[5];
                // Raises the sixth target's height by 0.02, so every fit runs with one target that
                // disagrees with its observation by 2 cm vertically.
                if (i == 5) {
                    z = z + 0.02;
                }
                StationObservation observation = new StationObservation(a, b, c);
                observation.setIndex(i);
                observation.setTarget(x, y, z);
                observations.add(observation);
            }
            FitSettings settings = FitSettings.defaults();
            settings.setAngleSigmas(1, 1);
            settings.setDistanceSigmas(1, 1);
            settings.setPositionSigmas(0.1, 0.1, 0.1);
            // All four models below receive the same observations, seed and settings.
            double[] seed = Estimator.robustCalibrate(observations);
            Estimator estimator = new JacobianFitModel(observations, seed, settings);
            estimator.optimize();

            Estimator[] solvers = new Estimator[]{new JacobianFitModel(observations, seed, settings), new WeightedJacobianModel(observations, seed, settings), new OffsetResidualModel(observations, seed, settings), new JacobianModel(observations, seed, settings)};

            for (int j = 0; j < solvers.length; j++) {
                estimator = solvers[j];
                double[] result = estimator.optimize();
                double n = result[0];
                double e = result[1];
                double z = result[2];
                double h = result[3];
                System.out.println(String.format("N=%.4f,E=%.4f,Z=%.4f,h0=%.6f °", n, e, z, h * 180 / Math.PI));
                // ones is a zero-filled observations × 6 array passed as computeRms's third
                // argument.
                double[][] ones = new double[observations.size()][6];
                double[] rms = estimator.computeRms(observations, result, ones);
                double stdN = rms[0];
                double stdE = rms[1];
                double stdZ = rms[2];
                double stdHA = rms[3];
                double stdVA = rms[4];
                // Reads the slope distance deviation.
                double stdSD = rms[5];

                // rms holds N, E, Z, horizontal angle, vertical angle and slope distance in that
                // order. Lengths are printed in millimetres (×1000) and angles in arc seconds
                // (×180/π×3600), so 0.00001 rad prints as about 2.1".
                System.out.println(String.format("stdN=%.2f mm,stdE=%.2f mm,stdZ=%.2f mm,stdHA=%.1f\",stdVA=%.1f \",stdSD=%.1f mm", stdN * 1000.0, stdE * 1000.0, stdZ * 1000.0, stdHA * 180.0 / Math.PI * 3600.0, stdVA * 180.0 / Math.PI * 3600, stdSD * 1000.0));

            }
        }

    }

    /**
     * Groups field measurements by station column. Lines are read until end of file or the first
     * line of 20 characters or fewer, which stops reading altogether; lines with fewer than two
     * tab columns are skipped. Kept lines are taken three at a time as horizontal angles, vertical
     * angles and distances, whose first columns give x, y and z. Column k + 1 goes to key "k" as
     * {horizontal, vertical, slope, x, y, z}, with angles in radians. Read errors are swallowed
     * and whatever was collected is used.
     */
    public static java.util.Map<String, java.util.List<Double[]>> readTabFile(String filePath) {
        java.util.Map<String, java.util.List<Double[]>> result = new LinkedHashMap<String, java.util.List<Double[]>>();
        java.util.List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            while (true) {
                String line = reader.readLine();
                if (line == null || line.length() <= 20) {
                    break;
                }
                	String[] columns  = line.split("\t");
                if (columns.length < 2) {
                    continue;
                }
                lines.add(line);
            }
        } catch (Exception e) {
           
        }
        // every record spans three lines: azimuths, elevations and distances
        for (int i = 0; i < lines.size(); i = i + 3) {
            // The number of kept lines must be a multiple of three; otherwise lines.get(i + 2)
            // runs past the end, outside the try.
            String azimuthLine = lines.get(i);
            String elevationLine = lines.get(i + 1);
            String distanceLine = lines.get(i + 2);
            	String[]
                    azimuthColumns  = azimuthLine.split("\t");
            	String[]
                    elevationColumns  = elevationLine.split("\t");
            	String[]
                    distanceColumns  = distanceLine.split("\t");
            // Triples whose lines have different column counts are dropped whole.
            if (azimuthColumns.length == elevationColumns.length && azimuthColumns.length == distanceColumns.length) {
                double x = Double.parseDouble(azimuthColumns[0]);
                double y = Double.parseDouble(elevationColumns[0]);
                double z = Double.parseDouble(distanceColumns[0]);
                for (int column = 0; column < azimuthColumns.length - 1; column++) {
                    String key = String.valueOf(column);
                    if (!result.containsKey(key)) {
                        result.put(key, new ArrayList<Double[]>());
                    }
                    double angleA = parseDms(azimuthColumns[column + 1]) * Math.PI / 180;
                    double angleB = parseDms(elevationColumns[column + 1]) * Math.PI / 180;
                    // Vertical angles above 45° are replaced by their complement; for example
                    // 88°30′ becomes 1°30′.
                    if (angleB > Math.PI / 4) {
                        angleB = Math.PI / 2 - angleB;
                    }
                    double sDistance = Double.parseDouble(distanceColumns[column + 1]);
                    result.get(key).add(new Double[]{angleA, angleB, sDistance, x, y, z});
                }
            }
        }
        return result;
    }

    /**
     * Reads a comma-separated angle file after skipping its header line and groups rows by a
     * one-character station key. Only rows with exactly nine columns are used. Column 1 is the
     * horizontal angle, and column 2 becomes elevation as 90° minus its value, both in DDD.MMSS.
     * Column 5 is the distance kept; columns 3 and 4 are checked against its horizontal and height
     * components, and columns 6 to 8 against coordinates from an origin at (100, 100, 100). A
     * failed check only prints a message and the row is still kept.
     */
    public static Map<String, java.util.List<Double[]>> readAnglesCsv(String filePath) {
        java.util.Map<String, java.util.List<Double[]>> result = new LinkedHashMap<String, java.util.List<Double[]>>();
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String header = reader.readLine();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                	String[] columns  = line.split(",");
                if (columns.length != 9) {
                    continue;
                }
                line.trim();
                	// The key is the first character of the text after the first tab in column 0.
                	// A column 0 without a tab throws, which the catch turns into a stack trace
                	// and the end of reading, returning the rows gathered so far.
                	String station  = columns[0].split("\t")[1].substring(0, 1);
                if (!result.containsKey(station)) {
                    result.put(station, new ArrayList<Double[]>());
                }
                double angleA = parseDecimalDms(columns[1]) * Math.PI / 180;
                // For example a value of 88.3000 is 88.5°, giving an elevation of 1.5°, stored in
                // radians.
                double angleB = Math.PI / 2 - parseDecimalDms(columns[2]) * Math.PI / 180;
                double distanceA = Double.parseDouble(columns[3]);
                double distanceB = Double.parseDouble(columns[4]);
                double distanceC = Double.parseDouble(columns[5]);
                double distanceD = Double.parseDouble(columns[6]);
                double distanceE = Double.parseDouble(columns[7]);
                double distanceF = Double.parseDouble(columns[8]);
                // horizontal and slope are the horizontal and height components of distanceC,
                // checked against columns 3 and 4 below to 1 mm.
                double horizontal = Math.cos(angleB) * distanceC;
                double slope = Math.sin(angleB) * distanceC;
                double posX = Math.cos(angleB) * distanceC * Math.cos(angleA) + 100;
                double posY = Math.cos(angleB) * distanceC * Math.sin(angleA) + 100;
                double posZ = Math.sin(angleB) * distanceC + 100;
                // Coordinates are checked to 1 mm in x and y but only to 1 cm in z.
                if (Math.abs(posX - distanceD) > 0.001 || Math.abs(posY - distanceE) > 0.001 || Math.abs(posZ - distanceF) > 0.01) {
                    System.out.println("坐标计算错误");
                }
                if (Math.abs(horizontal - distanceA) > 0.001 || Math.abs(slope - distanceB) > 0.001) {
                    System.out.println("角度计算错误");
                }
                // Uses the same {horizontal, vertical, distance, x, y, z} layout as readTabFile,
                // storing the file's coordinates rather than the computed ones.
                result.get(station).add(new Double[]{angleA, angleB, distanceC, distanceD, distanceE, distanceF});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prints both maps on one line as key-value pairs. It sorts the caller's maps in place through
     * sortByKey, so after printing they iterate in key order.
     */
    public static void printMatching(java.util.Map<Integer, Integer>[] matching) {
        Map<Integer, Integer> successIndices = matching[0];
        Map<Integer, Integer> missIndices = matching[1];
        sortByKey(successIndices);
        sortByKey(missIndices);
        System.out.print("匹配顺序:");
        for (java.util.Map.Entry<Integer, Integer> entry : successIndices.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            System.out.print(String.format("%s-%s ", key, value));
        }
        System.out.print("错误顺序:");

        for (java.util.Map.Entry<Integer, Integer> entry : missIndices.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            System.out.print(String.format("%s-%s ", key, value));
        }
        System.out.println();
    }

    /**
     * Runs 1000 rounds, each calling buildStations with 10 observations, 2 of them with targets
     * shifted by 0.02, then runSimulation and sameMatching. samples and targets are reused each
     * round and overwritten by buildStations. Every mismatching round is counted and saved under
     * outputDir together with the expected matching.
     */
    public static void runExperiment() {
        FitSettings settings = FitSettings.defaults();
        StationObservation[] samples = new StationObservation[10];
        double[][] targets = new double[10][3];
        int totalRuns = 1000;
        int errCount = 0;
        avoidDuplicateAngles = false;
        int wrongCount = 2;
        for (int round = 0; round < totalRuns; round++) {
            System.out.println("第" + round + "次模拟");
            java.util.Map<Integer, Integer>[] expected = buildStations(settings, samples, targets, wrongCount, 0.02);
            printMatching(expected);
            java.util.Map<Integer, Integer>[] actual = runSimulation(settings, samples, targets);
            if (!sameMatching(expected, actual)) {
                errCount++;
                if (!new File(outputDir).exists()) {
                    new File(outputDir).mkdirs();
                }
                // The 8 is 10 observations minus wrongCount, the expected number of successful
                // matches, so the file name ends with how many of them were not found; for example
                // 6 actual matches gives suffix 2. Changing the sample or wrong counts means
                // updating this number and the "_10_2_" part of the name.
                int success = 8 - actual[0].size();
                String fileName = System.currentTimeMillis() + "_10_2_" + success + ".txt";
                saveData(outputDir + fileName, samples, targets, expected);
            }
        }
       // For example, 37 restarts over 1000 rounds prints 96.30%.
       System.out.println(String.format("一次建站成功率:%.2f%%", 100.0 * (totalRuns - failedRuns) / totalRuns));
        System.out.println("错误数量:" + errCount);
    }

    /**
     * Builds a synthetic case laid out along a road: targets are jittered road-edge points from
     * generatePath, and the station is a random spot at least 10 m horizontally from all of them,
     * with a random heading. Each target is turned into polar form from the true pose with
     * StationSetup.toPolar, and truncated Gaussian noise is added. Targets then have the prism
     * height subtracted; some are shifted, and all are rounded and shuffled. The result is
     * returned as {success, miss}, like simulateStations.
     */
    public static java.util.Map<Integer, Integer>[] buildStations(FitSettings settings, StationObservation[] samples, double[][] targets, int invalidCount, double invalidOffset) {
        int sampleCount = samples.length;
        // Shifted indices are drawn from 1 to n - 1, so observation 0, the only one runSimulation
        // sends with a prism height, always keeps a correct target.
        int[] invalidIndices = randomDistinctIndices(sampleCount, invalidCount, 1);
        java.util.List<double[]> trackPoints = generatePath(sampleCount);

        // The station height trueZ0 is drawn from [1, 2).
        double elevation = Math.random() + 1;
        for (int i = 0; i < trackPoints.size(); i++) {
            double random = Math.random();
            trackPoints.get(i)[2] += elevation + random - 0.5;
        }
        double[] point = pickSpacedPoint(trackPoints, 10);
        double trueN0 = point[0];
        double trueE0 = point[1];
        double trueZ0 = elevation;
        double trueH0 = Math.random() * 2 * Math.PI;
        double[] trueParams = new double[]{trueN0, trueE0, trueZ0, trueH0};
        System.out.println(String.format("N0=%.4f,E0=%.4f,Z0=%.4f,h0=%.8f", trueN0, trueE0, trueZ0, trueH0));
        double spacing = 0.5;
        for (int i = 0; i < sampleCount; i++) {
            double[] pathPoint = trackPoints.get(i);
            // Each target lies within ±0.5 m of its road point horizontally and within ±0.2 of the
            // station height vertically.
            double x = pathPoint[0] + Math.random() * 2 * spacing - spacing;
            double y = pathPoint[1] + Math.random() * 2 * spacing - spacing;
            double z = trueZ0 + Math.random() * 2 * 0.2 - 0.2;
            double[] globalPoint = new double[]{x, y, z};
            // The polar values are computed to the point before the prism height is subtracted
            // below.
            double[] local = StationSetup.toPolar(trueParams, globalPoint);
            double localA = local[0];
            double localB = local[1];
            double localC = local[2];
            double noisyA = localA + gaussianWithin(3) * settings.horizontalAngleSigma;
            double noisyB = localB + gaussianWithin(3) * settings.verticalAngleSigma;
            double slopeAlpha = settings.distanceSigmaBase + settings.distanceSigmaScale * localC;
            double noisySlope = localC + gaussianWithin(3) * slopeAlpha;
            StationObservation station = new StationObservation(noisyA, noisyB, noisySlope);
            station.setIndex(i);
            station.setTarget(x, y, z);
            samples[i] = station;
            // targets[i] is the same array as globalPoint, so the later height and offset changes
            // touch targets only, not the coordinate values already passed to setTarget.
            targets[i] = globalPoint;
        }
        for (int i = 0; i < sampleCount; i++) {
            StationObservation sample = samples[i];
            double[] targetPoint = targets[i];
            // The factor truncates toward zero into -2..2, so prism heights run from 1.4 to 1.8 in
            // 0.1 steps; for example random 0.9 gives 2.4, truncated to 2, for a height of 1.8.
            double prismOffset = (int) ((Math.random() - 0.5) * 6.0) * 0.1;
            double prismHeight = 1.6 + prismOffset;
            sample.setPrismHeight(prismHeight);
           targetPoint[2] -= prismHeight;

        }
        // This is the same shifting as in simulateStations: each axis moves by [offset, 2·offset)
        // with a random sign.
        for (int index = 0; index < invalidIndices.length; index++) {
            int pointIndex = invalidIndices[index];
            double offsetX = invalidOffset * (Math.random() + 1);
            double offsetY = invalidOffset * (Math.random() + 1);
            double offsetZ = invalidOffset * (Math.random() + 1);
            targets[pointIndex][0] += Math.random() > 0.5 ? offsetX : -offsetX;
            targets[pointIndex][1] += Math.random() > 0.5 ? offsetY : -offsetY;
            targets[pointIndex][2] += Math.random() > 0.5 ? offsetZ : -offsetZ;
        }
        for (int i = 0; i < sampleCount; i++) {
            targets[i][0] = Math.round(targets[i][0] * 10000) / 10000.0;
            targets[i][1] = Math.round(targets[i][1] * 10000) / 10000.0;
            targets[i][2] = Math.round(targets[i][2] * 10000) / 10000.0;
        }

        java.util.Map<Integer, Integer> shuffledIndices = shuffleRows(targets);
        java.util.Map<Integer, Integer> successIndices = new LinkedHashMap<Integer, Integer>();
        java.util.Map<Integer, Integer> missIndices = new LinkedHashMap<Integer, Integer>();
        for (java.util.Map.Entry<Integer, Integer> entry : shuffledIndices.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            boolean wrong = false;
            for (int j = 0; j < invalidIndices.length; j++) {
                if (invalidIndices[j] == key) {
                    wrong = true;
                    break;
                }
            }
            if (wrong) {
                missIndices.put(key, value);
            } else {
                successIndices.put(key, value);
            }
        }
        return new Map[]{sortByKey(successIndices), sortByKey(missIndices)};
    }

    /**
     * Feeds the observations in order to a new StationSetup and returns its {matches,
     * failedMatches}, the layout sameMatching expects. The StationSetup tuning values are static,
     * so they are reset on every call and shared with any other instance. When the listener asks
     * for a restart during an observation, the next step counts a failure, continues from
     * builder.attempts and raises minObservations by one. After the last observation, the station
     * is recomputed and its pose requested.
     */
    public static java.util.Map<Integer, Integer>[] runSimulation(FitSettings settings, StationObservation[] samples, double[][] targets) {
        StationSetup builder = new StationSetup(settings, targets);
        StationSetup.clusterRadius = 0.01;
        StationSetup.maxResidual = 1;
        StationSetup.minObservations = 3;
        StationSetup.extendedSearch = true;
        StationSetup.refineEnabled = true;
        StationSetup.checkStructure = false;
        StationSetup.reflectorEnabled = true;
        StationSetup.stepHeight = 0.1;
        // The listener must be attached before the first observation so that an onRebuild during
        // any of them sets restartRequested.
        builder.setListener(solverListener);
        for (int index = 0; index < samples.length; index++) {
            // A restart requested by the last observation is still set when the loop ends and is
            // handled at index 0 of the next call.
            if (restartRequested) {
                failedRuns++;
                index = builder.attempts;
                StationSetup.minObservations++;
                restartRequested = false;
            }
            StationObservation sample = samples[index];
            double horizontal = sample.horizontalAngle;
            double vertical = sample.verticalAngle;
            double slope = sample.slopeDistance;
            double prism = sample.prismHeight;
            System.out.println(String.format("发送观测值:%s %s %s %s", horizontal, vertical, slope, prism));
            // only the first observation carries the prism height
            if (index > 0) {
                prism = StationObservation.NO_VALUE;
            }
            builder.addObservationWithHeight(horizontal, vertical, slope, prism);
        }
        builder.recomputeStation();
        builder.getStationPose();
        return new Map[]{builder.matches, builder.failedMatches};
    }

    // shuffles the rows in place and returns original index -> new index
    public static java.util.Map<Integer, Integer> shuffleRows(double[][] rows) {
        java.util.List<Integer> indices = new ArrayList<Integer>();
        int index;
        for (index = 0; index < rows.length; index++) {
            indices.add(index);
        }
        Collections.shuffle(indices);
        double[][] shuffledRows = new double[rows.length][3];
        java.util.Map<Integer, Integer> shuffledIndices = new LinkedHashMap<Integer, Integer>();
        for (int i = 0; i < indices.size(); i++) {
            int originalIndex = indices.get(i);
            shuffledIndices.put(originalIndex, i);
            for (int j = 0; j < 3; j++) {
                shuffledRows[i][j] = rows[originalIndex][j];
            }
        }
        for (index = 0; index < indices.size(); index++) {
            rows[index] = shuffledRows[index];
        }

        return shuffledIndices;
    }
}
