/*
 * Keeps in-memory usage counters for reader titles and video titles in static string tables, with
 * one row per title. init must run first: it sizes the tables from the given string resource ids
 * and zeroes each row. The increase, get and update methods then find a row by its title text
 * through getElementIdx. Counts are held as decimal strings and parsed on each read or increment.
 */
package org.belromex.tracking;

import android.content.Context;
import android.util.Log;

public class TrackingKeeper {
	
	private final static String TAG = "ddm";
	
	/**
	 * Column indexes; PERCENT exists only in reader rows, since video rows have two columns.
	 */
	private final static int TITLE = 0;
	private final static int COUNT = 1; 
	private final static int PERCENT = 2;
	
	private final static int DEF = 20;
	
	private static String reader_list[][] = new String[DEF][3];
	private static String video_list[][] = new String[DEF][3];
	
	public static void init(Context ctx, int[] reader, int[] video) {
		reader_list = new String[reader.length][3];
		video_list = new String[video.length][2];

		for(int i = 0; i < reader_list.length; i++) {
			reader_list[i][TITLE] = ctx.getString(reader[i]);
			reader_list[i][COUNT] = "0";	
			reader_list[i][PERCENT] = "0";				
		}
		
		for(int i = 0; i < video_list.length; i++) {
			video_list[i][TITLE] = ctx.getString(video[i]);
			video_list[i][COUNT] = "0";	
		}		
		
	}
	
	public static void dump_list() {
		Log.v(TAG, "Reader list");
		for(int i = 0; i < reader_list.length; i++) {
			Log.v(TAG, "idx: " + i);
			Log.v(TAG, " Title: " + reader_list[i][TITLE]);
			Log.v(TAG, " Count: " + reader_list[i][COUNT]);
			Log.v(TAG, " Percent: " + reader_list[i][PERCENT]);
			
		}	
		
		Log.v(TAG, "Video list");
		for(int i = 0; i < video_list.length; i++) {
			Log.v(TAG, "idx: " + i);
			Log.v(TAG, " Title: " + video_list[i][TITLE]);
			Log.v(TAG, " Count: " + video_list[i][COUNT]);			
		}		
	}
	
	/**
	 * Parses the count, adds one and stores it back as text, so "4" becomes "5".
	 */
	public static void increaceReaderCount(String title) {
		int idx = getElementIdx(reader_list, title);
		int value = Integer.valueOf(reader_list[idx][COUNT]);		
		value++;
		reader_list[idx][COUNT] = String.valueOf(value);
	}
	
	public static int getReaderCount(String title) {
		int idx = getElementIdx(reader_list, title);
		return(Integer.valueOf(reader_list[idx][COUNT]));
	}
	
	public static void updateReaderPercent(String title, String value) {
		int idx = getElementIdx(reader_list, title);
		reader_list[idx][PERCENT] = value;
	}
	
	public static String getReaderPercent(String title) {
		int idx = getElementIdx(reader_list, title);
		return(reader_list[idx][PERCENT]);		
	}
	
	public static void increaceVideoCount(String title) {
		int idx = getElementIdx(video_list, title);
		int value = Integer.valueOf(video_list[idx][COUNT]);		
		value++;
		video_list[idx][COUNT] = String.valueOf(value);
		
	}

	public static int getVideoCount(String title) {
		int idx = getElementIdx(video_list, title);
		return(Integer.valueOf(video_list[idx][COUNT]));
	}	
	
	/**
	 * Linear search for the first row whose title equals the argument. An unmatched or null title
	 * yields index 0, so the first row is the one read or changed.
	 */
	public static int getElementIdx(String[][] list, String title) {
		int idx = 0;
		
		for(int i = 0; i < list.length; i++) {
			if(list[i][TITLE].equals(title) == true) {
				idx = i;
				break;
			}
		}		
		
		return idx;
	}
	
	/**
	 * Resets every cell to "0", titles included, so afterwards no real title matches and every
	 * lookup lands on row 0.
	 */
	public static void clear_list() {
		for(int i = 0; i < reader_list.length; i++) {
			reader_list[i][TITLE] = "0";
			reader_list[i][COUNT] = "0";	
			reader_list[i][PERCENT] = "0";				
		}
		
		for(int i = 0; i < video_list.length; i++) {
			video_list[i][TITLE] = "0";
			video_list[i][COUNT] = "0";	
		}					
	}
	
}
