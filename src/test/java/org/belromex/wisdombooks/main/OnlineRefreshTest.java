/*
 * Tests the startup refresh against a local content server. The launch screen asks for the update
 * time, and only when the server's is newer than the saved one does it fetch the link list,
 * replace each category the server sends, keep the others and store the new time. A refused token,
 * an unchanged time and a failed list request each leave the saved or default lists on screen. The
 * last test checks that APIManager keeps two replies apart by message code.
 */
package org.belromex.wisdombooks.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import contentserver.ContentServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.belromex.daily.prayers.android.tw.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.org.valsaro.list.ListTools;
import tw.org.valsaro.list.item.EpubItem;
import tw.org.valsaro.list.item.VideoItem;
import tw.org.valsaro.network.APIManager;
import tw.org.valsaro.network.UpdateTimeManager;

/** Starts with the stand-in content server up, so the connectivity probe answers. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRefreshTest extends AppTestSupport {

	/**
	 * The update_time the server's data is expected to report, compared against the stored time.
	 */
	private static final long SERVER_TIME = 1765843200L;

	/**
	 * Every test uses port 8765, so each stops its server in finally before the next one starts.
	 */
	private ContentServer startServer(String token) throws Exception {
		return new ContentServer(8765, token, Paths.get("stubs/server/content.json")).start();
	}

	private static String appToken() {
		return RuntimeEnvironment.getApplication().getString(R.string.api_token);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SETUP", 0);
	}

	@Test
	public void newerServerTimeMergesServerItemsByCategory() throws Exception {
		ContentServer server = startServer(appToken());
		try {
			WisdomBookcase activity = startBookcase();

			// actions records requests in order; the list is fetched because cleanDevice left the
			// saved time at 0.
			assertEquals(Arrays.asList("get_app_update_time", "get_app_link_list"), server.actions);
			assertEquals(SERVER_TIME, UpdateTimeManager.getUpdateTime(prefs()));
			// 早課 is replaced by the server's three items, 影音 by its one video
			assertEquals(3, WisdomBookcase.app_list.get(0).size());
			assertEquals("早課新版經文", ((EpubItem) WisdomBookcase.app_list.get(0).get(0)).getItemName());
			assertEquals(1, WisdomBookcase.app_list.get(2).size());
			assertEquals("新春開示", ((VideoItem) WisdomBookcase.app_list.get(2).get(0)).getVideoName());
			// 晚課 is left out by the server and keeps its own items
			assertEquals("晚課經文", ((EpubItem) WisdomBookcase.app_list.get(1).get(0)).getItemName());
			String[] keys = activity.getResources().getStringArray(R.array.sp_key_list);
			// The merged list is also saved under the category's preference key.
			assertEquals(3, ListTools.loadArrayList(activity, keys[0]).size());
			// All six categories stay on screen after the merge.
			assertEquals(6, ((ListView) activity.findViewById(R.id.main_list)).getAdapter().getCount());
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverTimeNotNewerShowsSavedListsWithoutFetching() throws Exception {
		startBookcase(); // offline first start saves the lists
		// Storing the server's own time makes it not newer, so only the time request should
		// follow.
		UpdateTimeManager.setUpdateTime(prefs(), SERVER_TIME);
		ContentServer server = startServer(appToken());
		try {
			WisdomBookcase activity = startBookcase();

			assertEquals(Arrays.asList("get_app_update_time"), server.actions);
			// 2 is category 0's default item count.
			assertEquals(2, WisdomBookcase.app_list.get(0).size());
			assertEquals("早課", ((ListView) activity.findViewById(R.id.main_list)).getAdapter().getItem(0));
		} finally {
			server.stop();
		}
	}

	@Test
	public void refusedTokenCountsAsServerTimeZero() throws Exception {
		// The server expects a different token, so the app's request is refused and the time
		// counts as 0, not newer than the saved 0, so no list request follows.
		ContentServer server = startServer("another-token");
		try {
			startBookcase();

			assertEquals(Arrays.asList("get_app_update_time"), server.actions);
			assertEquals(0, UpdateTimeManager.getUpdateTime(prefs()));
			assertEquals(2, WisdomBookcase.app_list.get(0).size());
			assertEquals(2, WisdomBookcase.app_list.get(2).size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void failedListRequestKeepsTheOldUpdateTimeAndShowsTheLists() throws Exception {
		// the server's data has an update time but no list, so the list request gets no reply
		Path data = Files.createTempFile("content", ".json");
		// The data holds an update time but no Contents.
		Files.write(data, ("{\"update_time\": " + SERVER_TIME + "}").getBytes());
		ContentServer server = new ContentServer(8765, appToken(), data).start();
		try {
			WisdomBookcase activity = startBookcase();

			assertTrue(server.actions.contains("get_app_link_list"));
			// The stored time stays 0 because the list request failed, while the default lists are
			// still shown.
			assertEquals(0, UpdateTimeManager.getUpdateTime(prefs()));
			assertEquals(2, WisdomBookcase.app_list.get(0).size());
			assertEquals(6, ((ListView) activity.findViewById(R.id.main_list)).getAdapter().getCount());
		} finally {
			server.stop();
			Files.delete(data);
		}
	}

	@Test
	public void twoCallsOnOneAPIManagerEachGetTheirOwnReply() throws Exception {
		ContentServer server = startServer(appToken());
		try {
			final List<Message> replies = new ArrayList<Message>();
			// Message.obtain(msg) copies each reply, since the original message is recycled once
			// handleMessage returns.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					replies.add(Message.obtain(msg));
				}
			};
			APIManager api = new APIManager(RuntimeEnvironment.getApplication().getString(R.string.api_url), appToken());
			// Two calls back to back on one APIManager, each of which must come back with its own
			// message code.
			api.callAPI(handler, RuntimeEnvironment.getApplication().getString(R.string.api_name), "get_app_update_time");
			api.callAPI(handler, RuntimeEnvironment.getApplication().getString(R.string.api_name), "get_app_link_list");
			// waitFor idles the main looper, which is where the handler receives the replies.
			waitFor(() -> replies.size() == 2);

			for (Message reply : replies) {
				JSONObject json = (JSONObject) reply.obj;
				// Code 8 must carry update_time and code 3 must carry Contents; any other code
				// fails.
				assertTrue(reply.what == 8 ? json.has("update_time") : reply.what == 3 && json.has("Contents"));
			}
			// Distinct codes rule out the same reply arriving twice.
			assertTrue(replies.get(0).what != replies.get(1).what);
		} finally {
			server.stop();
		}
	}
}
