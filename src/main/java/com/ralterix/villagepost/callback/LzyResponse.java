/*
 * JSON envelope of server replies; DialogCallback accepts code 0 and uses msg as the error text.
 */
package com.ralterix.villagepost.callback;

public class LzyResponse<T> {

    public int code;
    public String msg;
    public T data;
}
