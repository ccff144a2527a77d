// Stand-in for the share SDK's web-page share content: title, summary, page URL.
package com.tsy.sdk.social.share_media;

public class ShareWebMedia {

    private String title;
    private String summary;
    private String url;

    public String getWebPageUrl() {
        return url;
    }

    public void setWebPageUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String summary) {
        this.summary = summary;
    }
}
