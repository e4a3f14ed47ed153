/*
 * Sets up a surveying instrument station whose position and heading are unknown, from angle and
 * distance observations of known control points. Each recorded observation is handled by a
 * two-state machine. In Standby, subsets of observations are paired with subsets of control
 * points, screened by comparing the shapes between point pairs, solved for the pose, and the
 * candidate matching the most observations with the lowest residual is kept. In TargetSearch, each
 * new observation is projected with the current pose onto its nearest control point; a match can
 * refine the pose, pick up further matches and replan the scan order of the remaining points. All
 * state is held in shared fields: observation list positions are the keys of `matches` and
 * `failedMatches`, and `solutionCache` keeps per-combination results between attempts, so these
 * must be cleared together whenever observations are dropped.
 */
package app.calibration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.util.Pair;

/**
 * <h1>无支撑建站法</h1>
 */
public class CodeType {

    /**
     * Position in this list is the key used by matches, failedMatches and solutionCache; entries
     * are only ever removed from the tail, so the indices of earlier entries stay valid.
     */
    public List<StationObservation> observations;
    public Map<Integer,Integer> matches;// 记录匹配关系：观测值索引->控制点索引(建站成功的)
    public Map<Integer,Integer> failedMatches;// 记录失败匹配：观测值索引->控制点索引(匹配失败的)
    /**
     * Encoded index combination to the solved pose, or to null when that combination was rejected;
     * see encodeCombination for the key layout.
     */
    public final Map<Long,double[]> solutionCache = new LinkedHashMap<>();
    /**
     * N, E, Z and heading in radians. The array itself never changes, so the reference handed out
     * by getStationPose and onPoseUpdated sees every later update in place.
     */
    public final double[] stationPose = new double[4];
    public final FitSettings instrument;
    /**
     * Standby until a build succeeds, then TargetSearch; processTargetSearch drops back to Standby
     * when too many observations fail.
     */
    public StationState state;
    /**
     * Each row is read as N, E, Z by toPolar and the distance helpers.
     */
    public double[][] controlPoints;
    public PointConfiguration[][] controlPointPairs; // 控制点的空间部分结构
    /**
     * Incremented on every Standby build attempt, successful or not; a rebuild trims the
     * observation list back to this many entries.
     */
    public int attempts=0;
    public StationListener listener;

    public CodeType(FitSettings instrument, double[][] controlPoints) {
        this.observations = new ArrayList<>();
        this.matches = new LinkedHashMap<>();
        this.failedMatches = new LinkedHashMap<>();
        this.instrument = instrument;
        this.controlPoints = controlPoints;
        this.state = StationState.Standby;
        // The pair matrix is built once here, so assigning a new controlPoints array later leaves
        // controlPointPairs describing the old points.
        controlPointPairs = PointConfiguration.buildPairMatrix(controlPoints);
    } // end constructor CodeType

    /**
     * 排序返回当前的最优扫描路径的控制点列表
     */
    private List<StationObservation> planScanPath() {
        // Builds one predicted observation for each control point that is neither matched nor
        // failed, orders them from the newest observation, prints the order and returns it.
        List<StationObservation> scanPath = new ArrayList<>();

        // 找出未匹配的控制点(不包括匹配失败的)
        for (int i = 0; i < controlPoints.length; i++) {
            // Only the map values (control point indices) are compared; a point counts as handled
            // if it appears in either map.
            boolean found = false;
            for (Map.Entry<Integer, Integer> match : matches.entrySet()) {
                int obs = match.getKey();
                int point = match.getValue();
                if(i ==point) {
                    found = true;
                    break;
                }
            }
            for (Map.Entry<Integer, Integer> match : failedMatches.entrySet()) {
                int obs = match.getKey();
                int point = match.getValue();
                if(i == point) {
                    found = true;
                    break;
                }
            }
            if(!found){
                // 控制点坐标转换为相对站心的极坐标
                double[] polar = toPolar(stationPose, controlPoints[i]);
                StationObservation obs = new StationObservation(polar[0], polar[1], polar[2]);
                obs.setIndex(i);
                obs.setTarget(controlPoints[i][0], controlPoints[i][1], controlPoints[i][2]);
                scanPath.add(obs); // 未匹配的控制点集合
            }
        }
        long start = System.currentTimeMillis();
        // Uses the last observation as the reference, so observations must not be empty here.
        // The elapsed time is printed only when `timed` is set.
        orderObservations(scanPath, observations.get(observations.size()-1));// 最后一次观测值作为基准
        if(timed){
            System.out.println("路径规划耗时："+(System.currentTimeMillis() - start)+" ms");
        }
        System.out.print("机器人扫描最佳顺序:");
        for (int i=0;i<scanPath.size();i++) {
            System.out.print(scanPath.get(i).index+" ");
        }
        System.out.println();
        return scanPath;
    }
    public static boolean timed=false;
    // 按扫描路径对待测点排序
    public static void orderObservations(List<StationObservation> points,StationObservation p) {
        int count = points.size();
        if (count > 20) {
            normalizeAndSort(p, points);
            return;
        }
        if (count > 5) {
            optimizeOrder(p, points);
            return;
        }
        // Row and column 0 of the matrix are the reference p and row i+1 is points[i], so the
        // returned order uses plain list indices.
        double[][] matrix = buildDistanceMatrix(p, points);
        int[] result = findMinCostOrder(matrix);
        // 根据result数组，把最佳扫描路径的控制点加到新的路径里
        List<StationObservation> orderedPoints = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            orderedPoints.add(points.get(result[i]));// 扫描路径里的控制点
        }
        points.clear();
        points.addAll(orderedPoints);
    }
    /**
     * Finds the cheapest open path that starts at row 0 and visits every other row once; there is
     * no return leg. Because the comparison is strict, the first of several equally cheap orders
     * is kept.
     */
    public static int[] findMinCostOrder(double[][] distanceMatrix) {
        int n = distanceMatrix.length;
        // 遍历除起点外 n-1 个点的全部排列
        Iterator<List<Integer>> permutations = Combinations.permutations(n-1);
        double[] minCost = new double[]{Double.MAX_VALUE};
        int[] bestOrder = new int[n-1];
        while (permutations.hasNext()) {
            List<Integer> dimension = permutations.next();
            double cost = 0.0;
            int from = 0;// 0 为起点
            for (int j = 0; j < dimension.size(); j++) {
                // Permutation entries count from 0 over the non-start rows, so one is added to
                // reach the matrix row.
                int to = dimension.get(j) + 1;
                // 累加路径代价
                double dist = distanceMatrix[from][to];
                cost += dist;
                from = to;
            }
            // 记录代价最小的排列
            if (cost < minCost[0]) {
                minCost[0] = cost;
                for (int k = 0; k < dimension.size(); k++) {
                    bestOrder[k] = dimension.get(k);
                }
            }
        }
        return bestOrder;
    }

    /**
     * 待机状态处理：尝试建站
     * @param current 最新观测值
     */
    private void processStandby(StationObservation current) {
        // Counted before the attempt, so failed attempts raise the count too.
        attempts++;
        if (tryBuildStation()) {
            if(listener!=null)listener.onPoseUpdated(stationPose);
            // 检查【剩余的实测点】跟控制点的匹配情况
            int matchCount = matches.size();
            int recordCount = observations.size();
            // Each observation left unmatched by the build is classified by its 3D distance to the
            // nearest control point. With the defaults, above 1.0 it is only logged, between 0.01
            // and 1.0 it is recorded as failed, and within 0.01 it is logged but not added to
            // matches. For example, a distance of 0.05 lands in failedMatches. Every case is
            // reported through onMismatch.
            if (recordCount - matchCount > 0) {
                for (int i = 0; i < observations.size(); i++) {
                    if(!matches.containsKey(i)){ // 已匹配则不检查
                        double[] est3D = observations.get(i).value(stationPose);
                        // The prism height is taken off the computed Z so that the point is
                        // compared at the control point's height.
                        est3D[2] -= observations.get(i).prismHeight;// 减去棱镜高
                        int point = nearestControlPoint(controlPoints, est3D, Dimension.DIM_3D);
                        double dist = distance3D(controlPoints[point], est3D);
                        if(dist>maxResidual){
                            System.out.println(String.format("第 %d 观测 匹配失败 可能不在控制点列表", i + 1));
                        }else if(dist>residualTolerance){
                            failedMatches.put(i,point);// 记录
                            System.out.println(String.format("第 %d 观测 匹配失败", i + 1));
                        }else{
                            System.out.println(String.format("第 %d 观测 遗漏的匹配点", i + 1));
                        }
                        if(listener!=null)listener.onMismatch(i,point,dist);
                    }
                }
            }
            // The state switches even when no control points remain to scan.
            state = StationState.TargetSearch;// 切换为目标搜索
            // Remaining points are all control points minus those matched and those failed.
            if (controlPoints.length - matches.size()-failedMatches.size() > 0) {// 有未匹配的控制点
                List<StationObservation> scanPoints = planScanPath();
                if(listener!=null)listener.onScanPlan(scanPoints);
            }
        }
    }

    /**
     * 目标搜索成功后是否重新平差并补充匹配
     */
    public static boolean refineEnabled = true;
    /**
     * The newest observation sits at the last index. Matching uses twice residualTolerance, so
     * 0.02 with the defaults.
     */
    private void processTargetSearch(StationObservation current) {
        int newObsIdx = observations.size()-1;
        double targetTolerance = residualTolerance*2;
        double[] polar = current.value(stationPose);
        boolean validReflector = current.hasPrismHeight();
        double dist;
        double[] cp;
        int point;
        // Without a prism height the vertical offset is unknown, so the match is made on
        // horizontal distance and the height gap is snapped to a multiple of stepHeight. For
        // example, with a horizontal distance of 0.01, deltaZ 0.407 and step 0.2: round(2.035)
        // gives 2, so heightDiff is 0.4 and err is 0.007. The combined distance
        // sqrt(0.0001+0.000049) is about 0.0122, under 0.02, so 0.4 becomes the prism height.
        if (!validReflector) {
            // 无有效棱镜高：按水平距离找最近的控制点
            point = nearestControlPoint(controlPoints, polar, Dimension.DIM_2D);
            cp = controlPoints[point];// 选中的最近点
            dist = distance2D(controlPoints[point], polar);
            // 先判断水平距离是否在误差允许范围内，再判断纵向
            if (dist < targetTolerance) {
                double deltaZ = polar[2]-cp[2];
                double heightDiff = stepHeight * (int) Math.round(deltaZ / stepHeight);//按照反光镜高阶梯高纠正
                double err = deltaZ - heightDiff;
                dist = Math.sqrt(dist * dist + err * err);// 包含高差残差的3D距离
                if (dist < targetTolerance) {
                    current.setPrismHeight(heightDiff);// 设置新的棱镜高
                }else{
                    // After this record the combined distance still exceeds the tolerance, so the
                    // failure branch below also runs for the same observation.
                    failedMatches.put(newObsIdx,point);// 记录
                    System.out.println(String.format("目标搜索失败：棱镜高不合格", newObsIdx + 1));
                }
            }
        } else {// 有有效棱镜高：按3D距离找最近的控制点
            // The array returned by value is modified directly; the prism height is taken off Z
            // before the 3D comparison.
            polar[2] -= current.prismHeight;// 减去棱镜高
            point = nearestControlPoint(controlPoints, polar, Dimension.DIM_3D);
            cp = controlPoints[point];// 选中的最近点
            dist = distance3D(controlPoints[point], polar);
        }
        if (dist < targetTolerance) {
            current.setIndex(point);// 更新匹配的控制点
            current.setTarget(cp[0], cp[1], cp[2]);
            matches.put(newObsIdx, point);
            System.out.println("目标搜索成功:" + newObsIdx + "-" + point + " ");
            if(listener!=null){listener.onMatched(newObsIdx,point);}
            // The pose is adjusted with the new match, the other unmatched observations are
            // retested against it, and if any now fit, the pose is adjusted a second time with
            // them included.
            if(refineEnabled){// 更新匹配
                recomputeStation();// 重新设站
                // 新的站心可能使其它观测值产生新的匹配
                Map<Integer, Integer> otherMatches = findAdditionalMatches(observations, controlPoints, stationPose, matches, Dimension.DIM_3D, targetTolerance);
                if(otherMatches.size()>0){
                    matches.putAll(otherMatches);
                    recomputeStation();
                    // 新匹配上的观测值从失败记录中移除
                    for (Map.Entry<Integer, Integer> match : otherMatches.entrySet()) {
                        int obsIndex = match.getKey();
                        if(failedMatches.containsKey(obsIndex)){
                            failedMatches.remove(obsIndex);
                        }
                    }
                }
                //补测后重新规划路径
                int leftCount = controlPoints.length - matches.size()-failedMatches.size();
                if(leftCount>0){
                    List<StationObservation> scanPoints = planScanPath();
                    if(listener!=null)listener.onScanPlan(scanPoints);
                }
            }// end if refineEnabled
        }else{// 匹配失败
            // Only distances above maxResidual skip the failed record, so such points stay
            // available in later scan plans.
            if(dist>maxResidual){
                System.out.println(String.format("**目标搜索失败：可能不在控制点列表", newObsIdx + 1));
            }else{
                failedMatches.put(newObsIdx,point);// 记录
                System.out.println(String.format("*目标搜索失败：匹配失败", newObsIdx + 1));
            }
            if(listener!=null){listener.onTargetSearchFailed(newObsIdx,point,dist);}
            int matchCount = matches.size();
            int recordCount = observations.size();
            int missCount = recordCount - matchCount;
            // Integer division: with 7 control points, a rebuild happens once more than 3
            // observations are unmatched.
            if(missCount>controlPoints.length/2) {// 无效观测值过多，重新建站
                System.out.println("重新建站：" + matchCount + "个有效观测值" + missCount + "个无效观测值" + observations.size() + "个观测值");
                // Keeps the first `attempts` observations. For example, with 9 observations and
                // attempts 5, the last 4 are removed; if attempts is at least the list size,
                // nothing is removed.
                int leftCount = observations.size() - attempts;
                for (int i = 0; i < leftCount; i++) {
                    observations.remove(observations.size()-1);// 倒着移除最后一个或几个
                }
                state = StationState.Standby;
                matches.clear();
                failedMatches.clear();
                // The cache is cleared because its keys are observation indices, which are reused
                // by the observations that follow.
                solutionCache.clear();
                if(listener!=null)listener.onRebuild(attempts);
            }
        }
    }


    /**
     * Packs each index into its own 8-bit slot, observation indices first, then control indices.
     * For example, [0,2] with [1,3] gives 0 | 2<<8 | 1<<16 | 3<<24. Keys stay distinct only while
     * every index is below 256 and there are at most eight indices in total.
     */
    public static long encodeCombination(List<Integer> observationIndices, List<Integer> controlIndices) {
        int size = observationIndices.size() + controlIndices.size();
        long value = 0;
        for (int i = 0; i < size; i++) {
            int code = i < observationIndices.size()
                    ? observationIndices.get(i)
                    : controlIndices.get(i - observationIndices.size());
            value += ((long) code) << (8 * i);
        }
        return value;
    }

    /**
     * Acceptance limit for a solved pose's residual; matching distances use twice this value.
     */
    public static double residualTolerance = 0.01;
    /**
     * Distances above this are treated as a point not in the control list rather than as a failed
     * match.
     */
    public static double maxResidual = 1.0;

    /**
     * 根据点对，求解站心，返回残差
     * @param observations 观测值集合
     * @param controlPoints 控制点集合
     * @param stationPose 站心
     * @param idxMap 点对
     * @param dim 维度
     * @return 残差
     */
    public static double solveAndGetError(List<StationObservation> observations, double[][] controlPoints,
                                          double[] stationPose,Map<Integer,Integer> idxMap, Dimension dim) {
        // Each paired observation object is given its control point index and target before the
        // fit, so the shared observations carry the last pairing tried, even for combinations that
        // are then rejected.
        List<StationObservation> matchedObservations = new ArrayList<>();
        for (Map.Entry<Integer, Integer> match : idxMap.entrySet()) {
            int obsIndex = match.getKey();
            int pointIndex = match.getValue();
            StationObservation selected = observations.get(obsIndex);
            double[] point = controlPoints[pointIndex];
            selected.setIndex(pointIndex);
            selected.setTarget(point[0], point[1], point[2]);
            matchedObservations.add(selected);
        }
        StationModel model = new StationModel();
        model.fit(matchedObservations);
        // The first four model parameters are copied into the caller's array, which overwrites
        // whatever pose it held.
        double[] solved = model.getParams();
        stationPose[0] = solved[0];// N 轴
        stationPose[1] = solved[1];// E 轴
        stationPose[2] = solved[2];// Z轴
        stationPose[3] = solved[3];// 航角

        double error;// 求解残差
        if (dim == Dimension.DIM_2D) {
            error = model.horizontalError(matchedObservations);
        } else {
            error = model.totalError(matchedObservations);
        }
        return error;
    }

    public static boolean reflectorEnabled = false;

    /**
     * 尝试建站
     * @return 是否建站
     */
    private boolean tryBuildStation() {
        // minObservations is a shared static, so this threshold applies to every instance.
        if (observations.size() < minObservations) {
            if(listener!=null)listener.onStatus(0);
            System.out.println("测值数量不足，请继续观测。。。");
            return false;
        }
        // 尝试把观测值跟控制点成功匹配，给出站心参数 ，返回true成功 false 失败
        System.out.println("尝试建站：");
        // Cleared first, so after a failed build matches stays empty; tryMatchControlPoints fills
        // it only on success.
        this.matches.clear();
        boolean mat = tryMatchControlPoints(observations, controlPoints, controlPointPairs,
                stationPose, solutionCache,matches);
        boolean hasReflector = allReflectorValid(observations);
        // When any observation lacks a prism height, the shared minimum is raised to at least 3
        // and stays raised for later calls.
        minObservations = hasReflector ? minObservations : Math.max(minObservations, 3);
        if (!mat) {
            System.out.println("尝试建站失败：请继续观测。。。");
            if(listener!=null) listener.onStatus(1);
            return false;
        }
        if (matches.size() < minObservations) {
            System.out.println("尝试建站失败：有效观测值不足，请继续观测。。。");
            if(listener!=null) listener.onStatus(2);
            return false;
        }
        System.out.println("建站成功："+matches.size() + "个有效观测值");
        System.out.println(String.format("N0=%.4f,E0=%.4f,Z0=%.4f,h0=%.4f °", stationPose[0], stationPose[1], stationPose[2], stationPose[3]*180/Math.PI));
        System.out.print("匹配控制点:");
        for (Map.Entry<Integer,Integer> match : matches.entrySet()) {
            System.out.print(match.getKey()+"-"+ match.getValue()+" ");
        }
        System.out.println();
        // Prism heights are estimated only when some observation lacks one and reflectorEnabled is
        // set; adjustHeights may drop matches that fail the height snap.
        if (!hasReflector && reflectorEnabled) {
            adjustHeights(observations, controlPoints, stationPose, matches, stepHeight, residualTolerance);
        }
        // The pose is solved again over the final matches with the full 3D error. The result only
        // selects the status message, and the method returns true in both cases.
        double err = solveAndGetError(observations, controlPoints, stationPose, matches, Dimension.DIM_3D);
        if (err < residualTolerance) {// 棱镜高估计成功
            return true;
        }
        System.out.println("估计棱镜高失败：，请继续观测。。。");
        if(listener!=null)listener.onStatus(2);
        // 棱镜高估计失败时仍按已建站处理
        return true;
    } // end try mat

    /**
     * 检测控制点空间结构，匹配观测值与控制点
     * @return 是否匹配成功
     */
    public static boolean tryMatchControlPoints(List<StationObservation> observations, double[][] controlPoints,
                                                PointConfiguration[][] controlPointPairs, double[] stationPose,
                                                Map<Long, double[]> solutionCache, Map<Integer,Integer> matches) {
        // Searches combinations of subsetSize observations against subsetSize control points. Each
        // surviving combination is extended with any further observations that fit its pose, and
        // the best extended set is kept. On success, matches and stationPose are filled; on
        // failure, neither is touched.
        if (observations.size() < 2) {
            return false;
        }

        // Heights are used only when every observation has a prism height; otherwise the
        // comparison is horizontal only.
        Dimension dim = allReflectorValid(observations) ? Dimension.DIM_3D : Dimension.DIM_2D;
        // 构建观测点矩阵
        double[][] obs = new double[observations.size()][3];
        for (int i = 0; i < observations.size(); i++) {
            StationObservation observation = observations.get(i);
            obs[i][0] = observation.east;
            obs[i][1] = observation.north;
            obs[i][2] = observation.up;
            if (dim == Dimension.DIM_3D) {
                // The prism height is subtracted only in 3D mode, where every observation is known
                // to have one.
                obs[i][2] -= observation.prismHeight;// 减去棱镜高
            }
        }
        // 构建观测点空间结构
        PointConfiguration[][] obsPairs = PointConfiguration.buildPairMatrix(obs);
        double tol = residualTolerance * 2;
        double min=Double.MAX_VALUE;
        double[] minStationPose=null;
        Map<Integer,Integer> minIdxMap=new LinkedHashMap<>();

        // Each item pairs two index lists read position by position: the i-th observation is
        // paired with the i-th control point.
        Iterator<Pair<List<Integer>, List<Integer>>> iter = Combinations.matchings(observations.size(), controlPoints.length, subsetSize);
        while (iter.hasNext()) {
            Pair<List<Integer>, List<Integer>> pair = iter.next();// 观测值组合、控制点组合
            List<Integer> first = pair.getFirst();
            List<Integer> second = pair.getSecond();
            /*空间部分结构检测方法*****************************************************/
            long key = encodeCombination(first, second);
            // The cache keeps both successes and failures; a null value means the combination was
            // already rejected. It is cleared when a rebuild drops observations; otherwise results
            // carry across attempts, keyed only by index combination.
            if (!solutionCache.containsKey(key)) {
                if (pairsCompatible(obsPairs, first, controlPointPairs, second, dim, tol)) {// 观测点配置跟控制点配置相似
                    Map<Integer,Integer> idxMap = new LinkedHashMap<>();
                    for(int i=0;i<first.size();i++){
                        idxMap.put(first.get(i),second.get(i));
                    }
                    double[] test = new double[4];
                    // 求解站心并检验残差
                    double error = solveAndGetError(observations, controlPoints, test,idxMap, dim);
                    // The cache entry requires the strict residual limit, while tol only applies
                    // to the shape screen and the extension step.
                    if (error < residualTolerance) {
                        solutionCache.put(key, test);
                        System.out.println("观测组合:"+ first + " 匹配控制点:"+ second);
                    }else{
                        solutionCache.put(key, null);
                    }
                }else{
                    solutionCache.put(key, null);
                }
            }
            // The pose array is the cached one, and solveAndGetError below writes the extended-set
            // pose into it, so the cache entry holds that refined pose afterwards.
            double[] pose = solutionCache.get(key);// 解
            if(pose==null) continue;
            Map<Integer,Integer> idxMap = new LinkedHashMap<>();
            for(int i=0;i<first.size();i++){
                idxMap.put(first.get(i),second.get(i));
            }
            Map<Integer,Integer> addMap = findAdditionalMatches(observations, controlPoints, pose, idxMap, dim, tol);
            if(addMap.size()>0){
                idxMap.putAll(addMap);
            }
            double err = solveAndGetError(observations, controlPoints, pose, idxMap, dim);
            // More matches wins; among equal counts the lower error wins. For example, 5 matches
            // at 0.009 beats 4 matches at 0.008.
            if(minIdxMap.size()<idxMap.size()||(minIdxMap.size()==idxMap.size()&&err<min)){
                min=err;
                minStationPose = pose;
                minIdxMap = idxMap;
            }
            // Once every observation is matched no larger set can exist, so the search stops
            // early.
            if(minIdxMap.size()==observations.size()){
                break;
            }
        }// end while iter
        if(minIdxMap.size()<2){
            return false;// 有效匹配不能满2个点
        }
        // Because the count is checked first, min still being MAX_VALUE here means no candidate
        // passed the residual limit.
        if(min>=residualTolerance){
            return false;// 最小误差不合格
        }
        // 合格
        matches.clear();
        matches.putAll(minIdxMap);

        // Values are copied so that stationPose does not share an array with the cache.
        stationPose[0] = minStationPose[0];
        stationPose[1] = minStationPose[1];
        stationPose[2] = minStationPose[2];
        stationPose[3] = minStationPose[3];
        return true;
    }

    /**
     * 一次建站后，对比未匹配的观测值跟控制点，看看是否可以添加新的匹配。
     * @return 新匹配：观测值索引->控制点索引
     */
    public static Map<Integer,Integer> findAdditionalMatches(
            List<StationObservation> observations, double[][] controlPoints,
            double[] stationPose, Map<Integer,Integer> matches,
            Dimension dim, double tolerance) {
        // Tests each observation not yet in matches against its nearest control point by dim, but
        // always accepts on 3D distance below tolerance. Control points already used in matches
        // are not excluded from the search.
        Map<Integer,Integer> results = new LinkedHashMap<>();
        for(int i=0;i<observations.size();i++){
            StationObservation current = observations.get(i);
            if(!matches.containsKey(i)){ // 已匹配则不检查
                double[] polar = current.value(stationPose);// 站心直角坐标系XYZ
                polar[2] -= current.prismHeight;// 减去棱镜高
                int point = nearestControlPoint(controlPoints, polar, dim);
                double error = distance3D(controlPoints[point], polar);
                if (error < tolerance) {
                    results.put(i,point);
                }
            }
        }
        return results;
    }

    /**
     * Estimates prism heights for matched observations from the first observation. If observation
     * 0 lacks a prism height or is unmatched, it returns false and changes nothing. Otherwise it
     * sets station Z, then snaps each matched observation's height residual to a multiple of step.
     */
    public static boolean adjustHeights(List<StationObservation> observations, double[][] controlPoints,
                                        double[] station, Map<Integer,Integer> matches, double step, double tolerance) {
        Integer index=0;
        double existingHeight = observations.get(index).prismHeight;// 首个观测的棱镜高

        if (!observations.get(index).hasPrismHeight()) {
            return false;
        }
        if(!matches.containsKey(index)){
            return false;
        }

        // Dz is the prism height minus the vertical rise sd·sin(va). For example, with height 1.5,
        // sd 20 and va 0.05 rad, the rise is about 0.9996, Dz is 0.5004, and Z0 is the control Z
        // plus 0.5004.
        double Dz = existingHeight - observations.get(index).slopeDistance * Math.sin(observations.get(index).verticalAngle);
        station[2] = controlPoints[matches.get(index)][2] + Dz;// 以首个观测匹配的控制点算出Z0的近似值。
        for (int i = 1; i < observations.size(); i++) {
            if(!matches.containsKey(i)){ //无需调整
                continue;
            }
            StationObservation obs = observations.get(i);
            double[] target = controlPoints[matches.get(i)];// 第i个观测匹配的控制点
            double[] est = obs.value(station);
            double residual = est[2] - target[2];// 观测高程与控制点高程之差
            // For example, residual 0.605 with step 0.2: round(3.025) gives 3, so 0.6 is snapped,
            // leaving 0.005, which is under 0.01, and the prism height becomes 0.6.
            double snappedResidual = step * (int) Math.round(residual / step);//按照反光镜高阶梯高纠正
            if (Math.abs(residual - snappedResidual) < tolerance) {// 调整重新设置棱镜高；
                obs.setPrismHeight(snappedResidual);
            } else {// 失败则删除匹配
                // The match is removed while the loop runs by index, not over the map, so the loop
                // is unaffected; the method still returns true.
                matches.remove(i);
                System.out.println(String.format("目标搜索失败：棱镜高不合格", i + 1));
            }
        }
        return true;
    }

    /**
     * Converts a point to the view from the pose: horizontal angle measured from the heading,
     * vertical angle and slope distance. For example, pose (0,0,0,0) and point (0,10,0) give
     * atan2(10,0) = π/2, av 0 and ds 10. A point exactly at the station gives ds 0, so asin(0/0)
     * is NaN.
     */
    public static double[] toPolar (double[] pose, double[] point) {
        double n0 = pose[0], e0 = pose[1], z0 = pose[2], h0 = pose[3];
        double n = point[0], e = point[1], z = point[2];
        double dn = n - n0;
        double de = e - e0;
        double dz = z - z0;
        // 斜距
        double ds = Math.sqrt(dn * dn + de * de + dz * dz);
        // 方位角减去站心的航角得水平角
        double al = Math.atan2(de, dn) - h0;
        if(al<0)al=2 * Math.PI+al;// 调整角度到零度以上。
        double av = Math.asin(dz / ds);
        return new double[] {al, av, ds};
    }

    // 棱镜高按此步长取整
    public static double stepHeight = 0.2;

    /**
     * 是否检查控制点之间的相似空间结构
     */
    public static boolean checkStructure = true;
    // 最少参与建站的观测点数
    public static int minObservations = 3;
    /**
     * 每次组合匹配的点数
     */
    public static int subsetSize = 3;

    /**
     * 水平角，竖直角，斜距
     * @param ha 水平角
     * @param va 竖直角
     * @param sd 斜距
     */
    public void addObservation(double ha, double va, double sd) {
        // Records the observation with a prism height of 0.
        addObservationWithHeight(ha, va, sd, 0);
    }
    public void addObservationWithHeight(double ha, double va, double sd, double prismHeight) {
        StationObservation entry = new StationObservation(ha, va, sd);
        entry.setPrismHeight(prismHeight);
        recordObservation(entry);
    }

    /**
     * 记录观测值并按当前状态处理
     * @param entry 观测值
     */
    public void recordObservation(StationObservation entry) {
        // The entry is added before the checks, so a rejection removes the last element to restore
        // the list.
        this.observations.add(entry);
        System.out.println(String.format("第 %s 次观测:ha=%.6f,va=%.6f,sd=%.4f",observations.size(),entry.horizontalAngle*180/ Math.PI,
                entry.verticalAngle*180/ Math.PI,entry.slopeDistance));
        // Observations without a prism height are removed from the list unless reflectorEnabled
        // is set. The first observation always needs a prism height.
        if(!entry.hasPrismHeight() &&!reflectorEnabled){
            System.out.println("棱镜高无效，不参与建站");
            this.observations.remove(this.observations.size()-1);
            if(listener!=null)listener.onObservationRejected(entry);
            return;
        }
        // With reflectorEnabled, a first observation without prism height stays in the list, but
        // no build or search runs for it.
        if(!entry.hasPrismHeight() &&observations.size()==1){
            System.out.println("第一次观测，棱镜高必须有效，设置棱镜高");
            if(listener!=null)listener.onObservationRejected(entry);
            return;
        }
        if (this.state ==StationState.Standby) {
            processStandby(entry);
        } else if (this.state ==StationState.TargetSearch){
            processTargetSearch(entry);
        }
    }

    /**
     * 以基准观测的水平角为起点，按角度排序
     * @param p 基准的观测站
     * @param points 待排序的点
     */
    public static void normalizeAndSort(StationObservation p,List<StationObservation> points) {
        // Sorts by horizontal angle starting at the reference's angle. Angles below it are raised
        // by 2π for the sort, so with reference 5.0, a point at 1.0 sorts as 7.283, after one at
        // 6.0. The angle fields of the objects themselves are changed and then lowered back
        // afterwards.
        double al0 = p.horizontalAngle;
        for (int i = 0; i < points.size(); i++) {
            StationObservation point = points.get(i);
            double l = point.horizontalAngle;
            if (l < al0) {
                point.horizontalAngle = l + Math.PI * 2;// 小于基准角时+2PI
            }
        }
        // 按水平角升序排序，水平角相同时按竖直角
        points.sort(new Comparator<StationObservation>() {
            @Override
            public int compare(StationObservation o1, StationObservation o2) {
                double l1 = o1.horizontalAngle;
                double l2 = o2.horizontalAngle;
                if (l1 > l2) {
                    return 1;
                } else if (l1 < l2) {
                    return -1;
                } else {
                    double v1 = o1.verticalAngle;
                    double v2 = o2.verticalAngle;
                    if (v1 > v2) {
                        return 1;
                    } else if (v1 < v2) {
                        return -1;
                    }else{
                        return 0;
                    }
                }
            }
        });
        for (int i = 0; i < points.size(); i++) {
            StationObservation point = points.get(i);
            double l = point.horizontalAngle;
            if (l > Math.PI * 2) {
                point.horizontalAngle = l - Math.PI * 2;// 大于2PI时-2PI
            }
        }
    }// end normalizeAndSort

    /**
     * 先按角度排序，再用两两交换法缩短扫描路径
     * @param p 基准点
     * @param points 待排序的点
     */
    public static void optimizeOrder(StationObservation p,List<StationObservation> points) {
        // The sort gives the starting order; index 0 of the path is the reference and stays fixed.
        // Each round commits the single best improving swap among the remaining positions, and
        // rounds repeat until none improves the cost.
        normalizeAndSort(p,points);
        // 计算点间角距离矩阵
        double[][] distMatrix = buildDistanceMatrix(p,points);
        int n = points.size() + 1;
        int[] path = new int[n];
        for (int i = 0; i < n; i++) {
            path[i] = i;
        }
        int exchange=1;
        int[] bestPath = new int[points.size() + 1];
        System.arraycopy(path, 0, bestPath, 0, n);
        double length = pathCost(path, distMatrix);
        double bestLength = length;
        while (exchange!=0) {
            exchange=0;
            for (int j = 1; j < n-1; j++) {
                for (int k = j+1; k < n-1; k++) {
                    // 交换两点，计算新路径长度
                    int t2 = path[j];
                    path[j] = path[k];
                    path[k] = t2;
                    length = pathCost(path, distMatrix);
                    if (length < bestLength) {
                        System.arraycopy(path, 0, bestPath, 0, n);
                        bestLength = length;
                        exchange=1;
                    }
                    // 复原
                    t2 = path[j];
                    path[j] = path[k];
                    path[k] = t2;
                }
            }
            System.arraycopy(bestPath, 0, path, 0, n);
        }
        // 根据path数组，把最佳扫描路径的控制点加到新的路径里
        List<StationObservation> orderedPoints = new ArrayList<>();
        for (int i = 1; i < n; i++) {
            // Path entries are matrix rows, so 1 is subtracted to get the list position.
            int pop = path[i]-1;//跳过0，减1
            orderedPoints.add(points.get(pop));// 扫描路径里的控制点
        }
        points.clear();
        points.addAll(orderedPoints);
    }

    /**
     * Sums the matrix entries along consecutive path steps; a path with fewer than two entries
     * costs 0.
     */
    public static double pathCost(int[] path,double[][] matrix) {
        double length=0;
        for (int k = 0; k < path.length-1; k++) {
            int from = path[k];
            int to = path[k+1];
            double dist = matrix[from][to];
            length += dist;
        }
        return length;
    }

    /**
     * 计算基准点与各点之间的角距离矩阵
     * @return 角距离矩阵
     */
    public static double[][] buildDistanceMatrix(StationObservation p,List<StationObservation> points) {
        // The distance is the absolute wrapped horizontal angle difference plus the absolute
        // vertical angle difference. For example, horizontal angles 6.2 and 0.1 differ by 6.1,
        // which wraps to about -0.183, giving 0.183. The matrix is symmetric with a zero diagonal.
        List<double[]> polars = new ArrayList<>();
        polars.add(new double[]{p.horizontalAngle,p.verticalAngle});
        for(int i=0;i<points.size();i++){
            StationObservation th = points.get(i);
            polars.add(new double[]{th.horizontalAngle,th.verticalAngle});
        }
        double[][] matrix = new double[polars.size()][polars.size()];
        for (int i = 0; i < polars.size(); i++) {
            for (int j = 0; j < polars.size(); j++) {
                double[] from = polars.get(i);
                double[] to = polars.get(j);
                double temp1 = from[0] - to[0];
                double temp2 = from[1] - to[1];
                // 水平角差归一到[-PI,PI]
                if(temp1 > Math.PI){
                    temp1 -=Math.PI*2;
                }else if(temp1 < -Math.PI){
                    temp1 +=Math.PI*2;
                }
                double dist = Math.abs(temp1)+Math.abs(temp2);
                matrix[i][j] = dist;
            }
        }// end for
        return matrix;
    }

    /**
     * Uses only the first len coordinates of each array.
     */
    public static double euclideanDistance(double [] p1,double[] p2,int len) {
        double distanceSquared = 0;
        for (int d = 0; d < len; d++) {
            double s = p1[d] - p2[d];
            distanceSquared += s * s;
        }
        return Math.sqrt(distanceSquared);
    }
    public static double distance2D(double[] p1, double[] p2) {
        return euclideanDistance(p1,p2,2);
    }

    public static double distance3D(double[] p1, double[] p2) {
        return euclideanDistance(p1,p2,3);
    }

    public enum Dimension {
        DIM_3D, DIM_2D
    }

    /**
     * 按维度找最近的控制点
     * @param controlPoints 控制点集合
     * @param point 点
     * @param dim 维度
     * @return 最近控制点的索引，控制点为空时返回-1
     */
    public static Integer nearestControlPoint(double[][] controlPoints, double[] point, Dimension dim) {
        // Ties keep the lower index. Callers index controlPoints with the result directly, so they
        // need at least one control point.
        int subAxisLen = dim == Dimension.DIM_2D ? 2 : 3;
        double minDis = Double.MAX_VALUE;
        Integer nearMatchIndex = -1;
        for (int j = 0; j < controlPoints.length; j++) {
            double[] ct = controlPoints[j];
            double dis = 0;
            for (int k = 0; k < subAxisLen; k++) {
                dis += (ct[k] - point[k]) * (ct[k] - point[k]);
            }
            dis = Math.sqrt(dis);
            if ( dis< minDis) {
                minDis = dis;
                nearMatchIndex = j;
            }
        }
        return nearMatchIndex;
    }// end nearestControlPoint

    /**
     * Every pair within the two aligned subsets must be compatible; one failing pair rejects the
     * whole combination, and subsets with fewer than two entries always pass. P is indexed by
     * observation indices and Q by control indices.
     */
    public static boolean pairsCompatible(PointConfiguration[][] P, List<Integer> pi, PointConfiguration[][] Q, List<Integer> qi, Dimension dim, double tolerance) {
        int k = pi.size();
        for (int j = 0; j < k; j++) {
            for (int l = j + 1; l < k; l++) {
                int jp = pi.get(j);//观测值索引
                int lp = pi.get(l);
                int jq = qi.get(j);//控制点索引
                int lq = qi.get(l);
                PointConfiguration pp = P[jp][lp];// 观测点对的配置
                PointConfiguration qq = Q[jq][lq];// 控制点对的配置
                if (dim == Dimension.DIM_2D) {
                    if (!pp.isCompatibleFast(qq, tolerance)) {
                        return false;
                    }
                } else {
                    if (!pp.isCompatible(qq, tolerance)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * An empty list counts as all valid.
     */
    public static boolean allReflectorValid(List<StationObservation> observations) {
        for (int i = 0; i < observations.size(); i++) {
            StationObservation observation = observations.get(i);
            if (!observation.hasPrismHeight()) {
                return false;
            }
        }
        return true;
    }

    public double[] getStationPose() {
        return stationPose;
    }
    /**
     * Requires a built station; in Standby it returns null and the pose is untouched. Otherwise it
     * adjusts the pose over the matched observations, starting from the current stationPose,
     * prints the RMS values, and copies the result into stationPose.
     */
    public double[] recomputeStation() {
        if(state == StationState.Standby){
            System.out.println("没有成功建站");
            return null;
        }
        List<StationObservation> matchedObservations = new ArrayList<>();
        for(Map.Entry<Integer,Integer> match:this.matches.entrySet()){
            int obsIndex = match.getKey();
            matchedObservations.add(observations.get(obsIndex));
        }
        int recordCount = matchedObservations.size();
        System.out.println("重新建站："+recordCount + "个观测值");
        WeightedJacobianModel gauss = new WeightedJacobianModel(matchedObservations, stationPose, instrument);
        double[] params =  gauss.recompute();
        System.out.println(String .format("N0=%.4f,E0=%.4f,Z0=%.4f,h0=%.6f °", params[0],params[1],params[2],params[3]*180/ Math.PI));

        double[][] obs = new double[matchedObservations.size()][6];
        double[] rms = gauss.computeRms(matchedObservations, params, obs);
        double stdN = rms[0];
        double stdE = rms[1];
        double stdZ = rms[2];
        double stdHA = rms[3];
        double stdVA = rms[4];
        double stdSD = rms[2];
        System.out.println(String.format("stdN=%.2f mm,stdE=%.2f mm,stdZ=%.2f mm,stdHA=%.1f\",stdVA=%.1f \",stdSD=%.1f mm",
                stdN*1000,stdE*1000,stdZ*1000,stdHA*180/ Math.PI*3600,stdVA*180/ Math.PI*3600,stdSD*1000));
        stationPose[0] = params[0];
        stationPose[1] = params[1];
        stationPose[2] = params[2];
        stationPose[3] = params[3];
        return params;
    }

    /**
     * Reports pairs of control point subsets whose shapes match within residualTolerance; such
     * similar structures can let observations fit more than one set of control points.
     */
    public void checkStructure() {
        if (checkStructure) {
            double tol = residualTolerance;
            List<Pair<List<Integer>, List<Integer>>> matchingSets = PointConfiguration.findMatchingSets(controlPointPairs, 2, tol);
            if (matchingSets.size() > 0) {
                int nSimilar = matchingSets.size();
                System.out.println("控制点的空间部分结构相似："+nSimilar+"个");
                if(listener!=null) listener.onSimilarStructure(matchingSets);
            }
        }
    }

    /**
     * Callbacks run on the recordObservation call path. onStatus codes: 0 means too few
     * observations, 1 means no match was found, and 2 means too few matches or a failed prism
     * height estimate.
     */
    public interface  StationListener{
        void onStatus(int status);

        void onMatched(int newObsIdx, int control);

        void onPoseUpdated(double[] pose);

        void onMismatch(int estIdx, int matchCpIdx, double min);

        void onObservationRejected(StationObservation newObs);

        void onTargetSearchFailed(int newObsIdx, int matchCpIdx, double min);

        /**
         * Receives attempts, which is the number of observations kept after the trim.
         */
        void onRebuild(int formerSplitCount);

        void onSimilarStructure(List<Pair<List<Integer>, List<Integer>>> matches);

        void onScanPlan(List<StationObservation> scanPoints);
    }
    public void setListener(StationListener listener) {
        this.listener = listener;
    }

    public enum StationState {
        Standby,//待机
        TargetSearch// 目标搜索
    }
}// end CodeType
