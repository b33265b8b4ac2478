/*
 * Handles a tap on one training-plan card and drops taps that come within the interval of the last
 * accepted one. With a network, it asks the holder to jump to the item's jumpUri and sends a stats
 * event; without one, it shows a toast.
 */
package com.dradenor.sports.activity.home.adapter;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.internal.Ref;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.utils.NetworkUtils;
import com.dradenor.bfsports.R;
import com.dradenor.sports.common.net.model.v1.SportsAppIndex;
import com.dradenor.sports.stats.StatsLogger;
import com.dradenor.sports.utils.UserHelper;
import com.syronix.design.toast.ToastUtils;

public final class TrainPlanClickListener implements View.OnClickListener {
	final Ref.LongRef lastClick;
	final long interval;
	final HomeTrainPlanAdapter.BaseHolder holder;
	final SportsAppIndex.Plan.ListItem.SportListItem item;

	@Override
	public final void onClick(View view) {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// Ignore clicks that follow the previous one within the interval
		if (elapsedRealtime - lastClick.element <= interval) {
			return;
		}
		// The time is stored before the network check, so a tap that only shows the toast still
		// starts a new interval.
		lastClick.element = elapsedRealtime;
		if (NetworkUtils.isNetworkAvailable()) {
			holder.jump(item.jumpUri);
			// Unlike the sport-test listener, this one reads grade and sex at tap time. The plan
			// id and name come from the holder and were fixed when it was created.
			UserInfo userInfo = UserHelper.instance.getUserInfo();
			int grade = userInfo.grade;
			int sexType = userInfo.sex.getSexType();
			String[] params = new String[12];
			// Slots run in key, value order, and the plan id is sent under the level key.
			params[0] = "jumpfrom";
			params[1] = item.jumpfrom;
			params[2] = "level";
			params[3] = String.valueOf(HomeTrainPlanAdapter.BaseHolder.planIdOf(holder));
			params[4] = "gradeId";
			params[5] = String.valueOf(grade);
			params[6] = "";
			params[7] = String.valueOf(sexType);
			params[8] = "iconName";
			params[9] = HomeTrainPlanAdapter.BaseHolder.planNameOf(holder);
			params[10] = "isLogged";
			params[11] = String.valueOf(LoginManager.getInstance().isLogin());
			StatsLogger.log("", params);
			return;
		}
		ToastUtils.showToast(HomeTrainPlanAdapter.BaseHolder.activityOf(holder).getString(R.string.home_no_network));
	}

	public TrainPlanClickListener(Ref.LongRef lastClick, long interval, HomeTrainPlanAdapter.BaseHolder holder, SportsAppIndex.Plan.ListItem.SportListItem item) {
		this.lastClick = lastClick;
		this.interval = interval;
		this.holder = holder;
		this.item = item;
	}
}
