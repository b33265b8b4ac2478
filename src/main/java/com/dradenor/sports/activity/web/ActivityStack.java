/*
 * Keeps one app-wide stack of activities in a static field that is created lazily, behind a single
 * shared instance. Callers push activities as they appear and remove them when they go. peek
 * returns the most recently pushed entry, and list returns a copy of the current contents.
 * finishTop works down from the top and calls finish on each chosen activity. Finishing never
 * removes an entry here; only remove does that.
 */
package com.dradenor.sports.activity.web;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public final class ActivityStack {
    /**
     * Stays null until the first push, and every reader treats null as an empty stack.
     */
    private static Stack<Activity> activities;
    public static final ActivityStack INSTANCE;

    private ActivityStack() {
    }

    static {
        INSTANCE = new ActivityStack();
    }

    public final void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }

        Stack<Activity> activities = ActivityStack.activities;
        if (activities != null) {
            // Duplicates are not checked, so an activity pushed twice fills two slots, and
            // Stack.remove drops only the first match.
            activities.add(activity);
        }
    }

    public final void remove(Activity activity) {
        if (activity != null) {
            Stack<Activity> activities = ActivityStack.activities;
            if (activities != null) {
                activities.remove(activity);
            }
        }
    }

    public final Activity peek() {
        Stack<Activity> activities = ActivityStack.activities;
        if (activities != null && !activities.isEmpty()) {
            return activities.lastElement();
        }
        return null;
    }

    public final ArrayList<Activity> list() {
        // Returns a snapshot, so callers can iterate it while the stack itself keeps changing.
        return activities == null ? new ArrayList<>() : new ArrayList<>(activities);
    }

    public final void finishActivity(Activity activity) {
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * Any n of 1 or less, including zero or a negative value, finishes only the top entry. For n=3
     * with 2 entries, indices 1 and 0 are collected top first, and the check on i < count skips
     * the third pass.
     */
    public final void finishTop(int n) {
        Stack<Activity> activities = ActivityStack.activities;
        if (activities != null && !activities.isEmpty()) {
            if (n > 1) {
                int count = activities.size();
                ArrayList<Activity> toFinish = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    if (i < count) {
                        toFinish.add(activities.get(count - 1 - i));
                    }
                }
                this.finishAll(toFinish);
            } else {
                this.finishActivity(this.peek());
            }
        }
    }

    private final void finishAll(ArrayList<Activity> list) {
        for (Activity activity : list) {
            this.finishActivity(activity);
        }
    }
}
