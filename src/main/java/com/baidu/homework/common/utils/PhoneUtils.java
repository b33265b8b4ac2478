/*
 * Checks a phone number by handing the text straight to TextUtil.isPhoneNumber.
 */
package com.baidu.homework.common.utils;

/**
 * Phone number check; {@link TextUtil#isPhoneNumber} does the work.
 */
public class PhoneUtils {

    public static boolean isPhoneNumber(String text) {
        return TextUtil.isPhoneNumber(text);
    }
}
