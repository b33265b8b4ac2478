/*
 * Base login activity that runs ARouter injection right after the superclass onCreate, so
 * subclasses have injected fields before their own setup; any router exception is swallowed.
 */
package com.baidu.homework.activity.user.newpassport;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syronix.design.base.CompatTitleActivity;

public abstract class LoginBaseActivity extends CompatTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ARouter.getInstance().inject(this);
        } catch (Throwable e) {
            // 避免Router内部的异常影响正常的业务逻辑
        }
    }
}
