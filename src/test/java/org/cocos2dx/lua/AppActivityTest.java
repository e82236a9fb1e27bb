/*
 * Drives the Activity's bridge the way the Lua side does: each test sends a JSON message with a
 * function_type through sendMsgToPhone and drains the main looper. It then checks what came back
 * in the messages recorded for Lua, the dialogs shown and the log. setUp writes the base class's
 * server URL and an app id into the app's manifest metadata before any Activity is built. Tests
 * run in name order. The pay test adds a pay key and sets a paid answer, and tearDown clears that
 * answer.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.belsanex.ganga.account.usercenter.AccountHintDialog;
import com.belsanex.ganga.account.usercenter.ResourceUtils;
import com.belsanex.ganga.account.usercenter.SdkHelper;
import com.belsanex.ganga.account.usercenter.UserCenterTestBase;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.YijieUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.fentenix.sdk.main.FenteNix;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.lua.ShadowQXHelper;
import stubs.server.Account;

/** The game bridge from the game's Activity, with Lua messages as the game sends them. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppActivityTest extends UserCenterTestBase {
	/**
	 * This is the ApplicationInfo the package manager holds for the app, so metadata put here
	 * later, such as the pay key, is seen by an Activity built afterwards.
	 */
	private ApplicationInfo settings;

	@Before
	public void setUp() throws Exception {
		settings = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		settings.metaData = new Bundle();
		settings.metaData.putString("com.belsanex.serverurl", serverUrl);
		// The space and @ in this id come back percent-encoded as app+id%401 in the login message.
		settings.metaData.putString("com.belsanex.appid", "app id@1");
		// The recorded messages are static, so they are cleared before each test; index 0 then
		// means this test's first message.
		ShadowQXHelper.messages.clear();
		SdkHelper.setLogEnabled(true);
	}

	@After
	public void tearDown() {
		// Clears the paid answer the pay test sets, so later tests start without it.
		FenteNix.answerPaid(null);
	}

	private void lua(String message) {
		AppHelper.sendMsgToPhone(message);
		// Idling the main looper runs the work the message posted, so its effects can be asserted
		// right after the call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JSONObject lastLua() throws Exception {
		// Parses the newest recorded message; with none recorded, the get throws.
		return new JSONObject(ShadowQXHelper.messages.get(ShadowQXHelper.messages.size() - 1));
	}

	private String log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
	}

	private JSONObject loginFromLua(Account account) throws Exception {
		lua("{\"function_type\":\"login\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The login message must have opened the account dialog, which the test fills in and
		// submits like a user would.
		assertTrue(dialog instanceof AccountHintDialog && dialog.isShowing());
		((TextView) dialog.findViewById(ResourceUtils.getId(app, "account_input"))).setText(account.name);
		((TextView) dialog.findViewById(ResourceUtils.getId(app, "password_input"))).setText(account.password);
		dialog.findViewById(ResourceUtils.getId(app, "btn_login")).performClick();
		// The login answer arrives asynchronously, so the test polls until something reaches Lua.
		waitFor(() -> !ShadowQXHelper.messages.isEmpty());
		return lastLua();
	}

	@Test
	public void aStartInitialisesTheSdkThenLoginIsAllowed() {
		lua("{\"function_type\":\"login\"}");
		// Before any Activity has been set up, a login message shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		Robolectric.buildActivity(AppActivity.class).setup();
		assertTrue(log("GameLog").contains("SDK初始化成功"));
		lua("{\"function_type\":\"login\"}");
		assertTrue(ShadowDialog.getLatestDialog() instanceof AccountHintDialog);
		// Opening the dialog sends nothing to Lua; only a finished login does.
		assertTrue(ShadowQXHelper.messages.isEmpty());
	}

	@Test
	public void loginAndLogoutReachLua() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		Account account = server.addAccount("gamer1", "secret1");
		JSONObject login = loginFromLua(account);
		assertEquals("login", login.getString("msgType"));
		assertTrue(login.getBoolean("result"));
		assertEquals("app+id%401", login.getString("appId"));
		assertEquals(SdkHelper.getChannelId(app), login.getString("channelId"));
		assertEquals(String.valueOf(account.id), login.getString("uid"));
		assertEquals(UserInfo.getSessionId(), login.getString("token"));

		lua("{\"function_type\":\"logout\"}");
		waitFor(() -> ShadowQXHelper.messages.size() == 2);
		assertEquals("{\"msgType\":\"logout\",\"result\":true}", ShadowQXHelper.messages.get(1));

		// any other code of the user center is a failed login
		SFUserCenter.instance().getListener().onCallBack(8, "");
		assertEquals("{\"msgType\":\"login\",\"result\":false}", ShadowQXHelper.messages.get(2));
	}

	@Test
	public void payIsCheckedAndLogged() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		String order = "{\"function_type\":\"pay\",\"price\":600,\"goodsName\":\"60 gems\",\"info\":\"gold=60\"}";
		lua(order);
		// With no pay key in the metadata yet, the order is logged as unpaid.
		assertTrue(log("GameLog").endsWith("SDK支付失败:pay faile：unpaid"));

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		// The public key goes in as Base64 of its X.509 encoding, and a new Activity is built
		// afterwards; answerPaid then uses the matching private key.
		settings.metaData.putString("com.belsanex.paykey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
		Robolectric.buildActivity(AppActivity.class).setup();
		FenteNix.answerPaid(keys.getPrivate());
		lua(order);
		assertTrue(log("GameLog").endsWith("SDK支付成功:pay success"));
		// A private key from a fresh pair does not match the configured public key, so the same
		// order is logged as a sign error.
		FenteNix.answerPaid(generator.generateKeyPair().getPrivate());
		lua(order);
		assertTrue(log("GameLog").endsWith("SDK支付失败:pay success, sign error"));

		int logged = ShadowLog.getLogsForTag("GameLog").size();
		// An order without a price adds exactly one log line, and nothing in this test ever
		// reaches Lua.
		lua("{\"function_type\":\"pay\",\"goodsName\":\"60 gems\",\"info\":\"gold=60\"}");
		assertEquals(logged + 1, ShadowLog.getLogsForTag("GameLog").size());
		assertTrue(ShadowQXHelper.messages.isEmpty());
	}

	@Test
	public void exitShowsTheGamesOwnExit() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		lua("{\"function_type\":\"exit\"}");
		// exit answers Lua with exitShow at once, as the first message.
		assertEquals("{\"msgType\":\"exitShow\",\"result\":true}", ShadowQXHelper.messages.get(0));
	}

	@Test
	public void roleReportsReachTheRoleHook() {
		Robolectric.buildActivity(AppActivity.class).setup();
		String role = "\"roleId\":\"r1\",\"roleName\":\"hero\",\"level\":12,\"serverName\":\"s1\",\"serverId\":\"1\","
				+ "\"yuanbao\":5,\"vip\":1,\"partyName\":\"p\",\"createTime\":100,\"curTime\":200";
		lua("{\"function_type\":\"biCreateRole\"," + role + "}");
		lua("{\"function_type\":\"biEnterServer\"," + role + "}");
		lua("{\"function_type\":\"biLevelUp\"," + role + "}");
		// A report carrying only a roleId must not reach the role hook, so r2 may not appear in
		// the log.
		lua("{\"function_type\":\"biLevelUp\",\"roleId\":\"r2\"}");
		String log = log("belsanex");
		// Between them, the create, enter-server and level-up reports must produce all five of
		// these setData events.
		for (String event : new String[] {"createrole", "enterServer", "enterGame", "gamestart", "levelup"}) {
			assertTrue(event, log.contains("setData #{" + event + "={"));
		}
		// level is sent as the number 12 but must be logged as the string roleLevel "12".
		assertTrue(log.contains("\"roleLevel\":\"12\""));
		assertTrue(log.contains("setRoleData #{"));
		assertFalse(log.contains("r2"));
	}

	@Test
	public void pauseHidesAndResumeShowsTheFloatViewWhileLoggedIn() throws Exception {
		// The flag is set before the Activity is built; after that, the float view is expected to
		// follow login, pause and resume.
		YijieUserCenter.setShowBuoyFlag(false);
		ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
		loginFromLua(server.addAccount("gamer2", "secret2"));
		// Idling after login lets posted float-view work run before isFloatOpen is read; the same
		// holds after pause and resume.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(YijieUserCenter.isFloatOpen());
		activity.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(YijieUserCenter.isFloatOpen());
		activity.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(YijieUserCenter.isFloatOpen());
	}

	@Test
	public void deviceQueriesAnswerFromTheDevice() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000009");
		Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals("860000000000009", AppHelper.getPhoneIMEI());
		assertEquals(Build.MODEL, AppHelper.getPhoneName());
		// The expected name and serial are the Build fields Robolectric supplies.
		assertEquals(Build.SERIAL, AppHelper.getSerialNumber());
	}
}
