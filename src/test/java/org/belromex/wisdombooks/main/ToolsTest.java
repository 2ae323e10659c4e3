/*
 * Unit checks for the helpers in Tools and for NetworkManager, TrackingKeeper, FunctionTracking,
 * CancelMenuOptions and the bookcase's database copy, all run against Robolectric's application.
 * Started activities, toasts and dialogs are read back through Robolectric shadows instead of
 * being shown. Two tests write real files, under AppSetting.DEFAULT_BOOKS_PATH and at a fixed
 * database path, which copyAssets and dbcheck then read.
 */
package org.belromex.wisdombooks.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import org.belromex.daily.prayers.android.tw.R;
import org.belromex.tracking.TrackingKeeper;
import org.belromex.wisdombooks.config.AppSetting;
import org.geometerplus.fbreader.fbreader.options.CancelMenuOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.org.valsaro.network.NetworkManager;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends AppTestSupport {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test instance per method, so each test gets its own Tools.
	 */
	private final Tools tools = new Tools();

	@Test
	public void launchReaderPicksTheReaderByFileType() {
		// Of the longer overload's arguments, only the last two are checked: 2 must arrive as
		// chapterNo and true as shouldJump.
		tools.launchReader("/b/x.epub", app, 7, "第一章", 2, true);
		Intent book = shadowOf(app).getNextStartedActivity();
		assertEquals("org.iii.ideas.reader.main.Reader", book.getComponent().getClassName());
		assertEquals("file:///b/x.epub", book.getDataString());
		assertEquals(2, book.getIntExtra("chapterNo", 0));
		assertTrue(book.getBooleanExtra("shouldJump", false));
		// NEW_TASK is needed because the starting context is the Application, not an Activity.
		assertTrue((book.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		tools.launchReader("/b/x.htm", app, false);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals("org.iii.ideas.reader.main.HtmlReader", page.getComponent().getClassName());
		// The short overload adds no jump extras, and its boolean arrives as isTrial.
		assertFalse(page.hasExtra("shouldJump"));
		assertFalse(page.getBooleanExtra("isTrial", true));

		tools.launchReader("/b/x.pdf", app, false);
		Intent pdf = shadowOf(app).getNextStartedActivity();
		// The PDF intent carries only a MIME type and no action, while the spreadsheet intent
		// below uses ACTION_VIEW.
		assertNull(pdf.getAction());
		assertEquals("application/pdf", pdf.getType());

		tools.launchReader("/b/x.xlsx", app, false);
		Intent sheet = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sheet.getAction());
		assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", sheet.getType());

		// no reader for this type: nothing opens, and the caller goes on
		tools.launchReader("/b/x.EPUB", app, false);
		// The type match is case-sensitive, so .EPUB finds no reader and launchReader returns
		// without throwing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void copyAssetsCopiesEachFileAndKeepsExistingOnes() throws Exception {
		File dest = new File(AppSetting.DEFAULT_BOOKS_PATH);
		dest.mkdirs();
		File kept = new File(dest, "book_2_01_tw_v3.epub");
		// This file is written before the copy with other content, so it must survive to show that
		// copyAssets leaves existing names alone.
		Files.write(kept.toPath(), "kept".getBytes(StandardCharsets.UTF_8));

		tools.copyAssets(app, AppSetting.DEFAULT_BOOKS, AppSetting.DEFAULT_BOOKS_PATH);

		// Expects one file per asset, the kept one included; any extra file already in the folder
		// would break this count.
		assertEquals(app.getAssets().list(AppSetting.DEFAULT_BOOKS).length, dest.list().length);
		assertEquals("kept", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
		byte[] bundled = app.getAssets().open("ddm_books/book_2_02_tw_v2.epub").readAllBytes();
		// A book that was not there before must match its asset byte for byte.
		assertArrayEquals(bundled, Files.readAllBytes(new File(dest, "book_2_02_tw_v2.epub").toPath()));
	}

	@Test
	public void bitmapDateAndToastHelpers() {
		Bitmap source = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		// Compression keeps the 6x4 size; PNG is lossless, so the quality of 80 has no effect.
		Bitmap compressed = tools.compressBitmap(source, Bitmap.CompressFormat.PNG, 80);
		assertEquals(6, compressed.getWidth());
		assertEquals(4, compressed.getHeight());

		TimeZone before = TimeZone.getDefault();
		// The formatter uses the default zone, so it is set here and restored afterwards; epoch 0
		// in UTC+8 reads 1970-01-01 08:00.
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
			assertEquals("1970-01-01 08:00", tools.getDatatimeFromMillis(0, "yyyy-MM-dd HH:mm"));
		} finally {
			TimeZone.setDefault(before);
		}

		tools.showToast(R.layout.ddm_simple_list_item, app);
		// Only the toast's shape is checked: its view must be a TextView and it must be centered.
		assertTrue(ShadowToast.getLatestToast().getView() instanceof TextView);
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void networkManagerDialogsShowOnlyWhenOffline() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		NetworkManager manager = new NetworkManager(screen);
		// Robolectric starts with a connected network, so the check passes and no dialog appears.
		assertTrue(manager.checkNetwork());
		assertNull(ShadowDialog.getLatestDialog());

		// Clearing the active network makes checkNetwork return false and show a dialog titled
		// open_network_title.
		shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(manager.checkNetwork());
		AlertDialog exiting = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.open_network_title), shadowOf(exiting).getTitle().toString());
		exiting.dismiss();

		// The second variant shows a dialog whose negative button only closes it; idling the main
		// looper lets the dismissal run before isShowing is read.
		assertFalse(manager.checkNetworkWithoutExitApp());
		AlertDialog staying = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("取消", staying.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		staying.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(staying.isShowing());
	}

	@Test
	public void trackingKeeperCountsPerTitle() {
		// The first array holds reader title ids and the second video title ids; counts are then
		// kept per title string.
		TrackingKeeper.init(app, new int[] {R.string.menu_about, R.string.menu_share}, new int[] {R.string.pop_youtube});
		String second = app.getString(R.string.menu_share);
		TrackingKeeper.increaceReaderCount(second);
		TrackingKeeper.increaceReaderCount(second);
		TrackingKeeper.updateReaderPercent(second, "40");
		TrackingKeeper.increaceVideoCount(app.getString(R.string.pop_youtube));

		assertEquals(2, TrackingKeeper.getReaderCount(second));
		assertEquals("40", TrackingKeeper.getReaderPercent(second));
		assertEquals(0, TrackingKeeper.getReaderCount(app.getString(R.string.menu_about)));
		assertEquals(1, TrackingKeeper.getVideoCount(app.getString(R.string.pop_youtube)));
		// an unknown title falls on the first row
		TrackingKeeper.increaceReaderCount("unknown");
		// The unknown title raised the first reader row, menu_about, from 0 to 1.
		assertEquals(1, TrackingKeeper.getReaderCount(app.getString(R.string.menu_about)));

		TrackingKeeper.clear_list();
		// clear_list resets the counts to 0.
		assertEquals(0, TrackingKeeper.getReaderCount(second));
	}

	@Test
	public void trackingOptionsAndDatabaseCopy() throws Exception {
		// Constructing FunctionTracking is only expected not to throw.
		new FunctionTracking(app, AppSetting.TRACKING_ID);
		CancelMenuOptions options = new CancelMenuOptions();
		// The cancel menu must show position items and hide the library item by default.
		assertTrue(options.ShowPositionItems.defaultValue);
		assertFalse(options.ShowLibraryItem.defaultValue);

		File db = new File("/data/data/org.belromex.environmental.protection.mind.android.tw/databases/DDM_Analytics.db");
		db.getParentFile().mkdirs();
		new File(AppSetting.DEFAULT_BOOKS_PATH).mkdirs();
		// 2500 bytes with a non-zero last byte, so a copy that is cut short or left empty would
		// not compare equal.
		byte[] content = new byte[2500];
		content[2499] = 7;
		try {
			Files.write(db.toPath(), content);
			// The activity is only built, not started; dbcheck must copy the database file to
			// abc.db in the books folder.
			Robolectric.buildActivity(WisdomBookcase.class).get().dbcheck();
			assertArrayEquals(content, Files.readAllBytes(new File(AppSetting.DEFAULT_BOOKS_PATH, "abc.db").toPath()));
		} finally {
			// The database file is removed even when the test fails, so later tests never find it.
			db.delete();
		}
	}
}
