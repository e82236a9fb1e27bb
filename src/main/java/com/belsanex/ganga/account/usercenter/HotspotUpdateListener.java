package com.belsanex.ganga.account.usercenter;

import android.animation.ValueAnimator;
import android.view.WindowManager;

/**
 * One frame of the hotspot's slide to an edge: the animated value is the window's left.
 */
final class HotspotUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	HotspotUpdateListener(FloatingHotspot hotspot) {
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		// The view can be hidden while it slides.
		if (FloatingHotspot.floatingView == null) {
			return;
		}
		WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) FloatingHotspot.floatingView
				.getLayoutParams();
		layoutParams.x = (Integer) animator.getAnimatedValue();
		FloatingHotspot.updateEdge(layoutParams);
	}
}
