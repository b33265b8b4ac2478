/*
 * Builds a vertical wrapper once per fragment instance: the title bar on top and a weighted frame
 * holding the inflated layout below. Later onCreateView calls reuse that wrapper, so the content
 * and initContentView are set up only once, and the title setters do nothing until the wrapper
 * exists.
 */
package com.syronix.design.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.syronix.design.title.CommonTitleBar;

/**
 * A fragment with the design title bar above its content. The content comes from
 * {@link #getLayoutId()} and is kept in {@link #rootView}; {@link #initContentView} is called once it
 * is inflated. A click on the title bar's back button goes back in the activity.
 */
public abstract class CompatTitleFragment extends Fragment implements CommonTitleBar.OnTitleBarClickListener {

    protected View rootView;
    private CommonTitleBar titleBar;
    private LinearLayout wrapper;

    protected abstract int getLayoutId();

    /** Called after the content of {@link #getLayoutId()} is inflated into {@link #rootView}. */
    protected void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (wrapper == null) {
            wrapper = new LinearLayout(inflater.getContext());
            wrapper.setOrientation(LinearLayout.VERTICAL);
            titleBar = new CommonTitleBar(inflater.getContext());
            titleBar.setTitleBarClickListener(this);
            // The title bar takes its own height; the content frame gets height 0 with weight 1,
            // so it fills the rest.
            wrapper.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout content = new FrameLayout(inflater.getContext());
            wrapper.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            // Inflated against the frame without attaching, so its layout params suit a
            // FrameLayout, and then added by hand.
            rootView = inflater.inflate(getLayoutId(), content, false);
            content.addView(rootView);
            // Here container is the fragment's parent, not the content frame the layout went into.
            initContentView(inflater, container, savedInstanceState);
        } else if (wrapper.getParent() instanceof ViewGroup) {
            ((ViewGroup) wrapper.getParent()).removeView(wrapper);
        }
        // A reused wrapper is detached from its old parent before being returned again, since a
        // view can belong to only one parent.
        return wrapper;
    }

    public CommonTitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleText(CharSequence title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void setTitleBarVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTitleBarClick(View view, int action) {
        // Only the left button acts, and only while the fragment is attached to an activity.
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
