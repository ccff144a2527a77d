/*
 * Holds one detail record as a two-level tree of mutable holders: an outer object with a file
 * name, an untyped link value and one ContentBean, which in turn carries the record's many text
 * fields plus a list of AllphotoBean caption/url pairs. No method does more than read or write its
 * own field, so there is no required call order and no state shared between instances. A fresh
 * instance has every reference null and the int fields at 0. Setters store exactly the reference
 * passed, so lists and nested objects stay shared with whoever supplied them.
 */
package com.zalrara.app.entity;

import java.util.List;

public class NewsDetailBean {

    /**
     * Null until setContent is called, so code that reads fields inside content needs a null check
     * first.
     */
    private ContentBean content;
    /**
     * Independent of ContentBean's own filename field; setting one never changes the other, so the
     * two may disagree.
     */
    private String filename;
    /**
     * Declared as Object, so any value type is accepted and readers must check with instanceof
     * before casting.
     */
    private Object otherLink;

    /**
     * Returns the live ContentBean, not a copy, so changes made through it are seen by every
     * holder of this object.
     */
    public ContentBean getContent() {
        return content;
    }

    /**
     * Reads only the outer field and never falls back to the filename inside content.
     */
    public String getFilename() {
        return filename;
    }

    public Object getOtherLink() {
        return otherLink;
    }

    /**
     * Accepts null, which simply clears the nested content.
     */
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
     * Static nested class, so it can be created without an outer NewsDetailBean and holds no
     * reference back to one.
     */
    public static class ContentBean {

        /**
         * Kept by reference; a caller that changes the list after setAllphoto also changes what
         * getAllphoto returns.
         */
        private List<AllphotoBean> allphoto;
        /**
         * Most fields here are Strings even where a name hints at a number or a flag, so any
         * numeric or yes/no reading has to parse the text and decide what null or an empty string
         * means.
         */
        private String befrom;
        private String classid;
        private String classname;
        private String closepl;
        private String diggtop;
        private String dokey;
        /**
         * Object-typed, like flashurl, havefava, morepic, notimg and picsay, so these accept
         * whatever value is stored and need a type check before use.
         */
        private Object downpath;
        private String filename;
        private String firsttitle;
        private Object flashurl;
        private String fstb;
        private String ftitle;
        private String fulltime;
        private String groupid;
        private String haveaddfen;
        private Object havefava;
        private String havehtml;
        /**
         * Unlike the int id in OrderInfoBean.ProductBean and OrderListBean.DataBean.GoodsBean,
         * this id and classid are Strings, so matching records across these types needs a
         * conversion.
         */
        private String id;
        private String infotags;
        private String isdigg;
        /**
         * One of only three int fields here, with morepicTotle and resendnum; an unset value reads
         * as 0, so 0 cannot be told apart from never set.
         */
        private int isfava;
        private String isgood;
        private String ismember;
        private String ispic;
        private String isqf;
        private String istop;
        private String isurl;
        private String keyboard;
        private String keyid;
        private String lastdotime;
        private String mid;
        /**
         * No code ties this to morepicTotle; each is set and read on its own, so a count and the
         * value it may describe can differ.
         */
        private Object morepic;
        private int morepicTotle;
        private String newspath;
        private String newstempid;
        private String newstext;
        private String newstime;
        private Object notimg;
        private String onclick;
        private String onlinepath;
        private Object picsay;
        private String picurl;
        private String plnum;
        private String price;
        private String pushTo;
        private int resendnum;
        private String restb;
        private String smalltext;
        private String stb;
        private String tbname;
        private String title;
        private String titlefont;
        private String titlepic;
        private String titleurl;
        private String totaldown;
        private String truetime;
        private String ttid;
        private String userfen;
        private String userid;
        /**
         * Wildcard list: the element type is unknown, so callers can read elements only as Object
         * and cannot add anything except null.
         */
        private List<?> userinfo;
        private String username;
        private String wburl;
        private String writer;

        /**
         * Returns the stored list itself, possibly null; an empty list and a missing one are
         * different states here.
         */
        public List<AllphotoBean> getAllphoto() {
            return allphoto;
        }

        public String getBefrom() {
            return befrom;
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

        public String getDiggtop() {
            return diggtop;
        }

        public String getDokey() {
            return dokey;
        }

        public Object getDownpath() {
            return downpath;
        }

        /**
         * Returns only this nested filename; NewsDetailBean.getFilename reads a different field.
         */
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

        public String getFtitle() {
            return ftitle;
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

        public String getId() {
            return id;
        }

        public String getInfotags() {
            return infotags;
        }

        public String getIsdigg() {
            return isdigg;
        }

        /**
         * Returns 0 both when the value was set to 0 and when it was never set.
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

        public String getMid() {
            return mid;
        }

        public Object getMorepic() {
            return morepic;
        }

        /**
         * Reads the int as stored; it is not computed from morepic.
         */
        public int getMorepicTotle() {
            return morepicTotle;
        }

        public String getNewspath() {
            return newspath;
        }

        public String getNewstempid() {
            return newstempid;
        }

        /**
         * Returned exactly as stored, with no trimming or other processing of the text.
         */
        public String getNewstext() {
            return newstext;
        }

        public String getNewstime() {
            return newstime;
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

        public Object getPicsay() {
            return picsay;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getPlnum() {
            return plnum;
        }

        public String getPrice() {
            return price;
        }

        public String getPushTo() {
            return pushTo;
        }

        public int getResendnum() {
            return resendnum;
        }

        public String getRestb() {
            return restb;
        }

        public String getSmalltext() {
            return smalltext;
        }

        public String getStb() {
            return stb;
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

        public String getTruetime() {
            return truetime;
        }

        public String getTtid() {
            return ttid;
        }

        public String getUserfen() {
            return userfen;
        }

        public String getUserid() {
            return userid;
        }

        /**
         * Type-checks only as List<?>, so a caller must cast each element to the type it expects.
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

        public String getWriter() {
            return writer;
        }

        /**
         * No copy and no null check: the list passed in becomes this object's state.
         */
        public void setAllphoto(List<AllphotoBean> allphoto) {
            this.allphoto = allphoto;
        }

        public void setBefrom(String befrom) {
            this.befrom = befrom;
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

        public void setDiggtop(String diggtop) {
            this.diggtop = diggtop;
        }

        public void setDokey(String dokey) {
            this.dokey = dokey;
        }

        /**
         * Takes Object, so nothing stops a value of a different type from replacing one read
         * earlier.
         */
        public void setDownpath(Object downpath) {
            this.downpath = downpath;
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

        public void setFtitle(String ftitle) {
            this.ftitle = ftitle;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setInfotags(String infotags) {
            this.infotags = infotags;
        }

        public void setIsdigg(String isdigg) {
            this.isdigg = isdigg;
        }

        /**
         * Takes any int, including negatives; no range is enforced.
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

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setMorepic(Object morepic) {
            this.morepic = morepic;
        }

        /**
         * Stored as given, without any comparison to morepic.
         */
        public void setMorepicTotle(int morepicTotle) {
            this.morepicTotle = morepicTotle;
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

        public void setNotimg(Object notimg) {
            this.notimg = notimg;
        }

        public void setOnclick(String onclick) {
            this.onclick = onclick;
        }

        public void setOnlinepath(String onlinepath) {
            this.onlinepath = onlinepath;
        }

        public void setPicsay(Object picsay) {
            this.picsay = picsay;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public void setPlnum(String plnum) {
            this.plnum = plnum;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPushTo(String pushTo) {
            this.pushTo = pushTo;
        }

        public void setResendnum(int resendnum) {
            this.resendnum = resendnum;
        }

        public void setRestb(String restb) {
            this.restb = restb;
        }

        public void setSmalltext(String smalltext) {
            this.smalltext = smalltext;
        }

        public void setStb(String stb) {
            this.stb = stb;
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

        public void setTruetime(String truetime) {
            this.truetime = truetime;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public void setUserfen(String userfen) {
            this.userfen = userfen;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        /**
         * Accepts a list of any element type because of the wildcard.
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

        public void setWriter(String writer) {
            this.writer = writer;
        }

        /**
         * One caption/url pair; both Strings may be null, and nothing checks that url is well
         * formed.
         */
        public static class AllphotoBean {
            private String caption;
            private String url;

            public String getCaption() {
                return caption;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Caption and url are set separately, so an entry can hold one without the other.
             */
            public void setCaption(String caption) {
                this.caption = caption;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
