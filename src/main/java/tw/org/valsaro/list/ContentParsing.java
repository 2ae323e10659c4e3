package tw.org.valsaro.list;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.org.valsaro.list.item.EpubItem;
import tw.org.valsaro.list.item.Item;
import tw.org.valsaro.list.item.VideoItem;
import tw.org.valsaro.list.item.WebLinkItem;

public class ContentParsing {

	private JSONObject json_obj;

	public ContentParsing(JSONObject jobj) {
		json_obj = jobj;
	}

	/**
	 * Builds items from the "Contents" array. A missing key or a wrong type throws JSONException,
	 * which ends the whole loop, and the list is returned empty rather than cut short, as is the
	 * list for an absent array.
	 */
	public ArrayList<Item> getAppList() {

		ArrayList<Item> list = new ArrayList<Item>();
		try {

			JSONArray jArray = json_obj
					.getJSONArray("Contents");

			for (int i = 0; i < jArray.length(); i++) {

				String category_name = jArray.getJSONObject(i).getString(
						"category_name");
				String item_type = jArray.getJSONObject(i).getString(
						"item_type");
				String name = jArray.getJSONObject(i).getString(
						"name");
				int order = jArray.getJSONObject(i).getInt(
						"order");

				// Any type other than video, web or epub is skipped silently, so no audio items
				// come from here.
				if (item_type.equals("video")) {

					String youtube_link = jArray.getJSONObject(i).getString(
							"youtube_link");
					String tudou_link = jArray.getJSONObject(i).getString(
							"tudou_link");

					VideoItem vi = new VideoItem(category_name, name, youtube_link,
							tudou_link, order);
					list.add(vi);

				} else if (item_type.equals("web")) {

					String link = jArray.getJSONObject(i).getString(
							"web_link");

					WebLinkItem wi = new WebLinkItem(category_name, name,
							link, order);
					list.add(wi);

				} else if (item_type.equals("epub")) {

					String link = jArray.getJSONObject(i).getString(
							"epub_link");

					EpubItem ei = new EpubItem(category_name, name, link,
							order);
					list.add(ei);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list.clear();
		}
		return list;
	}
}
