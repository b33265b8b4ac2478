/*
 * Handles a tap on one sport-test row and drops repeat taps that come within the interval. With a
 * network, it opens the item's url in a way chosen by the item's type, sends a stats event and
 * hides the update badge; without one, it shows a toast instead. All its values are passed into
 * the constructor by the holder at bind time.
 */
package com.dradenor.sports.activity.home.adapter;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import kotlin.jvm.internal.Ref;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.utils.NetworkUtils;
import com.dradenor.bfsports.R;
import com.dradenor.parent.utils.ViewUtils;
import com.dradenor.sports.activity.home.HomePhysicalTestDialogWebActivity;
import com.dradenor.sports.common.net.model.v1.SportsIndexPxinfo;
import com.dradenor.sports.stats.StatsLogger;
import com.dradenor.sports.utils.IntentUtils;
import com.syronix.design.toast.ToastUtils;

public final class TestTypeClickListener implements View.OnClickListener {
	final Ref.LongRef lastClick;
	final long interval;
	final String url;
	final SportsIndexPxinfo.ProjectItem item;
	final HomeSportTestTypeAdapter.BaseHolder holder;
	final int grade;
	final int sexType;
	final long pxType;
	final String title;
	final String jumpFrom;

	@Override
	public final void onClick(View view) {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// Ignore clicks that follow the previous one within the interval
		if (elapsedRealtime - lastClick.element <= interval) {
			return;
		}
		// The time is stored before the network check, so a tap that only shows the no-network
		// toast still blocks the next tap for the interval.
		lastClick.element = elapsedRealtime;
		if (NetworkUtils.isNetworkAvailable()) {
			if (!TextUtils.isEmpty(url)) {
				// Only types 2 and 4 open anything. Any other type opens nothing but is still
				// logged.
				if (item.type == 2) {
					IntentUtils.openUrl(HomeSportTestTypeAdapter.BaseHolder.activityOf(holder), url);
				} else if (item.type == 4) {
					HomePhysicalTestDialogWebActivity.Companion companion = HomePhysicalTestDialogWebActivity.Companion;
					Activity activity = HomeSportTestTypeAdapter.BaseHolder.activityOf(holder);
					HomePhysicalTestDialogWebActivity.Companion.start(companion, activity, url, 1001, null, 8, null);
				}
				String[] params = new String[12];
				params[0] = "gradeId";
				params[1] = String.valueOf(grade);
				params[2] = "";
				params[3] = String.valueOf(sexType);
				params[4] = "type";
				params[5] = String.valueOf(pxType);
				params[6] = "iconName";
				params[7] = title;
				params[8] = "isLogged";
				params[9] = String.valueOf(LoginManager.getInstance().isLogin());
				params[10] = "jumpFrom";
				params[11] = jumpFrom;
				StatsLogger.log("", params);
			}
			// Runs on every tap made with a network, even when the url is empty. Clearing the flag
			// on the shared item keeps the badge hidden on later binds of the same object.
			ViewUtils.hide(HomeSportTestTypeAdapter.BaseHolder.updateViewOf(holder));
			item.isShowUpdate = false;
			return;
		}
		ToastUtils.showToast(HomeSportTestTypeAdapter.BaseHolder.activityOf(holder).getString(R.string.home_no_network));
	}

	public TestTypeClickListener(Ref.LongRef lastClick, long interval, String url, SportsIndexPxinfo.ProjectItem item, HomeSportTestTypeAdapter.BaseHolder holder, int grade, int sexType, long pxType, String title, String jumpFrom) {
		this.lastClick = lastClick;
		this.interval = interval;
		this.url = url;
		this.item = item;
		this.holder = holder;
		this.grade = grade;
		this.sexType = sexType;
		this.pxType = pxType;
		this.title = title;
		this.jumpFrom = jumpFrom;
	}
}
