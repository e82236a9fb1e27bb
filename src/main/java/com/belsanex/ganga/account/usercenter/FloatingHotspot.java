/*
 * Shows a floating button in a system window above other apps, with a popup menu beside it. One
 * instance, created by getInstance, stores the WindowManager and Context in static fields that
 * every static helper reads, so getInstance must have run before any of them. showFloatingView
 * adds a FloatingView and registers this object as its HotspotCallback; openMenu, closeMenu and
 * updatePosition implement that callback, moving the window, choosing the left or right edge and
 * animating through HotspotUpdateListener and HotspotAnimatorListener. Menu clicks hand off to
 * SFUserCenter and then close the menu.
 */
package com.belsanex.ganga.account.usercenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belsanex.ganga.usercenter.SFUserCenter;

public final class FloatingHotspot implements View.OnClickListener,
		HotspotCallback {
	/**
	 * Created once; later getInstance calls ignore their arguments.
	 */
	private static FloatingHotspot instance = null;
	private static WindowManager windowManager;
	/**
	 * 当前菜单模式
	 */
	public static HotspotState hotspotState;

	/**
	 * 当前窗口边框
	 */
	public static SwipeDirection edgePosition;

	/**
	 * 当前显示的Floating View
	 */
	public static FloatingView floatingView;

	/**
	 * Created anew by each openMenu call and dismissed by closeMenu, so closeMenu assumes openMenu
	 * has already run.
	 */
	private PopupWindow popupWindow;

	private static Context context;

	/**
	 * Side length in pixels of the square window, set from 50dp in the constructor.
	 */
	public static int hotspotSize = 0;

	public static int hotspotX = 0;
	/**
	 * Starting window position; the constructor replaces y with two fifths of the screen height.
	 */
	public static int hotspotY = 10;

	/** 单例模式, 不允许外界创建该对象 */
	private FloatingHotspot(WindowManager windowManager, Context context) {
		super();
		FloatingHotspot.windowManager = windowManager;
		FloatingHotspot.context = context;
		hotspotState = HotspotState.Close;
		edgePosition = SwipeDirection.Left;
		// At density 3.0, 50dp gives 150.5 before the int cast, so 150 pixels.
		hotspotSize = dpToPx(50, context);
		dpToPx(150, context);
		dpToPx(250, context);
		dpToPx(45, context);
		// On a 1920-pixel-high screen this places the button at y = 768.
		hotspotY = getScreenHeight() * 2 / 5;
	}

	private static int dpToPx(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, 45dp gives
		// 67.5 + 0.5 = 68.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Window params use x and y, relative-layout params use the left and top margins, and any
	 * other kind sits at the origin; width and height are used as stored.
	 */
	public static Rect toRect(ViewGroup.LayoutParams params) {
		Rect rect = null;
		if (params instanceof WindowManager.LayoutParams) {
			WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) params;
			rect = new Rect(layoutParams.x, layoutParams.y, layoutParams.x
					+ layoutParams.width, layoutParams.y + layoutParams.height);
		} else if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
			rect = new Rect(layoutParams.leftMargin, layoutParams.topMargin,
					layoutParams.leftMargin + layoutParams.width,
					layoutParams.topMargin + layoutParams.height);
		} else {
			rect = new Rect(0, 0, params.width, params.height);
		}
		return rect;
	}

	public static FloatingHotspot getInstance(
			WindowManager windowManager, Context context) {
		if (instance == null) {
			instance = new FloatingHotspot(windowManager, context);
		}
		return instance;
	}

	/**
	 * Only exact matches count: x of 0 is Left, and a right side equal to the screen width is
	 * Right. With a 1080-pixel screen and width 150, x 930 gives Right, and anything else is
	 * Invalid. The params are then applied to the window.
	 */
	static void updateEdge(WindowManager.LayoutParams layoutParams) {
		if (layoutParams.x == 0) {
			edgePosition = SwipeDirection.Left;
		} else if (layoutParams.x + layoutParams.width == getScreenWidth()) {
			edgePosition = SwipeDirection.Right;
		} else {
			edgePosition = SwipeDirection.Invalid;
		}
		windowManager.updateViewLayout(floatingView, layoutParams);
	}

	/**
	 * Unlike getInstance this never creates the object; it logs and returns null when none exists.
	 */
	public static FloatingHotspot requireInstance() {
		if (instance == null) {
			Logger.log("Please create hotspot first");
		}
		return instance;
	}

	/**
	 * 查看悬浮窗视图是否显示
	 */
	public static boolean isShowing() {
		return floatingView != null;
	}

	public static int getScreenWidth() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	private static int getScreenHeight() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	@Override
	public final void openMenu() {
		floatingView.menuOpened = true;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View mainView = inflater.inflate(
				ResourceUtils.getLayoutId(context, "belsanex_floating_menu"),
				null);

		mainView.findViewById(ResourceUtils.getId(context, "personal"))
				.setOnClickListener(this);
		mainView.findViewById(ResourceUtils.getId(context, "uservice"))
				.setOnClickListener(this);
		popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.WRAP_CONTENT,
				floatingView.getHeight());
		int xPosition;
		int gravity;
		int styleId;
		// On the right edge the menu goes at the view's left plus its width, with right gravity
		// and the hide style; otherwise it goes at the view's right, with left gravity and the
		// show style.
		if (edgePosition == SwipeDirection.Right) {
			xPosition = floatingView.getLeft();
			xPosition += floatingView.getWidth();
			gravity = Gravity.RIGHT;
			styleId = ResourceUtils.getStyleId(context,
					"sf_floating_menu_hide_anim_style");
		} else {
			xPosition = floatingView.getRight();
			gravity = Gravity.LEFT;
			styleId = ResourceUtils.getStyleId(context,
					"sf_floating_menu_show_anim_style");
		}
		popupWindow.setAnimationStyle(styleId);
		int yPosition = 0;
		Log.i("Hotspot", "openHot at xPosition = " + xPosition + ", yPosition = "
				+ yPosition);
		popupWindow.showAtLocation(floatingView, gravity, xPosition, yPosition);
		floatingView.setState(HotspotState.Open);
	}

	@Override
	public final void updatePosition(Rect rect, boolean animate) {
		final FloatingView floatingView = FloatingHotspot.floatingView;
		if (floatingView == null) {
			return;
		}
		final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatingView
				.getLayoutParams();
		Rect oldRect = toRect(layoutParams);

		layoutParams.x = rect.left;
		layoutParams.y = rect.top;
		layoutParams.width = rect.width();
		layoutParams.height = rect.height();

		// Clamps the window fully onto the screen: with a 1080-pixel screen, width 150 and left
		// 1000, x becomes 930.
		if (layoutParams.x < 0) {
			layoutParams.x = 0;
		}
		if (layoutParams.y < 0) {
			layoutParams.y = 0;
		}
		if (layoutParams.x + layoutParams.width > getScreenWidth()) {
			layoutParams.x = getScreenWidth() - layoutParams.width;
		}
		if (layoutParams.y + layoutParams.height > getScreenHeight()) {
			layoutParams.y = getScreenHeight() - layoutParams.height;
		}

		// Animates only when asked and when the left position actually changes; otherwise the
		// clamped params are applied at once and the stored position becomes the new centre.
		if (animate && Math.abs(oldRect.left - rect.left) > 0) {
			// 以动画的形式定位
			ValueAnimator animator = ValueAnimator.ofInt(oldRect.left, rect.left);
			animator.addUpdateListener(new HotspotUpdateListener(this));

			animator.addListener(new HotspotAnimatorListener(this, rect));

			animator.setDuration(500);

			animator.start();
		} else {
			updateEdge(layoutParams);

			Rect floatingViewRect = toRect(layoutParams);
			FloatingHotspot.floatingView.position.x = floatingViewRect
					.centerX();
			FloatingHotspot.floatingView.position.y = floatingViewRect
					.centerY();
		}
	}

	@Override
	public final void closeMenu() {
		popupWindow.dismiss();
		floatingView.setState(HotspotState.Close);
	}

	public final void showFloatingView() {
		Logger.log("BuoyWindow showFloatingView");

		// The window is created and added only when no view exists; a repeat call just resets the
		// menu flag and reinitialises FloatingView.
		if (FloatingHotspot.floatingView == null) {
			// TYPE_PHONE draws above other apps, FLAG_NOT_FOCUSABLE leaves key input to the app
			// below, and FLAG_LAYOUT_NO_LIMITS lets the window extend past screen edges.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					PixelFormat.TRANSLUCENT);
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.width = FloatingHotspot.hotspotSize;
			layoutParams.height = FloatingHotspot.hotspotSize;
			layoutParams.x = FloatingHotspot.hotspotX;
			layoutParams.y = FloatingHotspot.hotspotY;
			floatingView = new FloatingView(context);
			floatingView.setCallback(this);
			windowManager.addView(floatingView, layoutParams);
			floatingView.position = new Point(hotspotSize / 2, hotspotSize / 2);
			hotspotState = HotspotState.Close;
		}
		FloatingView.menuOpened = false;
		FloatingView.init();
	}

	public final void hideFloatingView() {
		Logger.log("BuoyWindow hideFloatingView");

		if (FloatingHotspot.floatingView != null) {
			if (popupWindow != null) {
				int styleId = ResourceUtils.getStyleId(context,
						"sf_floating_menu_hide_anim_style");
				popupWindow.setAnimationStyle(styleId);
				popupWindow.dismiss();
			}
			windowManager.removeView(floatingView);
			// Clearing the reference makes isShowing false and lets the next showFloatingView
			// rebuild the window.
			FloatingHotspot.floatingView = null;
		}
	}

	@Override
	public final void onClick(View view) {
		int viewId = view.getId();
		if (viewId == ResourceUtils.getId(context, "personal")) {
			SFUserCenter.instance().viewUserInfo(floatingView.getContext());
		} else if (viewId == ResourceUtils.getId(context,
				"uservice")) {
			SFUserCenter.instance().userService(floatingView.getContext());
		}
		// The menu closes after any click, including one on neither item.
		closeMenu();
	}
}
