/*
 * Holds one feature library: a name, an id, a visibility flag, an icon resource id and an ordered
 * list of styled entity lists, each giving a geometry type and its attribute fields. The list is
 * filled by adding entities, by building one of three presets, or by decoding bytes, and is shrunk
 * by removal; the add, remove and decode paths keep entity ids numbered 1..n in list order and
 * recompute the icon from the geometry types present. Four outputs read the list: toBytes, which
 * loadFromBytes decodes, the summary toDetailBytes, and toHashBytes, which feeds the MD5
 * fingerprint from computeMd5. getIconResId adapts the stored icon to the current TPS mode at read
 * time.
 */
package com.melvilor.software;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.UnitType;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.DisplayItemType;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;
import app.survey.model2.StyledEntityList;
import app.survey.model2.TextEntity;

public class FeatureLibrary {

	/**
	 * Starts at -1 and is not written by any encoding in this class, so it is not carried through
	 * toBytes and loadFromBytes.
	 */
	public long  libraryId = -1;
	/**
	 * Not part of any encoding here, so a decoded library keeps whatever value this instance
	 * already had.
	 */
	public boolean visible = true;
	/**
	 * Encoded as UTF-8 by all three byte encodings; an empty name adds no bytes, only a zero
	 * length where a length is written.
	 */
	public String name = "";
	
	/**
	 * Holds the icon as last resolved for the mode active at that moment; toBytes and
	 * toDetailBytes write this raw value, not the mode-mapped one from getIconResId.
	 */
	private int iconResId = R.drawable.main_menu_survey_gis_survey;
	
	/**
	 * List position and entity id are tied: the entity at index i carries id i + 1 after every
	 * addEntity, removeEntity and loadFromBytes.
	 */
	private ArrayList<StyledEntityList> entities = new ArrayList<StyledEntityList>();

	/**
	 * Builds the input for computeMd5: the name's UTF-8 bytes, a 4-byte entity count, then each
	 * entity's style header back to back with no length prefixes. For name "ab" and two entities
	 * that is 2 + 4 bytes followed by both headers. Icon, id and visibility are not included, so
	 * they never change the hash.
	 */
	private byte[] toHashBytes()
	{
		byte[] bytes1;
		try {
			bytes1 = name.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}

		// Room for the name plus the 4-byte count; headers are appended afterwards.
		byte[] descBytes = new byte[bytes1.length + 4];
		// With an empty name nothing is copied and the count lands at offset 0.
		if(bytes1.length > 0)
		{
			System.arraycopy(bytes1, 0, descBytes, 0, bytes1.length);
		}
		
		ByteUtils.writeIntBE(this.entities.size(), descBytes, bytes1.length);
		
		for(int i = 0; i < this.entities.size(); ++i)
		{
			// Headers carry no length prefix, so this buffer can be hashed but not split back into
			// entities.
			byte[] bytesNewOne = this.entities.get(i).encodeStyleHeader();

			// Each pass allocates a new array of old length plus header length and copies both
			// parts in, so the final size is the sum of all pieces.
			byte[] descBytesNew = new byte[descBytes.length + bytesNewOne.length];
			System.arraycopy(descBytes, 0, descBytesNew, 0, descBytes.length);
			System.arraycopy(bytesNewOne, 0, descBytesNew, descBytes.length, bytesNewOne.length);
			
			descBytes = descBytesNew;
		}
		
		return descBytes;
	}
	
	//根据要素类型转换显示用图标
	private int resolveIconResId()
	{
        // Collects one bit per geometry type found: point 0x01, polyline 0x02, polygon 0x04; other
        // types add nothing.
        int flag = 0;

        for(int i = 0; i < this.entities.size(); ++i)
        {
            switch (this.entities.get(i).getStyleType())
            {
                case ENTITY_TYPE_POINT:
                    flag |= 0x01;
                    break;

                case ENTITY_TYPE_POLYLINE:
                    flag |= 0x02;
                    break;

                case ENTITY_TYPE_POLYGON:
                    flag |= 0x04;
                    break;
                default:
                    break;
            }
        }

        // A specific icon is chosen only when exactly one geometry type is present. Preset 0 sets
        // all three bits (0x07) and a point plus a polyline gives 0x03, so both fall through to
        // the generic icon, as does an empty list (0).
        if (flag == 0x01)
        {
            // Every branch picks between the TPS and the normal drawable using the mode at call
            // time; getIconResId converts later if the mode changes.
            return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_function_point : R.drawable.main_menu_survey_function_point;
        }
        else if (flag == 0x02)
        {
            return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_function_polyline : R.drawable.main_menu_survey_function_polyline;
        }
        else if (flag == 0x04)
        {
            return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_function_polygon : R.drawable.main_menu_survey_function_polygon;
        }

        return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_gis_survey : R.drawable.main_menu_survey_gis_survey;
	}
	
	/**
	 * The id is set before the entity is added, so it is the old size plus one: the first entity
	 * gets 1 and the next 2, matching removeEntity and loadFromBytes. Recomputes the
	 * icon afterwards.
	 */
	public void addEntity(StyledEntityList styledEntityList)
	{
		styledEntityList.setEntityId(this.entities.size() + 1);
		this.entities.add(styledEntityList);
		
		//根据要素类型转换显示用图标
		this.iconResId = this.resolveIconResId();
	}
    
    /**
     * Index is 0-based while entity ids are 1-based; the returned object is the one held in the
     * list, so changes to it change this library.
     */
    public StyledEntityList getEntity(int index)
    {
    	return this.entities.get(index);
    }
    
    /**
     * Layout: icon (4) | name length (4) | name | entity count (4) | then per entity a 4-byte
     * length and its toBytes blob. Example: name "ab" and one 10-byte entity gives 4 + 4 + 2 + 4 =
     * 14 header bytes, plus 4 + 10, for 28 bytes in all. loadFromBytes reads exactly this order.
     */
    public byte[] toBytes()
    {
		final byte[] bytes1;
		try {
			bytes1 = name.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}

		// 8 covers icon and name length, 4 covers the entity count.
		byte[] descBytes = new byte[bytes1.length + 8 + 4];
		ByteUtils.writeIntBE(iconResId, descBytes, 0);
		ByteUtils.writeIntBE(bytes1.length, descBytes, 4);
		if(bytes1.length > 0)
		{
			System.arraycopy(bytes1, 0, descBytes, 8, bytes1.length);
		}
		
		// The count sits right after the name, at offset name length + 8.
		ByteUtils.writeIntBE(this.entities.size(), descBytes, bytes1.length + 8);
		
		for(int i = 0; i < this.entities.size(); ++i)
		{
			byte[] bytesNewOne = this.entities.get(i).toBytes();

			// The length prefix lets loadFromBytes bound-check each blob and skip past it without
			// knowing its inner format.
			byte[] descBytesNew = new byte[descBytes.length + 4 + bytesNewOne.length];
			System.arraycopy(descBytes, 0, descBytesNew, 0, descBytes.length);
			ByteUtils.writeIntBE(bytesNewOne.length, descBytesNew, descBytes.length);
			System.arraycopy(bytesNewOne, 0, descBytesNew, descBytes.length + 4, bytesNewOne.length);
			
			descBytes = descBytesNew;
		}
		
		return descBytes;
    }
    
    /**
     * Returns the MD5 of toHashBytes as lowercase hex, two characters per byte, so 32 characters
     * for the 16-byte digest.
     */
    public String computeMd5()
    {
		try {
			final byte[] hash = MessageDigest.getInstance("MD5").digest(toHashBytes());

			StringBuilder hexString = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
			    // toHexString drops the leading zero of small values, so byte 0x0A would give "a";
			    // the padding makes it "0a" and keeps every byte at two characters.
			    if ((b & 0xFF) < 0x10) hexString.append("0");
			    hexString.append(Integer.toHexString(b & 0xFF));
			}

			return hexString.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
    }
	
    /**
     * Summary layout, ordered unlike toBytes: name length (4) | name | icon (4) | entity count (4)
     * | then per entity its type value (4), name length (4) and name bytes. Attributes are left
     * out, so this cannot be fed to loadFromBytes.
     */
    public byte[] toDetailBytes()
    {
		final byte[] bytes1;
		try {
			bytes1 = name.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}

		// Three 4-byte ints (name length, icon, count) plus the name.
		byte[] descBytes = new byte[bytes1.length + 4 + 4 + 4];
		ByteUtils.writeIntBE(bytes1.length, descBytes, 0);
		if(bytes1.length > 0)
		{
			System.arraycopy(bytes1, 0, descBytes, 4, bytes1.length);
		}
		
		ByteUtils.writeIntBE(iconResId, descBytes, bytes1.length + 4);
		ByteUtils.writeIntBE(this.entities.size(), descBytes, bytes1.length + 4 + 4);
		
		for(int i = 0; i < this.entities.size(); ++i)
		{
			// If encoding fails the name stays null and is written as length 0 with no bytes,
			// keeping the record well formed.
			byte[] nameBytes = null;
			
			try {
				nameBytes = this.entities.get(i).getName().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
			}

			// Each record is 8 fixed bytes plus the entity name length; the buffer grows by that
			// amount on every pass.
			byte[] descBytesNew = new byte[descBytes.length + 4 + 4 + (nameBytes != null ? nameBytes.length : 0)];
			System.arraycopy(descBytes, 0, descBytesNew, 0, descBytes.length);
			ByteUtils.writeIntBE(this.entities.get(i).getStyleType().getValue(), descBytesNew, descBytes.length);   //entityType  4
			ByteUtils.writeIntBE(nameBytes != null ? nameBytes.length : 0, descBytesNew, descBytes.length + 4);   //name length  4
			if(nameBytes != null && nameBytes.length > 0)
			{
				System.arraycopy(nameBytes, 0, descBytesNew, descBytes.length + 8, nameBytes.length);  //name
			}
			
			descBytes = descBytesNew;
		}
		
		return descBytes;
    }
    
	/**
	 * The stored id reflects the mode when it was last resolved, so this swaps each of the four
	 * icons to its counterpart for the current mode, in either direction. Any id outside those
	 * eight is returned unchanged.
	 */
	public int getIconResId() {
		
		int newId = iconResId;
		if(AppUtils.isTpsMode())
		{
			if(newId == R.drawable.main_menu_survey_gis_survey)
			{
				newId = R.drawable.main_menu_survey_tps_gis_survey;
			}
			else if(newId == R.drawable.main_menu_survey_function_point)
			{
				newId = R.drawable.main_menu_survey_tps_function_point;
			}
			else if(newId == R.drawable.main_menu_survey_function_polyline)
			{
				newId = R.drawable.main_menu_survey_tps_function_polyline;
			}
			else if(newId == R.drawable.main_menu_survey_function_polygon)
			{
				newId = R.drawable.main_menu_survey_tps_function_polygon;
			}
		}
		else
		{
			if(newId == R.drawable.main_menu_survey_tps_gis_survey)
			{
				newId = R.drawable.main_menu_survey_gis_survey;
			}
			else if(newId == R.drawable.main_menu_survey_tps_function_point)
			{
				newId = R.drawable.main_menu_survey_function_point;
			}
			else if(newId == R.drawable.main_menu_survey_tps_function_polyline)
			{
				newId = R.drawable.main_menu_survey_function_polyline;
			}
			else if(newId == R.drawable.main_menu_survey_tps_function_polygon)
			{
				newId = R.drawable.main_menu_survey_function_polygon;
			}
		}
		
		return newId;
	}
    
    //0-新建点、线、面 1-新建线 2-新建面
	public boolean loadPreset(int presetType)
	{
		// The list is cleared before the switch, so an unknown presetType returns false with the
		// library already empty.
		this.entities.clear();
		
		switch (presetType) {
		// One polygon list: a required name, a code, a read-only 3D perimeter in metres and a
		// read-only area in square metres.
		case 2:
			{
				StyledEntityList styledEntityList1 = new StyledEntityList();
				styledEntityList1.setEntityId(1);
				styledEntityList1.setStyleType(EntityType.ENTITY_TYPE_POLYGON);
				styledEntityList1.setName(AppUtils.getStringRes(R.string.dic_entity_type_polygon));
				styledEntityList1.setPrimaryIndex(0);
				styledEntityList1.setSecondaryIndex(1);

				final TextEntity textEntityName = new TextEntity();
				textEntityName.setName(AppUtils.getStringRes(R.string.label_polygon_detail_name));
				textEntityName.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
				textEntityName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				textEntityName.setOffset(1);
				styledEntityList1.addEntity(textEntityName);
				
				final AbstractAttribute textCodeName = new TextEntity();
				textCodeName.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
				textCodeName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				styledEntityList1.addEntity(textCodeName);
				
				DoubleAttribute doubleAttribute1 = new DoubleAttribute();
				doubleAttribute1.setName(AppUtils.getStringRes(R.string.label_perimeter_3d));
				doubleAttribute1.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				doubleAttribute1.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				doubleAttribute1.setFormula(UnitType.UNIT_TYPE_METER.getSymbol());
				doubleAttribute1.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D);
				styledEntityList1.addEntity(doubleAttribute1);
				
				DoubleAttribute doubleAttribute2 = new DoubleAttribute();
				doubleAttribute2.setName(AppUtils.getStringRes(R.string.label_area));
				doubleAttribute2.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				doubleAttribute2.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				doubleAttribute2.setFormula(AreaUnit.UNIT_TYPE_SQUARE_METER.getSymbol());
				doubleAttribute2.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_AREA);
				styledEntityList1.addEntity(doubleAttribute2);
				
				// addEntity overwrites the id 1 set above with the current size plus one, which
				// is 1 here. The ids set in the other presets are overwritten the same way.
				addEntity(styledEntityList1);
			}

			break;
		// One polyline list: a required name, a code and a read-only 3D length in metres.
		case 1:
			{
				StyledEntityList styledEntityList1 = new StyledEntityList();
				styledEntityList1.setEntityId(1);
				styledEntityList1.setStyleType(EntityType.ENTITY_TYPE_POLYLINE);
				styledEntityList1.setName(AppUtils.getStringRes(R.string.dic_entity_type_polyline));
				styledEntityList1.setPrimaryIndex(0);
				styledEntityList1.setSecondaryIndex(1);

				final TextEntity textEntityName = new TextEntity();
				textEntityName.setName(AppUtils.getStringRes(R.string.label_line_detail_name));
				textEntityName.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
				textEntityName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				textEntityName.setOffset(1);
				styledEntityList1.addEntity(textEntityName);
				
				final AbstractAttribute textCodeName = new TextEntity();
				textCodeName.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
				textCodeName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				styledEntityList1.addEntity(textCodeName);
				
				DoubleAttribute doubleAttribute1 = new DoubleAttribute();
				doubleAttribute1.setName(AppUtils.getStringRes(R.string.label_length_3d));
				doubleAttribute1.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				doubleAttribute1.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				doubleAttribute1.setFormula(UnitType.UNIT_TYPE_METER.getSymbol());
				doubleAttribute1.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_LENGTH_3D);
				styledEntityList1.addEntity(doubleAttribute1);
				
				addEntity(styledEntityList1);
			}
			
			break;

		// Three lists added in order point, polyline, polygon, so they get ids 1, 2, 3 and the
		// icon resolves to the generic one because all three type bits are set.
		case 0:
			{
				//先创建点图层
				StyledEntityList styledEntityList1 = new StyledEntityList();
				styledEntityList1.setEntityId(1);
				styledEntityList1.setStyleType(EntityType.ENTITY_TYPE_POINT);
				styledEntityList1.setName(AppUtils.getStringRes(R.string.dic_entity_type_point));
				styledEntityList1.setPrimaryIndex(0);
				styledEntityList1.setSecondaryIndex(1);

				final TextEntity textEntityName = new TextEntity();
				textEntityName.setName(AppUtils.getStringRes(R.string.label_point_detail_name));
				textEntityName.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
				textEntityName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				textEntityName.setOffset(1);
				styledEntityList1.addEntity(textEntityName);
				
				final AbstractAttribute textCodeName = new TextEntity();
				textCodeName.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
				textCodeName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				styledEntityList1.addEntity(textCodeName);
				
				// Attributes are added in sequence, so this setting decides whether north or east
				// comes first in the point list; both are read-only doubles either way.
				if(SettingsStore.getInstance().isDisplayNorthFirst())
				{
					final DoubleAttribute doubleAttributeN = new DoubleAttribute();
					doubleAttributeN.setName(AppUtils.getStringRes(R.string.label_point_detail_north));
					doubleAttributeN.setEnterType(EnterType.ENTER_TYPE_DISABLED);
					doubleAttributeN.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
					doubleAttributeN.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH);
					styledEntityList1.addEntity(doubleAttributeN);

					final DoubleAttribute doubleAttributeE = new DoubleAttribute();
					doubleAttributeE.setName(AppUtils.getStringRes(R.string.label_point_detail_east));
					doubleAttributeE.setEnterType(EnterType.ENTER_TYPE_DISABLED);
					doubleAttributeE.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
					doubleAttributeE.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_EAST);
					styledEntityList1.addEntity(doubleAttributeE);
				}
				else
				{
					final DoubleAttribute doubleAttributeE = new DoubleAttribute();
					doubleAttributeE.setName(AppUtils.getStringRes(R.string.label_point_detail_east));
					doubleAttributeE.setEnterType(EnterType.ENTER_TYPE_DISABLED);
					doubleAttributeE.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
					doubleAttributeE.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_EAST);
					styledEntityList1.addEntity(doubleAttributeE);

					final DoubleAttribute doubleAttributeN = new DoubleAttribute();
					doubleAttributeN.setName(AppUtils.getStringRes(R.string.label_point_detail_north));
					doubleAttributeN.setEnterType(EnterType.ENTER_TYPE_DISABLED);
					doubleAttributeN.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
					doubleAttributeN.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH);
					styledEntityList1.addEntity(doubleAttributeN);
				}
				
				final DoubleAttribute doubleAttributeH = new DoubleAttribute();
				doubleAttributeH.setName(AppUtils.getStringRes(R.string.label_point_detail_elevation));
				doubleAttributeH.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				doubleAttributeH.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				doubleAttributeH.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION);
				styledEntityList1.addEntity(doubleAttributeH);
				
				// Latitude, longitude and altitude are text attributes that take their display
				// item type through setUnit, unlike the double coordinates above, which use
				// setDisplayItemType.
				final TextEntity textEntityL = new TextEntity();
				textEntityL.setName(AppUtils.getStringRes(R.string.label_point_detail_latitude));
				textEntityL.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				textEntityL.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				textEntityL.setUnit(DisplayItemType.DISPLAY_ITEM_TYPE_LAT);
				styledEntityList1.addEntity(textEntityL);
				
				final TextEntity textEntityG = new TextEntity();
				textEntityG.setName(AppUtils.getStringRes(R.string.label_point_detail_longitude));
				textEntityG.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				textEntityG.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				textEntityG.setUnit(DisplayItemType.DISPLAY_ITEM_TYPE_LON);
				styledEntityList1.addEntity(textEntityG);
				
				final TextEntity textEntityA = new TextEntity();
				textEntityA.setName(AppUtils.getStringRes(R.string.label_point_detail_altitude));
				textEntityA.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				textEntityA.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				textEntityA.setUnit(DisplayItemType.DISPLAY_ITEM_TYPE_ALT);
				styledEntityList1.addEntity(textEntityA);
				
				addEntity(styledEntityList1);	
				
				//再创建线图层
				StyledEntityList styledEntityList2 = new StyledEntityList();
				styledEntityList2.setEntityId(2);
				styledEntityList2.setStyleType(EntityType.ENTITY_TYPE_POLYLINE);
				styledEntityList2.setName(AppUtils.getStringRes(R.string.dic_entity_type_polyline));
				styledEntityList2.setPrimaryIndex(0);
				styledEntityList2.setSecondaryIndex(1);

				final TextEntity textEntityLineName = new TextEntity();
				textEntityLineName.setName(AppUtils.getStringRes(R.string.label_line_detail_name));
				textEntityLineName.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
				textEntityLineName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				textEntityLineName.setOffset(1);
				styledEntityList2.addEntity(textEntityLineName);
				
				final AbstractAttribute textLineCodeName = new TextEntity();
				textLineCodeName.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
				textLineCodeName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				styledEntityList2.addEntity(textLineCodeName);
				
				DoubleAttribute doubleAttribute5 = new DoubleAttribute();
				doubleAttribute5.setName(AppUtils.getStringRes(R.string.label_length_3d));
				doubleAttribute5.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				doubleAttribute5.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				doubleAttribute5.setFormula(UnitType.UNIT_TYPE_METER.getSymbol());
				doubleAttribute5.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_LENGTH_3D);
				styledEntityList2.addEntity(doubleAttribute5);
				
				addEntity(styledEntityList2);
				
				//再创建面图层
				StyledEntityList styledEntityList3 = new StyledEntityList();
				styledEntityList3.setEntityId(3);
				styledEntityList3.setStyleType(EntityType.ENTITY_TYPE_POLYGON);
				styledEntityList3.setName(AppUtils.getStringRes(R.string.dic_entity_type_polygon));
				styledEntityList3.setPrimaryIndex(0);
				styledEntityList3.setSecondaryIndex(1);

				final TextEntity textEntityPolygonName = new TextEntity();
				textEntityPolygonName.setName(AppUtils.getStringRes(R.string.label_polygon_detail_name));
				textEntityPolygonName.setEnterType(EnterType.ENTER_TYPE_REQUIRED);
				textEntityPolygonName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				textEntityPolygonName.setOffset(1);
				styledEntityList3.addEntity(textEntityPolygonName);
				
				final AbstractAttribute textPolygonCodeName = new TextEntity();
				textPolygonCodeName.setName(AppUtils.getStringRes(R.string.label_point_detail_code));
				textPolygonCodeName.setDefaultType(DefaultValueType.DEFAULT_TYPE_LAST);
				styledEntityList3.addEntity(textPolygonCodeName);
				
				DoubleAttribute doubleAttribute6 = new DoubleAttribute();
				doubleAttribute6.setName(AppUtils.getStringRes(R.string.label_perimeter_3d));
				doubleAttribute6.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				doubleAttribute6.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				doubleAttribute6.setFormula(UnitType.UNIT_TYPE_METER.getSymbol());
				doubleAttribute6.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D);
				styledEntityList3.addEntity(doubleAttribute6);
				
				DoubleAttribute doubleAttribute7 = new DoubleAttribute();
				doubleAttribute7.setName(AppUtils.getStringRes(R.string.label_area));
				doubleAttribute7.setEnterType(EnterType.ENTER_TYPE_DISABLED);
				doubleAttribute7.setDefaultType(DefaultValueType.DEFAULT_TYPE_REAL);
				doubleAttribute7.setFormula(AreaUnit.UNIT_TYPE_SQUARE_METER.getSymbol());
				doubleAttribute7.setDisplayItemType(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_AREA);
				styledEntityList3.addEntity(doubleAttribute7);
				
				addEntity(styledEntityList3);
			}
			
			break;

		// Any other value is rejected after the clear, and the icon is not recomputed on this
		// path.
		default:
			return false;
		}

		return true;
	}
	
    /**
     * Removes by 0-based index, then renumbers every remaining entity so ids stay contiguous: with
     * ids 1, 2, 3, removing index 0 turns the old 2 and 3 into 1 and 2. An index out of range
     * throws from the list before anything is renumbered.
     */
    public void removeEntity(int index)
    {
    	this.entities.remove(index);
    	
    	for(int i =0; i< this.entities.size(); ++i)
    	{
    		this.entities.get(i).setEntityId(i + 1);
    	}
    	
		//根据要素类型转换显示用图标
		this.iconResId = this.resolveIconResId();
    }
    
	/**
	 * Decodes the toBytes layout into this instance, replacing the entity list, and returns false
	 * on null, truncated or failing input. On any false return the entities decoded so far stay in
	 * the list and the icon keeps the raw value read from the bytes. Bytes after the last counted
	 * entity are ignored.
	 */
	public boolean loadFromBytes(byte[] bytes) {
		
		// Decoding of the name starts at offset 8, past the icon and name length fields.
		int iStep = 8;
		// Cleared before the null check, so even a null argument leaves the library with no
		// entities.
		this.entities.clear();
		
		try {
			if(null == bytes)
			{
				return false;
			}

			// Read raw here; on success it is replaced by the icon resolved from the decoded
			// entities.
			this.iconResId = ByteUtils.readIntBE(bytes, 0);
			int nameLength = ByteUtils.readIntBE(bytes, 4);
			
            if (nameLength > 0)
            {
                // 名称
                this.name = new String(Arrays.copyOfRange(bytes, iStep, iStep + nameLength), "UTF-8");
            }
            else
            {
                this.name = "";
            }
            iStep += nameLength;
            
            // The entity count follows the name directly, matching the offset toBytes writes it
            // at.
            int entityCount = ByteUtils.readIntBE(bytes, iStep);
            iStep += 4;
            
            for(int i = 0; i < entityCount; ++i)
            {
            	// Checks that the 4-byte length prefix fits before reading it.
            	if(bytes.length < iStep + 4)
            	{
            		return false;
            	}
            	
            	int entitySize = ByteUtils.readIntBE(bytes, iStep);
            	iStep += 4;
            	
            	// The blob must fit in what remains; a short buffer ends decoding with false.
            	if(bytes.length < iStep + entitySize)
            	{
            		return false;
            	}
            	
            	byte[] bytesEntity = new byte[entitySize];
            	System.arraycopy(bytes, iStep, bytesEntity, 0, entitySize);

            	iStep += entitySize;
            	
            	// Blobs under 4 bytes are consumed but not added, so they take no id and the
            	// remaining entities stay numbered without gaps.
            	if(entitySize >= 4)
            	{
	            	StyledEntityList styledEntityList = new StyledEntityList();
	            	styledEntityList.fromBytes(bytesEntity);
	
	    			// The id comes from the entity's position here, replacing any id decoded by
	    			// fromBytes.
	    			styledEntityList.setEntityId(this.entities.size() + 1);
	    			this.entities.add(styledEntityList);
            	}
            }
		} catch (Exception e) {
			return false;
		}

		//根据要素类型转换显示用图标
		this.iconResId = this.resolveIconResId();
		
		return true;
	}
	
	public int getEntityCount()
	{
		return this.entities.size();
	}
}
