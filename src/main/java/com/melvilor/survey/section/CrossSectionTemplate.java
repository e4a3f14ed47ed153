/*
 * Describes a custom cross-section as a name, a source flag, side and height offsets and a list of
 * slope items, and turns it into a section at a given mileage. buildCrossSection first gathers the
 * centre nodes. They come from the stored section when useSurface is set, or else from a single
 * design-height node with optional offset nodes. It then grows the slope items outward, prepending
 * nodes on the left and appending mirrored ones on the right. parseFrom and toString read and
 * write the same semicolon-separated line, which CustomSlopeSectionManager stores one per line.
 */
package com.melvilor.survey.section;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.survey.road.RoadStakeState;

import java.util.ArrayList;

//自定义横断面结构
public class CrossSectionTemplate {
    public String name = "";

    /**
     * When true, the centre nodes come from the stored section at the mileage, and the two offset
     * nodes are never added.
     */
    public boolean useSurface = false;

    //两侧偏移距离
    public double sideOffset = 0.0;

    /**
     * Added to the centre height to give the heights of the two offset nodes; used only when
     * useSurface is false.
     */
    public double heightOffset = 0.0;

    //放坡模板数据
    public ArrayList<tagSlopeItem> slopeItems = new ArrayList<>();

    /**
     * Nodes are kept left to right, with left distances negative, then copied into a new section
     * item that also records the mileage, the direction flag and the two height arguments.
     */
    public tagCrossSectionItem buildCrossSection(double dMileage, boolean bIncrease, double dRadius, double dDesignHeight) {
        ArrayList<tagSectionNode> nodeList = new ArrayList<>();

        //读取一份断面数据
        if (this.useSurface) {
            //表面形断面
            tagCrossSectSurfItem sectionSurf = RoadStakeState.getInstance().getCrossSectionItem(dMileage, bIncrease);
            tagCrossSectionItem sectionData = null;
            // A non-empty stored surface section wins and its first section is used; otherwise the
            // design section with zero offsets is requested.
            if (sectionSurf != null && sectionSurf.size() > 0) {
                sectionData = sectionSurf.getCrossSection(0, 0);
            } else {
                //设计断面
                sectionData =
                        RoadStakeState.getInstance().getRoadCrossSectionItem(
                                dMileage,
                                bIncrease,
                                0.0,
                                0.0
                        );
            }

            if (sectionData != null) {
                for (int i_d = 0; i_d < sectionData.getNodeCount(); ++i_d) {
                    tagSectionNode sectionPoint = sectionData.getNode(i_d);

                    // Existing slope and platform nodes are dropped so that only the template's
                    // slope items form the sides.
                    if (sectionPoint.getType() == SectionPartType.TYPE_SLOPE || sectionPoint.getType() == SectionPartType.TYPE_PLATFORM) {
                        continue;
                    }

                    nodeList.add(sectionPoint);
                }
            }
        }

        // Reached when useSurface is false or no section was found: a single node at distance 0
        // and the design height becomes the centre.
        if (nodeList.size() <= 0) {
            tagSectionNode pPoint1 = new tagSectionNode();
            pPoint1.setType(SectionPartType.TYPE_NULL);
            pPoint1.setDistance(0.0);
            pPoint1.setHeight(dDesignHeight);
            nodeList.add(pPoint1);
        }

        // Offsets under 0.0001 count as zero. Example: design height 100, sideOffset 5 and
        // heightOffset 0.2 give nodes (-5, 100.2), (0, 100), (5, 100.2).
        if (!this.useSurface && (Math.abs(sideOffset) > 0.0001 || Math.abs(heightOffset) > 0.0001)) {
            tagSectionNode pPoint1 = new tagSectionNode();
            pPoint1.setType(SectionPartType.TYPE_NULL);
            pPoint1.setDistance(-sideOffset);
            pPoint1.setHeight(nodeList.get(0).getHeight() + heightOffset);
            nodeList.add(0, pPoint1);

            tagSectionNode pPoint2 = new tagSectionNode();
            pPoint2.setType(SectionPartType.TYPE_NULL);
            pPoint2.setDistance(sideOffset);
            pPoint2.setHeight(nodeList.get(nodeList.size() - 1).getHeight() + heightOffset);
            nodeList.add(pPoint2);
        }

        for (int i = 0; i < this.slopeItems.size(); ++i) {
            // Each item starts from the current leftmost node, so items chain outward in list
            // order.
            tagSectionNode pPoint1 = nodeList.get(0);
            tagSlopeItem slopeItem = this.slopeItems.get(i);

            // A ditch adds three nodes going left: down by its height over the inner width, flat
            // across its width, then back up over the outer width. Example: from (-5, 100.2) with
            // height 0.5, inner 0.3, width 0.6 and outer 0.3, the nodes are (-5.3, 99.7), (-5.9,
            // 99.7), (-6.2, 100.2).
            if (slopeItem.getType() == SectionPartType.TYPE_DITCH) {
                tagSectionNode pPoint2 = new tagSectionNode();
                pPoint2.setType(SectionPartType.TYPE_SLOPE);
                pPoint2.setHeight(pPoint1.getHeight() - slopeItem.getHeight());
                pPoint2.setDistance(pPoint1.getDistance() - slopeItem.getDitchInnerWidth());
                nodeList.add(0, pPoint2);

                tagSectionNode pPoint3 = new tagSectionNode();
                pPoint3.setType(SectionPartType.TYPE_PLATFORM);
                pPoint3.setHeight(pPoint2.getHeight());
                pPoint3.setDistance(pPoint2.getDistance() - slopeItem.getWidth());
                nodeList.add(0, pPoint3);

                tagSectionNode pPoint4 = new tagSectionNode();
                pPoint4.setType(SectionPartType.TYPE_SLOPE);
                pPoint4.setHeight(pPoint3.getHeight() + slopeItem.getHeight());
                pPoint4.setDistance(pPoint3.getDistance() - slopeItem.getDitchOuterWidth());
                nodeList.add(0, pPoint4);
            } else if (slopeItem.getType() == SectionPartType.TYPE_ARC_SLOPE) {
                // arc slopes add no nodes
            } else {
                // Any other type adds one node of that type, raised by the height delta and moved
                // left by the width delta.
                tagSectionNode pPoint2 = new tagSectionNode();
                pPoint2.setType(slopeItem.getType());
                pPoint2.setHeight(pPoint1.getHeight() + slopeItem.getHeightDelta());
                pPoint2.setDistance(pPoint1.getDistance() - slopeItem.getWidthDelta());
                nodeList.add(0, pPoint2);
            }
        }

        // Mirrors the left-side loop, starting from the rightmost node, adding the widths instead
        // of subtracting them and appending the nodes.
        for (int i = 0; i < this.slopeItems.size(); ++i) {
            tagSectionNode pPoint1 = nodeList.get(nodeList.size() - 1);
            tagSlopeItem slopeItem = this.slopeItems.get(i);

            if (slopeItem.getType() == SectionPartType.TYPE_DITCH) {
                tagSectionNode pPoint2 = new tagSectionNode();
                pPoint2.setType(SectionPartType.TYPE_SLOPE);
                pPoint2.setHeight(pPoint1.getHeight() - slopeItem.getHeight());
                pPoint2.setDistance(pPoint1.getDistance() + slopeItem.getDitchInnerWidth());
                nodeList.add(pPoint2);

                tagSectionNode pPoint3 = new tagSectionNode();
                pPoint3.setType(SectionPartType.TYPE_PLATFORM);
                pPoint3.setHeight(pPoint2.getHeight());
                pPoint3.setDistance(pPoint2.getDistance() + slopeItem.getWidth());
                nodeList.add(pPoint3);

                tagSectionNode pPoint4 = new tagSectionNode();
                pPoint4.setType(SectionPartType.TYPE_SLOPE);
                pPoint4.setHeight(pPoint3.getHeight() + slopeItem.getHeight());
                pPoint4.setDistance(pPoint3.getDistance() + slopeItem.getDitchOuterWidth());
                nodeList.add(pPoint4);
            } else if (slopeItem.getType() == SectionPartType.TYPE_ARC_SLOPE) {
                // arc slopes add no nodes
            } else {
                tagSectionNode pPoint2 = new tagSectionNode();
                pPoint2.setType(slopeItem.getType());
                pPoint2.setHeight(pPoint1.getHeight() + slopeItem.getHeightDelta());
                pPoint2.setDistance(pPoint1.getDistance() + slopeItem.getWidthDelta());
                nodeList.add(pPoint2);
            }
        }

        tagCrossSectionItem sectionItem = new tagCrossSectionItem();
        sectionItem.setMileage(dMileage);
        sectionItem.setAfterMileage(bIncrease);
        sectionItem.setRightHeight(dRadius);
        sectionItem.setLiftHeight(dDesignHeight);

        for (int i = 0; i < nodeList.size(); ++i) {
            sectionItem.addSectionNode(nodeList.get(i));
        }

        return sectionItem;
    }

    /**
     * Reads the layout written by toString: name, use-surface flag, an empty separator field, side
     * offset, height offset, slope count and that many slope items. A non-empty third field ends
     * parsing after the slope list is cleared, and both offsets keep their previous values.
     */
    public void parseFrom(String text) {
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        delimitedRecord.split(text, ";", true);

        int nField = 0;

        this.name = delimitedRecord.getString(nField++);

        this.useSurface = delimitedRecord.getBoolean(nField++);

        this.slopeItems.clear();
        if (!delimitedRecord.getString(nField++).isEmpty()) {
            return;
        }

        this.sideOffset = delimitedRecord.getDouble(nField++);
        this.heightOffset = delimitedRecord.getDouble(nField++);

        int nSize = delimitedRecord.getInt(nField++);

        for (int i = 0; i < nSize; ++i) {
            tagSlopeItem slopeItem = new tagSlopeItem();
            slopeItem.parseFrom(delimitedRecord.getString(nField++));
            slopeItems.add(slopeItem);
        }
    }

    /**
     * The slope list is rebuilt but holds the same tagSlopeItem objects as the source, so editing
     * an item through either template changes both.
     */
    public void copyFrom(CrossSectionTemplate item) {
        this.name = item.name;
        this.useSurface = item.useSurface;
        this.sideOffset = item.sideOffset;
        this.heightOffset = item.heightOffset;

        this.slopeItems.clear();

        for (int i = 0; i < item.slopeItems.size(); ++i) {
            this.slopeItems.add(item.slopeItems.get(i));
        }
    }

    @Override
    public String toString() {
        // A template with no name and no slopes serializes to an empty string.
        if (this.name.isEmpty() && this.slopeItems.size() <= 0) {
            return "";
        }
        // The double semicolon leaves the empty third field that parseFrom checks; the name goes
        // through quoteIfContains because it may contain a semicolon.
        String str = StringUtils.format2("%s;%d;" +
                        ";%s;%s;" +
                        "%d;",
                StringUtils.quoteIfContains(this.name, ";"), this.useSurface ? 1 : 0,
                StringUtils.formatDefault(this.sideOffset),
                StringUtils.formatDefault(this.heightOffset),
                this.slopeItems.size()
        );

        // Each slope item is followed by a semicolon, so the line ends with one.
        for (int i = 0; i < this.slopeItems.size(); ++i) {
            str += StringUtils.format2("%s;", this.slopeItems.get(i).toString());
        }

        return str;
    }

}
