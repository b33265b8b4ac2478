/*
 * Supplies the logging library's install-referrer lookup. On Huawei or Vivo devices it reads the
 * referrer through JumpState and pairs it with a fixed channel label. Every other device, or an
 * empty referrer, yields null.
 */
package com.dradenor.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.homework.common.utils.DeviceUtil;
import com.syronix.nlog.api.IReferrerService;
import com.dradenor.util.referrer.JumpState;
import com.dradenor.util.referrer.JumpState;

public class ReferrerServiceImpl implements IReferrerService {
    @Override
    public void init(Context context) {

    }

    @Override
    public Pair<String, String> getReferrer(Context context) {
        String referrerParam = null;
        String channel = null;
        Pair<String, String> pair = null;
        if (DeviceUtil.isHuawei()) {
            referrerParam = JumpState.getReferrer(context);
            if (!TextUtils.isEmpty(referrerParam)) {
                channel = "huaweifb";
            }
        } else if (DeviceUtil.isVivo()) {
            referrerParam = JumpState.getReferrer(context);
            if (!TextUtils.isEmpty(referrerParam)) {
                channel = "vivofb";
            }
        }
        // The channel is set only when the referrer is non-empty, so a non-null result always
        // carries both values, ordered as (channel, referrer).
        if (!TextUtils.isEmpty(channel)) {
            pair = new Pair<>(channel, referrerParam);
        }
        return pair;
    }
}
