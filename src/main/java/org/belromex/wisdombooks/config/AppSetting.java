package org.belromex.wisdombooks.config;

/**
 * This class contains application parameters setting.
 * @Brief Parameters such as threshold, or external link...
 */
public class AppSetting {
	/*-- General --*/
	public final static int EMPTY = 0;
	/**
	 * Independent of the generated BuildConfig.DEBUG, which is false. Changing one does not affect
	 * the other.
	 */
	public final static boolean DEBUG = true;
	
	/*-- GA tracking --*/
	public final static String TRACKING_ID = "UA-00000000-0";	
	public final static String TRACKING_ID_GLOBAL = "UA-00000000-1";	
	
	/**
	 * Mutable and non-final, this flag is shared across the whole process and can be set by any
	 * class.
	 */
	public static boolean isAudioPlaying = false;
	
	/*-- App related information --*/
	//----App code------------------------
	public final static String APP_CODE = "DDM017_TW";
	public final static String TOKEN = "YOUR_TOKEN";
	
	//List_item threshold.
	public final static int LIST_ITEM_TH = 7;
	
	//The threshold for selecting different graphic resource for layout build
	public final static int SCREEN_TH = 800; 
	public final static int SCREEN_LIST_TH = 1000;

	// Storage paths:
	public static final String ROOT_PATH = "mnt/sdcard/ddm0017_tw/";
	/**
	 * These paths repeat ROOT_PATH's prefix literally, so changing ROOT_PATH alone does not move
	 * them.
	 */
	public static final String DEFAULT_BOOKS_PATH = "mnt/sdcard/ddm0017_tw/books/";
	public static final String DEFAULT_AUDIOS_PATH = "mnt/sdcard/ddm0017_tw/audios/";	
	
	public final static String DEFAULT_BOOKS = "ddm_books";
	public final static String DEFAULT_AUDIOS = "ddm_audio";
	
	public final static int INIT_BOOKS = 46;
	
	
	/*-- String Literal --*/
	public final static String TITLE_BAR_CONTENT = "title_content";
	/**
	 * Extras keys. Sender and receiver must both use these constants because the string values are
	 * what get matched.
	 */
	public final static String FUNC_TYPE = "func_type";
	public final static String EPUB_PATH = "epub_path";
	public final static String ITEMS_ID = "items_id";
	public final static String ITEMS_IMG = "items_image";
	public final static String ITEMS_DESCRIPTION = "itme_description";
	public final static String WEB_URL = "web_url";
	
	public final static String LOADING_COMPLETE = "loading_complete";			
	public final static String LAST_FUNC = "last_func";	
	
	/*-- TAG String --*/
	public final static String TAG_DB = "DB";
	public final static String TAG_DDM = "ddm";
	
}
