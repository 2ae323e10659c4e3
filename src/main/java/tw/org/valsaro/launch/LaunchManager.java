/*
 * Opens the activity class given as dest and passes the web item's name and link to it as string
 * extras.
 */
package tw.org.valsaro.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tw.org.valsaro.list.item.WebLinkItem;

public class LaunchManager {

	/**
	 * Not final; the receiving activity must read the extras with these same key values.
	 */
	public static String WEB_PAGE_NAME = "web_page_name";
	
	public static String WEB_PAGE_LINK = "web_page_link";

	/**
	 * Launch Web Browser
	 */
	public static void launchWebBrowser(Context ctx, Class dest, WebLinkItem wi) {

		Bundle bundle = new Bundle();
		Intent mainIntent = new Intent(ctx, dest);
		bundle.putString(WEB_PAGE_NAME, wi.getItemName());
		bundle.putString(WEB_PAGE_LINK, wi.getLink());
		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}
}
