/*
 * Drives YijieUserCenter from outside, as a game would. The tests cover real-name registration
 * through its dialog and anti-addiction queries before and after it. They also cover the buoy,
 * switch-account and log flags, gameOver, and the floating hotspot's show, hide, lifecycle, menu
 * and drag handling. Dialog and view state is read back through Robolectric shadows, and private
 * hotspot fields through reflection.
 */
package com.belsanex.ganga.usercenter;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsanex.ganga.account.usercenter.FloatingHotspot;
import com.belsanex.ganga.account.usercenter.HotspotState;
import com.belsanex.ganga.account.usercenter.SwipeDirection;
import com.belsanex.ganga.account.usercenter.UserCenterTestBase;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.usercenter.activity.CustomerServiceActivity;
import com.belsanex.ganga.usercenter.activity.UserCenterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SFUserCenterTest extends UserCenterTestBase {

	/**
	 * Runs every message already due on the main looper without moving its clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void realNameRegisterThenAntiAddictionQuery() throws Exception {
		server.addAccount("alice", "secret1");
		assertEquals(0, login("alice", "secret1"));
		List<String> answers = new ArrayList<>();
		// The answer arrives on a callback as a JSON string; waitFor pumps the looper until it has
		// come.
		YijieUserCenter.antiAddictionQuery(game, (tag, value) -> answers.add(value));
		waitFor(() -> answers.size() == 1);
		assertEquals(0, new JSONObject(answers.get(0)).getInt("realname"));

		YijieUserCenter.realNameRegister(game);
		Dialog d = ShadowDialog.getLatestDialog();
		View root = d.getWindow().getDecorView();
		((TextView) view(root, "real_name_input")).setText("张三");
		((TextView) view(root, "id_number_input")).setText("11010119900101");
		view(root, "btn_submit").performClick();
		// The 14-digit number is refused: the dialog stays open and its error text fills
		// error_hint asynchronously.
		TextView hint = (TextView) view(root, "error_hint");
		waitFor(() -> hint.getText().length() > 0);
		assertEquals("invalid name or id number", hint.getText().toString());
		((TextView) view(root, "id_number_input")).setText("110101199001011234");
		view(root, "btn_submit").performClick();
		waitFor(() -> !d.isShowing());
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());

		answers.clear();
		// This callback joins tag and value, so the JSON is cut out after the tag name.
		YijieUserCenter.antiAddictionQuery(game, (tag, value) -> answers.add(tag + value));
		waitFor(() -> answers.size() == 1);
		JSONObject answer = new JSONObject(answers.get(0).substring("antiAddictionQuery".length()));
		assertEquals(1, answer.getInt("realname"));
		// The age is only bounded from below, so the assertion holds whatever today's date is.
		assertTrue(answer.getInt("age") >= 35);
	}

	@Test
	public void flagsAndGameOver() {
		YijieUserCenter.setShowBuoyFlag(false);
		YijieUserCenter.showFloatView(game, 0);
		idle();
		assertFalse(YijieUserCenter.isFloatOpen());

		// The switch-account button of the user center shows only with the flag.
		for (boolean flag : new boolean[] { false, true }) {
			YijieUserCenter.setSwitchAccountFlag(flag);
			UserCenterActivity home = Robolectric.setupActivity(UserCenterActivity.class);
			// With the flag off the button is INVISIBLE, not GONE.
			assertEquals(flag ? View.VISIBLE : View.INVISIBLE,
					view(home.getWindow().getDecorView(), "btn_switch_user").getVisibility());
		}

		// gameOver unbinds and stops SFService; the float view can't come back, and a second call is harmless.
		SFUserCenter.instance().gameOver();
		// gameOver is seen through the application shadow: one stop of SFService and one unbound
		// connection.
		assertEquals(SFService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		YijieUserCenter.setShowBuoyFlag(true);
		YijieUserCenter.showFloatView(game, 0);
		idle();
		assertFalse(YijieUserCenter.isFloatOpen());
		SFUserCenter.instance().gameOver();

		// The phone register flag is the SDK's log switch (SdkHelper.setLogEnabled).
		YijieUserCenter.setPhoneRegisterFlag(false);
		ShadowLog.clear();
		YijieUserCenter.isFloatOpen();
		assertTrue(ShadowLog.getLogsForTag("belsanex").isEmpty());
		YijieUserCenter.setPhoneRegisterFlag(true);
		YijieUserCenter.isFloatOpen();
		// With logging on, isFloatOpen writes exactly one line under the tag; with it off, none.
		assertEquals(1, ShadowLog.getLogsForTag("belsanex").size());
	}

	private static void touch(View v, int action, float x, float y) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; both times
		// are left at 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static View tapForMenu(View hotspot) throws Exception {
		// A down and an up at the same point with no move between them count as a tap, which opens
		// the menu.
		touch(hotspot, MotionEvent.ACTION_DOWN, 5, 5);
		touch(hotspot, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(HotspotState.Open, FloatingHotspot.hotspotState);
		// The menu's PopupWindow is private, so its content view is reached by reflection to click
		// the entries.
		Field f = FloatingHotspot.class.getDeclaredField("popupWindow");
		f.setAccessible(true);
		return ((PopupWindow) f.get(FloatingHotspot.requireInstance())).getContentView();
	}

	@Test
	public void floatingHotspot() throws Exception {
		server.addAccount("bob", "secret2");
		login("bob", "secret2");
		YijieUserCenter.setShowBuoyFlag(true);
		YijieUserCenter.showFloatView(game, 0);
		idle();
		assertTrue(YijieUserCenter.isFloatOpen());
		View hotspot = FloatingHotspot.floatingView;
		assertTrue(hotspot.isAttachedToWindow());
		YijieUserCenter.hideFloatView(game);
		idle();
		assertFalse(YijieUserCenter.isFloatOpen());
		assertFalse(hotspot.isAttachedToWindow());
		YijieUserCenter.onResume(game);
		idle();
		assertTrue(YijieUserCenter.isFloatOpen());
		YijieUserCenter.onPause(game);
		idle();
		assertFalse(YijieUserCenter.isFloatOpen());
		YijieUserCenter.onResume(game);
		idle();
		// Taken again after the last onResume so the touches below reach the view that is attached
		// now.
		hotspot = FloatingHotspot.floatingView;

		// Tapping opens the menu; its entries open the user center home and customer service.
		view(tapForMenu(hotspot), "personal").performClick();
		// Choosing an entry closes the menu and starts the chosen activity, which
		// getNextStartedActivity reads back.
		assertEquals(HotspotState.Close, FloatingHotspot.hotspotState);
		assertEquals(UserCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		view(tapForMenu(hotspot), "uservice").performClick();
		assertEquals(CustomerServiceActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Dragged past the middle, it slides to the right edge.
		touch(hotspot, MotionEvent.ACTION_DOWN, 10, 10);
		touch(hotspot, MotionEvent.ACTION_MOVE, 250, 300);
		touch(hotspot, MotionEvent.ACTION_UP, 250, 300);
		// Moves the looper clock one second ahead so the slide to the edge can finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) hotspot.getLayoutParams();
		// At the right edge x is the screen width less the view's width, e.g. 480 - 100 = 380 on a
		// 480-pixel screen.
		assertEquals(FloatingHotspot.getScreenWidth() - lp.width, lp.x);
		assertEquals(SwipeDirection.Right, FloatingHotspot.edgePosition);
		assertEquals(HotspotState.Close, FloatingHotspot.hotspotState);
	}
}
