// The program's start (host side): starts the account server stand-in, starts the game's Activity
// under Robolectric and reads commands from standard input, as README's "Start" describes.
package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import com.belsanex.ganga.core.SFService;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppHelper;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.phone.PhoneNetwork;
import stubs.server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class Console {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	/** The console's time step in ms. */
	private static final int STEP = 25;
	private int logsShown;

	public static void main(String[] args) {
		System.exit(new JUnitCore().run(Console.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		AccountServer server = new AccountServer();
		ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		if (info.metaData == null)
			info.metaData = new Bundle();
		info.metaData.putString("com.belsanex.serverurl", server.start());
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		// the system binds the user center's service as a device would
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SFService.class),
				Robolectric.buildService(SFService.class).create().get().onBind(null));
		PhoneNetwork phone = new PhoneNetwork(server, "13800000000");
		activities.push(Robolectric.buildActivity(AppActivity.class).setup());
		settle(60);
		System.out.println("ready");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] word = line.trim().split(" ", 3);
			try {
				if (line.trim().startsWith("{")) {
					AppHelper.sendMsgToPhone(line.trim());
				} else if (word[0].equals("type")) {
					((TextView) find(word[1])).setText(word.length > 2 ? word[2] : "");
				} else if (word[0].equals("click")) {
					find(word[1]).performClick();
				} else if (word[0].equals("back")) {
					back();
				} else if (word[0].equals("tap")) {
					tap(top());
				} else if (word[0].equals("wait")) {
					settle(Integer.parseInt(word[1]) * 1000 / STEP);
				} else if (word[0].equals("sms")) {
					System.out.println(phone.deliver(app) ? "sms delivered" : "no sms sent");
				} else if (word[0].equals("screen")) {
					print(top(), "");
				} else if (!word[0].isEmpty()) {
					System.out.println("commands: {json} | type <id> <text> | click <id> | tap | back | wait <seconds> | sms | screen");
				}
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			settle(60);
		}
		while (!activities.isEmpty())
			activities.pop().pause().stop().destroy();
		server.stop();
	}

	/**
	 * Lets steps of STEP ms pass, on the device's clock as in real time, while the background network
	 * threads answer; starts new activities and shows the game's log.
	 */
	private void settle(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
			Thread.sleep(STEP);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				try {
					activities.peek().pause();
					activities.push(Robolectric.buildActivity(
							Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
				} catch (ClassNotFoundException e) {
					System.out.println("error: " + e);
				}
			}
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameLog");
		for (; logsShown < logs.size(); logsShown++)
			System.out.println("log " + logs.get(logsShown).msg);
	}

	/** The back key to the top dialog, else back on the top activity. */
	private void back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
		ActivityController<? extends Activity> top = activities.peek();
		top.get().onBackPressed();
		if (top.get().isFinishing() && activities.size() > 1) {
			activities.pop().pause().stop().destroy();
			activities.peek().resume();
		}
	}

	/** A touch down and up at the centre of the view. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
	}

	/** The top window: the last shown root view. */
	private View top() {
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			if (roots.get(i).isShown())
				return roots.get(i);
		}
		return activities.peek().get().getWindow().getDecorView();
	}

	/** A view by its id name, in the top window first, then in the ones below it. */
	private View find(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = roots.get(i).isShown() ? roots.get(i).findViewById(id) : null;
			if (view != null)
				return view;
		}
		throw new IllegalArgumentException("no view " + name);
	}

	private void print(View view, String indent) {
		String id = "-";
		try {
			id = app.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view.getId() >>> 24 == 0x7f || !text.isEmpty() || indent.isEmpty())
			System.out.println(indent + id + " " + view.getClass().getSimpleName() + text + (view.isShown() ? " shown" : " hidden"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
