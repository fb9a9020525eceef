/*
 * Holds an int update value, a message string and an updateurl string for the package to fetch.
 */
package com.ralterix.villagepost.entity;

public class VersionBean {

    /**
     * update : 1
     * msg : 需要升级
     * updateurl : http://203.0.113.10:50001/phone/20180928/UPGRADE135930/villagepost.apk
     */

    public int update;
    public String msg;
    public String updateurl;
}
