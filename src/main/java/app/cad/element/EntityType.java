/*
 * Lists every kind of drawable, imported or tool entity and gives each one a numeric code. The
 * code also looks up a localized label, a type name and a menu icon for each kind. Codes are set
 * during class initialization. A constant with an explicit value uses that value and restarts a
 * shared counter just past it, and a constant without one takes the counter's next value, so each
 * code depends on declaration order. fromCode turns a code back into its constant. getIcon,
 * getLabel and getTypeName each switch on the constant and fetch resources through AppUtils; for
 * types they don't list, they return null or the literal "unknown".
 */
package app.cad.element;

import android.graphics.Bitmap;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

// 实体类别
public enum EntityType {

	// 点类型
	ENTITY_TYPE_NULL					(-1),
	/**
	 * Gets code 0 because the explicit -1 on ENTITY_TYPE_NULL leaves the counter at 0; the CAD run
	 * below then counts on from 1 up to ENTITY_TYPE_CAD_IMAGE at 16.
	 */
	ENTITY_TYPE_POINT					,

	// CAD
	ENTITY_TYPE_CAD_LINE				,
	ENTITY_TYPE_CAD_POLYLINE			,

	ENTITY_TYPE_CAD_POLYGON				,
	ENTITY_TYPE_CAD_TEXT				,
	ENTITY_TYPE_CAD_ARC					,
	ENTITY_TYPE_CAD_ELLIPSE				,//椭圆
	ENTITY_TYPE_CAD_CIRCLE				,//圆
	ENTITY_TYPE_CAD_POINT				,
	ENTITY_TYPE_CAD_XLINE				,//构造直线
	ENTITY_TYPE_CAD_RAY					,//射线
	ENTITY_TYPE_CAD_BSPLINE				,//B 样条
	ENTITY_TYPE_CAD_SPLINE				,
	ENTITY_TYPE_CAD_LWPOLYLINE			,//轻量级多段线
	ENTITY_TYPE_CAD_MTEXT				,
	ENTITY_TYPE_CAD_EASE				,
	ENTITY_TYPE_CAD_IMAGE				,
	
	/**
	 * The explicit 0x20 restarts numbering at 32, so INSERT is 33 and PROXY is 34; no constant has
	 * a code from 17 to 31, and fromCode maps those codes to ENTITY_TYPE_NULL.
	 */
	ENTITY_TYPE_CAD_BLOCK				(0x20),
	ENTITY_TYPE_CAD_INSERT				,
	ENTITY_TYPE_CAD_PROXY				,

	// 交互生成
	ENTITY_TYPE_POLYLINE				(0x30),
	ENTITY_TYPE_SHP_POINT				,
	ENTITY_TYPE_SHP_POLYLINE			,
	ENTITY_TYPE_SHP_POLYGON				,

	ENTITY_TYPE_LINE					,
	ENTITY_TYPE_POLYGON					,
	ENTITY_TYPE_LWPOLYLINE				,
	ENTITY_TYPE_B_SPLINE				,
	ENTITY_TYPE_SPLINE					,
	/**
	 * Restarts at 64. The group above runs from 48 (POLYLINE) to 56 (SPLINE), and each run must
	 * end below the next explicit value, or two constants would share a code and fromCode would
	 * find only the earlier one.
	 */
	ENTITY_TYPE_ARC_3P					(0x40),
	ENTITY_TYPE_CIRCLE_3P,
	ENTITY_TYPE_SQUARE,
	ENTITY_TYPE_SQUARE_CENTER,
	ENTITY_TYPE_RECT_BASE,
	ENTITY_TYPE_RECT_CENTER,
	ENTITY_TYPE_ELLIPSE,
	ENTITY_TYPE_LINE_EX,
	ENTITY_TYPE_RECT_DRAW,//绘制矩形
	ENTITY_TYPE_SQUARE_DRAW,//绘制正方形
	

	// 网络服务
	ENTITY_TYPE_WFS_POINT				(0x50),
	ENTITY_TYPE_WFS_POLYLINE			,
	ENTITY_TYPE_WFS_POLYGON				,

	// 自定义点线面
	ENTITY_TYPE_CUSTOM_ENTITY_START		(0xA0),
	/**
	 * Counts on from 0xA0, so each suffix is its code in hex: A1 is 161 and BF is 191, and codes
	 * 192 to 254 stay unused before END at 255.
	 */
	ENTITY_TYPE_ENTITY_A1				,
	ENTITY_TYPE_ENTITY_A2				,
	ENTITY_TYPE_ENTITY_A3				,
	ENTITY_TYPE_ENTITY_A4				,
	ENTITY_TYPE_ENTITY_A5				,
	ENTITY_TYPE_ENTITY_A6				,
	ENTITY_TYPE_ENTITY_A7				,
	ENTITY_TYPE_ENTITY_A8				,
	ENTITY_TYPE_ENTITY_A9				,
	ENTITY_TYPE_ENTITY_AA				,
	ENTITY_TYPE_ENTITY_AB				,
	ENTITY_TYPE_ENTITY_AC				,
	ENTITY_TYPE_ENTITY_AD				,
	ENTITY_TYPE_ENTITY_AE				,
	ENTITY_TYPE_ENTITY_AF				,
	ENTITY_TYPE_ENTITY_B0				,
	ENTITY_TYPE_ENTITY_B1				,
	ENTITY_TYPE_ENTITY_B2				,
	ENTITY_TYPE_ENTITY_B3				,
	ENTITY_TYPE_ENTITY_B4				,
	ENTITY_TYPE_ENTITY_B5				,
	ENTITY_TYPE_ENTITY_B6				,
	ENTITY_TYPE_ENTITY_B7				,
	ENTITY_TYPE_ENTITY_B8				,
	ENTITY_TYPE_ENTITY_B9				,
	ENTITY_TYPE_ENTITY_BA				,
	ENTITY_TYPE_ENTITY_BB				,
	ENTITY_TYPE_ENTITY_BC				,
	ENTITY_TYPE_ENTITY_BD				,
	ENTITY_TYPE_ENTITY_BE				,
	ENTITY_TYPE_ENTITY_BF				,
	ENTITY_TYPE_CUSTOM_ENTITY_END		(0xFF),

	// 工具集
	ENTITY_TYPE_TOOLS_2CIRCLE_INTERSECT_POINT	(0x100),
	/**
	 * The tool codes run from 256 up to ENTITY_TYPE_TOOLS_AREA_EQUAL_DIVISION at 269 (0x10D), just
	 * below the measurement block at 0x110.
	 */
	ENTITY_TYPE_TOOLS_4_POINTS_INTERSECT_POINT,
	ENTITY_TYPE_TOOLS_DIST_OFFSET_POINT,
	ENTITY_TYPE_TOOLS_ENTITY_OFFSET,
	ENTITY_TYPE_TOOLS_LINE_DIVIDE_POINT,
	ENTITY_TYPE_TOOLS_DISTANCE_POINT,
	ENTITY_TYPE_TOOLS_LINE_INVERT,
	ENTITY_TYPE_TOOLS_OBJECT_INTERSECT_POINT,
	ENTITY_TYPE_TOOLS_LINE_EXTEND,
	ENTITY_TYPE_TOOLS_AREA_DIVISION_POINT,
	ENTITY_TYPE_TOOLS_RECT_OFFSET_POINT,
	ENTITY_TYPE_TOOLS_SQUARE_OFFSET_POINT,
	ENTITY_TYPE_TOOLS_SUB_RECT,
	ENTITY_TYPE_TOOLS_AREA_EQUAL_DIVISION,
	
	//实测
	ENTITY_TYPE_TOOLS_MEASURE_DISTANCE			(0x110),
	ENTITY_TYPE_TOOLS_MEASURE_ANGLE,
	ENTITY_TYPE_TOOLS_MEASURE_OBJECT_DISTANCE,
	ENTITY_TYPE_TOOLS_MEASURE_AREA,
	ENTITY_TYPE_TOOLS_MEASURE_MULTI_POINT_DISTANCE,

	//延长线，偏移
	ENTITY_TYPE_TOOLS_EXTEND_POINT,
	/**
	 * This run has no restart and carries on from the measurement block: EXTEND_POINT above is
	 * 277, this one is 278, and 2PT_LINE_ANGLE is 282.
	 */
	ENTITY_TYPE_TOOLS_OFFSET_POINT,
	ENTITY_TYPE_TOOLS_DIVIDE_POINT,
	ENTITY_TYPE_TOOLS_2PT_2LINE,
	ENTITY_TYPE_TOOLS_2PT_2ANGLE,
	ENTITY_TYPE_TOOLS_2PT_LINE_ANGLE,

    // 多对象选择操作
	ENTITY_TYPE_MULTI_DELETE			(0x200),
	;
	
	/**
	 * The numeric identity used by fromCode and getCode, set once per constant during class
	 * initialization; it is not the ordinal, since ENTITY_TYPE_POINT has ordinal 1 but code 0.
	 */
	private final int code;
	
	/**
	 * Implicit numbering: takes the shared counter and then advances it, so the code is one more
	 * than the previous constant's.
	 */
	EntityType(){
		code = EntityCounter.count++;
	}
	/**
	 * Explicit numbering: uses the given code and sets the counter to code + 1 so the next
	 * implicit constants continue from here; for example, (0x30) makes the following constant
	 * 0x31.
	 */
	EntityType(int _iCode){
		code = _iCode;
		EntityCounter.count = _iCode + 1;
	}
	
	
	/**
	 * Keeps the counter outside the enum because Java does not let enum constructors read the
	 * enum's own non-constant static fields; this nested class is initialized on first access from
	 * a constructor.
	 */
	private static class EntityCounter{
		private static int count = 0;
	}
	
	/**
	 * Turns a code back into its constant; an unknown code gives ENTITY_TYPE_NULL, never null.
	 */
	public static EntityType fromCode(int iCode){
		EntityType[] appTypes = EntityType.class.getEnumConstants();
		// Shortcut for when the constant at array index iCode (in declaration order) has that same
		// code; otherwise the scan runs. For fromCode(0), index 0 holds ENTITY_TYPE_NULL with code
		// -1, so the scan runs and finds ENTITY_TYPE_POINT.
		if(iCode < appTypes.length && iCode >= 0 && appTypes[iCode].code == iCode){
			return appTypes[iCode];
		}
		
		// Linear scan in declaration order; the first constant with a matching code wins, and -1
		// ends here at ENTITY_TYPE_NULL.
		for(EntityType type:appTypes){
			if(type.code == iCode){
				return type;
			}
		}

		return ENTITY_TYPE_NULL;
	}

	public int getCode(){
		return code;
	}	
	
	/**
	 * Returns the menu icon for drawing types that have one, loaded through AppUtils; every other
	 * type, including ENTITY_TYPE_CAD_ARC and ENTITY_TYPE_CAD_ELLIPSE, gets null, so callers must
	 * check for null.
	 */
	public Bitmap getIcon(){
		Bitmap image = null;
		switch (this) {
		case ENTITY_TYPE_CAD_IMAGE:
			image = AppUtils.getBitmap(R.drawable.icon_cad_image);
			break;
		case ENTITY_TYPE_LINE:
		case ENTITY_TYPE_CAD_LINE:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_line);
			break;
		case ENTITY_TYPE_LINE_EX:	
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_line);
			break;	
		case ENTITY_TYPE_POLYLINE:
		case ENTITY_TYPE_CAD_POLYLINE:
		case ENTITY_TYPE_LWPOLYLINE:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_polyline);
			break;
		case ENTITY_TYPE_POLYGON:
		case ENTITY_TYPE_CAD_POLYGON:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_polygon);
			break;
		case ENTITY_TYPE_CAD_TEXT:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_text);
			break;
		case ENTITY_TYPE_ARC_3P:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_arc);
			break;
		case ENTITY_TYPE_CAD_CIRCLE:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_circle);
			break;
		case ENTITY_TYPE_CAD_BSPLINE:
		case ENTITY_TYPE_B_SPLINE:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_b_spline);
			break;
		case ENTITY_TYPE_CAD_SPLINE:
		case ENTITY_TYPE_SPLINE:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_spline);
			break;
		case ENTITY_TYPE_SQUARE:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_square);
			break;	
		case ENTITY_TYPE_SQUARE_CENTER:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_square_center);
			break;
		case ENTITY_TYPE_RECT_BASE:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_rect);
			break;
		case ENTITY_TYPE_RECT_CENTER:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_rect_center);
			break;
		// The drawn rectangle and drawn square reuse the offset-point tool drawables.
		case ENTITY_TYPE_RECT_DRAW:
			image = AppUtils.getBitmap(R.drawable.icon_menu_rect_offset_point);
			break;
		case ENTITY_TYPE_SQUARE_DRAW:
			image = AppUtils.getBitmap(R.drawable.icon_menu_square_offset_point);
			break;	
		case ENTITY_TYPE_CIRCLE_3P:
			image = AppUtils.getBitmap(R.drawable.icon_menu_cad_circle_3p);
			break;	
		default:
			break;
		}
		
		return image;
	}
	
	/**
	 * Label for creation menus; unlike getTypeName, it covers two area-division tools but no
	 * point, SHP or WFS types.
	 */
	public String getLabel(){
		// The fallback is a fixed English literal, not a string resource, and every unlisted type
		// returns it.
		String label = "unknown";
		switch (this) {
		case ENTITY_TYPE_LINE:
		case ENTITY_TYPE_LINE_EX:
		case ENTITY_TYPE_CAD_LINE:
			label = AppUtils.getStringRes(R.string.cad_entity_type_line);
			break;
		case ENTITY_TYPE_POLYLINE:
		case ENTITY_TYPE_CAD_POLYLINE:
		case ENTITY_TYPE_LWPOLYLINE:
			label = AppUtils.getStringRes(R.string.cad_entity_type_polyline);
			break;
		case ENTITY_TYPE_POLYGON:
		case ENTITY_TYPE_CAD_POLYGON:
			label = AppUtils.getStringRes(R.string.cad_entity_type_polygon);
			break;
		case ENTITY_TYPE_CAD_TEXT:
			label = AppUtils.getStringRes(R.string.cad_entity_type_text);
			break;
		case ENTITY_TYPE_ARC_3P:
			label = AppUtils.getStringRes(R.string.cad_entity_type_arc);
			break;
		case ENTITY_TYPE_CAD_IMAGE:
			label = AppUtils.getStringRes(R.string.cad_entity_type_image);
			break;
		case ENTITY_TYPE_CAD_CIRCLE:
			// Here the circle maps to the two-point circle string, while getTypeName uses the
			// plain circle string.
			label = AppUtils.getStringRes(R.string.cad_entity_type_circle_2p);
			break;
		case ENTITY_TYPE_CAD_BSPLINE:
		case ENTITY_TYPE_B_SPLINE:
			label = AppUtils.getStringRes(R.string.cad_entity_type_b_spline);
			break;
		case ENTITY_TYPE_CAD_SPLINE:
		case ENTITY_TYPE_SPLINE:
			label = AppUtils.getStringRes(R.string.cad_entity_type_spline);
			break;
		case ENTITY_TYPE_SQUARE:
			label = AppUtils.getStringRes(R.string.cad_entity_type_square);
			break;	
		case ENTITY_TYPE_SQUARE_CENTER:
			label = AppUtils.getStringRes(R.string.cad_entity_type_square_center);
			break;	
		case ENTITY_TYPE_RECT_BASE:
			label = AppUtils.getStringRes(R.string.cad_entity_type_rect);
			break;
		case ENTITY_TYPE_RECT_CENTER:
			label = AppUtils.getStringRes(R.string.cad_entity_type_rect_center);
			break;
		case ENTITY_TYPE_RECT_DRAW:
			label = AppUtils.getStringRes(R.string.cad_entity_type_rect_draw);
			break;
		case ENTITY_TYPE_SQUARE_DRAW:
			label = AppUtils.getStringRes(R.string.cad_entity_type_square_draw);
			break;	
		case ENTITY_TYPE_CIRCLE_3P:
			label = AppUtils.getStringRes(R.string.cad_entity_type_circle_3p);
			break;
		case ENTITY_TYPE_TOOLS_AREA_DIVISION_POINT:
			label = AppUtils.getStringRes(R.string.button_cad_tools_area_division_point);
			break;		
		case ENTITY_TYPE_TOOLS_AREA_EQUAL_DIVISION:
			label = AppUtils.getStringRes(R.string.button_cad_tools_area_equal_division);
			break;
		default:
			break;
		}
		return label;
	}
	
	/**
	 * Names the geometry kind whatever the source: the CAD, interactive, SHP and WFS forms of a
	 * point, polyline or polygon all share one string resource.
	 */
	public String getTypeName(){
		String name = "unknown";
		switch (this) {
		case ENTITY_TYPE_POINT:
		case ENTITY_TYPE_CAD_POINT:
		case ENTITY_TYPE_SHP_POINT:
		case ENTITY_TYPE_WFS_POINT:
			name = AppUtils.getStringRes(R.string.cad_entity_type_point);
			break;
		case ENTITY_TYPE_CAD_LINE:
		case ENTITY_TYPE_LINE:
		case ENTITY_TYPE_LINE_EX:
			name = AppUtils.getStringRes(R.string.cad_entity_type_line);
			break;
		case ENTITY_TYPE_CAD_POLYLINE:
		case ENTITY_TYPE_POLYLINE:
		case ENTITY_TYPE_LWPOLYLINE:
		case ENTITY_TYPE_SHP_POLYLINE:
		case ENTITY_TYPE_WFS_POLYLINE:
			name = AppUtils.getStringRes(R.string.cad_entity_type_polyline);
			break;
		// Only the imported lightweight polyline gets its own name; the interactive
		// ENTITY_TYPE_LWPOLYLINE above is named as a plain polyline.
		case ENTITY_TYPE_CAD_LWPOLYLINE:
			name = AppUtils.getStringRes(R.string.cad_entity_type_lwpolyline);
			break;
		case ENTITY_TYPE_CAD_POLYGON:
		case ENTITY_TYPE_POLYGON:
		case ENTITY_TYPE_SHP_POLYGON:
		case ENTITY_TYPE_WFS_POLYGON:
			name = AppUtils.getStringRes(R.string.cad_entity_type_polygon);
			break;
		case ENTITY_TYPE_CAD_TEXT:
			name = AppUtils.getStringRes(R.string.cad_entity_type_text);
			break;
		case ENTITY_TYPE_CAD_MTEXT:
			name = AppUtils.getStringRes(R.string.cad_entity_type_m_text);
			break;
		case ENTITY_TYPE_CAD_IMAGE:
			name = AppUtils.getStringRes(R.string.cad_entity_type_image);
			break;
		case ENTITY_TYPE_CAD_ARC:
			name = AppUtils.getStringRes(R.string.cad_entity_type_arc);
			break;
		case ENTITY_TYPE_ARC_3P:
			name = AppUtils.getStringRes(R.string.cad_entity_type_arc);
			break;
		case ENTITY_TYPE_CAD_ELLIPSE:
		case ENTITY_TYPE_ELLIPSE:	
			name = AppUtils.getStringRes(R.string.cad_entity_type_ellipse);
			break;
		case ENTITY_TYPE_CAD_CIRCLE:
			name = AppUtils.getStringRes(R.string.cad_entity_type_circle);
			break;
		case ENTITY_TYPE_CAD_XLINE:
			name = AppUtils.getStringRes(R.string.cad_entity_type_xline);
			break;	
		case ENTITY_TYPE_CAD_RAY:
			name = AppUtils.getStringRes(R.string.cad_entity_type_ray);
			break;
		case ENTITY_TYPE_CAD_BSPLINE:
		case ENTITY_TYPE_B_SPLINE:
			name = AppUtils.getStringRes(R.string.cad_entity_type_b_spline);
			break;
		case ENTITY_TYPE_CAD_SPLINE:
		case ENTITY_TYPE_SPLINE:
			name = AppUtils.getStringRes(R.string.cad_entity_type_spline);
			break;
		// Block definitions and inserts share the block name.
		case ENTITY_TYPE_CAD_BLOCK:
		case ENTITY_TYPE_CAD_INSERT:
			name = AppUtils.getStringRes(R.string.cad_entity_type_block);
			break;
		case ENTITY_TYPE_CAD_PROXY:
			name = AppUtils.getStringRes(R.string.cad_entity_type_Proxy);
			break;
		default:
			break;
		}
		return name;
	}
}
