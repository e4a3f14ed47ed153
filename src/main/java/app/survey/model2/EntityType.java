/*
 * Names three geometry kinds, point, polyline and polygon, numbered 0 to 2. For each it supplies a
 * menu icon as a bitmap or as a resource id, a localized name, and a new drawing style object of
 * the matching class. fromValue turns unknown numbers into the point kind.
 */
package app.survey.model2;

import android.graphics.Bitmap;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.gis.style.DrawStyle;
import com.melvilor.gis.style.PointStyle;
import com.melvilor.gis.style.PolygonStyle;
import com.melvilor.gis.style.PolylineStyle;

public enum EntityType {
    /**
     * Starting at 0 makes numbers equal positions: POLYLINE is 1 and POLYGON is 2.
     */
    ENTITY_TYPE_POINT(0),
    ENTITY_TYPE_POLYLINE,
    ENTITY_TYPE_POLYGON;

    private final int value;

    private EntityType(int value) {
        this.value = value;
        OrdinalCounter.counter = value + 1;
    }
    private EntityType() {
        this.value = OrdinalCounter.counter++;
    }
    private static class OrdinalCounter {
        private static int counter;
    }
    public static EntityType fromValue(int value) {
        EntityType[] values = EntityType.class.getEnumConstants();
        // Numbers 0 to 2 return here directly. Others, such as 5, scan without a match and become
        // POINT.
        if (value < values.length && value >= 0 && values[value].value == value) {
            return values[value];
        }

        for (EntityType item : values) {
            if (item.value == value)
                return item;
        }

        return EntityType.ENTITY_TYPE_POINT;
    }

    public Bitmap getIcon() {
        switch (this) {
            case ENTITY_TYPE_POINT:
                return AppUtils.getBitmapRes(R.drawable.icon_menu_cad_point);
            case ENTITY_TYPE_POLYLINE:
                return AppUtils.getBitmapRes(R.drawable.icon_menu_cad_polyline);
            case ENTITY_TYPE_POLYGON:
                return AppUtils.getBitmapRes(R.drawable.icon_menu_cad_polygon);
        }

        return AppUtils.getBitmapRes(R.drawable.icon_menu_cad_point);
    }

    public int getIconResId() {
        switch (this) {
            // POINT has no case and is served by the return below.
            case ENTITY_TYPE_POLYLINE:
                return R.drawable.icon_menu_cad_polyline;
            case ENTITY_TYPE_POLYGON:
                return R.drawable.icon_menu_cad_polygon;
        }

        return R.drawable.icon_menu_cad_point;
    }

    public String getDisplayName() {
        switch (this) {
            case ENTITY_TYPE_POINT:
                return AppUtils.getStringRes(R.string.cad_entity_type_point);
            case ENTITY_TYPE_POLYLINE:
                return AppUtils.getStringRes(R.string.cad_entity_type_polyline);
            case ENTITY_TYPE_POLYGON:
                return AppUtils.getStringRes(R.string.cad_entity_type_polygon);
        }

        return "unknown";
    }

    /**
     * Returns a new style object on each call. POINT, having no case, gets PointStyle from the
     * final return.
     */
    public DrawStyle createStyle() {
        switch (this) {
            case ENTITY_TYPE_POLYLINE:
                return new PolylineStyle();
            case ENTITY_TYPE_POLYGON:
                return new PolygonStyle();
        }

        return new PointStyle();
    }

    public int getValue() {
        return value;
    }
}
