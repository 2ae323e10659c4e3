/*
 * Distinct integer codes, 0 through 10, for messages about network status, API results, the
 * setting view and loading offline data; no two share a value, so a receiver can switch on them.
 */
package tw.org.valsaro.config;

public class ThreadMessage {

	public final static int NETMSG_INTERNET_OK = 0;

	public final static int NETMSG_INTERNET_ERROR = 1;

	public final static int MSG_CATEGORY_API_OK = 2;

	public final static int MSG_DOCUMENT_API_OK = 3;

	public final static int MSG_SETTING_VIEW = 4;

	public final static int MSG_ACTIVITIES_API_OK = 5;

	public final static int MSG_ADVERTISEMENT_API_OK = 6;

	public final static int MSG_VOL_API_OK = 7;

	public final static int MSG_UPDATE_TIME_API_OK = 8;

	public final static int MSG_LOADING_OFFLINE_DATA = 9;
	
	public final static int MSG_SHARING_API_OK = 10;
}
