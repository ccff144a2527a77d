/*
 * Checks a string against the mainland mobile number format.
 */
package com.zalrara.app.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtils {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneValid(String phone) {
        // null returns false; for example, "13812345678" passes, while "12812345678" fails on its
        // second digit.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }
}
