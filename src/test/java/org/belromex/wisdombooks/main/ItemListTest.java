/*
 * Drives the category screen ItemList from the launch screen: saved record strings read into typed
 * items, row order and list height, and what tapping each kind of row starts, which is the reader
 * for books, a chooser for videos, an outside viewer or the in-app browser for links, a network
 * dialog when offline, and AudioService for audio. Tests inspect Robolectric's recorded intents,
 * dialogs, toasts and shadow media player instead of real screens.
 */
package org.belromex.wisdombooks.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.belromex.android.general.WebBrowserV2;
import org.belromex.daily.prayers.android.tw.R;
import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import tw.org.valsaro.list.ListTools;
import tw.org.valsaro.list.item.AudioItem;
import tw.org.valsaro.list.item.EpubItem;
import tw.org.valsaro.list.item.VideoItem;
import tw.org.valsaro.list.item.WebLinkItem;
import tw.org.valsaro.network.UpdateTimeManager;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest extends AppTestSupport {

	/**
	 * The category screen's list of items.
	 */
	private static ListView rows(ItemList screen) {
		return screen.findViewById(R.id.item_list);
	}

	/** After a first start, replaces one category's saved records and marks the lists as updated. */
	private static WisdomBookcase restartWithSaved(int category, String... records) {
		// Update time 5 is set on top of the edited key, and the second start shows the edited
		// records, as the first test below checks.
		WisdomBookcase first = startBookcase();
		// sp_key_list holds one preference key per category index.
		String key = first.getResources().getStringArray(R.array.sp_key_list)[category];
		ListTools.saveArrayList(first, key, new ArrayList<String>(Arrays.asList(records)));
		UpdateTimeManager.setUpdateTime(first.getSharedPreferences("SETUP", 0), 5);
		return startBookcase();
	}

	@Test
	public void startFromSavedListsReadsEachRecordLayout() {
		// Fields are split by "@###@": a type number (0 book, 1 video, 2 link, 3 audio), the
		// category label, the row name, type-specific fields and a final number. For the book, the
		// trailing 4 becomes a version suffix: book_2_04_tw.epub is read as book_2_04_tw_v4.epub.
		WisdomBookcase bookcase = restartWithSaved(0,
				"0@###@新早課@###@經@###@book_2_04_tw.epub@###@4",
				"1@###@新早課@###@片@###@https://www.youtube.com/watch?v=a@###@@###@3",
				"2@###@新早課@###@站@###@https://www.example.org/a@###@2",
				"3@###@新早課@###@聲@###@1");

		ListView list = bookcase.findViewById(R.id.main_list);
		// The first category's label now comes from the saved records, while category 1 keeps its
		// own.
		assertEquals("新早課", list.getAdapter().getItem(0));
		assertEquals("晚課", list.getAdapter().getItem(1));
		ItemList screen = openCategory(bookcase, 0);
		assertEquals(Arrays.asList("經", "片", "站", "聲"), Arrays.asList(
				rows(screen).getAdapter().getItem(0), rows(screen).getAdapter().getItem(1),
				rows(screen).getAdapter().getItem(2), rows(screen).getAdapter().getItem(3)));
		EpubItem book = (EpubItem) screen.list.get(0);
		assertEquals("book_2_04_tw_v4.epub", book.getPath());
		VideoItem video = (VideoItem) screen.list.get(1);
		assertEquals("https://www.youtube.com/watch?v=a", video.getYoutubeLink());
		// The empty field between the link and the final 3 means no second video link.
		assertFalse(video.hasTodouLink());
		assertEquals("https://www.example.org/a", ((WebLinkItem) screen.list.get(2)).getLink());
		// The audio record's final number is read as its order.
		assertEquals(1, ((AudioItem) screen.list.get(3)).getOrder());
	}

	@Test
	public void categoryScreenSortsRowsAndCapsLongLists() {
		WisdomBookcase bookcase = startBookcase();
		// Category 4 holds at least 16 rows; after sorting, "第一講" comes first and the video row
		// sits at index 15.
		ItemList screen = openCategory(bookcase, 4);

		assertEquals("讀書會", ((TextView) screen.findViewById(R.id.list_header)).getText().toString());
		assertEquals("第一講", rows(screen).getAdapter().getItem(0));
		assertEquals("讀書會影片", rows(screen).getAdapter().getItem(15));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.title_image).getVisibility());
		// The image extra that the launch screen passes for category 4.
		assertEquals(R.drawable.title_func_06, screen.getIntent().getIntExtra("items_image", 0));
		int screenHeight = screen.getResources().getDisplayMetrics().heightPixels;
		// A long list is capped at half the screen height, cast down to an int; the short list of
		// category 0 wraps its content.
		assertEquals((int) (screenHeight * 0.5), rows(screen).getLayoutParams().height);

		ItemList shortList = openCategory(bookcase, 0);
		assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, rows(shortList).getLayoutParams().height);
		shortList.findViewById(R.id.back).performClick();
		assertTrue(shortList.isFinishing());
	}

	@Test
	public void bookRowOpensTheReaderOnTheBooksFolder() {
		ItemList screen = openCategory(startBookcase(), 0);
		// Row 0 of category 0 is a book.
		tap(rows(screen), 0);

		Intent reader = shadowOf(screen).getNextStartedActivity();
		assertEquals(FBReader.class.getName(), reader.getComponent().getClassName());
		// The path is relative, so it resolves against the test's working directory, where the
		// file length below is read.
		assertEquals("mnt/sdcard/ddm0017_tw/books/book_2_01_tw_v3.epub", reader.getStringExtra("epub_path"));
		// The tap also logs a tracking line under the "Tracker" tag with category, action and row
		// name.
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("早課 / Click / 早課經文")));
		FBReader shown = Robolectric.buildActivity(FBReader.class, reader).setup().get();
		long size = new java.io.File(reader.getStringExtra("epub_path")).length();
		// The reader screen's first content child shows the file name and its byte count.
		assertEquals("book_2_01_tw_v3.epub (" + size + " bytes)", shownText(shown));
	}

	private static String shownText(FBReader reader) {
		android.view.ViewGroup content = reader.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void videoRowOffersItsLinksAndHidesAnEmptyOne() {
		// In category 2, row 0 has both video links and row 1 has only the first.
		ItemList screen = openCategory(startBookcase(), 2);
		tap(rows(screen), 0);

		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.video_item_02).getVisibility());
		// The second option opens its link with ACTION_VIEW and closes the chooser.
		chooser.findViewById(R.id.video_item_02).performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.tudou.com/programs/view/morning", view.getDataString());
		assertFalse(chooser.isShowing());

		tap(rows(screen), 1);
		chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		// An empty second link hides its option with GONE, while the first stays visible.
		assertEquals(View.GONE, chooser.findViewById(R.id.video_item_02).getVisibility());
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.video_item_01).getVisibility());
		chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the dismissal that the negative button posts before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(chooser.isShowing());
		// Cancelling starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void webRowOpensVideoSitesOutsideAndOtherLinksInTheBrowser() {
		ItemList screen = openCategory(startBookcase(), 4);
		// Row 15 goes out to an outside viewer with ACTION_VIEW, while row 14 opens WebBrowserV2
		// with the row name as its title.
		tap(rows(screen), 15);
		Intent video = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("https://www.youtube.com/watch?v=study", video.getDataString());

		tap(rows(screen), 14);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebBrowserV2.class.getName(), page.getComponent().getClassName());
		WebBrowserV2 browser = Robolectric.buildActivity(WebBrowserV2.class, page).setup().get();
		assertEquals("讀書會網站", ((TextView) browser.findViewById(R.id.title)).getText().toString());
		WebView web = browser.findViewById(R.id.wv);
		assertEquals("https://www.example.org/study", shadowOf(web).getLastLoadedUrl());

		// With two history entries the first back press goes back once, and the second, with
		// nothing left, finishes the browser.
		shadowOf(web).pushEntryToHistory("https://www.example.org/study");
		shadowOf(web).pushEntryToHistory("https://www.example.org/next");
		pressBack(browser);
		assertFalse(browser.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		pressBack(browser);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void webRowOfflineShowsTheOpenNetworkDialog() {
		ItemList screen = openCategory(startBookcase(), 5);
		// A null active network makes the connection check false, so the tap starts nothing and
		// shows the open network dialog.
		shadowOf(screen.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		tap(rows(screen), 0);

		assertNull(shadowOf(screen).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.open_network_title), shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void audioRowPlaysTheBundledAudioThenStops() throws Exception {
		// Row 0 of category 5 becomes an audio record with order 9.
		WisdomBookcase bookcase = restartWithSaved(5, "3@###@關於我們@###@晨鐘@###@9");
		String track = "mnt/sdcard/ddm0017_tw/audios/tone_440hz.mp3";
		assertTrue(new java.io.File(track).isFile());
		// ShadowMediaPlayer must know a data source before prepare succeeds; this one lasts 500 ms
		// with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(500, 0));
		ItemList screen = openCategory(bookcase, 5);

		tap(rows(screen), 0);
		// The first tap toasts audio_play and starts AudioService; Robolectric only records the
		// start, so the service is created and started by hand.
		assertEquals(screen.getString(R.string.audio_play), ShadowToast.getTextOfLatestToast());
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AudioService.class.getName(), start.getComponent().getClassName());
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1);
		// player is private, so reflection reads it to check its state.
		Field field = AudioService.class.getDeclaredField("player");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(service.get());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(DataSource.toDataSource(track), shadowOf(player).getDataSource());

		// A second tap on the same row toggles: it toasts audio_stop and stops the service, and
		// destroying the service releases the player, leaving it in END.
		tap(rows(screen), 0);
		assertEquals(screen.getString(R.string.audio_stop), ShadowToast.getTextOfLatestToast());
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(AudioService.class.getName(), stop.getComponent().getClassName());
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	/**
	 * Sends down then up, as one press of the back key.
	 */
	private static void pressBack(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
