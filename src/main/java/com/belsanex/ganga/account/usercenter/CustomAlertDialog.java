/*
 * Keeps an alert's texts and actions in fields that the static setters fill, then builds the views
 * from those fields in onCreate, which runs when the dialog is first shown. A field set after that
 * first show does not change the views already built, so every setter call belongs before show.
 */
package com.belsanex.ganga.account.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * The SDK's alert: a title, a message and up to two buttons. The static setters fill it before
 * show; a button without text is not shown, and one without a listener only closes the dialog.
 */
public final class CustomAlertDialog extends Dialog {

	/** A button's action; it gets the dialog, which it closes itself if it wants. */
	public interface OnClick {
		void onClick(CustomAlertDialog dialog);
	}

	CharSequence title;
	CharSequence message;
	CharSequence positiveText;
	OnClick positiveListener;
	CharSequence negativeText;
	OnClick negativeListener;

	public CustomAlertDialog(Context context) {
		// The style is looked up by name at runtime, and the no-title feature is requested here
		// because a window accepts feature requests only before its content view is set.
		super(context, ResourceUtils.getStyleId(context, "sf_dialog_style"));
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	public static void setTitle(CustomAlertDialog dialog, CharSequence title) {
		dialog.title = title;
	}

	public static void setMessage(CustomAlertDialog dialog, CharSequence message) {
		dialog.message = message;
	}

	public static void setPositiveText(CustomAlertDialog dialog, CharSequence text) {
		dialog.positiveText = text;
	}

	public static void setPositiveListener(CustomAlertDialog dialog, OnClick listener) {
		dialog.positiveListener = listener;
	}

	public static void setNegativeText(CustomAlertDialog dialog, CharSequence text) {
		dialog.negativeText = text;
	}

	public static void setNegativeListener(CustomAlertDialog dialog, OnClick listener) {
		dialog.negativeListener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(getContext(), ResourceUtils.getLayoutId(getContext(), "belsanex_alert_dialog"), null);
		setContentView(root);
		TextView titleView = (TextView) ResourceUtils.findView(getContext(), root, "alert_title");
		titleView.setText(title);
		// A null title hides the title row instead of leaving an empty gap above the message.
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		((TextView) ResourceUtils.findView(getContext(), root, "alert_message")).setText(message);
		button(root, "btn_positive", positiveText, positiveListener);
		button(root, "btn_negative", negativeText, negativeListener);
	}

	/**
	 * Shared by both buttons: it finds the view by resource name, sets its text and visibility,
	 * and wires its click either to the given action or to a plain dismiss.
	 */
	private void button(View root, String id, CharSequence text, final OnClick listener) {
		Button button = (Button) ResourceUtils.findView(getContext(), root, id);
		button.setText(text);
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(CustomAlertDialog.this);
				} else {
					dismiss();
				}
			}
		});
	}
}
