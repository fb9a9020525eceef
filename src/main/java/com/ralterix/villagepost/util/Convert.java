/*
 * Wraps one shared Gson instance behind static helpers that turn JSON text or readers into objects
 * and objects back into JSON. It also has two formatJson helpers that reparse JSON into a tree and
 * print it through the chuck library's JsonConvertor. Every conversion goes through create(), so
 * all calls share the same Gson settings.
 */
package com.ralterix.villagepost.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * @ClassName: Convert
 * @Description: JSON转换
 */
public class Convert {

   /**
    * Reading GsonHolder.gson first loads the nested holder class, so the Gson is built on first
    * use, and JVM class initialisation makes that one-time setup thread-safe.
    */
   private static Gson create() {
       return GsonHolder.gson;
    }

    /**
     * json 转化为实体
     * @param json json串
     * @param classOfT 实体类
     * @param <T> 返回实体
     * @return
     * @throws JsonIOException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(String json, Class<T> classOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    /**
     * json转化实体
     * @param json json字符串
     * @param typeOfT 实体类
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT)
            throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }
    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }


    /* JSON格式化 */

    public static String formatJson(String jsonData) {
        // If parsing fails or any other exception is thrown, the input comes back unchanged, so
        // malformed text is shown as given rather than lost.
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(jsonData);
            return JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
            return jsonData;
        }
    }

    /**
     * Serialises the object with toJson first and then reformats that text; on any exception the
     * exception's message is returned instead of JSON.
     */
    public static String formatJson(Object object) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(toJson(object));
            return JsonConvertor.getInstance().toJson(jsonElement);
        } catch (Exception e) {
            return e.getMessage();
        }
    }


    private static class GsonHolder{
        private static Gson gson=new Gson();
    }

}
