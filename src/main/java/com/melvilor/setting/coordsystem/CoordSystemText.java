/*
 * Maps coordinate-conversion enum values and a geoid interpolation index to display labels. Most
 * labels come from string resources through AppUtils.getStringRes, while ITRF conversion labels
 * are fixed "source->target" literals. The methods are static and share no state. Each returns an
 * empty string for a value it has no case for, and a null enum argument throws
 * NullPointerException at its switch.
 */
package com.melvilor.setting.coordsystem;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;

/**
 * Holds only static methods, so it is used without creating an instance.
 */
public class CoordSystemText {

    //投影方式 文字
    public static String projectionName(ProjectionType projectionType)
    {
        // Starts empty so that a projection type with no case below yields "".
        String modeName = "";
        switch (projectionType) {
	    
        //UTM
        case PRJ_UTM:
            // Labels are fetched from resources on every call rather than cached.
            modeName = AppUtils.getStringRes( R.string.string_projection_type_utm);
            break;
            
        //TM
        case PRJ_TRANSVERSE_MERCATOR:
            modeName = AppUtils.getStringRes( R.string.string_projection_type_tm);
            break;
            
        //SouthOriented
        case PRJ_TRANSVERSE_MERCATOR_SOUTH:
            modeName = AppUtils.getStringRes( R.string.string_projection_type_tm_south);
            break;
            // Lambert投影 2SP
        case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
            modeName = AppUtils.getStringRes( R.string.string_projection_type_lambert_2);
            break;
        // Lambert投影 1SP
        case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
            modeName = AppUtils.getStringRes( R.string.string_projection_type_lambert_1);
            break;
        // Gauss投影
        case ProjectType_Gauss:
            modeName = AppUtils.getStringRes( R.string.string_projection_type_gauss);
            break;
            
        // stereographic projection
        case PRJ_STERE:
            modeName = AppUtils.getStringRes( R.string.string_projection_type_stereo);
            break;
            
            //Oblique Stereographic Projection
        case PRJ_STEREA:
            modeName = AppUtils.getStringRes( R.string.string_projection_type_stereoa);
            break;
            // Cassini-Soldner投影
        case PRJ_CASSINI:
            modeName = AppUtils.getStringRes( R.string.string_projection_type_cassini_soldner);
            break;
            //Oblique_Mercator  斜轴墨卡托投影
        case PRJ_SOMERC:
            modeName = AppUtils.getStringRes( R.string.string_projection_type_oblique_mercator);
            break;
        case PRJ_OMERC:
            //Hotine_Oblique_Mercator  Hotine 斜轴墨卡托投影
            
            modeName = AppUtils.getStringRes( R.string.string_projection_type_hotine_oblique_mercator);
            break;
            // Krovak投影
        case PRJ_KROVAK:
            modeName =AppUtils.getStringRes( R.string.string_projection_type_krovak_oblique_conic_conformal);
            break;

        // These are the Romanian types that CoordSystemConfig.toParameter substitutes for matched
        // stereographic labels, so such systems get their own label here rather than the oblique
        // stereographic one.
        case ProjectType_Romania_30:
        	return AppUtils.getStringRes( R.string.string_projection_type_romania_30);
        case ProjectType_Romania_70:
        	return AppUtils.getStringRes( R.string.string_projection_type_romania_70);
        // default returns the empty modeName directly, so the final return is reached only through
        // a break.
        default:
            return modeName;
        }
        return modeName;
    }
    
    // 转换参数文字
    public static String datumName(DatumType datumType)
    {
        // Each listed DatumType gets a resource label. BURSA_ORIGIN is labelled here even though
        // toParameter never selects it from datumType 0 to 4.
        String datumMode = "";
        switch (datumType) {
        
        // NULL is the mode toParameter sets when datumEnabled is false, so a disabled datum shows
        // the "none" label.
        case TYPE_DATUM_NULL:
            datumMode = AppUtils.getStringRes( R.string.string_none);
            break;
        case TYPE_DATUM_BURSA_ORIGIN:
            datumMode = AppUtils.getStringRes( R.string.string_seven_parameter_mode_bursa_org);
            break;
        case TYPE_DATUM_BURSA_STRICT:
            datumMode = AppUtils.getStringRes( R.string.string_seven_parameter_mode_bursa_arithmetic);
            break;
        case TYPE_DATUM_HELMERT:
            datumMode = AppUtils.getStringRes(R.string.string_seven_parameter_mode_helmert);
            break;
        case TYPE_DATUM_HELMERT_ORIGIN:
            datumMode =AppUtils.getStringRes( R.string.string_seven_parameter_mode_helmert_org);
            break;
            // Molodensky 模式
        case TYPE_DATUM_MOLODENSKY:
            datumMode = AppUtils.getStringRes( R.string.string_seven_parameter_mode_molodensky);
            break;
        case TYPE_DATUM_BURSA:
            datumMode = AppUtils.getStringRes( R.string.string_seven_parameter_mode_bursa);
            break;
        default:
            break;
        }
        return datumMode;
    }
    
    //ITRF关联 文字
    public static String itrfName(ItrfType itrfType)
    {
        // Only the NULL and same-frame cases use string resources. Every other case is a literal
        // frame pair that stays the same in every app language.
        String itrfModeString = "";
        switch (itrfType) {
            // 当前ITRF框架
        case TYPE_ITRF_NULL:
            itrfModeString = AppUtils.getStringRes( R.string.string_not_use);
            break;
            // 当前ITRF框架同历元之间的改正
        case TYPE_ITRF2000To2000:
            itrfModeString = AppUtils.getStringRes( R.string.string_itrf_same_frame);
            break;
            // 从 ITRF框架2014 设置为 ITRF框架2008
        case TYPE_ITRF2014To2008:
            // Literal labels name the source frame first and the target second; e.g.
            // TYPE_ITRF2014To2008 shows "ITRF2014->ITRF2008".
            itrfModeString = "ITRF2014->ITRF2008";
            break;
            // 从 ITRF框架2014 设置为 ITRF框架2005
        case TYPE_ITRF2014To2005:
            itrfModeString = "ITRF2014->ITRF2005";
            break;
            // 从 ITRF框架2014 设置为 ITRF框架2000
        case TYPE_ITRF2014To2000:
            itrfModeString = "ITRF2014->ITRF2000";
            break;
            // 从 ITRF框架2014 设置为 ITRF框架1997
        case TYPE_ITRF2014To1997:
            itrfModeString = "ITRF2014->ITRF1997";
            break;
            // 从 ITRF框架2008 设置为 ITRF框架2005
        case TYPE_ITRF2008To2005:
            itrfModeString = "ITRF2008->ITRF2005";
            break;
            
        case TYPE_ITRF2008To2000:
            // 从 ITRF框架2008 设置为 ITRF框架2000
            itrfModeString = "ITRF2008->ITRF2000";
            break;
            
        case TYPE_ITRF2008To1997:
            // 从 ITRF框架2008 设置为 ITRF框架1997
            itrfModeString = "ITRF2008->ITRF1997";
            break;
            
        case TYPE_ITRF2008To1989:
            // 从 ITRF框架2008 设置为 ITRF框架1989
            itrfModeString = "ITRF2008->ITRF1989";
            break;
            
        case TYPE_ITRF2005To2000:
            // 从 ITRF框架2005 设置为 ITRF框架2000
            itrfModeString = "ITRF2005->ITRF2000";
            break;
            
        case TYPE_ITRF2005To1997:
            // 从 ITRF框架2000 设置为 ITRF框架1997
            itrfModeString = "ITRF2000->ITRF1997";
            break;
            
        case TYPE_ITRF2014ToETRF2000:
            // 从 ITRF框架2014 设置为 ETRF框架2000
            itrfModeString = "ITRF2014->ETRF2000";
            break;
            
        case TYPE_ITRF2008ToETRF2000:
            // 从 ITRF框架2008 设置为 ETRF框架2000
            itrfModeString = "ITRF2008->ETRF2000";
            break;
            
        case TYPE_ITRF2008ToETRF1989:
            // 从 ITRF框架2008 设置为 ETRF框架1989
            itrfModeString = "ITRF2008->ETRF1989";
            break;
            
        case TYPE_ITRF2000ToETRF2000:
            // 从 ITRF框架2000 设置为 ETRF框架2000
            itrfModeString = "ITRF2000->ETRF2000";
            break;
            
        case TYPE_ITRF1989ToETRF1989:
            // 从 ITRF框架1989 设置为 ETRF框架1989
            itrfModeString = "ITRF1989->ETRF1989";
            break;
            
        case TYPE_ITRF2014To1997_TAP:
            itrfModeString = "TAP->CGCS2000";
            break;
            // 从 ITRF框架1994 设置为 ITRF框架2000
        case TYPE_ITRF1994To2000:
            itrfModeString = "ITRF1994->ITRF2000";
            break;
        default:
            break;
        }
        // Unlisted ItrfType values reach default and return "".
        return itrfModeString;
    }
    
    //地球重力场模型文字
    public static String geoidName(int modeIndex)
    {
        // Takes a plain index rather than an enum: 0, 1 and 2 select the bilinear, quadratic and
        // double spline labels, and any other value, e.g. 3 or -1, returns "".
        String geoidModeStr = "";
        switch (modeIndex) {
        case 0:
            geoidModeStr = AppUtils.getStringRes( R.string.string_geoid_mode_bilinear);
            break;
        case 1:
            geoidModeStr =AppUtils.getStringRes( R.string.string_geoid_mode_quadratic);
            break;
        case 2:
            geoidModeStr =AppUtils.getStringRes( R.string.string_geoid_mode_double_spline);
            break;
        default:
            break;
        }
        return geoidModeStr;
    }
    
    
    //水平关联转换模式文字
    public static  String horizontalName(HorizontalType horizontalType)
    {
        String horizontalModetr = "";
        switch (horizontalType) 
        {
            
        // NULL returns the "none" label at once, while the other cases assign and break.
        case TYPE_HORIZONTAL_NULL:
        	return AppUtils.getStringRes( R.string.string_none);
        
            // 四参数关联模式
        case TYPE_HORIZONTAL_FOUR:
            horizontalModetr = AppUtils.getStringRes( R.string.string_four_parameter); //四参数
            break;
            
            // tgo关联模式
        case TYPE_HORIZONTAL_TGO:
            horizontalModetr = AppUtils.getStringRes( R.string.string_horizontal_tgo_parameter);//水平tgo参数
            break;
           default:
            break;
        }
        // Only TYPE_HORIZONTAL_FOUR and TYPE_HORIZONTAL_TGO reach here with a label; any other
        // value returns "".
        return horizontalModetr;
    }
    
    //垂直关联转换模式文字
    public static  String verticalName(VerticalMode verticalMode)
    {
        // Covers NULL and six fitting modes; any other VerticalMode value returns "".
        String verticalModetr = "";
        switch (verticalMode) 
        {
        // Returns the "none" label immediately, as horizontalName does for its NULL case.
        case TYPE_VERTUCAL_NULL:
        	return AppUtils.getStringRes( R.string.string_none);
        	
        case TYPE_VERTUCAL_FIX_HEIGHT:
            verticalModetr = AppUtils.getStringRes( R.string.string_fix_height_parameter); //垂直高程拟合参数
            break;
        case TYPE_VERTUCAL_TGO:
            verticalModetr = AppUtils.getStringRes( R.string.string_vertical_tgo_parameter);//垂直tgo参数
            break;
        // The AUTO, SURFACE, PLANE and STRIP modes reuse fitting-mode resources whose numeric
        // suffixes (4, 3, 2, 6) follow the resource names, not the order of the cases.
        case TYPE_VERTUCAL_AUTO:
            verticalModetr = AppUtils.getStringRes( R.string.string_nihe_mode_4); //多项式拟合
            break;
        case TYPE_VERTUCAL_SURFACE:
            verticalModetr = AppUtils.getStringRes( R.string.string_nihe_mode_3); //曲面
            break;
        case TYPE_VERTUCAL_PLANE:
            verticalModetr =AppUtils.getStringRes( R.string.string_nihe_mode_2); //平面
            break;
        case TYPE_VERTUCAL_STRIP:
            verticalModetr = AppUtils.getStringRes( R.string.string_nihe_mode_6); //条带
            break;

        default:
            break;
        }
        return verticalModetr;
    }
}
