/*
 * A compound view that inflates a layout holding a phone number, a switch-account link, a divider
 * and a binding text. Switch-account taps are reported to a SwitchAccountListener.
 * setPhoneSecureNum shows the number split into groups of 3, 4 and the rest. When the number is
 * empty, setPhoneSecureNum fires the same listener callback, so an empty number acts like a
 * switch-account request. Child views are looked up once in initView, so every setter depends on
 * the inflated layout containing those ids.
 */
package com.baidu.homework.activity.user.newpassport;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.resources.AppResources;

public class JiguangApproveLoginView extends RelativeLayout implements View.OnClickListener {
    private TextView mBindingTxt;
    private TextView mPhoneSecureNum, mSwitchAccount;
    private View mDividerBottom;
    /**
     * May be null until setLoginListener is called. Each use checks it first, so callbacks before
     * that point are dropped.
     */
    private SwitchAccountListener mListener;

    public void setLoginListener(SwitchAccountListener listener) {
        this.mListener = listener;
    }

    public JiguangApproveLoginView(Context context) {
        // Delegates with null attrs so that both constructors run initView.
        this(context, null);
    }

    public JiguangApproveLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), AppResources.LayoutRes.login_common_jiguang_approve_view, this);

        mPhoneSecureNum = findViewById(AppResources.IdRes.passport_phone_number_input_text);
        mSwitchAccount = findViewById(AppResources.IdRes.tv_switch_account);
        mDividerBottom = findViewById(AppResources.IdRes.divider_bottom);
        mBindingTxt = findViewById(AppResources.IdRes.tv_binding_txt);

        mSwitchAccount.setOnClickListener(this);
    }

    public void setSwitchAccountView(int visibility) {
        mSwitchAccount.setVisibility(visibility);
    }

    public void setSwitchAccountText(String text) {
        // Null or empty text keeps the label's current text.
        if (!TextUtils.isEmpty(text)) {
            mSwitchAccount.setText(text);
        }
    }

    public void setDividerVisible(boolean isVisible) {
        mDividerBottom.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public TextView getSecureNumTextView() {
        return mPhoneSecureNum;
    }

    public void setBindTxtVisible(boolean isVisible) {
        mBindingTxt.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Sets the divider and the binding text together. It is equivalent to calling
     * setDividerVisible and setBindTxtVisible with the same value.
     */
    public void setViewVisible(boolean isvisible) {
        mDividerBottom.setVisibility(isvisible ? VISIBLE : GONE);
        mBindingTxt.setVisibility(isvisible ?  VISIBLE: GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (AppResources.IdRes.tv_switch_account == id) {
            if (mListener != null) {
                mListener.onSwitchAccountClicked();
            }
        }
    }

    /**
     * 校验手机---
     * @param phone
     */
    public void setPhoneSecureNum(String phone) {
        // Only null or empty input triggers the listener. A short but non-empty number goes to
        // phoneNumberFormat and is silently ignored there.
        if (!TextUtils.isEmpty(phone)) {
            phoneNumberFormat(phone);
        } else {
            if (mListener != null) {
                mListener.onSwitchAccountClicked();
            }
        }
    }
    /**
     * 格式化手机号码
     *
     * @param phoneNumber
     */
    private void phoneNumberFormat(String phoneNumber) {
        // Numbers shorter than 11 characters leave the text view unchanged. The length check also
        // guarantees that the substring calls below cannot go out of range.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
            return;
        }
        StringBuilder secureNumBuilder = new StringBuilder();
        String topPhone = phoneNumber.substring(0, 3);
        String midPhone = phoneNumber.substring(3, 7);
        // Everything after index 7 forms the last group. For example, "12345678901" becomes "123
        // 4567 8901", while a 12-character input would end with a 5-character group.
        String bottomPhone = phoneNumber.substring(7);
        String secureNumString = secureNumBuilder.append(topPhone).append(" ").append(midPhone).append(" ")
                .append(bottomPhone).toString();
        mPhoneSecureNum.setText(secureNumString);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
