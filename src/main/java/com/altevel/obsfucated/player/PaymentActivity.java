/*
 * Drives a purchase across four screens: plan cards in a horizontal scroller, a grid of time plans
 * for the chosen plan, a grid of payment methods that may nest into groups, and a payment
 * container with either a card code/serial form or a web page. Which screen is visible is the
 * state that onBackStep, refreshPaymentSteps and the key handlers read. Intent extras may name a
 * target plan, time and method. With a method id the screens are skipped and the loaded data is
 * searched to start that payment directly.
 */
package com.altevel.obsfucated.player;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.sctv.view.BaseEditText;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.PaymentTextView;
import com.talribex.tv.custom.view.RoundCornerBaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVHorizonGridView;
import com.talribex.tv.custom.view.TVHorizontalScrollView;
import com.talribex.tv.custom.view.TVTextInput;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.google.gson.Gson;
import com.altevel.obsfucated.playback.AnalyticsTracker;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.PushSocketManager;
import com.altevel.obsfucated.playback.RequirementChecker;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public abstract class PaymentActivity extends QuickMenuActivity implements
		PushSocketManager.PackageListener {
	/**
	 * True while the user drives the screens. The automatic path sets it to false, and from then
	 * on onBackStep handles nothing, so the back key falls through to the superclass.
	 */
	private boolean fromUser = true;
	/**
	 * Values of the "status" field in payment replies. CreatePaymentResponse and
	 * PaymentCheckResponse branch on them, and STATUS_TRANSACTIONEXPRIRED lets a card verification
	 * create a fresh transaction once.
	 */
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_PRICENOTMATCH = 5000;
	public static final int STATUS_TRANSACTIONEXPRIRED = 5001;
	/**
	 * Ids given to the plan card views in order, so layoutPlanCards can chain the cards with
	 * RIGHT_OF rules. Only the first 21 plans get a slot and are placed on screen.
	 */
	private int[] _planViewId = new int[] { ViewIds.planItem1, ViewIds.planItem2, ViewIds.planItem3,
			ViewIds.planItem4, ViewIds.planItem5, ViewIds.planItem6, ViewIds.planItem7, ViewIds.planItem8,
			ViewIds.planItem9, ViewIds.planItem10, ViewIds.planItem11, ViewIds.planItem12, ViewIds.planItem13,
			ViewIds.planItem14, ViewIds.planItem15, ViewIds.planItem16, ViewIds.planItem17, ViewIds.planItem18,
			ViewIds.planItem19, ViewIds.planItem20, ViewIds.planItem21 };
	/**
	 * Plan cards in server order. Their indexes are the ones _cPlanIndex uses and that the scroll
	 * position divided by the card pitch yields.
	 */
	private Vector<PlanCard> _listPlan = new Vector<PlanCard>();

	private static final int METHODTYPE_GROUP = 1;// group of methods

	private static final int METHODTYPE_WEBVIEW = 2;// payment page in a web view

	private static final int METHODTYPE_CARD = 3;// card code and serial entry

	/**
	 * The method of the last create-payment reply. CreatePaymentResponse sets it, and
	 * PaymentCheckResponse reads it to recreate an expired transaction.
	 */
	PaymentMethod2 _buyingMethod;
	/**
	 * The method group whose children the method grid shows or showTargetMethod searches.
	 * onBackStep climbs to its parentMethod.
	 */
	private PaymentMethod2 _currentMethodList;
	/**
	 * The current payment web view. showWebViewPayment replaces it on each call, and
	 * showPaymentWebView removes it from its parent.
	 */
	private WebView _webview;

	/**
	 * One duration option of a plan, built from an element of the plan detail's data array. Its
	 * method tree is fetched lazily by loadMethods.
	 */
	class TimePlan {
		public TimePlan(String planId, JsonWrapper json) {
			this.planId = planId;
			this.timeJson = json;
			name = json.getString("name");
		}

		String planId;
		JsonWrapper timeJson;
		String name;
		PaymentMethod2 method;

		/**
		 * Fetches the method tree only while method is null. A non-200 reply leaves method null,
		 * so the next call fetches again. For an already loaded tree the listener gets success
		 * with status 200 and a null json, so callers must test only statusCode.
		 */
		public void loadMethods(final ResponseListener call) {
			if (method == null) {
				ApiRequests.updateTimePlan(PaymentActivity.this, planId,
						timeJson.getString("name"), new ResponseListener() {

							@Override
							public void onResponse(boolean isSuccess,
									int statusCode, ApiClient client, JsonWrapper json) {
								if (statusCode == 200) {
									JsonWrapper data = json.getJson("data");
									Vector<PaymentMethod2> listMethod = new Vector<PaymentActivity.PaymentMethod2>();
									for (int i = 0; i < data.arrayLength(); i++) {
										listMethod
												.add(new PaymentMethod2(data
														.getJsonAt(i)));
									}
									// The data array becomes the children of a root group whose
									// parentMethod stays null. onBackStep uses that null to return
									// to the time screen.
									method = new PaymentMethod2(listMethod);
									// Copies the plan id and time name down the whole tree, so any
									// leaf can build a payment request on its own.
									method.setPlanAndTime(planId, name);

								}
								call.onResponse(isSuccess, statusCode, client, json);
							}
						});
			} else {
				call.onResponse(true, 200, null, null);
			}
		}

	}

	/**
	 * A node of the payment-method tree. A node with viewType 1 is a group whose children come
	 * from the JSON "children" array. Other nodes are leaves paid through CreatePaymentTask, where
	 * 2 and 3 choose the web page or the card form.
	 */
	class PaymentMethod2 {
		public PaymentMethod2(JsonWrapper json) {
			children = new Vector<PaymentActivity.PaymentMethod2>();
			methodJson = json;
			viewType = json.getInt("viewType");
			// The recursion follows the nesting of the JSON and sets each child's parentMethod, so
			// back navigation can climb the tree.
			if (viewType == 1) {// group
				JsonWrapper list = methodJson.getJson("children");
				for (int i = 0; i < list.arrayLength(); i++) {
					PaymentMethod2 child = new PaymentMethod2(
							list.getJsonAt(i));
					child.parentMethod = this;
					children.add(child);
				}
			}
		}

		JsonWrapper methodJson;
		int viewType;
		Vector<PaymentMethod2> children;
		PaymentMethod2 parentMethod = null;
		String planId = "";
		String timePlan = "";

		boolean isGroup() {
			return viewType == 1 ? true : false;
		}

		/**
		 * Recursive, so calling it on the root reaches every leaf.
		 */
		public void setPlanAndTime(String planId, String timeName) {
			this.planId = planId;
			timePlan = timeName;
			for (int i = 0; i < children.size(); i++) {
				children.get(i).setPlanAndTime(planId, timeName);
			}
		}

		/**
		 * Root constructor that wraps a ready list as a group. methodJson stays null here, so only
		 * the children of a root may have their methodJson read.
		 */
		public PaymentMethod2(Vector<PaymentMethod2> listMethod) {
			children = listMethod;
			viewType = 1;
			for (int i = 0; i < children.size(); i++) {
				children.get(i).parentMethod = this;
			}
		}
	}

	class PlanCard {
		JsonWrapper planJson;
		Vector<TimePlan> timePlans;
		int viewId;
		View view;
		/**
		 * Whether focus() has expanded the card. focus and unfocus both return early when it
		 * already has the wanted value.
		 */
		boolean focused = false;

		public PlanCard(JsonWrapper planJson) {
			this.planJson = planJson;
			bindView();
		}

		/**
		 * Wraps each raw element, which must be a JsonWrapper, in a TimePlan carrying this plan's
		 * id. It replaces any earlier list.
		 */
		public void setTimePlans(Vector list) {
			timePlans = new Vector<PaymentActivity.TimePlan>();
			for (int i = 0; i < list.size(); i++) {
				TimePlan timePlan = new TimePlan(
						planJson.getString("id"), (JsonWrapper) list.get(i));
				timePlans.add(timePlan);
			}
		}

		/**
		 * Inflates the card and fills it from planJson. The card and two of its containers get
		 * CHANGING transitions, so the width and margin changes made by focus and unfocus animate.
		 */
		private void bindView() {
			view = AppUtils.inflateLayout(
					DeviceInfo2.currentActivity, LayoutIds.planItem, null);
			((RoundCornerBaseView) view.findViewById(ViewIds.planCardFrame))
					.setRoundRadius(DeviceInfo2.scale(15));
			((BaseTextView) view.findViewById(ViewIds.planName)).setFont(12);
			((TVHorizontalScrollView) view.findViewById(ViewIds.planCardScroll))
					.setFocusToCenter(true);
			((TextView)view.findViewById(ViewIds.planOldPrice)).setPaintFlags(((TextView)view.findViewById(ViewIds.planOldPrice)).getPaintFlags() |Paint. STRIKE_THRU_TEXT_FLAG);
			enableTransition(view);
			enableTransition(view.findViewById(ViewIds.planCardFrame));
			enableTransition(view.findViewById(ViewIds.planInfo));
			if (planJson != null) {
				AppUtils.loadImageRounded(
						DeviceInfo2.currentActivity,
						(ImageView) view.findViewById(ViewIds.planImage),
						DeviceInfo2.scale(15),
						planJson.getString("imageDisplay"));
				// The struck-through old price is hidden when it equals the current price, for
				// example 50000 and 50000. Both price texts read "<price string>/<timeUnit>".
				long oldPrice = planJson.getLong("oldPrice");
				long currentPrice = planJson.getLong("price");
				view.findViewById(ViewIds.planOldPrice).setVisibility(
						oldPrice == currentPrice ? View.INVISIBLE : View.VISIBLE);
				((TextView) view.findViewById(ViewIds.planOldPrice)).setText(planJson
						.getString("oldPriceString") + "/"
						+ planJson.getString("timeUnit"));
				((TextView) view.findViewById(ViewIds.planName)).setText(planJson
						.getString("name"));
				// When the price is zero or less, no prices are shown and the name is raised with
				// a bottom margin of 60 before scaling.
				if (currentPrice > 0) {
					((TextView) view.findViewById(ViewIds.planPrice)).setText(planJson
							.getString("priceString") + "/"
							+ planJson.getString("timeUnit"));
				} else {
					((TextView) view.findViewById(ViewIds.planPrice)).setText("");
					((TextView) view.findViewById(ViewIds.planOldPrice)).setText("");
					((TextView) view.findViewById(ViewIds.planName)).setText(planJson
							.getString("name"));
					RelativeLayout.LayoutParams lp = (BaseView.LayoutParams) view.findViewById(ViewIds.planName)
							.getLayoutParams();
					lp.bottomMargin = DeviceInfo2.scale(60);
					view.findViewById(ViewIds.planName).setLayoutParams(lp);
				}
			}
		}

		public boolean isFocused() {
			return focused;
		}

		/**
		 * Expands the card. Corners become square, the frame grows from 357 to 1284 wide, the info
		 * moves from margin 24 to 222, and the name is hidden.
		 */
		public void focus() {
			if (focused)
				return;
			focused = true;
			((RoundCornerBaseView) view.findViewById(ViewIds.planCardFrame))
					.setEnableRound(false);
			RelativeLayout.LayoutParams lp = (BaseView.LayoutParams) view.findViewById(ViewIds.planCardFrame).getLayoutParams();
			lp.width = DeviceInfo2.scale(1284);
			view.findViewById(ViewIds.planCardFrame).setLayoutParams(lp);
			RelativeLayout.LayoutParams mlp = (BaseView.LayoutParams) view.findViewById(ViewIds.planInfo).getLayoutParams();
			mlp.leftMargin = DeviceInfo2.scale(222);
			view.findViewById(ViewIds.planInfo).setLayoutParams(mlp);

			view.findViewById(ViewIds.planName).setVisibility(View.GONE);

			PlaybackUtils.logDebug("PaymentCheck focus1: "
					+ new Gson().toJson(lp));
			PlaybackUtils.logDebug("PaymentCheck focus2: "
					+ new Gson().toJson((BaseView.LayoutParams) view.findViewById(ViewIds.planCardFrame)
							.getLayoutParams()));
		}

		/**
		 * Reverses focus(). Rounded corners come back only after 400 ms and only if the card is
		 * still unfocused then, so a card refocused within that time keeps square corners.
		 */
		public void unfocus() {
			if (!focused)
				return;
			focused = false;
			PlaybackUtils.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!focused)
						((RoundCornerBaseView) view.findViewById(ViewIds.planCardFrame))
								.setEnableRound(true);
				}
			}, 400);
			final BaseView.LayoutParams lp = (BaseView.LayoutParams) view.findViewById(ViewIds.planCardFrame).getLayoutParams();
			lp.width = DeviceInfo2.scale(357);
			view.findViewById(ViewIds.planCardFrame).setLayoutParams(lp);
			// Re-applies the frame's current layout params from the view's message queue, which
			// requests layout once more, and logs both sets of params.
			view.findViewById(ViewIds.planCardFrame).post(new Runnable() {

				@Override
				public void run() {
					BaseView.LayoutParams params = (BaseView.LayoutParams) view.findViewById(ViewIds.planCardFrame)
							.getLayoutParams();
					view.findViewById(ViewIds.planCardFrame).setLayoutParams(params);
					PlaybackUtils.logDebug("PaymentCheck unFocus1: "
							+ new Gson().toJson(lp));
					PlaybackUtils.logDebug("PaymentCheck unFocus2: "
							+ new Gson().toJson((BaseView.LayoutParams) view.findViewById(ViewIds.planCardFrame)
									.getLayoutParams()));
				}
			});
			RelativeLayout.LayoutParams mlp = (BaseView.LayoutParams) view.findViewById(ViewIds.planInfo).getLayoutParams();
			mlp.leftMargin = DeviceInfo2.scale(24);
			view.findViewById(ViewIds.planInfo).setLayoutParams(mlp);

			view.findViewById(ViewIds.planName).setVisibility(View.VISIBLE);
		}

		public int getViewId() {
			return viewId;
		}

		/**
		 * The id is set on the view as well, because the next card's RIGHT_OF rule refers to it.
		 */
		public void setViewId(int viewId) {
			this.viewId = viewId;
			this.view.setId(viewId);
		}
	}

	/**
	 * Requirements of the plan whose times are shown. showPlanTimes sets it, and requestPayment
	 * hands it to RequirementChecker; it stays null until showPlanTimes has shown a plan's times.
	 */
	private JsonWrapper _currentRequirements = null;
	/**
	 * _currentPlanName, _currentTimeName and _currentPriceText are the values that
	 * refreshPaymentSteps shows under steps 1 to 3. An empty string hides that step's value line.
	 */
	private String _currentPlanName = "";
	private String _currentTimeName = "";
	String _currentPriceText = "";
	/**
	 * Targets from the intent extras "choices", "time" and "paymentMethodId". The plan and time
	 * targets are cleared once they are matched, so each acts only once.
	 */
	private String _targetPlanId = "";
	private String _targetTimeName = "";
	private String _targetMethodId = "";

	@Override
	public int layoutId() {
		return LayoutIds.activityPayment;
	}

	/**
	 * Id of the pending transaction. verifyPayment sends it, onSocketPackage accepts only packages
	 * that carry it, and onBackStep cancels it.
	 */
	String _currentTransId = "";
	/**
	 * Preference key under which CreatePaymentResponse also stores the transaction id.
	 */
	String TRANSID_CACHE = "cache_transid";

	/**
	 * Reads the targets from the intent, registers for push packages and picks one of four starts:
	 * with or without plan data in the intent, each either interactive or, when a method is
	 * targeted, automatic with the step header hidden. Without plan data the plans come from
	 * fetchUserProfile, and the reply is fed to the same parsers.
	 */
	@Override
	protected void onCreated() {
		// The HDCP level refresh runs 500 ms later instead of during creation.
		PlaybackUtils.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				RequirementChecker.refreshHdcpLevel();
			}
		}, 500);
		String targetPlanId = getIntent().getStringExtra("choices");
		if (targetPlanId != null && targetPlanId.length() > 0) {
			_targetPlanId = targetPlanId;
		}
		// Any exception while reading the extra is swallowed, and the target stays empty.
		try {
			String targetTimeName = getIntent().getStringExtra("time");
			if (targetTimeName != null && targetTimeName.length() > 0) {
				_targetTimeName = targetTimeName;
			}
		} catch (Exception c) {
		}
		try {
			String targetMethodId = getIntent()
					.getStringExtra("paymentMethodId");
			if (targetMethodId != null && targetMethodId.length() > 0) {
				_targetMethodId = targetMethodId;
			}
		} catch (Exception c) {
		}
		// Removed again in onDestroy. While it is registered, onSocketPackage receives payment
		// results.
		PushSocketManager.getInstance(). addPackageListener(this);
		((BackgroundView) findViewById(ViewIds.background)).setDefaultBackground();
		// The plan containers animate while cards expand and shrink.
		enableTransition(findViewById(ViewIds.planContainer));
		enableTransition(findViewById(ViewIds.planContent));
		cancelPayment("");
		((TextView) findViewById(ViewIds.hotline)).setText(AppUtils.getPrefString(
				"hotline", ""));
		// hasPlansData defaults to true. reloadWithMessage sets it to false, so a restart
		// refetches the plans from the server.
		if (getIntent().getBooleanExtra("hasPlansData", true)) {
			// A targeted method selects the automatic path, which uses a black background and
			// hides the step header.
			if (_targetMethodId.length() > 0) {
				((BackgroundView) findViewById(ViewIds.background))
						.setBackgroundColor(Color.BLACK);
				findViewById(ViewIds.stepPlan).setVisibility(View.GONE);
				findViewById(ViewIds.stepTime).setVisibility(View.GONE);
				findViewById(ViewIds.stepPayment).setVisibility(View.GONE);
				findViewById(ViewIds.planHeader).setVisibility(View.GONE);
				processPlanDataAuto(getIntent().getStringExtra("plansData"));
			} else {
				findViewById(ViewIds.stepPlan).setVisibility(View.VISIBLE);
				findViewById(ViewIds.stepTime).setVisibility(View.VISIBLE);
				findViewById(ViewIds.stepPayment).setVisibility(View.VISIBLE);
				findViewById(ViewIds.planHeader).setVisibility(View.VISIBLE);
				processPlanData(getIntent().getStringExtra("plansData"));
			}
		} else {
			if (_targetMethodId.length() > 0) {
				((BackgroundView) findViewById(ViewIds.background))
						.setBackgroundColor(Color.BLACK);
				findViewById(ViewIds.stepPlan).setVisibility(View.GONE);
				findViewById(ViewIds.stepTime).setVisibility(View.GONE);
				findViewById(ViewIds.stepPayment).setVisibility(View.GONE);
				findViewById(ViewIds.planHeader).setVisibility(View.GONE);
				// Set before the request returns, so onBackStep ignores back presses while
				// loading. processPlanDataAuto sets it again.
				fromUser = false;
				setBackgroundLoading(Color.BLACK);
				showLoading();
				ApiRequests.fetchUserProfile(DeviceInfo2.currentActivity,
						new ResponseListener() {

							@Override
							public void onResponse(boolean isSuccess,
									int statusCode, ApiClient client,
									JsonWrapper json) {
								// Both plan parsers read the "data" array out of a JSON string, so
								// the reply is turned back into text.
								if (statusCode == 200) {
									processPlanDataAuto(json.toString());
								} else {
									PlaybackUtils.hideLoadingIndicator();
									MessageDialog dialog = new MessageDialog(
											DeviceInfo2.currentActivity, getResources().getString(
													StringIds.dialogTitle), getResources().getString(
													StringIds.planUnavailable),
											new Callback() {

												@Override
												public void run() {
													onBackStep();
													finish();
												}
											});
									dialog.setButtonBackgrounds(ShapeDrawables
											.getLargeRedGradient(),
											ShapeDrawables
													.getLargeShadowGradient());
									dialog.addOkButton();
									dialog.setButtonText(getResources().getString(StringIds.dialogButton));
									dialog.doShow();
								}
							}
						});
			} else {
				findViewById(ViewIds.stepPlan).setVisibility(View.VISIBLE);
				findViewById(ViewIds.stepTime).setVisibility(View.VISIBLE);
				findViewById(ViewIds.stepPayment).setVisibility(View.VISIBLE);
				findViewById(ViewIds.planHeader).setVisibility(View.VISIBLE);
				showLoading();
				ApiRequests.fetchUserProfile(DeviceInfo2.currentActivity,
						new ResponseListener() {

							@Override
							public void onResponse(boolean isSuccess,
									int statusCode, ApiClient client,
									JsonWrapper json) {
								PlaybackUtils.hideLoadingIndicator();
								if (statusCode == 200) {
									processPlanData(json.toString());
								} else {
									// Closes the screen, then shows the server error.
									finish();
									PlaybackUtils.showErrorResponse(json);
								}
							}
						});
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PushSocketManager.getInstance(). removePackageListener(this);
	}

	/**
	 * Steps back one screen and returns true. It returns false on the plan screen, where there is
	 * nothing to undo, and in automatic mode, so onKeyDown passes the key on. Screens are tested
	 * from the deepest outward. Any pending transaction is cancelled first, whatever the screen.
	 */
	private boolean onBackStep() {
		if (!fromUser) {
			return false;
		}
		if (_currentTransId != null && _currentTransId.length() > 0) {
			cancelPayment(_currentTransId);
			_currentTransId = "";
		}
		if (findViewById(ViewIds.paymentContainer).getVisibility() == View.VISIBLE) {
			findViewById(ViewIds.planScreen).setVisibility(View.GONE);
			findViewById(ViewIds.timeScreen).setVisibility(View.GONE);
			findViewById(ViewIds.methodScreen).setVisibility(View.VISIBLE);
			findViewById(ViewIds.paymentContainer).setVisibility(View.GONE);
			// Leaving the payment page also removes the pending expiry of a web payment.
			PlaybackUtils.getHandler().removeCallbacks(_stopDoPay);
			refreshPaymentSteps();
			return true;
		}
		if (findViewById(ViewIds.methodScreen).getVisibility() == View.VISIBLE) {

			// Inside a nested group, back shows the parent group's methods. At the root it returns
			// to the time screen and clears the time and price shown in the steps.
			if (_currentMethodList.parentMethod != null) {
				showMethodListForMethod(_currentMethodList.parentMethod);
			} else {
				_currentTimeName = "";
				_currentPriceText = "";
				findViewById(ViewIds.planScreen).setVisibility(View.GONE);
				findViewById(ViewIds.timeScreen).setVisibility(View.VISIBLE);
				findViewById(ViewIds.methodScreen).setVisibility(View.GONE);
				findViewById(ViewIds.paymentContainer).setVisibility(View.GONE);
			}
			refreshPaymentSteps();
			return true;
		}
		if (findViewById(ViewIds.timeScreen).getVisibility() == View.VISIBLE) {
			// Going back to the plan list clears the plan name from step 1.
			_currentPlanName = "";
			findViewById(ViewIds.planScreen).setVisibility(View.VISIBLE);
			findViewById(ViewIds.timeScreen).setVisibility(View.GONE);
			findViewById(ViewIds.methodScreen).setVisibility(View.GONE);
			findViewById(ViewIds.paymentContainer).setVisibility(View.GONE);
			refreshPaymentSteps();
			return true;
		}
		return false;
	}

	/**
	 * Asks the server about transId through checkTransaction. If the first reply carries status
	 * code -1, the same request is sent once more and its reply is ignored. PaymentCheckResponse
	 * reports -1 as a network error.
	 */
	private void cancelPayment(final String transId) {
		ApiRequests.checkTransaction(DeviceInfo2.currentActivity, transId, new ResponseListener() {

			@Override
			public void onResponse(boolean isSuccess, int statusCode,
					ApiClient client, JsonWrapper json) {
				PlaybackUtils.logDebug("fCancelPayment: " + json);
				if (statusCode == -1) {
					ApiRequests.checkTransaction(DeviceInfo2.currentActivity, transId, new ResponseListener() {

						@Override
						public void onResponse(boolean isSuccess,
								int statusCode, ApiClient client,
								JsonWrapper json) {
						}
					});
				}
			}
		});
	}

	/**
	 * Back is offered to onBackStep first. On the plan screen, left and right move the card focus
	 * and select opens the plan nearest the scroll position; these keys are consumed. Every other
	 * key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		if (FocusLayout.isBackKey(keyCode)) {
			if (onBackStep()) {
				return true;
			}
		}
		if (findViewById(ViewIds.planScreen).getVisibility() == View.VISIBLE) {
			// A key equal to the previous press, whether held or pressed again, marks scrolling.
			// On its release, onKeyUp then calls stopScroll.
			if (_lastKeyDown == keyCode) {
				_isScrolling = true;
			} else {
				_isScrolling = false;
			}
			_lastKeyDown = keyCode;
			if (FocusLayout.isLeftKey(keyCode)) {
				moveFocusLeft();
				return true;
			}
			if (FocusLayout.isRightKey(keyCode)) {
				moveFocusRight();
				return true;
			}
			if (FocusLayout.isSelectKey(keyCode)) {
				scrollToNearestPlan();
				return true;
			}
		}
		return super.onKeyDown(keyCode);
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		// After a scrolling left or right key is released on the plan screen, stopScroll picks the
		// card to focus. The flag is cleared on every key up.
		if (findViewById(ViewIds.planScreen).getVisibility() == View.VISIBLE) {
			if (FocusLayout.isLeftKey(keyCode)
					|| FocusLayout.isRightKey(keyCode)) {
				if (_isScrolling) {
					stopScroll();
				}
			}
		}
		_isScrolling = false;
		return super.onKeyUp(keyCode);
	}

	/**
	 * Ends a payment. The message toast is delayed by 1000 ms and posted before finish, so it
	 * still runs after the activity closes. Success refreshes the session data, returns RESULT_OK
	 * with an empty Uri and closes. Failure steps back from the payment page to the method list
	 * and does nothing on other screens.
	 */
	final void finishPaymentResult(boolean result, final String msg) {
		PlaybackUtils.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				PlaybackUtils.showToast(msg);
			}
		}, 1000);
		if (result) {
			SessionManager.refreshAllData();
			Intent intent = new Intent();
			intent.setData(Uri.parse(""));
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			if (findViewById(ViewIds.paymentContainer).getVisibility() == View.VISIBLE) {
				onBackStep();
			}
		}
	}

	/**
	 * Redraws the three-step header from scratch: numbers, titles and colours, then an active
	 * background for the step whose screen is visible, then each step's value line. Step 3 counts
	 * as active on both the method list and the payment page. Call it after any screen change or
	 * any change to the three current-value fields.
	 */
	final void refreshPaymentSteps() {
		((TextView) findViewById(ViewIds.stepPlan).findViewById(ViewIds.stepValue))
				.setTextColor(Color.parseColor(ShapeDrawables
						.getPrimaryColorHex()));
		((TextView) findViewById(ViewIds.stepTime).findViewById(ViewIds.stepValue))
				.setTextColor(Color.parseColor(ShapeDrawables
						.getPrimaryColorHex()));
		((TextView) findViewById(ViewIds.stepPayment).findViewById(ViewIds.stepValue))
				.setTextColor(Color.parseColor(ShapeDrawables
						.getPrimaryColorHex()));
		((TextView) findViewById(ViewIds.stepPlan).findViewById(ViewIds.stepNumber))
				.setText("1");
		((TextView) findViewById(ViewIds.stepTime).findViewById(ViewIds.stepNumber))
				.setText("2");
		((TextView) findViewById(ViewIds.stepPayment).findViewById(ViewIds.stepNumber))
				.setText("3");
		((TextView) findViewById(ViewIds.stepPlan).findViewById(ViewIds.stepTitle))
				.setText(AppUtils.getStringRes(
						StringIds.stepPlanTitle));
		((TextView) findViewById(ViewIds.stepTime).findViewById(ViewIds.stepTitle))
				.setText(AppUtils.getStringRes(
						StringIds.stepTimeTitle));
		((TextView) findViewById(ViewIds.stepPayment).findViewById(ViewIds.stepTitle))
				.setText(AppUtils.getStringRes(
						StringIds.stepPaymentTitle));
		findViewById(ViewIds.stepPlan).findViewById(ViewIds.stepNumber)
				.setBackgroundResource(
						findViewById(ViewIds.planScreen).getVisibility() == View.VISIBLE ? ResourceIds.stepActiveBackground
								: ResourceIds.stepInactiveBackground);
		findViewById(ViewIds.stepTime).findViewById(ViewIds.stepNumber)
				.setBackgroundResource(
						findViewById(ViewIds.timeScreen).getVisibility() == View.VISIBLE ? ResourceIds.stepActiveBackground
								: ResourceIds.stepInactiveBackground);
		findViewById(ViewIds.stepPayment).findViewById(ViewIds.stepNumber)
				.setBackgroundResource(
						findViewById(ViewIds.methodScreen).getVisibility() == View.VISIBLE
								|| findViewById(ViewIds.paymentContainer).getVisibility() == View.VISIBLE ? ResourceIds.stepActiveBackground
								: ResourceIds.stepInactiveBackground);

		// A step with a value shows it under the title and pins the title to the bottom. With an
		// empty value the line is removed and the title is centred.
		if (_currentPlanName.length() > 0) {
			findViewById(ViewIds.stepPlan).findViewById(ViewIds.stepValue)
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(ViewIds.stepPlan).findViewById(ViewIds.stepValue))
					.setText(_currentPlanName);
			((TextView) findViewById(ViewIds.stepPlan).findViewById(ViewIds.stepTitle))
					.setGravity(Gravity.BOTTOM);
		} else {
			findViewById(ViewIds.stepPlan).findViewById(ViewIds.stepValue)
					.setVisibility(View.GONE);
			((TextView) findViewById(ViewIds.stepPlan).findViewById(ViewIds.stepTitle))
					.setGravity(Gravity.CENTER_VERTICAL);
		}
		if (_currentTimeName.length() > 0) {
			findViewById(ViewIds.stepTime).findViewById(ViewIds.stepValue)
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(ViewIds.stepTime).findViewById(ViewIds.stepValue))
					.setText(_currentTimeName);
			((TextView) findViewById(ViewIds.stepTime).findViewById(ViewIds.stepTitle))
					.setGravity(Gravity.BOTTOM);
		} else {
			findViewById(ViewIds.stepTime).findViewById(ViewIds.stepValue)
					.setVisibility(View.GONE);
			((TextView) findViewById(ViewIds.stepTime).findViewById(ViewIds.stepTitle))
					.setGravity(Gravity.CENTER_VERTICAL);
		}
		if (_currentPriceText.length() > 0) {
			findViewById(ViewIds.stepPayment).findViewById(ViewIds.stepValue)
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(ViewIds.stepPayment).findViewById(ViewIds.stepValue))
					.setText(_currentPriceText);
			((TextView) findViewById(ViewIds.stepPayment).findViewById(ViewIds.stepTitle))
					.setGravity(Gravity.BOTTOM);
		} else {
			findViewById(ViewIds.stepPayment).findViewById(ViewIds.stepValue)
					.setVisibility(View.GONE);
			((TextView) findViewById(ViewIds.stepPayment).findViewById(ViewIds.stepTitle))
					.setGravity(Gravity.CENTER_VERTICAL);
		}
	}

	/**
	 * Make request to verify payment
	 * 
	 * @param dataPost card data to submit
	 * @param canRetry whether an expired transaction may be created again once
	 */
	final void verifyPayment(JsonWrapper dataPost, final boolean canRetry) {
		// Needs _currentTransId from a create-payment reply. The card form calls this with
		// canRetry true. PaymentRetryResponse calls it again with false, so an expired transaction
		// is recreated at most once.
		showLoading(true, 30000);
		ApiRequests.submitPaymentData(
				DeviceInfo2.currentActivity,
				_currentTransId, dataPost.toString(),
				new PaymentCheckResponse(this, canRetry, dataPost));
	}

	/**
	 * Reload payment with new messege to show
	 * 
	 * @param message
	 */
	final void reloadWithMessage(final String message) {
		// Restarts the activity with the same intent, marked to refetch its plans, and shows
		// message 1000 ms later. Target extras stay in the intent unless they were cleared
		// earlier, so an automatic start repeats automatically.
		PlaybackUtils.logDebug("Reload with message " + message);
		finish();
		getIntent().putExtra("hasPlansData", false);
		startActivity(getIntent());
		PlaybackUtils.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				PlaybackUtils.showToast(message);
			}
		}, 1000);
	}

	private void requestPayment(final String planId, final String timeName,
			final String paymentId, final float price,
			final PaymentMethod2 paymentMethod) {
		// The payment request runs as a CreatePaymentTask handed to RequirementChecker together
		// with the current plan's requirements.
		RequirementChecker.checkRequirements(
				_currentRequirements, new CreatePaymentTask(this, planId, timeName, paymentId, price, paymentMethod), null);
	}

	/**
	 * Index of the focused plan card, -1 until focusPlan or the delayed first focus sets it.
	 * _scrollDir records the last arrow pressed: -1 for left, 1 for right and 0 for none.
	 */
	private int _cPlanIndex = -1;
	private int _scrollDir = 0;

	private void scrollToNearestPlan() {
		// The card under the scroll position is found by integer division by the card pitch, 425
		// before scaling, and clamped to the list. With a 425 px pitch, scrollX 1000 gives plan 2.
		// With no plans the clamp yields -1, which selectPlanAndShowTimes ignores.
		int selectPlan = ((TVHorizontalScrollView) findViewById(ViewIds.planScrollView))
				.getScrollX() / DeviceInfo2.scale(425);
		if (selectPlan < 0)
			selectPlan = 0;
		if (selectPlan > (_listPlan.size() - 1))
			selectPlan = _listPlan.size() - 1;
		selectPlan(selectPlan);
	}

	private void selectPlan(int position) {
		selectPlanAndShowTimes(position, true);
	}

	/**
	 * Opens a plan: it logs the list_payment event with the plan id, then either uses the cached
	 * time plans or fetches the plan detail. triggerShowTime is false when an intent target
	 * selects the plan, and here it only decides how a 402 reply is handled.
	 */
	private void selectPlanAndShowTimes(final int position,
			boolean triggerShowTime) {
		if (position >= _listPlan.size() || position < 0)
			return;
		final String planId = _listPlan.get(position).planJson.getString("id");
		final PlanCard cPlan = _listPlan.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("plan_id", planId);
		AnalyticsTracker.getInstance().logEvent("list_payment",
				bundle);
		// Time plans are fetched until a 200 reply fills them through setTimePlans.
		if (_listPlan.get(position).timePlans == null) {
			showLoading();
			ApiRequests.fetchPlanDetail(this, planId, new ResponseListener() {
				@Override
				public void onResponse(boolean isSuccess, int statusCode, ApiClient client,
						JsonWrapper json) {
					hideLoading();
					if (statusCode == 200) {
						// The detail's data array becomes the card's time plans, and
						// checkShowPlanTime then opens the time screen.
						cPlan.setTimePlans(json.getJson("data").toVector());
						checkShowPlanTime(cPlan);
					}else if (statusCode == 402) {
						if(triggerShowTime){
							PlaybackUtils.showActionPrompt(new Runnable() {
								
								@Override
								public void run() {
									reloadWithMessage("");
								}
							}, null);
						}else{
							getIntent().putExtra("choices", "");
							getIntent().putExtra("time", "");
						}
					}else {
						PlaybackUtils.showErrorResponse(json);
					}
				}
			});
		} else {
			showPlanTimes(cPlan, false);
		}
	}

	/**
	 * Automatic counterpart of selectPlanAndShowTimes, with no range check: position must be a
	 * valid index, as processPlanDataAuto passes. After the time plans load it looks for the
	 * target time through showTimeDataAuto. Any failure other than 402 ends in a dialog whose
	 * button steps back and closes the screen.
	 */
	private void enterPlanAuto(final int position) {
		PlaybackUtils.logDebug("enterPlanAuto: " + position);
		final String planId = _listPlan.get(position).planJson.getString("id");
		final PlanCard cPlan = _listPlan.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("plan_id", planId);
		AnalyticsTracker.getInstance().logEvent("list_payment",
				bundle);
		if (_listPlan.get(position).timePlans == null) {
			showLoading();
			ApiRequests.fetchPlanDetail(this, planId, new ResponseListener() {

				@Override
				public void onResponse(boolean isSuccess, int statusCode, ApiClient client,
						JsonWrapper json) {
					if (statusCode == 200) {
						cPlan.setTimePlans(json.getJson("data").toVector());
						showTimeDataAuto(cPlan);
					}else if (statusCode == 402) {
						// When called from processPlanDataAuto, fromUser is already false here, so
						// a 402 clears the target extras instead of prompting.
						if(fromUser){
							PlaybackUtils.showActionPrompt(new Runnable() {
								
								@Override
								public void run() {
									reloadWithMessage("");
								}
							}, null);
						}else{
							getIntent().putExtra("choices", "");
							getIntent().putExtra("time", "");
						}
					} else {
						PlaybackUtils.hideLoadingIndicator();
						MessageDialog dialog = new MessageDialog(
								DeviceInfo2.currentActivity, getResources().getString(
										StringIds.dialogTitle), getResources().getString(
										StringIds.planUnavailable),
								new Callback() {

									@Override
									public void run() {
										onBackStep();
										finish();
									}
								});
						dialog.setButtonBackgrounds(ShapeDrawables
								.getLargeRedGradient(),
								ShapeDrawables
										.getLargeShadowGradient());
						dialog.addOkButton();
						dialog.setButtonText(getResources().getString(StringIds.dialogButton));
						dialog.doShow();
					}
				}
			});
		} else {
			showTimeDataAuto(cPlan);
		}
	}

	/**
	 * Entry to the automatic path. It hides all three screens, builds the plan cards without
	 * laying them out, and enters the card whose id equals the target plan. Without a target, or
	 * without a match, it shows the plan-unavailable dialog, whose button steps back and closes
	 * the screen.
	 */
	private void processPlanDataAuto(String jsonString) {
		fromUser = false;
		findViewById(ViewIds.planScreen).setVisibility(View.GONE);
		findViewById(ViewIds.timeScreen).setVisibility(
				View.GONE);
		findViewById(ViewIds.methodScreen).setVisibility(
				View.GONE);
		setBackgroundLoading(Color.BLACK);
		PlaybackUtils.logDebug("processPlanDataAuto: " + jsonString);
		// The plan list is the "data" array of the given JSON text.
		JsonWrapper data = new JsonWrapper(jsonString).getJson("data");
		findViewById(ViewIds.unfocusedPlanInfo).setVisibility(View.GONE);
		for (int i = 0; i < data.arrayLength(); i++) {
			PlanCard plan = new PlanCard(data.getJsonAt(i));
			_listPlan.add(plan);
		}
		boolean isReady = false;
		if (_targetPlanId.length() > 0) {
			for (int i = 0; i < _listPlan.size(); i++) {
				if (_listPlan.get(i).planJson.getString("id").equals(
						_targetPlanId)) {
					_targetPlanId = "";
					isReady = true;
					enterPlanAuto(i);
				}
			}
			if (!isReady) {
				// An unmatched plan also drops the target time.
				_targetTimeName = "";
				hideLoading();
				MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity,
						getResources().getString(StringIds.dialogTitle), getResources().getString(
								StringIds.planUnavailable),
						new Callback() {

							@Override
							public void run() {
								onBackStep();
								finish();
							}
						});
				dialog.setButtonBackgrounds(ShapeDrawables.getLargeRedGradient(),
						ShapeDrawables.getLargeShadowGradient());
				dialog.addOkButton();
				dialog.setButtonText(getResources().getString(StringIds.dialogButton));
				dialog.doShow();
			}
		} else {
			hideLoading();
			MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity,
					getResources().getString(StringIds.dialogTitle), getResources().getString(
							StringIds.planUnavailable),
					new Callback() {

						@Override
						public void run() {
							onBackStep();
							finish();
						}
					});
			dialog.setButtonBackgrounds(ShapeDrawables.getLargeRedGradient(),
					ShapeDrawables.getLargeShadowGradient());
			dialog.addOkButton();
			dialog.setButtonText(getResources().getString(StringIds.dialogButton));
			dialog.doShow();
		}

	}

	/**
	 * Incremented by every focusPlan. Delayed tasks remember the value they saw and do nothing if
	 * it has changed, so only the newest focus change expands a card.
	 */
	int _focusSession = 0;
	/**
	 * Every ViewGroup passed to enableTransition, so changeDuration4Transition can retime them
	 * all.
	 */
	public Vector<View> listTransitionView = new Vector<View>();

	/**
	 * Swaps the plan info panels and expands the card at _cPlanIndex. Only the upper bound is
	 * checked; callers set the index to 0 or to a value that focusPlan has clamped.
	 */
	final void showFocusedPlan() {
		findViewById(ViewIds.unfocusedPlanInfo).setVisibility(View.GONE);
		findViewById(ViewIds.focusedPlanInfo).setVisibility(View.VISIBLE);
		if (_cPlanIndex < _listPlan.size())
			_listPlan.get(_cPlanIndex).focus();
	}

	/**
	 * Snaps the focus after a held arrow key: the card under the scroll position for left, or the
	 * one after it for right. focusPlan clamps the +1 at the end of the list.
	 */
	private void stopScroll() {
		PlaybackUtils.logDebug("stop Scroll");
		// Integer division by the pitch: with a 425 px pitch, scrollX 1000 gives position 2.
		int position = Math
				.round(((TVHorizontalScrollView) findViewById(ViewIds.planScrollView))
						.getScrollX() / DeviceInfo2.scale(425));
		if (position < 0)
			position = 0;
		if (position >= _listPlan.size()) {
			position = _listPlan.size() - 1;
		}
		if (_scrollDir == -1)
			focusPlan(position);
		else if (_scrollDir == 1)
			focusPlan(position + 1);
		_scrollDir = 0;
	}

	/**
	 * Moves focus one card to the left. If _cPlanIndex has run ahead of the visible card, it is
	 * first pulled back to just after that card. Example: with visible card 2 and index 5, the
	 * index becomes 3 and card 2 is focused. At index 0 nothing moves, though _scrollDir is still
	 * set.
	 */
	private void moveFocusLeft() {
		_scrollDir = -1;
		int currentPlan = Math
				.round(((TVHorizontalScrollView) findViewById(ViewIds.planScrollView))
						.getScrollX() / DeviceInfo2.scale(425));
		_lastChangeFocus = System.currentTimeMillis();
		if (_cPlanIndex > currentPlan) {
			_cPlanIndex = currentPlan + 1;
		}
		if (_cPlanIndex > 0)
			focusPlan(_cPlanIndex - 1);
	}

	/**
	 * Loads the recent list and preloads every image path in its data array. Nothing here updates
	 * views.
	 */
	public static void fetchImages() {
		ApiRequests.fetchRecentList(
				DeviceInfo2.currentActivity, new ResponseListener() {
					@Override
					public void onResponse(boolean isSuccess, int statusCode, ApiClient client,
							JsonWrapper json) {
						if (statusCode == 200) {
							JsonWrapper paths = json.getJson("data");
							for (int i = 0; i < paths.arrayLength(); i++) {
								String path = paths.getStringAt(i);
								AppUtils.preloadImage(DeviceInfo2.currentActivity, path);
							}
						}
					}
				});
	}

	/**
	 * Mirror of moveFocusLeft: an index behind the visible card is first raised to it. Example:
	 * with visible card 3 and index 1, the index becomes 3 and card 4 is focused. At the last card
	 * nothing moves.
	 */
	private void moveFocusRight() {
		_scrollDir = 1;
		int currentPlan = Math
				.round(((TVHorizontalScrollView) findViewById(ViewIds.planScrollView))
						.getScrollX() / DeviceInfo2.scale(425));
		_lastChangeFocus = System.currentTimeMillis();
		if (_cPlanIndex < currentPlan) {
			_cPlanIndex = currentPlan;
		}
		if (_cPlanIndex < _listPlan.size() - 1)
			focusPlan(_cPlanIndex + 1);
	}

	/**
	 * Shows the collapsed info panel and collapses the card at _cPlanIndex.
	 */
	private void unfocusPlan() {
		findViewById(ViewIds.unfocusedPlanInfo).setVisibility(View.VISIBLE);
		findViewById(ViewIds.focusedPlanInfo).setVisibility(View.GONE);
		if (_cPlanIndex < _listPlan.size())
			_listPlan.get(_cPlanIndex).unfocus();
	}

	/**
	 * Clamps i to the list, makes it the focused index, collapses every card and scrolls so that
	 * card i sits at i times the pitch. The scroll is slow when a card was expanded before and
	 * smooth otherwise. The listener carries a new session, so only this move may expand a card
	 * once scrolling settles, through PlanScrollListener and then ScrollSettleTask.
	 */
	private void focusPlan(int i) {
		// Captured before the loop below, because that loop clears every card's focused flag.
		boolean isFocused = _cPlanIndex >= 0
				&& _cPlanIndex < _listPlan.size()
				&& _listPlan.get(_cPlanIndex).isFocused();
		if (i < 0)
			i = 0;
		if (i > _listPlan.size() - 1)
			i = _listPlan.size() - 1;
		_cPlanIndex = i;
		// Pre-increment, so this session is newer than the one held by any task already pending.
		final int session = ++_focusSession;
		for (int j = 0; j < _listPlan.size(); j++) {
			_listPlan.get(j).unfocus();
			unfocusPlan();
		}
		if (isFocused) {
			PlaybackUtils.logDebug("isFocusing");
			((TVHorizontalScrollView) findViewById(ViewIds.planScrollView))
					.slowScrollTo(i * DeviceInfo2.scale(425));
		} else {
			PlaybackUtils.logDebug("isNotFocusing");
			((TVHorizontalScrollView) findViewById(ViewIds.planScrollView))
					.smoothScrollTo(i * DeviceInfo2.scale(425));
		}

		((TVHorizontalScrollView) findViewById(ViewIds.planScrollView))
				.setSlowScrollListener(new PlanScrollListener(this, session));
	}

	/**
	 * Posted by showWebViewPayment for the page's expireTime. If it fires while the payment page
	 * is still visible, it steps back to the method list, which also cancels the transaction.
	 */
	private Runnable _stopDoPay = new Runnable() {

		@Override
		public void run() {
			if (findViewById(ViewIds.paymentContainer).getVisibility() == View.VISIBLE) {
				onBackStep();
			}
		}
	};
	private boolean _isScrolling = false;
	private int _lastKeyDown = -1;
	private long _lastChangeFocus = 0;

	/**
	 * Interactive start. It builds the cards, follows an intent target plan with
	 * selectPlanAndShowTimes(i, false), then lays out the cards and redraws the step header. An
	 * unmatched target plan also drops the target time.
	 */
	private void processPlanData(String jsonString) {
		PlaybackUtils.logDebug("processPlanData: " + jsonString);
		JsonWrapper data = new JsonWrapper(jsonString).getJson("data");
		for (int i = 0; i < data.arrayLength(); i++) {
			PlanCard plan = new PlanCard(data.getJsonAt(i));
			_listPlan.add(plan);
		}
		if (_targetPlanId.length() > 0) {
			boolean isReady = false;
			for (int i = 0; i < _listPlan.size(); i++) {
				if (_listPlan.get(i).planJson.getString("id").equals(
						_targetPlanId)) {
					_targetPlanId = "";
					isReady = true;
					selectPlanAndShowTimes(i, false);
				}
			}
			if (!isReady) {
				_targetTimeName = "";
			}
		}
		// If no focus change happens within 3000 ms, the first card is focused and expanded. Any
		// focusPlan in between increments _focusSession, and this task then does nothing.
		final int session = _focusSession;
		PlaybackUtils.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// focus the first plan if the user has not moved focus yet
				if (_focusSession == session) {
					_cPlanIndex = 0;
					showFocusedPlan();
				}
			}
		}, 3000);
		layoutPlanCards();
		refreshPaymentSteps();
	}

	/**
	 * Always passes true, so the time screen opens for the plan.
	 */
	private void checkShowPlanTime(PlanCard cPlan) {
		showPlanTimes(cPlan, true);
	}

	/**
	 * With triggerShowMethodOrNot true, it records the plan's requirements and name, switches to
	 * the time screen and fills the time grid. In every case it then looks for the intent's target
	 * time. Once that time's methods load, they are shown without a screen change, so
	 * showMethodList can search them for a target method.
	 */
	private void showPlanTimes(final PlanCard cPlan,
			boolean triggerShowMethodOrNot) {
		PlaybackUtils.logDebug("checkShowPlanTime: ");
		if (triggerShowMethodOrNot) {
			_currentRequirements = cPlan.planJson.getJson("requirements");
			_currentPlanName = cPlan.planJson.getString("name");
			findViewById(ViewIds.planScreen).setVisibility(
					View.GONE);
			findViewById(ViewIds.timeScreen).setVisibility(
					View.VISIBLE);
			findViewById(ViewIds.methodScreen).setVisibility(
					View.GONE);
			findViewById(ViewIds.paymentContainer).setVisibility(View.GONE);
			refreshPaymentSteps();
			((BaseView) findViewById(ViewIds.timeScreen))
					.takeFocus();
			// time
			TVHorizonGridView timeGrid = (TVHorizonGridView) findViewById(ViewIds.timeGrid);
			timeGrid.setAdapterWithColumns(new TVGridView.TVGridAdapter() {
				// Item backgrounds cycle through these five by position; for example, position 7
				// uses timeBackground3.
				int[] backgroundColors = new int[] { ResourceIds.timeBackground1,
						ResourceIds.timeBackground2, ResourceIds.timeBackground3,
						ResourceIds.timeBackground4, ResourceIds.timeBackground5 };

				@Override
				public int getCount() {
					return cPlan.timePlans.size();
				}

				@Override
				public View createView(final int position) {
					// The duration is padded to two digits, so 6 becomes "06". The old price is
					// struck through.
					final View v = AppUtils.inflateLayout(
							DeviceInfo2.currentActivity, LayoutIds.timeItem, null);
					v.findViewById(ViewIds.timeItemBackground).setBackgroundResource(
							backgroundColors[position
									% backgroundColors.length]);
					((PaymentTextView) v.findViewById(ViewIds.timeItemDuration))
							.setNumberString(String.format("%02d",
									cPlan.timePlans.get(position).timeJson
											.getInt("duration")));
					((TextView) v.findViewById(ViewIds.timeItemDurationType))
							.setText(cPlan.timePlans.get(position).timeJson
									.getString("durationType"));
					(((BaseTextView) v.findViewById(ViewIds.timeItemOldPrice)))
							.setFont(1);
					(((BaseTextView) v.findViewById(ViewIds.timeItemPrice)))
							.setFont(1);
					((TextView) v.findViewById(ViewIds.timeItemPrice))
							.setText(cPlan.timePlans.get(position).timeJson
									.getString("priceString"));
					((TextView) v.findViewById(ViewIds.timeItemOldPrice))
							.setText(cPlan.timePlans.get(position).timeJson
									.getString("oldPriceString"));
					((TextView) v.findViewById(ViewIds.timeItemPromotion))
							.setText(cPlan.timePlans.get(position).timeJson
									.getString("promotionInfo"));
					((TextView)v.findViewById(ViewIds.timeItemOldPrice)).setPaintFlags(((TextView)v.findViewById(ViewIds.timeItemOldPrice)).getPaintFlags() |Paint. STRIKE_THRU_TEXT_FLAG);
					// Compared as ints here; when the old price equals the price, the
					// struck-through old price is hidden.
					v.findViewById(ViewIds.timeItemOldPrice)
							.setVisibility(
									cPlan.timePlans.get(position).timeJson
											.getInt("oldPrice") == cPlan.timePlans
											.get(position).timeJson
											.getInt("price") ? View.INVISIBLE
											: View.VISIBLE);
					v.findViewById(ViewIds.timeItemPromotion)
							.setVisibility(
									cPlan.timePlans.get(position).timeJson
											.getString("promotionInfo")
											.length() > 0 ? View.VISIBLE
											: View.INVISIBLE);
					((BaseView) v).setFocusViewListener(new FocusViewListener() {

						@Override
						public void onFocus() {
							v.findViewById(ViewIds.timeItemFocus).setVisibility(
									View.VISIBLE);
							// Same priority as the method descriptions: an image first, then the
							// HTML text with newlines turned into <br />, and otherwise neither.
							if (cPlan.timePlans.get(position).timeJson
									.getString("imageDescription").length() > 0) {
								AppUtils.loadImageRoundedDefault(DeviceInfo2.currentActivity,
										(ImageView) findViewById(ViewIds.timeDescriptionImage),
										cPlan.timePlans.get(position).timeJson
												.getString("imageDescription"));
								findViewById(ViewIds.timeDescriptionImage).setVisibility(View.VISIBLE);
								findViewById(ViewIds.timeDescriptionText).setVisibility(View.INVISIBLE);
							}else if(cPlan.timePlans.get(position).timeJson
									.getString("textDescription").length() > 0){
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									((TextView) findViewById(ViewIds.timeDescriptionText))
									.setText(Html.fromHtml(cPlan.timePlans.get(position).timeJson
											.getString("textDescription").replace("\n", "<br />"),Html. FROM_HTML_MODE_COMPACT));
								} else {
									((TextView) findViewById(ViewIds.timeDescriptionText))
									.setText(Html.fromHtml(cPlan.timePlans.get(position).timeJson
											.getString("textDescription").replace("\n", "<br />")));
								}
								findViewById(ViewIds.timeDescriptionImage).setVisibility(View.INVISIBLE);
								findViewById(ViewIds.timeDescriptionText).setVisibility(View.VISIBLE);
							}else{
								findViewById(ViewIds.timeDescriptionImage).setVisibility(View.INVISIBLE);
								findViewById(ViewIds.timeDescriptionText).setVisibility(View.INVISIBLE);
							}
						}

						@Override
						public void onUnFocus() {
							v.findViewById(ViewIds.timeItemFocus).setVisibility(
									View.INVISIBLE);
						}
					});

					return v;
				}

				@Override
				public int getRowHeight() {
					return DeviceInfo2.scale(400);
				}

				@Override
				public int getColumnWidth() {
					return DeviceInfo2.scale(377);
				}
			}, 1);
			// The first time plan takes focus. Clicks go to TimeItemClickListener, which loads
			// that time's methods.
			timeGrid.moveFocusTo(0, true);
			timeGrid
					.setItemClick(new TimeItemClickListener(this, cPlan));
		}
		if (_targetTimeName.length() > 0) {
			for (int i = 0; i < cPlan.timePlans.size(); i++) {
				// The target time is matched by name and cleared, and its methods are loaded.
				// showPlanTimeDetail then runs with false, so the screen does not change.
				if (cPlan.timePlans.get(i).name.equals(_targetTimeName)) {
					_targetTimeName = "";
					showLoading();
					final int idx = i;
					cPlan.timePlans.get(i).loadMethods(new ResponseListener() {

						@Override
						public void onResponse(boolean isSuccess, int statusCode,
								ApiClient client, JsonWrapper json) {
							hideLoading();
							if (statusCode == 200) {
								showPlanTimeDetail(cPlan.timePlans.get(idx),
										false);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Runs only after loadMethods reported 200, so timePlan.method is set. It hands the root
	 * method group to the automatic method search.
	 */
	private void checkShowPaymentForTime(TimePlan timePlan) {
		PlaybackUtils.logDebug("checkShowPayment: planID: " + timePlan.planId
				+ ",  " + timePlan.timeJson + ", "
				+ timePlan.method.children + ", ");
		showMethodListAuto(timePlan.method);
	}

	/**
	 * Automatic counterpart of the time step: it loads the methods of the time the intent names
	 * and searches them. With no target time, a time-unavailable dialog closes the screen, and a
	 * failed method fetch does the same.
	 */
	private void showTimeDataAuto(final PlanCard cPlan) {
		PlaybackUtils.logDebug("showTimeDataAuto: ");
		if (_targetTimeName.length() > 0) {
			for (int i = 0; i < cPlan.timePlans.size(); i++) {
				if (cPlan.timePlans.get(i).name.equals(_targetTimeName)) {
					_targetTimeName = "";
					final int idx = i;
					cPlan.timePlans.get(i).loadMethods(new ResponseListener() {

						@Override
						public void onResponse(boolean isSuccess, int statusCode,
								ApiClient client, JsonWrapper json) {
							if (statusCode == 200) {
								checkShowPaymentForTime(cPlan.timePlans
										.get(idx));
							} else {
								PlaybackUtils.hideLoadingIndicator();
								MessageDialog dialog = new MessageDialog(
										DeviceInfo2.currentActivity, getResources().getString(
												StringIds.dialogTitle),
										getResources().getString(StringIds.timeUnavailable),
										new Callback() {

											@Override
											public void run() {
												onBackStep();
												finish();
											}
										});
								dialog.setButtonBackgrounds(ShapeDrawables
										.getLargeRedGradient(),
										ShapeDrawables
												.getLargeShadowGradient());
								dialog.addOkButton();
								dialog.setButtonText(getResources().getString(StringIds.dialogButton));
								dialog.doShow();
							}
						}
					});
				}
			}
		} else {
			MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity,
					getResources().getString(StringIds.dialogTitle), getResources().getString(
							StringIds.timeUnavailable), new Callback() {

						@Override
						public void run() {
							onBackStep();
							finish();
						}
					});
			dialog.setButtonBackgrounds(ShapeDrawables.getLargeRedGradient(),
					ShapeDrawables.getLargeShadowGradient());
			dialog.addOkButton();
			dialog.setButtonText(getResources().getString(StringIds.dialogButton));
			dialog.doShow();
		}
	}

	/**
	 * Chains the cards from left to right. The first card gets a left margin of 40, and each later
	 * card gets a RIGHT_OF rule on the previous card's id, which is why setViewId runs before
	 * addView. At most _planViewId.length cards are placed.
	 */
	private void layoutPlanCards() {
		for (int i = 0; i < _listPlan.size() && i < _planViewId.length; i++) {
			_listPlan.get(i).setViewId(_planViewId[i]);
			((ViewGroup) findViewById(ViewIds.planContainer))
					.addView(_listPlan.get(i).view, RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lp = (BaseView.LayoutParams) _listPlan.get(i).view
					.getLayoutParams();
			if (i == 0) {
				lp.leftMargin = DeviceInfo2.scale(40);
			} else {
				lp.addRule(RelativeLayout.RIGHT_OF, _listPlan.get(i - 1)
						.getViewId());
			}
			if (i == _listPlan.size() - 1) {
				((ViewGroup) findViewById(ViewIds.planContainer)).addView(new View(
						DeviceInfo2.currentActivity), DeviceInfo2.scale(2000), RelativeLayout.LayoutParams.MATCH_PARENT);
			}
			_listPlan.get(i).view.setLayoutParams(lp);
		}
		// A 2000-wide spacer to the right of the last card widens the content, so scrolling to i
		// times the pitch can still reach the last cards.
		if (_listPlan.size() > 0) {
			View dummy = new View(DeviceInfo2.currentActivity);
			((ViewGroup) findViewById(ViewIds.planContainer)).addView(dummy,
					DeviceInfo2.scale(2000), DeviceInfo2.scale(503));
			RelativeLayout.LayoutParams lp = (BaseView.LayoutParams) dummy
					.getLayoutParams();
			lp.addRule(RelativeLayout.RIGHT_OF, _listPlan
					.get(_listPlan.size() - 1).getViewId());
		}
	}

	/**
	 * Fills the time and price values of the step header from the time plan. For example, duration
	 * 3 gives "3 " followed by durationType, and the price is formatThousands(price) plus the
	 * currency unit. With triggerChangeScreen it moves to the method screen, and in either case
	 * showMethodList follows with the same flag.
	 */
	private void showPlanTimeDetail(TimePlan pTimePlan, boolean triggerChangeScreen) {
		final TimePlan timePlan = pTimePlan;
		PlaybackUtils.logDebug("checkShowPayment: planID: " + timePlan.planId
				+ ",  " + timePlan.timeJson + ", "
				+ timePlan.method.children + ", ");
		_currentTimeName = "" + timePlan.timeJson.getInt("duration") + " "
				+ timePlan.timeJson.getString("durationType");
		_currentPriceText = AppUtils.formatThousands(timePlan.timeJson
				.getLong("price"))
				+ AppUtils.getStringRes(
				StringIds.currencyUnit);
		if (triggerChangeScreen) {
			findViewById(ViewIds.planScreen).setVisibility(
					View.GONE);
			findViewById(ViewIds.timeScreen).setVisibility(
					View.GONE);
			findViewById(ViewIds.methodScreen).setVisibility(
					View.VISIBLE);
			findViewById(ViewIds.paymentContainer).setVisibility(View.GONE);
			refreshPaymentSteps();
			((BaseView) findViewById(ViewIds.methodScreen))
					.takeFocus();
		}
		// create method list

		showMethodList(timePlan.method, triggerChangeScreen);
	}

	/**
	 * Makes method the current list and logs list_payment. In interactive mode the grid shows its
	 * children, and a click either descends into a group or requests payment for a leaf. Otherwise
	 * the grid is left as it is, and only a targeted method is searched for; a miss shows a dialog
	 * that closes the screen.
	 */
	private void showMethodList(final PaymentMethod2 method,
			final boolean triggerChangeScreen) {
		PlaybackUtils.logDebug("showMethodList: showMethodList");
		Bundle bundle = new Bundle();
		bundle.putString("plan_id", method.planId);
		bundle.putString("time_plan", method.timePlan);
		bundle.putString("platform", AppUtils.getAppPlatform());
		AnalyticsTracker.getInstance().logEvent("list_payment",
				bundle);
		_currentMethodList = method;
		if (triggerChangeScreen) {
			TVHorizonGridView grid = (TVHorizonGridView) findViewById(ViewIds.methodGrid);
			// A new adapter on each call, so the grid shows this group's children.
			grid.setAdapter(new MethodGridAdapter(this, method));
			grid.setItemClick(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View container,
						int position, long id) {
					// Read from _currentMethodList, which is the list this grid was built for,
					// because every descent rebuilds the grid and its listener.
					final PaymentMethod2 childMethod = _currentMethodList.children
							.get(position);
					PlaybackUtils.logDebug("onItemClick: plainID "
							+ childMethod.planId + ", timeName "
							+ childMethod.timePlan + ", id "
							+ childMethod.methodJson.getString("id")
							+ ", price "
							+ childMethod.methodJson.getInt("price")
							+ "");
					if (childMethod.isGroup()) {
						showMethodList(childMethod,
								triggerChangeScreen);
					} else {
						// Leaves carry the plan id and time name from setPlanAndTime. The price is
						// read as a float for the request.
						requestPayment(childMethod.planId,
								childMethod.timePlan, childMethod.methodJson
										.getString("id"),
								childMethod.methodJson.getFloat("price"),
								childMethod);
					}
				}
			});
		} else {
			if (_targetMethodId.length() > 0) {
				if (!showTargetMethod(_currentMethodList)) {
					MessageDialog dialog = new MessageDialog(
							DeviceInfo2.currentActivity,
							getResources().getString(StringIds.dialogTitle),
							getResources().getString(StringIds.methodUnavailable),
							new Callback() {

								@Override
								public void run() {
									onBackStep();
									finish();
								}
							});
					dialog.setButtonBackgrounds(ShapeDrawables
							.getLargeRedGradient(),
							ShapeDrawables
									.getLargeShadowGradient());
					dialog.addOkButton();
					dialog.setButtonText(getResources().getString(StringIds.dialogButton));
					dialog.doShow();
				}
			}
		}
	}

	/**
	 * Target of back navigation: it rebuilds the grid for a parent group.
	 */
	private void showMethodListForMethod(PaymentMethod2 method) {
		showMethodList(method, true);
	}

	/**
	 * Called by TimeSelectResponse once a clicked time's methods are loaded.
	 */
	final void showTimeSelection(TimePlan timePlan) {
		showPlanTimeDetail(timePlan, true);
	}

	/**
	 * Automatic counterpart of showMethodList. It searches the tree for the targeted method, and
	 * with no target or no match it shows the method-unavailable dialog, which closes the screen.
	 */
	private void showMethodListAuto(final PaymentMethod2 method) {
		PlaybackUtils.logDebug("showMethodList: showMethodListAuto");
		Bundle bundle = new Bundle();
		bundle.putString("plan_id", method.planId);
		bundle.putString("time_plan", method.timePlan);
		bundle.putString("platform", AppUtils.getAppPlatform());
		AnalyticsTracker.getInstance().logEvent("list_payment",
				bundle);
		_currentMethodList = method;
		if (_targetMethodId.length() > 0) {
			if (!showTargetMethod(_currentMethodList)) {
				hideLoading();
				MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity,
						getResources().getString(StringIds.dialogTitle), getResources().getString(
								StringIds.methodUnavailable),
						new Callback() {

							@Override
							public void run() {
								showLoading();
								onBackStep();
								finish();
							}
						});
				dialog.setButtonBackgrounds(ShapeDrawables.getLargeRedGradient(),
						ShapeDrawables.getLargeShadowGradient());
				dialog.addOkButton();
				dialog.setButtonText(getResources().getString(StringIds.dialogButton));
				dialog.doShow();
			}
		} else {
			hideLoading();
			MessageDialog dialog = new MessageDialog(
					DeviceInfo2.currentActivity, getResources().getString(
							StringIds.dialogTitle), getResources().getString(
							StringIds.methodUnavailable),
					new Callback() {

						@Override
						public void run() {
							onBackStep();
							finish();
						}
					});
			dialog.setButtonBackgrounds(ShapeDrawables
					.getLargeRedGradient(),
					ShapeDrawables
							.getLargeShadowGradient());
			dialog.addOkButton();
			dialog.setButtonText(getResources().getString(StringIds.dialogButton));
			dialog.doShow();
		}

	}

	/**
	 * Depth-first search of the tree for a leaf whose "id" equals _targetMethodId. Groups are
	 * searched recursively, and the first match requests payment and returns true. Having a target
	 * at all sets fromUser to false, so back no longer steps through the screens. It returns false
	 * for a null tree or when nothing matches.
	 */
	private boolean showTargetMethod(PaymentMethod2 _currentMethodList2) {
		PlaybackUtils.logWarning("showTargetMethod: " + _targetMethodId);
		if (_targetMethodId.length() > 0) {
			fromUser = false;
			if(_currentMethodList2 != null && _currentMethodList2.children != null){
			for (int j = 0; j < _currentMethodList2.children.size(); j++) {
				final PaymentMethod2 childMethod = _currentMethodList2.children
						.get(j);
				PlaybackUtils.logDebug("showTargetMethod: id "
						+ childMethod.methodJson.getString("id"));
				if (childMethod.isGroup()) {
					if (showTargetMethod(childMethod)) {
						return true;
					}
				} else {
					if (childMethod.methodJson.getString("id").equals(
							_targetMethodId)) {
						requestPayment(childMethod.planId,
								childMethod.timePlan, childMethod.methodJson
										.getString("id"),
								childMethod.methodJson.getFloat("price"),
								childMethod);
						return true;
					}
				}
			}
		}
		}
		return false;
	}

	/**
	 * Shows the card form in the payment container for viewType 3 methods, after removing any old
	 * web view. The on-screen keyboard types into the code field first. The next button then moves
	 * it to the serial field, and a second press submits both. Focus runs down from the keyboard
	 * to the back button and up from both buttons to the keyboard.
	 */
	final void showPaymentWebView() {
		if (_webview != null && _webview.getParent() != null) {
			((BaseView) _webview.getParent()).removeView(_webview);
		}
		findViewById(ViewIds.planScreen).setVisibility(
				View.GONE);
		findViewById(ViewIds.timeScreen).setVisibility(
				View.GONE);
		findViewById(ViewIds.methodScreen).setVisibility(
				View.GONE);
		findViewById(ViewIds.paymentContainer).setVisibility(
				View.VISIBLE);
		findViewById(ViewIds.cardForm).setVisibility(View.VISIBLE);
		refreshPaymentSteps();
		((BaseView) findViewById(ViewIds.cardForm))
				.takeFocus();
		((FocusLayout) findViewById(ViewIds.cardBackButton)).unfocusAll();
		((FocusLayout) findViewById(ViewIds.cardNextButton)).unfocusAll();
		((FocusLayout) findViewById(ViewIds.cardKeyboard))
				.setDownFocus(((FocusLayout) findViewById(ViewIds.cardBackButton)));
		((FocusLayout) findViewById(ViewIds.cardNextButton)).setTopFocus(((FocusLayout) findViewById(ViewIds.cardKeyboard)));
		((FocusLayout) findViewById(ViewIds.cardBackButton)).setTopFocus(((FocusLayout) findViewById(ViewIds.cardKeyboard)));
		((FocusLayout) findViewById(ViewIds.cardBackButton)).linkRight(((FocusLayout) findViewById(ViewIds.cardNextButton)), true);
		((BaseEditText) findViewById(ViewIds.cardCodeInput)).setText("");
		((BaseEditText) findViewById(ViewIds.cardSerialInput)).setText("");
		((TVTextInput) findViewById(ViewIds.cardKeyboard)).setTarget((BaseEditText) findViewById(ViewIds.cardCodeInput));
		// The field dimmed to alpha 0.3 is the one the keyboard is not typing into.
		findViewById(ViewIds.cardSerialInput).setAlpha(0.3f);
		findViewById(ViewIds.cardCodeInput).setAlpha(1);
		((TVBaseButton) findViewById(ViewIds.cardNextButton)).setOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((TVTextInput) findViewById(ViewIds.cardKeyboard)).getTarget() == findViewById(ViewIds.cardCodeInput)) {
					((TVTextInput) findViewById(ViewIds.cardKeyboard)).setTarget((BaseEditText) findViewById(ViewIds.cardSerialInput));
					findViewById(ViewIds.cardSerialInput).setAlpha(1);
					findViewById(ViewIds.cardCodeInput).setAlpha(0.3f);
					((FocusLayout) findViewById(ViewIds.cardNextButton)).unfocusAll();
					((BaseView) findViewById(ViewIds.cardKeyboard)).takeFocus();
				} else {
					String code = ((TextView) findViewById(ViewIds.cardCodeInput)).getText().toString();
					String serial = ((TextView) findViewById(ViewIds.cardSerialInput)).getText().toString();
					// Both fields must be non-empty. Otherwise a toast asks for input and nothing
					// is sent.
					if (code.length() == 0 || serial.length() == 0) {
						PlaybackUtils.showToast(AppUtils.getStringRes(
								StringIds.cardInputEmpty));
						return;
					}
					// Sends {"serial", "code"} for the current transaction. true allows one new
					// transaction if this one has expired.
					JsonWrapper params = new JsonWrapper("{}");
					params.putString("serial", serial);
					params.putString("code", code);
					verifyPayment(params, true);
				}

			}
		});
		((TVBaseButton) findViewById(ViewIds.cardBackButton)).setOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the code field, back leaves the form through onBackStep, which also cancels
				// the transaction. From the serial field it returns to the code field and clears
				// the serial.
				if (((TVTextInput) findViewById(ViewIds.cardKeyboard)).getTarget() == findViewById(ViewIds.cardCodeInput)) {
					onBackStep();
				} else {
					((TVTextInput) findViewById(ViewIds.cardKeyboard)).setTarget((BaseEditText) findViewById(ViewIds.cardCodeInput));
					((BaseEditText) findViewById(ViewIds.cardSerialInput)).setText("");
					findViewById(ViewIds.cardSerialInput).setAlpha(0.3f);
					findViewById(ViewIds.cardCodeInput).setAlpha(1);
				}

			}
		});
	}

	/**
	 * Shows the payment page for viewType 2 methods. expire is in seconds: the page is left after
	 * expire × 1000 ms, so 600 gives 600000, and 0 sets no timer. Any earlier timer is removed
	 * first. The WebView is created in a posted runnable and replaces any previous one.
	 */
	final void showWebViewPayment(final String url, int expire) {
		findViewById(ViewIds.planScreen).setVisibility(
				View.GONE);
		findViewById(ViewIds.timeScreen).setVisibility(
				View.GONE);
		findViewById(ViewIds.methodScreen).setVisibility(
				View.GONE);
		findViewById(ViewIds.paymentContainer).setVisibility(
				View.VISIBLE);
		findViewById(ViewIds.cardForm).setVisibility(View.GONE);
		PlaybackUtils.getHandler().removeCallbacks(_stopDoPay);
		if (expire > 0) {
			PlaybackUtils.getHandler().postDelayed(_stopDoPay, expire * 1000);
		}
		PlaybackUtils.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (_webview != null && _webview.getParent() != null) {
					((BaseView) _webview.getParent()).removeView(_webview);
				}
				// A fresh WebView for each page, with JavaScript and script-opened windows
				// enabled.
				_webview = new WebView(DeviceInfo2.currentActivity);
				((BaseView) findViewById(ViewIds.paymentContainer))
						.addView(
								_webview,
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
				_webview.getSettings().setJavaScriptEnabled(true);
				_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						true);
				// CookieManager is a process-wide singleton, so this setting applies to every
				// WebView in the app.
				CookieManager.getInstance().setAcceptCookie(true);
				_webview.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// keep every navigation inside this web view
						view.loadUrl(url);
						return true; // then it is not handled by default action
					}
				});
				_webview.loadUrl(url);
			}
		});
	}

	/**
	 * Adds dur to the running duration, so a negative value shortens it; for example, 450 plus 150
	 * gives 600 ms. The result is applied to every view in listTransitionView.
	 */
	public void changeDuration4Transition(int dur) {
		transitionDuration += dur;
		PlaybackUtils.logDebug("transitionDuration " + transitionDuration);
		for (View view : listTransitionView) {
			((ViewGroup) view).getLayoutTransition().setDuration(
					transitionDuration);
		}
	}

	/**
	 * Duration in milliseconds for the layout transitions of newly enabled and already tracked
	 * views.
	 */
	public int transitionDuration = 450;

	/**
	 * v must be a ViewGroup that already has a LayoutTransition. CHANGING is enabled, so size and
	 * margin changes of its children animate.
	 */
	public void enableTransition(View v) {
		((ViewGroup) v).getLayoutTransition().enableTransitionType(
				LayoutTransition.CHANGING);
		((ViewGroup) v).getLayoutTransition().setDuration(transitionDuration);
		listTransitionView.add(v);
	}

	/**
	 * Handles push packages of type 3 only. When trackingData is present, its known keys are
	 * copied into a finish_payment event. A package is consumed, returning true, only if its
	 * transId equals _currentTransId, and then status 0 means success.
	 */
	@Override
	public boolean onSocketPackage(final int type, final JsonWrapper data) {
		PlaybackUtils.logDebug("onSocketPackage: " + type + ", data: " + data);
		if(type == 3){
			if(data.has("trackingData")){
				JsonWrapper trackingData = data.getJson("trackingData");
				Bundle bundle = new Bundle();
				if(trackingData.has("plan_id")){
					bundle.putString("plan_id", trackingData.getString("plan_id"));
				}
				if(trackingData.has("time_plan")){
					bundle.putString("time_plan", trackingData.getString("time_plan"));
				}
				if(trackingData.has("platform")){
					bundle.putInt("platform", trackingData.getInt("platform"));
				}
				if(trackingData.has("amount")){
					bundle.putInt("amount", trackingData.getInt("amount"));
				}
				if(trackingData.has("payment_method_id")){
					bundle.putString("payment_method_id", trackingData.getString("payment_method_id"));
				}
				if(trackingData.has("auto_renew")){
					// auto_renew arrives as a number and is logged as its decimal string.
					bundle.putString("auto_renew", trackingData.getInt("auto_renew")+"");
				}
				AnalyticsTracker.getInstance().logEvent("finish_payment",
						bundle);
			}
			int status = data.getInt("status");
			String message = data.getString("message");
			if (data.getString("transId").equals(_currentTransId)) {
				finishPaymentResult(status == 0 ? true : false, message);
				return true;
			}
		}
		return false;
	}
}
