/*
 * Integer codes for item kinds; ListTools switches on them and writes them as each saved record's
 * first field.
 */
package tw.org.valsaro.config;

public class ItemType {
	
	public final static int ITEM_TYPE_EPUB = 0;
	
	public final static int ITEM_TYPE_VIDEO = 1;
	
	public final static int ITEM_TYPE_WEB = 2;
	
	public final static int ITEM_TYPE_AUDIO = 3;
}
