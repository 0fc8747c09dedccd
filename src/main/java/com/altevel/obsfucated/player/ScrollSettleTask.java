package com.altevel.obsfucated.player;

/**
 * Delayed expansion of the focused plan card after scrolling has settled.
 */
class ScrollSettleTask implements Runnable {
	private final PlanScrollListener planScrollListener;

	ScrollSettleTask(PlanScrollListener listener) {
		this.planScrollListener = listener;
	}

	@Override
	public void run() {
		// only if focus has not moved again since the scroll started
		if (planScrollListener.activity._focusSession == planScrollListener.session) {
			planScrollListener.activity.showFocusedPlan();
		}
	}
	
}
