/*
 * Asks the server for a newer build, prompts the user, gets storage permission, downloads the APK
 * and hands it to the installer, with a manual-download dialog as the fallback when a step fails.
 * checkUpdate starts the flow and goes either to tryShowUpdateDialog/showUpdateDialog or straight
 * to ensureStoragePermission. Both paths lead through requestStoragePermission to
 * downloadUpdateApk. The static isUpdating flag keeps two prompts or downloads from running at
 * once. Progress is reported to a ResponseCallback as integer codes 1 to 5.
 */
package com.dradenor.sports.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.async.ThreadUtils;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.AppUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.IoUtils;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.syronix.page.utils.ToastUtils;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.AppUpdateResult;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.base.BaseActivity;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.CommonPreference;
import com.dradenor.sports.permission.PermissionPreference;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.DownloadUtils;
import com.dradenor.sports.utils.PermissionUtils;
import com.dradenor.sports.utils.UserInfoManager;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateChecker {

	/**
	 * Read and written from dialog, permission and download callbacks, and volatile so every
	 * thread sees the latest value. While it is true, ensureStoragePermission and
	 * tryShowUpdateDialog start nothing and report 5.
	 */
	public static volatile boolean isUpdating = false;

	/**
	 * Compares against the version name that showUpdateDialog stores when isManual is set, so a
	 * version already prompted returns false.
	 */
	static boolean isVersionChanged(String newVersion) {
		String lastVersionName = PreferenceHelper.getString(CommonPreference.KEY_UPDATE_LAST_VERSION_NAME);
		return !lastVersionName.equals(newVersion);
	}

	/**
	 * Called with true when a download starts and with false when the user declines or the version
	 * was already prompted.
	 */
	static void reportUpdateState(AppUpdateResult response, boolean isManual) {
		AccountApi.getInstance().reportAppUpdate(AppCore.getApplication(), response.updateId, isManual ? 1 : 0, null, null);
	}

	/**
	 * Left button reports 5 for a manual flow or 4 otherwise. Right button opens down_url and
	 * shows a toast only when opening fails. Returns without showing anything if the activity is
	 * finishing.
	 */
	static void showManualUpgradeDialog(LoadingDialog dialog, final Activity activity, final String down_url, final ResponseCallback callback, final boolean isManual) {
		if (activity.isFinishing()) return;
		StatTracker.onEvent("MANUAL_UPGRADE");
		dialog.messageDialog(activity)
				.title(activity.getString(R.string.common_tip))
				.leftButton(activity.getString(R.string.user_manual_upgrade_cancel))
				.rightButton(activity.getString(R.string.user_manual_upgrade_ok))
				.message(activity.getString(R.string.user_manual_upgrade))
				.listener(new LoadingDialog.DialogButtonListener() {
					@Override
					public void OnLeftButtonClick() {
						if (callback != null) {
							callback.callback(isManual ? 5 : 4);
						}
					}

					@Override
					public void OnRightButtonClick() {
						boolean maybeOk = AppUtils.openUrl(down_url, activity);
						if (!maybeOk) {
							StatTracker.onEvent("MANUAL_UPGRADE_FAIL");
							ToastUtils.showToast(activity.getString(R.string.common_download_error));
						}
					}
				}).show();

	}

	/**
	 * Startup path: claims isUpdating before asking for permission, so a concurrent caller gets 5
	 * instead of starting a second download. A null dialog is replaced by a new LoadingDialog. The
	 * flow is treated as manual, so refusals report 5.
	 */
	static void ensureStoragePermission(final Activity activity, AppUpdateResult response,
	                             final LoadingDialog dialog, final ResponseCallback callback) {
		if (!UpdateChecker.isUpdating && !activity.isFinishing()) {

			UpdateChecker.isUpdating = true;
			requestStoragePermission(activity, response, dialog == null ? new LoadingDialog() : dialog, callback, true);
		} else if (callback != null) {
			callback.callback(5);
		}
	}

	/**
	 * Permission already held goes straight to download. A stored always-deny flag skips the
	 * system prompt and shows the denied dialog. Otherwise the system prompt decides. Both refusal
	 * paths clear isUpdating and report 5 when isManual is set, else 4.
	 */
	static void requestStoragePermission(final Activity activity, final AppUpdateResult response, final LoadingDialog dialog, final ResponseCallback callback, final boolean isManual) {
		// 需要用户动态授权
		if (com.dradenor.permission.PermissionUtils.hasPermissions(activity, PermissionUtils.READ_WRITE_STORAGE_PERMISSIONS)) {
			downloadUpdateApk(activity, response, dialog, callback, isManual);
		} else {
			if (PreferenceHelper.getBoolean(PermissionPreference.PERMISSION_STORAGE_ALWAYS_DENY)) {
				// 被系统认为永远拒绝, 弹出对话框
				UpdateChecker.isUpdating = false;
				PermissionUtils.showPermissionDeniedDialog(activity, 4, 6, result -> {
					if (callback != null) {
						callback.callback(isManual ? 5 : 4);
					}
					return null;
				});
			} else {

				// 通过系统权限对话框申请权限
				PermissionUtils.requestPermission(activity, 4, 6, aBoolean -> {
					if (aBoolean) {
						downloadUpdateApk(activity, response, dialog, callback, isManual);
					} else {
						UpdateChecker.isUpdating = false;
						PermissionUtils.showPermissionDeniedDialog(activity, 4, 6, result -> {
							if (callback != null) {
								callback.callback(isManual ? 5 : 4);
							}
							return null;
						});
					}
					return null;
				});


			}
		}
	}

	/**
	 * Needs mounted external storage and a non-null app files dir; otherwise it shows a toast and
	 * reports 5 or 4 without downloading. The update directory is emptied first so only this APK
	 * stays there. For example, apkVersion 312 gives sport-312.apk.
	 */
	private static void downloadUpdateApk(final Activity activity, final AppUpdateResult response, final LoadingDialog dialog, final ResponseCallback callback, final boolean isManual) {
		// SDcard不可用, 则提示用户更新失败
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !hasExternalStorage(activity)) {
			StatTracker.onEvent("UPGRADE_FAIL_NO_SDCARD");
			ToastUtils.showToast(activity.getString(R.string.common_update_fail_no_sdcard));
			if (callback != null) {
				callback.callback(isManual ? 5 : 4);
			}
			return;
		}

		IoUtils.cleanDirectory(FileUtils.getDirectory(FileUtils.FileDirectory.UPDATE));

		// 启动更新
		final String savePath = "sport-" + response.apkVersion + ".apk";
		final File downloaded = new File(FileUtils.getDirectory(FileUtils.FileDirectory.UPDATE), savePath);

		// 上报 - 开始下载
		reportUpdateState(response, true);
		DownloadUtils.startDownload(activity, downloaded, response.downloadUrl, response.title, response.title, response.forceUpdate != 1, new ResponseCallback<Boolean>() {
			public void callback(Boolean data) {
				onDownloadComplete(data);
			}

			// Runs for both outcomes. It closes the waiting dialog and releases isUpdating first,
			// so a later check can start even while the install or fallback dialog follows.
			public void onDownloadComplete(Boolean downloadSuccess) {
				dialog.dismissWaitingDialog();
				UpdateChecker.isUpdating = false;
				if (downloadSuccess) {
					// 启动安装
					ThreadUtils.executeAsync(new ThreadUtils.BackgroundTask() {
						public Object doInBackground() {
							return isDownloadedFileValid();
						}

						public void onPostExecute(Object result) {
							onFileChecked((Boolean) result);
						}

						public Boolean isDownloadedFileValid() {
							return IoUtils.isValidFile(downloaded);
						}

						// Install is tried only for a valid file. An invalid file and a false
						// return from installApk both lead to the manual download dialog for the
						// same URL.
						public void onFileChecked(Boolean isFileLegal) {
							if (isFileLegal) {
								boolean isSuccess = AppUtils.installApk(activity, downloaded);
								if (!isSuccess) { // 如果系统安装出错，给出引导下载界面
									showManualUpgradeDialog(dialog, activity, response.downloadUrl, callback, isManual);
								}
							} else { // 如果文件不合法，引导手动下载
								showManualUpgradeDialog(dialog, activity, response.downloadUrl, callback, isManual);
							}
						}
					});
				} else {
					showManualUpgradeDialog(dialog, activity, response.downloadUrl, callback, isManual);
				}
			}
		});
	}

	/**
	 * With isManual false it shows a waiting dialog, toasts when nothing is found and always
	 * prompts. With isManual true there is no waiting UI, any response with a download URL counts
	 * as an upgrade, and it prompts only for forced updates or a version not prompted before. With
	 * isStartUp set it skips the prompt and goes straight to permission. Codes: 1 an update will
	 * be offered, 2 nothing to offer, 3 activity gone or network error; 4 or 5 come from later
	 * steps.
	 */
	public static void checkUpdate(final Activity activity, final boolean isManual, final boolean isStartUp, final String log_extra, final ResponseCallback<Integer> callback) {
		// Held weakly so the network callback does not keep a closed activity alive. It is checked
		// again before any UI is touched.
		final WeakReference<Activity> weak_activity = new WeakReference<Activity>(activity);

		final LoadingDialog dialog;
		// Reuses the activity's own dialog helper when it has one, so the waiting dialog and later
		// dialogs share one LoadingDialog.
		if (activity instanceof BaseActivity) {
			dialog = ((BaseActivity) activity).getDialogUtil();
		} else {
			dialog = new LoadingDialog();
		}

		// 显示等待框
		if (!isManual) {
			dialog.showWaitingDialog(activity, null, "正在检测最新版本", true, false, null);
		}

		AccountApi.getInstance().checkAppUpdate(
				activity,
				Build.MODEL,        // 手机型号
				UserInfoManager.INSTANCE.getUserInfoOrDefault().grade,    // 年级
				new ResponseCallback<AppUpdateResult>() {
					public void callback(final AppUpdateResult response) {
						Activity tmpActivity = weak_activity.get();
						if (tmpActivity == null || tmpActivity.isFinishing()) {
							if (callback != null) callback.callback(3);
							return;
						}
						// Example: isManual false with hasUpgrade 0 gives false and ends with code
						// 2. With isManual true it is true whatever the server says, so only an
						// empty downloadUrl ends there.
						boolean hasUpgrade = isManual || (response.hasUpgrade == 1);

						if (TextUtils.isEmpty(response.downloadUrl) || !hasUpgrade) { // 已是最新版本
							if (!isManual) {
								dialog.dismissWaitingDialog();
								ToastUtils.showToast(tmpActivity.getString(R.string.user_check_version_newest));
							}
							if (callback != null) {
								callback.callback(2);
							}
							return;
						}

						// Sent before the prompt or download begins, so the same callback may
						// later also receive 4 or 5.
						if (callback != null) {
							callback.callback(1);
						}

						if (!isManual) {
							dialog.dismissWaitingDialog();
						}

						final Activity activity = tmpActivity;

						PreferenceHelper.putBoolean(CommonPreference.FORCE_UPDATE, response.forceUpdate == 1);
						// 如果是强制升级，那么不判断版本是否相同
						if (response.forceUpdate == 1 || !isManual || isVersionChanged(response.versionName)) {
							if (isStartUp) {
								ensureStoragePermission(activity, response, dialog, callback);
							} else {
								// Always passes isManual true, so showUpdateDialog records the
								// version name for the next isVersionChanged check.
								tryShowUpdateDialog(dialog, activity, response, true, log_extra, callback);
							}
						} else {
							// 上报：该版本已提示过，不再弹出更新提示
							reportUpdateState(response, false);
							if (callback != null) {
								callback.callback(5);
							}
						}
					}
				}, new NetCallbacks.ErrorListener() {
					// Closes only the waiting dialog this method opened, then reports 3.
					// isUpdating is untouched because nothing has claimed it yet.
					public void onErrorResponse(NetError error) {
						if (!isManual) {
							dialog.dismissWaitingDialog();
						}
						if (callback != null) {
							callback.callback(3);
						}
					}
				});
	}

	/**
	 * Reached by pressing back on a forced-update prompt. It releases the flag and reports with
	 * false, then exits the app.
	 */
	static void cancelForcedUpdate(Activity activity, AppUpdateResult response) {
		// 取消强制更新，退出应用
		UpdateChecker.isUpdating = false;
		reportUpdateState(response, false);
		AppUtils.exitApp(activity);
	}

	/**
	 * Claims isUpdating before showing the prompt. If another flow holds the flag or the activity
	 * is finishing, it reports 5 and shows nothing. dismissDialog first closes any dialog the
	 * shared LoadingDialog still has open.
	 */
	static void tryShowUpdateDialog(final LoadingDialog dialog, final Activity activity, final AppUpdateResult response, final boolean isManual, final String log_extra, final ResponseCallback callback) {
		if (!UpdateChecker.isUpdating) {
			UpdateChecker.isUpdating = true;
			if (!activity.isFinishing()) {
				dialog.dismissDialog();
				showUpdateDialog(dialog, activity, response, isManual, log_extra, callback);
			} else if (callback != null) {
				callback.callback(5);
			}
		} else if (callback != null) {
			callback.callback(5);
		}
	}

	/**
	 * Builds a full-screen transparent dialog. For optional updates the close button and cancel
	 * both release isUpdating, report with false and send 4. For forced updates the close button
	 * is hidden, the dialog cannot be cancelled and back exits the app. The action button leaves
	 * isUpdating set until the download finishes or permission is refused.
	 */
	static void showUpdateDialog(final LoadingDialog dialog, final Activity activity, final AppUpdateResult response, boolean isManual, String log_extra, final ResponseCallback dialogClickCallback) {
		final Dialog dialog_parent = new Dialog(activity, R.style.TransparentDialog);
		Window window = dialog_parent.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View dialog_content = View.inflate(activity, R.layout.update_check_dialog, null);

		// 处理 取消按钮
		View iv_close = dialog_content.findViewById(R.id.update_iv_close);
		if (response.forceUpdate != 1) {
			iv_close.setVisibility(View.VISIBLE);
			iv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateChecker.isUpdating = false;
					reportUpdateState(response, false);
					// The isShowing check and try/catch let the rest of the click handling run
					// even if dismiss throws.
					if (dialog_parent.isShowing()) {
						try {
							dialog_parent.dismiss();
						} catch (Exception e) {
						}
					}

					if (dialogClickCallback != null) {
						dialogClickCallback.callback(4);
					}

					if (response.hasUpgrade == 1) {
						StatUtilsKt.sendStatArgs("FO8_041", "detailUrl", response.downloadUrl);
					} else {
						StatUtilsKt.sendStatArgs("FO8_037", "detailUrl", response.downloadUrl);
					}
				}
			});
			dialog_parent.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					UpdateChecker.isUpdating = false;
					reportUpdateState(response, false);
					if (dialogClickCallback != null) {
						dialogClickCallback.callback(4);
					}
				}
			});
		} else {
			iv_close.setVisibility(View.GONE);
			dialog_parent.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Acts only on the first event of a back press. Returning false leaves the key
					// unconsumed, but setCancelable(false) below keeps it from closing the dialog.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						StatUtilsKt.sendStatArgs("FO8_034", "detailUrl", response.downloadUrl);
						cancelForcedUpdate(activity, response);
					}
					return false;
				}
			});
		}

		// 处理按钮
		View tv_action = dialog_content.findViewById(R.id.update_tv_button);
		tv_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (response.forceUpdate == 1) {
					StatUtilsKt.sendStatArgs("FO8_033", "detailUrl", response.downloadUrl);
				} else if (response.hasUpgrade == 1) {
					StatUtilsKt.sendStatArgs("FO8_042", "detailUrl", response.downloadUrl);
				} else {
					StatUtilsKt.sendStatArgs("FO8_036", "detailUrl", response.downloadUrl);
				}

				// isManual is false here, so refusals report 4. The dialog is closed only after
				// the permission request has started.
				requestStoragePermission(activity, response, dialog, dialogClickCallback, false);

				if (dialog_parent.isShowing()) {
					try {
						dialog_parent.dismiss();
					} catch (Exception e) {
					}
				}
			}
		});

		// 处理标题内容
		TextView tv_title = (TextView) dialog_content.findViewById(R.id.update_tv_title);
		tv_title.setText(formatDescription(response.title));
		TextView tv_desc = (TextView) dialog_content.findViewById(R.id.update_tv_desc);
		tv_desc.setText(formatDescription(response.description));

		dialog_parent.setContentView(dialog_content);
		dialog_parent.setCanceledOnTouchOutside(false);
		dialog_parent.setCancelable(response.forceUpdate != 1);
		dialog_parent.show();

		// 记录本次弹框的版本，避免重复弹出
		if (isManual) {
			PreferenceHelper.putString(CommonPreference.KEY_UPDATE_LAST_VERSION_NAME, response.versionName);
		}

		// The same three-way split as the action button: forced, upgrade-flagged, other.
		if (response.forceUpdate == 1) {
			StatUtilsKt.sendStatArgs("FO8_032",  "detailUrl", response.downloadUrl);
		} else if (response.hasUpgrade == 1) {
			StatUtilsKt.sendStatArgs("FO8_038",  "detailUrl", response.downloadUrl);
		} else {
			StatUtilsKt.sendStatArgs("FO8_035",  "detailUrl", response.downloadUrl);
		}
	}


	/**
	 * Turns each | into a newline, and null or empty input gives an empty string. Example: "a|b|c"
	 * gives three lines. "a|" gives just "a" because split drops trailing empty parts, while "|a"
	 * starts with a blank line.
	 */
	private static String formatDescription(String description) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(description)) {
			String descs[] = description.split("\\|");
			for (int i = 0; i < descs.length; i++) {
				sb.append(descs[i]);
				if (i < descs.length - 1) {
					sb.append("\n");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * getExternalFilesDir(null) returns null when shared storage is unavailable. Any exception is
	 * also treated as no storage.
	 */
	private static boolean hasExternalStorage(Activity activity) {
		try {
			File externalFilesDir = activity.getExternalFilesDir(null);
			return externalFilesDir != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
