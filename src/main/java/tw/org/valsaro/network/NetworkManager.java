/*
 * Checks connectivity in two ways. checkInternet probes a fixed HTTPS address on a background
 * thread and reports through a Handler. The checkNetwork variants ask AndroidLibrary for the
 * device's connection state and, when it is offline, show a dialog offering Wi-Fi settings; the
 * two variants differ only in what cancel does.
 */
package tw.org.valsaro.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.belromex.android.general.AndroidLibrary;

import tw.org.valsaro.config.ThreadMessage;
import tw.org.valsaro.wisdombooklibrary.R;

public class NetworkManager {
	public static final String URL = "https://www.google.com.tw/";

	private Context ctx;
	private Handler netHandler;

	/**
	 * A manager built here has no handler, so only the checkNetwork variants should be used with
	 * it, since checkInternet sends to netHandler.
	 */
	public NetworkManager(Context ctx) {
		this.ctx = ctx;
	}

	public NetworkManager(Context ctx, Handler h) {
		this.ctx = ctx;
		this.netHandler = h;
	}

	/**
	 * Reports through the handler: NETMSG_INTERNET_OK if a connection to URL opens within 3000 ms,
	 * NETMSG_INTERNET_ERROR on IOException.
	 */
	public void checkInternet() {
		new Thread() {
			Message msg = new Message();
			HttpURLConnection httpUrl = null;

			public void run() {
				try {
					httpUrl = (HttpURLConnection) (new java.net.URL(URL))
							.openConnection();
					// Only the connect step is bounded; nothing is read, so the probe succeeds as
					// soon as a connection opens.
					httpUrl.setConnectTimeout(3000);
					httpUrl.connect();

					msg.what = ThreadMessage.NETMSG_INTERNET_OK;

					netHandler.sendMessage(msg);

				} catch (IOException e) {
					msg.what = ThreadMessage.NETMSG_INTERNET_ERROR;
					netHandler.sendMessage(msg);
					e.printStackTrace();

				} finally {
					// Disconnects after either outcome so the probe does not keep a connection
					// open.
					if (httpUrl != null) {
						httpUrl.disconnect();
						httpUrl = null;
					}
				}
			}
		}.start();
	}

	/**
	 * Returns false at once while the dialog is still showing; the result does not wait for the
	 * user. Either button then ends the process with System.exit(0), the positive one after
	 * requesting the Wi-Fi settings screen.
	 */
	public boolean checkNetwork() {
		boolean isConnected = true;
		if (!AndroidLibrary.isConnected(ctx)) {
			isConnected = false;
			AlertDialog dialDialog = new AlertDialog.Builder(ctx)
					.setTitle(R.string.open_network_title)
					.setMessage(R.string.open_network_content)
					.setPositiveButton(R.string.btn_open_network,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent it = new Intent();
									
									it.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
									
									ctx.startActivity(it);
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									System.exit(0);
								}
							}).create();
			dialDialog.show();
		}
		return isConnected;
	}

	/**
	 * Same check and dialog as checkNetwork, except that cancel only dismisses the dialog and the
	 * app keeps running; the positive button still exits after opening Wi-Fi settings.
	 */
	public boolean checkNetworkWithoutExitApp() {
		boolean isConnected = true;
		if (!AndroidLibrary.isConnected(ctx)) {
			isConnected = false;
			AlertDialog dialDialog = new AlertDialog.Builder(ctx)
					.setTitle(R.string.open_network_title)
					.setMessage(R.string.open_network_content)
					.setPositiveButton(R.string.btn_open_network,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent it = new Intent();
									it.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
									ctx.startActivity(it);
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			dialDialog.show();
		}
		return isConnected;
	}
}
