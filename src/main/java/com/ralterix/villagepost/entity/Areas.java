/*
 * Holds a catalog id, a buy time and a city id, all stored as strings.
 */
package com.ralterix.villagepost.entity;

public class Areas {

    public String catalogid;
    public String buytime;
    public String cityid;
}
