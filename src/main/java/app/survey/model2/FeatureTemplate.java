/*
 * Describes one dictionary template, either built in and chosen by type or a file on disk named by
 * path, and loads its entity definitions into a DictionaryFile. loadInto picks the route: types
 * below 256 go to populateTemplates, which builds point, polyline or polygon entities with their
 * attribute lists in code. Higher types clear the manager and load the file found through getPath.
 * getPath expands the '@' shorthand into the dictionary directory. getMd5 hashes that file once
 * and keeps the hex digest in md5Cache until resetMd5Cache empties it.
 */
package app.survey.model2;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.UnitType;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemType;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 字典定义参数
 */
public class FeatureTemplate {
    /**
     * Selects the template. The default -1 goes to populateTemplates and builds nothing; 0, 129
     * and 130 are built in, and 256 and above mean a dictionary file.
     */
    public int type = -1;
    //path 格式
    //@xxx.dic  dic文件保存在内置目录dic中
    //其他，文件绝对路径保存
    public String title = "";
    /**
     * Read through getPath, which expands the '@' form described above. A path of four characters
     * or fewer is used as written even when it starts with '@'.
     */
    public String path = "";
    public int index = 0;
    //文件校验参数
    private String md5Cache = "";

    /**
     * Calls clear before the switch, so clear runs even for an unsupported type such as 5, which
     * then returns false.
     */
    public static boolean populateTemplates(int type, DictionaryFile featureManager) {
        featureManager.clear();

        switch (type) {
            // Builds three entities with ids 1, 2 and 3. The point has name, code, coordinate and
            // geodetic attributes; the polyline has name, code and 3D length; the polygon has
            // name, code, 3D perimeter and area.
            case 0:  //点线面混合模版
            {
                StyledEntityList styleEntity = new StyledEntityList();
                styleEntity.setEntityId(1L);
                styleEntity.setStyleType(EntityType.ENTITY_TYPE_POINT);
                styleEntity.setName(AppUtils.getStringRes(R.string.dic_entity_type_point));
                styleEntity.setPrimaryIndex(0);
                styleEntity.setSecondaryIndex(1);

                // In every built-in entity, the name attribute is the only required one and the
                // only one given an offset, here 1.
                TextEntity nameAttr = new TextEntity();
                nameAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_name));
                nameAttr.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
                nameAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                nameAttr.setOffset(1);
                styleEntity.addEntity(nameAttr);

                // Code gets no setEnterType call, so it keeps whatever entry type the attribute
                // class starts with; like name, it takes the LAST default type.
                AbstractAttribute codeAttr = new TextEntity();
                codeAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
                codeAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                styleEntity.addEntity(codeAttr);

                // The branches differ only in order. With the north-first setting, north is added
                // before east; otherwise east comes first. The add order sets their places in the
                // attribute list.
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    DoubleAttribute northAttr = new DoubleAttribute();
                    northAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_north));
                    northAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                    northAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                    northAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH);
                    styleEntity.addEntity(northAttr);

                    DoubleAttribute eastAttr = new DoubleAttribute();
                    eastAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_east));
                    eastAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                    eastAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                    eastAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_EAST);
                    styleEntity.addEntity(eastAttr);
                } else {
                    DoubleAttribute eastAttr = new DoubleAttribute();
                    eastAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_east));
                    eastAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                    eastAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                    eastAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_EAST);
                    styleEntity.addEntity(eastAttr);

                    DoubleAttribute northAttr = new DoubleAttribute();
                    northAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_north));
                    northAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                    northAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                    northAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH);
                    styleEntity.addEntity(northAttr);
                }

                // Elevation, like north and east, is disabled, takes the REAL default, and is tied
                // to its display item through setDisplayItemType.
                DoubleAttribute elevationAttr = new DoubleAttribute();
                elevationAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_elevation));
                elevationAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                elevationAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                elevationAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION);
                styleEntity.addEntity(elevationAttr);

                // Latitude, longitude and altitude are text attributes whose display item is
                // passed through setUnit rather than setDisplayItemType.
                TextEntity latitudeAttr = new TextEntity();
                latitudeAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_latitude));
                latitudeAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                latitudeAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                latitudeAttr.setUnit(DisplayItemType.DISPLAY_ITEM_TYPE_LAT);
                styleEntity.addEntity(latitudeAttr);

                TextEntity longitudeAttr = new TextEntity();
                longitudeAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_longitude));
                longitudeAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                longitudeAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                longitudeAttr.setUnit(DisplayItemType.DISPLAY_ITEM_TYPE_LON);
                styleEntity.addEntity(longitudeAttr);

                TextEntity altitudeAttr = new TextEntity();
                altitudeAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_altitude));
                altitudeAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                altitudeAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                altitudeAttr.setUnit(DisplayItemType.DISPLAY_ITEM_TYPE_ALT);
                styleEntity.addEntity(altitudeAttr);

                featureManager.addEntity(styleEntity);

                // styleEntity and the attribute variables are reused, each receiving a new object
                // before its setters run, so the point entity already added is not touched.
                styleEntity = new StyledEntityList();
                styleEntity.setEntityId(2L);
                styleEntity.setStyleType(EntityType.ENTITY_TYPE_POLYLINE);
                styleEntity.setName(AppUtils.getStringRes(R.string.dic_entity_type_polyline));
                styleEntity.setPrimaryIndex(0);
                styleEntity.setSecondaryIndex(1);

                nameAttr = new TextEntity();
                nameAttr.setName(AppUtils.getStringRes(R.string.label_line_detail_name));
                nameAttr.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
                nameAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                nameAttr.setOffset(1);
                styleEntity.addEntity(nameAttr);

                codeAttr = new TextEntity();
                codeAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
                codeAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                styleEntity.addEntity(codeAttr);

                // Disabled, with the REAL default, and tied to the 3D length display item. The
                // meter symbol is passed in through setFormula.
                DoubleAttribute lengthAttr = new DoubleAttribute();
                lengthAttr.setName(AppUtils.getStringRes(R.string.label_length_3d));
                lengthAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                lengthAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                lengthAttr.setFormula(UnitType.UNIT_TYPE_METER.getSymbol());
                lengthAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_LENGTH_3D);
                styleEntity.addEntity(lengthAttr);

                featureManager.addEntity(styleEntity);

                styleEntity = new StyledEntityList();
                styleEntity.setEntityId(3L);
                styleEntity.setStyleType(EntityType.ENTITY_TYPE_POLYGON);
                styleEntity.setName(AppUtils.getStringRes(R.string.dic_entity_type_polygon));
                styleEntity.setPrimaryIndex(0);
                styleEntity.setSecondaryIndex(1);

                nameAttr = new TextEntity();
                nameAttr.setName(AppUtils.getStringRes(R.string.label_polygon_detail_name));
                nameAttr.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
                nameAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                nameAttr.setOffset(1);
                styleEntity.addEntity(nameAttr);

                codeAttr = new TextEntity();
                codeAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
                codeAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                styleEntity.addEntity(codeAttr);

                DoubleAttribute perimeterAttr = new DoubleAttribute();
                perimeterAttr.setName(AppUtils.getStringRes(R.string.label_perimeter_3d));
                perimeterAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                perimeterAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                perimeterAttr.setFormula(UnitType.UNIT_TYPE_METER.getSymbol());
                perimeterAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D);
                styleEntity.addEntity(perimeterAttr);

                // Area takes the square-meter symbol from AreaUnit, whereas the length and
                // perimeter take the meter symbol from UnitType.
                DoubleAttribute areaAttr = new DoubleAttribute();
                areaAttr.setName(AppUtils.getStringRes(R.string.label_area));
                areaAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                areaAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                areaAttr.setFormula(AreaUnit.UNIT_TYPE_SQUARE_METER.getSymbol());
                areaAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_AREA);
                styleEntity.addEntity(areaAttr);

                featureManager.addEntity(styleEntity);

                return true;
            }
            // Builds a single polyline entity with id 1, carrying the same attributes as the
            // polyline of type 0.
            case 129:  //线模版
            {
                StyledEntityList styleEntity = new StyledEntityList();
                styleEntity.setEntityId(1L);
                styleEntity.setStyleType(EntityType.ENTITY_TYPE_POLYLINE);
                styleEntity.setName(AppUtils.getStringRes(R.string.dic_entity_type_polyline));
                styleEntity.setPrimaryIndex(0);
                styleEntity.setSecondaryIndex(1);

                TextEntity nameAttr = new TextEntity();
                nameAttr.setName(AppUtils.getStringRes(R.string.label_line_detail_name));
                nameAttr.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
                nameAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                nameAttr.setOffset(1);
                styleEntity.addEntity(nameAttr);

                AbstractAttribute codeAttr = new TextEntity();
                codeAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
                codeAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                styleEntity.addEntity(codeAttr);

                DoubleAttribute lengthAttr = new DoubleAttribute();
                lengthAttr.setName(AppUtils.getStringRes(R.string.label_length_3d));
                lengthAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                lengthAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                lengthAttr.setFormula(UnitType.UNIT_TYPE_METER.getSymbol());
                lengthAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_LENGTH_3D);
                styleEntity.addEntity(lengthAttr);

                featureManager.addEntity(styleEntity);

                return true;
            }
            // Builds a single polygon entity with id 1. Unlike type 0, its perimeter uses the 2D
            // label and DISPLAY_ITEM_TYPE_POLYGON_LENGTH instead of the 3D ones.
            case 130:  //面模版
            {
                StyledEntityList styleEntity = new StyledEntityList();
                styleEntity.setEntityId(1L);
                styleEntity.setStyleType(EntityType.ENTITY_TYPE_POLYGON);
                styleEntity.setName(AppUtils.getStringRes(R.string.dic_entity_type_polygon));
                styleEntity.setPrimaryIndex(0);
                styleEntity.setSecondaryIndex(1);

                TextEntity nameAttr = new TextEntity();
                nameAttr.setName(AppUtils.getStringRes(R.string.label_polygon_detail_name));
                nameAttr.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
                nameAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                nameAttr.setOffset(1);
                styleEntity.addEntity(nameAttr);

                AbstractAttribute codeAttr = new TextEntity();
                codeAttr.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
                codeAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
                styleEntity.addEntity(codeAttr);

                DoubleAttribute perimeterAttr = new DoubleAttribute();
                perimeterAttr.setName(AppUtils.getStringRes(R.string.label_perimeter_2d));
                perimeterAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                perimeterAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                perimeterAttr.setFormula(UnitType.UNIT_TYPE_METER.getSymbol());
                perimeterAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_LENGTH);
                styleEntity.addEntity(perimeterAttr);

                DoubleAttribute areaAttr = new DoubleAttribute();
                areaAttr.setName(AppUtils.getStringRes(R.string.label_area));
                areaAttr.setEnterType(EnterType.ENTER_TYPE_DISABLED);
                areaAttr.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
                areaAttr.setFormula(AreaUnit.UNIT_TYPE_SQUARE_METER.getSymbol());
                areaAttr.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_AREA);
                styleEntity.addEntity(areaAttr);

                featureManager.addEntity(styleEntity);

                return true;
            }
        }

        // Reached for every type other than 0, 129 and 130, after clear has already run.
        return false;
    }

    public String getPath() {
        String path = this.path;
        // "@road.dic" becomes the directory string directly followed by "road.dic". The length
        // check needs more than four characters, so "@a" is returned unchanged.
        if (path.length() > 4 && path.charAt(0) == '@') {
            return DicLibraryManager.getInstance().getDicDirectory() + path.substring(1);
        }

        return path;
    }


    /**
     * Computes the digest only while the cache is empty, so the file is read once and later calls
     * return the stored string until resetMd5Cache runs.
     */
    public String getMd5() {
        if (md5Cache.length() <= 0) {
            MessageDigest messageDigest = null;

            byte[] buffer = new byte[1024];
            int len;
            FileInputStream in = null;
            try {
                // Any exception, such as a missing file or a read error, is caught and nulls the
                // digest, so no partial hash is stored.
                messageDigest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(getPath());
                // Reads 1024-byte chunks and feeds only the len bytes actually read, so a short
                // last chunk is hashed correctly.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    messageDigest.update(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                messageDigest = null;
            } finally {
                // Closes the stream whether or not hashing succeeded; an error on close is only
                // printed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Signum 1 makes BigInteger treat the 16 digest bytes as positive, but toString(16)
            // drops leading zeros. For example, a digest whose first byte is 0x0a yields 31 hex
            // digits.
            if (messageDigest != null)
                md5Cache = new BigInteger(1, messageDigest.digest()).toString(16);

            // Left-pads to 32 hex digits, restoring the dropped zeros. It also runs after a
            // failure, leaving 32 zeros in the cache, which is then not recomputed until
            // resetMd5Cache.
            while (md5Cache.length() < 32)
                md5Cache = "0" + md5Cache;
        }

        return md5Cache;
    }

    /**
     * Types below 256, including the default -1, are built in and handled by populateTemplates.
     * Other types clear the manager and load the file at getPath, returning what load returns.
     */
    public boolean loadInto(DictionaryFile featureManager) {
        if (type < 256)
            return populateTemplates(type, featureManager);

        featureManager.clear();

        return featureManager.load(getPath());
    }

    /**
     * Empties the cache so the next getMd5 call hashes the file again.
     */
    public void resetMd5Cache() {
        md5Cache = "";
    }
}
