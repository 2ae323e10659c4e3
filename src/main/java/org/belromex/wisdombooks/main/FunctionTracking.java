/*
 * Builds a Google Analytics tracker for the given tracking id in the constructor, with the SDK's
 * debug output switched off, and keeps the context so entries of string array resources can be
 * read back by position.
 */
package org.belromex.wisdombooks.main;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/*
 * 這裡是用來管理Google Analytic所需要的追縱設定
 * 方便管理使用
 * */

public class FunctionTracking {
	private Context ctx;
	
	//for google analytic	
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;	
	
	public FunctionTracking(Context c,String tracking_id){
		ctx = c;
		//for Google Analytics
	    mGaInstance = GoogleAnalytics.getInstance(c);
	    mGaTracker = mGaInstance.getTracker(tracking_id);
	    mGaInstance.setDebug(false);
	}

	public void sendTractingView(int func_id,int subitem_pos){
	}

	public void sendShareEvent(String action_detail){
	}

	//用來取出array的內容
	private String getArrayItem(int arrayid,int pos){
		Resources res = ctx.getResources();
		// The typed array is recycled right after reading one entry, so each call obtains a fresh
		// one; pos must be inside the array's length.
		TypedArray v = res.obtainTypedArray(arrayid);		
		String item = v.getString(pos);
		v.recycle();
		return item;
	}
	
	
	
}
