/*
 * Name constants for stored color settings, plus COLOR_SP_DEFAULT, the hex color string #FFFFFF
 * (opaque white).
 */
package com.daltetix.jcy;

public class SharedPreferencesConst {
    public static final String COLOR_THEME_STATUS = "COLOR_THEME_STATUS";
    public static final String COLOR_STATUS = "COLOR_STATUS";
    public static final String COLOR_NAVIGATOR = "COLOR_NAVIGATOR";
    public static final String COLOR_SP = "COLOR_SP";
    public static final String COLOR_SP_DEFAULT = "#FFFFFF";

}
