// Stand-in for OkGo's static request makers (the app's com.lzy.okgo.a_2, the same entry class as OkGo).
package com.lzy.okgo;

import com.lzy.okgo.e.b;
import com.lzy.okgo.e.d;

public class a_2 {

    /** A GET request to the url. */
    public static b a(String url) {
        return new b(url);
    }

    /** A POST request to the url. */
    public static d b(String url) {
        return new d(url);
    }
}
