package com.jalnovia.android.yuerexp.login;

import com.jalnovia.android.yuerexp.HttpPack;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import stubs.server.BackendServer;

/** Puts accounts on the backend stand-in the way another phone would (plain form POSTs), for tests that start with one. */
public class ServerAccounts {

	/** Registers phone/pwd, uploads the profile pairs ("sysArea", "…", …) in its session and returns that session's cookie. */
	public static String register(BackendServer server, String phone, String pwd, String... profile) throws Exception {
		post("/sysManage/VCodeRequest.action", null, "UsPhone", phone);
		post("/sysManage/userRegister.action", null, "UsPhone", phone, "UsPwd", pwd, "VCode", server.lastCode(phone));
		String cookie = post("/sysManage/userLoad.action", null, "UsPhone", phone, "UsPwd", pwd);
		post("/babyManage/babyAndUserInfoUpdate.action", cookie, profile);
		return cookie;
	}

	/** Makes the visitor of a device known, as optionalLook from that device would. */
	public static void visitor(String imei) throws Exception {
		post("/sysManage/optionalLook.action", null, "IMEI", imei, "BabyState", "-1", "ExpectDate", "2030-1-1");
	}

	private static String post(String action, String cookie, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2)
			form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpPack.MAIN_HOST + "/bmground" + action).openConnection();
		conn.setDoOutput(true);
		if (cookie != null)
			conn.setRequestProperty("Cookie", cookie);
		conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
		conn.getResponseCode();
		String set = conn.getHeaderField("Set-Cookie");
		return set == null ? null : set.substring(0, set.indexOf(';'));
	}
}
