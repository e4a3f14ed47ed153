/*
 * Defines the export fields as enum constants, each with a fixed integer code and a display label.
 * Codes are assigned while the enum is initialized: a constant with an explicit code sets it and
 * seeds a shared counter, and each following constant without one takes the counter's next value,
 * so codes form blocks that start at hex bases. fromCode turns a stored integer back into a
 * constant and falls back to FORMAT_FIELD_NULL. toString builds the label from string resources,
 * and a few labels also depend on runtime settings. Use getCode as the field's identity, because
 * several constants share the same label text.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.project.config.PilingStakeoutConfig;

/**
 * 数据导出字段枚举定义
 * 
 */
public enum FormatField
{
	/**
	 * The three negative codes come before the numbered fields. MORE takes -3 and leaves the
	 * counter at -2. ENTER takes -2 and NULL takes -1, so the explicit codes here match what the
	 * counter would give anyway. NULL is also what fromCode returns when a code is not found.
	 */
	FORMAT_FIELD_MORE(-3),						//more
    FORMAT_FIELD_ENTER(-2),						//enter
	FORMAT_FIELD_NULL(-1),					    //空值
	/**
	 * Resets the sequence so that the implicit codes after it count up from 1: NAME is 1, CODE is
	 * 2, LATITUDE is 3 and so on.
	 */
	FORMAT_FIELD_ID(0),
    
	FORMAT_FIELD_NAME,
	FORMAT_FIELD_CODE,
	
	/**
	 * Code 3, then LONGITUDE 4 and ALTITUDE 5. Inserting a constant anywhere in this implicit run
	 * shifts the code of every constant after it, up to the next explicit code.
	 */
	FORMAT_FIELD_LATITUDE,
	FORMAT_FIELD_LONGITUDE,
	FORMAT_FIELD_ALTITUDE,
	
    FORMAT_FIELD_X,
    FORMAT_FIELD_Y,
    FORMAT_FIELD_Z,

	/**
	 * Continuing the count, NORTH is 9, EAST is 10, ELEVATION is 11 and POINT_TYPE is 12.
	 */
	FORMAT_FIELD_NORTH,
	FORMAT_FIELD_EAST,
	FORMAT_FIELD_ELEVATION,
	FORMAT_FIELD_POINT_TYPE,
	
	FORMAT_FIELD_LOCAL_DATE_TIME,
	FORMAT_FIELD_UTC_DATE_TIME,
    FORMAT_FIELD_START_TIME,
    FORMAT_FIELD_END_TIME,
	
	FORMAT_FIELD_SOLUTION_STATE,	
	FORMAT_FIELD_DIFF_DELAY,
	FORMAT_FIELD_DIFF_DELAY_WORST,
	FORMAT_FIELD_DIFF_DELAY_BEST,
	FORMAT_FIELD_SOLUTION_NUM,
	FORMAT_FIELD_TRACKED_SATE_NUM,
	FORMAT_FIELD_ELEV_MASK,
	FORMAT_FIELD_MOUNT_POINT,
	FORMAT_FIELD_RECORD_MODE,
	
	/**
	 * EPOCH_COUNT lands on 26 and ERMS on 34.
	 */
	FORMAT_FIELD_EPOCH_COUNT,
	FORMAT_FIELD_RMS,
	FORMAT_FIELD_HRMS,
	FORMAT_FIELD_VRMS,
	FORMAT_FIELD_PDOP,
	FORMAT_FIELD_HDOP,
	FORMAT_FIELD_VDOP,
    FORMAT_FIELD_NRMS,
    FORMAT_FIELD_ERMS,
	
	FORMAT_FIELD_SPEED,
	FORMAT_FIELD_HEADING,
	
	FORMAT_FIELD_ANTENNA_TYPE,
	FORMAT_FIELD_ANTENNA_MEASURE_TYPE,
	FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT,
	FORMAT_FIELD_ANTENNA_HEIGHT,

	/**
	 * The reference-station fields run from 41 (REF_ID) to 45 (REF_DISTANCE).
	 */
	FORMAT_FIELD_REF_ID,
	FORMAT_FIELD_REF_LATITUDE,
	FORMAT_FIELD_REF_LONGITUDE,
	FORMAT_FIELD_REF_ALTITUDE,
	FORMAT_FIELD_REF_DISTANCE,
	
	FORMAT_FIELD_ORG_LATITUDE,
	FORMAT_FIELD_ORG_LONGITUDE,
	FORMAT_FIELD_ORG_ALTITUDE,
	FORMAT_FIELD_UNDULATION_HEIGHT,
	FORMAT_FIELD_BASE_CORRECTION_NORTH,
	FORMAT_FIELD_BASE_CORRECTION_EAST,
	
    FORMAT_FIELD_BASE_CORRECTION_HEIGHT,
	
    /**
     * SENSOR_CORRECTION_TYPE is 53, and the three sensor angles below it are 54, 55 and 56.
     */
    FORMAT_FIELD_SENSOR_CORRECTION_TYPE,
    FORMAT_FIELD_SENSOR_PITCH,
    FORMAT_FIELD_SENSOR_ROLL,
    FORMAT_FIELD_SENSOR_YAW,
    
    FORMAT_FIELD_INCLINED_ANGLE,
    FORMAT_FIELD_PROJECTED_ANGLE,
    
    FORMAT_FIELD_INSTRUMENT_SERIAL,
    
    FORMAT_FIELD_CODE_NAME,
    FORMAT_FIELD_POINT_ATTRIBUTE,
    
	/**
	 * The nine covariance entries take the consecutive codes 62 (CXX) through 70 (CZZ).
	 */
	FORMAT_FIELD_COVARIANCE_CXX,
	FORMAT_FIELD_COVARIANCE_CXY,
	FORMAT_FIELD_COVARIANCE_CXZ,
	FORMAT_FIELD_COVARIANCE_CYX,
	FORMAT_FIELD_COVARIANCE_CYY,
	FORMAT_FIELD_COVARIANCE_CYZ,
	FORMAT_FIELD_COVARIANCE_CZX,
	FORMAT_FIELD_COVARIANCE_CZY,
	FORMAT_FIELD_COVARIANCE_CZZ,
	
	/**
	 * TARGET_ALTITUDE ends this implicit run at 73. No constant has a code from 74 to 111, so
	 * fromCode answers FORMAT_FIELD_NULL for any of those.
	 */
	FORMAT_FIELD_TARGET_LATITUDE,
	FORMAT_FIELD_TARGET_LONGITUDE,
	FORMAT_FIELD_TARGET_ALTITUDE,
    
    /**
     * 0x70 is 112. This block then counts up to 124 at SENSOR_YAW_RMS. Four more implicit
     * constants here would reach 128 and collide with STAKE_TYPE's explicit code.
     */
    FORMAT_FIELD_GROUND_NORTH(0x70),
    FORMAT_FIELD_GROUND_EAST,
    FORMAT_FIELD_GROUND_HEIGHT,
    
    FORMAT_FIELD_ELEV_SCALE_FACTOR,
    FORMAT_FIELD_GRID_SCALE_FACTOR,
    FORMAT_FIELD_COMBINED_SCALE_FACTOR,
    
	FORMAT_FIELD_LASER_DISTANCE,
	FORMAT_FIELD_LASER_AZIMUTH,
	FORMAT_FIELD_LASER_OFFSET,
	FORMAT_FIELD_LASER_HEIGHT_DIFF,
	
	FORMAT_FIELD_SENSOR_PITCH_RMS,
	FORMAT_FIELD_SENSOR_ROLL_RMS,
	FORMAT_FIELD_SENSOR_YAW_RMS,
	
    /**
     * 0x80 is 128, which leaves 125 to 127 unused after the previous block. Within this block,
     * TARGET is 129 and POINT_DISTANCE_3D ends it at 138.
     */
    FORMAT_FIELD_STAKE_TYPE(0x80),              //放样类型
	
    FORMAT_FIELD_TARGET,                        //设计值
    FORMAT_FIELD_MILEAGE,                       //设计里程
    FORMAT_FIELD_OFFSET,                        //左右偏移量
    FORMAT_FIELD_NORTH_DIFF,                    //北差
    FORMAT_FIELD_EAST_DIFF,                     //东差
    FORMAT_FIELD_HEIGHT_DIFF,                   //高差
    FORMAT_FIELD_DISTANCE,                      //至测试点2D距离
    FORMAT_FIELD_DISTANCE_3D,                   //至测试点3D距离
    FORMAT_FIELD_POINT_DISTANCE,                //测试点2D间距
    FORMAT_FIELD_POINT_DISTANCE_3D,             //测试点3D间距
    
    /**
     * 0x90 is 144. This block counts up to UTC_TIME at 152.
     */
    FORMAT_FIELD_DEVICE_FIRMWARE(0x90),         //固件版本
    FORMAT_FIELD_CONTROLLER_SN,                 //控制器序列号
    FORMAT_FIELD_SOFTWARE_VERSION,              //软件版本
    FORMAT_FIELD_PROJECT_NAME,                  //项目名
    FORMAT_FIELD_PHOTO_SKETCH,                  //拍照草图
    FORMAT_FIELD_LOCAL_DATE,                    //当地日期
    FORMAT_FIELD_LOCAL_TIME,                    //当地时间
    FORMAT_FIELD_UTC_DATE,                      //UTC日期
    FORMAT_FIELD_UTC_TIME,                      //UTC时间
    
    /**
     * 0xE0 is 224. FEATURE_ATTRIBUTE through LABEL2 take 224 to 228.
     */
    FORMAT_FIELD_FEATURE_ATTRIBUTE(0xE0),
    FORMAT_FIELD_OBJECT_ID,
    FORMAT_FIELD_NODE_ID,
    FORMAT_FIELD_LABEL1,
    FORMAT_FIELD_LABEL2,
    
    /**
     * 0xF0 is 240. FILL_TRANSPARENCY ends this block at 250. Only 251 to 253 are free before
     * POINT_LAYER's base.
     */
    FORMAT_FIELD_CODE_GROUP(0xF0),              // 点特征编码  组名
    FORMAT_FIELD_CODE_LAYER,
    FORMAT_FIELD_CODE_COLOR,
    FORMAT_FIELD_CODE_SYMBOL,
    FORMAT_FIELD_CODE_TYPE,                     // 点特征编码  数据类型
    FORMAT_FIELD_CODE_LINE_COLOR,               // 点特征编码  线 颜色
    FORMAT_FIELD_CODE_LINE_STYLE,               // 点特征编码  线 线型
    FORMAT_FIELD_CODE_LINE_WIDTH,               // 点特征编码  线 线宽
    FORMAT_FIELD_CODE_LINE_LAYER,               // 点特征编码  线 图层
    FORMAT_FIELD_CODE_FILL_COLOR,               // 点特征编码  面 区域填充颜色
    FORMAT_FIELD_CODE_FILL_TRANSPARENCY,        // 点特征编码  面 区域填充透明度

    /**
     * 0xFE is 254 and POINT_REMARK is 255. Any further implicit constant here would take 256 and
     * clash with LINE_NAME.
     */
    FORMAT_FIELD_POINT_LAYER(0xFE),             // 点图层名称
    FORMAT_FIELD_POINT_REMARK,                 // 点备注

    /**
     * 0x100 is 256. The line fields count up to LENGTH at 268.
     */
    FORMAT_FIELD_LINE_NAME(0x100),             // 线名称
    FORMAT_FIELD_LINE_START_NAME,                 // 线起点名称
    FORMAT_FIELD_LINE_START_NORTH,                // 线起点北坐标
    FORMAT_FIELD_LINE_START_EAST,                 // 线起点东坐标
    FORMAT_FIELD_LINE_START_ELEVATION,            // 线起点高程
    FORMAT_FIELD_LINE_END_NAME,                      // 线终点名称
    FORMAT_FIELD_LINE_END_NORTH,                    // 线终点北坐标
    FORMAT_FIELD_LINE_END_EAST,                     // 线终点东坐标
    FORMAT_FIELD_LINE_END_ELEVATION,                // 线终点高程
    FORMAT_FIELD_LINE_START_DIST,                    // 至线起点距离
    FORMAT_FIELD_LINE_END_DIST,                     // 至线终点距离
    FORMAT_FIELD_AZIMUTH,                           // 线方位角
    FORMAT_FIELD_LENGTH,                            // 线长度

    /**
     * 0x110 is 272. KNOWN_NORTH follows at 273, and USE_Vertical ends the block at 283.
     */
    FORMAT_FIELD_TYPE(0x110),                        //坐标类型

    FORMAT_FIELD_KNOWN_NORTH,                        //已知点北坐标
    FORMAT_FIELD_KNOWN_EAST,                        //已知点东坐标
    FORMAT_FIELD_KNOWN_ELEVATION,                   //已知点高程
    FORMAT_FIELD_GNSS_LATITUDE,                    //GNSS纬度
    FORMAT_FIELD_GNSS_LONGITUDE,                    //GNSS经度
    FORMAT_FIELD_GNSS_ALTITUDE,                     //GNSS高程
    FORMAT_FIELD_GNSS_NORTH,                        //GNSS北坐标
    FORMAT_FIELD_GNSS_EAST,                         //GNSS东坐标
    FORMAT_FIELD_GNSS_ELEVATION,                    //GNSS高程
    FORMAT_FIELD_USE_Horizontal,                    //水平转换坐标使用
    FORMAT_FIELD_USE_Vertical,                      //垂直转换坐标使用

    /**
     * 0x120 is 288. PILING_END_TIME ends the block at 293.
     */
    FORMAT_FIELD_PILING_STATE(0x120),                 //打桩状态
    FORMAT_FIELD_PILING_TYPE,                         //桩类型
    FORMAT_FIELD_PILING_ANGLE,                     //角度
    FORMAT_FIELD_PILING_LENGTH,                    //边长/直径
    FORMAT_FIELD_PILING_START_TIME,                       //开始时间
    FORMAT_FIELD_PILING_END_TIME,                       //结束时间

    /**
     * 0x180 is 384. The 64 attribute slots run consecutively, so each name's hex suffix equals its
     * offset from the base: _A is 394 and _3F is 384 + 63 = 447.
     */
    FORMAT_FIELD_POINT_ATTRIBUTE_0(0x180),
    FORMAT_FIELD_POINT_ATTRIBUTE_1,
    FORMAT_FIELD_POINT_ATTRIBUTE_2,
    FORMAT_FIELD_POINT_ATTRIBUTE_3,
    FORMAT_FIELD_POINT_ATTRIBUTE_4,
    FORMAT_FIELD_POINT_ATTRIBUTE_5,
    FORMAT_FIELD_POINT_ATTRIBUTE_6,
    FORMAT_FIELD_POINT_ATTRIBUTE_7,
    FORMAT_FIELD_POINT_ATTRIBUTE_8,
    FORMAT_FIELD_POINT_ATTRIBUTE_9,
    FORMAT_FIELD_POINT_ATTRIBUTE_A,
    FORMAT_FIELD_POINT_ATTRIBUTE_B,
    FORMAT_FIELD_POINT_ATTRIBUTE_C,
    FORMAT_FIELD_POINT_ATTRIBUTE_D,
    FORMAT_FIELD_POINT_ATTRIBUTE_E,
    FORMAT_FIELD_POINT_ATTRIBUTE_F,

    FORMAT_FIELD_POINT_ATTRIBUTE_10,
    FORMAT_FIELD_POINT_ATTRIBUTE_11,
    FORMAT_FIELD_POINT_ATTRIBUTE_12,
    FORMAT_FIELD_POINT_ATTRIBUTE_13,
    FORMAT_FIELD_POINT_ATTRIBUTE_14,
    FORMAT_FIELD_POINT_ATTRIBUTE_15,
    FORMAT_FIELD_POINT_ATTRIBUTE_16,
    FORMAT_FIELD_POINT_ATTRIBUTE_17,
    FORMAT_FIELD_POINT_ATTRIBUTE_18,
    FORMAT_FIELD_POINT_ATTRIBUTE_19,
    FORMAT_FIELD_POINT_ATTRIBUTE_1A,
    FORMAT_FIELD_POINT_ATTRIBUTE_1B,
    FORMAT_FIELD_POINT_ATTRIBUTE_1C,
    FORMAT_FIELD_POINT_ATTRIBUTE_1D,
    FORMAT_FIELD_POINT_ATTRIBUTE_1E,
    FORMAT_FIELD_POINT_ATTRIBUTE_1F,

    FORMAT_FIELD_POINT_ATTRIBUTE_20,
    FORMAT_FIELD_POINT_ATTRIBUTE_21,
    FORMAT_FIELD_POINT_ATTRIBUTE_22,
    FORMAT_FIELD_POINT_ATTRIBUTE_23,
    FORMAT_FIELD_POINT_ATTRIBUTE_24,
    FORMAT_FIELD_POINT_ATTRIBUTE_25,
    FORMAT_FIELD_POINT_ATTRIBUTE_26,
    FORMAT_FIELD_POINT_ATTRIBUTE_27,
    FORMAT_FIELD_POINT_ATTRIBUTE_28,
    FORMAT_FIELD_POINT_ATTRIBUTE_29,
    FORMAT_FIELD_POINT_ATTRIBUTE_2A,
    FORMAT_FIELD_POINT_ATTRIBUTE_2B,
    FORMAT_FIELD_POINT_ATTRIBUTE_2C,
    FORMAT_FIELD_POINT_ATTRIBUTE_2D,
    FORMAT_FIELD_POINT_ATTRIBUTE_2E,
    FORMAT_FIELD_POINT_ATTRIBUTE_2F,

    FORMAT_FIELD_POINT_ATTRIBUTE_30,
    FORMAT_FIELD_POINT_ATTRIBUTE_31,
    FORMAT_FIELD_POINT_ATTRIBUTE_32,
    FORMAT_FIELD_POINT_ATTRIBUTE_33,
    FORMAT_FIELD_POINT_ATTRIBUTE_34,
    FORMAT_FIELD_POINT_ATTRIBUTE_35,
    FORMAT_FIELD_POINT_ATTRIBUTE_36,
    FORMAT_FIELD_POINT_ATTRIBUTE_37,
    FORMAT_FIELD_POINT_ATTRIBUTE_38,
    FORMAT_FIELD_POINT_ATTRIBUTE_39,
    FORMAT_FIELD_POINT_ATTRIBUTE_3A,
    FORMAT_FIELD_POINT_ATTRIBUTE_3B,
    FORMAT_FIELD_POINT_ATTRIBUTE_3C,
    FORMAT_FIELD_POINT_ATTRIBUTE_3D,
    FORMAT_FIELD_POINT_ATTRIBUTE_3E,
    FORMAT_FIELD_POINT_ATTRIBUTE_3F,

    /**
     * 0x200 is 512. These sixteen constants fill 512 to 527. That leaves 528 to 543 free before
     * the 0x220 block.
     */
    FORMAT_FIELD_ROAD_NAME(0x200),                    //道路名称
    FORMAT_FIELD_ROAD_POINT_NAME,                  //交点名称
    FORMAT_FIELD_ROAD_POINT_MILEAGE,               //交点里程
    FORMAT_FIELD_ROAD_RADIUS,                      //曲线半径
    FORMAT_FIELD_ROAD_LS_LENGTH,                       //同长缓和曲线
    FORMAT_FIELD_ROAD_LS_LENGTH_1,                       //缓和曲线1 长度
    FORMAT_FIELD_ROAD_LS_LENGTH_2,                       //缓和曲线2 长度
    FORMAT_FIELD_ROAD_LS_PARAM,                       //同参数缓和曲线
    FORMAT_FIELD_ROAD_LS_PARAM_1,                       //缓和曲线1 参数
    FORMAT_FIELD_ROAD_LS_PARAM_2,                       //缓和曲线2 参数
    FORMAT_FIELD_ROAD_LINE_LENGTH,                      //直线长度
    FORMAT_FIELD_ROAD_LINE_TYPE,                      //直线类型
    FORMAT_FIELD_ROAD_START_MILEAGE,
    FORMAT_FIELD_ROAD_END_MILEAGE,
    FORMAT_FIELD_ROAD_START_RADIUS,
    FORMAT_FIELD_ROAD_END_RADIUS,

    /**
     * 0x220 is 544. ROAD_CHANGE_TYPE ends this block at 553.
     */
    FORMAT_FIELD_ROAD_BROKEN_BEFORE(0x220),                   //断链交点前里程
    FORMAT_FIELD_ROAD_BROKEN_AFTER,                   //断链交点后里程
    FORMAT_FIELD_ROAD_ELEVATION,
    FORMAT_FIELD_ROAD_RADIUS_1,                       //突变缓和曲线 矢量半径1
    FORMAT_FIELD_ROAD_RADIUS_2,                       //突变缓和曲线 矢量半径2
    FORMAT_FIELD_ROAD_CURVE_LENGTH,                   //突变缓和曲线 长度
    FORMAT_FIELD_ROAD_WIDTH,                         //道路宽度
    FORMAT_FIELD_ROAD_SLOPE,                         //道路机横坡
    FORMAT_FIELD_ROAD_ELEVATION_DIFF,                //道路超高
    FORMAT_FIELD_ROAD_CHANGE_TYPE,                   //突变类型

	/**
	 * 0x240 is 576. ROAD_SLOPE_BUTTON ends this block at 583.
	 */
	FORMAT_FIELD_CENTER_NORTH(0x240),                 // 中线交点 北坐标
    FORMAT_FIELD_CENTER_EAST,                         // 中线交点 东坐标
    FORMAT_FIELD_CENTER_HEIGHT,                       // 中线交点 路基中线
    FORMAT_FIELD_DESIGN_HEIGHT,                       // 中线交点 路面设计高
    FORMAT_FIELD_CROSS_SECTION_LEFT,                  // 中线交点 路基左宽
    FORMAT_FIELD_CROSS_SECTION_RIGHT,                 // 中线交点 路基右宽
    FORMAT_FIELD_ROAD_SLOPE_TOP,
    FORMAT_FIELD_ROAD_SLOPE_BUTTON,

	/**
	 * 0x260 is 608. TRANSECT_DIFF_HEIGHT ends this block at 616.
	 */
	FORMAT_FIELD_TRANSECT_NAME(0x260),                // 断面 断面名称
    FORMAT_FIELD_TRANSECT_MILEAGE,                    // 断面 里程
    FORMAT_FIELD_TRANSECT_MID_HEIGHT,                 // 断面 中线高程
    FORMAT_FIELD_TRANSECT_OFFSET,                     // 断面 偏移量
    FORMAT_FIELD_TRANSECT_V_OFFSET,                   // 断面 垂直偏移
    FORMAT_FIELD_TRANSECT_COUNT,                      // 断面 断面数量
    FORMAT_FIELD_TRANSECT_DIFF_NORTH,                 // 断面 北差
    FORMAT_FIELD_TRANSECT_DIFF_EAST,                  // 断面 东差
    FORMAT_FIELD_TRANSECT_DIFF_HEIGHT,                // 断面 高差
	
    /**
     * 0x300 is 768. The total station fields take 768 to 784, with TPS_PRISM_CONSTANT last.
     */
    FORMAT_FIELD_TPS_S_DIST(0x300),
    FORMAT_FIELD_TPS_H_DIST,
    FORMAT_FIELD_TPS_V_DIFF,
    FORMAT_FIELD_TPS_H_ANGLE,
    FORMAT_FIELD_TPS_V_ANGLE,
    FORMAT_FIELD_TPS_PPM,
    FORMAT_FIELD_TPS_STATION_COORD_NAME,
    FORMAT_FIELD_TPS_STATION_COORD_NORTH,
    FORMAT_FIELD_TPS_STATION_COORD_EAST,
    FORMAT_FIELD_TPS_STATION_COORD_HEIGHT,
    FORMAT_FIELD_TPS_INSTRUMENT_HEIGHT,
    FORMAT_FIELD_TPS_DIRECTION_ANGLE,
    FORMAT_FIELD_TPS_ANGLE_DIFF,
    FORMAT_FIELD_TPS_SETUP_TIME,
    FORMAT_FIELD_TPS_TARGET_TYPE,
    FORMAT_FIELD_TPS_TARGET_HEIGHT,
    FORMAT_FIELD_TPS_PRISM_CONSTANT,
	/**
	 * Ends the constant list. The counter is left at 785, and nothing reads it after class
	 * initialization.
	 */
	;
	// 未指定编码的枚举值沿用上一个编码递增
	private static class IdCounter
	{
		/**
		 * Lives in a nested holder class because an enum constructor may not read a non-constant
		 * static field of its own enum. The holder is initialized when the first constructor,
		 * FORMAT_FIELD_MORE's, touches it, so it exists before any code is handed out. The value
		 * always holds the code the next implicit constant will receive.
		 */
		private static int nextIndex = 0;
	}
    /**
     * Looks up a string resource by id through AppUtils. It is called on every toString, so labels
     * are never cached here and reflect whatever the resource lookup returns at that moment.
     */
    private String resourceText(int resId)
    {
        return AppUtils.getStringRes(resId);
    }
            
    /**
     * Maps a stored integer code back to its constant. It first tries direct indexing and then
     * falls back to a linear scan. When no constant carries the code, it returns FORMAT_FIELD_NULL
     * rather than null.
     */
    public static FormatField fromCode(int code)
    {
        // Returns the constants in declaration order, so the array index is each constant's
        // ordinal, not its code.
        FormatField[] akey = FormatField.class.getEnumConstants();
        // The bounds tests come first so that a negative or too-large code never indexes the
        // array. The equality test is needed because position and code differ. For example, code 0
        // indexes position 0, which is FORMAT_FIELD_MORE with code -3, so the test fails and the
        // scan below finds FORMAT_FIELD_ID.
        if (code < akey.length && code >= 0 && akey[code].code == code)
        {
            return akey[code];
        }
        
        // Scans in declaration order and returns the first constant whose code matches. The
        // negative codes -3 to -1 are always found here, because the fast path skips negative
        // input.
        for (FormatField k : akey)
        {
            if (k.code == code)
            {
                return k;
            }
        }
        
        // Reached for gap values such as 74 or 1000. Because -1 also resolves to
        // FORMAT_FIELD_NULL, a caller cannot tell an unknown code from a stored NULL field by the
        // result alone.
        return FORMAT_FIELD_NULL;
    }

	/**
	 * The integer identity of the field, set exactly once per constant during class
	 * initialization. It differs from ordinal(), so lookups must go through fromCode.
	 */
	private final int code;

    /**
     * Takes the counter's current value and then advances it. For example, after ID(0) leaves the
     * counter at 1, NAME receives 1 and leaves 2. The result therefore depends on declaration
     * order and on the last explicit code above the constant.
     */
    FormatField()
	{
		this.code = IdCounter.nextIndex++;
	}
    
    /**
     * Uses the given code and restarts the counter just after it. The following implicit constants
     * continue from code + 1 regardless of where the previous block ended. This is why each
     * explicit base must be greater than the last code of the block above it, or two constants
     * will share a code.
     */
    FormatField(int code)
    {
        this.code = code;
        IdCounter.nextIndex = code + 1;
    }

    /**
     * Returns the numeric identity, which is what fromCode accepts back.
     */
    public int getCode()
    {
        return code;
    }

	@Override 
	public String toString()
	{
		// Starts empty, so a constant with no case below yields "" rather than null.
		String s = "";
		// Each case resolves one or two string resources. A few cases add a computed suffix or
		// pick a resource according to current configuration, so the label of a constant can
		// change between calls.
		switch (this)
		{
        
        case FORMAT_FIELD_ID:
            s = resourceText(R.string.label_point_detail_id);
            break;

	    case FORMAT_FIELD_NAME:
			s = resourceText(R.string.label_point_detail_name);
			break;
			
	    case FORMAT_FIELD_CODE:
	     	s = resourceText(R.string.label_point_detail_code);
	    	break;
        
        case FORMAT_FIELD_CODE_NAME:
            s = resourceText(R.string.label_point_detail_code_name);
            break;
            
        // FORMAT_FIELD_TYPE, with code 272, takes a generic type label. It is distinct from
        // CODE_TYPE, which uses the data-type label.
        case FORMAT_FIELD_TYPE:
            s = resourceText(R.string.string_type);
            break;
            
        case FORMAT_FIELD_CODE_GROUP:
            s = resourceText(R.string.string_group);
            break;
            
		case FORMAT_FIELD_CODE_LAYER:
			s = resourceText(R.string.string_layer_name);
			break;
		case FORMAT_FIELD_CODE_COLOR:
			s = resourceText(R.string.string_layer_color);
			break;
		case FORMAT_FIELD_CODE_SYMBOL:
			s = resourceText(R.string.string_symbol);
			break;
            
        case FORMAT_FIELD_CODE_TYPE:
            s = resourceText(R.string.string_data_type);
            break;
            
		case FORMAT_FIELD_CODE_LINE_COLOR:
			s = resourceText(R.string.string_line_color);
			break;
		case FORMAT_FIELD_CODE_LINE_STYLE:
			// This resource is shared with ROAD_LINE_TYPE further down, so the two constants show
			// the same header text.
			s = resourceText(R.string.string_line_type);
			break;
		case FORMAT_FIELD_CODE_LINE_WIDTH:
			s = resourceText(R.string.string_dic_entity_line_size);
			break;
        
        // Code 61. It is the single point attribute field and is separate from the numbered
        // POINT_ATTRIBUTE_0 to _3F slots, which have no case here.
        case FORMAT_FIELD_POINT_ATTRIBUTE:
            s = resourceText(R.string.string_point_attributes);
            break;
        case FORMAT_FIELD_FEATURE_ATTRIBUTE:
                s = resourceText(R.string.string_feature_attributes);
                break;
			
		case FORMAT_FIELD_COVARIANCE_CXX:
			s = resourceText(R.string.label_point_detail_covariance_cxx);
			break;
		case FORMAT_FIELD_COVARIANCE_CXY:
			s = resourceText(R.string.label_point_detail_covariance_cxy);
			break;
		case FORMAT_FIELD_COVARIANCE_CXZ:
			s = resourceText(R.string.label_point_detail_covariance_cxz);
			break;
		case FORMAT_FIELD_COVARIANCE_CYX:
			s = resourceText(R.string.label_point_detail_covariance_cyx);	
			break;
		case FORMAT_FIELD_COVARIANCE_CYY:
			s = resourceText(R.string.label_point_detail_covariance_cyy);
			break;
		case FORMAT_FIELD_COVARIANCE_CYZ:
			s = resourceText(R.string.label_point_detail_covariance_cyz);
			break;
		case FORMAT_FIELD_COVARIANCE_CZX:
			s = resourceText(R.string.label_point_detail_covariance_czx);
			break;
		case FORMAT_FIELD_COVARIANCE_CZY:
			s = resourceText(R.string.label_point_detail_covariance_czy);
			break;
		case FORMAT_FIELD_COVARIANCE_CZZ:
			s = resourceText(R.string.label_point_detail_covariance_czz);
			break;
		case FORMAT_FIELD_ORG_LATITUDE:
			s = resourceText(R.string.label_point_detail_org_latitude);
			break;	
		case FORMAT_FIELD_ORG_LONGITUDE:
			s = resourceText(R.string.label_point_detail_org_longitude);
			break;	
		case FORMAT_FIELD_ORG_ALTITUDE:
			s = resourceText(R.string.label_point_detail_org_altitude);
			break;
        case FORMAT_FIELD_UNDULATION_HEIGHT:
            s = resourceText(R.string.label_point_detail_undulation);
            break;
            
        case FORMAT_FIELD_LATITUDE:
            s = resourceText(R.string.label_point_detail_latitude);
            break;
        case FORMAT_FIELD_LONGITUDE:
            s = resourceText(R.string.label_point_detail_longitude);
            break;
        case FORMAT_FIELD_ALTITUDE:
            s = resourceText(R.string.label_point_detail_altitude);
            break;
        
		case FORMAT_FIELD_TARGET_LATITUDE:
			s = resourceText(R.string.string_target_latitude);
			break;
		case FORMAT_FIELD_TARGET_LONGITUDE:
			s = resourceText(R.string.string_target_longitude);
			break;
		case FORMAT_FIELD_TARGET_ALTITUDE:
			s = resourceText(R.string.string_target_altitude);
			break;
			
		case FORMAT_FIELD_NORTH:
			s = resourceText(R.string.label_point_detail_north);
			break;
		case FORMAT_FIELD_EAST:
			s = resourceText(R.string.label_point_detail_east);
			break;
            
		// Two constants share one label through fall-through. ROAD_ELEVATION, code 546, shows the
		// same text as ELEVATION, code 11.
		case FORMAT_FIELD_ELEVATION:
        case FORMAT_FIELD_ROAD_ELEVATION:
			s = resourceText(R.string.label_point_detail_elevation);
			break;
            
        case FORMAT_FIELD_KNOWN_NORTH:
            // Builds the label as the north label followed by the known-point label in
            // parentheses, using the "%s(%s)" pattern. The east and elevation cases below use the
            // same pattern.
            s = TextFormat.format2("%s(%s)", resourceText(R.string.label_point_detail_north), resourceText(R.string.string_known_point));
            break;
        case FORMAT_FIELD_KNOWN_EAST:
            s = TextFormat.format2("%s(%s)", resourceText(R.string.label_point_detail_east), resourceText(R.string.string_known_point));
            break;
        case FORMAT_FIELD_KNOWN_ELEVATION:
            s = TextFormat.format2("%s(%s)", resourceText(R.string.label_point_detail_elevation), resourceText(R.string.string_known_point));
            break;
            
        case FORMAT_FIELD_GNSS_LATITUDE:
            // Same pattern, but the qualifier in parentheses is the current GNSS label. The six
            // GNSS cases differ only in the leading label.
            s = TextFormat.format2("%s(%s)", resourceText(R.string.label_point_detail_latitude), resourceText(R.string.string_current_gnss));
            break;
        case FORMAT_FIELD_GNSS_LONGITUDE:
            s = TextFormat.format2("%s(%s)", resourceText(R.string.label_point_detail_longitude), resourceText(R.string.string_current_gnss));
            break;
        case FORMAT_FIELD_GNSS_ALTITUDE:
            s = TextFormat.format2("%s(%s)", resourceText(R.string.label_point_detail_altitude), resourceText(R.string.string_current_gnss));
            break;
            
        case FORMAT_FIELD_GNSS_NORTH:
            s = TextFormat.format2("%s(%s)", resourceText(R.string.label_point_detail_north), resourceText(R.string.string_current_gnss));
            break;
        case FORMAT_FIELD_GNSS_EAST:
            s = TextFormat.format2("%s(%s)", resourceText(R.string.label_point_detail_east), resourceText(R.string.string_current_gnss));
            break;
        case FORMAT_FIELD_GNSS_ELEVATION:
            s = TextFormat.format2("%s(%s)", resourceText(R.string.label_point_detail_elevation), resourceText(R.string.string_current_gnss));
            break;

        case FORMAT_FIELD_USE_Horizontal:
            s = resourceText(R.string.string_used_horizontal);
            break;
        case FORMAT_FIELD_USE_Vertical:
            s = resourceText(R.string.string_used_vertical);
            break;
			
        case FORMAT_FIELD_PILING_STATE:
            s = resourceText(R.string.string_piling_state);
            break;
        case FORMAT_FIELD_PILING_TYPE:
            s = resourceText(R.string.string_piling_type);
            break;
        case FORMAT_FIELD_PILING_ANGLE:
            s = resourceText(R.string.string_piling_azimuth);
            break;
        case FORMAT_FIELD_PILING_LENGTH:
            // Reads the piling type from the PilingStakeoutConfig singleton on each call. Type 1
            // gives the diameter label and every other value gives the side-length label. A header
            // built before the type changes keeps the old text.
            s = resourceText((PilingStakeoutConfig.getInstance().getPilingType() == 1) ? R.string.string_piling_diameter : R.string.string_piling_side_length);
            break;
        case FORMAT_FIELD_PILING_START_TIME:
            // Reuses the same start-time and end-time resources as START_TIME and END_TIME further
            // down. Matching on label text alone would confuse these pairs.
            s = resourceText(R.string.string_adjust_station_refresh_start_time);
            break;
        case FORMAT_FIELD_PILING_END_TIME:
            s = resourceText(R.string.string_adjust_station_refresh_end_time);
            break;
            
        case FORMAT_FIELD_X:
            s = resourceText(R.string.label_point_detail_X);
            break;
        case FORMAT_FIELD_Y:
            s = resourceText(R.string.label_point_detail_Y);
            break;
        case FORMAT_FIELD_Z:
            s = resourceText(R.string.label_point_detail_Z);
            break;
        case FORMAT_FIELD_SENSOR_PITCH:
            // Pitch, Roll and Yaw are literal English strings rather than resources, so they stay
            // the same whatever the resource lookup returns.
            s = "Pitch";
            break;
        case FORMAT_FIELD_SENSOR_ROLL:
            s = "Roll";
            break;
        case FORMAT_FIELD_SENSOR_YAW:
            s = "Yaw";
            break;
            
		case FORMAT_FIELD_EPOCH_COUNT:
			s = resourceText(R.string.string_record_epoch_number);
			break;
		case FORMAT_FIELD_SOLUTION_NUM:
			s = resourceText(R.string.label_point_detail_solution_sate_num);
			break;
		case FORMAT_FIELD_TRACKED_SATE_NUM:
			s = resourceText(R.string.label_point_detail_tracked_sate_num);
			break;
		case FORMAT_FIELD_RMS:
			s = resourceText(R.string.label_point_detail_rms);
			break;
		case FORMAT_FIELD_HRMS:
			s = resourceText(R.string.label_point_detail_hrms);
			break;
		case FORMAT_FIELD_VRMS:
			s = resourceText(R.string.label_point_detail_vrms);
			break;
		case FORMAT_FIELD_PDOP:
			s = resourceText(R.string.label_point_detail_pdop);
			break;
		case FORMAT_FIELD_HDOP:
			s = resourceText(R.string.label_point_detail_hdop);
			break;
		case FORMAT_FIELD_VDOP:
			s = resourceText(R.string.label_point_detail_vdop);
			break;	
		
		case FORMAT_FIELD_SOLUTION_STATE:
			s = resourceText(R.string.label_point_detail_solution_state);
			break;
		case FORMAT_FIELD_DIFF_DELAY:
			s = resourceText(R.string.label_point_detail_diff_delay);
			break;
		case FORMAT_FIELD_DIFF_DELAY_WORST:
			s = resourceText(R.string.label_point_detail_diff_delay_worst);
			break;
		case FORMAT_FIELD_DIFF_DELAY_BEST:
			s = resourceText(R.string.label_point_detail_diff_delay_best);
			break;
		case FORMAT_FIELD_ELEV_MASK:
			s = resourceText(R.string.string_cut_angle);
			break;
		case FORMAT_FIELD_MOUNT_POINT:
			s = resourceText(R.string.string_ntrip_mount_point);
			break;
		
		case FORMAT_FIELD_LOCAL_DATE_TIME:
			s = resourceText(R.string.label_point_detail_local_date_time);
			break;
        case FORMAT_FIELD_LOCAL_DATE:
            s = resourceText(R.string.label_point_detail_local_date);
            break;
        case FORMAT_FIELD_LOCAL_TIME:
            s = resourceText(R.string.label_point_detail_local_time);
            break;
            
		case FORMAT_FIELD_UTC_DATE_TIME:
			s = resourceText(R.string.label_point_detail_utc_date_time);
			break;
        case FORMAT_FIELD_UTC_DATE:
            s = resourceText(R.string.label_point_detail_utc_date);
            break;
        case FORMAT_FIELD_UTC_TIME:
            s = resourceText(R.string.label_point_detail_utc_time);
            break;
        
        case FORMAT_FIELD_START_TIME:
            s = resourceText(R.string.string_adjust_station_refresh_start_time);
            break;
        case FORMAT_FIELD_END_TIME:
            s = resourceText(R.string.string_adjust_station_refresh_end_time);
            break;
			
		case FORMAT_FIELD_ANTENNA_TYPE:
			s = resourceText(R.string.label_antenna_type);
			break;
		case FORMAT_FIELD_ANTENNA_MEASURE_TYPE:
			s = resourceText(R.string.label_point_detail_measuring_type);
			break;
		case FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT:
			s = resourceText(R.string.label_point_detail_measuring_height);
			break;	
		case FORMAT_FIELD_ANTENNA_HEIGHT:
			s = resourceText(R.string.label_point_detail_antenna_height);
			break;	
		case FORMAT_FIELD_REF_ID:
			s = resourceText(R.string.label_point_detail_base_id);
			break;
		case FORMAT_FIELD_REF_LATITUDE:
			s = resourceText(R.string.label_point_detail_base_latitude);
			break;
		case FORMAT_FIELD_REF_LONGITUDE:
			s = resourceText(R.string.label_point_detail_base_longitude);
			break;
		case FORMAT_FIELD_REF_ALTITUDE:
			s = resourceText(R.string.label_point_detail_base_altitude);
			break;	
		case FORMAT_FIELD_REF_DISTANCE:
			s = resourceText(R.string.label_point_detail_ref_distance);
			break;
		case FORMAT_FIELD_SPEED:
			s = resourceText(R.string.label_point_detail_speed);
			break;
		case FORMAT_FIELD_HEADING:
			s= resourceText(R.string.label_point_detail_heading);
			break;
        case FORMAT_FIELD_STAKE_TYPE:
            s = resourceText(R.string.string_stakeout_type);
            break;
        case FORMAT_FIELD_TARGET:
            s = resourceText(R.string.string_display_bar_target);
            break;
        case FORMAT_FIELD_MILEAGE:
            s = resourceText(R.string.string_display_bar_mileage);
            break;

		case FORMAT_FIELD_DISTANCE:
			s = resourceText(R.string.string_display_bar_distance);
			break;
        case FORMAT_FIELD_DISTANCE_3D:
		    s = resourceText(R.string.string_display_bar_distance_3d);
            break;

        case FORMAT_FIELD_POINT_DISTANCE:
            s = resourceText(R.string.string_display_bar_point_distance_h);
            break;
        case FORMAT_FIELD_POINT_DISTANCE_3D:
            s = resourceText(R.string.string_display_bar_point_distance);
            break;
            
		case FORMAT_FIELD_DEVICE_FIRMWARE:
			s = resourceText(R.string.label_detail_device_info_firmware_version);
			break;
		case FORMAT_FIELD_CONTROLLER_SN:
			s = resourceText(R.string.label_detail_controller_info_serial);
			break;
		case FORMAT_FIELD_SOFTWARE_VERSION:
			s = resourceText(R.string.label_detail_device_info_software_version);
			break;
		case FORMAT_FIELD_PROJECT_NAME:
			s = resourceText(R.string.string_project_name);
			break;
		case FORMAT_FIELD_PHOTO_SKETCH:
			s = resourceText(R.string.title_photo_sketch);
			break;
            
        case FORMAT_FIELD_GROUND_NORTH:
            s = resourceText(R.string.label_ground_value_north);
            break;
        case FORMAT_FIELD_GROUND_EAST:
            s = resourceText(R.string.label_ground_value_east);
            break;
        case FORMAT_FIELD_GROUND_HEIGHT:
            s = resourceText(R.string.label_ground_value_height);
            break;

        case FORMAT_FIELD_ELEV_SCALE_FACTOR:
            s = resourceText(R.string.string_elevation_scale_factor);
            break;
        case FORMAT_FIELD_GRID_SCALE_FACTOR:
            s = resourceText(R.string.string_grid_scale_factor);
            break;
        case FORMAT_FIELD_COMBINED_SCALE_FACTOR:
            s = resourceText(R.string.string_combined_scale_factor);
            break;

		case FORMAT_FIELD_LASER_DISTANCE:
			s = resourceText(R.string.string_laser_distance);
			break;
		case FORMAT_FIELD_LASER_AZIMUTH:
			// The laser azimuth shares the azimuth resource with FORMAT_FIELD_AZIMUTH, code 267.
			s = resourceText(R.string.string_azimuth);
			break;
		case FORMAT_FIELD_LASER_OFFSET:
			s = resourceText(R.string.string_offset_h);
			break;
		case FORMAT_FIELD_LASER_HEIGHT_DIFF:
			s = resourceText(R.string.string_offset_v);
			break;
			
		case FORMAT_FIELD_SENSOR_PITCH_RMS:
			// The escape is the Greek small letter sigma, placed in front of the angle name. The
			// three RMS labels are literal strings like the angles above.
			s = "\u03c3Pitch";
			break;
		case FORMAT_FIELD_SENSOR_ROLL_RMS:
			s = "\u03c3Roll";
			break;
		case FORMAT_FIELD_SENSOR_YAW_RMS:
			s = "\u03c3Yaw";
			break;
            
        case FORMAT_FIELD_OFFSET:
            s = resourceText(R.string.string_display_bar_offset);
            break;

		// Uses the same transect resources as TRANSECT_DIFF_NORTH, TRANSECT_DIFF_EAST and
		// TRANSECT_DIFF_HEIGHT below, so stakeout and transect differences share text.
		case FORMAT_FIELD_NORTH_DIFF:
			s = resourceText(R.string.string_display_bar_transect_diff_north);
			break;
		case FORMAT_FIELD_EAST_DIFF:
			s = resourceText(R.string.string_display_bar_transect_diff_east);
			break;
		case FORMAT_FIELD_HEIGHT_DIFF:
			s = resourceText(R.string.string_display_bar_height_diff);
			break;
		case FORMAT_FIELD_LINE_START_DIST:
			s = resourceText(R.string.string_display_bar_start_distance);
			break;
		case FORMAT_FIELD_LINE_END_DIST:
			s = resourceText(R.string.string_display_bar_end_distance);
			break;
			
        case FORMAT_FIELD_SENSOR_CORRECTION_TYPE:
            s = resourceText(R.string.label_point_detail_inclination_correction);
            break;
		case FORMAT_FIELD_INCLINED_ANGLE:
			s = resourceText(R.string.label_point_detail_inclined_angle);
			break;
		case FORMAT_FIELD_PROJECTED_ANGLE:
			s = resourceText(R.string.label_point_detail_projected_angle);
			break;

        case FORMAT_FIELD_INSTRUMENT_SERIAL:
            s = resourceText(R.string.string_instrument_serial_no);
            break;
			
		case FORMAT_FIELD_BASE_CORRECTION_NORTH:
			s = resourceText(R.string.label_point_detail_correction_lat);
			break;
		case FORMAT_FIELD_BASE_CORRECTION_EAST:
			s = resourceText(R.string.label_point_detail_correction_lon);
			break;
		case FORMAT_FIELD_BASE_CORRECTION_HEIGHT:
			s = resourceText(R.string.label_point_detail_correction_alt);
			break;

        case FORMAT_FIELD_NRMS:
            s = resourceText(R.string.string_export_field_define_nrms);
            break;
        case FORMAT_FIELD_ERMS:
            s = resourceText(R.string.string_export_field_define_erms);
            break;
        
        case FORMAT_FIELD_POINT_TYPE:
            s = resourceText(R.string.string_point_type);
            break;

        case FORMAT_FIELD_RECORD_MODE:
            s = resourceText(R.string.label_point_detail_record_mode);
            break;
            
        case FORMAT_FIELD_AZIMUTH:
            s = resourceText(R.string.string_azimuth);
            break;
        case FORMAT_FIELD_LENGTH:
            s = resourceText(R.string.string_length);
            break;
            
		case FORMAT_FIELD_CENTER_NORTH:
			s = resourceText(R.string.string_display_bar_transect_north);
			break;
		case FORMAT_FIELD_CENTER_EAST:
			s = resourceText(R.string.string_display_bar_transect_east);
			break;
		case FORMAT_FIELD_DESIGN_HEIGHT:
			s = resourceText(R.string.string_display_bar_design_height);
			break;
		case FORMAT_FIELD_CENTER_HEIGHT:
			s = resourceText(R.string.string_display_bar_road_design_height);
			break;
		case FORMAT_FIELD_CROSS_SECTION_LEFT:
			s = resourceText(R.string.string_display_bar_section_weith_left);
			break;
		case FORMAT_FIELD_CROSS_SECTION_RIGHT:
			s = resourceText(R.string.string_display_bar_section_weith_right);
			break;
        case FORMAT_FIELD_ROAD_SLOPE_TOP:
            s = resourceText(R.string.string_display_bar_slope_top);
            break;
		case FORMAT_FIELD_ROAD_SLOPE_BUTTON:
			s = resourceText(R.string.string_display_bar_slope_bottom);
			break;
		
        case FORMAT_FIELD_ROAD_NAME:
            s = resourceText(R.string.string_road_name);
            break;
        case FORMAT_FIELD_ROAD_POINT_NAME:
            s = resourceText(R.string.string_cross_point_name);
            break;
        case FORMAT_FIELD_ROAD_POINT_MILEAGE:
            s = resourceText(R.string.string_cross_point_mileage);
            break;

        case FORMAT_FIELD_ROAD_LS_LENGTH:
            s = resourceText(R.string.title_transition_curve_length);
            break;
        case FORMAT_FIELD_ROAD_LS_LENGTH_1:
            s = resourceText(R.string.label_ls1_len);
            break;
        case FORMAT_FIELD_ROAD_LS_LENGTH_2:
            s = resourceText(R.string.label_ls2_len);
            break;
        case FORMAT_FIELD_ROAD_LS_PARAM:
            s = resourceText(R.string.title_transition_curve_parameter);
            break;
        case FORMAT_FIELD_ROAD_LS_PARAM_1:
            s = resourceText(R.string.label_ls1_par);
            break;
        case FORMAT_FIELD_ROAD_LS_PARAM_2:
            s = resourceText(R.string.label_ls2_par);
            break;

        case FORMAT_FIELD_ROAD_LINE_LENGTH:
            s = resourceText(R.string.string_line_length);
            break;
        
        case FORMAT_FIELD_ROAD_LINE_TYPE:
            s = resourceText(R.string.string_line_type);
            break;

        case FORMAT_FIELD_ROAD_START_MILEAGE:
            s = resourceText(R.string.string_display_bar_start_mileage);
            break;
        
		case FORMAT_FIELD_ROAD_END_MILEAGE:
			s = resourceText(R.string.string_display_bar_end_mileage);
			break;
		case FORMAT_FIELD_ROAD_START_RADIUS:
			s = resourceText(R.string.string_start_radius);
			break;
		case FORMAT_FIELD_ROAD_END_RADIUS:
			s = resourceText(R.string.string_end_radius);
			break;
		
        case FORMAT_FIELD_ROAD_BROKEN_BEFORE:
            s = resourceText(R.string.string_road_broken_chain_before_mileage);
            break;
            
        case FORMAT_FIELD_ROAD_BROKEN_AFTER:
            s = resourceText(R.string.string_road_broken_chain_after_mileage);
            break;
		
        case FORMAT_FIELD_ROAD_RADIUS:
            s = resourceText(R.string.string_radius);
            break;
            
        case FORMAT_FIELD_ROAD_RADIUS_1:
            s = resourceText(R.string.label_r_protruding);
            break;
        case FORMAT_FIELD_ROAD_RADIUS_2:
            s = resourceText(R.string.label_r_concave);
            break;
        
        case FORMAT_FIELD_ROAD_CURVE_LENGTH:
            s = resourceText(R.string.label_curve_length);
            break;

        case FORMAT_FIELD_ROAD_WIDTH:
            s = resourceText(R.string.title_road_cross_section_width);
            break;
        case FORMAT_FIELD_ROAD_SLOPE:
            s = resourceText(R.string.title_road_cross_section_slope);
            break;

        case FORMAT_FIELD_ROAD_ELEVATION_DIFF:
            s = resourceText(R.string.title_road_cross_section_elevation_diff);
            break;
        
        case FORMAT_FIELD_ROAD_CHANGE_TYPE:
            s = resourceText(R.string.string_road_ultra_gradient_model);
            break;
        
		case FORMAT_FIELD_TRANSECT_NAME:
			s = resourceText(R.string.string_display_bar_transect_name);
			break;
		case FORMAT_FIELD_TRANSECT_MILEAGE:
			s = resourceText(R.string.string_display_bar_transect_mileage);
			break;
		case FORMAT_FIELD_TRANSECT_MID_HEIGHT:
			s = resourceText(R.string.string_display_bar_transect_mid_height);
			break;
		case FORMAT_FIELD_TRANSECT_OFFSET:
			s = resourceText(R.string.string_display_bar_transect_offset);
			break;
        case FORMAT_FIELD_TRANSECT_V_OFFSET:
            s = resourceText(R.string.string_display_bar_vertical_distance);
            break;
			
		case FORMAT_FIELD_TRANSECT_COUNT:
			s = resourceText(R.string.string_display_bar_transect_count);
			break;
		case FORMAT_FIELD_TRANSECT_DIFF_NORTH:
			s = resourceText(R.string.string_display_bar_transect_diff_north);
			break;
		case FORMAT_FIELD_TRANSECT_DIFF_EAST:
			s = resourceText(R.string.string_display_bar_transect_diff_east);
			break;
		case FORMAT_FIELD_TRANSECT_DIFF_HEIGHT:
			s = resourceText(R.string.string_display_bar_height_diff);
			break;

        case FORMAT_FIELD_POINT_REMARK:
            s = resourceText(R.string.string_remark);
            break;
        case FORMAT_FIELD_POINT_LAYER:
            s = resourceText(R.string.title_point_layer);
            break;
                    
        case FORMAT_FIELD_LINE_NAME:
            s = resourceText(R.string.label_line_detail_name);
            break;
            
        case FORMAT_FIELD_LINE_START_NAME:
            s = resourceText(R.string.label_line_detail_start_point_name);
            break;
        case FORMAT_FIELD_LINE_START_NORTH:
            s = resourceText(R.string.label_line_detail_start_point_north);
            break;
        case FORMAT_FIELD_LINE_START_EAST:
            s = resourceText(R.string.label_line_detail_start_point_east);
            break;
        case FORMAT_FIELD_LINE_START_ELEVATION:
            s = resourceText(R.string.label_line_detail_start_point_elevation);
            break;
            
        case FORMAT_FIELD_LINE_END_NAME:
            s = resourceText(R.string.label_line_detail_end_point_name);
            break;
        case FORMAT_FIELD_LINE_END_NORTH:
            s = resourceText(R.string.label_line_detail_end_point_north);
            break;
        case FORMAT_FIELD_LINE_END_EAST:
            s = resourceText(R.string.label_line_detail_end_point_east);
            break;
        case FORMAT_FIELD_LINE_END_ELEVATION:
            s = resourceText(R.string.label_line_detail_end_point_elevation);
            break;

        // 全站仪字段按设置追加 "[TPS]" 后缀
        case FORMAT_FIELD_TPS_S_DIST:
            // The suffix setting is read from AppUtils on every call, so a change takes effect the
            // next time labels are built.
            s = resourceText(R.string.string_tps_slope_distance) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
        case FORMAT_FIELD_TPS_H_DIST:
            s = resourceText(R.string.string_tps_horizontal_distance) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
        case FORMAT_FIELD_TPS_V_DIFF:
            s = resourceText(R.string.string_tps_vertical_distance) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
        case FORMAT_FIELD_TPS_H_ANGLE:
            s = resourceText(R.string.string_tps_horizontal_angle) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
        case FORMAT_FIELD_TPS_V_ANGLE:
            s = resourceText(R.string.string_tps_vertical_angle) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
        case FORMAT_FIELD_TPS_PPM:
            // PPM, reflector type and prism constant get no suffix, unlike the other total station
            // fields that have a case here.
            s = resourceText(R.string.string_tps_ppm);
            break;
            
        case FORMAT_FIELD_TPS_STATION_COORD_NAME:
            s = resourceText(R.string.string_tps_setup_point) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
            
        case FORMAT_FIELD_TPS_DIRECTION_ANGLE:
            s = resourceText(R.string.string_known_direction_azimuth) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
            
        case FORMAT_FIELD_TPS_STATION_COORD_NORTH:
            s = resourceText(R.string.string_tps_station_north) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
        case FORMAT_FIELD_TPS_STATION_COORD_EAST:
            s = resourceText(R.string.string_tps_station_east) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
        case FORMAT_FIELD_TPS_STATION_COORD_HEIGHT:
            s = resourceText(R.string.string_tps_station_height) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
            
        case FORMAT_FIELD_TPS_TARGET_TYPE:
            s = resourceText(R.string.string_tps_reflector_type);
            break;
        case FORMAT_FIELD_TPS_INSTRUMENT_HEIGHT:
            s = resourceText(R.string.string_instrument_height) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
        case FORMAT_FIELD_TPS_PRISM_CONSTANT:
            s = resourceText(R.string.string_prism_constant);
            break;
        case FORMAT_FIELD_TPS_TARGET_HEIGHT:
            s = resourceText(R.string.string_target_height) + (AppUtils.getInstance().showTpsFieldSuffix() ? "[TPS]" : "");
            break;
            
        case FORMAT_FIELD_NULL:
            // Wraps the null-text resource in parentheses. This is the label shown for the
            // fallback that fromCode returns.
            s = TextFormat.format2("(%s)", AppUtils.getStringRes(R.string.string_null));
            break;

        case FORMAT_FIELD_ENTER:
            s = resourceText(R.string.string_display_bar_transect_enter);
            break;
            
        case FORMAT_FIELD_MORE:
            s = resourceText(R.string.string_display_bar_transect_more);
            break;

		// Constants without a case reach here and produce an empty label. Examples are OBJECT_ID,
		// NODE_ID, LABEL1, LABEL2, CODE_FILL_COLOR, TPS_ANGLE_DIFF, TPS_SETUP_TIME and all of
		// POINT_ATTRIBUTE_0 to _3F.
		default:
			break;
		}
		
		// The returned text is for display only and is not unique per constant. Persist or compare
		// fields by getCode.
		return s;
	}
}
