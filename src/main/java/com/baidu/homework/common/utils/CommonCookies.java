/*
 * Holds a constant list of name=value cookie strings in one public array that every caller shares.
 */
package com.baidu.homework.common.utils;

/**
 * Cookies ("name=value") the app sets on every web page host besides the login and tips cookies.
 */
public class CommonCookies {

    public static final String[] COOKIES = {"os=android"};
}
