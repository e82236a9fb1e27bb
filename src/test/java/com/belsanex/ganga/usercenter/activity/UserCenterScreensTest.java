/*
 * Walks each user-center screen against the account server. It covers the home screen's names,
 * links and switch-user alert, and the profile and password screens. It also covers email and
 * phone binding with their failure dialogs, the customer-service contacts and the recharge
 * records. Each test adds accounts on the server and logs in through the base class so UserInfo
 * holds a session. It then starts screens with Robolectric.setupActivity and waits on their
 * asynchronous loads. Expected texts come from the app's own string resources, looked up by name.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanex.ganga.account.usercenter.BindEmailDialog;
import com.belsanex.ganga.account.usercenter.UserCenterTestBase;
import com.belsanex.ganga.usercenter.YijieUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import stubs.phone.PhoneNetwork;
import stubs.server.Account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest extends UserCenterTestBase {

	private static View view(Activity a, String id) {
		return view(a.getWindow().getDecorView(), id);
	}

	private static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/**
	 * Reads a TextView inside whichever dialog was shown last.
	 */
	private static String dialogText(String id) {
		return ((TextView) view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id)).getText().toString();
	}

	private String string(String name) {
		// Looks up a string resource by name in the app's package, e.g. "sf_unbind", and returns
		// its text.
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	@Test
	public void homeShowsNamesOpensScreensAndSwitchesUser() throws Exception {
		server.addAccount("carol", "secret3").nickName = "Carol";
		login("carol", "secret3");
		YijieUserCenter.setSwitchAccountFlag(true);
		UserCenterActivity home = Robolectric.setupActivity(UserCenterActivity.class);
		// The nickname fills in after the screen opens, so it is awaited.
		waitFor(() -> text(home, "nickname").equals("Carol"));
		assertEquals("carol", text(home, "username"));
		String[] bars = { "user_info_bar", "account_binding_bar", "modify_passwd_bar", "recharge_record_bar" };
		Class<?>[] screens = { UserInfoActivity.class, AccountBindingActivity.class, ModifyPasswdActivity.class,
				RechargeRecordActivity.class };
		// Bars and screens are paired by index: each click must start the screen at the same
		// position.
		for (int i = 0; i < bars.length; i++) {
			view(home, bars[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		view(home, "btn_switch_user").performClick();
		assertEquals(string("sf_logout_alert"), dialogText("alert_message"));
		view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_positive").performClick();
		// Confirming the alert reports code 7 to the game's listener and finishes the home screen;
		// nothing else reached the listener since setup.
		assertEquals(Arrays.asList(7), events);
		assertTrue(home.isFinishing());
	}

	@Test
	public void userInfoAndModifyPassword() throws Exception {
		server.addAccount("dave", "secret4");
		login("dave", "secret4");
		// Nickname and email are set only in UserInfo, so the labels below show the profile screen
		// reads them from there.
		UserInfo.setNickName("Dave");
		UserInfo.setEmail("dave@example.com");
		UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
		assertEquals(string("sf_info_username") + "dave", text(info, "user_name"));
		assertEquals(string("sf_info_nickname") + "Dave", text(info, "nick_name"));
		assertEquals(string("sf_info_email") + "dave@example.com", text(info, "email"));

		ModifyPasswdActivity modify = Robolectric.setupActivity(ModifyPasswdActivity.class);
		((TextView) view(modify, "old_passwd")).setText("wrong44");
		((TextView) view(modify, "new_passwd")).setText("newpass4");
		view(modify, "btn_confirm").performClick();
		// A wrong old password is refused and shown as a toast while the screen stays open.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
		((TextView) view(modify, "old_passwd")).setText("secret4");
		view(modify, "btn_confirm").performClick();
		waitFor(modify::isFinishing);
		// Logging in again proves the server changed the password: the old one now gives 2, the
		// new one 0.
		assertEquals(2, login("dave", "secret4"));
		assertEquals(0, login("dave", "newpass4"));
	}

	@Test
	public void accountBinding() throws Exception {
		server.addAccount("erin", "secret5");
		server.addAccount("frank", "secret6").phone = "13900000000";
		login("erin", "secret5");
		UserInfo.setRegState(0);
		UserInfo.setRegType(1);
		AccountBindingActivity binding = Robolectric.setupActivity(AccountBindingActivity.class);
		view(binding, "btn_email_bind").performClick();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((TextView) view(d, "email_address_input")).setText("erin@example.com");
		view(d, "btn_bind").performClick();
		// Binding completes asynchronously: the address appears and the button text turns from
		// bind to unbind.
		waitFor(() -> text(binding, "email_bind_text").equals("erin@example.com"));
		assertEquals(string("sf_unbind"), text(binding, "btn_email_bind"));
		view(binding, "btn_email_bind").performClick();
		waitFor(() -> text(binding, "email_bind_text").isEmpty());
		assertEquals(string("sf_bind"), text(binding, "btn_email_bind"));
		// Built straight from the screen, the dialog takes the screen as its owner.
		new BindEmailDialog(binding).show();
		assertTrue(view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_bind").isShown());
		ShadowDialog.getLatestDialog().dismiss();

		// Phone: the SMS goes out, the network delivers it, the poll ends in success; twice on one screen.
		PhoneNetwork phone = new PhoneNetwork(server, "13812345678");
		while (phone.deliver(app)) // SMS managers outlive tests: drop what earlier tests left
			;
		for (int round = 0; round < 2; round++) {
			int toasts = ShadowToast.shownToastCount();
			view(binding, "btn_phone_bind").performClick();
			// deliver is true when it passed a waiting SMS on, so this waits for the click's send.
			waitFor(() -> phone.deliver(app));
			// toasts was counted before the click, so only a toast shown after it can end the
			// wait.
			waitFor(() -> ShadowToast.shownToastCount() > toasts
					&& string("sf_bind_type_phone_send_success").equals(ShadowToast.getTextOfLatestToast()));
			// Moving the clock three seconds ahead lets the screen's delayed poll run and see the
			// binding.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
			// The bound number shows masked, keeping the first three and last four digits:
			// 13812345678 becomes 138****5678.
			waitFor(() -> text(binding, "phone_text").equals("138****5678"));
			assertEquals(string("sf_unbind"), text(binding, "btn_phone_bind"));
			view(binding, "btn_phone_bind").performClick();
			waitFor(() -> text(binding, "phone_text").isEmpty());
		}
		binding.finish();

		// Failures: no SMS_SENT within 25 s; a number that another account holds; a bound phone; no SIM.
		AccountBindingActivity failing = Robolectric.setupActivity(AccountBindingActivity.class);
		view(failing, "btn_phone_bind").performClick();
		Dialog before = ShadowDialog.getLatestDialog();
		// Nothing delivers this SMS, so each pass moves the clock one second until the screen
		// gives up and shows a new dialog.
		waitFor(() -> {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			return ShadowDialog.getLatestDialog() != before;
		});
		assertEquals(string("sf_sim_send_fail"), dialogText("verify_title"));
		Dialog sendFail = ShadowDialog.getLatestDialog();
		PhoneNetwork franksPhone = new PhoneNetwork(server, "13900000000");
		franksPhone.deliver(app); // the SMS that failed, too late
		view(failing, "btn_phone_bind").performClick();
		waitFor(() -> franksPhone.deliver(app));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		// sendFail is remembered so the wait ends only on the dialog that follows it.
		waitFor(() -> ShadowDialog.getLatestDialog() != sendFail);
		assertEquals(string("sf_code_timeout"), dialogText("verify_title"));
		// phoneVerifyFail is called directly with codes 11 and 13; for 11 the title carries
		// boundPhone masked.
		failing.boundPhone = "13812345678";
		failing.phoneVerifyFail(11);
		assertEquals("手机号138****5678已绑定其他账号", dialogText("verify_title"));
		failing.phoneVerifyFail(13);
		assertEquals(string("sf_no_sim_error"), dialogText("verify_title"));

		// An account registered by email (reg type 3) can't unbind its email.
		Account hana = server.addAccount("hana", "secret8");
		hana.regType = 3;
		hana.regState = 6;
		login("hana", "secret8");
		AccountBindingActivity emailAccount = Robolectric.setupActivity(AccountBindingActivity.class);
		// The button states settle after the screen loads the account, so the wait covers the
		// email button turning disabled while the phone button stays enabled.
		waitFor(() -> !view(emailAccount, "btn_email_bind").isEnabled() && view(emailAccount, "btn_phone_bind").isEnabled());
	}

	@Test
	public void customerServiceContacts() {
		// The three static contact fields are emptied so this screen begins with no contacts
		// known.
		CustomerServiceActivity.phone = CustomerServiceActivity.qq = CustomerServiceActivity.email = "";
		CustomerServiceActivity none = Robolectric.setupActivity(CustomerServiceActivity.class);
		LinearLayout lines = (LinearLayout) view(none, "game_service_bar");
		// With no game service on the server, the bar holds two default lines: the service phone
		// and the service hours.
		waitFor(() -> lines.getChildCount() == 2);
		assertEquals(string("sf_customer_service_phone"), ((TextView) lines.getChildAt(0)).getText().toString());
		assertEquals(string("sf_customer_service_time"), ((TextView) lines.getChildAt(1)).getText().toString());

		server.setGameService("BELSANEX", "400-100", "12345", "help@example.com");
		CustomerServiceActivity some = Robolectric.setupActivity(CustomerServiceActivity.class);
		LinearLayout three = (LinearLayout) view(some, "game_service_bar");
		waitFor(() -> three.getChildCount() == 3);
		// Each line is its resource label followed by the server's value.
		assertEquals(string("sf_game_phone") + "400-100", ((TextView) three.getChildAt(0)).getText().toString());
		assertEquals(string("sf_game_qq") + "12345", ((TextView) three.getChildAt(1)).getText().toString());
		assertEquals(string("sf_email") + "help@example.com", ((TextView) three.getChildAt(2)).getText().toString());
	}

	@Test
	public void rechargeRecordsAndError() throws Exception {
		Account gina = server.addAccount("gina", "secret7");
		// Amounts are in cents, so 1250 shows as "12.5元". Pay types 2 and 5 show different names,
		// and the millisecond timestamp is rendered as a date string.
		server.addRecharge(gina.id, 1, "T1", 1250, 2, 400000000000L);
		server.addRecharge(gina.id, 2, "T2", 600, 5, 400000000000L);
		login("gina", "secret7");
		RechargeRecordActivity records = Robolectric.setupActivity(RechargeRecordActivity.class);
		// The adapter can still be null when the screen opens, so both its presence and its count
		// are awaited.
		waitFor(() -> records.rechargeList.getAdapter() != null && records.rechargeList.getAdapter().getCount() == 2);
		Map<?, ?> row = (Map<?, ?>) records.rechargeList.getAdapter().getItem(0);
		assertEquals("T1", row.get("trade"));
		assertEquals("12.5元", row.get("amount"));
		assertEquals("微信", row.get("paytype"));
		assertTrue(row.get("createtime").toString().startsWith("1982-09-0"));
		assertEquals("银联", ((Map<?, ?>) records.rechargeList.getAdapter().getItem(1)).get("paytype"));

		// A session the server doesn't know makes the record request fail, and the screen shows
		// the server's message as a toast.
		UserInfo.setSessionId("stale");
		Robolectric.setupActivity(RechargeRecordActivity.class);
		waitFor(() -> "not signed in".equals(ShadowToast.getTextOfLatestToast()));
	}
}
