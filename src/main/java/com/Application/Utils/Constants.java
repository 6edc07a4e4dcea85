/*
 * Shared static values: a request parameter list, a mutable quantity starting at "1", and default
 * latitude and longitude strings.
 */
package com.Application.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class Constants {
    public  static ArrayList<NameValuePair> params;

    public static String  Quantity = "1";
    public static final String DEFAULT_LATITUDE = "30.733315";
    public static final String DEFAULT_LONGITUDE = "76.779418";

}
