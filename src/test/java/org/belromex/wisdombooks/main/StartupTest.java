/*
 * Starts the bookcase screen with no network and checks that first-run setup filled the main list
 * from resources, saved the category lists, copied a bundled book, made the audio folder, marked
 * setup done and logged an install event; it then runs the loading image's fade to its end and
 * expects the image gone.
 */
package org.belromex.wisdombooks.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;

import java.io.File;

import org.belromex.daily.prayers.android.tw.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tw.org.valsaro.list.ListTools;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestSupport {

	@Test
	public void firstStartOfflineBuildsListsFromResources() {
		WisdomBookcase activity = startBookcase();

		ListView list = activity.findViewById(R.id.main_list);
		String[] categories = activity.getResources().getStringArray(R.array.main_category_list);
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(categories[i], list.getAdapter().getItem(i));
		}
		String[] keys = activity.getResources().getStringArray(R.array.sp_key_list);
		// The indices follow the order of sp_key_list: the list under keys[0] holds 2 saved
		// entries, the one under keys[4] holds 16.
		assertEquals(2, ListTools.loadArrayList(activity, keys[0]).size());
		assertEquals(16, ListTools.loadArrayList(activity, keys[4]).size());
		assertTrue(new File("mnt/sdcard/ddm0017_tw/books/book_2_01_tw_v3.epub").isFile());
		assertTrue(new File("mnt/sdcard/ddm0017_tw/audios/").isDirectory());
		SharedPreferences prefs = activity.getSharedPreferences("SETUP", 0);
		assertTrue(prefs.getBoolean("loading_complete", false));
		// Only the first Tracker log line is read, so the install event must be logged before any
		// other event.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Install"));

		View loading = activity.findViewById(R.id.img_loading);
		assertEquals(View.VISIBLE, loading.getVisibility());
		Animation fade = loading.getAnimation();
		// Asking for a frame 10 s past the start ends the fade without waiting, so whatever runs
		// at its end has already run when visibility is read.
		fade.getTransformation(fade.getStartTime() + 10000, new Transformation());
		assertEquals(View.GONE, loading.getVisibility());
	}
}
