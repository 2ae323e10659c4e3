/*
 * EPUB entry of a category list, holding a category name, item name, file path and sort position,
 * and reporting the EPUB type code through Item.
 */
package tw.org.valsaro.list.item;

import tw.org.valsaro.config.ItemType;

public class EpubItem implements Item {
	
	private String category_name;
	private String name;
	private String path;
	private int order;
	
	/**
	 * All three strings must be non-null; each is stored trimmed.
	 */
	public EpubItem(String c_name, String name, String path, int order) {
		this.category_name = c_name.trim();
		this.name = name.trim();
		this.path = path.trim();
		this.order = order;
	}
	
	public String getCategoryName() {
		return category_name;
	}

	public String getItemName() {
		return name;
	}
	
	public String getPath() {
		return path;
	}

	@Override
	public int getOrder() {
		return order;
	}
	
	@Override
	public int getItemType() {
		return ItemType.ITEM_TYPE_EPUB;
	}
}
