package com.belsanex.ganga.account.usercenter;

import android.app.Application;
import android.os.Looper;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijiepay.YijiePayCenter;

import org.apache.http.ProtocolException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.phone.PhoneNetwork;
import stubs.server.Account;
import stubs.server.AccountServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Every kind of call through NetworkRequest against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerCallsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AccountServer server = new AccountServer();
	private final PhoneNetwork phone = new PhoneNetwork(server, "13812345678");
	private final List<Object> got = new ArrayList<>();

	@Before
	public void start() throws Exception {
		SdkHelper.init(app, "key", server.start());
		UserInfo.setSessionId("");
		UserInfo.setUUId("device-1");
	}

	@After
	public void stop() {
		server.stop();
	}

	private void await(int n) {
		long end = System.currentTimeMillis() + 10000;
		while (got.size() < n && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertEquals(n, got.size());
	}

	/** A binary call; returns the reply, or the error string when the call failed. */
	private Object call(int flags, RequestPacket packet, String cmd, int type) {
		got.clear();
		new NetworkRequest().send(app, flags, packet, cmd, type, (ok, r, error) -> got.add(ok ? r : error));
		await(1);
		return got.get(0);
	}

	private PacketChunk chunk(Object reply, int type, PacketHandler handler) throws ProtocolException {
		PacketParser parser = new PacketParser();
		parser.registerHandler(type, handler);
		return parser.parse(((ServerResponse) reply).reader.bytes).getChunk(type);
	}

	private JSONObject json(int flags, RequestPacket packet, String method, String url) throws Exception {
		got.clear();
		RequestCallback cb = (code, text) -> got.add(text);
		new NetworkRequest().send(app, flags, packet, method, url, cb);
		await(1);
		return new JSONObject((String) got.get(0));
	}

	private AutoLoginResult login(String name, String password) throws Exception {
		RequestPacket p = new RequestPacket();
		p.writeString(name, 2);
		p.writeString(password, 2);
		return (AutoLoginResult) chunk(call(5, p, ApiConstants.LOGIN_CMD, ApiConstants.AUTO_LOGIN), ApiConstants.AUTO_LOGIN,
				new AutoLoginBody());
	}

	private void signIn(AutoLoginResult r) {
		UserInfo.setUserId(r.userId);
		UserInfo.setSessionId(r.sessionId);
	}

	@Test
	public void loginAutoLoginAndSessionCheck() throws Exception {
		Account a = server.addAccount("alice", "secret1");
		AutoLoginResult ok = login("alice", "secret1");
		assertEquals(0, ok.result);
		assertEquals(a.id, ok.userId);
		assertEquals("alice", ok.userName);
		assertEquals(2, login("alice", "wrong!").result);
		assertEquals(1, login("nobody", "secret1").result);

		RequestPacket auto = new RequestPacket();
		auto.body.writeLong(a.id);
		auto.writeString(ok.sessionId, 2);
		Object reply = call(5, auto, ApiConstants.autoLoginUrl, ApiConstants.AUTO_LOGIN);
		assertEquals(0, ((AutoLoginResult) chunk(reply, ApiConstants.AUTO_LOGIN, new AutoLoginBody())).result);
		auto = new RequestPacket();
		auto.body.writeLong(a.id);
		auto.writeString("stale", 2);
		reply = call(5, auto, ApiConstants.autoLoginUrl, ApiConstants.AUTO_LOGIN);
		assertEquals(1, ((AutoLoginResult) chunk(reply, ApiConstants.AUTO_LOGIN, new AutoLoginBody())).result);

		for (String s : new String[] { ok.sessionId, "stale" }) {
			RequestPacket p = new RequestPacket();
			p.writeString(s, 2);
			reply = call(6, p, ApiConstants.sessionUrl, ApiConstants.TYPE_RESULT);
			assertEquals(s == ok.sessionId ? 0 : 1,
					((ResultPacket) chunk(reply, ApiConstants.TYPE_RESULT, new ResultPacketHandler())).code);
		}
	}

	@Test
	public void quickAndEmailRegistration() throws Exception {
		PacketParser parser = new PacketParser();
		parser.registerHandler(ApiConstants.QUICK_REG, new QuickRegChunk());
		parser.registerHandler(ApiConstants.AUTO_LOGIN, new AutoLoginBody());
		Object reply = call(5, new RequestPacket(), ApiConstants.QUICK_REG_CMD, ApiConstants.QUICK_REG);
		DecodedPacket p = parser.parse(((ServerResponse) reply).reader.bytes);
		QuickRegResultChunk reg = (QuickRegResultChunk) p.getChunk(ApiConstants.QUICK_REG);
		assertEquals(0, reg.result);
		assertEquals(reg.userName, ((AutoLoginResult) p.getChunk(ApiConstants.AUTO_LOGIN)).userName);
		assertEquals(0, login(reg.userName, reg.password).result);
		reply = call(5, new RequestPacket(), ApiConstants.QUICK_REG_CMD, ApiConstants.QUICK_REG);
		assertEquals(7, ((QuickRegResultChunk) chunk(reply, ApiConstants.QUICK_REG, new QuickRegChunk())).result);

		RequestParams params = new RequestParams();
		params.username = "bob@example.com";
		params.password = "secret2";
		params.type = 3;
		parser.registerHandler(ApiConstants.ACTION_CMD, new ActionRequest());
		p = parser.parse(((ServerResponse) call(5, new BindRequest(ApiConstants.REGISTER_CMD, params),
				ApiConstants.REGISTER_CMD, ApiConstants.ACTION_CMD)).reader.bytes);
		assertEquals(0, ((ActionResponse) p.getChunk(ApiConstants.ACTION_CMD)).status);
		assertEquals(2, ((AutoLoginResult) p.getChunk(ApiConstants.AUTO_LOGIN)).regState);
		reply = call(5, new BindRequest(ApiConstants.REGISTER_CMD, params), ApiConstants.REGISTER_CMD, ApiConstants.ACTION_CMD);
		assertEquals(2, ((ActionResponse) chunk(reply, ApiConstants.ACTION_CMD, new ActionRequest())).status);
	}

	private SmsSendCallback smsCallback() {
		return new SmsSendCallback(app) {
			public void onSendSuccess(String to, String text) {
				got.add("sent " + text);
			}

			public void onSendFailure(String to, String text, int code) {
				got.add("failed " + code);
			}
		};
	}

	private CheckRegResultChunk checkPhoneReg(String codes) throws Exception {
		RequestPacket p = new RequestPacket();
		p.writeString(codes, 2);
		Object reply = call(5, p, ApiConstants.CHECK_PHONE_REG_CMD, ApiConstants.CHECK_PHONE_REG);
		return (CheckRegResultChunk) chunk(reply, ApiConstants.CHECK_PHONE_REG, new LocalTelephonyManager());
	}

	@Test
	public void phoneRegistrationCompletesWithTheSms() throws Exception {
		Object reply = call(5, new RequestPacket(), ApiConstants.PHONE_REG_CMD, ApiConstants.PHONE_REG);
		PhoneRegResultChunk reg = (PhoneRegResultChunk) chunk(reply, ApiConstants.PHONE_REG,
				new PhoneRegRequestChunk(ApiConstants.PHONE_REG));
		assertEquals(0, reg.result);
		assertEquals(0, checkPhoneReg(reg.codes).result);

		got.clear();
		SmsSender.sendSms(app, reg.smsChannel, reg.codes, smsCallback(), 25000, 0, 1);
		assertTrue(phone.deliver(app));
		await(1);
		assertEquals("sent " + reg.codes, got.get(0));

		CheckRegResultChunk done = checkPhoneReg(reg.codes);
		assertEquals(1, done.result);
		assertEquals("13812345678", done.phone);
		assertEquals(0, login(done.username, done.password).result);
		assertEquals(2, checkPhoneReg("000000").result);
	}

	@Test
	public void smsFailsAfterTheTimeout() {
		SmsSender.sendSms(app, AccountServer.SMS_CHANNEL, "123", smsCallback(), 25000, 0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(24000));
		assertTrue(got.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertEquals("failed -1", got.get(0));
	}

	@Test
	public void accountCheckSendCodeAndPasswordReset() throws Exception {
		Account a = server.addAccount("carol", "secret3");
		a.email = "carol@example.com";
		a.regState = 2;
		RequestPacket p = new RequestPacket();
		p.writeString("carol", 2);
		ServerResponse r = (ServerResponse) call(1, p, ApiConstants.accountCheckUrl, ApiConstants.accountCheckCode);
		assertEquals(0, r.reader.readInt());
		assertEquals(2, r.reader.readInt());
		assertEquals("", r.readString(2));
		assertEquals("carol@example.com", r.readString(2));
		p = new RequestPacket();
		p.writeString("nobody", 2);
		assertEquals(1, ((ServerResponse) call(1, p, ApiConstants.accountCheckUrl, ApiConstants.accountCheckCode)).reader.readInt());

		Object reply = call(5, new BindRequest(ApiConstants.SEND_CODE_CMD, "carol", 2), ApiConstants.SEND_CODE_CMD,
				ApiConstants.SEND_CODE_RESP_CMD);
		CodeResponse code = (CodeResponse) chunk(reply, ApiConstants.SEND_CODE_RESP_CMD, new CodeRequest());
		assertEquals(0, code.result);
		assertEquals(60, code.time);
		server.addAccount("dave", "secret4");
		reply = call(5, new BindRequest(ApiConstants.SEND_CODE_CMD, "dave", 2), ApiConstants.SEND_CODE_CMD,
				ApiConstants.SEND_CODE_RESP_CMD);
		assertEquals(2, ((CodeResponse) chunk(reply, ApiConstants.SEND_CODE_RESP_CMD, new CodeRequest())).result);

		for (String c : new String[] { "999", server.resetCode("carol") }) {
			reply = call(5, new BindRequest(ApiConstants.RESET_PASSWORD_CMD, "carol", c, "newpass"),
					ApiConstants.RESET_PASSWORD_CMD, ApiConstants.RESET_PASSWORD_RESP_CMD);
			assertEquals(c.equals("999") ? 2 : 0, ((PasswordResetResponse) chunk(reply, ApiConstants.RESET_PASSWORD_RESP_CMD,
					new PasswordResetRequest())).status);
		}
		assertEquals(0, login("carol", "newpass").result);
	}

	@Test
	public void bindAndUnbindEmailAndPhone() throws Exception {
		server.addAccount("erin", "secret5");
		signIn(login("erin", "secret5"));
		RequestPacket p = new RequestPacket();
		p.writeString("erin@example.com", 2);
		got.clear();
		new NetworkRequest().send(app, 2, p, ApiConstants.bindEmailUrl, ApiConstants.TYPE_RESULT,
				new ResponseAdapter(ResourceUtils.getInstance(), (code, text) -> got.add(code)));
		await(1);
		assertEquals(0, got.get(0));
		assertEquals(2, UserInfo.getRegState());
		assertEquals("erin@example.com", UserInfo.getEmail());

		p = new RequestPacket();
		p.setType(0);
		JSONObject bind = json(3, p, ApiConstants.BIND_PHONE_METHOD, ApiConstants.BIND_PHONE_URL);
		String code = bind.getString(ApiConstants.PARAM_CODE);
		JSONObject check = json(2, new BindRequest(ApiConstants.CHECK_BIND_METHOD, code), ApiConstants.CHECK_BIND_METHOD,
				ApiConstants.CHECK_BIND_URL);
		assertEquals("0", check.getString(ApiConstants.PARAM_TYPE));
		assertEquals(code, check.getString(ApiConstants.PARAM_CODE));
		SmsSender.sendSms(app, bind.getString(ApiConstants.PARAM_SMSCHANNEL), code, null, 25000, 1, 1);
		phone.deliver(app);
		check = json(2, new BindRequest(ApiConstants.CHECK_BIND_METHOD, code), ApiConstants.CHECK_BIND_METHOD,
				ApiConstants.CHECK_BIND_URL);
		assertEquals("0", check.getString(ApiConstants.PARAM_CODE));
		assertEquals(6, json(2, new RequestPacket(), ApiConstants.USER_INFO_METHOD, ApiConstants.USER_INFO_URL)
				.getInt(ApiConstants.PARAM_REGSTATE));

		for (int expected : new int[] { 0, 3 }) {
			p = new RequestPacket();
			p.setType(4);
			got.clear();
			new NetworkRequest().send(app, 2, p, ApiConstants.UNBIND_METHOD, ApiConstants.UNBIND_URL,
					new UnbindCallback(ResourceUtils.getInstance(), (c, text) -> got.add(c)));
			await(1);
			assertEquals(expected, got.get(0));
			assertEquals(2, UserInfo.getRegState());
		}
	}

	@Test
	public void gameServiceContactsAndRechargeRecords() throws Exception {
		RequestPacket p = new RequestPacket();
		p.setParams("", 2);
		assertEquals(1, json(1, p, ApiConstants.GAME_SERVICE_METHOD, ApiConstants.GAME_SERVICE_URL)
				.getInt(ApiConstants.PARAM_RESULT));
		server.setGameService(SdkHelper.getAppId(app), "400-100", "12345", "help@example.com");
		p = new RequestPacket();
		p.setParams("", 2);
		assertEquals("12345", json(1, p, ApiConstants.GAME_SERVICE_METHOD, ApiConstants.GAME_SERVICE_URL)
				.getString(ApiConstants.PARAM_QQ));

		Account a = server.addAccount("frank", "secret6");
		server.addRecharge(a.id, 1, "T1", 1250, 2, 1000L);
		server.addRecharge(a.id, 2, "T2", 600, 1, 2000L);
		signIn(login("frank", "secret6"));
		got.clear();
		YijiePayCenter.getRechargeRecord(Robolectric.setupActivity(android.app.Activity.class), "" + a.id, 0,
				(state, msg) -> got.add(state + " " + msg));
		await(2);
		assertTrue(((String) got.get(0)).startsWith("11 ") && ((String) got.get(0)).contains("T1"));
		assertTrue(((String) got.get(1)).contains("\"amount\":\"600\""));
	}

	@Test
	public void networkErrorWhenTheServerIsDown() throws Exception {
		server.stop();
		assertEquals("networkerror", call(5, new RequestPacket(), ApiConstants.LOGIN_CMD, ApiConstants.AUTO_LOGIN));
		JSONObject reply = json(2, new RequestPacket(), ApiConstants.USER_INFO_METHOD, ApiConstants.USER_INFO_URL);
		assertEquals("networkerror", reply.getString(ApiConstants.PARAM_ERROR));
		server.start();
	}
}
