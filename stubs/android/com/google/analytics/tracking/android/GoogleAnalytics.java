/*
 * Stand-in for the analytics service's client library, which can't be had here: it hands out
 * trackers that log their hits and send nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context ctx) {
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** Hits are logged either way. */
	public void setDebug(boolean debug) {
	}
}
