/*
 * Collects a PIN on an on-screen keypad, shows one character per box, and submits the PIN as a
 * voucher code. initContent builds ten digit boxes and wires the keypad so that each key appends
 * to or trims pinInput, then calls updateDigits. updateDigits redraws every box from pinInput and
 * moves focus to the submit button once the PIN is full. submitPin checks the length, hides the
 * dialog, shows the loading screen and sends the request; the cancel button only hides. digitViews
 * is created in initContent, so updateDigits and submitPin rely on initContent having run first.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talribex.sctv.view.BaseEditText;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVTextInput;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class PinInputDialog extends PopupView {
	/**
	 * BaseEditText boxes in display order; the number of boxes is also the required PIN length.
	 */
	private Vector digitViews;
	/**
	 * The keypad listener stops appending at digitViews.size(), so this never grows past the
	 * number of boxes.
	 */
	private String pinInput = "";

	public PinInputDialog(Context context) {
		super(context);
	}

	@Override
	public BaseView createContent() {
		return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.pinInputLayout, null);
	}
	
	private void submitPin() {
		// Because of that cap, this passes only when every box is filled; with 7 of 10 characters
		// a toast is shown and the dialog stays open.
		if (pinInput.length() >= digitViews.size()) {
			hide();
			PlaybackUtils.showLoadingScreen();
			ApiRequests.submitVoucherCode(getContext(), pinInput, new ResponseListener() {
				@Override
				public void onResponse(boolean finished, int error, ApiClient api, JsonWrapper resp) {
					// finished and error are ignored; every response hides the indicator and is
					// passed to showErrorResponse.
					PlaybackUtils.hideLoadingIndicator();
					PlaybackUtils.showErrorResponse(resp);
				}
			});
		} else {
			PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.pinIncompleteMessage));
		}
	}

	private void updateDigits() {
		int i;
		// Writes one character per box, stopping at whichever is shorter, the PIN or the box list.
		for (i = 0; i < pinInput.length() && i < digitViews.size(); i++) {
			((BaseEditText) digitViews.get(i)).setText(pinInput.substring(i, i + 1));
		}
		// Clears the rest, so after a delete from "123" to "12" the third box is emptied and shows
		// its hint again.
		for (; i < digitViews.size(); i++) {
			((BaseEditText) digitViews.get(i)).setText("");
		}
		// Moves focus from the keypad to submit when the last box is filled.
		if (pinInput.length() == digitViews.size()) {
			((TVTextInput) findViewById(ViewIds.pinKeypad)).unfocusAll();
			((TVBaseButton) findViewById(ViewIds.pinSubmitButton)).takeFocus();
		}
	}

	@Override
	public void initContent() {
		digitViews = new Vector();
		final ViewGroup digitContainer = (LinearLayout) findViewById(ViewIds.pinDigitContainer);
		// Ten boxes are built, which fixes the PIN length at ten.
		for (int i = 0; i < 10; ++i) {
			final BaseEditText digitView = new BaseEditText(getContext());
			// The text colour -1 is opaque white, and the hint colour -10066330 is 0xFF666666 grey.
			digitView.setGravity(Gravity.CENTER);
			digitView.setHint("•");
			digitView.setTextColor(-1);
			digitView.setHintTextColor(-10066330);
			// The boxes cannot take focus; their text changes only through updateDigits.
			digitView.setFocusable(false);
			// The size is in scaled pixels.
			digitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(45));
			digitView.setBackgroundResource(ResourceIds.pinDigitBackground);
			// Each box is a scaled 80 wide and as tall as the container.
			digitContainer.addView(digitView, DeviceInfo2.scale(80), ViewGroup.LayoutParams.MATCH_PARENT);
			
			// The margin is set after addView because the params object exists only once the box
			// is added; the cast fits because the container is a LinearLayout.
			final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) digitView.getLayoutParams();
			lp.leftMargin = DeviceInfo2.scale(8);
			digitView.setLayoutParams(lp);
			digitViews.add(digitView);
		}
		
		final TVTextInput keypad = (TVTextInput) findViewById(ViewIds.pinKeypad);
		keypad.setListener(new TVTextInput.KeyListener() {
			@Override
			public void onKey(final String s) {
				// A one-character string is appended while there is room; any other string, empty
				// ones included, deletes the last character. "12" plus "3" gives "123".
				if (s.length() == 1) {
					if (pinInput.length() < digitViews.size()) {
						pinInput = pinInput + s;
					}
				}
				else if (pinInput.length() > 0) {
					pinInput = pinInput.substring(0, pinInput.length() - 1);
				}
				// Runs after every key, even when the PIN did not change.
				updateDigits();
			}
		});
		final TVBaseButton submitButton = (TVBaseButton) findViewById(ViewIds.pinSubmitButton);
		final TVBaseButton cancelButton = (TVBaseButton) findViewById(ViewIds.pinCancelButton);
		// Links the keypad down to submit and submit right to cancel for directional navigation.
		keypad.linkDown(submitButton, true);
		submitButton.linkRight(cancelButton, true);
		cancelButton.setOnClick(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				hide();
			}
		});
		submitButton.setOnClick(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				submitPin();
			}
		});
		// Both buttons swap background and text colour as focus moves on and off them.
		submitButton.setFocusViewListener(new FocusViewListener() {
			@Override
			public void onFocus() {
				submitButton.setBackgroundResource(ResourceIds.buttonFocused);
				submitButton.setTextColor(getResources().getColor(ColorIds.focusedTextColor));
			}
			@Override
			public void onUnFocus() {
				submitButton.setBackgroundResource(ResourceIds.inputButtonNormal);
				submitButton.setTextColor(getResources().getColor(ColorIds.normalTextColor));
			}
		});
		cancelButton.setFocusViewListener(new FocusViewListener() {
			@Override
			public void onFocus() {
				cancelButton.setBackgroundResource(ResourceIds.buttonFocused);
				cancelButton.setTextColor(getResources().getColor(ColorIds.focusedTextColor));
			}
			@Override
			public void onUnFocus() {
				cancelButton.setBackgroundResource(ResourceIds.inputButtonNormal);
				cancelButton.setTextColor(getResources().getColor(ColorIds.normalTextColor));
			}
		});
	}
}
