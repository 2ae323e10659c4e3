/*
 * Checks the rules of the list layer: how ListTools stores lists and names categories, how
 * ContentParsing turns a server reply into items, when UpdateTimeManager asks for an update, and
 * how WisdomBookcase maps old book names to current files. Items are saved as strings joined by
 * @###@ and led by a type number, so the records asserted here pin down the storage format that
 * loading depends on.
 */
package tw.org.valsaro.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.belromex.wisdombooks.main.WisdomBookcase;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.org.valsaro.list.item.AudioItem;
import tw.org.valsaro.list.item.EpubItem;
import tw.org.valsaro.list.item.Item;
import tw.org.valsaro.list.item.VideoItem;
import tw.org.valsaro.list.item.WebLinkItem;
import tw.org.valsaro.network.UpdateTimeManager;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void saveAppListWritesOneRecordPerItemAndSkipsEmptyCategories() {
		// The first item's category, " 甲 ", must be stored trimmed.
		ArrayList<Item> first = new ArrayList<Item>(Arrays.asList(
				new EpubItem(" 甲 ", "書", "a.epub", 4),
				new VideoItem("甲", "片", "y", "", 3),
				new WebLinkItem("甲", "站", "w", 2),
				new AudioItem("甲", "聲", 1)));
		// k2 is filled first so the test can show that an empty category leaves its old saved list
		// untouched.
		ListTools.saveArrayList(ctx, "k2", new ArrayList<String>(Arrays.asList("old")));
		ArrayList<ArrayList<Item>> main = new ArrayList<ArrayList<Item>>();
		main.add(first);
		main.add(new ArrayList<Item>());

		ListTools.saveAppList(ctx, new String[] {"k1", "k2"}, main);

		// Compared as a set, so record order is not part of the rule; the type numbers are epub 0,
		// video 1, web 2 and audio 3, each record ends with the item's order, and the video's
		// empty fourth field stays as an empty slot.
		assertEquals(new HashSet<String>(Arrays.asList(
				"0@###@甲@###@書@###@a.epub@###@4",
				"1@###@甲@###@片@###@y@###@@###@3",
				"2@###@甲@###@站@###@w@###@2",
				"3@###@甲@###@聲@###@1")), new HashSet<String>(ListTools.loadArrayList(ctx, "k1")));
		assertEquals(Arrays.asList("old"), ListTools.loadArrayList(ctx, "k2"));
		// A key that was never saved loads as an empty list.
		assertTrue(ListTools.loadArrayList(ctx, "never-saved").isEmpty());
	}

	@Test
	public void getListCategoryTakesEachFirstItemAndFailsOnAnEmptyCategory() {
		ArrayList<ArrayList<Item>> main = new ArrayList<ArrayList<Item>>();
		main.add(new ArrayList<Item>(Arrays.asList(new AudioItem("聲", "a", 1))));
		main.add(new ArrayList<Item>(Arrays.asList(new VideoItem("影", "v", "y", "t", 1))));
		// Each category is named after its first item's category.
		assertEquals(Arrays.asList("聲", "影"), Arrays.asList(ListTools.getListCategory(main)));

		// An empty category has no first item, so getListCategory throws instead of skipping it.
		main.add(new ArrayList<Item>());
		try {
			ListTools.getListCategory(main);
			throw new AssertionError("an empty category has no name");
		} catch (IndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void contentParsingSkipsUnknownTypesAndDropsAReplyWithABadEntry() throws Exception {
		JSONObject reply = new JSONObject("{\"Contents\": ["
				+ "{\"category_name\":\"甲\",\"item_type\":\"epub\",\"name\":\"書\",\"order\":2,\"epub_link\":\"a.epub\"},"
				+ "{\"category_name\":\"甲\",\"item_type\":\"audio\",\"name\":\"聲\",\"order\":1},"
				+ "{\"category_name\":\"甲\",\"item_type\":\"web\",\"name\":\"站\",\"order\":1,\"web_link\":\"w\"},"
				+ "{\"category_name\":\"甲\",\"item_type\":\"web\",\"name\":\"後\",\"order\":1,\"web_link\":\"w\"}]}");

		// The audio entry is expected to be dropped, and the other three kept in reply order
		// rather than sorted by their order field: the web item with order 1 comes after the epub
		// with order 2.
		ArrayList<Item> list = new ContentParsing(reply).getAppList();

		assertEquals(3, list.size());
		assertEquals("a.epub", ((EpubItem) list.get(0)).getPath());
		assertEquals("站", ((WebLinkItem) list.get(1)).getItemName());
		// a video without its tudou_link: the whole reply gives no items
		reply.getJSONArray("Contents").put(new JSONObject(
				"{\"category_name\":\"甲\",\"item_type\":\"video\",\"name\":\"片\",\"order\":1,\"youtube_link\":\"y\"}"));
		assertTrue(new ContentParsing(reply).getAppList().isEmpty());
		// A reply with no Contents, such as the server's token error, also gives an empty list.
		assertTrue(new ContentParsing(new JSONObject("{\"error\":\"invalid token\"}")).getAppList().isEmpty());
	}

	@Test
	public void updateIsNeededOnlyForAStrictlyNewerServerTime() {
		// The first argument is the server time and the second the local time: 200 > 150, so an
		// update is needed and 200 becomes current.
		UpdateTimeManager newer = new UpdateTimeManager(200, 150);
		assertTrue(newer.isNeedUpate());
		assertEquals(200, newer.getCurrentUpdateTime());
		// Equal times need no update, and an older server time of 100 neither asks for one nor
		// lowers the current time from 150.
		UpdateTimeManager same = new UpdateTimeManager(150, 150);
		assertFalse(same.isNeedUpate());
		same.update(100, 150);
		assertFalse(same.isNeedUpate());
		assertEquals(150, same.getCurrentUpdateTime());
	}

	@Test
	public void epubUpdateMapsOldBookNamesToTheCurrentFiles() {
		// Only built, not created, because epubUpdate needs no lifecycle.
		WisdomBookcase bookcase = Robolectric.buildActivity(WisdomBookcase.class).get();
		// Old names map to their newest versioned file, and a name with no newer file comes back
		// unchanged.
		assertEquals("book_2_04_tw_v4.epub", bookcase.epubUpdate("book_2_04_tw.epub"));
		assertEquals("book_2_06_tw_v5.epub", bookcase.epubUpdate("book_2_06_tw_v2.epub"));
		assertEquals("book_1_01_tw.epub", bookcase.epubUpdate("book_1_01_tw.epub"));
	}
}
