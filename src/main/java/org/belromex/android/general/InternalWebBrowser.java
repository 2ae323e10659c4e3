/*
 * Shows a web page inside this app in a WebView, with the title and address taken from the
 * launching Intent's extras ("title_content" as a string, "web_url" as a string). onCreate builds
 * the views, reads the extras, wires the back button, builds the function menu and only then loads
 * the page. The first page load is covered by a progress dialog that the WebViewClient opens on
 * the first start and closes on the first finish, with firstLoading as the shared state between
 * the two callbacks. The Menu key toggles the function menu, and the Back key walks back through
 * the WebView history before closing the activity.
 */
package org.belromex.android.general;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.belromex.daily.prayers.android.tw.R;
import org.belromex.wisdombooks.config.AppSetting;
import org.belromex.wisdombooks.main.LaunchFunction;

public class InternalWebBrowser extends Activity
{
	private WebView wv;
	private String web_url;
	/**
	 * Stays true until the first onPageFinished, so later navigations neither open nor dismiss the
	 * progress dialog.
	 */
	private boolean firstLoading = true;
	/**
	 * Created lazily in onPageStarted during the first load only; it stays null until then.
	 */
	private ProgressDialog pDialog;
	private String loading;
	private TextView text_title;
	private ImageView btn_back, title_img;
	private ImageView img_loading;
	Bundle bundle;
	
	// function_menu
	private AnimationHelper AnimHelper;
	private ViewGroup funcMenu, menuItem_01, menuItem_02, menuItem_03,
			menuItem_04, menuItem_05, menuItem_06;
	/**
	 * Records whether the function menu is open, so that each Menu key release flips it to the
	 * other state.
	 */
	private boolean isFuncMenuShown = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The order matters: dataSetting and setListener use text_title and btn_back, which
		// setupViews looks up, and loadWebPage runs last so the WebViewClient is set and web_url
		// has been read.
		setupViews();
		dataSetting();
		setListener();
		
		AnimHelper = new AnimationHelper();
		setFunctionMenu();
		
		loadWebPage();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Menu and Back key releases are reported as handled; every other event returns whatever
		// the superclass returns.
		boolean isProcess = true;

		if(event.getKeyCode() == KeyEvent.KEYCODE_MENU)
		{
			// Only the key release acts; the key press goes to the superclass, so one press and
			// release toggles the menu once.
			if(event.getAction() == KeyEvent.ACTION_UP)
				showFunctionMenu();
			else
				isProcess = super.dispatchKeyEvent(event);
		}
		else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if(event.getAction() == KeyEvent.ACTION_UP)
			{
				// For example, after following one link, the first Back returns to the starting
				// page and a second Back finishes the activity.
				if (wv.canGoBack())
				{
					wv.goBack();
				}
				else
				{
					finish();
				}
			}
			else
				isProcess = super.dispatchKeyEvent(event);
		}
		else
			isProcess = super.dispatchKeyEvent(event);
		
		return isProcess;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return true;
	}

	public void setupViews()
	{
		bundle = this.getIntent().getExtras();
		setContentView(R.layout.ddm_web);
		// title text
		text_title = (TextView) findViewById(R.id.title);
		btn_back = (ImageView) findViewById(R.id.back);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		Display display = AndroidLibrary.getDisplay(InternalWebBrowser.this);
		// Screens up to SCREEN_TH px high get the smaller launch image.
		if(display.getHeight() <= AppSetting.SCREEN_TH)
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_800x480);
		else
			img_loading.setBackgroundResource(org.belromex.reader.R.drawable.launching_1280x720);

		wv = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = wv.getSettings();
		// JavaScript and plugins are enabled for whatever page web_url points to.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Clearing the flag after the first finish means the dialog is dismissed once, for
				// the first load only.
				if (firstLoading)
				{
					pDialog.dismiss();
				}
				firstLoading = false;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The null check stops a second dialog from opening if onPageStarted fires again,
				// for example on a redirect, before the first page finishes; the dialog is
				// indeterminate-false and can be cancelled by the user.
				if (firstLoading && pDialog == null)
				{
					pDialog = ProgressDialog.show(InternalWebBrowser.this,
							text_title.getText(), loading, false, true);
				}
			}
		});
	}

	public void dataSetting()
	{
		bundle = this.getIntent().getExtras();
		loading = getString(R.string.web_loading);
		
		text_title.setText(bundle.getString("title_content"));
		// Kept in a field so that loadWebPage can use it later.
		web_url = bundle.getString("web_url");
		
		Log.v("ddm", "web url:" + web_url);
	}

	public void setListener()
	{
		btn_back.setOnClickListener(new ImageView.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closes the activity at once, without stepping back through the WebView history
				// the way the Back key does.
				finish();
			}
		});
	}

	public void loadWebPage()
	{
		wv.loadUrl(web_url);
	}
	
	private void showFunctionMenu()
	{
		// The state flag is flipped before the view changes, and the animation always matches the
		// direction: in when opening, out when closing.
		if (!isFuncMenuShown)
		{
			isFuncMenuShown = true;
			funcMenu.setVisibility(View.VISIBLE);
			funcMenu.setAnimation(AnimHelper.getMenuIn());
		}
		else
		{
			isFuncMenuShown = false;
			funcMenu.setVisibility(View.GONE);
			funcMenu.setAnimation(AnimHelper.getMenuOut());
		}
	}
	
	public void setFunctionMenu()
	{
		funcMenu = (ViewGroup)findViewById(R.id.function_menu);
		
		menuItem_01 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_01);
		menuItem_02 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_02);
		menuItem_03 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_03);
		menuItem_04 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_04);
		menuItem_05 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_05);
		menuItem_06 = (ViewGroup)funcMenu.findViewById(R.id.menu_item_06);
		
		// One LaunchFunction is shared by all six item listeners; each listener passes this
		// activity and its own view ID.
		final LaunchFunction mf = new LaunchFunction();
		
		menuItem_01.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mf.activeMenuFunction(InternalWebBrowser.this, menuItem_01.getId());
			}
		});
		
		menuItem_02.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mf.activeMenuFunction(InternalWebBrowser.this, menuItem_02.getId());
			}
		});
		
		menuItem_03.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mf.activeMenuFunction(InternalWebBrowser.this, menuItem_03.getId());
			}
		});
		
		menuItem_04.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mf.activeMenuFunction(InternalWebBrowser.this, menuItem_04.getId());
			}
		});

		menuItem_05.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mf.activeMenuFunction(InternalWebBrowser.this, menuItem_05.getId());
			}
		});

		menuItem_06.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mf.activeMenuFunction(InternalWebBrowser.this, menuItem_06.getId());
			}
		});
	}

	/**
	 * The lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{	
		super.onResume();
	}
}
