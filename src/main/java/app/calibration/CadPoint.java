package app.calibration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.util.Pair;

/**
 * Describes a set of points by all pairwise planar distances and third-column differences, so two
 * sets can be compared without knowing their placement.
 */
public class CadPoint {

    public double distanceSum;
    public double featureSum;
    public int[] indices;
    public int size;
    public double[] pairFeatures;
    public double[] distances;

    public CadPoint(double[][] matrix, int[] indices) {
        this(matrix, indices, true);
    }

    /**
     * Sorting reorders the caller's matrix rows in place. Pair matrices pass false so the stored
     * order follows the given indices.
     */
    public CadPoint(double[][] matrix, int[] indices, boolean sort) {

        this.indices = indices;
        size = matrix.length;
        if (sort) {
            // sort by the third column
            Arrays.sort(matrix, new Comparator<double[]>() {
                @Override
                public int compare(double[] a, double[] b) {
                    return Double.compare(a[2], b[2]);
                }
            });

        }

        pairFeatures = computePairFeatures(matrix);
        // distances are every second pair feature
        distances = new double[pairFeatures.length / 2];
        for (int i = 0; i < distances.length; i++) {
            distances[i] = pairFeatures[2 * i];
        }
        // compute sum of features
        double s = 0;
        for (int i = 0; i < pairFeatures.length; i++) {
            s += Math.abs(pairFeatures[i]);
        }
        featureSum = s;
        s = 0;
        for (int i = 0; i < distances.length; i++) {
            s += Math.abs(distances[i]);
        }
        distanceSum = s;
    }


    /*
     * Returns distances and third-column differences of all point pairs.
     */
    private double[] computePairFeatures(double[][] matrix) {
        // number of elements is n(n-1)/2 * 2 , which is the triangular number T(n-1)
        // multiplied by 2 (2 features per pair of points)
        int n = matrix.length;
        // For n points the array has n(n-1) entries; n of 0 or 1 gives an empty array and zero
        // sums.
        double[] f = new double[(n - 1) * n / 2 * 2];
        int count = 0;
        for (int i = 0; i < matrix.length; i++) {
            for (int j = i + 1; j < matrix.length; j++) {
                double[] p0 = matrix[i];
                // j never reaches n, so the modulo leaves j unchanged.
                double[] p1 = matrix[j % n];
                double dx = Math.pow(p1[0] - p0[0], 2);
                double dy = Math.pow(p1[1] - p0[1], 2);
                double distance = Math.sqrt(dx + dy);
                // Sign depends on pair order, so compared sets must list points in matching order.
                double dva = p0[2] - p1[2];
                // store 2 features: distance & third-column difference
                f[count++] = distance;
                f[count++] = dva;
            }
        }
        return f;
    }


    /**
     * Builds one two-point descriptor per pair and shares it between [i][j] and [j][i]; the
     * diagonal stays null.
     */
    public static CadPoint[][] buildPairMatrix(double[][] matrix) {
        int n = matrix.length;
        CadPoint[][] pairMatrix = new CadPoint[n][n];

        for (int i = 0; i < n; i++) {
            double[] p0 = matrix[i];
            for (int j = i + 1; j < n; j++) {
                double[] p1 = matrix[j];
                double[][] m = new double[2][];
                m[0] = p0;
                m[1] = p1;
                CadPoint cadPoint = new CadPoint(m, new int[]{i, j}, false);
                pairMatrix[i][j] = cadPoint;
                pairMatrix[j][i] = cadPoint;
            }
        }
        return pairMatrix;
    }

    /**
     * Indices must not repeat where entries are used, since diagonal entries are null.
     */
    public static CadPoint[][] subMatrix(CadPoint[][] cadPoints, int[] indices) {
        CadPoint[][] subMatrix = new CadPoint[indices.length][indices.length];
        for (int i = 0; i < indices.length; i++) {
            int i0 = indices[i];
            for (int j = 0; j < indices.length; j++) {
                int j0 = indices[j];
                subMatrix[i][j] = cadPoints[i0][j0];
            }
        }
        return subMatrix;
    }


    public int getSize() {
        return size;
    }

    public double[] getPairFeatures() {
        return pairFeatures;
    }

    public int[] getIndices() {
        return indices;
    }

    public double getFeatureSum() {
        return featureSum;
    }

    /**
     * The sum test rejects early: if every feature differs by at most testValue, the sums differ
     * by at most n times testValue, so the fast rejection never drops a pair the element-wise test
     * would accept. Both descriptors must have the same feature count.
     */
    public boolean isCompatible(CadPoint cadPoint, double testValue) {
        int n = getPairFeatures().length;
        // check if sums of features are the same (first check)
        // Calculate the threshold for sum compatibility based on the number of features
        double sumThreshold = n * testValue;
        if (Math.abs(getFeatureSum() - cadPoint.getFeatureSum()) > sumThreshold) {
            return false; // sums are not close enough, no need for element-wise checks
        }
        double[] f0 = getPairFeatures();
        double[] f1 = cadPoint.getPairFeatures();
        for (int i = 0; i < f0.length; i++) {
            if(Math.abs(f0[i] - f1[i]) > testValue){
                return false;
            }
        }
        return true;
    }

    /**
     * Like isCompatible but ignores the third-column differences.
     */
    public boolean isCompatibleFast(CadPoint cadPoint, double testValue) {
        int n = distances.length;
        // check if sums of distances are the same (first check)
        // Calculate the threshold for sum compatibility based on the number of distances
        double sumThreshold = n * testValue;
        if (Math.abs(distanceSum - cadPoint.distanceSum) > sumThreshold) {
            return false; // sums are not close enough, no need for element-wise checks
        }
        double[] f0 = distances;
        double[] f1 = cadPoint.distances;
        for (int i = 0; i < f0.length; i++) {
            if (Math.abs(f0[i] - f1[i]) > testValue) {
                return false;
            }
        }
        return true;
    }

    /**
     * setA and setB are matched position by position; setB must be at least as long as setA.
     */
    public static boolean allCompatible(
            CadPoint[][] pairMatrix,
            List<Integer> setA,
            List<Integer> setB,
            double compatibilityValue) {
        // check if all pairs are compatible
        for (int i = 0; i < setA.size(); i++) {
            for (int j = i + 1; j < setA.size(); j++) {
                int iA = setA.get(i);
                int jA = setA.get(j);
                int iB = setB.get(i);
                int jB = setB.get(j);
                boolean compatible = pairMatrix[iA][jA].isCompatible(pairMatrix[iB][jB],
                        compatibilityValue);
                if (!compatible) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Tries every pair of distinct n-combinations and every ordering of the second; only the first
     * compatible ordering per pair is kept. Cost grows very fast with n and the point count.
     */
    public static List<Pair<List<Integer>, List<Integer>>> findMatchingSets(
            CadPoint[][] pairMatrix,
            int n,
            double compatibilityValue) {
        List<Pair<List<Integer>, List<Integer>>> matchingSets = new ArrayList<>();
        int totalPoints = pairMatrix.length;
        if(totalPoints < n || totalPoints < 2){
            return matchingSets;
        }
        Iterator<List<Integer>> iterator0 = Combinations.combinations(totalPoints, n);
        while (iterator0.hasNext()) {
            List<Integer> set0 = iterator0.next();

            // find another possible matching set
            Iterator<List<Integer>> iterator1 = Combinations.combinations(totalPoints, n);
            while (iterator1.hasNext()) {
                List<Integer> set1 = iterator1.next();

                boolean isDifferent = false;
                for (int i = 0; i < set0.size(); i++) {
                    // Integer values are compared by value here, so equal values outside the
                    // small cached range still test as equal.
                    if (!set0.get(i).equals(set1.get(i))) {
                        isDifferent = true;
                        break;
                    }
                }
                if (!isDifferent) {
                    continue; // Skip to the next combination for set1
                }

                Iterator<List<Integer>> iterator2 = Combinations.permutations(set1);
                while (iterator2.hasNext()) {
                    // find compatible points
                    List<Integer> list = iterator2.next();
                    // check if the lists set0 and list are compatible
                    if (allCompatible(pairMatrix, set0, list, compatibilityValue)) {
                        matchingSets.add(new Pair<>(set0, list));
                        break;
                    }
                }
            }
        }
        return matchingSets;
    }


}
