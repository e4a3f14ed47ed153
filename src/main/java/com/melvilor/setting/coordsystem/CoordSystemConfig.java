/*
 * Holds a coordinate system as flat public fields (ellipsoid, projection, seven-parameter datum,
 * horizontal and vertical fit, grid file names) and turns them into a tagCoordinateSystemParameter
 * for the coordconvert package. toParameter reads every field, maps ellipsoid spellings and
 * Romanian stereographic labels to the forms the converter uses, and converts rotation and scale
 * units. It resolves grid file names against the project's geoid directory. Last, it calls
 * copyKrovakGridFiles, which reads the grid index and projection type just set and places the two
 * bundled Czech grid files in that directory.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Callers fill the public fields and then call toParameter, which reads the fields but never
 * changes them.
 */
public class CoordSystemConfig {
    //地球参数  系统名称
    public String name;

    //地球参数  投影名称
    public String projectionLabel;

    //地球参数  椭球名称
    public String ellipsoidName;

    //地球参数  长半轴 a
    public double semiMajorAxis;
    
    //地球参数  扁率 f
    public double flattening;
    
    //投影参数  编号
    public String projectCode;
    
    //投影参数  投影类型
    public int projectionType;
    
    //投影参数  东加常数 easting
    public double falseEasting;
    
    //投影参数  尺度比（比例因子）（注意点）
    public double scaleFactor;
    
    //投影参数  中央子午线 centralMeridian
    public double centralMeridian;
   
    //投影参数  原点纬度 latitudeOrigin
    public double latitudeOrigin;
    
    //投影参数  北加常数 false_northing
    public double falseNorthing;
    
    //投影参数  第一标准纬度 
    public double standardParallel1;
    
    //投影参数  第二标准纬度 
    public double standardParallel2;

    //投影参数  投影X偏移
    public double projectionOffsetX;

    //投影参数  投影Y偏移
    public double projectionOffsetY;

    //投影参数  投影Z偏移
    public double projectionOffsetZ;
    
    
    //系统参数 是否包含七参数
    public boolean datumEnabled;
    
    //系统参数  七参数模型
    public int datumType;
    
    //系统参数  7参数：dx y z
    public double datumDx;
    public double datumDy;
    public double datumDz;
    
    //系统参数  7参数：r1 seconds
    public double datumRx;
    public double datumRy;
    public double datumRz;
    
    //系统参数  7参数：dm ppm
    public double datumScalePpm;

    //垂直网格文件
    public String verticalGridFileName;

    //水平网格文件
    public String horizontalGridFileName;

    //系统参数 水平转换参数
    public int horizontalType;
    /**
     * Six values copied in order to DN, DE, Ca, Ck, OrgN and OrgE of the horizontal parameter in
     * toParameter.
     */
    public double horizontalParam1;
    public double horizontalParam2;
    public double horizontalParam3;
    public double horizontalParam4;
    public double horizontalParam5;
    public double horizontalParam6;

    //系统参数 垂线转换参数
    public int verticalType;
    /**
     * Eight values copied in order to A0 through A5, E0 and N0 of the height fit in toParameter.
     */
    public double heightFitParam1;
    public double heightFitParam2;
    public double heightFitParam3;
    public double heightFitParam4;
    public double heightFitParam5;
    public double heightFitParam6;
    public double heightFitParam7;
    public double heightFitParam8;

    /**
     * Every string starts empty, not null, because toParameter calls equals and isEmpty on them.
     * Every number starts at zero except datumType.
     */
    public CoordSystemConfig()
    {
        name =  "";
        projectionLabel = "";
        ellipsoidName =  "";
        semiMajorAxis = 0.0;
        flattening = 0.0;
        projectCode =  "";
        projectionType = 0;
        falseEasting = 0.0;
        scaleFactor = 0.0;
        centralMeridian = 0.0;
        latitudeOrigin = 0.0;
        falseNorthing = 0.0;
        standardParallel1 = 0.0;
        standardParallel2 = 0.0;
        projectionOffsetX = 0.0;
        projectionOffsetY = 0.0;
        projectionOffsetZ = 0.0;
        datumEnabled = false;
        // Default 2 selects the Helmert model in toParameter once datumEnabled is set to true.
        datumType = 2;
        datumDx = 0.0;
        datumDy = 0.0;
        datumDz = 0.0;
        datumRx = 0.0;
        datumRy = 0.0;
        datumRz = 0.0;
        datumScalePpm = 0.0;
        verticalGridFileName =  "";
        horizontalGridFileName = "";
        horizontalType = 0;
        horizontalParam1 = 0.0;
        horizontalParam2 = 0.0;
        horizontalParam3 = 0.0;
        horizontalParam4 = 0.0;
        horizontalParam5 = 0.0;
        horizontalParam6 = 0.0;
        verticalType = 0;
        heightFitParam1 = 0.0;
        heightFitParam2 = 0.0;
        heightFitParam3 = 0.0;
        heightFitParam4 = 0.0;
        heightFitParam5 = 0.0;
        heightFitParam6 = 0.0;
        heightFitParam7 = 0.0;
        heightFitParam8 = 0.0;
    }


    // Krovak投影使用网格时，将内置的网格文件复制到工程目录
    public static void copyKrovakGridFiles(tagCoordinateSystemParameter param) {
        // Acts only when the grid index is 1 and the projection is Krovak. toParameter sets index
        // 1 only when both grid names are the Czech pair. Each block sets the target path on the
        // parameter before copying, so the path stays set even if the copy throws and the
        // exception is swallowed.
        if (param.getProjectParam().getGridIndex() == 1 && param.getProjectParam().getType() == ProjectionType.PRJ_KROVAK) {
            {
                tagVerticalTransformParameter verticalTransformParameter = param.getVerticalParam();

                // Replaces any geoid path set earlier with the fixed file name inside the geoid
                // directory.
                String outputFile = ProjectManager.getInstance().getGeoidDir() + "/" + "CR-2005_v1005_2.gsf";
                verticalTransformParameter.setGeoidFile(outputFile);

                try {
                    File fileHandle = new File(outputFile);
                    // Copies from the bundled asset only when the file is absent. The copy is
                    // written to a temporary file and renamed only once it is complete.
                    if (!fileHandle.exists()) {
                        File tempHandle = new File(outputFile + ".tmp");
                        // Both streams are closed when this block ends, which is before the
                        // rename, so the file being renamed is fully written.
                        try (InputStream inputStream = AppUtils.context.getResources().getAssets().open("CR-2005_v1005_2.gsf");
                             FileOutputStream outputStream = new FileOutputStream(tempHandle)) {

                            // Copies in 1024-byte chunks until read returns -1. write uses
                            // readSize, so a short final chunk, e.g. 300 bytes, is written without
                            // the stale tail of the buffer.
                            int readSize = 0;
                            byte[] buffer = new byte[1024];
                            while ((readSize = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, readSize);
                            }

                            outputStream.flush();
                        }
                        // If the rename fails, the temporary copy is removed and the target stays
                        // absent, so a later call tries the copy again.
                        if (!tempHandle.renameTo(fileHandle)) {
                            tempHandle.delete();
                        }
                    }
                } catch (Exception e) {
                }
            }

            {
                tagHorizontalTransformParameter horizontalTransformParameter = param.getHorizontalParam();

                // Same steps as the geoid block, for the horizontal grid file, which also goes to
                // the geoid directory.
                String outputFile = ProjectManager.getInstance().getGeoidDir() + "/" + "CzechJtskGrid.gsb";
                horizontalTransformParameter.setGridFile(outputFile);

                try {
                    File fileHandle = new File(outputFile);
                    if (!fileHandle.exists()) {
                        File tempHandle = new File(outputFile + ".tmp");
                        try (InputStream inputStream = AppUtils.context.getResources().getAssets().open("CzechJtskGrid.gsb");
                             FileOutputStream outputStream = new FileOutputStream(tempHandle)) {

                            int readSize = 0;
                            byte[] buffer = new byte[1024];
                            while ((readSize = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, readSize);
                            }

                            outputStream.flush();
                        }
                        if (!tempHandle.renameTo(fileHandle)) {
                            tempHandle.delete();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds a new parameter object from the fields. As a side effect it copies the Czech grid
     * files to disk when the Krovak grid pair is selected.
     */
    public tagCoordinateSystemParameter toParameter()
    {
    	com.melvilor.coordconvert.tagCoordinateSystemParameter systemParam = new com.melvilor.coordconvert.tagCoordinateSystemParameter();
    	
    	systemParam.setName(projectionLabel);
    	systemParam.setCountry(name);

        //椭球参数
        com.melvilor.coordconvert.tagEllipsoidParameter ellipsoidParam = systemParam.getEllipsoidParam();
        // Maps several spellings to the converter's names; e.g. "WGS_1984" becomes "WGS-84" and
        // "GRS_1980" becomes "GRS80". Any other name, including an empty one, passes through
        // unchanged. ellipsoidName must not be null because equals is called on it.
        if (ellipsoidName.equals("WGS84") || ellipsoidName.equals("WGS_1984")) {
            ellipsoidParam.setName("WGS-84");
        }
        else if (ellipsoidName.equals("GRS 1980") || ellipsoidName.equals("GRS_1980")) {
            ellipsoidParam.setName("GRS80");
        }
        else if (ellipsoidName.equals("Everest 1830 (1937 Adjustment)")){
            ellipsoidParam.setName("Everest-1830(1937 Adjustment)");
        }
        else if (ellipsoidName.equals("Everest 1830_1975 Definition")){
            ellipsoidParam.setName("Everest-1830(1975 Definition)");
        }
        else if (ellipsoidName.equals("Clarke 1866")){
            ellipsoidParam.setName("clarke66");
        }
        else {
            ellipsoidParam.setName(ellipsoidName);
        }
        ellipsoidParam.setSemiMajorAxis(semiMajorAxis);
        ellipsoidParam.setFlattening(flattening);
        systemParam.setEllipsoidParam(ellipsoidParam);
        

        //投影参数
        com.melvilor.coordconvert.tagProjectParameter projectParam = systemParam.getProjectParam();

        // The type is first taken from the stored number. The branches below only refine it, and a
        // type with no branch keeps the version that getProjectParam returned.
        projectParam.setType(ProjectionType.fromValue(projectionType));
        if (projectionType == ProjectionType.ProjectType_Gauss.getValue()) {
            projectParam.setVersion(-1);
        }
        else if (projectionType == ProjectionType.PRJ_STEREA.getValue()) {
            // For oblique stereographic, an exact label match replaces the type with a Romanian
            // one and picks a version: 0, 1 and 2 for TransDatRo 1.02, 1.03 and 1.06, 11 for
            // Bucurest and 12 for RomGeo. For example, "Stereographic 1930 TransDatRo 1.03" gives
            // ProjectType_Romania_30 with version 1. A label with no match leaves PRJ_STEREA.
            if (projectionLabel.equals("Stereographic 1970 TransDatRo 1.02")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_70);
                projectParam.setVersion(0);
            }
            else if (projectionLabel.equals("Stereographic 1930 TransDatRo 1.02")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_30);
                projectParam.setVersion(0);
            }
            else if (projectionLabel.equals("Stereographic 1970 TransDatRo 1.03")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_70);
                projectParam.setVersion(1);
            }
            else if (projectionLabel.equals("Stereographic 1930 TransDatRo 1.03")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_30);
                projectParam.setVersion(1);
            }
            else if (projectionLabel.equals("Stereographic 1970 TransDatRo 1.06")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_70);
                projectParam.setVersion(2);
            }
            else if (projectionLabel.equals("Stereographic 1930 TransDatRo 1.06")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_30);
                projectParam.setVersion(2);
            }
            else if (projectionLabel.equals("Stereographic 1970 Bucurest")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_70);
                projectParam.setVersion(11);
            }
            else if (projectionLabel.equals("Stereographic 1930 Bucurest")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_30);
                projectParam.setVersion(11);
            }
            else if (projectionLabel.equals("Stereographic 1970 RomGeo")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_70);
                projectParam.setVersion(12);
            }
            else if (projectionLabel.equals("Stereographic 1930 RomGeo")) {
                projectParam.setType(ProjectionType.ProjectType_Romania_30);
                projectParam.setVersion(12);
            }
        }
        
        projectParam.setTN(scaleFactor);
        projectParam.setTE(centralMeridian);
   	
        projectParam.setCentralMeridian(falseEasting);
        projectParam.setReferenceLatitude(falseNorthing);
        projectParam.setProjectionHeight(projectionOffsetX);
        projectParam.setTK(latitudeOrigin);
        
        projectParam.setParallel1(standardParallel1);
        projectParam.setParallel2(standardParallel2);
        projectParam.setAzimuth(projectionOffsetY);
        projectParam.setGridAngle(projectionOffsetZ);
        
        // Index 1 requires both names to match exactly. One grid alone, or a name with a path
        // prefix, gives 0, and copyKrovakGridFiles then does nothing.
        if (horizontalGridFileName.equals("CzechJtskGrid.gsb") && verticalGridFileName.equals("CR-2005_v1005_2.gsf"))
        {
            projectParam.setGridIndex(1);
        }
        else
        {
            projectParam.setGridIndex(0);        	
        }
        systemParam.setProjectParam(projectParam);

        //七参数
        com.melvilor.coordconvert.tagDatumTransformParameter datumParam = systemParam.getDatumParam();
        // When the datum is disabled, the mode is NULL but the seven values below are still
        // copied.
        if(!datumEnabled)
        {
            datumParam.setMode(DatumType.TYPE_DATUM_NULL);
        }
        else
        {
        	// Enabled models are indexed 0 to 4. Any other value leaves the mode as getDatumParam
        	// returned it.
        	if(datumType==0)
        		datumParam.setMode(DatumType.TYPE_DATUM_BURSA);
        	else if(datumType==1)
        		datumParam.setMode(DatumType.TYPE_DATUM_BURSA_STRICT);
        	else if(datumType==2)
        		datumParam.setMode(DatumType.TYPE_DATUM_HELMERT);
        	else if(datumType==3)
        		datumParam.setMode(DatumType.TYPE_DATUM_HELMERT_ORIGIN);
        	else if(datumType==4)
        		datumParam.setMode(DatumType.TYPE_DATUM_MOLODENSKY);
        }
        
        datumParam.setDX(datumDx);
        datumParam.setDY(datumDy);
        datumParam.setDZ(datumDz);
        // Rotations are divided by 3600, so 1.8 becomes 0.0005. The ppm scale below is divided by
        // one million, so 2.5 becomes 0.0000025.
        datumParam.setRX(datumRx/3600.0);
        datumParam.setRY(datumRy/3600.0);
        datumParam.setRZ(datumRz/3600.0);
        datumParam.setK(datumScalePpm/1000000.0);
        systemParam.setDatumParam(datumParam);

        
        com.melvilor.coordconvert.tagHorizontalTransformParameter horizontalParam = systemParam.getHorizontalParam();
        // Mode comes from the stored number through HorizontalType.fromValue. The six values are
        // copied whatever the mode is.
        horizontalParam.setMode(HorizontalType.fromValue(horizontalType));
        horizontalParam.setDN(horizontalParam1);
        horizontalParam.setDE(horizontalParam2);
        horizontalParam.setCa(horizontalParam3);
        horizontalParam.setCk(horizontalParam4);
        horizontalParam.setOrgN(horizontalParam5);
        horizontalParam.setOrgE(horizontalParam6);
        systemParam.setHorizontalParam(horizontalParam);
        
        com.melvilor.coordconvert.tagVerticalTransformParameter verticalParam = systemParam.getVerticalParam();
        // Mode comes from VerticalMode.fromValue. The eight height-fit values are copied for every
        // mode.
        verticalParam.setMode(VerticalMode.fromValue(verticalType));
        com.melvilor.coordconvert.tagHeightFitParameter heightFitParam = verticalParam.getHeightFit();
        heightFitParam.setA0(heightFitParam1);
        heightFitParam.setA1(heightFitParam2);
        heightFitParam.setA2(heightFitParam3);
        heightFitParam.setA3(heightFitParam4);
        heightFitParam.setA4(heightFitParam5);
        heightFitParam.setA5(heightFitParam6);
        heightFitParam.setE0(heightFitParam7);
        heightFitParam.setN0(heightFitParam8);
        verticalParam.setHeightFit(heightFitParam);
        systemParam.setVerticalParam(verticalParam);

    	// An empty name leaves the geoid file as getVerticalParam returned it. Otherwise the path
    	// is the geoid directory, a "/", and the stored name.
    	if(verticalGridFileName.isEmpty()==false){
   			systemParam.getVerticalParam().setGeoidFile(ProjectManager.getInstance().getGeoidDir()+"/"+verticalGridFileName);
    	}

    	if(horizontalGridFileName.isEmpty()==false){
   			systemParam.getHorizontalParam().setGridFile(ProjectManager.getInstance().getGeoidDir()+"/"+horizontalGridFileName);
    	}

        // Must run after the grid index and projection type are set above, because it reads both
        // to decide whether to copy.
        copyKrovakGridFiles(systemParam);

        return systemParam;
    }
}
