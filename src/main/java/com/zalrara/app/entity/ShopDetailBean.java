/*
 * Holds a product detail record as plain mutable state: an outer bean with a filename, an untyped
 * otherLink and one ContentBean, which in turn carries many text fields, a few untyped ones and
 * lists of ProductInfoBean, MorepicBean and AllphotoBean entries. Every member is a bare getter or
 * setter. Nothing here parses, validates, copies or derives a value. Each reference field stays
 * null and each int field stays 0 until its setter runs. Calls may come in any order, and a later
 * set simply replaces the earlier value.
 */
package com.zalrara.app.entity;

import java.util.List;

/**
 * Outer wrapper. Callers reach the product fields through getContent(), so that call returns null
 * until setContent has been called.
 */
public class ShopDetailBean {

    /**
     * Holds the nested record. Both accessors pass the same reference through, so edits made
     * through the ContentBean that getContent returns show up in this bean as well.
     */
    private ContentBean content;
    /**
     * Kept apart from ContentBean's own filename field. Setting one of them leaves the other
     * unchanged.
     */
    private String filename;
    /**
     * Typed Object, so any value type can be stored here. A caller must check the runtime type
     * before casting what getOtherLink returns.
     */
    private Object otherLink;

    public ContentBean getContent() {
        return content;
    }

    public String getFilename() {
        return filename;
    }

    public Object getOtherLink() {
        return otherLink;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOtherLink(Object otherLink) {
        this.otherLink = otherLink;
    }

    /**
     * Static nested class, so it can be created without an enclosing ShopDetailBean. It has no
     * constructor of its own and no logic beyond field access.
     */
    public static class ContentBean {

        /**
         * Each String field keeps exactly the text it was given. Numeric-looking values stay text,
         * and an empty string is kept as empty rather than turned into null.
         */
        private String id;
        private String classid;
        private String ttid;
        private String firsttitle;
        private String keyid;
        private String classname;
        private String title;
        private String titlefont;
        private String ispic;
        private String titlepic;
        private String psid;
        private String username;
        private String keyboard;
        private String newstempid;
        private String dokey;
        private String newspath;
        /**
         * Separate from the outer ShopDetailBean.filename. The two are never synchronised.
         */
        private String filename;
        private String plnum;
        private String totaldown;
        private String lastdotime;
        private String userid;
        private String truetime;
        private String isgood;
        private String istop;
        private String ismember;
        private String isurl;
        private String titleurl;
        private String stb;
        private String tbname;
        private String mid;
        private String infotags;
        private String onclick;
        private String isqf;
        private String havehtml;
        private String groupid;
        private String userfen;
        private String fulltime;
        private String newstime;
        private String newstext;
        private String fstb;
        private String pushMsgToUser;
        private String pushTo;
        private String smalltext;
        private String hotSale;
        private String intro;
        private String material;
        private String weight;
        private String sku;
        private String pbrand;
        private String picsay;
        private String effect;
        private String dose;
        private String closepl;
        /**
         * The name starts with a capital letter, unlike the other fields, and its setter assigns
         * it without this. because the parameter name differs in case. A mapper that reads fields
         * directly sees the name Approval, while one that goes through getApproval/setApproval
         * sees the property approval.
         */
        private String Approval;
        /**
         * Same capitalisation as Approval: field-based access sees Standard, while accessor-based
         * access sees standard. It is distinct from the lower-case standards field below, and
         * setting one does not touch the other.
         */
        private String Standard;
        private String productno;
        private String productpic;
        private String enterprise;
        private String notice;
        /**
         * Typed Object, as are havefava, flashurl and downpath below. Whatever was set comes back
         * unchanged, so readers must test instanceof before casting.
         */
        private Object notimg;
        private String standards;
        /**
         * An int, unlike the String isfava in ShopInfoBean. It reads 0 until setIsfava is called,
         * so "never set" and "set to 0" cannot be told apart.
         */
        private int isfava;
        private Object havefava;
        private String restb;
        private String isdigg;
        private String buyfen;
        private String haveaddfen;
        private String proper;
        private String msendtime;
        private String msstarttime;
        /**
         * msprice, like price and tprice, is stored as text. Comparing these values as Strings is
         * lexical, so "10".compareTo("9") is negative; parse them to numbers before doing any
         * arithmetic or ordering.
         */
        private String msprice;
        private Object flashurl;
        /**
         * pmaxnum, psalenum and pmaxbuynum are text too. Joining two of them with + gives
         * concatenation: "5" + "3" is "53", not 8.
         */
        private String pmaxnum;
        private String psalenum;
        private String pmaxbuynum;
        private Object downpath;
        private String onlinepath;
        private String picurl;
        private String storage;
        private String type;
        private String wburl;
        private String unit;
        /**
         * Stored on its own and not computed from morepic. Setting morepic leaves this at its
         * previous value, 0 by default, so it can disagree with morepic.size().
         */
        private int morepicTotle;
        private String price;
        private String tprice;
        /**
         * The list is held by reference and is null until set. An empty list and a null field are
         * different states, so code that reads it should handle both.
         */
        private List<ProductInfoBean> productInfo;
        private List<MorepicBean> morepic;
        /**
         * The wildcard element type means callers can read elements only as Object. Through the
         * List<?> returned by getUserinfo, nothing except null can be added.
         */
        private List<?> userinfo;
        private List<AllphotoBean> allphoto;

        /**
         * Returns the stored list itself, so changes made to it change this bean's state.
         */
        public List<AllphotoBean> getAllphoto() {
            return allphoto;
        }

        /**
         * Reads the capitalised Approval field. For accessor-based mapping, this getter defines
         * the property name approval.
         */
        public String getApproval() {
            return Approval;
        }

        public String getBuyfen() {
            return buyfen;
        }

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }

        public String getClosepl() {
            return closepl;
        }

        public String getDokey() {
            return dokey;
        }

        public String getDose() {
            return dose;
        }

        public Object getDownpath() {
            return downpath;
        }

        public String getEffect() {
            return effect;
        }

        public String getEnterprise() {
            return enterprise;
        }

        public String getFilename() {
            return filename;
        }

        public String getFirsttitle() {
            return firsttitle;
        }

        public Object getFlashurl() {
            return flashurl;
        }

        public String getFstb() {
            return fstb;
        }

        public String getFulltime() {
            return fulltime;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getHaveaddfen() {
            return haveaddfen;
        }

        public Object getHavefava() {
            return havefava;
        }

        public String getHavehtml() {
            return havehtml;
        }

        public String getHotSale() {
            return hotSale;
        }

        public String getId() {
            return id;
        }

        public String getInfotags() {
            return infotags;
        }

        public String getIntro() {
            return intro;
        }

        public String getIsdigg() {
            return isdigg;
        }

        /**
         * Returns 0 when setIsfava was never called, because that is the default for an int field.
         */
        public int getIsfava() {
            return isfava;
        }

        public String getIsgood() {
            return isgood;
        }

        public String getIsmember() {
            return ismember;
        }

        public String getIspic() {
            return ispic;
        }

        public String getIsqf() {
            return isqf;
        }

        public String getIstop() {
            return istop;
        }

        public String getIsurl() {
            return isurl;
        }

        public String getKeyboard() {
            return keyboard;
        }

        public String getKeyid() {
            return keyid;
        }

        public String getLastdotime() {
            return lastdotime;
        }

        public String getMaterial() {
            return material;
        }

        public String getMid() {
            return mid;
        }

        /**
         * Returns the live list. Adding to it or removing from it does not update morepicTotle.
         */
        public List<MorepicBean> getMorepic() {
            return morepic;
        }

        /**
         * Reports only the last value passed to setMorepicTotle. Nothing in this class checks it
         * against the morepic list.
         */
        public int getMorepicTotle() {
            return morepicTotle;
        }

        public String getMsendtime() {
            return msendtime;
        }

        public String getMsprice() {
            return msprice;
        }

        public String getMsstarttime() {
            return msstarttime;
        }

        public String getNewspath() {
            return newspath;
        }

        public String getNewstempid() {
            return newstempid;
        }

        public String getNewstext() {
            return newstext;
        }

        public String getNewstime() {
            return newstime;
        }

        public String getNotice() {
            return notice;
        }

        public Object getNotimg() {
            return notimg;
        }

        public String getOnclick() {
            return onclick;
        }

        public String getOnlinepath() {
            return onlinepath;
        }

        public String getPbrand() {
            return pbrand;
        }

        public String getPicsay() {
            return picsay;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getPlnum() {
            return plnum;
        }

        public String getPmaxbuynum() {
            return pmaxbuynum;
        }

        public String getPmaxnum() {
            return pmaxnum;
        }

        public String getPrice() {
            return price;
        }

        public List<ProductInfoBean> getProductInfo() {
            return productInfo;
        }

        public String getProductno() {
            return productno;
        }

        public String getProductpic() {
            return productpic;
        }

        public String getProper() {
            return proper;
        }

        public String getPsalenum() {
            return psalenum;
        }

        public String getPsid() {
            return psid;
        }

        public String getPushMsgToUser() {
            return pushMsgToUser;
        }

        public String getPushTo() {
            return pushTo;
        }

        public String getRestb() {
            return restb;
        }

        public String getSku() {
            return sku;
        }

        public String getSmalltext() {
            return smalltext;
        }

        public String getStandard() {
            return Standard;
        }

        public String getStandards() {
            return standards;
        }

        public String getStb() {
            return stb;
        }

        public String getStorage() {
            return storage;
        }

        public String getTbname() {
            return tbname;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlefont() {
            return titlefont;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public String getTitleurl() {
            return titleurl;
        }

        public String getTotaldown() {
            return totaldown;
        }

        public String getTprice() {
            return tprice;
        }

        public String getTruetime() {
            return truetime;
        }

        public String getTtid() {
            return ttid;
        }

        public String getType() {
            return type;
        }

        public String getUnit() {
            return unit;
        }

        public String getUserfen() {
            return userfen;
        }

        public String getUserid() {
            return userid;
        }

        /**
         * Elements come back as unknown types and need instanceof checks before use.
         */
        public List<?> getUserinfo() {
            return userinfo;
        }

        public String getUsername() {
            return username;
        }

        public String getWburl() {
            return wburl;
        }

        public String getWeight() {
            return weight;
        }

        /**
         * Stores the caller's list reference, so later changes the caller makes to that list are
         * visible here.
         */
        public void setAllphoto(List<AllphotoBean> allphoto) {
            this.allphoto = allphoto;
        }

        /**
         * No this. is needed, because the parameter approval and the field Approval differ in
         * case.
         */
        public void setApproval(String approval) {
            Approval = approval;
        }

        public void setBuyfen(String buyfen) {
            this.buyfen = buyfen;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public void setClosepl(String closepl) {
            this.closepl = closepl;
        }

        public void setDokey(String dokey) {
            this.dokey = dokey;
        }

        public void setDose(String dose) {
            this.dose = dose;
        }

        public void setDownpath(Object downpath) {
            this.downpath = downpath;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public void setEnterprise(String enterprise) {
            this.enterprise = enterprise;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setFirsttitle(String firsttitle) {
            this.firsttitle = firsttitle;
        }

        public void setFlashurl(Object flashurl) {
            this.flashurl = flashurl;
        }

        public void setFstb(String fstb) {
            this.fstb = fstb;
        }

        public void setFulltime(String fulltime) {
            this.fulltime = fulltime;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void setHaveaddfen(String haveaddfen) {
            this.haveaddfen = haveaddfen;
        }

        public void setHavefava(Object havefava) {
            this.havefava = havefava;
        }

        public void setHavehtml(String havehtml) {
            this.havehtml = havehtml;
        }

        public void setHotSale(String hotSale) {
            this.hotSale = hotSale;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfotags(String infotags) {
            this.infotags = infotags;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIsdigg(String isdigg) {
            this.isdigg = isdigg;
        }

        /**
         * Accepts any int, including negative values. There is no range check.
         */
        public void setIsfava(int isfava) {
            this.isfava = isfava;
        }

        public void setIsgood(String isgood) {
            this.isgood = isgood;
        }

        public void setIsmember(String ismember) {
            this.ismember = ismember;
        }

        public void setIspic(String ispic) {
            this.ispic = ispic;
        }

        public void setIsqf(String isqf) {
            this.isqf = isqf;
        }

        public void setIstop(String istop) {
            this.istop = istop;
        }

        public void setIsurl(String isurl) {
            this.isurl = isurl;
        }

        public void setKeyboard(String keyboard) {
            this.keyboard = keyboard;
        }

        public void setKeyid(String keyid) {
            this.keyid = keyid;
        }

        public void setLastdotime(String lastdotime) {
            this.lastdotime = lastdotime;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        /**
         * Replaces the list reference but leaves morepicTotle unchanged. A caller who wants the
         * two to agree has to call setMorepicTotle as well.
         */
        public void setMorepic(List<MorepicBean> morepic) {
            this.morepic = morepic;
        }

        /**
         * Takes the value as given, with no check against the size of morepic. For example, with
         * three MorepicBean entries and setMorepicTotle(5), getMorepicTotle returns 5.
         */
        public void setMorepicTotle(int morepicTotle) {
            this.morepicTotle = morepicTotle;
        }

        public void setMsendtime(String msendtime) {
            this.msendtime = msendtime;
        }

        public void setMsprice(String msprice) {
            this.msprice = msprice;
        }

        public void setMsstarttime(String msstarttime) {
            this.msstarttime = msstarttime;
        }

        public void setNewspath(String newspath) {
            this.newspath = newspath;
        }

        public void setNewstempid(String newstempid) {
            this.newstempid = newstempid;
        }

        public void setNewstext(String newstext) {
            this.newstext = newstext;
        }

        public void setNewstime(String newstime) {
            this.newstime = newstime;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setNotimg(Object notimg) {
            this.notimg = notimg;
        }

        public void setOnclick(String onclick) {
            this.onclick = onclick;
        }

        public void setOnlinepath(String onlinepath) {
            this.onlinepath = onlinepath;
        }

        public void setPbrand(String pbrand) {
            this.pbrand = pbrand;
        }

        public void setPicsay(String picsay) {
            this.picsay = picsay;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public void setPlnum(String plnum) {
            this.plnum = plnum;
        }

        public void setPmaxbuynum(String pmaxbuynum) {
            this.pmaxbuynum = pmaxbuynum;
        }

        public void setPmaxnum(String pmaxnum) {
            this.pmaxnum = pmaxnum;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Keeps the passed reference. Passing null clears the list, and a later getProductInfo
         * then returns null.
         */
        public void setProductInfo(List<ProductInfoBean> productInfo) {
            this.productInfo = productInfo;
        }

        public void setProductno(String productno) {
            this.productno = productno;
        }

        public void setProductpic(String productpic) {
            this.productpic = productpic;
        }

        public void setProper(String proper) {
            this.proper = proper;
        }

        public void setPsalenum(String psalenum) {
            this.psalenum = psalenum;
        }

        public void setPsid(String psid) {
            this.psid = psid;
        }

        public void setPushMsgToUser(String pushMsgToUser) {
            this.pushMsgToUser = pushMsgToUser;
        }

        public void setPushTo(String pushTo) {
            this.pushTo = pushTo;
        }

        public void setRestb(String restb) {
            this.restb = restb;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setSmalltext(String smalltext) {
            this.smalltext = smalltext;
        }

        /**
         * Assigns the capitalised Standard field, not the lower-case standards.
         */
        public void setStandard(String standard) {
            Standard = standard;
        }

        public void setStandards(String standards) {
            this.standards = standards;
        }

        public void setStb(String stb) {
            this.stb = stb;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }

        public void setTbname(String tbname) {
            this.tbname = tbname;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitlefont(String titlefont) {
            this.titlefont = titlefont;
        }

        public void setTitlepic(String titlepic) {
            this.titlepic = titlepic;
        }

        public void setTitleurl(String titleurl) {
            this.titleurl = titleurl;
        }

        public void setTotaldown(String totaldown) {
            this.totaldown = totaldown;
        }

        public void setTprice(String tprice) {
            this.tprice = tprice;
        }

        public void setTruetime(String truetime) {
            this.truetime = truetime;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUserfen(String userfen) {
            this.userfen = userfen;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        /**
         * Accepts a list of any element type, because the parameter is declared List<?>.
         */
        public void setUserinfo(List<?> userinfo) {
            this.userinfo = userinfo;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setWburl(String wburl) {
            this.wburl = wburl;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        /**
         * A name/value pair of text. Both parts start as null, and a list of these can hold
         * duplicate names because nothing checks for them.
         */
        public static class ProductInfoBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * One entry of the morepic list, holding an image url, a smallpic, an untyped size, a
         * title and a caption. All start as null until set.
         */
        public static class MorepicBean {

            private String url;
            private String smallpic;
            /**
             * Typed Object, so the value may be text, a number or anything else that was set.
             * Check its type before use.
             */
            private Object size;
            private String title;
            private String caption;

            public String getCaption() {
                return caption;
            }

            public Object getSize() {
                return size;
            }

            public String getSmallpic() {
                return smallpic;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public void setSize(Object size) {
                this.size = size;
            }

            public void setSmallpic(String smallpic) {
                this.smallpic = smallpic;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One entry of the allphoto list, holding only a url and a caption. It does not share
         * fields with MorepicBean.
         */
        public static class AllphotoBean {

            private String url;
            private String caption;

            public String getCaption() {
                return caption;
            }

            public String getUrl() {
                return url;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
