/*
 * Describes one banner image, either by the pic string set through the constructor or by an int
 * resource in picRes.
 */
package com.ralterix.villagepost.entity;

public class BannerEntity {

    public String pic;
    public int picRes;

    public BannerEntity(String imges) {
        pic = imges;
    }

    public BannerEntity() {
    }
}
