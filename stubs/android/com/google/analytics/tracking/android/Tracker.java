/*
 * Stand-in for the analytics service's tracker: each event is written to the log under the tag
 * "Tracker"; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("Tracker", trackingId + " event: " + category + " / " + action + " / " + label + " / " + value);
	}
}
