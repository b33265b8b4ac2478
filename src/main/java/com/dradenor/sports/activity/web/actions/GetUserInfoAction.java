/*
 * Builds a user profile JSON for the page. For a passport login it fills in uid, uname, grade id
 * and name, avatar, identity, sex and a masked bound phone. Otherwise it sends an empty uid and
 * uname and adds sex only when UserInfoManager holds a cached user.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.utils.UserInfoManager;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回用户信息
 */
@FeAction(name = "getuserinfo")
public final class GetUserInfoAction extends WebAction {

    private static final String BIND_PHONE = "bindPhone";
    /**
     * Matches an 11-digit number: a 1, then one of the listed second and third digit pairs, then
     * eight more digits.
     */
    private static final String pattern = "[1](([3][0-9])|([4][0,1,4-9])|([5][0-3,5-9])|([6][2,5,6,7])|([7][0-8])|([8][0-9])|([9][0-3,5-9])|([1][5]))[0-9]{8}";

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        JSONObject jsonObject = new JSONObject();
        LoginManager utils = LoginManager.getInstance();
        try {
            if (utils.isPassportLogin()) {
                Long uid = utils.getUid();
                // A uid of -1 is sent as an empty string. Any other value is sent as its decimal
                // text.
                if (uid == null || uid.longValue() != -1L) {
                    jsonObject.put("uid", "" + utils.getUid().longValue());
                } else {
                    jsonObject.put("uid", "");
                }
                // A null or empty uname is sent as an empty string.
                if (utils.getUserInfo().uname == null || utils.getUserInfo().uname.length() == 0) {
                    jsonObject.put("uname", "");
                } else {
                    jsonObject.put("uname", utils.getUserInfo().uname);
                }
                UserInfo user = utils.getUserInfo();
                jsonObject.put("gradeId", user.grade);
                jsonObject.put("gradeTxt", UserInfoManager.INSTANCE.getGradeName(user.grade));
                jsonObject.put("avatar", user.avatar);
                jsonObject.put("identity", user.role);
                jsonObject.put("sex", user.sex.getSexType());
                String phone = user.phone;
                if (StringUtils.isEmpty(phone)) {
                    jsonObject.put("bindPhone", "");
                } else if (invalidPhone(phone)) {
                    String star = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                    jsonObject.put("bindPhone", star);
                } else {
                    jsonObject.put("bindPhone", "");
                }
            } else {
                // Logged-out users always get empty uid and uname. No grade, avatar or phone
                // fields are added.
                jsonObject.put("uid", "");
                jsonObject.put("uname", "");
                UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                if (userInfo != null) {
                    jsonObject.put("sex", userInfo.sex.getSexType());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called whatever happened above, so after a JSONException the page receives whichever
        // fields were already added.
        returnCallback.call(jsonObject);
    }

    /**
     * True when the whole string matches the pattern.
     */
    private final boolean invalidPhone(String str) {
        return Pattern.compile(pattern).matcher(str).matches();
    }
}
