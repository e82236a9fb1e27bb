/*
 * Hosts the game and forwards each lifecycle callback, activity result and new intent to
 * AppHelper's static methods.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's Activity: starts the bridge and forwards its lifecycle to AppHelper.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each callback calls super first, so AppHelper runs after the framework has moved the
		// activity into the new state.
		super.onCreate(savedInstanceState);
		// Only onCreate hands AppHelper the activity; the later calls carry no reference to it.
		AppHelper.onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHelper.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppHelper.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppHelper.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppHelper.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppHelper.onNewIntent(intent);
	}
}
