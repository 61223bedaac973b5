/*
 * Sends HTTP requests to the server whose base URL is read from the server_url string resource.
 * The private request method performs every exchange and packs the HTTP status and the body into a
 * CSSResult; the public methods only build device paths on top of it. deviceList runs its request
 * on a new thread, then posts the parsing to the main thread, which either stores the first watch
 * in DemoApplication or shows DeviceUpdateFailDialog. The other public methods block the calling
 * thread, so callers must run them off the main thread, where Android rejects network calls by
 * default.
 */
package com.custom.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdavo.kidproject.R;
import com.example.customerAlertDialog.DeviceUpdateFailDialog;
import com.example.push.DemoApplication;
import com.linktop.API.CSSResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 说明：访问服务器（地址见 server_url）
 */
public class HttpUtils {

	private Context context;
	private String serverUrl;

	private HttpUtils(Context context) {
		this.context = context;
		// The URL is read once per object; newInstance builds a new object on every call, so no
		// state is shared between callers.
		this.serverUrl = context.getString(R.string.server_url);
	}

	public static HttpUtils newInstance(Context context) {
		return new HttpUtils(context);
	}

	/**
	 * 后台获取账号的手表列表，第一只为当前手表；失败时在主线程弹出DeviceUpdateFailDialog
	 */
	public void deviceList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This is a blocking call, which is why it runs on the worker thread and not on
				// the main thread.
				final CSSResult<Integer, String> r = request("GET", "/devices");
				// Changing app state and showing a dialog are UI work, so the result is handed to
				// the main looper instead of being handled on the worker.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							// Any status other than 200 takes the same dialog path as a parse
							// error, including -1 when the server could not be reached.
							if (r.getStatus() != 200) {
								throw new Exception("status " + r.getStatus());
							}
							JSONArray list = new JSONArray(r.getResp());
							ProfileBean profile = null;
							// An empty array leaves profile null, and setCurrProfile(null) then
							// also clears deviceId; no dialog is shown in that case.
							if (list.length() > 0) {
								// Only the first element is read, and later watches are ignored. A
								// missing key or a wrong type throws a JSONException, which shows
								// the fail dialog.
								JSONObject o = list.getJSONObject(0);
								profile = new ProfileBean(o.getString("id"), o.getString("name"),
										o.getString("sim"), o.getInt("cmd"), o.getBoolean("admin"));
							}
							DemoApplication.getInstance().setCurrProfile(profile);
						} catch (Exception e) {
							// The dialog is built on the context given to newInstance.
							new DeviceUpdateFailDialog(context).show();
						}
					}
				});
			}
		}).start();
	}

	//远程关机，阻塞调用
	public CSSResult<Integer, String> shutdownDevice(String deviceId) {
		// Returns the whole result, so the caller sees 200, the server's own status, or -1 when no
		// connection could be made.
		return request("POST", "/devices/" + encode(deviceId) + "/shutdown");
	}

	//管理员解除绑定，阻塞调用，返回HTTP状态
	public int unbindDevice(String deviceId) {
		return request("POST", "/devices/" + encode(deviceId) + "/unbind").getStatus();
	}

	//关注用户取消关注，阻塞调用，返回HTTP状态
	public int unbindNunfollowDevice(String deviceId) {
		return request("POST", "/devices/" + encode(deviceId) + "/unfollow").getStatus();
	}

	private static String encode(String deviceId) {
		// The id is encoded so that it stays a single path segment, for example "a/b" becomes
		// "a%2Fb". String.valueOf turns a null id into the text "null".
		return URLEncoder.encode(String.valueOf(deviceId), StandardCharsets.UTF_8);
	}

	//服务器无法连接时状态为-1
	private CSSResult<Integer, String> request(String method, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
			conn.setRequestMethod(method);
			// Both timeouts are 5 s. Either one expiring throws, and the catch below turns that
			// into status -1.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// getResponseCode is the call that actually sends the request and waits for the status
			// line.
			int status = conn.getResponseCode();
			// The body is read only on 200; for any other status the result carries a null body.
			String body = status == 200 ? new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : null;
			conn.disconnect();
			return new CSSResult<Integer, String>(status, body);
		} catch (Exception e) {
			// Any failure, such as a refused connection, a timeout or a bad URL, yields -1 with
			// the exception text as the response, so the response is not JSON in this case.
			return new CSSResult<Integer, String>(-1, e.toString());
		}
	}
}
