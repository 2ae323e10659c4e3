/*
 * Four boolean options in the CancelMenu group, each created with its key and a default value.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;

public class CancelMenuOptions {
	
	 public final ZLBooleanOption ShowLibraryItem = new ZLBooleanOption("CancelMenu", "library", false);
	 public final ZLBooleanOption ShowNetworkLibraryItem = new ZLBooleanOption("CancelMenu", "networkLibrary", false);
	 public final ZLBooleanOption ShowPreviousBookItem = new ZLBooleanOption("CancelMenu", "previousBook", false);
	 /**
	  * The only one of the four that is on by default.
	  */
	 public final ZLBooleanOption ShowPositionItems = new ZLBooleanOption("CancelMenu", "positions", true);
}
