/*
 * Holds a user profile as nine text fields with plain getters and setters. Nothing is checked,
 * trimmed or formatted, and each field returns exactly what was last set, or null if it was never
 * set.
 */
package com.zalrara.app.entity;

public class UserInfoBean {

    /**
     * Kept as free text with no fixed set of values enforced.
     */
    private String gender;
    private String groupname;
    private String nickname;
    private String oicq;
    /**
     * Stored as given, with no format or length check.
     */
    private String phone;
    private String saytext;
    private String truename;
    private String username;
    private String userpic;

    public String getGender() {
        return gender;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOicq() {
        return oicq;
    }

    public String getPhone() {
        return phone;
    }

    public String getSaytext() {
        return saytext;
    }

    public String getTruename() {
        return truename;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOicq(String oicq) {
        this.oicq = oicq;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSaytext(String saytext) {
        this.saytext = saytext;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }
}
