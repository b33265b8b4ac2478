/*
 * Contract for filling a View with one share item's data at its position.
 */
package com.baidu.homework.share;

import android.view.View;

/**
 * 分享item 绑定view
 *
 */
public interface ShareItemBinder<T extends ShareItemInfo> {

  void bind(View view,int position, T item);
}
