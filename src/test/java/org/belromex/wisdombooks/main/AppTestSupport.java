/*
 * Base for the screen tests: a JUnit @Before removes the app folder and resets static values, and
 * static helpers pump the Robolectric main looper, start the launch screen, tap list rows and
 * follow a tap into the screen it starts. The helpers are static, so code that does not extend
 * this class, such as AppStart, can call them too.
 */
package org.belromex.wisdombooks.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.belromex.wisdombooks.config.AppSetting;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tw.org.valsaro.config.Params;

/**
 * Each test starts from a clean device: no app folder under the working directory and the
 * process-wide values at their first-start state.
 */
public abstract class AppTestSupport {

	@Before
	public void cleanDevice() {
		deleteTree(new File(AppSetting.ROOT_PATH));
		// Static fields live as long as the test process, not one test, so each is set back by
		// hand.
		Params.UPDATE_TIME = 0;
		WisdomBookcase.app_list = null;
		AppSetting.isAudioPlaying = false;
	}

	/** Runs the main looper until the condition holds; background threads post to it. */
	public static void waitFor(BooleanSupplier condition) {
		// A 15-second deadline; the assertion fails the test instead of looping forever.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs the messages background threads have posted to the main looper; the 20
			// ms sleep gives those threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the launch screen and waits until its category list is shown. */
	public static WisdomBookcase startBookcase() {
		// setup runs create, start and resume, but the list adapter is only set later from looper
		// messages, hence the wait.
		ActivityController<WisdomBookcase> controller = Robolectric.buildActivity(WisdomBookcase.class).setup();
		WisdomBookcase activity = controller.get();
		waitFor(() -> ((android.widget.ListView) activity.findViewById(
				org.belromex.daily.prayers.android.tw.R.id.main_list)).getAdapter() != null);
		return activity;
	}

	/** Taps a row of a list, as a finger on that row does. */
	public static void tap(android.widget.ListView list, int position) {
		// Passes a null view with an id equal to the position; performItemClick calls the list's
		// item click listener.
		list.performItemClick(null, position, position);
	}

	/** Taps a category on the launch screen and opens the screen it starts. */
	public static ItemList openCategory(WisdomBookcase bookcase, int position) {
		tap(bookcase.findViewById(org.belromex.daily.prayers.android.tw.R.id.main_list), position);
		// Robolectric records the started intent instead of opening it, so the next screen is
		// built from that intent with the same extras.
		android.content.Intent next = shadowOf(bookcase).getNextStartedActivity();
		return Robolectric.buildActivity(ItemList.class, next).setup().get();
	}

	/**
	 * Depth first: children go before their folder, since a folder that is not empty can't be
	 * deleted; a missing path lists null and its delete just returns false.
	 */
	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}
}
