/*
 * Read-only snapshot of the signed-in user as parsed from the server: strings for identity and
 * profile, int counters, and a nested MyorderBean with order counts per state. There are no
 * setters, so a changed profile means parsing a new LoginBean.
 */
package com.zalrara.app.entity;

/**
 * The signed-in user: session (userid, token), profile, counters and the order counts of
 * myorder. Returned by user/login and by the login-stamp check.
 */
public class LoginBean {

    /**
     * userid and token together identify the session; Constants has matching SharedPreferences
     * keys (userIdKey, tokenKey) under which they can be kept.
     */
    private String userid;
    private String token;
    private String username;
    private String showname;
    private String userpic;
    private String groupname;
    private String email;
    private String registertime;
    /**
     * These counters are ints, so they stay 0 when the reply omits them.
     */
    private int favanum;
    private int commentnum;
    private int viewrecord;
    /**
     * Null when the reply has no myorder object, so check it before reading the counts.
     */
    private MyorderBean myorder;

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getShowname() {
        return showname;
    }

    public String getUserpic() {
        return userpic;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getEmail() {
        return email;
    }

    public String getRegistertime() {
        return registertime;
    }

    public int getFavanum() {
        return favanum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public int getViewrecord() {
        return viewrecord;
    }

    public MyorderBean getMyorder() {
        return myorder;
    }

    /**
     * Order counts per state; 0 hides the badge.
     */
    public static class MyorderBean {

        /**
         * Each value is a count of orders in that state; for example unpay 2 gives a badge of 2.
         */
        private int unpay;
        private int unshipped;
        private int untake;
        private int unrate;

        public int getUnpay() {
            return unpay;
        }

        public int getUnshipped() {
            return unshipped;
        }

        public int getUntake() {
            return untake;
        }

        public int getUnrate() {
            return unrate;
        }
    }
}
