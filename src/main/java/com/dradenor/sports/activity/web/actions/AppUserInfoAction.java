/*
 * Answers the web page's "appUserInfo" requests, each of which reads or writes one field of the
 * logged-in user's info. operName picks the field (phoneNumber, hasSetPassword or loginType), and
 * operCode picks GET (0) or SET (1). The answer goes back through callBack, which reuses the
 * incoming request object. An unknown name or code produces no reply.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.user.passport.ThirdPartyLoginHelper;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.NumberParser;
import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "appUserInfo")
public final class AppUserInfoAction extends WebAction {
    private HybridWebView.ReturnCallback mReturnCallback;
    private JSONObject mJsonObject;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        int operCode = jsonObject.optInt("operCode");
        String operName = jsonObject.optString("operName");
        String paramsValue = jsonObject.optString("paramsValue");
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // The request and callback are kept in fields because callBack reads them from there
        // rather than taking them as arguments.
        mJsonObject = jsonObject;
        mReturnCallback = returnCallback;
        if (TextUtils.equals(OperName.PHONE_NUMBER.value(), operName)) {
            if (operCode == OperCode.GET.value()) {
                String phone = userInfo.phone;
                callBack(phone);
            } else if (operCode == OperCode.SET.value()) {
                // A phone number is accepted only if it is non-empty, numeric and exactly 11
                // characters long. For example, "1380013800" has 10 digits and fails the length
                // check, so the request returns with no reply. A valid number is stored on the
                // user info object and through setPhoneNumber, then echoed back.
                if (TextUtil.isEmpty(paramsValue) || !TextUtil.isNumeric(paramsValue) || paramsValue.length() != 11) {
                    return;
                }
                userInfo.phone = paramsValue;
                LoginManager.getInstance().setUserInfo(userInfo);
                LoginManager.getInstance().setPhoneNumber(paramsValue);
                callBack(paramsValue);
            }
        } else if (TextUtils.equals(OperName.HAS_SET_PASSWORD.value(), operName)) {
            if (operCode == OperCode.GET.value()) {
                // The int is sent back as text, so 1 becomes "1".
                callBack(userInfo.hasSetPassword + "");
            } else if (operCode == OperCode.SET.value()) {
                // paramsValue is parsed with NumberParser.parseIntSafe, and the stored result is
                // the value echoed back.
                userInfo.hasSetPassword = NumberParser.parseIntSafe(paramsValue);
                callBack(userInfo.hasSetPassword + "");
            }
        } else if (TextUtils.equals(OperName.LOGIN_TYPE.value(), operName)) {
            if (operCode == OperCode.GET.value()) {
                // The login type comes from ThirdPartyLoginHelper rather than from the user info,
                // and it is returned as text.
                callBack(ThirdPartyLoginHelper.getLoginType() + "");
            } else if (operCode == OperCode.SET.value()) {
            }
        }
    }

    private void callBack(String paramsValue) throws JSONException {
        // Nothing is sent without both a callback and a stored request.
        if (mReturnCallback == null || mJsonObject == null) return;
        // put overwrites paramsValue on the original request object and returns that object. The
        // page therefore gets its own request back, with the answer in paramsValue.
        mReturnCallback.call(mJsonObject.put("paramsValue", paramsValue));
    }

    private interface Value<T> {
        T value();
    }

/**
 *
 * 枚举类：值为 GET=0 读取 SET=1.写入
 * Value<T>接口，所有枚举实现value()方法
 * OperName 对应不同的配置类型
 */

    private enum OperCode implements Value<Integer> {
        GET(0),
        SET(1);


        public final int getOperCodeValue() {
            return operCodeValue;
        }

        public final void setOperCodeValue(int operCodeValue) {
            this.operCodeValue = operCodeValue;
        }

        private int operCodeValue;

        OperCode(int operCodeValue) {
            this.operCodeValue = operCodeValue;
        }


        /**
         * Returns the value of the enum.
         */

        @Override
        public Integer value() {
            return operCodeValue;
        }
    }

    private enum OperName implements Value<String> {
        PHONE_NUMBER("phoneNumber"),
        HAS_SET_PASSWORD("hasSetPassword"),
        LOGIN_TYPE("loginType");

        public final String getOperNameValue() {
            return operNameValue;
        }

        public final void setOperNameValue(String operNameValue) {
            this.operNameValue = operNameValue;
        }

        private String operNameValue;

        OperName(String operNameValue) {
            this.operNameValue = operNameValue;
        }

        @Override
        public String value() {
            return operNameValue;
        }
    }
}
