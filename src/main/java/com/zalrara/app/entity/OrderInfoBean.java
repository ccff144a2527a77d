/*
 * Holds one order as a mutable tree: top-level order fields, one UserinfoBean and a list of
 * ProductBean lines. Getters return the stored references and setters keep what they are given
 * with no checks, so nested objects and the product list stay shared with the caller. Amounts are
 * kept as Strings while counts, ids and a few flags are ints, so readers must parse the money
 * fields and treat 0 in an int field as possibly unset. Several field names repeat in
 * OrderListBean.DataBean, but the two classes share no supertype, so neither can stand in for the
 * other.
 */
package com.zalrara.app.entity;

import java.util.List;

public class OrderInfoBean {

    /**
     * The money-named fields here (alltotal, mytotal, pretotal, pstotal, topay) are Strings, and
     * no code sums the product lines into them, so they can disagree with the ProductBean totals.
     */
    private String alltotal;
    private String ch;
    private String ddid;
    private String ddno;
    private String ddtime;
    private String ha;
    /**
     * An int, so an absent value and an explicit 0 both read as 0.
     */
    private int havepf;
    private String kdname;
    private String kdno;
    private String mytotal;
    private String ou;
    /**
     * Plain int; this class enforces no unit or range on it.
     */
    private int outpaytime;
    private String payfsname;
    private String pretotal;
    private String psname;
    private String pstotal;
    private String shopid;
    private String shopname;
    private String topay;
    /**
     * Null until setUserinfo is called, so address or phone lookups must guard against it.
     */
    private UserinfoBean userinfo;
    /**
     * Kept by reference; it may be null or empty, and code that iterates it must handle both.
     */
    private List<ProductBean> product;


    public String getAlltotal() {
        return alltotal;
    }

    public String getCh() {
        return ch;
    }

    public String getDdid() {
        return ddid;
    }

    public String getDdno() {
        return ddno;
    }

    public String getDdtime() {
        return ddtime;
    }

    public String getHa() {
        return ha;
    }

    public int getHavepf() {
        return havepf;
    }

    public String getKdname() {
        return kdname;
    }

    public String getKdno() {
        return kdno;
    }

    public String getMytotal() {
        return mytotal;
    }

    public String getOu() {
        return ou;
    }

    public int getOutpaytime() {
        return outpaytime;
    }

    public String getPayfsname() {
        return payfsname;
    }

    public String getPretotal() {
        return pretotal;
    }

    public String getPsname() {
        return psname;
    }

    public String getPstotal() {
        return pstotal;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getTopay() {
        return topay;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setAlltotal(String alltotal) {
        this.alltotal = alltotal;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setDdid(String ddid) {
        this.ddid = ddid;
    }

    public void setDdno(String ddno) {
        this.ddno = ddno;
    }

    public void setDdtime(String ddtime) {
        this.ddtime = ddtime;
    }

    public void setHa(String ha) {
        this.ha = ha;
    }

    public void setHavepf(int havepf) {
        this.havepf = havepf;
    }

    public void setKdname(String kdname) {
        this.kdname = kdname;
    }

    public void setKdno(String kdno) {
        this.kdno = kdno;
    }

    public void setMytotal(String mytotal) {
        this.mytotal = mytotal;
    }

    public void setOu(String ou) {
        this.ou = ou;
    }

    public void setOutpaytime(int outpaytime) {
        this.outpaytime = outpaytime;
    }

    public void setPayfsname(String payfsname) {
        this.payfsname = payfsname;
    }

    public void setPretotal(String pretotal) {
        this.pretotal = pretotal;
    }

    public void setPsname(String psname) {
        this.psname = psname;
    }

    public void setPstotal(String pstotal) {
        this.pstotal = pstotal;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setTopay(String topay) {
        this.topay = topay;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Returns the live list, so adding or removing lines through it changes this order.
     */
    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    /**
     * Static nested, so it is created independently of an OrderInfoBean; all five fields are
     * nullable Strings with no format checks.
     */
    public static class UserinfoBean {

        private String address;
        private String phone;
        private String remark;
        private String retext;
        private String truename;

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public String getRetext() {
            return retext;
        }

        public String getTruename() {
            return truename;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRetext(String retext) {
            this.retext = retext;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }
    }

    /**
     * One order line. buynum, classid and id are ints defaulting to 0, while price and thistotal
     * are Strings; nothing here multiplies buynum by price, so thistotal holds whatever was
     * stored.
     */
    public static class ProductBean {

        private int buynum;
        private int classid;
        private int id;
        private String price;
        private String thistotal;
        private String title;

        public int getBuynum() {
            return buynum;
        }

        public int getClassid() {
            return classid;
        }

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getThistotal() {
            return thistotal;
        }

        public String getTitle() {
            return title;
        }

        /**
         * No lower bound: zero or negative quantities are stored unchanged.
         */
        public void setBuynum(int buynum) {
            this.buynum = buynum;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setThistotal(String thistotal) {
            this.thistotal = thistotal;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
