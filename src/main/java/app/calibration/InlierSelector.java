package app.calibration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本算法只负责选取出最佳实验组组号
 */
public class InlierSelector<T> {

    /**
     * 这里是不重复抽样
     * @param nsamples data size
     * @param m    subset size
     * @return
     */
    public static int[] sampleDistinct( int nsamples, int m)
    {
        // Rejection sampling: a repeated index redoes the same slot via i--. This needs m <=
        // nsamples, otherwise the loop never ends. Indices fall in 0..nsamples-1.
        int[] sub_ii = new int[m];
        for (int i = 0; i < m; i++) {
            int i1 = (int) (Math.random()*nsamples);
            boolean isdup_i2=false;
            for (int i2 = 0; i2 < i; i2++) {
                if(sub_ii[i2] == i1){
                    isdup_i2 = true;
                    break;
                }
            }
            if(isdup_i2){
                i--;
            }
            else{
                sub_ii[i] = i1;
            }
        }

        return sub_ii;
    }

    /**
     * RANSAC 选取最佳内点集
     * @param points 所有样本
     * @param model 模型
     * @param k     置信度
     * @param threshold 阈值
     * @param loops 最大迭代次数
     * @return
     */
    public int[] ransac(
            List<T> points, EstimatorModel<T> model,
            double k, double threshold, int loops
    ) {

        // 抽样个数
        int int_sample_size = model.sampleSize();
        // A hypothesis counts only if it has at least max(sampleSize, k*N) inliers: k = 0.6 with
        // 50 points needs 30.
        double sample_size = int_sample_size;

        //内点个数
        int nKernelPoints = (int) Math.max(sample_size, k*points.size());

        // 存储样本集所有组合情况，避免重复抽样
        List<int[]> comb = new ArrayList<>();

        // 最优解
        int[] bestSet = null;
        double maxError = Double.MAX_VALUE;

        // 实际迭代次数
        int iterations = 0;

        for(int i=0; i<loops; i++){
            int[] indexl = sampleDistinct(points.size(), int_sample_size);    // 模型估计需要的抽样规模
            if (indexl==null) {
                i --;
                continue;
            }
            {
                Arrays.sort(indexl);
                boolean exist = false;
                for(int[] se : comb){
                    boolean bexi = true;
                    for(
                            int j=0; j<indexl.length; j++){
                        if(indexl[j] != se[j]){
                            bexi = false;
                            break;
                        }
                    }
                    if(bexi){
                        exist = true;
                        break;
                    }
                }

                if(exist){
                    i--;
                    continue;
                }
            }

            List<T> subPoints = new ArrayList<>();
            for (int j = 0; j < indexl.length; j++) {
                subPoints.add(points.get(indexl[j]));
            }

            model.fit(subPoints);

            int[] inlIds = model.findInliers(points, threshold);


            // Among hypotheses with enough inliers, the lowest evaluate() score wins. bestSet
            // keeps that hypothesis's inlier indices.
            if (inlIds.length >= nKernelPoints) {
                double m = model.evaluate(points, inlIds);

                if (m < maxError) {
                    maxError = m;
                    bestSet = inlIds;
                }

                // 根据当前内点比例更新所需的迭代次数
                double p_inlier = (double) inlIds.length / (double) (points.size());
                // loops can only shrink. Example: k = 0.99, 15 of 30 inliers, sample size 3 gives
                // p_outlier 0.875, and log(0.01)/log(0.875) ≈ 34.5 truncates to 34. If every point
                // is an inlier the quotient is 0, and the check below ends the loop.
                double p_outlier = 1.0 - Math.pow(p_inlier, sample_size);
                double p = Math.log(1.0 - k) / Math.log(p_outlier);
                int k2 = (int) p;
                if(k2 < loops){
                    loops = k2;
                }
            }

            // Only samples that reached fit are counted; the continue branches above skip this.
            if (++iterations >= loops) {
                break;
            }

        }

        System.out.println("迭代次数：" + iterations);
        System.out.print("最优解：");
        // If no hypothesis reached the inlier minimum, bestSet is empty and every point is an outlier.
        if (bestSet == null) {
            bestSet = new int[0];
        }
        for (int i = 0; i < bestSet.length; i++) {
            System.out.print(bestSet[i] + " ");
        }
        System.out.println();

        System.out.print("外点：");
        // Prints every point index absent from bestSet, which are the outliers.
        for (int i = 0; i < points.size(); i++) {
            boolean inlier = false;
            for (int j = 0; j < bestSet.length; j++) {
                if(i == bestSet[j]){
                    inlier = true;
                    break;
                }
            }
            if(!inlier)
                System.out.print(i + " ");

        }
        System.out.println();

        return bestSet;
    }



    /**
     * ransac calls fit on exactly sampleSize() points, then treats findInliers results as indices
     * into the full data list.
     */
    public static interface EstimatorModel<T> {

        /**
         * <pre>
         *  ransac批量抽样，不要一组一组的抽取组合
         *  定好抽样规模@see{@link #sampleSize}，一次性抽成功。利用fit只做模型匹配、数据转换
         *  在其中需要把要估计的模型所用数据存下
         * </pre>
         * @param data
         * @return 拟合结果
         */
        boolean fit(List<T> data);

        /**
         * @return 抽样规模
         */
        int sampleSize();

        /**
         * @param threshold 距离阈值
         * @return 内点序号
         */
        int[] findInliers(List<T> data2, double threshold);


        /**
         * @return 当前所选子集的误差
         */
        double evaluate(List<T> data2, int []index);

        /**
         * <pre>
         *     提供一种集合与集合间的error计算方法
         * </pre>
         * @param data2
         * @return
         */
        double computeError(List<T> data2);


        /**
         * 求单个样本的误差
         * @param x
         * @return
         */
        double pointError(T x);
    }

}
