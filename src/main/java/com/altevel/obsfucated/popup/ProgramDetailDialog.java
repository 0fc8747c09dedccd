/*
 * Shows one program's details from a JsonWrapper: title, start time, schedule status, and two
 * buttons. All views are filled and handlers installed in doShow, so each show reads the program
 * afresh; initContent only clears the background. The positive button either removes the schedule
 * through requestPlanDetail or adds it through fetchStreamInfo, with the matching response
 * listener. The negative button plays the channel or the event. Both buttons hide the dialog
 * afterwards. The back key hides it too.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

public class ProgramDetailDialog extends PopupView {
	/**
	 * Set only by the second constructor. While it is null, doShow shows nothing.
	 */
	JsonWrapper program = null;
	private final int defaultMode = 1;
	private final OnClickListener negativeClick = null;
	private final OnClickListener positiveClick = null;
	/**
	 * Both response listeners are read when a button is clicked, not when doShow runs. Setting them
	 * after doShow still takes effect. If they are never set, the requests go out with a null
	 * listener.
	 */
	private ResponseListener removeResponse =  null;
	private ResponseListener addResponse =  null;

	public ProgramDetailDialog(Context context) {
		super(context);
	}

	public ProgramDetailDialog(Context context, JsonWrapper program) {
		super(context);
		this.program = program;
	}

	@Override
	public BaseView createContent() {
		// Inflates with DeviceInfo2.currentActivity rather than the dialog's own context.
		return (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.programDetailLayout,null);
	}

	@Override
	public void initContent() {
		this.setBackgroundColor(0);
	}
	
	@Override
	public void doShow() {
		// Returns before super.doShow, so a dialog without a program never appears.
		if(program == null)
			return;
		// Missing keys fall back to "Title", empty ids, not scheduled (0) and playable (1).
		String name = program.getString("title", "Title");
		String channelId = program.getString("channelId","");
		String sourceId = program.getString("sourceId","");
		String programId = program.getString("programId","");
		int isSchedule = program.getInt("isSchedule",0);
		int isPlayChannel = program.getInt("isPlayChannel", 1);
		PlaybackUtils.logDebug("Checkdataaaa: "+program);
		((BaseTextView) content.findViewById(ViewIds.programTitleText)).setFont(12);
		((BaseTextView) content.findViewById(ViewIds.programStartText)).setFont(5);
		((BaseTextView) content.findViewById(ViewIds.programScheduleStatusText)).setFont(5);
		((BaseTextView) content.findViewById(ViewIds.negativeButtonLabel)).setFont(5);
		((BaseTextView) content.findViewById(ViewIds.positiveButtonLabel)).setFont(5);
		
		((BaseTextView) content.findViewById(ViewIds.programTitleText)).setText(name);
		((BaseTextView) content.findViewById(ViewIds.programStartText)).setText(AppUtils.getStringRes(StringIds.programStartPrefix) + " "
				+ AppUtils.formatTimestamp(program.getLongOr("startDate", 0)));
		((BaseTextView) content.findViewById(ViewIds.programScheduleStatusText)).setText(AppUtils.getStringRes(isSchedule == 0 ? StringIds.programNotScheduled : StringIds.programScheduled));
		((BaseTextView) content.findViewById(ViewIds.negativeButtonLabel)).setText(AppUtils.getStringRes(isPlayChannel == 1 ? StringIds.programPlayable : StringIds.programNotPlayable));
		((BaseTextView) content.findViewById(ViewIds.positiveButtonLabel)).setText(AppUtils.getStringRes(isSchedule == 0 ? StringIds.scheduleAdd : StringIds.scheduleRemove));
		
		final TVBaseButton positveButton = (TVBaseButton) content.findViewById(ViewIds.positiveButton);
		final BaseTextView positiveLabel = (BaseTextView) content.findViewById(ViewIds.positiveButtonLabel);
		positiveLabel.setFont(5);
		// The colour change goes to the separate label view, not to the button, because the text
		// is drawn by the label.
		positveButton.setFocusViewListener(new FocusViewListener() {
			
			@Override
			public void onUnFocus() {
				positveButton.setBackgroundResource(ResourceIds.dialogButtonNormal);
				positiveLabel.setTextColor(getResources().getColor(ColorIds.normalTextColor));
			}
			
			@Override
			public void onFocus() {
				positveButton.setBackgroundResource(ResourceIds.buttonFocused);
				positiveLabel.setTextColor(getResources().getColor(ColorIds.focusedTextColor));
			}
		});
		final TVBaseButton negativeButton = (TVBaseButton) content.findViewById(ViewIds.negativeButton);
		final BaseTextView negativeLabel = (BaseTextView) content.findViewById(ViewIds.negativeButtonLabel);
		negativeLabel.setFont(5);
		negativeButton.setFocusViewListener(new FocusViewListener() {
			
			@Override
			public void onUnFocus() {
				negativeButton.setBackgroundResource(ResourceIds.dialogButtonNormal);
				negativeLabel.setTextColor(getResources().getColor(ColorIds.normalTextColor));
			}
			
			@Override
			public void onFocus() {
				negativeButton.setBackgroundResource(ResourceIds.buttonFocused);
				negativeLabel.setTextColor(getResources().getColor(ColorIds.focusedTextColor));
			}
		});
		((TVBaseButton) content.findViewById(ViewIds.positiveButton)).setOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isSchedule was captured when doShow ran; any value other than 1 takes the add
				// branch.
				if(isSchedule == 1) {
					PlaybackUtils.requestPlanDetail(programId, removeResponse);
				} else {
					PlaybackUtils.fetchStreamInfo(programId, addResponse, true);
				}
				// Hides right after the request is issued, without waiting for its response.
				hide();
			}
		});
		((TVBaseButton) content.findViewById(ViewIds.negativeButton)).setOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// channelId wins over programId. When both are empty, nothing plays but the dialog
				// still hides.
				if(isPlayChannel ==1) {
					if(channelId.length() > 0) {
						PlaybackUtils.playChannel(channelId);
					} else if(programId.length() >0) {
						PlaybackUtils.playEvent(programId);
					}
				}
				hide();
			}
		});
		((TVBaseButton) content.findViewById(ViewIds.negativeButton)).linkLeft((FocusLayout) content.findViewById(ViewIds.positiveButton), true);
		((TVBaseButton) content.findViewById(ViewIds.negativeButton)).unfocusAll();
		((TVBaseButton) content.findViewById(ViewIds.positiveButton)).takeFocus();
		// The base show runs last, after the text, handlers and focus on the positive button are
		// set.
		super.doShow();
		
	}

	/**
	 * doShow reinstalls its own click handlers every time. A listener set here survives only if it
	 * is set after doShow.
	 */
	public void setNegativeListener(OnClickListener e) {
		((TVBaseButton) content.findViewById(ViewIds.negativeButton)).setOnClick(e);
	}

	public void setPositiveListener(OnClickListener e) {
		((TVBaseButton) content.findViewById(ViewIds.positiveButton)).setOnClick(e);
	}
	/**
	 * Read by the positive click when isSchedule is not 1.
	 */
	public void setResponseAdd(ResponseListener response) {
		addResponse = response;
	}
	/**
	 * Read by the positive click when isSchedule is 1.
	 */
	public void setResponseRemove(ResponseListener response) {
		removeResponse = response;
	}
	@Override
	public boolean handleKey(int keyCode) {
		PlaybackUtils.logDebug("checkOnkleydowen: "+keyCode);
		// Back hides the dialog and consumes the key; other keys go to the base class.
		if (FocusLayout.isBackKey(keyCode)) {
			hide();
			return true;
		}
		return super.handleKey(keyCode);
	}
}
