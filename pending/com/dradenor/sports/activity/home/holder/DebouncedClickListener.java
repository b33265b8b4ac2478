/*
 * Turns taps on a training-plan card into a network-checked navigation plus an analytics event,
 * while dropping rapid repeat taps. The holder builds one instance per bind and gives it a fresh
 * LongRef holding the last accepted tap time, along with the holder itself and the matched plan
 * items. On an accepted tap, it calls back into the holder to open the item's jump URI. It also
 * reads jumpFrom and iconName from the holder at that moment, so the event carries whatever the
 * most recent bind stored.
 */
package com.dradenor.sports.activity.home.holder;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.utils.NetworkUtils;
import com.syronix.design.toast.ToastUtils;
import com.dradenor.bfsports.R;
import com.dradenor.sports.stats.StatsLogger;
import com.dradenor.sports.utils.UserHelper;

public final class DebouncedClickListener implements View.OnClickListener {
	final long debounceMillis;
	final Ref.LongRef clickTime;
	final com.dradenor.sports.activity.home.holder.HomeTrainPlanHolder holder;
	final com.dradenor.sports.common.net.model.v1.SportsAppIndex.Plan.ListItem item;
	final com.dradenor.sports.activity.home.data.HomeListItem.TrainPlanItem trainItem;

	@Override
	public final void onClick(View view) {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// Ignore clicks that come within debounceMillis of the previous one
		if (elapsedRealtime - this.clickTime.element > this.debounceMillis) {
			// The timestamp is stored before the network check, so a tap that only shows the
			// offline toast still opens a new debounce window.
			this.clickTime.element = elapsedRealtime;
			Intrinsics.checkExpressionValueIsNotNull(view, "it");
			if (NetworkUtils.isNetworkConnected()) {
				// When no list item matched the level, a null URI is passed on to openUri.
				this.holder.openUri(this.item != null ? this.item.jumpUri : null);
				UserInfo userInfo = UserHelper.INSTANCE.getUserInfo();
				int grade = userInfo.grade;
				int sexType = userInfo.sex.getSexType();
				StatsLogger.log("FO8_054",
						"jumpfrom", com.dradenor.sports.activity.home.holder.HomeTrainPlanHolder.getJumpFrom(this.holder), "level",
						String.valueOf(this.trainItem.getLevel()), "gradeId", String.valueOf(grade),
						"sex", String.valueOf(sexType), "iconName", com.dradenor.sports.activity.home.holder.HomeTrainPlanHolder.getIconName(this.holder),
						"isLogged", String.valueOf(LoginManager.getInstance().isLogin()));
				return;
			}
			// This is reached only when the device is offline; nothing is logged on this path.
			ToastUtils.showToast(this.holder.getActivity().getString(R.string.home_no_network));
		}
	}

	public DebouncedClickListener(Ref.LongRef clickTime, long debounceMillis, com.dradenor.sports.activity.home.holder.HomeTrainPlanHolder holder, com.dradenor.sports.common.net.model.v1.SportsAppIndex.Plan.ListItem item, com.dradenor.sports.activity.home.data.HomeListItem.TrainPlanItem trainItem) {
		this.clickTime = clickTime;
		this.debounceMillis = debounceMillis;
		this.holder = holder;
		this.item = item;
		this.trainItem = trainItem;
	}
}
