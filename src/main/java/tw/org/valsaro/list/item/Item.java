/*
 * Common contract for list entries: a type code and a sort position.
 */
package tw.org.valsaro.list.item;

public interface Item {
	
	public int getItemType();
	public int getOrder();
}
