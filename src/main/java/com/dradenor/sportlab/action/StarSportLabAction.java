/*
 * Handles the web call "zyb_startSportLab": onAction reads launch options from the JSON params
 * into fields, and when type is in 2001..3000 it opens SportLabLandscapeActivity or
 * SportLabActivity for a result and logs the raw params. The callback saved in onAction is shared
 * with onActivityResult, which answers it when a result arrives with this action's request code.
 * onAction must run first; until it does, the callback is null and results are ignored.
 */
package com.dradenor.sportlab.action;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.sportlab.SportLabActivity;
import com.dradenor.sportlab.SportLabLandscapeActivity;

import org.json.JSONObject;

/**
 * The annotation name is the same string sent as "from" in the stat event at the end of onAction.
 */
@FeAction(name = "zyb_startSportLab")
public final class StarSportLabAction extends WebAction {

    /**
     * Starts at 1, matching the optInt fallback in onAction; only 0 selects the landscape activity
     * class.
     */
    private int screenOrientation = 1;
    private int type;
    private int time;
    private String gtbehaviorId = "";
    private String gttaskId = "";
    private String gtactivityId = "";
    private int count;
    private String jumpfrom = "";
    private int gttype;
    private String videoSkimming = "";

    /**
     * Set on each onAction that gets past the null check, read in onActivityResult; it is not
     * reset after a result is delivered.
     */
    private HybridWebView.ReturnCallback returnCallback;

    /**
     * Evaluates to 1101; onActivityResult ignores results carrying any other request code.
     */
    private final int REQUEST_CODE = 1100 + 1;

    public final int getScreenOrientation() {
        return this.screenOrientation;
    }

    public final void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getTime() {
        return this.time;
    }

    public final void setTime(int time) {
        this.time = time;
    }

    public final String getGtbehaviorId() {
        return this.gtbehaviorId;
    }

    public final void setGtbehaviorId(String gtbehaviorId) {
        this.gtbehaviorId = gtbehaviorId;
    }

    public final String getGttaskId() {
        return this.gttaskId;
    }

    public final void setGttaskId(String gttaskId) {
        this.gttaskId = gttaskId;
    }

    public final String getGtactivityId() {
        return this.gtactivityId;
    }

    public final void setGtactivityId(String gtactivityId) {
        this.gtactivityId = gtactivityId;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getJumpfrom() {
        return this.jumpfrom;
    }

    public final void setJumpfrom(String jumpfrom) {
        this.jumpfrom = jumpfrom;
    }

    public final int getGttype() {
        return this.gttype;
    }

    public final void setGttype(int gttype) {
        this.gttype = gttype;
    }

    public final String getVideoSkimming() {
        return this.videoSkimming;
    }

    public final void setVideoSkimming(String videoSkimming) {
        this.videoSkimming = videoSkimming;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) {
        // On null input nothing is stored, so fields and the callback keep their earlier values.
        if (activity == null || params == null) {
            return;
        }
        this.returnCallback = callback;
        // optInt and optString fall back to the given default when a key is missing or of the
        // wrong type, e.g. no "screenOrientation" gives 1.
        this.screenOrientation = params.optInt("screenOrientation", 1);
        this.type = params.optInt("type", 0);
        this.time = params.optInt("time", 0);
        this.count = params.optInt("count", 0);
        // bodyDirection goes only into the intent and is not kept in a field.
        int bodyDirection = params.optInt("bodyDirection", 0);
        String jumpfromValue = params.optString("jumpfrom", "");
        this.jumpfrom = jumpfromValue;

        String behaviorIdValue = params.optString("gtbehaviorId", "");
        this.gtbehaviorId = behaviorIdValue;

        String taskIdValue = params.optString("gttaskId", "");
        this.gttaskId = taskIdValue;

        String activityIdValue = params.optString("gtactivityId", "");
        this.gtactivityId = activityIdValue;

        this.gttype = params.optInt("gttype", 0);
        String videoSkimmingValue = params.optString("videoSkimming", "");
        this.videoSkimming = videoSkimmingValue;
        // Bounds are inclusive: 2001 and 3000 launch, 2000 and 3001 return here after the fields
        // and callback are already updated, with no activity started and no stat event.
        if (this.type < 2001 || this.type > 3000) {
            return;
        }
        // Only screenOrientation 0 picks the landscape class; any other value, including the
        // default 1, picks SportLabActivity.
        activity.startActivityForResult(this.screenOrientation == 0
                ? SportLabLandscapeActivity.Companion.createIntent(activity, this.type, this.time,
                this.gtbehaviorId, this.gttaskId, this.gtactivityId,
                this.jumpfrom, this.gttype, bodyDirection, this.videoSkimming)
                : SportLabActivity.Companion.createIntent(activity, this.type, this.time,
                this.gtbehaviorId, this.gttaskId, this.gtactivityId, this.jumpfrom,
                this.gttype, bodyDirection, this.videoSkimming), REQUEST_CODE);
        // The whole params JSON is logged as text under "originUrl", only after a launch.
        StatTracker.onEventParams("KEY_URL_ORIGIN", new String[]{"from", "zyb_startSportLab", "originUrl", params.toString()});
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(activity, hybridWebView, requestCode, resultCode, intent);
            // The result is delivered only after the base handling in super has run.
            if (requestCode == REQUEST_CODE && returnCallback != null) {
                HybridWebView.ReturnCallback callback = returnCallback;
                // Activity.RESULT_OK maps to 1. A cancel or any other code maps to 0.
                JSONObject result = new JSONObject().put("result", resultCode == Activity.RESULT_OK ? 1 : 0);
                if (callback != null) {
                    callback.call(result);
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, including the checked JSONException from put, leaves unchanged and
            // unwrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows the throwable as is, without declaring or wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the cast is unchecked and the
        // original throwable is thrown; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
