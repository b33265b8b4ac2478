/*
 * Gives press feedback by dimming content to 0.6 alpha while pressed and restoring it to 1.0 on
 * release. Until addExcludeChild is called, the whole layout's alpha changes. After that, only the
 * direct children that are not in the exclusion list change, and the layout itself keeps its
 * alpha.
 */
package com.baidu.homework.common.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.List;

public class StateRelativeLayout extends RelativeLayout {

	public StateRelativeLayout(Context context) {
		super(context);
	}

	public StateRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private List<View> mExcludeViews;

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// A disabled layout gets no dimming either way.
		if (isEnabled()) {
			if (pressed) {
				changeChildAlpha(0.6f);
			} else {
				changeChildAlpha(1.0f);
			}
		}
	}

	/**
	 * 修改所有child alpha值
	 */
	private void changeChildAlpha(float alpha) {
		int childcount = getChildCount();
		// A null list means nothing has been excluded, which selects whole-layout mode.
		if (mExcludeViews == null) {
			setAlpha(alpha);
		} else {
			for (int i = 0; i < childcount; i++) {
				View view = getChildAt(i);

				// Views are matched with equals, which for View is identity.
				if (!mExcludeViews.contains(view)) {
					getChildAt(i).setAlpha(alpha);
				}
			}

		}
	}

	public void addExcludeChild(View child) {
		if (mExcludeViews == null) {
			mExcludeViews = new LinkedList<View>();
		}
		mExcludeViews.add(child);
	}

}
