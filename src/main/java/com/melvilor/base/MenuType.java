/*
 * Lists three menu layouts and maps each to a numeric code, a view type, a display string, an item
 * layout resource and a column count. Codes come from the constructors: MENU_TYPE_LIST fixes 0,
 * and the next two constants take 1 and 2 from the shared counter. fromCode turns a stored code
 * back into a constant.
 */
package com.melvilor.base;

import com.singular.survey.R;

public enum MenuType {
    MENU_TYPE_LIST(0),
    MENU_TYPE_GRID,
    MENU_TYPE_GRID_SIMPLE,
    ;
    private final int code;

    public int getCode() {
        return code;
    }

    MenuType() {
        this.code = OrdinalCounter.next++;
    }

    MenuType(int code) {
        this.code = code;
        OrdinalCounter.next = code + 1;
    }

    public int getViewType(){
        switch (this){
            case MENU_TYPE_LIST:
                return 2;

            default:
                return 5;
        }
    }

    /**
     * Tries the constant at index code first and then scans all constants. An unknown code such as
     * 7 yields MENU_TYPE_LIST, never null.
     */
    public static MenuType fromCode(int code) {
        MenuType[] types = MenuType.class.getEnumConstants();
        if(code < types.length && code >= 0 && types[code].getCode() == code){
            return types[code];
        }

        for (MenuType type : types) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return MENU_TYPE_LIST;
    }

    /** Columns of the main menu in landscape: the same as getViewType. */
    public int getLandscapeColumnCount(){
        return getViewType();
    }

    public String getDisplayName(){
        switch (this){
            case MENU_TYPE_LIST:
                return AppUtils.getStringRes(R.string.string_menu_type_list);
            case MENU_TYPE_GRID:
                return AppUtils.getStringRes(R.string.string_menu_type_grid);
            case MENU_TYPE_GRID_SIMPLE:
                return AppUtils.getStringRes(R.string.string_menu_type_simple);
            default:
                return "";
        }
    }

    public int getItemLayoutRes(){
        switch (this){
            case MENU_TYPE_LIST:
                return R.layout.layout_gridview_menu_list_item;

            default:
                return R.layout.layout_gridview_menu_grid_item;
        }
    }

    /**
     * Both grid layouts use 4 columns for the five app ids listed below and 3 columns for any
     * other app id.
     */
    public int getColumnCount(){
        switch (this){
            case MENU_TYPE_LIST:
                return 1;

            default:
                break;
        }

        switch (AppUtils.getAppId()){
            case APP_ID_SURVEY_TX_TMAP:
            case APP_ID_SURVEY_TX_INPAD:
            case APP_ID_SURVEY_TX_INSURVEY:
            case APP_ID_SURVEY_CLOUD_MAP:
            case APP_ID_SURVEY_JALREZA_HUASI:
                return 4;

            default:
                return 3;
        }
    }

    /**
     * Holds the next automatic code outside the enum, because an enum constructor may not read the
     * enum's own static fields. Each explicit code resets the counter to code + 1.
     */
    private static class OrdinalCounter {
        private static int next;
    }

}
