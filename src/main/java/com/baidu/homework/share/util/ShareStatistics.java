/*
 * Logs share and invite statistics by channel, and tells the server about successful shares.
 * channelEvents maps each ShareUtils channel constant to a pair of event names: index 0 is the
 * share event and index 1 the invite event. logChannelClick and logShareSuccess look up their
 * event names by channel position, and logShareSuccess also sends ShareSuccessRequest for a
 * non-empty URL.
 */
package com.baidu.homework.share.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.share.ShareUtils;
import com.baidu.homework.share.model.ShareSuccessResponse;

public class ShareStatistics {

	/**
	* Channel {"qq", "qzone", "wx_msg", "wx_tl", "wb", "copy_link"}
	* type {share, invite}
	*/
	protected static SparseArray<String[]> channelEvents;

	static {
		channelEvents = new SparseArray<>();
		channelEvents.put(ShareUtils.SHARE_TYPE_QQ, new String[]{"SHARE_CHANNEL_QQ_CLICK", "INVITE_CHANNEL_QQ_CLICK"});
		channelEvents.put(ShareUtils.SHARE_TYPE_QZ, new String[]{"SHARE_CHANNEL_QZONE_CLICK", "INVITE_CHANNEL_QZONE_CLICK"});
		channelEvents.put(ShareUtils.SHARE_TYPE_WX, new String[]{"SHARE_CHANNEL_WEIXIN_MSG_CLK", "INVITE_CHANNEL_WEIXIN_MSG_CLK"});
		channelEvents.put(ShareUtils.SHARE_TYPE_WX_CIRCLE, new String[]{"SHARE_CHANNEL_WEIXIN_TL_CLK", "INVITE_CHANNEL_WEIXIN_TL_CLK"});
		channelEvents.put(ShareUtils.SHARE_TYPE_WEIBO, new String[]{"SHARE_CHANNEL_WEIBO_CLICK", "INVITE_CHANNEL_WEIBO_CLICK"});
		// Copy-link uses the same event name for share and invite.
		channelEvents.put(ShareUtils.SHARE_TYPE_COPY, new String[]{"SHARE_CHANNEL_LINK_CLICK", "SHARE_CHANNEL_LINK_CLICK"});
	}

	public static void logAtShareClick(String type, String source) {
		// Params are flat key/value pairs: type, then source.
		StatTracker.onEventParams("AT_SHARE_CLICK", new String[]{"type",type,"source", source});
	}
	public static void logChannelClick(int position, int type, String url, String imgUrl, String origin, String pageName) {
		// position must be a registered channel and type must be 0 (share) or 1 (invite). An
		// unknown position makes get return null, and indexing it throws.
		StatTracker.onEventParams(channelEvents.get(position)[type], new String[]{"shareUrl", url, "imageUrl", imgUrl, "share_origin", origin, "share_pageName", pageName});
	}
	
	public static void logQqShareError(String origin) {
		// The origin argument is logged under "share_pageName", with "isShareSuccess" set to "0".
		StatTracker.onEventParams("SHARE_ERROR", new String[]{"QQ", "QQ", "isShareSuccess", "0", "share_pageName", origin});
	}
	public static void logQzoneShareError(String origin) {
		StatTracker.onEventParams("SHARE_ERROR", new String[]{"QZONE", "QZONE", "isShareSuccess", "0", "share_pageName", origin});
	}

	public static void logShareSuccess(Activity context, int position, String url, String imgUrl, String origin, String pageName) {
		// An unknown channel is skipped silently here, unlike logChannelClick.
		String[] events = channelEvents.get(position);
		if (events == null || events.length < 1) {
			return;
		}
		// The event name is the share event plus a suffix, for example
		// "SHARE_CHANNEL_QQ_CLICK_SHARE_SUCCESS".
		StatTracker.onEventParams(events[0] + "_SHARE_SUCCESS", new String[]{"shareUrl", url, "imageUrl", imgUrl, "share_origin",origin, "isShareSuccess", "1", "share_pageName", pageName});
		if (!TextUtils.isEmpty(url)){
			// Sends the report to the server without waiting; both listeners are empty, so the
			// result and any error are ignored.
			NetCallbacks.request(context, ShareSuccessResponse.ShareSuccessRequest.create(url), new NetCallbacks.ResponseListener<ShareSuccessResponse>() {
				@Override
				public void onResponse(ShareSuccessResponse resp) {
				}
			}, new NetCallbacks.ErrorListener() {

				@Override
				public void onErrorResponse(NetError error) {
				}
			});
		}
	}
}
