/*
 * Plain data for a top-level category: its id, name and icon.
 */
package com.ralterix.villagepost.entity;

/**
 * 一级分类
 */
public class Classify {

    public int id;
    public String name;
    public String icon;
}
