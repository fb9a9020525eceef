/*
 * A paging wrapper holding the total, the page size, the current page and that page's records of
 * type T.
 */
package com.ralterix.villagepost.entity;

import java.util.List;

public class BaseEntity<T> {

    public int total;
    public int size;
    public int current;
    public List<T> records;
}
