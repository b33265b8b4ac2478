/*
 * Builds login consent text as spannable strings in which fixed character ranges are tinted and
 * made tappable, and opens the matching agreement page in a hybrid web activity when a range is
 * tapped. There are two text families, one chosen by a type of 1 to 3 and one by a carrier type of
 * 1 to 3. Both add their links through setClickableSpan, which silently skips any range that falls
 * outside the text, and both open pages through openWebPage. The class also holds small standalone
 * helpers: a register confirmation dialog, a screen-coordinate hit test, a sized input hint and a
 * phone-number masker. The static colors are read from the app context when the class loads, so
 * that context must exist before any member is used.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.base.VoidCallback;
import com.baidu.homework.resources.AppResources;
import com.syronix.page.activity.BaseCacheHybridActivity;

/**
 * 用户协议、隐私政策辅助工具类
 * 提供用户协议、隐私政策的文本构建和显示功能
 */
public class PassportAgreementHelper {
    
    // 颜色常量
    public static int linkColor = ContextCompat.getColor(AppContextHolder.getContext(), AppResources.ColorRes.c9_1);
    /**
     * Resolved once at class load, like linkColor, so a later theme or configuration change does
     * not update either value.
     */
    public static int hintColor = ContextCompat.getColor(AppContextHolder.getContext(), AppResources.ColorRes.f_4);
    
    /**
     * 显示手机号注册对话框
     * @param activity 当前Activity
     * @param onRegisterClick 注册按钮点击回调
     */
    public static void showPhoneRegisterDialog(Activity activity, VoidCallback onRegisterClick) {
        // With no activity nothing is shown and the register callback can never fire.
        if (activity == null) {
            return;
        }
        
        // 创建对话框
        Dialog dialog = new Dialog(activity, AppResources.StyleRes.TransparentDialog);
        LinearLayout linearLayout = (LinearLayout)View.inflate(activity, AppResources.LayoutRes.dialog_phone_register, null);
        Button cancelButton = linearLayout.findViewById(AppResources.IdRes.bt_cancle);
        Button registerButton = linearLayout.findViewById(AppResources.IdRes.bt_register);
        
        // 设置点击事件
        cancelButton.setOnClickListener(view -> dismissDialog(dialog));
        
        // The dialog is dismissed before the callback runs; a null callback only closes the
        // dialog.
        registerButton.setOnClickListener(view -> dismissDialogAndCall(dialog, onRegisterClick));
        
        // Only outside touches are blocked. Cancelable is left at its default, so the back key can
        // still close the dialog without running either button action.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(linearLayout);
        
        // 显示对话框
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
    
    private static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }
    
    private static void dismissDialogAndCall(Dialog dialog, VoidCallback callback) {
        dialog.dismiss();
        if (callback != null) {
            callback.call();
        }
    }
    
    /**
     * 设置隐私政策文本
     * @param type 类型
     * @param activity 当前Activity
     * @param textView 要设置文本的TextView
     * @param customColor 自定义颜色
     */
    public static void setPrivacyText(int type, Activity activity, TextView textView, int customColor) {
        if (activity == null || textView == null) {
            return;
        }
        
        // An unknown type yields an empty builder, so the TextView is cleared rather than left
        // unchanged.
        SpannableStringBuilder builder = buildPrivacyText(type, activity, customColor);
        textView.setText(builder);
        // Without LinkMovementMethod, ClickableSpan never receives taps. The highlight color is
        // the tint drawn behind a link while it is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.WHITE);
    }
    
    /**
     * 构建隐私政策文本
     * @param type 类型
     * @param activity 当前Activity
     * @param customColor 自定义颜色
     * @return 构建好的SpannableStringBuilder
     */
    public static SpannableStringBuilder buildPrivacyText(int type, Activity activity, int customColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        
        if (activity == null) {
            return builder;
        }
        
        // Zero means "use the default link color", so a fully transparent color (which is also 0)
        // cannot be requested.
        int colorToUse = customColor == 0 ? linkColor : customColor;
        
        // 创建点击回调
        ResponseCallback onServiceClick = obj -> openServiceAgreement(activity, obj);
        ResponseCallback onPrivacyClick = obj -> openPrivacyPolicy(activity, obj);
        ResponseCallback onChildrenClick = obj -> openChildrenPrivacy(activity, obj);
        
        // The offsets are hard-coded positions in the localized string, with an exclusive end. For
        // type 1, characters 0–5 open the service agreement, 7–12 the privacy policy and 14–21 the
        // children's policy. If the string resource changes, these numbers must change with it.
        // Types outside 1 to 3 append nothing.
        if (type == 1) {
            builder.append(String.format(activity.getString(AppResources.StringRes.third_party_login_hint_new1)));
            setClickableSpan(builder, 0, 6, colorToUse, onServiceClick);
            setClickableSpan(builder, 7, 13, colorToUse, onPrivacyClick);
            setClickableSpan(builder, 14, 22, colorToUse, onChildrenClick);
        } else if (type == 2) {
            builder.append(String.format(activity.getString(AppResources.StringRes.third_party_login_hint_new2)));
            setClickableSpan(builder, 2, 8, colorToUse, onServiceClick);
            setClickableSpan(builder, 9, 13, colorToUse, onPrivacyClick);
            setClickableSpan(builder, 14, 22, colorToUse, onChildrenClick);
        } else if (type == 3) {
            builder.append(String.format(activity.getString(AppResources.StringRes.third_party_login_hint_new3)));
            setClickableSpan(builder, 5, 11, colorToUse, onServiceClick);
            setClickableSpan(builder, 12, 18, colorToUse, onPrivacyClick);
            setClickableSpan(builder, 19, 27, colorToUse, onChildrenClick);
        }
        
        return builder;
    }
    
    /**
     * The callback argument is ignored; each handler opens one fixed page.
     */
    private static void openServiceAgreement(Activity activity, Object obj) {
        String url = "https://pages.example/perform/privacy/sport-serveice";
        openWebPage(activity, url);
    }
    
    private static void openPrivacyPolicy(Activity activity, Object obj) {
        String url = "https://pages.example/perform/privacy/sport-privacy";
        openWebPage(activity, url);
    }
    
    private static void openChildrenPrivacy(Activity activity, Object obj) {
        String url = "https://pages.example/perform/privacy/sport--children";
        openWebPage(activity, url);
    }
    
    /**
     * 设置可点击的文本范围
     * @param builder SpannableStringBuilder
     * @param start 开始位置
     * @param end 结束位置
     * @param color 文本颜色
     * @param onClick 点击回调
     */
    private static void setClickableSpan(SpannableStringBuilder builder, int start, int end, int color, ResponseCallback onClick) {
        // An invalid range is dropped, not clipped. For example, with a 20-character text, the
        // range 14–22 adds no span at all and that part of the text stays plain.
        if (builder == null || builder.length() <= 0 || 
            start < 0 || end < 0 || 
            start > end || 
            start > builder.length() || 
            end > builder.length() ||
            onClick == null) {
            return;
        }
        
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // This override does not call super, so neither the default link color nor the
                // underline is applied. The visible color comes only from the ForegroundColorSpan
                // added below.
                ds.setUnderlineText(false);
            }
            
            @Override
            public void onClick(@NonNull View view) {
                // The handlers ignore this argument, so 0 is only a placeholder value.
                onClick.callback(0);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range later is not colored
        // or clickable.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
    /**
     * 设置运营商协议文本
     * @param activity 当前Activity
     * @param textView 要设置文本的TextView
     * @param carrierType 运营商类型
     * @param customColor 自定义颜色
     */
    public static void setCarrierAgreementText(Activity activity, TextView textView, int carrierType, int customColor) {
        // Unlike setPrivacyText, an invalid input here leaves the TextView's current text
        // untouched.
        if (activity == null || textView == null || !isValidCarrier(carrierType)) {
            return;
        }
        
        // The default is resolved here and again inside buildCarrierAgreement; because a resolved
        // value is passed in, the second check has no effect on this path.
        int colorToUse = customColor == 0 ? linkColor : customColor;
        SpannableStringBuilder builder = buildCarrierAgreement(activity, carrierType, colorToUse);
        
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.WHITE);
    }
    
    /**
     * 构建运营商协议文本
     * @param activity 当前Activity
     * @param carrierType 运营商类型
     * @param customColor 自定义颜色
     * @return 构建好的SpannableStringBuilder
     */
    static SpannableStringBuilder buildCarrierAgreement(Activity activity, int carrierType, int customColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        
        if (activity == null || !isValidCarrier(carrierType)) {
            return builder;
        }
        
        // This repeats the default-color check because the package-private builder can also be
        // called directly with 0.
        int colorToUse = customColor == 0 ? linkColor : customColor;
        String infoText = getCarrierHintText(activity, carrierType);
        // The lambda below captures this URL, so the first link opens a different page for each
        // carrier type.
        String agreementUrl = getAgreementUrl(carrierType);
        
        builder.append(infoText);
        
        // 创建点击回调
        ResponseCallback onCarrierClick = obj -> openCarrierWebPage(activity, agreementUrl, obj);
        ResponseCallback onServiceClick = obj -> openCarrierServiceAgreement(activity, obj);
        ResponseCallback onPrivacyClick = obj -> openCarrierPrivacyPolicy(activity, obj);
        ResponseCallback onChildrenClick = obj -> openCarrierChildrenPrivacy(activity, obj);
        
        // 根据不同运营商设置不同的文本范围
        if (carrierType == 1 || carrierType == 2) {
            setClickableSpan(builder, 2, 12, colorToUse, onCarrierClick);
            setClickableSpan(builder, 13, 19, colorToUse, onServiceClick);
            setClickableSpan(builder, 20, 24, colorToUse, onPrivacyClick);
            setClickableSpan(builder, 25, 33, colorToUse, onChildrenClick);
        } else if (carrierType == 3) {
            setClickableSpan(builder, 2, 13, colorToUse, onCarrierClick);
            setClickableSpan(builder, 14, 20, colorToUse, onServiceClick);
            setClickableSpan(builder, 21, 25, colorToUse, onPrivacyClick);
            setClickableSpan(builder, 26, 34, colorToUse, onChildrenClick);
        }
        
        return builder;
    }
    
    /**
     * The callback argument is unused, and the URL is whatever was captured when the text was
     * built.
     */
    private static void openCarrierWebPage(Activity activity, String url, Object obj) {
        openWebPage(activity, url);
    }
    
    private static void openCarrierServiceAgreement(Activity activity, Object obj) {
        String url = "https://pages.example/perform/privacy/sport-serveice";
        openWebPage(activity, url);
    }
    
    private static void openCarrierPrivacyPolicy(Activity activity, Object obj) {
        String url = "https://pages.example/perform/privacy/sport-privacy";
        openWebPage(activity, url);
    }
    
    private static void openCarrierChildrenPrivacy(Activity activity, Object obj) {
        String url = "https://pages.example/perform/privacy/sport--children";
        openWebPage(activity, url);
    }
    
    /**
     * 获取运营商协议提示文本
     * @param activity 当前Activity
     * @param carrierType 运营商类型
     * @return 提示文本
     */
    private static String getCarrierHintText(Activity activity, int carrierType) {
        // The builders validate carrierType before calling this method, so in practice only cases
        // 1 to 3 are reached; the default falls back to the type 1 text.
        switch (carrierType) {
            case 1: // 移动
                return activity.getString(AppResources.StringRes.third_party_login_hint_new_mobile_and_user);
            case 2: // 联通
                return activity.getString(AppResources.StringRes.third_party_login_hint_new_unicom_and_user);
            case 3: // 电信
                return activity.getString(AppResources.StringRes.third_party_login_hint_new_dianxin_and_user);
            default:
                return activity.getString(AppResources.StringRes.third_party_login_hint_new_mobile_and_user);
        }
    }
    
    /**
     * 打开网页
     * @param activity 当前Activity
     * @param url 网页URL
     */
    public static void openWebPage(Activity activity, String url) {
        // The activity must be non-null. Every caller in this class creates its click callbacks
        // only after checking that. The boolean extra is read by the hybrid activity under this
        // exact key.
        Intent intent = new BaseCacheHybridActivity.IntentBuilder(activity).setUrl(url).build();
        intent.putExtra("ZybWideViewport", true);
        activity.startActivity(intent);
    }
    
    /**
     * 判断点击位置是否在指定View内
     * @param view 目标View
     * @param eventX 事件X坐标
     * @param eventY 事件Y坐标
     * @return true-在View内，false-不在View内
     */
    public static boolean isPointInView(View view, float eventX, float eventY) {
        if (view == null) {
            return false;
        }
        
        // getLocationOnScreen returns absolute screen coordinates, so eventX and eventY must also
        // be screen coordinates (such as MotionEvent raw values), not view-local ones.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // The bounds use the measured size and include all edges. For example, a view at (100,
        // 200) measuring 50 by 40 accepts x from 100 to 150 and y from 200 to 240.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        
        return eventY >= top && eventY <= bottom && eventX >= left && eventX <= right;
    }
    
    /**
     * 设置带尺寸的提示文本
     * @param editText 输入框
     * @param hint 提示文本
     * @param textSize 文字大小
     */
    public static void setHintWithSize(EditText editText, String hint, int textSize) {
        SpannableString spannableString = new SpannableString(hint);
        // The true flag makes textSize a dip value instead of raw pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        // The size span covers the whole hint, so every character shares one size.
        spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spannableString));
    }
    
    /**
     * 隐藏手机号部分数字
     * @param mobile 手机号码
     * @return 隐藏部分数字后的手机号
     */
    public static String maskPhoneNumber(String mobile) {
        // Null, empty or short inputs are returned unchanged. A 13-character spaced number such as
        // "123 4567 8901" keeps indices 0–2 and everything from index 9, giving "123 **** 8901".
        // An 11-character "12345678901" keeps indices 0–2 and everything from index 7, producing
        // the same masked form.
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.length() >= 13) {
                return mobile.substring(0, 3) + " **** " + mobile.substring(9);
            } else if (mobile.length() >= 11) {
                return mobile.substring(0, 3) + " " + "****" + " " + mobile.substring(7);
            }
        }
        return mobile;
    }
    
    /**
     * 判断运营商类型是否有效
     * @param carrierType 运营商类型
     * @return 是否有效
     */
    private static boolean isValidCarrier(int carrierType) {
        // Only 1, 2 and 3 are accepted, matching the cases in getCarrierHintText and
        // getAgreementUrl.
        return carrierType == 1 || carrierType == 2 || carrierType == 3;
    }
    
    /**
     * 获取运营商协议URL
     * @param carrierType 运营商类型
     * @return 协议URL
     */
    private static String getAgreementUrl(int carrierType) {
        // As with the hint text, validation happens before this call, so the default branch
        // repeats the type 1 URL only as a fallback.
        switch (carrierType) {
            case 1: // 移动
                return "http://wap.cmpassport.com/resources/html/contract.html";
            case 2: // 联通
                return "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            case 3: // 电信
                return "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
            default:
                return "http://wap.cmpassport.com/resources/html/contract.html";
        }
    }
}
