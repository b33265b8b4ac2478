/*
 * Mutable user profile with name, avatar, token, level and status, plus a nested detail record
 * holding nickname, real name, gender and birthday; the initialisers start every string empty and
 * gender UNKNOWN.
 */
package com.dradenor.api.model;

import com.baidu.sapi2.social.config.Sex;

/**
 * 用户信息
 */
public class UserProfile {
    public String name = "";
    public ProfileDetail detail = new ProfileDetail();
    public String avatar = "";
    public String token = "";
    public int level = 0;
    public int status = 0;


    /**
     * 用户详细档案
     */
    public static class ProfileDetail {
        public String nickname = "";
        public String realName = "";
        public Sex gender = Sex.UNKNOWN;
        public String birthday = "";
    }
}
