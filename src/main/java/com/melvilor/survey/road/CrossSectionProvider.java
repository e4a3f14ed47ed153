/*
 * Presents one indexable list of road stake sections whose source follows the cross-section type
 * held by the RoadStakeState singleton. In point and surface modes, size and get read items from
 * the road library through that singleton and turn each item's mileage into a stake node, while
 * insert, append, remove, clear and findInsertIndex leave the inherited list alone. In any other
 * mode the inherited station-ordered list is used as is. get keeps one cached entry for the
 * library modes, and getCrossSectionAt keeps the last design-mode cross-section item. load and
 * save act only in design mode, on a ".rcb" file derived from the road file path.
 */
package com.melvilor.survey.road;

import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;

public class CrossSectionProvider extends TbSectionList {

    /**
     * Last item built by getCrossSectionAt in design mode; the same object is handed back to any
     * later call whose offset, enabled flag and shifts it reports equal through isEqual.
     */
    private tagCrossSectionItem cachedCrossSection = null;

    /**
     * One-entry cache for get in point and surface modes, keyed by the four fields below, which
     * rememberKey fills. rememberKey is only called with the point or surface type, so a
     * design-mode lookup never matches it.
     */
    private RoadStakeData cachedSection = null;
    private int cachedIndex = -1;
    private CrossSectionType cachedType = null;
    private String cachedRoadName = null;
    private int cachedRoadIndex = -1;

    @Override
    public int insert(int position, RoadStakeData section)
    {
        // Point and surface entries come from the road library, so inserting is refused with -1
        // and the inherited list is neither touched nor marked dirty.
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT
                || RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF) {
            return -1;
        }

        return super.insert(position, section);
    }

    @Override
    public void append(RoadStakeData section) {
        // Same rule as insert: in the library-backed modes the call is dropped silently.
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT
                || RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF) {
            return;
        }

        super.append(section);
    }

    @Override
    public RoadStakeData get(int index) {

        // A cache hit is returned before the bounds check, only while the cross-section type and
        // the road are those the entry was read for. cachedIndex starts at -1, so the first lookup
        // always misses.
        if (cachedIndex == index && cachedType == RoadStakeState.getInstance().getCrossSectionType()
                && RoadStakeState.getInstance().getRoadFilePath().equals(cachedRoadName)
                && cachedRoadIndex == RoadStakeState.getInstance().getSelectedIndex()) {
            // Every hit returns the same object, so a change one caller makes to it is seen by
            // later callers.
            return cachedSection;
        }

        // Bounds use the overridden size, so in point and surface modes the valid range is the
        // library's item count rather than the stored list.
        if (index < 0 || index >= size()) {
            return null;
        }

        // Point mode: read the item at index, then ask the library for the stake node at that
        // item's mileage, on the side given by isAfterMileage, with the fixed arguments 0.0 and
        // 90.0.
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT) {
            tagCrossSectSurfItem crossSectSurfItem = new tagCrossSectSurfItem();
            RoadStakeState.getInstance().getCrossSectionItemAt(index, crossSectSurfItem);

            tagStakeNode node = new tagStakeNode();
            RoadStakeState.getInstance().getNodeFormMileage(crossSectSurfItem.getMileage(), crossSectSurfItem.isAfterMileage(), 0.0, 90.0, node);
            // Each miss records the key and builds a new RoadStakeData, so an object returned
            // earlier is replaced in the cache rather than overwritten.
            rememberKey(index, CrossSectionType.CROSS_SECTION_TYPE_POINT);
            cachedSection = new RoadStakeData();
            cachedSection.loadFromNode(node);
            // angle is set after loadFromNode, so entries from this branch always report 90.0.
            this.cachedSection.angle = 90.0;
            return this.cachedSection;
        }

        // Surface mode follows the same steps, but reads a design surface item through
        // getCrossSectionSurfItemAt.
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF) {
            tagDesignCrossSectSurfItem crossSectSurfItem = new tagDesignCrossSectSurfItem();
            RoadStakeState.getInstance().getCrossSectionSurfItemAt(index, crossSectSurfItem);

            tagStakeNode node = new tagStakeNode();
            RoadStakeState.getInstance().getNodeFormMileage(crossSectSurfItem.getMileage(), crossSectSurfItem.isAfterMileage(), 0.0, 90.0, node);
            rememberKey(index, CrossSectionType.CROSS_SECTION_TYPE_SURF);
            cachedSection = new RoadStakeData();
            cachedSection.loadFromNode(node);
            this.cachedSection.angle = 90.0;
            return this.cachedSection;
        }

        // Any other mode returns the stored element itself, with no caching.
        return super.get(index);
    }

    /** Records the key the cached section was read for: index, type, road name and road index. */
    private void rememberKey(int index, CrossSectionType type) {
        this.cachedIndex = index;
        this.cachedType = type;
        this.cachedRoadName = RoadStakeState.getInstance().getRoadFilePath();
        this.cachedRoadIndex = RoadStakeState.getInstance().getSelectedIndex();
    }

    /**
     * Maps a mileage and its after-mileage flag to a list index. Point and surface modes delegate
     * to the library. Otherwise the mileage is first turned into a key mileage, and the stored
     * sections are scanned for the smallest station difference; the first one wins ties, and an
     * empty list gives -1.
     */
    private int findNearestIndex(double station, boolean b_h){
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT
                || RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF) {

            return RoadStakeState.getInstance().getNearestCrossSectionIndex(station, b_h);
        } else {
            double station0 = RoadStakeState.getInstance().getKeyMileage(station, b_h);

            int nearestIndex       = -1;
            double nearestDistance = 1.0e9;

            for (int i = 0; i < this.sections.size(); ++i) {
                double d = Math.abs(station0 - this.sections.get(i).stationValue);
                if(nearestDistance > d) {
                    nearestDistance = d;
                    nearestIndex = i;
                }
            }

            return nearestIndex;
        }
    }

    @Override
    public int findNearest(double x, double y) {

        // In point and surface modes the plan position is staked onto the road with height 0.0 to
        // get a mileage, and a failed calculation gives -1. Other modes use the inherited
        // nearest-by-coordinates search.
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT
                || RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF) {

            tagStakeResult stakeResult = new tagStakeResult();
            if (RoadErrorType.SUCCEED != RoadStakeState.getInstance().stakeCalculate(x, y, 0.0 , stakeResult))
            {
                return -1;
            }

            return findNearestIndex(stakeResult.getMileage(), stakeResult.isAfterMileage());
        } else {
            return super.findNearest(x, y);
        }
    }

    @Override
    public int findInsertIndex(RoadStakeData section) {
        // Library-backed modes have no stored list to order, so -1 is returned and nothing is
        // inserted.
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT
                || RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF) {
            return -1;
        } else {
            // Ordering is by station alone, with a 0.001 tolerance. With stations 10 and 20, a new
            // 15 stops at 20 and is inserted at 1. A new 20.0005 matches 20 and returns 1 without
            // inserting. A new 25 finds no later station, so index stays -1 and insert appends it.
            int index = -1;
            for (int i = 0; i < this.sections.size(); ++i) {
                if (this.sections.get(i).stationValue > section.stationValue + 0.001) {
                    index = i;
                    break;
                }

                if (Math.abs(this.sections.get(i).stationValue - section.stationValue) < 0.001) {
                    return i;
                }
            }

            return insert(index, section);
        }
    }

    @Override
    public void load() {
        // Only the design list is kept on disk; other modes leave the list as it is.
        if (RoadStakeState.getInstance().getCrossSectionType() != CrossSectionType.CROSS_SECTION_TYPE_DESIGN) {
            return;
        }

        String fileName = RoadStakeState.getInstance().getRoadFilePath();

        // With no road file path, nothing is loaded and the current list is kept.
        if (fileName.isEmpty()) {
            return;
        }

        // The road directory part of the path is swapped for the project config directory and
        // ".rcb" is appended, so roadDir/a.rd gives configDir/a.rd.rcb.
        String fileSectionListName = fileName.replace(ProjectManager.getInstance().getRoadDir(), ProjectManager.getInstance().getProjectConfigDir()) + ".rcb";
        loadFile(fileSectionListName);
    }


    @Override
    public void remove(int position) {
        // Removing and clearing are ignored in point and surface modes, matching insert and
        // append.
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT
                || RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF) {
            return;
        }

        super.remove(position);
    }

    @Override
    public void clear() {
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT
                || RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF) {
            return;
        }

        super.clear();
    }

    @Override
    public void save() {
        // saveFile writes only when the list changed since the last load or save.
        if (RoadStakeState.getInstance().getCrossSectionType() != CrossSectionType.CROSS_SECTION_TYPE_DESIGN) {
            return;
        }

        String fileName = RoadStakeState.getInstance().getRoadFilePath();

        if (fileName.isEmpty()) {
            return;
        }

        String fileSectionListName = fileName.replace(ProjectManager.getInstance().getRoadDir(), ProjectManager.getInstance().getProjectConfigDir()) + ".rcb";
        saveFile(fileSectionListName);
    }

    @Override
    public int size() {
        // Counts come from the library in point and surface modes; get, getCrossSectionAt and
        // every bounds check rely on this.
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT) {
            return RoadStakeState.getInstance().getCrossSectionCount();
        }
        else if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF) {
            return RoadStakeState.getInstance().getCrossSectionSurfCount();
        }
        else {
            return super.size();
        }
    }

    public com.melvilor.lineroadlib.tagCrossSectionItem getCrossSection(int index){
        return getCrossSectionAt(index, 0.0, 0.0);
    }

    public com.melvilor.lineroadlib.tagCrossSectionItem getCrossSectionAt(int index, double deltaX, double deltaY){
        if(index < 0 || index >= size()){
            return null;
        }

        // Design mode: the section's offset and enabled flag, plus the shifts, select the
        // library's cross-section item.
        if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN) {
            RoadStakeData section = get(index);
            if (null == section) {
                return null;
            }

            if (null != this.cachedCrossSection) {
                if (this.cachedCrossSection.isEqual(section.offsetValue, section.flagEnabled, deltaX, deltaY)) {
                    return cachedCrossSection;
                }
            }

            // On a miss the cache is replaced, so only the most recent item is kept.
            this.cachedCrossSection = RoadStakeState.getInstance().getRoadCrossSectionItem(section.offsetValue,
                    section.flagEnabled, deltaX, deltaY);
            return this.cachedCrossSection;
        }

        // Every mode other than design reads a point cross-section item through
        // getCrossSectionItemAt and asks it for the section shifted by deltaX and deltaY.
        com.melvilor.lineroadlib.tagCrossSectSurfItem crossSectSurfItem = new com.melvilor.lineroadlib.tagCrossSectSurfItem();
        RoadStakeState.getInstance().getCrossSectionItemAt(index, crossSectSurfItem);

        return crossSectSurfItem.getCrossSection(deltaX, deltaY);
    }
}
