/*
 * Web-link entry of a category list, holding a category name, item name, target link and sort
 * position, and reporting the web type code through Item.
 */
package tw.org.valsaro.list.item;

import tw.org.valsaro.config.ItemType;

public class WebLinkItem implements Item {
	
	private String category_name;
	private String name;
	private String link;
	private int order;
	
	/**
	 * All three strings must be non-null; each is stored trimmed.
	 */
	public WebLinkItem(String c_name, String name, String link, int order) {
		this.category_name = c_name.trim();
		this.name = name.trim();
		this.link = link.trim();
		this.order = order;
	}

	public String getCategoryName() {
		return category_name;
	}
		
	public String getItemName() {
		return name;
	}
	
	public String getLink() {
		return link;
	}

	@Override
	public int getOrder() {
		return order;
	}
	
	@Override
	public int getItemType() {
		return ItemType.ITEM_TYPE_WEB;
	}
}
