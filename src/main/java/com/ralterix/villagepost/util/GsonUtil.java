/*
 * Parses and writes JSON with a new Gson for each call, logging syntax errors instead of throwing
 * them.
 */
package com.ralterix.villagepost.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    private static final String TAG = "GsonUtil";

    /**
     * Returns null for malformed JSON, because bean keeps its initial value after the caught
     * exception.
     */
    public static <T> T parse(String json, Class<T> type){
        T bean = null;
        try {
            bean = new Gson().fromJson(json,type);
        }catch (JsonSyntaxException e){
            Log.e(TAG,e.getMessage());
        }
        return bean;
    }

    /**
     * After a syntax error the empty list created here is returned; type must describe a list
     * type, because the result is used as a List<T>.
     */
    public static <T> List<T> parseList(String json, Type type){
        List<T> beanList = new ArrayList<>();
        try {
            beanList = new Gson().fromJson(json,type);
        }catch (JsonSyntaxException e){
            Log.e(TAG,e.getMessage());
        }
        return beanList;
    }

    public static String toJson(Object object){
        return new Gson().toJson(object);
    }
}
