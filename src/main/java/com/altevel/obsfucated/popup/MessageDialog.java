/*
 * Builds a modal message popup whose buttons come from a JSON array, each entry holding a label,
 * an isFocus flag and an action number. setButtons rebuilds the button row, centres it
 * horizontally on the screen, links neighbours for right navigation and wires each click to run
 * the general callback, act on the action, notify the MessageCallback and hide the dialog. Back
 * press is disabled as soon as there are buttons and enabled again only when a button with action
 * 2 exists. doShow moves focus to the buttons flagged isFocus, falling back to the first button.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.TrackingUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

/**
 * Message popup with a title, a text and a row of buttons built from a JSON
 * array of button descriptions.
 */
public class MessageDialog extends PopupView {
	/**
	 * A callback for the dialog. The callback is called when any button in the
	 * dialog is pressed.
	 */
	public interface MessageCallback {
		void onMessageCallback(JsonWrapper buttonJson);
	}

	private MessageCallback messageCallback = null;
	/**
	 * Holds the TVBaseButton objects made by the last setButtons call, in left-to-right order;
	 * doShow, setButtonText and setFocusBackgrounds index into it.
	 */
	private Vector buttons = new Vector();
	/**
	 * Null until setButtonBackgrounds is called; once set, setButtons reapplies these drawables to
	 * every rebuilt row.
	 */
	private Drawable buttonFocusedBackground;
	private Drawable buttonUnfocusedBackground;
	

	/**
	 * Title is left empty. Until buttons are set, the row is empty and doShow focuses nothing.
	 */
	public MessageDialog(Context context, String message) {
		super(context);
		setText(message);
		setTitle("");
	}

	@Override
	public BaseView createContent() {
		return (BaseView) AppUtils.inflateLayout(getContext(),LayoutIds.messageLayout , null); 
	}

	@Override
	public void initContent() {
		
	}

	@Override
	public void doShow() {
		super.doShow();
		boolean foundFocus = false;
		// Each button's tag is an Integer 1 or 0 set in setButtons; tagged buttons take focus and
		// the rest are cleared with unfocusAll.
		for (int i = 0; i < buttons.size(); i++) {
			if (((Integer)((TVBaseButton)buttons.get(i)).getTag()).intValue() == 1) {
				((TVBaseButton)buttons.get(i)).takeFocus();
				foundFocus = true;
			}
			else {
				((TVBaseButton)buttons.get(i)).unfocusAll();
			}
		}
		
		// No button was flagged isFocus, so the first button gets focus; an empty row is left
		// unfocused.
		if (foundFocus == false && buttons.size() > 0) {
			((TVBaseButton)buttons.get(0)).takeFocus();
		}
	}

	public MessageDialog(Context context, String title, String message, 
			Callback callback) {
		super(context);
		super.setCallBack(callback);
		
		setText(message);
		setTitle(title);
	}

	/**
	 * Each call replaces the whole button row with this single focused button, because setButtons
	 * clears existing buttons.
	 */
	public void addActionButton(String title, final int action) {
		JsonWrapper buttonsJson = new JsonWrapper("[]");
		JsonWrapper buttonJson = new JsonWrapper("{}");
		buttonJson.putString("label", title);
		buttonJson.putInt("isFocus", 1);
		buttonJson.putInt("action", action);
		buttonsJson.addJson(buttonJson);
		
		setButtons(buttonsJson);
	}
	
	public void addOkButton() {
		addCloseButton(getContext().getString(StringIds.okLabel));
	}
	
	/**
	 * Action 2 marks a close button: it re-enables back press, and on click it takes no
	 * action-specific step beyond that.
	 */
	public void addCloseButton(String title) {
		JsonWrapper buttonsJson = new JsonWrapper("[]");
		JsonWrapper buttonJson = new JsonWrapper("{}");
		buttonJson.putString("label", title);
		buttonJson.putInt("isFocus", 1);
		buttonJson.putInt("action", 2);
		buttonsJson.addJson(buttonJson);
		
		setButtons(buttonsJson);
	}
	
	public void setFocusBackgrounds(final Drawable focusedBackground,
			final Drawable unfocusedBackground) {
		if (buttons == null) {
			return;
		}
		
		// Installs on each button a listener that swaps the two drawables on focus change; index
		// is copied to a final local so the anonymous class can use it.
		for (int i = 0; i < buttons.size(); i++) {
			final int index = i;
			((TVBaseButton)buttons.get(i)).setFocusViewListener(
					new FocusViewListener() {
				@Override
				public void onFocus() {
					((TVBaseButton)buttons.get(index))
							.setBackground(focusedBackground);
				}

				@Override
				public void onUnFocus() {
					((TVBaseButton)buttons.get(index))
							.setBackground(unfocusedBackground);
				}
			});
		}
	}

	/**
	 * Like setFocusBackgrounds, and kept for the buttons that setButtons makes afterwards.
	 */
	public void setButtonBackgrounds(Drawable focusedBackground, Drawable unfocusedBackground) {
		buttonFocusedBackground = focusedBackground;
		buttonUnfocusedBackground = unfocusedBackground;
		setFocusBackgrounds(focusedBackground, unfocusedBackground);
	}

	/**
	 * Labels the dialog's first button; a dialog without buttons gets a close button so labelled.
	 */
	public void setButtonText(String text) {
		if (buttons.isEmpty()) {
			addCloseButton(text);
			return;
		}
		((TVBaseButton) buttons.get(0)).setText(text);
	}

	public void setButtons(JsonWrapper buttonsJson) {
		BaseView buttonContainer = (BaseView)content.findViewById(ViewIds.buttonContainer);
		// Clears both the views and the list so a second call keeps no buttons from the first.
		buttonContainer.removeAllViews();
		buttons.clear();
		
		int buttonCount = buttonsJson.arrayLength();
		int buttonWidth = DeviceInfo2.scale(300);
		int buttonHeight = DeviceInfo2.scale(110);
		int buttonSpacing = DeviceInfo2.scale(50);
		
		// If DeviceInfo2.scale returned its argument, two buttons would span 300*2 + 50 = 650 and
		// start 325 left of screen centre; with zero buttons the loop below never runs.
		int totalButtonsWidth = buttonWidth * buttonCount  
				+ (buttonCount-1) * buttonSpacing;
		int startX = DeviceInfo2.screenWidth/2 - totalButtonsWidth/2;
		// Any button disables back press; the loop turns it back on only if some button has action
		// 2.
		if (buttonCount>0) {
			setCanBackPress(false);
		}
		for (int i = 0; i < buttonCount; i++) {
			final TVBaseButton button = new TVBaseButton(getContext());
			buttonContainer = (BaseView)content.findViewById(ViewIds.buttonContainer); 
			buttonContainer.addView(button, buttonWidth, buttonHeight);
			button.setX(startX);
			// Positions are absolute x offsets inside the container, advancing one width plus one
			// gap per button.
			startX += buttonWidth + buttonSpacing;
			buttons.add(button);
			final JsonWrapper buttonJson = buttonsJson.getJsonAt(i);
			boolean isFocus = buttonJson.getInt("isFocus", 0)==1;
			// The tag must always be an Integer because doShow casts it to pick the focused button.
			button.setTag(Integer.valueOf(isFocus ? 1 : 0));
			button.setText(buttonJson.getString("label"));
			button.setTextStyle(5);
			button.setTextSize(DeviceInfo2.scale(32));
			button.setTextColor(getResources().getColor(ColorIds.textNormal));
			button.setFocusViewListener(new FocusViewListener() {
				@Override
				public void onFocus() {
					button.setBackgroundResource(ResourceIds.buttonFocusedBackground);
					button.setTextColor(getResources().getColor(ColorIds.textFocused));
				}
								
				@Override
				public void onUnFocus() {
					button.setBackgroundResource(ResourceIds.buttonNormalBackground);
					button.setTextColor(getResources().getColor(ColorIds.textNormal));
				}
			});
			
			// Kept final so the click listener can branch on it later.
			final int action = buttonJson.getInt("action");
			if (action == 2) {
				setCanBackPress(true);
			}
			button.setOnClick(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					// Order on click: general callback, action-specific step, MessageCallback with
					// the button's JSON, then hide. Action 1 passes the button's choices JSON as
					// text, or an empty string when absent, to PlaybackUtils.showErrorMessage.
					if (getCallBack() != null) {
						getCallBack().run();
					}
					
					if (action == 2) {
						setCanBackPress(true);
					} else if (action == 1) {
						TrackingUtils.setFrom("message");
						String choices = "";
						if (buttonJson.has("choices")) {
							choices = buttonJson.getJson("choices").toString();
						}
						
						PlaybackUtils.showErrorMessage(choices);
					} else if (action == 5) {
						PlaybackUtils.runWhenReady(getContext());
					}
					
					if (messageCallback != null) {
						messageCallback.onMessageCallback(buttonJson);
					}
					
					MessageDialog.this.hide();
				}
			});
		}
		
		// Links each button to the next for rightward navigation; with one or zero buttons nothing
		// is linked.
		for (int i = 0; i < buttons.size()-1; i++) {
			((TVBaseButton)buttons.get(i)).linkRight(
					(TVBaseButton)buttons.get(i+1), true);
		}
		// Reapplies drawables kept by setButtonBackgrounds so a rebuilt row gets the same
		// drawable-swapping listeners.
		if (buttonFocusedBackground != null) {
			setFocusBackgrounds(buttonFocusedBackground, buttonUnfocusedBackground);
		}
	}

	public void setMessageCallBack(MessageCallback callBack) {
		messageCallback = callBack;
	}

	public void setText(String text) {
		BaseTextView tv = (BaseTextView) content.findViewById(ViewIds.messageText);
		tv.setText(text);
	}

	public void setTitle(String title) {
		BaseTextView tv = (BaseTextView) content.findViewById(ViewIds.titleText);
		tv.setText(title);
	}

	/**
	 * Creates a message dialog with a title and a message.
	 */
	public MessageDialog(Context context, String title, String message) {
		super(context);
		setText(message);
		setTitle(title);
	}
}
