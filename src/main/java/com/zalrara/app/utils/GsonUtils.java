/*
 * Wraps one shared Gson instance; Gson keeps no per-call state, so the static instance serves
 * every caller.
 */
package com.zalrara.app.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 按类解析
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 按泛型类型解析，如 ResultDataBean&lt;LoginBean&gt;
     */
    public static <T> T fromJson(String json, Type type) {
        // Needed for generic types, because a Class object loses its type arguments; pass the
        // getType() of a TypeToken.
        return gson.fromJson(json, type);
    }
}
