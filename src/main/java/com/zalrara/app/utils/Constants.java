/*
 * Holds the shared keys and codes that screens, SharedPreferences and EventBus subscribers must
 * agree on; the private constructor prevents instances, so everything is used through the class.
 */
package com.zalrara.app.utils;

/**
 * 全局常量：Intent/SharedPreferences 的键和 EventBus 消息码
 */
public final class Constants {

    // EventBus 消息码
    public static final int loginSuccessCode = 600;      // 登录成功
    public static final int logoutCode = 604;            // 退出登录
    public static final int cartOrderChangedCode = 605;  // 购物车/订单有变化，需要刷新

    // Intent 的键
    public static final String idKey = "id";
    /**
     * Intent extras are looked up by exact key, so a sender and its receiver must use the same
     * constant.
     */
    public static final String classIdKey = "classId";
    public static final String classNameKey = "className";
    public static final String titleKey = "title";
    public static final String urlKey = "url";
    public static final String htmlUrlKey = "htmlUrl";
    public static final String ddIdKey = "ddId";
    public static final String ddTokenKey = "ddToken";
    public static final String isNullKey = "isNull";
    public static final String dateKey = "date";
    public static final String codeKey = "code";
    public static final String nameKey = "name";
    public static final String moneyKey = "money";
    public static final String tbNameKey = "tbName";
    public static final String indexKey = "index";

    // SharedPreferences 的文件名和键
    public static final String isFirstKey = "isFirst";
    /**
     * These values name data kept between launches, so renaming one loses whatever was saved under
     * the old name.
     */
    public static final String userKey = "user";
    public static final String userIdKey = "userId";
    public static final String tokenKey = "token";
    public static final String userNameKey = "userName";
    public static final String userPicKey = "userPic";
    public static final String userGroupNameKey = "userGroupName";
    public static final String userEmailKey = "userEmail";
    public static final String userRegistTimeKey = "userRegistTime";

    private Constants() {
    }
}
