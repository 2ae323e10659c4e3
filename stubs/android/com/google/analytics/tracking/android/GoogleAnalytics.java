/*
 * Stand-in for the analytics service's client library, which can't be had here: it hands out
 * trackers that log their hits and send nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics instance = new GoogleAnalytics();
	private boolean debug;

	public static GoogleAnalytics getInstance(Context ctx) {
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
