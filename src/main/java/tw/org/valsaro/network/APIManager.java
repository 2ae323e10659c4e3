package tw.org.valsaro.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class APIManager {

	private String uriAPI = "";
	private String result = "";
	private String api_token = "";
	private String api_name = "";
	private String full_uri = "";
	private String func_name = "";
	private String func_type = "";
	private String act_id = ""; // 活動ID
	private String partcipant_id = ""; // 參加者ID(也就是AuthKey與LoginId)
	private String staff_id = ""; // 幹部ID(也就是AuthKey與LoginId)
	private String status = "";
	private JSONObject json_obj;

	private Handler mHandler;

	public APIManager(String uri, String token) {
		this.uriAPI = uri;
		this.api_token = token;
	}

	/**
	 * Stores the request in fields and returns at once; the GET runs on a new thread, and the
	 * parsed reply is read through getJSONObject after the handler message arrives.
	 */
	public synchronized void callAPI(Handler handler, String apiname,
			String funcname) {
		this.mHandler = handler;
		this.api_name = apiname;
		this.func_name = funcname;
		this.full_uri = this.getUri(func_name);

		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					// 建立HttpGet
					HttpGet httpGet = new HttpGet(full_uri);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity resEntity = httpResponse.getEntity();
					// With no body, no message is sent; any exception, including invalid JSON, is
					// only logged, so the handler is not notified.
					if (resEntity != null) {
						result = EntityUtils.toString(resEntity);
						Log.v("IA", "HttpGet Result:" + result);

						// 以JSON解析方式
						json_obj = new JSONObject(result);

						Message msg = new Message();
						msg.what = getMessage(func_name);
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.v("IA", "Exception");
					e.printStackTrace();
				}
			}
		}.start();
	}

	public JSONObject getJSONObject() {
		return this.json_obj;
	}

	private String getUri(String funcname) {
		String uri = "";

		// Only get_app_update_time omits the os=1 parameter; every other action appends it.
		if (funcname.equals("get_app_update_time")) {
			uri = this.uriAPI
					 + api_name
					 + "?action="
					 + funcname
					 + "&token="
					 + api_token;
		} else {
			uri = this.uriAPI
					 + api_name
					 + "?action="
					 + funcname
					 + "&token="
					 + api_token + "&os=1";
		}

		Log.v("IA", "API: " + uri);

		return uri;
	}

	private int getMessage(String funcname) {
		int msg = 0;

		// Any other function name maps to 0.
		if (funcname.equals("get_app_update_time")) {
			msg = 8;
		} else if (funcname.equals("get_app_link_list")){
			msg = 3;
		}

		return msg;
	}
}
