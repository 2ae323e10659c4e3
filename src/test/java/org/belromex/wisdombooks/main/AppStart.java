/*
 * Launches the bookcase screen under Robolectric with a content server on port 8765 that accepts
 * the app's own API token, then prints the app name and each category label with its item count.
 * It asserts nothing, so its output is only for reading.
 */
package org.belromex.wisdombooks.main;

import android.widget.ListView;

import contentserver.ContentServer;

import java.nio.file.Paths;

import org.belromex.daily.prayers.android.tw.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, with the stand-in content server up, and prints
 * what the launch screen shows. Not a test: run it with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String token = RuntimeEnvironment.getApplication().getString(R.string.api_token);
		ContentServer server = new ContentServer(8765, token, Paths.get("stubs/server/content.json")).start();
		try {
			WisdomBookcase activity = AppTestSupport.startBookcase();
			ListView list = activity.findViewById(R.id.main_list);
			System.out.println(activity.getString(R.string.app_name));
			// Adapter rows and WisdomBookcase.app_list share an index, so the count printed beside
			// a label is that category's item count.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("  " + list.getAdapter().getItem(i) + " (" + WisdomBookcase.app_list.get(i).size() + ")");
			}
		} finally {
			// Stopping in finally frees the port even when the start fails, so the next run can
			// bind it again.
			server.stop();
		}
	}
}
