/*
 * A per-city entry with a price, start and end date strings, its Goods records and int flags for
 * push, expiry and selection.
 */
package com.ralterix.villagepost.entity;

import java.util.List;

public class City{
    public String city;
    public String cityid;
    public String price;
    public List<Goods> records;
    public String startdate;
    public String enddate;
    public int ispush;
    public int isexpire;
    public int selected;
}
