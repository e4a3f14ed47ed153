/*
 * Stakes out one straight line chosen from a line library kept in LineLibrary.csv under the
 * project path: it derives the working line, generates stake nodes, computes the deviation of a
 * measured position and draws the result with sound and speech prompts. Choosing a line through
 * setSelectedIndex, nextItem, previousItem or updateNearestItem runs rebuildLine. rebuildLine
 * applies extraDistance and offsetParam to build adjustedItem, optionally builds a grid of
 * parallel and cross lines from spacingParam, and then fills stakeNodes through addStakeNodes or
 * updateSelection. calculateStakeResult stores the position in currentX/Y/Z and fills the shared
 * stakeResult, which getMapRange and drawStakeout then read. Quick mode (not fixed mode and no
 * grid) stakes against the line itself; fixed mode or a grid stakes against the node list.
 */
package com.melvilor.survey.stakeout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AngleMath;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AppConfig;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitType;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagMileageItem;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.LineStakeoutConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;

import app.survey.model.SurveyMode;
import app.map.view.MapViewport;

import java.io.File;
import java.util.ArrayList;

/**
 * Process-wide singleton layered on the line list of AbstractStakeLineManage; every derived field
 * below is rebuilt from the entry at selectedIndex whenever that entry or a parameter changes.
 */
public class LineStakeout extends AbstractStakeLineManage {
    private Paint                       linePaint              = null;

    /**
     * Index into the inherited line list; -1 means no line, and rebuildLine also clears the lines
     * when it is out of range.
     */
    private int                         selectedIndex          = -1;    // 选择的实体索引号
    /**
     * Set only by rebuildLine from get(selectedIndex); most methods return early or draw nothing
     * while it is null.
     */
    private tagPolylineItem             sourceItem             = null;  // 选择的实体
    /**
     * Either the offset copy of sourceItem or the grid line at selectedSubIndex; getActiveItem and
     * the stake math prefer it over sourceItem whenever it is non-null.
     */
    private tagPolylineItem             adjustedItem           = null;  // 调整后的实体

    /**
     * Parallel copies of the line, spaced longitudinalSpacing apart; a non-empty list switches
     * node selection, drawing and result copying to node mode.
     */
    private ArrayList<tagPolylineItem>  spacedItems            = new ArrayList<>();
    /**
     * Lines perpendicular to the working line, transverseSpacing apart along it; they are only
     * drawn.
     */
    private ArrayList<tagPolylineItem>  crossItems             = new ArrayList<>();
    /**
     * Position in spacedItems; rebuildLine resets it to 0 and nextItem/previousItem keep it inside
     * the list bounds.
     */
    private int                         selectedSubIndex       = 0;     // 选择的实体子索引号

    /**
     * Created lazily by getInstance on its first call.
     */
    private static LineStakeout         s_Instance             = null;

    /**
     * Last proximity level spoken by drawStakeout: 3 inside the prompt range, 2 and 1 inside twice
     * and three times that range, 0 after the deviation message. The starting 100 is not below 10,
     * so the deviation message stays silent until one of the nearer levels has been reached.
     */
    private int                         promptState            = 100;

    // stakeout result
    private StakeoutManager2            stakeNodes             = new StakeoutManager2();      // 放样节点列表
    /**
     * Reused result object; every geometry change sets it to null and calculateStakeResult creates
     * it again on demand.
     */
    private tagStakeResult              stakeResult            = null;

    /**
     * Last position passed to calculateStakeResult, with X as north and Y as east; when both are
     * near zero the position is treated as not yet known.
     */
    private double                      currentX               = 0f;
    private double                      currentY               = 0f;
    private double                      currentZ               = 0f;

    /**
     * When null, no grid is built; setSpacingParam turns near-zero spacings into null.
     */
    private SpacingParam                spacingParam           = null;  // 节点间距参数

    /**
     * When null, no offset is applied; setOffsetParam turns an all-zero parameter into null.
     */
    private OffsetParam                 offsetParam            = null;  // 偏移参数

    /**
     * When true, stake nodes are generated and selected along the single line, as in grid mode.
     */
    private boolean                     fixedMode              = false;   // 固定点放样

    /**
     * Lateral shift added to the horizontal offset in rebuildLine; calculateStakeResult also uses
     * it as the offset length for the gradient height.
     */
    private double                      extraDistance          = 0.0;     // 超长距离
    /**
     * Height change per unit of lateral distance, applied to grid lines and to offset lengths in
     * calculateStakeResult.
     */
    private double                      gradient               = 0.0;     // 坡度

    public static LineStakeout getInstance() {
        if (s_Instance == null) {
            s_Instance = new LineStakeout();
        }

        return s_Instance;
    }

    /**
     * Makes the grid line at selectedSubIndex the active line and regenerates its nodes at
     * transverseSpacing. With slope distance off, those nodes fall at the same along-line
     * distances as the cross lines. An out-of-range sub index does nothing.
     */
    private void updateSelection() {
        if (selectedSubIndex < 0 || selectedSubIndex >= spacedItems.size())
            return;

        stakeResult = null;

        // Read before stakeNodes.clear() so that the same node position is selected again on the
        // new grid line.
        int nStakeNodeIndex = stakeNodes.getSelectedIndex();
        adjustedItem = spacedItems.get(selectedSubIndex);


        stakeNodes.clear();

        // spacedItems is filled only while spacingParam is non-null, so spacingParam can be
        // dereferenced here.
        addStakeNodes(MakeType.MAKE_TYPE_INTEGRAL_SPACE, spacingParam.transverseSpacing);

        // No previous selection (-1) falls back to the first node.
        if (nStakeNodeIndex < 0)
            nStakeNodeIndex = 0;

        stakeNodes.selectIndex(nStakeNodeIndex);


        // In total station mode the controller refreshes the distance; otherwise the result is
        // recomputed only when a position has already been stored.
        if (AppUtils.isTpsMode()) {
            TpsSurveyController.getInstance().refreshDistance();
        } else {
            if (Math.abs(currentX) + Math.abs(currentY) > 0.0001)
                calculateStakeResult(currentX, currentY, currentZ);
        }
    }

    /**
     * Clears the selection and all derived lines. It leaves stakeNodes, the parameters, fixedMode
     * and the stored position unchanged.
     */
    public void reset() {
        selectedIndex = -1;

        sourceItem = null;
        adjustedItem = null;

        stakeResult = null;

        spacedItems.clear();
        crossItems.clear();
    }

    public double getGradient() {
        return gradient;
    }

    public void setGradient(double value) {
        gradient = value;
    }

    public SpacingParam getSpacingParam() {
        return spacingParam;
    }

    public void setSpacingParam(SpacingParam param) {
        // A spacing below 0.0001 in either direction disables the grid, which also keeps the
        // length/spacing loop counts in rebuildLine finite.
        if (param != null && (Math.abs(param.longitudinalSpacing) < 0.0001 || Math.abs(param.transverseSpacing) < 0.0001)) {
            param = null;
        }

        // Only a different reference triggers a rebuild, so changing fields of the object already
        // set has no effect until it is set again.
        if (spacingParam != param) {
            spacingParam = param;
            rebuildLine();
        }
    }

    public OffsetParam getOffsetParam() {
        return offsetParam;
    }

    public void setOffsetParam(OffsetParam param) {
        // All four values below 0.0001 means no offset, so rebuildLine skips building the offset
        // line.
        if (param != null && Math.abs(param.horizontalOffset) < 0.0001 && Math.abs(param.longitudinalOffset) < 0.0001
                && Math.abs(param.heightOffset) < 0.0001 && Math.abs(param.skewAngle) < 0.0001) {
            param = null;
        }

        // Compared by reference, as in setSpacingParam.
        if (offsetParam != param) {
            offsetParam = param;
            rebuildLine();
        }
    }

    public int getStakeNodeCount() {
        return stakeNodes.size();
    }

    public tagStakeNode getCurrentStakeNode() {
        // In quick mode there are no nodes to stake, so the result is null.
        if (!(isFixedMode() || spacedItems.size() > 0))
            return null;

        return stakeNodes.getSelectedNode();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void addStakeNode(double x, double y) {
        addNamedStakeNode("", x, y);
    }

    /**
     * Inserts a node at mileage x and offset y, measured from sourceItem rather than the adjusted
     * line, keeping the list ordered by mileage, and selects it. value must not be null;
     * addStakeNode passes an empty string.
     */
    public void addNamedStakeNode(String value, double x, double y) {
        if (sourceItem == null)
            return;

        double dListTotalLength = sourceItem.getLength();

        // With slope distance on, mileage runs along the slope. k = L/sqrt(L²+dH²) converts it to
        // horizontal distance: for L=30 and dH=4, k≈0.9912, so mileage 10 from the start lies
        // 9.912 away horizontally.
        double k = 1.0;
        if (LineStakeoutConfig.getInstance().isSlopeDistance()) {
            k = dListTotalLength
                    / Math.sqrt(dListTotalLength * dListTotalLength + sourceItem.getHeightDifference()
                            * sourceItem.getHeightDifference());
        }

        // 检查该快速点是否已经存在, 严格判断
        int nPosition = -1;
        // A node matching within 0.0001 in both mileage and offset is selected instead of added.
        // Otherwise the first node with a greater mileage gives the insertion index, and -1 means
        // append.
        boolean bExisted = false;
        tagStakeNode node = new tagStakeNode();
        for (int i = 0; i < stakeNodes.size(); i++) {
            stakeNodes.getItem(i, node);

            if (Math.abs(node.getMileage() - x) < 0.0001 && Math.abs(node.getOffset() - y) < 0.0001) {
                stakeNodes.selectIndex(i);

                bExisted = true;
                break;
            }

            if (x < node.getMileage()) {
                nPosition = i;

                break;
            }
        }

        if (!bExisted) {
            // Azimuth is in degrees, with north = cos and east = sin. A positive offset y
            // therefore moves the point toward azimuth + 90°.
            double dDirectionAngle = sourceItem.getAzimuth() * Math.PI / 180.0;

            double dDistance2 = x - sourceItem.getStartMileage();

            tagStakeNode node2 = new tagStakeNode();
            node2.setMileage(x);
            node2.setOffset(y);
            node2.setAzimuth(sourceItem.getAzimuth());
            node2.setNorth(sourceItem.getStartNorth()
                    + k * dDistance2 * Math.cos(dDirectionAngle)
                    + y * Math.cos(dDirectionAngle + Math.PI / 2.0));
            node2.setEast(sourceItem.getStartEast() + k * dDistance2
                    * Math.sin(dDirectionAngle) + y * Math.sin(dDirectionAngle + Math.PI / 2.0));
            // Height is interpolated linearly from start to end along the slope mileage: k·dH·d/L
            // equals dH·d/(L/k).
            node2.setHeight(sourceItem.getStartHeight()
                    + k
                    * (sourceItem.getEndHeight() - sourceItem.getStartHeight()) * dDistance2
                    / dListTotalLength);

            // 名称
            if (!value.isEmpty()) {
                node2.setName(value);
            } else {
                // Without a given name, the node is named by its mileage, formatted with the
                // software mileage type and the project length unit.
                tagMileageItem mileageItem = new tagMileageItem(SoftwareSettings.getInstance().getMileageType(), ProjectManager.getInstance()
                        .getLengthUnit().getValue());
                node2.setName(mileageItem.formatMileage(node2.getMileage()));
            }

            // Inserting at nPosition keeps the node list sorted by mileage; appending puts the new
            // node last, and either way the new node becomes selected.
            if (nPosition >= 0) {
                stakeNodes.insertNode(node2, nPosition);

                stakeNodes.selectIndex(nPosition);
            } else {
                stakeNodes.addNode(node2);

                stakeNodes.selectIndex(stakeNodes.size() - 1);
            }
        }
    }

    public double getExtraDistance() {
        return extraDistance;
    }

    public void setExtraDistance(double value) {
        extraDistance = value;
    }

    // 获取当前放样点
    public int getStakeNodeIndex() {
        return stakeNodes.getSelectedIndex();
    }

    /**
     * Setting the same index is a no-op; any other value rebuilds all derived lines, nodes and the
     * result, even when the value is out of range.
     */
    @Override
    public void setSelectedIndex(int nIndex) {
        if (selectedIndex == nIndex) {
            return;
        }

        selectedIndex = nIndex;

        rebuildLine();
    }

    public tagStakeNode getStakeNode(int index) {
        return stakeNodes.get(index);
    }

    public tagStakeResult getStakeResult() {
        return stakeResult;
    }

    /**
     * The offset or grid line takes precedence over the raw library line.
     */
    public tagPolylineItem getActiveItem() {
        if (adjustedItem != null)
            return adjustedItem;

        return sourceItem;
    }

    public boolean hasLine() {
        return getActiveItem() != null;
    }

    /**
     * The list is cleared first, so in quick mode it comes back empty along with false.
     */
    public boolean fillStakeNodes(ArrayList<tagStakeNode> pStakeNodeList) {
        pStakeNodeList.clear();

        if (!(isFixedMode() || spacedItems.size() > 0))
            return false;

        for (int i = 0; i < stakeNodes.size(); i++) {
            pStakeNodeList.add(stakeNodes.get(i));
        }

        return true;
    }

    public void reloadLibrary() {
        // reset runs before loading, so no derived line refers to the replaced list.
        String path = ProjectManager.getInstance().getProjectPath() + "/LineLibrary.csv";

        reset();

        loadFile(path);
    }

    @Override
    public boolean set(int index, tagPolylineItem item) {
        super.set(index, item);

        // Editing the selected line rebuilds its offset line, grid and nodes so they follow the
        // new geometry.
        if (selectedIndex == index) {
            rebuildLine();
        }

        return true;

    }

    @Override
    public void save() {
        saveFile(ProjectManager.getInstance().getProjectPath() + "/LineLibrary.csv");
    }

    /**
     * Deletes the library file and loads from the same path. Unlike reloadLibrary it does not call
     * reset, so selectedIndex and the derived lines keep their current values.
     */
    public void deleteAndReload() {
        String path = ProjectManager.getInstance().getProjectPath() + "/LineLibrary.csv";

        File lineAssistFile = new File(path);

        if (lineAssistFile.exists()) {
            lineAssistFile.delete();
        }

        loadFile(path);
    }

    @Override
    public boolean getMapRange(double[] x1, double[] y1, double[] x2, double[] y2, boolean switchXY) {
        // When a result and a known position (above 0.01) exist, the box covers the measured point
        // and the target point current+delta. For example, current (100,200) with delta (3,-4)
        // gives north 100..103 and east 196..200. The box is then widened by both line ends.
        if (stakeResult != null && Math.abs(currentX) + Math.abs(currentY) > 0.01) {
            // 获取放样当前点作为第一个显示点
            x1[0] = Math.min(currentX, currentX + stakeResult.getDeltaNorth());
            x2[0] = Math.max(currentX, currentX + stakeResult.getDeltaNorth());
            y1[0] = Math.min(currentY, currentY + stakeResult.getDeltaEast());
            y2[0] = Math.max(currentY, currentY + stakeResult.getDeltaEast());

            // The raw library line is included as well as the offset line, so both stay in view.
            if (sourceItem != null) {
                    x1[0] = Math.min(x1[0], sourceItem.getStartNorth());
                    x2[0] = Math.max(x2[0], sourceItem.getStartNorth());
                    y1[0] = Math.min(y1[0], sourceItem.getStartEast());
                    y2[0] = Math.max(y2[0], sourceItem.getStartEast());
                    x1[0] = Math.min(x1[0], sourceItem.getEndNorth());
                    x2[0] = Math.max(x2[0], sourceItem.getEndNorth());
                    y1[0] = Math.min(y1[0], sourceItem.getEndEast());
                    y2[0] = Math.max(y2[0], sourceItem.getEndEast());
            }


            if (adjustedItem != null) {
                x1[0] = Math.min(x1[0], adjustedItem.getStartNorth());
                x2[0] = Math.max(x2[0], adjustedItem.getStartNorth());
                y1[0] = Math.min(y1[0], adjustedItem.getStartEast());
                y2[0] = Math.max(y2[0], adjustedItem.getStartEast());
                x1[0] = Math.min(x1[0], adjustedItem.getEndNorth());
                x2[0] = Math.max(x2[0], adjustedItem.getEndNorth());
                y1[0] = Math.min(y1[0], adjustedItem.getEndEast());
                y2[0] = Math.max(y2[0], adjustedItem.getEndEast());
            }

            return true;
        }

        // With no result or position yet, the range comes from the base class.
        return super.getMapRange(x1, y1, x2, y2, switchXY);

    }

    // 更新当前坐标数据
    public tagStakeResult calculateStakeResult(double x, double y, double z) {

        // Returns null without storing the position while no line is selected, the library is
        // empty or no source line exists. Otherwise it fills and returns the shared stakeResult.
        if (selectedIndex < 0)
            return null;

        if (size() <= 0)
            return null;

        if (sourceItem == null)
            return null;

        // Stored first, because updateNearestItem, rebuildLine, getMapRange and drawStakeout all
        // read this position.
        currentX = x;
        currentY = y;
        currentZ = z;

        // Picks the nearest grid line only when stakeout is enabled. updateSelection can set
        // stakeResult to null and call this method again, so it must run before the null check
        // below. The nested call finds the same nearest line and does not recurse further.
        if (StakeoutConfig.getInstance().isStakeoutEnabled() && spacedItems.size() > 0) {
            // 自动寻找高亮
            updateNearestItem();
        }

        // Created here because every geometry change sets it to null.
        if (stakeResult == null)
            stakeResult = new tagStakeResult();


        // The result is computed against the active line, so offsets and the grid choice are
        // already part of the deviation.
        tagPolylineItem item = sourceItem;

        if (adjustedItem != null)
            item = adjustedItem;

        // 计算X,Y偏差值
        item.stakeCalculate(x, y, z, stakeResult);

        // These line-based values are the defaults; node mode or extraDistance can replace them
        // below.
        double dDesignHeight = stakeResult.getDesignHeight();
        double dFakeOffsetLength = stakeResult.getOffset();

        // In node mode, when stakeout is enabled the node nearest the position is selected first.
        // The node-based result then overwrites the line-based fields, so the deviation points at
        // a node rather than at the line.
        if (isFixedMode() || spacedItems.size() > 0) {
            // 绕桩放样模式, 计算当前点距离绕桩轴线的关系

            // 尝试自动寻找桩号
            if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
                stakeNodes.selectIndex(stakeNodes.getLatestIndex(x, y));
            }

            // 计算X,Y偏差值
            tagStakeResult pStakeResult = stakeNodes.calculateStake(x, y, z);

            if (pStakeResult != null) {
                // In node mode the offset length for the gradient height is extraDistance, even
                // when it is zero.
                dFakeOffsetLength = extraDistance;
                dDesignHeight = pStakeResult.getDesignHeight();

                // #计算当前点距离线位的横断及高程差异
                stakeResult.setMileage(pStakeResult.getStakeMileage());
                stakeResult.setOffset(pStakeResult.getOffset());

                stakeResult.setName(pStakeResult.getStakeName());
                stakeResult.setDeltaNorth(pStakeResult.getDeltaNorth());

                stakeResult.setDeltaEast(pStakeResult.getDeltaEast());

                stakeResult.setHeightDiff(pStakeResult.getHeightDifference());

                stakeResult.setDesignHeight(pStakeResult.getDesignHeight());

                stakeResult.setAzimuth(pStakeResult.getAzimuth());
                stakeResult.setDistance(pStakeResult.getDistance());
            }
        } else {
            // 快速放样
            if (Math.abs(extraDistance) > 0.0001)
                dFakeOffsetLength = extraDistance;

            // Quick mode: a non-zero extraDistance was applied above; otherwise the line's own
            // measured offset stays the offset length. Auto zoom refits the map on every call.
            if (StakeoutConfig.getInstance().isAutoZoom()) {
                // 切换图形显示模式
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
            }
        }

        // A non-zero offset length lifts the design height by gradient × offset. For example,
        // gradient 0.02, offset 3.5 and base 100 give 100.07, and the height difference becomes
        // 100.07 − z.
        if (Math.abs(dFakeOffsetLength) > 0.0001) {
            // 有虚距离, 计算高程
            stakeResult.setDesignHeight(gradient * dFakeOffsetLength + dDesignHeight);

            stakeResult.setHeightDiff(stakeResult.getDesignHeight() - z);
        }

        // stakeResult was created above, so this block always runs.
        if (stakeResult != null) {
            // 计算放样点高程
            stakeResult.setDesignHeight(TargetHeightConfig.getInstance().calcStakeHeight(
                    WorkMode2.WORK_MODE_STAKEOUT_LINE, x, y, dDesignHeight,
                    dFakeOffsetLength, stakeResult.getDesignHeight()));

            // The height difference is recomputed from the design height returned by the
            // target-height rule, replacing the values set above.
            stakeResult.setHeightDiff(stakeResult.getDesignHeight() - z);

            // 计算NE方向
            double rotateAngle = CoordSystemSetting.getInstance().getGridConvergence();

            // Rotates the north/east deviation by the grid convergence in radians. With a
            // convergence of 0 the grid deltas equal the plain deltas.
            double dDX = (stakeResult.getDeltaNorth() * Math.cos(rotateAngle) + stakeResult.getDeltaEast() * Math.sin(rotateAngle));          // 坐标方位角
            double dDY = (-stakeResult.getDeltaNorth() * Math.sin(rotateAngle) + stakeResult.getDeltaEast() * Math.cos(rotateAngle));
            stakeResult.setGridDeltaNorth(dDX);
            stakeResult.setGridDeltaEast(dDY);

            // 计算绝对方位角
            double dAngle = AngleMath.normalize(stakeResult.getAzimuth() -  rotateAngle / Math.PI * 180.0);
            // The convergence is converted to degrees and subtracted, then normalised.
            stakeResult.setGridAzimuth(dAngle);

            // The relative angle is the stake azimuth minus the DisplayItemText value; a value of
            // 0 or less is moved up by 360, so exactly 0 becomes 360.
            double startAzimuth = DisplayItemText.getInstance().getTargetDistance();
            dAngle = stakeResult.getAzimuth() - startAzimuth;
            if (!(dAngle > 0.0))
                dAngle += 360.0;

            // 计算放样定线距离的南北偏差值
            double dH = stakeResult.getDistance();
            // Splits the stake distance along that relative angle. For example, distance 5 at 30°
            // gives forward 4.33 and right 2.5.
            dDX = dH * Math.cos(dAngle * Math.PI / 180.0);
            dDY = dH * Math.sin(dAngle * Math.PI / 180.0);
            stakeResult.setForwardDistance(dDX);
            stakeResult.setRightDistance(dDY);
        }

        return stakeResult;
    }

    /**
     * Samples the active line for drawing: the start always, interior points every step (kept only
     * if strictly inside the rectangle when one is given), and the end always. Length 25 with step
     * 10 gives start, 10, 20 and end. step must be positive for the loop to end. Returns false
     * with the list empty when there is no line.
     */
    public boolean collectLineNodes(tagRect tagLengthRect, double step, VectorNodeNE centerLineItemList) {

        centerLineItemList.clear();

        tagPolylineItem item = getActiveItem();

        if (item != null) {
            double x = item.getStartNorth();
            double y = item.getStartEast();

            tagNodeNE node = new tagNodeNE();
            node.setNorth(x);
            node.setEast(y);
            centerLineItemList.add(node);

            double dDirectionAngle = item.getAzimuth() * Math.PI / 180.0;
            double length = item.getLength();

            // Points are placed along the azimuth, with l as horizontal distance from the start;
            // the loop stops before reaching length, so the end is not added twice.
            for (double l = step; l < length; l +=step) {
                double dX = l * Math.cos(dDirectionAngle);
                double dY = l * Math.sin(dDirectionAngle);

                node = new tagNodeNE();
                node.setNorth(x + dX);
                node.setEast(y + dY);

                if (tagLengthRect != null) {
                    if (tagLengthRect.getMinNorth() < node.getNorth() && node.getNorth() < tagLengthRect.getMaxNorth()
                            && tagLengthRect.getMinEast() < node.getEast() && node.getEast() < tagLengthRect.getMaxEast()) {
                        centerLineItemList.add(node);
                    }
                } else {
                    centerLineItemList.add(node);
                }
            }

            node = new tagNodeNE();
            node.setNorth(item.getEndNorth());
            node.setEast(item.getEndEast());

            centerLineItemList.add(node);

            return true;
        }

        return false;
    }

    public boolean isFixedMode() {
        return fixedMode;
    }

    public void setFixedMode(boolean value) {
        fixedMode = value;
    }

    // 重新构建放样线段
    private void rebuildLine() {
        // Rebuilds everything derived from selectedIndex in a fixed order. It clears the old
        // result, nodes and grid, builds the offset line, and then either builds the grid and
        // hands over to updateSelection, or builds nodes for the single line. Finally it
        // recomputes the result.
        stakeResult = null;

        stakeNodes.clear();

        selectedSubIndex = 0;
        spacedItems.clear();
        crossItems.clear();

        // An out-of-range index drops both lines; the nodes and grid are already cleared above.
        if (selectedIndex >= 0 && selectedIndex < size()) {
            sourceItem = get(selectedIndex);

            tagPolylineItem offsetItem = null;
            // A copy is made only when extraDistance or offsetParam is active; otherwise
            // offsetItem stays null and the raw line is used.
            if (Math.abs(extraDistance) > 0.0001 || offsetParam != null) {
                offsetItem = new tagPolylineItem();

                offsetItem.setName(sourceItem.getName());
                offsetItem.setMileage(sourceItem.getStartMileage());
                double dDirectionAngle = sourceItem.getAzimuth() * Math.PI / 180.0;

                // deltaX is the sideways shift, perpendicular to the line; deltaY moves the line
                // along its own direction.
                double deltaX = (offsetParam != null) ? offsetParam.horizontalOffset : 0.0;
                double deltaY = (offsetParam != null) ? offsetParam.longitudinalOffset : 0.0;

                // The skew angle is in degrees and is added to the azimuth, so the copy points in
                // the rotated direction.
                offsetItem.setAzimuth(sourceItem.getAzimuth() + ((offsetParam != null) ? offsetParam.skewAngle : 0.0));
                offsetItem.setStartName(sourceItem.getStartName());

                // The shift uses the unrotated direction: deltaY along it and extraDistance+deltaX
                // toward azimuth + 90°. For azimuth 90°, deltaY 2 and a lateral value of 1, north
                // changes by −1 and east by +2.
                offsetItem.setStartNorth(sourceItem.getStartNorth() + deltaY * Math.cos(dDirectionAngle) + (extraDistance + deltaX) * Math.cos(dDirectionAngle + Math.PI / 2.0));
                offsetItem.setStartEast(sourceItem.getStartEast() + deltaY * Math.sin(dDirectionAngle) + (extraDistance + deltaX) * Math.sin(dDirectionAngle + Math.PI / 2.0));
                offsetItem.setStartHeight(sourceItem.getStartHeight() + ((offsetParam != null) ? offsetParam.heightOffset : 0.0));

                // Without skew, the end is the unrotated source end, shifted by the same vector as
                // the start.
                double dEndX = sourceItem.getEndNorth();
                double dEndY = sourceItem.getEndEast();

                // With skew, the end is rotated about the source start by the skew angle while
                // keeping the source length, and then receives the same shift as the start.
                if (offsetParam != null && Math.abs(offsetParam.skewAngle) > 0.00000001) {
                    double skewAngle = dDirectionAngle + (offsetParam.skewAngle * Math.PI / 180.0);
                    dEndX = sourceItem.getStartNorth() + sourceItem.getLength() * Math.cos(skewAngle);
                    dEndY = sourceItem.getStartEast() + sourceItem.getLength() * Math.sin(skewAngle);
                }

                offsetItem.setEndName(sourceItem.getEndName());
                offsetItem.setEndNorth(dEndX + deltaY * Math.cos(dDirectionAngle) + (extraDistance + deltaX) * Math.cos(dDirectionAngle + Math.PI / 2.0));
                offsetItem.setEndEast(dEndY + deltaY * Math.sin(dDirectionAngle) + (extraDistance + deltaX) * Math.sin(dDirectionAngle + Math.PI / 2.0));
                offsetItem.setEndHeight(sourceItem.getEndHeight() + ((offsetParam != null) ? offsetParam.heightOffset : 0.0));

            }

            // Grid mode: lines parallel to the working line, plus cross lines, all derived from
            // the offset line or the raw line.
            if (spacingParam != null) {

                if (offsetItem == null)
                    offsetItem = sourceItem;

                // The 0.0001 margin keeps an exact multiple: length 20 with spacing 5 gives
                // 4.00002, so lines at 0, 5, 10, 15 and 20. Without it, only four lines would be
                // built.
                double dListTotalLength0 = offsetItem.getLength() + 0.0001;

                double length = dListTotalLength0 / spacingParam.longitudinalSpacing;
                for (int i = 0; i < length; i++) {
                    tagPolylineItem item = new tagPolylineItem();

                    item.setMileage(offsetItem.getStartMileage());

                    double a = 1;
                    // true gives +1, shifting the grid toward azimuth + 90°; false gives −1,
                    // toward azimuth − 90°.
                    if (spacingParam.leftDirection)
                        a = 1;
                    else
                        a = -1;

                    double distance = i * spacingParam.longitudinalSpacing * a;
                    double dDirectionAngle = offsetItem.getAzimuth() * Math.PI / 180.0;

                    item.setAzimuth(offsetItem.getAzimuth());
                    item.setStartName(item.getName());

                    item.setStartNorth(offsetItem.getStartNorth() + distance * Math.cos(dDirectionAngle + Math.PI / 2f));
                    item.setStartEast(offsetItem.getStartEast() + distance * Math.sin(dDirectionAngle + Math.PI / 2f));
                    // Heights change by gradient × lateral distance, so on the −1 side a positive
                    // gradient lowers them.
                    item.setStartHeight(offsetItem.getStartHeight() + distance * gradient);

                    item.setEndName(item.getName());
                    item.setEndNorth(offsetItem.getEndNorth() + distance * Math.cos(dDirectionAngle + Math.PI / 2f));
                    item.setEndEast(offsetItem.getEndEast() + distance * Math.sin(dDirectionAngle + Math.PI / 2f));
                    item.setEndHeight(offsetItem.getEndHeight() + distance * gradient);

                    spacedItems.add(item);
                }

                // Cross lines start every transverseSpacing along the working line and run
                // sideways for a full line length, to the same side as the parallel lines. That
                // roughly matches the grid's lateral extent of one line length.
                length = dListTotalLength0 / spacingParam.transverseSpacing;
                for (int i = 0; i < length; i++) {
                    tagPolylineItem item = new tagPolylineItem();

                    item.setMileage(0f);

                    double distance = i * spacingParam.transverseSpacing;
                    double dDirectionAngle = offsetItem.getAzimuth() * Math.PI / 180.0;

                    item.setAzimuth(offsetItem.getAzimuth());
                    item.setStartName(item.getName());
                    item.setStartNorth(offsetItem.getStartNorth() + distance * Math.cos(dDirectionAngle));
                    item.setStartEast(offsetItem.getStartEast() + distance * Math.sin(dDirectionAngle));
                    // The start height is interpolated linearly along the working line at that
                    // distance.
                    item.setStartHeight(offsetItem.getStartHeight()
                            + (offsetItem.getEndHeight() - offsetItem.getStartHeight()) * distance
                            / offsetItem.getLength());

                    item.setEndName(item.getName());
                    // distance is reused as the signed sideways length of the cross line.
                    distance = offsetItem.getLength()
                            * (spacingParam.leftDirection ? 1 : -1);

                    item.setEndNorth(item.getStartNorth() + distance * Math.cos(dDirectionAngle + Math.PI / 2.0));
                    item.setEndEast(item.getStartEast() + distance * Math.sin(dDirectionAngle + Math.PI / 2.0));
                    item.setEndHeight(item.getStartHeight() + distance * gradient);

                    crossItems.add(item);
                }

                // selectedSubIndex was reset to 0, so the first parallel line, on the working
                // line, becomes active. updateSelection builds its nodes and the result; the
                // return skips the single-line node build below.
                updateSelection();

                return;
            }

            // Null here means getActiveItem falls back to sourceItem.
            adjustedItem = offsetItem;

            // Uses the configured mode and interval. spacedItems is empty at this point, so nodes
            // are only generated in fixed mode.
            addStakeNodes(LineStakeoutConfig.getInstance().getMakeType(), LineStakeoutConfig.getInstance().getStakeInterval());

            // In fixed mode the node nearest the last stored position is selected straight away.
            if (isFixedMode()) {
                int index = stakeNodes.getLatestIndex(currentX, currentY);
                stakeNodes.selectIndex(index);
            }

            // Same refresh rule as in updateSelection.
            if (AppUtils.isTpsMode()) {
                TpsSurveyController.getInstance().refreshDistance();
            } else {
                if (Math.abs(currentX) + Math.abs(currentY) > 0.0001)
                    calculateStakeResult(currentX, currentY, currentZ);
            }
        } else {
            // Both lines are cleared, so hasLine is false and drawing stops.
            sourceItem = null;
            adjustedItem = null;

        }
    }

    public void addStakeNodes(MakeType makeType, double step) {
        // Always clears first. It leaves the list empty when there is no source line or in quick
        // mode (not fixed and no grid).
        stakeNodes.clear();

        // 生成线上的放样节点
        if (sourceItem == null || isFixedMode() == false && spacedItems.size() <= 0)
            return;

        // This local shadows the field so that the adjusted line, when present, supplies the
        // geometry.
        tagPolylineItem sourceItem = this.sourceItem;

        if (adjustedItem != null)
            sourceItem = adjustedItem;

        double dListTotalLength = sourceItem.getLength();
        double dFirstPos = 0;

        // With slope distance on, mileage counts along the slope: L/k is the slope length, and
        // k·mileage is the horizontal distance used for coordinates.
        double k = 1.0;
        if (LineStakeoutConfig.getInstance().isSlopeDistance()) {
            k = sourceItem.getLength()
                    / Math.sqrt(sourceItem.getLength() * sourceItem.getLength() + sourceItem.getHeightDifference()
                            * sourceItem.getHeightDifference());
        }

        // 起始点
        tagStakeNode stakeNode = new tagStakeNode();

        // The start node always uses the exact start point; names are set only outside grid mode.
        stakeNode.setMileage(sourceItem.getStartMileage());
        stakeNode.setAzimuth(sourceItem.getAzimuth());
        stakeNode.setNorth(sourceItem.getStartNorth());
        stakeNode.setEast(sourceItem.getStartEast());
        stakeNode.setHeight(sourceItem.getStartHeight());

        if (this.spacedItems.size() <= 0)
            stakeNode.setName(sourceItem.getStartName());

        stakeNodes.addNode(stakeNode);

        // 起始里程
        if (makeType == MakeType.MAKE_TYPE_INTEGRAL_MARK) {
            // Integral-mark mode finds the first multiple of step strictly above the start
            // mileage, as a distance from the start. Start 123.4 with step 20 gives 140, so the
            // first node is at distance 16.6. Start −35 gives −20, at distance 15. step must be
            // positive.
            for (dFirstPos = 0.0; sourceItem.getStartMileage() < dFirstPos; dFirstPos -= step)
                ;

            for (; dFirstPos <= sourceItem.getStartMileage(); dFirstPos += step)
                ;

            dFirstPos = dFirstPos - sourceItem.getStartMileage();
        } else {
            // Otherwise interior nodes fall every step from the start.
            dFirstPos = step;
        }

        // Interior nodes stop 0.0001 short of the slope length, so none duplicates the end node
        // added afterwards.
        for (; dFirstPos < dListTotalLength / k - 0.0001; dFirstPos += step) {
            stakeNode = new tagStakeNode();

            stakeNode.setMileage(sourceItem.getStartMileage() + dFirstPos);
            stakeNode.setAzimuth(sourceItem.getAzimuth());

            // Coordinates use horizontal distance k·d along the azimuth.
            stakeNode.setNorth(sourceItem.getStartNorth()
                    + k * dFirstPos * Math.cos(sourceItem.getAzimuth() * Math.PI / 180.0));
            stakeNode.setEast(sourceItem.getStartEast() + k * dFirstPos
                    * Math.sin(sourceItem.getAzimuth() * Math.PI / 180.0));
            // Height is interpolated linearly over the slope mileage, the same way as in
            // addNamedStakeNode.
            stakeNode.setHeight(sourceItem.getStartHeight()
                    + k
                    * (sourceItem.getEndHeight() - sourceItem.getStartHeight())
                    * dFirstPos
                    / dListTotalLength);

            // Grid nodes stay unnamed; single-line nodes are named by mileage.
            if (this.spacedItems.size() <= 0)
                stakeNode.setName(FormatUtils.formatMileage(stakeNode.getMileage(), true, false));

            stakeNodes.addNode(stakeNode);
        }

        stakeNode = new tagStakeNode();
        // The end node's mileage is start plus the slope length; its coordinates and height are
        // the exact line end.
        stakeNode.setMileage(sourceItem.getStartMileage() + dListTotalLength / k);
        stakeNode.setAzimuth(sourceItem.getAzimuth());
        stakeNode.setNorth(sourceItem.getEndNorth());
        stakeNode.setEast(sourceItem.getEndEast());
        stakeNode.setHeight(sourceItem.getEndHeight());

        if (this.spacedItems.size() <= 0)
            stakeNode.setName(sourceItem.getEndName());

        stakeNodes.addNode(stakeNode);
    }

    /**
     * In quick mode this moves to the next library line; otherwise it moves to the next node.
     */
    public void nextStake() {
        if (!(isFixedMode() || spacedItems.size() > 0))
            nextItem();
        else
            stakeNodes.selectNext();
    }

    public void previousStake() {
        if (!(isFixedMode() || spacedItems.size() > 0))
            previousItem();
        else
            stakeNodes.selectPrevious();
    }

    /**
     * Steps through grid lines while a grid exists, otherwise through library lines. Both stop at
     * the last item without wrapping.
     */
    public void nextItem() {
        if (spacedItems.size() > 0) {
            // At the last grid line nothing changes.
            if (selectedSubIndex >= spacedItems.size() - 1)
                return;

            selectedSubIndex++;

            updateSelection();
        } else {
            if (selectedIndex >= size() - 1)
                return;

            selectedIndex++;

            rebuildLine();
        }
    }

    public void previousItem() {
        if (spacedItems.size() > 0) {
            if (selectedSubIndex <= 0)
                return;

            selectedSubIndex--;

            updateSelection();
        } else {
            if (selectedIndex <= 0)
                return;

            selectedIndex--;

            rebuildLine();
        }
    }

    /**
     * Selects the grid line, or without a grid the library line, closest to the stored position,
     * and rebuilds only when the choice changes.
     */
    public void updateNearestItem() {
        if (spacedItems.size() > 0) {

            // Ties keep the earlier line because the comparison is strict.
            double lastDistance = 10000000000.0;
            int subIndex = selectedSubIndex;

            for (int i = 0; i < spacedItems.size(); i++) {

                tagPolylineItem item = spacedItems.get(i);

                // Angle between the line direction and the direction from the start to the
                // position, in degrees, kept above 0 by adding 360.
                double dAngle = AngleMath.azimuth(item.getStartNorth(), item.getStartEast(), item.getEndNorth(),
                        item.getEndEast());
                dAngle = AngleMath.azimuth(item.getStartNorth(), item.getStartEast(), currentX, currentY) - dAngle;
                if (!(dAngle > 0.0)) {
                    dAngle += 360.0;
                }

                double length = item.getLength();

                double distance = Math
                        .sqrt((item.getStartNorth() - currentX) * (item.getStartNorth() - currentX)
                                + (item.getStartEast() - currentY)
                                * (item.getStartEast() - currentY));

                // X is the projection of the position along the line, and Y its absolute distance
                // to the side.
                double X = distance * Math.cos(dAngle * Math.PI / 180.0);
                double Y = Math.abs(distance * Math.sin(dAngle * Math.PI / 180.0));

                // Distance to the segment: before the start it is the distance to the start,
                // beyond the end the distance to the end, otherwise the perpendicular Y. For
                // example, X=12, Y=3 on a line of length 10 gives sqrt(4+9)≈3.61.
                if (X < 0) {
                    distance = Math.sqrt(X * X + Y * Y);
                } else if (X >= length) {
                    distance = Math.sqrt((X - length) * (X - length) + Y * Y);
                } else {
                    distance = Y;
                }

                if (Math.abs(lastDistance) > Math.abs(distance)) {
                    lastDistance = distance;

                    subIndex = i;
                }
            }
            // updateSelection runs only on a change, so an unchanged choice keeps the current
            // nodes and result.
            if (subIndex != selectedSubIndex) {
                selectedSubIndex = subIndex;

                updateSelection();
            }
        } else {
            double lastDistance = 10000000000.0;

            int nBestIndex = selectedIndex;
            for (int i = 0; i < size(); i++) {
                tagPolylineItem item = get(i);

                double dAngle = AngleMath.azimuth(item.getStartNorth(), item.getStartEast(), item.getEndNorth(), item.getEndEast());
                dAngle = AngleMath.azimuth(item.getStartNorth(), item.getStartEast(), currentX, currentY) - dAngle;
                if (!(dAngle > 0.0))
                    dAngle += 360.0;

                double length = item.getLength();
                double distance = Math.sqrt((item.getStartNorth() - currentX) * (item.getStartNorth() - currentX) + (item.getStartEast() - currentY) * (item.getStartEast() - currentY));

                double X = distance * Math.cos(dAngle * Math.PI / 180.0);
                double Y = Math.abs(distance * Math.sin(dAngle * Math.PI / 180.0));

                if (X < 0) {
                    distance = Math.sqrt(X * X + Y * Y);
                } else if (X >= length) {
                    distance = Math.sqrt((X - length) * (X - length) + Y * Y);
                } else {
                    distance = Y;
                }

                if (Math.abs(lastDistance) > Math.abs(distance)) {
                    lastDistance = distance;

                    nBestIndex = i;
                }
            }

            // Assigned directly rather than through setSelectedIndex, but with the same effect: a
            // full rebuild.
            if (nBestIndex != selectedIndex) {
                selectedIndex = nBestIndex;
                rebuildLine();
            }
        }
    }


    public void drawStakeout(Canvas canvas,
                             MapViewport transformZoom,
                             float ratioMillimeter) {

        // Nothing is drawn without a selected line.
        if (sourceItem == null)
            return;

        TargetHeightConfig.getInstance().draw(canvas, transformZoom);

        // The Paint is created once and reused; its colour, style and text size are reset on every
        // call because the code below changes them.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
        }

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setTextSize(10.0f * ratioMillimeter);
        linePaint.setColor(transformZoom.getForegroundColor());

        // When all lines are displayed, each library line is drawn with its end names. The
        // selected line is skipped only when no adjusted line exists, because it is drawn
        // highlighted below; with an adjusted line, the original stays visible for reference.
        if (LineStakeoutConfig.getInstance().isDisplayAllLine()) {
            tagPolylineItem item = new tagPolylineItem();

            // 绘制线库中的线
            for (int i = 0; i < size(); i++) {
                if (i == selectedIndex && adjustedItem == null) {
                    continue;
                }

                // A failed read stops the whole drawing, including the highlighted line.
                if (getItem(i, item) == false)
                    return;

                PointF startPoint = transformZoom.coordToScreenPoint(item.getStartNorth(), item.getStartEast());
                PointF endPoint = transformZoom.coordToScreenPoint(item.getEndNorth(), item.getEndEast());

                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);

                String valueString = FormatUtils.format("%s", item.getStartName());

                canvas.drawText(valueString, startPoint.x + 2.0f * ratioMillimeter, startPoint.y + 2.0f * ratioMillimeter, linePaint);

                String sName = FormatUtils.format("%s", item.getEndName());
                valueString = sName;
                canvas.drawText(valueString, endPoint.x + 2.0f * ratioMillimeter,
                        endPoint.y + 2.0f * ratioMillimeter, linePaint);
            }

        }

        // 绘制横向线
        for (int i = 0; i < crossItems.size(); i++) {
            // Cross lines are drawn in the foreground colour.
            tagPolylineItem item = crossItems.get(i);

            PointF startPoint = transformZoom.coordToScreenPoint(item.getStartNorth(), item.getStartEast());
            PointF endPoint = transformZoom.coordToScreenPoint(item.getEndNorth(), item.getEndEast());

            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);
        }

        // 绘制纵向线
        for (int i = 0; i < spacedItems.size(); i++) {
            // The active grid line is skipped here because it is drawn highlighted below as
            // adjustedItem.
            if (i == selectedSubIndex) {
                continue;
            }

            tagPolylineItem item = spacedItems.get(i);

            PointF startPoint = transformZoom.coordToScreenPoint(item.getStartNorth(), item.getStartEast());
            PointF endPoint = transformZoom.coordToScreenPoint(item.getEndNorth(), item.getEndEast());

            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);
        }

        {
            // The active line gets blue end circles and is drawn in red.
            tagPolylineItem item = sourceItem;

            if (adjustedItem != null)
                item = adjustedItem;

            PointF startPoint = transformZoom.coordToScreenPoint(item.getStartNorth(), item.getStartEast());
            PointF endPoint = transformZoom.coordToScreenPoint(item.getEndNorth(), item.getEndEast());

            // 突出显示当前放样线
            linePaint.setColor(Color.BLUE);
            // The circle radius is half of ratioMillimeter in pixels, but at least 4.
            int thinkness = (int) (ratioMillimeter / 2.0f);
            if (thinkness < 4) {
                thinkness = 4;
            }
            canvas.drawCircle(startPoint.x, startPoint.y, thinkness, linePaint);
            canvas.drawCircle(endPoint.x, endPoint.y, thinkness, linePaint);

            linePaint.setColor(Color.RED);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);

            // Quick mode labels the ends with names and mileages, with the end mileage taken as
            // start plus getLength. It then draws the target and proximity guidance.
            if (!(isFixedMode() || spacedItems.size() > 0)) {
                String valueString = FormatUtils.format("%s(%s)", item.getStartName(), FormatUtils.formatMileage(item.getStartMileage(), true, false));
                canvas.drawText(valueString, startPoint.x + 2.0f * ratioMillimeter,
                        startPoint.y + 2.0f * ratioMillimeter, linePaint);

                valueString = FormatUtils.format("%s(%s)", item.getEndName(),
                        FormatUtils.formatMileage(item.getStartMileage() + item.getLength(), true, false));
                canvas.drawText(valueString, endPoint.x + 2.0f * ratioMillimeter,
                        endPoint.y + 2.0f * ratioMillimeter, linePaint);

                // Without a result, only the line and its labels are drawn.
                if (stakeResult == null)
                    return;

                linePaint.setColor(Color.rgb(255, 0, 0));

                // The target point is the measured position plus the deviation.
                PointF stakeCenterPoint = transformZoom.coordToScreenPoint(currentX + stakeResult.getDeltaNorth(), currentY + stakeResult.getDeltaEast());

                // An extended result gets a dashed line from its extension point to the target.
                if (stakeResult.isExtended()) {
                    PointF nodePoint = transformZoom.coordToScreenPoint(stakeResult.getExtendNorth(), stakeResult.getExtendEast());

                    linePaint.setColor(Color.RED);
                    PathEffect effect = new DashPathEffect(new float[]{10, 10}, 0);
                    linePaint.setPathEffect(effect);
                    canvas.drawLine(nodePoint.x, nodePoint.y, stakeCenterPoint.x, stakeCenterPoint.y, linePaint);
                    // Cleared so later lines on the shared Paint are drawn solid.
                    linePaint.setPathEffect(null);
                }

                // 放样图标
                Bitmap stakePointIcon = AppConfig.getBitmap(R.drawable.stakeout_flag_red_48);
                // The icon is offset so that the point at 15% of its width and 80% of its height
                // sits on the target.
                canvas.drawBitmap(stakePointIcon, stakeCenterPoint.x
                        - (float) 0.15 * stakePointIcon.getWidth(), stakeCenterPoint.y
                        - 0.80f * stakePointIcon.getHeight(), linePaint);

                // Guidance is skipped in total station mode unless it is in distance survey mode.
                // In GNSS mode it is skipped when a laser point with positive distance exists
                // whose last reading is over 2000 ms old.
                if (AppUtils.isTpsMode()) {
                    if (SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_DISTANCE)
                        return;
                } else {
                    if (LocationManager2.laserSurveyPoint != null && LocationManager2.laserDistance > 0.0001
                            && System.currentTimeMillis() - LocationManager2.lastLaserTime > 2000)
                        return;
                }

                // Magenta line from the measured position to the target.
                linePaint.setColor(Color.rgb(255, 0, 255));
                PointF measurePoint = transformZoom.coordToScreenPoint(currentX, currentY);
                canvas.drawLine(measurePoint.x, measurePoint.y, stakeCenterPoint.x, stakeCenterPoint.y, linePaint);

                // Tiers are tested from nearest to farthest, with the record range first. Sound
                // intervals shorten as the target gets closer, and each speech message is spoken
                // once per tier entry, tracked by promptState.
                int promptDelayTime = 3500;
                linePaint.setColor(Color.rgb(0, 158, 219));
                double dCloseDistance = StakeoutConfig.getInstance().getPromptRange();
                UnitType g_Config = ProjectManager.getInstance().getUnitType();

                // Within record range the sound repeats at an interval set by distance: for
                // example 0.03 gives 2500 ms and 0.01 gives 500 ms. Tick lines are drawn in green.
                if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutRecordRange()) {
                    if (stakeResult.getDistance() > 0.05) {
                        promptDelayTime = 3500;
                    } else if (stakeResult.getDistance() > 0.02) {
                        promptDelayTime = 2500;
                    } else if (stakeResult.getDistance() > 0.02) {
                        promptDelayTime = 1500;
                    } else {
                        promptDelayTime = 500;
                    }

                    WaveAlarmController.getInstance().playCurrentAfterInterval(promptDelayTime);

                    linePaint.setColor(Color.rgb(46, 204, 113));
                    // The prompt range is converted to a screen length; it spaces the tick lines
                    // beside the line.
                    float tolerancePointLength = transformZoom.toScreenLengthY(dCloseDistance);
                    drawMarkTicks(canvas, tolerancePointLength, startPoint, endPoint, linePaint);
                } else if (stakeResult.getDistance() < dCloseDistance) {
                    // 进入限差
                    if (stakeResult.getDistance() > 0.5) {
                        promptDelayTime = 10000;
                    } else if (stakeResult.getDistance() > 0.2) {
                        promptDelayTime = 6000;
                    } else if (stakeResult.getDistance() > 0.1) {
                        promptDelayTime = 4500;
                    } else if (stakeResult.getDistance() > 0.05) {
                    } else {
                        promptDelayTime = 2500;
                    }

                    // Within prompt range the beep interval depends on distance: for example 0.3
                    // gives 6000 ms and 0.15 gives 4500 ms.
                    WaveAlarmController.getInstance().playBeepAfterInterval(promptDelayTime);

                    // Spoken only on entering this tier, so repeated frames do not repeat it.
                    if (promptState != 3) {
                        SpeechHelper.getInstance().speak(AppConfig.getString(R.string.speak_stakeout_close_to_target));
                    }
                    promptState = 3;

                    float tolerancePointLength = transformZoom.toScreenLengthY(dCloseDistance);
                    drawMarkTicks(canvas, tolerancePointLength, startPoint, endPoint, linePaint);
                } else if (stakeResult.getDistance() < 2.0 * dCloseDistance) {
                    // 进入2倍限差
                    if (promptState != 2) {
                        // With a prompt range of 0.5, a distance of 0.8 falls here, and the
                        // message states 1.0 with the unit symbol.
                        String sTmp = AppConfig.getString(R.string.string_speak_stakeout_into)
                                + g_Config.formatDistance(2.0 * dCloseDistance)
                                + g_Config.getSymbol()
                                + AppConfig.getString(R.string.string_stakeout_prompt_range);

                        SpeechHelper.getInstance().speak(sTmp);
                    }
                    promptState = 2;

                    float tolerancePointLength = transformZoom.toScreenLengthY(dCloseDistance);
                    drawMarkTicks(canvas, tolerancePointLength, startPoint, endPoint, linePaint);
                } else if (stakeResult.getDistance() < 3.0 * dCloseDistance) {
                    // 进入3倍限差
                    if (promptState != 1) {
                        String sTmp = AppConfig.getString(R.string.string_speak_stakeout_into)
                                + g_Config.formatDistance(3.0 * dCloseDistance)
                                + g_Config.getSymbol()
                                + AppConfig.getString(R.string.string_stakeout_prompt_range);

                        SpeechHelper.getInstance().speak(sTmp);
                    }
                    promptState = 1;

                    float tolerancePointLength = transformZoom.toScreenLengthY(dCloseDistance);
                    drawMarkTicks(canvas, tolerancePointLength, startPoint, endPoint, linePaint);
                } else {
                    // The deviation message is spoken once after leaving a nearer tier. Level 0
                    // suppresses repeats, and values of 10 or more mean no tier has been entered
                    // yet.
                    if (promptState != 0 && promptState < 10) {
                        SpeechHelper.getInstance().speak(
                                AppConfig.getString(R.string.speak_stakeout_deviate_target));
                        promptState = 0;
                    }

                    // 发送语音提示
                    if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                        // Direction or azimuth guidance is spoken on every frame outside the
                        // tiers, depending on the configuration.
                        SpeechHelper.getInstance().speakDirection(stakeResult.getForwardOffset(), stakeResult.getSideOffset());
                    } else {
                        SpeechHelper.getInstance().speakAzimuth(
                                stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
                    }
                }
            } else {

                // Node mode: the node list draws itself, then the dashed extension line is added
                // when the result is extended.
                stakeNodes.draw(canvas, ratioMillimeter);

                // 绘制绕桩轴线位置
                if (stakeResult != null && stakeResult.isExtended()) {
                    PointF stakeCenterPoint = transformZoom.coordToScreenPoint(currentX
                            + stakeResult.getDeltaNorth(), currentY + stakeResult.getDeltaEast());
                    PointF nodePoint = transformZoom.coordToScreenPoint(stakeResult.getExtendNorth(),
                            stakeResult.getExtendEast());

                    linePaint.setColor(Color.RED);
                    PathEffect effect = new DashPathEffect(new float[] {10, 10},
                            0);
                    linePaint.setPathEffect(effect);
                    canvas.drawLine(nodePoint.x, nodePoint.y,
                            stakeCenterPoint.x, stakeCenterPoint.y, linePaint);
                    linePaint.setPathEffect(null);
                }
            }
        }
    }

    // 在放样线两侧各绘制三条平行线
    private void drawMarkTicks(Canvas canvas,
                               float offsetPointLength,
                               PointF startPoint,
                               PointF endPoint,
                               Paint linePaint) {

        // A zero or negative spacing draws nothing.
        if (offsetPointLength < 0.0001)
            return;

        // The angle is taken in screen coordinates, so the ticks stay parallel to the line as
        // drawn.
        double dAngle = Math.atan2(endPoint.y - startPoint.y, endPoint.x - startPoint.x);

        double dAngleLeft = dAngle - Math.PI / 2.0;
        double dAngleRight = dAngle + Math.PI / 2.0;

        for (int i = 0; i < 3; i++) {
            PointF leftPoint = new PointF();
            leftPoint.x = (float) (startPoint.x + (i + 1) * offsetPointLength * Math.cos(dAngleLeft));
            leftPoint.y = (float) (startPoint.y + (i + 1) * offsetPointLength * Math.sin(dAngleLeft));
            canvas.drawLine(leftPoint.x, leftPoint.y,
                    (float) (endPoint.x + (i + 1) * offsetPointLength * Math.cos(dAngleLeft)),
                    (float) (endPoint.y + (i + 1) * offsetPointLength * Math.sin(dAngleLeft)),
                    linePaint);

            leftPoint = new PointF();
            leftPoint.x = (float) (startPoint.x + (i + 1) * offsetPointLength * Math.cos(dAngleRight));
            leftPoint.y = (float) (startPoint.y + (i + 1) * offsetPointLength * Math.sin(dAngleRight));
            canvas.drawLine(leftPoint.x, leftPoint.y, (float) (endPoint.x + (i + 1) * offsetPointLength * Math.cos(dAngleRight)),
                    (float) (endPoint.y + (i + 1) * offsetPointLength * Math.sin(dAngleRight)),
                    linePaint);
        }
    }
}
