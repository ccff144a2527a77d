/*
 * Immutable pair of a headline's title and text, set once in the constructor and only read
 * afterwards through the two getters.
 */
package com.example.views.entity;

/**
 * 头条：标题（可为空）和内容
 */
public class HeadlineBean {

    private String title;
    private String content;

    public HeadlineBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
