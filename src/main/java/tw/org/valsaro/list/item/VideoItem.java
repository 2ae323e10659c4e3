/*
 * Video entry of a category list, holding a category name, a video name, two alternative link
 * strings and a sort position. Whether each link is present is decided once, at construction, and
 * exposed through boolean accessors.
 */
package tw.org.valsaro.list.item;

import tw.org.valsaro.config.ItemType;

public class VideoItem implements Item {

	private String category_name;
	private String video_name;
	
	private String youtube_link;
	private String tudou_link;
	
	private boolean has_youtube_link = false;
	private boolean has_tudou_link = false;
	
	private int order;
	
	public VideoItem(String c_name, String v_name, String y_link, String t_link, int order) {
		this.category_name = c_name.trim();
		this.video_name = v_name.trim();
		this.youtube_link = y_link.trim();
		this.tudou_link = t_link.trim();
		
		// The flags are computed from the trimmed links, so a link of only spaces counts as
		// absent; all four strings must be non-null.
		if (youtube_link.length() > 0) this.has_youtube_link = true;
		if (tudou_link.length() > 0) this.has_tudou_link = true;
		
		this.order = order;
	}
	
	public String getCategoryName() {
		return category_name;
	}

	public String getVideoName() {
		return video_name;
	}
	
	public String getYoutubeLink() {
		return youtube_link;
	}
	
	public String getTodouLink() {
		return tudou_link;
	}
	
	public boolean hasYoutubeLink() {
		return this.has_youtube_link;
	}
	
	public boolean hasTodouLink() {
		return this.has_tudou_link;
	}

	@Override
	public int getOrder() {
		return order;
	}
	
	@Override
	public int getItemType() {
		return ItemType.ITEM_TYPE_VIDEO;
	}
}
