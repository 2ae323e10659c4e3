/*
 * Shows the bookcase's main category list and keeps its item lists in step with a server. On
 * creation it makes the storage folders, copies bundled books and audio from assets when they are
 * missing, reads the stored update time and starts a network check that reports to netHandler.
 * With a connection, netHandler builds the lists and asks the server for its update time. mHandler
 * then either reloads the saved lists or takes the server's list, merges it by category and saves
 * it. Each path ends with setupListViews, setFunctionMenu and setListener in that order, because
 * setListener uses the views that setupListViews looks up. Items are stored in preferences as
 * strings whose fields are joined by the pattern separator, with one string list per key in
 * sp_key_list.
 */
package org.belromex.wisdombooks.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.belromex.android.general.AndroidLibrary;
import org.belromex.android.general.AnimationHelper;
import org.belromex.daily.prayers.android.tw.R;
import org.belromex.widsombooks.adapter.SimpleListAdapter;
import org.belromex.wisdombooks.config.AppSetting;
import org.belromex.wisdombooks.config.FuncControl;
import org.json.JSONException;
import org.json.JSONObject;

import tw.org.valsaro.config.ItemType;
import tw.org.valsaro.config.Params;
import tw.org.valsaro.config.ThreadMessage;
import tw.org.valsaro.list.ContentParsing;
import tw.org.valsaro.list.ListTools;
import tw.org.valsaro.list.item.AudioItem;
import tw.org.valsaro.list.item.EpubItem;
import tw.org.valsaro.list.item.Item;
import tw.org.valsaro.list.item.VideoItem;
import tw.org.valsaro.list.item.WebLinkItem;
import tw.org.valsaro.network.APIManager;
import tw.org.valsaro.network.NetworkManager;
import tw.org.valsaro.network.UpdateTimeManager;

public class WisdomBookcase extends Activity {
	
	/**
	 * Tracker that receives the install event sent during onCreate.
	 */
	private Tracker gaTracker;
	private GoogleAnalytics mGaInstance;
	private Tracker  mGaTracker;
	
	private ViewGroup funcMenu;
	private ViewGroup menuItem_01,menuItem_02,menuItem_03,menuItem_04,menuItem_05,menuItem_06;
	private Handler mHandler;
	private Handler netHandler;
	private ListView mainList;
	private ArrayAdapter<String> adapter;
	private SimpleListAdapter sadapter;
	private Button btn_finish;
	private ImageView img_loading,img_title;
	private AnimationHelper AnimHelper;
	private Animation loadingAnimation;
	/**
	 * Toggled by showFunctionMenu. It starts false, so the first menu key press shows the menu.
	 */
	private boolean isFuncMenuShown = false;
	/**
	 * The "SETUP" preferences file. It stays null until initSharedPreferences runs, which is why
	 * the preference helpers check for null first.
	 */
	SharedPreferences MainPref;
	
	
	private APIManager apimng;
	private JSONObject obj_ut;
	/**
	 * Kept between the update-time reply and the list reply so the list handler can store it. It
	 * is 0 when the reply has no readable "update_time".
	 */
	private long server_update_time;
	
	
	ProgressDialog pDialog;
	/**
	 * One inner list per category, in sp_key_list order. It is static, so it outlives this
	 * activity instance, and both handlers replace or change it.
	 */
	public static ArrayList<ArrayList<Item>> app_list;
	/**
	 * Separator placed between the fields of each stored item string. loadAppData splits on the
	 * same text to rebuild the items.
	 */
	private String pattern = "@###@";

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Passing 0 selects no window animation resource for this window.
	    getWindow().setWindowAnimations(0);
	    setContentView(R.layout.main_bookcase_list);
    	mGaInstance = GoogleAnalytics.getInstance(this);
	    mGaTracker = mGaInstance.getTracker("YOUR_GA_TRACKING_ID");
		gaTracker = mGaInstance.getTracker("YOUR_GA_INSTALL_TRACKING_ID");	    
	    // The folders must exist before the two asset checks call File.list() on them; list()
	    // returns null for a missing folder, and both checks read its length.
	    initDefaultPath();
		internalDataCheck();
		internalAudioDataCheck();
		
	    // Must run before getUpdateTime below, which reads MainPref.
	    initSharedPreferences();
		

		Params.UPDATE_TIME = UpdateTimeManager.getUpdateTime(MainPref);
		Log.v("test", "Params.UPDATE_TIME: " + Params.UPDATE_TIME);
		AnimHelper = new AnimationHelper();
		img_loading = (ImageView)findViewById(R.id.img_loading);
	        
    	// Sends the install event with the device's Wi-Fi MAC address as label and the current
    	// time in milliseconds as value.
    	gaTracker.sendEvent("Install", getMacAddress(), "DDM017_TW", System.currentTimeMillis());
			    
		// Handles the API replies. The update-time reply decides between a server fetch and the
		// saved lists, and the list reply merges and saves the server items.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case ThreadMessage.MSG_UPDATE_TIME_API_OK:
					obj_ut = (JSONObject) msg.obj;
					try{
						// getLong throws when the field is missing or not a number; the catch then
						// sets 0.
						server_update_time = obj_ut.getLong("update_time");
					}
					catch(JSONException e){
						e.printStackTrace();
						server_update_time = 0;
					}
					// check user and server update time
					UpdateTimeManager ut_mng = new UpdateTimeManager(server_update_time, Params.UPDATE_TIME);
					
					if(ut_mng.isNeedUpate()){
			        	Log.v("test", "5");

						// fetch the updated list from the server; its update time is stored once
						// the list has arrived
						apimng = new APIManager(getString(R.string.api_url), getString(R.string.api_token));
						apimng.callAPI(mHandler, getString(R.string.api_name), "get_app_link_list");
						
					}
					else{
			        	Log.v("test", "6");

						// No update is needed, so the lists are rebuilt from preferences and the
						// progress dialog shown by netHandler is closed.
						app_list = loadAppData();				
						setupListViews();
						setFunctionMenu();
						setListener();
						pDialog.dismiss();						
					}
					
					break;					
				case ThreadMessage.MSG_DOCUMENT_API_OK:
			        Log.v("test", "7");

					// merge the server items into the local list and save it
					ListTools.showListContent(app_list);
					// Indexed with the same i as app_list below, so category_list[i] names the
					// category held at app_list.get(i).
					String[] category_list = ListTools.getListCategory(app_list);
					
					ContentParsing cp = new ContentParsing((JSONObject) msg.obj);
					ArrayList<Item> update_list = cp.getAppList();
					
					// A category is replaced only when the server sent at least one item for it,
					// and the old items are dropped, not merged. For example, three server epubs
					// for category 0 and none for category 1 make category 0 exactly those three,
					// while category 1 keeps its local list. Audio items are never matched.
					for(int i = 0; i < app_list.size(); i ++){
						String category_name = category_list[i];
						ArrayList<Item> sub_list = new ArrayList<Item>();
						
						for(int j = 0; j < update_list.size(); j ++){
							Item item = update_list.get(j);
							switch(item.getItemType()){
							case ItemType.ITEM_TYPE_EPUB:
								EpubItem ei = (EpubItem)item;
								if(ei.getCategoryName().equals(category_name)){
									sub_list.add(ei);
								}
								break;
							case ItemType.ITEM_TYPE_VIDEO:
								VideoItem vi = (VideoItem)item;
								if(vi.getCategoryName().equals(category_name)){
									sub_list.add(vi);
								}
								break;
							case ItemType.ITEM_TYPE_WEB:
								WebLinkItem wi = (WebLinkItem)item;
								if(wi.getCategoryName().equals(category_name)){
									sub_list.add(wi);
								}
								break;
							case ItemType.ITEM_TYPE_AUDIO:
								break;
							}
							
						}
						
						if(sub_list.size() > 0){
							app_list.set(i, sub_list);
						}
						
					}
						
					// Every category is written back under its key, including the ones left
					// unchanged.
					String[] sp_key_list = getResources().getStringArray(R.array.sp_key_list);
					ListTools.saveAppList(WisdomBookcase.this, sp_key_list, app_list);
					// A failed or unreadable list gives no items and keeps the old update time,
					// so the next start asks again.
					if(update_list.size() > 0){
						UpdateTimeManager.setUpdateTime(MainPref, server_update_time);
					}
					ListTools.showListContent(app_list);
					setupListViews();
					setFunctionMenu();
					setListener();
					pDialog.dismiss();
					
				// This case has no break, so it runs on into default, which only breaks.
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		// Both cases build app_list the same way. Only the connected case shows a progress dialog
		// and asks the server; the error case shows the local lists at once.
		netHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ThreadMessage.NETMSG_INTERNET_OK:
			        Log.v("test", "NETMSG_INTERNET_OK");
					// A positive stored update time means a server list was saved before.
					// Otherwise the lists are rebuilt from the resource arrays, and saved, on each
					// start.
					if(Params.UPDATE_TIME > 0){
						// load offline data							
						app_list = loadAppData();
					}
					else{
						// init app data						
						app_list = initAppData();
					}
					
					pDialog = ProgressDialog.show(WisdomBookcase.this, getString(R.string.update_title), getString(R.string.update_loading));
			        // get update time
					apimng = new APIManager(getString(R.string.api_url), getString(R.string.api_token));
					apimng.callAPI(mHandler, getString(R.string.api_name), "get_app_update_time");
										
					break;
				case ThreadMessage.NETMSG_INTERNET_ERROR:
			        Log.v("test", "NETMSG_INTERNET_ERROR");
					if(Params.UPDATE_TIME > 0){
						// load offline data							
						app_list = loadAppData();						
					}
					else{
						// init app data						
						app_list = initAppData();						
					}
					
					setupListViews();
					setFunctionMenu();
					setListener();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The loading animation plays only while the "loading_complete" flag is false. loadingPage
		// sets the flag, and the exit dialog clears it again.
		if(isLoadingCompleted()==false){
			loadingPage();
		}
		// check internet connection					
		NetworkManager netManager = new NetworkManager(this, netHandler);
		// The check's result arrives as a message on netHandler.
		netManager.checkInternet();
	}
	
	/**
	 * Copies a fixed database file into the books folder in 1024-byte chunks. Any exception is
	 * only printed.
	 */
	public void dbcheck() {
		File f = new File("/data/data/org.belromex.environmental.protection.mind.android.tw/databases/DDM_Analytics.db");
		InputStream in;
		try {
			in = new FileInputStream(f);

			OutputStream out = new FileOutputStream("mnt/sdcard/ddm0017_tw/books/abc.db");
			// Transfer bytes from in to out
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
			  out.write(buffer, 0, read);
			}
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * A back key press opens the exit dialog and is consumed. A menu key release toggles the
     * function menu, and a menu key press is passed on. Every other key, including the back key
     * release, goes to the default dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
    	boolean bln_return = true;
    	if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
    		showExitPrimary();
		}
    	else if(event.getKeyCode()==KeyEvent.KEYCODE_MENU){
    		if(event.getAction()==KeyEvent.ACTION_UP){
    			showFunctionMenu();
    		}
    		else{
    			bln_return = super.dispatchKeyEvent(event);
    		}
		}
		else bln_return = super.dispatchKeyEvent(event);
    	return bln_return;
    }    

	/**
	 * Returns true with no items added; the menu key is handled in dispatchKeyEvent instead.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	
	/**
	 * Builds the lists from resource arrays and saves each category under sp_key_list[idx]. Each
	 * item's order value is the name count minus its index, so with five names the orders are 5,
	 * 4, 3, 2, 1. The two id tables hold six entries, so main_category_list must have no more than
	 * six names.
	 */
	private ArrayList<ArrayList<Item>> initAppData(){
		
		String[] sp_key_list = getResources().getStringArray(R.array.sp_key_list);
		ArrayList<ArrayList<Item>> main_list = new ArrayList<ArrayList<Item>>();
		ArrayList<Item> sub_list = new ArrayList<Item>();
		
		String[] main_category_list = getResources().getStringArray(R.array.main_category_list);
		
		int[] main_category_name_id = {
				R.array.sub_category_name_01,
				R.array.sub_category_name_02,
				R.array.sub_category_name_03,
				R.array.sub_category_name_04,
				R.array.sub_category_name_05,
				R.array.sub_category_name_06,
		};
		
		int[] main_category_link_id = {
				R.array.sub_category_link_01,
				R.array.sub_category_link_02,
				R.array.sub_category_link_03,
				R.array.sub_category_link_04,
				R.array.sub_category_link_05,
				R.array.sub_category_link_06,
		};
		
		for(int idx = 0; idx < main_category_list.length; idx ++){
			String category_name = main_category_list[idx];
			String[] sub_category_name = getResources().getStringArray(main_category_name_id[idx]);
			String[] sub_category_link = getResources().getStringArray(main_category_link_id[idx]);
			sub_list = new ArrayList<Item>();
			ArrayList<String> offline_list = new ArrayList<String>();
			
			switch(idx){
			case 0:
			case 1:
			case 3:				
				for(int i = 0; i < sub_category_name.length; i ++){
					EpubItem item = new EpubItem(category_name,
							sub_category_name[i], sub_category_link[i], sub_category_name.length - i);										
					sub_list.add(item);
					
					// Stored form: type, category, name, link and order, joined by pattern.
					String sp_value = ItemType.ITEM_TYPE_EPUB + pattern + category_name + pattern +
							sub_category_name[i] + pattern +
							sub_category_link[i] + pattern + (sub_category_name.length - i);
										
					offline_list.add(sp_value);
				}
				break;
			case 2:
				for(int i = 0; i < sub_category_name.length; i ++){
					// The video link array is twice as long as the name array: entry i holds the
					// first link and entry n+i holds the second, where n is the number of names.
					VideoItem item = new VideoItem(category_name,
							sub_category_name[i], sub_category_link[i], sub_category_link[sub_category_name.length + i], sub_category_name.length - i);										
					sub_list.add(item);
					
					String sp_value = ItemType.ITEM_TYPE_VIDEO + pattern + category_name + pattern +
							sub_category_name[i] + pattern +
							sub_category_link[i] + pattern +
							sub_category_link[sub_category_name.length + i] + pattern + (sub_category_name.length - i);
										
					offline_list.add(sp_value);
				}				
				break;
			case 4:
				// The first 14 names become epub items and the rest become web links, so this
				// category needs at least 14 names.
				for(int i = 0; i < 14; i ++){
					EpubItem item = new EpubItem(category_name,
							sub_category_name[i], sub_category_link[i], sub_category_name.length - i);										
					sub_list.add(item);
					
					String sp_value = ItemType.ITEM_TYPE_EPUB + pattern + category_name + pattern +
							sub_category_name[i] + pattern +
							sub_category_link[i] + pattern + (sub_category_name.length - i);
										
					offline_list.add(sp_value);
				}
				for(int i = 14; i < sub_category_name.length; i ++){
					WebLinkItem item = new WebLinkItem(category_name,
							sub_category_name[i], sub_category_link[i], sub_category_name.length - i);										
					sub_list.add(item);
					
					String sp_value = ItemType.ITEM_TYPE_WEB + pattern + category_name + pattern +
							sub_category_name[i] + pattern +
							sub_category_link[i] + pattern + (sub_category_name.length - i);
										
					offline_list.add(sp_value);
				}				
				break;
			case 5:
				// Four fixed items with the set orders 6, 5, 3 and 2, mixing web and epub types.
				WebLinkItem item_web = new WebLinkItem(category_name,
						sub_category_name[0], sub_category_link[0], 6);
				sub_list.add(item_web);
				
				String sp_value = ItemType.ITEM_TYPE_WEB + pattern + category_name + pattern +
						sub_category_name[0] + pattern +
						sub_category_link[0] + "@###@" + "6";
										
				offline_list.add(sp_value);
				
				EpubItem item_epub = new EpubItem(category_name,
						sub_category_name[1], sub_category_link[1], 5);
				sub_list.add(item_epub);
								
				sp_value = ItemType.ITEM_TYPE_EPUB + pattern + category_name + pattern +
						sub_category_name[1] + pattern +
						sub_category_link[1] + "@###@" + "5";
										
				offline_list.add(sp_value);
								
				item_epub = new EpubItem(category_name,
						sub_category_name[2], sub_category_link[2], 3);
				sub_list.add(item_epub);
				
				sp_value = ItemType.ITEM_TYPE_EPUB + pattern + category_name + pattern +
						sub_category_name[2] + pattern +
						sub_category_link[2] + "@###@" + "3";
										
				offline_list.add(sp_value);
				
				item_web = new WebLinkItem(category_name,
						sub_category_name[3], sub_category_link[3], 2);
				sub_list.add(item_web);
				sp_value = ItemType.ITEM_TYPE_WEB + pattern + category_name + pattern +
						sub_category_name[3] + pattern +
						sub_category_link[3] + "@###@" + "2";
										
				offline_list.add(sp_value);								
				break;
			}
			
			main_list.add(sub_list);
			ListTools.saveArrayList(this, sp_key_list[idx], offline_list);
		}
		
		ListTools.showListContent(main_list);
		return main_list;
		
	}
	
	/**
	 * Rebuilds one list per preference key from the stored strings. The field count depends on the
	 * type: epub and web items use four fields after the type, video items use five and audio
	 * items use three. A string with an unknown type adds nothing.
	 */
	private ArrayList<ArrayList<Item>> loadAppData(){
		ArrayList<ArrayList<Item>> main_list = new ArrayList<ArrayList<Item>>();
		
		String[] sp_key_list = getResources().getStringArray(R.array.sp_key_list);
		
		for(int idx = 0; idx < sp_key_list.length; idx ++){
			
			ArrayList<Item> sub_list = new ArrayList<Item>();
			ArrayList<String> offline_list = ListTools.loadArrayList(this, sp_key_list[idx]);
			
			for(int i = 0; i < offline_list.size(); i ++){
				String sp_value = offline_list.get(i);
				
				// [0] item type 
				// [1] category name 
				// [2] item name 
				// remaining fields: link(s) and order
				String[] items = sp_value.split(pattern);
				
				// A non-numeric first field throws NumberFormatException, which is not caught
				// here.
				int item_type = Integer.parseInt(items[0]);
				switch(item_type){
				case ItemType.ITEM_TYPE_EPUB:
					// The stored epub file name goes through epubUpdate, so older names are mapped
					// to the current file names.
					EpubItem ei = new EpubItem(items[1], items[2], epubUpdate(items[3]), Integer.parseInt(items[4]));
					sub_list.add(ei);
					break;
				case ItemType.ITEM_TYPE_VIDEO:
					VideoItem vi = new VideoItem(items[1], items[2], items[3], items[4], Integer.parseInt(items[5]));
					sub_list.add(vi);
					break;
				case ItemType.ITEM_TYPE_WEB:
					WebLinkItem wi = new WebLinkItem(items[1], items[2], items[3], Integer.parseInt(items[4]));
					sub_list.add(wi);
					break;
				case ItemType.ITEM_TYPE_AUDIO:
					AudioItem ai = new AudioItem(items[1], items[2], Integer.parseInt(items[3]));
					sub_list.add(ai);
					break;
				}
				
			}
			
			main_list.add(sub_list);
			
		}
				
		return main_list;
	}
	
	/**
	 * Sets the flag first, so later starts skip the animation until the exit dialog clears it. The
	 * image is hidden when the animation ends.
	 */
	private void loadingPage(){
		sharePrefSetting_Loading(true);
		img_loading.setVisibility(View.VISIBLE);
		loadingAnimation = AnimationUtils.loadAnimation(this, org.belromex.reader.R.animator.anim_loading);  
		img_loading.setAnimation(loadingAnimation);
		loadingAnimation.startNow();
		loadingAnimation.setAnimationListener(new Animation.AnimationListener(){
			@Override     
			public void onAnimationStart(Animation animation) {  
			}  
			@Override  
			public void onAnimationRepeat(Animation animation) {  
			}  
			@Override  
			public void onAnimationEnd(Animation animation) {  
				img_loading.setVisibility(View.GONE);
			} 
		});
	}
		    
    /**
     * Looks up the list views, picks the launch image by display height, and fills the adapter
     * with category names. The names come from resources, or from app_list once a server update
     * time exists.
     */
    private void setupListViews(){       
		btn_finish = (Button)findViewById(R.id.finish);
        mainList = (ListView)findViewById(R.id.main_list);
        img_title = (ImageView)findViewById(R.id.title_image);
		Display d = AndroidLibrary.getDisplay(this);	    
        
		// Displays at most SCREEN_TH px high get the smaller launch image.
		if(d.getHeight() <= AppSetting.SCREEN_TH){
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_800x480);  
		}
		else{
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_1280x720);  
		} 
		
		
		String category_names[] = getResources().getStringArray(R.array.main_category_list);
		if(Params.UPDATE_TIME > 0){
			category_names = ListTools.getListCategory(app_list);
		}
		sadapter = new SimpleListAdapter(this);
		sadapter.setListItems(category_names);
		ViewTreeObserver vto = img_title.getViewTreeObserver(); 
		// Runs before each draw and sets the list's width to the title image's measured width. It
		// returns true so drawing goes ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				mainList.getLayoutParams().width = img_title.getMeasuredWidth(); 
			      return true; 
			    } 
			  }); 
       mainList.setAdapter(sadapter);    
                 
    }
       
	/**
	 * Needs setupListViews to have run first, because it uses btn_finish and mainList. A list tap
	 * passes its position to callFunction.
	 */
	public void setListener(){		
        
		btn_finish.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
		    	finish();
			}
		});                    
        /*列表點選事件*/
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
			public void onItemClick(AdapterView<?> av, View v,int position, long id){
            	callFunction(position);                                   
                }                  
        });
	}
	
	/**
	 * Needs setFunctionMenu to have run first, because funcMenu is looked up there. Each call
	 * flips the visibility and plays the matching in or out animation.
	 */
	private void showFunctionMenu(){		
		if(isFuncMenuShown==false){
			isFuncMenuShown = true;
			funcMenu.setVisibility(View.VISIBLE);			
			funcMenu.setAnimation(AnimHelper.getMenuIn());
		}
		else{
			isFuncMenuShown = false;
			funcMenu.setVisibility(View.GONE);
			funcMenu.setAnimation(AnimHelper.getMenuOut());
		}		
	}
    
    /**
     * Looks up the six menu entries, and each click passes that entry's view id to one shared
     * LaunchFunction.
     */
    public void setFunctionMenu(){
    	funcMenu = (ViewGroup)findViewById(R.id.func_menu);
    	menuItem_01 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_01);
    	menuItem_02 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_02);
    	menuItem_03 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_03);
    	menuItem_04 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_04);
    	menuItem_05 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_05);
    	menuItem_06 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_06);
    	final LaunchFunction mf = new LaunchFunction();

    	menuItem_01.setOnClickListener(new android.view.View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			mf.activeMenuFunction(WisdomBookcase.this, menuItem_01.getId());		
    			}});
    	menuItem_02.setOnClickListener(new android.view.View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			mf.activeMenuFunction(WisdomBookcase.this, menuItem_02.getId());		
    			}});
    	menuItem_03.setOnClickListener(new android.view.View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
       			mf.activeMenuFunction(WisdomBookcase.this, menuItem_03.getId());		
    			}});
    	menuItem_04.setOnClickListener(new android.view.View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
          		mf.activeMenuFunction(WisdomBookcase.this, menuItem_04.getId());		
    			}});
    	menuItem_05.setOnClickListener(new android.view.View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    		    mf.activeMenuFunction(WisdomBookcase.this, menuItem_05.getId());
    			}});
    	menuItem_06.setOnClickListener(new android.view.View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			mf.activeMenuFunction(WisdomBookcase.this, menuItem_06.getId());		
    			}});
    	
    } 

    /**
     * Opens ItemList with the tapped position as "func_type" and a title image picked by position.
     * Position 4 gets title_func_06, and positions 5 and 6 both get title_func_07. Only positions
     * 0 to 6 have an image in the table.
     */
    public void callFunction(int ch){
        Log.v("ddm", "current function:"+ch);       
        
    	Bundle bundle = new Bundle();
    	Intent mainIntent = new Intent(this,ItemList.class);
    	bundle.putInt("func_type", ch);  
    	int[] image = {
    			org.belromex.reader.R.drawable.title_func_01,
    			org.belromex.reader.R.drawable.title_func_02,
    			org.belromex.reader.R.drawable.title_func_03,
    			org.belromex.reader.R.drawable.title_func_04,
    			org.belromex.reader.R.drawable.title_func_06,
    			R.drawable.title_func_07,
    			R.drawable.title_func_07};
    	
    	int items_image = image[ch];
    	bundle.putInt("items_image", items_image);  
    	
    	mainIntent.putExtras(bundle);  
		this.startActivity(mainIntent);
				
    }   

	@Override
	protected void onStart(){
		super.onStart();		
	}

   
	@Override
	protected void onRestart(){     
		super.onRestart();		
	}   

	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	protected void onResume()
	{
	    super.onResume();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();		
	}
	
    /**
     * Writes "last_func" only when the preferences are loaded.
     */
    private void sharePrefSetting(int value){  
        if(MainPref != null){
        	MainPref.edit().putInt("last_func", value).commit();
        	Log.v("ddm", "CurrentState:"+value);
        	}  
    }
    private void sharePrefSetting_Loading(boolean value){  
        if(MainPref != null){
        	MainPref.edit().putBoolean("loading_complete", value).commit();
        	Log.v("ddm", "CurrentState:"+value);
        }  
    }
    
    /**
     * Returns true when connected. Otherwise it shows a dialog whose positive button opens
     * wireless settings, and it returns false at once without waiting for the user's choice.
     */
    private boolean checkNetwork(){
    	boolean bln_return=true;
		if (!AndroidLibrary.isConnected(this)) {
			AlertDialog dialDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.open_network_title)
					.setMessage(R.string.open_network_content)
					.setPositiveButton(R.string.btn_open_network, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								  Intent it = new Intent();
								  it.setAction("android.settings.WIRELESS_SETTINGS"); 
								  startActivity(it);
								  }})
					.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {									
								  }})
					.create();
			dialDialog.show();
			bln_return = false;
		}
    	return bln_return;
    }

	private void initDefaultPath(){
		
		File folder = new File("mnt/sdcard/ddm0017_tw/");
		if (!folder.exists()) {
			folder.mkdirs();
		}		
		File folder1 = new File("mnt/sdcard/ddm0017_tw/books/");
		if (!folder1.exists()) {
			folder1.mkdirs();
		}
		
		File folder2 = new File("mnt/sdcard/ddm0017_tw/audios/");
		if (!folder2.exists()) {
			folder2.mkdirs();
		}
		
	}
    
    /**
     * Counts names in the books folder that end in "epub", then copies the "ddm_books" assets into
     * it under the rule stated below.
     */
    private void internalDataCheck(){
    	int fileCounter = 0;
		File f = new File("mnt/sdcard/ddm0017_tw/books/");
		// Relies on initDefaultPath having made the folder; list() returns null when the folder
		// cannot be listed.
		String[] fileList = f.list();
		{
			if(f.list().length != 0)
			for (int i = 0; i < f.list().length; i++) {
				if (fileList[i].endsWith("epub")) {
					fileCounter++;
				}			
			}
		}
		// Assets are copied again when no epub is present, or when the count differs from INIT_BOOKS.
		if(fileCounter == 0){
			Tools t = new Tools();
			t.copyAssets(this, "ddm_books", "mnt/sdcard/ddm0017_tw/books/");	  
		}
		else if(fileCounter != AppSetting.INIT_BOOKS){
			Tools t = new Tools();
			t.copyAssets(this, "ddm_books", "mnt/sdcard/ddm0017_tw/books/");	  
		}
    }
    
    /**
     * Counts ".mp3"-ending names. Unlike the book check, it copies the "ddm_audio" assets only
     * when there are none and never compares the count.
     */
    private void internalAudioDataCheck(){
    	int fileCounter = 0;
		File f = new File("mnt/sdcard/ddm0017_tw/audios/");
		String[] fileList = f.list();
		{
			if(f.list().length != 0)
			for (int i = 0; i < f.list().length; i++) {
				if (fileList[i].endsWith("mp3")) {
					fileCounter++;
				}			
			}
		}
		if(fileCounter == 0){
			Tools t = new Tools();
			t.copyAssets(this, "ddm_audio", "mnt/sdcard/ddm0017_tw/audios/");	  
		}
    }
    
	private void initSharedPreferences(){
		// The same "SETUP" file is reopened by showExitPrimary.
		MainPref = getSharedPreferences("SETUP", MODE_PRIVATE);
        // MAIN means no function has been recorded yet. It is written back on first run so the key
        // exists.
        int last_func = MainPref.getInt("last_func", FuncControl.MAIN);
        if (last_func == FuncControl.MAIN) MainPref.edit().putInt("last_func", FuncControl.MAIN).commit();
        Log.v("Morgan", "LastState:"+last_func);
	}
    
    /**
     * Returns 0 when preferences are not set up yet, but MAIN when they are set up and the key is
     * missing.
     */
    private int getLastFuncState(){
        int last_func = 0;
        if (MainPref != null) last_func = MainPref.getInt("last_func", FuncControl.MAIN);
		return last_func;    
        }
    /**
     * Returns false when the preferences are not loaded or the flag has never been written.
     */
    private boolean isLoadingCompleted(){
        boolean loading_status = false;
        
        if (MainPref != null) loading_status = MainPref.getBoolean("loading_complete", false);
		return loading_status;    
    }
    
    /**
     * The OK button clears the loading flag, so the next launch plays the animation again, then
     * ends the process with System.exit(0). The cancel button changes nothing.
     */
    public void showExitPrimary(){
    	MainPref = getSharedPreferences("SETUP", MODE_PRIVATE);
    	AlertDialog dialDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.pop_exit_title)
		.setMessage(R.string.pop_exit_content)
		.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {	
						MainPref.edit().putBoolean("loading_complete", false).commit();
						System.exit(0);
				    }
				})
		.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
				}})
		.create();
    	dialDialog.show();          	
	}
    
	/**
	 * Maps any name containing one of the listed book bases to a fixed file name, and the first
	 * base checked in order wins. For example, "book_2_01_tw_v1.epub" becomes
	 * "book_2_01_tw_v3.epub". Names with no listed base are returned unchanged.
	 */
	public String epubUpdate(String name){
		String output = name;
		if(output.contains("book_2_04_tw")){
			output = "book_2_04_tw_v4.epub";
		}
		else if(output.contains("book_2_05_tw")){
			output = "book_2_05_tw_v4.epub";
		}
		else if(output.contains("book_2_01_tw")){
			output = "book_2_01_tw_v3.epub";
		}
		else if(output.contains("book_2_02_tw")){
			output = "book_2_02_tw_v2.epub";
		}
		else if(output.contains("book_2_03_tw")){
			output = "book_2_03_tw_v2.epub";
		}
		else if(output.contains("book_2_06_tw")){
			output = "book_2_06_tw_v5.epub";
		}
		
		return output;		
	}
	
	/**
	 * Reads the MAC address from the current Wi-Fi connection info.
	 */
	public String getMacAddress(){
		WifiManager wifiMan = (WifiManager) this.getSystemService(
				WIFI_SERVICE);
				WifiInfo wifiInf = wifiMan.getConnectionInfo();
				return wifiInf.getMacAddress();
	}
}
