/*
 * Thin static wrappers over Android system services: one returns the activity's default display,
 * the other asks the connectivity service whether an active network exists and is connected.
 */
package org.belromex.android.general;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;

/**
 * Device helpers shared by the screens.
 */
public class AndroidLibrary {

	public static Display getDisplay(Activity act) {
		return act.getWindowManager().getDefaultDisplay();
	}

	/**
	 * True when the device has an active network that is connected.
	 */
	public static boolean isConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline instead of throwing.
		return info != null && info.isConnected();
	}
}
