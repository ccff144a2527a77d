// Stand-in for the share SDK's web-page share content (com.tsy.sdk.social.c.g): title, summary, page URL.
package com.tsy.sdk.social.c;

public class g {

    private String title;
    private String summary;
    private String url;

    /** The page URL. */
    public String a() {
        return url;
    }

    public void a(String url) {
        this.url = url;
    }

    public void b(String title) {
        this.title = title;
    }

    public void c(String summary) {
        this.summary = summary;
    }
}
