/*
 * String keys and log tags, plus one mutable static update time.
 */
package tw.org.valsaro.config;

public class Params {

	public final static String GET_APP_LINK_LIST = "get_app_link_list";

	public final static String GET_APP_UPDATE_TIME = "get_app_update_time";
	
	/**
	 * Not final: it starts at zero and any code can change it.
	 */
	public static long UPDATE_TIME = 0;
	
	public final static String TAG_API = "api_log";
	
	public final static String TAG_LIST = "ddm_list";
}
