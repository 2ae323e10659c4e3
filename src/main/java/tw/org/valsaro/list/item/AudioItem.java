/*
 * Audio entry of a category list (category name, item name and sort position), reported to Item
 * users under the audio type code.
 */
package tw.org.valsaro.list.item;

import tw.org.valsaro.config.ItemType;

public class AudioItem implements Item {

	private String category_name;
	private String name;
	private int order;
	
	/**
	 * Both strings must be non-null; each is stored trimmed.
	 */
	public AudioItem(String c_name, String name, int order) {
		this.category_name = c_name.trim();
		this.name = name.trim();
		this.order = order;
	}

	public String getCategoryName() {
		return category_name;
	}
	
	public String getItemName() {
		return name;
	}

	@Override
	public int getOrder() {
		return order;
	}
	
	@Override
	public int getItemType() {
		return ItemType.ITEM_TYPE_AUDIO;
	}
	
}
