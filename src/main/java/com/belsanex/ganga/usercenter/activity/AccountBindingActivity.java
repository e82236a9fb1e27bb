/*
 * Shows whether the current user has a phone and an email bound, and lets them bind or unbind
 * each. Binding a phone first asks the server for a phone, code and SMS channel, then sends that
 * code by SMS. After a successful send it polls a check endpoint on BackgroundLooper, and the
 * interval grows until the server reports success, a timeout type, or too many pending replies.
 * Callbacks reach the UI either through sendMessage, which mHandler turns into a toast, a redraw
 * or a PhoneVerifyDialog, or through updateView's runOnUiThread. The fields endCheckBindPhone,
 * cancelFlag and looperIndex are shared by the SMS callbacks, the poll and the dialogs; onCreate
 * starts the looper if needed and onDestroy quits it.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.account.usercenter.ApiConstants;
import com.belsanex.ganga.account.usercenter.BackgroundLooper;
import com.belsanex.ganga.account.usercenter.BindEmailDialog;
import com.belsanex.ganga.account.usercenter.CommandRequest;
import com.belsanex.ganga.account.usercenter.Logger;
import com.belsanex.ganga.account.usercenter.NetworkRequest;
import com.belsanex.ganga.account.usercenter.PhoneVerifyDialog;
import com.belsanex.ganga.account.usercenter.RequestCallback;
import com.belsanex.ganga.account.usercenter.RequestPacket;
import com.belsanex.ganga.account.usercenter.ResourceUtils;
import com.belsanex.ganga.account.usercenter.ResultCallback;
import com.belsanex.ganga.account.usercenter.SimStateUtil;
import com.belsanex.ganga.account.usercenter.SmsSendCallback;
import com.belsanex.ganga.account.usercenter.SmsSender;
import com.belsanex.ganga.account.usercenter.BindChangeCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindingActivity extends Activity {
	/**
	 * Static so the static updateView can reach them; each onCreate replaces them with the views
	 * of the newest instance, and updateView always writes to those.
	 */
	static TextView bindEmailText;
	static TextView bindPhoneText;
	static Button bindEmailButton;
	static Button bindPhoneButton;

	/**
	 * Values 1 to 6 and 13 to 16 are message kinds for mHandler, and 10 to 15 pick the dialog text
	 * in phoneVerifyFail. BindDualSimSmsCallback sends 14 and 16 as bare numbers, so those two values
	 * must stay as they are.
	 */
	private static final int BIND_PHONE_SUCCESS = 1;
	private static final int BIND_PHONE_FAIL = 2;
	private static final int UNBIND_SUCCESS = 3;
	private static final int UNBIND_FAIL = 4;
	private static final int NETWORK_ERROR = 5;
	private static final int CHECK_BIND_RESULT_ERORR = 6;
	private final int CODE_TIMEOUT_ERROR = 10;
	private final int PHONE_BOUND_ERROR = 11;
	private final int POLLING_ERROR = 12;
	private final int NO_SIM_ERROR = 13;
	private final int SIM_INVALID = 14;
	private final int SIM_SEND_SMS_FAIL = 15;
	private final int SIM_SEND_SMS_SUCCESS = 16;

	/**
	 * checkBindPhoneResult stops only once looperIndex is greater than this, so up to 11 pending
	 * replies are counted before POLLING_ERROR is raised.
	 */
	private final int ACCESS_SERVER_TIMES_MAX = 10;

	/**
	 * Base delay in milliseconds: the first poll waits this long after the SMS is sent, and
	 * BindCallback adds 5000 ms for every five pending replies.
	 */
	private final int CHECK_PHONE_REG_INTERVAL = 3000;
	/**
	 * Set true once the server gives a final answer; checkBindPhoneResult, BindCallback and the
	 * dialog listeners then return early until an SMS success clears it.
	 */
	boolean endCheckBindPhone = false;
	/**
	 * Static, so the count of pending replies is shared by every instance and survives a new
	 * instance of the screen.
	 */
	static int looperIndex = 0;
	/**
	 * Set when the verify dialog is cancelled or dismissed while polling is still open;
	 * BindCallback then drops replies for as long as BackgroundLooper runs.
	 */
	boolean cancelFlag = false;

	/**
	 * Filled from the bind reply in bindPhone; BindCallback may replace code with the one from a
	 * timeout reply, and phoneVerifyFail copies code and smsChannel into the dialog payload.
	 */
	String code;
	String smsChannel;
	String boundPhone;

	/**
	 * Created with the activity, so it handles messages on the thread that built it; callbacks
	 * from other threads hand UI work to it through sendMessage.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After a bind the user info is fetched again, so UserInfo reflects the new phone and
			// updateView runs a second time from getUserInfo.
			case BIND_PHONE_SUCCESS:
				updateView(AccountBindingActivity.this);
				getUserInfo();
				break;
			case BIND_PHONE_FAIL:
			case UNBIND_FAIL:
			case NETWORK_ERROR:
				// Every sender of these three kinds shown here passes a String message; a payload
				// of any other type shows nothing.
				if(msg.obj instanceof String) {
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG)
							.show();
				}

				break;
			case UNBIND_SUCCESS:
				updateView(AccountBindingActivity.this);
				break;

			// Here obj is an Integer state, either POLLING_ERROR or CODE_TIMEOUT_ERROR, from which
			// phoneVerifyFail picks the dialog text.
			case CHECK_BIND_RESULT_ERORR:

				phoneVerifyFail((Integer) msg.obj);

				break;
			// These message kinds are also phoneVerifyFail states, so msg.what is passed straight
			// through, as it is for SIM_SEND_SMS_FAIL below.
			case NO_SIM_ERROR:
			case SIM_INVALID:
				phoneVerifyFail(msg.what);

				break;
			case SIM_SEND_SMS_FAIL:

				Logger.log("AccountBinding: SIM:CHECK_BIND_RESULT_ERORR");
				phoneVerifyFail(msg.what);

				break;

			case SIM_SEND_SMS_SUCCESS:

				// A new SMS went out, so BindCallback handles poll replies again even while the
				// looper runs, and a poll that ended before on this screen starts anew.
				cancelFlag = false;
				endCheckBindPhone = false;
				looperIndex = 0;
				String text = ResourceUtils.getString(AccountBindingActivity.this,
						"sf_bind_type_phone_send_success");
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG)
						.show();
				// The SMS is out: poll for the bind result; each pending reply sets the next round.
				final String flag = code;
				BackgroundLooper.getInstance().postDelayed(new Runnable() {
					@Override
					public void run() {
						checkBindPhoneResult(flag);
					}
				}, CHECK_PHONE_REG_INTERVAL);

				break;
				default:break;
			}
			super.handleMessage(msg);
		}
	};

	protected int getResourceId(String name) {
		return ResourceUtils.getId(this, name);
	}

	/**
	 * Used by the single SIM path and by the second SIM retry in BindDualSimSmsCallback; a failure
	 * opens the send fail dialog through mHandler, and a success starts polling.
	 */
	SmsSendCallback sendCallback = new SmsSendCallback(this) {

		@Override
		public void onSendFailure(String to, String text, int code) {
			Logger.log("bindPhone: SIM : onSendFailure#s=" + to + " #s1=" + text
					+ " #to=" + code);

			sendMessage(SIM_SEND_SMS_FAIL, "");

		}

		@Override
		public void onSendSuccess(String to, String text) {
			Logger.log("bindPhone: onSendSuccess");
			sendMessage(SIM_SEND_SMS_SUCCESS, "");

		}
	};

	/**
	 * Dismissing the email dialog, whatever happened in it, redraws both rows from UserInfo.
	 */
	final void bindEmail() {
		BindEmailDialog dialog = new BindEmailDialog(this);
		dialog.setOwnerActivity(this);
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				updateView(AccountBindingActivity.this);
			}
		});
		dialog.show();
	}

	/**
	 * Gets the phone, code and SMS channel from the server, then sends the code by SMS. A type of
	 * 7 takes the dual SIM path through BindDualSimSmsCallback. Any other type is passed on as the last
	 * sendSms argument.
	 */
	final void bindPhone() {
		Logger.log("bindPhone");
		SimStateUtil.logInfo("SFUserInfoHelper: bindPhone");
		ResourceUtils.getInstance();
		final Activity activity = this;
		RequestPacket requestPacket = new RequestPacket();
		requestPacket.setType(0);
		new NetworkRequest().send(this, 3, requestPacket, ApiConstants.BIND_PHONE_METHOD, ApiConstants.BIND_PHONE_URL,
				new ResultCallback(new RequestCallback() {
					@Override
					public void onResult(int resultCode, String ret) {
						try {
							JSONObject jsonObj = new JSONObject(ret);
							if (resultCode == 0) {
								// getString throws when a key is missing, so a reply without
								// phone, code, smschannel or type lands in the catch below and
								// shows the JSON format error.
								boundPhone = jsonObj
										.getString(ApiConstants.PARAM_PHONE);
								code = jsonObj
										.getString(ApiConstants.PARAM_CODE);
								smsChannel = jsonObj
										.getString(ApiConstants.PARAM_SMSCHANNEL);
								String type = jsonObj
										.getString(ApiConstants.PARAM_TYPE);
								// A null or empty type falls back to 1, which takes the single SIM
								// path with 1 as the last sendSms argument.
								if (type == null || type.isEmpty())
									type = "1";

								if (Integer.valueOf(type) == 7) {
									Logger.log("bindPhone: Dual SIM --");
									SmsSender
											.sendSms(
													activity,
													smsChannel,
													code,
													new BindDualSimSmsCallback(
															AccountBindingActivity.this,
															activity),
													25000,
													2, 0);
								} else {
									SmsSender.sendSms(activity, smsChannel,
											code, sendCallback,
											25000,
											1, Integer.valueOf(type));
								}

							} else {
								// The raw reply becomes the toast text unless the reply carries an
								// error field.
								String errMsg = ret;
								if (jsonObj.has(ApiConstants.PARAM_ERROR))
									errMsg = jsonObj
											.getString(ApiConstants.PARAM_ERROR);
								sendMessage(BIND_PHONE_FAIL, errMsg);
								return;
							}

						} catch (JSONException e) {
							String errMsg = ResourceUtils.getString(activity,
									"sf_json_format_error");
							sendMessage(NETWORK_ERROR, errMsg);
							return;
						}
					}
				}));
	}

	/**
	 * Builds the JSON payload for PhoneVerifyDialog from a state: a title string and a type
	 * number, plus the current smschannel and code for every state except POLLING_ERROR. A state
	 * that matches none of the six leaves the payload as an empty object.
	 */
	final void phoneVerifyFail(int state) {

		JSONObject jsObj = new JSONObject();
		try {
			if (CODE_TIMEOUT_ERROR == state) {
				jsObj.put("title",
						ResourceUtils.getString(this, "sf_code_timeout"));
				jsObj.put("type", 3);
				jsObj.put("smschannel", smsChannel);
				jsObj.put("code", code);
			} else if (PHONE_BOUND_ERROR == state) {
				String title = ResourceUtils.getString(this,
						"sf_bound_phone_error");
				String phoneNum = boundPhone;

				// Masks the middle of numbers longer than 8 characters, so 12345678901 becomes
				// 123****8901; shorter or null values are used as they are.
				if (boundPhone != null && boundPhone.length() > 8) {
					phoneNum = boundPhone.substring(0, 3) + "****"
							+ boundPhone.substring(7);
				}
				// The title resource is a format string that takes the shown number as its
				// argument.
				title = String.format(title, phoneNum);

				jsObj.put("title", title);
				jsObj.put("type", 0);
				jsObj.put("smschannel", smsChannel);
				jsObj.put("code", code);
			} else if (POLLING_ERROR == state) {
				jsObj.put("title",
						ResourceUtils.getString(this,
								"sf_get_phonenum_fail"));
				jsObj.put("type", 2);
			} else if (NO_SIM_ERROR == state) {
				jsObj.put("title",
						ResourceUtils.getString(this,
								"sf_no_sim_error"));
				jsObj.put("type", 0);
				jsObj.put("smschannel", smsChannel);
				jsObj.put("code", code);
			} else if (SIM_INVALID == state) {
				jsObj.put("title",
						ResourceUtils.getString(this,
								"sf_sim_invalid"));
				jsObj.put("type", 0);
				jsObj.put("smschannel", smsChannel);
				jsObj.put("code", code);
			} else if (SIM_SEND_SMS_FAIL == state) {
				jsObj.put("title",
						ResourceUtils.getString(this,
								"sf_sim_send_fail"));
				jsObj.put("type", 0);
				jsObj.put("smschannel", smsChannel);
				jsObj.put("code", code);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		PhoneVerifyDialog dialog = new PhoneVerifyDialog(this, jsObj.toString());
		dialog.setOwnerActivity(this);
		// Unless polling has already ended, both listeners mark it as left by the user, so
		// BindCallback drops late replies while the looper runs.
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (endCheckBindPhone)
					return;
				cancelFlag = true;

			}
		});
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (endCheckBindPhone)
					return;
				cancelFlag = true;

			}
		});
		dialog.show();

	}

	/**
	 * Builds a fresh Message on each call and queues it on mHandler, which is how network and SMS
	 * callbacks reach the UI thread.
	 */
	final void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	/**
	 * type selects what to unbind: onCreate passes 4 for the phone and 3 for the email.
	 * BindChangeCallback sees the reply first, then this callback maps it to UNBIND_SUCCESS,
	 * UNBIND_FAIL or NETWORK_ERROR.
	 */
	final void unbind(int type) {
		ResourceUtils resourceUtils = ResourceUtils.getInstance();
		final Activity activity = this;
		RequestPacket requestPacket = new RequestPacket();
		requestPacket.setType(type);
		new NetworkRequest().send(this, 2, requestPacket,
				ApiConstants.UNBIND_METHOD, ApiConstants.UNBIND_URL,
				new BindChangeCallback(resourceUtils, new RequestCallback() {
					@Override
					public void onResult(int code, String ret) {
						Logger.log("call unbind");
						try {
							JSONObject jsonObj = new JSONObject(ret);
							if (code == 0) {
								// Success only redraws from UserInfo; unlike a phone bind, no
								// fresh user info is requested here.
								sendMessage(UNBIND_SUCCESS, "");
							} else {
								String errMsg = ret;
								if (jsonObj.has(ApiConstants.PARAM_ERROR))
									errMsg = jsonObj
											.getString(ApiConstants.PARAM_ERROR);
								sendMessage(UNBIND_FAIL, errMsg);
								return;
							}
						} catch (JSONException e) {
							String errMsg = ResourceUtils.getString(activity,
									"sf_json_format_error");
							sendMessage(NETWORK_ERROR, errMsg);
						}
					}
				}));
	}

	/**
	 * 更新账号绑定界面
	 */
	public static void updateView(final Activity activity) {
		// Bit 4 of the reg state marks a bound phone and bit 2 a bound email. Each row sets text,
		// label, enabled state and color in both branches, so it can switch either way. A bound
		// row whose reg type matches (4 for phone, 3 for email) shows unbind but is disabled and
		// grayed.
		Runnable r = new Runnable() {

			@Override
			public void run() {

				if ((UserInfo.getRegState() & 4) != 0) {
					AccountBindingActivity.bindPhoneText.setText(UserInfo
							.getPhoneNum());
					AccountBindingActivity.bindPhoneButton
							.setText(ResourceUtils.getString(activity,
									"sf_unbind"));
					if (UserInfo.getRegType() == 4) {
						AccountBindingActivity.bindPhoneButton
								.setEnabled(false);
						AccountBindingActivity.bindPhoneButton
								.setBackgroundColor(ResourceUtils.getColor(
										activity, "sf_gray"));
					} else {
						AccountBindingActivity.bindPhoneButton.setEnabled(true);
						AccountBindingActivity.bindPhoneButton
								.setBackgroundColor(ResourceUtils
								.getColor(activity,
										"belsanex_account_bind_button_color"));
					}

				} else {
					AccountBindingActivity.bindPhoneText.setText("");
					AccountBindingActivity.bindPhoneButton
							.setText(ResourceUtils.getString(activity,
									"sf_bind"));
					AccountBindingActivity.bindPhoneButton.setEnabled(true);
					AccountBindingActivity.bindPhoneButton
							.setBackgroundColor(ResourceUtils.getColor(activity,
									"belsanex_account_bind_button_color"));
				}

				if ((UserInfo.getRegState() & 2) != 0) {
					AccountBindingActivity.bindEmailText.setText(UserInfo
							.getEmail());
					AccountBindingActivity.bindEmailButton
							.setText(ResourceUtils.getString(activity,
									"sf_unbind"));
					if (UserInfo.getRegType() == 3) {
						AccountBindingActivity.bindEmailButton
								.setEnabled(false);
						AccountBindingActivity.bindEmailButton
								.setBackgroundColor(ResourceUtils.getColor(activity,
										"sf_gray"));
					} else {
						AccountBindingActivity.bindEmailButton
								.setEnabled(true);
						AccountBindingActivity.bindEmailButton
								.setBackgroundColor(ResourceUtils.getColor(activity,
										"belsanex_account_bind_button_color"));
					}

				} else {
					AccountBindingActivity.bindEmailText.setText("");
					AccountBindingActivity.bindEmailButton
							.setText(ResourceUtils.getString(activity, "sf_bind"));
					AccountBindingActivity.bindEmailButton.setEnabled(true);
					AccountBindingActivity.bindEmailButton
							.setBackgroundColor(ResourceUtils.getColor(activity,
									"belsanex_account_bind_button_color"));
				}

			}
		};
		// Posted through ResourceUtils to the activity's UI thread, since the callers include
		// network callbacks.
		ResourceUtils.getInstance().runOnUiThread(activity, r);
	}

	/**
	 * Synchronized on the activity, so concurrent poll rounds run one at a time. A round returns
	 * at once after a final answer and raises POLLING_ERROR once too many replies were pending.
	 * Otherwise it sends one check request for flag, and BindCallback handles the reply.
	 */
	public void checkBindPhoneResult(String flag) {
		synchronized (this) {
			Logger.log("checkBindPhoneResult : code=" + flag);
			SimStateUtil.logInfo("checkBindPhoneResult: code=" + flag);
			if (endCheckBindPhone) {
				return;
			}

			// The count is reset but endCheckBindPhone stays false, so a later SMS success can
			// start polling again.
			if (looperIndex > ACCESS_SERVER_TIMES_MAX) {
				looperIndex = 0;
				sendMessage(CHECK_BIND_RESULT_ERORR, POLLING_ERROR);
			} else {
				CommandRequest bindRequest = new CommandRequest(
						ApiConstants.CHECK_BIND_METHOD, flag);
				new NetworkRequest().send(this, 2, bindRequest,
						ApiConstants.CHECK_BIND_METHOD, ApiConstants.CHECK_BIND_URL,
						new BindCallback());
			}

		}
	}

	/**
	 * Handles one check reply, and the order of the checks matters. A finished poll, or a
	 * user-cancelled one while the looper runs, drops the reply before parsing. Code "0" with
	 * result flag 0 ends the poll as a success. Any type other than "0", including a missing one
	 * read as empty, ends it as a code timeout; type "0" means still pending and widens the
	 * interval.
	 */
	class BindCallback implements RequestCallback {
		@Override
		public void onResult(int resultFlag, final String result) {
			if (endCheckBindPhone) {
				return;
			}

			if (cancelFlag) {
				if (BackgroundLooper.getInstance().isRunning())
					return;
			}
			Logger.log("call checkBindPhoneResult");
			try {
				JSONObject ret = new JSONObject(result);

				String code = ret.optString(ApiConstants.PARAM_CODE);
				String type = ret.optString(ApiConstants.PARAM_TYPE);

				if (resultFlag == 0 && "0".equals(code)) {
					endCheckBindPhone = true;
					sendMessage(BIND_PHONE_SUCCESS, "");
					return;
				}

				if (!"0".equals(type)) {
					endCheckBindPhone = true;
					if (code != null)
						AccountBindingActivity.this.code = code;
					sendMessage(CHECK_BIND_RESULT_ERORR, CODE_TIMEOUT_ERROR);
					return;
				}
				endCheckBindPhone = false;
				looperIndex++;
				// Backoff: extraSteps is looperIndex / 5 capped at 5, so replies 1 to 4 keep 3000
				// ms, 5 to 9 give 8000 ms, 10 to 14 give 13000 ms, and from 25 on the interval
				// stays at 28000 ms.
				int steps = looperIndex / 5;

				long extraSteps = Math.min(5, steps);

				// 如果还没有完成重连，调整重连时间（增加5s）
				endCheckBindPhone = false;
				BackgroundLooper.getInstance().setInterval(
						CHECK_PHONE_REG_INTERVAL + extraSteps * 5000);

				return;
			} catch (JSONException e) {
				// A reply that can't be parsed shows the JSON error toast and leaves the poll
				// open.
				endCheckBindPhone = false;
				AccountBindingActivity.this.sendMessage(NETWORK_ERROR,
						ResourceUtils.getString(AccountBindingActivity.this,
								"sf_json_format_error"));
			}
		}
	}

	/**
	 * On success it stores the reply in UserInfo and redraws; a server error is only logged, and a
	 * parse error shows a toast through mHandler.
	 */
	public void getUserInfo()
	{
		ResourceUtils.getInstance().requestUserInfo(this,
			new RequestCallback() {
				@Override
				public void onResult(int code, String ret) {
					try {
						JSONObject jsonObj = new JSONObject(ret);
						if (code == 0) {
							UserInfo.setUserInfo(jsonObj);

							updateView(AccountBindingActivity.this);
						}
						else{
							String msg = "";
							if (jsonObj.has(ApiConstants.PARAM_ERROR)) {
								msg = jsonObj.getString(ApiConstants.PARAM_ERROR);
							}
							Logger.log("GetUserInfo fail:"+msg);

						}
					} catch (JSONException e) {
						sendMessage(NETWORK_ERROR,
								ResourceUtils.getString(AccountBindingActivity.this, "sf_json_format_error"));
					 }
				}
			});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this,
				"belsanex_account_binging"));

		// Requested before the views are looked up; the reply redraws through updateView when it
		// arrives.
		getUserInfo();

		View mBackButton = findViewById(getResourceId("btn_back"));
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bindPhoneButton = (Button) findViewById(getResourceId("btn_phone_bind"));
		bindPhoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bound bit is read on each click, so the same button unbinds or starts a
				// bind.
				if ((UserInfo.getRegState() & 4) != 0) {
					unbind(4);
				} else {
					bindPhone();
				}
			}
		});
		bindPhoneText = (TextView) findViewById(getResourceId("phone_text"));
		bindPhoneText.setHint(ResourceUtils.getString(this,
				"sf_bind_state_unbind"));
		bindPhoneText.setEnabled(false);
		// 更新绑定的按钮背景
		if ((UserInfo.getRegState() & 4) != 0) {
			bindPhoneText.setText(UserInfo.getPhoneNum());
			bindPhoneButton.setText(ResourceUtils.getString(this,
					"sf_unbind"));
			if (UserInfo.getRegType() == 4) {
				bindPhoneButton.setEnabled(false);
				bindPhoneButton.setBackgroundColor(ResourceUtils.getColor(this,
						"sf_gray"));
			} else {
				bindPhoneButton.setEnabled(true);
			}
		}

		bindEmailButton = (Button) findViewById(getResourceId("btn_email_bind"));
		bindEmailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((UserInfo.getRegState() & 2) != 0) {
					unbind(3);
				} else {
					bindEmail();
				}
			}
		});

		bindEmailText = (TextView) findViewById(getResourceId("email_bind_text"));
		bindEmailText.setHint(ResourceUtils.getString(this,
				"sf_bind_state_unbind"));
		bindEmailText.setEnabled(false);
		// 更新绑定的按钮背景
		if ((UserInfo.getRegState() & 2) != 0) {
			bindEmailText.setText(UserInfo.getEmail());
			bindEmailButton.setText(ResourceUtils.getString(this,
					"sf_unbind"));
			if (UserInfo.getRegType() == 3) {
				bindEmailButton.setEnabled(false);
				bindEmailButton.setBackgroundColor(ResourceUtils.getColor(this,
						"sf_gray"));
			} else {
				bindEmailButton.setEnabled(true);
			}
		}

		// Poll rounds are posted on BackgroundLooper, so it is started here if it isn't running,
		// and onDestroy quits it.
		if (!BackgroundLooper.getInstance().isRunning()) {
			BackgroundLooper.getInstance().execute(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BackgroundLooper.getInstance().quit();
	}
}
