/*
 * Groups a tag, a system message string and a list of Note entries together.
 */
package com.ralterix.villagepost.entity;

import java.util.List;

public class Home {
    public String tag;
    public String sysmsg;
    public List<Note> messagelist;
}
