/*
 * A tree node with a title, an id, a selection flag, its cities and a list of child Catalogs of
 * the same type.
 */
package com.ralterix.villagepost.entity;

import java.util.List;

public class Catalogs {

    public String title;
    public String catalogid;
    public boolean isSelect;
    public List<City> citys;
    public List<Catalogs> catalogs;
}
