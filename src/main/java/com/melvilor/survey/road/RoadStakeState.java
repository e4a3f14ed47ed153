/*
 * Keeps the road stakeout state on top of MultiStakeRoadManage: the current cross-section, design
 * surface, profile, stake results, index pointers and three section lists. It also drives an
 * optional MapViewport. The static getInstance is the shared access point the section lists call
 * for the road file path, the cross-section type and library lookups. fitViewToSection sizes the
 * view from one source, tried as surface, then cross-section, then profile. fitViewToStake frames
 * the current point together with the cross-section nodes next to the stake indexes.
 */
package com.melvilor.survey.road;

import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSectionStakeResult;
import com.melvilor.lineroadlib.tagSectionSurfItem;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.survey.section.CrossSectionTemplate;
import app.map.view.MapViewport;

public class RoadStakeState extends MultiStakeRoadManage {
    /**
     * Typed and created as RoadStakeoutPanel, so getInstance hands every caller that class's
     * single instance rather than a plain RoadStakeState.
     */
    private static RoadStakeoutPanel instance = null;

    /**
     * Starts null; each view method below checks it first and does nothing, or returns false, when
     * it is absent.
     */
    protected MapViewport view;

    protected boolean stakeEnabled = false;

    protected int currentPointIndex = -1;

    // 断面数量
    protected int sectionCount = 0;
    // 最后断面位置
    protected int lastSectionIndex = -1;

    // 左侧断面指针
    protected int leftIndex = -1;
    // 右侧断面指针
    protected int rightIndex = -1;
    // 中心断面指针
    protected int centerIndex = -1;

    protected boolean forceUpdate = false;

    // 断面指针
    protected int sectionIndex = -1;
    protected int startIndex = 0;
    protected int endIndex = -1;
    protected int stepCount = 0;

    // 断面放样计算模板
    protected CrossSectionTemplate sectionDesign;

    // 当前断面定义
    protected tagCrossSectionItem crossSection;
    // 当前断面填挖面定义
    protected tagCrossSectSurfItem crossSectSurf;
    // 当前填挖面横断面
    protected tagDesignCrossSectSurfItem designSurf;
    // 纵断面点
    protected ProfilePointList profile;
    // 中心点放样结果
    protected tagStakeResult stakeResult;
    // 当前断面放样结果
    protected tagSectionStakeResult sectionStakeResult;

    // 中心线左侧最小偏移
    protected double minOffset = 0.0;
    // 中心线右侧最大偏移
    protected double maxOffset = 0.0;
    // 中心线偏移
    protected double centerOffset = 0.0;

    // 地面横断面
    protected PbSectionList pbList = new PbSectionList();
    // 横断面设计内插断面
    protected TbSectionList tbList = new TbSectionList();
    // 道路设计横断面
    protected CrossSectionProvider crossList = new CrossSectionProvider();

    // 屏幕显示断面缓存个数
    protected int maxSections = 100;

    public RoadStakeState() {
        super();
    }

    /**
     * Created lazily on the first call and reused afterwards; nothing here clears it.
     */
    public static RoadStakeoutPanel getInstance() {
        if (null == instance) {
            instance = new RoadStakeoutPanel();
        }

        return instance;
    }


    public CrossSectionProvider getCrossList() {
        return crossList;
    }

    public PbSectionList getPbList() {
        return pbList;
    }

    public TbSectionList getTbList() {
        return tbList;
    }

    public tagSectionStakeResult getSectionStakeResult() {
        return sectionStakeResult;
    }

    public tagStakeResult getStakeResult() {
        return stakeResult;
    }

    /**
     * True only when the active type's own source has items: the library point or surface count,
     * or in design mode the road sections plus slope cross-sections. Any other type gives false.
     */
    public boolean hasSections() {
        return ((this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT && getCrossSectionCount() > 0)
                || (this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF && getCrossSectionSurfCount() > 0)
                || (this.getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN && (getRoadSectionCount() + getSlopeCrossSectionCount() > 0)));
    }

    public void panView(float distanceX, float distanceY) {
        if (view != null) {
            view.panBy(distanceX, distanceY);
        }
    }

    public boolean moveToCoord(tagNEhCoord coord, boolean b_slow) {
        if (view == null) {
            return false;
        }

        // The coordinate is staked first, and a failed calculation returns false without moving
        // the view.
        tagStakeResult stakeResult = new tagStakeResult();
        if(RoadErrorType.SUCCEED != this.stakeCalculate(coord.getNorth(), coord.getEast(), coord.getHeight(), stakeResult)) {
            return false;
        }

        // The point passed to centerOn is not the plan position: north takes the input height and
        // east takes the design height from the stake result.
        tagNEhCoord tagNEhCoord = new tagNEhCoord();
        tagNEhCoord.setNorth(coord.getHeight());
        tagNEhCoord.setEast(stakeResult.getDesignHeight());

        return view.centerOn(tagNEhCoord, b_slow);
    }

    public void setScale(double scale) {
        if (view == null) {
            return;
        }

        view.zoomBy(scale);
    }

    public void zoomAt(float x, float y, double scale) {
        if (null != view) {
            view.zoomAt(x, y, scale);
        }
    }

    /**
     * Fits the view to one drawing source. X holds heights, and Y holds offsets, or stations for
     * the profile. The first point seeds the box through fitFlag and later points widen it.
     * Returns false, leaving the view unchanged, when no point was found.
     */
    public boolean fitViewToSection() {
        if (view == null) {
            return false;
        }

        double minX = 0.0;
        double minY = 0.0;
        double maxX = 0.0;
        double maxY = 0.0;

        boolean fitFlag = false;

        // 第一步：先计算断面范围
        if (this.designSurf != null && this.designSurf.size() > 0) {
            // 填挖面横断面范围
            for (int i = 0; i < this.designSurf.size(); ++i) {
                tagSectionSurfItem sectionSurfItem = this.designSurf.getSurfItem(i);

                for (int j = 0; j < sectionSurfItem.size(); ++j) {
                    tagSectionNode node = sectionSurfItem.getNode(j);
                    if (fitFlag) {
                        minX = Math.min(node.getHeight(), minX);
                        minY = Math.min(node.getOffset(), minY);
                        maxX = Math.max(node.getHeight(), maxX);
                        maxY = Math.max(node.getOffset(), maxY);
                    } else {
                        minX = node.getHeight();
                        maxX = minX;
                        minY = node.getOffset();
                        maxY = minY;
                        fitFlag = true;
                    }
                }
            }
        } else if (this.crossSection != null && this.crossSection.getSectionCount() >= 2) {
            // 横断面范围
            for (int i = 0; i < this.crossSection.getSectionCount(); ++i) {
                tagSectionNode node = this.crossSection.getSectionNode(i);
                if (fitFlag) {
                    minX = Math.min(node.getHeight(), minX);
                    minY = Math.min(node.getOffset(), minY);
                    maxX = Math.max(node.getHeight(), maxX);
                    maxY = Math.max(node.getOffset(), maxY);
                } else {
                    minX = node.getHeight();
                    maxX = minX;
                    minY = node.getOffset();
                    maxY = minY;
                    fitFlag = true;
                }
            }
        } else if (this.profile != null) {
            // 纵断面范围
            for (int i = 0; i < this.profile.size(); ++i) {
                ProfilePoint stakePoint = this.profile.getPoint(i);
                if (fitFlag) {
                    minX = Math.min(stakePoint.elevation, minX);
                    minY = Math.min(stakePoint.station, minY);
                    maxX = Math.max(stakePoint.elevation, maxX);
                    maxY = Math.max(stakePoint.station, maxY);
                } else {
                    minX = stakePoint.elevation;
                    maxX = minX;
                    minY = stakePoint.station;
                    maxY = minY;
                    fitFlag = true;
                }
            }

            // In the profile case the current stake adds its design height and its station less
            // the station offset, and the Y range is then stretched to include 0.0. For example,
            // profile stations 500 to 800 give Y from 0 to 800.
            if (this.stakeResult != null) {
                if (fitFlag) {
                    minX = Math.min(this.stakeResult.getDesignHeight(), minX);
                    maxX = Math.max(this.stakeResult.getDesignHeight(), maxX);
                    minY = Math.min(this.stakeResult.getStation() - this.stakeResult.getStationOffset(), minY);
                    maxY = Math.max(this.stakeResult.getStation() - this.stakeResult.getStationOffset(), maxY);
                } else {
                    minX = this.stakeResult.getDesignHeight();
                    maxX = minX;
                    minY = this.stakeResult.getStation() - this.stakeResult.getStationOffset();
                    maxY = minY;
                    fitFlag = true;
                }

                minY = Math.min(0.0, minY);
                maxY = Math.max(0.0, maxY);
            }
        }

        if (fitFlag && (view != null)) {
            view.fitRectLimited(minX, maxX, minY, maxY, 0.8, false, 0.0005);
        }

        return fitFlag;
    }


    /**
     * Frames the current stake with the cross-section nodes around it; returns early unless a view
     * and both stake results exist.
     */
    public void fitViewToStake() {
        if (view == null) {
            return;
        }

        if (this.stakeResult == null || this.sectionStakeResult == null) {
            return;
        }

        // The current point is drawn at centerOffset (the measured height) on X and at the road
        // offset on Y, so the box starts there.
        double minX = centerOffset;
        double maxX;
        double minY = this.stakeResult.getRoadOffset();
        double maxY = this.stakeResult.getRoadOffset();

        // 第一步：计算断面范围
        int startIndex3 = -1000, endIndex3 = 1000;

        if (this.sectionStakeResult.getUpIndex() > 0) {
            startIndex3 = Math.max(startIndex3, this.sectionStakeResult.getUpIndex());
            endIndex3 = Math.min(endIndex3, this.sectionStakeResult.getUpIndex() - 1);
        }

        if (this.sectionStakeResult.getFillIndex() > 0) {
            startIndex3 = Math.max(startIndex3, this.sectionStakeResult.getFillIndex());
            endIndex3 = Math.min(endIndex3, this.sectionStakeResult.getFillIndex() - 1);
        }

        if (this.sectionStakeResult.getRightIndex() > 0) {
            startIndex3 = Math.max(startIndex3, this.sectionStakeResult.getRightIndex());
            endIndex3 = Math.min(endIndex3, this.sectionStakeResult.getRightIndex() - 1);
        }

        // Without a valid cross-section the X range collapses to the point's own value.
        if (this.crossSection == null || !this.crossSection.isValid()) {
            maxX = minX;
        } else {
            // A node is used only if its index lies in 0 to count-1. The end node widens the box
            // first, then the start node.
            if (endIndex3 >= 0 && endIndex3 < this.crossSection.getSectionCount()) {
                tagSectionNode node = this.crossSection.getSectionNode(endIndex3);
                maxX = Math.max(minX, node.getHeight());
                minX = Math.min(minX, node.getHeight());

                minY = Math.min(minY, node.getOffset());
                maxY = Math.max(maxY, node.getOffset());
            } else {
                maxX = minX;
            }

            if (startIndex3 >= 0 && startIndex3 < this.crossSection.getSectionCount()) {
                tagSectionNode node = this.crossSection.getSectionNode(startIndex3);
                minX = Math.min(minX, node.getHeight());
                maxX = Math.max(maxX, node.getHeight());

                minY = Math.min(minY, node.getOffset());
                maxY = Math.max(maxY, node.getOffset());
            }
        }

        // The factor is chosen from the gap start minus end: above 2 gives 0.7, exactly 2 gives
        // 0.6, otherwise 0.5. The example above has a gap of 3 and so uses 0.7.
        view.fitRectLimited(minX, maxX, minY, maxY, (startIndex3 - endIndex3 > 2) ? 0.7 : (startIndex3 - endIndex3 > 1 ? 0.6 : 0.5), false, 0.0005);
    }

}
