/*
 * Screen that lists the items of one category and opens each one by its type. onCreate gets the
 * analytics tracker, then setupViews reads the launch extras, takes the category's list from
 * WisdomBookcase.app_list, sorts it and fills the adapter with one label per item, and setListener
 * wires the back button and row taps. setListener must come after setupViews because it uses the
 * views found there. A row tap goes to switchFunction_v2, which sends an analytics event and then
 * opens a reader, a video selector, a link or toggles the audio service. The menu key toggles a
 * slide-in function menu whose entries are handled by LaunchFunction.
 */
package org.belromex.wisdombooks.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.belromex.android.general.AndroidLibrary;
import org.belromex.android.general.AnimationHelper;
import org.belromex.android.general.WebBrowserV2;
import org.belromex.daily.prayers.android.tw.R;
import org.belromex.widsombooks.adapter.SimpleListAdapter;
import org.belromex.wisdombooks.config.AppSetting;
import org.geometerplus.android.fbreader.FBReader;

import tw.org.valsaro.config.ItemType;
import tw.org.valsaro.launch.LaunchManager;
import tw.org.valsaro.list.item.AudioItem;
import tw.org.valsaro.list.item.EpubItem;
import tw.org.valsaro.list.item.Item;
import tw.org.valsaro.list.item.VideoItem;
import tw.org.valsaro.list.item.WebLinkItem;

public class ItemList extends Activity {

	private TextView tv_title;
	private TextView tv_list_header;
	private TextView tv_desc;
	private ImageView btn_back;
	private ImageView title_img;
	private ListView itemList;

	private SimpleListAdapter sadapter;
	private AnimationHelper AnimHelper;

	private ArrayAdapter<String> adapter;

	private int[] itemID;
	/**
	 * Key into WisdomBookcase.app_list, read from the "func_type" extra.
	 */
	private int func_type;
	private String[] itemStr;
	private ScrollView list_scroll;

	/**
	 * Assigned only after the video selector's listeners are built; they read it when clicked, so
	 * they dismiss the dialog most recently shown.
	 */
	public android.app.AlertDialog currentDialog;

	/**
	 * Tracks the menu state for showFunctionMenu; it must start in step with the menu view's
	 * initial visibility, since the toggle trusts this flag rather than the view.
	 */
	private boolean isFuncMenuShown = false;
	private ViewGroup funcMenu, menuItem_01, menuItem_02, menuItem_03,
			menuItem_04, menuItem_05, menuItem_06;

	// for Google Analytic
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	/**
	 * Sorted by sortArrayList before labels are built, so row positions in the ListView index this
	 * list directly.
	 */
	ArrayList<Item> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddm_item_list);

		// for Google Analytics
		// Get the GoogleAnalytics singleton. Note that the SDK uses the
		// application context to avoid leaking activities.
		mGaInstance = GoogleAnalytics.getInstance(this);

		// Use the GoogleAnalytics singleton to get a Tracker.
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");// 要對應到該功能的代號
		
		setupViews();
		setListener();
		AnimHelper = new AnimationHelper();
		setFunctionMenu();
	}

	// 主畫面按下menu才會根據按下和放開分[開關]選單畫面
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean result = true;

		// Only the menu key's release toggles the menu and is consumed by returning true; the
		// press and every other key go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				showFunctionMenu();
			} else {
				result = super.dispatchKeyEvent(event);
			}

		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		
		return true;
	}

	private void setupViews() {
		btn_back  = (ImageView) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.title);
		tv_list_header = (TextView) findViewById(R.id.list_header);
		title_img = (ImageView) findViewById(R.id.title_image);
		tv_desc = (TextView) findViewById(R.id.list_description);
		list_scroll = (ScrollView) findViewById(R.id.list_scroll);
		itemList = (ListView) findViewById(R.id.item_list);
		sadapter = new SimpleListAdapter(this);
		// Full display height in pixels, used below to cap the list height.
		int listHeight  = getApplicationContext().getResources().getDisplayMetrics().heightPixels;

		// 設定內容與引用
		Bundle bundle = this.getIntent().getExtras();
		// Width taken from the layout parameters, not a measured size; it is copied to the
		// description view so both share the image's width.
		int title_img_width = title_img.getLayoutParams().width;
		
		func_type = bundle.getInt("func_type");
		// Collections.sort works in place, so this reorders the list object obtained from
		// app_list.
		list = WisdomBookcase.app_list.get(func_type);
		sortArrayList();
		
		//取出各条目的类别与名称
		String title = "";
		
		// One label per item, in the same sorted order the adapter will show.
		String [] item_list = new String[list.size()];
		
		// The header ends up as the category name of the last item, and stays "" for an empty
		// list. An item type outside the four ItemType codes leaves its label null.
		for(int i =0;i<list.size();i++){
			
			Item item = list.get(i);
			
			switch(item.getItemType()){
			case ItemType.ITEM_TYPE_EPUB:
				EpubItem ei = (EpubItem)item;
				title = ei.getCategoryName();
				item_list[i] = ei.getItemName();
				break;
			case ItemType.ITEM_TYPE_VIDEO:
				VideoItem vi = (VideoItem)item;
				title = vi.getCategoryName();
				item_list[i] = vi.getVideoName();
				break;
			case ItemType.ITEM_TYPE_WEB:
				WebLinkItem wi = (WebLinkItem)item;
				title = wi.getCategoryName();
				item_list[i] = wi.getItemName();
				break;
			case ItemType.ITEM_TYPE_AUDIO:
				AudioItem ai = (AudioItem)item;
				title = ai.getCategoryName();
				item_list[i] = ai.getItemName();
				break;//audio
			}
			
			
		}
		
		tv_list_header.setText(title);
		// Bundle.getInt returns 0 for an absent key, and LaunchFunction only writes "items_image"
		// when the id is non-zero, so 0 means no header image.
		if (bundle.getInt("items_image") != 0) {
			title_img.setBackgroundResource(bundle.getInt("items_image"));
			title_img.setVisibility(View.VISIBLE);
			ViewTreeObserver vto = title_img.getViewTreeObserver();
			// The listener stays registered, so on every draw pass the list width is reset to the
			// image's measured width; returning true lets drawing go on.
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			    @Override
			    public boolean onPreDraw() {
			    	itemList.getLayoutParams().width = title_img.getMeasuredWidth();
			        return true;
			    }
			});
			
		}
		//setup itme description
		if (bundle.getInt("itme_description") != 0) {
			tv_desc.getLayoutParams().width = title_img_width;
			tv_desc.setText(bundle.getInt("itme_description"));
			tv_desc.setVisibility(View.VISIBLE);
			list_scroll.setVisibility(View.VISIBLE);
			
		}
		//setup items list view height
		itemStr = item_list;
			// With more than LIST_ITEM_TH rows, the list is capped at half the screen height, or a
			// quarter when a description is shown. On a 1920 px screen that gives 960 or 480.
			if(itemStr.length>AppSetting.LIST_ITEM_TH){
				int set_height = (int) (listHeight * 0.5);
				itemList.getLayoutParams().height = set_height ;
				
				if(bundle.getInt("itme_description") != 0){
					set_height = (int) (listHeight * 0.25);
					itemList.getLayoutParams().height = set_height ;
				}
				
				
			}
			//set listview adapter

			sadapter.setListItems(itemStr);
			itemList.setAdapter(sadapter);

	}

	private void setListener() {

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

		itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row position is the same index as in the sorted list.
				switchFunction_v2(position);
			}
		});
	}

	/**
	 * Visibility and animation flip together with the flag: hidden goes to visible with the in
	 * animation, visible goes to gone with the out animation.
	 */
	private void showFunctionMenu() {
		if (!isFuncMenuShown) {
			isFuncMenuShown = true;
			funcMenu.setVisibility(View.VISIBLE);
			funcMenu.setAnimation(AnimHelper.getMenuIn());
		} else {
			isFuncMenuShown = false;
			funcMenu.setVisibility(View.GONE);
			funcMenu.setAnimation(AnimHelper.getMenuOut());

		}
	}

	/**
	 * The six entries are looked up inside the menu container, and each click passes that entry's
	 * view id to one shared LaunchFunction, which chooses the action by comparing against the R.id
	 * values.
	 */
	public void setFunctionMenu() {
		funcMenu = (ViewGroup) findViewById(R.id.function_menu);

		menuItem_01 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_01);
		menuItem_02 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_02);
		menuItem_03 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_03);
		menuItem_04 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_04);
		menuItem_05 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_05);
		menuItem_06 = (ViewGroup) funcMenu.findViewById(R.id.menu_item_06);

		// mf is a LaunchFunction Object
		final LaunchFunction mf = new LaunchFunction();

		menuItem_01.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_01.getId());
			}
		});

		menuItem_02.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_02.getId());
			}
		});

		menuItem_03.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_03.getId());
			}
		});

		menuItem_04.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_04.getId());
			}
		});

		menuItem_05.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_05.getId());
			}
		});

		menuItem_06.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mf.activeMenuFunction(ItemList.this, menuItem_06.getId());
			}
		});

	}

	//根据条目执行对应的功能
	private void switchFunction_v2(int position) {

		// Each branch except audio first sends an analytics event with the category as category,
		// "Click" as action, the item name as label and the current time in milliseconds as value.
		LaunchFunction lf = new LaunchFunction();

		Item item = list.get(position);
		switch(item.getItemType()){
		case ItemType.ITEM_TYPE_EPUB:
			EpubItem ei = (EpubItem)item;
			//execute tracking event
			mGaTracker.sendEvent(ei.getCategoryName(), "Click", ei.getItemName(), System.currentTimeMillis());

			Log.v("test","epub path"+"mnt/sdcard/ddm0017_tw/books/"+ei.getPath());
			// The reader gets a path made of the fixed books folder plus the item's relative path,
			// with func_type 0.
			lf.lunchFBReader(this, FBReader.class, 0, "mnt/sdcard/ddm0017_tw/books/"+ei.getPath());
			
			break;
		case ItemType.ITEM_TYPE_VIDEO:
			VideoItem vi = (VideoItem)item;
			//execute tracking event
			mGaTracker.sendEvent(vi.getCategoryName(), "Click", vi.getVideoName(), System.currentTimeMillis());
			
			// The selector shows only the rows whose link is non-empty.
			showVideoSelector(0,vi.getYoutubeLink(), vi.getTodouLink());
			
			break;
		case ItemType.ITEM_TYPE_WEB:
			//for web_link
			WebLinkItem wi = (WebLinkItem)item;
			//execute tracking event
			mGaTracker.sendEvent(wi.getCategoryName(), "Click", wi.getItemName(), System.currentTimeMillis());
			
			
			// Links containing either video host go straight to the system viewer without a
			// network check; all other links open in WebBrowserV2 only when checkNetwork reports a
			// connection.
			if((wi.getLink().contains("www.youtube.com"))||(wi.getLink().contains("www.tudou.com"))){
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(wi.getLink())));
			}
			else{
				if (checkNetwork())	{	
					LaunchManager.launchWebBrowser(this, WebBrowserV2.class, wi);
				}
			}			
			
			break;
			
			//以下為audio type
		case ItemType.ITEM_TYPE_AUDIO:
			
			// The audio item itself is not read, so every audio row toggles the same AudioService.
			Intent intent_audio = new Intent(ItemList.this, AudioService.class);

			// AppSetting.isAudioPlaying is a shared flag: a tap when it is false sets it, shows
			// the play toast and starts the service; a tap when true clears it, shows the stop
			// toast and stops the service.
			if (!AppSetting.isAudioPlaying) {
				AppSetting.isAudioPlaying = true;
				Toast toast = Toast.makeText(ItemList.this,
						R.string.audio_play, Toast.LENGTH_SHORT);
				toast.show();
				startService(intent_audio);

			} else {

				AppSetting.isAudioPlaying = false;
				Toast toast = Toast.makeText(ItemList.this,
						R.string.audio_stop, Toast.LENGTH_SHORT);
				toast.show();
				stopService(intent_audio);

			}

			break;
		}
	}

	private boolean checkNetwork() {
		// When offline, the dialog offers the wireless settings screen and the method returns
		// false at once, so the caller skips opening the link; nothing is retried after the user
		// returns.
		if (!AndroidLibrary.isConnected(this)) {
			android.app.AlertDialog dialDialog = new android.app.AlertDialog.Builder(
					this)
					.setTitle(R.string.open_network_title)
					.setMessage(R.string.open_network_content)
					.setPositiveButton(R.string.btn_open_network,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent it = new Intent();
									it.setAction(Settings.ACTION_WIRELESS_SETTINGS);
									startActivity(it);
								}
							})
					.setNegativeButton(R.string.btn_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			dialDialog.show();
			return false;
		} else {
			return true;
		}
	}

	// 用來取出array的內容
	private String[] getArrayItems(int arrayid) {
		Resources res = getResources();
		TypedArray v = res.obtainTypedArray(arrayid);
		String[] items = new String[v.length()];

		for (int i = 0; i < v.length(); i++) {
			items[i] = v.getString(i);

		}
		// Recycled only after all entries are copied, since the typed array must not be read after
		// recycle.
		v.recycle();
		return items;
	}

	// 顯示youtube和土豆網的選項，link_youtube 為youtube link，link_tudou為tudou,
	// 這裡判斷如果土豆網沒有可以 不導引到土豆網
	public void showVideoSelector(int title, final String link_youtube,
			final String link_tudou) {
		View videoSelectorDialog = View.inflate(this,
				R.layout.ddm_video_selector, null);
		ViewGroup youtube = (ViewGroup) videoSelectorDialog
				.findViewById(R.id.video_item_01);
		ViewGroup tudou = (ViewGroup) videoSelectorDialog
				.findViewById(R.id.video_item_02);

		// A null or empty link hides its row; with both hidden, the dialog shows only its title
		// and close button.
		if ((link_youtube == null) || (link_youtube.length() < 1)) {
			youtube.setVisibility(View.GONE);
		}

		if ((link_tudou == null) || (link_tudou.length() < 1)) {
			tudou.setVisibility(View.GONE);
		}

		youtube.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Reads the field at click time, which by then holds the dialog created below.
				currentDialog.dismiss();

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(link_youtube)));
			}
		});

		tudou.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				currentDialog.dismiss();

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(link_tudou)));
			}
		});

		// Built after the row listeners so that the field they read already points at this dialog
		// before it is shown.
		currentDialog = new android.app.AlertDialog.Builder(this)
				.setView(videoSelectorDialog)
				.setTitle(R.string.pop_video_selector_title)
				.setNegativeButton(R.string.btn_close,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								currentDialog.dismiss();
							}
						}).create();
		currentDialog.show();
	}

	/**
	 * Resolves the base link and id array for both video hosts and opens the selector with the
	 * index-th id appended to each base.
	 */
	private void gotoVideoPlayer(int title_id, int videolink, int videoarrayid,
			int videolink_cn, int videoarrayid_cn, int index) {

		// Each link is the base string plus the index-th entry of its array, so both arrays need at
		// least index + 1 entries. For index = 2, the third entries are used.
		String link = getString(videolink);
		String[] items = getArrayItems(videoarrayid);
		String link_cn = getString(videolink_cn);
		String[] items_cn = getArrayItems(videoarrayid_cn);

		// The logged link is the same one the first selector row will open.
		Log.v("ddm", "item click: " + link + items[index]);

		showVideoSelector(title_id, link + items[index], link_cn
				+ items_cn[index]);
	}

	/**
	 * Here both id arguments are read with getString, so they must be string resources, not
	 * arrays; each link is base plus id.
	 */
	private void gotoVideoPlayer(int title_id, int videolink, int videoarrayid,
			int videolink_cn, int videoarrayid_cn) {

		String link = getString(videolink);
		String id = getString(videoarrayid);

		String link_cn = getString(videolink_cn);
		String id_cn = getString(videoarrayid_cn);

		showVideoSelector(title_id, link + id, link_cn + id_cn);
	}
	//sort from larger to smaller order
	public void sortArrayList(){
		// Comparing rhs to lhs gives descending order, so orders 1, 3, 2 become 3, 2, 1;
		// Collections.sort is stable, so equal orders keep their earlier relative order.
		Collections.sort(list,new Comparator<Item>(){

			@Override
			public int compare(Item lhs, Item rhs) {
				return rhs.getOrder()-lhs.getOrder();
			}
			

		});
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	private void onFinish() {
	}

	
}
