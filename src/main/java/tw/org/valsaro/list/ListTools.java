/*
 * Saves lists of content items to private SharedPreferences as flat strings, reads them back, and
 * logs them. saveAppList turns each item into one record whose first field is its ItemType code
 * and whose fields are joined by a fixed separator. It then hands each category's records to
 * saveArrayList under that category's key. loadArrayList reads a key back from the same
 * preferences file, and getListCategory names each category after its first item. The two show
 * methods only write to the verbose log.
 */
package tw.org.valsaro.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import tw.org.valsaro.config.ItemType;
import tw.org.valsaro.list.item.AudioItem;
import tw.org.valsaro.list.item.EpubItem;
import tw.org.valsaro.list.item.Item;
import tw.org.valsaro.list.item.VideoItem;
import tw.org.valsaro.list.item.WebLinkItem;

public class ListTools {

	/**
	 * Log tag shared by both show methods.
	 */
	private static String tag = "test";
	/**
	 * Field separator in saved records; splitting a record on it gives back the fields only if no
	 * field's text contains it.
	 */
	private static String pattern = "@###@";

	/**
	 * Each inner list is saved under the key at the same index, so sp_key_list needs at least as
	 * many entries as main_list has lists, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static void saveAppList(Context ctx, String[] sp_key_list,
			ArrayList<ArrayList<Item>> main_list) {

		for (int idx = 0; idx < main_list.size(); idx++) {

			ArrayList<String> offline_list = new ArrayList<String>();
			ArrayList<Item> sub_list = main_list.get(idx);

			for (int i = 0; i < sub_list.size(); i++) {

				Item item = sub_list.get(i);
				String sp_value;

				// The cast in each case assumes the type code matches the item's class; a mismatch
				// throws ClassCastException.
				switch (item.getItemType()) {

				case ItemType.ITEM_TYPE_EPUB:
					EpubItem ei = (EpubItem) item;
					// An epub record has five fields: for category A, name B, path p and order 2,
					// the string is 0@###@A@###@B@###@p@###@2.
					sp_value = ItemType.ITEM_TYPE_EPUB + pattern
							+ ei.getCategoryName() + pattern + ei.getItemName()
							+ pattern + ei.getPath() + pattern + ei.getOrder();
					offline_list.add(sp_value);
					break;

				case ItemType.ITEM_TYPE_VIDEO:
					VideoItem vi = (VideoItem) item;
					// A video record has six fields, with both links in place of a single path.
					sp_value = ItemType.ITEM_TYPE_VIDEO + pattern
							+ vi.getCategoryName() + pattern + vi.getVideoName()
							+ pattern + vi.getYoutubeLink() + pattern
							+ vi.getTodouLink() + pattern + vi.getOrder();
					offline_list.add(sp_value);
					break;

				case ItemType.ITEM_TYPE_WEB:
					WebLinkItem wi = (WebLinkItem) item;
					sp_value = ItemType.ITEM_TYPE_WEB + pattern
							+ wi.getCategoryName() + pattern + wi.getItemName()
							+ pattern + wi.getLink() + pattern + wi.getOrder();
					offline_list.add(sp_value);
					break;

				case ItemType.ITEM_TYPE_AUDIO:
					AudioItem ai = (AudioItem) item;
					// An audio record has only four fields and no link.
					sp_value = ItemType.ITEM_TYPE_AUDIO + pattern
							+ ai.getCategoryName() + pattern + ai.getItemName()
							+ pattern + ai.getOrder();
					offline_list.add(sp_value);
					break;

				// Items with any other type code are left out of the saved list.
				default:
					break;
				}

				// Runs once per item and rewrites the key with the list so far, so the last run
				// stores the whole category; an empty inner list writes nothing and leaves the old
				// value in place.
				saveArrayList(ctx, sp_key_list[idx], offline_list);
			}
		}
	}

	/**
	 * Reads the category from the first item of each inner list, so an empty inner list throws
	 * IndexOutOfBoundsException and an unknown type code leaves that slot null.
	 */
	public static String[] getListCategory(ArrayList<ArrayList<Item>> main_list) {

		String[] list = new String[main_list.size()];
		for (int idx = 0; idx < main_list.size(); idx++) {

			Item item = main_list.get(idx).get(0);
			switch (item.getItemType()) {

			case ItemType.ITEM_TYPE_EPUB:
				EpubItem ei = (EpubItem) item;
				list[idx] = ei.getCategoryName();
				break;

			case ItemType.ITEM_TYPE_VIDEO:
				VideoItem vi = (VideoItem) item;
				list[idx] = vi.getCategoryName();
				break;

			case ItemType.ITEM_TYPE_WEB:
				WebLinkItem wi = (WebLinkItem) item;
				list[idx] = wi.getCategoryName();
				break;

			case ItemType.ITEM_TYPE_AUDIO:
				AudioItem ai = (AudioItem) item;
				list[idx] = ai.getCategoryName();
				break;

			default:
				break;
			}
		}

		return list;
	}
	
	public static void showListContent(ArrayList<ArrayList<Item>> main_list) {

		for (int i = 0; i < main_list.size(); i++) {

			Log.v(tag, "Main list item [" + i + "]:\n");

			ArrayList<Item> list = main_list.get(i);

			for (int j = 0; j < list.size(); j++) {

				Item item = list.get(j);
				switch (item.getItemType()) {

				case ItemType.ITEM_TYPE_EPUB:
					EpubItem ei = (EpubItem) item;
					Log.v(tag, "Category name: " + ei.getCategoryName());
					Log.v(tag, "\nItemName: " + ei.getItemName());
					Log.v(tag, "\nItemPath: " + ei.getPath());
					Log.v(tag, "\nOrder: " + ei.getOrder());
					break;

				case ItemType.ITEM_TYPE_VIDEO:
					VideoItem vi = (VideoItem) item;
					Log.v(tag, "Category name: " + vi.getCategoryName());
					Log.v(tag, "\nVideoName: " + vi.getVideoName());
					Log.v(tag, "\nYoutubeLink: " + vi.getYoutubeLink());
					Log.v(tag, "\nTodouLink: " + vi.getTodouLink());
					Log.v(tag, "\nOrder: " + vi.getOrder());
					break;

				case ItemType.ITEM_TYPE_WEB:
					WebLinkItem wi = (WebLinkItem) item;
					Log.v(tag, "Category name: " + wi.getCategoryName());
					Log.v(tag, "\nItemName: " + wi.getItemName());
					Log.v(tag, "\nItemLink: " + wi.getLink());
					Log.v(tag, "\nOrder: " + wi.getOrder());
					break;

				case ItemType.ITEM_TYPE_AUDIO:
					AudioItem ai = (AudioItem) item;
					Log.v(tag, "Category name: " + ai.getCategoryName());
					Log.v(tag, "\nItemName: " + ai.getItemName());
					Log.v(tag, "\nOrder: " + ai.getOrder());
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Unlike showListContent, this has no audio case, so an audio item logs only its index line.
	 */
	public static void showArrayListContent(ArrayList<Item> main_list) {
		
		Log.v(tag, "================showArrayListContent================ \n");

		for (int i = 0; i < main_list.size(); i++) {

			Log.v(tag, "Main list item [" + i + "]:\n");

			Item item = main_list.get(i);
			switch (item.getItemType()) {

			case ItemType.ITEM_TYPE_EPUB:
				EpubItem ei = (EpubItem) item;
				Log.v(tag, "Category name: " + ei.getCategoryName());
				Log.v(tag, "\nItemName: " + ei.getItemName());
				Log.v(tag, "\nItemPath: " + ei.getPath());
				Log.v(tag, "\nOrder: " + ei.getOrder());
				break;

			case ItemType.ITEM_TYPE_VIDEO:
				VideoItem vi = (VideoItem) item;
				Log.v(tag, "Category name: " + vi.getCategoryName());
				Log.v(tag, "\nVideoName: " + vi.getVideoName());
				Log.v(tag, "\nYoutubeLink: " + vi.getYoutubeLink());
				Log.v(tag, "\nTodouLink: " + vi.getTodouLink());
				Log.v(tag, "\nOrder: " + vi.getOrder());
				break;

			case ItemType.ITEM_TYPE_WEB:
				WebLinkItem wi = (WebLinkItem) item;
				Log.v(tag, "Category name: " + wi.getCategoryName());
				Log.v(tag, "\nItemName: " + wi.getItemName());
				Log.v(tag, "\nItemLink: " + wi.getLink());
				Log.v(tag, "\nOrder: " + wi.getOrder());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Records go into a set, so duplicate strings collapse into one and the saved order is lost.
	 * commit() writes synchronously.
	 */
	public static void saveArrayList(Context ctx, String key,
			ArrayList<String> list) {
		// loadArrayList reads from the same SETUP file.
		SharedPreferences sp = ctx.getSharedPreferences("SETUP", Context.MODE_PRIVATE);
		Set<String> set = new HashSet<String>();
		set.addAll(list);
		sp.edit().putStringSet(key, set).commit();
	}

	/**
	 * Returns the strings in the set's iteration order, which need not match the order they were
	 * saved in.
	 */
	public static ArrayList<String> loadArrayList(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences("SETUP", Context.MODE_PRIVATE);
		ArrayList<String> list = new ArrayList<String>();
		Set<String> set = sp.getStringSet(key, null);

		// Nothing stored under this key yet
		if (set == null) {
			return list;
		}

		for (String str : set) {
			list.add(str);
		}
		return list;
	}
}
