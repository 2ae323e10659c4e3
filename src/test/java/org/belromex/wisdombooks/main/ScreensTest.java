/*
 * Checks behaviour shared by the screens: the menu key toggles the function menu, whose items open
 * links, the about dialog, a share chooser and the home screen; back asks before leaving the
 * launch screen and walks web history first on browser screens; and LaunchFunction's launch
 * methods put the intent extras their targets read. Screens are built from intents that earlier
 * launches recorded, so each gets the extras real navigation gives it.
 */
package org.belromex.wisdombooks.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.belromex.android.general.InternalWebBrowser;
import org.belromex.android.general.WebBrowser;
import org.belromex.android.general.WebBrowserV2;
import org.belromex.daily.prayers.android.tw.R;
import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tw.org.valsaro.launch.LaunchManager;
import tw.org.valsaro.list.item.WebLinkItem;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends down then up, as one press of the key.
	 */
	private static void press(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * setup runs create, start and resume, so the returned screen is fully laid out.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * A launch may be recorded on the activity or on the application, so both queues are checked,
	 * the activity's first.
	 */
	private Intent nextStarted(Activity from) {
		Intent own = shadowOf(from).getNextStartedActivity();
		return own != null ? own : shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void menuKeyTogglesTheFunctionMenuAndItsItemsRunOnEveryScreen() {
		WisdomBookcase bookcase = startBookcase();
		LaunchFunction launch = new LaunchFunction();
		// Each browser variant is built from the intent its launcher recorded.
		LaunchManager.launchWebBrowser(bookcase, WebBrowserV2.class, new WebLinkItem("c", "頁", "https://www.example.org/", 1));
		WebBrowserV2 page = open(WebBrowserV2.class, shadowOf(bookcase).getNextStartedActivity());
		launch.lunchWebActivity(bookcase, WebBrowser.class, R.string.app_name, "https://www.example.org/");
		WebBrowser byId = open(WebBrowser.class, shadowOf(bookcase).getNextStartedActivity());
		launch.lunchInternalWebBrowser(bookcase, InternalWebBrowser.class, "頁", "https://www.example.org/");
		Activity[] screens = {bookcase, openCategory(bookcase, 0), page, byId,
				open(InternalWebBrowser.class, shadowOf(bookcase).getNextStartedActivity())};
		// The launch screen's menu has the id func_menu; every other screen uses function_menu.
		int[] menus = {R.id.func_menu, R.id.function_menu, R.id.function_menu, R.id.function_menu, R.id.function_menu};

		for (int i = 0; i < screens.length; i++) {
			View menu = screens[i].findViewById(menus[i]);
			assertEquals(View.GONE, menu.getVisibility());
			press(screens[i], KeyEvent.KEYCODE_MENU);
			assertEquals(View.VISIBLE, menu.getVisibility());
			press(screens[i], KeyEvent.KEYCODE_MENU);
			assertEquals(View.GONE, menu.getVisibility());

			menu.findViewById(R.id.menu_item_01).performClick();
			// Items 01 and 03 open fixed links from string resources, item 04 shows the about
			// dialog, and item 05 shares share_content through a chooser.
			assertEquals(app.getString(R.string.link_activity), nextStarted(screens[i]).getDataString());
			menu.findViewById(R.id.menu_item_03).performClick();
			assertEquals(app.getString(R.string.link_promo), nextStarted(screens[i]).getDataString());
			menu.findViewById(R.id.menu_item_04).performClick();
			assertEquals(app.getString(R.string.pop_about_title),
					shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
			menu.findViewById(R.id.menu_item_05).performClick();
			Intent share = nextStarted(screens[i]);
			assertEquals(Intent.ACTION_CHOOSER, share.getAction());
			Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(app.getString(R.string.share_content), text.getStringExtra(Intent.EXTRA_TEXT));
			menu.findViewById(R.id.menu_item_02).performClick();
			// Item 02 starts nothing.
			assertNull(nextStarted(screens[i]));
			// last_func is set to 3 first, so the later check shows that the home item rewrites it
			// to 999.
			app.getSharedPreferences("SETUP", 0).edit().putInt("last_func", 3).commit();
			menu.findViewById(R.id.menu_item_06).performClick();
			Intent home = nextStarted(screens[i]);
			assertEquals(WisdomBookcase.class.getName(), home.getComponent().getClassName());
			// CLEAR_TOP brings back the launch screen already on the stack and closes the screens
			// above it.
			assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			assertEquals(999, app.getSharedPreferences("SETUP", 0).getInt("last_func", 0));
		}
	}

	@Test
	public void backKeyAsksBeforeLeavingAndFinishButtonCloses() {
		WisdomBookcase bookcase = startBookcase();
		// Back on the launch screen opens the exit dialog; its negative button closes the dialog
		// and leaves the screen running.
		press(bookcase, KeyEvent.KEYCODE_BACK);

		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.pop_exit_title), shadowOf(exit).getTitle().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(bookcase.isFinishing());
		// Startup has stored loading_complete as true by now.
		assertTrue(app.getSharedPreferences("SETUP", 0).getBoolean("loading_complete", false));

		// The finish button closes without asking.
		bookcase.findViewById(R.id.finish).performClick();
		assertTrue(bookcase.isFinishing());
	}

	@Test
	public void webScreensShowTheirTitleAndLoadThePage() {
		WisdomBookcase bookcase = startBookcase();
		LaunchFunction launch = new LaunchFunction();
		// WebBrowser takes its title as a string resource id, while InternalWebBrowser takes it as
		// text.
		launch.lunchWebActivity(bookcase, WebBrowser.class, R.string.app_name, "https://www.example.org/a");
		WebBrowser byId = open(WebBrowser.class, shadowOf(bookcase).getNextStartedActivity());
		launch.lunchInternalWebBrowser(bookcase, InternalWebBrowser.class, "內頁", "https://www.example.org/b");
		InternalWebBrowser byText = open(InternalWebBrowser.class, shadowOf(bookcase).getNextStartedActivity());

		assertEquals(app.getString(R.string.app_name), ((TextView) byId.findViewById(R.id.title)).getText().toString());
		assertEquals("內頁", ((TextView) byText.findViewById(R.id.title)).getText().toString());
		for (Activity screen : new Activity[] {byId, byText}) {
			WebView web = screen.findViewById(R.id.wv);
			assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.example.org/"));
			// With two history entries the first back press goes back once, and the second
			// finishes the screen.
			shadowOf(web).pushEntryToHistory("https://www.example.org/first");
			shadowOf(web).pushEntryToHistory("https://www.example.org/second");
			press(screen, KeyEvent.KEYCODE_BACK);
			assertEquals(1, shadowOf(web).getGoBackInvocations());
			assertFalse(screen.isFinishing());
			press(screen, KeyEvent.KEYCODE_BACK);
			assertTrue(screen.isFinishing());
		}
		// WebBrowserV2 reads its name and link under LaunchManager's extra keys, so an intent
		// built with those keys opens it directly.
		WebBrowserV2 plain = open(WebBrowserV2.class, new Intent(app, WebBrowserV2.class)
				.putExtra(LaunchManager.WEB_PAGE_NAME, "頁").putExtra(LaunchManager.WEB_PAGE_LINK, "https://www.example.org/"));
		plain.findViewById(R.id.back).performClick();
		assertTrue(plain.isFinishing());
	}

	@Test
	public void launchFunctionPutsTheExtrasItsTargetsRead() {
		WisdomBookcase bookcase = startBookcase();
		LaunchFunction launch = new LaunchFunction();
		// With null ids and zero resources, func_type is the only extra put.
		launch.lunchActivity(bookcase, ItemList.class, 2, R.string.app_name, null, 0, 0, 0);
		Intent bare = shadowOf(bookcase).getNextStartedActivity();
		assertEquals(2, bare.getIntExtra("func_type", -1));
		assertFalse(bare.hasExtra("items_id") || bare.hasExtra("items_image") || bare.hasExtra("web_url"));

		// Non-zero arguments put the id array, the image, the description under
		// "itme_description", and web_url as the text of its string resource.
		launch.lunchActivity(bookcase, ItemList.class, 1, R.string.app_name, new int[] {7}, R.drawable.title_func_07,
				R.string.pop_about_content, R.string.link_promo);
		Intent full = shadowOf(bookcase).getNextStartedActivity();
		assertEquals(7, full.getIntArrayExtra("items_id")[0]);
		assertEquals(R.drawable.title_func_07, full.getIntExtra("items_image", 0));
		assertEquals(R.string.pop_about_content, full.getIntExtra("itme_description", 0));
		assertEquals(app.getString(R.string.link_promo), full.getStringExtra("web_url"));
		ItemList described = open(ItemList.class, full);
		// Idling lets layout run, after which the description has a width above zero.
		shadowOf(Looper.getMainLooper()).idle();
		TextView description = described.findViewById(R.id.list_description);
		assertEquals(app.getString(R.string.pop_about_content), description.getText().toString());
		assertTrue(description.getWidth() > 0);

		// lunchActivity_2 puts string ids, lunchItemList puts the title text and one int id,
		// lunchExternalWebBrowser sends ACTION_VIEW, and lunchFBReader puts epub_path.
		launch.lunchActivity_2(bookcase, ItemList.class, 1, R.string.app_name, new String[] {"x"}, 0, 0, 0);
		assertEquals("x", shadowOf(bookcase).getNextStartedActivity().getStringArrayExtra("items_id")[0]);
		launch.lunchItemList(bookcase, ItemList.class, 3, "標題", 9, 0);
		Intent list = shadowOf(bookcase).getNextStartedActivity();
		assertEquals("標題", list.getStringExtra("title_content"));
		assertEquals(9, list.getIntExtra("items_id", 0));
		launch.lunchExternalWebBrowser(bookcase, "https://www.example.org/");
		Intent outside = shadowOf(bookcase).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		launch.lunchFBReader(bookcase, FBReader.class, 4, "mnt/sdcard/ddm0017_tw/books/x.epub");
		assertEquals("mnt/sdcard/ddm0017_tw/books/x.epub", shadowOf(bookcase).getNextStartedActivity().getStringExtra("epub_path"));

		// The about dialog shows pop_about_content and the exit dialog shows pop_exit_content; the
		// negative button closes the exit dialog once the looper runs.
		launch.showAboutPrimary(bookcase);
		assertEquals(app.getString(R.string.pop_about_content),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		launch.showExitPrimary(bookcase);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.pop_exit_content), shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
	}
}
