/*
 * Callback that reports progress as a current value out of a maximum.
 */
package org.belromex.android.general;

public interface DownloadCallback {
	public void onGetProgress(int curProgress,int maxProgress);
}
