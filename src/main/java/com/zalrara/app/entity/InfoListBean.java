package com.zalrara.app.entity;

/**
 * The info/list page has the same JSON as the search page, so InfoListBean.DataBean is
 * SearchBean.DataBean.
 */
public class InfoListBean extends SearchBean {
}
