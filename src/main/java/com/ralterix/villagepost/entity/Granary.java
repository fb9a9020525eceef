/*
 * Holds a category, a date and content, all stored as plain strings.
 */
package com.ralterix.villagepost.entity;

public class Granary {

    /**
     * 类型 1 2
     */
    public String category;
    /**
     * 时间
     */
    public String date;
    /**
     * 内容
     */
    public String content;
}
