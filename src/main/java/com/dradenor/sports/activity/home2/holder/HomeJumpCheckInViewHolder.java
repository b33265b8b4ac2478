/*
 * Binds a task item to the check-in row: the day count, the first message or a default tip, and a
 * button label that depends on whether the user already exercised today. One click listener on
 * both the row and the button opens the task url, or DEFAULT_URL when it is empty.
 */
package com.dradenor.sports.activity.home2.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.common.net.model.v1.SportsIndexTask;
import com.dradenor.sports.utils.UriRouter;

/**
 * Jump rope check-in row (view type 1, page type A): the days checked in, the first message and a
 * button that opens the task link. A placeholder task (days below 0) shows no day count.
 */
public final class HomeJumpCheckInViewHolder extends Home2BaseHolder<HomeItem> {
    /**
     * Opened only when the task has no url.
     */
    static final String DEFAULT_URL = "app://sports/jumprope?type=1&time=60&jumpfrom=shouyetop";
    private final TextView daysView;
    private final TextView messageView;
    private final TextView buttonView;
    /**
     * Shared by the row and the button, so a tap on either within 800 ms of the last opened link
     * is dropped.
     */
    private long lastClick;

    public HomeJumpCheckInViewHolder(Activity context, ViewGroup parent) {
        super(context, parent, R.layout.home2_jump_check_in_holder_layout);
        this.daysView = findView(R.id.home_check_in_days);
        this.messageView = findView(R.id.home_check_in_message);
        this.buttonView = findView(R.id.home_check_in_button);
    }

    @Override
    public void bindData(HomeItem listData, int position) {
        super.bindData(listData, position);
        SportsIndexTask task = ((HomeItem.TaskItem) listData).getOperatorItem();
        if (task.days < 0) {
            daysView.setVisibility(View.INVISIBLE);
        } else {
            daysView.setVisibility(View.VISIBLE);
            // The day count fills the f_home_check_in_days format string.
            daysView.setText(getActivity().getString(R.string.f_home_check_in_days, task.days));
        }
        // Only the first message's content is shown; a null or empty list, or empty content, falls
        // back to the tip string.
        String message = task.message != null && !task.message.isEmpty() ? task.message.get(0).content : null;
        messageView.setText(TextUtils.isEmpty(message) ? getActivity().getString(R.string.f_home_check_in_tip) : message);
        // Both labels are resource ids, so setText resolves the text itself.
        buttonView.setText(task.isTodaySport ? R.string.f_home_check_in_again : R.string.f_home_check_in_go);
        final String url = TextUtils.isEmpty(task.url) ? DEFAULT_URL : task.url;
        View.OnClickListener open = v -> {
            long now = System.currentTimeMillis();
            if (now - lastClick < 800L) {
                return;
            }
            lastClick = now;
            UriRouter.openUri(getActivity(), url);
        };
        itemView.setOnClickListener(open);
        buttonView.setOnClickListener(open);
    }
}
