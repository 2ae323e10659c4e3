/*
 * Shows one web page in a full-screen WebView, taking its title and address from the launching
 * intent's extras. onCreate wires the views, reads the extras, attaches the back-arrow listener,
 * builds the slide-in function menu and then starts loading. A progress dialog covers only the
 * first page load; later navigation inside the WebView shows none. The hardware back key walks the
 * WebView history before closing the activity. The menu key toggles the function menu, and each of
 * its six entries hands its view id to a shared LaunchFunction.
 */
package org.belromex.android.general;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.belromex.daily.prayers.android.tw.R;
import org.belromex.wisdombooks.config.AppSetting;
import org.belromex.wisdombooks.main.LaunchFunction;

import tw.org.valsaro.launch.LaunchManager;

public class WebBrowserV2 extends Activity
{
	private ImageView btn_back;
	private TextView text_title;
	private ProgressDialog pDialog;
	private String loading;
	private WebView wv;
	/**
	 * Stays true until the first page finishes, so the progress dialog is shown and dismissed once
	 * per activity, not for every link followed.
	 */
	private boolean firstLoading = true;
	
	Bundle bundle;
	private String web_link;
	
	private ImageView img_loading;
	private ImageView title_img;
	
	private ViewGroup funcMenu;		
	private ViewGroup menuItem_01;
	private ViewGroup menuItem_02;
	private ViewGroup menuItem_03;
	private ViewGroup menuItem_04;
	private ViewGroup menuItem_05;
	private ViewGroup menuItem_06;
	
	private AnimationHelper AnimHelper;
	/**
	 * Mirrors funcMenu's visibility; showFunctionMenu flips it on every call.
	 */
	private boolean isFuncMenuShown = false;	

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		
		// setupViews must run before dataSetting, which writes into text_title, and before
		// setListener, which needs btn_back. loadWebPage comes last because it needs both wv and
		// web_link, and the page callbacks read the loading text set by dataSetting.
		setupViews();
		dataSetting();		
		setListener();
		
		// Created before any key event can reach showFunctionMenu, which asks it for the in and
		// out animations.
		AnimHelper = new AnimationHelper();
		
		setFunctionMenu();
		loadWebPage();
		

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// Only the ACTION_UP of the menu and back keys is consumed here and reported as handled;
    	// their down events and all other keys go to the default dispatch.
    	boolean rt = true;

    	if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
    		if(event.getAction() == KeyEvent.ACTION_UP) {
    			showFunctionMenu();
    		}else {
    			rt = super.dispatchKeyEvent(event);
    		}
    	}else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
    		if(event.getAction() == KeyEvent.ACTION_UP) {
            	// Back first steps through pages visited inside the WebView; only when no history
            	// is left does it close the activity.
            	if(wv.canGoBack() == true){
            		wv.goBack();
            	}else{
            		finish();
            	}    			
    		}else {
    			rt = super.dispatchKeyEvent(event);
    		}
    	}else {
    		rt = super.dispatchKeyEvent(event);
    	}
		
		return rt;
	}

	/**
	 * Hook up the view objects in the layout file according their resource IDs 
	 */
	public void setupViews(){
		bundle = getIntent().getExtras();
		
		setContentView(R.layout.ddm_web);
		text_title	   = (TextView)findViewById(R.id.title);
		btn_back       = (ImageView)findViewById(R.id.back);
		

		
		img_loading = (ImageView) findViewById(R.id.img_loading);
		Display d = AndroidLibrary.getDisplay(this);				
		// Screens no taller than SCREEN_TH (800) get the small launch image: a height of 800 picks
		// launching_800x480, while 1280 picks launching_1280x720.
		if(d.getHeight() <= AppSetting.SCREEN_TH) {
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_800x480);
		}else {
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_1280x720);	
		}	
		

		wv = (WebView)findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Dismisses only on the first finished page, then clears the flag for the rest of
				// the activity's life.
				if (firstLoading) {
					pDialog.dismiss();					
				}
				firstLoading = false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The null check keeps a second page start before the first finish, such as a
				// redirect, from stacking another dialog. The dialog is titled with the page name,
				// shows the loading text, is indeterminate and can be cancelled.
				if (firstLoading && pDialog == null) {
					pDialog = ProgressDialog.show(WebBrowserV2.this,
							text_title.getText(), loading, false, true);					
				}				
			}
			
		});
	

	}
	
	/**
	  * Loads the message resource and the previous activity's extras.
	  */
	public void dataSetting(){
		// The launching intent must carry extras holding the page name and link, read with
		// LaunchManager's keys.
		bundle = getIntent().getExtras();	
		
		loading = getString(R.string.web_loading);
		
		text_title.setText(bundle.getString(LaunchManager.WEB_PAGE_NAME));
		web_link = bundle.getString(LaunchManager.WEB_PAGE_LINK);

		
	}
	
	/** 
	 * Listener for the back arrow.
	 */
	public void setListener(){
		
		btn_back.setOnClickListener(new View.OnClickListener()
		{
		  @Override
		  public void onClick(View v)
		  {
			  
		   finish();
		   
		  }
		 });	
		
	}
	

	
	public void loadWebPage() {
		wv.loadUrl(web_link);
	}
	
	  /*
	    * The menu layout
	    */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		    // Adds no items; the menu key is handled in dispatchKeyEvent instead, which toggles
		    // the custom function menu.
		    return true;
		}
		
		/*
		 * Set Action of onOptionsMenu.
		 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {			

		    // Reports every selection as handled without acting on it.
		    return true;
		}
		
		
	    /**
	    * Creating the visibility of the function menu
	    */
	   private void showFunctionMenu() {

		   // Each call flips the panel: a hidden panel is made visible with the in animation, and
		   // a shown one is hidden with the out animation.
		   if(isFuncMenuShown == false) {
	        isFuncMenuShown = true;
	        funcMenu.setVisibility(View.VISIBLE);                
	        funcMenu.setAnimation(AnimHelper.getMenuIn());
		    
		   }else {
		        isFuncMenuShown = false;
		        
		        funcMenu.setVisibility(View.GONE);
		        funcMenu.setAnimation(AnimHelper.getMenuOut());
	   			
		   }
	   }	
	   
	    /**
	    * Set Listener for function menu
	    */
	   public void setFunctionMenu(){
		   
		   funcMenu = (ViewGroup)findViewById(R.id.function_menu);	
		   // Items are looked up inside funcMenu, so they must be children of the function_menu
		   // layout.
		   menuItem_01 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_01);
		   menuItem_02 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_02);
		   menuItem_03 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_03);
		   menuItem_04 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_04);
		   menuItem_05 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_05);
		   menuItem_06 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_06);			   
		   
		   // One LaunchFunction serves all six items; each click passes that item's resource id so
		   // activeMenuFunction can tell which entry was chosen.
		   final LaunchFunction mf = new LaunchFunction();
		   menuItem_01.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mf.activeMenuFunction(WebBrowserV2.this, menuItem_01.getId());
				}
		   });
		   
		   menuItem_02.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mf.activeMenuFunction(WebBrowserV2.this, menuItem_02.getId());
				}
		   });

		   menuItem_03.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mf.activeMenuFunction(WebBrowserV2.this, menuItem_03.getId());
				}
		   });
		   
		   menuItem_04.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mf.activeMenuFunction(WebBrowserV2.this, menuItem_04.getId());
				}
		   });
		   
		   menuItem_05.setOnClickListener(new View.OnClickListener() {
			   
				@Override
				public void onClick(View v) {
					mf.activeMenuFunction(WebBrowserV2.this, menuItem_05.getId());
				}
		   });
		   
		   menuItem_06.setOnClickListener(new View.OnClickListener() {
			   
				@Override
				public void onClick(View v) {
					mf.activeMenuFunction(WebBrowserV2.this, menuItem_06.getId());
				}
		   });		   
		   
	   }	   	
}
