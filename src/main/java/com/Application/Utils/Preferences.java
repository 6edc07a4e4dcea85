/*
 * String keys for shared preferences. SUB_AREA matches the "sub_area" key that
 * SelectSubcityActivity writes when a row is tapped.
 */
package com.Application.Utils;

public class Preferences {
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String TENDEAL_PREFERNCES = "is_varified";
    public static final String IS_VARIFIED = "is_varified";
    public static final String SUB_AREA = "sub_area";
}
