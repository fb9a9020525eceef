/*
 * One menu item with an id, a title and a url, plus int flags for whether it is shown and whether
 * url is a web page.
 */
package com.ralterix.villagepost.entity;

public class Menu {

    public String id;
    public String title;
    public String url;
    /**
     *  是否展示 1 展示 0 不展示
     */
    public int show;
    /**
     * 是否是h5链接 1 是 0 不是
     */
    public int isweb;
}
