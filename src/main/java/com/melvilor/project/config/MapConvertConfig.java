/*
 * Stores the map view's center coordinate and display scale in one shared instance, kept in
 * ConfigMapConvert.ini. getInstance does not load anything. loadConfig reads the center and scale
 * into the existing objects, and saveConfig writes the same four values. The coordinate system
 * name is held only in memory and is neither read from nor written to the file.
 */
package com.melvilor.project.config;

import com.melvilor.base.PropertyFile;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;

public class MapConvertConfig {

    /**
     * loadConfig updates this object in place, so a coordinate passed to setCenterCoord or
     * returned by getCenterCoord is changed by the next load.
     */
    private tagNEhCoord			centerCoord				= new tagNEhCoord();		// 中心点投影坐标
    private double				mapScale				= 0.8; 						// 地图显示比例
    private String              coordinateSystemName    = "";                       // 坐标系统名称

    private PropertyFile		iniFile					= new PropertyFile();

    private static MapConvertConfig	instance	= null;

    public MapConvertConfig() {
        super();
    }

    static public MapConvertConfig getInstance() {
        if (instance == null) {
            instance = new MapConvertConfig();
        }

        return instance;
    }

    public tagNEhCoord getCenterCoord()
    {
        return centerCoord;
    }

    public double getMapScale()
    {
        return mapScale;
    }

    public double getScale()
    {
        return getMapScale();
    }

    public String getCoordinateSystemName()
    {
        return coordinateSystemName;
    }

    public boolean loadConfig() {

        String iniFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigMapConvert.ini";

        // On failure the center and scale keep their current values, with a scale of 0.8 by
        // default.
        if (!iniFile.load(iniFileName)) {
            return false;
        }

        centerCoord.setNorth(iniFile.getDouble("[CenterCoordNorth]"));
        centerCoord.setEast(iniFile.getDouble("[CenterCoordEast]"));
        centerCoord.setHeight(iniFile.getDouble("[CenterCoordHeight]"));
        mapScale            = iniFile.getDouble("[MapScale]");

        return true;
    }

    public boolean saveConfig() {
        String iniFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigMapConvert.ini";

        iniFile.putDouble("[CenterCoordNorth]", centerCoord.getNorth());
        iniFile.putDouble("[CenterCoordEast]", centerCoord.getEast());
        iniFile.putDouble("[CenterCoordHeight]", centerCoord.getHeight());
        iniFile.putDouble("[MapScale]", mapScale);

        return iniFile.save(iniFileName);
    }

    /**
     * Keeps the caller's object itself, so later edits through that reference change what
     * saveConfig writes.
     */
    public void setCenterCoord(tagNEhCoord centerPoint) {
        centerCoord = centerPoint;
    }

    public void setMapScale(double scale) {
        mapScale = scale;
    }

    public void setCoordinateSystemName(String name) {
        coordinateSystemName = name;
    }
}
