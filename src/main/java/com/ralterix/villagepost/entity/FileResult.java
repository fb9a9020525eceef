/*
 * Carries a single url string and no other data.
 */
package com.ralterix.villagepost.entity;

public class FileResult {

    public String url;
}
