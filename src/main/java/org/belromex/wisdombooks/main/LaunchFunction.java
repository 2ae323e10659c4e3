/*
 * Starts the app's screens and dialogs on behalf of a calling activity. activeMenuFunction maps a
 * function-menu view id to an action: opening a link, the about dialog, a share chooser or a
 * return to WisdomBookcase. The lunch methods each pack a Bundle of extras under fixed keys such
 * as "func_type", "title_content", "items_id", "items_image", "itme_description", "web_url" and
 * "epub_path", which the target activities read back, so key names and value types must match on
 * both sides. The SharedPreferences field is assigned just before each use, in the menu case that
 * returns to the main screen and in showExitPrimary.
 */
package org.belromex.wisdombooks.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import org.belromex.daily.prayers.android.tw.R;
import org.belromex.wisdombooks.config.FuncControl;

public class LaunchFunction {
	/**
	 * The exit dialog's OK listener reads this field when clicked, so it holds whatever
	 * showExitPrimary last assigned.
	 */
	private SharedPreferences MainPref;
	android.app.AlertDialog currentDialog;
	
	//新增button的連結 
	public void activeMenuFunction(Activity act , int item_id) {
		// Activities started from the application context need FLAG_ACTIVITY_NEW_TASK, which is
		// why the two link cases add it; the share and main-screen cases start from the activity
		// instead.
		Context ctx = act.getApplicationContext();
		switch(item_id) {
		case R.id.menu_item_01:
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.link_activity)));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(it);			
			break;
		case R.id.menu_item_03:
			it = new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.link_promo)));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(it);
			break;
		case R.id.menu_item_04:
			// The about dialog is built on the activity, since a dialog needs an activity window.
			showAboutPrimary(act);
			break;
		case R.id.menu_item_05:
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
            intent.setType("text/plain");  
            intent.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.share_title));  
            intent.putExtra(Intent.EXTRA_TEXT, act.getString(R.string.share_content));  
            // The chooser is titled with the calling activity's title.
            act.startActivity(Intent.createChooser(intent, act.getTitle())); 
			break;
		case R.id.menu_item_06:
			// last_func is stored as MAIN, then WisdomBookcase is started with CLEAR_TOP, which
			// removes the activities above it if it is already in the task.
			MainPref = ctx.getSharedPreferences("SETUP", Context.MODE_PRIVATE);
			MainPref.edit().putInt("last_func", FuncControl.MAIN).commit();
			Intent mainIntent = new Intent(act, WisdomBookcase.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    
			act.startActivity(mainIntent);
			break;
		}
		
	}
	

	public void showAboutPrimary(Activity act) {

		// The close button's listener does nothing; AlertDialog dismisses itself on any button
		// click.
		android.app.AlertDialog dialDialog = new android.app.AlertDialog.Builder(
				act).setTitle(R.string.pop_about_title)
				.setMessage(R.string.pop_about_content)
				.setPositiveButton(R.string.btn_close,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						}).create();
		dialDialog.show();

	}
	
	public void showExitPrimary(Context ctx)
	{
		MainPref = ctx.getSharedPreferences("SETUP", Context.MODE_PRIVATE);
		android.app.AlertDialog dialDialog = new android.app.AlertDialog.Builder(
				ctx).setTitle(R.string.pop_exit_title)
				.setMessage(R.string.pop_exit_content)
				.setPositiveButton(R.string.btn_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// commit writes synchronously, so the cleared "loading_complete"
								// flag is saved before System.exit ends the process.
								MainPref.edit().putBoolean("loading_complete",false).commit();
								System.exit(0);
							}

						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialDialog.show();
}
	
	/**
	 * Zero ids and a null array are left out of the bundle, so the receiver's getInt reads 0,
	 * which ItemList takes as "not set"; link_id is resolved to its string here, and the title is
	 * passed as a resource id.
	 */
	public void lunchActivity(Context ctx, Class dest,int functype_id,  int titlebar_id , int[] item_id, int itemimg_id,int itemdesc_id,int link_id){
		Bundle bundle = new Bundle();
		Intent mainIntent;
		mainIntent = new Intent(ctx, dest);
		bundle.putInt("func_type", functype_id);		
		bundle.putInt("title_content", titlebar_id);
		
		if(item_id != null)
			bundle.putIntArray("items_id", item_id);
		if(itemimg_id != 0)
			bundle.putInt("items_image", itemimg_id);
		if(itemdesc_id != 0)
			bundle.putInt("itme_description", itemdesc_id);
		if(link_id != 0)
			bundle.putString("web_url", ctx.getString(link_id));
		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}
	
	
	/**
	 * Unlike lunchActivity, the title goes in as a String and "items_id" as a single int, so the
	 * receiver must read the types matching the launcher used.
	 */
	public void lunchItemList(Context ctx, Class dest,int functype_id,  String titlebar , int itemID, int itemimg_id){
		Bundle bundle = new Bundle();
		Intent mainIntent;
		mainIntent = new Intent(ctx, dest);
		bundle.putInt("func_type", functype_id);		
		bundle.putString("title_content", titlebar);
		bundle.putInt("items_id", itemID);
		if(itemimg_id != 0)
			bundle.putInt("items_image", itemimg_id);
		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}
	
	
	public void lunchInternalWebBrowser(Context ctx, Class dest,String titlebar , String web_link) {
		Bundle bundle = new Bundle();
		Intent mainIntent;
		mainIntent = new Intent(ctx, dest);
		bundle.putString("title_content", titlebar);
		bundle.putString("web_url", web_link);
		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}
	
	public void lunchExternalWebBrowser(Context ctx, String web_link) {
		// The link goes to whatever app handles ACTION_VIEW for that URI; no network check is
		// made.
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web_link)));
	}
	
	/**
	 * The epub path is passed as given, so callers build the full path themselves.
	 */
	public void lunchFBReader(Context ctx, Class dest,int func_type_id,String path_epub){
		Bundle bundle = new Bundle();
		Intent mainIntent;
		mainIntent = new Intent(ctx, dest);
		bundle.putString("epub_path", path_epub);
		bundle.putInt("func_type", func_type_id);
		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}
	
	/**
	 * Same extras as lunchActivity, except "items_id" is stored as a String array.
	 */
	public void lunchActivity_2(Context ctx, Class dest,int functype_id,  int titlebar_id , String[] item_id, int itemimg_id,int itemdesc_id,int link_id){
		Bundle bundle = new Bundle();
		Intent mainIntent;
		mainIntent = new Intent(ctx, dest);
		bundle.putInt("func_type", functype_id);		
		bundle.putInt("title_content", titlebar_id);
		
		if(item_id != null)
			bundle.putStringArray("items_id", item_id);
		if(itemimg_id != 0)
			bundle.putInt("items_image", itemimg_id);
		if(itemdesc_id != 0)
			bundle.putInt("itme_description", itemdesc_id);
		if(link_id != 0)
			bundle.putString("web_url", ctx.getString(link_id));
		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}
	
	//用來launch WebBrowserV2
	public void lunchWebActivity(Context ctx, Class dest, int titlebar_id , String web_link) {
		Bundle bundle = new Bundle();
		Intent mainIntent;
		mainIntent = new Intent(ctx, dest);
		bundle.putInt("title_content", titlebar_id);
		bundle.putString("web_url", web_link);
		mainIntent.putExtras(bundle);
		ctx.startActivity(mainIntent);
	}
}
