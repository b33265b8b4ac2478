/*
 * Hosts ChoiceLoginModeNewActivity behind a transparent screen and reports its outcome. The result
 * goes either to a static LoginResultCallback or back to the caller as an activity result.
 * onCreate hands on the "from" extra through a static field, then launches the chooser with
 * request code 101. When 101 returns, a result code of 202 counts as success, and every other code
 * counts as failure.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.common.utils.StatusBarUtils;
import com.baidu.homework.resources.AppResources;

public class LoginProxyActivity extends AppCompatActivity {
    /**
     * Static, so it is shared across instances; while set, it replaces the intent result, and
     * onDestroy clears it.
     */
    private static LoginResultCallback resultCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this);
        setContentView(AppResources.LayoutRes.activity_wx_proxy);
        findViewById(AppResources.IdRes.wx_proxy_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finishActivity();
            }
        });
        // Written before the chooser is launched, so the static value is in place when it starts.
        ChoiceLoginModeNewActivity.inputHint = getIntent().getStringExtra("from");
        // Launches only on first creation, so a recreated activity does not open the chooser a
        // second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, ChoiceLoginModeNewActivity.class), 101);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    void finishActivity() {
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101){
            boolean loginSuc = resultCode == 202;
            if (resultCallback != null) {
                if (loginSuc) {
                    resultCallback.onLoginSuccess();
                } else {
                    resultCallback.onLoginFail();
                }
            } else {
                setLoginResult(loginSuc);
            }
            // Finishes in both branches once the result has been delivered.
            finishActivity();
        }
    }

    /**
     * Always RESULT_OK; success or failure is carried in the boolean "login" extra.
     */
    private void setLoginResult(boolean loginSuc) {
        Intent intent = new Intent();
        intent.putExtra("login", loginSuc);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static callback so it does not outlive this screen and receive a later
        // instance's result.
        if (resultCallback != null) {
            resultCallback = null;
        }
    }


}
