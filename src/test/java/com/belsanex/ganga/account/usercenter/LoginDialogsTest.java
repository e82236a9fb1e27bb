/*
 * Runs the account SDK's sign-in flows end to end. Tests open dialogs through
 * YijieUserCenter.login, type into views found by resource name, then click and wait while the
 * main looper idles and server calls finish. Every listener event lands in heard as code, space,
 * message; code 2 carries the user JSON and 7 marks a logout. The base class supplies the game
 * activity and the server, whose accounts and reset codes the tests set and read. Covered are
 * account, automatic, quick, phone and email sign-in, the three password recovery dialogs, channel
 * login types, logout and third-party floats.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belsanex.cn.third.user.ThirdUserCenter;
import com.belsanex.ganga.usercenter.YijieUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.phone.PhoneNetwork;
import stubs.server.Account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in dialogs from YijieUserCenter, driven as a user would, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest extends UserCenterTestBase {
	/**
	 * A login event becomes 2 followed by the user JSON; a null message is appended as the text
	 * null.
	 */
	private final List<String> heard = new ArrayList<>();

	@Before
	public void listen() {
		// UserInfo is static state, so each test starts with login type 0 and no stored name or
		// password.
		UserInfo.setLoginType(0);
		UserInfo.setUserName("");
		UserInfo.setPassword("");
		YijieUserCenter.setYijieUserListener(game, (code, msg) -> heard.add(code + " " + msg));
	}

	/**
	 * Loops for up to 10 seconds of wall time. Each round idles the main looper for 100 ms of its
	 * clock and yields so that network threads can deliver. A timeout fails the assertion.
	 */
	private void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		boolean ok;
		while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.yield();
		}
		assertTrue(ok);
	}

	private static Dialog top() {
		return ShadowDialog.getLatestDialog();
	}

	private TextView view(Dialog d, String id) {
		// The cast to TextView covers inputs and buttons alike, since EditText and Button extend
		// it.
		return (TextView) d.findViewById(ResourceUtils.getId(game, id));
	}

	private void type(Dialog d, String id, String text) {
		view(d, id).setText(text);
	}

	private void click(Dialog d, String id) {
		view(d, id).performClick();
		// Idling after the click runs the work it posted, such as a new dialog showing, before the
		// test looks again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(String name) {
		return ResourceUtils.getString(game, name);
	}

	/** Waits for the error line of a dialog to show this text. */
	private void awaitHint(Dialog d, String id, String name) {
		await(() -> view(d, id).getVisibility() == View.VISIBLE && text(name).equals(view(d, id).getText().toString()));
	}

	private JSONObject awaitLogin() throws Exception {
		// substring(2) drops the code digit and its space, and the last entry is taken as the
		// login. An entry 2 followed by the user JSON yields that JSON alone.
		await(() -> heard.stream().anyMatch(s -> s.startsWith("2 ")));
		return new JSONObject(heard.get(heard.size() - 1).substring(2));
	}

	private Dialog loginDialog() {
		// Clearing the session makes login show the account dialog; with a live session it opens
		// AutoLoginDialog instead.
		UserInfo.setSessionId("");
		YijieUserCenter.login(game, null);
		assertTrue(top() instanceof AccountHintDialog);
		return top();
	}

	private JSONObject signIn(String name, String password) throws Exception {
		Dialog d = loginDialog();
		type(d, "account_input", name);
		type(d, "password_input", password);
		click(d, "btn_login");
		return awaitLogin();
	}

	@Test
	public void accountLogin() throws Exception {
		Account a = server.addAccount("alice1", "secret1");
		Dialog d = loginDialog();
		type(d, "account_input", "alice1");
		type(d, "password_input", "wrong!!");
		click(d, "btn_login");
		// A wrong password leaves a hint on the dialog and sends nothing to the listener.
		awaitHint(d, "login_hint", "sf_login_error");
		assertTrue(heard.isEmpty());

		JSONObject user = signIn("alice1", "secret1");
		assertEquals(a.id, user.getLong("userid"));
		assertEquals("alice1", user.getString("username"));
		// The returned session matches the one UserInfo stored, and it is not empty.
		assertEquals(UserInfo.getSessionId(), user.getString("sessionid"));
		assertFalse(UserInfo.getSessionId().isEmpty());
	}

	@Test
	public void autoLoginExpiredSessionAndChangeAccount() throws Exception {
		server.addAccount("alice1", "secret1");
		signIn("alice1", "secret1");
		heard.clear();
		// The session stored by the sign-in makes login complete on its own as the same user.
		YijieUserCenter.login(game, null);
		assertTrue(top() instanceof AutoLoginDialog);
		assertEquals("alice1", awaitLogin().getString("username"));

		YijieUserCenter.login(game, null);
		// change_accout switches from the auto dialog to the account dialog.
		click(top(), "change_accout");
		assertTrue(top() instanceof AccountHintDialog);

		heard.clear();
		// With a session the server does not know, the auto dialog closes and the account dialog
		// opens. An expiry toast shows and the listener hears nothing.
		UserInfo.setSessionId("stale");
		YijieUserCenter.login(game, null);
		Dialog auto = top();
		await(() -> top() instanceof AccountHintDialog);
		assertFalse(auto.isShowing());
		assertEquals(text("sf_session_expired"), ShadowToast.getTextOfLatestToast());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void quickRegister() throws Exception {
		// Quick register makes a server account, signs in with it and toasts the new name.
		click(loginDialog(), "btn_quick_register");
		String name = awaitLogin().getString("username");
		assertNotNull(server.find(name));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(name));
	}

	@Test
	public void phoneRegisterBySms() throws Exception {
		PhoneNetwork phone = new PhoneNetwork(server, "13912345678");
		click(loginDialog(), "btn_phone_register");
		// The test waits until phone.deliver reports a delivery; sign-in then completes with the
		// server account for that number.
		await(() -> phone.deliver(game));
		assertEquals(server.find("13912345678").name, awaitLogin().getString("username"));

		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM, the phone register button shows the no-SIM hint instead of sending.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		Dialog d = loginDialog();
		click(d, "btn_phone_register");
		awaitHint(d, "login_hint", "sf_no_sim_error");

		// Two messages out before the first is reported sent: the report is the second one's.
		String[] sent = new String[1];
		SmsSender.sendSms(game, "10690000", "first", null, 25000, 0, 2);
		SmsSender.sendSms(game, "10690000", "second", new SmsSendCallback(game) {
			public void onSendSuccess(String to, String text) {
				sent[0] = text;
			}

			public void onSendFailure(String to, String text, int code) {
			}
		}, 25000, 0, 2);
		assertTrue(phone.deliver(game));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("second", sent[0]);

		// SIM 1 absent and SIM 2 ready is no dual-SIM phone; an unset state of SIM 2 falls back to slot 1's.
		Binder phone2 = new Binder();
		ShadowServiceManager.addBinderService("phone2", IInterface.class, () -> phone2);
		ShadowSystemProperties.override("gsm.sim.state", "ABSENT");
		ShadowSystemProperties.override("gsm.sim.state.2", "READY");
		assertFalse(SimStateUtil.hasDualSim());
		ShadowSystemProperties.override("gsm.sim.state_1", "ABSENT");
		assertFalse(SimStateUtil.isSim2Ready());
	}

	private Dialog emailRegister(String email, String password) {
		// Returns the email dialog so a caller can await its hint.
		click(loginDialog(), "btn_email_register");
		Dialog d = top();
		assertTrue(d instanceof EmailRegisterDialog);
		type(d, "email_input", email);
		type(d, "password_input", password);
		click(d, "btn_reigster_immediately");
		return d;
	}

	@Test
	public void emailRegister() throws Exception {
		emailRegister("bob@example.com", "secret2");
		assertEquals("bob@example.com", awaitLogin().getString("username"));
		// Registering the same address again is refused, and an address without @ gets the
		// invalid-email hint.
		awaitHint(emailRegister("bob@example.com", "secret2"), "invalid_username", "sf_register_account_error");
		awaitHint(emailRegister("bob_example.com", "secret2"), "invalid_username", "sf_invalid_email");
	}

	/** Finds the password of the account typed into the verify dialog, over the one the login dialog holds. */
	private Dialog findPassword(String name) {
		Dialog login = loginDialog();
		type(login, "account_input", "other1");
		click(login, "forget_password");
		Dialog d = top();
		assertTrue(d instanceof AccountVerifyDialog);
		type(d, "account_input", name);
		click(d, "btn_identity_verify");
		// The next dialog appears only after the server answers the account check.
		await(() -> top() != d);
		return top();
	}

	@Test
	public void findPasswordByEmailPhoneAndOthers() throws Exception {
		Account a = server.addAccount("carol1", "secret3");
		a.email = "carol@example.com";
		// With an email and regState 2, the server offers recovery by email code.
		a.regState = 2;
		Dialog d = findPassword("carol1");
		assertTrue(d instanceof FindPasswordDialog);
		TextView resend = view(d, "btn_identity_verify");
		// The resend button starts disabled, and its countdown text changes after 2 seconds of
		// main looper time.
		assertFalse(resend.isEnabled());
		String before = resend.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotEquals(before, resend.getText().toString());

		// Code 0 is refused with a hint before the real code from the server is tried.
		type(d, "code_input", "0");
		type(d, "new_password_input", "newpass1");
		click(d, "btn_reset_password");
		awaitHint(d, "invalid_new_password", "sf_verify_code_error");
		Thread.sleep(1000);
		type(d, "code_input", server.resetCode("carol1"));
		click(d, "btn_reset_password");
		// A successful reset returns to the account dialog, where the new password signs in.
		await(() -> top() instanceof AccountHintDialog);
		type(top(), "password_input", "newpass1");
		click(top(), "btn_login");
		assertEquals("carol1", awaitLogin().getString("username"));

		Account b = server.addAccount("danny1", "secret4");
		b.phone = "13700000000";
		// A phone and regState 4 lead to recovery by SMS code.
		b.regState = 4;
		for (boolean right : new boolean[] { true, false }) {
			d = findPassword("danny1");
			assertTrue(d instanceof FindPasswordByPhoneDialog);
			// Waits for the server to issue a code before typing it, or the wrong code 0.
			await(() -> server.resetCode("danny1") != null);
			type(d, "code_input", right ? server.resetCode("danny1") : "0");
			click(d, "btn_next");
			Dialog reset = top();
			type(reset, "password_input", "newpass2");
			click(reset, "btn_reset_pwd");
			if (right) {
				await(() -> top() instanceof AccountHintDialog);
				assertEquals(text("sf_reset_password_success"), ShadowToast.getTextOfLatestToast());
			} else {
				// A wrong code shows its hint on the reset dialog, and Back returns to the account
				// dialog.
				awaitHint(reset, "error_hint", "sf_verify_code_error");
				reset.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				assertTrue(top() instanceof AccountHintDialog);
			}
			// In both branches the account dialog comes back filled with the recovered name.
			assertEquals("danny1", view(top(), "account_input").getText().toString());
		}
		// The right-code round changed the password, so newpass2 now signs in.
		assertEquals("danny1", signIn("danny1", "newpass2").getString("username"));

		server.addAccount("erinn1", "secret5");
		d = findPassword("erinn1");
		// With neither email nor phone set, the others dialog is offered, and it shows the others
		// text exactly once.
		assertTrue(d instanceof FindPasswordByOthersDialog);
		ArrayList<View> hint = new ArrayList<>();
		d.getWindow().getDecorView().findViewsWithText(hint, text("sf_find_password_by_others"), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, hint.size());

		server.stop(); // the account check with the server down
		click(loginDialog(), "forget_password");
		type(top(), "account_input", "erinn1");
		click(top(), "btn_identity_verify");
		// The failure shows as a network-error toast, and the verify dialog stays on top.
		await(() -> text("sf_network_error").equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(top() instanceof AccountVerifyDialog);
	}

	@Test
	public void channelCheckOfLoginTypes1To6() throws Exception {
		// chan01 exists on both the server and ThirdUserCenter, while chan02 exists only in
		// ThirdUserCenter.
		Account a = server.addAccount("chan01", "chanpw1");
		ThirdUserCenter.addAccount("chan01", "chanpw1");
		ThirdUserCenter.addAccount("chan02", "chanpw2");
		UserInfo.setLoginType(3);
		// Login type 3 resolves to the server account's id.
		assertEquals(a.id, signIn("chan01", "chanpw1").getLong("userid"));
		heard.clear();
		UserInfo.setLoginType(5);
		// Type 5 signs in chan02 even though the account server lacks it.
		assertEquals("chan02", signIn("chan02", "chanpw2").getString("username"));

		heard.clear();
		// Type 1 refuses chan02.
		UserInfo.setLoginType(1);
		Dialog d = loginDialog();
		type(d, "account_input", "chan02");
		type(d, "password_input", "chanpw2");
		click(d, "btn_login");
		// the error is set, then the cleared fields hide the hint line (ClearErrorWatcher)
		await(() -> view(d, "account_input").getText().length() == 0);
		assertEquals(text("sf_login_error"), view(d, "login_hint").getText().toString());
		type(d, "account_input", "chan02");
		type(d, "password_input", "wrong!!");
		click(d, "btn_login");
		// A wrong password under type 1 shows hint text containing wrong password, again without a
		// listener event.
		await(() -> view(d, "login_hint").getText().toString().contains("wrong password"));
		assertTrue(heard.isEmpty());
	}

	@Test
	public void logoutChecksTheSession() throws Exception {
		server.addAccount("alice1", "secret1");
		signIn("alice1", "secret1");
		YijieUserCenter.logout(game, null);
		// Logout reports code 7 with an empty message and clears the stored session.
		await(() -> heard.contains("7 "));
		assertEquals("", UserInfo.getSessionId());
	}

	@Test
	public void thirdPartyLoginLogoutAndFloat() throws Exception {
		// Types 7 and 8 sign in without any dialog, each under its own device name.
		UserInfo.setLoginType(7);
		YijieUserCenter.login(game, null);
		assertEquals("ch7_device", awaitLogin().getString("username"));

		heard.clear();
		UserInfo.setLoginType(8);
		YijieUserCenter.login(game, null);
		assertEquals("ch8_device", awaitLogin().getString("username"));
		// The float shows only after the buoy flag is set, and it is found in the activity's
		// content by ThirdUserCenter's tag.
		YijieUserCenter.setShowBuoyFlag(true);
		YijieUserCenter.showFloatView(game, 0);
		View floatView = game.findViewById(android.R.id.content).findViewWithTag(ThirdUserCenter.FLOAT_TAG);
		assertEquals(View.VISIBLE, floatView.getVisibility());
		YijieUserCenter.hideFloatView(game);
		assertEquals(View.GONE, floatView.getVisibility());
		YijieUserCenter.logout(game, null);
		// Third-party logout reports 7 with a null message, appended as the text null.
		assertTrue(heard.contains("7 null"));
	}
}
