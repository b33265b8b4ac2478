/*
 * Turns share events for each target into one result, a boolean and a target index, for a
 * ShareResultCallback. The public shareListener is what gets handed to the share calls. Each
 * success, cancel or fail event is mapped to an index and passed to reportResult, which logs it
 * and forwards it to the callback given at construction.
 */
package com.dradenor.sports.utils.share;

import com.baidu.homework.share.ShareUtils;
import com.dradenor.jump.utils.SportLogger;

public class ShareResultHandler {

	public interface ShareResultCallback {
		void shareResultCallback(boolean result, int type);
	}

	private ShareResultCallback resultCallback;

	public ShareUtils.ShareListener shareListener = new ShareUtils.ShareListener() {

		public void onShareCancelClick() {
		}

		public void onShareChannelClick(ShareUtils.ShareTarget shareTarget) {
			onShareChannel(shareTarget);
		}

		// Cancel and fail both report result 0, so the callback cannot tell them apart. Targets
		// other than the five listed produce no callback.
		public void onShareCancel(ShareUtils.ShareTarget shareTarget) {
			switch (shareTarget) {
				case QQ_FRIEND:
					reportResult(0, 0);
					return;
				case QQ_CIRCLE:
					reportResult(1, 0);
					return;
				case WEIXIN_FRIEND:
					reportResult(2, 0);
					return;
				case WEIXIN_CIRCLE:
					reportResult(3, 0);
					return;
				case WEIBO:
					reportResult(4, 0);
					return;
				default:
					return;
			}
		}

		// Indices are fixed per target: QQ_FRIEND 0, QQ_CIRCLE 1, WEIXIN_FRIEND 2, WEIXIN_CIRCLE
		// 3, WEIBO 4.
		public void onShareSuccess(ShareUtils.ShareTarget shareTarget) {
			switch (shareTarget) {
				case QQ_FRIEND:
					reportResult(0, 1);
					return;
				case QQ_CIRCLE:
					reportResult(1, 1);
					return;
				case WEIXIN_FRIEND:
					reportResult(2, 1);
					return;
				case WEIXIN_CIRCLE:
					reportResult(3, 1);
					return;
				case WEIBO:
					reportResult(4, 1);
					return;
				default:
					return;
			}
		}

		public void onShareFail(ShareUtils.ShareTarget shareTarget, int i, String str) {
			switch (shareTarget) {
				case QQ_FRIEND:
					reportResult(0, 0);
					return;
				case QQ_CIRCLE:
					reportResult(1, 0);
					return;
				case WEIXIN_FRIEND:
					reportResult(2, 0);
					return;
				case WEIXIN_CIRCLE:
					reportResult(3, 0);
					return;
				case WEIBO:
					reportResult(4, 0);
					return;
				default:
					return;
			}
		}
	};

	public ShareResultHandler(ShareResultCallback callback) {
		this.resultCallback = callback;
	}

	/**
	 * The parameter order is (type, result) but the callback takes (result, type). Result 1
	 * becomes true and anything else false, so reportResult(2, 1) yields shareResultCallback(true,
	 * 2). With a null callback the result is only logged.
	 */
	protected void reportResult(int type, int result) {
		SportLogger.Companion.logWithTag("logger", String.format("result = %d, type = %d", result, type));
		if (resultCallback != null) {
			resultCallback.shareResultCallback(result == 1, type);
		}
	}

	/**
	 * Empty hook that runs on every channel click; a subclass can override it to react before the
	 * share finishes.
	 */
	public void onShareChannel(ShareUtils.ShareTarget shareTarget) {
	}

}
