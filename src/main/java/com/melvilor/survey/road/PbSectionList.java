/*
 * Section list with the base class's ordering and 88-byte record format, stored in a ".rpb" file
 * whose path is the road file path with the road directory swapped for the project config
 * directory. load and save do nothing when no road file path is set.
 */
package com.melvilor.survey.road;

import com.melvilor.project.ProjectManager;

public class PbSectionList extends SectionListBase {
    @Override
    public void load() {
        String fileName = RoadStakeState.getInstance().getRoadFilePath();
        if (fileName.isEmpty()) {
            return;
        }

        String fileSectionListName = fileName.replace(ProjectManager.getInstance().getRoadDir(), ProjectManager.getInstance().getProjectConfigDir()) + ".rpb";
        loadFile(fileSectionListName);
    }

    @Override
    public void save() {
        String fileName = RoadStakeState.getInstance().getRoadFilePath();
        if (fileName.isEmpty()) {
            return;
        }

        String fileSectionListName = fileName.replace(ProjectManager.getInstance().getRoadDir(), ProjectManager.getInstance().getProjectConfigDir()) + ".rpb";
        saveFile(fileSectionListName);
    }
}
