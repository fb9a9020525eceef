/*
 * A catalog title and id with a selection flag; citys here is a single string, not a list.
 */
package com.ralterix.villagepost.entity;

public class Subscription {

    public String title;
    public String catalogid;
    public String citys;
    public boolean isSelect;
}
