package com.belsanex.ganga.account.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.cn.third.user.ThirdUserCenter;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录对话框：账号登录、快速注册、手机注册、邮箱注册、找回密码。Results of every path come back
 * through notifyResult: 1 logs in; 16 (the registration SMS went out) starts the poll; any other
 * code shows its message in the hint line, opening the dialog again if a path had closed it.
 */
public final class AccountHintDialog extends Dialog {

	/** The game's activity: the first opener; dialogs opened from dialogs keep it. */
	static Context hostContext;
	static EditText userNameField;
	static EditText passwordField;
	/** True while the password field still holds the saved password, which is then used. */
	static boolean useSavedPassword;
	/** A registration made the account being logged in: its name is shown once logged in. */
	static boolean registerDone;
	/** Rounds of the phone registration poll. */
	static int looperIndex;

	/** The password's clear button. */
	View clearPasswordButton;
	/** The error line. */
	TextView hintView;
	/** The account's clear button. */
	ImageView clearAccountButton;
	boolean resultReceived;
	/** The codes texted for phone registration; the poll asks about them. */
	String verifyCodes;
	SmsSendCallback smsCallback;

	/** "Login" prefills the saved account and password; any other text prefills that account. */
	private final String account;

	public AccountHintDialog(Context context, Object account) {
		super(context, ResourceUtils.getStyleId(context, "sf_dialog_style"));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		if (context instanceof Activity || hostContext == null) {
			hostContext = context;
		}
		this.account = (String) account;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private View view(View root, String name) {
		return root.findViewById(ResourceUtils.getId(getContext(), name));
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(), "belsanex_account_login"), null);
		setContentView(root);

		userNameField = (EditText) view(root, "account_input");
		passwordField = (EditText) view(root, "password_input");
		clearAccountButton = (ImageView) view(root, "clear_account");
		clearPasswordButton = view(root, "clear_password");
		hintView = (TextView) view(root, "login_hint");

		useSavedPassword = false;
		if ("Login".equals(account)) {
			userNameField.setText(UserInfo.getUserName());
			passwordField.setText(UserInfo.getPassword());
			useSavedPassword = !UserInfo.getPassword().isEmpty();
		} else if (account != null) {
			userNameField.setText(account);
		}
		userNameField.addTextChangedListener(new ClearButtonWatcher(this));
		passwordField.addTextChangedListener(new ClearErrorWatcher(this));

		clearAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userNameField.setText("");
			}
		});
		clearPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordField.setText("");
			}
		});
		view(root, "btn_login").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		view(root, "btn_quick_register").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickRegister();
			}
		});
		view(root, "btn_phone_register").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneRegister();
			}
		});
		view(root, "btn_email_register").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				new EmailRegisterDialog(getContext(), userNameField.getText().toString()).show();
			}
		});
		view(root, "forget_password").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				new AccountVerifyDialog(getContext(), userNameField.getText().toString()).show();
			}
		});
	}

	/**
	 * Login types 1 to 6 have the channel check the account first (LoginTypeCallback); the others
	 * log in here.
	 */
	private void login() {
		String user = userNameField.getText().toString();
		String pass = useSavedPassword ? UserInfo.getPassword() : passwordField.getText().toString();
		if (user.isEmpty() || pass.isEmpty()) {
			showMessage(ResourceUtils.getString(getContext(), "sf_account_input_empty"));
		} else if (UserInfo.getLoginType() >= 1 && UserInfo.getLoginType() <= 6) {
			ThirdUserCenter.login(hostContext, UserInfo.getLoginType(), user, pass, new LoginTypeCallback(this, user, pass));
		} else {
			performLogin(user, pass);
		}
	}

	/** The channel's own login, for login types 7 and 8. */
	public final void channelLogin(String userName, String password) {
		ThirdUserCenter.login(hostContext, UserInfo.getLoginType(), userName, password, new ThirdPartyCallback(this));
	}

	private void quickRegister() {
		UserInfo.initUUID();
		registerDone = true;
		new NetworkRequest().send(hostContext, 5, new RequestPacket(), ApiConstants.QUICK_REG_CMD, ApiConstants.QUICK_REG,
				new QuickRegisterResponse(this));
	}

	/** The server gives codes to text; the SMS goes out from this phone's SIM. */
	private void phoneRegister() {
		if (!SimStateUtil.isSimReady(hostContext)) {
			notifyResult(14, "");
			return;
		}
		smsCallback = new PhoneSmsCallback(this, hostContext);
		new NetworkRequest().send(hostContext, 5, new RequestPacket(), ApiConstants.PHONE_REG_CMD, ApiConstants.PHONE_REG,
				new PhoneRegisterResponse(this));
	}

	/** Logs in with the account server; the reply is a login chunk. */
	final void performLogin(final String user, final String pass) {
		RequestPacket packet = new RequestPacket();
		packet.writeString(user, 2);
		packet.writeString(pass, 2);
		new NetworkRequest().send(hostContext, 5, packet, ApiConstants.LOGIN_CMD, ApiConstants.AUTO_LOGIN,
				new BinaryResponseCallback() {
					@Override
					public void response(boolean ok, ServerResponse response, String error) {
						AutoLoginResult result = null;
						if (ok) {
							PacketParser parser = new PacketParser();
							parser.registerHandler(ApiConstants.AUTO_LOGIN, new AutoLoginPacketHandler());
							try {
								result = (AutoLoginResult) parser.parse(response.reader.bytes).getChunk(ApiConstants.AUTO_LOGIN);
							} catch (ProtocolException e) {
								Logger.log(e);
							}
						}
						if (result != null && result.result == 0) {
							UserInfo.setSessionId(result.sessionId);
							UserInfo.setUserId(result.userId);
							UserInfo.setNickName(result.nickName);
							UserInfo.setRegState(result.regState);
							UserInfo.setSex(result.sex);
							UserInfo.setAge(result.age);
							UserInfo.setUserName(result.userName);
							UserInfo.setPassword(pass);
							notifyResult(1, "");
						} else {
							notifyResult("networkerror".equals(error) ? 3 : 8, "");
						}
					}
				});
	}

	/** A channel user ({userid, username, sessionid}) becomes the signed-in user. */
	final void thirdLogin(String userData) {
		try {
			JSONObject user = new JSONObject(userData);
			UserInfo.setUserId(user.getLong(SFUserCenter.USER_ID));
			UserInfo.setUserName(user.getString(SFUserCenter.USER_NAME));
			UserInfo.setSessionId(user.getString(SFUserCenter.SESSION_ID));
			notifyResult(1, "");
		} catch (JSONException e) {
			notifyResult(2, userData);
		}
	}

	/**
	 * 1 logs in, 16 starts the phone registration poll; other codes are failures whose message
	 * is msg when the code carries one.
	 */
	final void notifyResult(int code, String msg) {
		Logger.log("AccountHintDialog notifyResult: #code=" + code + " #msg=" + msg);
		if (code == 16) {
			resultReceived = false;
			looperIndex = 0;
			BackgroundLooper.getInstance().execute(new CheckRegRetryTask(new CheckPhoneRegResponse(this)));
			return;
		}
		SdkHelper.dismissLoading();
		if (code == 1) {
			dismiss();
			if (registerDone) {
				Toast.makeText(hostContext, String.format(ResourceUtils.getString(hostContext, "sf_register_success"),
						UserInfo.getUserName(), UserInfo.getPassword()), Toast.LENGTH_LONG).show();
			}
			registerDone = false;
			loginSuccess(hostContext);
			return;
		}
		registerDone = false;
		String name;
		switch (code) {
		case 3:
			name = "sf_network_error";
			break;
		case 4:
		case 5:
			name = "sf_phone_register_fail";
			break;
		case 6:
			name = "sf_register_fail";
			break;
		case 10:
			name = "sf_quick_register_exist";
			break;
		case 14:
			name = "sf_no_sim_error";
			break;
		case 15:
			name = "sf_sim_send_fail";
			break;
		default:
			name = "sf_login_error";
		}
		showMessage(msg != null && !msg.isEmpty() ? msg : ResourceUtils.getString(hostContext, name));
	}

	private void showMessage(String text) {
		if (!isShowing()) {
			show();
		}
		hintView.setText(text);
		hintView.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves the name, raises the logged-in flag and tells the game: code 2 with the user id, name
	 * and session from UserInfo.
	 */
	static void loginSuccess(Context context) {
		UserNameStore.saveUserName(context, UserInfo.getUserName());
		SdkHelper.setLoggedIn(true);
		JSONObject data = new JSONObject();
		try {
			data.put(SFUserCenter.USER_ID, UserInfo.getUserId());
			data.put(SFUserCenter.USER_NAME, UserInfo.getUserName());
			data.put(SFUserCenter.SESSION_ID, UserInfo.getSessionId());
		} catch (JSONException e) {
			Logger.log(e);
		}
		SFUserCenter.instance().getListener().onCallBack(2, data.toString());
	}
}
