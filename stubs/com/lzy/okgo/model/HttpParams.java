// Stand-in for OkGo's request params (com.lzy.okgo.model.HttpParams): ordered form fields and files.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    /** Key to its values (String or File), in the order they were put. */
    public final LinkedHashMap<String, List<Object>> values = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    /** Replaces the key's value, or adds another value when isReplace[0] is false. */
    public void put(String key, String value, boolean... isReplace) {
        add(key, value, isReplace.length == 0 || isReplace[0]);
    }

    public void put(String key, int value, boolean... isReplace) {
        add(key, String.valueOf(value), isReplace.length == 0 || isReplace[0]);
    }

    public void put(String key, File file) {
        add(key, file, true);
    }

    /** Adds every value of the other params after these. */
    public void putAll(HttpParams other) {
        for (Map.Entry<String, List<Object>> entry : other.values.entrySet()) {
            for (Object value : entry.getValue()) {
                add(entry.getKey(), value, false);
            }
        }
    }

    private void add(String key, Object value, boolean replace) {
        if (value == null) {
            return; // a null value is left out of the request
        }
        List<Object> list = values.get(key);
        if (list == null) {
            list = new ArrayList<>();
            values.put(key, list);
        } else if (replace) {
            list.clear();
        }
        list.add(value);
    }
}
