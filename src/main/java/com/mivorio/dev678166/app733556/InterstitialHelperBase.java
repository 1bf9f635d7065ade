/*
 * Base class for interstitial ad helpers that holds back a caller's action around an ad. show
 * stores the action, and getState decides when it runs: before the ad, at once, after the ad
 * completes, or after any close. Each run also refreshes the banner.
 */
package com.mivorio.dev678166.app733556;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	
	protected abstract boolean isAvailable();
	protected abstract boolean isLoaded();
	protected abstract int getState();
	protected abstract void load();
	protected abstract boolean canShowInActivity(Activity activity);
	
	protected void onClosed() { }
	
	protected final void onShowComplete() {
		if (getState() == InterstitialState.AFTER_COMPLETE || getState() == InterstitialState.AFTER_ANY) {
			runPendingAction();
		}
		AdBanner.refresh();
	}
	
	protected final void onShowDismissed() {
		if (getState() == InterstitialState.AFTER_ANY) {
			runPendingAction();
		}
		AdBanner.refresh();
	}
	
	static AudioItem currentAudio;
	static boolean awaitingAudio;
	
	boolean enabled = true;
	static Context appContext;
	
	/**
	 * Holds at most one action: a new show call replaces one that has not run, and
	 * runPendingAction clears it so it runs only once.
	 */
	private Runnable pendingAction;
	
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * Queues an action and runs it right away when the state requires it
	 * or no ad is available.
	 * @return true if ad is available, false otherwise
	 */
	public final boolean show(Runnable action) {
		boolean shown = false;
		
		pendingAction = action;
		
		// In BEFORE state the action runs here, so the later runPendingAction call finds nothing
		// to run.
		if (getState() == InterstitialState.BEFORE) {
			runPendingAction();
			AdBanner.refresh();
		}
	
		// With no ad available the action runs now rather than waiting for a close callback that
		// will not come.
		shown = isAvailable();
		if (!shown || getState() == InterstitialState.IMMEDIATE) {
			runPendingAction();
			AdBanner.refresh();
		}
		
		return shown;
	}
	
	public static class AudioServiceReceiver extends BroadcastReceiver {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			// The parcelable extra is stored only while awaitingAudio is set, and the flag is then
			// cleared, so only the first paused event after a request is captured.
			if (intent != null && "".equals(intent.getAction())) {
				String type = intent.getStringExtra("");
				switch (PlaybackEvents.State.valueOf(type)) {
				case Paused:
					if (awaitingAudio) {
						currentAudio = intent.getParcelableExtra("");
						awaitingAudio = false;
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	static AudioServiceReceiver audioReceiver;	
}
