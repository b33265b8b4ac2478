/*
 * Result callback carrying a single earlyStop flag, plus the post-sport end callback.
 */
package com.syronix.sport;

import androidx.annotation.Keep;

/**
 * 跳绳SDK结果回调
 *
 */
public interface LabResultListener extends PostSportListener {

    @Keep
    void onLabResult(boolean earlyStop);
}
