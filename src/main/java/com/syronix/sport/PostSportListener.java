/*
 * Root interface of the sport listeners; onPostSportEnd delivers a PostSportInfo.
 */
package com.syronix.sport;

import androidx.annotation.Keep;

/**
 * 所有SDK回调的基类
 *
 */
public interface PostSportListener {
    @Keep
    void onPostSportEnd(PostSportInfo postSportInfo);
}
