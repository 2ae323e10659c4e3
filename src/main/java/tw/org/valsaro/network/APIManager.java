/*
 * Builds request URIs for a remote API from a base address, an API name, an action and a token,
 * then fetches and parses the JSON reply off the calling thread. callAPI sets the per-call fields
 * and returns at once. The worker thread stores the parsed object in json_obj and posts it to the
 * caller's Handler, tagged with a message code chosen from the action name.
 */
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

import tw.org.valsaro.config.ThreadMessage;

public class APIManager {

	private String uriAPI = "";
	private String api_token = "";
	private String api_name = "";
	private String full_uri = "";
	private String func_name = "";
	private String func_type = "";
	private String act_id = ""; // 活動ID
	private String partcipant_id = ""; // 參加者ID(也就是AuthKey與LoginId)
	private String staff_id = ""; // 幹部ID(也就是AuthKey與LoginId)
	private String status = "";
	/**
	 * Reply of the most recently finished request; null until one completes, so getJSONObject
	 * should be read after the handler message arrives.
	 */
	private JSONObject json_obj;

	public APIManager(String uri, String token) {
		this.uriAPI = uri;
		this.api_token = token;
	}

	/**
	 * Returns at once; the GET runs on a new thread with this call's own request, and the handler
	 * always gets a message whose obj is the parsed reply. A missing body, a failed request or
	 * invalid JSON gives an empty object.
	 */
	public synchronized void callAPI(final Handler handler, String apiname,
			final String funcname) {
		this.api_name = apiname;
		this.func_name = funcname;
		this.full_uri = this.getUri(func_name);
		final String uri = this.full_uri;

		new Thread() {
			public void run() {
				JSONObject json = new JSONObject();
				try {
					HttpClient httpClient = new DefaultHttpClient();
					// 建立HttpGet
					HttpGet httpGet = new HttpGet(uri);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity resEntity = httpResponse.getEntity();
					if (resEntity != null) {
						String result = EntityUtils.toString(resEntity);
						Log.v("IA", "HttpGet Result:" + result);

						// 以JSON解析方式
						json = new JSONObject(result);
					}
				} catch (Exception e) {
					Log.v("IA", "Exception");
					e.printStackTrace();
				}
				// Assigned even after a failure, so json_obj then holds an empty object rather
				// than the previous reply.
				json_obj = json;

				Message msg = new Message();
				msg.what = getMessage(funcname);
				msg.obj = json;
				handler.sendMessage(msg);
			}
		}.start();
	}

	public JSONObject getJSONObject() {
		return this.json_obj;
	}

	private String getUri(String funcname) {
		String uri = "";

		// Only the update-time action omits the os parameter; every other action gets "&os=1"
		// appended. The parts are joined with no separator, so uriAPI must end where api_name can
		// follow directly.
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

	/**
	 * Any action other than the two checked yields message code 0.
	 */
	private int getMessage(String funcname) {
		int msg = 0;

		if (funcname.equals("get_app_update_time")) {
			msg = ThreadMessage.MSG_UPDATE_TIME_API_OK;
		} else if (funcname.equals("get_app_link_list")){
			msg = ThreadMessage.MSG_DOCUMENT_API_OK;
		}

		return msg;
	}
}
