/*
 * Holds a summary record for a shop item as plain text fields plus one untyped storeid, using
 * simple getters and setters with no checks or conversions. Every field stays null until its
 * setter is called.
 */
package com.zalrara.app.entity;

public class ShopInfoBean {

    private String classid;
    private String classname;
    private String freeps;
    private String id;
    private String intro;
    /**
     * Stored as a String here, while ContentBean in ShopDetailBean keeps isfava as an int. Moving
     * a value between the two needs an explicit conversion.
     */
    private String isfava;
    private String newstime;
    private String pmaxnum;
    /**
     * price and tprice are text. Compare them only after parsing, since as Strings "10" sorts
     * before "9".
     */
    private String price;
    private String smalltext;
    /**
     * Typed Object, so any value can be set. Readers must check its runtime type before casting
     * what getStoreid returns.
     */
    private Object storeid;
    private String tbname;
    private String title;
    private String titlepic;
    private String titleurl;
    private String tprice;

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getFreeps() {
        return freeps;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getIsfava() {
        return isfava;
    }

    public String getNewstime() {
        return newstime;
    }

    public String getPmaxnum() {
        return pmaxnum;
    }

    public String getPrice() {
        return price;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public Object getStoreid() {
        return storeid;
    }

    public String getTbname() {
        return tbname;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public String getTprice() {
        return tprice;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setFreeps(String freeps) {
        this.freeps = freeps;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsfava(String isfava) {
        this.isfava = isfava;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    public void setPmaxnum(String pmaxnum) {
        this.pmaxnum = pmaxnum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public void setStoreid(Object storeid) {
        this.storeid = storeid;
    }

    public void setTbname(String tbname) {
        this.tbname = tbname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }
}
