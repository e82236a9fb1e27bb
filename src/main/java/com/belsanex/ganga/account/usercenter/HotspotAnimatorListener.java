/*
 * Tracks the slide animation started by FloatingHotspot.updatePosition. While it runs, the shared
 * state is Animating and the edge is Invalid; when it ends or is cancelled, the state returns to
 * Close.
 */
package com.belsanex.ganga.account.usercenter;

import android.animation.Animator;
import android.graphics.Rect;

final class HotspotAnimatorListener implements Animator.AnimatorListener {

	private final Rect bounds;

	private FloatingHotspot hotspot;

	HotspotAnimatorListener(FloatingHotspot hotspot, Rect bounds) {
		this.hotspot = hotspot;
		this.bounds = bounds;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
		FloatingHotspot.hotspotState = HotspotState.Close;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// The edge comes from the target bounds, not the clamped params; a cancel leaves the edge
		// Invalid, and an end away from both edges only logs.
		if (bounds.left == 0) {
			FloatingHotspot.edgePosition = SwipeDirection.Left;
		} else if (bounds.right == hotspot.getScreenWidth()) {
			FloatingHotspot.edgePosition = SwipeDirection.Right;
		} else {
			Logger.log("End move hostpot : INVALID Direction");
		}

		FloatingHotspot.hotspotState = HotspotState.Close;
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		FloatingHotspot.hotspotState = HotspotState.Animating;
		FloatingHotspot.edgePosition = SwipeDirection.Invalid;
	}
}
