/*
 * Gives each user-center test the same start: the singletons are cleared and SFService is bound
 * through the shadow application. A plain game activity opens, the account server runs, and
 * YijieUserCenter is initialised against its URL with a listener that records codes in events.
 * Tests then drive the code with waitFor, which pumps the main looper until a condition holds, and
 * with login, which makes a full login round trip and fills UserInfo.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.YijieUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.AccountServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user center as the game starts it: SFService bound, YijieUserCenter.init with the account
 * server stand-in's address, and a listener that keeps the codes it hears.
 */
public abstract class UserCenterTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final AccountServer server = new AccountServer();
	protected final List<Integer> events = new ArrayList<>();
	protected Activity game;
	protected String serverUrl;

	@Before
	public void startUserCenter() throws Exception {
		// Each test is a fresh process: the hotspot and the service's binder start anew.
		Field hotspot = FloatingHotspot.class.getDeclaredField("instance");
		hotspot.setAccessible(true);
		hotspot.set(null, null);
		FloatingHotspot.floatingView = null;
		SFService.mService = null;
		// The service's binder is registered for its ComponentName, so a bindService call from the
		// user center receives it at once.
		SFService service = Robolectric.buildService(SFService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SFService.class),
				service.onBind(null));
		game = Robolectric.setupActivity(Activity.class);
		serverUrl = server.start();
		YijieUserCenter.init(game, "app", serverUrl);
		YijieUserCenter.setYijieUserListener(game, (code, msg) -> events.add(code));
		UserInfo.setSessionId("");
		SdkHelper.setLoggedIn(false);
		// Runs what init and the listener setup posted to the main thread before the test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopUserCenter() {
		SFUserCenter.instance().gameOver();
		server.stop();
	}

	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		boolean ok;
		// ok is computed before the deadline check, so a condition that turns true on the last
		// pass still passes; each pass drains the main looper and yields to background threads.
		while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertTrue(ok);
	}

	/** Logs in as the login dialog does; returns the server's result (0 ok, 2 wrong password). */
	protected int login(String name, String password) throws Exception {
		RequestPacket p = new RequestPacket();
		p.writeString(name, 2);
		p.writeString(password, 2);
		Object[] got = new Object[1];
		// The callback only stores the response; if it stays null the wait below times out and the
		// test fails.
		new NetworkRequest().send(app, 5, p, ApiConstants.LOGIN_CMD, ApiConstants.AUTO_LOGIN, (ok, r, e) -> got[0] = r);
		waitFor(() -> got[0] != null);
		PacketParser parser = new PacketParser();
		parser.registerHandler(ApiConstants.AUTO_LOGIN, new AutoLoginPacketHandler());
		// Parses the raw response bytes with a parser that handles only the AUTO_LOGIN chunk, so
		// getChunk yields the AutoLoginResult.
		AutoLoginResult r = (AutoLoginResult) parser.parse(((ServerResponse) got[0]).reader.bytes)
				.getChunk(ApiConstants.AUTO_LOGIN);
		if (r.result == 0) {
			UserInfo.setUserId(r.userId);
			UserInfo.setSessionId(r.sessionId);
			UserInfo.setUserName(r.userName);
			SdkHelper.setLoggedIn(true);
		}
		return r.result;
	}

	protected static View view(View root, String id) {
		// Resolves the id from its resource name, so callers pass names such as "btn_submit".
		return root.findViewById(ResourceUtils.getId(root.getContext(), id));
	}
}
