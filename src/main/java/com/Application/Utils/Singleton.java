/*
 * Process-wide holder for city names, a deal count string, an image array and the current city.
 * The shared instance exists only after initInstance or setInstance has run.
 */
package com.Application.Utils;

public class Singleton {

    private static Singleton instance;

    /**
     * Starts as an empty array, so getSelectedCityIndex returns 0 until setCity_name is called.
     */
    private String city_name[] = new String[]{};
    private String set_Deals_Count;
    private String mImageArray[];
    private String mCurrentcity="";

    private Singleton() {
    }

    public String[] getmImageArray() {
        return mImageArray;
    }

    public void setmImageArray(String[] mImageArray) {
        this.mImageArray = mImageArray;
    }

    public static void setInstance(Singleton instance) {
        Singleton.instance = instance;
    }

    public static void initInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
    }

    /**
     * Returns null until initInstance or setInstance has run. initInstance leaves an existing
     * instance in place.
     */
    public static Singleton getInstance() {
        return instance;
    }

    public void customSingletonMethod() {
    }

    public String[] getCity_name() {
        return city_name;
    }

    public void setCity_name(String[] city_name) {
        this.city_name = city_name;
    }

    public String getSet_Deals_Count() {
        return set_Deals_Count;
    }

    public void setSet_Deals_Count(String set_Deals_Count) {
        this.set_Deals_Count = set_Deals_Count;
    }

    public String getmCurrentcity() {
        return mCurrentcity;
    }

    public void setmCurrentcity(String mCurrentcity) {
        this.mCurrentcity = mCurrentcity;
    }

    /**
     * Returns the position of the first exact match, or 0 when nothing matches, which looks the
     * same as a match at position 0. For example, {"A","B"} searched for "C" gives 0.
     */
    public int getSelectedCityIndex(String cityName) {
        int index = 0;
        for (int i = 0; i < city_name.length; i++) {
            if (city_name[i].equals(cityName)) {
                index = i;
                break;
            }

        }
        return index;
    }


}
