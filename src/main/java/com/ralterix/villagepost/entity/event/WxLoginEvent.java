/*
 * Holds a single public, mutable code string for whoever creates or reads the object.
 */
package com.ralterix.villagepost.entity.event;

public class WxLoginEvent {
    public String code;
}
