/*
 * Stand-in for the e-book reader's option class: a named boolean option with its default value.
 */
package org.geometerplus.zlibrary.core.options;

/**
 * Unlike FBReader's class, this one keeps no stored value to get or set; it exposes only the
 * default.
 */
public class ZLBooleanOption {

	public final String group;
	public final String name;
	public final boolean defaultValue;

	public ZLBooleanOption(String group, String name, boolean defaultValue) {
		this.group = group;
		this.name = name;
		this.defaultValue = defaultValue;
	}
}
