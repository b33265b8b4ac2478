/*
 * Phone-number and SMS-code login panel. The phone field is reformatted into 3-4-4 digit groups,
 * the get-code button unlocks at 13 characters, and login also needs a typed code. Requesting a
 * code starts a 60-second countdown on the button, remembered per number, so a repeat request for
 * the same number within a minute resumes the remaining time instead of sending again. Login sends
 * number and code, saves the returned token and then fetches user info. Switching, success and
 * failure go to the LoginChangeListener set by the parent. The constructor only binds views;
 * buttons and watchers are wired when onStart runs loginLogic.
 */
package com.baidu.homework.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.activity.user.newpassport.QuickLoginManager;
import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.base.ErrorCodes;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.resources.AppResources;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.ApiResponse;
import com.dradenor.api.model.ResultCode;
import com.dradenor.tracker.event.EventLog;

public class LoginDialogVerifyCodeView extends LinearLayout {

	/**
	 * Tag passed to the parent listener on every switch, success and failure callback, so it can
	 * tell which panel raised it.
	 */
	private static final String VERIFY_CODE = "verifyCode";
	private View userOneClick;
	private View userNumberDelete;
	private View userVerifyCodeDelete;
	private EditText userNumber;
	private EditText userVerifyCode;
	private Button userVerifyCodeBtn;
	private TextView userHint;
	private View userContainer;
	/**
	 * Latest network request; a new code or login request cancels it first, so only the newest
	 * response is acted on.
	 */
	private Request request;
	private LoadingDialog dialogUtil = new LoadingDialog();
	private View userLoginBtn;
	private CheckBox checkboxSelector;
	/**
	 * Holds "number:millis" of the last code sent; requestVerifyCode reads it to resume a
	 * countdown, and the retry button clears it.
	 */
	private String mPhoneCountDownTag;
	private LoginDialogView.LoginChangeListener changeListener;
	private String loginFrom;
	/**
	 * One countdown shared by requestVerifyCode and requestLoginSuccess; it is cancelled before
	 * being replaced, so two timers never write to the button at once.
	 */
	private CountDownTimer timer;
	private boolean visible = true;
	private View oneClickContainer;
	private boolean delete = false;
	/**
	 * Phone-field length after the last reformatting pass; comparing it with the new length tells
	 * a deletion from an insertion when placing the cursor.
	 */
	private int lastLength = 0;
	/**
	 * Both watchers are kept so a later loginLogic call can remove the old instance before adding
	 * a new one; otherwise each onStart would stack another watcher.
	 */
	private TextWatcher verifyCodeWatcher;
	private TextWatcher phoneWatcher;

	public LoginDialogVerifyCodeView(Context context) {
		this(context, null);
	}

	public LoginDialogVerifyCodeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the layout into this view and binds children; no login listeners exist until
	 * loginLogic runs.
	 */
	public LoginDialogVerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, AppResources.LayoutRes.login_verifycode_dialog_login_view, this);
		initView();
	}

	public void setFrom(String loginFrom) {
		this.loginFrom = loginFrom;
	}

	/**
	 * Called by the parent each time this panel is shown; it rewires every button and watcher.
	 */
	public void onStart() {
		loginLogic();
	}

	private void initView() {
		userNumber = (EditText) findViewById(AppResources.IdRes.login_dialog_user_number);
		userNumberDelete = findViewById(AppResources.IdRes.login_dialog_user_number_delete);
		userVerifyCode = (EditText) findViewById(AppResources.IdRes.login_dialog_user_verify_code);
		userVerifyCodeDelete = findViewById(AppResources.IdRes.login_dialog_user_verify_code_delete);
		userVerifyCodeBtn = (Button) findViewById(AppResources.IdRes.login_dialog_user_verify_code_btn);
		userLoginBtn = findViewById(AppResources.IdRes.login_dialog_user_btn);
		userOneClick = findViewById(AppResources.IdRes.login_dialog_user_one_click);
		userHint = (TextView) findViewById(AppResources.IdRes.tv_bottom_hint_content);
		checkboxSelector = (CheckBox) findViewById(AppResources.IdRes.checkbox_selector);

		userContainer = findViewById(AppResources.IdRes.login_dialog_user_container);
		userContainer.setVisibility(View.VISIBLE);
		initBottom();
		userNumberDelete.setVisibility(View.GONE);
		userVerifyCodeDelete.setVisibility(View.GONE);

		userNumberDelete.setOnClickListener(v -> userNumber.setText(""));
		userVerifyCodeDelete.setOnClickListener(v -> userVerifyCode.setText(""));
		checkboxSelector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tracker receives "1" when the box is now checked and "2" when unchecked.
				String status = checkboxSelector.isChecked() ? "1" : "2";
				LoginTracker.reportLoginModeStatus("NB_N54_9_2", loginFrom, status);
			}
		});
		// The delete icon shows only while the field is focused and non-empty; the text watchers
		// also toggle it as the user types.
		userNumber.setOnFocusChangeListener((v, hasFocus) -> {
			boolean visible = hasFocus && !TextUtils.isEmpty(userNumber.getText());
			userNumberDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
		});
		userVerifyCode.setOnFocusChangeListener((v, hasFocus) -> {
			boolean visible = hasFocus && !TextUtils.isEmpty(userVerifyCode.getText());
			userVerifyCodeDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
		});
	}

	private void initBottom() {
		// The cast means this view needs an Activity context; any other context throws
		// ClassCastException here.
		PassportAgreementHelper.setPrivacyText(2, (Activity) this.getContext(), userHint, PassportAgreementHelper.linkColor);
		checkboxSelector.setVisibility(View.VISIBLE);
	}

	public void loginLogic() {
		QuickLoginManager.clearCache();
		userOneClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startOneClick();
				statLogQuickLoginBtn();
			}
		});
		// Both buttons start disabled; the phone watcher enables them once the number is complete.
		userLoginBtn.setEnabled(false);
		userVerifyCodeBtn.setEnabled(false);
		userVerifyCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestVerifyCode(userNumber.getText().toString());
				statLogVerifyCodeBtn();
			}

		});

		// Removing the previous watcher keeps exactly one code watcher attached across repeated
		// onStart calls.
		userVerifyCode.removeTextChangedListener(verifyCodeWatcher);
		verifyCodeWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String result = s.toString();
				// 13 characters is 11 digits plus the two inserted spaces, e.g. "138 0013 8000".
				userLoginBtn.setEnabled(result.length() > 0 && userNumber.getText().toString().length() >= 13);
				userVerifyCode.getPaint().setFakeBoldText(result.length() > 0);
				userVerifyCodeDelete.setVisibility(result.length() > 0 ? View.VISIBLE : View.GONE);
			}
		};
		userVerifyCode.addTextChangedListener(verifyCodeWatcher);
		userLoginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// showProtocolToast checks the agreement box and shows a hint when unchecked;
				// login runs only when it returns true, with the spaces stripped from the number.
				if (showProtocolToast()) {
					registerOperation(userNumber.getText().toString().replace(" ", ""), userVerifyCode.getText().toString());
					statLogLoginBtn();
				}
			}
		});

		PassportAgreementHelper.setHintWithSize(userNumber, "请输入手机号码", 16);
		PassportAgreementHelper.setHintWithSize(userVerifyCode, "请输入短信验证码", 16);
		setEditFormat(userNumber, userLoginBtn, userVerifyCodeBtn);
		LoginTracker.reportLoginMode("NB_N54_5_3", loginFrom);
	}

	/**
	 * Attaches the phone watcher. It reformats the text and restores the cursor, and it also sets
	 * both buttons, because the code watcher reacts only to edits in the code field.
	 */
	private void setEditFormat(EditText editText, View btnLogin, View btnVerifyCode) {
		editText.removeTextChangedListener(phoneWatcher);
		phoneWatcher = new TextWatcher() {

			// 输入的字符个数
			int currentLength = 0;
			// 记录光标的位置
			private int location = 0;
			private int before = 0;
			private boolean isChanged = true;
			private int spaceCountBefore = 0;
			private int spaceCount = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The length and space count before the edit are compared with the reformatted
				// text later, to shift the cursor past newly added spaces.
				before = s.length();
				// 记录修改前的空格数
				spaceCountBefore = 0;
				for (int i = 0; i < s.toString().length(); i++) {
					if (s.charAt(i) == ' ') {
						spaceCountBefore++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				currentLength = s.length();

				// this.before is the field set in beforeTextChanged, not the parameter of the same
				// name. The s.replace call in afterTextChanged re-enters this watcher, and the
				// equal-length test ends that nested pass once the text is already formatted.
				// Lengths of 3 or less need no space.
				isChanged = currentLength == this.before || currentLength <= 3 ? false : true;
			}

			@Override
			public void afterTextChanged(Editable s) {
				userNumberDelete.setVisibility(currentLength > 0 ? View.VISIBLE : View.GONE);
				editText.getPaint().setFakeBoldText(currentLength > 0);
				if (currentLength >= 13) {// 输入满13位（含空格）才可获取验证码
					btnVerifyCode.setEnabled(true);
					btnLogin.setEnabled(!TextUtils.isEmpty(userVerifyCode.getText().toString()));
				} else {
					btnLogin.setEnabled(false);
					btnVerifyCode.setEnabled(false);
				}
				if (isChanged) {//改变之后，才需要继续处理 
					delete = currentLength - lastLength < 0;  // 经过处理之后的字数，当前的字数-修改前的字数

					lastLength = currentLength; //赋值之后，会影响前面的值， 后面不可随意挪动位置

					// 光标的字符的个数
					location = editText.getSelectionEnd();

					// The text is rebuilt from digits only, so spaces typed or left in odd places
					// are normalised. For example, "13800138" becomes "138 0013 8".
					String str = s.toString().replaceAll(" ", "");

					// 在第3位和第7位之后插入空格
					StringBuffer sb = new StringBuffer(str);
					int offset = 1;
					spaceCount = 0;
					for (int i = 0; i < str.length(); i++) {
						if (i == 2) {
							sb.insert(i + offset, " ");
							offset++;
							spaceCount++;
						} else if (i == 6) {
							sb.insert(i + offset, " ");
							offset++;
							spaceCount++;
						}
					}
					String tmp = sb.toString();
					// With exactly 7 digits, e.g. "1380013", the second space lands at the end
					// ("138 0013 "), so it is trimmed and not counted.
					if (tmp.endsWith(" ")) {
						tmp = tmp.substring(0, tmp.length() - 1);
						spaceCount--;
					}
					s.replace(0, s.length(), tmp);
					// 新增空格时光标随之后移
					if (spaceCount > spaceCountBefore) {
						// Example: with the cursor at 4 after typing "1380", the result is "138 0"
						// with one more space, so the cursor moves to 5.
						location += spaceCount - spaceCountBefore;
					}
					// The clamp keeps setSelection inside the text; an index outside it would
					// throw.
					if (location > s.length()) {
						location = s.length();
					} else if (location < 0) {
						location = 0;
					}
					// When the character before the cursor is a space, the cursor steps left after
					// a deletion and right otherwise. Trailing spaces are trimmed, so a space is
					// never last and location + 1 stays in range.
					if (location > 1) {
						if ((s.charAt(location - 1) == ' ')) {
							if (delete) {
								location--;
							} else {
								location++;
							}
						}
					}
					editText.setSelection(location);
					// Reset so that only a later length change triggers another pass.
					isChanged = false;
				}
			}
		};
		editText.addTextChangedListener(phoneWatcher);
	}

	public void startOneClick() {
		if (changeListener != null) {
			// Asks the parent to show the one-click panel, passing -1 as fromType.
			changeListener.onSwitchLogin(VERIFY_CODE, -1);
		}
	}

	/**
	 * Cancels any pending request, then checks the saved tag. The number is compared as typed,
	 * spaces included, ignoring case.
	 */
	void requestVerifyCode(String number) {
		if (request != null) {
			request.cancel();
		}

		// 读取上次保存值
		String phoneCacheTag = "";
		long lastSendTime = 0;
		if (!TextUtils.isEmpty(mPhoneCountDownTag)) {
			String[] array = mPhoneCountDownTag.split(":");
			if (array.length >= 2) {
				phoneCacheTag = array[0];
				try {
					lastSendTime = Long.parseLong(array[1]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		if (phoneCacheTag != null && phoneCacheTag.equalsIgnoreCase(number)) { // 是否为同一个号码
			long currentTime = System.currentTimeMillis();
			long lastCountDown = currentTime - lastSendTime;
			// Example: a code sent at T and requested again at T + 20000 for the same number
			// resumes a 40000 ms countdown and sends nothing. A negative gap from a clock moved
			// backwards falls through to a fresh send.
			if (lastCountDown >= 0 && lastCountDown < 60000) { // 并且在1分钟之内
				checkCountDown(60000 - lastCountDown);
				return;
			}
		}

		// The countdown and tag are set before sending, so the 60-second wait starts even when
		// requestCode rejects an empty number.
		checkCountDown(60000);
		mPhoneCountDownTag = number + ":" + System.currentTimeMillis();

		EventLog sendHttpLog = EventLog.create("MESSAGE_ARRIVE_TIME_CUT");
		sendHttpLog.add("pNumber", number);
		sendHttpLog.add("sendTime", System.currentTimeMillis());
		requestCode(1, number, "发送成功");
	}

	private void checkCountDown(long futureTime) {
		// 验证码倒计时
		if (this.timer != null)
			this.timer.cancel();
		// Ticks every second. Each tick shows whole seconds left (59400 ms shows 59) and keeps the
		// button disabled.
		this.timer = new CountDownTimer(futureTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				long currentTime = millisUntilFinished / 1000;
				String currentSeconds = String.format("%ds后重试", currentTime);
				userVerifyCodeBtn.setText(currentSeconds);
				userVerifyCodeBtn.setEnabled(false);
				userVerifyCodeBtn.setTextColor(getResources().getColor(AppResources.ColorRes.c1_5));
			}

			@Override
			public void onFinish() {
				userVerifyCodeBtn.setEnabled(true);
				userVerifyCodeBtn.setText("重新获取");
				userVerifyCodeBtn.setTextColor(getResources().getColor(AppResources.ColorRes.f_1));
				// After the countdown, a tap clears the tag so the next request is not throttled,
				// then sends again.
				userVerifyCodeBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPhoneCountDownTag = "";
						userVerifyCodeBtn.setEnabled(false);
						userVerifyCodeBtn.setTextColor(getResources().getColor(AppResources.ColorRes.c1_5));
						requestVerifyCode(userNumber.getText().toString());
						statLogVerifyCodeBtn();
					}
				});
			}
		}.start();
		// Runs right after start() and drops the click listener from loginLogic; during the
		// countdown taps do nothing until onFinish installs the retry listener.
		userVerifyCodeBtn.setOnClickListener(null);
	}

	/**
	 * Strips spaces before calling getLoginToken. A non-null response shows msg; an error shows
	 * its error code's message, if present, while a context is still available.
	 */
	private void requestCode(int type, String number, String msg) {
		if (TextUtils.isEmpty(number)) {
			LoadingDialog.showToast("请输入手机号");
			return;
		}
		number = number.replace(" ", "");
		request = AccountApi.getInstance().getLoginToken(getContext(), number, 1, "", type, "", "", new ResponseCallback() {

			@Override
			public void callback(Object data) {
				handleResponse((ApiResponse) data);
			}

			public void handleResponse(ApiResponse data) {
				if (data != null)
					LoadingDialog.showToast(msg);
			}
		}, new NetCallbacks.ErrorListener() {

			@Override
			public void onErrorResponse(NetError data) {
				if (getContext() != null) {
					if (data.getErrorCode() != null)
						LoadingDialog.showToast(getContext(), data.getErrorCode().getMessage(), false);
				}
			}
		});
	}

	/**
	 * Shows a loading dialog only for an Activity context. The dialog stays up through
	 * requestLoginSuccess and is dismissed after the user-info fetch or on failure.
	 */
	void registerOperation(final String number, String code) {
		if (request != null) {
			request.cancel();
		}
		if (getContext() == null) {
			return;
		}
		if (getContext() instanceof Activity) {
			dialogUtil.showLoading((Activity) getContext(), "登录中...");
		}
		request = AccountApi.getInstance().tokenLogin(getContext(), number, code, 1, "", "", "", "", new ResponseCallback() {

			@Override
			public void callback(Object data) {
				handleResult((ResultCode) data);
			}

			public void handleResult(ResultCode data) {
				requestLoginSuccess(data, number);
			}
		}, new NetCallbacks.ErrorListener() {

			@Override
			public void onErrorResponse(NetError data) {
				requestLoginFailure(data);
			}
		});
	}

	/**
	 * A null result counts as failure. On success the countdown stops and the code button stays
	 * disabled showing its retry text. result.code == 1 is stored as the new-user flag and
	 * result.message as the token, before user info is fetched.
	 */
	void requestLoginSuccess(ResultCode result, String number) {
		if (result == null) {
			dialogUtil.dismiss();
			getLoginInfoFailure();
			return;
		}
		if (timer != null)
			timer.cancel();
		LoginTracker.reportEvent("REGISTER_NEW_USER_REGISTER_SUCCESS");
		userVerifyCodeBtn.setText("重新获取");
		userVerifyCodeBtn.setEnabled(false);

		PreferenceHelper.putBoolean(UserPreference.NEW_USER, result.code == 1);
		LoginManager.getInstance().setPhoneNumber(number);
		ZybussSession.getInstance().saveToken(result.message);
		getUserInfoOperation();
	}

	/**
	 * Clears the typed code and re-enables the code button. A wrong-code error gets its own toast;
	 * errors matching SILENT_ERROR's code show none; other errors show their message. The parent
	 * is then told of the failure.
	 */
	private void requestLoginFailure(NetError data) {
		dialogUtil.dismiss();
		userVerifyCodeBtn.setEnabled(true);
		userVerifyCode.setText("");
		if (data.getErrorCode() == ErrorCode.VERIFICATION_CODE_ERROR_3) {
			LoadingDialog.showToast("验证码错误，重新输入");
		} else if (data.getErrorCode().getCode() != ErrorCodes.SILENT_ERROR.getCode()) {
			LoadingDialog.showToast(data.getErrorCode().getMessage());
		}
		getLoginInfoFailure();
	}

	/**
	 * A response with null data still reports success to the parent, but without the login
	 * intercept or toast. The error path calls clearLoginState after the token was already saved
	 * in requestLoginSuccess.
	 */
	public void getUserInfoOperation() {
		LoginManager.getInstance().requestUserInfo(getContext(), new NetCallbacks.ResponseListener() {
			@Override
			public void onResponse(Object data) {
				handleUserInfo((UserInfo) data);
			}

			public void handleUserInfo(UserInfo data) {
				dialogUtil.dismiss();
				if (data != null) {
					LoginManager.getInstance().interceptLogin(true);
					LoadingDialog.showToast("登录成功");
				}
				getLoginInfoSuccess();
			}
		}, new NetCallbacks.ErrorListener() {
			@Override
			public void onErrorResponse(NetError data) {
				dialogUtil.dismiss();
				LoadingDialog.showToast(getContext(), "登录失败", true);

				LoginManager.getInstance().clearLoginState(true);
				LoginTracker.reportEvent("LOGIN_ERROR");
				getLoginInfoFailure();
			}
		});
	}

	/**
	 * Returns the checkbox state. When it is unchecked, the privacy text is redrawn in the hint
	 * colour and a toast asks the user to agree.
	 */
	private boolean showProtocolToast() {
		if (!checkboxSelector.isChecked()) {
			PassportAgreementHelper.setPrivacyText(2, (Activity) this.getContext(), userHint, PassportAgreementHelper.hintColor);
			LoadingDialog.showToast("同意下方协议才可继续登录哦~");
		}
		return checkboxSelector.isChecked();
	}

	private void getLoginInfoSuccess() {
		if (changeListener != null) {
			changeListener.onLoginSuccess(VERIFY_CODE);
		}
	}

	private void getLoginInfoFailure() {
		if (changeListener != null) {
			changeListener.onLoginFailure(VERIFY_CODE);
		}
	}

	public void setOnLoginChangeListener(LoginDialogView.LoginChangeListener listener) {
		changeListener = listener;
	}

	public void setQuickLoginBtnVisibility(boolean visible) {
		if (userOneClick != null) {
			this.visible = visible;
			// INVISIBLE, unlike GONE, keeps the button's layout space when quick login is hidden.
			userOneClick.setVisibility(visible ? VISIBLE : INVISIBLE);
		}
	}

	private void statLogVerifyCodeBtn() {
		LoginTracker.reportLoginMode("NB_N54_4_2", loginFrom);
	}

	private void statLogLoginBtn() {
		LoginTracker.reportLoginMode("NB_N54_5_2", loginFrom);
	}

	public void statLogClose() {
		// Public because the container calls it on cancel while this panel is visible.
		LoginTracker.reportLoginMode("NB_N54_6_2", loginFrom);
	}

	private void statLogQuickLoginBtn() {
		LoginTracker.reportLoginMode("NB_N54_7_2", loginFrom);
	}

}
