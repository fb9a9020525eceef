/*
 * One message entry with ids, a title, a creation time, an icon, a tag, content and a list of
 * strings in signlist.
 */
package com.ralterix.villagepost.entity;

import java.util.List;

public class Note {

    public String msgid;
    public String title;
    public String createtime;
    public String ico;
    public String tag;
    public String content;
    public String smsid;
    public List<String> signlist;

}
