package com.belsanex.ganga.account.usercenter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * The hotspot itself: a tap opens or closes the menu, a drag moves it and, on release, it slides to
 * the nearer side of the screen.
 */
final class FloatingView extends View {

	/** Whether the menu is open; the hotspot's state sets it. */
	static boolean menuOpened = false;

	/** Where the current touch went down, and whether it has become a drag. */
	private static float downX;
	private static float downY;
	private static boolean dragging;

	/** The centre of the hotspot on the screen. */
	Point position;

	private HotspotCallback callback;

	private Rect downRect;

	FloatingView(Context context) {
		super(context);
		setBackgroundResource(context.getResources().getIdentifier("sf_hotspot", "drawable",
				context.getPackageName()));
	}

	/**
	 * Forgets a touch left unfinished when the hotspot was last shown.
	 */
	static void init() {
		dragging = false;
	}

	final void setCallback(HotspotCallback callback) {
		this.callback = callback;
	}

	final void setState(HotspotState state) {
		FloatingHotspot.hotspotState = state;
		menuOpened = state == HotspotState.Open;
		setActivated(menuOpened);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A hotspot sliding to an edge takes no touches.
		if (FloatingHotspot.hotspotState == HotspotState.Animating) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			dragging = false;
			downRect = FloatingHotspot.toRect(getLayoutParams());
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);
			int dy = (int) (event.getRawY() - downY);
			if (!dragging && Math.abs(dx) + Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				break;
			}
			if (!dragging && menuOpened) {
				callback.closeMenu();
			}
			dragging = true;
			Rect moved = new Rect(downRect);
			moved.offset(dx, dy);
			callback.updatePosition(moved, false);
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				if (menuOpened) {
					callback.closeMenu();
				} else {
					callback.openMenu();
				}
				break;
			}
			dragging = false;
			WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
			int width = FloatingHotspot.getScreenWidth();
			int left = position.x < width / 2 ? 0 : width - layoutParams.width;
			callback.updatePosition(new Rect(left, layoutParams.y, left + layoutParams.width,
					layoutParams.y + layoutParams.height), true);
			break;
		default:
			break;
		}
		return true;
	}
}
