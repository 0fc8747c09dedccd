/*
 * Runs the TV sign-in screen. It offers QR-code login and phone-number login, and also covers
 * registration, password reset and password change. The QR path fetches a ticket, redraws it on a
 * countdown, and completes when a socket package carrying flId and flCode arrives in
 * onSocketPackage. The phone path submits the number, then branches to password entry or an OTP
 * request. OTP digits come from an on-screen number pad and are verified, and the result leads on
 * to login or to a new-password form. One mutable step code, _cAction, plus a handful of OTP flags
 * are shared by every button handler and network callback, so each handler's behaviour depends on
 * the step the previous response left behind. Every successful path ends in navigateAfterLogin,
 * which either returns a result to the caller or opens the requested content or the home screen.
 */
package com.altevel.obsfucated.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.application.TVApplication;
import com.talribex.sctv.view.BaseEditText;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.NewTVTextInput;
import com.talribex.tv.custom.view.SplashLogo;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVBaseEditText;
import com.talribex.tv.custom.view.TVNumberInput;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.AnalyticsTracker;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.CodecStore;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.PushSocketManager;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.popup.PopupConfirm;
import com.altevel.obsfucated.popup.SmsRegisterView;
import com.altevel.obsfucated.request.ActivityHelper;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract TV activity that registers itself with PushSocketManager in onCreated and unregisters
 * in onDestroy, so onSocketPackage receives pushed QR confirmations only while the screen exists.
 */
public abstract class LoginActivity extends QuickMenuActivity implements PushSocketManager.PackageListener {

	
	/**
	 * Values for _cAction, the current step of the flow. They are only ever compared for equality,
	 * so the numeric order carries no meaning; for example, 9 and 10 are not in step order.
	 */
	private static final int
		AC_LOGIN_ENTER = 0,
		AC_LOGIN_PASSWORD = 1,
		AC_LOGIN_REGISTER = 2,
		AC_LOGIN_NEWPASS = 3,
		AC_LOGIN_BY_OTP = 4,
		AC_CHANGE_PASS_1 = 5,
		AC_CHANGE_PASS_2 = 6,
		AC_CHANGE_PASS_OTP =7,
		AC_LOGIN = 8,
		AC_LOGIN_FINISH = 10,
		AC_CHANGE_PASS_2_BY_PASS_OLD = 9,
		AC_RESET_PASS = 11;
	/**
	 * Values of data.isExist in the phone-check response, which decide between registering a new
	 * account and signing in to an existing one.
	 */
	private static final int
		NOT_EXIST = 0,
		EXIST = 1;
	/**
	 * OTP action codes passed to submitCheckSignature. actionOtpCache keeps the last one used so
	 * that a resend asks for the same kind of OTP.
	 */
	private static final String
		OTP_REGISTER = "1",
		OTP_LINK_AUTH = "2",
		OTP_RESET_PASS = "3",
		OTP_CHANGE_PASS = "4",
		OTP_LOGIN = "5";

	private boolean showEnterOTPZalo = false;
	/**
	 * OTP delivery channel reported by the last OTP response's data.sendMode. It is reset to empty
	 * before a fresh phone submission or a forgot-password request. When it equals the alternate
	 * value tested throughout, the screen shows the extra btnOtpConfirmZalo button and uses the
	 * taller layout; this is called the btnOtpConfirmZalo mode below.
	 */
	private String sendMode = "";

	
	/**
	 * Current step. showEnterPhone resets it to AC_LOGIN, so any caller that wants a different
	 * step must assign it after calling showEnterPhone.
	 */
	private int _cAction = AC_LOGIN;
	
	/**
	 * Set from the "quickLogin" extra. It makes navigateAfterLogin return RESULT_OK to the caller
	 * instead of opening content or home.
	 */
	private boolean _isQuickLogin = false;
	/**
	 * Set from the "quickChangePass" extra. The screen opens directly on change-password, and back
	 * or cancel finishes the activity instead of returning to phone entry.
	 */
	private boolean _isQuickChangePass = false;
	/**
	 * Set from the "isLinkingFlow" extra. Successful logins then hand back an access token through
	 * handleLinkingResult instead of applying the session.
	 */
	private boolean _isLinkingFlow = false;
	
	/**
	 * Content to open after login, taken from the intent: -1 means no type was given, and an empty
	 * _contentId means nothing was requested.
	 */
	private int _contentType = -1;
	private String _contentId = "";
	private String _catalogId = "";
	private String contextString ="";
	private int episode=0;
	/**
	 * Seconds the user has to finish the new-password form after an OTP is accepted. It comes from
	 * expireTime in the verify response and is -1 when that field is absent.
	 */
	private long _passwordRemainTime = 0;
	/**
	 * Seconds until the current OTP expires, from expireTime. If a later response omits
	 * expireTime, the previous value is kept.
	 */
	private long _otpRemainTime = 0;
	private long qrRemainTime = 0;
	/**
	 * otpId is first set by the OTP request response and then replaced by the verify response; the
	 * later submit calls send it as proof. passOld is set only after the server accepts the
	 * current password.
	 */
	private String otpId = "",passOld = "";
	/**
	 * Password held back when a password login answers status 4006. After the OTP is verified,
	 * onOtpVerifyResponse submits it again together with otpId.
	 */
	private String passOtp = "password";
	/**
	 * Copied from data.isDisabled (default -1) and forced to 1 on status 4014 or 4012. A value of
	 * 1 locks the confirm buttons and changes the countdown text to a retry wait.
	 */
	private int isDisable = -1;
	/**
	 * SMS-switch state used by btnOTPConfirm: 0 means the button verifies the code, -1 means the
	 * switch-to-SMS wait is still running and clicks are ignored, and 2 means a click requests the
	 * OTP by SMS.
	 */
	private int isResendSms = 0;
	/**
	 * Set to 1 when the OTP countdown ends or input is disabled, and -1 otherwise. While it is 1,
	 * the confirm buttons request a new OTP instead of verifying, and filling four digits no
	 * longer moves focus.
	 */
	private int timeOutOtp = -1;
	/**
	 * Phone or username the current OTP and login requests are sent for.
	 */
	private String phoneCache = "";
	/**
	 * OTP action code of the last request, so that resending through another channel asks for the
	 * same kind of OTP.
	 */
	private String actionOtpCache = "";

	/**
	 * Ticket identifiers from the pushed socket package, sent back to confirm the QR login.
	 */
	private String flId = "";
	private String flCode = "";

	private String _extraData = "";
	/**
	 * Cleared by navigateAfterLogin when it opens requested content itself, so the home request is
	 * skipped.
	 */
	private boolean needHome = true;
	
	/**
	 * True only while the QR panel is the active view. QR refresh timers check it in onFinish, so
	 * a timer that ends after the user switched to phone login does not pull the QR panel back.
	 */
	private boolean isInShowLogin = false;

	/**
	 * Four single-character boxes that mirror otpInput digit by digit.
	 */
	private BaseEditText edtOtp1,
		edtOtp2,
		edtOtp3,
		edtOtp4;
	private BaseTextView titleOtp;
	private BaseTextView btvRemainOtp,btvTitlePhone;
	private BaseView btvContOtp;
	private TVBaseEditText edtPassword;
	private TextView tvRemainPass;
    private TVBaseButton btnEnterPhone,
		btnOTPConfirm,
		btnOtpConfirmZalo,
		btnOTPResend,
		btnEnterPass,
		btnForgotPass,
		btnNewPass,
		btnBackNewPass,
		btnCancel;
	private TVBaseButton btnLoginNumberPhone;
    /**
     * tvNumberPass is the on-screen keyboard that types into edtPassword; phoneInput is the
     * keyboard bound in showPhoneLogin that types the phone number.
     */
    private NewTVTextInput tvNumberPass,phoneInput;
	/**
	 * Numeric pad used to enter the OTP digits. It has no text target and reports each key through
	 * its listener.
	 */
	private TVNumberInput tvNumberPhone;
	private TVBaseButton btnLogin;
	private BaseImageView bimgQR;

	private boolean MAC_CHEKED = false;


	@Override
	public int layoutId() {
		return LayoutIds.activityLogin;
	}
	
	/**
	 * Reads the launch extras and picks the opening view. Quick change-password goes straight to
	 * the password form, and quick login shows the QR panel. Otherwise it only records the content
	 * to open after login.
	 */
	private void readIntentExtras() {
		((TVApplication) getApplication()).checkAllActivity();
		ActivityHelper.registerActivity(LoginActivity.this);

		// Each extra is read in its own try block, so a failure reading one extra leaves the
		// others unaffected.
		try {
			_isQuickLogin = getIntent().getBooleanExtra("quickLogin", false);
		} catch (Exception ex) {
		}
		try {
			_isLinkingFlow = getIntent().getBooleanExtra("isLinkingFlow", false);
		} catch (Exception ex) {
		}
		try {
			_isQuickChangePass = getIntent().getBooleanExtra("quickChangePass", false);
		} catch (Exception ex) {
		}
		
		// setupClickListeners ends in showEnterPhone, which resets _cAction to AC_LOGIN.
		// AC_CHANGE_PASS_1 is therefore assigned afterwards, immediately before
		// showChangePasswordView reads it to choose titles.
		if (_isQuickChangePass) {
			setupClickListeners();
			showPhoneLogin();
			_cAction = AC_CHANGE_PASS_1;
			// Uses the stored username as the title because showEnterOtp skips overwriting this
			// field when _isQuickChangePass is set.
			btvTitlePhone.setText(AppUtils.getPrefString("username_tv", ""));
			showChangePasswordView();
			return;
		}
		try {
			_contentType = getIntent().getIntExtra("type", -1);
			_contentId= getIntent().getStringExtra("id");
			contextString= getIntent().getStringExtra("contextString");
		} catch (Exception ex) {}
		
		// Fallback for callers that send "type" as a string: for example "2" parses to 2. A
		// non-numeric value throws inside the try and leaves -1. The episode number is read only
		// on this path.
		if(_contentType == -1){
			try {
				_contentType = Integer.parseInt( getIntent().getStringExtra("type"));
				_contentId= getIntent().getStringExtra("id");
				contextString= getIntent().getStringExtra("contextString");
				episode = getIntent().getIntExtra("episode", 0);
			} catch (Exception ex) {}
		}
		try {
			_catalogId= getIntent().getStringExtra("catalogId");
		} catch (Exception ex) {}
		
		if(_isQuickLogin) {
        	PlaybackUtils.logDebug("" +
        	    "_contentId: " + _contentId);
        	setupClickListeners();
			showLoginQr();
		}
		
		
	}

	/**
	 * Returns false when not in the linking flow, so the caller continues with the normal session
	 * setup. Otherwise it finishes with RESULT_OK and an "accessToken" extra taken from
	 * data.accessToken (empty when absent) and returns true, and the caller must stop at once.
	 */
	private boolean handleLinkingResult(JsonWrapper json) {
		if (!_isLinkingFlow)
			return false;
		String token = "";
		if (json != null && json.has("data")) {
			JsonWrapper data = json.getJson("data");
			if (data != null && data.has("accessToken"))
				token = data.getString("accessToken");
		}
		Intent result = new Intent();
		result.putExtra("accessToken", token);
		setResult(Activity.RESULT_OK, result);
		finish();
		return true;
	}

	/**
	 * Upper-cases first so that both cases pass: 'b' becomes 'B' and is accepted, while 'é'
	 * becomes 'É', which lies outside A–Z and is rejected.
	 */
	private static boolean isAsciiLetter(char ch) {
		char upper = Character.toUpperCase(ch);
		return upper >= 'A' && upper <= 'Z';
	}

	private static boolean isAsciiDigit(char ch) {
		return ch >= '0' && ch <= '9';
	}

	/**
	 * Public entry point that applies the same rules as checkOwnPassword for the given step.
	 */
	public static boolean checkPassword(String pass,int _cAction) {
		return checkOwnPassword(pass, _cAction);
	}

	/**
	 * Handles the OTP request for a new account. It judges success by the HTTP code alone, moves
	 * to AC_LOGIN_REGISTER and opens OTP entry. When data is missing, it changes the step but
	 * leaves the view as it is.
	 */
	private void onRegisterOtpResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {
		PlaybackUtils.hideLoadingIndicator();
		if (ec == 200) {
			// Success!
			_cAction = AC_LOGIN_REGISTER;
			JsonWrapper data = info.getJson("data");
			if(data != null){
				sendMode = data.getString("sendMode", "");
				actionOtpCache = OTP_REGISTER;
				showCountDownTimeOtp(data, actionOtpCache);
				final String message = info.getString("message", "");
				showEnterOtp(message);
			}
			
		} else {

			if (info.has("message")) {
				PlaybackUtils.showToast(info.getString("message"));
			}
		}
	}

	/**
	 * Same as the register case, but records the phone for the later OTP login and moves to
	 * AC_LOGIN_BY_OTP.
	 */
	private void onLoginOtpResponse(final String phone, boolean ok, int ec, final ApiClient client, final JsonWrapper info) {
		PlaybackUtils.logDebug("fRequestOTP: " + info.toString());
		PlaybackUtils.hideLoadingIndicator();
		if (ec == 200) {
			// Success!
			phoneCache = phone;
			_cAction = AC_LOGIN_BY_OTP;
			JsonWrapper data = info.getJson("data");
			if(data != null){
				sendMode = data.getString("sendMode", "");
				actionOtpCache = OTP_LOGIN;
				showCountDownTimeOtp(data, actionOtpCache);
				final String message = info.getString("message", "");
				showEnterOtp(message);
			}
			
			
		} else {
			if (info.has("message")) {
				PlaybackUtils.showToast(info.getString("message"));
			}
		}
	}

	/**
	 * Confirms a pushed QR ticket. Status 0 completes the login. Status 4006 needs a phone OTP:
	 * with a phone in data, the OTP is requested at once; without one, a popup asks the user to
	 * enter a number or leave.
	 */
	private void requestQrLogin(final JsonWrapper jsonPackage, boolean isSocket) {

		flId = jsonPackage.getString("flId");
		flCode = jsonPackage.getString("flCode");

		ApiRequests.submitSignedFavorite(DeviceInfo2.currentActivity, flId, flCode, isSocket, new ResponseListener() {

			// Handles the OTP request sent after a QR login that needs OTP confirmation
			private void onLoginOtpRequested(JsonWrapper info, boolean ok, int ec, ApiClient client, JsonWrapper json) {
				PlaybackUtils.hideLoadingIndicator();
				if (ec == 200) {
					_cAction = AC_LOGIN_BY_OTP;
					JsonWrapper data = json.getJson("data");
					if (data != null) {
						actionOtpCache = OTP_LOGIN;
						sendMode = data.getString("sendMode", "");
						showCountDownTimeOtp(data, actionOtpCache);
						showEnterOtp(json.getString("message", ""));
					}
				} else if (info.has("message")) {
					PlaybackUtils.showToast(info.getString("message"));
				}
			}

			@Override
			public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

				PlaybackUtils.logDebug("loginQr: " + info);
				if (ec == 200) {
					if (!info.has("status")) {
						return;
					}
					
					// A response without "status" was already dropped above, so getInt here always
					// reads a value that exists.
					if (info.getInt("status") == 4006) {
						
						final PopupConfirm popup;
						if (info.has("data")) {
							JsonWrapper data = info.getJson("data");
							if (data.has("phone")) {
								final String phone = data.getString("phone");
								// The OTP login that follows is sent for this phone.
								phoneCache = phone;
								
								if (info.has("message")) {
									PlaybackUtils.showToast(info.getString("message"));
								}
								ApiRequests.submitCheckSignature(LoginActivity.this, phone, OTP_LOGIN, sendMode, new ResponseListener() {

									@Override
									public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper json) {

										onLoginOtpRequested(info, ok, ec, client, json);
									}
								});
								
								
							} else {
								
								// Falls back to the localized popup text when the server supplies
								// no message.
								String msg = info.getString("message", getResources().getString(StringIds.qrLoginPopupMessage));
								popup = new PopupConfirm(DeviceInfo2.currentActivity, AppUtils.getStringRes(StringIds.qrLoginPopupTitle), msg, new Callback() {

									@Override
									public void run() {
										LoginActivity.this.finish();
										navigateAfterLogin();
									}
								});

								OnClickListener okCb, cancelCb;
								okCb = new OnClickListener() {

									@Override
									public void onClick(View v) {
										// showEnterPhone resets _cAction to AC_LOGIN, so
										// AC_LOGIN_BY_OTP is set after it. As a result,
										// onPhoneCheckResponse requests an OTP for an existing
										// account instead of showing the password form.
										popup.dismiss();
										showEnterPhone();
										_cAction = AC_LOGIN_BY_OTP;
									}
								};
								cancelCb = new OnClickListener() {

									@Override
									public void onClick(View v) {
										LoginActivity.this.finish();
										navigateAfterLogin();
									}
								};

								popup.setClickListeners(okCb, cancelCb);
								popup.showPopup();
								
								
							}
							// The username is saved whether or not a phone came back, so later
							// reset and change requests, which read "username_tv", have an account
							// to refer to.
							if (data.has("username")) {
								AppUtils.putPrefString("username_tv", data.getString("username"));
							}
						} else {
							
							showEnterPhone();
							_cAction = AC_LOGIN_BY_OTP;
						
						}
					} 
					
					else if (info.getInt("status") == 0) {
						
						// Checked before applyUserData, so in the linking flow the token is
						// returned and no local session is set up.
						if (handleLinkingResult(info)) return;
						SessionManager.applyUserData(info);
						
						if (info.has("message")) {
							PlaybackUtils.showToast(info.getString("message"));
						}
						navigateAfterLogin();

					}
				} else {
					PlaybackUtils.showErrorResponse(jsonPackage);
				}
			}
		});
	}
	
	/**
	 * Counts down the window for finishing the new-password form after an OTP is accepted. It is
	 * cancelled on success, on leaving the step and in onStop.
	 */
	private CountDownTimer _passCountDown = null;
	/**
	 * Shows the password form for AC_LOGIN, AC_CHANGE_PASS_1 or AC_RESET_PASS and wires its three
	 * buttons. The enter button checks the old password, logs in or resets, depending on the step;
	 * forgot-password requests an OTP; cancel leaves the step. Handlers read _cAction at click
	 * time, not when they are attached.
	 */
	private void showEnterPasswordView() {
		tvRemainPass.setVisibility(View.GONE);
		PlaybackUtils.logDebug("showEnterPassword");
		findViewById(ViewIds.phonePanel).setVisibility(View.GONE);
		findViewById(ViewIds.otpPanel).setVisibility(View.GONE);
		findViewById(ViewIds.passwordPanel).setVisibility(View.VISIBLE);
		findViewById(ViewIds.enterPasswordButtons).setVisibility(View.VISIBLE);
		findViewById(ViewIds.newPasswordButtons).setVisibility(View.GONE);
		tvNumberPhone.setVisibility(View.GONE);
		edtPassword.setHint(AppUtils.getStringRes(StringIds.passwordHint));
		// Focus chain from top to bottom: keyboard, enter, forgot password, cancel.
		btnEnterPass.linkDown(btnForgotPass, true);
		btnForgotPass.linkDown(btnCancel, true);
		tvNumberPass.linkDown(btnEnterPass, true);
		tvNumberPass.resetFocus();
		tvNumberPass.requestFocusInTree();
		tvNumberPass.setTarget(edtPassword.getEditText());
		edtPassword.setText("");

		if(_cAction == AC_LOGIN) {
			edtPassword.setHint(AppUtils.getStringRes(StringIds.enterPasswordHint));
			((TextView)findViewById(ViewIds.passwordTitle)).setText(StringIds.loginPasswordTitle);
		}
		else if (_cAction == AC_CHANGE_PASS_1) {
			((TextView)findViewById(ViewIds.passwordTitle)).setText(StringIds.enterPassword);
		}
		else {
			((TextView)findViewById(ViewIds.passwordTitle)).setText(StringIds.enterPasswordTitle);
			edtPassword.setHint(AppUtils.getStringRes(StringIds.enterPasswordHint));
		}

		btnEnterPass.setOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String password = edtPassword.getText().toString();
				// For AC_LOGIN and AC_CHANGE_PASS_1 this rejects only an empty password; format
				// rules apply only to new passwords.
				if (checkPassword(password,_cAction)) {
					showLoading();
					if (_cAction == AC_CHANGE_PASS_1) {

						ApiRequests.requestVerify(DeviceInfo2.currentActivity, password, new ResponseListener() {

							@Override
							public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {
								hideLoading();

								if (ec == 200) {

									final JsonWrapper data = info.getJson("data");
									if (data != null) {

										// A non-zero isValid means the current password was
										// accepted. It is kept in passOld for the later change
										// request, and the form switches to new-password entry.
										if (data.has("isValid") && data.getInt("isValid") != 0) {
											_cAction = AC_CHANGE_PASS_2_BY_PASS_OLD;
											passOld = password;
											showChangePasswordView();
										} else {
											edtPassword.setText("");
											if (info.has("message")) {
												PlaybackUtils.showToast(info.getString("message"));
											}

										}
									}
								} else {
									
									PlaybackUtils.showErrorResponse(info);
								}
							}
						});
					} else {
						
						if (_cAction == AC_LOGIN) {
							// The first login attempt sends no otpId; an OTP is asked for only if
							// the server answers status 4006.
							ApiRequests.submitOrderSignature(DeviceInfo2.currentActivity, phoneCache, password, null, new ResponseListener() {

								@Override
								public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

									hideLoading();
									if (ec == 200) {

									} else {
										PlaybackUtils.showErrorResponse(info);
										return;

									}
									// A 200 response without "status" is dropped silently and the
									// loading indicator stays hidden.
									if (!info.has("status")) {
										return;
									}
									if (info.getInt("status") == 0) {
										
										if (handleLinkingResult(info)) return;
										AppUtils.setPassword(password);

										SessionManager.applyUserData(info);
										if (info.has("message")) {
											PlaybackUtils.showToast(info.getString("message"));
										}
										navigateAfterLogin();
										PlayerActivity.resetRevalidateData();
										
									} else {

										// Status 4006: the account needs an OTP. The password is
										// kept in passOtp, the lock flags are cleared so the OTP
										// screen starts unlocked, and a login OTP is requested for
										// phoneCache.
										if (info.getInt("status") == 4006) {

											showLoading();
											passOtp = password;
											isDisable = -1;
											timeOutOtp = -1;
											if (info.has("message")) {

												PlaybackUtils.showToast(info.getString("message"));
											}
											ApiRequests.submitCheckSignature(DeviceInfo2.currentActivity, phoneCache, OTP_LOGIN, sendMode, new ResponseListener() {
												@Override
												public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {
													PlaybackUtils.logDebug("fRequestOTP: "+ info.toString());
													hideLoading();
													if (ec == 200) {
														if (info.has("status")) {
															if (info.getInt("status") == 0) {
																JsonWrapper data = info.getJson("data");
																if(data != null){
																	_cAction = AC_LOGIN_BY_OTP;
																	sendMode = data.getString("sendMode", "");
																	showCountDownTimeOtp(data, OTP_LOGIN);
																	String message = info.getString("message", "");
																	showEnterOtp(message);
																}
															} else {
																if (info.has("message")) {
																	PlaybackUtils.showToast(info.getString("message"));
																}
															}
														}
													}else{
														PlaybackUtils.showErrorResponse(info);
													}
												}
											});
											PlaybackUtils.showErrorResponse(info);
											return;
										} else {
											
											PlaybackUtils.showErrorResponse(info);
											return;

										}
										
									}
								}
							});

						} else if (_cAction == AC_RESET_PASS) {
							// Reset uses the stored username and the otpId from the verified reset
							// OTP.
							ApiRequests.submitSignupCode(DeviceInfo2.currentActivity, AppUtils.getPrefString("username_tv", ""), "", otpId, password, new ResponseListener() {

								@Override
								public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

									hideLoading();
							
									if (ec == 200) {
										if (!info.has("status")) {
											return;
										}
										if (info.getInt("status") == 0) {
											AppUtils.setPassword(password);
											
											SessionManager.applyUserData(info);
											if (info.has("message")) {
												PlaybackUtils.showToast(info.getString("message"));
											}

											navigateAfterLogin();
											PlayerActivity.resetRevalidateData();
										} else if(info.getInt("status") == 4006){

											showLoading();
											passOtp = password;
											isDisable = -1;
											timeOutOtp = -1;
											if (info.has("message")) {
												PlaybackUtils.showToast(info.getString("message"));
											}
											ApiRequests.submitCheckSignature(DeviceInfo2.currentActivity, AppUtils.getPrefString("username_tv", ""), OTP_LOGIN, sendMode, new ResponseListener() {
												@Override
												public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {
													PlaybackUtils.logDebug( "fRequestOTP: "+ info.toString());
													hideLoading();
													if (ec == 200) {
														if (info.has("status")) {
															if (info.getInt("status") == 0) {
																JsonWrapper data = info.getJson("data");
																if(data != null){
																	_cAction = AC_LOGIN_BY_OTP;
																	sendMode = data.getString("sendMode", "");
																	showCountDownTimeOtp(data, OTP_LOGIN);
																	String message = info.getString("message", "");
																	showEnterOtp(message);
																}
															} else {
																if (info.has("message")) {
																	PlaybackUtils.showToast(info.getString("message"));
																}
															}
														}
													}else{
														PlaybackUtils.showErrorResponse(info);
													}
												}
											});
											PlaybackUtils.showErrorResponse(info);
										}
									} else {
										PlaybackUtils.showErrorResponse(info);
									}
								}
							});	

						}
					}
				}

			}
		});
		
		btnForgotPass.setOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cleared so no channel from an earlier request is sent with this new OTP request.
				sendMode = "";
				showLoading();
				// The OTP type depends on the step. From the old-password check it requests a
				// change-password OTP and leads to AC_CHANGE_PASS_OTP; from login it requests a
				// reset OTP and leads to AC_RESET_PASS.
				if (_cAction == AC_CHANGE_PASS_1) {
					isDisable = -1;
					timeOutOtp = -1;
					ApiRequests.submitCheckSignature(DeviceInfo2.currentActivity, AppUtils.getPrefString("username_tv", ""), OTP_CHANGE_PASS, sendMode, new ResponseListener() {
						
						@Override
						public void onResponse(boolean ok, int ec, ApiClient client, JsonWrapper info) {
							hideLoading();
							PlaybackUtils.logDebug( "fRequestOTP11: "+ info);
							if (ec == 200) {
								if (info.has("status")) {
									if (info.getInt("status") == 0) {
										JsonWrapper data = info.getJson("data");
										if(data != null){
											_cAction = AC_CHANGE_PASS_OTP;
											sendMode = data.getString("sendMode", "");
											showCountDownTimeOtp(data, OTP_CHANGE_PASS);
											String message = info.getString("message", "");
											showEnterOtp(message);
										}
									} else {
										if (info.has("message")) {
											PlaybackUtils.showToast(info.getString("message"));
										}
									}
								}
							}else{
								
								PlaybackUtils.showErrorResponse(info);
								
							}
						}
					});
				} else if (_cAction == AC_LOGIN) {

					isDisable = -1;
					timeOutOtp = -1;
					ApiRequests.submitCheckSignature(DeviceInfo2.currentActivity, AppUtils.getPrefString("username_tv", ""), OTP_RESET_PASS, sendMode, new ResponseListener() {

						@Override
						public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {
							PlaybackUtils.logDebug("fRequestOTP:  "+ info.toString());

							hideLoading();

							if (ec == 200) {
								if (info.has("status")) {
									if (info.getInt("status") == 0) {
										JsonWrapper data = info.getJson("data");
										if (data != null) {
											_cAction = AC_RESET_PASS;
											sendMode = data.getString("sendMode", "");
											showCountDownTimeOtp(data, OTP_RESET_PASS);
											String message = info.getString("message", "");
											showEnterOtp(message);
										}
									} else {
										if (info.has("message")) {
											PlaybackUtils.showToast(info.getString("message"));
										}
									}
								}
							} else {
								PlaybackUtils.showErrorResponse(info);
							}
						}
					});
				}
			}
		});

		btnCancel.setOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// In the change-password steps, cancel closes the screen; elsewhere it returns to
				// phone entry, which resets the step.
				if (_cAction == AC_CHANGE_PASS_1 || _cAction == AC_CHANGE_PASS_2) {
					finish();
				} else {
					showEnterPhone();
				}
			}
		});

		// Focus listeners swap background and text colour so that the focused button is visibly
		// highlighted.
		btnCancel.setFocusViewListener(new FocusViewListener() {

			@Override
			public void onFocus() {
				btnCancel.setBackgroundResource(ResourceIds.bgButtonFocused);
				btnCancel.setTextColor(getResources().getColor(ColorIds.textFocused));
			}

			@Override
			public void onUnFocus() {
				btnCancel.setBackgroundResource(ResourceIds.bgButtonNormal);
				btnCancel.setTextColor(getResources().getColor(ColorIds.textNormal));
			}
		});
		btnEnterPass.setFocusViewListener(new FocusViewListener() {

			@Override
			public void onFocus() {
				btnEnterPass.setBackgroundResource(ResourceIds.bgButtonFocused);
				btnEnterPass.setTextColor(getResources().getColor(ColorIds.textFocused));
			}

			@Override
			public void onUnFocus() {
				btnEnterPass.setBackgroundResource(ResourceIds.bgButtonNormal);
				btnEnterPass.setTextColor(getResources().getColor(ColorIds.textNormal));
			}
		});
		btnForgotPass.setFocusViewListener(new FocusViewListener() {
			
			@Override
			public void onFocus() {
				btnForgotPass.setBackgroundResource(ResourceIds.bgButtonFocused);
				btnForgotPass.setTextColor(getResources().getColor(ColorIds.textFocused));
			}
			
			@Override
			public void onUnFocus() {
				btnForgotPass.setBackgroundResource(ResourceIds.bgButtonNormal);
				btnForgotPass.setTextColor(getResources().getColor(ColorIds.textNormal));
			}
		});
		
		// Clears any leftover highlight so the keyboard, focused above, is the only focused
		// control.
		btnEnterPass.unfocusAll();
		btnForgotPass.unfocusAll();
		btnCancel.unfocusAll();
		edtPassword.unfocusAll();
	}

	
	private CountDownTimer remainCountDownQR = null;// Thoi gian con lai

	/**
	 * Requests a QR login ticket and shows its image, its spaced-out code and an expiry countdown.
	 * When the countdown ends, or 15 seconds after a connection error, it calls itself again for a
	 * fresh ticket, but only while isInShowLogin is still true.
	 */
	private void showLoginQr() {
		isInShowLogin = true;
		findViewById(ViewIds.loginMenuPanel).setVisibility(View.GONE);
		findViewById(ViewIds.phoneLoginPanel).setVisibility(View.GONE);
		findViewById(ViewIds.qrLoginPanel).setVisibility(View.VISIBLE);
		btnLogin.unfocusAll();
		btnLoginNumberPhone.requestFocusInTree();
		((BaseTextView)findViewById(ViewIds.qrCodeText)).setFont(4);
		((BaseTextView)findViewById(ViewIds.qrHintText)).setFont(2);
		((BaseTextView)findViewById(ViewIds.labelLoginNumberPhone)).setFont(5);
		((BaseTextView)findViewById(ViewIds.qrGuideText)).setFont(4);
		((BaseTextView)findViewById(ViewIds.appInfoText)).setFont(4);

		PlaybackUtils.logDebug("fCreateTicket: show login");
		
		ResponseListener listener = new ResponseListener() {

			@Override
			public void onResponse(boolean ok, int ec, ApiClient client, JsonWrapper json) {

				PlaybackUtils.logDebug( "fCreateTicket: " + ec + json);

				// data is read without a null check, so a success response must carry a "data"
				// object.
				if (PlaybackUtils.isSuccessResponse(json)) {

					JsonWrapper data = json.getJson("data");

					if (data.has("qrImageUrl")) {
						String qrImageUrl = data.getString("qrImageUrl");
						if(bimgQR.getVisibility() != View.VISIBLE){
							bimgQR.setVisibility(View.VISIBLE);
						}
						if(findViewById(ViewIds.qrErrorView).getVisibility() == View.VISIBLE){
							findViewById(ViewIds.qrErrorView).setVisibility(View.INVISIBLE);
						}
						AppUtils.loadImageWithEmptyCallback(DeviceInfo2.currentActivity, bimgQR, qrImageUrl);
					}
					if (data.has("flId")) {
						// Replacing the empty string inserts a space between every character:
						// "AB12" becomes " A B 1 2 ", which trim turns into "A B 1 2".
						String text = data.getString("flId");
						((BaseTextView) findViewById(ViewIds.qrCodeText)).setText(text.replace("", " ").trim());
					} 
					if (data.has("remainingSeconds")) {
						int remainingSeconds = data.getInt("remainingSeconds");

						findViewById(ViewIds.qrRemainText).setVisibility(View.VISIBLE);
						// Clamps a negative remainder to 0. A timer started with 0 ms finishes
						// immediately, so an already expired ticket is replaced straight away.
						if (remainingSeconds * 1000 <= 0) {
							remainingSeconds = 0;
						}
						((BaseTextView) findViewById(ViewIds.qrRemainText)).setText(AppUtils.getStringRes(StringIds.qrExpiresIn) + " " + remainingSeconds + "s");
						// Cancels the previous ticket's timer so that only one timer drives the
						// label and triggers the refresh.
						if (remainCountDownQR != null) {
							remainCountDownQR.cancel();
						}
						remainCountDownQR = new CountDownTimer(remainingSeconds * 1000, 1000) {

							// Adding 1000 before dividing rounds up: 29400 ms shows "30s", so the
							// label never reads 0 while time remains.
							@Override
							public void onTick(long millisUntilFinished) {
								((BaseTextView) findViewById(ViewIds.qrRemainText)).setText(AppUtils.getStringRes(StringIds.qrExpiresIn) + " " + ((millisUntilFinished + 1000) / 1000) + "s");
							}

							@Override
							public void onFinish() {
								if (isInShowLogin) {
									showLoginQr();
								}
							}
						};
						remainCountDownQR.start();
					}
				} else if(json.getInt("ec") == -1){
					PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.connectionError));
					((BaseTextView) findViewById(ViewIds.qrRemainText)).setText("");
					((BaseTextView) findViewById(ViewIds.qrCodeText)).setText(AppUtils.getStringRes(StringIds.qrUnavailable));
					if(bimgQR.getVisibility() == View.VISIBLE){
						bimgQR.setVisibility(View.INVISIBLE);
					}
					if(findViewById(ViewIds.qrErrorView).getVisibility() != View.VISIBLE){
						findViewById(ViewIds.qrErrorView).setVisibility(View.VISIBLE);
					}
					// Shares countDownTimeOut with the other retry paths; cancelling any earlier
					// timer keeps only one retry pending.
					if (countDownTimeOut != null) {
						countDownTimeOut.cancel();
					}
					// Ticks are ignored, and only onFinish matters: 15 seconds after a connection
					// failure it tries to fetch a ticket again.
					countDownTimeOut = new CountDownTimer(15 * 1000, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {

							if (isInShowLogin) {
								showLoginQr();
							}

						}
					};
					countDownTimeOut.start();
				} else{
					PlaybackUtils.showErrorResponse(json);
				}			}
		};
		ApiRequests.postTypeRequest(DeviceInfo2.currentActivity, 2, listener);
		showAppInfo();
		
		
	}
	
	/**
	 * Switches from the menu or QR panel to phone entry. Clearing isInShowLogin stops pending QR
	 * timers from reopening the QR panel. The input hint comes from preferences and is empty if
	 * unset.
	 */
	private void showPhoneLogin() {
		isInShowLogin = false;
		findViewById(ViewIds.loginMenuPanel).setVisibility(View.GONE);
		findViewById(ViewIds.phoneLoginPanel).setVisibility(View.VISIBLE);
		findViewById(ViewIds.qrLoginPanel).setVisibility(View.GONE);
		((BaseEditText)findViewById(ViewIds.edtPhone)).setHint(AppUtils.getPrefString("KEY_REGEX_USER_NAME_TITLE_INPUT", ""));
		tvNumberPhone.setVisibility(View.GONE);
		phoneInput = (NewTVTextInput) findViewById(ViewIds.phoneKeyboard);
		phoneInput.setUppercaseAll(false);
		// The keyboard types into edtPhone, which sendPhoneNumber reads later.
		phoneInput.setTarget(((TextView)findViewById(ViewIds.edtPhone)));
		phoneInput.requestFocusInTree();
		phoneInput.linkDown(btnEnterPhone, true);
		btnLogin.unfocusAll();
	}
	
	//*****************show Enter OTP*******************

	private CountDownTimer _otpCountDown = null;// Thoi gian con lai
	private CountDownTimer otpModeTimeCountDown = null;


	/**
	 * Digits typed on the OTP pad, at most four. It is cleared whenever OTP entry is shown again
	 * or cleared.
	 */
	private String otpInput = "";

	/**
	 * Called when the OTP countdown ends. It sets timeOutOtp to 1 so that the confirm buttons
	 * request a new OTP, relabels them as resend, restores their focus and opacity, and replaces
	 * the countdown text with an expiry notice.
	 */
	public void enterOtpResend() {
		// A locked OTP hides the countdown label instead of showing the expiry text on it.
		if(isDisable == 1) {
			btvRemainOtp.setVisibility(View.INVISIBLE);
		}
		if (sendMode.equals("zalo")) {
			timeOutOtp = 1;
			btnOtpConfirmZalo.setText(AppUtils.getStringRes(StringIds.resendZalo));
			btnOtpConfirmZalo.setCanFocus(true);
			btnOtpConfirmZalo.requestFocusInTree();
			btnOTPConfirm.setCanFocus(true);
			btnEnterPhone.setCanFocus(true);
			btnOTPResend.setCanFocus(true);
			tvNumberPhone.setCanFocus(true);

			btnOTPConfirm.unfocusAll();
			btnEnterPhone.unfocusAll();
			btnOTPResend.unfocusAll();
			tvNumberPhone.unfocusAll();

			// In btnOtpConfirmZalo mode that button comes first in the focus chain and receives
			// focus, with the SMS button below it.
			tvNumberPhone.linkDown(btnOtpConfirmZalo, true);
			btnOtpConfirmZalo.linkDown(btnOTPConfirm, true);
			btnOTPConfirm.linkDown(btnOTPResend, true);

			btnOtpConfirmZalo.setBackgroundResource(ResourceIds.bgButtonFocused);
			btnOtpConfirmZalo.setTextColor(getResources().getColor(ColorIds.textFocused));
			btnOtpConfirmZalo.setAlpha(1);
			btnOTPConfirm.setAlpha(1);
			btvRemainOtp.setText(AppUtils.getStringRes(StringIds.otpExpired));
		} else {
			timeOutOtp = 1;
			btnOTPConfirm.setText(AppUtils.getStringRes(StringIds.resendOtp));
			btnOTPConfirm.setCanFocus(true);
			btnOTPConfirm.requestFocusInTree();

			btnEnterPhone.unfocusAll();
			btnOTPResend.unfocusAll();
			tvNumberPhone.unfocusAll();
			btnEnterPhone.setCanFocus(true);
			btnOTPResend.setCanFocus(true);
			tvNumberPhone.setCanFocus(true);

			tvNumberPhone.linkDown(btnOTPConfirm, true);
			btnOTPConfirm.linkDown(btnOTPResend, true);
			btnOTPConfirm.setBackgroundResource(ResourceIds.bgButtonFocused);

			btnOTPConfirm.setTextColor(getResources().getColor(ColorIds.textFocused));
			btnOtpConfirmZalo.setAlpha(1);
			btnOTPConfirm.setAlpha(1);
			tvNumberPhone.linkDown(btnOTPConfirm, true);
			btnOTPConfirm.linkDown(btnOTPResend, true);

			btvRemainOtp.setText(AppUtils.getStringRes(StringIds.otpExpired));
		}

	}

	/**
	 * Stores the OTP metadata from a request response (expiry, otpId, isDisabled) and starts the
	 * expiry countdown. In btnOtpConfirmZalo mode it also starts the wait before SMS can be
	 * chosen. Callers invoke it before showEnterOtp, which reads the flags set here.
	 */
	public void showCountDownTimeOtp(JsonWrapper data, String type) {
		// Makes the phone-login panel, which holds the OTP panel, visible; this also clears
		// isInShowLogin.
		showPhoneLogin();
		actionOtpCache = type;
		PlaybackUtils.logDebug("showCountDownTimeOtp: "+ actionOtpCache);
		if (data.has("expireTime")) {
			long timeOtp = data.getInt("expireTime");
			_otpRemainTime = timeOtp;
		}

		if (data.has("otpId")) {
			otpId = data.getString("otpId");
		}
		// A missing field gives -1, which leaves the OTP screen unlocked.
		isDisable = data.getInt("isDisabled", -1);
		if (_otpCountDown != null) {
			_otpCountDown.cancel();
		}
		// With no positive expiry, no timer runs, so enterOtpResend never fires for this OTP.
		if (_otpRemainTime > 0) {
			btvRemainOtp.setVisibility(View.VISIBLE);
			_otpCountDown = new CountDownTimer(_otpRemainTime * 1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					if (isDisable == 1) {
						// While locked, the label shows the wait before retrying instead of the
						// validity time; both use the same rounding, so 59400 ms shows 60s.
						btvRemainOtp.setText(AppUtils.getStringRes(StringIds.otpRetryIn) + " " + (int) ((millisUntilFinished + 1000) / 1000) + "s ");
						
					} else{
						btvRemainOtp.setText(AppUtils.getStringRes(StringIds.otpRemainPrefix) + (int) ((millisUntilFinished + 1000) / 1000) + "s"+" "+ AppUtils.getStringRes(StringIds.otpRemainSuffix));
					}

				}

				@Override
				public void onFinish() {
					enterOtpResend();
				}
			};
			_otpCountDown.start();
		}

		if(sendMode.equals("zalo")) {
			if (otpModeTimeCountDown != null) {
				otpModeTimeCountDown.cancel();
			}
			final long switchModeTime = data.getInt("switchModeTime", 0);
			// isResendSms goes to -1 while the wait runs, and showActiveSendSms raises it to 2
			// when the wait ends. With no wait, it is set to 2 immediately.
			isResendSms = -1;
			if (switchModeTime > 0) {
				tvNumberPhone.linkDown(btnOTPConfirm, true);
				btnOTPConfirm.linkDown(btnOTPResend, true);
				otpModeTimeCountDown = new CountDownTimer(switchModeTime * 1000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						// The label rounds up: 9400 ms shows "(10s)".
						btnOTPConfirm.setText(AppUtils.getStringRes(StringIds.sendSms) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
					}

					@Override
					public void onFinish() {
						showActiveSendSms();
					}
				};
				otpModeTimeCountDown.start();
			} else {
				isResendSms = 2;
				btnOTPConfirm.setText(AppUtils.getStringRes(StringIds.sendSms));
				tvNumberPhone.linkDown(btnOtpConfirmZalo, true);
				btnOtpConfirmZalo.linkDown(btnOTPConfirm, true);
				btnOTPConfirm.linkDown(btnOTPResend, true);
			}
		} else {
			// For other channels btnOTPConfirm verifies the code, so the SMS-switch state is
			// cleared.
			isResendSms = 0;
		}
	}


	/**
	 * Shows the OTP panel. It lays out the elements for the current channel, clears earlier
	 * digits, sets the title, binds the number pad to otpInput and applies the locked or unlocked
	 * button state. It relies on isResendSms, isDisable and sendMode having been set by
	 * showCountDownTimeOtp.
	 */
	public void showEnterOtp(String sMessage) {
	
		PlaybackUtils.logDebug( "showEnterOtp: " + sendMode + " -- " + _cAction );
		// Margins are given in design units and converted with DeviceInfo2.scale, so both layouts
		// scale with the screen.
		RelativeLayout.LayoutParams mlpTitle = (BaseView.BaseLayoutParams) titleOtp.getLayoutParams();
		RelativeLayout.LayoutParams mlpTitlePhone = (BaseView.BaseLayoutParams) btvTitlePhone.getLayoutParams();
		RelativeLayout.LayoutParams mlpContentTitle = (BaseView.BaseLayoutParams) btvContOtp.getLayoutParams();
		RelativeLayout.LayoutParams mlpPhoneInput = (BaseView.BaseLayoutParams) tvNumberPhone.getLayoutParams();
		RelativeLayout.LayoutParams mlpRemain = (BaseView.BaseLayoutParams) btvRemainOtp.getLayoutParams();
		RelativeLayout.LayoutParams mlpConfirm = (BaseView.BaseLayoutParams) btnOTPConfirm.getLayoutParams();
		RelativeLayout.LayoutParams mlpResend = (BaseView.BaseLayoutParams) btnOTPResend.getLayoutParams();
		 
		// btnOtpConfirmZalo mode adds a second confirm button and a label, so every element is
		// placed lower and the extra button joins the focus chain.
		if (sendMode.equals("zalo")) {
			btnOtpConfirmZalo.setVisibility(View.VISIBLE);
			findViewById(ViewIds.zaloOtpLabel).setVisibility(View.VISIBLE);
			mlpTitle.topMargin = DeviceInfo2.scale(87);
			titleOtp.setLayoutParams(mlpTitle);
			mlpTitlePhone.topMargin = DeviceInfo2.scale(200);
			btvTitlePhone.setLayoutParams(mlpTitlePhone);
			mlpContentTitle.topMargin = DeviceInfo2.scale(270);
			btvContOtp.setLayoutParams(mlpContentTitle);
			mlpPhoneInput.topMargin = DeviceInfo2.scale(375);
			tvNumberPhone.setLayoutParams(mlpPhoneInput);
			mlpRemain.topMargin = DeviceInfo2.scale(585);
			btvRemainOtp.setLayoutParams(mlpRemain);
			mlpConfirm.topMargin = DeviceInfo2.scale(785);
			btnOTPConfirm.setLayoutParams(mlpConfirm);
			mlpResend.topMargin = DeviceInfo2.scale(889);
			btnOTPResend.setLayoutParams(mlpResend);
			
			tvNumberPhone.linkDown(btnOtpConfirmZalo, true);
			btnOtpConfirmZalo.linkDown(btnOTPConfirm, true);
			btnOTPConfirm.linkDown(btnOTPResend, true);
			btnOtpConfirmZalo.setText(AppUtils.getStringRes(StringIds.confirmOtp));
		} else {
			// Standard layout: the title and phone margins are left as set by the layout file or
			// the previous call, and only the lower elements move.
			btnOtpConfirmZalo.setVisibility(View.GONE);
			findViewById(ViewIds.zaloOtpLabel).setVisibility(View.GONE);
			
			mlpContentTitle.topMargin = DeviceInfo2.scale(354);
			btvContOtp.setLayoutParams(mlpContentTitle);
			mlpPhoneInput.topMargin = DeviceInfo2.scale(475);
			tvNumberPhone.setLayoutParams(mlpPhoneInput);
			mlpRemain.topMargin = DeviceInfo2.scale(690);
			btvRemainOtp.setLayoutParams(mlpRemain);
			mlpConfirm.topMargin = DeviceInfo2.scale(755);
			btnOTPConfirm.setLayoutParams(mlpConfirm);
			mlpResend.topMargin = DeviceInfo2.scale(872);
			btnOTPResend.setLayoutParams(mlpResend);
			
			tvNumberPhone.linkDown(btnOTPConfirm, true);
			btnOTPConfirm.linkDown(btnOTPResend, true);

			btnOTPConfirm.setText(AppUtils.getStringRes(StringIds.confirmOtp));
			findViewById(ViewIds.otpModeHint).setVisibility(View.INVISIBLE);

		}
		PlaybackUtils.logDebug("showEnterOtp");
		otpInput = "";
		// In quick change-password the title keeps the stored username set in readIntentExtras.
		if (!_isQuickChangePass) {
			btvTitlePhone.setText(((TextView)findViewById(ViewIds.edtPhone)).getText().toString());
		}
		edtOtp1.setText("");
		edtOtp2.setText("");
		edtOtp3.setText("");
		edtOtp4.setText("");
		findViewById(ViewIds.phonePanel).setVisibility(View.GONE);
		findViewById(ViewIds.otpPanel).setVisibility(View.VISIBLE);
		findViewById(ViewIds.passwordPanel).setVisibility(View.GONE);
		tvNumberPhone.setVisibility(View.VISIBLE);
		if (phoneInput != null) {
			phoneInput.setVisibility(View.GONE);
		}
		
		// A server message takes priority. Without one, default titles exist only for reset and
		// register; other steps keep whatever title was shown before.
		if(sMessage.length() > 0) {
			titleOtp.setText(sMessage);
		}else{
			if(_cAction == AC_RESET_PASS){
				if (sendMode.equals("zalo")) {
					titleOtp.setText(StringIds.resetOtpSentZalo);
				} else {
					titleOtp.setText(StringIds.resetOtpSentSms);
				}
			}else if (_cAction == AC_LOGIN_REGISTER) {
				if (sendMode.equals("zalo")) {
					titleOtp.setText(StringIds.otpSentZalo);
				} else {
					titleOtp.setText(StringIds.otpSentSms);
				}
			}
		}

		
		tvNumberPhone.requestFocusInTree();
		// Clearing on the pad empties both the buffer and the four boxes.
		tvNumberPhone.setOnClear(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				otpInput = "";
				edtOtp1.setText("");
				edtOtp2.setText("");
				edtOtp3.setText("");
				edtOtp4.setText("");
			}
		});
		// Appends digits up to four and deletes on a negative key. For example, "12" plus 3 gives
		// "123", a negative key then gives "12", and a fifth digit is ignored.
		tvNumberPhone.setListener(new TVNumberInput.NumberInputListener() {
			
			@Override
			public void onNumber(int xNumber) {
				// A negative number removes the last digit
				if (xNumber >= 0) {
					if (otpInput.length() < 4) {
						otpInput += String.valueOf(xNumber);
					}
				} else if (otpInput.length() > 0) {
					otpInput = otpInput.substring(0, otpInput.length() - 1);
				}
				// Once four digits are entered, focus moves to the right confirm button. This is
				// skipped after expiry, when the confirm buttons resend instead of verifying.
				if (otpInput.length() >= 4 && timeOutOtp != 1) {
					if(sendMode.equals("zalo")) {
						tvNumberPhone.unfocusAll();
						btnOTPResend.unfocusAll();
						btnOTPConfirm.unfocusAll();
						btnOtpConfirmZalo.requestFocusInTree();
					}else {
						tvNumberPhone.unfocusAll();
						btnOTPConfirm.requestFocusInTree();
					}

				}
				// Each box shows one position of otpInput or is blanked, so deleting a digit also
				// empties its box.
				if (otpInput.length() >= 1) {
					edtOtp1.setText(otpInput.substring(0, 1));
				} else {
					edtOtp1.setText("");
				}
				if (otpInput.length() >= 2) {
					edtOtp2.setText(otpInput.substring(1, 2));
				} else {
					edtOtp2.setText("");
				}
				if (otpInput.length() >= 3) {
					edtOtp3.setText(otpInput.substring(2, 3));
				} else {
					edtOtp3.setText("");
				}
				if (otpInput.length() >= 4) {
					edtOtp4.setText(otpInput.substring(3, 4));
				} else {
					edtOtp4.setText("");
				}
			}
		});
		// No text target: digits reach only the listener above.
		tvNumberPhone.setTarget(null);
		
		btnOtpConfirmZalo.setFocusViewListener(new FocusViewListener() {
			@Override
			public void onFocus() {
				btnOtpConfirmZalo.setBackgroundResource(ResourceIds.bgButtonFocused);
				btnOtpConfirmZalo.setTextColor(getResources().getColor(ColorIds.textFocused));
			}

			@Override
			public void onUnFocus() {
				btnOtpConfirmZalo.setBackgroundResource(ResourceIds.bgButtonNormal);
				btnOtpConfirmZalo.setTextColor(getResources().getColor(ColorIds.textNormal));
			}
		});

		btnOTPConfirm.setFocusViewListener(new FocusViewListener() {

			@Override
			public void onFocus() {
				btnOTPConfirm.setBackgroundResource(ResourceIds.bgButtonFocused);
				btnOTPConfirm.setTextColor(getResources().getColor(ColorIds.textFocused));
			}

			@Override
			public void onUnFocus() {
				btnOTPConfirm.setBackgroundResource(ResourceIds.bgButtonNormal);
				btnOTPConfirm.setTextColor(getResources().getColor(ColorIds.textNormal));
			}
		});
		btnOTPResend.setFocusViewListener(new FocusViewListener() {

			@Override
			public void onFocus() {
				btnOTPResend.setBackgroundResource(ResourceIds.bgButtonFocused);
				btnOTPResend.setTextColor(getResources().getColor(ColorIds.textFocused));
			}

			@Override
			public void onUnFocus() {
				btnOTPResend.setBackgroundResource(ResourceIds.bgButtonNormal);
				btnOTPResend.setTextColor(getResources().getColor(ColorIds.textNormal));
			}
		});
		btnEnterPhone.unfocusAll();
		btnOTPConfirm.unfocusAll();
		btnOtpConfirmZalo.unfocusAll();
		btnOTPResend.unfocusAll();
		tvNumberPhone.setCanFocus(true);
		btnEnterPhone.setCanFocus(true);
		btnOTPConfirm.setCanFocus(true);
		btnOtpConfirmZalo.setCanFocus(true);
		btnOTPResend.setCanFocus(true);
		btnOTPConfirm.setAlpha(1);
		btnOtpConfirmZalo.setAlpha(1);
		// While the SMS wait runs, the SMS button is dimmed and skipped in the focus chain, so
		// focus moves from the pad to btnOtpConfirmZalo and then to the back button.
		if(isResendSms == -1 && sendMode.equals("zalo")) {
			btnOTPConfirm.setAlpha(0.6f);
			tvNumberPhone.linkDown(btnOtpConfirmZalo, true);
			btnOtpConfirmZalo.linkDown(btnOTPResend, true);
		}
// Locked input: the confirm button cannot take focus, and focus moves to btnOTPResend, whose click
// runs handleBack. timeOutOtp is set to 1, so btnOtpConfirmZalo requests a new OTP if used.
if (isDisable == 1) {
				timeOutOtp = 1;
				if(sendMode.equals("zalo")){
					if (otpModeTimeCountDown != null) {
						otpModeTimeCountDown.cancel();
						// Stops the SMS wait timer and applies the active SMS state at once; the
						// lines below then dim it and keep it out of focus.
						showActiveSendSms();
					}
					btnOtpConfirmZalo.setText(AppUtils.getStringRes(StringIds.resendZalo));
					btnOTPConfirm.setText(AppUtils.getStringRes(StringIds.sendSms));
					btnOTPConfirm.setCanFocus(false);
					btnOTPConfirm.unfocusAll();
					btnEnterPhone.unfocusAll();
					tvNumberPhone.unfocusAll();
					btnOtpConfirmZalo.unfocusAll();
					btnOTPResend.requestFocusInTree();
					btnOTPConfirm.setAlpha(0.6f);
					btnOtpConfirmZalo.setAlpha(0.6f);
					tvNumberPhone.linkDown(btnOTPResend, true);

				}else{
					btnOTPConfirm.setText(AppUtils.getStringRes(StringIds.resendOtp));
					btnOTPConfirm.setCanFocus(false);
					btnOTPConfirm.unfocusAll();
					btnEnterPhone.unfocusAll();
					tvNumberPhone.unfocusAll();
					btnOTPResend.requestFocusInTree();
					btnOTPConfirm.setAlpha(0.6f);
					tvNumberPhone.linkDown(btnOTPResend, true);
					
				}
			} else {
				// Unlocked: confirm buttons verify the code again.
				timeOutOtp = -1;

			}

	}
	// --------end show enter otp ----------------------


	private CountDownTimer countDownTimeOut = null;

	/**
	 * Cancels the OTP, password and retry timers so that none of them fires a UI change or
	 * handleBack while the screen is hidden.
	 */
	@Override
	protected void onStop() {
		((SplashLogo) findViewById(ViewIds.splashLogo)).cancelPendingHide();
		if (_otpCountDown!=null){
			_otpCountDown.cancel();
		}
		if (_passCountDown!=null){
			_passCountDown.cancel();
		}
		if (countDownTimeOut!=null){
			countDownTimeOut.cancel();
		}
		super.onStop();
	}

	/**
	 * Removes the socket listener so that pushed packages no longer reach this destroyed activity,
	 * and stops both QR timers so they cannot call showLoginQr.
	 */
	@Override
	protected void onDestroy() {
		((SplashLogo) findViewById(ViewIds.splashLogo)).cancelPendingHide();
		PushSocketManager.getInstance().removePackageListener(this);
		if (remainCountDownQR != null) {
			remainCountDownQR.cancel();
		}
		if(countDownTimeOut != null){
			countDownTimeOut.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Handles back for the back key, the btnOTPResend button and the password-window timeout. OTP
	 * or password entry returns to phone entry, any other non-QR view returns to QR, and on the QR
	 * panel it returns false so the caller's default handling applies. Quick change-password
	 * always finishes.
	 */
	private boolean handleBack() {
		PlaybackUtils.logDebug( "tokenonBack");
		if (_otpCountDown!=null){
			_otpCountDown.cancel();
		}
		if (_passCountDown!=null){
			_passCountDown.cancel();
		}
		if (countDownTimeOut!=null){
			countDownTimeOut.cancel();
		}

		if(_isQuickChangePass){
			finish();
			return true;
		}
		if (findViewById(ViewIds.loginRoot).getVisibility() == View.VISIBLE && (findViewById(ViewIds.otpPanel).getVisibility() == View.VISIBLE || findViewById(ViewIds.passwordPanel).getVisibility() == View.VISIBLE)) {
			showEnterPhone();
		} else if(findViewById(ViewIds.qrLoginPanel).getVisibility() != View.VISIBLE){
			showLoginQr();
		} else {
			return false;
		}
		return true;
	}

	
	/**
	 * Fetches the home data and opens activity class 5 with it and the pending content extras,
	 * then finishes. On any non-200 answer it schedules itself again after 5 seconds and keeps
	 * retrying until a request succeeds.
	 */
	private void doRequestHome() {

		showLoading(false);

		PlaybackUtils.logDebug("home_launch: ok1");
		ApiRequests.fetchStatusFlag(this, true, new ResponseListener() {

			@Override
			public void onResponse(boolean ok, int ec, ApiClient client, final JsonWrapper info) {

				PlaybackUtils.logDebug("home_launch: " + info);
				if (ec == 200) {

						Intent intent = new Intent(LoginActivity.this, PlaybackUtils.getActivityClass(5));
						intent.putExtra("homeData", info.toString());
						intent.putExtra("contentType", _contentType);
						intent.putExtra("contentId", _contentId);
						intent.putExtra("catalogId", _catalogId);
						
						startActivity(intent);
						finish();
				} else {
					PlaybackUtils.getHandler().postDelayed(new Runnable() {

						@Override
						public void run() {

							doRequestHome();

						}
					}, 5000);

				}
			}
		});
	}

	/**
	 * Routes the phone-check result. On a non-200 answer it shows the error and returns to phone
	 * entry only when a non-zero status is present; otherwise it still reads data. A new account
	 * gets a register OTP. An existing account gets a login OTP when the step is AC_LOGIN_BY_OTP,
	 * or the password form otherwise.
	 */
	private void onPhoneCheckResponse(boolean ok, int ec, final ApiClient client, final String phone, final JsonWrapper info) {

		PlaybackUtils.logDebug("processLoginAction " + info + " -- " + AppUtils.getPrefString("username_tv", ""));
		if (ec != 200) {
			
			// Failure! Show generic error message.
			if (info.has("status") && info.getInt("status") != 0) {
				
				PlaybackUtils.showErrorResponse(info);
				showEnterPhone();
				return;
			}
		}
		JsonWrapper data = info.getJson("data");
		if (data != null && data.has("isExist")) {
			
			int isExist = data.getInt("isExist");
			if (isExist == NOT_EXIST) {
				// Clears the lock flags so the register OTP screen starts unlocked.
				isDisable = -1;
				timeOutOtp = -1;
				PlaybackUtils.showLoadingScreen();
				if (info.has("message")) {
					PlaybackUtils.showToast(info.getString("message"));
				}
				ApiRequests.submitCheckSignature(this, phone, OTP_REGISTER, sendMode, new ResponseListener() {

					@Override
					public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

						onRegisterOtpResponse(ok, ec, client, info);
					}
				});
			} else if (isExist == EXIST) {
				
				if (_cAction == AC_LOGIN_BY_OTP) {
					if (info.has("message")) {
						PlaybackUtils.showToast(info.getString("message"));
					}
					ApiRequests.submitCheckSignature(this, phone, OTP_LOGIN, sendMode, new ResponseListener() {

						@Override
						public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

							onLoginOtpResponse(phone, ok, ec, client, info);
						}
					});
				} else {
					
					// Existing account on the normal path: switching to AC_LOGIN makes the
					// password form submit a password login.
					_cAction = AC_LOGIN;
					showEnterPasswordView();
				}
			}
		}
	}

	private void onOtpAcceptedChangePassword() {

		showChangePasswordView();
	}
	/**
	 * Handles the OTP verify result. On status 0 it keeps the returned otpId and moves on
	 * according to the step, then starts the new-password countdown from expireTime. Status 4014
	 * or 4012 locks OTP entry and shows it again.
	 */
	private void onOtpVerifyResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {
		PlaybackUtils.logDebug("processOtpResponse: "+ info.toString());

		if (ec == 200 ) {
			
			if (info.has("status")) {
				if (info.getInt("status") == 0) {
					JsonWrapper data = info.getJson("data");
					if (data != null && data.has("otpId")) {
						otpId = data.getString("otpId");
					}
					// After a register OTP, the new-password form opens; its titles and submit
					// call are chosen by AC_LOGIN_REGISTER.
					if (_cAction == AC_LOGIN_REGISTER) {
						onOtpAcceptedChangePassword();
					} else if (_cAction == AC_CHANGE_PASS_OTP) {
						// The step changes to AC_CHANGE_PASS_2 before the form opens, so the form
						// shows new-password titles and submits through submitAuthCode with otpId.
						_cAction = AC_CHANGE_PASS_2;
						onOtpAcceptedChangePassword();
					} else if (_cAction == AC_LOGIN_PASSWORD) {
						onOtpAcceptedChangePassword();
					} else if (_cAction == AC_LOGIN_NEWPASS) {
						showChangePasswordView();
					} else if (_cAction == AC_LOGIN_BY_OTP) {
						
						// OTP login: the password held in passOtp is sent again together with the
						// verified otpId. The toast uses the verify response's message.
						ApiRequests.submitOrderSignature(DeviceInfo2.currentActivity, phoneCache, passOtp, otpId, new ResponseListener() {

							@Override
							public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper json) {
								
								hideLoading();

								if (json.has("status")) {
									if (json.getInt("status") == 0) {

										if (handleLinkingResult(json)) return;
										AppUtils.setPassword(passOtp);
										SessionManager.applyUserData(json);
										// The message shown is the one of the OTP verification response
										if (info.has("message")) {
											PlaybackUtils.showToast(info.getString("message"));
										}

										navigateAfterLogin();
										PlayerActivity.resetRevalidateData();
									} else {

										PlaybackUtils.showErrorResponse(json);
									}
								}
							}
						});

					} else if (_cAction == AC_RESET_PASS) {
						showChangePasswordView();
					}
					// This runs after every status-0 branch, including OTP login. With no positive
					// expireTime, showErrorResponse is given the verify response and the timer
					// text is hidden.
					if (data != null && data.has("expireTime")) {
						long timeRemain = data.getInt("expireTime");

						_passwordRemainTime = timeRemain;

					} else {
						_passwordRemainTime = -1;

					}
					// Cancels the OTP expiry timer so enterOtpResend does not alter the OTP
					// buttons after the step has moved on.
					if (_otpCountDown != null) {
						_otpCountDown.cancel();
					}
					if (_passCountDown != null) {
						_passCountDown.cancel();
					}
					if (_passwordRemainTime > 0) {
						tvRemainPass.setVisibility(View.VISIBLE);
						_passCountDown = new CountDownTimer(_passwordRemainTime * 1000, 1000) {

							@Override
							public void onTick(long millisUntilFinished) {
								// Rounds down here: 9400 ms shows "9s".
								tvRemainPass.setText((int) (millisUntilFinished / 1000) + "s " + AppUtils.getStringRes(StringIds.passwordTimeRemaining));
							}

							@Override
							public void onFinish() {
								// When the window ends, a step-specific timeout message is shown
								// and handleBack returns to phone entry.
								if (_cAction == AC_LOGIN_REGISTER) {
									PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.registerTimeout));
								} else if(_cAction == AC_RESET_PASS){
									PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.resetPasswordTimeout));
								} else{
									PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.changePasswordTimeout));

								}
								
								if(findViewById(ViewIds.phonePanel).getVisibility() != View.VISIBLE){
									PlaybackUtils.logDebug("onFinishcounttime");
									handleBack();
								}
								
								handleBack();
							}
						};
						_passCountDown.start();
					} else {
						PlaybackUtils.showErrorResponse(info);
						tvRemainPass.setVisibility(View.GONE);
					}
				} else if (info.getInt("status") == 4014 || info.getInt("status") == 4012) {
					
					isDisable = 1;
					PlaybackUtils.showErrorResponse(info);
					showEnterOtp(info.getString("message", ""));
					
				} else {
					PlaybackUtils.showErrorResponse(info);
				}
			}else{
				PlaybackUtils.showErrorResponse(info);
			}
		}else{
			PlaybackUtils.showErrorResponse(info);
		}

	}
	
	/**
	 * Shows the new-password form with titles chosen by _cAction. The timer text is hidden for the
	 * two steps that have no OTP window: quick change start and change after the old-password
	 * check. The submit handler dispatches on the step: check the old password, register, set a
	 * new password, reset, or change the password with passOld or otpId.
	 */
	private void showChangePasswordView() {
		if((_isQuickChangePass && _cAction == AC_CHANGE_PASS_1) || _cAction == AC_CHANGE_PASS_2_BY_PASS_OLD){
			PlaybackUtils.logDebug("showChangePassword: INVISIBLE");
			tvRemainPass.setVisibility(View.INVISIBLE);
		}else{
			tvRemainPass.setVisibility(View.VISIBLE);
		}

		edtPassword.setText("");
		findViewById(ViewIds.phonePanel).setVisibility(View.GONE);
		findViewById(ViewIds.otpPanel).setVisibility(View.GONE);
		findViewById(ViewIds.passwordPanel).setVisibility(View.VISIBLE);
		findViewById(ViewIds.enterPasswordButtons).setVisibility(View.GONE);
		findViewById(ViewIds.newPasswordButtons).setVisibility(View.VISIBLE);
		tvNumberPhone.setVisibility(View.GONE);
		// Focus goes from the keyboard to submit, then to back.
		btnNewPass.linkDown(btnBackNewPass, true);
		btnNewPass.setFocusViewListener(new FocusViewListener() {
			
			@Override
			public void onFocus() {
				btnNewPass.setBackgroundResource(ResourceIds.bgButtonFocused);
				btnNewPass.setTextColor(getResources().getColor(ColorIds.textFocused));
			}
			
			@Override
			public void onUnFocus() {
				btnNewPass.setBackgroundResource(ResourceIds.bgButtonNormal);
				btnNewPass.setTextColor(getResources().getColor(ColorIds.textNormal));
			}
		});
		btnBackNewPass.setFocusViewListener(new FocusViewListener() {
			
			@Override
			public void onFocus() {
				btnBackNewPass.setBackgroundResource(ResourceIds.bgButtonFocused);
				btnBackNewPass.setTextColor(getResources().getColor(ColorIds.textFocused));
			}
			
			@Override
			public void onUnFocus() {
				btnBackNewPass.setBackgroundResource(ResourceIds.bgButtonNormal);
				btnBackNewPass.setTextColor(getResources().getColor(ColorIds.textNormal));
			}
		});
		btnNewPass.unfocusAll();
		btnBackNewPass.unfocusAll();
		tvNumberPass.linkDown(btnNewPass, true);
		tvNumberPass.resetFocus();
		tvNumberPass.requestFocusInTree();
		tvNumberPass.setTarget(edtPassword.getEditText());
		edtPassword.setText("");
		edtPassword.setHint(AppUtils.getStringRes(StringIds.passwordHint));
		if (_cAction == AC_LOGIN_REGISTER) {
			((TextView)findViewById(ViewIds.passwordTitle)).setText(StringIds.newPasswordTitle);
			edtPassword.setHint(AppUtils.getStringRes(StringIds.enterPasswordHint));
		} else if(_cAction == AC_CHANGE_PASS_1){
			((TextView)findViewById(ViewIds.passwordTitle)).setText(StringIds.changePasswordTitle);
		} else if  (_cAction == AC_CHANGE_PASS_2) {

			((TextView)findViewById(ViewIds.passwordTitle)).setText(StringIds.newPasswordTitle);
			edtPassword.setHint(AppUtils.getStringRes(StringIds.enterNewPasswordHint));
		} else if  (_cAction == AC_RESET_PASS) {

			((TextView)findViewById(ViewIds.passwordTitle)).setText(StringIds.newPasswordTitle);
			edtPassword.setHint(AppUtils.getStringRes(StringIds.enterNewPasswordHint));
		}else if  (_cAction == AC_CHANGE_PASS_2_BY_PASS_OLD) {
			((TextView)findViewById(ViewIds.passwordTitle)).setText(StringIds.changePasswordNewTitle);
			edtPassword.setHint(AppUtils.getStringRes(StringIds.enterNewPasswordHint));
		}else {
			((TextView)findViewById(ViewIds.passwordTitle)).setText(StringIds.passwordTitleDefault);
		}
		
		btnNewPass.setOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final String password = edtPassword.getText().toString();

				// Falls back to the stored username when no phone was entered on this screen, as
				// in quick change-password.
				if (phoneCache.length() == 0) {

					phoneCache = AppUtils.getPrefString("username_tv", "");
				}
				// For new-password steps this applies the format check; for AC_CHANGE_PASS_1 it
				// only rejects an empty password.
				if (checkOwnPassword(password,_cAction)) {

					if(_cAction == AC_CHANGE_PASS_1) {

						showLoading();

						ApiRequests.requestVerify(DeviceInfo2.currentActivity, password, new ResponseListener() {

							@Override
							public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

								hideLoading();
								if (ec == 200) {

									if (info.has("status")) {
										JsonWrapper data = info.getJson("data");
										if (info.getInt("status") == 0) {
											if (data != null) {

												if (data.has("isValid") && data.getInt("isValid") != 0) {
													_cAction = AC_CHANGE_PASS_2_BY_PASS_OLD;
													passOld = password;

													showChangePasswordView();

												} else {
													edtPassword.setText("");
													if (info.has("message")) {
														PlaybackUtils.showToast(info.getString("message"));
													}

												}
											}
										} else if(info.getInt("status")==5000){
											showLoading();
											if (info.has("message")) {
												String ms = info.getString("message");
												if(ms.length()<= 0){
													PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.otpSentSms));
												} else{
													PlaybackUtils.showToast(ms);
												}
											}
											isDisable = -1;
											timeOutOtp =-1;
											ApiRequests.submitCheckSignature(DeviceInfo2.currentActivity, phoneCache, OTP_CHANGE_PASS, sendMode, new ResponseListener() {
												
												@Override
												public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

													hideLoading();

													if (ec == 200) {
														if (info.has("status")) {
															if (info.getInt("status") == 0) {
																JsonWrapper data = info.getJson("data");
																if(data != null){
																	_cAction = AC_CHANGE_PASS_OTP;
																	sendMode = data.getString("sendMode", "");
																	showCountDownTimeOtp(data, OTP_CHANGE_PASS);
																	String message = info.getString("message", "");
																	showEnterOtp(message);
																}
															} else {
																if (info.has("message")) {
																	PlaybackUtils.showToast(info.getString("message"));
																}
															}
														}
													}else{
														if (info.has("message")) {
															PlaybackUtils.showToast(info.getString("message"));
														}
													}
												}
											});
										}
									}
								} else {
									
									PlaybackUtils.showErrorResponse(info);
								}
							}
						});
					} else if (_cAction != AC_CHANGE_PASS_2 && _cAction != AC_CHANGE_PASS_2_BY_PASS_OLD) {
						if (_cAction == AC_LOGIN_REGISTER) {

							showLoading();

							ApiRequests.submitSignedForm(DeviceInfo2.currentActivity, phoneCache, password, otpId, new ResponseListener() {

								@Override
								public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

									hideLoading();
									PlaybackUtils.logDebug("fRegister: " +info.toString());

									if (ec == 200) {
										if (info.getInt("status") == 0) {
											
											if (info.has("data")) {
												JsonWrapper data = info.getJson("data");
												if (data.has("userInfo")) {
													JsonWrapper userInfo = data.getJson("userInfo");
													// Registration success is reported to
													// AnalyticsTracker as "user_register" with the
													// display name, Android ID, platform and device type
													// id.
													Bundle b = new Bundle();
													b.putString("username", userInfo.getString("displayName"));
													b.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
													b.putString("platform", AppUtils.getAppPlatform()); 
													b.putString("distributor_id", AppUtils.getDeviceTypeId());
													AnalyticsTracker.getInstance().logEvent("user_register", b);
												}
											}
											AppUtils.setPassword(password);
											SessionManager.applyUserData(info);
											if (info.has("message")) {
												PlaybackUtils.showToast(info.getString("message"));
											}
											navigateAfterLogin();
											PlayerActivity.resetRevalidateData();
										}
									} else {

										PlaybackUtils.showErrorResponse(info);
									}
								}
							});

						} else if (_cAction == AC_LOGIN_NEWPASS) {

							showLoading();
							// Sends the new password with empty old-password and otpId fields.
							ApiRequests.submitAuthCode(DeviceInfo2.currentActivity, AppUtils.getPrefString("username_tv", ""), password, "", "", new ResponseListener() {

								@Override
								public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

									PlaybackUtils.logDebug("fChangePass: " + info.toString());
									hideLoading();
									if (ec == 200) {
										if (info.getInt("status") == 0) {
											AppUtils.setPassword(password);
											SessionManager.applyUserData(info);
											if (info.has("message")) {
												PlaybackUtils.showToast(info.getString("message"));
											}
											navigateAfterLogin();
											PlayerActivity.resetRevalidateData();
										}
									} else {

										PlaybackUtils.showErrorResponse(info);
									}
								}
							});

						} else if (_cAction == AC_RESET_PASS) {

							ApiRequests.submitSignupCode(DeviceInfo2.currentActivity, AppUtils.getPrefString("username_tv", ""), "", otpId, password, new ResponseListener() {

								@Override
								public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

									hideLoading();
									if (ec == 200) {
										if (info.has("status")) {
											if (info.getInt("status") == 0) {
												AppUtils.setPassword(password);
												
												SessionManager.applyUserData(info);
												if (info.has("message")) {
													PlaybackUtils.showToast(info.getString("message"));
												}

												navigateAfterLogin();
												PlayerActivity.resetRevalidateData();
											} else if (info.getInt("status") == 4006) {

												showLoading();
												passOtp = password;
												isDisable = -1;
												timeOutOtp = -1;
												if (info.has("message")) {
													PlaybackUtils.showToast(info.getString("message"));
												}
												ApiRequests.submitCheckSignature(DeviceInfo2.currentActivity, AppUtils.getPrefString("username_tv", ""), OTP_LOGIN, sendMode, new ResponseListener() {
													@Override
													public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper json) {

														PlaybackUtils.logDebug("fRequestOTP: " + json.toString());
														hideLoading();
														if (ec == 200) {
															if (json.has("status")) {
																if (json.getInt("status") == 0) {
																	JsonWrapper data = json.getJson("data");
																	if (data != null) {

																		_cAction = AC_LOGIN_BY_OTP;
																		sendMode = data.getString("sendMode", "");
																		showCountDownTimeOtp(data, OTP_LOGIN);
																		String message = json.getString("message", "");
																		showEnterOtp(message);
																	}
																} else {
																	if (json.has("message")) {
																		PlaybackUtils.showToast(json.getString("message"));
																	}
																}
															}
														} else {
															if (json.has("message")) {
																PlaybackUtils.showToast(json.getString("message"));
															}
														}
													}
												});
												PlaybackUtils.showErrorResponse(info);
											}
										}
									} else {
										
										PlaybackUtils.showErrorResponse(info);
									}
								}
							});

						}
					} else {

						showLoading();

						// Final change step. passOld is filled on the old-password route and otpId
						// on the OTP route, and both are sent.
						ApiRequests.submitAuthCode(DeviceInfo2.currentActivity, AppUtils.getPrefString("username_tv", ""), passOld, otpId, password, new ResponseListener() {

							@Override
							public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

								PlaybackUtils.logDebug("fChangePass: " + info.toString());

								hideLoading();
								if (ec == 200) {
									if (info.getInt("status") == 0) {
										// Stops the password window so its timeout cannot run
										// handleBack after the change has succeeded.
										if (_passCountDown != null) {
											_passCountDown.cancel();
										}
										AppUtils.setPassword(password);
										SessionManager.applyUserData(info);
										if (info.has("message")) {
											PlaybackUtils.showToast(info.getString("message"));
										}

										navigateAfterLogin();
										PlayerActivity.resetRevalidateData();
									} else {

										PlaybackUtils.showErrorResponse(info);
									}
								} else {

									PlaybackUtils.showErrorResponse(info);
								}
							}
						});
					}
				}
			}
		});
		btnBackNewPass.setOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Quick change-password has no phone step to return to, so back closes the screen.
				if(_isQuickChangePass){
					finish();
				}else{

					showEnterPhone();
				}
			}
		});

	}



	/**
	 * Submits the typed phone or username. It first resets sendMode and the SMS and timeout flags
	 * so that the new flow starts clean. The value is saved as "username_tv" before the request,
	 * because the reset and change requests later read it from there.
	 */
	private void sendPhoneNumber() {
		final String phone = ((TextView)findViewById(ViewIds.edtPhone)).getText().toString();


		sendMode = "";
		isResendSms = 0;
		timeOutOtp = -1;
		PlaybackUtils.logDebug("sendPhoneNum: " + phone);
		if (checkUserNameEnter(phone)) {

			PlaybackUtils.logDebug("sendPhoneNum: " + phone);

			PlaybackUtils.showLoadingScreen();
			phoneCache = phone;
			if (phone.isEmpty()) {
				PlaybackUtils.hideLoadingIndicator();
			} else {
				AppUtils.putPrefString("username_tv", phone);
				ApiRequests.submitPhone(this, phone, new ResponseListener() {

					@Override
					public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

						PlaybackUtils.hideLoadingIndicator();
						onPhoneCheckResponse(ok, ec, client, phone, info);
					}
				});
			}

		}
	}

	/* Check User Name */
	public static boolean checkUserNameEnter(String user) {
		
		// An empty username is rejected with a toast before any pattern is consulted.
		if (user.isEmpty()) {
			String titel = AppUtils.getStringRes(StringIds.usernameRequired);
			PlaybackUtils.showToast(titel);
			PlaybackUtils.logDebug("checkUserNameEnter: " + titel);
			return false;
		}
		// An empty pattern in preferences accepts any non-empty input. find() accepts a match
		// anywhere, so the pattern \d{9} accepts "abc123456789" unless it is anchored.
		final String USERNAME_PATTERN = AppUtils.getPrefString("KEY_REGEX_USERNAME", "");
		PlaybackUtils.logDebug("checkUserNameEnter: " + USERNAME_PATTERN);
		String message = AppUtils.getPrefString("KEY_REGEX_USER_NAME_FAIL_MESS", AppUtils.getStringRes(StringIds.invalidUsernameFormat));
		
		if (USERNAME_PATTERN.isEmpty() || Pattern.compile(USERNAME_PATTERN, Pattern.UNICODE_CASE).matcher(user).find()) {
			PlaybackUtils.logDebug("checkUserNameEnter: pass");
			return true;
		}
		PlaybackUtils.showToast(message);
		PlaybackUtils.logDebug("checkUserNameEnter: " + message);
		return false;
	}

	/**
	 * Makes the login panel visible with a slide-in and wires the menu, phone, OTP and
	 * SMS-register buttons. It finishes in showEnterPhone, which resets the step to AC_LOGIN.
	 * Callers that need another step set it afterwards.
	 */
	private void setupClickListeners() {
		findViewById(ViewIds.loginRoot).setVisibility(View.VISIBLE);
		findViewById(ViewIds.loginPanel).setVisibility(View.VISIBLE);
		AppUtils.animateTranslate(findViewById(ViewIds.loginPanel), 300, 0, DeviceInfo2.scale(50));
		findViewById(ViewIds.loginContent).setVisibility(View.VISIBLE);
		findViewById(ViewIds.loginPlaceholder).setVisibility(View.GONE);

		btnLogin.requestFocusInTree();
		btnLogin.setOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showLoginQr();

			}
		});
		btnLoginNumberPhone.setOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {

				PlaybackUtils.logDebug("checkOnClick: okok");
				showPhoneLogin();
			}
		});
		final BaseTextView label = (BaseTextView) findViewById(ViewIds.labelLoginNumberPhone);
		btnLoginNumberPhone.setFocusViewListener(new FocusViewListener() {

			@Override
			public void onFocus() {
				btnLoginNumberPhone.setBackgroundResource(ResourceIds.bgButtonFocused);
				if (label != null) {
					label.setTextColor(Color.parseColor("#191919"));
				}
			}
			
			@Override
			public void onUnFocus() {
				btnLoginNumberPhone.setBackgroundResource(ResourceIds.bgButtonOutline);
				if (label != null) {
					label.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		});
		((TVBaseButton)findViewById(ViewIds.btnLoginOption)).setFocusViewListener(new FocusViewListener() {
			@Override
			public void onFocus() {
				((TVBaseButton)findViewById(ViewIds.btnLoginOption)).setBackground(ShapeDrawables.getMediumGradient());
			}

			@Override
			public void onUnFocus() {
				((TVBaseButton)findViewById(ViewIds.btnLoginOption)).setBackground(ShapeDrawables.getMediumHighlight());
			}
		});
		final TVBaseButton button = (TVBaseButton) findViewById(ViewIds.btnSmsRegister);
		final BaseTextView smsRegisterLabel = (BaseTextView) findViewById(ViewIds.labelSmsRegister);
		View smsRegisterDivider = findViewById(ViewIds.smsRegisterDivider);
		JsonWrapper smsRegisterConfig = null;
		boolean isRegSmsEnable = false;
		// The SMS-register button and its divider are shown only when the auth config has
		// smsRegisterConfig with enable true.
		JsonWrapper authInfo = SessionManager.getAuthConfig();
		if (authInfo != null && authInfo.has("smsRegisterConfig")) {
			smsRegisterConfig = authInfo.getJson("smsRegisterConfig");
			isRegSmsEnable = smsRegisterConfig.getBoolean("enable", false);
		}
		if (isRegSmsEnable) {
			if (button != null) {
				button.setVisibility(View.VISIBLE);
			}
			if (smsRegisterDivider != null) {
				smsRegisterDivider.setVisibility(View.VISIBLE);
			}
		} else {
			if (button != null) {
				button.setVisibility(View.GONE);
			}
			if (smsRegisterDivider != null) {
				smsRegisterDivider.setVisibility(View.GONE);
			}
		}
		if (button != null) {
			button.setFocusViewListener(new FocusViewListener() {

				@Override
				public void onFocus() {
					button.setBackgroundResource(ResourceIds.bgButtonFocused);
					if (smsRegisterLabel != null) {
						smsRegisterLabel.setTextColor(Color.parseColor("#191919"));
					}
				}

				@Override
				public void onUnFocus() {
					button.setBackgroundResource(ResourceIds.bgButtonOutline);
					if (smsRegisterLabel != null) {
						smsRegisterLabel.setTextColor(Color.parseColor("#FFFFFF"));
					}
				}
			});
			final JsonWrapper cfg = smsRegisterConfig;
			button.setOnClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cfg != null) {
						new SmsRegisterView(DeviceInfo2.currentActivity).showPopup();
					}
				}
			});


			// Focus below the phone-login button goes to the SMS-register button when it is shown,
			// otherwise to the login option button.
			if(isRegSmsEnable){
				btnLoginNumberPhone.linkDown(button, true);
			}else {
				btnLoginNumberPhone.linkDown((FocusLayout) findViewById(ViewIds.btnLoginOption), true);
			}
		}
		btnEnterPhone.setOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendPhoneNumber();
			}
		});
		btnEnterPhone.setFocusViewListener(new FocusViewListener() {

			@Override
			public void onFocus() {
				btnEnterPhone.setBackgroundResource(ResourceIds.bgButtonFocused);
				btnEnterPhone.setTextColor(getResources().getColor(ColorIds.textFocused));
			}

			@Override
			public void onUnFocus() {
				btnEnterPhone.setBackgroundResource(ResourceIds.bgButtonNormal);
				btnEnterPhone.setTextColor(getResources().getColor(ColorIds.textNormal));
			}
		});
		// The same button has four jobs, checked in this order: ignore clicks during the SMS wait,
		// request the OTP by SMS once the wait is over, resend by SMS after expiry or lock, and
		// otherwise verify the four digits.
		btnOTPConfirm.setOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (isResendSms == -1) {
					// Switching to SMS is not available yet
				} else if (isResendSms == 2) {
					sendMode = "sms";
					PlaybackUtils.showLoadingScreen();
					// Asks for the same OTP type as before (actionOtpCache) but by SMS; the
					// response restarts the countdown and OTP entry.
					ApiRequests.submitCheckSignature(LoginActivity.this, phoneCache, actionOtpCache, sendMode, new ResponseListener() {

						
						private void onSmsOtpRequested(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

							PlaybackUtils.hideLoadingIndicator();
							if (ec == 200) {
								// Success!
								btnOTPConfirm.setText(AppUtils.getStringRes(StringIds.confirmOtp));
								JsonWrapper data = info.getJson("data");
								if(data != null){
									sendMode = data.getString("sendMode", "");

									showCountDownTimeOtp(data, actionOtpCache);
									String message = info.getString("message", "");
									showEnterOtp(message);
								}
							}else{
								if (info.has("message")) {
									PlaybackUtils.showToast(info.getString("message"));
								}
							}
						}
						
						@Override
						public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper json) {
							onSmsOtpRequested(ok, ec, client, json);

						}
					});
				} else if (timeOutOtp == 1) {
					sendMode = "sms";

					PlaybackUtils.showLoadingScreen();
					ApiRequests.submitCheckSignature(LoginActivity.this, phoneCache, actionOtpCache, sendMode, new ResponseListener() {
						
						private void onSmsOtpResent(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

							PlaybackUtils.hideLoadingIndicator();
							if (ec == 200) {
								// Success!
								btnOTPConfirm.setText(AppUtils.getStringRes(StringIds.confirmOtp));
								JsonWrapper data = info.getJson("data");
								if(data != null){
									sendMode = data.getString("sendMode", "");

									showCountDownTimeOtp(data, actionOtpCache);
									String message = info.getString("message", "");
									showEnterOtp(message);
								}
							}else{
								if (info.has("message")) {
									PlaybackUtils.showToast(info.getString("message"));
								}
							}
						}
						
						@Override
						public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

							onSmsOtpResent(ok, ec, client, info);
						}
					});
					
				} else {

					// An empty code and a partial code get different toasts, so "123" shows the
					// incomplete message and sends nothing.
					if (otpInput.length() == 0) {
						PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.otpRequired));
						
					} else if (otpInput.length() != 4) {

						PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.otpIncomplete));
					} else {

						// OTP
						PlaybackUtils.showLoadingScreen();
						// Verification sends the digits with the otpId from the request response
						// and hands the result to onOtpVerifyResponse.
						ApiRequests.submitPurchase(LoginActivity.this, otpInput, otpId, new ResponseListener() {

							@Override
							public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

								PlaybackUtils.hideLoadingIndicator();
								onOtpVerifyResponse(ok, ec, client, info);
							}
						});
					}
				}
			}
		});
		// The btnOtpConfirmZalo button first selects its own channel. After expiry or lock it
		// requests the OTP again through that channel; otherwise it verifies the digits like the
		// SMS button.
		btnOtpConfirmZalo.setOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMode = "zalo";
				if (timeOutOtp == 1) {
					
					PlaybackUtils.showLoadingScreen();
					ApiRequests.submitCheckSignature(LoginActivity.this, phoneCache, actionOtpCache, sendMode, new ResponseListener() {

						private void onZaloOtpResent(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

							PlaybackUtils.hideLoadingIndicator();
							if (ec == 200) {
								// Success!
								btnOtpConfirmZalo.setText(AppUtils.getStringRes(StringIds.confirmOtp));
								JsonWrapper data = info.getJson("data");
								if(data != null){
									sendMode = data.getString("sendMode", "");

									showCountDownTimeOtp(data, actionOtpCache);
									String message = info.getString("message", "");
									showEnterOtp(message);
								}
							}else{
								if (info.has("message")) {
									PlaybackUtils.showToast(info.getString("message"));
								}
							}
						}

						@Override
						public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {
							onZaloOtpResent(ok, ec, client, info);
						}
					});
					
				} else {

					if (otpInput.length() == 0) {

						PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.otpRequired));
					} else if (otpInput.length() != 4) {

						PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.otpIncomplete));
					} else {

						// OTP
						PlaybackUtils.showLoadingScreen();
						
						ApiRequests.submitPurchase(LoginActivity.this, otpInput, otpId, new ResponseListener() {

							@Override
							public void onResponse(boolean ok, int ec, final ApiClient client, final JsonWrapper info) {

								PlaybackUtils.hideLoadingIndicator();
								onOtpVerifyResponse(ok, ec, client, info);
							}
						});
					}
				}
			}
		});
		btnOTPResend.setOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button goes back through handleBack rather than resending.
				handleBack();
			}
		});

		showEnterPhone();

	}

	/**
	 * Resets the step to AC_LOGIN, stops every OTP, password, retry and SMS-wait timer, and shows
	 * the phone panel with focus on its keyboard.
	 */
	public void showEnterPhone() {
		_cAction = AC_LOGIN;
		if (_otpCountDown != null) {
			_otpCountDown.cancel();
		}
		if (_passCountDown != null) {
			_passCountDown.cancel();
		}
		if (countDownTimeOut != null) {
			countDownTimeOut.cancel();
		}
		if (otpModeTimeCountDown != null) {
			otpModeTimeCountDown.cancel();
		}
		PlaybackUtils.logDebug("showEnterPhone");
		findViewById(ViewIds.phonePanel).setVisibility(View.VISIBLE);
		findViewById(ViewIds.otpPanel).setVisibility(View.GONE);
		findViewById(ViewIds.passwordPanel).setVisibility(View.GONE);
		tvNumberPhone.setVisibility(View.GONE);
		if (phoneInput != null) {
			phoneInput.setVisibility(View.VISIBLE);
			phoneInput.requestFocusInTree();
		}
		btnEnterPhone.unfocusAll();
	}

	
	/**
	 * Registers for socket packages, loads cached preferences and binds every view field. It then
	 * either forwards an external voice request straight on or prepares the password field and
	 * reads the launch extras. Views must be bound first because readIntentExtras uses them.
	 */
	@Override
	protected void onCreated() {
		
		PushSocketManager.getInstance().addPackageListener(LoginActivity.this);


		// Runs before the getPrefString reads that follow in this method and in readIntentExtras.
		AppUtils.loadPrefsCache(getApplicationContext());
		titleOtp = ((BaseTextView) findViewById(ViewIds.otpTitle));
		btvContOtp = ((BaseView) findViewById(ViewIds.otpContainer));
		edtPassword = (TVBaseEditText) findViewById(ViewIds.edtPassword);
		tvRemainPass = ((TextView) findViewById(ViewIds.passwordRemainText));
		
		btnEnterPhone = (TVBaseButton) findViewById(ViewIds.btnEnterPhone);
		btnEnterPhone.setFont(5);
		btnOTPConfirm = (TVBaseButton) findViewById(ViewIds.btnOtpConfirm);
		btnOTPConfirm.setFont(5);
		btnOtpConfirmZalo = (TVBaseButton) findViewById(ViewIds.btnOtpConfirmZalo);
		btnOtpConfirmZalo.setFont(5);
		btnOTPResend = (TVBaseButton) findViewById(ViewIds.btnOtpResend);
		btnOTPResend.setFont(5);
		tvNumberPass = (NewTVTextInput) findViewById(ViewIds.passwordKeyboard);
		tvNumberPhone = (TVNumberInput) findViewById(ViewIds.otpKeyboard);
		btnLogin = (TVBaseButton) findViewById(ViewIds.btnLogin);
		btnLogin.setFont(5);
		bimgQR = (BaseImageView) findViewById(ViewIds.qrImage);
		btvTitlePhone = (BaseTextView) findViewById(ViewIds.phoneTitle);
		edtOtp1 = (BaseEditText) findViewById(ViewIds.otpDigit1);
		edtOtp2 = (BaseEditText) findViewById(ViewIds.otpDigit2);
		edtOtp3 = (BaseEditText) findViewById(ViewIds.otpDigit3);
		edtOtp4 = (BaseEditText) findViewById(ViewIds.otpDigit4);
		btvRemainOtp = (BaseTextView) findViewById(ViewIds.otpRemainText);
		btvRemainOtp.setFont(5);
		btnEnterPass = (TVBaseButton) findViewById(ViewIds.btnEnterPass);
		btnEnterPass.setFont(5);
		btnForgotPass = (TVBaseButton) findViewById(ViewIds.btnForgotPass);
		btnForgotPass.setFont(5);
		btnCancel = (TVBaseButton) findViewById(ViewIds.btnCancel);
		btnCancel.setFont(5);
		btnNewPass = (TVBaseButton) findViewById(ViewIds.btnNewPass);
		btnNewPass.setFont(5);
		btnBackNewPass = (TVBaseButton) findViewById(ViewIds.btnBackNewPass);
		btnBackNewPass.setFont(5);
		btnLoginNumberPhone = (TVBaseButton) findViewById(ViewIds.btnLoginNumberPhone);
		
		((BaseTextView) findViewById(ViewIds.labelLoginNumberPhone)).setText(AppUtils.getPrefString("KEY_REGEX_USER_NAME_BUTTON_LABEL", getResources().getString(StringIds.loginWithPhone)));
		btnLoginNumberPhone.setFont(5);
		btnLoginNumberPhone.setBackgroundResource(ResourceIds.bgButtonOutline);
		((BaseTextView) findViewById(ViewIds.labelLoginNumberPhone)).setTextColor(Color.parseColor("#FFFFFF"));
		((BaseTextView) findViewById(ViewIds.labelSmsRegister)).setTextColor(Color.parseColor("#FFFFFF"));
		

		((BackgroundView) findViewById(ViewIds.background)).setDefaultBackground();

		try {
			_contentType = getIntent().getIntExtra("type", -1);
		} catch (Exception ex) {
		}
		try {
			_extraData = getIntent().getStringExtra("extraData");
		} catch (Exception ex) {
		}
		
        // Type 1001 with non-empty extraData is passed to activity class 5 as "voiceFromOutside",
        // and the login screen closes without showing anything.
        if(_contentType == 1001 && _extraData !=null && !_extraData.isEmpty()){
        	Intent i = new Intent(LoginActivity.this, PlaybackUtils.getActivityClass(5));
        	i.putExtra("voiceFromOutside", _extraData);
			startActivity(i);
        	finish();
		}else {
			// Masks the password field and sets its style before any path shows it.
			edtPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
			edtPassword.setTextSize(DeviceInfo2.scale(35));
			edtPassword.getEditText().setTextColor(0xFFFFFFFF);
			edtPassword.setHint(AppUtils.getStringRes(StringIds.passwordHint));
			edtPassword.setHintTextColor(getResources().getColor(ColorIds.hintText));
			readIntentExtras();
		}
		
    }
	
	/**
	 * Returns false, reporting that this screen does not show popups.
	 */
	@Override
	public boolean canShowPopup() {
		return false;
	}

	@Override
	public boolean canRequestPopup() {
		return false;
	}

	/**
	 * Shows the "vi" and "hotline" preference values in the QR panel footer, or empty text when
	 * they are not set.
	 */
	private void showAppInfo() {
		BaseTextView tvId = (BaseTextView) findViewById(ViewIds.appInfoText);
		BaseTextView tvVn = (BaseTextView) findViewById(ViewIds.hotlineText);
		tvId.setText(AppUtils.getPrefString("vi", ""));
		tvVn.setText(AppUtils.getPrefString("hotline", ""));
	}


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10001 continues to navigateAfterLogin whatever resultCode comes back.
		if (requestCode == 10001) {
			navigateAfterLogin();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Finishes a successful login. Quick login returns RESULT_OK with empty Uri data. Otherwise
	 * the requested content is opened by type (channel 1, movie 2, clip 4), and home is requested
	 * when no content was given or the type is 10.
	 */
	private void navigateAfterLogin() {
		PlaybackUtils.logDebug("startHome");
		if (isQuickLogin()) {
			PlaybackUtils.logDebug("startHome quickLogin");
			final Intent intent = new Intent();
			intent.setData(Uri.parse(""));
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			PlaybackUtils.logDebug("startHome normal");

			needHome = true;
			// Without a content id, needHome stays true and home is requested.
			if(_contentId != null && _contentId.length() > 0) {
				needHome = false;
				CodecStore.getInstance();
				((TVApplication) DeviceInfo2.currentActivity.getApplication()).setFromOutApp(false);

				switch (_contentType) {
					// Type 1 plays a channel and finishes on 200. A 402 error opens a popup that
					// offers the QR panel or closing the screen. Other errors open a dialog whose
					// action 2 requests home.
					case 1: {
						PlayerActivity.setFrom("splash");
						ResponseListener callback = new ResponseListener() {

							@Override
							public void onResponse(boolean ok, int ec, ApiClient client, final JsonWrapper response) {

								if (ec == 402) {
									if (response.has("error")) {
										JsonWrapper error = response.getJson("error");

										PopupConfirm popup = new PopupConfirm(DeviceInfo2.currentActivity, "", error.getString("message"));
										OnClickListener okCb, cancelCb;
										okCb = new OnClickListener() {

											@Override
											public void onClick(View v) {
												showLoginQr();
											}
										};
										cancelCb = new OnClickListener() {

											@Override
											public void onClick(View v) {
												LoginActivity.this.finish();
											}
										};
										popup.setClickListeners(okCb, cancelCb);
										popup.showPopup();
									}

								} else {
									if (ec == 200) {
										LoginActivity.this.finish();
									} else {
										((TVApplication) DeviceInfo2.currentActivity.getApplication()).setFromOutApp(false);
										
										PlaybackUtils.showErrorDialog(response, new MessageDialog.MessageCallback() {

											@Override
											public void onMessageCallback(final JsonWrapper result) {
												if (result.getInt("action") == 2) {
													doRequestHome();
												}
											}
										});
									}
								}
							}
						};
						PlaybackUtils.playChannelWithCallback(_contentId, callback);
						((TVApplication) DeviceInfo2.currentActivity.getApplication()).setFromOutApp(true);
						break;
					}
					case 2:{
						MovieDetailActivity.setFrom("splash");
						// A null context string is replaced with empty text before playMovie.
						if(contextString == null){
							contextString = "";
						}
						PlaybackUtils.playMovie(_contentId, contextString,episode);
						((TVApplication) DeviceInfo2.currentActivity.getApplication()).setFromOutApp(true);
						finish();
						break;
					}

					case 4:
						PlaybackUtils.playClip(_contentId,"",0);
						((TVApplication) DeviceInfo2.currentActivity.getApplication()).setFromOutApp(true);
						finish();
						break;
						
					case 10:
						needHome = true;
						break;
					// For any other type nothing is opened and needHome stays false, so home is
					// not requested either.
					default:
						
						break;
				}
			}
			if (needHome) {
				doRequestHome();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back keys go to handleBack first, and only fall through to the default handling when it
		// returns false.
		if (FocusLayout.isBackKey(keyCode)) {
			if (handleBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	public boolean isQuickLogin() {
		return _isQuickLogin;
	}

	/**
	 * Validates a password for the given step. An empty password gets a step-specific toast,
	 * except for steps not listed, which accept it. A non-empty current password (login or change
	 * start) is accepted as is. A new password must match the KEY_REGEX_PASS pattern via find(),
	 * or, with no pattern, contain only ASCII letters and digits.
	 */
	public static boolean checkOwnPassword(String password, int action) {
		String error;
		if (password.length() == 0) {
			if(action == AC_CHANGE_PASS_1 || action == AC_LOGIN){
				error = AppUtils.getStringRes(StringIds.enterPassword);
			}else if( action == AC_CHANGE_PASS_2 || action == AC_CHANGE_PASS_2_BY_PASS_OLD || action == AC_RESET_PASS || action == AC_LOGIN_REGISTER){
				error = AppUtils.getStringRes(StringIds.newPasswordRequired);
			}else{
				return true;
			}
			PlaybackUtils.showToast(error);
			return false;
		} else if(action == AC_CHANGE_PASS_1 || action == AC_LOGIN) {
			// The current password is not checked against the format rules
			return true;

		}
			
		// The failure message can be overridden in preferences; otherwise the built-in format
		// message is used.
		final String PASSWORD_PATTERN = AppUtils.getPrefString("KEY_REGEX_PASS", "");
		String message = AppUtils.getPrefString("KEY_REGEX_PASS_FAIL_MESS", AppUtils.getStringRes(StringIds.invalidPasswordFormat));

		if (!PASSWORD_PATTERN.isEmpty()) {
			
			Matcher match;
			// A pattern that fails to compile is logged, and the password is then accepted by the
			// final return.
			try {
				match = Pattern.compile(PASSWORD_PATTERN, Pattern.UNICODE_CASE).matcher(password);
				if (match.find()) {
					PlaybackUtils.logDebug("checkOwnPassword: false\n" + PASSWORD_PATTERN);
				} else {
					PlaybackUtils.logDebug("checkOwnPassword: true \n" + PASSWORD_PATTERN);
					PlaybackUtils.showToast(message);
					return false;
				}
			} catch (Exception e) {
				PlaybackUtils.logDebug("checkOwnPassword " + e.getMessage());
			}

		} else {
			PlaybackUtils.logDebug("checkOwnPassword: else");
			// Without a pattern, "abc123" passes, while "abc 12" fails on the space.
			for (int i = 0, len = password.length(); i < len; i++) {
				char ch = password.charAt(i);
				if (!isAsciiLetter(ch) && !isAsciiDigit(ch)) {
					error = AppUtils.getStringRes(StringIds.passwordAlphanumericOnly);
					PlaybackUtils.showToast(error);
					return false;
				}
			}
		}

		return true;
	}

	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Ends the SMS wait: clicks on btnOTPConfirm now request the OTP by SMS, and the button gets
	 * normal styling at full opacity. The focus chain includes both confirm buttons only while
	 * input is not locked.
	 */
	public void showActiveSendSms() {
		isResendSms = 2;
		btnOTPConfirm.setText(AppUtils.getStringRes(StringIds.sendSms));
		btnOTPConfirm.setBackgroundResource(ResourceIds.bgButtonNormal);
		btnOTPConfirm.setTextColor(getResources().getColor(ColorIds.textNormal));
		btnOTPConfirm.setAlpha(1.0f);

		if (isDisable != 1) {
			tvNumberPhone.linkDown(btnOtpConfirmZalo, true);
			btnOtpConfirmZalo.linkDown(btnOTPConfirm, true);
			btnOTPConfirm.linkDown(btnOTPResend, true);
		}
	}

	/**
	 * Handles packages pushed over the socket. Command 5 with both flId and flCode confirms the QR
	 * login through requestQrLogin. The method returns false in every case.
	 */
	@Override
	public boolean onSocketPackage(int command, JsonWrapper jsonPackage) {

		PlaybackUtils.logDebug("onSocketPackage: " + command + ", data: " + jsonPackage);
		switch (command) {
			case 5:
				if (jsonPackage.has("flId") && jsonPackage.has("flCode")) {
					requestQrLogin( jsonPackage, false);
				}
			default:
				break;
		}
		return false;
	}
}
