/*
 * Section list kept in station order and, within one station, in angle order. It is stored as
 * 88-byte records in a ".rtb" file derived from the road file path, and load and save do nothing
 * when no road path is set.
 */
package com.melvilor.survey.road;

import com.melvilor.project.ProjectManager;

public class TbSectionList extends SectionListBase {

    /**
     * Example: station 10 holds angles 30 and 60. A new angle 45 stops at 60 and goes before it,
     * and a new angle 30 goes before the old 30. A new 90 passes both and lands before the next
     * station, or is appended. Unlike the base version, this one always inserts.
     */
    @Override
    public int findInsertIndex(RoadStakeData section) {
        int index = -1;
        for (int i = 0; i < this.sections.size(); ++i) {
            RoadStakeData sectionItem = this.sections.get(i);
            if (sectionItem.stationValue > section.stationValue + 0.001) {
                index = i;
                break;
            }

            // Same station: a matching angle inserts the new entry ahead of the old one. Any other
            // angle is ordered by angle within the station.
            if (Math.abs(sectionItem.stationValue - section.stationValue) < 0.001) {
                if (Math.abs(sectionItem.angle - section.angle) < 0.001
                        || sectionItem.angle > section.angle) {
                    index = i;
                    break;
                }
            }
        }

        return insert(index, section);
    }

    @Override
    public void load() {
        String fileName = RoadStakeState.getInstance().getRoadFilePath();
        if (fileName.isEmpty()) {
            return;
        }

        String fileSectionListName = fileName.replace(ProjectManager.getInstance().getRoadDir(), ProjectManager.getInstance().getProjectConfigDir()) + ".rtb";
        loadFile(fileSectionListName);
    }

    @Override
    public void save() {
        String fileName = RoadStakeState.getInstance().getRoadFilePath();
        if (fileName.isEmpty()) {
            return;
        }

        String fileSectionListName = fileName.replace(ProjectManager.getInstance().getRoadDir(), ProjectManager.getInstance().getProjectConfigDir()) + ".rtb";
        saveFile(fileSectionListName);
    }
}
