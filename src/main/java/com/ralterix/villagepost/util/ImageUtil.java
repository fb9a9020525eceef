/*
 * Tells whether a string starts with the lowercase http: or https: scheme.
 */
package com.ralterix.villagepost.util;

public class ImageUtil {

    public static boolean isHttpUrl(String url){
        return url.startsWith("http:") || url.startsWith("https:");
    }
}
