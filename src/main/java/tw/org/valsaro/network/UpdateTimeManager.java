/*
 * Compares a server update timestamp with a locally stored one to decide whether cached content is
 * stale, and reads or writes the local value in SharedPreferences.
 */
package tw.org.valsaro.network;

import android.content.SharedPreferences;
import android.util.Log;

public class UpdateTimeManager {

	private boolean need_update = false;
	
	private long server_ut = 0; // Server UpdateTime
	private long local_ut = 0; //Local Updatetime
	
	public UpdateTimeManager(long s_ut, long l_ut) {
		this.server_ut = s_ut;
		this.local_ut = l_ut;
		
		// Only a strictly newer server time counts: equal timestamps, such as 100 and 100, mean no
		// update.
		if (this.server_ut > this.local_ut) {
			this.need_update = true;
		} else {
			this.need_update = false;
		}
	}
	
	public void update(long s_ut, long l_ut) {
		this.server_ut = s_ut;
		this.local_ut = l_ut;
		
		if (this.server_ut > this.local_ut) {
			this.need_update = true;
		} else {
			this.need_update = false;
		}
	}
	
	/**
	 * Returns the larger of the two; server 200 and local 150 give 200.
	 */
	public long getCurrentUpdateTime() {
		long ret = 0;
		
		if (this.server_ut > this.local_ut) {
			ret = this.server_ut;
		} else {
			ret = this.local_ut;
		}
		
		return ret;
	}
	
	public boolean isNeedUpate() {
		return need_update;
	}
	
	public String status() {
		String ret = "";
		
		ret = "UpdateTime Status: ";
		ret += "Server: " + this.server_ut;
		ret += " Local: " + this.local_ut;
		
		return ret;
	}
	
	public static void setUpdateTime(SharedPreferences sp, long ut) {
		sp.edit().putLong("sp_update_time", ut).commit();
		Log.v("test", "CurrentUpdateTime:"+ut);
	}

	/**
	 * Returns 0 when nothing has been stored, so any positive server time then requires an update.
	 */
	public static long getUpdateTime(SharedPreferences sp) {
		return sp.getLong("sp_update_time", 0);
	}
}
