/*
 * Static format checks for login input; empty or null input always fails both checks.
 */
package com.baidu.homework.activity.user.passport;

import android.text.TextUtils;

import java.util.regex.Pattern;

final class InputValidator {

    /**
     * 验证手机号码
     */
    static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }

    /**
     * 验证密码
     */
    public static boolean isValidPassword(String pwd) {
        if(!TextUtils.isEmpty(pwd)) {
            Pattern pwdPatten=Pattern.compile("^(?!\\d+$)(?![a-zA-Z]+$)(?!([^\\u4E00-\\uFFFF\\s\\w]|_)+$)([^\\u4E00-\\uFFFF\\s]){6,14}$");
            return pwdPatten.matcher(pwd).matches();
        }else{
            return false;
        }
    }
}
