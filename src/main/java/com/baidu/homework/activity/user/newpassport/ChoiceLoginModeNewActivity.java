/*
 * Hosts the general login screen, which is reached through the ARouter path /login/choiceLogin and
 * embeds a PassportLoginFragment. The activity forwards touch, back and activity-result events to
 * that fragment. Postcards are built either with every extra at once or from one type-specific
 * parameter. The INPUT_IS_FORCE_LOGIN extra decides whether the top bar shows a skip action or a
 * close icon. The static inputHint is read by JiguangApproveNewActivity and is reset to empty when
 * either activity is destroyed.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.resources.AppResources;

public class ChoiceLoginModeNewActivity extends LoginBaseActivity {
/**
 * One fragment instance, created with the activity. It is placed into the layout by initViews and
 * is the same object that receives every forwarded event.
 */
private PassportLoginFragment suyanHelper = new PassportLoginFragment();

public static String inputHint = "";
    //公共login方法
public static com.alibaba.android.arouter.facade.Postcard buildLoginPostcard(Context context, String inputHint, boolean forceLogin, String inputFrom, int inputStyleType, int type, boolean loginType,  boolean noUnion) {
    // Each argument goes under its own extra key. The loginType flag is stored as
    // INPUT_LOGIN_TYPE, and inputStyleType is passed as given rather than forced to 1.
    return ARouter.getInstance().build("/login/choiceLogin").withString("INPUT_HINT", inputHint).withInt("INPUT_STYLE_TYPE", inputStyleType).withInt("INPUT_TYPE", type).withString("INPUT_FROM", inputFrom).withBoolean("INPUT_IS_FORCE_LOGIN", forceLogin).withBoolean("INPUT_LOGIN_TYPE", loginType).withBoolean("INPUT_NO_UNION", noUnion);
}
public static com.alibaba.android.arouter.facade.Postcard buildLoginPostcardByType(int type, String inputParam) {
    com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build("/login/choiceLogin");
    postcard.withInt("INPUT_TYPE", type);
    // Only types 1 to 3 add a second extra, and each of them also sets INPUT_STYLE_TYPE to 1. Any
    // other type yields a postcard carrying INPUT_TYPE alone. For type 2, inputParam "1" sets
    // force login to true, and any other value, null included, sets it to false.
    switch (type) {
        case 1:
            postcard.withString("INPUT_HINT", inputParam).withInt("INPUT_STYLE_TYPE", 1);
            break;
        case 2:
            postcard.withBoolean("INPUT_IS_FORCE_LOGIN", "1".equals(inputParam)).withInt("INPUT_STYLE_TYPE", 1);
            break;
        case 3:
            postcard.withString("INPUT_FROM", inputParam).withInt("INPUT_STYLE_TYPE", 1);
            break;
    }
    return postcard;
}

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.login_activity_base_layout;
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
}

    @Override
    public void initViews() {
    // 设置屏幕不可拉拽
        setSwapBackEnabled(false);
        setupTopBar();
    // commitAllowingStateLoss keeps the replace from throwing if it runs after the activity state
    // was saved.
    getFragmentManager().beginTransaction()
        .replace(AppResources.IdRes.login_activity_layout, suyanHelper)
        .commitAllowingStateLoss();

    }

    private void setupTopBar() {
        setTitleText("");
        setTitleLineVisible(false);

        boolean mForceLogin = getIntent().getBooleanExtra("INPUT_IS_FORCE_LOGIN", false);
        TextView mSkip = getTitleBar().setRightTextView();
        ImageButton mLeftIcon = getTitleBar().getLeftButton();
        // A forced login hides the back icon, so the skip text is the only visible way out of the
        // screen.
        if (mForceLogin) {
            mLeftIcon.setVisibility(View.GONE);
            mSkip.setVisibility(View.VISIBLE);
            LoginTracker.reportEventDefault("");
            mSkip.setText("");
            mSkip.setOnClickListener(this::onSkipClicked);
        } else {
            mLeftIcon.setVisibility(View.VISIBLE);
            mLeftIcon.setImageResource(AppResources.DrawableRes.nav_icon_delete_left);
            mSkip.setVisibility(View.GONE);
        }
    }

    private void onSkipClicked(View v) {
        LoginTracker.reportEventDefault("");
        Intent skipIntent = new Intent();
        skipIntent.putExtra("IS_SKIP", true);
        // The IS_SKIP extra lets the caller tell a skip from a real login.
        // JiguangApproveNewActivity passes this result and its data on when it gets request code
        // 101.
        setResult(Activity.RESULT_OK, skipIntent);
        finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (suyanHelper != null) {
            // Every touch goes to the fragment first. The return value still comes from the
            // default dispatch.
            suyanHelper.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // If the default back handling throws IllegalStateException, the activity is finished
        // directly, so back still closes the screen.
        try {
            super.onBackPressed();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            finish();
        }
        // trackExit runs on both the normal path and the exception path.
        if (suyanHelper != null) {
            suyanHelper.trackExit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (suyanHelper != null) {
            // Every result is handed to the fragment after the default handling, whatever its
            // request code.
            suyanHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared hint so a later launch does not inherit it.
        inputHint = "";
    }

    @Override
    public void finish() {
        super.finish();
    }
}
